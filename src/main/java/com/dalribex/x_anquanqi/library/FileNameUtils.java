/*
 * Turns a download URL into a file name ending in .apk, taken from the text after the last slash,
 * or from the whole string when there is no slash.
 */
package com.dalribex.x_anquanqi.library;

public class FileNameUtils {
    public static String getFileName(String sourceUrl) {
        String fileName = "";
        if (sourceUrl.endsWith(".apk") || sourceUrl.endsWith(".APK")) {
            fileName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1, sourceUrl.length());
        } else {
            fileName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1, sourceUrl.length());
            // Without a .apk ending, a segment longer than 22 characters loses its first two
            // characters before .apk is added, so 25 characters become 23 + 4 = 27.
            if (fileName.length() > 22) {
                fileName = fileName.substring(2, fileName.length()).concat(".apk");
            } else {
                fileName = fileName.concat(".apk");
            }
        }
        return fileName;
    }
}
