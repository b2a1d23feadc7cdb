/*
 * Keeps the page number and the accumulated list for a paged screen, and drives a
 * SmartRefreshLayout and a DataStateLayout from the results. The refresh, load-more and retry
 * hooks change page first and then call the caller's listener, which should request getPage(). The
 * caller then passes the reply to handleResultData. Timeouts, missing network and not-found
 * replies reach onRequestFailed through the observer that observe adds.
 */
package io.sweety.chat.widgets;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.base.mvp.MVPObservable;
import org.torletor.core.widgets.DataStateLayout;

/**
 * 分页列表助手
 * <p>
 * 页码从1开始, 每页 {@link #PAGE_SIZE} 条. 下拉刷新回到第1页并替换数据, 上拉加载页码加1并追加数据;
 * 返回不足一页即没有更多数据. 请求失败(超时/无网络/404)时结束刷新、回退页码, 满足条件时显示错误页.
 */
public class PageHelper<T> {

    /**
     * A page shorter than this means the end: e.g. 20 items keep load more open and 19 close it.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The next page to request. The layout hooks change it before calling listeners, and
     * onRequestFailed steps it back.
     */
    private int page = 1;
    private List<T> dataList = new ArrayList<>();
    private DataStateLayout dataStateLayout;
    private SmartRefreshLayout refreshLayout;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnTryAgainListener onTryAgainListener;
    private ShowErrorLayoutCondition showErrorLayoutCondition;

    public static <T> PageHelper<T> inject(MVPObservable observable) {
        PageHelper<T> helper = new PageHelper<>();
        helper.observe(observable);
        return helper;
    }

    /**
     * Only failures are observed here; success reaches this class only when the caller passes
     * results to handleResultData.
     */
    protected void observe(MVPObservable observable) {
        observable.addObserver(new MVPObservable.Observer() {
            @Override
            public void onTimeout() {
                onRequestFailed();
            }

            @Override
            public void onNoNetwork() {
                onRequestFailed();
            }

            @Override
            public void onResourceNotFound() {
                onRequestFailed();
            }
        });
    }

    /**
     * 下一次请求应使用的页码
     */
    public int getPage() {
        return page;
    }

    /**
     * 条件改变(如切换城市)后从第1页重新加载, 结果替换现有数据
     */
    public void resetPage() {
        page = 1;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 与列表Adapter共用的数据, 分页结果直接写入其中
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setupDataStateLayout(DataStateLayout dataStateLayout) {
        this.dataStateLayout = dataStateLayout;
        dataStateLayout.setOnTryAgainListener(() -> {
            // Retry starts over from page 1, whatever page had failed.
            page = 1;
            if (onTryAgainListener != null) onTryAgainListener.onTryAgain();
        });
    }

    public void setupRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            if (onRefreshListener != null) onRefreshListener.onRefresh(layout);
        });
        // Incremented before the listener runs, so getPage() inside it already returns the page to
        // load.
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            if (onLoadMoreListener != null) onLoadMoreListener.onLoadMore(layout);
        });
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnTryAgainListener(OnTryAgainListener onTryAgainListener) {
        this.onTryAgainListener = onTryAgainListener;
    }

    public ShowErrorLayoutCondition getShowErrorLayoutCondition() {
        return showErrorLayoutCondition;
    }

    /**
     * 请求失败时是否显示错误页, 默认只在第1页失败时显示
     */
    public void setShowErrorLayoutCondition(ShowErrorLayoutCondition showErrorLayoutCondition) {
        this.showErrorLayoutCondition = showErrorLayoutCondition;
    }

    /**
     * 把当前页的结果并入数据列表, 更新刷新控件和状态页, 然后回调
     */
    public void handleResultData(List<T> result, OnHandleCompletedCallback callback) {
        boolean firstPage = page == 1;
        // The first page replaces the list and later pages append: e.g. page 1 with 20 items
        // clears the list and adds 20, and page 2 then adds up to 20 more.
        if (firstPage) dataList.clear();
        if (result != null) dataList.addAll(result);
        // A null result counts as the end, the same as a short page.
        boolean noMoreData = result == null || result.size() < PAGE_SIZE;
        if (refreshLayout != null) {
            if (firstPage) {
                if (noMoreData) refreshLayout.finishRefreshWithNoMoreData();
                else refreshLayout.finishRefresh();
            } else {
                if (noMoreData) refreshLayout.finishLoadMoreWithNoMoreData();
                else refreshLayout.finishLoadMore();
            }
        }
        if (dataStateLayout != null) {
            // Judged on the whole list, so an empty later page still shows content when earlier
            // pages had items.
            if (dataList.isEmpty()) dataStateLayout.showEmptyLayout();
            else dataStateLayout.showContentLayout();
        }
        if (callback != null) callback.onHandleCompleted();
    }

    private void onRequestFailed() {
        // Decided before the rollback below, so the default check sees the failed page: a failure
        // on page 3 shows no error layout.
        boolean showError = showErrorLayoutCondition == null ? page == 1 : showErrorLayoutCondition.needShowError();
        if (refreshLayout != null) {
            // false marks the finished refresh or load as unsuccessful.
            if (page == 1) refreshLayout.finishRefresh(false);
            else refreshLayout.finishLoadMore(false);
        }
        // E.g. a failed load of page 3 leaves page at 2, so the next load more asks for page 3
        // again; page 1 never goes lower.
        if (page > 1) page--;
        if (showError && dataStateLayout != null) dataStateLayout.showErrorLayout();
    }

    public interface OnRefreshListener {
        void onRefresh(RefreshLayout refreshLayout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(RefreshLayout refreshLayout);
    }

    public interface OnTryAgainListener {
        void onTryAgain();
    }

    /**
     * Consulted only in onRequestFailed and given no argument, so an implementation must read any
     * page state itself, e.g. through getPage().
     */
    public interface ShowErrorLayoutCondition {
        boolean needShowError();
    }

    public interface OnHandleCompletedCallback {
        void onHandleCompleted();
    }
}
