/*
 * Asks the system media scanner to index one file by its absolute path. No MIME type or completion
 * callback is passed, so the call does not wait for the scan.
 */
package org.torletor.core.tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class AndroidMediaUtils {

    /**
     * 通知媒体库扫描文件，使其出现在相册中
     */
    public static void refresh(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
