/*
 * Handles the captcha step: it can request a captcha for a mobile number and logs in with the
 * mobile and entered code. Login follows the same path as the telecom login: it decodes a
 * LoginResult, saves its t value and user to UserManager, validates the account and then calls
 * UserManager.login. The callback reports true on success and false on a failed reply.
 */
package io.sweety.chat.ui.account.components;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.tools.interfaces.Callback1;
import io.sweety.chat.ui.account.beans.LoginResult;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;

public class VerifyCaptchaPresenter extends BasePresenter<AccountContract.VerifyCaptchaView> {

    public void sendCaptcha(String mobile, final Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("mobile", mobile);

        getView().showLoading();
        addTask(service().sendCaptcha(params.getEncryptedJSONString(), params.getMap()), value -> {
            getView().hideLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                callback.callback();
            } else {
                respond.showMessage();
            }
        });
    }

    public void login(String mobile, String captcha, final Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("mobile", mobile)
                .put("validateCode", captcha);

        getView().showLoading();
        addTask(service().login(params.getEncryptedJSONString(), params.getMap()), value -> {
            getView().hideLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                Gson gson = new Gson();
                LoginResult result = gson.fromJson(respond.data, LoginResult.class);

                LoggedInUser user = result.user;

                // Token and user are stored before validation and remain stored if validateAccount
                // returns false.
                UserManager.get().saveToken(result.t);
                UserManager.get().updateUser(user);

                // A rejected account returns with no callback at all, neither true nor false, so
                // the caller gets no answer in that case.
                if (!user.validateAccount(getView().getContext())) {
                    return;
                }

                UserManager.get().login(result.t);

                callback.callback(true);
            } else {
                // False is reported before the server message is shown.
                callback.callback(false);
                respond.showMessage();
            }
        });
    }
}
