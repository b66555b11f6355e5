// Stands in for zhy okhttputils' OkHttpUtils (mangled name a_2), on okhttp3.
package com.b.a.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.a.b.b_2;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET downloads: d().a(url).a(tag).a().b(callback).
 */
public final class a_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A new GET. */
    public static GetBuilder d() {
        return new GetBuilder();
    }

    /** Builds a GET from its url and tag. */
    public static final class GetBuilder {
        private final Request.Builder builder = new Request.Builder();

        public GetBuilder a(String url) {
            builder.url(url);
            return this;
        }

        public GetBuilder a(Object tag) {
            builder.tag(tag);
            return this;
        }

        public RequestCall a() {
            return new RequestCall(builder.build());
        }
    }

    /** A built GET, run by b. */
    public static final class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Calls onBefore on the main thread, then sends the request; the body is saved by
         * the callback and onResponse or onError follows on the main thread.
         */
        public void b(final b_2 callback) {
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
