/*
 * Routes Android Log calls through one static switch that starts off, so nothing is logged until
 * setEnabled(true) is called. Each method takes its own tag from the caller.
 */
package com.common.service.utils;

import android.util.Log;

public class LogUtils {
    private static String TAG = "ZKT_Logcat";
    private static boolean enabled;

    public static void logInfo(String tag, String info) {
        if(enabled) {
            Log.i(tag, info);
        }
    }
    public static void logError(String tag, String msg, Throwable t) {
        if(enabled) {
            Log.e(tag, msg, t);
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void logErrorMessage(String tag, String message) {
        if(enabled){
            Log.e(tag, message);
        }
    }
}
