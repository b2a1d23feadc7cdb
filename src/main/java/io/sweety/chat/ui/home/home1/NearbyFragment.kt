/*
 * Shows a paged list of nearby user profiles and opens a user's details page when a row is tapped.
 * initView first sets up a PageHelper and then a FastAdapter, and both work on the same users
 * list. Refresh, load-more, retry and city choice all end in getUsers. getUsers asks
 * NearbyPresenter for pageHelper's current page in the chosen area, passes the result to
 * PageHelper, and then redraws the adapter. setupPageHelper has to run before any load, because
 * getUsers reads the lateinit pageHelper.
 */
package io.sweety.chat.ui.home.home1

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import extension.visibleOrGone
import io.sweety.chat.R
import io.sweety.chat.bean.constants.Users
import io.sweety.chat.bean.constants.user.Genders
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.getColor
import io.sweety.chat.kotlin.support.imageView
import io.sweety.chat.kotlin.support.loadStandard
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.setVipMark
import io.sweety.chat.kotlin.support.textWithVisible
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.manager.config.ServerArea
import io.sweety.chat.tools.components.LocationActivity
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.tools.interfaces.StatusBarModeProvider
import io.sweety.chat.tools.recylcerview.LinearSpacingDecoration
import io.sweety.chat.ui.home.home1.component.Home1Contract
import io.sweety.chat.ui.home.home1.component.NearbyPresenter
import io.sweety.chat.ui.user.components.BaseHome1Fragment
import io.sweety.chat.widgets.PageHelper
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.widgets.DataStateLayout

class NearbyFragment : BaseHome1Fragment<Home1Contract.NearbyView,NearbyPresenter>(),Home1Contract.NearbyView, StatusBarModeProvider {

    override fun createPresenter(): NearbyPresenter = NearbyPresenter()

    companion object{

        @JvmStatic
        fun newInstance() = NearbyFragment()
    }

    override fun setLayoutResource(): Int = R.layout.fragment_nearby

    private lateinit var pageHelper: PageHelper<ProfileUser>

    /**
     * Holds the area picked in onChooseCity. It stays null until a city is chosen, and every
     * request sends it as it is.
     */
    private var area :ServerArea? = null

    override fun isLightMode(): Boolean = true

    override fun initData() {
    }

    override fun initView() {
        setupPageHelper()
        setupUserList()
    }

    private fun setupPageHelper() {

        pageHelper = PageHelper.inject(this)

        // The helper gets the same list instance that the adapter binds. Whatever the helper
        // writes into it appears once notifyDataSetChanged runs.
        pageHelper.dataList = users
        pageHelper.setupDataStateLayout(requireView().findViewById<DataStateLayout>(R.id.stateLayout))
        pageHelper.setupRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))


        // Refresh and load-more both call getUsers without a page argument. The page requested is
        // whatever pageHelper.page holds when the call is made.
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getUsers()
            }
        })

        pageHelper.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getUsers()
            }

        })
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener{
            override fun onTryAgain() {
                lazyLoad()//调用数据加载，逻辑复用
            }
        })
        // The error layout is allowed only on page 1. A failed later page therefore leaves the
        // rows already on screen in place.
        pageHelper.setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition {
            override fun needShowError(): Boolean {
                return pageHelper.page == 1
            }

        })
    }

    /**
     * Created on first access, which happens in setupPageHelper. The helper and the adapter then
     * share this one list.
     */
    private val users: MutableList<ProfileUser> by lazy { ArrayList<ProfileUser>() }

    private lateinit var adapter: FastAdapter<ProfileUser>

    private fun setupUserList() {

        adapter = object : FastAdapter<ProfileUser>(context, users, R.layout.item_nearby_list) {

            override fun onHolderCreated(holder: ViewHolder) {
                // The user is looked up at click time by adapterPosition, not by the bind
                // position. This keeps the opened profile in step with the row as it is now.
                holder.itemView.onClick{
                    PageGuider.userDetails(holder.itemView.context,users[holder.adapterPosition].userId)
                }
            }

            override fun onBindHolderData(holder: ViewHolder, position: Int, user: ProfileUser) {

                holder.imageView(R.id.avatar).loadStandard(user.avatar)
                // For example, nickname "Amy" and age 20 produce "Amy  20岁", with two spaces
                // between the parts.
                holder.text(R.id.tvNickName, Users.avoidNullValue("${user.nickname}  ${user.age}岁"))
                holder.textWithVisible(R.id.tvRegion, user.cityName)
                holder.textWithVisible(R.id.tvConstellation, user.constellation)
                holder.text(R.id.tvHeight, "${user.height}cm")
                // The height text is always set, but the view is hidden when the height is 0 or
                // less, so "0cm" is never shown.
                holder.findViewById<View>(R.id.tvHeight).visibleOrGone(user.height > 0)
                holder.text(R.id.tvDistance, Users.convertDistance(user.distance))
                holder.findViewById<View>(R.id.tvDistance).visibleOrGone(user.distance > 0)
                // The certification label is visible only when the user's sex equals
                // Genders.FEMALE.
                holder.setVisibility(R.id.tvCertification, if (user.sex != Genders.FEMALE) View.GONE else View.VISIBLE)
                holder.text(R.id.tvOnline, user.onlineStatusText)
                holder.background(R.id.tvSpot, if (user.isOnline) R.drawable.shape_user_online else R.drawable.shape_user_offline)
                // Online users get a fixed green colour. Everyone else gets the list description
                // colour.
                holder.textColor(R.id.tvOnline, if (user.isOnline) Color.parseColor("#13AF5A") else getColor(R.color.colorListDescription))

                holder.findViewById<TextView>(R.id.tvNickName).setVipMark(user.isVip, user.isFemale)
            }

        }

        val recyclerview = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.addItemDecoration(LinearSpacingDecoration(1, dip2px(16f), dip2px(16f), false))
    }

    override fun lazyLoad() {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getUsers()
    }

    private fun getUsers() {
        // Runs for the initial load, refresh and load-more alike. The callback passes the raw
        // result to PageHelper, and the whole list is redrawn only after the helper reports that
        // it has finished.
        presenter.getNearbyUsers("1",pageHelper.page,area, Callback1{
            pageHelper.handleResultData(it, object : PageHelper.OnHandleCompletedCallback {
                override fun onHandleCompleted() {
                    adapter.notifyDataSetChanged()
                }
            })

        })
    }

    //选择城市
    override fun onChooseCity() {
        LocationActivity.select(context,Callback1<ServerArea>( {
            area = it
            // The page is reset before lazyLoad so that the new area is fetched from the start.
            // lazyLoad then shows the loading layout and issues the request.
            pageHelper.resetPage()
            lazyLoad()
        }))
    }
}
