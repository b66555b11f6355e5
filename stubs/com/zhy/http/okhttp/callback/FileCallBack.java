// Stands in for zhy okhttputils' FileCallBack.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a download to dir/fileName; every method is called on the main thread.
 */
public abstract class FileCallBack {

    private final String dir;
    private final String fileName;

    public FileCallBack(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public void onBefore(Request request) {
    }

    /** progress from 0 to 1 of total bytes (-1 if unknown). */
    public void inProgress(float progress, long total) {
    }

    /** response is the saved file. */
    public abstract void onResponse(File response);

    public abstract void onError(Call call, Exception e);

    /** Writes the body to dir/fileName, posting inProgress to main; called off the main thread. */
    public File saveFile(Response response, Handler main) throws IOException {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        final long total = response.body().contentLength();
        try (InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final float progress = total > 0 ? done * 1f / total : 0f;
                if ((int) (progress * 100) != percent) {
                    percent = (int) (progress * 100);
                    main.post(() -> inProgress(progress, total));
                }
            }
            if (total <= 0) {
                main.post(() -> inProgress(1f, total));
            }
        }
        return file;
    }
}
