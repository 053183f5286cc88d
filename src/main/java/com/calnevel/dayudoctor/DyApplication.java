/*
 * Keeps the running application in a static field once onCreate runs, and starts the utility
 * library with it.
 */
package com.calnevel.dayudoctor;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class DyApplication extends Application {
    private static DyApplication instance;

    public static DyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }
}
