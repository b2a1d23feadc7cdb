/*
 * Walks the registration screens that validateAccount opens for a signed-in account without a
 * profile, asserting the server's account after each step. A man picks his gender, fills in his
 * basic info and reaches the main screen. A woman also passes a face check, uploads album photos
 * and contact details, and then follows her review through the approval status screen while the
 * tests set the outcome with store.review. Helpers stand in for the system photo picker and a
 * pull-to-refresh drag.
 */
package io.sweety.chat.ui.account.setup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.ui.account.adapters.UploadPhotoAdapter;
import io.sweety.chat.ui.account.widgets.ConfirmGenderDialog;
import io.sweety.chat.ui.home.MainActivity;
import stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.followNext;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration as LoggedInUser.validateAccount enters it for a new account, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Stub backend whose store the tests read for saved fields and use to set review outcomes.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.backend();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the photo picker that the activity opened with count real images. */
    private static void pick(Activity activity, int count) throws Exception {
        // The picker launch shows up in both Robolectric queues: the for-result request gives the
        // request code, and the started-activity queue is checked to confirm it was
        // ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        // Copies the seed images avatar1.png, avatar2.png and so on into the cache directory. The
        // first copied image creates the ClipData and each later one is appended. A count of zero
        // leaves the clip null.
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File image = new File(activity.getCacheDir(), "picked" + i + ".png");
            Files.copy(new File("stubs/server/data/files/seed/avatar" + (i + 1) + ".png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(image));
            else clip.addItem(new ClipData.Item(Uri.fromFile(image)));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Replies RESULT_OK to the original request intent, so the activity's result handler
        // receives the picked images.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** The user's pull-to-refresh gesture. */
    private static void pullDown(View view) {
        // All events share one down time so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Twenty moves of 40 pixels each drag from y=100 to y=900. The looper is idled for 16 ms
        // before each move so the refresh layout can process the drag frame by frame.
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 100, 100 + 40 * i, 0));
        }
        // Releasing at the bottom and then idling two seconds gives the refresh time to fire and
        // settle.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 900, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private SelectGenderActivity enter(String mobile) throws Exception {
        TestSupport.signIn(mobile);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // validateAccount returns false for the incomplete account and starts gender selection
        // from the plain host activity, which followNext then opens.
        assertFalse(TestSupport.me().validateAccount(host));
        return (SelectGenderActivity) followNext(host, 1000);
    }

    /**
     * Taps the list item at the position, then next, and expects the gender confirmation dialog
     * showing the given title.
     */
    private static Dialog confirmGender(SelectGenderActivity gender, int position, String title) {
        tap(((RecyclerView) gender.findViewById(R.id.recyclerView)).getChildAt(position));
        tap(gender.findViewById(R.id.nextStep));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmGenderDialog && dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        return dialog;
    }

    /** Avatar, nickname and birthday, each required in turn, then the next step. */
    private static void fillBasicInfo(CompleteBasicInfoActivity info) throws Exception {
        View next = info.findViewById(R.id.nextStep);
        tap(next);
        assertEquals("请上传头像", toast());
        tap(info.findViewById(R.id.avatar));
        pick(info, 1);
        // The avatar upload finishes asynchronously, so next is clicked repeatedly until the
        // required-field toast moves on to the nickname, for up to ten seconds.
        assertTrue(await(() -> {
            next.performClick();
            return "请输入昵称".equals(toast());
        }, 10000));
        ((EditText) info.findViewById(R.id.etNickname)).setText(" 小雨 ");
        // The nickname is typed with surrounding spaces; the man's test later expects it saved as
        // "小雨".
        tap(next);
        assertEquals("请选择你的生日", toast());
        tap(info.findViewById(R.id.birthdayText));
        // Accepts the date picker's preset date; only the yyyy-MM-dd form of the shown text is
        // checked.
        tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(((TextView) info.findViewById(R.id.birthdayText)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        tap(next);
    }

    @Test
    public void aManConfirmsHisGenderFillsHisBasicInfoAndReachesTheMainScreen() throws Exception {
        String mobile = "13900000811";
        SelectGenderActivity gender = enter(mobile);
        tap(gender.findViewById(R.id.nextStep));
        assertEquals("请选择性别", toast());
        Dialog dialog = confirmGender(gender, 0, "精英男士");
        // Backing out of the dialog closes it without saving: sex stays 0 on the server until the
        // confirm button is tapped.
        tap(dialog.findViewById(R.id.back));
        assertFalse(dialog.isShowing());
        assertEquals(0, server.store().account(mobile).get("sex").getAsInt());
        tap(confirmGender(gender, 0, "精英男士").findViewById(R.id.confirm));
        CompleteBasicInfoActivity info = (CompleteBasicInfoActivity) followNext(gender, 5000);
        assertTrue(gender.isFinishing());
        // Position 0 confirmed as "精英男士" is stored as sex 1.
        assertEquals(1, server.store().account(mobile).get("sex").getAsInt());

        fillBasicInfo(info);
        assertTrue(await(() -> MainActivity.class.getName().equals(TestSupport.nextStarted(info)), 5000));
        assertTrue(info.isFinishing());
        assertTrue(UserManager.get().isLogin());
        assertEquals("小雨", server.store().account(mobile).get("nickname").getAsString());
    }

    @Test
    public void aLadyPassesTheFaceCheckUploadsHerAlbumAndContactThenFollowsHerReview() throws Exception {
        String mobile = "13900000812";
        SelectGenderActivity gender = enter(mobile);
        tap(confirmGender(gender, 1, "魅力女士").findViewById(R.id.confirm));
        CompleteBasicInfoActivity info = (CompleteBasicInfoActivity) followNext(gender, 5000);
        fillBasicInfo(info);
        // the basic info is saved only after the face check against the uploaded avatar passed
        UploadToAlbumActivity album = (UploadToAlbumActivity) followNext(info, 10000);
        // The later assertions on status, wechat and photos read this same object after the
        // following steps.
        JsonObject account = server.store().account(mobile);
        assertEquals("小雨", account.get("nickname").getAsString());

        tap(album.findViewById(R.id.nextStep));
        assertEquals("请上传照片", toast());
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        UploadPhotoAdapter photos = (UploadPhotoAdapter) grid.getAdapter();
        // Tapping the first grid cell with two photos picked fills two keys. Tapping the first
        // cell again with one photo replaces the first key, and the count stays at two.
        tap(grid.getChildAt(0));
        pick(album, 2);
        assertTrue(await(() -> photos.getKeys().size() == 2, 10000));
        String first = photos.getKeys().get(0);
        tap(grid.getChildAt(0));
        pick(album, 1);
        assertTrue(await(() -> !first.equals(photos.getKeys().get(0)), 10000));
        assertEquals(2, photos.getKeys().size());
        // Copied before the next step so the saved photo URLs can be compared to the keys
        // afterwards.
        ArrayList<String> keys = new ArrayList<>(photos.getKeys());
        tap(album.findViewById(R.id.nextStep));

        SetContactInfoActivity contact = (SetContactInfoActivity) followNext(album, 1000);
        tap(contact.findViewById(R.id.nextStep));
        assertEquals("请输入您的微信账号", toast());
        ((EditText) contact.findViewById(R.id.wechatAccount)).setText("xiaoyu88");
        // WeChat account and QR code are required in that order; the QR key appears only once its
        // upload finishes.
        tap(contact.findViewById(R.id.nextStep));
        assertEquals("请上传微信二维码", toast());
        tap(contact.findViewById(R.id.wechatQRCode));
        pick(contact, 1);
        assertTrue(await(() -> contact.getQrCodeKey() != null, 10000));
        tap(contact.findViewById(R.id.nextStep));

        ApprovalStatusActivity status = (ApprovalStatusActivity) followNext(contact, 5000);
        // After submission the account is at status 2 and the screen shows "审核中" with the recommit
        // button hidden.
        assertEquals(2, account.get("status").getAsInt());
        assertEquals("xiaoyu88", account.get("wechat").getAsString());
        // The second uploaded key is saved as the URL of the account's second photo.
        assertEquals(keys.get(1), account.getAsJsonArray("photos").get(1).getAsJsonObject().get("url").getAsString());
        TextView state = status.findViewById(R.id.status), reason = status.findViewById(R.id.reason);
        assertTrue(await(() -> "审核中".equals(state.getText().toString()), 5000));
        assertEquals(View.GONE, status.findViewById(R.id.recommit).getVisibility());

        // A rejection with a reason shows up only after a pull-to-refresh, as "审核失败" with the
        // reason text.
        server.store().review(mobile, false, "照片不清晰");
        pullDown(status.findViewById(R.id.refreshLayout));
        assertTrue(await(() -> "照片不清晰".equals(reason.getText().toString()), 5000));
        assertEquals("审核失败", state.getText().toString());
        // Recommitting starts basic info again and finishes the status screen.
        tap(status.findViewById(R.id.recommit));
        assertEquals(CompleteBasicInfoActivity.class.getName(), TestSupport.nextStarted(status));
        assertTrue(status.isFinishing());

        // Once approved, a freshly opened status screen moves straight on to the main screen and
        // leaves the user logged in.
        server.store().review(mobile, true, null);
        ApprovalStatusActivity approved = TestSupport.launch(ApprovalStatusActivity.class, null);
        assertTrue(await(() -> MainActivity.class.getName().equals(TestSupport.nextStarted(approved)), 5000));
        assertTrue(approved.isFinishing());
        assertTrue(UserManager.get().isLogin());
    }
}
