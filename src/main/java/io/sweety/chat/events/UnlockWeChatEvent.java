package io.sweety.chat.events;

/**
 * 解锁微信成功
 */
public class UnlockWeChatEvent {
}
