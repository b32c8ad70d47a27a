/*
 * Binds at first use to a remote service in another package and keeps its AIDL proxy in a static
 * field, so that openBox can open the cash drawer through it. The private constructor starts the
 * bind, so the first getManager call begins the connection and later calls reuse it. The proxy
 * stays null until the system calls onServiceConnected and returns to null on disconnect.
 */
package com.obberia.cpos.device.hk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.hisense.pos.aidl.hk716Api;

/**
 * @描述 海科
 */
public class Hk716Manager {
    private static Hk716Manager hiStoneManager;
    private static hk716Api hk716ApiHandler;//Binder

    private ServiceConnection conn = new ServiceConnection() {

        //当该应用成功绑定远程服务的时候系统将会回调该方法
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // AIDL方式, 获取远程服务的代理. 将从Service中返回的Binder转
            // 换成AIDL接口. 这样我们可以通过这个代理访问在Service定义的
            // 远程方法。
            hk716ApiHandler = hk716Api.Stub.asInterface(service);
            if (hk716ApiHandler != null) {
                LogUtil.I("hk716ApiHandler succeed");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("Hk716Manager", "MainActivity,onServiceDisconnected");
            hk716ApiHandler = null;
            LogUtil.I("hk716ApiHandler fail");
        }
    };

    /**
     * Lazy double-checked singleton; creating the instance is what starts the bind.
     */
    public static Hk716Manager getManager() {
        if (null == hiStoneManager) {
            synchronized (Hk716Manager.class) {
                if (null == hiStoneManager) {
                    hiStoneManager = new Hk716Manager();
                }
            }
        }
        return hiStoneManager;
    }

    private Hk716Manager() {
        BindService();
    }

    private void BindService() {
        Intent intent = new Intent();
        Log.i("Hk716Manager", "BindService");
        intent.setPackage("com.hisense.hk716api");
        //绑定远程服务
        ApplicationUtil.getApp().bindService(intent, conn, Service.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing until the asynchronous bind has completed, so a call made right after the first
     * getManager can have no effect. Any exception from the remote call is logged, not thrown.
     */
    public void openBox() {
        if (null != hk716ApiHandler) {
            try {
                hk716ApiHandler.getPrinter().printOpenCashBox();
            } catch (Exception e) {
                LogUtil.w("openbox error", e);
            }
        }
    }
}
