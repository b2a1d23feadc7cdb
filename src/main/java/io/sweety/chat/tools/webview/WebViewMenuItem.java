/*
 * Serializable title-bar menu item whose Context field is transient, so after deserialization
 * getContext returns null until injectContext is called again.
 */
package io.sweety.chat.tools.webview;

import android.content.Context;

import java.io.Serializable;

import org.torletor.core.widgets.titlebar.TitleMenuItem;

/**
 * 网页标题栏菜单项, 随 WebBundle 传递; 页面打开时注入 Context
 */
public class WebViewMenuItem extends TitleMenuItem implements Serializable {

    private transient Context context;

    public WebViewMenuItem() {
        super();
    }

    public void injectContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
