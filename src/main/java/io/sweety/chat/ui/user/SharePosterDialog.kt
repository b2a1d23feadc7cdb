/*
 * Shows a dialog with a QR code for a text passed in through newInstance. From the dialog the user
 * can share a poster image to WeChat Moments or a WeChat chat, save the poster to external
 * storage, or copy the text. The poster image always comes from createPosterBitmap. That method
 * takes a snapshot of the container view, writes it to the image cache as a JPEG and decodes it
 * back, so the share and save actions both use the compressed image. The presenter is created for
 * the MVP base class.
 */
package io.sweety.chat.ui.user

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.uuzuche.lib_zxing.activity.CodeUtils
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.tools.payment.PaymentAppChecker
import io.sweety.chat.ui.user.components.SharePosterPresenter
import io.sweety.chat.ui.user.components.UserContract
import java.io.File
import kotlinx.android.synthetic.main.dialog_share_poster.*
import kotlinx.android.synthetic.main.dialog_share_poster.view.*
import org.torletor.core.base.mvp.BaseMvpDialogFragment
import org.torletor.core.tools.AndroidMediaUtils
import org.torletor.core.tools.BitmapHelper
import org.torletor.core.tools.ClipBoardHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.ViewHelper
import org.torletor.core.tools.cache.CacheManager

class SharePosterDialog : BaseMvpDialogFragment<UserContract.SharePosterView, SharePosterPresenter>(),
    UserContract.SharePosterView {

    override fun createPresenter() = SharePosterPresenter()

    companion object {
        @JvmStatic
        fun newInstance(content: String) = SharePosterDialog().also {
            it.arguments = Bundle().also {
                it.putString("io.sweety.chat.ARGUMENT.ARG_TEXT", content)
            }
        }
    }

    override fun setLayoutResource() = R.layout.dialog_share_poster

    private lateinit var content: String

    override fun init() {
        super.init()
        arguments?.also {
            content = it.getString("io.sweety.chat.ARGUMENT.ARG_TEXT")!!
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.width = dip2px(310f)  //设置窗口长宽
        dialog?.window?.attributes?.height = dip2px(460f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.CustomDialog)
    }

    override fun initData() {

    }

    override fun initView() {
        // 生成二维码
        ivQRCode.post {
            // The code is drawn 3dp larger than the view on each axis. At a density of 2, a
            // 200×200 px view gets a 206×206 px bitmap.
            val extraSize = dip2px(3f)
            ivQRCode.setImageBitmap(
                CodeUtils.createImage(
                    content,
                    ivQRCode.width + extraSize,
                    ivQRCode.height + extraSize,
                    null
                )
            )
        }

        // 事件绑定
        shareToCircle.onClick {
            shareToSocialMedia(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        shareToWechat.onClick {
            shareToSocialMedia(SHARE_MEDIA.WEIXIN)
        }
        savePoster.onClick {
            // The poster goes to the root of external storage under a fixed name, so each save
            // overwrites the previous file.
            val path = Environment.getExternalStorageDirectory()
            // 生成位图
            val bitmap = createPosterBitmap()
            val file = File(path, "sweety_share.jpg")
            val saved = BitmapHelper.saveToStorage(bitmap, file, 90)
            // The bitmap is recycled whether or not the save succeeded, because it is not used
            // after this point.
            bitmap?.recycle()
            if (!saved) {
                toast("保存失败")
                return@onClick
            }
            // 刷新相册
            AndroidMediaUtils.refresh(requireContext(), file)

            toast("已保存 ${file.absolutePath}")
        }
        copyLink.onClick {
            ClipBoardHelper.setContent(content)
            toast("已复制")
        }
    }

    private fun shareToSocialMedia(platform: SHARE_MEDIA) {
        // Both share targets are WeChat platforms, so one check covers both.
        if (!PaymentAppChecker.isWeChatUsable(requireContext())) {
            ToastHelper.show("未安装微信")
            return
        }
        // 生成位图
        val bitmap = createPosterBitmap()
        // 图片
        val umImage = UMImage(requireContext(), bitmap)
        // 压缩格式
        umImage.compressFormat = Bitmap.CompressFormat.JPEG
        // 分享预览图
        umImage.setThumb(UMImage(requireContext(), bitmap))

        // 分享
        ShareAction(requireActivity())
            .setPlatform(platform)
            .withMedia(umImage)
            .share()
    }

    /**
     * 将容器作为一个位图返回
     */
    private fun createPosterBitmap(): Bitmap? {
        // 容器截图
        val vSnapshot = ViewHelper.getViewSnapshot(requireView().container)
        // The timestamp gives each call a new cache file name, so earlier snapshots are not
        // overwritten.
        val output = File(CacheManager.getImageCacheDir(), "shot_${System.currentTimeMillis()}.jpg")
        // If the save succeeds, the original snapshot is recycled and the version decoded from the
        // quality-70 JPEG is returned. If it fails, the raw snapshot is returned instead, and this
        // may be null.
        return if (BitmapHelper.saveToStorage(vSnapshot, output, 70)) {
            vSnapshot!!.recycle()
            BitmapFactory.decodeFile(output.absolutePath)
        } else vSnapshot
    }
}
