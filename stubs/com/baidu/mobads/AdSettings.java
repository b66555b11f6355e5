// Stands in for the Baidu ad SDK's AdSettings.
package com.baidu.mobads;

/**
 * Ad settings; only the keywords are kept.
 */
public class AdSettings {

    private static String[] keys = new String[0];

    public static void setKey(String[] keys) {
        AdSettings.keys = keys.clone();
    }
}
