/*
 * Builds the ordered list of print records for a takeout order receipt from one
 * HaveChooseCashingMessage. generatePrintData emits the receipt top to bottom: blank feed lines,
 * centred shop name and bill title, configured header lines, and order number with an optional
 * reservation time. Then come order time, platform id, payment status and channel, one row group
 * per item via printGoods, totals, the customer block, tail lines and bottom feeds. Each record is
 * either plain text (setCommand(false)) or an ESC/POS control string (setCommand(true)); each
 * enlarge or bold switch is later followed by its reset. generatePrintData stores the
 * name-on-own-line setting in mWmNameSingleLine before calling printGoods, which reads it.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.HsjTakeoutConfigBean;
import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderItemAndDetailHsj;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.AmountUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.SelectPriceStrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description: 外卖打印订单
 */

class HsjTakeoutOrderBill extends BaseBill {

    /**
     * Order being printed; when null, generatePrintData logs and returns null instead of building
     * anything.
     */
    private final HaveChooseCashingMessage currentMenu;
    public int printerType;

    //是否是重打 增加标记
    private boolean isReReck = false;

    /**
     * When set true before generatePrintData runs, the printed title gets the "-重打" suffix, e.g.
     * "(外卖-重打)".
     */
    public void setReReck(boolean reReck) {
        isReReck = reReck;
    }


    /**
     * The billName built here does not reach the printout, because generatePrintData rebuilds it
     * from "外卖" plus the refund and reprint suffixes.
     */
    public HsjTakeoutOrderBill(HaveChooseCashingMessage data) {
        super();
        setReceiptStr(data);
        billName = "结账单" + receiptTypeStr;
        currentMenu = data;
    }

    /**
     * Reset to false and reloaded from the print config on every generatePrintData call;
     * printGoods uses it to choose between a separate name line and a truncated name column.
     */
    private boolean mWmNameSingleLine; // 外卖名称是否单独打印一行

    /**
     * Returns null for a null order, a null takeout detail, or any exception thrown while
     * building, including a null getHsjExtraInfo() or an unparsable PLU price in printGoods.
     */
    @Override
    List<PrintData> generatePrintData() {
        try {
            if (null == currentMenu) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            DietOrderItemAndDetailHsj dietOrderItemAndDetailHsj = currentMenu.getHsjExtraInfo().getDietOrderItemAndDetailHsj();
            if (null == dietOrderItemAndDetailHsj) {
                LogUtil.E("当前外卖订单信息为空，请注意");
                return null;
            }

            // A non-empty refunds list marks a partial refund: totals then come from currentMenu
            // instead of the platform fees, and item subtotals keep getOrgPayAmt instead of price
            // times quantity.
            boolean isParcialRetreat = dietOrderItemAndDetailHsj.getRefunds() != null && !dietOrderItemAndDetailHsj.getRefunds().isEmpty();

            // Without a print config, the receipt has no extra feed lines, no custom header or
            // tail lines, and names stay on the item row.
            HsjTakeoutConfigBean.HsjTakeoutPrintConfigBean printConfigBean = AppBaseData.getInstance().getHsjTakeoutConfigBean().getHsjTakeoutPrintConfigBean();
            int feedTop = 0;
            int feedBottom = 0;
            String[] headLineContentArr = new String[]{};
            String[] tailLineContentArr = new String[]{};

            mWmNameSingleLine = false;

            if(printConfigBean!=null){
                feedTop = printConfigBean.getHeadFeed();
                feedBottom = printConfigBean.getFeedLine();
                headLineContentArr = printConfigBean.getHeadLineContent();
                tailLineContentArr = printConfigBean.getTailLineContent();
                mWmNameSingleLine = printConfigBean.isWMNameSingleLine();
            }

            // Column widths used on the narrow page; they are replaced below only for the HSJ
            // flavor with names on their own line.
            int RECK_PAGEWIDTH_58_TMP = RECK_PAGEWIDTH_58;
            int SNUM_PAGEWIDTH_58_TMP = 12;
            int PRICE_PAGEWIDTH_58_TMP = 18;

            // 名称单独一行时使用更窄的列宽
            if (FlavorUtil.isHSJ() && mWmNameSingleLine) {
                RECK_PAGEWIDTH_58_TMP = 23;
                SNUM_PAGEWIDTH_58_TMP = 7;
                PRICE_PAGEWIDTH_58_TMP = 15;
            }

            // Retreat mode 1 prints the whole receipt as a refund: "(退)" in the title and negated
            // quantities and amounts.
            boolean isInverse = currentMenu.getRetreatMode() == 1;


            // pageType 0 selects 32-character lines with the narrow column set; any other value
            // uses 48 characters and the wide widths.
            final int RECK_PAGEWIDTH = (pageType == 0 ? 32 : 48);
            final int R_PAGEWIDTH = (pageType == 0 ? RECK_PAGEWIDTH_58_TMP : 38);
            final int SNUM_PAGEWIDTH = (pageType == 0 ? SNUM_PAGEWIDTH_58_TMP : 23);
            final int PRICE_PAGEWIDTH = (pageType == 0 ? PRICE_PAGEWIDTH_58_TMP : 31);
            final int ALLMONEY_PAGEWIDTH = pageType == 0 ? 32 : 48;
            // Name column limit for the item row; printGoods cuts longer names to one character
            // less than this, e.g. 4 characters on pageType 0.
            int SUB_FLAT_FOOD = pageType == 0 ? 5 : (FlavorUtil.isHSJ() ? 11 : 11);
            final int PRINTNUMNAME_PAGEWIDTH = pageType == 0 ? 12 : 23;

            List<PrintData> data = new ArrayList<>();
            // Blank lines before the header, count taken from the config's head feed.
            for (int i = 0; i < feedTop; i++) {
                PrintData tmp = new PrintData();
                tmp.setPrintData("\n");
                tmp.setCommand(false);
                data.add(tmp);
            }
            // 以下为固定抬头
            //商家名称
            PrintData tmp = new PrintData();
            // ESC/POS GS ! 17 sets double width and height for the shop name; ESC a 1 centres it.
            tmp.setPrintData("GS ! 17");
            tmp.setCommand(true);
            data.add(tmp);
            tmp = new PrintData();
            tmp.setPrintData("ESC a 1");
            tmp.setCommand(true);
            data.add(tmp);
            tmp = new PrintData();
            tmp.setPrintData(shopName + "\n");
            tmp.setCommand(false);
            data.add(tmp);
            tmp = new PrintData();
            tmp.setPrintData("GS ! 0");
            tmp.setCommand(true);
            data.add(tmp);
            // 单据抬头
            billName = "外卖";
            if (isInverse) {
                billName = billName + "(退)";
            }
            if (isReReck) {
                billName = billName + "-重打";
            }
            tmp = new PrintData();
            tmp.setPrintData("(" + billName + ")\n");
            tmp.setCommand(false);
            data.add(tmp);
            tmp = new PrintData();
            // ESC a 0 returns to left alignment for everything that follows.
            tmp.setPrintData("ESC a 0");
            tmp.setCommand(true);
            data.add(tmp);
            // 以上为固定抬头

            // 以下为动态抬头
            for (String headLine : headLineContentArr) {
                tmp = new PrintData();
                tmp.setPrintData(headLine + "\n");
                tmp.setCommand(false);
                data.add(tmp);
            }
            // 以上为动态抬头

            tmp = new PrintData();
            // The order number is printed enlarged and bold, and both are reset right after it.
            tmp.setPrintData("GS ! 17");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("ESC E 1");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            boolean isPrRe = false;
            String printDataContent = "";
            // Send type "4" marks a reservation: the order number gets a "[预约单]" prefix and an
            // enlarged bold delivery-time line follows the separator.
            if ("4".equals(dietOrderItemAndDetailHsj.getSendtype())) {
                isPrRe = true;
                printDataContent = "[预约单]";
            }
            tmp.setPrintData(printDataContent + dietOrderItemAndDetailHsj.getSrcnum() + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("GS ! 0");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("ESC E 0");
            tmp.setCommand(true);
            data.add(tmp);

            printDecorationLine(data, RECK_PAGEWIDTH);

            if (isPrRe) {
                tmp = new PrintData();
                tmp.setPrintData("ESC a 0");
                tmp.setCommand(true);
                data.add(tmp);
                tmp = new PrintData();
                tmp.setPrintData("GS ! 17");
                tmp.setCommand(true);
                data.add(tmp);
                tmp = new PrintData();
                tmp.setPrintData("ESC E 1");
                tmp.setCommand(true);
                data.add(tmp);

                tmp = new PrintData();
                tmp.setPrintData("预约送达: " + dietOrderItemAndDetailHsj.getSendtime() + "\n");
                tmp.setCommand(false);
                data.add(tmp);

                tmp = new PrintData();
                tmp.setPrintData("GS ! 0");
                tmp.setCommand(true);
                data.add(tmp);

                tmp = new PrintData();
                tmp.setPrintData("ESC E 0");
                tmp.setCommand(true);
                data.add(tmp);
            }


            tmp = new PrintData();
            // order_time is in seconds; it is multiplied by 1000L so Date gets milliseconds in
            // long arithmetic, e.g. 1700000000 becomes 1700000000000.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            tmp.setPrintData("下单时间:" + format.format(new Date(dietOrderItemAndDetailHsj.getOrder_time() * 1000L)) + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("平台单号: " + currentMenu.getHsjExtraInfo().getOrderId() + "\n");
            tmp.setCommand(false);
            data.add(tmp);


            printDecorationLine(data, RECK_PAGEWIDTH);
            // Only pay_id "001" prints as paid online; every other value, including null, prints
            // as cash on delivery.
            String str = "001".equals(dietOrderItemAndDetailHsj.getPay_id()) ? "[在线支付(已付)]" : "[货到付款(未付)]";
            tmp = new PrintData();
            tmp.setPrintData("付款状态: " + str + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("渠道: " + dietOrderItemAndDetailHsj.getPay_ebcode() + "-" + dietOrderItemAndDetailHsj.getPay_ebcode_str() + "\n");
            tmp.setCommand(false);
            data.add(tmp);


            printDecorationLine(data, RECK_PAGEWIDTH);

            /*
             * 标签栏
             */
            String orderHead = ContextUtil.mergeString(ContextUtil.mergeString("品名", "数量", PRINTNUMNAME_PAGEWIDTH),
                    "小计", ALLMONEY_PAGEWIDTH) + "\n";
            // Column header: "品名" and "数量" are merged within the count width, then "小计" is merged
            // across the full line width.
            tmp = new PrintData();
            tmp.setPrintData(orderHead);
            tmp.setCommand(false);
            data.add(tmp);

            // 以上为固定抬头
            printDecorationLine(data, RECK_PAGEWIDTH);


            /**
             * 列出当前选择的产品
             */
            List<HaveChooseItem> list = currentMenu.getHaveChooseItems();
            // A null or empty item list prints only the header and separators before the totals.
            if (list != null && !list.isEmpty()) {
                for (HaveChooseItem items : list) {
                    // Package detail entries are skipped, so only top-level items get rows.
                    if (items.isPackDetail) {
                        continue;
                    }
                    String goodsName;
                    goodsName = items.getGoods().getGoods_name();
                    String standardName = items.getGoods().getStandardName();
                    if (!isNull(standardName)) {
                        goodsName = goodsName + "(" + standardName + ")";
                    }
                    // The quantity is formatted with decimalFormat and then loses trailing zeros
                    // after the dot before it is printed.
                    String goodsNum = decimalFormat.format(items.getAmount());
                    //是否打印套餐明细

                    int isSetMeal = items.isPackage;


                    printGoods(RECK_PAGEWIDTH, isInverse, isParcialRetreat, R_PAGEWIDTH, SNUM_PAGEWIDTH, PRICE_PAGEWIDTH, SUB_FLAT_FOOD, data, items,
                            goodsName, BaseUtil.removeUselessZeroAfterDot(goodsNum));

                }
            }

            // 以下为固定尾部
            printDecorationLine(data, RECK_PAGEWIDTH);

            tmp = new PrintData();
            // Goods total: a normal bill prints goods_fee. A full refund prints -goods_fee. A
            // partial refund prints the negated currentMenu real price, e.g. 18.5 gives "-18.50".
            tmp.setPrintData("商品合计:" + (isInverse
                    ? MathUtils.getFormatNumber2Dec(-(isParcialRetreat ? currentMenu.getRealPrice() : dietOrderItemAndDetailHsj.getGoods_fee()))
                    : MathUtils.getFormatNumber2Dec(dietOrderItemAndDetailHsj.getGoods_fee())) + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            // Total quantity is computed from the whole item list by AmountUtils, not from the
            // rows printed above.
            tmp.setPrintData("总数量:" + AmountUtils.getAmt(currentMenu.getHaveChooseItems()) + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            // The delivery fee is printed as stored, without two-decimal formatting or sign
            // change, unlike the discount below.
            tmp.setPrintData("配送费:" + dietOrderItemAndDetailHsj.getTransfer_fee() + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            // The discount is negated on refund bills and otherwise printed as stored.
            tmp.setPrintData("优惠金额:" + (isInverse ? -dietOrderItemAndDetailHsj.getDsc_fee() : dietOrderItemAndDetailHsj.getDsc_fee()) + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("餐盒费:" + dietOrderItemAndDetailHsj.getPack_fee() + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("GS ! 17");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("ESC E 1");
            tmp.setCommand(true);
            data.add(tmp);

            // Paid amount is the sum of goods, delivery, packing and discount fees, with the
            // discount added as stored, e.g. 30 + 5 + 2 + 3 = 40.
            double haveReceiveAmount = MathUtils.refinedCaculationAdd(dietOrderItemAndDetailHsj.getGoods_fee(), dietOrderItemAndDetailHsj.getTransfer_fee(), dietOrderItemAndDetailHsj.getPack_fee(), dietOrderItemAndDetailHsj.getDsc_fee());

            LogUtil.D("haveReceiveAmount: " + haveReceiveAmount);

            tmp = new PrintData();
            // A normal bill prints the computed sum. A full refund prints it negated, and a
            // partial refund prints the negated currentMenu received amount.
            tmp.setPrintData("实际付款:" + (isInverse ? MathUtils.getFormatNumber2Dec(-(isParcialRetreat ? currentMenu.getHaveReceiveAmount() : haveReceiveAmount)) : MathUtils.getFormatNumber2Dec(haveReceiveAmount)) + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("GS ! 0");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("ESC E 0");
            tmp.setCommand(true);
            data.add(tmp);

            printDecorationLine(data, RECK_PAGEWIDTH);

            tmp = new PrintData();
            // Customer name prints at normal size, while phone and memo are enlarged and bold and
            // the address stays normal.
            tmp.setPrintData("客户姓名:" + dietOrderItemAndDetailHsj.getCust() + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("GS ! 17");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("ESC E 1");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("客户电话:" + dietOrderItemAndDetailHsj.getPhone() + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("GS ! 0");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("ESC E 0");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("客户地址:" + dietOrderItemAndDetailHsj.getAddr() + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("GS ! 17");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("ESC E 1");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            // A null or empty memo prints as a bare "备注:" label rather than showing the missing
            // value.
            tmp.setPrintData("备注:" + (BaseUtil.isNull(dietOrderItemAndDetailHsj.getMemo()) ? "" : dietOrderItemAndDetailHsj.getMemo()) + "\n");
            tmp.setCommand(false);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("GS ! 0");
            tmp.setCommand(true);
            data.add(tmp);

            tmp = new PrintData();
            tmp.setPrintData("ESC E 0");
            tmp.setCommand(true);
            data.add(tmp);

            printDecorationLine(data, RECK_PAGEWIDTH);
            // Configured tail lines, each on its own line, followed by the configured count of
            // blank feed lines.
            for (String tailLine : tailLineContentArr) {
                tmp = new PrintData();
                tmp.setPrintData(tailLine + "\n");
                tmp.setCommand(false);
                data.add(tmp);
            }
            for (int i = 0; i < feedBottom; i++) {
                tmp = new PrintData();
                tmp.setPrintData("\n");
                tmp.setCommand(false);
                data.add(tmp);
            }
            // 以上为固定尾部
            return data;
        } catch (Exception e) {
            // Any exception is logged, and the method falls through to return null, so no partial
            // receipt is returned.
            LogUtil.w("", e);
        }
        return null;
    }

    /**
     * Emits one item's records: an optional full-name line, the row with name or quantity and
     * subtotal, an optional remark block, and a size reset.
     */
    private void printGoods(final int RECK_PAGEWIDTH, boolean isInverse, boolean isParcialRetreat, int R_PAGEWIDTH, int SNUM_PAGEWIDTH, int PRICE_PAGEWIDTH, int SUB_FLAT_FOOD, List<PrintData> data, HaveChooseItem items, String goodsName, String goodsNum) {
        double favorAmt = items.getFavorAmt();
        // A refunded or transferred status prefix takes precedence over gift marking, so such an
        // item never gets "(赠)".
        if (BaseUtil.isTuiOrTurn(items.getGoodsStatus())) {
            goodsName = (BaseUtil.isTui(items.getGoodsStatus()) ? "(退)" : "(转)") + goodsName;
        } else if (items.getIsGive() == 1 || items.isBuyGiveGoods() || items.getGoods().isMZ()) {
            if (isInverse) {
                goodsName = ("(退)(赠)" + goodsName);
            } else {
                goodsName = ("(赠)" + goodsName);
            }

        }
        // Starting subtotal from the original paid amount; it is kept only for partial refunds and
        // replaced by price times quantity otherwise.
        String paid = MathUtils.getFormatNumber2Dec(items.getOrgPayAmt());
        // Only positive quantities get a minus sign on refund bills, so an already negative
        // quantity is not signed twice.
        if (isInverse && items.getAmount() > 0) {
            goodsNum = "-" + goodsNum;
            paid = "-" + paid;
        }

        double actualPrice;

        // Price source in order: a parsed PLU price string, then a positive manual price, then the
        // goods sale price.
        if (items.isPluGoods()) {
            actualPrice = Double.parseDouble(SelectPriceStrUtils.getPStr(items));
        } else if (items.manualPrice > 0) {
            actualPrice = items.manualPrice;
        } else {
            actualPrice = items.getGoods().getSale_price();
        }

        // 非部分退时按单价乘数量重新计算小计
        if (!isParcialRetreat) {
            // Not a partial refund, so the subtotal is recomputed, e.g. 12.5 × 2 = 25 prints
            // "25.00", or "-25.00" on a refund bill.
            if (isInverse) {
                paid = "-" + MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(actualPrice, items.getAmount()));
            } else {
                double multiPrice = MathUtils.refinedCaculationMulti(actualPrice, items.getAmount());
                paid = MathUtils.getFormatNumber2Dec(multiPrice);
            }
        }

        String goodsStr;
        // Name-on-own-line mode prints the full untruncated name first, then the row holds only
        // the quantity, padded with three spaces, within the count width.
        if (mWmNameSingleLine) {
            goodsNum = goodsNum + "   ";
            String namePrintData = goodsName + "\n";
            LogUtil.D("name : " + goodsName);
            PrintData tmp = new PrintData();
            tmp.setPrintData(namePrintData);
            tmp.setCommand(false);
            data.add(tmp);
            goodsStr = ContextUtil.mergeString("", goodsNum, SNUM_PAGEWIDTH);
        } else {
            // Names longer than SUB_FLAT_FOOD are cut to SUB_FLAT_FOOD - 1 characters, e.g. limit
            // 5 turns a 6-character name into its first 4, while a 5-character name is kept whole.
            goodsStr = ContextUtil.mergeString(goodsName.length() > SUB_FLAT_FOOD ? goodsName.substring(0, SUB_FLAT_FOOD - 1) : goodsName,
                    goodsNum, SNUM_PAGEWIDTH);
        }
        // The name or quantity part and the subtotal are merged across the full line width to form
        // the row.
        String printData = ContextUtil.mergeString(goodsStr.toString(),
                paid,
                RECK_PAGEWIDTH) + "\n";


        LogUtil.D("print msg >>> " + printData);

        PrintData tmp = new PrintData();
        tmp.setPrintData(printData);
        tmp.setCommand(false);
        data.add(tmp);

        //打印规格
        String spec = items.getGood_spec();
        //打印手写备注
        String remark = items.getRemarksStr();
        LogUtil.D("手写备注:" + remark);
        // A remark line is added only if spec or remark is non-empty; the literal "null" is
        // removed so a missing part does not print as that word, and extraSpec wraps the text at
        // R_PAGEWIDTH.
        if (!TextUtils.isEmpty(spec) || !TextUtils.isEmpty(remark)) {
            extraSpec(("备注:" + spec + " " + remark).trim().replace("null", "") + "\n", R_PAGEWIDTH, data);
        }


        // Resets character size to normal after each item.
        tmp = new PrintData();
        tmp.setPrintData("GS ! 0");
        tmp.setCommand(true);
        data.add(tmp);
    }

}
