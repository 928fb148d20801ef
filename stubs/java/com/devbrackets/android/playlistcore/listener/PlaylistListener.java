// Stand-in for playlistcore 1.x PlaylistListener: item and playback state changes.
package com.devbrackets.android.playlistcore.listener;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;

public interface PlaylistListener<I> {
    boolean onPlaylistItemChanged(I currentItem, boolean hasNext, boolean hasPrevious);

    boolean onPlaybackStateChanged(PlaylistServiceCore.PlaybackState playbackState);
}
