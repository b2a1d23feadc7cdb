package io.sweety.chat.ui.account.utils;

/**
 * Backspace pressed on NumericKeyboard.
 */
public interface BackspaceCallback {
    void onBackspace();
}
