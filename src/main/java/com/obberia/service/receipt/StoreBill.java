/*
 * Builds the ordered list of PrintData entries for a member recharge slip. Entries flagged as
 * commands carry printer control strings, and the rest carry text lines. The constructor captures
 * the member, the amounts and the payment name. generatePrintData then lays them out together with
 * shopName, createTime and operatorName inherited from BaseBill. Printer style commands stay in
 * effect until changed, so each text entry prints in whatever alignment, size and weight the
 * entries before it set.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.Membership;
import com.obberia.library.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

class StoreBill extends BaseBill {
    private Membership membership;
    private String gift;
    private String store;
    private String yue;
    private String card;
    private String payName;


    /**
     * The second argument is stored as the gift amount and the third as the recharge amount, and
     * both are printed exactly as passed. The final double is turned into the balance string here.
     */
    public StoreBill(Membership membership, String songzhi, String chongzhi, String payment_name, double yungen) {
        this.billType = 8;
        this.billName = "充值凭条";
        this.membership = membership;
        this.gift = songzhi;
        store = chongzhi;
        // The balance is formatted once with MathUtils.getFormatNumber2Dec, so generatePrintData
        // can print it without further conversion.
        yue = MathUtils.getFormatNumber2Dec(yungen);
        // A card number that isNull rejects becomes an empty string, so the card line prints only
        // its label instead of the text "null".
        card = isNull(membership.getCardNo()) ? "" : membership.getCardNo();
        this.payName = payment_name;
    }

    /**
     * The list is rebuilt on every call, so repeated calls return separate lists with the same
     * content.
     */
    @Override
    public List<PrintData> generatePrintData() {
        List<PrintData> list = new ArrayList<>();
        PrintData data = new PrintData();
        data.setPrintData("GS ! 17");
        data.setCommand(true);
        list.add(data);
        //1. 加粗
        PrintData data0 = new PrintData();
        data0.setPrintData("ESC E 1");
        data0.setCommand(true);
        list.add(data0);
        //1. 居中对齐命令
        PrintData data1 = new PrintData();
        data1.setPrintData("ESC a 1");
        data1.setCommand(true);
        list.add(data1);
        //商铺名称
        PrintData dataName = new PrintData();
        dataName.setPrintData(shopName + "\n");
        dataName.setCommand(false);
        list.add(dataName);

        //大小，去加粗
        PrintData data12 = new PrintData();
        data12.setPrintData("GS ! 0");
        data12.setCommand(true);
        list.add(data12);

        PrintData data9 = new PrintData();
        data9.setPrintData("ESC E 0");
        data9.setCommand(true);
        list.add(data9);

        PrintData data10 = new PrintData();
        data10.setPrintData("(" + billName + ")\n");
        data10.setCommand(false);
        list.add(data10);

        // Left alignment takes over for all the member and amount lines below.
        PrintData data2 = new PrintData();
        data2.setPrintData("ESC a 0");
        data2.setCommand(true);
        list.add(data2);

        PrintData mebName = new PrintData();
        mebName.setPrintData("会员名称：" + membership.getMem_name() + "\n");
        mebName.setCommand(false);
        list.add(mebName);

        PrintData mebCode = new PrintData();
        mebCode.setPrintData("会员编号：" + membership.getMem_code() + "\n");
        mebCode.setCommand(false);
        list.add(mebCode);

        PrintData mebCard = new PrintData();
        mebCard.setPrintData("会员卡号：" + card + "\n");
        mebCard.setCommand(false);
        list.add(mebCard);

        PrintData chongzhi = new PrintData();
        chongzhi.setPrintData("充值金额：￥" + store + "\n");
        chongzhi.setCommand(false);
        list.add(chongzhi);

        PrintData songzhi = new PrintData();
        songzhi.setPrintData("赠送金额：￥" + gift + "\n");
        songzhi.setCommand(false);
        list.add(songzhi);

        // This local shadows the yue field, which is why the balance text reads this.yue
        // explicitly.
        PrintData yue = new PrintData();
        yue.setPrintData("卡内余额：￥" + this.yue + "\n");
        yue.setCommand(false);
        list.add(yue);

        PrintData payName = new PrintData();
        payName.setPrintData("充值方式：" + this.payName + "\n");
        payName.setCommand(false);
        list.add(payName);

        PrintData billOpTime = new PrintData();
        billOpTime.setPrintData("充值时间：" + createTime + "\n");
        billOpTime.setCommand(false);
        list.add(billOpTime);

        PrintData cashierData = new PrintData();
        cashierData.setPrintData("操作员：  " + operatorName + "\n");
        cashierData.setCommand(false);
        list.add(cashierData);

        // Centering is switched on only for the closing tip and switched back to left alignment
        // right after it.
        PrintData centerAlignData = new PrintData();
        centerAlignData.setPrintData("ESC a 1");
        centerAlignData.setCommand(true);
        list.add(centerAlignData);

        PrintData tipData = new PrintData();
        tipData.setPrintData("请保留小票作为充值凭证\n");
        tipData.setCommand(false);
        list.add(tipData);

        PrintData data3 = new PrintData();
        data3.setPrintData("ESC a 0");
        data3.setCommand(true);
        list.add(data3);


        // Four plain newline entries leave blank paper after the last line.
        for(int i=0; i<4; i++) {
            PrintData lineBreak = new PrintData();
            lineBreak.setPrintData("\n");
            lineBreak.setCommand(false);
            list.add(lineBreak);
        }
        return list;
    }
}
