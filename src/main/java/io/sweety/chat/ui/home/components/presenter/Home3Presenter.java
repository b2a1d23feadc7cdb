/*
 * Presenter for the third home view with no behavior beyond BasePresenter.
 */
package io.sweety.chat.ui.home.components.presenter;

import io.sweety.chat.ui.home.components.contract.HomeContract;

import org.torletor.core.base.mvp.BasePresenter;

public class Home3Presenter extends BasePresenter<HomeContract.Home3View> {
}
