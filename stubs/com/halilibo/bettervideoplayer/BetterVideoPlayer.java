// Stand-in for the outside video player library: a view that plays its source with Android's MediaPlayer; a tap plays or pauses.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

public class BetterVideoPlayer extends SurfaceView implements SurfaceHolder.Callback {
    private static final int PROGRESS_INTERVAL = 100;

    private final MediaPlayer player = new MediaPlayer();
    private final Runnable progressTick = this::onProgressTick;
    private Uri source;
    private a_2 callback;
    private ProgressCallback progressCallback;
    private boolean autoPlay;
    private boolean prepared;
    private Window window;

    public interface ProgressCallback {
        void a(int current, int total);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        player.setOnPreparedListener(mediaPlayer -> onPrepared());
        player.setOnCompletionListener(mediaPlayer -> callback.f(this));
        player.setOnBufferingUpdateListener((mediaPlayer, percent) -> callback.a(percent));
        player.setOnErrorListener((mediaPlayer, what, extra) -> onError(new IOException("MediaPlayer error " + what + ", " + extra)));
        setOnClickListener(v -> onTap());
    }

    public void setSource(Uri uri) {
        source = uri;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * An empty body here: the library's player hides its controls on playback when this is set,
     * but this view draws no controls.
     */
    public void setHideControlsOnPlay(boolean hide) {
    }

    /**
     * Also empty here, where the library shows or hides a thin progress bar along its bottom edge.
     */
    public void setBottomProgressBarVisibility(boolean visible) {
    }

    public void a(Window window) {
        this.window = window;
    }

    public void setCallback(a_2 callback) {
        this.callback = callback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void e() {
        try {
            player.setDataSource(getContext(), source);
            player.prepareAsync();
            callback.d(this);
        } catch (IOException | RuntimeException ex) {
            onError(ex);
        }
    }

    public boolean l() {
        return prepared;
    }

    public boolean m() {
        return prepared && player.isPlaying();
    }

    public void n() {
        if (!prepared) {
            return;
        }
        player.start();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callback.b(this);
        removeCallbacks(progressTick);
        post(progressTick);
    }

    public void o() {
        if (!m()) {
            return;
        }
        player.pause();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callback.c(this);
    }

    public void p() {
        if (prepared) {
            player.stop();
            callback.a(this);
        }
        prepared = false;
    }

    public void q() {
        player.reset();
        prepared = false;
    }

    public void r() {
        player.release();
    }

    public void a(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }

    private void onPrepared() {
        prepared = true;
        callback.e(this);
        if (autoPlay) {
            n();
        }
    }

    private boolean onError(Exception ex) {
        callback.a(this, ex);
        return true;
    }

    private void onTap() {
        if (m()) {
            o();
        } else {
            n();
        }
    }

    private void onProgressTick() {
        if (m()) {
            progressCallback.a(player.getCurrentPosition(), player.getDuration());
            postDelayed(progressTick, PROGRESS_INTERVAL);
        }
    }
}
