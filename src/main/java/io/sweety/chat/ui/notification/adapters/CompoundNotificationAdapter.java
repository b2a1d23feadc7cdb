/*
 * Feeds a list of CompoundNotification objects to a RecyclerView and picks a holder subclass for
 * each row from a packed view type. Each notification's getItemViewType packs its type and action
 * into one int, and onCreateViewHolder matches that int against the three constants below. Every
 * other pair gets a plain holder on an unsupported-item layout. The list is held by reference, so
 * whoever changes it must notify the adapter.
 */
package io.sweety.chat.ui.notification.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.ui.notification.beans.CompoundNotification;

import java.util.List;

public class CompoundNotificationAdapter extends RecyclerView.Adapter<CompoundNotificationHolder> {

    /**
     * Uses the same packing as CompoundNotification.getItemViewType. Friend circle (1) with
     * comment (2) gives 1<<4|2 = 18, praise gives 17, and a system notification gives 0.
     */
    private static final int ITEM_SYSTEM_MESSAGE = CompoundNotification.TYPE_SYSTEM << 4 | CompoundNotification.ACTION_SYSTEM_NOTIFICATION;
    private static final int ITEM_CIRCLE_PRAISE = CompoundNotification.TYPE_FRIEND_CIRCLE << 4 | CompoundNotification.ACTION_PRAISE;
    private static final int ITEM_CIRCLE_COMMENT = CompoundNotification.TYPE_FRIEND_CIRCLE << 4 | CompoundNotification.ACTION_COMMENT;

    private final List<CompoundNotification> notifications;

    private final Object host;

    public CompoundNotificationAdapter(Object host, List<CompoundNotification> notifications) {
        this.host = host;
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public CompoundNotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_SYSTEM_MESSAGE:
                return SystemMessageHolder.create(host, parent);
            case ITEM_CIRCLE_PRAISE:
                return PraiseHolder.create(host, parent);
            case ITEM_CIRCLE_COMMENT:
                return CommentHolder.create(host, parent);
        }
        // The fallback holder shows the layout only, since the base setData does nothing.
        return new CompoundNotificationHolder(inflater.inflate(R.layout.item_compound_notification_unspported, parent, false), host);
    }

    @Override
    public void onBindViewHolder(@NonNull CompoundNotificationHolder holder, int position) {
        // Exceptions from setData are printed and swallowed, so one bad item does not stop the
        // list from binding. That row keeps whatever setData had set before it threw.
        try {
            holder.setData(notifications.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return notifications.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
