/*
 * Builds a confirmation dialog with a message and a code field. Confirm passes the dialog and the
 * trimmed code to the callback, and cancel dismisses. Confirm never dismisses on its own, so the
 * callback decides when the dialog closes.
 */
package io.sweety.chat.ui.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.sweety.chat.R;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.interfaces.Callback2;
import io.sweety.chat.widgets.EmptyChecker;

/**
 * 注销账户确认框：输入短信验证码后确认，回调拿到对话框和验证码，由回调关闭对话框
 */
public class DestroyAccountDialog extends Dialog {
    /**
     * Private so dialogs are made only through Builder, which sets up the content and listeners.
     */
    private DestroyAccountDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static final class Builder {
        private final Context context;
        private String message;
        private Callback2<DestroyAccountDialog, String> callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCallback(Callback2<DestroyAccountDialog, String> callback) {
            this.callback = callback;
            return this;
        }

        public DestroyAccountDialog build() {
            DestroyAccountDialog dialog = new DestroyAccountDialog(context);
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_destroy_account, null);
            dialog.setContentView(rootView);

            ((TextView) rootView.findViewById(R.id.tvMessage)).setText(message);
            EditText code = rootView.findViewById(R.id.etCode);
            rootView.findViewById(R.id.tvCancel).setOnClickListener(view -> dialog.dismiss());
            rootView.findViewById(R.id.tvConfirm).setOnClickListener(view -> FastClickDetector.detect(() -> {
                String text = code.getText().toString().trim();
                // EmptyChecker gets the prompt text and rejects an empty code before the callback
                // sees it; with no callback set, confirm does nothing.
                if (EmptyChecker.isEmpty(text, "请输入验证码") || callback == null) {
                    return;
                }
                callback.callback(dialog, text);
            }));
            return dialog;
        }

        /**
         * Builds a new dialog on each call, so every show call creates and shows a separate
         * dialog.
         */
        public void show() {
            build().show();
        }
    }
}
