package io.sweety.chat.network;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.tools.js.BaseJsBridge;

import org.torletor.core.base.mvp.BaseView;

/**
 * 让非presenter的代码在页面上发起请求: 加载框交给页面(页面不是BaseView时自带加载框), 页面销毁时取消请求
 */
public class NetPresenterProxy implements BaseView {
    private final AppCompatActivity activity;
    private final BaseView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Callback onFailCallback;

    private NetPresenterProxy(AppCompatActivity activity) {
        this.activity = activity;
        this.view = activity instanceof BaseView ? (BaseView) activity : new BaseJsBridge(activity);
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) disposables.dispose();
        });
    }

    public static NetPresenterProxy inject(AppCompatActivity activity) {
        return new NetPresenterProxy(activity);
    }

    /**
     * 请求失败(网络错误)时回调
     */
    public void setOnFailCallback(Callback onFailCallback) {
        this.onFailCallback = onFailCallback;
    }

    public void addTask(Observable<String> observable, Consumer<String> consumer) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> {
                    NetExceptionHandler.get().accept(throwable);
                    if (onFailCallback != null) onFailCallback.callback();
                }));
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onTimeout() {
        view.onTimeout();
    }

    @Override
    public void onNoNetwork() {
        view.onNoNetwork();
    }

    @Override
    public void onResourceNotFound() {
        view.onResourceNotFound();
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void showLoading(CharSequence text) {
        view.showLoading(text);
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void showInvisibleLoading() {
        view.showInvisibleLoading();
    }

    @Override
    public void hideInvisibleLoading() {
        view.hideInvisibleLoading();
    }

    @Override
    public boolean isActive() {
        return view.isActive();
    }

    @Override
    public boolean noDisposeAfterDetach() {
        return false;
    }
}
