// Stands in for blankj utilcode's Utils (mangled name h): keeps the application.
package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Holds the application for the other utils.
 */
public final class h {

    private static Application app;

    public static void a(Application application) {
        app = application;
    }

    /** The kept application. */
    public static Application a() {
        return app;
    }
}
