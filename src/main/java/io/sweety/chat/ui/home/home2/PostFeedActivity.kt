/*
 * Composes a post of one kind, set by the ContentType extra: up to nine compressed photos, or one
 * compressed video that replaces any earlier one. Picked files are kept locally and shown in a
 * grid. Publishing uploads them first and sends the returned keys with the text. When nothing was
 * picked, it sends the text alone under type None.
 */
package io.sweety.chat.ui.home.home2

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.selectPhotoWithCompression
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.kotlin.support.upload
import io.sweety.chat.tools.QImageLoader
import io.sweety.chat.tools.QiNiuStorageHelper
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.media.VideoChooser
import io.sweety.chat.tools.media.VideoCompressor
import io.sweety.chat.ui.home.home2.beans.ContentType
import io.sweety.chat.ui.home.home2.components.FeedContract
import io.sweety.chat.ui.home.home2.components.FeedPresenter
import kotlinx.android.synthetic.main.activity_post_feed.*
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import java.io.File

/**
 * Photo cap per post; it also bounds how many photos one picker call may return.
 */
private const val MAX_PHOTOS = 9

/**
 * 发布动态: 图片(最多9张)或一个视频, 先上传再发布
 */
class PostFeedActivity : BaseMvpActivity<FeedContract.FeedView, FeedPresenter>(), FeedContract.FeedView {

    companion object {
        @JvmStatic
        fun start(context: Context, type: ContentType) {
            context.startActivity(Intent(context, PostFeedActivity::class.java).putExtra("type", type))
        }
    }

    /**
     * Read lazily on first use; start must have put a ContentType under "type" or this cast fails.
     */
    private val type by lazy { intent.getSerializableExtra("type") as ContentType }
    private val files = mutableListOf<File>()
    private val storageHelper: QiNiuStorageHelper by lazy { QiNiuStorageHelper.with(this) }

    private val adapter by lazy {
        object : FastAdapter<File>(files, R.layout.item_feed_media) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, file: File) {
                QImageLoader.load(holder.itemView as ImageView, file)
            }
        }
    }

    override fun createPresenter() = FeedPresenter()

    override fun setContentLayoutRes() = R.layout.activity_post_feed

    override fun initView() {
        tvTitle.text = "发表" + type.typeName
        rvMedia.layoutManager = GridLayoutManager(this, 3)
        rvMedia.adapter = adapter
        ivAdd.onClick { addMedia() }
        tvPublish.onClick { publish() }
    }

    override fun initData() {}

    private fun addMedia() {
        if (type == ContentType.Video) {
            VideoChooser.chooseVideo(this, VideoChooser.VideoCallback { video ->
                VideoCompressor.compress(video, object : VideoCompressor.SimpleCallback(this) {
                    override fun result(file: File) {
                        super.result(file)
                        // Clearing first keeps at most one video in the list.
                        files.clear()
                        files.add(file)
                        adapter.notifyDataSetChanged()
                    }
                })
            })
        } else if (files.size < MAX_PHOTOS) {
            selectPhotoWithCompression(MAX_PHOTOS - files.size) {
                files.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 没有选择图片或视频时按纯文字发布
     */
    private fun publish() {
        val content = etContent.text.toString().trim()
        when {
            // Picked files take priority over text and are sent with it under the screen's type;
            // the upload gets a copy of files, so it and the displayed list are separate list
            // objects.
            files.isNotEmpty() -> storageHelper.upload(files.toMutableList()) { release(content, type, it) }
            content.isNotEmpty() -> release(content, ContentType.None, emptyList())
            else -> toast("请输入内容或选择" + type.typeName)
        }
    }

    /**
     * The type is a parameter rather than the field, so text-only posts can send None.
     */
    private fun release(content: String, type: ContentType, keys: List<String>) {
        presenter.releaseMoment(content, type.type, keys, Callback {
            toast("发布成功")
            finish()
        })
    }
}
