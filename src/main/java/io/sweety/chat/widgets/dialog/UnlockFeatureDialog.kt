/*
 * Builds a 280dp-wide dialog showing an avatar, up to four text lines and optional buttons,
 * through a Builder whose settings are read once in build. Optional parts (avatar, tertiary and
 * description text, each button) are hidden when their value is null, while primary and secondary
 * text are always shown. Button taps only run the matching callback; closing the dialog is left to
 * that callback or to the close icon, and taps outside the dialog do not cancel it.
 */
package io.sweety.chat.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import extension.visibleOrGone
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.loadAvatar
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.widgets.SquareImageView
import org.torletor.core.widgets.SuperTextView

class UnlockFeatureDialog private constructor(
    context: Context,
) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Width is fixed at 280dp in pixels; the safe calls skip the sizing if no window is
        // attached.
        window?.attributes?.width = dip2px(280f)
    }

    /**
     * Settings are public properties, set directly or through the set… functions that callers use.
     */
    class Builder(val context: Context) {
        @JvmField var avatar: String? = null
        @JvmField var primaryText: CharSequence? = null
        @JvmField var secondaryText: CharSequence? = null
        var tertiaryText: CharSequence? = null
        @JvmField var descriptionText: CharSequence? = null

        @JvmField var positiveBtnText: CharSequence? = null
        @JvmField var positiveCallback: ((Dialog) -> Unit)? = null

        @JvmField var negativeBtnText: CharSequence? = null
        @JvmField var negativeCallback: ((Dialog) -> Unit)? = null

        /**
         * These setters return Unit, so unlike QAlertDialog.Builder they cannot be chained.
         */
        fun setAvatar(avatar: String?) { this.avatar = avatar }
        fun setPrimaryText(text: CharSequence?) { primaryText = text }
        fun setSecondaryText(text: CharSequence?) { secondaryText = text }
        fun setDescriptionText(text: CharSequence?) { descriptionText = text }
        fun setPositiveBtnText(text: CharSequence?) { positiveBtnText = text }
        fun setPositiveCallback(callback: ((Dialog) -> Unit)?) { positiveCallback = callback }
        fun setNegativeBtnText(text: CharSequence?) { negativeBtnText = text }
        fun setNegativeCallback(callback: ((Dialog) -> Unit)?) { negativeCallback = callback }

        fun build(): UnlockFeatureDialog {
            val dialog = UnlockFeatureDialog(context)
            // Inflating with dialog.context rather than the Builder's context makes the views pick
            // up the CustomDialog theme.
            val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_unlock_feature, null)
            // The avatar is loaded even when null, and it is then hidden when no avatar was given.
            view.findViewById<SquareImageView>(R.id.avatar).loadAvatar(avatar)
            view.findViewById<SquareImageView>(R.id.avatar).visibleOrGone(avatar != null)
            view.findViewById<TextView>(R.id.primaryText).text = primaryText
            view.findViewById<TextView>(R.id.secondaryText).text = secondaryText
            view.findViewById<TextView>(R.id.tertiaryText).text = tertiaryText
            view.findViewById<TextView>(R.id.tertiaryText).visibleOrGone(tertiaryText != null)

            view.findViewById<TextView>(R.id.descriptionText).text = descriptionText
            view.findViewById<TextView>(R.id.descriptionText).visibleOrGone(descriptionText != null)

            view.findViewById<SuperTextView>(R.id.positiveButton).text = positiveBtnText
            view.findViewById<SuperTextView>(R.id.positiveButton).visibleOrGone(positiveBtnText != null)
            // There is no fallback to dismiss here: with a null callback a tap on this button does
            // nothing, and a callback that should close the dialog must dismiss it.
            view.findViewById<SuperTextView>(R.id.positiveButton).onClick {
                positiveCallback?.invoke(dialog)
            }

            view.findViewById<SuperTextView>(R.id.negativeButton).text = negativeBtnText
            view.findViewById<SuperTextView>(R.id.negativeButton).visibleOrGone(negativeBtnText != null)
            view.findViewById<SuperTextView>(R.id.negativeButton).onClick {
                negativeCallback?.invoke(dialog)
            }
            // The close icon is the only control in this layout that always dismisses.
            view.findViewById<ImageView>(R.id.close).onClick {
                dialog.dismiss()
            }

            dialog.setContentView(view)
            // Only outside taps are blocked; cancelable keeps its default, so the back key can
            // still cancel.
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        fun show() {
            build().show()
        }
    }
}
