/*
 * Converts dp to pixels with the system density and rounds: 7dp at density 1.5 gives 10.5 + 0.5 =
 * 11.
 */
package org.torletor.core.tools;

import android.content.res.Resources;

public class DimensionHelper {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
