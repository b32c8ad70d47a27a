/*
 * Queues key codes on a bounded queue and, on its own thread, sends each one as a synchronous key
 * down/up through Instrumentation, one at a time, until exit is set or the thread is interrupted.
 */
package com.obberia.service.backgroundtask;

import android.app.Instrumentation;

import com.obberia.library.helper.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 模拟Android按键输入的功能线程
 */
@Deprecated
public class TypeInThread extends Thread {
    private final LinkedBlockingQueue<Integer> blockingQueue;
    private static final int MAX_CAPACITY = 100;
    private boolean exit = false;

    public TypeInThread(String name) {
        this.setName(name);
        this.setPriority(Thread.MAX_PRIORITY);

        blockingQueue = new LinkedBlockingQueue<>(MAX_CAPACITY);

        LogUtil.I("TypeInThread " + name);
    }

    public void exit() {
        LogUtil.I("TypeInThread exit");
        exit = true;
    }

    /**
     * Null codes are ignored; put blocks while 100 codes wait, and an interrupted put drops the
     * code.
     */
    public void produce(Integer intData) {
        if (intData != null) {
            LogUtil.D("produce");

            try {
                blockingQueue.put(intData);
            } catch (InterruptedException e) {
                LogUtil.w("TypeInThread produce exception", e);
            }
        }
    }

    private synchronized void consume() throws InterruptedException {
        LogUtil.D("consume: " + this.getName());

        Integer take = blockingQueue.take();

        try {
            // A new Instrumentation is made per key. A failed send is logged and the loop moves on
            // to the next code.
            Instrumentation mInstrumentation = new Instrumentation(); //创建实例
            mInstrumentation.sendKeyDownUpSync(take); //调用方法
        } catch (Exception e) {
            LogUtil.w("Exception when sendKeyDownUpSync", e);
        }

    }

    @Override
    public void run() {
        // exit is checked only after take returns, so a flagged thread waits for one more code.
        while (!exit) {
            try {
                consume();
            } catch (InterruptedException e) {
                LogUtil.w("TypeInThread consume exception", e);
                break;
            }
        }
    }
}
