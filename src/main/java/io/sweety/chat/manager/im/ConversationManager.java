/*
 * Single-instance wrapper over the IM kit and client. Opening chats goes straight to the kit,
 * while lookups, pinning, removal and paged listing call the client asynchronously and pass
 * results to the app's callback interfaces. Each client callback reaches the caller only from
 * onSuccess, so on a client error it never runs.
 */
package io.sweety.chat.manager.im;

import android.content.Context;
import android.os.Bundle;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.sweety.chat.manager.im.utils.Conversations;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.tools.interfaces.Callback1;

import java.util.List;

/**
 * Opens conversations through the kit and reads or changes the stored ones.
 */
public final class ConversationManager {

    private static final ConversationManager instance = new ConversationManager();

    public static ConversationManager get() {
        return instance;
    }

    private ConversationManager() {}

    public void openPrivateConversation(Context context, String userId, String title) {
        RongIM.getInstance().startPrivateChat(context, userId, title);
    }

    public void openConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        RongIM.getInstance().startConversation(context, type, targetId, title, bundle);
    }

    /**
     * Hands back null when the type or target is missing or nothing is stored for it.
     */
    public void getConversation(Conversation.ConversationType type, String targetId, Callback1<Conversation> callback) {
        // This path calls back synchronously, before returning, unlike the client path.
        if (type == null || targetId == null) {
            callback.callback(null);
            return;
        }
        RongIMClient.getInstance().getConversation(type, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                callback.callback(conversation);
            }
        });
    }

    public void setConversationTop(Conversation conversation, boolean top, Callback1<Boolean> callback) {
        // conversation must not be null; it is dereferenced here for its type and target id.
        RongIMClient.getInstance().setConversationToTop(conversation.getConversationType(), conversation.getTargetId(), top,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        callback.callback(success);
                    }
                });
    }

    /**
     * The conversation list is refreshed after a removal.
     */
    public void removeConversation(Conversation conversation, Callback callback) {
        // A null conversation returns without calling callback at all.
        if (conversation == null) return;
        RongIMClient.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(),
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        // Runs whether success is true or false, and the list refresh follows.
                        callback.callback();
                        Conversations.refreshConversationList();
                    }
                });
    }

    public void getConversations(int offset, int count, Callback1<List<Conversation>> callback) {
        // The whole list is fetched on every call and sliced locally.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Both ends are clamped: offset 20 and count 10 on 25 items give items 20 to 24,
                // and offset 40 starts at 25 and gives an empty list.
                int from = Math.min(offset, conversations.size());
                // subList is a view backed by the fetched list, not a copy.
                callback.callback(conversations.subList(from, Math.min(from + count, conversations.size())));
            }
        });
    }
}
