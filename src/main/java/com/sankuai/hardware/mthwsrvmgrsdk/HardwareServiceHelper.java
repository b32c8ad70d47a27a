/*
 * Keeps a binding to the hardware service app's manager service and forwards printer, HID
 * point-of-sale scanner, scale and display calls to it over Binder. bind(listener) first checks
 * that the service package is installed, then makes one bind attempt and queues a retry on a
 * main-thread Handler. The retry runnable binds again and requeues itself every three seconds
 * until onServiceConnected or unBind cancels it, or until the package is no longer found. The
 * connection callbacks and the death recipient share mService and mBound: connecting sets both and
 * reports true, while a disconnect or a binder death clears one of them and starts the retry loop
 * again. Each forwarding method calls the remote interface only while mBound is true and mService
 * is non-null, and turns both the unconnected case and any thrown exception into a fixed fallback
 * value.
 */
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * SDK帮助类，实现连接硬件服务、转发硬件管理接口调用
 */

class HardwareServiceHelper {

    private final static String TAG = "HardwareServiceHelper";
    /**
     * Package of the service app, used both for the installation check and to restrict the bind
     * intent to that app alone.
     */
    private final static String MT_HWS_PKG_NAME = "com.sankuai.hardware.mthardwareservice";
    /**
     * Delay in milliseconds between rebind attempts, so a missing or stalled connection is retried
     * every 3000 ms, that is every 3 s.
     */
    private static final long RETRY_BIND_SERVICE_DELAY = 3000L;


    /**
     * Used for the package lookup, bindService and unbindService; the helper holds it for as long
     * as the helper itself exists.
     */
    private Context mContext;
    /**
     * Proxy set in onServiceConnected and cleared by binderDied and unBind. onServiceDisconnected
     * leaves it set, so callers must test it together with mBound.
     */
    private IHardwareManager mService;    // 硬件服务接口实现
    /**
     * Only one listener is held: a later bind with a non-null listener replaces it, while
     * bind(null) keeps the current one.
     */
    private OnHardwareServiceListener mConnectListener;// 连接监听
    /**
     * volatile, so a change made on a callback thread is seen by forwarding methods on other
     * threads. It is true only between onServiceConnected and the next disconnect or unBind.
     */
    private volatile boolean mBound;

    /**
     * Tied to the main looper, so the rebind runnable always runs on the main thread, whichever
     * thread called bind.
     */
    private Handler mHandler;


    HardwareServiceHelper(Context context) {
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Class for interacting with the interface of the service.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // Runs when the service process goes away while the binding is still registered. mService
        // stays set but mBound turns false, so the forwarding methods return their fallbacks, and
        // bind(null) queues a rebind 3 s later.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected---");
            mBound = false;
            if (mConnectListener != null) {
                // The listener hears false on each disconnect and true again on the next connect,
                // so it can see the same state more than once.
                mConnectListener.onHardwareServiceConnected(false);
            }
            bind(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected---");
            // 服务启动成功,从远程服务获取到mService————硬件管理接口
            if (null != mHandler) {
                // The queued rebind is cancelled first, so the retry loop started by bind, a
                // disconnect or a binder death stops once a connection exists.
                mHandler.removeCallbacks(mRebindRunnable);
            }
            // asInterface wraps the raw IBinder in the generated AIDL proxy, or returns the local
            // object when the service runs in the same process.
            mService = IHardwareManager.Stub.asInterface(service);
            // mService is written before the volatile mBound. A forwarding method that reads
            // mBound as true therefore also sees the new proxy, unless something cleared it
            // afterwards.
            mBound = true;
            if (mConnectListener != null) {
                mConnectListener.onHardwareServiceConnected(true);
            }

            try {
                // Registers mDeathRecipient so that binderDied runs if the service process dies. A
                // failure here is only printed, and the listener has already been told the
                // connection is made.
                service.linkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on a Binder thread, not on the main thread, when the remote process hosting the service
     * dies.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {

            @Override
            public void binderDied() {
                // 当绑定的远程进程不存在时回调
                Log.e(TAG, "binderDied-------");
                if (mService != null) {
                    // The recipient unlinks itself from the dead binder before dropping the proxy.
                    // mBound is left unchanged, but a null mService alone is enough to make the
                    // forwarding methods return their fallbacks.
                    mService.asBinder().unlinkToDeath(this, 0);
                    mService = null;
                }
                // Only queues a rebind through the main-thread Handler, so the bindService call
                // itself happens on the main thread 3 s later.
                bind(null);
            }
    };

    /**
     * Each run makes one bindService attempt, logs any throwable and then calls bind(null), which
     * requeues this runnable for 3 s later. The loop ends only when onServiceConnected or unBind
     * removes it, or when bind(null) finds the package missing and returns before posting.
     */
    private Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                bindServiceInner();
            } catch (Throwable e) {
                Log.e(TAG, "rebind error", e);
            }
            bind(null);
        }
    };

    /**
     * 绑定硬件服务应用中的硬件管理service
     *
     * @return bindService的结果
     */
    private boolean bindServiceInner() {
        // An action intent that setPackage limits to the service app, so only a service in that
        // package can answer the action.
        final Intent intent = new Intent();
        intent.setPackage(MT_HWS_PKG_NAME);   // 参数是远程服务的包名
        // FLAG_INCLUDE_STOPPED_PACKAGES lets resolution match the service app even while it is in
        // the stopped state. setFlags replaces any flags set earlier on this intent.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setAction("com.sankuai.hardware.mthardwareservice.HARDWARE_MANAGER");
        // BIND_AUTO_CREATE starts the service if it is not already running. A true result means
        // only that the bind request was accepted; onServiceConnected arrives later, on the main
        // thread.
        return mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);// 绑定服务
    }

    private boolean isPkgInstalled() {
        // A null context counts as not installed, which makes bind return false before it ever
        // reaches bindService.
        if (mContext == null || TextUtils.isEmpty(MT_HWS_PKG_NAME))
            return false;

        try {
            // Flag 0 asks for no extra metadata. Only the success of the lookup matters, and a
            // missing package shows up as NameNotFoundException.
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(MT_HWS_PKG_NAME, 0);
            return info != null ? true : false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 绑定硬件服务，使能硬件管理功能；listener为null时延时重新绑定
     *
     * @return 返回绑定结果【true:绑定成功 ,false:绑定失败或服务未安装】
     */
    boolean bind(OnHardwareServiceListener listener) {
        // Every call, including those made by the retry loop, checks installation first. If the
        // package is missing nothing is queued, so the retries stop after the service app is
        // removed.
        Log.d(TAG, "bind--- listener=" + listener);
        boolean isInstalled = isPkgInstalled();
        if (!isInstalled) {
            Log.w(TAG, "not install");
            return false;
        }

        // A non-null listener replaces any earlier one. When already connected, the listener is
        // told true at once and nothing is queued; otherwise the result returned is from this
        // single bindService attempt.
        if (listener != null) {
            mConnectListener = listener;
            if (mBound && mService != null) {
                // Runs synchronously on the caller's thread here, not through the Handler the way
                // the connection callbacks run.
                listener.onHardwareServiceConnected(true);
                return true;
            }
            boolean result = false;
            try {
                // A throwable from bindService, such as a SecurityException, is logged and leaves
                // result false.
                result = bindServiceInner();
            } catch (Throwable e) {
                Log.e(TAG, "bind error", e);
            }
            // A rebind is queued even when bindService returned true, so a bind that never
            // delivers onServiceConnected is tried again 3 s later. A connection made within that
            // time cancels the retry.
            bind(null);

            return result;
        }
        if (null != mHandler) {
            // removeCallbacks before postDelayed keeps at most one rebind pending. Repeated
            // bind(null) calls from a disconnect, a binder death and the runnable itself therefore
            // do not pile up.
            mHandler.removeCallbacks(mRebindRunnable);
            mHandler.postDelayed(mRebindRunnable, RETRY_BIND_SERVICE_DELAY);
        }

        // true here means only that a retry was queued, not that the service is connected.
        return true;
    }

    /**
     * 解绑硬件服务，并取消延时重新绑定
     */
    void unBind() {
        if (null != mHandler) {
            // Cancelling first stops a queued retry from binding again right after the unbind
            // below.
            mHandler.removeCallbacks(mRebindRunnable);
        }
        // unbindService is called whether or not connected, so a pending binding is released too.
        // The catch also covers the IllegalArgumentException the platform throws for a connection
        // that is not registered.
        if (mContext != null && mServiceConnection != null) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (Throwable e) {
                Log.e(TAG, "unbindService", e);
            }
        }
        // The death link is removed and mBound and mService are reset.
        IHardwareManager service = mService;
        if (service != null) {
            try {
                service.asBinder().unlinkToDeath(mDeathRecipient, 0);
            } catch (Throwable e) {
                Log.e(TAG, "unlinkToDeath", e);
            }
        }
        mBound = false;
        mService = null;
    }

    /**
     * 调用打印消息数据，小票打印
     *
     * @param printdata 打印数据，byte[] 格式
     * @return -1：失败
     */
    int print(byte[] printdata, IPrintCallback callback) {
        // Same guard as every forwarding method below: the call goes out only while both mBound
        // and mService hold. Any exception, including RemoteException, is caught and mapped to -1,
        // so -1 covers not connected, a failed call and a -1 from the service alike.
        if (mBound && null != mService) {
            try {
                // printdata and callback are passed on as given; neither is checked for null here.
                return mService.print(printdata, callback);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 打印机连接状态检测
     *
     * @return 【true:检测成功，false:检测不成功】
     */
    boolean checkPrinterConnection() {
        // false covers not connected, a failed remote call and a real negative answer alike.
        if (mBound && null != mService) {
            try {
                return mService.checkPrinterConnection();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 打印机是否存在
     *
     * @return true ：存在  false ：不存在
     */
    boolean isPrinterExist() {
        if (mBound && null != mService) {
            try {
                return mService.isPrinterExist();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 获取打印连接模式
     *
     * @return -1：获取失败
     */
    int getPrinterConnectionType() {
        if (mBound && null != mService) {
            try {
                // The type code is returned exactly as the service gives it; this helper does not
                // interpret it.
                return mService.getPrinterConnectionType();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 打印机使用的打印纸类型
     *
     * @return -1：未获取到
     */
    int getPrinterPaperType() {
        if (mBound && null != mService) {
            try {
                return mService.getPrinterPaperType();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取打印机已打印的长度
     *
     * @return -1:获取失败
     */
    int getPrintedLength() {
        if (mBound && null != mService) {
            try {
                return mService.getPrintedLength();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取热敏打印机切纸次数
     *
     * @return ：-1:获取失败
     */
    int getPrinterCutPaperTimes() {
        if (mBound && null != mService) {
            try {
                return mService.getPrinterCutPaperTimes();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取打印机的软件版本
     *
     * @return 成功则返回版本字串，失败则返回空
     */
    String getPrinterFirmwareVersion() {
        // String methods fall back to an empty string when not connected or when the call throws.
        // A null sent back by the service itself is returned unchanged.
        if (mBound && null != mService) {
            try {
                return mService.getPrinterFirmwareVersion();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 获取打印机的硬件版本号
     */
    String getPrinterHardwareVersion() {
        if (mBound && null != mService) {
            try {
                // Same empty-string fallback as the firmware version.
                return mService.getPrinterHardwareVersion();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 获取打印机的品牌名称
     */
    String getPrinterBrandName() {
        if (mBound && null != mService) {
            try {
                return mService.getPrinterBrandName();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 获取打印机的序列号
     */
    String getPrinterSerialNo() {
        if (mBound && null != mService) {
            try {
                return mService.getPrinterSerialNo();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 获取打印机状态
     *
     * @return 失败返回0
     */
    int getPrinterStatus() {
        // Unlike most int methods here, the fallback is 0 rather than -1, so a status of 0 from
        // the service looks the same as a failure.
        if (mBound && null != mService) {
            try {
                return mService.getPrinterStatus();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * ===================================================================================以下 HID Point of Sale 设备协议扩展
     * 是否支持Hidpos模式
     *
     * @return 【true:支持 false:不支持】
     */
    boolean isHidposSupported() {
        // The HID point-of-sale methods below keep the same guard, with false as the fallback for
        // booleans and -1 for ints.
        if (mBound && null != mService) {
            try {
                return mService.isHidposSupported();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 是否已连接支持HID Point of Sale协议的扫码枪
     *
     * @return 【true:连接成功false:连接失败】
     */
    boolean isHidposConnected() {
        if (mBound && null != mService) {
            try {
                return mService.isHidposConnected();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 打开设备
     *
     * @return -1：打开失败
     */
    int openHidpos() {
        if (mBound && null != mService) {
            try {
                return mService.openHidpos();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 关闭
     *
     * @return -1：关闭失败
     */
    int closeHidpos() {
        if (mBound && null != mService) {
            try {
                return mService.closeHidpos();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 发送数据
     *
     * @return -1：发送失败
     */
    int sendHidposData(byte[] data) {
        if (mBound && null != mService) {
            try {
                // The byte array is forwarded to the service's sendData as given, with no length
                // check here.
                return mService.sendData(data);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 设置加密传输状态
     *
     * @return -1：操作失败
     */
    int setHidposEncryptStatus(int status) {
        if (mBound && null != mService) {
            try {
                return mService.setHidposEncryptStatus(status);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取加密传输状态
     *
     * @return -1：获取失败
     */
    int getHidposEncryptStatus() {
        if (mBound && null != mService) {
            try {
                return mService.getHidposEncryptStatus();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 设置密钥
     *
     * @return -1：操作失败
     */
    int setHidposEncryptKey(String key) {
        if (mBound && null != mService) {
            try {
                return mService.setHidposEncryptKey(key);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取密钥
     *
     * @return 密钥数据 null：获取失败
     */
    byte[] getHidposEncryptKey() {
        // Array and object results fall back to null, which also matches a null reply from the
        // service.
        if (mBound && null != mService) {
            try {
                return mService.getHidposEncryptKey();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 获取设备信息
     *
     * @return HidposInfo 设备信息 null：获取失败
     */
    HidposInfo getScannerInfo() {
        if (mBound && null != mService) {
            try {
                // The object is the one unmarshalled from the service reply. A null covers not
                // connected, a failed call and a null reply alike.
                return mService.getDeviceInfo();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 获取状态
     *
     * @return -1：操作失败
     */
    int getScanStatus() {
        if (mBound && null != mService) {
            try {
                return mService.getScanStatus();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取故障值
     *
     * @return -1：获取失败
     */
    int getScannerFaultValue() {
        if (mBound && null != mService) {
            try {
                return mService.getFaultValue();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 设置故障值
     *
     * @return -1：设置失败
     */
    int setScannerFaultValue(int value) {
        if (mBound && null != mService) {
            try {
                return mService.setFaultValue(value);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int resetScanner() {
        if (mBound && null != mService) {
            try {
                // Forwards to the service's resetHidpos; rebootScanner below likewise maps to
                // rebootHidpos.
                return mService.resetHidpos();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int rebootScanner() {
        if (mBound && null != mService) {
            try {
                return mService.rebootHidpos();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int setScannerLedState(int state) {
        if (mBound && null != mService) {
            try {
                return mService.setDeviceLedState(state);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：获取失败
     */
    int getScannerLedState() {
        if (mBound && null != mService) {
            try {
                return mService.getDeviceLedState();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：获取失败
     */
    int getScannerCommType() {
        if (mBound && null != mService) {
            try {
                return mService.getDeviceCommType();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int setScannerCommType(int typeValue) {
        if (mBound && null != mService) {
            try {
                return mService.setDeviceCommType(typeValue);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：获取失败
     */
    int getScannerCodeMode() {
        if (mBound && null != mService) {
            try {
                return mService.getCodeMode();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int setScannerCodeMode(int mode) {
        if (mBound && null != mService) {
            try {
                return mService.setCodeMode(mode);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int getHidposCommType() {
        if (mBound && null != mService) {
            try {
                // Maps to getHidCommType, which is separate from the getDeviceCommType used by
                // getScannerCommType.
                return mService.getHidCommType();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int setHidposCommType(int type) {
        if (mBound && null != mService) {
            try {
                return mService.setHidCommType(type);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return true:操作成功 false:操作失败
     */
    boolean setHidposPackageTimeOut(long timeOut) {
        if (mBound && null != mService) {
            try {
                // timeOut is passed as a long with no range check here; false covers both refusal
                // and failure.
                return mService.setPackageTimeOut(timeOut);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * @return：true:操作成功 false:操作失败
     */
    boolean setDeviceID(int type, int id) {
        if (mBound && null != mService) {
            try {
                // type and id are passed in that order to the service's setDeviceID.
                return mService.setDeviceID(type, id);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * @return -1：操作失败
     */
    int startScannerUpgrade(String filePath) {
        if (mBound && null != mService) {
            try {
                // Only the path string crosses the Binder; the file itself is not read by this
                // helper.
                return mService.startUpgrade(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int stopScannerUpgrade() {
        if (mBound && null != mService) {
            try {
                return mService.stopUpgrade();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：操作失败
     */
    int setHidposListener(IHidposListener listener) {
        if (mBound && null != mService) {
            try {
                // This helper keeps no copy of the listener and does nothing with it on reconnect;
                // the registration exists only on the service side.
                return mService.setHidposListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return -1：取消失败
     */
    int unregisterHidposListener(IHidposListener listener) {
        if (mBound && null != mService) {
            try {
                return mService.unregisterHidposListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 设置价格
     *
     * @return -1：失败
     */
    int setPrices(float price, float _price) {
        if (mBound && null != mService) {
            try {
                // Both floats are forwarded in the order given, with no check on their values
                // here.
                return mService.setPrices(price, _price);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /*
     * ===================================================================================以下 Scale 称重接口
     */
    /**
     * 获取称重信息
     *
     * @return WeightInfo 称重信息 null：未获取到
     */
    WeightInfo getWeightInfo() {
        if (mBound && null != mService) {
            try {
                // Maps to the service's getWeight. A null WeightInfo means not connected, a failed
                // call or a null reply.
                return mService.getWeight();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 获取秤的量程
     *
     * @return -1：获取失败
     */
    int getScaleRange() {
        if (mBound && null != mService) {
            try {
                return mService.getRange();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 去皮重
     *
     * @return -1：失败
     */
    int toTare() {
        if (mBound && null != mService) {
            try {
                return mService.toTare();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 预去皮重
     *
     * @return -1：失败
     */
    int toPreTare(float weight) {
        if (mBound && null != mService) {
            try {
                // The pre-tare weight is forwarded as a float and checked by the service, not
                // here.
                return mService.toPreTare(weight);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 去零点
     *
     * @return -1：操作失败
     */
    int toZero() {
        if (mBound && null != mService) {
            try {
                return mService.toZero();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取支持的最大的去皮重值
     *
     * @return -1.0f：获取失败
     */
    float getSupportMaxTareWeight() {
        if (mBound && null != mService) {
            try {
                // The float fallback is -1.0f, matching the -1 used by the int methods.
                return mService.getSupportMaxTareWeight();
            } catch (Exception e) {
                e.printStackTrace();
                return -1.0f;
            }
        }
        return -1.0f;
    }

    /**
     * 是否已去皮
     *
     * @return -1：失败
     */
    int isTare() {
        if (mBound && null != mService) {
            try {
                // The tare state comes back as an int rather than a boolean. -1 means failure, and
                // any other value is the service's own code.
                return mService.isTare();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 是否已预去皮
     *
     * @return -1：失败
     */
    int isPreTare() {
        if (mBound && null != mService) {
            try {
                return mService.isPreTare();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 重置电子秤
     *
     * @return -1：失败
     */
    int resetScale() {
        if (mBound && null != mService) {
            try {
                return mService.resetScale();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 查询是否支持电子称功能
     *
     * @return true: 支持电子秤 false：此设备不支持
     */
    boolean isScaleSupported() {
        if (mBound && null != mService) {
            try {
                // The service reports support as an int, and only exactly 1 maps to true. For
                // example, 0, -1 and 2 all give false.
                return 1 == mService.supportScale();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 电子称是否已连接,如果支持
     *
     * @return true: 连接电子称 false：未连接电子称
     */
    boolean isScaleConnected() {
        if (mBound && null != mService) {
            try {
                // Same mapping as isScaleSupported: only a reply of 1 counts as connected, and
                // everything else, including failure, is false.
                return 1 == mService.isConnectedScale();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 电子称固件软件版本号，如果支持
     *
     * @return 失败则返回空
     */
    String getScaleFirmwareVersion() {
        if (mBound && null != mService) {
            try {
                // Maps to the service's getScaleVersion, with the same empty-string fallback as
                // the other string getters.
                return mService.getScaleVersion();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 电子称SDK的版本号，如果支持
     *
     * @return 失败则返回空
     */
    String getScaleSDKVersion() {
        if (mBound && null != mService) {
            try {
                return mService.getScaleSDKVersion();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 获取电子秤厂商信息，如果支持
     *
     * @return 失败则返回空
     */
    String getScaleVendor() {
        if (mBound && null != mService) {
            try {
                return mService.getScaleVendor();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 获取电子称序列号，如果支持
     *
     * @return 失败则返回空
     */
    String getScaleSerialNo() {
        if (mBound && null != mService) {
            try {
                return mService.getScaleSerialNo();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 电子称显示屏使能设置，如果支持
     *
     * @return -1：操作失败 ，非-1：成功
     */
    int setScaleDisplayEnable(int mode, boolean enable) {
        if (mBound && null != mService) {
            try {
                // mode and enable are passed straight to setDisplayEnable. -1 covers both not
                // connected and a failed call.
                return mService.setDisplayEnable(mode, enable);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return 获取失败时默认返回true
     */
    boolean getScaleDisplayEnable(int mode) {
        if (mBound && null != mService) {
            try {
                return mService.getDisplayEnable(mode);
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the other boolean methods, the fallback here is true, so not connected or
                // a failed call reads as display enabled.
                return true;
            }
        }
        return true;
    }

    /**
     * 设置显示屏亮度
     *
     * @return -1：操作失败
     */
    int setDisplayBrightness(int brightness) {
        if (mBound && null != mService) {
            try {
                // The brightness value is forwarded with no range check here; the same holds for
                // setDisplayRate below.
                return mService.setDisplayBrightness(brightness);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取显示屏亮度
     *
     * @return -1：获取失败
     */
    int getDisplayBrightness() {
        if (mBound && null != mService) {
            try {
                return mService.getDisplayBrightness();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 设置显示屏刷新率
     *
     * @return -1：操作失败
     */
    int setDisplayRate(int rate) {
        if (mBound && null != mService) {
            try {
                return mService.setDisplayRate(rate);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取显示屏刷新率
     *
     * @return -1：获取失败
     */
    int getDisplayRate() {
        if (mBound && null != mService) {
            try {
                return mService.getDisplayRate();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 设置称重信息回调
     *
     * @return -1：失败
     */
    int registerWeightListener(IWeightListener listener) {
        if (mBound && null != mService) {
            try {
                // As with the HID listener, the weight listener is not stored here and is not
                // registered again after a rebind.
                return mService.registerWeightListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Counterpart of registerWeightListener with the same -1 fallback. Nothing is tracked locally,
     * so the call goes to the service even for a listener that was never registered.
     */
    int unregisterWeightListener(IWeightListener listener) {
        if (mBound && null != mService) {
            try {
                return mService.unregisterWeightListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;

    }

    /**
     * Defines a callback for responding to Service State changes
     */
    public interface OnHardwareServiceListener {
        /**
         * 设置Service绑定监听
         *
         * @param connected true:连接硬件服务接口成功  false:连接硬件服务接口已断开
         */
        void onHardwareServiceConnected(boolean connected);

    }
}
