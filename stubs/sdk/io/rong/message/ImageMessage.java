// Stand-in for RongCloud IMLib's io.rong.message.ImageMessage: a picked image, kept by its local URI.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {
    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
    }
}
