/*
 * Wires a poem row's views into its view holder and clears them again. The constructor looks up
 * the name text and play button in the row view, failing if either is missing, and unbind nulls
 * both and drops the holder.
 */
package com.briravio.poetry.poet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

public class PoemAdapter$PoemViewHolder_ViewBinding<T extends PoemAdapter.PoemViewHolder>
        implements Unbinder {
  protected T target;

  @UiThread
  public PoemAdapter$PoemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPoemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'mPoemName'", TextView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPoemName = null;
    target.mPlayBtn = null;

    this.target = null;
  }
}
