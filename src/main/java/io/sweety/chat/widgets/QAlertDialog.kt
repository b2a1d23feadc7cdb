/*
 * Builds 280dp-wide alert dialogs from a fluent Builder; a private constructor means QAlertDialog
 * instances come only from Builder.build. Each Builder setter stores a value and returns the same
 * Builder, so calls chain; build then inflates one of two layouts, applies only the values that
 * were set over the layout defaults, and wires both buttons. A button with no callback just
 * dismisses the dialog, while a supplied callback replaces that dismissal entirely.
 */
package io.sweety.chat.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.dip2px
import org.torletor.core.widgets.SuperTextView

class QAlertDialog private constructor(
    context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {

    /**
     * Sizing runs after super.onCreate, which is when the window attributes are read here; the
     * width is a fixed 280dp converted to pixels, regardless of content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.attributes.width = dip2px(280f)
    }

    class Builder(val context: Context) {
        private var title: CharSequence? = null
        /**
         * -1 means "not set", so build leaves the layout's own gravity in place; the same
         * convention applies to contentGravity.
         */
        private var titleGravity = -1

        private var contentGravity = -1
        private var content: CharSequence? = null
        private var isVertical = false

        private var positiveCallback: ((Dialog) -> Unit)? = null
        private var positiveText: CharSequence? = null

        private var negativeCallback: ((Dialog) -> Unit)? = null
        private var negativeText: CharSequence? = null

        private var isSingleBtn: Boolean = false
        private var cancelable: Boolean = true

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setTitleGravity(gravity: Int): Builder {
            this.titleGravity = gravity
            return this
        }

        fun setContentGravity(gravity: Int): Builder {
            this.contentGravity = gravity
            return this
        }

        fun setContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun setVertical(isVertical: Boolean): Builder {
            this.isVertical = isVertical
            return this
        }

        fun setSingleBtn(isSingleBtn: Boolean): Builder {
            this.isSingleBtn = isSingleBtn
            return this
        }

        /**
         * The callback replaces the default dismiss, so a callback that should also close the
         * dialog must call dismiss on the Dialog it receives.
         */
        fun setPositiveButton(text: String? = null, callback: ((Dialog) -> Unit)?): Builder {
            this.positiveText = text
            this.positiveCallback = callback
            return this
        }

        fun setNegativeButton(text: String? = null, callback: ((Dialog) -> Unit)?): Builder {
            this.negativeText = text
            this.negativeCallback = callback
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun build(): QAlertDialog {
            val dialog = QAlertDialog(context, R.style.CustomDialog)
            // isVertical picks between two layouts, and both must supply the same view ids, since
            // every lookup below runs against whichever was inflated.
            var view = LayoutInflater.from(context).inflate(
                if (isVertical)
                    R.layout.dialog_q_alert_vertical
                else
                    R.layout.dialog_q_alert, null
            )

            if (titleGravity != -1) {
                view.findViewById<TextView>(R.id.tvTitle).gravity = titleGravity
            }
            if (contentGravity != -1) {
                view.findViewById<TextView>(R.id.tvContent).gravity = contentGravity
            }

            // With isSingleBtn the negative button is only hidden (GONE); its text and listener
            // are still set below.
            view.findViewById<SuperTextView>(R.id.tvNegative).visibility =
                if (isSingleBtn) View.GONE else View.VISIBLE

            // Title and button texts overwrite the layout's defaults only when non-null, so
            // passing null keeps whatever the XML defines.
            if (title != null) {
                view.findViewById<TextView>(R.id.tvTitle).text = title
            }

            if (positiveText != null) {
                view.findViewById<SuperTextView>(R.id.tvPositive).text = positiveText
            }

            if (negativeText != null) {
                view.findViewById<SuperTextView>(R.id.tvNegative).text = negativeText
            }

            // Unlike the title, content is assigned even when null, which clears any text from the
            // layout; only a SpannableString gets LinkMovementMethod, so clickable spans respond
            // to taps only for that type.
            view.findViewById<TextView>(R.id.tvContent).run {
                text = content
                if (content is SpannableString)
                    movementMethod = LinkMovementMethod.getInstance()
            }

            // The listener reads the Builder's callback field at click time, not at build time, so
            // changing the callback on the Builder after build still affects this dialog.
            view.findViewById<SuperTextView>(R.id.tvNegative).setOnClickListener {
                if (negativeCallback != null) {
                    negativeCallback?.invoke(dialog)
                } else {
                    dialog.dismiss()
                }
            }

            view.findViewById<SuperTextView>(R.id.tvPositive).setOnClickListener {
                if (positiveCallback != null) {
                    positiveCallback?.invoke(dialog)
                } else {
                    dialog.dismiss()
                }
            }

            dialog.setContentView(view)
            dialog.setCancelable(cancelable)

            return dialog
        }

        /**
         * Every call builds a fresh dialog, so calling show twice opens two separate dialogs.
         */
        fun show() {
            build().show()
        }
    }

}
