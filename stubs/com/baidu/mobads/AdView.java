// Stands in for the Baidu ad SDK's AdView: it never shows an ad.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An empty banner: there is no ad service, so every listener hears onAdFailed.
 */
public class AdView extends View {

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    /** Reports onAdFailed on the main thread. */
    public void setListener(final AdViewListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad service"));
    }
}
