// Stands in for blankj utilcode's AppUtils (mangled name a_2).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package name and version code.
 */
public final class a_2 {

    public static String a(Context context) {
        return context.getPackageName();
    }

    /** The version code, or -1 if the package is unknown. */
    public static int b(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
