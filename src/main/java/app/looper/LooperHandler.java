/*
 * Handler bound to its own started HandlerThread, so tasks posted through it run one at a time, in
 * order, on that thread.
 */
package app.looper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class LooperHandler extends Handler {

    private LooperHandler(Looper looper) {
        super(looper);
    }

    public static final LooperHandler create(String threadName) {
        HandlerThread t = new HandlerThread(threadName);
        t.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler never gets
        // a null looper.
        Looper mLooper = t.getLooper();
        return new LooperHandler(mLooper);
    }

    public void postTask(Runnable task) {
        post(task);
    }

    public boolean postTaskDelayed(Runnable task, long timeoutMillis) {
        return postDelayed(task, timeoutMillis);
    }
}
