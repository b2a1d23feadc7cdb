/*
 * Shares one Handler on the main looper; runnables posted to it run on the UI thread.
 */
package io.sweety.chat.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public final class UIHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler get() {
        return handler;
    }
}
