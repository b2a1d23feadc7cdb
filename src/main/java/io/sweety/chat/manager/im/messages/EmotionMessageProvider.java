package io.sweety.chat.manager.im.messages;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.sweety.chat.tools.QImageLoader;

import org.torletor.core.tools.DimensionHelper;

@ProviderTag(messageContent = EmotionMessage.class)
public class EmotionMessageProvider extends IContainerItemProvider.MessageProvider<EmotionMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        ImageView imageView = new ImageView(context);
        int size = DimensionHelper.dip2px(100);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return imageView;
    }

    @Override
    public void bindView(View v, int position, EmotionMessage content, UIMessage message) {
        QImageLoader.loadThumbnail((ImageView) v, content.url);
    }

    @Override
    public Spannable getContentSummary(EmotionMessage data) {
        return new SpannableString("[图片表情]");
    }
}
