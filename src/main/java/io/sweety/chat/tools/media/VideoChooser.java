/*
 * Lets the user pick one video through ActivityResultFragment, copies it into the cache directory
 * on a new thread, and delivers the File on the main thread.
 */
package io.sweety.chat.tools.media;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import io.sweety.chat.tools.UIHandler;

import org.torletor.core.tools.ToastHelper;

/**
 * 从系统相册选择一个视频, 复制到缓存目录后回调
 */
public final class VideoChooser {

    public static void chooseVideo(Context context, VideoCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("video/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        Context app = context.getApplicationContext();
        ActivityResultFragment.start(context, intent, data -> {
            // A result without a Uri is ignored.
            if (data.getData() == null) return;
            new Thread(() -> {
                try {
                    // The name always ends in .mp4, whatever format was picked.
                    File file = FileUtils.copyToCache(app, data.getData(), "video_" + System.currentTimeMillis() + ".mp4");
                    UIHandler.get().post(() -> callback.onGetVideo(file));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure only a toast is shown; onGetVideo is not called.
                    UIHandler.get().post(() -> ToastHelper.show("视频读取失败"));
                }
            }).start();
        });
    }

    public interface VideoCallback {
        void onGetVideo(File video);
    }
}
