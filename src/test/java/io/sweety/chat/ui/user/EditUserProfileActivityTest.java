/*
 * Edits the user's own profile against the stub backend. After each change it checks the edit
 * screen's text and the stub account's stored field, and that the Me tab opened earlier has not
 * updated yet. The nickname goes through a property-editor activity, education and height through
 * wheel dialogs, and interests through a chooser activity. The test registers itself on the
 * default EventBus so that a UserInfoUpdatedEvent lands in signs, and it expects exactly one, when
 * the edit screen is destroyed. The After method unregisters it again.
 */
package io.sweety.chat.ui.user;

import android.app.Activity;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.events.UserInfoUpdatedEvent;
import io.sweety.chat.tools.components.FragmentContainerActivity;
import io.sweety.chat.ui.home.Home4Fragment;
import io.sweety.chat.widgets.WheelDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own profile: a text field, an option field and interests saved with updateUserInfo; the Me tab hears of it on exit. */
@RunWith(RobolectricTestRunner.class)
public class EditUserProfileActivityTest {
    /**
     * Sign of each UserInfoUpdatedEvent received, in arrival order.
     */
    private final List<String> signs = new ArrayList<>();

    @Subscribe
    public void onUpdated(UserInfoUpdatedEvent event) {
        signs.add(event.sign);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the wheel for a row, waits for the dialog, sets the picker to index and confirms. The
     * index is the picker value rather than the shown text, so the text asserted afterwards
     * depends on the option list that the screen supplies.
     */
    private static WheelDialog pick(Activity activity, int row, int index) {
        tap(activity.findViewById(row));
        assertTrue(await(() -> TestSupport.shownDialog(WheelDialog.class) != null, 5000));
        WheelDialog wheel = TestSupport.shownDialog(WheelDialog.class);
        ((NumberPicker) wheel.findViewById(R.id.wheel)).setValue(index);
        tap(wheel.findViewById(R.id.confirm));
        return wheel;
    }

    @Test
    public void editsAreSavedRedrawnAndReachTheMeTabOnExit() throws Exception {
        ReflectionHelpers.setStaticField(io.sweety.chat.tools.FastClickDetector.class, "lastTime", Long.MIN_VALUE / 2); // a fresh process
        TestSupport.backend();
        TestSupport.serverConfig();
        JsonObject account = TestSupport.signedIn("13900010021", 1);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentContainerActivity.start(home, Home4Fragment.class, new android.os.Bundle());
        Activity meTab = TestSupport.followNext(home, 1000);
        assertTrue(await(() -> "用户0021".equals(text(meTab, R.id.nickname)), 5000));
        // Registered only after the Me tab has loaded, so that only events from the edit flow are
        // recorded.
        EventBus.getDefault().register(this);

        EditUserProfileActivity.start(home);
        // Built through an ActivityController, rather than followNext, so the test can drive
        // pause, stop and destroy itself at the end.
        ActivityController<EditUserProfileActivity> controller =
                Robolectric.buildActivity(EditUserProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        EditUserProfileActivity edit = controller.get();
        assertEquals("用户0021", text(edit, R.id.nickname));
        assertEquals("未填写", text(edit, R.id.height));

        tap(edit.findViewById(R.id.setNickname));
        tap(edit.findViewById(R.id.setNickname)); // a second editor over the first, closed unchanged
        // The first editor is followed as usual. The second is built from the next started intent,
        // submitted unchanged and paused, and the first editor must still hold the original
        // nickname afterwards.
        EditUserPropertyActivity editor = (EditUserPropertyActivity) TestSupport.followNext(edit, 1000);
        ActivityController<EditUserPropertyActivity> second =
                Robolectric.buildActivity(EditUserPropertyActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
        tap(second.get().findViewById(R.id.tvSubmit));
        second.pause();
        EditText input = editor.findViewById(R.id.etContent);
        assertEquals("用户0021", input.getText().toString());
        // Whitespace alone counts as empty: a toast appears and the editor stays open.
        input.setText("  ");
        tap(editor.findViewById(R.id.tvSubmit));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The trailing space is trimmed before saving, because both the redrawn and the stored
        // nickname lack it.
        input.setText("小明同学 ");
        tap(editor.findViewById(R.id.tvSubmit));
        assertTrue(editor.isFinishing());
        assertTrue(await(() -> "小明同学".equals(text(edit, R.id.nickname)), 5000));
        // The backend writes into this stub account object, so reading it shows what was saved.
        assertEquals("小明同学", account.get("nickname").getAsString());

        pick(edit, R.id.setEducation, 3);
        assertTrue(await(() -> "硕士".equals(text(edit, R.id.education)), 5000));
        pick(edit, R.id.setHeight, 35);
        assertTrue(await(() -> "175cm".equals(text(edit, R.id.height)), 5000));
        assertEquals(175, account.get("height").getAsInt());

        RecyclerView interests = edit.findViewById(R.id.rvInterest);
        assertTrue(await(() -> interests.getChildCount() == 1, 5000));
        tap(interests.getChildAt(0));
        EditInterestActivity chooser = (EditInterestActivity) TestSupport.followNext(edit, 1000);
        RecyclerView choices = chooser.findViewById(R.id.recyclerView);
        // Waits for more than three choices, so that indexes 0 and 2 exist.
        assertTrue(await(() -> choices.getChildCount() > 3, 5000));
        tap(chooser.findViewById(R.id.tvSubmit));
        // Submitting with no interest selected is refused with a toast.
        assertEquals("请选择兴趣爱好", ShadowToast.getTextOfLatestToast());
        tap(choices.getChildAt(0));
        tap(choices.getChildAt(2));
        tap(chooser.findViewById(R.id.tvSubmit));
        assertTrue(chooser.isFinishing());
        // The list goes from one child to three after two choices, and the stored tags keep the
        // order in which they were tapped.
        assertTrue(await(() -> interests.getChildCount() == 3, 5000));
        assertEquals("[\"旅行\",\"电影\"]", account.get("tags").toString());
        // There is no update event yet and the Me tab still shows the old nickname, so changes are
        // announced only when the edit screen goes away.
        assertTrue(signs.isEmpty());
        assertEquals("用户0021", text(meTab, R.id.nickname));

        edit.finish();
        // Destroying the edit screen posts exactly one event carrying the screen's sign, after
        // which the shared user and the Me tab both show the new nickname.
        controller.pause().stop().destroy();
        assertEquals(1, signs.size());
        assertEquals(edit.getSign(), signs.get(0));
        assertEquals("小明同学", io.sweety.chat.manager.UserManager.get().getUser().nickname);
        assertTrue(await(() -> "小明同学".equals(text(meTab, R.id.nickname)), 5000));
    }
}
