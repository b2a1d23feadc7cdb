package io.sweety.chat.ui.account.utils;

/**
 * One digit typed on NumericKeyboard.
 */
public interface UserInputCallback {
    void onUserInput(String digit);
}
