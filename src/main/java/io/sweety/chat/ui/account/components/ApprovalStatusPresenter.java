/*
 * Fetches data for the approval status screen: the current user's detail and the remark explaining
 * a failed audit. Both methods send a request with no fields through addTask and parse the reply
 * with StringRespond against the view. They then either hand the result to the caller's callback
 * or show the server message. Neither method shows a loading indicator.
 */
package io.sweety.chat.ui.account.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback1;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

public class ApprovalStatusPresenter extends BasePresenter<AccountContract.ApprovalStatusView> {

    public void getUserInfo(final Callback1<LoggedInUser> callback) {
        // NoneParam supplies the string and map pair that other requests build from JSONReqParams;
        // no fields are added here.
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), value -> {
            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                LoggedInUser user = new Gson().fromJson(respond.data, LoggedInUser.class);
                // Gson returns null for null or empty data, in which case the callback is skipped
                // and nothing is shown.
                if (user != null) {
                    callback.callback(user);
                }
            } else {
                respond.showMessage();
            }
        });
    }

    public void getMyAuditFailRemark(final Callback1<String> callback) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();

        addTask(RetrofitUtil.service().getMyAuditFailRemak(pair.first, pair.second), value -> {
            final StringRespond respond = StringRespond.parse(value, getView());

            if (respond.isOK()) {
                callback.callback(respond.data);
            } else {
                respond.showMessage();
            }
        });
    }
}
