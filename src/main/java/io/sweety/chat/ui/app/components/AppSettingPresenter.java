/*
 * Sends a logout request with an empty parameter pair and, once the server confirms it, tells the
 * view through `onLogout`.
 */
package io.sweety.chat.ui.app.components;

import androidx.core.util.Pair;

import io.reactivex.functions.Consumer;
import io.sweety.chat.network.StringRespond;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

public class AppSettingPresenter extends BasePresenter<AppContract.AppSettingView> {

    public void logout() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        getView().showLoading("退出登录");
        addTask(RetrofitUtil.service().logout(pair.first, pair.second), new Consumer<String>() {
            @Override
            public void accept(String respond) throws Exception {
                // Runs before the response is parsed, so the loading dialog closes whether the
                // logout succeeded or failed.
                getView().hideLoading();

                StringRespond res = StringRespond.parse(respond, getView());
                if (res.isOK()) {
                    getView().onLogout();
                } else
                    res.showMessage();
            }
        });
    }
}
