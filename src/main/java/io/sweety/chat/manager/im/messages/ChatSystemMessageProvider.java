package io.sweety.chat.manager.im.messages;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = ChatSystemMessage.class, showPortrait = false, centerInHorizontal = true)
public class ChatSystemMessageProvider extends IContainerItemProvider.MessageProvider<ChatSystemMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(12);
        return textView;
    }

    @Override
    public void bindView(View v, int position, ChatSystemMessage content, UIMessage message) {
        ((TextView) v).setText(content.content);
    }

    @Override
    public Spannable getContentSummary(ChatSystemMessage data) {
        return new SpannableString(data.content);
    }
}
