/*
 * Keeps the province and city list in memory. prepareCityList fetches it with a blocking request
 * and parses the response data with Gson; the other two methods read what it stored.
 */
package io.sweety.chat.tools.area;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import io.sweety.chat.network.StringRespond;

import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.network.RetrofitUtil;

/**
 * 城市列表缓存(内存)
 */
public final class AreaPickHelper {

    /**
     * Volatile so that a list written by the worker thread is seen by readers on the main thread;
     * it stays null until a fetch succeeds.
     */
    private static volatile List<Province> provinceList;

    public static boolean isCityListPrepared() {
        return provinceList != null && !provinceList.isEmpty();
    }

    /**
     * 同步请求城市列表, 须在子线程调用
     */
    public static void prepareCityList() {
        try {
            String json = RetrofitUtil.service().getCityList().blockingFirst();
            StringRespond respond = StringRespond.parse(json, (BaseView) null);
            if (respond.isOK()) {
                provinceList = new Gson().fromJson(respond.data, new TypeToken<List<Province>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Province> getProvinceList() {
        return provinceList;
    }
}
