package io.sweety.chat.manager.im.messages.notify;

import com.google.gson.Gson;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.sweety.chat.manager.im.constants.MessageObjectNames;

import java.nio.charset.StandardCharsets;

/**
 * Interaction notice from the server, not stored in any conversation. eventType is "checked"
 * (visited), "liked", "supported" (praised) or "system"; count is how many new ones it reports.
 */
@MessageTag(value = MessageObjectNames.COMMON_SYSTEM_MESSAGE, flag = MessageTag.NONE)
public class SystemMessage extends MessageContent {
    public String eventType;
    public int count;

    public SystemMessage(byte[] data) {
        SystemMessage decoded = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), SystemMessage.class);
        eventType = decoded.eventType;
        count = decoded.count;
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
