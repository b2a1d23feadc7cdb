/*
 * A video call plugin that keeps the parent's click behavior unchanged and only replaces its panel
 * title with the Chinese word for video.
 */
package io.sweety.chat.manager.im.extensions;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.callkit.VideoPlugin;
import io.rong.imkit.RongExtension;

public class QVideoPlugin extends VideoPlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        super.onClick(currentFragment, extension);
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频";
    }
}
