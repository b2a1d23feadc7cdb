/*
 * Fetches the server config first. A logged-out user then goes to carrier login; for a logged-in
 * user, user info is requested and the main screen opens. Timeouts and network loss show a retry
 * alert that fetches the config again.
 */
package io.sweety.chat.ui.home

import io.sweety.chat.R
import io.sweety.chat.kotlin.support.alert
import io.sweety.chat.manager.UserManager
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.account.TelecomLoginActivity
import io.sweety.chat.ui.home.components.SplashPresenter
import io.sweety.chat.ui.home.components.SplashView
import org.torletor.core.base.mvp.BaseMvpActivity

/**
 * 启动页: 先获取配置, 再进入登录页或主页
 */
class SplashActivity : BaseMvpActivity<SplashView, SplashPresenter>(), SplashView {

    /**
     * 已请求用户信息; 账号校验未通过时校验会打开资料设置页, 启动页随之结束
     */
    private var userRequested = false

    override fun createPresenter() = SplashPresenter()

    override fun setContentLayoutRes() = R.layout.activity_splash

    override fun initView() {}

    override fun initData() {
        presenter.getServerConfig(false)
    }

    override fun onDataSetPrepared() {
        if (!UserManager.get().isLogin) {
            TelecomLoginActivity.start(this)
            finish()
            return
        }
        // Set before the request so onStop finishes this screen once another screen covers it.
        userRequested = true
        presenter.getUserInfo(Callback1 {
            MainActivity.start(this)
            finish()
        })
    }

    override fun onStop() {
        super.onStop()
        if (userRequested) finish()
    }

    override fun onTimeout() = showRetry()

    override fun onNoNetwork() = showRetry()

    /**
     * The loading indicator is hidden first so it does not stay over the retry prompt.
     */
    private fun showRetry() {
        hideLoading()
        alert(this, null, "网络连接失败, 请检查网络后重试", "重试") {
            presenter.getServerConfig(true)
        }
    }
}
