/*
 * Shows a two-column grid of profile users who visited the logged-in user, loaded page by page
 * through VisitorsRecordPresenter. The companion start clears the browse counter and then launches
 * the screen. init ties the shared users list, state layout and refresh layout to a FastPageHelper
 * whose request callback runs getVisitorsRecord. initView builds the adapter over that same list,
 * and initData shows the loading layout and fetches. Every fetch sends pageHelper.page to the
 * presenter, passes the result to pageHelper and then refreshes the adapter, so pageHelper and
 * adapter must both be initialized before any fetch.
 */
package io.sweety.chat.ui.home.home3

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.sweety.chat.R
import io.sweety.chat.bean.constants.Users
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.getLoggedUser
import io.sweety.chat.kotlin.support.loadOriginal
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.manager.im.utils.MessageCounter
import io.sweety.chat.tools.QImageLoader
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.tools.recylcerview.GridSpacingDecoration
import io.sweety.chat.ui.home.home3.components.Home3Contract
import io.sweety.chat.ui.home.home3.components.VisitorsRecordPresenter
import io.sweety.chat.ui.user.tools.UserHelper
import io.sweety.chat.widgets.FastPageHelper

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.DataStateLayout

class VisitorsRecordActivity : BaseMvpActivity<Home3Contract.VisitorsRecordView, VisitorsRecordPresenter>(), Home3Contract.VisitorsRecordView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The counter is cleared before the activity starts, so it resets whenever the screen
            // is opened through start.
            MessageCounter.get().clearBrowseCount()
            context.startActivity(Intent(context, VisitorsRecordActivity::class.java))
        }
    }

    override fun createPresenter() = VisitorsRecordPresenter()

    override fun setContentLayoutRes() = R.layout.activity_visitors_record

    private lateinit var pageHelper: FastPageHelper<ProfileUser>
    private lateinit var adapter: FastAdapter<ProfileUser>

    /**
     * The adapter and pageHelper share this one instance, and both click handlers look users up in
     * it by adapter position.
     */
    val users: MutableList<ProfileUser> by lazy { ArrayList<ProfileUser>() }
    override fun init() {
        super.init()
        pageHelper = FastPageHelper.inject(this)
        pageHelper.setData(users)
        pageHelper.setDataStateLayout(findViewById<DataStateLayout>(R.id.stateLayout))
        pageHelper.setRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Any load that pageHelper triggers through this callback runs the same fetch as initData.
        pageHelper.setRequestDataCallback(object : FastPageHelper.RequestDataCallback {
            override fun requestData() {
                getVisitorsRecord()
            }
        })
    }

    override fun initView() {
        // For normal male users, the VIP purchase page is opened before the grid is built.
        showVipDialog()
        adapter = object : FastAdapter<ProfileUser>(users, R.layout.item_vistor_record) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, user: ProfileUser) {
                holder.text(R.id.tvInfo, "${user.sexStr}  ${Users.convertDistance(user.distance)}")
                val imageView = holder.findViewById<ImageView>(R.id.ivAvatar)
                // Normal male users only get a blurred avatar
                if (!getLoggedUser().isNormalMale) {
                    imageView.loadOriginal(user.avatar)
                } else {
                    QImageLoader.loadBlurred(imageView, QImageLoader.getOriginalUrl(user.avatar), 25, 2)
                }
            }

            override fun onHolderCreated(holder: ViewHolder) {
                holder.itemView.onClick {
                    // The position is read when the click happens, not captured when the holder is
                    // created. This keeps it correct after the holder is rebound to another user.
                    val adapterPosition = holder.adapterPosition
                    PageGuider.userDetailsFromBrowsedMe(it.context, users[adapterPosition].userId)
                }

                holder.findViewById<View>(R.id.tvPrivateChat).onClick {
                    val adapterPosition = holder.adapterPosition
                    val user = users[adapterPosition]
                    // The chat flag is fetched again on every click and stored on the user before
                    // UserHelper.chat reads it. The lambda given to chat reloads the records.
                    presenter.getIsGetChat(user.userId, object : Callback1<Int> {
                        override fun callback(isGetChat: Int) {
                            user.isGetChat = isGetChat
                            UserHelper.chat(this@VisitorsRecordActivity, user, {
                                getVisitorsRecord()
                            })
                        }
                    })

                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // The span count of 2 here matches the 2 passed to GridSpacingDecoration, which also gets
        // 16dp converted to pixels.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridSpacingDecoration(2, dip2px(16f), false))
    }

    private fun showVipDialog() {
        if (getLoggedUser().isNormalMale) {
            PageGuider.buyVipCard(this)
        }
    }

    override fun initData() {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getVisitorsRecord()
    }

    fun getVisitorsRecord() {
        // The page requested is whatever pageHelper.page holds at call time. For example, a
        // refresh and a first load both ask for the page that pageHelper currently tracks.
        presenter.getVisitorRecord(pageHelper.page, object : Callback1<MutableList<ProfileUser>> {
            override fun callback(result: MutableList<ProfileUser>) {
                pageHelper.handleResultData(result, object : Callback {
                    override fun callback() {
                        // The whole grid is redrawn once pageHelper has handled the result.
                        adapter.notifyDataSetChanged()
                    }
                })
            }
        })
    }

}
