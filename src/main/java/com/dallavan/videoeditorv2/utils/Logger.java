/*
 * Sends debug messages to logcat under one fixed tag, which the tests filter on.
 */
package com.dallavan.videoeditorv2.utils;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("VideoEditor", message);
    }
}
