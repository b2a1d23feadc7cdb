package io.sweety.chat.events;

/**
 * 开通VIP成功(用户由非VIP变为VIP)
 */
public class BuyVipSuccessEvent {
}
