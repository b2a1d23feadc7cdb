/*
 * Checks the campaign plugin on the main screen against the stub backend's lottery config. With
 * the campaign on, two entries each open the campaign page in the web-view activity: a poster
 * dialog, and a floating icon list added as the last child of the window's decor view. The icons
 * also hide on another tab. With the campaign switched off, neither entry appears. The second test
 * edits the stub store's private data map in place and restores it in finally, so that later tests
 * see the original config.
 */
package io.sweety.chat.ui.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.tools.webview.WebBundle;
import io.sweety.chat.ui.home.MainActivity;
import io.sweety.chat.ui.plugin.widgets.H5ActivityDialog;
import stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityPluginTest {

    /**
     * Returns the first shown dialog that is the campaign poster, or null while none has been
     * shown.
     */
    private static Dialog poster() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof H5ActivityDialog) return dialog;
        return null;
    }

    /**
     * Reads the next started activity, asserts that it is the web-view screen, and returns the URL
     * from its serialized bundle extra.
     */
    private static String openedPage(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return ((WebBundle) intent.getSerializableExtra("bundle")).url;
    }

    @Test
    public void mainScreenShowsTheCampaignPosterAndFloatingIconEachOpeningItsPage() {
        String page = TestSupport.backend().baseUrl() + "h5/lottery";
        TestSupport.signedIn("13900000831", 1);
        MainActivity main = TestSupport.launch(MainActivity.class, null);
        assertTrue(await(() -> poster() != null, 5000));
        Dialog poster = poster();
        assertTrue(poster.isShowing());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tap(poster.findViewById(R.id.ivPoster));
        assertFalse(poster.isShowing());
        assertEquals(page, openedPage(main));

        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The icon list is expected to be the topmost child of the decor view, laid over the
        // content.
        RecyclerView icons = (RecyclerView) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(icons.getAdapter() instanceof H5ActivityAdapter);
        assertEquals(1, icons.getChildCount());
        tap(icons.getChildAt(0));
        assertEquals(page, openedPage(main));

        // Switching to tab1 makes the icons INVISIBLE, and returning to tab0 shows them again.
        tap(main.findViewById(R.id.tab1));
        assertEquals(View.INVISIBLE, icons.getVisibility());
        tap(main.findViewById(R.id.tab0));
        assertEquals(View.VISIBLE, icons.getVisibility());
    }

    @Test
    public void aCampaignThatTheBackendSwitchedOffShowsNoPosterAndNoIcon() throws Exception {
        Field field = Store.class.getDeclaredField("data");
        field.setAccessible(true);
        @SuppressWarnings("unchecked") Map<String, String> data = (Map<String, String>) field.get(TestSupport.backend().store());
        String on = data.get("lottery.json");
        // Flips the campaign flag inside the stored JSON text. The replace only matches that exact
        // spacing, so the stored file must keep it for the switch to take effect.
        data.put("lottery.json", on.replace("\"isOpenActivity\": 1", "\"isOpenActivity\": 0"));
        try {
            TestSupport.signedIn("13900000832", 1);
            MainActivity main = TestSupport.launch(MainActivity.class, null);
            // The condition never holds, so this waits the full two seconds and gives any campaign
            // request time to finish before absence is asserted.
            await(() -> false, 2000);
            assertNull(poster());
            ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
            assertEquals(0, ((RecyclerView) decor.getChildAt(decor.getChildCount() - 1)).getAdapter().getItemCount());
        } finally {
            // Puts the original config back even when an assertion above fails.
            data.put("lottery.json", on);
        }
    }
}
