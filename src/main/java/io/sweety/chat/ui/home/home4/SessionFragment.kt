/*
 * Shows the user's IM conversations as a paged list with pull-to-refresh and load-more. Every
 * reload goes through getConversationList: lazy load, refresh(), both swipe gestures, a successful
 * pin toggle and each RefreshConversationEvent. It asks ConversationManager for the first
 * loadedCount conversations and hands the result, with the adapter, to SessionUtils.calculateDiff.
 * loadedCount is the only paging state: a pull resets it to one page and each load-more adds a
 * page. EventBus registration follows attach and detach, so events reach the fragment only while
 * it is attached.
 */
package io.sweety.chat.ui.home.home4

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.imkit.model.UIConversation
import io.rong.imlib.model.Conversation
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.registerEventBus
import io.sweety.chat.kotlin.support.unregisterEventBus
import io.sweety.chat.manager.im.ConversationManager
import io.sweety.chat.manager.im.events.RefreshConversationEvent
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.home.home4.adapter.SessionAdapter
import io.sweety.chat.ui.home.home4.utils.SessionUtils
import kotlinx.android.synthetic.main.fragment_session.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.BaseFragment

class SessionFragment : BaseFragment() {
    private var adapter: SessionAdapter? = null
    // 已加载的会话数, 加载更多时增加一页
    private var loadedCount = PAGE_COUNT

    companion object {
        /**
         * Page size. loadedCount only ever takes multiples of it, so after two load-mores the
         * request is for 150 conversations.
         */
        private const val PAGE_COUNT = 50

        /**
         * 创建
         */
        @JvmStatic
        fun newInstance(): SessionFragment {
            return SessionFragment()
        }
    }


    override fun initView() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // The header closes right away instead of when the asynchronous fetch returns.
                layout.closeHeaderOrFooter()
                // Resetting drops any pages added by load-more, so the pull asks for 50 again.
                loadedCount = PAGE_COUNT
                getConversationList()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The footer closes before the fetch for the same reason; load-more asks for one
                // more page.
                refreshLayout.closeHeaderOrFooter()
                // For example, 50 becomes 100, and the whole list is fetched again from offset 0
                // rather than only the new page.
                loadedCount += PAGE_COUNT
                getConversationList()
            }
        })

        // This creates the adapter that getConversationList's callback passes on; until it runs,
        // adapter is null.
        setupSessionList()
    }

    override fun initData() {

    }

    override fun init() {
    }

    override fun lazyLoad() {
        // The first visible load goes through refresh(), which keeps loadedCount as it is.
        refresh()
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_session
    }

    /**
     * Unlike pull-to-refresh, this reloads with the current loadedCount, so pages added by
     * load-more stay in the request.
     */
    fun refresh() {
        getConversationList()
    }

    private fun setupSessionList() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SessionAdapter()
        recyclerView.adapter = adapter
        // The conversation is wrapped in a UIConversation to read its type, target id and display
        // title; context!! throws if the fragment has been detached.
        adapter?.conversationClickCallback = SessionAdapter.ConversationClickCallback { conversation ->
            val uiConversation = UIConversation.obtain(context, conversation, false);
            ConversationManager.get().openConversation(context!!, uiConversation.conversationType, uiConversation.conversationTargetId, uiConversation.uiConversationTitle, null)
        }

        //置顶点击回调
        adapter?.setTopCallback = SessionAdapter.SetTopCallback { conversation: Conversation ->
            ConversationManager.get().setConversationTop(conversation, !conversation.isTop, object : Callback1<Boolean> {
                // The new pin state is the negation of isTop, so each tap toggles it; the list
                // reloads only when the change succeeds.
                override fun callback(success: Boolean) {
                    if (success) {
                        getConversationList()
                    }
                }
            })
        }
        //删除回调
        adapter?.deleteCallback = SessionAdapter.DeleteCallback { conversation: Conversation? ->
            ConversationManager.get().removeConversation(conversation, object : Callback {
                override fun callback() {
                }
            })
        }
    }

    internal fun getConversationList() {
        // This checks isAdded when the request starts; the callback skips a result that comes back
        // after the fragment was detached.
        if (isAdded) {
            // Requests the first loadedCount conversations: PAGE_COUNT (50) after a pull-to-refresh,
            // one page more for each load-more.
            ConversationManager.get().getConversations(0, loadedCount, object : Callback1<List<Conversation>> {
                override fun callback(conversations: List<Conversation>) {
                    SessionUtils.calculateDiff(context ?: return, conversations, adapter)
                }

            })
        }
    }

    /**
     * 消息事件
     *
     * @param event 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshConversationEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, and the reload keeps the current
        // loadedCount.
        getConversationList()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is paired with the unregister in onDetach so the bus holds no reference once the
        // fragment is detached.
        registerEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus(this)
    }

}
