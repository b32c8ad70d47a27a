/*
 * Drives the POS login screen. It covers device registration, the app version check followed by
 * USB permission requests, the licence end-date check, local password login with open-shift rules,
 * and a one-time move of legacy printer and bill-print settings into the current printer and
 * scheme tables. Network and database work runs in CtrlTask work callbacks, and results reach
 * LoginView through the response callbacks, which null-check the view before most calls. Every
 * registration path's success handler continues into nextWhenRegisterSucc, which downloads base
 * data before opening the login page. A login runs checkDataTransfer, then checkPassword, then
 * checkAgreement or loginSuccess, and may end in the cash-float dialog.
 */
package com.obberia.cpos.presenter;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alipay.api.http.HttpUtils;
import com.obberia.api.PosApi;
import com.obberia.api.PosUrl;
import com.obberia.api.PosWebUtils;
import com.obberia.bean.SystemConfigBean;
import com.obberia.bean.VersionUpdateBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgreementWebViewActivity;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.base.BasePresenter;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.printerset.LableTemplateControl;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.FlavorConfig;
import com.obberia.cpos.view.LoginView;
import com.obberia.datasync.ApkDownload;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.datasync.OnFileDownloadCallback;
import com.obberia.db.CashierFunc;
import com.obberia.db.GoodsAndCategoryLoadingInfoDB;
import com.obberia.db.dao.BillSchemeAdvanceStatementDB;
import com.obberia.db.dao.BillSchemeClearGoodsDB;
import com.obberia.db.dao.BillSchemeDistributionDB;
import com.obberia.db.dao.BillSchemeExchangCheckDB;
import com.obberia.db.dao.BillSchemeProduceDB;
import com.obberia.db.dao.BillSchemeRefundDB;
import com.obberia.db.dao.BillSchemeSettlementDB;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.dao.LocalBillConfigDB;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.PrinterBluetoothDB;
import com.obberia.db.dao.PrinterNetDB;
import com.obberia.db.dao.PrinterSerialDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.dao.SerialPortPrintDB;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.MenuRowData;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterBluetooth;
import com.obberia.db.entity.PrinterNet;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.db.entity.PrinterSerial;
import com.obberia.db.entity.PrinterUsb;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.exception.TimeException;
import com.obberia.exception.TokenException;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.security.MD5Utils;
import com.obberia.service.UserConfig;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.NetTimeUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.SkinCompatManager;

/**
 * Presenter whose state outlives single calls. It holds the licence flags and end date filled by
 * asyncAcessToken, the USB devices still waiting for permission, and the ApkDownload created by
 * checkVersion that the download and install methods delegate to. It also holds the printerList
 * map built during data transfer and read by getPrinterId.
 */
public class LoginPresenter extends BasePresenter {
    /**
     * True only after the last asyncAcessToken result carried code 10, meaning the end date has
     * passed; any successful check clears it.
     */
    private boolean expired;
    /**
     * True when the end date is less than 7 days away but not yet passed (code 12). Each
     * assignment sets one flag and clears the other, so the two are never true together.
     */
    private boolean limitThirty;
    /**
     * Raw end-date string from the server, or the indefinite-duration resource text for the
     * 1900-01-01 value. It keeps its previous value, null at first, when the date response is not
     * a success.
     */
    private String endDate;
    private LoginView loginView;
    /**
     * Assigned in the version-check failure callback and reused for every permission request on
     * the queued devices.
     */
    private UsbManager usbManager;
    /**
     * isStart remembered for the broadcast receiver, which has only this field to pass on when the
     * permission queue empties.
     */
    private boolean mIsStart;
    /**
     * Queue of attached USB devices lacking permission. It is consumed from the end, one device
     * per permission dialog.
     */
    private final List<UsbDevice> devices = new ArrayList<>();
    /**
     * Private broadcast action used both by the IntentFilter and by the PendingIntent handed to
     * requestPermission, so the two always match.
     */
    private static final String ACTION_USB_PERMISSION = "com.login.usbdevice.USB_PERMISSION";
    /**
     * Created by checkVersion. Until then the download, cancel and install methods do nothing, and
     * the status methods return false.
     */
    private ApkDownload apkDownload;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
    }

    public LoginView getLoginView() {
        return loginView;
    }

    /**
     * Registers this device from three caller fields passed to getPosInfo2Login, with an empty
     * string as the first argument. parm must hold at least three entries. The work callback does
     * the network calls, and the response callbacks either continue to the data download or toast
     * the error.
     */
    public void register(String[] parm) {
        CtrlTask<Void> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    // The MAC address serves as the device code. When it is blank, a fresh random
                    // UUID replaces it, so such a device gets a different code on each attempt.
                    String deviceCode = DeviceUtils.getMacAddress();
                    LogUtil.I("device code：" + deviceCode);
                    String uuid = UUID.randomUUID().toString();
                    if (BaseUtil.isNull(deviceCode)) {
                        deviceCode = uuid;
                    }
                    String result = PosApi.getPosInfo2Login("", parm[0], parm[1], parm[2], deviceCode);
                    // The regex masks the value of any "password" field before logging. For
                    // example, {"password":"abc"} is logged as {"password":"***"}.
                    LogUtil.I("获取结果:" + (result != null ? result.replaceAll("\"password\"\\s*:\\s*\"[^\"]*\"", "\"password\":\"***\"") : null));
                    JSONObject object = new JSONObject(result);
                    // Only a result field equal to SUCCESS continues; otherwise the server's
                    // message becomes the error text. A missing field makes getString throw, and
                    // the catch turns that into the generic registration error with the exception
                    // message.
                    if ("SUCCESS".equals(object.getString("result"))) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (jsonObject != null) {
                            // registerPos stores credentials, flags and the Pos row. Any exception
                            // it throws, such as TimeException or TokenException, ends up as this
                            // task's failure message.
                            registerPos(jsonObject, deviceCode);
                            return CtrlResult.createSuccessResult();
                        } else {
                            return CtrlResult.createErrorResult("注册失败");
                        }
                    } else {
                        return CtrlResult.createErrorResult(object.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.w("register excp", e);
                    return CtrlResult.createErrorResult("注册设备异常：" + e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult result) {
                LogUtil.I("注册成功");
                // Success moves on to the base-data download, which then opens the login page.
                nextWhenRegisterSucc();
            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                LogUtil.I("注册失败：" + result.getRespMsg());
                AppHandler.showUIToast(result.getRespMsg());
            }
        });
        task.exec();
    }

    /**
     * Registration through hsjRegisterPos. parm[0] is the server URL, parm[1] the shop code,
     * parm[2] the POS code and parm[3] the value passed as mchid. An empty return string means
     * success; anything else is the server's error text.
     */
    public void hsjRegister(String[] parm) {
        CtrlTask<Boolean> task = new CtrlTask<>(() -> {
            try {
                String rs = hsjRegisterPos(parm[0], parm[1], parm[2], parm[3]);
                if (TextUtils.isEmpty(rs)) {
                    boolean recover = false;
                    // Shop and POS codes are saved only after registration succeeded, before the
                    // optional preset-config restore.
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "ShopCode", parm[1]);
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "PosCode", parm[2]);
                    try {
                        // A preset config path from FlavorConfig is restored through
                        // UserConfig.recoverConfig. The boolean result travels to onSuccess and
                        // decides whether devices and skin are reloaded. A restore exception is
                        // only logged, and registration still succeeds with recover false.
                        String defpath = FlavorConfig.getDefaultConfig();
                        if (!BaseUtil.isNull(defpath)) {
                            UserConfig uc = new UserConfig();
                            recover = uc.recoverConfig(defpath);
                            if (recover) {
                                LogUtil.I("参数恢复成功。");
                            } else {
                                LogUtil.E("参数恢复失败。");
                            }
                        } else {
                            LogUtil.I("不需要恢复预设参数。");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.w("参数恢复失败 --> ", e);
                    }
                    return CtrlResult.createSuccessResult(recover);
                } else {
                    // Each failure path clears the HSJ URL that hsjRegisterPos set at its start,
                    // so a failed address is not kept.
                    PosUrl.setHSJUrl("");
                    return CtrlResult.createErrorResult(rs);
                }
            } catch (FileNotFoundException e) {
                LogUtil.w("register excp", e);
                PosUrl.setHSJUrl("");
                return CtrlResult.createErrorResult("请检查连接地址是否正确");
            } catch (ConnectException e) {
                LogUtil.w("register excp", e);
                PosUrl.setHSJUrl("");
                return CtrlResult.createErrorResult("网络连接超时");
            } catch (Exception e) {
                LogUtil.w("register excp", e);
                PosUrl.setHSJUrl("");
                return CtrlResult.createErrorResult("注册设备异常");
            }
        }, new CtrlTask.ICtrlResp<Boolean>() {
            @Override
            public void onSuccess(CtrlResult<Boolean> result) {
                LogUtil.I("注册成功");
                // Devices and skin are reloaded only when a config was actually restored. The skin
                // follows getPopStyle: 1 selects the white skin, and any other value the default.
                if (result.getData()) {
                    try {
                        // A device preparation failure is only logged and does not undo the
                        // registration.
                        DeviceManager.getManager().prepare();
                    } catch (Exception e) {
                        LogUtil.w("直连秤恢复后加载出错 ---> ", e);
                    }
                    //换肤
                    if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                        SkinCompatManager.getInstance().loadSkin("white", 1);
                    } else {
                        SkinCompatManager.getInstance().loadSkin("", 1);
                    }
                }
                // The URL is initialised and persisted only here on success. The failure paths
                // above clear it instead.
                PosUrl.hsjInit(parm[0]);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "URL", parm[0]);
                nextWhenRegisterSucc();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Boolean> result) {
                LogUtil.I("注册失败：" + result.getRespMsg());
                PosUrl.setHSJUrl("");
                AppHandler.showUIToast(result.getRespMsg());
            }
        });
        task.exec();
    }

    /**
     * Shows the download dialog, then starts downloadData, whose callback closes it and opens the
     * login page. The download starts even when no view is attached.
     */
    public void nextWhenRegisterSucc() {
        if (loginView != null) {
            loginView.showDownloadDialog();
        }
        downloadData();
    }

    /**
     * Refreshes the access token and returns false instead of throwing when the refresh fails,
     * leaving the reaction to the caller.
     */
    private boolean acessToken() {
        boolean refresh = false;
        try {
            refresh = PosApi.refreshToken();
        } catch (Exception e) {
            LogUtil.w("获取token失败", e);
        }
        return refresh;
    }

    /**
     * Returns the current POS message from PosWebUtils. registerPos treats a non-blank value after
     * a failed refresh as a hard error.
     */
    private String getTokenMsg(){
        return PosWebUtils.getPosMsg();
    }
    /**
     * Creates the ApkDownload whose progress, finish and failure callbacks forward to the view,
     * then checks the running version against the server. An available update goes to
     * showAppUpdateMenu. A failed or cancelled check continues with USB permission requests and
     * then the data update.
     */
    public void checkVersion(Context context, boolean isStart) {
        apkDownload = new ApkDownload(context, new OnFileDownloadCallback() {
            @Override
            public void onProgress(int progress) {
                if (loginView != null)
                    loginView.pulishProgress(progress);
            }

            @Override
            public void onFinish() {
                LogUtil.I("下载apk包完成");
                if (loginView != null)
                    loginView.closeUpdateDialog();
            }

            @Override
            public void onFail() {
                if (loginView != null)
                    loginView.downloadFail();
            }
        });
        String upgrade = FlavorUtil.getUPGRADE();
        apkDownload.checkAppVersion(BuildInfo.VERSION_NAME, upgrade, new CtrlTask.ICtrlResp<VersionUpdateBean>() {
            @Override
            public void onSuccess(CtrlResult<VersionUpdateBean> result) {
                if (loginView != null)
                    loginView.showAppUpdateMenu(result.getData(), isStart);
            }

            @Override
            public void onFailOrCancel(CtrlResult<VersionUpdateBean> result) {
                // Devices are collected only when DeviceUtil.isImin or DeviceUtil.isJunRong2
                // holds. Otherwise the queue stays as it was, and an empty queue lets the data
                // update run at once.
                usbManager = ((UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE));
                if (null != usbManager && (DeviceUtil.isImin() || DeviceUtil.isJunRong2())) {
                    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                    LogUtil.D("U口device集合 : " + deviceList.size());
                    for (Map.Entry<String, UsbDevice> next : deviceList.entrySet()) {
                        UsbDevice usbDevice = next.getValue();
                        // Two fixed vendor and product ID pairs are left out of the permission
                        // queue, as are devices whose permission is already granted.
                        if (usbDevice.getVendorId() == 0x1A86 && usbDevice.getProductId() == 0x7523) {
                            continue;
                        }
                        if (usbDevice.getVendorId() == 0x067B && usbDevice.getProductId() == 0x2303) {
                            continue;
                        }
                        boolean hasPermission = usbManager.hasPermission(usbDevice);
                        if (hasPermission) {
                            continue;
                        }
                        devices.add(usbDevice);
                    }
                }
                // isStart is stored before the chain starts because the receiver reads it from
                // this field.
                mIsStart = isStart;
                checkUsbPermissionThenDataUpdate(isStart);
            }
        });
    }

    /**
     * Requests permission for the last queued device and removes it. The receiver calls back here
     * after each answer, so devices are handled one dialog at a time from the end. Example: with
     * devices [A, B], B is asked first, then A, and after A's answer the empty list lets
     * dataUpdate run.
     */
    private void checkUsbPermissionThenDataUpdate(boolean isStart) {
        if (!devices.isEmpty()) {
            applyPermission(ApplicationUtil.getApp(),
                    usbManager, devices.get(devices.size() - 1));
            devices.remove(devices.size() - 1);
        } else {
            if (loginView != null) {
                loginView.dataUpdate(isStart);
            }
        }
    }

    /**
     * Registers the receiver for the private permission action, then asks UsbManager for
     * permission. The user's answer arrives as that broadcast.
     */
    private void applyPermission(Context context, UsbManager usbManager, UsbDevice usbDevice) {
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        context.registerReceiver(mReceiver, filter);
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        usbManager.requestPermission(usbDevice, mPermissionIntent);
    }

    /**
     * Handles each permission answer. Granted or denied, it only logs and moves on to the next
     * queued device, so a refusal does not stop the data update.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // this refers to the receiver instance, so the lock serialises only answers
                // handled by this receiver.
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        LogUtil.I("permission OK for device " + device);
                    } else {
                        LogUtil.E("permission DENIED for device " + device);
                    }
                    checkUsbPermissionThenDataUpdate(mIsStart);
                }
            }

        }
    };

    /**
     * Starts the APK download with the expected MD5. It does nothing before checkVersion has
     * created apkDownload.
     */
    public void downloadApk(String url, String md5) {
        if (apkDownload != null) {
            apkDownload.httpDownload(url, md5);
        }
    }

    public void cancelDownloadApk() {
        if (apkDownload != null) {
            apkDownload.cancel();
        }
    }

    /**
     * Also returns false when no download has been set up.
     */
    public boolean isFinished() {
        if (apkDownload != null) {
            return apkDownload.isFinished();
        }
        return false;
    }

    /**
     * Reports whether the downloader is running, and false before checkVersion.
     */
    public boolean isDownload() {
        if (apkDownload != null) {
            return apkDownload.isRun();
        }
        return false;
    }

    public void install() {
        if (apkDownload != null) {
            apkDownload.installApk();
        }
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isLimitThirty() {
        return limitThirty;
    }

    /**
     * Refreshes the token, then fetches the licence end date and classifies it. The result is
     * success when the date is 7 or more days away, indefinite, or when the check itself fails. It
     * is code 12 when fewer than 7 days remain and code 10 when the date has passed. The callbacks
     * set expired and limitThirty and report endDate to the optional listener.
     */
    public void asyncAcessToken(GetDateInterface getDateInterface) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // A failed token refresh is ignored, and the date request still runs.
                acessToken();
                try {
                    String result = PosApi.getLimitDate();
                    LogUtil.D("LIMIT END DATE : " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("isSuccess")) {
                        String date = jsonObject.getString("data");
                        endDate = date;
                        // The value 1900-01-01 00:00:00 is treated as having no end date: endDate
                        // becomes the indefinite-duration text and the result is success.
                        if ("1900-01-01 00:00:00".equals(date)) {
                            endDate = ApplicationUtil.getApp1().getString(R.string.indefinite_duration);
                            return CtrlResult.createSuccessResult();
                        }
                        // The end date is parsed with a fixed pattern and Locale.CHINA and
                        // compared with SntpTimeManager's time rather than the plain device clock.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        long loseEfficacy = dateFormat.parse(date).getTime();
                        long nowDateTime = SntpTimeManager.getInstance().getSystemTime();
                        long diff = loseEfficacy - nowDateTime;
                        // diffDay truncates toward zero. Example: 3 days 5 hours left gives diff
                        // 277,200,000 ms and diffDay 3, so code 12. Two days past gives diff
                        // -172,800,000 and diffDay -2, so code 10.
                        long diffDay = diff / (1000 * 60 * 60 * 24);
                        if (diffDay < 7) {
                            // Both branches return 12 while the date is still ahead, whether under
                            // 24 hours or between 1 and 7 days. Only diff at or below 0 returns
                            // 10.
                            if (diff < 86400000) {//24小时
                                if (diff <= 0) {//过期
                                    return CtrlResult.createErrorResult(10, "");
                                } else {
                                    return CtrlResult.createErrorResult(12, "");
                                }
                            } else {
                                return CtrlResult.createErrorResult(12, "");
                            }
                        }
                    }
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    // Parse and network errors count as success, so a failed check never marks the
                    // licence as expired.
                    LogUtil.w("日期检查失败", e);
                    return CtrlResult.createSuccessResult();
                }
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                expired = false;
                limitThirty = false;
                if (getDateInterface != null) {
                    getDateInterface.susses(endDate);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // Codes other than 10 and 12 leave both flags as they were.
                if (result.getRespCode() == 10) {
                    expired = true;
                    limitThirty = false;
                } else if (result.getRespCode() == 12) {
                    limitThirty = true;
                    expired = false;
                }
                if (getDateInterface != null) {
                    getDateInterface.fail(endDate);
                }
            }
        }).exec();
    }

    /**
     * Listener for asyncAcessToken. susses receives endDate on success, and fail receives it on
     * code 10 or 12. The value may still be null if no successful date response has been read.
     */
    public interface GetDateInterface {
        void susses(String date);

        void fail(String date);
    }

    /**
     * Downloads base data for the running version. When it finishes, HSJ builds refresh promotion
     * data, and the view closes its dialog and opens the login page. The success flag passed to
     * the callback is not examined.
     */
    private void downloadData() {
        DataUpdateWrapper wrapper = new DataUpdateWrapper(AppHandler.getUIHandler());
        String version = BuildInfo.VERSION_NAME;
        wrapper.download(version, success -> {
            if (FlavorUtil.isHSJ()) {
                PromotionHsjUtils.getInstance().refreshBaseData();
            }
            if (loginView != null) {
                loginView.closeDialog();
                loginView.jump2LoginPage();
            }

        });
    }

    /**
     * Maps a legacy printer kind and code to the id of the Printer row created during transfer.
     * The kinds written are 2 for USB receipt, 4 for USB label, 0 for network, 1 for serial and 5
     * for Bluetooth printers. checkDataTransfer fills it, getPrinterId reads it, and nothing shown
     * here clears it.
     */
    private final Map<Pair<Integer, String>, Integer> printerList = new HashMap<>();

    /**
     * One-time migration guarded by the data_transfer preference. It copies legacy printer tables
     * into Printer rows and rebuilds bill schemes, either from custom bill-print records or from
     * the menu bill params. It then points label templates at the new printer ids and clears the
     * flag. The flag is cleared only at the very end, so an exception part-way leaves it set, and
     * the whole migration runs again on the next login.
     */
    private void checkDataTransfer() {
        Context context = ApplicationUtil.getApp();
        if (SharedPreferencesUtil.getBoolean(context, "data_transfer", false)) {
            final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> usbDeviceList;
            // Without a UsbManager an empty map is used, so missing USB details simply stay blank.
            if (usbManager != null) {
                usbDeviceList = usbManager.getDeviceList();
            } else {
                usbDeviceList = new HashMap<>();
            }
            //获取USB打印机列表
            List<UsbPrinterSetting> usbPrinters = new UsbPortPrinterDb(context).selectAllEnableData();
            PrinterUsbDB printerUsbDB = new PrinterUsbDB(context);
            for (UsbPrinterSetting entity : usbPrinters) {
                // Missing model, serial or manufacturer values are filled from the first attached
                // device with the same vendor and product IDs. Fields that already have a value
                // are kept.
                if (TextUtils.isEmpty(entity.getmProductName()) || TextUtils.isEmpty(entity.getSerialNumber()) || TextUtils.isEmpty(entity.getmManufacturerName())) {
                    searchUsb:
                    for (UsbDevice device : usbDeviceList.values()) {
                        if (device.getVendorId() == entity.getVendorId() && device.getProductId() == entity.getProductId()) {
                            if (TextUtils.isEmpty(entity.getmProductName())) {
                                entity.setmProductName(device.getProductName());
                            }
                            if (TextUtils.isEmpty(entity.getSerialNumber())) {
                                entity.setSerialNumber(device.getSerialNumber());
                            }
                            if (TextUtils.isEmpty(entity.getmManufacturerName())) {
                                entity.setmManufacturerName(device.getManufacturerName());
                            }
                            break searchUsb;
                        }
                    }
                }
                // A printer whose vendor&product key and identity fields already exist in the new
                // USB table is skipped. It then gets no printerList entry, so getPrinterId returns
                // 0 for its code.
                if (!printerUsbDB.checkRepetition(entity.getVendorId() + "&" + entity.getProductId(), entity.getSerialNumber(), entity.getmManufacturerName(), entity.getmProductName()).isEmpty()) {
                    continue;
                }
                Printer printer = new Printer();
                // Legacy USB receipt printers become type_id 2 with paper_type 0. The PrinterUsb
                // row stores the device as vendor&product, for example 1234&5678, with paper width
                // 0.
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(entity.getName());
                printer.setType_id(2);
                printer.setPaper_type(0);
                printer.setModel_name(entity.getmProductName());
                printer.setSerial_number(entity.getSerialNumber());
                printer.setManufacturer(entity.getmManufacturerName());
                PrinterUsb printerUsb = new PrinterUsb();
                printerUsb.setUsb_device(entity.getVendorId() + "&" + entity.getProductId());
                printerUsb.setPaper_width(0);
                long id = CashierFunc.newInstance().addPrinter(printer, printerUsb);
                // The returned row id is narrowed to int and keyed under kind 2 with the legacy
                // code, for the scheme and template lookups later on.
                printerList.put(new Pair<>(2, entity.getCode()), (int) id);
            }
            //获取USB标签打印机列表
            List<LablePrinterTable> usbLablePrinters = new LablePrinterDb(context).select();
            for (LablePrinterTable entity : usbLablePrinters) {
                // bz1 holds two integers separated by '|', for example "10|20". A value without
                // '|' or with non-numbers throws and ends the rest of the migration.
                String usbDevice = entity.getBz1();
                String[] usbDevices = usbDevice.split("\\|");
                int vendorId = Integer.parseInt(usbDevices[0]);
                int productId = Integer.parseInt(usbDevices[1]);
                // Blank bz4, bz2 and bz3 serve here as model, serial and manufacturer, and are
                // filled from a matching attached device. The second bz1 number is compared with
                // the device vendor ID and the first with its product ID. The same order builds
                // the "second&first" usb_device key below, so the repetition check and the stored
                // key agree.
                if (TextUtils.isEmpty(entity.getBz4()) || TextUtils.isEmpty(entity.getBz2()) || TextUtils.isEmpty(entity.getBz3())) {
                    searchUsb:
                    for (UsbDevice device : usbDeviceList.values()) {
                        if (device.getVendorId() == productId && device.getProductId() == vendorId) {
                            if (TextUtils.isEmpty(entity.getBz4())) {
                                entity.setBz4(device.getProductName());
                            }
                            if (TextUtils.isEmpty(entity.getBz2())) {
                                entity.setBz2(device.getSerialNumber());
                            }
                            if (TextUtils.isEmpty(entity.getBz3())) {
                                entity.setBz3(device.getManufacturerName());
                            }
                            break searchUsb;
                        }
                    }
                }
                if (!printerUsbDB.checkRepetition(productId + "&" + vendorId, entity.getBz2(), entity.getBz3(), entity.getBz4()).isEmpty()) {
                    continue;
                }
                // Label printers also become type_id 2, but with paper_type 1 and the label
                // manufacturer copied. They are keyed under kind 4, the kind the label templates
                // look up at the end.
                Printer printer = new Printer();
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(entity.getPrinterName());
                printer.setType_id(2);
                printer.setPaper_type(1);
                printer.setModel_name(entity.getBz4());
                printer.setSerial_number(entity.getBz2());
                printer.setManufacturer(entity.getBz3());
                printer.setLabel_manufacture(entity.getManufacture());

                PrinterUsb printerUsb = new PrinterUsb();
                printerUsb.setUsb_device(productId + "&" + vendorId);
                printerUsb.setPaper_width(0);
                long id = CashierFunc.newInstance().addPrinter(printer, printerUsb);
                printerList.put(new Pair<>(4, entity.getCode()), (int) id);
            }

            //获取网络打印机列表
            List<WebPrinterSetting> netPrinters = new WebPrinterSettingDB(context).selectAllEnableData();
            PrinterNetDB printerNetDB = new PrinterNetDB(ApplicationUtil.getApp());
            for (WebPrinterSetting entity : netPrinters) {
                // Network printers are deduplicated by host alone. A duplicate is logged and
                // skipped without a printerList entry.
                if (!printerNetDB.checkRepetition(entity.getHost()).isEmpty()) {
                    LogUtil.I("打印机IP重复");
                    continue;
                }
                Printer printer = new Printer();
                printer.setLabel_manufacture(entity.getInNum());
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(entity.getPrinterName());
                printer.setType_id(1);
                PrinterNet printerNet = new PrinterNet();
                printerNet.setIp(entity.getHost());
                // Paper width comes from parsing the legacy paper type string. A non-numeric value
                // throws out of the migration.
                printerNet.setPaper_width(Integer.parseInt(entity.getPaperType()));
                long id = CashierFunc.newInstance().addPrinter(printer, printerNet);
                printerList.put(new Pair<>(0, entity.getCode()), (int) id);
            }

            //获取串口打印机列表
            List<SerialPortPrintTable> serialPrinters = new SerialPortPrintDB(context).selectAllEnableData();
            PrinterSerialDB printerSerialDB = new PrinterSerialDB(ApplicationUtil.getApp());
            for (SerialPortPrintTable entity : serialPrinters) {
                // Serial printers are deduplicated by port and baud rate, with a toast for each
                // duplicate. They become type_id 4 under kind 1.
                if (!printerSerialDB.checkRepetition(entity.getHost(), String.valueOf(entity.getBaudrate())).isEmpty()) {
                    AppHandler.showUIToast("串口打印机不允许重复");
                    continue;
                }
                Printer printer = new Printer();
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(entity.getPrinterName());
                printer.setType_id(4);
                PrinterSerial printerSerial = new PrinterSerial();
                printerSerial.setPort(entity.getHost());
                printerSerial.setBaud_rate(entity.getBaudrate());
                printerSerial.setPaper_width(Integer.parseInt(entity.getPaperType()));
                long id = CashierFunc.newInstance().addPrinter(printer, printerSerial);
                printerList.put(new Pair<>(1, entity.getCode()), (int) id);
            }

            //获取蓝牙打印机列表
            List<BluetoothPrinterEntity> bluetoothPrinters = new BluetoothPrinterDb(context).select();
            PrinterBluetoothDB printerBluetoothDB = new PrinterBluetoothDB(ApplicationUtil.getApp());
            for (BluetoothPrinterEntity entity : bluetoothPrinters) {
                // Bluetooth printers are deduplicated by MAC address and become type_id 6 under
                // kind 5. The MAC is copied into both mac and pin.
                if (!printerBluetoothDB.checkRepetition(entity.getMacAddress()).isEmpty()) {
                    AppHandler.showUIToast("蓝牙打印机不允许重复");
                    continue;
                }
                Printer printer = new Printer();
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(entity.getpName());
                printer.setType_id(6);
                PrinterBluetooth bluetooth = new PrinterBluetooth();
                bluetooth.setMac(entity.getMacAddress());
                bluetooth.setPin(entity.getMacAddress());
                bluetooth.setPaper_width(entity.getPaperType());
                long id = CashierFunc.newInstance().addPrinter(printer, bluetooth);
                printerList.put(new Pair<>(5, entity.getCode()), (int) id);
            }
            // readScheme runs after every printer has been added and before any bill scheme is
            // rebuilt.
            CashierFunc.newInstance().readScheme();

            // custom_bill selects the source the schemes are rebuilt from. print_reck, default 2,
            // maps to package_rule as 2→0, 0→0 and 1→1. The kitchen package value maps as 2→0, 1→1
            // and 0→2. Any other value leaves package_rule unset.
            boolean custom_bill = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);
            int print_reck = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_reck", 2);
            int package_rule = BaseUtil.getPrintConfig().getKitchenPackage();
            if (custom_bill) {
                //结账
                List<CustomBillPrint> settlements = CashierFunc.newInstance().getCustomBillPrintByType("settlement");
                // Each settlement record with a server id rewrites the first existing settlement,
                // advance-statement and refund schemes. With several such records the same rows
                // are rewritten, and the last record's values remain. A record without a server id
                // instead creates three new schemes linked to it through scheme_id.
                for (CustomBillPrint customBillPrint : settlements) {
                    if (customBillPrint.getServerId() > 0) {
                        List<BillScheme> schemes = new BillSchemeSettlementDB(ApplicationUtil.getApp()).selectAllBillSchemeSettlement();
                        if (!schemes.isEmpty()) {
                            BillScheme scheme = schemes.get(0);
                            scheme.setName(customBillPrint.getName());
                            // A disabled record keeps its scheme, but with print count 0.
                            if (customBillPrint.isEnable()) {
                                scheme.setPrint_num(customBillPrint.getNumber());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            // getPrinterId turns the legacy printer type and code into the new
                            // printer id, or 0 when no transferred printer matches.
                            scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                            scheme.setGoods_print_order(0);
                            if (print_reck == 2) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 0) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 1) {
                                scheme.setPackage_rule(1);
                            }
                            scheme.setBill_type_id(Constants.SETTLEMENT);
                            CashierFunc.newInstance().updateSchemePrinter(scheme);
                        }
                        schemes = new BillSchemeAdvanceStatementDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                        if (!schemes.isEmpty()) {
                            BillScheme scheme = schemes.get(0);
                            scheme.setName(customBillPrint.getName());
                            if (customBillPrint.isEnable()) {
                                scheme.setPrint_num(customBillPrint.getNumber());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                            scheme.setGoods_print_order(0);
                            if (print_reck == 2) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 0) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 1) {
                                scheme.setPackage_rule(1);
                            }
                            scheme.setBill_type_id(Constants.ADVANCE_STATEMENT);
                            CashierFunc.newInstance().updateSchemePrinter(scheme);
                        }
                        schemes = new BillSchemeRefundDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                        if (!schemes.isEmpty()) {
                            BillScheme scheme = schemes.get(0);
                            scheme.setName(customBillPrint.getName());
                            if (customBillPrint.isEnable()) {
                                scheme.setPrint_num(customBillPrint.getNumber());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                            scheme.setGoods_print_order(0);
                            if (print_reck == 2) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 0) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 1) {
                                scheme.setPackage_rule(1);
                            }
                            scheme.setBill_type_id(Constants.REFUND_FOOD);
                            CashierFunc.newInstance().updateSchemePrinter(scheme);
                        }
                    } else {
                        BillScheme scheme = new BillScheme();
                        scheme.setName(customBillPrint.getName());
                        if (customBillPrint.isEnable()) {
                            scheme.setPrint_num(customBillPrint.getNumber());
                        } else {
                            scheme.setPrint_num(0);
                        }
                        scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                        scheme.setGoods_print_order(0);
                        if (print_reck == 2) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 0) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 1) {
                            scheme.setPackage_rule(1);
                        }
                        scheme.setBill_type_id(Constants.SETTLEMENT);
                        scheme.setScheme_id(customBillPrint.getId());
                        // The code is the decimal string of a random int from 0 to 9998, for
                        // example "417".
                        scheme.setCode("" + new Random().nextInt(9999));
                        CashierFunc.newInstance().addSchemePrinter(scheme);

                        scheme = new BillScheme();
                        scheme.setName(customBillPrint.getName());
                        if (customBillPrint.isEnable()) {
                            scheme.setPrint_num(customBillPrint.getNumber());
                        } else {
                            scheme.setPrint_num(0);
                        }
                        scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                        scheme.setGoods_print_order(0);
                        if (print_reck == 2) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 0) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 1) {
                            scheme.setPackage_rule(1);
                        }
                        scheme.setBill_type_id(Constants.ADVANCE_STATEMENT);
                        scheme.setScheme_id(customBillPrint.getId());
                        scheme.setCode("" + new Random().nextInt(9999));
                        CashierFunc.newInstance().addSchemePrinter(scheme);

                        scheme = new BillScheme();
                        scheme.setName(customBillPrint.getName());
                        if (customBillPrint.isEnable()) {
                            scheme.setPrint_num(customBillPrint.getNumber());
                        } else {
                            scheme.setPrint_num(0);
                        }
                        scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                        scheme.setGoods_print_order(0);
                        if (print_reck == 2) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 0) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 1) {
                            scheme.setPackage_rule(1);
                        }
                        scheme.setBill_type_id(Constants.REFUND_FOOD);
                        scheme.setScheme_id(customBillPrint.getId());
                        scheme.setCode("" + new Random().nextInt(9999));
                        CashierFunc.newInstance().addSchemePrinter(scheme);
                    }
                }
                //厨打
                List<CustomBillPrint> produces = CashierFunc.newInstance().getCustomBillPrintByType("produce");
                // Kitchen records with a server id update the first existing produce scheme with
                // include scope 0, and give the first clear-goods scheme the same printer. Records
                // without one create a new produce scheme with include scope 1 and an explicit
                // goods list, plus a new clear-goods scheme.
                for (CustomBillPrint customBillPrint : produces) {
                    if (customBillPrint.getServerId() > 0) {
                        List<BillScheme> produceList = new BillSchemeProduceDB(ApplicationUtil.getApp()).selectAllBillSchemeProduce();
                        if (!produceList.isEmpty()) {
                            BillScheme scheme = produceList.get(0);
                            scheme.setName(customBillPrint.getName());
                            if (customBillPrint.isEnable()) {
                                scheme.setPrint_num(customBillPrint.getNumber());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                            if (package_rule == 2) {
                                scheme.setPackage_rule(0);
                            } else if (package_rule == 1) {
                                scheme.setPackage_rule(1);
                            } else if (package_rule == 0) {
                                scheme.setPackage_rule(2);
                            }
                            // is_more_print maps to separate_rule as 0→2, 1→1 and 2→3, and any
                            // other value to 0. is_summary 1 gives summary_goods 0, and any other
                            // value gives 1.
                            if (customBillPrint.getIs_more_print() == 0) {
                                scheme.setSeparate_rule(2);
                            } else if (customBillPrint.getIs_more_print() == 1) {
                                scheme.setSeparate_rule(1);
                            } else if (customBillPrint.getIs_more_print() == 2) {
                                scheme.setSeparate_rule(3);
                            } else {
                                scheme.setSeparate_rule(0);
                            }
                            if (customBillPrint.getIs_summary() == 1) {
                                scheme.setSummary_goods(0);
                            } else {
                                scheme.setSummary_goods(1);
                            }
                            // Disabled take-out sets order_type "1110". Enabled take-out leaves
                            // the scheme's existing value.
                            if (!customBillPrint.isTakeOutEnable()) {
                                scheme.setOrder_type("1110");
                            }
                            // The no-code flag is inverted: 1 gives no_code_print 0, and any other
                            // value gives 1. printByCategory 1 sets goods_print_order 2; otherwise
                            // the stored order stays.
                            if (customBillPrint.getNo_code_goods_add_to_produce() == 1) {
                                scheme.setNo_code_print(0);
                            } else {
                                scheme.setNo_code_print(1);
                            }
                            if (customBillPrint.getPrintByCategory() == 1) {
                                scheme.setGoods_print_order(2);
                            }
                            scheme.setBill_type_id(Constants.PRODUCE);
                            scheme.setScheme_id(customBillPrint.getId());
                            scheme.setCode("" + new Random().nextInt(9999));
                            scheme.setInclude_goods_scope(0);
                            CashierFunc.newInstance().updateSchemePrinterProduce(scheme, null, null, null, null);
                        }
                        List<BillScheme> clears = new BillSchemeClearGoodsDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                        if (!clears.isEmpty()) {
                            BillScheme scheme = clears.get(0);
                            scheme.setName(customBillPrint.getName());
                            if (customBillPrint.isEnable()) {
                                scheme.setPrint_num(customBillPrint.getNumber());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                            scheme.setGoods_print_order(0);
                            if (package_rule == 2) {
                                scheme.setPackage_rule(0);
                            } else if (package_rule == 1) {
                                scheme.setPackage_rule(1);
                            } else if (package_rule == 0) {
                                scheme.setPackage_rule(2);
                            }
                            scheme.setBill_type_id(Constants.CLEAR_FOOD);
                            CashierFunc.newInstance().updateSchemePrinter(scheme);
                        }
                    } else {
                        BillScheme scheme = new BillScheme();
                        scheme.setName(customBillPrint.getName());
                        if (customBillPrint.isEnable()) {
                            scheme.setPrint_num(customBillPrint.getNumber());
                        } else {
                            scheme.setPrint_num(0);
                        }
                        scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                        if (package_rule == 2) {
                            scheme.setPackage_rule(0);
                        } else if (package_rule == 1) {
                            scheme.setPackage_rule(1);
                        } else if (package_rule == 0) {
                            scheme.setPackage_rule(2);
                        }
                        if (customBillPrint.getIs_more_print() == 0) {
                            scheme.setSeparate_rule(2);
                        } else if (customBillPrint.getIs_more_print() == 1) {
                            scheme.setSeparate_rule(1);
                        } else if (customBillPrint.getIs_more_print() == 2) {
                            scheme.setSeparate_rule(3);
                        } else {
                            scheme.setSeparate_rule(0);
                        }
                        if (customBillPrint.getIs_summary() == 1) {
                            scheme.setSummary_goods(0);
                        } else {
                            scheme.setSummary_goods(1);
                        }
                        if (!customBillPrint.isTakeOutEnable()) {
                            scheme.setOrder_type("1110");
                        }
                        if (customBillPrint.getNo_code_goods_add_to_produce() == 1) {
                            scheme.setNo_code_print(0);
                        } else {
                            scheme.setNo_code_print(1);
                        }
                        if (customBillPrint.getPrintByCategory() == 1) {
                            scheme.setGoods_print_order(2);
                        }
                        scheme.setBill_type_id(Constants.PRODUCE);
                        scheme.setScheme_id(customBillPrint.getId());
                        scheme.setCode("" + new Random().nextInt(9999));
                        scheme.setInclude_goods_scope(1);
                        // Each linked code is parsed as a goods id and expanded with its parent
                        // and sibling or child goods. A non-numeric code throws out of the
                        // migration.
                        List<PrinterSchemeAndCategoryAndGoods> cagList = CashierFunc.newInstance().selectCAGBySchemeIdCustom(customBillPrint.getId());
                        ArrayList<BillSchemeProduceGoods> mBillSchemeProduceGoods = new ArrayList<>();
                        Set<Integer> addedGoodsSet = new HashSet<>();
                        for (PrinterSchemeAndCategoryAndGoods bean : cagList) {
                            int goodsId = Integer.parseInt(bean.getCode());
                            addGoodsWithSpecRelationToIncludeList(mBillSchemeProduceGoods, addedGoodsSet, goodsId);
                        }
                        // The include list is saved as a loading-info row, whose id is linked to
                        // the scheme only when positive.
                        int goodsAndCategoryInfoId = createAndSaveIncludeGoodsLoadingInfo(mBillSchemeProduceGoods);
                        if (goodsAndCategoryInfoId > 0) {
                            scheme.setGoods_and_category_info_id(goodsAndCategoryInfoId);
                        }
                        CashierFunc.newInstance().addSchemePrinterKitchen(scheme, null, null, mBillSchemeProduceGoods, null);

                        scheme = new BillScheme();
                        scheme.setName(customBillPrint.getName());
                        if (customBillPrint.isEnable()) {
                            scheme.setPrint_num(customBillPrint.getNumber());
                        } else {
                            scheme.setPrint_num(0);
                        }
                        scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                        scheme.setGoods_print_order(0);
                        if (package_rule == 2) {
                            scheme.setPackage_rule(0);
                        } else if (package_rule == 1) {
                            scheme.setPackage_rule(1);
                        } else if (package_rule == 0) {
                            scheme.setPackage_rule(2);
                        }
                        scheme.setBill_type_id(Constants.CLEAR_FOOD);
                        scheme.setScheme_id(customBillPrint.getId());
                        scheme.setCode("" + new Random().nextInt(9999));
                        CashierFunc.newInstance().addSchemePrinter(scheme);
                    }
                }
                //配送单
                List<CustomBillPrint> distributions = CashierFunc.newInstance().getCustomBillPrintByType("distribution");
                // Distribution records always print for take-out and shop, both set to 1. With a
                // server id, only the first existing distribution scheme is rewritten.
                for (CustomBillPrint customBillPrint : distributions) {
                    if (customBillPrint.getServerId() > 0) {
                        List<BillScheme> replenishs = new BillSchemeDistributionDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                        if (!replenishs.isEmpty()) {
                            BillScheme scheme = replenishs.get(0);
                            scheme.setName(customBillPrint.getName());
                            if (customBillPrint.isEnable()) {
                                scheme.setPrint_num(customBillPrint.getNumber());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                            scheme.setGoods_print_order(0);
                            scheme.setPrint_takeout(1);
                            scheme.setPrint_shop(1);
                            scheme.setBill_type_id(Constants.DISTRIBUTION);
                            scheme.setScheme_id(customBillPrint.getId());
                            scheme.setCode("" + new Random().nextInt(9999));
                            CashierFunc.newInstance().updateSchemePrinter(scheme);
                        }
                    } else {
                        BillScheme scheme = new BillScheme();
                        scheme.setName(customBillPrint.getName());
                        if (customBillPrint.isEnable()) {
                            scheme.setPrint_num(customBillPrint.getNumber());
                        } else {
                            scheme.setPrint_num(0);
                        }
                        scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                        scheme.setGoods_print_order(0);
                        scheme.setPrint_takeout(1);
                        scheme.setPrint_shop(1);
                        scheme.setBill_type_id(Constants.DISTRIBUTION);
                        scheme.setScheme_id(customBillPrint.getId());
                        scheme.setCode("" + new Random().nextInt(9999));
                        CashierFunc.newInstance().addSchemePrinter(scheme);
                    }
                }
                //验货单
                List<CustomBillPrint> exchang_checks = CashierFunc.newInstance().getCustomBillPrintByType("exchang_check");
                // Inspection records use goods_rule 0 and no package rule, with the same
                // update-first or create-new split as above.
                for (CustomBillPrint customBillPrint : exchang_checks) {
                    if (customBillPrint.getServerId() > 0) {
                        List<BillScheme> checks = new BillSchemeExchangCheckDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                        if (!checks.isEmpty()) {
                            BillScheme scheme = checks.get(0);
                            scheme.setName(customBillPrint.getName());
                            if (customBillPrint.isEnable()) {
                                scheme.setPrint_num(customBillPrint.getNumber());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                            scheme.setBill_type_id(Constants.exchang_check);
                            scheme.setScheme_id(customBillPrint.getId());
                            scheme.setCode("" + new Random().nextInt(9999));
                            scheme.setGoods_rule(0);
                            CashierFunc.newInstance().updateSchemePrinter(scheme);
                        }
                    } else {
                        BillScheme scheme = new BillScheme();
                        scheme.setName(customBillPrint.getName());
                        if (customBillPrint.isEnable()) {
                            scheme.setPrint_num(customBillPrint.getNumber());
                        } else {
                            scheme.setPrint_num(0);
                        }
                        scheme.setPrinter_id(getPrinterId(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
                        scheme.setBill_type_id(Constants.exchang_check);
                        scheme.setScheme_id(customBillPrint.getId());
                        scheme.setCode("" + new Random().nextInt(9999));
                        scheme.setGoods_rule(0);
                        CashierFunc.newInstance().addSchemePrinter(scheme);
                    }
                }

            } else {
                // Without custom bills, the menu bill params supply print counts. rp covers
                // settlement, advance, refund and distribution; rd covers clear-goods; cd covers
                // inspection; kd is the default kitchen config.
                MenuStateData rp = BaseUtil.getBillParams().getRp();
                MenuRowData rd = BaseUtil.getBillParams().getRd();
                MenuCheckingData cd = BaseUtil.getBillParams().getCd();
                MenuKitchenData kd = BaseUtil.getBillParams().getKd();

                List<PrinterScheme> payList = CashierFunc.newInstance().getReckBillScheme();
                // With no legacy settlement schemes, only the count, order and package rule of the
                // first existing default schemes are updated. Otherwise a new settlement,
                // advance-statement and refund scheme is created for each legacy scheme.
                if (payList.isEmpty()) {
                    List<BillScheme> schemes = new BillSchemeSettlementDB(ApplicationUtil.getApp()).selectAllBillSchemeSettlement();
                    if (!schemes.isEmpty()) {
                        BillScheme scheme = schemes.get(0);
                        // Name and printer of the existing scheme are left as stored; only these
                        // fields change.
                        scheme.setPrint_num(rp.getPrinter_number());
                        scheme.setGoods_print_order(0);
                        if (print_reck == 2) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 0) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 1) {
                            scheme.setPackage_rule(1);
                        }
                        scheme.setBill_type_id(Constants.SETTLEMENT);
                        CashierFunc.newInstance().updateSchemePrinter(scheme);
                    }
                    schemes = new BillSchemeAdvanceStatementDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                    if (!schemes.isEmpty()) {
                        BillScheme scheme = schemes.get(0);
                        scheme.setPrint_num(rp.getPrinter_number());
                        scheme.setGoods_print_order(0);
                        if (print_reck == 2) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 0) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 1) {
                            scheme.setPackage_rule(1);
                        }
                        scheme.setBill_type_id(Constants.ADVANCE_STATEMENT);
                        CashierFunc.newInstance().updateSchemePrinter(scheme);
                    }
                    schemes = new BillSchemeRefundDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                    if (!schemes.isEmpty()) {
                        BillScheme scheme = schemes.get(0);
                        scheme.setPrint_num(rp.getPrinter_number());
                        scheme.setGoods_print_order(0);
                        if (print_reck == 2) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 0) {
                            scheme.setPackage_rule(0);
                        } else if (print_reck == 1) {
                            scheme.setPackage_rule(1);
                        }
                        scheme.setBill_type_id(Constants.REFUND_FOOD);
                        CashierFunc.newInstance().updateSchemePrinter(scheme);
                    }
                    List<BillScheme> replenishs = new BillSchemeDistributionDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                    if (!replenishs.isEmpty()) {
                        BillScheme scheme = replenishs.get(0);
                        scheme.setPrint_num(rp.getPrinter_number());
                        scheme.setGoods_print_order(0);
                        scheme.setPrint_takeout(1);
                        scheme.setPrint_shop(1);
                        scheme.setBill_type_id(Constants.DISTRIBUTION);
                        scheme.setCode("" + new Random().nextInt(9999));
                        CashierFunc.newInstance().updateSchemePrinter(scheme);
                    }
                } else {
                    if (!payList.isEmpty()) {
                        for (PrinterScheme printerScheme : payList) {
                            BillScheme scheme = new BillScheme();
                            scheme.setName(printerScheme.getScheme_name());
                            // is_active equal to 1 gives print count 0, and any other value takes
                            // rp's count. For example, is_active 0 with an rp count of 2 prints 2
                            // copies.
                            if (printerScheme.getIs_active() != 1) {
                                scheme.setPrint_num(rp.getPrinter_number());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(printerScheme.getPrint_type(), printerScheme.getPrint_code()));
                            scheme.setGoods_print_order(0);
                            if (print_reck == 2) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 0) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 1) {
                                scheme.setPackage_rule(1);
                            }
                            scheme.setBill_type_id(Constants.SETTLEMENT);
                            scheme.setCode("" + new Random().nextInt(9999));
                            CashierFunc.newInstance().addSchemePrinter(scheme);
                            scheme = new BillScheme();
                            scheme.setName(printerScheme.getScheme_name());
                            if (printerScheme.getIs_active() != 1) {
                                scheme.setPrint_num(rp.getPrinter_number());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(printerScheme.getPrint_type(), printerScheme.getPrint_code()));
                            scheme.setGoods_print_order(0);
                            if (print_reck == 2) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 0) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 1) {
                                scheme.setPackage_rule(1);
                            }
                            scheme.setBill_type_id(Constants.ADVANCE_STATEMENT);
                            scheme.setCode("" + new Random().nextInt(9999));
                            CashierFunc.newInstance().addSchemePrinter(scheme);
                            scheme = new BillScheme();
                            scheme.setName(printerScheme.getScheme_name());
                            if (printerScheme.getIs_active() != 1) {
                                scheme.setPrint_num(rp.getPrinter_number());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(printerScheme.getPrint_type(), printerScheme.getPrint_code()));
                            scheme.setGoods_print_order(0);
                            if (print_reck == 2) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 0) {
                                scheme.setPackage_rule(0);
                            } else if (print_reck == 1) {
                                scheme.setPackage_rule(1);
                            }
                            scheme.setBill_type_id(Constants.REFUND_FOOD);
                            scheme.setCode("" + new Random().nextInt(9999));
                            CashierFunc.newInstance().addSchemePrinter(scheme);

                            // A distribution scheme is added only for legacy schemes whose
                            // is_active_delivery is 0.
                            if (printerScheme.getIs_active_delivery() == 0) {
                                scheme = new BillScheme();
                                scheme.setName(printerScheme.getScheme_name());
                                if (printerScheme.getIs_active() != 1) {
                                    scheme.setPrint_num(rp.getPrinter_number());
                                } else {
                                    scheme.setPrint_num(0);
                                }
                                scheme.setPrinter_id(getPrinterId(printerScheme.getPrint_type(), printerScheme.getPrint_code()));
                                scheme.setGoods_print_order(0);
                                scheme.setPrint_takeout(1);
                                scheme.setPrint_shop(1);
                                scheme.setBill_type_id(Constants.DISTRIBUTION);
                                scheme.setCode("" + new Random().nextInt(9999));
                                CashierFunc.newInstance().addSchemePrinter(scheme);
                            }

                        }
                    }
                }

                // Take-menu schemes rebuild only clear-goods schemes; produce schemes come from
                // the kitchen list further down.
                List<PrinterScheme> produceList = CashierFunc.newInstance().getTakeMenuScheme();
                if (produceList.isEmpty()) {
                    List<BillScheme> clears = new BillSchemeClearGoodsDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                    if (!clears.isEmpty()) {
                        BillScheme scheme = clears.get(0);
                        scheme.setPrint_num(rd.getPrinter_number());
                        scheme.setGoods_print_order(0);
                        if (package_rule == 2) {
                            scheme.setPackage_rule(0);
                        } else if (package_rule == 1) {
                            scheme.setPackage_rule(1);
                        } else if (package_rule == 0) {
                            scheme.setPackage_rule(2);
                        }
                        scheme.setBill_type_id(Constants.CLEAR_FOOD);
                        CashierFunc.newInstance().updateSchemePrinter(scheme);
                    }
                } else {
                    if (!produceList.isEmpty()) {
                        for (PrinterScheme printerScheme : produceList) {
                            BillScheme scheme = new BillScheme();
                            scheme.setName(printerScheme.getScheme_name());
                            if (printerScheme.getIs_active() != 1) {
                                scheme.setPrint_num(rd.getPrinter_number());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(printerScheme.getPrint_type(), printerScheme.getPrint_code()));
                            scheme.setGoods_print_order(0);
                            if (package_rule == 2) {
                                scheme.setPackage_rule(0);
                            } else if (package_rule == 1) {
                                scheme.setPackage_rule(1);
                            } else if (package_rule == 0) {
                                scheme.setPackage_rule(2);
                            }
                            scheme.setBill_type_id(Constants.CLEAR_FOOD);
                            scheme.setCode("" + new Random().nextInt(9999));
                            CashierFunc.newInstance().addSchemePrinter(scheme);
                        }
                    }
                }

                // Inspection schemes follow the same pattern, using cd's print count and
                // goods_rule 0.
                List<PrinterScheme> checkList = CashierFunc.newInstance().getCheckBillScheme();
                if (checkList.isEmpty()) {
                    List<BillScheme> checks = new BillSchemeExchangCheckDB(ApplicationUtil.getApp()).selectAllBillSchemeAdvanceStatement();
                    if (!checks.isEmpty()) {
                        BillScheme scheme = checks.get(0);
                        scheme.setPrint_num(cd.getPrinter_number());
                        scheme.setBill_type_id(Constants.exchang_check);
                        scheme.setCode("" + new Random().nextInt(9999));
                        scheme.setGoods_rule(0);
                        CashierFunc.newInstance().updateSchemePrinter(scheme);
                    }
                } else {
                    if (!checkList.isEmpty()) {
                        for (PrinterScheme printerScheme : checkList) {
                            BillScheme scheme = new BillScheme();
                            scheme.setName(printerScheme.getScheme_name());
                            if (printerScheme.getIs_active() != 1) {
                                scheme.setPrint_num(cd.getPrinter_number());
                            } else {
                                scheme.setPrint_num(0);
                            }
                            scheme.setPrinter_id(getPrinterId(printerScheme.getPrint_type(), printerScheme.getPrint_code()));
                            scheme.setBill_type_id(Constants.exchang_check);
                            scheme.setCode("" + new Random().nextInt(9999));
                            scheme.setGoods_rule(0);
                            CashierFunc.newInstance().addSchemePrinter(scheme);
                        }
                    }
                }
                // When a produce scheme exists, the first one is updated from kd. Each legacy
                // kitchen scheme then adds a new produce scheme of its own.
                List<PrinterScheme> kitchList = CashierFunc.newInstance().getKitBillScheme();
                List<BillScheme> produces = new BillSchemeProduceDB(ApplicationUtil.getApp()).selectAllBillSchemeProduce();
                if (!produces.isEmpty()) {
                    BillScheme scheme = produces.get(0);
                    scheme.setPrint_num(kd.getPrinter_number());
                    if (package_rule == 2) {
                        scheme.setPackage_rule(0);
                    } else if (package_rule == 1) {
                        scheme.setPackage_rule(1);
                    } else if (package_rule == 0) {
                        scheme.setPackage_rule(2);
                    }
                    if (kd.getPrinter_type() == 0) {
                        scheme.setSeparate_rule(2);
                    } else if (kd.getPrinter_type() == 1) {
                        scheme.setSeparate_rule(1);
                    } else if (kd.getPrinter_type() == 2) {
                        scheme.setSeparate_rule(3);
                    } else {
                        scheme.setSeparate_rule(0);
                    }
                    if (kd.getLines() == 0) {
                        scheme.setSummary_goods(0);
                    } else {
                        scheme.setSummary_goods(1);
                    }
                    if (kd.getPrintByCategory() == 1) {
                        scheme.setGoods_print_order(2);
                    }
                    scheme.setBill_type_id(Constants.PRODUCE);
                    scheme.setCode("" + new Random().nextInt(9999));
                    // The default produce scheme keeps include scope 0. Per-scheme ones below get
                    // scope 1 with an explicit goods list.
                    scheme.setInclude_goods_scope(0);
                    CashierFunc.newInstance().updateSchemePrinterProduce(scheme, null,
                            null, null, null);
                }
                if (!kitchList.isEmpty()) {
                    for (PrinterScheme printerScheme : kitchList) {
                        // Each kitchen scheme's own config is read from LocalBillConfigDB, which
                        // inserts a default when it is missing. If parsing yields null, kd is used
                        // instead.
                        MenuKitchenData kitchenDataById = JsonUtil.JsonToChudaBillDate(new LocalBillConfigDB(ApplicationUtil.getApp())
                                .selectAChuDaWithInsertDefault(printerScheme.getId()).getConfig());
                        if (kitchenDataById == null) {
                            LogUtil.I("MenuKitchenData kitchenDataById == null");
                            kitchenDataById = kd;
                        }
                        BillScheme scheme = new BillScheme();
                        scheme.setName(printerScheme.getScheme_name());
                        if (printerScheme.getIs_active() != 1) {
                            scheme.setPrint_num(kitchenDataById.getPrinter_number());
                        } else {
                            scheme.setPrint_num(0);
                        }
                        scheme.setPrinter_id(getPrinterId(printerScheme.getPrint_type(), printerScheme.getPrint_code()));
                        if (package_rule == 2) {
                            scheme.setPackage_rule(0);
                        } else if (package_rule == 1) {
                            scheme.setPackage_rule(1);
                        } else if (package_rule == 0) {
                            scheme.setPackage_rule(2);
                        }
                        if (kitchenDataById.getPrinter_type() == 0) {
                            scheme.setSeparate_rule(2);
                        } else if (kitchenDataById.getPrinter_type() == 1) {
                            scheme.setSeparate_rule(1);
                        } else if (kitchenDataById.getPrinter_type() == 2) {
                            scheme.setSeparate_rule(3);
                        } else {
                            scheme.setSeparate_rule(0);
                        }
                        if (kitchenDataById.getLines() == 0) {
                            scheme.setSummary_goods(0);
                        } else {
                            scheme.setSummary_goods(1);
                        }
                        if (printerScheme.getIs_active_take_out() == 1) {
                            scheme.setOrder_type("1110");
                        }
                        if (printerScheme.getNo_code_goods_add_to_produce() == 1) {
                            scheme.setNo_code_print(0);
                        } else {
                            scheme.setNo_code_print(1);
                        }
                        if (kitchenDataById.getPrintByCategory() == 1) {
                            scheme.setGoods_print_order(2);
                        }
                        scheme.setBill_type_id(Constants.PRODUCE);
                        scheme.setCode("" + new Random().nextInt(9999));
                        scheme.setInclude_goods_scope(1);
                        // Goods linked to the legacy scheme id are expanded with their spec
                        // relations and saved as the include list, as in the custom path.
                        List<PrinterSchemeAndCategoryAndGoods> cagList = CashierFunc.newInstance().selectCAGBySchemeId(printerScheme.getId());
                        ArrayList<BillSchemeProduceGoods> mBillSchemeProduceGoods = new ArrayList<>();
                        Set<Integer> addedGoodsSet = new HashSet<>();
                        for (PrinterSchemeAndCategoryAndGoods bean : cagList) {
                            int goodsId = Integer.parseInt(bean.getCode());
                            addGoodsWithSpecRelationToIncludeList(mBillSchemeProduceGoods, addedGoodsSet, goodsId);
                        }
                        int goodsAndCategoryInfoId = createAndSaveIncludeGoodsLoadingInfo(mBillSchemeProduceGoods);
                        if (goodsAndCategoryInfoId > 0) {
                            scheme.setGoods_and_category_info_id(goodsAndCategoryInfoId);
                        }
                        CashierFunc.newInstance().addSchemePrinterKitchen(scheme, null,
                                null, mBillSchemeProduceGoods, null);
                    }
                }
            }

            // Label templates hold a legacy label printer code. It is replaced by the new printer
            // id found under kind 4, and a template whose code has no match is left untouched.
            LableTemplateControl template = new LableTemplateControl();
            List<PrepackTemplate> prepackTemplates = new PrepackTemplateDB(ApplicationUtil.getApp()).selectAll();
            List<ShelvesTemplate> shelvesTemplates = new ShelvesTemplateDB(ApplicationUtil.getApp()).selectAll();
            List<DrinkLableTemplate> drinkLableTemplates = new DrinkTemplateDB(ApplicationUtil.getApp()).selectAll();
            for (DrinkLableTemplate entity : drinkLableTemplates) {
                int id = getPrinterId(4, entity.getLablePrinterCode());
                if (id > 0) {
                    entity.setLablePrinterCode(String.valueOf(id));
                    template.updateDrinkLableTemplate(entity);
                }
            }
            //货架标签
            for (ShelvesTemplate entity : shelvesTemplates) {
                int id = getPrinterId(4, entity.getLablePrinterCode());
                if (id > 0) {
                    entity.setLablePrinterCode(String.valueOf(id));
                    template.updateShelvesTemplate(entity);
                }
            }
            for (PrepackTemplate entity : prepackTemplates) {
                int id = getPrinterId(4, entity.getLablePrinterCode());
                if (id > 0) {
                    entity.setLablePrinterCode(String.valueOf(id));
                    template.updatePrepackTemplate(entity);
                }
            }
            // Reached only after every step above succeeded, so the flag is cleared once per
            // complete pass.
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "data_transfer", false);
        }
    }


    /**
     * Resolves a legacy type and code to a new printer id. It tries the exact key, then the
     * scheme-type mapping, then the legacy-type mapping when that differs from both, and finally
     * type 1 falls back to kind 0. It returns 0 when nothing matches; templates skip 0, and
     * schemes store it as printer_id. Example: (6, "P1") misses kind 6, then the legacy map turns
     * 6 into 5 and finds the Bluetooth printer stored as (5, "P1").
     */
    public int getPrinterId(int type, String code) {
        Integer printer = printerList.get(new Pair<>(type, code));
        if (printer != null) {
            return printer;
        }
        int mappedPrinterSchemeType = mapPrinterSchemeTypeToPrinterType(type);
        if (mappedPrinterSchemeType != type) {
            printer = printerList.get(new Pair<>(mappedPrinterSchemeType, code));
            if (printer != null) {
                return printer;
            }
        }
        // 再按旧版类型映射查找
        int mappedPrinterType = mapLegacyPrinterTypeToPrinterType(type);
        if (mappedPrinterType != type && mappedPrinterType != mappedPrinterSchemeType) {
            printer = printerList.get(new Pair<>(mappedPrinterType, code));
            if (printer != null) {
                return printer;
            }
        }
        if (type == 1) {
            printer = printerList.get(new Pair<>(0, code));
            if (printer != null) {
                return printer;
            }
        }
        return 0;
    }

    /**
     * 创建并保存包含商品信息的GoodsAndCategoryLoadingInfo，并返回ID
     */
    private int createAndSaveIncludeGoodsLoadingInfo(List<BillSchemeProduceGoods> list) {
        // Builds include-list loading info with isInclude 0, -1 for the menu, max goods and max
        // package ids, and empty exception maps. It adds one CategoryInfo per distinct non-blank
        // category id and one goods entry per list item. Both are stored as Gson JSON. Example:
        // goods A and B in category 7 and C without a category give three goods entries and one
        // category, whose name is looked up once.
        GoodsAndCategoryLoadingInfo mLoadingInfoBean = new GoodsAndCategoryLoadingInfo();
        mLoadingInfoBean.setIsInclude(0);
        mLoadingInfoBean.setMenuId(-1);
        mLoadingInfoBean.setMaxGoodsId(-1);
        mLoadingInfoBean.setMaxPackageId(-1);

        GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = new GoodsAndCategoryLoadingInfo.CatAndGoods();
        //选中的分类
        Set<GoodsAndCategoryLoadingInfo.CategoryInfo> selectedCategoryIds = new HashSet<>();
        catAndGoods.setSelectedCategoryIds(selectedCategoryIds);

        catAndGoods.setSelectedCategoryIdsButHasExceptGoods(new HashSet<>());
        catAndGoods.setExceptCatGoodsIdsMap(new HashMap<>());

        Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsInfoSet = new HashSet<>();
        List<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsListForShowing = new ArrayList<>();
        Set<String> addedCatIdSet = new HashSet<>();
        if (list != null && !list.isEmpty()) {
            for (BillSchemeProduceGoods p : list) {
                GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo gp = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                gp.setGoodsId(String.valueOf(p.getGoods_id()));
                gp.setCategoryId(p.getCat_id());
                gp.setGoodsName(p.getGoodsName());
                goodsInfoSet.add(gp);
                goodsListForShowing.add(gp);

                String cid = p.getCat_id();
                // Goods without a category are still listed but add no category entry.
                if (BaseUtil.isNull(cid)) {
                    continue;
                }
                if (!addedCatIdSet.contains(cid)) {
                    GoodsAndCategoryLoadingInfo.CategoryInfo ci = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                    ci.setCategoryId(cid);
                    String catName = CashierFunc.newInstance().selectCategoryNameById(cid);
                    ci.setCategoryName(catName);
                    ci.setHeadGk(false);
                    ci.setSecondCategoryCount(0);
                    ci.setRealSelectGoodsCount(0);
                    selectedCategoryIds.add(ci);
                    addedCatIdSet.add(cid);
                }
            }
        }
        catAndGoods.setSelectedGoodsIds(goodsInfoSet);
        mLoadingInfoBean.setCatAndGoodsJson(new Gson().toJson(catAndGoods));
        mLoadingInfoBean.setGoodsListJsonForShowing(new Gson().toJson(goodsListForShowing));

        GoodsAndCategoryLoadingInfoDB db = new GoodsAndCategoryLoadingInfoDB(ApplicationUtil.getApp());
        // The row id is narrowed to int, and callers link it only when it is positive.
        return (int) db.insertAData(mLoadingInfoBean);
    }

    /**
     * 将商品及其父商品、子商品加入出票商品列表。
     */
    private void addGoodsWithSpecRelationToIncludeList(List<BillSchemeProduceGoods> list,
                                                       Set<Integer> addedGoodsIdSet,
                                                       int goodsId) {
        // A missing goods is logged and skipped. A goods with a parent adds itself, the parent and
        // every child of that parent. A goods without a parent adds itself and its own children.
        // Example: goods 12 with parent 10, whose children are 11, 12 and 13, adds 12, 10, 11 and
        // 13; the id set drops the second 12.
        Goods goods = CashierFunc.newInstance().getGoodsByGoodsId(goodsId);
        if (goods == null) {
            LogUtil.I("可能不存在goods了 goodsId:" + goodsId);
            return;
        }
        addGoodsToIncludeList(list, addedGoodsIdSet, goods);
        int parentId = goods.getParentId();
        if (parentId > 0) {
            Goods parentGoods = CashierFunc.newInstance().getGoodsByGoodsId(parentId);
            if (parentGoods != null) {
                addGoodsToIncludeList(list, addedGoodsIdSet, parentGoods);
            }
            List<Goods> slaveGoods = CashierFunc.newInstance().selectSonGoods(parentId);
            if (slaveGoods != null && !slaveGoods.isEmpty()) {
                for (Goods slave : slaveGoods) {
                    addGoodsToIncludeList(list, addedGoodsIdSet, slave);
                }
            }
            return;
        }
        List<Goods> slaveGoods = CashierFunc.newInstance().selectSonGoods(goods.getId());
        if (slaveGoods != null && !slaveGoods.isEmpty()) {
            for (Goods slave : slaveGoods) {
                addGoodsToIncludeList(list, addedGoodsIdSet, slave);
            }
        }
    }

    /**
     * 去重加入出票商品列表。
     */
    private void addGoodsToIncludeList(List<BillSchemeProduceGoods> list,
                                       Set<Integer> addedGoodsIdSet,
                                       Goods goods) {
        // addedGoodsIdSet is the only duplicate guard, so one set must be shared by every call
        // that builds the same list. A null goods is ignored.
        if (goods == null || addedGoodsIdSet.contains(goods.getId())) {
            return;
        }
        BillSchemeProduceGoods item = new BillSchemeProduceGoods();
        item.setGoods_id(goods.getId());
        item.setGoodsName(goods.getGoods_name());
        item.setCat_id(goods.getCat_id());
        list.add(item);
        addedGoodsIdSet.add(goods.getId());
    }

    public void login(Context context, String username, String pwd, boolean decryption,
                      boolean isStart, String deviceSn) {
        // Shows a loading dialog, then runs several steps in doWork. It blocks login outside HSJ
        // when PosWebUtils reports a message, prepares AppBaseData, runs the printer migration,
        // retries a pending upload, reports the device SN on first login, and finally checks the
        // password. Whichever later step ends the flow dismisses the dialog.
        LoadingDialog loadingDialog = new LoadingDialog(context, context.getString(R.string.logining));
        loadingDialog.show();
        CtrlTask<User> loginTask = new CtrlTask<>(() -> {
            String posMsg = PosWebUtils.getPosMsg();
            if (!BaseUtil.isNull(posMsg) && !FlavorUtil.isHSJ()) {
                return CtrlResult.createErrorResult(posMsg + "，无法登录");
            }

            CashierFunc cashierFunc = CashierFunc.newInstance();
            LogUtil.D("login");
            AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), cashierFunc);
            //打印机数据转移
            try {
                // Migration errors are logged and do not stop the login.
                checkDataTransfer();
            } catch (Exception e) {
                LogUtil.w("打印机转移异常", e);
            }
            //上报失败的数据重新上报
            String upload_fail = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "upload_fail");
            // An upload that failed earlier is stored under upload_fail and resent here. Only
            // resultCode "1" removes it; any other answer or error keeps it for the next login.
            if (!BaseUtil.isNull(upload_fail)) {
                try {
                    String temp = HttpUtils.uploadData(upload_fail);
                    JSONObject jsonObject = new JSONObject(temp);
                    if (jsonObject.has("resultCode")) {
                        if (jsonObject.getString("resultCode").equals("1")) {
                            SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "upload_fail");
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("json解析异常", e);
                }
            }
            //首次登录上报设备SN
            if (!BaseUtil.isNull(deviceSn) && FlavorUtil.isZhangyinRuYi()) {
                int first_login = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "first_login");
                LogUtil.D("KEY_FIRST_LOGIN:" + first_login);
                if (first_login == 1) {
                    try {
                        String temp = HttpUtils.uploadData(deviceSn);
                        JSONObject jsonObject = new JSONObject(temp);
                        if (jsonObject.has("resultCode")) {
                            if (jsonObject.getString("resultCode").equals("0")) {
                                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "upload_fail", deviceSn);
                            }
                        }
                    } catch (Exception e) {
                        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "upload_fail", deviceSn);
                        LogUtil.w("json解析异常", e);
                    }
                }
            }

            // The last argument is true when there is no user log or the last one has an exit
            // time, meaning no shift is open. saveUserLog writes exit time 0, which leaves a shift
            // open.
            UserLog last = cashierFunc.getLastUserLog();
            CtrlResult<User> result = checkPassword(decryption, cashierFunc, username, pwd,
                    last == null || last.getExit_time() > 0, last);
            return result;
        }, new CtrlTask.ICtrlResp<User>() {
            @Override
            public void onSuccess(CtrlResult<User> result) {
                User bean = result.getData();
                // When FlavorUtil.isIntercept holds, the agreement check is skipped and the login
                // finishes directly.
                if (FlavorUtil.isIntercept()) {
                    loginSuccess(loadingDialog, result, bean, context, isStart);
                } else {
                    checkAgreement(loadingDialog, context, result, bean, isStart);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<User> result) {
                // Any failure dismisses the loading dialog, shows the message and refreshes the QR
                // login image.
                loadingDialog.dismiss();
                MessageDialog messageDialog = new MessageDialog(context);
                messageDialog.show();
                messageDialog.setMessage(result.getRespMsg());
                messageDialog.setBtnOkOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                if (loginView != null) {
                    loginView.refreshQrLoginImg();
                }
            }
        });
        loginTask.exec();
    }

    /**
     * 登录成功
     */
    public void loginSuccess(LoadingDialog loadingDialog, CtrlResult<User> result, User bean, Context context,
                             boolean isStart) {
        // unShift means the user is resuming their own open shift. No new user log is written and
        // no cash float is asked.
        if ("unShift".equals(result.getRespMsg())) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            AppBaseData.getInstance().setUser(bean);
            if (loginView != null) {
                loginView.loginSuccess();
            }
        } else {
            SystemConfigBean config = BaseUtil.getSystemConfig();
            // HSJ builds, or configs with isPopMoney not 0, open the shift with a float of 0.
            // Otherwise the float dialog opens it.
            if (FlavorUtil.isHSJ() || config.getIsPopMoney() != 0) {
                saveUserLog(bean, 0);
                AppBaseData.getInstance().setUser(bean);
                // On app start, the settings saved for this tenant and employee are fetched from
                // the server cache and restored. A failed fetch still completes the login.
                if (isStart) {
                    LogUtil.I("loginSuccess()");
                    CtrlTask<Boolean> task = new CtrlTask<>(() -> {
                        try {
                            // Example key: tenant T01 and employee 005 give
                            // key_auto_save_config_T01_005.
                            String key = "key_auto_save_config_" + AppBaseData.getInstance().getTenantCode()
                                    + "_" + AppBaseData.getInstance().getEmpCode();
                            LogUtil.I("key：" + key);
                            String result1 = PosApi.getCache(key);
                            LogUtil.I(result1);
                            boolean recover = false;
                            JSONObject jsonObject = new JSONObject(result1);
                            // The data is restored only when result is SUCCESS and isSuccess is
                            // true. Otherwise recover stays false and nothing is reloaded.
                            if ("SUCCESS".equals(jsonObject.getString("result")) && jsonObject.getBoolean("isSuccess")) {
                                String settingData = jsonObject.getString("data");
                                UserConfig uc = new UserConfig();
                                recover = uc.recoverConfig(settingData);
                                if (recover) {
                                    LogUtil.I("参数恢复成功");
                                } else {
                                    LogUtil.E("参数恢复失败");
                                }
                            }
                            return CtrlResult.createSuccessResult(recover);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return CtrlResult.createErrorResult(e.getMessage());
                        }
                    }, new CtrlTask.ICtrlResp<Boolean>() {
                        @Override
                        public void onSuccess(CtrlResult<Boolean> result) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // After a restore, devices are prepared and the skin follows the
                            // restored pop style. A takout_toggle event is then posted whose flag
                            // is true when receiveTakeOut is 0.
                            if (result.getData()) {
                                DeviceManager.getManager().prepare();
                                //换肤
                                if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                                    SkinCompatManager.getInstance().loadSkin("white", 1);
                                } else {
                                    SkinCompatManager.getInstance().loadSkin("", 1);
                                }
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.takout_toggle,
                                        BaseUtil.getOrderConfig().getReceiveTakeOut() == 0));
                            }
                            LogUtil.I("恢复参数成功");
                            if (loginView != null) {
                                loginView.loginSuccess();
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Boolean> result) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            LogUtil.I(result.getRespMsg());
                            if (loginView != null) {
                                loginView.loginSuccess();
                            }
                        }
                    });
                    task.exec();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (loginView != null) {
                        loginView.loginSuccess();
                    }
                }
            } else {
                //当前配置要求登录时输入备用金
                showRestDialog(loadingDialog, context, bean);
            }
        }
    }

    /**
     * 登录时输入备用金
     */
    private void showRestDialog(LoadingDialog loadingDialog, Context context, User b) {
        // Asks for the cash float, prefilled with 0. A non-negative number opens the shift with
        // that amount and finishes the login. A negative or unparsable value only shows a toast
        // and dismisses the loading dialog, so the user must log in again. Example: "100.5" stores
        // a float of 100.5, while "-1" or "" does not log in.
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.show();
        customDialog.setEditText("0");
        customDialog.setTitle("备用金");
        customDialog.setXText();
        customDialog.setCancelOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        customDialog.setOkOnClick(view -> {
            // The dialog closes before the input is parsed, so every outcome below ends with it
            // gone.
            customDialog.dismiss();
            try {
                String s = customDialog.getInput();
                double restMoney = Double.parseDouble(s);
                LogUtil.I("备用金：" + restMoney);
                if (restMoney < 0) {
                    AppHandler.showUIToast("备用金不能为负");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    saveUserLog(b, restMoney);
                    AppBaseData.getInstance().setUser(b);
                    LandiSign(context);
                    if (loginView != null) {
                        loginView.loginSuccess();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            } catch (NumberFormatException e) {
                AppHandler.showUIToast("请输入备用金");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Landi 设备自动签到
     */
    private void LandiSign(Context context) {
        // Signs in only when DeviceUtil.isLandi holds and the first branch's environment is the
        // string "6". An empty branch list skips it.
        List<Branch> branchs = new CashierFunc(context).getBranchInfo();
        if (!branchs.isEmpty() && DeviceUtil.isLandi() && String.valueOf(6)
                .equals(branchs.get(0).getEnvirtorment())) {
            new LandiPayUtil().signIn(context);
        }
    }

    private void saveUserLog(User user, double money) {
        // Opens a shift record with exit time 0, the state that login's open-shift test looks for.
        // The timestamp comes from SntpTimeManager.
        UserLog log = new UserLog();
        log.setUser_code(user.getUser_code());
        log.setTime_stamp(SntpTimeManager.getInstance().getSystemTime());
        log.setExit_time(0L);
        log.setUserName(user.getUser_name());
        log.setRest_money(money);
        CashierFunc.newInstance().addAUserLog(log);
    }

    private CtrlResult<User> checkPassword(boolean decryption, CashierFunc cashierFunc, String username,
                                           String pwd, boolean res, UserLog last) {
        // With decryption true, pwd is MD5-hashed first; otherwise it is used as given, as with
        // the stored local passwords the QR and phone logins pass. If MD5 is unavailable, a null
        // password reaches userLogin. A valid login succeeds when no shift is open, succeeds with
        // message unShift for the user whose shift is open, and fails naming that user otherwise.
        String password = null;
        try {
            password = decryption ? MD5Utils.stringMD5(pwd) : pwd;
        } catch (NoSuchAlgorithmException e) {
            LogUtil.w("login exception", e);
            password = null;
        }

        if (cashierFunc.userLogin(username, password)) {
            // 存在未交班记录时只允许该账号登录
            if (res) {
                return CtrlResult.createSuccessResult(cashierFunc.getUserInfo(username));
            } else if (last.getUser_code().equals(username)) {
                return CtrlResult.createSuccessResult("unShift", cashierFunc.getUserInfo(username));
            } else {
                return CtrlResult.createErrorResult("当前存在未交班账号，请登录工号" + last.getUser_code() + "账号交班后，再更换账号登录");
            }
        } else {
            return CtrlResult.createErrorResult("您的工号或密码错误");
        }
    }


    /**
     * Sets the HSJ URL and registers with the device code. A response with client_secret makes it
     * save mchid and the client credentials, mark the device registered, refresh the token and
     * store a Pos row with the shop code as both tenant and branch. It returns an empty string on
     * success and otherwise the server's error_description. A missing error_description throws
     * JSONException to the caller.
     */
    public String hsjRegisterPos(String url, String shopCode, String posCode, String mchid) throws Exception {
        PosUrl.setHSJUrl(url);
        String deviceCode = DeviceUtils.getMacAddress();
        LogUtil.I("device code：" + deviceCode);
        String uuid = UUID.randomUUID().toString();
        if (BaseUtil.isNull(deviceCode)) {
            deviceCode = uuid;
        }
        String re = PosApi.hsjRegister(shopCode, mchid, posCode, deviceCode);
        JSONObject object = new JSONObject(re);
        if (object.has("client_secret")) {
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "mchid", mchid);
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_secret",
                    object.getString("client_secret"));
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_id",
                    object.getString("client_id"));
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "resigtered", 1);
            acessToken();
            Pos pos = new Pos();
            pos.setTenant_code(shopCode);
            pos.setBranch_id(shopCode);
            pos.setPos_code(posCode);
            pos.setPos_password("");
            pos.setUnique_code(deviceCode);
            // Create and update times both take NetTimeUtil's local time.
            String registerTime = NetTimeUtil.getLocalTime();
            pos.setCreate_at(registerTime);
            pos.setLast_update_at(registerTime);
            pos.setCreate_by("");
            pos.setLast_update_by("");
            CashierFunc.newInstance().addPos(pos);
        } else {
            return object.getString("error_description");
        }
        return "";
    }

    /**
     * Reads posCode, tenantCode, branchCode, password and id from the server data, and a missing
     * key throws. It registers the device, checks the clock, stores client credentials and flags,
     * refreshes the token, reports the app version and saves the Pos row. Any exception thrown
     * becomes the calling task's failure message.
     */
    public void registerPos(JSONObject jsonData, String deviceCode) throws Exception {
        String posCode = jsonData.getString("posCode");
        String tenantCode = jsonData.getString("tenantCode");
        String branchCode = jsonData.getString("branchCode");
        String password = jsonData.getString("password");
        String posId = jsonData.getString("id");
        String result = PosApi.register(posCode, password, tenantCode, branchCode, deviceCode);
        JSONObject object = new JSONObject(result);
        String registerTime;
        try {
            registerTime = object.getString("timestamp");
            LogUtil.I("##注册pos时间：" + registerTime);
            LogUtil.I("##当前pos时间：" + SntpTimeManager.getInstance().getFormatSystemTime());
            // The server timestamp is compared with SntpTimeManager's time. Example: server
            // 10:00:00 and device 11:05:00 differ by 3,900,000 ms, which reaches the 3,600,000
            // limit. Registration is then refused, but only when the default zone's short daylight
            // name is GMT+08:00.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long time = dateFormat.parse(registerTime).getTime();
            long delay = Math.abs(SntpTimeManager.getInstance().getSystemTime() - time);
            LogUtil.I("delay : " + delay);
            String local = TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
            LogUtil.I("local : " + local);
            if (delay >= 3600000 && "GMT+08:00".equals(local)) {
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "resigtered", 0);
                // TimeException is not a JSONException, so it passes the catch below unchanged.
                // resigtered is reset to 0 before it is thrown.
                throw new TimeException("系统检测到时间错误，请检查");
            }

            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_secret",
                    object.getString("client_secret"));
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_id",
                    object.getString("client_id"));
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "business",
                    object.getString("business"));
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "resigtered", 1);
        } catch (JSONException e) {
            if (object.has("error_description")) {
                String msg = object.getString("error_description");
                throw new TokenException(msg);
            } else {
                throw e;
            }
        }
        // These flags are written before the token refresh. The rollback below removes first_login
        // and upgrade but leaves table_play_type, and first_login 1 later enables the SN upload in
        // login.
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "table_play_type", 0);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "upgrade", 1);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "first_login", 1);
        boolean refresh = acessToken();
        // Outside HSJ, a failed refresh with a non-blank POS message rolls back the stored
        // credentials and flags and aborts registration. A failed refresh without a message
        // continues.
        if (!refresh && !FlavorUtil.isHSJ()) {
            String msg = getTokenMsg();
            if (!BaseUtil.isNull(msg)) {
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "first_login");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "upgrade");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "resigtered");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "client_secret");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "client_id");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "business");
                throw new TokenException(msg + "，无法注册");
            }
        }

        // Reports the app version under "apos" as VERSION_NAME-UPGRADE.
        PosApi.version("apos",
                BuildInfo.VERSION_NAME + "-" + FlavorUtil.getUPGRADE());

        Pos pos = new Pos();
        pos.setTenant_code(tenantCode);
        pos.setBranch_id(branchCode);
        pos.setPosId(posId);
        pos.setPos_code(posCode);
        pos.setPos_password(password);
        pos.setUnique_code(deviceCode);
        // registerTime is the server timestamp, so the Pos row's create and update times come from
        // the server.
        pos.setCreate_at(registerTime);
        pos.setLast_update_at(registerTime);
        pos.setCreate_by("");
        pos.setLast_update_by("");
        CashierFunc.newInstance().addPos(pos);

    }

    /**
     * Works like register, but parm[3] is passed first to getPosInfo2Login and saved as last_phone
     * on success. The view stays disabled until the task answers. Error text prefers message, then
     * error_description, then error, then a generic failure. A TokenException passes its own
     * message through; any other exception shows a network error.
     */
    public void quickRegister(String[] parm, final View view) {
        view.setEnabled(false);
        CtrlTask<Void> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    String deviceCode = DeviceUtils.getMacAddress();
                    LogUtil.I("device code：" + deviceCode);
                    String uuid = UUID.randomUUID().toString();
                    if (BaseUtil.isNull(deviceCode)) {
                        deviceCode = uuid;
                    }
                    String result = PosApi.getPosInfo2Login(parm[3], parm[0], parm[1], parm[2], deviceCode);
                    LogUtil.I("获取结果:" + (result != null ? result.replaceAll("\"password\"\\s*:\\s*\"[^\"]*\"", "\"password\":\"***\"") : null));
                    JSONObject object = new JSONObject(result);
                    // Checking has("result") first means a response without that field falls
                    // through to the error fields below instead of throwing.
                    if (object.has("result") && "SUCCESS".equals(object.getString("result"))) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (jsonObject != null) {
                            registerPos(jsonObject, deviceCode);
                            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "last_phone", parm[3]);
                            return CtrlResult.createSuccessResult();
                        }
                    }
                    if (object.has("message")) {
                        return CtrlResult.createErrorResult(object.getString("message"));
                    } else if (object.has("error_description")) {
                        return CtrlResult.createErrorResult(object.getString("error_description"));
                    } else if (object.has("error")) {
                        return CtrlResult.createErrorResult(object.getString("error"));
                    }
                    return CtrlResult.createErrorResult("注册失败");
                } catch (Exception e) {
                    LogUtil.w("register excp", e);
                    if (e instanceof TokenException) {
                        return CtrlResult.createErrorResult(e.getMessage());
                    } else {
                        return CtrlResult.createErrorResult("与服务器链接失败，请检查网络设置，当前可能处于断网状态");
                    }
                }
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult result) {
                LogUtil.I("注册成功");
                // After success, the licence check runs without a listener, and the base-data
                // download starts.
                asyncAcessToken(null);
                nextWhenRegisterSucc();
                view.setEnabled(true);
            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                LogUtil.I("注册失败：" + result.getRespMsg());
                view.setEnabled(true);
                // When FlavorUtil.isWuyouWangpu holds, the tip dialog's OK button launches another
                // installed app by package name and toasts when it is absent. Other builds show
                // the message through DialogShowManager.
                if (FlavorUtil.isWuyouWangpu()) {
                    TipDialog dialog = new TipDialog(view.getContext());
                    dialog.show();
                    dialog.setContent(result.getRespMsg());
                    dialog.setConfirmStyle();
                    dialog.setOnClickOk(view1 -> {
                        PackageManager packageManager = ApplicationUtil.getApp().getPackageManager();
                        Intent intent = new Intent();
                        intent = packageManager.getLaunchIntentForPackage("com.android.carefreestore");
                        if (intent == null) {
                            AppHandler.showUIToast("未安装");
                        } else {
                            ApplicationUtil.getApp().startActivity(intent);
                        }
                    });
                } else {
                    DialogShowManager.show(result.getRespMsg(), view.getContext());
                }
            }
        });
        task.exec();
    }

    /**
     * Registration from a single user id through getPosInfo2LoginSQB; the success path matches
     * quickRegister. On failure a dialog appears only when FlavorUtil.isWuyouWangpu holds;
     * otherwise only the log records the failure.
     */
    public void register(final String userId, final View view) {
        view.setEnabled(false);
        CtrlTask<Void> task = new CtrlTask<>(() -> {
            try {
                String deviceCode = DeviceUtils.getMacAddress();
                LogUtil.I("device code：" + deviceCode);
                String uuid = UUID.randomUUID().toString();
                if (BaseUtil.isNull(deviceCode)) {
                    deviceCode = uuid;
                }
                String result = PosApi.getPosInfo2LoginSQB(userId, deviceCode);
                LogUtil.I("获取结果:" + (result != null ? result.replaceAll("\"password\"\\s*:\\s*\"[^\"]*\"", "\"password\":\"***\"") : null));
                JSONObject object = new JSONObject(result);
                if ("SUCCESS".equals(object.getString("result"))) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject != null) {
                        registerPos(jsonObject, deviceCode);
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.createErrorResult("注册失败");
                    }
                } else {
                    return CtrlResult.createErrorResult(object.getString("message"));
                }
            } catch (Exception e) {
                LogUtil.w("register excp", e);
                return CtrlResult.createErrorResult("注册设备异常：" + e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                LogUtil.I("注册成功");
                asyncAcessToken(null);
                nextWhenRegisterSucc();
                view.setEnabled(true);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                LogUtil.I("注册失败：" + result.getRespMsg());
                view.setEnabled(true);
                if (FlavorUtil.isWuyouWangpu()) {
                    TipDialog dialog = new TipDialog(view.getContext());
                    dialog.show();
                    dialog.setContent(result.getRespMsg());
                    dialog.setConfirmStyle();
                    dialog.setOnClickOk(view1 -> {
                        PackageManager packageManager = ApplicationUtil.getApp().getPackageManager();
                        Intent intent = new Intent();
                        intent = packageManager.getLaunchIntentForPackage("com.android.carefreestore");
                        if (intent == null) {
                            AppHandler.showUIToast("未安装");
                        } else {
                            ApplicationUtil.getApp().startActivity(intent);
                        }
                    });
                }
            }
        });
        task.exec();
    }

    public void switchPage(int index) {
        loginView.switchPage(index);
    }

    public void quickLogin(String[] parm) {
        loginView.quickLogin(parm);
    }

    /**
     * Returns the raw business response as the success data, and errors carry the exception
     * message. getPhoneVerification and getRegister below wrap their calls the same way.
     */
    public void getBusiness(CtrlTask.ICtrlResp resp) {
        CtrlTask<String> task = new CtrlTask<>(() -> {
            try {
                String s = PosApi.getBusiness();
                return CtrlResult.createSuccessResult(s);
            } catch (Exception e) {
                return CtrlResult.createErrorResult("获取业态失败 " + e.getMessage());
            }
        }, resp);
        task.exec();
    }

    public void getPhoneVerification(String userPhone, CtrlTask.ICtrlResp resp) {
        CtrlTask<String> task = new CtrlTask<>(() -> {
            try {
                String s = PosApi.getVerification(userPhone);
                return CtrlResult.createSuccessResult(s);
            } catch (Exception e) {
                return CtrlResult.createErrorResult("获取手机验证码失败 " + e.getMessage());
            }
        }, resp);
        task.exec();
    }

    /**
     * param is handed to PosApi.register as given, together with the caller's device code. No MAC
     * fallback happens here.
     */
    public void getRegister(final String[] param, String deviceCode, CtrlTask.ICtrlResp resp) {
        CtrlTask<String> task = new CtrlTask<>(() -> {
            try {
                String s = PosApi.register(param, deviceCode);
                return CtrlResult.createSuccessResult(s);
            } catch (Exception e) {
                return CtrlResult.createErrorResult("注册失败 " + e.getMessage());
            }
        }, resp);
        task.exec();
    }

    /**
     * Auth-code login. doWork fetches login info for the code and device code, and onSuccess
     * parses the response text from getRespMsg. loginName must contain this POS's tenant code, and
     * userId must match a local user. That user's local password is then passed to login without
     * hashing.
     */
    public void getLoginInfo(Context context, final String authCode, final View view, final boolean isStart, String deviceSn) {
        if (view != null)
            view.setEnabled(false);
        CtrlTask<Void> task = new CtrlTask(() -> {
            try {
                String deviceCode = DeviceUtils.getMacAddress();
                LogUtil.I("device code：" + deviceCode);
                String uuid = UUID.randomUUID().toString();
                if (BaseUtil.isNull(deviceCode)) {
                    deviceCode = uuid;
                }
                String s = PosApi.getSQBLoginInfo(authCode, deviceCode);
                LogUtil.I("获取结果:" + s);
                return CtrlResult.createSuccessResult(s);
            } catch (Exception e) {
                return CtrlResult.createErrorResult("登录失败 " + e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                if (view != null)
                    view.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(result.getRespMsg());
                    if (object.getBoolean("isSuccess")) {
                        JSONObject phoneObj = object.getJSONObject("data");
                        if (phoneObj.has("loginName")) {
                            String loginName = phoneObj.getString("loginName");
                            String tenantCode = CashierFunc.newInstance().getPos().getTenant_code();
                            // The test uses contains, not equals: for example, tenant code T01
                            // accepts loginName T01_admin.
                            if (tenantCode != null && loginName.contains(tenantCode)) {
                                User user = CashierFunc.newInstance().getUserInfoByUserId(phoneObj.getInt("userId"));
                                if (user != null) {
                                    login(context, user.getUser_code(), user.getPassword_for_local(), false, isStart, deviceSn);
                                } else {
                                    AppHandler.showUIToast("未查到对应员工~ 请检查~");
                                }
                            } else {
                                AppHandler.showUIToast("不属于该商户~ 请检查~");
                            }
                        } else {
                            AppHandler.showUIToast("登录失败~");
                        }
                    } else {
                        AppHandler.showUIToast("登录失败~");
                    }
                } catch (JSONException e) {
                    LogUtil.E("json error " + e.getMessage());
                    AppHandler.showUIToast("登录失败~");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                if (view != null)
                    view.setEnabled(true);
                // Any task failure is shown as a network error.
                DialogShowManager.show("与服务器链接失败，请检查网络设置，当前可能处于断网状态", context);
            }
        });
        task.exec();
    }

    /**
     * Phone and verification-code login, with the same tenant and user checks as the auth-code
     * variant. On success the phone is saved as last_phone, and login gets an empty device SN. A
     * server failure shows its message, when present, above the fallback hint.
     */
    public void getLoginInfo(Context context, final String phone, final String verification, final View view, final boolean isStart) {
        if (view != null)
            view.setEnabled(false);
        CtrlTask<Void> task = new CtrlTask(() -> {
            try {
                String s = PosApi.getLoginInfo(phone, verification);
                return CtrlResult.createSuccessResult(s);
            } catch (Exception e) {
                return CtrlResult.createErrorResult("登录失败 " + e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                try {
                    if (view != null)
                        view.setEnabled(true);
                    JSONObject object = new JSONObject(result.getRespMsg());
                    if (object.getBoolean("isSuccess")) {
                        JSONObject phoneObj = object.getJSONObject("data");
                        if (phoneObj.has("loginName")) {
                            String loginName = phoneObj.getString("loginName");
                            String tenantCode = CashierFunc.newInstance().getPos().getTenant_code();
                            if (tenantCode != null && loginName.contains(tenantCode)) {
                                User user = CashierFunc.newInstance().getUserInfoByUserId(phoneObj.getInt("userId"));
                                if (user != null) {
                                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "last_phone", phone);
                                    login(context, user.getUser_code(), user.getPassword_for_local(), false, isStart, "");
                                } else {
                                    AppHandler.showUIToast("手机号未查到对应员工~ 请检查~");
                                }
                            } else {
                                AppHandler.showUIToast("手机号不属于该商户哦~ 请检查~");
                            }
                        } else {
                            AppHandler.showUIToast("快捷登录失败,请尝试普通登录吧~");
                        }
                    } else {
                        String msg = "";
                        if (object.has("message")) {
                            msg = object.getString("message");
                        }
                        if (BaseUtil.isNull(msg)) {
                            AppHandler.showUIToast("快捷登录失败,请尝试普通登录吧~");
                        } else {
                            AppHandler.showUIToast(msg + "\n" + "快捷登录失败,请尝试普通登录吧~");
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors here are only logged, with no toast.
                    LogUtil.E("json error " + e.getMessage());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                if (view != null) {
                    view.setEnabled(true);
                }

                DialogShowManager.show("与服务器链接失败，请检查网络设置，当前可能处于断网状态，可以尝试使用普通登录",
                        context);
            }
        });
        task.exec();
    }

    /**
     * 非完全拦截进来的登录成功，检测用户协议
     */
    private void checkAgreement(LoadingDialog loadingDialog, Context context,
                                CtrlResult<User> userCtrlResult, User b, boolean isStart) {
        // Fetches the user's protocol status. When the user's accepted version differs from the
        // current one and the content list is not empty, the user confirms a dialog. That opens
        // AgreementWebViewActivity with request code 1000, passing the list, user id and version.
        // Otherwise doWork returns null, also on any exception, and onFailOrCancel finishes the
        // login through loginSuccess.
        new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<JSONArray, String>>() {
            @Override
            public CtrlResult<Pair<JSONArray, String>> doWork() {
                try {
                    String result = PosApi.getUserProtocol("" + b.getUser_id());
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("isSuccess")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String userProtocolVersion = data.has("userProtocolVersion") ?
                                data.getString("userProtocolVersion") : "";
                        String protocolVersion = data.has("protocolVersion") ?
                                data.getString("protocolVersion") : "";
                        JSONArray agreementListJson;
                        if (data.has("content")) {
                            agreementListJson = data.getJSONArray("content");
                        } else {
                            agreementListJson = new JSONArray();
                        }
                        if (!userProtocolVersion.equals(protocolVersion) && agreementListJson.length() > 0) {
                            return CtrlResult.createSuccessResult(new Pair<>(agreementListJson, protocolVersion));
                        }
                    }
                    return null;
                } catch (Exception e) {
                    LogUtil.w("获取用户协议失败", e);
                    return null;
                }
            }
        }, new CtrlTask.ICtrlResp<Pair<JSONArray, String>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<JSONArray, String>> result) {
                loadingDialog.dismiss();
                TipDialog tipDialog = new TipDialog(context);
                tipDialog.show();
                tipDialog.setContent("检测到用户协议变更，请确认");
                tipDialog.setOKText("确认");
                tipDialog.setConfirmStyle();
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        // context must be a LoginActivity here; the cast throws otherwise.
                        LoginActivity loginActivity = (LoginActivity) context;
                        Bundle bundle = new Bundle();
                        bundle.putString("array", result.getData().first.toString());
                        bundle.putString("user_id", "" + b.getUser_id());
                        bundle.putString("protocolVersion", result.getData().second);
                        ActivityUtils.startActivityForResult(1000, bundle, loginActivity, AgreementWebViewActivity.class);
                    }
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<JSONArray, String>> result1) {
                loginSuccess(loadingDialog, userCtrlResult, b, context, isStart);
            }
        }).exec();
    }

    /**
     * After scan registration, downloads base data and logs in as the first locally stored user
     * with isStart true. Null input is logged and ignored. An empty user list leaves the login
     * page up without logging in.
     */
    public void loginWhenScanRegisterSuc(Context context, JSONObject jsonData) {
        if (jsonData == null || context == null) {
            LogUtil.E("jsonData null or context null");
            return;
        }
        if (loginView != null) {
            loginView.showDownloadDialog();
        }
        DataUpdateWrapper wrapper = new DataUpdateWrapper(AppHandler.getUIHandler());
        String version = BuildInfo.VERSION_NAME;
        wrapper.download(version, success -> {
            if (loginView != null) {
                loginView.closeDialog();
            }
            if (FlavorUtil.isHSJ()) {
                PromotionHsjUtils.getInstance().refreshBaseData();
            }
            List<User> list = CashierFunc.newInstance().selectAllData();
            if (!list.isEmpty()) {
                User user = list.get(0);
                if (user != null) {
                    LogUtil.D("默认登录员工：" + user.toString());
                    login(context, user.getUser_code(), user.getPassword_for_local(), false, true, "");
                }
            }
        });
    }

    /**
     * Success carries imgUrl as the data with an empty message. A missing or false isSuccess, or
     * null data, returns null. Any exception is rethrown inside the task as a RuntimeException.
     */
    public void accessAdsPhotoUrl(boolean notProxy, boolean isTransfer, CtrlTask.ICtrlResp<String> resp) {
        CtrlTask<String> task = new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
            @Override
            public CtrlResult<String> doWork() {
                try {
                    String re = PosApi.accessAdsPhotoUrl(notProxy, isTransfer);
                    LogUtil.D("AccessAdsPhotoUrl = " + re);
                    JSONObject object = new JSONObject(re);
                    if (object.has("isSuccess")
                            && object.getBoolean("isSuccess")
                            && object.has("data")
                            && !object.isNull("data")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        return CtrlResult.createSuccessResult("", dataObject.getString("imgUrl"));
                    }
                    return null;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, resp);
        task.exec();
    }


    /**
     * 旧版打印机类型值映射为当前打印机类型。
     */
    private int mapLegacyPrinterTypeToPrinterType(int printerType) {
        // Type 4 becomes 1 and 6 becomes 5; every other value, 2 included, is returned unchanged.
        // getPrinterId is its only caller.
        if (printerType == 4) {
            return 1;
        }
        if (printerType == 6) {
            return 5;
        }
        if (printerType == 2) {
            return 2;
        }
        return printerType;
    }

    /**
     * PrinterScheme(print_type) 映射为 printerList 中使用的打印机类型。
     */
    private int mapPrinterSchemeTypeToPrinterType(int printType) {
        switch (printType) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return printType;
        }
    }
}
