/*
 * Runs the about screen: it shows a fixed version label, opens the privacy policy and user
 * agreement pages through PageGuider, and has a hidden long-press entry to a debug dashboard
 * hosted in FragmentContainerActivity. The static start method launches it from any Context.
 */
package io.sweety.chat.ui.app

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.onLongClick
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.tools.components.FragmentContainerActivity
import io.sweety.chat.tools.components.debug.Dashboard
import org.torletor.core.base.BaseActivity

class AboutUsActivity : BaseActivity() {

    override fun initView() {
        // Long press on the logo opens the debug dashboard
        findViewById<ImageView>(R.id.ivLogo).onLongClick {
            FragmentContainerActivity.start(
                this,
                Dashboard::class.java,
                "Dashboard",
                null
            )
            // The lambda returns true so the long press counts as consumed.
            true
        }
        // The version is a hard-coded literal, so it must be edited by hand for each release;
        // AppSettingActivity shows the same number without the prefix.
        findViewById<TextView>(R.id.tvVersion).text = "version 1.0.2"
        findViewById<LinearLayout>(R.id.llPrivacyPolicy).onClick {
            PageGuider.privacyPolicy(this)
        }
        findViewById<LinearLayout>(R.id.llUserAgreement).onClick {
            PageGuider.userAgreement(this)
        }
    }

    /**
     * init and initData are empty, so all setup for this screen happens in initView.
     */
    override fun init() {
    }

    override fun initData() {
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_about_us
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
