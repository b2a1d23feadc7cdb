package io.sweety.chat.events;

/**
 * 退出登录
 */
public class LogoutEvent {
}
