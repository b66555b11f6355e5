/*
 * Hands a downloaded APK file to the system installer. getInstallIntent wraps the file in a
 * content URI from FileProvider, so the file must lie under a path that provider shares. It marks
 * the data as an Android package and grants the receiving app read access. install simply starts
 * that intent.
 */
package com.syvolix.core.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Description: 安装下载好的安装包
 */
public class ApkInstaller {

    /**
     * 安装意图：通过FileProvider（authority为"包名.fileProvider"）授予读取权限
     */
    public static Intent getInstallIntent(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets install be called with a non-activity context such as the application
        // itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void install(Context context, File apk) {
        context.startActivity(getInstallIntent(context, apk));
    }
}
