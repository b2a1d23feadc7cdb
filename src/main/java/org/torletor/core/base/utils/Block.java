/*
 * Callback with no arguments and no result, run through execute().
 */
package org.torletor.core.base.utils;

/**
 * 无参数的代码块
 */
public interface Block {
    void execute();
}
