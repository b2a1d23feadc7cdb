// Stand-in for Umeng share's com.umeng.socialize.ShareAction: share() writes the image to a file and
// hands it on to Android's share intent (ACTION_SEND in a chooser titled after the platform).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    /**
     * Qiniu aside, Umeng's ShareAction sends to the chosen platform's app itself; this stub lets
     * the user pick any app, and the platform only sets the chooser title.
     */
    public void share() {
        if (image == null || image.asBitmap() == null) return;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        boolean jpeg = image.compressFormat == Bitmap.CompressFormat.JPEG;
        File file = new File(dir, "umeng_share_" + System.currentTimeMillis() + (jpeg ? ".jpg" : ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.asBitmap().compress(image.compressFormat, 100, out);
        } catch (IOException e) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(jpeg ? "image/jpeg" : "image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, platform.getTitle()));
    }
}
