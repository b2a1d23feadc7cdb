/*
 * Builds image URLs from a server-supplied prefix and size suffixes, then loads them into
 * ImageViews through Glide with a cross-fade. Paths starting with "http" count as absolute and are
 * used as they are. Relative paths become prefix + path + suffix. Until parse runs, the prefix and
 * suffixes are empty, so relative paths pass through unchanged. The Object overloads skip URL
 * building entirely.
 */
package io.sweety.chat.tools;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import io.sweety.chat.tools.media.GlideApp;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONObject;

public class QImageLoader {

    public static String imgPrefix = "";
    private static String avatarSuffix = "";
    private static String standardSuffix = "";
    private static String thumbnailSuffix = "";
    /**
     * Absolute and relative video paths both get this suffix: with prefix "P/", "a.mp4" becomes
     * "P/a.mp4?vframe/jpg/offset/1".
     */
    private static final String videoThumbnailSuffix = "?vframe/jpg/offset/1";

    /**
     * A single shared factory; with cross-fade on, the old drawable fades out while the new one
     * fades in.
     */
    private static final DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

    /**
     * A missing key becomes an empty string, so partial config leaves only those parts blank.
     */
    public static void parse(JSONObject data) {
        imgPrefix = data.optString("picsPrefix", "");
        avatarSuffix = data.optString("picsSuffixAvatar", "");
        standardSuffix = data.optString("picsSuffixStandard", "");
        thumbnailSuffix = data.optString("picsSuffixThumbnail", "");
    }

    /**
     * 加载标准尺寸的图片
     */
    public static void loadStandard(ImageView iv, String path) {
        path = getStandardUrl(path);
        GlideApp.with(iv.getContext())
                .load(path)
                .transition(DrawableTransitionOptions.with(factory))
                .into(iv);
    }

    /**
     * With prefix "P/" and standardSuffix "-s", "x.jpg" becomes "P/x.jpg-s". Absolute paths come
     * back unchanged and null stays null, and the thumbnail and avatar getters follow the same
     * pattern.
     */
    public static String getStandardUrl(String path) {
        if (path == null) return null;
        if (hasProtocol(path)) return path;
        return imgPrefix + path + standardSuffix;
    }

    /**
     * 加载缩略图尺寸的图片
     */
    public static void loadThumbnail(ImageView iv, String path) {
        path = getThumbnailUrl(path);
        GlideApp.with(iv.getContext())
                .load(path)
                .transition(DrawableTransitionOptions.with(factory))
                .into(iv);
    }

    public static String getThumbnailUrl(String path) {
        if (path == null) return null;
        if (hasProtocol(path)) return path;
        return imgPrefix + path + thumbnailSuffix;
    }

    /**
     * 加载头像
     */
    public static void loadAvatar(ImageView iv, String path) {
        path = getAvatarUrl(path);
        GlideApp.with(iv.getContext())
                .load(path)
                .transition(DrawableTransitionOptions.with(factory))
                .into(iv);
    }

    public static String getAvatarUrl(String path) {
        if (path == null) return null;
        if (hasProtocol(path)) return path;
        return imgPrefix + path + avatarSuffix;
    }

    /**
     * 加载原图
     */
    public static void loadOriginal(ImageView iv, String path) {
        path = getOriginalUrl(path);
        GlideApp.with(iv.getContext())
                .load(path)
                .transition(DrawableTransitionOptions.with(factory))
                .into(iv);
    }

    public static String getOriginalUrl(String path) {
        if (path == null) return null;
        if (hasProtocol(path)) return path;
        return imgPrefix + path;
    }

    /**
     * @return 视频截帧作为封面的地址
     */
    public static String getVideoThumbnail(String path) {
        if (path == null) return null;
        if (hasProtocol(path)) return path + videoThumbnailSuffix;
        return getOriginalUrl(path) + videoThumbnailSuffix;
    }

    public static void load(ImageView iv, Object path) {
        load(iv, path, null);
    }

    /**
     * The path goes straight to Glide with no prefix or suffix, so this suits any model Glide
     * accepts.
     */
    public static void load(ImageView iv, Object path, RequestListener<Drawable> listener) {
        GlideApp.with(iv.getContext())
                .load(path)
                .addListener(listener)
                .transition(DrawableTransitionOptions.with(factory))
                .into(iv);
    }

    /**
     * radius and sampling are passed straight into BlurTransformation, which runs as a Glide
     * transform.
     */
    public static void loadBlurred(ImageView iv, Object path, int radius, int sampling) {
        GlideApp.with(iv.getContext())
                .load(path)
                .transition(DrawableTransitionOptions.with(factory))
                .transform(new BlurTransformation(radius, sampling))
                .into(iv);
    }

    /**
     * This is a prefix test only, so both "http" and "https" count as absolute.
     */
    private static boolean hasProtocol(String path) {
        return path != null && path.startsWith("http");
    }

}
