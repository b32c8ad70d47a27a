/*
 * Builds the list of printer commands and text for the receipt printed when a member buys a times
 * card, from the amount, card goods name, included count, member and payment passed to the
 * constructor. generatePrintData first resets the printer and prints the branch name enlarged and
 * centred. It then prints label and value lines for card number, member name, phone, amount,
 * goods, count and time, followed by a dash rule, the payment line and a closing note with blank
 * feed lines. setWide chooses 32 or 48 columns and must be called before generatePrintData to take
 * effect.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyOnceCardBill extends BaseBill {
    private String vipCode;  //会员卡号
    /**
     * Payment name, printed as the label of the payment line opposite the received amount.
     */
    private String noCode;
    private String perCardName, receiveAmount, perCardTimes;
    /**
     * Source of the member name and phone; it must be non-null when printing.
     */
    private Membership membership;
    private int wide;  // 0: 32-column page, otherwise 48

    public void setWide(int wide) {
        this.wide = wide;
    }

    private Payment mPayment;

    /**
     * payment must be non-null because its name is read here. The other values are stored as given
     * and printed as text.
     */
    public BuyOnceCardBill(String ReceiveAmount, String PerCardName, String PerCardTimes, String VipCode, Membership user, Payment payment) {

        this.receiveAmount = ReceiveAmount;
        this.perCardName = PerCardName;
        this.perCardTimes = PerCardTimes;
        this.vipCode = VipCode;
        this.membership = user;
        this.noCode = payment.getPayment_name();
        this.mPayment = payment;

    }

    @Override
    List<PrintData> generatePrintData() {
        int pageWight = 0;
        int printItemMarginLeftOddNumber = 0;
        // Narrow paper uses 32 columns, with the values for count, time and payment starting at
        // column 15. Wide paper uses 48 columns and column 10.
        if (wide == 0) {
            pageWight = 32;
            printItemMarginLeftOddNumber = 15;
        } else {
            pageWight = 48;
            printItemMarginLeftOddNumber = 10;
        }
        List<PrintData> dataList = new ArrayList<>();

        PrintData dataLocation = new PrintData();
        // 首先初始化打印机
        dataLocation.setPrintData("ESC @");
        dataLocation.setCommand(true);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        dataLocation.setPrintData("ESC ! 40");
        dataLocation.setCommand(true);
        dataList.add(dataLocation);

        // 设置放大
        dataLocation = new PrintData();
        dataLocation.setPrintData("GS ! 17");
        dataLocation.setCommand(true);
        dataList.add(dataLocation);

        // 居中处理
        dataLocation = new PrintData();
        dataLocation.setPrintData("ESC a 1");
        dataLocation.setCommand(true);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        // The branch name is also padded by hand with (pageWight - 3 * length) / 4 spaces in
        // integer arithmetic. For example, 32 columns and a real length of 6 give (32 - 18) / 4 =
        // 3 spaces; a negative result adds none.
        String shopName = AppBaseData.getInstance().getBranchName();
        int length = ContextUtil.getStringRealLength(shopName);
        String format = "";
        for (int i = 0; i < (pageWight - 3 * length) / 4; i++) {
            format += " ";
        }
        dataLocation.setPrintData(format + shopName + "\n");
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        // 设置为加粗大小标记
        dataLocation = new PrintData();
        // Bold is turned off and normal size restored before the bracketed title. The same pair is
        // sent again before the closing note.
        dataLocation.setPrintData("ESC E 0");
        dataLocation.setCommand(true);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        dataLocation.setPrintData("GS ! 0");
        dataLocation.setCommand(true);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        String billTitle = "(充值凭条)\n";
        dataLocation.setPrintData(billTitle);
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        dataLocation.setPrintData("\n");
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        String title = "会员卡号:";
        String title_data = ContextUtil.mergeString(title, "", 10);
        // The field is overwritten with the result of BaseUtil.hideVipCard, so a second call to
        // generatePrintData starts from the already masked value.
        vipCode = BaseUtil.hideVipCard(vipCode);
        dataLocation.setPrintData(ContextUtil.mergeString(title_data, vipCode + "\n", pageWight));
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        String titleMenber = "会员名称:";
        String title_dataMenber = ContextUtil.mergeString(titleMenber, "", 10);
        dataLocation.setPrintData(ContextUtil.mergeString(title_dataMenber, membership.getMem_name() + "\n", pageWight));
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        String titlePhone = "会员电话:";
        String title_dataPhone = ContextUtil.mergeString(titlePhone, "", 10);

        String phoneStr = "";
        // The phone is masked by keeping its first three characters, inserting four asterisks and
        // keeping everything from index 7. An 11-digit number therefore shows its first 3 and last
        // 4 digits. An empty phone prints an empty value.
        if (!BaseUtil.isNull(membership.getPhone())) {
            String phoneHead = membership.getPhone().substring(0, 3);
            String phoneTail = membership.getPhone().substring(7, membership.getPhone().length());
            phoneStr = phoneHead + "****" + phoneTail;
        }
        dataLocation.setPrintData(ContextUtil.mergeString(title_dataPhone, phoneStr + "\n", pageWight));
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        String title1 = "次卡金额:";
        String title_data1 = ContextUtil.mergeString(title1, "", 15);
        dataLocation.setPrintData(ContextUtil.mergeString(title_data1, receiveAmount + "\n", pageWight));
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        // 商品名称过长需截去
        if (wide == 0) {
            // The card goods name is cut to 12 characters on narrow paper and to 8 on wide paper
            // before printing.
            if (perCardName.length() > 12) {
                perCardName = perCardName.substring(0, 12);
            }
        } else {
            if (perCardName.length() > 8) {
                perCardName = perCardName.substring(0, 8);
            }
        }

        dataLocation = new PrintData();
        String title2 = "次卡商品:";
        String title_data2 = ContextUtil.mergeString(title2, "", 15);
        dataLocation.setPrintData(ContextUtil.mergeString(title_data2, perCardName + "\n", pageWight));
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        String title3 = "包含数量:";
        String title_data3 = ContextUtil.mergeString(title3, "", printItemMarginLeftOddNumber);
        dataLocation.setPrintData(ContextUtil.mergeString(title_data3, perCardTimes + "\n", pageWight));
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        String title4 = "充值时间:";
        String title_data4 = ContextUtil.mergeString(title4, "", printItemMarginLeftOddNumber);
        // Unlike the other rows, the time value carries no newline into the merge; the newline is
        // appended after merging.
        dataLocation.setPrintData(ContextUtil.mergeString(title_data4, createTime, pageWight) + "\n");
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        String dash = "";
        dataLocation = new PrintData();
        // The rule is exactly pageWight dashes wide.
        for (int i = 0; i < pageWight; i++) {
            dash += "-";
        }
        dataLocation.setPrintData(dash + "\n");
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        // Payment line: the payment name is padded to the margin column, then the received amount
        // is placed against the page width.
        String accountDetail = ContextUtil.mergeString(ContextUtil.mergeString(noCode, "", printItemMarginLeftOddNumber), receiveAmount + "", pageWight);
        dataLocation.setPrintData(accountDetail + "\n");
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        // 打印空行
        dataLocation = new PrintData();
        dataLocation.setPrintData("\n");
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        // 取消放大
        dataLocation = new PrintData();
        dataLocation.setPrintData("ESC E 0");
        dataLocation.setCommand(true);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        dataLocation.setPrintData("GS ! 0");
        dataLocation.setCommand(true);
        dataList.add(dataLocation);

        dataLocation = new PrintData();
        String end1 = "请保留本小票作为充值凭证\n";
        dataLocation.setPrintData(end1);
        dataLocation.setCommand(false);
        dataList.add(dataLocation);

        // 空行
        for (int i = 0; i < 4; i++) {
            dataLocation = new PrintData();
            dataLocation.setPrintData("\n");
            dataLocation.setCommand(false);
            dataList.add(dataLocation);
        }

        return dataList;
    }
}
