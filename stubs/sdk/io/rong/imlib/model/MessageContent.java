// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent: the body of a message; subclasses also decode themselves from a (byte[]) constructor.
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
