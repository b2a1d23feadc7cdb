/*
 * Lets the user pick interest tags from a server-loaded list and returns the picks to the screen
 * that launched it. start stores a function in the companion and then opens the activity. initData
 * fills interests, the adapter's bind hook copies each item's selected state into selected, and
 * the submit button passes a snapshot of selected to the stored function and closes. The stored
 * function is dropped when the screen finishes.
 */
package io.sweety.chat.ui.user

import android.app.Activity
import android.content.Intent
import com.google.android.flexbox.FlexboxLayoutManager
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.user.adapters.ChooseInterestAdapter
import io.sweety.chat.ui.user.tools.UserExecutor
import kotlinx.android.synthetic.main.activity_edit_interest.*
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.BaseActivity

/**
 * 选择兴趣爱好, 选中的标签通过回调返回
 */
class EditInterestActivity : BaseActivity() {

    companion object {
        /**
         * Held statically because a lambda cannot travel in an Intent.
         */
        private var callback: ((tags: List<String>) -> Unit)? = null

        @JvmStatic
        fun start(activity: Activity, callback: (tags: List<String>) -> Unit) {
            // Stored before startActivity so it is in place before the new screen can submit; a
            // later start replaces it.
            EditInterestActivity.callback = callback
            activity.startActivity(Intent(activity, EditInterestActivity::class.java))
        }
    }

    private val interests = mutableListOf<String>()

    /**
     * Kept in step with the adapter's selection, which rebinds an item whenever it toggles.
     */
    private val selected = linkedSetOf<String>()

    private val adapter by lazy {
        object : ChooseInterestAdapter(this, interests) {
            override fun onBindData(holder: ViewHolder, position: Int, data: String, isSelected: Boolean, isOnTouch: Boolean) {
                super.onBindData(holder, position, data, isSelected, isOnTouch)
                if (isSelected) selected.add(data) else selected.remove(data)
            }
        }
    }

    override fun setContentLayoutRes() = R.layout.activity_edit_interest

    override fun init() {

    }

    override fun initView() {
        recyclerView.layoutManager = FlexboxLayoutManager(this)
        recyclerView.adapter = adapter
        tvSubmit.onClick {
            if (selected.isEmpty()) {
                toast("请选择兴趣爱好")
                return@onClick
            }
            // The linked set keeps insertion order, so tags come back in the order they were first
            // marked, and toList hands over a separate list.
            callback?.invoke(selected.toList())
            finish()
        }
    }

    override fun initData() {
        UserExecutor.get().getInterestList(this, Callback1 {
            // Cleared and refilled in place, so the list object given to the adapter's constructor
            // is the one that changes.
            interests.clear()
            interests.addAll(it)
            adapter.notifyDataSetChanged()
        })
    }

    override fun onPause() {
        super.onPause()
        // Only when the screen is really closing, not on an ordinary pause, so the function and
        // whatever it captures are released.
        if (isFinishing) {
            callback = null
        }
    }
}
