/*
 * Shared base for end-to-end tests. Its helpers start MainActivity with or without a file intent,
 * drain the main looper after each action, look up views, dialogs and saved files, and simulate
 * taps and timeline drags. After each test the AppDatabase singleton is closed and cleared by
 * reflection, so the next test's fresh application gets a new helper.
 */
package com.dallavan.videoeditorv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavan.videoeditorv2.activity.MainActivity;
import com.dallavan.videoeditorv2.database.AppDatabase;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as a user would and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @After
    public void closeDatabase() throws Exception {
        // The string must match AppDatabase's private static field name; otherwise this throws
        // NoSuchFieldException.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((AppDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    protected void start(File video) {
        // Without a file the intent is empty, so MainActivity shows only the list.
        Intent intent = video == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.fromFile(video));
        // setup drives create, start and resume, so the receiver and the first fragment are in
        // place by the time it returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    protected File startWithVideo(int seconds) throws Exception {
        // The video is written to the public Movies folder under the fixed name clip.mp4, lasting
        // the given number of seconds.
        File video = TestMedia.makeVideo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4", seconds);
        TestMedia.register(video);
        start(video);
        return video;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected static Dialog dialog() {
        // The most recently shown dialog, so each helper acts on whatever opened last.
        return ShadowDialog.getLatestDialog();
    }

    protected static File saved(String name) {
        // Saved outputs are looked up in one fixed folder under external storage, and saved("") is
        // that folder itself.
        return new File(Environment.getExternalStorageDirectory(), "ClipStudio/" + name);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Fills in the trim save dialog and taps OK. */
    protected void confirmSaveDialog(String name) {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.edt_file_name)).setText(name);
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    protected List<String> shownList() {
        ListView list = view(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // String.valueOf lets rows of any item type be compared as text.
            names.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return names;
    }

    /** Drags the timeline from one point to another, both as parts of its width. */
    protected static void drag(View timeline, float from, float to) {
        // All three events share one timestamp, and y is fixed at 10 px because the timeline reads
        // only x.
        long now = SystemClock.uptimeMillis();
        float width = timeline.getWidth();
        // from and to are fractions of the width: drag(t, 0, 0.25f) on a 400 px view presses at 0
        // and releases at 100, which moves the left handle.
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from * width, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to * width, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to * width, 10, 0));
        idle();
    }
}
