/*
 * Loads what the splash step needs. `getServerConfig` fetches the server configuration, stores the
 * raw JSON and parses it, then calls `onDataSetPrepared`. `getUserInfo` fetches the logged-in
 * user, saves it through UserManager and passes it on only if it passes `validateAccount`. Failed
 * responses show the server message and call neither the view callback nor the caller's callback.
 */
package io.sweety.chat.ui.home.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.config.ServerConfigManager;
import io.sweety.chat.manager.config.ServerConfigParser;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback1;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

public class SplashPresenter extends BasePresenter<SplashView> {
    public void getServerConfig(boolean showLoadingDialog) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        // The flag only controls whether the dialog is shown; `hideLoading` is still called when
        // the response arrives.
        if (showLoadingDialog)
            getView().showLoading("获取数据...");
        addTask(RetrofitUtil.service().getConfig(pair.first, pair.second), respond -> {
            getView().hideLoading();

            StringRespond res = StringRespond.parse(respond, getView());
            if (res.isOK()) {
                //配置保存至本地。
                ServerConfigManager.saveConfigJSON(res.data);
                //开始解析读取配置文件
                ServerConfigParser.parse(res.data);

                // Reached only after the config is both saved and parsed, so the view can rely on
                // it being ready.
                getView().onDataSetPrepared();
            } else
                res.showMessage();
        });

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(Callback1<LoggedInUser> callback) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), respond -> {
            getView().hideInvisibleLoading();

            StringRespond res = StringRespond.parse(respond, getView());
            if (res.isOK()) {
                //更新用户信息
                LoggedInUser user = new Gson().fromJson(res.data, LoggedInUser.class);
                // The stored user is updated before validation, so it changes even when
                // `validateAccount` returns false.
                UserManager.get().updateUser(user);

                // When validation fails the callback is never called and the flow stops here.
                if (user.validateAccount(getView().getContext()))
                    callback.callback(user);
            } else
                res.showMessage();
        });
    }
}
