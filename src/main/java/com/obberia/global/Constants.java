/*
 * Holds the app's shared fixed values in one class: transaction and result codes, device model and
 * maker strings, printer types and command text, label field ids, permission codes, amount limits,
 * upgrade channel names, flavor names and the text keys under which settings are looked up. Every
 * field except CONFIG_OTHER is a literal, so it is a compile-time constant that Java copies into
 * each class that reads it, and reading it does not load this class. CONFIG_OTHER instead calls
 * FlavorUtil.isHSJ() when this class is first initialised and picks one of two 20-character digit
 * strings. The two strings differ at positions 4, 17 and 18 (counting from 0). Nothing here is
 * ever reassigned, so the class holds no changing state.
 */
package com.obberia.global;

import com.obberia.util.FlavorUtil;

/**
 * summary 全局常量类
 */

public class Constants {

    /**
     * Action tags are plain strings, and ACTION_QUERY holds "user_id", not a word like "query", so
     * matching must go through the constant rather than through text guessed from the name.
     */
    public static final String ACTION_ADD = "userInfo";
    public static final String ACTION_PAY = "pay";
    public static final String ACTION_QUERY = "user_id";

    /**
     * Member transaction kinds are two-digit strings with a leading zero, so they only work as
     * strings: Integer.parseInt("03") gives 3, which no longer equals "03".
     */
    public final static String CONSUME = "00"; //会员消费
    public final static String MEMBER_RETURN = "01"; //会员退货
    public final static String MEMBER_CZ = "02"; //会员充值
    public final static String MEMBER_ONCE_STORE = "03"; //会员一卡通储值
    public final static String MEMBER_REFUND_MONEY = "04"; //会员退款
    /**
     * MEMBER_STORE has the same text "00" as CONSUME, so a bare "00" cannot tell which of the two
     * was meant; the surrounding context has to decide.
     */
    public static final String MEMBER_STORE = "00";

    /*通用业务状态*/
    public static final String RESULT_CODE_SUCCESS = "T00"; //T00:操作成功
    /**
     * Cancelling reports its own pair of codes, Q18 for success and Q19 for failure, so a cancel
     * result is checked against these and not against T00.
     */
    public static final String RESULT_CODE_CANCELLED_FAILURE = "Q19"; //撤销失败
    public static final String RESULT_CODE_CANCELLED_SUCCESS = "Q18"; //撤销成功

    /**
     * These are two-digit strings like the member kinds above, but "09" and "10" fall outside the
     * range 00–04 used there, so the two groups cannot be confused by value.
     */
    public static final String CANCELLED = "10";
    public static final String REFUND = "09";
    /*盘点*/
    public static final String CHECK = "A2";
    /*借还*/
    public static final String KC_JH = "2";
    /*调拨*/
    public static final String KC_TH = "3";
    //入库
    public static final String KC_RK = "4";
    //盘点
    public static final String KC_PD = "5";
    //损益
    public static final String KC_SY = "6";
    //出库
    public static final String KC_CK = "7";
    //验货
    public static final String KC_YH = "1";

    /*支付方式*/

    public static final int BANK_LAKARA = 1; //拉卡拉
    /**
     * Payment channels are distinct ints from 1 to 7 with no gaps; an int field left at its
     * default of 0 matches none of them.
     */
    public static final int BANK_CCB = 2; //CCB
    public static final int BANK_ICBC = 3; //工商银行
    public static final int BANK_AGGREGATE_PAYMENT = 4; //聚合支付
    public static final int BANK_CMB = 5; //招商银行
    public static final int BANK_LANDICASH = 6;
    public static final int BANK_ABC = 7; //农业银行


    /**
     * Model strings are matched as exact text, including spaces and case: "AECR C10".equals("aecr
     * c10") is false.
     */
    public static final String MODEL_DEVICE_LANDI = "APOS A8";
    public static final String MODEL_DEVICE_LANDI_POS = "AECR C10"; //联迪pos机台
    public static final String MODEL_DEVICE_LANDI_C7 = "AECR C7"; //联迪C7便携式收银机
    public static final String MODEL_DEVICE_LANDI_C5 = "AECR C5"; //联迪C5便携式收银机
    public static final String MODEL_DEVICE_LANDI_J10 = "AECR J10"; //联迪J10电子秤
    public static final String MODEL_HX_A70 = "ASD15"; // 华翔A70打印
    /**
     * Both spellings, with and without the space, are kept as separate constants, so a check meant
     * to cover this model has to test both "D3 MINI" and "D3MINI".
     */
    public static final String MODEL_DEVICE_SUNMI_D3MINI = "D3 MINI"; // 商米3mini
    public static final String MODEL_DEVICE_SUNMI_D3MINI2 = "D3MINI"; // 商米3mini增加了不同序列号
    /**
     * These values are mixed case ("T1mini", "T2mini"), unlike the upper-case model strings above,
     * so a case-sensitive comparison must use the exact form shown.
     */
    public static final String MODEL_DEVICE_SUNMI_T1MINI = "T1mini"; // 商米t1mini
    public static final String MODEL_DEVICE_SUNMI_T2MINI = "T2mini"; // 商米t2mini
    public static final String MODEL_SUNMI_V1 = "V1"; // 商米手持机
    public static final String MODEL_DEVICE_Clould = "V8";
    public static final String MODEL_DEVICE_VERTEX = "Vertex";
    /**
     * Both Elo values share the prefix "Elo-PP-" and differ only in the screen number, so a
     * startsWith("Elo-PP-") check would match either one.
     */
    public static final String ELO_ESY13P1 = "Elo-PP-13";
    public static final String ELO_ESY15P1 = "Elo-PP-15";

    /**
     * Maker strings mix upper case ("LANDI", "SUNMI") and lower case ("rockchip", "meetsun",
     * "newland"), so each one is compared in its exact stored form.
     */
    public static final String MANUFUCTURE_LANDI = "LANDI"; //联迪厂家
    public static final String MANUFUCTURE_SONGDA = "SONDA";
    public static final String MANUFUCTURE_UANTECK = "rockchip";
    public static final String MANUFUCTURE_SUNMI = "SUNMI"; // 商米
    public static final String MANUFUCTURE_BY = "POSIN";
    public static final String MANUFUCTURE_HISTONE = "HICS";
    public static final String MANUFUCTURE_QH_NET3 = "meetsun";
    public static final String MANUFUCTURE_HX = "Vanstone"; //华翔厂家
    /**
     * MANUFUCTURE_HX is "Vanstone" and this one is "vanstonesz"; because startsWith is
     * case-sensitive, "vanstonesz".startsWith("Vanstone") is false, so the two never match each
     * other.
     */
    public static final String MANUFUCTURE_HXA70 = "vanstonesz"; //华翔厂家
    public static final String METTLER_TOLEDO = "rk3399-all";
    public static final String MANUFUCTURE_JUNRONG = "Allwinner";
    public static final String MANUFUCTURE_NEWLAND = "newland"; //新大陆
    /**
     * These two are lookup names for the 18-digit barcode settings, not barcode values themselves.
     */
    public static final String PRICE_BAR_18 = "price_bar_18";
    public static final String RULE_BAR_18 = "rule_bar_18";

    /**
     * Only the values 0 and 1 are defined, so any other stored theme number matches neither
     * constant.
     */
    public static final int THEME_BLACK = 0;
    public static final int THEME_WHITE = 1;

    /**
     * Ticket actions use the ints 1 to 7, and each is unique among these seven.
     */
    public static final int SETTLEMENT = 1;//结算
    public static final int CLEAR_FOOD = 4; //清台
    public static final int REFUND_FOOD = 3; //退菜
    public static final int ADVANCE_STATEMENT = 2;//预结单
    public static final int PRODUCE = 5; //出品
    public static final int exchang_check = 7; //交接班结账
    public static final int DISTRIBUTION = 6; //配送
    /**
     * AGRICULTURAL equals REFUND_FOOD (both 3), so a switch on this number cannot hold separate
     * case labels for the two; whichever meaning applies has to come from context.
     */
    public static final int AGRICULTURAL = 3;

    /**
     * Built-in receipt kinds are ints 0–3, while the custom kinds below are strings, so the two
     * schemes cannot be compared with each other directly.
     */
    public static final int TYPE_RECEIPT_RECKONING = 0;//结算小票
    public static final int TYPE_RECEIPT_TAKENUME = 1; //取号牌小票
    public static final int TYPE_RECEIPT_KITCHEN = 2; //厨房小票
    public static final int TYPE_RECEIPT_SWITCH = 3; //交接班小票
    /**
     * The custom receipt kinds are lower-case snake_case text, and "exchang_check" matches the
     * name of the int constant exchang_check, though the two have different types.
     */
    public static final String TYPE_RECEIPT_CUSTOM_PRODUCE = "produce";//自定义-出品小票
    public static final String TYPE_RECEIPT_CUSTOM_DISTRIBUTION = "distribution";//自定义-分配小票
    public static final String TYPE_CLEAR_FOOD = "clear_food"; //清台
    public static final String TYPE_ADVANCE_STATEMENT = "advance_statement"; //预结单
    public static final String TYPE_REFUND = "refund"; //退款
    public static final String TYPE_RECEIPT_CUSTOM_SETTLEMENT = "settlement"; //自定义-结算

    public static final String TYPE_RECEIPT_CUSTOM_EXCHANG_CHECK = "exchang_check"; //自定义-交接班

    /**
     * There are two separate numberings for printer connections: TYPE_PRINTER_* starts at 0 and
     * PRINTER_* starts at 1. Serial is 1 in the first and 4 in the second, so a value from one set
     * read with the other set picks the wrong kind (TYPE_PRINTER_SERIAL 1 would read as
     * PRINTER_NET).
     */
    public static final int TYPE_PRINTER_WEB = 0;
    public static final int TYPE_PRINTER_SERIAL = 1;
    public static final int TYPE_PRINTER_USB = 2;
    public static final int TYPE_PRINTER_INNER = 3;
    public static final int TYPE_PRINTER_LABLE = 4;
    public static final int TYPE_PRINTER_BLE = 5;

    /**
     * PRINTER_* covers 1 to 7 with no gaps; 0 is not defined in this set, while it is
     * TYPE_PRINTER_WEB in the set above.
     */
    public static final int PRINTER_NET = 1;
    public static final int PRINTER_USB = 2;
    public static final int PRINTER_DRIVER = 3;
    public static final int PRINTER_SERIAL = 4;
    public static final int PRINTER_PARALLEL = 5;
    public static final int PRINTER_BLUETOOTH = 6;
    public static final int PRINTER_LOCAL = 7;

    /**
     * Each printer config is a JSON object literal with escaped quotes. CHUDA has the same fields
     * as JIEZHANG plus "printer_type":1. Key names such as "is__bill" (two underscores) and
     * "ziti_good_detial" have to be read with exactly that spelling.
     */
    public static final String PRINTER_CONFIG_CHUDA = "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_type\":1,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}";
    /**
     * This config has only three fields (end_height, printer_number, printer_detial_number), so
     * code that reads any of the other keys used by the configs around it gets nothing from this
     * one.
     */
    public static final String PRINTER_CONFIG_DUIZHANG = "{\"end_height\":3,\"printer_number\":1,\"printer_detial_number\":1}";
    /**
     * JIEZHANG and QUCAI have identical text. Java interns equal string literals, so the two
     * fields even refer to the same String object and == between them is true.
     */
    public static final String PRINTER_CONFIG_JIEZHANG = "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}";
    public static final String PRINTER_CONFIG_QUCAI = "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}";

    // 打印机指令
    public static final String COMMAND_ADD_SOUND = "ESC 66 1 9";
    public static final String COMMAND_ALIGN_CENTER = "ESC a 1";
    public static final String COMMAND_ALIGN_LEFT = "ESC a 0";
    public static final String COMMAND_ALIGN_RIGHT = "ESC a 2";
    /**
     * In ESC/POS "GS ! n" the high nibble sets the width multiplier and the low nibble sets the
     * height multiplier. 17 is 0x11, giving double width and height; 34 is 0x22, giving triple.
     * RESTOREFONT1 uses n=0 to return to normal size.
     */
    public static final String COMMAND_BIGFONT = "GS ! 17";
    public static final String COMMAND_BIGFONT3 = "GS ! 34";
    public static final String COMMAND_BOLD = "ESC E 1";
    /**
     * ESC/POS "ESC ! n" sets every print-mode bit at once: 16 (0x10) is double height and 32
     * (0x20) is double width. This makes H_OFF and W_OFF the same "ESC ! 0", and turning off one
     * also clears the other and any bold set through this command.
     */
    public static final String COMMAND_MODE_H_OFF = "ESC ! 0";
    /**
     * The FS ! variants are the ESC/POS commands for Chinese characters, where 8 (bit 3) is double
     * height and 4 (bit 2) is double width; as with ESC !, "FS ! 0" clears both.
     */
    public static final String COMMAND_MODE_H_OFF_OTHER = "FS ! 0";
    public static final String COMMAND_MODE_H_ON = "ESC ! 16";
    public static final String COMMAND_MODE_H_ON_OTHER = "FS ! 8";
    public static final String COMMAND_MODE_W_OFF = "ESC ! 0";
    public static final String COMMAND_MODE_W_OFF_OTHER = "FS ! 0";
    public static final String COMMAND_MODE_W_ON = "ESC ! 32";
    public static final String COMMAND_MODE_W_ON_OTHER = "FS ! 4";
    public static final String COMMAND_NON_BOLD = "ESC E 0";
    public static final String COMMAND_OPEN_CASH = "ESC P 0 60 240";
    public static final String COMMAND_RESTOREFONT1 = "GS ! 0";

    /**
     * Label field ids run from 0 to 28 but skip 22; any new field needs an id that none of these
     * already uses.
     */
    public static final int ID_LABLE_BRANCH_NAME = 0;
    public static final int ID_LABLE_GOODS_NAME = 1;
    public static final int ID_LABLE_GOODS_PRICE = 2;
    public static final int ID_LABLE_BARCODE = 3;
    public static final int ID_LABLE_AMOUNT = 4;
    public static final int ID_LABLE_UNIT = 5;
    public static final int ID_LABLE_EXPIRE = 6;
    public static final int ID_LABLE_WEIGHT = 7;
    public static final int ID_LABLE_PACK_DATE = 8;
    public static final int ID_LABLE_PACK_TIME = 9;
    public static final int ID_LABLE_PHONE = 10;
    public static final int ID_LABLE_SELFDEFINE_1 = 11;
    public static final int ID_LABLE_SELFDEFINE_2 = 12;
    public static final int ID_LABLE_SELFDEFINE_3 = 13;
    public static final int ID_LABLE_SELFDEFINE_4 = 14;
    public static final int ID_LABLE_PRODUCE = 15;
    public static final int ID_LABLE_POSCODE = 16;
    public static final int ID_LABLE_GIVE_TAG = 17;
    public static final int ID_LABLE_QRCODE = 18;
    public static final int ID_LABLE_NO = 19;
    public static final int ID_LABLE_TASTE = 20;
    public static final int ID_LABLE_PAGEINDEX = 21;
    /**
     * The numbering jumps from 21 to 23 here, so no field has id 22.
     */
    public static final int ID_LABLE_MEM_PRICE = 23;
    public static final int ID_LABLE_GUIGE = 24;
    public static final int ID_LABLE_SELFDEFINE_5 = 25;
    public static final int ID_LABLE_SELFDEFINE_6 = 26;
    public static final int ID_LABLE_SELFDEFINE_7 = 27;
    public static final int ID_LABLE_SELFDEFINE_8 = 28;

    /**
     * Both ids are sentinels. ID_VIRTUAL_TABLE is 2147483647, which is Integer.MAX_VALUE, so
     * adding 1 to it in int arithmetic wraps to -2147483648.
     */
    public static final int ID_PACKAGE_CATEGORY = -9900;
    public static final int ID_VIRTUAL_TABLE = 2147483647;

    /**
     * The two business types are 0 and 1, and the same two ints are used again for MODEL_KAIDAN
     * and MODEL_PAY and for THEME_BLACK and THEME_WHITE, so the value alone does not say which
     * setting it belongs to.
     */
    public static final int BUSSINESS_FOOD = 0;
    public final static int BUSSINESS_RETAIL = 1;

    /*金额权限数据*/
    public static final double SYSTEM_MAX_DSC = 100.00;
    /**
     * The limits are doubles. A cent amount such as 0.10 has no exact double form, so a computed
     * total checked against a limit can differ from it by rounding in the last bits.
     */
    public static final double SYSTEM_MAX_LING_RMB_AMT = 100.00;
    /**
     * The limit for amounts not in RMB (100000.00) is a thousand times the RMB one (100.00).
     */
    public static final double SYSTEM_MAX_LING_NORMB_AMT = 100000.00;
    public static final double SYSTEM_MAX_TRADE_AMT = 10000000.00;
    public static final double SYSTEM_MAX_TRADE_PRICE = 99999.00; //单价最大
    public static final double SYSTEM_MAX_TRADE_QUANTITY = 9999.000; //数量最大
    /**
     * Although its name says length, this limit is a double (5.000), like the other limits.
     */
    public static final double SYSTEM_MAX_CHANGE_NUM_LEN = 5.000;

    /**
     * Two decimal places, matching the two-digit fractions in the limits above.
     */
    public static final int DECMICALS = 2;
    /**
     * Negative sentinel for the default scheme.
     */
    public static final int DEFAULT_SCHEME_ID = -2333;
    public static final int DEFAULT_VALUE_TOUCHSET = 1;
    public static final int COLUMN_DEFAULT = 4;
    /**
     * Each default and its index are separate constants (column 4 with index 2, font 20 with index
     * 8), so changing one does not update its partner.
     */
    public static final int COLUMN_DEFAULT_INDEX = 2;
    public static final int FONT_DEFAULT = 20;
    public static final int FONT_DEFAULT_INDEX = 8;

    /**
     * Status values are 0, 1, 8 and 9; 2 to 7 are not defined, so a range check from 0 to 9 would
     * accept values that match no status.
     */
    public static final int TRANS_STATUS_FAIL = 0;
    public static final int TRANS_STATUS_SUC = 1;
    public static final int TRANS_STATUS_ZHAOLING = 8;
    public static final int TRANS_STATUS_UNKNOWN = 9;

    /**
     * The AI choices are ints, while the matching parameter texts (for example "YM" and "OS") are
     * separate strings; one form is not derived from the other.
     */
    public static final int AI_YM = 0;
    public static final int AI_AOSHI = 1;
    public static final String AI_PARM_FVYG = "fVyG";
    public static final String AI_PARM_FXRJ = "fxrj";
    public static final String AI_PARM_OS = "OS";
    public static final String AI_PARM_YM = "YM";

    /**
     * Config defaults are digit strings and have to stay strings. "332000011011" is larger than
     * Integer.MAX_VALUE, so Integer.parseInt on CONFIG_SALE would throw NumberFormatException.
     */
    public static final String CONFIG_ORDER = "111";
    public static final String CONFIG_PRINT = "20011";
    public static final String CONFIG_SALE = "332000011011";
    /**
     * This HSJ sale default differs from CONFIG_SALE only in its last digit (3 instead of 1);
     * CONFIG_OTHER is the one default picked at runtime by flavor.
     */
    public static final String CONFIG_SALE_HSJ = "332000011013";
    public static final String CONFIG_SYSTEM = "10111110100";

    public static final String PLATFORM_OBBERIA = "1";
    public static final String PLATFORM_BAOLI = "2";
    public static final String PLATFORM_ZS = "3";
    public static final String PLATFORM_BAN_CI = "4";
    public static final String PLATFORM_HSJ_ZKM = "5";
    public static final String PLATFORM_COUPON_CALC_RULE = "platform_coupon_calc_rule";

    public static final String FIND_BAOLI_OPENID = "find_baoli_openid";
    public static final String SCALE_DATA_SYNC = "scale_data_sync";
    public static final String VIP_PRICE_LEVEL_NUM = "vip_price_level_num";

    /**
     * Intent types follow a prefix_suffix pattern: shoukuan_ for payment, store_ for top-up and
     * oncecard_ for card payment, with the suffixes zfb, wx or hzf. INTENT_TYPE_ONCECARD_ALI's
     * value uses "zfb", not "ali".
     */
    public static final String INTENT_TYPE_ZFB = "shoukuan_zfb"; //支付宝收款
    public static final String INTENT_TYPE_ZFB_STORE = "store_zfb"; //支付宝充值
    public static final String INTENT_TYPE_WX = "shoukuan_wx"; //微信收款
    public static final String INTENT_TYPE_WX_STORE = "store_wx"; //微信充值
    public static final String INTENT_TYPE_HZF = "shoukuan_hzf";
    public static final String INTENT_TYPE_HZF_STORE = "store_hzf";
    public static final String INTENT_TYPE_ONCECARD_WX = "oncecard_wx"; //微信一卡通收款
    public static final String INTENT_TYPE_ONCECARD_HZF = "oncecard_hzf"; //一卡通收款
    public static final String INTENT_TYPE_ONCECARD_ALI = "oncecard_zfb"; //支付宝一卡通收款
    public static final String INTENT_TYPE_SEARCH_GOODS = "search_goods";//查询商品数据
    /**
     * These values are mixed case ("MembershipRetrieval", "MYQ"), so case-sensitive matching needs
     * the exact form.
     */
    public static final String INTENT_TYPE_MEMBERSHIPRETRIEVAL = "MembershipRetrieval"; //会员数据
    public static final String INTENT_TYPE_SELF = "self"; //自助机会员交易
    public static final String INTENT_TYPE_MYQ = "MYQ";

    public static final String SEARCH_MEMBER_ONLY_SCAN = "search_member_only_scan";


    /**
     * Function codes keep a leading zero ("061"); parsing them as ints would give 61 and 92 and
     * lose their three-digit form.
     */
    public static final String FUNC_WXTH = "061"; //微信退货
    public static final String FUNC_WMDD = "092"; //外卖订单

    /**
     * Most int permission codes fall between 101 and 150 and are not declared in numeric order
     * (AUTH_CASH 107 comes before AUTH_CLEAR 106).
     */
    public static final int AUTH_CHECK_SHIFT = 105; //交接班
    public static final int AUTH_CASH = 107; //出纳
    public static final int AUTH_CLEAR = 106; //清机
    public static final int AUTH_OPENBOX = 108; //开钱箱
    public static final int AUTH_REFUND = 109; //退货
    public static final int AUTH_SALE_PARAMS = 112; //销售参数
    public static final int AUTH_BENIFIT_MODIFY = 113; //优惠修改
    public static final int AUTH_REFUND_MEM_CARD = 114;
    public static final int AUTH_SALE = 101;  //收款
    /**
     * This 102 and AUTH_REFUND (109) have the same Chinese comment but different codes, so each
     * one is granted and checked separately.
     */
    public static final int AUTH_REFUND_SALE = 102;  //退货
    public static final int AUTH_ORDER = 103;   //订单
    public static final int AUTH_GU_QING = 104;   //估清
    /**
     * AUTH_TABLE is 3, far outside the 101–150 block, so a range check on that block leaves it
     * out.
     */
    public static final int AUTH_TABLE = 3;
    public static final int AUTH_YH_ORDER = 130; //优惠订单

    public static final int AUTH_CLEAR_DATA = 111;
    public static final int AUTH_MEMBERSTORE = 110;   //会员充值
    public static final int AUTH_OPENCARD = 115;   //开卡
    public static final int AUTH_REPRINT_KIT = 117; //补打厨房单
    public static final int AUTH_MEMBERADD = 118;//新增会员
    public static final int AUTH_MEMBERUPDATE = 120;//修改会员
    public static final int AUTH_CARDAPPLY = 119; //申请会员卡
    public static final int AUTH_MEMBERSTOP = 121; //停用启用会员
    public static final int AUTH_DEL = 122;   //删除
    public static final int AUTH_QUICKPRICE = 123; //快速改价
    public static final int AUTH_CHANGENUM = 124; //快速改数
    public static final int AUTH_ONCE_BUY = 125; //一卡通开卡
    public static final int AUTH_ONCE_USE = 126; //一卡通充值
    public static final int AUTH_ADD_GOODS = 127; //新增商品
    public static final int AUTH_SHIFT_UNSALE = 128;
    public static final int AUTH_MEMBER_RECORD = 129;  //会员记录
    /**
     * These two codes are negative, so a check that only accepts positive codes rejects both.
     */
    public static final int AUTH_CARD_PAY = -111;
    public static final int AUTH_CARD_STORE = -112;
    /**
     * A separate block from 401 to 404.
     */
    public static final int AUTH_DSC = 401;
    public static final int AUTH_CHANGEPRICE = 402;
    public static final int AUTH_GIVE = 403;
    public static final int AUTH_SALE_MAINDSC = 404;
    /**
     * A five-digit code, outside every other int block here.
     */
    public static final int AUTH_KITCH_BILL = 20704;

    /**
     * These permission codes are strings made of a letter and four digits, a scheme separate from
     * the int codes, so they cannot be mixed with ints in one collection.
     */
    public static final String AUTH_PSTH = "K0804";//配送退货
    public static final String AUTH_JGDC = "K0806";//价格调出
    public static final String AUTH_JGDR = "K0812";//价格调进
    public static final String AUTH_VIP_ADD_AND_EDIT = "A1023";//会员等级管理
    public static final String AUTH_SPSY = "K0604";//商品损益
    public static final String AUTH_PSSH = "K0802";//配送收货
    public static final String AUTH_SPCP = "K0619";//商品成品
    public static final String AUTH_MDYH = "K0801";//门店要货
    public static final String AUTH_SSPD = "K0611";//实时盘点
    /**
     * The 130–150 block leaves 145 and 146 unused.
     */
    public static final int AUTH_INPUT_ORDER = 135;   //录入订单
    public static final int AUTH_ORDER_QUERY = 136;   //订单查询
    public static final int AUTH_OUTPUT_ORDER = 139;
    public static final int AUTH_REFUND_MONEY_GOODS = 138;  //退款退货
    public static final int AUTH_FANJIE = 137;  //反结账
    public static final int AUTH_ZHENGDANZUOFEI = 148;  //整单作废
    public static final int AUTH_INVENTORY_ORDER = 132;
    public static final int AUTH_PURCHASE_ORDER = 131;  //采购订单
    public static final int AUTH_RETURN_ORDER = 134;  //退货订单
    public static final int AUTH_LOSS_ORDER = 133;  //损溢订单
    public static final int AUTH_CHECK_INVENTORY_IN_SAME_AREA = 143;  //区域内校验库存
    public static final int AUTH_TURN_DISH = 144;  //转菜
    public static final int AUTH_NO_CODE = 142;
    public static final int AUTH_QRY_MZK = 147;
    public static final int AUTH_LS_RETURN = 140;  //零售退货
    public static final int AUTH_GUADAN = 141;  //挂单
    public static final int AUTH_MIAN_DAN = 150;  //免单
    public static final int AUTH_UPDATE_SALE_PRICE = 149;  // 修改售价

    /**
     * Two screen modes, 0 and 1.
     */
    public final static int MODEL_KAIDAN = 0;
    public final static int MODEL_PAY = 1;

    //远程升级
    public static final String UPGRADE_FIELD = "androidV3";
    /**
     * Upgrade field values are sent and compared as exact text, and their case varies (for example
     * "androidZhiFeng" and "androidQiBuYouXian"). They cannot be built by adding "android" to a
     * flavor name: FLAVOR_XINGSHIJI "xsj" would give "androidxsj", not "androidxingshiji".
     */
    public static final String UPGRADE_FIELD_SELF = "androidself";
    /**
     * This value is "mpos", without the "android" prefix that the fields around it use.
     */
    public static final String UPGRADE_FIELD_MPOS = "mpos";
    public static final String UPGRADE_FIELD_SELF_HSJ = "androidhsjself";
    public static final String UPGRADE_FIELD_SELF_ZMKM = "androidzmkmself";
    public static final String UPGRADE_HSJ = "androidhsj";
    public static final String UPGRADE_HAOSHITE = "androidhaoshite";
    public static final String UPGRADE_XIAODONG = "androidxiaodong";
    public static final String UPGRADE_MSJ = "androidmeishijie";
    public static final String UPGRADE_WUYOUWANGPU = "androidwuyouwangpu";
    public static final String UPGRADE_XINGSHIJI = "androidxingshiji";
    public static final String UPGRADE_PANSHI = "androidpanshi";
    public static final String UPGRADE_SHANGZHI = "androidshangzhi";
    public static final String UPGRADE_WEIFENG = "androidweifeng";
    public static final String UPGRADE_YIKELAI = "androidyikelai";
    public static final String UPGRADE_ZHIFENG = "androidZhiFeng";
    public static final String UPGRADE_TIANJIAO = "androidtianjiao";
    public static final String UPGRADE_QIBANG = "androidqibang";
    public static final String UPGRADE_HUAJU = "androidhuaju";
    public static final String UPGRADE_YIXUESHOUYIN = "androidyixueshouyin";
    public static final String UPGRADE_YINJUHUI = "androidyinjuhui";
    public static final String UPGRADE_JUKEDI = "androidjukedi";
    public static final String UPGRADE_XUANSHANGYUN = "androidxuanshangyun";
    public static final String UPGRADE_QIANCANG = "androidqiancang";
    public static final String UPGRADE_DIANSHOUYING = "androiddianshouying";
    public static final String UPGRADE_CHIYI = "androidchiyi";
    public static final String UPGRADE_SHOUQIANBA = "androidshouqianba";
    public static final String UPGRADE_GELIANKE = "androidgelianke";
    public static final String UPGRADE_YINGDUODUO = "androidyingduoduo";
    public static final String UPGRADE_FUMISI = "androidfumisi";
    /**
     * The upgrade value is "androidShouO", while FLAVOR_SHOUWO is "shouO"; both use a capital O.
     */
    public static final String UPGRADE_SHOUWO = "androidShouO";
    public static final String UPGRADE_AOJIA = "androidaojia";
    public static final String UPGRADE_DONGSHOUYIN = "androiddongshouyin";
    public static final String UPGRADE_JINYOULAI = "androidjinyoulai";
    public static final String UPGRADE_QIANTU = "androidqiantu";
    public static final String UPGRADE_QIAOGUANJIA = "androidqiaoguanjia";
    public static final String UPGRADE_QIBU = "androidQiBuYouXian";
    public static final String UPGRADE_SUANZAOSHU = "androidsuanzaoshu";
    public static final String UPGRADE_YIZHIFU = "androidyizhifu";
    public static final String UPGRADE_ZHANGJIACHUAN = "androidzhangjiachuan";
    public static final String UPGRADE_ZHANGYIN = "androidzhangyin";
    public static final String UPGRADE_ZHANGYINRUYI = "androidzhangyinruyi";

    public static final String UPGRADE_HUIZHANGGUI = "androidHuiZhangGui";
    public static final String UPGRADE_RONGZHANGGUI = "androidrongzhanggui";
    /**
     * KEY_SYSTEM_CONFIG is a settings lookup name placed among the upgrade fields; its value has
     * no "android" prefix.
     */
    public static final String KEY_SYSTEM_CONFIG = "system_config";
    public static final String UPGRADE_KELAIMAN = "androidkelaiman";
    public static final String UPGRADE_ZMKM = "androidzmkm";
    public static final String UPGRADE_XINYIN = "androidxinyin";
    public static final String UPGRADE_CHENGYITONG = "androidchengyitong";
    public static final String UPGRADE_LEHUISAOSAO = "androidlehuisaosao";

    public static final String UPGRADE_MINGYANG = "androidmingyang";
    /**
     * Each KEY_ value is the text under which one setting is looked up. Two keys with equal text
     * would read and write the same entry, so a new key needs text that no other key already uses.
     */
    public final static String KEY_ISSHOW_KEYBOARD = "keyboard_show";
    /**
     * The value is "screen_font" even though the name speaks of a double screen, so lookups must
     * use the constant.
     */
    public final static String KEY_DOUBLE_SCREEN = "screen_font";
    public final static String KEY_IS_LINE = "line_model";
    public final static String KEY_WRITE_INFO = "is_write_device";
    /**
     * KEY_WRITE_INFO2 is a separate key ("is_write_device2"), so it holds its own value and does
     * not replace KEY_WRITE_INFO.
     */
    public final static String KEY_WRITE_INFO2 = "is_write_device2";
    public final static String KEY_SWITCH_LAST_ORDER = "switch_last_order";
    public final static String KEY_ORDER_CONFIG = "order_config"; //订单界面配置
    public final static String KEY_PRINT_CONFIG = "print_config"; //小票配置
    public final static String KEY_IS_MODIFY_BAR = "is_modify_bar";

    public final static String KEY_SALE_CONFIG = "sale_config"; //收款配置
    public final static String KEY_SALE_CONFIG_OTHER = "sale_config_other"; //其他收款配置
    public final static String KEY_CUR_SERIAL = "cur_serial_num"; //当前累计数量
    public final static String KEY_WEIGHT_UNIT = "weight_unit"; //0公斤，1斤
    public final static String KEY_DH_AGREEMENT = "dh_agreement"; //电子秤协议
    public final static String KEY_WEIGHT_DEFAULT_INIT = "weight_default_init";
    public final static String KEY_WEIGHT_SHOW = "weight_assist_show"; //称重辅助显示
    public final static String KEY_ADD_GOODS_TO_TOP = "addGoodsToTop"; //置顶
    public final static String KEY_START_TTS = "start_tts"; //tts管理
    public final static String KEY_TTS_OR_MP3 = "tts_or_mp3"; //0:tts管理，1:MP3管理
    public final static String KEY_SHELVE_LABLE = "add_shelive_lable"; //0:不添加  1:添加
    public final static String KEY_SHOW_GOODS_DETAILS = "show_goods_details"; //0:不显示 1:显示
    public final static String KEY_REMARK_LABLE = "print_remark_lable"; //0:不添加  1:添加
    public final static String KEY_PRE_TARE_WEIGHT = "pre_tare_weight"; //0:不启用  1:启用
    public final static String KEY_SELF_WEIGHT_MODE = "pos_self_mode"; //0:通用模式  1:自助取菜模式  2:自助秤加工模式
    public final static String KEY_PREPACK_LABLE = "add_prepack_lable"; //0:不添加  1:添加
    public final static String KEY_AUDIO_TYPE = "audio_type";

    public final static String KEY_FIRST_LOGIN = "first_login";
    /**
     * First and last login are two separate entries.
     */
    public final static String KEY_LAST_LOGIN = "last_login";
    public final static String KEY_AUTO_UPDATE = "auto_update"; // 是否启用自动升级
    /**
     * The patch keys have short values ("patchcreate", "tpatchstmp", "tpatchver",
     * "serverpatchver"); only the constants tie them to their meaning.
     */
    public final static String KEY_PATCH_TIME = "patchcreate";
    public final static String KEY_DATA_TRANSFER = "data_transfer";//数据传输
    public static final String KEY_PATCH_TEMPTIME = "tpatchstmp";
    public static final String KEY_PATCH_TEMPVER = "tpatchver";
    public static final String KEY_PATCH_SERVERVER = "serverpatchver";
    /**
     * Paired with KEY_RANGE_UP ("range_up_num") further down.
     */
    public final static String KEY_RANGE_DOWN = "range_down_num";
    public final static String KEY_BIG_SHOP = "big_shop";
    public final static String KEY_CENTER_SHOP = "center_shop";
    public final static String KEY_SMALL_SHOP = "small_shop";
    public final static String KEY_YOU_HUI_INIT = "you_hui_type";
    /**
     * The four preset tare slots are numbered from 1 to 4 and sit next to the on/off key
     * KEY_PRE_TARE_WEIGHT.
     */
    public final static String KEY_PRE_TARE_WEIGHT_VALUE_1 = "pre_tare_weight_value_1";
    public final static String KEY_PRE_TARE_WEIGHT_VALUE_2 = "pre_tare_weight_value_2";
    public final static String KEY_PRE_TARE_WEIGHT_VALUE_3 = "pre_tare_weight_value_3";
    public final static String KEY_PRE_TARE_WEIGHT_VALUE_4 = "pre_tare_weight_value_4";
    public final static String KEY_NEW_SCREEN = "new_screen";
    public final static String KEY_CUSTOM_BARCODE_RULE = "custom_barcode_rule";
    public static final String KEY_CUSTOM_FLAG_18 = "custom_flag_18";

    /**
     * Each 13-digit barcode key has an 18-digit partner with the same shape, and the same 13/18
     * split appears in KEY_JJ_NUMBER, KEY_BAR_MONEY and KEY_BAR_WEIGHT13/18.
     */
    public static final String KEY_BAR13_KUO_LEN = "bar13_klen";
    public static final String KEY_BAR13_TOGGLE = "toggle13";
    public static final String KEY_BAR18_KUO_LEN = "bar18_klen";
    public static final String KEY_BAR18_TOGGLE = "toggle18";


    public static final String KEY_VIP_PRICE_TO_SHOW_CONFIG = "vip_price_to_show_config";

    /**
     * This value is camelCase ("cashBox"), unlike KEY_OPEN_BOX ("open_box"); the two are different
     * keys.
     */
    public static final String KEY_SP_CASHBOX = "cashBox";

    /**
     * Stored under the text "change_to_store".
     */
    public final static String KEY_SP_CHANGE_TO_STORE="change_to_store";
    //自助机会员验证码
    public final static String KEY_AUTHCARD="acode";
    //企业包类型
    public final static String KEY_FTR_TYPE="ftr_type";
    /**
     * Stored under the text "location".
     */
    public final static String KEY_LOCATION="location";//地域要求可配置
    public final static String KEY_SP_ORDER_PAGE_OPTION="order_page_option";
    /**
     * The on/off switch and the amount for the payment sound are kept under two keys.
     */
    public final static String KEY_VOICEOPEN="voiceopen";//收款提示音
    public static final String KEY_OPEN_BOX = "open_box";
    public final static String KEY_VOICEOPEN_MONEY="voiceopen_money";// 收款提示音金额
    public final static String KEY_PRINT_EXCHANGE_BILL="rint_exchange_bill";
    public final static String KEY_PRINT_EXCHANGE_DETAILS_BILL = "print_exchange_details_bill";
    public final static String KEY_PRINT_SHI_SHOU = "print_shi_shou";

    /**
     * Stored under "auto_print".
     */
    public final static String KEY_AUTO_PRINT = "auto_print";   //加工单自动打印

    /**
     * Stored under the text exactly as written in the value.
     */
    public final static String KEY_CARD_RULE_MPOS = "mpos_card_tule";   //mpos支付配置

    public final static String KEY_LAST_PAYMENT = "last_payment";   //最后那个支付选中

    public final static String KEY_MANUAL = "is_show_manual";   // 操作手册显示
    public final static String KEY_TABLE_PLAY = "table_play_type";
    public final static String KEY_BUSINESS = "business";   //业务类型
    public final static String KEY_AUTO_CLEAR_TABLE = "auto_clear_table";   //自动清台
    /**
     * One key holds the take-out platform choice.
     */
    public final static String KEY_ORDER_MEDIA = "order_media";   //乐外卖，美团，饿了么
    public final static String KEY_PEISONG = "print_peisong";   //美团，饿了么是否打印配送信息
    public final static String KEY_ORDER_DEFAULT_INIT = "order_default_init";   // 下单付款
    public final static String KEY_PS_NAME = "self_name";   //配送员姓名
    public final static String KEY_PS_PHONE = "self_phone";   //配送员电话
    public final static String KEY_FIRST_DEL_LOCAL = "clear_local";   //是否清空本地数据

    public final static String KEY_CENTER = "center";   //管理中心
    public final static String KEY_CHUCAN = "chucan";
    public static final String KEY_D_KITCHEN_PRINT = "dj_print";
    public static final String KEY_J_KITCHEN_PRINT = "jq_print";

    /**
     * Stored under "chuzhi".
     */
    public final static String KEY_CHUZHI_QUICK = "chuzhi";//快速充值

    public final static String KEY_PREIX = "preix";
    public final static String KEY_ALL_SCREEN = "all_screen";
    public final static String KEY_JJ_NUMBER = "jj_number";
    public static final String KEY_JJ_NUMBER18 = "jj_number18";
    public final static String KEY_FACE_CONFIG = "face_config";
    public final static String KEY_HZF_INFO = "hzf_info";
    /**
     * The value is only "cb"; like "mr" (KEY_MOLING_RANGE) and "opt" (KEY_OPTBTN), short values
     * are easy to repeat by accident in a new key.
     */
    public static final String KEY_HZF_OPTION = "cb";
    public final static String KEY_LAST_PHONE = "last_phone";
    public final static String KEY_AI_SETTING = "ai_setting";
    public static final String KEY_AI_CODE = "ai_code";
    public static final String KEY_AI_CROP = "ai_crop";
    public static final String KEY_AI_NET = "ai_net";
    public static final String KEY_AI_NUMBER = "ai_number";
    public static final String KEY_AI_SPEED = "ai_speed";
    public static final String KEY_AI_STATUS = "ai_status";
    public static final String KEY_CAMERA_INFO = "ai_camera";
    public static final String KEY_CAMERA_RULE = "ai_camera_rule";
    public final static String KEY_RANGE_UP = "range_up_num";
    /**
     * Three keys for the rounding feature: the range, the decimals and the decimal check.
     */
    public final static String KEY_MOLING_RANGE = "mr";
    public static final String KEY_MOLING_DEC = "moling_dec";
    public static final String KEY_MOLING_DES_CHECK = "moling_dec_check";
    /**
     * Stored under "print_reck".
     */
    public final static String KEY_RECK = "print_reck";
    public final static String KEY_TOUCH_SET="touch_set";
    public final static String KEY_BAR_MONEY = "bar_money";
    public final static String KEY_BAR_MONEY18 = "bar_money18";
    public final static String KEY_BAR_WEIGHT13 = "bar_weight13";
    public final static String KEY_BAR_WEIGHT18 = "bar_weight18";
    public static final String KEY_BAR_SCALE_IP_CONFIG = "bar_scale_ip";
    public static final String KEY_BAY_SCALE_CONFIG = "bar_scale_config";
    public static final String KEY_CAMERA_IS_EXIST = "camera_is_exist";
    public final static String KEY_SP_KU_CUN_WEIGHT_PRE = "ku_cun_weight_pre";
    public final static String KEY_USE_AI_MODE = "use_ai_mode";

    /**
     * These constants are only lookup names; the ids, keys and tokens they name are not stored in
     * this class.
     */
    public final static String KEY_CLIENT_ID = "client_id";
    public final static String KEY_CLIENT_SECRET = "client_secret";
    public final static String KEY_ALI_APPID = "appid";
    public final static String KEY_ALI_SIGNTYPE = "signtype";
    public final static String KEY_ALI_PID = "pid";
    public final static String KEY_ALI_PRIVATEKEY = "privatekey";
    public final static String KEY_ALI_PUBLICKEY = "publickey";
    public final static String KEY_ALI_APPTOKEN = "apptoken";
    public final static String KEY_ALI_SN_CODE = "ali_sn";


    /**
     * KEY_MCHID ("mchid") and KEY_WX_MCHID ("wx_mchId") are different texts that differ in prefix
     * and case, so they address different entries.
     */
    public final static String KEY_MCHID = "mchid";  // 微信支付配置
    public final static String KEY_WX_APPID = "wx_appid";
    public final static String KEY_WX_MCHID = "wx_mchId";
    public final static String KEY_WX_SUBMCHID = "wx_subMchId";
    public final static String KEY_WX_KEY = "wx_key";

    public final static String KEY_IN_BILL_CODE = "in_bill_code";   //入库单号


    @Deprecated
    public final static String KEY_QUICK_GAI_JIA = "quick_gai_jia";   //快速改价
    /**
     * Stored under "barcode_prefix".
     */
    public final static String KEY_CUSTOM_BARCODE_PREFIX = "barcode_prefix"; // 自定义的条码前缀

    /**
     * The scan config and the three trade-gift keys are separate entries: the on/off switch, the
     * rule and the print flag.
     */
    public static final String KEY_SCAN_CODE_CONFIG = "code_config";   //扫码配置
    public static final String KEY_TRADE_GIFT = "is_open_trade_gift";   // 交易送积分
    public static final String KEY_TRADE_GIFT_RULE = "trade_gift_rule";   //交易送积分规则
    public static final String KEY_TRADE_GIFT_IS_PRINT = "trade_gift_is_print";   //交易送积分打印标志

    /**
     * Stored under "payment_select".
     */
    public static final String KEY_PAYMENT_SELECT = "payment_select";   //支付显示样式
    public static final String KEY_PAYMENT_CODE_VOICE = "payment_voice";
    public static final String KEY_SHOW_VIEWPAGER = "show_view_pager";   //首页是否展示分类

    public static final String KEY_CUSTOM_BILL_PRINT="custom_bill";

    /**
     * Three keys sharing the "ll_" prefix.
     */
    public final static String KEY_SP_LL_INDEX = "ll_index";
    public final static String KEY_SP_LL_MEMO = "ll_memo";
    public final static String KEY_SP_LL_GUIDE = "ll_guide";

    /*只显示一卡通*/
    public final static String KEY_ONLY_SHOW_ONCECARD = "only_once_card";

    /**
     * The stored text ends with a space ("accurate_search "), so it matches only when this
     * constant is used, not text typed without the space.
     */
    public static final String KEY_ACCURATE_SEARCH = "accurate_search ";
    public static final String KEY_AES = "aes";
    /**
     * Stored under "bc_time".
     */
    public static final String KEY_BC = "bc_time";
    public static final String KEY_BRANCHTYPE = "typeb";
    public static final String KEY_COLSFONT = "cols";
    public static final String KEY_GOODS_CARD_HUA = "goods_card_hua";
    public static final String KEY_LED_PORT = "led_port";
    public static final String KEY_NOCODEGOODS = "nocodeweight";
    public static final String KEY_OPEN_TABLE_PEOPLE = "is_open_table_people";
    public static final String KEY_OPTBTN = "opt";
    public static final String KEY_POS_ID = "pos_id_refresh";
    public static final String KEY_PUBLIC_IP = "public_ip";
    public static final String KEY_RANDOM_BILL_CODE = "random_bill_code";
    public static final String KEY_RANDOM_BILL_CODE_NEW = "random_bill_code_new";
    /**
     * The stored text is "resigtered", so any code that writes this key by hand must copy that
     * exact spelling.
     */
    public static final String KEY_REGISTERED = "resigtered";
    public static final String KEY_SAOMADIANCAN = "saoma";
    public static final String KEY_SCANMODE = "scanmode";
    public static final String KEY_SCAN_CODE_SHOP = "scan_code_shop";
    public static final String KEY_SELF_BUY = "self_buy";
    public static final String KEY_SELF_TIME_OUT = "self_time_out";
    public static final String KEY_SELF_WEIHG_CASH_PAY = "self_cash_pay_weigh";
    public static final String KEY_SHOP_SHOW = "shop_show";
    public static final String KEY_SP_CB_ENABLE_PACK = "cb_enable_pack";
    public static final String KEY_SP_CB_ENABLE_TAKE_OUT = "cb_enable_take_out";
    public static final String KEY_SP_CB_ENABLE_TANG = "cb_enable_tang";
    public static final String KEY_SP_CZ_INFO = "cz_info";
    /**
     * The four ed_lj_ and four ed_zk_ keys are numbered from 1 to 4.
     */
    public static final String KEY_SP_ED_LJ_1 = "ed_lj_1";
    public static final String KEY_SP_ED_LJ_2 = "ed_lj_2";
    public static final String KEY_SP_ED_LJ_3 = "ed_lj_3";
    public static final String KEY_SP_ED_LJ_4 = "ed_lj_4";
    public static final String KEY_SP_ED_ZK_1 = "ed_zk_1";
    public static final String KEY_SP_ED_ZK_2 = "ed_zk_2";
    public static final String KEY_SP_ED_ZK_3 = "ed_zk_3";
    public static final String KEY_SP_ED_ZK_4 = "ed_zk_4";
    /**
     * This value is camelCase, unlike most keys around it.
     */
    public static final String KEY_SP_PRINT_MEMBER_CARD_ENCRYPT = "isPrintMemberCardEncrypt";
    public static final String KEY_SP_QUICK_CREATE_GOODS = "sp_quick_create_goods";
    public static final String KEY_SP_USE_HOTKEY = "sp_use_hotkey";
    public static final String KEY_SP_USE_ON_PHONE = "use_on_phone";
    public static final String KEY_TAKE = "take_voice";
    public static final String KEY_TIME_GOODS_MEM_DSC = "time_goods_mem_dsc";
    public static final String KEY_UPGRADE = "upgrade";
    public static final String KEY_UPLOAD_ZHANGYIN_FAIL = "upload_fail";
    public static final String KEY_XIAOCHENGXU = "xcx_voice";

    /**
     * Flavor names are compared as exact text and their case varies ("MeiShiJie", "shouO").
     */
    public static final String FLAVOR_BAOLI = "baoli";
    public static final String FLAVOR_BAOLI_DONGWAN = "baolidongwan";
    public static final String FLAVOR_BAOLI_TIANJ = "baolitjin";
    public static final String FLAVOR_BAOLI_NANCHONG = "baolinanchong";

    public static final String FLAVOR_HUIZHANGGUI = "huizhanggui";
    public static final String FLAVOR_RONGZHANGGUI = "rongzhanggui";
    public static final String FLAVOR_ZHONGBAI = "zhongbai";
    public static final String FLAVOR_CHENGDU = "chengdu";
    public static final String FLAVOR_HUAJU = "huaju";
    public static final String FLAVOR_AOJIA = "aojia";
    public static final String FLAVOR_YIZHIFU = "yizhifu";
    public static final String FLAVOR_JINYOULAI = "jinyoulai";
    public static final String FLAVOR_QIANTU = "qiantu";
    /**
     * The value "hangxin" has nothing in common with the field name, so only the constant links
     * the two.
     */
    public static final String FLAVOR_HUIDIANDIAN = "hangxin";
    public static final String FLAVOR_GYAIR = "gyair";
    public static final String FLAVOR_GYAIR_XJ = "gyairxinjiang";
    public static final String FLAVOR_DONGSHOUYIN = "dongshouyin";
    /**
     * Three flavors contain "hsj" ("hsj", "hsjouduowei", "syhsj"). A contains("hsj") test matches
     * all three, while equals matches only one.
     */
    public static final String FLAVOR_HSJ = "hsj";
    public static final String FLAVOR_HSJ_OU_DUO_WEI = "hsjouduowei";
    public static final String FLAVOR_SY_HSJ = "syhsj";
    public static final String FLAVOR_ZHONGYIN = "zhongyin";
    public static final String FLAVOR_MSJ = "MeiShiJie";
    public static final String FLAVOR_FUMISI = "fumisi";
    public static final String FLAVOR_QIBANG = "qibang";
    public static final String FLAVOR_QIANCANG = "qiancang";
    public static final String FLAVOR_HSOSHITE = "haoshite";
    public static final String FLAVOR_WUYOUWANGPU = "wuyouwangpu";
    public static final String FLAVOR_KELAIMAN = "kelaiman";
    public static final String FLAVOR_ZMKM = "zmkm";
    /**
     * The value is the short "xsj", while its upgrade field is "androidxingshiji".
     */
    public static final String FLAVOR_XINGSHIJI = "xsj";
    public static final String FLAVOR_SHANGZHI = "shangzhi";
    public static final String FLAVOR_JUKEDI = "jukedi";
    public static final String FLAVOR_YINGDUODUO = "yingduoduo";
    public static final String FLAVOR_MARKET= "market";
    public static final String FLAVOR_QIBU = "qibu";
    public static final String FLAVOR_DIANSHOUYING = "dianshouying";
    public static final String FLAVOR_ZHIFENG = "zhifeng";
    public static final String FLAVOR_WEIFENG = "weifeng";
    public static final String FLAVOR_CHIYI = "chiyi";
    public static final String FLAVOR_GELIANKE= "gelianke";
    public static final String FLAVOR_YINGBING= "yingbing";
    public static final String FLAVOR_YIKELAI= "yikelai";
    public static final String FLAVOR_SHOUQIANBA= "shouqianba";
    public static final String FLAVOR_CHENGYITONG= "chengyitong";
    public static final String FLAVOR_BJGX = "bjgx";
    public static final String FLAVOR_LESAOSAO = "lehuisaosao";
    public static final String FLAVOR_MINGYANG = "mingyang";
    public static final String FLAVOR_NBH = "nbh";
    public static final String FLAVOR_PANSHI = "panshi";
    public static final String FLAVOR_SHOUWO = "shouO";
    public static final String FLAVOR_TIANJIAO = "tianjiao";
    public static final String FLAVOR_WANKELONG = "wankl";
    public static final String FLAVOR_XINYIN = "xinyin";
    public static final String FLAVOR_XUANSHANGYUN = "xuanshangyun";
    public static final String FLAVOR_YINJUHUI = "yinjuhui";
    public static final String FLAVOR_YIXUESHOUYIN = "yixueshouyin";
    public static final String FLAVOR_ZHANGJIACHUAN = "zhangjiachuan";

    /**
     * FLAVOR_OBBERIA ("obberia") and PLATFORM_OBBERIA ("1") are different values for different
     * purposes.
     */
    public static final String FLAVOR_OBBERIA= "obberia";

    public static final String FLAVOR_SD= "sd";

    public static final String FLAVOR_LDCP= "ldcp";

    public static final String FLAVOR_HANZHONG= "hanzhong";

    public static final String FLAVOR_XIAODONG= "xiaodong";

    public static final String FLAVOR_QIAOGUANJIA= "qiaoguanjia";

    public static final String FLAVOR_ZHANGYINRUYI= "zhangyinruyi";

    public static final String FLAVOR_SUANZAOSHU= "suanzaoshu";

    public static final String FLAVOR_ZHANGYIN= "zhangyin";

    /**
     * These are three separate keys for the member-payment and search preferences.
     */
    public final static String KEY_MEM_PAY_FIRST = "mem_pay_first";
    public final static String KEY_MEM_COUPON_TIP = "mem_coupon_tip";
    public final static String KEY_SEARCH_TYPE = "search_type";

    // 其他配置的默认值，按是否为HSJ版本区分
    public static final String CONFIG_OTHER = FlavorUtil.isHSJ() ? "01100101100120000010" : "01101101100120000100";
}
