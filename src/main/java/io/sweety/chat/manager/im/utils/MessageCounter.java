package io.sweety.chat.manager.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import io.sweety.chat.QApplication;
import io.sweety.chat.manager.im.events.OnReceiveInteractionEvent;
import io.sweety.chat.manager.im.messages.notify.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Unread counts of the interaction notices (likes, visits, praises, system), kept in private prefs.
 * Each notice adds its count and posts OnReceiveInteractionEvent for the badges.
 */
public final class MessageCounter {

    private static final MessageCounter instance = new MessageCounter();

    private static final String KEY_LIKE = "like_count";
    private static final String KEY_BROWSE = "browse_count";
    private static final String KEY_PRAISE = "praise_count";
    private static final String KEY_SYSTEM = "system_count";
    private static final String KEY_BROWSE_TIME = "browse_time";

    public static MessageCounter get() {
        return instance;
    }

    private MessageCounter() {}

    private SharedPreferences preferences() {
        return QApplication.getContext().getSharedPreferences("q_message_counter", Context.MODE_PRIVATE);
    }

    public int getLikeCount() {
        return preferences().getInt(KEY_LIKE, 0);
    }

    public int getBrowseCount() {
        return preferences().getInt(KEY_BROWSE, 0);
    }

    public int getPraiseCount() {
        return preferences().getInt(KEY_PRAISE, 0);
    }

    public int getSystemCount() {
        return preferences().getInt(KEY_SYSTEM, 0);
    }

    /**
     * Time of the latest visit notice, "yyyy-MM-dd HH:mm:ss"; null before any.
     */
    public String getBrowseTime() {
        return preferences().getString(KEY_BROWSE_TIME, null);
    }

    public void clearLikeCount() {
        preferences().edit().putInt(KEY_LIKE, 0).apply();
    }

    public void clearPraiseCount() {
        preferences().edit().putInt(KEY_PRAISE, 0).apply();
    }

    public void clearBrowseCount() {
        preferences().edit().putInt(KEY_BROWSE, 0).apply();
    }

    public void clearSystemCount() {
        preferences().edit().putInt(KEY_SYSTEM, 0).apply();
    }

    public void onReceiveBrowse(SystemMessage message) {
        preferences().edit()
                .putString(KEY_BROWSE_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .apply();
        add(KEY_BROWSE, message);
    }

    public void onReceiveLike(SystemMessage message) {
        add(KEY_LIKE, message);
    }

    public void onReceivePraise(SystemMessage message) {
        add(KEY_PRAISE, message);
    }

    public void onReceiveSystem(SystemMessage message) {
        add(KEY_SYSTEM, message);
    }

    private void add(String key, SystemMessage message) {
        SharedPreferences preferences = preferences();
        preferences.edit().putInt(key, preferences.getInt(key, 0) + message.count).apply();
        EventBus.getDefault().post(new OnReceiveInteractionEvent());
    }
}
