// Stand-in for playlistcore 1.x ListPlaylistManager: holds the playlist, position, current item change,
// state and progress, starts the app's media service and hands the controls to it while it runs.
package com.devbrackets.android.playlistcore.manager;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.event.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore.PlaybackState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListPlaylistManager<I extends IPlaylistItem> {
    public static final long INVALID_ID = -1;

    protected List<I> items;

    private long mId = INVALID_ID;
    private int mCurrentPosition;
    private PlaylistItemChange<I> mCurrentItemChange;
    private PlaybackState mCurrentPlaybackState = PlaybackState.STOPPED;
    private MediaProgress mCurrentProgress;
    private PlaylistServiceCore<I, ?> mService;
    // Copy-on-write: a listener may unregister while being told of a change.
    private final List<PlaylistListener<I>> mPlaylistListeners = new CopyOnWriteArrayList<>();
    private final List<ProgressListener> mProgressListeners = new CopyOnWriteArrayList<>();

    protected abstract Application getApplication();

    protected abstract Class<? extends Service> getMediaServiceClass();

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public I getCurrentItem() {
        if (items == null || mCurrentPosition < 0 || mCurrentPosition >= items.size()) {
            return null;
        }
        return items.get(mCurrentPosition);
    }

    /**
     * @return the position of the item with this id, or -1
     */
    public int getPositionForItem(long id) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setCurrentItem(long id) {
        int position = getPositionForItem(id);
        if (position >= 0) {
            mCurrentPosition = position;
        }
    }

    public boolean isNextAvailable() {
        return items != null && mCurrentPosition + 1 < items.size();
    }

    public boolean isPreviousAvailable() {
        return items != null && mCurrentPosition > 0;
    }

    /**
     * @return true if the service is on this item (loading, playing, paused or seeking)
     */
    public boolean isPlayingItem(I item) {
        if (item == null || mCurrentItemChange == null || mCurrentItemChange.getCurrentItem() == null
                || mCurrentPlaybackState == PlaybackState.STOPPED || mCurrentPlaybackState == PlaybackState.ERROR) {
            return false;
        }
        return mCurrentItemChange.getCurrentItem().getId() == item.getId();
    }

    public PlaylistItemChange<I> getCurrentItemChange() {
        return mCurrentItemChange;
    }

    public PlaybackState getCurrentPlaybackState() {
        return mCurrentPlaybackState;
    }

    public MediaProgress getCurrentProgress() {
        return mCurrentProgress;
    }

    public void registerPlaylistListener(PlaylistListener<I> listener) {
        mPlaylistListeners.add(listener);
    }

    public void unRegisterPlaylistListener(PlaylistListener<I> listener) {
        mPlaylistListeners.remove(listener);
    }

    public void registerProgressListener(ProgressListener listener) {
        mProgressListeners.add(listener);
    }

    public void unRegisterProgressListener(ProgressListener listener) {
        mProgressListeners.remove(listener);
    }

    /**
     * Plays the current item: through the running service, or by starting the media service.
     */
    public void play(long seekPosition, boolean startPaused) {
        if (mService != null) {
            mService.playCurrentItem(seekPosition, startPaused);
        } else {
            Application application = getApplication();
            application.startService(new Intent(application, getMediaServiceClass())
                    .putExtra(PlaylistServiceCore.EXTRA_SEEK_POSITION, seekPosition)
                    .putExtra(PlaylistServiceCore.EXTRA_START_PAUSED, startPaused));
        }
    }

    public void invokePausePlay() {
        if (mService != null) {
            mService.pausePlay();
        }
    }

    public void invokeNext() {
        if (mService != null && isNextAvailable()) {
            mCurrentPosition++;
            mService.playCurrentItem(0, false);
        }
    }

    public void invokePrevious() {
        if (mService != null && isPreviousAvailable()) {
            mCurrentPosition--;
            mService.playCurrentItem(0, false);
        }
    }

    public void invokeStop() {
        if (mService != null) {
            mService.stopPlayback();
        }
    }

    public void invokeSeekStarted() {
        if (mService != null) {
            mService.seekStarted();
        }
    }

    public void invokeSeekEnded(long seekPosition) {
        if (mService != null) {
            mService.seekEnded(seekPosition);
        }
    }

    /**
     * Called by the media service while it runs, so the controls go straight to it.
     */
    public void attachService(PlaylistServiceCore<I, ?> service) {
        mService = service;
    }

    public void detachService(PlaylistServiceCore<I, ?> service) {
        if (mService == service) {
            mService = null;
        }
    }

    // The service's reports arrive through these three hooks, which keep the current values and tell
    // the listeners; the result says whether any listener handled the report.

    public boolean onPlaylistItemChanged(I currentItem, boolean hasNext, boolean hasPrevious) {
        mCurrentItemChange = new PlaylistItemChange<>(currentItem, hasNext, hasPrevious);
        boolean handled = false;
        for (PlaylistListener<I> listener : mPlaylistListeners) {
            handled |= listener.onPlaylistItemChanged(currentItem, hasNext, hasPrevious);
        }
        return handled;
    }

    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        mCurrentPlaybackState = playbackState;
        if (playbackState == PlaybackState.STOPPED) {
            // A stopped session is over: opening the player for the same playlist starts it again.
            mId = INVALID_ID;
        }
        boolean handled = false;
        for (PlaylistListener<I> listener : mPlaylistListeners) {
            handled |= listener.onPlaybackStateChanged(playbackState);
        }
        return handled;
    }

    public boolean onProgressUpdated(MediaProgress mediaProgress) {
        mCurrentProgress = mediaProgress;
        boolean handled = false;
        for (ProgressListener listener : mProgressListeners) {
            handled |= listener.onProgressUpdated(mediaProgress);
        }
        return handled;
    }
}
