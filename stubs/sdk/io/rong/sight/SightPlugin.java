// Stand-in for RongCloud Sight's io.rong.sight.SightPlugin: opens the system video camera (the clip is not sent).
package io.rong.sight;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class SightPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "小视频";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        currentFragment.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
