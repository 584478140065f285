/*
 * Finds the activity the user is most likely looking at by reading private fields of
 * android.app.ActivityThread through reflection. No Context is needed. The outcome depends on
 * those private names, "mActivities", "activity" and "paused", being present at run time.
 */
package com.pelrinex.thirdpart.blankj.utilcode.util;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Activity 工具
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 取进程中处于前台（未暂停）的 Activity，都已暂停时取最后一个；没有时返回 null
     */
    public static Activity getTopActivity() {
        // A missing class, method or field, a refused access or a failed cast all land in the
        // catch and return null. That is the same result as having no activity.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            if (activities == null) {
                return null;
            }
            Activity last = null;
            // The fallback "last" is the last non-finishing paused activity in the map's iteration
            // order. Records whose activity is null or finishing never become it.
            for (Object record : activities.values()) {
                // The fields are looked up on each record's own runtime class, not on a class
                // fixed once before the loop.
                Class<?> recordClass = record.getClass();
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                last = activity;
            }
            return last;
        } catch (Exception e) {
            return null;
        }
    }
}
