/*
 * Error logging with a fixed default tag. String.valueOf logs a null message as "null".
 */
package org.torletor.core.tools;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "Sweety";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
