/*
 * Receives console messages from a web page so code can handle them.
 */
package io.sweety.chat.tools;

import android.webkit.ConsoleMessage;

/**
 * 网页控制台消息的处理者
 */
public interface WebViewConsolePlugin {

    void handle(ConsoleMessage message);
}
