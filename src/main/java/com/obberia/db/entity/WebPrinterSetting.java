/*
 * Holds one printer's print settings. These are its name, host, kind, paper type and code, plus a
 * String on/off flag and an int copy count for each kind of printed document. init() sets the
 * string fields to known starting values, the accessors expose each field unchanged, and toString
 * lists every field except id.
 */
package com.obberia.db.entity;

public class WebPrinterSetting {

	/**
	 * Of all the fields, only id is left out of toString.
	 */
	private int id;// 打印设置的id
	private String printerName;
	private String host;
	private String printKind;
	/**
	 * This and the other int counts are never touched by init(), so they keep their previous
	 * values, or 0 on a new object.
	 */
	private int outNum;// 出库的打印条数
	/**
	 * The String flags are set to "" by init() and otherwise carry whatever the caller stores.
	 * Nothing here converts them to booleans.
	 */
	private String UseOutSale;// 是否开启打印销售单
	private int inNum;// 入库的打印条数
	private String UseInSale;// 是否开启打印入库单
	private String UseChangeWaiter;// 是否打印交接班小票
	private String UseBillPrint;// 是否全单打印
	private int BillPrint;// 账单打印条数
	private String UseGetGoods;// 是否打印取货凭证
	private int GetGoodsNum;// 取货凭证打印条数
	private String UseMemMon;// 会员卡资金变动是否打印小票
	private int MemMonNum;// 会员卡资金变动打印小票条数
	private int ChangeWaiterNum;// 交接班打印小票的条数
	/**
	 * Both isUse and state are Strings; init() sets isUse to "" but state to "true".
	 */
	private String isUse;
	private String state;
	private String code;
	private String paperType;

	/**
	 * Sets every String field to "" except state, which becomes the string "true". Call it after
	 * construction so the String getters return non-null values. It does not change id or the int
	 * counts. For example, with outNum 3 before the call, outNum is still 3 afterwards.
	 */
	public void init() {
		code = "";
		printerName = "";
		host = "";
		printKind = "";
		paperType = "";
		UseOutSale = "";

		UseInSale = "";
		isUse = "";
		// state is set to the literal string "true", not to "", unlike the other String fields.
		state = "true";

		UseChangeWaiter = "";
		UseBillPrint = "";

		UseGetGoods = "";

		UseMemMon = "";

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPrintKind() {
		return printKind;
	}

	public void setPrintKind(String printKind) {
		this.printKind = printKind;
	}

	public String getPaperType() {
		return paperType;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public int getOutNum() {
		return outNum;
	}

	public void setOutNum(int outNum) {
		this.outNum = outNum;
	}

	public int getInNum() {
		return inNum;
	}

	public void setInNum(int inNum) {
		this.inNum = inNum;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUseChangeWaiter() {
		return UseChangeWaiter;
	}

	/**
	 * The upper-case fields are assigned without this., because the lower-case parameter names do
	 * not shadow them.
	 */
	public void setUseChangeWaiter(String useChangeWaiter) {
		UseChangeWaiter = useChangeWaiter;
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

	public int getChangeWaiterNum() {
		return ChangeWaiterNum;
	}

	public void setChangeWaiterNum(int changeWaiterNum) {
		ChangeWaiterNum = changeWaiterNum;
	}

	public String getUseOutSale() {
		return UseOutSale;
	}

	public void setUseOutSale(String useOutSale) {
		UseOutSale = useOutSale;
	}

	public String getUseInSale() {
		return UseInSale;
	}

	public void setUseInSale(String useInSale) {
		UseInSale = useInSale;
	}

	@Override
	public String toString() {
		// Uses the field names as written, including the upper-case ones, so the output matches
		// the setter and getter names.
		return "WebPrinterSetting [printerName=" + printerName + ",  host=" + host + ",  printKind=" + printKind + ",  paperType=" + paperType + ",  outNum=" + outNum + ",  UseOutSale=" + UseOutSale + ",  inNum=" + inNum + ",  UseInSale=" + UseInSale + ",  UseChangeWaiter=" + UseChangeWaiter + ",  UseBillPrint=" + UseBillPrint + ",  BillPrint=" + BillPrint + ",  UseGetGoods=" + UseGetGoods + ",  GetGoodsNum=" + GetGoodsNum + ",  UseMemMon=" + UseMemMon + ",  MemMonNum=" + MemMonNum + ",  ChangeWaiterNum=" + ChangeWaiterNum + ",  isUse=" + isUse + ", state=" + state + ",  code=" + code + "]";
	}

}
