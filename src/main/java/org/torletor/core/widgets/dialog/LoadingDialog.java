/*
 * Translucent dialog that shows a loading layout with one text line, created through its Builder.
 * Callers set the text and the cancelable flag.
 */
package org.torletor.core.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.torletor.core.R;

/**
 * 带文字的加载框
 */
public class LoadingDialog extends Dialog {
    private final TextView textView;

    private LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.core_dialog_loading);
        // The text view is looked up after setContentView, which has to run first for the lookup
        // to find it.
        textView = findViewById(R.id.loadingText);
    }

    public void setText(CharSequence text) {
        // The text can be changed while the dialog is showing.
        textView.setText(text);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog build() {
            return new LoadingDialog(context);
        }
    }
}
