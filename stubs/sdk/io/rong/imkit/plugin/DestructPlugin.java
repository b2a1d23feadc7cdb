// Stand-in for RongCloud IMKit's io.rong.imkit.plugin.DestructPlugin: puts the input bar into burn-after-reading mode.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

public class DestructPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "阅后即焚";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        extension.enterBurnMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
