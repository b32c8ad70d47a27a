package com.obberia.cpos.base;

/**
 * Implemented by views so presenters can show messages on them.
 */
public interface MvpView {

    /**
     * 显示信息.
     *
     * @param message 信息.
     * @param <T>             泛型,扩展用.
     */
    <T> void showMsg(String message);
}
