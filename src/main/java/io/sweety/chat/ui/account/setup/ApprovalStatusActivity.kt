/*
 * Shows the account's approval status and routes the user onward based on it. Both first load and
 * pull-to-refresh call getData, which asks the presenter for the logged-in user and branches on
 * its numeric status. The outcomes are: finish registration and close, show a pending message, or
 * show the failure reason with a resubmit button. With back disabled, the screen is left only by
 * approval or by the resubmit path.
 */
package io.sweety.chat.ui.account.setup

import android.content.Context
import android.content.Intent
import io.sweety.chat.R
import io.sweety.chat.bean.user.LoggedInUser
import io.sweety.chat.kotlin.support.gone
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.visible
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.account.components.AccountContract
import io.sweety.chat.ui.account.components.ApprovalStatusPresenter
import io.sweety.chat.ui.account.utils.RegisterUtils
import kotlinx.android.synthetic.main.activity_approval_status.*
import org.torletor.core.base.mvp.BaseMvpActivity

class ApprovalStatusActivity :
    BaseMvpActivity<AccountContract.ApprovalStatusView, ApprovalStatusPresenter>(),
    AccountContract.ApprovalStatusView {
    override fun createPresenter(): ApprovalStatusPresenter = ApprovalStatusPresenter()
    override fun setContentLayoutRes(): Int = R.layout.activity_approval_status

    override fun initView() {
        refreshLayout.setOnRefreshListener {
            // The refresh header closes at once rather than when the request returns, so the
            // spinner does not reflect the fetch.
            it.closeHeaderOrFooter()
            getData()
        }
        recommit.onClick {
            CompleteBasicInfoActivity.start(this)
            // Finishing removes this screen from the stack, so it is not shown again after the
            // info screen.
            finish()
        }
    }

    override fun initData() {
        getData()
    }

    private fun getData() {
        presenter.getUserInfo(object : Callback1<LoggedInUser> {
            override fun callback(user: LoggedInUser) {
                when (user.status) {
                    1 -> {
                        //审核通过
                        RegisterUtils.registerFinished(this@ApprovalStatusActivity)
                        finish()
                    }
                    2 -> {
                        //审核中
                        status.text = "审核中"
                        reason.text = "您的资料正在审核中，审核成功后才能进行app里操作"
                        recommit.gone()
                    }
                    4 -> {
                        //审核失败
                        status.text = "审核失败"
                        // The failure remark comes from a second asynchronous request, so the
                        // reason text updates after the status text. A null result leaves the
                        // reason empty.
                        presenter.getMyAuditFailRemark(object : Callback1<String> {
                            override fun callback(result: String?) {
                                reason.text = result
                            }
                        })
                        recommit.visible()
                    }
                    else -> {
                        //其他未知状态
                        status.text = "AccountStatus is ${user.status}"
                        reason.text = "UNKNOWN ACCOUNT STATUS"
                        recommit.gone()
                    }
                }
            }
        })
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ApprovalStatusActivity::class.java))
        }
    }
}
