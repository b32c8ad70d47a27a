/*
 * Builds the printer command list for a kitchen ticket that carries one item of the current bill,
 * the one at singleIndex. The constructor stores the bill and kitchen settings and derives
 * serialNumber, while the setters for oncePrint, cagList, isRePrint and kitSchemeName must run
 * before generatePrintData, which reads them. generatePrintData first runs filters that return
 * null, then appends the title, table line, bill code, time, column header, the item rows (through
 * printPackage or printGoodsByParam), the whole-bill note, an optional total, feed lines and a cut
 * entry. Text and ESC/POS command strings go into PrintData entries flagged by setCommand. Any
 * exception is logged and yields null.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads inherited state from BaseKitchenBill (serialNumber, pageType, billName, receiptTypeStr,
 * createTime, decimalFormat, context and the name and serial prefixes) and writes serialNumber and
 * billName.
 */
class SingleKitchenBill extends BaseKitchenBill {
    private HaveChooseCashingMessage currentMenu;
    private MenuKitchenData kitData;
    /**
     * When true, the ordered-item check and both scheme-membership checks are skipped, and only
     * the isEndPrint check gates printing.
     */
    private boolean oncePrint;
    /**
     * Null means no scheme filtering: logAll becomes true, so isInChooseKitList is asked to accept
     * every item.
     */
    private List<PrinterSchemeAndCategoryAndGoods> cagList;
    /**
     * On a reprint the ordered-item check is skipped, a reprint mark goes under the title, and the
     * gift note is limited to buy-give items.
     */
    private boolean isRePrint;
    /**
     * Position in getHaveChooseItems(); an index out of range throws inside generatePrintData, is
     * caught there, and the method returns null.
     */
    private int singleIndex; // 本单中指定第几个商品单独打印
    /**
     * Added in parentheses to the title only when kitData.getIsPrintSchemaName() is 0.
     */
    private String kitSchemeName;
    /**
     * Running number printed before each item row. It is reset to 1 per generatePrintData call and
     * advanced once per printGoodsByParam call, so the single item reads "1.".
     */
    private int index;

    public void setOncePrint(boolean oncePrint) {
        this.oncePrint = oncePrint;
    }

    public void setCagList(List<PrinterSchemeAndCategoryAndGoods> cagList) {
        this.cagList = cagList;
    }

    public void setRePrint(boolean rePrint) {
        isRePrint = rePrint;
    }

    /**
     * The bill must be non-null here, since setReceiptStr and getBillCode are called on it before
     * anything else.
     */
    SingleKitchenBill(HaveChooseCashingMessage currentMenu, MenuKitchenData kitData, int singleIndex) {
        super();

        setReceiptStr(currentMenu);
        this.currentMenu = currentMenu;

        // A missing bill code falls back to "0000", and either value then passes through
        // subSerialNumber.
        if (currentMenu.getBillCode() == null) {
            serialNumber = "0000";
        } else {
            serialNumber = currentMenu.getBillCode();
        }
        serialNumber = subSerialNumber(serialNumber);

        this.kitData = kitData;
        this.singleIndex = singleIndex;
    }

    public void setKitSchemeName(String kitSchemeName) {
        this.kitSchemeName = kitSchemeName;
    }

    @Override
    List<PrintData> generatePrintData() {
        // Reset first so that calling generatePrintData again numbers the row from 1.
        index = 1;
        try {
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }

            HaveChooseItem item = currentMenu.getHaveChooseItems().get(singleIndex);
            // Only for one-shot prints; the null flag tells isEndPrint whether any scheme list was
            // given.
            if (oncePrint && isEndPrint(cagList == null, currentMenu, cagList)) {
                LogUtil.E("等叫起菜校验商品分厨不通过，结束打印");
                return null;
            }
            // Retreat mode 1 marks a returned-dish ticket. It bypasses the ordered filter below,
            // adds the return marker to the title and negates the quantity and prices.
            boolean isRetreat = currentMenu.getRetreatMode() == 1;
            // The already-ordered filter applies only on a normal first print. Even then a retreat
            // bill still prints.
            if (!oncePrint && !isRePrint && !isRetreat) {
                // 有落单取消打印，退菜不判断是否落单
                if (isFilter(currentMenu.getTableInfo().isQiCai(), item.getGoodsStatus()) && !currentMenu.isRetreatBill()) {
                    LogUtil.E("该商品已落单不打印");
                    return null;
                }
            }

            // Items with is_take 1 go to label printing, so no kitchen ticket is built for them.
            if (item.Goods.getIs_take() == 1) {
                LogUtil.E("该商品为标签打印");
                return null;
            }

            // 需要筛选是否超出选档商品范围
            boolean logAll = (cagList == null); // 不选厨分打印方案按照包含所有方案走
            // Plain goods are matched against the scheme by goods id, package items by package id
            // on the next check.
            if (!oncePrint && item.isPackage != 1 && !isInChooseKitList(item.Goods.getId(), logAll, cagList)) {
                LogUtil.E("厨打方案分单商品不含此商品");
                return null;
            }

            if (!oncePrint && item.isPackage == 1 && !isInChooseKitList(item.getPackageId(), logAll, cagList)) {
                LogUtil.E("厨打方案分单商品不含此套餐明细");
                return null;
            }

            // Checked only after the filters, so a filtered item returns null even without
            // settings. Null settings throw to the catch below and give null.
            if (kitData == null) {
                LogUtil.E("厨打单设置为空");
                throw new IllegalArgumentException();
            }

            // The title is built in order: kitchen name and receipt type, return marker, scheme
            // name, single marker, then dengjiao or qicai (dengjiao wins if both are set). For
            // example, scheme "A" shown on a qicai table gives
            // name+type+"(A)"+"(single)"+"(qicai)".
            billName = getKitName() + (receiptTypeStr);
            // 退菜模式下标题追加退菜标记
            if (isRetreat) {
                billName += ApplicationUtil.getApp1().getString(R.string.print_kitchen_bill_return);
            }
            // In these kitchen settings 0 means on; the same holds for is_menu_title, is__bill and
            // getIsPrintSinglePrice below.
            boolean isShowPlanName = (kitData.getIsPrintSchemaName() == 0);
            if (kitSchemeName != null && isShowPlanName) {
                billName += "(" + kitSchemeName + ")";
            }
            billName += String.format("(%s)", ApplicationUtil.getApp1().getString(R.string.single));
            // 等叫或起菜时在标题中注明
            if (currentMenu.getTableInfo().isDengJiao()) {
                billName += String.format("(%s)", ApplicationUtil.getApp1().getString(R.string.dengjiao));
            } else if (currentMenu.getTableInfo().isQiCai()) {
                billName += String.format("(%s)", ApplicationUtil.getApp1().getString(R.string.qicai));
            }

            // A retreat bill also gets the return-dishes text, followed by the scheme name a
            // second time when that name is shown.
            if (currentMenu.getRelatedInfo().isRetreatBill()) {
                billName += ApplicationUtil.getApp1().getString(R.string.return_dishes);
                if (kitSchemeName != null && isShowPlanName) {
                    billName += "(" + kitSchemeName + ")";
                }
            }

            boolean isPrintPrice = false;
            // Prices print only when isCpos is true and single-price printing is switched on;
            // otherwise every price column and the total are left out.
            if (MyResManager.getInstance().isCpos()) {
                isPrintPrice = kitData.getIsPrintSinglePrice() == 0;
            }

            // pageType 0 uses the PAGEWIDTH_58 column count, and any other page type uses 48
            // columns.
            int pageWidth = pageType == 0 ? PAGEWIDTH_58 : 48;

            List<PrintData> receiptData = new ArrayList<>();

            // 小票标题
            if (kitData.getIs_menu_title() == 0) {
                PrintData bigFont = new PrintData();
                bigFont.setPrintData("GS ! 17");
                bigFont.setCommand(true);
                receiptData.add(bigFont);

                PrintData alignCenter = new PrintData();
                alignCenter.setPrintData("ESC a 1");
                alignCenter.setCommand(true);
                receiptData.add(alignCenter);

                PrintData boldOn = new PrintData();
                boldOn.setPrintData("ESC E 1");
                boldOn.setCommand(true);
                receiptData.add(boldOn);

                PrintData title = new PrintData();
                title.setPrintData(billName + "\n");
                title.setCommand(false);
                receiptData.add(title);

                PrintData normalFont = new PrintData();
                normalFont.setPrintData("GS ! 0");
                normalFont.setCommand(true);
                receiptData.add(normalFont);

                if (isRePrint) {
                    PrintData reprintMark = new PrintData();
                    reprintMark.setPrintData("(" + ApplicationUtil.getApp1().getString(R.string.thump) + getKitName()
                            + ")\n");
                    reprintMark.setCommand(false);
                    receiptData.add(reprintMark);
                }

                PrintData alignLeft = new PrintData();
                alignLeft.setPrintData("ESC a 0");
                alignLeft.setCommand(true);
                receiptData.add(alignLeft);

                PrintData boldOff = new PrintData();
                boldOff.setPrintData("ESC E 0");
                boldOff.setCommand(true);
                receiptData.add(boldOff);

                PrintData blankLine = new PrintData();
                blankLine.setPrintData(" \n");
                blankLine.setCommand(false);
                receiptData.add(blankLine);
            }

            // 有桌台打印桌台名，否则打印输入的台号，都没有则打印流水号
            boolean hasTable = currentMenu.getTable_id() > 0;
            String inputTableCode = currentMenu.getInputTableCode();
            String tableLine;
            if (hasTable) {
                tableLine = String.format("%s：", "桌台") + currentMenu.getTableName() + "\n";
            } else if (!isNull(inputTableCode)) {
                tableLine = tableName + inputTableCode + "\n";
            } else {
                tableLine = serialName + serialPrefix + serialNumber + "\n";
            }
            // The table line is printed enlarged, and the size is reset right after it so later
            // lines are normal.
            PrintData tableBigFont = new PrintData();
            tableBigFont.setPrintData("GS ! 17");
            tableBigFont.setCommand(true);
            receiptData.add(tableBigFont);

            PrintData tableInfo = new PrintData();
            tableInfo.setPrintData(tableLine);
            tableInfo.setCommand(false);
            receiptData.add(tableInfo);

            PrintData tableNormalFont = new PrintData();
            tableNormalFont.setPrintData("GS ! 0");
            tableNormalFont.setCommand(true);
            receiptData.add(tableNormalFont);

            // Prints the raw getBillCode value, not the trimmed serialNumber used in the table
            // line.
            if (kitData.getIs__bill() == 0) {
                PrintData billCode = new PrintData();
                billCode.setPrintData(String.format("%s：",
                        ApplicationUtil.getApp1().getString(R.string.odd_numbers)) + currentMenu.getBillCode()
                        + "\n");
                billCode.setCommand(false);
                receiptData.add(billCode);
            }

            PrintData time = new PrintData();
            time.setPrintData(ApplicationUtil.getApp1().getString(R.string.time) + "：" + createTime + "\n");
            time.setCommand(false);
            receiptData.add(time);

            // A dengjiao table without dj_print, or a qicai table without jq_print, stops after
            // the time line. The list then has no items, feed lines or cut entry.
            boolean dengJiaoPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
            if (currentMenu.getTableInfo().isDengJiao() && !dengJiaoPrint) {
                return receiptData;
            }
            boolean qiCaiPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");
            if (currentMenu.getTableInfo().isQiCai() && !qiCaiPrint) {
                return receiptData;
            }

            // 商品列表表头
            PrintData columnTitle = new PrintData();
            String columnTitleStr;
            // The padding widths are tuned per page type so the quantity (and price) headings sit
            // over their columns.
            if (isPrintPrice) {
                columnTitleStr = pageType == 0
                        ? ApplicationUtil.getApp1().getString(R.string.name_name) + "               "
                        + String.format("%s     %s",
                        ApplicationUtil.getApp1().getString(R.string.quantity_quantity),
                        ApplicationUtil.getApp1().getString(R.string.no_code_price)) + "\n"
                        : ApplicationUtil.getApp1().getString(R.string.name_name) + "                              "
                        + String.format("%s      %s",
                        ApplicationUtil.getApp1().getString(R.string.quantity_quantity),
                        ApplicationUtil.getApp1().getString(R.string.no_code_price)) + "\n";
            } else if (pageType == 0) {
                columnTitleStr = ApplicationUtil.getApp1().getString(R.string.name_name) + "                      "
                        + ApplicationUtil.getApp1().getString(R.string.quantity_quantity) + "\n";
            } else {
                columnTitleStr = ApplicationUtil.getApp1().getString(R.string.name_name) + "                              "
                        + ApplicationUtil.getApp1().getString(R.string.quantity_quantity) + "\n";
            }
            columnTitle.setPrintData(columnTitleStr);
            columnTitle.setCommand(false);
            receiptData.add(columnTitle);
            printDecorationLine(receiptData, pageWidth);

            // nameLength is the widest name that still shares a line with the quantity. priceIndex
            // is the column span the name and quantity are merged into: 23 or 30 on 58mm pages
            // (with or without price), otherwise 38.
            int nameLength = pageType == 0 ? 26 : 50;
            int priceIndex = 38;
            if (pageType == 0) {
                priceIndex = isPrintPrice ? 23 : 30;
            }

            double goodsQuantity;
            // 称重商品打印实际重量
            if ((item.Goods.getTo_weigh()) == 1 || kitData.getLines() == 0) {
                goodsQuantity = item.getAmount();
            } else {
                goodsQuantity = hasTable && item.getAmount() < 0 ? -1 : 1;
            }

            String goodsName = item.getGoods().getGoods_name();
            String amountStr = BaseUtil.removeUselessZeroAfterDot(decimalFormat.format(goodsQuantity));
            String standardName = item.getGoods().getStandardName();
            String specAndName = !isNull(standardName) ? goodsName + "(" + standardName + ")" : goodsName;
            double manualPrice;
            // A positive manual price overrides the goods sale price.
            if (item.manualPrice > 0) {
                manualPrice = item.manualPrice;
            } else {
                manualPrice = item.getGoods().getSale_price();
            }
            // Price times printed quantity, rounded to 2 decimals. For example, 12.5 × 2 gives
            // 25.0, and with the forced quantity 1 it is just the unit price.
            double singlePrice = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(manualPrice, goodsQuantity), 2);

            // The kitchenPackage setting picks the level printed. With 0 the package row returns
            // null and its detail items print; with 1 the package row prints and detail items
            // return null.
            if (item.isPackage == 1) {
                if (BaseUtil.getPrintConfig().getKitchenPackage() == 0) {
                    return null;
                }
                printPackage(isRetreat, isPrintPrice, pageWidth, receiptData, nameLength, priceIndex, item,
                        specAndName, amountStr, singlePrice);
            } else {
                if (item.isPackDetail) {
                    if (BaseUtil.getPrintConfig().getKitchenPackage() == 1) {
                        return null;
                    }
                    // Detail items carry the package prefix and a zero price, so the package is
                    // not priced twice.
                    specAndName = ApplicationUtil.getApp1().getString(R.string.print_reckoning_package) + specAndName;
                    singlePrice = 0.0;
                }
                printGoodsByParam(item.isPackDetail, isRetreat, isPrintPrice, pageWidth, receiptData, nameLength,
                        priceIndex, item, specAndName, amountStr, singlePrice);
            }

            // The whole-bill note is printed in the kitchen content size, and ESC ! 0 then resets
            // the print mode.
            String packageMark = currentMenu.getMainMark();
            LogUtil.D("整单备注：" + packageMark);
            if (!TextUtils.isEmpty(packageMark)) {
                printDecorationLine(receiptData, pageWidth);
                setKitchenContent(receiptData);
                extraSpec(
                        ApplicationUtil.getApp1().getString(R.string.whole_the_note) + ":" + packageMark + "\n",
                        pageWidth, receiptData);
                PrintData setEnglishMode = new PrintData();
                setEnglishMode.setPrintData("ESC ! 0");
                setEnglishMode.setCommand(true);
                receiptData.add(setEnglishMode);
            }

            printDecorationLine(receiptData, pageWidth);

            if (isPrintPrice) {
                PrintData alignRight = new PrintData();
                alignRight.setPrintData("ESC a 2");
                alignRight.setCommand(true);
                receiptData.add(alignRight);

                // In retreat mode a positive total is shown negative, matching the negated row
                // price.
                double total = isRetreat && singlePrice > 0 ? -singlePrice : singlePrice;
                PrintData price = new PrintData();
                price.setPrintData(MyResManager.getInstance().isCpos()
                        ? ApplicationUtil.getApp1().getString(R.string.amount_to) + ":" + total + "\n"
                        : "点餐合计:" + total + "\n");
                price.setCommand(false);
                receiptData.add(price);
            }

            // 出单结束走纸高度
            for (int i = 0; i < kitData.getEnd_height(); i++) {
                PrintData feed = new PrintData();
                feed.setPrintData("\n");
                feed.setCommand(false);
                receiptData.add(feed);
            }

            // Empty text flagged with setCut marks where the ticket is cut.
            PrintData cutCommand = new PrintData();
            cutCommand.setPrintData("");
            cutCommand.setCommand(false);
            cutCommand.setCut(true);
            receiptData.add(cutCommand);
            return receiptData;
        } catch (Exception e) {
            // Every failure, including a bad index, null settings or null table info, ends up here
            // and returns null.
            LogUtil.w("", e);
        }
        return null;
    }

    private void printPackage(boolean isRetreat, boolean isPrintPrice, int pageWidth, List<PrintData> receiptData,
                              int nameLength, int priceIndex, HaveChooseItem item, String specAndName, String amount,
                              double singlePrice) {
        // The package row prints only when it has detail goods. An empty or null list adds no row,
        // but the rest of the ticket still prints.
        List<PackageGoods> subItems = item.packDetailList;
        if (subItems != null && !subItems.isEmpty()) {
            // isPackItem is true here, so the package's spec is rebuilt from its spec list and may
            // be cleared on table bills.
            printGoodsByParam(true, isRetreat, isPrintPrice, pageWidth, receiptData, nameLength, priceIndex, item, specAndName, amount, singlePrice);
        }
    }

    private void printGoodsByParam(boolean isPackItem, boolean isRetreat, boolean isPrintPrice, int pageWidth, List<PrintData> receiptData,
                                   int nameLength, int priceIndex, HaveChooseItem item, String specAndName, String amount,
                                   double singlePrice) {
        String itemDisplayName = specAndName;
        // Negates only this method's copy of the price; the caller's total does its own negation.
        if (isRetreat && singlePrice > 0) {
            singlePrice = -singlePrice;
        }

        // On table bills a returned or transferred status gets its prefix. Otherwise gift,
        // buy-give and isMZ goods get the gift prefix, which retreat mode preceds with the return
        // prefix.
        if (currentMenu.getTable_id() > 0 && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
            itemDisplayName = BaseUtil.isTui(item.getGoodsStatus()) ? context.getString(R.string.print_kitchen_bill_return) + specAndName : context.getString(R.string.print_kitchen_bill_turn) + specAndName;
        } else if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
            itemDisplayName = isRetreat ? ApplicationUtil.getApp1().getString(R.string.print_kitchen_bill_return) + ApplicationUtil.getApp1().getString(R.string.print_kitchen_bill_give) + specAndName : ApplicationUtil.getApp1().getString(R.string.print_kitchen_bill_give) + specAndName;
        }

        // Only positive amounts get the sign, so a quantity already printed as -1 is not doubled
        // to "--1".
        if (isRetreat && item.getAmount() > 0) {
            amount = "-" + amount;
        }

        String productLine = index + "." + itemDisplayName;
        index++;

        int maxNameLength = nameLength;
        int maxPriceLength = priceIndex;
        // Row font follows goods_detail_size: 3 enlarges and narrows the limits (for example 20
        // and 30 on a 58mm page without price), 2 sends ESC ! 16 and FS ! 8 so both ASCII and CJK
        // character modes change height, and any other value uses normal size.
        if (kitData.getGoods_detail_size() == 3) {
            maxNameLength = pageType == 0 ? 20 : 44;
            maxPriceLength = 40;
            if (pageType == 0) {
                maxPriceLength = isPrintPrice ? 26 : 30;
            }
            PrintData setAlignmentLeft = new PrintData();
            setAlignmentLeft.setPrintData("GS ! 17");
            setAlignmentLeft.setCommand(true);
            receiptData.add(setAlignmentLeft);
        } else if (kitData.getGoods_detail_size() == 2) {
            PrintData setAlignmentLeft = new PrintData();
            setAlignmentLeft.setPrintData("ESC ! 16");
            setAlignmentLeft.setCommand(true);
            receiptData.add(setAlignmentLeft);

            setAlignmentLeft = new PrintData();
            setAlignmentLeft.setPrintData("FS ! 8");
            setAlignmentLeft.setCommand(true);
            receiptData.add(setAlignmentLeft);
        } else {
            PrintData setAlignmentLeft = new PrintData();
            setAlignmentLeft.setPrintData("GS ! 0");
            setAlignmentLeft.setCommand(true);
            receiptData.add(setAlignmentLeft);
        }

        // The row fits on one line when the name is within maxNameLength bytes and name plus
        // amount is under maxPriceLength. For example, "1.Rice" (6) with "1" on a normal 58mm page
        // without price gives 6 ≤ 26 and 7 < 30, so one line; otherwise the amount and price move
        // to a second line.
        int centerLength = getBytesLength(productLine);
        LogUtil.D("len:" + centerLength);
        if (centerLength <= maxNameLength && centerLength + getBytesLength(amount) < maxPriceLength) {
            PrintData goodsName = new PrintData();
            // mergeString lays out the name and amount against maxPriceLength, and the price is
            // merged after it against the full pageWidth.
            String msg = ContextUtil.mergeString(productLine, amount, maxPriceLength);
            if (isPrintPrice) {
                msg = ContextUtil.mergeString(msg, singlePrice + "", pageWidth);
            }
            msg += "\n";
            LogUtil.D("msg:" + msg);
            goodsName.setPrintData(msg);
            goodsName.setCommand(false);
            receiptData.add(goodsName);
        } else {
            String msg = productLine + "\n";
            PrintData goodsName = new PrintData();
            goodsName.setPrintData(msg);
            goodsName.setCommand(false);
            receiptData.add(goodsName);

            msg = ContextUtil.mergeString("", amount, maxPriceLength);
            if (isPrintPrice) {
                msg = ContextUtil.mergeString(msg, singlePrice + "", pageWidth);
            }
            msg += "\n";
            PrintData priceInfo = new PrintData();
            priceInfo.setPrintData(msg);
            priceInfo.setCommand(false);
            receiptData.add(priceInfo);
        }
        // Switches to the kitchen content size before the gift and remark lines that follow.
        setKitchenContent(receiptData);

        /********************赠送备注照常打印**************************/
        if (isRePrint) {
            if (item.isBuyGiveGoods()) {
                String giveStr = String.format("[%s]", ApplicationUtil.getApp1().getString(R.string.give_present));
                if (!TextUtils.isEmpty(item.giveReason)) {
                    giveStr += (ApplicationUtil.getApp1().getString(R.string.reason) + ":" + item.giveReason);
                }
                giveStr += "\n";

                PrintData itemPlan = new PrintData();
                itemPlan.setPrintData(giveStr);
                itemPlan.setCommand(false);
                receiptData.add(itemPlan);
            }
        } else {
            if (item.getIsGive() == 1 || item.isBuyGiveGoods()) {
                String giveStr = String.format("[%s]", ApplicationUtil.getApp1().getString(R.string.give_present));
                if (!TextUtils.isEmpty(item.giveReason)) {
                    giveStr += (ApplicationUtil.getApp1().getString(R.string.reason) + ":" + item.giveReason);
                } else if (item.isBuyGiveGoods() && !isRetreat) {
                    giveStr += (context.getString(R.string.reason) + ":" + context.getString(R.string.buy_give_promotion));
                }
                giveStr += "\n";

                PrintData itemPlan = new PrintData();
                itemPlan.setPrintData(giveStr);
                itemPlan.setCommand(false);
                receiptData.add(itemPlan);
            }
        }
        // Clears the spec on the shared item object itself for package items on table bills, so
        // later readers of this item also see an empty spec.
        if (isPackItem && currentMenu.getTable_id() > 0) {
            item.setGood_spec("");
        }
        String specStr = item.getGood_spec();
        // 套餐明细的规格由规格列表重新拼接
        if (isPackItem) {
            // Package items rebuild the spec text from getGoodsSpecList, starting from the current
            // spec string.
            specStr = BaseUtil.getSpecStr(specStr, item.getGoodsSpecList());
        }

        String manualRemark = item.getRemarksStr();
        LogUtil.D("手写备注：" + manualRemark);
        if (!TextUtils.isEmpty(specStr) || !TextUtils.isEmpty(manualRemark)) {
            String extraSpecStr = context.getString(R.string.remarks_remarks) + "：" + specStr + " " + manualRemark;
            // String concatenation turns a null spec or remark into the text "null", and replace
            // strips it after the trim.
            extraSpecStr = extraSpecStr.trim().replace("null", "");
            extraSpecStr += "\n";
            extraSpec(extraSpecStr, pageWidth, receiptData);
        }

        // Ends every row at normal size, so the whole-bill note or separator that follows does not
        // inherit the row or content font.
        PrintData setAlignmentLeft = new PrintData();
        setAlignmentLeft.setPrintData("GS ! 0");
        setAlignmentLeft.setCommand(true);
        receiptData.add(setAlignmentLeft);
    }

    /**
     * Maps content_size the same way goods_detail_size maps row fonts: 3 enlarges, 2 sets double
     * height in both character modes, and anything else is normal. Callers reset the size
     * afterwards.
     */
    private void setKitchenContent(List<PrintData> receiptData) {
        if (kitData.getContent_size() == 3) {
            PrintData setAlignmentLeft = new PrintData();
            setAlignmentLeft.setPrintData("GS ! 17");
            setAlignmentLeft.setCommand(true);
            receiptData.add(setAlignmentLeft);
        } else if (kitData.getContent_size() == 2) {
            PrintData setAlignmentLeft = new PrintData();
            setAlignmentLeft.setPrintData("ESC ! 16");
            setAlignmentLeft.setCommand(true);
            receiptData.add(setAlignmentLeft);

            setAlignmentLeft = new PrintData();
            setAlignmentLeft.setPrintData("FS ! 8");
            setAlignmentLeft.setCommand(true);
            receiptData.add(setAlignmentLeft);
        } else {
            PrintData setAlignmentLeft = new PrintData();
            setAlignmentLeft.setPrintData("GS ! 0");
            setAlignmentLeft.setCommand(true);
            receiptData.add(setAlignmentLeft);
        }
    }


}
