package com.obberia.api;

import android.util.Pair;
import com.obberia.bean.JFRequestBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.security.AESUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static request builders for the POS back end. Each call packs its fields into a map, serializes
 * it to JSON under "json" or "paramsJson", and returns the raw response text. Most methods return
 * "" on any exception. Those that declare Exception pass failures on instead.
 */
public class PosApi {

    /**
     * 更新会员卡面号（数据经 AES 加密后上传）
     */
    public static String updateCardFaceNum(Membership membership, SecretKey key) throws Exception {
        Map<String, String> hashMap = new HashMap<>();
        // Appending "" turns the id into a string. If getServer_id returns an object and it is
        // null, the value becomes the text "null" rather than an empty field.
        hashMap.put("vipId", membership.getServer_id() + "");
        hashMap.put("cardFaceNum", membership.getCardFaceNum());
        // The JSON is built before "acn" and "data" are added, so the encrypted payload holds only
        // vipId and cardFaceNum. Moving these puts later would pull the action name and the cipher
        // text into the encrypted body.
        String json = new Gson().toJson(hashMap);
        hashMap.put("acn", "updateCardFaceNum");
        hashMap.put("data", AESUtils.encrypt(json, key));
        return PosWebUtils.doPost(PosUrl.POS_IC_URL, hashMap);
    }

    /**
     * Store order header query. It sends the same fields as getHisBusItme and differs only in the
     * "storeOrder" action.
     */
    public static String getHisBuiness(String orderNo, String startTime, String endTime, String type) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            // trim() throws when the branch code is null. The catch then turns that into "", the
            // same value as any other failure, so callers cannot tell an error from an empty
            // reply.
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("goodsCode", "");
            bussnes.put("orderNo", orderNo); //单据单号
            bussnes.put("startDate", startTime);
            bussnes.put("endDate", endTime);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "storeOrder");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Order line query. It sends the same fields as getHisBuiness, with the "orderDetail" action.
     */
    public static String getHisBusItme(String orderNo, String startTime, String endTime, String type) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("goodsCode", "");
            bussnes.put("orderNo", orderNo); //单据单号
            bussnes.put("startDate", startTime);
            bussnes.put("endDate", endTime);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "orderDetail");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getHsjMb(String type) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "template");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * orgOrderNo, supplierCode and goodsCode are always sent empty, so only the branch, child
     * branch and type narrow the result.
     */
    public static String getHsjMbDetail(String type, String supplierCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("childBranchCode", supplierCode);
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("orgOrderNo", "");
            bussnes.put("supplierCode", "");
            bussnes.put("goodsCode", "");
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "templateDetail");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getGoodsInfo(String type, String supplierCode, Goods goods, String orderNo, String storeCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            // The supplierCode parameter is sent as childBranchCode. The "supplierCode" field is
            // looked up from the goods' supplier id instead.
            bussnes.put("childBranchCode", supplierCode);
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            String supplierById = goods.getSupplierId();
            // This local database lookup happens before any network call. Its failure is swallowed
            // by the catch below and the method returns "".
            String code = CashierFunc.newInstance().selectSuppByid(supplierById); //按供应商id查编号
            // A missing local supplier record sends an empty string rather than null.
            bussnes.put("supplierCode", BaseUtil.isNull(code) ? "" : code);
            bussnes.put("goodsCode", goods.getGoods_code());
            bussnes.put("orgOrderNo", orderNo); //原单号
            bussnes.put("storeCode", storeCode);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "storeGoods");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * belongSuppCode goes out as supplierCode. Related calls send their supplier argument as
     * childBranchCode instead.
     */
    public static String getOriginalOrder(String type, String belongSuppCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("supplierCode", belongSuppCode);
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "originalOrder");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOriginalOrderDetail(String supplierCode, String orderNo, String type) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("childBranchCode", supplierCode);
            bussnes.put("orgOrderNo", orderNo);
            // The department is always sent empty.
            bussnes.put("depCode", ""); //部门
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "originalOrderDetail");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStoreInfo() {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "shopStore");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getShelves(String type, String orderNo) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("orgOrderNo", orderNo);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "shelves");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The employee code is sent twice, once as tenantCode and once as userCode.
     */
    public static String getShelvesGoods(String type, String orderNo, String supplierCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("orgOrderNo", orderNo);
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("childBranchCode", supplierCode);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "shelvesGoods");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    public static String auditOrder(String orgOrderNo, String orderNo, String type, String childBranchCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("childBranchCode", childBranchCode);
            bussnes.put("orgOrderNo", orgOrderNo);
            bussnes.put("orderNo", orderNo);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "auditOrder");
            map.put("json", json);
            // This is a GET carrying the same fields that obsoleteOrder sends by POST.
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    public static String obsoleteOrder(String orgOrderNo, String orderNo, String type, String childBranchCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("childBranchCode", childBranchCode);
            bussnes.put("orgOrderNo", orgOrderNo);
            bussnes.put("orderNo", orderNo);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "invalidOrder");
            map.put("json", json);
            // The void action is sent by POST, while the audit action with the same fields uses
            // GET.
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 盘点列表
     */
    public static String checkList(String flag) throws Exception {
        // Unlike the other stock-check calls, failures propagate as exceptions here rather than
        // returning "".
        HashMap<String, Object> bussnes = new HashMap<>();
        bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
        bussnes.put("userName", AppBaseData.getInstance().getEmpName());
        bussnes.put("pdaGuid", AppBaseData.getInstance().getPosCode());
        bussnes.put("flag", flag);
        Gson gson = new Gson();
        String json = gson.toJson(bussnes);
        Map<String, String> map = new HashMap<>();
        map.put("acn", "checkList");
        map.put("json", json);
        return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
    }

    public static String checkGoodsDetails(String flag, String orderNo) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("pdaGuid", AppBaseData.getInstance().getPosCode());
            bussnes.put("orderNo", orderNo);
            bussnes.put("flag", flag);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "checkGoodsDetails");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 开启盘点
     */
    public static String beginCheck(String orderNo) {
        // The logged-in employee is sent both as the user and as the checker.
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("pdaGuid", AppBaseData.getInstance().getPosCode());
            bussnes.put("orderNo", orderNo);
            bussnes.put("checkCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("checkName", AppBaseData.getInstance().getEmpName());
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "beginCheck");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The payload matches beginCheck field for field. Only the "endCheck" action name differs.
     */
    public static String endCheck(String orderNo) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("pdaGuid", AppBaseData.getInstance().getPosCode());
            bussnes.put("orderNo", orderNo);
            bussnes.put("checkCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("checkName", AppBaseData.getInstance().getEmpName());
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "endCheck");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 单据上传：type 与嵌套的 json（单据头与明细）一起提交
     */
    public static String uploadOrder(String type, String orderNo, Map<String, String> parent,
                                     List<HashMap<String, String>> detail) {
        // parent and detail are serialized as given. Their keys must match the server's field
        // names, because nothing here maps them.
        try {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> perent = new HashMap<>();
            Map<String, Object> child = new HashMap<>();
            perent.put("userName", AppBaseData.getInstance().getEmpName());
            perent.put("userCode", AppBaseData.getInstance().getEmpCode());
            perent.put("orderNo", orderNo); //单据号
            perent.put("order", parent); //单据
            perent.put("detail", detail); //单据明细
            // The header map is nested one level down under "json", and "type" sits beside it. The
            // form field therefore carries
            // {"json":{userName,userCode,orderNo,order,detail},"type":...}, not a flat object.
            child.put("json", perent);
            child.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(child);
            map.put("acn", "saveOrder");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * This method has no catch, so network and data errors reach the caller instead of becoming
     * "".
     */
    public static String getGoodsAccount(String goodsCode, String startTime, String endTime) throws Exception {
        HashMap<String, Object> bussnes = new HashMap<>();
        // Unlike most requests here, the branch code is sent untrimmed. A null value is passed to
        // Gson rather than throwing.
        bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode());
        bussnes.put("userName", AppBaseData.getInstance().getEmpName()); //用户名称
        bussnes.put("userCode", AppBaseData.getInstance().getEmpCode()); //用户编号
        bussnes.put("goodsCode", goodsCode);
        bussnes.put("startDate", startTime);
        bussnes.put("endDate", endTime);
        Gson gson = new Gson();
        String json = gson.toJson(bussnes);
        Map<String, String> map = new HashMap<>();
        map.put("acn", "goodsBook");
        map.put("json", json);
        return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
    }


    /**
     * 积分上传
     */
    public static Pair<String, String> uploadVipJF(JFRequestBean jfRequestBean, String saleid) throws Exception {
        // The body is built with org.json and posted with the o2o, vipInterface and dealVipScore
        // routing fields.
        Map<String, Object> mub = new HashMap<>();
        // A null or blank saleid falls back to the sale code from the bean. The resolved value is
        // what gets sent as saleCode.
        saleid = BaseUtil.isNull(saleid) ? jfRequestBean.getSaleCode() : saleid;
        mub.put("cardCode", jfRequestBean.getCardCode()); //卡号
        mub.put("password", jfRequestBean.getPassword());
        mub.put("mobile", jfRequestBean.getMobile());
        // The order code is generated here rather than taken from the bean. It is returned in the
        // Pair so the caller can tie the reply to this upload.
        String orderCode = BaseUtil.getOrderCode();
        mub.put("orderCode", orderCode);
        mub.put("saleCode", saleid);
        // scoreType and reqCode are both filled from getReqCode, so the two fields always match.
        mub.put("scoreType", jfRequestBean.getReqCode());
        mub.put("reqCode", jfRequestBean.getReqCode());
        mub.put("scoreAmount", jfRequestBean.getScoreAmount());
        mub.put("totalAmount", jfRequestBean.getTotalAmount());
        mub.put("scoreValue", jfRequestBean.getScoreValue());
        JSONObject requestBody = new JSONObject(mub);
        Map<String, String> map = new HashMap<>();
        map.put("appName", "o2o");
        map.put("controllerName", "vipInterface");
        map.put("actionName", "dealVipScore");
        map.put("paramsJson", requestBody.toString());
        String post = PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, map);
        // first is the locally generated order code and second is the raw response body. On a
        // network failure an exception is thrown instead, so no Pair is returned.
        Pair<String, String> budans = new Pair<>(orderCode, post);
        return budans;
    }

    /**
     * 会员卡营销方案
     */
    public static String getMemberGive(String cardCode, String typeCode, String planType, String storeAmount) {
        // Stack traces are printed here, unlike the store-side calls above, but callers still only
        // see "".
        try {
            Map<String, Object> mub = new HashMap<>();
            mub.put("cardCode", cardCode); //卡号
            mub.put("typeCode", typeCode);
            mub.put("planType", planType);
            mub.put("storeAmount", storeAmount);
            JSONObject requestBody = new JSONObject(mub);
            Map<String, String> map = new HashMap<>();
            map.put("appName",  "o2o");
            map.put("controllerName", "vipInterface");
            map.put("actionName", "vipOperatePlan");
            map.put("paramsJson", requestBody.toString());
            // This call uses GET, while the other vipInterface calls in this class use POST.
            return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 计算赠送券
     */
    public static String getTradGiftQuery(String saleCode, String checkoutAt, String cardCode,
                                          JSONArray goodsDetails, JSONArray payDetails) throws Exception {
        Map<String, Object> mub = new HashMap<>();
        mub.put("branchCode", AppBaseData.getInstance().getBranchCode());
        mub.put("posCode", AppBaseData.getInstance().getPosCode()); //pos
        mub.put("saleCode", saleCode);
        mub.put("checkoutAt", checkoutAt); //交易时间
        mub.put("cardCode", cardCode); //卡号
        // Both arrays are put as strings, so inside paramsJson they appear as quoted JSON text,
        // not nested arrays. A null array throws a NullPointerException, which this method lets
        // propagate.
        mub.put("goodsDetails", goodsDetails.toString());
        mub.put("payDetails", payDetails.toString());
        JSONObject requestBody = new JSONObject(mub);
        Map<String, String> map = new HashMap<>();
        map.put("appName", "o2o");
        map.put("controllerName", "vipInterface");
        map.put("actionName", "vipTradeGiftQuery");
        map.put("paramsJson", requestBody.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, map);
    }

    /**
     * 发放赠送券
     */
    public static String sendTradGift(String saleCode, String checkoutAt, String cardCode, JSONArray couponDetails) throws Exception {
        Map<String, Object> mub = new HashMap<>();
        mub.put("branchCode", AppBaseData.getInstance().getBranchCode());
        mub.put("posCode", AppBaseData.getInstance().getPosCode()); //pos
        mub.put("saleCode", saleCode);
        mub.put("checkoutAt", checkoutAt); //交易时间
        mub.put("cardCode", cardCode); //卡号
        mub.put("cashierCode", AppBaseData.getInstance().getEmpCode()); //收银员
        mub.put("cashierName", AppBaseData.getInstance().getEmpName());
        // couponDetails goes in as a string, as in getTradGiftQuery, so it ends up quoted inside
        // paramsJson.
        mub.put("couponDetails", couponDetails.toString());
        JSONObject requestBody = new JSONObject(mub);
        Map<String, String> map = new HashMap<>();
        map.put("appName", "o2o");
        map.put("controllerName", "vipInterface");
        map.put("actionName", "vipTradeGiftSend");
        map.put("paramsJson", requestBody.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, map);
    }

    /**
     * 未发卡查询
     */
    public static String getHSJAddMemberInfo(String cardCode) {
        // The only input is the card code. Failures are printed and reported as "".
        try {
            Map<String, Object> mub = new HashMap<>();
            mub.put("cardCode", cardCode);
            JSONObject requestBody = new JSONObject(mub);
            Map<String, String> map = new HashMap<>();
            map.put("appName", "o2o");
            map.put("controllerName", "vipInterface");
            map.put("actionName", "noSendCard");
            map.put("paramsJson", requestBody.toString());

            return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 获取支付宝账号（按版本附带 payCode）
     */
    public static String getCenterZFBInfo() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "aliAccount");
        // Only the HSJ flavor without isSelf sends "0X". The self-service HSJ case and every other
        // flavor send the code from PosPayment.getPayHzf.
        if (MyResManager.getInstance().isSelf() && FlavorUtil.isHSJ()) {
            params.put("payCode", PosPayment.getPayHzf());
        } else if (FlavorUtil.isHSJ()) {
            params.put("payCode", "0X");
        } else {
            params.put("payCode", PosPayment.getPayHzf());
        }
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }

    /**
     * 获取支付宝账号
     */
    public static String getZFBInfo() throws Exception {
        // Unlike getCenterZFBInfo, no payCode is sent.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "aliAccount");
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }


    /**
     * The no-argument form sends only the action. The overload below adds payCode and the order
     * fields.
     */
    public static String getWXInfo() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "wxAccount");
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }


    public static String getWXInfo(String orderCode, String rawData, String deviceId, String attach) throws Exception {
        Map<String, String> params = new HashMap<>();
        // This uses the same payCode selection as getCenterZFBInfo. Keep both in step if the rule
        // changes.
        if (MyResManager.getInstance().isSelf() && FlavorUtil.isHSJ()) {
            params.put("payCode", PosPayment.getPayHzf());
        } else if (FlavorUtil.isHSJ()) {
            params.put("payCode", "0X");
        } else {
            params.put("payCode", PosPayment.getPayHzf());
        }

        params.put("orderCode", orderCode);
        // The one-argument URLEncoder.encode uses the platform default charset. A null rawData
        // throws here and propagates, because this method declares Exception.
        params.put("rawData", URLEncoder.encode(rawData));
        params.put("deviceId", deviceId);
        params.put("attach", attach);
        params.put("acn", "wxAccount");
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }

    /**
     * 获取 hzf 账号
     */
    public static String getHZFInfo() throws Exception {
        // Only the action name is sent, the same pattern as getZFBInfo.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "hzfAccount");
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }

}
