package io.sweety.chat.manager.notification;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import io.sweety.chat.widgets.QAlertDialog;
import kotlin.Unit;

public class QNotificationManager {

    /**
     * 通知被关闭时提示用户去设置中开启
     */
    public static void checkPermission(Context context) {
        if (context == null || NotificationManagerCompat.from(context).areNotificationsEnabled()) return;
        new QAlertDialog.Builder(context)
                .setContent("通知已关闭, 将无法及时收到新消息提醒, 是否去开启?")
                .setPositiveButton("去开启", dialog -> {
                    dialog.dismiss();
                    context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
                    return Unit.INSTANCE;
                })
                .show();
    }
}
