/*
 * Id and avatar shared by ProfileUser and, through it, LoggedInUser.
 */
package io.sweety.chat.bean.user;

/**
 * 用户基本信息
 */
public class BaseUser {
    public String userId;
    public String avatar;
}
