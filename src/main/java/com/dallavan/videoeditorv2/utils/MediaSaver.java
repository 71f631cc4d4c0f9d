/*
 * Asks the media scanner to index a saved file with an explicit MIME type. Videos take the type
 * from their extension, e.g. clip.mp4 gives video/mp4, and GIFs always use image/gif.
 */
package com.dallavan.videoeditorv2.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaSaver {
    public static void addVideoToGallery(Context context, String path, String name) {
        scan(context, path, "video/" + AppUtils.getFileExtension(path).replace(".", ""));
    }

    public static void addGifToGallery(Context context, String path, String name) {
        scan(context, path, "image/gif");
    }

    private static void scan(Context context, String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }
}
