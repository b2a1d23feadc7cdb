// Stand-in for RongCloud IMLib's io.rong.imlib.model.MediaMessageContent: a message that carries a picked image, file or clip by its local URI (there is no chat server to upload it to); subclasses decode themselves through the (byte[]) constructor.
package io.rong.imlib.model;

import android.net.Uri;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;

    protected MediaMessageContent() {
    }

    protected MediaMessageContent(byte[] data) {
        try {
            localPath = Uri.parse(new JSONObject(new String(data, StandardCharsets.UTF_8)).getString("localPath"));
        } catch (JSONException e) {
            localPath = null;
        }
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("localPath", String.valueOf(localPath)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }
}
