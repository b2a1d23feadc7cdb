package io.sweety.chat.manager.im.beans;

/**
 * A custom emotion of the user; url is a Qiniu key or a full address.
 */
public class Emotion {
    public String id;
    public String url;
}
