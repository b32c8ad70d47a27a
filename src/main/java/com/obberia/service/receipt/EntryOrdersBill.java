/*
 * Builds the printer output for a held-order slip from a HaveChooseCashingMessage.
 * generatePrintData prints a header with the branch name, hold number and creation time. Then come
 * a name/quantity heading, one block per chosen item and an optional whole-order remark.
 * printGoods and printPackDetail append to the same list and share the index counter that numbers
 * the lines, so package contents continue their parent's numbering. Command entries hold
 * ESC/POS-style text, and the other entries are printed literally.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂单小票
 */
public class EntryOrdersBill extends BaseBill {

    //挂单小票打印商品序号
    private int index = 1;

    // 挂单号
    private String number;

    //当前展示的列表数据
    private HaveChooseCashingMessage currentMenu;

    private boolean afterMode;
    /**
     * The hold number is copied at construction, so a later change to the message's putNumber does
     * not reach generatePrintData.
     */
    public EntryOrdersBill(HaveChooseCashingMessage currentMenu) {
        this.number = currentMenu.getPutNumber();
        this.currentMenu = currentMenu;
    }


    @Override
    List<PrintData> generatePrintData() {

        // A missing or empty hold number returns null instead of a list, so callers must handle
        // null. The null check must come first because equals on a null number would throw.
        if(number == null){
            LogUtil.E("挂单号为null");
            return null;
        }
        if(number.equals("")){
            LogUtil.E("挂单号为空");
            return null;
        }

        int pageWidth;
        // Column width used for the aligned columns and separators: PAGEWIDTH_58 when pageType is
        // 0, otherwise 48.
        if (pageType == 0) {
            pageWidth = PAGEWIDTH_58;
        }else
            pageWidth = 48;

        afterMode = false;

        //退单的打印格式比较特殊
        boolean retreatMode = false;
        // retreatMode is true only when getRetreatMode() returns 1; in printGoods it only
        // suppresses the buy-give reason text.
        if(currentMenu.getRetreatMode() == 1){
            retreatMode = true;
        }

        List<PrintData> printDataList = new ArrayList<>();
        PrintData printData;

        /* 打印第一部分 */
        printData = new PrintData();
        // ESC @ reinitialises the printer so styles from earlier jobs don't carry into this slip;
        // print mode and size are then set for the branch-name line.
        printData.setPrintData("ESC @");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC ! 40");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS ! 17");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        String res = "";
        String barCode = AppBaseData.getInstance().getBranchName();
        // Left padding is (34 - realLength*3)/4 spaces by integer division; a real length of 4
        // gives lan 12 and (34-12)/4 = 5 spaces. Once lan exceeds 30, diff is 0 or negative, the
        // loop never runs and no padding is added.
        int lan =ContextUtil.getStringRealLength(barCode)*3;
        int diff = (34 - lan)/4;
        for (int i = 0; i < diff; i++) {
            res += " ";
        }
        // This is printed without a newline; the line ends at the "\n" entry that comes after the
        // style resets.
        printData.setPrintData(res+barCode);
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC a 1");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        // A second, centred line of branch name plus the held-order label, at the normal size that
        // was just restored.
        printData.setPrintData(AppBaseData.getInstance().getBranchName()+"挂单");
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC a 0");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("挂单号:" + number+ "\n");
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        // No trailing newline here; the "\n" at the start of the second part ends this line.
        printData.setPrintData("生成日期:"+createTime);
        printData.setCommand(false);
        printDataList.add(printData);


        /* 打印第2部分 */
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        //名称和数量两端对齐
        String str = ContextUtil.mergeString("名称","数量",pageWidth) + "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataList.add(printData);

        //打印此时的黑色分割线
        printDecorationLine(printDataList,pageWidth);

        //商品
        List<HaveChooseItem> items = currentMenu.getHaveChooseItems();
        this.pageType = pageType;
        // A null or empty item list skips straight to the whole-order remark.
        if(items != null && !items.isEmpty()){

            for(HaveChooseItem item : items) {
                 // Entries flagged isPackDetail are skipped; package contents are printed from the
                 // parent item's packDetailList by printPackDetail.
                 if (item.isPackDetail) continue;
                String goodsName = item.getGoods().getGoods_name();
                String standardName = item.getGoods().getStandardName();
                if(!isNull(standardName)){
                    goodsName += "("+standardName+")";
                }
                // The amount is formatted with decimalFormat and then passed through
                // BaseUtil.removeUselessZeroAfterDot before printing.
                String amountText = decimalFormat.format(item.getAmount());
                boolean isPackage = item.isPackage == 1;
                // Both kinds of item print the same main block; package items (isPackage == 1)
                // then add one block per package content.
                if(!isPackage){
                    //普通商品
                    this.printGoods(item, retreatMode, pageWidth, printDataList, goodsName, BaseUtil.removeUselessZeroAfterDot(amountText));
                }else{
                    //套餐商品
                    this.printGoods(item, retreatMode, pageWidth, printDataList, goodsName, BaseUtil.removeUselessZeroAfterDot(amountText));
                    this.printPackDetail(pageWidth, printDataList, item);
                }
            }

        }

        String mainMark = currentMenu.getMainMark();
        LogUtil.D("整单备注："+mainMark);
        // The whole-order remark prints only when it is non-empty, under its own separator line.
        if(!TextUtils.isEmpty(mainMark)){//整单备注
            printDecorationLine(printDataList,pageWidth);//黑色分割线
            this.extraSpec("整单备注:" + mainMark+"\n", pageWidth, printDataList);
            //恢复
            printData = new PrintData();
            // ESC ! 0 restores the default print mode after the remark block printed by extraSpec.
            printData.setPrintData("ESC ! 0");
            printData.setCommand(true);
            printDataList.add(printData);
        }

        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataList.add(printData);

        // Four blank lines end the slip below the last printed line.
        for (int i = 0; i < 4; i++) {
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printDataList.add(printData);
        }

        return printDataList;
    }

    //打印商品
    private void printGoods(HaveChooseItem item, boolean retreatMode, int pageWidth, List<PrintData> printDataList, String goodsName, String amountText) {
        PrintData printData;
        //特定版本不显示编号
        boolean isHSJ = FlavorUtil.isHSJ();
        // The line number is added and index advanced only when FlavorUtil.isHSJ() is false, so
        // that flavor prints unnumbered goods.
        if (!isHSJ) {
            goodsName = index + "." + goodsName;
            index++;
        }

        goodsName += "\n";
        printData = new PrintData();
        printData.setPrintData(goodsName);
        printData.setCommand(false);
        printDataList.add(printData);


        String ext = "\n";
        printData = new PrintData();
        // mergeString with an empty left part sets the amount at the right edge of the width,
        // under the quantity heading.
        ext = ContextUtil.mergeString("",amountText,pageWidth) + "\n";
        LogUtil.D("print msg >>> "+ext);
        printData.setPrintData(ext);
        printData.setCommand(false);
        printDataList.add(printData);


        //判断是否是赠送商品、或买赠商品
        if( item.getIsGive() == 1 || item.isBuyGiveGoods() ) {
            String giveStr = "[赠送]";
            if(!TextUtils.isEmpty(item.giveReason)){
                giveStr += "原因:"+item.giveReason;
            }else if(item.isBuyGiveGoods() && !retreatMode){
                giveStr += "原因:买赠促销";
            }

            giveStr += "\n";
            printData = new PrintData();
            printData.setPrintData(giveStr);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        String specStr = item.getGood_spec();
        String remarkStr = item.getRemarksStr();
        LogUtil.D("手写备注："+remarkStr);
        // Spec and remark are joined with a space, trimmed, and every "null" is removed. For
        // example, a null spec and remark R give "备注：null R", which prints as "备注： R".
        if(!TextUtils.isEmpty(specStr) || !TextUtils.isEmpty(remarkStr)){
            String remarkinfo = "备注："+specStr;
            remarkinfo += " "+remarkStr;
            remarkinfo = remarkinfo.trim().replace("null","");
            remarkinfo = remarkinfo + "\n";
            extraSpec(remarkinfo, pageWidth, printDataList);
        }
    }

    /**
     * Package contents are always numbered and always advance index, whatever the flavor; this
     * differs from printGoods.
     */
    private void printPackDetail(int pageWidth, List<PrintData> printDataList, HaveChooseItem item) {
        //套餐商品打印商品信息
        for (PackageGoods detail : item.packDetailList) {
            PrintData printData;
            String detailGoodsName = "(套)"+detail.getGoodsName();
            detailGoodsName = index + "." + detailGoodsName;

            index++;
            detailGoodsName +="\n";
            printData = new PrintData();
            printData.setPrintData(detailGoodsName);
            printData.setCommand(false);
            printDataList.add(printData);

            // Content amount = had_choose × parent amount × quantity through
            // MathUtils.refinedCaculationMulti; for example, had_choose 1, parent amount 2 and
            // quantity 3 give 6. The result is formatted with decimalFormatPackageDetails.
            double detailAmount = MathUtils.refinedCaculationMulti(detail.getHad_choose(),item.getAmount());
            detailAmount = MathUtils.refinedCaculationMulti(detail.getQuantity(),detailAmount);
            String detailAmountStr = BaseUtil.removeUselessZeroAfterDot(decimalFormatPackageDetails.format(detailAmount));


            printData = new PrintData();
            detailAmountStr = ContextUtil.mergeString("",detailAmountStr,pageWidth);
            detailAmountStr += "\n";

            printData.setPrintData(detailAmountStr);
            printData.setCommand(false);
            printDataList.add(printData);

            //打印商品规格
            String remarksStr = detail.getSpecStr();
            // The remark text comes from BaseUtil.getSpecStr applied to the detail's spec string
            // and spec list; an empty result prints no remark line.
            remarksStr = BaseUtil.getSpecStr(remarksStr,detail.getGoodsSpecList());
            LogUtil.D("备注："+remarksStr);
            if(!TextUtils.isEmpty(remarksStr)){
                String x = "备注："+remarksStr;
                x +="\n";
                extraSpec(x,pageWidth,printDataList);
            }
        }
    }
}
