package com.syvolix.core;

import android.app.Application;

import com.blankj.utilcode.util.h;

/**
 * Overriding subclasses must call super.onCreate so that instance and h.a(this) are set up.
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        h.a(this);
    }
}
