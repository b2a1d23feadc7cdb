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

import org.torletor.core.tools.DimensionHelper;

@ProviderTag(messageContent = RedEnvelopeMessage.class)
public class RedEnvelopeMessageProvider extends IContainerItemProvider.MessageProvider<RedEnvelopeMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView textView = new TextView(context);
        int padding = DimensionHelper.dip2px(12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0xFFFA9D3B);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    @Override
    public void bindView(View v, int position, RedEnvelopeMessage content, UIMessage message) {
        ((TextView) v).setText(content.bundle.greeting + "\n红包");
    }

    @Override
    public Spannable getContentSummary(RedEnvelopeMessage data) {
        return new SpannableString("[红包]");
    }
}
