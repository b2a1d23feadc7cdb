/*
 * Base row holder that keeps the host object and calls the onCreate hook from its constructor;
 * both hooks default to doing nothing.
 */
package io.sweety.chat.ui.notification.adapters;

import android.view.View;

import io.sweety.chat.ui.notification.beans.CompoundNotification;

import org.torletor.core.adapter.ViewHolder;

public class CompoundNotificationHolder extends ViewHolder {

    protected final Object host;

    public CompoundNotificationHolder(View itemView, Object host) {
        super(itemView);
        this.host = host;
        // This runs before a subclass constructor body, so overrides must not rely on fields that
        // body assigns.
        onCreate();
    }

    protected void onCreate() {

    }

    public void setData(CompoundNotification notification) {

    }
}
