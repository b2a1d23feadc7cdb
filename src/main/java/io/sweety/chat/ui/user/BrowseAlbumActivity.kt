/*
 * Album pager for another user's photos that adds burn-after-reading on top of
 * AlbumPhotoOpActivity. Those photos start blurred and show the original only while pressed.
 * Releasing marks the photo as burned and rebinds it; after that, touches are ignored and the tip
 * says it is burned. start derives the opening index from the current item's position in medias.
 */
package io.sweety.chat.ui.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.sweety.chat.R
import io.sweety.chat.tools.QImageLoader
import io.sweety.chat.ui.user.beans.QMedia
import org.torletor.core.adapter.ViewHolder

/**
 * 浏览他人相册. 阅后即焚的照片模糊显示, 按住查看原图, 松开后即焚毁, 本次浏览内不能再看
 */
class BrowseAlbumActivity : AlbumPhotoOpActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, medias: ArrayList<QMedia>, current: QMedia) {
            // The index is the position of current in medias, or -1 if it is not there.
            context.startActivity(Intent(context, BrowseAlbumActivity::class.java)
                    .putExtra("medias", medias)
                    .putExtra("index", medias.indexOf(current)))
        }
    }

    /**
     * Lives only as long as this activity instance, and membership depends on QMedia equality.
     */
    private val burned = mutableSetOf<QMedia>()

    @SuppressLint("ClickableViewAccessibility")
    override fun bindPhoto(holder: ViewHolder, image: ImageView, media: QMedia) {
        if (!media.isBurnAfterReading) {
            super.bindPhoto(holder, image, media)
            return
        }
        val tips = holder.findViewById<TextView>(R.id.tips)
        tips.visibility = View.VISIBLE
        tips.text = if (burned.contains(media)) "照片已焚毁" else "阅后即焚照片, 按住查看"
        QImageLoader.loadBlurred(image, media.thumbnail, 25, 2)
        // Returning true keeps the UP and CANCEL events coming after DOWN; once the photo is
        // burned, false lets the touch pass.
        image.setOnTouchListener { _, event ->
            if (burned.contains(media)) return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    tips.visibility = View.GONE
                    QImageLoader.loadOriginal(image, media.getUrl())
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Burning happens on release or cancel; the recursive bindPhoto then redraws
                    // the blurred image with the burned tip.
                    burned.add(media)
                    bindPhoto(holder, image, media)
                }
            }
            true
        }
    }
}
