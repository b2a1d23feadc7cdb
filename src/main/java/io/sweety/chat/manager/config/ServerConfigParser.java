/*
 * Copies values from a config JSON string into ServerConfig and lets QImageLoader read its own
 * settings from the same object. Each opt call falls back to the field's current value, so a key
 * missing from the JSON keeps what an earlier parse or the initial value set.
 */
package io.sweety.chat.manager.config;

import io.sweety.chat.tools.QImageLoader;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

public class ServerConfigParser {

    public static void parse(String json) {
        // Null on first launch, before any config was saved.
        if (json == null) return;
        try {
            // Malformed JSON throws here, before any field is written, and is only logged.
            JSONObject data = new JSONObject(json);
            QImageLoader.parse(data);
            ServerConfig.integralName = data.optString("integralName", ServerConfig.integralName);
            ServerConfig.integralIcon = data.optString("integralIcon", ServerConfig.integralIcon);
            // optInt converts numeric strings too, so "5" and 5 both give 5.
            ServerConfig.getChatConsumeIntegral = data.optInt("getChatConsumeIntegral", ServerConfig.getChatConsumeIntegral);
            ServerConfig.getWechatConsumeIntegral = data.optInt("getWechatConsumeIntegral", ServerConfig.getWechatConsumeIntegral);
            ServerConfig.servicePlatformUrl = data.optString("servicePlatformUrl", ServerConfig.servicePlatformUrl);
            ServerConfig.h5Invite = data.optString("h5Invite", ServerConfig.h5Invite);
            ServerConfig.h5Vip = data.optString("h5Vip", ServerConfig.h5Vip);
            ServerConfig.h5Member = data.optString("h5Member", ServerConfig.h5Member);
            ServerConfig.h5Surplus = data.optString("h5Surplus", ServerConfig.h5Surplus);
            ServerConfig.h5PayIntegralRecord = data.optString("h5PayIntegralRecord", ServerConfig.h5PayIntegralRecord);
            ServerConfig.h5PayRecord = data.optString("h5PayRecord", ServerConfig.h5PayRecord);
        } catch (JSONException e) {
            LogHelper.e("ServerConfigParser", e.toString());
        }
    }
}
