/*
 * Callbacks from SaveTask: a positive-button tap, the two rejection cases, and an accepted name
 * split into base and an extension that is either empty or starts with a dot.
 */
package com.dallavan.videoeditorv2.listener;

public interface SaveNameListener {
    void onSaveAction();

    void onEmptyName();

    void onInvalidName();

    void onFileNameConfirmed(String fileName, String extension);
}
