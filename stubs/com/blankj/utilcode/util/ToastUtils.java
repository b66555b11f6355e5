// Stands in for blankj utilcode's ToastUtils.
package com.blankj.utilcode.util;

import android.widget.Toast;

/**
 * Short toast on the application kept by Utils.
 */
public final class ToastUtils {

    public static void showShort(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
