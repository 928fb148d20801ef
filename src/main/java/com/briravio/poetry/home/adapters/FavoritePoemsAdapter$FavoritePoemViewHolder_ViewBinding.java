/*
 * Finds a favorite-poem row's name label and its play and delete buttons and stores them on the
 * holder; unbind nulls them and then the target.
 */
package com.briravio.poetry.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

public class FavoritePoemsAdapter$FavoritePoemViewHolder_ViewBinding<T extends FavoritePoemsAdapter.FavoritePoemViewHolder> implements Unbinder {

  protected T target;

  @UiThread
  public FavoritePoemsAdapter$FavoritePoemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row layout or has a
    // different view type.
    target.mPoemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'mPoemName'", TextView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageButton.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works only once: the target is nulled at the end, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPoemName = null;
    target.mPlayBtn = null;
    target.mDeleteBtn = null;

    this.target = null;
  }
}
