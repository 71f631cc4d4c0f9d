/*
 * Keeps the application context in a static field and reads typed values from the default shared
 * preferences. init must run before get or AppUtils.scanFile, which MainActivity ensures by
 * calling it first in onCreate.
 */
package com.dallavan.videoeditorv2.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Prefs {
    static Context context;
    private static final Prefs instance = new Prefs();

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Prefs getInstance() {
        return instance;
    }

    public <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        // A missing key or a value of another type returns the default. For example, a stored
        // string "true" read as Boolean gives the default.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
