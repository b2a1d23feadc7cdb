/*
 * RecyclerView adapter that renders Rong IM conversations and sends user actions out through three
 * optional callbacks. It owns a mutable conversation list, which SessionUtils replaces in place
 * through getConversations. onCreateViewHolder attaches the click and long-click listeners once
 * per holder, and they look up the row by adapter position when the event fires. A long press
 * opens a bottom menu: the first item toggles pinning through setTopCallback, and the second
 * removes the row locally and then calls deleteCallback. Each bind derives its display fields from
 * a fresh UIConversation.
 */
package io.sweety.chat.ui.home.home4.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.sweety.chat.R;
import io.sweety.chat.kotlin.support.FunctionsKt;
import io.sweety.chat.tools.QImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;
import org.torletor.core.widgets.bottomdialog.MenuBean;

/**
 * 会话列表. 点击打开会话, 长按弹出置顶/删除菜单.
 */
public class SessionAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Final and handed out by reference: outside code changes it directly and has to notify the
     * adapter itself, as SessionUtils does.
     */
    private final List<Conversation> conversations = new ArrayList<>();

    /**
     * Each callback may be null; a click or pin then does nothing, and delete still removes the
     * row.
     */
    public ConversationClickCallback conversationClickCallback;
    public SetTopCallback setTopCallback;
    public DeleteCallback deleteCallback;

    public List<Conversation> getConversations() {
        return conversations;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session, parent, false));
        // The position is read at click time, not when the holder is created, so a recycled holder
        // maps to its current row.
        holder.itemView.setOnClickListener(v -> {
            if (conversationClickCallback != null)
                conversationClickCallback.onClick(conversations.get(holder.getAdapterPosition()));
        });
        // Returning true consumes the long press.
        holder.itemView.setOnLongClickListener(v -> {
            showMenu(v, holder.getAdapterPosition());
            return true;
        });
        return holder;
    }

    private void showMenu(View view, int position) {
        // The conversation is captured when the menu opens; the delete branch looks it up again
        // with indexOf because the list may change while the dialog is open.
        Conversation conversation = conversations.get(position);
        // Index 0 reads unpin when the conversation is already pinned and pin otherwise; index 1
        // is delete.
        new BottomMenuDialog.Builder<CharSequence>(view.getContext())
                .setDataList(Arrays.asList(conversation.isTop() ? "取消置顶" : "置顶", "删除"), MenuBean::new)
                .setOnItemClickListener((item, index) -> {
                    if (index == 0) {
                        if (setTopCallback != null) setTopCallback.onSetTop(conversation);
                    } else {
                        // 先移除本行, 删除结果不影响列表
                        int i = conversations.indexOf(conversation);
                        // indexOf gives -1 when no equal element is left, for example after the
                        // list was replaced; then only the delete callback runs.
                        if (i >= 0) {
                            conversations.remove(i);
                            notifyItemRemoved(i);
                        }
                        if (deleteCallback != null) deleteCallback.onDelete(conversation);
                    }
                })
                .show();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // obtain runs on every bind to derive the title, content, icon, time, unread count and
        // pinned state from the Conversation.
        UIConversation ui = UIConversation.obtain(holder.itemView.getContext(), conversations.get(position), false);
        // A missing icon loads null; otherwise the icon Uri string is turned into an avatar URL by
        // QImageLoader.
        holder.image(R.id.ivAvatar, ui.getIconUrl() == null ? null : QImageLoader.getAvatarUrl(ui.getIconUrl().toString()));
        holder.text(R.id.tvName, ui.getUIConversationTitle());
        holder.text(R.id.tvContent, ui.getConversationContent());
        // The millisecond time is first formatted as a date string, and that string is what
        // elapsedTime turns into the shown label.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ui.getUIConversationTime()));
        holder.text(R.id.tvTime, FunctionsKt.elapsedTime(time));
        int unread = ui.getUnReadMessageCount();
        holder.text(R.id.tvUnread, String.valueOf(unread));
        // The badge is hidden when the unread count is zero, though its text is still set.
        holder.setVisibility(R.id.tvUnread, unread > 0 ? View.VISIBLE : View.GONE);
        // Pinned rows are light grey and all others white; both cases are set so a recycled view
        // never keeps the wrong colour.
        holder.itemView.setBackgroundColor(ui.isTop() ? 0xFFF5F5F5 : 0xFFFFFFFF);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public interface ConversationClickCallback {
        void onClick(Conversation conversation);
    }

    public interface SetTopCallback {
        void onSetTop(Conversation conversation);
    }

    public interface DeleteCallback {
        void onDelete(Conversation conversation);
    }
}
