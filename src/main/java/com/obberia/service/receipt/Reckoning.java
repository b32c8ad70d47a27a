/*
 * Builds a checkout receipt as an ordered list of PrintData entries. Each entry is printable text,
 * a printer command string such as "ESC a 1" marked by setCommand(true), or an image or QR
 * payload. The constructor captures the order and the MenuStateData layout flags, and setReReck,
 * setAfterMode and setBlIntegralResponse only take effect if called before generatePrintData.
 * generatePrintData builds the receipt top to bottom: title, bill info, goods rows (printGoods,
 * printPackage, printPackDetail), totals, payments, member block, points (printMemberIntegral),
 * remarks and footer. Most MenuStateData flags print their part when they equal 0, HSJ builds read
 * their own PosOpt switches, and on mPOS per-field member flags decide. Any exception that reaches
 * generatePrintData's own catch yields null rather than a partial list.
 */
package com.obberia.service.receipt;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.obberia.bean.BLIntegralResponse;
import com.obberia.bean.HsjTakeoutConfigBean;
import com.obberia.bean.PrintConfigBean;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.db.entity.WeighterParam;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.GzipUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.CalculationGoods;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.AmountUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.BitmapUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.DoubleUtils;
import com.obberia.util.FileUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.LanguageUtils;
import com.obberia.util.QRUtils;
import com.obberia.util.SelectPriceStrUtils;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Reckoning extends BaseBill {

    /**
     * True when the bill is being printed again after settlement. The titles switch to the "try"
     * texts, the checkout time is added, and member lines come from the stored SalesTable rather
     * than the live order. Under HSJ, printMemberIntegral resets this field to false.
     */
    private boolean isReReck;
    /**
     * When true, the table name is printed instead of the input table code, and the table label is
     * replaced. Goods are merged with CalculationGoods.mergeGoodsAllowQuantity0 before printing,
     * and returned or transferred items get a status prefix in printGoods and printPackDetail.
     */
    private boolean afterMode;
    /**
     * Optional points result. When it carries data, a fixed text with its current and total points
     * is printed after the return reason.
     */
    private BLIntegralResponse blIntegralResponse;
    /**
     * Running row number placed before each goods name outside HSJ. generatePrintData sets its
     * start value before the goods loop, and printGoods steps it once per printed row.
     */
    private int index;
    /**
     * Printer model code, read only by printImage. For any value other than 0, 1, 2 and 5, a
     * centering command is added before the image.
     */
    public int printerType;
    /**
     * Print configuration taken once, when the object is built. It is handed to printQRBitmap for
     * the bill-code QR on CPOS.
     */
    private PrintConfigBean printConfigBean = BaseUtil.getPrintConfig();

    public void setReReck(boolean isReReck) {
        this.isReReck = isReReck;
    }

    public void setAfterMode(boolean afterMode) {
        this.afterMode = afterMode;
    }

    public void setBlIntegralResponse(BLIntegralResponse blIntegralResponse) {
        this.blIntegralResponse = blIntegralResponse;
    }

    /**
     * Order being printed. It supplies the items, amounts, payments, member data and remarks. If
     * it is null, generatePrintData returns null without building anything.
     */
    private HaveChooseCashingMessage currentMenu;

    /**
     * Receipt layout flags. If this is null, generatePrintData throws IllegalArgumentException,
     * and its own catch turns that into a null result.
     */
    private MenuStateData msd;

    public Reckoning(HaveChooseCashingMessage currentMenu, MenuStateData msd) {
        super();
        setReceiptStr(currentMenu);
        // Default title. generatePrintData may replace it with the advance-print, return or
        // reprint title.
        billName = ApplicationUtil.getApp2().getString(R.string.reckoning_reckoning);

        this.currentMenu = currentMenu;

        // Outside HSJ, the serial number comes from the bill code, or "0000" when the bill has
        // none, and is then passed through subSerialNumber. HSJ never prints the serial line, so
        // the value is left as inherited there.
        if (!FlavorUtil.isHSJ()) {
            if (currentMenu.getBillCode() == null)
                serialNumber = "0000";
            else
                serialNumber = currentMenu.getBillCode();

            serialNumber = subSerialNumber(serialNumber);
            LogUtil.D("serialnum:" + serialNumber);
        }
        this.msd = msd;
        // A terminal counts as mPOS when it is neither CPOS nor self-service. Only then do the
        // per-field member print flags override the defaults.
        mIsMpos = !MyResManager.getInstance().isCpos()&&!MyResManager.getInstance().isSelf();
    }

    private final boolean mIsMpos;
    private boolean mWmNameSingleLine;

    /**
     * Produces the whole receipt in one pass by appending to deliveryDataList in print order.
     * Helpers receive that same list and append their lines where they are called, so the call
     * order is the layout. The result is then logged and returned, or null when the order is
     * missing or any exception reaches the outer catch.
     */
    @Override
    List<PrintData> generatePrintData() {

        try {
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }

            if (msd == null) {
                LogUtil.E("结账单设置为空");
                throw new IllegalArgumentException();
            }

            // Defaults for non-HSJ builds, or when HSJ has no print config: no extra header or
            // tail lines and no leading or trailing blank lines.
            String[] head_lineContent = new String[0];
            String[] tail_lineContent = new String[0];
            int headFeedLine = 0;
            int feedLine = 0;
            mWmNameSingleLine = false;
            // HSJ takes its head and tail feed counts, header and footer text lines, and the
            // single-line name option from the takeout print config.
            if (FlavorUtil.isHSJ()) {
                HsjTakeoutConfigBean hsjTakeoutConfigBean = AppBaseData.getInstance().getHsjTakeoutConfigBean();
                HsjTakeoutConfigBean.HsjTakeoutPrintConfigBean hsjPrintConfig = hsjTakeoutConfigBean.getHsjTakeoutPrintConfigBean();
                if (hsjPrintConfig != null) {
                    headFeedLine = hsjPrintConfig.getHeadFeed();
                    feedLine = hsjPrintConfig.getFeedLine();
                    head_lineContent = hsjPrintConfig.getHeadLineContent();
                    tail_lineContent = hsjPrintConfig.getTailLineContent();
                    mWmNameSingleLine = hsjPrintConfig.isWMNameSingleLine();
                }
            }

            // Title priority: advance print wins, then return plus reprint, then return, then
            // reprint. A normal first print keeps the title set in the constructor.
            boolean yuJieZhang = currentMenu.isAdvancePrint();
            boolean isTui = currentMenu.getRetreatMode() == 1;

            if (yuJieZhang) {
                billName = context.getString(R.string.yu_print_bill);
            } else if (isTui && isReReck) {
                billName = context.getString(R.string.bill_return_try);
            } else if (isTui && !isReReck) {
                billName = context.getString(R.string.bill_return);
            } else if (!isTui && isReReck) {
                billName = context.getString(R.string.try_print_bill);
            }

            // is_printer_newline == 0 prints each goods name on its own line, with the numbers on
            // the line below. Otherwise name and numbers share one row and the name is cut to
            // nameLen.
            boolean isNewLine = msd.getIs_printer_newline() == 0;

            // column widths used for the goods lines
            int pageWidth_58 = RECK_PAGEWIDTH_58;
            // Goods-row columns. With pageType 0 (32-character lines) the defaults are
            // RECK_PAGEWIDTH_58, 12 and 18, and HSJ with split lines narrows them to 23, 7 and 15.
            // Any other pageType then sets 38, 23 and 31, so the HSJ narrowing only survives on
            // pageType 0.
            int headWidth_58 = 12;
            int favPriceWidth_58 = 18;

            if (FlavorUtil.isHSJ() && isNewLine) {
                pageWidth_58 = 23;
                headWidth_58 = 7;
                favPriceWidth_58 = 15;
            }

            // Full line width in characters. It is used for right-aligned totals and for the
            // separator lines.
            int totalWidth;
            if (pageType == 0) {
                totalWidth = 32;
            } else {
                totalWidth = 48;
            }
            if (pageType != 0) {
                pageWidth_58 = 38;
                headWidth_58 = 23;
                favPriceWidth_58 = 31;
            }

            // column widths used for the table header
            int goods_headWidth;
            if (pageType == 0) {
                goods_headWidth = 32;
            } else {
                goods_headWidth = 48;
            }
            // Name limit for single-line rows. printGoods and printPackDetail keep nameLen - 1
            // characters of a longer name, for example 4 characters on pageType 0.
            int nameLen;
            if (pageType == 0) {
                nameLen = 5;
            } else {
                nameLen = 11;
            }
            int reWidth;
            if (pageType == 0) {
                reWidth = RECK_PAGEWIDTH_58;
            } else {
                reWidth = 38;
            }
            int headWidth;
            if (pageType == 0) {
                headWidth = 12;
            } else {
                headWidth = 23;
            }
            int favPriceWidth;
            if (pageType == 0) {
                favPriceWidth = 18;
            } else {
                favPriceWidth = 31;
            }

            List<PrintData> deliveryDataList = new ArrayList<>();
            // HSJ only: blank lines before anything else, as many as the configured head feed.
            if (FlavorUtil.isHSJ()) {
                for (int i = 0; i < headFeedLine; i++) {
                    PrintData cutBitmapDiv = new PrintData();
                    cutBitmapDiv.setPrintData("\n");
                    cutBitmapDiv.setCommand(false);
                    deliveryDataList.add(cutBitmapDiv);
                }
            }
            // The shop picture is printed only under HSJ, when the PRINTSHOPPIC option is "YES".
            // The option lookup itself runs on every flavor.
            PosOpt hsjShopPicPosOpt = CashierFunc.newInstance().selectPosOpt("PRINTSHOPPIC", "hsj");
            if (FlavorUtil.isHSJ() && hsjShopPicPosOpt != null && "YES".equals(hsjShopPicPosOpt.getValue())) {
                printImage("1", deliveryDataList);
            }
            // Title block. Outside self-service the shop name is enlarged and bold; on
            // self-service it is only bold. Both are centered, then the size and bold are reset
            // before the bill title is printed in parentheses.
            boolean printMenuTitle = msd.getIs_menu_title() == 0;
            if (printMenuTitle) {
                if (!MyResManager.getInstance().isSelf()) {
                    PrintData cutBitmapDiv = new PrintData();
                    cutBitmapDiv.setPrintData("GS ! 17");
                    cutBitmapDiv.setCommand(true);
                    deliveryDataList.add(cutBitmapDiv);

                    PrintData cutBitmapDiv2 = new PrintData();
                    cutBitmapDiv2.setPrintData("ESC E 1");
                    cutBitmapDiv2.setCommand(true);
                    deliveryDataList.add(cutBitmapDiv2);
                } else {
                    PrintData cutBitmapDiv = new PrintData();
                    cutBitmapDiv.setPrintData("ESC E 1");
                    cutBitmapDiv.setCommand(true);
                    deliveryDataList.add(cutBitmapDiv);
                }

                String shopNameStr = shopName;

                PrintData cutBitmapDiv1 = new PrintData();
                cutBitmapDiv1.setPrintData("ESC a 1");
                cutBitmapDiv1.setCommand(true);
                deliveryDataList.add(cutBitmapDiv1);

                PrintData cutBitmapDiv2 = new PrintData();
                cutBitmapDiv2.setPrintData(shopNameStr + "\n");
                cutBitmapDiv2.setCommand(false);
                deliveryDataList.add(cutBitmapDiv2);

                if (!MyResManager.getInstance().isSelf()) {
                    PrintData hzDiv = new PrintData();
                    hzDiv.setPrintData("GS ! 0");
                    hzDiv.setCommand(true);
                    deliveryDataList.add(hzDiv);

                    PrintData hzkDiv = new PrintData();
                    hzkDiv.setPrintData("ESC E 0");
                    hzkDiv.setCommand(true);
                    deliveryDataList.add(hzkDiv);
                } else {
                    PrintData hzDiv = new PrintData();
                    hzDiv.setPrintData("ESC E 0");
                    hzDiv.setCommand(true);
                    deliveryDataList.add(hzDiv);
                }

                // The bill title in parentheses, followed by the inherited receipt type text, for
                // example the return title when isTui is set.
                String longDaText = "(" + billName + receiptTypeStr + ")";
                PrintData billNameDiv = new PrintData();
                billNameDiv.setPrintData(longDaText + "\n");
                billNameDiv.setCommand(false);
                deliveryDataList.add(billNameDiv);
            }
            // Returns to left alignment for the rest of the receipt. It sits outside the title
            // block, so it is sent even when no title was printed.
            PrintData cutBitmapDiv1 = new PrintData();
            cutBitmapDiv1.setPrintData("ESC a 0");
            cutBitmapDiv1.setCommand(true);
            deliveryDataList.add(cutBitmapDiv1);

            if (FlavorUtil.isHSJ()){
                for (String s :
                        head_lineContent) {
                    PrintData cutBitmapDiv2 = new PrintData();
                    cutBitmapDiv2.setPrintData(s + "\n");
                    cutBitmapDiv2.setCommand(false);
                    deliveryDataList.add(cutBitmapDiv2);
                }
            }

            PrintData cutBitmapDiv2 = new PrintData();
            cutBitmapDiv2.setPrintData("\n");
            cutBitmapDiv2.setCommand(false);
            deliveryDataList.add(cutBitmapDiv2);

            // When is_printer_rank == 0, builds other than HSJ print one enlarged line. It shows
            // the table label and number when a table number exists, otherwise the serial name,
            // prefix and number.
            boolean is2DLZ = msd.getIs_printer_rank() == 0;
            if (is2DLZ) {

                String tableNum = "";
                // In afterMode the table comes from the table name, otherwise from the table code
                // typed in at the till.
                if (afterMode) {
                    tableNum = currentMenu.getTableName();
                } else {
                    tableNum = currentMenu.getInputTableCode();
                }

                // afterMode overwrites the inherited tableName label with fixed text. The change
                // stays on this object for later calls.
                if (afterMode) {
                    tableName = "桌台：";
                }

                if (!isNull(tableNum) && !FlavorUtil.isHSJ()) {
                    PrintData billCodeDiv = new PrintData();
                    billCodeDiv.setPrintData("GS ! 17");
                    billCodeDiv.setCommand(true);
                    deliveryDataList.add(billCodeDiv);

                    PrintData billCodeDiv1 = new PrintData();
                    billCodeDiv1.setPrintData(tableName + tableNum + "\n");
                    billCodeDiv1.setCommand(false);
                    deliveryDataList.add(billCodeDiv1);

                    PrintData billCodeBZDiv1 = new PrintData();
                    billCodeBZDiv1.setPrintData("GS ! 0");
                    billCodeBZDiv1.setCommand(true);
                    deliveryDataList.add(billCodeBZDiv1);

                } else if (!FlavorUtil.isHSJ()) {
                    PrintData billCodeDiv = new PrintData();
                    billCodeDiv.setPrintData("GS ! 17");
                    billCodeDiv.setCommand(true);
                    deliveryDataList.add(billCodeDiv);

                    PrintData billCodeDiv1 = new PrintData();
                    billCodeDiv1.setPrintData(serialName + serialPrefix + serialNumber + "\n");
                    billCodeDiv1.setCommand(false);
                    deliveryDataList.add(billCodeDiv1);

                    PrintData billCodeBZDiv1 = new PrintData();
                    billCodeBZDiv1.setPrintData("GS ! 0");
                    billCodeBZDiv1.setCommand(true);
                    deliveryDataList.add(billCodeBZDiv1);

                }
            }


            // When is__bill == 0, prints the bill code. For a return whose stored sale has an
            // original sale code, that code is printed underneath.
            boolean isPrinterBill = msd.getIs__bill() == 0;
            if (isPrinterBill) {
                String bill_code = context.getString(R.string.bill_number) + "：" + currentMenu.getBillCode() + "\n";
                PrintData isPrinterBillDiv = new PrintData();
                isPrinterBillDiv.setPrintData(bill_code);
                isPrinterBillDiv.setCommand(false);
                deliveryDataList.add(isPrinterBillDiv);

                SalesTable saleByCode = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                if (isTui && saleByCode != null) {
                    if (!BaseUtil.isNull(saleByCode.getOldSale_code())) {
                        String oldBillCode = context.getString(R.string.the_number) + "：" + saleByCode.getOldSale_code() + "\n";
                        PrintData oldBillCodeDiv = new PrintData();
                        oldBillCodeDiv.setPrintData(oldBillCode);
                        oldBillCodeDiv.setCommand(false);
                        deliveryDataList.add(oldBillCodeDiv);
                    }
                }
            }

            // A reprint adds the checkout time from the stored sale. If no sale is stored under
            // the bill code, the call fails and the outer catch returns null.
            if (isReReck) {
                SalesTable saleByCode = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                PrintData billCodeDiv108 = new PrintData();
                billCodeDiv108.setPrintData(context.getString(R.string.time_of_checkout) + ":" + saleByCode.getPay_at() + "\n");
                billCodeDiv108.setCommand(false);
                deliveryDataList.add(billCodeDiv108);
            }

            PrintData createTimeDiv = new PrintData();
            // The label depends on isReReck: the "try" time text for a reprint, the plain time
            // text otherwise. createTime itself is the inherited value.
            createTimeDiv.setPrintData((isReReck ? context.getString(R.string.time_of_try) + ":" : context.getString(R.string.time) + ":") + createTime + "\n");
            createTimeDiv.setCommand(false);
            deliveryDataList.add(createTimeDiv);


            PrintData operatorNameDiv = new PrintData();
            operatorNameDiv.setPrintData(context.getString(R.string.cashier_Cashier) + "：" + operatorName + "\n");
            operatorNameDiv.setCommand(false);
            deliveryDataList.add(operatorNameDiv);

            PrintData posNumberDiv = new PrintData();
            posNumberDiv.setPrintData("Pos：" + posNumber + "\n");
            posNumberDiv.setCommand(false);
            deliveryDataList.add(posNumberDiv);

            // The sales guide line appears only when is_printer_sales == 0 and the order has a
            // guide name.
            boolean is_sales = msd.getIs_printer_sales() == 0;
            String guideName = currentMenu.getGuideName();
            if (is_sales && !BaseUtil.isNull(guideName)) {
                PrintData guideNameDiv = new PrintData();
                guideNameDiv.setPrintData(context.getString(R.string.sales_Sales) + "：" + guideName + "\n");
                guideNameDiv.setCommand(false);
                deliveryDataList.add(guideNameDiv);
            }
            // When num2weight == 1, the header reads weight instead of quantity. A second header
            // row then shows the units under the weight, price and discount columns.
            boolean isNum2Weight = msd.getNum2weight() == 1;
            if (isNum2Weight) {
                String dataKg = context.getString(R.string.kg);
                // The unit is kilograms unless the stored weighing parameters have unit 1, which
                // selects the jin text. Missing parameters keep kilograms.
                WeighterParam weString = new WeighterDB(ApplicationUtil.getApp()).select();
                if (weString != null) {

                    if (weString.getWeighterUnit() == 1) {
                        dataKg = context.getString(R.string.jin);
                    }
                }

                String msg = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(context.getString(R.string.name_part),
                        context.getString(R.string.weight), headWidth), context.getString(R.string.unit_price), favPriceWidth), context.getString(R.string.yh), reWidth),
                        context.getString(R.string.subtotal_subtotal), goods_headWidth) + "\n";
                PrintData msgDiv = new PrintData();
                msgDiv.setPrintData(msg);
                msgDiv.setCommand(false);
                deliveryDataList.add(msgDiv);

                // Builds the unit hints of the second header row: the weight unit one column past
                // headWidth, the price unit as the first_first text per weight unit, and the
                // discount hint.
                String jLeftSpace = ContextUtil.mergeString("", "(" + dataKg + ")", headWidth+1);
                String djLeftSpace = String.format("(%s/" + dataKg + ")", context.getString(R.string.first_first));
                String yhLeftSpace = String.format("(%s)", context.getString(R.string.first_first));

                // Language setting 3 starts the price hint three columns earlier. On pageType 0
                // that is column 14 instead of 17.
                int djStartIndex ;
                if (LanguageUtils.getSetIndex1() == 3)
                    djStartIndex = headWidth + 2;
                else djStartIndex = headWidth + 5;

                msg = ContextUtil.mergeString(ContextUtil.mergeString(jLeftSpace, djLeftSpace, djStartIndex), yhLeftSpace, reWidth) + "\n";
                PrintData msgTwoDiv = new PrintData();
                msgTwoDiv.setPrintData(msg);
                msgTwoDiv.setCommand(false);
                deliveryDataList.add(msgTwoDiv);
            } else {
                String msg = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(context.getString(R.string.name_part),
                        context.getString(R.string.quantity_quantity), headWidth), context.getString(R.string.unit_price), favPriceWidth), context.getString(R.string.yh), reWidth),
                        context.getString(R.string.subtotal_subtotal), goods_headWidth) + "\n";
                PrintData msgDiv = new PrintData();
                msgDiv.setPrintData(msg);
                msgDiv.setCommand(false);
                deliveryDataList.add(msgDiv);
            }

            // Separator between the header and the goods rows; the same helper draws each later
            // divider at totalWidth.
            printDecorationLine(deliveryDataList, totalWidth);
            List<HaveChooseItem> haveChooseItems = currentMenu.getHaveChooseItems();

            // Row numbering direction. When additions are shown on top, numbering starts at the
            // item count and counts down, for example 3, 2, 1. Otherwise it counts up from 1.
            if (currentMenu.isAdditionGoodsToTop())
                index = haveChooseItems.size();
            else index = 1;


            // When is_printer_kouwei == 0, printGoods and printPackDetail print a remark line
            // under each item. Both receive this flag in their parameter named isMember.
            boolean is_priceVisidle = msd.getIs_printer_kouwei() == 0;

            // Sum of per-item taxes. Each item's tax is rounded to two decimals before it is
            // added, and the sum is printed later only when it is non-zero.
            double taxTotal = 0.0;
            if (haveChooseItems != null && !haveChooseItems.isEmpty()) {
                List<HaveChooseItem> mergedGoods = haveChooseItems;

                // In afterMode the items are merged first, with zero-quantity items allowed to
                // stay. Without afterMode the list is printed as stored.
                if (afterMode) {
                    mergedGoods = CalculationGoods.mergeGoodsAllowQuantity0(haveChooseItems);
                }

                for (HaveChooseItem item : mergedGoods) {

                    // Skips package component entries and items whose status is returned or
                    // transferred. Packages expand their own components through printPackage.
                    if (!item.isPackDetail && !BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                        String name = item.getGoods().getGoods_name();

                        String standardName = item.getGoods().getStandardName();

                        // A standard name, when present, is appended in parentheses, for example
                        // "Tea(Large)".
                        if (!isNull(standardName)) {
                            name += "(" + standardName + ")";
                        }

                        String amountStr = decimalFormat.format(item.getAmount());

                        boolean isPackage = item.isPackage == 1;

                        // Tax is the two-decimal original pay amount times the rate over 100. For
                        // example, 10.00 at rate 13 adds 1.30 to taxTotal.
                        double itemTaxTotal = item.getGoods().getSaleTaxRate();
                        if (itemTaxTotal != 0) {

                            double itemTaxTotalTwo = MathUtils.refinedCaculationMulti(Double.parseDouble(MathUtils.getFormatNumber2Dec(item.getOrgPayAmt())),
                                    MathUtils.refinedCaculationDivi(itemTaxTotal, 100.0));
                            taxTotal += Double.parseDouble(MathUtils.getFormatNumber2Dec(itemTaxTotalTwo));
                        }

                        // isPackage == 1 goes through printPackage, whose reckParam setting
                        // decides between the header row, the components, or both. Other items
                        // print one row each through printGoods.
                        if (isPackage) {
                            printPackage(totalWidth, isTui, pageWidth_58, headWidth_58, favPriceWidth_58, nameLen, deliveryDataList, is_priceVisidle, item, name, BaseUtil.removeUselessZeroAfterDot(amountStr));
                        } else {
                            printGoods(totalWidth, isTui, pageWidth_58, headWidth_58, favPriceWidth_58, nameLen, deliveryDataList, is_priceVisidle, item, name, BaseUtil.removeUselessZeroAfterDot(amountStr));
                        }
                        // On CPOS, a traceability QR code may follow each goods row. A
                        // WriterException from it propagates to the outer catch.
                        if (MyResManager.getInstance().isCpos()) {
                            printTraceStallBitmap(deliveryDataList, item);
                        }
                    }
                }
            }

            // Total line, right-aligned at totalWidth. On a return, a positive real price is shown
            // negated, so 25 prints as -25.00, while a value already at or below zero is printed
            // unchanged.
            PrintData totalMsgDiv = new PrintData();
            totalMsgDiv.setPrintData(ContextUtil.mergeString("", context.getString(R.string.amount_to) + ":" + (isTui ? currentMenu.getRealPrice() > 0 ?  MathUtils.getFormatNumber2Dec(-currentMenu.getRealPrice())
                    : MathUtils.getFormatNumber2Dec(currentMenu.getRealPrice())
                    : MathUtils.getFormatNumber2Dec(currentMenu.getRealPrice())), totalWidth) + "\n");
            totalMsgDiv.setCommand(false);
            deliveryDataList.add(totalMsgDiv);

            printDecorationLine(deliveryDataList, totalWidth);

            // The tax total line appears only when at least one printed item carried a non-zero
            // tax.
            if (taxTotal != 0) {
                PrintData taxTotalMsgDiv = new PrintData();
                taxTotalMsgDiv.setPrintData(context.getString(R.string.tax_rate) + ":" + taxTotal + "\n");
                taxTotalMsgDiv.setCommand(false);
                deliveryDataList.add(taxTotalMsgDiv);
            }
            // The enlarged item-count summary is printed on self-service terminals and on HSJ
            // CPOS, but not when the app runs on a phone.
            boolean isPrintAbstract = (MyResManager.getInstance().isSelf()
                    || (MyResManager.getInstance().isCpos()&&FlavorUtil.isHSJ()))
                    && !AppBaseData.getInstance().isUseOnPhone();
            if (isPrintAbstract) {
                printDecorationLine(deliveryDataList, totalWidth);
                PrintData prePay = new PrintData();
                PrintData cutBitmapDiv = new PrintData();
                cutBitmapDiv.setPrintData("GS ! 17");
                cutBitmapDiv.setCommand(true);
                deliveryDataList.add(cutBitmapDiv);

                PrintData boldDiv = new PrintData();
                boldDiv.setPrintData("ESC E 1");
                boldDiv.setCommand(true);
                deliveryDataList.add(boldDiv);

                PrintData centerDiv = new PrintData();
                centerDiv.setPrintData("ESC a 1");
                centerDiv.setCommand(true);
                deliveryDataList.add(centerDiv);

                // The count comes from AmountUtils.getAmt over every item of the order.
                // Self-service adds a prefix before the count.
                prePay.setPrintData((MyResManager.getInstance().isSelf() ? "自助收银 " : "") + "共" + AmountUtils.getAmt(currentMenu.getHaveChooseItems()) + "件\n");
                prePay.setCommand(false);
                deliveryDataList.add(prePay);

                PrintData hzDiv = new PrintData();
                hzDiv.setPrintData("GS ! 0");
                hzDiv.setCommand(true);
                deliveryDataList.add(hzDiv);

                PrintData hzkDiv = new PrintData();
                hzkDiv.setPrintData("ESC E 0");
                hzkDiv.setCommand(true);
                deliveryDataList.add(hzkDiv);

                PrintData totalMsgDiv1 = new PrintData();
                totalMsgDiv1.setPrintData("ESC a 0");
                totalMsgDiv1.setCommand(true);
                deliveryDataList.add(totalMsgDiv1);

                PrintData totalMsgDiv2 = new PrintData();
                totalMsgDiv2.setPrintData("\n");
                totalMsgDiv2.setCommand(false);
                deliveryDataList.add(totalMsgDiv2);
            }


            printDecorationLine(deliveryDataList, totalWidth);

            // The discount text fills the left 16 columns. On CPOS a negative discount drops the
            // text completely, while the give amount is always printed after it. Returns negate
            // positive values in both fields.
            String offerPriceText = !MyResManager.getInstance().isCpos() || currentMenu.getDiscountPrice() >= 0 ?
                    ContextUtil.mergeString(context.getString(R.string.yh) + ":" + (isTui ? currentMenu.getDiscountPrice() > 0 ? -currentMenu.getDiscountPrice()
                            : currentMenu.getDiscountPrice() : currentMenu.getDiscountPrice()), "", 16) : "";

            PrintData offerDetailThree = new PrintData();
            offerDetailThree.setPrintData(ContextUtil.mergeString(offerPriceText, context.getString(R.string.give_present) + ":" + (isTui ? currentMenu.getGivePrice() > 0 ?
                    -currentMenu.getGivePrice()
                    : currentMenu.getGivePrice() : currentMenu.getGivePrice()) , totalWidth) + "\n");
            offerDetailThree.setCommand(false);
            deliveryDataList.add(offerDetailThree);

            // The amount to receive goes on the left of the same row as the amount already
            // received. Both use the return sign rule and two decimals.
            String receiveText = ContextUtil.mergeString(context.getString(R.string.receive) + ":" + (isTui ? currentMenu.getRealPrice() > 0 ?  MathUtils.getFormatNumber2Dec(-currentMenu.getRealPrice())
                    : MathUtils.getFormatNumber2Dec(currentMenu.getRealPrice())
                    : MathUtils.getFormatNumber2Dec(currentMenu.getRealPrice()) ),"",16);

            double haveReceiveAmount = currentMenu.getHaveReceiveAmount();

            LogUtil.D("haveReceiveAmount: " + haveReceiveAmount);
            double jhtgDiscountAmount = currentMenu.getJhtgDiscountAmount();
            LogUtil.D("jhtgDiscountAmount: " + jhtgDiscountAmount);


            PrintData offerDetailThree11 = new PrintData();
            offerDetailThree11.setPrintData(ContextUtil.mergeString(receiveText, context.getString(R.string.have_receive) + ":" + (isTui ? haveReceiveAmount > 0 ?  MathUtils.getFormatNumber2Dec(-haveReceiveAmount)
                    : MathUtils.getFormatNumber2Dec(haveReceiveAmount)
                    : MathUtils.getFormatNumber2Dec(haveReceiveAmount)),totalWidth) + "\n");
            offerDetailThree11.setCommand(false);
            deliveryDataList.add(offerDetailThree11);

            printDecorationLine(deliveryDataList, totalWidth);

            // One line per payment. The loop also fills paymentArray, which printMemberIntegral
            // receives, and leaves extraInfo holding the value of the last payment it did not
            // skip.
            List<SalesAndPayment> sapList = currentMenu.getSapList();
            LogUtil.D("---支付方式汇总sapList.size()：" + sapList.size());
            LogUtil.D("---支付方 式汇总：" + sapList.toString());
            String extraInfo = "";
            JSONArray paymentArray = new JSONArray();
            for (int i = 0; i < sapList.size(); i++) {
                SalesAndPayment sp = sapList.get(i);
                // Payments with transaction status 9 are logged and left off the receipt, out of
                // paymentArray, and out of extraInfo.
                if (sp.getTransStatus() == 9) {
                    LogUtil.E("sp.getTransStatus() == Constants.TRANS_STATUS_UNKNOWN");
                } else {
                    PrintData billPayWay = new PrintData();
                    LogUtil.E("SalesAndPayment new PrintData()");
                    String paymentCode = sp.getPayment_code();
                    String mergeText = "" + sp.getAmount();
                    String paymentName = sp.getPayment_name();

                    extraInfo = sp.getExtraInfo();

                    LogUtil.D("extraInfo: " + extraInfo);
                    // For HSJ, a JF payment with extra info first prints the remaining points
                    // through printHsjInfo, and an HYZF payment prints its order code through
                    // printOrderCode.
                    if (FlavorUtil.isHSJ() && PosPayment.isJF(paymentCode) && extraInfo != null) {
                        printHsjInfo(extraInfo, deliveryDataList);
                    }
                    if (FlavorUtil.isHSJ() && PosPayment.isHYZF(paymentCode) && extraInfo != null) {
                        printOrderCode(extraInfo, deliveryDataList);
                    }


                    // Sign rules. HSJ negates any positive amount on a return. Elsewhere, a
                    // positive JHTG amount ignores return mode: when is_refund is 1 it is negated
                    // unless is_long_amount is 1, and otherwise it is negated only when
                    // is_long_amount is 1. Other payments follow the return rule.
                    if (FlavorUtil.isHSJ()){
                        if (isTui && Double.parseDouble(mergeText) > 0) {
                            mergeText = "-" + mergeText;
                        }
                    } else {
                        if (PosPayment.isJHTG(paymentCode) && Double.parseDouble(mergeText) > 0){
                            if (sp.getIs_refund() == 1){
                                if (sp.getIs_long_amount() != 1){
                                    mergeText = "-" + mergeText;
                                }
                            }else {
                                if (sp.getIs_long_amount() == 1){
                                    mergeText = "-"+mergeText;
                                }
                            }
                        }  else {
                            if (isTui&&Double.parseDouble(mergeText)>0){
                                mergeText = "-"+mergeText;
                            }
                        }
                    }
                    mergeText = ContextUtil.toTwoFloat(mergeText);


                    // HSJ prints the payment name from the local PayInfo table when one exists for
                    // the code. Otherwise it keeps the name stored with the payment.
                    if (FlavorUtil.isHSJ()){
                        String payCode = sp.getPayment_code();
                        PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(payCode);
                        if (payInfo != null){
                            paymentName = payInfo.getPaymentName();
                        }
                    }
                    String msg = paymentName + "：" + mergeText;
                    billPayWay.setPrintData(msg + "\n");
                    billPayWay.setCommand(false);
                    deliveryDataList.add(billPayWay);

                    // For an HSJ HYZF payment made with a second member card (ms2) that differs
                    // from the order member (ms1), the paying card and its wallet balance are
                    // printed. The card number is masked.
                    if (PosPayment.isHYZF(sp.getPayment_code()) && FlavorUtil.isHSJ()){

                        Membership ms = currentMenu.getMs1();
                        Membership ms2 = currentMenu.getMs2();
                        if (ms2 != null && ms != null && ms.getId() != ms2.getId()){

                            String maCard = ms2.getCardNo();

                            if (BaseUtil.isNull(maCard)){
                                maCard = "";
                            }

                            // HIDEVIPCODE gives the number of stars. A missing or non-numeric
                            // value means 0, which leaves the card number intact.
                            int hideCard = 0;
                            PosOpt hideVipCodeOpt = CashierFunc.newInstance().selectPosOpt("HIDEVIPCODE", "hsj");
                            if (hideVipCodeOpt != null) {
                                try {
                                    hideCard = Integer.parseInt(hideVipCodeOpt.getValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideCard = 0;
                                }
                            }

                            StringBuilder cardStars = new StringBuilder();
                            for (int i2 = 0; i2 < hideCard; i2++) {
                                cardStars.append("*");
                            }

                            // The stars replace the middle of the card, and the rounded-up half of
                            // the visible digits stays in front. Ten digits with 4 stars: 6
                            // visible, 3 kept on each side, so "1234567890" becomes "123****890".
                            // A card no longer than the star count prints as stars only.
                            if (maCard.length() > hideCard) {
                                int needHideBits = maCard.length() - hideCard;
                                int frontSize = needHideBits - needHideBits / 2;
                                int backSize = needHideBits - frontSize;
                                maCard = maCard.substring(0, frontSize) + cardStars.toString() + maCard.substring(maCard.length() - backSize);
                            } else {
                                maCard = cardStars.toString();
                            }

                            String card = "支付卡号：" + maCard;
                            String mMsg = card + "\n";
                            PrintData mDiv = new PrintData();
                            mDiv.setPrintData(mMsg);
                            mDiv.setCommand(false);
                            deliveryDataList.add(mDiv);

                            String price = "余额：" + ms2.getWallet_balance();

                            price = price + "\n";
                            PrintData priceDiv = new PrintData();
                            priceDiv.setPrintData(price);
                            priceDiv.setCommand(false);
                            deliveryDataList.add(priceDiv);
                        }

                    }
                    // An HZF payment with a non-zero discount prints a coupon line when the
                    // discount is positive and a paid-amount line when the receipt amount is
                    // positive. Both values are divided by 100, so 250 prints as 2.5.
                    if (sp.getPayment_code().equals("HZF")) {
                        int discount = sp.getDiscountAmount();
                        if (discount != 0) {

                            if (discount > 0) {
                                PrintData priceDiv = new PrintData();
                                priceDiv.setPrintData(ContextUtil.mergeString(String.format("  %s：", context.getString(R.string.coupon_coupon)), "" + MathUtils.refinedCaculationDivi(discount, 100.0, 2, 4)
                                        , totalWidth) + "\n");
                                priceDiv.setCommand(false);
                                deliveryDataList.add(priceDiv);
                            }
                            int receiptAmount = sp.getReceiptAmount();
                            if (receiptAmount > 0) {
                                PrintData priceDiv = new PrintData();
                                priceDiv.setPrintData(ContextUtil.mergeString("  实付金额：", "" + MathUtils.refinedCaculationDivi(receiptAmount, 100.0, 2, 4), totalWidth) + "\n");
                                priceDiv.setCommand(false);
                                deliveryDataList.add(priceDiv);
                            }
                        }
                    }


                    LogUtil.D("消费ID : " + currentMenu.getVipId()+",支付ID : "+currentMenu.getPayVipId());
                    // paymentArray gets every listed payment except JF payments where the
                    // consuming member and the paying member differ.
                    if (!PosPayment.isJF(paymentCode) || (currentMenu.getVipId() == currentMenu.getPayVipId())) {
                        JSONObject paymentObject = new JSONObject();
                        paymentObject.put("paymentId", "" + sp.getPos_payment_id());
                        paymentObject.put("paymentCode", paymentCode);
                        paymentObject.put("amount", "" + sp.getAmount());
                        paymentObject.put("isLongAmount", "" + sp.getIs_long_amount());
                        paymentArray.put(paymentObject);
                    }

                    // HSJ draws a separator between payment lines but not after the last entry of
                    // the list.
                    if (FlavorUtil.isHSJ() && i != sapList.size() - 1) {
                        printDecorationLine(deliveryDataList, totalWidth);
                    }
                }
            }

            // Outside self-service, change equals received plus the JHTG discount minus the real
            // price; for example, 100 + 0 - 86.5 gives 13.5. The label is the change text when the
            // last payment is cash, and the long-money text otherwise.
            if (!MyResManager.getInstance().isSelf()) {
                double changeAmount = MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(haveReceiveAmount,
                        jhtgDiscountAmount), currentMenu.getRealPrice());
                if (changeAmount != 0 && sapList != null && !sapList.isEmpty()) {
                    PrintData changeDiv = new PrintData();
                    String lastPaymentCode = sapList.get(sapList.size() - 1).getPayment_code();
                    if (!BaseUtil.isNull(lastPaymentCode)) {
                        changeDiv.setPrintData((PosPayment.isCash(lastPaymentCode)
                                ? ContextUtil.mergeString(context.getString(R.string.odd_change), "" + changeAmount, totalWidth)
                                : ContextUtil.mergeString(context.getString(R.string.long_money), "" + changeAmount, totalWidth)) + "\n");
                        changeDiv.setCommand(false);
                        deliveryDataList.add(changeDiv);
                    }
                }
            }

            // When is_printer_member == 0 the member block is enabled. On mPOS it is switched off
            // when all four per-field flags are non-zero, so that no empty block and separator are
            // printed.
            boolean isMember = msd.getIs_printer_member() == 0;
            if (mIsMpos && msd.getIs_printer_member_card_no() != 0
                    && msd.getIs_printer_member_name() != 0
                    && msd.getIs_printer_member_phone_no() != 0
                    && msd.getIs_printer_member_balance() != 0) {
                isMember = false;
            }

            // Reprint outside HSJ: member lines come from the stored sale, and only when it has a
            // member name. HSJ reprints print no member block here.
            if (isReReck) {
                if (!FlavorUtil.isHSJ()) {
                    SalesTable saleByCode = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    if (isMember && saleByCode != null) {
                        if (!BaseUtil.isNull(saleByCode.getMember_name())) {
                            printDecorationLine(deliveryDataList, totalWidth);
                            if (!mIsMpos || msd.getIs_printer_member_card_no() == 0) {
                                String memberNo = BaseUtil.isNull(saleByCode.getMember_card_no()) ? "" : saleByCode.getMember_card_no();
                                String memberCode = context.getString(R.string.membership_number) + "：" + memberNo + "\n";
                                PrintData memberCodeDiv = new PrintData();
                                memberCodeDiv.setPrintData(memberCode);
                                memberCodeDiv.setCommand(false);
                                deliveryDataList.add(memberCodeDiv);
                            }

                            if (!mIsMpos || msd.getIs_printer_member_name() == 0) {
                                String memberName = "";
                                // On mPOS with is_printer_member_sensitive_information == 0, the
                                // name keeps its first letter and then gets one star per letter
                                // beyond the second. "AB" becomes "A*" and "ABCD" becomes "A**".
                                boolean mShowSensitiveInfo = true;
                                if (mIsMpos && msd.getIs_printer_member_sensitive_information() == 0) {
                                    mShowSensitiveInfo = false;
                                }
                                memberName = saleByCode.getMember_name().trim();
                                if (!mShowSensitiveInfo) {
                                    if (memberName.length() == 2) {
                                        memberName = memberName.charAt(0) + "*";
                                    }else if(memberName.length() >= 3){
                                        StringBuilder memberNameBuilder = new StringBuilder();
                                        for (int i1 = 0; i1 < memberName.length()-2; i1++) {
                                            memberNameBuilder.append("*");
                                        }
                                        memberName = memberName.charAt(0) + memberNameBuilder.toString();
                                    }
                                }
                                String rightName = context.getString(R.string.member_name1) + "：" + memberName + "\n";
                                PrintData rightNameDiv = new PrintData();
                                rightNameDiv.setPrintData(rightName);
                                rightNameDiv.setCommand(false);
                                deliveryDataList.add(rightNameDiv);
                            }

                            String mStr = saleByCode.getMember_phone();
                            LogUtil.I("会员电话: "+mStr);
                            if (!mIsMpos || msd.getIs_printer_member_phone_no() == 0) {
                                // Only 11-character phones are printed. Characters 4 to 7 become
                                // "****", so "12345678901" shows as "123****8901". On mPOS a
                                // non-zero sensitive flag prints the full number.
                                if (!TextUtils.isEmpty(mStr) && mStr.length() == 11) {
                                    String maskedStr = mStr.substring(0, 3) + "****" + mStr.substring(7);

                                    if (mIsMpos && msd.getIs_printer_member_sensitive_information() != 0) {
                                        maskedStr = mStr;
                                    }
                                    String memberPhone = context.getString(R.string.member_phone) + "：" + maskedStr + "\n";
                                    PrintData memberPhoneDiv = new PrintData();
                                    memberPhoneDiv.setPrintData(memberPhone);
                                    memberPhoneDiv.setCommand(false);
                                    deliveryDataList.add(memberPhoneDiv);
                                }
                            }

                            if (!mIsMpos || msd.getIs_printer_member_balance() == 0) {
                                double mBalance = saleByCode.getMember_balance();
                                // A negative stored balance suppresses the balance line.
                                if (mBalance >= 0) {
                                    String balance = context.getString(R.string.member_balance) + "：" + mBalance + "\n";
                                    PrintData balanceDiv = new PrintData();
                                    balanceDiv.setPrintData(balance);
                                    balanceDiv.setCommand(false);
                                    deliveryDataList.add(balanceDiv);
                                    LogUtil.D("重打会员余额：" + balance);
                                }

                                // Remaining counts for each item are added only for a non-return
                                // bill paid by exactly one CKZF payment. Items whose remaining
                                // count is -1 are skipped.
                                if (sapList != null && sapList.size() == 1 && !isTui && PosPayment.isCKZF(sapList.get(0).getPayment_code())) {
                                    for (HaveChooseItem item : haveChooseItems) {
                                        int remain = item.getCardRemainCount();
                                        if (remain != -1) {
                                            PrintData mDiv = new PrintData();
                                            mDiv.setPrintData(item.getGoods().getGoods_name() + context.getString(R.string.residue_degree) + "：" + remain + "\n");
                                            mDiv.setCommand(false);
                                            deliveryDataList.add(mDiv);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // First print: member data comes from the live order. A member id of -1 is treated
                // as no member.
                Membership membership = currentMenu.getMs();
                if (isMember && membership != null && membership.getId() != -1) {
                    printDecorationLine(deliveryDataList, totalWidth);

                    // True means the card number is printed. The default is
                    // true, an HSJ option can override it, and on mPOS the per-field flag decides
                    // last.
                    boolean printMemberCode = true;
                    // The card number prints by default. The HSJ option PRINTVIPCODE can turn it
                    // off, and on mPOS the card-number flag decides in the end.
                    if (FlavorUtil.isHSJ()) {
                        PosOpt memberCodeOpt = CashierFunc.newInstance().selectPosOpt("PRINTVIPCODE", "hsj");
                        if (memberCodeOpt != null) {
                            printMemberCode = "YES".equals(memberCodeOpt.getValue());
                        }
                    }
                    if (mIsMpos) {
                        printMemberCode = msd.getIs_printer_member_card_no() == 0;
                    }
                    if (printMemberCode) {
                        String maCard1 = membership.getCardNo();

                        if (BaseUtil.isNull(maCard1)) {
                            maCard1 = "";
                        }

                        // Only HSJ masks the card here, with the same HIDEVIPCODE rule used for
                        // the paying card above.
                        if (FlavorUtil.isHSJ()) {
                            int hideCard1 = 0;
                            PosOpt hideVipCodeOpt1 = CashierFunc.newInstance().selectPosOpt("HIDEVIPCODE", "hsj");
                            if (hideVipCodeOpt1 != null) {
                                try {
                                    hideCard1 = Integer.parseInt(hideVipCodeOpt1.getValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideCard1 = 0;
                                }
                            }

                            StringBuilder cardStars1 = new StringBuilder();
                            for (int i1 = 0; i1 < hideCard1; i1++) {
                                cardStars1.append("*");
                            }

                            if (maCard1.length() > hideCard1) {
                                int needHideBits1 = maCard1.length() - hideCard1;
                                int frontSize1 = needHideBits1 - needHideBits1 / 2;
                                int backSize1 = needHideBits1 - frontSize1;
                                maCard1 = maCard1.substring(0, frontSize1) + cardStars1.toString() + maCard1.substring(maCard1.length() - backSize1);
                            } else {
                                maCard1 = cardStars1.toString();
                            }
                        }

                        String card1 = context.getString(R.string.membership_number) + "：" + maCard1 + "\n";
                        PrintData mDiv1 = new PrintData();
                        mDiv1.setPrintData(card1);
                        mDiv1.setCommand(false);
                        deliveryDataList.add(mDiv1);
                    }


                    // Despite its name, a true value prints the name line. The default is true,
                    // PRINTVIPNAME can change it on HSJ, and on mPOS the name flag decides.
                    boolean isHideMemberName = true;
                    if (FlavorUtil.isHSJ()) {
                        PosOpt memberCodeOpt = CashierFunc.newInstance().selectPosOpt("PRINTVIPNAME", "hsj");
                        if (memberCodeOpt != null) {
                            isHideMemberName = "YES".equals(memberCodeOpt.getValue());
                        }
                    }
                    if (mIsMpos) {
                        isHideMemberName = msd.getIs_printer_member_name() == 0;
                    }
                    if (isHideMemberName) {
                        String memberName = "";
                        // Decides whether the name is partly starred. On HSJ this comes from
                        // PARTPRINTVIPNAME; on mPOS it is set when the sensitive-information flag
                        // is 0.
                        boolean hideMemberName = false;
                        if (FlavorUtil.isHSJ()) {
                            PosOpt memberNameOpt = CashierFunc.newInstance().selectPosOpt("PARTPRINTVIPNAME", "hsj");
                            if (memberNameOpt != null) {
                                hideMemberName = "YES".equals(memberNameOpt.getValue());
                            }
                        }
                        if (mIsMpos) {
                            hideMemberName = msd.getIs_printer_member_sensitive_information() == 0;
                        }

                        memberName = membership.getMem_name().trim();
                        if (hideMemberName) {
                            // Two masking styles. mPOS keeps the first letter and stars the rest
                            // except one, so "ABCD" becomes "A**". Otherwise the middle becomes
                            // one star, so "ABCD" becomes "A*D" and "AB" becomes "*B".
                            if (mIsMpos){
                                if (memberName.length() == 2) {
                                    memberName = memberName.charAt(0) + "*";
                                }else if (memberName.length() >= 3) {
                                    StringBuilder memberNameBuilder = new StringBuilder();
                                    for (int i1 = 0; i1 < memberName.length()-2; i1++) {
                                        memberNameBuilder.append("*");
                                    }
                                    memberName = memberName.charAt(0) + memberNameBuilder.toString();
                                }
                            }else {
                                if (memberName.length() == 2) {
                                    memberName = "*" + memberName.charAt(1);
                                } else if (memberName.length() >= 3) {
                                    memberName = memberName.charAt(0) + "*" + memberName.substring(memberName.length() - 1);
                                }
                            }

                        }
                        String rightName = context.getString(R.string.member_name1) + "：" + memberName + "\n";
                        PrintData rightNameDiv = new PrintData();
                        rightNameDiv.setPrintData(rightName);
                        rightNameDiv.setCommand(false);
                        deliveryDataList.add(rightNameDiv);
                    }

                    String mStr1 = membership.getPhone();
                    LogUtil.I("会员电话: " + mStr1);
                    // The phone prints by default. On HSJ PRINTVIPTEL can turn it off, and on mPOS
                    // the phone flag decides.
                    boolean cfgShowHsjMemPhone = true;
                    if (FlavorUtil.isHSJ()) {
                        PosOpt memberPhoneOpt = CashierFunc.newInstance().selectPosOpt("PRINTVIPTEL", "hsj");
                        if (memberPhoneOpt != null) {
                            cfgShowHsjMemPhone = "YES".equals(memberPhoneOpt.getValue());
                        }
                    }
                    if (mIsMpos) {
                        cfgShowHsjMemPhone = msd.getIs_printer_member_phone_no() == 0;
                    }
                    boolean showPhome = cfgShowHsjMemPhone;
                    if (showPhome) {
                        if (!TextUtils.isEmpty(mStr1) && mStr1.length() == 11) {

                            // HSJ and mPOS use a star count: 4 on mPOS when sensitive data is
                            // hidden, otherwise HIDEVIPTEL parsed as a number, with 0 on failure.
                            // Other builds always hide characters 4 to 7.
                            if (FlavorUtil.isHSJ()||mIsMpos) {
                                int hidePhone = 0;
                                if (mIsMpos){
                                    hidePhone = msd.getIs_printer_member_sensitive_information() == 0 ? 4 : 0;
                                }else {
                                    PosOpt hideMemberPhoneOpt = CashierFunc.newInstance().selectPosOpt("HIDEVIPTEL", "hsj");
                                    if (hideMemberPhoneOpt != null) {
                                        try {
                                            hidePhone = Integer.parseInt(hideMemberPhoneOpt.getValue());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hidePhone = 0;
                                        }
                                    }
                                }
                                StringBuilder phoneStars = new StringBuilder();
                                for (int i1 = 0; i1 < hidePhone; i1++) {
                                    phoneStars.append("*");
                                }

                                // Eleven digits with 4 stars leave 7 visible, 4 in front and 3
                                // behind, so "12345678901" shows as "1234****901". mPOS swaps the
                                // two sides and gets "123****8901". With 0 stars the full number
                                // prints.
                                if (mStr1.length() > hidePhone) {
                                    int needHideBits = mStr1.length() - hidePhone;
                                    int frontSize = needHideBits - needHideBits / 2;
                                    int backSize = needHideBits - frontSize;
                                    if (mIsMpos){
                                        int x = frontSize;
                                        frontSize = backSize;
                                        backSize = x;
                                    }
                                    mStr1 = mStr1.substring(0, frontSize) + phoneStars.toString() + mStr1.substring(mStr1.length() - backSize);
                                } else {
                                    mStr1 = phoneStars.toString();
                                }
                            } else {
                                mStr1 = mStr1.substring(0, 3) + "****" + mStr1.substring(7);

                            }

                            String memberPhone = context.getString(R.string.member_phone) + "：" + mStr1 + "\n";
                            PrintData memberPhoneDiv = new PrintData();
                            memberPhoneDiv.setPrintData(memberPhone);
                            memberPhoneDiv.setCommand(false);
                            deliveryDataList.add(memberPhoneDiv);
                        }
                    }

                    // The balance and card counts print unless an mPOS has the balance flag
                    // switched off. The live wallet balance is used, and a negative value prints
                    // no balance line.
                    boolean showBalance = !mIsMpos || msd.getIs_printer_member_balance() == 0;

                    if (showBalance) {
                        double mBalance = membership.getWallet_balance();
                        LogUtil.D("会员余额：" + mBalance);
                        if (mBalance >= 0) {
                            String balance = context.getString(R.string.member_balance) + "：" + mBalance + "\n";
                            PrintData balanceDiv = new PrintData();
                            balanceDiv.setPrintData(balance);
                            balanceDiv.setCommand(false);
                            deliveryDataList.add(balanceDiv);
                        }

                        if (sapList != null && sapList.size() == 1 && !isTui && PosPayment.isCKZF(sapList.get(0).getPayment_code())) {
                            for (HaveChooseItem item : haveChooseItems) {
                                int remain = item.getCardRemainCount();
                                if (remain != -1) {
                                    PrintData mDiv = new PrintData();
                                    mDiv.setPrintData(item.getGoods().getGoods_name() + context.getString(R.string.residue_degree) + "：" + remain + "\n");
                                    mDiv.setCommand(false);
                                    deliveryDataList.add(mDiv);
                                }
                            }
                        }
                    }

                }
            }



            // The points section comes after the member block. It uses paymentArray and may change
            // isReReck under HSJ.
            printMemberIntegral(extraInfo, deliveryDataList, totalWidth, paymentArray);

            // A face-value card balance of 0 or more prints with a separator. A negative value
            // suppresses the line.
            double faveValueDesipot = currentMenu.getFaveValueDesipot();
            if (faveValueDesipot >= 0) {
                printDecorationLine(deliveryDataList, totalWidth);
                PrintData favCardDiv = new PrintData();
                LogUtil.D("面值卡余额：" + faveValueDesipot);
                favCardDiv.setPrintData(ContextUtil.mergeString(context.getString(R.string.face_value_card_balance), ContextUtil.toTwoFloat(faveValueDesipot + ""), totalWidth) + "\n");
                favCardDiv.setCommand(false);
                deliveryDataList.add(favCardDiv);
            }

            // When is_printer_remark == 0 and the order has a note, the whole-order note is
            // printed. extraSpec lays it out at 32 or 48 characters.
            boolean isShowRemark = msd.getIs_printer_remark() == 0;
            String remark = currentMenu.getMainMark();
            LogUtil.D("整单备注：" + remark);
            if (isShowRemark && !isNull(remark)) {
                printDecorationLine(deliveryDataList, totalWidth);
                String msg = context.getString(R.string.whole_the_note) + ":" + remark + "\n";
                int wordNumber;
                if (pageType == 0) {
                    wordNumber = 32;
                } else {
                    wordNumber = 48;
                }
                extraSpec(msg, wordNumber, deliveryDataList);
            }

            // A return reason is printed whenever one is present, and no MenuStateData flag gates
            // it.
            String reason = currentMenu.getRetreatReason();
            if (!isNull(reason)){
                printDecorationLine(deliveryDataList, totalWidth);
                PrintData extraReason = new PrintData();
                extraReason.setPrintData(context.getString(R.string.return_cause)+": "+reason+"\n");
                extraReason.setCommand(false);
                deliveryDataList.add(extraReason);
            }

            if (blIntegralResponse != null && blIntegralResponse.getData() != null) {
                printDecorationLine(deliveryDataList, totalWidth);
                String msg = "本次消费成功获取" + blIntegralResponse.getData().getCurrent_point() + "积分，目前累计" + blIntegralResponse.getData().getTotal_point() + "积分，为避免清零，请在积分起6个月内兑换使用，更多积分优惠活动请关注星河会员小程序";
                PrintData data = new PrintData();
                data.setPrintData(msg + "\n");
                data.setCommand(false);
                deliveryDataList.add(data);
            }

            // Footer. HSJ prints its configured tail lines; other builds center end_one to
            // end_three and skip the empty ones. The centering command is sent only if at least
            // one of them has text.
            printDecorationLine(deliveryDataList, totalWidth);
            if (FlavorUtil.isHSJ()){
                for (String s :
                        tail_lineContent) {
                    PrintData data = new PrintData();
                    data.setPrintData(s + "\n");
                    data.setCommand(false);
                    deliveryDataList.add(data);
                }
            } else {
                if (!isNull(msd.getEnd_one()) || !isNull(msd.getEnd_two()) || !isNull(msd.getEnd_three())) {

                    PrintData centerDiv = new PrintData();
                    centerDiv.setPrintData("ESC a 1");
                    centerDiv.setCommand(true);
                    deliveryDataList.add(centerDiv);

                    if (!isNull(msd.getEnd_one())) {
                        PrintData billPayWay2 = new PrintData();
                        billPayWay2.setPrintData(msd.getEnd_one() + "\n");
                        billPayWay2.setCommand(false);
                        deliveryDataList.add(billPayWay2);
                    }
                    if (!isNull(msd.getEnd_two())) {
                        PrintData billPayWay2 = new PrintData();
                        billPayWay2.setPrintData(msd.getEnd_two() + "\n");
                        billPayWay2.setCommand(false);
                        deliveryDataList.add(billPayWay2);
                    }
                    if (!isNull(msd.getEnd_three())) {
                        PrintData billPayWay2 = new PrintData();
                        billPayWay2.setPrintData(msd.getEnd_three() + "\n");
                        billPayWay2.setCommand(false);
                        deliveryDataList.add(billPayWay2);
                    }

                }
            }


            // A bill-code QR is added only on CPOS, outside HSJ and outside self-service.
            if (MyResManager.getInstance().isCpos() && !FlavorUtil.isHSJ() && !MyResManager.getInstance().isSelf()) {
                printQRBitmap(printConfigBean, deliveryDataList, currentMenu.getBillCode());
            }

            // The HSJ footer picture follows the same YES-option rule as the shop picture, using
            // PRINTFOOTERPIC.
            PosOpt hsjFooterPicPosOpt = CashierFunc.newInstance().selectPosOpt("PRINTFOOTERPIC", "hsj");
            if (FlavorUtil.isHSJ() && hsjFooterPicPosOpt != null && "YES".equals(hsjFooterPicPosOpt.getValue()))
                printImage("2", deliveryDataList);
            // Trailing blank lines: the HSJ feed count, or end_height for other builds.
            if (FlavorUtil.isHSJ()) {
                for (int i = 0; i < feedLine; i++) {
                    PrintData cutBitmapDiv = new PrintData();
                    cutBitmapDiv.setPrintData("\n");
                    cutBitmapDiv.setCommand(false);
                    deliveryDataList.add(cutBitmapDiv);
                }
            } else {
                for (int i = 0; i < msd.getEnd_height(); i++) {
                    PrintData cutBitmapDiv = new PrintData();
                    cutBitmapDiv.setPrintData("\n");
                    cutBitmapDiv.setCommand(false);
                    deliveryDataList.add(cutBitmapDiv);

                }
            }
            logPrintDataList(deliveryDataList);
            return deliveryDataList;
        } catch (Exception e) {
            LogUtil.w("", e);
        }
        return null;
    }

    /**
     * Logs the finished list as Gson JSON. The JSON is UTF-8 encoded, gzip-compressed and then
     * Base64-encoded. A failure is logged and never affects printing.
     */
    private void logPrintDataList(List<PrintData> printDataList) {
        try {
            LogUtil.I("printDataList: " + Base64.encodeToString(GzipUtils.compress(new Gson().toJson(printDataList).getBytes("UTF-8")), Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.w("打印数据异常", e);
        }
    }

    /**
     * Adds the HSJ shop picture (flag "1") or footer picture (flag "2"). The picture is the first
     * file in the hsj_advertisefile folder on external storage whose name without extension is
     * "ShopPic" or "FooterPic". After the image, alignment is reset to left and one blank line is
     * added, even when no file matched.
     */
    private void printImage(String flag, List<PrintData> deliveryDataList) {
        try {
            System.out.println("printerType=" + printerType);
            // Printer types other than 0, 1, 2 and 5 get a centering command before the image.
            if (printerType != 0 && printerType != 1 && printerType != 2 && printerType != 5) {
                PrintData cutBitmapDiv_bill1 = new PrintData();
                cutBitmapDiv_bill1.setCommand(true);
                cutBitmapDiv_bill1.setPrintData("ESC a 1");
                deliveryDataList.add(cutBitmapDiv_bill1);
            }

            String imageStr = "";
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hsj_advertisefile";
            File f = new File(filePath);
            if (!f.exists()) {
                f.exists();
            }
            PrintData cutBitmapDiv_bill2 = new PrintData();

            // A missing folder makes the listing fail. The catch below then logs the error and
            // adds nothing after that point.
            File[] files = f.listFiles();
            for (File inFile : files) {
                String inFilename = inFile.getName();
                if ("1".equals(flag) && "ShopPic".equals(FileUtils.getFileNameNoEx(inFilename))) {
                    imageStr = filePath + "/" + inFilename;
                    break;
                }
                if ("2".equals(flag) && "FooterPic".equals(FileUtils.getFileNameNoEx(inFilename))) {
                    imageStr = filePath + "/" + inFilename;
                    break;
                }
            }

            System.out.println("imageStr=" + imageStr);
            // The bitmap is turned into a string by BitmapUtils and added as a photo entry rather
            // than as text.
            if (!TextUtils.isEmpty(imageStr)) {
                Bitmap bitmap = BitmapUtils.openImage(imageStr);
                String str2 = BitmapUtils.convertIconToString(bitmap);
                System.out.println("image---" + str2.length());

                cutBitmapDiv_bill2.setPrintData(str2);
                cutBitmapDiv_bill2.setPhoto(true);
                deliveryDataList.add(cutBitmapDiv_bill2);
            }

            PrintData cutBitmapDiv_bill3 = new PrintData();
            cutBitmapDiv_bill3.setCommand(true);
            cutBitmapDiv_bill3.setPrintData("ESC a 0");
            deliveryDataList.add(cutBitmapDiv_bill3);

            PrintData cutBitmapDiv_bill = new PrintData();
            cutBitmapDiv_bill.setPrintData("\n");
            cutBitmapDiv_bill.setCommand(false);
            deliveryDataList.add(cutBitmapDiv_bill);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.E("hsj打印头尾图片", e);
        }
    }


    /**
     * Adds a traceability QR for one goods item when the stall info exists and has
     * isprinttranscode == 0. Platform "ZX", and any platform other than "ZZ", builds a URL from
     * the tenant, stall, goods, latest trace code and bill code. "ZZ" uses the QR text stored on
     * the latest outbound record.
     */
    private void printTraceStallBitmap(List<PrintData> deliveryDataList, HaveChooseItem item) throws WriterException {
        TraceStallInfo traceStallInfo = CashierFunc.newInstance().getTraceStallInfo();
        if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZX".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            List<TraceGoodsInDetail> traceGoodsInDetails = CashierFunc.newInstance().getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(item.getGoods().getId()));
            if (traceGoodsInDetails.size() != 0) {
                // The last element of the list is taken as the latest trace record, and both the
                // stall id and the trace code come from it.
                int stallId = traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getStallid();
                String url = FlavorUtil.getRetrospectUrl()+String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s",
                        AppBaseData.getInstance().getTenantId(), stallId, item.getGoods().getId(),
                        traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getTracecode(), currentMenu.getBillCode());
                // If no bitmap can be made, nothing is added for this item and the remaining
                // branches are skipped.
                Bitmap bitmap = QRUtils.createImage(url);
                if (bitmap==null){
                    return;
                }
                PrintData cutBitmapDiv2 = new PrintData();
                // The entry holds both the text and the converted bitmap bytes, flagged as a QR
                // code. The bitmap is recycled once the bytes exist, and a " \n" line follows.
                byte[] draw2PxPoint = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
                cutBitmapDiv2.setPrintData(url);
                cutBitmapDiv2.setBaty(draw2PxPoint);
                bitmap.recycle();

                cutBitmapDiv2.setQrcode(true);
                cutBitmapDiv2.setCommand(false);

                deliveryDataList.add(cutBitmapDiv2);

                PrintData cutBitmapDiv3 = new PrintData();
                cutBitmapDiv3.setPrintData(" \n");
                cutBitmapDiv3.setCommand(false);

                deliveryDataList.add(cutBitmapDiv3);
            }

        } else if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZZ".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            // "ZZ" platform: the QR encodes the stored QR text itself. It is skipped when that
            // text is empty.
            List<TraceOutGoodsInDetail> traceOutGoodsInDetails = CashierFunc.newInstance().getTraceOutGoodsInDetailByGoodsId(String.valueOf(item.getGoods().getId()));
            if (traceOutGoodsInDetails.size() != 0) {
                String qrcode = traceOutGoodsInDetails.get(traceOutGoodsInDetails.size() - 1).getQrcode();
                if (!BaseUtil.isNull(qrcode)) {
                    Bitmap bitmap = QRUtils.createImage(qrcode);
                    PrintData cutBitmapDiv2 = new PrintData();
                    byte[] draw2PxPoint = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
                    bitmap.recycle();
                    cutBitmapDiv2.setPrintData(qrcode);
                    cutBitmapDiv2.setBaty(draw2PxPoint);

                    cutBitmapDiv2.setQrcode(true);
                    cutBitmapDiv2.setCommand(false);
                    deliveryDataList.add(cutBitmapDiv2);

                    PrintData cutBitmapDiv3 = new PrintData();
                    cutBitmapDiv3.setPrintData(" \n");
                    cutBitmapDiv3.setCommand(false);

                    deliveryDataList.add(cutBitmapDiv3);
                }
            }

        } else {
            // Fallback branch for any other platform code, including a missing one. It repeats the
            // "ZX" URL logic once the null and flag checks pass.
            if (traceStallInfo == null) {
                return;
            }
            if (traceStallInfo.getIsprinttranscode() != 0) {
                return;
            }
            List<TraceGoodsInDetail> traceGoodsInDetails = CashierFunc.newInstance().getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(item.getGoods().getId()));
            if (traceGoodsInDetails.size() != 0) {
                int stallId = traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getStallid();
                String url = FlavorUtil.getRetrospectUrl()+String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s",
                        AppBaseData.getInstance().getTenantId(), stallId, item.getGoods().getId(),
                        traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getTracecode(), currentMenu.getBillCode());
                Bitmap bitmap = QRUtils.createImage(url);
                if (bitmap==null){
                    return;
                }
                PrintData cutBitmapDiv2 = new PrintData();
                byte[] draw2PxPoint = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
                cutBitmapDiv2.setPrintData(url);
                cutBitmapDiv2.setBaty(draw2PxPoint);
                bitmap.recycle();

                cutBitmapDiv2.setQrcode(true);
                cutBitmapDiv2.setCommand(false);

                deliveryDataList.add(cutBitmapDiv2);

                PrintData cutBitmapDiv3 = new PrintData();
                cutBitmapDiv3.setPrintData(" \n");
                cutBitmapDiv3.setCommand(false);

                deliveryDataList.add(cutBitmapDiv3);
            }
        }
    }

    /**
     * Prints one row per package component outside HSJ, and nothing under HSJ. Discount and unit
     * price are shown as "0.00". The parameter named isMember is the is_printer_kouwei flag and
     * gates the remark line under each component.
     */
    private void printPackDetail(int totalWidth, boolean isTui, int pageWidth, int headWidth, int favPriceWidth, int nameLen, List<PrintData> deliveryDataList, boolean isMember, HaveChooseItem item) {
        if (!FlavorUtil.isHSJ() && item.packDetailList != null && !item.packDetailList.isEmpty()) {
            for (PackageGoods packageGoods : item.packDetailList) {
                String name = context.getString(R.string.print_reckoning_package) + packageGoods.getGoodsName();

                // Prefix rules match printGoods. In afterMode a returned or transferred package
                // gets its status text; a given, buy-give or MZ package gets the give text, with
                // the return text in front on a return.
                if (afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                    name = (BaseUtil.isTui(item.getGoodsStatus()) ? context.getString(R.string.print_kitchen_bill_return) :
                            context.getString(R.string.print_kitchen_bill_turn)) + name;
                } else if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
                    if (isTui) {
                        name = context.getString(R.string.print_kitchen_bill_return)
                                + context.getString(R.string.print_kitchen_bill_give) + name;
                    } else {
                        name = context.getString(R.string.print_kitchen_bill_give) + name;
                    }
                }

                name = " " + name;
                // Component price is package price × item amount × chosen count, plus the spec
                // price. For example, 5 × 2 × 1 + 1 gives 11, and a return prints -11.0.
                double setMealGoodsPrice = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(packageGoods.getSale_price_in_package(), item.getAmount(), packageGoods.getHad_choose()), packageGoods.getSpecPrice());
                if (isTui) {
                    setMealGoodsPrice = -setMealGoodsPrice;
                }

                // Component quantity is the component quantity × chosen count × item amount. For
                // example, 1 × 1 × 2 prints 2, and on a return with a positive amount it prints
                // -2.
                double num = MathUtils.refinedCaculationMulti(packageGoods.getHad_choose(), item.getAmount());

                double quantity = MathUtils.refinedCaculationMulti(packageGoods.getQuantity(), num);
                String quantityText = BaseUtil.removeUselessZeroAfterDot(decimalFormatPackageDetails.format(quantity));

                if (isTui && item.getAmount() > 0) {
                    quantityText = "-" + quantityText;
                }

                boolean isNewLine = msd.getIs_printer_newline() == 0;
                // Single-line mode cuts the name to nameLen - 1 characters. The leading space
                // added above counts toward that limit.
                if (!isNewLine) {
                    if (name.length() > nameLen) {
                        name = name.substring(0, nameLen - 1);
                    }

                    PrintData csDiv1 = new PrintData();
                    String csMsg1 = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(name
                            , quantityText, headWidth)
                            , "0.00", favPriceWidth)
                            , "0.00", pageWidth)
                            , String.valueOf(setMealGoodsPrice), totalWidth) + "\n";
                    LogUtil.D("msg : " + csMsg1);
                    csDiv1.setPrintData(csMsg1);
                    csDiv1.setCommand(false);

                    deliveryDataList.add(csDiv1);
                } else {

                    String msg = name + "\n";
                    PrintData msgDiv = new PrintData();
                    msgDiv.setPrintData(msg);
                    msgDiv.setCommand(false);

                    deliveryDataList.add(msgDiv);

                    String csMsg = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(""
                            , quantityText, headWidth)
                            , "0.00", favPriceWidth)
                            , "0.00", pageWidth)
                            , String.valueOf(setMealGoodsPrice), totalWidth) + "\n";
                    LogUtil.D("msg : " + csMsg);

                    PrintData csDiv = new PrintData();
                    csDiv.setPrintData(csMsg);
                    csDiv.setCommand(false);
                    deliveryDataList.add(csDiv);
                }

                // Component remarks combine the spec text with its spec price, when non-zero and
                // negated on a return. extraSpec lays them out at the page width.
                if (isMember) {
                    String specStr = BaseUtil.getSpecStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList());
                    double specPrice = packageGoods.getSpecPrice();
                    if (!TextUtils.isEmpty(specStr)) {
                        String specMsg = "";
                        if (specPrice != 0) {
                            if (isTui) {
                                specPrice = -specPrice;
                            }
                            specMsg = context.getString(R.string.remarks_remarks) + "：" + specStr + context.getString(R.string.sale_price) + specPrice;
                        } else {
                            specMsg = context.getString(R.string.remarks_remarks) + "：" + specStr;
                        }

                        int wordNumber;
                        if (pageType == 0) {
                            wordNumber = 32;
                        } else {
                            wordNumber = 48;
                        }
                        extraSpec(specMsg + "\n", wordNumber, deliveryDataList);
                    }
                }


            }
        }

    }

    /**
     * The reckParam setting picks the package layout: 0 prints only the components, 1 only the
     * package row, and 2 the row followed by its components. Any other value prints nothing for
     * the package.
     */
    private void printPackage(int totalWidth, boolean isTui, int pageWidth, int headWidth, int favPriceWidth, int nameLen, List<PrintData> deliveryDataList, boolean isMember, HaveChooseItem item, String name, String amountStr) {
        int reckParam = AppBaseData.getInstance().getReckPrintPackage();
        LogUtil.D("reckParam: " + reckParam);
        if (reckParam == 0) {
            printPackDetail(totalWidth, isTui, pageWidth, headWidth, favPriceWidth, nameLen, deliveryDataList, isMember, item);
        } else if (reckParam == 1) {
            printGoods(totalWidth, isTui, pageWidth, headWidth, favPriceWidth, nameLen, deliveryDataList, isMember, item, name, BaseUtil.removeUselessZeroAfterDot(amountStr));
        } else if (reckParam == 2) {
            printGoods(totalWidth, isTui, pageWidth, headWidth, favPriceWidth, nameLen, deliveryDataList, isMember, item, name, BaseUtil.removeUselessZeroAfterDot(amountStr));
            printPackDetail(totalWidth, isTui, pageWidth, headWidth, favPriceWidth, nameLen, deliveryDataList, isMember, item);
        }
    }

    /**
     * Prints one goods row, either as a name line plus a number line or as a single row, depending
     * on is_printer_newline. The give reason, the remarks and the item tax follow the row. Outside
     * HSJ each call also steps the shared row number index.
     */
    private void printGoods(int totalWidth, boolean isRefund, int pageWidth, int headWidth, int favPriceWidth, int nameLen, List<PrintData> deliveryDataList, boolean isMember, HaveChooseItem item, String name, String amountStr) {
        boolean isNewLine = msd.getIs_printer_newline() == 0;
        // The favor amount fills the discount column. On self-service a negative favor amount is
        // left blank there.
        double invitePrice = item.getFavorAmt();

        if (MyResManager.getInstance().isSelf()){
            if (invitePrice == 0){
                invitePrice = Math.abs(invitePrice);
            }
        }
        String msg = "";

        // Name prefix: returned or transferred status in afterMode, otherwise the give text for
        // given, buy-give or MZ goods, with the return text in front on a return.
        if (afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
            msg = (BaseUtil.isTui(item.getGoodsStatus()) ? context.getString(R.string.print_kitchen_bill_return) :
                    context.getString(R.string.print_kitchen_bill_turn)) + name;
        } else if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
            if (isRefund) {
                msg = context.getString(R.string.print_kitchen_bill_return)
                        + context.getString(R.string.print_kitchen_bill_give) + name;
            } else {
                msg = context.getString(R.string.print_kitchen_bill_give) + name;
            }
        } else {
            msg = name;
        }

        // A return line whose amount is 0 gets the return text in front, on top of any prefix
        // chosen above.
        if (isRefund && item.getAmount() == 0)
            msg = context.getString(R.string.print_kitchen_bill_return) + msg;

        // Outside HSJ, the row number goes in front, for example "1.Tea". It is then decremented
        // or incremented to match the direction set in generatePrintData.
        if (!FlavorUtil.isHSJ()) {
            msg = index + "." + msg;

            if (currentMenu.isAdditionGoodsToTop())
                index--;
            else
                index++;
        }

        // The subtotal column shows the amount after tax. An original pay amount of 10.00 at a 13
        // rate shows 8.70, and the 1.30 tax goes on its own line after the row.
        double payPriceTemp = item.getOrgPayAmt();
        String formatNumber2Dec = MathUtils.getFormatNumber2Dec(payPriceTemp);
        String _itemTaxRate = "";
        if (item.getGoods().getSaleTaxRate() != 0){
            double itemTaxRate = MathUtils.refinedCaculationMulti(Double.parseDouble(formatNumber2Dec),MathUtils.refinedCaculationDivi(item.getGoods().getSaleTaxRate(),100.0));
            _itemTaxRate = MathUtils.getFormatNumber2Dec(itemTaxRate);
            double remTaxMoney = MathUtils.refinedCaculationSubt(Double.parseDouble(formatNumber2Dec), Double.parseDouble(_itemTaxRate));
            formatNumber2Dec = MathUtils.getFormatNumber2Dec(remTaxMoney);
        }

        // On a return with a positive amount, the quantity and the subtotal are both prefixed with
        // "-".
        if (isRefund && item.getAmount() > 0) {
            amountStr = "-" + amountStr;
            formatNumber2Dec = "-" + formatNumber2Dec;
        }

        // On HSJ self-service with NoPrnWeight set to "YES", PLU goods leave the quantity, price
        // and discount columns blank, and only the subtotal stays.
        boolean hideWeight = false;
        if (FlavorUtil.isHSJ() && MyResManager.getInstance().isSelf()) {
            PosOpt hideWeightOpt = CashierFunc.newInstance().selectPosOpt("NoPrnWeight", "hsj");
            if (hideWeightOpt != null && "YES".equals(hideWeightOpt.getValue()) && item.isPluGoods()) {
                hideWeight = true;
            }
        }

        // In HSJ single-line mode the PLU code, or else the bar code, gets its own line above the
        // row.
        if (FlavorUtil.isHSJ() && !isNewLine){
            if (item.isPluGoods() && !BaseUtil.isNull(item.getPluCode())){
                String barCode = item.getPluCode() + "\n";
                PrintData barCodeDiv = new PrintData();
                barCodeDiv.setPrintData(barCode);
                barCodeDiv.setCommand(false);
                deliveryDataList.add(barCodeDiv);

            }else if (!BaseUtil.isNull(item.getGoods().getBar_code())){
                String barCode = item.getGoods().getBar_code() + "\n";
                PrintData barCodeDiv = new PrintData();
                barCodeDiv.setPrintData(barCode);
                barCodeDiv.setCommand(false);
                deliveryDataList.add(barCodeDiv);
            }
        }
        // Unit price: PLU goods use the price string from SelectPriceStrUtils. HSJ otherwise
        // prefers a positive manual price, and all remaining goods use the sale price.
        double pluPrice = 0;
        if (FlavorUtil.isHSJ()){
            if (item.isPluGoods()) {
                pluPrice = Double.parseDouble(SelectPriceStrUtils.getPStr(item));
            } else if (item.manualPrice > 0.0) {
                pluPrice = item.manualPrice;
            } else {
                pluPrice = item.getGoods().getSale_price();
            }
        }else {
            if (item.isPluGoods()) {
                pluPrice = Double.parseDouble(SelectPriceStrUtils.getPStr(item));
            } else {
                pluPrice = item.getGoods().getSale_price();
            }
        }

        // Split-line mode: the name line (on HSJ preceded by the PLU or bar code), then the
        // numbers starting from an empty name column.
        if (isNewLine) {
            if (FlavorUtil.isHSJ()){
                if (item.isPluGoods() && !BaseUtil.isNull(item.getPluCode())){
                    String pluCodeName = item.getPluCode() + "  " + msg + "\n";
                    PrintData nameSpecDiv = new PrintData();
                    nameSpecDiv.setPrintData(pluCodeName);
                    nameSpecDiv.setCommand(false);

                    deliveryDataList.add(nameSpecDiv);
                }else if (!BaseUtil.isNull(item.getGoods().getBar_code())){
                    String barCodeName = item.getGoods().getBar_code() + "  " + msg + "\n";
                    PrintData nameSpecDiv = new PrintData();
                    nameSpecDiv.setPrintData(barCodeName);
                    nameSpecDiv.setCommand(false);
                    deliveryDataList.add(nameSpecDiv);
                }else {
                    String msg1 = msg + "\n";
                    PrintData nameSpecDiv = new PrintData();
                    nameSpecDiv.setPrintData(msg1);
                    nameSpecDiv.setCommand(false);
                    deliveryDataList.add(nameSpecDiv);
                }
            }else {
                String msg1 = msg + "\n";
                LogUtil.D("name : " + msg);
                PrintData nameSpecDiv = new PrintData();
                nameSpecDiv.setPrintData(msg1);
                nameSpecDiv.setCommand(false);

                deliveryDataList.add(nameSpecDiv);
            }


            String repMsg = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("", hideWeight?"":amountStr, headWidth), hideWeight?"":pluPrice+"", favPriceWidth),
                    hideWeight ? "" : MyResManager.getInstance().isSelf() ? invitePrice < 0 ? "" : invitePrice + "" : invitePrice+"", pageWidth),
                    formatNumber2Dec, totalWidth) + "\n";
            LogUtil.D("msg : " + repMsg);

            PrintData repDiv = new PrintData();

            repDiv.setPrintData(repMsg);
            repDiv.setCommand(false);

            deliveryDataList.add(repDiv);

        } else {
            // Single-line mode: a name longer than nameLen keeps nameLen - 1 characters, then the
            // columns are filled at headWidth, favPriceWidth, pageWidth and totalWidth.
            String orderName;
            if (msg.length() > nameLen) {
                orderName = msg.substring(0, nameLen - 1);
            }else {
                orderName = msg;
            }
            String orderInfo = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(orderName, hideWeight?"":amountStr, headWidth), hideWeight?"":pluPrice+"", favPriceWidth),
                    hideWeight ? "" : MyResManager.getInstance().isSelf() ? invitePrice < 0 ? "" : invitePrice + "" : invitePrice+"", pageWidth);
            orderInfo = ContextUtil.mergeString(orderInfo, formatNumber2Dec, totalWidth) + "\n";
            LogUtil.D("print msg >>> " + orderInfo);

            PrintData orderInfoDiv = new PrintData();

            orderInfoDiv.setPrintData(orderInfo);
            orderInfoDiv.setCommand(false);

            deliveryDataList.add(orderInfoDiv);
        }

        // On HSJ, each goods row is followed by the remaining count of a matching HYZF once-card,
        // when one exists.
        if (FlavorUtil.isHSJ()){
            List<SalesAndPayment> sapList = currentMenu.getSapList();
            printOnceCard(sapList, item.getGoods(), deliveryDataList);
        }

        // Given goods print a "[give]" line. The reason comes from the item's own give reason,
        // otherwise the MZ promotion text, otherwise the buy-give text.
        if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {

            String giveMsg = String.format("[%s]",context.getString(R.string.give_present));
            if (!TextUtils.isEmpty(item.giveReason)) {
                giveMsg += context.getString(R.string.reason)+":"+item.giveReason;
            }else if (item.getGoods().isMZ()){

                giveMsg += String.format("%s:%s",context.getString(R.string.reason),context.getString(R.string.mz_promotion));
            }else if (item.isBuyGiveGoods()){
                giveMsg += String.format("%s:%s",context.getString(R.string.reason),context.getString(R.string.buy_give_promotion));
            }

            String reasonMsg = giveMsg + "\n";

            PrintData reasonDiv = new PrintData();
            reasonDiv.setPrintData(reasonMsg);
            reasonDiv.setCommand(false);

            deliveryDataList.add(reasonDiv);
        }
        // The remark line combines the spec and the handwritten remark. Any "null" text is
        // removed, so a missing part leaves only spaces, and a non-zero spec price is appended
        // with the return sign.
        if (isMember) {

            String spec_str = item.getGood_spec();
            String hand_remark_str = item.getRemarksStr();
            LogUtil.D("手写备注：" + hand_remark_str);
            if (!TextUtils.isEmpty(spec_str) || !TextUtils.isEmpty(hand_remark_str)) {


                String spec_content = context.getString(R.string.remarks_remarks)+"："+spec_str+ " " + hand_remark_str;

                spec_content = spec_content.trim();
                spec_content = spec_content.replace("null","");
                if (item.spec_price != 0) {
                    spec_content += context.getString(R.string.sale_price) + (isRefund ? -item.spec_price : item.spec_price);
                }

                spec_content += "\n";

                String str = spec_content;

                LogUtil.D("print msg >>> " + str);
                int wordNumber;
                if (pageType == 0) {
                    wordNumber = 32;
                } else {
                    wordNumber = 48;
                }

                extraSpec(str, wordNumber, deliveryDataList);
            }
        }
        // The item tax line appears only when a tax was worked out above.
        if (!BaseUtil.isNull(_itemTaxRate)) {

            PrintData markDiv = new PrintData();
            String msg2 = context.getString(R.string.tax_rate) + ":" + _itemTaxRate;
            markDiv.setPrintData(msg2 + "\n");
            markDiv.setCommand(false);

            deliveryDataList.add(markDiv);


        }
    }

    /**
     * Prints the points lines at the end of the member block. Exceptions are logged and swallowed,
     * so any lines already added stay on the receipt.
     */
    private void printMemberIntegral(String extraInfo, List<PrintData> deliveryDataList, int totalWidth, JSONArray paymentArray) {
        try{
            // An online HSJ build with a non-zero order score prints the order score line before
            // anything else in this method.
            if (FlavorUtil.isHSJ() && currentMenu.getScoreValue() != 0 && !BaseUtil.isOffline()) {
                String msgScoreValue = "本单积分: " + MathUtils.getFormatNumber2Dec(currentMenu.getScoreValue()) + "\n";
                PrintData scoreValueDiv = new PrintData();
                scoreValueDiv.setPrintData(msgScoreValue);
                scoreValueDiv.setCommand(false);
                deliveryDataList.add(scoreValueDiv);
            }

            // Points print when is_printer_integral == 1. Under HSJ the PRINTVIPSCORE option
            // replaces that flag when present, and nothing follows for orders with vip id 0.
            boolean printerintiggral2 = msd.getIs_printer_integral() == 1;

            PosOpt opt = null;
            if (FlavorUtil.isHSJ()) {
                opt = CashierFunc.newInstance().selectPosOpt("PRINTVIPSCORE", "hsj");
                if (opt != null) {
                    printerintiggral2 = "YES".equals(opt.getValue());
                }
            }


            if (printerintiggral2 && currentMenu.getVipId() != 0) {

                double addScore = 0;
                double costScore = 0;
                double remainScore = 0;
                Membership memberShip = null;
                // Under HSJ this clears the isReReck field itself, not a local copy. HSJ reprints
                // therefore follow the first-print path here, and the field stays false for any
                // later use of this object.
                if (isReReck && FlavorUtil.isHSJ())
                    isReReck = false;
                // First print: the request JSON is built from the stored sale details and
                // paymentArray. HSJ, except the SY variant, asks MemberAction for the member's
                // points by card face number. Other builds read added, spent and remaining points
                // from the stored sale.
                if (!isReReck) {
                    JSONObject json = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tenantId", "" + AppBaseData.getInstance().getTenantId());
                    jsonObject.put("branchId", "" + AppBaseData.getInstance().getBranchId());
                    jsonObject.put("vipId", "" + currentMenu.getVipId());
                    jsonObject.put("saleCode", "" + currentMenu.getBillCode());
                    jsonObject.put("isRefund", "" + currentMenu.getRetreatMode());
                    jsonObject.put("tradeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

                    JSONArray array1 = new JSONArray();
                    List<SalesDetailTable> salesDetailTables = CashierFunc.newInstance().getSaleDetails(currentMenu.getBillCode());
                    for (SalesDetailTable table :
                            salesDetailTables) {
                        JSONObject goods = new JSONObject();
                        goods.put("goodsId", "" + table.getGoods_id());
                        goods.put("quantity", table.getQuantity());
                        goods.put("receivedAmount", "" + table.getReceived_amount());
                        goods.put("isFreeOfCharge", "" + table.getIf_free_of_change());
                        array1.put(goods);
                    }

                    jsonObject.put("detailModels", array1);
                    jsonObject.put("payModels", paymentArray);
                    json.put("json", jsonObject);
                    if (FlavorUtil.isHSJ()) {
                        if (!FlavorUtil.isSYHSJ()) {
                            memberShip = MemberAction.queryMemberIntegralhsj(currentMenu.getCardFaceNum());
                        }
                    } else {
                        SalesTable saleByCode = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                        addScore = saleByCode.getAddScore();
                        costScore = saleByCode.getCostScore();
                        remainScore = saleByCode.getRemainScore();
                    }
                } else {
                    SalesTable saleByCode = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    addScore = saleByCode.getAddScore();
                    costScore = saleByCode.getCostScore();
                    remainScore = saleByCode.getRemainScore();
                }

                // A return gets a separator before its points lines.
                if (currentMenu.getRetreatMode() == 1) {
                    printDecorationLine(deliveryDataList, totalWidth);
                }

                if (addScore != 0) {
                    PrintData addScoreDiv = new PrintData();
                    String msg = context.getString(R.string.add_score) + ": " + MathUtils.getFormatNumber2Dec(addScore) + "\n";
                    addScoreDiv.setPrintData(msg);
                    addScoreDiv.setCommand(false);
                    deliveryDataList.add(addScoreDiv);
                    LogUtil.D(msg);
                }
                if (costScore != 0) {
                    PrintData costScoreDiv = new PrintData();
                    String msg = context.getString(R.string.cost_score) + ": " + MathUtils.getFormatNumber2Dec(costScore) + "\n";
                    costScoreDiv.setPrintData(msg);
                    costScoreDiv.setCommand(false);
                    deliveryDataList.add(costScoreDiv);
                    LogUtil.D(msg);
                }

                PrintData scoreDiv = new PrintData();
                // The SY variant reads the remaining points from "member_integral" in the order's
                // syInfo JSON, replacing any value read before.
                if (FlavorUtil.isSYHSJ()) {
                    String syInfo = currentMenu.getSyInfo();
                    System.out.println("syInfo=" + syInfo);
                    JSONObject syObj = new JSONObject(syInfo);
                    remainScore = DoubleUtils.string2Double(syObj.getString("member_integral"));
                }
                // On HSJ, remaining points come from the queried member when the query returned
                // one. Otherwise the remainScore worked out above is used.
                String msg1 = "";
                if (FlavorUtil.isHSJ() && memberShip != null)
                    msg1 = context.getString(R.string.remain_score) + ": " + memberShip.getRemaining_points() + "\n";
                else
                    msg1 = context.getString(R.string.remain_score) + ": " + MathUtils.getFormatNumber2Dec(remainScore) + "\n";
                LogUtil.D(msg1);
                scoreDiv.setPrintData(msg1);
                scoreDiv.setCommand(false);
                deliveryDataList.add(scoreDiv);
            }
        }catch (Exception e) {
            LogUtil.w("reck mem exception", e);
        }
    }

    /**
     * Prints the remaining points for an HSJ JF payment, when is_printer_integral == 1. The card
     * code comes from the payment's extra info JSON. A parse failure or a missing member prints
     * "0.0", and any other exception is swallowed silently.
     */
    private void printHsjInfo(String str, List<PrintData> deliveryDataList) {
        try {
            boolean printerintiggral2 = msd.getIs_printer_integral() == 1;
            if (!printerintiggral2)
                return;
            Membership memberShip = null;
            if (str != null) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String cardCode = jsonObject.getString("cardCode");
                    memberShip = MemberAction.queryMemberIntegralhsj(cardCode);
                } catch (JSONException e) {
                    memberShip = null;
                }
            }
            PrintData scoreDiv = new PrintData();
            String msg1 = "";
            if (FlavorUtil.isHSJ() && memberShip != null) {
                msg1 = context.getString(R.string.remain_score) + ": " + memberShip.getRemaining_points() + "\n";
            } else {
                msg1 = context.getString(R.string.remain_score) + ": 0.0\n";
            }

            scoreDiv.setPrintData(msg1);
            scoreDiv.setCommand(false);
            deliveryDataList.add(scoreDiv);
        } catch (Exception e) {

        }
    }


    /**
     * Prints the "orderCode" field of the payment's extra info JSON. A parse failure is logged and
     * nothing is added.
     */
    private void printOrderCode(String str, List<PrintData> deliveryDataList) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String orderCode = jsonObject.getString("orderCode");
            PrintData scoreDiv = new PrintData();

            scoreDiv.setPrintData(context.getString(R.string.order_number) + ": " + orderCode+"\n");
            scoreDiv.setCommand(false);
            deliveryDataList.add(scoreDiv);
        } catch (Exception e) {
            LogUtil.E("订单号打印:", e);
        }
    }

    /**
     * Searches each HYZF once-card payment's goods list JSON for this goods code. Only the first
     * match prints, and the method returns right after it.
     */
    private void printOnceCard(List<SalesAndPayment> sapList, Goods goods, List<PrintData> deliveryDataList) {
        try {
            for (int i = 0; i < sapList.size(); i++) {
                SalesAndPayment salesAndPayment = sapList.get(i);
                if (PosPayment.isHYZF(salesAndPayment.getPayment_code())) {
                    if (salesAndPayment.getIs_hsj_once() == 1) {
                        JSONArray goodslistJson = new JSONArray(salesAndPayment.getGoodsList());
                        for (int j = 0; j < goodslistJson.length(); j++) {
                            JSONObject jsonObject = goodslistJson.getJSONObject(j);
                            String goodsCode = jsonObject.getString("goodsCode");
                            int restQuantity = jsonObject.getInt("restQuantity");
                            int useQuantity = jsonObject.getInt("useQuantity");
                            if (goods.getGoods_code().equals(goodsCode)) {
                                // Outside return mode, the count printed is rest minus used: 10
                                // rest with 2 used prints 8. A return prints the rest count
                                // unchanged.
                                if (currentMenu.getRetreatMode() != 1) {
                                    restQuantity = restQuantity - useQuantity;
                                }
                                String msg = String.format("（%s："+restQuantity+"）", context.getString(R.string.residue))+"\n";
                                PrintData cutBitmapDiv2 = new PrintData();
                                cutBitmapDiv2.setPrintData(msg);
                                cutBitmapDiv2.setCommand(false);
                                deliveryDataList.add(cutBitmapDiv2);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.E("次卡剩余打印:", e);
        }

    }
}
