/*
 * Sends the chosen gender to the server under the key sex. A loading indicator shows until the
 * reply arrives, and then the method either calls back or shows the server message.
 */
package io.sweety.chat.ui.account.components;

import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;

public class SelectGenderPresenter extends BasePresenter<AccountContract.SelectGenderView> {

    public void setGender(final int gender, final Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("sex", gender);

        getView().showLoading();
        addTask(service().setGender(params.getEncryptedJSONString(), params.getMap()), value -> {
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
