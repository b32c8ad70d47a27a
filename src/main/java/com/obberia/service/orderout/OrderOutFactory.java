/*
 * Pulls online orders from the POS server and drives what happens to them on this terminal:
 * printing, voice prompts, automatic acceptance and delivery calls. pollOrder fetches the orders
 * changed since the timestamp cursor and prints alerts for edited orders. It then routes each new
 * order through autoAcceptOrder, announces refund requests and fast cancellations, and retries
 * deliveries queued in PosOrderWaitPeiSongDB. pollFrameOrder does the same for frame orders using
 * the same cursor. The remaining public methods run one server call each inside a CtrlTask and
 * print slips only once the response reports isSuccess.
 */
package com.obberia.service.orderout;

import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.OrderConfigBean;
import com.obberia.bean.TimeGround;
import com.obberia.datasync.BranchUpdate;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PosOrderAlertPrintDB;
import com.obberia.db.dao.PosOrderWaitPeiSongDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.FarmeDetailOrderInfo;
import com.obberia.db.entity.FarmeOrderInfo;
import com.obberia.db.entity.PackKey;
import com.obberia.db.entity.PosOrderAlertPrint;
import com.obberia.db.entity.PosOrderAlertType;
import com.obberia.db.entity.PosOrderWaitPeiSong;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.GzipUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.SHA1Utils;
import com.obberia.service.mqtt.MQtt;
import com.obberia.service.reports.ReportUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.DateUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.voiceplay.VoiceBuilder;
import com.obberia.voiceplay.VoiceComponent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.DigestException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖订单服务工厂
 */
public class OrderOutFactory implements IOrderOutFactory {
    private static final Object LOCK = new Object();
    /**
     * Cursor sent to the polling endpoints. pollOrder and pollFrameOrder both read it and both
     * overwrite it with the server's "timestamp" after a successful poll. While it is null,
     * pollFrameOrder asks for "all" orders.
     */
    private String timestamp;

    /**
     * Seeds the cursor before the next poll; until a poll succeeds, this value is sent unchanged
     * on every call.
     */
    @Override
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns true as soon as one order in the date range still counts as unfinished; returns
     * false only after every returned row has been checked. Network and JSON errors are thrown to
     * the caller, not logged.
     */
    public boolean existUnShiftOrderWithParam(long startDate, long endDate)  throws Exception {
        // The millisecond bounds are formatted in the device's default time zone; the Locale only
        // affects the formatting symbols.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Map<String, String> param = new HashMap<>();
        param.put("startDate", parser.format(startDate));
        param.put("endDate", parser.format(endDate));
        // Only page 1 with up to 8000 rows is requested, so an unfinished order past the first
        // 8000 rows of the range is not seen.
        param.put("page", String.valueOf(1));
        param.put("rows", String.valueOf(8000));
        String response = PosApi.listOrderInfoByTelPOS(param);
        JSONObject respJson = new JSONObject(response);
        // getJSONObject and getJSONArray throw if "jsonMap" or "rows" is missing, so a malformed
        // response surfaces as an exception rather than false.
        JSONArray rows = respJson.getJSONObject("jsonMap").getJSONArray("rows");
        List<Integer> notEndStatus = new ArrayList<>();
        notEndStatus.add(1);
        notEndStatus.add(8);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject jsonObj = rows.getJSONObject(i);
            int orderMode = jsonObj.getInt("orderMode");
            // Rows with orderMode 0 are never treated as unfinished, whatever their status.
            if(orderMode == 0){
                continue;
            }
            int orderStatus = jsonObj.getInt("orderStatus");
            int payStatus = jsonObj.getInt("payStatus");
            // Unfinished means status 1 or 8, or status 10 with payStatus 2, the same pair
            // pollOrder treats as a refund request. For example, status 10 with payStatus 1 does
            // not count.
            if(notEndStatus.contains(orderStatus) || (orderStatus == 10 && payStatus == 2)){
                LogUtil.E("该未结束订单是："+jsonObj.getString("orderCode"));
                return true;
            }
        }
        return false;
    }

    /**
     * Runs one poll round. It decodes the payload, prints edit alerts, routes each order, plays
     * the collected sounds, batch-handles fast cancellations and advances the cursor. It then
     * works through the deferred delivery queue. Any exception ends the round early and is only
     * logged.
     */
    @Override
    public void pollOrder(){
        try {
            String resp = PosApi.orderPolling(timestamp);
            JSONObject respObj = new JSONObject(resp);
            boolean isSuccess = respObj.getBoolean("isSuccess");
            // Sound keys gathered by autoAcceptOrder through orderTypeVoice; they are played once,
            // after all orders are processed.
            Set<Integer> soundSet = new HashSet<>();
            // 申请退款订单：(类型, 订单来源)
            Set<Pair<Integer,Integer>> soundCancel = new HashSet<>();
            OrderConfigBean orderConfigBean = null;
            // Orders flagged isExtremeSpeedCancellation, handled together after the loop so the
            // server can be told about all of them in one call.
            Set<DietOrderInfo> extremeSpeedCancellationOrder = new HashSet<>();
            // When isSuccess is false, the order payload and the cursor are left alone, but the
            // deferred delivery queue below is still processed.
            if(isSuccess){
                // The "data" string is Base64 text of gzip-compressed UTF-8 JSON holding "rows"
                // and a new "timestamp"; decoding has to follow this order.
                byte[] bytes = respObj.getString("data").getBytes(Charset.forName("UTF-8"));
                byte[] decode = Base64.decodeBase64(bytes);
                byte[] decompress = GzipUtils.decompress(decode);
                String decompressData = new String(decompress, "utf-8");
                JSONObject dataObject = new JSONObject(decompressData);
                JSONArray dataArray = dataObject.getJSONArray("rows");
                if(dataArray.length() > 0){
                    List<DietOrderInfo> orderInoArray = jsonParse(dataArray);
                    // Settings are read once per round. In both flags below, 0 means the feature
                    // is on: autoReceive for confirming orders and takeOutAuto for automatic
                    // delivery.
                    orderConfigBean = BaseUtil.getOrderConfig();
                    boolean isAutoQr = orderConfigBean.getAutoReceive() == 0;
                    boolean isAutoWMQr = orderConfigBean.getTakeOutAuto() == 0;
                    for (DietOrderInfo order : orderInoArray) {
                        LogUtil.D("轮询订单："+order.toString());
                        // Routing further down: an order goes to autoAcceptOrder if it has status
                        // 1, or status 2 with orderMode 1, payWay 5, payStatus 0 and a table code.
                        // Any other order is only checked for a refund request or a fast
                        // cancellation.
                        int orderStatus = order.getOrderStatus();
                        // Edit alerts apply only to orders with status 2 or 3.
                        // orderAttributeModify must be a JSON array of objects shaped {type,
                        // data:{newValue, oldValue}}; entries without "type" are skipped.
                        if(!BaseUtil.isNull(order.getOrderAttributeModify()) && (orderStatus == 2 || orderStatus == 3)){
                            JSONArray jsonArray = new JSONArray(order.getOrderAttributeModify());
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject modifyInfo = jsonArray.getJSONObject(j);
                                if(modifyInfo.has("type")){
                                    String type = modifyInfo.getString("type");
                                    JSONObject data = modifyInfo.getJSONObject("data");
                                    // A missing new or old value becomes an empty string, so the
                                    // lookup key below is always complete.
                                    String newValue = "";
                                    String oldValue = "";
                                    if(data.has("newValue")){
                                        newValue = data.getString("newValue");
                                    }
                                    if (data.has("oldValue")){
                                        oldValue= data.getString("oldValue");
                                    }
                                    // Type "1" reprints the remark-change bill, the kitchen slip
                                    // and the delivery bill, so it first fetches the order lines
                                    // from the detail endpoint.
                                    if (type.equals("1")){
                                        PosOrderAlertPrintDB mModifyRemark = new PosOrderAlertPrintDB(ApplicationUtil.getApp());
                                        // The lookup key is order code, alert type, new value and
                                        // old value. A repeat of the same edit in a later round
                                        // prints nothing, but a second edit with different values
                                        // prints again.
                                        List<PosOrderAlertPrint> posOrderWaitPeiSongList = mModifyRemark.selectPosOrderWaitPeiSongByCodeAndValue(order.getOrderCode(), PosOrderAlertType.CHANGE_MEMO.ordinal(),newValue,oldValue);
                                        if(posOrderWaitPeiSongList.isEmpty()){
                                            Map<String, String> params = new HashMap<>();
                                            params.put("dietOrderInfoId", String.valueOf(order.getId()));
                                            String result = PosApi.showOrderDetailByTelPOS(params);
                                            List<DietOrderDetail> orderDetailLists = parseDetail(result);
                                            PosOrderAlertPrint posOrderAlertPrint = new PosOrderAlertPrint();
                                            posOrderAlertPrint.setOrderCode(order.getOrderCode());
                                            posOrderAlertPrint.setPrintAt(NetTimeUtil.getDateLocalTime2(System.currentTimeMillis()));
                                            posOrderAlertPrint.setAlertType(PosOrderAlertType.CHANGE_MEMO.ordinal());
                                            posOrderAlertPrint.setNewValue(newValue);
                                            posOrderAlertPrint.setOldValue(oldValue);
                                            // The record is written before printing, so a print
                                            // that throws is not retried on later rounds.
                                            mModifyRemark.insertAData(posOrderAlertPrint);
                                            PrinterUtil.printModifyRemarkBill(order);
                                            PrinterUtil.printOutSaleKit(false,order, orderDetailLists, false);
                                            PrinterUtil.printOutDeliverBill(order, orderDetailLists, false,false);
                                        }
                                    } else if (type.equals("2")) {
                                        // Type "2" prints only the booking-time change notice,
                                        // using the same lookup-then-record pattern with the
                                        // CHANGE_BOOKING_TIME type.
                                        PosOrderAlertPrintDB mChangeBoookingTime = new PosOrderAlertPrintDB(ApplicationUtil.getApp());
                                        List<PosOrderAlertPrint> posOrderWaitPeiSongList = mChangeBoookingTime.selectPosOrderWaitPeiSongByCodeAndValue(order.getOrderCode(), PosOrderAlertType.CHANGE_BOOKING_TIME.ordinal(),newValue,oldValue);
                                        if(posOrderWaitPeiSongList.isEmpty()){
                                            PosOrderAlertPrint posOrderAlertPrint = new PosOrderAlertPrint();
                                            posOrderAlertPrint.setOrderCode(order.getOrderCode());
                                            posOrderAlertPrint.setAlertType(PosOrderAlertType.CHANGE_BOOKING_TIME.ordinal());
                                            posOrderAlertPrint.setPrintAt(NetTimeUtil.getDateLocalTime2(System.currentTimeMillis()));
                                            posOrderAlertPrint.setNewValue(newValue);
                                            posOrderAlertPrint.setOldValue(oldValue);
                                            mChangeBoookingTime.insertAData(posOrderAlertPrint);
                                            PrinterUtil.printModifyTime(order);  //改预约时间订单
                                        }
                                    }else if (type.equals("3")) {
                                        // Type "3" prints the preparation-time notice under
                                        // PREPARATION_ALERT; type values other than "1" to "3" are
                                        // ignored.
                                        PosOrderAlertPrintDB mPreparationAlert = new PosOrderAlertPrintDB(ApplicationUtil.getApp());
                                        List<PosOrderAlertPrint> posOrderWaitPeiSongList = mPreparationAlert.selectPosOrderWaitPeiSongByCodeAndValue(order.getOrderCode(), PosOrderAlertType.PREPARATION_ALERT.ordinal(),newValue, oldValue);
                                        if(posOrderWaitPeiSongList.isEmpty()){
                                            PosOrderAlertPrint posOrderAlertPrint = new PosOrderAlertPrint();
                                            posOrderAlertPrint.setOrderCode(order.getOrderCode());
                                            posOrderAlertPrint.setPrintAt(NetTimeUtil.getDateLocalTime2(System.currentTimeMillis()));
                                            posOrderAlertPrint.setAlertType(PosOrderAlertType.PREPARATION_ALERT.ordinal());
                                            posOrderAlertPrint.setNewValue(newValue);
                                            posOrderAlertPrint.setOldValue(oldValue);
                                            mPreparationAlert.insertAData(posOrderAlertPrint);
                                            PrinterUtil.printModifyTXTime(order); //修改出餐时间
                                        }
                                    }
                                }
                            }
                        }
                        // 新订单及未支付的线上扫码点餐订单走自动接单
                        if ((orderStatus != 1)
                                && !(orderStatus == 2 && order.getOrderMode() == 1
                                && order.getPayWay() == 5 && order.getPayStatus() == 0
                                && !BaseUtil.isNull(order.getTableCode()))) {
                            // 有申请退款的订单，播报取消语音
                            if (orderStatus == 10 && order.getPayStatus() == 2) {
                                LogUtil.I("playSound 有申请退款订单");
                                // The pair is (1, source flag) and its first element is always 1,
                                // so the set keeps one entry per source. Each source is then
                                // announced at most once per round, however many of its orders ask
                                // for a refund.
                                int orderSourceFlag = order.getOrderSourceFlag();
                                // 取消类型语音
                                Pair<Integer, Integer> pair = new Pair<>(1, orderSourceFlag);
                                soundCancel.add(pair);
                            } else if (order.isExtremeSpeedCancellation()) {
                                // 有快速取消订单 播放声音
                                LogUtil.I("playSound 有极速取消订单（商户未接单，顾客直接取消；或者订单到时自动取消）");
                                // Only collected here. Printing and the server notice happen after
                                // the loop, and only for orders not already rejected on this
                                // terminal.
                                extremeSpeedCancellationOrder.add(order);
                            }
                        } else {
                            //自动接单
                            autoAcceptOrder(isAutoQr, isAutoWMQr, soundSet, order);
                        }
                    }
                    // Once MQTT reports connected and table display is 0, the size is set to 9999.
                    // From then on, autoAcceptOrder returns early for scan-to-order orders for as
                    // long as getSize() stays above zero.
                    if(MQtt.getInstance().getStatus() && BaseUtil.getSystemConfig().getIsTableShow() == 0){
                        MQtt.getInstance().setSize(9999);
                    }
                    // The new_order event is posted before the sounds, once per round rather than
                    // once per order.
                    if(soundSet.size() > 0){
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.new_order));
                        asyncPlaySound(soundSet);
                    }
                    // Every refund-request source plays sound key 10. Sources 3, 4, 10, 11 and 28
                    // also need the takeaway voice setting and a non-zero play type; any other
                    // source always plays.
                    if(soundCancel.size() > 0){
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.order_cancel));
                        for (Pair<Integer, Integer> pair : soundCancel) {
                            int orderSourceFlag = pair.second;
                            // 外卖类来源需开启外卖语音播报
                            if (orderSourceFlag == 3 || orderSourceFlag == 4 || orderSourceFlag == 10  || orderSourceFlag == 11 || orderSourceFlag == 28) {
                                if (AppBaseData.getInstance().isPlayTakeVoice() &&
                                        AppBaseData.getInstance().getPlayType() != 0){
                                    HashSet<Integer> set = new HashSet<>();
                                    set.add(10);
                                    asyncPlaySound(set);
                                }
                            } else {
                                HashSet<Integer> set = new HashSet<>();
                                set.add(10);
                                asyncPlaySound(set);
                            }
                        }
                    }
                    if(extremeSpeedCancellationOrder.size() > 0){
                        Iterator<DietOrderInfo> iterator = extremeSpeedCancellationOrder.iterator();
                        // The codes and ids are built as comma-separated lists, one entry per
                        // collected order, whether or not it is printed below.
                        StringBuilder orderCode = new StringBuilder();
                        StringBuilder orderIds = new StringBuilder();
                        PosOrderAlertPrintDB mOrderCancel = new PosOrderAlertPrintDB(ApplicationUtil.getApp());
                        while (iterator.hasNext()) {
                            DietOrderInfo order = iterator.next();
                            orderCode.append(order.getOrderCode());
                            orderCode.append(",");
                            orderIds.append(order.getId());
                            orderIds.append(",");
                            // A stored ORDER_CANCEL record means rejectOrder already handled this
                            // order on this terminal, so its cancellation is not announced or
                            // printed again.
                            List<PosOrderAlertPrint> posOrderWaitPeiSongList = mOrderCancel.selectPosOrderWaitPeiSongByCode(order.getOrderCode(), PosOrderAlertType.ORDER_CANCEL.ordinal());
                            boolean isNewCancel = posOrderWaitPeiSongList.isEmpty();
                            if(isNewCancel){
                                // Sound key 3 follows the same source gating as the refund sound:
                                // takeaway sources need the takeaway voice setting, other sources
                                // always play.
                                int orderSourceFlag = order.getOrderSourceFlag();
                                // 外卖类来源需开启外卖语音播报
                                if (orderSourceFlag == 3 || orderSourceFlag == 4 || orderSourceFlag == 10  || orderSourceFlag == 11 || orderSourceFlag == 28) {
                                    if (AppBaseData.getInstance().isPlayTakeVoice() &&
                                            AppBaseData.getInstance().getPlayType() != 0){
                                        HashSet<Integer> set = new HashSet<>();
                                        set.add(3);
                                        asyncPlaySound(set);
                                    }
                                } else {
                                    HashSet<Integer> set = new HashSet<>();
                                    set.add(3);
                                    asyncPlaySound(set);
                                }
                                // Status 10 and payStatus 2 are set only on the local copy so that
                                // the slips below print as cancelled; nothing is written to the
                                // server here.
                                order.setOrderStatus(10);
                                order.setPayStatus(2);
                                // The lines are fetched by id and parsed with MQtt.parseDetail,
                                // not with this class's parseDetail.
                                String result = PosApi.findOrderDetail(String.valueOf(order.getId()));
                                List<DietOrderDetail> orderDetailLists = MQtt.parseDetail(result);
                                PrinterUtil.printOutCancelBill(order);
                                PrinterUtil.printOutSaleKit(order, orderDetailLists, false);
                                PrinterUtil.printOutDeliverBill(order, orderDetailLists, false,false);
                            } else {
                                LogUtil.I("可能是手动拒绝的订单 不再打印");
                            }
                        }
                        // Drops the trailing comma; the size check above guarantees at least one
                        // entry. For example, ids 12 and 15 give "12,15," and then "12,15".
                        // HashSet order is unspecified, so the order of entries can vary.
                        orderCode.setLength(orderCode.length() - 1);
                        orderIds.setLength(orderIds.length() - 1);
                        // The server is told about every collected order, including those skipped
                        // because they were already rejected here.
                        PosApi.extremeSpeedCancellation(orderIds.toString());
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.order_cancel_noask, orderCode.toString()));
                    }
                }
                // This is reached only if everything above finished without an exception.
                // Otherwise the cursor stays put and the next round fetches the same orders again,
                // which is why alerts are deduplicated in the database.
                String newTime = dataObject.getString("timestamp");
                if (!newTime.equals(timestamp)) {
                    // The preference is written only when the value changes; the field is updated
                    // on every successful round.
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "order_time", newTime);
                }
                timestamp = newTime;
            }
            // 处理出餐时间未到的订单
            PosOrderWaitPeiSongDB mPosOrderWaitPeiSongDB = new PosOrderWaitPeiSongDB(ApplicationUtil.getApp());
            List<PosOrderWaitPeiSong> posOrderWaitPeiSongList = mPosOrderWaitPeiSongDB.selectAllPosOrderWaitPeiSong();
            if(!posOrderWaitPeiSongList.isEmpty()){
                for (PosOrderWaitPeiSong posOrderWaitPeiSong : posOrderWaitPeiSongList) {
                    // The preparation setting is re-read for every row. A value of 0 calls
                    // delivery right away regardless of the order's age.
                    int tinerSettings = AppBaseData.getInstance().getChucanTime();
                    if(tinerSettings == 0){
                        DietOrderInfo dietOrderInfo = new DietOrderInfo();
                        dietOrderInfo.setId(Integer.parseInt(posOrderWaitPeiSong.getOrderId()));
                        boolean result = syncCallDelivery(dietOrderInfo);
                        // A successful delivery call removes the row. On failure, the order's
                        // current status is fetched to decide whether to keep trying.
                        if(result){
                            mPosOrderWaitPeiSongDB.delByOrderId(Integer.parseInt(posOrderWaitPeiSong.getOrderId()));
                        }else {
                            Map<String, String> params = new HashMap<>();
                            params.put("dietOrderInfoId", String.valueOf(posOrderWaitPeiSong.getOrderId()));
                            String orderDetailFromNet = PosApi.showOrderDetailByTelPOS(params);
                            JSONObject orderDetailObj = new JSONObject(orderDetailFromNet);
                            // The status defaults to 2 when the response has no "object" or no
                            // "orderStatus", so an unreadable response keeps the row for the next
                            // round.
                            int orderStatus = 2;
                            if (!orderDetailObj.isNull("object")) {
                                JSONObject orderDetailObject = orderDetailObj.getJSONObject("object");
                                if(orderDetailObject.has("orderStatus") && !orderDetailObject.isNull("orderStatus")) {
                                    orderStatus = orderDetailObject.getInt("orderStatus");
                                }
                            }
                            // The row is kept only while the status is 2 or 11; any other status
                            // means the order moved on and the row is deleted.
                            if(orderStatus != 2 && orderStatus != 11){
                                LogUtil.I("订单："+posOrderWaitPeiSong.getOrderCode()+"订单状态已变更为："+orderStatus+"删除订单");
                                mPosOrderWaitPeiSongDB.delByOrderId(Integer.parseInt(posOrderWaitPeiSong.getOrderId()));
                            }
                        }
                    }else {
                        // createAt is parsed by DateUtil.getTime and compared with the device
                        // clock. A parse that throws ends the whole round.
                        long createOrderTime = DateUtil.getTime(posOrderWaitPeiSong.getCreateAt());
                        long subTime = System.currentTimeMillis() - createOrderTime;
                        // 出餐时间 分钟
                        long timerSettingsTime = tinerSettings * 60000L * 5L;
                        if(subTime < timerSettingsTime){
                            LogUtil.I("不满足出餐时间,继续等待下次轮询："+subTime);
                            // The row stays in the table and is checked again on the next round.
                            continue;
                        }
                        DietOrderInfo dietOrderInfo = new DietOrderInfo();
                        dietOrderInfo.setId(Integer.parseInt(posOrderWaitPeiSong.getOrderId()));
                        boolean result = syncCallDelivery(dietOrderInfo);
                        if(result){
                            mPosOrderWaitPeiSongDB.delByOrderId(Integer.parseInt(posOrderWaitPeiSong.getOrderId()));
                        }else {
                            Map<String, String> params = new HashMap<>();
                            params.put("dietOrderInfoId", String.valueOf(posOrderWaitPeiSong.getOrderId()));
                            String orderDetailFromNet = PosApi.showOrderDetailByTelPOS(params);
                            JSONObject orderDetailObj = new JSONObject(orderDetailFromNet);
                            int orderStatus = 2;
                            if (!orderDetailObj.isNull("object")) {
                                JSONObject orderDetailObject = orderDetailObj.getJSONObject("object");
                                if(orderDetailObject.has("orderStatus") && !orderDetailObject.isNull("orderStatus")) {
                                    orderStatus = orderDetailObject.getInt("orderStatus");
                                }
                            }
                            if(orderStatus != 2 && orderStatus != 11){
                                LogUtil.I("订单："+posOrderWaitPeiSong.getOrderCode()+"订单状态已变更为："+orderStatus+"删除订单");
                                mPosOrderWaitPeiSongDB.delByOrderId(Integer.parseInt(posOrderWaitPeiSong.getOrderId()));
                            }
                        }
                    }
                }
            }
            // If any new-order sound was queued this round, the method returns here.
            if(soundSet.size() > 0){  //是否有新订单播报语音
                return;
            }
            (orderConfigBean == null ? BaseUtil.getOrderConfig() : orderConfigBean).getAutoReceive();
        } catch (Exception e) {
            // Failures are only logged. The caller gets no signal and simply polls again later
            // with an unchanged cursor.
            LogUtil.w("order poll fail", e);
        }
    }

    //轮询接口
    @Override
    public void pollFrameOrder() {
        try {
            String time = null;
            // A null cursor sends "all" as the time argument, so the first poll fetches without a
            // cursor. Later polls send null for it along with the cursor.
            if (timestamp == null) {
                time = "all";
            }
            // One page of at most 50 orders per round.
            String resp = PosApi.getFOrder(1,50,time ,timestamp);
            JSONObject respObj = new JSONObject(resp);
            boolean isSuccess = respObj.getBoolean("isSuccess");
            Set<Integer> soundSet = new HashSet<>();
            if(isSuccess){
                byte[] bytes = respObj.getString("data").getBytes(Charset.forName("UTF-8"));
                byte[] decode = Base64.decodeBase64(bytes);
                byte[] decompress = GzipUtils.decompress(decode);
                String decompressData = new String(decompress, "utf-8");
                LogUtil.D("轮询订单原始数据 : " + decompressData);
                JSONObject dataObject = new JSONObject(decompressData);
                JSONArray dataArray = dataObject.getJSONArray("rows");
                if(dataArray.length() > 0){
                    List<FarmeOrderInfo> orderInoArray = resolverOrder(dataArray);
                    OrderConfigBean orderConfigBean = BaseUtil.getOrderConfig();
                    boolean isAutoQr = orderConfigBean.getAutoReceive() == 0;
                    for (FarmeOrderInfo order : orderInoArray) {
                        // Only orders the server reports as not printed (isPrinted 0) are handled,
                        // so a printed one is not handled again once the server records the
                        // callback.
                        if ( order.isPrinted() == 0) {
                            autoAcceptOrder(isAutoQr, soundSet, order);
                        }
                    }
                    if (soundSet.size() > 0) {
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.new_order));
                        asyncPlaySound(soundSet);
                    }
                }
                // This writes the same field and preference key that pollOrder uses.
                String newTime = dataObject.getString("timestamp");
                if (!newTime.equals(timestamp)) {
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "order_time", newTime);
                }
                timestamp = newTime;
            }
        } catch (Exception e) {
            LogUtil.w("order poll fail", e);
        }
    }



    /**
     * 语音提示
     */
    private void orderTypeVoice(Set<Integer> soundSet, int type, int mode, boolean isAutoQr, boolean isMachineOrder) {
        // Takeaway sources add the order mode itself as the sound key, and only when auto-receive
        // is off. With auto-receive on, autoOrderTypeVoice announces the outcome instead.
        switch (type) {
            case 3:  //美团外卖
            case 4:  //饿了么外卖
            case 10:
            case 11:
            case 28:  //京东外卖
                if (AppBaseData.getInstance().isPlayTakeVoice() &&
                        AppBaseData.getInstance().getPlayType() != 0 && !isAutoQr) {
                    soundSet.add(mode);
                }
                break;
            // Sources 20 and 21 add key 0 (new order) when the shop voice is on, unless the
            // "saoma" setting marks orders as machine-handled.
            case 20:
            case 21:
                if (AppBaseData.getInstance().isPlayShopVoice() &&
                        AppBaseData.getInstance().getPlayType() != 0 && !isMachineOrder) {
                    soundSet.add(0);
                }
                break;
            // Scan-to-order sources add key 0 when the add-goods voice is on and orders are not
            // machine-handled. Sources not listed in this switch add nothing.
            case 0:
            case 1:
            case 22:
            case 23:
            case 24:
            case 25:
                if (AppBaseData.getInstance().isPlayAddGoods() && AppBaseData.getInstance().getPlayType() != 0 && !isMachineOrder) {
                    soundSet.add(0);
                }
                break;
        }
    }

    /**
     * Plays a success or failure clip at once, chosen by source flag and outcome. Nothing plays
     * unless the matching voice setting is on and the play type is non-zero.
     */
    private void autoOrderTypeVoice(int type, boolean isTrue) {
        //播放语音
        switch (type) {
            case 3:  //美团外卖
            case 4:  //饿了么外卖
            case 10:
            case 11:
            case 28: //京东外卖
                if (AppBaseData.getInstance().isPlayTakeVoice() &&
                        AppBaseData.getInstance().getPlayType() != 0) {
                    if (isTrue) {
                        LogUtil.I("播放外卖接单成功语音");
                        // Sources 3, 4 and 28 each have their own success and failure clips;
                        // sources 10 and 11 use the generic take_bill clips.
                        if (type == 3) {
                            VoiceBuilder mt_auto_success = new VoiceBuilder.Builder().start("mt_auto_success").noNumber(true).builder();
                            VoiceComponent.with(ApplicationUtil.getApp()).play(mt_auto_success, true);
                        } else if (type == 4) {
                            VoiceBuilder elm_auto_success = new VoiceBuilder.Builder().start("elm_auto_success").noNumber(true).builder();
                            VoiceComponent.with(ApplicationUtil.getApp()).play(elm_auto_success, true);
                        } else if (type == 28) {
                            VoiceBuilder jd_auto_success = new VoiceBuilder.Builder().start("jd_auto_success").noNumber(true).builder();
                            VoiceComponent.with(ApplicationUtil.getApp()).play(jd_auto_success, true);
                        } else {
                            VoiceBuilder take_bill_success = new VoiceBuilder.Builder().start("take_bill_success").noNumber(true).builder();
                            VoiceComponent.with(ApplicationUtil.getApp()).play(take_bill_success, true);
                        }
                    } else {
                        LogUtil.I("播放外卖接单失败语音");
                        if (type == 3) {
                            VoiceBuilder mt_auto_fail = new VoiceBuilder.Builder().start("mt_auto_fail").noNumber(true).builder();
                            VoiceComponent.with(ApplicationUtil.getApp()).play(mt_auto_fail, true);
                        } else if (type == 4) {
                            VoiceBuilder elm_auto_fail = new VoiceBuilder.Builder().start("elm_auto_fail").noNumber(true).builder();
                            VoiceComponent.with(ApplicationUtil.getApp()).play(elm_auto_fail, true);
                        } else if (type == 28) {
                            VoiceBuilder jd_auto_fail = new VoiceBuilder.Builder().start("jd_auto_fail").noNumber(true).builder();
                            VoiceComponent.with(ApplicationUtil.getApp()).play(jd_auto_fail, true);
                        } else {
                            VoiceBuilder take_bill_fail = new VoiceBuilder.Builder().start("take_bill_fail").noNumber(true).builder();
                            VoiceComponent.with(ApplicationUtil.getApp()).play(take_bill_fail, true);
                        }
                    }
                }
                break;
            // Sources 20 and 21 use the scan_code clips, gated by the shop voice setting.
            case 20:
            case 21:
                if (AppBaseData.getInstance().isPlayShopVoice() &&
                        AppBaseData.getInstance().getPlayType() != 0) {
                    if (isTrue) {
                        LogUtil.I("播放小程序商城接单成功语音");
                        VoiceBuilder take_bill_success = new VoiceBuilder.Builder().start("scan_code_auto_success").noNumber(true).builder();
                        VoiceComponent.with(ApplicationUtil.getApp()).play(take_bill_success, true);
                    } else {
                        LogUtil.I("播放小程序商城接单失败语音");
                        VoiceBuilder take_bill_success = new VoiceBuilder.Builder().start("scan_code_auto_fail").noNumber(true).builder();
                        VoiceComponent.with(ApplicationUtil.getApp()).play(take_bill_success, true);
                    }
                }
                break;
            // These sources use the same scan_code clips, gated by the add-goods setting instead.
            case 0:
            case 1:
            case 22:
            case 23:
            case 24:
            case 25:
                if (AppBaseData.getInstance().isPlayAddGoods() && AppBaseData.getInstance().getPlayType() != 0) {
                    if (isTrue) {
                        LogUtil.I("播放扫码点餐成功接单语音");
                        VoiceBuilder take_bill_success = new VoiceBuilder.Builder().start("scan_code_auto_success").noNumber(true).builder();
                        VoiceComponent.with(ApplicationUtil.getApp()).play(take_bill_success, true);
                    } else {
                        LogUtil.I("播放扫码点餐接单失败语音");
                        VoiceBuilder take_bill_success = new VoiceBuilder.Builder().start("scan_code_auto_fail").noNumber(true).builder();
                        VoiceComponent.with(ApplicationUtil.getApp()).play(take_bill_success, true);
                    }
                }
                break;
        }
    }
    /**
     * 自动接单
     */
    private void autoAcceptOrder(boolean isAutoQrP, boolean isAutoWMQrP, Set<Integer> soundSet, DietOrderInfo result) throws Exception {
        // The "saoma" preference defaults to 0, so without a stored value orders count as
        // machine-handled. That allows automatic acceptance in the mode branches and suppresses
        // the scan-order voices.
        int askDinnerSetting = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "saoma", 0);
        boolean isMachineOrder = askDinnerSetting == 0;
        // Only status 1 (new) orders queue a sound; the status-2 unpaid table orders routed here
        // do not.
        if (result.getOrderStatus() == 1) { // 新订单放语音
            orderTypeVoice(soundSet, result.getOrderSourceFlag(), result.getOrderMode(), isAutoQrP, isMachineOrder);
        }
        // The order of branches matters. Orders with source 0 or 1 and orderMode 1 are caught here
        // as scan orders and never reach the orderMode 1 branch below.
        if(isSaoMaOrder(result.getOrderSourceFlag(), result.getOrderMode())){  //扫码点餐订单
            // Scan orders are left alone while MQTT is connected, table display is 0 and getSize()
            // is positive, which pollOrder arranges by setting the size.
            if(MQtt.getInstance().getStatus() &&  BaseUtil.getSystemConfig().getIsTableShow() == 0){
                if(MQtt.getInstance().getSize() > 0){
                    LogUtil.I("mqtt已连接 轮询不处理订单");
                    return;
                }
            } else {
                LogUtil.I("mqtt未连接 轮询处理订单");
            }
            // Pay-later orders (payLaterType 1) are not taken until payStatus leaves 0.
            if(result.getPayLaterType() == 1 && result.getPayStatus() == 0){
                LogUtil.I("未支付， 不接单");
                return;
            }
            // Details are passed as null; KitTableControl handles the rest with its third argument
            // set to false.
            new KitTableControl().saoMaSubmitedOrderOption(result, null, false);

        } else if(result.getOrderMode() == 4){ //第三方外卖
            // Third-party takeaway (orderMode 4). It is accepted only when machine-handled, and
            // moved to delivering only if acceptance succeeded and auto-delivery is on.
            if (isMachineOrder) {
                LogUtil.I("外卖 自动接单" + result.getOrderCode());
                Pair<Boolean, List<DietOrderDetail>> resultPair = syncTakeOrder(result);
                if (resultPair.first && isAutoWMQrP) {
                    LogUtil.I("自动配送" + result.getOrderCode());
                    syncSendOrder(result, resultPair.second);
                }
            }
        }else if(result.getOrderMode() == 2 || result.getOrderMode() == 1
                || result.getOrderMode() == 11 || result.getOrderMode() == 12){
            // Modes 1, 2, 11 and 12 are only accepted (which prints kitchen, extra and checkout
            // slips) and are never moved to delivery here.
            if (isMachineOrder) {
                LogUtil.I("自提 堂食，秒杀 拼团 自动接单" + result.getOrderCode());
                syncTakeOrder(result);
            }
        }else {
            // Every other mode goes through the confirm flow, and only when auto-receive is on.
            boolean isAutoQr = isAutoQrP;
            // A low-income order is never confirmed automatically. Its slip prints once per order
            // code through the LOW_TOTAL_ALERT record, but the "dsc" clip plays on every round
            // that returns the order.
            if (result.isLowIncomeOrder() && isAutoQr) {
                PosOrderAlertPrintDB mLowTotalAlert = new PosOrderAlertPrintDB(ApplicationUtil.getApp());
                List<PosOrderAlertPrint> dbLowTotalAlert =  mLowTotalAlert.selectPosOrderWaitPeiSongByCode(result.getOrderCode(), PosOrderAlertType.LOW_TOTAL_ALERT.ordinal());
                if(dbLowTotalAlert.isEmpty()){
                    LogUtil.I("低实收订单："+result.getOrderCode()+" | 打印小票");
                    PrinterUtil.printDscBill(result);
                    PosOrderAlertPrint posOrderAlertPrint = new PosOrderAlertPrint();
                    posOrderAlertPrint.setOrderCode(result.getOrderCode());
                    posOrderAlertPrint.setPrintAt(NetTimeUtil.getDateLocalTime2(System.currentTimeMillis()));
                    posOrderAlertPrint.setAlertType(PosOrderAlertType.LOW_TOTAL_ALERT.ordinal());
                    mLowTotalAlert.insertAData(posOrderAlertPrint);
                }
                VoiceBuilder dsc = new VoiceBuilder.Builder().start("dsc").noNumber(true).builder();
                VoiceComponent.with(ApplicationUtil.getApp()).play(dsc, true);
                LogUtil.I("低实收订单："+result.getOrderCode()+" | 播放语音");
                return;
            }
            if (isAutoQr) {
                LogUtil.I("自动接单" + result.getOrderCode());
                Pair<Boolean, Pair<Integer, List<DietOrderDetail>>> resultPair = syncConfirmOrder(result);
                boolean isAccept = resultPair.first;
                if(isAccept){
                    // syncConfirmOrder returns a non-null inner pair whenever its first value is
                    // true, so this read is reached only on success.
                    List<DietOrderDetail> detail = resultPair.second.second;  //订单详情
                    autoOrderTypeVoice(result.getOrderSourceFlag(), true);
                    LogUtil.I("自动接单成功，打印外卖厨打 打印配送");
                    PrinterUtil.printOutSaleKit(result, detail, false);
                    PrinterUtil.printOutDeliverBill(result, detail, false,false);
                    int orderStatus = resultPair.second.first;
                    // Processing stops after printing when the status after confirmation is 3 or
                    // auto-delivery is off.
                    if(orderStatus == 3 || !isAutoWMQrP){
                        return;  //不处理了 完事收工
                    }
                    // With the meal-ready feature on, delivery waits for a manual chuCan call
                    // instead of the timer.
                    if (AppBaseData.getInstance().isOpenChuCan()) {
                        LogUtil.I("出餐功能开启,需要手动出餐");
                        return;
                    }
                    int tinerSettings = AppBaseData.getInstance().getChucanTime();
                    // A setting of 0 calls delivery at once; its boolean result is not checked
                    // here.
                    if(tinerSettings == 0){
                        LogUtil.I("备餐时间0，自动配送" + result.getOrderCode());
                        syncCallDelivery(result);
                        return;
                    }else {
                        long createOrderTime = DateUtil.getTime(result.getCreateAt());
                        long subTime = System.currentTimeMillis() - createOrderTime;
                        // 出餐时间 分钟
                        long timerSettingsTime = tinerSettings * 60000L * 5L;
                        if(subTime < timerSettingsTime){
                            LogUtil.I("备餐时间不到,差："+subTime+"ms");
                            PosOrderWaitPeiSongDB mPosOrderWaitPeiSongDB = new PosOrderWaitPeiSongDB(ApplicationUtil.getApp());
                            List<PosOrderWaitPeiSong> posOrderWaitPeiSongList = mPosOrderWaitPeiSongDB.selectPosOrderWaitPeiSongByCode(result.getOrderCode());
                            // Inserts at most one row per order code. pollOrder later calls
                            // delivery once the time has passed and deletes the row.
                            if(posOrderWaitPeiSongList.isEmpty()){
                                LogUtil.I("插入数据库等待备餐");
                                PosOrderWaitPeiSong posOrderWaitPeiSong = new PosOrderWaitPeiSong();
                                posOrderWaitPeiSong.setOrderId(String.valueOf(result.getId()));
                                posOrderWaitPeiSong.setCreateAt(result.getCreateAt());
                                posOrderWaitPeiSong.setOrderCode(result.getOrderCode());
                                mPosOrderWaitPeiSongDB.insertAData(posOrderWaitPeiSong);
                            }else {
                                LogUtil.E("数据库已经存在,可能异常了");
                            }
                            return;
                        }else {
                            LogUtil.I("满足备餐时间自动配送" + result.getOrderCode());
                            syncCallDelivery(result);
                            return;
                        }
                    }
                } else {
                    // A failed confirmation only plays the failure clip. The order stays on the
                    // server as it was and comes back in later polls.
                    autoOrderTypeVoice(result.getOrderSourceFlag(), false);
                }
            }
        }

    }


    /**
     * 查询所有订单
     */
    public void findAllOrderInfo(int page, int rows, CtrlTask.ICtrlResp<List<DietOrderInfo>> resp) {
        Calendar calendar = Calendar.getInstance();
        // For example, called on the 10th at 14:00, the start is the 8th at 14:00, and adding 3
        // days to that gives an end of the 11th at 14:00. Calendar is lenient by default, so days
        // outside the year roll over correctly.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 2);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String oldTime = simpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 3);
        String endTime = simpleDateFormat.format(calendar.getTime());
        final Map<String, String> data = new HashMap<>();
        data.put("startDate", oldTime);
        data.put("endDate", endTime);
        data.put("page", String.valueOf(page));
        data.put("rows", String.valueOf(rows));
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<DietOrderInfo>>() {
            @Override
            public CtrlResult<List<DietOrderInfo>> doWork() {
                try {
                    String response = PosApi.listOrderInfoByTelPOS(data);
                    JSONObject respJson = new JSONObject(response);
                    JSONArray rows = respJson.getJSONObject("jsonMap").getJSONArray("rows");
                    // Rows that jsonParse cannot convert are dropped, so the list can be shorter
                    // than the server's rows.
                    return CtrlResult.createSuccessResult(jsonParse(rows));

                } catch (Exception e) {
                    LogUtil.w("findAllOrderInfo  fail", e);
                }
                return null;
            }
        }, resp).exec();
    }

    /**
     * 查询订单详细
     */
    public void findOrderDetailInfo(int orderInfoId, CtrlTask.ICtrlResp<List<DietOrderDetail>> resp) {
        new CtrlTask<>(() -> {
            try {
                String result = PosApi.findOrderDetail(String.valueOf(orderInfoId));
                List<DietOrderDetail> details = MQtt.parseDetail(result);
                Map<PackKey , List<DietOrderDetail>> map = new HashMap<>();
                for (int j = 0; j < details.size(); j++){
                    DietOrderDetail detail = details.get(j);
                    // Child lines are rows that are part of a package and have a positive goodsId;
                    // header rows have goodsId 0.
                    if(detail.isPackage() && detail.getGoodsId() > 0){
                        int packId = detail.getPackageId();
                        // Removing shifts later rows left, so j is stepped back to look at the
                        // next row at the same index.
                        details.remove(detail);
                        j--;
                        PackKey packKey = new PackKey();
                        packKey.setPackId(packId);
                        packKey.setFreeGive(detail.isFreeOfCharge());
                        packKey.setPackCode(detail.getPackageCode());
                        // Children are grouped by package id, free-of-charge flag and package
                        // code; grouping depends on how PackKey defines equality.
                        if(map.containsKey(packKey)){
                            List<DietOrderDetail> list = map.get(packKey);
                            list.add(detail);
                        }else {
                            List<DietOrderDetail> list = new ArrayList<>();
                            list.add(detail);
                            map.put(packKey , list);
                        }
                    }else if(detail.getGoodsId() == -9999){
                        details.remove(detail);
                        j--;
                    }
                }
                LogUtil.D("remove 后："+details.toString());
                if(!map.isEmpty()){
                    Set<PackKey> mperm =  map.keySet();
                    for (PackKey packKey : mperm) {
                        int packId = packKey.getPackId();
                        boolean freeGive = packKey.isFreeGive();
                        String packCode = packKey.getPackCode();
                        // A blank code on the key is replaced by "nan" before comparing with the
                        // header rows' codes.
                        if(BaseUtil.isNull(packCode)){
                            packCode = "nan";
                        }
                        List<DietOrderDetail> listAdd = map.get(packKey);
                        // The group is inserted after every matching header. For example, [header,
                        // childA, childB, drink] becomes [header, drink] in the first pass and
                        // goes back to [header, childA, childB, drink] here.
                        for (int j = 0; j < details.size(); j++){
                            DietOrderDetail detail = details.get(j);
                            if(detail.isPackage() && detail.getGoodsId() == 0
                                    && detail.getPackageId() == packId && detail.isFreeOfCharge() == freeGive
                                    && packCode.equals(detail.getPackageCode())){
                                details.addAll(j+1, listAdd);
                            }
                        }
                    }
                    LogUtil.D("readd 后："+details.toString());
                }
                return CtrlResult.createSuccessResult(details);
            } catch (Exception e) {
                LogUtil.w("findOrderDetailInfo fail", e);
            }
            return null;
        }, resp).exec();
    }


    /**
     * Moves an order to the accepted status and prints its slips. Returns (true, lines) on success
     * and (false, null) otherwise. When the call throws, the order's real state is re-read so that
     * an order this terminal did accept is still printed.
     */
    private Pair<Boolean, List<DietOrderDetail>> syncTakeOrder(DietOrderInfo result) {
        // Pay-later orders still unpaid are refused before any server call; no failure clip is
        // played for them.
        if(result.getPayLaterType() == 1 && result.getPayStatus() == 0){
            LogUtil.I("未支付，不接单");
            return new Pair<>(false, null);
        }
        try {
            Map<String, String> data = new HashMap<>();
            data.put("order_status", "ORDERSTATUS_YIJIEDAN");
            data.put("dietOrderInfoId", String.valueOf(result.getId()));
            String response = PosApi.changeOrderStatusByTelPOS(data);
            JSONObject retCtrlResult = new JSONObject(response);
            boolean res = retCtrlResult.getBoolean("isSuccess");
            if (res) {
                Map<String, String> params = new HashMap<>();
                params.put("dietOrderInfoId", String.valueOf(result.getId()));
                // The order lines are fetched only after the status change succeeds, because the
                // slips and the returned pair need them.
                String orderInfoJson = PosApi.showOrderDetailByTelPOS(params);
                List<DietOrderDetail> details = parseDetail(orderInfoJson);
                LogUtil.I("接单成功，打印外卖厨打单");
                autoOrderTypeVoice(result.getOrderSourceFlag(), true);
                PrinterUtil.printOutSaleKit(result, details, false);
                PrinterUtil.printHuaCai(result, details); //花菜单
                // Modes 1, 2, 11 and 12 also get the checkout slip; takeaway mode 4 does not.
                if(result.getOrderMode() == 2 || result.getOrderMode() == 1
                        || result.getOrderMode() == 11 || result.getOrderMode() == 12){
                    PrinterUtil.printOutSaleReckoning(result, details, false);
                }
                return new Pair<>(true, details);
            } else {
                autoOrderTypeVoice(result.getOrderSourceFlag(), false);
                LogUtil.I("接单失败");
                return new Pair<>(false, null);
            }
        } catch (Exception e) {
            LogUtil.w("changeOrderStatusByTelPOS error", e);
            try {
                Map<String, String> params = new HashMap<>();
                params.put("dietOrderInfoId", String.valueOf(result.getId()));
                String orderInfoJson = PosApi.showOrderDetailByTelPOS(params);
                List<DietOrderDetail> details = parseDetail(orderInfoJson);
                int orderStatus = 0;
                String posCode = "";
                JSONObject jsonObject = new JSONObject(orderInfoJson);
                if (!jsonObject.isNull("object")) {
                    JSONObject object = jsonObject.getJSONObject("object");
                    if(object.has("orderStatus") && !object.isNull("orderStatus")) {
                        orderStatus = object.getInt("orderStatus");
                    }
                    if(object.has("posCode") && !object.isNull("posCode")) {
                        posCode = object.getString("posCode");
                    }
                }
                // 兼容处理：仅当订单状态为2且由本机接单时才打印
                if (orderStatus == 2 && !BaseUtil.isNull(posCode) && posCode.equals(AppBaseData.getInstance().getPosCode())) {
                    LogUtil.I("接单成功，打印外卖厨打单");
                    autoOrderTypeVoice(result.getOrderSourceFlag(), true);
                    PrinterUtil.printOutSaleKit(result, details, false);
                    PrinterUtil.printHuaCai(result, details); //花菜单
                    if(result.getOrderMode() == 2 || result.getOrderMode() == 1
                            || result.getOrderMode() == 11 || result.getOrderMode() == 12){
                        PrinterUtil.printOutSaleReckoning(result, details, false);
                    }
                    return new Pair<>(true, details);
                } else {
                    // This fallback failure path plays no failure clip, unlike the direct failure
                    // above.
                    return new Pair<>(false, null);
                }
            } catch (Exception e1) {
                LogUtil.w("changeOrderStatusByTelPOS error ex", e);
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * Moves an accepted order to delivering and prints the delivery bill on success. A false
     * isSuccess is silent, and exceptions go up to autoAcceptOrder and end the poll round.
     */
    private void syncSendOrder(DietOrderInfo result, List<DietOrderDetail> details) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("order_status", "ORDERSTATUS_PAISONGZHONG");
        data.put("dietOrderInfoId", String.valueOf(result.getId()));
        String response = PosApi.changeOrderStatusByTelPOS(data);
        JSONObject retCtrlResult = new JSONObject(response);
        boolean res = retCtrlResult.getBoolean("isSuccess");
        if (res) {
            LogUtil.I("配送成功，打印外卖配送单");
            PrinterUtil.printOutDeliverBill(result, details, false,false);
        }
    }

    /**
     * Manual accept. Scan-to-order orders go to KitTableControl with the given details. Other
     * orders get one status call, which goes straight to delivering for mode 4 when auto-delivery
     * is on.
     */
    public void asyncTakeOrder(DietOrderInfo orderInfo, List<DietOrderDetail> details,
                               CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(() -> {
            // Any exception from the scan-order path becomes an error result with a fixed message.
            if(isSaoMaOrder(orderInfo.getOrderSourceFlag(), orderInfo.getOrderMode())){
                try {
                    new KitTableControl().saoMaSubmitedOrderOption(orderInfo, details, true);
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    LogUtil.w("堂食接单错误", e);
                }
                return CtrlResult.createErrorResult("堂食接单错误");
            }
            Map<String, String> data = new HashMap<>();
            OrderConfigBean orderConfigBean = BaseUtil.getOrderConfig();
            boolean isAutoQrWm = orderConfigBean.getTakeOutAuto() == 0;
            boolean takeOut;
            // For mode 4 with auto-delivery on, this single call replaces the separate accept and
            // deliver calls.
            if (isAutoQrWm && orderInfo.getOrderMode() == 4) {
                data.put("order_status", "ORDERSTATUS_PAISONGZHONG");
                data.put("dietOrderInfoId", String.valueOf(orderInfo.getId()));
                takeOut = true;
            } else {
                data.put("order_status", "ORDERSTATUS_YIJIEDAN");
                data.put("dietOrderInfoId", String.valueOf(orderInfo.getId()));
                takeOut = false;
            }

            try {
                String response = PosApi.changeOrderStatusByTelPOS(data);
                JSONObject retCtrlResult = new JSONObject(response);
                boolean res = retCtrlResult.getBoolean("isSuccess");
                if (res) {
                    LogUtil.I("接单成功，打印外卖厨打单");
                    PrinterUtil.printOutSaleKit(orderInfo, details, false);
                    PrinterUtil.printHuaCai(orderInfo, details); //花菜单
                    if(orderInfo.getOrderMode() == 1
                            || orderInfo.getOrderMode() == 2 || orderInfo.getOrderMode() == 11
                            || orderInfo.getOrderMode() == 12){
                        PrinterUtil.printOutSaleReckoning(orderInfo, details, false);
                    }
                    // The delivery bill is printed only when the order went straight to
                    // delivering.
                    if (takeOut) { //外卖自动配送时打印配送单
                        PrinterUtil.printOutDeliverBill(orderInfo, details, false,false);
                    }
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "订单接单"));
                }
            } catch (Exception e) {
                LogUtil.w("take order fail", e);
            }
            // Reached only when the status call throws; the callback then gets null instead of an
            // error result.
            return null;
        }, resp).exec();
    }

    /**
     * Marks the order as delivered and finished on the server. Only on success are its table sale
     * and branch table records removed locally.
     */
    public void finishOrder(final DietOrderInfo orderInfo, CtrlTask.ICtrlResp<Void> resp) {
        final Map<String, String> data = new HashMap<>();
        data.put("order_status", "ORDERSTATUS_YIPAISONG");
        data.put("dietOrderInfoId", String.valueOf(orderInfo.getId()));
        new CtrlTask<>(() -> {
            try {
                String response = PosApi.changeOrderStatusByTelPOS(data);
                JSONObject retCtrlResult = new JSONObject(response);
                boolean res = retCtrlResult.getBoolean("isSuccess");
                if (res) {
                    KitTableControl.delBtSaleById(orderInfo);
                    KitTableControl.delBranchTableOrderInfoById(orderInfo.getTableCode(), orderInfo.getId());

                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "订单完成"));
                }
            } catch (Exception e) {
                LogUtil.w("finish order fail", e);
                return CtrlResult.createErrorResult("结束订单失败");
            }
        }, resp).exec();
    }

    /**
     * Charges the order back on the server. On success the local copy is marked status 10 and
     * payStatus 2 before printing, so the slips show the refund.
     */
    public void refundOrder(final DietOrderInfo orderInfo, List<DietOrderDetail> details, CtrlTask.ICtrlResp<Void> resp) {
        final Map<String, String> data = new HashMap<>();
        data.put("order_status", "ORDERSTATUS_CHARGEBACK");
        data.put("dietOrderInfoId", String.valueOf(orderInfo.getId()));
        new CtrlTask<>(() -> {
            try {
                String response = PosApi.changeOrderStatusByTelPOS(data);
                JSONObject retCtrlResult = new JSONObject(response);
                boolean res = retCtrlResult.getBoolean("isSuccess");
                if (res) {
                    orderInfo.setOrderStatus(10);
                    orderInfo.setPayStatus(2);
                    PrinterUtil.printOutSaleKit(orderInfo, details, false);
                    PrinterUtil.printOutDeliverBill(orderInfo, details, false, true);
                    return CtrlResult.createSuccessResult();
                } else {
                    // The error text is taken straight from "msg"; if it is missing, getString
                    // throws and the generic error result is returned.
                    return CtrlResult.createErrorResult(retCtrlResult.getString("msg"));
                }
            } catch (Exception e) {
                LogUtil.w("finish order fail", e);
                return CtrlResult.createErrorResult("退单操作出现异常");
            }
        }, resp).exec();
    }

    /**
     * Manually moves an order to delivering and prints the delivery bill once the server accepts.
     */
    public void sendOrder(DietOrderInfo orderInfo, List<DietOrderDetail> details, CtrlTask.ICtrlResp<Void> resp) {
        final Map<String, String> data = new HashMap<>();
        data.put("order_status", "ORDERSTATUS_PAISONGZHONG");
        data.put("dietOrderInfoId", String.valueOf(orderInfo.getId()));
        new CtrlTask<>(() -> {
            try {
                String response = PosApi.changeOrderStatusByTelPOS(data);
                JSONObject retCtrlResult = new JSONObject(response);
                boolean res = retCtrlResult.getBoolean("isSuccess");
                if (res) {
                    LogUtil.I("配送成功，打印外卖配送单");
                    PrinterUtil.printOutDeliverBill(orderInfo, details, false,false);
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "订单配送"));
                }
            } catch (Exception e) {
                LogUtil.w("send order fail", e);
                return CtrlResult.createErrorResult("订单配送异常");
            }
        }, resp).exec();
    }

    /**
     * Refuses an order on the server. Slips are printed only if it was at status 2, after marking
     * the local copy 10/2; the table records are removed for any prior status.
     */
    public void refuseOrder(DietOrderInfo dietOrderInfo, List<DietOrderDetail> details, CtrlTask.ICtrlResp<Void> resp) {
        final Map<String, String> data = new HashMap<>();
        data.put("order_status", "ORDERSTATUS_REFUSED");
        data.put("dietOrderInfoId", String.valueOf(dietOrderInfo.getId()));
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    String response = PosApi.changeOrderStatusByTelPOS(data);
                    JSONObject retCtrlResult = new JSONObject(response);
                    boolean res = retCtrlResult.getBoolean("isSuccess");
                    if (res) {
                        if (dietOrderInfo.getOrderStatus() == 2) {
                            dietOrderInfo.setOrderStatus(10);
                            dietOrderInfo.setPayStatus(2);
                            PrinterUtil.printOutSaleKit(dietOrderInfo, details, false);
                            PrinterUtil.printOutSaleReckoning(dietOrderInfo, details, false);
                        }
                        KitTableControl.delBranchTableOrderInfoById(dietOrderInfo.getTableCode(), dietOrderInfo.getId());
                        KitTableControl.delBtSaleById(dietOrderInfo);
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "拒绝订单"));
                    }
                } catch (Exception e) {
                    LogUtil.w("refuse order fail", e);
                    return CtrlResult.createErrorResult("订单拒绝失败");
                }
            }
        }, resp).exec();
    }

    /**
     * Asks the server to finish yesterday's orders in bulk. A call that succeeds but finishes none
     * is reported as an error with the server's message.
     */
    public void autoFinish(CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    TimeGround timeGround = ReportUtil.getYesTodatGround();
                    String response = PosApi.autoFinish(timeGround.getStartTime(), timeGround.getEndTime());
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("isSuccess")) {
                        JSONObject dataObj = json.getJSONObject("data");
                        int total = dataObj.getInt("total");
                        int success = dataObj.getInt("successNum");
                        if (success == 0) {
                            return CtrlResult.createErrorResult(dataObj.getString("message"));
                        }
                        // For example, total 5 and successNum 3 give "一共5条，操作成功3条".
                        return CtrlResult.createSuccessResult("一共" + total + "条，操作成功" + success + "条");
                    } else {
                        // getString throws when "error" or "message" is absent, which lands in the
                        // catch and returns the generic failure text.
                        String error = json.getString("error");
                        String message = json.getString("message");
                        if (error == null && message == null) {
                            error = "接口访问失败";
                        } else if (error == null) {
                            error = message;
                        }
                        return CtrlResult.createErrorResult(error);
                    }
                } catch (Exception e) {
                    LogUtil.w("auto finish exception", e);
                    return CtrlResult.createErrorResult("批量完成异常");
                }
            }
        }, resp).exec();
    }

    /**
     * Turns a detail response into order lines, giving each converter call both the order object
     * and the line object. It returns an empty list when "object" is missing or null, and throws
     * when the line array is missing.
     */
    public static List<DietOrderDetail> parseDetail(String orderInfoStr) throws Exception {
        List<DietOrderDetail> details = new ArrayList<>();
        JSONObject root = new JSONObject(orderInfoStr);
        if (!root.isNull("object")) {
            JSONObject orderInfoJson = root.getJSONObject("object");
            JSONArray detailsArray = orderInfoJson.getJSONArray("dietOrderDetailShowVoList");
            for (int i = 0; i < detailsArray.length(); i++) {
                details.add(DataConverterUtils.jsonObj2Detail(orderInfoJson, detailsArray.getJSONObject(i)));
            }
        }
        return details;
    }

    /**
     * Converts each row with DataConverterUtils and skips rows that come back null, so the output
     * can be shorter than the input.
     */
    public static List<DietOrderInfo> jsonParse(JSONArray jsonArray) throws JSONException {
        List<DietOrderInfo> array = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            DietOrderInfo order = DataConverterUtils.jsonObj2OrderInfo(jsonArray.getJSONObject(i));
            if (order != null) {
                array.add(order);
            }
        }
        return array;
    }

    /**
     * Prints the kitchen slip off the calling thread; the callback receives null since there is no
     * result.
     */
    public void printKitBill(final DietOrderInfo orderInfo, final List<DietOrderDetail> details,
                             boolean preview, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(() -> {
            PrinterUtil.printOutSaleKit(orderInfo, details, preview);
            return null;
        }, resp).exec();
    }

    public void printReckoningBill(final DietOrderInfo orderInfo, final List<DietOrderDetail> details,
                                   boolean preview, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(() -> {
            PrinterUtil.printOutSaleReckoning(orderInfo, details, preview);
            return null;
        }, resp).exec();
    }

    /**
     * Prints the delivery bill with the same flags refundOrder uses.
     */
    public void printDeliverBill(final DietOrderInfo orderInfo, final List<DietOrderDetail> details,
                                 boolean preview, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(() -> {
            PrinterUtil.printOutDeliverBill(orderInfo, details, false, true);
            return null;
        }, resp).exec();
    }

    /**
     * Prints the kitchen slip with true as its third argument, then the delivery bill, in that
     * order.
     */
    public void printKitAndDeliverBill(final DietOrderInfo orderInfo, final List<DietOrderDetail> details,
                                       CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                PrinterUtil.printOutSaleKit(orderInfo, details, true);
                PrinterUtil.printOutDeliverBill(orderInfo, details, false, true);
                return null;
            }
        }, resp).exec();
    }

    /**
     * Refreshes the branch from the server, then decides whether a store binding is needed.
     * Returns (true, null) when already bound, or (false, url) with a signed binding link. data
     * must have at least 6 elements.
     */
    public void bindMT(String[] data, CtrlTask.ICtrlResp<Pair<Boolean, String> > resp) {
        new CtrlTask<>( () -> {
                    BranchUpdate taskd = new BranchUpdate();
                    try {
                        // A failed refresh is only logged; the decision then uses whatever branch
                        // record is stored locally.
                        taskd.updateBranchInfo(data);
                    } catch (Exception e) {
                        LogUtil.w("branch update fail", e);
                    }
                    Branch branch = CashierFunc.newInstance().getOneBranch();
                    String mtBind = branch.getMeituanToken();
                    String mtBusiness = branch.getMeituanBusiness();
                    BaseUtil.isNull(mtBind);
                    LogUtil.D("mtBusiness : " + mtBusiness);
                    boolean mtChange;
                    // data[5] is sent as the business id. For "2", binding is needed when the
                    // stored business is blank, "0" or "1"; for any other value, when it is blank,
                    // "0" or "2".
                    if (data[5].equals("2")) {
                        mtChange = BaseUtil.isNull(mtBusiness) || mtBusiness.equals("0") || mtBusiness.equals("1");
                    } else {
                        mtChange = BaseUtil.isNull(mtBusiness) || mtBusiness.equals("0") || mtBusiness.equals("2");
                    }
                    // 需要绑定时生成绑定地址
                    String url = null;
                    if (mtChange) {
                        Map param = new HashMap<>();
                        param.put("developerId", "YOUR_DEVELOPER_ID");
                        param.put("businessId", data[5]);
                        // The store id joins data[0], "Z" and the branch id; for example "A1" and
                        // branch 7 give "A1Z7".
                        param.put("ePoiId", data[0] + "Z" + branch.getId());
                        param.put("ePoiName", branch.getBranch_name()); //门店名称
                        // The timestamp comes from the SNTP-corrected clock so that the signed
                        // request carries network time, not the device clock.
                        param.put("timestamp", "" + SntpTimeManager.getInstance().getSystemTime());
                        try {
                            // The signature covers the parameters before "sign" is added, then is
                            // appended and all parameters are encoded into the URL.
                            String sign = SHA1Utils.SHA1(param);
                            param.put("sign", sign);
                            String domain = "https://open-erp.meituan.com/storemap?";
                            url = SHA1Utils.combineParamsAsUrl(domain, param);
                        } catch (DigestException | UnsupportedEncodingException e) {
                            LogUtil.w("bind MT fail", e);
                        }
                        // If signing fails, the result is still success, with (false, null).
                        return CtrlResult.createSuccessResult(new Pair<>(false, url));
                    }
                    return CtrlResult.createSuccessResult(new Pair<>(true, url));
                }
                , resp).exec();
    }

    /**
     * Builds a signed coupon-check URL for the given order id. It fails early only when the branch
     * has no token or its token is "0".
     */
    public void mttgChargeOff(String ePoiId, CtrlTask.ICtrlResp<String> resp) {
        new CtrlTask<String>(() -> {
            //先判断是否已绑定门店
            Branch branch = CashierFunc.newInstance().getOneBranch();
            if (BaseUtil.isNull(branch.getMeituanToken()) || branch.getMeituanToken().equals("0")) {
                return CtrlResult.createErrorResult("美团团购验券须先进行门店绑定，请在设置->外卖/团购设置中初始化美团团购验证后再进行验证操作");
            }
            Map param = new HashMap<>();
            param.put("appAuthToken", branch.getMeituanToken());
            param.put("eOrderId", ePoiId);
            String url = "";
            // The timestamp is added before signing, so it is covered by the signature.
            param.put("timestamp", "" + SntpTimeManager.getInstance().getSystemTime());
            try {
                String sign = SHA1Utils.SHA1(param);
                param.put("sign", sign);
                String domain = "https://open-erp.meituan.com/checkcoupon?";
                url = SHA1Utils.combineParamsAsUrl(domain, param);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Any signing error is only printed, and the result is success with an empty URL.
            return CtrlResult.createSuccessResult(url);
        }, resp).exec();
    }

    /**
     * Confirms an order on the server. Returns (true, (status, lines)) on success, where status is
     * 0 if unreadable, and (false, null) otherwise. The inner pair is non-null exactly when the
     * first value is true.
     */
    private Pair<Boolean, Pair<Integer, List<DietOrderDetail>>> syncConfirmOrder(final DietOrderInfo result) {

        try {
            String orderstatus = PosApi.confirmOrder(String.valueOf(result.getId()));//确认订单
            JSONObject retCtrlResult = new JSONObject(orderstatus);
            boolean res = retCtrlResult.getBoolean("isSuccess");
            int orderStatus = 0;
            if (res) { //检查是否确认成功
                Map<String, String> params = new HashMap<>();
                params.put("dietOrderInfoId", String.valueOf(result.getId()));
                String orderInfoJson = PosApi.showOrderDetailByTelPOS(params);
                List<DietOrderDetail> details = parseDetail(orderInfoJson);
                JSONObject jsonObject = new JSONObject(orderInfoJson);
                if (!jsonObject.isNull("object")) {
                    JSONObject object = jsonObject.getJSONObject("object");
                    if(object.has("orderStatus") && !object.isNull("orderStatus")) {
                        orderStatus = object.getInt("orderStatus");
                    }
                }
                return new Pair<>(true, new Pair<>(orderStatus, details));
            } else {
                LogUtil.E("自动接单失败");
                return new Pair<>(false, null);
            }
        } catch (Exception e) {
            // The confirm call threw, so the outcome is unknown; the order is read back and
            // treated as confirmed only under the check below.
            LogUtil.w("confirm order exception", e);
            //所有异常情况都先查询一遍状态
            try {
                Map<String, String> params = new HashMap<>();
                params.put("dietOrderInfoId", String.valueOf(result.getId()));
                String orderInfoJson = PosApi.showOrderDetailByTelPOS(params);
                List<DietOrderDetail> details = parseDetail(orderInfoJson);
                int orderStatus = 0;
                String posCode = "";
                JSONObject jsonObject = new JSONObject(orderInfoJson);
                if (!jsonObject.isNull("object")) {
                    JSONObject object = jsonObject.getJSONObject("object");
                    if(object.has("orderStatus") && !object.isNull("orderStatus")) {
                        orderStatus = object.getInt("orderStatus");
                    }
                    if(object.has("posCode") && !object.isNull("posCode")) {
                        posCode = object.getString("posCode");
                    }
                }
                // 兼容处理：仅当订单状态为2或3且由本机接单时才允许打印
                if ((orderStatus == 2 || orderStatus == 3) && !BaseUtil.isNull(posCode) && posCode.equals(AppBaseData.getInstance().getPosCode())) {
                    return new Pair<>(true, new Pair<>(orderStatus, details));
                } else {
                    return new Pair<>(false, null);
                }
            } catch (Exception e1) {
                LogUtil.w("confirm order and showOrderDetail exception", e);
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * Manual confirm. On success it prints the kitchen and delivery slips, then may call delivery.
     * The callback gets true only if delivery was called and succeeded, or the order is already at
     * status 3.
     */
    public void confirmOrder(DietOrderInfo result, List<DietOrderDetail> details,
                             CtrlTask.ICtrlResp<Boolean> resp) {
        new CtrlTask<>(() -> {
            try {
                String orderstatus = PosApi.confirmOrder(String.valueOf(result.getId()));//确认订单
                JSONObject retCtrlResult = new JSONObject(orderstatus);
                boolean res = retCtrlResult.getBoolean("isSuccess");
                int orderStatus = 0;
                if (res) { //检查是否确认成功
                    // Slips are printed before the status query, so a later exception still
                    // returns an error result after printing.
                    PrinterUtil.printOutSaleKit(result, details, false);
                    PrinterUtil.printOutDeliverBill(result, details, false,false);
                    Map<String, String> params = new HashMap<>();
                    params.put("dietOrderInfoId", String.valueOf(result.getId()));
                    String orderInfoJson = PosApi.showOrderDetailByTelPOS(params);
                    // getJSONObject requires "object" to be present; otherwise the catch returns
                    // the generic confirm error.
                    JSONObject jsonObject = new JSONObject(orderInfoJson).getJSONObject("object");
                    if (jsonObject.has("orderStatus") && !jsonObject.isNull("orderStatus")) {
                        orderStatus = jsonObject.getInt("orderStatus");
                        LogUtil.I("当前订单状态：" + orderStatus);
                    }

                    if (orderStatus == 3) {
                        return CtrlResult.createSuccessResult(true);  //不处理了
                    }
                    // With the meal-ready feature on, the user is told by toast and delivery is
                    // left to chuCan.
                    if (AppBaseData.getInstance().isOpenChuCan()) {
                        LogUtil.I("出餐功能开启,需要手动出餐");
                        AppHandler.showUIToast("出餐功能开启,需要手动出餐");
                        return CtrlResult.createSuccessResult(false);  //不处理了
                    }
                    OrderConfigBean orderConfigBean = BaseUtil.getOrderConfig();
                    boolean isAutoQrWm = orderConfigBean.getTakeOutAuto() == 0;
                    // Unlike the automatic path, an order whose preparation time has not passed is
                    // not queued here; the result is simply false.
                    if(isAutoQrWm){
                        int tinerSettings = AppBaseData.getInstance().getChucanTime();
                        if(tinerSettings == 0){
                            LogUtil.I("备餐时间0，自动配送" + result.getOrderCode());
                            boolean resulta = syncCallDelivery(result);
                            return CtrlResult.createSuccessResult(resulta);
                        }else {
                            long createOrderTime = DateUtil.getTime(result.getCreateAt());
                            long subTime = System.currentTimeMillis() - createOrderTime;
                            // 出餐时间 分钟
                            long timerSettingsTime = tinerSettings * 60000L * 5L;
                            if(subTime < timerSettingsTime){
                                LogUtil.I("备餐时间不到,差："+subTime+"ms");
                                return CtrlResult.createSuccessResult(false);
                            }else {
                                LogUtil.I("满足备餐时间自动配送" + result.getOrderCode());
                                boolean resulta = syncCallDelivery(result);
                                return CtrlResult.createSuccessResult(resulta);
                            }
                        }
                    }
                    return CtrlResult.createSuccessResult(false);  //不处理了
                } else {
                    return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "确认订单"));
                }
            } catch (Exception e) {
                LogUtil.w("confirmMTOrder fail", e);
                return CtrlResult.createErrorResult("确认订单异常");
            }
        }, resp).exec();

    }

    /**
     * Rejects an order on the server with a code and reason. On success it removes any waiting
     * delivery row and prints the slips with status 9 and payStatus 3 set locally.
     */
    public void rejectOrder(DietOrderInfo dietOrderInfo, List<DietOrderDetail> details,
                            String code, String reason, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    // The ORDER_CANCEL record is written before the cancel call, so pollOrder's
                    // fast-cancellation pass skips this order. The record stays even if the call
                    // fails.
                    PosOrderAlertPrintDB mOrderCancel = new PosOrderAlertPrintDB(ApplicationUtil.getApp());
                    List<PosOrderAlertPrint> posOrderWaitPeiSongList = mOrderCancel.selectPosOrderWaitPeiSongByCode(dietOrderInfo.getOrderCode(), PosOrderAlertType.ORDER_CANCEL.ordinal());
                    if(posOrderWaitPeiSongList.isEmpty()){
                        PosOrderAlertPrint posOrderAlertPrint = new PosOrderAlertPrint();
                        posOrderAlertPrint.setOrderCode(dietOrderInfo.getOrderCode());
                        posOrderAlertPrint.setAlertType(PosOrderAlertType.ORDER_CANCEL.ordinal());
                        posOrderAlertPrint.setPrintAt(NetTimeUtil.getDateLocalTime2(System.currentTimeMillis()));
                        mOrderCancel.insertAData(posOrderAlertPrint);
                        LogUtil.I("拒绝接单,插入打印数据 防止极速退款继续打印");
                    }
                    String response = PosApi.cancelOrder(String.valueOf(dietOrderInfo.getId()), code, reason);
                    JSONObject retCtrlResult = new JSONObject(response);
                    boolean res = retCtrlResult.getBoolean("isSuccess");
                    if (res) {
                        PosOrderWaitPeiSongDB mPosOrderWaitPeiSongDB = new PosOrderWaitPeiSongDB(ApplicationUtil.getApp());
                        List<PosOrderWaitPeiSong> posOrderWaitPeiSongLists = mPosOrderWaitPeiSongDB.selectPosOrderWaitPeiSongByCode(dietOrderInfo.getOrderCode());
                        if(!posOrderWaitPeiSongLists.isEmpty()){
                            // The row is removed by order id after being found by order code.
                            mPosOrderWaitPeiSongDB.delByOrderId(dietOrderInfo.getId());
                        }
                        dietOrderInfo.setOrderStatus(9);
                        dietOrderInfo.setPayStatus(3);
                        PrinterUtil.printOutSaleKit(dietOrderInfo, details, false);
                        PrinterUtil.printOutDeliverBill(dietOrderInfo, details, false,false);
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "拒绝接单"));
                    }
                } catch (Exception e) {
                    LogUtil.w("rejectMTOrder fail", e);
                    return CtrlResult.createErrorResult("美团外卖拒绝接单异常");
                }
            }
        }, resp).exec();
    }

    /**
     * Accepts a refund. The refund call uses the orderId argument, while the fast-cancellation
     * notice uses the order object's id. The notice's response is not checked.
     */
    public void agreeRefund(DietOrderInfo dietOrderInfo, List<DietOrderDetail> details, int orderId,
                            CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    String response = PosApi.agreeRefund(String.valueOf(orderId));
                    JSONObject retCtrlResult = new JSONObject(response);
                    boolean res = retCtrlResult.getBoolean("isSuccess");
                    if (res) {
                        PosApi.extremeSpeedCancellation(String.valueOf(dietOrderInfo.getId()));
                        // Slips are printed without changing the local status, unlike refundOrder.
                        PrinterUtil.printOutCancelBill(dietOrderInfo);
                        PrinterUtil.printOutSaleKit(dietOrderInfo, details, false);
                        PrinterUtil.printOutDeliverBill(dietOrderInfo, details, false,false);
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "同意取消订单"));
                    }
                } catch (Exception e) {
                    LogUtil.w("agreeRefund fail", e);
                    return CtrlResult.createErrorResult("商户同意取消订单异常");
                }
            }
        }, resp).exec();
    }

    /**
     * Refuses a refund request with a code and reason. Nothing is printed either way.
     */
    public void disagreeRefund(String code, int orderId, String reason, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    String response = PosApi.rejectRefund(String.valueOf(orderId), code, reason);
                    JSONObject retCtrlResult = new JSONObject(response);
                    boolean res = retCtrlResult.getBoolean("isSuccess");
                    if (res) {
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "拒绝取消订单"));
                    }
                } catch (Exception e) {
                    LogUtil.w("disagreeRefund fail", e);
                    return CtrlResult.createErrorResult("商户拒绝取消订单异常");
                }
            }
        }, resp).exec();
    }

    /**
     * Registers the given name and phone as the order's own courier and prints the delivery bill
     * once the server accepts.
     */
    public void selfDispatch(DietOrderInfo orderInfo, List<DietOrderDetail> details, String name,
                             String mobile, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    String response = PosApi.selfDispatch(String.valueOf(orderInfo.getId()), name, mobile);
                    JSONObject retCtrlResult = new JSONObject(response);
                    boolean res = retCtrlResult.getBoolean("isSuccess");
                    if (res) {
                        PrinterUtil.printOutDeliverBill(orderInfo, details, false,false);
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "自配送"));
                    }
                } catch (Exception e) {
                    LogUtil.w("selfDispatchMT fail", e);
                    return CtrlResult.createErrorResult("商户自配送异常");
                }
            }
        }, resp).exec();
    }

    /**
     * Manual delivery call. On success, any waiting row for the order is removed so pollOrder does
     * not call delivery again.
     */
    public void callDelivery(DietOrderInfo orderInfo, List<DietOrderDetail> details,
                             CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    boolean result = syncCallDelivery(orderInfo);
                    if(result){
                        PosOrderWaitPeiSongDB mPosOrderWaitPeiSongDB = new PosOrderWaitPeiSongDB(ApplicationUtil.getApp());
                        List<PosOrderWaitPeiSong> posOrderWaitPeiSongList = mPosOrderWaitPeiSongDB.selectPosOrderWaitPeiSongByCode(orderInfo.getOrderCode());
                        if(!posOrderWaitPeiSongList.isEmpty()){
                            mPosOrderWaitPeiSongDB.delByOrderId(orderInfo.getId());
                        }
                    }
                    // A false result from syncCallDelivery still yields a success result; only an
                    // exception produces an error.
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    LogUtil.w("delivery fail", e);
                    return CtrlResult.createErrorResult("配送异常");
                }
            }
        }, resp).exec();
    }

    /**
     * Calls delivery with the order's dispatch type and a fixed "0" third argument and returns the
     * response's isSuccess. Network or JSON errors are thrown to the caller.
     */
    private boolean syncCallDelivery(DietOrderInfo result) throws Exception {
        String response = PosApi.callDelivery(String.valueOf(result.getId()),
                String.valueOf(result.getDispatchType()), String.valueOf(0));
        JSONObject retCtrlResult = new JSONObject(response);
        boolean res = retCtrlResult.getBoolean("isSuccess");
        if (res) {
            LogUtil.I("配送成功");
            return true;
        } else {
            LogUtil.E("配送失败");
            return false;
        }
    }

    /**
     * Marks the meal as ready on the server. With auto-delivery on, it either queues the order for
     * pollOrder's timed delivery (isSyncCall false) or calls delivery at once.
     */
    public void chuCan(boolean isSyncCall, DietOrderInfo result, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(() -> {
            try {
                String response = PosApi.compeleteOrder(String.valueOf(result.getId()));
                JSONObject retCtrlResult = new JSONObject(response);
                boolean res = retCtrlResult.getBoolean("isSuccess");
                if (res) {
                    OrderConfigBean orderConfigBean = BaseUtil.getOrderConfig();
                    LogUtil.I("出餐成功");
                    boolean isAutoQrWm = orderConfigBean.getTakeOutAuto() == 0;
                    if(isAutoQrWm){
                        // The row is inserted at most once per order code. pollOrder later applies
                        // the preparation-time check before calling delivery.
                        if (!isSyncCall) {
                            LogUtil.I("出餐成功,不满足备餐时间插入数据库 等待轮询配送");
                            PosOrderWaitPeiSongDB mPosOrderWaitPeiSongDB = new PosOrderWaitPeiSongDB(ApplicationUtil.getApp());
                            List<PosOrderWaitPeiSong> posOrderWaitPeiSongList = mPosOrderWaitPeiSongDB.selectPosOrderWaitPeiSongByCode(result.getOrderCode());
                            if(posOrderWaitPeiSongList.isEmpty()){
                                LogUtil.I("插入数据库等待配送");
                                PosOrderWaitPeiSong posOrderWaitPeiSong = new PosOrderWaitPeiSong();
                                posOrderWaitPeiSong.setOrderId(String.valueOf(result.getId()));
                                posOrderWaitPeiSong.setCreateAt(result.getCreateAt());
                                posOrderWaitPeiSong.setOrderCode(result.getOrderCode());
                                mPosOrderWaitPeiSongDB.insertAData(posOrderWaitPeiSong);
                            }
                            return CtrlResult.createSuccessResult();
                        }else {
                            LogUtil.I("出餐成功,继续配送");
                            boolean resulta = syncCallDelivery(result);
                            if(resulta){
                                // Only the local copy moves to status 3, and only when the
                                // delivery call succeeded.
                                result.setOrderStatus(3);
                            }
                            return CtrlResult.createSuccessResult();
                        }
                    }else {
                        return CtrlResult.createSuccessResult();
                    }
                } else {
                    return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "订单出餐"));
                }
            } catch (Exception e) {
                LogUtil.w("compelete order fail", e);
                return CtrlResult.createErrorResult("订单出餐异常");
            }
        }, resp).exec();
    }

    /**
     * Reports the order as delivered; nothing local is changed.
     */
    public void delivered(final int id, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(() -> {
            try {
                String response = PosApi.delivered(String.valueOf(id));
                JSONObject retCtrlResult = new JSONObject(response);
                boolean res = retCtrlResult.getBoolean("isSuccess");
                if (res) {
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(retCtrlResult, "订单送达"));
                }
            } catch (Exception e) {
                LogUtil.w("delivered order fail", e);
                return CtrlResult.createErrorResult("订单送达异常");
            }
        }, resp).exec();
    }

    /**
     * Checks whether the store is bound. It returns an error if already bound; otherwise it
     * fetches the binding address and returns it as the result data with an empty message.
     */
    public void bindELE(String storedId, String mchId, CtrlTask.ICtrlResp<String> iCtrlResp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
            @Override
            public CtrlResult<String> doWork() {
                try {
                    String mResultJson = PosApi.checkElemeBound(storedId, mchId);
                    JSONObject mResultObject = new JSONObject(mResultJson);
                    if (mResultObject.getBoolean("isSuccess")) {
                        JSONObject mObject = mResultObject.getJSONObject("data");
                        if (mObject.getBoolean("isBind")) {
                            //已绑定
                            return CtrlResult.createErrorResult("饿了么外卖已绑定");
                        } else {
                            LogUtil.I("饿了么外卖未绑定,获取绑定地址");
                            String mBindJson = PosApi.getElemeBoundURL(storedId, mchId);
                            JSONObject mBindObject = new JSONObject(mBindJson);
                            if (mBindObject.getBoolean("isSuccess")) {
                                return CtrlResult.createSuccessResult("", mBindObject.getString("data"));
                            } else {
                                return CtrlResult.createErrorResult("获取饿了么绑定地址错误");
                            }
                        }
                    } else {
                        return CtrlResult.createErrorResult("检查饿了么绑定状态失败");
                    }
                } catch (Exception e) {
                    LogUtil.w("checkElemeBound fail", e);
                    return CtrlResult.createErrorResult("检查饿了么绑定状态异常");
                }
            }
        }, iCtrlResp).exec();
    }

    /**
     * Fetches one page of frame orders without a cursor. The callback gets null both on failure
     * and when the page has no rows, never an empty list.
     */
    public void findAOrderAll(int page, int rows, CtrlTask.ICtrlResp<List<FarmeOrderInfo>> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<FarmeOrderInfo>>() {
            @Override
            public CtrlResult<List<FarmeOrderInfo>> doWork() {
                try {
                    String resp = PosApi.getFOrder(page, rows, "all", null);
                    JSONObject respObj = new JSONObject(resp);
                    byte[] bytes = respObj.getString("data").getBytes(Charset.forName("UTF-8"));
                    byte[] decode = Base64.decodeBase64(bytes);
                    byte[] decompress = GzipUtils.decompress(decode);
                    String decompressData = new String(decompress, "utf-8");
                    LogUtil.D("轮询订单原始数据 : " + decompressData);
                    JSONObject dataObject = new JSONObject(decompressData);
                    JSONArray dataArray = dataObject.getJSONArray("rows");
                    if(dataArray.length() > 0){
                        return CtrlResult.createSuccessResult(resolverOrder(dataArray));
                    }
                } catch (Exception e) {
                    LogUtil.w("findAllOrderInfo  fail", e);
                }
                return null;
            }
        }, resp).exec();
    }

    /**
     * Maps frame order rows field by field. Missing or null fields keep the entity's defaults, but
     * a row without "orderDetails" throws and ends the whole parse.
     */
    private List<FarmeOrderInfo> resolverOrder(JSONArray jsonArray) throws JSONException {
        List<FarmeOrderInfo> farmeOrderInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            FarmeOrderInfo farmeOrderInfo = new FarmeOrderInfo();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                farmeOrderInfo.setId(jsonObject.getInt("id"));
            }
            if (jsonObject.has("orderId") && !jsonObject.isNull("orderId")) {
                farmeOrderInfo.setOrderId(jsonObject.getString("orderId"));
            }
            if (jsonObject.has("orderCode") && !jsonObject.isNull("orderCode")) {
                farmeOrderInfo.setOrderCode(jsonObject.getString("orderCode"));
            }
            if (jsonObject.has("logisticsType") && !jsonObject.isNull("logisticsType")) {
                farmeOrderInfo.setLogisticsType(jsonObject.getInt("logisticsType"));
            }
            if (jsonObject.has("orderSource") && !jsonObject.isNull("orderSource")) {
                farmeOrderInfo.setOrderSource(jsonObject.getInt("orderSource"));
            }
            if (jsonObject.has("createdAt") && !jsonObject.isNull("createdAt")) {
                farmeOrderInfo.setCreatedAt(jsonObject.getString("createdAt"));
            }
            if (jsonObject.has("payStatus") && !jsonObject.isNull("payStatus")) {
                farmeOrderInfo.setPayStatus(jsonObject.getInt("payStatus"));
            }
            if (jsonObject.has("vipName") && !jsonObject.isNull("vipName")) {
                farmeOrderInfo.setVipName(jsonObject.getString("vipName"));
            }
            if (jsonObject.has("vipPhone") && !jsonObject.isNull("vipPhone")) {
                farmeOrderInfo.setVipPhone(jsonObject.getString("vipPhone"));
            }
            if (jsonObject.has("receivedAmount") && !jsonObject.isNull("receivedAmount")) {
                farmeOrderInfo.setReceivedAmount(jsonObject.getDouble("receivedAmount"));
            }
            if (jsonObject.has("discountAmount") && !jsonObject.isNull("discountAmount")) {
                farmeOrderInfo.setDiscountAmount(jsonObject.getDouble("discountAmount"));
            }
            if (jsonObject.has("totalAmount") && !jsonObject.isNull("totalAmount")) {
                farmeOrderInfo.setTotalAmount(jsonObject.getDouble("totalAmount"));
            }
            if (jsonObject.has("isPrinted") && !jsonObject.isNull("isPrinted")) {
                farmeOrderInfo.setPrinted(jsonObject.getInt("isPrinted"));
            }
            if (jsonObject.has("consigneeAddress") && !jsonObject.isNull("consigneeAddress")) {
                farmeOrderInfo.setConsigneeAddress(jsonObject.getString("consigneeAddress"));
            }
            if (jsonObject.has("originalOrderCode") && !jsonObject.isNull("originalOrderCode")) {
                farmeOrderInfo.setOriginalOrderCode(jsonObject.getString("originalOrderCode"));
            }
            if (jsonObject.has("consignee") && !jsonObject.isNull("consignee")) {
                farmeOrderInfo.setConsignee(jsonObject.getString("consignee"));
            }
            if (jsonObject.has("consigneePhone") && !jsonObject.isNull("consigneePhone")) {
                farmeOrderInfo.setConsigneePhone(jsonObject.getString("consigneePhone"));
            }

            List<FarmeDetailOrderInfo> farmeDetailOrderInfos = new ArrayList<>();
            // getJSONArray throws if "orderDetails" is absent, unlike the optional fields above.
            JSONArray jsonArray1 = jsonObject.getJSONArray("orderDetails");
            for (int j = 0; j < jsonArray1.length(); j++) {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                FarmeDetailOrderInfo farmeDetailOrderInfo = new FarmeDetailOrderInfo();
                if (jsonObject1.has("goodsName") && !jsonObject1.isNull("goodsName")) {
                    farmeDetailOrderInfo.setGoodsName(jsonObject1.getString("goodsName"));
                }
                if (jsonObject1.has("quantity") && !jsonObject1.isNull("quantity")) {
                    farmeDetailOrderInfo.setQuantity(jsonObject1.getDouble("quantity"));
                }
                if (jsonObject1.has("actualPrice") && !jsonObject1.isNull("actualPrice")) {
                    farmeDetailOrderInfo.setActualPrice(jsonObject1.getDouble("actualPrice"));
                }
                if (jsonObject1.has("receivedAmount") && !jsonObject1.isNull("receivedAmount")) {
                    farmeDetailOrderInfo.setReceivedAmount(jsonObject1.getDouble("receivedAmount"));
                }
                if (jsonObject1.has("discountAmount") && !jsonObject1.isNull("discountAmount")) {
                    farmeDetailOrderInfo.setDiscountAmount(jsonObject1.getDouble("discountAmount"));
                }
                farmeDetailOrderInfos.add(farmeDetailOrderInfo);
            }
            farmeOrderInfo.setFarmeDetailOrderInfos(farmeDetailOrderInfos);
            farmeOrderInfos.add(farmeOrderInfo);
        }
        return farmeOrderInfos;
    }


    /**
     * Called by pollFrameOrder for unprinted orders. Paid orders (payStatus 1) queue sound key 0;
     * with auto-receive on, the server callback is sent first and then the order is printed.
     */
    private void autoAcceptOrder(boolean isAutoQrP, Set<Integer> soundSet, FarmeOrderInfo result) throws Exception {

        if (result.getPayStatus() == 1) {
            int type = 0;
            soundSet.add(type);
        }

        if (isAutoQrP) {
            // The callback's response is ignored, so printing happens even if the server does not
            // accept it.
            PosApi.printedBillCallBack(result.getOrderId());
            PrinterUtil.printFarmeOrder(result);
        }
    }

    /**
     * 确认订单
     */
    public void confirmFrameOrder(FarmeOrderInfo orderId, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(() -> {
            try {
                String response = PosApi.printedBillCallBack(orderId.getOrderId());
                PrinterUtil.printFarmeOrder(orderId);
                JSONObject json = new JSONObject(response);
                if(json.getBoolean("isSuccess")){
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult("打印回调失败");
                }
            } catch (Exception e) {
                LogUtil.w("confirmFrameOrder fail", e);
                return CtrlResult.createErrorResult("打印回调异常");
            }
        }, resp).exec();
    }

    /**
     * 播放报警声音
     */
    private void asyncPlaySound(Set<Integer> soundSet) {
        LogUtil.I("playSound asyncPlaySound typeSet.size: " + soundSet.toString());
        for (Integer it : soundSet) {
            switch (it){
                case 0 :  //新订单
                    VoiceComponent.with(ApplicationUtil.getApp()).playOrder(true);
                    break;
                case 3 : //接单了取消订单
                    VoiceComponent.with(ApplicationUtil.getApp()).playCancelOrderNotification(true);
                    break;
                case 10 : //有申请退款的订单
                    VoiceComponent.with(ApplicationUtil.getApp()).playCancelOrder(true);
                    break;
                case 6 : //美团
                    VoiceComponent.with(ApplicationUtil.getApp()).playMeituan(true);
                    break;
                case 7 : //饿了么
                    VoiceComponent.with(ApplicationUtil.getApp()).playEleme(true);
                    break;
                // Key 14 plays the same clip as key 7.
                case 14 : //饿了么
                    VoiceComponent.with(ApplicationUtil.getApp()).playEleme(true);
                    break;
                case 16 : //京东
                    VoiceComponent.with(ApplicationUtil.getApp()).playJD(true);
                    break;
            }
        }
    }

    /**
     * 判断是否为扫码点餐订单
     */
    private boolean isSaoMaOrder(int orderSourceFlag, int orderMode) {
        if (orderSourceFlag == 0 && orderMode == 1) {
            return true;
        }
        if (orderSourceFlag == 1 && orderMode == 1) {
            return true;
        }
        // Source 26 counts here, though orderTypeVoice and autoOrderTypeVoice do not list it and
        // give it no sound.
        return orderSourceFlag == 22 || orderSourceFlag == 23 || orderSourceFlag == 24 || orderSourceFlag == 25 || orderSourceFlag == 26 ;
    }


}
