/*
 * Fills PoetActivity's app bar, toolbar, avatar, poem list and collapsing toolbar from its layout,
 * and reads the title margin as a pixel size. Each required lookup throws if its view is missing
 * or has another type. unbind nulls the view fields and then the target, but leaves the margin.
 */
package com.briravio.poetry.poet;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

public class PoetActivity_ViewBinding<T extends PoetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PoetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPoetAvatar = Utils.findRequiredViewAsType(source, R.id.poet_avatar, "field 'mPoetAvatar'", ImageView.class);
    // The poem list RecyclerView of the poet screen. It must exist under this id in the activity's
    // layout.
    target.mPoemRecycler = Utils.findRequiredViewAsType(source, R.id.poem_list, "field 'mPoemRecycler'", RecyclerView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);

    Resources res = source.getContext().getResources();
    // Read once when the activity binds. It does not follow later resource changes until the
    // activity binds again.
    target.mTitleMargin = res.getDimensionPixelSize(R.dimen.poet_title_margin_left);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mPoetAvatar = null;
    target.mPoemRecycler = null;
    target.mCollapsingToolbarLayout = null;

    // A null target marks these bindings as already cleared.
    this.target = null;
  }
}
