/*
 * Returns the device's newest last-known location across the enabled providers, as latitude and
 * longitude strings.
 */
package io.sweety.chat.tools.map.amap;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import io.sweety.chat.QApplication;

public final class AMapUtils {

    /**
     * 设备最近一次的位置
     *
     * @return [0]纬度, [1]经度; 无定位(无权限/无数据)时为"0"
     */
    public static String[] getCoordinates() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) QApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp; a provider with no cached fix returns null
                // and is skipped.
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            // Without location permission, the SecurityException is caught and the method falls
            // back to "0", "0".
            e.printStackTrace();
        }
        if (best == null) return new String[]{"0", "0"};
        return new String[]{String.valueOf(best.getLatitude()), String.valueOf(best.getLongitude())};
    }
}
