/*
 * Shows a paged list of ProfileUser rows for one of two lists, chosen by the type argument that
 * newInstance stores in the fragment's Bundle. init reads that type and injects a FastPageHelper,
 * which holds the shared users list, the state and refresh layouts, and a callback that asks for
 * data through getUserLike. lazyLoad shows the loading layout and requests the current page. The
 * presenter answers through onGetUserLikeList, which hands the result to the helper and redraws
 * the adapter. favorUserAdapter binds each row and is internal so that other lists using the same
 * row layout can reuse it.
 */
package io.sweety.chat.ui.home.home3

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import extension.visibleOrGone
import io.sweety.chat.R
import io.sweety.chat.bean.constants.Users
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.kotlin.support.loadOriginal
import io.sweety.chat.kotlin.support.setVipMark
import io.sweety.chat.kotlin.support.textWithVisible
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.home.home3.components.FavorPresenter
import io.sweety.chat.ui.home.home3.components.Home3Contract
import io.sweety.chat.widgets.FastPageHelper
import kotlinx.android.synthetic.main.fragment_favor.*
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment

private const val FAVOR_TYPE = "type"

/**
 * 喜欢列表
 *
 * 需要带参数标识(我喜欢 or 喜欢我)
 */
class FavorFragment : BaseMvpFragment<Home3Contract.FavorView, FavorPresenter>(), Home3Contract.FavorView {
    companion object {
        @JvmStatic
        fun newInstance(type: Int) = FavorFragment().apply {
            arguments = Bundle().apply {
                putInt(FAVOR_TYPE, type)
            }
        }
    }

    /**
     * If arguments is null, the read in init is skipped and this default stays. If arguments
     * exists without the key, getInt yields 0, which isILikeList treats as the like-me list.
     */
    private var type = TYPE_I_LIKE

    /**
     * The same list object is given to both pageHelper and the adapter, so whatever the helper
     * puts into it appears after notifyDataSetChanged.
     */
    private val users by lazy { mutableListOf<ProfileUser>() }
    private lateinit var pageHelper: FastPageHelper<ProfileUser>

    private lateinit var adapter: FastAdapter<ProfileUser>

    override fun init() {
        super.init()
        arguments?.run {
            type = getInt(FAVOR_TYPE)
        }
        pageHelper = FastPageHelper.inject(this)
    }

    override fun createPresenter() = FavorPresenter()

    override fun setLayoutResource() = R.layout.fragment_favor

    override fun initView() {
        setupEmptyTips()
        setupPageHelper()
        setupLikeList()
    }

    private fun setupEmptyTips() {
        // Both empty-state texts are picked by list type, so each fragment instance shows the
        // wording for its own list.
        tv_like_empty_tips.text = if (isILikeList()) "你还没有喜欢的人" else "还没有人喜欢你"
        tv_like_empty_desc.text = if (isILikeList()) "快去喜欢Ta吧" else "去开通VIP吸引Ta的注意"
    }

    private fun setupPageHelper() {
        pageHelper.setData(users)
        pageHelper.setDataStateLayout(stateLayout)
        pageHelper.setRefreshLayout(refreshLayout)
        // The helper uses this callback whenever it needs data, so every request goes through the
        // same getUserLike path as the first load.
        pageHelper.setRequestDataCallback(object : FastPageHelper.RequestDataCallback {
            override fun requestData() = getUserLike()
        })
    }

    private fun setupLikeList() {
        adapter = favorUserAdapter(context, users)
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(context)
    }

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        getUserLike()
    }

    private fun getUserLike() {
        if (isILikeList()) {
            // The page number comes from pageHelper, so the helper, not this fragment, tracks the
            // paging position.
            presenter.getILikeList(pageHelper.page)
        } else {
            presenter.getLikeMeList(pageHelper.page)
        }
    }

    private fun isILikeList() = type == TYPE_I_LIKE

    /**
     * Results from either presenter call arrive here. The helper processes them and then runs the
     * callback, which redraws the whole list.
     */
    override fun onGetUserLikeList(users: List<ProfileUser>) {
        pageHelper.handleResultData(users, object : Callback {
            override fun callback() = adapter.notifyDataSetChanged()
        })
    }

    override fun initData() {}

}

/**
 * 喜欢、赞列表共用的用户行
 */
internal fun favorUserAdapter(context: Context?, users: List<ProfileUser>) =
    object : FastAdapter<ProfileUser>(context, users, R.layout.item_favor_list) {
        override fun onHolderCreated(holder: ViewHolder) {
            // 跳转用户详情
            holder.itemView.onClick {
                // adapterPosition is read at click time rather than captured when the holder is
                // created, because one holder is rebound to many rows.
                val userId = users[holder.adapterPosition].userId
                PageGuider.userDetails(it.context, userId)
            }
        }

        override fun onBindHolderData(holder: ViewHolder, position: Int, user: ProfileUser) {
            // 头像
            holder.findViewById<ImageView>(R.id.iv)
                .loadOriginal(user.avatar)
            holder.text(R.id.tvNickName, user.getNicknameForDisplay())
            holder.findViewById<TextView>(R.id.tvNickName).setVipMark(user.isVip(), user.isFemale())
            // 年龄
            holder.text(R.id.tvAge, user.age.toString() + "岁")
            // The age text is always set, but the view stays visible only for a positive age, so 0
            // hides it. Height, weight and distance below follow the same pattern.
            holder.findViewById<View>(R.id.tvAge).visibleOrGone(user.age > 0)
            // 职业
            holder.textWithVisible(R.id.tvJob, user.job)
            // 身高
            holder.text(R.id.tvHeight, user.height.toString() + "cm")
            holder.findViewById<View>(R.id.tvHeight).visibleOrGone(user.height > 0)
            // 体重
            holder.text(R.id.tvWeight, user.weight.toString() + "kg")
            holder.findViewById<View>(R.id.tvWeight).visibleOrGone(user.weight > 0)
            // 城市
            holder.textWithVisible(R.id.tvCity, user.cityName)
            // Users.convertDistance formats the raw distance, and the next line hides the view
            // when the distance is zero or negative.
            holder.text(R.id.tvDistance, Users.convertDistance(user.distance))
            holder.findViewById<View>(R.id.tvDistance).visibleOrGone(user.distance > 0)
        }
    }
