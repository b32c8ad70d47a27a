// Stands in for the AI scale SDK's SN code check callback.
package com.minevo.wmpos.http;

public interface OnCheckSnCodeVerificationListener {
    void onSuccess(int code, String resultStr);

    void onFailure(int code, String message);
}
