package com.obberia.api;

import com.obberia.bean.BLRefundIntegralReqBean;
import com.obberia.bean.BLTradeIntegralReqBean;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.security.MD5Utils;
import com.obberia.service.trade.QrScanned;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Static wrappers for the POS server calls. Most of them build a field map, serialize it as
 * paramsJson, and route it with appName, controllerName and actionName. Each returns the raw
 * response string and passes every exception up to the caller.
 */
public class PosApi
{
    /**
     * 充值卡退卡
     * */
    public static String refundCard(String tenantId, String branchId,
        Membership membership, String createBy, String remark, String rechargeAmt) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // membership must be non-null, since its card number and id are read here.
        paramlsit.put("cardCode",membership.getCardNo());
        paramlsit.put("createBy",createBy);
        // The id is turned into text by concatenation; a null object here would be sent as "null".
        paramlsit.put("vipId",""+membership.getId());
        paramlsit.put("remark",remark);
        paramlsit.put("inputAmount",rechargeAmt);
        // The employee id comes from AppBaseData, not from createBy, so both are sent and may
        // differ.
        paramlsit.put("empId",AppBaseData.getInstance().getEmpId());
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","rest");
        parameters.put("controllerName","vip");
        parameters.put("actionName","refundCard");
        // paramsJson is passed as raw JSON here, unlike the pay and card calls that URL-encode it
        // first. Keep each endpoint on the form it already receives.
        parameters.put("paramsJson",jsonObject.toString());

        String rtnStr = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL,parameters);
        return rtnStr;
    }

    @Deprecated
    public static String searchclinkworld(String ver,String json,String signval) throws Exception{
        Map<String, String > map= new HashMap<String, String>();
        String url = "http://api.clinkworld.com/?_input_charset=utf-8&appkey=YOUR_APP_KEY&cw_ca_request=2&merchant_id=YOUR_MERCHANT_ID&" +
                "service="+ver+"&sign_type=MD5&sign="+ MD5Utils.stringMD5("_input_charset=utf-8&appkey=YOUR_APP_KEY&cw_ca_request=2&" +
                "merchant_id=YOUR_MERCHANT_ID&service=service&"+json+"YOUR_SIGN_KEY");
        String resultjson = PosWebUtils._doPost(url, map, signval, json);
        return resultjson;
    }

    public static String updataBaoLiStream(String signval,String json) throws Exception{
        // A null json skips the request and returns null, so null here means nothing was sent.
        if(json!=null) {
            String url = "http://203.0.113.10:8888/pos-esc-server/rest/1/buy/save";
            String resultjson = PosWebUtils._doPost(url, null, signval, json);
            return resultjson;
        }else {
            return null;
        }
    }

    public static String getBaoLiData(String storecode) throws Exception {
        String url = "http://203.0.113.10:8888/pos-esc-server/rest/1/verification/pos?posId=";
        // storecode is appended as-is after posId=, so it must already be URL-safe. A null
        // storecode is sent as the text "null".
        return PosWebUtils.downLoadFromUrl(url+storecode);
    }

    /**
     查询会员积分信息
     * @param billNo   会员手机号
     * @param openId   商场编号
     * @return 积分信息
     * @throws Exception 请求异常
     */
    public static String amIntegralInfo(String billNo, int openId) throws Exception {

        JSONObject json = new JSONObject();
        // Despite the parameter names, billNo is sent as phone and openId as mallId.
        json.put("phone", billNo);
        json.put("mallId", openId);

        // The JSON text goes both to PollyUrl.getInegralInfoUrl and into the body. Both are
        // produced from the same object.
        String resultJson = PosWebUtils._doPost(PollyUrl.getInegralInfoUrl(json.toString()), null, "utf-8", json.toString());
        return resultJson;
    }

    /**
     消费积分传送
     * @param amTradeReqBean  积分消费
     * @return 积分信息
     * @throws Exception 请求异常
     */
    public static String amIntegralTrade(BLTradeIntegralReqBean amTradeReqBean) throws Exception {
        Gson gsonTool = new Gson();
        String jsonRequest = gsonTool.toJson(amTradeReqBean);

        // The request is serialized once, and that one string feeds both the URL builder and the
        // body, so the two see identical text.
        String resultJson = PosWebUtils._doPost(PollyUrl.getTradeInegralUrl(jsonRequest), null, "utf-8", jsonRequest);
        return resultJson;
    }

    /**
     积分取消消费
     * @param amIntegralRefundReqBean  取消消费
     * @return 积分信息
     * @throws Exception 请求异常
     */
    public static String amIntegralRefund(BLRefundIntegralReqBean amIntegralRefundReqBean) throws Exception {
        Gson gsonTool = new Gson();
        String jsonRequest = gsonTool.toJson(amIntegralRefundReqBean);

        // As in amIntegralTrade, one serialized string serves both the URL builder and the body.
        String resultJson = PosWebUtils._doPost(PollyUrl.getRefundInegralUrl(jsonRequest), null, "utf-8", jsonRequest);
        return resultJson;
    }


    /**
     * 在线支付
     * @param userid 用户平台号
     * @param saleCode 局部流水号
     * @param orderCode 订单号
     * @param orderSum 金额
     * @param authCode 支付宝，微信授权码
     * @param goodsInfo 商品JSON字串
     * @param posCode 机台号
     * @param empCode 员工号
     * @param paymentCode 支付编码
     */

    public static String benefitPay(String userid,String saleCode,String orderCode,
                                                int orderSum, String authCode, String goodsInfo,
                                                String posCode,String empCode, String paymentCode,
                                                String payType,String qrCodeValue, String userip, boolean enableTapToPay) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("userIp",userip);  //userip
        paramlsit.put("posCode", posCode);  //机台号
        paramlsit.put("empCode", empCode);  //员工号
        paramlsit.put("orderCode", orderCode);  //订单号
        paramlsit.put("saleCode",saleCode);  //局部流水号
        // goodsInf is always this fixed text. The caller's goodsInfo argument is sent as goodsJson
        // further down.
        paramlsit.put("goodsInf","销售商品");  //商品描述
        // orderSum goes over as a plain integer string with no decimal point, e.g. 1250 becomes
        // "1250". The caller must already hold the amount in the unit the endpoint expects.
        paramlsit.put("amount",String.valueOf(orderSum));  //金额
        paramlsit.put("authCode",authCode);  //授权码
        paramlsit.put("title", AppBaseData.getInstance().getBranchName());  //title
        // paymentCode is sent only on the HSJ flavor; other flavors drop it even when the caller
        // passes one.
        if (FlavorUtil.isHSJ()) {
            paramlsit.put("paymentCode",paymentCode);  //支付编码
        }
        // payType, faceType and payUserId are optional. Each key is added only when
        // BaseUtil.isNull returns false for its value; otherwise the key is left out.
        if (!BaseUtil.isNull(payType)) {
            paramlsit.put("payType",payType);  //支付类型：微信wx;支付宝 zfb
        }

        if (!BaseUtil.isNull(qrCodeValue)) {
            // The qrCodeValue argument travels as faceType here. The query, cancel and refund
            // calls send the same-named argument as queryDate.
            paramlsit.put("faceType",qrCodeValue);
        }
        if (!BaseUtil.isNull(userid)) {
            paramlsit.put("payUserId",userid);  //userid
        }
        // Tap-to-pay adds the channel scene and the device SN code from AppBaseData. Without the
        // flag, neither key is present.
        if (enableTapToPay) {
            paramlsit.put("payChannelScene", "aliPayTapToPay");
            paramlsit.put("aliPayNfcCode", AppBaseData.getInstance().getSnCode());
        }
        paramlsit.put("goodsJson",goodsInfo);  //商品JSON
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","out");
        parameters.put("controllerName","pay");
        parameters.put("actionName","HZFScanPay");
        // The one-argument URLEncoder.encode uses the platform default charset. Non-ASCII text
        // such as the fixed goodsInf is therefore encoded with that default.
        parameters.put("paramsJson", URLEncoder.encode(jsonObject.toString()));

        // The shared URL gets the routing fields and the encoded paramsJson as a POST.
        String rtnStr = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,parameters,true);
        return rtnStr;
    }

    /**
     * 在线支付查询
     * @param saleCode 局部流水号
     * @param orderCode 订单号
     * @param posCode 机台号
     * @param empCode 员工号
     */
    public static String benefitQuery(String saleCode,String orderCode, String posCode,String empCode, String paymentCode,String qrCodeValue) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("posCode", posCode);  //机台号
        paramlsit.put("empCode", empCode);  //员工号
        paramlsit.put("orderCode", orderCode);  //订单号
        paramlsit.put("saleCode",saleCode);  //局部流水号
        if (FlavorUtil.isHSJ()) {
            paramlsit.put("paymentCode",paymentCode);  //支付编码
        }

        // The qrCodeValue argument is sent under the key queryDate.
        paramlsit.put("queryDate",qrCodeValue);  //查询日期
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","out");
        parameters.put("controllerName","pay");
        parameters.put("actionName","HZFPayQuery");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        // Every request field goes into NameUtils.urlFactory, and doGet receives an empty map.
        String rtnStr = PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
        return rtnStr;
    }

    /**
     * 在线支付撤销
     * @param saleCode 局部流水号
     * @param orderCode 订单号
     * @param orderSum 金额
     * @param posCode 机台号
     * @param empCode 员工号
     */
    public static String benefitCancel(String saleCode,String orderCode,int orderSum, String posCode,String empCode, String paymentCode,String qrCodeValue) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("posCode", posCode);  //机台号
        paramlsit.put("empCode", empCode);  //员工号
        paramlsit.put("orderCode", orderCode);  //订单号
        paramlsit.put("saleCode",saleCode);  //局部流水号
        // The refund amount is an integer string, e.g. 500 becomes "500", in the same unit as the
        // amount of benefitPay.
        paramlsit.put("refundAmount",""+orderSum);  //退款金额

        if (FlavorUtil.isHSJ()) {
            paramlsit.put("paymentCode",paymentCode);  //支付编码
        }

        paramlsit.put("queryDate",qrCodeValue);  //查询日期
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","out");
        parameters.put("controllerName","pay");
        parameters.put("actionName","HZFCancel");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        String rtnStr = PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
        return rtnStr;
    }

    /**
     * 在线支付退款
     * @param saleCode 局部流水号
     * @param ordercode 订单号
     * @param orderSum 金额
     * @param refundno 退款订单号
     * @param posCode 机台号
     * @param empCode 员工号
     */
    public static String benefitRefund(String userip,boolean isqr,String saleCode,String ordercode,int orderSum,
                                       String refundno, String posCode,String empCode, String paymentCode,
                                       String qrCodeValue) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("userIp", userip);  //用户IP
        paramlsit.put("posCode", posCode);  //机台号
        paramlsit.put("empCode", empCode);  //员工号
        paramlsit.put("orderCode", ordercode);  //订单号
        paramlsit.put("refundAmount",""+orderSum);  //退款金额
        paramlsit.put("refundNo",refundno);  //退款单号
        paramlsit.put("saleCode",saleCode);  //局部流水号

        // tradeType is QR only when isqr is set; otherwise the key is omitted.
        if(isqr){
            paramlsit.put("tradeType","QR");  //二维码交易
        }
        if (FlavorUtil.isHSJ()) {
            paramlsit.put("paymentCode",paymentCode);  //支付编码
        }
        paramlsit.put("queryDate",qrCodeValue);  //查询日期
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","out");
        parameters.put("controllerName","pay");
        parameters.put("actionName","HZFRefund");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        String rtnStr = PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
        return rtnStr;
    }

    /**
     * 扫码退款
     */
    public static String hzfRet(boolean isPartRerfund,String saleCode,String ordercode,int orderSum,String refundno,
                                         String posCode,String empCode, String paymentCode) throws Exception {
        Map<String,String> springParams=new HashMap<String,String>();
        springParams.put("paymentCode", paymentCode);
        // This action names the order key orderNo, where the other pay actions use orderCode.
        // paymentCode is sent here on every flavor, not only when FlavorUtil.isHSJ() holds.
        springParams.put("orderNo", ordercode);
        springParams.put("refundAmount",""+orderSum);
        springParams.put("empCode",empCode);
        springParams.put("refundNo",refundno);

        JSONObject springJson = new JSONObject(springParams);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("appName", "out");
        parameters.put("controllerName", "pay");
        parameters.put("actionName", "HZFScanRefund");
        parameters.put("paramsJson", URLEncoder.encode(springJson.toString()));
        String rtnStr = PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, parameters), new HashMap<String, String>());
        return rtnStr;
    }

    /**
     *  二维码收款下单
     */
    public static String hzfReceiptQr(QrScanned.ReceiptQRParam receiptQRParam) throws Exception{
        JSONObject params = new JSONObject();
        params.put("accountCode",receiptQRParam.getAccountCode());
        params.put("posCode",receiptQRParam.getPosCode());
        params.put("empCode",receiptQRParam.getEmpCode());
        params.put("orderCode",receiptQRParam.getOrderCode());
        params.put("saleCode",receiptQRParam.getSaleCode());
        // Order code, sale code and account code here are the ones hzfQrQuery and closeHzfQrOrder
        // later send for the same order.
        params.put("amount",receiptQRParam.getAmount());
        params.put("title",receiptQRParam.getTitle());
        params.put("goodsInfo",receiptQRParam.getGoodsInfo());
        params.put( "userIp",receiptQRParam.getUserIp());
        params.put( "goodsJson",receiptQRParam.getGoodsJson());

        String urlEncode = URLEncoder.encode(params.toString());
        Map<String , String > map= new HashMap<String, String>();
        map.put("appName","out");
        map.put("controllerName","pay");
        map.put("actionName","HZFOrderPay");
        map.put("paramsJson",urlEncode);

        String result = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,map);
        return result;
    }

    /**
     * Queries a QR receipt order through the same HZFPayQuery action as benefitQuery. It always
     * sends tradeType QR and never sends paymentCode or queryDate.
     */
    public static String hzfQrQuery(QrScanned.ReceiptQRParam receiptQRParam) throws Exception{
        JSONObject params = new JSONObject();
        params.put("posCode",receiptQRParam.getPosCode());
        params.put("empCode",receiptQRParam.getEmpCode());
        params.put("orderCode",receiptQRParam.getOrderCode());
        params.put("saleCode",receiptQRParam.getSaleCode());
        params.put("tradeType","QR");
        String url = URLEncoder.encode(params.toString());
        Map<String, String > map = new HashMap<String, String>();
        map.put("appName","out");
        map.put("controllerName","pay");
        map.put("actionName","HZFPayQuery");
        map.put("paramsJson",url);
        String result = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,map);
        return result;
    }

    /**
     * Closes a QR receipt order by account, pos, employee, order and sale code; no amount is sent.
     */
    public static String closeHzfQrOrder(QrScanned.ReceiptQRParam receiptQRParam) throws Exception {
        JSONObject params = new JSONObject();
        params.put("accountCode",receiptQRParam.getAccountCode());
        params.put("posCode",receiptQRParam.getPosCode());
        params.put("empCode",receiptQRParam.getEmpCode());
        params.put("orderCode",receiptQRParam.getOrderCode());
        params.put("saleCode",receiptQRParam.getSaleCode());
        String urlEncode = URLEncoder.encode(params.toString());

        Map<String,String> map = new HashMap<String, String>();
        map.put( "appName","out" );
        map.put( "controllerName","pay" );
        map.put( "actionName","HZFCloseOrder" );
        map.put( "paramsJson",urlEncode );

        String result = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,map);
        return result;
    }

    /**
     *  一次性卡列表
     */
    public static String getOnceCardList(String tenantId, String branchId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // cardKind is fixed at "3" here and in buyPreCard; change both together.
        paramlsit.put("cardKind","3");
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","card");
        parameters.put("actionName","listCardTypes");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     *  一次性卡充值
     */
    public static String onceCardPay(String tenantId, String branchId, String data, String business, String createBy) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        paramlsit.put("data",data);
        paramlsit.put("business", business);
        paramlsit.put("createBy",createBy);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","card");
        parameters.put("actionName","updateCardAccount");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     *  一次性卡售卡
     */
    public static String buyPreCard(String tenantId, String branchId, String vipId, String paymentId, String typeId, String createBy) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // Must match the cardKind that getOnceCardList sends.
        paramlsit.put("cardKind","3");
        paramlsit.put("vipId", vipId);
        paramlsit.put("paymentId",paymentId);
        paramlsit.put("typeId",typeId);
        paramlsit.put("createBy",createBy);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","card");
        parameters.put("actionName","createTimesCard");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * Lists the card accounts of one member for the given tenant and branch.
     */
    public static String getMemberPreCard(String tenantId, String branchId, String vipId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        paramlsit.put("vipId", vipId);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","card");
        parameters.put("actionName","listCardAccounts");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * 获取标签分组
     */
    public static String qryLabelAndGroup(String  tenantId, String branchId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","vipInterface");
        parameters.put("actionName","qryLabelAndGroup");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * 获取标签
     */
    public static String qryLabelCode(String tenantId, String branchId, String groupId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // Concatenation turns a null groupId into the text "null" instead of leaving the key out.
        paramlsit.put("groupId",""+groupId);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","vipInterface");
        parameters.put("actionName","qryLabelCode");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * 添加标签
     */
    public static String addLabelFromPos(String tenantId, String branchId, String groupId,
                                                     String labelName, String labelCode, String userName) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // The same concatenation applies to every field below, so a null argument is sent as the
        // text "null".
        paramlsit.put("groupId",""+groupId);
        paramlsit.put("labelName",""+labelName);
        paramlsit.put("labelCode",""+labelCode);
        paramlsit.put("userName",""+userName);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","vipInterface");
        parameters.put("actionName","addLabelFromPos");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());

    }

    /**
     * 保存会员标签
     */
    public static String updateVipLabel(String tenantId, String branchId, String vipId, String labelId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // The vip id is sent under the key id, not vipId.
        paramlsit.put("id",""+vipId);
        paramlsit.put("labelId",""+labelId);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","vipInterface");
        parameters.put("actionName","updateVipLabel");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * 更具导购员的姓名或工号查询
     * @param guideName
     */
    public static String queryGuideByCodeOrName(String guideName) throws Exception {
        Map<String,String> springParams=new HashMap<String,String>();
        // The exact-query flag is always on, and no tenant or branch is sent. queryGuide below
        // uses the same action with tenant and branch instead of a name.
        springParams.put("isExactQuery", "1");
        // A null guideName is sent as the text "null".
        springParams.put("guideName", ""+guideName);

        JSONObject springJson = new JSONObject(springParams);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("appName", "rest");
        parameters.put("controllerName", "employee");
        parameters.put("actionName", "queryGuide");
        parameters.put("paramsJson", springJson.toString());
        String rtnStr = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, parameters);
        return rtnStr;
    }

    /**
     * 获取所有导购员
     */
    public static String queryGuide() throws Exception {
        Map<String,String> springParams=new HashMap<String,String>();
        // Tenant and branch come from AppBaseData, not from arguments.
        springParams.put("tenantId", AppBaseData.getInstance().getTenantId());
        springParams.put("branchId", AppBaseData.getInstance().getBranchId());

        JSONObject springJson = new JSONObject(springParams);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("appName", "rest");
        parameters.put("controllerName", "employee");
        parameters.put("actionName", "queryGuide");
        parameters.put("paramsJson", springJson.toString());
        String rtnStr = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, parameters);
        return rtnStr;
    }

    public static String loadAdContent(String tenantId, String branchId, String bannerName) throws Exception {
        Map<String, String> springParams = new HashMap<>();
        springParams.put("tenantId", tenantId);
        springParams.put("branchId", branchId);
        springParams.put("bannerName", bannerName);
        // The JSON is built from springParams before the routing keys go into the same map. So
        // paramsJson carries only tenantId, branchId and bannerName, and the posted form repeats
        // those three beside appName, controllerName and actionName. Keep the routing puts after
        // this line, or they end up inside paramsJson.
        JSONObject springJson = new JSONObject(springParams);

        springParams.put("appName", "rest");
        springParams.put("controllerName", "advertisement");
        springParams.put("actionName", "loadAdContent");
        springParams.put("paramsJson", URLEncoder.encode(springJson.toString()));
        String rtnStr = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, springParams);
        return rtnStr;
    }

    public static String initBranchComment(String tenantId, String branchId) throws Exception {
        Map<String, String> springParams = new HashMap<>();
        springParams.put("tenantId", tenantId);
        springParams.put("branchId", branchId);
        // As in loadAdContent, paramsJson is built before the routing keys join the same map. The
        // form therefore carries tenantId and branchId both inside paramsJson and as plain fields.
        JSONObject springJson = new JSONObject(springParams);

        springParams.put("appName", "rest");
        springParams.put("controllerName", "branchComment");
        springParams.put("actionName", "initBranchComment");
        springParams.put("paramsJson", springJson.toString());

        // This posts to PosUrl.INITBRANCHCOMMENT, not the shared URL. It still sends the routing
        // fields, and its paramsJson is not URL-encoded.
        String rtnStr = PosWebUtils.doPost(PosUrl.INITBRANCHCOMMENT,springParams);
        return rtnStr;
    }

    /**
     * Uploads the POS config as one data string under type apos, for later recovery through
     * downloadPosSysConfig.
     */
    public static String uploadPosSysConfig(String tenantId,String branchId,String data,String empId) throws Exception{
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",""+tenantId);
        paramlsit.put("branchId",""+branchId);
        paramlsit.put("employeeId",empId);
        paramlsit.put("data",data);
        // apos matches the type that downloadPosSysConfig sends.
        paramlsit.put("type","apos");

        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        // Only paramsJson is sent, unencoded and without routing keys, to
        // PosUrl.POS_UPLOAD_POSSYSCONFIG.
        parameters.put("paramsJson",jsonObject.toString());
        String rtnStr=PosWebUtils.doPost(PosUrl.POS_UPLOAD_POSSYSCONFIG, parameters);
        return rtnStr;
    }


    /**
     * Fetches a stored POS config by recovery code; the type apos matches uploadPosSysConfig.
     */
    public static String downloadPosSysConfig(String recover_code) throws Exception{
        Map<String,String> paramlsit = new HashMap<>();
        paramlsit.put("recoverCode",recover_code);
        paramlsit.put("type","apos");

        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","rest");
        parameters.put("controllerName","posWebService");
        parameters.put("actionName","recoverPosSysConfig");
        parameters.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String rtnStr=PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
        return rtnStr;
    }

    //设置云配置缓存
    public static String setCache(String key,String value) throws Exception{
        Map<String, String> springParams = new HashMap<>();
        springParams.put("key", key);
        springParams.put("value", value);

        JSONObject springJson = new JSONObject(springParams);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("paramsJson", URLEncoder.encode(springJson.toString()));

        // The routing and store identifiers go as top-level form fields; only key and value travel
        // inside paramsJson.
        parameters.put("appName", "pos");
        parameters.put("controllerName", "api/cache");
        parameters.put("actionName", "set");

        parameters.put("tenantId",AppBaseData.getInstance().getTenantId());
        // getBranchCode() must be non-null, since it is trimmed; blanks around it are removed
        // before sending.
        parameters.put("branchCode",AppBaseData.getInstance().getBranchCode().trim());
        parameters.put("branchId",AppBaseData.getInstance().getBranchId());
        parameters.put("tenantCode",AppBaseData.getInstance().getTenantCode());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, parameters);
    }

    //查询云配置缓存
    public static String getCache(String key) throws Exception{
        Map<String,String> springParams=new HashMap<String,String>();
        springParams.put( "key", key );

        JSONObject springJson = new JSONObject(springParams);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("paramsJson", URLEncoder.encode(springJson.toString()));

        // Same layout as setCache, with only the key inside paramsJson and the action set to get.
        parameters.put( "appName","pos" );
        parameters.put( "controllerName", "api/cache" );
        parameters.put( "actionName", "get" );

        parameters.put( "tenantId", AppBaseData.getInstance().getTenantId() );
        parameters.put( "branchCode",AppBaseData.getInstance().getBranchCode().trim() );
        parameters.put( "branchId",AppBaseData.getInstance().getBranchId() );
        parameters.put( "tenantCode",AppBaseData.getInstance().getTenantCode() );

        return PosWebUtils.doPost( PosUrl.UNIVERSALLY_URL,parameters );
    }

}
