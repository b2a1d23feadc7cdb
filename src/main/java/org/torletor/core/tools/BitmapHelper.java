/*
 * Writes a bitmap to a file as JPEG, creating missing parent directories, and reports success as a
 * boolean.
 */
package org.torletor.core.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapHelper {

    /**
     * 以JPEG保存位图，bitmap为null或保存失败时返回false
     */
    public static boolean saveToStorage(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) return false;
        File parent = file.getParentFile();
        // The result of mkdirs() is not checked. If it fails, opening the stream throws and the
        // catch returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // quality goes to compress unchanged. Try-with-resources closes the stream.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            LogHelper.e(e.toString());
            return false;
        }
    }
}
