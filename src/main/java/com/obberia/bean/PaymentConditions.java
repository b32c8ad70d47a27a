/*
 * Represents one payment line at checkout: a method code and name, a count and several amounts.
 * getPaymentMoney returns the stored amount unless the build flavor is HSJ and the instance was
 * built with useRate true. In that case it converts the amount with the rate read from AppBaseData
 * at the moment of the call. Conversion never changes the stored amount.
 */
package com.obberia.bean;

import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.FlavorUtil;

public class PaymentConditions {
    private int id;
    private int saleNum;
    private String paymentCode; //传到服务器的代码
    private String paymentName;
    /**
     * Final and fixed by the constructor; the no-argument constructor passes false, which turns
     * conversion off.
     */
    private final boolean useRate;//是否需要使用汇率

    private double paymentMoney;//结余金额（不需要进行汇率换算）
    /**
     * 原币金额
     */
    private double totalMoney;
    private String percent;
    private double oldMoney;//客户付款金额

    public PaymentConditions() {
        this(false);
    }

    public PaymentConditions(boolean useRate) {
        this.useRate = useRate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }


    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public double getPaymentMoney() {
        // Both checks must pass: with useRate false, a stored 100.0 comes back as 100.0 even in
        // the HSJ flavor.
        if (FlavorUtil.isHSJ() && useRate) {
            return getPaymentMoneyByRate();
        }
        return paymentMoney;
    }

    /**
     * Returns the stored amount with no conversion, whatever the flavor or flag.
     */
    public double getPaymentMoneyWithoutRate() {
        return paymentMoney;
    }

    private double getPaymentMoneyByRate() {
        // 按当前汇率换算支付金额
        double hsjRate = AppBaseData.getInstance().getHsjRate();
        // The rate is read afresh on each call, so two calls can return different values if the
        // rate changes between them; the result is not written back to paymentMoney.
        double paymentMoneyTemp = MathUtils.refinedCaculationMulti(this.paymentMoney, hsjRate, 2, 4);
        LogUtil.D("hsjRate: " + hsjRate);
        LogUtil.D("paymentMoney: " + paymentMoney);
        LogUtil.D("paymentMoneyTemp: " + paymentMoneyTemp);
        return paymentMoneyTemp;
    }

    /**
     * Stores the unconverted amount; conversion happens only when it is read.
     */
    public void setPaymentMoney(double paymentMoney) {
        this.paymentMoney = paymentMoney;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public double getOldMoney() {
        return oldMoney;
    }

    public void setOldMoney(double oldMoney) {
        this.oldMoney = oldMoney;
    }

    @Override
    public String toString() {
        // Prints the raw stored amount, not the converted one, and leaves out useRate.
        final StringBuffer sb = new StringBuffer("PaymentConditions{");
        sb.append("id=").append(id);
        sb.append(", paymentCode='").append(paymentCode).append('\'');
        sb.append(", paymentName='").append(paymentName).append('\'');
        sb.append(", saleNum=").append(saleNum);
        sb.append(", paymentMoney=").append(paymentMoney);
        sb.append(", totalMoney=").append(totalMoney);
        sb.append(", percent='").append(percent).append('\'');
        sb.append(", oldMoney=").append(oldMoney);
        sb.append('}');
        return sb.toString();
    }
}
