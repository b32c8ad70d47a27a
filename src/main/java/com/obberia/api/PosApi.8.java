package com.obberia.api;
import com.obberia.db.CashierFunc;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static wrappers for the back-office order, stock and member requests. Each builds a paramsJson
 * body scoped to the current tenant and branch from AppBaseData, then sends it with routing keys
 * through PosWebUtils. The raw response string is returned to the caller without parsing.
 */
public class PosApi
{

    /**
     *
     * @description : 删除要货订单
     * @return :
     */
    public static String deleteYhOrder(String code, int version) throws Exception
    {
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("code", code);
        // The int is sent as decimal text, so version 3 is sent as "3".
        param.put("version", version + "");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "delYhOrder");
        // The POST calls URL-encode paramsJson before sending, while the doGet calls pass the JSON
        // text unencoded. The one-argument URLEncoder.encode uses the platform default charset.
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @param code 单号
     */

    public static String getOrderList(String begDate,String endDate,String page,String code,String type) throws  Exception
    {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("startDate",begDate);
        paramsMap.put("endDate",endDate);
        paramsMap.put("tenantId", AppBaseData.getInstance().getTenantId());
        paramsMap.put("branchId",AppBaseData.getInstance().getBranchId());
        paramsMap.put("type", type);
        paramsMap.put("page", page);
        // Page size is fixed at 20. page is passed through as the caller's string.
        paramsMap.put("rows", "20");
        // codeLike is added only when BaseUtil.isNull rejects the code. Otherwise the key is left
        // out rather than sent empty.
        if(!BaseUtil.isNull(code)){
            paramsMap.put("codeLike", code);
        }
        JSONObject jsonObject = new JSONObject(paramsMap);
        Map<String , String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","storeOrder");
        params.put("actionName","queryOrderPager");
        params.put("paramsJson",jsonObject.toString());
        String result = PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST,params);
        return result;
    }

    /**
     * Chooses the endpoint from type. "4" and "7" read from yhOrder/queryPsOrderInfo. Every other
     * type reads from storeOrder, where "5" maps to Pd, "6" to Sy, and all remaining values fall
     * back to Cg. type must be non-null, since equals is called on it.
     */
    public static String getOrderDetail(String type,int id,String code) throws Exception{
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("code",code);
        // Type "7" sends no orderId, so that lookup is keyed by code alone. Every other type sends
        // both orderId and code.
        if(!type.equals("7")){
            param.put("orderId",""+id);
        }

        // Only types "2" and "3" send the isApos flag. Other types omit the key entirely rather
        // than sending "false".
        if(type.equals("2")||type.equals("3")){
            param.put("isApos","true");
        }
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName","rest");
        if(type.equals("4")||type.equals("7")){
            p.put("controllerName","yhOrder");
            p.put("actionName","queryPsOrderInfo");
        }else {
            p.put("controllerName","storeOrder");
            if(type.equals("5")){
                p.put("actionName","queryPdOrderInfo");
            }else if(type.equals("6")){
                p.put("actionName","querySyOrderInfo");
            }else {
                p.put("actionName","queryCgOrderInfo");
            }
        }
        p.put("paramsJson", jsonObject.toString());
        String result = PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST,p);
        return result;
    }

    /**
     * @description : 获取供应商
     * @return :
     */
    public static String getSupplier() throws Exception
    {
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        // The value is sent as the text of getIsUseHqGoods() from the local branch record.
        param.put("onlySelf", CashierFunc.newInstance().getOneBranch().getIsUseHqGoods()+"");//是否只查询自己创建的供应商
        param.put("page", "1");
        // Page 1 with a very large row count fetches the whole supplier list in a single request.
        param.put("rows", "10000000");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "supplier");
        p.put("actionName", "querySupplierList");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description :  审核采购单
     * @return :
     */
    public static String auditOrder(int type, String code, String version) throws Exception
    {
        Map param = new HashMap();
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("code", code);
        // version is forwarded exactly as the caller's string. The delete calls take an int and
        // convert it, so 3 becomes "3".
        param.put("version", version);
        param.put("type", type + "");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        p.put("actionName", "auditOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 删除指定code 的 采购单
     * @param : code  order code
     * @param : version  主表中的 version
     * @return :
     */
    public static String deleteKcOrder(String code, int version, int type) throws Exception
    {
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("code", code);
        param.put("version", version + "");
        param.put("type", type + "");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        p.put("actionName", "delOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 提单
     * @param : type(0:采购 1:退货 2:其他出库 3:其他入库)
     * @param : code
     * @return :
     */
    public static String submitKcOrder(String supplierId, String code, int type, String supplierName, JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        // makeBy is filled with the employee id, not a name.
        param.put("makeBy", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("type", type + "");
        param.put("supplierId", supplierId);
        param.put("supplierName", supplierName);
        param.put("code", code);
        // isUpdatePrice is always "0" from this client. The same fixed value is used for Rk
        // orders.
        param.put("isUpdatePrice", "0");
        JSONObject jsonObject = new JSONObject(param);
        // details is added after the map is converted, because Map<String, String> cannot hold a
        // JSONArray. Put this way, it serializes as a nested array rather than as quoted text.
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        p.put("actionName", "saveCgOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        // mediaType "2" is added only on the calls that POST a paramsJson. No doGet call sets it.
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 修改采购单
     * @param : type(0:采购 1:退货 2:其他出库 3:其他入库)
     * @param : code
     * @return :
     */
    public static String updateKcOrder(String supplierId, String code, int type, String supplierName, int version, JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("makeBy", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("type", type + "");
        param.put("supplierId", supplierId);
        param.put("supplierName", supplierName);
        param.put("code", code);
        param.put("isUpdatePrice", "0");
        // The update payload matches submitKcOrder plus version, and is sent to updateCgOrder
        // instead of saveCgOrder.
        param.put("version", version + "");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        p.put("actionName", "updateCgOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 提交盘点或者报损
     * @param : type(5:盘点 其他:报损)
     * @param : code
     * @return :
     */
    public static String submitPdSyOrder(String type, String code, JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("code", code);
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        // Logs the whole payload, including every detail line, before it is sent.
        LogUtil.D("拼接信息:"+jsonObject.toString());
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        // Only "5" saves a Pd order. Any other value, including an unexpected one, saves an Sy
        // order. type must be non-null.
        if (type.equals("5"))
        {
            p.put("actionName", "savePdOrder");
        }
        else
        {
            p.put("actionName", "saveSyOrder");
        }
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 修改盘点或者报损
     * @param : type(5:盘点 其他:报损)
     * @param : code
     * @param : version
     * @return :
     */
    public static String updatePdSyOrder(String type, String code, int version, JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("code", code);
        // version is the only extra field compared with submitPdSyOrder.
        param.put("version", version + "");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        // Same split as the submit call: only "5" updates a Pd order, and every other value
        // updates an Sy order.
        if (type.equals("5"))
        {
            p.put("actionName", "updatePdOrder");
        }
        else
        {
            p.put("actionName", "updateSyOrder");
        }
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }


    /**
     * @description : 删除入库单
     * @return :
     */
    public static String deleteRkOrder(String code, int version) throws Exception
    {
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("code", code);
        param.put("version", version + "");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        // Deleting an Rk order goes through the yhOrder controller's Ps action, not storeOrder.
        p.put("actionName", "delPsOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 审核入库单
     * @return :
     */
    public static String auditRkOrder(String code, String version) throws Exception
    {
        Map param = new HashMap();
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("code", code);
        param.put("version", version);
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "auditPsOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 提交入库单
     * @param : code
     * @return :
     */
    public static String submitRkOrder(int type, String code, int targetBranchId,String requireGoodsCode,JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("type", type + "");
        param.put("targetBranchId", targetBranchId+"");
        param.put("requireGoodsCode", requireGoodsCode);
        param.put("code", code);
        param.put("isUpdatePrice", "0");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        // Rk orders are saved through yhOrder/savePsOrder. targetBranchId is sent as decimal text.
        p.put("actionName", "savePsOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 修改入库单
     * @param : code
     * @return :
     */
    public static String updateInputOrder(int type,int version,String code,int targetBranchId,String requireGoodsCode,JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        // This is submitRkOrder's payload plus version. HashMap ignores insertion order, so
        // putting version first has no effect on the request.
        param.put("version", version+"");
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("type", type + "");
        param.put("targetBranchId", targetBranchId+"");
        param.put("requireGoodsCode", requireGoodsCode);
        param.put("code", code);
        param.put("isUpdatePrice", "0");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "updatePsOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 获取orderInfo
     * @return :
     */
    public static String getInputOrder(int page,int targetBranchId,String startDate,String endDate) throws Exception
    {
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        // The branch fields are swapped relative to the other calls. branchId carries the caller's
        // targetBranchId, while targetBranchId carries this device's own branch.
        param.put("branchId", targetBranchId+"");
        param.put("targetBranchId", "" + AppBaseData.getInstance().getBranchId());
        // pscNum, status and type are fixed filters on every page request. Callers can vary only
        // page, the source branch and the date range.
        param.put("pscNum", "0");
        param.put("status", "1");
        param.put("type", "2");
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("page", page+"");
        // Page size here is 10, unlike the 20 used by the other pagers.
        param.put("rows", "10");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "queryPsOrderPager");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 获取orderInfo
     * @return :
     */
    public static String getInputOrderDetail(int orderId,String code,String tenantId,String branchId) throws Exception
    {
        Map param = new HashMap();
        // tenantId and branchId come from the caller instead of AppBaseData, so this can read an
        // order belonging to a branch other than the logged-in one.
        param.put("tenantId", tenantId);
        param.put("branchId", branchId);
        param.put("code", code);
        param.put("orderId", "" + orderId);
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "queryPsOrderInfo");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, p);
    }

    //常用要货
    public static String requestOrder(int page, int isUse, String value) throws Exception
    {
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonMap.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonMap.put("goodsNameOrCodeLike", value);
        // isUse is forwarded as the onlySelf flag in decimal text.
        jsonMap.put("onlySelf", isUse + "");
        jsonMap.put("page", page + "");
        jsonMap.put("rows", "20");
        JSONObject param = new JSONObject(jsonMap);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "store");
        p.put("actionName", "queryStorePager");
        p.put("paramsJson", param.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 设置商品线上库存
     * @param :
     * @return :
     */
    public static String setOrderInfoForPos(String goodsId, String onlineStockDeductWay, String onlineGoodsStock) throws Exception
    {
        // The server takes a list of stock settings. This call always sends a one-element list for
        // a single goods.
        JSONArray jsonArray = new JSONArray();//库存参数信息
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsId", goodsId);//商品id
        jsonObject.put("onlineStockDeductWay", onlineStockDeductWay);//是否启动库存 1是/0否
        jsonObject.put("onlineGoodsStock", onlineGoodsStock);//库存数量
        jsonArray.put(jsonObject);
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        // This endpoint is routed by the acn key instead of the appName/controllerName/actionName
        // triple used on HSJ_VIP_REQUEST and UNIVERSALLY_URL.
        param.put("acn", "goodsStockSetup");
        // goodsStockList is sent as the JSON text of the array, since the request map holds only
        // strings.
        param.put("goodsStockList", jsonArray.toString());
        return PosWebUtils.doGet(PosUrl.LIST_ORDER_INFO_FOR_POS, param);
    }

    /**
     * @description : 查询商品是否有线上库存
     * @param :
     * @return :
     */
    public static String getOrderInfoForPos(String goodsIds) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("acn", "qryGoodsStock");
        param.put("goodsIds", goodsIds);
        return PosWebUtils.doGet(PosUrl.LIST_ORDER_INFO_FOR_POS, param);
    }

    /**
     * @Description: 查看商品关联门店库存
     * @return :
     */
    public static String queryAreaBranchStore(String goodsId) throws Exception
    {
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("goodsId", goodsId);
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        // controllerName and actionName contain path segments here, unlike the single-word names
        // used elsewhere.
        p.put("controllerName", "api/erp/stock");
        p.put("actionName", "storeReport/queryAreaBranchStore");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, p);
    }

    /**
     * 查询要货商品状态
     *
     * @param goodsList 商品编码数组
     * @return
     */
    public static String storeOnlineQuery(String goodsList) throws Exception
    {
        JSONObject object = new JSONObject();
        // goodsList is stored as a string value, so it reaches the server as quoted JSON text, not
        // as an array. This payload carries no tenantId or branchId.
        object.put("goodsList", goodsList);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "rest");
        param.put("controllerName", "storeWS");
        param.put("actionName", "queryIsAllowSell");
        param.put("paramsJson", object.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, param);
    }


    /**
     *
     * @description :库存预警
     * @param :
     * @return :
     */
    public static String inventoryWarning() throws Exception
    {
        Map params = new HashMap();
        params.put("storeStatus", "0");
        // The +"" forces both ids to strings, so every value in the JSON is text.
        params.put("tenantId", AppBaseData.getInstance().getTenantId()+"");
        params.put("branchId", AppBaseData.getInstance().getBranchId()+"");
        params.put("page", "1");
        params.put("row", "100");

        JSONObject jsonObject = new JSONObject(params);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "reportWebService");
        p.put("actionName", "storeWarningReport");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, p);
    }

    /**
     * @description : 插入无码商品
     * @param :
     * @return :
     */
    public static String saveNoCodeGoods() throws Exception
    {
        // No paramsJson is sent. The request carries only the routing triple.
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "goods");
        params.put("actionName", "insertDefaultSaleGoods");
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * @param vipId 卡号
     * @description : 查询抵用券/次卡
     */
    public static String ticketQuerry(String vipId) throws Exception
    {
        // No tenantId or branchId is sent. The lookup is keyed only by vipId and the two fixed
        // filters.
        Map param = new HashMap();
        param.put("vipId", vipId);
        param.put("cardType", "0");
        param.put("queryType", "pay");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "o2o");
        p.put("controllerName", "dietPromotionInterface");
        p.put("actionName", "listCardsOfVip");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, p);
    }

    // 从历史支付退款
    public static String memberReturnMoney(String cardId, boolean fromPaying, double xu) throws Exception
    {
        Map params = new HashMap();
        // 设置参数
        params.put("vipId", cardId);
        params.put("tenantId", AppBaseData.getInstance().getTenantId());
        // The boolean is sent as the text "true" or "false".
        params.put("refundByHistory", String.valueOf(fromPaying));
        // createBy carries the employee name, while empId further down carries the id.
        params.put("createBy", AppBaseData.getInstance().getEmpName());
        params.put("empCode", AppBaseData.getInstance().getEmpCode());
        params.put("posCode", AppBaseData.getInstance().getPosCode());
        // String.valueOf(double) controls the text sent. 12.5 gives "12.5", 10 gives "10.0", and
        // 10000000 gives "1.0E7".
        params.put("inputAmount", String.valueOf(xu));
        params.put("empId", AppBaseData.getInstance().getEmpId());
        JSONObject json = new JSONObject(params);
        // 提交请求
        Map<String, String> mapJson = new HashMap<>();
        mapJson.put("appName", "rest");
        mapJson.put("controllerName", "vip");
        mapJson.put("actionName", "refundVipStore");
        mapJson.put("paramsJson", json.toString());
        // Unlike the other write calls here, this one uses doGet with an unencoded paramsJson.
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, mapJson);
    }

    /**
     * 网络订单查询（查询方式)
     */
    public static String searchWxOrderList(int page, int pageCount, String queryStr,
                                           int dateType, String pointBranchCode,
                                           String orderType, String orderStatus, String shippingType,
                                           String payStatus, String beginDate, String endDate,
                                           String address
    ) throws Exception
    {
        // The query fields go straight into the request map instead of being wrapped in
        // paramsJson. Any argument passed as null is put into the map as null.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");

        params.put("rows", pageCount + "");
        params.put("queryStr", queryStr);
        params.put("dateType", dateType + "");
        params.put("pointBranchCode", pointBranchCode);//自提点
        params.put("orderType", orderType);//订单类型
        params.put("orderStatus", orderStatus);//订单状态
        params.put("shippingType", shippingType);//配送方式
        params.put("payStatus", payStatus);//支付状态
        params.put("beginDate", beginDate);//开始时间
        params.put("endDate", endDate);//结束时间
        params.put("address", address);//地址
        return PosWebUtils.doGet(PosUrl.ORDER_LIST, params);
    }

}
