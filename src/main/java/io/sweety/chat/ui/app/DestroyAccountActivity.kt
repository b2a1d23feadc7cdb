/*
 * Runs account deletion in two steps with DestroyAccountPresenter. Tapping the destroy button
 * sends a captcha to the signed-in user's mobile number. When the presenter calls back, a dialog
 * asks the user to confirm and enter the code. The dialog passes that code to deleteAccount, and
 * its callback logs the user out locally, closes every activity and opens TelecomLoginActivity.
 */
package io.sweety.chat.ui.app

import android.content.Context
import android.content.Intent
import android.widget.TextView
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.isEmpty
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.manager.UserManager
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.account.TelecomLoginActivity
import io.sweety.chat.ui.app.components.AppContract
import io.sweety.chat.ui.app.components.DestroyAccountPresenter
import io.sweety.chat.ui.app.dialog.DestroyAccountDialog
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.base.utils.ActivityStackManager

class DestroyAccountActivity :
    BaseMvpActivity<AppContract.DestroyAccountView, DestroyAccountPresenter>(),
    AppContract.DestroyAccountView {
    override fun createPresenter(): DestroyAccountPresenter {
        return DestroyAccountPresenter()
    }

    override fun initView() {
        findViewById<TextView>(R.id.destroyAccount).onClick {
            sendCaptcha()
        }
    }

    private fun sendCaptcha(){
        val user = UserManager.get().user
        val account = user.mobile
        // A blank mobile number stops the flow here, before any request is made; the string is a
        // message handed to the isEmpty helper.
        if (account.isEmpty("手机号为空")) {
            return
        }
        presenter.sendCaptcha(account, object : Callback {
            override fun callback() {
                // The dialog opens only after the presenter calls back, so a code cannot be
                // entered before a captcha has been requested.
                verifyDialog()
            }
        })
    }

    private fun verifyDialog() {
        DestroyAccountDialog.Builder(this).setMessage("确定注销当前账户？").setCallback { dialog, code ->
            dialog.dismiss()
            presenter.deleteAccount(code, object : Callback {
                override fun callback() {
                    UserManager.get().logout()
                    // Unlike the logout in AppSettingActivity, closeAllActivities keeps no
                    // exception. The login screen is still started from this activity's context
                    // right afterwards.
                    ActivityStackManager.closeAllActivities()
                    TelecomLoginActivity.start(this@DestroyAccountActivity.context)
                }
            })

        }.show()
    }

    override fun initData() {
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_account_destroy
    }

    companion object{
        fun start(context: Context) {
            val intent = Intent(context, DestroyAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

}
