/*
 * Declares getHsjNetImage, which reports through a nested DownListener whose success and failure
 * calls each carry an untyped Object.
 */
package com.obberia.cpos.appinterface;

/**
 客显远程下载图片
 */
public interface RemotePresentationModel {

    void getHsjNetImage(DownListener downListener);

    interface DownListener{
        void onSucess(Object obje);
        void onFail(Object obje);
    }



}
