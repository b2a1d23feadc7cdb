/*
 * Carries a Rong IM message and its push text as final fields for a chat-room voice send.
 */
package io.sweety.chat.ui.im.events;

import io.rong.imlib.model.Message;

public class SendChatRoomVoiceEvent {

    public final Message message;
    public final String pushContent;

    public SendChatRoomVoiceEvent(Message message, String pushContent) {
        this.message = message;
        this.pushContent = pushContent;
    }
}
