/*
 * Looks up the poet-name and poem-name TextViews by id in a row view and stores them in a
 * SearchItemViewHolder's fields. findRequiredViewAsType fails when a view is missing or has
 * another type. unbind clears those fields and the target.
 */
package com.briravio.poetry.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

public class SearchItemsAdapter$SearchItemViewHolder_ViewBinding<T extends SearchItemsAdapter.SearchItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchItemsAdapter$SearchItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPoetName = Utils.findRequiredViewAsType(source, R.id.poet_name, "field 'mPoetName'", TextView.class);
    target.mPoemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'mPoemName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPoetName = null;
    target.mPoemName = null;

    this.target = null;
  }
}
