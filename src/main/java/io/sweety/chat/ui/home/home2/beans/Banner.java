/*
 * Plain data holder for one home-page carousel item, filled from server data.
 */
package io.sweety.chat.ui.home.home2.beans;

/**
 * 首页轮播图
 */
public class Banner {
    public String id;
    public String image;
    /**
     * 点击跳转的网页, 为空时不跳转
     */
    public String link;
}
