/*
 * A location plugin whose click first asks canChatWithFemaleMember about this conversation's type
 * and target. If that returns false, it collapses the extension panel and stops. Otherwise the
 * parent's click runs.
 */
package io.sweety.chat.manager.im.extensions;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.sweety.chat.kotlin.support.FunctionsKt;

public class QCombineLocationPlugin extends CombineLocationPlugin {

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (!FunctionsKt.canChatWithFemaleMember(currentFragment.getContext(), extension.getConversationType(), extension.getTargetId())) {
            extension.collapseExtension();
            return;
        }

        super.onClick(currentFragment, extension);
    }
}
