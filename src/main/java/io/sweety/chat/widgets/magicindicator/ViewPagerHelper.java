/*
 * Keeps a MagicIndicator's navigator in step with a ViewPager. It forwards every page selection to
 * the navigator, then syncs it once to the page that is current at bind time.
 */
package io.sweety.chat.widgets.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * 让指示器跟随ViewPager的当前页
 */
public final class ViewPagerHelper {

    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The navigator is looked up on each event, so one set after bind() still receives
                // page changes.
                if (indicator.getNavigator() != null) indicator.getNavigator().onPageSelected(position);
            }
        });
        // Initial sync. Without it, the highlight would stay on the navigator's previous index
        // until the first page change.
        if (indicator.getNavigator() != null) indicator.getNavigator().onPageSelected(viewPager.getCurrentItem());
    }
}
