/*
 * Holds a set of configuration settings, each an int with a getter and setter and nothing else. No
 * value is checked or limited, so any int can be stored and an unset field reads 0. The meaning of
 * each number lies with the code that reads it.
 */
package com.obberia.bean;

public class SystemConfigBean {
    /**
     * These settings are ints rather than booleans, so readers compare them against numbers
     * instead of testing a flag.
     */
    private int bootUp; //是否开机自动同步商品
    private int isPermitCreate;//是否强制撞单
    private int isCardShow;//是否卡片显示
    private int isTableShow;//是否表格显示
    private int enterReceive;//进入收款界面
    private int huiJiZhang;//结账牌取消
    private int keepTime;//单据留存时间
    private int classShow;//分类显示
    private int isPopMoney;//弹出钱箱
    private int moneyType;//找零方式
    private int customPayMoney;//自定义收款码
    private int popStyle;   //弹出钱箱方式

    //订单默认属性
    private int defaultOrder;

    private int weightUnit;//称重单位

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getBootUp() {
        return bootUp;
    }

    public void setBootUp(int bootUp) {
        this.bootUp = bootUp;
    }

    public int getIsPermitCreate() {
        return isPermitCreate;
    }

    public void setIsPermitCreate(int isPermitCreate) {
        this.isPermitCreate = isPermitCreate;
    }

    public int getIsCardShow() {
        return isCardShow;
    }

    public void setIsCardShow(int isCardShow) {
        this.isCardShow = isCardShow;
    }

    public int getIsTableShow() {
        return isTableShow;
    }

    public void setIsTableShow(int isTableShow) {
        this.isTableShow = isTableShow;
    }

    public int getEnterReceive() {
        return enterReceive;
    }

    public void setEnterReceive(int enterReceive) {
        this.enterReceive = enterReceive;
    }

    public int getHuiJiZhang() {
        return huiJiZhang;
    }

    public void setHuiJiZhang(int huiJiZhang) {
        this.huiJiZhang = huiJiZhang;
    }

    public int getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(int keepTime) {
        this.keepTime = keepTime;
    }

    public int getClassShow() {
        return classShow;
    }

    public void setClassShow(int classShow) {
        this.classShow = classShow;
    }

    public int getIsPopMoney() {
        return isPopMoney;
    }

    public void setIsPopMoney(int isPopMoney) {
        this.isPopMoney = isPopMoney;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public int getCustomPayMoney() {
        return customPayMoney;
    }

    public void setCustomPayMoney(int customPayMoney) {
        this.customPayMoney = customPayMoney;
    }

    /**
     * Declared before its getter and takes a parameter named stype; it stores that value unchanged
     * into popStyle.
     */
    public void setPopStyle(int stype) {
        this.popStyle = stype;
    }

    public int getPopStyle() {
        return popStyle;
    }

    public int getDefaultOrder() {
        return defaultOrder;
    }

    public void setDefaultOrder(int defaultOrder) {
        this.defaultOrder = defaultOrder;
    }
}
