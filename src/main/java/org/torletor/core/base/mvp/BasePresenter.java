package org.torletor.core.base.mvp;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

import org.torletor.core.network.ApiService;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.tools.LogHelper;

/**
 * Holds the attached view and a CompositeDisposable of in-flight requests. addTask subscribes on
 * the io scheduler, delivers results on the main thread, and routes failures to onTaskFailed,
 * which maps common network errors to view callbacks. detachView leaves the view reference in
 * place, so tasks kept alive by noDisposeAfterDetach still reach getView.
 */
public class BasePresenter<V extends BaseView> {
    private V view;
    private final CompositeDisposable tasks = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * 视图销毁时调用，除非视图要求保留，否则取消所有未完成的请求
     */
    public void detachView() {
        if (view == null || !view.noDisposeAfterDetach()) {
            // clear() disposes every task but keeps the container usable, so tasks added after a
            // detach are still tracked.
            tasks.clear();
        }
    }

    public V getView() {
        return view;
    }

    public ApiService service() {
        return RetrofitUtil.service();
    }

    public <T> List<T> avoidNull(List<T> list) {
        // Returns a new empty list for null input, so callers can safely add to the result.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 在io线程执行请求，在主线程把响应内容交给consumer；失败时交给视图的对应回调
     */
    public Disposable addTask(Observable<String> observable, Consumer<String> consumer) {
        Disposable task = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, this::onTaskFailed);
        tasks.add(task);
        return task;
    }

    private void onTaskFailed(Throwable e) {
        LogHelper.e("BasePresenter", String.valueOf(e));
        V v = view;
        if (v == null) return;
        // Both loading indicators are hidden on every failure, before the specific callback runs.
        v.hideLoading();
        v.hideInvisibleLoading();
        if (e instanceof SocketTimeoutException) {
            v.onTimeout();
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            v.onNoNetwork();
        } else if (e instanceof HttpException && ((HttpException) e).code() == 404) {
            v.onResourceNotFound();
        }
    }
}
