/*
 * Scenario tests that drive the whole app through AppTest. They cover opening a file on the trim
 * screen, previewing between the timeline handles, trimming with and without scaling, making a
 * GIF, adding music, cancelling a job, listing saved files and backing out. Media is made and
 * inspected through TestMedia, including ffmpeg and ffprobe command lines, and jobs are completed
 * with TestMedia.finishFfmpeg.
 */
package com.dallavan.videoeditorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallavan.videoeditorv2.database.AppDatabase;
import com.dallavan.videoeditorv2.video.MyVideoView_Old;
import com.dallavan.videoeditorv2.video.VideoTimelineView;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class JobsTest extends AppTest {
    @Test
    public void startOpensTheTrimScreenOverTheList() throws Exception {
        startWithVideo(4);
        Toolbar toolbar = view(R.id.toolbar);
        assertEquals("Video editor", toolbar.getTitle());
        assertEquals(3, ((TabLayout) view(R.id.tabLayout)).getTabCount());
        // The length of the 4 s file in milliseconds, with 100 ms of tolerance.
        assertEquals(4000, ((VideoTimelineView) view(R.id.video_timeline)).getVideoLength(), 100);
    }

    @Test
    public void previewPlaysFromTheLeftHandleAndPausesAtTheRight() throws Exception {
        startWithVideo(4);
        MyVideoView_Old video = view(R.id.video_view);
        // Gives the shadowed player a 4000 ms duration so that seeks to 1000 and 3000 are in
        // range.
        shadowOf(video).setDuration(4000);
        // Moving the left handle to a quarter of 4 s must seek the preview to 1000 ms; the right
        // handle at three quarters gives 3000.
        drag(view(R.id.video_timeline), 0, 0.25f);
        assertEquals(1000, video.getCurrentPosition());
        drag(view(R.id.video_timeline), 1, 0.75f);
        assertEquals(3000, video.getCurrentPosition());
        click(R.id.foreground_video);
        assertTrue(video.isPlaying());
        // Playback must start from the left handle, not from the last seek to the right one.
        assertEquals(1000, video.getCurrentPosition());
        video.seekTo(3000);
        // After a seek to the right handle's 3000 ms, 600 ms of looper time must be enough for the
        // preview to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(video.isPlaying());
        click(R.id.foreground_video);
        controller.pause();
        ShadowLog.reset();
        // Once the activity is paused, two seconds of looper time must log no message under the
        // VideoEditor tag containing the checked text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowLog.getLogsForTag("VideoEditor").stream().noneMatch(log -> log.msg.contains("posssss")));
    }

    @Test
    public void trimCutsTheRangeAndListsTheFile() throws Exception {
        startWithVideo(4);
        drag(view(R.id.video_timeline), 0, 0.25f);
        click(R.id.tv_trim);
        confirmSaveDialog("cut");
        TestMedia.finishFfmpeg();
        File out = saved("cut.mp4");
        // Keeping 0.25 to 1 of 4 s leaves about 3 s, checked within 0.3 s, at the source's
        // 640x480.
        assertEquals(3, Double.parseDouble(TestMedia.probe(out.getPath(), "format=duration")), 0.3);
        assertEquals("640,480", TestMedia.probe(out.getPath(), "stream=width,height"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("cut"), shownList());
    }

    @Test
    public void trimToASmallerSizeScalesTheVideo() throws Exception {
        startWithVideo(2);
        click(R.id.tv_trim);
        // Three sizes match what Resolutions.getResolutions gives for 640x480, and index 2 is
        // 320x240.
        dialog().findViewById(R.id.view_slow_convert).performClick();
        Spinner spinner = dialog().findViewById(R.id.spinner);
        assertEquals(3, spinner.getCount());
        spinner.setSelection(2);
        idle();
        confirmSaveDialog("small");
        TestMedia.finishFfmpeg();
        assertEquals("320,240", TestMedia.probe(saved("small.mp4").getPath(), "stream=width,height"));
    }

    @Test
    public void gifTabMakesAGif() throws Exception {
        startWithVideo(3);
        ((TabLayout) view(R.id.tabLayout)).getTabAt(1).select();
        click(R.id.tv_trim);
        // Accepts the save dialog's prefilled name; the listed entry is checked only for its GIF_
        // prefix.
        saveTaskDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.finishFfmpeg();
        assertEquals("gif", TestMedia.probe(onlySaved(), "format=format_name"));
        assertEquals(1, shownList().size());
        assertTrue(shownList().get(0).startsWith("GIF_"));
    }

    @Test
    public void musicIsPickedPlayedAndMixedIn() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // A 2 s sine tone written as song.m4a is the only file the picker can list.
        TestMedia.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=880", "-t", "2", new File(music, "song.m4a").getPath());
        // Every shadowed player reports 2000 ms for any source, matching the song's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        startWithVideo(3);
        ((TabLayout) view(R.id.tabLayout)).getTabAt(2).select();
        click(R.id.view_choose_music);
        ListView songs = view(R.id.list);
        assertEquals("song.m4a", ((File) songs.getItemAtPosition(0)).getName());
        ShadowApplication.Wrapper receiver = shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction("choose_music")).findFirst().get();
        // The choose_music receiver must carry the RECEIVER_NOT_EXPORTED bit in its flags.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
        // Tapping the song sends the broadcast with the copy command, and finishFfmpeg then
        // completes that job.
        songs.performItemClick(null, 0, 0);
        idle();
        TestMedia.finishFfmpeg();
        BetterVideoPlayer player = view(R.id.bvp);
        assertTrue(player.m());
        player.performClick();
        assertFalse(player.m());
        ((SeekBar) view(R.id.seekbar_music)).setProgress(40);
        // Seek bar progress 40 must show as 40% in the label.
        assertEquals("40%", ((TextView) view(R.id.tv_music_pecent)).getText().toString());
        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        idle();
        saveTaskDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.finishFfmpeg();
        String streams = TestMedia.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", onlySaved());
        // The mixed output must hold exactly one video stream and then one audio stream.
        assertEquals("video\naudio", streams.trim());
        assertTrue(shownList().get(0).startsWith("VA_"));
    }

    @Test
    public void cancelStopsFfmpegAndDeletesThePartialFile() throws Exception {
        startWithVideo(4);
        click(R.id.tv_trim);
        confirmSaveDialog("cancelled");
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestMedia.finishFfmpeg();
        // Cancelling must leave no output file, no database row and the list title on screen.
        assertFalse(saved("cancelled.mp4").exists());
        assertTrue(AppDatabase.getInstance(activity).getNames(0).isEmpty());
        assertEquals("Video editor", ((Toolbar) view(R.id.toolbar)).getTitle());
    }

    @Test
    public void savedListShowsOneTypeNewestFirst() {
        start(null);
        AppDatabase database = AppDatabase.getInstance(activity);
        // Rows are inserted directly, and the second start rebuilds the list. The type-2 row must
        // be filtered out and the others shown newest first.
        database.insert("first", "/a.mp4", 1000, "1", 0, "640x480", "");
        database.insert("gif", "/b.gif", 0, "1", 2, "", "");
        database.insert("second", "/c.mp4", 1000, "1", 0, "640x480", "");
        start(null);
        assertEquals(Arrays.asList("second", "first"), shownList());
    }

    @Test
    public void backArrowAndUnreadableFilesReturnToTheList() throws Exception {
        startWithVideo(2);
        ((Toolbar) view(R.id.toolbar)).getChildAt(1).performClick();
        idle();
        assertEquals("Video Editor", ((Toolbar) view(R.id.toolbar)).getTitle());
        File bad = new File(activity.getCacheDir(), "bad.mp4");
        // Plain text saved with a video extension, so the metadata reads fail and the app must
        // refuse the file with a toast and show no timeline.
        java.nio.file.Files.write(bad.toPath(), "not a video".getBytes());
        start(bad);
        assertEquals("This file is not supported", ShadowToast.getTextOfLatestToast());
        assertNull(view(R.id.video_timeline));
    }

    private static AlertDialog saveTaskDialog() {
        return (AlertDialog) dialog();
    }

    private static String onlySaved() {
        // Fails unless the save folder holds exactly one file. If the folder is missing, list
        // returns null and Arrays.asList throws.
        List<String> files = Arrays.asList(saved("").list());
        assertEquals(1, files.size());
        return saved(files.get(0)).getPath();
    }
}
