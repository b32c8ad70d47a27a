/*
 * Base for chained HTTP requests whose JSON replies are parsed into an OsBaseResult subtype and
 * sent to onResponse or onError. A subclass sends its request in execute, often through post, and
 * names its result class in getClassT so the shared callback can parse the reply. When the server
 * rejects the token, a TokenCall is run with this call as its next. Once the new token is saved,
 * this call's execute runs again. After each successful response, the call set by setNext is
 * executed, so calls can run in sequence.
 */
package com.welrarex.middleware.http.call;

import android.os.Looper;
import android.text.TextUtils;

import com.welrarex.middleware.base.PreferenceConfig;
import com.welrarex.middleware.bean.OsBaseResult;
import com.welrarex.middleware.core.LogcatManager;
import com.welrarex.middleware.request.HttpRequester;
import com.welrarex.middleware.request.RequestFailure;
import com.welrarex.middleware.request.ResponseCallback;
import com.welrarex.middleware.utils.JsonUtil;
import com.welrarex.middleware.utils.ThreadPoolExecutorUtils;

import java.util.Map;

import okhttp3.RequestBody;

public abstract class HttpCall<Result extends OsBaseResult, Callback> {
    protected boolean print = true;
    /**
     * Allows at most one automatic token refresh for each instance: it is cleared before the first
     * refresh, so a second token rejection ends in Error.NotOk.
     */
    protected boolean tryToken = true;
    protected Callback callback;
    protected HttpCall<?, ?> next;
    protected final ResponseCallback<String> httpRequestCallback = new ResponseCallback<String>() {
        @Override
        public void onSuccess(String responseBody, Map responseHeaders) {
            LogcatManager.printLogcat("%s %s,", HttpCall.this.getClass().getSimpleName(), responseBody);
            OsBaseResult t = JsonUtil.fromJson(responseBody, getClassT());
            if (t == null) {
                onError(Error.JsonSyntax);
            } else {
                if (!t.ok) {
                    // A refresh starts on an exact match of the expired-token text, or on any
                    // message that contains the device-mismatch text. Trace: the first rejection
                    // clears tryToken and runs TokenCall, whose success runs this call again; a
                    // repeat rejection then reaches the NotOk branch.
                    if (tryToken && ("token过期".equals(t.msg) || (t.msg != null && TextUtils.indexOf(t.msg, "设备号不一致") >= 0))) {
                        tryToken = false;
                        TokenCall call = new TokenCall();
                        call.setNext(HttpCall.this);
                        call.execute();
                    } else if (!TextUtils.isEmpty(t.msg) && t.msg.contains("类型不一致")) {
                        onError(Error.Inconsistent);
                    } else {
                        onError(Error.NotOk);
                    }
                } else {
                    // The unchecked cast holds because the object was parsed with getClassT.
                    onResponse((Result) t);
                    if (next != null) {
                        // 在主线程时切换到其他线程执行下一个请求
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            ThreadPoolExecutorUtils.executeOnOther(() -> next.execute());
                        } else {
                            next.execute();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(String url, RequestFailure errorInfo) {
            onError(Error.Network);
            LogcatManager.printLogcat("%s Failure url=%s", HttpCall.this.getClass().getSimpleName(), url);
        }
    };

    public HttpCall() {
    }

    public final void post(String json, RequestBody requestBody) {
        HttpRequester.getInstance().post(json, requestBody, httpRequestCallback, null);
    }

    protected final String getToken() {
        return PreferenceConfig.decodeString("TOKEN");
    }


    protected boolean checkToken() {
        boolean tokenInvalid = false;
        // TOKEN_TIME holds milliseconds, because TokenCall multiplies the server value by 1000. An
        // expired token is removed before the refresh, and an empty token also starts one.
        if (System.currentTimeMillis() > PreferenceConfig.decodeLong("TOKEN_TIME")) {
            PreferenceConfig.remove("TOKEN");
            tokenInvalid = true;
        } else if (TextUtils.isEmpty(PreferenceConfig.decodeString("TOKEN"))) {
            tokenInvalid = true;
        }
        if (tokenInvalid) {
            TokenCall call = new TokenCall();
            call.setNext(this);
            call.execute();
            // Returning false tells the caller to stop. The TokenCall runs this call's execute
            // again once the new token is stored, so execute should check this first and return
            // when it fails.
            return false;
        }
        return true;
    }


    public abstract void execute();

    public abstract void onResponse(Result result);

    public abstract void onError(Error error);

    public abstract Class<Result> getClassT();

    public void setHttpCallback(Callback callback) {
        this.callback = callback;
    }

    public HttpCall<?, ?> setNext(HttpCall<?, ?> next) {
        this.next = next;
        return this;
    }

    public enum Error {
        JsonSyntax,
        NotOk,
        Network,
        Token,
        Inconsistent,
    }
}
