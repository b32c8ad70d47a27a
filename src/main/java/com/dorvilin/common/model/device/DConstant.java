package com.dorvilin.common.model.device;

/**
 * 秤设备常量
 */
public interface DConstant {
    /**
     * 连接设备路径
     */
    String CLASS_PREFIX = "ωω";
    /**
     * 分割类 η
     */
    String LIST_SPLIT = "η";
    /**
     * 识别参数对象类型用
     */
    String LIST_SPLIT_START = "{";
    /**
     * Closes the object opened by LIST_SPLIT_START. The two must change together.
     */
    String LIST_SPLIT_END = "}";
    /**
     * 字段位
     */
    String FIELD_SPLIT = "θ";
    /**
     * 字段内部分割比 如 字段 Group 第二名 GL-2
     */
    String INNER_FIELD_SPLIT = "σ";
    /**
     * 属性值型对象对 hash {a:b μ a:b μ a:b}
     */
    String FIELE_MODEL_SPLIT = "μ";
    /**
     * 分割字符串
     */
    String ARRAY_SPLIT = "φ";
    /**
     * map 的 key 和 val 的 对应字符
     */
    String MAP_KEY = "δ";
    /**
     * 键值对内容
     */
    String SPACE = " ";
    /**
     * 未知付款
     */
    String UNKNOW_PAY = "1";
    /**
     * 已知付款
     */
    String KNOW_PAY = "0";
    /**
     * 已确认信息
     */
    String RETRUN = "1";
    /**
     * 未确认信息
     */
    String UNCONFIRMED = "2";
    /**
     * 清零
     */
    String CLEAR = "3";
    /**
     * 注册
     */
    String REGISTER = "4";
    /**
     * 自动ID
     */
    String AUTO = "5";

    /**
     * 未修正时间
     */
    String DATE_UNREVISE = "0";
    /**
     * 修正时间
     */
    String DATE_REVISE = "1";

    /**
     * 错误日志编号
     */
    String ERROR_LOG = "255";
    /**
     * 付款为正常付款
     */
    String PAY_ERR_CODE = "195";
    /**
     * 付款为正常付款 16进制8位数编码
     */
    String PAY_ERR_HEX_CODE = "000000C3";
    /**
     * 入库
     */
    String STOCK_IN = "10";
    /**
     * 出库
     */
    String STOCK_OUT = "11";
    /**
     * 盘点
     */
    String INVENTORY = "12";
    /**
     * 订单
     */
    String ORDER = "13";
    /**
     * 损耗
     */
    String LOSS = "14";

    // *******************************************************************
    // ** 设备类型
    Integer BAR_KIND = 0;

    /**
     * Device kinds are Integer codes, unlike the String constants above. Compare them with equals.
     */
    Integer POS_KIND = 1;

    /**
     * Kinds run 0, 1, 2. A new kind needs an unused value, since these codes are matched
     * elsewhere.
     */
    Integer BT_CRANE_KIND = 2;

}
