package io.sweety.chat.ui.account.interfaces;

/**
 * Tap on a slot that already holds a photo.
 */
public interface OnReplacePhotoCallback {
    void onReplacePhoto(int position);
}
