/*
 * Queries Bmob for VersionInfo rows whose bundle_id equals this app's package name and caches the
 * first match in a static field. It opens UpdateActivity only when that row allows updates and has
 * a higher version code than the installed app. UpdateActivity reads the cached row through
 * getLatestVersion, so a check must have succeeded before that screen can show anything.
 */
package com.syvolix.core.update;

import android.content.Context;
import android.content.Intent;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.blankj.utilcode.util.AppUtils;
import com.syvolix.core.model.VersionInfo;

import java.util.List;

/**
 * Description: 应用升级检查更新
 */

public class UpdateChecker {

    private static VersionInfo latestVersion;
    /**
     * Cleared only after a query returns at least one row. An error or an empty result leaves it
     * true, so the next call to check queries again.
     */
    private static boolean needCheck = true;

    public static VersionInfo getLatestVersion() {
        return latestVersion;
    }
    /**
     * 检查应用升级
     */
    public static void check(final Context context) {
        if (needCheck) {
            BmobQuery<VersionInfo> query = new BmobQuery<>();
            query.addWhereEqualTo("bundle_id", AppUtils.getAppPackageName(context));
            query.findObjects(new FindListener<VersionInfo>() {
                @Override
                public void done(List<VersionInfo> list, BmobException e) {
                    // e is checked first, so the list is read only after a successful query.
                    if (e==null&&list.size()>0){
                        latestVersion = list.get(0);
                        // Shown only when updates are open and the app's version code is below
                        // the server's.
                        if (latestVersion.isCanUpdate() && (AppUtils.getAppVersionCode(context) < latestVersion.getVersionCode())) {
                            showUpdate(context, latestVersion);
                        }
                        // Set even when no update is shown. For example, installed code 7 against
                        // server code 7 opens nothing but still stops further checks.
                        needCheck = false;
                    }
                }
            });
        }
    }

    /**
     * 启动更新页面
     */
    private static void showUpdate(Context context, VersionInfo versionInfo) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("extra_version", versionInfo);
        context.startActivity(intent);
    }
}
