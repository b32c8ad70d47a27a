/*
 * Handles takeaway orders from a remote POS API. pollOrder fetches one waiting order and keeps it
 * only if its status is 100, 901 or 990. It then either auto-accepts the order, by moving it to
 * its next status and booking it as a bill, or auto-prints a kitchen ticket; after that it plays a
 * sound and posts a new_order event. Status changes go forward through getSwitchStatus and back
 * through getSwitchStatusBack, each sent with a fresh generateToken value. Order details become a
 * HaveChooseCashingMessage plus a relationship object, and a non-null relationship (unmatched
 * goods) blocks auto-accept and auto-print or is routed to the dialog listener.
 */
package com.obberia.service.orderout;

import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.HsjTakeoutConfigBean;
import com.obberia.bean.TakeawayOrderlistParam;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.entity.DietOrderHsjRelationshipData;
import com.obberia.db.entity.DietOrderItemAndDetailHsj;
import com.obberia.db.entity.DietOrderItemDetailHsjRefunds;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.trade.GeneralController;
import com.obberia.util.BaseUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.PrinterUtil;
import com.obberia.voiceplay.VoiceComponent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hsj外卖订单处理
 */

public class OrderOutHsjFactory implements IOrderOutFactory{

    /**
     * Shared singleton, created lazily on the first getInstance call.
     */
    private static OrderOutHsjFactory instance;

    /**
     * Double-checked locking: the outer check skips synchronizing once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static OrderOutHsjFactory getInstance() {
        if (instance == null) {
            synchronized (OrderOutHsjFactory.class) {
                if (instance == null) {
                    instance = new OrderOutHsjFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private OrderOutHsjFactory() {

    }

    private static final Object LOCK = new Object();

    private String timestamp;

    /**
     * Told by autoChangeOrderStatus once the server accepts a new status; when null, that
     * notification is simply skipped.
     */
    private OrderStatusChangeCallback mOnOrderStatusChangeCallback;

    /**
     * Receives orders with unmatched goods from getHaveChooseCashingMessageByCallback; when it is
     * null, such orders produce no callback at all.
     */
    private HsjRelationshipDialogCallListener mOnHsjRelationshipDialogCallListener;

    public void setOnOrderStatusChangeCallback(OrderStatusChangeCallback mOnOrderStatusChangeCallback) {
        this.mOnOrderStatusChangeCallback = mOnOrderStatusChangeCallback;
    }

    public void setOnHsjRelationshipDialogCallListener(HsjRelationshipDialogCallListener mOnHsjRelationshipDialogCallListener) {
        this.mOnHsjRelationshipDialogCallListener = mOnHsjRelationshipDialogCallListener;
    }

    @Override
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void pollOrder() {
        try {
            // The response must be JSON carrying isSuccess, and data or message; a missing
            // isSuccess makes getBoolean throw, which the catch below only logs.
            String resultJson = PosApi.getTakeawayTodo();
            LogUtil.D("resultJson: " + resultJson);
            JSONObject obj = new JSONObject(resultJson);
            boolean isSuccess = obj.getBoolean("isSuccess");
            if (isSuccess) {
                // An empty data field means no new order this round, so nothing is processed,
                // played or posted.
                if (!BaseUtil.isNull(obj.getString("data"))) {
                    /* 获得了一单新的订单 */
                    JSONObject data = obj.getJSONObject("data");
                    String orderid = data.getString("orderid");
                    String pay_id = data.getString("pay_id");
                    String status = data.getString("status");
                    // status不为“100”：待处理,“901”：待整单退货,“990”：待部分退货的订单不处理。
                    if (!"100".equals(status) && !"901".equals(status) && !"990".equals(status)) {
                        LogUtil.E("得到了一单status不为“100待处理,901待整单退货,990待部分退货”的订单。");
                        return;
                    }

                    HsjTakeoutConfigBean configBean = AppBaseData.getInstance().getHsjTakeoutConfigBean();
                    LogUtil.D("外卖参数： " + new Gson().toJson(configBean));
                    // Auto-accept takes priority: when both flags are on, only autoProcwmOrder
                    // runs and the print branch is never reached.
                    if (configBean.isAutoprocwmorder()) {
                        LogUtil.I("开启自动接单");
                        autoProcwmOrder(orderid, pay_id, status);
                    } else if (configBean.isJdxAutoPrint()) {
                        if ("100".equals(status)) {
                            LogUtil.I("开启自动打印");
                            jdxAutoPrint(orderid, pay_id, status);
                        } else {
                            LogUtil.I("备货小票仅“待处理”状态需要打印，退货环节没有打印备货小票的必要");
                        }
                    } else {
                        LogUtil.I("既不是“自动接单处理”也不是“自动打印订单信息”");
                    }

                    // Sound type 0 announces a new pending order; any return status (901 or 990)
                    // plays type 10 instead. The sound and the event fire whether or not
                    // auto-accept or printing succeeded.
                    if ("100".equals(status)) {
                        asyncPlaySound(new HashSet<Integer>() {{
                            add(0);
                        }});
                    } else {
                        asyncPlaySound(new HashSet<Integer>() {{
                            add(10);
                        }});
                    }
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.new_order));
                }
            } else {
                String message = obj.getString("message");
                LogUtil.E("查询订单接口出错：" + (BaseUtil.isNull(message) ? "获取抢单结果失败" : message));
            }
        } catch (Exception e) {
            LogUtil.w("order poll fail", e);
        }
    }

    /**
     * 自动打印备货小票
     * @param orderid 订单号
     * @param pay_id 支付方式
     * @param status 订单状态
     */
    private void jdxAutoPrint(String orderid, String pay_id, String status) {
        // Details are fetched again by id because the poll result carries only the order id,
        // payment id and status.
        DietOrderItemAndDetailHsj detailHsjInfo = getDetailById(orderid);
        if (detailHsjInfo == null) {
            // 获取订单详情失败
            LogUtil.E("单号为 " + orderid + " 的订单查询订单详情失败，无法【自动打印备货单】。");
            return;
        }

        // A null bill code is passed because printing needs the converted items, not a trade
        // record.
        Pair<HaveChooseCashingMessage, DietOrderHsjRelationshipData> pair = getHaveChooseCashingMessage(null, detailHsjInfo);
        if (pair.second != null) {
            // 存在未识别的商品
            LogUtil.I("单号为 " + orderid + " 的订单存在未匹配的商品，不【自动打印备货单】。");
            return;
        }

        PrinterUtil.printHsjTakeoutKitchen(pair.first);
    }

    /**
     * 自动接单
     *
     * @param orderid 订单号
     * @param pay_id 支付方式
     * @param status 订单状态
     */
    private void autoProcwmOrder (String orderid, String pay_id, String status) {
        // Only 100, 901 and 990 map to a new status; any other value gives null and the order is
        // left untouched.
        String newStatus = getSwitchStatus(status);
        if (!BaseUtil.isNull(newStatus)) {
            autoChangeOrderStatus(orderid, pay_id, newStatus);
        }
    }

    /**
     * 自动接单
     * @param orderid 订单号
     * @param pay_id 支付方式
     * @param newStatus 转换后订单状态
     */
    public void autoChangeOrderStatus(String orderid, String pay_id, String newStatus) {
        DietOrderItemAndDetailHsj detailHsjInfo = getDetailById(orderid);
        if (detailHsjInfo == null) {
            // 获取订单详情失败
            LogUtil.E("单号为 " + orderid + " 的订单查询订单详情失败，无法【自动接单】。");
            return;
        }

        // The bill code is made before conversion so the header and items share the code that
        // saveToBill later books.
        String billCode = BaseUtil.genarateTradeBillCode();
        // Conversion runs before the server call, so an order with unmatched goods is never moved
        // to its accepted status.
        Pair<HaveChooseCashingMessage, DietOrderHsjRelationshipData> pair = getHaveChooseCashingMessage(billCode, detailHsjInfo);
        if (pair.second != null) {
            // 存在未识别的商品
            LogUtil.E("单号为 " + orderid + " 的订单跳过【自动接单】，因为存在未匹配的商品。");
            return;
        }

        String resultJson = "";
        try {
            String token = generateToken(orderid);
            resultJson = PosApi.setTakeawayOrderStatus(orderid, token, newStatus);
            LogUtil.D("resultJson: " + resultJson);
            JSONObject obj = new JSONObject(resultJson);
            boolean isSuccess = obj.getBoolean("isSuccess");
            if (isSuccess) {
                // The listener is told before saveToBill runs, so an exception while booking is
                // caught and logged after the new status was already reported.
                if (this.mOnOrderStatusChangeCallback != null) {
                    this.mOnOrderStatusChangeCallback.onOrderStatus(orderid, newStatus);
                }

                saveToBill(pair.first, detailHsjInfo);
            } else {
                // 接单失败
                LogUtil.I("自动接单失败！");
                return;
            }
        } catch (Exception e) {
            LogUtil.w("更改订单状态报错： ---> ", e);
        }
    }

    /**
     * Manual counterpart of autoChangeOrderStatus, taking a message the caller already built. It
     * returns true only when the server accepted the new status and saveToBill finished without
     * throwing.
     */
    public boolean changeOrderStatus(HaveChooseCashingMessage pOrderMsg, DietOrderItemAndDetailHsj mDietOrderItemAndDetailHsj) {
        if (mDietOrderItemAndDetailHsj == null) {
            return false;
        }

        String resultJson = "";
        try {
            String mStatus = mDietOrderItemAndDetailHsj.getStatus();

            // A status with no forward mapping, for example 101 after acceptance, returns false
            // with no server call. A null status makes the string switch throw
            // NullPointerException, which the catch turns into false.
            String newStatus = getSwitchStatus(mStatus);
            if (BaseUtil.isNull(newStatus)) {
                return false;
            }

            String token = generateToken(mDietOrderItemAndDetailHsj.getOrderid());
            resultJson = PosApi.setTakeawayOrderStatus(mDietOrderItemAndDetailHsj.getOrderid(), token, newStatus);
            LogUtil.D("resultJson: " + resultJson);
            JSONObject obj = new JSONObject(resultJson);
            boolean isSuccess = obj.getBoolean("isSuccess");
            if (isSuccess) {
                saveToBill(pOrderMsg, mDietOrderItemAndDetailHsj);
                return true;
            } else {
                // 接单失败
                LogUtil.E("接单失败！");
                return false;
            }
        } catch (Exception e) {
            LogUtil.w("更改订单状态报错： ---> ", e);
        }
        return false;
    }

    /**
     * 回滚挂起的订单
     *
     * @param orderid 订单号
     * @return 是否成功回滚
     */
    public boolean changeOrderStatusBack(String orderid) {
        String resultJson = "";
        try {
            // The current status is read from the server rather than from a caller copy, so the
            // rollback target matches what the server holds: 101 becomes 100, while 100 itself
            // maps to null and returns false.
            DietOrderItemAndDetailHsj detailHsjInfo = getDetailById(orderid);
            if (detailHsjInfo == null) {
                // 获取订单详情失败
                LogUtil.E("订单号为 " + orderid + " 的订单查询订单详情失败，无法【回滚】。");
                return false;
            }

            String status = detailHsjInfo.getStatus();
            String newStatus = getSwitchStatusBack(status);
            if (BaseUtil.isNull(newStatus)) {
                // 不需要回滚
                LogUtil.E("不需要回滚：" + status);
                return false;
            }

            String token = generateToken(detailHsjInfo.getOrderid());
            resultJson = PosApi.setTakeawayOrderStatus(detailHsjInfo.getOrderid(), token, newStatus);
            LogUtil.D("resultJson: " + resultJson);
            JSONObject obj = new JSONObject(resultJson);
            boolean isSuccess = obj.getBoolean("isSuccess");
            // Success here only resets the remote status; no local bill entry is touched.
            if (isSuccess) {
                return true;
            } else {
                LogUtil.E("回滚失败！");
                return false;
            }
        } catch (Exception e) {
            LogUtil.w("更改订单状态报错： ---> ", e);
        }
        return false;
    }

    /**
     * 获取转换后的订单状态
     *
     * @param status 当前订单状态
     * @return 转换后的订单状态，无需转换时为null
     */
    public String getSwitchStatus(String status) {
        // The exact inverse of getSwitchStatusBack: 100→101, 901→902, 990→991, with any other
        // value giving null. A null argument throws NullPointerException from the string switch.
        String newStatus = null;
        switch (status) {
            case "100":
                // 待处理
                newStatus = "101";
                break;

            case "901":
                // 待整单退货
                newStatus = "902";
                break;

            case "990":
                // 待部分退货
                newStatus = "991";
                break;
        }
        return newStatus;
    }

    /**
     * 获取回滚转换后的订单状态
     *
     * @param status 当前订单状态
     * @return 回滚后的订单状态，无需回滚时为null
     */
    public String getSwitchStatusBack(String status) {
        // The reverse mapping: 101→100, 902→901, 991→990; other values, including the base
        // statuses, give null.
        String newStatus = null;
        switch (status) {
            case "101":
                // 待处理 Back
                newStatus = "100";
                break;

            case "902":
                // 待整单退货 Back
                newStatus = "901";
                break;

            case "991":
                // 待部分退货 Back
                newStatus = "990";
                break;
        }
        return newStatus;
    }

    /**
     * 获取挂单/收银信息
     *
     * @param pBillCode 交易流水单号
     * @param pOrderItemAndDetail 外卖订单详情
     * @return 挂单/收银信息
     */
    public Pair<HaveChooseCashingMessage, DietOrderHsjRelationshipData> getHaveChooseCashingMessage(String pBillCode, DietOrderItemAndDetailHsj pOrderItemAndDetail) {
        // The second element of the returned pair is non-null when the converter found goods it
        // could not match, and callers treat that as a block.
        HaveChooseCashingMessage result = generateHaveChooseCashingMessageWithoutHaveChooseItems(pBillCode, pOrderItemAndDetail);
        Pair<List<HaveChooseItem>, DietOrderHsjRelationshipData> pair = DataConverterUtils.orderDetailHsj2ChooseItem(pBillCode, pOrderItemAndDetail);
        // Relies on the generator having set an empty, modifiable item list.
        result.getHaveChooseItems().addAll(pair.first);
        return new Pair<>(result, pair.second);
    }

    /**
     * 摘要：因为存在挂单名匹配对话框异步处理情况，如需获取HaveChooseCashingMessage数据需要用到此方法获取
     *
     * @param pBillCode 交易流水单号
     * @param pOrderItemAndDetail 外卖订单详情
     * @param pHaveChooseCashingMessageCallback 生成完成后的回调
     */
    public void getHaveChooseCashingMessageByCallback(String pBillCode
            , DietOrderItemAndDetailHsj pOrderItemAndDetail
            , HaveChooseCashingMessageCallback pHaveChooseCashingMessageCallback) {
        HaveChooseCashingMessage result = generateHaveChooseCashingMessageWithoutHaveChooseItems(pBillCode, pOrderItemAndDetail);
        Pair<List<HaveChooseItem>, DietOrderHsjRelationshipData> pair = DataConverterUtils.orderDetailHsj2ChooseItem(pBillCode, pOrderItemAndDetail);
        result.getHaveChooseItems().addAll(pair.first);

        // With unmatched goods, the message and the pair go to the dialog listener together with
        // the callback, and the callback is not invoked here.
        if (pair.second != null) {
            // 存在未匹配的商品，交给匹配对话框处理
            if (mOnHsjRelationshipDialogCallListener != null) {
                mOnHsjRelationshipDialogCallListener.onShowHsjRelationshipDialog(pHaveChooseCashingMessageCallback, result, pair);
            }
            return;
        }

        if (pHaveChooseCashingMessageCallback != null) {
            pHaveChooseCashingMessageCallback.onHaveChooseCashingMessageGenerated(result);
        }
    }


    /**
     * 诞生挂单对象
     *
     * @param pBillCode       交易流水单号
     * @param pOrderItemAndDetail 外卖订单详情
     * @return 挂单对象
     */
    public HaveChooseCashingMessage generateHaveChooseCashingMessageWithoutHaveChooseItems(String pBillCode, DietOrderItemAndDetailHsj pOrderItemAndDetail) {
        HaveChooseCashingMessage result = new HaveChooseCashingMessage();
        int refundModeReset = 0;
        // Statuses 100 and 101 are sales (mode 0); every other status, including 901, 902, 990 and
        // 991, is treated as a return (mode 1).
        if ("100".equals(pOrderItemAndDetail.getStatus()) || "101".equals(pOrderItemAndDetail.getStatus())) {
            // 正常下单
            refundModeReset = 0;
        } else {
            // 返回
            refundModeReset = 1;
        }
        result.refundModeReset(refundModeReset);
        result.setRetreatMode(refundModeReset);
        result.setBillCode(pBillCode);
        result.setSapList(new ArrayList<>());
        // 退货情况
        if ("990".equals(pOrderItemAndDetail.getStatus())) {
            double total = 0d;
            // Null refunds leave the total at 0.
            if (pOrderItemAndDetail.getRefunds() != null) {
                for (DietOrderItemDetailHsjRefunds r : pOrderItemAndDetail.getRefunds()) {
                    total = MathUtils.refinedCaculationAdd(total, r.getRamt());
                }
            }
            result.setTotal(total);
            result.setTotalPrice(total);
            result.setRealPrice(total);
            result.setDiscountPrice(0);
            result.setExtraPrice(0);
        } else {
            result.setTotal(pOrderItemAndDetail.getTotal_amount());
            result.setTotalPrice(pOrderItemAndDetail.getGoods_fee());
            result.setRealPrice(pOrderItemAndDetail.getPaid_total_amount());

            pOrderItemAndDetail.getPaid_total_amount();
            // The incentive is stored as an absolute value, so an incentive of -5 becomes a
            // discount of 5.
            double delivery_fee = Math.abs(pOrderItemAndDetail.getIncentives_amount());
            // The extra charge is transfer fee + pack fee + platform fee, summed through
            // MathUtils; for example 3 + 1 + 0.5 gives 4.5.
            double service_fee = MathUtils.refinedCaculationAdd(pOrderItemAndDetail.getTransfer_fee(), pOrderItemAndDetail.getPack_fee(), pOrderItemAndDetail.getPlat_fee());

            result.setDiscountPrice(delivery_fee);
            result.setExtraPrice(service_fee);
        }
        result.setMainMark(pOrderItemAndDetail.getMemo());
        result.setHaveChooseItems(new ArrayList<HaveChooseItem>());

        // Bill mode 2 and the HSJ extra info tie the message back to the remote order id, pay code
        // and the full detail object.
        result.setBillMode(2);
        result.getHsjExtraInfo().setTakeOut(true);
        result.getHsjExtraInfo().setPay_ebcode_str(pOrderItemAndDetail.getPay_ebcode_str());
        result.getHsjExtraInfo().setOrderId(pOrderItemAndDetail.getOrderid());
        result.getHsjExtraInfo().setDietOrderItemAndDetailHsj(pOrderItemAndDetail);
        return result;
    }


    /**
     * 打印标记
     */
    public boolean setTakeawayPrintOrder(String orderid,String printtype) {
        // Returns false on any exception or when isSuccess is false; errors go only to
        // printStackTrace.
        boolean result = false;
        try {
            String resultJson = PosApi.setTakeawayPrintOrder(orderid,printtype);
            JSONObject obj = new JSONObject(resultJson);
            result = obj.getBoolean("isSuccess");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将该笔订单入账
     */
    public void saveToBill(HaveChooseCashingMessage pOrderMsg, DietOrderItemAndDetailHsj pItemAndDetail) {
        // Payment code 07 is used for pay_id 001 and 0M for anything else. If the local payment
        // table has no row for the code, a fallback Payment with id 0 is built with the same code
        // and a matching name.
        String payMethod = "0M";
        if ("001".equals(pItemAndDetail.getPay_id())) {
            // 在线支付
            payMethod = "07";
        }
        PaymentDB mPaymentDB = new PaymentDB(ApplicationUtil.getApp());
        Payment mPayment = mPaymentDB.selectADataByCode(payMethod);
        if (mPayment == null) {
            mPayment = new Payment();
            mPayment.setId(0);
            mPayment.setPayment_code("001".equals(pItemAndDetail.getPay_id()) ? "07" : "0M");
            mPayment.setPayment_name("001".equals(pItemAndDetail.getPay_id()) ? "在线支付" : "货到付款");
        }
        // The booked amount is the message total, which for a partial return is the refund sum.
        double payAmount = pOrderMsg.getTotal();
        mPayment.setPayAmount(String.valueOf(payAmount));
        mPayment.setTotalAmount(payAmount);
        // These entries link the local bill to the remote order through its pay code, order id and
        // srcnum.
        HashMap<String, String> extraDataMap = new HashMap<>();
        extraDataMap.put("posOrderNo", pItemAndDetail.getPay_ebcode_str());
        extraDataMap.put("relCode", pItemAndDetail.getOrderid());
        extraDataMap.put("srcnum", pItemAndDetail.getSrcnum());
        GeneralController.addPaymentOrCash(pOrderMsg, 1, payAmount, mPayment, null, extraDataMap, null);
    }

    /**
     * Never returns null. Any failure yields the items parsed so far, so an error at item three
     * returns the first two, and an empty list results if the request itself fails.
     */
    public List<DietOrderItemAndDetailHsj> getTakeawayOrderList(int currentPage, int pageSize,String orderid) {
        List<DietOrderItemAndDetailHsj> list = new ArrayList<>();
        try {
            TakeawayOrderlistParam param = new TakeawayOrderlistParam();
            param.setPagesize(pageSize);
            param.setPageindex(currentPage);
            if(!BaseUtil.isNull(orderid)){
                param.setOrderid(orderid);
            }
            String resultJson = PosApi.getTakeawayOrderList(param);
            JSONObject obj = new JSONObject(resultJson);
            // Each entry goes through the field-by-field mapper; a missing field throws and stops
            // the loop at that entry.
            JSONArray data = obj.getJSONObject("data").getJSONArray("items");
            for (int i = 0; i < data.length(); i++) {
                DietOrderItemAndDetailHsj item = getDietOrderDetailHsjByJsonObject(data.getJSONObject(i));
                list.add(item);
            }
        } catch (Exception e) {
            LogUtil.w("order poll fail", e);
        }
        return list;
    }

    @Override
    public void pollFrameOrder() {

    }

    /**
     * Returns null when the request fails, the response is not JSON, or data is null, and callers
     * treat null as a failed lookup. Gson maps the whole data object, unlike the list path, which
     * maps fields by hand.
     */
    public DietOrderItemAndDetailHsj getDetailById(String id) {
        DietOrderItemAndDetailHsj vo = null;
        try {
            String resultJson = PosApi.getTakeawayOrderDetail(id);
            JSONObject obj = new JSONObject(resultJson);
            if(!obj.isNull("data")){
                JSONObject data = obj.getJSONObject("data");
                Gson gson = new Gson();
                vo = gson.fromJson(data.toString(), DietOrderItemAndDetailHsj.class);
            }
        } catch (Exception e) {
            LogUtil.w("order poll fail",e );
        }
        return vo;
    }

    /**
     * The org.json getters throw on missing keys, so every listed field is required. Only these
     * header fields are set on the result.
     */
    private DietOrderItemAndDetailHsj getDietOrderDetailHsjByJsonObject(JSONObject data) throws Exception {
        DietOrderItemAndDetailHsj vo = new DietOrderItemAndDetailHsj();
        vo.setOrderid(data.getString("orderid"));
        vo.setPay_id(data.getString("pay_id"));
        vo.setPay_str(data.getString("pay_str"));
        vo.setPay_ebcode(data.getString("pay_ebcode"));
        vo.setPay_ebcode_str(data.getString("pay_ebcode_str"));
        vo.setOrder_time(data.getLong("order_time"));
        vo.setTotal_amount(data.getDouble("total_amount"));
        vo.setIncentives_amount(data.getDouble("incentives_amount"));
        vo.setPaid_total_amount(data.getDouble("paid_total_amount"));
        vo.setPhone(data.getString("phone"));
        vo.setCust(data.getString("cust"));
        vo.setAddr(data.getString("addr"));
        vo.setMemo(data.getString("memo"));
        vo.setSrcnum(data.getString("srcnum"));
        vo.setPrintcount(data.getInt("printcount"));
        vo.setTransfer_fee(data.getDouble("transfer_fee"));
        vo.setPack_fee(data.getDouble("pack_fee"));
        vo.setPlat_fee(data.getDouble("plat_fee"));
        vo.setDsc_fee(data.getDouble("dsc_fee"));
        vo.setGoods_fee(data.getDouble("goods_fee"));

        vo.setSendtype(data.getString("sendtype"));
        vo.setSendtime(data.getString("sendtime"));
        vo.setStatus(data.getString("status"));

        return vo;
    }

    /**
     * Runs on the calling thread. Each type maps to a VoiceComponent call: 0 plays the order
     * sound, 3 the cancel notification and 10 the cancel sound; unknown types are ignored.
     */
    private void asyncPlaySound(Set<Integer> typeSet) {
        LogUtil.I("playSound asyncPlaySound typeSet.size: " + typeSet.toString());
        for (int type : typeSet) {
            switch (type) {
                case 0:
                    VoiceComponent.with(ApplicationUtil.getApp()).playOrder(true);
                    break;
                case 3:
                    VoiceComponent.with(ApplicationUtil.getApp()).playCancelOrderNotification(true);
                    break;
                case 10:
                    VoiceComponent.with(ApplicationUtil.getApp()).playCancelOrder(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Concatenates the employee code, current milliseconds, order id and a random integer from 0
     * to 9999; for example, code E01, order A1 and random 42 give "E01" + millis + "A1" + "42".
     */
    public String generateToken(String orderid) {
        return AppBaseData.getInstance().getEmpCode() + System.currentTimeMillis() + orderid + (int) (Math.random() * 10000);
    }

    /**
     * 涉及到跳转匹配对话框，数据处理的回调接口
     */
    public interface HaveChooseCashingMessageCallback {
        /**
         * Receives the finished message when every item has been matched.
         */
        void onHaveChooseCashingMessageGenerated(HaveChooseCashingMessage pResult);
    }

    /**
     * 订单状态变化回调
     */
    public interface OrderStatusChangeCallback {
        /**
         * 处理状态修改
         *
         * @param orderId       订单ID
         * @param orderNewState 订单新的状态
         */
        void onOrderStatus(String orderId, String orderNewState);
    }

    /**
     * 跳转匹配对话框回调接口
     */
    public interface HsjRelationshipDialogCallListener {
        /**
         * Gets the callback, the message built so far and the converter pair, so the handler holds
         * everything needed to finish the message and invoke the callback.
         */
        void onShowHsjRelationshipDialog(
                HaveChooseCashingMessageCallback pHaveChooseCashingMessageCallback
                , HaveChooseCashingMessage pHaveChooseCashingMessage
                , Pair<List<HaveChooseItem>, DietOrderHsjRelationshipData> pPair);
    }
}
