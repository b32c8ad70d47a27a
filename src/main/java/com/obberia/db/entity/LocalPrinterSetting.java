/*
 * Keeps one set of local receipt print settings as a flat bean: an id and code, int counts for
 * several receipt kinds with matching String Use* fields, int Is* fields, text for header and
 * footer columns, int column widths and an enable value. Getters and setters only copy values in
 * and out, with no range or consistency checks. The capitalized field names differ from the
 * camelCase setter parameters, which is why the setters can assign without this.
 */
package com.obberia.db.entity;

public class LocalPrinterSetting { // 本地小票打印设置
    /**
     * Primitive int, so an unset instance reports 0 rather than null.
     */
    private int id;
    private String code;
    /**
     * Each count here (BillPrint, GetGoodsNum, MemMonNum, ChangeWaiterNum) has a matching String
     * Use* field below; the two are set separately and nothing here keeps them in step.
     */
    private int BillPrint;
    private int GetGoodsNum;
    private int MemMonNum;
    private int ChangeWaiterNum;
    private int SaleDetailNum;
    private int PaperType;
    private int OutNum;
    private int InNum;
    /**
     * The Is* fields are ints, not booleans, so their getters are named getIsX and return the
     * stored int unchanged.
     */
    private int IsGoodsNumber;
    private int IsGoodsUnitPrice;
    private int IsPhone;
    private int IsAddress;
    private int IsAd;
    /**
     * TopFistCol and the three Bottom*Col fields hold free text; their setters store whatever is
     * passed, null included.
     */
    private String TopFistCol;
    /**
     * Use* fields are Strings, unlike the int counts they pair with; their getters return whatever
     * was last set, including null.
     */
    private String UseBillPrint;
    private String UseGetGoods;
    private String UseMemMon;
    private String UseChangeWaiter;
    private String OutState;
    private String PrintKind;
    private String BottomFirstCol;
    private String BottomSecondCol;
    private String BottomThirdCol;
    /**
     * The width fields are plain ints with no bounds; any sum or relation between ReceiptWidth and
     * the column widths is up to the code that reads them.
     */
    private int ReceiptWidth;
    private int GoodsNameWidth;
    private int GoodsNumWidth;
    private int GoodsUnitWidth;
    private int HintWidth;
    private int ZhaolingWidth;
    private int MoneyWidth;
    /**
     * Unlike the other fields it starts lower-case, so getEnable and setEnable follow the usual
     * pattern; being an int, it is compared by callers rather than tested as a boolean.
     */
    private int enable;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopFistCol() {
        return TopFistCol;
    }

    /**
     * The parameter is lower-case while the field is capitalized, so the bare name on the left is
     * the field; renaming the parameter to TopFistCol would turn this into a self-assignment that
     * leaves the field unchanged.
     */
    public void setTopFistCol(String topFistCol) {
        TopFistCol = topFistCol;
    }

    public String getBottomFirstCol() {
        return BottomFirstCol;
    }

    public void setBottomFirstCol(String bottomFirstCol) {
        BottomFirstCol = bottomFirstCol;
    }

    public String getBottomSecondCol() {
        return BottomSecondCol;
    }

    public void setBottomSecondCol(String bottomSecondCol) {
        BottomSecondCol = bottomSecondCol;
    }

    public String getBottomThirdCol() {
        return BottomThirdCol;
    }

    public void setBottomThirdCol(String bottomThirdCol) {
        BottomThirdCol = bottomThirdCol;
    }

    public String getUseBillPrint() {
        return UseBillPrint;
    }

    public void setUseBillPrint(String useBillPrint) {
        UseBillPrint = useBillPrint;
    }

    public int getBillPrint() {
        return BillPrint;
    }

    public void setBillPrint(int billPrint) {
        BillPrint = billPrint;
    }

    public String getUseGetGoods() {
        return UseGetGoods;
    }

    public void setUseGetGoods(String useGetGoods) {
        UseGetGoods = useGetGoods;
    }

    public int getGetGoodsNum() {
        return GetGoodsNum;
    }

    public void setGetGoodsNum(int getGoodsNum) {
        GetGoodsNum = getGoodsNum;
    }

    public String getUseMemMon() {
        return UseMemMon;
    }

    public void setUseMemMon(String useMemMon) {
        UseMemMon = useMemMon;
    }

    public int getMemMonNum() {
        return MemMonNum;
    }

    public void setMemMonNum(int memMonNum) {
        MemMonNum = memMonNum;
    }

    public String getUseChangeWaiter() {
        return UseChangeWaiter;
    }

    public void setUseChangeWaiter(String useChangeWaiter) {
        UseChangeWaiter = useChangeWaiter;
    }

    public int getChangeWaiterNum() {
        return ChangeWaiterNum;
    }

    public void setChangeWaiterNum(int changeWaiterNum) {
        ChangeWaiterNum = changeWaiterNum;
    }

    public int getSaleDetailNum() {
        return SaleDetailNum;
    }

    public void setSaleDetailNum(int saleDetailNum) {
        SaleDetailNum = saleDetailNum;
    }

    public int getPaperType() {
        return PaperType;
    }

    /**
     * PaperType is stored as an int with no range check; what each number selects is decided by
     * the code that prints.
     */
    public void setPaperType(int paperType) {
        PaperType = paperType;
    }

    public String getOutState() {
        return OutState;
    }

    public void setOutState(String outState) {
        OutState = outState;
    }

    public String getPrintKind() {
        return PrintKind;
    }

    public void setPrintKind(String printKind) {
        PrintKind = printKind;
    }

    public int getOutNum() {
        return OutNum;
    }

    public void setOutNum(int outNum) {
        OutNum = outNum;
    }

    public int getInNum() {
        return InNum;
    }

    public void setInNum(int inNum) {
        InNum = inNum;
    }

    public int getIsGoodsNumber() {
        return IsGoodsNumber;
    }

    public void setIsGoodsNumber(int isGoodsNumber) {
        IsGoodsNumber = isGoodsNumber;
    }

    public int getIsGoodsUnitPrice() {
        return IsGoodsUnitPrice;
    }

    public void setIsGoodsUnitPrice(int isGoodsUnitPrice) {
        IsGoodsUnitPrice = isGoodsUnitPrice;
    }

    public int getIsPhone() {
        return IsPhone;
    }

    public void setIsPhone(int isPhone) {
        IsPhone = isPhone;
    }

    public int getIsAddress() {
        return IsAddress;
    }

    public void setIsAddress(int isAddress) {
        IsAddress = isAddress;
    }

    public int getIsAd() {
        return IsAd;
    }

    public void setIsAd(int isAd) {
        IsAd = isAd;
    }

    public int getReceiptWidth() {
        return ReceiptWidth;
    }

    public void setReceiptWidth(int receiptWidth) {
        ReceiptWidth = receiptWidth;
    }

    public int getGoodsNameWidth() {
        return GoodsNameWidth;
    }

    public void setGoodsNameWidth(int goodsNameWidth) {
        GoodsNameWidth = goodsNameWidth;
    }

    public int getGoodsNumWidth() {
        return GoodsNumWidth;
    }

    public void setGoodsNumWidth(int goodsNumWidth) {
        GoodsNumWidth = goodsNumWidth;
    }

    public int getGoodsUnitWidth() {
        return GoodsUnitWidth;
    }

    public void setGoodsUnitWidth(int goodsUnitWidth) {
        GoodsUnitWidth = goodsUnitWidth;
    }

    public int getHintWidth() {
        return HintWidth;
    }

    public void setHintWidth(int hintWidth) {
        HintWidth = hintWidth;
    }

    public int getZhaolingWidth() {
        return ZhaolingWidth;
    }

    public void setZhaolingWidth(int zhaolingWidth) {
        ZhaolingWidth = zhaolingWidth;
    }

    public int getMoneyWidth() {
        return MoneyWidth;
    }

    /**
     * Like the other setters, stores the value without checking it against ReceiptWidth.
     */
    public void setMoneyWidth(int moneyWidth) {
        MoneyWidth = moneyWidth;
    }
}
