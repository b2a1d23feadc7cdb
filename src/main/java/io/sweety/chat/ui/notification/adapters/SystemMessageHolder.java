/*
 * Shows a system notification row, with a fixed system avatar loaded from resources through Glide
 * and the notification's content string as the message.
 */
package io.sweety.chat.ui.notification.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.sweety.chat.R;
import io.sweety.chat.ui.notification.beans.CompoundNotification;

public class SystemMessageHolder extends CompoundNotificationHolder {

    public static SystemMessageHolder create(Object host, ViewGroup parent) {
        return new SystemMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false), host);
    }

    public SystemMessageHolder(View itemView, Object host) {
        super(itemView, host);
    }

    @Override
    public void setData(CompoundNotification data) {
        // The view is looked up and the same resource is loaded again on every bind, for every
        // row.
        ImageView ivSystemAvatar = findViewById(R.id.ivSystemAvatar);
        Glide.with(itemView.getContext()).load(R.mipmap.ic_system_msg_avatar).into(ivSystemAvatar);
        // Content is shown as-is here, not parsed as JSON the way the comment and praise holders
        // parse it.
        text(R.id.tvMessage, data.content);
    }
}
