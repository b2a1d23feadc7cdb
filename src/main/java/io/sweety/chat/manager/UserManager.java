/*
 * Holds the session in memory and in the user_config preferences file. The constructor loads the
 * token, user and login flag; init runs it at startup, and get rebuilds it from the app context if
 * init has not run. Registration can store a token with saveToken before login marks the session
 * active, so isLogin needs both. logout wipes the file and posts LogoutEvent; updateUser persists
 * the user and posts BuyVipSuccessEvent on a change from non-VIP to VIP.
 */
package io.sweety.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.sweety.chat.QApplication;
import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.events.BuyVipSuccessEvent;
import io.sweety.chat.events.LoginEvent;
import io.sweety.chat.events.LogoutEvent;
import io.sweety.chat.network.NetExceptionHandler;
import io.sweety.chat.network.StringRespond;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.utils.Block;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

/**
 * 当前用户与token, 保存在SharedPreferences中, 重启后仍在
 */
public class UserManager {
    private static final String SP_NAME = "user_config";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGIN = "login";

    private static UserManager instance;

    private final SharedPreferences preferences;
    private String token;
    private LoggedInUser user;
    private boolean login;

    private UserManager(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        token = preferences.getString(KEY_TOKEN, null);
        // With no saved user the string is null and Gson returns null, so user stays null until
        // updateUser.
        user = new Gson().fromJson(preferences.getString(KEY_USER, null), LoggedInUser.class);
        login = preferences.getBoolean(KEY_LOGIN, false);
    }

    /**
     * 从本地读取保存的用户, 应用启动时调用
     */
    public static void init(Context context) {
        instance = new UserManager(context);
    }

    public static UserManager get() {
        if (instance == null) init(QApplication.getAppContext());
        return instance;
    }

    public boolean isLogin() {
        return login && token != null;
    }

    /**
     * 账号资料完整后调用(validateAccount通过), 之前保存的token即登录凭证
     */
    public void login(String token) {
        saveToken(token);
        login = true;
        preferences.edit().putBoolean(KEY_LOGIN, true).apply();
        EventBus.getDefault().post(new LoginEvent());
    }

    public void logout() {
        token = null;
        user = null;
        login = false;
        // Clears every key in user_config. The server config lives in a separate file and
        // survives.
        preferences.edit().clear().apply();
        EventBus.getDefault().post(new LogoutEvent());
    }

    public void saveToken(String token) {
        this.token = token;
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        return token;
    }

    public LoggedInUser getUser() {
        return user;
    }

    public void updateUser(LoggedInUser user) {
        if (user == null) return;
        // Only a known non-VIP user turning VIP counts. With no previous user, for example just
        // after logout, a VIP reply posts no event.
        boolean becameVip = this.user != null && !this.user.isVip() && user.isVip();
        this.user = user;
        preferences.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        if (becameVip) EventBus.getDefault().post(new BuyVipSuccessEvent());
    }

    /**
     * 重新获取用户信息(如H5页面充值/开通VIP后)
     */
    public void invalidateUser() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        RetrofitUtil.service().getMyUserDetail(pair.first, pair.second)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    StringRespond respond = StringRespond.parse(json, (Context) null);
                    // A null data field parses to null, which updateUser ignores.
                    if (respond.isOK()) updateUser(new Gson().fromJson(respond.data, LoggedInUser.class));
                }, NetExceptionHandler.get());
    }

    public boolean isSelf(String userId) {
        // False when no user is stored or userId is null.
        return user != null && userId != null && userId.equals(user.userId);
    }

    /**
     * 非VIP时打开开通VIP的页面并返回false
     */
    public boolean isVipWithDialog(Context context) {
        // With no stored user this counts as non-VIP and opens the purchase page.
        if (user != null && user.isVip()) return true;
        PageGuider.buyVipCard(context);
        return false;
    }

    public void doWithVip(Context context, Block block) {
        // block runs at once and only for a VIP; it is not kept to run later.
        if (isVipWithDialog(context)) block.execute();
    }
}
