/*
 * Builds the PrintData list for a member recharge receipt, for both first prints and reprints,
 * from amounts the constructor receives as strings. generatePrintData derives the balance before
 * recharge from the after, received and gift amounts. It looks up the payment method name by id
 * through CashierFunc. It adds a gift section only when setInfo has supplied matching data
 * beforehand. Label/value rows go through ContextUtil.mergeString with a width of 32 or 48 chosen
 * from pageType, and the receiveAmount and currentAmount fields are rewritten in place during
 * generation.
 */
package com.obberia.service.receipt;

import com.obberia.bean.MemberStoreInfo;
import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreCposBill extends BaseBill {
    /**
     * When true, the title is marked as a reprint and an extra print-time line is added.
     */
    private final boolean isRePrint;
    private final Membership membership;
    private String gift;
    /**
     * This payment id is handed to CashierFunc.getPaymentById to fetch the name printed in the
     * payment section.
     */
    private int noCode;//支付方式
    private String currentAmount;
    private String receiveAmount;
    private final String rechargeTime;
    /**
     * Stays null unless setInfo is called, and while null the gift section is skipped.
     */
    private MemberStoreInfo info;
    private int wide;

    public StoreCposBill(boolean isRePrint,
                         int noCode,
                         Membership info,
                         String receiveAmount,
                         String currentAmount,
                         String gift,
                         String pay_time) {
        this.isRePrint = isRePrint;
        this.noCode = noCode;
        this.membership = info;
        this.receiveAmount = receiveAmount;
        this.currentAmount = currentAmount;
        this.gift = gift;
        this.rechargeTime = pay_time;
    }

    public void setInfo(MemberStoreInfo info) {
        this.info = info;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }


    @Override
    List<PrintData> generatePrintData() {
        // Width used for every aligned row and decoration line: 32 when pageType is 0, otherwise
        // 48.
        int count = pageType == 0 ? 32 : 48;
        List<PrintData> list = new ArrayList<>();
        //初始化打印机
        PrintData data = new PrintData();
        data.setPrintData("ESC @");
        data.setCommand(true);
        list.add(data);
        //放大
        PrintData data6 = new PrintData();
        data6.setPrintData("ESC ! 40");
        data6.setCommand(true);
        list.add(data6);
        //字体放大
        PrintData data7 = new PrintData();
        data7.setPrintData("GS ! 17");
        data7.setCommand(true);
        list.add(data7);
        //1. 居中对齐命令
        PrintData data5 = new PrintData();
        data5.setPrintData("ESC a 1");
        data5.setCommand(true);
        list.add(data5);
        //商铺名称
        PrintData dataName = new PrintData();
        dataName.setPrintData(shopName + "\n");
        dataName.setCommand(false);
        list.add(dataName);
        //清空加粗
        PrintData dataName1 = new PrintData();
        dataName1.setPrintData("ESC E 0");
        dataName1.setCommand(true);
        list.add(dataName1);
        //清空大小
        PrintData dataStyle1 = new PrintData();
        dataStyle1.setPrintData("GS ! 0");
        dataStyle1.setCommand(true);
        list.add(dataStyle1);
        PrintData data1 = new PrintData();
        // The title prints in the default size and weight set by the two reset commands just
        // before it.
        data1.setPrintData(isRePrint ? "会员充值凭条(重打)\n" : "会员充值凭条\n");
        data1.setCommand(false);
        list.add(data1);
        //2. 左对齐命令
        PrintData data2 = new PrintData();
        data2.setPrintData("ESC a 0");
        data2.setCommand(true);
        list.add(data2);
        PrintData data3 = new PrintData();
        data3.setPrintData("\n");
        data3.setCommand(false);
        list.add(data3);


        PrintData noPrintData = new PrintData();
        // A null card number is turned into an empty string before BaseUtil.hideVipCard receives
        // it.
        noPrintData.setPrintData("会员卡号: " + BaseUtil.hideVipCard((membership.getCardNo() == null ? "" : membership.getCardNo())) + "\n");
        noPrintData.setCommand(false);
        list.add(noPrintData);

        PrintData usernamePrintData = new PrintData();
        usernamePrintData.setPrintData("会员名称: " + membership.getMem_name() + "\n");
        usernamePrintData.setCommand(false);
        list.add(usernamePrintData);

        PrintData mobile = new PrintData();
        // The phone prints only when BaseUtil.isNull accepts it and it is exactly 11 characters
        // long, keeping the first three and last four, e.g. 12345678901 becomes 123****8901.
        // Anything else leaves the label blank.
        mobile.setPrintData("会员电话: " + (BaseUtil.isNull(membership.getPhone()) || membership.getPhone().length() != 11 ? ""
                : (membership.getPhone().substring(0, 3) + "****" + membership.getPhone().substring(7, membership.getPhone().length()))) + "\n");
        mobile.setCommand(false);
        list.add(mobile);

        // Reprints show both the current print time from createTime and the original recharge
        // time.
        if (isRePrint) {
            PrintData printTime2 = new PrintData();
            printTime2.setPrintData("打印时间: " + createTime + "\n");
            printTime2.setCommand(false);
            list.add(printTime2);
        }

        PrintData timePrintData = new PrintData();
        timePrintData.setPrintData("充值时间: " + rechargeTime + "\n");
        timePrintData.setCommand(false);
        list.add(timePrintData);

        // 充值前金额 = 充值后金额 - 实收金额 - 赠送金额
        String beforeAmount = ContextUtil.toTwoFloat(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(Double.parseDouble(currentAmount),
                Double.parseDouble(receiveAmount)), Double.parseDouble(gift)));

        PrintData balancePrintData = new PrintData();
        balancePrintData.setPrintData(ContextUtil.mergeString("充值前金额:", beforeAmount, count) + "\n");
        balancePrintData.setCommand(false);
        list.add(balancePrintData);


        // receiveAmount is temporarily overwritten with received plus gift, so the recharge row
        // shows the total credited. With the numbers above it prints 120.00.
        receiveAmount = ContextUtil.toTwoFloat(MathUtils.refinedCaculationAdd(Double.parseDouble(receiveAmount), Double.parseDouble(gift)));

        PrintData youhuiPrintData = new PrintData();
        youhuiPrintData.setPrintData(ContextUtil.mergeString("充值金额:", receiveAmount, count) + "\n");
        youhuiPrintData.setCommand(false);
        list.add(youhuiPrintData);

        // Reformatted in place through ContextUtil.toTwoFloat, which prints 150.00 in the example.
        currentAmount = ContextUtil.toTwoFloat(currentAmount);
        PrintData pointsPrintData = new PrintData();
        pointsPrintData.setPrintData(ContextUtil.mergeString("充值后金额:", currentAmount, count) + "\n");
        pointsPrintData.setCommand(false);
        list.add(pointsPrintData);

        printDecorationLine(list, count);

        PrintData receivePrintData = new PrintData();
        // This section heading has an empty value, but mergeString still gets the width.
        receivePrintData.setPrintData(ContextUtil.mergeString("充值金额", "", count) + "\n");
        receivePrintData.setCommand(false);
        list.add(receivePrintData);

        // Subtracting the gift again restores the amount actually paid, 120 - 20 = 100.00 in the
        // example. Both the paid row and the payment-method row use it.
        receiveAmount = ContextUtil.toTwoFloat(MathUtils.refinedCaculationSubt(Double.parseDouble(receiveAmount), Double.parseDouble(gift)));

        PrintData receiveAmountPrintData = new PrintData();
        receiveAmountPrintData.setPrintData(ContextUtil.mergeString("  实收金额:", receiveAmount, count) + "\n");
        receiveAmountPrintData.setCommand(false);
        list.add(receiveAmountPrintData);

        PrintData giftPrintData = new PrintData();
        giftPrintData.setPrintData(ContextUtil.mergeString("  赠送金额:", ContextUtil.toTwoFloat(gift + ""), count) + "\n");
        giftPrintData.setCommand(false);
        list.add(giftPrintData);

        printDecorationLine(list, count);

        PrintData payTypePrintData = new PrintData();
        payTypePrintData.setPrintData(ContextUtil.mergeString("支付方式", "", count) + "\n");
        payTypePrintData.setCommand(false);
        list.add(payTypePrintData);
        // The payment name comes from the CashierFunc lookup by noCode at print time, not from the
        // constructor.
        Payment payment = CashierFunc.newInstance().getPaymentById(noCode);
        PrintData payTypePrintData1 = new PrintData();
        payTypePrintData1.setPrintData(ContextUtil.mergeString("  " + payment.getPayment_name() + ":", receiveAmount + "", count) + "\n");
        payTypePrintData1.setCommand(false);
        list.add(payTypePrintData1);


        printDecorationLine(list, count);

        // The heading prints only when info is set and has a gift score or coupon names. Each of
        // those is then printed only when present.
        if (info != null && (!BaseUtil.isNull(info.getGiftScore()) || !BaseUtil.isNull(info.getGiftCouponsNames()))) {
            PrintData GIftData = new PrintData();
            GIftData.setPrintData(ContextUtil.mergeString("充值后赠送", "", count) + "\n");
            GIftData.setCommand(false);
            list.add(GIftData);

            if (!BaseUtil.isNull(info.getGiftScore())) {
                PrintData scorePrintData = new PrintData();
                scorePrintData.setPrintData("  赠送积分: " + info.getGiftScore() + "\n");
                scorePrintData.setCommand(false);
                list.add(scorePrintData);
            }
            if (!BaseUtil.isNull(info.getGiftCouponsNames())) {
                // Coupon names are comma separated, so "A,B" prints two coupon lines. String.split
                // drops trailing empty parts, so "A,B," also prints two.
                if (!info.getGiftCouponsNames().contains(",")) {
                    PrintData couponPrintData = new PrintData();
                    couponPrintData.setPrintData("  赠送券名: " + info.getGiftCouponsNames() + "\n");
                    couponPrintData.setCommand(false);
                    list.add(couponPrintData);
                } else {
                    String[] coupons = info.getGiftCouponsNames().split(",");
                    for (int i = 0; i < coupons.length; i++) {
                        PrintData couponPrintData = new PrintData();
                        couponPrintData.setPrintData("  赠送券名: " + coupons[i] + "\n");
                        couponPrintData.setCommand(false);
                        list.add(couponPrintData);
                    }
                }
            }
        }

        // Three plain newlines end the receipt with blank paper.
        for (int i = 0; i < 3; i++) {
            PrintData end = new PrintData();
            end.setPrintData("\n");
            end.setCommand(false);
            list.add(end);
        }
        return list;
    }
}
