/*
 * Holds the object-name strings for the custom message kinds; the common system message uses a
 * different prefix from the other three.
 */
package io.sweety.chat.manager.im.constants;

public class MessageObjectNames {
	public static final String RED_ENVELOPE = "QP:RedEnvelopeMessage";
	public static final String CHAT_SYSTEM_MESSAGE = "QP:ChatSystemMessage";
	public static final String COMMON_SYSTEM_MESSAGE = "ktky:EventMessage";
	public static final String EMOTION_MESSAGE ="QP:EmojiMessage";
}
