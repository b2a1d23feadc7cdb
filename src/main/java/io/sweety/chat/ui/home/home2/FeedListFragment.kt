/*
 * Shows one paged feed list chosen by the FeedPageParam in its arguments, with an optional sex
 * filter. Refresh and lazyLoad reset the page to 1; load-more asks for the next page, and each
 * success appends it and advances the counter. Rows show text, a video cover or photo grid, likes
 * and inline comments; liking or commenting updates the local Feed and redraws its row. Timeouts
 * and network loss stop the refresh indicators and show the error layout only for page 1.
 */
package io.sweety.chat.ui.home.home2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extension.visibleOrGone
import io.sweety.chat.R
import io.sweety.chat.bean.constants.user.Genders
import io.sweety.chat.kotlin.support.elapsedTime
import io.sweety.chat.kotlin.support.loggedUser
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.tools.QImageLoader
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.home.Home2Fragment
import io.sweety.chat.ui.home.home2.beans.Comment
import io.sweety.chat.ui.home.home2.beans.ContentType
import io.sweety.chat.ui.home.home2.beans.Feed
import io.sweety.chat.ui.home.home2.beans.FeedPageParam
import io.sweety.chat.ui.home.home2.components.FeedContract
import io.sweety.chat.ui.home.home2.components.FeedPresenter
import kotlinx.android.synthetic.main.fragment_feed_list.*
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog
import org.torletor.core.widgets.bottomdialog.MenuBean

private const val PARAM = "param"

/**
 * 动态列表: 全部, 附近, 我的, 某个用户的
 */
class FeedListFragment : BaseMvpFragment<FeedContract.FeedView, FeedPresenter>(), FeedContract.FeedView {

    companion object {
        @JvmStatic
        fun newInstance(param: FeedPageParam) = FeedListFragment().apply {
            arguments = Bundle().apply { putSerializable(PARAM, param) }
        }
    }

    private lateinit var param: FeedPageParam
    private val feeds = mutableListOf<Feed>()
    /**
     * Next page to request; it starts at 1 and only a successful load increments it, so a failed
     * load-more asks for the same page again.
     */
    private var page = 1

    /**
     * 筛选的性别, null 为不限
     */
    private var sex: Int? = null

    override fun init() {
        super.init()
        // Throws if the fragment was not made through newInstance, since the arguments or the
        // param would be missing.
        param = arguments!!.getSerializable(PARAM) as FeedPageParam
    }

    override fun createPresenter() = FeedPresenter()

    override fun setLayoutResource() = R.layout.fragment_feed_list

    override fun initView() {
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        refreshLayout.setOnRefreshListener { refresh() }
        refreshLayout.setOnLoadMoreListener { getFeeds() }
        stateLayout.setOnTryAgainListener { lazyLoad() }
        // The post button shows only in the all and self modes.
        postFeed.visibleOrGone(param.mode == FeedPageParam.MODE_ALL || param.mode == FeedPageParam.MODE_SELF)
        postFeed.onClick { PageGuider.postFeed(it.context) }
    }

    override fun initData() {}

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        refresh()
    }

    fun refresh() {
        // Returns when there is no view, since the load callback touches view widgets.
        if (view == null) return
        page = 1
        getFeeds()
    }

    private fun getFeeds() {
        presenter.getFeeds(param, sex, page, Callback1 {
            // Page 1 replaces the list and later pages append, e.g. after pages 1 and 2 load, page
            // is 3, and a refresh sets it back to 1 and clears on success.
            if (page == 1) feeds.clear()
            feeds.addAll(it)
            page++
            adapter.notifyDataSetChanged()
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            tvEmpty.visibleOrGone(feeds.isEmpty())
            stateLayout.showContentLayout()
        })
    }

    fun showFilter() {
        val labels = listOf("不限", "只看女生", "只看男生")
        BottomMenuDialog.Builder<CharSequence>(requireContext())
            .setDataList(labels, ContentConverter { MenuBean(it) })
            .setOnItemClickListener(object : BottomMenuDialog.Builder.OnItemClickListener<CharSequence> {
                override fun onItemClick(item: CharSequence?, position: Int) {
                    // Menu positions map to filter values: 0 clears the filter, 1 is female, 2 is
                    // male. The parent's tab label is then updated, and the list reloads from page
                    // 1 behind the loading layout.
                    sex = when (position) {
                        1 -> Genders.FEMALE
                        2 -> Genders.MALE
                        else -> null
                    }
                    (parentFragment as? Home2Fragment)?.setFilterText(this@FeedListFragment, labels[position])
                    lazyLoad()
                }
            })
            .show()
    }

    override fun onTimeout() {
        super.onTimeout()
        onFailed()
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        onFailed()
    }

    /**
     * Only a first-page failure swaps to the error layout; a failed load-more keeps the rows
     * already shown.
     */
    private fun onFailed() {
        if (view == null) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (page == 1) stateLayout.showErrorLayout()
    }

    /**
     * Lazy because context is only usable once the fragment is attached; it wraps the feeds list
     * itself, so changes to feeds appear after a notify call.
     */
    private val adapter by lazy {
        object : FastAdapter<Feed>(context, feeds, R.layout.item_feed) {
            /**
             * Listeners are set once per holder and read adapterPosition at tap time, so a
             * recycled holder acts on the feed it currently shows.
             */
            override fun onHolderCreated(holder: ViewHolder) {
                holder.findViewById<RecyclerView>(R.id.rvMedia).layoutManager = GridLayoutManager(context, 3)
                holder.findViewById<View>(R.id.ivAvatar).onClick {
                    PageGuider.userDetails(it.context, feeds[holder.adapterPosition].userId)
                }
                holder.findViewById<View>(R.id.tvSupport).onClick { support(holder.adapterPosition) }
                holder.findViewById<View>(R.id.tvComment).onClick { comment(holder.adapterPosition) }
                holder.findViewById<View>(R.id.ivVideo).onClick {
                    // Opens the first media entry's original URL in whatever app handles video.
                    val video = QImageLoader.getOriginalUrl(feeds[holder.adapterPosition].medias[0])
                    startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(video), "video/*"))
                }
            }

            override fun onBindHolderData(holder: ViewHolder, position: Int, feed: Feed) {
                QImageLoader.loadAvatar(holder.findViewById(R.id.ivAvatar), feed.avatar)
                holder.text(R.id.tvNickName, feed.nickname)
                holder.text(R.id.tvTime, elapsedTime(feed.createTime))
                holder.text(R.id.tvContent, feed.content)
                holder.findViewById<View>(R.id.tvContent).visibleOrGone(!feed.content.isNullOrEmpty())
                // A null media list counts as empty. A feed shows as video only when its type is
                // Video and it has media; otherwise its media appear as a three-column thumbnail
                // grid.
                val medias = feed.medias ?: emptyList()
                val isVideo = feed.type == ContentType.Video.type && medias.isNotEmpty()
                val video = holder.findViewById<ImageView>(R.id.ivVideo)
                video.visibleOrGone(isVideo)
                if (isVideo) QImageLoader.load(video, QImageLoader.getVideoThumbnail(medias[0]))
                val rvMedia = holder.findViewById<RecyclerView>(R.id.rvMedia)
                rvMedia.visibleOrGone(!isVideo && medias.isNotEmpty())
                rvMedia.adapter = object : FastAdapter<String>(medias, R.layout.item_feed_media) {
                    override fun onBindHolderData(holder: ViewHolder, position: Int, key: String) {
                        QImageLoader.loadThumbnail(holder.itemView as ImageView, key)
                    }
                }
                // isSupport 1 means already liked, e.g. "已赞 5" versus "赞 5".
                holder.text(R.id.tvSupport, if (feed.isSupport == 1) "已赞 ${feed.supportCount}" else "赞 ${feed.supportCount}")
                holder.text(R.id.tvComment, "评论 ${feed.commentCount}")
                val comments = feed.comments ?: emptyList()
                // Comments are shown as one text block with one "nickname: content" line each,
                // hidden when there are none.
                holder.text(R.id.tvComments, comments.joinToString("\n") { "${it.nickname}: ${it.content}" })
                holder.findViewById<TextView>(R.id.tvComments).visibleOrGone(comments.isNotEmpty())
            }
        }
    }

    private fun support(position: Int) {
        val feed = feeds[position]
        // An already-liked feed returns early, so this screen does not send a second like for it.
        if (feed.isSupport == 1) return
        // The row is found again by indexOf at success time rather than by position, because the
        // list can change while the request runs.
        presenter.support(feed.id, Callback {
            feed.isSupport = 1
            feed.supportCount++
            adapter.notifyItemChanged(feeds.indexOf(feed))
        })
    }

    private fun comment(position: Int) {
        val feed = feeds[position]
        val input = EditText(context)
        AlertDialog.Builder(requireContext())
            .setTitle("评论")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("发送") { _, _ ->
                val content = input.text.toString().trim()
                // Blank input shows a toast and no request is sent; the dialog still closes, as
                // positive buttons do by default.
                if (content.isEmpty()) {
                    toast("请输入评论内容")
                    return@setPositiveButton
                }
                presenter.comment(feed.id, content, Callback1 { comment: Comment? ->
                    feed.commentCount++
                    feed.comments = (feed.comments ?: emptyList()) + (comment ?: Comment().also {
                        it.nickname = loggedUser.nickname
                        it.content = content
                    })
                    adapter.notifyItemChanged(feeds.indexOf(feed))
                })
            }
            .show()
    }
}
