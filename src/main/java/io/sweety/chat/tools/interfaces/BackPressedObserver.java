/*
 * Single-method contract for receiving back-key events and returning a boolean.
 */
package io.sweety.chat.tools.interfaces;

/**
 * 返回键事件观察者
 */
public interface BackPressedObserver {
    boolean onBackPressed();
}
