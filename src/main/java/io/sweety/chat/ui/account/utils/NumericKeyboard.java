/*
 * Builds a keypad view in code: twelve labels, three per row, in four equal-height rows, with each
 * row split into equal-width keys. Every tap goes through one handler. That handler hides the pad,
 * reports a backspace, or passes the digit to the registered input callback. showKeyboard undoes
 * the hide.
 */
package io.sweety.chat.ui.account.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torletor.core.tools.DimensionHelper;

/**
 * On-screen keypad for the SMS code: digits 0-9, "收起" hides it, "删除" is backspace.
 * showKeyboard() brings it back.
 */
public class NumericKeyboard extends LinearLayout {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "收起", "0", "删除"};

    private UserInputCallback userInputCallback;
    private BackspaceCallback backspaceCallback;

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at every third key, so row is set before any key is added; the 12
            // keys give 4 rows of 52dp.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, LayoutParams.MATCH_PARENT, DimensionHelper.dip2px(52));
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setTextSize(20);
            keyView.setGravity(Gravity.CENTER);
            keyView.setOnClickListener(v -> onKey(key));
            row.addView(keyView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Keys are matched by their label; while no callback is set, backspace and digit taps do
     * nothing.
     */
    private void onKey(String key) {
        if ("收起".equals(key)) {
            setVisibility(GONE);
        } else if ("删除".equals(key)) {
            if (backspaceCallback != null) backspaceCallback.onBackspace();
        } else if (userInputCallback != null) {
            userInputCallback.onUserInput(key);
        }
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
    }

    public void setUserInputCallback(UserInputCallback userInputCallback) {
        this.userInputCallback = userInputCallback;
    }

    public void setBackspaceCallback(BackspaceCallback backspaceCallback) {
        this.backspaceCallback = backspaceCallback;
    }
}
