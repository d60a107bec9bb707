package com.dalvetra.utility;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests made with okhttp3 (not to be confused with okhttp3.OkHttpClient, which it uses). The
 * callback runs on the main thread: onSuccess with the response text for a 2xx answer, onError
 * otherwise.
 */
public class OkHttpClient {

    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    public enum Request_type {
        GET
    }

    public interface OkHttp3RequestCallback {
        void onSuccess(String result);

        void onError(String error);
    }

    /**
     * A GET carries no body, so the JSON object is not sent.
     */
    public static void doOkHttp3Connection(String url, Request_type requestType, JSONObject body, final OkHttp3RequestCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Utility.printLog("doOkHttp3Connection " + call.request().url() + " failed: " + e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                final boolean successful = response.isSuccessful();
                final String message = response.code() + " " + response.message();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(message);
                        }
                    }
                });
            }
        });
    }
}
