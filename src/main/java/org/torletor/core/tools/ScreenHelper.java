/*
 * Reads the screen width and height in pixels from a context's display metrics, and the status bar
 * height from a system dimension resource.
 */
package org.torletor.core.tools;

import android.content.Context;
import android.content.res.Resources;

public class ScreenHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // The dimension is looked up by name in the android package. An id of 0 means it was not
        // found, and the height is then 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
