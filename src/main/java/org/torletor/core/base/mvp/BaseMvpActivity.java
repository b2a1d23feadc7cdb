/*
 * Activity base that pairs with a presenter. BaseActivity.onCreate calls init before initView, so
 * the presenter is created and attached early enough to use from initView on. The cast to V
 * assumes the subclass implements V. onDestroy detaches the presenter and releases the state
 * helper before the framework teardown.
 */
package org.torletor.core.base.mvp;

import org.torletor.core.base.BaseActivity;

public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity
        implements StatefulView {
    private final ViewStateHelper stateHelper = new ViewStateHelper();
    private P presenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    public ViewStateHelper stateHelper() {
        return stateHelper;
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
    public boolean isActive() {
        // False once finishing has started or the activity is destroyed, so late callbacks can
        // skip UI work.
        return !isFinishing() && !isDestroyed();
    }
}
