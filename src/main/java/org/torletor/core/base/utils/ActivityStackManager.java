/*
 * Static registry of live activities, kept in the order they were added, used to finish groups of
 * them at once. The bulk close methods loop over a copy, so the list can change while finish()
 * runs.
 */
package org.torletor.core.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有存活的Activity(BaseActivity在创建时加入、销毁时移除)
 */
public class ActivityStackManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void closeAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public static void closeAllActivitiesExceptClass(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            // The class is compared exactly, so subclasses of clazz are finished too.
            if (activity.getClass() != clazz) activity.finish();
        }
    }

    /**
     * 关闭指定类的Activity
     *
     * @param onlyLatest true时只关闭最近打开的一个，false时关闭全部
     */
    public static void closeSpecificActivity(boolean onlyLatest, Class<?> clazz) {
        // The loop walks from the newest entry backward, so with onlyLatest the most recently
        // added match is the one finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == clazz) {
                activity.finish();
                if (onlyLatest) return;
            }
        }
    }
}
