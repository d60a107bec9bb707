package com.dalvetra.utility;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for a base URL, with a plain Gson converter (fields bind by name, @Expose not needed).
 * Callbacks run on the main thread, as Retrofit does by default on a device (off a device it would
 * call back on OkHttp's threads).
 */
public class RetrofitNetworkManager {

    // The simple name OkHttpClient in this package is the project's own class.
    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
