/*
 * Backs the telecom login screen: it loads a page of user avatars and exchanges a verifyId and
 * umengToken for a login. A successful login decodes a LoginResult and saves its t value and user
 * to UserManager. It then checks the account with validateAccount, and only after that logs in and
 * calls back.
 */
package io.sweety.chat.ui.account.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.sweety.chat.bean.user.BaseUser;
import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.tools.interfaces.Callback1;
import io.sweety.chat.ui.account.beans.LoginResult;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;

public class TelecomLoginPresenter extends BasePresenter<AccountContract.TelecomLoginView> {

    public void getIndexUserAvatars(final Callback1<List<BaseUser>> callback) {
        // Fixed paging values current=1 and size=30 are sent; the caller cannot change them.
        JSONReqParams params = JSONReqParams.construct()
                .put("current", 1)
                .put("size", 30);

        addTask(service().getIndexUserAvatars(params.getEncryptedJSONString(), params.getMap()), value -> {
            final StringRespond respond = StringRespond.parse(value, getView());

            // A failed reply is ignored here: no message is shown and the callback is not called.
            if (respond.isOK()) {
                Gson gson = new Gson();
                List<BaseUser> data = gson.fromJson(respond.data,
                        new TypeToken<List<BaseUser>>() {
                        }.getType());

                // The list passes through avoidNull before reaching the callback.
                callback.callback(avoidNull(data));
            }
        });
    }

    public void telecomLogin(
            String verifyId,
            String umengToken,
            final Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("verifyId", verifyId)
                .put("umengToken", umengToken);

        getView().showLoading();
        addTask(service().telecomLogin(params.getEncryptedJSONString(), params.getMap()), value -> {
            getView().hideLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                Gson gson = new Gson();
                LoginResult result = gson.fromJson(respond.data, LoginResult.class);

                LoggedInUser user = result.user;

                // Token and user are saved before validation, so they stay stored even when
                // validateAccount rejects the account.
                UserManager.get().saveToken(result.t);
                UserManager.get().updateUser(user);

                // On a false result the method returns without calling login or the callback; the
                // loading indicator is already hidden.
                if (!user.validateAccount(getView().getContext())) {
                    return;
                }

                UserManager.get().login(result.t);

                callback.callback();
            } else {
                respond.showMessage();
            }
        });
    }
}
