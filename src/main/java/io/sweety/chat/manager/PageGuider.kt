/*
 * Routes the user from any Context to screens, dialogs and web pages, building each target's
 * arguments first. Web pages open through GeneralWebViewActivity, either from a plain URL or from
 * a WebBundle, and every WebBundle built here sets InvalidateUserCacheAction as its destroyAction.
 * Some profile entry points check the logged-in user's status and send them to the VIP card page
 * instead. Profiles open only after UserExecutor's getUserInfo calls back.
 */
package io.sweety.chat.manager

import android.content.Context

import io.sweety.chat.kotlin.support.isNotVip
import io.sweety.chat.kotlin.support.loggedUser
import io.sweety.chat.manager.config.ServerConfig
import io.sweety.chat.tools.GeneralWebViewActivity
import io.sweety.chat.tools.components.FragmentContainerActivity
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.webview.WebBundle
import io.sweety.chat.ui.home.home2.PostFeedActivity
import io.sweety.chat.ui.home.home2.beans.ContentType
import io.sweety.chat.ui.notification.CompoundNotificationFragment
import io.sweety.chat.ui.notification.beans.CompoundNotification
import io.sweety.chat.ui.user.UserPreviewFragment
import io.sweety.chat.ui.user.tools.InvalidateUserCacheAction
import io.sweety.chat.ui.user.tools.RechargeRecordMenuItem
import io.sweety.chat.ui.user.tools.UserExecutor
import io.sweety.chat.ui.user.tools.VIPRecordMenuItem
import io.sweety.chat.widgets.QAlertDialog

import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog
import org.torletor.core.widgets.bottomdialog.MenuBean

object PageGuider {
    @JvmStatic
    fun postFeed(context: Context) {
        BottomMenuDialog.Builder<CharSequence>(context)
                .setDataList(listOf("发表照片", "发表视频"), ContentConverter { MenuBean(it) })
                .setOnItemClickListener(object : BottomMenuDialog.Builder.OnItemClickListener<CharSequence> {
                    override fun onItemClick(item: CharSequence?, position: Int) {
                        // Positions follow the list order passed to setDataList, so 0 opens the
                        // image composer and 1 the video composer. Any other position does
                        // nothing.
                        when(position) {
                            0 -> PostFeedActivity.start(context, ContentType.Image)
                            1 -> PostFeedActivity.start(context, ContentType.Video)
                        }
                    }
                })
                .show()
    }

    @JvmStatic
    fun showBalanceNotEnoughDialog(context: Context) {
        QAlertDialog.Builder(context)
                .setContent("余额不足, 无法操作, 请充值")
                .setPositiveButton("去充值") {
                    // The dialog is dismissed before the wallet opens, so it is not left behind
                    // the wallet page.
                    it.dismiss()
                    openWallet(context)
                }
                .show()
    }

    @JvmStatic
    fun userDetails(context: Context, userId: String?) {
        // A null id returns silently, with no message to the user.
        if (userId == null) return
        // The profile opens only inside the callback, so if getUserInfo never calls back, nothing
        // is shown.
        UserExecutor.get().getUserInfo(context, userId, object : Callback{
            override fun callback() {
                val bundle = UserPreviewFragment.createBundle(userId)
                FragmentContainerActivity.start(context, UserPreviewFragment::class.java, bundle)
            }
        })
    }

    @JvmStatic
    fun userDetailsFromVipList(context: Context, userId: String?) {
        // Users who are not VIP go to the VIP card purchase page instead of the profile.
        if(isNotVip) {
            buyVipCard(context)
        } else {
            userDetails(context, userId)
        }
    }

    @JvmStatic
    fun userDetailsFromBrowsedMe(context: Context, userId: String?) {
        // This check differs from the VIP-list one: only users whose isNormalMale is true are
        // redirected, and everyone else sees the profile.
        if(loggedUser.isNormalMale) {
            buyVipCard(context)
        }else {
            userDetails(context, userId)
        }
    }

    @JvmStatic
    fun userAgreement(context: Context) {
        // Static pages take a plain URL string with no WebBundle options.
        GeneralWebViewActivity.start(context, "http://www.app.example/static/site/agreement.html")
    }

    @JvmStatic
    fun privacyPolicy(context: Context) {
        GeneralWebViewActivity.start(context, "http://www.app.example/static/site/privacy.html")
    }

    @JvmStatic
    fun loginHelp(context: Context) {
        GeneralWebViewActivity.start(context, "http://www.app.example/static/site/help/helpcenter.html")
    }

    @JvmStatic
    fun customerService(context: Context) {
        // The address is read from ServerConfig at each call rather than fixed here.
        GeneralWebViewActivity.start(context, ServerConfig.servicePlatformUrl)
    }

    @JvmStatic
    fun shareToEarn(context: Context) {
        val bundle = WebBundle(ServerConfig.h5Invite)
        // Turns on picture saving for the invite page.
        bundle.supportSavePic = true
        bundle.destroyAction = InvalidateUserCacheAction()
        GeneralWebViewActivity.start(context, bundle)
    }

    @JvmStatic
    fun buyVipCard(context: Context) {
        val bundle = WebBundle(ServerConfig.h5Vip)
        // Card mode with back disabled means the page cannot be left with the back action.
        bundle.mode = WebBundle.Mode.CARD
        bundle.backDisabled = true
        bundle.destroyAction = InvalidateUserCacheAction()
        GeneralWebViewActivity.start(context, bundle)
    }

    @JvmStatic
    fun buyVip(context: Context) {
        val bundle = WebBundle(ServerConfig.h5Member)
        bundle.destroyAction = InvalidateUserCacheAction()
        // Adds a VIP record entry to the page menu.
        bundle.menuItems = listOf(VIPRecordMenuItem())
        GeneralWebViewActivity.start(context, bundle)
    }

    @JvmStatic
    fun openWallet(context: Context) {
        val bundle = WebBundle(ServerConfig.h5Surplus)
        bundle.destroyAction = InvalidateUserCacheAction()
        // Adds a recharge record entry to the wallet page menu.
        bundle.menuItems = listOf(RechargeRecordMenuItem())
        GeneralWebViewActivity.start(context, bundle)
    }

    @JvmStatic
    fun openCompoundNotification(context: Context, types: IntArray) {
        val cls = CompoundNotificationFragment::class.java
        val bundle = CompoundNotificationFragment.createBundle(types)
        // The title and the fragment arguments come from the same types array, so they always
        // describe the same notification set.
        FragmentContainerActivity.start(context, cls, CompoundNotification.getTitle(types), bundle)
    }
}
