/*
 * Loads one user's profile by id for the info panel and hands the parsed ProfileUser to the view;
 * no loading indicator is shown.
 */
package io.sweety.chat.ui.user.components;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.network.StringRespond;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;

public class UserInfoPanelPresenter extends BasePresenter<UserContract.UserInfoPanelView> {

    public void getUserInfo(final String userId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId);

        addTask(service().getUserDetail(params.getEncryptedJSONString(), params.getMap()), value -> {
            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                ProfileUser user = new Gson().fromJson(respond.data, ProfileUser.class);
                // An OK reply with no user is dropped silently here, whereas UserPreviewPresenter
                // reports that case as not found.
                if (user != null) {
                    getView().onGetUserInfo(user);
                }
            } else {
                respond.showMessage();
            }
        });
    }
}
