/*
 * Shows one user's profile panel with a contact row, a detail grid, interest tags and a photo
 * strip. newInstance puts the user id into the arguments, and init reads it back into userId.
 * initData then asks the presenter for the profile, which arrives in onGetUserInfo. That callback
 * caches the user, refills the shared lists and shows or hides each section. The click handlers
 * read the cached user, so they only act once a profile has arrived.
 */
package io.sweety.chat.ui.user

import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

import extension.visibleOrGone

import io.sweety.chat.R
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.gone
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.kotlin.support.visible
import io.sweety.chat.tools.Pair
import io.sweety.chat.tools.recylcerview.GridSpacingDecoration
import io.sweety.chat.ui.user.adapters.UserInfoAlbumAdapter
import io.sweety.chat.ui.user.adapters.UserInfoDescriptionAdapter
import io.sweety.chat.ui.user.adapters.UserInfoInterestAdapter
import io.sweety.chat.ui.user.components.UserContract
import io.sweety.chat.ui.user.components.UserInfoPanelPresenter
import io.sweety.chat.ui.user.tools.UserHelper

import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.ClipBoardHelper
import org.torletor.core.widgets.SuperTextView

class UserInfoPanelFragment : BaseMvpFragment<UserContract.UserInfoPanelView, UserInfoPanelPresenter>(), UserContract.UserInfoPanelView {

    /**
     * Set only in init from the arguments. Reading it before init, or when the arguments lack the
     * id, throws because it is lateinit.
     */
    private lateinit var userId: String

    /**
     * The adapters are lazy, so each is built when initView first attaches it to its list.
     */
    private val albumAdapter by lazy {
        UserInfoAlbumAdapter(UserInfoAlbumAdapter.PAGE_USER_DETAIL)
    }

    /**
     * The adapter holds this same list, so onGetUserInfo edits it in place and then calls
     * notifyDataSetChanged rather than passing in a new list.
     */
    private val descriptions = mutableListOf<Pair<String, String>>()
    private val descriptionAdapter by lazy { UserInfoDescriptionAdapter(descriptions) }
    private val interests = mutableListOf<String>()
    private val interestAdapter by lazy { UserInfoInterestAdapter(interests) }

    companion object {

        @JvmStatic
        fun newInstance(
                userId: String
        ) = UserInfoPanelFragment().apply {
            arguments = Bundle().apply {
                // init reads the id back with this exact key, so the two strings must stay
                // identical.
                putString("io.sweety.chat.ARGUMENT.ID", userId)
            }
        }
    }

    override fun init() {
        super.init()
        arguments?.let {
            // The !! throws if the arguments exist but hold no id.
            userId = it.getString("io.sweety.chat.ARGUMENT.ID")!!
        }
    }

    override fun createPresenter(): UserInfoPanelPresenter {
        return UserInfoPanelPresenter()
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.albumList).apply {
            layoutManager = GridLayoutManager(this@UserInfoPanelFragment.context, 5)  //设置为一个5列的纵向网格布局
            adapter = this@UserInfoPanelFragment.albumAdapter
            // The decoration gets the same column count as the grid so its 8dp gaps line up with
            // the five columns.
            addItemDecoration(GridSpacingDecoration(5, dip2px(8f), false))
        }
        requireView().findViewById<RecyclerView>(R.id.descriptionList).apply {
            layoutManager = GridLayoutManager(this@UserInfoPanelFragment.context!!, 3)
            adapter = this@UserInfoPanelFragment.descriptionAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.interestList).apply {
            // The flexbox manager wraps the tags onto new rows by their width instead of using
            // fixed columns.
            layoutManager = FlexboxLayoutManager(this@UserInfoPanelFragment.context)
            adapter = this@UserInfoPanelFragment.interestAdapter
        }
        requireView().findViewById<SuperTextView>(R.id.copyWechat).onClick {
            // Until the first response arrives, user is null and the click does nothing.
            user?.let {
                ClipBoardHelper.setContent(it.wechat)
                toast("已复制")
            }
        }

        requireView().findViewById<SuperTextView>(R.id.unLockWeChat).onClick {
            // The !! throws if tapped before a profile has loaded. The callback reloads this panel
            // and, when the host is a UserPreviewFragment, that parent as well.
            UserHelper.unlockWeChat(context!!, user!!) {
                this@UserInfoPanelFragment.refresh()
                (parentFragment as? UserPreviewFragment)?.refresh()
            }
        }
    }

    override fun initData() {
        getUserInfo()
    }

    /**
     * Both entry points only reissue the presenter request; the views are updated later, in
     * onGetUserInfo.
     */
    fun refresh() {
        getUserInfo()
    }

    fun getUserInfo() {
        presenter.getUserInfo(userId)
    }

    /**
     * Holds the latest profile from the presenter and is read by the copy and unlock handlers.
     */
    private var user: ProfileUser? = null

    override fun onGetUserInfo(user: ProfileUser) {
        this.user = user
        // The contact row appears only when isFemale is true. Inside it, an unlocked account shows
        // the real value with a copy button. Otherwise the value is masked and only the unlock
        // button shows.
        requireView().findViewById<LinearLayout>(R.id.wechatArea).visibleOrGone(user.isFemale())
        if (user.isFemale()) {
            var wechat = user.wechat

            if (!user.notUnlockWeChat()) {
                requireView().findViewById<SuperTextView>(R.id.unLockWeChat).gone()
                requireView().findViewById<SuperTextView>(R.id.copyWechat).visible()
            } else {
                requireView().findViewById<SuperTextView>(R.id.unLockWeChat).visible()
                requireView().findViewById<SuperTextView>(R.id.copyWechat).gone()
                wechat = "******"
            }
            requireView().findViewById<SuperTextView>(R.id.wechatAccount).text = wechat
        }
        requireView().findViewById<LinearLayout>(R.id.albumArea).visibleOrGone(false)
        // Clearing first stops rows from doubling when refresh delivers a second profile.
        descriptions.clear()
        // A height of 170 adds the row value "170cm"; a height of zero or below adds no row.
        if (user.height > 0) {
            descriptions.add(Pair("身高", "${user.height}cm"))
        }
        if (!user.education.isNullOrBlank()) {
            descriptions.add(Pair("学历", user.education))
        }
        if (!user.job.isNullOrBlank()) {
            descriptions.add(Pair("职业", user.job))
        }
        if (!user.smoking.isNullOrBlank()) {
            descriptions.add(Pair("抽烟", user.smoking))
        }
        if (!user.stature.isNullOrBlank()) {
            descriptions.add(Pair("身材", user.stature))
        }
        if (!user.constellation.isNullOrBlank()) {
            descriptions.add(Pair("星座", user.constellation))
        }
        if (!user.income.isNullOrBlank()) {
            descriptions.add(Pair("年收入", user.income))
        }
        if (!user.drink.isNullOrBlank()) {
            descriptions.add(Pair("饮酒", user.drink))
        }
        if (!user.child.isNullOrBlank()) {
            descriptions.add(Pair("孩子", user.child))
        }
        if (!user.emotion.isNullOrBlank()) {
            descriptions.add(Pair("感情状态", user.emotion))
        }
        descriptionAdapter.notifyDataSetChanged()
        // The detail section collapses when none of the fields above produced a row.
        requireView().findViewById<LinearLayout>(R.id.infoArea).visibleOrGone(descriptions.isNotEmpty())
        interests.clear()
        // Each profile's tags replace the previous ones, because the list was cleared first.
        interests.addAll(user.tags)
        interestAdapter.notifyDataSetChanged()

        requireView().findViewById<LinearLayout>(R.id.interestArea).visibleOrGone(interests.isNotEmpty())

        albumAdapter.setData(user.photos)
        // The photo section shows only when the profile has at least one photo.
        requireView().findViewById<LinearLayout>(R.id.albumArea).visibleOrGone(user.photos.isNotEmpty())
    }

    /**
     * Left empty because loading starts from initData.
     */
    override fun lazyLoad() {

    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_user_info_panel
    }
}
