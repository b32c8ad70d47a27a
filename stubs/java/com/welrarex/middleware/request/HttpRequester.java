// Stands in for the AI middleware SDK's client of the vendor's activation server, which is not part of this build: every request fails.
package com.welrarex.middleware.request;

import okhttp3.RequestBody;

public class HttpRequester {
    private static final HttpRequester INSTANCE = new HttpRequester();

    public static HttpRequester getInstance() {
        return INSTANCE;
    }

    public void post(String url, RequestBody body, ResponseCallback<String> callback, Object tag) {
        callback.onFailure(url, new RequestFailure("activation server not available"));
    }

    public static void requestToken(String deviceSerial, ResponseCallback<String> callback) {
        callback.onFailure("token", new RequestFailure("activation server not available"));
    }
}
