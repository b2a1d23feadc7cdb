/*
 * Holds FeedView, the method-less view type that FeedPresenter is bound to.
 */
package io.sweety.chat.ui.home.home2.components;

import org.torletor.core.base.mvp.BaseView;

/**
 * 动态列表与发布动态共用的视图
 */
public class FeedContract {

    public interface FeedView extends BaseView {

    }
}
