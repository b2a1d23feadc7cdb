/*
 * Returns the extension after the last dot in a path's final segment.
 */
package org.torletor.core.tools;

public class FileHelper {

    /**
     * 文件扩展名(不含点)，没有时返回空串
     */
    public static String getExtensionName(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // The dot must come after the last slash and must not be the last character. "a/b.jpg"
        // gives "jpg", while "v1.0/file" and "file." give "".
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1) : "";
    }
}
