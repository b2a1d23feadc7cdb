/*
 * Two-argument generic callback that takes values of types T and S.
 */
package io.sweety.chat.tools.interfaces;

/**
 * 双参数回调
 */
public interface Callback2<T, S> {
    void callback(T t, S s);
}
