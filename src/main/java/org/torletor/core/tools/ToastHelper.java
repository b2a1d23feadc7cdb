/*
 * Shows short toasts with the application context, moving the call to the main thread when needed.
 */
package org.torletor.core.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {

    /**
     * 可在任意线程调用，在主线程显示
     */
    public static void show(CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posts a repeat of the call to the main looper. There the check passes and the toast
            // shows.
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        Toast.makeText(AppHelper.context(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        // The resource text is resolved on the calling thread before show() switches threads.
        show(AppHelper.context().getText(resId));
    }
}
