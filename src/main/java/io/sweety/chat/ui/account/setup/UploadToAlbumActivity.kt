/*
 * Lets the user fill a three-column photo grid. Each picked photo is uploaded through the storage
 * helper, and the keys that come back are kept in the adapter. The next step opens only once at
 * least one key exists. It passes the keys to the contact-info screen and finishes this one. Back
 * presses are swallowed, so the next step is the only way out.
 */
package io.sweety.chat.ui.account.setup

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.selectPhotoWithCompression
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.kotlin.support.upload
import io.sweety.chat.tools.QiNiuStorageHelper
import io.sweety.chat.ui.account.adapters.UploadPhotoAdapter
import io.sweety.chat.ui.account.components.AccountContract
import io.sweety.chat.ui.account.components.UploadToAlbumPresenter
import kotlinx.android.synthetic.main.activity_upload_to_album.*
import org.torletor.core.base.mvp.BaseMvpActivity

/**
 * 上传相册 女性注册第三步：最多5张照片，下一步填写联系方式
 */
class UploadToAlbumActivity : BaseMvpActivity<AccountContract.UploadToAlbumView, UploadToAlbumPresenter>(), AccountContract.UploadToAlbumView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UploadToAlbumActivity::class.java))
        }
    }

    private val adapter = UploadPhotoAdapter()
    private val storageHelper by lazy { QiNiuStorageHelper.with(this) }

    override fun createPresenter(): UploadToAlbumPresenter = UploadToAlbumPresenter()

    override fun setContentLayoutRes(): Int = R.layout.activity_upload_to_album

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        // 空位：按剩余空位数选图
        adapter.setOnAddPhotoCallback {
            // Asks for as many photos as there are slots without a key, e.g. itemCount 5 with 2
            // keys allows 3 picks.
            selectPhotoWithCompression(this, adapter.itemCount - adapter.keys.size) { files ->
                storageHelper.upload(files) { adapter.add(it) }
            }
        }
        // 已有照片：换一张
        adapter.setOnReplacePhotoCallback { position ->
            selectPhotoWithCompression(this, 1) { files ->
                storageHelper.upload(files) { adapter.replace(position, it[0]) }
            }
        }
        nextStep.onClick {
            if (adapter.keys.isEmpty()) {
                toast("请上传照片")
                return@onClick
            }
            // Finishing right after, together with the empty onBackPressed, keeps this step off
            // the back stack once it is passed.
            SetContactInfoActivity.start(this, adapter.keys)
            finish()
        }
    }

    override fun initData() {
    }

    // 不允许回退
    override fun onBackPressed() {
    }
}
