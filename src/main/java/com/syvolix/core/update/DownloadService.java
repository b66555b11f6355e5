/*
 * Downloads a new APK from a Bmob file, checks its MD5 against the version's checksum, and then
 * installs it or offers it through a notification. A client starts and binds the service with
 * start, then calls DownloadBinder.download. startDownload reuses a file already in the public
 * Downloads directory when its checksum passes, and otherwise hands off to download. The download
 * listener moves one notification with id 10001 through its connecting, progress and finished
 * states, and sends the same events to the DownloadCallback. expectedCheckSum, progress and
 * notificationBuilder are shared across these steps, and each success or failure path ends in
 * stopDownload, which stops the service and clears running.
 */
package com.syvolix.core.update;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvolix.core.R;
import com.syvolix.core.install.ApkInstaller;
import com.syvolix.core.model.VersionInfo;

import java.io.File;
import java.util.List;

/**
 * Description: 下载服务
 */

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Set to true by start and back to false by stopDownload. Because it is static, it is shared
     * by every caller rather than held per instance.
     */
    public static boolean running = false;
    private NotificationManager notificationManager;
    private boolean notificationShown = false;
    /**
     * Holds the last percent sent to the callback and the notification. onProgress compares new
     * reports against it and skips any that do not change.
     */
    private int progress;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * startDownload sets this before any checksum test. isCheckSumValid compares the lowercased
     * MD5 of the file with this value as stored, so a stored checksum with uppercase letters never
     * matches.
     */
    private String expectedCheckSum;

    private DownloadBinder binder = new DownloadBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Starting the service lets it keep running after the binding ends, and binding delivers
     * DownloadBinder to the connection's onServiceConnected. running is set as soon as both
     * requests are made, not when the service actually connects.
     */
    public static void start(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        running = true;
    }

    public class DownloadBinder extends Binder {

        /**
         * Runs on the caller's thread and passes the request straight to startDownload.
         */
        public void download(VersionInfo version, DownloadCallback callback) {
            startDownload(version, callback);
        }
    }

    /**
     * 下载回调
     */
    public interface DownloadCallback {

        void onStart();

        /**
         * Receives the raw percent from onProgress, from 0 to 100. setMax is called just before
         * it, always with 100.
         */
        void setProgress(float progress);

        void setMax(float max);

        void onError(String message);

        void onSuccess();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        notificationManager = null;
        super.onDestroy();
    }

    /**
     * 显示通知
     */
    private void showConnectingNotification() {
        // Returns early if notificationShown is set. Otherwise it creates a new builder, which
        // later progress and completion updates go on to reuse.
        if (notificationShown) return;
        notificationBuilder = new NotificationCompat.Builder(DownloadService.this);
        notificationBuilder.setContentTitle("开始下载")
                .setContentText("正在连接服务器")
                .setSmallIcon(R.drawable.lib_update_app_update_icon)
                .setLargeIcon(ImageUtils.drawable2Bitmap(getResources().getDrawable(R.drawable.ic_launcher)))
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // Every state uses id 10001, so each notify replaces the previous notification instead of
        // adding a new one.
        notificationManager.notify(10001, notificationBuilder.build());
    }

    /**
     * 开始下载
     */
    private void startDownload(VersionInfo version, final DownloadCallback callback) {
        BmobFile apkFile = version.getPath();
        // Stored in a field because the listener callbacks check the file later and have no access
        // to the VersionInfo.
        expectedCheckSum = version.getCheckSum();
        //外部存储下的下载目录
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        // The file name comes from the Bmob file, so a second attempt for the same package looks
        // for the same path.
        File target = new File(filePath, apkFile.getFilename());
        //判断缓存，如果已下载且校验通过则直接安装，否则进入下载
        if (target.exists()) {
            // If a file already there passes the MD5 check, the network is skipped: the callback
            // reports success, installation starts and the service stops. A file that fails the
            // check is downloaded again over the same path.
            if (isCheckSumValid(target)) {
                if (callback != null) callback.onSuccess();
                ApkInstaller.install(this, target);
                stopDownload();
            } else {
                download(target, apkFile, callback);
            }
        } else {
            download(target, apkFile, callback);
        }
    }

    /** 校验安装包 */
    private boolean isCheckSumValid(File file) {
        String sum = FileUtils.getFileMD5ToString(file);
        // A null result from the MD5 helper counts as invalid.
        return sum != null && sum.toLowerCase().equals(expectedCheckSum);
    }

    /** 停止下载服务 */
    private void stopDownload() {
        stopSelf();
        running = false;
    }

    private void download(final File target , BmobFile file, final DownloadCallback callback) {
        file.download(target, new DownloadFileListener() {
            @Override
            public void onStart() {
                // Reset so that a percent left over from an earlier download cannot suppress
                // updates. A first report of 0 is still skipped, because it equals this value.
                progress = 0;
                showConnectingNotification();

                if (callback != null) callback.onStart();
            }

            @Override
            public void done(String path, BmobException e) {
                // Success needs both no Bmob error and a matching checksum. A download that
                // completes with the wrong MD5 goes to the error branch.
                if (e == null && isCheckSumValid(target)) {
                    if (callback != null) callback.onSuccess();
                    FileProvider.getUriForFile(DownloadService.this, getApplicationContext().getPackageName() + ".fileProvider", target);

                    // In the background, the finished notification gets a tap-to-install intent.
                    // In the foreground, or if no builder was ever created, the notification is
                    // cancelled and installation starts at once.
                    if (!isAppForeground(DownloadService.this) && notificationBuilder != null) {
                        //应用后台，点击后安装
                        Intent installIntent = ApkInstaller.getInstallIntent(DownloadService.this, target);
                        PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.setContentIntent(pendingIntent)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText("下载完成，请点击安装")
                                .setProgress(0, 0, false)
                                .setDefaults(Notification.DEFAULT_ALL);
                        Notification notification = notificationBuilder.build();
                        // Assigning the flags replaces the ongoing flag set by the builder, so the
                        // user can swipe the notification away and a tap clears it.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        notificationManager.notify(10001, notification);
                    } else {
                        //应用在前台，直接安装
                        notificationManager.cancel(10001);
                        ApkInstaller.install(DownloadService.this, target);
                    }

                    stopDownload();
                } else {
                    ToastUtils.showShort("更新版本出错");
                    // Only a checksum failure deletes the file, so the next attempt downloads it
                    // fresh. After a Bmob error the file at target is left as it is.
                    if (e == null) {
                        target.delete();
                    }
                    if (callback != null) callback.onError(e != null ? e.getMessage() : "安装包校验失败");

                    try {
                        notificationManager.cancel(10001);
                        stopDownload();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(Integer percent, long bytesPerSecond) {
                // Reacts only to a change in percent. For example, three reports of 42 in a row
                // produce one callback pair and one notification update.
                if (progress != percent) {
                    LogUtils.d("percent : " + percent + ", speed: " + bytesPerSecond);
                    if (callback != null) callback.setMax(100);
                    if (callback != null) callback.setProgress(percent);

                    if (notificationBuilder != null) {
                        notificationBuilder.setContentTitle("正在下载：" + getResources().getString(R.string.app_name))
                                .setContentText(percent + "%")
                                .setProgress(100, percent, false)
                                .setWhen(System.currentTimeMillis());
                        Notification notification = notificationBuilder.build();
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        notificationManager.notify(10001, notification);
                    }
                    progress = percent;
                }
            }
        });
    }
    /**
     * 判断应用是否在前台
     */
    public static boolean isAppForeground(Context context) {
        // Returns true only if this app's own process is listed with foreground importance. A null
        // process list counts as not in the foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
