/*
 * Fills PoemActivity's pager, toolbar, poet name, star button, progress bar and ad banner from its
 * layout, and unbind nulls them again. Every lookup is required, so a missing id or a wrong view
 * type throws when the activity binds.
 */
package com.briravio.poetry.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.like.LikeButton;
import com.briravio.poetry.rus.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class PoemActivity_ViewBinding<T extends PoemActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PoemActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPoetName = Utils.findRequiredViewAsType(source, R.id.poet_name, "field 'mPoetName'", TextView.class);
    target.mStarButton = Utils.findRequiredViewAsType(source, R.id.starBtn, "field 'mStarButton'", LikeButton.class);
    // Required here, unlike the optional progress view that BaseFragment binds by the same id.
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressbar'", MaterialProgressBar.class);
    // PurchaseActivity reads this banner through getAdView in onPostCreate, so it must already be
    // set by then.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mToolbar = null;
    target.mPoetName = null;
    target.mStarButton = null;
    target.mProgressbar = null;
    target.mAdView = null;

    // From here on, a further unbind on this object throws.
    this.target = null;
  }
}
