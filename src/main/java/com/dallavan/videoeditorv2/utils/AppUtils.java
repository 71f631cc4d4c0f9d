/*
 * Static helpers for file extensions, media metadata, the soft keyboard, file-name checks, and
 * parsing progress from lines with a time=H:M:S field. scanFile uses the context stored by
 * Prefs.init, so that call must come first.
 */
package com.dallavan.videoeditorv2.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        // Only a dot after the last slash counts. "/x/clip.mp4" gives ".mp4", while "/a.b/clip"
        // gives "".
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(Prefs.context, new String[]{path}, null, null);
    }

    public static long getVideoDuration(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            // Returns milliseconds, or 0 when the file can't be read or the key is missing, since
            // a null value makes parseLong throw.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns seconds read from the line, capped at duration. "time=00:01:02.50" gives 62.5, and
     * with duration 60 the result is 60. A line without the field gives 0, and the cap compares
     * those seconds with duration exactly as it is passed in.
     */
    public static double parseProgress(String line, long duration) {
        Matcher time = TIME.matcher(line);
        if (!time.find()) {
            return 0;
        }
        double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60 + Double.parseDouble(time.group(3));
        return Math.min(seconds, duration);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean hasInvalidChars(String name) {
        // True when the name holds any of \ / : * ? " < > |.
        return name.matches(".*[\\\\/:*?\"<>|].*");
    }
}
