/*
 * Asks the backend through the same presenter and Retrofit service the app uses, to check two
 * rules. An SMS code signs in once and is refused the second time, and a list endpoint answers 401
 * without a valid token and ends with an empty page. Each asynchronous result is polled with
 * TestSupport.await and a timeout in milliseconds.
 */
package io.sweety.chat.network;

import android.app.Activity;
import android.content.Context;

import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.ui.account.components.AccountContract;
import io.sweety.chat.ui.account.components.VerifyCaptchaPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The backend's rules that the jobs rest on, asked the way the app asks (wrong codes and full pages: SignInTest, Home1Test). */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    private static StringRespond notifications(int page) {
        // Requests one notifications page of 20 entries. The parameters go out both as the
        // encrypted JSON string and as the plain map, and blockingFirst waits for the reply before
        // StringRespond.parse reads it.
        JSONReqParams p = JSONReqParams.construct().put("current", page).put("size", 20);
        return StringRespond.parse(RetrofitUtil.service().getUserNotifys(p.getEncryptedJSONString(), p.getMap()).blockingFirst(), (Context) null);
    }

    @Test
    public void anSmsCodeSignsInOnceOnly() {
        String mobile = "13900007073";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyCaptchaPresenter presenter = new VerifyCaptchaPresenter();
        presenter.attachView(TestSupport.recordingView(AccountContract.VerifyCaptchaView.class, activity, new ArrayList<>()));
        boolean[] sent = {false};
        // The callback only flips a flag once the code has gone out. The code itself is read back
        // from the backend with lastSmsCode.
        presenter.sendCaptcha(mobile, () -> sent[0] = true);
        assertTrue(TestSupport.await(() -> sent[0], 5000));
        String code = TestSupport.backend().lastSmsCode(mobile);

        presenter.login(mobile, code, ok -> {
        });
        assertTrue(TestSupport.await(() -> UserManager.get().getToken() != null, 5000));
        // Logging out clears the token, so the second login with the same code starts
        // unauthenticated. It must report a single false, show the "验证码错误" toast and leave the
        // token null.
        UserManager.get().logout();
        List<Boolean> again = new ArrayList<>();
        presenter.login(mobile, code, again::add);
        assertTrue(TestSupport.await(() -> !again.isEmpty(), 5000));
        assertEquals(Arrays.asList(false), again);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.get().getToken());
    }

    @Test
    public void listsNeedAValidTokenAndEndWithAnEmptyPage() {
        TestSupport.backend();
        // Both a missing token and a well-formed but unknown 32-character token get 401.
        assertEquals(401, notifications(1).code);
        UserManager.get().saveToken("0123456789abcdef0123456789abcdef");
        assertEquals(401, notifications(1).code);

        TestSupport.signIn("13900007074");
        StringRespond first = notifications(1);
        assertTrue(first.isOK());
        assertTrue(first.data.contains("欢迎来到Sweety"));
        // Page 2 of a new account's notifications is the empty JSON array "[]", which is where
        // paging stops.
        StringRespond past = notifications(2);
        assertTrue(past.isOK());
        assertEquals("[]", past.data);
    }
}
