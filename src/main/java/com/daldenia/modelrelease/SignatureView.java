/*
 * Records finger strokes as small black squares written straight into a bitmap sized to the view.
 * onSizeChanged makes a fresh white bitmap whenever the size changes, so any ink drawn before a
 * resize is lost and mSigned resets. A touch down stamps a single point, and each move joins the
 * last point to the new one. Every other action is ignored. onDraw copies the bitmap to the
 * screen. Callers ask isSigned before saving and take the bitmap itself from getBitmap.
 */
package com.daldenia.modelrelease;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad on which a person signs with a finger. The pen is stamped into a white bitmap along each
 * stroke, and that bitmap is what is shown and saved.
 */
public class SignatureView extends View {
    /**
     * A radius of 2 stamps a 5 by 5 pixel square at each step.
     */
    private static final int PEN_RADIUS = 2;
    private Bitmap mBitmap;
    /**
     * The previous touch point, updated after each down and move so the next move draws from it.
     */
    private float mLastX, mLastY;
    /**
     * Becomes true only when at least one pixel lands inside the bitmap, so a touch wholly off the
     * pad leaves it false.
     */
    private boolean mSigned = false;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change, mBitmap is null. onDraw checks for that, but clear and
        // drawLine expect this to have run.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawLine(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawLine(mLastX, mLastY, x, y);
                break;
            default:
                // Up, cancel and other actions neither draw nor move the last point, so the next
                // down starts a separate stroke.
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * Stamps the pen at every pixel step from (x0, y0) to (x1, y1), inside the pad only.
     */
    private void drawLine(float x0, float y0, float x1, float y1) {
        // Example: from (10,10) to (13,11) the larger gap is 3, so steps is 4 and i runs 0 to 4,
        // giving five centres 10, 11, 12, 12, 13 in x. The +1 also keeps steps above zero for a
        // single-point tap, avoiding a division by zero.
        int steps = (int) Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) + 1;
        for (int i = 0; i <= steps; i++) {
            int cx = Math.round(x0 + (x1 - x0) * i / steps);
            int cy = Math.round(y0 + (y1 - y0) * i / steps);
            for (int px = cx - PEN_RADIUS; px <= cx + PEN_RADIUS; px++) {
                for (int py = cy - PEN_RADIUS; py <= cy + PEN_RADIUS; py++) {
                    // Pixels outside the bitmap are skipped, so strokes near an edge are clipped
                    // instead of throwing from setPixel.
                    if (px >= 0 && py >= 0 && px < mBitmap.getWidth() && py < mBitmap.getHeight()) {
                        mBitmap.setPixel(px, py, Color.BLACK);
                        mSigned = true;
                    }
                }
            }
        }
    }

    public boolean isSigned() {
        return mSigned;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void clear() {
        mBitmap.eraseColor(Color.WHITE);
        mSigned = false;
        invalidate();
    }
}
