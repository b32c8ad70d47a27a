/*
 * Single no-argument method, usable as a lambda, that runs the deferred action.
 */
package com.obberia.cpos.appinterface;

/**
 * 类描述 权限通过之后调用的回调
 *
 */
public interface OnPermissionSucCallback {
    void doSomething();
}
