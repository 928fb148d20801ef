/*
 * Looks up a poet row's avatar, name, years and two count views and stores them on the holder, and
 * routes taps on poet_view to the holder's onPoetClick. unbind clears those fields, detaches the
 * click listener, and then nulls the target.
 */
package com.briravio.poetry.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

public class PoetsAdapter$PoetViewHolder_ViewBinding<T extends PoetsAdapter.PoetViewHolder> implements Unbinder {

  protected T target;

  /**
   * Kept only so unbind can remove the click listener it sets.
   */
  private View poetView;

  @UiThread
  public PoetsAdapter$PoetViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mPoetAvatar = Utils.findRequiredViewAsType(source, R.id.poet_avatar, "field 'mPoetAvatar'", ImageView.class);
    target.mPoetName = Utils.findRequiredViewAsType(source, R.id.poet_name, "field 'mPoetName'", TextView.class);
    target.mPoetYears = Utils.findRequiredViewAsType(source, R.id.poet_years, "field 'mPoetYears'", TextView.class);
    target.mPoetPoemsNum = Utils.findRequiredViewAsType(source, R.id.poet_poems_num, "field 'mPoetPoemsNum'", TextView.class);
    target.mPoetAudioPoemsNum = Utils.findRequiredViewAsType(source, R.id.poet_audio_poems_num, "field 'mPoetAudioPoemsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.poet_view, "method 'onPoetClick'");
    poetView = view;
    // DebouncingOnClickListener drops further clicks until its reset is posted to the main thread,
    // so a quick double tap gives one onPoetClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPoetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPoetAvatar = null;
    target.mPoetName = null;
    target.mPoetYears = null;
    target.mPoetPoemsNum = null;
    target.mPoetAudioPoemsNum = null;

    // Clearing the listener drops the anonymous class's reference to the target holder.
    poetView.setOnClickListener(null);
    poetView = null;

    this.target = null;
  }
}
