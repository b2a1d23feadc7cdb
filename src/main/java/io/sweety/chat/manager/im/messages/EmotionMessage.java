package io.sweety.chat.manager.im.messages;

import com.google.gson.Gson;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.sweety.chat.manager.im.beans.Emotion;
import io.sweety.chat.manager.im.constants.MessageObjectNames;

import java.nio.charset.StandardCharsets;

@MessageTag(value = MessageObjectNames.EMOTION_MESSAGE, flag = MessageTag.ISCOUNTED)
public class EmotionMessage extends MessageContent {
    public String url;

    private EmotionMessage() {
    }

    public EmotionMessage(byte[] data) {
        url = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), EmotionMessage.class).url;
    }

    public static EmotionMessage obtain(Emotion emotion) {
        EmotionMessage message = new EmotionMessage();
        message.url = emotion.url;
        return message;
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
