/*
 * Returns the "images" directory inside the app cache directory, creating it on each call if it is
 * missing.
 */
package org.torletor.core.tools.cache;

import java.io.File;

import org.torletor.core.tools.AppHelper;

public class CacheManager {

    /**
     * 图片缓存目录，不存在时创建
     */
    public static File getImageCacheDir() {
        File dir = new File(AppHelper.context().getCacheDir(), "images");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
