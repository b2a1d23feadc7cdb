// Stand-in for Qiniu's com.qiniu.android.storage.UploadManager (Qiniu Android SDK). put() sends the
// file to the upload host named in the token's put policy ("upHost", set by the backend stand-in):
// POST <upHost>qiniu/put?key=<key>, header "Authorization: UpToken <token>", the file as the body.
// The handler runs on the main thread, as in the SDK.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {
    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * The options argument is ignored in this stub, while Qiniu's UploadManager reads its mime
     * type, progress handler and cancellation signal.
     */
    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            try {
                String policy = new String(Base64.decode(token.split(":")[2], Base64.URL_SAFE), "UTF-8");
                String host = new JSONObject(policy).getString("upHost");
                HttpURLConnection c = (HttpURLConnection) new URL(host + "qiniu/put?key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
                c.setConnectTimeout(config.connectTimeout * 1000);
                c.setReadTimeout(config.responseTimeout * 1000);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Authorization", "UpToken " + token);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                    copy(in, out);
                }
                int status = c.getResponseCode();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    copy(in, body);
                }
                response = new JSONObject(body.toString("UTF-8"));
                info = new ResponseInfo(status, response.has("error") ? response.getString("error") : null);
            } catch (Exception e) {
                info = new ResponseInfo(-1, String.valueOf(e));
            }
            ResponseInfo result = info;
            JSONObject reply = response;
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, result, reply));
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
}
