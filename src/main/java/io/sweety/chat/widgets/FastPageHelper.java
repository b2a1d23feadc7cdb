/*
 * Extends PageHelper so that one RequestDataCallback serves refresh, load more and retry. The
 * caller reads getPage(), which PageHelper has already reset to 1 or advanced before the callback
 * runs.
 */
package io.sweety.chat.widgets;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import io.sweety.chat.tools.interfaces.Callback;

import org.torletor.core.base.mvp.MVPObservable;
import org.torletor.core.widgets.DataStateLayout;

/**
 * 简化的 {@link PageHelper}: 刷新、加载更多、重试都走同一个 requestData, 分页规则相同
 */
public class FastPageHelper<T> extends PageHelper<T> {

    private RequestDataCallback requestDataCallback;

    public static <T> FastPageHelper<T> inject(MVPObservable observable) {
        FastPageHelper<T> helper = new FastPageHelper<>();
        helper.observe(observable);
        return helper;
    }

    public void setData(List<T> data) {
        setDataList(data);
    }

    public void setDataStateLayout(DataStateLayout dataStateLayout) {
        setupDataStateLayout(dataStateLayout);
        // PageHelper resets page to 1 before this runs, so the retried request asks for the first
        // page.
        setOnTryAgainListener(() -> {
            dataStateLayout.showLoadingLayout();
            if (requestDataCallback != null) requestDataCallback.requestData();
        });
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        setupRefreshLayout(refreshLayout);
    }

    public void setRequestDataCallback(RequestDataCallback callback) {
        requestDataCallback = callback;
        // PageHelper reads its listener fields when an event fires, so this can be set before or
        // after setRefreshLayout.
        setOnRefreshListener(layout -> callback.requestData());
        setOnLoadMoreListener(layout -> callback.requestData());
    }

    public void handleResultData(List<T> result, Callback callback) {
        // Adapts the app's Callback to OnHandleCompletedCallback with a method reference.
        handleResultData(result, (OnHandleCompletedCallback) callback::callback);
    }

    public interface RequestDataCallback {
        void requestData();
    }
}
