/*
 * Checks QIMManager's connection lifecycle and where received IM messages end up: badges on the
 * messages tab, the conversation list, and per-sender counts uploaded to the server. Static
 * helpers are shared with other tests. connected signs in a complete account and waits until
 * RongIMClient reports that user id, deliver injects a raw message and runs the looper for 100 ms,
 * and pass advances the main looper's clock. messagesTab hosts Home3Fragment in a fresh activity.
 * A restart is simulated by logging the IM client out and calling QApplication.onCreate again, and
 * private fields are read through field by reflection.
 */
package io.sweety.chat.manager.im;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.sweety.chat.QApplication;
import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.ui.account.TelecomLoginActivity;
import io.sweety.chat.ui.home.Home3Fragment;
import io.sweety.chat.ui.home.MainActivity;
import stub.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IM connect with the app and the account, and what received messages do (IM-1..IM-7). */
@RunWith(RobolectricTestRunner.class)
public class QIMManagerTest {
    private QApplication app;

    @Before
    public void setUp() {
        TestSupport.backend();
        app = (QApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Null while the IM client is not connected, which the sign-out checks rely on.
     */
    public static String imUser() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public static void pass(long ms) {
        // Advances the looper's virtual clock, running tasks delayed up to ms without real
        // waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Signs in (male) and waits for IM to connect as that user; returns the user id. */
    public static String connected(String mobile, int sex) {
        // The server's account record gives the user id that the IM client is expected to report
        // once connected.
        String userId = TestSupport.signedIn(mobile, sex).get("userId").getAsString();
        pass(200);
        assertTrue(TestSupport.await(() -> userId.equals(imUser()), 5000));
        return userId;
    }

    public static void deliver(Conversation.ConversationType type, String targetId, String sender, String objectName, String json) throws Exception {
        RongIMClient.getInstance().deliverMessage(type, targetId, sender, objectName, json.getBytes(StandardCharsets.UTF_8));
        // The condition never holds, so this only runs the looper for 100 ms so listeners can
        // handle the message.
        TestSupport.await(() -> false, 100);
    }

    private static <T> T field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked: the caller's target type decides T, and a wrong type fails only
        // where the value is used.
        @SuppressWarnings("unchecked") T value = (T) f.get(owner);
        return value;
    }

    @Test
    public void connectsAtLaunchAndAfterSignInButNotAfterSignOut() {
        String userId = connected("13711000001", 1);
        assertEquals(userId, QIMManager.instance.getUserId());

        // Drops the IM session while UserManager keeps the sign-in, so onCreate has to reconnect
        // from the stored state.
        RongIMClient.getInstance().logout(); // the process ends
        app.onCreate();
        assertTrue(TestSupport.await(() -> userId.equals(imUser()), 5000));

        UserManager.get().logout();
        assertNull(imUser());
        // After logout a restart must not connect, even after three seconds of delayed work and
        // one more second of polling.
        app.onCreate();
        pass(3000);
        assertFalse(TestSupport.await(() -> imUser() != null, 1000));
    }

    @Test
    public void signedInOnAnotherDeviceEndsOnTheSignInScreenSignedOut() {
        connected("13711000006", 1);
        MainActivity main = TestSupport.launch(MainActivity.class, null);
        // Calls the observer directly with the status for being signed in elsewhere.
        ConnectionStatusObserver.get().onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertFalse(UserManager.get().isLogin());
        assertTrue(main.isFinishing());
        // The sign-in screen is started on the application, since the main activity is finishing.
        assertEquals(TelecomLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRejectedTokenIsDroppedAndANewOneFetched() throws Exception {
        String userId = connected("13711000002", 1);
        SharedPreferences prefs = field(QIMManager.class, QIMManager.instance, "preferences");
        // Replaces the cached IM token under its per-user key with one the connection should
        // refuse.
        prefs.edit().putString("im_token_" + userId, "rc-expired").commit();
        RongIMClient.getInstance().logout();
        app.onCreate();
        assertNull(imUser());
        // Lets the refused connect and the token refetch run before polling for the reconnected
        // user.
        pass(2000);
        assertTrue(TestSupport.await(() -> userId.equals(imUser()), 5000));
        // The cached token was replaced by a newly fetched one.
        assertNotEquals("rc-expired", prefs.getString("im_token_" + userId, null));
    }

    public static Home3Fragment messagesTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Home3Fragment tab = new Home3Fragment();
        // commitNow attaches the fragment synchronously, so its view exists once this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestSupport.await(() -> false, 200);
        return tab;
    }

    @Test
    public void interactionNoticesSetTheMessagesTabBadges() throws Exception {
        connected("13711000003", 1);
        Home3Fragment tab = messagesTab();
        TextView likes = tab.requireView().findViewById(R.id.likeCountText);
        assertEquals(View.GONE, likes.getVisibility());
        // Likes add up per type: 2 plus 1 gives 3, checked gives 4, and the notice with no type
        // changes nothing.
        deliver(Conversation.ConversationType.PRIVATE, "10000", "10000", "ktky:EventMessage", "{\"eventType\":\"liked\",\"count\":2}");
        deliver(Conversation.ConversationType.PRIVATE, "10000", "10000", "ktky:EventMessage", "{\"eventType\":\"liked\",\"count\":1}");
        deliver(Conversation.ConversationType.PRIVATE, "10000", "10000", "ktky:EventMessage", "{\"eventType\":\"checked\",\"count\":4}");
        deliver(Conversation.ConversationType.PRIVATE, "10000", "10000", "ktky:EventMessage", "{\"count\":5}"); // no type: dropped
        assertEquals(View.VISIBLE, likes.getVisibility());
        assertEquals("3", likes.getText().toString());
        TextView browse = tab.requireView().findViewById(R.id.browseCountText);
        assertEquals("4", browse.getText().toString());
        // Types that got no notice keep their badges hidden.
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.praiseCountText).getVisibility());
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.systemCountText).getVisibility());
    }

    @Test
    public void imEventsRefreshTheConversationList() throws Exception {
        connected("13711000004", 1);
        RecyclerView list = messagesTab().requireView().findViewById(R.id.recyclerView);
        // A new account starts with no conversations.
        assertEquals(0, list.getAdapter().getItemCount());
        deliver(Conversation.ConversationType.PRIVATE, "10001", "10001", "RC:TxtMsg", "{\"content\":\"你好\"}");
        assertEquals(1, list.getAdapter().getItemCount());
        // A passed friend application adds a conversation of its own, with target 10003.
        QIMManager.instance.notifyFriendApplicationPassed("10003");
        TestSupport.await(() -> false, 100);
        assertEquals(2, list.getAdapter().getItemCount());
        // Fifty new senders bring the total to 52, of which the list shows 50 as its first page.
        for (int i = 0; i < 50; i++) {
            RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "3" + i, "3" + i, "RC:TxtMsg", "{\"content\":\"a\"}".getBytes(StandardCharsets.UTF_8));
        }
        TestSupport.await(() -> false, 100);
        assertEquals(50, list.getAdapter().getItemCount()); // the first page
        // Loading more brings in the remaining two.
        TestSupport.pull((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.getParent(), false);
        assertEquals(52, list.getAdapter().getItemCount());
    }

    @Test
    public void privateMessagesAreCountedPerSenderAndUploaded() throws Exception {
        connected("13711000005", 1);
        // Each element the server stored is one uploaded JSON array of counts.
        List<JsonElement> uploads = field(Store.class, TestSupport.backend().store(), "chatData");
        UserAnalysisManager counter = UserAnalysisManager.get();
        Field last = UserAnalysisManager.class.getDeclaredField("lastMessageCountMillis");
        last.setAccessible(true);
        // Zeroing the last-send time makes the next message flush whatever counts earlier messages
        // left; the wait then sees the time set again.
        last.setLong(counter, 0); // flush what earlier messages left
        deliver(Conversation.ConversationType.PRIVATE, "20", "20", "RC:TxtMsg", "{\"content\":\"a\"}");
        assertTrue(TestSupport.await(() -> {
            try {
                return last.getLong(counter) > 0;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
        // The number of uploads so far is the baseline for the checks below.
        int before = uploads.size();

        deliver(Conversation.ConversationType.PRIVATE, "21", "21", "RC:TxtMsg", "{\"content\":\"a\"}");
        deliver(Conversation.ConversationType.PRIVATE, "21", "21", "RC:TxtMsg", "{\"content\":\"b\"}");
        // Neither the assistant 10000 nor the group message is counted, as the expected batch
        // below shows.
        deliver(Conversation.ConversationType.PRIVATE, "10000", "10000", "RC:TxtMsg", "{\"content\":\"assistant\"}");
        deliver(Conversation.ConversationType.GROUP, "g1", "23", "RC:TxtMsg", "{\"content\":\"group\"}");
        assertEquals(before, uploads.size()); // within five minutes nothing is sent
        // Backdating by 300 001 ms, just over five minutes, makes the next private message trigger
        // the upload.
        last.setLong(counter, System.currentTimeMillis() - 300_001);
        deliver(Conversation.ConversationType.PRIVATE, "22", "22", "RC:TxtMsg", "{\"content\":\"c\"}");
        assertTrue(TestSupport.await(() -> uploads.size() == before + 1, 5000));
        Map<String, Integer> batch = new HashMap<>();
        // Maps each entry's friendUserId to its receiveChatCount: 21 received two messages, and 22
        // one, its own triggering message included.
        for (JsonElement e : (JsonArray) uploads.get(before)) {
            batch.put(e.getAsJsonObject().get("friendUserId").getAsString(), e.getAsJsonObject().get("receiveChatCount").getAsInt());
        }
        Map<String, Integer> expected = new HashMap<>();
        expected.put("21", 2);
        expected.put("22", 1);
        assertEquals(expected, batch);
    }
}
