/*
 * Declares inintMB, which takes two strings and a ResultListener for its outcome.
 */
package com.obberia.cpos.appinterface;

public interface BusinessModel {
    //初始化密保
    void inintMB(String MBStr, String shopID, ResultListener resultListener);

}
