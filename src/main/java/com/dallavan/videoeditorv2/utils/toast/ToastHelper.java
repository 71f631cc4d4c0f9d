/*
 * Builds a short-duration toast for the given text; callers still have to call show on it.
 */
package com.dallavan.videoeditorv2.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static final int STYLE_DEFAULT = 0;

    public static Toast makeToast(Context context, String text, int style, int kind) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
