package io.sweety.chat.manager.im.utils;

import io.rong.imlib.model.Conversation;
import io.sweety.chat.manager.im.events.RefreshConversationEvent;

import org.greenrobot.eventbus.EventBus;

public final class Conversations {

    /**
     * Tells the conversation list (SessionFragment) to reload.
     */
    public static void refreshConversationList() {
        EventBus.getDefault().post(new RefreshConversationEvent());
    }

    /**
     * Maps the name used in the conversation URI (e.g. "private") to its type; null when unknown.
     */
    public static Conversation.ConversationType getConversationTypeByName(String name) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
