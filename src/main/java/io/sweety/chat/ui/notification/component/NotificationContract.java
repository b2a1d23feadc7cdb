/*
 * Callbacks that the notification presenter invokes on its view after a successful load or clear.
 */
package io.sweety.chat.ui.notification.component;

import io.sweety.chat.ui.notification.beans.CompoundNotification;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class NotificationContract {
    public interface CompoundNotificationView extends BaseView {

        void onGetNotifications(List<CompoundNotification> notifications);

        void onClearNotifications();
    }
}
