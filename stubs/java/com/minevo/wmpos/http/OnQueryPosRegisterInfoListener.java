// Stands in for the AI scale SDK's registration lookup callback.
package com.minevo.wmpos.http;

public interface OnQueryPosRegisterInfoListener {
    void onSuccess(String posId, String snCode, String code);

    void onFailure(int code, String message);
}
