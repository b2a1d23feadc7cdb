package io.sweety.chat.manager.im.messages;

import com.google.gson.Gson;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.sweety.chat.manager.im.constants.MessageObjectNames;

import java.nio.charset.StandardCharsets;

/**
 * A system line inside a conversation, sent by the server; stored but not counted as unread.
 */
@MessageTag(value = MessageObjectNames.CHAT_SYSTEM_MESSAGE, flag = MessageTag.ISPERSISTED)
public class ChatSystemMessage extends MessageContent {
    public String content;

    public ChatSystemMessage(byte[] data) {
        content = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), ChatSystemMessage.class).content;
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
