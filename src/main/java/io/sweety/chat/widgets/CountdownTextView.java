/*
 * startCountdown saves the idle text and posts tick once a second. Only tick's finishing branch
 * restores the saved text and the enabled state, and onDetachedFromWindow forces that branch.
 */
package io.sweety.chat.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时按钮: 计时中显示剩余秒数且不可点击, 结束后恢复原文字
 */
public class CountdownTextView extends AppCompatTextView {

    private CharSequence idleText;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // E.g. after startCountdown(3), ticks give 2, then 1, then 0, which restores the text
            // three seconds in.
            remaining--;
            if (remaining > 0) {
                showRemaining();
                postDelayed(this, 1000);
            } else {
                setText(idleText);
                setEnabled(true);
            }
        }
    };

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown(int seconds) {
        // Drops a pending tick, so a restart does not leave two chains counting down at once.
        removeCallbacks(tick);
        // Saved only when no countdown is running; otherwise the countdown text would be saved as
        // the idle text.
        if (remaining <= 0) idleText = getText();
        remaining = seconds;
        if (remaining <= 0) return;
        setEnabled(false);
        showRemaining();
        postDelayed(tick, 1000);
    }

    private void showRemaining() {
        setText(remaining + "s后重新发送");
    }

    @Override
    public boolean performClick() {
        return remaining <= 0 && super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (remaining > 0) {
            // Forcing 1 makes the direct tick call take its finishing branch at once.
            remaining = 1;
            tick.run();
        }
    }
}
