/*
 * Generic ArrayAdapter over a fixed array, which hands the row layout resource straight to the
 * superclass.
 */
package com.dallavan.videoeditorv2.custom.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class SpinnerAdapter<T> extends ArrayAdapter<T> {
    public SpinnerAdapter(Context context, int layout, T[] items) {
        super(context, layout, items);
    }
}
