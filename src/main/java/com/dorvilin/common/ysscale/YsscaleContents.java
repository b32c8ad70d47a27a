/*
 * Gathers shared constants as interface fields, which are implicitly public, static and final.
 * They cover status and error codes, barcode prefixes, user types, withdrawal and transfer states,
 * default picture paths, loopback hosts, a separator and a key prefix. Many constants share the
 * values "0", "1" or "2", so a stored value only has meaning next to the field it was compared
 * with.
 */
package com.dorvilin.common.ysscale;

public interface YsscaleContents {

    /**
     * SYS_ERR is a string code, unlike the int error codes below.
     */
    String SYS_ERR = "2002";
    String ALI_TOTAL = "0";
    String ALI_DETAIL = "1";

    String FEIGN_TIMEOUT = "FEIGN_TIMEOUT";



    /**
     * 默认条码前缀
     */
    String DEFAULT = "DEFAULT";
    /**
     * This is an Integer rather than a String, unlike most constants here.
     */
    Integer DEFAULT_APP = 0;
    /**
     * 现金默认前缀
     */
    String CASH_DEFAULT_BARCODEPREFIX = "99";
    /**
     * JKY默认前缀
     */
    String JKY_DEFAULT_BARCODEPREFIX = "88";
    /**
     * JKY积分前缀
     */
    String JKY_INTEGRAL_BARCODEPREFIX = "90";
    /**
     * JKY微码前缀
     */
    String JKY_WEB_BARCODEPREFIX = "89";
    //是否需要更新APP
    String APPNEENDUPDATE = "1";
    String APPUNNEEDUPDATE = "0";
    //商户用户
    String USER = "商户";
    String USER_TYPE = "0";
    //经销商
    String AGENT = "经销商";
    String AGENT_TYPE = "1";

    String SUCCESS = "SUCCESS";
    String FAIL = "FAIL";

    /**
     * These int codes are separate from the string status values, and SERVICE_ERROR_MSG is the
     * message that goes with the service code 450.
     */
    int COMMON_BUSI_ERROR_CODE = 800;
    int COMMON_SYS_ERROR_CODE = 900;
    int SERVICE_ERROR_CODE = 450;
    String SERVICE_ERROR_MSG = "服务器异常";
    /**
     * 默认门店照片
     */
    String DEFAULT_STORE_PIC = "group1/M00/00/04/rBPgkF2mHo-AV9gBAAA_8DRbx3k759_big.png";
    /**
     * 门店 默认消费者照片
     */
    String DEFAULT_CSR_PIC = "group1/M00/00/04/rBPgkF2lQSOAXdGGAAAUuagLhFY140_big.png";
    /**
     * 门店默认店长照片
     */
    String DEFAULT_GM_PIC = "group1/M00/00/04/rBPgkF2lPzqALPalAABFN4ThqIU583_big.png";
    /**
     * 门店默认营业执照照片
     */
    String DEFAULT_BALANCE_PIC = "group1/M00/00/04/rBPgkF2mHuaAT0btAABJ1zrl6i0573_big.png";
    /**
     * 门店默认身份证正面
     */
    String DEFAULT_ISP_PIC = "group1/M00/00/04/rBPgkF2lPp2AALwjAAA-x3-CwWg190_big.png";
    /**
     * 门店默认身份证反面
     */
    String DEFAULT_AG_PIC = "group1/M00/00/04/rBPgkF2lP26Ab2GDAAAtYNoa2K4216_big.png";
    /**
     * 门店默认员工照片照片
     */
    String DEFAULT_MH_PIC = "group1/M00/00/04/rBPgkF2lP7OABpswAAAnZs1UX6E145_big.png";
    /**
     *失败提现
     */
    String FAIL_WITHDRAW = "2";

    int DEFAULT_JH_AGENT_NO = 1;
    String INVENT_CODE = "00000000";
    String CHINA_AREA_CODE = "0086";
    /**
     * YES is the string "0", the same value as INCOME, UNLOCKED and WAIT_WITHDRAW.
     */
    String YES  = "0";
    String NOTE_S = "DX";
    String EMAIL_S = "YJ";
    String INCOME  = "0";
    String SUCCEED_WITHDRAW  = "1";
    String MAY_WITHDRAW_DEPOSIT  = "1";
    String WITHDRAW_SUCCEED  = "2";
    String WAIT_ENTER_MONEY  = "0";
    String WAIT_WITHDRAW  = "0";
    String UNLOCKED  = "0";
    String NEEDRETURN  = "1";
    String UNNEEDRETURN  = "0";
    String CHARGE_OFF  = "1";
    /**
     * 转账
     */
    String MONEY_TRANSFER  = "2";
    /**
     * 提现
     */
    String MONEY_WITHDRAW  = "3";
    /**
     * These single-letter markers tell an email-based entry from a phone-based one.
     */
    String EMAIN_SIGN = "E";
    String PHONE_SIGN = "P";
    String CANCEL  = "1";



    /**
     * Both loopback spellings are kept because a host string may arrive in either form.
     */
    String DEFAULT_IP = "127.0.0.1";
    String DEFAULT_IP2 = "localhost";


    /**
     * 默认编码utf-8
     */
    String UTF8 = "utf8";
    String SEQUENCE_DATE = "DATE";

    /**
     * 设备 设备 和 IP 分隔符
     */
    String DEVICE_ININ_SPLIT = "&&";
    /**
     * This shares the value "1" with several other flags, so compare it only against its own
     * field.
     */
    String CENTCOMMISSION_TYPE = "1";
    /**
     * This is a fixed prefix, and callers append their own suffix to it.
     */
    String PAY_PWD_ERROR_COUNT_PREFIX = "PAY_PWD_ERROR_COUNT_";

    String SERVICE_EXCEPTION_GB2312 = "B7FECEF1C6F7D2ECB3A3";
    String SERVICE_EXCEPTION_UTF8 = "E69C8DE58AA1E599A8E5BC82E5B8B8";

}
