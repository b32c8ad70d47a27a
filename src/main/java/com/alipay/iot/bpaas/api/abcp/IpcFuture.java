/*
 * Holds the single outcome of an asynchronous binder call: a subclass's invoke sends the request,
 * the reply lands through complete or fail, and a Handler timer may end it first through
 * onTimeout. Both paths take the monitor and check isDone, so the first one wins and wakes any
 * threads blocked in get. The ResultCallback runs on the Handler's thread when there is one.
 * startTimeout reads timeoutMillis when it is called, so setTimeoutMillis must come first, and
 * reset clears the state and the pending timer so the object can be used again.
 */
package com.alipay.iot.bpaas.api.abcp;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class IpcFuture<T> implements Future<CallResult<T>> {
    public static final String TAG = "IpcFeature";
    public boolean completed = false;
    public final Handler handler;
    public final ResultCallback<T> callback;
    /**
     * Stays null until complete runs, and stays null after a timeout, so get and getValue then
     * return null.
     */
    public CallResult<T> result;
    // ------------------------- 超时逻辑 ------------------------
    public boolean timedOut;
    // 超时时间，单位毫秒
    public long timeoutMillis = -1;
    /**
     * One shared Runnable, so removeCallbacks in updateTimeout, reset and complete can cancel
     * exactly the timer that was posted.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };
    public String name;

    public IpcFuture(String name, Handler handler, ResultCallback<T> callback) {
        this.handler = handler;
        this.callback = callback;
        this.name = name;
    }

    /**
     * Positive values are kept, negative ones become -1, meaning no timer, and zero leaves the old
     * value: 5000 then 0 still gives 5000.
     */
    public void setTimeoutMillis(long ms) {
        if (ms > 0) {
            this.timeoutMillis = ms;
        } else if (ms < 0) {
            this.timeoutMillis = -1;
        }
    }

    /**
     * Restarts the timer from now without touching timeoutMillis: the pending post is removed,
     * then a new one is posted if duration is positive, so 0 or less just cancels it.
     */
    public void updateTimeout(long duration) {
        if (isDone()) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        if (duration > 0) {
            handler.postDelayed(timeoutTask, duration);
        }
        IpcLog.logError(TAG, "updateTimeoutTimer duration=" + duration);
    }

    public String getName() {
        return name;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void reset() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }

        timedOut = false;
        completed = false;
        result = null;
    }

    /**
     * Posts without removing an earlier post; with a timeoutMillis of -1 or no handler, the call
     * can only end through complete or fail.
     */
    public void startTimeout() {
        if (handler != null) {
            final long duration = getTimeoutMillis();
            if (duration > 0) {
                handler.postDelayed(timeoutTask, duration);
            }
            IpcLog.logError(TAG, "startTimeoutTimer duration=" + duration);
        }
    }

    public void onTimeout() {
        IpcLog.logError(TAG, "future timeout");
        // timedOut is set under the lock so complete() afterwards ignores the result. notifyAll()
        // wakes every thread blocked in get(), which then returns null.
        synchronized (this) {
            if (isDone()) {
                return;
            }
            timedOut = true;
            notifyAll();
        }

        final ResultCallback<T> callback = this.callback;
        if (callback == null) {
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTimeout(IpcFuture.this);
                }
            });
        } else {
            callback.onTimeout(this);
        }

    }

    // ------------------------- 公共方法 ------------------------
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation is not supported: this returns false and isCancelled reports false, so the
        // call ends only by a result or a timeout.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        synchronized (this) {
            return timedOut || completed;
        }
    }

    @Override
    public CallResult<T> get() throws ExecutionException, InterruptedException {
        CallResult<T> result = null;
        try {
            result = get(1, TimeUnit.HOURS);
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * When the wait runs out before complete, no TimeoutException is thrown here; the still-null
     * result is returned, so callers check for null or isDone.
     */
    @Override
    public CallResult<T> get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        if (!completed) {
            // Only logs; blocking the main thread is not prevented.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                IpcLog.logError(TAG, "future get forbidden run in main thread");
            }

            synchronized (this) {
                // Rechecked under the lock because complete or onTimeout may have run after the
                // unlocked check, and their notifyAll would then be missed.
                if (!isDone()) {
                    // timedWait keeps the nanoseconds, so a timeout below one millisecond, such as
                    // 500 microseconds, still ends the wait; one of 0 or less does not wait.
                    unit.timedWait(this, timeout);
                }
            }
        }
        return result;
    }

    public CallResult<T> createSuccess(T data) {
        CallResult<T> result = new CallResult<>();
        result.success = true;
        result.value = data;
        return result;
    }

    public CallResult<T> createError(int errorCode, String errorMsg) {
        CallResult<T> result = new CallResult<>();
        result.success = false;
        result.errorCode = errorCode;
        result.errorMessage = errorMsg;

        return result;
    }

    /**
     * The first result wins; later calls, and calls after a timeout, are logged and dropped.
     */
    public void complete(CallResult<T> result) {
        synchronized (this) {
            if (isDone()) {
                IpcLog.logError(TAG, "ignore result, already response");
                return;
            }

            this.result = result;
            this.completed = true;
            notifyAll();

            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
            }

            final ResultCallback<T> callback = this.callback;
            if (callback == null) {
                return;
            }
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(IpcFuture.this);
                    }
                });
            } else {
                callback.onResult(this);
            }
        }

    }

    public void fail(int errorCode, String errorMsg) {
        synchronized (this) {
            if (isDone()) {
                return;
            }
            complete(createError(errorCode, errorMsg));
        }
    }

    /**
     * Sends the request through the given binder; the subclasses here call the listener's
     * onComplete and then complete from the binder callback, and throw if the send fails.
     */
    public abstract void invoke(IInterface binder, CompletionListener listener) throws Throwable;

    public CallResult<T> getResult() {
        return result;
    }

    public T getValue() {
        CallResult<T> result = this.result;
        if (result != null) {
            return result.value;
        } else {
            return null;
        }
    }

    public interface CompletionListener {
        void onComplete(IpcFuture<?> ipcFuture);
        void onEvent(IpcFuture<?> ipcFuture, String eventName, String eventData, Bundle extData);
    }

    public interface ResultCallback<T> {
        void onResult(IpcFuture<T> future);

        void onTimeout(IpcFuture<T> future);

        void onEvent(IpcFuture<T> future, String eventName, String eventData, Bundle extData);
    }
}
