// Stand-in for playlistcore 1.x MediaProgress: position and duration in ms, buffered part.
package com.devbrackets.android.playlistcore.event;

public class MediaProgress {
    private final long mPosition;
    private final long mDuration;
    private final int mBufferPercent;

    public MediaProgress(long position, long duration, int bufferPercent) {
        mPosition = position;
        mDuration = duration;
        mBufferPercent = bufferPercent;
    }

    public long getPosition() {
        return mPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * @return the buffered part, from 0 to 1
     */
    public float getBufferPercentFloat() {
        return mBufferPercent / 100f;
    }
}
