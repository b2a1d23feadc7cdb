/*
 * One-argument generic callback; the bridge uses it to receive uploaded file URLs.
 */
package io.sweety.chat.tools.interfaces;

/**
 * 单参数回调
 */
public interface Callback1<T> {
    void callback(T t);
}
