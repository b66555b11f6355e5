// Stands in for blankj utilcode's ToastUtils (mangled name g).
package com.blankj.utilcode.util;

import android.widget.Toast;

/**
 * Short toast on the application kept by h.
 */
public final class g {

    public static void a(String text) {
        Toast.makeText(h.a(), text, Toast.LENGTH_SHORT).show();
    }
}
