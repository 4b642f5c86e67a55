/*
 * Paints a divider line in the configured colour and height across the list's padded width, just
 * below each visible row.
 */
package com.daldenia.modelrelease;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin line under every row of a list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    /**
     * Height in whole pixels, read once when the decoration is made.
     */
    private final int mHeight;

    public SimpleDividerItemDecoration(Resources resources) {
        mPaint.setColor(resources.getColor(R.color.divider));
        mHeight = resources.getDimensionPixelSize(R.dimen.divider_height);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // getBottom is the layout position and ignores translation, so during row animations
            // the line stays where the row was laid out.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
