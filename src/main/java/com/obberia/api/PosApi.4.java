package com.obberia.api;

import android.util.Pair;
import com.obberia.bean.HSJAddMemberInfoBean;
import com.obberia.bean.ZQGoodsInfo;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.security.MD5Utils;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static request builders. Each method assembles a payload, sends it and returns the raw response
 * text, and any exception propagates to the caller. Calls to UNIVERSALLY_URL and HSJ_VIP_REQUEST
 * use the appName/controllerName/actionName/paramsJson envelope. Calls to HSJ_ZQ use acn plus
 * json.
 */
public class PosApi {
    /**
     *  会员==电子会员卡撤销、退货
     * @param shopCode 商家编码
     * @param orderCode 原单号
     * @param cardJson 会员卡信息（json）
     * @return
     * @throws Exception
     */
    public static String backMemberCard(String vipId, String mainVipId, String applyOrderCode, String orderCode, String totalAmount, String checkNo, String operator, String shopCode, String storeCode, String branchName, String cardJson) throws Exception {
        // Shares the vipStoreCorrectForPos action with cancelVipPay. The server can only tell the
        // two apart by the fields in the payload.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("vipId", vipId);
        paramsMap.put("refundOrderCode", applyOrderCode);
        paramsMap.put("amount", totalAmount);
        paramsMap.put("requestTime", checkNo);
        paramsMap.put("createBy", operator);
        paramsMap.put("tenantId", shopCode);
        paramsMap.put("branchId", storeCode);
        paramsMap.put("branchName", branchName);
        if (FlavorUtil.isHSJ()) {
            // In the HSJ flavor, orderCode and totalAmount are read from cardJson, not taken from
            // the arguments. cardJson must hold all six keys. getString throws JSONException on a
            // missing key, so nothing is posted.
            JSONObject jsonObject = new JSONObject(cardJson);
            paramsMap.put("cardCode", jsonObject.getString("cardCode"));
            paramsMap.put("password", jsonObject.getString("password"));
            paramsMap.put("oldSaleDate", jsonObject.getString("oldSaleDate"));
            paramsMap.put("retSerinalNo", jsonObject.getString("retSerinalNo"));
            paramsMap.put("orderCode", jsonObject.getString("orderCode"));
            paramsMap.put("totalAmount", jsonObject.getString("totalAmount"));
        } else {
            paramsMap.put("orderCode", orderCode);
            // Other flavors only need cardJson to parse as a JSON object. extra is optional and is
            // sent as token only when present.
            JSONObject jsonObject = new JSONObject(cardJson);
            if (jsonObject.has("extra")) {
                String extra = jsonObject.getString("extra");
                paramsMap.put("token", extra);
            }
        }
        // mainVipId is added after both branches, so every flavor sends it.
        paramsMap.put("mainVipId", mainVipId);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipStoreCorrectForPos");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 储值退货
     * @param payKey 退货单号
     * @param totalAmount 退货金额
     * @param cardJson 会员卡信息（json）
     * @return
     * @throws Exception
     */
    public static String hsjVipRet(String tradeShopcode, String payKey, String storeCode,String totalAmount, String oldSaleCode, String checkNo, String operator,String cardCode ,String payType,String cardJson) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("refundOrderCode", payKey);
        paramsMap.put("amount", totalAmount);
        // Every key read from cardJson must exist, or getString throws before the request is
        // built.
        JSONObject jsonObject = new JSONObject(cardJson);
        paramsMap.put("cardCode", jsonObject.getString("cardCode"));
        paramsMap.put("password", jsonObject.getString("password"));
        paramsMap.put("orderCode", jsonObject.getString("orderCode"));
        paramsMap.put("oldSaleDate", jsonObject.getString("oldSaleDate"));
        paramsMap.put("retSerinalNo", jsonObject.getString("retSerinalNo"));
        paramsMap.put("totalAmount", jsonObject.getString("totalAmount"));
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipStoreRefund");
        commonMap.put("paramsJson",jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }
    /**
     *   取消储值
     * @param cardCode 电子会员卡id
     * @param orderCode 原单号
     * @return
     * @throws Exception
     */
    public static String cancelVipPay(String cardCode, String orderCode) throws Exception {
        // Same action as backMemberCard, with only cardCode and orderCode in the payload.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("cardCode", cardCode);
        paramsMap.put("orderCode", orderCode);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipStoreCorrectForPos");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *  退货过程：执行退款前--积分处理
     *
     * @param orderCode 退货单号
     * @param cardJson 会员卡信息（json）
     * @return
     * @throws Exception
     */
    public static String jfReturn(String orderCode, String checkNo, String operator,String cardJson) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        // saleCode is the return order number passed in, while orderCode comes from cardJson. All
        // seven cardJson keys are required.
        JSONObject jsonObject = new JSONObject(cardJson);
        paramsMap.put("cardCode", jsonObject.getString("cardCode"));
        paramsMap.put("password", jsonObject.getString("password"));
        paramsMap.put("orderCode", jsonObject.getString("orderCode"));
        paramsMap.put("saleCode", orderCode);
        paramsMap.put("scoreAmount", jsonObject.getString("scoreAmount"));
        paramsMap.put("oldSaleDate", jsonObject.getString("oldSaleDate"));
        paramsMap.put("retSerinalNo", jsonObject.getString("retSerinalNo"));
        paramsMap.put("totalAmount", jsonObject.getString("totalAmount"));
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipScoreCorrectForPos");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *  积分冲正
     *
     * @param cardJson 会员卡信息（json），取其中的cardCode和orderCode
     * @return
     * @throws Exception
     */
    public static String jfCancel(String cardJson) throws Exception {
        // Uses the same vipScoreCorrectForPos action as jfReturn but sends only cardCode and
        // orderCode.
        Map<String, Object> paramsMap = new HashMap();
        JSONObject jsonObject = new JSONObject(cardJson);
        paramsMap.put("cardCode", jsonObject.getString("cardCode"));
        paramsMap.put("orderCode", jsonObject.getString("orderCode"));
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipScoreCorrectForPos");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * Plain GET on the AdvertiseFile path with no parameters.
     */
    public static String hsjTest() throws Exception {
        Map<String, String> commonMap = new HashMap<>();
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL + "/AdvertiseFile", commonMap);
    }

    /**
     * 储值
     * @param cardCode 电子会员卡id
     * @return
     * @throws Exception
     */
    public static String hsjVipStore(String cardCode, HSJAddMemberInfoBean hsjAddMemberInfoBean) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("cardCode", cardCode);
        paramsMap.put("storeCode", BaseUtil.getOrderCode());
        paramsMap.put("endDate", hsjAddMemberInfoBean.getEndDate());
        paramsMap.put("rechargeInfo", hsjAddMemberInfoBean.getVipRechargeInfo());
        paramsMap.put("payInfo", hsjAddMemberInfoBean.getVipPayInfo());
        // Gson serializes the rechargeInfo and payInfo beans into nested JSON objects. storeCode
        // is filled from BaseUtil.getOrderCode().
        String jsParamsObject = new Gson().toJson(paramsMap);
        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipStoreV2");
        commonMap.put("paramsJson", jsParamsObject);

        // The whole payload goes out as a GET request to HSJ_VIP_REQUEST.
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, commonMap);
    }
    public static String upDateVipInfo(Membership membership) throws Exception{
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("cardCode", membership.getCardNo());
        paramsMap.put("phone", membership.getPhone());
        paramsMap.put("birthday", membership.getBirthday());
        paramsMap.put("memo", membership.getMemo());
        paramsMap.put("vipName", membership.getMem_name());
        // sex is turned into text by concatenation before sending.
        paramsMap.put("sex", "" + membership.getSex());
        paramsMap.put("email", membership.getEmail());
        paramsMap.put("certNo", membership.getCredentials_code());
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "updateVipForPos");
        // commonMap goes to urlFactory and the request map is empty, so paramsJson travels in the
        // URL. It is percent-encoded first so that braces, quotes and & do not break the query.
        // The one-argument URLEncoder.encode uses the platform default charset.
        commonMap.put("paramsJson", URLEncoder.encode(jsParamsObject.toString()));

        return PosWebUtils.doPost(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, commonMap), new HashMap());
    }

    /**
     * 保存会员信息 含参数paramsJson
     * @param cardCode   电子会员卡背号 非必传
     * @param typeId   会员类型编码	 必传
     * @param vipName	会员名称	 必传
     * @param sex	    性别	      必传
     * @param birthday	出生日期(yyyy-mm-dd)
     * @param phone	   手机号码
     * @param email	    邮箱地址	  必传
     * @param status	状态	      必传
     * @param createBy	创建人	     必传
     * @param paymentPassword	交易密码	     非必传
     * @param faceNumCard	    会员卡面号	    非必传
     * @param  memo				备注	         非必传
     * @param  setVipType 				会员标签	非必传
     */
    public static String hsjSaveVip(String cardCode,Integer typeId, String vipName,
                        int sex, String birthday,
                        String phone,String email,
                        int status ,String createBy,
                        String paymentPassword,String faceNumCard, String memo,
                        String setVipType,HSJAddMemberInfoBean hsjAddMemberInfoBean) throws Exception{
        Map paramsMap = new HashMap();
        // Optional fields are left out when null instead of being sent empty. Gson's default
        // serialization also skips null map values, so unchecked fields such as email disappear
        // too when null.
        if(cardCode!=null) {
            paramsMap.put("cardCode", cardCode);
        }
        if(faceNumCard!=null) {
            paramsMap.put("cardFaceNum", faceNumCard);
        }
        if(paymentPassword!=null) {
            // Only the MD5 digest of the trading password enters the payload, never the plain
            // text.
            paramsMap.put("passwordForTrading", MD5Utils.stringMD5(paymentPassword));
        }
        if(phone!=null) {
            paramsMap.put("phone", phone);
        }
        if(birthday!=null) {
            paramsMap.put("birthday", birthday);
        }
        if(memo!=null) {
            paramsMap.put("memo", memo);
        }
        if(setVipType!=null) {
            paramsMap.put("labelId", setVipType);
        }
        paramsMap.put("vipName", vipName);
        paramsMap.put("isVip","1");//会员标志
        paramsMap.put("typeCode",hsjAddMemberInfoBean.getTypeCode());
        paramsMap.put("sex", String.valueOf(sex));
        paramsMap.put("address",hsjAddMemberInfoBean.getAddress());
        // Key names keep their mixed case (CertNo, PresentJf, CardCost, YjMoney and so on). The
        // server receives them exactly as written.
        paramsMap.put("CertNo",hsjAddMemberInfoBean.getCertNo());
        paramsMap.put("isJF",hsjAddMemberInfoBean.getIsJF());
        paramsMap.put("PresentJf",hsjAddMemberInfoBean.getPresentJf());//发卡赠送积分
        paramsMap.put("CardCost",hsjAddMemberInfoBean.getCardCost());//工本费
        paramsMap.put("YjMoney",hsjAddMemberInfoBean.getYjMoney());
        paramsMap.put("PayName",hsjAddMemberInfoBean.getPayName());
        paramsMap.put("ValidDate",hsjAddMemberInfoBean.getValidDate());//有效期
        paramsMap.put("EndDate",hsjAddMemberInfoBean.getValidDate());//到期日
        // typeId is an Integer, so a null typeId is sent as the text "null".
        paramsMap.put("typeId",  String.valueOf(typeId));
        paramsMap.put("email", email);
        paramsMap.put("status", String.valueOf(status));//状态
        paramsMap.put("createBy", createBy);//创建人
        // orderCode is fetched from BaseUtil.getOrderCode() on every call.
        paramsMap.put("orderCode", BaseUtil.getOrderCode());//订单编码
        paramsMap.put("issueInfo", hsjAddMemberInfoBean.getVipIssueInfo());
        paramsMap.put("rechargeInfo", hsjAddMemberInfoBean.getVipRechargeInfo());
        paramsMap.put("recommInfo", hsjAddMemberInfoBean.getVipRecommInfo());
        paramsMap.put("payInfo", hsjAddMemberInfoBean.getVipPayInfo());//支付方式
        String jsParamsObject = new Gson().toJson(paramsMap);

        HashMap<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "saveVipForPos");
        commonMap.put("paramsJson",jsParamsObject);


        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST,commonMap);
    }

    /**
     *  会员交易撤销
     * @throws Exception
     */
    public static String HYQBCancel(String sessionToken, String orderCode, String cashier, String shopCode, String branchCode) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("vipId", sessionToken);
        paramsMap.put("saleCode", orderCode);
        paramsMap.put("tenantId", cashier);
        paramsMap.put("branchId", shopCode);
        paramsMap.put("token", branchCode);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "cancelVipTrade");
        // Same URL-borne encoding as upDateVipInfo, but sent with GET.
        commonMap.put("paramsJson", URLEncoder.encode(jsParamsObject.toString()));

        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, commonMap), new HashMap());
    }
    /**
     * 获取门店支付账户配置
     * @throws Exception
     */
    public static String getPosPayConfig(String tenantId, String branchNo) throws Exception {
        // Uses the bs app's tenant controller, unlike the vip calls around it.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("tenantId", tenantId);
        paramsMap.put("branchId", branchNo);

        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "bs");
        commonMap.put("controllerName", "tenant");
        commonMap.put("actionName", "findPayAccount");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }
    /**
     * 用于会员搜索--全搜索
     * @throws Exception
     */
    public static String searchVipList(String queryStringall, int pageNum, int pageSize) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("queryStr", queryStringall);
        paramsMap.put("status", "0");
        // page and rows go out as strings, and status is always "0".
        paramsMap.put("page", pageNum+"");
        paramsMap.put("rows", pageSize+"");
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "qryVipList");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }


    /**
     * 券核销 --单张券
     * @return
     * @throws Exception
     */
    public static String hsjZQHX(String goodsCode,String madeCode,String saleQty) throws Exception{
        // Wraps the code and quantity into a one-element list and delegates, so the single and
        // multi forms send the same payload.
        List<Pair<String,String>> couponCodeList = new ArrayList<>();
        couponCodeList.add(new Pair<>(madeCode, saleQty));
        return hsjZQHX(goodsCode,couponCodeList);
    }

    /**
     * 券核销 --多张券
     * @return
     * @throws Exception
     */
    public static String hsjZQHX(String goodsCode,List<Pair<String,String>> couponCodeList) throws Exception{
        //核销 -- 推送json@acn=coupon_write_off&json={"couponInfo":[{"coupon_code":"优惠券Id","real_use_total":"数量"}],"orderCode":"单号","cashier":"收银员工号"}
        Map<String, String> commonMap = new HashMap();
        JSONArray couponJsonArray = new JSONArray();
        // Each pair holds the coupon code first and the used quantity second. An empty list still
        // posts, with couponInfo "[]".
        for (Pair<String,String> couponCode : couponCodeList){
            Map<String, String> couponItemInfo = new HashMap();
            couponItemInfo.put("coupon_code",couponCode.first);
            couponItemInfo.put("real_use_total",couponCode.second);
            couponJsonArray.put(new JSONObject(couponItemInfo));
        }

        Map<String, String> paramsMap = new HashMap();
        // couponInfo is stored as the array's text, so in the outer object it is an escaped
        // string, not a nested array. The receiving side has to parse it a second time.
        // hsjZQHXBack and backWrite nest it the same way.
        paramsMap.put("couponInfo",couponJsonArray.toString());
        paramsMap.put("orderCode",goodsCode);
        // cashier is read from AppBaseData at call time, not passed in.
        paramsMap.put("cashier", AppBaseData.getInstance().getEmpCode());
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        commonMap.put("acn","coupon_write_off");
        commonMap.put("json",jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     * 券反核销 --单张券
     * @return
     * @throws Exception
     */
    public static String hsjZQHXBack(String goodsCode,String madeCode,String saleQty) throws Exception{
        // Same one-element wrapping as hsjZQHX, for write-back.
        List<Pair<String,String>> couponCodeList = new ArrayList<>();
        couponCodeList.add(new Pair<>(madeCode, saleQty));
        return hsjZQHXBack(goodsCode,couponCodeList);
    }

    /**
     * 券反核销 --多张券
     * @return
     * @throws Exception
     */
    public static String hsjZQHXBack(String goodsCode,List<Pair<String,String>> couponCodeList) throws Exception{
        //反核销 -- 推送json@acn=coupon_write_back&json={"couponInfo":[{"coupon_code":"优惠券Id","real_use_total":"数量"}],"orderCode":"单号","cashier":"收银员工号"}
        Map<String, String> commonMap = new HashMap();
        JSONArray couponJsonArray = new JSONArray();
        for (Pair<String,String> couponCode : couponCodeList){
            Map<String, String> couponItemInfo = new HashMap();
            couponItemInfo.put("coupon_code",couponCode.first);
            couponItemInfo.put("real_use_total",couponCode.second);
            couponJsonArray.put(new JSONObject(couponItemInfo));
        }
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("couponInfo", couponJsonArray.toString());
        paramsMap.put("orderCode", goodsCode);
        paramsMap.put("cashier", AppBaseData.getInstance().getEmpCode());
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        commonMap.put("acn", "coupon_write_back");
        commonMap.put("json", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     * 券反核销
     * @return
     * @throws Exception
     */
    public static String backWrite(String goodsCode,String useToken,String writeOffQty) throws Exception{
        /**
         * 反核销 -- 推送json@acn=coupon_write_back&json={"couponInfo":[{"coupon_code":"优惠券Id","real_use_total":"数量"}],"orderCode":"单号","cashier":"收银员工号"}
         * --反核销与核销使用同样的json结构
         */
        Map<String, String> commonMap = new HashMap();
        // Builds the same one-coupon write-back payload as hsjZQHXBack(goodsCode, madeCode,
        // saleQty).
        Map<String, String> couponItemInfo = new HashMap();
        couponItemInfo.put("real_use_total",writeOffQty);
        couponItemInfo.put("coupon_code",useToken);

        JSONArray couponJsonArray = new JSONArray();
        couponJsonArray.put(new JSONObject(couponItemInfo));

        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("couponInfo",couponJsonArray.toString());
        paramsMap.put("orderCode",goodsCode);
        paramsMap.put("cashier", AppBaseData.getInstance().getEmpCode());
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        commonMap.put("acn","coupon_write_back");
        commonMap.put("json",jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     * 联动核销
     * @param saleCode  单号
     * @param couponCode 券码
     * @param offCouponCode 核销券码
     * @param cardCode 电子会员卡号
     * @param openId 用户openId
     * @return
     * @throws Exception
     */
    public static String hsjLineZQHX(String saleCode ,String couponCode ,String offCouponCode,String cardCode,String openId) throws Exception{
        Map<String, String> commonMap = new HashMap();

        BaseUtil.genarateTradeBillCode();
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("couponCode",couponCode);
        paramsMap.put("offCouponCode",offCouponCode);
        paramsMap.put("cardCode",cardCode);
        paramsMap.put("openId",openId);
        paramsMap.put("saleCode",saleCode);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        commonMap.put("acn","coupon_verify");
        commonMap.put("json",jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }


    /**
     * 会员券判断：查询是否有足够的券
     * @return
     * @throws Exception
     */
    public static String hsjZQ(ZQGoodsInfo zqGoodsInfo) throws Exception{
        Map<String, String> commonMap = new HashMap();

        Map<String, String> paramsMap = new HashMap();
        // Gson turns each list into JSON text, which is then stored as a string value. The three
        // fields reach the server as escaped strings inside json, not as nested arrays or objects.
        paramsMap.put("couponUsedInfo",new Gson().toJson(zqGoodsInfo.getCouponUsedInfo()));
        paramsMap.put("couponToUseInfo",new Gson().toJson(zqGoodsInfo.getCouponToUseInfo()));
        paramsMap.put("goodsDetails",new Gson().toJson(zqGoodsInfo.getGoodsDetails()));
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        commonMap.put("acn","coupon_vip_judge");
        commonMap.put("json",jsParamsObject.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     *  查询会员券信息
     * @return
     * @throws Exception
     */
    public static String getVipZQ(ZQGoodsInfo zqGoodsInfo) throws Exception{
        Map<String, String> commonMap = new HashMap();
        Map<String, String> vipdetailsMap = new HashMap();
        vipdetailsMap.put("cardCode",new Gson().toJson(zqGoodsInfo.getCouponUsedInfo()));
        JSONObject jsParamsObject = new JSONObject(vipdetailsMap);

        commonMap.put("acn","coupon_vip_info");
        commonMap.put("json",jsParamsObject.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     *  查询会员券信息（带商品明细）
     *  参数cardCode、goodsDetails同时作为请求参数和json内容提交
     */
    public static String getVipZQNew(ZQGoodsInfo zqGoodsInfo) throws Exception{
        Map<String, String> commonMap = new HashMap();
        commonMap.put("cardCode",zqGoodsInfo.getCardCode());
        commonMap.put("goodsDetails",new Gson().toJson(zqGoodsInfo.getGoodsDetails()));
        // The payload is copied from commonMap before acn and json are added, so json holds only
        // cardCode and goodsDetails. Moving this line below 542 would put acn into the payload as
        // well. The request still carries cardCode and goodsDetails as plain parameters next to
        // acn and json.
        JSONObject jsParamsObject = new JSONObject(commonMap);


        commonMap.put("acn","coupon_vip_info");
        commonMap.put("json",jsParamsObject.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }


    /**
     * 查询所有会员等级
     */
    public static String searchAllVipGrade() throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipSettingWS");
        commonMap.put("actionName", "queryVipTypeList");
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 查询会员储值记录
     */
    public static String searchVipStory(String queryStr ,String cardCodeList,String tenantId,String  branchId) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        // tenantId and branchId are omitted when null. vipId and ruleDetailId are always put into
        // the map.
        if (tenantId!=null) {
            paramsMap.put("tenantId",tenantId);
        }
        if (branchId!=null) {
            paramsMap.put("branchId",branchId);
        }
        paramsMap.put("vipId",queryStr);
        paramsMap.put("ruleDetailId",cardCodeList);

        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "listVipStore");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 储值历史记录查询
     */
    public static String searchAllVipHistory(String StartrecordtimeSearch ,String EndrecordtimeSearch,String paytypeSelected ,String tenantId,String branchId) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        // Uses the same listVipStore action as searchVipStory, but puts every field in without
        // null checks. The date range and queryStr select the records.
        paramsMap.put("tenantId",tenantId);
        paramsMap.put("branchId",branchId);
        paramsMap.put("startDate",StartrecordtimeSearch);
        paramsMap.put("endDate",EndrecordtimeSearch);
        paramsMap.put("queryStr",paytypeSelected);

        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "listVipStore");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 储值记录冲正
     *
     */
    public static String correctStoreHistory(String tenantId ,String branchId,String branchName ,String vipId,String currAmount,String storeHistoryId,String paytypeSelected ,String createBy) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("tenantId",tenantId);
        paramsMap.put("branchId",branchId);
        paramsMap.put("branchName",branchName);
        paramsMap.put("vipId",vipId);
        paramsMap.put("currAmount",currAmount);
        paramsMap.put("storeHistoryId",storeHistoryId);
        paramsMap.put("payType",paytypeSelected);
        paramsMap.put("createBy",createBy);
        // remark and storeFrom are fixed on every correction request. doChongzhengOnlinePay sends
        // the same pair.
        paramsMap.put("remark","1");
        paramsMap.put("storeFrom","0");

        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "correctStoreHistory");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *  储值记录冲正--线上支付
     */
    public static String doChongzhengOnlinePay(String tenantId ,String branchId,String branchName ,String vipId,String currAmount,String storeHistoryId,String paytypeSelected ,String createBy,String type,String posCode,String empCode) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("tenantId",tenantId);
        paramsMap.put("branchId",branchId);
        paramsMap.put("branchName",branchName);
        paramsMap.put("vipId",vipId);
        paramsMap.put("currAmount",currAmount);
        paramsMap.put("storeHistoryId",storeHistoryId);
        paramsMap.put("payType",paytypeSelected);
        paramsMap.put("type",type);
        paramsMap.put("createBy",createBy);
        paramsMap.put("remark","1");
        paramsMap.put("storeFrom","0");
        // posCode and empCode are sent only when PosPayment.isHZF(type) holds. For other types
        // they are dropped even if passed in.
        if(PosPayment.isHZF(type)){
            paramsMap.put("posCode",posCode);
            paramsMap.put("empCode",empCode);
        }
        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "correctStoreHistoryOnlinePay");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *
     * 增加积分 含参数paramsJson
     */
    public static String addIntegral(String sessionToken ,String cashier ,String shopCode,String userId,int bookType,String vipId, String voucherCode,
                                     String branchCode  , double incomeTotal, String payCode) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("token", sessionToken);
        paramsMap.put("tenantId",cashier);
        paramsMap.put("branchId",shopCode);
        // Numbers become text by concatenation. bookType 2 gives "2", and incomeTotal 10 gives
        // "10.0". An incomeTotal of 12345678.0 gives "1.2345678E7", because Double.toString
        // switches to exponent form from 10^7.
        paramsMap.put("bookType",""+bookType);
        paramsMap.put("vipId",vipId);
        paramsMap.put("createBy",voucherCode);
        paramsMap.put("cashier",userId);
        paramsMap.put("amount",""+incomeTotal);
        paramsMap.put("memo",branchCode);
        paramsMap.put("paymentCode",payCode);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "addVipScore");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }
}
