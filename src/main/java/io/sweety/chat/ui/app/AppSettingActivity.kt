/*
 * Drives the app settings screen together with AppSettingPresenter. initView fills in a version
 * label and disables the privacy row for non-VIP users. onClick routes taps on the about, privacy,
 * customer service, account and logout rows. Logout takes two steps: once the user confirms,
 * presenter.logout() runs, and onLogout is the view callback that clears the session and returns
 * the user to TelecomLoginActivity.
 */
package io.sweety.chat.ui.app

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.alert
import io.sweety.chat.kotlin.support.disable
import io.sweety.chat.kotlin.support.isNotVip
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.manager.UserManager
import io.sweety.chat.tools.FastClickDetector
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.account.TelecomLoginActivity
import io.sweety.chat.ui.app.components.AppContract
import io.sweety.chat.ui.app.components.AppSettingPresenter
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.base.utils.ActivityStackManager

class AppSettingActivity : BaseMvpActivity<AppContract.AppSettingView, AppSettingPresenter>(),
    AppContract.AppSettingView {
    override fun createPresenter(): AppSettingPresenter {
        return AppSettingPresenter()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvVersion).text = "1.0.2"
        if (isNotVip) {
            // Grey out and disable privacy settings for non-VIP users
            findViewById<TextView>(R.id.privacySetting).setBackgroundColor(0xFFF7F7F7.toInt())
            findViewById<TextView>(R.id.privacySetting).disable()
        }
    }

    /**
     * A public method that takes a View has the signature that android:onClick attributes in a
     * layout bind to.
     */
    fun onClick(view: View) {
        // All of the dispatch sits inside the callback passed to FastClickDetector.detect, so a
        // tap only has an effect when detect invokes that callback.
        FastClickDetector.detect(object : Callback {
            override fun callback() {
                // An id that is not listed falls through the when and does nothing.
                when (view.id) {
                    R.id.about -> AboutUsActivity.start(context)
                    R.id.privacySetting -> {
                        PrivacySettingActivity.start(context)
                    }
                    // PageGuider needs the activity, so the this is qualified; inside the
                    // anonymous Callback, a bare this would refer to the Callback.
                    R.id.serviceSupport -> PageGuider.customerService(this@AppSettingActivity)
                    R.id.accountSet -> DestroyAccountActivity.start(context)
                    R.id.exitLogin -> {
                        // presenter.logout is passed as confirm, so it runs only after this
                        // confirmation is accepted.
                        alert(this@AppSettingActivity, content = "确认退出登录?", confirm = {
                            presenter.logout()
                        })
                    }
                }
            }
        })
    }

    override fun onLogout() {
        // The other activities are closed first, and this one stays alive so its context can still
        // start the login screen. finish() then removes it last.
        ActivityStackManager.closeAllActivitiesExceptClass(AppSettingActivity::class.java)
        UserManager.get().logout()
        TelecomLoginActivity.start(context)
        finish()
    }

    override fun initData() {
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_app_setting
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AppSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
