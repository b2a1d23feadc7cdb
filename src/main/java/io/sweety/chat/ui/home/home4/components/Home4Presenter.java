/*
 * Fetches the current user's full profile, stores it through UserManager, then hands it to the
 * caller.
 */
package io.sweety.chat.ui.home.home4.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback1;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

public class Home4Presenter extends BasePresenter<Home4Contract.Home4View> {

    /**
     * 获取我的资料并更新本地缓存
     */
    public void getMyInfo(Callback1<LoggedInUser> callback) {
        // The endpoint takes no arguments; NoneParam still supplies the string and map pair that
        // the service signature needs.
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), data -> {
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) {
                LoggedInUser user = new Gson().fromJson(respond.data, LoggedInUser.class);
                // A null decode, such as from empty data, ends the handler with no cache update
                // and no callback.
                if (user == null) return;
                // The cache is updated before the callback, so the callback can already read the
                // new user from UserManager.
                UserManager.get().updateUser(user);
                callback.callback(user);
            } else {
                respond.showMessage();
            }
        });
    }
}
