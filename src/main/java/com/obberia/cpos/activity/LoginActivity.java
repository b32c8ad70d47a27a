/*
 * Runs the startup login and registration screen and owns app-wide setup and teardown. attachView
 * reads launch credentials from the intent and initialises the optional AI middleware, the BPaaS
 * NFC device, TTS, background services and a repeating alarm. It then seeds scale presets on S60
 * hardware and picks the first page. Pages are fragments in the single container
 * start_root_layout: `current` is the one on screen, and fragmentStack keeps those toggled by
 * hide/show so they can be reused. LoginPresenter, shared with every fragment, calls back through
 * the LoginView methods for dialogs, page switches and update downloads, while key events are
 * routed by the type of `current`. detachPresenter releases everything in a fixed order and ends
 * the process.
 */
package com.obberia.cpos.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import android_serialport_api.SerialPortFinder;

import androidx.fragment.app.Fragment;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.obberia.api.PosApi;
import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.VersionUpdateBean;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.HgjRegisterOrLoginFragment;
import com.obberia.cpos.fragment.HsjRegisterFragment;
import com.obberia.cpos.fragment.LoginFragment;
import com.obberia.cpos.fragment.QuickRegisterFragment;
import com.obberia.cpos.fragment.ScanRegisterFragment;
import com.obberia.cpos.login.LoginUtils;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.tinker.TinkerPatchCheckService;
import com.obberia.cpos.util.DesktopShortcutUtils;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.view.LoginView;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.WeighterParam;
import com.obberia.global.AppBaseData;
import com.obberia.global.Business;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.scan.ScanCodeListener;
import com.obberia.service.backgroundtask.IPrinterAIDLService;
import com.obberia.service.backgroundtask.JWebSocketClientThread;
import com.obberia.service.backgroundtask.UploadIntentService;
import com.obberia.service.receiver.AlarmReceiver;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;
import com.obberia.util.TTSUtils;
import com.obberia.voiceplay.VoiceComponent;
import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.callback.MiddlewareEventCallback;
import com.taobao.sophix.SophixManager;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.http.OnCheckSnCodeVerificationListener;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements LoginView so the single LoginPresenter built for this activity can drive dialogs and
 * page changes.
 */
public class LoginActivity extends BaseActivity implements LoginView {
    /**
     * Read from the launch intent in attachView; handed to HgjRegisterOrLoginFragment on first
     * creation and to LoginPresenter.login when Enter is pressed on LoginFragment.
     */
    private String deviceSn;
    /**
     * App-update dialog; downloadFail, pulishProgress and closeUpdateDialog act on whichever
     * instance showAppUpdateMenu created last.
     */
    private TipDialog tipDialog;
    /**
     * Data-download dialog; each showDownloadDialog call overwrites it, so closeDialog only
     * dismisses the most recent one.
     */
    private TipDialog dialog;
    @Override
    protected void detachPresenter() {
        LogUtil.I("release app resourse");
        // Posted while this activity is still registered, before the EventBus unregister further
        // down.
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.stop_status, false));
        if (IotUtil.getInstance().isSuccess()){
            IotUtil.getInstance().closeIot();
        }

        if (FlavorUtil.isHSJ()) {
            JWebSocketClientThread.getInstance().close();
        }
        ScanCodeListener.getInstance().release();
        Business.stopPrintThread();
        DeviceManager.getManager().release();
        TTSUtils.getInstance().ttsDestroy();
        closeSDK();
        closeAlarm();
        stopService();
        DbManager.getInstance().closeDatabase();
        LogUtil.close();
        EventBus.getDefault().unregister(this);
        EventBus.clearCaches();
        ActivityUtils.finishAllActivities();
        // Sophix's own shutdown runs first; the plain killProcess after it makes sure the process
        // ends either way.
        SophixManager.getInstance().killProcessSafely();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 启动热更新检查服务
     */
    private void startSopHixService() {
        Intent tinkerService = new Intent(this, TinkerPatchCheckService.class);
        startService(tinkerService);
    }

    /**
     * Cancels the repeating alarm set in startService. The PendingIntent is rebuilt with the same
     * action, explicit AlarmReceiver component and request code 0, and PendingIntent matching
     * compares these, so this cancel finds the scheduled one.
     */
    private void closeAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //创建一个与AlarmReceiver关联的PendingIntent
        Intent intent = new Intent();
        intent.setAction("alarm");

        ComponentName cn = new ComponentName(this, AlarmReceiver.class);
        intent.setComponent(cn);

        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        if (am != null) {
            am.cancel(sender);
        }
    }

    /**
     * 释放AI中间件资源
     */
    private void closeSDK() {
        if (!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false)) {
            LogUtil.I("Ai未激活");
            return;
        }
        int setting = SharedPreferencesUtil.getInt(getApplication(), "ai_setting");
        if (setting == 1) {
            if (Middleware.getInstance() != null) {
                Middleware.getInstance().release();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("shift")) {
                mShift = b.getBoolean("shift");
            }
            if (b.containsKey("end")) {
                // Long.parseLong throws NumberFormatException when the extra is missing as a
                // string or is not numeric: "12345" parses, "abc" throws.
                end = Long.parseLong(b.getString("end"));
            }
        }
        LogUtil.I("mShift:" + mShift);
        // On a shift handover, the OEM login page only clears the password and restarts its QR
        // server, then returns early, so neither the print nor the reboot check below runs.
        // Otherwise the register or login page is replaced by a fresh HgjRegisterOrLoginFragment
        // with version checking blocked.
        if (mShift) {
            if (mLoginFragmentOem != null) {
                mLoginUtils.clsPwd();
                mLoginUtils.reStartQrServer();
                return;
            } else {
                if (current instanceof HgjRegisterOrLoginFragment) {
                    LogUtil.I("mShift: checkRegister(true)");
                    HgjRegisterOrLoginFragment qf = new HgjRegisterOrLoginFragment();
                    qf.setLoginPresenter(loginPresenter);
                    qf.setBlockCheckVersion(true);
                    // replace() removes the older fragments from the container, so the stack is
                    // reset to the new one alone. Otherwise switchPage and jump2LoginPage would
                    // try to hide or reuse removed fragments.
                    fragmentStack.clear();
                    fragmentStack.add(qf);
                    current = qf;
                    getSupportFragmentManager().beginTransaction().replace(R.id.start_root_layout, qf).commit();
                }
                // Exclusive in effect: when the block above ran, `current` is already an
                // HgjRegisterOrLoginFragment and this test is false.
                if (current instanceof ScanRegisterFragment) {
                    HgjRegisterOrLoginFragment qf = new HgjRegisterOrLoginFragment();
                    qf.setLoginPresenter(loginPresenter);
                    qf.setBlockCheckVersion(true);
                    fragmentStack.clear();
                    fragmentStack.add(qf);
                    current = qf;
                    getSupportFragmentManager().beginTransaction().replace(R.id.start_root_layout, qf).commit();
                }
            }
        }
        // Zero means no print task was passed.
        if (end != 0) {
            LogUtil.I("执行打印任务");
            printEnd(end);
        }
        // "reboot -p" asks the shell to power the device off. If exec throws, the error is logged
        // and a toast says the device cannot shut down.
        if (b != null && b.containsKey("isReboot") && b.getBoolean("isReboot")) {
            try {
                LogUtil.I("点击关机");
                Runtime.getRuntime().exec(new String[]{"sh", "-c", "reboot -p"});
            } catch (Exception e) {
                LogUtil.I("关机异常:", e);
                AppHandler.showUIToast("当前设备不支持关机");
                e.printStackTrace();
            }
        }
    }

    private void printEnd(long end) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                return null;
            }
        }).exec();
    }


    /**
     * Built once with this view; every fragment receives the same instance through
     * setLoginPresenter.
     */
    private LoginPresenter loginPresenter = new LoginPresenter(this);

    /**
     * Fragments added through switchPage (or reset in onResume). switchPage adds one only when no
     * fragment of that type is stored, so each page type appears once.
     */
    private List<Fragment> fragmentStack = new ArrayList<>();

    /**
     * The page currently on screen. dispatchKeyEvent, dataUpdate, closeDialog, refreshQrLoginImg
     * and onActivityResult all branch on its type.
     */
    private Fragment current;

    /**
     * Stays true until an intent carries "shift" set to false.
     */
    private boolean mShift = false;
    private long end;

    @Override
    protected int getLayout() {
        return R.layout.activity_start;
    }

    /**
     * 查找支付宝设备
     *
     * @return 设备类型，0表示不存在
     */
    public int findAlipayDevice(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        Collection<UsbDevice> values = usbManager.getDeviceList().values();
        for (UsbDevice device : values) {
            if (device.getVendorId() == 0x248a && device.getProductId() == 0x89D0) {
                return 1;
            } else if (device.getVendorId() == 0x1782 && device.getProductId() == 0x89d1) {
                return 2;
            } else {
                continue;
            }
        }
        return 0;
    }

    /**
     * Returns "" when the package is not installed; the lookup error is only printed.
     */
    public static String getVersionName(Context ctx, String packageName) {
        String verName = "";
        try {
            verName = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Only touches the BPaaS SDK when findAlipayDevice reports a device. init is asynchronous, so
     * AppBaseData's NFC flag is set only once a callback fires and keeps its previous value until
     * then. Any exception, including one from the USB lookup, is logged and swallowed so startup
     * continues.
     */
    public void initABCP() {
        try {
            int alipayDevice = findAlipayDevice(ApplicationUtil.getApp());
            if (alipayDevice >= 1) {
                LogUtil.I("abcp初始化");
                Bundle bundle = new Bundle();
                bundle.putString("bpaasExecutor", "nfc");
                bundle.putBoolean("__bpaas_disable_ipc_call__", true);

                BPaaSApi.getInstance().init(
                        ApplicationUtil.getApp(),
                        "YOUR_ALIPAY_APP_ID",
                        "*",
                        bundle,
                        new BPaaSInitCallback() {
                            @Override
                            public void onSuccess() {
                                AppBaseData.getInstance().setZFBNfcDevice(true);
                                LogUtil.I( "abcp init success");
                            }

                            @Override
                            public void onFail(String subCode) {
                                LogUtil.I("abcp init failsubCode： "+subCode);
                                AppBaseData.getInstance().setZFBNfcDevice(false);
                            }
                        }
                );
            } else {
                LogUtil.I("不存在碰一碰设备");
            }
        } catch (Exception e) {
            LogUtil.w("abcp init error",e);
        }
    }

    /**
     * Launch-intent values read in attachView. mobile, password and userId are copied into
     * HgjRegisterOrLoginFragment when switchPage(1) first creates it.
     */
    private String mobile;
    private String password;
    private String userId;
    private String ispNo;
    private String sign;
    private String timestamp;

    @Override
    protected void attachView() {
        Intent intent = getIntent();
        if (null != intent) {
            mobile = intent.getStringExtra("mobile");
            password = intent.getStringExtra("password");
            userId = intent.getStringExtra("userId");
            ispNo = intent.getStringExtra("ispNo");
            sign = intent.getStringExtra("sign");
            timestamp = intent.getStringExtra("timestamp");
            deviceSn = intent.getStringExtra("deviceSn");
        }
        // Paired with the unregister in detachPresenter. The empty onEventMainThread method gives
        // EventBus a handler to register.
        EventBus.getDefault().register(this);
        initAi();


        initABCP();

        VoiceComponent.with(ApplicationUtil.getApp());
        TTSUtils.getInstance().ttsCreate(this);


        startService();
        startSopHixService();

        if (IotUtil.getInstance().isIot()){
            IotUtil.getInstance().setmContext(this);
        }

        // The "resigtered" key is used as stored; only the value 1 counts as registered.
        mRegistered = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "resigtered")==1?true:false;
        mLoginUtils = new LoginUtils();
        // When this returns non-null, the OEM page replaces the flavor-specific pages, and most
        // view callbacks check it first.
        mLoginFragmentOem = mLoginUtils.getLoginFragment(mRegistered,loginPresenter);
        writeDeviceInfo();
        checkRegister(mRegistered);
        Business.startPrintThread();
        DeviceManager.getManager().prepare();

        // Shortcut URL is the flavor's retrospect URL plus "/login" plus the partner suffix; any
        // failure is only logged.
        if (FlavorUtil.isIntercept() || FlavorUtil.isMarket()) {
            //创建云后台桌面快捷方式
            try {
                DesktopShortcutUtils.createWebShortcutWithConfirmation(this
                        , "示例收银4.9云后台"
                        , "示例收银4.9云后台"
                        , FlavorUtil.getRetrospectUrl() + "/login" + FlavorUtil.getFlavorPartner()
                        , R.drawable.td_icon);
            }catch (Exception e){
                LogUtil.E("create short error："+e.getMessage());
            }
        }




        // Copies the stored "patchcreate" value into "serverpatchver" unless BaseUtil.isNull
        // treats it as empty.
        String patchcraete=SharedPreferencesUtil.getString(this,"patchcreate");
        if (!BaseUtil.isNull(patchcraete)) {
            SharedPreferencesUtil.putString(this, "serverpatchver", patchcraete);
        }
    }
    private boolean mRegistered;
    /**
     * Set once navigation to PosMainActivity starts. After that, the one-argument messageDialog no
     * longer shows AI activation dialogs.
     */
    private boolean notShow;
    private Fragment mLoginFragmentOem;
    private LoginUtils mLoginUtils;

    /**
     * Applies on S60/S60C hardware only and works as a two-step one-time preset. A first run
     * inserts the weigher settings, double-screen defaults, scale crop and ai_crop, then sets both
     * flags. If only is_write_device was set, only the weigher settings are rewritten (update if a
     * row exists, insert if not) before is_write_device2 is set. With both flags set, it returns
     * at once.
     */
    private void   writeDeviceInfo(){
        if (DeviceUtil.isS60orS60C()) {
            if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_write_device", false)) {
                LogUtil.D("已经写入预置数据 返回");
                if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_write_device2", false)) {
                    LogUtil.D("已经写入预置数据2 返回");
                    return;
                }
                // The same port, baud pair, scheme index and scheme name are written in every
                // branch.
                String serialPort = "/dev/ttyS1";
                final int BAUD_RATEPos=23;
                SerialPortFinder mSerialPortFinder = new SerialPortFinder();
                WeighterDB weighterDB = new WeighterDB(ApplicationUtil.getApp());
                WeighterParam weighterP = weighterDB.select();

                if (weighterP == null) {
                    WeighterParam weighterParam = new WeighterParam();
                    weighterParam.setBadurateIndex(6);
                    weighterParam.setBadurate(9600);
                    int serialIndex = 0;
                    String[] allDevicesPath = mSerialPortFinder.getAllDevicesPath();
                    // Finds the position of /dev/ttyS1 in SerialPortFinder's list; for
                    // ["/dev/ttyS0", "/dev/ttyS1"] that is 1. When the port is absent, serialIndex
                    // stays 0.
                    for (int i = 0; i < allDevicesPath.length; i++) {
                        if (serialPort.equals(allDevicesPath[i])) {
                            serialIndex = i;
                        }
                    }
                    weighterParam.setSerialIndex(serialIndex);
                    weighterParam.setSerialPort(serialPort);
                    weighterParam.setSchemeIndex(BAUD_RATEPos);
                    weighterParam.setSchemeName("顶尖OS2X");
                    weighterDB.insert(weighterParam);
                } else {
                    weighterP.setBadurateIndex(6);
                    weighterP.setBadurate(9600);
                    int serialIndex = 0;
                    String[] allDevicesPath = mSerialPortFinder.getAllDevicesPath();
                    for (int i = 0; i < allDevicesPath.length; i++) {
                        if (serialPort.equals(allDevicesPath[i])) {
                            serialIndex = i;
                        }
                    }
                    weighterP.setSerialIndex(serialIndex);
                    weighterP.setSerialPort(serialPort);
                    weighterP.setSchemeIndex(BAUD_RATEPos);
                    weighterP.setSchemeName("顶尖OS2X");
                    weighterDB.update(weighterP);
                }

                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "is_write_device2", true);
            } else {
                // First run on this device: nothing has been written yet, so every preset is
                // created here.
                String serialPort = "/dev/ttyS1";
                final int BAUD_RATEPos=23;
                SerialPortFinder mSerialPortFinder = new SerialPortFinder();
                WeighterDB weighterDB = new WeighterDB(ApplicationUtil.getApp());
                WeighterParam weighterParam = new WeighterParam();
                weighterParam.setBadurateIndex(6);
                weighterParam.setBadurate(9600);
                int serialIndex = 0;
                String[] allDevicesPath = mSerialPortFinder.getAllDevicesPath();
                for (int i = 0; i < allDevicesPath.length; i++) {
                    if (serialPort.equals(allDevicesPath[i])) {
                        serialIndex = i;
                    }
                }
                weighterParam.setSerialIndex(serialIndex);
                weighterParam.setSerialPort(serialPort);
                weighterParam.setSchemeIndex(BAUD_RATEPos);
                weighterParam.setSchemeName("顶尖OS2X");
                weighterDB.insert(weighterParam);
                DoubleScreenDb screenDb = new DoubleScreenDb(ApplicationUtil.getApp());
                LocalPresentBean present = screenDb.select();
                // Double-screen defaults are inserted only when no row exists, with both display
                // options switched on.
                if (present == null) {
                    present = DoubleScreenDb.getNormal();
                    present.setOpenDS(true);
                    present.setOpenInterNetDS(true);
                    screenDb.insert(present);
                }
                ScaleSetting scaleSetting = new ScaleSetting();
                scaleSetting.setLeft(158);
                scaleSetting.setTop(114);
                scaleSetting.setWidth(348);
                scaleSetting.setHeight(234);
                // The crop rectangle is saved only when WmAceKG.getApp() returns non-null; the
                // flags below are set either way.
                if (WmAceKG.getApp() != null) {
                    WmAceKG.saveScaleSetting(scaleSetting);

                }
                // Stored as four dash-separated integers.
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "ai_crop", "406-177-908-515");

                LogUtil.I("写入预置数据");
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "is_write_device", true);
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "is_write_device2", true);
            }
        }
    }



    /**
     * Picks the first page. An OEM page is shown with replace and an access token is requested.
     * For HSJ, a registered device goes to LoginFragment via jump2LoginPage and fetches a token,
     * and an unregistered one gets HsjRegisterFragment. Other flavors show page 1 when registered
     * (plus a token). When not registered, the market flavor shows the scan page 3 and the rest
     * show page 1; no token is requested in that case.
     */
    private void checkRegister(boolean isregister){
        if (mLoginFragmentOem != null) {
            current = mLoginFragmentOem;
            getSupportFragmentManager().beginTransaction().replace(R.id.start_root_layout, mLoginFragmentOem).commit();
            loginPresenter.asyncAcessToken(null);
        }else {
            if (FlavorUtil.isHSJ()) {
                if (isregister) {
                    jump2LoginPage();
                    loginPresenter.asyncAcessToken(null);
                } else {
                    HsjRegisterFragment rf = new HsjRegisterFragment();
                    rf.setLoginPresenter(loginPresenter);
                    current = rf;
                    getSupportFragmentManager().beginTransaction().replace(R.id.start_root_layout, rf).commit();
                }
            } else {
                if (isregister) {
                    switchPage(1);
                    loginPresenter.asyncAcessToken(null);
                } else {

                    if (FlavorUtil.isMarket()) {
                        switchPage(3);
                    } else {
                        switchPage(1);
                    }


                }
            }
        }
    }

    /**
     * Stops the upload and patch-check services that attachView started.
     */
    private void stopService() {
        LogUtil.I("----------stop upload service----------");
        stopService(new Intent(this, UploadIntentService.class));
        stopService(new Intent(this, TinkerPatchCheckService.class));
    }

    @Override
    public void showDownloadDialog() {
        dialog = new TipDialog(this);
        dialog.show();
        dialog.setContent(getString(R.string.now_download_data_please_wait));
        dialog.setNoneBtnStyle();
    }

    @Override
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            if (current instanceof HgjRegisterOrLoginFragment){
               ((HgjRegisterOrLoginFragment)current).goneSettingView();
            }
        }
    }

    @Override
    public void jump2LoginPage() {
        if (mLoginFragmentOem != null) {
            mLoginUtils.updateView();
        } else {

            if (FlavorUtil.isHSJ()) {
                LoginFragment qf = new LoginFragment();
                qf.setLoginPresenter(loginPresenter);
                current = qf;
                getSupportFragmentManager().beginTransaction().replace(R.id.start_root_layout, qf).commitAllowingStateLoss();
            } else {
                Fragment showFragment = null;
                for (int i = 0; i < fragmentStack.size(); i++) {
                    Fragment fragment = fragmentStack.get(i);
                    if (fragment instanceof HgjRegisterOrLoginFragment) {
                        showFragment = fragment;
                        loginPresenter.asyncAcessToken(null);
                        ((HgjRegisterOrLoginFragment) fragment).updateView();
                    }
                    // Each fragment, the chosen one included, is hidden in its own transaction.
                    // The show below is committed later, so it is applied last and the chosen page
                    // ends up visible.
                    getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
                // With no HgjRegisterOrLoginFragment in the stack, every page stays hidden and
                // `current` is left unchanged.
                if (showFragment != null) {
                    current = showFragment;
                    getSupportFragmentManager().beginTransaction().show(showFragment).commitAllowingStateLoss();
                }
            }
        }

    }

    @Override
    public void loginSuccess() {
        if (loginPresenter.isExpired() || loginPresenter.isLimitThirty()) {
            final TipDialog dialog = new TipDialog(this);
            dialog.show();
            dialog.set2BtnStyle();
            dialog.setTitle("提示");
            String s = "";
            if (loginPresenter.isExpired()) {//到期
                s = "您购买的云平台服务已到期，请尽快续费避免影响使用";
            } else if (loginPresenter.isLimitThirty()) {//到期前30天
                // Fallback shown when the end date cannot be parsed.
                int day = 30;

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    Date endDate = sdf.parse(loginPresenter.getEndDate());
                    // Whole days by integer division against SNTP time, truncated. An end date 2.5
                    // days away gives 216,000,000 / 86,400,000 = 2. The divisor 86,400,000 fits in
                    // an int.
                    day = (int) ((endDate.getTime()- SntpTimeManager.getInstance().getSystemTime())/(24*3600*1000));
                } catch (ParseException e) {
                    LogUtil.E("get endDate error："+e.getMessage());
                }

                s = String.format("您购买的云平台服务有效期不足%s天，请尽快续费避免影响使用", day);
            }
            dialog.setContent(s);
            // Cancel continues to the main screen without renewal, unless the service has expired.
            dialog.setOnClickCancel(v -> {
                dialog.dismiss();
               if (loginPresenter.isExpired()){
                   return;
               }
               ActivityUtils.startActivity(PosMainActivity.class);
               notShow = true;
            });
            // OK opens the main screen with isReNew "1" so it can lead to renewal.
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
                if (loginPresenter.isExpired()){
                    return;
                }
                //去续费
                Bundle bundle = new Bundle();
                bundle.putString("isReNew", "1");
                ActivityUtils.startActivity(bundle, PosMainActivity.class);
                notShow = true;
            });
        } else {
            ActivityUtils.startActivity(PosMainActivity.class);
            notShow = true;
        }

    }

    @Override
    public void showAppUpdateMenu(VersionUpdateBean versionUpdateBean, boolean b) {
        tipDialog = new TipDialog(this);
        tipDialog.show();
        if (versionUpdateBean.isForceUpdate()) {
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setContent("检查到新版本"+versionUpdateBean.getVersion()+"，该版本为强制升级请更新");
        } else {
            tipDialog.setCancelable(true);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.setContent("检查到新版本"+versionUpdateBean.getVersion()+ " 请更新");
        }
        tipDialog.setOnClickOk(v -> {
            // When the presenter reports isFinished, OK only closes the dialog instead of starting
            // another download.
            if (loginPresenter.isFinished()) {
                tipDialog.dismiss();
            } else {
                if (versionUpdateBean.isForceUpdate()) {
                    tipDialog.setNoneBtnStyle();
                    tipDialog.setContent("正在下载新的安装包，请等待...");
                    loginPresenter.downloadApk(versionUpdateBean.getDownload(),versionUpdateBean.getMD5());
                } else {
                    tipDialog.setCancelStyle();
                    tipDialog.setContent("正在下载新的安装包，请等待...");
                    loginPresenter.downloadApk(versionUpdateBean.getDownload(),versionUpdateBean.getMD5());
                }
            }
        });
        tipDialog.setOnClickCancel(v -> {
            if (loginPresenter.isDownload()) {
                //取消下载
                loginPresenter.cancelDownloadApk();
                tipDialog.dismiss();

                dataUpdate(b);

            } else {
                if (versionUpdateBean.isForceUpdate()) {
                    //强制更新取消后退出
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    tipDialog.dismiss();
                    dataUpdate(b);
                }
            }
        });
    }

    @Override
    public void closeUpdateDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void downloadFail() {
        if (tipDialog != null) {
            tipDialog.setConfirmStyle();
            tipDialog.setContent("安装包下载失败");
        }
    }

    @Override
    public void pulishProgress(int s) {
        if (tipDialog != null) {
            tipDialog.setContent("正在下载新的安装包，请等待..."+s+"%");
        }
    }

    @Override
    public void dataUpdate(boolean shift) {

        if (mLoginFragmentOem != null) {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show("当前为离线模式,无法进行此操作", this);
                return;
            }
            mLoginUtils.dataUpdate(shift);
        }
        if (current instanceof LoginFragment) {
            LoginFragment lf = (LoginFragment) current;
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), this);
                return;
            }
            lf.dataUpdate();
        }
        if (current instanceof HgjRegisterOrLoginFragment) {
            HgjRegisterOrLoginFragment lf = (HgjRegisterOrLoginFragment) current;
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), this);
                return;
            }
            lf.dataUpdate(shift);
        }

    }

    @Override
    public void switchPage(int id) {
        if (!FlavorUtil.isHSJ()) {
            BaseFragment newFragment = null;
            if (id == 0) {
                newFragment = new QuickRegisterFragment();
                ((QuickRegisterFragment) newFragment).setLoginPresenter(loginPresenter);
            } else if (id == 1) {
                newFragment = new HgjRegisterOrLoginFragment();
                ((HgjRegisterOrLoginFragment) newFragment).setLoginPresenter(loginPresenter);
                ((HgjRegisterOrLoginFragment) newFragment).setMobile(mobile);
                ((HgjRegisterOrLoginFragment) newFragment).setPassword(password);
                ((HgjRegisterOrLoginFragment) newFragment).setUserId(userId);
                ((HgjRegisterOrLoginFragment) newFragment).setDeviceSn(deviceSn);
            } else if (id == 3) {
                newFragment = new ScanRegisterFragment();
                ((ScanRegisterFragment) newFragment).setLoginPresenter(loginPresenter);
            }

            Fragment quickFragment = null;
            Fragment hgjFragment = null;
            Fragment scanRegisterFragment = null;
            // Hides every stored page while noting the existing instance of each type.
            for (int i = 0; i < fragmentStack.size(); i++) {
                Fragment fragment = fragmentStack.get(i);
                if (fragment instanceof HgjRegisterOrLoginFragment) {
                    hgjFragment = fragment;
                }
                if (fragment instanceof QuickRegisterFragment) {
                    quickFragment = fragment;
                }
                if (fragment instanceof ScanRegisterFragment) {
                    scanRegisterFragment = fragment;
                }
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }

            // Show the stored instance if there is one; otherwise add the new one to both the
            // container and fragmentStack.
            if (newFragment instanceof QuickRegisterFragment) {
                if (quickFragment != null) {
                    current = quickFragment;
                    getSupportFragmentManager().beginTransaction().show(quickFragment).commit();
                } else {
                    current = newFragment;
                    fragmentStack.add(newFragment);
                    getSupportFragmentManager().beginTransaction().add(R.id.start_root_layout, newFragment).commit();
                }
            } else if (newFragment instanceof HgjRegisterOrLoginFragment) {
                if (hgjFragment != null) {
                    current = hgjFragment;
                    getSupportFragmentManager().beginTransaction().show(hgjFragment).commit();
                } else {
                    current = newFragment;
                    fragmentStack.add(newFragment);
                    getSupportFragmentManager().beginTransaction().add(R.id.start_root_layout, newFragment).commit();
                }
            } else if (newFragment instanceof ScanRegisterFragment) {
                if (scanRegisterFragment != null) {
                    current = scanRegisterFragment;
                    getSupportFragmentManager().beginTransaction().show(scanRegisterFragment).commit();
                } else {
                    current = newFragment;
                    fragmentStack.add(newFragment);
                    getSupportFragmentManager().beginTransaction().add(R.id.start_root_layout, newFragment).commit();
                }
            }
        }
    }

    @Override
    public void quickLogin(String[] parm) {
        if (!FlavorUtil.isHSJ()) {
            Fragment hgjFragment = null;
            for (int i = 0; i < fragmentStack.size(); i++) {
                Fragment fragment = fragmentStack.get(i);
                if (fragment instanceof HgjRegisterOrLoginFragment) {
                    hgjFragment = fragment;
                    ((HgjRegisterOrLoginFragment) fragment).setParm(parm);
                }
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
            if (hgjFragment != null) {
                current = hgjFragment;
                getSupportFragmentManager().beginTransaction().show(hgjFragment).commit();
            }
        }
    }

    private TipDialog registerDialog;

    @Override
    public void showRegisterDialog(boolean fromFlavor) {
        registerDialog = new TipDialog(this);
        registerDialog.show();
        String content = fromFlavor ? "系统正在注册中，请稍等" : "快捷登陆中，请稍等";

        registerDialog.setContent(content);
        registerDialog.setNoneBtnStyle();
    }

    @Override
    public void closeRegisterDialog() {
        if (registerDialog != null) {
            registerDialog.dismiss();
        }
    }

    @Override
    public void refreshQrLoginImg() {
        if (current != null && current instanceof HgjRegisterOrLoginFragment) {
            HgjRegisterOrLoginFragment hgjRegisterOrLoginFragment = (HgjRegisterOrLoginFragment) current;
            hgjRegisterOrLoginFragment.changeQrWherLoginFail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //android 8.0 未知来源安装权限
        if (resultCode == RESULT_OK && requestCode == 10) {
            LogUtil.I("用户已同意未知来源安装权限");
            loginPresenter.install();
        } else if (requestCode == 1000) {
            if (resultCode == 200 && current instanceof HgjRegisterOrLoginFragment) {
                HgjRegisterOrLoginFragment hgjRegisterOrLoginFragment = (HgjRegisterOrLoginFragment) current;
                hgjRegisterOrLoginFragment.login();
            } else if (resultCode == 404) {
                String message = data.getStringExtra("message");
                final MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.show();
                messageDialog.setMessage(message);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("Login event : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean isDownAction = action == KeyEvent.ACTION_DOWN;
        if (isDownAction && keyCode == KeyEvent.KEYCODE_F1) {
            if (current instanceof LoginFragment) {
                keyEventUtil.keyEventDialog(event);
                return true;
            } else if (current instanceof HgjRegisterOrLoginFragment) {
                keyEventUtil.keyEventDialog(event);
                return true;
            }
        } else if (isDownAction && keyCode == KeyEvent.KEYCODE_F8) {
            if (mLoginFragmentOem != null) {
                mLoginUtils.dataUpdate(false);
            }
            if (current instanceof LoginFragment) {
                LoginFragment lf = (LoginFragment) current;
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), this);
                    return true;
                }
                lf.dataUpdate();
                return true;
            } else if (current instanceof HgjRegisterOrLoginFragment) {
                HgjRegisterOrLoginFragment lf = (HgjRegisterOrLoginFragment) current;
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), this);
                    return true;
                }
                lf.dataUpdate(false);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (isDownAction) {
                if (current instanceof LoginFragment) {
                    LoginFragment lf = (LoginFragment) current;
                    loginPresenter.login(this, lf.getUserId(), lf.getUserPassword(),true,false,deviceSn);
                } else if (current instanceof HsjRegisterFragment) {
                    ((HsjRegisterFragment) current).register();
                } else if (current instanceof HgjRegisterOrLoginFragment) {
                    ((HgjRegisterOrLoginFragment) current).login();
                } else if (current instanceof QuickRegisterFragment) {
                    ((QuickRegisterFragment) current).register();
                }
            }
            return true;
        } else if (!scannerUtil.isFilterKey(keyCode)) {
            if (isDownAction) {
                scannerUtil.analysisKeyEvent(event);
                String code = scannerUtil.getCode();
                if (current instanceof LoginFragment) {
                    // Accepts the code only when it is a run of "1234567890": "7" or "345" is
                    // typed into the field, while "21" or "a" is discarded. Either way the buffer
                    // is cleared.
                    if (!"1234567890".contains(code)) {
                        scannerUtil.clear();
                    } else {
                        ((LoginFragment) current).changeShowEdit(code);
                        scannerUtil.clear();
                    }
                    return true;
                } else if (current instanceof HsjRegisterFragment) {
                    ((HsjRegisterFragment) current).changeShowEdit(code);
                    scannerUtil.clear();
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (isDownAction) {
                if (current instanceof LoginFragment) {
                    ((LoginFragment) current).delete();
                    return true;
                } else if (current instanceof HsjRegisterFragment) {
                    ((HsjRegisterFragment) current).delete();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private KeyEventUtil keyEventUtil;
    private ScannerUtil scannerUtil;

    /**
     * Both helpers exist before any key event arrives; scannerUtil keeps the partly scanned code
     * between events.
     */
    public LoginActivity() {
        keyEventUtil = new KeyEventUtil(this);
        scannerUtil = new ScannerUtil();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hintKeyBoards(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public static void hintKeyBoards(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Compares the touch point with the view's window-space bounds. Strict comparisons count a
     * touch exactly on the edge as outside. For an EditText at (100, 200) sized 300x60, a touch at
     * (150, 230) keeps the keyboard and one at (150, 300) hides it. It returns false when the
     * focused view is null or not an EditText.
     */
    public static boolean isShouldHideKeyBord(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * EventBus delivers EventEntity posts here on the main thread, where they are ignored. The
     * method also gives the greenrobot EventBus register call the handler it looks for.
     */
    public void onEventMainThread(EventEntity eventEntity) {
    }

    /**
     * Starts TinkerPatchCheckService with a plain startService.
     */
    private void startTinerService(){
        Intent tinker = new Intent(this, TinkerPatchCheckService.class);
        startService(tinker);
    }


    /**
     * Starts the upload service, as a foreground service from Android O on, so it must call
     * startForeground soon after starting. It also starts the printer AIDL service. Then it
     * schedules AlarmReceiver every 180,000 ms (3 × 60 × 1000), first firing now. Cancelling
     * before setRepeating keeps a single schedule for this PendingIntent, which closeAlarm later
     * cancels.
     */
    private void startService() {
        LogUtil.I("----------start upload service----------");
        // 启动 UploadService
        Intent serviceNew= new Intent(this, UploadIntentService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceNew);
        }else {
            startService(serviceNew);
        }
        startService(new Intent(this, IPrinterAIDLService.class));
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long intervalMillis = 3 * 60 * 1000;
        //创建一个与AlarmReceiver关联的PendingIntent
        Intent intent = new Intent();
        intent.setAction("alarm");

        ComponentName cn = new ComponentName(this, AlarmReceiver.class);
        intent.setComponent(cn);

        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        if (am != null) {
            am.cancel(sender);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    intervalMillis, sender);
        }

    }

    /**
     * Does nothing unless ai_status is true, and chooses a backend by ai_setting. 0 starts WmAceKG
     * on camera 0, starts its LAN server when ai_net is 1, then checks the code in the background.
     * 1 shows a loading dialog and initialises Middleware, whose result arrives later in
     * callback.onInit. Any other value does nothing.
     */
    private void initAi() {
        if (!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false)) {
            LogUtil.I("Ai未激活");
            return;
        }
        int setting = SharedPreferencesUtil.getInt(getApplication(), "ai_setting");
        if (setting == 0) {
            WmAceKG.init(getApplication(), BuildInfo.DEBUG, 0, 0.88F);
            WmAceKG.setCameraId(0);
            if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_net") == 1) {
                WmAceKG.startServer();
            }

            checkAIStatus();
        } else if (setting == 1) {
            // Created only if absent so a repeated init cannot stack dialogs; onInit dismisses it
            // and resets it to null.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, "AI模块初始化中...");
                loadingDialog.show();
            }
            // Cached in fields because callback.onInit reads them later.
            aiNet = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_net");
            ai_code = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ai_code");
            Middleware.ConfigBuilder configBuilder = new Middleware.ConfigBuilder();
            configBuilder.setVid("fVyG");
            configBuilder.setPid("03");
            configBuilder.enableCameraService(true, 0, null);
            configBuilder.detachProcess(true, 0, null);
            configBuilder.setCallback(callback);
            configBuilder.setOpenCamera(true);
            configBuilder.setContext(ApplicationUtil.getApp());
            // The expire time returned here is not used; activation state is read again in onInit.
            Middleware.initialize(configBuilder.build()).getDeviceExpireTime();
        }
    }

    private LoadingDialog loadingDialog;

    private String ai_code;
    private int aiNet;
    /**
     * 提示算法是否初始Dialog
     */
    private LoadingDialog pyploadingDialog;
    /**
     * All UI work in these callbacks is posted to the UI handler rather than run directly.
     */
    private MiddlewareEventCallback callback = new MiddlewareEventCallback() {
        @Override
        public void onLoadProgressChange(int progress, int type) {

        }

        @Override
        public void onUnbindDevice(boolean associated, int errorCode) {

        }

        @Override
        public void onInit(int code) {
            // Cases follow the log texts: 0 is success, 7 an invalid activation code, 1 not
            // activated or expired, and anything else a server or network problem.
            switch (code) {
                case 0:
                    LogUtil.I("ai 初始化成功");
                    break;
                case 7:
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            messageDialog("激活码：" + ai_code + "\n" + "无效激活码");
                        }
                    });
                    LogUtil.I("ai 无效激活码");
                    break;
                case 1:
                    String msg = "";
                    // An expire time of 0 separates a device that was never activated from one
                    // whose activation lapsed.
                    if (Middleware.getInstance().getMiddlewareInfo().getExpireTime() == 0) {
                        msg = "设备未激活,请激活";
                    } else {
                        msg = "设备已过期,请激活";
                    }
                    LogUtil.I("ai " + msg);
                    String finalMsg = msg;
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            messageDialog("激活码：" + ai_code + "\n" + finalMsg);
                        }
                    });

                    break;
                default:
                    LogUtil.I("ai 服务器异常或未连接网络");
                    break;
            }

            // The loading dialog is dismissed whatever the result code.
            if (LoginActivity.this.loadingDialog != null) {
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity.this.loadingDialog.dismiss();
                        LoginActivity.this.loadingDialog = null;
                    }
                });
            }
            LogUtil.I("\n激活状态：" + (Middleware.isReady() ? "已激活" : "未激活"));
            LogUtil.I("到期时间：" + new SimpleDateFormat("yyyy-MM-dd")
                    .format(Middleware.getInstance().getMiddlewareInfo().getExpireTime()));

            // The LAN learning server is started only once the middleware is ready, ai_net is 1
            // and the server is not already running.
            if (Middleware.isReady()) {
                if (aiNet == 1) {
                    if (!Middleware.getInstance().isServerStartup()) {
                        LogUtil.D("启动局域网学习");
                        Middleware.getInstance().startServer(false);
                    }
                }
            }

        }

        @Override
        public void onPreLearn(int res) {
            super.onPreLearn(res);
            // Zero or above is success. -1 and -2 get specific log lines; any other negative value
            // is not logged.
            if (res >= 0) {
                LogUtil.I("预学习成功");
            } else {
                if (res == -1) {
                    LogUtil.E("算法未激活");
                } else if (res == -2) {
                    LogUtil.E("文件损坏");
                }
            }
        }

        @Override
        public void onClearFeature() {

        }
    };

    /**
     * Shown only while notShow is false. OK writes the code back through PosApi on a background
     * task, then removes ai_code, ai_status and ai_net right away without waiting for that call.
     * With ai_status gone, initAi and closeSDK treat AI as inactive on the next start. A failed
     * write-back is only logged.
     */
    private void messageDialog(String str) {
        if (notShow) {
            return;
        }
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.show();
        messageDialog.setMessage(str);
        messageDialog.setBtnOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();

                new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        try {
                            Pos pos = CashierFunc.newInstance().getPos();
                            // The key joins the POS and tenant codes with a colon, so "P01" and
                            // "T9" give "P01:T9".
                            PosApi.saveActivateInfo(pos.getPos_code() + ":" + pos.getTenant_code(), ai_code, "OS", "fVyG", true);
                        } catch (Exception e) {
                            LogUtil.w("解绑回写失败", e);
                        }
                        return null;
                    }
                }).exec();
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_code");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_status");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_net");

            }
        });

    }

    /**
     * 检测AI激活码状态
     */
    private void checkAIStatus() {
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false)) {
            int setting = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_setting");
            if (setting == 0) {
                new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        // Reads the code fresh from preferences inside the task, not from the
                        // ai_code field.
                        String ai_code = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ai_code");
                        WmAceKG.checkSnCodeVerification(ai_code, new OnCheckSnCodeVerificationListener() {
                            @Override
                            public void onSuccess(int code, String resultStr) {
                                LogUtil.I("ai checkSnCodeVerification onSuccess: " + code + "|" + resultStr);
                                if (code != 0) {
                                    AppHandler.getUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            messageDialog("激活码：\n" + ai_code + "\n已在后台解绑,请重新激活", ai_code);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                LogUtil.I("ai checkSnCodeVerification onFailure: " + code + "|" + message);
                                if (code != 0) {
                                    AppHandler.getUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            messageDialog("激活码：\n" + ai_code + "\n已在后台解绑,请重新激活", ai_code);
                                        }
                                    });
                                }
                            }
                        });
                        return null;
                    }
                }).exec();
            }


        }

    }

    /**
     * Unlike the one-argument version, it ignores notShow and writes back the given code with its
     * own pair of fixed strings. The same three preference keys are then removed.
     */
    private void messageDialog(String str, String ai_code) {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.show();
        messageDialog.setMessage(str);
        messageDialog.setBtnOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        try {
                            Pos pos = CashierFunc.newInstance().getPos();
                            PosApi.saveActivateInfo(pos.getPos_code() + ":" + pos.getTenant_code(), ai_code, "YM", "fxrj", true);
                        } catch (Exception e) {
                            LogUtil.w("解绑回写失败", e);
                        }
                        return null;
                    }
                }).exec();
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_code");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_status");
                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_net");

            }
        });

    }
}
