/*
 * Shakes a view sideways by animating translationX through offset, -offset, offset, -offset and 0,
 * each scaled by the view's width.
 */
package io.sweety.chat.kotlin.support

import android.animation.ValueAnimator
import android.view.View

fun View.shake(offset: Float, duration: Long) {
    val anim = ValueAnimator.ofFloat(offset, -offset, offset, -offset, 0f)
    anim.duration = duration
    anim.addUpdateListener {
        val value = it.animatedValue as Float
        translationX = value * width
    }
    anim.start()
}
