/*
 * Full-screen pager over the photos and videos passed in the intent, opened at a given index, with
 * a position label. init sets a black window and reads the serialized media list. initView binds
 * each page with FastAdapter: a video tap opens BrowseVideoActivity, and photos go to bindPhoto,
 * which subclasses override. The page callback keeps the indicator text current.
 */
package io.sweety.chat.ui.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.tools.QImageLoader
import io.sweety.chat.tools.components.BrowseVideoActivity
import io.sweety.chat.ui.user.beans.QMedia
import kotlinx.android.synthetic.main.activity_browse_album.*
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.BaseActivity

/**
 * 浏览自己相册的照片, 左右滑动切换
 */
open class AlbumPhotoOpActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, medias: ArrayList<QMedia>, index: Int) {
            context.startActivity(Intent(context, AlbumPhotoOpActivity::class.java)
                    .putExtra("medias", medias)
                    .putExtra("index", index))
        }
    }

    /**
     * Protected so subclasses such as BrowseAlbumActivity can read it; assigned in init, before
     * initView builds the adapter.
     */
    protected lateinit var medias: ArrayList<QMedia>

    override fun setContentLayoutRes() = R.layout.activity_browse_album

    override fun setupStatusBarStyle() = setStatusBarStyle(0, false)

    @Suppress("UNCHECKED_CAST")
    override fun init() {
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        // start puts the list as a Serializable extra, so it is read back the same way; the
        // generic cast is unchecked.
        medias = intent.getSerializableExtra("medias") as ArrayList<QMedia>
    }

    override fun initView() {
        viewPager.adapter = object : FastAdapter<QMedia>(medias, R.layout.item_browse_album) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, data: QMedia) {
                val image = holder.findViewById<ImageView>(R.id.image)
                // The listeners and the tip are reset on every bind because pages are reused and
                // bindPhoto may have set them for another item.
                image.setOnClickListener(null)
                image.setOnTouchListener(null)
                holder.setVisibility(R.id.tips, View.GONE)
                if (data.isVideo) {
                    QImageLoader.load(image, data.thumbnail)
                    // Video pages show the thumbnail and open the player on tap; they never reach
                    // bindPhoto.
                    image.onClick { BrowseVideoActivity.start(image, data.thumbnail, data.getUrl()) }
                } else {
                    bindPhoto(holder, image, data)
                }
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The label is 1-based; for example, position 2 of 5 media shows 3/5.
                indicator.text = "${position + 1}/${medias.size}"
            }
        })
        // No smooth scroll, so the pager opens directly at the chosen page; a missing extra means
        // 0.
        viewPager.setCurrentItem(intent.getIntExtra("index", 0), false)
    }

    /**
     * The default binding loads the full-size image; BrowseAlbumActivity overrides it for
     * burn-after-reading photos.
     */
    protected open fun bindPhoto(holder: ViewHolder, image: ImageView, media: QMedia) {
        QImageLoader.loadOriginal(image, media.getUrl())
    }

    override fun initData() {

    }
}
