/*
 * Collects a WeChat account name and a QR code image, then submits them together with the photo
 * keys passed in by the caller. The caller uses start to put the photo list under an extra key,
 * and init reads it back into photoKeys before the submit handler can use it. Tapping the QR code
 * view picks a compressed photo, uploads it through the storage helper, and keeps the returned key
 * in qrCodeKey. The submit handler requires both fields and, on success, opens the approval status
 * screen and finishes. Back presses are ignored.
 */
package io.sweety.chat.ui.account.setup

import android.content.Context
import android.content.Intent
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.isEmpty
import io.sweety.chat.kotlin.support.loadOriginal
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.selectPhotoWithCompression
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.kotlin.support.trimmedTextValue
import io.sweety.chat.kotlin.support.upload
import io.sweety.chat.tools.QiNiuStorageHelper
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.account.components.AccountContract
import io.sweety.chat.ui.account.components.SetContactInfoPresenter
import kotlinx.android.synthetic.main.activity_set_contact_info.*
import org.torletor.core.base.mvp.BaseMvpActivity

class SetContactInfoActivity : BaseMvpActivity<AccountContract.SetContactInfoView, SetContactInfoPresenter>(), AccountContract.SetContactInfoView {
    companion object {

        @JvmStatic
        fun start(context: Context, photos: ArrayList<String>) {
            val intent = Intent(context, SetContactInfoActivity::class.java)
            // This key must match the one read in init, or the !! there throws when the extra is
            // missing.
            intent.putStringArrayListExtra("io.sweety.chat.ARGUMENT.LIST", photos)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): SetContactInfoPresenter = SetContactInfoPresenter()

    /**
     * Assigned in init, so reading it before init runs throws.
     */
    lateinit var photoKeys: ArrayList<String>

    /**
     * Stays null until an upload finishes; each later upload replaces it with the newest key.
     */
    var qrCodeKey: String? = null

    private val storageHelper: QiNiuStorageHelper by lazy {QiNiuStorageHelper.with(this)}

    override fun init() {
        super.init()
        photoKeys = intent.getStringArrayListExtra("io.sweety.chat.ARGUMENT.LIST")!!
    }

    override fun setContentLayoutRes(): Int = R.layout.activity_set_contact_info

    override fun initView() {
        wechatQRCode.onClick { selectPhotoWithCompression(this@SetContactInfoActivity, 1) { files ->
                                storageHelper.upload(files) { keys ->
                                             this@SetContactInfoActivity.qrCodeKey = keys[0]
                                             wechatQRCode.loadOriginal(keys[0])
                                }
                              }
        }
        nextStep.onClick {
            val account = wechatAccount.trimmedTextValue()
            if (account.isEmpty("请输入您的微信账号")) return@onClick

            // The upload runs asynchronously, so tapping next before it completes lands here.
            if (qrCodeKey == null) {
                toast("请上传微信二维码")
                return@onClick
            }

            // The !! relies on the null check above, since the click handler sets no other value
            // in between.
            presenter.submitRegisterInfo(photoKeys, account, qrCodeKey!!, Callback { ApprovalStatusActivity.start(this@SetContactInfoActivity); finish() })
        }
    }

    override fun initData() {
    }

    /**
     * The empty override keeps the user on this step.
     */
    override fun onBackPressed() {
        // 不允许回退
    }
}
