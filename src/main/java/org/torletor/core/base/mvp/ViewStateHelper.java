/*
 * Shared loading-dialog and failure handling for MVP views. The two dialogs are built lazily on
 * first use with the context passed then, and reused on later calls. Showing a dialog that is
 * already showing does nothing more, and hiding one that is not showing does nothing. Each failure
 * method shows a toast, then notifies every registered observer. release() hides both dialogs but
 * keeps the observers.
 */
package org.torletor.core.base.mvp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.dialog.InvisibleLoadingDialog;
import org.torletor.core.widgets.dialog.LoadingDialog;

/**
 * MVP视图基类共用的加载框与请求失败的处理
 */
public class ViewStateHelper {
    /**
     * Registered observers, each held at most once. The failure callbacks loop over a copy, so an
     * observer may add or remove itself while it is being notified.
     */
    private final List<MVPObservable.Observer> observers = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private InvisibleLoadingDialog invisibleLoadingDialog;

    void showLoading(Context context, CharSequence text) {
        if (context == null) return;
        if (loadingDialog == null) {
            // The dialog is created only once. Later calls reuse it even if they pass a different
            // context.
            loadingDialog = new LoadingDialog.Builder(context).build();
            loadingDialog.setCancelable(false);
        }
        // The text is updated even when the dialog is already visible, so repeated calls just
        // change the message.
        loadingDialog.setText(text);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    void showInvisibleLoading(Context context) {
        if (context == null) return;
        if (invisibleLoadingDialog == null) {
            invisibleLoadingDialog = new InvisibleLoadingDialog.Builder(context).build();
        }
        if (!invisibleLoadingDialog.isShowing()) invisibleLoadingDialog.show();
    }

    void hideInvisibleLoading() {
        if (invisibleLoadingDialog != null && invisibleLoadingDialog.isShowing()) invisibleLoadingDialog.dismiss();
    }

    void addObserver(MVPObservable.Observer observer) {
        // contains() keeps each observer at most once, so a second add does not cause duplicate
        // callbacks.
        if (!observers.contains(observer)) observers.add(observer);
    }

    void removeObserver(MVPObservable.Observer observer) {
        observers.remove(observer);
    }

    void onTimeout() {
        ToastHelper.show("网络请求超时");
        for (MVPObservable.Observer observer : new ArrayList<>(observers)) observer.onTimeout();
    }

    void onNoNetwork() {
        ToastHelper.show("网络连接不可用");
        for (MVPObservable.Observer observer : new ArrayList<>(observers)) observer.onNoNetwork();
    }

    void onResourceNotFound() {
        ToastHelper.show("请求的资源不存在");
        for (MVPObservable.Observer observer : new ArrayList<>(observers)) observer.onResourceNotFound();
    }

    void release() {
        hideLoading();
        hideInvisibleLoading();
    }
}
