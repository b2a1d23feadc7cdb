package io.sweety.chat.ui.home

import android.content.Context
import extension.visibleOrGone
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.elapsedTime
import io.sweety.chat.kotlin.support.isVip
import io.sweety.chat.kotlin.support.load
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.manager.im.events.OnReceiveInteractionEvent
import io.sweety.chat.manager.im.utils.MessageCounter
import io.sweety.chat.manager.notification.QNotificationManager
import io.sweety.chat.tools.QImageLoader
import io.sweety.chat.tools.interfaces.StatusBarModeProvider
import io.sweety.chat.ui.home.components.contract.HomeContract
import io.sweety.chat.ui.home.components.presenter.Home3Presenter
import io.sweety.chat.ui.home.home3.FavorActivity
import io.sweety.chat.ui.home.home3.PraiseActivity
import io.sweety.chat.ui.home.home3.VisitorsRecordActivity
import io.sweety.chat.ui.home.home4.SessionFragment
import io.sweety.chat.ui.notification.beans.CompoundNotification
import kotlinx.android.synthetic.main.fragment_home3.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpFragment

class Home3Fragment : BaseMvpFragment<HomeContract.Home3View, Home3Presenter>(), HomeContract.Home3View,
    StatusBarModeProvider {

    /**
     * One lazily created child is shared by initData and the refresh listener.
     */
    private val fragment by lazy {
        SessionFragment.newInstance()
    }

    override fun createPresenter(): Home3Presenter = Home3Presenter()

    override fun setLayoutResource() = R.layout.fragment_home3

    override fun initView() {
        // The header closes at once, and reloading is left to the child fragment.
        refreshLayout.setOnRefreshListener {
            it.closeHeaderOrFooter()
            fragment.refresh()
        }
        // 收到的喜欢
        likedMessage.onClick {
            FavorActivity.start(it.context)
        }
        praisedMessage.onClick {
            PraiseActivity.start(it.context)
        }
        systemMessage.onClick {
            PageGuider.openCompoundNotification(context!!, intArrayOf(CompoundNotification.TYPE_SYSTEM))
        }
        // 谁浏览过我
        browseMe.onClick {
            VisitorsRecordActivity.start(it.context)
        }
    }

    /**
     * commitNow attaches the child synchronously, so the same instance is in place before the
     * refresh listener can reach it.
     */
    override fun initData() {
        childFragmentManager
            .beginTransaction()
            .replace(org.torletor.core.R.id.container, fragment)
            .commitNow()
    }

    override fun lazyLoad() {
        checkNotificationPermission()
        calculateMessageCount()
    }

    /**
     * Counts are recomputed on every resume, so badges reflect changes made while another screen
     * was in front.
     */
    override fun onResume() {
        super.onResume()
        calculateMessageCount()
        // Only VIP users see the avatar unblurred.
        if (isVip()) {
            R.mipmap.img_temp_anime_avatar.let(browseImage::load)
        } else {
            R.mipmap.img_temp_anime_avatar.let {
                QImageLoader.loadBlurred(browseImage, it, 10, 4)
            }
        }
    }

    private fun checkNotificationPermission() {
        QNotificationManager.checkPermission(context)
    }

    /**
     * MAIN thread mode is required because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnReceiveInteractionEvent) {
        executeSafely {
            calculateMessageCount()
        }
    }

    /**
     * Each badge shows only for a count above zero. Zero or negative hides it, though its text is
     * still set.
     */
    private fun calculateMessageCount() {
        val likeCount = MessageCounter.get().likeCount
        val browseCount = MessageCounter.get().browseCount
        val praiseCount = MessageCounter.get().praiseCount
        val systemCount = MessageCounter.get().systemCount
        likeCountText.text = likeCount.toString()
        likeCountText.visibleOrGone(likeCount > 0)
        browseCountText.text = browseCount.toString()
        browseCountText.visibleOrGone(browseCount > 0)
        praiseCountText.text = praiseCount.toString()
        praiseCountText.visibleOrGone(praiseCount > 0)
        systemCountText.text = systemCount.toString()
        systemCountText.visibleOrGone(systemCount > 0)
        browseTimeText.text = elapsedTime(MessageCounter.get()!!.browseTime)
    }

    override fun onNoNetwork() {

    }

    override fun onTimeout() {

    }

    override fun isLightMode(): Boolean {
        return true
    }

    /**
     * Registration lasts from attach to detach, which is longer than the view exists, so onEvent
     * can run while the synthetic views are absent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
}
