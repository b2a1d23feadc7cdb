/*
 * Picks up to max images through ActivityResultFragment, collects their Uris, then re-encodes each
 * one as a down-sampled JPEG in the cache directory on a new thread. Once compression begins, the
 * callback gets onStart and then either result or onFailed, both on the main thread.
 */
package io.sweety.chat.tools.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.sweety.chat.tools.UIHandler;

import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.tools.ToastHelper;

/**
 * 从系统相册选择图片, 压缩后回调
 */
public final class PicChooser {

    /**
     * Target for the longest side: the image is halved until one more halving would bring that
     * side below this value.
     */
    private static final int MAX_SIDE = 1280;

    public static void selectWithCompress(Activity activity, int max, SimpleCompressCallback callback) {
        // A non-positive max opens nothing and never calls back.
        if (max <= 0) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        // The worker thread uses the application context rather than the Activity.
        Context app = activity.getApplicationContext();
        ActivityResultFragment.start(activity, intent, data -> {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Multiple selections arrive as ClipData, while a single pick may come only through
            // getData.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            if (uris.isEmpty()) return;
            // Picks beyond max are dropped and the first ones are kept, so picking 5 with max 3
            // keeps 3.
            if (uris.size() > max) uris = uris.subList(0, max);
            compress(app, uris, callback);
        });
    }

    private static void compress(Context context, List<Uri> uris, SimpleCompressCallback callback) {
        callback.onStart();
        new Thread(() -> {
            try {
                ArrayList<File> files = new ArrayList<>();
                // The files share one timestamp and differ by index, so names are unique within a
                // batch.
                long time = System.currentTimeMillis();
                for (int i = 0; i < uris.size(); i++) {
                    files.add(compress(context, uris.get(i), new File(context.getCacheDir(), "img_" + time + "_" + i + ".jpg")));
                }
                UIHandler.get().post(() -> callback.result(files));
            } catch (Exception e) {
                // Any failure aborts the whole batch, and no partial list is delivered.
                e.printStackTrace();
                UIHandler.get().post(() -> callback.onFailed("图片处理失败"));
            }
        }).start();
    }

    private static File compress(Context context, Uri uri, File target) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // For 4000x3000: 4000/2 = 2000 ≥ 1280 gives sample 2, then 4000/4 = 1000 < 1280 stops, so
        // the decode is about 2000x1500. Images under 2560 on the long side keep sample 1.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IllegalStateException("not an image: " + uri);
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // Recycled in finally so the pixel memory is released even if writing fails.
            bitmap.recycle();
        }
        return target;
    }

    /**
     * 压缩期间显示加载框; 子类覆写 result 时须调用 super.result
     */
    public static class SimpleCompressCallback {
        /**
         * The view may be null; then no loading dialog is shown and only the failure toast
         * appears.
         */
        private final BaseView view;

        public SimpleCompressCallback(BaseView view) {
            this.view = view;
        }

        protected void onStart() {
            if (view != null) view.showLoading("图片处理中...");
        }

        /**
         * Overrides must call super.result or the loading dialog stays up.
         */
        public void result(List<File> result) {
            if (view != null) view.hideLoading();
        }

        protected void onFailed(String message) {
            if (view != null) view.hideLoading();
            ToastHelper.show(message);
        }
    }
}
