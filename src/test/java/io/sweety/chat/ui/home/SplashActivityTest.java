/*
 * Robolectric tests start the launcher activity against the stub backend from TestSupport and
 * check which screen it opens. A signed-out user must get the server config saved and then reach
 * phone sign-in. A signed-in user reaches the main screen, or the approval status screen once the
 * store has rejected their review. With the API pointed at a closed port, the launcher must show a
 * failure alert and retry behind a loading dialog. The tests share static state (ServerConfig
 * fields, the RetrofitUtil service field, the sweety.api.url property), so the last test puts the
 * service and backend back in a finally block.
 */
package io.sweety.chat.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.config.ServerConfig;
import io.sweety.chat.manager.config.ServerConfigManager;
import io.sweety.chat.ui.account.TelecomLoginActivity;
import io.sweety.chat.ui.account.setup.ApprovalStatusActivity;
import io.sweety.chat.widgets.QAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.torletor.core.network.RetrofitUtil;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.opened;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher as the manifest names it: config first, then sign-in, the main screen or the setup screens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs the launcher through create, start and resume with setup(); the class comes from
     * TestSupport, so the test starts whatever activity it reports as the launcher.
     */
    private static ActivityController<? extends Activity> launcher() throws Exception {
        return Robolectric.buildActivity(TestSupport.launcherActivity()).setup();
    }

    @Test
    public void signedOutTheLauncherSavesTheConfigAndReachesSignIn() throws Exception {
        String vip = TestSupport.backend().baseUrl() + "h5/vip";
        // Blanking h5Vip first means the assertion below can only pass if this launch wrote the
        // value itself, not an earlier test.
        ServerConfig.h5Vip = "";
        Activity splash = launcher().get();
        assertTrue(splash instanceof SplashActivity);
        // Waits up to 5000 ms for the launcher to start its next activity.
        Activity first = TestSupport.followNext(splash, 5000);
        assertTrue(first instanceof TelecomLoginActivity);
        assertTrue(TestSupport.visibleTexts(first).contains("手机号码登录"));
        assertTrue(splash.isFinishing());
        assertEquals(vip, ServerConfig.h5Vip);
        assertTrue(ServerConfigManager.getConfigJSON().contains(vip));
    }

    @Test
    public void signedInItOpensTheMainScreenOrTheSetupScreen() throws Exception {
        String mobile = "13900090101";
        TestSupport.signedIn(mobile, 2);
        Activity splash = launcher().get();
        assertEquals(MainActivity.class.getName(), opened(splash, 5000));
        assertTrue(splash.isFinishing());

        // Rejecting the review in the store changes what the next launch sees; the refreshed user
        // then carries status 4.
        TestSupport.backend().store().review(mobile, false, "照片不清晰");
        ActivityController<? extends Activity> again = launcher();
        assertEquals(ApprovalStatusActivity.class.getName(), opened(again.get(), 5000));
        assertEquals(4, UserManager.get().getUser().status);
        // Asserts the launcher is finishing once it has been paused and stopped after handing over
        // to the approval screen.
        again.pause().stop();
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void withTheBackendDownItShowsTheFailureAndRetriesWithALoadingDialog() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once leaves a port that had no listener, so
        // requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The static service field is nulled each time the target URL changes, so the next
        // requests go to the closed port now and to the stub backend later.
        Field service = RetrofitUtil.class.getDeclaredField("service");
        service.setAccessible(true);
        try {
            service.set(null, null);
            System.setProperty("sweety.api.url", "http://127.0.0.1:" + closed + "/");
            Activity splash = launcher().get();
            // The alert appears only after the failed request returns, so the test polls for it.
            assertTrue(await(() -> TestSupport.shownDialog(QAlertDialog.class) != null, 5000));
            Dialog alert = TestSupport.shownDialog(QAlertDialog.class);
            assertEquals("网络连接失败, 请检查网络后重试", ((TextView) alert.findViewById(R.id.tvContent)).getText().toString());
            // While the failure alert is up, no next activity may have been started.
            assertNull(TestSupport.nextStarted(splash));

            // Clearing the recorded dialogs makes index 0 below the first dialog shown after the
            // retry tap, which is the loading dialog.
            ShadowDialog.reset();
            tap(alert.findViewById(R.id.tvPositive));
            assertTrue(await(() -> TestSupport.shownDialog(QAlertDialog.class) != null, 5000));
            Dialog loading = ShadowDialog.getShownDialogs().get(0);
            assertEquals("获取数据...", ((TextView) loading.findViewById(org.torletor.core.R.id.loadingText)).getText().toString());
            // By the time the alert is back, the loading dialog must already be hidden again.
            assertFalse(loading.isShowing());

            // Pointing the service back at the stub backend before the second retry lets that
            // retry succeed and reach sign-in.
            service.set(null, null);
            TestSupport.backend();
            tap(TestSupport.shownDialog(QAlertDialog.class).findViewById(R.id.tvPositive));
            assertEquals(TelecomLoginActivity.class.getName(), opened(splash, 5000));
        } finally {
            // Runs even when an assertion fails, so later tests do not inherit the closed port.
            service.set(null, null);
            TestSupport.backend();
        }
    }
}
