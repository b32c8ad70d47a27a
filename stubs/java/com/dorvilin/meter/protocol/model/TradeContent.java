// Stand-in for a missing part of the com.dorvilin scale SDK: one scale trade (lines, totals, payments) with its printout and log.
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.em.TradeType;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.meter.em.PayCode;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.data.PrintDataParse;
import com.dorvilin.meter.utils.ByteUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class TradeContent extends JSONModel {
    private static final AtomicInteger FID = new AtomicInteger();

    // 打印结果: 份数, 打印数据 HEX, 打印宽度(mm)
    public Integer result1_pcs = 0;
    public String result1_Hex;
    public int result1_Width;
    public Integer result2_pcs = 0;
    public String result2_Hex;
    public int result2_Width;

    private Integer fid = FID.incrementAndGet();
    private int tradeType;
    private String tradeName;
    private Integer sid = 0;
    private Date tradeTime = new Date();
    private Integer salesman_Number = 0;
    private String salesman_Name = "";
    private String serviceman_Name = "";
    private List<ItemContent> item = new ArrayList<>();
    // 自定义信息, 条码程序 B 码读取
    private Map<String, Object> customInfo = new HashMap<>();
    private String vip;
    private int vipValid;
    private int vipPoint;
    // 合计: 含税金额, 税额, 应付, 数量, 重量
    private BigDecimal purTax_Discounted = BigDecimal.ZERO;
    private BigDecimal tax_Discounted = BigDecimal.ZERO;
    private BigDecimal purTax_Final = BigDecimal.ZERO;
    private BigDecimal tCount = BigDecimal.ZERO;
    private BigDecimal tWeight = BigDecimal.ZERO;
    // 支付
    private BigDecimal pay_Cash = BigDecimal.ZERO;
    private BigDecimal pay_Card = BigDecimal.ZERO;
    private BigDecimal pay_JKY = BigDecimal.ZERO;
    private BigDecimal pay_Cloud = BigDecimal.ZERO;
    private BigDecimal pay_Other1 = BigDecimal.ZERO;
    private BigDecimal pay_Other2 = BigDecimal.ZERO;
    private BigDecimal pay_Other3 = BigDecimal.ZERO;
    private BigDecimal change = BigDecimal.ZERO;
    private String card_Id;
    private BigDecimal card_Point;
    private BigDecimal card_BalanceOld;
    private BigDecimal card_BalanceNew;
    private String jky_Account;
    private String cloud_PayName;
    private String cloud_BillId;
    private int opFlag;
    private int errorCode;
    private String errorMsg;

    public TradeContent() {
    }

    public TradeContent(int tradeType, String tradeName) {
        this.tradeType = tradeType;
        this.tradeName = tradeName;
    }

    public TradeContent Total_Salesman_Set(Integer number, String name) {
        this.salesman_Number = number;
        this.salesman_Name = name;
        return this;
    }

    public TradeContent Total_VIP_Set(char ch, int valid) {
        this.vip = String.valueOf(ch);
        this.vipValid = valid;
        return this;
    }

    public TradeContent Total_VIP_Clear() {
        this.vip = null;
        this.vipValid = 0;
        this.vipPoint = 0;
        return this;
    }

    public TradeContent Total_TradeType_Set(TradeType tradeType) {
        this.tradeType = tradeType.getType();
        this.tradeName = tradeType.getName();
        return this;
    }

    /**
     * A line is taken only with a weight or count above zero.
     */
    public boolean Total_AddItem(ItemContent itemContent) {
        if (Objects.isNull(itemContent) || Objects.isNull(itemContent.getAmount()) || itemContent.getAmount().signum() <= 0) {
            return false;
        }
        item.add(itemContent.Item_ReCal(this));
        Total_ReCal();
        return true;
    }

    public TradeContent Total_AddItem(List<ItemContent> itemContents) {
        if (Objects.nonNull(itemContents)) {
            item.addAll(itemContents);
        }
        Total_ReCal();
        return this;
    }

    /**
     * Takes out the lines at the given (0-based) positions and hands them back.
     */
    public List<ItemContent> Total_RemoveItem(int... index) {
        List<ItemContent> removed = new ArrayList<>();
        if (index != null) {
            int[] sorted = index.clone();
            Arrays.sort(sorted);
            for (int i = sorted.length - 1; i >= 0; i--) {
                if (sorted[i] >= 0 && sorted[i] < item.size()) {
                    removed.add(0, item.remove(sorted[i]));
                }
            }
        }
        Total_ReCal();
        return removed;
    }

    public TradeContent Total_Pay_Cash(BigDecimal cash) {
        this.pay_Cash = nz(cash);
        return this;
    }

    public TradeContent Total_Pay_Card(BigDecimal pay, BigDecimal point, BigDecimal balanceOld, BigDecimal balanceNew,
                                       String id, String id_p1, String id_p2) {
        this.pay_Card = nz(pay);
        this.card_Point = point;
        this.card_BalanceOld = balanceOld;
        this.card_BalanceNew = balanceNew;
        this.card_Id = id + (id_p1 == null ? "" : id_p1) + (id_p2 == null ? "" : id_p2);
        return this;
    }

    public TradeContent Total_Pay_JKY(BigDecimal pay, BigDecimal point, BigDecimal balanceOld, BigDecimal balanceNew, String account) {
        this.pay_JKY = nz(pay);
        this.card_Point = point;
        this.card_BalanceOld = balanceOld;
        this.card_BalanceNew = balanceNew;
        this.jky_Account = account;
        return this;
    }

    public TradeContent Total_Pay_Cloud(BigDecimal pay, int payWay, PayCode payType, String payName, String billId) {
        this.pay_Cloud = nz(pay);
        this.cloud_PayName = payName;
        this.cloud_BillId = billId;
        return this;
    }

    public TradeContent Total_Pay_Other1(BigDecimal pay) {
        this.pay_Other1 = nz(pay);
        return this;
    }

    public TradeContent Total_Pay_Other2(BigDecimal pay) {
        this.pay_Other2 = nz(pay);
        return this;
    }

    public TradeContent Total_Pay_Other3(BigDecimal pay) {
        this.pay_Other3 = nz(pay);
        return this;
    }

    /**
     * Closes the trade: totals again, trade time now, change = everything paid less what is due.
     */
    public TradeContent Total_Close(int opFlag, int vipPoint) {
        this.opFlag = opFlag;
        this.vipPoint = vipPoint;
        this.tradeTime = new Date();
        Total_ReCal();
        BigDecimal paid = pay_Cash.add(pay_Card).add(pay_JKY).add(pay_Cloud).add(pay_Other1).add(pay_Other2).add(pay_Other3);
        this.change = paid.compareTo(purTax_Final) > 0 ? paid.subtract(purTax_Final) : BigDecimal.ZERO;
        return this;
    }

    public TradeContent Total_Close(int opFlag, int errorCode, String errorMsg) {
        this.opFlag = opFlag;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.tradeTime = new Date();
        return this;
    }

    private void Total_ReCal() {
        GlobalPara para = GlobalPara.getInstance();
        purTax_Discounted = BigDecimal.ZERO;
        tax_Discounted = BigDecimal.ZERO;
        tCount = BigDecimal.ZERO;
        tWeight = BigDecimal.ZERO;
        for (ItemContent line : item) {
            purTax_Discounted = purTax_Discounted.add(line.getSingleWtax());
            tax_Discounted = tax_Discounted.add(line.getTax());
            if (para.EcsCal_Unit_isWeight(line.getUnit_weight())) {
                tWeight = tWeight.add(line.getAmount());
            } else {
                tCount = tCount.add(line.getAmount());
            }
        }
        purTax_Final = purTax_Discounted.setScale(para.getPointOfMoney(), RoundingMode.HALF_UP);
    }

    /**
     * The log record of the trade: its JSON, gzipped.
     */
    public DLOGContent Total_Log() {
        return new DLOGContent().setEdition(1).setFid(fid).setLogType(tradeType)
                .setTradeDate(tradeTime.getTime()).setLog(Base64Utils.gzipString(toJSON()));
    }

    /**
     * Print data from print formats 1 (receipt, one copy) and 2 (copies from parameter 130).
     */
    public TradeContent printCalculate() {
        result1_Hex = printData(1);
        result1_Width = printWidth(1);
        result1_pcs = result1_Hex == null ? 0 : 1;
        result2_Hex = printData(2);
        result2_Width = printWidth(2);
        result2_pcs = result2_Hex == null ? 0 : GlobalPara.getInstance().getTMS(130);
        return this;
    }

    /**
     * A part that names item fields (I0-...) is printed once per line; "#n" lines only when n
     * applies; each token's text follows its frame, ended by 00.
     */
    private String printData(int format) {
        String template = GlobalPara.getInstance().getPrintFormat(format);
        if (template == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (PrintDataParse.PrintPart part : new PrintDataParse(template).getPrintParts()) {
                boolean perItem = false;
                for (PrintDataParse.PrintLine line : part.getLines()) {
                    perItem |= line.getToken() != null && line.getToken().startsWith("I0-");
                }
                int rows = perItem ? item.size() : 1;
                for (int row = 0; row < rows; row++) {
                    for (PrintDataParse.PrintLine line : part.getLines()) {
                        if (!condition(line.getCondition(), perItem ? item.get(row) : null)) {
                            continue;
                        }
                        sb.append(line.getHex().toUpperCase());
                        if (line.getToken() != null) {
                            sb.append(token(line.getToken(), perItem ? row : -1));
                        }
                    }
                }
            }
            return sb.toString();
        } catch (MeterException e) {
            JLog.error("TradeContent printCalculate format {} EXP:{}", format, e.getMessage(), e);
            return null;
        }
    }

    /**
     * A leading "03xx" frame gives the print width in mm.
     */
    private int printWidth(int format) {
        String template = GlobalPara.getInstance().getPrintFormat(format);
        if (template != null && template.length() >= 4 && template.startsWith("03")) {
            return Integer.parseInt(template.substring(2, 4), 16);
        }
        return 0;
    }

    private boolean condition(String condition, ItemContent line) {
        if (condition == null) {
            return true;
        }
        GlobalPara para = GlobalPara.getInstance();
        switch (condition) {
            case "2":
                return line != null && para.EcsCal_Unit_isWeight(line.getUnit_weight());
            case "3":
                return line != null && !para.EcsCal_Unit_isWeight(line.getUnit_weight());
            case "9":
                return line != null && new CalPLU_ShelfDate(line, tradeTime).isPrintable();
            case "13":
                return tax_Discounted.signum() != 0;
            case "14":
                return pay_Cash.signum() != 0;
            case "15":
            case "31":
                return pay_Card.signum() != 0;
            case "17":
                return pay_Other1.signum() != 0;
            case "18":
                return pay_Other2.signum() != 0;
            case "19":
                return pay_Other3.signum() != 0;
            case "20":
                return vipPoint != 0;
            case "35":
                return pay_JKY.signum() != 0;
            default:
                return true;
        }
    }

    /**
     * Text of a token as hex ended by 00; a barcode token "R" gives its type and computed code.
     */
    private String token(String token, int row) {
        if (token.startsWith("T")) {
            return text(token.substring(1));
        }
        if (token.startsWith("R")) {
            String rule = token.contains(":") ? token.substring(token.indexOf('-') + 1)
                    : GlobalPara.getInstance().getBarcode(Integer.parseInt(token.substring(1).split("-")[0]));
            if (rule == null || !rule.contains(":")) {
                return text("");
            }
            String type = rule.substring(0, rule.indexOf(':'));
            byte[] program = rule.substring(rule.indexOf(':') + 1).getBytes(StandardCharsets.US_ASCII);
            byte[] code = new PrintCalculate_BarcodeCal().GetContent(program, 0, row + 1, 1, this);
            return type + text(code == null ? "" : new String(code, StandardCharsets.US_ASCII));
        }
        return text(value(token, row));
    }

    private String value(String token, int row) {
        GlobalPara para = GlobalPara.getInstance();
        ItemContent line = row >= 0 && row < item.size() ? item.get(row) : null;
        switch (token) {
            case "S3":
                return new SimpleDateFormat(para.getDateFormat()).format(tradeTime);
            case "S4":
                return new SimpleDateFormat(para.getTimeFormat()).format(tradeTime);
            case "S6":
                return tCount.toPlainString();
            case "S7":
                return tWeight.toPlainString();
            case "S9":
                return money(pay_Cash);
            case "S10":
                return money(change);
            case "S26":
                return String.valueOf(sid);
            case "S27":
                return money(purTax_Final);
            case "S31":
                return String.valueOf(salesman_Number);
            case "S49":
                return card_Id == null ? "" : card_Id;
            case "S51":
                return money(pay_Card);
            case "S59":
                return String.valueOf(vipPoint);
            default:
                break;
        }
        if (line == null) {
            return "";
        }
        switch (token) {
            case "I0-0":
                return line.getPlu().getName() == null ? "" : line.getPlu().getName();
            case "I0-1":
                return line.getAmount().toPlainString();
            case "I0-4":
                return money(line.getPrice());
            case "I0-6":
                return String.valueOf(line.getPlu().getNumber());
            case "I0-16":
                return line.getPlu().getIndexBar() == null ? "" : line.getPlu().getIndexBar();
            case "I0-26":
                return money(line.getSingleWtax());
            default:
                return "";
        }
    }

    private static String money(BigDecimal money) {
        GlobalPara para = GlobalPara.getInstance();
        return para.getMoneyPrefix() + money.setScale(para.getPointOfMoney(), RoundingMode.HALF_UP).toPlainString() + para.getMoneySuffix();
    }

    private static String text(String text) {
        return ByteUtils.toHexString(text.getBytes(PrintFactory.getInstance().charset())).toUpperCase() + "00";
    }

    private static BigDecimal nz(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public Integer getSalesman_Number() {
        return salesman_Number;
    }

    public void setSalesman_Number(Integer salesman_Number) {
        this.salesman_Number = salesman_Number;
    }

    public String getSalesman_Name() {
        return salesman_Name;
    }

    public void setSalesman_Name(String salesman_Name) {
        this.salesman_Name = salesman_Name;
    }

    public String getServiceman_Name() {
        return serviceman_Name;
    }

    public void setServiceman_Name(String serviceman_Name) {
        this.serviceman_Name = serviceman_Name;
    }

    public List<ItemContent> getItem() {
        return item;
    }

    public void setItem(List<ItemContent> item) {
        this.item = item;
    }

    public Map<String, Object> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(Map<String, Object> customInfo) {
        this.customInfo = customInfo;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getVipValid() {
        return vipValid;
    }

    public void setVipValid(int vipValid) {
        this.vipValid = vipValid;
    }

    public int getVipPoint() {
        return vipPoint;
    }

    public void setVipPoint(int vipPoint) {
        this.vipPoint = vipPoint;
    }

    public BigDecimal getPurTax_Discounted() {
        return purTax_Discounted;
    }

    public void setPurTax_Discounted(BigDecimal purTax_Discounted) {
        this.purTax_Discounted = purTax_Discounted;
    }

    public BigDecimal getTax_Discounted() {
        return tax_Discounted;
    }

    public void setTax_Discounted(BigDecimal tax_Discounted) {
        this.tax_Discounted = tax_Discounted;
    }

    public BigDecimal getPurTax_Final() {
        return purTax_Final;
    }

    public void setPurTax_Final(BigDecimal purTax_Final) {
        this.purTax_Final = purTax_Final;
    }

    public BigDecimal gettCount() {
        return tCount;
    }

    public void settCount(BigDecimal tCount) {
        this.tCount = tCount;
    }

    public BigDecimal gettWeight() {
        return tWeight;
    }

    public void settWeight(BigDecimal tWeight) {
        this.tWeight = tWeight;
    }

    public BigDecimal getPay_Cash() {
        return pay_Cash;
    }

    public void setPay_Cash(BigDecimal pay_Cash) {
        this.pay_Cash = pay_Cash;
    }

    public BigDecimal getPay_Card() {
        return pay_Card;
    }

    public void setPay_Card(BigDecimal pay_Card) {
        this.pay_Card = pay_Card;
    }

    public BigDecimal getPay_JKY() {
        return pay_JKY;
    }

    public void setPay_JKY(BigDecimal pay_JKY) {
        this.pay_JKY = pay_JKY;
    }

    public BigDecimal getPay_Cloud() {
        return pay_Cloud;
    }

    public void setPay_Cloud(BigDecimal pay_Cloud) {
        this.pay_Cloud = pay_Cloud;
    }

    public BigDecimal getPay_Other1() {
        return pay_Other1;
    }

    public void setPay_Other1(BigDecimal pay_Other1) {
        this.pay_Other1 = pay_Other1;
    }

    public BigDecimal getPay_Other2() {
        return pay_Other2;
    }

    public void setPay_Other2(BigDecimal pay_Other2) {
        this.pay_Other2 = pay_Other2;
    }

    public BigDecimal getPay_Other3() {
        return pay_Other3;
    }

    public void setPay_Other3(BigDecimal pay_Other3) {
        this.pay_Other3 = pay_Other3;
    }

    public BigDecimal getChange() {
        return change;
    }

    public void setChange(BigDecimal change) {
        this.change = change;
    }

    public String getCard_Id() {
        return card_Id;
    }

    public void setCard_Id(String card_Id) {
        this.card_Id = card_Id;
    }

    public BigDecimal getCard_Point() {
        return card_Point;
    }

    public void setCard_Point(BigDecimal card_Point) {
        this.card_Point = card_Point;
    }

    public BigDecimal getCard_BalanceOld() {
        return card_BalanceOld;
    }

    public void setCard_BalanceOld(BigDecimal card_BalanceOld) {
        this.card_BalanceOld = card_BalanceOld;
    }

    public BigDecimal getCard_BalanceNew() {
        return card_BalanceNew;
    }

    public void setCard_BalanceNew(BigDecimal card_BalanceNew) {
        this.card_BalanceNew = card_BalanceNew;
    }

    public String getJky_Account() {
        return jky_Account;
    }

    public void setJky_Account(String jky_Account) {
        this.jky_Account = jky_Account;
    }

    public String getCloud_PayName() {
        return cloud_PayName;
    }

    public void setCloud_PayName(String cloud_PayName) {
        this.cloud_PayName = cloud_PayName;
    }

    public String getCloud_BillId() {
        return cloud_BillId;
    }

    public void setCloud_BillId(String cloud_BillId) {
        this.cloud_BillId = cloud_BillId;
    }

    public int getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(int opFlag) {
        this.opFlag = opFlag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
