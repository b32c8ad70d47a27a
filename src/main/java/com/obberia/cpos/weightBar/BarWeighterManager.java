/*
 * Sends PLU (goods) data to one or more barcode scales and reduces the per-scale outcomes into a
 * single final callback. Each scale config is routed by its type string either to a blocking
 * writer run inside a CtrlTask or to a writer that reports back later through
 * ASyncPluSendCallback. A null config or an unknown type becomes an immediate failure. The sync
 * path, the async callbacks and the unsupported case all report each scale through onNext on the
 * internal progress callback. That callback files the result into shared lists and, once the count
 * reaches the batch size, fires PluSendCallback.onSuccess or onError.
 */
package com.obberia.cpos.weightBar;

import android.util.Pair;

import com.obberia.bean.CommonBean;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.scale.ScaleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 条形码秤管理，按秤类型以同步或异步方式下发PLU，并汇总各秤的下发结果
 */
public class BarWeighterManager {
    /**
     * Every result of the current batch, in arrival order; its size is compared with the batch
     * size to detect completion.
     */
    private final List<Pair<BwConfig, CommonBean>> mResultAll = new ArrayList<>();
    /**
     * Failed and successful subsets of mResultAll; an empty error list at completion means the
     * whole batch succeeded.
     */
    private final List<Pair<BwConfig, CommonBean>> mResultError = new ArrayList<>();
    private final List<Pair<BwConfig, CommonBean>> mResultSuccess = new ArrayList<>();
    private final PluSendCallback mPluSendCallback;
    /**
     * Internal collector built in the constructor. Every per-scale result passes through it, and
     * it forwards the summary to mPluSendCallback. When that callback is null, results are only
     * logged.
     */
    private final PluSendProgressAndInfoCallback mPluSendProgressAndInfoCallback;

    public BarWeighterManager(PluSendCallback callback) {
        mPluSendCallback = callback;
        //下面是回调分发、封装
        this.mPluSendProgressAndInfoCallback = new PluSendProgressAndInfoCallback() {
            @Override
            public void onSendStart(int sendParamSize) {
                LogUtil.I("onSendStart");
                // Clearing here starts a new batch; leftover results from an earlier batch would
                // otherwise add to the count so it no longer matches sendParamSize.
                mResultAll.clear();
                mResultError.clear();
                mResultSuccess.clear();
            }

            @Override
            public void onNext(int sendParamSize, Pair<BwConfig, CommonBean> resultPair) {
                LogUtil.I("onNext");
                mResultAll.add(resultPair);
                if (resultPair.second.isSuccess()) {
                    mResultSuccess.add(resultPair);
                } else {
                    mResultError.add(resultPair);
                }
                // Completion is by count, not by order. With 3 scales, results may arrive in any
                // order and the third onNext triggers the summary. With an empty input list no
                // onNext happens, so neither final callback fires.
                if (mResultAll.size() == sendParamSize) {
                    if (mResultError.isEmpty()) {
                        onFinish();
                    } else {
                        onError(mResultAll, mResultError, mResultSuccess);
                    }
                }
            }

            @Override
            public void onFinish() {
                LogUtil.I("onFinish");
                if (mPluSendCallback != null) {
                    mPluSendCallback.onSuccess();
                }
            }

            @Override
            public void onError(List<Pair<BwConfig, CommonBean>> resultAll, List<Pair<BwConfig, CommonBean>> resultError, List<Pair<BwConfig, CommonBean>> resultSuccess) {
                LogUtil.I("onError");
                if (mPluSendCallback != null) {
                    StringBuilder sb = new StringBuilder();
                    // Builds one message covering every scale, failures with their error text and
                    // successes alike, in the form "设备<ip>下发失败，<msg>；设备<ip>下发成功；".
                    for (Pair<BwConfig, CommonBean> pair : resultAll) {
                        BwConfig config = pair.first;
                        CommonBean result = pair.second;
                        if (!result.isSuccess()) {
                            sb.append("设备")
                                    .append(config != null ? config.getIp() : "")
                                    .append("下发失败，").append(result.getErrorMsg()).append("；");
                        } else {
                            sb.append("设备")
                                    .append(config != null ? config.getIp() : "")
                                    .append("下发成功；");
                        }
                    }
                    // 3 means every scale failed and 1 means a partial failure: 3 results with 3
                    // errors give 3, and 3 results with 1 error give 1.
                    int errorCode = resultError.size() == resultAll.size() ? 3 : 1;
                    mPluSendCallback.onError(sb.toString(), errorCode);
                }
            }
        };
    }

    /**
     * 下发配置好的所有秤的PLU
     */
    public void sendAllPlu(List<BwConfig> sendPluList) {
        // The same total is passed to every send so that each result's onNext can compare against
        // the batch size.
        int sendParamSize = sendPluList.size();
        mPluSendProgressAndInfoCallback.onSendStart(sendParamSize);
        for (int i = 0; i < sendParamSize; i++) {
            BwConfig config = sendPluList.get(i);
            sendAPlu(config, sendParamSize);
        }
    }

    /**
     * 下发指定秤的PLU
     */
    public void sendPlu(BwConfig config) {
        // A single-scale batch, so the first onNext completes it.
        mPluSendProgressAndInfoCallback.onSendStart(1);
        sendAPlu(config, 1);
    }

    /**
     * 下发指定id秤的PLU
     */
    public void sendPlu(String scaleId) {
        // If the lookup yields null, sendAPlu reports an unsupported-type failure with a null
        // config, shown with an empty IP in the error message.
        sendPlu(new BarcodeWeighterDb(ApplicationUtil.getApp()).selectScaleById(scaleId));
    }

    private void sendAPlu(BwConfig config, int sendParamSize) {
        // The -1 case is reported at once as a failure so the batch count still advances for that
        // scale.
        int isSyncPlu = isSyncCallback(config);
        LogUtil.I("sync flag = " + isSyncPlu);
        if (isSyncPlu == 1) {
            sendSyncPlu(config, sendParamSize);
        } else if (isSyncPlu == 0) {
            sendAsyncPlu(config, sendParamSize);
        } else {
            CommonBean commonBean = new CommonBean();
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("不支持的条码秤类型");
            mPluSendProgressAndInfoCallback.onNext(sendParamSize, new Pair<>(config, commonBean));
        }
    }

    /**
     * 得到下发方式。返回-1代表不支持，0代表异步方式，1代表同步方式
     */
    private int isSyncCallback(BwConfig config) {
        // A null config is treated like an unsupported type.
        if (config == null) return -1;
        switch (config.getType()) {
            case "rd":
            case "dhAI":
            case "bls":
            case "djLS6X":
            case "dhTM-15Ab":
                return 1;
            case "tldplus":
            case "sgSM-110":
            case "sgSM-120":
                return 0;
            default:
                return -1;
        }
    }

    //同步方式下发，结果通过回调返回
    private void sendSyncPlu(BwConfig bwConfig, int sendParamSize) {
        downSyncPlu(bwConfig, new CtrlTask.ICtrlResp<BwConfig>() {
            @Override
            public void onSuccess(CtrlResult<BwConfig> res) {
                CommonBean commonBean = new CommonBean();
                commonBean.setSuccess(true);
                commonBean.setErrorMsg("下发成功");
                // res.getData() is the config that downSyncPlu put into the CtrlResult, so the
                // pair still identifies the scale.
                mPluSendProgressAndInfoCallback.onNext(sendParamSize, new Pair<>(res.getData(), commonBean));
            }

            @Override
            public void onFailOrCancel(CtrlResult<BwConfig> res) {
                CommonBean commonBean = new CommonBean();
                commonBean.setSuccess(false);
                // The message is the one set in downSyncPlu (the writer's error or the no-goods
                // text), or whatever the task reports on its own failure.
                commonBean.setErrorMsg(res.getRespMsg());
                mPluSendProgressAndInfoCallback.onNext(sendParamSize, new Pair<>(res.getData(), commonBean));
            }
        });
    }

    //异步下发，通过回调取得结果
    private void sendAsyncPlu(BwConfig bwConfig, int sendParamSize) {
        downAsyncPlu(bwConfig, new ASyncPluSendCallback() {
            @Override
            public void onSuccess(BwConfig bwConfig) {
                CommonBean commonBean = new CommonBean();
                commonBean.setSuccess(true);
                commonBean.setErrorMsg("下发成功");
                mPluSendProgressAndInfoCallback.onNext(sendParamSize, new Pair<>(bwConfig, commonBean));
            }

            @Override
            public void onError(BwConfig bwConfig, String errorMsg) {
                CommonBean commonBean = new CommonBean();
                commonBean.setSuccess(false);
                commonBean.setErrorMsg(errorMsg);
                mPluSendProgressAndInfoCallback.onNext(sendParamSize, new Pair<>(bwConfig, commonBean));
            }
        });
    }

    /**
     * 异步方式下发
     */
    public void downAsyncPlu(BwConfig bwConfig, ASyncPluSendCallback asyncPluSendCallback) {
        // The task only starts the write, so its success does not mean the scale accepted the
        // data. The real result comes later from the writer through asyncPluSendCallback.
        new CtrlTask<Void>(() -> {
            List<Goods> goodsList = ScaleManager.getGoodsList(bwConfig);
            if (goodsList != null && !goodsList.isEmpty()) {
                writeAsyncPluInfo(bwConfig.getType(), bwConfig, goodsList, asyncPluSendCallback);
                return CtrlResult.createSuccessResult();
            }
            // With no goods, the failure is reported here directly. The task still returns success
            // so that onFailOrCancel does not report the same scale a second time.
            if (asyncPluSendCallback != null) {
                asyncPluSendCallback.onError(bwConfig, "没有找到PLU商品");
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> res) {
                //先等callback结果，这里不需要任何处理
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> res) {
                // Covers a failure of the task itself, turned into a per-scale error so the batch
                // can still reach its count.
                LogUtil.E("下发出错");
                if (asyncPluSendCallback != null) {
                    asyncPluSendCallback.onError(bwConfig, "下发出错");
                }
                LogUtil.E(res.getRespMsg());
            }
        }).exec();
    }

    //同步方式下发，拿到结果后回调返回结果
    private void downSyncPlu(BwConfig bwConfig, CtrlTask.ICtrlResp<BwConfig> callback) {
        // Unlike the async path, the writer returns its result. That result becomes the task
        // result, which is delivered to the callback's onSuccess or onFailOrCancel.
        new CtrlTask<BwConfig>(() -> {
            List<Goods> goodsList = ScaleManager.getGoodsList(bwConfig);
            if (goodsList != null && !goodsList.isEmpty()) {
                CommonBean result = writeSyncPluInfo(bwConfig.getType(), bwConfig, goodsList);
                LogUtil.I("####writeSyncPluInfo = " + result.toString());
                if (result.isSuccess()) {
                    return CtrlResult.createSuccessResult(bwConfig);
                } else {
                    // Both error results carry bwConfig so the failure callback can still show the
                    // scale's IP. Codes 0 and 1 are not forwarded; only the message is.
                    return CtrlResult.createErrorResult(0, result.getErrorMsg(), bwConfig);
                }
            }
            LogUtil.I("####downSyncPlu goods list is empty");
            return CtrlResult.createErrorResult(1, "没有找到PLU商品", bwConfig);
        }, callback).exec();
    }

    /**
     * 同步方式下发秤类型
     */
    private CommonBean writeSyncPluInfo(String type, BwConfig bwConfig, List<Goods> goodsList) {
        String ip = bwConfig.getIp();
        LogUtil.I("商品集合 : " + goodsList.size() + ", ip = " + ip);
        CommonBean result;
        // The cases here must match the sync types in isSyncCallback. Some writers take only the
        // IP and others take the full config.
        switch (type) {
            case "dhTM-15Ab":
                result = new DhBarWeighter().startDownPlu(bwConfig, goodsList);
                break;
            case "rd":
                result = new RdBarWeighter().writePluInfo(bwConfig, ip, goodsList);
                break;
            case "bls":
                result = new BlsBarWeighter().connectAndSendData(ip, goodsList);
                break;
            case "djLS6X":
                result = new DjBarWeighter().connectAndSendData(ip, goodsList);
                break;
            case "dhAI":
                result = new DhBarWeighterAI().startDownPlu(bwConfig, goodsList);
                break;
            default:
                result = new CommonBean();
                result.setSuccess(false);
                result.setErrorMsg("不支持的条码秤类型");
                break;
        }
        return result;
    }

    /**
     * 异步方式下发秤类型
     */
    private void writeAsyncPluInfo(String type, BwConfig bwConfig, List<Goods> goodsList, ASyncPluSendCallback callback) {
        // The cases here must match the async types in isSyncCallback. Each writer receives the
        // callback and is the one that later reports the result.
        switch (type) {
            case "tldplus":
                // The Toledo writer is started on the UI handler. The SM writers run directly
                // inside the calling task, with the flag set to true for the 110 model and false
                // for the 120.
                AppHandler.getUIHandler().post(() -> new ToledoBPlusWeighter(callback).connectAndSendData(bwConfig, goodsList));
                break;
            case "sgSM-110":
                new SMScaleBarWeighter(callback).connectAndSendData(bwConfig, goodsList, true);
                break;
            case "sgSM-120":
                new SMScaleBarWeighter(callback).connectAndSendData(bwConfig, goodsList, false);
                break;
            default:
                break;
        }
    }

    /**
     * 所有秤下发完成后的结果回调
     */
    public interface PluSendCallback {
        void onSuccess();

        /**
         * errorCode is 1 when only some scales failed and 3 when all of them failed.
         */
        void onError(String errorMsg, int errorCode);
    }

    /**
     * 下发进度及结果汇总回调
     */
    public interface PluSendProgressAndInfoCallback {
        void onSendStart(int sendParamSize);

        /**
         * sendParamSize is the batch total, and each call adds one result.
         */
        void onNext(int sendParamSize, Pair<BwConfig, CommonBean> resultPair);

        void onFinish();

        void onError(List<Pair<BwConfig, CommonBean>> resultAll, List<Pair<BwConfig, CommonBean>> resultError, List<Pair<BwConfig, CommonBean>> resultSuccess);
    }

    /**
     * 单个秤下发，并返回结果
     */
    public interface ASyncPluSendCallback {
        /**
         * Each call made by an async writer becomes one onNext for that scale in
         * BarWeighterManager.
         */
        void onSuccess(BwConfig bwConfig);

        void onError(BwConfig bwConfig, String errorMsg);
    }
}
