/*
 * File helpers for picked media. getUri exposes a file through the app's FileProvider, and
 * copyToCache streams content from a Uri into the cache directory.
 */
package io.sweety.chat.tools.media;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * 通过FileProvider(authority: 包名.FileProvider)取得可分享的Uri
     */
    public static Uri getUri(Context context, File file) {
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }

    /**
     * 把Uri指向的内容复制到缓存目录的新文件
     */
    static File copyToCache(Context context, Uri uri, String name) throws IOException {
        // A file with the same name already in the cache is overwritten.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return file;
    }
}
