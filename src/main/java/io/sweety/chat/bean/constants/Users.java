/*
 * Formatting helpers for user fields. Under 1 km the distance is truncated to whole metres, so
 * 0.3456 gives 345m, while 2.36 gives 2.4km.
 */
package io.sweety.chat.bean.constants;

import java.util.Locale;

public class Users {

    public static String avoidNullValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * 距离(km): 不足1km显示米
     */
    public static String convertDistance(double distance) {
        if (distance < 1) return (int) (distance * 1000) + "m";
        return String.format(Locale.CHINA, "%.1fkm", distance);
    }
}
