// Stands in for blankj utilcode's Utils: keeps the application.
package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Holds the application for the other utils.
 */
public final class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /** The kept application. */
    public static Application getApp() {
        return app;
    }
}
