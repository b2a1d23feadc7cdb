// Stand-in for RongCloud Sight's io.rong.message.SightMessage (short video): a recorded clip, kept by its local URI.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MediaMessageContent {
    public SightMessage() {
    }

    public SightMessage(byte[] data) {
        super(data);
    }
}
