/*
 * An audio plugin that keeps the parent's click behavior unchanged and only replaces its panel
 * title with the Chinese word for voice.
 */
package io.sweety.chat.manager.im.extensions;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.callkit.AudioPlugin;
import io.rong.imkit.RongExtension;

public class QAudioPlugin extends AudioPlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        super.onClick(currentFragment, extension);
    }

    @Override
    public String obtainTitle(Context context) {
        return "语音";
    }
}
