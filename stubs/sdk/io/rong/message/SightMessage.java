// Stand-in for RongCloud Sight's io.rong.message.SightMessage (short video); the stand-in records no video.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MessageContent {
    @Override
    public byte[] encode() {
        return "{}".getBytes();
    }
}
