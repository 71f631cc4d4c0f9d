/*
 * Builds a space-separated list of output sizes. The source size comes first, then each standard
 * height below the source's shorter side, scaled to keep the aspect ratio. Note that the parameter
 * order is height, then width.
 */
package com.dallavan.videoeditorv2.helper;

public class Resolutions {
    private static final int[] HEIGHTS = {1080, 720, 480, 360, 240};

    public static String getResolutions(int height, int width) {
        StringBuilder list = new StringBuilder(width + "x" + height);
        int shorter = Math.min(width, height);
        int longer = Math.max(width, height);
        for (int size : HEIGHTS) {
            if (size >= shorter) {
                continue;
            }
            // Scales the longer side by size/shorter and rounds it to an even number. For 640x480
            // at 360: 640*360/480 = 480, halved is 240, rounded and doubled gives 480, so the
            // entry is 480x360. At 240 the entry is 320x240, giving "640x480 480x360 320x240".
            int scaled = Math.round(longer * size / (float) shorter / 2) * 2;
            // Portrait sources put the standard size first, as the width, so orientation is kept.
            list.append(' ').append(width < height ? size + "x" + scaled : scaled + "x" + size);
        }
        return list.toString();
    }
}
