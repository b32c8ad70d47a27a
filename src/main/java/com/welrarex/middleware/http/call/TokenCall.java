/*
 * Requests a token for the device serial and stores it with its expiry for HttpCall.checkToken. On
 * failure it clears the stored token and passes Error.Token to the call that was waiting on it.
 */
package com.welrarex.middleware.http.call;

import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.base.PreferenceConfig;
import com.welrarex.middleware.bean.OsTokenResult;
import com.welrarex.middleware.request.HttpRequester;

public class TokenCall extends HttpCall<OsTokenResult, Object> {
    public TokenCall() {
        // With no refresh allowed, a token request rejected with a token message goes to onError
        // rather than starting another TokenCall.
        this.tryToken = false;
    }

    @Override
    public void execute() {
        HttpRequester.requestToken(Middleware.getInstance().getDeviceSerial(), httpRequestCallback);
    }

    @Override
    public void onResponse(OsTokenResult osToken) {
        PreferenceConfig.encode("TOKEN", osToken.token);
        // Converts seconds to milliseconds so checkToken can compare the value with
        // System.currentTimeMillis; for example, 1000 becomes 1000000.
        PreferenceConfig.encode("TOKEN_TIME", osToken.expires_time * 1000L);
    }

    @Override
    public void onError(Error error) {
        PreferenceConfig.remove("TOKEN");
        if (next != null) {
            // The waiting call receives Error.Token and is not executed.
            next.onError(Error.Token);
        }
    }

    @Override
    public Class<OsTokenResult> getClassT() {
        return OsTokenResult.class;
    }
}
