/*
 * Drives the SMS-code sign-in through VerifyCaptchaPresenter against the local backend server and
 * checks what UserManager keeps: the token, the login flag, the cached user and the login and
 * logout events it posts. The test records those events through EventBus subscribers. Between
 * steps, the account record in the server's store is edited under its lock to move the account
 * from unfinished setup to complete. Calling UserManager.init again simulates a process restart
 * and shows what persists.
 */
package io.sweety.chat.manager;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import com.google.gson.JsonObject;

import io.sweety.chat.TestSupport;
import io.sweety.chat.events.LoginEvent;
import io.sweety.chat.events.LogoutEvent;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.ui.account.components.AccountContract;
import io.sweety.chat.ui.account.components.VerifyCaptchaPresenter;
import io.sweety.chat.ui.account.setup.SelectGenderActivity;
import stub.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in through the SMS-code presenter against the backend stand-in, a restart, then sign-out. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private static final String MOBILE = "13900000417";
    /**
     * Filled by the two subscribers in posting order, so the test can assert the exact event
     * sequence.
     */
    private final List<String> events = new ArrayList<>();
    private BackendServer server;
    private Activity activity;
    private VerifyCaptchaPresenter presenter;

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add("login");
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        events.add("logout");
    }

    @Before
    public void setUp() {
        server = TestSupport.backend();
        // Registration comes before any sign-in so no event is missed; tearDown unregisters so
        // later tests' events do not land here.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new VerifyCaptchaPresenter();
        // The proxy view answers getContext with the activity, so screens the presenter starts are
        // recorded on that activity; the list of recorded calls is discarded.
        presenter.attachView(TestSupport.recordingView(AccountContract.VerifyCaptchaView.class, activity, new ArrayList<>()));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private List<Boolean> signIn() {
        boolean[] sent = {false};
        // The SMS code can only be read from the server after sendCaptcha's success callback has
        // run, hence the wait on sent.
        presenter.sendCaptcha(MOBILE, () -> sent[0] = true);
        assertTrue(TestSupport.await(() -> sent[0], 5000));
        List<Boolean> result = new ArrayList<>();
        presenter.login(MOBILE, server.lastSmsCode(MOBILE), result::add);
        // Waits until the presenter reports a result or starts a setup screen; an unfinished
        // account only does the latter, so result stays empty.
        TestSupport.await(() -> !result.isEmpty() || shadowOf(activity).peekNextStartedActivity() != null, 5000);
        return result;
    }

    private JsonObject account() {
        return server.store().account(MOBILE);
    }

    private static StringRespond myDetail() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        return StringRespond.parse(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second).blockingFirst(), (Context) null);
    }

    @Test
    public void signInKeepsTheTokenAcrossARestartAndSignOutDropsIt() {
        // a new account: the token is kept, but it is not signed in until its setup is done
        assertTrue(signIn().isEmpty());
        assertEquals(SelectGenderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserManager.get().isLogin());
        assertNotNull(UserManager.get().getToken());
        assertTrue(events.isEmpty());

        // Makes all four edits while holding the store's monitor, as TestSupport.completeProfile
        // also does, so they land as one change.
        synchronized (server.store()) {
            account().addProperty("sex", 1);
            account().addProperty("avatar", "a.jpg");
            account().addProperty("nickname", "阿强");
            account().addProperty("birthday", "1990-01-01");
        }
        // With sex and all basic fields set, the second sign-in reports true and posts exactly one
        // login event.
        assertEquals(Arrays.asList(true), signIn());
        String token = UserManager.get().getToken();
        assertTrue(UserManager.get().isLogin());
        assertEquals(Arrays.asList("login"), events);

        // each request carries the token: the refetched user is this account's
        synchronized (server.store()) {
            account().addProperty("nickname", "强哥");
        }
        // invalidateUser refetches in the background, hence the wait; seeing the new nickname
        // shows the request carried this account's token.
        UserManager.get().invalidateUser();
        assertTrue(TestSupport.await(() -> "强哥".equals(UserManager.get().getUser().nickname), 5000));

        // Re-initialising reads back the persisted state, so the token, the login flag and the
        // cached user all survive it.
        UserManager.init(RuntimeEnvironment.getApplication());
        assertTrue(UserManager.get().isLogin());
        assertEquals(token, UserManager.get().getToken());
        assertEquals("强哥", UserManager.get().getUser().nickname);
        assertTrue(myDetail().isOK());

        UserManager.get().logout();
        assertEquals(Arrays.asList("login", "logout"), events);
        // After logout the re-init finds nothing, and the same raw request is no longer OK.
        UserManager.init(RuntimeEnvironment.getApplication());
        assertFalse(UserManager.get().isLogin());
        assertNull(UserManager.get().getToken());
        assertNull(UserManager.get().getUser());
        assertFalse(myDetail().isOK());
    }
}
