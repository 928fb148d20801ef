// Stand-in for the LikeButton library's view: a gold circle when liked, a grey one when not;
// a tap toggles it and tells the OnLikeListener, setLiked does not.
package com.like;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {

    private static final int COLOR_LIKED = 0xFFFFC107;
    private static final int COLOR_UNLIKED = 0xFF9E9E9E;

    private boolean mLiked;
    private OnLikeListener mOnLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        updateShape();
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        mOnLikeListener = onLikeListener;
    }

    public void setLiked(Boolean liked) {
        mLiked = liked;
        updateShape();
    }

    public boolean isLiked() {
        return mLiked;
    }

    @Override
    public boolean performClick() {
        setLiked(!mLiked);
        if (mOnLikeListener != null) {
            if (mLiked) {
                mOnLikeListener.liked(this);
            } else {
                mOnLikeListener.unLiked(this);
            }
        }
        return super.performClick();
    }

    /**
     * Draws a plain 24dp circle, gold or grey, where the library shows its icon drawables and
     * plays a burst animation on a like.
     */
    private void updateShape() {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.setIntrinsicWidth(size);
        shape.setIntrinsicHeight(size);
        shape.getPaint().setColor(mLiked ? COLOR_LIKED : COLOR_UNLIKED);
        setImageDrawable(shape);
    }
}
