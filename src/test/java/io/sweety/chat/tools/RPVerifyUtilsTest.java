/*
 * Checks RPVerifyUtils.verify against backend-issued face tokens: each token comes from the
 * presenter for a seed avatar and is used once. Reusing a token, or altering the part after its
 * first dot, ends with the failure toast. A second genuine token still passes after a forged
 * attempt.
 */
package io.sweety.chat.tools;

import android.app.Activity;

import io.sweety.chat.TestSupport;
import io.sweety.chat.ui.account.components.AccountContract;
import io.sweety.chat.ui.account.components.CompleteBasicInfoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The face check passes a token that the app got from the backend, once; a token it never issued fails. */
@RunWith(RobolectricTestRunner.class)
public class RPVerifyUtilsTest {
    private Activity activity;
    private CompleteBasicInfoPresenter presenter;
    /**
     * One-element array so the verify callback lambda can count successes; it keeps a running
     * total over every verify call in the test.
     */
    private final int[] passed = {0};

    /**
     * The presenter hands the token to a callback, so the array holds it and the helper polls up
     * to five seconds until it is filled.
     */
    private String faceToken() {
        String[] token = {null};
        presenter.getAliyunFaceVerifyToken("seed/avatar1.png", t -> token[0] = t);
        assertTrue(TestSupport.await(() -> token[0] != null, 5000));
        return token[0];
    }

    /**
     * The expected pass count and toast count are running totals, not changes from this call; for
     * example the second call expects 1 pass and 1 toast overall.
     */
    private void verify(String token, int passes, int toasts, String toast) {
        RPVerifyUtils.verify(activity, token, () -> passed[0]++);
        assertTrue(TestSupport.await(() -> passed[0] == passes && ShadowToast.shownToastCount() == toasts, 5000));
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIssuedTokenPassesOnceAndAForgedOneFails() {
        TestSupport.signIn("13900007072");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new CompleteBasicInfoPresenter();
        presenter.attachView(TestSupport.recordingView(AccountContract.CompleteBasicInfoView.class, activity, new ArrayList<>()));

        String token = faceToken();
        verify(token, 1, 0, null);
        verify(token, 1, 1, "认证不通过");

        String other = faceToken();
        // Keeps the token up to and including its first dot and replaces everything after it with
        // a fixed run of characters; the pass count must stay at 1.
        verify(other.substring(0, other.indexOf('.') + 1) + "00000000000000000000000000000000", 1, 2, "认证不通过");
        // The untouched second token still succeeds, so the forged attempt did not use it up;
        // passes reach 2 and no further toast appears.
        verify(other, 2, 2, null);
    }
}
