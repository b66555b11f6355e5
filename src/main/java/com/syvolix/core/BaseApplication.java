package com.syvolix.core;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Overriding subclasses must call super.onCreate so that instance and Utils.init(this) are set up.
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }
}
