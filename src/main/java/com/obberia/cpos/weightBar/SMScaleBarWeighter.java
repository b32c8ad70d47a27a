/*
 * Builds a comma-separated PLU master file and a PLU-to-hot-key file for a scale, then hands them
 * one at a time to ScalesConvertPluSch2 and ScalesConvertKas. connectAndSendData resets state,
 * queues a PLU task and then a hot-key task in mTaskData, and starts the first. Each import
 * reports back through scaleContext.getSuccessScales. On the UI handler, that callback drops the
 * finished task, notes a failure when the reported scale differs from the configured IP, and
 * starts the next task. The caller's callback hears onSuccess or onError once the queue empties.
 * mTaskData, mSendFailed and mBwConfig are shared, so a new send clears the queue of any send
 * still running.
 */
package com.obberia.cpos.weightBar;

import android.text.TextUtils;

import com.pelviza.internal.common.IScaleContext;
import com.pelviza.port.ScalesConvertKas;
import com.pelviza.port.ScalesConvertPluSch2;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.PluHotKeyBean;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SM电子秤下发PLU
 */
public class SMScaleBarWeighter {

    /**
     * When this is null nothing is posted from getSuccessScales, so the queue never advances past
     * the first task.
     */
    private final BarWeighterManager.ASyncPluSendCallback mASyncPluSendCallback;
    private BwConfig mBwConfig;
    /**
     * Set when any task's result does not match the configured IP, and reset at the start of each
     * send. It turns a later final success into onError.
     */
    private boolean mSendFailed;

    public SMScaleBarWeighter(BarWeighterManager.ASyncPluSendCallback ASyncPluSendCallback) {
        this.mASyncPluSendCallback = ASyncPluSendCallback;
    }

    /**
     * One context serves both converters. It forwards their log lines and receives their
     * completion reports.
     */
    private final IScaleContext scaleContext = new IScaleContext() {
        @Override
        public void log(int i, String s) {
            LogUtil.I(s);
        }

        @Override
        public void getSuccessScales(String scalesOK) {

            LogUtil.I("scalesOK: " + scalesOK);

            if (mASyncPluSendCallback != null) {
                AppHandler.getUIHandler().post(() -> {
                    // A task counts as done when scalesOK is non-empty and equals the configured
                    // IP exactly.
                    if (!TextUtils.isEmpty(scalesOK)  && scalesOK.equals(mBwConfig.getIp())) {
                        if (mTaskData.isEmpty()) {
                            mASyncPluSendCallback.onSuccess(mBwConfig);
                        } else {
                            // 移除上一个任务
                            mTaskData.remove(0);
                            // Trace: PLU succeeds and keys succeed, giving onSuccess. If PLU
                            // fails, mSendFailed is set and the key task is still sent; when it
                            // succeeds, the queue empties with mSendFailed true, giving onError.
                            if (mTaskData.isEmpty() && mSendFailed) {
                                mASyncPluSendCallback.onError(mBwConfig, "下发失败");
                            } else if (mTaskData.isEmpty()) {
                                mASyncPluSendCallback.onSuccess(mBwConfig);
                            } else {
                                // 下发完plu数据下发热键
                                sendTasks();
                            }
                        }
                    } else {
                        if (mTaskData.isEmpty()) {
                            mASyncPluSendCallback.onError(mBwConfig, "下发失败");
                        } else {
                            // 移除上一个任务
                            mSendFailed = true;
                            mTaskData.remove(0);
                            if (mTaskData.isEmpty()) {
                                mASyncPluSendCallback.onError(mBwConfig, "下发失败");
                            } else {
                                // 下发完plu数据下发热键
                                sendTasks();
                            }
                        }
                    }
                });
            }
        }

        // Progress reports from the converters are ignored.
        @Override
        public void parseProgress(int i) {

        }

        @Override
        public void transferProgress(String s, String s1, int i) {

        }
    };

    /**
     * @param bwConfig
     * @param goodsList
     * @param sm110
     */
    public void connectAndSendData(final BwConfig bwConfig, List<Goods> goodsList, boolean sm110) {

        // 电子秤的ip地址
        mBwConfig = bwConfig;
        // Resetting the queue and flag here discards any tasks left from an earlier send on this
        // instance.
        mTaskData.clear();
        mSendFailed = false;
        // Both queued tasks use this same target string.
        String scales = bwConfig.getIp()+(sm110?":sm110":""); // sm110 在ip后追加 ":sm110"

        StringBuilder scalePluDataBuilder = new StringBuilder();
        for (Goods g : goodsList) {
            String name;
            String standardName = g.getStandardName();
            if (BaseUtil.isNull(standardName)) {
                name = g.getGoods_name();
            } else {
                name = String.format("%s(%s)", g.getGoods_name(), standardName);
            }
            // 如果包含换行跳过
            if (containsNewLine(name)) {
                LogUtil.I("containsNewLine: " + name);
                continue;
            }
            // The limit is checked on the raw price, before unit conversion. A per-jin price of
            // 6000 passes and is written as 12000.
            if (g.getSale_price() > 9999.99) {
                LogUtil.I(name + "的sale_price大于9999.99，不支持:" + g.getSale_price());
                continue;
            }
            scalePluDataBuilder.append(g.getWeigh_plu());
            scalePluDataBuilder.append(",");
            // The second field is the PLU zero-padded to five digits, e.g. "42" becomes "00042". A
            // non-numeric PLU throws here, uncaught, after the queue was cleared and before any
            // task is queued.
            scalePluDataBuilder.append(String.format(Locale.CHINA, "%05d", Integer.parseInt(g.getWeigh_plu())));
            scalePluDataBuilder.append(",");
            scalePluDataBuilder.append(name);
            // This leaves three empty fields between the name and the price.
            scalePluDataBuilder.append(",,,,");
            // 单位 斤
            if (g.getGoodsUnitName().equals("斤")) {
                scalePluDataBuilder.append(MathUtils.refinedCaculationMulti(g.getSale_price(), 2));
                scalePluDataBuilder.append(",");

                // 单位 克
            } else if (g.getGoodsUnitName().equals("g")) {
                // 乘以1000
                scalePluDataBuilder.append(MathUtils.refinedCaculationMulti(g.getSale_price(), 1000));
                scalePluDataBuilder.append(",");
            } else {
                scalePluDataBuilder.append(g.getSale_price());
                scalePluDataBuilder.append(",");
            }

            // 称重类型 计重 g计件
            if (FlavorUtil.isHSJ()) {
                if ("2".equals(g.getSaleType())) {  // 计件
                    scalePluDataBuilder.append("1").append(",");
                } else if ("1".equals(g.getSaleType())) {  // 计重
                    scalePluDataBuilder.append("0").append(",");
                } else {
                    scalePluDataBuilder.append("0").append(",");
                }
            } else {
                if (g.getPriceType() == 2) {    // 计件
                    scalePluDataBuilder.append("1").append(",");
                } else if (g.getPriceType() == 0) {  // 计重
                    scalePluDataBuilder.append("0").append(",");
                } else {
                    scalePluDataBuilder.append("0").append(",");
                }
            }

            //部门号
            if (FlavorUtil.isHSJ()) {
                KgtOpt opt = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "hsj");
                if (opt != null) {
                    String value = opt.getValue();
                    if ("22".equals(value)) {
                        LogUtil.D("22开头");
                        scalePluDataBuilder.append("22").append(",");
                    } else if ("27".equals(value)) {
                        LogUtil.D("27开头");
                        scalePluDataBuilder.append("27").append(",");
                    }
                }
            } else if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 0) {
                LogUtil.D("22开头");
                scalePluDataBuilder.append("22").append(",");
            } else if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 1) {
                LogUtil.D("27开头");
                scalePluDataBuilder.append("27").append(",");
            }

            //条码类型
            if (FlavorUtil.isHSJ() || BaseUtil.getBarCodeConfig().getBarCodeMode() == 0) {
                LogUtil.D("按金额码下发");
                scalePluDataBuilder.append("5").append(",");
            } else if (BaseUtil.getBarCodeConfig().getBarCodeMode() == 1) {
                LogUtil.D("按重量码下发");
                scalePluDataBuilder.append("25").append(",");
            }
            // A shelf life of 0 or less is written as an empty field.
            int expirationDate = g.getExpirationDate(); // 保质期 值大于0有效
            LogUtil.D("有效期天数：" + expirationDate);
            scalePluDataBuilder.append(expirationDate > 0 ? String.valueOf(expirationDate) : "");
            scalePluDataBuilder.append(",,,17,EAN,0,,,,0,0,0,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,21,23,22,,,,,,,,,,\n");
        }
        String csvFileData = scalePluDataBuilder.toString();
        // This task is queued even when every item was skipped, which sends an empty file.
        mTaskData.add(new TaskData(TaskData.TYPE_PLU, scales, csvFileData));

        List<PluHotKeyBean> pluHotKeyBeans = new ArrayList<>();
        // bz1 holds a JSON list of PluHotKeyBean. Malformed JSON makes Gson throw out of this
        // method.
        String bz1 = bwConfig.getBz1();
        if (!TextUtils.isEmpty(bz1)) {
            pluHotKeyBeans.addAll(new Gson().fromJson(bz1, new TypeToken<List<PluHotKeyBean>>() {
            }.getType()));
        }
        StringBuilder pluHotKeyBuilder = new StringBuilder();
        if (!pluHotKeyBeans.isEmpty()) {
            for (PluHotKeyBean data : pluHotKeyBeans) {
                pluHotKeyBuilder.append(data.getPlu());
                pluHotKeyBuilder.append(",");
                pluHotKeyBuilder.append(data.getHotKey());
                // Each hot-key line is "plu,hotKey,0" ended by CRLF, while PLU rows end with LF
                // only.
                pluHotKeyBuilder.append(",0\r\n");
            }
        }
        String pluHotKeyData = pluHotKeyBuilder.toString();
        // The key task is queued even when no hot keys are configured.
        mTaskData.add(new TaskData(TaskData.TYPE_KEY, scales, pluHotKeyData));
        // Only the first task starts here. The rest are started from getSuccessScales.
        sendTasks();
    }

    // 是否包含换行
    private boolean containsNewLine(String str) { // 定义一个模式，匹配换行符
        Pattern pattern = Pattern.compile("[\\n\\r]"); // 获取字符串的匹配器
        Matcher matcher = pattern.matcher(str); // 判断是否存在匹配
        return matcher.find();
    }

    /**
     * The head of this list is the task in progress, and it is removed only when its completion
     * report arrives.
     */
    private final List<TaskData> mTaskData = new ArrayList<>();

    private void sendTasks() {
        if (mTaskData.size() > 0) {
            TaskData taskData = mTaskData.get(0);
            // Hot-key tasks go to ScalesConvertKas. Every other type goes to ScalesConvertPluSch2.
            if (taskData.getType() == TaskData.TYPE_KEY) {
                new ScalesConvertKas(scaleContext).importMaster(taskData.getScales(), taskData.getCsvFileData());
            } else {
                new ScalesConvertPluSch2(scaleContext).importMaster(taskData.getScales(), taskData.getCsvFileData());
            }
        }
    }

    /**
     * 下发任务数据
     */
    public static class TaskData {

        public static final int TYPE_PLU = 1; // PLU
        public static final int TYPE_KEY = 2; // 热键

        /**
         * This is a source-only marker with no listed values, so it does not restrict which ints
         * are passed.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.PARAMETER)
        public @interface TYPE {

        }

        /**
         * type is TYPE_PLU or TYPE_KEY, scales is the target string, and csvFileData is the file
         * content passed to importMaster.
         */
        public TaskData(@TYPE int type, String scales, String csvFileData) {
            this.type = type;
            this.scales = scales;
            this.csvFileData = csvFileData;
        }

        private int type;
        private String scales;
        private String csvFileData;

        public int getType() {
            return type;
        }

        public void setType(@TYPE int type) {
            this.type = type;
        }

        public String getScales() {
            return scales;
        }

        public void setScales(String scales) {
            this.scales = scales;
        }

        public String getCsvFileData() {
            return csvFileData;
        }

        public void setCsvFileData(String csvFileData) {
            this.csvFileData = csvFileData;
        }

    }
}
