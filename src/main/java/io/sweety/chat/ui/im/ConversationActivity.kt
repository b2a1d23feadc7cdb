/*
 * Chat screen for one conversation. It reads the conversation type from the last path segment of
 * the launching intent's data URI and the title and targetId from its query. It shows the title
 * and embeds a QConversationFragment in the container. initView and initData read fields that
 * getConversationInfo fills in init, so they depend on it having run first. In private chats the
 * presenter loads the other user's profile, and onGetUserDetail drives a WeChat panel. For female
 * users this panel either masks the account and offers unlocking or shows it with a copy button.
 * After an unlock, the profile is reloaded and an UnlockWeChatEvent is posted.
 */
package io.sweety.chat.ui.im

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import extension.visibleOrGone
import io.rong.imlib.model.Conversation
import io.sweety.chat.R
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.events.UnlockWeChatEvent
import io.sweety.chat.kotlin.support.gone
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.postEvent
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.kotlin.support.visible
import io.sweety.chat.manager.im.ConversationManager
import io.sweety.chat.manager.im.utils.Conversations
import io.sweety.chat.tools.ActivityHelper
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.im.components.ConversationPresenter
import io.sweety.chat.ui.im.components.IMContract
import io.sweety.chat.ui.user.tools.UserHelper
import kotlinx.android.synthetic.main.activity_conversation.*
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ClipBoardHelper

/**
 * 会话页面
 *
 */
class ConversationActivity : BaseMvpActivity<IMContract.ConversationView, ConversationPresenter>(), IMContract.ConversationView {
    private var conversationFragment: QConversationFragment? = null
    private var conversationType: Conversation.ConversationType? = null
    private var targetId: String? = null
    private var title: String? = null
    private var conversation: Conversation? = null
    private var user: ProfileUser? = null

    override fun setupStatusBarStyle() {
        // The light status bar flag, which gives dark icons, is set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        }
        // The literal is a Long because it exceeds Int range; toInt keeps the same 32 ARGB bits
        // for both the status bar and the window background.
        val color = 0xFFF8F8F8
        window.statusBarColor = color.toInt()
        window.setBackgroundDrawable(ColorDrawable(color.toInt()))
    }

    override fun createPresenter(): ConversationPresenter {
        return ConversationPresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_conversation
    }

    override fun init() {
        super.init()
        getConversationInfo()
    }

    private fun getConversationInfo() {
        val data = intent.data
        if (data != null) {
            // Without intent data the type, title and targetId stay null, so the title is blank
            // and no profile is requested.
            conversationType = Conversations.getConversationTypeByName(data.lastPathSegment)
            title = data.getQueryParameter("title")
            targetId = data.getQueryParameter("targetId")
            ConversationManager.get().getConversation(conversationType, targetId, object : Callback1<Conversation?> {
                override fun callback(result: Conversation?) {
                    conversation = result
                }
            })
        }
    }

    override fun initView() {
        setupTitleBar()
        setupUnlockChat()
        conversationFragment = QConversationFragment()
        // The fragment goes into the container id defined by the core library's resources,
        // replacing anything already there.
        supportFragmentManager.beginTransaction().replace(org.torletor.core.R.id.container, conversationFragment!!).commit()
    }

    private fun setupTitleBar() {
        tvTitle.text = title
    }

    private fun setupUnlockChat() {
        copyWechat.onClick {
            // Nothing is copied until a profile has arrived.
            user?.let {
                ClipBoardHelper.setContent(it.wechat)
                toast("已复制")
            }
        }

        unLockWeChat.onClick {
            // user!! throws if no profile has been loaded yet. On success the profile is fetched
            // again so the panel switches to copy mode, and other subscribers are notified.
            UserHelper.unlockWeChat(context!!, user!!) {
                refresh()
                postEvent(this, UnlockWeChatEvent())
            }
        }
    }

    private fun getUserInfo() {
        // Only private chats load a profile; group chats, other types or a null type skip it.
        if (isPrivateChatMode()) targetId?.let { presenter.getUserDetail(it) }
    }

    override fun initData() {
        getUserInfo()
    }

    fun refresh() {
        getUserInfo()
    }

    override fun onGetUserDetail(user: ProfileUser?) {
        // A null result leaves the previous user and panel state unchanged.
        if (user != null) {
            this.user = user
            wechatContainer.visibleOrGone(user.isFemale)
            if (user.isFemale) {
                var wechat = user.wechat
                // While the account is still locked, the real value is replaced by asterisks
                // before it is displayed.
                if (user.notUnlockWeChat()) {
                    unLockWeChat.visible()
                    copyWechat.gone()
                    wechat = "******"
                } else {
                    unLockWeChat.gone()
                    copyWechat.visible()
                }
                wechatAccount.text = wechat
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    private fun isPrivateChatMode(): Boolean {
        return conversationType == Conversation.ConversationType.PRIVATE
    }

    private fun isGroupChatMode(): Boolean {
        return conversationType == Conversation.ConversationType.GROUP
    }

    override fun onBackPressed() {
        // When rebootIfItIsRoot returns true, the default back handling is skipped.
        if (ActivityHelper.rebootIfItIsRoot(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
