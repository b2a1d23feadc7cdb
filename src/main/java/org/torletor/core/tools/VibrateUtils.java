/*
 * Vibrates for the given number of milliseconds through the system Vibrator. It does nothing when
 * the service is missing or the device has no vibrator.
 */
package org.torletor.core.tools;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {

    /**
     * 需要 android.permission.VIBRATE
     */
    public static void vibrate(int millis) {
        Vibrator vibrator = (Vibrator) AppHelper.context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(millis);
    }
}
