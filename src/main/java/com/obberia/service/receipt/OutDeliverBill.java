/*
 * Builds the list of PrintData entries for a delivery receipt from one order header, its detail
 * lines and a set of printer settings. Callers fill the fields through the setters and then call
 * generatePrintData. That method returns printer command entries (setCommand(true), such as "ESC E
 * 1" or "GS ! 17") mixed with text lines, or null when the order is missing or any exception
 * occurs. Item rows go through printGoods and fee rows through printPackageFee, while
 * findPackDetail collects the members of a package. generatePrintData sets isRefund before any row
 * is printed, and printGoods reads it, so printGoods only gives correct prefixes when called from
 * there.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.MenuStateData;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance state persists between calls. The order, flags and settings stay until a setter
 * replaces them, and the inherited shopName stays overwritten once a cancel receipt has been
 * built.
 */
class OutDeliverBill extends BaseBill {
    /**
     * Only has an effect when the title block is printed: it adds a "(重打单)" line under the shop
     * name.
     */
    private boolean isReprint;
    /**
     * When true, the inherited shopName is replaced before the header is printed; the old name is
     * not restored afterwards.
     */
    private boolean cancel;
    private DietOrderInfo dietOrderInfo;
    /**
     * Holds both ordinary items and package rows. A package header has isPackage true and goodsId
     * <= 0, while a package member has isPackage true and goodsId > 0.
     */
    private List<DietOrderDetail> dietOrderDetails;
    /**
     * Printer settings. Its is_* switches use 0 to mean "print this part", so any other value
     * turns the part off.
     */
    private MenuStateData msd;
    /**
     * Set by generatePrintData on each call, true when the order is refunded, and read by
     * printGoods for the item prefix.
     */
    private boolean isRefund;

    public void setReprint(boolean reprint) {
        this.isReprint = reprint;
    }

    public OutDeliverBill() {
    }

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    public void setDietOrderDetails(List<DietOrderDetail> dietOrderDetails) {
        this.dietOrderDetails = dietOrderDetails;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setMsd(MenuStateData msd) {
        this.msd = msd;
    }

    @Override
    List<PrintData> generatePrintData() {
        List<PrintData> list = null;
        try {
            // A missing order or detail list is logged and returns null without building anything.
            // An empty detail list is allowed and yields a receipt with no item rows.
            if (dietOrderInfo == null || dietOrderDetails == null) {
                LogUtil.E("当前外卖订单为空，请注意");
                return null;
            }
            if (msd == null) {
                LogUtil.E("结账单设置为空");
                // This exception is caught by the catch at the end of the method, so a missing
                // settings object also results in null.
                throw new IllegalArgumentException();
            }
            // qtyLen, priceLen and PAGEWIDTH are passed as successive widths to
            // ContextUtil.mergeString for the quantity, unit price and amount columns, so they
            // must increase. nameLen is the longest name kept on a single row: 5 characters on 58
            // mm paper (pageType 0) and 11 otherwise.
            int PAGEWIDTH = pageType == 0 ? PAGEWIDTH_58 : 48;
            int qtyLen = pageType == 0 ? 17 : 33;
            int priceLen = pageType == 0 ? 25 : 41;
            int nameLen = pageType == 0 ? 5 : 11;
            list = new ArrayList<>();
            if (cancel)
                shopName = "外卖取消";
            // Order modes 4, 2, 11, 12, 1, 6 and 7 get fixed titles. Any other mode uses the
            // order's takeout name, for example "配送单-" followed by that name, or a plain "配送单"
            // when the name is empty.
            if (dietOrderInfo.getOrderMode() == 4) {
                billName = "配送单-外卖";
            } else if (dietOrderInfo.getOrderMode() == 2) {
                billName = "配送单-自提";
            } else if (dietOrderInfo.getOrderMode() == 11) {
                billName = "配送单-秒杀";
            } else if (dietOrderInfo.getOrderMode() == 12) {
                billName = "配送单-拼团";
            } else if (dietOrderInfo.getOrderMode() == 1) {
                billName = "配送单-堂食";
            } else if (dietOrderInfo.getOrderMode() == 6) {
                billName = "配送单-美团";
            } else if (dietOrderInfo.getOrderMode() == 7) {
                billName = "配送单-饿了么";
            } else {
                String receiptNameOfThirdParty = dietOrderInfo.getTakeoutName();
                if (BaseUtil.isNull(receiptNameOfThirdParty)) {
                    receiptNameOfThirdParty = "配送单";
                } else {
                    receiptNameOfThirdParty = "配送单-" + receiptNameOfThirdParty;
                }
                billName = receiptNameOfThirdParty;
            }

            //外卖退单，订单状态10为已退单
            isRefund = false;
            // The flag is reset just above because the field outlives a single call. Both order
            // status 10 and pay status 2 are required, so status 10 with any other pay status
            // prints neither the "(退单)" suffix nor the "(退)" item prefixes.
            if (dietOrderInfo.getOrderStatus() == 10 && dietOrderInfo.getPayStatus() == 2) {
                isRefund = true;
                billName = billName + "(退单)";
            }
            boolean isTitle = msd.getIs_menu_title() == 0;
            // Switches to double size, bold and centre, prints the shop name, and shrinks back
            // before the reprint mark and the bill name. It ends with left alignment so the rest
            // of the receipt is not centred.
            if (isTitle) {
                //字体加大一号
                PrintData printData = new PrintData();
                printData.setPrintData("GS ! 17");
                printData.setCommand(true);
                list.add(printData);

                printData = new PrintData();
                printData.setPrintData("ESC E 1");
                printData.setCommand(true);
                list.add(printData);

                //中间
                printData = new PrintData();
                printData.setPrintData("ESC a 1");
                printData.setCommand(true);
                list.add(printData);

                printData = new PrintData();
                // A non-empty appointment date marks the order as a booking by appending "(预订单)"
                // to the shop name.
                printData.setPrintData(BaseUtil.isNull(dietOrderInfo.getAppointmentDate()) ? (shopName + "\n") : (shopName + "(预订单)\n"));
                printData.setCommand(false);
                list.add(printData);
                //字体缩小一号
                printData = new PrintData();
                printData.setPrintData("GS ! 0");
                printData.setCommand(true);
                list.add(printData);

                if (isReprint) {
                    printData = new PrintData();
                    printData.setPrintData("(重打单)\n");
                    printData.setCommand(false);
                    list.add(printData);
                }

                printData = new PrintData();
                printData.setPrintData("ESC E 0");
                printData.setCommand(true);
                list.add(printData);

                printData = new PrintData();
                printData.setPrintData("(" + billName + ")\n");
                printData.setCommand(false);
                list.add(printData);

                printData = new PrintData();
                printData.setPrintData("ESC a 0");
                printData.setCommand(true);
                list.add(printData);
            }
            // This blank line is printed even when the title block is turned off.
            PrintData printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            list.add(printData);
            // Prints the serial number in double size when is_printer_rank is 0, then returns to
            // normal size.
            boolean isRank = msd.getIs_printer_rank() == 0;
            if (isRank) {
                printData = new PrintData();
                printData.setPrintData("GS ! 17");
                printData.setCommand(true);
                list.add(printData);
                // Outside Hgj mode the platform sequence number is used. In Hgj mode the last four
                // characters of the order code are taken, so "A1B2C3D4" gives "C3D4", which then
                // goes through subSerialNumber. A code shorter than four characters throws, and
                // the whole receipt becomes null.
                if (!BaseUtil.isHgjMode(dietOrderInfo.getOrderMode())) {
                    serialNumber = dietOrderInfo.getMtEleSeq();
                } else {
                    serialNumber = dietOrderInfo.getOrderCode().substring(dietOrderInfo.getOrderCode().length() - 4);
                    serialNumber = subSerialNumber(serialNumber);
                }
                printData = new PrintData();
                // serialName and serialNumber are inherited fields, so the value written here
                // stays on the object after the call.
                printData.setPrintData(serialName + serialNumber + "\n");
                printData.setCommand(false);
                list.add(printData);
                printData = new PrintData();
                printData.setPrintData("GS ! 0");
                printData.setCommand(true);
                list.add(printData);
            }

            printData = new PrintData();
            printData.setPrintData("下单时间:" + dietOrderInfo.getCreateAt() + "\n");
            printData.setCommand(false);
            list.add(printData);

            // Bold and "ESC ! 16" apply only to the optional time line below; both are switched
            // off again before the order number.
            printData = new PrintData();
            printData.setPrintData("ESC E 1");
            printData.setCommand(true);
            list.add(printData);

            printData = new PrintData();
            printData.setPrintData("ESC ! 16");
            printData.setCommand(true);
            list.add(printData);

            //开始时间不为空
            if (!BaseUtil.isNull(dietOrderInfo.getAllocationDate())) {
                printData = new PrintData();
                //自提
                if (dietOrderInfo.getOrderMode() == 2) {
                    printData.setPrintData("自提时间:" + dietOrderInfo.getAllocationDate() + "\n");
                } else if (dietOrderInfo.getOrderMode() == 11 || dietOrderInfo.getOrderMode() == 12) {
                    if (dietOrderInfo.getFlashOrderType() == 4)
                        printData.setPrintData("配送时间:" + dietOrderInfo.getAllocationDate() + "\n");
                    else
                        printData.setPrintData("自提时间:" + dietOrderInfo.getAllocationDate() + "\n");
                } else if (dietOrderInfo.getOrderMode() == 1) {
                    printData.setPrintData("就餐时间:" + dietOrderInfo.getAllocationDate() + "\n");
                } else {
                    //配送
                    printData.setPrintData("配送时间:" + dietOrderInfo.getAllocationDate() + "\n");
                }
                printData.setCommand(false);
                list.add(printData);
            }

            printData = new PrintData();
            printData.setPrintData("ESC E 0");
            printData.setCommand(true);
            list.add(printData);

            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            list.add(printData);

            // The order code line is printed only when is__bill is 0.
            boolean isOrder = msd.getIs__bill() == 0;
            if (isOrder) {
                printData = new PrintData();
                printData.setPrintData("订单号：" + dietOrderInfo.getOrderCode() + "\n");
                printData.setCommand(false);
                list.add(printData);
            }
            /////////////////////////////商品区///////////////////////////////
            String goodsTile = ContextUtil.mergeString("品名", "数量", qtyLen);
            goodsTile = ContextUtil.mergeString(goodsTile, "单价", priceLen);
            goodsTile = ContextUtil.mergeString(goodsTile, "金额", PAGEWIDTH) + "\n";
            printData = new PrintData();
            printData.setPrintData(goodsTile);
            printData.setCommand(false);
            list.add(printData);

            printDecorationLine(list, PAGEWIDTH);

            // Passed on to printGoods, where it decides whether a taste remark line follows each
            // item.
            boolean isSpace = msd.getIs_printer_kouwei() == 0;
            // Rows are printed in list order. Package members are skipped here and printed through
            // their header, so each member appears at most once for each matching header.
            for (DietOrderDetail detailBean : dietOrderDetails) {
                // 过滤掉套餐明细，由套餐头统一处理
                boolean isPackDetail = detailBean.isPackage() && detailBean.getGoodsId() > 0;
                if (isPackDetail) {
                    LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                    continue;
                }


                // Uses the inherited decimalFormat, while fee rows format their amount with
                // String.valueOf instead.
                String goodsQuantity = decimalFormat.format(detailBean.getQuantity());
                //非套餐商品细节
                if (!detailBean.isPackage()) {
                    // A non-package row with goodsId <= 0 produces no output at all.
                    if (detailBean.getGoodsId() > 0) {
                        //商品非套餐明细
                        printGoods(PAGEWIDTH, qtyLen, priceLen, nameLen, list, isSpace, detailBean, goodsQuantity);
                    }
                } else {
                    // The app setting picks how a package is shown: 0 prints only its members, 1
                    // prints only the header, and any other value prints the header followed by
                    // its members.
                    int printPackageType = AppBaseData.getInstance().getDeliveryPrintPackage();
                    // Members are matched to this header by both package id and package code.
                    List<DietOrderDetail> strings = findPackDetail(detailBean.getPackageId(), detailBean.getPackageCode());
                    if (printPackageType == 0) {
                        for (DietOrderDetail bean : strings) {
                            String quantity = decimalFormat.format(bean.getQuantity());
                            printGoods(PAGEWIDTH, qtyLen, priceLen, nameLen, list, isSpace, bean, quantity);
                        }
                    } else if (printPackageType == 1) {
                        printGoods(PAGEWIDTH, qtyLen, priceLen, nameLen, list, isSpace, detailBean, goodsQuantity);
                    } else {
                        //先打头再打明细
                        printGoods(PAGEWIDTH, qtyLen, priceLen, nameLen, list, isSpace, detailBean, goodsQuantity);
                        for (DietOrderDetail bean : strings) {
                            String quantity = decimalFormat.format(bean.getQuantity());
                            printGoods(PAGEWIDTH, qtyLen, priceLen, nameLen, list, isSpace, bean, quantity);

                        }
                    }
                }
            }

            // Each fee is printed only when it is above zero, as a row with quantity "1.00" and
            // the fee in both price columns.
            printPackageFee("打包费", dietOrderInfo.getPackageFee(), PAGEWIDTH, qtyLen, priceLen, nameLen, list);
            printPackageFee("配送費", dietOrderInfo.getDeliverFee(), PAGEWIDTH, qtyLen, priceLen, nameLen, list);

            printDecorationLine(list, PAGEWIDTH);
            printData = new PrintData();
            // Totals are concatenated as raw values from the order, without the decimal formatting
            // used for item quantities.
            printData.setPrintData("应付:" + dietOrderInfo.getTotalAmount() + "\n");
            printData.setCommand(false);
            list.add(printData);
            printData = new PrintData();
            printData.setPrintData("优惠:" + dietOrderInfo.getDiscountAmt() + "\n");

            printData.setCommand(false);
            list.add(printData);
            printData = new PrintData();
            printData.setPrintData("实付:" + dietOrderInfo.getReceivedAmount() + "\n");

            printData.setCommand(false);
            list.add(printData);

            printDecorationLine(list, PAGEWIDTH);

            // Enlarges the customer name, phone and address; "ESC ! 0" after the remark returns to
            // normal text.
            printData = new PrintData();
            printData.setPrintData("ESC ! 16");
            printData.setCommand(true);
            list.add(printData);

            printData = new PrintData();
            printData.setPrintData("姓名：" + dietOrderInfo.getConsignee() + "\n");
            printData.setCommand(false);
            list.add(printData);

            printData = new PrintData();
            printData.setPrintData("联系电话：" + dietOrderInfo.getMobilePhone() + "\n");
            printData.setCommand(false);
            list.add(printData);

            printData = new PrintData();
            printData.setPrintData("地址：" + dietOrderInfo.getVipAddressName() + "\n");
            printData.setCommand(false);
            list.add(printData);

            //整单备注
            boolean isRemark = msd.getIs_printer_remark() == 0;
            String remark = dietOrderInfo.getRemark();
            LogUtil.D("整单备注：" + remark);
            // Requires both the is_printer_remark switch and a non-empty remark, and the divider
            // line is printed only in that case.
            if (isRemark) {
                if (!isNull(remark)) {
                    printDecorationLine(list, PAGEWIDTH);
                    extraSpec("整单备注:" + remark + "\n", PAGEWIDTH, list);
                }
            }

            printData = new PrintData();
            printData.setPrintData("ESC ! 0");
            printData.setCommand(true);
            list.add(printData);

            printDecorationLine(list, PAGEWIDTH);

            //页脚部分
            if (!isNull(msd.getEnd_one()) || !isNull(msd.getEnd_two()) || !isNull(msd.getEnd_three())) {
                printData = new PrintData();
                printData.setPrintData("ESC a 1");
                printData.setCommand(true);
                list.add(printData);
                if (!isNull(msd.getEnd_one())) {
                    printData = new PrintData();
                    printData.setPrintData(msd.getEnd_one() + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                }
                if (!isNull(msd.getEnd_two())) {
                    printData = new PrintData();
                    printData.setPrintData(msd.getEnd_two() + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                }
                if (!isNull(msd.getEnd_three())) {
                    printData = new PrintData();
                    printData.setPrintData(msd.getEnd_three() + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                }
            }

            // Adds end_height blank lines to feed paper. A value of zero or below adds none.
            for (int i = 0; i < msd.getEnd_height(); i++) {
                printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                list.add(printData);
            }
        } catch (Exception e) {
            // Any failure while building is logged and the partly built list is discarded, so
            // callers only ever see a complete list or null.
            LogUtil.w("", e);
            return null;
        }
        return list;

    }

    /**
     * Prints a named fee using the same layout rules as printGoods. The fee value, kept in
     * goodsQuantity, fills both the unit price and amount columns. For example, 2.5 becomes "2.5",
     * because String.valueOf does not pad to two decimals.
     */
    private void printPackageFee(String hint, double packageFee, int PAGEWIDTH, int qtyLen, int priceLen, int nameLen, List<PrintData> list) {
        //打包费，有多少打多少
        if (packageFee > 0) {
            String goodsQuantity = String.valueOf(packageFee);
            PrintData printData;
            // On CPOS devices, is_printer_newline 0 puts the label on its own line; otherwise the
            // label is cut to fit a single row.
            if (MyResManager.getInstance().isCpos()) {
                boolean isNewLine = msd.getIs_printer_newline() == 0;
                if (isNewLine) {
                    //换行打印
                    printData = new PrintData();
                    printData.setPrintData(hint + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                    String temp = ContextUtil.mergeString("", "1.00", qtyLen);
                    temp = ContextUtil.mergeString(temp, goodsQuantity, priceLen);
                    printData = new PrintData();
                    printData.setPrintData(ContextUtil
                            .mergeString(temp, goodsQuantity, PAGEWIDTH) + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                } else {
                    //单行打印
                    String temp = hint.length() > nameLen ? hint.substring(0, nameLen - 1) : hint;
                    printData = new PrintData();
                    temp = ContextUtil.mergeString(temp, "1.00", qtyLen);
                    temp = ContextUtil.mergeString(temp, goodsQuantity, priceLen);
                    printData.setPrintData(ContextUtil
                            .mergeString(temp, goodsQuantity, PAGEWIDTH) + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                }
            } else {
                //如果宽度够，则单行
                if (hint.length() <= nameLen) {
                    printData = new PrintData();
                    hint = ContextUtil.mergeString(hint, "1.00", qtyLen);
                    hint = ContextUtil.mergeString(hint, goodsQuantity, priceLen);
                    printData.setPrintData(ContextUtil
                            .mergeString(hint, goodsQuantity, PAGEWIDTH) + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                } else {
                    //两行
                    printData = new PrintData();
                    printData.setPrintData(hint + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                    String temp = ContextUtil.mergeString("", "1.00", qtyLen);
                    temp = ContextUtil.mergeString(temp, goodsQuantity, priceLen);
                    printData = new PrintData();
                    printData.setPrintData(ContextUtil
                            .mergeString(temp, goodsQuantity, PAGEWIDTH) + "\n");
                    printData.setCommand(false);
                    list.add(printData);
                }
            }
        }
    }

    /**
     * Appends one item as one row, or as a name line plus a figures line, and then an optional
     * taste remark. Package members show zero prices because the amount belongs to the package
     * header. Callers must pass the quantity already formatted.
     */
    private void printGoods(int pAGEWIDTH, int qtyLen, int priceLen, int nameLen, List<PrintData> list, boolean isSpace, DietOrderDetail detailBean, String goodsNumber) {
        PrintData printData;
        String goodsName = detailBean.getGoodsName();
        String goodsQuantity = goodsNumber;
        String goodsSingle;
        String goodsPrice;
        if (detailBean.isPackage() && detailBean.getGoodsId() > 0) {
            // The refund mark comes before the package mark, giving names such as "(退)(套)"
            // followed by the item name.
            goodsName = isRefund ? "(退)(套)" + goodsName : "(套)" + goodsName;
            goodsSingle = "0.00";
            goodsPrice = "0.00";
        } else {
            if (isRefund) {
                goodsName = "(退)" + goodsName;
            }
            // The unit price is derived as total amount divided by quantity and shown with two
            // decimals. For example, a total of 30 for 4 units shows 7.50, while the amount column
            // shows the total via String.valueOf.
            goodsSingle = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(detailBean.getTotalAmount(), detailBean.getQuantity()));
            goodsPrice = String.valueOf(detailBean.getTotalAmount());
        }

        // CPOS devices follow the is_printer_newline switch rather than name length. When it is 0,
        // the name always gets its own line, even if it is short.
        if (MyResManager.getInstance().isCpos()) {//针对于cpos机型的打印
            boolean isNewLine = msd.getIs_printer_newline() == 0;
            if (isNewLine) {
                //换行打印
                printData = new PrintData();
                printData.setPrintData(goodsName + "\n");
                printData.setCommand(false);
                list.add(printData);
                String temp = ContextUtil.mergeString("", goodsQuantity, qtyLen);
                temp = ContextUtil.mergeString(temp, goodsSingle, priceLen);
                printData = new PrintData();
                printData.setPrintData(ContextUtil
                        .mergeString(temp, goodsPrice, pAGEWIDTH) + "\n");
                printData.setCommand(false);
                list.add(printData);
            } else {
                //单行打印
                String temp = goodsName.length() > nameLen ? goodsName.substring(0, nameLen - 1) : goodsName;
                printData = new PrintData();
                temp = ContextUtil.mergeString(temp, goodsQuantity, qtyLen);
                temp = ContextUtil.mergeString(temp, goodsSingle, priceLen);
                printData.setPrintData(ContextUtil
                        .mergeString(temp, goodsPrice, pAGEWIDTH) + "\n");
                printData.setCommand(false);
                list.add(printData);
            }
        } else {
            //如果宽度够，则单行
            if (goodsName.length() <= nameLen) {
                printData = new PrintData();
                goodsName = ContextUtil.mergeString(goodsName, goodsQuantity, qtyLen);
                goodsName = ContextUtil.mergeString(goodsName, goodsSingle, priceLen);
                printData.setPrintData(ContextUtil
                        .mergeString(goodsName, goodsPrice, pAGEWIDTH) + "\n");
                printData.setCommand(false);
                list.add(printData);
            } else {
                //两行
                printData = new PrintData();
                printData.setPrintData(goodsName + "\n");
                printData.setCommand(false);
                list.add(printData);
                String temp = ContextUtil.mergeString("", goodsQuantity, qtyLen);
                temp = ContextUtil.mergeString(temp, goodsSingle, priceLen);
                printData = new PrintData();
                printData.setPrintData(ContextUtil
                        .mergeString(temp, goodsPrice, pAGEWIDTH) + "\n");
                printData.setCommand(false);
                list.add(printData);
            }
        }

        // The remark line is added only when the taste switch is on and the item has a non-empty
        // taste name.
        boolean isSpec = isSpace;
        if (isSpec) {
            // 商品没有口味备注则不打印
            String taste = detailBean.getTasteName();
            if (!TextUtils.isEmpty(taste)) {
                extraSpec("备注：" + taste + "\n", pAGEWIDTH, list);
            }
        }

    }


    /**
     * Scans every detail row for each package header, returning the members in their original list
     * order. A member whose own package code is null throws here, which turns the whole receipt
     * into null. An empty result means the header prints with no members below it.
     */
    private List<DietOrderDetail> findPackDetail(int packageId, String packageCode) {
        List<DietOrderDetail> strings = new ArrayList<>();
        for (DietOrderDetail detail : dietOrderDetails) {
            if (detail.isPackage() && detail.getGoodsId() > 0 && detail.getPackageId() == packageId && detail.getPackageCode().equals(packageCode)) {
                strings.add(detail);
            }
        }
        return strings;
    }
}
