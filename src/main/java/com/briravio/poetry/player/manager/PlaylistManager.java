/*
 * Keeps one app-wide poem playlist on top of the playlist library's list manager, naming the
 * application and MediaService as the service to use. It stores the current poem list with a
 * display name, and relays playback state, item and progress callbacks to EventBus subscribers as
 * BaseEvent objects.
 */
package com.briravio.poetry.player.manager;

import android.app.Application;
import android.app.Service;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;
import com.briravio.poetry.PoetryApp;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.service.MediaService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistManager extends ListPlaylistManager<Poem> {

    /**
     * Created lazily on first getInstance call; synchronization keeps concurrent first calls from
     * making two instances.
     */
    private static PlaylistManager sInstance;

    private String mCurrentPlayListName;

    private PlaylistManager() {

    }


    public static synchronized PlaylistManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlaylistManager();
        }
        return sInstance;
    }

    @Override
    @NonNull
    protected Application getApplication() {
        return PoetryApp.getInstance();
    }

    @NonNull
    @Override
    protected Class<? extends Service> getMediaServiceClass() {
        return MediaService.class;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through getPoems
     * and the playback items.
     */
    public void setPoems(List<Poem> poems, String playListName) {
        this.items = poems;
        mCurrentPlayListName = playListName;
    }

    public List<Poem> getPoems() {
        return items;
    }

    public String getCurrentPlayListName() {
        return mCurrentPlayListName;
    }

    @Override
    public boolean onPlaybackStateChanged(@NonNull PlaylistServiceCore.PlaybackState playbackState) {
        // The base handling runs before subscribers are notified, and its result is returned
        // unchanged.
        boolean parentCall = super.onPlaybackStateChanged(playbackState);
        EventBus.getDefault().post(new BaseEvent.PlayBackStateChanged(playbackState));
        return parentCall;
    }

    @Override
    public boolean onPlaylistItemChanged(@Nullable Poem currentItem, boolean hasNext, boolean hasPrevious) {
        boolean parentCall = super.onPlaylistItemChanged(currentItem, hasNext, hasPrevious);
        // The event is posted even when currentItem is null.
        EventBus.getDefault().post(new BaseEvent.PlayListItemChanged(currentItem));
        return parentCall;
    }

    @Override
    public boolean onProgressUpdated(@NonNull MediaProgress mediaProgress) {
        boolean parentCall = super.onProgressUpdated(mediaProgress);
        EventBus.getDefault().post(new BaseEvent.ProgressUpdated(mediaProgress));
        return parentCall;
    }
}
