/*
 * Shows an edit screen with one text field that is prefilled with a value, can be limited to
 * numbers or to a maximum length, and returns the trimmed new text to the caller. start() stores
 * the caller's callback in the companion object and sends the title, content, hint, type and
 * maximum length as Intent extras. init() reads those extras, initView() applies them to the
 * field, and the submit click checks the text before calling the callback and closing. onPause()
 * then releases the shared callback.
 */
package io.sweety.chat.ui.user

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.tools.text.edittext.InputLengthFilter
import kotlin.text.trim
import kotlinx.android.synthetic.main.activity_edit_user_property.*
import org.torletor.core.base.BaseActivity
import org.torletor.core.tools.ToastHelper

class EditUserPropertyActivity : BaseActivity() {

    // 调用的参数属性定义
    enum class InputType { Text, Number }

    companion object {
        /**
         * Held statically because a lambda cannot travel in an Intent. Each editor takes the one
         * pending when it is created, and a later start() replaces it for the next editor.
         */
        private var callback: ((text: String) -> Unit)? = null

        @JvmStatic
        fun start(
            context: Context,
            title: String? = null,
            content: String? = null,
            hint: String? = null,
            type: InputType? = null,
            maxLength: Int = 100,
            callback: ((text: String) -> Unit)? = null
        ) {
            EditUserPropertyActivity.callback = callback

            val intent = Intent(context, EditUserPropertyActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            intent.putExtra("hint", hint)
            // A null type is sent as Text, so the extra is always a Serializable enum constant
            // that getSerializableExtra can read back.
            intent.putExtra("type", type ?: InputType.Text)
            intent.putExtra("maxLength", maxLength)
            context.startActivity(intent)
        }
    }

    override fun setContentLayoutRes() = R.layout.activity_edit_user_property

    private val submitCallback = callback

    private var title: String? = null
    private var content: String? = null
    private var hint: String? = null
    private var type: InputType? = null
    private var maxLength: Int = 0

    override fun init() {
        content = intent.getStringExtra("content")
        hint = intent.getStringExtra("hint")
        title = intent.getStringExtra("title")
        type = intent.getSerializableExtra("type") as? InputType
        // The value falls back to -1 only if the extra is missing. Any value of 0 or less means no
        // length filter is attached, so start(maxLength = 0) gives an unlimited field.
        maxLength = intent.getIntExtra("maxLength", -1)
    }

    override fun initView() {
        collapsingToolbarLayout.title = title

        // Only Number changes the input type; Text keeps whatever input type the layout declares.
        type?.also {
            when (it) {
                InputType.Number -> {
                    etContent.inputType = android.text.InputType.TYPE_CLASS_NUMBER
                }
                else -> {
                }
            }
        }
        if (maxLength > 0) {
            InputLengthFilter.attach(etContent, maxLength, null)
        }

        etContent.setText(content)
        etContent.hint = hint

        setupClickEvent()
    }

    private fun setupClickEvent() {
        tvSubmit.onClick {
            // Input is trimmed first, so an entry such as "   " counts as empty: it shows a toast
            // and leaves the screen open.
            val text = etContent.text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                ToastHelper.show("请输入内容")
                return@onClick
            }
            // The trimmed text is compared with the untrimmed original. If content is "ab",
            // submitting "ab " closes without calling back, but if content is " ab", the same
            // input is treated as a change.
            if (content == text) {
                finish()
                return@onClick
            }
            submitCallback?.invoke(text)
            finish()
        }
    }

    override fun initData() {

    }

    override fun onPause() {
        super.onPause()
        // The callback is cleared only when the screen is finishing and it is still this editor's,
        // so a pause caused by another screen on top keeps it, and another editor's stays.
        if (isFinishing && callback === submitCallback) {
            callback = null
        }
    }
}
