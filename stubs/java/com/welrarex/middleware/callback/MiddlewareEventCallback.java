// Stands in for the AI middleware SDK's event listener; every event has an empty default.
package com.welrarex.middleware.callback;

public abstract class MiddlewareEventCallback {

    public void onInit(int code) {
    }

    public void onLoadProgressChange(int progress, int type) {
    }

    public void onUnbindDevice(boolean associated, int errorCode) {
    }

    public void onPreLearn(int result) {
    }

    public void onClearFeature() {
    }

    public void onUpdateStoreInfoResult(boolean result) {
    }

    public void onRecognition(String[] result) {
    }

    public void onUpgradeModel(boolean result) {
    }

    public void onLearn(String sku, boolean result) {
    }
}
