package io.sweety.chat.manager.im.messages;

import com.google.gson.Gson;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.sweety.chat.manager.im.constants.MessageObjectNames;
import io.sweety.chat.ui.im.bean.EnvelopeBundle;

import java.nio.charset.StandardCharsets;

@MessageTag(value = MessageObjectNames.RED_ENVELOPE, flag = MessageTag.ISCOUNTED)
public class RedEnvelopeMessage extends MessageContent {
    public EnvelopeBundle bundle;

    private RedEnvelopeMessage() {
    }

    public RedEnvelopeMessage(byte[] data) {
        bundle = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), EnvelopeBundle.class);
    }

    public static RedEnvelopeMessage obtain(EnvelopeBundle bundle) {
        RedEnvelopeMessage message = new RedEnvelopeMessage();
        message.bundle = bundle;
        return message;
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(bundle).getBytes(StandardCharsets.UTF_8);
    }
}
