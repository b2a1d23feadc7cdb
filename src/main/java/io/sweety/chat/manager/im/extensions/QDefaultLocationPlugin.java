/*
 * A location plugin that lets the parent's click run only when isVipWithDialog returns true for
 * the fragment's context.
 */
package io.sweety.chat.manager.im.extensions;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imlib.model.Conversation;
import io.sweety.chat.manager.UserManager;

public class QDefaultLocationPlugin extends DefaultLocationPlugin {

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Unlike the chat-permission checks in the other plugins, a failed check here returns
        // without collapsing the extension panel.
        if (!UserManager.get().isVipWithDialog(currentFragment.getContext())){
            return;
        }
        Conversation.ConversationType conversationType = extension.getConversationType();
        String targetId = extension.getTargetId();

        super.onClick(currentFragment, extension);
    }
}
