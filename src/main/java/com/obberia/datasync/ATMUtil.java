/*
 * Decides which local data tables need re-syncing when a push message arrives, and starts that
 * sync only when the current state allows it. StartATM checks the auto_update preference and
 * flavor, starts a background looper and loads each table's stored sync record into
 * hashMapLocalDate. notificationCallBack compares the pushed timestamp with those records for the
 * tables the message names and collects the tables to fetch in hashMap. It then marks a task and
 * calls updateNow. updateNow runs ATManager only while both hasTaskInQueue and runStatus are set.
 * A blocked task stays queued until the auto-update callback calls updateImmediately, which runs
 * updateNow on the looper thread.
 */
package com.obberia.datasync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.STransferInfo;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

public class ATMUtil {
    /**
     * Tables this class tracks; their order sets the order tables enter hashMap and so the order
     * handed to ATManager, and pushed names not listed here are ignored.
     */
    private static final String[] KEYS = {
            "Employee",
            "Goods",
            "GoodsUnit",
            "GoodsSpecR",
            "CategoryV2",
            "Package",
            "GroupGoods",
            "PackageGroup",
            "DietPromotion",
            "DietPromotionBuyGive",
            "DietPromotionDiscount",
            "DietPromotionSatisfyReduce",
            "Res",
            "PosAuthority",
            "Payment",
            "Branch",
            "VipType",
            "UserLog",
            "GiveBackReason",
            "Menu3",
            "MenuGoods3",
            "BranchArea",
            "BranchTable",
            "DietPromotionSpecial",
            "DietPromotionTotalReduce",//满总价
            "GoodsSpec",
            "BranchMenuR3",
            "GoodsBarCodeR",
            "SpecGroup",
            "CustomizeBillPrint",
            "TraceStallInfo",
            "GoodsSpecGroupR",
            "DietPromotionGoodsR",
            "DietPromotionQuantity",//满数量
            "TraceGoodsInDetail",
            "TraceOutGoodsInfo",
            "BrandV4",
            "PromotionSupplierV4",
            "PromotionBrandV4",
            "PromotionCategoryV4",
            "PromotionCustomerV4", "PromotionPlanV4",
            "QrFoodOrderSet",
            "ScaleInfo",
            "ScaleRangeCategory", "ScaleRangeGoods", "ScaleRangeSupplier",
            "ScaleHotkeys",
            "PosConfig",
            "OrderingGoods", "SelfWeighingGoods", "SelfWeighingRequire", "SelfWeighingOption"
    };

    private interface CheckCallback {
        void hasNewData(boolean hasNewData);
    }

    /**
     * Tables waiting for sync, mapped from table name to the locally stored server timestamp; it
     * persists across pushes until initLocalDate clears it, so one sync can cover several pushes.
     */
    private static LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
    /**
     * Sync record per key in KEYS, loaded by initLocalDate; checkIsUpdate edits these objects in
     * place and writes them back through CashierFunc.
     */
    private static final LinkedHashMap<String, STransferInfo> hashMapLocalDate = new LinkedHashMap<>();
    /**
     * Volatile because StartATM writes it and updateImmediately may read it from another thread;
     * it stays null unless auto sync is enabled and started, and updateImmediately does nothing
     * while it is null.
     */
    private static volatile Looper mServiceLooper;
    /**
     * Recomputed on each updateNow; a sync starts only while both this flag and hasTaskInQueue are
     * true.
     */
    private static boolean runStatus;
    /**
     * Set after a push finds new data and cleared only when a sync finishes, so a blocked task
     * waits for the next updateImmediately.
     */
    private static boolean hasTaskInQueue;

    public static void StartATM() {

        // Auto sync defaults to on when the preference was never written.
        boolean enableAutoSync = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "auto_update", true);
        if (FlavorUtil.isHSJ()) {
            enableAutoSync = false;//HSJ 版本不启用自动同步
        }
        if (!enableAutoSync) {
            return;
        }

        // The looper of this thread runs every updateNow triggered through updateImmediately.
        HandlerThread thread = new HandlerThread("mqtt");
        thread.start();
        mServiceLooper = thread.getLooper();

        AutoUpdateMessageSendUtil.getInstance().setAutoUpdateMessageCallback(() -> {
            updateImmediately();
        });

        // Snapshot of each table's stored record, compared against later pushes.
        initLocalDate();
    }

    /**
     * 处理 自动更新JSON数据
     *
     * @param jsonContent 推送的 JSON 内容，包含 timestamp 和 data
     */
    public static void notificationCallBack(String jsonContent) {
        // Pushes are dropped while ATManager is running a task; the tables they name are not
        // queued for later.
        if (ATManager.getInstance().isTaskRunning()) {
            //自动更新的功能正在执行
            return;
        }

        try {
            // Expected shape is an object with "timestamp" and a "data" array of table names; a
            // missing field or bad JSON throws and is only logged below.
            JSONObject jsonObject = JSONObject.parseObject(jsonContent);
            String currentTimestamp = jsonObject.getString("timestamp");
            JSONArray data = jsonObject.getJSONArray("data");
            String dataStr = data.toJSONString();
            List<String> keys = JSONObject.parseArray(dataStr, String.class);
            // The callback runs synchronously on this thread, so the 2 s sleep blocks the caller,
            // and an interrupt becomes a RuntimeException caught by the catch below.
            checkUpdate(keys, currentTimestamp, hasNewData -> {
                if (hasNewData) {
                    //延迟 2秒
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }

                    //如果是新版的数据才执行
                    addTask();
                    updateNow();
                }
            });

        } catch (Exception e) {
            LogUtil.w("处理自动更新异常", e);
        }
    }

    /**
     * 激活工作线程后续操作
     */
    private static void updateNow() {

        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        // Chosen items in the current cashing message block the sync; otherwise the run status of
        // AutoUpdateMessageSendUtil decides.
        if (theCashingMessage != null && theCashingMessage.getHaveChooseItems() != null && !theCashingMessage.getHaveChooseItems().isEmpty()) {
            LogUtil.E("不可以更新");
            threadOff();
        } else {
            //业务计时 工具类的状态是激活的
            if (AutoUpdateMessageSendUtil.getInstance().getRunStatus()) {
                LogUtil.E("可以更新");
                threadOn();
            } else {
                LogUtil.E("不可以更新");
                threadOff();
            }

        }

        // hasTaskInQueue is set only by a push with new data, so an updateImmediately with no
        // pending task starts nothing.
        if (hasTaskInQueue && runStatus) {

            // Hands ATManager the pending map itself, keyed by table name with stored server
            // timestamps.
            ATManager.getInstance().start(hashMap, false, new OnDownloadFinishCallbackImpl() {
                @Override
                public void onDataFinish(boolean response_hasNewData) {
                    super.onDataFinish(response_hasNewData);
                    LogUtil.E("结束更新 ====== needSyncAll: " + response_hasNewData);
                    // Reloads in-memory base data after the tables change, then tells listeners
                    // whether the server reported more new data.
                    AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
                    if (response_hasNewData) {
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.AutoSyncFinAndUpdateAgain));
                    } else {
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.SyncFinAtm));
                    }
                    // Clearing the task and reloading records, which also empties hashMap, makes
                    // the next push compare against the updated sync records.
                    removeTask();
                    initLocalDate();

                    // onBusinessChanged is posted to the UI handler, so it runs there after this
                    // callback returns.
                    if(ATManager.getInstance().isBusinessChange()){
                        //业务发生了，执行业务变化
                        AppHandler.getUIHandler().post(() -> {
                            AutoUpdateMessageSendUtil.getInstance().onBusinessChanged(true);
                        });
                    }
                }
            });
        }


    }

    private static void initLocalDate() {
        // Empties the pending map too; each key's record is replaced with a fresh read, and a null
        // record makes updateMaps skip that table.
        hashMap.clear();

        for (String key : KEYS) {
            STransferInfo table_update_info = CashierFunc.newInstance().getTableUpdateInfo(key);
            hashMapLocalDate.put(key, table_update_info);
        }
    }

    private static void checkUpdate(List<String> keys, String currentTimestamp, CheckCallback checkCallback) throws Exception {
        checkAutoUpdateNew(keys, currentTimestamp);
        if (checkCallback != null) {
            // True while any table is pending, including tables left from earlier pushes that have
            // not synced yet.
            checkCallback.hasNewData(hashMap.size() > 0);
        }
    }

    private static void checkAutoUpdateNew(List<String> keyArr, String currentTimestamp) throws JSONException {
        // Loops over KEYS rather than the pushed list, so a name repeated in the push is checked
        // once and unknown names are skipped.
        for (String key : KEYS) {
            boolean contains = keyArr.contains(key);
            if (contains) {
                updateMaps(key, currentTimestamp);
            }
        }
    }

    private static void updateMaps(String key, String timestamp) throws JSONException {
        long nowTime;
        STransferInfo table_update_info = hashMapLocalDate.get(key);
        // Tables with no record or no stored server timestamp are never queued by a push.
        if (table_update_info != null) {
            String localServerTimestamp = table_update_info.getServer_timestamp();
            if (!BaseUtil.isNull(localServerTimestamp)) {
                // nowTime holds the stored server time and localTime the pushed time, both parsed
                // by DateUtil.getTime.
                nowTime = DateUtil.getTime(localServerTimestamp);
                long localTime = DateUtil.getTime(timestamp);
                checkIsUpdate(timestamp, nowTime, localTime, table_update_info);
            }
        }

    }

    private static void checkIsUpdate(String timestamp, long nowTime, long localTime, STransferInfo table_update_info) {
        // Example: stored time 100 and pushed time 120 count as new data; equal times count as not
        // new and remove the table from hashMap.
        boolean isNewData = localTime > nowTime;//新版本的时间比对象的时间大 就是有新的数据,否则就不更新
        if (isNewData) {
            String autoTimestamp = table_update_info.getAuto_timestamp();
            if (!BaseUtil.isNull(autoTimestamp)) {//如果字段有内容， 那么就可能不是第一次来处理这个数据 否则就是第一次处理数据
                // When the pushed timestamp matches the one recorded earlier, is_upload decides: 1
                // removes the table and 0 queues it again.
                boolean autoIsNew = timestamp.equals(autoTimestamp);//判断服务器的校验位和本地的校验位是否是一模一样的  如果有任何一个不一样 就判定为新版的数据
                if (autoIsNew) {
                    //校验位没有变, 在判断 表的配置信息
                    if (table_update_info.getIs_upload() == 1) {//已经更新过了
                        if (hashMap.containsKey(table_update_info.getTable_name())) {
                            hashMap.remove(table_update_info.getTable_name());
                        }
                    } else {//没有更新过
                        if (!hashMap.containsKey(table_update_info.getTable_name())) {
                            // The queued value is the stored server timestamp, not the pushed one.
                            hashMap.put(table_update_info.getTable_name(), table_update_info.getServer_timestamp());
                        }
                    }
                } else {
                    //校验位都不一样, 那么数据配置就都要完全更改
                    table_update_info.setAuto_timestamp(timestamp);
                    // A different pushed timestamp resets is_upload to 0 and persists the new auto
                    // timestamp before queueing.
                    table_update_info.setIs_upload(0);
                    CashierFunc.newInstance().updateAutoTime(table_update_info);
                    if (!hashMap.containsKey(table_update_info.getTable_name())) {
                        hashMap.put(table_update_info.getTable_name(), table_update_info.getServer_timestamp());
                    }
                }

            } else {
                //服务器推送的校验位 给本地配置信息
                table_update_info.setAuto_timestamp(timestamp);
                // First push seen for this table: record its timestamp with is_upload 0, persist
                // it, then queue the table.
                table_update_info.setIs_upload(0);
                CashierFunc.newInstance().updateAutoTime(table_update_info);
                if (!hashMap.containsKey(table_update_info.getTable_name())) {
                    hashMap.put(table_update_info.getTable_name(), table_update_info.getServer_timestamp());
                }
            }

        } else {//不是新的数据  但是 hasmap中因为各种问题混进来的表数据 要移除出自动更新的表
            if (hashMap.containsKey(table_update_info.getTable_name())) {
                hashMap.remove(table_update_info.getTable_name());
            }
        }
    }

    /**
     * 立即更新
     */
    public static void updateImmediately() {
        if (mServiceLooper != null) {
            // Creates a new handler on the looper for each call; the empty message only makes
            // handleMessage run updateNow on that thread.
            AutoUpdateHandler autoUpdateHandler = new AutoUpdateHandler(mServiceLooper);
            autoUpdateHandler.sendMessage(autoUpdateHandler.obtainMessage());
        }
    }

    private static void addTask() {
        hasTaskInQueue = true;
    }

    private static void removeTask() {
        hasTaskInQueue = false;
    }

    private static void threadOn() {
        runStatus = true;
    }

    private static void threadOff() {
        runStatus = false;
    }

    /**
     * Every message on this handler runs updateNow, whatever its contents.
     */
    private static final class AutoUpdateHandler extends Handler {
        public AutoUpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            updateNow();
        }
    }
}
