/*
 * Profile data as the server sends it, plus derived display values. Most fields are plain. The
 * VIP, online and liked flags are kept as raw JsonElement under the server keys and turned into
 * booleans on each call by flag, so the server can send either form.
 */
package io.sweety.chat.bean.user;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import io.sweety.chat.bean.constants.user.Genders;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.ui.user.beans.QMedia;

import java.util.List;

/**
 * 用户资料
 */
public class ProfileUser extends BaseUser {
    public String nickname;
    // 1 男, 2 女
    public int sex;
    public int age;
    public int height;
    public int weight;
    public String job;
    public String signature;
    public String stature;
    public String emotion;
    public String child;
    public String education;
    public String income;
    public String smoking;
    public String drink;
    public String constellation;
    public String cityName;
    // 距离(km)
    public double distance;
    // 解锁后才有值
    public String wechat;
    public List<String> tags;
    public List<QMedia> photos;
    // 1 已解锁私聊
    public int isGetChat;

    // 以下标记服务端可能返回0/1或true/false
    @SerializedName("isVip")
    private JsonElement vip;
    @SerializedName("isOnline")
    private JsonElement online;
    @SerializedName("isLiked")
    private JsonElement liked;

    /**
     * A missing value, JSON null or an object reads false, and a boolean is used as is. Any other
     * primitive goes through getAsInt, so 1 and "1" read true and 0 or 2 read false, while a
     * non-numeric string throws.
     */
    private static boolean flag(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return false;
        return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsInt() == 1;
    }

    public boolean isVip() {
        return flag(vip);
    }

    public boolean isOnline() {
        return flag(online);
    }

    public boolean isLiked() {
        return flag(liked);
    }

    public boolean isChatUnlocked() {
        return isGetChat == 1;
    }

    public boolean notUnlockWeChat() {
        return TextUtils.isEmpty(wechat);
    }

    /**
     * False whenever no user is signed in, since UserManager.isSelf checks for a null user.
     */
    public boolean isSelf() {
        return UserManager.get().isSelf(userId);
    }

    public boolean isFemale() {
        return sex == Genders.FEMALE;
    }

    public boolean isMale() {
        return sex == Genders.MALE;
    }

    /**
     * Any sex other than FEMALE, including an unset 0, reads as 男.
     */
    public String getSexStr() {
        return isFemale() ? "女" : "男";
    }

    public String getOnlineStatusText() {
        return isOnline() ? "在线" : "离线";
    }

    public String getAvatarUrl() {
        return QImageLoader.getAvatarUrl(avatar);
    }

    public String getNicknameForDisplay() {
        return TextUtils.isEmpty(nickname) ? "未设置昵称" : nickname;
    }

    public String getSignatureForDisplay() {
        return TextUtils.isEmpty(signature) ? "这个人很懒, 什么都没有留下" : signature;
    }
}
