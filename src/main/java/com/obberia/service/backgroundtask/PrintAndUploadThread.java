/*
 * A consumer thread for receipt printing after checkout. produce queues a
 * HaveChooseCashingMessage, and the run loop takes the messages one at a time. It prints
 * automatically when the "auto_print" preference is 0 and the message has no score type. exit
 * interrupts a blocked take and stops the loop.
 */
package com.obberia.service.backgroundtask;

import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description: 打印up线程(无缓冲用法,队列严格对应)
 */
public class PrintAndUploadThread extends Thread {

    //任务线程的阻塞队列和最大容量
    private LinkedBlockingQueue<HaveChooseCashingMessage> blockingQueue;
    /**
     * The queue is bounded, so produce blocks once 100 messages are waiting.
     */
    private static final int MAX_CAPACITY = 100;
    //for exit
    private boolean exit = false;

    public PrintAndUploadThread() {
        setName("printUploadThread");//设置线程名
        setPriority(Thread.MAX_PRIORITY);//设置线程优先级
        blockingQueue = new LinkedBlockingQueue<>(MAX_CAPACITY);//队列的最大数量
    }
    /**
     * 停止/退出线程
     */
    public void exit() {
        LogUtil.I("printUploadThread exit");
        // The interrupt wakes a thread blocked in take(), and the resulting InterruptedException
        // breaks the loop. If the thread is not blocked, the flag still set makes the next take
        // throw.
        interrupt();
        exit = true;
    }
    /**
     * 生产任务
     */
    public void produce(HaveChooseCashingMessage message) {
        // Nulls are dropped here because LinkedBlockingQueue rejects null elements with a
        // NullPointerException.
        if (message == null) {
            return;
        }
        LogUtil.D("produce");
        try {
            blockingQueue.put(message);
        } catch (InterruptedException e) {
            LogUtil.w("PrintAndUploadThread produce exception", e);
        }
    }
    /**
     * 消费任务
     */
    private void consume() throws InterruptedException {
        //如果队列中无任务则一直在等待
        final HaveChooseCashingMessage msg = blockingQueue.take();
        LogUtil.I("\u5f00\u59cb\u6253\u5370\u5c0f\u7968\u8d26\u5355:" + msg.toString());
        // A stored value of 0 turns automatic printing on. Any other value skips printing, and the
        // message is still consumed.
        boolean isPrintReceipt = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "auto_print") == 0;
        if (isPrintReceipt && BaseUtil.isNull(msg.getScoreType()))//自动打印小票
        {
            //自动打印小票
            PrinterUtil.printAfterCash(msg, true, null);
        }
    }
    @Override
    public void run() {
        while (!exit) {
            try {
                //run the specified procedure
                consume();
            } catch (InterruptedException e) {
                LogUtil.w("PrintAndUploadThread consume exception", e);
                break; //exit the loop
            } catch (RuntimeException e) {
                // Runtime errors from one receipt are logged and the loop continues, so a single
                // bad print does not stop the thread.
                LogUtil.w("PrintAndUploadThread consume exception", e);
            }
        }
    }
}
