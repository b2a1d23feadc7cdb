/*
 * Drives the sign-in screens under Robolectric against the stub backend: carrier one-tap login on
 * TelecomLoginActivity, SMS code login through PhoneLoginActivity and its VerifyCaptchaFragment,
 * and an activity recreation during the code step. The carrier's phone number reaches the app
 * through the system property "sweety.carrier.phone", which tearDown clears. Results are judged
 * from the latest toast, the next started activity, UserManager's login state and the accounts in
 * the backend store.
 */
package io.sweety.chat.ui.account;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.ui.account.setup.SelectGenderActivity;
import io.sweety.chat.ui.account.utils.NumericKeyboard;
import io.sweety.chat.ui.home.MainActivity;
import stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.nextStarted;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Stub backend from TestSupport, used to look up accounts in its store and to read the last
     * SMS code it sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.backend();
    }

    @After
    public void tearDown() {
        // Cleared so a carrier number set by one test does not reach the next test.
        System.clearProperty("sweety.carrier.phone");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void telecomLoginFillsTheWallAndSignsInThroughTheCarrierOnceTheAgreementIsTicked() {
        String mobile = "13900000801";
        TelecomLoginActivity login = TestSupport.launch(TelecomLoginActivity.class, null);
        RecyclerView wall = login.findViewById(R.id.recyclerView);
        // The wall's adapter fills asynchronously, so the test waits for items before it counts
        // children.
        assertTrue(await(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() > 0, 5000));
        // Idling the main looper for one second lets the pending layout work run, so the
        // RecyclerView has attached child views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(wall.getChildCount() > 0);

        System.setProperty("sweety.carrier.phone", mobile);
        // Both login buttons must refuse with the agreement toast while the checkbox is unticked;
        // the toast is reset first so the assertion sees this tap's toast.
        for (int id : new int[]{R.id.telecomLogin, R.id.phoneLogin}) {
            ShadowToast.reset();
            tap(login.findViewById(id));
            assertEquals("请仔细阅读并同意协议", toast());
        }
        // The refused taps must start no screen and create no account on the server.
        assertNull(nextStarted(login));
        assertNull(server.store().account(mobile));
        tap(login.findViewById(R.id.userAgreement));
        assertEquals(GeneralWebViewActivity.class.getName(), nextStarted(login));

        tap(login.findViewById(R.id.checkbox));
        // With the agreement ticked, a carrier number of "1234" must end in the failure toast and
        // start no screen.
        System.setProperty("sweety.carrier.phone", "1234");
        tap(login.findViewById(R.id.telecomLogin));
        assertTrue(await(() -> "一键登录失败, 请使用验证码登录".equals(toast()), 5000));
        assertNull(nextStarted(login));

        // a new number signs up and goes on to registration; a complete one reaches the main screen
        System.setProperty("sweety.carrier.phone", mobile);
        // The number has no account yet, so the tap signs it up, opens gender selection and leaves
        // the user logged out until registration completes.
        tap(login.findViewById(R.id.telecomLogin));
        assertTrue(await(() -> SelectGenderActivity.class.getName().equals(nextStarted(login)), 5000));
        assertFalse(UserManager.get().isLogin());
        // Once the profile is complete on the server, the same tap goes straight to MainActivity
        // and marks the user as logged in.
        TestSupport.completeProfile(mobile, 1);
        tap(login.findViewById(R.id.telecomLogin));
        assertTrue(await(() -> MainActivity.class.getName().equals(nextStarted(login)), 5000));
        assertTrue(login.isFinishing());
        assertTrue(UserManager.get().isLogin());
    }

    /**
     * Finds each key by its label by scanning every row of the keyboard. A label shown on more
     * than one key is clicked once per match, and an unknown label clicks nothing. Each row must
     * be a ViewGroup whose children are TextViews.
     */
    private static void press(NumericKeyboard keyboard, String... keys) {
        for (String key : keys) {
            for (int r = 0; r < keyboard.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    if (((TextView) row.getChildAt(k)).getText().toString().equals(key)) row.getChildAt(k).performClick();
                }
            }
        }
    }

    /**
     * Fragment currently occupying the core library's container in the phone login activity.
     */
    private static Fragment top(PhoneLoginActivity phone) {
        return phone.getSupportFragmentManager().findFragmentById(org.torletor.core.R.id.container);
    }

    /**
     * Reads the four code slots in order; it assumes captchaContainer has at least four TextView
     * children.
     */
    private static String slots(View verify) {
        ViewGroup container = verify.findViewById(R.id.captchaContainer);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) shown.append(((TextView) container.getChildAt(i)).getText());
        return shown.toString();
    }

    @Test
    public void phoneLoginSendsACodeWithCountdownRefusesAWrongCodeAndSignsInWithTheRightOne() throws Exception {
        String mobile = "13900000802";
        // Creates a complete account and then logs out, so the phone route signs in an existing
        // user rather than registering one.
        TestSupport.signedIn(mobile, 1);
        UserManager.get().logout();
        TelecomLoginActivity login = TestSupport.launch(TelecomLoginActivity.class, null);
        tap(login.findViewById(R.id.checkbox));
        tap(login.findViewById(R.id.phoneLogin));
        PhoneLoginActivity phone = (PhoneLoginActivity) TestSupport.followNext(login, 1000);
        EditText number = phone.findViewById(R.id.phoneNumber);
        // Seven digits is rejected with the wrong-number toast before any code is sent.
        number.setText("1390000");
        tap(phone.findViewById(R.id.obtainCaptcha));
        assertEquals("请输入正确的手机号码", toast());
        number.setText(mobile);
        tap(phone.findViewById(R.id.obtainCaptcha));
        assertTrue(await(() -> top(phone) instanceof VerifyCaptchaFragment, 5000));
        // Reaching the code step finishes the carrier login screen.
        assertTrue(login.isFinishing());

        View verify = top(phone).requireView();
        assertEquals("+86 " + mobile, ((TextView) verify.findViewById(R.id.phoneNumber)).getText().toString());
        TextView resend = verify.findViewById(R.id.sendCaptcha);
        // The resend button counts down from 60 seconds while disabled; one idle second shows 59,
        // and after 60 more it reads "重新发送" and is enabled again.
        assertEquals("60s后重新发送", resend.getText().toString());
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后重新发送", resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isEnabled());
        tap(resend);
        assertTrue(await(() -> "60s后重新发送".equals(resend.getText().toString()), 5000));

        NumericKeyboard keyboard = verify.findViewById(R.id.keyboard);
        press(keyboard, "收起");
        assertEquals(View.GONE, keyboard.getVisibility());
        tap(verify.findViewById(R.id.captchaContainer));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // "1", "2" and then delete leaves a single "1" in the slots; the second delete empties
        // them before the real input starts.
        press(keyboard, "1", "2", "删除");
        assertEquals("1", slots(verify));
        press(keyboard, "删除");

        // Uses the code the stub server actually sent to this number.
        String code = server.lastSmsCode(mobile);
        StringBuilder wrong = new StringBuilder();
        // Adds one to each digit modulo ten, for example "4829" becomes "5930", so every position
        // differs from the real code. This assumes the code contains only digits.
        for (char c : code.toCharArray()) wrong.append((c - '0' + 1) % 10);
        // split("") gives one-character strings, one key press each.
        press(keyboard, wrong.toString().split(""));
        assertEquals(wrong.toString(), slots(verify));
        // After the error toast the slots are cleared and no screen is started, so the right code
        // can be typed from scratch.
        assertTrue(await(() -> "验证码错误".equals(toast()), 5000));
        assertEquals("", slots(verify));
        assertNull(nextStarted(phone));

        press(keyboard, code.split(""));
        assertTrue(await(() -> MainActivity.class.getName().equals(nextStarted(phone)), 5000));
        assertTrue(phone.isFinishing());
        assertTrue(UserManager.get().isLogin());
    }

    @Test
    public void turningTheScreenKeepsTheCodeStep() {
        // Starts directly on the phone login screen, so no carrier screen is involved.
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.phoneNumber)).setText("13900000803");
        tap(controller.get().findViewById(R.id.obtainCaptcha));
        assertTrue(await(() -> top(controller.get()) instanceof VerifyCaptchaFragment, 5000));
        // Recreation must bring the code step back on top, with exactly two fragments restored and
        // none added.
        controller.recreate();
        assertTrue(top(controller.get()) instanceof VerifyCaptchaFragment);
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
