/*
 * Keeps the raw config JSON in its own server_config preferences file, apart from user_config, so
 * logout's clear does not erase it. getConfigJSON returns null until a save, and both calls need
 * the context set in QApplication.onCreate.
 */
package io.sweety.chat.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import io.sweety.chat.QApplication;

/**
 * 保存最近一次获取的配置JSON
 */
public class ServerConfigManager {
    private static final String KEY_CONFIG = "config";

    public static void saveConfigJSON(String json) {
        preferences().edit().putString(KEY_CONFIG, json).apply();
    }

    public static String getConfigJSON() {
        return preferences().getString(KEY_CONFIG, null);
    }

    private static SharedPreferences preferences() {
        return QApplication.getAppContext().getSharedPreferences("server_config", Context.MODE_PRIVATE);
    }
}
