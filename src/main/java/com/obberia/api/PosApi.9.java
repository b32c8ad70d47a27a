package com.obberia.api;
import com.obberia.bean.BalanceReportData;
import com.obberia.global.AppBaseData;
import com.obberia.util.BaseUtil;
import com.obberia.util.JsonUtil;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Static builders for POS server calls. Each method fills a HashMap of request parameters, often
 * with a JSON string under paramsJson, hands it to PosWebUtils, and returns the raw response text.
 * Any exception from PosWebUtils propagates to the caller. Because the maps are HashMaps,
 * parameter order is unspecified.
 */
public class PosApi {


    public static String searchWxOrderDetailByCode(String orderCode,String orderType)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        // orderType is optional. When BaseUtil.isNull reports it as null, the key is left out of
        // the request instead of being sent empty.
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        return PosWebUtils.doGet(PosUrl.ORDER_DETAIL_LIST,params);
    }

    public static String searchWxOrderByVerification(String verifyCode)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("verifyCode",verifyCode);
        return PosWebUtils.doGet(PosUrl.ORDER_BY_VERIFYCODE,params);
    }
    public static String hsjOrderVerify(String verifyCode)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("verifyCode",verifyCode);
        // empCode is read from the AppBaseData singleton on every call, so it reflects whoever is
        // signed in when the request is made.
        params.put("empCode", AppBaseData.getInstance().getEmpCode());
        return PosWebUtils.doPost(PosUrl.HSJORDERVERIFY,params);
    }
    public static String hsjOrderRefund(String orderCode)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        return PosWebUtils.doPost(PosUrl.HSJORDERREFUND,params);
    }
    public static String hsjOrderConfirmFetch(String orderCode,String orderType)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        // The same optional orderType rule as searchWxOrderDetailByCode: the key is left out when
        // BaseUtil.isNull says so.
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        return PosWebUtils.doPost(PosUrl.HSJORDERCONFIRMFETCH,params);
    }
    public static String hsjOrderSend(String orderCode,String logisticCode,String logisticNum,String orderType)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        params.put("logisticCode",logisticCode);
        params.put("logisticNum",logisticNum);
        // orderType is optional, while logisticCode and logisticNum are always put, even when
        // null.
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        return PosWebUtils.doPost(PosUrl.HSJORDERSEND,params);
    }

    public static String hsjOrderExpress(String orderCode,String orderType)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        return PosWebUtils.doPost(PosUrl.HSJORDEREXPRESS,params);
    }
    public static String hsjOrderChangeTodo(String orderCode,String orderType,String state)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        // orderType is optional. state, empCode and branchCode are always sent, and the last two
        // are read from AppBaseData at call time.
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        params.put("state",state);
        params.put("empCode",AppBaseData.getInstance().getEmpCode());
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        return PosWebUtils.doPost(PosUrl.HSJORDERCHANGETODO,params);
    }

    public static String storeRestForGoods(String cardCode,String beginDate,String endDate) throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("cardCode",cardCode);
        params.put("beginDate",beginDate);
        params.put("endDate",endDate);
        // branchCode comes from AppBaseData at call time and cannot be passed by the caller.
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        return PosWebUtils.doPost(PosUrl.STORERESTFORGOODS,params);
    }

    public static String storeQueryForGoods(String cardCode,String saleCode,String goodsList) throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("cardCode",cardCode);
        params.put("saleCode",saleCode);
        // ino is the first ten characters of saleCode, so saleCode must be at least 10 characters
        // long; a shorter one throws StringIndexOutOfBoundsException and null throws
        // NullPointerException before any request is sent. For example, a 16-character sale code
        // sends its first 10 characters as ino and the whole code as saleCode.
        params.put("ino",saleCode.substring(0,10));
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        params.put("posCode",AppBaseData.getInstance().getPosCode());
        params.put("type","0");
        params.put("goodsList",goodsList);
        return PosWebUtils.doPost(PosUrl.STOREQUERYFORGOODS,params);
    }

    public static String dealForGoods(String cardCode,String saleCode,String goodsList) throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("cardCode",cardCode);
        params.put("saleCode",saleCode);
        // Same rule as storeQueryForGoods: saleCode needs at least 10 characters, or this line
        // throws before the request is built.
        params.put("ino",saleCode.substring(0,10));
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        params.put("posCode",AppBaseData.getInstance().getPosCode());
        params.put("type","0");
        params.put("goodsList",goodsList);
        return PosWebUtils.doPost(PosUrl.DEALFORGOODS,params);
    }
    public static String backForGoods(String cardCode,String saleCode,String goodsList) throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("cardCode",cardCode);
        params.put("saleCode",saleCode);
        // Same ten-character prefix as the other goods calls. Keep the three builders in step if
        // the prefix length or the fixed type "0" changes.
        params.put("ino",saleCode.substring(0,10));
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        params.put("posCode",AppBaseData.getInstance().getPosCode());
        params.put("type","0");
        params.put("goodsList",goodsList);
        return PosWebUtils.doPost(PosUrl.BACKFORGOODS,params);
    }

    public static String createCategory(int parentId, String catName) throws Exception {
        JSONObject jsonParams = new JSONObject();
        // parentId is sent as a JSON string, not a number.
        jsonParams.put("parentId",String.valueOf(parentId));
        jsonParams.put("catName",catName);
        Map<String,String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","baseWebService");
        params.put("actionName","saveCat");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL,params);
    }
    public static String getUserProtocol(String userId)throws Exception{
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return PosWebUtils.doGet(PosUrl.USERPROTOCOL, params);
    }

    public static String agreeProtocol(String userId,String version) throws Exception{
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", version);
        return PosWebUtils.doPost(PosUrl.AGREEPROTOCOL,params);
    }
    public static String getNextPlu() throws Exception{
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","goods");
        params.put("actionName","getNextPlu");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String getFOrder(int page,int rows,String acn,String timestamp)throws Exception {
        /*
        * 获取订单列表
        * */
        Map<String, String> map=new HashMap<>();
        // page and rows become JSON strings, not numbers, because the map is Map<String,String>.
        map.put("page", page + "");
        map.put("rows", rows + "");
        // A null acn or timestamp leaves its key out of the JSON entirely rather than sending a
        // null value.
        if(acn!=null){
            map.put("acn", acn);
        }
        if(timestamp!=null){
            map.put("timestamp",timestamp+"");
        }
        JSONObject jsonParams1 = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "farmOrder");
        params.put("actionName", "orderListForPos");
        // The JSON is percent-encoded with the one-argument URLEncoder.encode, which uses the
        // platform default charset. Builders that pass jsonParams.toString() directly send the raw
        // JSON, so the two groups put different text on the wire for the same object. Don't move a
        // method between groups without checking the receiving action.
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }
    public static String printedBillCallBack(String orderIds)throws Exception {
        /*
         * 打印回调 通知服务器
         * */
        Map<String, String> map=new HashMap<>();
        map.put("orderIds",orderIds);
        JSONObject jsonParams1 = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "farmOrder");
        params.put("actionName", "printedBillCallBack");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String queryYhOrderPager(String startDate,String endDate, String yhBranchId) throws Exception{
        Map<String, String> map=new HashMap<>();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("yhBranchId", yhBranchId);
        // branchId and psBranchId both take the current branch, so the query is always scoped to
        // this branch on both fields. yhBranchId is the only branch chosen by the caller.
        map.put("psBranchId", AppBaseData.getInstance().getBranchId());
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("psNum", "0");
        // statusList is one comma-separated string, not a JSON array.
        map.put("statusList", "1,2");
        JSONObject jsonParams = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "yhOrder");
        params.put("actionName", "queryYhOrderPager");
        // This call goes to HSJ_VIP_REQUEST, not UNIVERSALLY_URL, and unlike revocationJiFen its
        // JSON is not URL-encoded.
        params.put("paramsJson", jsonParams.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }
    public static String revocationJiFen(String orderCode, String cardCode) throws Exception{
        Map<String, String> map=new HashMap<>();
        map.put("orderCode", orderCode);
        map.put("cardCode", cardCode);
        JSONObject jsonParams = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "dealVipScoreCancel");
        // The JSON is URL-encoded before posting to HSJ_VIP_REQUEST; queryYhOrderPager sends to
        // the same URL without encoding.
        params.put("paramsJson", URLEncoder.encode(jsonParams.toString()));

        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }
    public static String saveBalanceReport(List<BalanceReportData> couponList, List<BalanceReportData> payList) throws Exception{
        Map<String, String> params=new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","report");
        params.put("actionName","saveBalanceReport");
        // The whole JSON body comes from JsonUtil.getBalanceReportDataStr, so the shape of the
        // coupon and pay lists is decided there, not here.
        params.put("paramsJson",JsonUtil.getBalanceReportDataStr(couponList,payList));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,params);
    }

    public static String getPosSale(String saleCode) throws Exception {
        Map<String, String> map=new HashMap<>();
        map.put("saleCode", saleCode);
        JSONObject jsonParams1 = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        // tenantId goes in the outer request parameters here, not inside paramsJson as in
        // getAuthCode and queryAuthCode.
        params.put("tenantId", AppBaseData.getInstance().getTenantId());
        params.put("appName", "pos");
        params.put("controllerName", "pos");
        params.put("actionName", "getPosSale");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String getAuthCode(String resCode, String resName) throws Exception {
        // The map's values are typed Object, so each getter's own return type passes into the JSON
        // unchanged instead of being forced to String.
        Map<String, Object> map=new HashMap<>();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("empId", AppBaseData.getInstance().getEmpId());
        map.put("resCode", resCode);
        map.put("resName", resName);
        JSONObject jsonParams1 = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "pos");
        params.put("controllerName", "api/pos");
        params.put("actionName", "scanAuth/getAuthCode");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String queryAuthCode(String authCode) throws Exception {
        Map<String, String> map=new HashMap<>();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("authCode", authCode);
        JSONObject jsonParams1 = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "pos");
        params.put("controllerName", "api/pos");
        params.put("actionName", "scanAuth/queryAuthCode");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String checkActivationCode(String activationCode) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("activationCode", activationCode);
        return PosWebUtils.doGet(PosUrl.POS_AI, params);
    }

    public static String saveActivateInfo(String platDeviceCode, String activationCode, String platCode, String platPartnerCode,boolean unbind) throws Exception {
        Map<String, String> params = new HashMap<>();
        // tenantId, branchId and posCode come from AppBaseData at call time. The other values come
        // from the caller unchanged.
        params.put("tenantId", AppBaseData.getInstance().getTenantId());
        params.put("branchId", AppBaseData.getInstance().getBranchId());
        params.put("posCode", AppBaseData.getInstance().getPosCode());
        params.put("platPartnerCode", platPartnerCode);
        params.put("platDeviceCode", platDeviceCode);
        params.put("activationCode", activationCode);
        params.put("platCode", platCode);
        // unbind is sent as the text "true" or "false".
        params.put("unbind", String.valueOf(unbind));
        return PosWebUtils.doPost(PosUrl.POS_AI_SAVE, params);
    }

    public static String uploadUnknowTradeV2(String paramsJson) throws Exception {
        Map<String,String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","sale");
        params.put("actionName","saleAbnormal");
        params.put("mediaType","2");
        // paramsJson is passed through as given, with no encoding and no added tenant or branch
        // fields.
        params.put("paramsJson",paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 开台
     * @param tableId 桌台code
     */
    public static String openTable(String tableId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableId",tableId);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/status/open");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 开单
     * @param tableId 桌台code
     */
    public static String createOrder(String tableId, String eatPeople, int orderNumber) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableCode",tableId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        // unique is a boolean literal, so it is serialised as JSON true rather than the string
        // "true".
        jsonParams.put("unique",true);//默认参数为true
        jsonParams.put("eatPeople",eatPeople);//就餐人数
        // orderNumber is serialised as a JSON number while eatPeople stays a string. unique is
        // always true from this builder.
        jsonParams.put("orderNumber",orderNumber);//订单序号——同一桌下多个订单
        Map<String,String> params = new HashMap<>();
        params.put("mediaType","2");
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/create");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 闭台
     * @param tableId 桌台code
     */
    public static String closeTable(String tableId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableId",tableId);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/status/close");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 清台结账
     * @param tableId 桌台code
     */
    public static String finish(String tableId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableId",tableId);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/status/finish");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 根据桌台编码获取桌台及正在使用的订单编号
     * @param tableCode 桌台code
     */
    public static String findTableInfo(String tableCode) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableCode",tableCode);
        // multiLimit is always false from this builder.
        jsonParams.put("multiLimit",false);//默认false
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/findByCode");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 换桌
     * @param orderId 订单iD
     * @param fromTableId 原桌台
     * @param toTableId 目标桌台
     */
    public static String changeTable(String orderId, String fromTableId, String toTableId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("from",fromTableId);
        jsonParams.put("to",toTableId);
        jsonParams.put("clientType","POS");
        // from and to are both required by the caller. clientCode comes from AppBaseData at call
        // time.
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/changeTable");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 关闭订单
     * @param orderId 订单ID
     */
    public static String closeOrder(String orderId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/close");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 作废订单
     * @param orderId 订单ID
     */
    public static String cancelOrder(String orderId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/cancel");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 锁台
     * @param orderId 订单ID
     */
    public static String lockPay(String orderId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        // lockPay and unlockPay send identical fields and differ only in actionName. Keep the two
        // in step.
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        jsonParams.put("clientType","POS");
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/lockPay");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 解锁
     * @param orderId 订单ID
     */
    public static String unlockPay(String orderId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        jsonParams.put("clientType","POS");
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/unlockPay");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 获取订单详情及订单商品
     * @param orderId 订单ID
     */
    public static String findOrderDetail(String orderId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/detail");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 添加或更新商品数量
     * @param paramsJson JSON 参数：orderId 订单ID，clientCode POS号，clientType POS，isSubmit，
     *  details 对象数组（goodsId 商品ID，goodsName 商品名称，qty 商品数）
     */
    public static String addOrSubGoods(String paramsJson) throws Exception {
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/update");
        params.put("mediaType","2");
        params.put("paramsJson",paramsJson);
        // This is the only call here that uses the three-argument doPost. The JSON comes entirely
        // from the caller, so orderId, clientCode, clientType and details must already be in it;
        // nothing from AppBaseData is added here.
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params, true);
    }
    /**
     * 获取所有桌台及正在使用的订单编号
     */
    public static String findTablesInfo() throws Exception {
        // An empty JSONObject serialises as "{}", so paramsJson is still present, just empty.
        JSONObject jsonParams = new JSONObject();
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }
    /**
     * 修改商品的落单和起菜状态
     * @param goodsStatus int   商品状态
     * @param orderId int       订单ID
     * @param detailIds String  订单中商品行ID
     */
    public static String updateGoodsStatus(int goodsStatus, int orderId, String detailIds) throws Exception {
        JSONObject jsonParams = new JSONObject();
        // orderId and goodsStatus go out as JSON numbers because they are ints here. The other
        // table/order builders take orderId as a String and send it as a JSON string.
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientType","POS");
        jsonParams.put("goodsStatus",goodsStatus);
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        jsonParams.put("tenantId",AppBaseData.getInstance().getTenantId());
        jsonParams.put("detailIds",detailIds);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/updateDetail");
        params.put("mediaType","2");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }
    /**
     * 修改商品的起菜状态
     * @param orderId int       订单ID
     */
    public static String jiaoQI(int orderId) throws Exception {
        JSONObject jsonParams = new JSONObject();
        // orderId is an int here too, so it is serialised as a JSON number.
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        jsonParams.put("tenantId",AppBaseData.getInstance().getTenantId());
        jsonParams.put("branchId",AppBaseData.getInstance().getBranchId());
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/upAllGoods");
        params.put("mediaType","2");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }
}
