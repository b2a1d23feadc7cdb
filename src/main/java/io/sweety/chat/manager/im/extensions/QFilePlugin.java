/*
 * A file plugin that, on each click, stores the clicked conversation's context, target id and
 * type. The parent's click runs only if canChatWithFemaleMember allows this conversation;
 * otherwise the extension panel collapses. Activity results pass straight to the parent.
 */
package io.sweety.chat.manager.im.extensions;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.sweety.chat.kotlin.support.FunctionsKt;

public class QFilePlugin extends FilePlugin {

    private Context context;
    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // These fields are set before the check below, so they reflect the latest conversation
        // even when the click is blocked.
        context = currentFragment.getContext();
        targetId = extension.getTargetId();
        conversationType = extension.getConversationType();
        if (!FunctionsKt.canChatWithFemaleMember(currentFragment.getContext(), extension.getConversationType(), extension.getTargetId())) {
            extension.collapseExtension();
            return;
        }

        super.onClick(currentFragment, extension);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
