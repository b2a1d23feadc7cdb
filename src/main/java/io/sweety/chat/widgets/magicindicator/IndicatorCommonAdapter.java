/*
 * Holds the tab titles and style settings that CommonNavigator reads to build and restyle its
 * tabs. createTabView makes one centered TextView per title. updateTabView restyles a tab by its
 * selected state, and the navigator calls it on every selection change. The indicator inset and
 * color are exposed for the navigator's drawing, and tab clicks are forwarded to an optional
 * listener. Text size and padding are applied only when a tab is created. Colors, weight and scale
 * are read again on each updateTabView. Every setter except setOnTabClickListener returns the
 * adapter for chaining.
 */
package io.sweety.chat.widgets.magicindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * 文字标签 + 指示线的样式与点击
 */
public class IndicatorCommonAdapter {

    public enum IndicatorType {
        Linear
    }

    private final List<String> titles;
    private float indicatorOffset;
    /**
     * Colors are ARGB ints. This opaque gray is used for unselected tab text.
     */
    private int defaultColor = 0xFF999999;
    private int selectedColor = 0xFF000000;
    private int indicatorColor = 0xFF000000;
    private boolean boldWhenSelected;
    /**
     * Applied in sp to every tab when it is created. Unselected tabs look smaller only through
     * view scaling, not through a different text size.
     */
    private int textSize = 16;
    /**
     * The default of 1 keeps unselected tabs the same size as the selected one.
     */
    private float minimumTextScale = 1f;
    private OnTabClickListener onTabClickListener;

    /**
     * @param type 指示器样式, 目前只有直线
     */
    public IndicatorCommonAdapter(IndicatorType type, List<String> titles) {
        this.titles = titles;
    }

    /**
     * @param offset 指示线两端相对标签的缩进(dp)
     */
    public IndicatorCommonAdapter setIndicatorOffset(float offset) {
        indicatorOffset = offset;
        return this;
    }

    public IndicatorCommonAdapter setDefaultColor(int color) {
        defaultColor = color;
        return this;
    }

    public IndicatorCommonAdapter setSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    public IndicatorCommonAdapter setIndicatorColor(int color) {
        indicatorColor = color;
        return this;
    }

    public IndicatorCommonAdapter setBoldWhenSelected(boolean bold) {
        boldWhenSelected = bold;
        return this;
    }

    /**
     * @param size 选中标签的字号(sp)
     */
    public IndicatorCommonAdapter setTextSize(int size) {
        textSize = size;
        return this;
    }

    /**
     * @param scale 未选中标签相对选中时的缩放
     */
    public IndicatorCommonAdapter setMinimumTextScale(float scale) {
        minimumTextScale = scale;
        return this;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public int getCount() {
        return titles.size();
    }

    public float getIndicatorOffset() {
        return indicatorOffset;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public TextView createTabView(Context context, int index) {
        TextView tv = new TextView(context);
        tv.setText(titles.get(index));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Converts 10dp of horizontal padding to pixels. At density 2 this gives 20 px on each
        // side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    public void updateTabView(TextView tv, boolean selected) {
        tv.setTextColor(selected ? selectedColor : defaultColor);
        // A null typeface with a style keeps the default font family and changes only the weight.
        tv.setTypeface(null, selected && boldWhenSelected ? Typeface.BOLD : Typeface.NORMAL);
        // With textSize 16 and a scale of 0.8, an unselected tab draws like 12.8sp. View scaling
        // does not change the measured width, so tabs do not reflow when the selection moves.
        float scale = selected ? 1f : minimumTextScale;
        tv.setScaleX(scale);
        tv.setScaleY(scale);
    }

    public void onTabClick(int index) {
        // Does nothing when no listener is set.
        if (onTabClickListener != null) onTabClickListener.onTabClick(index);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
