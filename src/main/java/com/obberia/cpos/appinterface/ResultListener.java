/*
 * General outcome listener: success and failure each deliver an untyped Object that the receiver
 * must cast.
 */
package com.obberia.cpos.appinterface;

/**
 * 返回结果监听接口
 */
public interface ResultListener {

    void onSuccess(Object ob);

    void onFail(Object ob);
}
