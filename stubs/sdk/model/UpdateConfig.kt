// Stand-in for UpdateAppUtils' model.UpdateConfig (teprinciple UpdateAppUtils 2.x).
package model

data class UpdateConfig(
    var checkWifi: Boolean = false,
    var force: Boolean = false,
    var needCheckMd5: Boolean = false,
    var showNotification: Boolean = true,
    var notifyImgRes: Int = 0,
    var apkSaveName: String = ""
)
