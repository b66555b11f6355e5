// Stands in for blankj utilcode's LogUtils (mangled name f).
package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Debug log.
 */
public final class f {

    public static void a(String message) {
        Log.d("utilcode", message);
    }
}
