/*
 * Loads and clears notifications for the notification view through the app's Retrofit service.
 * Each request builds JSONReqParams and sends its encrypted JSON string together with the
 * parameter map. The reply is handled in a callback registered with addTask. Successful replies go
 * to the view's onGetNotifications or onClearNotifications, and failed ones go to
 * respond.showMessage.
 */
package io.sweety.chat.ui.notification.component;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.sweety.chat.network.StringRespond;
import io.sweety.chat.ui.notification.beans.CompoundNotification;
import io.sweety.chat.widgets.PageHelper;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ArrayUtils;

public class CompoundNotificationPresenter extends BasePresenter<NotificationContract.CompoundNotificationView> {

    public void getNotifications(Integer[] types, int page) {
        String typeStr = ArrayUtils.toString(types, ",", Object::toString);
        // A lone TYPE_ALL drops the type filter by sending null in place of the joined list.
        if (types.length == 1 && types[0] == CompoundNotification.TYPE_ALL) typeStr = null;
        JSONReqParams params = JSONReqParams.construct()
                .put("type", typeStr)
                .put("current", page)
                .put("size", PageHelper.PAGE_SIZE);

        addTask(RetrofitUtil.service().getUserNotifys(params.getEncryptedJSONString(), params.getMap()), data -> {
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) {
                List<CompoundNotification> notifications = new Gson().fromJson(respond.data,
                        new TypeToken<List<CompoundNotification>>() {
                        }.getType());
                // Gson returns null for empty data, so avoidNull is applied before the view gets
                // the list.
                getView().onGetNotifications(avoidNull(notifications));
            } else {
                respond.showMessage();
            }
        });
    }

    public void clearNotifications(Integer[] types) {
        JSONReqParams params = JSONReqParams.construct()
                .put("type", ArrayUtils.toString(types, ",", Object::toString));
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().clearNotify(params.getEncryptedJSONString(), params.getMap()), data -> {
            // Loading is hidden before parsing, so it goes away on success and failure alike.
            getView().hideInvisibleLoading();

            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) {
                getView().onClearNotifications();
            } else {
                respond.showMessage();
            }
        });
    }
}
