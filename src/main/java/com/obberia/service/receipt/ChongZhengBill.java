/*
 * Builds the receipt for a member stored-value reversal (冲正). The constructor derives four amount
 * strings from the member statistics. generatePrintData lays out a shop-name header, masked member
 * details, the balance before, the reversed amount and the balance after, then the split into
 * received and bonus amounts, and finally the payment method. Amounts are kept as strings and
 * rewritten to two decimals as they are printed, so generatePrintData mutates the fields it reads.
 * The payment name is looked up through CashierFunc using the payment id passed in as noCode.
 * Every line is a PrintData marked as a printer command or plain text, appended in print order.
 */
package com.obberia.service.receipt;

import com.obberia.bean.MemStatisticBean;
import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Payment;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class ChongZhengBill extends BaseBill {
    /**
     * Payment id later passed to getPaymentById to print the payment method name.
     */
    private int noCode;
    private MemStatisticBean membership;
    private String currentAmount;//充正后金额
    private String receiveAmount;//冲正金额(实收)
    private String storeAmount;//充值金额(实收+赠送)
    private String oldAmount;//充正前金额

    public ChongZhengBill(int noCode, MemStatisticBean membership) {
        this.noCode = noCode;
        this.membership = membership;

        currentAmount = membership.getCurrentAmt() + "";
        receiveAmount = membership.getChargeAmt() + "";
        // The reversed total is the received charge plus the gift amount, added with MathUtils
        // rather than plain double addition.
        storeAmount = MathUtils.refinedCaculationAdd(membership.getChargeAmt(), membership.getGiveAmt()) + "";
        // The balance before reversal is the current balance plus the reversed total. Example:
        // current 50, charge 100 and gift 20 give storeAmount 120 and oldAmount 170.
        oldAmount = MathUtils.refinedCaculationAdd(membership.getCurrentAmt(), Double.parseDouble(storeAmount)) + "";
    }

    @Override
    List<PrintData> generatePrintData() {
        // pageType 0 prints 32 columns per line, and any other value prints 48.
        int LINE58_32 = pageType == 0 ? 32 : 48;
        List<PrintData> list = new ArrayList<>();


        // 初始化打印机
        PrintData printData0 = new PrintData();
        printData0.setPrintData("ESC @");
        printData0.setCommand(true);
        list.add(printData0);

        // 设置加粗、招牌字体大小
        PrintData printData0_1 = new PrintData();
        printData0_1.setPrintData("ESC ! 40");
        printData0_1.setCommand(true);
        list.add(printData0_1);

        // 单打招牌字
        PrintData printData0_2 = new PrintData();
        printData0_2.setPrintData("GS ! 17");
        printData0_2.setCommand(true);
        list.add(printData0_2);
        // 单据抬头居中
        PrintData printData0_3 = new PrintData();
        printData0_3.setPrintData("ESC a 1");
        printData0_3.setCommand(true);
        list.add(printData0_3);
        // 打印商户名称
        PrintData printData0_4 = new PrintData();
        printData0_4.setPrintData(shopName + "\n");
        printData0_4.setCommand(false);
        list.add(printData0_4);
        // 取消加粗
        PrintData printData0_5 = new PrintData();
        printData0_5.setPrintData("ESC E 0");
        printData0_5.setCommand(true);
        list.add(printData0_5);
        // 取消招牌字
        PrintData printData0_6 = new PrintData();
        printData0_6.setPrintData("GS ! 0");
        printData0_6.setCommand(true);
        list.add(printData0_6);


        // 打印小票主题
        PrintData printData00 = new PrintData();
        printData00.setPrintData("(冲正凭条)\n");
        printData00.setCommand(false);
        list.add(printData00);

        // 单据抬头靠左
        PrintData printData4 = new PrintData();
        printData4.setPrintData("ESC a 0");
        printData4.setCommand(true);
        list.add(printData4);


        // 打印空白行
        PrintData printData5 = new PrintData();
        printData5.setPrintData("\n");
        printData5.setCommand(false);
        list.add(printData5);

        // 打印会员卡号
        PrintData printData6 = new PrintData();
        // A null card code is passed on as an empty string, so hideVipCard does not receive null
        // here.
        printData6.setPrintData("会员卡号: " + BaseUtil.hideVipCard(membership.getCardCode() == null ? "" : membership.getCardCode()) + "\n");
        printData6.setCommand(false);
        list.add(printData6);

        // 打印会员名称
        PrintData printData1 = new PrintData();
        printData1.setPrintData("会员名称: " + membership.getMemName() + "\n");
        printData1.setCommand(false);
        list.add(printData1);

        // 打印会员电话
        PrintData printData2 = new PrintData();
        // Only an 11-character phone is masked, keeping the first three and last four characters:
        // 12345678901 becomes 123****8901. A phone that BaseUtil.isNull rejects, or one of any
        // other length, prints nothing after the label.
        printData2.setPrintData("会员电话: " + ((!BaseUtil.isNull(membership.getPhone()) && membership.getPhone().length() == 11) ? (membership.getPhone().substring(0, 3) + "****" + membership.getPhone().substring(7, membership.getPhone().length())) : "") + "\n");
        printData2.setCommand(false);
        list.add(printData2);


        // 打印冲正时间
        PrintData printData7 = new PrintData();
        printData7.setPrintData("冲正时间: "+ createTime + "\n");
        printData7.setCommand(false);
        list.add(printData7);

        // toTwoFloat overwrites the field itself, so after this call the stored amount is the
        // formatted string; a second generatePrintData call formats it again.
        oldAmount = ContextUtil.toTwoFloat(oldAmount);
        PrintData printData8 = new PrintData();
        printData8.setPrintData(ContextUtil.mergeString("冲正前金额:", oldAmount, LINE58_32) + "\n");
        printData8.setCommand(false);
        list.add(printData8);


        storeAmount = ContextUtil.toTwoFloat(storeAmount);
        PrintData printData88 = new PrintData();
        // This row shows the full reversed total, including the bonus; the later rows split it
        // into the received and bonus parts.
        printData88.setPrintData(ContextUtil.mergeString("冲正金额:", storeAmount, LINE58_32) + "\n");
        printData88.setCommand(false);
        list.add(printData88);

        currentAmount = ContextUtil.toTwoFloat(currentAmount);
        PrintData printData888 = new PrintData();
        printData888.setPrintData(ContextUtil.mergeString("冲正后金额:", currentAmount, LINE58_32) + "\n");
        printData888.setCommand(false);
        list.add(printData888);

        // 打印装饰线
        printDecorationLine(list, LINE58_32);


        // 冲正金额
        PrintData printData9 = new PrintData();
        // Section heading: the empty right side leaves the label alone on a line merged to the
        // full width.
        printData9.setPrintData(ContextUtil.mergeString("冲正金额", "", LINE58_32) + "\n");
        printData9.setCommand(false);
        list.add(printData9);

        receiveAmount = ContextUtil.toTwoFloat(receiveAmount);
        PrintData printData10 = new PrintData();
        printData10.setPrintData(ContextUtil.mergeString("冲正实收金额:", receiveAmount, LINE58_32) + "\n");
        printData10.setCommand(false);
        list.add(printData10);

        // 赠送金额
        PrintData printData11 = new PrintData();
        // The bonus is derived rather than read: reversed total minus received, for example 120 −
        // 100 = 20, which matches the gift amount of the constructor example.
        double zsje = MathUtils.refinedCaculationSubt(Double.parseDouble(storeAmount), Double.parseDouble(receiveAmount));
        printData11.setPrintData(ContextUtil.mergeString("冲正赠送金额:", ContextUtil.toTwoFloat(zsje + ""), LINE58_32) + "\n");
        printData11.setCommand(false);
        list.add(printData11);

        // 打印装饰线
        printDecorationLine(list, LINE58_32);

        // 支付方式
        PrintData printData12 = new PrintData();
        printData12.setPrintData(ContextUtil.mergeString("支付方式", "", LINE58_32) + "\n");
        printData12.setCommand(false);
        list.add(printData12);

        // 支付信息，现金,刷卡
        Payment payment = CashierFunc.newInstance().getPaymentById(noCode);
        PrintData printData13 = new PrintData();
        printData13.setPrintData(ContextUtil.mergeString("  " + payment.getPayment_name() + ":", receiveAmount + "", LINE58_32) + "\n");
        printData13.setCommand(false);
        list.add(printData13);

        // 打印装饰线
        printDecorationLine(list, LINE58_32);

        // A fixed three blank lines feed the paper past the last printed line.
        for (int i = 0; i < 3; i++) {
            PrintData printData13_1 = new PrintData();
            printData13_1.setPrintData("\n");
            printData13_1.setCommand(false);
            list.add(printData13_1);
        }


        return list;
    }
}
