/*
 * No-argument callback that has one method, so it can be written as a lambda.
 */
package io.sweety.chat.tools.interfaces;

/**
 * 无参回调
 */
public interface Callback {
    void callback();
}
