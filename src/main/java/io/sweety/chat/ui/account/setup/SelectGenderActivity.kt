/*
 * Lets the user pick one of two genders from a two-column grid, confirm the choice in a dialog,
 * and then hands it to the presenter before moving on to the basic-info screen. initView wires the
 * lazily created adapter, the grid layout and the item spacing into the list, and initData
 * attaches the next-step handler that reads the adapter's selection. Back presses are swallowed,
 * so the screen closes only when the presenter's callback runs finish().
 */
package io.sweety.chat.ui.account.setup

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import io.sweety.chat.R
import io.sweety.chat.bean.constants.user.Genders
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.tools.recylcerview.GridSpacingDecoration
import io.sweety.chat.ui.account.adapters.GenderSelectionAdapter
import io.sweety.chat.ui.account.components.AccountContract
import io.sweety.chat.ui.account.components.SelectGenderPresenter
import io.sweety.chat.ui.account.widgets.ConfirmGenderDialog
import kotlinx.android.synthetic.main.activity_select_gender.*
import org.torletor.core.base.mvp.BaseMvpActivity

class SelectGenderActivity : BaseMvpActivity<AccountContract.SelectGenderView, SelectGenderPresenter>(),AccountContract.SelectGenderView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SelectGenderActivity::class.java)

            context.startActivity(intent)
        }
    }

    override fun createPresenter(): SelectGenderPresenter = SelectGenderPresenter()
    override fun initView() {
        with(recyclerView) {
            // The adapter property is declared lazily at the bottom of the class, so this first
            // access is what builds it.
            adapter = this@SelectGenderActivity.adapter
        }
        with(recyclerView) {
            layoutManager = GridLayoutManager(this@SelectGenderActivity, 2)
        }
        with(recyclerView) {
            val spanCount = 2
            // Converts 24 dp to pixels for the current screen density before it is handed to the
            // spacing decoration.
            val spacing = dip2px(24f)
            val includeEdge = false
            addItemDecoration(GridSpacingDecoration(spanCount, spacing, includeEdge))
        }
    }

    override fun initData() {
        nextStep.onClick {
            // Guards the rest of the handler, since selectionPosition is only meaningful once the
            // adapter reports a selection.
            if (!adapter.hasSelected()) {
                toast("请选择性别")
                return@onClick
            }
            // First item is male (1), any other is female (2)
            val gender = if (0 == adapter.selectionPosition) Genders.MALE else Genders.FEMALE
            ConfirmGenderDialog.Builder(this@SelectGenderActivity)
                .setMan(gender == Genders.MALE)
                .setCallback {
                    it.dismiss()
                    // Runs after the presenter reports success, and finish() keeps the user from
                    // returning to this step.
                    presenter.setGender(gender, Callback {
                        CompleteBasicInfoActivity.start(this@SelectGenderActivity)
                        finish()
                    })
                }
                .show()
        }
    }

    override fun setContentLayoutRes(): Int = R.layout.activity_select_gender

    /**
     * The empty override ignores back presses, so the user cannot leave gender setup.
     */
    override fun onBackPressed() {
        // Do nothing.
    }

    private val adapter by lazy { GenderSelectionAdapter(this) }
}
