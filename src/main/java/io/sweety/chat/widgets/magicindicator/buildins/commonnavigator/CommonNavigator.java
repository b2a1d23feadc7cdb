/*
 * Lays out a horizontal row of tab TextViews taken from an IndicatorCommonAdapter, and draws a
 * rounded line under the selected tab. setAdapter and setAdjustMode both rebuild every tab.
 * onPageSelected records the index, restyles each tab through the adapter and requests a redraw.
 * dispatchDraw then paints the line under the recorded tab after the children are drawn. A tab
 * click first selects that tab locally and then notifies the adapter's listener.
 */
package io.sweety.chat.widgets.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.sweety.chat.widgets.magicindicator.IndicatorCommonAdapter;

/**
 * 横向标签栏: 点击选中, 选中标签下方画指示线; adjustMode 时标签平分宽度
 */
public class CommonNavigator extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private IndicatorCommonAdapter adapter;
    private boolean adjustMode;
    /**
     * Survives rebuilds; buildTabs clamps it to the new tab count.
     */
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        buildTabs();
    }

    public IndicatorCommonAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IndicatorCommonAdapter adapter) {
        this.adapter = adapter;
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = adapter.createTabView(getContext(), i);
            // An effectively final copy of the loop index, which the click lambda can capture.
            int index = i;
            tab.setOnClickListener(v -> {
                // Selection is updated before the listener runs, so the listener already sees the
                // tab restyled.
                onPageSelected(index);
                adapter.onTabClick(index);
            });
            // In adjust mode, zero width with weight 1 splits the row equally among the tabs.
            // Otherwise each tab takes its text width plus padding.
            addView(tab, adjustMode ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the previous selection if it is still in range, otherwise uses the last tab. For
        // example, index 4 with 3 tabs becomes 2, and no tabs gives 0.
        onPageSelected(Math.min(selectedIndex, Math.max(0, getChildCount() - 1)));
    }

    public void onPageSelected(int position) {
        // An index at or beyond the tab count leaves every tab unselected, and dispatchDraw then
        // skips the line.
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            adapter.updateTabView((TextView) getChildAt(i), i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the line on top of the tab content.
        super.dispatchDraw(canvas);
        if (adapter == null || selectedIndex >= getChildCount()) return;
        View tab = getChildAt(selectedIndex);
        float density = getResources().getDisplayMetrics().density;
        float inset = adapter.getIndicatorOffset() * density;
        float height = 3 * density;
        // Example: a tab spanning 0 to 200 px with a 10dp offset at density 2 gives a 20 px inset.
        // The line then runs from 20 to 180 px and is 6 px tall at the bottom edge.
        line.set(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset, getHeight());
        paint.setColor(adapter.getIndicatorColor());
        // A corner radius of half the height gives the line fully rounded ends.
        canvas.drawRoundRect(line, height / 2, height / 2, paint);
    }
}
