/*
 * Fills SearchActivity's toolbar, results list, empty-result view, progress bar and start view
 * from its layout, and unbind nulls them again. Every lookup is required, so a missing id or a
 * view of the wrong type throws when the activity binds.
 */
package com.briravio.poetry.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSearchResults = Utils.findRequiredViewAsType(source, R.id.search_results, "field 'mSearchResults'", RecyclerView.class);
    // A LinearLayout here, so the layout must use that exact type under this id, or the cast
    // fails.
    target.mEmptySearchResultsView = Utils.findRequiredViewAsType(source, R.id.emptySearchResultView, "field 'mEmptySearchResultsView'", LinearLayout.class);
    // Required here, unlike the optional progress view that BaseFragment binds by the same id.
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", MaterialProgressBar.class);
    target.mStartSearchView = Utils.findRequiredViewAsType(source, R.id.startSearchView, "field 'mStartSearchView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSearchResults = null;
    target.mEmptySearchResultsView = null;
    target.mProgressWheel = null;
    target.mStartSearchView = null;

    // From here on, a further unbind on this object throws.
    this.target = null;
  }
}
