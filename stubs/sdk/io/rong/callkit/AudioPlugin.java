// Stand-in for RongCloud CallKit's io.rong.callkit.AudioPlugin: asks for the one-to-one call screen (no call service here).
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class AudioPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // This stub opens the one-to-one screen in group chats too, whereas CallKit's plugin first
        // asks whom to call.
        currentFragment.startActivity(new Intent("io.rong.intent.action.voip.SINGLEAUDIO")
                .putExtra("conversationType", extension.getConversationType().getName())
                .putExtra("targetId", extension.getTargetId())
                .putExtra("callAction", "ACTION_OUTGOING_CALL"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
