/*
 * Requests one page of nearby user profiles and passes the parsed list to the callback. It sends
 * the same parameters to the same getUserList endpoint as DiscoveryPresenter: search type,
 * reversed sex of the current user, coordinates, page number, page size and an optional city id.
 * Only its view type differs. A null parse becomes an empty list, and a failed response shows its
 * message instead of calling back.
 */
package io.sweety.chat.ui.home.home1.component;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.sweety.chat.bean.constants.user.Genders;
import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.config.ServerArea;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback1;
import io.sweety.chat.tools.map.amap.AMapUtils;
import io.sweety.chat.widgets.PageHelper;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public class NearbyPresenter extends BasePresenter<Home1Contract.NearbyView> {
    public void getNearbyUsers(String searchType, int current, ServerArea city, Callback1<List<ProfileUser>> callback) {
        // Index 0 is sent as latitude and index 1 as longitude.
        String[] ll = AMapUtils.getCoordinates();
        JSONReqParams params = JSONReqParams.construct()
                .put("searchType", searchType)
                .put("sex", Genders.reverseGender(UserManager.get().getUser().sex))
                .put("latitude", ll[0])
                .put("longitude", ll[1])
                .put("current", current)
                .put("size", PageHelper.PAGE_SIZE);
        // The cityId key is omitted when no city is given, so the server receives no city filter.
        if (city != null) params.put("cityId", city.id);
        addTask(RetrofitUtil.service().getUserList(params.getEncryptedJSONString(), params.getMap()), (str) -> {
            StringRespond respond = StringRespond.parse(str, getView());
            if (respond.isOK()) {
                List<ProfileUser> users = new Gson().fromJson(respond.data, new TypeToken<List<ProfileUser>>() {
                }.getType());
                callback.callback(users == null ? new ArrayList<>() : users);
            } else respond.showMessage();
        });
    }
}
