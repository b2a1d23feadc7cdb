// Stand-in for UpdateAppUtils' ui.UpdateAppActivity (teprinciple UpdateAppUtils 2.x): the update dialog,
// drawn from UiConfig.customLayoutId with the library's view ids (tv_update_title, tv_update_content,
// btn_update_sure, btn_update_cancel). "Update" enqueues the APK in the system DownloadManager.
package ui

import android.app.Activity
import android.app.DownloadManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import android.widget.Toast
import extension.visibleOrGone
import update.UpdateAppUtils

class UpdateAppActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(UpdateAppUtils.dialog.customLayoutId)
        setFinishOnTouchOutside(false)
        view<TextView>("tv_update_title")?.text = UpdateAppUtils.title
        view<TextView>("tv_update_content")?.text = UpdateAppUtils.content
        view<View>("btn_update_cancel")?.apply {
            visibleOrGone(!UpdateAppUtils.config.force)
            setOnClickListener { finish() }
        }
        view<View>("btn_update_sure")?.setOnClickListener { download() }
    }

    override fun onBackPressed() {
        if (!UpdateAppUtils.config.force) super.onBackPressed()
    }

    private fun <T : View> view(name: String): T? = findViewById(resources.getIdentifier(name, "id", packageName))

    private fun download() {
        val url = UpdateAppUtils.url
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "下载地址为空", Toast.LENGTH_SHORT).show()
            return
        }
        // needCheckMd5 and notifyImgRes go unread here, whereas the library checks the APK's MD5
        // and uses that notification icon.
        val config = UpdateAppUtils.config
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(UpdateAppUtils.title)
            .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, config.apkSaveName)
            .setAllowedOverMetered(!config.checkWifi)
            .setNotificationVisibility(
                if (config.showNotification) DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                else DownloadManager.Request.VISIBILITY_HIDDEN
            )
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // Only the download is enqueued; the library also starts installing the APK once it
        // finishes.
        Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show()
        if (!config.force) finish()
    }
}
