package io.sweety.chat.tools;

import android.os.SystemClock;

import io.sweety.chat.tools.interfaces.Callback;

/**
 * 防止快速重复点击: 距上次执行不足间隔的调用被丢弃
 */
public final class FastClickDetector {

    public static final int DEFAULT_INTERVAL = 500;

    private static long lastTime = Long.MIN_VALUE / 2;

    public static void detect(Callback callback) {
        detect(-1, callback);
    }

    /**
     * @param millis 间隔毫秒, 小于0使用默认值
     */
    public static void detect(int millis, Callback callback) {
        long now = SystemClock.elapsedRealtime();
        // a clock that restarted (a new process's elapsedRealtime) never counts as a fast click
        if (now >= lastTime && now - lastTime < (millis < 0 ? DEFAULT_INTERVAL : millis)) return;
        lastTime = now;
        callback.callback();
    }
}
