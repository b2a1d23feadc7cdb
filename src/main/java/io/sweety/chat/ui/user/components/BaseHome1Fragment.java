package io.sweety.chat.ui.user.components;

import org.torletor.core.base.mvp.BaseMvpFragment;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.base.mvp.BaseView;

/**
 * 首页列表的基类, 由首页的城市按钮调用 onChooseCity
 */
public abstract class BaseHome1Fragment<V extends BaseView, P extends BasePresenter<V>> extends BaseMvpFragment<V, P> {

    /**
     * 选择城市后按该城市重新加载
     */
    public abstract void onChooseCity();
}
