// Stand-in for RongCloud IMKit's io.rong.imkit.plugin.DefaultLocationPlugin: asks the app's location provider and sends the location it returns.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;

public class DefaultLocationPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        sendLocation(currentFragment, extension);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static void sendLocation(Fragment fragment, RongExtension extension) {
        RongIM.LocationProvider provider = RongIM.getInstance().getLocationProvider();
        if (provider == null) return;
        provider.onStartLocation(fragment.getContext(), message -> RongIM.getInstance().sendMessage(
                extension.getConversationType(), extension.getTargetId(), message, null, null, null));
    }
}
