/*
 * Builds real videos with the machine's ffmpeg, reads their duration and frame size back with
 * ffprobe, and registers them with Robolectric's metadata retriever and media player. register
 * must follow makeVideo, since it probes the written file.
 */
package com.dallavan.videoeditorv2;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.f;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Makes media with ffmpeg and gives Robolectric's media stand-ins what a device would read from it. */
public class TestMedia {
    public static File makeVideo(File dir, String name, int seconds) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // At 10 fps, -g 10 gives one keyframe per second, and -y overwrites an earlier file of the
        // same name.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=640x480:rate=10", "-f", "lavfi", "-i", "sine",
                "-t", "" + seconds, "-c:v", "libx264", "-g", "10", "-pix_fmt", "yuv420p", "-c:a", "aac", file.getPath());
        return file;
    }

    public static void register(File file) throws Exception {
        String path = file.getPath();
        // ffprobe prints seconds, such as 3.000000, which becomes 3000 ms, truncated.
        int duration = (int) (Double.parseDouble(probe(path, "format=duration")) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        String[] size = probe(path, "stream=width,height").split(",");
        // Without a video stream the reply does not split into two numbers, so no size is
        // registered.
        if (size.length == 2) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        }
        // Keyed by the file's URI string, with zero preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    public static String probe(String path, String entries) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", entries, "-of", "csv=p=0", path).trim();
    }

    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return output;
    }

    /** Lets the main looper run until the app's ffmpeg command has ended and told its handler. */
    public static void finishFfmpeg() throws InterruptedException {
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (f.a(null).c());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
