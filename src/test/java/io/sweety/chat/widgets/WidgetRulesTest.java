/*
 * Checks two small widget rules on Robolectric's main looper. One is how CountdownTextView locks
 * and restores its label and click state; the other is the blank-text checks of EmptyChecker and
 * the Kotlin checkEmpty, read back through ShadowToast.
 */
package io.sweety.chat.widgets;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import io.sweety.chat.kotlin.support.FunctionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private static void pass(int millis) {
        // Advances the paused main looper by the given time, running whatever the countdown posted
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countdownLocksTheButtonUntilItEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CountdownTextView button = new CountdownTextView(activity, null);
        button.setText("获取验证码");
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        root.addView(button);

        // The label changes at once to the seconds left and the button is disabled, so
        // performClick returns false and the listener doesn't run.
        button.startCountdown(3);
        assertEquals("3s后重新发送", button.getText().toString());
        assertFalse(button.isEnabled());
        assertFalse(button.performClick());
        pass(1000);
        assertEquals("2s后重新发送", button.getText().toString());
        // Restarting with 2 seconds left starts over at 3. Two seconds later the label shows 1s,
        // and only one more second ends it; had the restart been ignored, the count would already
        // be over.
        button.startCountdown(3);
        pass(2000);
        assertEquals("1s后重新发送", button.getText().toString());
        pass(1000);
        // When the count ends, the original text and enabled state come back. This click is the
        // only one that reaches the listener.
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        assertTrue(button.performClick());
        assertEquals(1, clicks[0]);

        // leaving the screen mid-count leaves the button usable
        button.startCountdown(60);
        // Detaching mid-count restores the text and enabled state at once, with no looper time
        // passed.
        root.removeView(button);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void emptyCheckerTipsOnBlankTextOnly() {
        // Whitespace-only text counts as empty and shows the given tip as a toast.
        assertTrue(EmptyChecker.isEmpty("  \n", "请输入验证码"));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // null also counts as empty for the Kotlin check.
        assertTrue(FunctionsKt.checkEmpty(null, "请输入昵称"));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Cleared so the count below sees only toasts from the next call.
        ShadowToast.reset();
        // Text with surrounding spaces is not blank, so no toast is shown.
        assertFalse(EmptyChecker.isEmpty(" 1234 ", "请输入验证码"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
