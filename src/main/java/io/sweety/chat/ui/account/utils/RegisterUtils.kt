package io.sweety.chat.ui.account.utils

import android.content.Context
import io.sweety.chat.manager.UserManager
import io.sweety.chat.ui.home.MainActivity

/**
 * End of the setup steps: the login that the login presenters held back while validateAccount
 * failed is completed with the saved token, then the main screen opens. Callers finish themselves.
 */
object RegisterUtils {
    @JvmStatic
    fun registerFinished(context: Context) {
        UserManager.get().login(UserManager.get().token)
        MainActivity.start(context)
    }
}
