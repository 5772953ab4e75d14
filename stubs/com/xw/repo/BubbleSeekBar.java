// Stand-in for the BubbleSeekBar library: a plain seek bar with float progress from 0 to 100.
// setProgress and dragging tell the listener onProgressChanged (fromUser false / true); the end of
// a change (setProgress, or lifting the finger, after getProgressOnActionUp) tells
// getProgressOnFinally.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    private static final float MAX = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes go only to View here, so range, progress and colours set in a layout have
        // no effect, whereas the library's BubbleSeekBar reads its own attributes from them.
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        change(progress, false);
        if (listener != null) {
            listener.getProgressOnFinally(this, Math.round(this.progress), this.progress, false);
        }
    }

    private void change(float value, boolean fromUser) {
        progress = Math.max(0f, Math.min(MAX, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, Math.round(progress), progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        if (track > 0) {
            change((event.getX() - getPaddingLeft()) * MAX / track, true);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.getProgressOnActionUp(this, Math.round(progress), progress);
            listener.getProgressOnFinally(this, Math.round(progress), progress, true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        float x = left + (right - left) * progress / MAX;
        paint.setStrokeWidth(y / 4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(x, y, right, y, paint);
        paint.setColor(Color.MAGENTA);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, y / 2, paint);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
