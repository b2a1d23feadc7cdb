// Stand-in for RongCloud IMKit's io.rong.imkit.plugin.CombineLocationPlugin (no real-time sharing here): sends a location like DefaultLocationPlugin.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

public class CombineLocationPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        DefaultLocationPlugin.sendLocation(currentFragment, extension);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
