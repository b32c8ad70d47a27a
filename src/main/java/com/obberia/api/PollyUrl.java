/*
 * Builds request URLs for a points service and picks the mall ID for the current build flavor.
 * Each URL builder joins the release gateway address, a service name, fixed appkey, secret,
 * charset and signType parameters, and a sign value from MD5Utils.stringMD5. The info URL signs
 * the release secret constant followed by infoSign. The trade and refund URLs sign the fixed
 * parameters, written in ascending key order, followed by the caller's string. That caller string
 * only feeds the signature and is never added to the query itself.
 */
package com.obberia.api;

import com.obberia.security.MD5Utils;
import com.obberia.util.FlavorUtil;

import java.security.NoSuchAlgorithmException;

public class PollyUrl {
    //编码utf-8
    public final static String CHARSET = "utf-8";

    //沙箱环境参数
    private final static String APPKEY_TEST = "";
    private final static String APPSECRET_TEST = "";
    private final static String SCHEME_TEST = "https://gate-test.example/api/gate";

    //生产环境配置
    private final static String APPKEY_RELEASE = "";
    private final static String APPSECRET_RELEASE = "";
    /**
     * Base address for every URL built here; each builder adds the ? before the service parameter.
     */
    private final static String SCHEME_RELEASE = "https://points.example/open/points/api";

    //签名方式
    private final static String SIGNTYPE = "";

    /**
     * Sent as the service parameter, and for trade and refund also written into the signed string
     * right before the caller's parameters.
     */
    private final static String SERVICE_INFO_MEM = "am.integral.info";
    private final static String SERVICE_TRADE_MEM = "am.integral.trade";
    private final static String SERVICE_REFUND_MEM = "am.integral.refund";

    private final static int MALLID_PACITY = 1201;
    private final static int MALLID_PEACECITY = 1102;
    private final static int MALLID_CITY_NANCHONG = 1401;

    /**
     *   获取商场的mallID
     * */
    public static int getBLMallId(){
        // Flavors are checked in this order and the first match wins; a build matching none gets
        // the same ID as the first check, 1201.
        if(FlavorUtil.isBLPAZHOU()){
            return MALLID_PACITY;
        }
        if(FlavorUtil.isBLTJINPEACE()){
            return MALLID_PEACECITY;
        }
        if(FlavorUtil.isBLNANCHONG()){
            return MALLID_CITY_NANCHONG;
        }
        return MALLID_PACITY;
    }

    /**
     * 积分信息接口
     **/
    public static String getInegralInfoUrl(String infoSign) throws NoSuchAlgorithmException {
        //加上默认参数
        return SCHEME_RELEASE + "?service=" + SERVICE_INFO_MEM + "&appkey=YOUR_APP_KEY&secret=YOUR_APP_SECRET"
                + "&" + "charset=utf-8&signType=MD5" + "&sign="
                + MD5Utils.stringMD5(APPSECRET_RELEASE + infoSign);
    }

    /**
     * 积分交易接口,扣减积分
     **/
    public static String getTradeInegralUrl(String tradeSign) throws NoSuchAlgorithmException {
        //必须参数与业务参数ASCII 升序排列
        return SCHEME_RELEASE + "?service=" + SERVICE_TRADE_MEM + "&appkey=YOUR_APP_KEY&secret=YOUR_APP_SECRET"
                + "&" + "charset=utf-8&signType=MD5" + "&sign="
                + MD5Utils.stringMD5("appkey=YOUR_APP_KEY&charset=" + CHARSET + "&secret=YOUR_APP_SECRET&service=" + SERVICE_TRADE_MEM + "&" + tradeSign);
    }

    /**
     * 撤销扣减积分接口
     **/
    public static String getRefundInegralUrl(String refundSign) throws NoSuchAlgorithmException {
        //添加默认参数
        return SCHEME_RELEASE + "?service=" + SERVICE_REFUND_MEM + "&appkey=YOUR_APP_KEY&secret=YOUR_APP_SECRET"
                + "&" + "charset=utf-8&signType=MD5" + "&sign="
                + MD5Utils.stringMD5("appkey=YOUR_APP_KEY&charset=" + CHARSET + "&secret=YOUR_APP_SECRET&service=" + SERVICE_REFUND_MEM + "&" + refundSign);
    }

}
