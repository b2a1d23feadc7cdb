/*
 * Main login screen with two routes: one-step carrier login, or a switch to phone-number login.
 * Both are blocked until the agreement checkbox is ticked. Carrier login starts with the helper's
 * authorize call. onAuthorized takes a verify id and token and passes them to the presenter. If
 * that succeeds, MainActivity opens and this screen finishes. Separately, initData asks the
 * presenter for user avatars and fills the photo wall with them.
 */
package io.sweety.chat.ui.account

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import io.sweety.chat.R
import io.sweety.chat.bean.user.BaseUser
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.shake
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.tools.AndroidBug5497Workaround
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.account.components.AccountContract
import io.sweety.chat.ui.account.components.TelecomLoginPresenter
import io.sweety.chat.ui.account.utils.PhotoWallHelper
import io.sweety.chat.ui.account.utils.TelecomLoginHelper
import io.sweety.chat.ui.account.widgets.NoEventRecyclerView
import io.sweety.chat.ui.home.MainActivity

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.SuperTextView

class TelecomLoginActivity : BaseMvpActivity<AccountContract.TelecomLoginView, TelecomLoginPresenter>(),
    AccountContract.TelecomLoginView {
    /**
     * Lazy, so the helper is built on the first carrier login attempt and not when the activity is
     * created.
     */
    private val loginHelper by lazy {
        TelecomLoginHelper(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TelecomLoginActivity::class.java))
        }
    }

    override fun init() {
        super.init()
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun createPresenter() = TelecomLoginPresenter()

    override fun setContentLayoutRes() = R.layout.activity_telecom_login

    override fun initView() {
        findViewById<SuperTextView>(R.id.telecomLogin).onClick {
            startTelecomLogin()
        }

        findViewById<SuperTextView>(R.id.phoneLogin).onClick {
            if (!isAgreedWithAgreement()) return@onClick
            PhoneLoginActivity.start(this)
        }

        findViewById<TextView>(R.id.userAgreement).onClick {
            PageGuider.userAgreement(this)
        }

        findViewById<TextView>(R.id.privacyPolicy).onClick {
            PageGuider.privacyPolicy(this)
        }

        photoWallHelper = PhotoWallHelper(this, findViewById<NoEventRecyclerView>(R.id.recyclerView))
    }

    /**
     * Set in initView. The avatar callback in initData reads it, so an avatar result that arrives
     * before initView has run would find it uninitialized.
     */
    private lateinit var photoWallHelper: PhotoWallHelper

    override fun initData() {
        // The avatar list is handed to the photo wall as-is; an empty list goes through unchanged.
        presenter.getIndexUserAvatars(Callback1<List<BaseUser>> {
            photoWallHelper.setData(it)
        })
    }

    override fun setupStatusBarStyle() {
        setStatusBarStyle(0, false)
    }

    /**
     * The agreement check comes first, so authorize is never reached while the checkbox is
     * unticked.
     */
    private fun startTelecomLogin() {
        if (!isAgreedWithAgreement()) return
        loginHelper.authorize()
    }

    /**
     * Runs the server login with the verify id and token from authorization. Only the success
     * callback is given here, so this code does nothing more when login fails.
     */
    fun onAuthorized(verifyId: String, token: String) {
        presenter.telecomLogin(verifyId, token, Callback {
            MainActivity.start(context!!)
            // Finishing removes the login screen, so Back from the main screen does not return to
            // it.
            finish()
        })
    }

    /**
     * Shared by both login buttons. When the box is unticked, it shows a toast, shakes the
     * agreement row and returns false, so the caller stops. Otherwise it returns true with no side
     * effect.
     */
    private fun isAgreedWithAgreement(): Boolean {
        if (!findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked) {
            toast("请仔细阅读并同意协议")
            findViewById<LinearLayout>(R.id.agreementContainer).shake(0.03f, 400L)
            return false
        }
        return true
    }

}
