package io.sweety.chat.ui.account.interfaces;

/**
 * Tap on an empty (add-photo) slot.
 */
public interface OnAddPhotoCallback {
    void onAddPhoto();
}
