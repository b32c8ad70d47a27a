/*
 * Caches configuration values as int fields, each with a getter and setter. The field comments
 * explain what each code means. No setter checks its range, and a new instance has every field at
 * 0. Defaults named in the field comments, such as a 6-digit code or an 18-digit bill number, are
 * not applied here and must be set by whoever fills the bean.
 */
package com.obberia.bean;

/**
 * 用于缓存config里面的配置
 */
public class ConfigBean {

    /**
     * 商品条码格式，默认是6位，当前最大长度是12
     */
    private int numLength;

    /**
     * 缩位类型，0-不截位  1-截两位小数  2-截位数
     */
    private int truncDec;

    /**
     * 缩位方式，0-直接截取 1-小于五的舍为五，大于五的舍为零 2-抹零取整
     */
    private int truncRules;

    /**
     * 单号长度，默认18位
     */
    private int billLength;

    /**
     * 是否录入台号
     */
    private int isInputTNum;

    /**
     * 该字段含义变化，为1时单品小计排序之后，汇总重复项由前端决定；
     * 为2时单品小计排序之后，后台快速小计打印，不在打印重复项,需要去掉重复项所有单品小计多打的问题
     */
    private int outEnable;

    /**
     * 是否启用超时未收按钮：menu和PlayMedia
     * 0  关闭
     * "1" menu功能
     * "2" PlayMedia功能
     */
    private int quickPayToggle;

    /**
     * 是否开启多媒体
     * 广告，主要以语音和音频为主
     * 菜单，点餐界面
     */
    private int playMedia;

    /**
     * 是否开启语音提示模块
     * 快餐称重模式下才有意义，语音模式有护眼模式和语音提示模块
     */
    private int tastePop;

    /**
     * 菜单模块的点餐界面，进商品录入直接跳转扫码录入和小票识别，将原来的商品录入替换
     * 0  关闭
     * "1" 扫码录入
     * "2" 小票识别
     */
    private int scanMem;

    /**
     * 区分是否为成都地库
     * 修改地库业务逻辑，取货号取完即用
     */
    private int diKuCun;

    /**
     * 是否启用一体机
     */
    private int iotPayment;

    /**
     * 是否开启人脸识别
     */
    private int isOpenFace;

    /**
     * 是否开启自助柜
     */
    private int faceDevices;

    /**
     * 开启人脸识别对接s2
     */
    private int faceSdk;

    /**
     * 条码重量
     */
    private int weightRegion;

    /**
     * 是否自定义金额类显示的金额名称（如：代金券->抵用券；折扣->返利）
     */
    private int customName;

    /**
     * 是否支持收银回车键录入会员码查询会员（0-关闭 1-开启）
     */
    private int enterMem;

    /**
     * 找零金额是否零舍零入 0-不进行舍入处理 1-舍去角分 2-四舍五入 3-进余五角 4-进位一元
     */
    private int changeZero;

    /**
     * 商品详情
     * goodVip
     * 根据后台配置，可以选择基本信息商品详情传0，会员信息商品详情传1
     */
    private int goodsDetails;

    /**
     * 套餐商品是否默认选中
     * 0-默认不选中
     * 1-默认选中
     */
    private int isPackageSelect;

    /**
     * Plain int code with no comment. It defaults to 0 and is read and written only through its
     * accessors.
     */
    private int enterSales;

    /**
     * Same as enterSales: an int with a default of 0 and no range check.
     */
    private int enterTable;

    /**
     * 是否平时隐藏商品录入
     */
    private int goodsVisible;

    /**
     * 是否支持挂单查看时, 一品多价单独计算
     * 0-不支持 1-支持
     */
    private int isSuperposition;


    /**
     * Int code with a default of 0. Nothing in this class gives meaning to its values.
     */
    private int isTimeGoods;


    public int getPlayMedia() {
        return playMedia;
    }

    public void setPlayMedia(int playMedia) {
        this.playMedia = playMedia;
    }

    /**
     * Returns an int, although the field comment writes the codes as quoted "1" and "2". Callers
     * compare against the numbers 1 and 2.
     */
    public int getScanMem() {
        return scanMem;
    }

    public void setScanMem(int scanMem) {
        this.scanMem = scanMem;
    }

    public void setIotPayment(int iotPayment) {
        this.iotPayment = iotPayment;
    }

    public int getIotPayment() {
        return this.iotPayment;
    }

    public void setIsOpenFace(int isOpenFace) {
        this.isOpenFace = isOpenFace;
    }

    public void setFaceDevices(int faceDevices) {
        this.faceDevices = faceDevices;
    }

    public int getIsOpenFace() {
        return isOpenFace;
    }

    public int getFaceDevices() {
        return faceDevices;
    }

    public int getFaceSdk() {
        return faceSdk;
    }

    public void setFaceSdk(int faceSdk) {
        this.faceSdk = faceSdk;
    }

    public int getNumLength() {
        return numLength;
    }

    public void setNumLength(int numLength) {
        this.numLength = numLength;
    }

    public int getTruncDec() {
        return truncDec;
    }

    public void setTruncDec(int truncDec) {
        this.truncDec = truncDec;
    }

    public int getTruncRules() {
        return truncRules;
    }

    public void setTruncRules(int truncRules) {
        this.truncRules = truncRules;
    }

    public int getBillLength() {
        return billLength;
    }

    public void setBillLength(int billLength) {
        this.billLength = billLength;
    }

    public int getIsInputTNum() {
        return isInputTNum;
    }

    public void setIsInputTNum(int isInputTNum) {
        this.isInputTNum = isInputTNum;
    }

    public int getOutEnable() {
        return outEnable;
    }

    public void setOutEnable(int outEnable) {
        this.outEnable = outEnable;
    }

    public int getIsSuperposition() {
        return isSuperposition;
    }

    public void setIsSuperposition(int isSuperposition) {
        this.isSuperposition = isSuperposition;
    }

    public int getGoodsVisible() {
        return goodsVisible;
    }

    public void setGoodsVisible(int goodsVisible) {
        this.goodsVisible = goodsVisible;
    }

    public int getIsTimeGoods() {
        return isTimeGoods;
    }

    public void setIsTimeGoods(int isTimeGoods) {
        this.isTimeGoods = isTimeGoods;
    }

    public int getEnterTable() {
        return enterTable;
    }

    public void setEnterTable(int enterTable) {
        this.enterTable = enterTable;
    }

    public int getEnterSales() {
        return enterSales;
    }

    public void setEnterSales(int enterSales) {
        this.enterSales = enterSales;
    }

    public int getIsPackageSelect() {
        return isPackageSelect;
    }

    public void setIsPackageSelect(int isPackageSelect) {
        this.isPackageSelect = isPackageSelect;
    }

    public int getChangeZero() {
        return changeZero;
    }

    public void setChangeZero(int changeZero) {
        this.changeZero = changeZero;
    }

    public int getWeightRegion() {
        return weightRegion;
    }

    public void setWeightRegion(int weightRegion) {
        this.weightRegion = weightRegion;
    }

    public int getCustomName() {
        return customName;
    }

    public void setCustomName(int customName) {
        this.customName = customName;
    }

    public void setEnterMem(int enterMem) {
        this.enterMem = enterMem;
    }

    public int getEnterMem() {
        return enterMem;
    }

    public int getTastePop() {
        return tastePop;
    }

    public void setTastePop(int tastePop) {
        this.tastePop = tastePop;
    }

    /**
     * These accessors come before the delTare field declared below. Java does not depend on member
     * order, so they work as usual.
     */
    public int getDelTare() {
        return delTare;
    }

    public void setDelTare(int delTare) {
        this.delTare = delTare;
    }

    /**
     * 商品详情增加去皮重功能
     */
    private int delTare;

    public int getDiKuCun() {
        return diKuCun;
    }

    public void setDiKuCun(int diKuCun) {
        this.diKuCun = diKuCun;
    }

    public int getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(int goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    /**
     * Like scanMem, the codes 1 and 2 from the field comment arrive here as ints, with 0 meaning
     * off.
     */
    public int getQuickPayToggle() {
        return quickPayToggle;
    }

    public void setQuickPayToggle(int quickPayToggle) {
        this.quickPayToggle = quickPayToggle;
    }

    /**
     * Covers only six fields. The media, face, payment and other flags never appear.
     */
    @Override
    public String toString() {
        // The leading empty string makes each + a string join instead of an int sum. For example,
        // numLength 6, truncDec 0, truncRules 0, billLength 18, isInputTNum 0 and outEnable 1 give
        // "6001801". Without the empty string the result would be the sum, 25. There are no
        // separators, so different settings can print the same text.
        return "" + numLength + truncDec + truncRules + billLength + isInputTNum + outEnable;
    }


}
