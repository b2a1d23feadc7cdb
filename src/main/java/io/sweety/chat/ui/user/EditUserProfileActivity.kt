/*
 * Drives a profile-editing screen for the logged-in user, where each row click gathers one new
 * value and hands it to a matching update method on EditUserProfilePresenter. The value comes from
 * a text edit screen, a birthday picker, a compressed photo upload or a WheelDialog list. Every
 * successful update ends in forceUpdateInfo, which fetches the user's info again, marks the screen
 * as changed and redraws every row from loggedUser. The wheel lists come from the Height and
 * Weight constants, a fixed two-item list, or a UserConfig fetched through the presenter at each
 * click. The screen registers with EventBus in init and unregisters in onDestroy. When it finishes
 * after a change it posts UserInfoUpdatedEvent tagged with its own sign, and it refreshes on such
 * events from any other sign.
 */
package io.sweety.chat.ui.user

import android.app.Dialog
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.flexbox.FlexboxLayoutManager

import io.sweety.chat.R
import io.sweety.chat.bean.constants.user.Height
import io.sweety.chat.bean.constants.user.Weight
import io.sweety.chat.bean.user.LoggedInUser
import io.sweety.chat.events.UserInfoUpdatedEvent
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.loadAvatar
import io.sweety.chat.kotlin.support.loggedUser
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.openEditActivity
import io.sweety.chat.kotlin.support.postEvent
import io.sweety.chat.kotlin.support.registerEventBus
import io.sweety.chat.kotlin.support.selectPhotoWithCompression
import io.sweety.chat.kotlin.support.showBirthdayPicker
import io.sweety.chat.kotlin.support.unregisterEventBus
import io.sweety.chat.kotlin.support.upload
import io.sweety.chat.tools.QiNiuStorageHelper
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.tools.recylcerview.GridSpacingDecoration
import io.sweety.chat.ui.home.home4.beans.UserConfig
import io.sweety.chat.ui.user.adapters.EditUserAlbumAdapter
import io.sweety.chat.ui.user.adapters.ProfileInterestAdapter
import io.sweety.chat.ui.user.components.EditUserProfilePresenter
import io.sweety.chat.ui.user.components.UserContract
import io.sweety.chat.ui.user.interfaces.AddInterestCallback
import io.sweety.chat.widgets.WheelDialog

import kotlinx.android.synthetic.main.activity_edit_user_profile.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.interfaces.ContentConverter

/**
 * Acts as both the MVP view and the host of all click handlers, so the presenter's update
 * callbacks run code on this activity.
 */
class EditUserProfileActivity : BaseMvpActivity<UserContract.EditUserProfileView, EditUserProfilePresenter>(), UserContract.EditUserProfileView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, EditUserProfileActivity::class.java))
        }
    }

    /**
     * Becomes true only inside forceUpdateInfo's success callback, and onPause reads it to decide
     * whether to broadcast a change event when the screen closes.
     */
    private var hasChanged = false

    /**
     * Built lazily on first use, so no storage helper exists until the avatar row is tapped and a
     * photo is picked.
     */
    val storageHelper by lazy { QiNiuStorageHelper.with(this) }

    /**
     * The interest list adapter carries its own add-interest callback, so tapping the add entry in
     * the tag list opens EditInterestActivity without the activity wiring a separate click
     * listener.
     */
    private val interestAdapter by lazy {
        ProfileInterestAdapter().apply {
            setAddInterestCallback(object : AddInterestCallback {
                override fun onAddInterest() {
                    // The edit screen's result lambda receives the chosen tags, which go straight
                    // to presenter.updateTags, and the screen refreshes only once the presenter's
                    // callback fires.
                    EditInterestActivity.start(this@EditUserProfileActivity) {
                        presenter.updateTags(it, object : Callback {
                            override fun callback() {
                                forceUpdateInfo()
                            }
                        })
                    }
                }
            })
        }
    }

    /**
     * Displays loggedUser.photos only, while adding photos goes through AlbumManagementActivity
     * from the addToAlbum click.
     */
    private val albumAdapter by lazy { EditUserAlbumAdapter() }

    /**
     * The base init runs before registration, and the registration here is paired with
     * unregisterEventBus in onDestroy so the subscriber never outlives the activity.
     */
    override fun init() {
        super.init()
        // 注册事件监听
        registerEventBus(this)
    }

    override fun createPresenter(): EditUserProfilePresenter {
        return EditUserProfilePresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_edit_user_profile
    }

    /**
     * Each handler below follows the same chain of choosing a value, dismissing the picker,
     * calling one presenter update and then calling forceUpdateInfo from its callback, so a failed
     * update never marks the screen as changed.
     */
    override fun initView() {
        avatar.onClick {
            // Two asynchronous steps are nested here: the compressed files are uploaded first, and
            // only the first returned key (keys[0]) is sent to updateAvatar.
            selectPhotoWithCompression(1) { files ->
                storageHelper.upload(files) { keys ->
                    presenter.updateAvatar(keys[0], object : Callback {
                        override fun callback() {
                            forceUpdateInfo()
                        }
                    })
                }
            }
        }
        setNickname.onClick {
            // The current nickname is passed in with the title and hint strings, and the lambda
            // receives the edited text and forwards it unchanged to updateNickname.
            openEditActivity("编辑昵称",
                    loggedUser.nickname, "请填写昵称") {
                presenter.updateNickname(it, object : Callback {
                    override fun callback() {
                        forceUpdateInfo()
                    }
                })
            }
        }
        setBirthday.onClick {
            // Only the dialog and the date are used from the picker's four arguments, and the
            // dialog is dismissed before the update starts, so it closes whether or not the update
            // succeeds.
            showBirthdayPicker { dialog, _, _, date ->
                dialog.dismiss()
                presenter.updateBirthday(date, object : Callback {
                    override fun callback() {
                        forceUpdateInfo()
                    }
                })
            }
        }
        setHeight.onClick {
            // The height list comes from the local Height constants, so this dialog opens at once
            // without a config request, unlike most of the rows below.
            WheelDialog.Builder<String>(this@EditUserProfileActivity)
                .setDataList(Height.heightList, object : ContentConverter<String, String> {
                    override fun convert(s: String): String {
                        // The suffix is added only to the label each entry gets through the
                        // converter, so an entry "170" shows as "170cm", while updateHeight
                        // receives the data item that the listener hands over.
                        return "${s}cm"
                    }

                })
                .setCurrentItem(-1)
                .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                    override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                        dialog.dismiss()
                        presenter.updateHeight(data, object : Callback {
                            override fun callback() {
                                forceUpdateInfo()
                            }
                        })
                    }
                })
                .show()
        }
        setWeight.onClick {
            // Mirrors the height row, using Weight.weightList and a kg suffix on each label.
            WheelDialog.Builder<String>(this@EditUserProfileActivity)
                .setDataList(Weight.weightList, object : ContentConverter<String, String> {
                    override fun convert(s: String): String {
                        return "${s}kg"
                    }

                })
                .setCurrentItem(-1)
                .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                    override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                        dialog.dismiss()
                        presenter.updateWeight(data, object : Callback {
                            override fun callback() {
                                forceUpdateInfo()
                            }
                        })
                    }
                })
                .show()
        }
        setIndustry.onClick {
            // The job list is fetched through getUserConfig at every click, so the wheel appears
            // only after that callback returns, and nothing is shown if it never fires.
            presenter.getUserConfig(object : Callback1<UserConfig> {
                override fun callback(config: UserConfig) {
                    WheelDialog.Builder<String>(this@EditUserProfileActivity)
                        .setDataList(config.job, object : ContentConverter<String, String> {
                            override fun convert(s: String): String {
                                // Identity conversion, because the config entries are already
                                // display text.
                                return s
                            }
                        })
                        .setCurrentItem(-1)
                        .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                            override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                                dialog.dismiss()
                                presenter.updateJob(data, object : Callback {
                                    override fun callback() {
                                        forceUpdateInfo()
                                    }
                                })
                            }
                        })
                        .show()
                }
            })
        }
        signature.onClick {
            // Works like the nickname row, seeded with loggedUser.signature and saved through
            // updateSignature.
            openEditActivity("编辑个人介绍",
                    loggedUser.signature, "请填写个人介绍") {
                presenter.updateSignature(it, object : Callback {
                    override fun callback() {
                        forceUpdateInfo()
                    }
                })
            }
        }
        setFigure.onClick {
            // The figure row takes its list from config.stature and saves through updateStature,
            // even though its view is named setFigure.
            presenter.getUserConfig(object : Callback1<UserConfig> {
                override fun callback(config: UserConfig) {
                    WheelDialog.Builder<String>(this@EditUserProfileActivity)
                        .setDataList(config.stature, object : ContentConverter<String, String> {
                            override fun convert(s: String): String {
                                return s
                            }
                        })
                        .setCurrentItem(-1)
                        .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                            override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                                dialog.dismiss()
                                presenter.updateStature(data, object : Callback {
                                    override fun callback() {
                                        forceUpdateInfo()
                                    }
                                })
                            }
                        })
                        .show()
                }
            })
        }
        setAffection.onClick {
            // The affection row reads config.emotion and saves through updateEmotion.
            presenter.getUserConfig(object : Callback1<UserConfig> {
                override fun callback(config: UserConfig) {
                    WheelDialog.Builder<String>(this@EditUserProfileActivity)
                        .setDataList(config.emotion, object : ContentConverter<String, String> {
                            override fun convert(s: String): String {
                                return s
                            }
                        })
                        .setCurrentItem(-1)
                        .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                            override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                                dialog.dismiss()
                                presenter.updateEmotion(data, object : Callback {
                                    override fun callback() {
                                        forceUpdateInfo()
                                    }
                                })
                            }
                        })
                        .show()
                }
            })
        }
        setChildStatus.onClick {
            // Unlike the other category rows, this one uses a fixed two-item list in code and
            // fetches no UserConfig.
            WheelDialog.Builder<String>(this@EditUserProfileActivity)
                .setDataList(listOf("有", "无"), object : ContentConverter<String, String> {
                    override fun convert(s: String): String {
                        return s
                    }
                })
                .setCurrentItem(-1)
                .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                    override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                        dialog.dismiss()
                        presenter.updateChild(data, object : Callback {
                            override fun callback() {
                                forceUpdateInfo()
                            }
                        })
                    }
                })
                .show()
        }
        setEducation.onClick {
            // The education row uses the same fetch-then-show chain with config.education and
            // updateEducation.
            presenter.getUserConfig(object : Callback1<UserConfig> {
                override fun callback(config: UserConfig) {
                    WheelDialog.Builder<String>(this@EditUserProfileActivity)
                        .setDataList(config.education, object : ContentConverter<String, String> {
                            override fun convert(s: String): String {
                                return s
                            }
                        })
                        .setCurrentItem(-1)
                        .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                            override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                                dialog.dismiss()
                                presenter.updateEducation(data, object : Callback {
                                    override fun callback() {
                                        forceUpdateInfo()
                                    }
                                })
                            }
                        })
                        .show()
                }
            })
        }
        setIncome.onClick {
            // The income row uses the same fetch-then-show chain with config.income and
            // updateIncome.
            presenter.getUserConfig(object : Callback1<UserConfig> {
                override fun callback(config: UserConfig) {
                    WheelDialog.Builder<String>(this@EditUserProfileActivity)
                        .setDataList(config.income, object : ContentConverter<String, String> {
                            override fun convert(s: String): String {
                                return s
                            }
                        })
                        .setCurrentItem(-1)
                        .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                            override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                                dialog.dismiss()
                                presenter.updateIncome(data, object : Callback {
                                    override fun callback() {
                                        forceUpdateInfo()
                                    }
                                })
                            }
                        })
                        .show()
                }
            })
        }
        setSmoking.onClick {
            // The smoking row uses the same fetch-then-show chain with config.smoking and
            // updateSmoking.
            presenter.getUserConfig(object : Callback1<UserConfig> {
                override fun callback(config: UserConfig) {
                    WheelDialog.Builder<String>(this@EditUserProfileActivity)
                        .setDataList(config.smoking, object : ContentConverter<String, String> {
                            override fun convert(s: String): String {
                                return s
                            }
                        })
                        .setCurrentItem(-1)
                        .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                            override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                                dialog.dismiss()
                                presenter.updateSmoking(data, object : Callback {
                                    override fun callback() {
                                        forceUpdateInfo()
                                    }
                                })
                            }
                        })
                        .show()
                }
            })
        }
        setDrinkingWine.onClick {
            // The drinking row reads config.wine and saves through updateDrinking, and the result
            // is later shown from loggedUser.drink.
            presenter.getUserConfig(object : Callback1<UserConfig> {
                override fun callback(config: UserConfig) {
                    WheelDialog.Builder<String>(this@EditUserProfileActivity)
                        .setDataList(config.wine, object : ContentConverter<String, String> {
                            override fun convert(s: String): String {
                                return s
                            }
                        })
                        .setCurrentItem(-1)
                        .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                            override fun onItemClick(dialog: Dialog, index: Int, data: String) {
                                dialog.dismiss()
                                presenter.updateDrinking(data, object : Callback {
                                    override fun callback() {
                                        forceUpdateInfo()
                                    }
                                })
                            }
                        })
                        .show()
                }
            })
        }
        // A flexbox layout lets tags of different widths wrap across lines instead of sitting in
        // fixed columns.
        rvInterest.layoutManager = FlexboxLayoutManager(context)
        rvInterest.adapter = interestAdapter
        addToAlbum.onClick {
            // Nothing is refreshed on return from this screen, so the album grid updates only when
            // some update or an incoming event leads to forceUpdateInfo.
            AlbumManagementActivity.start(this@EditUserProfileActivity)
        }
        // The column count of 3 here must match the first GridSpacingDecoration argument, or the
        // spacing would be worked out for a different number of columns.
        rvAlbum.layoutManager = GridLayoutManager(context, 3)
        // The 7f spacing is converted with dip2px so the gap keeps the same physical size across
        // screen densities.
        rvAlbum.addItemDecoration(GridSpacingDecoration(3, dip2px(7f), false))
        rvAlbum.adapter = albumAdapter
    }

    override fun initData() {
        // The first draw uses loggedUser as it already stands, with no network fetch, so the
        // screen fills at once from the cached user.
        updateDisplay()
    }


    /**
     * Public, so the adapter callbacks and the event handler can trigger it, and it runs the same
     * refresh path after every successful edit.
     */
    fun forceUpdateInfo() {
        presenter.getMyInfo(object : Callback1<LoggedInUser> {
            // The user argument is not read here, because updateDisplay takes every value from
            // loggedUser.
            override fun callback(user: LoggedInUser) {
                // The flag is set inside the success callback, so hasChanged stays false if the
                // fetch never succeeds.
                hasChanged = true
                updateDisplay()
            }
        })
    }

    /**
     * Rewrites every row on each call, not just the edited one, so one refresh also picks up
     * changes made elsewhere.
     */
    private fun updateDisplay() {
        loadAvatar(avatar, loggedUser.avatar)
        // A null field falls back to the placeholder text, and the same rule applies to each text
        // field below.
        nickname.text = loggedUser.nickname ?: "未填写"
        birthday.text = loggedUser.birthday ?: "未填写"
        // Numeric fields use 0 instead of null to mean unset, so a height of 0 shows the
        // placeholder while 170 shows as "170cm".
        height.text = if (loggedUser.height == 0) "未填写" else "${loggedUser.height}cm"
        weight.text = if (loggedUser.weight == 0) "未填写" else "${loggedUser.weight}kg"
        job.text = loggedUser.job ?: "未填写"
        signature.text = loggedUser.signature ?: "未填写"
        figure.text = loggedUser.stature ?: "未填写"
        affection.text = loggedUser.emotion ?: "未填写"
        child.text = loggedUser.child ?: "未填写"
        education.text = loggedUser.education ?: "未填写"
        income.text = loggedUser.income ?: "未填写"
        smoking.text = loggedUser.smoking ?: "未填写"
        drinking.text = loggedUser.drink ?: "未填写"
        // The tag and photo lists are replaced whole on every refresh, with no diffing.
        interestAdapter.setData(loggedUser.tags)
        albumAdapter.setData(loggedUser.photos)
    }

    override fun onPause() {
        super.onPause()
        // Checking isFinishing sends the event only when the screen is closing, not on every
        // pause, and hasChanged suppresses it when no edit succeeded.
        if (isFinishing && hasChanged) {
            // Tagging the event with this screen's sign lets onEvent recognise and ignore its own
            // broadcast.
            postEvent(this, UserInfoUpdatedEvent(sign))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoUpdatedEvent) {
        // Skipping events that carry this screen's own sign keeps it from refreshing on its own
        // post, so only updates from other screens trigger a refetch.
        if (sign == event.sign) return
        forceUpdateInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering after super.onDestroy still removes the subscriber before the activity is
        // gone, matching the registration made in init.
        unregisterEventBus(this)
    }
}
