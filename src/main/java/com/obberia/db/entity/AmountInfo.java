/*
 * Carries the money figures for one order as doubles plus two boolean switches, with a getter and
 * setter per field and no logic beyond toString and clone. Every field is a primitive, so the
 * object made by clone is a full, independent copy. A new instance starts with every amount at 0
 * except mainDiscount, which starts at 100, and with both booleans false. Because the amounts are
 * doubles, values such as 0.1 are held only approximately.
 */
package com.obberia.db.entity;

public class AmountInfo implements Cloneable {
    private double changeAmt;//找零金额

    private double totalPrice;// 原价金额

    private double realPrice;//现价

    private double givePrice; //赠送金额

    private double jhtgDiscountAmount; // 聚惠推广应用折扣总金额
    private double jhtgPayAmount; // 聚惠推广应支付总金额(折扣后总额)

    private double extraPrice; // 菜式加价总金额

    // 优惠计算
    private double discountPrice; //  整单折后价

    private double promPrice;//活动优惠金额

    private double promotionDsc; // 一般优惠会用、超级套餐优惠、单品优惠、其他优惠的折扣金额

    /**
     * The only field with a non-zero initial value; an instance built without a call to
     * setMainDiscount still reports 100 here.
     */
    private double mainDiscount=100; // 主体优惠折扣

    private double mainYouhui; // 主体优惠金额

    private double haveReceiveAmount; // 此单已收取的钱

    private double trunc;

    /**
     * The boolean getter for this field is isCalculateMain, so under JavaBeans naming the property
     * is calculateMain, not isCalculateMain; the same holds for isCalculateOne below.
     */
    private boolean isCalculateMain;//是否计算主体优惠

    private boolean isCalculateOne;//是否找零（现金）

    /**
     * The underscore carries into the accessors getZero_dump and setZero_dump, so the bean
     * property name is zero_dump.
     */
    private double zero_dump;//零头

    private double oldRealPrice;//最原始折扣后的价格

    public double getOldRealPrice() {
        return oldRealPrice;
    }

    public void setOldRealPrice(double oldRealPrice) {
        this.oldRealPrice = oldRealPrice;
    }

    /**
     * Declared between methods like oldRealPrice above; both fields start at 0, and toString
     * prints neither.
     */
    private double sdmlAmt;


    public double getSdmlAmt() {
        return sdmlAmt;
    }

    public void setSdmlAmt(double sdmlAmt) {
        this.sdmlAmt = sdmlAmt;
    }

    public boolean isCalculateOne() {
        return isCalculateOne;
    }

    public void setCalculateOne(boolean calculateOne) {
        isCalculateOne = calculateOne;
    }

    public boolean isCalculateMain() {
        return isCalculateMain;
    }

    public void setCalculateMain(boolean calculateMain) {
        isCalculateMain = calculateMain;
    }

    public double getChangeAmt() {
        return changeAmt;
    }

    public void setChangeAmt(double changeAmt) {
        this.changeAmt = changeAmt;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getGivePrice() {
        return givePrice;
    }

    public void setGivePrice(double givePrice) {
        this.givePrice = givePrice;
    }

    public double getJhtgDiscountAmount() {
        return jhtgDiscountAmount;
    }

    public void setJhtgDiscountAmount(double jhtgDiscountAmount) {
        this.jhtgDiscountAmount = jhtgDiscountAmount;
    }

    public double getJhtgPayAmount() {
        return jhtgPayAmount;
    }

    public void setJhtgPayAmount(double jhtgPayAmount) {
        this.jhtgPayAmount = jhtgPayAmount;
    }

    public double getExtraPrice() {
        return extraPrice;
    }

    public void setExtraPrice(double extraPrice) {
        this.extraPrice = extraPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getPromPrice() {
        return promPrice;
    }

    public void setPromPrice(double promPrice) {
        this.promPrice = promPrice;
    }

    public double getPromotionDsc() {
        return promotionDsc;
    }

    public void setPromotionDsc(double promotionDsc) {
        this.promotionDsc = promotionDsc;
    }

    public double getMainDiscount() {
        return mainDiscount;
    }

    public void setMainDiscount(double mainDiscount) {
        this.mainDiscount = mainDiscount;
    }

    public double getMainYouhui() {
        return mainYouhui;
    }

    public void setMainYouhui(double mainYouhui) {
        this.mainYouhui = mainYouhui;
    }

    public double getHaveReceiveAmount() {
        return haveReceiveAmount;
    }

    public void setHaveReceiveAmount(double haveReceiveAmount) {
        this.haveReceiveAmount = haveReceiveAmount;
    }

    public double getTrunc() {
        return trunc;
    }

    public void setTrunc(double trunc) {
        this.trunc = trunc;
    }

    public double getZero_dump() {
        return zero_dump;
    }

    public void setZero_dump(double zero_dump) {
        this.zero_dump = zero_dump;
    }

    @Override
    public String toString() {
        // Prints every field except oldRealPrice and sdmlAmt, in declaration order; doubles go
        // through Double.toString, so 100 shows as 100.0.
        return "AmountInfo{" +
                "changeAmt=" + changeAmt +
                ", totalPrice=" + totalPrice +
                ", realPrice=" + realPrice +
                ", givePrice=" + givePrice +
                ", jhtgDiscountAmount=" + jhtgDiscountAmount +
                ", jhtgPayAmount=" + jhtgPayAmount +
                ", extraPrice=" + extraPrice +
                ", discountPrice=" + discountPrice +
                ", promPrice=" + promPrice +
                ", promotionDsc=" + promotionDsc +
                ", mainDiscount=" + mainDiscount +
                ", mainYouhui=" + mainYouhui +
                ", haveReceiveAmount=" + haveReceiveAmount +
                ", trunc=" + trunc +
                ", isCalculateMain=" + isCalculateMain +
                ", isCalculateOne=" + isCalculateOne +
                ", zero_dump=" + zero_dump +
                '}';
    }

    /**
     * Keeps the protected access of Object.clone, so only this package and subclasses can call it,
     * and narrows the return type to AmountInfo. Since the class implements Cloneable, super.clone
     * copies every field and will not throw, but callers must still handle or declare the checked
     * exception.
     */
    @Override
    protected AmountInfo clone() throws CloneNotSupportedException {
        return (AmountInfo) super.clone();
    }
}
