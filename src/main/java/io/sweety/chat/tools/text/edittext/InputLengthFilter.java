/*
 * Adds a length limit to an EditText that also reports truncation. attach appends the filter, and
 * filter defers to LengthFilter and fires the callback whenever it changes the input.
 */
package io.sweety.chat.tools.text.edittext;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

import io.sweety.chat.tools.interfaces.Callback;

/**
 * 限制输入长度, 超出的部分被截掉
 */
public class InputLengthFilter extends InputFilter.LengthFilter {

    private final Callback overflowCallback;

    private InputLengthFilter(int max, Callback overflowCallback) {
        super(max);
        this.overflowCallback = overflowCallback;
    }

    /**
     * @param overflowCallback 输入被截断时回调, 可为null
     */
    public static void attach(EditText editText, int maxLength, Callback overflowCallback) {
        InputFilter[] filters = editText.getFilters();
        // Existing filters are kept and this one runs last; each attach call adds another filter.
        InputFilter[] result = Arrays.copyOf(filters, filters.length + 1);
        result[filters.length] = new InputLengthFilter(maxLength, overflowCallback);
        editText.setFilters(result);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // LengthFilter returns null when the input is accepted as is, so a non-null result means
        // the input was cut or dropped.
        if (out != null && overflowCallback != null) overflowCallback.callback();
        return out;
    }
}
