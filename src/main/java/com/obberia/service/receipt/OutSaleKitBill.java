/*
 * Builds one kitchen ticket for an order as a list of PrintData entries, where each entry is
 * either a printer command (setCommand(true)) or plain text. Callers fill the order, its detail
 * lines, kitData and, if needed, the scheme name, cagList and reprint flag through the setters
 * before calling generatePrintData. That method emits the title, the table or serial line, the
 * order info and the column header. It then sends each detail line to printGoodsByParam or, for
 * packages, through printPackage to printPackDetail, and ends with the whole-order remark and feed
 * lines. The row methods share the index and printSize fields, and a ticket that ends with no rows
 * is returned as null.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <注:> 外卖分单
 */

class OutSaleKitBill extends BaseKitchenBill {


    /**
     * Running row number put in front of each printed goods name. It is reset to 1 at the start of
     * generatePrintData and raised by each row method, so plain goods and package items share one
     * sequence: 1., 2., 3.
     */
    private int index;
    private List<DietOrderDetail> dietOrderDetails;
    private DietOrderInfo dietOrderInfo;
    private String kitSchemeName;
    private MenuKitchenData kitData;


    /**
     * When null, no split filter applies: allNotInChooseKitList returns false and the null check
     * is passed as a flag to isInChooseKitList. Otherwise each entry's code is parsed as an int
     * and compared with goods and package ids.
     */
    private List<PrinterSchemeAndCategoryAndGoods> cagList;

    /**
     * Only has an effect inside the title block, where it adds a reprint line under the shop name.
     */
    private boolean isReprint;


    /**
     * Counts the rows emitted by printGoodsByParam and printPackDetail. It is zeroed before the
     * detail loop, and if it is still 0 afterwards generatePrintData returns null, so a ticket
     * with no goods is never printed.
     */
    int printSize = 0;
    /**
     * Set in generatePrintData for status 10 with pay status 2, and read by both row methods to
     * put the refund marker in front of names.
     */
    private boolean isRefund;//退单

    public void setReprint(boolean reprint) {
        isReprint = reprint;
    }

    public OutSaleKitBill() {
    }

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    public void setDietOrderDetail(List<DietOrderDetail> dietOrderDetails) {
        this.dietOrderDetails = dietOrderDetails;
    }

    public void setKitData(MenuKitchenData kitData) {
        this.kitData = kitData;
    }

    public void setKitSchemeName(String kitSchemeName) {
        this.kitSchemeName = kitSchemeName;
    }

    public void setCagList(List<PrinterSchemeAndCategoryAndGoods> cagList) {
        this.cagList = cagList;
    }

    /**
     * Returns null for missing order data, for no matching goods, for zero printed rows, or for
     * any exception. The catch below also absorbs the IllegalArgumentException thrown for a null
     * kitData, so the caller sees null in every failure case.
     */
    @Override
    List<PrintData> generatePrintData() {

        try {

            // Reset on every call so a reused instance numbers its rows from 1 again.
            index = 1;

            if (null == dietOrderInfo || null == dietOrderDetails) {
                LogUtil.E("当前外卖订单为空，请注意");
                return null;
            }

            if (null == kitData) {
                LogUtil.E("厨打单设置为空");
                // This is caught by the method's own catch block and ends as a logged null result.
                throw new IllegalArgumentException();
            }

            //当前订单如果全部不存在和当前的分单商品中则不打印
            if (allNotInChooseKitList()) {
                LogUtil.E("当前菜品都不在分单商品中不打印");
                return null;
            }


            // 外卖    自提    秒杀    拼团    堂食
            if (dietOrderInfo.getOrderMode() == 4) {
                billName = getKitName() + "-外卖";
            } else if (dietOrderInfo.getOrderMode() == 2) {
                billName = getKitName() + "-自提";
            } else if (dietOrderInfo.getOrderMode() == 11) {
                billName = getKitName() + "-秒杀";
            } else if (dietOrderInfo.getOrderMode() == 12) {
                billName = getKitName() + "-拼团";
            } else if (dietOrderInfo.getOrderMode() == 1) {
                billName = getKitName() + "-堂食";
            } else {
                String takeoutName = dietOrderInfo.getTakeoutName();
                if (BaseUtil.isNull(takeoutName)) {
                    //name为空则只使用厨打名称
                    billName = getKitName();
                } else {
                    //name不为空则使用name
                    billName = getKitName() + "-" + takeoutName;
                }
            }


            // An isPrintSchemaName of 0 together with a non-null local scheme name replaces the
            // whole mode-based name. This runs before the refund step, so the refund suffix is
            // still added to the scheme name.
            boolean usePushName = (kitData.getIsPrintSchemaName() == 0);
            //要求本地传入了方案名,并且云端配置勾选了使用本地方案名
            if (kitSchemeName != null && usePushName) {
                billName = kitSchemeName;
            }

            if (dietOrderInfo.getOrderStatus() == 10 && dietOrderInfo.getPayStatus() == 2) {
                isRefund = true;
                billName += "(退单)";
            }

            //设置是否是带规格类型的厨打
            boolean withStyleKit = MyResManager.getInstance().isCpos();

            //withStyleKit 为true才会判断 判断打印商品的价格
            boolean needPrintPrice = withStyleKit && kitData.getIsPrintSinglePrice() == 0;


            // lineMaxByte is the right edge used when merging the price column: PAGEWIDTH_58 for
            // pageType 0, 48 bytes for every other page type.
            int lineMaxByte;

            if (pageType == 0) {
                lineMaxByte = PAGEWIDTH_58;
            } else {
                lineMaxByte = 48;
            }


            List<PrintData> printDatas = new ArrayList<>();

            PrintData printData;

            // The title block is only printed when getIs_menu_title() returns 0. It holds the shop
            // name, an optional reprint line and the bill name, and it ends by restoring left
            // alignment and adding a blank line.
            if (kitData.getIs_menu_title() == 0) {

                printData = new PrintData();
                printData.setPrintData("GS ! 17");
                printData.setCommand(true);
                printDatas.add(printData);

                printData = new PrintData();
                printData.setPrintData("ESC a 1");
                printData.setCommand(true);
                printDatas.add(printData);

                printData = new PrintData();
                printData.setPrintData("ESC E 1");
                printData.setCommand(true);
                printDatas.add(printData);

                printData = new PrintData();
                // A non-empty appointment date marks the shop name as a pre-order.
                printData.setPrintData(BaseUtil.isNull(dietOrderInfo.getAppointmentDate()) ? (shopName + "\n") : (shopName + "(预订单)\n"));
                printData.setCommand(false);
                printDatas.add(printData);

                printData = new PrintData();
                printData.setPrintData("GS ! 0");
                printData.setCommand(true);
                printDatas.add(printData);


                if (isReprint) {
                    printData = new PrintData();
                    printData.setPrintData("(重打单)\n");
                    printData.setCommand(false);
                    printDatas.add(printData);
                }


                printData = new PrintData();
                printData.setPrintData("ESC E 0");
                printData.setCommand(true);
                printDatas.add(printData);

                //打印厨打标题
                printData = new PrintData();
                printData.setPrintData(billName + "\n");
                printData.setCommand(false);
                printDatas.add(printData);


                printData = new PrintData();
                printData.setPrintData("ESC a 0");
                printData.setCommand(true);
                printDatas.add(printData);

                printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                printDatas.add(printData);
            }

            // The table or serial line is printed at this size whether or not the title block ran,
            // and the GS ! 0 after it restores normal size.
            printData = new PrintData();
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            printDatas.add(printData);

            String tableName = dietOrderInfo.getTableName();
            if (!BaseUtil.isNull(tableName)) {
                printData = new PrintData();
                printData.setPrintData("桌台号：" + tableName + "\n");
                printData.setCommand(false);
                printDatas.add(printData);
            } else {
                //非Hgj模式都用这个流水号
                if (!BaseUtil.isHgjMode(dietOrderInfo.getOrderMode())) {
                    // Non-Hgj modes take the platform sequence from getMtEleSeq. Hgj modes take
                    // the last four characters of the order code, e.g. "A00087531" gives "7531",
                    // before subSerialNumber. An order code shorter than four characters throws,
                    // which the catch turns into null.
                    serialNumber = dietOrderInfo.getMtEleSeq();
                } else {
                    //取订单号后四位作为流水号
                    serialNumber = dietOrderInfo.getOrderCode().substring(dietOrderInfo.getOrderCode().length() - 4);
                    serialNumber = subSerialNumber(serialNumber);
                }
                printData = new PrintData();
                printData.setPrintData(serialName + serialNumber + "\n");
                printData.setCommand(false);
                printDatas.add(printData);
            }

            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDatas.add(printData);


            // The order number line is only printed when getIs__bill() returns 0.
            if (kitData.getIs__bill() == 0) {
                printData = new PrintData();
                printData.setPrintData("订单号：" + dietOrderInfo.getOrderCode()
                        + "\n");
                printData.setCommand(false);
                printDatas.add(printData);
            }


            printData = new PrintData();
            printData.setPrintData("时间：" + createTime + "\n");
            printData.setCommand(false);
            printDatas.add(printData);


            // The bold and ESC ! 16 modes wrap only the optional allocation-time line, and both
            // are undone by the ESC E 0 and GS ! 0 commands that follow it.
            printData = new PrintData();
            printData.setPrintData("ESC E 1");
            printData.setCommand(true);
            printDatas.add(printData);

            printData = new PrintData();
            printData.setPrintData("ESC ! 16");
            printData.setCommand(true);
            printDatas.add(printData);
            //预约时间
            if (!BaseUtil.isNull(dietOrderInfo.getAllocationDate())) {
                printData = new PrintData();
                String time;
                if (dietOrderInfo.getOrderMode() == 2) {
                    time = "自提时间:" + dietOrderInfo.getAllocationDate() + "\n";
                } else if (dietOrderInfo.getOrderMode() == 11 || dietOrderInfo.getOrderMode() == 12) {
                    //外卖秒杀或拼团 在使用闪购配送的时候 固定为配送时间
                    if (dietOrderInfo.getFlashOrderType() == 4) {
                        time = "配送时间:" + dietOrderInfo.getAllocationDate() + "\n";
                    } else {
                        time = "自提时间:" + dietOrderInfo.getAllocationDate() + "\n";
                    }
                } else if (dietOrderInfo.getOrderMode() == 1) {
                    time = "就餐时间:" + dietOrderInfo.getAllocationDate() + "\n";
                } else {
                    time = "配送时间:" + dietOrderInfo.getAllocationDate() + "\n";
                }
                printData.setPrintData(time);
                printData.setCommand(false);
                printDatas.add(printData);
            }


            printData = new PrintData();
            printData.setPrintData("ESC E 0");
            printData.setCommand(true);
            printDatas.add(printData);


            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDatas.add(printData);


            //打印商品表头
            printData = new PrintData();
            // The header's spacing matches the column positions set just below, for the four
            // combinations of price column and paper width.
            printData.setPrintData(needPrintPrice ? (pageType == 0 ? "名称               数量     价格\n" : "名称                              数量      价格\n")
                    : (pageType == 0 ? "名称                      数量\n" : "名称                              数量\n"));
            printData.setCommand(false);
            printDatas.add(printData);

            printDecorationLine(printDatas, lineMaxByte);


            // These are byte widths. Wide paper uses a name limit of 50 and puts the count at
            // column 38. 58mm paper uses 26 and column 23 with a price column, or 30 without. The
            // row methods replace these locally when detail size is 3.
            int nameMaxLength = 50;
            if (pageType == 0) {
                nameMaxLength = 26;
            }

            int countIndex = 38;
            if (needPrintPrice) {
                if (pageType == 0) {
                    countIndex = 23;
                }
            } else {
                if (pageType == 0) {
                    countIndex = 30;
                }
            }

            // Package mode, as read by printPackage: 0 prints only package item lines, 1 prints
            // only package header lines, 2 prints both, and any other value prints no package
            // lines.
            int pack = BaseUtil.getPrintConfig().getKitchenPackage();
            printSize = 0;
            for (DietOrderDetail d : dietOrderDetails) {
                LogUtil.D("order dd>>" + d.toString());

                //外卖打印单不打印配送费
                if(d.getGoodsId() < 0){
                    LogUtil.I("外卖厨打单不打印配送费");
                    continue;
                }

                String num = decimalFormat.format(d.getQuantity());
                // Package lines skip the filters here, because printPackage and printPackDetail
                // apply the split filter themselves. Non-package lines must pass isInChooseKitList
                // and must not be flagged by isSupportTake.
                if (d.isPackage()) {
                    printPackage(pack, needPrintPrice, lineMaxByte, printDatas, nameMaxLength, countIndex, d, num);
                } else {
                    int goodsId = d.getGoodsId();
                    //当前商品id如果不存在和当前的分单商品中则不打印
                    if (isInChooseKitList(goodsId, cagList == null, cagList)) {
                        //分单从商品设置-商品档案判断是否是标签打印，如果是则不打印
                        boolean supportTake = new GoodsDB(ApplicationUtil.getApp()).isSupportTake(d.getGoodsId(), true);
                        // Goods that isSupportTake flags are left out without being counted in
                        // printSize or numbered.
                        if (supportTake) {
                            LogUtil.I("商品" + d.getGoodsName() + "打印标签，不打印");
                            continue;
                        }
                        // A getLines() value of 0 prints one row with the full quantity and total.
                        // Any other value splits the line into one row per whole unit.
                        boolean sumByCount = kitData.getLines() == 0;
                        LogUtil.I("是否数量汇总：" + sumByCount);
                        if (sumByCount) {
                            printGoodsByParam(needPrintPrice, lineMaxByte, printDatas, nameMaxLength, countIndex, d, num, d.getTotalAmount() + "");
                        } else {
                            //当前计数
                            int temp = (int) d.getQuantity();
                            double price = MathUtils.refinedCaculationDivi(d.getTotalAmount(), d.getQuantity());
                            //拆单单独打印每份
                            for (int i = 0; i < temp; i++) {
                                printGoodsByParam(needPrintPrice, lineMaxByte, printDatas, nameMaxLength, countIndex, d, decimalFormat.format(1L), price + "");
                            }
                            //不足一份的剩余数量单独打印一行
                            double rest = d.getQuantity() - temp;
                            if (rest > 0) {
                                printGoodsByParam(needPrintPrice, lineMaxByte, printDatas, nameMaxLength, countIndex, d, decimalFormat.format(rest), decimalFormat.format(price * rest));
                            }
                        }
                    }

                }
            }


            // Every line was filtered out, so no ticket is produced even though the header entries
            // were built.
            if (printSize == 0) {
                return null;
            }


            String remark = dietOrderInfo.getRemark();

            // For order modes 6 and 7, everything from the privacy-number marker onward is cut
            // off. A null remark is left as it is.
            if (remark != null && (dietOrderInfo.getOrderMode() == 6 || dietOrderInfo.getOrderMode() == 7)) {
                // A remark "less salt 收餐人隐私号..." is cut to "less salt ". A remark that starts with
                // the marker becomes empty and then prints no remark block.
                int i = remark.indexOf("收餐人隐私号");
                if (i != -1) {
                    remark = remark.substring(0, i);
                }
            }

            LogUtil.D("整单备注：" + remark);


            // The remark block is a separator, the content size from kitData, then the text
            // through extraSpec, then ESC ! 0 to reset the print mode.
            if (!TextUtils.isEmpty(remark)) {

                printDecorationLine(printDatas, lineMaxByte);

                setKitchenContent(printDatas);

                extraSpec("整单备注:" + remark + "\n", lineMaxByte, printDatas);


                printData = new PrintData();
                printData.setPrintData("ESC ! 0");
                printData.setCommand(true);
                printDatas.add(printData);
            }


            // A closing separator comes first, then getEnd_height() blank lines for feed. A value
            // of zero or less adds none.
            printDecorationLine(printDatas, lineMaxByte);

            for (int i = 0; i < kitData.getEnd_height(); i++) {
                printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                printDatas.add(printData);
            }

            return printDatas;


        } catch (Exception e) {
            // Any exception in building the ticket, including parse and index errors, is logged
            // here and the method falls through to return null.
            LogUtil.w("", e);
        }
        return null;
    }


    /**
     * isPackage is true for a package's item lines (goodsId > 0) and isDetail for its header line
     * (goodsId == 0). Header lines are printed through printGoodsByParam only if isPackDetailInOL
     * accepts the items that findPackDetail collects for that header. Item lines go to
     * printPackDetail, which applies the split filter itself.
     */
    private void printPackage(int pack, boolean needPrintPrice, int lineMaxByte, List<PrintData> printDatas, int nameMaxLength, int countIndex, DietOrderDetail d, String num) {
        //套餐明细
        boolean isPackage = d.isPackage() && d.getGoodsId() > 0;
        //套餐头
        boolean isDetail = d.isPackage() && d.getGoodsId() == 0;

        // The total is turned into text by string concatenation, so it prints in Java's default
        // double format and not through decimalFormat.
        String amount = d.getTotalAmount() + "";
        if (pack == 0 && isPackage) {
            printPackDetail(needPrintPrice, lineMaxByte, nameMaxLength, countIndex, printDatas, d, num);
        } else if (pack == 1 && isDetail) {
            //套餐头
            List<DietOrderDetail> packDetail = findPackDetail(d.getPackageId(), d.getPackageCode());
            if (isPackDetailInOL(cagList == null, packDetail, cagList)) {
                printGoodsByParam(needPrintPrice, lineMaxByte, printDatas, nameMaxLength, countIndex, d, num, amount);
            }
        } else if (pack == 2) {
            if (isPackage) {
                LogUtil.D(">>>>>>>>>>>yuyuuu");
                printPackDetail(needPrintPrice, lineMaxByte, nameMaxLength, countIndex, printDatas, d, num);
            } else {
                List<DietOrderDetail> packDetail = findPackDetail(d.getPackageId(), d.getPackageCode());
                //只要明细中的有一个在分单中则打印套餐头
                if (isPackDetailInOL(cagList == null, packDetail, cagList)) {
                    LogUtil.D(">>>>>>>>>>>打印套餐头");
                    printGoodsByParam(needPrintPrice, lineMaxByte, printDatas, nameMaxLength, countIndex, d, num, amount);
                } else {
                    LogUtil.D(">>>>>>>>>>>不打印套餐头");
                }
            }
        }
    }

    /**
     * Applies the same split and isSupportTake filters as plain goods before counting the row. The
     * name is then built inside out: the package marker, then the refund marker, then the index.
     * For example, row 3 of a refund item "Rice" becomes "3.(退)(套)Rice".
     */
    private void printPackDetail(boolean needPrintPrice, int lineMaxByte, int nameMaxLength, int countIndex, List<PrintData> printDatas, DietOrderDetail d, String num) {
        int goodsId = d.getGoodsId();
        //当前商品id如果不存在和当前的分单商品中则不打印
        if (!isInChooseKitList(goodsId, cagList == null, cagList)) {
            LogUtil.I("明细" + d.getGoodsName() + "不在分单商品中不打印");
            return;
        }
        //分单从商品设置-商品档案判断是否是标签打印，如果是则不打印
        boolean supportTake = new GoodsDB(ApplicationUtil.getApp()).isSupportTake(d.getGoodsId(), true);
        if (supportTake) {
            LogUtil.I("明细" + d.getGoodsName() + "打印标签，不打印");
            return;
        }
        // Counted only after both filters pass, so filtered items neither number nor keep an
        // otherwise empty ticket.
        printSize++;
        String goodsName = "(套)" + d.getGoodsName();
        if (isRefund) {
            goodsName = "(退)" + goodsName;
        }
        goodsName = index + "." + goodsName;
        index++;
        // The count is passed through removeUselessZeroAfterDot here before layout, unlike plain
        // rows, which use the formatted value as given.
        num = BaseUtil.removeUselessZeroAfterDot(num);
        PrintData printData;
        // Detail size 3 switches to the enlarged command and narrower name limits (20 or 44), with
        // the count at column 40 on wide paper, or 26 or 30 on 58mm. Size 2 uses ESC ! 16, and
        // anything else resets to normal. The limits are parameters, so the caller's values are
        // unchanged for later rows.
        if (kitData.getGoods_detail_size() == 3) {
            if (pageType == 0) {
                nameMaxLength = 20;
            } else {
                nameMaxLength = 44;
            }
            countIndex = 40;
            if (needPrintPrice) {
                if (pageType == 0) {
                    countIndex = 26;
                }
            } else {
                if (pageType == 0) {
                    countIndex = 30;
                }
            }
            printData = new PrintData();
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            printDatas.add(printData);
        } else if (kitData.getGoods_detail_size() == 2) {
            printData = new PrintData();
            printData.setPrintData("ESC ! 16");
            printData.setCommand(true);
            printDatas.add(printData);
        } else {
            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDatas.add(printData);
        }
        // The row wraps when the name is wider than the limit or when name plus count reaches the
        // count column. For example, on 58mm without price a 20-byte name with a 10-byte count
        // gives 30 >= 30, so the name goes on its own line and the count on the next.
        if (getBytesLength(goodsName) > nameMaxLength || getBytesLength(goodsName) + getBytesLength(num) >= countIndex) {
            goodsName = goodsName + "\n";
            printData = new PrintData();
            printData.setPrintData(goodsName);
            printData.setCommand(false);
            printDatas.add(printData);

            String s1 = ContextUtil.mergeString("", num, countIndex);
            if (needPrintPrice) {
                s1 = ContextUtil.mergeString(s1, String.valueOf(d.getTotalAmount()), lineMaxByte);
            }
            s1 = s1 + "\n";
            printData = new PrintData();
            printData.setPrintData(s1);
            printData.setCommand(false);
            printDatas.add(printData);
        } else {
            String s1 = ContextUtil.mergeString(goodsName, num, countIndex);

            if (needPrintPrice)
                s1 = ContextUtil.mergeString(s1, "0.00",
                        lineMaxByte);

            s1 = s1 + "\n";

            printData = new PrintData();
            printData.setPrintData(s1);
            printData.setCommand(false);
            printDatas.add(printData);
        }

        // The size for the remark that follows comes from kitData's content size, and the closing
        // GS ! 0 resets it so the next row starts at normal size.
        setKitchenContent(printDatas);

        // Package items print only the taste name as their note, never the line remark.
        String remark = d.getTasteName();
        if (!TextUtils.isEmpty(remark)) {
            remark = "备注：" + remark;
            extraSpec(remark + "\n", lineMaxByte, printDatas);
        }


        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDatas.add(printData);
    }

    /**
     * Counts and numbers the row without filtering, so callers must filter first. The amount
     * arrives as text so that split rows can pass a per-unit price instead of the line total.
     */
    private void printGoodsByParam(boolean needPrintPrice, int lineMaxByte, List<PrintData> printDatas, int nameMaxLength, int countIndex, DietOrderDetail d, String num, String amount) {
        PrintData printData;
        printSize++;
        if (kitData.getGoods_detail_size() == 3) {
            if (pageType == 0) {
                nameMaxLength = 20;
            } else {
                nameMaxLength = 44;
            }
            countIndex = 40;
            if (needPrintPrice) {
                if (pageType == 0) {
                    countIndex = 26;
                }
            } else {
                if (pageType == 0) {
                    countIndex = 30;
                }
            }
            printData = new PrintData();
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            printDatas.add(printData);
        } else if (kitData.getGoods_detail_size() == 2) {
            printData = new PrintData();
            printData.setPrintData("ESC ! 16");
            printData.setCommand(true);
            printDatas.add(printData);
        } else {
            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDatas.add(printData);
        }
        // The refund marker goes before the name and the index before both, e.g. "2.(退)Noodles".
        String goodsName = isRefund ? "(退)" + d.getGoodsName() : d.getGoodsName();

        goodsName = index + "." + goodsName;
        index++;
        if (getBytesLength(goodsName) > nameMaxLength || getBytesLength(goodsName) + getBytesLength(num) >= countIndex) {


            goodsName = goodsName + "\n";
            printData = new PrintData();
            printData.setPrintData(goodsName);
            printData.setCommand(false);
            printDatas.add(printData);

            String s1 = ContextUtil.mergeString("", num, countIndex);
            if (needPrintPrice) {
                s1 = ContextUtil.mergeString(s1, amount,
                        lineMaxByte);
            }
            s1 = s1 + "\n";
            printData = new PrintData();
            printData.setPrintData(s1);
            printData.setCommand(false);
            printDatas.add(printData);
        } else {
            String s1 = ContextUtil.mergeString(goodsName, num, countIndex);

            if (needPrintPrice)
                s1 = ContextUtil.mergeString(s1, amount,
                        lineMaxByte);

            s1 = s1 + "\n";


            printData = new PrintData();
            printData.setPrintData(s1);
            printData.setCommand(false);
            printDatas.add(printData);

        }

        setKitchenContent(printDatas);

        // The taste name wins. The line's own remark is only used when BaseUtil.isNull reports the
        // taste name empty.
        String remark;
        if (!BaseUtil.isNull(d.getTasteName())) {
            remark = d.getTasteName();
        } else {
            remark = d.getRemark();
        }
        if (!TextUtils.isEmpty(remark)) {
            remark = "备注：" + remark;
            extraSpec(remark + "\n", lineMaxByte, printDatas);
        }


        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDatas.add(printData);
    }

    /**
     * Sets the print size for remark text from kitData's content size. Size 3 and the fallback
     * send one command each, while size 2 sends ESC ! 16 followed by FS ! 8.
     */
    private void setKitchenContent(List<PrintData> printDatas) {
        PrintData printData;
        if (kitData.getContent_size() == 3) {
            printData = new PrintData();
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            printDatas.add(printData);
        } else if (kitData.getContent_size() == 2) {
            printData = new PrintData();
            printData.setPrintData("ESC ! 16");
            printData.setCommand(true);
            printDatas.add(printData);

            printData = new PrintData();
            printData.setPrintData("FS ! 8");
            printData.setCommand(true);
            printDatas.add(printData);
        } else {
            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDatas.add(printData);
        }
    }

    /**
     * Scans every detail line for package item lines (goodsId > 0) that share both the header's
     * package id and package code. It returns an empty list when none match.
     */
    private List<DietOrderDetail> findPackDetail(int packageId, String packageCode) {
        List<DietOrderDetail> list = new ArrayList<>();
        for (DietOrderDetail dd : dietOrderDetails) {
            //是套餐明细
            if (dd.isPackage() && dd.getGoodsId() > 0
                    && dd.getPackageId() == packageId && dd.getPackageCode().equals(packageCode)) {
                list.add(dd);
            }
        }
        return list;
    }

    /**
     * 当前订单如果全部不存在和当前的分单商品中则不打印
     */
    private boolean allNotInChooseKitList() {
        //非分单不判断
        if (cagList == null)
            return false;
        for (PrinterSchemeAndCategoryAndGoods cag : cagList) {
            int parseInt = Integer.parseInt(cag.getCode());
            for (DietOrderDetail s : dietOrderDetails) {
                int goodsId = s.getGoodsId();
                int packageId = s.getPackageId();
                //如果能在分单商品中找到匹配的就返回false
                if (parseInt == goodsId || parseInt == packageId) {
                    return false;
                }
            }
        }
        return true;
    }
}
