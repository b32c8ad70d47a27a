// Stands in for the AI scale SDK's scale binding callback.
package com.minevo.wmpos.http;

public interface OnBindPosListener {
    void bindSuccess();

    void bindLoading();

    void bindFail(int code, String message);
}
