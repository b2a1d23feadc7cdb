/*
 * Single shared listener for IM connection changes. Every status is logged, but only
 * KICKED_OFFLINE_BY_OTHER_CLIENT acts. In that case it clears the session, closes the activity
 * stack and opens the sign-in screen, in that order.
 */
package io.sweety.chat.manager.im;

import android.content.Context;
import android.content.Intent;

import io.rong.imlib.RongIMClient;
import io.sweety.chat.QApplication;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.ui.account.TelecomLoginActivity;

import org.torletor.core.base.utils.ActivityStackManager;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;

/**
 * Signs the user out when the account connects from another device, closes the open screens and
 * opens the sign-in screen.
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
            // Logout runs first, so the stored token and user are gone before the sign-in screen
            // starts.
            UserManager.get().logout();
            ActivityStackManager.closeAllActivities();
            Context context = QApplication.getAppContext();
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start a screen from it.
            context.startActivity(new Intent(context, TelecomLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
