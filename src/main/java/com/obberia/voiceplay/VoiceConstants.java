/*
 * Holds the clip names the voice component loads and plays, plus the asset path pattern that turns
 * a name into a file. Each name constant matches an entry in the component's load list, so the
 * same string keys both the sound id map and the duration map. DOT_POINT is the one value that is
 * not a clip name.
 */
package com.obberia.voiceplay;

/**
 * describ 播放TTS相关常量
 */

public class VoiceConstants {

    // 音频文件所在相对路径
    public static final String FILE_PATH = "sound/tts_%s.mp3";

    // 短文件名常量
    public final static String SUCCESS = "success";
    /**
     * Clip names must match the asset files exactly, because FILE_PATH formats them into
     * sound/tts_<name>.mp3. A name without a matching asset never loads, and the queued path skips
     * it without playing anything.
     */
    public final static String YUAN = "yuan";
    public final static String SUCCESS_PAY = "success_pay";
    public final static String SAVE_VALUE_SUCCESS = "save_value_success";
    public final static String ELEME = "eleme";
    public final static String MEITUAN = "meituan";
    public final static String ORDER = "order";
    /**
     * Constant names and clip names differ here: TABLE_COMPLETE plays "complete" and
     * TABLE_PAY_FINISH plays "pay_finish".
     */
    public final static String TABLE_COMPLETE = "complete";
    public final static String TABLE_PAY_FINISH = "pay_finish";
    public final static String GONG_JIAO_YI = "gongjiaoyi";
    public final static String JIAN_SHANG_PIN = "jian_shang_pin"; // 件商品
    public final static String NEW_ORDER = "new_order";
    public final static String WM_NEW_ORDER = "wm_order";
    public static final String CANCEL_ORDER = "cancel_order";
    public static final String CANCEL_ORDER_NOTIFICATION = "cancel_order_notification"; //播报 外卖订单已被用户取消

    //金额数字播报用
    public static final String DOT_POINT = ".";
    /**
     * The digit clips "0" to "9" have no constants; only the place-value and decimal clips are
     * named here.
     */
    public final static String DOT = "dot";
    public final static String HUNDRED = "hundred";
    public final static String TEN = "ten";
    public final static String TEN_MILLION = "ten_million";
    public final static String TEN_THOUSAND = "ten_thousand";
    public final static String THOUSAND = "thousand";

    //添加商品音效
    public static final String ADD_GOODS = "add_order";
    public static final String ADD_GOODS_SUCCEED = "goods_success";
    public static final String ADD_GOODS_FAIL = "add_goods_fail";

    //支付相关音效
    public static final String PAYMENT_B_C = "show_payment_code";
    public static final String PAYMENT_C_B = "scan_code";

    /**
     * These bill result names are loaded with the rest; no method in VoiceComponent plays them
     * directly, so they are reached only through a caller-built VoiceBuilder.
     */
    public static final String TAKE_BILL_FAIL = "take_bill_fail";
    public static final String TAKE_BILL_SUCCESS = "take_bill_success";
    public static final String MT_BILL_FAIL = "mt_auto_fail";
    public static final String MT_BILL_SUCCESS = "mt_auto_success";
    public static final String ELM_BILL_FAIL = "elm_auto_fail";
    public static final String ELM_BILL_SUCCESS = "elm_auto_success";
    public static final String SCAN_BILL_FAIL = "scan_code_auto_fail";
    public static final String SCAN_BILL_SUCCESS = "scan_code_auto_success";

    //自助称车辆清空音效
    public static final String SELF_CAR_CLEAR = "car_clear";

    //京东到来音效
    public static final String JD_ORDER = "jd";

    //京东接单音效
    public static final String JD_AUTO_SUCCESS = "jd_auto_success";

    //京东接单失败音效
    public static final String JD_AUTO_FAIL = "jd_auto_fail";

    public static final String DSC_MP3 = "dsc";
}
