// Stand-in for UpdateAppUtils' update.UpdateAppUtils (teprinciple UpdateAppUtils 2.x): update() opens
// ui.UpdateAppActivity, which shows the app's own dialog layout and hands the download to DownloadManager.
package update

import android.content.Context
import android.content.Intent
import model.UiConfig
import model.UpdateConfig
import ui.UpdateAppActivity

object UpdateAppUtils {
    internal var url: String? = null
    internal var title: CharSequence? = null
    internal var content: CharSequence? = null
    internal var dialog = UiConfig()
    internal var config = UpdateConfig()

    fun getInstance() = this

    fun apkUrl(apkUrl: String?) = apply { url = apkUrl }

    fun updateTitle(title: CharSequence?) = apply { this.title = title }

    fun updateContent(content: CharSequence?) = apply { this.content = content }

    fun uiConfig(uiConfig: UiConfig) = apply { dialog = uiConfig }

    fun updateConfig(updateConfig: UpdateConfig) = apply { config = updateConfig }

    fun update() {
        // The library finds the application itself (it is not given a Context).
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        app.startActivity(Intent(app, UpdateAppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
