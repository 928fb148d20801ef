/*
 * Shows a bottom panel for the playlist item that is current now, with the poet avatar, the poet
 * and poem names, a play/pause button and a progress bar. On resume it reads the current item,
 * playback state and progress from the PlaylistManager singleton. It then registers on the default
 * EventBus, so item, playback-state and progress events keep the panel in step until onPause
 * unregisters it. Panel visibility is written both by the item update and by the playback-state
 * update, so whichever runs last decides it. A click on the panel opens AudioPlayerActivity at the
 * current item, and the button toggles playback.
 */
package com.briravio.poetry.player.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;
import com.briravio.poetry.BaseFragment;
import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.activity.AudioPlayerActivity;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.CommonUtils;
import com.briravio.poetry.utils.Tracker;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CurrentItemPanelFragment extends BaseFragment {

    @BindView(R.id.poet_avatar)
    ImageView mAvatar;
    @BindView(R.id.poet_name)
    TextView mPoetName;
    @BindView(R.id.poem_name)
    TextView mPoemName;
    @BindView(R.id.play_btn)
    ImageButton mPlayPauseBtn;
    @BindView(R.id.progress_track)
    MaterialProgressBar mProgress;
    @BindView(R.id.panel_current_item)
    RelativeLayout mPanel;

    /**
     * True when the next progress update with a positive duration should reset the bar's maximum.
     * It is set again on each resume and on each playback-state change, and cleared once the
     * maximum is applied.
     */
    private boolean mShouldSetDuration = true;

    public CurrentItemPanelFragment() {
    }

    public static CurrentItemPanelFragment newInstance() {
        return new CurrentItemPanelFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_current_item_panel;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The item is applied before the playback state, so the state decides visibility: a
        // current poem with state STOPPED ends hidden, and a PLAYING state with no poem ends
        // visible.
        updateCurrentItem(getCurrentPoem());
        updatePlaybackButtonState(PlaylistManager.getInstance().getCurrentPlaybackState());
        MediaProgress currentProgress = PlaylistManager.getInstance().getCurrentProgress();
        // Progress is null when none has been reported yet. When it exists, the flag is forced so
        // the maximum is taken from this snapshot's duration.
        if (currentProgress != null) {
            mShouldSetDuration = true;
            updateProgress(currentProgress);
        }
        // Registering after the snapshot lets events from now on overwrite it. onPause
        // unregisters, so no event reaches these views while the fragment is not resumed.
        EventBus.getDefault().register(this);
    }

    private Poem getCurrentPoem() {
        return PlaylistManager.getInstance().getCurrentItem();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.panel_current_item)
    void onPanelClicked() {
        Poem poem = getCurrentPoem();
        // The state can show the panel while no poem is current; there is no player to open then.
        if (poem == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
        // The index is the poem's position as PlaylistManager resolves it from the poem id, and
        // the author id is passed as the playlist id.
        intent.putExtra(AudioPlayerActivity.EXTRA_INDEX, PlaylistManager.getInstance().getPositionForItem(poem.getId()));
        intent.putExtra(AudioPlayerActivity.EXTRA_PLAYLIST_ID, poem.getAuthorId());
        Tracker.trackPoemEvent(poem, "bottom_panel_click", getFirebaseAnalytics());
        startActivity(intent);
        // The enter animation slides the player up from the bottom, and 0 means no exit animation
        // for this screen.
        getActivity().overridePendingTransition(R.anim.from_bottom_to_top, 0);
    }

    @OnClick(R.id.play_btn)
    void onPlayPauseClicked() {
        // The manager chooses between pause and play, and the icon changes only when the resulting
        // PlayBackStateChanged event arrives.
        PlaylistManager.getInstance().invokePausePlay();
        getFirebaseAnalytics().logEvent("bottom_play_pause", new Bundle());
    }

    @Subscribe
    public void onPlayBackChanged(BaseEvent.PlayBackStateChanged event) {
        updatePlaybackButtonState(event.getPlaybackState());
        // The flag is raised on every state change, so the next update with a positive duration
        // sets the bar's maximum again.
        mShouldSetDuration = true;
    }

    private void updatePlaybackButtonState(PlaylistServiceCore.PlaybackState playbackState) {
        // ERROR and STOPPED hide the panel, and states not listed here leave the panel visibility
        // and the icon as they were.
        switch (playbackState) {
            case ERROR:
            case STOPPED: {
                mPanel.setVisibility(View.GONE);
            }
            break;
            // While playing, the button shows pause, the action a tap would take; PAUSED and
            // SEEKING show the play arrow.
            case PLAYING: {
                mPanel.setVisibility(View.VISIBLE);
                mPlayPauseBtn.setImageResource(R.drawable.playlistcore_ic_pause_black);
            }
            break;
            case PAUSED:
            case SEEKING: {
                mPanel.setVisibility(View.VISIBLE);
                mPlayPauseBtn.setImageResource(R.drawable.playlistcore_ic_play_arrow_black);
            }
            break;
        }
    }

    @Subscribe
    public void onItemChanged(BaseEvent.PlayListItemChanged event) {
        updateCurrentItem(event.getPoem());
    }

    private void updateCurrentItem(Poem poem) {
        if (poem == null) {
            mPanel.setVisibility(View.GONE);
        } else {
            mPanel.setVisibility(View.VISIBLE);
            // The avatar is found through the poet's image resource name for the author id.
            // skipMemoryCache keeps Glide from holding it in memory, and light grey shows while
            // loading or if loading fails.
            String imageResName = PoetryDataSource.getInstance().getPoetImageResName(poem.getAuthorId());
            Glide.with(this)
                    .load(CommonUtils.getPoetDrawableRes(imageResName))
                    .fitCenter()
                    .placeholder(R.color.light_grey)
                    .error(R.color.light_grey)
                    .skipMemoryCache(true)
                    .into(mAvatar);
            mPoetName.setText(poem.getArtist());
            mPoemName.setText(poem.getName());
        }
    }

    @Subscribe
    public void onProgressUpdated(BaseEvent.ProgressUpdated event) {
        updateProgress(event.getMediaProgress());
    }

    private void updateProgress(MediaProgress mediaProgress) {
        // The maximum is set only from a positive duration. A first update with duration 0 leaves
        // the flag true; a later one with duration 180000 sets the max to 180000 and clears the
        // flag, so later updates only move the position.
        if (mShouldSetDuration && mediaProgress.getDuration() > 0) {
            mShouldSetDuration = false;
            mProgress.setMax((int) mediaProgress.getDuration());
        }

        // The position is cast from long to int, like the maximum, and is applied on every update
        // even before any maximum has been set.
        mProgress.setProgress((int) mediaProgress.getPosition());
    }
}
