// Stands in for the Bmob SDK's BmobFile: a file on the Bmob cloud, named by its url.
package cn.bmob.v3.datatype;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

/**
 * A stored file: its name and the url it is fetched from (http:, https: or file:).
 */
public class BmobFile implements Serializable {

    private String filename;
    private String url;

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Copies the url's bytes to target on a worker thread; the listener hears onStart,
     * onProgress and done on the main thread.
     */
    public void download(final File target, final DownloadFileListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                long start = System.currentTimeMillis();
                long done = 0;
                int percent = -1;
                File dir = target.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                try (InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int now = total > 0 ? (int) (done * 100 / total) : 0;
                        if (now != percent) {
                            percent = now;
                            report(main, listener, now, done, start);
                        }
                    }
                }
                if (percent != 100) {
                    report(main, listener, 100, done, start);
                }
                main.post(() -> listener.done(target.getAbsolutePath(), null));
            } catch (Exception e) {
                main.post(() -> listener.done(null, new BmobException("download failed: " + e)));
            }
        }).start();
    }

    private static void report(Handler main, DownloadFileListener listener, int percent,
            long bytes, long start) {
        long speed = bytes * 1000 / Math.max(1, System.currentTimeMillis() - start);
        main.post(() -> listener.onProgress(percent, speed));
    }
}
