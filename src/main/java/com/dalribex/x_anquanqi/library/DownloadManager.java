/*
 * Downloads files with OkHttpUtils into a Download folder on external storage and tracks each one
 * in a status-bar notification keyed by a number the caller supplies. getInstance creates one
 * shared instance on the first call and keeps that call's Context. The constructor gets the
 * NotificationManager and creates the folder. startDownload names the file through FileNameUtils
 * and passes a DownloadCallback, which updates a single notification builder through onBefore,
 * inProgress and then onResponse or onError. On success it opens the package installer for the
 * file and turns the notification into a tap-to-install entry.
 */
package com.dalribex.x_anquanqi.library;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class DownloadManager {
    private static DownloadManager instance;
    private Context context;
    /** Notification管理 */
    private NotificationManager notificationManager;
    private String downloadDir;

    private DownloadManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        ensureDownloadDir();
    }

    /**
     * The instance is created lazily without synchronisation, and the Context from the first call
     * is kept, so contexts passed on later calls are ignored.
     */
    public static DownloadManager getInstance(final Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * The notification id also serves as the OkHttpUtils request tag, so one number identifies
     * both the request and its notification.
     */
    public void startDownload(String url, int notificationId) {
        OkHttpUtils.get()
                .url(url)
                .tag(notificationId)
                .build()
                .execute(new DownloadCallback(FileNameUtils.getFileName(url), notificationId));
    }

    /**
     * One callback exists per download. Its builder is reused across every callback, so later
     * notify calls keep the title and icon set in onBefore.
     */
    private class DownloadCallback extends FileCallBack {
        private NotificationCompat.Builder builder;
        private String fileName;
        private int notificationId;

        public DownloadCallback(String fileName, int notificationId) {
            super(downloadDir, fileName);
            this.builder = new NotificationCompat.Builder(context);
            this.notificationId = notificationId;
            this.fileName = fileName;
        }

        @Override
        public void onBefore(Request request) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setTicker("开始下载...");
            builder.setContentTitle("正在下载" + fileName);
            builder.setContentText("当前任务正准备下载,请稍候...");
            builder.setAutoCancel(true);
            // Tapping the notification starts the class of the stored Context, which is the
            // activity that first got the instance when that Context is an Activity.
            Intent intent = new Intent(context, context.getClass());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            notificationManager.notify(notificationId, builder.build());
        }

        /**
         * Holds the last whole percentage posted, starting at 0.
         */
        private int progress = 0;

        @Override
        public void inProgress(float progress, long total) {
            // The 0..1 fraction becomes a whole percent, and a post happens only when it changes:
            // 0.421 and 0.428 both give 42, so the second call posts nothing. At 100 the block
            // below posts again on every call, even right after this one.
            if (this.progress != (int) (progress * 100)) {
                this.progress = (int) (progress * 100);
                builder.setContentText("当前进度:" + this.progress + "%");
                builder.setProgress(100, this.progress, false);
                notificationManager.notify(notificationId, builder.build());
            }
            this.progress = (int) (progress * 100);
            if (this.progress == 100) {
                builder.setContentText("当前进度:" + this.progress + "%");
                builder.setProgress(100, this.progress, false);
                notificationManager.notify(notificationId, builder.build());
            }
        }

        @Override
        public void onResponse(File response) {
            onDownloadComplete(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            // On failure the notification is removed and a toast names the file.
            notificationManager.cancel(notificationId);
            Toast.makeText(context, fileName + "下载失败", Toast.LENGTH_SHORT).show();
        }

        public void onDownloadComplete(File file) {
            Log.e(context.getPackageName(), "onResponse :" + file.getAbsolutePath());
            Toast.makeText(context, file.getName() + "下载完成", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uses a file URI with the APK MIME type. NEW_TASK lets startActivity work from a
            // non-Activity Context.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            // A progress of (0, 0) removes the bar from the notification before it is reposted as
            // the install entry.
            builder.setProgress(0, 0, false);
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(file.getName() + "下载完成");
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setContentText("点击安装");
            // The installer opens at once, and the same intent stays on the notification for a
            // later tap.
            context.startActivity(intent);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    private void ensureDownloadDir() {
        // The path is the external storage root plus a separator plus "Download". mkdir creates
        // only that last level, and its result is not checked.
        downloadDir = Environment.getExternalStorageDirectory().getPath().concat(File.separator).concat("Download");
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdir();
        }
    }
}
