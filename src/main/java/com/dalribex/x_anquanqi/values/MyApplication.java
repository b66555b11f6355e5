/*
 * Application subclass that stores itself in a static field during onCreate, so other code can
 * reach it through getInstance. getInstance returns null until onCreate has run. getRequestQueue
 * builds one Volley queue on first call from the application context, and every later call returns
 * that same queue.
 */
package com.dalribex.x_anquanqi.values;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.syvolix.core.BaseApplication;

/**
 * 应用入口，持有全局唯一的Volley请求队列
 */
public class MyApplication extends BaseApplication {

	private static MyApplication instance;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}
}
