/*
 * Fills HomeActivity's toolbar, tabs, pager and ad banner from its layout, and reads the toolbar
 * icon size. Each required lookup throws if its view is missing or has another type. unbind nulls
 * the view fields and then the target.
 */
package com.briravio.poetry.home;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.briravio.poetry.rus.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);

    Resources res = source.getContext().getResources();
    // A pixel size taken from a dp dimension. It is a plain int, so unbind leaves it unchanged.
    target.mIconSize = res.getDimensionPixelSize(R.dimen.toolbar_icon_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabs = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mAdView = null;

    // A null target marks these bindings as already cleared.
    this.target = null;
  }
}
