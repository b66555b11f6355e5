/*
 * Serves a query through a cache-first policy: execute subscribes to a cache lookup built from the
 * list, JSON parameters and timeout, and its callback chooses per result between the cached data
 * and a network fetch.
 */
package cn.bmob.v3.http.cache;

import request.RequestHandle;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.BmobCallback;

import java.util.List;

import org.json.JSONObject;

public final class CacheElseNetwork extends CacheStrategy
{
	@Override
	public final BmobQuery.CachePolicy getCachePolicy()
	{
		return BmobQuery.CachePolicy.CACHE_ELSE_NETWORK;
	}

	@Override
	public final boolean usesCache()
	{
		return true;
	}

	@Override
	public final RequestHandle execute(final Class c, final List l,
			final String s, final JSONObject o, final long timeout, final BmobCallback callback)
	{
		return subscribe(createRequest(l, o, timeout),
				new Callback() {

					// Answer from the cache, going to the network only when the cache has nothing usable
					@Override
					public final cn.bmob.v3.http.response.Callback onNext(CacheResult cacheResult)
					{
						// Only the expired code goes to the network; every other code is wrapped
						// as a cache response, even one that is not a success.
						if (cacheResult.getCacheCode() == Constants.CACHE_EXPIRED_ERROR)
						{
							return fromNetwork(c, l, s, o, callback);
						} else
						{
							return new cn.bmob.v3.http.response.CacheElseNetwork(cacheResult, callback);
						}
					}
				});
	}

}
