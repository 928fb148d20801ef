package com.briravio.poetry.player.service;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.manager.PlaylistManager;

/**
 * The app's playlist media service: plays the poems of the shared {@link PlaylistManager}.
 */
public class MediaService extends PlaylistServiceCore<Poem, PlaylistManager> {

    @Override
    protected PlaylistManager getPlaylistManager() {
        return PlaylistManager.getInstance();
    }
}
