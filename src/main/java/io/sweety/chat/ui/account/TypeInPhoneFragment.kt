/*
 * First step of phone login. It reads the typed number, checks its format, hides the keyboard and
 * asks the presenter to send a captcha. On success it passes the number to the host activity's
 * onMessageSent, which adds the verify step. The title bar's left button forwards to the
 * activity's back press, and a help menu item opens the login help page. The number field is
 * enabled and focused with the keyboard shown in initData. It is disabled in onPause and enabled
 * again in onResume.
 */
package io.sweety.chat.ui.account

import android.view.View

import io.sweety.chat.R
import io.sweety.chat.kotlin.support.disable
import io.sweety.chat.kotlin.support.enable
import io.sweety.chat.kotlin.support.fastClickDetect
import io.sweety.chat.kotlin.support.isPhoneNumber
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.account.components.AccountContract
import io.sweety.chat.ui.account.components.TypeInPhonePresenter

import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.KeyBoardUtils
import org.torletor.core.widgets.SuperEditText
import org.torletor.core.widgets.SuperTextView
import org.torletor.core.widgets.titlebar.ButtonHandler
import org.torletor.core.widgets.titlebar.TitleBar
import org.torletor.core.widgets.titlebar.TitleMenuItem

class TypeInPhoneFragment : BaseMvpFragment<AccountContract.TypeInPhoneView, TypeInPhonePresenter>(),
    AccountContract.TypeInPhoneView {

    companion object {
        @JvmStatic
        fun newInstance(): TypeInPhoneFragment {
            return TypeInPhoneFragment()
        }
    }

    override fun createPresenter() = TypeInPhonePresenter()

    override fun setLayoutResource(): Int {
        return R.layout.fragment_type_in_phone
    }

    override fun initView() {
        requireView().findViewById<TitleBar>(R.id.titleBar).setButtonHandler(object : ButtonHandler {
            override fun onLeftClick(v: View) {
                // activity is null when the fragment is detached, so the tap is ignored then.
                activity?.onBackPressed()
            }
        })
        requireView().findViewById<TitleBar>(R.id.titleBar).addMenuItem(
            TitleMenuItem("帮助").apply {
                setClickCallback {
                    fastClickDetect {
                        PageGuider.loginHelp(context!!)
                    }
                }
            }
        )

        requireView().findViewById<SuperTextView>(R.id.obtainCaptcha).onClick {
            // Trimmed first, so stray spaces around a valid number don't fail the format check.
            val phoneNumber = requireView().findViewById<SuperEditText>(R.id.phoneNumber).text.toString().trim()
            if (!phoneNumber.isPhoneNumber()) {
                toast("请输入正确的手机号码")
                return@onClick
            }
            // The keyboard is hidden before the request goes out, so it no longer covers the
            // screen while the request runs.
            KeyBoardUtils.hideKeyboard(requireView().findViewById<SuperEditText>(R.id.phoneNumber))
            // The safe cast means that under any host other than PhoneLoginActivity, a successful
            // send does nothing further.
            presenter.sendCaptcha(phoneNumber, Callback {
                (activity as? PhoneLoginActivity)?.onMessageSent(phoneNumber)
            })
        }
    }

    override fun initData() {
        requireView().findViewById<SuperEditText>(R.id.phoneNumber).enable()
        requireView().findViewById<SuperEditText>(R.id.phoneNumber).requestFocus()
        KeyBoardUtils.showKeyboard(requireView().findViewById<SuperEditText>(R.id.phoneNumber))
    }

    override fun lazyLoad() {

    }

    override fun onPause() {
        super.onPause()
        // Input is blocked while paused; onResume turns it back on. initData also enables it, so
        // it works from the start.
        requireView().findViewById<SuperEditText>(R.id.phoneNumber).disable()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<SuperEditText>(R.id.phoneNumber).enable()
    }

}
