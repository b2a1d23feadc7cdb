/*
 * Submits the final registration data for audit: album photos, a weixin id and a weixin picture. A
 * loading indicator surrounds the request, and the callback runs only on success.
 */
package io.sweety.chat.ui.account.components;

import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ArrayUtils;

public class SetContactInfoPresenter extends BasePresenter<AccountContract.SetContactInfoView> {

    public void submitRegisterInfo(
            final List<String> photos,
            final String weixin,
            final String weixinPic,
            final Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("photos", ArrayUtils.toString(photos, ",", value -> value))
                .put("weixin", weixin)
                .put("weixinPic", weixinPic);

        getView().showLoading();
        addTask(service().submitAudit(params.getEncryptedJSONString(), params.getMap()), value -> {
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
