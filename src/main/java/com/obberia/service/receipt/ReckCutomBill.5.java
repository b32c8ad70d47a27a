package com.obberia.service.receipt;

import android.content.Context;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.SelectPriceStrUtils;
import com.google.zxing.WriterException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public class ReckCutomBill extends BaseBill {

    private boolean is_refund_dish = false;
    private BillScheme billScheme;
    private HaveChooseCashingMessage currentMenu;
    private boolean afterMode;
    private double boxPriceSum;

    private static int LINE58_32;

    /**
     * Describes one printable column: its type, width, title, whether it is shown, and its
     * content.
     */
    static class PrintMessageConfig {
        public static final int TYPE_NAME = 0;
        public static final int TYPE_COUNT = 1;
        public static final int TYPE_UNIT = 2;
        public static final int TYPE_GOODS_PRICE = 3;
        public static final int TYPE_PAY_AMOUNT = 5;

        private int length;
        private int type;
        private boolean show;
        private String printTitleName;
        private String printInfo;
        private String proportion;

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        private JSONObject configObject;

        public JSONObject getConfigObject() {
            return configObject;
        }

        public void setConfigObject(JSONObject configObject) {
            this.configObject = configObject;
        }

        private int pageType;

        public int getPageType() {
            return pageType;
        }


        /**
         * Widths depend on the type set in the constructor. Page type 0 gives 5 for every column.
         * Any other page type gives 9 for the name and 7 for the others. A type with no case keeps
         * its width and title unchanged.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (this.type) {
                case TYPE_NAME:
                    this.length = pageType == 0 ? 5 : 9;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.no_code_name));
                    break;
                case TYPE_COUNT:
                    this.length = pageType == 0 ? 5 : 7;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.quantity_quantity));
                    break;
                case TYPE_UNIT:
                    this.length = pageType == 0 ? 5 : 7;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.unit_unit));
                    break;
                case TYPE_GOODS_PRICE:
                    this.length = pageType == 0 ? 5 : 7;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.original_cost));
                    break;

                case TYPE_PAY_AMOUNT:
                    this.length = pageType == 0 ? 5 : 7;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.subtotal_subtotal));
                    break;
            }
        }

        public PrintMessageConfig(int type) {
            this.type = type;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public int getType() {
            return type;
        }

        public String getPrintTitleName() {
            return printTitleName;
        }

        private void setPrintTitleName(String printTitleName) {
            this.printTitleName = printTitleName;
        }


        public String getPrintInfo() {
            return printInfo;
        }

        public void setPrintInfo(String printInfo) {
            // Values that BaseUtil.isNull flags are stored as an empty string.
            this.printInfo = BaseUtil.isNull(printInfo) ? "" : printInfo;
        }
    }


    // Total quantity of the items, weighed goods and sale-price goods counting as one each
    private double getAmt(List<HaveChooseItem> goodsList) {
        double amt = 0.0d;

        for (int i = 0; i < goodsList.size(); i++) {
            HaveChooseItem item = goodsList.get(i);
            // Package detail rows and returned or turned items are left out, so a package counts
            // once.
            if (!item.isPackDetail) {
                if(!BaseUtil.isTuiOrTurn(item.getGoodsStatus())){
                    // A weighed good with priceType 0, or one flagged to use its sale price,
                    // counts as 1 whatever its amount, so 0.35 kg adds 1.
                    if((item.Goods.getTo_weigh()==1&&item.Goods.getPriceType() == 0) || Boolean.parseBoolean(item.getGoods().getIsUseSalePrice())){
                        amt = MathUtils.refinedCaculationAdd(amt, 1.0);
                    }else{
                        amt = MathUtils.refinedCaculationAdd(amt, goodsList.get(i).getAmount());
                    }
                }
            }
        }
        return amt;
    }

    /**
     * The outer map goes from big category to small category to items. LinkedHashMap keeps
     * insertion order, so groups print in the order the map was built. A null small category
     * prints its items with no heading and no subtotal.
     */
    private void printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> mapCat,
                                 final boolean is_refund_bill, final List<PrintData> print_data, final JSONObject jsonObject,
                                 final boolean showSpecPriceToPrintBill) {

        Set<GoodsKind> keys = mapCat.keySet();

        for (Iterator<GoodsKind> it = keys.iterator(); it.hasNext();) {
            GoodsKind bigCategory = it.next();
            LinkedHashMap<GoodsKind, List<HaveChooseItem>> mapsmallCat = mapCat.get(bigCategory);

            setFont(print_data, "WH");
            String building_1 = context.getString(R.string.big_category);
            String bigCatロ = building_1 + ":" + bigCategory.getCat_name() + "\n";

            PrintData printDataStr = new PrintData();
            printDataStr.setPrintData(bigCatロ);
            printDataStr.setCommand(false);
            print_data.add(printDataStr);

            cancelFont(print_data, "WH");

            double biglHeji = 0;
            Set<GoodsKind> keyss = mapsmallCat.keySet();
            for (Iterator<GoodsKind> itt = keyss.iterator(); itt.hasNext();) {
                GoodsKind xiaoCategory = itt.next();
                List<HaveChooseItem> orderFormItemList = mapsmallCat.get(xiaoCategory);
                double xiaolHeji = 0;
                for (HaveChooseItem item : orderFormItemList) {
                    if (item.isPackDetail||BaseUtil.isTurn(item.getGoodsStatus())) {
                        continue;
                    }
                    // This subtotal differs from the printed line amount: it keeps spec_price,
                    // removes box_price and still counts returned items. For example, 12.00 + 0.30
                    // moling - 1.00 box gives 11.30.
                    double amt = MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), getMoling(item.getFavorDetailEntities()));
                    amt = MathUtils.refinedCaculationSubt(amt, item.getBox_price());
                    xiaolHeji = MathUtils.refinedCaculationAdd(xiaolHeji, amt);
                }

                // This is added before the null check, so items under a null small category still
                // count toward the big category total.
                biglHeji = MathUtils.refinedCaculationAdd(biglHeji, xiaolHeji);

                if (null != xiaoCategory) {
                    setFont(print_data, "WH");
                    String building1 = context.getString(R.string.small_category);
                    String xiaoCatロ = building1 + ":" + xiaoCategory.getCat_name() + "\n";

                    PrintData printXiaoCat = new PrintData();
                    printXiaoCat.setPrintData(xiaoCatロ);
                    printXiaoCat.setCommand(false);
                    print_data.add(printXiaoCat);

                    cancelFont(print_data, "WH");
                    // Failures are logged so the remaining categories still print. Lines already
                    // added for the failing group stay in print_data.
                    try {
                        printNotByCategory(is_refund_bill, print_data, jsonObject, showSpecPriceToPrintBill, orderFormItemList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }

                    setFont(print_data, "WH");
                    String building = context.getString(R.string.small_category_heji);
                    String xiaoHejiロ = building + "：" + xiaolHeji + "\n";
                    PrintData printXiaoHeji = new PrintData();
                    printXiaoHeji.setPrintData(xiaoHejiロ);
                    printXiaoHeji.setCommand(false);
                    print_data.add(printXiaoHeji);
                    cancelFont(print_data, "WH");
                    printDecorationLine(print_data, LINE58_32);

                } else {
                    try {
                        printNotByCategory(is_refund_bill, print_data, jsonObject, showSpecPriceToPrintBill, orderFormItemList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    printDecorationLine(print_data, LINE58_32);
                }
            }
            setFont(print_data, "WH");
            String building_heji = context.getString(R.string.big__category_heji);
            PrintData xsHeji = new PrintData();
            String xsHejiロ = building_heji + "：" + biglHeji + "\n";
            xsHeji.setPrintData(xsHejiロ);
            xsHeji.setCommand(false);
            print_data.add(xsHeji);
            cancelFont(print_data, "WH");
            printDecorationLine(print_data, LINE58_32);
        }
    }

    private void printNotByCategory(boolean isRefundBill, List<PrintData> printData, JSONObject conf,
                                    boolean showSpecPriceToPrintBill,
                                    List<HaveChooseItem> orderFormItemList) throws JSONException, WriterException {
        for (int i = 0; i < orderFormItemList.size(); i++) {


            HaveChooseItem item = orderFormItemList.get(i);
            // Turned items are always skipped. Returned items print only when is_refund_dish is
            // set, this is not a refund bill, and the menu mode is not 2. && binds tighter than
            // ||, so each clause stands alone.
            if (BaseUtil.isTurn(item.getGoodsStatus())
                    || (isRefundBill || currentMenu.getMode() == 2) && BaseUtil.isTui(item.getGoodsStatus())
                    || !is_refund_dish && BaseUtil.isTui(item.getGoodsStatus())) {
                continue;
            }
            int isTaoxiang = item.getIsPackage() == 1 ? 1 : 0;
            String name = getGoodName(item.getGoods());


            // Gift prefixes apply only when the returned or turned prefix is not used. On a refund
            // bill the return prefix is placed before the gift prefix.
            if (afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                name = BaseUtil.isTui(item.getGoodsStatus()) ? context.getString(R.string.print_kitchen_bill_return) + name
                        : context.getString(R.string.print_kitchen_bill_turn) + name;
            } else {
                if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
                    name = isRefundBill ? context.getString(R.string.print_kitchen_bill_return) + context.getString(R.string.print_kitchen_bill_give) + name
                            : context.getString(R.string.print_kitchen_bill_give) + name;
                }
            }

            String amount = decimalFormat.format(item.getAmount());               //数量
            double orgPayAmt = 0;
            final double moling = getMoling(item.getFavorDetailEntities());
            // A non-numeric price string makes parseDouble throw NumberFormatException. It leaves
            // this method and is caught by printByCategory.
            double realPrice = Double.parseDouble(SelectPriceStrUtils.getPStr(item));
            LogUtil.D("####自定义小票售价：" + realPrice);

            // The getMoling amount is added back to the paid amount and taken off the discount.
            // For example, with paid 9.70, moling 0.30 and discount 2.30, the line shows 10.00 and
            // 2.00.
            orgPayAmt = MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), moling);

            // Unless the spec price is to be shown, it is taken out of the printed amount.
            if (!showSpecPriceToPrintBill) {
                orgPayAmt = MathUtils.refinedCaculationSubt(orgPayAmt, item.getSpec_price());
            }

            double RealPrice = item.getGoods().getSale_price();
            LogUtil.D("####自定义小票售价RealPrice：" + RealPrice);

            double favorAmt = MathUtils.refinedCaculationSubt(item.getFavorAmt(), moling);

            // Items where isTG() is true ignore the amounts above. Their spec_price is added even
            // when showSpecPriceToPrintBill is false.
            if (item.isTG()) {
                orgPayAmt = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationAdd(item.getJhtgAmount(), moling), item.spec_price, item.packageDetailAddPrice);
                favorAmt = MathUtils.refinedCaculationSubt(item.getJhtgDiscountAmount(), moling);
            }


            // goodsPrice is the goods' own sale price rounded to two decimals. It is passed
            // alongside realPrice, which comes from SelectPriceStrUtils.
            double goodsPrice = Double.parseDouble(MathUtils.getFormatNumber2Dec(RealPrice));

            // boxPriceSum is a field that keeps adding across every call and every category.
            // Nothing here resets it, so it must be cleared before each bill.
            boxPriceSum = MathUtils.refinedCaculationAdd(boxPriceSum, item.getBox_price());

            // When package_rule is 1, a package prints as one line. Otherwise it prints the parent
            // line, then every detail, then printYJ.
            if (isTaoxiang != 0) {
                if (billScheme.getPackage_rule() == 1) {
                    printGoodsColumns1(true, isRefundBill, printData, showSpecPriceToPrintBill, item,
                            name, amount, conf, null, realPrice, goodsPrice, orgPayAmt, favorAmt);
                } else {

                    printGoodsColumns1(false, isRefundBill, printData, showSpecPriceToPrintBill, item,
                            name, amount, conf, null, realPrice, goodsPrice, orgPayAmt, favorAmt);

                    for (PackageGoods goods : item.packDetailList) {


                        // Detail prefixes are fixed literals, while the parent line takes its
                        // prefixes from string resources.
                        String sendStr = "(套)" + goods.getGoodsName();
                        String tuiStr = "(退)";
                        String zengStr = "(赠)";

                        if (afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                            sendStr = BaseUtil.isTui(item.getGoodsStatus()) ? context.getString(R.string.print_kitchen_bill_return) + sendStr
                                    : context.getString(R.string.print_kitchen_bill_turn) + sendStr;
                        } else if(item.getIsGive()==1 || item.isBuyGiveGoods()|| item.getGoods().isMZ()) {
                            sendStr = isRefundBill ?  tuiStr + zengStr + sendStr
                                    :  zengStr + sendStr ;
                        }
                        // The detail price is price in package × item amount × had_choose, for
                        // example 2.50 × 2 × 1 = 5.00. It is negated on a refund bill.
                        double viewPrice = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(goods.getSale_price_in_package(), item.getAmount(), goods.getHad_choose()));
                        if (isRefundBill) {
                            viewPrice = -viewPrice;
                        }
                        // The detail quantity is had_choose × item amount × quantity, for example
                        // 1 × 2 × 3 = 6.
                        double eachGoodsTotalAmount = MathUtils.refinedCaculationMulti(goods.getHad_choose(), item.getAmount());
                        eachGoodsTotalAmount = MathUtils.refinedCaculationMulti(goods.getQuantity(), eachGoodsTotalAmount);
                        printPackageColumns1(isRefundBill, printData, showSpecPriceToPrintBill, item,
                                sendStr, BaseUtil.removeUselessZeroAfterDot(decimalFormatPackageDetails.format(eachGoodsTotalAmount)),
                                BaseUtil.removeUselessZeroAfterDot(viewPrice), conf, goods);
                    }
                    printYJ(printData, item, favorAmt);
                }
            } else {
                printGoodsColumns1(true, isRefundBill, printData, showSpecPriceToPrintBill, item, name, amount, conf, null, realPrice,
                        goodsPrice, orgPayAmt, favorAmt);
            }
            // The trace stall bitmap is printed only when MyResManager reports isCpos.
            if (MyResManager.getInstance().isCpos()) {
                printTraceStallBitmap(printData, item.getGoods());
            }
            LogUtil.D("name:");
            LogUtil.D(name);
        }
    }


}
