/*
 * Shows a paged list of users linked by likes: either those who liked the current user or those
 * the user liked, chosen by an Int argument. newInstance stores the type in the arguments, init
 * reads it back and injects FastPageHelper, and initView wires the helper to the users list, state
 * layout and refresh layout. Both lazyLoad and the helper's requestData go through getUsers, which
 * calls the FavorPresenter method for the type. The result comes back through onGetUserLikeList,
 * where the helper takes the page and then the adapter is notified.
 */
package io.sweety.chat.ui.home.home3

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import io.sweety.chat.R
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.home.home3.components.FavorPresenter
import io.sweety.chat.ui.home.home3.components.Home3Contract
import io.sweety.chat.widgets.FastPageHelper
import kotlinx.android.synthetic.main.fragment_favor.*
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.base.mvp.BaseMvpFragment

/**
 * Bundle key for the list type, written by newInstance and read in init.
 */
private const val PRAISE_TYPE = "type"

/**
 * 赞列表, 与喜欢列表共用布局
 *
 * 需要带参数标识(赞我的 or 我赞的)
 */
class PraiseFragment : BaseMvpFragment<Home3Contract.FavorView, FavorPresenter>(), Home3Contract.FavorView {
    companion object {
        @JvmStatic
        fun newInstance(type: Int) = PraiseFragment().apply {
            arguments = Bundle().apply { putInt(PRAISE_TYPE, type) }
        }
    }

    /**
     * Default used only when the fragment has no arguments; any value other than TYPE_SUPPORT_ME
     * shows the list of users the current user liked.
     */
    private var type = TYPE_SUPPORT_ME
    /**
     * The one list instance given to both pageHelper and the adapter, so both see the same rows.
     */
    private val users by lazy { mutableListOf<ProfileUser>() }
    private lateinit var pageHelper: FastPageHelper<ProfileUser>
    private lateinit var adapter: FastAdapter<ProfileUser>

    override fun init() {
        super.init()
        // If arguments exist but lack the key, getInt returns 0 and replaces the default.
        arguments?.run { type = getInt(PRAISE_TYPE) }
        // lateinit, and initView and getUsers both use it, so it has to be assigned here before
        // them.
        pageHelper = FastPageHelper.inject(this)
    }

    override fun createPresenter() = FavorPresenter()

    override fun setLayoutResource() = R.layout.fragment_favor

    override fun initView() {
        // The empty-state texts follow the list direction.
        tv_like_empty_tips.text = if (isSupportMe()) "还没有人赞你" else "你还没有赞过别人"
        tv_like_empty_desc.text = if (isSupportMe()) "完善资料更容易获得赞哦" else "快去给Ta点赞吧"
        pageHelper.setData(users)
        pageHelper.setDataStateLayout(stateLayout)
        pageHelper.setRefreshLayout(refreshLayout)
        // Refreshes and later pages reach the server through this callback, using the helper's
        // current page.
        pageHelper.setRequestDataCallback(object : FastPageHelper.RequestDataCallback {
            override fun requestData() = getUsers()
        })
        adapter = favorUserAdapter(context, users)
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {}

    /**
     * The first load shows the loading layout, then requests the helper's current page.
     */
    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        getUsers()
    }

    private fun getUsers() {
        // Only TYPE_SUPPORT_ME calls getSupportMeList; every other type calls getISupportList.
        if (isSupportMe()) presenter.getSupportMeList(pageHelper.page) else presenter.getISupportList(pageHelper.page)
    }

    private fun isSupportMe() = type == TYPE_SUPPORT_ME

    /**
     * FavorPresenter calls this only on success; the adapter is notified from inside the helper's
     * callback, not directly here.
     */
    override fun onGetUserLikeList(users: List<ProfileUser>) {
        pageHelper.handleResultData(users, object : Callback {
            override fun callback() = adapter.notifyDataSetChanged()
        })
    }
}
