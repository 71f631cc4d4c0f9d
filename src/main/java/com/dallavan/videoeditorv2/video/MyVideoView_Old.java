/*
 * A VideoView that reports playback to a MediaListener. start begins a progress loop posted every
 * 100 ms, while pause and completion re-show a dependent view and notify the listener.
 * handleListener gates every callback, so callers can silence notifications without removing the
 * listener.
 */
package com.dallavan.videoeditorv2.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class MyVideoView_Old extends VideoView {
    private static final int PROGRESS_INTERVAL = 100;

    private View dependentView;
    private MediaListener mediaListener;
    private boolean handleListener = true;
    private final Runnable progressTick = this::onProgressTick;

    public interface MediaListener {
        void onComplete();

        void onStop();

        void onProgress(long ms);
    }

    public MyVideoView_Old(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Completion goes through the same path as pause, so the dependent view reappears here
        // too.
        setOnCompletionListener(mediaPlayer -> onPlaybackComplete());
    }

    public void setDependentView(View view) {
        dependentView = view;
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void setHandleListener(boolean handle) {
        handleListener = handle;
    }

    @Override
    public void start() {
        super.start();
        // Removing the pending tick first keeps repeated start calls from running two loops at
        // once.
        removeCallbacks(progressTick);
        postDelayed(progressTick, PROGRESS_INTERVAL);
    }

    @Override
    public void pause() {
        super.pause();
        showDependentView();
        if (handleListener && mediaListener != null) {
            mediaListener.onStop();
        }
    }

    private void onPlaybackComplete() {
        showDependentView();
        if (handleListener && mediaListener != null) {
            mediaListener.onComplete();
        }
    }

    private void onProgressTick() {
        // The loop reschedules only while playing, so it ends by itself once playback stops, and
        // the next start restarts it.
        if (!isPlaying()) {
            return;
        }
        if (handleListener && mediaListener != null) {
            mediaListener.onProgress(getCurrentPosition());
        }
        postDelayed(progressTick, PROGRESS_INTERVAL);
    }

    private void showDependentView() {
        if (dependentView != null) {
            dependentView.setVisibility(VISIBLE);
        }
    }
}
