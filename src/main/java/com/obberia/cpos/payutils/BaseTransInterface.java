/*
 * Three-way outcome callback shared by the payment and refund utilities.
 */
package com.obberia.cpos.payutils;

/**
 * 功能：交易统一回调接口
 */
public interface BaseTransInterface {
    void onTransSuccess(String transResult);//交易成功

    void onTransFail(String errorMsg);//交易失败

    void onTransUnknown(String transID);//交易状态未知
}
