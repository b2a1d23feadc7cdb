/*
 * Drives a real ConversationActivity under Robolectric to check the "+" panel: which plugin
 * buttons each conversation type shows and in what order, which taps the account gate blocks, and
 * that the location plugin sends through QLocationProvider. Each test signs in with
 * QIMManagerTest.connected, giving a second argument of 1 or 2, then opens a conversation with
 * ConversationActivityTest.open. panel() opens the panel, and tapPlugin presses a button by its
 * title and returns the Intent that the tap started. A null result means the tap was intercepted
 * and started nothing.
 */
package io.sweety.chat.manager.im.extensions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.im.QIMManagerTest;
import io.sweety.chat.manager.im.QLocationProvider;
import io.sweety.chat.manager.im.components.QIMLocationPickActivity;
import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.ui.im.ConversationActivity;
import io.sweety.chat.ui.im.ConversationActivityTest;
import io.sweety.chat.widgets.dialog.UnlockFeatureDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import static io.rong.imlib.model.Conversation.ConversationType.CHATROOM;
import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "+" panel's plugins with their gates (IM-9) and the location provider (IM-11). */
@RunWith(RobolectricTestRunner.class)
public class QExtensionModuleTest {
    @Before
    public void setUp() {
        // Runs before every test. The same TestSupport.backend() call later returns the object
        // whose store() the VIP test edits.
        TestSupport.backend();
    }

    /**
     * Searches the whole decor view for any GridLayout, so a call made while the panel is already
     * open returns it without tapping "+" again. Tapping "+" a second time is how titles() closes
     * the panel.
     */
    private static GridLayout panel(ConversationActivity activity) {
        GridLayout shown = ConversationActivityTest.find(activity.getWindow().getDecorView(), GridLayout.class, null);
        if (shown != null) return shown;
        TestSupport.tap(ConversationActivityTest.button(activity, "+"));
        return ConversationActivityTest.find(activity.getWindow().getDecorView(), GridLayout.class, null);
    }

    private static List<String> titles(ConversationActivity activity) {
        GridLayout panel = panel(activity);
        // The LinkedHashSet keeps the titles in panel order and drops a repeated title, so the
        // assertions compare an ordered list with no duplicates. The panel is closed again
        // afterwards, leaving the activity as it was found.
        LinkedHashSet<String> titles = new LinkedHashSet<>();
        // Every child is cast to Button, so a child of any other type fails the test with a
        // ClassCastException.
        for (int i = 0; i < panel.getChildCount(); i++) titles.add(((Button) panel.getChildAt(i)).getText().toString());
        TestSupport.tap(ConversationActivityTest.button(activity, "+"));
        return new ArrayList<>(titles);
    }

    /**
     * getNextStartedActivity also consumes the recorded Intent, so a later call sees only
     * activities started after this tap.
     */
    private static Intent tapPlugin(ConversationActivity activity, String title) {
        TestSupport.tap(ConversationActivityTest.find(panel(activity), Button.class, title));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pluginsAreReplacedAndOrderedPerConversationType() throws Exception {
        QIMManagerTest.connected("13744000001", 1);
        // PRIVATE has seven plugins ending in "位置". CHATROOM has five, adds "红包" and lacks "语音",
        // "视频" and "阅后即焚", so the type decides both which plugins appear and their order.
        assertEquals(Arrays.asList("图片", "拍摄", "语音", "视频", "文件", "阅后即焚", "位置"),
                titles(ConversationActivityTest.open(PRIVATE, "10001", "林小雨")));
        assertEquals(Arrays.asList("图片", "拍摄", "红包", "文件", "位置"),
                titles(ConversationActivityTest.open(CHATROOM, "room-2", "聊天室")));
    }

    @Test
    public void aMaleNonVipIsStoppedInPrivateChatsOnly() throws Exception {
        QIMManagerTest.connected("13744000002", 1);
        ConversationActivity chat = ConversationActivityTest.open(PRIVATE, "10001", "林小雨");
        // For this account in a PRIVATE chat, the photo plugin starts nothing. It shows an
        // UnlockFeatureDialog instead and collapses the panel.
        assertNull(tapPlugin(chat, "图片"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockFeatureDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ConversationActivityTest.find(chat.getWindow().getDecorView(), GridLayout.class, null)); // collapsed
        // "阅后即焚" is not simply blocked for this account: it opens GeneralWebViewActivity.
        assertEquals(GeneralWebViewActivity.class.getName(), tapPlugin(chat, "阅后即焚").getComponent().getClassName());

        ConversationActivity group = ConversationActivityTest.open(GROUP, "g-1", "群");
        // The same account passes in a GROUP conversation, where the photo plugin starts an
        // ACTION_PICK Intent.
        assertEquals(Intent.ACTION_PICK, tapPlugin(group, "图片").getAction());
    }

    @Test
    public void femaleMembersAndVipsPassTheGates() throws Exception {
        QIMManagerTest.connected("13744000003", 2);
        assertEquals(Intent.ACTION_PICK, tapPlugin(ConversationActivityTest.open(PRIVATE, "10006", "李泽宇"), "图片").getAction());

        QIMManagerTest.connected("13744000004", 1);
        // The account's isVip property is written while holding the store's monitor, as every
        // store write in these tests does. updateUser then pushes TestSupport.me() into
        // UserManager, so the gate sees the VIP flag without a new sign-in.
        synchronized (TestSupport.backend().store()) {
            TestSupport.backend().store().account("13744000004").addProperty("isVip", 1);
        }
        UserManager.get().updateUser(TestSupport.me());
        ConversationActivity chat = ConversationActivityTest.open(PRIVATE, "10001", "林小雨");
        assertEquals(Intent.ACTION_GET_CONTENT, tapPlugin(chat, "文件").getAction());
        // For this VIP account, "阅后即焚" starts no activity. It switches the input field into that
        // mode, which shows up as the EditText hint.
        assertNull(tapPlugin(chat, "阅后即焚"));
        assertEquals("阅后即焚", ConversationActivityTest.find(chat.getWindow().getDecorView(), EditText.class, null).getHint().toString());
    }

    @Test
    public void theLocationPluginSendsThePickedPointThroughQLocationProvider() throws Exception {
        // The provider registered with RongIM must be the QLocationProvider singleton, because the
        // location plugin reaches the picker through it.
        assertSame(QLocationProvider.get(), RongIM.getInstance().getLocationProvider());
        Context app = RuntimeEnvironment.getApplication();
        // The permission grant, the enabled GPS provider and the simulated fix at 31.2304,
        // 121.4737 are all set up before sign-in, so the picker has a location to offer when it
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        QIMManagerTest.connected("13744000005", 2);
        ConversationActivity chat = ConversationActivityTest.open(PRIVATE, "10006", "李泽宇");
        tapPlugin(chat, "位置");
        // Robolectric does not start activities by itself, so the picker is launched by hand from
        // the Intent that the chat started. Tapping tvSend then sends the point.
        android.app.Activity picker = TestSupport.launch(QIMLocationPickActivity.class, shadowOf(chat).getNextStartedActivity());
        TestSupport.tap(picker.findViewById(R.id.tvSend));
        // The first history message of the PRIVATE conversation holds the LocationMessage. Its
        // coordinates must match the simulated fix within 1e-4, and its image URI must be set.
        Message sent = RongIMClient.getInstance().getHistoryMessages(PRIVATE, "10006").get(0);
        LocationMessage location = (LocationMessage) sent.getContent();
        assertEquals(31.2304, location.getLat(), 1e-4);
        assertEquals(121.4737, location.getLng(), 1e-4);
        assertNotEquals(null, location.getImgUri());
    }
}
