/*
 * Opens another user's profile through PageGuider against the stub backend and covers what a
 * viewer can do there. open() waits for the nickname and for the info-panel child fragment to show
 * a masked account field, and keeps the root view and the panel for the tests. unlockDialog and
 * refusal drive the paid-unlock dialog: refusal returns the toast text and checks that nothing was
 * started. conversation checks that the chat screen targets the profiled user. The four tests
 * cover liking, reporting and burn-after-reading photos; VIP gates in the entry points; a male
 * account without diamonds that later tops up; and a VIP man's daily quota versus a woman who
 * chats at once.
 */
package io.sweety.chat.ui.user;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.PageGuider;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.config.ServerConfig;
import io.sweety.chat.tools.components.FragmentContainerActivity;
import io.sweety.chat.tools.webview.WebBundle;
import io.sweety.chat.ui.im.ConversationActivity;
import io.sweety.chat.ui.im.plugins.report.ComplaintUserReasonActivity;
import io.sweety.chat.widgets.dialog.UnlockFeatureDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile from PageGuider: panel, like, report, burn photos, and the chat/WeChat unlocks. */
@RunWith(RobolectricTestRunner.class)
public class UserPreviewFragmentTest {
    private static final String HER = "10001"; // seed: female, non-VIP, wechat linxiaoyu_98, 2nd photo burns
    private AppCompatActivity home;
    private FragmentContainerActivity screen;
    private View root;
    private View panel;

    /**
     * Every test starts with the click detector reset, the stub backend and server config loaded,
     * and a plain host activity from which profiles are opened.
     */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(io.sweety.chat.tools.FastClickDetector.class, "lastTime", Long.MIN_VALUE / 2); // a fresh process
        TestSupport.backend();
        TestSupport.serverConfig();
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void open() throws Exception {
        // Cleared so that the wait below accepts only the panel of the profile just opened.
        panel = null;
        PageGuider.userDetails(home, HER);
        screen = (FragmentContainerActivity) TestSupport.followNext(home, 5000);
        UserPreviewFragment preview = (UserPreviewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        root = preview.requireView();
        assertTrue(await(() -> "林小雨".equals(text(root, R.id.nickname)), 5000));
        assertTrue(await(() -> {
            for (Fragment f : preview.getChildFragmentManager().getFragments())
                if (f instanceof UserInfoPanelFragment && f.getView() != null) panel = f.getView();
            // The masked account text shows that the panel has bound the profile and that this
            // account has not been unlocked yet.
            return panel != null && "******".equals(text(panel, R.id.wechatAccount));
        }, 5000));
    }

    private String vipCard() {
        // Returns the URL of the next web page started from home, which lets callers check that a
        // gated entry opened the VIP page instead of a profile.
        return ((WebBundle) shadowOf(home).getNextStartedActivity().getSerializableExtra("bundle")).url;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private UnlockFeatureDialog unlockDialog(View button) {
        tap(button);
        assertTrue(await(() -> TestSupport.shownDialog(UnlockFeatureDialog.class) != null, 5000));
        return TestSupport.shownDialog(UnlockFeatureDialog.class);
    }

    /**
     * Resets toasts first, so the wait sees only the toast caused by this dialog button.
     */
    private String refusal(View button, int dialogButton) {
        ShadowToast.reset();
        tap(unlockDialog(button).findViewById(dialogButton));
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertNull(shadowOf(screen).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Follows the next activity from the profile screen and checks that the conversation's
     * targetId query parameter is the profiled user.
     */
    private Activity conversation() throws Exception {
        Activity chat = TestSupport.followNext(screen, 5000);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals(HER, chat.getIntent().getData().getQueryParameter("targetId"));
        return chat;
    }

    @Test
    public void profileShowsTheUserLikingMarksHerLikedReportIsSentAndBurnPhotosShowOnce() throws Exception {
        TestSupport.signedIn("13900010001", 1);
        open();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.unLockWeChat).getVisibility());
        // The panel lists 10 description rows for the seeded user.
        assertEquals(10, ((RecyclerView) panel.findViewById(R.id.descriptionList)).getAdapter().getItemCount());

        View like = root.findViewById(R.id.likeUser);
        assertEquals(View.VISIBLE, like.getVisibility());
        tap(like);
        // Liking hides the like button once the backend accepts it.
        assertTrue(await(() -> like.getVisibility() == View.GONE, 5000));

        tap(root.findViewById(R.id.moreOption));
        // The report entry is the first item in the more-options menu.
        BottomMenuDialog menu = TestSupport.shownDialog(BottomMenuDialog.class);
        ((ViewGroup) menu.findViewById(R.id.menuContainer)).getChildAt(0).performClick();
        ComplaintUserReasonActivity report = (ComplaintUserReasonActivity) TestSupport.followNext(screen, 1000);
        report.findViewById(R.id.tvSubmit).performClick();
        // Submitting a report without choosing a reason is refused with a toast.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) report.findViewById(R.id.reasonGroup)).getChildAt(1).performClick();
        // After the second reason is chosen, the report is sent and the screen closes with a
        // success toast.
        report.findViewById(R.id.tvSubmit).performClick();
        assertTrue(await(report::isFinishing, 5000));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        RecyclerView album = panel.findViewById(R.id.albumList);
        assertTrue(await(() -> album.getChildCount() == 2, 5000));
        // The second album tile is the burn photo and carries the tips overlay.
        assertEquals(View.VISIBLE, album.getChildAt(1).findViewById(R.id.tips).getVisibility());
        tap(album.getChildAt(1));
        BrowseAlbumActivity browse = (BrowseAlbumActivity) TestSupport.followNext(screen, 1000);
        assertTrue(await(() -> "2/2".equals(text(browse.getWindow().getDecorView(), R.id.indicator)), 5000));
        // The pager's first child is its internal RecyclerView, and its layout manager supplies
        // the page at position 1.
        RecyclerView pages = (RecyclerView) ((ViewGroup) browse.findViewById(R.id.viewPager)).getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(1);
        TextView tips = page.findViewById(R.id.tips);
        View photo = page.findViewById(R.id.image);
        assertEquals("阅后即焚照片, 按住查看", tips.getText().toString());
        // Pressing the photo consumes the down event and hides the tips, revealing the photo.
        assertTrue(photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(View.GONE, tips.getVisibility());
        // Releasing 9 ms later burns the photo: the tips come back with the burned text.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("照片已焚毁", tips.getText().toString());
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A later press no longer hides the tips, so the burned photo stays covered.
        assertEquals(View.VISIBLE, tips.getVisibility());
    }

    @Test
    public void vipEntriesGateANonVipAndAnUnknownUserOpensNothing() throws Exception {
        TestSupport.signedIn("13900010002", 1);
        PageGuider.userDetailsFromVipList(home, HER);
        PageGuider.userDetailsFromBrowsedMe(home, HER);
        // Each of the two gated entries sends this non-VIP account to the VIP page, one started
        // activity per entry.
        for (int i = 0; i < 2; i++) assertEquals(ServerConfig.h5Vip, vipCard());
        // A null id and an unknown id open nothing, and the unknown id ends in a user-not-found
        // toast.
        PageGuider.userDetails(home, null);
        PageGuider.userDetails(home, "99999");
        assertTrue(await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(home).getNextStartedActivity());

        String me = TestSupport.signedIn("13900010003", 2).get("userId").getAsString(); // a non-VIP woman sees her visitors, not the VIP list
        PageGuider.userDetailsFromVipList(home, HER);
        assertEquals(ServerConfig.h5Vip, vipCard());
        // Opening her own profile from the visitors list is allowed, and it shows without the
        // interaction area or the more-options button.
        PageGuider.userDetailsFromBrowsedMe(home, me);
        Activity own = TestSupport.followNext(home, 5000);
        assertTrue(await(() -> "用户0003".equals(text(own.getWindow().getDecorView(), R.id.nickname)), 5000));
        assertEquals(View.GONE, own.findViewById(R.id.interactionArea).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.moreOption).getVisibility());
    }

    @Test
    public void aMaleWithoutDiamondsIsRefusedThenPaysToChatAndToSeeHerWeChat() throws Exception {
        String mobile = "13900010004";
        TestSupport.signedIn(mobile, 1);
        open();
        View chat = root.findViewById(R.id.privateChat), unlockWeChat = panel.findViewById(R.id.unLockWeChat);
        UnlockFeatureDialog dialog = unlockDialog(chat);
        // With an empty balance, the dialog states the 10-diamond price and a balance of 0.
        assertEquals("解锁私聊需要消耗10钻石", text(dialog.findViewById(android.R.id.content), R.id.secondaryText));
        assertEquals("当前账户余额0", text(dialog.findViewById(android.R.id.content), R.id.descriptionText));
        dialog.findViewById(R.id.close).performClick();
        // For the chat unlock, the positive button is refused for low balance and the negative
        // button points to VIP. The account unlock is refused for low balance in the same way.
        assertEquals("余额不足, 请充值", refusal(chat, R.id.positiveButton));
        assertEquals("开通VIP后可使用特权解锁", refusal(chat, R.id.negativeButton));
        assertEquals("余额不足, 请充值", refusal(unlockWeChat, R.id.positiveButton));

        JsonObject account = TestSupport.backend().store().account(mobile);
        synchronized (TestSupport.backend().store()) {
            // Adds 30 directly to the stub account while holding the store lock. Chat costs 10, so
            // the balance ending at 0 below means the account unlock takes the other 20.
            account.addProperty("integral", 30);
        }
        tap(unlockDialog(chat).findViewById(R.id.positiveButton));
        conversation();
        tap(unlockDialog(unlockWeChat).findViewById(R.id.positiveButton));
        assertTrue(await(() -> "linxiaoyu_98".equals(text(panel, R.id.wechatAccount)), 5000));
        assertEquals(0, account.get("integral").getAsInt());
        tap(panel.findViewById(R.id.copyWechat));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // Copying puts the revealed account text on the system clipboard.
        assertEquals("linxiaoyu_98", ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        tap(chat); // unlocked: straight to the conversation
        assertNull(TestSupport.shownDialog(UnlockFeatureDialog.class));
        conversation();
    }

    @Test
    public void aVipManUsesHisDailyUnlocksAndAWomanChatsAtOnce() throws Exception {
        String mobile = "13900010005";
        TestSupport.signedIn(mobile, 1);
        synchronized (TestSupport.backend().store()) {
            // Makes the account VIP on the backend, then invalidates the cached user and waits
            // until the refreshed user reports VIP.
            TestSupport.backend().store().account(mobile).addProperty("isVip", 1);
        }
        UserManager.get().invalidateUser();
        assertTrue(await(() -> UserManager.get().getUser().isVip(), 5000));
        open();
        UnlockFeatureDialog limit = unlockDialog(root.findViewById(R.id.privateChat));
        // A VIP sees a daily quota of 5, with none used yet, instead of a price.
        assertEquals("今日VIP特别已使用0/5", text(limit.findViewById(android.R.id.content), R.id.secondaryText));
        tap(limit.findViewById(R.id.positiveButton));
        conversation();

        // An account signed in with 2, the woman in the test name, opens the chat with no unlock
        // dialog.
        TestSupport.signedIn("13900010006", 2);
        open();
        tap(root.findViewById(R.id.privateChat));
        assertNull(TestSupport.shownDialog(UnlockFeatureDialog.class));
        conversation();
    }
}
