/*
 * Holds one product record: codes, names, prices, tax rates, limits, flags and timestamps, nearly
 * all as String. Each getter returns its field and each setter assigns it, with no parsing,
 * trimming or validation. Numeric values such as prices and rates therefore stay text, and unset
 * fields are null. The only non-String field, action, is an int that starts at 0. Several flag
 * fields carry the small codes documented above, and their meaning is left entirely to whoever
 * reads them.
 */
package com.obberia.bean;

public class WsGoodsInfo {

    /**
     * ProdCode : 商品编码
     * BarCode : 线下条形码
     * OtherCode : 线上条形码
     * CodeList : 条码列表 ProdCode| CodeList
     * BrandCode : 品牌代码
     * Pid : 合作社代码
     * AidCode : 助记符
     * ProdAdr : 产地
     * ProdMemo : 商品描述
     * ShortName : 商品简称
     * ProdName : 商品名称
     * BoxCode : 箱码
     * Spec : 规格
     * PriceFlag : 变价标志 0-变价  1-不变价
     * DepCode : 所属部门
     * SuppCode : 供货厂商代码
     * ProdType : 商品类型
     * Unit : 计量单位
     * PUnitAmt : 批发销售规格
     * StdPrice : 价格
     * WPrice : 批发价
     * STax : 商品销项税率
     * OTax : 商品进项税率
     * bestkc : 安全库存
     * IsIntCount : 允许盘点标志
     * FUseSalePrice : 启用最低售价
     * LowPrice : 最低售价
     * GatherRate : 生鲜进位率
     * GatherType : 生鲜凑数类型 0-安重量顺序凑数，1-按前缀顺序凑数
     * SelfNoWeight : 称是0和0的0是一联双打打印标 0称 1打
     * PicInfo : 商品图片
     * IsDel : 只更新标志
     * newdate : 商品更新时间
     * StdOutOPrice : 堂吃价格
     */

    private String ProdCode;
    /**
     * BarCode and OtherCode are separate fields, and CodeList is a third independent string, so
     * setting one never updates the others.
     */
    private String BarCode;
    private String OtherCode;
    private String CodeList;
    private String BrandCode;
    private String Pid;
    private String AidCode;
    private String ProdAdr;
    private String ProdMemo;
    /**
     * ProdMemo1 through ProdMemo3 are independent of ProdMemo, and none of the four is derived
     * from another.
     */
    private String ProdMemo1;
    private String ProdMemo2;
    private String ProdMemo3;
    private String ShortName;
    private String ProdName;
    private String BoxCode;
    private String Spec;
    /**
     * Held as text, so per the flag description above, comparisons must be made against the
     * strings "0" and "1". Any other value, including null, is stored as given.
     */
    private String PriceFlag;
    private String DepCode;
    private String SuppCode;
    private String ProdType;
    private String Unit;
    private String PUnitAmt;
    /**
     * StdPrice, WPrice, LowPrice, HighPrice, StdOPrice, StdOutOPrice and the three VipPrice fields
     * are all strings. Ordering or arithmetic needs parsing first, since compared as text "10"
     * sorts before "9".
     */
    private String StdPrice;
    private String WPrice;
    private String STax;
    private String OTax;
    private String bestkc;
    private String IsIntCount;
    private String FUseSalePrice;
    /**
     * LowPrice and HighPrice are stored separately, and nothing here checks that the low value
     * does not exceed the high one.
     */
    private String LowPrice;
    private String HighPrice;
    private String GatherRate;
    private String GatherType;
    private String SelfNoWeight;
    private String PicInfo;
    private String StdOPrice;
    private String StdOutOPrice;
    private String ywtype;
    /**
     * hlimit and llimit are likewise two independent strings, with no ordering kept between them.
     */
    private String hlimit;
    private String llimit;
    private String SaleType;
    private String SeasonCode;//季节
    private String FNoYH;//限用优惠类别
    private String FNoTH;//限用调价类别
    private String FNoCD;//限用赠送类别
    /**
     * Kept as one raw string; no splitting or checking of the listed codes happens in this class.
     */
    private String FNoSale;//限用销售模式 用字符串标志 1：切片，2：传菜 3：打包 4：自助
    private String SaleByPiece;//允许按件销售
    private String FNoPromotion;//限用促销/??/折扣模式
    private String VipPrice1;//会员价格1
    private String VipPrice2;//会员价格2
    private String VipPrice3;//会员价格3
    private String EditDate;
    private String IsDel;
    private String newdate;
    /**
     * A primitive int, so unlike every other field it is never null and reads 0 until set.
     */
    private int action;
    private String savedate;

    public String getLlimit() {
        return llimit;
    }

    public void setLlimit(String llimit) {
        this.llimit = llimit;
    }

    /**
     * Reads 0 both before any set and after setAction(0), so the two cases cannot be told apart.
     */
    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getSavedate() {
        return savedate;
    }

    /**
     * savedate, newdate and EditDate are three separate strings with no format enforced, and
     * setting one leaves the others unchanged.
     */
    public void setSavedate(String savedate) {
        this.savedate = savedate;
    }

    public String getPid() {
        return Pid;
    }

    /**
     * The parameter differs from the field only in case, so the assignment works without this.
     * Renaming the parameter to Pid would turn it into a self-assignment and leave the field
     * unchanged.
     */
    public void setPid(String pid) {
        Pid = pid;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getDepCode() {
        return DepCode;
    }

    public void setDepCode(String depCode) {
        DepCode = depCode;
    }

    /**
     * This flag is kept as text, so an absent value comes back as null rather than as a false
     * default.
     */
    public String getSaleByPiece() {
        return SaleByPiece;
    }

    public void setSaleByPiece(String saleByPiece) {
        SaleByPiece = saleByPiece;
    }

    public String getOtherCode() {
        return OtherCode;
    }

    public void setOtherCode(String otherCode) {
        OtherCode = otherCode;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getYwtype() {
        return ywtype;
    }

    public void setYwtype(String ywtype) {
        this.ywtype = ywtype;
    }

    public String getProdMemo3() {
        return ProdMemo3;
    }

    public void setProdMemo3(String prodMemo3) {
        ProdMemo3 = prodMemo3;
    }

    public String getProdMemo2() {
        return ProdMemo2;
    }

    public void setProdMemo2(String prodMemo2) {
        ProdMemo2 = prodMemo2;
    }

    public String getProdMemo1() {
        return ProdMemo1;
    }

    public void setProdMemo1(String prodMemo1) {
        ProdMemo1 = prodMemo1;
    }

    public String getHlimit() {
        return hlimit;
    }

    public void setHlimit(String hlimit) {
        this.hlimit = hlimit;
    }

    public String getSeasonCode() {
        return SeasonCode;
    }

    public void setSeasonCode(String seasonCode) {
        SeasonCode = seasonCode;
    }

    public String getPicInfo() {
        return PicInfo;
    }

    public void setPicInfo(String picInfo) {
        PicInfo = picInfo;
    }

    public String getBoxCode() {
        return BoxCode;
    }

    public void setBoxCode(String boxCode) {
        BoxCode = boxCode;
    }

    /**
     * StdOutOPrice and StdOPrice are distinct fields, and setting one leaves the other as it was.
     */
    public String getStdOutOPrice() {
        return StdOutOPrice;
    }

    public void setStdOutOPrice(String stdOutOPrice) {
        StdOutOPrice = stdOutOPrice;
    }

    /**
     * Per the flag description the stored value is text, so a zero must be written as "0".
     */
    public String getSelfNoWeight() {
        return SelfNoWeight;
    }

    public void setSelfNoWeight(String selfNoWeight) {
        SelfNoWeight = selfNoWeight;
    }

    /**
     * Stored as given, with no check that the value is one of the two documented codes.
     */
    public String getGatherType() {
        return GatherType;
    }

    public void setGatherType(String gatherType) {
        GatherType = gatherType;
    }

    public String getGatherRate() {
        return GatherRate;
    }

    /**
     * Kept as text; no conversion to a number occurs in this class.
     */
    public void setGatherRate(String gatherRate) {
        GatherRate = gatherRate;
    }

    /**
     * CodeList may hold several codes in one string, per its description, and it is returned
     * unsplit.
     */
    public String getCodeList() {
        return CodeList;
    }

    public void setCodeList(String codeList) {
        CodeList = codeList;
    }

    public String getHighPrice() {
        return HighPrice;
    }

    public void setHighPrice(String highPrice) {
        HighPrice = highPrice;
    }

    public String getProdType() {
        return ProdType;
    }

    public void setProdType(String prodType) {
        ProdType = prodType;
    }

    public String getProdName() {
        return ProdName;
    }

    public void setProdName(String prodName) {
        ProdName = prodName;
    }

    public String getProdMemo() {
        return ProdMemo;
    }

    public void setProdMemo(String prodMemo) {
        ProdMemo = prodMemo;
    }

    public String getProdCode() {
        return ProdCode;
    }

    public void setProdCode(String prodCode) {
        ProdCode = prodCode;
    }

    public String getBrandCode() {
        return BrandCode;
    }

    public void setBrandCode(String brandCode) {
        BrandCode = brandCode;
    }

    public String getAidCode() {
        return AidCode;
    }

    public void setAidCode(String aidCode) {
        AidCode = aidCode;
    }

    public String getStdOPrice() {
        return StdOPrice;
    }

    public void setStdOPrice(String stdOPrice) {
        StdOPrice = stdOPrice;
    }

    public String getWPrice() {
        return WPrice;
    }

    /**
     * The parameter is wPrice while the field is WPrice, the same case-only difference as in
     * setPid.
     */
    public void setWPrice(String wPrice) {
        WPrice = wPrice;
    }

    public String getIsDel() {
        return IsDel;
    }

    public void setIsDel(String isDel) {
        IsDel = isDel;
    }

    /**
     * Returned exactly as stored, with no splitting or checking of the listed mode codes.
     */
    public String getFNoSale() {
        return FNoSale;
    }

    public void setFNoSale(String fNoSale) {
        FNoSale = fNoSale;
    }

    public String getBestkc() {
        return bestkc;
    }

    public void setBestkc(String bestkc) {
        this.bestkc = bestkc;
    }

    public String getIsIntCount() {
        return IsIntCount;
    }

    public void setIsIntCount(String isIntCount) {
        IsIntCount = isIntCount;
    }

    /**
     * The three member prices are independent, and none of them is derived from another or from
     * StdPrice.
     */
    public String getVipPrice3() {
        return VipPrice3;
    }

    public void setVipPrice3(String vipPrice3) {
        VipPrice3 = vipPrice3;
    }

    public String getVipPrice2() {
        return VipPrice2;
    }

    public void setVipPrice2(String vipPrice2) {
        VipPrice2 = vipPrice2;
    }

    public String getVipPrice1() {
        return VipPrice1;
    }

    public void setVipPrice1(String vipPrice1) {
        VipPrice1 = vipPrice1;
    }

    public String getFUseSalePrice() {
        return FUseSalePrice;
    }

    /**
     * This enable flag and LowPrice are stored apart, and nothing here makes LowPrice depend on
     * the flag's value.
     */
    public void setFUseSalePrice(String fUseSalePrice) {
        FUseSalePrice = fUseSalePrice;
    }

    public String getProdAdr() {
        return ProdAdr;
    }

    public void setProdAdr(String prodAdr) {
        ProdAdr = prodAdr;
    }

    public String getPriceFlag() {
        return PriceFlag;
    }

    public void setPriceFlag(String priceFlag) {
        PriceFlag = priceFlag;
    }

    public String getStdPrice() {
        return StdPrice;
    }

    public void setStdPrice(String stdPrice) {
        StdPrice = stdPrice;
    }

    public String getFNoYH() {
        return FNoYH;
    }

    public void setFNoYH(String fNoYH) {
        FNoYH = fNoYH;
    }

    public String getFNoTH() {
        return FNoTH;
    }

    public void setFNoTH(String fNoTH) {
        FNoTH = fNoTH;
    }

    public String getFNoCD() {
        return FNoCD;
    }

    public void setFNoCD(String fNoCD) {
        FNoCD = fNoCD;
    }

    public String getSaleType() {
        return SaleType;
    }

    public void setSaleType(String saleType) {
        SaleType = saleType;
    }

    public String getEditDate() {
        return EditDate;
    }

    public void setEditDate(String editDate) {
        EditDate = editDate;
    }

    public String getLowPrice() {
        return LowPrice;
    }

    public void setLowPrice(String lowPrice) {
        LowPrice = lowPrice;
    }

    public String getFNoPromotion() {
        return FNoPromotion;
    }

    public void setFNoPromotion(String fNoPromotion) {
        FNoPromotion = fNoPromotion;
    }

    /**
     * Unit and Spec are separate free-text fields, with no link enforced between them.
     */
    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String spec) {
        Spec = spec;
    }

    public String getSTax() {
        return STax;
    }

    /**
     * The output and input tax rates are stored as the given text, with no unit or scale applied
     * here.
     */
    public void setSTax(String sTax) {
        STax = sTax;
    }

    public String getOTax() {
        return OTax;
    }

    public void setOTax(String oTax) {
        OTax = oTax;
    }

    public String getNewdate() {
        return newdate;
    }

    /**
     * Kept as the given text; no date format is checked or parsed.
     */
    public void setNewdate(String newdate) {
        this.newdate = newdate;
    }

    public String getPUnitAmt() {
        return PUnitAmt;
    }

    public void setPUnitAmt(String pUnitAmt) {
        PUnitAmt = pUnitAmt;
    }

    public String getSuppCode() {
        return SuppCode;
    }

    /**
     * Stored as given, and passing null clears it.
     */
    public void setSuppCode(String suppCode) {
        SuppCode = suppCode;
    }
}
