/*
 * Gson-mapped notification record shared by the adapter, its holders and the presenter. A
 * notification is classified by type, the area it comes from, and by action, what happened;
 * getItemViewType packs both into one int for the adapter. status drives the processed and legacy
 * checks. content holds either plain text or JSON, which getContent(Class) parses once and caches
 * in contentObj.
 */
package io.sweety.chat.ui.notification.beans;

import com.google.gson.Gson;

import org.torletor.core.tools.LogHelper;

public class CompoundNotification {
    public static final int ACTION_SYSTEM_NOTIFICATION = 0;//系统
    public static final int ACTION_PRAISE = 1;//点赞
    public static final int ACTION_COMMENT = 2;//评论
    public static final int ACTION_SUBSCRIBE = 3;/*订阅*/
    public static final int ACTION_FRIEND_APPLY = 4;/*好友申请*/
    public static final int ACTION_PARTY_INVITE = 5;/*邀请/拒绝*/
    public static final int ACTION_CLUB_USER_APPLY = 6;/*管理员同意/拒绝申请*/
    public static final int ACTION_CLUB_INVITED_BY_ADMIN = 7;/*管理员邀请/拒绝邀请*/
    public static final int ACTION_CLUB_KICKED_CAUSE_TASK = 8;/*社团踢出通知*/
    public static final int ACTION_CLUB_KICKED_OUT = 9;/*社团踢出通知*/

    public static final int TYPE_ALL = -1;
    public static final int TYPE_SYSTEM = 0;
    public static final int TYPE_FRIEND_CIRCLE = 1;
    public static final int TYPE_PHOTO_ALBUM = 2;
    public static final int TYPE_JOURNEY = 3;
    public static final int TYPE_FRIEND_REQUEST = 4;
    public static final int TYPE_CLUB = 5;
    public static final int TYPE_SPY_GAME = 6;

    public String id;
    public String userId;
    public int type;
    public int action;
    public int status;
    public String processTips;
    public String processUserId;
    public String processUserNickname;
    public String processAvatar;
    public String content;
    public String fromUserId;
    public String fromUserAvatar;
    public String fromUserNickname;
    public String createTime;

    /**
     * This holds the parsed form of content, filled on the first successful getContent(Class)
     * call.
     */
    private Object contentObj;

    public boolean isProcessed() {
        // Status 1 and 2 both count as processed, while setProcessed only ever writes 1.
        return status == 1 || status == 2;
    }

    public void setProcessed(String processTips) {
        status = 1;
        this.processTips = processTips;
    }

    public int getItemViewType() {
        // Action sits in the low four bits, so it must stay below 16 for each pair to stay
        // distinct. For example, TYPE_CLUB (5) with action 9 gives 80|9 = 89.
        return type << 4 | action;
    }

    public boolean isLegacyData() {
        return status == 3;
    }

    public static String getTitle(int[] types) {
        // Only a single-type filter gets a specific title. Empty or multi-type arrays, TYPE_ALL
        // and TYPE_JOURNEY all fall back to the generic title.
        if (types.length != 1) return "通知中心";
        switch (types[0]) {
            case TYPE_SYSTEM:
                return "系统消息";
            case TYPE_FRIEND_CIRCLE:
            case TYPE_PHOTO_ALBUM:
                return "互动通知";
            case TYPE_CLUB:
                return "社团通知";
            case TYPE_FRIEND_REQUEST:
                return "好友申请";
            case TYPE_SPY_GAME:
                return "游戏通知";
            default:
                return "通知中心";
        }
    }

    public String getContent() {
        return content;
    }

    public <T> T getContent(Class<T> clazz) {
        try {
            // Parsing is lazy and cached. The cache is not keyed by class, so later calls return
            // the first parsed object whatever class they pass, and null content yields null.
            if (contentObj == null && content != null)
                contentObj = new Gson().fromJson(content, clazz);
            return (T) contentObj;
        } catch (Exception e) {
            LogHelper.e(e.toString());
            return null;
        }
    }
}
