/*
 * Collects a four-digit captcha for a phone number passed in the fragment arguments, then logs in
 * through the presenter. The keyboard input and backspace callbacks both change the shared `input`
 * list and redraw the four digit slots after each change. Reaching the fourth digit starts the
 * login. A failed login clears the digits so the user can type again. A successful login opens the
 * main screen and finishes the host activity. The resend button restarts a 60-second countdown
 * once the presenter's `sendCaptcha` callback fires.
 */
package io.sweety.chat.ui.account

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import io.sweety.chat.R
import io.sweety.chat.kotlin.support.fastClickDetect
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.account.components.AccountContract
import io.sweety.chat.ui.account.components.VerifyCaptchaPresenter
import io.sweety.chat.ui.account.utils.BackspaceCallback
import io.sweety.chat.ui.account.utils.NumericKeyboard
import io.sweety.chat.ui.account.utils.UserInputCallback
import io.sweety.chat.ui.home.MainActivity
import io.sweety.chat.widgets.CountdownTextView

import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.widgets.titlebar.ButtonHandler
import org.torletor.core.widgets.titlebar.TitleBar
import org.torletor.core.widgets.titlebar.TitleMenuItem

class VerifyCaptchaFragment
    : BaseMvpFragment<AccountContract.VerifyCaptchaView, VerifyCaptchaPresenter>(),
    AccountContract.VerifyCaptchaView {

    companion object {
        @JvmStatic
        fun newInstance(phone: String): VerifyCaptchaFragment = VerifyCaptchaFragment().apply {
            // This key must match the one read back in `init`.
            arguments = Bundle().apply { putString("io.sweety.chat.ARGUMENT.NUMBER", phone) }
        }
    }

    // Set only in `init` from the arguments, so the fragment must be created through
    // `newInstance`; otherwise reading `phone` throws `UninitializedPropertyAccessException`.
    private lateinit var phone: String

    // Entered digits in typing order, never more than four, shared by the keyboard callbacks,
    // `updateCaptchaDisplay` and `verifyCaptcha`.
    private val input: MutableList<String> = mutableListOf()

    override fun init() {
        super.init()

        arguments?.let { args ->
            phone = args.getString("io.sweety.chat.ARGUMENT.NUMBER")!!
        }
    }

    override fun createPresenter(): VerifyCaptchaPresenter = VerifyCaptchaPresenter()

    override fun setLayoutResource(): Int = R.layout.fragment_verify_captcha

    override fun initView() {
        requireView().findViewById<TextView>(R.id.phoneNumber).text = "+86 $phone"
        requireView().findViewById<TitleBar>(R.id.titleBar).setButtonHandler(object : ButtonHandler {
            override fun onLeftClick(view: View) {
                activity?.onBackPressed()
            }
        })
        requireView().findViewById<TitleBar>(R.id.titleBar).addMenuItem(TitleMenuItem("帮助").apply {
            setClickCallback(object : TitleMenuItem.ClickCallback {
                override fun onClick() {
                    fastClickDetect { PageGuider.loginHelp(context!!) }
                }
            })
        })

        requireView().findViewById<LinearLayout>(R.id.captchaContainer).onClick {
            requireView().findViewById<NumericKeyboard>(R.id.keyboard).showKeyboard()
        }

        requireView().findViewById<NumericKeyboard>(R.id.keyboard).setUserInputCallback(object :
            UserInputCallback {
            override fun onUserInput(digit: String) {
                // Ignores further key presses once four digits are held, so the captcha cannot
                // change while a login request is pending.
                if (input.size == 4) {
                    return
                }

                input.add(digit)
                updateCaptchaDisplay()

                // Fires only when this press brings the count from three to four, so each complete
                // entry triggers a single login.
                if (input.size == 4) {
                    // verify captcha
                    verifyCaptcha()
                }
            }
        })

        requireView().findViewById<NumericKeyboard>(R.id.keyboard)
            .setBackspaceCallback(object : BackspaceCallback {
                override fun onBackspace() {
                    // Backspace on an empty entry is a no-op rather than an index error.
                    if (input.isEmpty()) {
                        return
                    }

                    input.removeAt(input.size - 1)
                    updateCaptchaDisplay()
                }
            })

        // The countdown starts as soon as the view is set up, without a send request.
        requireView().findViewById<CountdownTextView>(R.id.sendCaptcha).startCountdown(60)
        requireView().findViewById<CountdownTextView>(R.id.sendCaptcha).onClick {
            presenter.sendCaptcha(phone, object : Callback {
                override fun callback() {
                    requireView().findViewById<CountdownTextView>(R.id.sendCaptcha).startCountdown(60)
                }
            })
        }
    }

    // Rewrites all four slots from `input`: a slot shows its digit if one exists and is blanked
    // otherwise, e.g. input [7, 3] shows 7 and 3 in slots 0 and 1 and clears slots 2 and 3.
    // Children that are not `TextView`s are skipped by the safe cast.
    private fun updateCaptchaDisplay() {
        (0 until 4).forEach { index ->
            val view = requireView().findViewById<LinearLayout>(R.id.captchaContainer)
                .getChildAt(index) as? TextView
            if (index < input.size) {
                view?.text = input[index]
            } else {
                view?.text = null
            }
        }
    }

    override fun initData() {

    }

    override fun lazyLoad() = Unit

    private fun verifyCaptcha() {
        // Joins the four digits with an identity converter.
        val captcha = ArrayUtils.toString(input, null, object : ContentConverter<String, String> {
            override fun convert(t: String?): String? = t
        })

        presenter.login(phone, captcha, object : Callback1<Boolean> {
            override fun callback(success: Boolean) {
                if (success) {
                    MainActivity.start(requireContext())
                    activity?.finish()
                } else {
                    // Emptying the list reopens the four-digit guard in `onUserInput` so a new
                    // code can be entered.
                    input.clear()
                    updateCaptchaDisplay()
                }
            }
        })
    }
}
