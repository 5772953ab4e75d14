/*
 * Draws the PK bar as two rectangles split at the width times the progress.
 */
package com.belnetor.chaoquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PK score bar: the left side's share (0..1) in red, the rest in blue.
 */
public class PkProgressBar extends View {
    private final Paint mLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0.5 starts both sides at equal halves. setProgress does not clamp, so the caller keeps the
     * value in 0..1.
     */
    private float mProgress = 0.5f;

    public PkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftPaint.setColor(Color.parseColor("#FF4A6A"));
        mRightPaint.setColor(Color.parseColor("#3D8BFF"));
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, width 300 and progress 0.25 give a split at 75: red over 0..75, blue over
        // 75..300.
        float split = getWidth() * mProgress;
        canvas.drawRect(0, 0, split, getHeight(), mLeftPaint);
        canvas.drawRect(split, 0, getWidth(), getHeight(), mRightPaint);
    }
}
