/*
 * Runs a background loop on its own HandlerThread. onCreate schedules the first pass after DELAY,
 * and each pass schedules the next. A pass retries uploads of locally stored failed records, then
 * polls PosApi.status(). It compares that response's updateData timestamps with the per-table sync
 * records that initLocalDate caches in hashMapLocalDate. Tables whose remote timestamp is newer
 * are collected in hashMap and handed to ATManager, but only when addTask has queued work and
 * updateNow finds the cart empty. Finally the pass asks the UI to refresh goods when the effective
 * menu no longer matches the one in use. onCreate must run before updateImmediately or onDestroy
 * does anything useful.
 */
package com.obberia.service.backgroundtask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obberia.api.PosApi;
import com.obberia.api.PosWebUtils;
import com.obberia.bean.NetInfo;
import com.obberia.datasync.ATManager;
import com.obberia.datasync.AutoUpdate;
import com.obberia.datasync.OnDownloadFinishCallbackImpl;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.AbnormalOpera;
import com.obberia.db.entity.BranchMenuR;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.LocalBillCode;
import com.obberia.db.entity.STransferInfo;
import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.db.entity.WeightErrorData;
import com.obberia.db.entity.hsj.Cashdztbl;
import com.obberia.db.entity.hsj.Cashdztbloth;
import com.obberia.db.entity.hsj.Cashercheck;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.service.scale.ScaleManager;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.LogUploadUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.util.TrainingModeUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用api 获取message,做一些其他后台任务
 */
public class ReUploadThread {

    /**
     * Set by addTask when a status check finds tables to download, and cleared by removeTask once
     * a download finishes; updateNow starts nothing while this is false.
     */
    private boolean hasTaskInQueue;
    /**
     * Recomputed at the start of every updateNow from the cart and AutoUpdateMessageSendUtil;
     * together with hasTaskInQueue it gates the download.
     */
    private boolean runStatus;

    /**
     * Used for the first tick and for every reschedule, so passes are one minute apart plus
     * however long the previous pass took.
     */
    private final static long DELAY = 60000L;

    /**
     * Table name mapped to the local server_timestamp for each table that needs downloading; this
     * same map is passed to ATManager.start and AutoUpdate.start, and only initLocalDate clears
     * it.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
    /**
     * Volatile because onCreate writes it on one thread while updateImmediately and onDestroy may
     * read it from others.
     */
    private volatile Looper mServiceLooper;

    /**
     * Daily latch for the SyncFin post: set to true inside the first time window checked in
     * onHandleIntent, and set to false after posting inside the second, so SyncFin is posted once
     * per pass through the send window.
     */
    private boolean isSendMessage = true;

    //本地存储的db数据
    private final LinkedHashMap<String, STransferInfo> hashMapLocalDate = new LinkedHashMap<>();

    /**
     * Fixed list of table names, used both as the keys looked up in updateData and as the tables
     * loaded by initLocalDate; a table not listed here is never queued for auto update.
     */
    private static final String[] KEYS = new String[]{
            "Employee", "Goods", "GoodsUnit", "GoodsSpecR", "CategoryV2",
            "Package", "GroupGoods", "PackageGroup", "DietPromotion",
            "DietPromotionBuyGive", "DietPromotionDiscount",
            "DietPromotionSatisfyReduce", "Res", "PosAuthority", "Payment",
            "Branch", "VipType", "UserLog", "GiveBackReason", "Menu3",
            "MenuGoods3", "BranchArea", "BranchTable",
            "DietPromotionSpecial",
            "DietPromotionTotalReduce", "GoodsSpec", "BranchMenuR3",
            "GoodsBarCodeR", "SpecGroup", "CustomizeBillPrint",
            "TraceStallInfo", "GoodsSpecGroupR", "DietPromotionGoodsR",
            "DietPromotionQuantity", "TraceGoodsInDetail", "TraceOutGoodsInfo"
            , "BrandV4", "PromotionSupplierV4", "PromotionBrandV4", "PromotionCategoryV4"
            , "PromotionCustomerV4", "PromotionPlanV4", "QrFoodOrderSet", "ScaleInfo"
            , "ScaleRangeCategory", "ScaleRangeGoods", "ScaleRangeSupplier", "ScaleHotkeys"
            , "PosConfig" , "OrderingGoods", "SelfWeighingGoods", "SelfWeighingRequire", "SelfWeighingOption"
    };

    public ReUploadThread() {
    }

    /**
     * Receives whether hashMap holds any table after checkAutoUpdateNew has run.
     */
    private interface CheckCallback {
        void hasNewData(boolean hasNew);
    }

    // 当前是否有数据需要更新方法
    public void checkAutoUpdateNew(JSONObject jsonObject) throws JSONException {
        // Keys absent from the JSON are not touched, so an entry already pending in hashMap for
        // such a table stays queued.
        for (String key : KEYS) {
            if (jsonObject.has(key)) {
                updateMaps(jsonObject, key);
            }
        }
    }

    /**
     * Reads the remote timestamp string; tables with no cached local record or an empty
     * server_timestamp are skipped and never enter hashMap through this path.
     */
    private void updateMaps(JSONObject jsonObject, String key) throws JSONException {
        String timestamp = jsonObject.getString(key);
        STransferInfo stransferinfo = hashMapLocalDate.get(key);
        if (stransferinfo != null) {
            String server_timestamp = stransferinfo.getServer_timestamp();
            if (!BaseUtil.isNull(server_timestamp)) {
                checkIsUpdate(timestamp, DateUtil.getTime(server_timestamp), DateUtil.getTime(timestamp), stransferinfo);
            }
        }
    }

    /**
     * If the remote time is newer and equals the stored auto_timestamp, this remote version was
     * seen before: is_upload 1 means it was already downloaded, so the table is removed, otherwise
     * it is kept queued. If the remote time is newer but differs, the new remote value is
     * recorded, is_upload is reset to 0 and the table is queued. If the remote time is not newer,
     * the table is removed.
     */
    private void checkIsUpdate(String timestamp, long serverTime, long remoteTime, STransferInfo stransferinfo) {
        if (remoteTime > serverTime) {
            String autoTimestamp = stransferinfo.getAuto_timestamp();
            if (!BaseUtil.isNull(autoTimestamp) && timestamp.equals(autoTimestamp)) {
                if (stransferinfo.getIs_upload() == 1) {
                    if (hashMap.containsKey(stransferinfo.getTable_name())) {
                        hashMap.remove(stransferinfo.getTable_name());
                    }
                } else {
                    if (!hashMap.containsKey(stransferinfo.getTable_name())) {
                        // The queued value is the local server_timestamp, not the remote
                        // timestamp.
                        hashMap.put(stransferinfo.getTable_name(), stransferinfo.getServer_timestamp());
                    }
                }
            } else {
                // Persisting the new auto_timestamp makes the next tick with the same remote value
                // take the already-seen branch above instead of rewriting the record.
                stransferinfo.setAuto_timestamp(timestamp);
                stransferinfo.setIs_upload(0);
                CashierFunc.newInstance().updateAutoTime(stransferinfo);
                if (!hashMap.containsKey(stransferinfo.getTable_name())) {
                    hashMap.put(stransferinfo.getTable_name(), stransferinfo.getServer_timestamp());
                }
            }
        } else {
            if (hashMap.containsKey(stransferinfo.getTable_name())) {
                hashMap.remove(stransferinfo.getTable_name());
            }
        }
    }

    /**
     * Registers with EventBus, starts the worker thread, schedules the first tick DELAY later, and
     * then fills hashMapLocalDate on the calling thread, well before that first tick normally
     * runs.
     */
    public void onCreate() {
        EventBus.getDefault().register(this);
        HandlerThread thread = new HandlerThread("thread_upload");
        thread.start();
        LogUtil.I("ReUploadThread onCreate");
        mServiceLooper = thread.getLooper();
        ServiceHandler mServiceHandler = new ServiceHandler(mServiceLooper);
        mServiceHandler.sendMessageDelayed(mServiceHandler.obtainMessage(), DELAY);
        initLocalDate();
    }

    public void onDestroy() {
        LogUtil.I("ReUploadThread onDestroy");
        // Quitting the looper drops pending ticks and ends the loop; mServiceLooper is used
        // without a null check, so onCreate must have run first.
        mServiceLooper.quit();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each message runs one pass and then reschedules itself, keeping the loop alive until the
     * looper quits; if an exception escapes onHandleIntent, the reschedule line is not reached.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent();
            sendMessageDelayed(obtainMessage(), DELAY);
        }
    }

    /**
     * One pass in fixed order: upload retries and status polling, then the SyncFin time-window
     * latch, then the menu check.
     */
    private void onHandleIntent() {
        // On a cpos device that is not self-service, the whole pass is skipped unless
        // PosMainActivity or the web view is in front; the tick is still rescheduled by the
        // handler.
        if (MyResManager.getInstance().isCpos() && !MyResManager.getInstance().isSelf()) {
            if (!ApplicationUtil.isPosMainActivityOrWebViewActivity()) {
                LogUtil.I("当前界面不是PosMainActivity");
                return;
            }
            LogUtil.D("ReUploadThread 运行");
        }
        CashierFunc cashierFunc = CashierFunc.newInstance();
        if (NetworkUtils.isConnected()) {
            LogUtil.D("网络已连接");
            // Weight-error, delete-error and abnormal records are fetched up front and handled in
            // one guarded call.
            uploadDelWeighErrData(cashierFunc, cashierFunc.selectWeightErrData(), cashierFunc.selectDelErrData(), cashierFunc.selectAbnormal());
            // Failed bills are grouped by type code: "1", "2" and "3" here, "4" for shift data and
            // "5" for discount codes below, each routed to its own re-upload call.
            uploadFailBill(cashierFunc, cashierFunc.getLocalFailBill("1"), cashierFunc.getLocalFailBill("2"), cashierFunc.getLocalFailBill("3"));
            uploadUnknowTradeData(cashierFunc);
            uploadBanciData(cashierFunc, cashierFunc.getLocalFailBill("4"));
            uploadZkmData(cashierFunc, cashierFunc.getLocalFailBill("5"));
            ScaleManager.compatibleScaleInfo();
            if (FlavorUtil.isHSJ()) {
                //上传失败的交班信息
                List<Cashdztbl> cashierBillList = cashierFunc.getCashierBillList();
                reUploadHsj(cashierBillList);
            }
            // The status poll runs in both branches; when offline the request normally fails into
            // loopMessage's catch, which still posts a NetInfo with cloud set to 0.
            loopMessage();
        } else {
            LogUtil.I("网络已断开");
            loopMessage();
        }

        // The two windows come from NetTimeUtil.atTheCurrentTime; the reset window re-arms
        // isSendMessage and the send window consumes it.
        boolean inResetWindow = NetTimeUtil.atTheCurrentTime(23, 0, 0, 5);
        boolean inSendWindow = NetTimeUtil.atTheCurrentTime(0, 6, 1, 0);
        if (inResetWindow) {
            LogUtil.I("发送消息被重置了");
            isSendMessage = true;
        }
        if (inSendWindow && isSendMessage) {
            LogUtil.I("我发送消息了");
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.SyncFin));
            isSendMessage = false;
        }
        // refresh_goods is posted, only when the cart is empty, in three cases: menus are in use
        // but no menu is effective now, menus are in use and the effective menu id differs from
        // the current one, or menus are not in use but one is now effective.
        DishMenu dishMenu = getMenu();
        GoodsAndCashCenter goodsAndCashCenter = GoodsAndCashCenter.i();
        if (goodsAndCashCenter.isUseMenu()) {
            if (dishMenu == null) {
                HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
                if (cashingMessage == null || cashingMessage.getHaveChooseItems() == null || cashingMessage.getHaveChooseItems().isEmpty()) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                }
                return;
            }
            if (goodsAndCashCenter.getMenuId() != dishMenu.getId()) {
                HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
                if (cashingMessage == null || cashingMessage.getHaveChooseItems() == null || cashingMessage.getHaveChooseItems().isEmpty()) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                }
            }
        } else if (dishMenu != null) //当前经营菜牌
        {
            HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
            if (cashingMessage == null || cashingMessage.getHaveChooseItems() == null || cashingMessage.getHaveChooseItems().isEmpty()) {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
            }
        }
    }

    /**
     * Polls the server status and reacts to it: it uploads logs on request, checks for table
     * updates, and always posts a token_overdue event with network and cloud state.
     */
    private void loopMessage() {
        try {
            String jsonString = PosApi.status();
            JSONObject jsonObject = new JSONObject(jsonString);
            // getInt throws if isPullLog is missing; the catch below then reports cloud as 0.
            boolean isPullLog = jsonObject.getInt("isPullLog") == 1;
            if (isPullLog) {
                LogUtil.I("收到服务端拉取日志的消息,重置isPullLog");
                // The flag is reset on the server before the uploads start, so one request
                // triggers one round of log uploads.
                PosApi.resetPullLog();
                LogUtil.I("开始自动上传日志");
                LogUploadUtil.uploadAppLog();
                LogUploadUtil.uploadCrashLog();
                LogUploadUtil.uploadDB();
                LogUploadUtil.uploadShare();
                LogUploadUtil.uploadAi();
                LogUploadUtil.uploadAi5();
                LogUploadUtil.uploadAnr();
            }
            // The auto_update preference defaults to true, and the HSJ flavor always turns it off.
            boolean autoUpdateVer = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "auto_update", true);
            if (FlavorUtil.isHSJ()) {
                autoUpdateVer = false;
            }
            if (autoUpdateVer && jsonObject.has("updateData")) {
                // No new check is made while ATManager reports a running task.
                if (!ATManager.getInstance().isTaskRunning()) {
                    JSONObject updateData = jsonObject.getJSONObject("updateData");
                    // The callback runs synchronously on this thread, so when hashMap is non-empty
                    // a task is queued and updateNow is tried within the same pass.
                    checkUpdate(updateData, hasNew -> {
                        // 在这里处理回调结果
                        if (hasNew) {
                            addTask();
                            updateNow();
                        }
                    });
                }
            }
            // A Result of exactly "SUCCESS" gives cloud 1 and any other value gives 0; a missing
            // Result throws into the catch.
            String result = jsonObject.getString("Result");
            NetInfo netInfo = new NetInfo();
            netInfo.setNetWork(NetworkUtils.isNetOnline() ? 1 : 0);
            netInfo.setCloud(result.equals("SUCCESS") ? 1 : 0);
            netInfo.setPos_msg(PosWebUtils.getPosMsg());
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.token_overdue, netInfo));
        } catch (Exception e) {
            LogUtil.w("api/message exception", e);
            // Pings before reading isNetOnline so that the reported network flag reflects a fresh
            // probe.
            NetworkUtils.ping();
            NetInfo netInfo = new NetInfo();
            netInfo.setNetWork(NetworkUtils.isNetOnline() ? 1 : 0);
            netInfo.setCloud(0);
            netInfo.setPos_msg(PosWebUtils.getPosMsg());
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.token_overdue, netInfo));
        }
    }

    /**
     * Clears the pending table queue and reloads one sync record per KEYS entry; a null record is
     * stored as null, and updateMaps skips it.
     */
    private void initLocalDate() { //本地db数据
        hashMap.clear();
        for (String tableName : KEYS) {
            STransferInfo stransferinfo = CashierFunc.newInstance()
                    .getTableUpdateInfo(tableName);
            hashMapLocalDate.put(tableName, stransferinfo);
        }
    }

    //外部更新
    public void addTask() {
        hasTaskInQueue = true;
    }

    //从队列中移除设置
    public void removeTask() {
        hasTaskInQueue = false;
    }

    public void threadOn() {
        runStatus = true;
    }

    public void threadOff() {
        runStatus = false;
    }

    /**
     * Refreshes hashMap from updateData, then reports whether any table is pending, including
     * entries left from earlier checks.
     */
    private void checkUpdate(JSONObject updateData, CheckCallback callback) throws Exception {
        checkAutoUpdateNew(updateData);
        // 在这里处理返回结果
        if (callback != null) {
            callback.hasNewData(hashMap.size() > 0);
        }
    }

    /**
     * Posts to the loop's own looper, so it runs one at a time with the periodic passes; it does
     * not call addTask, so a download starts only if a task is already queued. It does nothing
     * before onCreate.
     */
    public void updateImmediately() {
        if (mServiceLooper != null) {
            AutoUpdateHandler mServiceHandler = new AutoUpdateHandler(mServiceLooper);
            mServiceHandler.sendMessage(mServiceHandler.obtainMessage());
        }
    }

    private final class AutoUpdateHandler extends Handler {
        public AutoUpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            updateNow();
        }
    }

    /**
     * Checks whether a download may run and, if so, starts ATManager with hashMap.
     */
    private void updateNow() {
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        // A non-empty cart always blocks the update; otherwise AutoUpdateMessageSendUtil's run
        // status decides.
        if (cashingMessage != null && cashingMessage.getHaveChooseItems() != null && !cashingMessage.getHaveChooseItems().isEmpty()) {
            LogUtil.E("不可以更新");
            threadOff();
        } else {
            // This local variable shadows the field; threadOn and threadOff set the field that is
            // tested below.
            boolean runStatus = AutoUpdateMessageSendUtil.getInstance().getRunStatus();
            if (runStatus) {
                LogUtil.E("可以更新");
                threadOn();
            } else {
                LogUtil.E("不可以更新");
                threadOff();
            }
        }

        if (!hasTaskInQueue || !runStatus) {
            return;
        }
        // When the download finishes, base data is reloaded, then one of two sync events is
        // posted, the task is cleared, and initLocalDate clears hashMap so the next check compares
        // against freshly stored timestamps.
        ATManager.getInstance().start(hashMap, false, new OnDownloadFinishCallbackImpl() {
            @Override
            public void onDataFinish(boolean needSyncAll) {
                super.onDataFinish(needSyncAll);
                LogUtil.E("结束更新 ====== needSyncAll: " + needSyncAll);
                if (FlavorUtil.isHSJ()) {
                    //刷新促销缓存策略
                    PromotionHsjUtils.getInstance().refreshBaseData();
                }

                AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());

                //是否下次需要更新
                if (needSyncAll) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.AutoSyncFinAndUpdateAgain));
                } else {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.SyncFinAtm));
                }
                //同步成功后清除任务
                removeTask();
                initLocalDate(); //更新粒度表
                if (ATManager.getInstance().isBusinessChange()) { //商户
                    // onBusinessChanged is posted to the UI handler rather than called on this
                    // callback's thread.
                    AppHandler.getUIHandler().post(() -> AutoUpdateMessageSendUtil.getInstance().onBusinessChanged(true));
                }
            }
        });
    }

    /**
     * Skipped in training mode. Each non-empty list is re-uploaded by its own UploadUtil call; an
     * exception from one stops the lists after it until the next tick.
     */
    private void uploadFailBill(CashierFunc cashierFunc, List<LocalBillCode> billCodes, List<LocalBillCode> billCodes1, List<LocalBillCode> billCodes2) {
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return;
        }
        try {
            int size = billCodes.size();
            int size1 = billCodes1.size();
            int size2 = billCodes2.size();
            if (size == 0 && size1 == 0 && size2 == 0) {
                LogUtil.D("惠管家和保利平台无上传失败流水");
                return;
            }
            if (size > 0) {
                LogUtil.I("惠管家上传失败的单数:" + size);
                UploadUtil.reuploadObberiaBill(cashierFunc, billCodes);
            }

            if (size1 > 0) {
                LogUtil.I("保利上传失败的单数:" + size1);
                UploadUtil.reuploadBLiBill(cashierFunc, billCodes1);
            }

            if (size2 > 0) {
                LogUtil.I("质尊追溯上传失败单数:" + size2);
                UploadUtil.reuploadObberiaZSBill(cashierFunc, billCodes2);
            }
        } catch (Exception e) {
            LogUtil.w("loop upload error", e);
        }
    }

    /**
     * Weight-error and delete-error records are deleted locally only when their upload reports
     * success; delete errors are uploaded only in the HSJ flavor, and abnormal records are
     * uploaded without a local delete here.
     */
    private void uploadDelWeighErrData(CashierFunc cashierFunc, List<WeightErrorData> data, List<DeleteErrorData> delData, List<AbnormalOpera> aberData) {
        try {
            int size = data.size();
            int size2 = delData.size(); //删除的单
            int size3 = aberData.size();
            if (size == 0 && size2 == 0 && size3 == 0) {
                LogUtil.D("没有异常数据");
                return;
            }

            if (size > 0) {
                boolean uploadSuccess = UploadUtil.uploadWeightErrData(data);
                if (uploadSuccess) {
                    cashierFunc.delWeightData(data);
                }
            }

            if (size2 > 0 && FlavorUtil.isHSJ()) {
                boolean uploadSuccess = UploadUtil.uploadDelErrData(delData);
                if (uploadSuccess) {
                    cashierFunc.delErrData(delData);
                }
            }

            if (size3 > 0) {
                UploadUtil.uploadAbnormalData(aberData);
            }
        } catch (Exception e) {
            LogUtil.w("uploadDelWeighErrData error", e);
        }
    }

    /**
     * Handles at most one unknown trade per tick; the record's org order number decides which of
     * two upload calls is used.
     */
    private void uploadUnknowTradeData(CashierFunc cashierFunc) {
        UnknowTradeInfo unknowTradeInfo = cashierFunc.getUnknowTrade();
        if (unknowTradeInfo == null) {
            return;
        }
        // With no original order number, the goods info and record id are sent as an abnormal
        // trade instead.
        if (unknowTradeInfo.getOrgOrderNo() == null) {
            //原始单号不存在
            UploadUtil.uploadAbnormalTradeInfo(unknowTradeInfo.getGoodsInfo(), String.valueOf(unknowTradeInfo.getId()));
        } else {
            UploadUtil.uploadUnKnownTrade(unknowTradeInfo);
        }
    }

    /**
     * Retries failed shift uploads (type "4"); the result is only logged, and failures stay for
     * the next tick.
     */
    private void uploadBanciData(CashierFunc cashierFunc, List<LocalBillCode> localBillCodeList) {

        try {
            int size = localBillCodeList.size();
            if (size > 0) {
                LogUtil.I("惠管家班次上传失败的单数:" + size);
                boolean haveUploadSuccess = UploadUtil.reuploadBanci(cashierFunc, localBillCodeList);
                LogUtil.I("惠管家班次上传失败全部成功:" + haveUploadSuccess);
            }

        } catch (Exception e) {
            LogUtil.w("loop upload error", e);
        }
    }

    /**
     * Same pattern as uploadBanciData for type "5" records.
     */
    private void uploadZkmData(CashierFunc cashierFunc, List<LocalBillCode> localBillCodeList) {
        try {
            int size = localBillCodeList.size();
            if (size > 0) {
                LogUtil.I("折扣码上传失败的单数:" + size);
                boolean haveUploadSuccess = UploadUtil.reUploadZkm(cashierFunc, localBillCodeList);
                LogUtil.I("折扣码上传失败全部成功:" + haveUploadSuccess);
            }
        } catch (Exception e) {
            LogUtil.w("loop upload error", e);
        }
    }

    /**
     * For each unsent shift summary, gathers the delete-error records by time range and the
     * payment and submit records by date strings within the shift period, then uploads them
     * together.
     */
    private void reUploadHsj(List<Cashdztbl> localBillCodeList) {
        if (localBillCodeList.isEmpty()) {
            LogUtil.D("hsj交班上传汇总失败数量为0");
            return;
        }
        for (Cashdztbl cash : localBillCodeList) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long startTime, endTime;
            try {
                // A date that fails to parse ends the whole method, so the remaining summaries
                // wait for the next tick.
                startTime = format.parse(cash.getBegindate()).getTime();
                endTime = format.parse(cash.getEnddate()).getTime();
            } catch (ParseException e) {
                LogUtil.E("时间格式转化失败：" + e.getMessage());
                return;
            }
            CashierFunc cashierFunc = CashierFunc.newInstance();
            List<DeleteErrorData> list_del = cashierFunc.selectByTime(startTime, endTime);
            List<Cashdztbloth> cashoth = cashierFunc.getCashierPaymentBill(cash.getBegindate(), cash.getEnddate());
            List<Cashercheck> cashch = cashierFunc.getCasherSubmitBill(cash.getBegindate(), cash.getEnddate());
            updateCashierBill(cash, cashoth, cashch, list_del);
        }
    }

    /**
     * Only on a successful upload are the delete-error records removed and the summary and all its
     * payment and submit records marked as sent; on failure nothing changes, so the same set is
     * retried next tick.
     */
    private void updateCashierBill(Cashdztbl localBillCode, List<Cashdztbloth> cashoth, List<Cashercheck> cashch, List<DeleteErrorData> delData) {
        CashierFunc cashierFunc = CashierFunc.newInstance();
        try {
            boolean sendSuccess = UploadUtil.uploadHsjCashbill(localBillCode, cashoth, cashch);
            if (sendSuccess) {
                cashierFunc.delErrData(delData); //删除异常交班数据
                localBillCode.setIsupload(1);
                cashierFunc.updateCashierbill(localBillCode);
                if (!cashoth.isEmpty()) {
                    for (Cashdztbloth cash : cashoth) {
                        cash.setIsupload(1);
                        cashierFunc.updateCashierPaymentBill(cash);
                    }
                }
                if (!cashch.isEmpty()) {
                    for (Cashercheck cashercheck : cashch) {
                        cashercheck.setIsupload(1);
                        cashierFunc.updateCashierSubmitbill(cashercheck);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.E("上传失败：" + e.getMessage());
        }
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread; a timer-refresh event
     * reloads the cached sync records and clears hashMap.
     */
    public void onEventMainThread(EventEntity entity) {
        LogUtil.I("收到消息：" + entity.getEventType());
        if (entity.getEventType() == EventEntity.EVENT_TYPE.EVENT_REFRESH_TIMER_DATA) {
            initLocalDate();
        }
    }

    /**
     * Alternative update path through AutoUpdate: it returns while the cart has items or nothing
     * is pending, otherwise it downloads hashMap, reloads base data and posts SyncFin.
     */
    private void autoUpdateData() {
        HaveChooseCashingMessage haveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (haveChooseCashingMessage.getHaveChooseItems() != null && !haveChooseCashingMessage.getHaveChooseItems().isEmpty()) {
            LogUtil.D("当前购物车商品已点选商品");
            if (hashMap.size() > 0) {
                LogUtil.D("检测到有数据需要更新,但此时购物车中存在点选商品");
            }
            return;
        }
        LogUtil.D("当前购物车商品为空");
        if (hashMap.size() <= 0) {
            return;
        }
        LogUtil.D("有数据需要去更新");
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            System.out.println("键 key ：" + entry.getKey() + " 值value ：" + entry.getValue());
        }
        AutoUpdate autoUpdate = new AutoUpdate(AppHandler.getUIHandler());
        autoUpdate.start(hashMap, false, finished -> {
            AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.SyncFin));
        });
    }

    /**
     * Picks the menu effective now: menus linked to this branch, filtered by time window and by
     * weekly or monthly cycle, sorted by DishMenu's natural order, with the last survivor chosen.
     */
    private DishMenu getMenu() {
        CashierFunc func = CashierFunc.newInstance();
        List<BranchMenuR> allBranchMenu = func.getAllBranchMenu();
        List<DishMenu> allNormalDishMenu = func.getAllNormalDishMenu();
        List<DishMenu> menus = new ArrayList<>();
        for (int k = 0; k < allBranchMenu.size(); k++) {
            BranchMenuR branchMenuR = allBranchMenu.get(k);
            for (int j = 0; j < allNormalDishMenu.size(); j++) {
                DishMenu dishMenu = allNormalDishMenu.get(j);
                // menuType 2 is excluded here; a menu linked by several BranchMenuR rows is added
                // once per link.
                if (dishMenu.getMenuType() != 2 && branchMenuR.getMenuId() == dishMenu.getId()) {
                    menus.add(dishMenu);
                }
            }
        }
        if (menus.isEmpty()) {
            LogUtil.I("该店没有菜牌信息");
            return null;
        }
        // Uses DishMenu's Comparable order, so that ordering decides which survivor wins.
        Collections.sort(menus);
        Iterator<DishMenu> iterator = menus.iterator();
        while (iterator.hasNext()) {
            DishMenu menu1 = iterator.next();
            LogUtil.D("菜牌id:" + menu1.getId());
            Calendar calendar = Calendar.getInstance();
            // The pattern ends with a space, so today's date plus a stored time such as "08:00:00"
            // becomes "today 08:00:00" before parsing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
            String dayStr = sdf.format(calendar.getTime());
            String startTimeStr = menu1.getStartTime();
            String endTimeStr = menu1.getEndTime();
            String startCronTime, endCronTime;
            if (BaseUtil.isNull(startTimeStr)) {
                //计时 没有选择具体时间段 就用本身周期时间
                startCronTime = menu1.getCronStartAt();
            } else {
                startCronTime = dayStr + menu1.getStartTime();
            }

            if (BaseUtil.isNull(endTimeStr)) {
                endCronTime = menu1.getCronEndAt();
            } else {
                endCronTime = dayStr + menu1.getEndTime();
            }

            // If either bound is still null, the time window check is skipped and the menu stays.
            if (startCronTime != null && endCronTime != null) {
                long startTime = DateUtil.getTime(startCronTime);
                long endTime = DateUtil.getTime(endCronTime);
                long systemTime = SntpTimeManager.getInstance().getSystemTime();
                // Both bounds are inclusive: a menu whose end time equals the current time is
                // kept.
                if (systemTime < startTime || systemTime > endTime) {
                    LogUtil.D("菜牌已过有效期,remove");
                    iterator.remove();
                    continue;
                }

            }
            if (menu1.isIs_day_set()) {
                LogUtil.D("启用周期循环");
                if (menu1.isDay_type() == 0) {
                    LogUtil.D("按周循环");
                    int cycle = getDayOfWeek();
                    // day_setting is split on commas without trimming, so "1, 2" yields " 2",
                    // which does not match "2".
                    List<String> cycleValue = Arrays.asList(menu1.getDay_setting().split(","));
                    if (!cycleValue.contains(String.valueOf(cycle))) {
                        LogUtil.D("按周检验不通过");
                        iterator.remove(); //按周检验不通过
                        continue;
                    }
                } else {
                    LogUtil.D("按日期循环");
                    int cycle = getDayOfMonth();
                    List<String> cycleValue = Arrays.asList(menu1.getDay_setting().split(","));
                    if (!cycleValue.contains(String.valueOf(cycle))) {
                        LogUtil.D("按日期检验不通过");
                        iterator.remove(); //按日期检验不通过
                        continue;
                    }
                }
            }

            if (menu1.getMenuType() == 2) {
                LogUtil.D("菜牌生效范围为线上,remove");
                iterator.remove();
            }
        }

        DishMenu effectMenu = null;
        if (!menus.isEmpty()) {
            // The last element after sorting is the effective menu.
            effectMenu = menus.get(menus.size() - 1);
        }
        LogUtil.I("选择的菜牌是：" + (effectMenu == null ? "null" : effectMenu.getMenuName()));
        return effectMenu;
    }

    /**
     * Calendar gives Sunday 1 to Saturday 7; subtracting 1 gives Monday 1 to Saturday 6 and Sunday
     * 0, which is then mapped to 7, matching a Monday 1 to Sunday 7 day_setting.
     */
    private int getDayOfWeek() {
        Calendar c = Calendar.getInstance();

        c.setTime(new Date(SntpTimeManager.getInstance().getSystemTime()));

        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            week = 7;
        }
        return week;
    }

    /**
     * Day of month, 1 to 31, taken from SNTP time in the default time zone.
     */
    private int getDayOfMonth() {
        Calendar c = Calendar.getInstance();

        c.setTime(new Date(SntpTimeManager.getInstance().getSystemTime()));

        int month = c.get(Calendar.DAY_OF_MONTH);

        return month;
    }
}
