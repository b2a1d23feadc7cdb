/*
 * Bottom-tab home screen that swaps four pages inside one container. selectTab hides the current
 * page and shows the chosen one in a single committed transaction, creating the page on first use.
 * It then recolors the tab labels, applies the page's status-bar mode and tells the plugin.
 * initData injects the plugin before selecting the first tab, so the first change already reaches
 * it.
 */
package io.sweety.chat.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.tools.interfaces.StatusBarModeProvider
import io.sweety.chat.tools.interfaces.StatusBarOwner
import io.sweety.chat.ui.home.components.contract.HomeContract
import io.sweety.chat.ui.plugin.H5ActivityPlugin
import kotlinx.android.synthetic.main.activity_main.*
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.base.mvp.BasePresenter

/**
 * 主页: 首页, 动态, 消息, 我的 四个标签
 */
class MainActivity : BaseMvpActivity<HomeContract.MainView, BasePresenter<HomeContract.MainView>>(), HomeContract.MainView,
    StatusBarOwner {

    /**
     * 标签页首次选中时才创建, 之后只显示/隐藏, 视图一直保留
     */
    private val fragments = arrayOfNulls<Fragment>(4)
    /**
     * -1 means no tab yet; getOrNull(-1) yields null, so the first selectTab hides nothing.
     */
    private var current = -1
    private var plugin: H5ActivityPlugin? = null

    override fun createPresenter() = BasePresenter<HomeContract.MainView>()

    override fun setContentLayoutRes() = R.layout.activity_main

    override fun initView() {
        listOf(tab0, tab1, tab2, tab3).forEachIndexed { index, tab -> tab.onClick { selectTab(index) } }
    }

    override fun initData() {
        plugin = H5ActivityPlugin.inject(this)
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        // Reselecting the current tab returns early, so no transaction, recolor or plugin call
        // happens.
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.getOrNull(current)?.let { transaction.hide(it) }
        val fragment = fragments[index] ?: createTab(index).also {
            fragments[index] = it
            transaction.add(R.id.homeContainer, it)
        }
        transaction.show(fragment).commitNow()
        current = index
        listOf<TextView>(tab0, tab1, tab2, tab3).forEachIndexed { i, tab ->
            tab.setTextColor(if (i == index) 0xFF009982.toInt() else 0xFF999999.toInt())
        }
        // Every tab page must implement StatusBarModeProvider, or this cast throws.
        setStatusBarMode((fragment as StatusBarModeProvider).isLightMode)
        plugin?.onHomeTabChanged(index)
    }

    /**
     * Any index above 2 gives the fourth page, the only one made through newInstance.
     */
    private fun createTab(index: Int): Fragment = when (index) {
        0 -> Home1Fragment()
        1 -> Home2Fragment()
        2 -> Home3Fragment()
        else -> Home4Fragment.newInstance()
    }

    /**
     * 浅色标签用白色状态栏; 深色标签(我的)用透明状态栏, 内容延伸到状态栏下
     */
    override fun setStatusBarMode(isLightMode: Boolean) {
        setStatusBarStyle(if (isLightMode) Color.WHITE else Color.TRANSPARENT, isLightMode)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
