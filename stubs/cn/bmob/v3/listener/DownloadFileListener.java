// Stands in for the Bmob SDK's DownloadFileListener.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Reports of BmobFile.download, all on the main thread.
 */
public abstract class DownloadFileListener extends BmobCallback {

    /** Before the first byte. */
    public void onStart() {
    }

    /** Percent done (0..100) and the bytes per second so far. */
    public abstract void onProgress(Integer percent, long bytesPerSecond);

    /** The saved file's path, or null and the error. */
    public abstract void done(String path, BmobException e);
}
