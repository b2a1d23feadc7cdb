/*
 * Image view that clips its drawing to a rounded rectangle. The radius is read once from the
 * rc_radius attribute and defaults to 6dp in pixels, which is 12 px at density 2.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.torletor.core.R;
import org.torletor.core.tools.DimensionHelper;

/**
 * 圆角图片，圆角半径由属性rc_radius指定(默认6dp)
 */
public class RoundCornerImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // getDimension returns pixels, so the default is converted with dip2px to match.
        radius = array.getDimension(R.styleable.RoundCornerImageView_rc_radius, DimensionHelper.dip2px(6));
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size. The path and rect are reused so
        // nothing is allocated per frame.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the image drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
