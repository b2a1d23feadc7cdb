/*
 * Runs user requests through one shared instance. Each method builds encrypted JSON params or a
 * NoneParam pair, queues the service call with addTask for the caller's context, and parses the
 * reply with StringRespond. An OK reply runs the callback; any other reply shows the server's
 * message. The two unlock calls also invalidate the cached user before calling back, and the two
 * data calls hand parsed objects to a Callback1.
 */
package io.sweety.chat.ui.user.tools;

import android.content.Context;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.im.base.BaseExecutor;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.tools.interfaces.Callback1;
import io.sweety.chat.ui.user.beans.ChatUnlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;

/**
 * 用户相关的请求, 不依附于某个页面的presenter
 */
public class UserExecutor extends BaseExecutor {

    private static UserExecutor instance;

    /**
     * Created on the first call and reused afterwards; nothing in this class clears it.
     */
    public static UserExecutor get() {
        if (instance == null) {
            instance = new UserExecutor();
        }
        return instance;
    }

    /**
     * Checks that the user exists; the callback runs only then.
     */
    public void getUserInfo(Context context, String userId, Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId);
        addTask(context, true, service().getUserDetail(params.getEncryptedJSONString(), params.getMap()),
                value -> handle(value, context, callback));
    }

    /**
     * @param isConsumeIntegral true 消耗钻石解锁, false 使用VIP特权
     */
    public void unlockWeChat(Context context, boolean isConsumeIntegral, String userId, Callback callback) {
        // isConsumeIntegral goes out as 1 or 0, e.g. paying with diamonds sends 1.
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId)
                .put("isConsumeIntegral", isConsumeIntegral ? 1 : 0);
        // Success goes through unlocked, so the cached user is invalidated before the caller hears
        // of it.
        addTask(context, true, service().unlockWeChat(params.getEncryptedJSONString(), params.getMap()),
                value -> handle(value, context, () -> unlocked(callback)));
    }

    /**
     * Same request shape as unlockWeChat, sent to the chat unlock endpoint, with the same cache
     * invalidation on success.
     */
    public void unlockChat(Context context, boolean isConsumeIntegral, String userId, Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId)
                .put("isConsumeIntegral", isConsumeIntegral ? 1 : 0);
        addTask(context, true, service().unlockChat(params.getEncryptedJSONString(), params.getMap()),
                value -> handle(value, context, () -> unlocked(callback)));
    }

    /**
     * Delivers today's used and allowed chat unlocks as a ChatUnlock; isTimeUseOut on it tells
     * whether any remain.
     */
    public void getTimesOfChatRemaining(Context context, Callback1<ChatUnlock> callback) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(context, true, service().getTodayChatCount(pair.first, pair.second), value -> {
            final StringRespond respond = StringRespond.parse(value, context);
            if (respond.isOK()) {
                callback.callback(new Gson().fromJson(respond.data, ChatUnlock.class));
            } else {
                respond.showMessage();
            }
        });
    }

    /**
     * 兴趣列表, data为字符串数组
     */
    public void getInterestList(Context context, Callback1<List<String>> callback) {
        addTask(context, true, service().getInterestList(), value -> {
            final StringRespond respond = StringRespond.parse(value, context);
            if (respond.isOK()) {
                List<String> list = new Gson().fromJson(respond.data, new TypeToken<List<String>>() {
                }.getType());
                // A null parse result becomes a new empty list, so the callback never receives
                // null.
                callback.callback(list == null ? new ArrayList<>() : list);
            } else {
                respond.showMessage();
            }
        });
    }

    /**
     * The reason is sent as given, and the callback runs only after an OK reply.
     */
    public void reportUser(Context context, String userId, String reason, Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId)
                .put("reason", reason);
        addTask(context, true, service().reportUser(params.getEncryptedJSONString(), params.getMap()),
                value -> handle(value, context, callback));
    }

    /**
     * Unlocking may change the balance, so the cached user is refreshed.
     */
    private void unlocked(Callback callback) {
        UserManager.get().invalidateUser();
        callback.callback();
    }

    /**
     * Shared reply handling for calls whose success carries no data: an OK reply runs the
     * callback, and anything else shows the server's message without running it.
     */
    private void handle(String value, Context context, Callback callback) {
        final StringRespond respond = StringRespond.parse(value, context);
        if (respond.isOK()) {
            callback.callback();
        } else {
            respond.showMessage();
        }
    }
}
