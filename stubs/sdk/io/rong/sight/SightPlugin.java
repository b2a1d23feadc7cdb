// Stand-in for RongCloud Sight's io.rong.sight.SightPlugin: opens the system video camera and sends the recorded clip into the conversation.
package io.rong.sight;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.message.SightMessage;

public class SightPlugin implements IPluginModule {
    private RongExtension extension;

    @Override
    public String obtainTitle(Context context) {
        return "小视频";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        // Opens the system video camera, where RongCloud's plugin opens its own recording screen.
        currentFragment.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (extension != null) extension.sendMedia(resultCode, data, new SightMessage());
    }
}
