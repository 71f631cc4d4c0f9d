/*
 * Checks what the editor refuses and how it computes values. Each screen test starts the app with
 * a generated video of the given number of seconds, then acts on buttons, tabs, the toolbar or the
 * trim timeline. It then compares Robolectric's latest toast with the app's message. The last two
 * tests call the resolution and ffmpeg-progress helpers directly.
 */
package com.dallavan.videoeditorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dallavan.videoeditorv2.helper.Resolutions;
import com.dallavan.videoeditorv2.utils.AppUtils;
import com.dallavan.videoeditorv2.video.VideoTimelineView;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RulesTest extends AppTest {
    @Test
    public void trimDialogRefusesBadNamesShortRangesAndExistingFiles() throws Exception {
        startWithVideo(3);
        click(R.id.tv_trim);
        // A name made of only a space must count as empty, so blank names are refused like missing
        // ones.
        confirmSaveDialog(" ");
        assertEquals("The file name can't be empty", ShadowToast.getTextOfLatestToast());
        confirmSaveDialog("a:b");
        assertEquals("The file name can't contain \\ / : * ? \" < > |", ShadowToast.getTextOfLatestToast());
        saved("").mkdirs();
        saved("taken.mp4").createNewFile();
        confirmSaveDialog("taken");
        assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
        // The refused clash must leave the existing empty file as it was, not overwritten.
        assertEquals(0, saved("taken.mp4").length());
        // Moving handle 0 to 90% of the 3-second clip leaves about 0.3 s of range, below the
        // one-second minimum.
        drag(view(R.id.video_timeline), 0, 0.9f);
        click(R.id.tv_trim);
        assertEquals("The range must be at least one second", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveTaskRefusesBadNamesAndKeepsItsDialog() throws Exception {
        startWithVideo(2);
        ((TabLayout) view(R.id.tabLayout)).getTabAt(1).select();
        click(R.id.tv_trim);
        AlertDialog dialog = (AlertDialog) dialog();
        EditText name = (EditText) ((FrameLayout) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        name.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("The file name can't be empty", ShadowToast.getTextOfLatestToast());
        name.setText("a|b");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("The file name can't contain \\ / : * ? \" < > |", ShadowToast.getTextOfLatestToast());
        // After each refusal the dialog must stay open so the name can be corrected.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void gifRefusesMoreThanTwentySeconds() throws Exception {
        // Twenty-two seconds is two over the GIF limit checked on tab 1.
        startWithVideo(22);
        ((TabLayout) view(R.id.tabLayout)).getTabAt(1).select();
        click(R.id.tv_trim);
        assertEquals("A GIF must last from 1 to 20 seconds", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicSaveRefusesWithoutMusic() throws Exception {
        startWithVideo(2);
        ((TabLayout) view(R.id.tabLayout)).getTabAt(2).select();
        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        assertEquals("You have not added any music", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timelineHandlesStayInOrderAndReportMilliseconds() throws Exception {
        startWithVideo(4);
        VideoTimelineView timeline = view(R.id.video_timeline);
        List<Long> reported = new ArrayList<>();
        timeline.setOnProgressChangeListener((seeking, progress) -> reported.add(progress));
        drag(timeline, 1, 0.5f);
        // Handle 0 is dragged to 0.8, past handle 1 at 0.5. The checks below require handle 1 to
        // stay put and handle 0 to stay left of it.
        drag(timeline, 0, 0.8f);
        assertEquals(0.5f, timeline.getRightProgress(), 0.001f);
        assertTrue(timeline.getLeftProgress() < timeline.getRightProgress());
        // Half of the 4-second clip is 2000 ms, the position expected in the second report, within
        // 50 ms.
        assertEquals(2000, reported.get(1), 50);
    }

    @Test
    public void resolutionsScaleTheShorterSideDownToEvenSizes() {
        // The output gives the second argument first. Each entry keeps the ratio for a standard
        // shorter side no larger than the input's, with an even longer side: 1920·480/1080 ≈ 853.3
        // gives 854, and 1920·240/1080 ≈ 426.7 gives 426.
        assertEquals("1920x1080 1280x720 854x480 640x360 426x240", Resolutions.getResolutions(1080, 1920));
        assertEquals("720x1280 480x854 360x640 240x426", Resolutions.getResolutions(1280, 720));
        assertEquals("320x240", Resolutions.getResolutions(240, 320));
    }

    @Test
    public void progressIsReadFromFfmpegsTimeAndCapped() {
        // time=00:01:02.50 reads as 62.5. A line without time= gives 0, and an hour against a cap
        // of 3 gives 3.
        assertEquals(62.5, AppUtils.parseProgress("frame=10 size=1kB time=00:01:02.50 bitrate=1", 100), 0.001);
        assertEquals(0, AppUtils.parseProgress("Press [q] to stop", 100), 0);
        assertEquals(3, AppUtils.parseProgress("time=01:00:00.00", 3), 0);
    }
}
