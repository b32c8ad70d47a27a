/*
 * Holds one cashier's reconciliation figures for a business period as a plain serializable record.
 * It pairs count and amount fields for sales, returns, clears, discounts, cancels, cash-drawer
 * events and each tender type, alongside cashier identity, period boundaries, shift and an upload
 * flag. Every getter returns its field unchanged and every setter overwrites it with no
 * validation, rounding or cross-field check, so any total must be worked out by the caller before
 * it is set. Until set, fields hold Java defaults (0, 0.0, null), and toString renders all of them
 * in declaration order.
 */
package com.obberia.db.entity.hsj;

import java.io.Serializable;

/**
 * 描述：收银员对帐表实体
 */
public class Cashdztbl implements Serializable {
    /**
     * Declared explicitly so the serialized form does not depend on a JVM-computed default. Even
     * with this value kept, changing a field's type, for example int to double, stops older
     * serialized instances from being read back.
     */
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
     * 销售笔数
     */
    private int salecount;
    /**
     * 销售总金额
     */
    private double saletotal;
    /**
     * 退货笔数
     */
    private int returncount;
    /**
     * 退货总金额
     */
    private double returntotal;
    /**
     * 清除笔数
     */
    private int clearcount;
    /**
     * 清除总金额
     */
    private double cleartotal;
    /**
     * 折扣笔数
     */
    private int dsccount;
    /**
     * 折扣总额
     */
    private double dsctotal;
    /**
     * 撤销笔数
     */
    private int linecount;
    /**
     * 撤销总额
     */
    private double linetotal;
    /**
     * 现金开钱箱笔数
     */
    private double a01;
    /**
     * 现金开钱箱金额
     */
    private double a02;
    /**
     * 其他开钱箱笔数+金额
     */
    private double otherin;
    /**
     * 现金关钱箱笔数
     */
    private double b01;
    /**
     * 现金关钱箱金额
     */
    private double b02;
    /**
     * 其他关钱箱笔数+金额
     */
    private double otherout;
    /**
     * 现金交易金额（销售减退货）
     */
    private double cashamt;
    /**
     * 现金交易笔数（销售减退货）
     */
    private int cnt;
    /**
     * IC卡支付金额
     */
    private double icamt;
    /**
     * IC卡支付笔数
     */
    private int iccnt;
    /**
     * 储值卡支付金额
     */
    private double czkamt;
    /**
     * 储值卡支付笔数
     */
    private int czkcnt;
    /**
     * 超市卡支付金额
     */
    private double overamt;
    /**
     * 超市卡支付笔数
     */
    private int overcnt;
    /**
     * 超市积分（金额）
     */
    private double scoreamt;
    /**
     * 目前积分（金额）
     */
    private double oldscoreamt;
    /**
     * 超市积分卡支付笔数
     */
    private int scorecnt;
    /**
     * 购物券支付金额
     */
    private double gwqamt;
    /**
     * 购物券支付笔数
     */
    private int gwqcnt;
    /**
     * 目前购物券（金额）
     */
    private double oldgwqamt;
    /**
     * 其他卡支付金额
     */
    private double otheramt;
    /**
     * 其他卡上笔余额
     */
    private double oldotheramt;
    /**
     * 其他卡支付笔数
     */
    private int othercnt;
    /**
     * 优惠众筹金金额
     */
    private double gzamt;
    /**
     * 优惠众筹金支付笔数
     */
    private int gzcnt;
    /**
     * 营业日期
     */
    private String YWDate;
    /**
     * 备用金
     */
    private double ReverseFund;
    /**
     * 班次
     */
    private String shift;
    /**
     * 是否上传到中心,0=否,1=是
     */
    private int isupload;

    /**
     * An id that was never set reads as 0, the int default, so a caller cannot tell an unset
     * cashier from one whose id is 0.
     */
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

    /**
     * Period boundaries are kept as raw strings with no parsing or ordering check, so begindate
     * can be later than enddate if the caller sets them that way.
     */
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

    public int getSalecount() {
        return salecount;
    }

    public void setSalecount(int salecount) {
        this.salecount = salecount;
    }

    /**
     * Amounts are binary doubles, so setting 0.1 + 0.2 here reads back as 0.30000000000000004;
     * round before comparing or displaying totals.
     */
    public double getSaletotal() {
        return saletotal;
    }

    /**
     * Stored as given; the class never adds up sales itself, so saletotal and salecount agree only
     * if the caller keeps them in step.
     */
    public void setSaletotal(double saletotal) {
        this.saletotal = saletotal;
    }

    public int getReturncount() {
        return returncount;
    }

    public void setReturncount(int returncount) {
        this.returncount = returncount;
    }

    public double getReturntotal() {
        return returntotal;
    }

    public void setReturntotal(double returntotal) {
        this.returntotal = returntotal;
    }

    public int getClearcount() {
        return clearcount;
    }

    public void setClearcount(int clearcount) {
        this.clearcount = clearcount;
    }

    public double getCleartotal() {
        return cleartotal;
    }

    public void setCleartotal(double cleartotal) {
        this.cleartotal = cleartotal;
    }

    public int getDsccount() {
        return dsccount;
    }

    public void setDsccount(int dsccount) {
        this.dsccount = dsccount;
    }

    public double getDsctotal() {
        return dsctotal;
    }

    public void setDsctotal(double dsctotal) {
        this.dsctotal = dsctotal;
    }

    public int getLinecount() {
        return linecount;
    }

    public void setLinecount(int linecount) {
        this.linecount = linecount;
    }

    public double getLinetotal() {
        return linetotal;
    }

    public void setLinetotal(double linetotal) {
        this.linetotal = linetotal;
    }

    public double getA01() {
        return a01;
    }

    public void setA01(double a01) {
        this.a01 = a01;
    }

    public double getA02() {
        return a02;
    }

    public void setA02(double a02) {
        this.a02 = a02;
    }

    public double getOtherin() {
        return otherin;
    }

    public void setOtherin(double otherin) {
        this.otherin = otherin;
    }

    public double getB01() {
        return b01;
    }

    public void setB01(double b01) {
        this.b01 = b01;
    }

    public double getB02() {
        return b02;
    }

    public void setB02(double b02) {
        this.b02 = b02;
    }

    public double getOtherout() {
        return otherout;
    }

    public void setOtherout(double otherout) {
        this.otherout = otherout;
    }

    /**
     * Nothing in the class derives this from the sale and return fields: with saletotal 100.0 and
     * returntotal 20.0, cashamt still reads 0.0 until setCashamt is called.
     */
    public double getCashamt() {
        return cashamt;
    }

    public void setCashamt(double cashamt) {
        this.cashamt = cashamt;
    }

    /**
     * The count paired with cashamt, kept independently, so a caller updating one must update the
     * other.
     */
    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public double getIcamt() {
        return icamt;
    }

    public void setIcamt(double icamt) {
        this.icamt = icamt;
    }

    public int getIccnt() {
        return iccnt;
    }

    public void setIccnt(int iccnt) {
        this.iccnt = iccnt;
    }

    public double getCzkamt() {
        return czkamt;
    }

    public void setCzkamt(double czkamt) {
        this.czkamt = czkamt;
    }

    public int getCzkcnt() {
        return czkcnt;
    }

    public void setCzkcnt(int czkcnt) {
        this.czkcnt = czkcnt;
    }

    public double getOveramt() {
        return overamt;
    }

    public void setOveramt(double overamt) {
        this.overamt = overamt;
    }

    public int getOvercnt() {
        return overcnt;
    }

    public void setOvercnt(int overcnt) {
        this.overcnt = overcnt;
    }

    public double getScoreamt() {
        return scoreamt;
    }

    public void setScoreamt(double scoreamt) {
        this.scoreamt = scoreamt;
    }

    /**
     * Held apart from scoreamt with no link between them; setting one leaves the other unchanged.
     */
    public double getOldscoreamt() {
        return oldscoreamt;
    }

    public void setOldscoreamt(double oldscoreamt) {
        this.oldscoreamt = oldscoreamt;
    }

    public int getScorecnt() {
        return scorecnt;
    }

    public void setScorecnt(int scorecnt) {
        this.scorecnt = scorecnt;
    }

    public double getGwqamt() {
        return gwqamt;
    }

    public void setGwqamt(double gwqamt) {
        this.gwqamt = gwqamt;
    }

    public int getGwqcnt() {
        return gwqcnt;
    }

    public void setGwqcnt(int gwqcnt) {
        this.gwqcnt = gwqcnt;
    }

    public double getOldgwqamt() {
        return oldgwqamt;
    }

    public void setOldgwqamt(double oldgwqamt) {
        this.oldgwqamt = oldgwqamt;
    }

    public double getOtheramt() {
        return otheramt;
    }

    public void setOtheramt(double otheramt) {
        this.otheramt = otheramt;
    }

    public double getOldotheramt() {
        return oldotheramt;
    }

    public void setOldotheramt(double oldotheramt) {
        this.oldotheramt = oldotheramt;
    }

    public int getOthercnt() {
        return othercnt;
    }

    public void setOthercnt(int othercnt) {
        this.othercnt = othercnt;
    }

    public double getGzamt() {
        return gzamt;
    }

    public void setGzamt(double gzamt) {
        this.gzamt = gzamt;
    }

    public int getGzcnt() {
        return gzcnt;
    }

    public void setGzcnt(int gzcnt) {
        this.gzcnt = gzcnt;
    }

    /**
     * Under JavaBeans naming this getter exposes the property as YWDate, not ywDate, because the
     * first two letters are capitals; mappers that bind by property name must use that spelling.
     */
    public String getYWDate() {
        return YWDate;
    }

    /**
     * No this. prefix is needed because the parameter ywDate differs in case from the field
     * YWDate, and Java names are case-sensitive, so there is no shadowing.
     */
    public void setYWDate(String ywDate) {
        YWDate = ywDate;
    }

    /**
     * Bean introspection lowercases the first letter here, giving the property name reverseFund
     * even though the field is ReverseFund.
     */
    public double getReverseFund() {
        return ReverseFund;
    }

    /**
     * As with setYWDate, the lowercase parameter does not shadow the capitalized field, so the
     * bare assignment writes the field.
     */
    public void setReverseFund(double reverseFund) {
        ReverseFund = reverseFund;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public int getIsupload() {
        return isupload;
    }

    /**
     * Any int is accepted; nothing here limits the flag to the two values its field comment names.
     */
    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }



    /**
     * Builds a one-line text form for logging. Nothing iterates the fields, so a new field shows
     * up only if its own append is added here.
     */
    @Override
    public String toString() {
        // The class name is a string literal, so renaming the class does not change this prefix.
        final StringBuffer sb = new StringBuffer("Cashdztbl{");
        sb.append("cshid=").append(cshid);
        // String fields are wrapped in single quotes. A null value prints as 'null', which looks
        // the same as the literal text "null".
        sb.append(", cshcode='").append(cshcode).append('\'');
        sb.append(", cshname='").append(cshname).append('\'');
        sb.append(", begindate='").append(begindate).append('\'');
        sb.append(", enddate='").append(enddate).append('\'');
        sb.append(", salecount=").append(salecount);
        // Doubles go through Double.toString, so 100 prints as 100.0 and 12345678 prints as
        // 1.2345678E7.
        sb.append(", saletotal=").append(saletotal);
        sb.append(", returncount=").append(returncount);
        sb.append(", returntotal=").append(returntotal);
        sb.append(", clearcount=").append(clearcount);
        sb.append(", cleartotal=").append(cleartotal);
        sb.append(", dsccount=").append(dsccount);
        sb.append(", dsctotal=").append(dsctotal);
        sb.append(", linecount=").append(linecount);
        sb.append(", linetotal=").append(linetotal);
        sb.append(", a01=").append(a01);
        sb.append(", a02=").append(a02);
        sb.append(", otherin=").append(otherin);
        sb.append(", b01=").append(b01);
        sb.append(", b02=").append(b02);
        sb.append(", otherout=").append(otherout);
        sb.append(", cashamt=").append(cashamt);
        sb.append(", cnt=").append(cnt);
        sb.append(", icamt=").append(icamt);
        sb.append(", iccnt=").append(iccnt);
        sb.append(", czkamt=").append(czkamt);
        sb.append(", czkcnt=").append(czkcnt);
        sb.append(", overamt=").append(overamt);
        sb.append(", overcnt=").append(overcnt);
        sb.append(", scoreamt=").append(scoreamt);
        sb.append(", oldscoreamt=").append(oldscoreamt);
        sb.append(", scorecnt=").append(scorecnt);
        sb.append(", gwqamt=").append(gwqamt);
        sb.append(", gwqcnt=").append(gwqcnt);
        sb.append(", oldgwqamt=").append(oldgwqamt);
        sb.append(", otheramt=").append(otheramt);
        sb.append(", oldotheramt=").append(oldotheramt);
        sb.append(", othercnt=").append(othercnt);
        sb.append(", gzamt=").append(gzamt);
        sb.append(", gzcnt=").append(gzcnt);
        sb.append(", YWDate='").append(YWDate).append('\'');
        // This value is printed inside quotes, for example ReverseFund='50.0', so anything parsing
        // this text must strip them for this key.
        sb.append(", ReverseFund='").append(ReverseFund).append('\'');
        sb.append(", shift='").append(shift).append('\'');
        sb.append(", isupload=").append(isupload);
        // Closes the brace with no trailing separator, since every appended field after the first
        // begins with its own ", ".
        sb.append('}');
        return sb.toString();
    }
}
