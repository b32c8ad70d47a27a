/*
 * Turns the asynchronous websocket bill upload into a blocking call. sendBillUpload puts a bill on
 * a bounded queue and waits up to 15 seconds on a CountDownLatch. Meanwhile this thread's run loop
 * takes bills, converts them to JSON and passes them to JWebSocketClientThread. The outcome comes
 * back through latchCountDown, which records a successful serial number and releases the latch.
 * Uploads can succeed only while a run loop is consuming the queue.
 */
package com.obberia.service.backgroundtask;

import android.util.Pair;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillUpData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Description: 1.need to use the specified websocket client thread
 *              2.有一定缓冲能力的接口
 */

public class JWebSocketUploadWorkThread extends Thread {//供其他线程调用

    //任务线程的阻塞队列和最大容量
    private final LinkedBlockingQueue<BillUpData> blockingQueue;
    /**
     * The queue is bounded, so produce blocks once 100 bills are waiting.
     */
    private static final int MAX_CAPACITY = 100;

    //当前对象实例
    private static volatile JWebSocketUploadWorkThread instance;

    //任务线程成功回调成功的流水信息
    private final List<String> mSuccessLsNoList = new ArrayList<>();

    //calling method lock
    private CountDownLatch latch = null;

    //for exit
    private volatile boolean exit = false;
    /**
     * Together with isAlive, this keeps start() from being called twice on a running thread, which
     * would throw IllegalThreadStateException.
     */
    private volatile boolean started = false;

    public JWebSocketUploadWorkThread() {
        setName("JWebSocketUploadWorkThread");//设置线程名
        setPriority(Thread.MAX_PRIORITY);//设置线程优先级
        blockingQueue = new LinkedBlockingQueue<>(MAX_CAPACITY);//队列的最大数量
        LogUtil.I("JWebSocketUploadWorkThread init");
    }

    public static JWebSocketUploadWorkThread getInstance() {
        return getInstance(false);
    }

    /**
     * With needInit and an existing instance, the old thread is stopped (waiting up to 500 ms) and
     * replaced by a fresh one. Without an existing instance, one is simply created.
     */
    public static JWebSocketUploadWorkThread getInstance(boolean needInit) {
        if (instance == null) {
            synchronized (JWebSocketUploadWorkThread.class) {
                if (instance == null) {
                    instance = new JWebSocketUploadWorkThread();
                }
            }
        } else if (needInit) {//Kill the previous thread, and get a new one
            instance.exit();
            instance = null;
            instance = new JWebSocketUploadWorkThread();
        }
        return instance;
    }
    public void exit() {
        LogUtil.I("PrintByPrintDataThread exit");
        exit = true;
        // The interrupt wakes a thread blocked in take(), and its InterruptedException ends the
        // run loop. join(500) keeps exit from waiting indefinitely.
        interrupt();
        try {
            join(500);//等待该线程结束,至多等待500毫秒
        } catch (InterruptedException ignored) {
        }
        started = false;
    }
    public void startIfNotStarted() {
        if (!started && !isAlive()) {
            started = true;
            // Starts the instance that getInstance(true) has just created, which replaces the
            // current singleton.
            getInstance(true).start();
        }
    }
    /**
     * 生产任务
     */
    private void produce(BillUpData data) {
        LogUtil.D("produce");
        try {
            blockingQueue.put(data);
        } catch (InterruptedException e) {
            LogUtil.w("PrintByPrintDataThread produce exception", e);
        }
    }
    /**
     * 批量上传
     */
    public synchronized Pair<Integer,Integer> sendBillUpload(List<BillUpData> dataList) {
        // Null or empty input returns (-1,-1) without touching the queue.
        if (dataList == null || dataList.isEmpty()) {
            return new Pair<>(-1,-1);
        }
        int result = -1;
        List<String> uploadedNoList = new ArrayList<>();
        for (BillUpData data : dataList) {
            if (sendBillUpload(data)) {
                // Records the sale code when upType is 0, and otherwise the HSJ delete sale code.
                uploadedNoList.add((data.getUpType() == 0) ?
                        data.getSalesTable().getSale_code() : data.getHsjDelSaleCode());
            }
        }
        // result is 1 when every bill uploaded, 0 when some did and -1 when none did; the second
        // value is the count. For example, 3 bills with 2 successes give (0,2).
        if (uploadedNoList.size() == dataList.size()) {
            result = 1;
        } else if (!uploadedNoList.isEmpty()) {
            result = 0;
        }
        int uploadSize = uploadedNoList.size();
        return new Pair<>(result,uploadSize);
    }
    /**
     * 单个上传
     */
    public boolean sendBillUpload(BillUpData data) {
        if (data == null) {
            return false;
        }
        // The latch and the cleared list are set before producing, so a quick callback cannot hit
        // a stale latch or a stale success entry.
        this.latch = new CountDownLatch(1);//等待上传回调,最多15秒
        mSuccessLsNoList.clear();
        produce(data);
        //等待上传成功
        try {
            // The await result is ignored. A timeout and a failed upload both return false,
            // because only a success callback adds to the list.
            this.latch.await(15000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtil.w("usb apply interrupt", e);
        }
        return !mSuccessLsNoList.isEmpty();
    }
    /**
     * 消费任务
     */
    private void consume() throws InterruptedException {
        LogUtil.I("consume(): " + this.getName());
        //如果队列中无任务则一直在等待
        final BillUpData data = blockingQueue.take();
        //发送单据
        String billUp = JsonUtil.getHsjSocketBillUpJson(data, CashierFunc.newInstance());
        // Only sends. The result arrives separately through latchCountDown.
        JWebSocketClientThread.getInstance().sendBillUpload(billUp);
    }

    /**回调通知 countdownLatch减1*/
    public void latchCountDown(boolean success, String ls_no) {
        if (success) {
            // The failure path does not touch the list, so the waiting caller sees false.
            mSuccessLsNoList.add(ls_no);
        }
        // Reading the field once keeps the null check and the countDown on the same object even if
        // the field is reassigned meanwhile.
        CountDownLatch latch = this.latch;
        if (latch != null) {
            latch.countDown();
        }
    }
    @Override
    public void run() {//有故障停止进程
        // The loop ends when exit is set or when an interrupt reaches take().
        while (!exit) {
            try {
                //run the specified procedure
                consume();
            } catch (InterruptedException e) {
                LogUtil.w("PrintAndUploadThread consume exception", e);
                break; //exit the loop
            }
        }
    }
}
