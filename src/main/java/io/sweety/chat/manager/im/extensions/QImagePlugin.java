package io.sweety.chat.manager.im.extensions;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;
import io.sweety.chat.kotlin.support.FunctionsKt;

public class QImagePlugin extends ImagePlugin {

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // When chatting is not allowed, the panel collapses and no picker opens.
        if (!FunctionsKt.canChatWithFemaleMember(currentFragment.getContext(), extension.getConversationType(), extension.getTargetId())) {
            extension.collapseExtension();
            return;
        }
        super.onClick(currentFragment, extension);
    }
}
