// Stands in for the Bmob SDK's CacheResult.
package cn.bmob.v3.http.cache;

import java.util.List;

/**
 * What the cache holds for a request: a code from Constants and, on a hit, the rows.
 */
public final class CacheResult {

    private final int cacheCode;
    private final List<?> rows;

    public CacheResult(int cacheCode, List<?> rows) {
        this.cacheCode = cacheCode;
        this.rows = rows;
    }

    public int getCacheCode() {
        return cacheCode;
    }

    public List<?> getRows() {
        return rows;
    }
}
