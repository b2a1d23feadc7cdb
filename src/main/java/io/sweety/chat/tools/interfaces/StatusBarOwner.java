/*
 * Lets callers switch the status-bar icon mode at runtime with a boolean.
 */
package io.sweety.chat.tools.interfaces;

/**
 * 动态设置状态栏icon的模式
 */
public interface StatusBarOwner {
    void setStatusBarMode(boolean isLightMode);
}
