/*
 * Immutable holder of the text shown for one bottom menu row.
 */
package org.torletor.core.widgets.bottomdialog;

/**
 * 底部菜单的一项
 */
public class MenuBean {
    private final CharSequence text;

    public MenuBean(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
