/*
 * Shows users in a two-column staggered grid, fetched page by page through the presenter, with
 * pull-to-refresh and load-more both calling the same fetch and retry going through lazyLoad. The
 * type argument is stored by newInstance and read in onCreate. It picks the request code sent to
 * the presenter and is also passed to the adapter. PageHelper holds the page number and shares the
 * users list with the adapter, which is notified once PageHelper finishes handling each result.
 * Picking a city resets paging and reloads with the new area, and the fragment stays subscribed to
 * EventBus from init until onDestroy.
 */
package io.sweety.chat.ui.home.home1

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import io.sweety.chat.R
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.events.BuyVipSuccessEvent
import io.sweety.chat.kotlin.support.registerEventBus
import io.sweety.chat.kotlin.support.unregisterEventBus
import io.sweety.chat.manager.config.ServerArea
import io.sweety.chat.tools.components.LocationActivity
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.tools.interfaces.StatusBarModeProvider
import io.sweety.chat.ui.home.home1.adapters.UserStaggeredAdapter
import io.sweety.chat.ui.home.home1.component.DiscoveryPresenter
import io.sweety.chat.ui.home.home1.component.Home1Contract
import io.sweety.chat.ui.user.components.BaseHome1Fragment
import io.sweety.chat.widgets.PageHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.widgets.DataStateLayout

// ==================================================================================================
// region 全局变量

private const val TYPE = "type"

// endregion

/**
 * 发现
 */
class DiscoveryFragment : BaseHome1Fragment<Home1Contract.DiscoveryView, DiscoveryPresenter>(), Home1Contract.DiscoveryView, StatusBarModeProvider {

    // ==============================================================================================
    // region 变量

    private var type: String? = null

    /**
     * Assigned in setupPageHelper, which initView calls first, so getUsers can read its page
     * number.
     */
    private lateinit var pageHelper: PageHelper<ProfileUser>

    private lateinit var adapter: UserStaggeredAdapter
    /**
     * The same list instance becomes PageHelper's dataList and the adapter's data, so both work on
     * one shared list.
     */
    private val users by lazy { mutableListOf<ProfileUser>() }

    /**
     * Stays null until a city is picked in onChooseCity and is passed to the presenter as it is.
     */
    private var area: ServerArea? = null

    // endregion

    // ==============================================================================================
    // region 生命周期

    override fun isLightMode() = true

    /**
     * Without arguments (built without newInstance), type stays null, isDiscoveryPage is false and
     * requests use "3".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString(TYPE)
        }
    }

    override fun init() {
        super.init()
        registerEventBus(this)
    }

    override fun createPresenter() = DiscoveryPresenter()

    override fun setLayoutResource() = R.layout.fragment_discovery

    override fun initView() {
        setupPageHelper()
        adapter = UserStaggeredAdapter(type, users)
        // view!! throws if this runs before the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    private fun setupPageHelper() {
        pageHelper = PageHelper.inject<ProfileUser>(this).apply {
            dataList = users
            setupDataStateLayout(view!!.findViewById<DataStateLayout>(R.id.stateLayout))
            setupRefreshLayout(view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            setOnRefreshListener(object : PageHelper.OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getUsers()
                }
            })
            setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getUsers()
                }
            })
            setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
                override fun onTryAgain() {
                    lazyLoad()
                }
            })
            // The error layout is allowed only while pageHelper.page is 1.
            showErrorLayoutCondition = object : PageHelper.ShowErrorLayoutCondition {
                override fun needShowError(): Boolean {
                    return pageHelper.page == 1
                }
            }
        }
    }

    override fun initData() {
    }

    override fun lazyLoad() {
        // Shows the loading state, then fetches whatever page PageHelper currently holds.
        view!!.findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getUsers()
    }

    private fun getUsers() {
        // Example: type "2" sends "2", while any other type, including null, sends "3"; the page
        // and the chosen area go along with it.
        presenter.getUsers(if (isDiscoveryPage()) "2" else "3", pageHelper.page, area, object : Callback1<List<ProfileUser>> {
            override fun callback(result: List<ProfileUser>) {
                // The adapter is refreshed only in the completion callback, after PageHelper has
                // handled the result.
                pageHelper.handleResultData(result, object : PageHelper.OnHandleCompletedCallback {
                    override fun onHandleCompleted() {
                        adapter.notifyDataSetChanged()
                    }
                })
            }
        })
    }

    override fun onChooseCity() {
        LocationActivity.select(context, object : Callback1<ServerArea> {
            override fun callback(area: ServerArea) {
                this@DiscoveryFragment.area = area
                // The page is reset before lazyLoad, so the reload for the new area uses the reset
                // page rather than the old one.
                pageHelper.resetPage()
                lazyLoad()
            }
        })
    }

    // endregion

    // ==============================================================================================
    // region 其他方法

    private fun isDiscoveryPage() = (type == "2")

    // endregion

    // ==============================================================================================
    // region EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyVipSuccessEvent) {
        // Only redraws the rows already loaded; no new request is made.
        adapter.notifyDataSetChanged()
    }

    // endregion

    // ==============================================================================================
    // region 销毁

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerEventBus call in init.
        unregisterEventBus(this)
    }

    // endregion

    // ==============================================================================================
    // region companion

    companion object {

        @JvmStatic
        fun newInstance(type: String) =
                DiscoveryFragment().apply {
                    // Stored under the TYPE key that onCreate reads back.
                    arguments = Bundle().apply {
                        putString(TYPE, type)
                    }
                }
    }

    // endregion
}
