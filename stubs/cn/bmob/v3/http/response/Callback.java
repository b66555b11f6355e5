// Stands in for the Bmob SDK's response callback.
package cn.bmob.v3.http.response;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.BmobCallback;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * One answer to a BmobCallback (a FindListener), given when CacheStrategy.subscribe runs it.
 */
public abstract class Callback {

    private final BmobCallback callback;

    protected Callback(BmobCallback callback) {
        this.callback = callback;
    }

    /** The rows to answer with, or the error. */
    protected abstract List<?> rows() throws BmobException;

    /** Answers the callback on the calling thread. */
    @SuppressWarnings("unchecked")
    public final void run() {
        List<?> rows = null;
        BmobException error = null;
        try {
            rows = rows();
        } catch (BmobException e) {
            error = e;
        }
        if (callback instanceof FindListener) {
            ((FindListener<Object>) callback).done((List<Object>) rows, error);
        }
    }
}
