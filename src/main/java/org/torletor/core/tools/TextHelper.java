/*
 * Null-safe emptiness checks. isEmptyAfterTrim also treats text made only of spaces or control
 * characters as empty.
 */
package org.torletor.core.tools;

public class TextHelper {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * null、空串或只有空白字符时为true
     */
    public static boolean isEmptyAfterTrim(String text) {
        return text == null || text.trim().isEmpty();
    }
}
