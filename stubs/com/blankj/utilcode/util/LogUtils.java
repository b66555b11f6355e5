// Stands in for blankj utilcode's LogUtils.
package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Debug log.
 */
public final class LogUtils {

    public static void d(String message) {
        Log.d("utilcode", message);
    }
}
