/*
 * RecyclerView decoration that draws a one-pixel line in the light grey color after the view rows.
 * It draws over the children, inside the horizontal padding.
 */
package com.briravio.poetry.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briravio.poetry.rus.R;

/**
 * A one-pixel line under every row but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        mPaint.setColor(context.getResources().getColor(R.color.light_grey));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line runs between the left and right padding, not the full width of the list.
        int right = parent.getWidth() - parent.getPaddingRight();
        // Skips the last attached child, which is the last row on screen and not always the last
        // item of the data.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            float bottom = child.getBottom();
            // A child with bottom 120 gets a rectangle from 120 to 121, so the line starts exactly
            // at that edge.
            canvas.drawRect(left, bottom, right, bottom + 1, mPaint);
        }
    }
}
