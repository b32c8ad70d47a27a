/*
 * Base class for scale listeners that moves incoming binder callbacks onto one shared background
 * thread. onHWWeightChange and onHWError pack their data together with the receiving listener into
 * a message for a static Handler. The Handler's callback unpacks each message and calls
 * onWeightChange or onError on the ScaleWeightHandler thread. The first constructed instance
 * creates the Handler and its thread, and all instances share them, so events are delivered one at
 * a time in the order they were posted.
 */
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class WeightListener extends IWeightListener.Stub {

    /**
     * The two message codes only tell weight messages from error messages inside mCallback.
     */
    private static final int MSG_WEIGHT_CHANGE = 16;
    private static final int MSG_SCALES_ERROR = 17;
    /**
     * Shared by all instances and set once inside initHandler.
     */
    private static Handler mWeightHandler;
    private static Object mLock = new Object();
    private static Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(MSG_WEIGHT_CHANGE == msg.what) {
                MessageInfo info = (MessageInfo)msg.obj;
                if (info!=null && info.listener != null) {
                    info.listener.onWeightChange(info.info);

                }
            } else if (MSG_SCALES_ERROR == msg.what) {
                ErrorInfo errorInfo = (ErrorInfo)msg.obj;
                if (errorInfo!=null && errorInfo.listener != null) {
                    errorInfo.listener.onError(errorInfo.errCode, errorInfo.errDescribe);
                }
            }
            // Returning false lets the Handler's own handleMessage run afterwards; it is not
            // overridden here.
            return false;
        }
    };

    /**
     * The lock makes concurrent first constructions start only one HandlerThread. That thread is
     * never quit.
     */
    private static Handler initHandler() {
        synchronized (mLock) {
            if (mWeightHandler == null) {
                HandlerThread workerThread = new HandlerThread("ScaleWeightHandler");
                workerThread.start();
                mWeightHandler = new Handler(workerThread.getLooper(), mCallback);
            }
        }
        return mWeightHandler;
    }


    public WeightListener() {
        // Creating the Handler in the constructor means it exists before the service can call
        // onHWWeightChange or onHWError on this object.
        initHandler();
    }

    @Override
    public void onHWWeightChange(WeightInfo info) {
        // Bundles this listener with the data so the shared static callback knows which instance
        // to notify.
        mWeightHandler.sendMessage(mWeightHandler.obtainMessage(MSG_WEIGHT_CHANGE, new MessageInfo(this, info)));
    }

    @Override
    public void onHWError(int errCode, String errDescribe) {
        mWeightHandler.sendMessage(mWeightHandler.obtainMessage(MSG_SCALES_ERROR, new ErrorInfo(this, errCode, errDescribe)));
    }

    public abstract void onWeightChange(WeightInfo info);

    /**
     * Empty by default, so subclasses must implement onWeightChange but can ignore errors.
     */
    public void onError(int errCode, String errDescribe) {
    }

    /**
     * Holds an error event on its way through the Handler. As an inner class it also keeps a
     * reference to the listener that created it.
     */
    private class ErrorInfo {
        WeightListener listener;
        int errCode;
        String errDescribe;
        public ErrorInfo(WeightListener listener, int errCode, String errDescribe){
            this.listener = listener;
            this.errCode = errCode;
            this.errDescribe = errDescribe;
        }
    }


    /**
     * Holds a weight event on its way through the Handler, pairing the reading with the listener
     * to call.
     */
    private class MessageInfo {
        WeightListener listener;
        WeightInfo info;
        public MessageInfo(WeightListener listener, WeightInfo info){
            this.listener = listener;
            this.info = info;
        }
    }
}
