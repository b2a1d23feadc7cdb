package io.sweety.chat.ui.home.home3.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.widgets.PageHelper;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public class FavorPresenter extends BasePresenter<Home3Contract.FavorView> {

    /**
     * 我喜欢的
     */
    public void getILikeList(int page) {
        JSONReqParams params = pageParams(page);
        getUsers(RetrofitUtil.service().getILikeList(params.getEncryptedJSONString(), params.getMap()));
    }

    /**
     * 喜欢我的
     */
    public void getLikeMeList(int page) {
        JSONReqParams params = pageParams(page);
        getUsers(RetrofitUtil.service().getLikeMeList(params.getEncryptedJSONString(), params.getMap()));
    }

    /**
     * 我赞的
     */
    public void getISupportList(int page) {
        JSONReqParams params = pageParams(page);
        getUsers(RetrofitUtil.service().getISupportUsers(params.getEncryptedJSONString(), params.getMap()));
    }

    /**
     * 赞我的
     */
    public void getSupportMeList(int page) {
        JSONReqParams params = pageParams(page);
        getUsers(RetrofitUtil.service().getSupportMeUsers(params.getEncryptedJSONString(), params.getMap()));
    }

    private JSONReqParams pageParams(int page) {
        // Page size comes from the shared PageHelper.PAGE_SIZE rather than a literal, and page is
        // sent as current.
        return JSONReqParams.construct().put("current", page).put("size", PageHelper.PAGE_SIZE);
    }

    private void getUsers(Observable<String> observable) {
        addTask(observable, data -> {
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) {
                // The TypeToken keeps the element type so Gson builds ProfileUser objects; every
                // relation returns the same user shape.
                List<ProfileUser> users = new Gson().fromJson(respond.data, new TypeToken<List<ProfileUser>>() {
                }.getType());
                getView().onGetUserLikeList(avoidNull(users));
            } else {
                respond.showMessage();
            }
        });
    }
}
