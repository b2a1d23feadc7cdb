/*
 * Album item whose stored key or address is resolved through QImageLoader: videos get a video
 * thumbnail, everything else an image thumbnail, and getUrl returns the full address.
 */
package io.sweety.chat.ui.user.beans;

import io.sweety.chat.tools.QImageLoader;

import java.io.Serializable;

/**
 * 相册中的媒体(照片或视频), url为七牛的key或完整地址
 */
public class QMedia implements Serializable {

    public String url;
    // 1 照片, 2 视频
    public int type;
    // 1 阅后即焚
    public int isReadedDestory;

    public QMedia(String url, int type) {
        this.url = url;
        this.type = type;
    }

    /**
     * A type other than 1 or 2 is neither video nor photo, and getThumbnail then takes the image
     * branch.
     */
    public boolean isVideo() {
        return type == 2;
    }

    public boolean isPhoto() {
        return type == 1;
    }

    public boolean isBurnAfterReading() {
        return isReadedDestory == 1;
    }

    public String getThumbnail() {
        return isVideo() ? QImageLoader.getVideoThumbnail(url) : QImageLoader.getThumbnailUrl(url);
    }

    /**
     * 原图或视频的完整地址
     */
    public String getUrl() {
        return QImageLoader.getOriginalUrl(url);
    }
}
