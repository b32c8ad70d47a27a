/*
 * Holds one cashier's amount for a single payment method in a business period, for account
 * checking. It has the same identity, date, payment and upload fields as Cashdztbloth, but no
 * transaction count and no second amount. All accessors store and return values as given, and
 * toString prints them in declaration order.
 */
package com.obberia.db.entity.hsj;

import java.io.Serializable;

/**
 * 描述：查帐其他类支付
 */
public class Cashercheck implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 收银员ID
     */
    private int cshid;
    /**
     * 收银员编码
     */
    private String cshcode;
    /**
     * 收银员名称
     */
    private String cshname;
    /**
     * 开始营业时间
     */
    private String begindate;
    /**
     * 结束营业时间
     */
    private String enddate;
    /**
     * 营业日期
     */
    private String ywdate;
    /**
     * 支付方式ID
     */
    private int payid;
    /**
     * 支付方式编码
     */
    private String paycode;
    /**
     * 交易金额
     */
    private double amount;
    /**
     * 是否上传,0=未上传,1=已上传
     */
    private int isupload;


    public int getCshid() {
        return cshid;
    }

    public void setCshid(int cshid) {
        this.cshid = cshid;
    }

    public String getCshcode() {
        return cshcode;
    }

    public void setCshcode(String cshcode) {
        this.cshcode = cshcode;
    }

    public String getCshname() {
        return cshname;
    }

    public void setCshname(String cshname) {
        this.cshname = cshname;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getYwdate() {
        return ywdate;
    }

    public void setYwdate(String ywdate) {
        this.ywdate = ywdate;
    }

    public int getPayid() {
        return payid;
    }

    public void setPayid(int payid) {
        this.payid = payid;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    /**
     * A double with no rounding; an unset amount reads 0.0, the same as a real zero.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getIsupload() {
        return isupload;
    }

    /**
     * Any int is stored; nothing restricts it to 0 or 1.
     */
    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }


    /**
     * Produces the same layout as Cashdztbloth's text form minus paycn and oldamount, so logs from
     * both can be compared field by field.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("Cashercheck{");
        buffer.append("cshid=").append(cshid).append(", cshcode='").append(cshcode).append('\'');
        buffer.append(", cshname='").append(cshname).append('\'').append(", begindate='");
        buffer.append(begindate).append('\'').append(", enddate='").append(enddate).append('\'');
        buffer.append(", ywdate='").append(ywdate).append('\'').append(", payid=");
        buffer.append(payid).append(", paycode='").append(paycode).append('\'');
        // The amount is quoted, for example amount='30.0', and the brace is closed inside the same
        // chain.
        buffer.append(", amount='").append(amount).append('\'')
                .append(", isupload=").append(isupload).append('}');

        return buffer.toString();
    }
}
