/*
 * Hosts two FavorFragment pages in a ViewPager, the TYPE_I_LIKE list first and the TYPE_LIKE_ME
 * list second, with a linear tab indicator kept in step with the pager. The start method clears
 * the like counter in MessageCounter before launching the activity. initView then builds the
 * fragments, the tab titles and the navigator in one pass.
 */
package io.sweety.chat.ui.home.home3

import android.content.Context
import android.content.Intent
import io.sweety.chat.R
import io.sweety.chat.manager.im.utils.MessageCounter
import io.sweety.chat.widgets.magicindicator.IndicatorCommonAdapter
import io.sweety.chat.widgets.magicindicator.ViewPagerHelper
import io.sweety.chat.widgets.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_favor.*
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseActivity

/**
 * 我喜欢列表
 */
const val TYPE_I_LIKE = 1

/**
 * 喜欢我列表
 */
const val TYPE_LIKE_ME = 2

class FavorActivity : BaseActivity() {
    override fun init() {}

    override fun setContentLayoutRes(): Int = R.layout.activity_favor

    override fun initView() = initPager()

    override fun initData() {}

    private fun initPager() {
        // Page order has to match the tab titles below, because tab positions index the pages
        // directly: index 0 is the I-like list and index 1 is the like-me list.
        val fragments = listOf(FavorFragment.newInstance(TYPE_I_LIKE), FavorFragment.newInstance(TYPE_LIKE_ME))
        viewPager.adapter = GeneralFragmentPagerAdapter(supportFragmentManager, fragments)
        val tabAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, listOf("我喜欢", "喜欢我"))
        val titleNavigator = CommonNavigator(this).apply {
            setAdjustMode(true)
            setAdapter(tabAdapter.apply {
                // The indicator offset is 16f here and 12f in PraiseActivity; the rest of the tab
                // styling is the same.
                setIndicatorOffset(16f)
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
            // The like count is cleared when the screen is opened, not when its lists finish
            // loading.
            MessageCounter.get().clearLikeCount()
            context.startActivity(Intent(context, FavorActivity::class.java))
        }

    }

}
