/*
 * Today's chat unlock usage; isTimeUseOut turns true once the count reaches the allowance, e.g. 5
 * of 5.
 */
package io.sweety.chat.ui.user.beans;

/**
 * 今日私聊解锁次数
 */
public class ChatUnlock {

    // 今日已解锁次数
    public int chatTodayUnlockCount;
    // 每日可解锁次数
    public int defaultCount;

    public boolean isTimeUseOut() {
        return chatTodayUnlockCount >= defaultCount;
    }
}
