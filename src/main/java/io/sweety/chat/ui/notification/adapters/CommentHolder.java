/*
 * Binds a friend-circle comment notification into a list row. The row shows the sender's avatar
 * and nickname, plus one line joining the elapsed time with the comment text parsed from the
 * notification's JSON content. setData stores the notification and the parsed Comment in fields.
 * The click listeners are registered once in onCreate and read those fields at click time, so a
 * click acts on whichever notification was bound last. Both listeners run through
 * FastClickDetector.
 */
package io.sweety.chat.ui.notification.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.sweety.chat.R;
import io.sweety.chat.kotlin.support.FunctionsKt;
import io.sweety.chat.manager.PageGuider;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.ui.home.home2.beans.Comment;
import io.sweety.chat.ui.notification.beans.CompoundNotification;

public class CommentHolder extends CompoundNotificationHolder {

    public static CommentHolder create(Object host, ViewGroup parent) {
        return new CommentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_circle_notification, parent, false), host);
    }

    private CompoundNotification notification;
    private Comment comment;

    public CommentHolder(View itemView, Object host) {
        super(itemView, host);
    }

    @Override
    protected void onCreate() {
        // Avatar clicks open the sender's profile by fromUserId; the null check covers clicks that
        // arrive before the first setData.
        findViewById(R.id.ivAvatar).setOnClickListener(v -> FastClickDetector.detect(() -> {
            if (notification == null) return;
            PageGuider.userDetails(v.getContext(), notification.fromUserId);
        }));
        itemView.setOnClickListener(v -> FastClickDetector.detect(() -> {
            if (comment == null) return;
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
        // Avatar and name are set before the content check, so they update even when the content
        // fails to parse.
        image(R.id.ivAvatar, QImageLoader.getAvatarUrl(data.fromUserAvatar));
        text(R.id.tvName, data.fromUserNickname);

        notification = data;
        comment = notification.getContent(Comment.class);
        // With no parsable Comment, tvContent is cleared, so a recycled row shows no earlier text.
        if (comment == null) {
            text(R.id.tvContent, "");
            return;
        }
        // The result reads "<elapsed> 评论了: <text>", with the elapsed string built from createTime.
        text(R.id.tvContent, String.format("%s 评论了: %s", FunctionsKt.elapsedTime(notification.createTime), comment.content));
    }
}
