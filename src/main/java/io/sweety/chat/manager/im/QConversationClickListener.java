/*
 * Singleton click handler for the conversation screen. Each callback returns true when it has
 * dealt with the gesture itself and false to leave it to the kit. Portrait taps open the user's
 * profile through FastClickDetector, except for the assistant. Taps on emotion messages start
 * EmotionPreviewActivity with the emotion's url, and links go out as an ACTION_VIEW intent. Long
 * presses are swallowed for the assistant conversation and for red-envelope and chat system
 * messages, and on emotion messages they pass the view and content to EmotionExecutor's collect.
 * The ignore map, filled once at class load and only read afterwards, is the one piece of shared
 * state.
 */
package io.sweety.chat.manager.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.sweety.chat.bean.QAssistant;
import io.sweety.chat.manager.PageGuider;
import io.sweety.chat.manager.im.extensions.emotion.EmotionExecutor;
import io.sweety.chat.manager.im.extensions.emotion.EmotionPreviewActivity;
import io.sweety.chat.manager.im.messages.ChatSystemMessage;
import io.sweety.chat.manager.im.messages.EmotionMessage;
import io.sweety.chat.manager.im.messages.RedEnvelopeMessage;
import io.sweety.chat.tools.FastClickDetector;

import java.util.HashMap;

public final class QConversationClickListener implements RongIM.ConversationClickListener {

    private static final QConversationClickListener instance = new QConversationClickListener();

    /**
     * Keyed by the content's class name, so only exact classes match. A subclass of a listed type
     * has a different name and is not ignored.
     */
    private static final HashMap<String, java.lang.Class<? extends MessageContent>> longClickIgnoreMap = new HashMap<>();

    static {
        longClickIgnoreMap.put(RedEnvelopeMessage.class.getName(), RedEnvelopeMessage.class);
        longClickIgnoreMap.put(ChatSystemMessage.class.getName(), ChatSystemMessage.class);
    }

    public static QConversationClickListener get() {
        return instance;
    }

    private QConversationClickListener() {}

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        // A tap on the assistant's portrait does nothing, but the method still returns true, so
        // that tap is consumed as well.
        if (QAssistant.compareId(userInfo.getUserId())) {
        } else {
            FastClickDetector.detect(() -> PageGuider.userDetails(context, userInfo.getUserId()));
        }
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof EmotionMessage) {
            EmotionPreviewActivity.start(context, ((EmotionMessage) message.getContent()).url);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link, Message message) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the start succeed from a context that is not an activity. If no app
            // can take the link, startActivity throws, the trace is printed and false is returned.
            intent.setData(Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // The checks run in this order: assistant conversation, then the ignore map, then emotion
        // messages. Anything else falls through to false.
        if (QAssistant.compareId(message.getTargetId())) {
            return true;
        }
        if (longClickIgnoreMap.containsKey(message.getContent().getClass().getName())) {
            return true;
        }
        if (message.getContent() instanceof EmotionMessage) {
            EmotionExecutor.get().collect(view, (EmotionMessage) message.getContent());
            return true;
        }
        return false;
    }
}
