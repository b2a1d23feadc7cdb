/*
 * Records the order in which BaseActivity and BaseFragment call their hooks, through small
 * subclasses that log or count each call. Screen appends a name per hook, and its status-bar hook
 * notes whether the content view is already in place. Page counts init, initView and lazyLoad, so
 * the test can check them after fragment transactions, hide and show, detach and attach, and
 * paging in a ViewPager through GeneralFragmentPagerAdapter.
 */
package org.torletor.core.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import io.sweety.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.torletor.core.adapter.GeneralFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseLifecycleTest {

    /**
     * Public and static, so Robolectric can create it by reflection without an outer instance.
     */
    public static class Screen extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it applies to the views inflated
            // afterwards.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int setContentLayoutRes() {
            calls.add("layout");
            return R.layout.item_gender_selection;
        }

        @Override
        protected void setupStatusBarStyle() {
            // The layout's title can only be found once the content is set. The entry therefore
            // tells whether the status bar was styled before or after it.
            calls.add(findViewById(R.id.title) != null ? "statusBar after content" : "statusBar");
            super.setupStatusBarStyle();
        }

        @Override
        protected void init() {
            calls.add("init");
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }
    }

    public static class Page extends BaseFragment {
        int inits, views, lazyLoads;

        @Override
        protected int setLayoutResource() {
            return R.layout.item_choose_interest;
        }

        @Override
        protected void init() {
            inits++;
        }

        @Override
        protected void initView() {
            views++;
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void lazyLoad() {
            lazyLoads++;
        }
    }

    @Test
    public void activitySetsContentThenRunsItsStepsInOrder() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The layout id is read first and the status bar styled with the content already present.
        // Then the three init hooks run, each once, in this order.
        assertEquals(Arrays.asList("layout", "statusBar after content", "init", "initView", "initData"), screen.calls);
    }

    @Test
    public void fragmentInitsOnceAndLazyLoadsWhenFirstShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = host.getSupportFragmentManager();
        Page page = new Page();
        // Added and hidden in one commit, so init and initView run once while lazyLoad waits
        // because the page isn't shown.
        fm.beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        assertCounts(page, 1, 1, 0);
        // Showing the page for the first time runs lazyLoad.
        fm.beginTransaction().show(page).commitNow();
        assertCounts(page, 1, 1, 1);
        // Hiding and showing again doesn't reload. Detach and attach rebuild the view, so initView
        // runs a second time while init and lazyLoad stay at one.
        fm.beginTransaction().hide(page).commitNow();
        fm.beginTransaction().show(page).commitNow();
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        assertCounts(page, 1, 2, 1);

        // in a pager only the current page is resumed, so the other loads when it is turned to
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page first = new Page(), second = new Page();
        ViewPager pager = new ViewPager(host);
        // FragmentPagerAdapter builds fragment tags from the container id, so the pager needs one.
        pager.setId(R.id.container);
        host.setContentView(pager);
        pager.setAdapter(new GeneralFragmentPagerAdapter(host.getSupportFragmentManager(), Arrays.<Fragment>asList(first, second)));
        // Runs the posted layout so the pager adds its pages. Both pages get created, but only the
        // current first page lazy-loads.
        ShadowLooper.idleMainLooper();
        assertCounts(first, 1, 1, 1);
        assertCounts(second, 1, 1, 0);
        // Turning to the second page runs its lazyLoad.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertCounts(second, 1, 1, 1);
    }

    /**
     * Compares the counts as lists in the order init, initView, lazyLoad, so a failure shows all
     * three at once.
     */
    private static void assertCounts(Page page, int inits, int views, int lazyLoads) {
        assertEquals(Arrays.asList(inits, views, lazyLoads), Arrays.asList(page.inits, page.views, page.lazyLoads));
    }
}
