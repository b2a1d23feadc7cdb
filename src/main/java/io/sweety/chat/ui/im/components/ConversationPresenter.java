/*
 * Loads the profile of the other side of a conversation and passes it to the view's
 * onGetUserDetail.
 */
package io.sweety.chat.ui.im.components;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.network.StringRespond;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;

public class ConversationPresenter extends BasePresenter<IMContract.ConversationView> {

    /**
     * 会话对方的资料(微信号及是否已解锁)
     */
    public void getUserDetail(String userId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId);

        addTask(service().getUserDetail(params.getEncryptedJSONString(), params.getMap()), value -> {
            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                // The view receives Gson's result as it is; on failure the view gets no call, only
                // the shown message.
                getView().onGetUserDetail(new Gson().fromJson(respond.data, ProfileUser.class));
            } else {
                respond.showMessage();
            }
        });
    }
}
