/*
 * Presenter for the album screen. savePhotos sends the whole media list to the server while a
 * loading indicator shows, and getMyInfo reloads the current user into UserManager without an
 * indicator. Both parse the reply with StringRespond. Only an OK reply runs the caller's callback;
 * any other reply shows the server's message.
 */
package io.sweety.chat.ui.user.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.ui.user.beans.QMedia;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;

public class AlbumManagementPresenter extends BasePresenter<UserContract.AlbumManagementView> {

    /**
     * The whole album is sent as the JSON body {"photos":[{url,type,isReadedDestory}, ...]}.
     */
    public void savePhotos(List<QMedia> medias, final Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("photos", medias);

        getView().showLoading();
        addTask(service().savePhotos(params.buildRequestBody()), value -> {
            // Hidden before parsing, so the indicator goes away on failure as well as on success.
            getView().hideLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                callback.callback();
            } else {
                respond.showMessage();
            }
        });
    }

    /**
     * The user is stored in UserManager before the callback runs.
     */
    public void getMyInfo(final Callback callback) {
        // This request carries no fields, so NoneParam's pair fills the same string-and-map slots
        // that other calls take from getEncryptedJSONString and getMap.
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        addTask(service().getMyUserDetail(pair.first, pair.second), value -> {
            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                UserManager.get().updateUser(new Gson().fromJson(respond.data, LoggedInUser.class));
                callback.callback();
            } else {
                respond.showMessage();
            }
        });
    }
}
