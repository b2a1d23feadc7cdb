/*
 * Drives the basic-info step of account setup: it submits avatar, nickname and birthday, reloads
 * the user's detail into UserManager, and requests a face-verification token for a photo. Each
 * method builds request parameters and adds a task whose reply is parsed by StringRespond. On
 * success it calls back; otherwise it shows the server message. The loading indicator is opened
 * before the task and closed first in the reply handler, so it closes on both outcomes.
 */
package io.sweety.chat.ui.account.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.tools.interfaces.Callback1;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;

public class CompleteBasicInfoPresenter extends BasePresenter<AccountContract.CompleteBasicInfoView> {

    public void setBasicInfo(
            final String avatar,
            final String nickName,
            final String birthday,
            final Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("avatar", avatar)
                .put("nickname", nickName)
                .put("birthday", birthday);

        // setBasicInfo uses the visible loading indicator, while the other two methods use the
        // invisible one.
        getView().showLoading();
        // The request carries both the encrypted JSON string and the parameter map from the same
        // params object.
        addTask(service().setBasicInfo(params.getEncryptedJSONString(), params.getMap()), value -> {
            getView().hideLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                callback.callback();
            } else {
                respond.showMessage();
            }
        });
    }

    public void getUserInfo(final Callback1<LoggedInUser> callback) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), value -> {
            getView().hideInvisibleLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                // The decoded user is stored in UserManager before the callback runs, so the
                // caller sees the manager already updated.
                LoggedInUser user = new Gson().fromJson(respond.data, LoggedInUser.class);
                UserManager.get().updateUser(user);
                callback.callback(user);
            } else {
                respond.showMessage();
            }
        });
    }

    public void getAliyunFaceVerifyToken(
            final String mobilePhoto,
            final Callback1<String> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("avatar", mobilePhoto);

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getAliyunFaceVerifyToken(params.getEncryptedJSONString(), params.getMap()), value -> {
            getView().hideInvisibleLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                // The token comes back as the raw data string, not decoded.
                callback.callback(respond.data);
            } else {
                respond.showMessage();
            }
        });
    }
}
