/*
 * Menu entry built from a WebMenu: it shows the menu's title and, when clicked, opens its link in
 * GeneralWebViewActivity.
 */
package io.sweety.chat.tools.webview;

import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.tools.js.WebMenu;

/**
 * H5页面通过 openFrameWithMenu 指定的菜单: 点击打开 menu.link
 */
public class H5MenuItem extends WebViewMenuItem {

    public H5MenuItem(WebMenu menu) {
        setTitle(menu.title);
        String link = menu.link;
        setClickCallback(() -> GeneralWebViewActivity.start(getContext(), link));
    }
}
