/*
 * Pager adapter that makes a PoemFragment for each poem in the list it is given. instantiateItem
 * and destroyItem keep a map from position to fragment in step with the pages that are live.
 * getRegisteredFragment reads that map.
 */
package com.briravio.poetry.poem;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.briravio.poetry.model.Poem;

import java.util.List;

/**
 * One PoemFragment per poem. Keeps the live fragment of each page so the activity can read the
 * poem shown.
 */
public class PoemPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so the pager only sees changes to this list after notifyDataSetChanged.
     */
    private final List<Poem> mPoems;
    /**
     * Keyed by page position. It only holds pages between instantiateItem and destroyItem.
     */
    private final SparseArray<PoemFragment> mRegisteredFragments = new SparseArray<>();

    public PoemPageAdapter(FragmentManager fragmentManager, List<Poem> poems) {
        super(fragmentManager);
        mPoems = poems;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment. The superclass calls it only when it has no saved or
        // live fragment for the page.
        return PoemFragment.newInstance(mPoems.get(position));
    }

    @Override
    public int getCount() {
        return mPoems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an existing or restored fragment, so the map records whichever
        // instance is really shown.
        PoemFragment fragment = (PoemFragment) super.instantiateItem(container, position);
        mRegisteredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass drops the fragment, so the map never holds a destroyed
        // page.
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null for positions that are not instantiated, for example pages beyond the pager's offscreen
     * limit.
     */
    public PoemFragment getRegisteredFragment(int position) {
        return mRegisteredFragments.get(position);
    }
}
