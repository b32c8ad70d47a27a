/*
 * Drives a cashier payment SDK through CashierPayManager. Each operation method fills a fresh
 * Bundle whose i_transName selects the operation, such as sale, cash or stored-value sale, void,
 * refund, query, reprint, sign-in or settlement, then calls callPay and turns the SDK's success or
 * failure Bundle into BaseTransInterface callbacks. On success most operations parse the Bundle
 * into an LDTransResult and hand the caller a Gson JSON string. Where the code checks for result
 * code "-999", that failure is reported as onTransUnknown instead of onTransFail. init registers
 * the store and saves the SDK's supported transaction types in PosConfigDB under ld_support_trans,
 * which loadPaymentsFromDataBase reads to filter payment methods. generateLDOrderInfo builds the
 * orderInfo JSON, and makeFieldAmount converts a decimal amount into the 12-digit amount field.
 */
package com.obberia.cpos.payutils.landipay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obberia.cpos.payutils.BaseTransInterface;
import com.obberia.db.dao.PosConfigDB;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.sntp.SntpTimeManager;
import com.google.gson.Gson;
import com.landi.cashierpaysdk.exception.SDKException;
import com.landi.cashierpaysdk.sdk.CashierPayManager;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandiPayUtil {

    /**
     * Runs a cash or stored-value-card sale with an amount reformatted by makeFieldAmount.
     * i_amount and i_orderAmount carry the same value because the sale is flagged as neither
     * combined nor discounted. Unlike startPay, an SDKException is caught here and not thrown, and
     * no failure is ever classed as unknown.
     */
    public void ldCashOrCZPay(Context context,String orderInfo,boolean isCash ,String amount,final BaseTransInterface itf) {
        String fieldAmount = makeFieldAmount(amount);
        // The order id is the tenant id followed by the SNTP-corrected system time, so two calls
        // for one tenant get different ids only when that clock value has moved between them.
        String cashierOrderId = AppBaseData.getInstance().getTenantId() + SntpTimeManager.getInstance().getSystemTime() + "";// 此处需唯一
        final Bundle bundle = new Bundle();
        // isCash true sends the cash name "现金" and false sends the stored-value-card name "储值卡";
        // nothing else in the request differs between the two modes.
        if(isCash){
            bundle.putString("i_transName", "现金");// 收银交易名
        }else{
            bundle.putString("i_transName", "储值卡");// 收银交易名
        }
        bundle.putString("i_amount", fieldAmount);// 金额
        bundle.putBoolean("i_isCombinationPay", false); // 是否组合支付
        bundle.putBoolean("i_isDiscounted", false); // 是否打折
        bundle.putString("i_orderAmount", fieldAmount);// 订单金额
        bundle.putString("i_orderId", cashierOrderId);// 订单号
        bundle.putString("i_orderInfo", orderInfo);// 订单信息
        try {
            CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtil.I("联迪现金支付成功");
                    LDTransResult mLDTransResult = new LDTransResult();
                    mLDTransResult.analysisResult(bundle);
                    LogUtil.I("交易结果："+mLDTransResult.toString());
                    if(itf != null){
                        String jsonTransResult = new Gson().toJson(mLDTransResult);
                        itf.onTransSuccess(jsonTransResult);
                    }
                }

                // On failure, or when the SDK throws, itf is told through onTransFail.
                @Override
                public void onFailure(Bundle bundle) {
                    LogUtil.I("联迪现金支付失败");
                    if(itf != null){
                        itf.onTransFail(bundle.getString("i_reason"));
                    }
                }
            });
        } catch (SDKException e) {
            LogUtil.w("ld cash or cz pay exception",e);
            if(itf != null){
                itf.onTransFail(e.getMessage());
            }
        }
    }

    /**
     * Refund counterpart of ldCashOrCZPay. Only the transaction name and the formatted amount are
     * sent, with no order id and no reference to an original transaction. An SDKException is
     * caught and passed to itf.
     */
    public void ldCashOrCZRefund(Context context,boolean isCash,String amount,final BaseTransInterface itf){
        String fieldAmount = makeFieldAmount(amount);
        final Bundle bundle = new Bundle();
        if(isCash){
            bundle.putString("i_transName", "现金退货");// 收银交易名
        }else{
            bundle.putString("i_transName", "储值卡退货");// 收银交易名
        }
        bundle.putString("i_amount", fieldAmount);// 金额
        try {
            CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtil.I("联迪现金退货成功");
                    LDTransResult mLDTransResult = new LDTransResult();
                    mLDTransResult.analysisResult(bundle);
                    LogUtil.I("联迪退货结果："+mLDTransResult.toString());
                    if(itf != null){
                        String jsonTransResult = new Gson().toJson(mLDTransResult);
                        itf.onTransSuccess(jsonTransResult);
                    }
                }

                // Failures here are logged, and itf is told through onTransFail.
                @Override
                public void onFailure(Bundle bundle) {
                    LogUtil.I("联迪退货失败 : " + bundle);
                    if(itf != null){
                        itf.onTransFail(bundle.getString("i_reason"));
                    }
                }
            });
        } catch (SDKException e) {
            LogUtil.w("ld cash or cz refund exception",e);
            if(itf != null){
                itf.onTransFail(e.getMessage());
            }
        }
    }




    /**
     * Main sale path for SDK-backed payment methods. transName goes straight into i_transName, and
     * loadPaymentsFromDataBase is where Payment objects get such names from the stored SDK
     * configuration. A null transName only logs and returns, so itf gets no callback at all. An
     * SDKException from callPay is thrown to the caller and is not reported through itf.
     */
    public void startPay(Context context, String orderInfo,String transName, String amount, final BaseTransInterface itf) throws SDKException {
        if(transName==null){
            LogUtil.E("landi trans name is null");
            return;
        }
        String fieldAmount = makeFieldAmount(amount);
        LogUtil.I("开始联迪支付,"+transName);
        String cashierOrderId = AppBaseData.getInstance().getTenantId() + SntpTimeManager.getInstance().getSystemTime() + "";// 此处需唯一
        final Bundle bundle = new Bundle();
        bundle.putString("i_transName", transName);// 收银交易名
        bundle.putString("i_amount", fieldAmount);// 金额
        bundle.putBoolean("i_isCombinationPay", false); // 是否组合支付
        bundle.putBoolean("i_isDiscounted", false); // 是否打折
        bundle.putString("i_orderAmount", fieldAmount);// 订单金额
        bundle.putString("i_orderId", cashierOrderId);// 订单号
        bundle.putString("i_orderInfo", orderInfo);// 订单信息
        bundle.putString("i_orderRemark", "消费");// 订单备注
        CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                LogUtil.I("联迪支付成功");
                // Every key of the result Bundle is written at debug level before parsing, so the
                // raw SDK fields appear in the log next to the parsed result.
                for (String string: bundle.keySet()) {
                    LogUtil.D("key = " + string + " value = " + bundle.get(string));
                }
                LDTransResult mLDTransResult = new LDTransResult();
                mLDTransResult.analysisResult(bundle);
                LogUtil.I("交易结果："+mLDTransResult.toString());
                mLDTransResult.getTransId();
                if(itf != null){
                    String jsonTransResult = new Gson().toJson(mLDTransResult);
                    LogUtil.D("extra : " + jsonTransResult);
                    itf.onTransSuccess(jsonTransResult);
                }
            }

            @Override
            public void onFailure(Bundle bundle) {
                // The failure Bundle is parsed the same way as a success. Result code "-999",
                // logged as status unknown, goes to itf.onTransUnknown, while every other code
                // goes to onTransFail; both pass the parsed reason. startQuery is the method that
                // asks about a transaction afterwards by its id.
                LDTransResult mLDTransResult = new LDTransResult();
                mLDTransResult.analysisResult(bundle);
                if("-999".equals(mLDTransResult.getResultCode())){
                    LogUtil.I("联迪支付状态未知");
                    if(itf!=null){
                        itf.onTransUnknown(mLDTransResult.getReason());
                    }
                }else{
                    LogUtil.I("联迪支付失败,"+mLDTransResult.getReason());
                    if(itf!=null){
                        itf.onTransFail(mLDTransResult.getReason());
                    }
                }
            }
        });
    }

    /**
     * Voids an earlier sale identified by its trace number orgTraceNo. On success
     * itf.onTransSuccess receives an empty string, not a JSON result, even though the result is
     * parsed and logged. On failure itf gets the SDK's i_reason text, and an SDKException
     * propagates to the caller.
     */
    public void cancel(final Context context,String orgTraceNo, final BaseTransInterface itf) throws SDKException {
        LogUtil.I("开始联迪撤销,orgTraceNo："+orgTraceNo);
        final Bundle bundle = new Bundle();
        bundle.putString("i_transName", "消费撤销");// 收银交易名
        bundle.putString("i_traceNo", orgTraceNo);//需要进行交易撤销的流水号
        CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                LDTransResult mLDTransResult = new LDTransResult();
                mLDTransResult.analysisResult(bundle);
                LogUtil.I("撤销结果："+mLDTransResult.toString());
                LogUtil.I("联迪撤销成功");
                if(itf!=null){
                    itf.onTransSuccess("");
                }
            }

            @Override
            public void onFailure(Bundle bundle) {
                LogUtil.I("onFailure联迪撤销失败"+bundle.getString("i_reason"));
                if(itf!=null){
                    itf.onTransFail(bundle.getString("i_reason"));
                }
            }
        });
    }

    /**
     * Refunds a transaction identified by its SDK transaction id (i_transId). Unlike the other
     * methods that take an amount, this one does not pass it through makeFieldAmount; it goes into
     * i_amount exactly as given, so any formatting is the caller's job.
     */
    public void startRefund(final Context context,String amount,String orgTraceId, final BaseTransInterface itf) throws SDKException {
        LogUtil.I("开始联迪退货,orgTraceNo："+orgTraceId);
        final Bundle bundle = new Bundle();
        bundle.putString("i_transName", "退货");// 收银交易名
        bundle.putString("i_amount", amount);// 金额
        bundle.putString("i_transId", orgTraceId);//需要进行退货的交易ID
        CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                LDTransResult mLDTransResult = new LDTransResult();
                mLDTransResult.analysisResult(bundle);
                LogUtil.I("联迪退货成功");
                LogUtil.I("退货结果："+mLDTransResult.toString());
                if(itf!=null){
                    String jsonTransResult = new Gson().toJson(mLDTransResult);
                    itf.onTransSuccess(jsonTransResult);
                }
            }

            @Override
            public void onFailure(Bundle bundle) {
                LogUtil.I("onFailure联迪退货失败"+bundle.getString("i_reason"));

                if(itf!=null){
                    itf.onTransFail(bundle.getString("i_reason"));
                }
            }
        });
    }

    /**
     * Refund whose transaction name depends on the payment code: "LD_CSH" uses the cash refund
     * name, "LD_CZP" the stored-value refund name, and every other code the generic refund name.
     * payment and its code must be non-null, because equals is called on the code.
     */
    public void refundByRetreatMode(Context context,String orderInfo,Payment payment, String amount, final BaseTransInterface itf) throws SDKException {
        String fieldAmount = makeFieldAmount(amount);
        LogUtil.D("退款金额 : " + fieldAmount);
        final Bundle bundle = new Bundle();
        if(payment.getPayment_code().equals("LD_CSH")){
            bundle.putString("i_transName", "现金退货");// 收银交易名
        }else if(payment.getPayment_code().equals("LD_CZP")){
            bundle.putString("i_transName", "储值卡退货");// 收银交易名
        }else{
            bundle.putString("i_transName", "退货");// 收银交易名
        }
        // The order id comes from the shared MyResManager cashing message rather than a parameter,
        // so theCashingMessage must be non-null and hold the bill being returned when this runs.
        bundle.putString("i_orderId", MyResManager.getInstance().theCashingMessage.getBillCode());
        bundle.putString("i_amount", fieldAmount);// 金额
        bundle.putString("i_orderInfo", orderInfo);//订单信息
        bundle.putString("i_orderRemark", "单品退货");// 退货原因
        CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                LogUtil.I("联迪单品退款成功");
                for (String string: bundle.keySet()) {
                    LogUtil.D("key = " + string + " value = " + bundle.get(string));
                }
                LDTransResult mLDTransResult = new LDTransResult();
                mLDTransResult.analysisResult(bundle);
                LogUtil.I("交易结果："+mLDTransResult.toString());
                mLDTransResult.getTransId();
                if(itf != null){
                    String jsonTransResult = new Gson().toJson(mLDTransResult);
                    LogUtil.D("extra : " + jsonTransResult);
                    itf.onTransSuccess(jsonTransResult);
                }
            }

            // Failure handling mirrors startPay: "-999" is reported as unknown, and every other
            // code as a failure with the parsed reason.
            @Override
            public void onFailure(Bundle bundle) {
                LDTransResult mLDTransResult = new LDTransResult();
                mLDTransResult.analysisResult(bundle);
                if("-999".equals(mLDTransResult.getResultCode())){
                    LogUtil.I("联迪单品退款状态未知");
                    if(itf!=null){
                        itf.onTransUnknown(mLDTransResult.getReason());
                    }
                }else{
                    LogUtil.I("联迪单品退款失败,"+mLDTransResult.getReason());
                    if(itf!=null){
                        itf.onTransFail(mLDTransResult.getReason());
                    }
                }
            }
        });
    }


    /**
     * Asks the SDK about an earlier transaction by transId, under the abnormal-order query
     * transaction name. A success reports the original transaction's parsed result as JSON. A
     * "-999" failure means the original outcome is still unknown, and then onTransUnknown receives
     * the transId itself, not a reason.
     */
    public void startQuery(final Context context,final String transId, final BaseTransInterface itf) throws SDKException {
        LogUtil.I("开始联迪异常查询transId："+transId);
        final Bundle bundle = new Bundle();
        bundle.putString("i_transName", "异常单查询");// 收银交易名
        bundle.putString("i_transId", transId);
        CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                LDTransResult mLDTransResult = new LDTransResult();
                mLDTransResult.analysisResult(bundle);
                LogUtil.I("联迪查询成功");
                LogUtil.I("原交易结果："+mLDTransResult.toString());
                if(itf!=null){
                    String jsonTransResult = new Gson().toJson(mLDTransResult);
                    itf.onTransSuccess(jsonTransResult);
                }
            }

            @Override
            public void onFailure(Bundle bundle) {
                LDTransResult mLDTransResult = new LDTransResult();
                mLDTransResult.analysisResult(bundle);
                LogUtil.I("查询结果："+mLDTransResult.toString());
                if("-999".equals(mLDTransResult.getResultCode())){
                    LogUtil.I("联迪查询失败,原交易结果未知");
                    if(itf!=null){
                        itf.onTransUnknown(transId);
                    }
                }else{
                    LogUtil.I("查询到原交易失败，"+mLDTransResult.getReason());
                    if(itf!=null){
                        itf.onTransFail(mLDTransResult.getReason());
                    }
                }
            }
        });
    }

    /**
     * Reprints one earlier transaction identified by both transId and traceNo. There is no
     * callback parameter: success, failure and any SDKException are only logged.
     */
    public void reprint(final Context context,String traceNo, String transId){
        LogUtil.I("开始联迪重打印transId："+transId+",traceNo:"+traceNo);
        final Bundle bundle = new Bundle();
        bundle.putString("i_transName","重打印任意一笔");
        bundle.putString("i_transId",transId);//交易ID
        bundle.putString("i_traceNo",traceNo);
        try {
            CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtil.I("开始联迪重打印成功");
                }

                @Override
                public void onFailure(Bundle bundle) {
                    LogUtil.I("开始联迪重打印失败"+bundle.getString("i_reason"));
                }
            });
        } catch (SDKException e) {
            LogUtil.w("ld reprint excep",e);
        }
    }

    /**
     * Sign-in with the SDK. The outcome and any SDKException are only logged, so the caller learns
     * nothing about whether it worked.
     */
    public void signIn(Context context){
        LogUtil.I("开始联迪签到");
        final Bundle bundle = new Bundle();
        bundle.putString("i_transName","签到");
        try {
            CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtil.I("联迪签到成功");
                }

                @Override
                public void onFailure(Bundle bundle) {
                    LogUtil.I("联迪签到失败"+bundle.getString("i_reason"));
                }
            });
        } catch (SDKException e) {
            LogUtil.w("ld sign excep",e);
        }
    }

    /**
     * Runs settlement ("结算") through the SDK. Success logs the reason and the batch number
     * i_batchNo, failure logs the reason, and nothing reaches the caller.
     */
    public void signout(Context context){
        final Bundle bundle = new Bundle();
        bundle.putString("i_transName","结算");
        try {
            CashierPayManager.callPay(context, bundle, new CashierPayManager.OnPayListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtil.I("联迪结算成功："+bundle.getString("i_reason")+"，批次号："+bundle.get("i_batchNo"));
                }

                @Override
                public void onFailure(Bundle bundle) {
                    LogUtil.I("联迪结算失败："+bundle.getString("i_reason"));
                }
            });
        } catch (SDKException e) {
            LogUtil.w("ld reprint excep",e);
        }
    }

    /**
     * Initializes CashierPayManager with the store's details from AppBaseData, using the
     * application from ApplicationUtil instead of a caller's context. The Bundle keys are the
     * literal strings shown, prefix included.
     */
    public void init(){
        Bundle bundle = new Bundle();
        // The account is tenant code and branch code joined by a colon; for example, tenant "T1"
        // and branch "B2" give "T1:B2".
        bundle.putString("InvokeKeyConst.STORE_ACCOUNT", AppBaseData.getInstance().getTenantCode() + ":" + AppBaseData.getInstance().getBranchCode());
        bundle.putString("InvokeKeyConst.STORE_NAME", AppBaseData.getInstance().getBranchName());
        bundle.putString("InvokeKeyConst.STORE_TELEPHONE", AppBaseData.getInstance().getPhone());
        bundle.putString("InvokeKeyConst.STORE_EMAIL", "");
        // appMode 0 registers the store under the catering industry name "餐饮"; any other mode
        // registers it as retail, "零售".
        if(MyResManager.getInstance().appMode == 0) {
            bundle.putString("InvokeKeyConst.STORE_INDUSTRY", "餐饮");
        }
        else {
            bundle.putString("InvokeKeyConst.STORE_INDUSTRY", "零售");
        }
        bundle.putString("InvokeKeyConst.STORE_ADDRESS", AppBaseData.getInstance().getAddress());
        try {
            CashierPayManager.init(ApplicationUtil.getApp(),bundle, new CashierPayManager.OnPayListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtil.I("ld pay init success:"+bundle.getString("i_reason"));
                    // i_supportTransType is stored as it arrives, and loadPaymentsFromDataBase
                    // later parses this same value as a JSON array of entries with erpCode, isShow
                    // and transName.
                    String supportTrans = bundle.getString("i_supportTransType");
                    LogUtil.I("ld supportTransType:"+supportTrans);
                    // The database write is handed to a CtrlTask instead of running directly in
                    // the SDK callback. doWork returns null because there is no result to deliver.
                    new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                        @Override
                        public CtrlResult<Void> doWork() {
                            PosConfigDB db = new PosConfigDB(ApplicationUtil.getApp());
                            // When the stored config for ld_support_trans is empty, a row is
                            // inserted with the new value. Otherwise the existing value is
                            // replaced, so the latest successful init decides the filter.
                            if(TextUtils.isEmpty(db.selectAllData("ld_support_trans").getConfig())){
                                db.insertADefaultData("ld_support_trans",supportTrans);
                            }else{
                                db.updateLdSupTransType("ld_support_trans",supportTrans);
                            }
                            return null;
                        }
                    }).exec();

                }

                @Override
                public void onFailure(Bundle bundle) {
                    LogUtil.I("ld pay init fail:"+bundle.getString("i_reason"));
                }
            });
        } catch (SDKException e) {
            LogUtil.w("ld pay init excp",e);
        }
    }


    /**
     * Builds the orderInfo JSON passed to the sale and refund methods, describing the bill in
     * cashingMessage. A null cashingMessage returns an empty string. A JSONException is printed
     * and also yields an empty string, because orderInfo is only replaced after the whole object
     * is built.
     */
    public String generateLDOrderInfo(HaveChooseCashingMessage cashingMessage,Payment payment,String inAmt){
        String orderInfo = "";
        if(cashingMessage==null){
            return orderInfo;
        }
        try {
            JSONObject obj = new JSONObject();
            // The timestamp is the SNTP-corrected system time, formatted by SimpleDateFormat in
            // the device's default time zone.
            obj.put("datetime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(SntpTimeManager.getInstance().getSystemTime()));
            obj.put("totalAmount", cashingMessage.getTotalPrice());
            obj.put("discount", cashingMessage.getDiscountPrice());
            obj.put("externalOrderNo",cashingMessage.getBillCode());//订单号
            obj.put("rounding",cashingMessage.getTrunc());
            // Retreat mode 0 marks a normal sale; any other value marks the ticket as a return.
            if(cashingMessage.getRetreatMode()==0){
                obj.put("ticketType","SELL");//SELL 销售；SELL_RETURN 退货
            }else{
                obj.put("ticketType","SELL_RETURN");
            }

            /**   payments */
            JSONArray payments = new JSONArray();
            JSONObject paymentObj = new JSONObject();
            paymentObj.put("code", payment.getPayment_code());//支付方式代码
            paymentObj.put("amount",inAmt);//金额
            payments.put(paymentObj);
            obj.put("payments",payments);

            /** items */
            JSONArray items = new JSONArray();
            // Each chosen item becomes one entry. Package items (isPackage not 0) take their name
            // and id from the package fields, and plain goods take them from their Goods record.
            for(int i=0;i<cashingMessage.getHaveChooseItems().size();i++){
                JSONObject itemObj = new JSONObject();
                HaveChooseItem item = cashingMessage.getHaveChooseItems().get(i);
                if(item.getIsPackage()==0){
                    itemObj.put("name",item.Goods.getGoods_name());
                    itemObj.put("productUid",item.Goods.getId()+"");
                }else{
                    itemObj.put("name",item.packageName);
                    itemObj.put("productUid",item.packageId+"");
                }
                itemObj.put("sellPrice",item.realPrice);//销售价格
                itemObj.put("quantity",item.amount+"");//数量
                itemObj.put("discount",item.dicount);//折扣
                itemObj.put("customerDiscount",item.Goods.getGoods_name());
                // isCustomerDiscount depends only on the bill, not the item. It is 1 on every item
                // when getMs and getMg are both set and getMg's preferential policy is non-zero,
                // and 0 otherwise.
                if(cashingMessage.getMs() != null && cashingMessage.getMg() != null && cashingMessage.getMg().getPreferential_policy() != 0){
                    itemObj.put("isCustomerDiscount",1);
                }else{
                    itemObj.put("isCustomerDiscount",0);
                }
                itemObj.put("totalAmount",item.realPrice);
                /** 规格属性 **/
                if(item.getGoodsSpecList().size()>0){
                    JSONArray ticketitemattributes = new JSONArray();
                    for(int j=0;j<item.getGoodsSpecList().size();j++){
                        GoodsSpec gs = item.getGoodsSpecList().get(j);
                        JSONObject inItemObj = new JSONObject();
                        inItemObj.put("attributeName",gs.getGoods_spec_description());
                        inItemObj.put("attributeValue",gs.getSpec_price()+"");
                        ticketitemattributes.put(inItemObj);
                        itemObj.put("ticketitemattributes",ticketitemattributes);
                    }
                }
                items.put(itemObj);
            }
            obj.put("items",items);
            // This field carries the branch code alone, not the tenant:branch account registered
            // in init.
            obj.put("ticketStoreAppIdOrAccount",AppBaseData.getInstance().getBranchCode());
            orderInfo = obj.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return orderInfo;
    }









    /**
     * 拼接到要求的金额字段（12位，单位为分）
     */
    public static String makeFieldAmount(String  amount) {
        // The amount is split on the decimal point, and a null amount throws. For a whole number,
        // ten zeros, the amount and "00" are joined, then the first amount-length characters are
        // dropped. For example, "12" gives the 14-character "00000000001200", which becomes
        // "000000001200".
        String[] amcp = amount.split("\\.");
        if(amcp.length == 1) {
            return ("0000000000" + amount + "00").substring(amount.length());
        }else if(amcp.length == 2){
            // 小数部分保留两位,多余的位数直接删除,少的补0
            String lastPart = amcp[1].length() >= 2 ? amcp[1].substring(0, 2) : (amcp[1] + "00").substring(0, 2);
            // Twelve leading zeros make the string at least 12 characters long, and only the last
            // 12 are kept. For example, "12" plus "50" gives "000000001250". An integer part
            // longer than ten digits loses its leading digits.
            String middlePartString = "000000000000"  + amcp[0] + lastPart;
            return middlePartString.substring(middlePartString.length() - 12);
        }else {
            return "";
        }
    }

    /**
     * 按联迪支持的交易类型过滤支付方式，并设置对应的联迪交易名
     */
    public List<Payment> loadPaymentsFromDataBase(List<Payment> paymentList) throws JSONException {

        // The stored config must parse as a JSON array, and each entry read needs erpCode, isShow
        // and transName, otherwise a JSONException is thrown. init is the method that writes this
        // value. The list is changed in place through its iterator, and the same list is returned.
        PosConfigDB db = new PosConfigDB(ApplicationUtil.getApp());
        String paymentConfigList = db.selectAllData("ld_support_trans").getConfig();
        LogUtil.I("landi support trans:"+paymentConfigList);
        JSONArray array = new JSONArray(paymentConfigList);
        Iterator<Payment> it = paymentList.iterator();
        while (it.hasNext()) {
            Payment payment = it.next();
            String paymentName = payment.getPayment_code();
            //现金、会员钱包不做过滤
            if("CSH".equals(paymentName)|| "HYQB".equals(paymentName)){
                continue;
            }
            // 为true时移除该支付方式；配置为空时保留
            boolean isSupport = false;
            // isSupport ends true, and the payment is removed, only when the loop finishes without
            // an entry whose erpCode equals the code and whose isShow is true. A match resets it
            // to false and breaks. For example, with entries {A, true} and {B, false}, code A is
            // kept and gets A's transName, while codes B and C are removed.
            for(int i=0;i<array.length();i++){
                JSONObject tmp = array.getJSONObject(i);
                String erpCode = tmp.getString("erpCode");
                boolean isShow = tmp.getBoolean("isShow");
                if(erpCode.equals(paymentName) && isShow){
                    isSupport = false;
                    // Only kept payments get a name here, and it is the SDK transaction name that
                    // methods such as startPay send as i_transName.
                    payment.setLdTransName(tmp.getString("transName"));//取出已配置的 ldTransName 方便调用SDK
                    break;
                }
                isSupport = true;
            }
            if(isSupport){
                it.remove();
            }
        }
        return paymentList;
    }
}
