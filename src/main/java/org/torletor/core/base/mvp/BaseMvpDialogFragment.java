/*
 * Dialog fragment base that pairs with a presenter created and attached in onCreate. The state
 * helper is released with each view. The presenter is detached only when the fragment itself is
 * destroyed, so requests can outlive a view recreation.
 */
package org.torletor.core.base.mvp;

import org.torletor.core.base.BaseDialogFragment;

public abstract class BaseMvpDialogFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseDialogFragment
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
    public boolean isActive() {
        // False before the fragment is attached and once its removal has begun.
        return isAdded() && !isRemoving();
    }
}
