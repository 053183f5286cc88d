package com.calnevel.dayudoctor;

import android.app.Application;

public class DyApplication extends Application {
    private static DyApplication instance;

    public static DyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
