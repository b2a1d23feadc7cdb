/*
 * Binds a friend-circle like notification into a list row. The row shows the sender's avatar and
 * nickname, then the elapsed time followed by a like icon drawn inline. The content JSON is parsed
 * as a Feed, and if that yields nothing the content line is cleared. The notification and the
 * parsed Feed are stored in fields, which the click listeners set up once in onCreate read at
 * click time.
 */
package io.sweety.chat.ui.notification.adapters;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.sweety.chat.R;
import io.sweety.chat.kotlin.support.FunctionsKt;
import io.sweety.chat.manager.PageGuider;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.tools.text.span.VerticalAlignImageSpan;
import io.sweety.chat.ui.home.home2.beans.Feed;
import io.sweety.chat.ui.notification.beans.CompoundNotification;

public class PraiseHolder extends CompoundNotificationHolder {
    public static PraiseHolder create(Object host, ViewGroup parent) {
        return new PraiseHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_circle_notification, parent, false), host);
    }

    private CompoundNotification notification;
    private Feed circleItem;

    public PraiseHolder(View itemView, Object host) {
        super(itemView, host);
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.ivAvatar).setOnClickListener(v -> FastClickDetector.detect(() -> {
            // The null check covers avatar clicks before any data is bound; otherwise the sender's
            // profile opens by fromUserId.
            if (notification == null) return;
            PageGuider.userDetails(v.getContext(), notification.fromUserId);
        }));
        itemView.setOnClickListener(v -> FastClickDetector.detect(() -> {
            if (circleItem == null) return;
            switch (notification.type) {
                case CompoundNotification.TYPE_FRIEND_CIRCLE:
                    break;
                case CompoundNotification.TYPE_PHOTO_ALBUM:
                    break;
                case CompoundNotification.TYPE_JOURNEY:
                    break;
            }
        }));
    }

    @Override
    public void setData(CompoundNotification data) {
        image(R.id.ivAvatar, QImageLoader.getAvatarUrl(data.fromUserAvatar));
        text(R.id.tvName, data.fromUserNickname);

        notification = data;
        circleItem = notification.getContent(Feed.class);
        // Clearing the content stops a recycled row from showing the previous item's text.
        if (circleItem == null) {
            text(R.id.tvContent, "");
            return;
        }

        // The format ends in two spaces. The last one is the slot the icon span covers, and the
        // one before it separates the icon from the colon.
        SpannableString span = new SpannableString(String.format("%s 点赞了:  ", FunctionsKt.elapsedTime(notification.createTime)));
        VerticalAlignImageSpan imageSpan = new VerticalAlignImageSpan(itemView.getContext(), R.mipmap.ic_feed_like_checked);
        // The span covers [length-1, length). For a 12-character string, only index 11, the
        // trailing space, is drawn as the icon.
        span.setSpan(imageSpan, span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text(R.id.tvContent, span);
    }
}
