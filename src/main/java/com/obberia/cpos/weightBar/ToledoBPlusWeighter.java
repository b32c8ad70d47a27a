/*
 * Uploads a preset-key layout and goods records to one scale through AOScale, and reports a single
 * success or error to the callback once every queued write has finished. connectAndSendData builds
 * a task queue: the preset-key task comes first when hotkeys exist, followed by goods in batches
 * of up to ten. sendTasks writes only the head of the queue. AOScale posts events to the handler,
 * which records a result for the head task in mResult and, on the end-of-writes event, removes the
 * head and sends the next task. When the queue is empty, callbackNow turns the recorded results
 * into onSuccess or onError.
 */
package com.obberia.cpos.weightBar;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.obberia.db.CashierFunc;
import com.obberia.db.dao.ScaleHotKeyRDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.ScaleHotKeyR;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import com.mt.rt.aoapi.AOScale;
import com.mt.rt.aoapi.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 托利多B+秤管理器
 */

public class ToledoBPlusWeighter {

    /**
     * The config of the current upload, set by connectAndSendData and passed back unchanged in
     * onSuccess and onError.
     */
    private BwConfig mBwConfig;
    /**
     * Queue of pending writes; element 0 is the task currently being written, and it stays in the
     * list until the handler removes it on event 3 or 4.
     */
    private final List<TaskData> mTaskList = new ArrayList<>();
    /**
     * Last result code seen for each task, with a success flag; TaskData does not override equals,
     * so each task instance is its own key, and a later event for the same task overwrites the
     * earlier one.
     */
    private final Map<TaskData, Pair<Boolean, Integer>> mResult = new HashMap<>();
    private final BarWeighterManager.ASyncPluSendCallback mASyncPluSendCallback;

    /**
     * Created with the no-argument constructor, so events are handled on the Looper of the thread
     * that builds this object, which is also the thread that touches mTaskList and mResult.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.I("msg.what: " + msg.what);
            boolean isOk = false;
            // isOk starts false on every message, so only code 6 records a success; every other
            // recorded code counts as a failure.
            switch (msg.what) {
                case 1:
                    LogUtil.I("EVT_COMM_TRANSMITION_BEGIN"); // 数据开始传送
                    break;
                case 2:
                    // 数据传送完毕
                    LogUtil.I("EVT_COMM_TRANSMITION_END");
                    break;
                case 3:
                    // Error codes gathered by AOScale for the write that just ended; they are read
                    // before cleanup so they are still available.
                    List<Integer> codeList = mAOScale.getWriteErrorCode();
                    LogUtil.I("EVT_COMM_WAITE_ALL_END, mAOScale.getWriteErrorCode: " + new Gson().toJson(codeList));

                    mAOScale.cleanup(); // 数据传完了，清理掉
                    if (mASyncPluSendCallback != null) {
                        // 去掉任务列表中第一个，然后检查后续是否还有要发送的，没有就回调结果
                        if (mTaskList.isEmpty()) {
                            // Reached when an end-of-writes event arrives with nothing queued;
                            // this reports whatever results have been collected so far.
                            callbackNow();
                        } else {
                            TaskData eventData = mTaskList.get(0);
                            // Removing the head makes the next task element 0, so later result
                            // events are recorded against that task.
                            mTaskList.remove(0);

                            // 商品数据写入失败时，不再发送剩余的商品数据任务
                            if (eventData.getType() == DataType.PLUET
                                    && !codeList.isEmpty()
                                    && codeList.get(0) != 6
                                    && codeList.get(0) != 0) {
                                // A goods batch whose first error code is neither 6 nor 0 cancels
                                // every remaining goods batch, but a queued preset-key task is
                                // kept; for example, with batches A, B and C, a failure in A
                                // leaves neither B nor C to be sent.
                                Iterator<TaskData> it = mTaskList.iterator();
                                while (it.hasNext()) {
                                    TaskData data = it.next();
                                    if (data.getType() == DataType.PLUET) {
                                        it.remove();
                                    }
                                }
                            }
                            // This either sends the new head task or, when the queue is now empty,
                            // calls back with the collected results.
                            checkTaskList();
                        }
                    }
                    break;
                case 4:
                    // Code 4 fails the head task outright with code 4, drops it along with all
                    // remaining goods batches, and moves on without waiting for event 3.
                    if (mTaskList.size() > 0) {
                        mResult.put(mTaskList.get(0), new Pair<>(isOk, 4));
                        mTaskList.remove(0);
                        Iterator<TaskData> it = mTaskList.iterator();
                        while (it.hasNext()) {
                            TaskData data = it.next();
                            if (data.getType() == DataType.PLUET) {
                                it.remove();
                            }
                        }
                        checkTaskList();
                    }
                    break;
                // No break here on purpose: success sets isOk and then falls through to the shared
                // block that records the code for the head task.
                case 6: // 成功写入
                    isOk = true;
                case 5:
                case 8:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 20:
                case 21:
                    // Only the result is recorded here; the task stays at the head until event 3
                    // or 4 removes it.
                    if (mTaskList.size() > 0) {
                        mResult.put(mTaskList.get(0), new Pair<>(isOk, msg.what));
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 检查任务列表是否为空。如有任务则发送任务，没有的话等待所有任务执行完后查看结果回调
     */
    private void checkTaskList() {
        // Called after the head task has been removed, so an empty list means every task has
        // reported.
        if (mTaskList.isEmpty()) {
            callbackNow();
        } else {
            sendTasks();
        }
    }

    /**
     * 立即回调
     */
    private void callbackNow() {
        if (mASyncPluSendCallback != null) {
            // A task counts as failed only when its recorded result has a false flag; a task that
            // never received a result code has no entry in mResult and does not affect the
            // outcome.
            boolean allSucess = true;
            StringBuilder sb = new StringBuilder();
            // Each failure adds "label:message," to the text, for example a goods batch with code
            // 13 adds the goods label followed by the timeout message and a comma. HashMap
            // iteration order means these parts need not follow the order in which tasks were
            // sent.
            for (Map.Entry<TaskData, Pair<Boolean, Integer>> entry : mResult.entrySet()) {
                TaskData key = entry.getKey();
                Pair<Boolean, Integer> value = entry.getValue();
                if (!value.first) {
                    allSucess = false;
                    sb.append(key.getType() == DataType.PLUET ? "商品数据下发:" : key.getType() == DataType.BARCODE ? "条码格式下发:" : key.getType() == DataType.PRESETKEY ? "预置键下发:" : "下发类型未知:").append(getMsgByCode(value.second)).append(",");
                }
            }

            if (allSucess) {
                mASyncPluSendCallback.onSuccess(mBwConfig);
            } else {
                mASyncPluSendCallback.onError(mBwConfig, sb.toString());
            }
        }
    }

    /**
     * One queued write: the target list of host and port pairs, the AOScale data type and the JSON
     * payload passed unchanged to AOScale.write.
     */
    static class TaskData {
        private ArrayList<Pair<String, Integer>> scales;
        private DataType type;
        private JSONObject data;

        public TaskData(ArrayList<Pair<String, Integer>> scales, DataType type, JSONObject data) {
            this.scales = scales;
            this.type = type;
            this.data = data;
        }

        public ArrayList<Pair<String, Integer>> getScales() {
            return scales;
        }

        public void setScales(ArrayList<Pair<String, Integer>> scales) {
            this.scales = scales;
        }

        public DataType getType() {
            return type;
        }

        public void setType(DataType type) {
            this.type = type;
        }

        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }
    }

    /**
     * The callback may be null; callbackNow and case 3 then skip all reporting.
     */
    public ToledoBPlusWeighter(BarWeighterManager.ASyncPluSendCallback callback) {
        mASyncPluSendCallback = callback;
    }

    /**
     * Field initializers run in textual order, so handler is already assigned when AOScale
     * receives it here.
     */
    AOScale mAOScale = new AOScale(handler);

    /**
     * Starts a new upload, discarding tasks and results from any earlier run. Any exception while
     * building tasks, such as a non-numeric hotkey, is reported through onError and nothing is
     * sent. With no hotkeys and no goods the queue stays empty, so sendTasks writes nothing and no
     * callback comes from this method.
     */
    public void connectAndSendData(BwConfig bwConfig, List<Goods> goodsList) {
        LogUtil.I("商品个数= " + goodsList.size());
        mTaskList.clear();
        mResult.clear();
        mBwConfig = bwConfig;
        try {
            String ip = bwConfig.getIp();
            ArrayList<Pair<String, Integer>> scales = new ArrayList<>();
            // Every task shares this single-entry target list with the config's IP and port 3001.
            scales.add(new Pair<>(ip, 3001));

            DataType type = DataType.PLUET;
            DataType type1 = DataType.BARCODE;
            DataType type2 = DataType.PRESETKEY;

            // 先尝试下发预置键，如果有的话
            List<ScaleHotKeyR> scaleHotKeyRList = new ScaleHotKeyRDb(ApplicationUtil.getApp()).select(
                    bwConfig.getScaleId() == 0L ? bwConfig.getIp() : String.valueOf(bwConfig.getScaleId()));

            // Hotkeys are looked up by scale id, or by IP when the scale id is 0. The preset task
            // is queued whenever rows exist, even if every key is later skipped and the keys array
            // stays empty.
            if (!scaleHotKeyRList.isEmpty()) {
                // 加预置键任务
                JSONObject jsonObject = new JSONObject();
                JSONObject page = new JSONObject();
                JSONArray keysArray = new JSONArray();
                // A page of 7 rows by 10 columns, which matches the ranges that getLocation
                // produces for its second and third values.
                page.put("h", 7);
                page.put("w", 10);
                jsonObject.put("page", page);
                // plu+目的键，目的键计算出位置，位置：[“页”，“行”，“列”]
                // 将商品的ID换成PLU
                for (ScaleHotKeyR scaleHotKeyR : scaleHotKeyRList) {
                    int goodsId = scaleHotKeyR.getGoodsId();
                    // A hotkey whose goods record is missing is logged and left out of the keys
                    // array.
                    Goods goods = CashierFunc.newInstance().selectGoodsByID(String.valueOf(goodsId));
                    if (goods == null) {
                        LogUtil.E("goodsId:" + goodsId + "is null");
                        continue;
                    }
                    String weighPlu = goods.getWeigh_plu();
                    // getLocation returns null for hotkeys above 140, and those keys are logged
                    // and skipped.
                    JSONArray destLocation = getLocation(Integer.parseInt(scaleHotKeyR.getHotKey()));
                    if (destLocation != null) {
                        JSONObject localJson = new JSONObject();
                        localJson.put("type", "PLU");
                        localJson.put("dest", weighPlu);
                        localJson.put("location", destLocation);
                        localJson.put("title", "");
                        keysArray.put(localJson);
                    } else {
                        LogUtil.I(goods.getGoods_name() + " plu:" + goods.getWeigh_plu() + " key:" + scaleHotKeyR.getHotKey() + " 超过预置键最大值，不下发");
                    }
                }
                jsonObject.put("keys", keysArray);
                // Added before any goods batch, so the preset keys are written first.
                mTaskList.add(new TaskData(scales, type2, jsonObject));

            }

            // 商品要按10个分下，总共20个的话，就分成两组。每组为1个事务
            List<List<Goods>> dataList = new ArrayList<>();
            List<Goods> tempGoodsList = new ArrayList<>();

            for (int i = 0; i < goodsList.size(); i++) {
                Goods goods = goodsList.get(i);
                tempGoodsList.add(goods);
                // A batch is closed at ten items or at the last item; for example, 23 goods give
                // batches of 10, 10 and 3, and an empty list gives no batches.
                if (tempGoodsList.size() >= 10 || i == goodsList.size() - 1) {
                    List<Goods> sledTemp = new ArrayList<>(tempGoodsList);
                    dataList.add(sledTemp);
                    tempGoodsList.clear();
                }
            }

            tempGoodsList.clear();

            // Each batch becomes one PLUET task whose data array holds one record per goods item.
            for (List<Goods> goodsList1 : dataList) {
                JSONObject jsonObject = new JSONObject();
                JSONArray array = new JSONArray();

                for (Goods goods : goodsList1) {
                    JSONObject arr1 = new JSONObject();
                    arr1.put("plu", goods.getWeigh_plu());
                    JSONArray arr2 = new JSONArray();
                    String sername = "";
                    // The description is the goods name alone, or the name followed by the
                    // standard name in parentheses when a standard name is present.
                    if (BaseUtil.isNull(goods.getStandardName())) {
                        sername = goods.getGoods_name();
                    } else {
                        sername = String.format("%s(%s)", goods.getGoods_name(), goods.getStandardName());
                    }
                    arr2.put(sername);
                    arr1.put("descriptions", arr2);

                    JSONObject priceJson = new JSONObject();

                    // A price per 斤 is multiplied by 2 and a price per gram by 1000, so 5.00 per 斤
                    // is sent as 10.00 and 0.02 per gram as 20.00; any other unit is sent as
                    // stored.
                    if (goods.getGoodsUnitName().equals("斤")) {
                        priceJson.put("value", MathUtils.refinedCaculationMulti(goods.getSale_price(), 2.0));
                    } else if (goods.getGoodsUnitName().equals("g")) {
                        priceJson.put("value", MathUtils.refinedCaculationMulti(goods.getSale_price(), 1000.0));
                    } else {
                        priceJson.put("value", goods.getSale_price());
                    }

                    String uom;
                    // Under the HSJ flavor, sale type "2" selects PCS; otherwise price type 2
                    // selects PCS, and every other case uses KGM.
                    if (FlavorUtil.isHSJ()) {
                        uom = "PCS";
                        if (!"2".equals(goods.getSaleType())) {
                            uom = "KGM";
                        }
                    } else {
                        uom = "PCS";
                        if (goods.getPriceType() != 2) {
                            uom = "KGM";
                        }
                    }

                    priceJson.put("uom", uom);
                    priceJson.put("discount", goods.getIsDiscount() == 1);
                    priceJson.put("override", goods.getIs_allow_change_price() == 1);
                    priceJson.put("type", "BasePrice");
                    arr1.put("priceA", priceJson);

                    arr1.put("department", "");
                    arr1.put("group", "");
                    arr1.put("categories", "");

                    JSONObject tare = new JSONObject();
                    tare.put("value", goods.getTare());
                    tare.put("uom", "KGM");
                    arr1.put("tare", tare);

                    JSONObject packed = new JSONObject();  // 包装日期
                    packed.put("value", "");
                    packed.put("unit", "date");
                    packed.put("printable", false); // 非打印类型
                    arr1.put("packed", packed);

                    JSONObject bestBefore = new JSONObject();
                    bestBefore.put("value", "");
                    bestBefore.put("unit", "day");
                    bestBefore.put("printable", false); // 非打印类型
                    arr1.put("bestBefore", bestBefore);

                    // The shelf-life day count is sent as a string and marked printable only when
                    // it is greater than 0.
                    int validDays = goods.getExpirationDate();
                    LogUtil.D("有效期天数：" + validDays);
                    JSONObject sellBy = new JSONObject();
                    sellBy.put("value", String.valueOf(validDays)); // 商品有效期的具体值
                    sellBy.put("unit", "day");
                    sellBy.put("printable", validDays > 0); // 如果是0，则不打印类型
                    arr1.put("sellBy", sellBy);

                    arr1.put("barcode", 1);
                    JSONArray label = new JSONArray();
                    label.put(1);
                    arr1.put("labels", label);
                    array.put(arr1);
                }

                jsonObject.put("data", array);
                LogUtil.I("arr.length(): " + (array.length()));
                mTaskList.add(new TaskData(scales, type, jsonObject));
            }

            LogUtil.I("mTaskList.size(): " + mTaskList.size());
            sendTasks();
        } catch (Exception e) {
            e.printStackTrace();
            if (mASyncPluSendCallback != null) {
                mASyncPluSendCallback.onError(mBwConfig, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * 获取所需要设置的预置键的区域
     */
    private JSONArray getLocation(int hotkey) {
        JSONArray jsonArray = new JSONArray();

        int screen = 1;

        // 预置键指定页的指定位置的位置
        int page;
        int direct;
        int direct_page;
        // Hotkeys 1 to 70 map to screen 1 and 71 to 140 to screen 2; anything above 140 has no
        // position.
        if (hotkey > 140) {
            return null;
        }

        // Within a screen, key n goes to row (n-1)/10+1 and column n%10, with 0 read as 10. For
        // example, hotkey 83 gives n 13, so the result is [2, 2, 3], and hotkey 70 gives [1, 7,
        // 10].
        if (hotkey > 70) {
            screen = 2;
            direct = hotkey - 70;
            direct_page = (direct - 1) / 10 + 1;
            page = direct_page;
            direct = direct % 10;
            if (direct == 0) {
                direct = 10;
            }
        } else {
            direct = hotkey;
            direct_page = (direct - 1) / 10 + 1;
            page = direct_page;
            direct = direct % 10;
            if (direct == 0) {
                direct = 10;
            }
        }

        jsonArray.put(screen);
        jsonArray.put(page);
        jsonArray.put(direct);

        return jsonArray;
    }

    /**
     * 发送任务
     */
    private void sendTasks() {
        LogUtil.I("###########sendTasks, mAOScale.isWriteBusy() = " + mAOScale.isWriteBusy());
        LogUtil.I("###########sendTasks, mTaskList.size() = " + mTaskList.size());
        // Nothing is sent while AOScale reports a write in progress or when the queue is empty;
        // the next send is triggered from the handler once the current write ends.
        if (!mAOScale.isWriteBusy() && mTaskList.size() > 0) {
            TaskData taskData = mTaskList.get(0);
            LogUtil.I("###########sendTasks, data = " + taskData.getData().toString());
            mAOScale.write(taskData.getScales(), taskData.getType(), taskData.getData());
        }
    }

    /**
     * Converts a result code recorded in mResult into the text used in the error message; code 6
     * has a success text, and any code not listed here gives the unknown-result text.
     */
    private String getMsgByCode(int code) {
        String msg;
        switch (code) {
            case 4:
                msg = "待传输的数据太多，应减少后重试";
                break;
            case 5:
                msg = "电子秤回应错误";
                break;
            case 6:
                msg = "成功向电子秤写入数据";
                break;
            case 8:
                msg = "向电子秤写入数据时出错（捕获到异常），可以检查日志查找错误原因";
                break;
            case 10:
                msg = "读取到的电子秤响应数据不完整";
                break;
            case 11:
                msg = "读取到的电子秤响应数据不可识别";
                break;
            case 12:
                msg = "读取电子秤响应数据时出错（捕获到异常），可以检查日志查找错误原因";
                break;
            case 13:
                msg = "读取电子秤响应数据时超时";
                break;
            case 14:
                msg = "初始化和电子秤的连接失败";
                break;
            case 15:
                msg = "连接电子秤失败";
                break;
            case 16:
                msg = "连接电子秤时出错（捕获到异常），可以检查日志查找错误原因";
                break;
            case 17:
                msg = "断开和电子秤的连接时出错（捕获到异常），可以检查日志查找错误原因";
                break;
            case 19:
                msg = "解析传入的JSON数据时出错，可以检查日志查找错误原因";
                break;
            case 20:
                msg = "捕获到其它异常，可以检查日志查找错误原因";
                break;
            case 21:
                msg = "同时传输的电子秤太多，应减少参数中的电子秤数量后重试";
                break;
            default:
                msg = "未知结果";
                break;
        }
        return msg;
    }

}
