// Stand-in for playlistcore 1.x PlaylistItemChange: the last reported current item and its neighbours.
package com.devbrackets.android.playlistcore.event;

public class PlaylistItemChange<I> {
    private final I mCurrentItem;
    private final boolean mHasNext;
    private final boolean mHasPrevious;

    public PlaylistItemChange(I currentItem, boolean hasNext, boolean hasPrevious) {
        mCurrentItem = currentItem;
        mHasNext = hasNext;
        mHasPrevious = hasPrevious;
    }

    public I getCurrentItem() {
        return mCurrentItem;
    }

    public boolean hasNext() {
        return mHasNext;
    }

    public boolean hasPrevious() {
        return mHasPrevious;
    }
}
