// Stands in for the Bmob SDK's CacheStrategy: an in-memory query cache with an age limit.
package cn.bmob.v3.http.cache;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.BmobCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import request.RequestHandle;

/**
 * How a query uses the cache. Everything runs on the calling thread: execute has answered the
 * callback when it returns. Entries are shared by all strategies and keyed by the list and the
 * where-query (createRequest is not given the table name).
 */
public abstract class CacheStrategy {

    private static final Map<String, Entry> CACHE = new HashMap<>();

    public abstract BmobQuery.CachePolicy getCachePolicy();

    public abstract boolean usesCache();

    /**
     * Queries table s of rows of class c with where-query o, answering callback (a
     * FindListener); timeout is the largest age in ms of a usable cache entry.
     */
    public abstract RequestHandle execute(Class c, List l, String s, JSONObject o, long timeout,
            BmobCallback callback);

    /** Takes what the cache gives for a request and tells what answers the query. */
    public interface Callback {
        cn.bmob.v3.http.response.Callback onNext(CacheResult cacheResult);
    }

    /** A cache lookup: the key and the largest usable age. */
    protected static final class Request {
        final String key;
        final long timeout;

        Request(String key, long timeout) {
            this.key = key;
            this.timeout = timeout;
        }
    }

    private static final class Entry {
        final List<?> rows;
        final long time = System.currentTimeMillis();

        Entry(List<?> rows) {
            this.rows = rows;
        }
    }

    private static String key(List l, JSONObject o) {
        return l + "|" + o;
    }

    protected Request createRequest(List l, JSONObject o, long timeout) {
        return new Request(key(l, o), timeout);
    }

    /**
     * Looks the request up (a fresh entry is a hit, a missing or too old one
     * CACHE_EXPIRED_ERROR) and runs what the callback answers with.
     */
    protected RequestHandle subscribe(Request request, Callback callback) {
        Entry entry;
        synchronized (CACHE) {
            entry = CACHE.get(request.key);
        }
        CacheResult result = entry != null
                && System.currentTimeMillis() - entry.time <= request.timeout
                ? new CacheResult(Constants.CACHE_HIT, entry.rows)
                : new CacheResult(Constants.CACHE_EXPIRED_ERROR, null);
        callback.onNext(result).run();
        return new RequestHandle();
    }

    /**
     * Reads table s from the "bmob.table" file (see BmobQuery), keeps the rows matching o,
     * caches them with the current time and answers the callback with them.
     */
    protected cn.bmob.v3.http.response.Callback fromNetwork(final Class c, final List l,
            final String s, final JSONObject o, BmobCallback callback) {
        return new cn.bmob.v3.http.response.Callback(callback) {
            @Override
            @SuppressWarnings("unchecked")
            protected List<?> rows() throws BmobException {
                List<?> rows = BmobQuery.readTable(s, o, c);
                synchronized (CACHE) {
                    CACHE.put(key(l, o), new Entry(rows));
                }
                return rows;
            }
        };
    }
}
