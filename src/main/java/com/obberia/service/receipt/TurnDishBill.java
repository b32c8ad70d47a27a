/*
 * Builds the print sequence for a dish-transfer slip that records items moved from one table to
 * another. generatePrintData prints an enlarged bold centred title, then the old and new tables,
 * each with an area name looked up in the database by the table's area id. It follows with the
 * guest count, a name/quantity table of the moved items, both sale codes, the operator and the
 * print time, in that order. Table rows come from print, which hands package items to printPackage
 * and plain items to printGoodsByParam; all three append to the one list created in
 * generatePrintData.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.dao.BranchAreaDB;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.KitRefundInfo;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转菜单
 */
public class TurnDishBill extends BaseBill{
    /**
     * Transfer data: old and new tables, old and new sale codes, and two lists read in parallel by
     * index (refund infos and chosen items).
     */
    private TurnDishInfos turnDishInfos;

    public TurnDishBill(TurnDishInfos turnDishInfos) {
        this.turnDishInfos = turnDishInfos;
    }

    /**
     * Returns null, not an empty list, when no transfer data was given.
     */
    @Override
    List<PrintData> generatePrintData() {
        if(turnDishInfos==null){
            return null;
        }
        PrintData printData;
        List<PrintData> printData1s = new ArrayList<>();

        {
            // Size is reset before the two table lines but bold only after them, so the title
            // prints enlarged and bold and the table lines bold at normal size.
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
        {
            printData = new PrintData();
            printData.setPrintData("ESC a 1");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData( "转菜单\n");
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
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            // A new BranchAreaDB is created for each lookup, and the area id is converted to a
            // string for selectAreaNameById; the line reads area-code-name.
            String areaName1 =  new BranchAreaDB(ApplicationUtil.getApp()).selectAreaNameById(String.valueOf(turnDishInfos.getOldTable().getBranch_area_id()));

            printData.setPrintData( "原桌台："+areaName1+"-"+turnDishInfos.getOldTable().getCode()+"-"+turnDishInfos.getOldTable().getName()+"\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            String areaName2 =  new BranchAreaDB(ApplicationUtil.getApp()).selectAreaNameById(String.valueOf(turnDishInfos.getNewTable().getBranch_area_id()));

            printData.setPrintData( "转桌台："+areaName2+"-"+turnDishInfos.getNewTable().getCode()+"-"+turnDishInfos.getNewTable().getName()+"\n");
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
            // The guest count comes from the new table.
            printData.setPrintData( "人数：" + turnDishInfos.getNewTable().getNum() + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }

        //商品详情
        int length = pageType == 0 ? PAGEWIDTH_58 : 48;
        {
            // Header row of the localized name and quantity labels, merged to the line width,
            // which is PAGEWIDTH_58 on page type 0 and 48 otherwise.
            printData = new PrintData();
            printData.setPrintData(ContextUtil.mergeString(context.getString(R.string.name_part), context.getString(R.string.quantity_quantity), length));
            printData.setCommand(false);
            printData1s.add(printData);
        }

        printDecorationLine(printData1s, length);
        // The last argument is the byte limit for a name to share its row with the quantity: 26 on
        // the narrow page, 50 on the wide one.
        print(length, printData1s, pageType == 0 ? 26 : 50);
        printDecorationLine(printData1s, length);

        {
            printData = new PrintData();
            printData.setPrintData("原单号："+turnDishInfos.getOldSaleCode()+"\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }

        {
            printData = new PrintData();
            printData.setPrintData("单号："+turnDishInfos.getNewSaleCode()+"\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("操作人：" + operatorName + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData( "打印时间:" + createTime + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        // A fixed two blank lines end the slip.
        for (int i = 0; i < 2; i++) {
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        return printData1s;
    }
    /**
     * Walks infos and list together by index, so list must have at least as many entries as infos.
     * An item prints only when its matching refund info has a positive amount, but the quantity
     * printed is the item's own amount.
     */
    private void print(int length,List<PrintData> printData1s,int bit) {
        List<KitRefundInfo> infos = turnDishInfos.getInfos();
        List<HaveChooseItem> list = turnDishInfos.getList();
        for (int i = 0,size = infos.size(); i < size; i++) {
            KitRefundInfo info = infos.get(i);
            HaveChooseItem item = list.get(i);
            if (info.getAmount() > 0)
            {
                // isPackage 1 sends the item to printPackage, where configuration decides whether
                // the package, its children or both appear.
                if (item.getIsPackage() == 1) {
                    printPackage(length,printData1s,bit,item);
                } else {
                    double count =  item.getAmount();
                    String name = item.getGoods().getGoods_name();
                    // The quantity is formatted with the inherited decimalFormat, then BaseUtil
                    // strips useless zeros after the dot.
                    String nums = decimalFormat.format(count);
                    nums = BaseUtil.removeUselessZeroAfterDot(nums);
                    String standardName = item.getGoods().getStandardName();
                    // A spec name is appended in parentheses, e.g. name Noodles with spec Large
                    // prints as Noodles(Large).
                    if(!isNull(standardName)){
                        name = name + "("+standardName+")";
                    }
                    printGoodsByParam(length,printData1s,bit,name,nums);
                }
            }
        }
    }
    /**
     * Prints one package by the kitchen-package mode from the print configuration; a mode other
     * than 0, 1 or 2 prints nothing for the package.
     */
    private void printPackage(int length,List<PrintData> printData1s,int bit, HaveChooseItem haveChooseItem) {
        List<PackageGoods> list = haveChooseItem.packDetailList;
        double count =  haveChooseItem.getAmount();
        String name = haveChooseItem.getGoods().getGoods_name();
        String nums = decimalFormat.format(count);
        nums = BaseUtil.removeUselessZeroAfterDot(nums);
        String standardName = haveChooseItem.getGoods().getStandardName();
        if(!isNull(standardName)){
            name = name + "("+standardName+")";
        }
        int mode = BaseUtil.getPrintConfig().getKitchenPackage();
        if (mode == 0) {//只打印子商品，子商品前面加"(套)"
            if(list!=null&&!list.isEmpty()){
                for (PackageGoods detail : list) {
                    // A child's quantity combines the package count with the child's per-package
                    // quantity via MathUtils.refinedCaculationMulti and prints through
                    // String.valueOf, not decimalFormat; children get the (套) prefix and no spec
                    // suffix.
                    printGoodsByParam(length,printData1s,bit,"(套)"+detail.getGoodsName(),   String.valueOf(MathUtils.refinedCaculationMulti(count, detail.getQuantity())));
                }
            }
        } else if (mode == 1) {//只打印套餐
            printGoodsByParam(length,printData1s,bit,name,nums);
        } else if (mode == 2) {//套餐及子商品都打印
            printGoodsByParam(length,printData1s,bit,name,nums);
            if(list!=null&&!list.isEmpty()){
                for (PackageGoods detail : list) {
                    printGoodsByParam(length,printData1s,bit,"(套)"+detail.getGoodsName(),   String.valueOf(MathUtils.refinedCaculationMulti(count, detail.getQuantity())));
                }
            }
        }
    }

    /**
     * If the name's byte length from getBytesLength is within bit, name and quantity share one
     * line merged to length. Otherwise the name takes its own line and the quantity follows on a
     * second line with an empty name part.
     */
    private void printGoodsByParam(int length,List<PrintData> printData1s,int bit,String name, String nums) {
        PrintData printData;
        if(getBytesLength(name)<=bit){
            printData = new PrintData();
            printData.setPrintData(ContextUtil.mergeString(name, nums, length)+"\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }else {
            printData = new PrintData();
            printData.setPrintData(name+"\n");
            printData.setCommand(false);
            printData1s.add(printData);

            printData = new PrintData();
            printData.setPrintData(ContextUtil.mergeString("", nums, length)+"\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }

    }
}
