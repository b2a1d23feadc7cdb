/*
 * Checks MainActivity's four bottom tabs. Each tab shows one fragment in homeContainer and sets
 * its own status bar style. Leaving a tab hides its fragment instead of removing it, so returning
 * gives back the same instance.
 */
package io.sweety.chat.ui.home;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the single visible fragment in homeContainer and fails if more than one is visible;
     * it returns null when none is.
     */
    private static Fragment shown(MainActivity main) {
        Fragment found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.homeContainer && !f.isHidden()) {
                assertTrue(found == null);
                found = f;
            }
        }
        return found;
    }

    /**
     * Light mode means a white status bar with the light-status-bar flag and no fullscreen layout.
     * Otherwise the bar is transparent and the layout flag is set.
     */
    private static void assertStatusBar(MainActivity main, boolean light) {
        int flags = main.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(light ? Color.WHITE : Color.TRANSPARENT, main.getWindow().getStatusBarColor());
        assertEquals(light, (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(!light, (flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void fourTabsEachWithItsStatusBarModeAndKeptWhileHidden() {
        TestSupport.signedIn("13900090201", 1);
        MainActivity main = TestSupport.launch(MainActivity.class, null);
        Fragment home1 = shown(main);
        assertTrue(home1 instanceof Home1Fragment);
        assertStatusBar(main, true);

        // tab3 opens Home4 in the non-light mode, and tab1 and tab2 open Home2 and Home3 in light
        // mode, matched by index in the two arrays.
        int[] tabs = {R.id.tab3, R.id.tab1, R.id.tab2};
        Class<?>[] types = {Home4Fragment.class, Home2Fragment.class, Home3Fragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            assertTrue(types[i].isInstance(shown(main)));
            assertStatusBar(main, i != 0);
        }
        Fragment home3 = shown(main);
        tap(main.findViewById(R.id.tab0));
        // Returning to the first tab must show the very same Home1 instance.
        assertSame(home1, shown(main));
        // The Home3 fragment left behind is hidden but still has its view, so it was not torn
        // down.
        assertTrue(home3.isHidden() && home3.getView() != null);
        // Exactly four fragments sit in homeContainer, one per tab, with none duplicated by
        // switching.
        assertEquals(4, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.homeContainer).count());
    }
}
