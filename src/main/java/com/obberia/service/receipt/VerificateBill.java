/*
 * Builds the print sequence for a verification receipt that lists verified goods with quantity,
 * unit price and amount. The constructor fixes bill type 7, page type 0 and the bill name, and
 * stores the order code, goods rows, discount and amount received. generatePrintData emits an
 * enlarged bold shop name and the bracketed bill name, then the operator, order code and time.
 * After that comes a four-column goods table between dashed rules, summing goods amounts as it
 * goes. On page type 0 a footer follows with the discount, payable and received amounts.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.bean.VerificationBean;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销单小票
 */
class VerificateBill extends BaseBill {
    private String orderCode;
    private List<VerificationBean> goodsDataSet;
    /**
     * Amount actually paid, printed as given and not derived from the goods total.
     */
    private double received;
    /**
     * Subtracted from the summed goods amounts to give the payable figure.
     */
    private double discount;

    /***
     * 构造函数
     *
     * @param orderCode    订单号
     * @param goodsDataSet 表格内容
     * @param discount     折扣
     * @param received     实付
     */
    public VerificateBill(String orderCode,
                          List<VerificationBean> goodsDataSet,
                          double discount,
                          double received) {
        // Page type is set to 0 here, so the narrow header row and the footer apply unless
        // pageType is changed afterwards.
        this.orderCode = orderCode;
        this.billType = 7;
        this.pageType = 0;
        this.billName = "核销单";
        this.goodsDataSet = goodsDataSet;
        this.discount = discount;
        this.received = received;
    }

    /**
     * Returns null when the goods list is null; an empty list still prints a full receipt with a
     * zero total.
     */
    @Override
    public List<PrintData> generatePrintData() {
        LogUtil.D("开始打印账单");
        if (goodsDataSet == null) {
            LogUtil.E("----打印商品数据为空----");
            return null;
        }
        PrintData printData;
        // Table width is 32 characters on page type 0 and 48 otherwise, and 48 whenever
        // DeviceUtil.isMt() is true; it sets the length of every dashed rule and the end of the
        // last column.
        int tablelength = pageType == 0 ? 32 : 48;
        if (DeviceUtil.isMt()) {
            tablelength = 48;
        }
        List<PrintData> printData1s = new ArrayList<>();


        {
            // GS ! 17 selects double width and height for the shop name; GS ! 0 after it restores
            // normal size.
            printData = new PrintData();
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        //粗体指令
        {
            printData = new PrintData();
            printData.setPrintData("ESC E 1");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        //对齐方式
        {
            printData = new PrintData();
            printData.setPrintData("ESC a 1");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData(shopName + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("ESC E 0");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            // Bill name in parentheses, still centred but now at normal size and not bold.
            printData.setPrintData("(" + billName + ")" + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("ESC a 0");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        //操作员
        {
            printData = new PrintData();
            printData.setPrintData("操作员：" + operatorName + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        //打印流水号
        {
            printData = new PrintData();
            printData.setPrintData("订单号：" + orderCode + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        //打印结算时间
        String timeLine = "时  间：" + createTime + "\n";
        {
            printData = new PrintData();
            printData.setPrintData(timeLine);
            printData.setCommand(false);
            printData1s.add(printData);
        }


        {
            // Column ends sit at character 16 for quantity, 24 for unit price and tablelength for
            // amount; each mergeString call joins the row built so far with the next value at that
            // width.
            String name = "商品名称";
            String quantity = "数量";
            String unitprice = "单价";
            String totalprice = "金额";
            if (pageType == 0) {
                String temp = ContextUtil.mergeString(name, quantity, 16);
                temp = ContextUtil.mergeString(temp, unitprice, 24);
                temp = ContextUtil.mergeString(temp, totalprice, tablelength);
                printData = new PrintData();
                printData.setPrintData(temp + "\n");
                printData.setCommand(false);
                printData1s.add(printData);
            } else {
                printData = new PrintData();
                printData.setPrintData(timeLine + "\n");
                printData.setCommand(false);
                printData1s.add(printData);
            }
        }
        {
            // Dashed rule exactly tablelength characters long, repeated after the goods and after
            // the footer.
            printData = new PrintData();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < tablelength; i++) {
                stringBuilder.append("-");
            }
            printData.setPrintData(stringBuilder.toString() + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        double total = 0;
        // Every row's totalfee is added to total, which later gives the payable amount; quantity
        // and unit price are printed but play no part in the sum.
        for (VerificationBean goods : goodsDataSet) {
            String name = goods.getName();
            String quantity = decimalFormat.format(goods.getNumber());
            double unitprice = goods.getPrice();
            double totalprice = goods.getTotalfee();
            total += totalprice;
            // Names of up to 6 characters (String.length, not bytes) share their row with the
            // numbers; longer names take their own line and the numbers follow on a row with an
            // empty name part.
            if (name.length() <= 6) {
                String temp = ContextUtil.mergeString(name, quantity, 16);
                temp = ContextUtil.mergeString(temp, ContextUtil.toTwoFloat(unitprice + ""), 24);
                temp = ContextUtil.mergeString(temp, ContextUtil.toTwoFloat(totalprice + ""), tablelength);
                printData = new PrintData();
                printData.setPrintData(temp + "\n");
                printData.setCommand(false);
                printData1s.add(printData);
            } else {
                printData = new PrintData();
                printData.setPrintData(name + "\n");
                printData.setCommand(false);
                printData1s.add(printData);

                String temp = ContextUtil.mergeString("", quantity, 16);
                temp = ContextUtil.mergeString(temp, ContextUtil.toTwoFloat(unitprice + ""), 24);
                temp = ContextUtil.mergeString(temp, ContextUtil.toTwoFloat(totalprice + ""), tablelength);
                printData = new PrintData();
                printData.setPrintData(temp + "\n");
                printData.setCommand(false);
                printData1s.add(printData);
            }

        }
        {
            printData = new PrintData();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < tablelength; i++) {
                stringBuilder.append("-");
            }
            printData.setPrintData(stringBuilder.toString() + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        //添加底部
        if (pageType == 0) {
            {
                printData = new PrintData();
                // The discount and a gift amount that is always 0 share one footer row.
                String temp = ContextUtil.mergeString("折扣:" + ContextUtil.toTwoFloat(discount + ""), "", 16);
                temp = ContextUtil.mergeString(temp, "赠送:" + ContextUtil.toTwoFloat("0"), tablelength);
                printData.setPrintData(temp + "\n");
                printData.setCommand(false);
                printData1s.add(printData);
            }

            {
                printData = new PrintData();
                // Payable is total minus discount (the gift term is 0), e.g. goods totalling 30
                // with a discount of 5 give 25 before ContextUtil.toTwoFloat formats it.
                String temp = ContextUtil.mergeString("应付:" + ContextUtil.toTwoFloat((total - discount - 0) + ""), "", 16);
                temp = ContextUtil.mergeString(temp, "实付:" + ContextUtil.toTwoFloat(received + ""), tablelength);
                printData.setPrintData(temp + "\n");
                printData.setCommand(false);
                printData1s.add(printData);
            }
        }

        {
            printData = new PrintData();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < tablelength; i++) {
                stringBuilder.append("-");
            }
            printData.setPrintData(stringBuilder.toString() + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        // Four fixed blank lines end the receipt.
        for (int i = 0; i < 4; i++) {
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        return printData1s;
    }
}
