/*
 * Draws one dashed horizontal line across the view's full width, centred vertically. The
 * constructor reads colour and dash sizes from XML attributes and builds the paint from them.
 * onSizeChanged turns the height into a stroke width and rebuilds the path, and onDraw strokes
 * that path. Nothing is drawn until the view has a non-zero size.
 */
package io.sweety.chat.tools.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import io.sweety.chat.R;

import org.torletor.core.tools.DimensionHelper;

public class LineView extends View {
    private int lineColor = Color.BLACK;
    /**
     * Dash length and gap default to 6dp each when the layout sets no attribute.
     */
    private float dotWidth = DimensionHelper.dip2px(6);
    private float dotDistance = DimensionHelper.dip2px(6);
    /**
     * Half the view height, set in onSizeChanged; zero means no size has been measured yet.
     */
    private float strokeWidth;
    private Path path;
    private Paint paint;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read only when inflated from XML; the paint below is built afterwards so
        // it uses the final values.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineView);
            lineColor = array.getColor(R.styleable.LineView_lineColor, lineColor);
            dotWidth = array.getDimension(R.styleable.LineView_dotWidth, dotWidth);
            dotDistance = array.getDimension(R.styleable.LineView_dotDistance, dotDistance);
            array.recycle();
        }

        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        // The interval array alternates drawn and blank lengths: a dotWidth-long dash, then a
        // dotDistance-long gap.
        paint.setPathEffect(new DashPathEffect(new float[]{dotWidth, dotDistance}, 0f));

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skips zero sizes, which leaves strokeWidth at 0 so onDraw draws nothing.
        if (w == 0 || h == 0) return;

        // The stroke is half the height and centred at h/2, so for h = 8 it covers y from 2 to 6,
        // leaving a quarter of the height clear above and below.
        strokeWidth = h / 2f;
        path.reset();
        path.moveTo(0, strokeWidth);
        path.rLineTo(getWidth(), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth == 0) return;
        // The stroke width is applied at draw time, so it tracks the latest size.
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
    }
}
