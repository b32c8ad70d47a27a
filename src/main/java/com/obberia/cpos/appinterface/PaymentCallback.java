/*
 * Single-method interface, usable as a lambda, that hands over one code string.
 */
package com.obberia.cpos.appinterface;

public interface PaymentCallback {
    //返回条码扫描结果
    void getCode( String code);
}
