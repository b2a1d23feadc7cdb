/*
 * Reads the user's privacy switches from the server and writes them back. A successful write
 * triggers a fresh read, so the view always learns the stored state through `onGetPrivacyInfo`,
 * never by assuming its own request was applied.
 */
package io.sweety.chat.ui.app.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import io.sweety.chat.network.StringRespond;
import io.sweety.chat.ui.app.beans.Privacy;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;

public class PrivacySettingPresenter extends BasePresenter<AppContract.PrivacySettingView> {

    public void getPrivacySetting() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getPrivacySetting(pair.first, pair.second), respond -> {
            getView().hideInvisibleLoading();

            StringRespond res = StringRespond.parse(respond, getView());
            if (res.isOK()) {
                // The response data is mapped onto Privacy's `hideOnline` and `hideFootprint`
                // fields by their names.
                Privacy privacy = new Gson().fromJson(res.data, Privacy.class);
                getView().onGetPrivacyInfo(privacy);
            } else
                res.showMessage();
        });
    }

    /**
     * The values are sent as given; Privacy reads 1 as on, so 0 and 1 are the values it
     * understands.
     */
    public void settingPrivacy(int hideOnline, int hideFootprint) {
        JSONReqParams params = JSONReqParams.construct().put("hideOnline", hideOnline).put("hideFootprint", hideFootprint);

        addTask(RetrofitUtil.service().privacySetting(params.getEncryptedJSONString(), params.getMap()), respond -> {
            StringRespond res = StringRespond.parse(respond, getView());
            if (res.isOK()) {
                // Re-reading after success makes the view show the server's values, for example
                // when the server stored something other than what was sent.
                getPrivacySetting();
            } else
                res.showMessage();
        });
    }

}
