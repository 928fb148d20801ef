/*
 * Runs the full-screen player for a playlist of poems. It hands the playlist id and start index
 * from the intent to the shared PlaylistManager singleton, asks it to play when needed, and then
 * mirrors the manager's state in its views. The manager calls back through onPlaylistItemChanged,
 * onPlaybackStateChanged and onProgressUpdated. The playlist listener stays registered from
 * onCreate to onDestroy, but the progress listener is registered only between onStart and onStop.
 * onResume replays the manager's cached item, state and progress through those same callbacks, so
 * the screen catches up after being hidden. Buttons, the seek bar and the favorite star pass user
 * actions to the manager, the favorites store or a share chooser, and each action is logged
 * through mFirebaseAnalytics.
 */
package com.briravio.poetry.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.util.TimeFormatUtil;
import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.event.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.briravio.poetry.AnalyticActivity;
import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.fragment.PlayListFragment;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.Tracker;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The activity is itself the playlist, progress and like listener, so the manager and the star
 * button call straight into these methods.
 */
public class AudioPlayerActivity extends AnalyticActivity implements PlaylistListener<Poem>, ProgressListener, OnLikeListener {

    /**
     * Keys for the intent extras read by retrieveExtras. A missing index falls back to 0, and a
     * missing playlist id also falls back to 0.
     */
    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";

    /**
     * These fields are package-private so AudioPlayerActivity_ViewBinding can assign and clear
     * them; they are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.starBtn) LikeButton mStarButton;
    @BindView(R.id.progress_wheel) MaterialProgressBar mLoadingBar;
    @BindView(R.id.audio_header_text) TextView mAudioHeaderText;
    @BindView(R.id.poem_scroll) ScrollView mPoemScroll;
    @BindView(R.id.audio_text) TextView mAudioText;

    //Playback controls
    @BindView(R.id.audio_player_position) TextView mCurrentPositionView;
    @BindView(R.id.audio_player_duration) TextView mDurationView;
    @BindView(R.id.audio_player_seek) SeekBar mSeekBar;
    @BindView(R.id.audio_player_previous) ImageButton mPreviousButton;
    @BindView(R.id.audio_player_play_pause) ImageButton mPlayPauseButton;
    @BindView(R.id.audio_player_next) ImageButton mNextButton;

    /**
     * The playlist id from the latest intent. setupPlaylistManager compares it with the manager's
     * id to decide whether a different list must be loaded.
     */
    private long mPlayListId;
    private int mSelectedIndex;
    /**
     * Set on every item change, so that the first later progress update with a positive duration
     * sets the seek bar range and duration text exactly once.
     */
    private boolean mShouldSetDuration;
    /**
     * True while the user drags the seek bar. It keeps progress updates from moving the thumb or
     * the position text under the finger.
     */
    private boolean mUserInteracting;
    /**
     * The poem that the favorite star acts on. It stays null until the first item change, and
     * until then liking or unliking does nothing.
     */
    private Poem mCurrentPoem;

    private PlaylistManager mPlaylistManager = PlaylistManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_player);
        // Binding has to come first, because the listener setup below uses mSeekBar and
        // mStarButton.
        ButterKnife.bind(this);

        // The extras must be read before setupPlaylistManager, which relies on both mPlayListId
        // and mSelectedIndex.
        retrieveExtras(getIntent());

        // Sets up listeners for the seek bar and the favorite button
        mSeekBar.setOnSeekBarChangeListener(new SeekBarChanged());

        mStarButton.setOnLikeListener(this);

        // The result is true only when the manager was switched to another playlist. startPlayback
        // also plays when the same playlist sits at a different index.
        boolean shouldStartPlayback = setupPlaylistManager();
        startPlayback(shouldStartPlayback);

        // This listener stays registered until onDestroy, so item and state changes still reach
        // the activity while it is stopped.
        mPlaylistManager.registerPlaylistListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Progress is only needed while the screen is visible; onResume fills in whatever was
        // missed.
        mPlaylistManager.registerProgressListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlaylistManager.unRegisterProgressListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlaylistManager.unRegisterPlaylistListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the stored index and id change here. The manager is not re-pointed and playback is
        // not started.
        retrieveExtras(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Replays the manager's last known state, so the views match playback that moved on while
        // the progress listener was unregistered.
        updateCurrentPlaybackInformation();
    }

    @OnClick(R.id.closeBtn)
    void onCloseClicked() {
        finish();
        mFirebaseAnalytics.logEvent("close_player", new Bundle());
    }

    @OnClick(R.id.playListBtn)
    void onPlayListClicked() {
        // Shows the playlist as a dialog fragment, tagged with its class name.
        PlayListFragment playListFragment = PlayListFragment.newInstance();
        playListFragment.show(getSupportFragmentManager(), PlayListFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent("show_play_list", new Bundle());
    }

    @OnClick(R.id.shareAudioBtn)
    void shareClicked() {
        PlaylistManager playlistManager = PlaylistManager.getInstance();
        // The share text describes whatever item the manager holds now, which may differ from
        // mCurrentPoem before the first item change.
        Poem playlistItem = playlistManager.getCurrentItem();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The string resource is filled with the artist, the poem name, the full audio URL and a
        // store page link, in that order.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.option_share_audio_text, playlistItem.getArtist(),
                playlistItem.getName(), playlistItem.getFullUrl(), "https://play.google.com/store/apps/details?id=com.briravio.poetry.rus"));
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.choose_share)));
        Tracker.trackPoemEvent(playlistItem, "player_share", mFirebaseAnalytics);
    }

    @Override
    public void liked(LikeButton likeButton) {
        // Taps that arrive before any item is loaded are ignored.
        if(mCurrentPoem != null) {
            PoetryDataSource.getInstance().insertToFavorites(mCurrentPoem.getId());
            Toast.makeText(this, R.string.added_to_favorite, Toast.LENGTH_LONG).show();
            Tracker.trackPoemEvent(mCurrentPoem, "add_to_favorite(player)", mFirebaseAnalytics);
        }
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        if(mCurrentPoem != null) {
            // Mirrors liked: it removes the current poem's id from favorites, then shows a toast
            // and logs the event.
            PoetryDataSource.getInstance().deleteFromFavorites(mCurrentPoem.getId());
            Toast.makeText(this, R.string.deleted_from_favorite, Toast.LENGTH_LONG).show();
            Tracker.trackPoemEvent(mCurrentPoem, "remove_from_favorite(player)", mFirebaseAnalytics);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the STOPPED state, ends here. The exit animation slides this
        // screen downward, and 0 means no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.from_top_to_bottom);
    }

    @Override
    public boolean onPlaylistItemChanged(@Nullable Poem currentItem, boolean hasNext, boolean hasPrevious) {
        // The manager may report no item. The views are left as they are, and false is returned.
        if (currentItem == null) {
            return false;
        }
        mCurrentPoem = currentItem;
        // The new track's length is unknown until progress arrives, so onProgressUpdated is asked
        // to set it again.
        mShouldSetDuration = true;
        mAudioHeaderText.setText(currentItem.getName());
        mAudioText.setText(currentItem.getText());
        // The star shows the stored favorite state of the new poem rather than carrying over from
        // the previous one.
        mStarButton.setLiked(PoetryDataSource.getInstance().isPoemInFavorites(currentItem.getId()));
        mNextButton.setEnabled(hasNext);
        mPreviousButton.setEnabled(hasPrevious);
        // Each new poem is shown from its first line.
        mPoemScroll.fullScroll(View.FOCUS_UP);
        return true;
    }

    @Override
    public boolean onPlaybackStateChanged(@NonNull PlaylistServiceCore.PlaybackState playbackState) {
        // RETRIEVING and PREPARING show only the loading wheel. PLAYING shows the controls and the
        // pause icon. PAUSED only swaps the icon. STOPPED closes the screen, and ERROR shows a
        // blocking dialog.
        switch (playbackState) {
            case RETRIEVING:
            case PREPARING:
                refreshViews(false);
                break;
            case PLAYING:
                refreshViews(true);
                updatePlayButton(true);
                break;
            case PAUSED:
                updatePlayButton(false);
                break;
            case STOPPED:
                // Because STOPPED closes the screen, updateCurrentPlaybackInformation does not
                // replay it on resume.
                finish();
                break;
            case ERROR:
                mFirebaseAnalytics.logEvent("player_error", new Bundle());
                // The dialog cannot be cancelled, so the only way out is OK, which asks the
                // manager to stop.
                new AlertDialog.Builder(this, R.style.AlertDialog)
                        .setMessage(R.string.playback_error)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                            PlaylistManager.getInstance().invokeStop();
                        })
                        .create()
                        .show();
                break;
        }

        return true;
    }

    @Override
    public boolean onProgressUpdated(@NonNull MediaProgress progress) {
        // Duration can be 0 while a track is preparing, so the seek bar range waits for a positive
        // value. For example, 185000 ms sets the maximum to 185000, so later positions in
        // milliseconds map directly onto the bar.
        if (mShouldSetDuration && progress.getDuration() > 0) {
            mShouldSetDuration = false;
            setDuration(progress.getDuration());
        }

        // While the user drags, only the duration may change here; the thumb and position text
        // stay under the user's control.
        if (!mUserInteracting) {
            // The buffered part is the duration scaled by the buffer value. For example, 200000 ms
            // × 0.5 draws the secondary bar up to 100000.
            mSeekBar.setSecondaryProgress((int) (progress.getDuration() * progress.getBufferPercentFloat()));
            mSeekBar.setProgress((int) progress.getPosition());
            mCurrentPositionView.setText(TimeFormatUtil.formatMs(progress.getPosition()));
        }

        return true;
    }

    /**
     * Pushes the manager's cached item, state and progress through the normal callbacks in this
     * order. The item comes first so that the duration flag is set before progress is applied.
     */
    private void updateCurrentPlaybackInformation() {
        PlaylistItemChange<Poem> itemChangedEvent = mPlaylistManager.getCurrentItemChange();
        // The event is null when the manager has not yet announced any item.
        if (itemChangedEvent != null) {
            onPlaylistItemChanged(itemChangedEvent.getCurrentItem(), itemChangedEvent.hasNext(), itemChangedEvent.hasPrevious());
        }

        PlaylistServiceCore.PlaybackState playbackStateEvent = mPlaylistManager.getCurrentPlaybackState();
        if (playbackStateEvent != PlaylistServiceCore.PlaybackState.STOPPED) { // a stopped state is not replayed here, it would close the player
            onPlaybackStateChanged(playbackStateEvent);
        }

        MediaProgress progressEvent = mPlaylistManager.getCurrentProgress();
        // There may be no cached progress before playback first reports it.
        if (progressEvent != null) {
            onProgressUpdated(progressEvent);
        }
    }

    private void retrieveExtras(Intent intent) {
        // Both fields are overwritten on every call, including calls from onNewIntent.
        mSelectedIndex = intent.getExtras().getInt(EXTRA_INDEX, 0);
        mPlayListId = intent.getExtras().getLong(EXTRA_PLAYLIST_ID, 0);
    }

    private void refreshViews(boolean loaded) {
        // Gets the navigation metadata
        boolean hasNext = PlaylistManager.getInstance().isNextAvailable();
        boolean hasPrevious = PlaylistManager.getInstance().isPreviousAvailable();

        mPlayPauseButton.setVisibility(loaded ? View.VISIBLE : View.GONE);
        // Previous and next become INVISIBLE instead of GONE, so they keep their layout space
        // while the controls are hidden.
        mPreviousButton.setVisibility(loaded && hasPrevious ? View.VISIBLE : View.INVISIBLE);
        mNextButton.setVisibility(loaded && hasNext ? View.VISIBLE : View.INVISIBLE);

        mAudioText.setVisibility(loaded ? View.VISIBLE : View.GONE);
        mCurrentPositionView.setVisibility(loaded ? View.VISIBLE : View.GONE);
        mDurationView.setVisibility(loaded ? View.VISIBLE : View.GONE);
        mSeekBar.setVisibility(loaded ? View.VISIBLE : View.GONE);
        // The loading wheel is the reverse of everything else: it is visible exactly when nothing
        // is loaded.
        mLoadingBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
    }

    private void updatePlayButton(boolean playing) {
        mPlayPauseButton.setImageResource(playing ? R.drawable.ic_pause_white : R.drawable.ic_play_arrow_white);
    }

    private void setDuration(long duration) {
        // The seek bar works in milliseconds, and the long duration is narrowed to int for it.
        mSeekBar.setMax((int) duration);
        mDurationView.setText(TimeFormatUtil.formatMs(duration));
    }

    /**
     * Points the {@link PlaylistManager} at the requested playlist and
     * selected position.
     *
     * @return False if the {@link PlaylistManager} already holds this playlist
     */
    private boolean setupPlaylistManager() {
        mPlaylistManager = PlaylistManager.getInstance();
        // Playlist ids decide whether the manager already holds the requested list. A match keeps
        // the current list and position untouched here.
        if (mPlaylistManager.getId() != mPlayListId) {
            mPlaylistManager.setId(mPlayListId);
            // The position is set here and again in startPlayback.
            mPlaylistManager.setCurrentPosition(mSelectedIndex);
            return true;
        }

        return false;
    }

    /**
     * Starts playback of the selected item when needed.
     *
     * @param start True if the playback should be started immediately
     */
    private void startPlayback(boolean start) {
        // For example, if the same playlist is playing index 2 and index 5 is opened, start is
        // false but the indexes differ, so playback jumps to 5. If index 2 is opened again, the
        // current playback continues without a restart.
        if (start || mPlaylistManager.getCurrentPosition() != mSelectedIndex) {
            //Updates the PlaylistManager to the correct position and starts playback
            mPlaylistManager.setCurrentPosition(mSelectedIndex);
            // Asks the manager to play the item at the newly set position.
            mPlaylistManager.play(0, false);
        }
    }

    @OnClick({R.id.audio_player_previous, R.id.audio_player_play_pause, R.id.audio_player_next})
    void onControlButtonClicked(View v) {
        // One handler serves all three control buttons; the clicked view's id selects the action.
        switch (v.getId()) {
            case R.id.audio_player_previous:
                // If playback is paused, it is toggled back on first, so moving to the previous
                // item does not leave the new item paused.
                resetPauseState();
                mPlaylistManager.invokePrevious();
                mFirebaseAnalytics.logEvent("player_previous", new Bundle());
                break;

            case R.id.audio_player_play_pause:
                // A single toggle. The icon changes later, when the manager reports PLAYING or
                // PAUSED.
                mPlaylistManager.invokePausePlay();
                mFirebaseAnalytics.logEvent("player_play_pause", new Bundle());
                break;

            case R.id.audio_player_next:
                // Same reason as for previous: a paused player is resumed before skipping ahead.
                resetPauseState();
                mPlaylistManager.invokeNext();
                mFirebaseAnalytics.logEvent("player_next", new Bundle());
                break;
        }
    }

    /**
     * Toggles only from PAUSED, so a player in any other state is left alone.
     */
    private void resetPauseState() {
        if (mPlaylistManager.getCurrentPlaybackState() == PlaylistServiceCore.PlaybackState.PAUSED) {
            mPlaylistManager.invokePausePlay();
        }
    }

    /**
     * Handles being notified when the seek bar changes states.
     */
    private class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        /**
         * The last position the user chose during a drag. It is -1 when no drag is in progress.
         */
        private int seekPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Updates from setProgress in onProgressUpdated are not from the user, so they neither
            // change the seek target nor overwrite the text.
            if (fromUser) {
                seekPosition = progress;
                mCurrentPositionView.setText(TimeFormatUtil.formatMs(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The flag freezes progress updates. seekPosition starts at the current progress, so a
            // touch without movement seeks to the same spot.
            mUserInteracting = true;
            seekPosition = seekBar.getProgress();
            mPlaylistManager.invokeSeekStarted();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mUserInteracting = false;
            // The manager receives the final dragged position in milliseconds, and the marker is
            // then reset for the next drag.
            mPlaylistManager.invokeSeekEnded(seekPosition);
            seekPosition = -1;
        }
    }
}
