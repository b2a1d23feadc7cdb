package io.sweety.chat.events;

/**
 * 登录成功
 */
public class LoginEvent {
}
