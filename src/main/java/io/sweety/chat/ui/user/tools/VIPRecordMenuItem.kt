/*
 * Defines a title-bar web-view menu item that, when tapped, opens the pay record page from
 * ServerConfig in a general web-view screen.
 */
package io.sweety.chat.ui.user.tools

import io.sweety.chat.kotlin.support.fastClickDetect
import io.sweety.chat.manager.config.ServerConfig
import io.sweety.chat.tools.GeneralWebViewActivity
import io.sweety.chat.tools.webview.WebViewMenuItem
import org.torletor.core.widgets.titlebar.TitleMenuItem

class VIPRecordMenuItem : WebViewMenuItem() {

    init {
        title = "充值记录"
        clickCallback = object : TitleMenuItem.ClickCallback {
            override fun onClick() {
                fastClickDetect {
                    // The h5PayRecord URL is read at click time, and the launch runs inside the
                    // fastClickDetect block.
                    GeneralWebViewActivity.start(context, ServerConfig.h5PayRecord)
                }
            }
        }
    }

}
