/*
 * Builds the print job for a dine-in refund receipt as an ordered list of PrintData entries, each
 * either printer command text or literal text. A caller sets the order header, its detail rows and
 * the MenuStateData settings through the setters, then calls generatePrintData. That method walks
 * the header fields, item rows, fees, totals, remark and footer in receipt order. Item rows and
 * fees go through printGoods and printPackageFee, which share the column widths chosen from
 * pageType and the newline setting read from msd. Set-meal headers pull their child rows from the
 * same detail list through findPackDetail, and amounts are printed with their sign flipped.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.MenuStateData;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseBill for pageType, createTime, decimalFormat and the printDecorationLine,
 * extraSpec and isNull helpers used below.
 */
public class TRefundBill extends BaseBill{

    /**
     * Order header: supplies the table name, order code, fees, totals and whole-order remark;
     * generatePrintData returns null while it is unset.
     */
    private DietOrderInfo dietOrderInfo;

    /**
     * Flat list holding both set-meal header rows and their child rows; a row with isPackage()
     * true and goodsId > 0 is a child, and findPackDetail searches this same list for them.
     */
    private List<DietOrderDetail> dietOrderDetails;

    /**
     * Print settings; each getIs_... flag enables its section when it equals 0. It is read without
     * a null check, so it must be set before generatePrintData runs.
     */
    private MenuStateData msd;

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    public void setDietOrderDetails(List<DietOrderDetail> dietOrderDetails) {
        this.dietOrderDetails = dietOrderDetails;
    }

    public void setMsd(MenuStateData msd) {
        this.msd = msd;
    }

    /**
     * Returns null when the order header or detail list is missing, otherwise a new list whose
     * entry order is the print order.
     */
    @Override
    List<PrintData> generatePrintData() {
        if(dietOrderInfo != null && dietOrderDetails != null) {
            //定义使用的各个宽度
            int PAGEWIDTH = pageType == 0 ? PAGEWIDTH_58 : 48;
            // The three widths are passed in increasing order as the nested mergeString targets
            // for the quantity, unit price and amount columns; pageType 0 selects the narrow
            // layout (17, 25 and a name limit of 5), and any other value selects the 48-wide one
            // (33, 41, 11).
            int NUMBERWIDTH = pageType == 0 ? 17 : 33;
            int PRICEWIDTH = pageType == 0 ? 25 : 41;
            int nameLength = pageType == 0 ? 5 : 11;

            List<PrintData> listPrintData=new ArrayList<>();

            //菜单标题
            boolean printMenuTitle = msd.getIs_menu_title() == 0;
            // The entries ending in 0 after the title undo the three style commands before it, so
            // the rows that follow print without that styling.
            if(printMenuTitle){
                PrintData printData1 = new PrintData();
                printData1.setPrintData("GS ! 17");
                printData1.setCommand(true);
                listPrintData.add(printData1);

                PrintData printData5 = new PrintData();
                printData5.setPrintData("ESC E 1");
                printData5.setCommand(true);
                listPrintData.add(printData5);

                PrintData printData2 = new PrintData();
                printData2.setPrintData("ESC a 1");
                printData2.setCommand(true);
                listPrintData.add(printData2);

                PrintData printData3 = new PrintData();
                printData3.setPrintData("堂食退单\n");
                printData3.setCommand(false);
                listPrintData.add(printData3);

                PrintData printData66 = new PrintData();
                printData66.setPrintData("GS ! 0");
                printData66.setCommand(true);
                listPrintData.add(printData66);

                PrintData printData55 = new PrintData();
                printData55.setPrintData("ESC E 0");
                printData55.setCommand(true);
                listPrintData.add(printData55);

                PrintData printData4 = new PrintData();
                printData4.setPrintData("ESC a 0");
                printData4.setCommand(true);
                listPrintData.add(printData4);
            }

            //桌台号
            String tableName = dietOrderInfo.getTableName();
            // Only the table line is wrapped in the GS ! 17 / GS ! 0 pair; an empty table name
            // adds nothing.
            if(!BaseUtil.isNull(tableName)){
                PrintData printData1 = new PrintData();
                printData1.setPrintData("GS ! 17");
                printData1.setCommand(true);
                listPrintData.add(printData1);

                PrintData printData2 = new PrintData();
                printData2.setPrintData("桌台号：" + tableName + "\n");
                printData2.setCommand(false);
                listPrintData.add(printData2);

                PrintData printData66 = new PrintData();
                printData66.setPrintData("GS ! 0");
                printData66.setCommand(true);
                listPrintData.add(printData66);
            }

            //单号
            boolean printOrderCode = msd.getIs__bill() == 0;
            // Unlike the table name, the order code is not checked for emptiness; a null code
            // would print as the text null.
            if(printOrderCode){
                PrintData printData0 = new PrintData();
                printData0.setPrintData("订单号：" + dietOrderInfo.getOrderCode() + "\n");
                printData0.setCommand(false);
                listPrintData.add(printData0);
            }

            //下单时间
            PrintData printData2 = new PrintData();
            // createTime comes from the base bill, not from the order header.
            printData2.setPrintData("时间:" + createTime + "\n");
            printData2.setCommand(false);
            listPrintData.add(printData2);

            //品名、数量、单价、金额
            String printTitle = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("品名", "数量", NUMBERWIDTH), "单价", PRICEWIDTH) , "金额", PAGEWIDTH) + "\n";
            // Header row built with the same nested mergeString calls as the item rows, so the
            // column titles line up with their values.
            PrintData printDataTitle = new PrintData();
            printDataTitle.setPrintData(printTitle);
            printDataTitle.setCommand(false);
            listPrintData.add(printDataTitle);

            printDecorationLine(listPrintData, PAGEWIDTH);

            //是否打印口味
            boolean IS_PRINTER_KOUWEI=msd.getIs_printer_kouwei() == 0;

            // Rows are printed in list order; set-meal children are skipped here and printed only
            // through a header that references them.
            for(DietOrderDetail detail : dietOrderDetails){
                boolean is_package=detail.isPackage();
                // A child row is a package row with a positive goodsId; a header is a package row
                // whose goodsId is 0 or less.
                boolean isProduct = is_package && detail.getGoodsId() > 0;
                if(isProduct){
                    LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                    continue;
                }

                if(is_package){
                    // The global reckPrintPackage setting picks the layout: 0 prints only the
                    // children, 1 only the header, and any other value prints the header followed
                    // by its children.
                    int reckPrintPackage = AppBaseData.getInstance().getReckPrintPackage();
                    if(reckPrintPackage == 0){
                        //根据主键引用获取套餐子项
                        List<DietOrderDetail> detailList = findPackDetail(detail.getPackageId(),detail.getPackageCode());
                        // Each child is formatted with its quantity as stored; printGoods gives it
                        // a 0.00 price.
                        for(DietOrderDetail detail1 : detailList){
                            printGoods(PAGEWIDTH,NUMBERWIDTH,PRICEWIDTH,nameLength, listPrintData,IS_PRINTER_KOUWEI,detail1,decimalFormat.format(detail1.getQuantity()));
                        }
                    }else if(reckPrintPackage == 1){
                        // Header row only; printGoods derives its unit price from the header's own
                        // total and quantity.
                        printGoods(PAGEWIDTH,NUMBERWIDTH,PRICEWIDTH,nameLength, listPrintData,IS_PRINTER_KOUWEI,detail, decimalFormat.format(-detail.getQuantity()));
                    }else {
                        //先打印商品
                        printGoods(PAGEWIDTH,NUMBERWIDTH,PRICEWIDTH,nameLength, listPrintData,IS_PRINTER_KOUWEI,detail, decimalFormat.format(-detail.getQuantity()));

                        //再打印套餐子项，单价为 0
                        List<DietOrderDetail> detailList = findPackDetail(detail.getPackageId(),detail.getPackageCode());
                        // Children follow their header in the order they appear in
                        // dietOrderDetails.
                        for(DietOrderDetail detail1 : detailList){
                            printGoods(PAGEWIDTH,NUMBERWIDTH,PRICEWIDTH,nameLength, listPrintData,IS_PRINTER_KOUWEI,detail1,decimalFormat.format(detail1.getQuantity()));
                        }
                    }
                }else{
                    // Plain item: a stored quantity of 2 is passed as -2, formatted through
                    // decimalFormat.
                    printGoods(PAGEWIDTH,NUMBERWIDTH,PRICEWIDTH,nameLength, listPrintData,IS_PRINTER_KOUWEI,detail, decimalFormat.format(-detail.getQuantity()));
                }
            }

            //打包费、配送费
            printPackageFee("打包费",dietOrderInfo.getPackageFee(),PAGEWIDTH,NUMBERWIDTH,PRICEWIDTH,nameLength, listPrintData);
            // Each fee adds rows only when its amount is positive; the packaging fee is printed
            // before the delivery fee.
            printPackageFee("配送費",dietOrderInfo.getDeliverFee(),PAGEWIDTH,NUMBERWIDTH,PRICEWIDTH,nameLength, listPrintData);

            printDecorationLine(listPrintData, PAGEWIDTH);

            //总价、优惠、实付
            PrintData printDataTotal = new PrintData();
            // The expression "应付:"+-x concatenates the negated double, so a total of 58.5 prints
            // as 应付:-58.5 and a total of 0 as 应付:-0.0.
            printDataTotal.setPrintData("应付:"+-dietOrderInfo.getTotalAmount()+"\n");
            printDataTotal.setCommand(false);
            listPrintData.add(printDataTotal);

            PrintData printDataDisc = new PrintData();
            printDataDisc.setPrintData("优惠:"+-dietOrderInfo.getDiscountAmt()+"\n");
            printDataDisc.setCommand(false);
            listPrintData.add(printDataDisc);

            PrintData printDataReal = new PrintData();
            printDataReal.setPrintData("实付:"+-dietOrderInfo.getReceivedAmount()+"\n");
            printDataReal.setCommand(false);
            listPrintData.add(printDataReal);

            //整单备注,判断一下是否需要打印
            boolean isPrintOrderMemo = msd.getIs_printer_remark() == 0;
            String orderMemo = dietOrderInfo.getRemark();
            LogUtil.D("整单备注："+orderMemo);
            // The memo gets its own divider and is passed to extraSpec with the page width, as
            // taste notes are in printGoods.
            if(isPrintOrderMemo && !isNull(orderMemo)){
                printDecorationLine(listPrintData, PAGEWIDTH);
                extraSpec(("整单备注:" + orderMemo + "\n"), PAGEWIDTH,listPrintData);
            }

            // This divider is printed whether or not the memo block above was.
            printDecorationLine(listPrintData, PAGEWIDTH);

            //最后一行备注信息
            if(!(isNull(msd.getEnd_one()) && isNull(msd.getEnd_two()) && isNull(msd.getEnd_three()))){
                // A single centring command precedes whichever of the three footer lines are
                // non-empty; empty ones are skipped without leaving a blank line.
                PrintData printData5 = new PrintData();
                printData5.setPrintData("ESC a 1");
                printData5.setCommand(true);
                listPrintData.add(printData5);

                if(!isNull(msd.getEnd_one())){
                    PrintData printDataEnd = new PrintData();
                    printDataEnd.setPrintData(msd.getEnd_one()+"\n");
                    printDataEnd.setCommand(false);
                    listPrintData.add(printDataEnd);
                }

                if(!isNull(msd.getEnd_two())){
                    PrintData printDataEnd = new PrintData();
                    printDataEnd.setPrintData(msd.getEnd_two()+"\n");
                    printDataEnd.setCommand(false);
                    listPrintData.add(printDataEnd);
                }

                if(!isNull(msd.getEnd_three())){
                    PrintData printDataEnd = new PrintData();
                    printDataEnd.setPrintData(msd.getEnd_three()+"\n");
                    printDataEnd.setCommand(false);
                    listPrintData.add(printDataEnd);
                }
            }

            //最后的空行
            int height = msd.getEnd_height();
            // Adds end_height blank lines after the footer; zero or a negative value adds none.
            for(int i=0;i<height;i++){
                PrintData printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                listPrintData.add(printData);
            }

            return listPrintData;
        } else {
            LogUtil.E("当前外卖订单为空，请注意");
            // Callers must handle the null result; nothing is printed for a missing header or
            // detail list.
            return null;
        }
    }

    /**
     * 打印单个商品方法
     * @param pageWidth 小票规格
     * @param numberWidth 数量位置
     * @param priceWidth 单价位置
     * @param nameLeng 商品名称长度
     * @param listPrintData 打印数据集合
     * @param IS_PRINTER_KOUWEI 是否打印口味
     * @param detail 订单明细详情
     * @param number 商品数量
     */
    private void printGoods(int pageWidth, int numberWidth, int priceWidth, int nameLeng,
                            List<PrintData> listPrintData, boolean IS_PRINTER_KOUWEI, DietOrderDetail detail,String number) {
        //商品名称
        String name = detail.getGoodsName();
        // price and totalAmount are kept as text so the child branch can supply fixed strings.
        String price;
        String totalAmount;
        // Set-meal children print as (套) rows with price 0.00 and amount -0.00, so they add no
        // money to the printed rows.
        if (detail.isPackage() && detail.getGoodsId() > 0) {
            name = "(套)" + name;
            price = "0.00";
            totalAmount = "-0.00";
        } else {
            // Unit price is total divided by quantity and formatted to two decimals: a total of 30
            // and a quantity of 2 give 15.00.
            price = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(detail.getTotalAmount(), detail.getQuantity()));
            // The amount is the negated double as Java prints it, so 30 becomes -30.0, not -30.00.
            totalAmount = (-detail.getTotalAmount()) +"";
        }


        // The refund mark is added last, so a child reads (退)(套)name.
        name = "(退)" + name;

        //是否换行打印
        boolean is_newline = msd.getIs_printer_newline() == 0;
        // With newline on, the full name gets its own line and the figures follow on a row with an
        // empty name column, so no truncation is needed.
        if(is_newline){
            String mergeData = name + "\n";
            PrintData data3 = new PrintData();
            data3.setPrintData(mergeData);
            data3.setCommand(false);
            listPrintData.add(data3);

            String printData = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("", number, numberWidth),
                    price, priceWidth), totalAmount, pageWidth) + "\n";
            PrintData data = new PrintData();
            data.setPrintData(printData);
            data.setCommand(false);
            listPrintData.add(data);
        }else{
            String nameFormat;

            // Truncation keeps nameLeng - 1 characters, prefix included: with nameLeng 5, (退)宫保鸡丁
            // becomes (退)宫. nameLeng must be at least 1, or substring rejects the range.
            if(name.length() > nameLeng)
                nameFormat = name.substring(0, nameLeng - 1);
            else
                nameFormat = name;

            PrintData data = new PrintData();
            String mergeData = ContextUtil.mergeString(ContextUtil.mergeString(
                    ContextUtil.mergeString(nameFormat, number, numberWidth), price,
                    priceWidth), totalAmount, pageWidth) + "\n";
            data.setPrintData(mergeData);
            data.setCommand(false);
            listPrintData.add(data);
        }

        // Taste text is printed under the item row only when the flag is on and the taste name is
        // non-empty.
        if(IS_PRINTER_KOUWEI){
            String guige=detail.getTasteName();
            if(!BaseUtil.isNull(guige)){
                guige = "备注：" + guige;
                extraSpec(guige + "\n", pageWidth,listPrintData);
            }
        }

    }

    /**
     * 包装费、配送费
     * @param title 包装费、配送费标题
     * @param money 包装费、配送费金额
     * @param pageWidth 小票规格
     * @param numberWidth 数量位置
     * @param priceWidth 单价位置
     * @param nameLeng 商品名称长度
     * @param listPrintData 打印数据集合
     */
    private void printPackageFee(String title,double money,int pageWidth, int numberWidth,
                                 int priceWidth, int nameLeng,List<PrintData> listPrintData) {
        // Zero or negative fees print nothing.
        if (money > 0) {
            // A fee is shown as one refunded unit whose price and amount are both the negated fee,
            // so 5.0 prints as -1.00, -5.0, -5.0.
            String number = "-1.00";
            String price = String.valueOf(-money);
            String totalAmount = String.valueOf(-money);
            // Uses the same newline setting and layout as printGoods, so fee rows align with item
            // rows.
            boolean is_newline = msd.getIs_printer_newline() == 0;
            if(is_newline){
                String mergeData = title + "\n";
                PrintData data3 = new PrintData();
                data3.setPrintData(mergeData);
                data3.setCommand(false);
                listPrintData.add(data3);

                String printData = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("", number, numberWidth),
                        price, priceWidth), totalAmount, pageWidth) + "\n";
                PrintData data = new PrintData();
                data.setPrintData(printData);
                data.setCommand(false);
                listPrintData.add(data);
            }else{
                String nameFormat;
                // Three-character titles fit within the 5 and 11 limits, so they are not cut.
                if(title.length() > nameLeng)
                    nameFormat = title.substring(0, nameLeng - 1);
                else
                    nameFormat = title;

                PrintData data = new PrintData();
                String mergeData = ContextUtil.mergeString(ContextUtil.mergeString(
                        ContextUtil.mergeString(nameFormat, number, numberWidth), price,
                        priceWidth), totalAmount, pageWidth) + "\n";
                data.setPrintData(mergeData);
                data.setCommand(false);
                listPrintData.add(data);
            }
        }
    }

    /**
     * 根据主键id和套餐编号获取套餐明细
     * @param packageId 主键id
     * @param packageCode 套餐编号
     * @return 子项列表
     */
    private List<DietOrderDetail> findPackDetail(int packageId, String packageCode){
        // Scans the whole detail list once per header, so the cost grows with list size times the
        // number of headers.
        List<DietOrderDetail> list = new ArrayList<>();
        // A child matches only when both its packageId and packageCode equal the header's; a child
        // with a matching packageId but a null packageCode would throw NullPointerException at
        // equals.
        for(DietOrderDetail dod : dietOrderDetails){
            //只关注子项
            if(dod.isPackage() && dod.getGoodsId() > 0){
                //比对套餐id和套餐编号，对应时加入
                if(dod.getPackageId() == packageId && dod.getPackageCode().equals(packageCode)){
                    list.add(dod);
                }
            }
        }
        // Returns an empty list, never null, when no child matches, so callers can loop without
        // checking.
        return list;
    }

}
