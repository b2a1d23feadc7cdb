/*
 * Shows a home screen with a banner carousel above a two-page feed pager that has a tab indicator
 * and a filter label per page. lazyLoad shows the loading state and asks the presenter for
 * banners. onGetBanners fills the carousel, builds the pager and shows the content. Timeouts and
 * lost network show the error state, whose retry runs lazyLoad again. The fragments list order
 * ties each page to its tab title and filter label.
 */
package io.sweety.chat.ui.home

import android.content.Context

import com.youth.banner.indicator.CircleIndicator

import io.sweety.chat.R
import io.sweety.chat.kotlin.support.getColor
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.tools.interfaces.StatusBarModeProvider
import io.sweety.chat.ui.home.components.contract.HomeContract
import io.sweety.chat.ui.home.components.presenter.Home2Presenter
import io.sweety.chat.ui.home.home2.FeedListFragment
import io.sweety.chat.ui.home.home2.adapters.FeedBannerAdapter
import io.sweety.chat.ui.home.home2.beans.Banner
import io.sweety.chat.ui.home.home2.beans.FeedPageParam
import io.sweety.chat.widgets.magicindicator.IndicatorCommonAdapter
import io.sweety.chat.widgets.magicindicator.ViewPagerHelper
import io.sweety.chat.widgets.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlinx.android.synthetic.main.fragment_home2.*

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpFragment

class Home2Fragment : BaseMvpFragment<HomeContract.Home2View, Home2Presenter>(), HomeContract.Home2View, StatusBarModeProvider {

    override fun isLightMode() = true

    override fun createPresenter() = Home2Presenter()

    override fun setLayoutResource() = R.layout.fragment_home2

    private val fragments = mutableListOf<FeedListFragment>()
    private val banners = mutableListOf<Banner>()
    /**
     * Lazy so the adapter wraps the same banners list that onGetBanners fills before calling
     * notifyDataSetChanged.
     */
    private val bannerAdapter by lazy { FeedBannerAdapter(banners) }

    override fun initData() {

    }

    override fun initView() {
        // 轮播
        banner.setIndicator(CircleIndicator(context))
        (banner as com.youth.banner.Banner<Banner, FeedBannerAdapter>).setAdapter(bannerAdapter)
        // Binds the carousel to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this)

        stateLayout.setOnTryAgainListener {
            lazyLoad()
        }
    }

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        presenter.getBanners()
    }

    override fun onGetBanners(banners: List<Banner>) {
        // Appends rather than replaces, so a second delivery would add to the banners already
        // shown.
        this.banners.addAll(banners)
        bannerAdapter.notifyDataSetChanged()


        // 刷新
        setupPager()
        stateLayout.showContentLayout()
    }

    private fun setupPager() {
        // Reads the list size before the two pages below are added.
        viewPager.offscreenPageLimit = fragments.size
        // Index 0 is the all feed and index 1 the nearby feed; the filter labels and tab titles
        // rely on this order.
        fragments.add(FeedListFragment.newInstance(FeedPageParam.browseAll()))
        fragments.add(FeedListFragment.newInstance(FeedPageParam.browseNearBy()))
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, fragments)

        // 筛选条件
        filter1.onClick { fragments[0].showFilter() }
        filter2.onClick { fragments[1].showFilter() }

        val navigator = CommonNavigator(context)
        navigator.isAdjustMode = false
        // Titles must match the fragments order so a tab position maps to the right page.
        val navigatorAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, listOf("全部", "附近"))
        // opaque black for the selected tab text and the indicator line
        val selectedColor = 0xFF000000.toInt()
        navigatorAdapter.setIndicatorOffset(10f)
                .setDefaultColor(getColor(R.color.colorListTitle))
                .setBoldWhenSelected(true)
                .setSelectedColor(selectedColor)
                .setIndicatorColor(selectedColor)
                .setTextSize(18)
                .setMinimumTextScale(0.9f)
        navigator.adapter = navigatorAdapter
        indicator.navigator = navigator
        // Passing false jumps straight to the page without the slide animation.
        navigatorAdapter.setOnTabClickListener { position ->
            viewPager.setCurrentItem(position, false)
        }
        // Keeps the indicator in step when the user swipes the pager.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    fun setFilterText(fragment: FeedListFragment, text: String) {
        // indexOf returns -1 for a fragment not in the list, so such a fragment also updates
        // filter2.
        if (fragments.indexOf(fragment) == 0) {
            filter1.text = text
        } else {
            filter2.text = text
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onTimeout() {
        super.onTimeout()
        // The error layout offers a retry, which reruns lazyLoad.
        stateLayout.showErrorLayout()
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        stateLayout.showErrorLayout()
    }
}
