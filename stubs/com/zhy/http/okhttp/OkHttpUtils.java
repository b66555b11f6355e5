// Stands in for zhy okhttputils' OkHttpUtils, on okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET downloads: get().url(url).tag(tag).build().execute(callback).
 */
public final class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A new GET. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Builds a GET from its url and tag. */
    public static final class GetBuilder {
        private final Request.Builder builder = new Request.Builder();

        public GetBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public GetBuilder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(builder.build());
        }
    }

    /** A built GET, run by execute. */
    public static final class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Calls onBefore on the main thread, then sends the request; the body is saved by
         * the callback and onResponse or onError follows on the main thread.
         */
        public void execute(final FileCallBack callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            Runnable start = () -> {
                callback.onBefore(request);
                CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        main.post(() -> callback.onError(call, e));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try (Response r = response) {
                            if (!r.isSuccessful()) {
                                throw new IOException("HTTP " + r.code() + " " + r.message());
                            }
                            File file = callback.saveFile(r, main);
                            main.post(() -> callback.onResponse(file));
                        } catch (Exception e) {
                            main.post(() -> callback.onError(call, e));
                        }
                    }
                });
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start.run();
            } else {
                main.post(start);
            }
        }
    }
}
