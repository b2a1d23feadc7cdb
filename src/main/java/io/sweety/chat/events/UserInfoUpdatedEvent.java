/*
 * EventBus payload whose sign is fixed at construction and compared by subscribers.
 */
package io.sweety.chat.events;

/**
 * 用户资料已修改; sign为发送页面的BaseActivity.sign, 用于忽略自己发出的事件
 */
public class UserInfoUpdatedEvent {
    public String sign;

    public UserInfoUpdatedEvent(String sign) {
        this.sign = sign;
    }
}
