/*
 * Overrides only onMeasure; everything else is stock AppCompatImageView behaviour.
 */
package io.sweety.chat.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 高度等于宽度的ImageView
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both sides, e.g. exactly 120px wide gives 120px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
