package com.obberia.api;

import com.obberia.bean.HSJAddMemberInfoBean;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.security.AESUtils;
import com.obberia.security.RSAUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;

import java.io.File;
import java.net.URLEncoder;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;
import org.json.JSONObject;

public class PosApi {

    public static String resetEmpName(String id, String newName) throws Exception {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("id", id);
        dataMap.put("newName", newName);
        String paramsJson = new JSONObject(dataMap).toString();
        Map<String, String> param = new HashMap<>();
        param.put("appName", "rest");
        param.put("controllerName", "employee");
        param.put("actionName", "changeEmpInfo");
        param.put("paramsJson", URLEncoder.encode(paramsJson));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    // 密码修改
    public static String resetPassword(String oldPass, String newPass, String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("acn", "resetPassword");
        params.put("oldPass", oldPass);
        params.put("newPass", newPass);
        params.put("userId", userId);
        return PosWebUtils.doPost(PosUrl.POS_SET_URL, params);
    }

    public static String saveVip2(String cardAuthId, String authCardCode, Integer vipTypeId, String vipName, int sex,
                                  String birthday, String mobileNum, String email, int status, String createBy,
                                  String password, String cardFaceNum, String memo, String labelId, String alipayuserId, HSJAddMemberInfoBean hsjAddMemberInfoBean) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        if (cardAuthId != null) {
            params.put("authCardId", cardAuthId);
        }
        if (authCardCode != null) {
            params.put("cardCode", authCardCode);
        }
        if (cardFaceNum != null) {
            params.put("cardFaceNum", cardFaceNum);
        }
        if (password != null) {
            params.put("passwordForTrading", password);
        }
        if (mobileNum != null) {
            params.put("phone", mobileNum);
        }
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        if (memo != null) {
            params.put("memo", memo);
        }
        if (labelId != null) {
            params.put("labelId", labelId);
        }

        if (alipayuserId != null) {
            params.put("aliUserId", alipayuserId);
        }

        params.put("typeId", vipTypeId == 0 ? "" : String.valueOf(vipTypeId));
        params.put("vipName", vipName);
        params.put("sex", String.valueOf(sex));
        params.put("email", email);
        params.put("status", String.valueOf(status));
        params.put("createBy", createBy);

        if (FlavorUtil.isHSJ()) {
            params.put("typeCode", hsjAddMemberInfoBean.getTypeCode());
            params.put("address", hsjAddMemberInfoBean.getAddress());
            params.put("CertNo", hsjAddMemberInfoBean.getCertNo());
            params.put("isJF", hsjAddMemberInfoBean.getIsJF());
            params.put("PresentJf", hsjAddMemberInfoBean.getPresentJf());
            params.put("CardCost", hsjAddMemberInfoBean.getCardCost());
            params.put("YjMoney", hsjAddMemberInfoBean.getYjMoney());
            params.put("PayName", hsjAddMemberInfoBean.getPayName());
            params.put("ValidDate", hsjAddMemberInfoBean.getValidDate());
            params.put("EndDate", hsjAddMemberInfoBean.getValidDate());
        }
        String paramsJson = new JSONObject(params).toString();
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "vipInterface");
        param.put("actionName", "saveVipForPos");
        param.put("paramsJson", URLEncoder.encode(paramsJson));

        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //获取POS端Websocket参数
    public static String getWsInfo() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "WebsocketSign");
        return PosWebUtils.doGet(PosUrl.POS_SET_URL, params);
    }

    //修改服务器vip信息
    public static String updateVip(Membership membership) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "save");
        if (membership.getMg() == null) {
            params.put("typeId", "");
        } else {
            params.put("typeId", String.valueOf(membership.getMg().getId()));
        }
        if (!com.obberia.util.BaseUtil.isNull(membership.getUserId())) {
            params.put("aliUserId", membership.getUserId());
        }
        params.put("vipCardCode", membership.getCardNo());
        params.put("cardFaceNum", membership.getCardFaceNum());
        params.put("labelId", membership.getLableId());
        params.put("vipName", membership.getMem_name());
        params.put("sex", String.valueOf(membership.getSex()));
        params.put("birthday", membership.getBirthday());
        params.put("passwordForTrading", membership.getPassword_for_trading());
        params.put("phone", membership.getPhone());
        params.put("email", membership.getEmail());
        params.put("status", String.valueOf(membership.getMem_status()));
        params.put("id", String.valueOf(membership.getServer_id()));
        params.put("lastUpdateBy", membership.getLast_update_by());
        params.put("memo", membership.getMemo());
        return PosWebUtils.doPost(PosUrl.POS_VIP_URL, params);
    }

    //重置会员密码
    public static String resetMemberPassWord(String id) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("vipId", id);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "restVipPwd");
        params.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String vipStore2(String vipId, String storePresent, String createBy, String payType, String password,
                                   String useBalance, String payId, String storeIntegration, String posNum, Payment payment) throws Exception {
        LogUtil.D("会员储值：" + storeIntegration);
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        params.put("amount", storePresent);
        params.put("createBy", createBy);
        params.put("payType", payType);
        params.put("paymentId", payId);
        if (useBalance != null && !useBalance.isEmpty()) {
            params.put("inputPresent", useBalance);
        } else {
            params.put("inputPresent", "0");
        }
        params.put("token", password);
        params.put("orderNumber", storeIntegration);
        params.put("storeOperId", posNum);
        if (FlavorUtil.isHSJ()) {
            params.put("cardCode", payment.getCardCode());
            params.put("payAmount", payment.getPayAmount());
            params.put("memo", "");
            params.put("payName", payment.getPayment_name());
            params.put("storeCode", System.currentTimeMillis() + posNum);
        }
        String paramsJson = new JSONObject(params).toString();
        Map<String, String> param = new HashMap<>();
        param.put("appName", "rest");
        param.put("controllerName", "vipInterface");
        param.put("actionName", "vipStoreV2");
        param.put("paramsJson", URLEncoder.encode(paramsJson));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>(), true);
    }

    //会员查询 (内部ID)
    public static String qryVipById(String id) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return PosWebUtils.doGet(PosUrl.QRY_VIP_BY_ID_URL, params);
    }


    //会员查询 (授权码)
    public static String qryVipByAuthCode(String authCode) throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authCode", authCode);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "getVipByAuthCode");
        params.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    //会员查询
    public static String qryVip(String codeNumber) throws Exception {
        Map<String, String> param = new HashMap<>();
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("code", codeNumber);
        param.put("appName", "o2o");
        param.put("controllerName", "vipInterface");
        param.put("actionName", "findVipForPos");
        param.put("paramsJson", paramsJson.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, param);
    }

    //会员列表查询（分页）
    public static String queryMembers(String codeNumber, int page, int rows) throws Exception {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("code", codeNumber);
        paramsJson.put("status", 0);
        paramsJson.put("page", page);
        paramsJson.put("rows", rows);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "vipInterface");
        param.put("actionName", "findVipListForPos");
        param.put("paramsJson", paramsJson.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, param);
    }

    //获取sign（实体会员信息）
    public static synchronized String syVipSign(String accessToken) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        return PosWebUtils.sendPost("http://member-api.example/api/interface/sign", params);
    }

    //获取sign（实体会员信息）
    public static synchronized String syVipSign(Map params) throws Exception {
        return PosWebUtils.sendPost("http://member-api.example/api/interface/sign", params);
    }

    //查询sign认证后的会员信息（实体会员信息）
    public static synchronized String syQryVip(String access_token, String sign) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("sign", sign);
        return PosWebUtils.sendPost("http://member-api.example/api/member/info", params);
    }

    //查询会员列表（实体会员信息）
    public static synchronized String syVipList(String access_token, String sign) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("sign", sign);
        return PosWebUtils.sendGet("http://member-api.example/api/member/list", params);
    }

    //查询会员优惠券列表（实体会员信息）
    public static synchronized String syVipCoupon(String access_token, String sign) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("sign", sign);
        return PosWebUtils.sendPost("http://member-api.example/api/member/member-coupon-list", params);
    }

    //查询会员优惠券详情（实体会员信息）
    public static synchronized String syVipCouponInfo(String access_token, String sign, int couponUserId) throws Exception {
        Map params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("id", couponUserId);
        params.put("sign", sign);
        return PosWebUtils.sendPost("http://member-api.example/api/member/member-coupon-info", params);
    }

    //获取充值规则
    public static String qryStoreRule2(String tenantCode) throws Exception {

        Map<String, String> params = new HashMap<>();
        params.put("tenantCode", tenantCode);

        String param = new JSONObject(params).toString();

        Map<String, String> param2 = new HashMap<>();
        param2.put("appName", "o2o");
        param2.put("controllerName", "vipInterface");
        param2.put("actionName", "qryStoreRuleWeb");
        param2.put("paramsJson", URLEncoder.encode(param));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param2), new HashMap<String, String>());
    }

    public static String qryStoreRule3(String vipTypeId, String vipId) throws Exception {

        Map<String, String> params = new HashMap<>();
        if (!BaseUtil.isNull(vipTypeId)) {
            params.put("vipTypeId", vipTypeId);
        }
        if (!BaseUtil.isNull(vipId)) {
            params.put("vipId", vipId);
        }
        String param = new JSONObject(params).toString();

        Map<String, String> param2 = new HashMap<>();
        param2.put("appName", "o2o");
        param2.put("controllerName", "vipInterface");
        param2.put("actionName", "storeRule");
        param2.put("paramsJson", URLEncoder.encode(param));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param2), new HashMap<String, String>());
    }

    //添加会员
    public synchronized static String uploadVipGlide(String params, String token) throws Exception {
        Map<String, String> param = new HashMap<>();
        param.put("jsonData", params);
        param.put("token", token);
        return PosWebUtils.doGet(PosUrl.UPLOAD_VIP_GLIDE_URL_V2, param);
    }

    //实体会员支付
    public static synchronized String syVipPay(Map params) throws Exception {
        return PosWebUtils.sendPost("http://member-api.example/api/orders/submit-orders", params);
    }

    //实体会员退款
    public static synchronized String syVipRetPay(Map params) throws Exception {
        return PosWebUtils.sendPost("http://member-api.example/api/orders/refund-orders", params);
    }

    /***************************************会员模块*****************************************/

    //检查更新
    public static String version(String name, String version) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("acn", "version");
        map.put("name", name);  //本地名称
        map.put("version", version); //本地版本号
        return PosWebUtils.doPost(PosUrl.POS_SET_URL, map);
    }

    //IC卡 RSA加密接口
    public static String rsa() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "RSA");
        return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
    }

    //IC卡交易 AES加密接口
    public static String aes(String tenantCode, String posCode, java.security.interfaces.RSAPublicKey publicKey) throws Exception {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("tenantCode", tenantCode);
        dataMap.put("posCode", posCode);
        String now = SntpTimeManager.getInstance().getFormatSystemTime();
        dataMap.put("now", now);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = RSAUtils.encrypt(dataJson, publicKey);

        Map<String, String> params = new HashMap<>();
        params.put("acn", "AES");
        params.put("data", data);
        return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
    }

    //IC 卡接口授权接口
    public static String initAuthCard(String authCardId, String dayId, String cardNum, String tenantCode, String posCode, javax.crypto.SecretKey aesKey) throws Exception {
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cardId", authCardId);
        dataMap.put("masterCardId", dayId);
        dataMap.put("employeeCode", cardNum);
        dataMap.put("tenantCode", tenantCode);
        dataMap.put("posCode", posCode);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = AESUtils.encrypt(dataJson, aesKey);

        params.put("acn", "initAuthCard");
        params.put("data", data);
        return PosWebUtils.doPost(PosUrl.POS_IC_URL, params);
    }

    /*IC 卡接口*/

    //验证接口授权接口
    public static String verifyAuthCard(String authCardId, javax.crypto.SecretKey aesKey) throws Exception {
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cardId", authCardId);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = AESUtils.encrypt(dataJson, aesKey);

        params.put("acn", "verifyAuthCard");
        params.put("data", data);
        return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
    }

    //IC卡交易
    public static String initUserCard(String userCardNo, String authCardNo, String vipId, javax.crypto.SecretKey aesKey) throws Exception {
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cardId", userCardNo);
        dataMap.put("authCardId", authCardNo);
        dataMap.put("vipId", vipId);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = AESUtils.encrypt(dataJson, aesKey);

        params.put("acn", "initUserCard");
        params.put("data", data);
        return PosWebUtils.doPost(PosUrl.POS_IC_URL, params);
    }

    //删除IC卡
    public static String deleCard(String userCardNo, String authCardNo, javax.crypto.SecretKey aesKey) throws Exception {
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cardId", userCardNo);
        dataMap.put("authCardId", authCardNo);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = AESUtils.encrypt(dataJson, aesKey);

        params.put("acn", "deleCard");
        params.put("data", data);
        return PosWebUtils.doPost(PosUrl.POS_IC_URL, params);
    }

    //上传控制台log
    public static String consoleLog(File logFile, String tenantId, String storeId, String posCode) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("acn", "console");
        params.put("tenantId", tenantId);//租户id
        params.put("branchId", storeId);    //门店id
        params.put("posCode", posCode); //收银机编号
        return PosWebUtils.postFile("http://pos-gateway.example/gateway/log/console", params, logFile);
    }


    //检测补丁
    public static String checkPatch(String appKey, String baseVersion) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("baseVersion", baseVersion);
        return PosWebUtils.doGet(PosUrl.POS_API_UPGRADE, params);
    }


    /***************************************汇付天下*****************************************/
    /*******************商户终端号*******开始*******/
    public static String huiVendorSwipe(String orderNum, String totalPrice, String authCode) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "huiVendorSwipe");
        params.put("vendorOrderId", orderNum);//订单号
        params.put("amount", totalPrice);//总价
        params.put("dpCodeString", authCode);//授权码
        return PosWebUtils.doPost(PosUrl.POS_PAY_URL, params);
    }


    public static String huiQueryOrder(String orderNum) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "huiQueryOrder");
        params.put("vendorOrderId", orderNum);//订单号
        return PosWebUtils.doPost(PosUrl.POS_PAY_URL, params);
    }


    public static String huiOrderVerify(String orderNum) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "huiOrderVerify");
        params.put("vendorOrderId", orderNum);//订单号
        return PosWebUtils.doPost(PosUrl.POS_PAY_URL, params);
    }

    public static String huiOrderRefund(String orderNum) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "huiOrderRefund");
        params.put("vendorOrderId", orderNum);//订单号
        return PosWebUtils.doPost(PosUrl.POS_PAY_URL, params);
    }

    public static synchronized String qryVipScoreRule(String vipTypeId, String tenantId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("vipTypeId", vipTypeId);
        params.put("tenantId", tenantId);
        String param = new JSONObject(params).toString();
        Map<String, String> param2 = new HashMap<>();
        param2.put("appName", "o2o");
        param2.put("controllerName", "vipInterface");
        param2.put("actionName", "qryVipScoreRule");
        param2.put("paramsJson", URLEncoder.encode(param));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param2), new HashMap<String, String>());
    }

    //云众包商户接单
    public static String confirmOrder(String tenantId, String storeId, String token) throws Exception {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "confirmOrder");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //云众包商户确认出餐完成
    public static String confirmMealComplete(String tenantId, String storeId, String token) throws Exception {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "confirmMealComplete");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //云众包商户拒单
    public static String cancelOrder(String tenantId, String storeId, String token, String reasonCode, String reason) throws Exception {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        paramsJson.put("reasonCode", reasonCode);
        paramsJson.put("reason", reason);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "cancelOrder");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //云众包商户发起配送
    public static String deliveringOrder(String tenantId, String storeId, String token, String name, String phone) throws Exception {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        paramsJson.put("courierName", name);
        paramsJson.put("courierPhone", phone);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "delivering");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //云众包商户确认已送达
    public static String deliveredOrder(String tenantId, String storeId, String token) throws Exception {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "delivered");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }
}
