// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient: token connect, message types and an in-memory store of this device's conversations (no chat server).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static OnReceiveMessageWrapperListener receiveListener;
    private static ConnectionStatusListener statusListener;

    /**
     * Conversations are kept only in memory for this process, whereas the real client keeps them
     * in a local database.
     */
    private final Map<String, Record> records = new LinkedHashMap<>();
    private int lastMessageId;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * Stand-in for the RongCloud server API (user/getToken) that the app's backend calls: returns
     * "rc-&lt;userId&gt;-&lt;random&gt;". connect accepts only tokens issued here.
     */
    public static String issueToken(String userId) {
        String token = "rc-" + userId + "-" + UUID.randomUUID().toString().replace("-", "");
        issuedTokens.put(token, userId);
        return token;
    }

    /**
     * The token is checked against those made by issueToken, and every callback runs synchronously
     * on the caller's thread. The real client connects to the RongCloud server and answers
     * asynchronously.
     */
    public static void connect(String token, ConnectCallback callback) {
        String userId = token == null ? null : issuedTokens.get(token);
        if (userId == null) {
            instance.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        instance.currentUserId = userId;
        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        callback.onSuccess(userId);
    }

    public void logout() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) statusListener.onChanged(status);
    }

    /**
     * Stores the message as sent by the current user; returns null (nothing sent) while disconnected.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               String pushContent, String pushData, SendMessageCallback callback) {
        // pushContent and pushData are ignored because nothing is pushed, while the real client
        // uses them for the push notification. While disconnected the callback is never called,
        // whereas the real client reports the failure through it.
        if (currentUserId == null) return null;
        Message message = store(Message.obtain(targetId, type, content), currentUserId, Message.SentStatus.SENT);
        if (callback != null) callback.onSuccess(message.getMessageId());
        return message;
    }

    /**
     * Stand-in for the server pushing a message to this device: decodes the content with the type
     * registered for objectName, stores it and hands it to the receive listener.
     */
    public void deliverMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                               String objectName, byte[] content) throws ReflectiveOperationException {
        Class<? extends MessageContent> contentType = messageTypes.get(objectName);
        if (currentUserId == null || contentType == null) return;
        MessageContent decoded = contentType.getConstructor(byte[].class).newInstance((Object) content);
        Message message = store(Message.obtain(targetId, type, decoded), senderUserId, Message.SentStatus.RECEIVED);
        if (receiveListener != null) receiveListener.onReceived(message, 0, false, false);
    }

    private Message store(Message message, String senderUserId, Message.SentStatus status) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        message.setMessageId(++lastMessageId);
        message.setSenderUserId(senderUserId);
        message.setObjectName(tag.value());
        message.setSentStatus(status);
        message.setSentTime(System.currentTimeMillis());
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0) {
            Conversation.ConversationType type = message.getConversationType();
            String targetId = message.getTargetId();
            Record record = records.get(key(type, targetId));
            if (record == null) {
                record = new Record(type, targetId);
                records.put(key(type, targetId), record);
            }
            record.messages.add(message);
            if (status == Message.SentStatus.RECEIVED && tag.flag() == MessageTag.ISCOUNTED) record.unread++;
        }
        return message;
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Record record = records.get(key(type, targetId));
        callback.onSuccess(record == null ? null : record.snapshot());
    }

    /**
     * The current user's conversations except chat rooms: top ones first, then the latest first.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Record> mine = new ArrayList<>();
        for (Map.Entry<String, Record> entry : records.entrySet()) {
            if (entry.getKey().startsWith(currentUserId + "/") && entry.getValue().type != Conversation.ConversationType.CHATROOM) {
                mine.add(entry.getValue());
            }
        }
        Collections.sort(mine, (a, b) -> a.top != b.top ? (a.top ? -1 : 1) : b.latest().getMessageId() - a.latest().getMessageId());
        List<Conversation> conversations = new ArrayList<>();
        for (Record record : mine) conversations.add(record.snapshot());
        callback.onSuccess(conversations);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        Record record = records.get(key(type, targetId));
        if (record != null) record.top = isTop;
        callback.onSuccess(record != null);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callback.onSuccess(records.remove(key(type, targetId)) != null);
    }

    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        Record record = records.get(key(type, targetId));
        return record == null ? new ArrayList<>() : new ArrayList<>(record.messages);
    }

    /**
     * Returns whether there was anything unread.
     */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Record record = records.get(key(type, targetId));
        if (record == null || record.unread == 0) return false;
        record.unread = 0;
        return true;
    }

    private String key(Conversation.ConversationType type, String targetId) {
        return currentUserId + "/" + type + "/" + targetId;
    }

    private static final class Record {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        boolean top;
        int unread;

        Record(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        Message latest() {
            return messages.get(messages.size() - 1);
        }

        Conversation snapshot() {
            return new Conversation(type, targetId, top, unread, latest());
        }
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    /**
     * Only one error code exists here, while the real enum has many more.
     */
    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {DATABASE_OPEN_SUCCESS}

    public static abstract class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT}
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);
    }
}
