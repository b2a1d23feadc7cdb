/*
 * Gives a JavaScript bridge the BaseView contract by driving two dialogs built from the
 * constructor's context. showLoading and hideLoading work a dialog that shows text, and the
 * invisible pair works a second dialog. Each of these methods calls show or dismiss only when the
 * dialog's current state differs, so repeated calls do no harm. isActive judges liveness from the
 * context, and the three error callbacks do nothing.
 */
package io.sweety.chat.tools.js;

import android.app.Activity;
import android.content.Context;

import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.widgets.dialog.InvisibleLoadingDialog;
import org.torletor.core.widgets.dialog.LoadingDialog;

public class BaseJsBridge implements BaseView {
    private Context context;

    @Override
    public Context getContext() {
        return context;
    }

    public BaseJsBridge(Context context) {
        this.context = context;
        init(context);
    }

    private LoadingDialog loadingDialog;
    private InvisibleLoadingDialog invisibleLoadingDialog;

    private void init(Context context) {
        loadingDialog = new LoadingDialog.Builder(context)
                .build();
        invisibleLoadingDialog = new InvisibleLoadingDialog.Builder(context)
                .build();
        // Only the visible dialog is set non-cancelable; the invisible one keeps whatever its
        // builder sets.
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onNoNetwork() {

    }

    @Override
    public void onResourceNotFound() {

    }

    @Override
    public void showLoading() {
        // Passes fixed text to the other overload, so both forms share the same show logic.
        showLoading("加载中");
    }

    @Override
    public void hideLoading() {
        if (loadingDialog == null) return;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(CharSequence text) {
        if (loadingDialog == null) return;
        // The text is set before the showing check, so a call while the dialog is visible only
        // updates the message.
        loadingDialog.setText(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showInvisibleLoading() {
        if (invisibleLoadingDialog == null) return;
        if (!invisibleLoadingDialog.isShowing()) {
            invisibleLoadingDialog.show();
        }
    }

    @Override
    public void hideInvisibleLoading() {
        if (invisibleLoadingDialog == null) return;
        if (invisibleLoadingDialog.isShowing()) {
            invisibleLoadingDialog.dismiss();
        }
    }

    /**
     * context为Activity时，返回其是否未销毁且未结束
     */
    @Override
    public boolean isActive() {
        // A non-Activity context, such as the application context, always counts as active.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    @Override
    public boolean noDisposeAfterDetach() {
        return false;
    }
}
