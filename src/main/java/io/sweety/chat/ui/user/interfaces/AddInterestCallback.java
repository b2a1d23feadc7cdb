/*
 * Listener with no arguments; the implementer decides what tapping add-interest does.
 */
package io.sweety.chat.ui.user.interfaces;

/**
 * 点击添加兴趣的回调
 */
public interface AddInterestCallback {
    void onAddInterest();
}
