/*
 * Turns tendered payments into payment lines on a shared HaveChooseCashingMessage and, once the
 * bill is paid, saves and finishes it. addPaymentOrCash (sales) and addRetPaymentOrCash (refunds)
 * add or merge lines and update the received amount. They report progress to the secondary display
 * through sendPayInfo. cashFinish picks a save path by device mode (self-service, tablet, tablet
 * takeout or mobile); each path persists through TradeBillHelper.saveBillForHandMode, then may
 * open the cash box, play voice, run gift or points calls, advance the bill code and post EventBus
 * events. Printing and uploading are started last, as CtrlTask work.
 */
package com.obberia.service.trade;

import android.util.Pair;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.api.PosApi;
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.bean.BLIntegralResponse;
import com.obberia.bean.GeneralResponseBean;
import com.obberia.bean.JFRequestBean;
import com.obberia.bean.LongSumAmount;
import com.obberia.bean.RefundStatus;
import com.obberia.bean.TradeGiftBean;
import com.obberia.bean.ZqBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.GatherRateWrapper;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.orderout.OrderOutHsjFactory;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.tradeflow.TradeBillHelper;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.GatherRateUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.util.TTSUtils;
import com.obberia.util.TrainingModeUtils;
import com.obberia.voiceplay.VoiceBuilder;
import com.obberia.voiceplay.VoiceComponent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结账处理
 */
public class GeneralController {

    /**
     * When MyResManager.moudel is 1 this only logs and posts PayFragmentChange, leaving
     * haveReceiveAmount as it was. Otherwise it rebuilds the received total from scratch by
     * summing every payment line except those with transStatus 9, then formats it to two decimals.
     * For example, lines of 30.00, 20.00 (status 9) and 15.50 give 45.50. The event flag is true
     * only for mode 2 or 3. addPaymentOrCash relies on this recount after merging or adding a
     * line, so the total reflects merged amounts rather than a running sum.
     */
    private static void setNowRealPrice(HaveChooseCashingMessage chooseCashingMessage) {
        if (MyResManager.getInstance().moudel == 1) {
            LogUtil.D("realPrice:" + chooseCashingMessage.getRealPrice());
            LogUtil.D("received:" + chooseCashingMessage.getHaveReceiveAmount());
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange));
        } else {
            List al = chooseCashingMessage.getSapList();
            LogUtil.D("支付方式集合: " + al.size());
            double receivePrice = 0;
            if (!al.isEmpty()) {
                for (int i = 0; i < al.size(); i++) {
                    SalesAndPayment sp = (SalesAndPayment) al.get(i);
                    if (sp.getTransStatus() == 9) { // 忽略交易被中断的情况计算金额
                        continue;
                    }
                    receivePrice = MathUtils.refinedCaculationAdd(sp.getAmount(),
                            receivePrice);
                }
            }
            chooseCashingMessage.setHaveReceiveAmount(MathUtils.numberFormat(receivePrice, 2));
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange,
                    chooseCashingMessage.getMode() == 3 || chooseCashingMessage.getMode() == 2));
        }
    }

    /**
     * 用单个商品和价格生成一个单子
     *
     * @param g     货物
     * @param wures 价格
     */
    public static HaveChooseCashingMessage cashSingle(Goods g, double wures) {
        // For a non-null goods, every price tier (sale, five member prices, counted price) is
        // forced to wures, so any price rule later applied to the item still yields the same
        // amount. The bill's total and payable amount and the single item's pre- and post-discount
        // amounts all equal wures, with a favor amount of 0, and a new bill code is generated. A
        // null goods returns a bare message with no bill code or items set here.
        LogUtil.D("+++price:" + wures);
        LogUtil.D("goods详情：" + g);
        if (null != g) {
            g.setSale_price(wures);
            g.setMem_price(wures);
            g.setMem_price2(wures);
            g.setMem_price3(wures);
            g.setMem_price4(wures);
            g.setMem_price5(wures);
            g.setCountedPrice(wures);
            HaveChooseCashingMessage chooseCashingMessage = new HaveChooseCashingMessage();
            chooseCashingMessage.setTotalPrice(wures);
            chooseCashingMessage.setRealPrice(wures);//实际应付金额
            chooseCashingMessage.setBillCode(BaseUtil.genarateTradeBillCode());//生成单号
            HaveChooseItem hci = new HaveChooseItem(g);
            hci.setRealPrice(wures);
            hci.setOrgTotalAmt(wures);//折前总金额
            hci.setOrgPayAmt(wures);//商品折后总金额
            hci.setFavorAmt(0);//优惠金额
            chooseCashingMessage.getHaveChooseItems().add(hci);
            return chooseCashingMessage;
        } else {
            LogUtil.D("---生成一个单子");
            HaveChooseCashingMessage chooseCashingMessage = new HaveChooseCashingMessage();
            return chooseCashingMessage;
        }
    }

    /**
     * 结账总入口
     * <p>
     * 被调用的地方
     * {@link GeneralController#addPaymentOrCash(HaveChooseCashingMessage, int, double, Payment, LongSumAmount, Map, TinyCommandManager)}}
     *
     * @param chooseCashingMessage 当前单部分信息
     */
    public static void cashFinish(HaveChooseCashingMessage chooseCashingMessage) {
        // Dispatch order matters. Self mode goes to saveSelf only when the auto_print preference
        // is 1. Tablet mode goes to the takeout path when the extra info says takeout, and to
        // saveCpos otherwise. Every other case, including self mode with auto_print not equal to
        // 1, falls through to saveMpos. Any exception from the chosen path, including the
        // CloneNotSupportedException that saveMpos declares, is caught and only logged, so callers
        // never learn that checkout failed.
        try {
            if (MyResManager.getInstance().isSelf() && SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "auto_print") == 1) {
                saveSelf(chooseCashingMessage);
            } else if (MyResManager.getInstance().isCpos()) {
                if (null != chooseCashingMessage.getHsjExtraInfo() && chooseCashingMessage.getHsjExtraInfo()
                        .isTakeOut()) {
                    saveCposHsjTakeout(chooseCashingMessage);
                } else {
                    saveCpos(chooseCashingMessage);
                }
            } else {
                saveMpos(chooseCashingMessage);
            }
        } catch (Exception e) {
            LogUtil.w("cash exception", e);
        }
    }

    /**
     * 自助模式结账：保存流水、开箱、语音播报、打印和上传
     */
    private static void saveSelf(HaveChooseCashingMessage current) {
        // Self-service checkout order: points and coupons first (flavor dependent), then the bill
        // save, then a check for unconfirmed payments, then cash box, voice, print/upload and
        // finally PayFinish with the message itself as payload.
        LogUtil.I("当前单信息：" + current);

        ArrayList<SalesDetailTable> sds = new ArrayList<SalesDetailTable>();
        SalesTable sa = new SalesTable();
        List<SalesAndPayment> sapList = current.getSapList();

        // One timestamp is taken from the SNTP-backed clock and reused for the points upload, the
        // coupon request and the bill save, so all of them carry the same trade time.
        long timeMillis = SntpTimeManager.getInstance().getSystemTime();
        // reCalculateVipJF must run before hsjVipJFLoad, because the upload reads the JF request
        // beans that the recalculation rebuilds. Coupons are requested only when the bill is
        // flagged isSendZQ, and all of this happens before the bill is saved.
        if (FlavorUtil.isHSJ()) {
            // hsj reOffer JF info
            reCalculateVipJF(current, sapList);
            // 小程序积分
            hsjVipJFLoad(current, timeMillis);
            LogUtil.D("是否赠券" + current.isSendZQ() + "");
            if (current.isSendZQ()) {
                getConsumeScheme(current, timeMillis);
            }
        }

        // saveBillForHandMode会同时处理支付流水和账单信息
        try {
            // On an SQLException the method returns at once. No bill-code increment, cash box,
            // print, upload or event follows, so the UI receives no finish notification from this
            // path.
            TradeBillHelper.saveBillForHandMode(sds, sa, current, timeMillis);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        // Any payment whose transStatus is not 1 blocks the rest of checkout. The bill code is
        // still advanced so the next sale gets a fresh number, and trade_contain_unknown is posted
        // instead of PayFinish. The saved bill is then neither printed nor uploaded here.
        if (!isAllPaySuccess(sapList)) {//包含交易不确认的支付
            // 不打印不上传，需要用户手工查询处理此单子
            LogUtil.I("当前交易含有交易不确定的支付，请手工查询处理");
            // 更新下收银线到下一单
            BaseUtil.incrementBillCode();
            //刷新左侧列表
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.trade_contain_unknown));
            return;
        }

        // 结账箱开箱
        openBox(current);

        //语音播报
        if (current.getRetreatMode() == 0) {
            // Voice is attempted only for a normal sale (retreatMode 0), never for a refund, and
            // is spoken at the bill's real price rather than the tendered amount.
            pushVoice(current, current.getSapList(), current.getRealPrice());
        }

        // 收据打印，凭证上传
        printAndUpload(current);

        // PayFinish is posted right after the print and upload tasks are handed to CtrlTask, so
        // listeners may see it before the receipt has printed.
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFinish, current));
    }

    /**
     * 平板模式结账及后续处理
     */
    public static void saveCpos(HaveChooseCashingMessage cur) {
        // Tablet-mode checkout. It assigns a pickup serial for quick-sale bills, handles points
        // and coupons for the flavor, saves the bill and opens the box, plays voice, runs the
        // optional gift promotion and table follow-up, and notifies the POS order. It then builds
        // the GeneralResponseBean for the finish screen and starts printing and uploading.
        LogUtil.I("当前单信息：" + cur);

        // The flags come straight from the bill: a table id above 0 means post-settle, retreatMode
        // 1 means refund, mode 2 means reverse settle and mode 3 means direct settle. They are
        // fixed here, before the save, and reused for the table actions and the response bean.
        boolean isPostSettle = cur.getTable_id() > 0;
        boolean isRefund = cur.getRetreatMode() == 1;
        boolean isReverse = cur.getMode() == 2;
        boolean isDirectSettle = cur.getMode() == 3;
        // 自助称重模式标识
        boolean isSelfWeighMode = cur.getRelatedInfo().isSelfWeighMode();

        // Only bills without a table get order source 26. This is set before saveBillForHandMode,
        // so the saved record carries it.
        if (!isPostSettle) {
            // 订单来源为：26.快销(KX)
            cur.getTableInfo().setOrderSource(26);
        }

        LogUtil.I("是否后结模式：" + isPostSettle);
        LogUtil.I("是否退货：" + isRefund);
        LogUtil.I("是否反结：" + isReverse);
        LogUtil.I("是否直接结账：" + isDirectSettle);
        LogUtil.I("是否自助称重收银：" + isSelfWeighMode);

        ArrayList<SalesDetailTable> sds = new ArrayList<SalesDetailTable>();
        SalesTable sa = new SalesTable();
        List<SalesAndPayment> sapList = cur.getSapList();//当前收款方式

        // Serial numbering is on only when both range_down_num and range_up_num are stored. Their
        // -1 defaults mean unset, and either one missing turns the feature off.
        boolean isSerialOptOn = true;
        int minSerial = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "range_down_num", -1);
        int maxSerial = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "range_up_num", -1);
        if (minSerial == -1 || maxSerial == -1) {
            isSerialOptOn = false;
        }
        if (isSerialOptOn) {
            if (isPostSettle) {
                // 不管，跳过
            } else {
                // The stored cur_serial_num is the next number to hand out; it defaults to the
                // range minimum. It is written into the bill's related info and the SalesTable
                // before the save. It advances only when the cashier typed no table code, and
                // wraps from max back to min: with range 1..99 and current 99, this bill gets 99
                // and 1 is stored. Post-settle bills keep their own numbering and never touch the
                // counter.
                int currentSerialValue = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "cur_serial_num", minSerial);
                cur.getRelatedInfo().setNumIndex(currentSerialValue);
                // 先设置到sa中
                sa.setSerialIndex(currentSerialValue);
                // 进行自增
                if (BaseUtil.isNull(cur.getInputTableCode())) {
                    // 如果设置了输入单号这里不再自增
                    currentSerialValue++;
                    if (currentSerialValue > maxSerial) {
                        currentSerialValue = minSerial;
                    }
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "cur_serial_num", currentSerialValue);
                }
            }
        }
        // As in the other paths, one SNTP time is shared by the points upload, the coupon request
        // and the bill save.
        long timeMillis = SntpTimeManager.getInstance().getSystemTime();
        if (FlavorUtil.isHSJ()) {
            // hsj reOffer JF info
            reCalculateVipJF(cur, sapList);
            // 小程序积分
            hsjVipJFLoad(cur, timeMillis);
            LogUtil.D("是否赠券" + cur.isSendZQ() + "");
            if (cur.isSendZQ()) {
                getConsumeScheme(cur, timeMillis);
            }
        }

        // saveBillForHandMode会同时处理支付流水和账单信息
        try {
            // A save failure posts save_data_fail and returns before the cash box, voice, gift,
            // table and print steps.
            TradeBillHelper.saveBillForHandMode(sds, sa, cur, timeMillis);
        } catch (SQLException e) {
            LogUtil.w("saveBillForHandMode", e);
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.save_data_fail));
            return;
        }

        // Points for other flavors are computed by BaseUtil.getjf only after the bill is saved.
        // The FlavorUtil.isHSJ() branch above handles points before the save instead.
        if (!FlavorUtil.isHSJ()) {
            BaseUtil.getjf(cur);
        }

        // 结账箱开箱
        openBox(cur);
        // Voice needs both a non-refund bill and the sp_voiceopen setting from AppBaseData.
        if (cur.getRetreatMode() == 0 && AppBaseData.getInstance().isSp_voiceopen()) {
            pushVoice(cur, cur.getSapList(), cur.getRealPrice());
        }

        /* 消费有礼 */
        if (AppBaseData.getInstance().isOpenTrade()) {//配置开启了
            // 定义变量
            TradeGiftBean tradeGiftBean = null;
            // 判断是否有符合消费有礼方案的进行赠送
            if (cur.getMs() != null) {//如果当前有会员
                // 通过账单编号获取流水数据
                SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(cur.getBillCode());
                // 通过账单编号获取明细商品数据
                List<SalesDetailTable> sdsDB = CashierFunc.newInstance().getSaleDetails(cur.getBillCode());
                // 通过账单编号获取支付方式流水清单
                List<SalesAndPayment> sapListDB = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(cur.getBillCode());
                TraceStallInfo stallInfo = CashierFunc.newInstance().getTraceStallInfo();
                // 定义请求参数
                String tradeBillJson = JsonUtil
                        .consTradeBillJson(salesTable, sdsDB, sapListDB, stallInfo, CashierFunc.newInstance(),
                                null, null);
                // 开始请求
                try {
                    String result = PosApi.queryTradeGift(tradeBillJson);
                    // 判断结果
                    JSONObject json = new JSONObject(result);
                    // The query counts as successful only when isSuccess is present and true. Only
                    // the first scheme in data is ever used. Trade rule 0 executes it at once; any
                    // other rule posts EVENT_TRADE_GIFT_DIALOG with the bill and the parsed bean,
                    // so the cashier can choose. Any exception, from network or JSON, is logged
                    // and does not stop checkout.
                    if (json.has("isSuccess") && json.getBoolean("isSuccess")) {
                        Gson gson = new Gson();
                        tradeGiftBean = gson.fromJson(result, TradeGiftBean.class);
                        if (!tradeGiftBean.getData().isEmpty()) {
                            // 是否自动执行消费有礼的方案
                            if (AppBaseData.getInstance()
                                    .getTradeRule() == 0) {//如果配置为自动执行
                                LogUtil.I("自动执行消费有礼");
                                // The execute request is the same bill JSON plus the first
                                // scheme's promotion id and scheme id; the query request passed
                                // null for both.
                                String dealTrade = JsonUtil
                                        .consTradeBillJson(salesTable, sdsDB, sapListDB, stallInfo, CashierFunc
                                                .newInstance(), tradeGiftBean.getData().get(0).getDietPromotionId(), tradeGiftBean.getData().get(0).getId());
                                // 开始请求赠送
                                String dealResult = PosApi.dealTradeGift(dealTrade);
                                JSONObject dealJson = new JSONObject(dealResult);
                                // 判断结果
                                if (dealJson.has("isSuccess") && dealJson.getBoolean("isSuccess")) {
                                    // The gift slip prints only after the execute call reports
                                    // isSuccess and isPrintTrade is on. A failed execute is only
                                    // logged.
                                    if (AppBaseData.getInstance().isPrintTrade()) {//开启打印消费有礼方案
                                        PrinterUtil.printTradeGiftInfo(cur, tradeGiftBean.getData().get(0));
                                    }
                                } else {
                                    LogUtil.I("可能执行消费有礼失败了");
                                }
                            } else {
                                // 弹窗点击执行促销方案
                                EventBus.getDefault()
                                        .post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_TRADE_GIFT_DIALOG,
                                                new Pair<>(cur, tradeGiftBean)));
                            }
                        }
                    } else {
                        LogUtil.I("未查询到消费有礼方案");
                    }
                } catch (Exception e) {
                    LogUtil.w("查询消费有礼接口异常", e);
                }
            }
        }

        /*
        次数卡消费结束不需要登出会员信息
         */
        boolean validtLogout;
        // The member stays logged in only when there is exactly one payment line and it is a count
        // card (PosPayment.isCKZF). Any other case, including an empty payment list, logs the
        // member out. The size check guards the get(0).
        if (sapList.size() == 1 && PosPayment.isCKZF(sapList.get(0).getPayment_code())) {
            LogUtil.D("次卡消费完不需要退出会员信息");
            validtLogout = false;
        } else {
            validtLogout = true;
        }

        // A direct-settle sale (not a refund) re-tags the order source as 26, prints the takeout
        // slip, builds the common bean and then deletes the table's temporary order by join code,
        // table id and bill code. Post-settle bills only print the slip, and other bills do
        // neither.
        if (isDirectSettle) {//直接结账
            if (cur.getRetreatMode() != 1) {
                // 直接结账没退货时才操作
                KitTableControl kitTableControl = new KitTableControl();
                cur.getTableInfo().setOrderSource(26); // 订单来源为：26.快销(KX)
                kitTableControl.printDirectTakeOut(cur);
                kitTableControl.getCommonBean(cur);
                //删除
                kitTableControl.delOnDirectTakeOut(cur.getTableInfo().getJoinCode(), cur.getTable_id(), cur.getBillCode());
            }
        } else if (isPostSettle) {
            KitTableControl kitTableControl = new KitTableControl();
            kitTableControl.printDirectTakeOut(cur);
        }

        // 来自POS下单的单子，调用posPay
        if (MyResManager.getInstance().isCpos() && cur.getTableInfo().getOrderId() > 0) {
            if (cur.getMainDiscount() == 100.0 && cur.getMainDscPrice() == 0) {
                try {
                    PosApi.posPay(cur.getTableInfo().getOrderId(), cur.getMs() != null ? cur.getMs().getId() : 0L, -1.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                try {
                    PosApi.posPay(cur.getTableInfo().getOrderId(), cur.getMs() != null ? cur.getMs().getId() : 0L, cur
                            .getHaveReceiveAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // The response bean drives the finish screen. Refund amounts are negated: a refund with
        // real price 58.5 reports totalAmt -58.5, and the received amount is negated the same way.
        // kitRefund is set only for a post-settle refund.
        GeneralResponseBean grb = new GeneralResponseBean();
        grb.setPutNumber(cur.getPutNumber());
        grb.setLoginOut(validtLogout);
        grb.setKitRefund(isPostSettle && isRefund);
        grb.setFanJie(isReverse);
        grb.setDirectTakeOut(isDirectSettle);
        grb.setSelfWeighMode(isSelfWeighMode);
        grb.setTotalAmt(isRefund ? -cur.getRealPrice() : cur.getRealPrice());
        grb.setRealAmt(isRefund ? -cur.getHaveReceiveAmount() : cur.getHaveReceiveAmount());
        grb.setZhaoLingAmt(cur.getChangePrice());
        // The short bill code is the last four characters, and a shorter code is used whole. For
        // example, "ABC12345" becomes "2345" and "A12" stays "A12".
        int length = cur.getBillCode().length();
        if (length < 4) {
            grb.setSaleCodeSplitStr(cur.getBillCode());
        } else {
            grb.setSaleCodeSplitStr(cur.getBillCode().substring(length - 4));
        }

        // Payment names are joined with "+", and the trailing "+" is cut at its last occurrence.
        // For example, lines named Cash and Card give "Cash+Card". An empty list leaves an empty
        // string, and the isEmpty guard keeps substring from running on it.
        String names = "";
        if (!sapList.isEmpty()) {
            for (SalesAndPayment i : sapList) {
                names += i.getPayment_name() + "+";
            }
            names = names.substring(0, names.lastIndexOf("+"));
        }
        grb.setPaymentNamesStr(names);

        // The bill code is kept for a post-settle sale that is not a refund and advanced in every
        // other case. PayFinish is always posted from this path, carrying grb (or the message in
        // self mode).
        resetVarialbe(isPostSettle && !isRefund, true, grb, cur);

        // 收据打印，凭证上传
        printAndUpload(cur);
    }

    /**
     * 打印前处理聚合团购数据和流水的差异
     */
    private static void converterJhtgDataBeforePrint(HaveChooseCashingMessage cur) {
        // Folds the group-buy amount out of the payable total so the receipt matches the payment
        // lines. For example, discount 5, real 100 and group-buy 20 become discount 25, real 80
        // and group-buy 0. A null bill or a zero bill-level amount does nothing. Because the
        // amounts are zeroed afterwards, a second call on the same bill changes nothing.
        // Item-level amounts are adjusted only when the bill-level amount was non-zero.
        if (cur == null) {
            return;
        }

        if (cur.getJhtgDiscountAmount() != 0.0) {
            LogUtil.I("聚合团购数据在结账后单独处理和流水的差异用于打印，存在聚合团购支付金额："
                    + cur.getJhtgDiscountAmount() + "，需要处理");
            // 计入优惠
            cur.setDiscountPrice(MathUtils.refinedCaculationAdd(cur.getDiscountPrice(), cur.getJhtgDiscountAmount()));
            // 减掉实际金额
            cur.setRealPrice(MathUtils.refinedCaculationSubt(cur.getRealPrice(), cur.getJhtgDiscountAmount()));
            // 重置
            cur.setJhtgDiscountAmount(0);

            // Each item carrying its own group-buy amount has its post-discount amount reduced by
            // it, and then that amount is cleared, matching the bill-level adjustment above.
            for (HaveChooseItem item : cur.getHaveChooseItems()) {
                if (item.getJhtgDiscountAmount() != 0.0) {
                    item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), item.getJhtgDiscountAmount()));
                    item.setJhtgDiscountAmount(0);
                }
            }
        }
    }

    /**
     * 平板模式--小程序外卖结账
     */
    public static void saveCposHsjTakeout(HaveChooseCashingMessage current) {
        // Takeout checkout skips points, coupons, cash box, voice and gift promotion. It only
        // saves, advances the bill code and prints/uploads.
        LogUtil.I("当前单信息：" + current);
        LogUtil.I("是否退货：" + (current.getRetreatMode() == 1));

        ArrayList<SalesDetailTable> sds = new ArrayList<SalesDetailTable>();
        SalesTable sa = new SalesTable();
        long timeMillis = SntpTimeManager.getInstance().getSystemTime();

        // saveBillForHandMode会同时处理支付流水和账单信息
        try {
            // When the save fails, the takeout order's status is rolled back through
            // OrderOutHsjFactory using the order id from the takeout extra info, and nothing else
            // runs.
            TradeBillHelper.saveBillForHandMode(sds, sa, current, timeMillis);
        } catch (SQLException e) {
            LogUtil.w("保存流水失败：", e);
            // 恢复外卖订单状态
            OrderOutHsjFactory.getInstance().changeOrderStatusBack(current.getHsjExtraInfo().getOrderId());
            return;
        }

        // 更新下收银线到下一单
        try {
            // A failed bill-code increment is logged only, so printing and upload still start for
            // the saved bill.
            BaseUtil.incrementBillCode();
        } catch (Exception e) {
            LogUtil.w("increment bill code fail", e);
        }

        // 收据打印，凭证上传
        printAndUpload(current);
    }

    /**
     * 收据打印，凭证上传
     */
    private static void printAndUpload(HaveChooseCashingMessage cur) {
        // 开启异步上传任务
        startUpload(cur);
        // 异步任务开始打印
        startPrintReceipt(cur);
    }

    /**
     * Printing rules. For the FlavorUtil.isHSJ() flavor, takeout bills use the takeout layout, and
     * other bills print only when auto_print is 0 and the bill has no scoreType. For other
     * flavors, self mode prints only when auto_print is 0, and every other mode always prints.
     * After that, a non-refund bill may post a manual print. The group-buy fold runs first inside
     * the task, so it changes cur while the upload task may also be running.
     */
    private static void startPrintReceipt(HaveChooseCashingMessage cur) {
        // 异步任务开始打印
        CtrlTask<Object> printTask = new CtrlTask<>(() -> {
            converterJhtgDataBeforePrint(cur);
            if (FlavorUtil.isHSJ()) {
                if (null != cur.getHsjExtraInfo() && cur.getHsjExtraInfo().isTakeOut()) {
                    // 小程序外卖单打印
                    PrinterUtil.printHsjTakeoutBill(cur, false);
                } else {
                    if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "auto_print") == 0) {
                        if (BaseUtil.isNull(cur.getScoreType())) {
                            PrinterUtil.printAfterCash(cur, true, null);
                        }
                    }
                }
            } else {
                if (MyResManager.getInstance().isSelf()) {
                    if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "auto_print") == 0) {
                        PrinterUtil.printAfterCash(cur, true, null);
                    }
                } else {
                    PrinterUtil.printAfterCash(cur, true, null);
                }
                if (cur.getRetreatMode() != 1) {
                    // The manual print turns on only when to_print is stored as 1. printReckon
                    // only picks the default: true gives default 0 and false gives default 2, and
                    // neither equals 1. So with to_print unset, the result is false either way.
                    boolean openReckonConf = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "printReckon");
                    openReckonConf = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "to_print",
                            openReckonConf ? 0 : 2) == 1;
                    if (openReckonConf) {
                        // 克隆当前单子后触发手动打印
                        try {
                            // A clone is posted rather than cur, so the PrintManual receiver gets
                            // its own copy of the bill. If cloning fails, the manual print is
                            // skipped and the error logged.
                            HaveChooseCashingMessage currentClone = cur.clone();
                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PrintManual, currentClone));
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.w("克隆cash出错，无法触发手动打印：", e);
                        }
                    }
                }
            }
            return null;
        });
        printTask.exec();
    }

    /**
     * Any payment line with transStatus 9 causes an abnormal-trade record, built with type
     * argument 2. It is serialized with Gson and uploaded right away on the calling thread, before
     * the bill upload task is queued.
     */
    private static void startUpload(HaveChooseCashingMessage cur) {
        // 先行上传可能存在发生交易不确定中断的流水
        boolean hasSuspense = false;
        for (SalesAndPayment sap : cur.getSapList()) {
            if (sap.getTransStatus() == 9) {
                hasSuspense = true;
                break;
            }
        }
        if (hasSuspense) {
            // 上传异常交易信息
            AbnormalTradeInfo ai = DataConverterUtils.consAbnormalSaleInfo(cur, 2);
            Gson g = new Gson();
            String aiJson = g.toJson(ai);
            UploadUtil.uploadAbnormalTradeInfo(aiJson, null);
        }
        // 异步开始凭证上传
        CtrlTask<Object> uploadTask = new CtrlTask<>(() -> {
            // The task reads only the bill code from cur and reloads the bill, its
            // not-yet-uploaded details and its payment lines from the database. Changes made to
            // cur after saving therefore do not reach these uploads.
            String billCode = cur.getBillCode();
            LogUtil.I("账单号：" + billCode);

            CashierFunc cashierFunc = CashierFunc.newInstance();
            SalesTable salesTable = cashierFunc.getSaleByCode(billCode);
            List<SalesDetailTable> sdsDB = cashierFunc.getUnUploadSaleDetails(billCode);
            List<SalesAndPayment> sapListDB = cashierFunc.getSaleAndPaymentWithSaleCode(billCode);
            // 仅上传未上传过的明细
            UploadUtil.uploadObberiaBill(salesTable, sdsDB, sapListDB);
            UploadUtil.uploadObberiaZS(salesTable, sdsDB, sapListDB);
            UploadUtil.upHsjZkmDetail(salesTable, sdsDB, sapListDB);
            return null;
        });
        uploadTask.exec();
    }

    /**
     * 按支付方式积分率重新计算会员积分
     */
    private static void reCalculateVipJF(HaveChooseCashingMessage chooseCashingMessage, List<SalesAndPayment> sapList) {
        // getVipJF first clears and rebuilds both JF request beans from the items. Each bean's
        // score amount and score value are then reweighted by a blended payment-method score rate:
        // the sum of amount × rate/100 over the payment lines, divided by the sum of amounts, to 8
        // places half-up. For example, 60 paid at rate 100 and 40 paid at rate 50 give (60 + 20) /
        // 100 = 0.8.
        getVipJF(chooseCashingMessage);

        JFRequestBean jfBean ;

        // 按比例积分，按支付方式积分率折算
        jfBean = chooseCashingMessage.getJfRatioRequestBean();
        if (null != jfBean) {
            double totalScoreChoose = 0;//支付金额*支付方式积分率
            double totalOrgPayJfRatio = 0;
            for (SalesAndPayment sap : sapList) {
                String payCode = sap.getPayment_code();
                LogUtil.I("payment_code: " + payCode);
                // A rate of 0 or below is only logged. It still enters the blend, so that payment
                // line simply earns no points.
                double payScoreRate = CashierFunc.newInstance().selectPayInfo(payCode).getScoreRate() ;
                if(payScoreRate <= 0.0 ){
                    LogUtil.E("PayInfo.scoreRate: " + payScoreRate);
                    LogUtil.E("支付方式积分率为0，请注意是手动设置的还是未下发。");
                }else{
                    LogUtil.I("PayInfo.scoreRate: " + payScoreRate);
                }
                double payScoreRateTemp = MathUtils.refinedCaculationDivi(payScoreRate,100);
                double payJfTotal = MathUtils.refinedCaculationMulti(sap.getAmount(), payScoreRateTemp);
                totalScoreChoose = totalScoreChoose + payJfTotal ;
                totalOrgPayJfRatio += sap.getAmount();
            }
            // 计算出综合的积分率
            double payScoreRate = MathUtils.refinedCaculationDivi(totalScoreChoose,  totalOrgPayJfRatio, 8 , BigDecimal.ROUND_HALF_UP);
            // 实际金额的计算
            double newScoreAmount = Double.parseDouble(jfBean.getScoreAmount());
            // Continuing the example, a scoreAmount of "50.0" becomes 40.0, rounded to two places
            // by getDoubleScale. A refund bean's "-50.0" parses as negative and becomes -40.0,
            // because the sign survives parsing.
            newScoreAmount = MathUtils.refinedCaculationMulti(newScoreAmount, payScoreRate);
            newScoreAmount = getDoubleScale(newScoreAmount, 2);
            jfBean.setScoreAmount(newScoreAmount + "");
            // 积分值的计算
            double newScoreValue = Double.parseDouble(jfBean.getScoreValue());
            newScoreValue = MathUtils.refinedCaculationMulti(newScoreValue, payScoreRate);
            newScoreValue = getDoubleScale(newScoreValue, 2);
            jfBean.setScoreValue(newScoreValue + "");
        }

        // 按数值积分
        jfBean = chooseCashingMessage.getJfNumberRequestBean();
        // The blended rate for the number bean is computed the same way from the payment lines.
        // Only scoreValue is scaled here; for example, "12" at rate 0.8 becomes 9.6.
        if (null != jfBean) {
            double totalScoreChoose = 0;//支付金额*支付方式积分率
            double totalOrgPayJf = 0 ;
            for (SalesAndPayment sap : sapList) {
                String payCode = sap.getPayment_code();
                double payScoreRate = CashierFunc.newInstance().selectPayInfo(payCode).getScoreRate() ;
                payScoreRate = MathUtils.refinedCaculationDivi(payScoreRate,100);
                double payJfTotal = MathUtils.refinedCaculationMulti(sap.getAmount(), payScoreRate);
                totalScoreChoose = totalScoreChoose + payJfTotal ;
                totalOrgPayJf += sap.getAmount();
            }
            // 计算出综合的积分率
            double payScoreRate = MathUtils.refinedCaculationDivi(totalScoreChoose,  totalOrgPayJf, 8 , BigDecimal.ROUND_HALF_UP);
            // 金额不按积分率折算，仅保留两位小数
            double newScoreAmount = Double.parseDouble(jfBean.getScoreAmount());
            MathUtils.refinedCaculationMulti(newScoreAmount, payScoreRate);
            newScoreAmount = getDoubleScale(newScoreAmount, 2);
            jfBean.setScoreAmount(newScoreAmount + "");
            // 积分值的计算
            double newScoreValue = Double.parseDouble(jfBean.getScoreValue());
            newScoreValue = MathUtils.refinedCaculationMulti(newScoreValue, payScoreRate);
            newScoreValue = getDoubleScale(newScoreValue, 2);
            jfBean.setScoreValue(newScoreValue + "");
        }
    }

    /**
     * Both JF beans are nulled first, so a bill with no eligible member ends with no beans at all.
     * The member is ms1. When ms1 is absent, ms2 is used only if the AutoVip/hsj option value is
     * exactly "YES"; otherwise the method returns before computing, and scoreAmount and scoreValue
     * on the bill are left as they were.
     */
    private static void getVipJF(HaveChooseCashingMessage chooseCashingMessage) {
        chooseCashingMessage.setJfNumberRequestBean(null);
        chooseCashingMessage.setJfRatioRequestBean(null);

        Membership ms1 = chooseCashingMessage.getMs1() ;
        if(null == ms1){
            PosOpt autoVipPosOpt =CashierFunc.newInstance().selectPosOpt("AutoVip","hsj");
            boolean autoVip = autoVipPosOpt != null
                    && !BaseUtil.isNull(autoVipPosOpt.getValue())
                    && "YES".equals(autoVipPosOpt.getValue());
            if(!autoVip){
                // 未开启自动加入，直接跳过
                return ;
            }
            if(null == chooseCashingMessage.getMs2()){
                return ;
            }else{
                ms1 = chooseCashingMessage.getMs2() ;
            }
        }
        double ratioCount = 0;
        double ratioJfCount = 0;
        double numberJfCount = 0;
        double totalScoreChoose = 0;
        double no01Count = 0;
        double no02Count = 0;
        // Every item adds its post-discount amount to the score base. For example, item A of type
        // "1" with amount 2, scoreValue "3" and paid amount 20 earns 6 points. Item B of type "2"
        // with scorePercent "10" and paid amount 50 earns 5. That gives a score value of 11 and a
        // score amount of 70. Gift items, buy-give items and items whose isScore is "0" earn
        // nothing but are still counted.
        for (int j = 0; j < chooseCashingMessage.getHaveChooseItems().size(); j++) {
            HaveChooseItem hci = chooseCashingMessage.getHaveChooseItems().get(j);
            double countedPrice = hci.getOrgPayAmt();//实际折后商品应交价格
            Goods good = hci.getGoods();
            String scoreType = good.getScoreType();
            String scoreValue = good.getScoreValue();
            String scorePercent = good.getScorePercent();
            if ("1".equals(scoreType)) {
                // 固定值积分
                double value = MathUtils.refinedCaculationMulti(hci.getAmount(),
                        Double.valueOf(scoreValue));
                if (hci.isGive == 1
                        || hci.isBuyGiveGoods
                        || "0".equals(good.getIsScore())) {
                    value = 0;
                    no01Count++;
                }
                numberJfCount = MathUtils.refinedCaculationAdd(value, numberJfCount);
                totalScoreChoose = MathUtils.refinedCaculationAdd(totalScoreChoose, countedPrice);
                no02Count = MathUtils.refinedCaculationAdd(no02Count, countedPrice);
            } else if ("2".equals(scoreType)) {
                // 比例积分
                if (hci.isGive == 1
                        || hci.isBuyGiveGoods
                        || "0".equals(good.getIsScore())) {
                    ratioCount++;
                } else {
                    ratioJfCount = MathUtils.refinedCaculationAdd(ratioJfCount, MathUtils.refinedCaculationMulti(countedPrice,
                            MathUtils.refinedCaculationDivi(Double.valueOf(scorePercent), 100)));
                }
                totalScoreChoose = MathUtils.refinedCaculationAdd(totalScoreChoose, countedPrice);
            } else {
                // An item with neither score type takes the first gather-rate wrapper: gather type
                // "1" is treated like fixed points and "0" like percentage points. An unknown
                // gather type, or no wrapper at all, adds only to the score base and to
                // ratioCount. Since ratioCount is non-zero, a ratio bean is still built.
                List<GatherRateWrapper> gatherRateWrappers = new GatherRateUtil().getGatherRateWrapper(hci);
                if (gatherRateWrappers.size() > 0) {
                    GatherRateWrapper grw = gatherRateWrappers.get(0);
                    String scoreTypeGather = grw.getGatherType();
                    double scoreValueGather = grw.getGatherRate();
                    if ("1".equals(scoreTypeGather)) {
                        // 固定值积分
                        double value = MathUtils.refinedCaculationMulti(hci.getAmount(),
                                scoreValueGather);
                        if (hci.isGive == 1
                                || hci.isBuyGiveGoods
                                || "0".equals(good.getIsScore())) {
                            value = 0;
                            no01Count++;
                        }
                        numberJfCount = MathUtils.refinedCaculationAdd(value, numberJfCount);
                        totalScoreChoose = MathUtils.refinedCaculationAdd(totalScoreChoose, countedPrice);
                        no02Count = MathUtils.refinedCaculationAdd(no02Count, countedPrice);
                    } else if ("0".equals(scoreTypeGather)) {
                        // 比例积分
                        if (hci.isGive == 1
                                || hci.isBuyGiveGoods
                                || "0".equals(good.getIsScore())) {
                            ratioCount++;
                        } else {
                            ratioJfCount = MathUtils.refinedCaculationAdd(ratioJfCount, MathUtils.refinedCaculationMulti(countedPrice,
                                    MathUtils.refinedCaculationDivi(scoreValueGather, 100)));
                        }
                        totalScoreChoose = MathUtils.refinedCaculationAdd(totalScoreChoose, countedPrice);
                    } else {
                        //异常，缺少
                        totalScoreChoose = MathUtils.refinedCaculationAdd(totalScoreChoose, countedPrice);
                        ratioCount++;
                    }
                } else {
                    //异常，缺少
                    totalScoreChoose = MathUtils.refinedCaculationAdd(totalScoreChoose, countedPrice);
                    ratioCount++;
                }
            }
        }

        // The bill-level score amount and score value are set from every item, before the beans
        // are built. For the FlavorUtil.isHSJ() flavor they may later be overwritten by
        // hsjVipJFLoad.
        chooseCashingMessage.setScoreAmount(totalScoreChoose);
        chooseCashingMessage.setScoreValue(MathUtils.refinedCaculationAdd(ratioJfCount, numberJfCount));

        if (null != ms1) {
            String minus = "-";
            // A number bean (request code "1") exists when any fixed points were earned or any
            // fixed-type item was excluded. Its score amount is the paid amount of fixed-type
            // items. Refunds prefix "-" to each string, and the doubles are turned to text by
            // Java, so 6 points becomes "6.0" or "-6.0".
            if (numberJfCount != 0 || no01Count != 0) {
                JFRequestBean jfBean = new JFRequestBean();
                jfBean.setCardCode(ms1.getCardFaceNum());
                jfBean.setPassword(ms1.getPassword_for_trading());
                jfBean.setMobile(ms1.getPhone());
                jfBean.setReqCode("1");
                //如果退货 金额则负
                jfBean.setScoreAmount((chooseCashingMessage.getRetreatMode() == 1 ? minus : "") + no02Count
                        + "");
                // The ratio bean was nulled at the start and is built only after this, so the
                // number bean always carries the bill's real price as total amount. The ratio bean
                // below then gets "0" whenever a number bean exists. In either case the real price
                // is sent on exactly one bean.
                if (chooseCashingMessage.getJfRatioRequestBean() == null) {
                    jfBean.setTotalAmount((chooseCashingMessage.getRetreatMode() == 1 ? minus : "") + chooseCashingMessage
                            .getRealPrice() + "");
                } else {
                    jfBean.setTotalAmount("0");
                }

                jfBean.setScoreValue((chooseCashingMessage.getRetreatMode() == 1 ? minus : "") + numberJfCount + "");
                chooseCashingMessage.setJfNumberRequestBean(jfBean);
            }
            if (ratioJfCount != 0 || ratioCount != 0) {
                // The ratio bean (request code "0") is built when ratio points were earned or any
                // item was counted in ratioCount. Both its score amount and score value carry the
                // ratio point total.
                JFRequestBean jfBean = new JFRequestBean();
                jfBean.setCardCode(ms1.getCardFaceNum());
                jfBean.setPassword(ms1.getPassword_for_trading());
                jfBean.setMobile(ms1.getPhone());
                jfBean.setReqCode("0");
                jfBean.setScoreAmount((chooseCashingMessage.getRetreatMode() == 1 ? minus : "") + ratioJfCount + "");
                if (chooseCashingMessage.getJfNumberRequestBean() == null) {
                    jfBean.setTotalAmount((chooseCashingMessage.getRetreatMode() == 1 ? minus : "") + chooseCashingMessage
                            .getRealPrice() + "");
                } else {
                    jfBean.setTotalAmount("0");
                }
                jfBean.setScoreValue((chooseCashingMessage.getRetreatMode() == 1 ? minus : "") + ratioJfCount + "");
                chooseCashingMessage.setJfRatioRequestBean(jfBean);
            }
        }

    }

    /**
     * 保存交易并进行后续处理
     *
     * @param chooseCashingMessage 当前单信息
     * @throws CloneNotSupportedException
     */
    public static void saveHsjStore(HaveChooseCashingMessage chooseCashingMessage) throws CloneNotSupportedException {
        // Store checkout for the FlavorUtil.isHSJ() flavor. It follows the saveSelf order (points
        // and coupons, save, unconfirmed-payment check, cash box, voice), then advances the bill
        // code unless this is a post-settle sale and posts no PayFinish. Voice here is gated by
        // the voiceopen preference rather than AppBaseData.
        LogUtil.I("当前单信息：" + chooseCashingMessage);

        boolean isPostSettle = chooseCashingMessage.getTable_id() > 0;
        boolean isRefund = chooseCashingMessage.getRetreatMode() == 1;
        boolean isReverse = chooseCashingMessage.getMode() == 2;

        LogUtil.I("是否后结模式：" + isPostSettle);
        LogUtil.I("是否退货：" + isRefund);
        LogUtil.I("是否反结：" + isReverse);

        ArrayList<SalesDetailTable> sds = new ArrayList<>();
        SalesTable sa = new SalesTable();
        List<SalesAndPayment> sapList = chooseCashingMessage.getSapList();//当前收款方式

        long timeMillis = SntpTimeManager.getInstance().getSystemTime();
        if (FlavorUtil.isHSJ()) {
            // hsj reOffer JF info
            reCalculateVipJF(chooseCashingMessage, sapList);
            // 小程序积分
            hsjVipJFLoad(chooseCashingMessage, timeMillis);
            LogUtil.D("是否赠券" + chooseCashingMessage.isSendZQ() + "");
            if (chooseCashingMessage.isSendZQ()) {
                getConsumeScheme(chooseCashingMessage, timeMillis);
            }
        }

        // saveBillForHandMode会同时处理支付流水和账单信息
        try {
            TradeBillHelper.saveBillForHandMode(sds, sa, chooseCashingMessage, timeMillis);
        } catch (SQLException e) {
            LogUtil.w("saveBillForHandMode", e);
            return;
        }

        if (!isAllPaySuccess(sapList)) {//包含交易不确认的支付
            // 不打印不上传，需要用户手工查询处理此单子
            LogUtil.I("当前交易含有交易不确定的支付，请手工查询处理");
            // 更新下收银线到下一单
            BaseUtil.incrementBillCode();
            //刷新左侧列表
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.trade_contain_unknown));
            return;
        }

        // 结账箱开箱
        openBox(chooseCashingMessage);

        //语音播报
        if (chooseCashingMessage.getRetreatMode() == 0 && SharedPreferencesUtil
                .getBoolean(ApplicationUtil.getApp(), "voiceopen")) {
            pushVoice(chooseCashingMessage, chooseCashingMessage.getSapList(), chooseCashingMessage.getRealPrice());
        }

        // refreshList is false and grb is null, so no PayFinish event is posted from this path.
        // Only the bill code may advance.
        resetVarialbe(isPostSettle && !isRefund, false, null, chooseCashingMessage);

        // 收据打印，凭证上传
        printAndUpload(chooseCashingMessage);
    }

    /**
     * 收款成功语音播报
     *
     * @param cur
     * @param sapListDB
     * @param currentPayAmount 播报金额
     */
    private static void pushVoice(HaveChooseCashingMessage cur, List<SalesAndPayment> sapListDB,
                                  double currentPayAmount) {
        // A null payment list plays nothing, and self mode is always silent. Only a single payment
        // line on a flavor other than the FlavorUtil.isHSJ() one gets method-specific wording; any
        // other case, including an empty list, uses the generic branch. Play type 1 plays recorded
        // clips and type 2 uses TTS; any other type is silent.
        if (null != sapListDB) {
            int size = sapListDB.size();

            if (MyResManager.getInstance().isSelf()) {
                //自助不播报
            } else {
                if (size == 1 && !FlavorUtil.isHSJ()) {
                    // The clip keyword is the upper-cased payment code, falling back to "success"
                    // when the voice component has no clip for it. With amounts enabled, the
                    // amount is passed as String.valueOf(double), so 12.5 is spoken from "12.5".
                    String keyword = sapListDB.get(0).getPayment_code().toUpperCase();
                    if (!VoiceComponent.with(ApplicationUtil.getApp()).isPCodeTTSExists(keyword)) {
                        keyword = "success";
                    }
                    switch (AppBaseData.getInstance().getPlayType()) {
                        case 1:
                            if (AppBaseData.getInstance().isSp_voiceopenmoney()) {
                                VoiceBuilder builder = new VoiceBuilder.Builder().start(keyword)
                                        .money(String.valueOf(currentPayAmount))
                                        .unit("yuan")
                                        .checkNum(false)
                                        .builder();
                                VoiceComponent voiceComponent = VoiceComponent.with(ApplicationUtil.getApp());
                                voiceComponent.play(builder, true);
                            } else {
                                VoiceComponent voiceComponent = VoiceComponent.with(ApplicationUtil.getApp());
                                voiceComponent.playSUCCESS(true);
                            }
                            break;
                        case 2:
                            if (AppBaseData.getInstance().isSp_voiceopenmoney()) {

                                // The TTS text is built from the payment name, the success phrase
                                // and the amount. Only for cash, and only when the bill's change
                                // amount is above 0, is the change appended. For example, a cash
                                // payment of 12.5 with change 7.5 speaks "现金收款成功12.5元,找零7.5元".
                                String playStr = sapListDB
                                        .get(0).getPayment_name() + "收款成功" + String
                                        .valueOf(currentPayAmount) + "元";

                                if (sapListDB.get(0).getPayment_code().equals(PosPayment
                                        .getPayCsh())) {//是现金
                                    if (cur.getAmountInfo().getChangeAmt() > 0) {
                                        //找零金额
                                        playStr = playStr + ",找零" + cur.getAmountInfo()
                                                .getChangeAmt() + "元";
                                        TTSUtils.getInstance().ttsSpeak(playStr);
                                    } else {
                                        TTSUtils.getInstance().ttsSpeak(playStr);
                                    }
                                } else {
                                    //非现金方式
                                    TTSUtils.getInstance().ttsSpeak(playStr);
                                }
                            } else {
                                TTSUtils.getInstance().ttsSpeak(sapListDB.get(0).getPayment_name() + "收款成功");
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    if (AppBaseData.getInstance().getPlayType() == 1) {
                        if (AppBaseData.getInstance().isSp_voiceopenmoney()) {
                            VoiceComponent.with(ApplicationUtil.getApp()).play(String.valueOf(currentPayAmount), false, false);
                        } else {
                            VoiceComponent voiceComponent = VoiceComponent.with(ApplicationUtil.getApp());
                            voiceComponent.playSUCCESS(true);
                        }

                    } else if (AppBaseData.getInstance().getPlayType() == 2) {
                        if (AppBaseData.getInstance().isSp_voiceopenmoney()) {
                            // With several payment lines no method name is spoken. Change is
                            // appended whenever it is above 0, whatever the methods were.
                            String tmp = "收款成功" + String.valueOf(currentPayAmount) + "元";
                            if (cur.getAmountInfo().getChangeAmt() > 0) {
                                //找零金额
                                tmp = tmp + ",找零" + cur.getAmountInfo().getChangeAmt() + "元";
                                TTSUtils.getInstance().ttsSpeak(tmp);
                            } else {
                                TTSUtils.getInstance().ttsSpeak(tmp);
                            }
                        } else {
                            TTSUtils.getInstance().ttsSpeak("收款成功");
                        }
                    }
                }
            }


        }
    }

    /**
     * NaN and infinities are returned unchanged, because the BigDecimal double constructor rejects
     * them with NumberFormatException. Rounding uses the exact binary value of the double, so
     * 2.675 (stored slightly below) rounds to 2.67, not 2.68.
     */
    private static double getDoubleScale(double f, int scale) {
        if (Double.isInfinite(f) || Double.isNaN(f)) {
            return f;
        } else {
            return new BigDecimal(f).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * 移动端结账步骤
     * <p>
     * 被调用的地方：
     * {@link #cashFinish(HaveChooseCashingMessage)}
     */
    private static void saveMpos(HaveChooseCashingMessage cur) throws CloneNotSupportedException {
        // Mobile checkout runs entirely on the calling thread. It saves, checks for unconfirmed
        // payments, handles member points for FlavorUtil.isBaoLi(), prints and uploads
        // synchronously, then always advances the bill code. There is no cash box, voice, gift
        // promotion or points recalculation.
        LogUtil.I("当前单信息：" + cur);
        LogUtil.D("当前vipid:" + cur.getVipId());
        ArrayList<SalesDetailTable> sds = new ArrayList<>();
        SalesTable sa = new SalesTable();
        List<SalesAndPayment> sapList = cur.getSapList();
        long timeMillis = SntpTimeManager.getInstance().getSystemTime();

        // saveBillForHandMode会同时处理支付流水和账单信息
        try {
            // The empty sa and sds objects are handed to saveBillForHandMode and reused afterwards
            // for the integral call and the uploads, so they must only be read after the save.
            TradeBillHelper.saveBillForHandMode(sds, sa, cur, timeMillis);
        } catch (SQLException e) {
            LogUtil.w("saveBillForHandMode", e);
            return;
        }

        if (!isAllPaySuccess(sapList)) {//包含交易不确认的支付
            // 不打印不上传，需要用户手工查询处理此单子
            LogUtil.I("当前交易含有交易不确定的支付，请手工查询处理");
            // 更新下收银线到下一单
            BaseUtil.incrementBillCode();
            //刷新左侧列表
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.trade_contain_unknown));
            return;
        }

        // 保利会员积分及流水上传
        boolean baolijf = FlavorUtil.isBaoLi();
        BLIntegralResponse integral = null;
        // With the FlavorUtil.isBaoLi() flavor, trade integral is requested only when a member is
        // attached, using the device's POS id and the member's phone. Its response is shown
        // through the response bean. upDataBaoli runs for every bill of that flavor, member or
        // not.
        if (baolijf) {
            if (null != cur.getMs()) {//有会员
                LogUtil.I("保利会员交易积分");
                integral = UploadUtil.tradeIntegral(CashierFunc.newInstance().getPos()
                        .getBaoliPosId(), cur.getMs().getPhone(), sa, sds);
            }
            UploadUtil.upDataBaoli(sa, sds, sapList);
        }


        LogUtil.I("--开始打印小票账单");
        // The group-buy fold must precede printing so the receipt shows it as discount. addLc runs
        // after printing and before the upload, so the printed receipt shows merged long-amount
        // lines while the uploaded list carries them split. addLc changes the bill's own payment
        // list, not a copy.
        converterJhtgDataBeforePrint(cur);
        PrinterUtil.printAfterCash(cur, false, integral);
        addLc(sapList);
        LogUtil.I("支付列表ftrend  :" + sapList.toString());
        // 上传流水
        UploadUtil.uploadObberiaBill(sa, sds, sapList);

        /*
        次卡支付不需要再发送payfinish的通知
         */
        boolean postLsImmediately = true;
        // A bill paid with a single count-card line passes refreshList false, so no PayFinish is
        // posted. The bill code is still advanced, because cashCodeReset is false.
        if (sapList.size() == 1 && PosPayment.isCKZF(sapList.get(0).getPayment_code())) {
            LogUtil.I("次卡支付不需要再发送payfinish的通知");
            postLsImmediately = false;
        }

        GeneralResponseBean grb = new GeneralResponseBean();
        grb.setBlIntegralResponse(integral);
        resetVarialbe(false, postLsImmediately, grb, cur);
    }

    /**
     * 更新收银线到下一单，并按需发送结账完成通知
     *
     * @param cashCodeReset 为true时不更新收银线
     * @param refreshList   是否发送结账完成通知
     */
    private static void resetVarialbe(boolean cashCodeReset, boolean refreshList, GeneralResponseBean grb, HaveChooseCashingMessage cur) {
        // cashCodeReset true keeps the current bill code, and an increment failure is only logged.
        // When refreshList is true, self mode gets the bill message as the PayFinish payload and
        // every other mode gets grb, which must then be non-null for listeners that read it.
        if (!cashCodeReset) {
            // 更新下收银线到下一单
            try {
                BaseUtil.incrementBillCode();
            } catch (Exception e) {
                LogUtil.w("increment bill code fail", e);
            }
        }

        if (refreshList) {
            if (MyResManager.getInstance().isSelf()) {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFinish, cur));
            } else {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFinish, grb));
            }
        }
    }

    /**
     * 获取消费有礼方案并发券
     *
     * @param chooseCashingMessage 当前单信息
     * @param paramLong            交易时间
     */
    private static void getConsumeScheme(HaveChooseCashingMessage chooseCashingMessage,
                                         long paramLong) {
        // The trade time is formatted as yyyy-MM-dd HH:mm:ss from the epoch millis, and the card
        // number is sent as "" without a member. getBoolean("isSuccess") and getJSONObject("data")
        // both throw when the key is missing, even on a failed query. Every such error lands in
        // the catch, which only logs, so coupon problems never block checkout.
        try {
            Gson gs = new Gson();
            String billCode = chooseCashingMessage.getBillCode();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeStr = sdf.format(paramLong);
            String vipCardCode = "";
            if (chooseCashingMessage.getMs() != null) {
                vipCardCode = chooseCashingMessage.getMs().getCardNo();
            }
            JSONArray array1 = BaseUtil.generateHsjGoodsDetails(chooseCashingMessage, timeStr);//goods
            JSONArray array2 = BaseUtil.generateHsjPayDetails(chooseCashingMessage, timeStr, null);
            String result1 = PosApi.getTradGiftQuery(billCode, timeStr, vipCardCode, array1, array2);
            JSONObject jsonObject = new JSONObject(result1);
            boolean success = jsonObject.getBoolean("isSuccess");
            JSONObject dataJson = jsonObject.getJSONObject("data");
            LogUtil.D("消费有礼方案：" + result1);

            if (success && !dataJson.isNull("scheme") && !dataJson.isNull("scheme")) {
                ZqBean zqBean = gs.fromJson(result1, ZqBean.class);
                // 将planId转换为Map
                Map<String, Pair<Long, Long>> planIdMap = new HashMap<>();
                // When several entries share a scheme code, the first one's plan id and rule id
                // win. Both are parsed with Long.valueOf, and a non-numeric value throws into the
                // catch below before anything is sent.
                for (ZqBean.DataBean.SchemeBean mData : zqBean.getData().getScheme()) {
                    String key1 = mData.getSchemeCode();
                    if (planIdMap.get(key1) == null) {
                        planIdMap.put(key1, new Pair<>(Long.valueOf(mData.getPlanId()), Long.valueOf(mData.getDisRuleId())));
                    }
                }
                // The parsed ZqBean is stored on the bill before the coupons are sent, so the bill
                // keeps the scheme even if sending fails. The coupon list is built from the raw
                // response text together with the plan map.
                chooseCashingMessage.setZqBean(zqBean);
                LogUtil.D("发券---------------------");
                JSONArray tickets = BaseUtil.generateHsjCouponDetails(result1, planIdMap);
                //发券
                String result2 = PosApi.sendTradGift(chooseCashingMessage.getBillCode(), timeStr, vipCardCode, tickets);
                JSONObject jsonObject2 = new JSONObject(result2);
                boolean success2 = jsonObject2.getBoolean("isSuccess");
                if (success2) {
                    // 打印小票
                    boolean printZq = chooseCashingMessage.getMs() == null || !AppBaseData.getInstance()
                            .isVIPNoPrint();
                    if (printZq) {
                        PrinterUtil.printZqBill(chooseCashingMessage);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.E("获取消费有礼方案失败：" + e.getMessage());
        }
    }

    private static void hsjVipJFLoad(HaveChooseCashingMessage chooseCashingMessage,
                                     long timeMillis) {
        // Training mode skips the points upload and the electronic receipt push. Otherwise both
        // need ms1 and must not be the FlavorUtil.isSYHSJ() flavor; a bill whose beans were built
        // from ms2 under AutoVip is therefore not uploaded here.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            LogUtil.I("练习模式积分不上传。");
            return;
        }
        if (chooseCashingMessage.getMs1() != null && !FlavorUtil.isSYHSJ()) {
            try {
                /* 会员积分保存上传 */
                StringBuilder orderCodes = new StringBuilder();
                double score = 0;
                // 按数值积分
                JFRequestBean jfNumberRequestBean = chooseCashingMessage.getJfNumberRequestBean();
                if (null != jfNumberRequestBean) {
                    // Offline, the bean is stamped with the bill code and stored locally through
                    // insertJfInfo, and adds nothing to score. Online, uploadVipJF returns a pair:
                    // second holds the JSON reply, and first is appended to the order codes with
                    // ";" only when result is "SUCCESS".
                    if (BaseUtil.isOffline()) {
                        // 脱网时保存到本地
                        jfNumberRequestBean.setSaleCode(chooseCashingMessage.getBillCode());
                        CashierFunc.newInstance().insertJfInfo(jfNumberRequestBean);
                    } else {
                        // not offline
                        Pair<String, String> vipJFPair = PosApi.uploadVipJF(jfNumberRequestBean, chooseCashingMessage
                                .getBillCode());
                        JSONObject json = new JSONObject(vipJFPair.second);

                        String result = json.getString("result");
                        if ("SUCCESS".equals(result)) {
                            JSONObject data = json.getJSONObject("data");
                            score = MathUtils.refinedCaculationAdd(score, data.getDouble("score"));
                            data.getDouble("vipStore");

                            orderCodes.append(vipJFPair.first);
                            orderCodes.append(";");
                        } else {
                            score = MathUtils.refinedCaculationAdd(score, 0);
                        }
                    }
                }
                // ratio
                JFRequestBean jfRatioRequestBean = chooseCashingMessage.getJfRatioRequestBean();
                if (null != jfRatioRequestBean) {
                    if (BaseUtil.isOffline()) {
                        // 脱网时保存到本地
                        jfRatioRequestBean.setSaleCode(chooseCashingMessage.getBillCode());
                        CashierFunc.newInstance().insertJfInfo(jfRatioRequestBean);
                    } else {
                        // not offline
                        Pair<String, String> vipJFPair = PosApi.uploadVipJF(jfRatioRequestBean, chooseCashingMessage
                                .getBillCode());
                        JSONObject json = new JSONObject(vipJFPair.second);

                        String result = json.getString("result");
                        if ("SUCCESS".equals(result)) {
                            JSONObject data = json.getJSONObject("data");
                            score = MathUtils.refinedCaculationAdd(score, data.getDouble("score"));

                            orderCodes.append(vipJFPair.first);
                            orderCodes.append(";");
                            data.getDouble("vipStore");
                        } else {
                            score = MathUtils.refinedCaculationAdd(score, 0);
                        }
                    }
                }
                // The bill's score value is overwritten with the points the server confirmed. For
                // example, an offline bill ends with 0, and two successful uploads returning 4 and
                // 6 give 10 with order codes "X;Y;". Any exception skips the remaining bean, these
                // setters and the push.
                chooseCashingMessage.setScoreValue(score);
                chooseCashingMessage.setRefundOrderCode(orderCodes.toString());

                //推送
                hsjPushReck(chooseCashingMessage, String.valueOf(score), timeMillis);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.E("hsj upload jf:" + e.getMessage());
            }
        }
    }

    private static void hsjPushReck(HaveChooseCashingMessage chooseCashingMessage,
                             String score, long timeMillis) {
        // The push needs a member from getMs (not ms1) whose id is not -1, and is skipped for
        // FlavorUtil.isSYHSJ(). The sale time is formatted by NetTimeUtil from the same trade
        // millis.
        if (null == chooseCashingMessage.getMs()
                || chooseCashingMessage.getMs().getId() == -1
                || FlavorUtil.isSYHSJ()) {
            return;
        }
        //推送电子小票
        try {
            Map<String, String> map = new HashMap<>();
            map.put("cardCode", chooseCashingMessage.getMs().getCardNo());
            map.put("isRefund", String.valueOf(chooseCashingMessage.getRetreatMode()));//退款标志
            map.put("saleCode", chooseCashingMessage.getBillCode());
            map.put("saleTime", NetTimeUtil.getDateLocalTime2(timeMillis));
            map.put("vipName", chooseCashingMessage.getMs().getMem_name());
            map.put("amount", String.valueOf(chooseCashingMessage.getRealPrice()));
            // A refund sends the first item's bar code instead of a score, and sends no goods code
            // when there are no items. A sale sends the score string passed in by hsjVipJFLoad.
            // Failures are logged only.
            if (chooseCashingMessage.getRetreatMode() == 1) {
                // 退货时推送第一个商品条码
                if (!chooseCashingMessage.getHaveChooseItems().isEmpty())
                    map.put("goodsCode", chooseCashingMessage.getHaveChooseItems().get(0).getGoods().getBar_code());
            } else {
                map.put("score", score);
            }
            String result = PosApi.pushElectronicReck(map);
            LogUtil.D("推送电子小票结果 " + result);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.E("hsj upload jf:" + e.getMessage());
        }

    }

    /**
     * 判断支付列表是否全部交易成功
     */
    private static boolean isAllPaySuccess(List<SalesAndPayment> sapList) {
        // Only transStatus 1 counts as confirmed; 9 or any other value fails the bill. An empty
        // list passes, so a bill with no payment lines goes on to print and upload.
        boolean pass = true;
        for (SalesAndPayment sap : sapList) {
            if (sap.getTransStatus() != 1) { // 如果有任何一个交易不是1，则交易中存在未确定支付方式
                pass = false;
                break;
            }
        }
        return pass;
    }

    /**
     * 打开款箱
     *
     * @param cur
     */
    private static void openBox(HaveChooseCashingMessage cur) {
        // Self mode never opens a box. The device box opens at most once, for the first payment
        // line whose Payment record has to_open_cashbox 1 while the cashBox preference is on; the
        // break follows even when the reflective call fails.
        if (MyResManager.getInstance().isSelf()) {
            return;
        }

        boolean cashBoxConf = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "cashBox");
        List<SalesAndPayment> sapList = cur.getSapList();
        PaymentDB paymentDB = new PaymentDB(ApplicationUtil.getApp());
        for (SalesAndPayment sap : sapList) {
            // 查询payment是否需要开箱，如果指定支付方式需要开箱，则开箱操作
            Payment payment = paymentDB.selectDataByPaymentId(sap.getPos_payment_id());
            if (payment != null && payment.getTo_open_cashbox() == 1 && cashBoxConf) {
                // 开箱
                LogUtil.I("open box invoked");
                // 通过反射调用设备开箱
                try {
                    // The device manager is loaded by name and every declared constructor is made
                    // accessible and tried with no arguments; each instance then gets cashBox
                    // invoked. A constructor that needs arguments throws, the loop stops there and
                    // the error is only logged.
                    Class<?> openDeviceClass = Class.forName("com.obberia.cpos.device.DeviceManager");
                    Constructor<?>[] constructors = openDeviceClass.getDeclaredConstructors();
                    AccessibleObject.setAccessible(constructors, true);
                    for (Constructor<?> openDeviceConstructor : constructors) {
                        if (!openDeviceConstructor.isAccessible()) {
                            continue;
                        }
                        Object openDeviceObj = openDeviceConstructor.newInstance();
                        Method cashbox = openDeviceClass.getMethod("cashBox");
                        cashbox.invoke(openDeviceObj);
                    }
                } catch (Exception e) {
                    LogUtil.w("reflect excption", e);
                }
                break;
            }
        }

        // 通过打印机开箱
        if (!MyResManager.getInstance().isSelf() && cashBoxConf) {
            LogUtil.I(">>open cash box by printer");
            PrinterUtil.openBoxPrinter(true, cur);
        }
    }

    /**
     * 将长款金额拆分为单独的支付流水
     *
     * @throws CloneNotSupportedException
     */
    private static void addLc(List<SalesAndPayment> sapList) throws CloneNotSupportedException {
        // Each long-amount line is split in two. The original line absorbs the long cash and loses
        // the flag: amount 100 with long cash 20 becomes 120. A clone with the flag set, amount 20
        // and id taken from id2 is added. Clones are collected first and appended after the loop,
        // because adding while iterating the same list would throw
        // ConcurrentModificationException.
        List<SalesAndPayment> longTmp = new ArrayList<>();
        for (SalesAndPayment sap : sapList) {
            if (sap.getIs_long_amount() == 1) {
                LogUtil.D("长款金额：" + sap.getLongCash());
                double lc = MathUtils.refinedCaculationAdd(sap.getLongCash(), sap.getAmount());
                LogUtil.D("券额度：" + lc);
                sap.setIs_long_amount(0);
                sap.setAmount(lc);

                SalesAndPayment clone = sap.clone();
                clone.setIs_long_amount(1);
                clone.setAmount(sap.getLongCash());
                clone.setId(sap.getId2());
                longTmp.add(clone);
            }
        }
        sapList.addAll(longTmp);
    }

    /**
     * 查找相同的现金或信用卡支付方式
     */
    private static SalesAndPayment searchSamePayment(String paycode, List<SalesAndPayment> sapList) {
        // Only cash or credit-card codes can merge with an existing line; for any other code this
        // returns null, so every such payment becomes its own line. The first line with an equal
        // code is returned.
        boolean isOk = false;
        if (PosPayment.isCash(paycode) || PosPayment.isCrd(paycode)) {
            isOk = true;
        }
        for (SalesAndPayment item : sapList) {
            if (isOk) {
                if (item.getPayment_code()
                        .equals(paycode)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 构建支付数据
     *
     * @param transStatus 交易状态
     * @param totalamount 支付金额
     * @param payment     支付方式
     * @param mls         长款信息
     * @param extras      扩展信息
     * @param extrajson   扩展信息json
     * @param ms          会员
     * @param zidongadd   是否开启自动会员
     */
    private static SalesAndPayment consNewSalePayment(int transStatus, double totalamount, Payment payment,
                                                      LongSumAmount mls, Map<String, String> extras, String extrajson, Membership ms,
                                                      boolean zidongadd) {
        // The new line copies code, name, voucher, payment id and uuid from the Payment, stamps
        // the formatted SNTP time and stores the extras JSON. Long-amount data is copied only when
        // mls is given, and a member's card face number is set when ms is given.
        SalesAndPayment sap = new SalesAndPayment();
        sap.setPayment_code(payment.getPayment_code());
        sap.setPayment_name(payment.getPayment_name());
        sap.setVoucher(payment.getVoucher());
        if (mls != null) { //长款金额
            sap.setIs_long_amount(mls.getIsLong()); // 表示否有长款多余的金额
            sap.setLongCash(mls.getLongCash());//表示长款的多余的金额
        }
        sap.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
        sap.setExtraInfo(extrajson);
        sap.setTransStatus(transStatus);
        sap.setAmount(totalamount);
        sap.setPos_payment_id(payment.getId());
        sap.setUuId(payment.getUuid());
        if (ms != null) {
            sap.setCardCode(ms.getCardFaceNum());
        }

        // 知道vipId的，填充下
        if (extras != null && extras.containsKey("vipId")) {
            // vipId fills both vipId and payVipId. A non-numeric value throws
            // NumberFormatException out to the caller.
            String vipIdStr = extras.get("vipId");
            if (vipIdStr != null) {
                sap.setVipId(Long.valueOf(vipIdStr));
                sap.setPayVipId(Long.valueOf(vipIdStr));
            }
        }
        // 赠券
        if (PosPayment.isZQ(payment.getPayment_code()) && "1".equals(payment.getIsGetCode())) {
            // 记录赠券码
            sap.setTenPayCode(extras.get("couponcode"));
            sap.setOldAmount(extras.get("amt"));
        } else if (FlavorUtil.isHSJ() && PosPayment.isHZF(payment.getPayment_code())) {
            sap.setTenPayCode(extras.get("orderNo"));
            sap.setPayment_code(extras.get("payCode"));//按交易类型记录
        } else if (MyResManager.getInstance().isSelf() && PosPayment.isMYWX(payment.getPayment_code())) {
            sap.setTenPayCode(extras.get("orderNo"));
        } else if (MyResManager.getInstance().isCpos() && PosPayment.isHZF(payment.getPayment_code())) {
            if (extras.containsKey("receiptAmount")) {
                String receiptAmount = extras.get("receiptAmount");
                if (!BaseUtil.isNull(receiptAmount)) {
                    sap.setReceiptAmount(Integer.parseInt(receiptAmount));
                }
            }
            if (extras.containsKey("discountAmount")) {
                String discountAmount = extras.get("discountAmount");
                if (!BaseUtil.isNull(discountAmount)) {
                    sap.setDiscountAmount(Integer.parseInt(discountAmount));
                }
            }
        } else if (FlavorUtil.isHSJ() && PosPayment.isHYZF(payment.getPayment_code())) {
            // A once-card line reads ms directly and so requires a member. Otherwise the member's
            // card face number is used, or, with auto-VIP and no member, the cardCode from extras.
            if (payment.getIs_hsj_once() == 1) {
                sap.setIs_hsj_once(payment.getIs_hsj_once());
                sap.setGoodsList(payment.getGoodsList());
                sap.setCardCode(ms.getCardFaceNum());
            } else {
                String cardCode = extras.get("cardCode");
                if (ms != null) {
                    sap.setCardCode(ms.getCardFaceNum());
                } else if (zidongadd) {
                    sap.setCardCode(cardCode);
                }
            }
        }

        return sap;
    }

    /**
     * 添加支付方式，付完款后结账
     *
     * @param chooseCashingMessage
     * @param transStatus
     * @param totalamount
     * @param paymentFull
     * @param mls
     * @param extras
     * @param tinyCommandManager
     */
    public static void addPaymentOrCash(HaveChooseCashingMessage chooseCashingMessage, int transStatus, double totalamount,
                                        Payment paymentFull, LongSumAmount mls,
                                        Map<String, String> extras, TinyCommandManager tinyCommandManager) {

        // isPrePay must be the exact string "true". A null payment acts as the finish signal for a
        // pre-paid bill: it calls cashFinish when the flag is set and otherwise does nothing. This
        // is how a bill whose last payment skipped cashFinish gets completed later.
        boolean isPre = false;// 是否前置支付
        if (extras != null && extras.containsKey("isPrePay") && "true".equals(extras.get("isPrePay"))) {
            isPre = true;
        }

        if (null == paymentFull) {
            if (isPre) {
                cashFinish(chooseCashingMessage);
            }
            return;
        }

        boolean JhtgSkuPaymentParam = false;
        if (extras != null && extras.containsKey("isSkuJhtgPay") && "true".equals(extras.get("isSkuJhtgPay"))) {
            JhtgSkuPaymentParam = true;
        }


        LogUtil.I("当前支付方式：" + paymentFull.getPayment_name());
        LogUtil.I("交易状态：" + transStatus);
        LogUtil.I("当前支付金额：" + totalamount + ",商品实际价格：" + chooseCashingMessage.getRealPrice());
        LogUtil.I("已付金额：" + chooseCashingMessage.getHaveReceiveAmount());
        LogUtil.I("是否是团购商品券：" + JhtgSkuPaymentParam);
        LogUtil.I("前置支付：" + isPre);
        LogUtil.I("DiscountPrice：" + chooseCashingMessage.getDiscountPrice());
        LogUtil.I("MainDiscount：" + chooseCashingMessage.getMainDiscount());
        LogUtil.I("MainDscPrice：" + chooseCashingMessage.getMainDscPrice());
        LogUtil.I("JhtgDiscountAmount：" + chooseCashingMessage.getJhtgDiscountAmount());

        // An empty bill code or an empty cart rejects the payment before any line is added. Self
        // mode also posts PAY_FAIL with the reason.
        if (BaseUtil.isNull(chooseCashingMessage.getBillCode())) {
            LogUtil.E("billCode is null,return");
            AppHandler.showUIToast("账单流水号错误");
            if (MyResManager.getInstance().isSelf()) {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PAY_FAIL, "账单流水号错误,支付失败"));
            }
            return;
        }

        if (chooseCashingMessage.getHaveChooseItems().isEmpty()) {
            LogUtil.E("已选商品个数为0，返回！");
            AppHandler.showUIToast("购物车商品个数是空");
            if (MyResManager.getInstance().isSelf()) {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PAY_FAIL, "购物车商品个数是空,支付失败"));
            }
            return;
        }

        String payment_code = paymentFull.getPayment_code();

        // 会员积分
        String Jf = new Gson().toJson(chooseCashingMessage.getJfRatioRequestBean());
        if (FlavorUtil.isHSJ() && !BaseUtil.isNull(Jf)) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put("JF", Jf);
        }

        // 缓存扩展类信息。
        String extrajson = new Gson().toJson(extras);
        LogUtil.I("extraJson:" + extrajson);

        // The outstanding amount subtracts both the received amount and the group-buy amount from
        // the real price. For example, real 100, received 30 and group-buy 20 leave 50.
        double unprice = MathUtils.refinedCaculationSubt(chooseCashingMessage.getRealPrice(),
                MathUtils.refinedCaculationAdd(chooseCashingMessage.getHaveReceiveAmount(),
                        chooseCashingMessage.getJhtgDiscountAmount()));
        LogUtil.D("未付金额 : " + unprice);//除去团购合并支付还剩应付金额

        // When nothing is outstanding on a positive bill, no line is added. The bill is cached,
        // and cashFinish runs only if this call tendered exactly 0. A zero-price bill skips this
        // check, and with a non-negative tender it falls to the final-payment branch below.
        if (unprice <= 0 && chooseCashingMessage.getRealPrice() > 0) {
            LogUtil.I("已付完");
            LogUtil.I("当前单信息：" + chooseCashingMessage);

            // 缓存pending单数据
            CashTempBillUtil.getInstance().onAddOrUpdate(chooseCashingMessage, false);

            if (totalamount == 0) {
                cashFinish(chooseCashingMessage);
            }
            return;
        }

        // The tender is below what is owed, so this is a partial payment. It is merged into a
        // same-code cash or credit line or added as a new line, the received total is recounted,
        // and the display is told what is still unpaid. The bill is not finished.
        if (unprice > totalamount) {
            //未付金额大于当前支付金额

            SalesAndPayment sp = searchSamePayment(payment_code, chooseCashingMessage.getSapList());
            LogUtil.E("sameSP (sameSP == null):" + (sp == null));
            if (sp == null) {
                Membership memberShip;
                if (FlavorUtil.isHSJ()) {
                    memberShip = chooseCashingMessage.getMs1();
                } else {
                    memberShip = chooseCashingMessage.getMs();
                }

                boolean isAutoVip = false;

                if (FlavorUtil.isHSJ()) {
                    PosOpt autoVipPosOpt = CashierFunc.newInstance().selectPosOpt("AutoVip", "hsj");
                    isAutoVip = autoVipPosOpt != null
                            && !BaseUtil.isNull(autoVipPosOpt.getValue())
                            && "YES".equals(autoVipPosOpt.getValue());
                }

                if (isAutoVip) {
                    if (null == memberShip) {
                        memberShip = chooseCashingMessage.getMs2();
                    }
                }

                sp = consNewSalePayment(transStatus, totalamount, paymentFull, mls, extras, extrajson, memberShip, isAutoVip);
                LogUtil.E("sap (sap == null):" + (sp == null));
                chooseCashingMessage.getSapList().add(sp);
            } else {
                LogUtil.D("发现相同的支付方式，直接相加");
                double haveReceiveAmountOld = sp.getAmount();
                sp.setAmount(MathUtils.refinedCaculationAdd(haveReceiveAmountOld, totalamount));
            }

            // 重新计算已付金额
            setNowRealPrice(chooseCashingMessage);
            // The unpaid figure for the display subtracts only the recounted received amount, not
            // the group-buy amount.
            double unprice2 = MathUtils.refinedCaculationSubt(chooseCashingMessage.getRealPrice(),
                    chooseCashingMessage.getHaveReceiveAmount());
            double change = 0;
            sendPayInfo(chooseCashingMessage, 1, tinyCommandManager, chooseCashingMessage.getHaveReceiveAmount(), unprice2,
                    change);
            // 缓存pending单数据
            CashTempBillUtil.getInstance().onAddOrUpdate(chooseCashingMessage, false);
        } else {
            Membership memberShip;
            if (FlavorUtil.isHSJ()) {
                memberShip = chooseCashingMessage.getMs1();
            } else {
                memberShip = chooseCashingMessage.getMs();
            }

            boolean isAutoVip = false;
            if (FlavorUtil.isHSJ()) {
                PosOpt autoVipPosOpt = CashierFunc.newInstance().selectPosOpt("AutoVip", "hsj");
                isAutoVip = autoVipPosOpt != null
                        && !BaseUtil.isNull(autoVipPosOpt.getValue())
                        && "YES".equals(autoVipPosOpt.getValue());
            }

            if (isAutoVip) {
                //启用自动添加
                if (null == memberShip) {
                    // 会员为空
                    memberShip = chooseCashingMessage.getMs2();
                }
            }
            // 团购商品券记入实际支付金额，否则记入未付金额
            double paidStreamAmout = JhtgSkuPaymentParam ? totalamount : unprice;

            SalesAndPayment sap = consNewSalePayment(transStatus, paidStreamAmout, paymentFull, mls, extras, extrajson, memberShip, isAutoVip);
            LogUtil.E("sap (sap == null):" + (sap == null));

            chooseCashingMessage.getSapList().add(sap);
            chooseCashingMessage.setHaveReceiveAmount(MathUtils
                    .refinedCaculationAdd(chooseCashingMessage.getHaveReceiveAmount(), totalamount));

            // Change is received plus group-buy minus real price. Continuing the example with 30
            // already received and 100 cash tendered: the line is 50, received becomes 130 and
            // change is 130 + 20 - 100 = 50. Only cash stores and shows the change, but the
            // display gets payChange whenever change is positive.
            double change = MathUtils
                    .refinedCaculationSubt(MathUtils.refinedCaculationAdd(chooseCashingMessage.getHaveReceiveAmount(),
                            chooseCashingMessage.getJhtgDiscountAmount()), chooseCashingMessage.getRealPrice());
            LogUtil.I("changePrice:" + change);
            if (change > 0) {//有找零
                if (PosPayment.isCash(paymentFull.getPayment_code())) {
                    LogUtil.I("找零:" + change);
                    chooseCashingMessage.setChangePrice(change);
                    AppHandler.showUIToast("找零:" + change);
                }
                sendPayInfo(chooseCashingMessage, 2, tinyCommandManager, chooseCashingMessage.getHaveReceiveAmount(), 0,
                        change);
            } else {
                sendPayInfo(chooseCashingMessage, 0, tinyCommandManager, 0, 0, 0);
            }
            // 缓存pending单数据
            CashTempBillUtil.getInstance().onAddOrUpdate(chooseCashingMessage, false);

            // A pre-paid bill stops here. It is finished by a later call with a null payment.
            if (!isPre) {
                cashFinish(chooseCashingMessage);
            }
        }
    }

    /**
     * 退货添加支付方式并结账
     */
    public static synchronized void addRetPaymentOrCash(HaveChooseCashingMessage chooseCashingMessage, int transStatus, double totalamount,
                                                        Payment paymentFull, LongSumAmount mls, Map<String, String> extras
            ,
                                                        TinyCommandManager tinyCommandManager) {

        // paymentFull is dereferenced at once, so it must not be null. As a static synchronized
        // method it serializes refund calls on this class.
        LogUtil.I("当前支付方式：" + paymentFull.getPayment_name());
        LogUtil.I("交易状态：" + transStatus);
        LogUtil.I("当前支付金额：" + totalamount + ",商品实际价格：" + chooseCashingMessage.getRealPrice());

        if (BaseUtil.isNull(chooseCashingMessage.getBillCode())) {
            LogUtil.E("billCode is null,return");
            AppHandler.showUIToast("账单流水号错误");
            return;
        }

        if (chooseCashingMessage.getHaveChooseItems().isEmpty()) {
            LogUtil.E("已选商品个数为0，返回！");
            AppHandler.showUIToast("购物车商品个数是空");
            return;
        }
        String payment_code = paymentFull.getPayment_code();//支付方式

        boolean isCashOrCrd = PosPayment.isCash(payment_code) || PosPayment.isCrd(payment_code);

        if (FlavorUtil.isHSJ()) {
            // 会员积分
            String Jf = new Gson().toJson(chooseCashingMessage.getJfRatioRequestBean());
            if (!BaseUtil.isNull(Jf)) {
                if (extras == null) {
                    extras = new HashMap<>();
                }
                extras.put("JF", Jf);
            }
        }

        // 缓存扩展类信息。
        String extrajson = new Gson().toJson(extras);//支付方式信息json
        LogUtil.I("extraJson:" + extrajson);


        // A tender below the real price is treated as one part of a split refund. It may still
        // overrun the remaining amount, which is handled as change below.
        if (totalamount < chooseCashingMessage.getRealPrice()) {//传入的退款金额小于真实价格
            boolean Mathpayment = false;
            try {
                LogUtil.D("订单选择支付方式个数：" + chooseCashingMessage.getSapList().size());

                for (int i = 0; i < chooseCashingMessage.getSapList().size(); i++) {
                    String pay_code = chooseCashingMessage.getSapList().get(i).getPayment_code();
                    if (isCashOrCrd && pay_code.equals(paymentFull.getPayment_code())) {//现金或信用卡的相同支付方式
                        LogUtil.D("发现相同的支付方式，直接相加");
                        double cash = MathUtils.refinedCaculationAdd(chooseCashingMessage.getSapList().get(i).getAmount(), totalamount);
                        if (cash <= chooseCashingMessage.getRealPrice()) {
                            chooseCashingMessage.getSapList().get(i).setAmount(cash);
                        } else {
                            chooseCashingMessage.getSapList().get(i).setAmount(chooseCashingMessage.getRealPrice());
                        }
                        chooseCashingMessage
                                .setHaveReceiveAmount(MathUtils.refinedCaculationAdd(chooseCashingMessage.getHaveReceiveAmount(), totalamount));
                        Mathpayment = true;
                        break;
                    }
                }
                if (!Mathpayment) {
                    LogUtil.D("add一个新的流水");
                    SalesAndPayment sap = new SalesAndPayment();
                    sap.setPayment_code(paymentFull.getPayment_code());
                    sap.setPayment_name(paymentFull.getPayment_name());
                    if (mls != null) {
                        sap.setIs_long_amount(mls.getIsLong()); // 表示否有长款多余的金额
                        sap.setLongCash(mls.getLongCash());//表示长款的多余的金额
                    }
                    sap.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
                    sap.setExtraInfo(extrajson);
                    sap.setTransStatus(transStatus);
                    sap.setAmount(totalamount);
                    sap.setPos_payment_id(paymentFull.getId());
                    sap.setUuId(paymentFull.getUuid());

                    if (FlavorUtil.isHSJ()) {
                        if (PosPayment.isHZF(paymentFull.getPayment_code())) {
                            sap.setTenPayCode(extras.get("orderNo"));
                            sap.setPayment_code(extras.get("payCode"));//按交易类型记录
                        }
                    }

                    chooseCashingMessage.getSapList().add(sap);
                    chooseCashingMessage
                            .setHaveReceiveAmount(MathUtils.refinedCaculationAdd(chooseCashingMessage.getHaveReceiveAmount(), totalamount));
                }

                LogUtil.D("已付金额：" + chooseCashingMessage.getHaveReceiveAmount());
                LogUtil.D("实际价格：" + chooseCashingMessage.getRealPrice());
                // Exact double equality is tested first, then greater-or-equal, so only an exact
                // match avoids the change step. Both finishing branches start the background
                // refund save and then immediately send the display status.
                if (chooseCashingMessage.getHaveReceiveAmount() == chooseCashingMessage.getRealPrice()) {
                    LogUtil.D("已付==实际");
                    lsNoCashFinish(chooseCashingMessage);
                    sendPayInfo(chooseCashingMessage, 0, tinyCommandManager, 0, 0, 0);
                } else if (chooseCashingMessage.getHaveReceiveAmount() >= chooseCashingMessage.getRealPrice()) {//超额
                    LogUtil.D("已付>=实际");
                    //找零
                    boolean Cash = PosPayment.isCash(paymentFull.getPayment_code());
                    double change = MathUtils
                            .refinedCaculationSubt(chooseCashingMessage.getHaveReceiveAmount(), chooseCashingMessage.getRealPrice());
                    if (Cash) {
                        LogUtil.I("找零:" + change);
                        chooseCashingMessage.setChangePrice(change);
                        AppHandler.showUIToast("找零:" + change);
                    }
                    lsNoCashFinish(chooseCashingMessage);
                    sendPayInfo(chooseCashingMessage, 2, tinyCommandManager, chooseCashingMessage.getHaveReceiveAmount(), 0, change);
                } else {
                    // Still short: LSNO_RET_PAYCHANGE is posted and the unpaid amount goes to the
                    // display, formatted to two decimals and parsed back.
                    LogUtil.D("已付<实际");
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.LSNO_RET_PAYCHANGE));
                    String unPrice = MathUtils.getFormatNumber2Dec(MathUtils
                            .refinedCaculationSubt(chooseCashingMessage.getRealPrice(), chooseCashingMessage.getHaveReceiveAmount()));
                    sendPayInfo(chooseCashingMessage, 1, tinyCommandManager, chooseCashingMessage.getHaveReceiveAmount()
                            , Double.parseDouble(unPrice), 0);
                }

            } catch (Exception e) {
                LogUtil.w("multi pay error", e);
            }
        } else {
            // Here the tender is at least the real price. It matches only when it equals the
            // remaining amount and is positive, so a matching tender finishes with no change.
            if (totalamount > 0 && totalamount == MathUtils.refinedCaculationSubt(chooseCashingMessage.getRealPrice(), chooseCashingMessage.getHaveReceiveAmount())) {//输入金额与实际金额相同

                LogUtil.D(chooseCashingMessage.getSapList().toString() + ",\n" + chooseCashingMessage.getSapList().size());

                SalesAndPayment sap = new SalesAndPayment();
                sap.setPayment_code(paymentFull.getPayment_code());
                sap.setPayment_name(paymentFull.getPayment_name());
                sap.setAmount(totalamount);
                if (mls != null) {
                    sap.setIs_long_amount(mls.getIsLong()); // 表示否有长款多余的金额
                    sap.setLongCash(mls.getLongCash());//表示长款的多余的金额
                }
                sap.setExtraInfo(extrajson);
                sap.setTransStatus(transStatus);
                sap.setPos_payment_id(paymentFull.getId());
                sap.setUuId(paymentFull.getUuid());

                if (FlavorUtil.isHSJ()) {
                    if (PosPayment.isHZF(paymentFull.getPayment_code())) {
                        sap.setTenPayCode(extras.get("orderNo"));
                        sap.setPayment_code(extras.get("payCode"));//按交易类型记录
                    }
                }

                chooseCashingMessage.getSapList().add(sap);
                chooseCashingMessage.setHaveReceiveAmount(MathUtils.refinedCaculationAdd(chooseCashingMessage.getHaveReceiveAmount(), totalamount));

                lsNoCashFinish(chooseCashingMessage);
                sendPayInfo(chooseCashingMessage, 0, tinyCommandManager, 0, 0, 0);
            } else {
                try {
                    //创建一个新的Sap
                    SalesAndPayment sap = new SalesAndPayment();
                    sap.setPayment_name(paymentFull.getPayment_name());
                    sap.setPayment_code(paymentFull.getPayment_code());
                    if (mls != null) {
                        sap.setIs_long_amount(mls.getIsLong()); // 表示否有长款多余的金额
                        sap.setLongCash(mls.getLongCash());//表示长款的多余的金额
                    }
                    sap.setExtraInfo(extrajson);
                    sap.setTransStatus(transStatus);
                    // In the remaining case the line records the remaining amount by plain double
                    // subtraction, while received grows by the full tender. For example, real 80,
                    // received 0 and tender 100 give a line of 80, received 100 and change 20,
                    // which is stored only for cash.
                    sap.setAmount(chooseCashingMessage.getRealPrice() - chooseCashingMessage.getHaveReceiveAmount());
                    sap.setPos_payment_id(paymentFull.getId());
                    sap.setUuId(paymentFull.getUuid());

                    if (FlavorUtil.isHSJ()) {
                        if (PosPayment.isHZF(paymentFull.getPayment_code())) {
                            sap.setTenPayCode(extras.get("orderNo"));
                            sap.setPayment_code(extras.get("payCode"));//按交易类型记录
                        }
                    }

                    chooseCashingMessage.getSapList().add(sap);
                    chooseCashingMessage.setHaveReceiveAmount(MathUtils.refinedCaculationAdd(chooseCashingMessage.getHaveReceiveAmount(), totalamount));

                    //找零
                    boolean Cash = PosPayment.isCash(paymentFull.getPayment_code());
                    double change = MathUtils.refinedCaculationSubt(chooseCashingMessage.getHaveReceiveAmount(), chooseCashingMessage.getRealPrice());
                    if (Cash) {
                        LogUtil.I("找零:" + change);
                        chooseCashingMessage.setChangePrice(change);
                        AppHandler.showUIToast("找零:" + change);
                    }
                    lsNoCashFinish(chooseCashingMessage);
                    sendPayInfo(chooseCashingMessage, 2, tinyCommandManager, chooseCashingMessage.getHaveReceiveAmount(), 0, change);

                } catch (Exception e) {
                    LogUtil.w("pay error", e);
                }
            }
        }
    }


    /**
     * Nothing is sent unless a command manager is given and the device is in tablet mode. Every
     * message uses command id 100 with the same envelope, a context carrying a target and a
     * content object with from and method, and only the action differs. Status 0 reports success,
     * 1 lists each line's code, name and amount with the unpaid figure, and 2 carries the change.
     * Other status values send nothing.
     */
    private static void sendPayInfo(HaveChooseCashingMessage chooseCashingMessage, int statua, TinyCommandManager tinyCommandManager
            , double PayHaveAmt, double PayUnpaid, double PayChange) {
        // 向副屏发送已付款列表和欠款
        if (null != tinyCommandManager && MyResManager.getInstance().isCpos()) {
            JsonObject context = new JsonObject();
            JsonObject content = new JsonObject();
            context.addProperty("target", "ix");
            content.addProperty("from", "com.obberia.ftrendpos");
            content.addProperty("method", "start");

            if (statua == 0) {
                // success
                content.addProperty("action", "paySusses");
                context.add("content", content);
                tinyCommandManager.sendCommand(100, context.toString());
            } else if (statua == 1) {
                JsonArray paid = new JsonArray();
                for (int i = 0; i < chooseCashingMessage.getSapList().size(); i++) {
                    JsonObject payment = new JsonObject();
                    payment.addProperty("payment", chooseCashingMessage.getSapList().get(i).getPayment_code());
                    payment.addProperty("paymentName", chooseCashingMessage.getSapList().get(i).getPayment_name());
                    payment.addProperty("money", chooseCashingMessage.getSapList().get(i).getAmount());
                    paid.add(payment);
                }
                content.addProperty("action", "payUnfinished");
                content.add("paid", paid);
                content.addProperty("unpaid", PayUnpaid);
                context.add("content", content);
                tinyCommandManager.sendCommand(100, context.toString());
            } else if (statua == 2) {
                content.addProperty("action", "payChange");
                content.addProperty("Change", PayChange);

                context.add("content", content);
                tinyCommandManager.sendCommand(100, context.toString());
            }
        }
    }


    /**
     * 流水号退货结账
     *
     * @param current 当前退货信息
     */
    private static void lsNoCashFinish(HaveChooseCashingMessage current) {
        // The whole refund checkout runs in a background task. A failed save posts save_data_fail;
        // any other exception is only logged, and then the finish events are not posted.
        CtrlTask<Object> lsNoCashFinishTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                try {

                    // The refund source code identifies the original sale whose refund status is
                    // updated after the save.
                    String retsalecode = current.getLsNoRet();//获取退货单号

                    CashierFunc cashierFunc = CashierFunc.newInstance();

                    String billCode = current.getBillCode();
                    ArrayList<RefundStatus> refundStatusList = new ArrayList<>();

                    List<SalesAndPayment> sapList = current.getSapList();
                    for (int i = 0; i < sapList.size(); i++) {
                        SalesAndPayment sap = sapList.get(i);
                        RefundStatus refundStatus = new RefundStatus();
                        refundStatus.setPaymentName(sap.getPayment_name());
                        refundStatus.setAmt(sap.getAmount() + "");
                        refundStatus.setStatus(1);
                        refundStatusList.add(refundStatus);
                    }
                    SalesTable sa = new SalesTable();
                    ArrayList<SalesDetailTable> sds = new ArrayList<>();
                    long timeMillis = SntpTimeManager.getInstance().getSystemTime();
                    // For the FlavorUtil.isHSJ() flavor, refund points are recomputed and uploaded
                    // before the save, with negative amounts. No coupon or gift step runs for
                    // refunds.
                    if (FlavorUtil.isHSJ()) {
                        // 会员积分处理
                        reCalculateVipJF(current, sapList);
                        hsjVipJFLoad(current, timeMillis);
                    }
                    try {
                        TradeBillHelper.saveBillForHandMode(sds, sa, current, timeMillis);
                    } catch (SQLException e) {
                        LogUtil.w("saveBillForHandMode", e);
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.save_data_fail));
                        return null;
                    }
                    // The original sale is marked refunded only after the refund bill is saved;
                    // tablet mode also updates its CIT status.
                    cashierFunc.updateRefundStatus(retsalecode);
                    if (MyResManager.getInstance().isCpos()) {
                        cashierFunc.updateCITStatus(retsalecode);
                    }
                    // Print and upload get a clone because reset(true) runs right after. The
                    // background tasks would otherwise read a bill already cleared for the next
                    // sale.
                    printAndUpload(current.clone());

                    current.reset(true);

                    // putNumber is read after reset(true), so the response carries whatever value
                    // reset leaves. The bill code is advanced before both refund events are
                    // posted.
                    GeneralResponseBean responseBean = new GeneralResponseBean();
                    responseBean.setPutNumber(current.getPutNumber());
                    BaseUtil.incrementBillCode();
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.LSNO_RET_PAY, responseBean));
                    // 退货完成通知
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.LSNO_RET_FINISH));
                } catch (Exception e) {
                    LogUtil.w("cash exception", e);
                }
                return null;
            }
        });
        lsNoCashFinishTask.exec();
    }


}
