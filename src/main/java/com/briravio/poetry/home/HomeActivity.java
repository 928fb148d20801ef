/*
 * Main screen: a toolbar showing a rescaled launcher icon and the app name, tabs bound to a pager
 * of home pages, an ad banner handed to PurchaseActivity, and a CurrentItemPanelFragment placed in
 * a panel container. The options menu opens search or settings, starts the ad-removal purchase,
 * shows a dialog about publishing poems, or opens the app's listing in a browser, and logs each
 * choice to Firebase Analytics. Each time the screen starts, the rating library is asked whether
 * to show its prompt.
 */
package com.briravio.poetry.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.kobakei.ratethisapp.RateThisApp;
import com.briravio.poetry.PurchaseActivity;
import com.briravio.poetry.home.adapters.HomePagerAdapter;
import com.briravio.poetry.player.fragment.CurrentItemPanelFragment;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.search.SearchActivity;
import com.briravio.poetry.settings.SettingsActivity;
import com.briravio.poetry.utils.CommonUtils;

public class HomeActivity extends PurchaseActivity {

    @BindView(R.id.tabs)
    TabLayout mTabs;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Toolbar icon edge length in pixels, used for both the width and the height of the scaled
     * icon.
     */
    @BindDimen(R.dimen.toolbar_icon_size)
    int mIconSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        Drawable iconDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
        // The cast requires the launcher mipmap to decode as a BitmapDrawable; any other drawable
        // type would throw here.
        Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
        Drawable resizedDrawable = new BitmapDrawable(getResources(),
                Bitmap.createScaledBitmap(bitmap, mIconSize, mIconSize, true));
        getSupportActionBar().setIcon(resizedDrawable);
        // The two leading spaces leave a gap between the icon and the title text.
        getSupportActionBar().setTitle("  " + getString(R.string.app_name));

        mViewPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        // The tabs take their labels from the adapter's page titles and stay in sync with swipes.
        mTabs.setupWithViewPager(mViewPager);

        // Only on first creation: after a recreation the fragment manager restores the panel
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.panel_container,
                    CurrentItemPanelFragment.newInstance()).commit();
        }
    }

    @Override
    protected AdView getAdView() {
        // Gives PurchaseActivity access to this layout's banner.
        return mAdView;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The library decides on its own criteria whether the dialog actually appears.
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search icon is created as a vector drawable in code and replaces the inflated item's
        // icon.
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(),
                R.drawable.ic_search_white, null);
        searchItem.setIcon(vectorDrawableCompat);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled cases break rather than return, so every item, handled or not, ends at the super
        // call below.
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                mFirebaseAnalytics.logEvent("option_search_all", new Bundle());
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                mFirebaseAnalytics.logEvent("option_settings", new Bundle());
                break;
            case R.id.action_disable_ads:
                mFirebaseAnalytics.logEvent("option_disable_ads", new Bundle());
                // purchase is inherited from PurchaseActivity.
                purchase();
                break;
            case R.id.action_publish_poems:
                showPublishPoemsDialog();
                mFirebaseAnalytics.logEvent("publish_poems", new Bundle());
                break;
            case R.id.action_rate_app:
                CommonUtils.launchBrowser(this, "https://play.google.com/store/apps/details?id=com.briravio.poetry.rus");
                mFirebaseAnalytics.logEvent("option_rate_app", new Bundle());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPublishPoemsDialog() {
        // The OK handler is empty because an AlertDialog button already dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                }).setView(R.layout.view_publish_poems_text).create();
        alertDialog.show();
        // The lookup has to come after show, since the custom view is only inflated into the
        // dialog once it is shown.
        TextView message = ButterKnife.findById(alertDialog, R.id.publish_poems_text);
        // The string resource holds HTML; LinkMovementMethod makes its links tappable.
        message.setText(Html.fromHtml(getString(R.string.publish_poems)));
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
