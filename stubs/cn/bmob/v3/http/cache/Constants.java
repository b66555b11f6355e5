// Stands in for the Bmob SDK's cache codes.
package cn.bmob.v3.http.cache;

/**
 * Codes of a CacheResult.
 */
public final class Constants {

    /** A fresh entry answered the request. */
    public static final int CACHE_HIT = 0;
    /** No entry, or one older than the request's timeout. */
    public static final int CACHE_EXPIRED_ERROR = 1;

    private Constants() {
    }
}
