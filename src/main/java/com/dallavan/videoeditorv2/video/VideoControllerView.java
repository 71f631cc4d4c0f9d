/*
 * An image button that toggles playback. It starts with the play icon and, on a tap, asks its
 * listener to play or pause depending on whether the attached VideoView is playing. The icon
 * changes only through showPlaying and showPaused.
 */
package com.dallavan.videoeditorv2.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

public class VideoControllerView extends ImageView {
    private Listener listener;
    private VideoView videoView;

    public interface Listener {
        void onPlayRequested();

        void onPauseRequested();

        void onLeftProgressChanged(long progress);

        void onRightProgressChanged(long progress);

        void onSeekFinished();
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPaused();
        setOnClickListener(this::onTap);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setViewVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void showPaused() {
        setImageResource(android.R.drawable.ic_media_play);
    }

    public void showPlaying() {
        setImageResource(android.R.drawable.ic_media_pause);
    }

    private void onTap(View v) {
        // Taps are ignored until both setListener and setViewVideoView have been called.
        if (listener == null || videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            listener.onPauseRequested();
        } else {
            listener.onPlayRequested();
        }
    }
}
