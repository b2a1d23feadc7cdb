/*
 * Subclasses call addTask once per request with a host Context. The observable runs on the io
 * thread, the consumer receives its String on the main thread and errors go to
 * NetExceptionHandler. Each subscription joins one CompositeDisposable, so dispose() can cancel
 * all of them.
 */
package io.sweety.chat.manager.im.base;

import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.sweety.chat.network.NetExceptionHandler;

import org.torletor.core.network.ApiService;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.widgets.dialog.LoadingDialog;

/**
 * Runs requests for a host screen outside the MVP presenters: io thread, result on the main thread,
 * an optional loading dialog, and disposal when the host (if it has a lifecycle) is destroyed.
 */
public abstract class BaseExecutor {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected ApiService service() {
        return RetrofitUtil.service();
    }

    protected void addTask(Context host, boolean showLoading, Observable<String> observable, Consumer<String> consumer) {
        // The dialog is built from host, so with showLoading the host must be able to show a
        // dialog, such as an Activity.
        Dialog loading = showLoading ? new LoadingDialog.Builder(host).build() : null;
        if (loading != null) loading.show();
        Disposable task = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (loading != null) loading.dismiss();
                })
                .subscribe(consumer, NetExceptionHandler.get());
        compositeDisposable.add(task);
        if (host instanceof LifecycleOwner) {
            ((LifecycleOwner) host).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                // Each task gets its own observer; a host without a lifecycle relies on dispose().
                if (event == Lifecycle.Event.ON_DESTROY) task.dispose();
            });
        }
    }

    protected void dispose() {
        // clear disposes every task but leaves the container usable, so addTask still works
        // afterwards.
        compositeDisposable.clear();
    }
}
