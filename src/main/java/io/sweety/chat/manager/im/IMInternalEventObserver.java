/*
 * Singleton that listens on the IM kit's event bus and turns a set of message, unread, recall,
 * deletion, connection, conversation-status, user and group events into a log line plus a call to
 * Conversations.refreshConversationList(). Building the instance registers it on the bus. That
 * happens when the class is first used, normally the first get(), and nothing here unregisters it.
 * The bus picks each handler by the type of the posted object, and the onEventMainThread name asks
 * for delivery on the main thread, so every refresh starts there.
 */
package io.sweety.chat.manager.im;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationStatus;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.sweety.chat.manager.im.utils.Conversations;

import org.torletor.core.tools.LogHelper;

public final class IMInternalEventObserver {

    /**
     * Created at class load, so the bus registration in the constructor runs once per process.
     */
    private static final IMInternalEventObserver instance = new IMInternalEventObserver();

    private IMInternalEventObserver() {
        EventBus.getDefault().register(this);
    }

    public static IMInternalEventObserver get() {
        return instance;
    }

    /**
     * Only SENT or RECEIVED messages trigger a refresh. Any other send status is logged and
     * nothing else happens.
     */
    public void onEventMainThread(Message message) {
        Conversation.ConversationType type = message.getConversationType();
        Message.SentStatus status = message.getSentStatus();
        LogHelper.e("Message: " + message.getObjectName() + " " + message.getMessageId() + " " + type + " " + status);

        if (status == Message.SentStatus.SENT || status == Message.SentStatus.RECEIVED) {
            Conversations.refreshConversationList();
        }
    }

    /**
     * From here on each handler ignores its argument apart from logging it. The refresh is
     * therefore the same whatever the event carries.
     */
    public void onEventMainThread(Event.ConversationUnreadEvent event)    {
        LogHelper.e("ConversationUnreadEvent");
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(Event.MessageLeftEvent event) {
        LogHelper.e("MessageLeftEvent");
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(Event.MessageRecallEvent event) {
        LogHelper.e("MessageRecallEvent");
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(Event.RemoteMessageRecallEvent event) {
        LogHelper.e("RemoteMessageRecallEvent");
        Conversations.refreshConversationList();
    }

    /**
     * Every connection status change, including a drop, triggers a refresh. The status value is
     * not inspected.
     */
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        LogHelper.e("ConnectionStatus");
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(Event.ConnectEvent event) {
        LogHelper.e("ConnectEvent");
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(Event.MessageDeleteEvent event){
        LogHelper.e("MessageDeleteEvent");
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(ConversationStatus[] conversationStatuses){
        LogHelper.e("ConversationStatus");
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event){
        LogHelper.e("OnReceiveMessageEvent");
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(UserInfo event) {
        LogHelper.e("UserInfo " + event.getName());
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(Group event) {
        LogHelper.e("Group");
        Conversations.refreshConversationList();
    }
}
