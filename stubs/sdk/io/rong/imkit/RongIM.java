// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM: kit set-up, the registered listeners, providers and message templates, sending, and opening the conversation screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private static final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private static boolean initialized;
    private static RongIMClient.OnReceiveMessageWrapperListener receiveListener;
    private static RongIMClient.ConnectionStatusListener statusListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationClickListener conversationClickListener;
    private static LocationProvider locationProvider;

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Only the first call takes effect. The kit hears every received message and status change and
     * passes them on to the app's listeners and to its event bus.
     */
    public static void init(Context context, String appKey) {
        if (initialized) return;
        initialized = true;
        registerMessageType(TextMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(FileMessage.class);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                boolean handled = receiveListener != null && receiveListener.onReceived(message, left, hasPackage, offline);
                EventBus.getDefault().post(message);
                EventBus.getDefault().post(new Event.OnReceiveMessageEvent());
                return handled;
            }
        });
        RongIMClient.setConnectionStatusListener(status -> {
            if (statusListener != null) statusListener.onChanged(status);
            EventBus.getDefault().post(status);
        });
        // The app key goes only to the extension manager, and the context is unused. The real kit
        // also initialises the IM client with them, so this stub sets up no server connection.
        RongExtensionManager.init(appKey);
    }

    /**
     * This has no effect in this stub. The real kit shows a new-message indicator on the
     * conversation screen.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    /**
     * The stand-in shows no group names, so the provider is not asked.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        Message message = RongIMClient.getInstance().sendMessage(type, targetId, content, pushContent, pushData, callback);
        if (message != null) EventBus.getDefault().post(message);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title, null);
    }

    /**
     * Opens rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.., which the app's
     * conversation activity declares.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (bundle != null) intent.putExtras(bundle);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From the cache, else from the user info provider (which may answer later through
     * refreshUserInfoCache).
     */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) userInfoCache.put(userId, info);
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        EventBus.getDefault().post(userInfo);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = templates.get(content.getClass());
        if (provider != null) return provider.getContentSummary(content);
        String summary;
        if (content instanceof TextMessage) {
            summary = ((TextMessage) content).getContent();
        } else if (content instanceof LocationMessage) {
            summary = "[位置]";
        } else if (content instanceof ImageMessage) {
            summary = "[图片]";
        } else if (content instanceof FileMessage) {
            summary = "[文件]";
        } else {
            summary = "[" + content.getClass().getAnnotation(MessageTag.class).value() + "]";
        }
        return new SpannableString(summary);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);
        }
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }
}
