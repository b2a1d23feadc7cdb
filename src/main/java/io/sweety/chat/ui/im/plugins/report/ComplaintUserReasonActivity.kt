/*
 * Lets the user pick a report reason from a radio group and submits it for the user id passed to
 * start. start puts the id into the intent. The submit click reads the checked button's text and
 * refuses to go on without one. After a successful report it shows a toast and closes.
 */
package io.sweety.chat.ui.im.plugins.report

import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.user.tools.UserExecutor
import kotlinx.android.synthetic.main.activity_complaint_user_reason.*
import org.torletor.core.base.BaseActivity

/**
 * 举报用户: 选择举报原因后提交
 */
class ComplaintUserReasonActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, userId: String) {
            context.startActivity(Intent(context, ComplaintUserReasonActivity::class.java).putExtra("userId", userId))
        }
    }

    override fun setContentLayoutRes() = R.layout.activity_complaint_user_reason

    override fun init() {

    }

    override fun initView() {
        tvSubmit.onClick {
            // checkedRadioButtonId is -1 when nothing is selected; findViewById then returns null,
            // so reason is null.
            val reason = findViewById<RadioButton>(reasonGroup.checkedRadioButtonId)?.text?.toString()
            if (reason == null) {
                toast("请选择举报原因")
                return@onClick
            }
            // The button's visible text itself is sent as the reason.
            UserExecutor.get().reportUser(this, intent.getStringExtra("userId"), reason, Callback {
                toast("举报成功")
                finish()
            })
        }
    }

    override fun initData() {

    }
}
