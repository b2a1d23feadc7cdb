/*
 * Default implementations for the MVP base classes. Each supplies only stateHelper(), and loading
 * indicators, failure callbacks and observer registration all go through that shared
 * ViewStateHelper.
 */
package org.torletor.core.base.mvp;

/**
 * MVP视图基类共用的实现: 加载框与请求失败的处理都交给ViewStateHelper
 */
public interface StatefulView extends BaseView, MVPObservable {

    ViewStateHelper stateHelper();

    @Override
    default void onTimeout() {
        stateHelper().onTimeout();
    }

    @Override
    default void onNoNetwork() {
        stateHelper().onNoNetwork();
    }

    @Override
    default void onResourceNotFound() {
        stateHelper().onResourceNotFound();
    }

    @Override
    default void showLoading() {
        // The default loading text is "加载中" ("Loading").
        showLoading("加载中");
    }

    @Override
    default void showLoading(CharSequence text) {
        stateHelper().showLoading(getContext(), text);
    }

    @Override
    default void hideLoading() {
        stateHelper().hideLoading();
    }

    @Override
    default void showInvisibleLoading() {
        stateHelper().showInvisibleLoading(getContext());
    }

    @Override
    default void hideInvisibleLoading() {
        stateHelper().hideInvisibleLoading();
    }

    @Override
    default boolean noDisposeAfterDetach() {
        // By default, detaching the presenter cancels pending requests. Override to return true to
        // keep them.
        return false;
    }

    @Override
    default void addObserver(Observer observer) {
        stateHelper().addObserver(observer);
    }

    @Override
    default void removeObserver(Observer observer) {
        stateHelper().removeObserver(observer);
    }
}
