// Stand-in for playlistcore 1.x PlaylistServiceCore: the media service base. It plays the manager's
// current item with android.media.MediaPlayer and reports item changes, state and progress to it.
package com.devbrackets.android.playlistcore.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.manager.IPlaylistItem;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

import java.io.IOException;

/**
 * This stub plays through a bare MediaPlayer and does no audio focus handling and posts no
 * notification, unlike playlistcore's service, which manages both around playback.
 */
public abstract class PlaylistServiceCore<I extends IPlaylistItem, M extends ListPlaylistManager<I>> extends Service
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

    public static final String EXTRA_SEEK_POSITION = "EXTRA_SEEK_POSITION";
    public static final String EXTRA_START_PAUSED = "EXTRA_START_PAUSED";
    private static final long PROGRESS_INTERVAL_MS = 1000;

    public enum PlaybackState {
        RETRIEVING, PREPARING, PLAYING, PAUSED, SEEKING, STOPPED, ERROR
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // Reports progress, then again every interval while playing.
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            getPlaylistManager().onProgressUpdated(new MediaProgress(mMediaPlayer.getCurrentPosition(),
                    mMediaPlayer.getDuration(), mBufferPercent));
            if (mState == PlaybackState.PLAYING) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private MediaPlayer mMediaPlayer;
    private PlaybackState mState = PlaybackState.STOPPED;
    private PlaybackState mStateBeforeSeek;
    private long mSeekOnPrepared;
    private boolean mStartPaused;
    private int mBufferPercent;

    protected abstract M getPlaylistManager();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getPlaylistManager().attachService(this);
        // The intent's action is ignored here and each start replays the current item, unlike
        // playlistcore, which dispatches remote actions such as play/pause and next from the
        // intent.
        playCurrentItem(intent.getLongExtra(EXTRA_SEEK_POSITION, 0), intent.getBooleanExtra(EXTRA_START_PAUSED, false));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        getPlaylistManager().detachService(this);
        super.onDestroy();
    }

    public void playCurrentItem(long seekPosition, boolean startPaused) {
        releasePlayer();
        M manager = getPlaylistManager();
        I item = manager.getCurrentItem();
        if (item == null) {
            stopPlayback();
            return;
        }
        mSeekOnPrepared = seekPosition;
        mStartPaused = startPaused;
        mBufferPercent = 0;
        manager.onPlaylistItemChanged(item, manager.isNextAvailable(), manager.isPreviousAvailable());
        setState(PlaybackState.PREPARING);

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        try {
            mMediaPlayer.setDataSource(item.getMediaUrl());
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pausePlay() {
        if (mState == PlaybackState.PLAYING) {
            mMediaPlayer.pause();
            setState(PlaybackState.PAUSED);
            updateProgress();
        } else if (mState == PlaybackState.PAUSED) {
            mMediaPlayer.start();
            setState(PlaybackState.PLAYING);
            updateProgress();
        }
    }

    public void seekStarted() {
        if (mState == PlaybackState.PLAYING || mState == PlaybackState.PAUSED) {
            mStateBeforeSeek = mState;
            setState(PlaybackState.SEEKING);
        }
    }

    /**
     * Seeks; the state before the seek comes back once the player reports the seek complete.
     */
    public void seekEnded(long position) {
        if (mState == PlaybackState.SEEKING) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    /**
     * Releases the player, reports STOPPED and stops the service.
     */
    public void stopPlayback() {
        releasePlayer();
        getPlaylistManager().detachService(this);
        setState(PlaybackState.STOPPED);
        stopSelf();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mSeekOnPrepared > 0) {
            mediaPlayer.seekTo((int) mSeekOnPrepared);
        }
        if (!mStartPaused) {
            mediaPlayer.start();
        }
        setState(mStartPaused ? PlaybackState.PAUSED : PlaybackState.PLAYING);
        updateProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        M manager = getPlaylistManager();
        if (manager.isNextAvailable()) {
            manager.setCurrentPosition(manager.getCurrentPosition() + 1);
            playCurrentItem(0, false);
        } else {
            stopPlayback();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        releasePlayer();
        setState(PlaybackState.ERROR);
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (mState == PlaybackState.SEEKING) {
            setState(mStateBeforeSeek);
            updateProgress();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        mBufferPercent = percent;
    }

    private void setState(PlaybackState state) {
        mState = state;
        getPlaylistManager().onPlaybackStateChanged(state);
    }

    private void updateProgress() {
        mHandler.removeCallbacks(mProgressTask);
        mProgressTask.run();
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTask);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
