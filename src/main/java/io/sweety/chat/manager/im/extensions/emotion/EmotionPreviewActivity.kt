/*
 * Shows one emotion image as a preview. start() checks the URL and passes it as an Intent extra,
 * init() reads it into url, and initView() loads the original image into ivPreview. init must set
 * url before initView reads it.
 */
package io.sweety.chat.manager.im.extensions.emotion

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import io.sweety.chat.R
import io.sweety.chat.tools.QImageLoader

import org.torletor.core.base.BaseActivity
import org.torletor.core.tools.ToastHelper

class EmotionPreviewActivity: BaseActivity() {
    private lateinit var url: String

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_emotion_preivew
    }

    override fun init() {
        // The key must match the one written in start(). The !! throws if the activity is launched
        // without this extra.
        url = intent.getStringExtra("io.sweety.chat.ARGUMENT.URL")!!
    }

    override fun initView() {
        val ivImg = findViewById<ImageView>(R.id.ivPreview)
        QImageLoader.loadOriginal(ivImg, url)
    }

    override fun initData() {
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?) {
            // A null URL shows a toast and launches nothing.
            if (url == null) {
                ToastHelper.show("URL为空")
                return
            }
            val intent = Intent(context, EmotionPreviewActivity::class.java)
            intent.putExtra("io.sweety.chat.ARGUMENT.URL", url)
            context.startActivity(intent)
        }
    }
}
