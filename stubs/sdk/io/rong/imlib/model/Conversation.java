// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation: a snapshot of one stored conversation (its latest message, unread count and top flag).
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final boolean top;
    private final int unreadMessageCount;
    private final Message latest;

    public Conversation(ConversationType type, String targetId, boolean top, int unreadMessageCount, Message latest) {
        this.conversationType = type;
        this.targetId = targetId;
        this.top = top;
        this.unreadMessageCount = unreadMessageCount;
        this.latest = latest;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /**
     * This and getSentTime both read the passed Message, so a null one throws; RongCloud's
     * Conversation stores both as its own fields.
     */
    public MessageContent getLatestMessage() {
        return latest.getContent();
    }

    public long getSentTime() {
        return latest.getSentTime();
    }
}
