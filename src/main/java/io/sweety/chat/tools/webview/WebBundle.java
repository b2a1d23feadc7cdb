/*
 * Page settings for GeneralWebViewActivity, passed as a Serializable Intent extra, so the runtime
 * value of every field must be serializable too.
 */
package io.sweety.chat.tools.webview;

import android.app.Activity;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.List;

/**
 * GeneralWebViewActivity 的页面参数, 以 Intent extra "bundle" 传递
 */
public class WebBundle implements Serializable {

    public String url;
    public Mode mode = Mode.NORMAL;
    /**
     * 页面关闭时执行
     */
    public DestroyAction destroyAction;
    /**
     * 标题栏菜单
     */
    public List<WebViewMenuItem> menuItems;
    /**
     * 隐藏返回按钮
     */
    public boolean backDisabled;
    /**
     * 长按保存 data:image 图片
     */
    public boolean supportSavePic;

    public WebBundle(String url) {
        this.url = url;
    }

    public enum Mode {
        NORMAL,
        /**
         * 半透明背景的卡片样式
         */
        CARD
    }

    /**
     * Extends Serializable so that a lambda assigned here can be serialized; inject is optional
     * and does nothing by default.
     */
    public interface DestroyAction extends Serializable {
        default void inject(Activity activity, WebView webView) {
        }

        void perform();
    }
}
