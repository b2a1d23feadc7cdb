// Stand-in for RongCloud IMLib's io.rong.message.FileMessage: a picked file, kept by its local URI.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {
    public FileMessage() {
    }

    public FileMessage(byte[] data) {
        super(data);
    }
}
