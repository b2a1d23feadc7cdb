/*
 * Hosts three list pages in a pager with a tab strip. The first is a nearby list; the other two
 * are discovery lists created with the arguments "2" and "3". Tab taps jump to a page without
 * animation, and the indicator follows pager swipes. The city button forwards to whichever page is
 * current. The presenter is a plain BasePresenter, and initData and lazyLoad do nothing here.
 */
package io.sweety.chat.ui.home

import io.sweety.chat.R
import io.sweety.chat.kotlin.support.getColor
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.tools.interfaces.StatusBarModeProvider
import io.sweety.chat.ui.home.components.contract.HomeContract
import io.sweety.chat.ui.home.home1.DiscoveryFragment
import io.sweety.chat.ui.home.home1.NearbyFragment
import io.sweety.chat.ui.user.components.BaseHome1Fragment
import io.sweety.chat.widgets.magicindicator.IndicatorCommonAdapter
import io.sweety.chat.widgets.magicindicator.ViewPagerHelper
import io.sweety.chat.widgets.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.fragment_home1.*
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.base.mvp.BasePresenter

/**
 * 首页: 附近, 发现, VIP 三个列表, 右上角选择城市
 */
class Home1Fragment : BaseMvpFragment<HomeContract.Home1View, BasePresenter<HomeContract.Home1View>>(), HomeContract.Home1View,
    StatusBarModeProvider {

    /**
     * Built lazily once; its order must match the three tab titles, because the tab index, pager
     * position and list index are the same number.
     */
    private val fragments: List<BaseHome1Fragment<*, *>> by lazy {
        listOf(NearbyFragment.newInstance(), DiscoveryFragment.newInstance("2"), DiscoveryFragment.newInstance("3"))
    }

    override fun isLightMode() = true

    override fun createPresenter() = BasePresenter<HomeContract.Home1View>()

    override fun setLayoutResource() = R.layout.fragment_home1

    override fun initView() {
        // With as many offscreen pages as there are lists, all three stay alive, so switching tabs
        // does not recreate them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, fragments)
        val navigatorAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, listOf("附近", "发现", "VIP"))
        navigatorAdapter.setIndicatorOffset(10f)
            .setDefaultColor(getColor(R.color.colorListTitle))
            .setBoldWhenSelected(true)
            .setSelectedColor(0xFF000000.toInt())
            .setIndicatorColor(0xFF000000.toInt())
            .setTextSize(18)
            .setMinimumTextScale(0.9f)
        navigatorAdapter.setOnTabClickListener { viewPager.setCurrentItem(it, false) }
        val navigator = CommonNavigator(context)
        navigator.isAdjustMode = false
        navigator.adapter = navigatorAdapter
        indicator.navigator = navigator
        ViewPagerHelper.bind(indicator, viewPager)
        // currentItem indexes fragments directly, e.g. page 1 calls onChooseCity on the first
        // discovery list.
        chooseCity.onClick { fragments[viewPager.currentItem].onChooseCity() }
    }

    override fun initData() {}

    override fun lazyLoad() {}
}
