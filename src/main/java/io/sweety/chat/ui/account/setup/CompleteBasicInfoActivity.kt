/*
 * Collects avatar, nickname and birthday from a newly registered user and submits them through the
 * presenter. The avatar is compressed and uploaded, and the key returned by the upload is kept. On
 * submit the fields are checked, then the user is fetched. Users for whom isFemale() is true must
 * pass a face verification, using a token requested with the avatar key, before the info is saved.
 * After saving, those users go to the album upload screen, others finish registration, and this
 * screen closes.
 */
package io.sweety.chat.ui.account.setup

import android.content.Context
import android.content.Intent
import io.sweety.chat.R
import io.sweety.chat.bean.user.LoggedInUser
import io.sweety.chat.kotlin.support.forbidEnterKey
import io.sweety.chat.kotlin.support.isEmpty
import io.sweety.chat.kotlin.support.loadAvatar
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.selectPhotoWithCompression
import io.sweety.chat.kotlin.support.showBirthdayPicker
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.kotlin.support.trimmedTextValue
import io.sweety.chat.kotlin.support.upload
import io.sweety.chat.tools.QiNiuStorageHelper
import io.sweety.chat.tools.RPVerifyUtils
import io.sweety.chat.ui.account.components.AccountContract
import io.sweety.chat.ui.account.components.CompleteBasicInfoPresenter
import io.sweety.chat.ui.account.utils.RegisterUtils
import kotlinx.android.synthetic.main.activity_complete_basic_info.*
import org.torletor.core.base.mvp.BaseMvpActivity

/**
 * 完成基本信息 新用户注册后填完整信息
 *
 */
class CompleteBasicInfoActivity : BaseMvpActivity<AccountContract.CompleteBasicInfoView, CompleteBasicInfoPresenter>(), AccountContract.CompleteBasicInfoView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CompleteBasicInfoActivity::class.java))
        }
    }

    // 头像
    private lateinit var avatarKey: String
    private val storageHelper by lazy { QiNiuStorageHelper.with(this) }
    /**
     * Stays uninitialized until a date is picked, and avatarKey likewise until an upload returns,
     * so the submit handler tests isInitialized before using either.
     */
    private lateinit var birthday: String


    override fun setContentLayoutRes(): Int = R.layout.activity_complete_basic_info

    override fun createPresenter(): CompleteBasicInfoPresenter = CompleteBasicInfoPresenter()

    override fun initView() {
        // 头像
        avatar.onClick {
            selectPhotoWithCompression(this, 1) {
                storageHelper.upload(it) {
                    // Only the first key of the returned list is kept, and a later upload replaces
                    // the earlier key.
                    avatarKey = it[0]
                    loadAvatar(avatar, avatarKey)
                }
            }
        }
        // 昵称
        etNickname.forbidEnterKey()
        // 生日
        birthdayText.onClick {
            showBirthdayPicker { dialog, _, _, dateStr ->
                dialog.dismiss()
                birthday = dateStr
                birthdayText.setText(birthday)
            }
        }
        // 完成
        nextStep.onClick {
            // Checks run avatar, then nickname, then birthday, and the first one that fails stops
            // submission.
            if (::avatarKey.isInitialized.not()) {
                toast("请上传头像")
                return@onClick
            }

            val nickname = etNickname.trimmedTextValue()
            if (nickname.isEmpty("请输入昵称")) {
                return@onClick
            }

            if (::birthday.isInitialized.not()) {
                toast("请选择你的生日")
                return@onClick
            }

            getPresenter().getUserInfo { user ->
                if (user.isFemale()) {
                    // The basic info is saved only inside the verification callback.
                    getPresenter().getAliyunFaceVerifyToken(avatarKey) {
                        RPVerifyUtils.verify(this@CompleteBasicInfoActivity, it) {
                            uploadBasicInfo(nickname, user)
                        }
                    }
                } else {
                    uploadBasicInfo(nickname, user)
                }
            }
        }
    }
    /**
     * Back does nothing, so this screen is closed only by the finish() after a successful save.
     */
    override fun onBackPressed() {
        // no-op
    }

    override fun initData() {

    }

    /**
     * 上传用户信息
     */
    private fun uploadBasicInfo(nickname:String, user:LoggedInUser) {
        presenter.setBasicInfo(avatarKey, nickname, birthday) {
            if (user.isFemale()) {
                UploadToAlbumActivity.start(this@CompleteBasicInfoActivity)
            } else {
                RegisterUtils.registerFinished(this)
            }
            // Runs after the next screen is started, so this one drops off the back stack.
            finish()
        }
    }
}
