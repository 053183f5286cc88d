/*
 * Reports whether an Activity is finishing or destroyed. A null activity counts as neither, and
 * the destroyed check runs only on API 17 and above, where isDestroyed exists.
 */
package com.common.service.utils;

import android.app.Activity;
import android.os.Build;

/**
 * 与{@link Activity}相关的操作
 */

public class ActivityUtils {

    /**
     * activity是否正在结束或已经被销毁
     * @param activity activity
     * @return true 正在结束或已被销毁
     */
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity != null && (activity.isFinishing() || isDestroyed(activity));
    }

    private static boolean isDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
