package com.dalvetra.utility;

import org.json.JSONObject;

import okhttp3.Request;

/**
 * Requests made with okhttp3 through Utility's client (not to be confused with okhttp3.OkHttpClient). The
 * callback runs on the main thread: onSuccess with the response text for a 2xx answer, onError
 * otherwise.
 */
public class OkHttpClient {

    public enum Request_type {
        GET
    }

    /** Utility's answer callback under the name the screens use. */
    public interface OkHttp3RequestCallback extends Utility.JsonRequestCallback {
    }

    /**
     * A GET carries no body, so the JSON object is not sent.
     */
    public static void doOkHttp3Connection(String url, Request_type requestType, JSONObject body, final OkHttp3RequestCallback callback) {
        Utility.enqueue(new Request.Builder()
                .url(url)
                .get()
                .build(), callback);
    }
}
