/*
 * Requests a captcha for the typed phone number and shows a loading indicator while waiting. On
 * success it calls back; otherwise it shows the server message.
 */
package io.sweety.chat.ui.account.components;

import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;

public class TypeInPhonePresenter extends BasePresenter<AccountContract.TypeInPhoneView> {

    public void sendCaptcha(String mobile, final Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("mobile", mobile);

        getView().showLoading();
        // The same request, with the same mobile key, is built in
        // VerifyCaptchaPresenter.sendCaptcha.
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
}
