/*
 * Builds the ordered list of printer entries for a take-dish receipt from the current order and a
 * set of row settings. The constructor fixes the bill name and serial number. The setters for
 * after mode, re-kitchen and the points response take effect only if called before
 * generatePrintData. generatePrintData adds the header, table or serial line, staff and time
 * lines, a column header and one block per item through printGoods and printPackDetail, then the
 * member, card balance, remark, points and trailing blank lines. Entries flagged as commands carry
 * printer control mnemonics, and the plain text entries sit between them.
 */
package com.obberia.service.receipt;

import android.content.Context;
import android.text.TextUtils;

import com.obberia.bean.BLIntegralResponse;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.MenuRowData;
import com.obberia.db.entity.PackageGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 取菜单
 */

class TakeMenuBill extends BaseBill {
    /**
     * Item number shared by generatePrintData and printGoods. It is reset on each
     * generatePrintData call and moved by one after each printed item.
     */
    private int index = 1;
    private HaveChooseCashingMessage currentMenu;
    /**
     * afterMode switches the table line to the table name and its own label, and adds return or
     * transfer prefixes to item names. isReKitchen makes every item print past the status filter.
     */
    private boolean afterMode,isReKitchen;

    public void setReKitchen(boolean reKitchen) {
        isReKitchen = reKitchen;
    }

    /**
     * Settings for this receipt. Its is_* flags mean "print" when they equal 0, and end_height
     * gives the number of trailing blank lines.
     */
    private MenuRowData rowData;

    /**
     * When set and its data is present, a points message is added near the end of the receipt.
     */
    private BLIntegralResponse blIntegralResponse;

    /**
     * The serial number falls back to "0000" when the order has no bill code, and in both cases it
     * is passed through subSerialNumber.
     */
    TakeMenuBill(HaveChooseCashingMessage currentMenu, MenuRowData rowData) {
        setReceiptStr(currentMenu);
        billName = ApplicationUtil.getApp2().getString(R.string.qucai_bill);
        this.currentMenu = currentMenu;
        if(currentMenu.getBillCode() == null){
            serialNumber = "0000";
        }else{
            serialNumber = currentMenu.getBillCode();
        }
        serialNumber = subSerialNumber(serialNumber);
        this.rowData = rowData;
    }

    public void setAfterMode(boolean afterMode) {
        this.afterMode = afterMode;
    }

    public void setBlIntegralResponse(BLIntegralResponse blIntegralResponse) {
        this.blIntegralResponse = blIntegralResponse;
    }

    @Override
    List<PrintData> generatePrintData() {
        // Numbering start: with additions shown on top and 5 items in the list, printed items are
        // numbered 5, 4, 3, 2, 1. Otherwise they count up from 1.
        if(currentMenu.isAdditionGoodsToTop()){
            index = currentMenu.getHaveChooseItems().size();
        }else{
            index = 1;
        }

        try{
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }

            // The exception thrown here is caught by the catch block below, which logs it and
            // returns null. The caller therefore gets null for missing settings as well as for a
            // missing order.
            if (rowData == null) {
                LogUtil.E("取菜单设置为空");
                throw new IllegalArgumentException();
            }

            // A retreat mode of 1 marks a return receipt. This switches the bill name and makes
            // item money and quantities print as negative.
            boolean isRetreat = currentMenu.getRetreatMode() == 1;

            if(isRetreat){
                billName = ApplicationUtil.getApp2().getString(R.string.get_goods_return);
            }
            // The "(退菜)" suffix is added on top of whichever name was chosen above.
            if(currentMenu.getRelatedInfo().isRetreatBill()){
                billName = billName + "(退菜)";
            }

            // pageType 0 selects the 58 mm width constant, and any other value uses 48 columns.
            // uCount and pCount are the column positions handed to mergeString for quantity and
            // price. Names longer than pCellCount (5 or 11 characters) get a line of their own.
            int pageWidth = pageType == 0 ?PAGEWIDTH_58: 48 ;//每行宽度
            int uCount = pageType== 0? 17 : 33;//数量列位置
            int pCount = pageType== 0? 25 : 41;//单价列位置
            int pCellCount = pageType== 0? 5 : 11;//超过这个长度的会折行
            List<PrintData> printData = new ArrayList<>();
            // The header block sets large, bold and centred text, prints the shop name, restores
            // normal size and weight, then prints the bill name with the receipt type. Centring is
            // reset further down whether or not this block runs.
            if(rowData.getIs_menu_title() == 0) {
                PrintData pritextTitle = new PrintData();//标题
                PrintData pritext = new PrintData();//加粗
                PrintData pritextFalse = new PrintData();//居中
                PrintData pritextaBn = new PrintData();//取消加粗
                pritextTitle.setPrintData("GS ! 17");
                pritextTitle.setCommand(true);
                printData.add(pritextTitle);

                pritext.setPrintData("ESC E 1");
                pritext.setCommand(true);
                printData.add(pritext);

                pritextFalse.setPrintData("ESC a 1");
                pritextFalse.setCommand(true);
                printData.add(pritextFalse);

                pritext = new PrintData();//标题
                pritext.setPrintData(shopName+"\n");
                pritext.setCommand(false);
                printData.add(pritext);

                pritextTitle = new PrintData();//恢复字号
                pritextTitle.setPrintData("GS ! 0");
                pritextTitle.setCommand(true);
                printData.add(pritextTitle);

                pritextaBn.setPrintData("ESC E 0");
                pritextaBn.setCommand(true);
                printData.add(pritextaBn);

                pritext = new PrintData();//标题
                pritext.setPrintData("("+billName+receiptTypeStr+")" + "\n");
                pritext.setCommand(false);
                printData.add(pritext);
            }
            PrintData pritextFalse = new PrintData();//取消居中
            pritextFalse.setPrintData("ESC a 0");
            pritextFalse.setCommand(true);
            printData.add(pritextFalse);

            PrintData pritext = new PrintData();//空行
            pritext.setPrintData("\n");
            pritext.setCommand(false);
            printData.add(pritext);

            String inputTableCode;//桌号/包间名
            // In after mode the label becomes "桌台：" and the table name is used. Because tableName
            // is a field, the changed label stays for any later generation on this object.
            if(afterMode){
                inputTableCode = currentMenu.getTableName();
            }else{
                inputTableCode = currentMenu.getInputTableCode();
            }
            if(afterMode){
                tableName = "桌台：";
            }
            // Exactly one enlarged identity line is printed: the table code when present,
            // otherwise the serial name, prefix and number.
            if (!isNull(inputTableCode)) {//有桌号的情况
                PrintData pritextTitle = new PrintData();//放大字号
                pritextTitle.setPrintData("GS ! 17");
                pritextTitle.setCommand(true);
                printData.add(pritextTitle);

                pritext = new PrintData();
                pritext.setPrintData(tableName + inputTableCode + "\n");
                pritext.setCommand(false);
                printData.add(pritext);

                pritextTitle = new PrintData();//恢复字号
                pritextTitle.setPrintData("GS ! 0");
                pritextTitle.setCommand(true);
                printData.add(pritextTitle);

            } else {//没有桌号 只有单号的情况
                PrintData pritextTitle = new PrintData();//放大字号
                pritextTitle.setPrintData("GS ! 17");
                pritextTitle.setCommand(true);
                printData.add(pritextTitle);

                pritext = new PrintData();
                pritext.setPrintData(serialName + serialPrefix + serialNumber + "\n");
                pritext.setCommand(false);
                printData.add(pritext);

                pritextTitle = new PrintData();//恢复字号
                pritextTitle.setPrintData("GS ! 0");
                pritextTitle.setCommand(true);
                printData.add(pritextTitle);
            }

            // A null bill code is printed here as the text "null", because Java string
            // concatenation turns null into that text.
            if(rowData.getIs__bill() == 0) {
                pritext = new PrintData();
                pritext.setPrintData(ApplicationUtil.getApp2().getString(R.string.bill_number) + "："+currentMenu.getBillCode()+ "\n");
                pritext.setCommand(false);
                printData.add(pritext);
            }

            pritext = new PrintData();
            String operaterName = ApplicationUtil.getApp2().getString(R.string.cashier_Cashier) + "："+operatorName;
            pritext.setPrintData(operaterName + "\n");
            pritext.setCommand(false);
            printData.add(pritext);


            String guideName = currentMenu.getGuideName();
            if(!BaseUtil.isNull(guideName)){
                pritext = new PrintData();//显示导购名称
                String guide = ApplicationUtil.getApp2().getString(R.string.sales_Sales) + "："+guideName;
                pritext.setPrintData(guide + "\n");
                pritext.setCommand(false);
                printData.add(pritext);
            }

            pritext = new PrintData();
            pritext.setPrintData(ApplicationUtil.getApp2().getString(R.string.time) + ":" + createTime + "\n");
            pritext.setCommand(false);
            printData.add(pritext);

            printDecorationLine(printData,pageWidth);//格式修饰线

            // The column header is built by merging each label at the quantity, price and
            // page-width positions, so item rows line up under it.
            String info = "" + ApplicationUtil.getApp2().getString(R.string.name_part) + "";
            info = ContextUtil.mergeString(info, ApplicationUtil.getApp2().getString(R.string.quantity_quantity), uCount);
            info = ContextUtil.mergeString(info, ApplicationUtil.getApp2().getString(R.string.unit_price), pCount);
            info = ContextUtil.mergeString(info, ApplicationUtil.getApp2().getString(R.string.amount_money), pageWidth) + "\n";
            pritext = new PrintData();

            pritext.setPrintData(info);
            pritext.setCommand(false);
            printData.add(pritext);

            printDecorationLine(printData,pageWidth);//格式修饰线

            List<HaveChooseItem> haveChooseItems = currentMenu.getHaveChooseItems();
            if (haveChooseItems != null && !haveChooseItems.isEmpty()) {

                for (HaveChooseItem item : haveChooseItems) {
                    LogUtil.D("goods: " + item.getGoods().getGoods_name());
                    // Package detail rows are skipped here because printPackDetail prints them
                    // under their parent package.
                    if(item.isPackDetail){//套餐明细不单独打印
                        continue;
                    }

                    boolean isPrint = false;
                    // An item prints on a return receipt, on a re-kitchen print, on a retreat
                    // bill, or when isFilter returns false for its status and the table's qiCai
                    // flag. Any other item is logged as already placed and skipped.
                    if(isRetreat || isReKitchen || !isFilter(currentMenu.getTableInfo().isQiCai(),item.getGoodsStatus()) || currentMenu.isRetreatBill()){
                        isPrint = true;
                    }
                    if(!isPrint){
                        LogUtil.E("该商品已落单不打印");
                        continue;
                    }

                    String name = item.getGoods().getGoods_name();
                    String standard_name = item.getGoods().getStandardName();
                    if(!isNull(standard_name))
                        name = name + "(" + standard_name+ ")";

                    String quantityStr = decimalFormat.format(item.getAmount());
                    quantityStr = BaseUtil.removeUselessZeroAfterDot(quantityStr);
                    // A manual price above 0 overrides the sale price, so a manual price of 12.5
                    // with amount 2 gives money 25.0.
                    double money = MathUtils.refinedCaculationMulti(item.manualPrice > 0 ? item.manualPrice : item.getGoods().getSale_price(), item.getAmount());

                    // On a return, a zero amount would give zero money, so the item's original
                    // total is used instead.
                    if (isRetreat && item.getAmount() == 0)//退菜且数量为0时取原始金额
                        money = item.getOrgTotalAmt();

                    money = MathUtils.numberFormat(money,2);
                    // On a return, 25.0 becomes -25.0 and "2" becomes "-2". printGoods checks for
                    // the leading "-" so the sign is not added twice.
                    if(isRetreat && money > 0){
                        money = -money;
                        quantityStr = "-" + quantityStr;
                    }

                    // A package prints its own line first and then its detail lines, which keeps
                    // the details directly under the parent.
                    if (item.isPackage == 1) {
                        printGoods(isRetreat,pageWidth, uCount, pCount, pCellCount, printData, item, name, quantityStr, money);
                        printPackDetail(isRetreat,pageWidth, uCount, pCount, pCellCount, printData, item);
                    } else {
                        printGoods(isRetreat,pageWidth, uCount, pCount, pCellCount, printData, item, name, quantityStr, money);
                    }
                }
            }

            Membership ms = currentMenu.getMs();
            if (ms != null) {
                if(rowData.getIs_print_member() == 0){
                    printDecorationLine(printData,pageWidth);//格式修饰线
                    pritext = new PrintData();
                    pritext.setPrintData(ApplicationUtil.getApp2().getString(R.string.member_name1) + "：" + ms.getMem_name() + "\n");
                    pritext.setCommand(false);
                    printData.add(pritext);
                    String mobile = ms.getPhone();
                    // Only 11-character phone numbers are masked and printed: the first 3 and last
                    // 4 characters are kept, so 13812345678 prints as 138****5678.
                    if(!TextUtils.isEmpty(mobile) && mobile.length() == 11){
                        mobile = mobile.substring(0,3) + "****" + mobile.substring(7,mobile.length());
                        pritext = new PrintData();
                        pritext.setPrintData(ApplicationUtil.getApp2().getString(R.string.member_phone) + "：" + mobile + "\n");
                        pritext.setCommand(false);
                        printData.add(pritext);
                    }
                    double mem_price = ms.getWallet_balance();
                    // The balance shown is the wallet balance plus the deposit, and it is printed
                    // only when the wallet balance is not negative.
                    if (mem_price >= 0) {
                        pritext = new PrintData();
                        mem_price = MathUtils.refinedCaculationAdd(mem_price,ms.getDeposit());
                        String mem_info = ApplicationUtil.getApp2().getString(R.string.member_balance) + "：" + mem_price;
                        pritext.setPrintData(mem_info + "\n");
                        pritext.setCommand(false);
                        printData.add(pritext);
                    }
                }
            }
            double faceValueDeposit = currentMenu.getFaveValueDesipot();
            // A zero balance still prints a line here, because only negative values are left out.
            if (faceValueDeposit >= 0) {
                printDecorationLine(printData,pageWidth);//格式修饰线
                pritext = new PrintData();
                LogUtil.D("面值卡余额：" + faceValueDeposit);
                String catch_balance = ContextUtil.mergeString(ApplicationUtil.getApp2().getString(R.string.face_value_card_balance), ContextUtil.toTwoFloat(faceValueDeposit + ""), pageWidth);
                pritext.setPrintData(catch_balance + "\n");
                pritext.setCommand(false);
                printData.add(pritext);
            }

            //整单备注
            String MainMark = currentMenu.getMainMark();
            LogUtil.D("整单备注：" + MainMark);
            if (!TextUtils.isEmpty(MainMark)) {
                printDecorationLine(printData,pageWidth);//格式修饰线
                pritext = new PrintData();
                pritext.setCommand(false);
                // extraSpec adds the whole-order remark to printData using the page width.
                extraSpec(ApplicationUtil.getApp2().getString(R.string.whole_the_note) + ":" + MainMark +  "\n",pageWidth,printData);
            }

            if(blIntegralResponse != null && blIntegralResponse.getData() != null){//消费积分
                printDecorationLine(printData,pageWidth);//格式修饰线

                // The message is filled with the points from this purchase and the running total
                // from the response.
                MainMark = "本次消费成功获取"+blIntegralResponse.getData().getCurrent_point()+"积分，目前累计"+blIntegralResponse.getData().getTotal_point()+"积分，为避免清零，请在积分赠6个月内兑换使用，更多积分优惠活动请关注星河会员小程序\n";

                pritext = new PrintData();
                pritext.setPrintData(MainMark);
                pritext.setCommand(false);
                printData.add(pritext);
                
            }

            printDecorationLine(printData,pageWidth);//格式修饰线
            //尾部空行
            for (int i = 0; i < rowData.getEnd_height(); i++) {
                pritext = new PrintData();
                pritext.setPrintData("\n");
                pritext.setCommand(false);
                printData.add(pritext);
            }

            return printData;
        }catch (Exception ex){
            LogUtil.w("take menu bill error",ex);
        }
        return null;
    }

    /**
     * Adds one item as either one row or two rows, followed by optional gift and remark lines.
     * Each call moves the shared index by one in the direction chosen by the order's add-to-top
     * setting.
     */
    private void printGoods(boolean isRetreat,int pageWidth, int uCount, int pCount, int pCellCount, List<PrintData> printData, HaveChooseItem item, String name, String quantityStr, double money) {
        PrintData pritext;
        String info;
        // In after mode, returned or transferred items get a prefix showing which of the two they
        // are.
        if(afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
            String prefix = BaseUtil.isTui(item.getGoodsStatus()) ? context.getString(R.string.print_kitchen_bill_return) : context.getString(R.string.print_kitchen_bill_turn);
            name = prefix + name;
        }
        // Adds the minus sign for returns whose quantity string came in unsigned, and leaves
        // strings that already start with "-" unchanged.
        if(isRetreat && item.getAmount() > 0 && !quantityStr.startsWith("-")) {
            quantityStr = "-" + quantityStr;
        }
        // The number is attached before the length check, so "1." counts toward pCellCount.
        name = index + "." + name;
        if(currentMenu.isAdditionGoodsToTop()){
            index --;
        }else{
            index ++;
        }
        // The same price rule as the caller is used here. The unit price is printed unsigned,
        // while money already carries the sign on a return.
        double salePrice = item.manualPrice > 0 ? item.manualPrice : item.getGoods().getSale_price();//临时售价
        int start = 0;
        // A name that fits within pCellCount shares a row with quantity, price and total. A longer
        // name is printed alone and the numbers go on the next row under the same columns.
        if (name.length() <= pCellCount) {
            info = ContextUtil.mergeString(name.subSequence(start, name.length()).toString(), quantityStr, uCount);
            info = ContextUtil.mergeString(info, salePrice + "", pCount);//售价
            info = ContextUtil.mergeString(info, money + "", pageWidth);//合计

            pritext = new PrintData();
            pritext.setPrintData(info + "\n");
            pritext.setCommand(false);
            printData.add(pritext);

        } else {
            info = name.subSequence(start, name.length()) + "" + "\n";
            pritext = new PrintData();
            pritext.setPrintData(info);
            pritext.setCommand(false);
            printData.add(pritext);

            info = ContextUtil.mergeString("", quantityStr, uCount);
            info = ContextUtil.mergeString(info, salePrice + "", pCount);//售价
            info = ContextUtil.mergeString(info, money + "", pageWidth);//合计

            pritext = new PrintData();
            pritext.setPrintData(info + "\n");
            pritext.setCommand(false);
            printData.add(pritext);
        }

        // Gift and buy-give items get a tag line. An explicit reason wins; without one, buy-give
        // items show the promotion reason, except on returns.
        if(item.getIsGive() == 1 || item.isBuyGiveGoods()){
            String extraSpecInfo = "[" + ApplicationUtil.getApp2().getString(R.string.give_present) + "]";

            if(!TextUtils.isEmpty(item.giveReason)){
                extraSpecInfo += ApplicationUtil.getApp2().getString(R.string.reason) + ":" + item.giveReason;
            }else{
                if(item.isBuyGiveGoods() && !isRetreat){
                    extraSpecInfo += ApplicationUtil.getApp2().getString(R.string.reason) + ":" + ApplicationUtil.getApp2().getString(R.string.buy_give_promotion);
                }
            }

            extraSpecInfo += "\n";
            pritext = new PrintData();
            pritext.setPrintData(extraSpecInfo);
            pritext.setCommand(false);
            printData.add(pritext);
        }

        String spec = item.getGood_spec();
        String remarks = item.getRemarksStr();
        LogUtil.D("手写备注：" + remarks);
        if(!TextUtils.isEmpty(spec) || !TextUtils.isEmpty(remarks)) {

            String extraSpecInfo = ApplicationUtil.getApp2().getString(R.string.remarks_remarks) + "：" + spec + " " + remarks;
            // Unset spec or remarks are joined in as "null", so every "null" substring is removed
            // after trimming. With spec null and remarks "少辣", the label, "null" and "少辣" become
            // the label followed by " 少辣".
            extraSpecInfo = extraSpecInfo.trim().replace("null", "");

            // A non-zero spec surcharge is added after the sale price label, and it is negated on
            // a return.
            if(item.spec_price != 0){
                extraSpecInfo = extraSpecInfo + ApplicationUtil.getApp2().getString(R.string.sale_price) ;
                extraSpecInfo += isRetreat ?  -item.spec_price : item.spec_price;
            }

            extraSpec(extraSpecInfo + "\n",pageWidth,printData);
        }
    }

    /**
     * Prints each detail of a package item, scaled by the parent's amount, in the same one-row or
     * two-row layout as printGoods.
     */
    private void printPackDetail(boolean isRetreat,int pageWidth, int uCount, int pCount, int pCellCount, List<PrintData> printData, HaveChooseItem item) {
        if(item.packDetailList != null && !item.packDetailList.isEmpty()){
            for (PackageGoods detail : item.packDetailList) {//套餐明细
                String packageDetail = ApplicationUtil.getApp2().getString(R.string.print_reckoning_package) + detail.getGoodsName();
                // The return or transfer prefix comes from the parent item's status, because
                // details share it.
                if(afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                    String prefix = BaseUtil.isTui(item.getGoodsStatus()) ? context.getString(R.string.print_kitchen_bill_return) : context.getString(R.string.print_kitchen_bill_turn);
                    packageDetail = prefix + packageDetail;
                }

                // The line total is the in-package price times the parent amount times the chosen
                // count, plus the spec price. For example, 3 × 2 × 1 + 1 = 7.
                double salePrice = MathUtils.refinedCaculationMulti(detail.getSale_price_in_package(),item.getAmount(), detail.getHad_choose());
                salePrice = MathUtils.refinedCaculationAdd(salePrice,detail.getSpecPrice());
                salePrice = isRetreat && salePrice > 0 ? -salePrice : salePrice;

                double quantity = MathUtils.refinedCaculationMulti(detail.getHad_choose(),item.getAmount());
                // For example, a chosen count of 1 with parent amount 2 and a detail quantity of
                // 0.5 prints as 1.
                quantity = MathUtils.refinedCaculationMulti(detail.getQuantity(),quantity);//套餐明细的用量，有可能是0.5份,套餐数量也可能是 0.5份
                String quantityStr = decimalFormatPackageDetails.format(quantity);
                quantityStr = BaseUtil.removeUselessZeroAfterDot(quantityStr);
                quantityStr = isRetreat &&  quantity > 0 ? "-" + quantityStr : quantityStr;
                PrintData pritext;
                String info;
                if (packageDetail.length() <= pCellCount) {
                    info = ContextUtil.mergeString(packageDetail.subSequence(0, packageDetail.length()).toString(), quantityStr, uCount);
                    // The unit price column is always "0.00" for details, and only the computed
                    // line total is shown.
                    info = ContextUtil.mergeString(info, "0.00", pCount);//售价
                    info = ContextUtil.mergeString(info, salePrice + "", pageWidth);//合计
                    pritext = new PrintData();
                    pritext.setPrintData(info + "\n");
                    pritext.setCommand(false);
                    printData.add(pritext);
                } else {
                    info = packageDetail.subSequence(0, packageDetail.length()) + "" + "\n";
                    pritext = new PrintData();
                    pritext.setPrintData(info);
                    pritext.setCommand(false);
                    printData.add(pritext);

                    info = ContextUtil.mergeString("", quantityStr, uCount);
                    info = ContextUtil.mergeString(info, "0.00", pCount);//售价
                    info = ContextUtil.mergeString(info, salePrice + "", pageWidth);//合计
                    pritext = new PrintData();
                    pritext.setPrintData(info + "\n");
                    pritext.setCommand(false);
                    printData.add(pritext);
                }

                String spec = BaseUtil.getSpecStr(detail.getSpecStr(),detail.getGoodsSpecList());
                double specPrice = detail.getSpecPrice();
                // The spec line is printed only when a spec string exists. Its surcharge appears
                // only when non-zero and is negated on a return.
                if(!TextUtils.isEmpty(spec)) {

                    if(specPrice != 0){
                        spec = ApplicationUtil.getApp2().getString(R.string.remarks_remarks) + "：" + spec + " " + ApplicationUtil.getApp2().getString(R.string.sale_price) + (isRetreat ? -specPrice : specPrice);
                    }else{
                        spec = ApplicationUtil.getApp2().getString(R.string.remarks_remarks) + "：" + spec;
                    }

                    extraSpec(spec + "\n",pageWidth,printData);
                }
            }
        }
    }
}
