/*
 * Checks what taps and long presses on message rows of ConversationActivity lead to. Messages are
 * injected through QIMManagerTest.deliver after signing in with QIMManagerTest.connected. Rows are
 * found inside the first ScrollView of the window, each a LinearLayout whose child 0 is the
 * portrait and child 1 the content. next polls the activity's started intents for up to five
 * seconds and returns null if none comes.
 */
package io.sweety.chat.manager.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;

import androidx.core.util.Pair;

import io.rong.imlib.model.Conversation;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.im.extensions.emotion.EmotionPreviewActivity;
import io.sweety.chat.tools.components.FragmentContainerActivity;
import io.sweety.chat.ui.im.ConversationActivity;
import io.sweety.chat.ui.im.ConversationActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

import java.util.Map;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps in a conversation as the kit passes them to QConversationClickListener (IM-8). */
@RunWith(RobolectricTestRunner.class)
public class QConversationClickListenerTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /** The row of the i-th message: [portrait, content]. */
    private static LinearLayout row(ConversationActivity activity, int i) {
        // Takes the first ScrollView found; its only child holds one LinearLayout per message, in
        // delivery order.
        ScrollView list = ConversationActivityTest.find(activity.getWindow().getDecorView(), ScrollView.class, null);
        return (LinearLayout) ((LinearLayout) list.getChildAt(0)).getChildAt(i);
    }

    private static Intent next(ConversationActivity activity) {
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    @Test
    public void portraitOpensTheProfileEmotionThePreviewLinkTheBrowserLongPressCollects() throws Exception {
        // Signs in as sex 1 and waits for the IM connection, which must exist before messages can
        // be delivered.
        QIMManagerTest.connected("13733000001", 1);
        QIMManagerTest.deliver(PRIVATE, "10001", "10001", "RC:TxtMsg", "{\"content\":\"看看 http://www.example.com/a\"}");
        QIMManagerTest.deliver(PRIVATE, "10001", "10001", "QP:EmojiMessage", "{\"url\":\"emoji/wave.gif\"}");
        // Opening after delivery lets the screen load both messages: row 0 is the text with a
        // link, and row 1 is the emoji.
        ConversationActivity activity = ConversationActivityTest.open(PRIVATE, "10001", "林小雨");

        TestSupport.tap(row(activity, 0).getChildAt(0));
        // A portrait tap opens the sender's profile inside FragmentContainerActivity.
        assertEquals(FragmentContainerActivity.class.getName(), next(activity).getComponent().getClassName());

        TestSupport.tap(row(activity, 1).getChildAt(1));
        // followNext actually launches the preview so its finishing state and extras can be
        // checked.
        Activity preview = TestSupport.followNext(activity, 5000);
        assertTrue(preview instanceof EmotionPreviewActivity && !preview.isFinishing());
        assertEquals("emoji/wave.gif", preview.getIntent().getStringExtra("io.sweety.chat.ARGUMENT.URL"));

        TestSupport.tap(row(activity, 0).getChildAt(1));
        Intent browser = next(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/a", browser.getDataString());
        // The link opens through ACTION_VIEW with the url taken from the message text and with the
        // new-task flag set.
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertTrue(row(activity, 1).getChildAt(1).performLongClick());
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the first menu item's listener directly instead of tapping the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertTrue(TestSupport.await(() -> "已添加到表情".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Pair<String, Map<String, Object>> p = NoneParam.getPair();
        // The emoji url now appears in the account's custom emoji list as the server returns it.
        assertTrue(RetrofitUtil.service().getMyCustomEmojis(p.first, p.second).blockingFirst().contains("emoji/wave.gif"));
    }

    @Test
    public void theAssistantAndEnvelopesAreLeftAlone() throws Exception {
        QIMManagerTest.connected("13733000002", 1);
        // The envelope and a text come from user 10002, while 10000 is the assistant's
        // conversation.
        QIMManagerTest.deliver(PRIVATE, "10002", "10002", "QP:RedEnvelopeMessage", "{\"bonusId\":\"b1\",\"integral\":5,\"count\":1}");
        QIMManagerTest.deliver(PRIVATE, "10002", "10002", "RC:TxtMsg", "{\"content\":\"在吗\"}");
        QIMManagerTest.deliver(PRIVATE, "10000", "10000", "RC:TxtMsg", "{\"content\":\"欢迎\"}");
        ConversationActivity chat = ConversationActivityTest.open(PRIVATE, "10002", "苏晴");
        // The envelope's content view is taken as the last child of its row.
        View envelope = row(chat, 0).getChildAt(row(chat, 0).getChildCount() - 1);
        // A long press on the envelope is consumed but opens no menu, and a long press on the
        // plain text is not handled at all.
        assertTrue(envelope.performLongClick());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertFalse(row(chat, 1).getChildAt(1).performLongClick());

        ConversationActivity assistant = ConversationActivityTest.open(PRIVATE, "10000", "小助手");
        // In the assistant conversation a long press is consumed, and a portrait tap starts
        // nothing.
        assertTrue(row(assistant, 0).getChildAt(1).performLongClick());
        TestSupport.tap(row(assistant, 0).getChildAt(0));
        // Runs the looper for half a second so that a delayed start would have happened before the
        // check.
        TestSupport.await(() -> false, 500);
        assertNull(shadowOf(assistant).getNextStartedActivity());
    }
}
