// Stand-in for playlistcore 1.x IPlaylistItem: the members a playlist item (Poem) provides.
package com.devbrackets.android.playlistcore.manager;

public interface IPlaylistItem {
    long getId();

    long getPlaylistId();

    int getMediaType();

    String getMediaUrl();

    String getDownloadedMediaUri();

    String getThumbnailUrl();

    String getArtworkUrl();

    String getTitle();

    String getAlbum();

    String getArtist();
}
