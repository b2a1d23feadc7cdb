/*
 * Draws a filled bar in a fixed color whose width is a percentage of the view width, and can
 * animate to a new value.
 */
package org.torletor.core.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，进度范围0~100
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A float, so animated in-between values draw smoothly.
     */
    private float progress;
    private ValueAnimator animator;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF009982);
    }

    public void setProgress(int progress, boolean animate) {
        // Cancelling first means a new animation starts from wherever the last one left progress,
        // not from its target.
        if (animator != null) animator.cancel();
        if (animate) {
            animator = ValueAnimator.ofFloat(this.progress, progress);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                this.progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar width is width × progress / 100, so a 400 px view at 25 draws 100 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
