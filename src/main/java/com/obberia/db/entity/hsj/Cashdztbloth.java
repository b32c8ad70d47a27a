/*
 * Holds a single payment method's figures for one cashier and business period: cashier identity,
 * dates, a payment id and code, a count, an amount, a second amount and an upload flag. Accessors
 * store and return values unchanged with no checks. toString flattens every field into one line
 * for logging.
 */
package com.obberia.db.entity.hsj;

import java.io.Serializable;

/**
 * 描述：其他类支付
 */
public class Cashdztbloth implements Serializable {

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
     * 交易记数
     */
    private int paycn;
    /**
     * 交易金额
     */
    private double amount;
    /**
     * 交易金额(使用旧积分！)
     */
    private double oldamount;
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
     * The count paired with amount; both are set separately and nothing keeps them consistent.
     */
    public int getPaycn() {
        return paycn;
    }

    public void setPaycn(int paycn) {
        this.paycn = paycn;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Independent of amount; neither value is derived from the other in this class.
     */
    public double getOldamount() {
        return oldamount;
    }

    public void setOldamount(double oldamount) {
        this.oldamount = oldamount;
    }

    public int getIsupload() {
        return isupload;
    }

    /**
     * Accepts any int; the 0/1 meaning in the field comment is not enforced.
     */
    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }


    @Override
    public String toString() {
        // Appends fields in declaration order across chained calls. Each String field is quoted
        // and prints 'null' when unset.
        StringBuffer buffer = new StringBuffer("Cashdztbloth{");
        buffer.append("cshid=").append(cshid).append(", cshcode='").append(cshcode).append('\'');
        buffer.append(", cshname='").append(cshname).append('\'').append(", begindate='");
        buffer.append(begindate).append('\'').append(", enddate='").append(enddate).append('\'');
        buffer.append(", ywdate='").append(ywdate).append('\'').append(", payid=");
        buffer.append(payid).append(", paycode='").append(paycode).append('\'');
        // Both amounts are quoted here, for example amount='12.5', unlike the unquoted payid and
        // paycn.
        buffer.append(", paycn=").append(paycn).append(", amount='").append(amount).append('\'');
        buffer.append(", oldamount='").append(oldamount).append('\'')
                .append(", isupload=").append(isupload).append('}');

        return buffer.toString();
    }
}
