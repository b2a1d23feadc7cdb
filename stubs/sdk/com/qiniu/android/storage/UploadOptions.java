// Stand-in for Qiniu's com.qiniu.android.storage.UploadOptions (Qiniu Android SDK); the app passes null.
package com.qiniu.android.storage;

public final class UploadOptions {
}
