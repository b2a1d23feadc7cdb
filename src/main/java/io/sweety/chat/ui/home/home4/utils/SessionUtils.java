/*
 * Applies a new conversation list to a SessionAdapter through DiffUtil, so rows are inserted,
 * removed, moved and rebound instead of fully reset.
 */
package io.sweety.chat.ui.home.home4.utils;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import io.rong.imlib.model.Conversation;
import io.sweety.chat.ui.home.home4.adapter.SessionAdapter;

import java.util.ArrayList;
import java.util.List;

public class SessionUtils {

    /**
     * 将新的会话列表按差异更新到列表中; 同一会话(类型与 id 相同)的行重新绑定.
     */
    public static void calculateDiff(Context context, List<Conversation> conversations, SessionAdapter adapter) {
        if (adapter == null) return;
        // A copy of the current rows serves as the old side of the diff, because the adapter's own
        // list is refilled below.
        List<Conversation> oldList = new ArrayList<>(adapter.getConversations());
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return conversations.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                Conversation o = oldList.get(oldPosition), n = conversations.get(newPosition);
                return o.getConversationType() == n.getConversationType() && o.getTargetId().equals(n.getTargetId());
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Always false, so every matched row is rebound, for example to show a new last
                // message or unread count; moves still animate.
                return false;
            }
        });
        // The list is swapped before dispatch because the adapter reads the new contents when it
        // is notified.
        adapter.getConversations().clear();
        adapter.getConversations().addAll(conversations);
        result.dispatchUpdatesTo(adapter);
    }
}
