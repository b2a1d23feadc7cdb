/*
 * Covers the settings area for a signed-in account: privacy settings enabled only for VIPs, the
 * about logo's long press opening the debug dashboard, sign-out behind a confirmation dialog,
 * privacy switches saved to the server, and account destruction confirmed with an SMS code.
 * Account JsonObjects from the stub store are edited and read while holding the store's monitor.
 * After any change the client must refresh its cached user before the screens reflect it.
 */
package io.sweety.chat.ui.app;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.tools.components.FragmentContainerActivity;
import io.sweety.chat.tools.components.debug.Dashboard;
import io.sweety.chat.ui.account.TelecomLoginActivity;
import io.sweety.chat.ui.app.dialog.DestroyAccountDialog;
import io.sweety.chat.widgets.QAlertDialog;
import io.sweety.chat.widgets.SwitchView;
import stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.nextStarted;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Stub backend; its store holds the account objects edited here and the SMS codes read back.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.backend();
    }

    /**
     * Marks the account as VIP on the server, drops the cached user and waits until the reloaded
     * user reports VIP, so screens launched afterwards see the new state.
     */
    private static void makeVip(JsonObject account) {
        synchronized (TestSupport.backend().store()) {
            account.addProperty("isVip", 1);
        }
        UserManager.get().invalidateUser();
        assertTrue(await(() -> UserManager.get().getUser().isVip(), 5000));
    }

    /**
     * A flag absent from the account counts as 0.
     */
    private static int flag(JsonObject account, String key) {
        synchronized (TestSupport.backend().store()) {
            return account.has(key) ? account.get(key).getAsInt() : 0;
        }
    }

    @Test
    public void settingsOpenPrivacyOnlyForVipTheDashboardFromAboutAndSignOutAfterConfirmation() throws Exception {
        String mobile = "13900000821";
        JsonObject account = TestSupport.signedIn(mobile, 1);
        AppSettingActivity plain = TestSupport.launch(AppSettingActivity.class, null);
        // A non-VIP user gets the privacy entry disabled.
        assertFalse(plain.findViewById(R.id.privacySetting).isEnabled());

        makeVip(account);
        // A new settings screen is launched after the VIP change so it reads the refreshed user.
        AppSettingActivity settings = TestSupport.launch(AppSettingActivity.class, null);
        assertTrue(settings.findViewById(R.id.privacySetting).isEnabled());
        tap(settings.findViewById(R.id.privacySetting));
        assertEquals(PrivacySettingActivity.class.getName(), nextStarted(settings));

        tap(settings.findViewById(R.id.about));
        AboutUsActivity about = (AboutUsActivity) TestSupport.followNext(settings, 1000);
        // The long press must be handled, returning true, and it starts the fragment host with the
        // Dashboard class name in its "fragment" extra.
        assertTrue(about.findViewById(R.id.ivLogo).performLongClick());
        Intent dashboard = shadowOf(about).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(Dashboard.class.getName(), dashboard.getStringExtra("fragment"));

        // Sign-out first shows a confirmation dialog; the user stays logged in until the positive
        // button is tapped.
        tap(settings.findViewById(R.id.exitLogin));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof QAlertDialog);
        assertEquals("确认退出登录?", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(UserManager.get().isLogin());
        tap(confirm.findViewById(R.id.tvPositive));
        assertTrue(await(() -> TelecomLoginActivity.class.getName().equals(nextStarted(settings)), 5000));
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.get().isLogin());
        assertNull(UserManager.get().getUser());
    }

    @Test
    public void privacySwitchesShowTheServerSettingsAndSaveEachChangeWithTheOtherFlag() {
        JsonObject account = TestSupport.signedIn("13900000822", 2);
        makeVip(account);
        // Setting the hidden-online flag before the screen opens lets the test check that the
        // switches load from the server: online checked, footprint unchecked.
        synchronized (server.store()) {
            account.addProperty("_hideOnline", 1);
        }
        PrivacySettingActivity privacy = TestSupport.launch(PrivacySettingActivity.class, null);
        SwitchView online = privacy.findViewById(R.id.swOnlineStatus), footprint = privacy.findViewById(R.id.swFootprint);
        assertTrue(await(online::isChecked, 5000));
        assertFalse(footprint.isChecked());

        // Each toggle saves its own flag while keeping the other. Footprint becomes 1 with online
        // still 1, then online becomes 0 with footprint still 1.
        tap(footprint);
        assertTrue(await(() -> flag(account, "_hideFootprint") == 1, 5000));
        assertEquals(1, flag(account, "_hideOnline"));
        tap(online);
        assertTrue(await(() -> flag(account, "_hideOnline") == 0, 5000));
        assertEquals(1, flag(account, "_hideFootprint"));
        assertTrue(footprint.isChecked());
        assertFalse(online.isChecked());
    }

    /**
     * Taps destroy and waits until a DestroyAccountDialog is showing, then returns it.
     */
    private static DestroyAccountDialog codeDialog(DestroyAccountActivity activity) {
        tap(activity.findViewById(R.id.destroyAccount));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof DestroyAccountDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return (DestroyAccountDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void destroyingTheAccountTakesTheSmsCodeAllowsARetryAndReturnsToSignIn() throws Exception {
        String mobile = "13900000823";
        TestSupport.signedIn(mobile, 1);
        AppSettingActivity settings = TestSupport.launch(AppSettingActivity.class, null);
        tap(settings.findViewById(R.id.accountSet));
        DestroyAccountActivity destroy = (DestroyAccountActivity) TestSupport.followNext(settings, 1000);

        DestroyAccountDialog dialog = codeDialog(destroy);
        assertEquals("确定注销当前账户？", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // An empty code is refused with a toast, and the dialog stays open.
        tap(dialog.findViewById(R.id.tvConfirm));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        String code = server.lastSmsCode(mobile);
        ((EditText) dialog.findViewById(R.id.etCode)).setText(code.equals("0000") ? "1111" : "0000");
        // The typed code is "1111" when the real one is "0000" and "0000" otherwise, so it never
        // matches.
        tap(dialog.findViewById(R.id.tvConfirm));
        // A wrong code closes the dialog, shows the error toast and keeps both the server account
        // and the login.
        assertFalse(dialog.isShowing());
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull(server.store().account(mobile));
        assertTrue(UserManager.get().isLogin());

        // nothing is left blocking the screen: the user asks for a new code and confirms it
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
        // A second dialog means a fresh request, so the code is read again after it opens.
        DestroyAccountDialog retry = codeDialog(destroy);
        ((EditText) retry.findViewById(R.id.etCode)).setText(server.lastSmsCode(mobile));
        tap(retry.findViewById(R.id.tvConfirm));
        // The right code deletes the server account, logs out, and finishes both the destroy
        // screen and the settings screen beneath it.
        assertTrue(await(() -> TelecomLoginActivity.class.getName().equals(nextStarted(destroy)), 5000));
        assertNull(server.store().account(mobile));
        assertFalse(UserManager.get().isLogin());
        assertTrue(destroy.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
