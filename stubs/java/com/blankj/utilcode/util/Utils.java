// Stand-in for AndroidUtilCode 1.2x's Utils: keeps the application and the activity in front,
// which ToastUtils, ImageUtils, ColorUtils and PermissionUtils work through.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class Utils {
    private static Application app;
    private static Activity top;

    public static void init(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { top = activity; }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) { top = activity; }
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) { if (top == activity) top = null; }
        });
    }

    public static Application getApp() {
        // Before init this returns null; the library then tries to find the application by
        // reflection and throws if it cannot.
        return app;
    }

    static Activity getTopActivity() {
        return top;
    }
}
