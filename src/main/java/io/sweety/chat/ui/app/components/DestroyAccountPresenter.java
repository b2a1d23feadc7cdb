/*
 * Sends the two requests used when closing an account: one asks for a verification code for a
 * mobile number, the other deletes the account with that code. Each request body is built as
 * JSONReqParams and sent as an encrypted JSON string together with its map. The caller's callback
 * runs only when the server answers OK, and otherwise the server message is shown.
 */
package io.sweety.chat.ui.app.components;

import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public class DestroyAccountPresenter extends BasePresenter<AppContract.DestroyAccountView> {
    /**
     * 发送验证码
     */
    public void sendCaptcha(String mobile, Callback callback) {
        // No loading indicator is shown for this request, unlike `deleteAccount`.
        JSONReqParams params = JSONReqParams.construct().put("mobile", mobile);

        addTask(RetrofitUtil.service().sendCaptcha(params.getEncryptedJSONString(), params.getMap()), respond -> {
            StringRespond res = StringRespond.parse(respond, getView());
            if (res.isOK()) {
                callback.callback();
            } else
                res.showMessage();
        });
    }

    /**
     * 注销账号
     */
    public void deleteAccount(String validateCode, Callback callback) {
        JSONReqParams params = JSONReqParams.construct().put("validateCode", validateCode);
        // Hidden again as the first step of the response handler, before the result is checked.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().destroyAccount(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideInvisibleLoading();
            StringRespond res = StringRespond.parse(respond, getView());
            if (res.isOK()) {
                callback.callback();
            } else
                res.showMessage();
        });
    }

}
