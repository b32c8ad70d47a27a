package com.obberia.api;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.global.AppBaseData;
import com.obberia.util.BaseUtil;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求关联POS服务的方法集
 **/
public class PosApi {


    /*---------------------------------------------------------    极速注销   --------------------------------------------*/
    /**
     * 极速注销
     *
     * @param saleCodes 小票号
     * @return 注销结果
     */
    public static String extremeSpeedCancellation(String saleCodes) throws Exception {
        // saleCodes is sent unchanged as one orderIds value. No splitting or encoding happens
        // here.
        Map<String, String> map = new HashMap<>();
        map.put("acn", "printRefundBillCallBack");
        map.put("orderIds", saleCodes);
        return PosWebUtils.doGet(PosUrl.ORDER_POLLING_POS, map);
    }


    public static String getAdvertisingTime(String tenantId, String stallId) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("tenantId", tenantId);
        map.put("stallId", stallId);
        // The JSON is built before the routing keys are added, so paramsJson carries only tenantId
        // and stallId. Moving this line below the next three puts appName, controllerName and
        // actionName into the payload as well.
        JSONObject jsonObject = new JSONObject(map);
        map.put("appName", "rest");
        map.put("controllerName", "advertisement");
        map.put("actionName", "branchSet");
        map.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.LOAD_TIME, map);
    }



    /**
     * paramsJson must already be a JSON string. It is placed in the form unchanged, with no
     * encoding or validation here.
     */
    public static String queryMemberIntegral(String paramsJson) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "vipScore");
        params.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }



    /*----------------------------------------------------------------   未知流水上报  ----------------------------------------------------------*/
    public static String uploadUnknowTrade(String json) throws Exception {
        // json is forwarded as is, so its format is entirely the caller's responsibility.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "upload");
        params.put("json", json);
        return PosWebUtils.doPost(PosUrl.POS_API_DATA_URL, params);
    }



    /*---------------------------------------------------------    米雅券  --------------------------------------------*/
    /**
     * 米雅券下单支付
     *
     * @param authCode  付款码
     * @param orderCode 订单号
     * @param saleCode  小票号
     * @param amount    交易金额
     * @param goodsJson 交易商品json串
     * @return String
     */
    public static String chargeMYQ(String authCode, String orderCode, String saleCode, String amount, String goodsJson) throws Exception {
        Map map = new HashMap();
        map.put("authCode", authCode);
        // posCode and empCode are read from AppBaseData on every call, so they reflect whatever it
        // holds when the request is built.
        map.put("posCode", AppBaseData.getInstance().getPosCode());
        map.put("empCode", AppBaseData.getInstance().getEmpCode());
        map.put("orderCode", orderCode);
        map.put("saleCode", saleCode);
        map.put("amount", amount);
        map.put("goodsJson", goodsJson);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "miyaCoupon");
        params.put("actionName", "calculate");
        // The JSON is form-encoded here, for example {"a":"b c"} becomes
        // %7B%22a%22%3A%22b+c%22%7D. The params then go to NameUtils.urlFactory to form the
        // address, and the POST body map passed below is empty.
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());

    }

    /**
     * 退款
     *
     * @param orderCode 订单号
     * @param saleCode  小票号
     * @return String
     */
    public static String refundMYQ(String orderCode, String saleCode) throws Exception {
        // Only orderCode and saleCode are sent. Unlike chargeMYQ, no posCode or empCode is added.
        Map map = new HashMap();
        map.put("orderCode", orderCode);
        map.put("saleCode", saleCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "miyaCoupon");
        params.put("actionName", "refund");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 查询
     *
     * @param orderCode 订单号
     * @param saleCode  小票号
     * @return String
     */
    public static String queryMYQ(String orderCode, String saleCode) throws Exception {
        Map map = new HashMap();
        map.put("orderCode", orderCode);
        map.put("saleCode", saleCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "miyaCoupon");
        params.put("actionName", "query");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }


    /**
     * 抖音团购券准备
     *
     * @param encryptedData 扫描的时候解密的数据
     * @param code          扫描得到的code
     * @return String
     */
    public static String prepareDYQ(String encryptedData, String code) throws Exception {
        Map map = new HashMap();
        // tenantId and branchId come from AppBaseData at call time, not from the caller.
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        //encryptedData 与 code 只传非空的
        if (!BaseUtil.isNull(encryptedData)) {
            map.put("encryptedData", encryptedData);
        }
        if (!BaseUtil.isNull(code)) {
            map.put("code", code);
        }

        // If BaseUtil.isNull holds for both encryptedData and code, the payload holds only
        // tenantId and branchId.
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "douYin");
        params.put("actionName", "prepareCoupon");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        // Sent with doGet, while the payload is encoded and placed through urlFactory the same way
        // as in the POST calls of this class.
        return PosWebUtils.doGet(url, new HashMap());
    }


    /**
     * 抖音团购 核销
     *
     * @param encryptedCode 券码加密串
     * @param orderId       订单号
     * @return String
     */
    public static String checkDYQ(String encryptedCode, String orderId) throws Exception {
        Map map = new HashMap();
        map.put("encryptedCode", encryptedCode);
        map.put("orderId", orderId);
        // Unlike the other douYin calls, this one sends posCode and empCode instead of tenantId
        // and branchId.
        map.put("posCode", AppBaseData.getInstance().getPosCode());
        map.put("empCode", AppBaseData.getInstance().getEmpCode());
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "douYin");
        params.put("actionName", "checkCoupon");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 退款 抖音团购券
     *
     * @param verifyId      核销id
     * @param certificateId 券id
     * @return String
     */
    public static String refundDYQ(String verifyId, String certificateId) throws Exception {
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("verifyId", verifyId);
        map.put("certificateId", certificateId);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "douYin");
        params.put("actionName", "cancleCoupon");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }


    /**
     * 查询抖音团购券
     *
     * @param encryptedCode 券码加密串
     * @return String
     */
    public static String queryDYQ(String encryptedCode) throws Exception {
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("encryptedCode", encryptedCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "douYin");
        params.put("actionName", "getCouponStatus");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }


    /**
     * 美团券准备
     *
     * @param couponCode 二维码或条形码
     * @return String
     */
    public static String prepareCouponMeiTuan(String couponCode) throws Exception {
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("couponCode", couponCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "meiTuan");
        params.put("actionName", "prepareCoupon");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        // The encoded JSON travels in the params map through the three-argument doPost, rather
        // than in an address built by urlFactory as in the douYin and miyaCoupon calls.
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params, true);
    }

    /**
     * 美团券核销
     *
     * @param couponCode 二维码或条形码
     * @param eOrderId   订单号
     * @return String
     */
    public static String checkCouponMeiTuan(String couponCode, String eOrderId) throws Exception {
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("couponCode", couponCode);
        map.put("eOrderId", eOrderId);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "meiTuan");
        params.put("actionName", "checkCoupon");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params, true);
    }

    /**
     * 团购券支付
     *
     * @param saleCode  销售单号
     * @param platCode  平台编号
     * @param code      团购编号，核销码或扫描券
     * @param authCode  收银员扫码支付的动态码
     * @param verifyNum 核销数量
     * @param reserved  未使用
     * @return String
     */
    public static String checkJHTG(String saleCode, String platCode, String code, String authCode, String verifyNum, String reserved) throws Exception {
        Map map = new HashMap();
        // The operator appears twice in the payload: userId from getEmpId and empCode below, both
        // read from AppBaseData at call time.
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("platCode", platCode);
        map.put("saleCode", saleCode);
        map.put("code", code);
        map.put("authCode", authCode);
        // verifyNum is forwarded as the caller's string. No count check or parsing happens here.
        map.put("verifyNum", verifyNum);
        map.put("posCode", AppBaseData.getInstance().getPosCode());
        map.put("empCode", AppBaseData.getInstance().getEmpCode());
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/pay");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 团购查询
     *
     * @param platCode      平台编号
     * @param encryptedCode 加密串
     * @param couponCode    券号
     * @param orderId       平台订单号
     * @return String
     */
    public static String queryJHTG(String platCode, String encryptedCode, String couponCode, String orderId) throws Exception {
        Map map = new HashMap();
        // Every argument is added even when empty, unlike prepareDYQ, which skips blank values.
        map.put("platCode", platCode);
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("encryptedCode", encryptedCode);
        map.put("couponCode", couponCode);
        map.put("orderId", orderId);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/query");

        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 券准备
     *
     * @param platCode 平台编号
     * @param code     团购编号，核销码或扫描券
     * @param saleCode 销售单号
     * @param authCode 收银员扫码支付的动态码
     * @return String
     */
    public static String prepareJHTG(String platCode, String code, String saleCode, String authCode) throws Exception {
        Map map = new HashMap();
        map.put("platCode", platCode);
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("code", code);
        map.put("saleCode", saleCode);
        map.put("authCode", authCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/prepare");

        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 团购券撤销
     *
     * @param platCode   平台编号
     * @param couponCode 券号
     * @param saleCode   销售单号
     * @return String
     */
    public static String refundJHTG(String platCode, String couponCode, String saleCode) throws Exception {
        Map map = new HashMap();
        map.put("platCode", platCode);
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("couponCode", couponCode);
        map.put("saleCode", saleCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/cancel");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        // Unlike pay, query and prepare, this groupPurchase cancel call uses doGet.
        return PosWebUtils.doGet(url, new HashMap());
    }

    /**
     * 获取平台核销列表
     *
     * @return String
     */
    public static String listJHTG() throws Exception {
        HashMap map = new HashMap();
        // The map is empty, so paramsJson is {}, which is sent encoded as %7B%7D.
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/queryGrouponTypeList");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        // Sent with doGet, like the cancel call above.
        return PosWebUtils.doGet(url, new HashMap());
    }


    /**
     * 积分机上传积分
     *
     * @param map 积分上报参数
     */
    public static String reportIntegral(Map<String, String> map) throws Exception {
        // The caller's map becomes paramsJson as given. No tenant, branch or operator fields are
        // added here.
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "report");
        params.put("actionName", "pointsReport");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 推送电子小票
     *
     * @param map 电子小票参数
     */
    public static String pushElectronicReck(Map<String, String> map) throws Exception {
        // The caller's map becomes paramsJson as given. No tenant or branch fields are added here.
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "vipSendReceipt");

        // Unlike most calls in this class, paramsJson is not passed through URLEncoder here. The
        // params map goes to doPost directly instead of through urlFactory.
        String tranData = jsonObject.toString();
        params.put("paramsJson", tranData);
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 修改称重商品
     *
     * @param id      商品id
     * @param isWeigh 是否称重
     * @param weighPlu 自定义plu
     */
    public static String modifyWeightGoods(String id, String isWeigh, String weighPlu) throws Exception {
        Map map = new HashMap();
        // tenantId and branchId come from AppBaseData. isWeigh and weighPlu are forwarded as the
        // caller's strings.
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("id", id);
        map.put("isWeigh", isWeigh);
        map.put("weighPlu", weighPlu);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "goods");
        params.put("actionName", "updateGoodsIsweigh");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doGet(url, new HashMap());
    }


    /**
     * 获取流水号
     */
    public static String getLsNo(String branchCode, String saleCode, String checkOutAt) throws Exception {
        // Plain query parameters are sent with no JSON wrapping. acn is placed in the same map as
        // the data fields.
        Map<String, String> maps = new HashMap<>();
        maps.put("branchCode",branchCode);
        maps.put("saleCode",saleCode);
        maps.put("checkOutAt",checkOutAt);
        maps.put("acn","querySale");
        return  PosWebUtils.doGet(PosUrl.HSJ_LSNO,maps);
    }

    //==========================YHOrder Api start===================================

    /**
     * 获取门店订货订单-列表
     *
     * @return String
     */
    public static String getYHOrderList(String startDate, String endDate, String page,String codeLike) throws Exception {
        Map map = new HashMap();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        // For this controller the store's own branch id is sent under the key yhBranchId, not
        // branchId.
        map.put("yhBranchId", AppBaseData.getInstance().getBranchId());
        map.put("page",page);
        // The page size is fixed at 20. page is forwarded as the caller's string without parsing.
        map.put("rows","20");
        // codeLike is added only when BaseUtil.isNull is false, so a blank search term leaves the
        // key out of the payload.
        if(!BaseUtil.isNull(codeLike)){
            map.put("codeLike",codeLike);
        }
        map.put("isPayDispatching","2");
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","queryYhOrderPager");
        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 获取门店订货订单-详情
     *
     * @return String
     */
    public static String getYHOrderDetail(String code,String tenantId,String yhBranchId) throws Exception {
        Map map = new HashMap();
        // Unlike the list call, tenantId and yhBranchId come from the caller, not from
        // AppBaseData.
        map.put("tenantId", tenantId);
        map.put("yhBranchId", yhBranchId);
        map.put("code",code);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","queryYhOrderInfo");
        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 获取门店订货订单-单选门店
     *
     * @return String
     */
    public static String getYHBranch(String codeName) throws Exception {
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("userId", AppBaseData.getInstance().getEmpId());
        // Both keys are always present in the payload, unlike codeName below, which is added only
        // when set.
        map.put("isSingleBranch","");
        map.put("isUserAreas","");
        // codeName is added only when BaseUtil.isNull is false, so a blank search term leaves the
        // key out.
        if(!BaseUtil.isNull(codeName)){
            map.put("codeName",codeName);
        }
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","organization");
        params.put("actionName","listBranches");
        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 获取门店订货单号
     *
     * @return String
     */
    public static String getYHOrderCode(String type) throws Exception {
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        // type is forwarded unchanged. tenantId and branchId are always taken from AppBaseData at
        // call time.
        map.put("type", type);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","storeOrder");
        params.put("actionName","getNextCode");

        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 获取门店订货商品
     *
     * @return String
     */
    public static String getYHGoods(String yhBranchId, String psBranchId) throws Exception {
        // Asks for page 1 with a page size of 10,000,000. Callers of this overload make a single
        // request and do no paging of their own.
        return getYHGoods(yhBranchId, psBranchId, 1, 10000000);
    }

    /**
     * 获取门店订货商品
     *
     * @return String
     */
    public static String getYHGoods(String yhBranchId, String psBranchId, int page, int rows) throws Exception {
        Map map = new HashMap();
        // yhBranchId and psBranchId come from the caller, while tenantId and the branch flags are
        // read locally.
        map.put("yhBranchId",yhBranchId);
        map.put("psBranchId",psBranchId);
        map.put("tenantId",AppBaseData.getInstance().getTenantId());
        // A local branch record is required. If getOneBranch returns null, the next line throws
        // NullPointerException before any request is sent.
        Branch branch = CashierFunc.newInstance().getOneBranch();
        // A nonzero isControlRange sends "true" and zero sends "false", so the server receives a
        // boolean word rather than the number.
        map.put("onlySetting",(branch.getIsControlRange() != 0) + "");
        map.put("isOrder","1");
        map.put("page", String.valueOf(page));
        map.put("rows", String.valueOf(rows));
        // Unlike onlySetting, this sends the field's own value as text, for example 1 becomes "1",
        // not a true/false word.
        map.put("onlySelf", branch.getIsUseHqGoods() + "");
        map.put("showPackingGoods","1");
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","queryYhGoodsPager");
        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 提交订货单
     *
     * @return String
     */
    public static String submitYHOrder(int psBranchId, String code, JSONArray details) throws Exception {
        Map map = new HashMap();
        // The operator, tenant and ordering branch come from AppBaseData. Only psBranchId, code
        // and details come from the caller.
        map.put("tenantId",AppBaseData.getInstance().getTenantId());
        map.put("empId",AppBaseData.getInstance().getEmpId());
        map.put("tenantCode",AppBaseData.getInstance().getTenantCode());
        map.put("yhBranchId",AppBaseData.getInstance().getBranchId());
        // psBranchId is an int but goes out as text, for example 12 becomes "12".
        map.put("psBranchId",psBranchId+"");
        map.put("code",code);
        JSONObject jsonObject = new JSONObject(map);
        // details is put on the JSONObject after it is built from the map, so it serializes as a
        // nested JSON array beside the other fields. The whole object is then encoded once below.
        jsonObject.put("details",details);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","saveYhOrder");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        // mediaType sits in the params map beside the routing keys, outside paramsJson.
        params.put("mediaType","2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 审核/驳回订货单
     *
     * @param type    类型
     * @param code    单号
     * @param version 版本号
     */
    public static String auditYHOrder(int type, String code, String version) throws Exception {
        Map map = new HashMap();
        // branchId, tenantId and empId come from AppBaseData. code and version identify the order
        // being audited.
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("empId", AppBaseData.getInstance().getEmpId());
        map.put("code", code);
        map.put("version", version);
        // type is an int sent as text, for example 1 becomes "1".
        map.put("type", type + "");
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","auditYhOrder");
        params.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 修改订货单
     *
     * @param code code
     * @param version version
     * @param details details
     */
    public static String updateYhOrder(String code,int version, JSONArray details) throws Exception {
        Map map = new HashMap();
        // Same local fields as submitYHOrder, except that psBranchId is not sent and version
        // identifies the order state being changed.
        map.put("tenantId",AppBaseData.getInstance().getTenantId());
        map.put("empId",AppBaseData.getInstance().getEmpId());
        map.put("tenantCode",AppBaseData.getInstance().getTenantCode());
        map.put("yhBranchId",AppBaseData.getInstance().getBranchId());
        map.put("code",code);
        // version is an int here but a String in auditYHOrder. Both reach the server as text, for
        // example 3 becomes "3".
        map.put("version",version+"");
        JSONObject jsonObject = new JSONObject(map);
        jsonObject.put("details",details);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","updateYhOrder");
        params.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        params.put("mediaType","2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }
    //==========================YHOrder Api end===================================

}
