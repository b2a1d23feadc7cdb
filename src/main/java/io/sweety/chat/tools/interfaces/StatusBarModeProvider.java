/*
 * Lets an activity report whether its status-bar icons use light mode.
 */
package io.sweety.chat.tools.interfaces;

/**
 * activity提供状态栏icon的模式
 */
public interface StatusBarModeProvider {
    boolean isLightMode();
}
