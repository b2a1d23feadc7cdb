/*
 * Shows another user's profile page: a collapsing header with avatar, name and details, plus two
 * swipeable tabs for an info panel and that user's feed. init reads the user id from the arguments
 * and registers for events, initView wires the toolbar fade and the buttons, and initData asks the
 * presenter for the profile and builds the pager. The presenter answers through onGetUserInfo,
 * which caches the profile that the button handlers depend on. Pull-to-refresh, returning from
 * chat and UnlockWeChatEvent all funnel into refresh.
 */
package io.sweety.chat.ui.user

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import extension.visibleOrGone
import io.sweety.chat.R
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.events.UnlockWeChatEvent
import io.sweety.chat.kotlin.support.gone
import io.sweety.chat.kotlin.support.loadAvatar
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.registerEventBus
import io.sweety.chat.kotlin.support.setVipMark
import io.sweety.chat.kotlin.support.unregisterEventBus
import io.sweety.chat.kotlin.support.visible
import io.sweety.chat.manager.im.ConversationManager
import io.sweety.chat.tools.Colors
import io.sweety.chat.tools.interfaces.StatusBarModeProvider
import io.sweety.chat.ui.home.home2.FeedListFragment
import io.sweety.chat.ui.home.home2.beans.FeedPageParam
import io.sweety.chat.ui.im.plugins.report.ComplaintUserReasonActivity
import io.sweety.chat.ui.user.components.UserContract
import io.sweety.chat.ui.user.components.UserPreviewPresenter
import io.sweety.chat.ui.user.tools.UserHelper
import io.sweety.chat.widgets.magicindicator.IndicatorCommonAdapter
import io.sweety.chat.widgets.magicindicator.ViewPagerHelper
import io.sweety.chat.widgets.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.fragment_user_preview.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.ViewHelper
import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog
import org.torletor.core.widgets.bottomdialog.MenuBean

class UserPreviewFragment : BaseMvpFragment<UserContract.UserPreviewView, UserPreviewPresenter>(), UserContract.UserPreviewView, StatusBarModeProvider {
    /**
     * Set only in init from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId: String
    /**
     * Stays null until the first onGetUserInfo, so the chat and like taps do nothing before the
     * profile has loaded.
     */
    private var user: ProfileUser? = null

    private val argbEvaluator = ArgbEvaluator()
    /**
     * Lazy so that userId is read on first use in setupPager, after init has assigned it; refresh
     * reuses the same instances the pager holds.
     */
    private val infoFragment: UserInfoPanelFragment by lazy { UserInfoPanelFragment.newInstance(userId) }
    private val feedFragment: FeedListFragment by lazy {
        val param = FeedPageParam.browseUser(userId)
        FeedListFragment.newInstance(param)
    }

    override fun init() {
        super.init()
        arguments?.apply {
            // The key must match createBundle; a missing value throws here, and null arguments
            // leave userId unset.
            userId = getString("io.sweety.chat.ARGUMENT.ID")!!
        }
        // Paired with unregisterEventBus in onDestroy so the bus does not keep a destroyed
        // fragment subscribed.
        registerEventBus(this)
    }

    override fun createPresenter(): UserPreviewPresenter = UserPreviewPresenter()

    override fun initView() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val rate = -verticalOffset.toFloat() / (layout.totalScrollRange.toFloat())
            // Fades the toolbar from fully transparent to opaque teal; at rate 0.5 each ARGB
            // channel sits halfway, and evaluate returns Any, so the cast is needed.
            toolBar.setBackgroundColor(argbEvaluator.evaluate(rate, 0x00000000, 0xFF009982.toInt()) as Int)
        })

        refreshLayout.setOnRefreshListener {
            // The spinner is stopped at once rather than when the new data arrives.
            it.finishRefresh()
            refresh()
        }

        privateChat.onClick {
            user?.apply {
                UserHelper.chat(context!!, this) {
                    refresh()
                }
            }
        }

        likeUser.onClick {
            user?.apply {
                // Sends the id from the arguments rather than the loaded profile's id, but only
                // once a profile has been cached.
                presenter.likeUser(this@UserPreviewFragment.userId)
            }
        }

        moreOption.onClick {
            // The menu holds a single entry, so any item click opens the complaint screen for this
            // user.
            BottomMenuDialog.Builder<String>(it.context)
                    .setDataList(listOf("举报"), ContentConverter<MenuBean, String> { MenuBean(it) })
                    .setOnItemClickListener { _, _ ->
                        ComplaintUserReasonActivity.start(context!!, userId)
                    }
                    .show()
        }
    }

    private fun openConversation() {
        ConversationManager.get().openPrivateConversation(context!!, user!!.userId, user!!.nickname)
    }

    override fun initData() {
        getUserInfo()
        setupPager()
    }

    /**
     * Always reloads the header profile, but only the child page currently shown (index 0 is info,
     * otherwise feed).
     */
    fun refresh() {
        getUserInfo()
        if (viewPager.currentItem == 0) {
            infoFragment.refresh()
        } else {
            feedFragment.refresh()
        }
    }

    private fun getUserInfo() {
        presenter.getUserInfo(userId)
    }

    /**
     * Caches the profile for the click handlers and redraws the header; the interaction buttons
     * and the menu are hidden when the profile is the viewer's own.
     */
    override fun onGetUserInfo(user: ProfileUser) {
        this.user = user

        interactionArea.visibleOrGone(!user.isSelf)
        moreOption.visibleOrGone(!user.isSelf)
        loadAvatar(avatar, user.avatar)
        nickname.text = user.nickname
        signature.text = user.signatureForDisplay

        // 年龄
        age.visibleOrGone(user.age > 0)
        // The text is set even when the age is zero and the view is hidden.
        age.text = "${user.age}岁"

        // 城市
        city.text = user.cityName
        city.visibleOrGone(user.cityName != null)

        // 职业
        job.text = user.job
        job.visibleOrGone(user.job != null)

        // Liked users get the filled chat button with white icon and text, and the like button
        // disappears; otherwise the outlined accent style returns and the like button is shown
        // again.
        if (user.isLiked) {
            // 已经加了

            privateChat.setBackgroundResource(R.drawable.bg_private_chat_btn_filled)
            ViewHelper.setDrawableLeft(chatLabel, R.mipmap.ic_user_info_chat_white)
            chatLabel.setTextColor(Color.WHITE)

            likeUser.gone()
        } else {


            privateChat.setBackgroundResource(R.drawable.bg_private_chat_btn)
            ViewHelper.setDrawableLeft(chatLabel, R.mipmap.ic_user_info_chat)
            chatLabel.setTextColor(Colors.getColor(R.color.colorAccent))

            likeUser.visible()
        }


        nickname.setVipMark(user.isVip, user.isFemale)
    }


    private fun setupPager() {
        // Keeps both tabs alive so switching between them does not recreate either page.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager,
                listOf(
                        infoFragment,
                        feedFragment
                )
        )

        // Tab titles are matched by position to the pager's two fragments.
        val navigator = CommonNavigator(context)
        val titles = listOf("资料", "动态")

        val adapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, titles)
        adapter.setIndicatorOffset(10f).setTextSize(17).setBoldWhenSelected(true).setIndicatorColor(0xFF5BC7C2.toInt()).setMinimumTextScale(0.86f)

        navigator.adapter = adapter
        indicator.navigator = navigator
        adapter.setOnTabClickListener {
            viewPager.currentItem = it
        }

        // Keeps the indicator in step with swipes, while the tab click listener drives taps the
        // other way.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    override fun onResourceNotFound() {
        super.onResourceNotFound()
        // A profile that cannot be found closes the whole hosting screen.
        activity?.finish()
    }


    /**
     * Delivered on the main thread because refresh touches views and the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnlockWeChatEvent) {
        refresh()
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    override fun setLayoutResource(): Int = R.layout.fragment_user_preview

    override fun lazyLoad() {

    }

    companion object {
        /**
         * Builds the arguments that init expects, under the same key.
         */
        fun createBundle(userId: String): Bundle {
            val bundle = Bundle()
            bundle.putString("io.sweety.chat.ARGUMENT.ID", userId)
            return bundle
        }
    }

    override fun isLightMode(): Boolean = false
}
