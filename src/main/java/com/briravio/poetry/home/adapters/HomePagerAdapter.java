/*
 * Supplies the home ViewPager with two fragments and their tab titles. The getItem and
 * getPageTitle positions must agree with the count of 2.
 */
package com.briravio.poetry.home.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briravio.poetry.home.FavoritesFragment;
import com.briravio.poetry.home.PoetsFragment;
import com.briravio.poetry.rus.R;

/**
 * The two home tabs: poets first, then favourites.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    public HomePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives the favorites fragment. FragmentPagerAdapter calls
        // this only when the fragment manager does not already hold that page.
        return position == 0 ? PoetsFragment.newInstance() : FavoritesFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same position split as getItem, so each title matches its fragment.
        return mContext.getString(position == 0 ? R.string.tab_poets : R.string.tab_favor);
    }
}
