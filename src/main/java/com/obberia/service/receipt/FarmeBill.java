/*
 * Turns one mall order (FarmeOrderInfo) into a receipt print job made of PrintData entries, where
 * command entries hold ESC/POS-style mnemonics and text entries hold lines. generatePrintData
 * picks column widths from the inherited pageType and sets the inherited serialNumber and
 * billName. It then emits the shop header, the order details, a column header, two lines per
 * detail item, the totals and the member contact, with printDecorationLine separators between
 * sections. Pay status 4 switches the receipt to its 退 wording and adds the original order code.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.FarmeDetailOrderInfo;
import com.obberia.db.entity.FarmeOrderInfo;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class FarmeBill extends BaseBill {
    private FarmeOrderInfo farmeOrderInfo;

    public FarmeBill(FarmeOrderInfo farmeOrderInfo) {
        this.farmeOrderInfo = farmeOrderInfo;
    }

    @Override
    List<PrintData> generatePrintData() {
        int quantityWidth;
        int priceWidth;
        int reducedWidth;
        int checkoutWidth;
        // 整行宽度
        int appendWidth;
        // pageType 0 selects a 32-character line and any other value selects 48; all later widths
        // follow that same choice.
        if(pageType ==0){
            appendWidth=32;
        }else{
            appendWidth=48;
        }
        if(pageType ==0){
            reducedWidth=RECK_PAGEWIDTH_58;
        }else{
            reducedWidth=38;
        }
        // The widths rise column by column, for example 23, 31, 38 and 48 on the non-zero page
        // type, and the last one equals the full line width.
        if(pageType ==0){
            quantityWidth=12;
            priceWidth=18;
        }else{
            quantityWidth=23;
            priceWidth=31;
        }
        // checkoutWidth ends up equal to appendWidth for both page types, so the header's last
        // column lines up with the item rows, which use appendWidth.
        checkoutWidth=32;
        if(pageType !=0){
            checkoutWidth=48;
            FlavorUtil.isHSJ();
        }
        // serialNumber and billName must be set here, before the header lines below read them.
        serialNumber =subFarmeSerialNumber(farmeOrderInfo.getOrderCode());
        billName="商城订单";
        List<PrintData> printDataList=new ArrayList<>();
        //title
        PrintData printData9=new PrintData();
        printData9.setPrintData("GS ! 17");
        printData9.setCommand(true);
        printDataList.add(printData9);

        PrintData printData8=new PrintData();
        printData8.setPrintData("ESC E 1");
        printData8.setCommand(true);
        printDataList.add(printData8);

        PrintData printData7=new PrintData();
        printData7.setPrintData("ESC a 1");
        printData7.setCommand(true);
        printDataList.add(printData7);

        PrintData printData0=new PrintData();
        // Only the shop name is enlarged and emphasized. The next two commands reset size and
        // emphasis, while centering stays on for the bill-name line.
        printData0.setPrintData(shopName+"\n");//店铺名
        printData0.setCommand(false);
        printDataList.add(printData0);

        PrintData printData6=new PrintData();
        printData6.setPrintData("GS ! 0");
        printData6.setCommand(true);
        printDataList.add(printData6);

        PrintData printData5=new PrintData();
        printData5.setPrintData("ESC E 0");
        printData5.setCommand(true);
        printDataList.add(printData5);

        PrintData printData1=new PrintData();
        // For pay status 4 the bill name gets the 退 suffix, giving (商城订单)(退); otherwise it prints
        // as (商城订单).
        printData1.setPrintData(farmeOrderInfo.getPayStatus()==4?"("+billName+")(退)"+"\n":"("+billName+")"+"\n");  //销售单
        printData1.setCommand(false);
        printDataList.add(printData1);

        PrintData printData2=new PrintData();
        printData2.setPrintData("ESC a 0");
        printData2.setCommand(true);
        printDataList.add(printData2);

        PrintData printData23=new PrintData();
        printData23.setPrintData("\n");
        printData23.setCommand(false);
        printDataList.add(printData23);

        PrintData printData19=new PrintData();
        // The serial line alone is enlarged, between GS ! 17 and GS ! 0, and it is printed with
        // left alignment already restored.
        printData19.setPrintData("GS ! 17");
        printData19.setCommand(true);
        printDataList.add(printData19);

        PrintData printData18=new PrintData();
        printData18.setPrintData(serialName+serialPrefix+serialNumber+"\n");  //小单号
        printData18.setCommand(false);
        printDataList.add(printData18);

        PrintData printData17=new PrintData();
        printData17.setPrintData("GS ! 0");
        printData17.setCommand(true);
        printDataList.add(printData17);

        PrintData printData16=new PrintData();
        printData16.setPrintData("下单时间:"+farmeOrderInfo.getCreatedAt()+"\n");   //下单时间
        printData16.setCommand(false);
        printDataList.add(printData16);

        PrintData printData15=new PrintData();
        printData15.setPrintData("收银员："+operatorName+"\n");  //收银员
        printData15.setCommand(false);
        printDataList.add(printData15);

        PrintData printData14=new PrintData();
        printData14.setPrintData("Pos："+posNumber+"\n");               //pos号
        printData14.setCommand(false);
        printDataList.add(printData14);

        PrintData printData13=new PrintData();
        printData13.setPrintData(farmeOrderInfo.getPayStatus()==4?"退单订单号："+farmeOrderInfo.getOrderCode()+"\n":"订单号："+farmeOrderInfo.getOrderCode()+"\n");//订单号
        printData13.setCommand(false);
        printDataList.add(printData13);

        // Only status-4 receipts get this original-order line, so they are one line longer than
        // other receipts.
        if(farmeOrderInfo.getPayStatus()==4){//退单原单号
            PrintData printData22=new PrintData();
            printData22.setPrintData("退单原单号："+farmeOrderInfo.getOriginalOrderCode()+"\n");//退单原单号
            printData22.setCommand(false);
            printDataList.add(printData22);
        }

        String items = "品名";
        String quantity = "数量";
        String price = "单价";
        String reduced = "优惠";
        String checkout = "小计";

        // The header is chained through mergeString with the same widths as the item rows, so the
        // labels sit over the figures.
        String print1 = ContextUtil.mergeString(items, quantity, quantityWidth);
        print1 = ContextUtil.mergeString(print1, price, priceWidth);
        print1 = ContextUtil.mergeString(print1, reduced, reducedWidth);
        print1 = ContextUtil.mergeString(print1, checkout, checkoutWidth);
        print1 = print1 + "\n";
        PrintData printData20 = new PrintData();
        printData20.setPrintData(print1);
        printData20.setCommand(false);
        printDataList.add(printData20);
        //分割线
        printDecorationLine(printDataList,appendWidth);
        //详情数据
        for (FarmeDetailOrderInfo item : farmeOrderInfo.getFarmeDetailOrderInfos()) {
            PrintData printDatas = new PrintData();
            printDatas.setPrintData(item.getGoodsName() + "\n");
            printDatas.setCommand(false);
            printDataList.add(printDatas);

            // Numbers are turned into text with String.valueOf, so they print in the default text
            // form of whatever type each getter returns.
            String num = String.valueOf(item.getQuantity());
            String pricePrints = String.valueOf(item.getActualPrice());
            String reducedPrint = String.valueOf(item.getDiscountAmount());

            String total = String.valueOf(item.getReceivedAmount());

            // The figures row starts from an empty string because the goods name already has its
            // own line above it.
            String itemPrint = "";
            itemPrint = ContextUtil.mergeString(itemPrint, num, quantityWidth);
            itemPrint = ContextUtil.mergeString(itemPrint, pricePrints, priceWidth);
            itemPrint = ContextUtil.mergeString(itemPrint, reducedPrint, reducedWidth);
            itemPrint = ContextUtil.mergeString(itemPrint, total, appendWidth);
            itemPrint = itemPrint + "\n";

            PrintData printData3 = new PrintData();
            printData3.setPrintData(itemPrint);
            printData3.setCommand(false);
            printDataList.add(printData3);
        }
        //分割线
        printDecorationLine(printDataList,appendWidth);

        String discount = "优惠:"+farmeOrderInfo.getDiscountAmount();

        String cash = "应付:"+farmeOrderInfo.getTotalAmount();  //打印应收
        String change = "实付:"+farmeOrderInfo.getReceivedAmount();  //打印实收

        PrintData printData53 = new PrintData();
        printData53.setPrintData(ContextUtil.mergeString(discount, "", 16) + "\n"); //优惠
        printData53.setCommand(false);
        printDataList.add(printData53);

        PrintData printData52 = new PrintData();
        // Amount due and amount paid share one line. The due text is first merged at 16, the same
        // width as the discount line, and paid is then merged against the full line width.
        printData52.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(cash, "", 16), change, appendWidth) + "\n");//应收  实收
        printData52.setCommand(false);
        printDataList.add(printData52);

        printDecorationLine(printDataList,appendWidth);

        // Member name and phone are joined by plain concatenation, so a null value prints as the
        // text null.
        String vipName = "姓名：" + farmeOrderInfo.getVipName();//姓名
        PrintData printData51 = new PrintData();
        printData51.setPrintData(vipName + "\n");
        printData51.setCommand(false);
        printDataList.add(printData51);

        String vipPhone = "联系电话：" + farmeOrderInfo.getVipPhone();//联系电话
        PrintData printData50 = new PrintData();
        printData50.setPrintData(vipPhone + "\n");
        printData50.setCommand(false);
        printDataList.add(printData50);

        // A final separator closes the receipt, and no blank feed lines follow it.
        printDecorationLine(printDataList,appendWidth);

        return printDataList;
    }
}
