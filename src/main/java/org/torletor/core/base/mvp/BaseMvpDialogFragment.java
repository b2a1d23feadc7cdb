package org.torletor.core.base.mvp;

import org.torletor.core.base.BaseDialogFragment;

public abstract class BaseMvpDialogFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseDialogFragment
        implements BaseView {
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
    public void onDestroyView() {
        stateHelper.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detachView();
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
        stateHelper.showLoading(getContext(), text);
    }

    @Override
    public void hideLoading() {
        stateHelper.hideLoading();
    }

    @Override
    public void showInvisibleLoading() {
        stateHelper.showInvisibleLoading(getContext());
    }

    @Override
    public void hideInvisibleLoading() {
        stateHelper.hideInvisibleLoading();
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isRemoving();
    }

    @Override
    public boolean noDisposeAfterDetach() {
        return false;
    }
}
