package com.dalvetra.utility;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for a base URL, with a plain Gson converter (fields bind by name, @Expose not needed).
 */
public class RetrofitNetworkManager {

    // The simple name OkHttpClient in this package is the project's own class.
    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
