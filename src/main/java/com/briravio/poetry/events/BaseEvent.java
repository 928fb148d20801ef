/*
 * Groups the message objects that screens and the player exchange through an event bus. Each event
 * carries at most one payload (a playback state, a progress snapshot, a poem or a poet), which is
 * set in the constructor and read through a getter. Subscribers choose which events they handle by
 * the concrete class in their method signature.
 */
package com.briravio.poetry.events;

import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.model.Poet;

public interface BaseEvent {

    final class PlayBackStateChanged implements BaseEvent {

        /**
         * Playback state as reported by the playlist service at the moment the event was built.
         */
        private PlaylistServiceCore.PlaybackState mPlaybackState;

        public PlayBackStateChanged(PlaylistServiceCore.PlaybackState playbackState) {
            mPlaybackState = playbackState;
        }

        public PlaylistServiceCore.PlaybackState getPlaybackState() {
            return mPlaybackState;
        }
    }

    final class ProgressUpdated implements BaseEvent {

        /**
         * Progress snapshot for the current media item, passed through unchanged.
         */
        private MediaProgress mMediaProgress;

        public ProgressUpdated(MediaProgress mediaProgress) {
            mMediaProgress = mediaProgress;
        }

        public MediaProgress getMediaProgress() {
            return mMediaProgress;
        }
    }

    /**
     * Carries no data; the type alone signals that the database is ready.
     */
    final class DataBaseReady implements BaseEvent {

    }

    /**
     * Shared base for the four poem-carrying events; its package-private constructor limits
     * subclassing to this package.
     */
    abstract class PoemEvent implements BaseEvent {
        private Poem mPoem;

        PoemEvent(Poem poem) {
            mPoem = poem;
        }

        public Poem getPoem() {
            return mPoem;
        }
    }

    final class PlayListItemChanged extends PoemEvent {

        public PlayListItemChanged(Poem poem) {
            super(poem);
        }
    }

    final class OpenPlayerEvent extends PoemEvent {

        public OpenPlayerEvent(Poem poem) {
            super(poem);
        }
    }

    final class OpenPoemEvent extends PoemEvent {

        public OpenPoemEvent(Poem poem) {
            super(poem);
        }
    }

    final class RemovedFromFavorite extends PoemEvent {

        public RemovedFromFavorite(Poem poem) {
            super(poem);
        }
    }

    /**
     * Carries the poet that was clicked, rather than a poem, so it does not extend PoemEvent.
     */
    final class PoetClicked implements BaseEvent {

        private Poet mPoet;

        public PoetClicked(Poet poet) {
            mPoet = poet;
        }

        public Poet getPoet() {
            return mPoet;
        }
    }

    /**
     * Carries no data; FavoritesFragment reacts to it by swapping its list for the empty view.
     */
    final class FavoritesEmpty implements BaseEvent {

    }
}
