/*
 * Loads banners for the home view. The request is built from NoneParam's pair, and the reply is
 * parsed as a status wrapper whose data string Gson turns into a banner list.
 */
package io.sweety.chat.ui.home.components.presenter;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.sweety.chat.network.StringRespond;
import io.sweety.chat.ui.home.components.contract.HomeContract;
import io.sweety.chat.ui.home.home2.beans.Banner;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

public class Home2Presenter extends BasePresenter<HomeContract.Home2View> {

    /**
     * 获取轮播图
     */
    public void getBanners() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getBanner(pair.first, pair.second), data -> {
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) {
                // The data field is a JSON string, so it is parsed a second time with a TypeToken
                // to keep the element type Banner; a failed reply shows its message and the view
                // is not called.
                List<Banner> banners = new Gson().fromJson(respond.data, new TypeToken<List<Banner>>() {
                }.getType());
                getView().onGetBanners(avoidNull(banners));
            } else {
                respond.showMessage();
            }
        });
    }
}
