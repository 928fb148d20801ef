/*
 * Connects AudioPlayerActivity's bound fields and click methods to views found under a given root
 * view, and later detaches them. The constructor looks up each required id, casts it to the
 * field's type and stores it on the target. The three playback buttons all call
 * onControlButtonClicked with the clicked view, while close, playlist and share each call their
 * own method. The views that received listeners are also kept here, because unbind needs them to
 * remove those listeners. unbind nulls the fields, listeners and target in turn, so a second call
 * throws IllegalStateException.
 */
package com.briravio.poetry.player.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.like.LikeButton;
import com.briravio.poetry.rus.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AudioPlayerActivity_ViewBinding<T extends AudioPlayerActivity> implements Unbinder {
  /**
   * The activity being bound. Setting it to null at the end of unbind marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * These are kept only so unbind can clear their click listeners. The close, playlist and share
   * views have no field on the activity.
   */
  private View previousView;
  private View playPauseView;
  private View nextView;
  private View closeView;
  private View playListView;
  private View shareView;

  @UiThread
  public AudioPlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error that butterknife raises when the id is
    // missing or the view has the wrong type.
    target.mStarButton = Utils.findRequiredViewAsType(source, R.id.starBtn, "field 'mStarButton'", LikeButton.class);
    target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mLoadingBar'", MaterialProgressBar.class);
    target.mAudioHeaderText = Utils.findRequiredViewAsType(source, R.id.audio_header_text,
        "field 'mAudioHeaderText'", TextView.class);
    target.mPoemScroll = Utils.findRequiredViewAsType(source, R.id.poem_scroll, "field 'mPoemScroll'", ScrollView.class);
    target.mAudioText = Utils.findRequiredViewAsType(source, R.id.audio_text, "field 'mAudioText'", TextView.class);
    target.mCurrentPositionView = Utils.findRequiredViewAsType(source, R.id.audio_player_position,
        "field 'mCurrentPositionView'", TextView.class);
    target.mDurationView = Utils.findRequiredViewAsType(source, R.id.audio_player_duration, "field 'mDurationView'",
        TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_player_seek, "field 'mSeekBar'", SeekBar.class);
    // One lookup serves both the field and the click listener, so the same View object gets both.
    view = Utils.findRequiredView(source, R.id.audio_player_previous,
        "field 'mPreviousButton' and method 'onControlButtonClicked'");
    target.mPreviousButton = Utils.castView(view, R.id.audio_player_previous, "field 'mPreviousButton'",
        ImageButton.class);
    previousView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not skip
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so the activity's switch on its id can pick previous,
        // play-pause or next.
        target.onControlButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_player_play_pause,
        "field 'mPlayPauseButton' and method 'onControlButtonClicked'");
    target.mPlayPauseButton = Utils.castView(view, R.id.audio_player_play_pause, "field 'mPlayPauseButton'",
        ImageButton.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_player_next,
        "field 'mNextButton' and method 'onControlButtonClicked'");
    target.mNextButton = Utils.castView(view, R.id.audio_player_next, "field 'mNextButton'", ImageButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlButtonClicked(p0);
      }
    });
    // The close button is looked up only to attach a listener; no field receives it.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.playListBtn, "method 'onPlayListClicked'");
    playListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayListClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareAudioBtn, "method 'shareClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here rather than clearing things again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity no longer holds references to the views after
    // unbinding.
    target.mStarButton = null;
    target.mLoadingBar = null;
    target.mAudioHeaderText = null;
    target.mPoemScroll = null;
    target.mAudioText = null;
    target.mCurrentPositionView = null;
    target.mDurationView = null;
    target.mSeekBar = null;
    target.mPreviousButton = null;
    target.mPlayPauseButton = null;
    target.mNextButton = null;

    // The listeners are removed before the references are dropped, so the views stop calling into
    // the target.
    previousView.setOnClickListener(null);
    previousView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    playListView.setOnClickListener(null);
    playListView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
