/*
 * Carries the outcome of a goods operation: an int code, a description, a permission value, an
 * action string, an Android Bundle and a secondary description, each set and read through plain
 * accessors. The codes are public static final short constants, with 0 meaning success.
 * errCodeToString maps a code back to its constant's name by reflection. isSuccess compares a
 * given code with SUCCESS.
 */
package com.obberia.service.goods;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**开放接口处理情况以及处理结果，包含Action属性可有用于请求的Action
 * 泛类,将返回编码都设置在此类中
 * 及上一次请求所处的操作标识,方便于出错时解析。
 * 设置SUCCESS代码成功，ERR_开头均为错误
 * 代码仅在此设置。
 *
 */
public class ErrReporter {

    /**
     * 成功
     */
    public static final short SUCCESS = 0;
    /**
     * 购物车为空
     */
    public static final short ERR_CAR_EMPTY = 1;
    /**
     * 列表索引越界
     */
    public static final short ERR_INDEX_OUT = 2;
    /**
     * 赠品商品不能参与打包赠送
     */
    public static final short ERR_PACKDETAIL = 3;
    /**
     * 禁止参与特价买赠商品
     */
    public static final short ERR_BUYGIVE = 4;
    /**
     * 用户无权限
     */
    public static final short ERR_NO_PERMISSION=5;
    /**
     * 没有弹框
     */
    public static final short ERR_NO_DIALOG=6;
    /**
     * 未获取到商品信息
     */
    public static final short ERR_GOODS_EMPTY=7;
    /**
     * 商品售价为0
     */
    public static final short ERR_GOODS_NOPRICE=8;
    /**
     * 商品售价小于促销价
     */
    public static final short ERR_PROM_NOPRICE=9;
    /**
     * 超过商品最高售价
     */
    public static final short ERR_MAXPRICE=10;
    /**
     * 打赠原因不能为空
     */
    public static final short ERR_GIVEREASON_NULL=11;
    /**
     * 商品不允许参与折扣
     */
    public static final short ERR_GOODS_NODSC=12;
    /**
     * 赠品不允许参与折扣
     */
    public static final short ERR_GIVE_NODSC=13;
    /**
     * 本品和打赠商品都不允许参与折扣
     */
    public static final short ERR_CHGOODS_NODSC=14;
    /**
     * 此折扣码无效
     */
    public static final short ERR_INVALID_DSC=15;
    /**
     * 超出折扣码最大使用次数
     */
    public static final short ERR_DSC_MAX=16;
    /**
     * 按回车或ESC退出后不能进行此操作
     */
    public static final short ERR_TIP_ENTER_RETREAT=17;
    /**
     * 当前无对应规格
     */
    public static final short ERR_NON_GUIGE=18;
    /**
     * 暂无库存信息,不能销售
     */
    public static final short ERR_NON_KUCUN=19;
    /**
     * 此导购码无效
     */
    public static final short ERR_INVLID_GUIDERCODE=20;
    /**
     * 没有导购员
     */
    public static final short ERR_GUIDER_NON=21;
    /**
     * 异常错误！
     */
    public static final short ERR_EXCEPTION=22;
    /**
     * 没有选中的桌子
     */
    public static final short ERR_TABLE_EMPTY=23;
    /**
     * 没有可用备注
     */
    public static final short ERR_MARK_EMPTY=24;
    /**
     * 没有可用备注
     */
    public static final short ERR_REMARK_NON=25;
    /**
     * 没有商品可用
     */
    public static final short ERR_GOODS_NULL=26;
    /**
     * 非称重商品重量为0
     */
    public static final short ERR_WEIGHTGOODS_ZERO=27;
    /**
     * 前一个对话框未关闭
     */
    public static final short ERR_DIALOG_TIME=28;
    /**
     * 当前金额已到最高限额，无法操作
     */
    public static final short ERR_TPRICE_MAX=29;
    /**
     * 显示称重弹窗
     */
    public static final short ERR_SHOW_WEIGHT_DIALOG=30;
    /**
     * 称重弹窗计时
     */
    public static final short ERR_TIME_WEIGHT_DIALOG=31;
    /**
     * 重量不稳定
     */
    public static final short ERR_NOT_STABLE=32;
    /**
     * 系统正忙，弹出框商品不支持打包赠送。
     */
    public static final short ERR_POP_PACK=33;
    /**
     * 此为商品条码，请使用菜品扫描
     */
    public static final short ERR_SCAN_GOODS=34;
    /**
     * 非标准码，无法识别
     */
    public static final short ERR_NONE_BARCODE =35;
    /**
     * 此非标码的PLU为0
     */
    public static final short ERR_PLU_ZERO =36;
    /**
     * 没有找到对应的PLU商品
     */
    public static final short ERR_PLU_NOFIND =37;
    /**
     * 没有找到对应商品条码或条码到商品信息丢失
     */
    public static final short ERR_BARCODE_NOFIND =38;
    /**
     * 请添加商品
     */
    public static final short ERR_NOTIFY_ADD_GOODS =39;
    /**
     * 请选择商品
     */
    public static final short ERR_NOTIFY_CHOOSE =40;
    /**
     * 已有部分支付，无法继续
     */
    public static final short ERR_PAY_PART =41;
    /**
     * 已有优惠，无法继续
     */
    public static final short ERR_HAVE_FAVOR =42;
    /**
     * 已有折扣，无法继续
     */
    public static final short ERR_HAVE_DISCOUNT =43;
    /**
     * 不允许对商品打折
     */
    public static final short ERR_NOT_ALLOW_DSC =44;
    /**
     * 开始付款
     */
    public static final short ERR_START_PAY =45;
    /**
     * 脱机
     */
    public static final short ERR_OFFLINE =46;
    /**
     * 支付失败
     */
    public static final short ERR_PAYMENT_FAIL =47;
    /**
     * After 49 the values jump: nothing here uses 50 to 57 or 74 to 79, and 58 to 59 and 80 to 83
     * are declared out of numeric order. errCodeToString(52) therefore yields "NO CODE:52".
     */
    public static final short ERR_MEM_CLEAR = 48;
    /**
     * 当前整单全部是挂单的菜品不能操作！
     */
    public static final short ERR_ALL_LUODAN = 49;
    /**
     * 条码无效，必须为13或18位数字！
     */
    public static final short ERR_EAN_NOT_VALID = 59;

    /**
     * 自助水设备状态为：故障，无法执行此操作。
     */
    public static final short ERR_SELF_OPEN_ADD = 58;

    /**
     * 称重条码：非标准码，无法识别
     */
    public static final short ERR_HSJ_WEIGHTCODE_NORMAL = 60;

    /**
     * 添加商品：数量超出限制
     */
    public static final short ERR_COUNT_EXCEED = 61;

    /**
     * 改为全部使用外接PLU，且关闭扫地式秤
     * 即扫普通码：若条码后面无值默认此error，且条码在商品表中
     */
    public static final short ERR_OPEN_NOCODE = 62;

    /**
     * 已打开自助秤外接PLU + 自助收银机外接PLU + 购物车中有非标准商品 => 明细（总价）
     * <p>
     * 进行商品数量限制 1 （总价）
     */
    public static final short ERR_OPEN_ZONGJIA = 63;
    /**
     * 弹出自助秤重量界面
     */
    public static final short ERR_WEIGHT_PRE_TARE = 64;
    public static final short ERR_SHOW_WEIGHT_DIALOG_PRE_TARE = 65;
    public static final short ERR_TIME_WEIGHT_DIALOG_PRE_TARE = 66;

    /**
     * 清空有纸作废数据
     */
    public static final short ERR_CLEAR_ZUOFEI = 67;

    /**
     * 开启促销时段提示弹窗
     */
    public static final short ERR_OPEN_TIME_POP = 68;

    /**
     * 清空购物车列表
     */
    public static final short ERR_CLEAR_SHOPPING_CART = 69;

    /**
     * 显示提示语
     */
    public static final short ERR_SHOW_MSG = 70;

    /**
     * 删除购物车指定商品
     */
    public static final short ERR_DEL_ITEM_OF_SHOPPING_CART = 71;

    /**
     * 显示称重弹窗-套餐数量大于1（使用副商品扫码）【适用转化过的非标准码】
     */
    public static final short ERR_SHOW_WEIGHT_DIALOG_FOR_PACKAGE = 72;

    /**
     * 显示称重弹窗-套餐数量大于1（使用主商品扫码）【适用转化过的接口码】
     */
    public static final short ERR_SHOW_WEIGHT_DIALOG_FOR_PACKAGE_ZJ = 73;

    /**
     * 清空购物车——但是有交易成功退款商品，详情需要提示
     */
    public static final short ERR_CLEAR_SHOPPING_CART_BUT_HAS_JHTG = 83;

    /**
     * 删除购物车指定商品——但是是交易成功退款商品，详情需要提示
     */
    public static final short ERR_DEL_ITEM_OF_SHOPPING_CART_BUT_HAS_JHTG = 82;

    /**
     * 交易成功退款商品需要先取消退款，才能进行相关操作
     */
    public static final short ERR_JHTG_NEED_CANCEL = 81;

    /**
     * 商品数量请输入数字
     */
    public static final short ERR_JJ_NOT_NUMBER = 80;


    /**
     * 当前商品已经是使用折扣码折扣后的状态，请取消使用折扣码后，再删除此商品。
     */
    public static final short ERR_IS_ZHE_KOU_MA_FU_GAI = 84;

    /**
     * 当前商品已挂单，不存在且没有退过货，可以删除
     */
    public static final short ERR_IS_ZHE_KOU_MA_FEI_FU_GAI = 85;

    /**
     * 使用的折扣码有效，请取消折扣后再使用此功能。
     */
    public static final short ERR_DEL_NEED_CANCEL_ZKM = 86;

    /**
     * 折扣码认证失败，请联系门店管理人员。
     */
    public static final short ERR_DSC_AUTH_FAIL_TRY_USER = 87;

    /**
     * 自助秤打印商品标签：显示称重弹窗-套餐数量大于1
     */
    public static final short ERR_SHOW_WEIGHT_DIALOG_FOR_PACKAGE_NORMAL = 88;

	/*------------返回实体------------*/

    private int err;                /*错误标识*/
    private String description;        /*描述*/
    private int permissionValue;    //验证类操作权限码
    private String action;            /*操作标识*/
    /**
     * Holds extra key-value data for the result; it stays null until setBundle is called.
     */
    private Bundle bundle;
    private String secDesc;            /*次要的描述，说明*/

    public static String errCodeToString(int iCode) {

        // Scans every field declared in ErrReporter and returns the name of the one that is a
        // static final short with this value. Example: errCodeToString(22) returns
        // "ERR_EXCEPTION".
        try {
            Field field;
            Field[] fields = ErrReporter.class.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                field = fields[i];

                // The type and static checks come first, so getShort(null), which needs a static
                // field, is reached only for the code constants; the instance fields never get
                // that far. The short value is widened to int for the comparison, so an iCode
                // outside the short range can never match.
                if ((field.getType() == short.class)
                        && Modifier.isStatic(field.getModifiers())
                        && Modifier.isFinal(field.getModifiers())
                        && field.getShort(null) == iCode) {

                    return field.getName();
                }

            }
        } catch (IllegalAccessException e) {

            // An IllegalAccessException is printed, and the method then falls through to the NO
            // CODE result.
            e.printStackTrace();
        }

        // Any code with no constant, such as 50, gives "NO CODE:50".
        return "NO CODE:" + iCode;
    }

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getPermissionValue() {
        return permissionValue;
    }

    public void setPermissionValue(int permissionValue) {
        this.permissionValue = permissionValue;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getSecDesc() {
        return secDesc;
    }

    public void setSecDesc(String secDesc) {
        this.secDesc = secDesc;
    }

    /**
     * Tests the err argument, not this object's err field, so checking an instance reads
     * isSuccess(getErr()).
     */
    public boolean isSuccess(int err) {
        return err == SUCCESS;
    }
}
