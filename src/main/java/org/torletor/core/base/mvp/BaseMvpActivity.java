package org.torletor.core.base.mvp;

import org.torletor.core.base.BaseActivity;

public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity
        implements BaseView, MVPObservable {
    private final ViewStateHelper stateHelper = new ViewStateHelper();
    private P presenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();
        stateHelper.release();
        super.onDestroy();
    }

    @Override
    public void onTimeout() {
        stateHelper.onTimeout();
    }

    @Override
    public void onNoNetwork() {
        stateHelper.onNoNetwork();
    }

    @Override
    public void onResourceNotFound() {
        stateHelper.onResourceNotFound();
    }

    @Override
    public void showLoading() {
        showLoading("加载中");
    }

    @Override
    public void showLoading(CharSequence text) {
        stateHelper.showLoading(this, text);
    }

    @Override
    public void hideLoading() {
        stateHelper.hideLoading();
    }

    @Override
    public void showInvisibleLoading() {
        stateHelper.showInvisibleLoading(this);
    }

    @Override
    public void hideInvisibleLoading() {
        stateHelper.hideInvisibleLoading();
    }

    @Override
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public boolean noDisposeAfterDetach() {
        return false;
    }

    @Override
    public void addObserver(Observer observer) {
        stateHelper.addObserver(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        stateHelper.removeObserver(observer);
    }
}
