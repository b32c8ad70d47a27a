/*
 * Holds ten String fields and four nested values (VipRechargeInfo, VipIssueInfo, VipRecommInfo and
 * a list of VipPayInfo) behind plain accessors, with no validation or conversion.
 */
package com.obberia.bean;

import java.util.List;

public class HSJAddMemberInfoBean {

    private String typeCode;//推荐员工账号
    private String address;//家庭住址
    private String CertNo;//身份证号
    private String isJF;//是否赠送积分
    /**
     * isJF through YjMoney are Strings, not numbers or booleans. Arithmetic on them needs parsing,
     * and Double.parseDouble throws NumberFormatException on "" and NullPointerException on null.
     */
    private String PresentJf;//赠送积分数
    private String CardCost;//工本费
    private String YjMoney;//押金
    private String PayName;
    private String ValidDate;//起始有效日期
    private String EndDate;//结束有效日期
    private VipRechargeInfo vipRechargeInfo;//同步金额
    private VipIssueInfo vipIssueInfo;//开卡信息权限
    private VipRecommInfo vipRecommInfo;//推荐业务员信息
    private List<VipPayInfo> vipPayInfos;//支付方式

    /**
     * The accessors are named getVipPayInfo and setVipPayInfo while the field is vipPayInfos. The
     * JavaBeans property is therefore vipPayInfo, but reflection over fields sees vipPayInfos.
     */
    public List<VipPayInfo> getVipPayInfo() {
        return vipPayInfos;
    }

    public void setVipPayInfo(List<VipPayInfo> vipPayInfo) {
        vipPayInfos = vipPayInfo;
    }

    public VipRecommInfo getVipRecommInfo() {
        return vipRecommInfo;
    }

    public void setVipRecommInfo(VipRecommInfo vipRecommInfo) {
        this.vipRecommInfo = vipRecommInfo;
    }

    public VipRechargeInfo getVipRechargeInfo() {
        return vipRechargeInfo;
    }

    public void setVipRechargeInfo(VipRechargeInfo vipRechargeInfo) {
        this.vipRechargeInfo = vipRechargeInfo;
    }

    public VipIssueInfo getVipIssueInfo() {
        return vipIssueInfo;
    }

    public void setVipIssueInfo(VipIssueInfo vipIssueInfo) {
        this.vipIssueInfo = vipIssueInfo;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCertNo() {
        return CertNo;
    }

    /**
     * The parameter differs from the field only by case, which is why the bare assignment reaches
     * the field. Renaming the parameter to CertNo would make it assign to itself. The same holds
     * for every setter of a capitalised field.
     */
    public void setCertNo(String certNo) {
        CertNo = certNo;
    }

    public String getIsJF() {
        return isJF;
    }

    public void setIsJF(String isJF) {
        this.isJF = isJF;
    }

    public String getPresentJf() {
        return PresentJf;
    }

    public void setPresentJf(String presentJf) {
        PresentJf = presentJf;
    }

    public String getCardCost() {
        return CardCost;
    }

    public void setCardCost(String cardCost) {
        CardCost = cardCost;
    }

    public String getYjMoney() {
        return YjMoney;
    }

    public void setYjMoney(String yjMoney) {
        YjMoney = yjMoney;
    }

    public String getPayName() {
        return PayName;
    }

    public void setPayName(String payName) {
        PayName = payName;
    }

    public String getValidDate() {
        return ValidDate;
    }

    public void setValidDate(String validDate) {
        ValidDate = validDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
