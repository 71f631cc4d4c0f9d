/*
 * Draws a trim bar over a video's length with a left and a right handle, both stored as fractions
 * of the width from 0 to 1. Each gesture picks the nearer handle on ACTION_DOWN and keeps moving
 * it until the gesture ends, reporting that handle's time in milliseconds to the listener.
 * setVideoPath supplies the length used for that conversion, and reset restores the full range.
 */
package com.dallavan.videoeditorv2.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dallavan.videoeditorv2.utils.AppUtils;

public class VideoTimelineView extends View {
    /**
     * The smallest fraction kept between the handles so they never meet or cross; on a 4000 ms
     * video this is 40 ms.
     */
    private static final float MIN_GAP = 0.01f;

    private final Paint paint = new Paint();
    private long videoLength;
    private float leftProgress;
    private float rightProgress;
    private boolean draggingLeft;
    private OnProgressChangeListener listener;

    public interface OnProgressChangeListener {
        void onProgressChanged(boolean seeking, long progress);
    }

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public void setVideoPath(String path) {
        // An unreadable file gives 0, which makes every reported progress 0.
        videoLength = AppUtils.getVideoDuration(path);
        invalidate();
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void reset() {
        leftProgress = 0;
        rightProgress = 1;
        invalidate();
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = Math.max(0, Math.min(1, event.getX() / getWidth()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ties go to the right handle because the comparison is strict. With the handles at 0
            // and 1, a touch at 0.25 picks the left one.
            draggingLeft = Math.abs(position - leftProgress) < Math.abs(position - rightProgress);
        }
        if (draggingLeft) {
            // The left handle stops MIN_GAP short of the right one. With the right handle at 0.75,
            // a drag to 0.8 leaves the left handle at 0.74.
            leftProgress = Math.min(position, rightProgress - MIN_GAP);
        } else {
            rightProgress = Math.max(position, leftProgress + MIN_GAP);
        }
        if (listener != null) {
            // seeking is false only on ACTION_UP. The time is the fraction times the length,
            // truncated by the cast: 0.25 of 4000 gives 1000.
            listener.onProgressChanged(event.getAction() != MotionEvent.ACTION_UP, (long) ((draggingLeft ? leftProgress : rightProgress) * videoLength));
        }
        invalidate();
        // Always consuming the event keeps the later MOVE and UP events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(leftProgress * width, 0, rightProgress * width, height, paint);
        paint.setColor(Color.WHITE);
        // The handles are 12 px white strips drawn just inside the edges of the yellow range.
        canvas.drawRect(leftProgress * width, 0, leftProgress * width + 12, height, paint);
        canvas.drawRect(rightProgress * width - 12, 0, rightProgress * width, height, paint);
    }
}
