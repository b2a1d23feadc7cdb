/*
 * Frame container that shows exactly one CommonNavigator filling its bounds, and hands it to
 * ViewPagerHelper so page changes reach it.
 */
package io.sweety.chat.widgets.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.sweety.chat.widgets.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 标签指示器容器, 显示设置的 navigator
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Removes the previous navigator so only the latest one is a child.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
