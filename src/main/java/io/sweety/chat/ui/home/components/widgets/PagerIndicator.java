/*
 * Draws a row of page indicators, either rectangles or circles, with one focused marker that
 * slides along the row as a ViewPager or ViewPager2 scrolls. setupWithViewPager or
 * setupWithViewPager2 registers this view for page events, reads the page count from the adapter
 * and resets the slide offset. After that, each scroll callback recomputes the offset and redraws.
 * The count drives both the measured size and whether anything is drawn, so the view stays blank
 * until a setup call finds at least two pages.
 */
package io.sweety.chat.ui.home.components.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import io.sweety.chat.R;

import org.torletor.core.tools.DimensionHelper;

public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private final static int SHAPE_RECT = 1;
    /**
     * The constant equals 2. The shape attribute read in the constructor is compared against these
     * two values, and onDraw draws nothing for any other value.
     */
    private final static int SHAPE_CIRCLE = SHAPE_RECT << 1;

    private Paint paint;
    //宽度，高度，间距
    private float indicatorWidth = DimensionHelper.dip2px(10), indicatorHeight = DimensionHelper.dip2px(3);
    /**
     * The radius is set only for the circle shape and stays 0 for rectangles.
     */
    private float radius;
    private float distance = DimensionHelper.dip2px(6);
    private int position, count;
    private int shape = SHAPE_RECT;
    /**
     * The offset is the x translation in pixels of the focused marker, measured from the left edge
     * of the first indicator.
     */
    private float offset;
    private int indicatorColorFocused;//textColorGolden
    private int indicatorColorBlurred;//0x66AAAAAA

    private ViewPager viewPager;
    private ViewPager2 viewPager2;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorColorFocused = ContextCompat.getColor(context, R.color.textColorGolden);
        indicatorColorBlurred = 0x66AAAAAA;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
            indicatorWidth = ta.getDimension(R.styleable.PagerIndicator_indicatorWidth, indicatorWidth);
            indicatorHeight = ta.getDimension(R.styleable.PagerIndicator_indicatorHeight, indicatorHeight);
            distance = ta.getDimension(R.styleable.PagerIndicator_indicatorDistance, distance);
            shape = ta.getInt(R.styleable.PagerIndicator_indicatorShape, shape);
            indicatorColorFocused = ta.getColor(R.styleable.PagerIndicator_indicatorColorFocused, indicatorColorFocused);
            indicatorColorBlurred = ta.getColor(R.styleable.PagerIndicator_indicatorColorBlurred, indicatorColorBlurred);
            ta.recycle();
        }
        // A circle takes its diameter from the width, so any configured height is overwritten for
        // circles.
        if (shape == SHAPE_CIRCLE) {
            indicatorHeight = indicatorWidth;
            radius = indicatorWidth / 2;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float realWidth = 0, realHeight = 0;
        if (count > 0) {
            // For example, 3 pages with a width of 30 px and a spacing of 18 px give 3*30 + 2*18 =
            // 126 px, with no spacing after the last indicator.
            realWidth += count * indicatorWidth + (count - 1) * distance;
            realHeight = indicatorHeight;
        }
        // Both specs are EXACTLY and ignore the parent's constraints. The +1 keeps the truncating
        // int cast from clipping a fractional last pixel, and with no pages the view measures 1x1.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (realWidth + 1), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (realHeight + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With one page nothing is drawn, although onMeasure still reserves room for one
        // indicator.
        if (count <= 1) return;
        if (shape == SHAPE_RECT) {
            //绘制所有圆点
            canvas.save();
            paint.setColor(indicatorColorBlurred);
            for (int i = 0; i < count; i++) {
                canvas.drawRect(0, 0, indicatorWidth, indicatorHeight, paint);
                canvas.translate(indicatorWidth + distance, 0);
            }
            // Restoring undoes the loop's per-slot translations, so the focused marker's offset
            // counts from the first slot.
            canvas.restore();
            canvas.translate(offset, 0);
            paint.setColor(indicatorColorFocused);
            canvas.drawRect(0, 0, indicatorWidth, indicatorHeight, paint);
        } else if (shape == SHAPE_CIRCLE) {
            //绘制所有圆点
            canvas.save();
            paint.setColor(indicatorColorBlurred);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(radius, radius, radius, paint);
                canvas.translate(indicatorWidth + distance, 0);
            }
            canvas.restore();
            canvas.translate(offset, 0);
            paint.setColor(indicatorColorFocused);
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // A different pager moves the listener from the old pager to the new one. Passing the same
        // pager again only re-reads the count and resets the position.
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
            this.viewPager = viewPager;
            this.viewPager.addOnPageChangeListener(this);
        }
        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter == null)
            throw new IllegalStateException("adapter mustn't be null.");
        count = adapter.getCount();
        position = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Forwards ViewPager2 events to this view's ViewPager listener methods, so both pager types
     * share one update path.
     */
    private class OnPageChangeCallbackImpl extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            PagerIndicator.this.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            PagerIndicator.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            PagerIndicator.this.onPageScrollStateChanged(state);
        }
    }

    public void setupWithViewPager2(ViewPager2 viewPager2) {
        if (this.viewPager2 != viewPager2) {
            if (this.viewPager2 != null) {
                // The callback is kept in the ViewPager2's tag so it can be found and unregistered
                // when another pager is set up. This replaces any tag that pager already had.
                Object oldCallback = this.viewPager2.getTag();
                if (oldCallback != null)
                    this.viewPager2.unregisterOnPageChangeCallback((ViewPager2.OnPageChangeCallback) oldCallback);
            }
            this.viewPager2 = viewPager2;
            OnPageChangeCallbackImpl impl = new OnPageChangeCallbackImpl();
            this.viewPager2.setTag(impl);
            this.viewPager2.registerOnPageChangeCallback(impl);
        }
        RecyclerView.Adapter adapter = this.viewPager2.getAdapter();
        if (adapter == null)
            throw new IllegalStateException("adapter mustn't be null.");
        // The count is read only here, so later adapter size changes show only after setup is
        // called again.
        count = adapter.getItemCount();
        position = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, position 1 with positionOffset 0.5, width 30 and spacing 18 gives 1.5 * 48
        // = 72 px, halfway between slot 1 at 48 and slot 2 at 96.
        offset = (position + positionOffset) * (indicatorWidth + distance);

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        invalidate();
    }
}
