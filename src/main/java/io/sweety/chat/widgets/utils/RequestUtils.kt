/*
 * Wraps an APK link and release notes in a fixed-title update request and passes it, with set
 * download and dialog options, to UpdateAppUtils.
 */
package io.sweety.chat.widgets.utils

import android.content.Context
import io.sweety.chat.R
import io.sweety.chat.widgets.utils.bean.UploadParamBean
import kotlin.jvm.JvmStatic
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

object RequestUtils {

    @JvmStatic
    fun requestUpdateInfo(context: Context, apkUrl:String?, apkInfo:String?, isForce:Boolean) {

        // The title is always the same fixed text; apkUrl and apkInfo pass through as given, even
        // when null.
        val uploadParamBean = UploadParamBean(apkUrl,"版本更新",apkInfo)
        update(context, uploadParamBean, isForce)

    }

    const val requestStatus = 200

    private fun update(context: Context, uploadParamBean: UploadParamBean, isForce: Boolean) {

        val updateConfig =
            UpdateConfig()
        updateConfig.checkWifi = true
        updateConfig.force = isForce
        updateConfig.needCheckMd5 = true
        updateConfig.showNotification = true
        updateConfig.notifyImgRes = R.mipmap.ic_launcher
        // Naming the file from the current time in milliseconds gives each call a new file name.
        updateConfig.apkSaveName = "${System.currentTimeMillis()}.apk"
        val uiConfig =
            UiConfig(uiType = "CUSTOM", customLayoutId = R.layout.layout_update_dialog)
        uiConfig.uiType = "CUSTOM"
        // update() comes last in the chain, after the URL, texts and both configs have been set.
        UpdateAppUtils.getInstance()
            .apkUrl(uploadParamBean.apkUrl)
            .updateTitle(uploadParamBean.updateTitle)
            .updateContent(uploadParamBean.updateContent)
            .uiConfig(uiConfig)
            .updateConfig(updateConfig)
            .update()
    }
}
