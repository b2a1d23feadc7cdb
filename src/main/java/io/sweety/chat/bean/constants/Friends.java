/*
 * Keeps the shared friend list. refreshContacts requests it on the io thread and parses the reply
 * on the main thread. Only when the reply is OK and has data does it replace contacts and post
 * RefreshContactEvent so screens re-read the list. A failed or empty reply leaves the previous
 * list in place, and request errors go to NetExceptionHandler.
 */
package io.sweety.chat.bean.constants;

import android.content.Context;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.manager.im.events.RefreshContactEvent;
import io.sweety.chat.network.NetExceptionHandler;
import io.sweety.chat.network.StringRespond;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

/**
 * 好友列表
 */
public class Friends {
    public static List<ProfileUser> contacts = new ArrayList<>();

    public static void refreshContacts() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        RetrofitUtil.service().getMyFriends(pair.first, pair.second)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    StringRespond respond = StringRespond.parse(json, (Context) null);
                    if (respond.isOK() && respond.data != null) {
                        // The list is replaced, not changed in place, so code holding the old
                        // reference keeps the old entries.
                        contacts = new Gson().fromJson(respond.data, new TypeToken<List<ProfileUser>>() {}.getType());
                        EventBus.getDefault().post(new RefreshContactEvent());
                    }
                }, NetExceptionHandler.get());
    }
}
