/*
 * Callback contract for a payment flow: start, loading, scanned code, success, failure and error.
 */
package com.obberia.service.trade;

public interface PayCallBack {

    void paySuccess(String payCode);

    void payStart();

    void payFail(String msg);

    void payError(String errorCode);

    void getPayCode(String barcode);

    void payloading();
}
