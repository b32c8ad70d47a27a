/*
 * Builds the receipt for a member refund or card return as an ordered list of PrintData commands
 * and text lines. The refundMoney flag, taken from the constructor, picks the title, whether a
 * payment-method row appears and the label on the amount row. The page width comes from a field
 * set through setWide, not from the inherited pageType. Each value row is a label padded by
 * mergeString followed by a caller-supplied string, with a blank line after it.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.global.AppBaseData;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class ReturnCardBill extends BaseBill {

    /**
     * True for a refund of money, false for a card return.
     */
    private boolean refundMoney;
    private String returnAmount;
    private String currentAmount;
    private String currentIntegral;
    private String totalGiveAmount;
    private String totalAmount;
    private String vipCode;
    private String paymentName;
    private String memName;
    /**
     * 0 selects 32 columns and any other value 48; it stays 0 until setWide is called.
     */
    private int wide;
    /**
     * Leaves paymentName unset; the refund payment row prints that field when refundMoney is true.
     */
    public ReturnCardBill(boolean type, String returnAmount, String currentAmount, String currentIntegral, String totalGiveAmount, String totalAmount, String vipCode, String memName) {
        refundMoney = type;
        this.returnAmount = returnAmount;
        this.currentAmount = currentAmount;
        this.currentIntegral = currentIntegral;
        this.totalGiveAmount = totalGiveAmount;
        this.totalAmount = totalAmount;
        this.vipCode = vipCode;
        this.memName = memName;
    }

    /**
     * Same as the other constructor, but also records the payment name shown in refund mode.
     */
    public ReturnCardBill(boolean type, String returnAmount, String currentAmount, String currentIntegral, String totalGiveAmount, String totalAmount, String vipCode, String paymentName, String memName) {
        refundMoney = type;
        this.returnAmount = returnAmount;
        this.currentAmount = currentAmount;
        this.currentIntegral = currentIntegral;
        this.totalGiveAmount = totalGiveAmount;
        this.totalAmount = totalAmount;
        this.vipCode = vipCode;
        this.paymentName= paymentName;
        this.memName = memName;
    }


    /**
     * Must run before generatePrintData to change the width it uses.
     */
    public void setWide(int wide) {
        this.wide = wide;
    }

    /**
     * Amounts, points and the time are strings supplied by the caller, so they are printed without
     * further formatting.
     */
    @Override
    List<PrintData> generatePrintData() {
        int pageWith = 0;
        if (wide == 0)
            pageWith = 32;
        else
            pageWith = 48;

        List<PrintData> printInfoList = new ArrayList<>();

        // Resets the printer first, then sets the print mode and enlarged size for the branch
        // name.
        PrintData reset=new PrintData();
        reset.setPrintData("ESC @");//重置打印机
        reset.setCommand(true);
        printInfoList.add(reset);

        PrintData print_font=new PrintData();
        print_font.setPrintData("ESC ! 40");//设置打印模式
        print_font.setCommand(true);
        printInfoList.add(print_font);

        PrintData title_large = new PrintData();
        title_large.setPrintData("GS ! 17");
        title_large.setCommand(true);
        printInfoList.add(title_large);

        PrintData branch_name = new PrintData();
        String branchName = AppBaseData.getInstance().getBranchName();
        // Example: with 32 columns and a real length of 6, left_num is 12 and (32 - 12) / 4 gives
        // 5 leading spaces; when left_num exceeds the width the loop runs zero times.
        int left_num = (ContextUtil.getStringRealLength(branchName)*2);
        String left_space = "";
        for (int i = 0; i < (pageWith - left_num) / 4; i++) {
            left_space += " ";
        }
        // No newline is added here; the branch name line ends at the first blank line after the
        // size and bold resets.
        branch_name.setPrintData(left_space + branchName);
        branch_name.setCommand(false);
        printInfoList.add(branch_name);

        PrintData title_bold_off= new PrintData();
        title_bold_off.setPrintData("ESC E 0");
        title_bold_off.setCommand(true);
        printInfoList.add(title_bold_off);

        PrintData title_size_off= new PrintData();
        title_size_off.setPrintData("GS ! 0");
        title_size_off.setCommand(true);
        printInfoList.add(title_size_off);

        PrintData space_line_1 = new PrintData();
        space_line_1.setPrintData("\n");
        space_line_1.setCommand(false);
        printInfoList.add(space_line_1);

        PrintData space_line_2 = new PrintData();
        space_line_2.setPrintData("\n");
        space_line_2.setCommand(false);
        printInfoList.add(space_line_2);

        String top_left = "";
        if (refundMoney) {
            top_left = "会员退款\n";
        } else {
            top_left = "会员退卡\n";
        }
        PrintData title_top_left = new PrintData();
        // Merges the title with width pageWith / 2 + 4, that is 20 on narrow and 28 on wide paper.
        top_left = ContextUtil.mergeString("", top_left, pageWith / 2 + 4);
        title_top_left.setPrintData(top_left);
        title_top_left.setCommand(false);
        printInfoList.add(title_top_left);

        PrintData space_line_3 = new PrintData();
        space_line_3.setPrintData("\n");
        space_line_3.setCommand(false);
        printInfoList.add(space_line_3);

        PrintData card_code = new PrintData();
        String card_code_title = "";
        // Each label is merged with an empty string at width 10, so the values that follow start
        // at the same column.
        card_code_title = ContextUtil.mergeString("会员卡号:", "", 10);
        // Overwrites the field with the masked card number, so another call masks the
        // already-masked value.
        vipCode = BaseUtil.hideVipCard(vipCode);
        card_code_title += vipCode + "\n";
        card_code.setPrintData(card_code_title);
        card_code.setCommand(false);
        printInfoList.add(card_code);

        PrintData space_line_4 = new PrintData();
        space_line_4.setPrintData("\n");
        space_line_4.setCommand(false);
        printInfoList.add(space_line_4);

        PrintData card_name = new PrintData();
        String card_name_title = "";
        card_name_title = ContextUtil.mergeString("会员姓名:", "", 10);
        card_name_title += memName + "\n";
        card_name.setPrintData(card_name_title);
        card_name.setCommand(false);
        printInfoList.add(card_name);

        PrintData space_line_5 = new PrintData();
        space_line_5.setPrintData("\n");
        space_line_5.setCommand(false);
        printInfoList.add(space_line_5);

        PrintData total_store_value = new PrintData();
        String total_store_value_title = "";
        total_store_value_title = ContextUtil.mergeString("累计储值:", "", 10);
        total_store_value_title += totalAmount;
        total_store_value.setPrintData(total_store_value_title + "\n");
        total_store_value.setCommand(false);
        printInfoList.add(total_store_value);

        PrintData space_line_6 = new PrintData();
        space_line_6.setPrintData("\n");
        space_line_6.setCommand(false);
        printInfoList.add(space_line_6);

        PrintData total_give_amount = new PrintData();
        String total_give_amount_title = "";
        total_give_amount_title = ContextUtil.mergeString("累计赠送:", "", 10);
        total_give_amount_title += totalGiveAmount;
        total_give_amount.setPrintData(total_give_amount_title + "\n");
        total_give_amount.setCommand(false);
        printInfoList.add(total_give_amount);

        PrintData space_line_7 = new PrintData();
        space_line_7.setPrintData("\n");
        space_line_7.setCommand(false);
        printInfoList.add(space_line_7);

        PrintData CurrentIntegral = new PrintData();
        String CurrentIntegral_title = ContextUtil.mergeString("可用积分:", "", 10);
        CurrentIntegral_title += currentIntegral;
        CurrentIntegral.setPrintData(CurrentIntegral_title + "\n");
        CurrentIntegral.setCommand(false);
        printInfoList.add(CurrentIntegral);

        PrintData space_line_8 = new PrintData();
        space_line_8.setPrintData("\n");
        space_line_8.setCommand(false);
        printInfoList.add(space_line_8);

        PrintData current_real = new PrintData();
        String current_real_title = "";
        current_real_title = ContextUtil.mergeString("可用余额:", "", 10);
        current_real_title += currentAmount;
        current_real.setPrintData(current_real_title + "\n");
        current_real.setCommand(false);
        printInfoList.add(current_real);

        PrintData space_line_9 = new PrintData();
        space_line_9.setPrintData("\n");
        space_line_9.setCommand(false);
        printInfoList.add(space_line_9);

        // The payment method row and its blank line appear only in refund mode.
        if (refundMoney) {
            PrintData refund_type = new PrintData();
            String refund_type_title = "";
            refund_type_title = ContextUtil.mergeString("退款方式:", "", 10);
            refund_type_title += paymentName;
            refund_type.setPrintData(refund_type_title + "\n");
            refund_type.setCommand(false);
            printInfoList.add(refund_type);

            PrintData space_line_10 = new PrintData();
            space_line_10.setPrintData("\n");
            space_line_10.setCommand(false);
            printInfoList.add(space_line_10);
        }

        PrintData refund_amount = new PrintData();
        String refund_amount_title = "";
        // Refund mode labels the amount as a refund; card-return mode labels it as the returned
        // card balance.
        if (refundMoney) {
            refund_amount_title = ContextUtil.mergeString("退款金额:", "", 10);
        } else {
            refund_amount_title = ContextUtil.mergeString("退卡余额:", "", 10);
        }
        refund_amount_title += returnAmount;
        refund_amount.setPrintData(refund_amount_title + "\n");
        refund_amount.setCommand(false);
        printInfoList.add(refund_amount);

        PrintData space_line_11 = new PrintData();
        space_line_11.setPrintData("\n");
        space_line_11.setCommand(false);
        printInfoList.add(space_line_11);

        PrintData time_line = new PrintData();
        String time_line_title = "";
        // createTime comes from the base bill and is printed as it stands.
        time_line_title = ContextUtil.mergeString("操作时间:", "", 10);
        time_line_title += createTime;
        time_line.setPrintData(time_line_title + "\n");
        time_line.setCommand(false);
        printInfoList.add(time_line);

        PrintData space_line_12 = new PrintData();
        space_line_12.setPrintData("\n");
        space_line_12.setCommand(false);
        printInfoList.add(space_line_12);

        // Together with the blank line before, three trailing newlines close the receipt.
        PrintData space_line_13 = new PrintData();
        space_line_13.setPrintData("\n");
        space_line_13.setCommand(false);
        printInfoList.add(space_line_13);

        PrintData space_line_14 = new PrintData();
        space_line_14.setPrintData("\n");
        space_line_14.setCommand(false);
        printInfoList.add(space_line_14);
        return printInfoList;
    }

}
