/*
 * Shows the signed-in user's own profile page: a header with avatar, counts, balance, VIP state
 * and an album grid, plus an embedded feed of the user's own posts. initView connects the buttons
 * to other screens, fades the toolbar colour as the app bar collapses, and makes pull-to-refresh
 * reload both the feed and the profile. All profile text is read from the shared loggedUser.
 * forceUpdateInfo asks the presenter to fetch and then redraws through updateDisplay, while
 * onResume redraws without fetching. The fragment listens on the event bus from onAttach to
 * onDetach, so a UserInfoUpdatedEvent triggers a refetch.
 */
package io.sweety.chat.ui.home

import android.animation.ArgbEvaluator
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

import extension.visibleOrGone

import io.sweety.chat.R
import io.sweety.chat.bean.user.LoggedInUser
import io.sweety.chat.events.UserInfoUpdatedEvent
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.isVip
import io.sweety.chat.kotlin.support.loadAvatar
import io.sweety.chat.kotlin.support.loggedUser
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.registerEventBus
import io.sweety.chat.kotlin.support.setVipMark
import io.sweety.chat.kotlin.support.unregisterEventBus
import io.sweety.chat.ui.home.home4.components.Home4Contract
import io.sweety.chat.ui.home.home4.components.Home4Presenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.widgets.RoundCornerImageView
import org.torletor.core.widgets.SuperTextView

class Home4Fragment : org.torletor.core.base.mvp.BaseMvpFragment<Home4Contract.Home4View, Home4Presenter>(),
    Home4Contract.Home4View,
    io.sweety.chat.tools.interfaces.StatusBarModeProvider {
    /**
     * Kept as one instance and reused by the app bar offset listener on every scroll callback.
     */
    private  val argbEvaluator = ArgbEvaluator()
    override fun isLightMode(): Boolean {
        return false
    }

    /**
     * Lazy, so the same instance is both inserted in lazyLoad and refreshed on pull-to-refresh.
     */
    private val feedFragment: io.sweety.chat.ui.home.home2.FeedListFragment by lazy {
        val param = io.sweety.chat.ui.home.home2.beans.FeedPageParam.browseSelf()
        io.sweety.chat.ui.home.home2.FeedListFragment.newInstance(param)
    }
    override fun setLayoutResource(): Int {
        // Both layouts must contain every view id looked up in initView and updateDisplay, because
        // each lookup is dereferenced directly.
        return if (loggedUser.isFemale)  R.layout.fragment_home4_female else R.layout.fragment_home4
    }

    override fun createPresenter(): Home4Presenter {
        return Home4Presenter()
    }

    override fun initView() {
        view!!.findViewById<ImageView>(R.id.customerService).onClick { io.sweety.chat.manager.PageGuider.customerService(context!!) }
        view!!.findViewById<ImageView>(R.id.setting).onClick { io.sweety.chat.ui.app.AppSettingActivity.start(context!!) }
        view!!.findViewById<SuperTextView>(R.id.editProfile).onClick { io.sweety.chat.ui.user.EditUserProfileActivity.start(context!!) }
        // Fade the toolbar background in as the app bar collapses
        view!!.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alpha = -verticalOffset * 1f / appBarLayout.totalScrollRange
            // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
            // alpha runs from 0 to 1. For example, a range of 300 and an offset of -150 give 0.5,
            // a colour halfway between transparent 0 and the opaque colour.
            view!!.findViewById<io.sweety.chat.widgets.material.AutoFitMaterialToolbar>(R.id.toolBar).setBackgroundColor(
                argbEvaluator.evaluate(alpha, 0, 0xFF009982.toInt()) as Int
            )
        }
        view!!.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Closes the refresh header at once, without waiting for the feed or profile loads to
            // finish.
            it.closeHeaderOrFooter()
            feedFragment.refresh()
            forceUpdateInfo()
        }
        view!!.findViewById<LinearLayout>(R.id.liked).onClick {
            io.sweety.chat.ui.home.home3.FavorActivity.start(it.context)
        }
        view!!.findViewById<LinearLayout>(R.id.praised).onClick {
            io.sweety.chat.ui.home.home3.PraiseActivity.start(it.context)
        }
        view!!.findViewById<LinearLayout>(R.id.wallet).onClick { io.sweety.chat.manager.PageGuider.openWallet(context!!) }

        // The VIP purchase card is shown only to male users.
        view!!.findViewById<LinearLayout>(R.id.vipCard).visibleOrGone(loggedUser.isMale)
        view!!.findViewById<LinearLayout>(R.id.vipCard).onClick { io.sweety.chat.manager.PageGuider.buyVip(context!!) }

        view!!.findViewById<ImageView>(R.id.shareApp).setImageResource(
            if (loggedUser.isFemale) 
                R.mipmap.img_promotion_ad
            else
                R.mipmap.img_promotion_ad_male
        )
        view!!.findViewById<ImageView>(R.id.shareApp).onClick {
            io.sweety.chat.manager.PageGuider.shareToEarn(context!!)
        }

        view!!.findViewById<ImageView>(R.id.addToAlbum).onClick {
            io.sweety.chat.ui.user.AlbumManagementActivity.start(context!!)
        }
        // Reading albumAdapter here creates it through its lazy initializer, even though it is
        // declared further down.
        view!!.findViewById<RecyclerView>(R.id.albumList).adapter = albumAdapter
        view!!.findViewById<RecyclerView>(R.id.albumList).layoutManager = GridLayoutManager(context, 5)
        // The span count passed here must match the 5 columns of the GridLayoutManager above, or
        // the spacing falls out of line.
        view!!.findViewById<RecyclerView>(R.id.albumList).addItemDecoration(
            io.sweety.chat.tools.recylcerview.GridSpacingDecoration(
                5,
                dip2px(8f), false
            )
        )
    }

    /**
     * Created once, and its data is replaced on each updateDisplay.
     */
    private val albumAdapter: io.sweety.chat.ui.user.adapters.UserInfoAlbumAdapter by lazy {
        io.sweety.chat.ui.user.adapters.UserInfoAlbumAdapter(
            io.sweety.chat.ui.user.adapters.UserInfoAlbumAdapter.PAGE_USER_CENTER
        )
    }

    override fun initData() {
        forceUpdateInfo()
    }

    override fun lazyLoad() {
        // Puts the feed into the container through childFragmentManager, and only when the base
        // class calls lazyLoad.
        childFragmentManager.beginTransaction().replace(org.torletor.core.R.id.container, feedFragment).commit()
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the current loggedUser without a network call, so changes made while this
        // page was paused appear.
        updateDisplay()
    }

    private fun forceUpdateInfo() {
        // The callback ignores its user argument, and updateDisplay reads loggedUser instead.
        presenter.getMyInfo(object : io.sweety.chat.tools.interfaces.Callback1<LoggedInUser> {
            override fun callback(user: LoggedInUser) {
                updateDisplay()
            }
        })
    }

    /**
     * Uses view!!, so it must only run while the fragment's view exists.
     */
    private fun updateDisplay() {
        view!!.findViewById<RoundCornerImageView>(R.id.avatar).loadAvatar(loggedUser.avatar)
        view!!.findViewById<TextView>(R.id.nickname).text = loggedUser.nickname
        view!!.findViewById<TextView>(R.id.signature).text = loggedUser.signatureForDisplay

        // Adds the "岁" suffix to the number and hides the label when age is 0 or less.
        view!!.findViewById<SuperTextView>(R.id.age).text = loggedUser.age.toString() + "岁"
        view!!.findViewById<SuperTextView>(R.id.age).visibleOrGone(loggedUser.age > 0)
        view!!.findViewById<SuperTextView>(R.id.city).text = loggedUser.cityName
        // Hidden only when cityName is null, so an empty string still shows an empty label. The
        // job label below follows the same rule.
        view!!.findViewById<SuperTextView>(R.id.city).visibleOrGone(loggedUser.cityName != null)
        view!!.findViewById<SuperTextView>(R.id.job).text = loggedUser.job
        view!!.findViewById<SuperTextView>(R.id.job).visibleOrGone(loggedUser.job != null)

        view!!.findViewById<TextView>(R.id.countOfLike).text = loggedUser.likeCount.toString()
        view!!.findViewById<TextView>(R.id.countOfPraise).text = loggedUser.supportCount.toString()
        view!!.findViewById<TextView>(R.id.balance).text = loggedUser.integral
        albumAdapter.setData(loggedUser.photos)
        // The album list and the empty tip are mutually exclusive, decided by the adapter's count
        // after setData.
        view!!.findViewById<RecyclerView>(R.id.albumList).visibleOrGone(albumAdapter.itemCount > 0)
        view!!.findViewById<TextView>(R.id.albumEmptyTips).visibleOrGone(albumAdapter.itemCount == 0)

        view!!.findViewById<TextView>(R.id.nickname).setVipMark(
            isVip(),
            loggedUser.isFemale
        )
        // When vipEndTime is null the label is set to an empty string rather than hidden.
        view!!.findViewById<TextView>(R.id.expireTime).text = if (loggedUser.vipEndTime == null) "" else ("到期时间: ${loggedUser.vipEndTime}")
    }



    /**
     * Delivered on the main thread, so the fetch and the later view updates start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoUpdatedEvent) {
        forceUpdateInfo()
    }

    companion object {
        @JvmStatic
        fun newInstance(): Home4Fragment {
            // The arguments bundle is empty, because the fragment reads all its state from
            // loggedUser.
            val fragment = Home4Fragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here and unregistered in onDetach, so events arrive for the whole time the
        // fragment is attached.
        registerEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus(this)
    }

}
