/*
 * A lazily created singleton that holds at most one callback of each kind and forwards calls to
 * it. Whichever component sets a callback last replaces the earlier one, and setting null removes
 * it. With nothing registered, notification and onBusinessChanged do nothing, getRunStatus returns
 * true, and getUpdateProgressCallback returns a fresh object that only logs an error.
 */
package com.obberia.util;

import com.obberia.library.helper.LogUtil;

/**
 * description 发送检查更新通知
 */
public class AutoUpdateMessageSendUtil {

    /**
     * The null check is repeated inside the lock so that two threads that both saw null cannot
     * each create an instance.
     */
    public static AutoUpdateMessageSendUtil getInstance() {
        if (instance == null) {
            synchronized (AutoUpdateMessageSendUtil.class) {
                if (instance == null) {
                    instance = new AutoUpdateMessageSendUtil();
                }
            }
        }
        return instance;
    }

    private static AutoUpdateMessageSendUtil instance;

    private AutoUpdateMessageCallback mAutoUpdateMessageCallback;

    private RunStatusCallback mRunStatusCallback;

    private UpdateProgressCallback mUpdateProgressCallback;

    private BusinessChangeCallback mOnBusinessChangeCallback;

    public void setAutoUpdateMessageCallback(AutoUpdateMessageCallback callback) {
        this.mAutoUpdateMessageCallback = callback;
    }

    public void notification() {
        if (mAutoUpdateMessageCallback != null) {
            mAutoUpdateMessageCallback.notification();
        }
    }

    public void setRunStatusCallback(RunStatusCallback callback) {
        this.mRunStatusCallback = callback;
    }


    /**
     * Defaults to true, so updates are allowed when no component has registered a status check.
     */
    public boolean getRunStatus() {
        if (mRunStatusCallback != null) {
            return mRunStatusCallback.canUpdate();
        }
        return true;
    }


    public void setUpdateProgressCallback(UpdateProgressCallback callback) {
        this.mUpdateProgressCallback = callback;
    }

    /**
     * Callers never get null here, so they can report progress without checking for a registered
     * callback.
     */
    public UpdateProgressCallback getUpdateProgressCallback() {
        if (mUpdateProgressCallback != null) {
            return mUpdateProgressCallback;
        }
        return new UpdateProgressCallback() {
            @Override
            public void onStart(String msg) {
                LogUtil.E("没有设置UpdateProgressCallback");

            }

            @Override
            public void onProgress(int count, int total, String fileName) {
                LogUtil.E("没有设置UpdateProgressCallback");
            }

            @Override
            public void onFinish(String filePath) {
                LogUtil.E("没有设置UpdateProgressCallback");
            }
        };
    }


    public void setOnBusinessChangeCallback(BusinessChangeCallback onBusinessChangeCallback) {
        mOnBusinessChangeCallback = onBusinessChangeCallback;
    }

    /**
     * The flag is passed through unchanged to the registered callback.
     */
    public void onBusinessChanged(boolean outBusinessTime) {
        if (mOnBusinessChangeCallback != null) {
            mOnBusinessChangeCallback.onBusinessChanged(outBusinessTime);
        }
    }

    public interface AutoUpdateMessageCallback {
        void notification();
    }

    public interface RunStatusCallback {
        boolean canUpdate();
    }

    public interface BusinessChangeCallback {
        void onBusinessChanged(boolean outBusinessTime);
    }


    public interface UpdateProgressCallback {
        void onStart(String msg);

        void onProgress(int count, int total, String fileName);

        void onFinish(String filePath);
    }

}
