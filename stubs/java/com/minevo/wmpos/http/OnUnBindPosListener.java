// Stands in for the AI scale SDK's scale unbinding callback.
package com.minevo.wmpos.http;

public interface OnUnBindPosListener {
    void unBindSuccess();

    void unBindFail(int code, String message);
}
