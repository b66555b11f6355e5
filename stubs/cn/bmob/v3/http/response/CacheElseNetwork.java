// Stands in for the Bmob SDK's cache-backed response.
package cn.bmob.v3.http.response;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.http.cache.CacheResult;
import cn.bmob.v3.http.cache.Constants;
import cn.bmob.v3.listener.BmobCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the cache: a hit gives its rows, any other code an error.
 */
public class CacheElseNetwork extends Callback {

    private final CacheResult result;

    public CacheElseNetwork(CacheResult result, BmobCallback callback) {
        super(callback);
        this.result = result;
    }

    @Override
    protected List<?> rows() throws BmobException {
        if (result.getCacheCode() != Constants.CACHE_HIT) {
            throw new BmobException("cache error " + result.getCacheCode());
        }
        return new ArrayList<>(result.getRows());
    }
}
