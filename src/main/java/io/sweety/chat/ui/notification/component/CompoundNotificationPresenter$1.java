package io.sweety.chat.ui.notification.component;

import com.google.gson.reflect.TypeToken;

import io.sweety.chat.ui.notification.beans.CompoundNotification;

import java.util.List;

/**
 * Captures List<CompoundNotification> as a runtime Type so Gson can build the generic list.
 */
class CompoundNotificationPresenter$1 extends TypeToken<List<CompoundNotification>> {
   final CompoundNotificationPresenter presenter;

   CompoundNotificationPresenter$1(CompoundNotificationPresenter presenter) {
      this.presenter = presenter;
   }
}
