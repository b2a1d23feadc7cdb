// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment: a plain screen built in code that lists the conversation's stored messages above the input bar, and hands pickers' results on to the input bar's plugins.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ScrollView scrollView;
    private LinearLayout messageList;
    private RongExtension extension;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = requireActivity().getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context, this, conversationType, targetId);
        root.addView(extension);
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        extension.onDestroy();
        super.onDestroyView();
    }

    public void onEventMainThread(Message message) {
        if (isResumed() && message.getConversationType() == conversationType && targetId.equals(message.getTargetId())) {
            refresh();
        }
    }

    private void refresh() {
        RongIMClient client = RongIMClient.getInstance();
        if (client.clearMessagesUnreadStatus(conversationType, targetId)) {
            EventBus.getDefault().post(new Event.ConversationUnreadEvent());
        }
        messageList.removeAllViews();
        List<Message> messages = client.getHistoryMessages(conversationType, targetId);
        // Every stored message is drawn again on each refresh, with no paging or row reuse, unlike
        // the kit's scrolling message list.
        for (int i = 0; i < messages.size(); i++) messageList.addView(row(messages.get(i), i));
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View row(Message message, int position) {
        Context context = requireContext();
        RongIM kit = RongIM.getInstance();
        RongIM.ConversationClickListener listener = kit.getConversationClickListener();
        IContainerItemProvider.MessageProvider provider = kit.getMessageTemplate(message.getContent().getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        boolean mine = message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());

        LinearLayout row = new LinearLayout(context);
        row.setGravity(tag != null && tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
        if (tag == null || tag.showPortrait()) {
            UserInfo found = kit.getUserInfo(message.getSenderUserId());
            UserInfo user = found != null ? found : new UserInfo(message.getSenderUserId(), null, null);
            // The sender's name, or else the sender's id, is shown as text where the kit shows the
            // portrait image.
            TextView portrait = new TextView(context);
            portrait.setText(user.getName() != null ? user.getName() : user.getUserId());
            portrait.setPadding(0, 0, 16, 0);
            if (listener != null) {
                portrait.setOnClickListener(v -> listener.onUserPortraitClick(context, conversationType, user, targetId));
                portrait.setOnLongClickListener(v -> listener.onUserPortraitLongClick(context, conversationType, user, targetId));
            }
            row.addView(portrait);
        }
        View content;
        if (provider != null) {
            content = provider.newView(context, row);
            provider.bindView(content, position, message.getContent(), UIMessage.obtain(message));
        } else {
            TextView text = new TextView(context);
            text.setText(kit.getContentSummary(message.getContent()));
            content = text;
        }
        if (listener != null) {
            content.setOnClickListener(v -> {
                if (listener.onMessageClick(context, v, message) || !(message.getContent() instanceof TextMessage)) return;
                Matcher link = Patterns.WEB_URL.matcher(((TextMessage) message.getContent()).getContent());
                if (link.find()) listener.onMessageLinkClick(context, link.group(), message);
            });
            content.setOnLongClickListener(v -> listener.onMessageLongClick(context, v, message));
        }
        row.addView(content);
        return row;
    }
}
