/*
 * Runs a service that, on its own named Timer thread, repeatedly installs a listener that logs
 * patch messages and then asks SophixManager to query for and load a new patch. onCreate builds
 * the timer, each start command schedules work on it, and onDestroy cancels it. Binding is refused
 * by returning null.
 */
package com.obberia.cpos.tinker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obberia.cpos.SophixStubApplication;
import com.obberia.library.helper.LogUtil;
import com.taobao.sophix.SophixManager;

import java.util.Timer;
import java.util.TimerTask;

public class TinkerPatchCheckService extends Service {

    private TimerTask task;

    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();

        timer = new Timer("tinker_patch_check");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        begin();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if (timer != null && task != null) {
            task.cancel();
            timer.cancel();
        }
    }

    private void begin(){

        // Each onStartCommand, including a sticky restart, schedules another task on the same
        // timer. The task field keeps only the latest one, while timer.cancel() stops every one.
        task = new TimerTask() {
            @Override
            public void run() {

                SophixStubApplication.msgDisplayListener = new SophixStubApplication.MsgDisplayListener(){
                    @Override
                    public void handle(final String msg) {
                        LogUtil.I(msg);
                    }
                };

                SophixManager.getInstance().queryAndLoadNewPatch();


            }
        };

        // 延迟1秒后每3小时检查一次补丁
        timer.schedule(task, 1000L, 3600000 * 3L);
    }
}
