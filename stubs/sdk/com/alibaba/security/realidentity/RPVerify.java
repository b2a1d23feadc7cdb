// Stand-in for Alibaba's real-person verify com.alibaba.security.realidentity.RPVerify. The backend
// stand-in issues tokens "<base64url of its base URL>.<random>"; start() asks that server
// (GET <base>rpverify/check?token=...) whether it issued the token, which passes once. Any other
// token, or no answer, fails. onFinish runs on the main thread, as in the SDK.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class RPVerify {
    private RPVerify() {
    }

    public static void start(Context context, String token, RPConfig config, RPEventListener listener) {
        new Thread(() -> {
            RPResult result = RPResult.AUDIT_NOT;
            String code = String.valueOf(result.code), msg = result.message;
            try {
                String base = new String(Base64.decode(token.substring(0, token.indexOf('.')), Base64.URL_SAFE), "UTF-8");
                HttpURLConnection c = (HttpURLConnection) new URL(base + "rpverify/check?token="
                        + URLEncoder.encode(token, "UTF-8")).openConnection();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                }
                JSONObject reply = new JSONObject(body.toString("UTF-8"));
                result = reply.getBoolean("passed") ? RPResult.AUDIT_PASS : RPResult.AUDIT_FAIL;
                code = reply.optString("code");
                msg = reply.optString("msg");
            } catch (Exception e) {
                msg = result.message + ": " + e;
            }
            RPResult r = result;
            String c = code, m = msg;
            new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(r, c, m));
        }).start();
    }
}
