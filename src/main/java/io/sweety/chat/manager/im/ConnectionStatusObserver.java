package io.sweety.chat.manager.im;

import io.rong.imlib.RongIMClient;
import io.sweety.chat.manager.UserManager;

import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;

/**
 * Signs the user out when the account connects from another device.
 */
public final class ConnectionStatusObserver implements RongIMClient.ConnectionStatusListener {

    private static final ConnectionStatusObserver instance = new ConnectionStatusObserver();

    public static ConnectionStatusObserver get() {
        return instance;
    }

    private ConnectionStatusObserver() {}

    @Override
    public void onChanged(ConnectionStatus status) {
        LogHelper.e("ConnectionStatus", String.valueOf(status));
        if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            ToastHelper.show("账号已在其他设备登录");
            UserManager.get().logout();
        }
    }
}
