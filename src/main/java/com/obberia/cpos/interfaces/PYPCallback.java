/*
 * Callback signalling a transaction's end with a string result type.
 */
package com.obberia.cpos.interfaces;

public interface PYPCallback {
    /**
     * 事务结束的回调
     * @param resultType
     */
    public void onFinish(String resultType);
}
