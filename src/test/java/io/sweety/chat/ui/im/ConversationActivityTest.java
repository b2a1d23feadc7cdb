/*
 * Robolectric tests open ConversationActivity through RongIM's startConversation, as the app does.
 * They check the WeChat strip for the other user, sending text, a custom emotion, a red envelope
 * paid by the stub server, and a picked image or file. find() walks the view tree depth first for
 * shown views of a type, optionally with exact text; button() and pick() build on it to reach
 * input-panel items that may sit behind the "+" panel. Messages sent are read back from
 * RongIMClient history, and last() returns null for an empty conversation.
 */
package io.sweety.chat.ui.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.im.QIMManagerTest;
import io.sweety.chat.manager.im.messages.EmotionMessage;
import io.sweety.chat.manager.im.messages.RedEnvelopeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation screen as the kit opens it: the other user's WeChat strip and sending (J5, IM-4). */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * Calls TestSupport.backend() before each test so the stub backend is available to the calls
     * that follow.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /** Opens the conversation the way the app does, through the kit's conversation URI. */
    public static ConversationActivity open(Conversation.ConversationType type, String targetId, String title) throws Exception {
        // A bare activity is set up only to start the conversation; followNext picks up the
        // started ConversationActivity, and a 200 ms pause lets its first loads run.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startConversation(host, type, targetId, title, null);
        ConversationActivity activity = (ConversationActivity) TestSupport.followNext(host, 1000);
        TestSupport.await(() -> false, 200);
        return activity;
    }

    /** The first shown view whose text is text, or of the type when text is null. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // Pre-order search over shown views. A text match needs a TextView whose text equals text
        // exactly. If text is non-null, a view that is not a TextView never matches. Returns null
        // if nothing matches.
        if (root.isShown() && type.isInstance(root) && (text == null || root instanceof TextView
                && text.contentEquals(((TextView) root).getText()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View button(Activity activity, String title) {
        return find(activity.getWindow().getDecorView(), TextView.class, title);
    }

    /**
     * Takes the newest entry from history, or null when the conversation has no messages.
     */
    private static Message last(Conversation.ConversationType type, String targetId) {
        List<Message> messages = RongIMClient.getInstance().getHistoryMessages(type, targetId);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void loadsTheOtherUserAndShowsTheWeChatStripAsItsCodeDecides() throws Exception {
        JsonObject me = TestSupport.signedIn("13722000001", 1);
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "10001", "林小雨");
        assertEquals("林小雨", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Before the WeChat relation exists, the strip shows a masked account with the unlock
        // button and no copy button.
        assertTrue(TestSupport.await(() -> activity.findViewById(R.id.wechatContainer).getVisibility() == View.VISIBLE, 5000));
        assertEquals("******", ((TextView) activity.findViewById(R.id.wechatAccount)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unLockWeChat).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.copyWechat).getVisibility());

        TestSupport.backend().store().relate("wechat", me.get("userId").getAsString(), "10001");
        // After the store records the relation, refresh() loads the other user again and the
        // account is shown in full.
        activity.refresh();
        assertTrue(TestSupport.await(() -> activity.findViewById(R.id.copyWechat).getVisibility() == View.VISIBLE, 5000));
        assertEquals("linxiaoyu_98", ((TextView) activity.findViewById(R.id.wechatAccount)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.unLockWeChat).getVisibility());
    }

    @Test
    public void sendsATextAndAnEmotion() throws Exception {
        QIMManagerTest.connected("13722000002", 1);
        JSONReqParams emoji = JSONReqParams.construct().put("url", "emoji/smile.gif");
        // Registers one custom emoji through the real service and blocks until it is stored, so
        // the emotion panel has an entry to tap.
        RetrofitUtil.service().addCustomEmoji(emoji.getEncryptedJSONString(), emoji.getMap()).blockingFirst();
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "10003", "陈一诺");

        find(activity.getWindow().getDecorView(), EditText.class, null).setText("晚上好");
        TestSupport.tap(button(activity, "发送"));
        // The sent text is read back from history right after the tap, with no wait.
        Message text = last(Conversation.ConversationType.PRIVATE, "10003");
        assertEquals("晚上好", ((TextMessage) text.getContent()).getContent());
        assertTrue(TestSupport.visibleTexts(activity).contains("晚上好"));

        TestSupport.tap(button(activity, "表情"));
        QIMManagerTest.pass(100);
        RecyclerView emotions = find(activity.getWindow().getDecorView(), RecyclerView.class, null);
        assertTrue(TestSupport.await(() -> emotions.getChildCount() > 0, 5000));
        emotions.getChildAt(0).performClick();
        Message emotion = last(Conversation.ConversationType.PRIVATE, "10003");
        assertEquals("emoji/smile.gif", ((EmotionMessage) emotion.getContent()).url);
    }

    private static void fillEnvelope(ConversationActivity activity) {
        // The red envelope item may only be reachable through the "+" panel, which is opened only
        // when the item is not already shown.
        if (button(activity, "红包") == null) TestSupport.tap(button(activity, "+"));
        TestSupport.tap(button(activity, "红包"));
        // The form's first field is the total of 10 and its second is the count of 2.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText("10");
        ((EditText) form.getChildAt(1)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aRedEnvelopeIsPaidByTheServerBeforeItIsSent() throws Exception {
        QIMManagerTest.connected("13722000003", 1);
        JsonObject account = TestSupport.backend().store().account("13722000003");
        ConversationActivity activity = open(Conversation.ConversationType.CHATROOM, "room-1", "聊天室");

        fillEnvelope(activity);
        // With the account's starting balance, the server refuses with a toast and nothing reaches
        // the chat room.
        assertTrue(TestSupport.await(() -> "余额不足, 请充值".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, last(Conversation.ConversationType.CHATROOM, "room-1"));

        // The balance is raised while holding the store's monitor; paying the 10 leaves the 90
        // checked at the end.
        synchronized (TestSupport.backend().store()) {
            account.addProperty("integral", 100);
        }
        fillEnvelope(activity);
        assertTrue(TestSupport.await(() -> last(Conversation.ConversationType.CHATROOM, "room-1") != null, 5000));
        RedEnvelopeMessage sent = (RedEnvelopeMessage) last(Conversation.ConversationType.CHATROOM, "room-1").getContent();
        // The sent bundle carries the server's bonus id, type 3, the amount and count typed in,
        // and the default greeting.
        assertNotNull(sent.bundle.bonusId);
        assertEquals(3, sent.bundle.type);
        assertEquals(10, sent.bundle.integral);
        assertEquals(2, sent.bundle.count);
        assertEquals("恭喜发财, 大吉大利", sent.bundle.greeting);
        assertEquals(90, account.get("integral").getAsInt());
    }

    /**
     * Opens the panel if needed, taps the item, and answers its pending for-result intent with the
     * picked URI as data. After a 100 ms pause it checks that the newest message to 10005 is media
     * whose local path is that URI.
     */
    private static MediaMessageContent pick(ConversationActivity activity, String title, Uri picked) {
        if (button(activity, title) == null) TestSupport.tap(button(activity, "+"));
        TestSupport.tap(button(activity, title));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.await(() -> false, 100);
        MediaMessageContent sent = (MediaMessageContent) last(Conversation.ConversationType.PRIVATE, "10005").getContent();
        assertEquals(picked, sent.getLocalPath());
        return sent;
    }

    @Test
    public void aPickedImageAndFileAreSentIntoTheOpenConversationAndListed() throws Exception {
        QIMManagerTest.connected("13722000004", 2);
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "10005", "王浩然");
        assertTrue(pick(activity, "图片", Uri.parse("content://media/external/images/media/7")) instanceof ImageMessage);
        // The image message shows in the conversation as the "[图片]" preview.
        assertTrue(TestSupport.visibleTexts(activity).contains("[图片]"));
        assertTrue(pick(activity, "文件", Uri.parse("content://downloads/document/3")) instanceof FileMessage);

        // The messages tab lists this one conversation, previewing its newest message, the file,
        // as "[文件]".
        RecyclerView list = QIMManagerTest.messagesTab().requireView().findViewById(R.id.recyclerView);
        assertTrue(TestSupport.await(() -> list.getChildCount() == 1, 5000));
        assertEquals("[文件]", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
    }
}
