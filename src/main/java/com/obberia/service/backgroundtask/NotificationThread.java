/*
 * Runs NotificationFactory.pollNotice once a minute on a dedicated HandlerThread. onCreate starts
 * the thread and schedules the first poll one minute later. Each handled message polls and then
 * schedules the next one. onDestroy quits the looper to stop the cycle.
 */
package com.obberia.service.backgroundtask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obberia.library.helper.LogUtil;
import com.obberia.service.notice.NotificationFactory;

/**
 * @description：轮询通知接口
 */
public class NotificationThread {
    private volatile Looper mServiceLooper;   // 获取线程loop
    /**
     * 1000 * 60 = 60,000 ms, used both for the first delay and between polls.
     */
    private static final long DELAY = 1000 * 60L;   //定义发送消息频率，即一分钟发送一个消息
    private NotificationFactory factory = new NotificationFactory();
    private void onHandleIntent() {
        //多设备公告轮询业务
        factory.pollNotice();
    }
    /**启动轮询线程*/
    public void onCreate() {
        HandlerThread thread = new HandlerThread("thread_notification");//创建子线程
        thread.start();
        LogUtil.I("NotificationThread onCreate");
        // HandlerThread.getLooper blocks until the new thread's looper is ready, so the handler is
        // never built on a null looper.
        mServiceLooper = thread.getLooper();             //获取子线程loop，并在Handler中接收消息，接收消息的过程是异步的
        ServiceHandler serviceHandler = new ServiceHandler(mServiceLooper);
        Message message = serviceHandler.obtainMessage();       //从消息池中得到一个消息对象
        serviceHandler.sendMessageDelayed(message,DELAY);//延时发送消息
    }
    /**销毁该后台服务*/
    public void onDestroy() {
        LogUtil.I("NotificationThread onDestroy");
        if (mServiceLooper != null) {
            // Quitting drops pending delayed messages, so no further poll is scheduled; a poll
            // already running finishes first.
            mServiceLooper.quit();//退出该服务
        }
    }
    private final class ServiceHandler extends Handler {    //继承自Handler，用来接收和发送消息
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {            //实现handleMessage，接收到消息后，开始处理
            onHandleIntent();      //具体要处理的业务
            // The next poll is scheduled only after the current one returns, so polls never
            // overlap.
            sendMessageDelayed(obtainMessage(),DELAY);      //每隔间隔时间 继续发送消息
        }
    }

}
