/*
 * Holds one title-bar menu entry as either a text title or an int icon, plus an optional click
 * callback, and the whole item is Serializable so it can be passed on as one value.
 */
package org.torletor.core.widgets.titlebar;

import java.io.Serializable;

/**
 * 标题栏右侧的菜单项：文字或图标
 */
public class TitleMenuItem implements Serializable {
    /**
     * Stays null when the item is built from an icon.
     */
    private String title;
    /**
     * Stays 0 when the item is built from a title, and there is no setter, so only the int
     * constructor gives it a value.
     */
    private int icon;
    private ClickCallback clickCallback;

    public TitleMenuItem() {
    }

    public TitleMenuItem(String title) {
        this.title = title;
    }

    public TitleMenuItem(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * 菜单项随页面参数序列化传递，所以回调也须可序列化
     */
    public interface ClickCallback extends Serializable {
        void onClick();
    }
}
