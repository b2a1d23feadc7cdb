/*
 * Checks which setup screen LoggedInUser.validateAccount starts for an account parsed from JSON
 * fragments, or that it starts none and returns true. route wraps a fragment in braces, parses it
 * with Gson, calls validateAccount on a bare Robolectric activity and reads back the next started
 * intent. It keeps that intent in started so a test can then inspect its extras.
 */
package io.sweety.chat.bean.user;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoggedInUserTest {
    /**
     * Both fragments begin with a comma because they are appended after other fields; BASIC
     * supplies avatar, nickname and birthday, and PHOTOS supplies two album entries.
     */
    private static final String BASIC = ",\"avatar\":\"a.jpg\",\"nickname\":\"小美\",\"birthday\":\"1998-05-01\"";
    private static final String PHOTOS = ",\"photos\":[{\"url\":\"p1.jpg\",\"type\":1},{\"url\":\"p2.jpg\",\"type\":1}]";

    private Activity activity;
    private Intent started;

    @Before
    public void setUp() {
        // A plain Activity is enough as the context that validateAccount starts screens from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The step that validateAccount opens for the account as the server sends it, or "ok" when it lets it in. */
    private String route(String json) {
        boolean ok = new Gson().fromJson("{" + json + "}", LoggedInUser.class).validateAccount(activity);
        // Reading the intent also removes it from the shadow's queue, so each route call sees only
        // its own start.
        started = shadowOf(activity).getNextStartedActivity();
        if (ok) {
            assertNull(started);
            return "ok";
        }
        String name = started.getComponent().getClassName();
        // Keeps only the simple class name, so a result reads like SelectGenderActivity.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void routesEachAccountToTheStepItLacks() {
        // Sex 0 with no profile fields leads to gender selection.
        assertEquals("SelectGenderActivity", route("\"sex\":0,\"status\":0"));
        // A missing birthday here, or a missing avatar on the next line, sends either sex to the
        // basic-info step.
        assertEquals("CompleteBasicInfoActivity", route("\"sex\":1,\"status\":0,\"avatar\":\"a.jpg\",\"nickname\":\"阿强\""));
        assertEquals("CompleteBasicInfoActivity", route("\"sex\":2,\"status\":0,\"nickname\":\"小美\",\"birthday\":\"1998-05-01\""));
        // A man with the three basic fields passes even while status is still 0.
        assertEquals("ok", route("\"sex\":1,\"status\":0" + BASIC));
        assertEquals("ok", route("\"sex\":2,\"status\":1" + BASIC + PHOTOS + ",\"wechat\":\"wx\""));

        // a lady goes on to her album, her contact, then waits for the review
        assertEquals("UploadToAlbumActivity", route("\"sex\":2,\"status\":0" + BASIC));
        // An empty photos array counts the same as no photos at all.
        assertEquals("UploadToAlbumActivity", route("\"sex\":2,\"status\":0,\"photos\":[]" + BASIC));
        assertEquals("SetContactInfoActivity", route("\"sex\":2,\"status\":0" + BASIC + PHOTOS));
        // started still holds the contact-step intent from the previous call, which carries the
        // photo urls in order under the list argument key.
        assertEquals(Arrays.asList("p1.jpg", "p2.jpg"), started.getStringArrayListExtra("io.sweety.chat.ARGUMENT.LIST"));
        assertEquals("ApprovalStatusActivity", route("\"sex\":2,\"status\":0" + BASIC + PHOTOS + ",\"wechat\":\"wx\""));
        // Statuses 2 and 4 lead to the review screen even without photos, unlike status 0.
        assertEquals("ApprovalStatusActivity", route("\"sex\":2,\"status\":2" + BASIC));
        assertEquals("ApprovalStatusActivity", route("\"sex\":2,\"status\":4" + BASIC));
    }
}
