package com.obberia.api;
import com.obberia.global.AppBaseData;
import com.obberia.security.AESUtils;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POS接口
 */
public class PosApi {

    /**
     * 修改消费人数
     * @param orderId
     * @param eatPeople
     * @return
     * @throws Exception
     */
    public static String updatePeople(int orderId, int eatPeople) throws Exception {
        // clientCode, tenantId and branchId are read from the AppBaseData singleton at call time,
        // so they follow whatever session it holds then.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("eatPeople", eatPeople);
        jsonObject.put("clientType", "POS");
        jsonObject.put("clientCode", AppBaseData.getInstance().getPosCode());
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "table/order/updateEatPeople");
        map.put("mediaType", "2");
        map.put("paramsJson", jsonObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 修改会员
     * @param orderId
     * @param vipId
     * @return
     * @throws Exception
     */
    public static String updateVipId(int orderId, long vipId) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        // The vipId is sent only when it is above 0. With 0 or a negative value the request
        // carries just orderId and the client fields.
        if (vipId > 0) {
            jsonObject.put("vipId", vipId);
        }
        jsonObject.put("clientType", "POS");
        jsonObject.put("clientCode", AppBaseData.getInstance().getPosCode());
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "table/order/updateVip");
        map.put("mediaType", "2");
        map.put("paramsJson", jsonObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 服务员赠送确认
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String updateGoodsGiveStatus(int orderId, String detailIds, String cancelDetailIds) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        // Each id list is added only when BaseUtil.isNull is false for it. If both are blank, the
        // request carries only orderId and the client fields.
        if (!BaseUtil.isNull(detailIds)) {
            jsonObject.put("detailIds", detailIds);
        }
        if (!BaseUtil.isNull(cancelDetailIds)) {
            jsonObject.put("cancelDetailIds", cancelDetailIds);
        }
        jsonObject.put("clientType", "POS");
        jsonObject.put("clientCode", AppBaseData.getInstance().getPosCode());
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "table/order/updateDetailFreeGive");
        map.put("mediaType", "2");
        map.put("paramsJson", jsonObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    //获取MQTT需要的信息
    public static String getMqttInfo() throws Exception {
        Map<String, String> map = new HashMap<>();
        // This sends lowercase "pos" as clientType, while the order calls put "POS" in the JSON
        // body.
        map.put("clientType", "pos");
        return PosWebUtils.doGet(PosUrl.MQTT_URL, map);
    }

    /**
     * POS结账
     */
    public static String posPay(int orderId, long vipId, double posTotalActualPrice) throws Exception {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);
        jsonParam.put("clientType", "POS");
        jsonParam.put("clientCode", AppBaseData.getInstance().getPosCode());
        // Only vipId 0 means "no member" here, so a negative vipId is still sent. updateVipId and
        // queryMemberLimit leave out anything not above 0.
        if (vipId != 0) {
            jsonParam.put("vipId", vipId);
        }
        // -1.0 means "no POS total": the field is then left out of the request. Any other value,
        // including 0.0 or another negative, is sent as is.
        if (posTotalActualPrice != -1.0) {
            jsonParam.put("posTotalActualPrice", posTotalActualPrice);
        }

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "table/order/posPay");
        map.put("mediaType", "2");
        map.put("paramsJson", jsonParam.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 接受订单
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String confirmOrder(String orderId) throws Exception {

        JSONObject jsonParam = new JSONObject();
        // Among the takeout actions, only this one adds branchId. None of them sets mediaType,
        // unlike the pos-side calls.
        jsonParam.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/confirmOrder");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 完成打包
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String compeleteOrder(String orderId) throws Exception {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/confirmOrderComplete");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 完成配送
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String delivered(String orderId) throws Exception {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/delivered");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 平台配送/商家配送
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String callDelivery(String orderId, String deliveryType, String fee) throws Exception {

        JSONObject jsonParam = new JSONObject();
        // deliveryType and fee are passed through unchanged as strings. A null value for either is
        // left out of the JSON.
        jsonParam.put("orderId", orderId);
        jsonParam.put("deliveryType", deliveryType);
        jsonParam.put("fee", fee);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/callDelivery");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 骑手配送
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String selfDispatch(String orderId, String courierName, String courierPhone) throws Exception {

        JSONObject jsonParam = new JSONObject();
        // Courier name and phone are sent as given. A null value is left out of the JSON.
        jsonParam.put("orderId", orderId);
        jsonParam.put("courierName", courierName);
        jsonParam.put("courierPhone", courierPhone);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/deliveryBySelf");
        map.put("paramsJson", jsonParam.toString());
        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 取消配送
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String cancelDispatch(String orderId) throws Exception {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/cancelDelivery");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 取消订单
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String cancelOrder(String orderId, String reasonCode, String reason) throws Exception {

        JSONObject jsonParam = new JSONObject();
        // reasonCode and reason are both put unconditionally. Compare rejectRefund, where
        // reasonCode is optional.
        jsonParam.put("orderId", orderId);
        jsonParam.put("reasonCode", reasonCode);
        jsonParam.put("reason", reason);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/cancelOrder");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 同意退单
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String agreeRefund(String orderId) throws Exception {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/agreeRefund");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 驳回退单
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String rejectRefund(String orderId, String reasonCode, String reason) throws Exception {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);
        // reasonCode is optional and left out when blank, but reason is always put. With org.json,
        // putting a null value removes the key, so a null reason is also absent from the JSON.
        if (!BaseUtil.isNull(reasonCode)) {
            jsonParam.put("reasonCode", reasonCode);
        }
        jsonParam.put("reason", reason);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/rejectRefund");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 添加修改称信息
     * @return
     * @throws Exception
     */
    public static String saveUpdateScaleInfo(String paramsJson) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/saveOrUpdateScaleInfo");
        // paramsJson is forwarded as given. The caller builds the whole body, including any tenant
        // or branch fields.
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 查询称信息
     * @return
     * @throws Exception
     */
    public static String findScaleInfos() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        // tenantId and empId come from AppBaseData at call time.
        jsonObject.put("branchIds", AppBaseData.getInstance().getBranchId());
        jsonObject.put("empId", AppBaseData.getInstance().getEmpId());
        jsonObject.put("page", 1);
        // Asks for page 1 with Integer.MAX_VALUE rows, so every scale comes back in one page. The
        // single branch id goes under the plural key "branchIds".
        jsonObject.put("rows", Integer.MAX_VALUE);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/scaleInfoWrapper");
        map.put("paramsJson", jsonObject.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     *  查询称型号
     * @return
     * @throws Exception
     */
    public static String findScaleModel(String modelName) throws Exception {

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/scaleModelWrapper");
        // When BaseUtil.isNull(modelName) is true, no paramsJson parameter is sent at all, not
        // even an empty object.
        if (!BaseUtil.isNull(modelName)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("modelName", modelName);
            map.put("paramsJson", jsonObject.toString());
        }
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 添加热键信息
     * @param paramsJson
     * @return
     */
    public static String saveScaleHotKeys(String paramsJson) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/saveScaleHotkeys");
        // paramsJson is forwarded as given. This one is a POST, while findScaleHotKeys reads with
        // GET.
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 查询热键信息
     * @param scaleId
     * @return
     */
    public static String findScaleHotKeys(long scaleId) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        // The hot key query is scoped to the tenant and one scale id. No branch is sent.
        jsonObject.put("scaleId", scaleId);
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/queryScaleHotkeysDetail");
        map.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 添加商品范围
     * @param paramsJson
     * @return
     */
    public static String saveScaleRangeGoods(String paramsJson) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/setScaleRangeGoods");
        // paramsJson is forwarded as given. The category and supplier variants differ only in
        // actionName.
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 添加商品分类范围
     * @param paramsJson
     * @return
     */
    public static String saveScaleRangeCategory(String paramsJson) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/setScaleRangeCategory");
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 添加商品供应商范围
     * @param paramsJson
     * @return
     */
    public static String saveScaleRangeSupplier(String paramsJson) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/setScaleRangeSupplier");
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 删除称信息
     * @param ids
     * @return
     */
    public static String delScaleById(List<Long> ids) throws Exception {

        // The list must not be empty: with no ids the builder is empty, setLength(-1) throws
        // StringIndexOutOfBoundsException, and no request is sent.
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // Drops the trailing comma, so ids [3, 7] become "3,7" in the "ids" field.
        sb.setLength(sb.length() - 1);

        JSONObject object = new JSONObject();
        object.put("ids", sb.toString());
        object.put("empId", AppBaseData.getInstance().getEmpId());

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/delScaleInfo");
        map.put("paramsJson", object.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 回调下发结果
     * @param id
     * @param status
     * @param result
     * @return
     */
    public static String callbackPluResult(String id, int status, String result) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // tenantId and branchId are added from AppBaseData next to the caller's id, status and
        // result.
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonObject.put("id", id);
        jsonObject.put("status", status);
        jsonObject.put("result", result);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/distributeStatus");
        map.put("paramsJson", jsonObject.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 查询会员商品限时限量信息
     * @param vipId
     * @param jsonArray
     * @return
     */
    public static String queryMemberLimit(long vipId, JSONArray jsonArray) throws Exception {

        JSONObject jsonObject = new JSONObject();
        // vipId is left out unless it is above 0. goodsList is embedded as a JSON array, not as a
        // string.
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());
        if (vipId > 0) {
            jsonObject.put("vipId", vipId);
        }
        jsonObject.put("goodsList", jsonArray);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/pos");
        map.put("actionName", "saleOrder/memberGoodsPromotionLimit");
        map.put("paramsJson", jsonObject.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 上传营业流水
     * @return
     * @throws Exception
     */
    public static String saveJournalAccount(String paramsJson) throws Exception {
        // paramsJson is forwarded as given, with mediaType "2" like the other pos data uploads.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/pos");
        map.put("actionName", "data/upload");
        map.put("paramsJson", paramsJson);
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 上传营业流水(数据接口)
     * @return
     * @throws Exception
     */
    public static String saveJournalAccountHsj(String paramsJson) throws Exception {
        // This goes to POS_API_DATA_URL and uses "acn" and "json" as parameter names, unlike
        // saveJournalAccount, which goes to UNIVERSALLY_URL with paramsJson.
        Map<String, String> map = new HashMap<>();
        map.put("acn", "upload");
        map.put("json", paramsJson);

        return PosWebUtils.doPost(PosUrl.POS_API_DATA_URL, map);
    }

    /**
     * 智能收款机_激活码
     * @return
     */
    public static String getaiActivationCode() throws Exception {
        JSONObject jsonParam = new JSONObject();
        Map<String, String> map = new HashMap<>();
        // The empty object "{}" is percent-encoded here with the single-argument
        // URLEncoder.encode, which uses the platform default charset. Most other methods in this
        // class put paramsJson in raw.
        map.put("paramsJson", URLEncoder.encode(jsonParam.toString()));
        map.put("appName", "pos");
        map.put("controllerName", "public/pos");
        map.put("actionName", "find");
        String strJson = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 保存异常
     * @return
     * @throws Exception
     */
    public static String saveAbnormal(String paramsJson) throws Exception {
        // paramsJson is forwarded as given. It differs from saveJournalAccount only in actionName.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/pos");
        map.put("actionName", "data/upload/abnormal");
        map.put("paramsJson", paramsJson);
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 支付撤单
     * @return
     * @throws Exception
     */
    public static String snPayClose(String orderCode) throws Exception {
        Map param = new HashMap<>();
        param.put("posCode", AppBaseData.getInstance().getPosCode());
        param.put("empCode", AppBaseData.getInstance().getEmpCode());
        param.put("orderCode", orderCode);
        // The JSON is built from a raw Map. posCode and empCode are read from AppBaseData when the
        // call is made.
        JSONObject paramJsonObject = new JSONObject(param);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "out");
        map.put("controllerName", "pay");
        map.put("actionName", "HZFCloseOrder");
        // paramsJson is percent-encoded here before it reaches PosWebUtils, as in
        // getaiActivationCode and AutoInitCallBack. Most other methods pass the JSON string raw.
        map.put("paramsJson", URLEncoder.encode(paramJsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 设备初始化回调
     * @param deviceCode
     * @return
     * @throws Exception
     */
    public static String AutoInitCallBack(String deviceCode) throws Exception {
        Map param = new HashMap<>();
        // deviceCode is the only field. The JSON is built from a raw Map and then percent-encoded.
        param.put("deviceCode", deviceCode);
        JSONObject paramJsonObject = new JSONObject(param);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "bs");
        map.put("controllerName", "pos");
        map.put("actionName", "autoInitCallBack");
        map.put("paramsJson", URLEncoder.encode(paramJsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }
    /**
     * 更新商品售价
     * @return
     * @throws Exception
     */
    public static String updateGoodsPrice(String salePrice, String id) throws Exception {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonParam.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonParam.put("userId", AppBaseData.getInstance().getEmpId());

        // The one price change is wrapped in a one-element "infos" array. The salePrice stays a
        // string, and userId is filled from the employee id.
        JSONArray jsonArr = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("salePrice", salePrice);
        jsonArr.put(object);

        jsonParam.put("infos", jsonArr);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "admin/erp/pos");
        map.put("actionName", "goods/updatePrice");
        map.put("paramsJson", jsonParam.toString());
        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);

        return strJson;
    }

    /**
     * 校验卡
     * @param cardNo
     * @return
     */
    public static String checkCard(long cardNo, SecretKey secretKey) throws Exception {
        Map param = new HashMap<>();
        // The card number is sent as a JSON string, so 123 becomes {"holderId":"123"}. The JSON is
        // built with Gson and then encrypted with the caller's key before it goes into "data".
        param.put("holderId", "" + cardNo);
        String json = new Gson().toJson(param);

        Map<String, String> map = new HashMap<>();
        map.put("acn", "findCardByHolderId");
        map.put("data", AESUtils.encrypt(json, secretKey));
        return PosWebUtils.doGet(PosUrl.POS_IC_URL, map);
    }

    /**
     * 获取登录二维码
     * @return
     */
    public static String getLoginQrCode() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // The request goes out with an empty parameter map.
        return PosWebUtils.doGet(PosUrl.LOGIN_QRCODE, map);
    }

    /**
     * 检查二维码
     * @return
     * @throws Exception
     */
    public static String checkLoginQrCode(String deviceId) throws Exception {
        Map<String, String> map = new HashMap<>();
        // deviceId is the only query parameter.
        map.put("deviceId", deviceId);
        return PosWebUtils.doGet(PosUrl.CHECK_QRCODE, map);
    }

    /**
     * 获取广告图
     * @param isActive
     * @param isLight
     * @return
     * @throws Exception
     */
    public static String accessAdsPhotoUrl(boolean isActive, boolean isLight) throws Exception {
        // isActive picks both the endpoint and the placeCode prefix, and isLight false adds
        // "Dark". For example, active and dark give posActivationDark on ACTIVE_PHOTO_URL, and
        // inactive and light give posLogin on LOGIN_PHOTO_URL.
        String url = isActive ? PosUrl.ACTIVE_PHOTO_URL : PosUrl.LOGIN_PHOTO_URL;
        String placeCode;
        if (isActive) {
            if (isLight) {
                placeCode ="posActivation";
            } else {
                placeCode ="posActivationDark";
            }
        } else {
            if (isLight) {
                placeCode ="posLogin";
            } else {
                placeCode ="posLoginDark";
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", placeCode);
        return PosWebUtils.doGet(url, map);
    }

    /**
     * 查询赠送
     * @param jsonStr
     * @return
     * @throws Exception
     */
    public static String queryTradeGift(String jsonStr) throws Exception {
        // jsonStr is forwarded as paramsJson unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "tradeGift/query");
        map.put("paramsJson", jsonStr);
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 服务员确认赠品
     * @param jsonStr
     * @return
     * @throws Exception
     */
    public static String dealTradeGift(String jsonStr) throws Exception {
        // jsonStr is forwarded as paramsJson unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "tradeGift/deal");
        map.put("paramsJson", jsonStr);
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 查询赠品结果(结算后)
     * @param vipId
     * @param tradeGiftPromotionId
     * @param saleCode
     * @return
     * @throws Exception
     */
    public static String resultTradeGift(String vipId, String tradeGiftPromotionId, String saleCode) throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonObject.put("vipId", vipId);
        jsonObject.put("tradeGiftPromotionId", tradeGiftPromotionId);
        jsonObject.put("saleCode", saleCode);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "tradeGift/result");
        map.put("paramsJson", jsonObject.toString());
        map.put("mediaType", "2");
        // This sends paramsJson with GET, while the other tradeGift actions use POST. vipId and
        // the promotion id stay strings in the JSON.
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, map);
    }
}
