/*
 * Matches the fixed assistant account id; a null id never matches.
 */
package io.sweety.chat.bean;

/**
 * 小助手(系统会话账号)
 */
public class QAssistant {
    public static final String USER_ID = "10000";

    public static boolean compareId(String userId) {
        return USER_ID.equals(userId);
    }
}
