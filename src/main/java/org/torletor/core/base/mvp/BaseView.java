/*
 * The contract BasePresenter relies on: a Context, callbacks for three network failure kinds,
 * loading indicators, a liveness check, and whether requests should survive detach.
 */
package org.torletor.core.base.mvp;

import android.content.Context;

public interface BaseView {
    Context getContext();

    /**
     * 请求超时
     */
    void onTimeout();

    /**
     * 网络不可用
     */
    void onNoNetwork();

    /**
     * 资源不存在(404)
     */
    void onResourceNotFound();

    void showLoading();

    void showLoading(CharSequence text);

    void hideLoading();

    /**
     * 不可见的加载框，只拦截用户操作
     */
    void showInvisibleLoading();

    void hideInvisibleLoading();

    /**
     * 视图是否仍然可用
     */
    boolean isActive();

    /**
     * 为true时，视图销毁后不取消尚未完成的请求
     */
    boolean noDisposeAfterDetach();
}
