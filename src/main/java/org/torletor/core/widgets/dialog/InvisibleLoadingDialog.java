/*
 * Translucent full-screen dialog with an empty view, created only through its Builder. While
 * showing, it covers the screen below, and the back key does not cancel it.
 */
package org.torletor.core.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 透明的全屏加载框，只用于在请求期间拦截用户操作
 */
public class InvisibleLoadingDialog extends Dialog {

    private InvisibleLoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(new View(context));
        // Not cancelable, so only a dismiss() call closes it.
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public InvisibleLoadingDialog build() {
            return new InvisibleLoadingDialog(context);
        }
    }
}
