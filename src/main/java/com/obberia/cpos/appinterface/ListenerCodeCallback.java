/*
 * Single-method interface, usable as a lambda, that takes one code string.
 */
package com.obberia.cpos.appinterface;

public interface ListenerCodeCallback {

    /**
     * 接收扫码结果
     */
    void getCode(String code);
}
