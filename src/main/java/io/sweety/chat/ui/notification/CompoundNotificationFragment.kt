/*
 * Shows a paged list of notifications filtered by a set of type codes, with an action to clear
 * them. createBundle stores the types. init reads them back, falling back to TYPE_ALL, and injects
 * FastPageHelper; when system notices are included, it also clears their unread count. initView
 * links the helper to the list, layouts and presenter, and lazyLoad fetches the first page. The
 * presenter replies through onGetNotifications or onClearNotifications.
 */
package io.sweety.chat.ui.notification

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.alert
import io.sweety.chat.manager.im.utils.MessageCounter
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.notification.adapters.CompoundNotificationAdapter
import io.sweety.chat.ui.notification.beans.CompoundNotification
import io.sweety.chat.ui.notification.component.CompoundNotificationPresenter
import io.sweety.chat.ui.notification.component.NotificationContract
import io.sweety.chat.widgets.FastPageHelper
import kotlinx.android.synthetic.main.fragment_compound_notification.*
import org.torletor.core.base.mvp.BaseMvpFragment

/**
 * Bundle key for the type array.
 */
private const val TYPES = "types"

/**
 * 通知中心, 按类型分页显示通知, 可清空
 */
class CompoundNotificationFragment : BaseMvpFragment<NotificationContract.CompoundNotificationView, CompoundNotificationPresenter>(),
    NotificationContract.CompoundNotificationView {

    companion object {
        @JvmStatic
        fun createBundle(types: IntArray) = Bundle().apply { putIntArray(TYPES, types) }
    }

    /**
     * A boxed copy of the IntArray argument; the same array goes to both fetching and clearing.
     */
    private lateinit var types: Array<Int>
    private val notifications = mutableListOf<CompoundNotification>()
    private lateinit var pageHelper: FastPageHelper<CompoundNotification>
    /**
     * Lazy, so it is built on first use in initView, over the same list given to pageHelper.
     */
    private val adapter by lazy { CompoundNotificationAdapter(this, notifications) }

    override fun init() {
        super.init()
        // With no arguments or no array, the list shows [TYPE_ALL].
        types = (arguments?.getIntArray(TYPES) ?: intArrayOf(CompoundNotification.TYPE_ALL)).toTypedArray()
        pageHelper = FastPageHelper.inject(this)
        // 打开系统消息即已读, 同其他三个入口
        if (CompoundNotification.TYPE_SYSTEM in types) MessageCounter.get().clearSystemCount()
    }

    override fun createPresenter() = CompoundNotificationPresenter()

    override fun setLayoutResource() = R.layout.fragment_compound_notification

    override fun initView() {
        pageHelper.setData(notifications)
        pageHelper.setDataStateLayout(stateLayout)
        pageHelper.setRefreshLayout(refreshLayout)
        pageHelper.setRequestDataCallback(object : FastPageHelper.RequestDataCallback {
            // Refreshes and later pages request the helper's current page for the same types.
            override fun requestData() = presenter.getNotifications(types, pageHelper.page)
        })
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        tvClear.onClick {
            // Clearing runs only after the user confirms; cancel does nothing.
            alert(it.context, null, "确定清空全部通知?", confirm = { presenter.clearNotifications(types) }, cancel = null)
        }
    }

    override fun initData() {}

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        presenter.getNotifications(types, pageHelper.page)
    }

    override fun onGetNotifications(notifications: List<CompoundNotification>) {
        pageHelper.handleResultData(notifications, object : Callback {
            override fun callback() = adapter.notifyDataSetChanged()
        })
    }

    /**
     * Clearing resets the shared list and shows the empty layout directly, without going through
     * the page helper.
     */
    override fun onClearNotifications() {
        notifications.clear()
        adapter.notifyDataSetChanged()
        stateLayout.showEmptyLayout()
    }
}
