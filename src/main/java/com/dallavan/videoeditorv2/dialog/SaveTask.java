/*
 * Shows a single-line name prompt in an AlertDialog and reports outcomes through SaveNameListener.
 * Tapping the positive button only calls onSaveAction, and the dialog stays open until the
 * listener calls save. save checks the trimmed name, then dismisses the dialog and splits the name
 * into base and extension. show must run before the button handler can be attached.
 */
package com.dallavan.videoeditorv2.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dallavan.videoeditorv2.listener.SaveNameListener;
import com.dallavan.videoeditorv2.utils.AppUtils;

public class SaveTask {
    private final SaveNameListener listener;
    private final EditText nameInput;
    private final AlertDialog dialog;

    public SaveTask(Context context, SaveNameListener listener, String defaultName, String buttonText) {
        this.listener = listener;
        nameInput = new EditText(context);
        nameInput.setSingleLine();
        nameInput.setText(defaultName);
        // The positive listener is null here; the real handler is attached in show.
        dialog = new AlertDialog.Builder(context).setView(nameInput).setPositiveButton(buttonText, null).create();
    }

    public void show() {
        dialog.show();
        // getButton returns null before show, so this order is required. Replacing the button's
        // click listener also stops the dialog from closing by itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(View v) {
        listener.onSaveAction();
    }

    public void save() {
        String name = nameInput.getText().toString().trim();
        // A name that is empty after trimming, e.g. only spaces, reports onEmptyName and leaves
        // the dialog open.
        if (TextUtils.isEmpty(name)) {
            listener.onEmptyName();
            return;
        }
        if (AppUtils.hasInvalidChars(name)) {
            listener.onInvalidName();
            return;
        }
        dialog.dismiss();
        // Splits at the last dot only when it is not the first character. "clip.final.mp4" gives
        // "clip.final" and ".mp4", while "cut" and ".mp4" both go through whole with an empty
        // extension.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            listener.onFileNameConfirmed(name.substring(0, dot), name.substring(dot));
        } else {
            listener.onFileNameConfirmed(name, "");
        }
    }
}
