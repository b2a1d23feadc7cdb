/*
 * Presenter for the profile editor. Each public update method names one profile field and hands
 * its new value to update. update posts a single-field request while a loading indicator shows and
 * runs the callback only on an OK reply. getUserConfig fetches the field options as a UserConfig
 * behind the invisible loading state, and getMyInfo reloads the signed-in user into UserManager
 * and passes it on. Failed replies never reach the callbacks; the server's message is shown
 * instead.
 */
package io.sweety.chat.ui.user.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.tools.interfaces.Callback1;
import io.sweety.chat.ui.home.home4.beans.UserConfig;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ArrayUtils;

public class EditUserProfilePresenter extends BasePresenter<UserContract.EditUserProfileView> {

    /**
     * Each value is put under the key named here as a string, e.g. updateHeight("175") puts height
     * with "175".
     */
    public void updateAvatar(String avatar, Callback callback) {
        update("avatar", avatar, callback);
    }

    public void updateNickname(String nickname, Callback callback) {
        update("nickname", nickname, callback);
    }

    public void updateBirthday(String birthday, Callback callback) {
        update("birthday", birthday, callback);
    }

    public void updateHeight(String height, Callback callback) {
        update("height", height, callback);
    }

    public void updateWeight(String weight, Callback callback) {
        update("weight", weight, callback);
    }

    public void updateJob(String job, Callback callback) {
        update("job", job, callback);
    }

    public void updateSignature(String signature, Callback callback) {
        update("signature", signature, callback);
    }

    public void updateStature(String stature, Callback callback) {
        update("stature", stature, callback);
    }

    public void updateEmotion(String emotion, Callback callback) {
        update("emotion", emotion, callback);
    }

    public void updateChild(String child, Callback callback) {
        update("child", child, callback);
    }

    public void updateEducation(String education, Callback callback) {
        update("education", education, callback);
    }

    public void updateIncome(String income, Callback callback) {
        update("income", income, callback);
    }

    public void updateSmoking(String smoking, Callback callback) {
        update("smoking", smoking, callback);
    }

    /**
     * The key sent is "drink", although the method is named updateDrinking.
     */
    public void updateDrinking(String drink, Callback callback) {
        update("drink", drink, callback);
    }

    /**
     * The tags are sent joined with ',', e.g. ["a","b"] becomes "a,b".
     */
    public void updateTags(List<String> tags, Callback callback) {
        update("tags", ArrayUtils.toString(tags, ",", value -> value), callback);
    }

    /**
     * One request per call, so changing two fields means two round trips, each with its own
     * loading indicator and callback.
     */
    private void update(String key, String value, final Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put(key, value);

        getView().showLoading();
        // The same parameters go both as the encrypted JSON string and as a plain map, like the
        // other service calls in these presenters.
        addTask(service().updateUserInfo(params.getEncryptedJSONString(), params.getMap()), result -> {
            // Hidden before parsing, so the indicator also clears when the reply is an error.
            getView().hideLoading();

            final StringRespond respond = StringRespond.parse(result, getView());

            if (respond.isOK()) {
                callback.callback();
            } else {
                respond.showMessage();
            }
        });
    }

    public void getUserConfig(final Callback1<UserConfig> callback) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        getView().showInvisibleLoading();
        addTask(service().getUserFieldConfig(pair.first, pair.second), value -> {
            getView().hideInvisibleLoading();

            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                // Gson maps the reply's data straight to UserConfig, and the callback receives it
                // only on an OK reply.
                callback.callback(new Gson().fromJson(respond.data, UserConfig.class));
            } else {
                respond.showMessage();
            }
        });
    }

    /**
     * The user is stored in UserManager before the callback runs.
     */
    public void getMyInfo(final Callback1<LoggedInUser> callback) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        addTask(service().getMyUserDetail(pair.first, pair.second), value -> {
            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                // Parsed once and used twice, so UserManager and the callback receive the same
                // object.
                LoggedInUser user = new Gson().fromJson(respond.data, LoggedInUser.class);
                UserManager.get().updateUser(user);
                callback.callback(user);
            } else {
                respond.showMessage();
            }
        });
    }
}
