/*
 * Talks to the once-card endpoints of PosApi and records the outcomes locally. It lists card
 * offers that have not yet ended, buys a card for a member, loads a member's cards that still have
 * remaining uses, consumes cards and refunds them. Tenant, branch and employee values are read
 * from AppBaseData on the calling thread before any background work starts, and the work lambdas
 * capture them. Buying and consuming run inside CtrlTask or NetTaskWithLoading. They write local
 * records only after the server reports isSuccess: a member entry and a printed slip for a
 * purchase, or a cash bill from generateCurrentCash or generateCurrentCashCpos for a consumption.
 * Both consume paths then post the oncecardpaysuccess event on EventBus.
 */
package com.obberia.service.trade;

import android.app.Activity;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.MemberOnceCardBean;
import com.obberia.bean.OnceCardBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.receipt.BillManager;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.PrinterUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so all shared context comes from the AppBaseData and
 * MyResManager singletons.
 */
public class OnceCardPay {

    /**
     * Fetches the offers for the current tenant and branch and removes expired rows from the
     * parsed list through its iterator. The returned bean therefore holds only rows whose end time
     * is not yet past the clock from SntpTimeManager, plus rows lacking a start or end time.
     * Request and parse errors propagate to the caller as exceptions.
     */
    public static OnceCardBean getOnceCardList() throws Exception {
        String res = PosApi.getOnceCardList(AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
        OnceCardBean bean = new Gson().fromJson(res, OnceCardBean.class);

        Iterator<OnceCardBean.JsonMapBean.RowsBean> iterator = bean.getJsonMap().getRows().iterator();
        while (iterator.hasNext()) {
            OnceCardBean.JsonMapBean.RowsBean next = iterator.next();
            String validityStartAt = next.getStartTime();
            String validell_date = next.getEndTime();
            // Rows missing either time are kept rather than dropped, because the expiry test
            // cannot be computed for them.
            if (validityStartAt == null || validell_date == null) continue;
            long valit_time = DateUtil.getTime(validityStartAt);
            long invalit_time = DateUtil.getTime(validell_date);
            long curr_time = SntpTimeManager.getInstance().getSystemTime();
            // The test is strictly greater, so a row whose end time equals the current millisecond
            // is still kept.
            if (curr_time > invalit_time)
                iterator.remove();
        }
        return bean;
    }


    /**
     * Buys card pCode for member memCode through buyPreCard, sending the payment's id as a string.
     * After the server confirms, it records the purchase with addMoneyToMember for amount priice
     * and the given payment, then prints a slip. The work returns null, not an error result, when
     * isSuccess is false or any step throws; the exception is only logged.
     */
    public static void memBuyOnceCard(CtrlTask.ICtrlResp callBack,
                                      final String memCode,
                                      final String pCode,
                                      final double priice,
                                      String TmGoodName,
                                      Membership memebership,
                                      String TmRemainTime,
                                      Payment payment,
                                      String TmInterval) {
        // These are read once on the caller's thread; the work lambda captures the values, so
        // later changes in AppBaseData do not reach a purchase already started.
        final String tenantId = AppBaseData.getInstance().getTenantId();
        final String branchId = AppBaseData.getInstance().getBranchId();
        final String empName = AppBaseData.getInstance().getEmpName();
        CtrlTask.ICtrlWork work = () -> {
            try {
                String buyCardRes = PosApi.buyPreCard(tenantId, branchId, memCode, String.valueOf(payment.getId()), pCode, empName);
                JSONObject buyCardJson = new JSONObject(buyCardRes);
                if (buyCardJson.getBoolean("isSuccess")) {
                    // Runs only after the server confirmed the purchase, so a refused call leaves
                    // local member data untouched. If this step or printing throws, the card is
                    // already bought remotely but the task still yields null.
                    new CashierFunc(ApplicationUtil.getApp()).addMoneyToMember(1, memCode, priice, 0, "", "03", AppBaseData.getInstance().getEmpId(), payment);

                    if (MyResManager.getInstance().isCpos()) {
                        // The price is turned into text by concatenation, e.g. 99.0 becomes
                        // "99.0", the same form String.valueOf gives for the BillManager branch.
                        PrinterUtil.printOnceCard(priice+"", TmRemainTime,TmInterval, TmGoodName, memebership, payment);
                    } else {
                        BillManager.i().printOCBill(TmGoodName, String.valueOf(priice), TmRemainTime, TmInterval, payment.getPayment_name());
                    }

                    return CtrlResult.createSuccessResult();
                }
            } catch (Exception e) {
                LogUtil.w("购买次卡异常", e);
            }
            return null;
        };
        // A null callBack is replaced by a default one that posts oncecardpaysuccess and shows a
        // success toast, or shows a failure toast otherwise.
        if (callBack == null) {
            callBack = new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> ret) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.oncecardpaysuccess));
                    AppHandler.showUIToast("购买次卡成功");
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> ret) {
                    AppHandler.showUIToast("购买次卡失败");
                }
            };
        }
        new CtrlTask<>(work, callBack).exec();
    }

    /**
     * Loads a member's cards by barcode and pairs them with the first payment whose code
     * PosPayment.isCKZF accepts. That payment stays null when none matches, and the pair is
     * delivered either way. Rows are parsed field by field with org.json, copying only keys that
     * are present and non-null. Rows with zero remaining uses are dropped, and with filterValid
     * true, rows are further limited by their interval type.
     */
    public static void asyncGetMemOnceCardHistoryAndPayment(boolean filterValid,
                                                            final String barcode,
                                                            CtrlTask.ICtrlResp<Pair<MemberOnceCardBean, Payment>> callBack) {
        final String tenantId = AppBaseData.getInstance().getTenantId();
        final String branchId = AppBaseData.getInstance().getBranchId();
        new CtrlTask<>(() -> {
            try {
                List<Payment> allPayment = BaseUtil.findAllPayments();
                Payment pos_payment = null;
                for (Payment payment : allPayment) {
                    // Stops at the first match, so when several payments qualify, the order from
                    // findAllPayments decides which one is returned.
                    if (PosPayment.isCKZF(payment.getPayment_code())) {
                        LogUtil.D("find CKZF payment");
                        pos_payment = payment;
                        break;
                    }
                }
                // A response without a data object or rows array throws JSONException here; the
                // outer catch logs it and the whole task returns null.
                String rspStr = PosApi.getMemberPreCard(tenantId, branchId, barcode);
                JSONObject rsp_json = new JSONObject(rspStr);
                JSONObject object = rsp_json.getJSONObject("data");
                JSONArray onccardJsonArray = object.getJSONArray("rows");
                // The format has day precision, so parsed dates fall at local midnight, which sets
                // the boundaries of the validity checks below.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//格式化时间
                MemberOnceCardBean bean = new MemberOnceCardBean();
                int len = onccardJsonArray.length();
                List<MemberOnceCardBean.DataBean.RowsBean> lists = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    MemberOnceCardBean.DataBean.RowsBean rowsBean = new MemberOnceCardBean.DataBean.RowsBean();
                    JSONObject jsonObject = onccardJsonArray.getJSONObject(i);
                    // tmRemainTimes is read first so the row can be judged before any other field
                    // is copied.
                    if (jsonObject.has("tmRemainTimes")) {
                        if (!jsonObject.isNull("tmRemainTimes")) {
                            int tmRemainTimes = jsonObject.getInt("tmRemainTimes");
                            rowsBean.setTmRemainTimes(tmRemainTimes);
                        }
                    }
                    //只要剩余次数不为0的数据
                    if (rowsBean.getTmRemainTimes() != 0) {
                        if (jsonObject.has("barCode")) {
                            if (!jsonObject.isNull("barCode")) {
                                String barCode = jsonObject.getString("barCode");
                                rowsBean.setBarCode(barCode);
                            }
                        }
                        if (jsonObject.has("branchId")) {
                            if (!jsonObject.isNull("branchId")) {
                                int rowBranchId = jsonObject.getInt("branchId");
                                rowsBean.setBranchId(rowBranchId);
                            }
                        }
                        if (jsonObject.has("buyTimes")) {
                            if (!jsonObject.isNull("buyTimes")) {
                                Object buyTimes = jsonObject.get("buyTimes");
                                rowsBean.setBuyTimes(buyTimes);
                            }
                        }
                        if (jsonObject.has("cardCode")) {
                            if (!jsonObject.isNull("cardCode")) {
                                Object cardCode = jsonObject.get("cardCode");
                                rowsBean.setCardCode(cardCode);
                            }
                        }
                        if (jsonObject.has("cardId")) {
                            if (!jsonObject.isNull("cardId")) {
                                int cardId = jsonObject.getInt("cardId");
                                rowsBean.setCardId(cardId);
                            }
                        }
                        if (jsonObject.has("cardKind")) {
                            if (!jsonObject.isNull("cardKind")) {
                                int cardKind = jsonObject.getInt("cardKind");
                                rowsBean.setCardKind(cardKind);
                            }
                        }
                        if (jsonObject.has("createAt")) {
                            if (!jsonObject.isNull("createAt")) {
                                String createAt = jsonObject.getString("createAt");
                                rowsBean.setCreateAt(createAt);
                            }
                        }
                        if (jsonObject.has("createBy")) {
                            if (!jsonObject.isNull("createBy")) {
                                String createBy = jsonObject.getString("createBy");
                                rowsBean.setCreateBy(createBy);
                            }
                        }
                        if (jsonObject.has("deleted")) {
                            if (!jsonObject.isNull("deleted")) {
                                boolean deleted = jsonObject.getBoolean("deleted");
                                rowsBean.setDeleted(deleted);
                            }
                        }
                        if (jsonObject.has("endTime")) {
                            if (!jsonObject.isNull("endTime")) {
                                String endTime = jsonObject.getString("endTime");
                                rowsBean.setEndTime(endTime);
                            }
                        }
                        if (jsonObject.has("id")) {
                            if (!jsonObject.isNull("id")) {
                                int id = jsonObject.getInt("id");
                                rowsBean.setId(id);
                            }
                        }
                        if (jsonObject.has("phone")) {
                            if (!jsonObject.isNull("phone")) {
                                String phone = jsonObject.getString("phone");
                                rowsBean.setPhone(phone);
                            }
                        }
                        if (jsonObject.has("startTime")) {
                            if (!jsonObject.isNull("startTime")) {
                                String startTime = jsonObject.getString("startTime");
                                rowsBean.setStartTime(startTime);
                            }
                        }
                        if (jsonObject.has("status")) {
                            if (!jsonObject.isNull("status")) {
                                int status = jsonObject.getInt("status");
                                rowsBean.setStatus(status);
                            }
                        }
                        if (jsonObject.has("sumConsume")) {
                            if (!jsonObject.isNull("sumConsume")) {
                                Object sumConsume = jsonObject.get("sumConsume");
                                rowsBean.setSumConsume(sumConsume);
                            }
                        }
                        if (jsonObject.has("tenantId")) {
                            if (!jsonObject.isNull("tenantId")) {
                                int rowTenantId = jsonObject.getInt("tenantId");
                                rowsBean.setTenantId(rowTenantId);
                            }
                        }
                        if (jsonObject.has("tmGoodsId")) {
                            if (!jsonObject.isNull("tmGoodsId")) {
                                int tmGoodsId = jsonObject.getInt("tmGoodsId");
                                rowsBean.setTmGoodsId(tmGoodsId);
                                // A local package lookup by tmGoodsId marks the row as a package;
                                // if no package is found, the bean keeps its default flag.
                                if (CashierFunc.newInstance().getPackageById(rowsBean.getTmGoodsId()) != null) {
                                    rowsBean.setPackage(true);
                                }
                            }
                        }
                        if (jsonObject.has("tmGoodsName")) {
                            if (!jsonObject.isNull("tmGoodsName")) {
                                String tmGoodsName = jsonObject.getString("tmGoodsName");
                                rowsBean.setTmGoodsName(tmGoodsName);
                            }
                        }
                        if (jsonObject.has("tmInterval")) {
                            if (!jsonObject.isNull("tmInterval")) {
                                int tmInterval = jsonObject.getInt("tmInterval");
                                rowsBean.setTmInterval(tmInterval);
                            }
                        }
                        if (jsonObject.has("tmIntervalType")) {
                            if (!jsonObject.isNull("tmIntervalType")) {
                                int tmIntervalType = jsonObject.getInt("tmIntervalType");
                                rowsBean.setTmIntervalType(tmIntervalType);
                            }
                        }
                        if (jsonObject.has("tmPrice")) {
                            if (!jsonObject.isNull("tmPrice")) {
                                double tmPrice = jsonObject.getDouble("tmPrice");
                                rowsBean.setTmPrice(tmPrice);
                            }
                        }
                        if (jsonObject.has("tmTotalTimes")) {
                            if (!jsonObject.isNull("tmTotalTimes")) {
                                int tmTotalTimes = jsonObject.getInt("tmTotalTimes");
                                rowsBean.setTmTotalTimes(tmTotalTimes);
                            }
                        }
                        if (jsonObject.has("typeId")) {
                            if (!jsonObject.isNull("typeId")) {
                                int typeId = jsonObject.getInt("typeId");
                                rowsBean.setTypeId(typeId);
                            }
                        }
                        if (jsonObject.has("typeName")) {
                            if (!jsonObject.isNull("typeName")) {
                                String typeName = jsonObject.getString("typeName");
                                rowsBean.setTypeName(typeName);
                            }
                        }

                        // Only interval types 2 and 3 are checked; rows of any other type pass
                        // through unfiltered.
                        if (filterValid) {
                            if (rowsBean.getTmIntervalType() == 2) {
                                //按天
                                Date date1 = df.parse(rowsBean.getCreateAt());
                                // The createAt parse above is outside any inner try, so an
                                // unparseable createAt throws to the outer catch and the whole
                                // load yields null. Example: a card created on day D with
                                // tmInterval 30 is kept while the current time is after D 00:00
                                // and before D+30 00:00.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date1);
                                calendar.add(Calendar.DATE, rowsBean.getTmInterval());// 按有效天数往后推
                                Date date2 = new Date();//当前时间
                                // Both comparisons are strict, so a current time exactly on either
                                // boundary excludes the row.
                                if (!(date2.after(date1) && date2.before(calendar.getTime()))) {
                                    continue;
                                }

                            } else if (rowsBean.getTmIntervalType() == 3) {
                                //按时间段

                                try {
                                    // For a time-range card, a parse failure only prints the stack
                                    // trace and the row is still added. The end date parses to
                                    // midnight at the start of that day, so the card drops out as
                                    // its end day begins.
                                    Date start = df.parse(rowsBean.getStartTime());
                                    Date end = df.parse(rowsBean.getEndTime());
                                    Date date2 = new Date();//当前时间
                                    if (!(date2.after(start) && date2.before(end))) {
                                        continue;
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Reached only by rows with non-zero remaining uses that also passed the
                        // optional validity filter.
                        lists.add(rowsBean);
                    }
                }
                MemberOnceCardBean.DataBean dataBean = new MemberOnceCardBean.DataBean();
                dataBean.setRows(lists);
                bean.setData(dataBean);
                // The freshly built rows list becomes the bean's only data; the payment may be
                // null.
                return CtrlResult.createSuccessResult(new Pair(bean, pos_payment));

            } catch (Exception e) {
                LogUtil.w("获取会员次卡异常", e);
            }
            return null;
        }, callBack).exec();
    }


    /**
     * Consumes cards on the server with operation code "2" while NetTaskWithLoading shows a
     * progress message on activity. On success it builds a local cash bill from consumes and posts
     * oncecardpaysuccess. The server sees only consumeData; the consumes list is used only for the
     * local bill.
     */
    public static void onceCardConsumeMpos(Activity activity,
                                           final String consumeData,
                                           Payment payment,
                                           List<MemberOnceCardBean.ConsumeBean> consumes,
                                           CtrlTask.ICtrlResp<String> callback) {

        final String tid = AppBaseData.getInstance().getTenantId();
        final String bid = AppBaseData.getInstance().getBranchId();
        final String createBy = AppBaseData.getInstance().getEmpName();


        NetTaskWithLoading task = new NetTaskWithLoading(new CtrlTask.ICtrlWork() {
            @Override
            public CtrlResult doWork() {
                try {
                    String consumeRet = PosApi.onceCardPay(tid, bid, consumeData, "2", createBy);
                    LogUtil.D("次卡消费返回：" + consumeRet);
                    JSONObject consumeJson = new JSONObject(consumeRet);
                    if (consumeJson.getBoolean("isSuccess")) {
                        // If building the bill throws, the server consumption has already
                        // happened, but the task falls into the catch and returns null.
                        generateCurrentCash(consumeData, payment, consumes);
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.oncecardpaysuccess));
                        return CtrlResult.createSuccessResult();
                    } else {
                        // A refusal becomes an error result with the server's message text; if
                        // message is absent, getString throws and the task returns null instead.
                        return CtrlResult.createErrorResult(consumeJson.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.w("次卡使用异常", e);
                }
                return null;
            }

        }, callback, "正在核销。。。", activity);
        task.exec();
    }


    /**
     * Sends the same server call as onceCardConsumeMpos but shows no loading dialog. The local
     * record is built from the cart items already chosen, with guide and membership details,
     * through generateCurrentCashCpos.
     */
    public static void asyncOnceCardConsume(int gudieId,
                                            String guideName,
                                            Membership membership,
                                            final String consumeData,
                                            Payment payment,
                                            List<HaveChooseItem> haveChooseItems,
                                            CtrlTask.ICtrlResp<String> callback) {

        final String tid = AppBaseData.getInstance().getTenantId();
        final String bid = AppBaseData.getInstance().getBranchId();
        final String createBy = AppBaseData.getInstance().getEmpName();

        new CtrlTask<>(() -> {
            try {
                String consumeRet = PosApi.onceCardPay(tid, bid, consumeData, "2", createBy);
                LogUtil.D("次卡消费返回：" + consumeRet);
                JSONObject consumeJson = new JSONObject(consumeRet);
                if (consumeJson.getBoolean("isSuccess")) {
                    generateCurrentCashCpos(gudieId,guideName,consumeData, membership, payment, haveChooseItems);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.oncecardpaysuccess));
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(consumeJson.getString("message"));
                }
            } catch (Exception e) {
                LogUtil.w("次卡使用异常", e);
            }
            return null;
        }, callback).exec();
    }

    /**
     * Builds a new cashing message rather than reusing the current one. From the current message
     * it copies only the table id, name and head count, and only when its table id is above zero.
     * Each cart item object is added as is and its original total summed. Example: items of 12.0
     * and 8.0 give 20.0 as real price, total price, received amount and the single payment line's
     * amount. Null or empty items return without saving.
     */
    private static void generateCurrentCashCpos(int gudieId,String guideName,String consumeData, Membership membership, Payment payment, List<HaveChooseItem> haveChooseItems) {
        if (null == haveChooseItems || haveChooseItems.isEmpty()) return;
        HaveChooseCashingMessage haveChooseCashingMessageExist = MyResManager.getInstance().theCashingMessage;
        HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
        if (haveChooseCashingMessageExist != null && haveChooseCashingMessageExist.getTable_id() > 0) {
            haveChooseCashingMessage.setTable_id(haveChooseCashingMessageExist.getTable_id());
            haveChooseCashingMessage.setTableName(haveChooseCashingMessageExist.getTableName());
            haveChooseCashingMessage.setTablePeople(haveChooseCashingMessageExist.getTablePeople());
        }
        haveChooseCashingMessage.setGuideId(gudieId);
        haveChooseCashingMessage.setBillCode(BaseUtil.genarateTradeBillCode());
        haveChooseCashingMessage.setGuideName(guideName);
        if (membership != null) {
            haveChooseCashingMessage.setMs1(membership);
        }
        double total_amt = 0;
        for (HaveChooseItem haveChooseItem : haveChooseItems) {
            haveChooseCashingMessage.getHaveChooseItems().add(haveChooseItem);
            total_amt += haveChooseItem.getOrgTotalAmt();
        }
        haveChooseCashingMessage.setRealPrice(total_amt);
        haveChooseCashingMessage.setTotalPrice(total_amt);
        haveChooseCashingMessage.setHaveReceiveAmount(total_amt);
        SalesAndPayment salesAndPayment = new SalesAndPayment();
        salesAndPayment.setPayment_code(payment.getPayment_code());
        salesAndPayment.setPayment_name(payment.getPayment_name());
        salesAndPayment.setIs_long_amount(0);
        salesAndPayment.setLongCash(0);
        salesAndPayment.setTransStatus(1);
        salesAndPayment.setAmount(total_amt);
        salesAndPayment.setPos_payment_id(payment.getId());
        salesAndPayment.setUuId(null);
        // Gson escapes consumeData as a string value, so the stored extra info is valid JSON of
        // the form {"extra": ...} whatever consumeData contains.
        JsonObject memberstr = new JsonObject();
        memberstr.addProperty("extra", consumeData);
        salesAndPayment.setExtraInfo(memberstr.toString());
        haveChooseCashingMessage.getSapList().add(salesAndPayment);
        GeneralController.saveCpos(haveChooseCashingMessage);
    }

    /**
     * Turns consume lines into a cash bill. Each line's goods are loaded locally by id, or a blank
     * Goods is created, and then its name, id and every price field are overwritten with the
     * consume values. Quantity goes to amount, and cAmonut becomes both original pay and total
     * amount and is added to the bill total. Example: lines with cAmonut 10.0 and 5.5 give a 15.5
     * bill paid by payment.
     */
    private static void generateCurrentCash(String consumeData, Payment payment, List<MemberOnceCardBean.ConsumeBean> consumes) {
        if (null == consumes || consumes.isEmpty()) return;
        HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
        haveChooseCashingMessage.setBillCode(BaseUtil.genarateTradeBillCode());
        double total_amt = 0;

        for (MemberOnceCardBean.ConsumeBean consume : consumes) {
            // A null lookup falls back to a fresh Goods, so the consume line is still billed.
            Goods goods = CashierFunc.newInstance().getGoodsByGoodsId(consume.getGoodsId());
            if(goods==null){
                goods = new Goods();
            }
            goods.setGoods_name(consume.getGoodsName());
            goods.setId(consume.getGoodsId());
            goods.setSale_price(consume.getcPrice());
            goods.setMem_price(consume.getcPrice());
            goods.setMem_price2(consume.getcPrice());
            goods.setMem_price3(consume.getcPrice());
            goods.setMem_price4(consume.getcPrice());
            goods.setMem_price5(consume.getcPrice());
            goods.setTakeout_price(consume.getcPrice());
            HaveChooseItem haveChooseItem = new HaveChooseItem(goods);
            haveChooseItem.amount = consume.getQuantity();
            haveChooseItem.setRealPrice(consume.getcPrice());
            haveChooseItem.setgood_id(consume.getGoodsId());
            // With favor zero, the line's totals equal cAmonut without any discount.
            haveChooseItem.setFavorAmt(0);
            haveChooseItem.setOrgPayAmt(consume.getcAmonut());
            haveChooseItem.setOrgTotalAmt(consume.getcAmonut());

            haveChooseCashingMessage.getHaveChooseItems().add(haveChooseItem);
            total_amt += consume.getcAmonut();
        }
        haveChooseCashingMessage.setRealPrice(total_amt);
        haveChooseCashingMessage.setTotalPrice(total_amt);
        Map<String, String> memberstr = new HashMap<>();
        memberstr.put("extra", consumeData);
        // Unlike the Cpos path, the extra info is handed over as a map rather than as a JSON
        // string.
        GeneralController.addPaymentOrCash(haveChooseCashingMessage, 1, total_amt, payment,
                null, memberstr, null);
    }

    /**
     * Refunds on the server through the same endpoint as consumption, with operation code "3",
     * running on the caller's thread. Returns the server's isSuccess, or false when the request or
     * parse throws; no local record is written here.
     */
    public static boolean onceCardRefund(final String refundData) {
        try {
            final String tid = AppBaseData.getInstance().getTenantId();
            final String bid = AppBaseData.getInstance().getBranchId();
            final String createBy = AppBaseData.getInstance().getEmpName();
            String consumeRet = PosApi.onceCardPay(tid, bid, refundData, "3", createBy);
            JSONObject consumeJson = new JSONObject(consumeRet);
            return consumeJson.getBoolean("isSuccess");
        } catch (Exception e) {
            LogUtil.w("oncecard refund exception",e);
        }
        return false;
    }
}
