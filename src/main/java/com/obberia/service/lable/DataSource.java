/*
 * Holds the values printed on one label, from name, price and barcode to dates, weight and batch
 * data, together with the label's size, gap, direction and density. Every field is public and also
 * has a plain setter that assigns it unchanged. Subclasses read these fields when turning the
 * label into printer commands through the addGoodsLableByte hook, which does nothing in this
 * class.
 */
package com.obberia.service.lable;

/**
 * Tsc、Gp标签基类
 */
public class DataSource {

    /**
     * Width of one half-width character, which a subclass uses to work out how many characters fit
     * on a text line.
     */
    protected static final double SINGLE_HALF_CHARACTER_WIDTH = 1.5;

    //标签宽度
    public double width;

    //标签高度
    public double height;

    //单行文字的基础点数
    public int baseDot = 24;

    public int type;
    public String comeFrom;
    public String posCode;
    public String goodsName;
    public String price;
    public String barCodeInfo;
    /**
     * GpLableDataSource truncates this to int before sending it as the gap between labels.
     */
    public double gap;
    public String amount;
    /**
     * GpLableDataSource prints forward when this is 0 and backward for any other value.
     */
    public int direction;
    public String expDate;
    public String weight;
    public String packDate;
    public String packTime;
    public String unit;
    public String taste;

    /**
     * 序列号
     */
    public String serialNo;

    /**
     * 序列名称
     */
    public String serialKey;

    /**
     * 序号
     */
    public String indexNo;

    /**
     * 规格
     */
    public String guige;
    /**
     * 会员价
     */
    public String memPrice;

    /**
     * 二维码
     */
    public String qrCodeInfo;


    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 条码
     */
    public void setBarCodeInfo(String barCodeInfo) {
        this.barCodeInfo = barCodeInfo;
    }

    /**
     * 金额
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 过期日期
     */
    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    /**
     * 重量
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPackDate(String packDate) {
        this.packDate = packDate;
    }

    /**
     * 包装时间
     */
    public void setPackTime(String packTime) {
        this.packTime = packTime;
    }

    /**
     * 单位
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    /**
     * 设置序列号
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * 设置序列名称
     */
    public void setSerialKey(String serialKey) {
        this.serialKey = serialKey;
    }

    //设置序号
    public void setIndexNo(String indexNo) {
        this.indexNo = indexNo;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public void setMemPrice(String memPrice) {
        this.memPrice = memPrice;
    }

    /**
     * GpLableDataSource truncates the width to int, both for the label size command and as the
     * line limit for wrapped text.
     */
    public void setWidth(double width) {
        this.width = width;
    }


    /**
     * Truncated to int when sent as the label height, so 30.9 becomes 30.
     */
    public void setHeight(double height) {
        this.height = height;
    }


    public void setGap(double gap) {
        this.gap = gap;
    }

    public int density;

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDensity(int density) {
        this.density = density;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }


    /**
     * Empty hook: a plain DataSource emits nothing, and subclasses override it to write the whole
     * label.
     */
    public void addGoodsLableByte() {

    }
}
