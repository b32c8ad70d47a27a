/*
 * Holds the settings of one printer. These cover serial-port parameters, paper settings, and for
 * each kind of printed document a string flag paired with an int copy count, plus an availability
 * flag, a state, a code and a connection flag. init gives every string field a starting value and
 * leaves the ints and the connection flag unchanged. The other members are plain getters and
 * setters, and two different setters write the same connection flag. No method checks or converts
 * any value.
 */
package com.obberia.db.entity;

public class SerialPortPrintTable {
    private int id;
    private String printerName;
    private String deviceName;//设备名称
    private String host;//小票打印机的ip
    /**
     * The five port fields are plain ints with no range check. Each stays 0 until its setter is
     * called, because init does not touch them.
     */
    private int baudrate;//波特率
    private int databit;//数据位
    private int parity;//检验位
    private int stopbit;//停止位
    private int flowbit;//流控

    private String printKind;//打印机类型
    private String paperType;//纸型
    private String paperFormat;//纸宽 （纸张规格）

    /**
     * Each document kind keeps its string flag and its int count in separate fields, and nothing
     * links them, so a count can be set while its flag is still empty. init sets the flags to ""
     * and leaves the counts as they are.
     */
    private String UseOutSale;//出售单是否启用
    private int  outNum;//出售打印份数

    private String UseInSale;//入售单是否启用
    private int  inNum;//入售打印数量

    private String UseChangeWaiter;//交接班打印是否启用
    private int  ChangeWaiterNum;//交接班打印数量

    private String UseBillPrint;//账单打印是否启用
    private int  BillPrint;//账单打印数量

    private String UseGetGoods;//取货单是否启用
    private int  GetGoodsNum;//取货单数量

    private String UseMemMon;//会员充值是否启用
    private int  MemMonNum;//会员充值数量
    /**
     * isUse and state are strings, not booleans. init puts the text "0" and "false" into them, so
     * any check on them has to compare strings.
     */
    private String isUse;//是否可用

    private String state;//状态

    private String code;

    /**
     * Not touched by init and not printed by toString. Both setIsConnect and setConnect write it,
     * and isConnect reads it.
     */
    private boolean isConnect;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Resets every string field to a starting value, so later reads get "" instead of null;
     * paperType and isUse get "0" and state gets "false". It does not touch id, the port ints, the
     * copy counts or isConnect. Calling it on an object that is already filled in therefore clears
     * only its text settings.
     */
    public void init(){
        printerName = "";
        deviceName = "";//设备名称
        host = "";//小票打印机的ip
        printKind="";//打印机类型
        paperType="0";//纸型
        paperFormat="";
        UseOutSale="";
        UseInSale="";
        isUse = "0";
        state = "false";
        code = "";
        UseChangeWaiter="";
        UseBillPrint="";
        UseGetGoods="";
        UseMemMon="";

    }


    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public int getDatabit() {
        return databit;
    }

    public void setDatabit(int databit) {
        this.databit = databit;
    }

    public int getParity() {
        return parity;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public int getStopbit() {
        return stopbit;
    }

    public void setStopbit(int stopbit) {
        this.stopbit = stopbit;
    }

    public int getFlowbit() {
        return flowbit;
    }

    public void setFlowbit(int flowbit) {
        this.flowbit = flowbit;
    }


    /**
     * Has the same effect as setConnect, since both write isConnect.
     */
    public void setIsConnect(boolean isConnect) {
        this.isConnect = isConnect;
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

    public String getPaperFormat() {
        return paperFormat;
    }

    public void setPaperFormat(String paperFormat) {
        this.paperFormat = paperFormat;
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

    public void setUseChangeWaiter(String useChangeWaiter) {
        UseChangeWaiter = useChangeWaiter;
    }

    public String getUseBillPrint() {
        return UseBillPrint;
    }

    public void setUseBillPrint(String useBillPrint) {
        UseBillPrint = useBillPrint;
    }

    /**
     * Returns the bill copy count; the matching enable flag is read through getUseBillPrint.
     */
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

    /**
     * Builds a one-line dump of every field except isConnect under the label WebPrinterSetting.
     * Strings that are null print as null.
     */
    @Override
    public String
    toString() {
        return "WebPrinterSetting [id=" + id + ", printerName=" + printerName + ", deviceName" + deviceName + ",  host=" + host + ", baudrate=" + baudrate + ", databit" + databit + ", parity" + parity + ", stopbit" + stopbit + ", flowbit" + flowbit + ",  printKind=" + printKind + ",  paperType=" + paperType + ",  paperFormat=" + paperFormat + ",  outNum=" + outNum + ",  UseOutSale=" + UseOutSale + ",  inNum=" + inNum + ",  UseInSale=" + UseInSale
                + ",  UseChangeWaiter=" + UseChangeWaiter + ",  UseBillPrint=" + UseBillPrint + ",  BillPrint=" + BillPrint
                + ",  UseGetGoods=" + UseGetGoods + ",  GetGoodsNum=" + GetGoodsNum + ",  UseMemMon=" + UseMemMon + ",  MemMonNum=" + MemMonNum
                + ",  ChangeWaiterNum=" + ChangeWaiterNum + ",  isUse=" + isUse + ", state=" + state + ",  code=" + code + "]";
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }
}
