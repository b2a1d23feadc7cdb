/*
 * Holds the app's custom message classes and their display templates, and registers them with
 * RongIM. The static block fills both lists once, when the class loads. registerMessages then
 * registers each type in list order, and registerMessageProviders registers each template in list
 * order. The lists differ in length: there are four types and three templates, and SystemMessage
 * has no template here.
 */
package io.sweety.chat.manager.im.constants;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.sweety.chat.manager.im.messages.ChatSystemMessage;
import io.sweety.chat.manager.im.messages.ChatSystemMessageProvider;
import io.sweety.chat.manager.im.messages.EmotionMessage;
import io.sweety.chat.manager.im.messages.EmotionMessageProvider;
import io.sweety.chat.manager.im.messages.RedEnvelopeMessage;
import io.sweety.chat.manager.im.messages.RedEnvelopeMessageProvider;
import io.sweety.chat.manager.im.messages.notify.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class DefinedMessages {
    /**
     * Both lists are filled only in the static block and never changed afterward, so every call to
     * the register methods passes the same entries.
     */
    private static final List<Class<? extends MessageContent>> messages = new ArrayList<>();
    private static final List<IContainerItemProvider.MessageProvider<? extends MessageContent>> messageProviders;

    static {
        messages.add(RedEnvelopeMessage.class);
        messages.add(ChatSystemMessage.class);
        messages.add(SystemMessage.class);
        messages.add(EmotionMessage.class);

        messageProviders = new ArrayList<>();
        messageProviders.add(new RedEnvelopeMessageProvider());
        messageProviders.add(new ChatSystemMessageProvider());
        messageProviders.add(new EmotionMessageProvider());
    }

    public static void registerMessages() {
        for (Class<? extends MessageContent> mc : messages) {
            RongIM.registerMessageType(mc);
        }
    }

    public static void registerMessageProviders() {

        for (IContainerItemProvider.MessageProvider mp : messageProviders) {
            RongIM.registerMessageTemplate(mp);
        }
    }
}
