/*
 * Binds PoemFragment's views by id from the inflated layout and routes play-button clicks to
 * onPlayClicked; unbind reverses this, clearing the fields and the listener.
 */
package com.briravio.poetry.poem;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briravio.poetry.BaseFragment_ViewBinding;
import com.briravio.poetry.rus.R;

public class PoemFragment_ViewBinding<T extends PoemFragment> extends BaseFragment_ViewBinding<T> {
  private View mPlayPoemBtnView;

  @UiThread
  public PoemFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mPoemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'mPoemName'", TextView.class);
    target.mPoemText = Utils.findRequiredViewAsType(source, R.id.poem_text, "field 'mPoemText'", TextView.class);
    // The play button is looked up once and kept in mPlayPoemBtnView so unbind can remove its
    // click listener.
    View view = Utils.findRequiredView(source, R.id.btn_play_poem, "field 'mPlayPoemBtn' and method 'onPlayClicked'");
    target.mPlayPoemBtn = Utils.castView(view, R.id.btn_play_poem, "field 'mPlayPoemBtn'", FloatingActionButton.class);
    mPlayPoemBtnView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its posted reset, so a
    // quick double tap starts the player once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mPoemName = null;
    target.mPoemText = null;
    // After this, PoemFragment.updatePlayBtnVisibility sees a null button and does nothing.
    target.mPlayPoemBtn = null;

    mPlayPoemBtnView.setOnClickListener(null);
    mPlayPoemBtnView = null;
  }
}
