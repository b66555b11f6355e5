// Stands in for the Baidu ad SDK's AdViewListener.
package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Events of an AdView.
 */
public interface AdViewListener {

    void onAdSwitch();

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
