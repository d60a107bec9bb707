package com.dalvetra.utility;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * POST of a prepared body (e.g. a form from FormEncodingBuilder) with OkHttp 2. The callback runs
 * on the main thread: onSuccess with the response text for a 2xx answer, onError otherwise.
 */
public class OkHttpRequest {

    // The simple name OkHttpClient in this package is the project's own class.
    private static final com.squareup.okhttp.OkHttpClient httpClient = new com.squareup.okhttp.OkHttpClient();

    public interface JsonRequestCallback {
        void onSuccess(String json);

        void onError(String error);
    }

    public static void doJsonRequest(String url, RequestBody body, final JsonRequestCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                Utility.printLog("doJsonRequest " + request.urlString() + " failed: " + e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String json = response.body().string();
                final boolean successful = response.isSuccessful();
                final String message = response.code() + " " + response.message();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            callback.onSuccess(json);
                        } else {
                            callback.onError(message);
                        }
                    }
                });
            }
        });
    }
}
