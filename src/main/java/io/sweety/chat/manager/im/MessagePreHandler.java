/*
 * Hook installed on the IM client that screens each incoming message before the kit acts on it.
 * onReceived first lets handleCustomMessage route custom system notifications into MessageCounter
 * by their event type. Those messages, and any message whose handling throws, are reported back to
 * the SDK with true. Other private-chat messages whose target is not the assistant are counted per
 * sender in UserAnalysisManager, and false is returned for them.
 */
package io.sweety.chat.manager.im;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.sweety.chat.bean.QAssistant;
import io.sweety.chat.manager.im.constants.MessageObjectNames;
import io.sweety.chat.manager.im.messages.notify.SystemMessage;
import io.sweety.chat.manager.im.utils.MessageCounter;

import org.torletor.core.tools.LogHelper;

public final class MessagePreHandler extends RongIMClient.OnReceiveMessageWrapperListener {

    private static final MessagePreHandler instance = new MessagePreHandler();

    public static MessagePreHandler get() {
        return instance;
    }

    private MessagePreHandler() {}

    @Override
    public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
        LogHelper.e(message.getObjectName());
        // A null object name makes the string switch below throw NullPointerException, which lands
        // in this catch. Such a message is therefore also answered with true.
        try {
            if (handleCustomMessage(message)) {
                return true;
            }
        } catch (Exception e) {
            LogHelper.e(e.toString());
            return true;
        }

        // Counting is keyed by the sender's id, while the assistant check uses the conversation's
        // target id.
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            if (!QAssistant.compareId(message.getTargetId())) {
                UserAnalysisManager.get().messageCount(message.getSenderUserId());
            }
        }
        return false;
    }

    /**
     * Returns true for every message with the common system object name, even when its content is
     * not a SystemMessage or its event type matches no case. checked goes to browse, liked to
     * like, supported to praise and system to system counts, and any other type is skipped.
     */
    private boolean handleCustomMessage(Message message) {
        switch (message.getObjectName()) {
            case MessageObjectNames.COMMON_SYSTEM_MESSAGE:
                if (message.getContent() instanceof SystemMessage) {
                    SystemMessage msg = (SystemMessage) message.getContent();
                    switch (msg.eventType) {
                        case "checked":
                            MessageCounter.get().onReceiveBrowse(msg);
                            break;
                        case "liked":
                            MessageCounter.get().onReceiveLike(msg);
                            break;
                        case "supported":
                            MessageCounter.get().onReceivePraise(msg);
                            break;
                        case "system":
                            MessageCounter.get().onReceiveSystem(msg);
                            break;
                        default:
                            break;
                    }
                    LogHelper.e(String.format("消息类型未解析出来:%s %s", msg.eventType, msg.count));
                }
                return true;
        }
        return false;
    }
}
