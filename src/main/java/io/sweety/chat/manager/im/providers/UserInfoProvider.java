package io.sweety.chat.manager.im.providers;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;
import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.network.NetExceptionHandler;
import io.sweety.chat.network.StringRespond;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

/**
 * Names and avatars (Qiniu keys) of chat users. An unknown user gives null at first; the profile is
 * then fetched once and handed to the kit with refreshUserInfoCache.
 */
public final class UserInfoProvider implements RongIM.UserInfoProvider {

    private static final UserInfoProvider instance = new UserInfoProvider();

    private final Map<String, UserInfo> cache = new HashMap<>();
    private final Set<String> loading = new HashSet<>();

    public static UserInfoProvider get() {
        return instance;
    }

    private UserInfoProvider() {}

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo info = cache.get(userId);
        if (info == null && loading.add(userId)) {
            load(userId);
        }
        return info;
    }

    private void load(String userId) {
        JSONReqParams params = JSONReqParams.construct().put("userId", userId);
        RetrofitUtil.service().getUserDetail(params.getEncryptedJSONString(), params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> loading.remove(userId))
                .subscribe(json -> {
                    StringRespond respond = StringRespond.parse(json, (Context) null);
                    ProfileUser user = respond.isOK() ? new Gson().fromJson(respond.data, ProfileUser.class) : null;
                    if (user != null) {
                        UserInfo info = new UserInfo(userId, user.nickname, user.avatar == null ? null : Uri.parse(user.avatar));
                        cache.put(userId, info);
                        RongIM.getInstance().refreshUserInfoCache(info);
                    }
                }, NetExceptionHandler.get());
    }
}
