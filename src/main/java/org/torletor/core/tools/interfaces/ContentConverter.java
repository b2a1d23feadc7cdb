/*
 * Single-method converter from a T to an R, usable as a lambda.
 */
package org.torletor.core.tools.interfaces;

/**
 * 内容转换器，R为转换结果的类型，T为被转换的类型
 */
public interface ContentConverter<R, T> {
    R convert(T t);
}
