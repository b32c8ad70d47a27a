/*
 * Runs a sticky background service that owns the app's long-running worker threads. It always runs
 * a re-upload thread and runs an order-receiving thread when the order config's receive-take-out
 * value is 0. Outside the HSJ flavor it also runs a notification thread; inside that flavor it
 * runs a websocket client and an upload worker instead. Threads are built in the constructor,
 * started in onCreate and stopped in onDestroy, so their lifetime follows the service's. EventBus
 * events on the main thread restart or stop the order thread, run a promotion data sync, or stop
 * the re-upload thread, and each start command moves the service to the foreground.
 */
package com.obberia.service.backgroundtask;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.db.entity.EventEntity;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import de.greenrobot.event.EventBus;

/**
 * 上传的后台服务
 */
public class UploadIntentService extends Service {
    /**
     * InnerService calls startForeground with this same id, so both services post under one
     * notification id.
     */
    private static int notificationId = -23245627;
    private JWebSocketClientThread jWebSocketClientThread = null;
    private JWebSocketUploadWorkThread mJWebSocketUploadWorkThread = null;

    /*构造上传销售数据线程*/
    private ReUploadThread reUploadThread = new ReUploadThread();
    /*构造上传接单数据线程*/
    private OutSaleServiceThread outSaleServiceThread = new OutSaleServiceThread();
    private NotificationThread notificationThread;

    /**
     * The flavor check decides which fields get set: notificationThread stays null under HSJ and
     * both websocket fields stay null otherwise, so every later use repeats the flavor test or a
     * null check.
     */
    public UploadIntentService() {
        if (!FlavorUtil.isHSJ()) {
            notificationThread = new NotificationThread();
        }
        //HSJ版本的
        if (FlavorUtil.isHSJ()) {
            jWebSocketClientThread = JWebSocketClientThread.getInstance();
            mJWebSocketUploadWorkThread = JWebSocketUploadWorkThread.getInstance(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.I("uploadIntentService onCreate");
        //注册该服务使用消息推送机制
        EventBus.getDefault().register(this);
        //构造上传销售数据线程
        reUploadThread.onCreate();
        //收到自动更新消息时,立刻执行更新任务
        AutoUpdateMessageSendUtil.getInstance().setAutoUpdateMessageCallback(
                () -> reUploadThread.updateImmediately()
        );
        //如果有接单配置
        boolean isReceiveTakeOut = BaseUtil.getOrderConfig().getReceiveTakeOut() == 0;
        LogUtil.I("receive take out: " + isReceiveTakeOut);
        if (isReceiveTakeOut) {
            //构造上传接单数据线程
            outSaleServiceThread.onCreate();
        }
        if (!FlavorUtil.isHSJ()) {
            notificationThread.onCreate();
        }
        if (FlavorUtil.isHSJ()) {
            if (jWebSocketClientThread != null) {
                jWebSocketClientThread.connect();
            }
        }
        //处理HSJ平台后台任务
        if (FlavorUtil.isHSJ()) {
            if (mJWebSocketUploadWorkThread != null) {
                mJWebSocketUploadWorkThread.start();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.I("onStartCommand flags: " + flags + ", startId: " + startId);
        // Foreground promotion is redone on every start command, and START_STICKY asks the system
        // to recreate the service after it is killed.
        increasingPriority();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.I("***********uploadIntentService onDestroy************");
        //解绑服务，取消消息推送机制
        EventBus.getDefault().unregister(this);
        //销毁上传销售数据线程
        reUploadThread.onDestroy();
        //销毁外卖Service线程
        outSaleServiceThread.onDestroy();
        //销毁通知线程
        if (!FlavorUtil.isHSJ()) {
            notificationThread.onDestroy();
        }

        //处理HSJ平台后台任务
        if (mJWebSocketUploadWorkThread != null) {
            mJWebSocketUploadWorkThread.exit();
        }
    }

    /**
     * EventBus delivers events to this method on the main thread, so the promotion sync callback
     * and toasts run there too.
     */
    public void onEventMainThread(EventEntity e) {
        //外卖会发到此处
        if (e.getEventType() == EventEntity.EVENT_TYPE.takout_toggle) {
            // The argument must be a Boolean; a null or non-Boolean argument throws while casting
            // or unboxing.
            boolean toggle = (Boolean) e.getArg();
            if (toggle) {
                LogUtil.I("外卖开启");
                //如果开启外卖，先停掉后再开启外卖线程
                outSaleServiceThread.onDestroy();
                outSaleServiceThread.onCreate();
            }
            else {
                LogUtil.I("外卖关闭");
                //若关闭外卖，停掉外卖线程
                outSaleServiceThread.onDestroy();
            }
        }
        //促销基础数据更新发到此处
        else if (e.getEventType() == EventEntity.EVENT_TYPE.PROMOTION_SYNC) {
            // The optional String argument is a callback id; a null or non-String argument leaves
            // it null and no websocket callback is sent.
            String callbackFlow = null;

            if (e.getArg() != null && e.getArg() instanceof String) {
                callbackFlow = (String)e.getArg();
            }
            final String finalCallback = callbackFlow;

            // Positional parameters: tenant id, tenant code, branch id, branch code and app
            // version name, followed by a fixed title string and "1".
            String[] params = new String[]{
                    AppBaseData.getInstance().getTenantId(),
                    AppBaseData.getInstance().getTenantCode(),
                    AppBaseData.getInstance().getBranchId(),
                    AppBaseData.getInstance().getBranchCode(),
                    getVersionName(ApplicationUtil.getApp()),
                    "提示",
                    "1"
            };
            DataUpdateWrapper upWrap = new DataUpdateWrapper(AppHandler.getUIHandler());
            // The completion callback does not inspect status, so the callback, HSJ refresh and
            // toast run for every result.
            upWrap.start(null, params, (status) -> {
                if (!BaseUtil.isNull(finalCallback)) {
                    JWebSocketClientThread.getInstance().sendCallback(finalCallback);
                }
                //加入数据更新后,刷新内存的促销数据
                if (FlavorUtil.isHSJ()) {
                    PromotionHsjUtils.getInstance().refreshBaseData();
                }
                AppHandler.showUIToast("促销已更新");
            });

        }
        else if (e.getEventType() == EventEntity.EVENT_TYPE.stop_status) {
            // The flag is only logged; the re-upload thread is stopped for any value.
            boolean isStop = (boolean) e.getArg();
            LogUtil.I("心跳是否请求：" + isStop);
            if (reUploadThread != null) {
                reUploadThread.onDestroy();
            }
        }
    }

    /**
     * 在服务正常的情况下，尝试提升推送进程的优先级，降低系统在一些特殊的状态下杀死该服务的概率
     */
    private void increasingPriority() {
        // From API 26 a notification must name an existing channel, so the channel is created
        // first; re-creating an existing channel id does not add a second one, and this branch
        // returns before InnerService is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                    Context.NOTIFICATION_SERVICE );
            String channelId = "upload";
            String channelName = "惠管家";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));

            Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                    .build();
            startForeground(notificationId, notification);
            return;
        }

        // On older versions the service goes foreground with an empty notification, then
        // InnerService posts under the same id and stops itself; any failure is only logged.
        try {
            Notification notification = new Notification();

            startForeground(notificationId, notification);

            //开启内部服务，具体实现参照下面的代码
            startService(new Intent(this, InnerService.class));
        }
        catch (Throwable th) {
            LogUtil.w("try to increase upload service process priority error:", th);
        }
    }

    /**
     * InnerService goes foreground under the shared id and stops itself at once; its onDestroy
     * calls stopForeground(true), which removes its notification.
     */
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            try {
                Notification notification = new Notification();
                startForeground(notificationId, notification);
            }
            catch (Throwable e) {
                LogUtil.w("InnerService set service for push exception:%s.", e);
            }

            //任务完成后需要结束该inner service
            stopSelf();
        }

        @Override
        public void onDestroy() {
            stopForeground( true);
            super.onDestroy();
        }
    }

    /**
     * 获取当前的版本号
     */
    public static String getVersionName(Context context){
        // If the package lookup fails, the version name falls back to "-1"; that value then goes
        // into the promotion sync parameters.
        try{
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e){
            return "-1";
        }
    }
}
