/*
 * Holds the POS client's server endpoints as static strings, most of them built at run time from
 * one base address. A caller first picks the base. setHSJUrl or hsjInit store a custom root in
 * HSJ_URL. init then chooses among a saved "location" preference, that root, two fixed IP hosts or
 * the release hosts. init passes the chosen base to setPosLocationUrl, which rewrites every
 * derived endpoint by appending a fixed path, so those fields are null until init has run. init
 * reads HSJ_URL, so for the HSJ case that root has to be set before init is called.
 */
package com.obberia.api;

import android.text.TextUtils;

import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;

/**
 * Fields are package-private and read by other classes in com.obberia.api; only imageUrlHeader is
 * public.
 */
public class PosUrl {
    /**
     * Each base-derived field is null until setPosLocationUrl runs, and is reassigned on every
     * later init.
     */
    static String POS_API_DATA_URL;
    static String POS_API_ORDER_URL;
    static String POS_API_LOG_URL;
    static String POS_API_MESSAGE_URL;
    static String POS_OAUTH_TOKEN_URL;
    static String POS_REGISTER_URL;

    /**
     * Fixed operation names that do not depend on the base address, so init leaves them as they
     * are.
     */
    static final String POS_CHANGE = "change";
    static final String POS_CHECK = "check";
    static final String POS_DOWNLOAD = "download";
    static final String POS_SIMU_DOWNLOAD = "simuDownload";
    static final String POS_UPLOAD = "upload";

    static String POS_PAY_URL;
    static String POS_SMS_URL;
    static String POS_BRANCH_URL;
    static String POS_APP_URL;
    static String POS_RES_URL;
    static String POS_SET_URL;
    static String POS_VIP_URL;
    static String POS_IC_URL;

    static String LOAD_TIME;
    static String LOAD_CONTENT;
    static String INITBRANCHCOMMENT;
    static String POS_UPLOAD_POSSYSCONFIG;

    static String SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL;//o2o
    static String CHANGE_ORDER_STATUS_BY_TEL_POS_URL;
    static String CHANGE_PAY_STATUS_BY_TEL_POS_URL;
    static String LIST_ORDER_INFO_BY_TEL_POS_URL;
    static String SHOW_ORDER_DETAIL_BY_TEL_POS_URL;
    static String ORDER_POLLING_POS;
    static String SEND_WECHAT_URL;
    static String VIP_STORE_URL;
    static String QRY_VIP_BY_ID_URL;

    static String QRY_STORE_RULE_URL;
    static String UPLOAD_VIP_GLIDE_URL;
    static String UPLOAD_VIP_GLIDE_URL_V2;

    //批量菜品保存
    static String SAVEANDMENUGOODS_URL;
    static String POS_AI;
    static String POS_AI_SAVE;


    static String UNIVERSALLY_URL_NOAPI;//通用接口 去api
    static String SET_TAKEAWAY_ORDERSTATUS_URL;
    static String SET_TAKEAWAY_PRINTORDER_URL;
    static String GET_TAKEAWAY_ORDERDETAIL_URL;
    static String GET_TAKEAWAY_TODO_URL;
    static String GET_TAKEAWAY_PARAM_URL;
    static String GET_TAKEAWAY_ORDER_LIST_URL;
    static String DSCCODE_GETCODE;
    static String DSCCODE_VERIFYCODE;
    static String DSCCODE_REVOKECODE;
    static String CUSTOM_CHECK_YHTIME;
    static String CREATE_AUTO_YH;
    static String COUPON_REVOKE;
    static String PREPRINT_DETAIL;
    static String UNIVERSALLY_URL_QRREGISTER;

    static String POS_REGISTER_V2;
    static String SQB_POS_REGISTER_V2;

    static String HSJ_HIS_BUSSINES;
    static String HSJ_VIP_REQUEST;
    static String HSJ_RECK;
    static String HSJ_ZQ;
    static String HSJ_LSNO;
    static String REPORT_POINT;
    static String UNIVERSALLY_URL;
    static String LIST_ORDER_INFO_FOR_POS;
    static String POS_API_UPGRADE;
    static String POS_CONSOLE_LOG_URL;

    /**
     * Absolute addresses on a separate member service; setPosLocationUrl never touches them, so
     * they stay the same whichever base init picks.
     */
    static final String SY_HSJ_VIP_COUPON = "http://xcx.member-api.example/api/member/member-coupon-list";
    static final String SY_HSJ_VIP_COUPON_INFO = "http://xcx.member-api.example/api/member/member-coupon-info";
    static final String SY_HSJ_VIP_INFO = "http://xcx.member-api.example/api/member/info";
    static final String SY_HSJ_VIP_LIST = "http://xcx.member-api.example/api/member/list";
    static final String SY_HSJ_VIP_RET_ORDERS = "http://xcx.member-api.example/api/orders/refund-orders";
    static final String SY_HSJ_VIP_SING = "http://xcx.member-api.example/api/interface/sign";
    static final String SY_HSJ_VIP_SUBMIT_ORDERS = "http://xcx.member-api.example/api/orders/submit-orders";


    static String POS_REGISTER; //注册租户
    static String POS_BUSINESS;
    static String POS_VERIFICATION;
    static String POS_LOGIN;
    static String SQB_POS_LOGIN;


    static String ORDER_LIST;
    static String ORDER_DETAIL_LIST;
    static String ORDER_BY_VERIFYCODE;

    static String HSJORDERVERIFY;
    static String HSJORDERREFUND;
    static String HSJORDERCONFIRMFETCH;
    static String HSJORDERSEND;
    static String HSJORDEREXPRESS;
    static String HSJORDERCHANGETODO;
    static String HSJ_CUSTOM_CONFIRM_DISPATCH;
    static String HSJ_GET_REMARK_LIST;

    static String STORERESTFORGOODS;
    static String STOREQUERYFORGOODS;
    static String DEALFORGOODS;
    static String BACKFORGOODS;
    static String USERPROTOCOL;
    static String AGREEPROTOCOL;


    static String ORDERLISTFORPOS;

    static String ZITIHEXIAO;

    static String MQTT_URL;

    //收钱吧 生成激活码
    static String SQB_GENERATEQRCODE;
    //扫码
    static String SQB_QUERYQRCODE;
    //收钱吧 取消激活
    static String SQB_CANCELACTIVATE;
    //激活
    static String SQB_ACTIVATE;
    //登录二维码
    static String LOGIN_QRCODE;
    //检测二维码
    static String CHECK_QRCODE;

    static String ACTIVE_PHOTO_URL;
    static String LOGIN_PHOTO_URL;


    /**
     * Base for image links; init sets it to an upload host, or to the saved location itself when
     * one is stored.
     */
    public static String imageUrlHeader;

    /**
     * Root for the HSJ setup with "/posapi" already appended. It is empty until setHSJUrl or
     * hsjInit receives a non-empty address, and init reads it only when isHsj is true.
     */
    private static String HSJ_URL = "";

    private static final String HTTPS_HEAD = "https://";

    private static final String HTTP_HEAD = "http://";

    //--------------------------------------------------------------------测试环境---------------------------------------------------------------------------------
    private static final String TEST = "dev2.retail-cloud.example/posapi";


    //--------------------------------------------------------------------正式环境---------------------------------------------------------------------------------

    private static final String RELEASE = "posapi.retail-cloud-cn.example/v3";

    private static final String MPOSRELEASE = "posapi.retail-cloud.example/v3";

    /**
     * Already includes a scheme, so the ishttps flag has no effect when isBjGx or isZhongbai
     * selects these hosts.
     */
    private static final String ZHONGBAI_RELEASE = "http://203.0.113.12:8229/posapi";

    private static final String BJ_GX_RELEASE = "http://203.0.113.11/posapi";

    //--------------------------------------------------------------------测试环境---------------------------------------------------------------------------------

    private static final String imageUrlHeadercheck = "portal.local.retail-cloud.example/upload";

    //--------------------------------------------------------------------正式环境---------------------------------------------------------------------------------

    private static final String imageUrlHeaderWWW = "www.retail-cloud.example/upload";

    private static final String ZHONGBAI_PHOTO_RELEASE = "http://203.0.113.12:8228/upload";

    private static final String BJ_GX_PHOTO_RELEASE = "http://203.0.113.10/upload";



    public static void setHSJUrl(String url) {
        if("".equals(url)||url==null){
            HSJ_URL="";
            POS_REGISTER_URL = "/register";
            POS_OAUTH_TOKEN_URL = "/oauth/token";

        }else {
            HSJ_URL=url+"/posapi";
            POS_REGISTER_URL = HSJ_URL+"/register";
            POS_OAUTH_TOKEN_URL = HSJ_URL+"/oauth/token";
        }

    }

    /**
     * Configures the HSJ setup and runs init over plain http with isHsj set. A null or empty url
     * leaves HSJ_URL as it was, so a root stored earlier by setHSJUrl still applies. The register
     * and token values set here are replaced once init reaches setPosLocationUrl.
     */
    public static void hsjInit(String url){
        if (!TextUtils.isEmpty(url)){
            POS_REGISTER_URL = "/register";
            POS_OAUTH_TOKEN_URL = "/oauth/token";
            HSJ_URL = url+"/posapi";
        }
        init(false, true, false, false);
    }
    /**
     * Chooses the base address and image header, then rebuilds all derived URLs. A saved
     * "location" preference wins over every flag. Without it, the flags are tested in the order
     * isHsj, isBjGx, isZhongbai, and the CPOS or MPOS release host is the fallback.
     */
    public static void init(boolean ishttps, boolean isHsj, boolean isBjGx, boolean isZhongbai) {
        // Computed up front because both the HSJ branch and the release branch use it when ishttps
        // is true.
        String uploadImageHeader = PosUrl.HTTPS_HEAD + PosUrl.imageUrlHeaderWWW;
        String location = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "location");
        // The console log endpoint has its own default gateway instead of the flag-based hosts, so
        // it is set before the branching.
        POS_CONSOLE_LOG_URL = (BaseUtil.isNull(location) ? "http://pos-gateway.example" : location) + "/gateway/log/console";
        if(!BaseUtil.isNull(location)) {
            // The stored location serves as both the API base and the image header, and is passed
            // to setPosLocationUrl unchanged.
            imageUrlHeader  = location;
        } else {
            if (isHsj) {
                // If HSJ_URL is still empty, the base is "" and every derived URL becomes a bare
                // path such as "/api/data".
                location = HSJ_URL;
                imageUrlHeader = !ishttps ? PosUrl.HTTP_HEAD + PosUrl.imageUrlHeaderWWW : uploadImageHeader;
            }  else if (isBjGx) {
                imageUrlHeader = BJ_GX_PHOTO_RELEASE;
                location = BJ_GX_RELEASE;
            }   else if (isZhongbai) {
                imageUrlHeader = ZHONGBAI_PHOTO_RELEASE;
                location = ZHONGBAI_RELEASE;
            }
            else {
                // Example: ishttps true with isCpos true gives location HTTPS_HEAD + RELEASE, so
                // POS_API_DATA_URL ends in "/v3/api/data" on that host.
                if (MyResManager.getInstance().isCpos()) {
                    location = ishttps ? PosUrl.HTTPS_HEAD + PosUrl.RELEASE : PosUrl.HTTP_HEAD + PosUrl.RELEASE;

                } else {
                    location = ishttps ? PosUrl.HTTPS_HEAD + PosUrl.MPOSRELEASE : PosUrl.HTTP_HEAD + PosUrl.MPOSRELEASE;

                }
                imageUrlHeader = !ishttps ? PosUrl.HTTP_HEAD + PosUrl.imageUrlHeaderWWW : uploadImageHeader;
            }
        }
        setPosLocationUrl(location);
    }

    static void setPosLocationUrl(String ServiceStr) {

        POS_API_DATA_URL = ServiceStr + "/api/data";
        POS_API_ORDER_URL = ServiceStr + "/api/order";
        POS_API_LOG_URL = ServiceStr + "/api/log";
        POS_API_MESSAGE_URL = ServiceStr + "/api/message";
        // Overwrites any register and token values set earlier by setHSJUrl or hsjInit.
        POS_REGISTER_URL = ServiceStr + "/register";
        POS_OAUTH_TOKEN_URL = ServiceStr + "/oauth/token";

        POS_SMS_URL = ServiceStr + "/api/sms";
        POS_PAY_URL = ServiceStr + "/api/pay";
        POS_BRANCH_URL = ServiceStr + "/api/branch";
        POS_APP_URL = ServiceStr + "/api/app";
        POS_RES_URL = ServiceStr + "/api/res";
        POS_SET_URL = ServiceStr + "/api/set";
        POS_VIP_URL = ServiceStr + "/api/vip";
        POS_IC_URL = ServiceStr + "/api/ic";
        POS_AI=ServiceStr + "/api/pos/ai/checkActivationCode";
        POS_AI_SAVE=ServiceStr + "/api/pos/ai/saveActivateInfo";
        // These three use the UNIVERSALLY_URL form, with the target path placed right after the
        // "?".
        LOAD_TIME=ServiceStr + "/api/proxy?/advertisement/branchSet";
        LOAD_CONTENT=ServiceStr + "/api/proxy?/advertisement/loadAdContent";
        INITBRANCHCOMMENT = ServiceStr + "/api/proxy?/branchComment/initBranchComment";
        POS_UPLOAD_POSSYSCONFIG = ServiceStr + "/api/posConfig";

        SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL = ServiceStr + "/o2o/saveTakeoutOrderByTelPOS";
        CHANGE_ORDER_STATUS_BY_TEL_POS_URL = ServiceStr + "/o2o/changeOrderStatusByTelPOS";
        CHANGE_PAY_STATUS_BY_TEL_POS_URL = ServiceStr + "/o2o/changePayStatusByTelPOS";
        LIST_ORDER_INFO_BY_TEL_POS_URL = ServiceStr + "/o2o/listOrderInfoByTelPOS";

        GET_TAKEAWAY_ORDER_LIST_URL = ServiceStr + "/vendor/get_takeaway_orderlist";
        GET_TAKEAWAY_PARAM_URL = ServiceStr + "/vendor/get_takeaway_param";
        GET_TAKEAWAY_TODO_URL = ServiceStr + "/vendor/get_takeaway_todo";
        GET_TAKEAWAY_ORDERDETAIL_URL = ServiceStr + "/vendor/get_takeaway_orderdetail";

        SET_TAKEAWAY_PRINTORDER_URL = ServiceStr + "/vendor/set_takeaway_printorder";
        SET_TAKEAWAY_ORDERSTATUS_URL = ServiceStr + "/vendor/set_takeaway_orderstatus";

        DSCCODE_GETCODE=ServiceStr+"/vendor/dsccode_getcode";
        DSCCODE_VERIFYCODE=ServiceStr+"/vendor/dsccode_verifycode";
        DSCCODE_REVOKECODE=ServiceStr+"/vendor/dsccode_revokecode";
        CUSTOM_CHECK_YHTIME=ServiceStr+"/vendor/custom_check_yhtime";
        CREATE_AUTO_YH=ServiceStr+"/vendor/create_autoyh";
        COUPON_REVOKE=ServiceStr+"/vendor/coupon_revoke";
        PREPRINT_DETAIL=ServiceStr+"/vendor/preprint_detail";

        SHOW_ORDER_DETAIL_BY_TEL_POS_URL = ServiceStr + "/o2o/showOrderDetailByTelPOS";
        // Same address as LIST_ORDER_INFO_FOR_POS below.
        ORDER_POLLING_POS = ServiceStr + "/o2o/listOrderInfoForPos";
        SEND_WECHAT_URL = ServiceStr + "/o2o/sendWechat";
        VIP_STORE_URL = ServiceStr + "/o2o/vipStore";
        QRY_VIP_BY_ID_URL = ServiceStr + "/o2o/qryVipById";

        QRY_STORE_RULE_URL = ServiceStr + "/o2o/qryStoreRule";

        UPLOAD_VIP_GLIDE_URL = ServiceStr + "/o2o/uploadVipGlide";
        UPLOAD_VIP_GLIDE_URL_V2 = ServiceStr + "/o2o/uploadVipGlideV2";

        // Ends in "?" so callers append the target path directly; HSJ_VIP_REQUEST is set to the
        // same string.
        UNIVERSALLY_URL = ServiceStr + "/api/proxy?";

        SAVEANDMENUGOODS_URL = ServiceStr + "/goods/addGoodsAndMenu";
        // Same proxy form without the "/api" segment.
        UNIVERSALLY_URL_NOAPI = ServiceStr + "/proxy?";
        UNIVERSALLY_URL_QRREGISTER = ServiceStr + "/pos/confirmPosInfo?";
        POS_REGISTER_V2 = ServiceStr + "/login/posLogin";
        SQB_POS_REGISTER_V2 = ServiceStr + "/login/posLoginByUserId";


        HSJ_HIS_BUSSINES=ServiceStr+"/api/store";
        HSJ_VIP_REQUEST=ServiceStr+"/api/proxy?";
        HSJ_ZQ=ServiceStr+"/api/coupon";
        REPORT_POINT=ServiceStr+"/report/pointsReport";
        LIST_ORDER_INFO_FOR_POS = ServiceStr + "/o2o/listOrderInfoForPos";
        POS_API_UPGRADE = ServiceStr + "/api/upgrade";

        POS_REGISTER = ServiceStr+"/register/registerTenant";
        POS_BUSINESS = ServiceStr+"/register/business";
        POS_VERIFICATION = ServiceStr+"/register/sendAuthCode";
        POS_LOGIN=ServiceStr+"/login/posUser";
        SQB_POS_LOGIN = ServiceStr+"/login/posUserByUserId";
        HSJ_RECK = ServiceStr + "/vipInterface/vipSendReceipt";
        // Same string as POS_API_DATA_URL.
        HSJ_LSNO =  ServiceStr + "/api/data";


        ORDER_LIST = ServiceStr+"/order/hsjOrderList";
        ORDER_DETAIL_LIST= ServiceStr+"/order/hsjOrderDetail";
        ORDER_BY_VERIFYCODE=ServiceStr+"/order/hsjOrderWithVerifyCode";

        HSJORDERVERIFY=ServiceStr+"/order/hsjOrderVerify";
        HSJORDERREFUND=ServiceStr+"/order/hsjOrderRefund";
        HSJORDERCONFIRMFETCH=ServiceStr+"/order/hsjOrderConfirmFetch";
        HSJORDERSEND=ServiceStr+"/order/hsjOrderSend";
        HSJORDEREXPRESS=ServiceStr+"/order/hsjOrderExpress";
        HSJORDERCHANGETODO=ServiceStr+"/order/hsjOrderChangeTodo";

        HSJ_CUSTOM_CONFIRM_DISPATCH=ServiceStr+"/vendor/custom_confirm_dispatch";
        HSJ_GET_REMARK_LIST=ServiceStr+"/vendor/get_remark_list";



        STORERESTFORGOODS=ServiceStr+"/member/storeRestForGoods";
        STOREQUERYFORGOODS=ServiceStr+"/member/storeQueryForGoods";
        DEALFORGOODS=ServiceStr+"/member/dealForGoods";
        BACKFORGOODS=ServiceStr+"/member/backForGoods";
        USERPROTOCOL=ServiceStr+"/userProtocol";
        AGREEPROTOCOL=ServiceStr+"/agreeProtocol";
        ORDERLISTFORPOS=ServiceStr+"/farmOrder/orderListForPos";
        ZITIHEXIAO=ServiceStr+"/dietOrderInterface/orderVerifyByTelPOS";
        MQTT_URL=ServiceStr+"/api/base/mqtt/getClientAccount";

        SQB_GENERATEQRCODE=ServiceStr+"/shouQianBa/pos/out/generateQRCode";
        SQB_QUERYQRCODE=ServiceStr+"/shouQianBa/pos/out/queryQRCode";
        SQB_CANCELACTIVATE=ServiceStr+"/shouQianBa/pos/out/cancelActivate";
        SQB_ACTIVATE=ServiceStr+"/shouQianBa/pos/out/activate";
        LOGIN_QRCODE = ServiceStr + "/pos/login/getQrCode";
        CHECK_QRCODE = ServiceStr + "/pos/login/checkQrCode";

        // These advertisement image endpoints hang off the API base, not off imageUrlHeader.
        ACTIVE_PHOTO_URL = ServiceStr + "/api/saas/advertisement/any";
        LOGIN_PHOTO_URL = ServiceStr + "/api/saas/advertisement/auth";

    }

}
