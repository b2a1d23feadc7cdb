/*
 * Requests the paged list of users who viewed the current user, and checks whether private chat
 * with one user is unlocked. Both calls build JSONReqParams, send the encrypted JSON and its map
 * through RetrofitUtil, and parse the reply with StringRespond. Results go to the caller's
 * callbacks rather than to view methods. On failure the server message is shown and the callback
 * is skipped.
 */
package io.sweety.chat.ui.home.home3.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback1;
import io.sweety.chat.widgets.PageHelper;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public class VisitorsRecordPresenter extends BasePresenter<Home3Contract.VisitorsRecordView> {

    /**
     * 谁看过我
     */
    public void getVisitorRecord(int page, Callback1<List<ProfileUser>> callback) {
        // Same current and size paging keys as FavorPresenter.
        JSONReqParams params = JSONReqParams.construct().put("current", page).put("size", PageHelper.PAGE_SIZE);
        addTask(RetrofitUtil.service().getVisitorRecord(params.getEncryptedJSONString(), params.getMap()), data -> {
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) {
                List<ProfileUser> users = new Gson().fromJson(respond.data, new TypeToken<List<ProfileUser>>() {
                }.getType());
                callback.callback(avoidNull(users));
            } else {
                respond.showMessage();
            }
        });
    }

    /**
     * 是否已解锁与该用户的私聊, 1 已解锁
     */
    public void getIsGetChat(String userId, Callback1<Integer> callback) {
        JSONReqParams params = JSONReqParams.construct().put("userId", userId);
        // Hidden at the start of the handler, so the loading ends on both success and server
        // error.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getIsGetChat(params.getEncryptedJSONString(), params.getMap()), data -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) {
                // Gson returns null for empty data, and that case is reported as 0; for example,
                // data "1" gives 1, which the method doc treats as unlocked.
                Integer isGetChat = new Gson().fromJson(respond.data, Integer.class);
                callback.callback(isGetChat == null ? 0 : isGetChat);
            } else {
                respond.showMessage();
            }
        });
    }
}
