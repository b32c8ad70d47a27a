package com.obberia.interface_hardware;

/**
 * 回调接口，定义回调方法
 */
public interface ThreadCallback {
    //线程开始时执行的回调方法
    void onThreadStarted();

    //线程执行过程中的进度更新回调方法
    void onProgressUpdate(int progress);

    //线程执行完毕时的回调方法
    void onThreadCompleted(String result);

    //线程执行过程中发生异常时的回调方法
    void onThreadError(Exception e);

}
