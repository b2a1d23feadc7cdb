/*
 * Checks that requestUpdateInfo starts UpdateAppActivity with the given link and notes, and how
 * that screen answers back and its confirm button. show() launches the activity from the recorded
 * intent and checks the title, the notes and whether cancel is offered. The test then inspects the
 * request handed to Robolectric's DownloadManager shadow.
 */
package io.sweety.chat.widgets.utils;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import ui.UpdateAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check's dialog: the app's layout_update_dialog; a forced update can't be dismissed. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {
    /**
     * Download link passed in, and expected back unchanged as the request's URI.
     */
    private static final String APK = "https://example.com/sweety-2.0.apk";
    private final Application app = RuntimeEnvironment.getApplication();

    private UpdateAppActivity show(boolean force) {
        RequestUtils.requestUpdateInfo(app, APK, "修复已知问题", force);
        // The start is recorded on the application, so the intent is read from there and launched
        // by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), next.getComponent().getClassName());
        UpdateAppActivity dialog = TestSupport.launch(UpdateAppActivity.class, next);
        assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        // Cancel is GONE when the update is forced and visible otherwise.
        assertEquals(force ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());
        return dialog;
    }

    @Test
    public void updateDialogDownloadsOverWifiAndAForcedOneIgnoresBack() {
        UpdateAppActivity optional = show(false);
        // Back on an optional update finishes the screen.
        optional.onBackPressed();
        assertTrue(optional.isFinishing());

        UpdateAppActivity forced = show(true);
        forced.onBackPressed();
        // A forced update stays open after back and after confirm, while confirm still queues the
        // download.
        assertFalse(forced.isFinishing());
        forced.findViewById(R.id.btn_update_sure).performClick();
        assertFalse(forced.isFinishing());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download was queued.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(APK, shadowOf(request).getUri().toString());
        // Downloads over metered networks are not allowed, so the download waits for an unmetered
        // connection such as Wi-Fi.
        assertFalse(shadowOf(request).getAllowedOverMetered());
    }
}
