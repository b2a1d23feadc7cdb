/*
 * Uses the same start-then-result callback flow as image compression, but hands back the input
 * File unchanged.
 */
package io.sweety.chat.tools.media;

import java.io.File;

import io.sweety.chat.tools.UIHandler;

import org.torletor.core.base.mvp.BaseView;

/**
 * 视频压缩. 目前不转码: 处理期间显示加载框, 然后返回原文件
 */
public final class VideoCompressor {

    public static void compress(File video, SimpleCallback callback) {
        callback.onStart();
        // Posted to the main looper, so result runs after the current message and after onStart.
        UIHandler.get().post(() -> callback.result(video));
    }

    /**
     * 子类覆写 result 时须调用 super.result
     */
    public static class SimpleCallback {
        private final BaseView view;

        public SimpleCallback(BaseView view) {
            this.view = view;
        }

        protected void onStart() {
            if (view != null) view.showLoading("视频处理中...");
        }

        public void result(File file) {
            if (view != null) view.hideLoading();
        }
    }
}
