/*
 * Hosts two PraiseFragment pages in a ViewPager, the TYPE_SUPPORT_ME list first and the
 * TYPE_I_SUPPORT list second, with a linear tab indicator bound to the pager. The start method
 * clears the praise counter in MessageCounter and then launches the activity. initView builds the
 * fragments, the tab titles and the navigator together.
 */
package io.sweety.chat.ui.home.home3

import android.content.Context
import android.content.Intent
import io.sweety.chat.R
import io.sweety.chat.manager.im.utils.MessageCounter
import io.sweety.chat.widgets.magicindicator.IndicatorCommonAdapter
import io.sweety.chat.widgets.magicindicator.ViewPagerHelper
import io.sweety.chat.widgets.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_praise.*
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseActivity

/**
 * 赞我的列表
 */
const val TYPE_SUPPORT_ME = 1

/**
 * 我赞的列表
 */
const val TYPE_I_SUPPORT = 2

/**
 * 赞列表
 *
 * 包括两个列表, 分别加载不同类型的列表(赞我的用户列表, 我赞的用户列表)
 */
class PraiseActivity : BaseActivity() {
    override fun init() {}

    override fun setContentLayoutRes(): Int = R.layout.activity_praise

    override fun initView() {
        initPager()
    }

    override fun initData() {}

    private fun initPager() {
        val fragments = listOf(PraiseFragment.newInstance(TYPE_SUPPORT_ME), PraiseFragment.newInstance(
            TYPE_I_SUPPORT))
        viewPager.adapter = GeneralFragmentPagerAdapter(supportFragmentManager, fragments)
        val tabAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, listOf("ta赞了我", "我赞了ta"))
        val titleNavigator = CommonNavigator(this).apply {
            setAdjustMode(true)
            setAdapter(tabAdapter.apply {
                // The offset is 12f here instead of the 16f used in FavorActivity, and the other
                // styling calls match.
                setIndicatorOffset(12f)
                    .setDefaultColor(io.sweety.chat.kotlin.support.getColor(R.color.colorListTitle))
                    .setBoldWhenSelected(true)
                    .setIndicatorColor(0xFF000000.toInt())
                    .setTextSize(17)
                    .setMinimumTextScale(0.9f)
            })
        }
        indicator.navigator = titleNavigator
        tabAdapter.setOnTabClickListener(object : IndicatorCommonAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                // Passing false skips the scroll animation, so a tap jumps straight to the page.
                viewPager.setCurrentItem(position, false)
            }
        })
        // Binding forwards the pager's page changes to the indicator, so swiping also moves the
        // tab highlight.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The praise count is cleared when the screen is opened, not when its lists finish
            // loading.
            MessageCounter.get().clearPraiseCount()
            context.startActivity(Intent(context, PraiseActivity::class.java))
        }
    }

}
