/*
 * Shows two switches, hide online status and hide footprint, and keeps them in step with a Privacy
 * object loaded through PrivacySettingPresenter. initData asks the presenter for the current
 * setting, and onGetPrivacyInfo caches it and sets both switches. A user toggle updates the
 * matching field of the cached object and sends both flags to the presenter: the toggled flag
 * comes from the switch and the other from the cache. Toggles made before any Privacy arrives are
 * ignored.
 */
package io.sweety.chat.ui.app

import android.content.Context
import android.content.Intent
import io.sweety.chat.R
import io.sweety.chat.ui.app.beans.Privacy
import io.sweety.chat.ui.app.components.AppContract
import io.sweety.chat.ui.app.components.PrivacySettingPresenter
import io.sweety.chat.widgets.SwitchView
import org.torletor.core.base.mvp.BaseMvpActivity

class PrivacySettingActivity :
    BaseMvpActivity<AppContract.PrivacySettingView, PrivacySettingPresenter>(),
    AppContract.PrivacySettingView {
    /**
     * This stays null until onGetPrivacyInfo delivers a non-null value; each listener reads the
     * other flag from it.
     */
    private var privacy: Privacy? = null
    override fun createPresenter(): PrivacySettingPresenter {
        return PrivacySettingPresenter()
    }

    override fun init() {
        super.init()
    }

    override fun initView() {
        findViewById<SwitchView>(R.id.swOnlineStatus).setOnCheckedChangeListener(object :
            SwitchView.OnCheckedChangeListener {
            override fun onCheckedChanged(
                view: SwitchView,
                isChecked: Boolean,
                isFromUser: Boolean
            ) {
                // Changes that are not flagged as coming from the user are dropped, so only real
                // toggles reach the presenter.
                if (!isFromUser) {
                    return
                }
                privacy?.let {
                    it.hideOnline = check(isChecked)
                    // The cached field stores the Int form from check(), while settingPrivacy
                    // receives Booleans and converts both flags itself.
                    settingPrivacy(isChecked, privacy!!.isHideFootprint)
                }
            }
        })
        findViewById<SwitchView>(R.id.swFootprint).setOnCheckedChangeListener(object :
            SwitchView.OnCheckedChangeListener {
            override fun onCheckedChanged(
                view: SwitchView,
                isChecked: Boolean,
                isFromUser: Boolean
            ) {
                if (!isFromUser) {
                    return
                }
                privacy?.let{
                    it.hideFootprint = check(isChecked)
                    // This mirrors the online-status handler: here the online flag comes from the
                    // cache and the footprint flag from the switch.
                    settingPrivacy(privacy!!.isHideOnline, isChecked)
                }

            }
        })
    }

    /**
     * Both flags are always sent together, so every change hands the presenter the full setting.
     */
    private fun settingPrivacy(isHideOnline: Boolean, isHideFootprint: Boolean) {
        presenter.settingPrivacy(
            check(isHideOnline),
            check(isHideFootprint)
        )
    }

    override fun initData() {
        presenter.getPrivacySetting()
    }

    /**
     * A null result leaves the cache and both switches unchanged, so the toggles stay inactive.
     */
    override fun onGetPrivacyInfo(privacy: Privacy?) {
        privacy?.let {
            this.privacy = it
            findViewById<SwitchView>(R.id.swOnlineStatus).isChecked = this.privacy!!.isHideOnline
            findViewById<SwitchView>(R.id.swFootprint).isChecked = this.privacy!!.isHideFootprint
        }
    }

    /**
     * Maps a switch state to the Int codes on Privacy: true gives Privacy.checked and false gives
     * Privacy.unchecked.
     */
    private fun check(isChecked: Boolean): Int {
        return if (isChecked) {
            Privacy.checked
        } else {
            Privacy.unchecked
        }

    }


    override fun setContentLayoutRes(): Int {
        return R.layout.activity_privacy_setting
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PrivacySettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
