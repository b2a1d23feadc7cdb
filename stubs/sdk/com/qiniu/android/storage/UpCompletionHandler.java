// Stand-in for Qiniu's com.qiniu.android.storage.UpCompletionHandler (Qiniu Android SDK).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
