/*
 * Runs the phone-number login flow inside one container. It shows the number-entry fragment first.
 * Once a captcha message is sent, it stacks the captcha check fragment on top with a back-stack
 * entry, so Back returns to number entry.
 */
package io.sweety.chat.ui.account

import android.content.Context
import android.content.Intent

import org.torletor.core.R
import org.torletor.core.base.BaseActivity
import org.torletor.core.base.utils.ActivityStackManager

class PhoneLoginActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneLoginActivity::class.java))
        }
    }

    override fun setContentLayoutRes() = io.sweety.chat.R.layout.activity_phone_login

    override fun init() {

    }

    override fun initView() {
        // Adding here without this check would put a second number-entry fragment over the one the
        // fragment manager put back.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) return // restored after recreation
        supportFragmentManager.beginTransaction()
            .add(R.id.container, TypeInPhoneFragment.newInstance())
            .commit()
    }

    override fun initData() {

    }

    /**
     * Called by the number-entry fragment after the captcha request succeeds. The telecom login
     * screen is closed through the stack manager before the verify step is shown.
     */
    fun onMessageSent(phone: String) {
        ActivityStackManager.closeSpecificActivity(false, TelecomLoginActivity::class.java)
        supportFragmentManager.beginTransaction()
            .add(R.id.container, VerifyCaptchaFragment.newInstance(phone))
            .addToBackStack(null)
            .commit()
    }

}
