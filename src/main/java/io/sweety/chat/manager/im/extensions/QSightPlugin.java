/*
 * A short-video capture plugin whose panel title is the Chinese word for shooting. A click stores
 * the conversation type and context, then runs the parent's click only if canChatWithFemaleMember
 * returns true; otherwise it collapses the extension panel. Activity results go unchanged to the
 * parent.
 */
package io.sweety.chat.manager.im.extensions;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;
import io.sweety.chat.kotlin.support.FunctionsKt;

public class QSightPlugin extends SightPlugin {

    private Context context;
    private Conversation.ConversationType conversationType;

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Both fields are overwritten on every click, before the permission check, whether or not
        // the click goes on.
        conversationType = extension.getConversationType();
        context = currentFragment.getContext();
        String targetId = extension.getTargetId();

        //如果不能撩 拦截点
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

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }
}
