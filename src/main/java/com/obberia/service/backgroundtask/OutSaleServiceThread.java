/*
 * Polls for offline sales orders every 20 seconds on a HandlerThread, but does the work only while
 * the POS main or web view screen is showing. onCreate picks the order factory by flavor and seeds
 * its timestamp from the stored "order_time" or a default. It then sends the first message at
 * once. Each message polls and reschedules itself until onDestroy quits the looper.
 */
package com.obberia.service.backgroundtask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.orderout.IOrderOutFactory;
import com.obberia.service.orderout.OrderOutFactory;
import com.obberia.service.orderout.OrderOutHsjFactory;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;

/**
 * @description：脱机销售单轮询抓取
 */
public class OutSaleServiceThread {
    private volatile Looper mServiceLooper;
    /**
     * 1000 * 20 = 20,000 ms between polls.
     */
    private static final long DELAY = 1000 * 20L;
    private IOrderOutFactory orderOutFactory;
    private void onHandleIntent() {
        // When another screen is showing, the poll is skipped, but the handler still reschedules,
        // so polling resumes once the screen returns.
        if (ApplicationUtil.isPosMainActivityOrWebViewActivity()) {//当前界面是PosMainActivity
            LogUtil.D("OutSaleServiceThread \u8fd0\u884c");
            //核心业务：接收并解析脱机单数据
            if (FlavorUtil.isHSJ()) {
                // The HSJ flavor always uses pollOrder, whatever the commercial type.
                orderOutFactory.pollOrder();
            } else {
                // Commercial type 3 takes the pollFrameOrder path, and every other type falls
                // through to pollOrder.
                if (AppBaseData.getInstance().getCommercialType() == 3) {
                    orderOutFactory.pollFrameOrder();   //通用工作站
                    return;
                }
                orderOutFactory.pollOrder();        //单机版
            }
        } else {
            LogUtil.I("\u5f53\u524d\u754c\u9762\u4e0d\u662fPosMainActivity");
        }
    }
    /**
     * 启动脱机单轮询
     */
    public void onCreate() {
        //开始循环调用解析脱机单的方法
        if (FlavorUtil.isHSJ()) {
            orderOutFactory = OrderOutHsjFactory.getInstance();
        } else {
            orderOutFactory = new OrderOutFactory();        //单机版
        }
        // A stored timestamp lets polling resume from the last saved point. When it is missing or
        // empty, type 3 starts four hours back and other types start from SntpTimeManager's
        // formatted current time.
        String nowTime = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "order_time");
        LogUtil.I("OutSaleServiceThread onCreate, last timestamp:" + nowTime);
        if (nowTime == null || nowTime.isEmpty()) {
            if (AppBaseData.getInstance().getCommercialType() == 3) //通用工作站
            {
                // Concatenating with "" turns whatever getBeforeHourTime returns into a string.
                nowTime = DateUtil.getBeforeHourTime(4) + "";   //抓取单据时，默认前4小时
            } else {                                    //单机版
                nowTime = SntpTimeManager.getInstance().getFormatSystemTime();
            }
        }
        // The timestamp must be set before the first message, because that first poll runs right
        // away.
        orderOutFactory.setTimestamp(nowTime);          //设置时间戳
        HandlerThread thread = new HandlerThread("thread_outsale");
        thread.start();
        mServiceLooper = thread.getLooper();                    //返回当前thread的loop
        ServiceHandler serviceHandler = new ServiceHandler(mServiceLooper);
        Message message = serviceHandler.obtainMessage();       //从消息池中得到一个消息对象
        // Unlike the delayed scheduling after each poll, this first message is sent without delay.
        serviceHandler.sendMessage(message);                    //将该消息发送到队列中
    }
    /**销毁该后台服务*/
    public void onDestroy() {
        LogUtil.I("OutSaleServiceThread onDestroy");
        if (mServiceLooper != null) {
            mServiceLooper.quit();//退出该服务
        }
    }
    private final class ServiceHandler extends Handler {    //继承自handler，用来接收和发送消息
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {            //实现handleMessage，处理收到的消息
            onHandleIntent();          //定义具体处理消息的过程
            sendMessageDelayed(obtainMessage(),DELAY);          //间隔一段时间 重新发送消息
        }
    }
}
