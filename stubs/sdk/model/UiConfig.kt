// Stand-in for UpdateAppUtils' model.UiConfig (teprinciple UpdateAppUtils 2.x): the stand-in always
// draws the dialog from customLayoutId.
package model

data class UiConfig(var uiType: String = "PLENTIFUL", var customLayoutId: Int = 0)
