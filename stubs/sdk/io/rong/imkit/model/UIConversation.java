// Stand-in for RongCloud IMKit's io.rong.imkit.model.UIConversation: a conversation list row (title and portrait from the user info provider).
package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;
    private final UserInfo userInfo;

    private UIConversation(Conversation conversation, UserInfo userInfo) {
        this.conversation = conversation;
        this.userInfo = userInfo;
    }

    public static UIConversation obtain(Context context, Conversation conversation, boolean gatherState) {
        boolean isPrivate = conversation.getConversationType() == Conversation.ConversationType.PRIVATE;
        // Only private chats look up user info. Other types get the target id as title and no
        // icon, whereas the kit names groups through its group info provider.
        return new UIConversation(conversation, isPrivate ? RongIM.getInstance().getUserInfo(conversation.getTargetId()) : null);
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        return userInfo != null && userInfo.getName() != null ? userInfo.getName() : conversation.getTargetId();
    }

    public Uri getIconUrl() {
        return userInfo == null ? null : userInfo.getPortraitUri();
    }

    public Spannable getConversationContent() {
        return RongIM.getInstance().getContentSummary(conversation.getLatestMessage());
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public boolean isTop() {
        return conversation.isTop();
    }
}
