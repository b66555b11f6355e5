// Stands in for blankj utilcode's AppUtils.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package name and version code.
 */
public final class AppUtils {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** The version code, or -1 if the package is unknown. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
