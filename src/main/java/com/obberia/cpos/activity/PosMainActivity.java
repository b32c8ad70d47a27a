/*
 * Runs the main cashier screen. It holds one content page at a time in the container_cash_posmain
 * container and keeps one CashFragment hidden for reuse between page switches. Page requests go
 * through switchFragment, then startFragment (cart and mode checks), then loadFragment
 * (transaction and mode setup through pb). EventBus events, USB and NFC intents and a second
 * broadcast receiver reload pages, refresh the second screen and open dialogs. The shift flow runs
 * checkShift, checkEmpData, shift, then showJoinDialog or shiftChange, then shiftNow, then
 * printing or doShiftChangeNow, and ends on the login page. A worker thread drains scaleQueue so
 * PLU pushes to scales run one job at a time.
 */
package com.obberia.cpos.activity;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.bumptech.glide.Glide;
import com.obberia.api.PosApi;
import com.obberia.api.PosUrl;
import com.obberia.bean.BalanceReportData;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.NetInfo;
import com.obberia.bean.NewScreenBean;
import com.obberia.bean.PreInventoryTipsItemData;
import com.obberia.bean.ScaleMqttBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.bean.TradeGiftBean;
import com.obberia.cpos.R;
import com.obberia.cpos.ali.AliIniter;
import com.obberia.cpos.appinterface.ListenerCodeCallback;
import com.obberia.cpos.appinterface.OnPermissionSucCallback;
import com.obberia.cpos.appinterface.PaymentCallback;
import com.obberia.cpos.appinterface.PosMainInterface;
import com.obberia.cpos.base.AiBaseActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.bean.MyProduct;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.device.landi.LandiDeviceService;
import com.obberia.cpos.dialog.AiVideoFloatDialog;
import com.obberia.cpos.dialog.AttachUsbDialog;
import com.obberia.cpos.dialog.AuthDialog;
import com.obberia.cpos.dialog.CountdownTimerDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.FloatDialog;
import com.obberia.cpos.dialog.HsjChooseTakeoutDialog;
import com.obberia.cpos.dialog.JoinDialog;
import com.obberia.cpos.dialog.KitHsjGoodsRelationshipDialog;
import com.obberia.cpos.dialog.NewShiftDialog;
import com.obberia.cpos.dialog.NoticeDialog;
import com.obberia.cpos.dialog.PosMainLoadingDialogManager;
import com.obberia.cpos.dialog.PreInventoryTipsDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.ShiftChangeDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.TradeGiftDialog;
import com.obberia.cpos.dialog.WxOrderDialog;
import com.obberia.cpos.fragment.AOrderFragment;
import com.obberia.cpos.fragment.AboutFragment;
import com.obberia.cpos.fragment.BarcodeWeighterAddFragment;
import com.obberia.cpos.fragment.BarcodeWeighterFragment;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.cpos.fragment.BusinessParameterFragment;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.fragment.FacilitySettingFragment;
import com.obberia.cpos.fragment.GoodsFragment;
import com.obberia.cpos.fragment.GuQingFragment;
import com.obberia.cpos.fragment.LedScreenFragment;
import com.obberia.cpos.fragment.LockScreenActivity;
import com.obberia.cpos.fragment.MarketParameterFragment;
import com.obberia.cpos.fragment.MemberFragment;
import com.obberia.cpos.fragment.MemberRecordFragment;
import com.obberia.cpos.fragment.MemberTypeFragment;
import com.obberia.cpos.fragment.NoticeFragment;
import com.obberia.cpos.fragment.OperationBtnFragment;
import com.obberia.cpos.fragment.OrderFragment;
import com.obberia.cpos.fragment.OrderHsjFragment;
import com.obberia.cpos.fragment.OrderParameterFragment;
import com.obberia.cpos.fragment.QuickPriceFragment;
import com.obberia.cpos.fragment.SettingFragment;
import com.obberia.cpos.fragment.SystemParameterFragment;
import com.obberia.cpos.fragment.TakeOutFragment;
import com.obberia.cpos.fragment.WeightSettingFragment;
import com.obberia.cpos.fragment.hsj.HSJBusinessFragment;
import com.obberia.cpos.fragment.kitchentable.BranchTableListFragment;
import com.obberia.cpos.fragment.kitchentable.KitTableFragment;
import com.obberia.cpos.fragment.kucun.KucunBusinessFragment;
import com.obberia.cpos.fragment.printerset.AddPrinterFragment;
import com.obberia.cpos.fragment.printerset.KitchenBillsSettingFragment;
import com.obberia.cpos.fragment.printerset.ReckoningCustomForCheckOutFragment;
import com.obberia.cpos.fragment.printerset.ReckoningCustomForKitchenFragment;
import com.obberia.cpos.fragment.printerset.ReckoningCustomForTakeoutFragment;
import com.obberia.cpos.fragment.printerset.ReckoningCustomFragment;
import com.obberia.cpos.fragment.printerset.ReckoningFragment;
import com.obberia.cpos.fragment.printerset.SettingListFragment;
import com.obberia.cpos.fragment.printerset.SwitchDetailFragment;
import com.obberia.cpos.fragment.printerset.TakeMenuFragment;
import com.obberia.cpos.fragment.promotion.BuyDiscountFragment;
import com.obberia.cpos.fragment.promotion.BuyGiftFragment;
import com.obberia.cpos.fragment.promotion.FullReduceFragment;
import com.obberia.cpos.fragment.promotion.PromotionFragment;
import com.obberia.cpos.fragment.promotion.SinglePromotionFragment;
import com.obberia.cpos.fragment.promotion.WholeDiscountsFragment;
import com.obberia.cpos.fragment.report.BestReportFragment;
import com.obberia.cpos.fragment.report.CardLogoutFragment;
import com.obberia.cpos.fragment.report.CitReportFragment;
import com.obberia.cpos.fragment.report.DailyReportFragment;
import com.obberia.cpos.fragment.report.DayReportFragment;
import com.obberia.cpos.fragment.report.EmpReportFragment;
import com.obberia.cpos.fragment.report.GiveFragment;
import com.obberia.cpos.fragment.report.GoodsReturnFragment;
import com.obberia.cpos.fragment.report.MemberStatisticsFragment;
import com.obberia.cpos.fragment.report.PaymentListFragment;
import com.obberia.cpos.fragment.report.ReportFragment;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.interfaces.SwitchFragmentResultCallback;
import com.obberia.cpos.model.PosMainModel;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presenter.MainPresenter;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.util.NfcUtils;
import com.obberia.cpos.view.PosMainView;
import com.obberia.cpos.weigh.service.SelfServiceWeighActivity;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.weightBar.BarWeighterManager;
import com.obberia.cpos.widget.LeftView;
import com.obberia.cpos.widget.OperationViewGroup;
import com.obberia.cpos.widget.TitleViewGroup;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.datasync.OnDownloadFinishCallbackImpl;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.dao.PosDB;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.DietOrderHsjRelationshipData;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.EventEntity.EVENT_TYPE;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsInStock;
import com.obberia.db.entity.GoodsInStockData;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.ShiftChangeWrapperItemData;
import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ThreadCallback;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.UserConfig;
import com.obberia.service.employee.EmployeeControl;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.mqtt.MQtt;
import com.obberia.service.orderout.OrderOutHsjFactory;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.service.scale.ScaleManager;
import com.obberia.service.tradeflow.TradeBillHelper;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.DownLoadTask;
import com.obberia.util.FlavorUtil;
import com.obberia.util.GsonDataUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.PosOptUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.util.ShiftChangeDataUtils;
import com.obberia.voiceplay.VoiceComponent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrarex.middleware.Middleware;
import com.welrarex.middlewareInterface.bean.Product;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.listener.OnPreLearningListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so any view whose click listener is this activity opens a page
 * through switchFragment keyed by the view id. The activity also answers the relationship-dialog
 * callback from OrderOutHsjFactory, which is registered in attachView only for the
 * FlavorUtil.isHSJ flavor.
 */
public class PosMainActivity extends AiBaseActivity implements View.OnClickListener, PosMainView, OrderOutHsjFactory.HsjRelationshipDialogCallListener {


    /**
     * Injected by the binding library from the layout returned by getLayout. Most page switches
     * set their title here, and detachPresenter clears it.
     */
    @BindView(R.id.actionbar_pos_main)
    TitleViewGroup titleViewGroup;
    /**
     * Left menu, injected from the same layout. Event handlers tap its entries (tvSync, tvCash,
     * tvBill, tvOrder) to reuse the click paths those entries already have.
     */
    @BindView(R.id.left_view)
    LeftView leftView;


    private ConfigBean configBean = BaseUtil.getSaleConfig();
    /**
     * onDestroy unregisters mReceiver only when this flag is true.
     */
    private boolean isBind;
    /**
     * Snapshot of the system configuration taken when the activity is built. The IP_GET and
     * refresh_activity events reload it. getIsTableShow() == 0 means table mode, and
     * loadDefaultCash, the prepacked switch case and pb all branch on it.
     */
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    /**
     * Action string for the broadcast PendingIntent sent with USB permission requests.
     * registerReceiver adds it to the filter, so the grant result reaches USBReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.main.usbdevice.USB_PERMISSION";
    /**
     * Handed to the float dialog. onStop unbinds it and sets it to null, so it must be set again
     * before another float dialog can use it.
     */
    public TinyCommandManager mCommandManager;
    /**
     * Single progress dialog. showProgressBar only changes its text while it exists, and
     * hideProgressBar dismisses it and sets it to null so the next show builds a new one.
     */
    private ProgressBarDialog mProgressBarDialog;
    /**
     * Receives the bar code from a "pay" action in mReceiver. It is called only while a
     * CashFragment is on top.
     */
    public PaymentCallback paymentCallback;
    /**
     * Exit time of the shift being closed. shiftChange sets it to -1, the background work of
     * shiftChange or refreshShift fills it with the current synced time, and doShiftChangeNow and
     * printShChangeReport read it afterwards.
     */
    private long mEnd;
    /**
     * Non-null only while the shift-change dialog is open; its dismiss listener clears it. SyncFin
     * events use it to decide whether to recompute the shift figures through refreshShift.
     */
    private ShiftChangeDialog mShiftChangeDialog;

    /**
     * The last CashFragment this activity created or reused. It can differ from the page on
     * screen, so code that needs the visible page calls isCashTop, which reads the container.
     */
    private CashFragment cashFragment;

    /**
     * At most one float dialog exists. The dialog's close callback and onStop both set this to
     * null, and loadFragment shows or hides it depending on whether the cash page is the target.
     */
    private FloatDialog floatDialog;
    /**
     * When true, the next loadFragment removes the cached CashFragment instead of hiding it, which
     * forces a fresh cash page. loadFragment resets it to false after every load.
     */
    private boolean isNeedReloadCF;

    /**
     * Target page for startFragment. switchFragment clears it, and permission-gated cases set it
     * inside callbacks that can run later. Between the switch and the callback it is null or still
     * holds the previous target.
     */
    Fragment f;
    /**
     * Title of the last loaded page. loadFragment and loadDefaultCash overwrite it.
     */
    String tag = "";
    /**
     * Second-screen settings read in startPresentation. When none are stored,
     * DoubleScreenDb.getNormal() supplies the defaults.
     */
    private LocalPresentBean localPresentBean;
    private MainPresenter mainPresenter;
    /**
     * The single order-cancel countdown dialog. While it is non-null, take_out_cancel does not
     * open another; both of its buttons set it back to null.
     */
    CountdownTimerDialog takeOut;
    /**
     * Every key event dispatched to this activity passes through this helper. attachView gives it
     * the activity.
     */
    private final KeyEventUtil keyEventUtil = new KeyEventUtil(this);

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    public void setListenerCodeCallback(ListenerCodeCallback listenerCodeCallback) {
        this.listenerCodeCallback = listenerCodeCallback;
    }

    public ListenerCodeCallback getListenerCodeCallback() {
        return listenerCodeCallback;
    }

    public  ListenerCodeCallback listenerCodeCallback;


    public TinyCommandManager getmCommandManager() {
        return mCommandManager;
    }

    public FloatDialog getFloatDialog() {
        return floatDialog;
    }



    private MemberRefreshCallback mMemberRefreshCallback;

    /**
     * The one separator format uses both to strip spaces and to insert them between groups.
     */
    private static String WHITE_SPACE = " ";
    /**
     * Static so the static format method can reach it. setNfcCallBack writes this static field
     * through the instance, so the last caller replaces any earlier listener.
     */
    private static NfcCallBack nfcCallBack;

    public void setNfcCallBack(NfcCallBack nfcCallBack) {
        this.nfcCallBack = nfcCallBack;
    }

    /**
     * Receives the formatted NFC tag id built by format.
     */
    public interface NfcCallBack {
        void strCallBack(String str);
    }


    /**
     * Runs once from attachView. It initialises the SDK helper on the calling thread, then does
     * all network and database work in one CtrlTask. The steps run in order: delete trade bills
     * keyed by the version name, report the version, store the "hzf_info" flag, refresh the POS
     * id, then download missing goods and package photos. Every step shares one try block, so an
     * exception such as a response without "data" skips all later steps, including the photo
     * downloads.
     */
    private void updateServerVer() {
        // 这里统一初始化一下阿里SDK
        AliIniter aliIniter = new AliIniter();
        aliIniter.init();
        new CtrlTask<Object>(() -> {
            try {
                TradeBillHelper.deleteByTime(BuildInfo.VERSION_NAME);
                // Reports the version as "<VERSION_NAME>-<UPGRADE>", for example "3.2.1-" followed
                // by whatever FlavorUtil.getUPGRADE returns, under the "apos" client name.
                PosApi.version("apos", BuildInfo.VERSION_NAME + "-" + FlavorUtil.getUPGRADE());
                String result = PosApi.getHZFInfo();
                JSONObject jsonObject = new JSONObject(result);
                // getJSONObject throws when "data" is absent or not an object. In that case the
                // flag is not written and the rest of the task is skipped through the catch.
                if (jsonObject.getBoolean("isSuccess") && jsonObject.getJSONObject("data") != null) {
                    SharedPreferencesUtil.putBoolean(this, "hzf_info", true);
                } else {
                    SharedPreferencesUtil.putBoolean(this, "hzf_info", false);
                }
                PosDB posDB = new PosDB(this.getApplicationContext());
                // A stored POS id of 0 means none is known yet. The id from the activation-code
                // response is then written both to the local database and to AppBaseData, so later
                // requests in this process use it without re-reading the database.
                if (posDB.getPosId() == 0) {
                    String resultAPI = PosApi.getaiActivationCode();
                    JSONObject json = new JSONObject(resultAPI);
                    if (json.getBoolean("isSuccess") && json.getJSONObject("data") != null) {
                        JSONObject dataJson = json.getJSONObject("data");
                        if (dataJson.has("id") && !dataJson.isNull("id")) {
                            long id = dataJson.getLong("id");
                            posDB.updatePosId(String.valueOf(id));
                            AppBaseData.getInstance().setPosId(String.valueOf(id));
                        }
                    }
                }

                // One-time refresh guarded by the "pos_id_refresh" preference. It runs while the
                // stored value is 0 and writes 1 only after an id was actually saved, so a failed
                // or empty response retries on the next start. On a first install with id 0, both
                // blocks call the activation endpoint in the same run.
                if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "pos_id_refresh") == 0) {
                    String resultAPI = PosApi.getaiActivationCode();
                    JSONObject json = new JSONObject(resultAPI);
                    if (json.getBoolean("isSuccess") && json.getJSONObject("data") != null) {
                        JSONObject dataJson = json.getJSONObject("data");
                        if (dataJson.has("id") && !dataJson.isNull("id")) {
                            long id = dataJson.getLong("id");
                            posDB.updatePosId(String.valueOf(id));
                            AppBaseData.getInstance().setPosId(String.valueOf(id));
                            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "pos_id_refresh", 1);
                        }
                    }
                }
                // Each goods photo is downloaded only when missing. Empty photo values are
                // skipped, the local file name is the text after the last "/", and an existing
                // file in the photo folder is skipped.
                List<Goods> allGoods = CashierFunc.newInstance().selectAllGoods();
                for (Goods goods : allGoods) {
                    if (BaseUtil.isNull(goods.getPhoto())){
                        continue;
                    }
                    // For example "img/2/apple.jpg" gives "apple.jpg", and a value with no "/" is
                    // kept whole because lastIndexOf returns -1.
                    String fileName = goods.getPhoto().substring(goods.getPhoto().lastIndexOf("/") + 1);
                    //已下载的图片不再下载
                    File file = new File(GlobalPathConfig.getDownloadDir() + "/photo/" + fileName);
                    if (file.exists()) {
                        LogUtil.I("fileName:" + fileName);
                        continue;
                    }
                    // Any value containing "http" is used as the full URL. Other values are
                    // treated as relative paths and prefixed with PosUrl.imageUrlHeader.
                    if (goods.getPhoto().contains("http")) {
                        DownLoadTask.downFile(GlobalPathConfig.getDownloadDir() + "/photo", goods.getPhoto());
                    } else {
                        DownLoadTask.downFile(GlobalPathConfig.getDownloadDir() + "/photo", PosUrl.imageUrlHeader + goods.getPhoto());
                    }
                }
                // Same skip-or-download rule as the goods loop, applied to package photos. Both
                // loops write into the same photo folder, so a package photo with the same file
                // name as a goods photo is not downloaded again.
                List<com.obberia.db.entity.Package> allPackage = CashierFunc.newInstance().getAllPackage();
                for (com.obberia.db.entity.Package packag : allPackage) {
                    if (BaseUtil.isNull(packag.getPhoto())){
                        continue;
                    }
                    String fileName = packag.getPhoto().substring(packag.getPhoto().lastIndexOf("/") + 1);
                    //已下载的图片不再下载
                    File file = new File(GlobalPathConfig.getDownloadDir() + "/photo/" + fileName);
                    if (file.exists()) {
                        LogUtil.I("fileName:" + fileName);
                        continue;
                    }
                    if (packag.getPhoto().contains("http")) {
                        DownLoadTask.downFile(GlobalPathConfig.getDownloadDir() + "/photo", packag.getPhoto());
                    } else {
                        DownLoadTask.downFile(GlobalPathConfig.getDownloadDir() + "/photo", PosUrl.imageUrlHeader + packag.getPhoto());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }).exec();
    }


    /**
     * DOWN_SCALE_PLU events put jobs here on the main thread. The queue is unbounded, so put never
     * waits, and scaleThread takes the jobs one at a time.
     */
    private LinkedBlockingQueue<ScaleMqttBean> scaleQueue = new LinkedBlockingQueue<>();
    /**
     * The single consumer of scaleQueue. startQueue replaces it and endQueue interrupts it;
     * detachPresenter calls endQueue when the activity is torn down.
     */
    private Thread scaleThread;

    /**
     * Besides returning the layout, this sets pan mode for the soft keyboard and registers with
     * EventBus, which is what makes onEventMainThread receive events. detachPresenter holds the
     * matching unregister.
     */
    @Override
    protected int getLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EventBus.getDefault().register(this);
        return R.layout.activity_pos_main;
    }

    /**
     * Teardown in the reverse order of setup: stop event delivery first so no handler runs against
     * a cleared title bar, then clear the title group, detach the presenter created in attachView,
     * and stop the scale worker.
     */
    @Override
    protected void detachPresenter() {
        EventBus.getDefault().unregister(this);
        titleViewGroup.clear();
        mainPresenter.detach();
        endQueue();
    }



    @Override
    public void onStart() {
        super.onStart();
        LogUtil.I("--------Onstart---------");
    }

    private void startFloatDialog() {
        if (floatDialog == null) {
            floatDialog = new FloatDialog(this);
            floatDialog.setTinyCommandManager(mCommandManager);
            floatDialog.setCallback(() -> floatDialog = null);
            floatDialog.show();
            CashFragment cashFragment = isCashTop();
            if (cashFragment != null) {
                cashFragment.setFloatDialog(floatDialog);
            }
        }
    }

    /**
     * Releases the command manager and the float dialog on every stop. Anything that needs them
     * after the activity returns to the foreground has to recreate them.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.I("--------Onstop---------");
        if (mCommandManager != null) {
            mCommandManager.unbind();
            mCommandManager = null;
        }
        if (floatDialog!=null){
            floatDialog.dismiss();
            floatDialog = null;

        }
    }

    /**
     * Unregisters the USB receiver that registerReceiver created; onDestroy calls this.
     */
    public void unregisterReceiver() {
        this.unregisterReceiver(mUsbReceiver);
    }

    /**
     * Foreground dispatch sends NFC tags to onNewIntent only while the activity is resumed.
     * onPause disables it again, and both do nothing when NfcUtils has no adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.I("posmain onresume");
        if (NfcUtils.mNfcAdapter != null)
            NfcUtils.mNfcAdapter.enableForegroundDispatch(this, NfcUtils.mPendingIntent, NfcUtils.mIntentFilter, NfcUtils.mTechList);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (NfcUtils.mNfcAdapter != null)
            NfcUtils.mNfcAdapter.disableForegroundDispatch(this);
    }

    /**
     * Reads the tag contents, used only for the log, and the tag id. A non-empty id goes to
     * format, which hands it to nfcCallBack. An unsupported encoding while reading is logged and
     * the tag is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcUtils.mNfcAdapter == null)
            return;
        else
            try {
                String str = NfcUtils.readNFCFromTag(intent);
                LogUtil.D("imin_hadrd", "onNewIntent ==str == >" + str + "  ,NFC ID==》  " + NfcUtils.readNFCId(intent));
                String nfcid = NfcUtils.readNFCId(intent);
                if (!nfcid.isEmpty()) {
                    format(nfcid);

                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

    }


    /**
     * 格式化输出，使ID每四位为一组，方便查看
     */
    public static void format(String str) {
        // Groups an id into blocks of four. Spaces are removed first, then a space is added after
        // the 4th, 8th, 12th and 16th characters unless that character is the last one. For
        // example "04A1B2C3D4E5F6" becomes "04A1 B2C3 D4E5 F6", and a 20-character id gets a fifth
        // block of four. Ids longer than 20 characters get no further spaces past the fifth block.
        // An empty string or the literal "null" returns without calling the listener.
        if (str.isEmpty() || str.equals("null")) {
            return;
        }
        StringBuffer strBuffer = new StringBuffer();
        str = str.trim().replaceAll(WHITE_SPACE, "");
        int length = str.length();
        for (int i = 0; i < length; i++) {
            strBuffer.append(str.charAt(i));
            if (i == 3 || i == 7 || i == 11 || i == 15) {
                if (i != length - 1) {
                    strBuffer.append(WHITE_SPACE);
                }
            }
        }
        if (nfcCallBack != null) {
            // On the device model DeviceUtil.isSunmiD3mini reports, the grouping spaces are
            // stripped again before delivery, so that listener always receives the plain id.
            if (DeviceUtil.isSunmiD3mini()){
                String resultNew = strBuffer.toString().trim().replaceAll(WHITE_SPACE,"");
                nfcCallBack.strCallBack(resultNew);
            }else {
                nfcCallBack.strCallBack(strBuffer.toString());
            }

        }

    }

    /**
     * Passes the memory level to Glide. At TRIM_MEMORY_UI_HIDDEN or any more severe level,
     * EventBus's cached event-type lookups are also cleared.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.I("posmain onTrimMemory level:" + level);
        Glide.with(this).onTrimMemory(level);
        if (level>=TRIM_MEMORY_UI_HIDDEN){
            EventBus.clearCaches();

        }
    }

    private void showAIVideo() {
        int aiSetting = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_setting");
        boolean aiStatus = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false);
        if (aiStatus && aiSetting == 1) {
            //启动aivideo
            AiVideoFloatDialog aiVideoFloatDialog = new AiVideoFloatDialog(this);
            aiVideoFloatDialog.show();
        }
    }

    /**
     * True only when the device declares both the NFC and the host card emulation features, has a
     * default adapter, and the adapter is switched on. Any missing condition leaves NFC unused for
     * this activity.
     */
    public static boolean isNFCSupported(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("android.hardware.nfc") && pm.hasSystemFeature("android.hardware.nfc.hce") && adapter != null && adapter.isEnabled() ? true : false;
    }

    @Override
    protected void attachView() {
        if (isNFCSupported(this)){
            NfcUtils nfcUtils = new NfcUtils(this);
        }
        LogUtil.I("posmain attachView");
        // Manual weight 0 clears the mode that makes the self-weigh case of switchFragment refuse
        // to open.
        AppBaseData.getInstance().setManualWeight(0);
        if (!FlavorUtil.isHSJ()) {
            //mqtt初始化
            MQtt.getInstance().getMqttInfo();
        }


        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendAdvert();
        }
        AppBaseData.getInstance().printLog();
        AppBaseData.getInstance().initAesAndAuthCard();
        mainPresenter = new MainPresenter(this);
        titleViewGroup.setActivity(this);
        PresentationWrapper.getInstance().setPosMainActivity(this);
        startPresentation();
        startSelf();
        // A launch carrying the "isReNew" extra opens the About page instead of the default
        // cashier or table page.
        if (getIntent().hasExtra("isReNew")) {
            titleViewGroup.setTitle(getString(R.string.about_about));
            loadFragment(new AboutFragment(), getString(R.string.about_about));
        } else {
            loadDefaultCash();
        }
        landiPay();
        updateServerVer();

        startQueue();

        keyEventUtil.setActivity(this);
        // A DiKuCun value of 1 in the sale config turns on the low-stock warning check at startup.
        if (BaseUtil.getSaleConfig().getDiKuCun() == 1) {
            checkInStock();
        }
        if (FlavorUtil.isHSJ()) {
            checkHsjInStock();
            OrderOutHsjFactory.getInstance().setOnHsjRelationshipDialogCallListener(this);
        }
        registerReceiver();
        // The auto-updater asks canAutoUpdate before it runs, so an update never starts while a
        // cashier payment dialog is open.
        AutoUpdateMessageSendUtil.getInstance().setRunStatusCallback(this::canAutoUpdate);
        AutoUpdateMessageSendUtil.getInstance().setUpdateProgressCallback(new AutoUpdateMessageSendUtil.UpdateProgressCallback() {
            @Override
            public void onStart(String msg) {
                showProgressBar(msg);
            }

            @Override
            public void onFinish(String msg) {
                // After an update finishes, a scale page on top reloads so it shows the new data.
                hideProgressBar();
                reloadDataIfScalePageTop();

            }

            @Override
            public void onProgress(int totalSize, int downSize, String fileName) {

            }
        });
        // A true business-change flag from the auto-updater opens the restart prompt in
        // modifyBusiness.
        AutoUpdateMessageSendUtil.getInstance().setOnBusinessChangeCallback(businessChange -> {
            if (businessChange) {
                LogUtil.I("检查到业态已切换");
                modifyBusiness();
            }
        });
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_REFRESH_TIMER_DATA));
    }
    /**
     * Listens for USB attach and detach and for the permission result action. A new receiver is
     * created on each call and stored in mUsbReceiver, which unregisterReceiver later removes.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        mUsbReceiver = new USBReceiver();
        registerReceiver(mUsbReceiver, filter);

    }

    private USBReceiver mUsbReceiver;
    /**
     * Handles USB broadcasts. On attach it re-prepares DeviceManager for one fixed product/vendor
     * pair on models where DeviceUtil.isS60orS60C is true. It also asks for a file descriptor when
     * the device is the card reader isMT3ReadCard matches. Detach is only logged. A granted
     * permission result repeats the descriptor request, and the descriptor value returned is not
     * used here.
     */
    private class USBReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            final UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            switch (intent.getAction()) {
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    if (usbDevice != null) {
                        LogUtil.I("usb设备插入," + "pid:" + usbDevice.getProductId() + "|vid:" + usbDevice.getVendorId() + "|address:" + usbDevice.getDeviceName() + "|ManufacturerName:" + usbDevice.getManufacturerName() + "|SerialNumber:" + usbDevice.getSerialNumber());

                        // The work is posted to the UI handler and wrapped in a catch, so a
                        // failure while preparing the device is logged rather than crashing the
                        // broadcast.
                        AppHandler.getUIHandler().post(() -> {
                            try {
                                //检测到插入明泰S60 or S60C需要重新连接一下
                                if (DeviceUtil.isS60orS60C() && (usbDevice.getProductId() == 1569
                                        && usbDevice.getVendorId() == 6645)) {
                                    LogUtil.I("设备S60或者S60C 刷新U口");
                                    DeviceManager.getManager().prepare();
                                }
                                if (isMT3ReadCard(usbDevice)) {
                                    //插入设备后
                                    getUsbFileDescriptor(9124, 524);

                                }
                            } catch (Exception e) {
                               LogUtil.w("捕获异常",e);
                            }
                        });

                    } else {
                        LogUtil.I("usb设备插入 usbdevice is null");
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    if (usbDevice != null) {
                        LogUtil.I("usb设备拔出," + "pid:" + usbDevice.getProductId() + "|vid:" + usbDevice.getVendorId() + "|address:" + usbDevice.getDeviceName() + "|ManufacturerName:" + usbDevice.getManufacturerName() + "|SerialNumber:" + usbDevice.getSerialNumber());

                    } else {
                        LogUtil.I("usb设备拔出 usbdevice is null");
                    }
                    break;
                case ACTION_USB_PERMISSION:
                    // Permission counts as granted only when the extra is present and true. A
                    // missing extra reads as false and nothing happens.
                    boolean permission = intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if (permission && usbDevice != null) {
                        if (isMT3ReadCard(usbDevice)) {
                            getUsbFileDescriptor(9124, 524);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void checkConnect(UsbDevice dev) {
        int interfaceClass = dev.getInterface(0).getInterfaceClass();
        if (interfaceClass != 8) {
            AttachUsbDialog attachUsbDialog = new AttachUsbDialog(PosMainActivity.this);
            attachUsbDialog.setUsbDevice(dev);
            attachUsbDialog.show();
        }
    }

    /**
     * Device name of the last card reader found by getUsbFileDescriptor. It stays "" until a
     * matching device is seen, and getUsbDevicePath returns it.
     */
    private String usbDevicePath = "";

    /**
     * 获取usb的FileDescriptor
     *
     * @param VendorId  厂家id
     * @param ProductID 产品id
     * @return FileDescriptor，失败或无权限时为-1
     */
    public int getUsbFileDescriptor(int VendorId, int ProductID) {
        // Looks through every attached device for the given vendor and product ids. The first
        // match without permission starts a permission request and returns -1 immediately; the
        // grant later arrives at USBReceiver, which calls this again. With permission, the last
        // matching device is opened and its file descriptor returned. If openDevice returns null,
        // the result is -1.
        int retFileDescriptor = -1;
        UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        UsbDevice mUsbDevice = null;
        for (UsbDevice usbDevice : devices.values()) {
            if(usbDevice.getVendorId() == VendorId && usbDevice.getProductId() == ProductID){
                usbDevicePath = usbDevice.getDeviceName();
                //检查操作权限
                if (!usbManager.hasPermission(usbDevice)) {
                    //没有权限，发起请求，授权结果在广播中处理
                    LogUtil.I("存在明泰刷卡器 没有权限 授权");
                    applyPermission(this, usbManager, usbDevice);
                    return retFileDescriptor;
                } else {
                    mUsbDevice = usbDevice;
                }
            }
        }

        if (mUsbDevice != null) {
            if (usbManager.hasPermission(mUsbDevice)) {
                LogUtil.I("明泰刷卡器获取到权限");
                UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(mUsbDevice);
                LogUtil.I("明泰刷卡器打开结果:" + usbDeviceConnection);
                if (usbDeviceConnection == null) {
                    return -1;
                }
                retFileDescriptor = usbDeviceConnection.getFileDescriptor();
                LogUtil.I("明泰刷卡器getFileDescriptor结果" + retFileDescriptor);
                return retFileDescriptor;
            } else {
                LogUtil.I("明泰刷卡器未获取到USB权限");
            }
        }
        return retFileDescriptor;
    }
    /**
     * 动态申请USB权限
     */
    private void applyPermission(Context context, UsbManager usbManager, UsbDevice usbDevice) {
        // The PendingIntent carries ACTION_USB_PERMISSION, so the system reports the user's answer
        // to the receiver registered in registerReceiver.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        usbManager.requestPermission(usbDevice, permissionIntent);
    }
    public String getUsbDevicePath(){
        return usbDevicePath;
    }

    /**
     * True only for vendor 9124 with product 524, the same pair the receiver passes to
     * getUsbFileDescriptor.
     */
    private boolean isMT3ReadCard(UsbDevice usbDevice) {
        int vendorId = usbDevice.getVendorId();
        int productId = usbDevice.getProductId();
        boolean isMt3 = vendorId == 9124 && productId == 524;
        LogUtil.I(isMt3 ? "存在明泰刷卡器" : "不存在明泰刷卡器");
        return isMt3;
    }

    /**
     * Fetches inventory warnings in the background and parses the data section with Gson. When
     * rows exist it lists the goods in one tip. For example two rows named A and B give
     * current_have + "2" + kucun_buzu + "A、B" + wrinng. The OK button opens the inventory activity
     * through authBusiness with type "2" and permission code 131. Zero rows show nothing, and
     * failures are only logged.
     */
    private void checkInStock() {
        new CtrlTask<GoodsInStockData>(() -> {
            try {
                String result = PosApi.inventoryWarning();
                GsonDataUtil.CommonJsonData commonJsonData = GsonDataUtil.getCommonJsonData(result);
                if (commonJsonData.isSuccess()) {
                    GoodsInStockData goodsInStockData = new Gson().fromJson(GsonDataUtil.getDataStr(result), GoodsInStockData.class);
                    return CtrlResult.createSuccessResult(goodsInStockData);
                } else {
                    return CtrlResult.createErrorResult(commonJsonData.getMessage());
                }
            } catch (Exception e) {
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<GoodsInStockData>() {
            @Override
            public void onSuccess(CtrlResult<GoodsInStockData> result) {
                if (result.getData().getRows() !=null&& result.getData().getRows().size()>0){
                    TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                    tipDialog.show();
                    tipDialog.setTitle(getString(R.string.tips));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getString(R.string.current_have));
                    stringBuilder.append(result.getData().getRows().size());
                    stringBuilder.append(getString(R.string.kucun_buzu));
                    for (int i = 0; i < result.getData().getRows().size(); i++) {
                        stringBuilder.append(((GoodsInStock) result.getData().getRows().get(i)).getGoodsName());
                        if (i!=result.getData().getRows().size()-1){
                            stringBuilder.append("、");
                        }
                    }
                    stringBuilder.append(getString(R.string.wrinng));
                    tipDialog.setContent(stringBuilder.toString());
                    tipDialog.setOKText(getString(R.string.please_modify));
                    tipDialog.setCancelText(getString(R.string.cancel));
                    tipDialog.setOnClickOk(v -> {
                        authBusiness("2", 131);
                        tipDialog.dismiss();
                    });
                    tipDialog.setOnClickCancel(v -> {
                        tipDialog.dismiss();
                    });
                    tipDialog.show();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<GoodsInStockData> result) {
                LogUtil.E(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Asks the server for open stock-count plans with checkList("1") and maps each array element
     * to a tips item from its Formno, BDate, EDate and ProMemo fields. An empty array is returned
     * as an error, so onFailOrCancel only logs it and no dialog appears.
     */
    private void checkHsjInStock() {
        new CtrlTask<List<PreInventoryTipsItemData>>(() -> {
            try {
                String result = PosApi.checkList("1");
                LogUtil.I("result: " + result);
                JSONObject json = new JSONObject(result);
                if (json.getBoolean("isSuccess")) { //请求接口成功
                    List<PreInventoryTipsItemData> mDataList = new ArrayList<>();
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonSon = jsonArray.getJSONObject(i);
                            PreInventoryTipsItemData tipsDataItem = new PreInventoryTipsItemData();
                            tipsDataItem.setFormno(jsonSon.getString("Formno"));  //盘点单号
                            tipsDataItem.setBDate(jsonSon.getString("BDate")); //开始日期
                            tipsDataItem.setEDate(jsonSon.getString("EDate")); //结束日期
                            tipsDataItem.setProMemo(jsonSon.getString("ProMemo"));
                            mDataList.add(tipsDataItem);
                        }
                        return CtrlResult.createSuccessResult("检测到需要处理的盘点任务！", mDataList);
                    } else {
                        return CtrlResult.createErrorResult("没有需要处理的盘点任务");
                    }
                } else { //请求接口失败
                    // getString throws when "error" is missing, which ends in the catch. A blank
                    // message is replaced by a fixed fallback text.
                    String errorMsg = json.getString("error");
                    errorMsg = BaseUtil.isNull(errorMsg) ? "获取当前有效的未盘的盘点计划失败" : errorMsg;
                    return CtrlResult.createErrorResult(errorMsg);
                }
            } catch (Exception e) {
                return CtrlResult.createErrorResult(e.getMessage());
            }

        }, new CtrlTask.ICtrlResp<List<PreInventoryTipsItemData>>() {
            @Override
            public void onSuccess(CtrlResult<List<PreInventoryTipsItemData>> result) {
                // The OK button opens the stock business activity through authHsjBusiness with
                // type "12" and permission code "K0619".
                PreInventoryTipsDialog preInventoryTipsDialog = new PreInventoryTipsDialog(PosMainActivity.this);
                preInventoryTipsDialog.show();
                preInventoryTipsDialog.setOnClickOk(v -> {
                    authHsjBusiness("12", "K0619");
                    preInventoryTipsDialog.dismiss();
                });
                preInventoryTipsDialog.setOnClickCancel(v -> {
                    preInventoryTipsDialog.dismiss();
                });
                preInventoryTipsDialog.setReplaceData(result.getData());
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<PreInventoryTipsItemData>> result) {
                LogUtil.I(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Offline mode only shows a notice. Online, the inventory activity opens with the given type
     * only after the logged-in employee passes the permission check for authCode.
     */
    private void authBusiness(String type, int authCode) {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), PosMainActivity.this);
        } else {
            AuthUtil.checkLoginEmpPermission(authCode, PosMainActivity.this, () -> {
                Intent intent = new Intent(PosMainActivity.this, BusinessKucunActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            });
        }
    }

    /**
     * May be called off the main thread, so the dialogs are built in runOnUiThread. With a null
     * callback nothing is shown. After the user confirms and finishes matching, the matched items
     * are appended to the cashing message before the callback receives it. Cancel closes the
     * prompt, and the callback is not called.
     */
    @Override
    public void onShowHsjRelationshipDialog(OrderOutHsjFactory.HaveChooseCashingMessageCallback callback, HaveChooseCashingMessage cashingMessage, Pair<List<HaveChooseItem>, DietOrderHsjRelationshipData> listDietOrderHsjRelationshipDataPair) {
        if (callback != null) {
            runOnUiThread(() -> {
                TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                tipDialog.show();
                tipDialog.setContent("当前外卖订单存在未匹配的商品，是否立即处理？");
                tipDialog.set2BtnStyle();
                tipDialog.setOnClickOk(v -> {
                    tipDialog.dismiss();
                    KitHsjGoodsRelationshipDialog kitHsjGoodsRelationshipDialog = new KitHsjGoodsRelationshipDialog(PosMainActivity.this, listDietOrderHsjRelationshipDataPair);
                    kitHsjGoodsRelationshipDialog.show();
                    kitHsjGoodsRelationshipDialog.setOnKitHsjGoodsRelationshipFinishListener(list -> {
                        cashingMessage.getHaveChooseItems().addAll(list);
                        callback.onHaveChooseCashingMessageGenerated(cashingMessage);
                    });
                });
                tipDialog.setOnClickCancel(v -> {
                    tipDialog.dismiss();
                });
            });
        }
    }

    /**
     * Initialises the payment terminal service only on the device type that DeviceUtil.isLandi
     * reports.
     */
    private void landiPay() {
        if (DeviceUtil.isLandi()) {
            LandiDeviceService.getInstance().landiPayInit();
        }
    }

    /**
     * Decides whether the customer second screen runs in mode 0. It does nothing when IotUtil
     * reports a working connection or the "self_buy" preference is on, because startSelf then owns
     * the second screen. On API 23 and later, a missing overlay permission means neither start nor
     * stop is called, so the current state is kept.
     */
    private void startPresentation() {
        if (IotUtil.getInstance().isSuccess()) {
            return;
        }
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "self_buy", false)) {
            LogUtil.I("开启自助副屏，不需要判断双屏");
            return;
        }
        localPresentBean = new DoubleScreenDb(ApplicationUtil.getApp()).select();
        if (localPresentBean == null) {
            localPresentBean = DoubleScreenDb.getNormal();
        }
        LogUtil.D("已打开副屏");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //需要悬浮窗权限才能显示副屏
            if (Settings.canDrawOverlays(this)) {
                if (localPresentBean.isOpenDS()) {
                    PresentationWrapper.getInstance().start(0);
                } else {
                    PresentationWrapper.getInstance().stopPresentation();
                }
            }
        } else if (localPresentBean.isOpenDS()) {
            PresentationWrapper.getInstance().start(0);
        } else {
            PresentationWrapper.getInstance().stopPresentation();
        }
    }

    /**
     * Starts the self-service second screen in mode 2 when the "self_buy" preference is on and no
     * IotUtil connection is active. On API 23 and later it also needs overlay permission.
     */
    public void startSelf() {
        if (IotUtil.getInstance().isSuccess()) {
            return;
        }
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "self_buy", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    PresentationWrapper.getInstance().start(2);
                }
            } else {
                PresentationWrapper.getInstance().start(2);
            }
        }
    }

    /**
     * The clicked view's id is the switch key, so a view routed here opens whatever page
     * switchFragment maps to that id.
     */
    @Override
    public void onClick(View v) {
        switchFragment(v.getId());
    }

    public void performOnClickOrderBtn() {
        switchFragment(R.id.tv_order);
    }

    public void performOnclickNotification() {
        switchFragment(R.id.btn_message);
    }

    public boolean switchFragment(int id) {
        return switchFragment(id, null);
    }

    /**
     * Central page router. When the business parameter page rejects leaving, nothing happens and
     * the result is false. Cases that return startFragment's result report whether the page
     * opened. Cases that only break return true even when the page opens later, after a permission
     * check, or never. switchResultCallback is reported only by the order, member, goods-manager,
     * table and takeout cases.
     */
    public boolean switchFragment(int id, SwitchFragmentResultCallback switchResultCallback) {
        if (!checkParamSerialNum()) {
            return false;
        }
        tag = "";
        f = null;
        switch (id) {
            // 23333 is not a resource id. The takeout chooser in the tv_order case calls it to
            // open the takeout order page.
            case 23333: {
                //外卖订单页，从选择外卖的弹窗进入
                OrderHsjFragment orderHsjFragment = new OrderHsjFragment();
                orderHsjFragment.setWeakReference(new WeakReference<>(this));
                f = orderHsjFragment;
                titleViewGroup.setTitle(getString(R.string.order_manager));
                boolean started = startFragment(getString(R.string.order_manager));
                if (switchResultCallback != null) {
                    switchResultCallback.onSwitchResult(started);
                }
                break;
            }
            case R.id.btn_Renew:
                titleViewGroup.setTitle(getString(R.string.about_about));
                loadFragment(new AboutFragment(), getString(R.string.about_about));
                break;
            case R.id.btn_goods_search:
                f = new GoodsFragment();
                titleViewGroup.setTitle(getString(R.string.goods));
                return startFragment(getString(R.string.goods));
            case R.id.btn_guqing:
                // checkLoginEmpPermission runs the lambda only after the permission check
                // succeeds. f and the title are set inside it, so a refused check leaves the
                // current page unchanged.
                AuthUtil.checkLoginEmpPermission(104, this, () -> {
                    f = new GuQingFragment();
                    titleViewGroup.setTitle(getString(R.string.sell_out));
                    startFragment(getString(R.string.sell_out));
                });
                break;
            // Shelf printing reuses CashFragment. pb recognises the shelf_printing title and
            // switches the page to shelves mode, and the title bar changes only if startFragment
            // accepted the switch.
            case R.id.btn_hjq: {
                CashFragment shelfFragment = new CashFragment();
                f = shelfFragment;
                cashFragment = shelfFragment;
                if (startFragment(getString(R.string.shelf_printing))) {
                    titleViewGroup.setTitle(getString(R.string.shelf_printing));
                }
                break;
            }
            case R.id.btn_lock:
                startActivity(new Intent(getApplication(), LockScreenActivity.class));
                break;
            case R.id.btn_member_cashier:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = new EmpReportFragment();
                    titleViewGroup.setTitle(getString(R.string.cash_report));
                    startFragment(getString(R.string.cash_report));
                });
                break;
            case R.id.btn_member_giveas:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = new GiveFragment();
                    titleViewGroup.setTitle(getString(R.string.give_static));
                    startFragment(getString(R.string.give_static));
                });
                break;
            case R.id.btn_member_logout:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = CardLogoutFragment.newInstance(0);
                    titleViewGroup.setTitle(getString(R.string.card_logout_static));
                    startFragment(getString(R.string.card_logout_static));
                });
                break;
            case R.id.btn_member_mode_of_payment:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = new PaymentListFragment();
                    titleViewGroup.setTitle(getString(R.string.payment_static));
                    startFragment(getString(R.string.payment_static));
                });
                break;
            case R.id.btn_member_record:
                AuthUtil.checkLoginEmpPermission(129, this, () -> {
                    f = new MemberRecordFragment();
                    titleViewGroup.setTitle(getString(R.string.member_record));
                    startFragment(getString(R.string.member_record));
                });
                break;
            case R.id.btn_member_report:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = new BestReportFragment();
                    titleViewGroup.setTitle(getString(R.string.best_report));
                    startFragment(getString(R.string.best_report));
                });
                break;
            case R.id.btn_member_sales_return:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = new GoodsReturnFragment();
                    titleViewGroup.setTitle(getString(R.string.return_static));
                    startFragment(getString(R.string.return_static));
                });
                break;
            case R.id.btn_member_shift:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = DailyReportFragment.newInstance();
                    titleViewGroup.setTitle(getString(R.string.day_report));
                    startFragment(getString(R.string.day_report));
                });
                break;
            case R.id.btn_member_stored:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = new MemberStatisticsFragment();
                    titleViewGroup.setTitle(getString(R.string.member_store_static));
                    startFragment(getString(R.string.member_store_static));
                });
                break;
            case R.id.btn_member_type:
                AuthUtil.checkLoginEmpPermission(129, this, () -> {
                    f = new MemberTypeFragment();
                    titleViewGroup.setTitle(getString(R.string.member_type));
                    startFragment(getString(R.string.member_type));
                });
                break;
            case R.id.btn_message:
                if (FlavorUtil.isHSJ()) {
                    AppHandler.showUIToast("暂不支持消息通知功能");
                    return false;
                }
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), this);
                    return false;
                }
                titleViewGroup.setTitle(getString(R.string.message_notification));
                f = new NoticeFragment();
                return startFragment(getString(R.string.message_notification));
            case R.id.btn_prepacked: {
                // In table mode (isTableShow 0) prepacked printing is refused with a notice.
                // Otherwise it opens a CashFragment that pb turns into prepack mode because of the
                // yu_print title.
                if (systemConfigBean.getIsTableShow() == 0) {
                    DialogShowManager.show(getString(R.string.table_mode_no_yu_print), this);
                    return false;
                }
                CashFragment prepackFragment = new CashFragment();
                f = prepackFragment;
                cashFragment = prepackFragment;
                if (startFragment(getString(R.string.yu_print))) {
                    titleViewGroup.setTitle(getString(R.string.yu_print));
                }
                break;
            }
            case R.id.btn_promotion:
                if (FlavorUtil.isHSJ()) {
                    AppHandler.showUIToast(getString(R.string.please_go_back_set_promotion));
                    return false;
                }
                f = new PromotionFragment();
                titleViewGroup.setTitle(getString(R.string.promotion));
                return startFragment(getString(R.string.promotion));
            case R.id.btn_report:
                AuthUtil.checkLoginEmpPermission(3, this, () -> {
                    f = new ReportFragment();
                    titleViewGroup.setTitle(getString(R.string.report));
                    startFragment(getString(R.string.report));
                });
                break;
            case R.id.btn_self_weigh_cash:
                // Self-weigh opens only outside FlavorUtil.isHSJ, with an empty cart, without
                // manual weight mode and with a scale selected. Each refusal shows a toast and
                // breaks, so the method still returns true.
                if (!FlavorUtil.isHSJ()) {
                    HaveChooseCashingMessage cm = MyResManager.getInstance().theCashingMessage;
                    if (cm != null && !cm.getHaveChooseItems().isEmpty()) {
                        AppHandler.showUIToast(getString(R.string.clear_all_goods));
                        break;
                    }
                    if (AppBaseData.getInstance().getManualWeight() == 1) {
                        AppHandler.showUIToast(getString(R.string.err_manual_self_weigh));
                        break;
                    }
                    if (WeighterManager.getManager().getWeighter() == null) {
                        AppHandler.showUIToast(getString(R.string.please_select_scale));
                        break;
                    }
                    ActivityUtils.startActivity(SelfServiceWeighActivity.class);
                }
                break;
            case R.id.btn_shift:
                if (ButtonUtils.isFastDoubleClick(R.id.btn_shift)) {
                    return false;
                }
                checkShift();
                break;
            // Manual data sync. It is refused during fast double taps, with goods in the cart, or
            // offline. The params array is positional: tenant id, tenant code, branch id, branch
            // code, app version, dialog title, then "0".
            case R.id.btn_sync: {
                if (ButtonUtils.isFastDoubleClick(R.id.btn_sync)) {
                    return false;
                }
                HaveChooseCashingMessage cm = MyResManager.getInstance().theCashingMessage;
                if (cm != null && cm.getHaveChooseItems().size() > 0) {
                    AppHandler.showUIToast(getString(R.string.current_buy_no));
                    return false;
                }
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), this);
                    return false;
                }
                String[] params = {AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getTenantCode(),
                        AppBaseData.getInstance().getBranchId(), AppBaseData.getInstance().getBranchCode(),
                        BuildInfo.VERSION_NAME, getString(R.string.tips), "0"};
                DataUpdateWrapper wrapper = new DataUpdateWrapper(AppHandler.getUIHandler());
                wrapper.start(this, params, new OnDownloadFinishCallbackImpl() {
                    // After the download, promotion data and base data are rebuilt before SyncFin
                    // is posted. The event carries the wrapper's training-mode switch flag, which
                    // onEventMainThread reads to decide whether the cash page must be rebuilt.
                    @Override
                    public void onDataFinish(boolean needSyncAll) {
                        super.onDataFinish(needSyncAll);
                        LogUtil.D("数据更新结束，重新检测促销商品方案");
                        PromotionHsjUtils.getInstance().refreshBaseData();
                        AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
                        EventEntity syncFin = new EventEntity(EventEntity.EVENT_TYPE.SyncFin, wrapper.isTrainingModeSwitch());
                        EventBus.getDefault().post(syncFin);
                        if (wrapper.isBusinessChange()) {
                            LogUtil.I("检查到业态已切换");
                            modifyBusiness();
                        }
                        reloadDataIfScalePageTop();
                    }
                });
                break;
            }
            case R.id.btn_wx_order: {
                WxOrderDialog wxOrderDialog = new WxOrderDialog(this);
                wxOrderDialog.setActivity(this);
                wxOrderDialog.show();
                break;
            }
            // The bill list opens only with an empty cart, so a sale in progress cannot be left
            // for the bill page.
            case R.id.tv_bill: {
                HaveChooseCashingMessage cm = MyResManager.getInstance().theCashingMessage;
                if (cm != null && !cm.getHaveChooseItems().isEmpty()) {
                    AppHandler.showUIToast(getString(R.string.clear_all_goods));
                    return false;
                }
                f = new BillFragment();
                titleViewGroup.setTitle(getString(R.string.bill_bill));
                return startFragment(getString(R.string.bill_bill));
            }
            case R.id.tv_member:
                AuthUtil.checkLoginEmpPermission(129, this, () -> {
                    f = new MemberFragment();
                    titleViewGroup.setTitle(getString(R.string.member));
                    boolean started = startFragment(getString(R.string.member));
                    if (switchResultCallback != null) {
                        switchResultCallback.onSwitchResult(started);
                    }
                });
                break;
            // Order entry. Outside FlavorUtil.isHSJ both function codes count as present. In that
            // flavor, having 061 and 092 with receiveTakeOut 0 opens a chooser that re-enters this
            // method with 23333 or btn_wx_order. Otherwise receiveTakeOut 0 opens an order page
            // (refused offline), any other value with 061 opens the WeChat order dialog, and the
            // remaining cases only show a toast.
            case R.id.tv_order: {
                boolean hasFuncCode061;
                boolean hasFuncCode092;
                if (FlavorUtil.isHSJ()) {
                    hasFuncCode061 = BaseUtil.isInPosOptOtherFuncCode("061");
                    hasFuncCode092 = BaseUtil.isInPosOptOtherFuncCode("092");
                } else {
                    hasFuncCode061 = true;
                    hasFuncCode092 = true;
                }
                if (!hasFuncCode061 && !hasFuncCode092) {
                    AppHandler.showUIToast("功能项未添加“外卖订单”或“微信提货”！");
                    return false;
                }
                if (FlavorUtil.isHSJ() && hasFuncCode061 && hasFuncCode092
                        && BaseUtil.getOrderConfig().getReceiveTakeOut() == 0) {
                    HsjChooseTakeoutDialog chooseDialog = new HsjChooseTakeoutDialog(this);
                    chooseDialog.show();
                    chooseDialog.setOnClickCancel(v -> chooseDialog.dismiss());
                    chooseDialog.setOnChooseListener(viewId -> {
                        if (viewId == R.id.btn_takeout) {
                            switchFragment(23333, switchResultCallback);
                        } else if (viewId == R.id.btn_wx_order) {
                            switchFragment(R.id.btn_wx_order, switchResultCallback);
                        }
                    });
                    if (switchResultCallback != null) {
                        switchResultCallback.onSwitchResult(false);
                    }
                    break;
                }
                if (BaseUtil.getOrderConfig().getReceiveTakeOut() == 0) {
                    if (BaseUtil.isOffline()) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), this);
                        if (switchResultCallback != null) {
                            switchResultCallback.onSwitchResult(false);
                        }
                        break;
                    }
                    if (FlavorUtil.isHSJ()) {
                        OrderHsjFragment orderHsjFragment = new OrderHsjFragment();
                        orderHsjFragment.setWeakReference(new WeakReference<>(this));
                        f = orderHsjFragment;
                        titleViewGroup.setTitle(getString(R.string.order_manager));
                        boolean started = startFragment(getString(R.string.order_manager));
                        if (switchResultCallback != null) {
                            switchResultCallback.onSwitchResult(started);
                        }
                        break;
                    }
                    // Commercial type 3 gets AOrderFragment and every other type OrderFragment. f
                    // is set before the permission check, so it must not be replaced until the
                    // check's callback runs.
                    if (AppBaseData.getInstance().getCommercialType() == 3) {
                        f = new AOrderFragment();
                    } else {
                        f = new OrderFragment();
                    }
                    AuthUtil.checkLoginEmpPermission(103, this, () -> {
                        titleViewGroup.setTitle(getString(R.string.order_manager));
                        boolean started = startFragment(getString(R.string.order_manager));
                        if (switchResultCallback != null) {
                            switchResultCallback.onSwitchResult(started);
                        }
                    });
                    break;
                }
                if (FlavorUtil.isHSJ() && hasFuncCode061) {
                    WxOrderDialog wxOrderDialog = new WxOrderDialog(this);
                    wxOrderDialog.setActivity(this);
                    wxOrderDialog.show();
                    if (switchResultCallback != null) {
                        switchResultCallback.onSwitchResult(false);
                    }
                    break;
                }
                AppHandler.showUIToast(getString(R.string.set_no_show_order));
                if (switchResultCallback != null) {
                    switchResultCallback.onSwitchResult(false);
                }
                break;
            }
            // Inventory pages need the network. The FlavorUtil.isHSJ flavor gets its own business
            // page.
            case R.id.tv_repertory:
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), this);
                    return false;
                }
                if (FlavorUtil.isHSJ()) {
                    f = new HSJBusinessFragment();
                } else {
                    f = new KucunBusinessFragment();
                }
                titleViewGroup.setTitle(getString(R.string.kucun));
                return startFragment(getString(R.string.kucun));
            case R.id.tv_setting:
                f = new SettingFragment();
                titleViewGroup.setTitle(getString(R.string.set_up));
                return startFragment(getString(R.string.set_up));
            case R.id.tv_shop:
                // Goods management is refused while the cart holds items, then needs permission
                // code 123.
                if (!checkCurCashEmpty()) {
                    AppHandler.showUIToast(getString(R.string.please_clear_goods));
                    return false;
                }
                AuthUtil.checkLoginEmpPermission(123, this, () -> {
                    f = new QuickPriceFragment();
                    titleViewGroup.setTitle(getString(R.string.goods_manager));
                    boolean started = startFragment(getString(R.string.goods_manager));
                    if (switchResultCallback != null) {
                        switchResultCallback.onSwitchResult(started);
                    }
                });
                break;
            // The title is set and the callback gets true whatever startFragment returns, so a
            // refused switch still changes the title.
            case R.id.tv_table:
                f = new BranchTableListFragment();
                startFragment(getString(R.string.table_Table));
                titleViewGroup.setTitle(getString(R.string.table_Table));
                if (switchResultCallback != null) {
                    switchResultCallback.onSwitchResult(true);
                }
                break;
            // Any id without its own case, including a plain cash-desk entry, opens a new
            // CashFragment. loadFragment may replace it with the cached one.
            default: {
                f = new CashFragment();
                boolean started = startFragment(getString(R.string.cash_desk));
                if (started) {
                    titleViewGroup.setTitle(getString(R.string.cash_desk));
                }
                return started;
            }
        }
        return true;
    }

    /**
     * EventBus delivers every EventEntity here on the main thread, and the event type selects one
     * branch. The argument type depends on the event: a Boolean for SyncFin, NetInfo for
     * token_overdue, a String for order_cancel_noask and ORDER_HAVE_PAYED, and so on.
     */
    public void onEventMainThread(EventEntity entity) {
        // A changed weighing-area position cannot be applied to the cached cash page, so the page
        // is marked for rebuilding on its next load. Any face-scan view in the float dialog is
        // closed.
        if (entity.getEventType() == EVENT_TYPE.reload_cash_change_weight_pos) {
            LogUtil.D("称重区位置变化");
            isNeedReloadCF = true;
            if (floatDialog!=null){
                floatDialog.closeFace(true);
            }

        } else if (entity.getEventType() == EVENT_TYPE.AutoSyncFinAndUpdateAgain) {
            if (leftView != null)
                leftView.tvSync.performClick();

        } else if (entity.getEventType() == EVENT_TYPE.SyncFin) {
            if (FlavorUtil.isHSJ() && entity.getArg() != null && (Boolean) entity.getArg()) {
                isNeedReloadCF = true;
            }
            User userInfo = CashierFunc.newInstance().getUserInfo(AppBaseData.getInstance().getEmpCode());
            AppBaseData.getInstance().setUser(userInfo);
            titleViewGroup.setName(userInfo.getUser_name());
            if (isGoodsFragmentTop()) {
                GoodsFragment gbsf = new GoodsFragment();
                loadFragment(gbsf, getString(R.string.goods));
            } else if (isQuickFragmentTop() != null) {
                QuickPriceFragment qpf = new QuickPriceFragment();
                loadFragment(qpf, getString(R.string.goods_manager));
            } else if (isGuqingFragmentTop()) {

                GuQingFragment fragment = new GuQingFragment();
                loadFragment(fragment, getString(R.string.sell_out));
            } else if (isFacilitySettingFragmentTop()) {
                    FacilitySettingFragment fragment=new FacilitySettingFragment();
                    loadFragment(fragment, getString(R.string.device_set));
            } else if (isCashTop() != null) {
                // Tapping the left menu's cash entry reloads the cash page, and since the flag was
                // set just before, the cached CashFragment is replaced.
                if (FlavorUtil.isHSJ() && entity.getArg() != null && (Boolean) entity.getArg()) {
                    isNeedReloadCF = true;
                    leftView.tvCash.performClick();
                }
            } else if (isBillTop() != null) {
                if (FlavorUtil.isHSJ() && entity.getArg() != null && (Boolean) entity.getArg()) {
                    loadFragment(new BillFragment(), getString(R.string.bill_bill));
                }
            } else {
                // No page matched above. A table list refreshes in place, and the printer and
                // business settings pages are rebuilt with their titles through the title group so
                // their values show the synced data.
                Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
                if (fragment instanceof BranchTableListFragment){
                    ((BranchTableListFragment)fragment).setUpData();
                }
                BaseFragment nowFragment = null;
                String fraTitle = "";
                if (fragment instanceof ReckoningCustomFragment) {
                    fraTitle = getString(R.string.checklist_Settings);
                    nowFragment = new ReckoningCustomFragment();
                }
                if (fragment instanceof ReckoningCustomForKitchenFragment) {
                    fraTitle = getString(R.string.kit_hua_set);
                    nowFragment = ReckoningCustomForKitchenFragment.newInstance(0);
                }
                if (fragment instanceof ReckoningCustomForCheckOutFragment) {
                    fraTitle = getString(R.string.statement_Settings);
                    nowFragment = ReckoningCustomForCheckOutFragment.newInstance();
                }
                if (fragment instanceof ReckoningCustomForTakeoutFragment) {
                    fraTitle = getString(R.string.peisong_bill_set);
                    nowFragment = new ReckoningCustomForTakeoutFragment();

                }
                if (fragment instanceof BusinessParameterFragment) {
                    fraTitle = getString(R.string.business_parameter_setting);
                    nowFragment = new BusinessParameterFragment();
                }
                if (fragment instanceof ReckoningCustomForKitchenFragment || fragment instanceof ReckoningCustomForCheckOutFragment || fragment instanceof ReckoningCustomForTakeoutFragment || fragment instanceof BusinessParameterFragment || fragment instanceof ReckoningCustomFragment) {
                    getTitleViewGroup().reloadSettingsFragment(nowFragment, fraTitle);
                }
            }
            updatePresent();
            PresentationWrapper.getInstance().refreshData();
            if (mShiftChangeDialog != null) {
                refreshShift();
            }
        } else if (entity.getEventType() == EVENT_TYPE.network_changed) {
            titleViewGroup.getWifiStatusOnce(null);
        } else if (entity.getEventType() == EVENT_TYPE.token_overdue) {
            // The arg is a NetInfo. Its network, cloud and message fields go straight to the title
            // bar status.
            titleViewGroup.setWifiStatus(((NetInfo) entity.getArg()).getNetWork(), ((NetInfo) entity.getArg()).getCloud(), ((NetInfo) entity.getArg()).getPos_msg());
        } else if (entity.getEventType() == EVENT_TYPE.order_cancel) {
            take_out_cancel();
        } else if (entity.getEventType() == EVENT_TYPE.order_cancel_noask) {
            quick_cancel(entity);
        } else if (entity.getEventType() == EVENT_TYPE.new_notification) {
            showNotification((List<TreeMap<String, String>>) entity.getArg());
        } else if (entity.getEventType() == EVENT_TYPE.new_order) {
            Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
            if (fragment instanceof OrderFragment){
                OrderFragment of = (OrderFragment) fragment;
                of.refresh();
            }else if (fragment instanceof OrderHsjFragment){
                OrderHsjFragment offragment =  (OrderHsjFragment) fragment;
                offragment.onClickRefreshAll();
            }
        } else if (entity.getEventType() == EVENT_TYPE.REFRESH_PRESENTATION) {
            isNeedReloadCF = true;
            startPresentation();
        } else if (entity.getEventType() == EVENT_TYPE.IP_GET) {
            MQtt.getInstance().disconnect();
            MQtt.getInstance().startReconnect();
            LogUtil.I("前后结模式切换");
            systemConfigBean = BaseUtil.getSystemConfig();
            isNeedReloadCF = true;
            leftView.changeTvTable(systemConfigBean.getIsTableShow() == 0);
        } else if (entity.getEventType() == EVENT_TYPE.refresh_table_batai) {
            Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
            if (fragment instanceof BranchTableListFragment) {
                LogUtil.I("刷新桌台信息");
                BranchTableListFragment btlfragment = (BranchTableListFragment) fragment;
                btlfragment.refreshAfterUpdate(EVENT_TYPE.refresh_table_batai);
            }
        } else if (entity.getEventType() == EVENT_TYPE.re_pre_goods) {
            updatePresent();

        } else if (entity.getEventType() == EVENT_TYPE.refresh_activity) {
            systemConfigBean = BaseUtil.getSystemConfig();
            loadDefaultCash();
            getTitleViewGroup().initList();
            leftView.selectPage("#29FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF");

        } else if (entity.getEventType() == EVENT_TYPE.save_data_fail) {
            DialogShowManager.show(getString(R.string.jiaoyi_faile_try), this);
        }
        else if (entity.getEventType() == EVENT_TYPE.ORDER_HAVE_PAYED) {
            String tableId = (String)entity.getArg();
            Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
            if (AppBaseData.getInstance().isStartScanMore()&&fragment instanceof CashFragment){
                HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
                if (curCash!=null&&curCash.getTableCode().equals(tableId)){
                    DialogShowManager.show(getString(R.string.bill_is_pay_back_branch_list),this);
                }
            }
        }
        else if (entity.getEventType() == EVENT_TYPE.PrintManual) {
            if (entity.getArg() != null && entity.getArg() instanceof HaveChooseCashingMessage) {
                HaveChooseCashingMessage cashingMessage = (HaveChooseCashingMessage) entity.getArg();
                if (cashingMessage.getRelatedInfo().isSelfWeighMode()){
                    return;
                }
                CountdownTimerDialog tipDialog = new CountdownTimerDialog(PosMainActivity.this);
                tipDialog.show();
                tipDialog.setTitle(getString(R.string.tips));
                tipDialog.setContent(getString(R.string.is_print_bill));
                tipDialog.setOKText(getString(R.string.print));
                tipDialog.setCancelText(getString(R.string.cancel));
                tipDialog.setOkViewClick(v -> {
                    tipDialog.dismiss();
                    PrinterUtil.printManualAfterCash(cashingMessage);
                });
                tipDialog.setCancelViewClick(v -> {
                    tipDialog.dismiss();
                });

            }
        }
        //下发称PLU
        else if (entity.getEventType() == EVENT_TYPE.DOWN_SCALE_PLU) {
            ScaleMqttBean bean = (ScaleMqttBean) entity.getArg();
            try {
                scaleQueue.put(bean);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (entity.getEventType() == EVENT_TYPE.discount_more_pay) {
            DialogShowManager.show("当前可优惠金额价低于整单优惠金额,不可以进行整单优惠!", PosMainActivity.this);
        } else if (entity.getEventType() == EVENT_TYPE.ai_change) {
            AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
        } else if (entity.getEventType() == EVENT_TYPE.EVENT_TRADE_GIFT_DIALOG) {
            Pair<HaveChooseCashingMessage, TradeGiftBean>  tradeGiftBean = (Pair<HaveChooseCashingMessage, TradeGiftBean>) entity.getArg();
            TradeGiftDialog tradeGiftDialog = new TradeGiftDialog(this);
            tradeGiftDialog.setTradeGiftBean(tradeGiftBean.second);
            tradeGiftDialog.show();
            tradeGiftDialog.setCancelViewOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                    tipDialog.show();
                    tipDialog.setTitle("消息提示");
                    tipDialog.setOnClickCancel(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                            tradeGiftDialog.dismiss();
                        }
                    });
                    tipDialog.set2BtnStyle();
                    // The first sentence, up to and including the question mark, is 18 characters,
                    // and the whole text is 44. The span 18 to 44 therefore covers the newline and
                    // the whole second sentence. Changing the text means recomputing both indices,
                    // because setSpan throws when the end is past the text length.
                    SpannableString spannableStr = new SpannableString("确认当前订单取消执行消费有礼活动吗？\n 活动取消后当前订单无法再执行活动推送,请谨慎操作");
                    //  第18到44位的提示文字设为黄色
                    spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF00")), 18, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //  同一段文字设置字号
                    spannableStr.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(14)), 18, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //  展示文字
                    tipDialog.getContentView().setText(spannableStr);
                }
            });
            tradeGiftDialog.setOkViewOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ButtonUtils.isFastDoubleClick()){
                        return;
                    }
                    int position = tradeGiftDialog.getSelectPosition();
                    // A position of -1 means nothing is selected. The toast keeps the dialog open.
                    if (position==-1){
                        AppHandler.showUIToast("请选择消费有礼方案");
                        return;
                    }
                    new CtrlTask<Boolean>(new CtrlTask.ICtrlWork<Boolean>() {
                        @Override
                        public CtrlResult<Boolean> doWork() {
                            TradeGiftBean.DataDTO dataDTO = tradeGiftBean.second.getData().get(position);
                            try {
                                HaveChooseCashingMessage haveChooseCashingMessage = tradeGiftBean.first;
                                String SaleCode = haveChooseCashingMessage.getBillCode();
                                // Sends the stored sale, its details, its payments and the stall
                                // info, built from the bill code, with the chosen offer. Only a
                                // response whose isSuccess is true counts as success. Otherwise
                                // doWork returns null, and both response branches close the
                                // dialog.
                                String dealTradeGift = PosApi.dealTradeGift(JsonUtil.consTradeBillJson(CashierFunc.newInstance().getSaleByCode(SaleCode), CashierFunc.newInstance().getSaleDetails(SaleCode), CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(SaleCode),CashierFunc.newInstance().getTraceStallInfo(), CashierFunc.newInstance(),dataDTO.getDietPromotionId(),dataDTO.getId()));
                                JSONObject jsonObject = new JSONObject(dealTradeGift);
                                if (jsonObject.has("isSuccess")&&jsonObject.getBoolean("isSuccess")){
                                    if (AppBaseData.getInstance().isPrintTrade()){
                                        PrinterUtil.printTradeGiftInfo(haveChooseCashingMessage,dataDTO);
                                    }
                                    return CtrlResult.createSuccessResult();
                                }
                            } catch (Exception e) {
                                LogUtil.I("消费有礼赠券异常",e);
                            }
                           return null;
                        }
                    }, new CtrlTask.ICtrlResp<Boolean>() {
                        @Override
                        public void onSuccess(CtrlResult<Boolean> result) {
                            tradeGiftDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Boolean> result) {
                            tradeGiftDialog.dismiss();
                        }
                    }).exec();
                }
            });
        }
    }

    /**
     * Shows a confirm-only countdown naming the cancelled order. The arg is the order number, so
     * the text reads order + number + the notice. An OrderFragment on top is refreshed.
     */
    private void quick_cancel(EventEntity entity) {
        CountdownTimerDialog tipDialog = new CountdownTimerDialog(PosMainActivity.this);
        tipDialog.show();
        tipDialog.setConfirmStyle();
        String noNumber = (String) entity.getArg();
        tipDialog.setContent(String.format("%s%s%s", getString(R.string.order), noNumber, getString(R.string.quick_cancel_please_know)));
        Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof OrderFragment){
            OrderFragment of = (OrderFragment) fragment;
            of.refresh();
        }
    }

    /**
     * Refreshes an order page on top, then shows at most one cancel dialog. Its cancel button
     * opens the order page, but only when the page captured at event time was not already an
     * OrderFragment.
     */
    private void take_out_cancel() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof OrderFragment) {
            ((OrderFragment) fragment).refresh();
        }
        if (takeOut == null) {
            takeOut = new CountdownTimerDialog(this);
            takeOut.setOrderCancel(true);
            takeOut.show();
            takeOut.setOkViewClick(v -> {
                takeOut.dismiss();
                takeOut = null;
            });
            takeOut.setCancelViewClick(v -> {
                takeOut.dismiss();
                takeOut = null;
                if (fragment instanceof OrderFragment) {
                    return;
                }
                performOnClickOrderBtn();
            });
        }
    }

    /**
     * The single business-change prompt. While it is non-null, modifyBusiness returns without
     * showing another.
     */
    TipDialog dialog;
    /**
     * Confirming closes every activity, cancels all CtrlTasks and kills the process so the app
     * restarts with the new business type. If the activity is finishing the dialog is not shown,
     * but the field stays set and blocks later prompts.
     */
    private void modifyBusiness() {
        if (dialog != null) {
            return;
        }
        dialog = new TipDialog(PosMainActivity.this);
        if (!isFinishing())
            dialog.show();
        dialog.setContent(getString(R.string.check_cut_branch_is_reboot));
        dialog.setOnClickOk(v -> {
            dialog.dismiss();
            dialog = null;
            ActivityUtils.finishAllActivities();
            CtrlTask.cancelAllTasks();
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        dialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    /**
     * True only when a CashFragment is on top and that page reports shelves mode.
     */
    public boolean isShelvesMode() {
        Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment != null && fragment instanceof CashFragment) {
            CashFragment cashFragment = (CashFragment) fragment;
            return (cashFragment.isShelvesMode());
        }
        return false;
    }


    /**
     * Returns the cached field, which may not be the visible page; isCashTop gives the visible
     * one.
     */
    public CashFragment getCashFragment() {
        return cashFragment;
    }

    public TitleViewGroup getTitleViewGroup() {
        return titleViewGroup;
    }

    /**
     * The shift is refused while the cart has items. In the FlavorUtil.isHSJ flavor it is also
     * refused when the GZPosClose option is on and the cached cash page holds suspended bills,
     * whose count appears in the tip. Other flavors check permission 105: a holder goes straight
     * on, otherwise an AuthDialog asks for someone who has it.
     */
    public void checkShift() {
        LogUtil.I("[点击交班]");
        if (MyResManager.getInstance().theCashingMessage != null) {
            if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size() != 0) {
                LogUtil.I("购物车不是空！");
                TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setTitle(getString(R.string.tips));
                tipDialog.setContent(getString(R.string.buy_is_no_cancel_return));
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                return;
            }
        }
        if (FlavorUtil.isHSJ()) {
            //是否有暂存单，开启开关的话，有暂存不可交班；如果没开启，正常交班。
            if (PosOptUtil.getGZPosClose() && cashFragment != null && cashFragment.getCashDeskViewGroup().getGuaDanInfos().size() > 0) {
                TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setTitle(getString(R.string.tips));
                tipDialog.setContent(getString(R.string.gua_dan_number) + cashFragment.getCashDeskViewGroup().getGuaDanInfos().size() + getString(R.string.no_shift));
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                return;
            }
            checkEmpData();
        } else {
            // 选择权限
            PosMainModel.getInstance().selectPermission(String.valueOf(105), new PosMainInterface.SelectPermissionInterface() {
                @Override
                public void onSuccess(User user) {
                    checkEmpData();
                }

                @Override
                public void onAuth() {
                    AuthDialog authDialog = new AuthDialog(PosMainActivity.this);
                    authDialog.show();
                    authDialog.setAuthListener(String.valueOf(105), new AuthDialog.AuthListener() {
                        @Override
                        public void onAuthSuc(User user) {
                            authDialog.dismiss();
                            checkEmpData();
                        }

                        @Override
                        public void onAuthFail(String msg) {
                            AppHandler.showUIToast(msg);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    AppHandler.showUIToast(msg);
                }
            });
        }
    }

    /**
     * Asks EmployeeControl whether anything blocks the shift. Success continues to shift().
     * Failure codes 4, 8 and 32 each open the matching prompt, and any other code does nothing.
     */
    private void checkEmpData() {
        new EmployeeControl().shiftCheck(new CtrlTask.ICtrlResp<List<String>>() {
            @Override
            public void onSuccess(CtrlResult<List<String>> result) {
                shift();
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<String>> result) {
                int type = result.getRespCode();
                if (type == 4) {
                    //当前有未完成销售单无法进行交班，是否要上传交易流水后进行交班操作
                    popSaleTip();
                } else if (type == 8) {
                    //当前有未完成订单无法进行交班，是否要修改订单状态后进行交班操作
                    popOrderTip();
                } else if (type == 32) {
                    //当前有未完成的交易流水，是否要上传后进行交班操作
                    popUnknowTradeTip(result.getData());
                }
            }
        });
    }

    /**
     * Lists the unfinished trade records from the check result. Shifting anyway needs permission
     * code 128. Cancel taps the left menu's bill entry so they can be handled first.
     */
    private void popUnknowTradeTip(List<String> data) {
        TipDialog tipDialog = new TipDialog(PosMainActivity.this);
        tipDialog.show();
        tipDialog.setTitle(getString(R.string.tips));
        tipDialog.setContent(getString(R.string.now_unknow_bill) + data.toString());
        tipDialog.setOKText(getString(R.string.go_shift));
        tipDialog.setCancelText(getString(R.string.back_upload));
        tipDialog.setOnClickOk(v -> {
            AuthUtil.checkLoginEmpPermission(128, PosMainActivity.this, new OnPermissionSucCallback() {
                @Override
                public void doSomething() {
                    tipDialog.dismiss();
                    shift();
                }
            });
        });
        tipDialog.setOnClickCancel(v -> {
            tipDialog.dismiss();
            //前往账单页
            getLeftView().tvBill.performClick();
        });
    }

    /**
     * Same choice for unfinished orders: shift after permission 128, or go to the order page
     * through the left menu.
     */
    private void popOrderTip() {
        TipDialog tipDialog = new TipDialog(PosMainActivity.this);
        tipDialog.show();
        tipDialog.setTitle(getString(R.string.tips));
        tipDialog.setContent(getString(R.string.no_finish_order_modify_shift));
        tipDialog.setOKText(getString(R.string.go_shift));
        tipDialog.setCancelText(getString(R.string.back_upload));
        tipDialog.setOnClickOk(v -> {
            AuthUtil.checkLoginEmpPermission(128, PosMainActivity.this, new OnPermissionSucCallback() {
                @Override
                public void doSomething() {
                    tipDialog.dismiss();
                    shift();
                }
            });
        });
        tipDialog.setOnClickCancel(v -> {
            tipDialog.dismiss();
            //前往订单页
            getLeftView().tvOrder.performClick();
        });
    }

    /**
     * Same choice for unfinished sales: shift after permission 128, or go to the bill page through
     * the left menu.
     */
    private void popSaleTip() {
        TipDialog tipDialog = new TipDialog(PosMainActivity.this);
        tipDialog.show();
        tipDialog.setTitle(getString(R.string.tips));
        tipDialog.setContent(getString(R.string.no_finish_bill_is_upload));
        tipDialog.setOKText(getString(R.string.go_shift));
        tipDialog.setCancelText(getString(R.string.back_upload));
        tipDialog.setOnClickOk(v -> {
            AuthUtil.checkLoginEmpPermission(128, PosMainActivity.this, new OnPermissionSucCallback() {
                @Override
                public void doSomething() {
                    tipDialog.dismiss();
                    shift();
                }
            });
        });
        tipDialog.setOnClickCancel(v -> {
            tipDialog.dismiss();
            //前往账单页
            getLeftView().tvBill.performClick();
        });
    }


    /**
     * Checks the shared current cart held by MyResManager.
     */
    private boolean checkCurCashEmpty() {
        return checkCurCashEmpty(MyResManager.getInstance().theCashingMessage);
    }


    /**
     * A null cart, a null item list and an empty item list all count as empty.
     */
    private boolean checkCurCashEmpty(HaveChooseCashingMessage curCash) {
        if (curCash == null) {
            return true;
        } else if (curCash.getHaveChooseItems() == null) {
            return true;
        } else if (curCash.getHaveChooseItems().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors the fragments added to the page container. After each loadFragment it holds the new
     * page plus, at most, the hidden CashFragment kept for reuse.
     */
    private List<Fragment> fragmentStack = new ArrayList<>();

    /**
     * Checks whether the switch to f may happen, then loads it. Leaving a cash page in prepack
     * mode, or targeting prepacked printing, with goods in the cart is refused. Prepacked printing
     * with a member logged in is refused. The sold-out and settings pages are refused with goods
     * in the cart, and the title goes back to the current page. Returns true only after
     * loadFragment is called.
     */
    private boolean startFragment(String title) {
        Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        boolean bindCash = fragment instanceof CashFragment;
        if (bindCash) {
            CashFragment tempCf = (CashFragment) fragment;
            // 正在前结模式 || (不是前结模式&&点了前结)，购物车有商品时不允许切换
            if (tempCf.isPrepackMode() || (!tempCf.isPrepackMode() && getString(R.string.yu_print).equals(title))) {
                HaveChooseCashingMessage cm = MyResManager.getInstance().theCashingMessage;
                if (cm != null) {
                    if (cm.getHaveChooseItems() != null) {
                        if (!cm.getHaveChooseItems().isEmpty()) {
                            LogUtil.D("goodsCar ：" + cm.getHaveChooseItems().size());
                            titleViewGroup.setTitle(getString(R.string.yu_print));
                            AppHandler.showUIToast(getString(R.string.please_clear_goods));
                            return false;
                        }
                    }
                }
            }
            // Called whenever a cash page is left, before any later check can refuse the switch.
            tempCf.closeMh();
        }
        if (getString(R.string.yu_print).equals(title)) {
            HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
            if (theCashingMessage != null && theCashingMessage.getMs()!=null) {
                AppHandler.showUIToast(getString(R.string.please_exit_member));
                return false;
            }
        }
        //目标页为商品沽清或设置时，购物车不为空则不允许切换
        boolean checkOk = false;
        if (f instanceof GuQingFragment || f instanceof SettingFragment) {
            checkOk = true;
        }
        // When shelf printing is left, the cached cash page's operation view clears its temporary
        // state, except the shelves data.
        if (bindCash && isShelvesMode()) {
            OperationViewGroup o= cashFragment.getOperationViewGroup();
            if (o != null) {
                o.cleanButNotShelvesTemp();
            }
        }
        if (checkOk) {
            HaveChooseCashingMessage cm = MyResManager.getInstance().theCashingMessage;
            if (cm != null) {
                List<HaveChooseItem> gcList = cm.getHaveChooseItems();
                if (gcList != null && gcList.size() > 0) {
                    if (bindCash) {

                        if (((CashFragment) fragment).isPrepackMode()) {
                            titleViewGroup.setTitle(getString(R.string.yu_print));
                        } else {
                            titleViewGroup.setTitle(getString(R.string.cash_desk));
                        }

                    } else {
                        if (fragment instanceof GoodsFragment) {
                            titleViewGroup.setTitle(getString(R.string.goods));
                        } else if (fragment instanceof BillFragment) {
                            titleViewGroup.setTitle(getString(R.string.bill_bill));
                        } else if (fragment instanceof MemberFragment) {
                            titleViewGroup.setTitle(getString(R.string.member));
                        } else if (fragment instanceof ReportFragment) {
                            titleViewGroup.setTitle(getString(R.string.report));
                        } else if (fragment instanceof PromotionFragment) {
                            titleViewGroup.setTitle(getString(R.string.promotion));
                        }
                    }
                    LogUtil.D("goodsCar ：" + gcList.size());
                    AppHandler.showUIToast(getString(R.string.please_clear_goods));
                    return false;
                }
            }
        }

        loadFragment(f, title);
        return true;

    }

    /**
     * Builds the shift choice dialog. First it adds up receivedAmount over the abnormal trade
     * records from the last login until now. Two records of 12.5 and 7.3 show "异常订单:2条 19.8元";
     * records without that key or with bad JSON add nothing. The first option uploads the config
     * backup and goes to login whatever the upload result. The other two differ only in isReboot
     * and route by the enterReceive setting.
     */
    private void shift() {
        UserLog userLog = CashierFunc.newInstance().getLastUserLog();

        long end = SntpTimeManager.getInstance().getSystemTime();
        List<UnknowTradeInfo> unknowTradeInfos = new UnknownTradeDB(this).selectAllErrTradeInfo(userLog.getTime_stamp(), end);
        //异常交易流水统计
        double totalPrice = 0;
        if (!unknowTradeInfos.isEmpty()) {
            for (UnknowTradeInfo info : unknowTradeInfos) {
                String goodsInfo = info.getGoodsInfo();
                if (!BaseUtil.isNull(goodsInfo)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(goodsInfo);
                        if (jsonObject.has("receivedAmount")){
                            totalPrice = MathUtils.refinedCaculationAdd(totalPrice,jsonObject.getDouble("receivedAmount"));
                        }
                    } catch (JSONException e) {
                        LogUtil.w("交班异常统计",e);
                    }
                }
            }
        }
        NewShiftDialog tipDialog2 = new NewShiftDialog(PosMainActivity.this);
        tipDialog2.show();

        if (!unknowTradeInfos.isEmpty()) {
            tipDialog2.setContent("异常订单:" + unknowTradeInfos.size() + "条 " + totalPrice + "元");
        }
        tipDialog2.setLayout1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog2.dismiss();
                new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        CtrlResult uploadResult = getVoidUploadCtrlResult();
                        if (uploadResult!=null){
                            return uploadResult;
                        }
                        return CtrlResult.createSuccessResult();
                    }
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        jumpToLogin();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        jumpToLogin();
                    }
                }).exec();
            }
        });

        tipDialog2.setLayout2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog2.dismiss();
                SystemConfigBean config = BaseUtil.getSystemConfig();
                // Enter-receive 0 first collects counted cash in the join dialog. A value of 1
                // opens the shift figures dialog directly. Any other value closes the choice and
                // does nothing.
                if (config.getEnterReceive() == 0) {
                    showJoinDialog(true);
                } else if (config.getEnterReceive() == 1) {
                    shiftChange(true,true);
                }
            }
        });
        tipDialog2.setLayout3OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog2.dismiss();
                SystemConfigBean config = BaseUtil.getSystemConfig();
                if (config.getEnterReceive() == 0) {
                    showJoinDialog(false);
                } else if (config.getEnterReceive() == 1) {
                    shiftChange(true,false);
                }
            }
        });
    }


    /**
     * Callable repeatedly while a long job reports progress: the first call creates a
     * non-cancelable dialog, later calls only replace its text.
     */
    private void showProgressBar(String contents) {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.setContent(contents);
            return;
        }
        mProgressBarDialog = new ProgressBarDialog(this, contents, R.style.Transparent_Dialog);
        mProgressBarDialog.setCancelable(false);
        mProgressBarDialog.show();
    }

    /**
     * Passes the page registration to the title bar, which keeps the navigation list.
     */
    public void addFragmentList(int menuId, Fragment fragment, String title) {
        titleViewGroup.setFragmentList(menuId, fragment, title);
    }

    /**
     * Returns to the previous page through the title bar, then sets the given title.
     */
    public void onBack(String title) {
        titleViewGroup.onBack();
        titleViewGroup.setTitle(title);
    }
    public void backWithBundle(Bundle bundle) {
        titleViewGroup.setBundle(bundle);
    }
    /**
     * Reads the container directly, so it returns null whenever any other page is on top, even if
     * a hidden cash page exists.
     */
    public CashFragment isCashTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment != null && fragment instanceof CashFragment) {
            return (CashFragment) fragment;
        }
        return null;
    }

    /**
     * Pages on which arrow keys are swallowed by dispatchKeyEvent instead of moving focus.
     */
    private boolean enterKeyEnabled() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        return fragment instanceof OrderFragment
                || fragment instanceof BestReportFragment
                || fragment instanceof EmpReportFragment
                || fragment instanceof MemberStatisticsFragment
                || fragment instanceof CardLogoutFragment
                || fragment instanceof CitReportFragment
                || fragment instanceof ReckoningFragment
                || fragment instanceof BarcodeWeighterFragment;
    }

    /**
     * Pages whose keys go only to keyEventUtil. dispatchKeyEvent then consumes the event, so these
     * pages never see arrow or Enter keys.
     */
    public boolean isNotRespondKey() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        return fragment instanceof BranchTableListFragment
                || fragment instanceof KitTableFragment
                || fragment instanceof SettingFragment
                || fragment instanceof GuQingFragment
                || fragment instanceof GoodsFragment
                || fragment instanceof MemberFragment
                || fragment instanceof MemberTypeFragment
                || fragment instanceof ReportFragment
                || fragment instanceof GiveFragment
                || fragment instanceof GoodsReturnFragment
                || fragment instanceof PaymentListFragment
                || fragment instanceof DayReportFragment
                || fragment instanceof PromotionFragment
                || fragment instanceof BuyGiftFragment
                || fragment instanceof FullReduceFragment
                || fragment instanceof BuyDiscountFragment
                || fragment instanceof SinglePromotionFragment
                || fragment instanceof WholeDiscountsFragment
                || fragment instanceof MarketParameterFragment
                || fragment instanceof OrderParameterFragment
                || fragment instanceof SystemParameterFragment
                || fragment instanceof SettingListFragment
                || fragment instanceof TakeMenuFragment
                || fragment instanceof KitchenBillsSettingFragment
                || fragment instanceof SwitchDetailFragment
                || fragment instanceof AddPrinterFragment

                || fragment instanceof FacilitySettingFragment
                || fragment instanceof WeightSettingFragment
                || fragment instanceof LedScreenFragment
                || fragment instanceof TakeOutFragment
                || fragment instanceof OperationBtnFragment
                || fragment instanceof AboutFragment
                || fragment instanceof NoticeFragment
                || fragment instanceof KucunBusinessFragment;
    }

    /**
     * Reloads the scale list page after a data update so it shows fresh data.
     */
    public void reloadDataIfScalePageTop(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof BarcodeWeighterFragment){
            ((BarcodeWeighterFragment) fragment).reload();
        }
    }

    private boolean isGoodsFragmentTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        return fragment instanceof GoodsFragment;
    }

    private QuickPriceFragment isQuickFragmentTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof QuickPriceFragment) {
            return (QuickPriceFragment) fragment;
        } else {
            return null;
        }
    }

    private MemberRecordFragment isMemberRecordFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof MemberRecordFragment) {
            return (MemberRecordFragment) fragment;
        } else {
            return null;
        }
    }

    private boolean isGuqingFragmentTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        return fragment instanceof GuQingFragment;
    }

    private boolean isOperaBtnFragmentTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        return fragment instanceof OperationBtnFragment;
    }

    private boolean isFacilitySettingFragmentTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        return fragment instanceof FacilitySettingFragment;
    }

    public boolean isSearchMode() {
        CashFragment cash = isCashTop();
        if (cash != null) {
            return cash.isSearchMode();
        }
        return false;
    }

    /**
     * Opens the cash drawer through the device manager and, in the background, through the
     * printer. Then it asks for the counted payments. OK is refused when nothing was entered, when
     * a payment method appears twice, or when the dialog reports the amounts as wrong. Otherwise
     * the payment JSON is stored for doShiftChangeNow, and the shift runs without the figures
     * dialog.
     */
    private void showJoinDialog(boolean isReboot) {

        DeviceManager.getManager().cashBox();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                //开钱箱
                PrinterUtil.openBoxPrinter(false,MyResManager.getInstance().theCashingMessage);
                return null;
            }
        }).exec();

        JoinDialog joinDialog = new JoinDialog(PosMainActivity.this);
        joinDialog.show();
        joinDialog.okOnlistener(v -> {
            if (joinDialog.isEmpty()) {
                TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                tipDialog.show();
                tipDialog.setTitle(getString(R.string.tips));
                tipDialog.setContent(getString(R.string.commit_money_is_null));
                tipDialog.setConfirmStyle();
                tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                return;
            }
            if (joinDialog.isRepetition()) {
                TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                tipDialog.show();
                tipDialog.setTitle(getString(R.string.tips));
                tipDialog.setContent(getString(R.string.please_select_other_payment));
                tipDialog.setConfirmStyle();
                tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                return;
            }
            if (!joinDialog.isOk()) {
                TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                tipDialog.show();
                tipDialog.setTitle(getString(R.string.tips));
                tipDialog.setContent(getString(R.string.money_fail));
                tipDialog.setConfirmStyle();
                tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                return;
            }
            MyResManager.getInstance().payList = joinDialog.getJson();
            joinDialog.dismiss();
            shiftChange(false,isReboot);
        });

    }

    /**
     * Clears the field too, so the next showProgressBar builds a new dialog.
     */
    private void hideProgressBar() {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
            mProgressBarDialog = null;
        }
    }

    /**
     * The single long-running-message dialog shared by showLoadingMsg and hideLoadingMsg.
     */
    private LoadingDialog mLoadingMsgDialog;

    /**
     * 长时间加载提示，可在任意线程调用；已显示时只更新文字
     */
    public void showLoadingMsg(String msg) {
        // When the activity is finishing and no dialog is showing, nothing is created.
        runOnUiThread(() -> {
            if (mLoadingMsgDialog != null && mLoadingMsgDialog.isShowing()) {
                mLoadingMsgDialog.setMessage(msg);
            } else if (!isFinishing()) {
                mLoadingMsgDialog = new LoadingDialog(this, msg);
                mLoadingMsgDialog.show();
            }
        });
    }

    /**
     * Safe to call when no dialog exists. It also runs on the UI thread, so background work may
     * call it.
     */
    public void hideLoadingMsg() {
        runOnUiThread(() -> {
            if (mLoadingMsgDialog != null) {
                mLoadingMsgDialog.dismiss();
                mLoadingMsgDialog = null;
            }
        });
    }
    /**
     * Leaves the cashier after a shift without closing it. In the FlavorUtil.isWuyouWangpu flavor
     * it launches a fixed external package, or shows a toast when that package is missing, then
     * closes every activity and kills the process. Other flavors open LoginActivity with "shift"
     * true, and terminal sign-out and second-screen shutdown follow.
     */
    private void jumpToLogin(){
        if (FlavorUtil.isWuyouWangpu()) {
            // 获取PackageManager
            final PackageManager packageManager = ApplicationUtil.getApp().getPackageManager();
            Intent intentWy = new Intent();
            intentWy = packageManager.getLaunchIntentForPackage("com.android.carefreestore");
            if (intentWy == null) {
                AppHandler.showUIToast("未安装");
            } else {
                ApplicationUtil.getApp().startActivity(intentWy);
            }
            ActivityUtils.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("shift", true);
            ActivityUtils.startActivity(bundle, LoginActivity.class);
        }
        LogUtil.I("直接退到登录页面");
        LandiSignOut();
        PresentationWrapper.getInstance().stopPresentation();
        PresentationWrapper.getInstance().stopSelfPresentation();
    }
    /**
     * Recomputes the shift figures with the current time as the exit time and updates the open
     * shift dialog. A load failure keeps the old figures.
     */
    private void refreshShift() {
        new CtrlTask<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>>(new CtrlTask.ICtrlWork<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>>() {
            @Override
            public CtrlResult<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>> doWork() {
                UserLog userLog = CashierFunc.newInstance().getLastUserLog();
                mEnd = SntpTimeManager.getInstance().getSystemTime();
                userLog.setExit_time(mEnd);
                Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>> data = ShiftChangeDataUtils.generateShiftChangeData(userLog);
                if (data.first.isEmpty() || data.second.isEmpty()) {
                    return CtrlResult.createErrorResult("加载失败！");
                }
                return CtrlResult.createSuccessResult(new Pair<>(userLog, data));

            }
        }, new CtrlTask.ICtrlResp<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>> result) {
                if (mShiftChangeDialog != null) {
                    mShiftChangeDialog.initShiftChangeData(result.getData().second.second);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>> result) {

            }
        }).exec();
    }

    /**
     * Same gate as authBusiness, but it opens the stock-count history activity and uses a string
     * permission code.
     */
    private void authHsjBusiness(String type, String authCode) {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show("当前为离线模式,无法进行此操作", PosMainActivity.this);
        } else {
            AuthUtil.checkLoginEmpPermission(authCode, PosMainActivity.this, () -> {
                Intent intent = new Intent(PosMainActivity.this, BusinessHisActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            });
        }
    }

    /**
     * Loads the figures for closing the shift. The exit time becomes the current synced time, and
     * the rate flag is set for FlavorUtil.isHSJ. Empty balance or item lists stop with an error
     * toast. With showJiaoBanDialog true the user reviews the figures first. Otherwise the last
     * saved print choice, default true, is used straight away.
     */
    private void shiftChange(boolean showJiaoBanDialog,boolean isReboot) {
        // -1 marks that no exit time has been computed yet for this attempt; the background work
        // below overwrites it.
        mEnd = -1L;
        CashierFunc cashierFunc = CashierFunc.newInstance();
        LoadingDialog loadingDialog = new LoadingDialog(PosMainActivity.this, getString(R.string.load_shift));
        loadingDialog.show();
        new CtrlTask<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>>(new CtrlTask.ICtrlWork<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>>() {
            @Override
            public CtrlResult<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>> doWork() {
                UserLog userLog = cashierFunc.getLastUserLog();
                mEnd  = SntpTimeManager.getInstance().getSystemTime();
                userLog.setExit_time(mEnd);
                userLog.setUseRate(FlavorUtil.isHSJ());
                Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>> data = ShiftChangeDataUtils.generateShiftChangeData(userLog);
                if (data.first.isEmpty() || data.second.isEmpty()) {
                    return CtrlResult.createErrorResult(getString(R.string.init_error));
                }
                return CtrlResult.createSuccessResult(new Pair<>(userLog, data));
            }
        }, new CtrlTask.ICtrlResp<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>> result) {
                Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>> data = result.getData();
                //弹出交班框
                if (showJiaoBanDialog){
                    ShiftChangeDialog shiftChangeDialog = new ShiftChangeDialog(PosMainActivity.this);
                    shiftChangeDialog.show();
                    shiftChangeDialog.initShiftChangeData(data.second.second);
                    // The loading dialog from the start of this method stays up behind the figures
                    // dialog. Dismissing the figures dialog closes it and clears
                    // mShiftChangeDialog.
                    shiftChangeDialog.setOnDismissListener(dialog -> {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        mShiftChangeDialog = null;
                    });
                    // Taps within 2000 ms of the previous one are ignored. The steps then run in
                    // order: progress message, drawer opening, config backup upload, saving the
                    // print choices, and shiftNow. Both upload outcomes continue the same way, so
                    // a failed backup never blocks the shift.
                    shiftChangeDialog.setOKClickListener(v -> {
                        LogUtil.I("交班弹窗：点击交班按钮");
                        //防重复点击
                        if (ButtonUtils.isFastDoubleClick(2000)){
                            LogUtil.I("交班弹窗：连续多次 点击交班按钮 拦截");
                            return;
                        }
                        showLoadingMsg("交班操作中...");
                        shiftChangeDialog.dismiss();
                        //开钱箱
                        DeviceManager.getManager().cashBox();
                        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                            @Override
                            public CtrlResult<Object> doWork() {
                                //开钱箱
                                PrinterUtil.openBoxPrinter(false,MyResManager.getInstance().theCashingMessage);
                                return CtrlResult.createSuccessResult();
                            }
                        },new CtrlTask.ICtrlResp<Object>() {
                            @Override
                            public void onSuccess(CtrlResult<Object> result) {
                                //交班前先上传一次参数备份
                                new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                    @Override
                                    public CtrlResult<Void> doWork() {
                                        CtrlResult result = getVoidUploadCtrlResult();
                                        if (result!=null) {
                                            return result;
                                        }
                                        showLoadingMsg("交班操作中...上传配置完成");
                                        return CtrlResult.createSuccessResult();
                                    }
                                }, new CtrlTask.ICtrlResp<Void>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Void> result) {
                                        boolean printExchangeBill = shiftChangeDialog.getPrintExchangeBill();
                                        //本地缓存，下次默认上次选择
                                        SharedPreferencesUtil.putBoolean(PosMainActivity.this, "rint_exchange_bill", printExchangeBill);
                                        boolean printExchangeDetailsBill = shiftChangeDialog.getPrintExchangeDetailsBill();
                                        SharedPreferencesUtil.putBoolean(PosMainActivity.this, "print_exchange_details_bill", printExchangeDetailsBill);
                                        shiftNow(printExchangeBill, cashierFunc, data, loadingDialog, isReboot);
                                    }
                                    @Override
                                    public void onFailOrCancel(CtrlResult<Void> result) {
                                        boolean printExchangeBill = shiftChangeDialog.getPrintExchangeBill();
                                        //本地缓存，下次默认上次选择
                                        SharedPreferencesUtil.putBoolean(PosMainActivity.this, "rint_exchange_bill", printExchangeBill);
                                        boolean printExchangeDetailsBill = shiftChangeDialog.getPrintExchangeDetailsBill();
                                        SharedPreferencesUtil.putBoolean(PosMainActivity.this, "print_exchange_details_bill", printExchangeDetailsBill);
                                        shiftNow(printExchangeBill, cashierFunc, data, loadingDialog,isReboot);
                                    }
                                }).exec();
                            }
                            @Override
                            public void onFailOrCancel(CtrlResult<Object> result) {

                            }
                        }).exec();
                    });
                    mShiftChangeDialog = shiftChangeDialog;
                }else {
                    //不弹交班框时，默认使用上次的选择
                    boolean printBill = SharedPreferencesUtil.getBoolean(PosMainActivity.this, "rint_exchange_bill", true);
                    shiftNow(printBill, cashierFunc, data, loadingDialog,isReboot);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>>> result) {
                loadingDialog.dismiss();
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }
    //上传参数
    @Nullable
    private CtrlResult<Void> getVoidUploadCtrlResult() {
        // Uploads the parameter backup under "key_auto_save_config_<tenantCode>_<empCode>". For
        // example tenant "T01" and employee "1001" give "key_auto_save_config_T01_1001". null
        // means success. An error result comes back when scale sync is on (no upload), when the
        // response is not both result "SUCCESS" and isSuccess true, or on any exception.
        try {
            //如果开启同步秤参数，不上传
            if (AppBaseData.getInstance().isStartScaleSync()) {
                return CtrlResult.createErrorResult("同步称参数开启，不再上传备份参数");
            }
            UserConfig userConfig = new UserConfig();
            String paramJson = userConfig.saveConfig();
            LogUtil.I("paramJson：" + paramJson);
            String key = "key_auto_save_config_" + AppBaseData.getInstance().getTenantCode() + "_" + AppBaseData.getInstance().getEmpCode();
            LogUtil.I("key：" + key);
            String result = PosApi.setCache(key, paramJson);
            LogUtil.I(result);
            JSONObject jsonObject = new JSONObject(result);
            if ("SUCCESS".equals(jsonObject.getString("result")) && jsonObject.getBoolean("isSuccess")) {
                LogUtil.I("参数备份上传成功");
            } else {
                LogUtil.E("参数备份上传失败");
                return CtrlResult.createErrorResult(getString(R.string.parm_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return CtrlResult.createErrorResult(e.getMessage());
        }
        return null;
    }

    /**
     * 上传交班信息，完成后执行交班
     */
    private void shiftNow(boolean printExchangeBill, CashierFunc cashierFunc, Pair<UserLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>>> data, LoadingDialog loadingDialog, boolean isReboot) {
        // Uploads the shift record from the user log and the computed figures. On both success and
        // failure it continues with doShiftChangeNow and closes the loading dialog, so the local
        // shift always completes.
        showLoadingMsg("交班操作中...开始上传交班信息");
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                boolean shiftStatus = UploadUtil.upByUserLogAndPairData(cashierFunc, data.first, data.second);
                if (shiftStatus) {
                    LogUtil.I("交班更新成功");
                    return CtrlResult.createSuccessResult();
                }
                return CtrlResult.createErrorResult("交班上传异常");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                LogUtil.I("交班流水更新成功");
                doShiftChangeNow(printExchangeBill,isReboot);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                LogUtil.E("交班流水更新失败");
                //上传失败也继续交班
                doShiftChangeNow(printExchangeBill,isReboot);

                loadingDialog.dismiss();
            }
        }).exec();
    }

    /**
     * With printing chosen, printShChangeReport takes over. Otherwise the last user log gets the
     * exit time, plus the counted payments when the join dialog stored them. Then the flow leaves
     * for login, or the external package in the FlavorUtil.isWuyouWangpu flavor, with "isReboot"
     * passed to the login page.
     */
    private void doShiftChangeNow(boolean printExchangeBill,boolean isReboot) {
        if (printExchangeBill) {
            printShChangeReport(mEnd,isReboot);
        } else {
            CashierFunc cf = CashierFunc.newInstance();
            UserLog userLog = cf.getLastUserLog();
            if (MyResManager.getInstance().payList != null) {
                cf.updateExitTime(userLog, mEnd, MyResManager.getInstance().payList);
            } else {
                cf.updateExitTime(userLog, mEnd);

            }
            hideLoadingMsg();
            if (FlavorUtil.isWuyouWangpu()) {
                // 获取PackageManager
                final PackageManager packageManager = ApplicationUtil.getApp().getPackageManager();
                Intent intentWy = new Intent();
                intentWy = packageManager.getLaunchIntentForPackage("com.android.carefreestore");
                if (intentWy == null) {
                    AppHandler.showUIToast("未安装");
                } else {
                    ApplicationUtil.getApp().startActivity(intentWy);
                }
                ActivityUtils.finishAllActivities();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("shift", true);
                bundle.putBoolean("isReboot", isReboot);
                ActivityUtils.startActivity(bundle, LoginActivity.class);
            }
            LogUtil.I("交班成功，退到登录页面");
            LandiSignOut();
            PresentationWrapper.getInstance().stopPresentation();
            PresentationWrapper.getInstance().stopSelfPresentation();
        }
    }

    /**
     * Stops early if the activity is finishing. Otherwise PrinterUtil prints the shift report for
     * the given exit time and reports back through the callback. On completion it signs out, stops
     * second screens and goes to login. On a print error it falls back to doShiftChangeNow(false),
     * which records the exit time and leaves without printing. Each callback first checks that the
     * activity is still alive.
     */
    private void printShChangeReport(long end,boolean isReboot) {
        if (isFinishing()){
            LogUtil.E("PosMainActivity getContext is null");
            return;
        }
        showLoadingMsg("交班操作中...开始打印交班对账单");
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                PrinterUtil.shiftChange(end, new ThreadCallback() {

                    @Override
                    public void onThreadStarted() {

                    }

                    @Override
                    public void onThreadCompleted(String ret) {
                        if (isFinishing()||isDestroyed()){
                            return;
                        }
                        hideLoadingMsg();
                        LogUtil.I("交班成功，退到登录页面");
                        LandiSignOut();
                        PresentationWrapper.getInstance().stopPresentation();
                        PresentationWrapper.getInstance().stopSelfPresentation();
                        if (FlavorUtil.isWuyouWangpu()) {
                            // 获取PackageManager
                            final PackageManager packageManager = ApplicationUtil.getApp().getPackageManager();
                            Intent intentWy = new Intent();
                            intentWy = packageManager.getLaunchIntentForPackage("com.android.carefreestore");
                            if (intentWy == null) {
                                AppHandler.showUIToast("未安装");
                            } else {
                                startActivity(intentWy);
                            }
                            ActivityUtils.finishAllActivities();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("shift", true);
                            bundle.putBoolean("isReboot", isReboot);
                            ActivityUtils.startActivity(bundle, LoginActivity.class);
                        }
                    }

                    @Override
                    public void onThreadError(Exception e) {
                        if (isFinishing()||isDestroyed()){
                            return;
                        }
                        LogUtil.w("交班对账单打印异常", e);
                        doShiftChangeNow(false, isReboot);
                    }

                    @Override
                    public void onProgressUpdate(int numWrittenSoFar) {

                    }
                });
                return CtrlResult.createSuccessResult();
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                LogUtil.I("交班onSuccess");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                if (isFinishing()||isDestroyed()){
                    return;
                }
                hideLoadingMsg();
                LogUtil.I("交班异常");
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }
    /**
     * Signs the payment terminal out only on the DeviceUtil.isLandi device and only when the first
     * branch record's environment value equals "6". Every other setup returns at once.
     */
    private void LandiSignOut() {
        Branch info = (Branch) new CashierFunc(this).getBranchInfo().get(0);
        boolean isCabinet = String.valueOf(6).equals(info.getEnvirtorment());
        if (!DeviceUtil.isLandi() || !isCabinet) {
            return;
        }
        LandiPayUtil landiPayUtil = new LandiPayUtil();
        landiPayUtil.signout(this);
    }

    /**
     * The back key opens the shift check through the title bar instead of closing the activity,
     * and returning true consumes it. Every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.D("onKeyDown :" + event.toString());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            titleViewGroup.checkShift();
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Routes keys by the page on top. Pages listed in isNotRespondKey give keys only to
     * keyEventUtil. Arrow keys on pages listed in enterKeyEnabled are dropped. Otherwise the first
     * match among cash, bill, goods-manager, member record, order and scale-add pages handles the
     * event. The scale-add page skips keyEventUtil. Everything else goes to keyEventUtil and then
     * the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.I("PosMain event:"+event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (isNotRespondKey()) { // 不响应方向键&回车
            keyEventUtil.keyEvent(event, isCashTop());
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP  //上
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN  //下
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT  //左
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && enterKeyEnabled()) {
            LogUtil.D("not allow move");
            return true;
        } else {
            CashFragment cashFragment = isCashTop();
            if (cashFragment != null) {
                keyEventUtil.keyEvent(event, null);
                return cashFragment.dispatchKeyEvent(event);
            }
            BillFragment billFragment = isBillTop();
            if (billFragment != null) {
                keyEventUtil.keyEvent(event, null);
                return billFragment.dispatchKeyEvent(event);
            }
            QuickPriceFragment quickPriceFragment = isQuickFragmentTop();
            if (quickPriceFragment != null) {
                keyEventUtil.keyEvent(event, null);
                return quickPriceFragment.dispatchKeyEvent(event);
            }
            MemberRecordFragment memberRecordFragment = isMemberRecordFragment();
            if (memberRecordFragment != null) {
                keyEventUtil.keyEvent(event, null);
                return memberRecordFragment.dispatchKeyEvent(event);
            }
            OrderFragment orderFragment = isOrderTop();
            if (orderFragment != null) {
                keyEventUtil.keyEvent(event, null);
                return (orderFragment.dispatchKeyEvent(event));
            }
            BarcodeWeighterAddFragment barcodeWeighterAddFragment = isScaleAddTop();
            if (barcodeWeighterAddFragment != null) {
                return barcodeWeighterAddFragment.dispatchKeyEvent(event, this);
            }
            keyEventUtil.keyEvent(event, null);
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * The business parameter page can block leaving it, for example when its printer serial check
     * fails. Every other page allows navigation.
     */
    public boolean checkParamSerialNum() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof BusinessParameterFragment) {
            return ((BusinessParameterFragment) fragment).checkPrinterFragmentSerialNum();
        }
        return true;
    }


    public BarcodeWeighterAddFragment isScaleAddTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof BarcodeWeighterAddFragment) {
            return (BarcodeWeighterAddFragment) fragment;
        }
        return null;
    }

    public BillFragment isBillTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof BillFragment) {
            return (BillFragment) fragment;
        }
        return null;
    }

    public BarcodeWeighterFragment isBarCodeTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof BarcodeWeighterFragment) {
            return (BarcodeWeighterFragment) fragment;
        }
        return null;
    }

    public OrderFragment isOrderTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof OrderFragment) {
            LogUtil.D("isOrderTop() true");
            return (OrderFragment) fragment;
        } else {
            LogUtil.D("isOrderTop() false");
            return null;
        }
    }

    public BranchTableListFragment isBranchTableListFragmentTop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof BranchTableListFragment) {
            LogUtil.D("BranchTableListFragment() true");
            return (BranchTableListFragment) fragment;
        } else {
            LogUtil.D("BranchTableListFragment() false");
            return null;
        }
    }

    /**
     * Empty or null codes are dropped. Otherwise the code goes to the cash page only when it is on
     * top, and other pages ignore scans routed here.
     */
    public void scanGoods(String code) {
        if (code == null || code.isEmpty()) {
            LogUtil.E("scan code is empty,return");
            return;
        }
        CashFragment cashFragment = isCashTop();
        if (cashFragment != null) {
            cashFragment.scanGoods(code);
        }
    }

    /**
     * Restarts the single PLU worker. Each loop takes one job, pushes all scales or one scale, and
     * waits on a latch until the push callback fires. That keeps pushes strictly sequential.
     * Success reports code 2 with an empty message, and errors report their own code and message.
     * An interrupt from endQueue during take or await ends the loop.
     */
    private void startQueue() {
        endQueue();
        scaleThread = new Thread(() -> {
            try {
                while (true) {
                    final ScaleMqttBean scaleMqttBean = scaleQueue.take();
                    LogUtil.I("take from queue : " + scaleMqttBean.getScaleId());
                    CountDownLatch cd = new CountDownLatch(1);
                    BarWeighterManager barWeighter = new BarWeighterManager(new BarWeighterManager.PluSendCallback() {
                        @Override
                        public void onSuccess() {
                            cd.countDown();
                            ScaleManager.callbackPluResult(scaleMqttBean.getLogId(),2, "");
                        }

                        @Override
                        public void onError(String msg, int code) {
                            cd.countDown();
                            ScaleManager.callbackPluResult(scaleMqttBean.getLogId(), code, msg);
                        }
                    });
                    if (scaleMqttBean.isDownAll()) {
                        barWeighter.sendAllPlu(scaleMqttBean.getListConfigs());
                    } else {
                        barWeighter.sendPlu(scaleMqttBean.getScaleId());
                    }
                    cd.await();
                    LogUtil.I("end : " + scaleMqttBean.getScaleId());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        scaleThread.start();
    }

    /**
     * Interrupts the worker, whose loop ends on the resulting InterruptedException, and drops the
     * reference so startQueue can create a fresh one.
     */
    private void endQueue() {
        if (scaleThread != null) {
            scaleThread.interrupt();
            scaleThread = null;
        }
    }

    /**
     * Picks the first page. The "pos_self_mode" preference opens self-weigh. Table mode
     * (isTableShow 0) opens the table list. Otherwise a new cash desk page, which also becomes the
     * cached cashFragment.
     */
    private void loadDefaultCash() {
        boolean isSelfBuy = SharedPreferencesUtil.getBoolean(this, "pos_self_mode", false);
        if (isSelfBuy) {
            switchFragment(R.id.btn_self_weigh_cash);
        } else if (systemConfigBean.getIsTableShow() == 0) {
            this.tag = getString(R.string.table_Table);
            leftView.setDefaultChoose(true);
            this.tag = getString(R.string.table_Table);
            leftView.setDefaultChoose(true);
            titleViewGroup.setTitle(tag);
            loadFragment(new BranchTableListFragment(), tag);
        } else {
            this.tag = getString(R.string.cash_desk);
            leftView.setDefaultChoose(false);
            titleViewGroup.setTitle(tag);
            cashFragment = new CashFragment();
            cashFragment.setPosMainActivity(this);
            loadFragment(cashFragment, tag);
        }
    }


    /**
     * Passes the request to the title bar.
     */
    public void back2TableList() {

        titleViewGroup.back2TableList();
    }

    /**
     * Main-thread handler driving the progress dialog from posted messages. what 1 shows or
     * updates the dialog with the String in obj, and any other value hides it. Messages arriving
     * after the activity is finishing are ignored.
     */
    private Handler mHandler;

    /**
     * Volatile so a flag set on another thread is seen here. loadFragment clears it each time a
     * cash page finishes loading.
     */
    private volatile boolean jumpToCashInProgress = false;

    /**
     * Ordinary page load without the forced table-mode flag that pb reads.
     */
    public void loadFragment(Fragment f, String tag) {
        loadFragment(false, f, tag);
    }


    /**
     * A non-null saved state means the process was restored after being killed. The activity
     * restarts from SplashActivity in a cleared task and finishes itself so it is not rebuilt from
     * stale state. super.onCreate still runs in that case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            LogUtil.I("savedInstanceState is not null,back to splash");
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String data = (String) msg.obj;
                int what = msg.what;
                LogUtil.I("data: " + data);
                LogUtil.I("what: " + what);

                if (isActivityAlive()){
                    if (what == 1) {
                        showProgressBar(data);
                    } else {
                        hideProgressBar();
                    }
                }

            }
        };
        PosMainLoadingDialogManager.getInstance().setWeakReference(new WeakReference<>(this));
        LogUtil.D("PosMainActivity.onCreate(Bundle savedInstanceState)");
    }

    /**
     * Used before touching dialogs from delayed messages.
     */
    private boolean isActivityAlive() {
        return !isFinishing()&&!isDestroyed();
    }

    /**
     * Removes every pending handler message so none reaches a destroyed activity, stops voice
     * output and unregisters the USB receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.I("--------onDestroy---------");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (isBind)
            unregisterReceiver(mReceiver);
        VoiceComponent.with(getBaseContext()).stop();
        unregisterReceiver();
    }

    // 收银弹窗显示时不允许自动更新
    private boolean canAutoUpdate() {
        // On the table-side cash page or the cash page, an update is allowed only while no payment
        // dialog is showing. Every other page always allows it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof KitTableFragment) {
            return !((KitTableFragment) fragment).isCashDialogShowing();
        }
        if (fragment instanceof CashFragment) {
            return !((CashFragment) fragment).getOperationViewGroup().isCashDialogShowing();
        }
        return true;
    }

    /**
     * Shows f in the container. A null f or a refusal from the business parameter page stops the
     * load. The first load just adds f. Later loads remove every stacked page except a
     * CashFragment, which is hidden and kept unless isNeedReloadCF is set. For example, stack
     * [Cash, Goods] loading Bill gives [Cash(hidden), Bill]. Loading a cash page while one is
     * cached shows the cached one and drops the new instance. commitNowAllowingStateLoss applies
     * the change at once, so findFragmentById sees the new page right after.
     */
    public void loadFragment(boolean pickResetFlag, Fragment f, String tag) {
        if (f == null) {
            return;
        }
        if (!checkParamSerialNum()) {
            return;
        }
        // The unpaid-bill recovery check runs once per activity. For a table list it waits until
        // the tables finish loading, because recovery goes through that page; a cash page runs it
        // immediately.
        if (f instanceof BranchTableListFragment) {
            ((BranchTableListFragment) f).setOnTableLoadFinishListener(this::checkCashTempBill);
        } else if (f instanceof CashFragment) {
            LogUtil.E("checkCashTempBill CashFragment");
            checkCashTempBill();
        }
        Fragment nowFragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        // Leaving the weight settings page resets its weight callback so it stops receiving
        // readings.
        if (!(f instanceof WeightSettingFragment) && (nowFragment instanceof WeightSettingFragment)) {
            WeightSettingFragment wf = (WeightSettingFragment) nowFragment;
            wf.resetWeightCallback();
        }
        hideInput();
        if (f instanceof CashFragment) {
            if (floatDialog != null) {
                floatDialog.setVisibility(View.VISIBLE);
            }

            if (IotUtil.getInstance().isSuccess()) {
                IotUtil.getInstance().sendisShowFace(true);
            }

        } else {
            if (IotUtil.getInstance().isSuccess()) {
                IotUtil.getInstance().sendisShowFace(false);
            }
            if (floatDialog != null) {
                floatDialog.setVisibility(View.INVISIBLE);
            }


        }
        this.tag = tag;

        // The mode pb applies is chosen from the title text: an exact match with the yu_print or
        // shelf_printing string.
        boolean isYuPrint = getString(R.string.yu_print).equals(tag);
        boolean isCkPrint = getString(R.string.shelf_printing).equals(tag);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragmentStack.size() < 1) {
            fragmentStack.add(f);
            transaction.add(R.id.container_cash_posmain, f, tag);
            transaction.commitNowAllowingStateLoss();

        } else {
            Fragment tempCf = null;
            for (int i = 0; i < fragmentStack.size(); i++) {
                Fragment fram = fragmentStack.get(i);
                if (fram instanceof CashFragment&&!isNeedReloadCF) {
                    transaction.hide(fram);
                    tempCf = fram;
                } else {
                    fragmentStack.remove(i);
                    transaction.remove(fram);
                    i--;
                }
            }

            if (f instanceof CashFragment&&tempCf!=null) {
                //复用已缓存的收银页
                CashFragment cf = (CashFragment) tempCf;
                cf.setPosMainActivity(this);
                transaction.show(tempCf);
                pb(pickResetFlag, f, cf, isYuPrint, isCkPrint, true);

            } else {
                if (f instanceof CashFragment) {
                    CashFragment cf = (CashFragment) f;
                    cf.setFloatDialog(floatDialog);
                    cf.setPosMainActivity(this);
                    fragmentStack.add(f);
                    transaction.add(R.id.container_cash_posmain, f, tag);
                    pb(pickResetFlag, f, cf, isYuPrint, isCkPrint, false);
                } else {
                    fragmentStack.add(f);
                    transaction.add(R.id.container_cash_posmain, f, tag);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        isNeedReloadCF = false;
        if (f instanceof CashFragment) {
            setJumpToCashInProgress(false);
        }
    }

    /**
     * Sets the cash page mode after a load. Prepacked printing sets prepack mode and shelf
     * printing sets shelves mode. Otherwise the page enters kit (table) mode when the cart is in
     * mode 2 with a table id other than 0. Without such a cart, kit mode is used when
     * pickResetFlag is set or the table entry was clicked in table mode. Any other case gets
     * normal prepack-false mode. Opt buttons refresh only for a reused page.
     */
    private void pb(boolean pickResetFlag, Fragment f, CashFragment cf, boolean isYuPrint, boolean isCkPrint, boolean needRefreshOptBtn) {
        cashFragment = cf;
        //是否刷新快捷支付等操作按钮
        boolean needRefresh = cashFragment.isKjBtnShowed();
        if (isYuPrint) {
            cf.setPrepackMode(true);
        } else if (isCkPrint) {
            cf.setShelvesMode();
            needRefresh = false;
        } else {
            HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
            boolean isBc = false;
            if (theCashingMessage == null) {
                isBc = false;
            } else {
                if (theCashingMessage.getMode() != 2) {
                    isBc = false;
                } else {
                    isBc = true;
                }
            }
            boolean isKitMode;
            if (isBc) {
                isKitMode = theCashingMessage.getTable_id() != 0;
            } else {
                isKitMode = pickResetFlag || (systemConfigBean.getIsTableShow() == 0 && leftView.getClickId() == R.id.tv_table);
            }
            if (isKitMode) {
                LogUtil.D("走后结模式");
                cashFragment.setKitMode();
            } else {
                LogUtil.D("走前结模式");
                cashFragment.setPrepackMode(false);
                // The shown-state is inverted here. For example, when the quick buttons were
                // shown, needRefresh becomes false and no refresh happens; when they were hidden,
                // it becomes true and a reused page refreshes them.
                needRefresh = !needRefresh;
            }
        }
        if (needRefreshOptBtn && needRefresh) {
            LogUtil.D("刷新快捷支付等操作按钮");
            cashFragment.refreshOptBtn();
        }
        cashFragment.refreshScannerView();
        //刷新分类和商品状态
        cashFragment.refreshCateAndGoods();
    }

    /**
     * Set on the first check so the recovery prompt appears at most once per activity instance,
     * even when several pages load.
     */
    private boolean hasCashTempBillCheck = false;

    /**
     * Loads the temporary bill saved before a power loss. Without cash data the leftover record is
     * deleted. A bill counts as unfinished when it has payments, payment data or pre-checkout
     * items, and only then can a recovery prompt appear. The prompts cannot be dismissed by keys
     * or cancel. Recovery goes to whichever cash or table list page is on top when OK is pressed.
     */
    private void checkCashTempBill() {
        if (hasCashTempBillCheck) {
            return;
        }
        hasCashTempBillCheck = true;
        LoadingDialog loadingDialog = new LoadingDialog(this, "断电流水恢复中...");
        loadingDialog.show();
        new CtrlTask<PosSaleTemp>(new CtrlTask.ICtrlWork<PosSaleTemp>() {
            @Override
            public CtrlResult<PosSaleTemp> doWork() {
                return CtrlResult.createSuccessResult(CashTempBillUtil.getInstance().getPosSaleTemp());
            }
        }, new CtrlTask.ICtrlResp<PosSaleTemp>() {
            @Override
            public void onSuccess(CtrlResult<PosSaleTemp> result) {
                loadingDialog.dismiss();
                PosSaleTemp posSaleTemp = result.getData();
                if (posSaleTemp == null || posSaleTemp.getCashData() == null) {
                    if (posSaleTemp != null) {
                        CashTempBillUtil.getInstance().onDelete(posSaleTemp.getBill_code());
                    }
                    return;
                }
                HaveChooseCashingMessage cashingMessage = posSaleTemp.getCashData();
                boolean hasPreCheckoutItems = GoodsAndCashCenter.i().cashHasPreCheckoutItems(cashingMessage);
                List<SalesAndPayment> sapList = cashingMessage.getSapList();
                if (!sapList.isEmpty() || posSaleTemp.getPaymentData() != null || hasPreCheckoutItems) {//有支付信息或有预结账商品，属于未处理完的单子
                    // Pre-checkout items on a table bill (table_id above 0) need recovery only
                    // when unchecked group-buy items or payments exist. With neither, and no
                    // payment data, the bill is only logged. Such a bill is restored only through
                    // the table list page.
                    if (hasPreCheckoutItems) {//包含聚合团购
                        if (cashingMessage.getTable_id() > 0) {//后结模式
                            boolean hasUnCheckoutJhtgItems = GoodsAndCashCenter.i().kitModeHasUnluoJhtgItems(cashingMessage);
                            if (sapList.isEmpty() && posSaleTemp.getPaymentData() == null && !hasUnCheckoutJhtgItems) {
                                LogUtil.I("CashTemp ---- 后结，包含聚合团购，并且没有支付信息，不用管：" + cashingMessage.getBillCode());
                            } else if (hasUnCheckoutJhtgItems || !sapList.isEmpty()) {
                                TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                                tipDialog.show();
                                tipDialog.setContent(getString(R.string.current_no_pay_bill) + posSaleTemp.getBill_code() + getString(R.string.current_no_pay_bill2));
                                tipDialog.setOnClickOk(v -> {
                                    Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
                                    if (fragment instanceof BranchTableListFragment) {
                                        LogUtil.I("CashTemp ---- 断电流水恢复 后结模式");
                                        BranchTableListFragment btf = (BranchTableListFragment) fragment;
                                        btf.onRestoreCash(posSaleTemp);
                                    }
                                    tipDialog.dismiss();
                                });
                                tipDialog.setConfirmStyle();
                                tipDialog.setCouldCancelByKeyboard(false);
                                tipDialog.setCancelable(false);
                            }
                        } else {//单独的聚合团购，属于是需要恢复的
                            TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                            tipDialog.show();
                            tipDialog.setContent(getString(R.string.current_no_pay_bill) + posSaleTemp.getBill_code() + getString(R.string.current_no_pay_bill2));
                            tipDialog.setOnClickOk(v -> {
                                LogUtil.I("CashTemp ---- 点击断电流水恢复确定按钮");
                                Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);

                                if (fragment instanceof CashFragment) {
                                    LogUtil.I("CashTemp ---- 断电流水恢复 前结模式");
                                    showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
                                    CashFragment cashFragment = (CashFragment) fragment;
                                    cashFragment.onRestoreCash(posSaleTemp);

                                } else {
                                    LogUtil.I("CashTemp ---- 断电流水恢复 非前结模式 恢复的流水是前结模式的");
                                    if (fragment instanceof BranchTableListFragment) {
                                        LogUtil.I("CashTemp ---- 断电流水恢复 后结模式 恢复的流水是前结模式的");
                                        BranchTableListFragment btf = (BranchTableListFragment) fragment;
                                        btf.onRestoreCash(posSaleTemp);
                                    }
                                }
                                tipDialog.dismiss();
                            });
                            tipDialog.setConfirmStyle();
                            tipDialog.setCouldCancelByKeyboard(false);
                            tipDialog.setCancelable(false);
                        }
                    } else {//不含聚合团购
                        // Amount still due = real price minus received, using MathUtils for exact
                        // decimal subtraction. For example 30.00 - 30.00 = 0 with no payments
                        // deletes the record, while 30.00 - 20.00 = 10.00 opens the recovery
                        // prompt.
                        double dueToPayMoney = MathUtils.refinedCaculationSubt(cashingMessage.getRealPrice(), cashingMessage.getHaveReceiveAmount());
                        if (dueToPayMoney <= 0D && sapList.isEmpty()) {
                            LogUtil.I("CashTemp ---- 当前单信息：" + cashingMessage);
                            LogUtil.I("CashTemp ---- 未付金额小于等于0");
                            CashTempBillUtil.getInstance().onDelete(posSaleTemp.getBill_code());
                        } else {
                            TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                            tipDialog.show();
                            tipDialog.setContent(getString(R.string.current_no_pay_bill) + posSaleTemp.getBill_code() + getString(R.string.current_no_pay_bill2));
                            tipDialog.setOnClickOk(v -> {
                                LogUtil.I("CashTemp ---- 点击断电流水恢复确定按钮");
                                HaveChooseCashingMessage cashingMessage1 = posSaleTemp.getCashData();
                                Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
                                if (fragment != null) {
                                    //在桌台页或收银页都进行恢复操作
                                    if (fragment instanceof BranchTableListFragment) {
                                        LogUtil.I("CashTemp ---- 断电流水恢复 后结模式");
                                        BranchTableListFragment btf = (BranchTableListFragment) fragment;
                                        btf.onRestoreCash(posSaleTemp);
                                    }
                                    if (fragment instanceof CashFragment) {
                                        LogUtil.I("CashTemp ---- 断电流水恢复 前结模式");
                                        CashFragment cashFragment = (CashFragment) fragment;
                                        cashFragment.onRestoreCash(posSaleTemp);
                                    }
                                }
                                tipDialog.dismiss();
                            });
                            tipDialog.setConfirmStyle();
                            tipDialog.setCouldCancelByKeyboard(false);
                            tipDialog.setCancelable(false);
                        }
                    }

                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<PosSaleTemp> result) {
                loadingDialog.dismiss();
                LogUtil.E("断电流水恢复异常");
            }
        }).exec();

    }

    /**
     * Results are forwarded only to a cash page or table list on top. Results arriving while other
     * pages are showing are not delivered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment instanceof CashFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else if (fragment instanceof BranchTableListFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Kept while showing so new notifications append to it instead of opening a second dialog.
     */
    public NoticeDialog noticeDialog;

    /**
     * A null or empty list is ignored. Otherwise the items are appended to the open dialog, or a
     * new dialog starts with them.
     */
    private void showNotification(List<TreeMap<String, String>> treeMapList) {
        if (treeMapList != null && treeMapList.size() > 0) {
            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.setAddNoticeList(treeMapList);
            } else {
                noticeDialog = new NoticeDialog(this);
                noticeDialog.setFirstNoticeList(treeMapList);
                noticeDialog.show();
            }
        }
    }

    /**
     * Logs the member out only when the cash page is on top.
     */
    public void exitMember() {
        CashFragment cashFragment = isCashTop();
        if (cashFragment != null) {
            cashFragment.exitMember();
        }
    }


    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly
     * stays. The title bar's window token identifies this window.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(titleViewGroup.getWindowToken(), 2);
        }

    }

    /**
     * Runs only while a remote presentation exists. It reloads the second-screen goods in the
     * background and pushes them, or toasts the error message.
     */
    private void updatePresent() {
        if (PresentationWrapper.getInstance().getRemotePresentation() != null) {
            GoodsAndCashCenter.i().selectSecScreenGoods(new CtrlTask.ICtrlResp<List<List<NewScreenBean>>>() {
                @Override
                public void onSuccess(CtrlResult<List<List<NewScreenBean>>> result) {
                    PresentationWrapper.getInstance().setAllGoods(result.getData());
                }

                @Override
                public void onFailOrCancel(CtrlResult<List<List<NewScreenBean>>> result) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            });
        }
    }

    /**
     * Parses the JSON in the CONTENT extra and acts on its "action" field. "user_id" and
     * "userInfo" look up a member on the cash page, with mode 1 by phone and mode 2 from the
     * profile fields. "pay" forwards "barCode" to paymentCallback. "closeFace" and "openFace" stop
     * or restart the float dialog's timer. Member and pay actions need a cash page on top, and
     * empty content is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                LogUtil.I("PACKAGE_ADDED" + action);
            }
            String target = intent.getStringExtra("com.alipay.iot.tinycommand.extras.TARGET");
            String content = intent.getStringExtra("com.alipay.iot.tinycommand.extras.CONTENT");
            LogUtil.I("target:" + target + "--------- content:" + content);
            if (BaseUtil.isNull(content)) {
                return;
            }
            JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
            if (jsonObject.has("action")) {
                String action1 = jsonObject.get("action").getAsString();
                final CashFragment cashFragment = isCashTop();
                if ("user_id".equals(action1)) {
                    //渲染用户登录信息
                    if (cashFragment != null) {
                        Membership m = new Membership();
                        m.setPhone(jsonObject.get("user_id").getAsString());
                        cashFragment.queryMember(1, m, floatDialog);
                    }
                } else if ("userInfo".equals(action1)) {
                    if (cashFragment != null) {
                        JsonObject outJson = jsonObject.get("data").getAsJsonObject();
                        Membership m = new Membership();
                        m.setMem_name(outJson.get("nickName").getAsString());
                        m.setPhone(outJson.get("phone").getAsString());
                        m.setSex(outJson.get("gender").getAsInt());
                        m.setUserId(outJson.get("userId").getAsString());
                        m.setPhoto(outJson.get("avatar").getAsString());
                        cashFragment.queryMember(2, m, floatDialog);
                    }
                } else if ("pay".equals(action1)) {
                    //拿到支付码后再做支付
                    if (cashFragment != null) {
                        if (paymentCallback != null && jsonObject.has("barCode")) {
                            paymentCallback.getCode(jsonObject
                                    .get("barCode").getAsString());
                        }
                    }

                } else if ("closeFace".equals(action1)) {
                    if (floatDialog != null) {
                        floatDialog.stopTimer();
                    }
                } else if ("openFace".equals(action1)) {
                    if (floatDialog != null) {
                        floatDialog.isExpaned = false;
                        floatDialog.STATUS = 1;
                        floatDialog.startTimer();
                        floatDialog.openMenu();
                    }
                }
            }
        }
    };


    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void setMemberRefreshCallback(MemberRefreshCallback memberRefreshCallback) {
        mMemberRefreshCallback = memberRefreshCallback;
    }

    /**
     * Forwards the refreshed member to the registered listener, or does nothing when none is set.
     */
    public void refreshMemberInfo(long uuid, Membership m) {
        if (mMemberRefreshCallback != null) {
            mMemberRefreshCallback.refreshMemberInfo(uuid, m);
        }
    }

    /**
     * OK opens the web page from nextIntent. When no activity can show it, a toast asks for a
     * browser.
     */
    public void showMessageDialog() {
        TipDialog tipDialog = new TipDialog(PosMainActivity.this);
        tipDialog.show();
        tipDialog.setTitle(getString(R.string.tips));
        tipDialog.setContent(getString(R.string.in_above));
        tipDialog.setOnClickOk(v -> {
            try {
                tipDialog.dismiss();
                nextIntent();
            } catch (ActivityNotFoundException e) {
                LogUtil.w("no browser", e);
                AppHandler.showUIToast(getString(R.string.please_install_browser));
            }

        });
    }

    /**
     * The URL is the flavor's retrospect address, then "/login", then the flavor's partner suffix,
     * passed under the "meurl" extra.
     */
    private void nextIntent() {
        Intent intent = new Intent(PosMainActivity.this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        String url = FlavorUtil.getRetrospectUrl() + "/login" + FlavorUtil.getFlavorPartner();
        bundle.putString("meurl", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public LeftView getLeftView() {
        return leftView;
    }

    public boolean isJumpToCashInProgress() {
        return jumpToCashInProgress;
    }

    public void setJumpToCashInProgress(boolean jumpToCashInProgress) {
        this.jumpToCashInProgress = jumpToCashInProgress;
    }

    /**
     * Teaches the recognition engine the goods list in the background, and only when AI status is
     * on. Each item's code is its weigh PLU if set, otherwise the goods code. Its name is
     * "name(standard)" when a standard name exists, for example "Apple(500g)". Setting 0 also adds
     * packages and uses WmAceKG; setting 1 uses the middleware. Other settings do nothing.
     */
    public void UploadPluGoods() {
        if (!AppBaseData.getInstance().isAi_status()) {
            return;
        }
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                int setting = AppBaseData.getInstance().getAi_setting();
                List<ProductMatch> goodses = new ArrayList<>();
                List<Product> myGoodsList = new ArrayList<>();
                List<Goods> goodsList = CashierFunc.newInstance().getShowGoodsByBigKind("AllGoods");
                for (Goods goods : goodsList) {
                    if (setting == 0) {
                        ProductMatch product = new ProductMatch();
                        if (!BaseUtil.isNull(goods.getWeigh_plu())) {
                            product.setProductNumber(goods.getWeigh_plu());
                        } else {
                            product.setProductNumber(goods.getGoods_code());
                        }
                        String standardName = goods.getStandardName();
                        String pname = BaseUtil.isNull(standardName) ? goods.getGoods_name() : String.format("%s(%s)", goods.getGoods_name(), standardName);
                        product.setProductName(pname);
                        goodses.add(product);
                    } else if (setting == 1) {
                        String pcode = !BaseUtil.isNull(goods.getWeigh_plu()) ? goods.getWeigh_plu() : goods.getGoods_code();
                        String standardName = goods.getStandardName();
                        String pname = BaseUtil.isNull(standardName) ? goods.getGoods_name() : String.format("%s(%s)", goods.getGoods_name(), standardName);
                        myGoodsList.add(new MyProduct(pcode, pname));
                    }
                }
                if (setting == 0) {
                    List<com.obberia.db.entity.Package> goodsPackList = CashierFunc.newInstance().getAllPackageData();
                    for (com.obberia.db.entity.Package p : goodsPackList) {
                        ProductMatch product = new ProductMatch();
                        product.setProductNumber(p.getPackage_code());
                        product.setProductName(p.getPackage_name());
                        goodses.add(product);
                    }
                    LogUtil.D("goods size：" + goodses.size());
                    WmAceKG.preLearning(goodses, new OnPreLearningListener() {
                        @Override
                        public void onSuccess(int learningGoodsNum) {
                            LogUtil.I("预学习成功，学习的商品数量:" + learningGoodsNum);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorReason, int learningGoodsNum) {
                            LogUtil.E(String.format("预学习失败, 错误码:%s, 错误信息:%s, 学习数量:%s", errorCode, errorReason, learningGoodsNum));
                        }
                    });
                } else if (setting == 1) {
                    Middleware.getInstance().preLearn(myGoodsList);
                }
                return null;
            }
        }).exec();
    }

    /**
     * With a focused view and the table list on top, the table list takes the touch and its result
     * is returned; other cases use the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            if (isBranchTableListFragmentTop() != null) {
                return isBranchTableListFragmentTop().dispatchKeyEvent();
            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * Bill and order pages observe every touch, for example to react to taps outside their inputs.
     * Their results are ignored, and the event always continues to the default dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        {
            if (isBillTop() != null) {
                isBillTop().dispatchTouchEvent(ev);
            }
            if (isOrderTop() != null) {
                isOrderTop().dispatchTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * One-button notice with a fixed "提示" title.
     */
    public void showMessageDialog(String msg) {
        TipDialog dialog1 = new TipDialog(PosMainActivity.this);
        dialog1.show();
        dialog1.setConfirmStyle();
        dialog1.setTitle("提示");
        dialog1.setContent(msg);
        dialog1.setOnClickOk(v -> {
            dialog1.dismiss();
        });
    }

    /**
     * Pushes PLU data to every configured scale, once at a time, guarded by downAllIng. The
     * configs are read in the background. An empty list shows the scale IP tip. Otherwise a dialog
     * with no buttons and no cancel stays until the push ends, then shows the result with an OK
     * button. Every exit path, including dismissing the dialog, clears the flag.
     */
    public void downAll() {
        if (downAllIng) {
            AppHandler.showUIToast(getString(R.string.wait_last_over));
            return;
        }
        new CtrlTask<List<BwConfig>>(new CtrlTask.ICtrlWork<List<BwConfig>>() {
            @Override
            public CtrlResult<List<BwConfig>> doWork() {
                downAllIng = true;
                return CtrlResult.createSuccessResult((new BarcodeWeighterDb(ApplicationUtil.getApp())).selectConfigs());
            }
        }, new CtrlTask.ICtrlResp<List<BwConfig>>() {
            @Override
            public void onSuccess(CtrlResult<List<BwConfig>> result) {
                List<BwConfig> configs = result.getData();
                if (configs != null && !configs.isEmpty()) {
                    TipDialog tipDialog = new TipDialog(PosMainActivity.this);
                    tipDialog.setCouldCancelByKeyboard(false);
                    tipDialog.setCancelable(false);
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.show();
                    tipDialog.setOnDismissListener(dialog -> {
                        downAllIng = false;
                    });
                    tipDialog.setNoneBtnStyle();
                    tipDialog.setContent(getString(R.string.push_plu_goods_wait));

                    BarWeighterManager barWeighterManager = new BarWeighterManager(new BarWeighterManager.PluSendCallback() {
                        @Override
                        public void onSuccess() {
                            downAllIng = false;
                            tipDialog.setConfirmStyle();
                            tipDialog.setContent(getString(R.string.plu_push_succeed));
                            tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                        }

                        @Override
                        public void onError(String msg, int code) {
                            downAllIng = false;
                            tipDialog.setConfirmStyle();
                            tipDialog.setContent(msg);
                            tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                        }
                    });
                    barWeighterManager.sendAllPlu(configs);
                } else {
                    downAllIng = false;
                    DialogShowManager.show(getString(R.string.scale_ip_tips), PosMainActivity.this);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<BwConfig>> result) {
                downAllIng = false;
            }
        }).exec();

    }


    /**
     * True while a push started by downAll is running, so a second request only shows a wait
     * toast.
     */
    private boolean downAllIng = false;

    /**
     * Required by PosMainView; messages sent here are not shown.
     */
    @Override
    public <T> void showMsg(String msg) {

    }


}
