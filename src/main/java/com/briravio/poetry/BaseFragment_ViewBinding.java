/*
 * Fills and clears BaseFragment's optional progress bar field. Other bindings extend it with their
 * own views.
 */
package com.briravio.poetry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the optional progress view that every fragment layout may hold. Subclass bindings add
 * their own views.
 */
public class BaseFragment_ViewBinding<T extends BaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is absent from the layout, this leaves the field null instead of throwing.
    target.mProgressView = Utils.findOptionalViewAsType(source, R.id.progress_wheel, "field 'mProgressView'", MaterialProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressView = null;

    this.target = null;
  }
}
