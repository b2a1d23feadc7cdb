/*
 * Drives the user preview screen. getUserInfo loads a profile by id and sends it to the view.
 * likeUser posts a like and, on success, calls getUserInfo again. Error replies show the server's
 * message and leave the view as it was.
 */
package io.sweety.chat.ui.user.components;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.network.StringRespond;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;

public class UserPreviewPresenter extends BasePresenter<UserContract.UserPreviewView> {

    /**
     * An OK answer without a user is treated as an unknown user.
     */
    public void getUserInfo(final String userId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId);

        addTask(service().getUserDetail(params.getEncryptedJSONString(), params.getMap()), value -> {
            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                ProfileUser user = new Gson().fromJson(respond.data, ProfileUser.class);
                if (user == null) {
                    // onResourceNotFound comes through BaseView, since UserPreviewView itself
                    // declares only onGetUserInfo.
                    getView().onResourceNotFound();
                } else {
                    getView().onGetUserInfo(user);
                }
            } else {
                respond.showMessage();
            }
        });
    }

    /**
     * The profile is reloaded after a successful like, so the screen shows the new state.
     */
    public void likeUser(final String userId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId);

        getView().showInvisibleLoading();
        addTask(service().likeUser(params.getEncryptedJSONString(), params.getMap()), value -> {
            // Hidden before parsing; the reload that follows a like shows no indicator of its own.
            getView().hideInvisibleLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                // The same userId is reused, so the view receives the refreshed profile through
                // onGetUserInfo.
                getUserInfo(userId);
            } else {
                respond.showMessage();
            }
        });
    }
}
