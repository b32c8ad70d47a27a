/*
 * Builds the ordered list of PrintData entries (text, ESC/POS commands, image URLs, barcodes) for
 * a customizable checkout receipt of a diet/takeout order, following the JSON layout stored in a
 * CustomBillPrint. The caller fills the bill through the setters (order info, detail list, bill
 * scheme, printer, flags) and then calls generatePrintData, which walks the layout's sections in
 * order and emits entries only for sections whose "show" flag is true. The goods table takes two
 * sections: "dish-goods" configures the shared configList of columns and prints the header row,
 * and "dish-comment" later prints every goods row through printNotByCategory or printByCategory
 * into printGoodsColumns1. That method reuses the same configList, the row counter index and the
 * attrsObject and nameObject that the header stored, so the header section must come before the
 * rows in the layout. Any exception during generation is logged and turns the whole result into
 * null.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;
import android.util.Pair;

import com.obberia.bean.PrintConfigBean;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Printer;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.PaperLayoutCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance describes one receipt: the setters store references to the order data, and
 * generatePrintData reads them together with fields inherited from BaseBill such as shopName,
 * billName, pageType, context, operatorName and createTime. Several fields carry over from one
 * generatePrintData call to the next, so calling it twice on the same instance can print
 * differently.
 */
public class ReckCutomTakeoutBill extends BaseBill {

    /**
     * Column lengths used by PrintMessageConfig.setPageType when pageType is not 0; the name
     * column takes 9, most others 7, and the TYPE_REAL_PRICE column 11.
     */
    private static final int LINE80_LENGTH_7 = 7;
    private static final int LINE80_LENGTH_9 = 9;
    private static final int LINE80_LENGTH_11 = 11;
    /**
     * Per instance, so each bill has its own column list. Each generatePrintData run
     * rewrites page type, show flags, titles, proportions and style objects from its own layout.
     * printGoodsColumns1 then overwrites printInfo on every goods row.
     */
    private List<PrintMessageConfig> configList = new ArrayList<>();
    // 是否是重打
    private boolean isReReck;
    /**
     * Set to true in generatePrintData when the order status and pay status pair matches the
     * refund check; nothing in this class sets it back to false, so once true it prefixes every
     * goods and package-item name with the refund marker for this instance.
     */
    private boolean isRefund;
    // 外卖信息
    private DietOrderInfo dietOrderInfo;
    /**
     * Serves both as the rows to print and as the pool findPackDetail searches for package items;
     * the setter keeps the caller's list itself, so the in-place sort done for reverse print order
     * also reorders the caller's list.
     */
    private List<DietOrderDetail> dietOrderDetails;
    // 是否是取消
    private boolean cancel;
    //设置单
    private CustomBillPrint customBillPrint;
    /**
     * Read only by the goods sections: goods_print_order chooses flat, reversed or by-category
     * printing, and package_rule decides whether package items are listed under their package
     * header. Needed whenever the layout contains "dish-comment".
     */
    private BillScheme billScheme;
    /**
     * Fetched once when the instance is created and used only as the configuration handed to
     * printQRBitmap for the invoice section.
     */
    private PrintConfigBean printConfigBean = BaseUtil.getPrintConfig();
    private boolean onlyReckoning;
    private JSONArray payArray = new JSONArray();
    private Membership ship;

    /**
     * The five column flags below record the "show" values read from the dish-goods children;
     * isCount, isUnit and isPrice are copied straight into the matching column's show flag.
     */
    private boolean isCount = false;//数量
    private boolean isUnit = false;//单位
    private boolean isPrice = false;//原价
    private boolean isDiscountPrice = false;//折后价
    private boolean isXiaojiPrice = false;//小计
    /**
     * attrsObject holds the "attrs" of the dish-goods section and nameObject the "attrs" of its
     * dish-name child; both are assigned only while handling dish-goods. Local variables called
     * attrsObject in the other sections shadow this field and leave it untouched. printSixColumns
     * reads spaceTop and lineBottom from it, printGoodsColumns1 reads spaceTop1 and lineBottom1.
     */
    private JSONObject attrsObject, nameObject;
    private String extraInfo = "";//额外的信息
    /**
     * When true the goods name is printed on a line of its own above the columns and the name
     * column is hidden; it is also passed to PaperLayoutCalculator for both the header and the
     * rows.
     */
    private boolean isOneLine = false;
    /**
     * When true the subtotal leaves the column grid and is printed right-aligned on its own line
     * after each row; it is forced to false whenever the subtotal column is hidden.
     */
    private boolean isActualPriceOneLine = false;


    /**
     * Package-private, so bills are created from within this package; the default title set here
     * is replaced on every generatePrintData run by one chosen from the order mode.
     */
    ReckCutomTakeoutBill(CustomBillPrint customBillPrint) {
        this.customBillPrint = customBillPrint;
        this.billName = "结账单";
    }

    {
        // Creates the columns in a fixed left-to-right order: name, count, unit, price, subtotal.
        // The order of the dish-goods children in the layout JSON never changes this order; only
        // each column's show flag, title and proportion come from the layout.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_PAY_AMOUNT));
    }

    /**
     * Marks the bill as a reprint, which appends the reprint suffix to the title in
     * generatePrintData.
     */
    void setReReck(boolean isReReck){
        this.isReReck = isReReck;
    }

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    public void setDietOrderDetail(List<DietOrderDetail> dietOrderDetails) {
        this.dietOrderDetails = dietOrderDetails;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * Collects the package items (isPackage with a positive goodsId) belonging to one package by
     * matching both packageId and packageCode against the package header's values. Items keep
     * their order in dietOrderDetails, so after a reverse-order sort they come out reversed too;
     * an empty list means the header prints with no items beneath it.
     */
    private List<DietOrderDetail> findPackDetail(int packageId, String packageCode) {
        List<DietOrderDetail> dietOrderDetailList = new ArrayList<>();
        for (DietOrderDetail dietOrderDetail : dietOrderDetails) {
            // Package headers also have isPackage set but carry goodsId 0, so the goodsId test
            // keeps them out of their own item list.
            if (dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0) {
                // 商品
                if (dietOrderDetail.getPackageId() == packageId && dietOrderDetail.getPackageCode().equals(packageCode)) {
                    dietOrderDetailList.add(dietOrderDetail);
                }
            }
        }
        return dietOrderDetailList;
    }

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    /**
     * Reassigned on every generatePrintData call. It is the printable width in characters that
     * every divider line and column layout in this class uses.
     */
    private int LINE58_32 = 32;
    private static final int LINE58_LENGTH_5 = 5;
    private static final int LINE58_LENGTH_7 = 7;
    private boolean isPrinterIndex;
    private int index;
    private Printer printer;

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    /**
     * Produces the receipt entries from the layout JSON, or null when the order data is missing or
     * anything throws. The title is fixed first because the title-name section can appear anywhere
     * in the layout; the line width and column settings are fixed next because every section below
     * draws dividers and columns with them.
     */
    @Override
    List<PrintData> generatePrintData() {
        // Row numbering restarts at 1 on every run; printGoodsColumns1 post-increments it once for
        // each numbered row.
        index = 1;
        try {
            // Missing order data is only logged and yields null without throwing, unlike the
            // missing-layout case below.
            if (dietOrderInfo == null || dietOrderDetails == null) {
                LogUtil.E("当前外卖订单为空，请注意");
                return null;
            }

            // This exception is caught by the method's own catch block, so the caller also just
            // receives null; the difference is only in what gets logged.
            if (customBillPrint == null) {
                LogUtil.E("结账单设置为空");
                throw new IllegalArgumentException();
            }

            // Replaces the inherited shop name, so the title-store-name section prints the
            // cancellation text in place of the store name.
            if (cancel) {
                shopName = "外卖取消";
            }

            // Each recognised order mode picks a fixed title suffix; any other mode falls back to
            // the order's own takeout name, or to the bare title when that name is empty according
            // to BaseUtil.isNull.
            if (dietOrderInfo.getOrderMode() == 4) {
                //外卖
                billName = "结账单-外卖";
            } else if (dietOrderInfo.getOrderMode() == 2) {
                //自提
                billName = "结账单-自提";
            } else if (dietOrderInfo.getOrderMode() == 11) {
                // 秒杀
                billName = "结账单-秒杀";
            } else if (dietOrderInfo.getOrderMode() == 12) {
                // 拼团
                billName = "结账单-拼团";
            } else if (dietOrderInfo.getOrderMode() == 1) {
                // 堂食
                billName = "结账单-堂食";
            } else if (dietOrderInfo.getOrderMode() == 6){
                // Mode 6 carries no inline comment but follows the same pattern as the other
                // branches, giving its own fixed suffix.
                billName = "结账单-美团";
            } else if (dietOrderInfo.getOrderMode() == 7) {
                //饿了么
                billName = "结账单-饿了么";
            } else {
                //其他类型
                String name = dietOrderInfo.getTakeoutName();
                // Only reached for modes not listed above, so an order of a listed mode never
                // shows its takeout name in the title.
                if (BaseUtil.isNull(name)) {
                    billName = "结账单";
                } else {
                    billName = "结账单-" + name;
                }
            }

            //重打添加"重打"标识
            if (isReReck) {
                // Applied before the refund check below, so a reprinted refund reads with the
                // reprint marker first and the refund marker after it.
                billName += "(重打)";
            }

            // Both values must match; this is the only place isRefund is set, and it also controls
            // the refund prefix on goods names in printNotByCategory.
            if (dietOrderInfo.getOrderStatus() == 10 && dietOrderInfo.getPayStatus() == 2) {
                isRefund = true;
                billName = billName + "(退单)";
            }

            // The printable width in characters: 41 on devices matched by DeviceUtil.isESY15P1
            // regardless of pageType, otherwise 32 when pageType is 0 and 48 for any other
            // pageType.
            LINE58_32 = DeviceUtil.isESY15P1() ? 41 : (pageType == 0 ? 32 : 48);

            // Pushes the page type into every column so each one recomputes its length and type
            // title before the layout is applied.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }

            List<PrintData> printData = new ArrayList<>();
            // The layout is a JSON array of sections processed strictly in array order; each needs
            // a string "id", and getString throws on a missing one, which ends the run with null.
            JSONArray jsonArray = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                // These style locals are reset for every section, so a font, alignment, top space
                // or bottom line set by one section never carries into the next.
                String nameText = "", align = "", font = "";
                boolean hasNameText = false;
                int spaceTop = 0;
                boolean isLineBottom = false;//是否显示线
                // Unknown ids fall to the default branch and produce nothing, so the layout may
                // contain sections this bill does not print.
                switch (id) {
                    // Only the first element of the "text" array is used, and only when its text
                    // contains "http"; anything else prints nothing for this section.
                    case "title-img":
                        //logo
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("text")) {
                                JSONArray textArray = jsonObject.getJSONArray("text");
                                if (textArray.length() != 0) {
                                    JSONObject textObject = textArray.getJSONObject(0);
                                    if (textObject.has("text")) {
                                        String text = textObject.getString("text");
                                        if (text.contains("http")) {
                                            PrintData gravityStart = new PrintData();
                                            // In ESC/POS, "ESC a 1" selects centred justification,
                                            // so the image is centred even though the variable
                                            // name suggests otherwise.
                                            gravityStart.setPrintData("ESC a 1");
                                            gravityStart.setCommand(true);
                                            printData.add(gravityStart);

                                            PrintData logoPath = new PrintData();
                                            logoPath.setPrintData(text);
                                            // The entry carries the image URL with the photo flag
                                            // set, leaving the printer layer to fetch and render
                                            // it rather than print the URL as text.
                                            logoPath.setPhoto(true);
                                            printData.add(logoPath);

                                            PrintData enter = new PrintData();
                                            enter.setPrintData("\n");
                                            enter.setCommand(false);
                                            printData.add(enter);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // Every text section follows the same sequence: blank lines for spaceTop, then
                    // font, then alignment, then the text, then cancelFont for the same font so
                    // the style does not bleed into later sections, then an optional divider of
                    // LINE58_32 characters.
                    case "title-store-name":
                        //标题店铺名称
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("align")) {
                                    align = attrsObject.getString("align");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            setLocation(printData, align);
                            PrintData printName = new PrintData();
                            // Prints the inherited shop name, which the cancel flag may already
                            // have replaced.
                            printName.setPrintData(shopName + "\n");
                            printName.setCommand(false);
                            printData.add(printName);
                            cancelFont(printData, font);
                            // Devices matched by DeviceUtil.isRD get one extra blank line after
                            // the store name.
                            if (DeviceUtil.isRD()) {
                                PrintData enter = new PrintData();
                                enter.setPrintData("\n");
                                enter.setCommand(false);
                                printData.add(enter);
                            }
                            if (isLineBottom) {
                                //是否显示底部线
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //标题名称:结账单
                    case "title-name":
                        // Prints the billName built at the start of this method, so the mode
                        // suffix, the reprint marker and the refund marker all appear here.
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {

                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("align")) {
                                    align = attrsObject.getString("align");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            setLocation(printData, align);
                            PrintData billTitle = new PrintData();
                            billTitle.setPrintData(billName + "\n");
                            billTitle.setCommand(false);
                            printData.add(billTitle);
                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //桌台或流水号
                    case "base-table":
                        // This section reads no "align" attribute and always emits "ESC a 0",
                        // which is left justification in ESC/POS.
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");

                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);

                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);

                            String ticketContent;
                            // A table name wins when present; only orders without one fall back to
                            // a serial number.
                            String orderCode = dietOrderInfo.getTableName();
                            if (!BaseUtil.isNull(orderCode)) {
                                ticketContent = "桌台：" + orderCode + "\n";
                            } else {
                                // For modes where BaseUtil.isHgjMode is false the serial is the
                                // order's MtEleSeq; otherwise it is built from the order code.
                                if (!BaseUtil.isHgjMode(dietOrderInfo.getOrderMode())) {
                                    serialNumber = dietOrderInfo.getMtEleSeq();

                                } else {
                                    // Takes the last four characters of the order code, e.g.
                                    // "A1230087" gives "0087", before subSerialNumber reshapes it;
                                    // an order code shorter than four characters makes substring
                                    // throw, and the whole bill then comes back null.
                                    serialNumber = dietOrderInfo.getOrderCode().substring(dietOrderInfo.getOrderCode().length() - 4);
                                    serialNumber = subSerialNumber(serialNumber);
                                }
                                // serialName and serialNumber are inherited fields, so this
                                // assignment also changes the serial number the base class holds.
                                ticketContent = serialName + serialNumber + "\n";
                            }
                            PrintData billTitle = new PrintData();
                            billTitle.setPrintData(ticketContent); //生成小票内容
                            billTitle.setCommand(false);
                            printData.add(billTitle);
                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //人数
                    case "base-number":
                        // Diner count is printed only for order mode 1, even when the layout shows
                        // it.
                        if (jsonObject.getBoolean("show") && dietOrderInfo.getOrderMode() == 1) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");

                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                // A nameText replaces the whole default label including its colon,
                                // so the layout must supply its own separator; e.g. nameText
                                // "Guests " and 3 diners print "Guests 3".
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);

                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);

                            PrintData content = new PrintData();
                            // Same label rule as the other base sections: with nameText it is
                            // nameText followed directly by the value, without it the built-in
                            // label is used.
                            content.setPrintData(hasNameText
                                    ? nameText + dietOrderInfo.getEatPeople() + "\n"
                                    : "人数：" + dietOrderInfo.getEatPeople() + "\n");
                            content.setCommand(false);
                            printData.add(content);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }

                        }
                        break;
                    //POS
                    case "base-pos-number":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");

                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);

                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);

                            PrintData content = new PrintData();
                            // posNumber is an inherited field; this class never assigns it.
                            content.setPrintData(hasNameText
                                    ? nameText + posNumber + "\n"
                                    : "POS号: " + posNumber + "\n");
                            content.setCommand(false);
                            printData.add(content);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }

                        }
                        break;
                    //收款员
                    case "base-operator":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");

                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);

                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);

                            PrintData content = new PrintData();
                            // operatorName is inherited; the printPerson section further down
                            // prints the same value.
                            content.setPrintData(hasNameText
                                    ? nameText + operatorName + "\n"
                                    : "收款员: " + operatorName + "\n");
                            content.setCommand(false);
                            printData.add(content);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //结账时间
                    case "base-time":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");

                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);

                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);

                            PrintData content = new PrintData();
                            // Falls back to the inherited createTime when the order has no pay
                            // time, so this line is never left empty while createTime is set.
                            String payAt = dietOrderInfo.getPayAt();
                            if (BaseUtil.isNull(payAt)) {
                                payAt = createTime;
                            }
                            content.setPrintData(hasNameText
                                    ? nameText + payAt + "\n"
                                    : "结账时间: " + payAt + "\n");
                            content.setCommand(false);
                            printData.add(content);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //单号
                    case "base-bill-number":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");

                                if (attrsObject.has("font")) {
                                    //字体
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }

                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);

                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);

                            PrintData content = new PrintData();
                            // Prints the full order code, unlike base-table, which shows only its
                            // last four characters.
                            content.setPrintData(hasNameText
                                    ? nameText + dietOrderInfo.getOrderCode() + "\n"
                                    : "订单号: " + dietOrderInfo.getOrderCode() + "\n");
                            content.setCommand(false);
                            printData.add(content);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }

                        break;
                    //商品表头
                    case "dish-goods":
                        // "showNumber" is optional; when absent isPrinterIndex keeps the value
                        // from an earlier run on this instance, false on the first run.
                        if (jsonObject.has("showNumber")) {
                            isPrinterIndex = jsonObject.getBoolean("showNumber");
                        }
                        // "childs" is required here; a missing array throws and the whole bill
                        // becomes null.
                        JSONArray childJsonArray = jsonObject.getJSONArray("childs");
                        // Default column titles come from string resources and are replaced only
                        // by a child's "nameText".
                        String nameTitle = context.getString(R.string.name_name);
                        String numberTitle = context.getString(R.string.quantity_quantity);
                        String unitTitle = context.getString(R.string.unit_unit);
                        String priceTitle = context.getString(R.string.original_cost);
                        String actualAmtTitle = context.getString(R.string.subtotal_subtotal);
                        // Children may arrive in any order; each one only updates the column of
                        // its own type, and unknown child ids are ignored.
                        for (int j = 0; j < childJsonArray.length(); j++) {
                            JSONObject childJsonObject = childJsonArray.getJSONObject(j);
                            String childId = childJsonObject.getString("id");
                            switch (childId) {
                                // The name column has no show flag of its own in the layout; it is
                                // visible exactly when isOneLine is false.
                                case "dish-name":
                                    //商品名称
                                    JSONObject nameJsonObject;
                                    // A missing attrs object is replaced by an empty one, so the
                                    // has() checks below and in the row printers simply find
                                    // nothing and fall back to defaults.
                                    if (childJsonObject.has("attrs")) {
                                        nameJsonObject = childJsonObject.getJSONObject("attrs");
                                    } else {
                                        nameJsonObject = new JSONObject();
                                    }
                                    // This object also becomes the style object for the count,
                                    // unit and price columns set up below.
                                    nameObject = nameJsonObject;
                                    if (nameObject.has("nameText")) {
                                        nameTitle = nameObject.getString("nameText");
                                    }
                                    // Optional; when absent isOneLine keeps its previous value on
                                    // this instance, false on the first run.
                                    if (childJsonObject.has("isOneLine")) {
                                        isOneLine = childJsonObject.getBoolean("isOneLine");
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_NAME) {
                                            configList.get(k).setPrintInfo(nameTitle);
                                            configList.get(k).setShow(!isOneLine);
                                            configList.get(k).setConfigObject(nameObject);
                                            // The proportion is kept as a string and parsed with
                                            // Double.parseDouble when the columns are laid out, so
                                            // a non-numeric value throws at that point; a missing
                                            // one defaults to "1".
                                            if (childJsonObject.has("proportion")) {
                                                configList.get(k).setProportion(childJsonObject.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-count":
                                    //数量
                                    JSONObject numberJsonObject;
                                    if (childJsonObject.has("attrs")) {
                                        numberJsonObject = childJsonObject.getJSONObject("attrs");
                                    } else {
                                        numberJsonObject = new JSONObject();
                                    }
                                    if (numberJsonObject.has("nameText")) {
                                        numberTitle = numberJsonObject.getString("nameText");
                                    }
                                    // Unlike dish-name, these children must carry a boolean
                                    // "show"; getBoolean throws when it is missing.
                                    isCount = childJsonObject.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_COUNT) {
                                            configList.get(k).setPrintInfo(numberTitle);
                                            configList.get(k).setShow(isCount);
                                            // Count, unit and price take the dish-name attrs
                                            // rather than their own, so their font follows the
                                            // name column; this needs dish-name to come earlier in
                                            // "childs", or they get nameObject as left by a
                                            // previous run, null on the first run.
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJsonObject.has("proportion")) {
                                                configList.get(k).setProportion(childJsonObject.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-unit"://单位
                                    JSONObject unitJsonObject;
                                    if (childJsonObject.has("attrs")) {
                                        unitJsonObject = childJsonObject.getJSONObject("attrs");
                                    } else {
                                        unitJsonObject = new JSONObject();
                                    }
                                    if (unitJsonObject.has("nameText")) {
                                        unitTitle = unitJsonObject.getString("nameText");
                                    }
                                    isUnit = childJsonObject.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_UNIT) {
                                            configList.get(k).setPrintInfo(unitTitle);
                                            configList.get(k).setShow(isUnit);
                                            // Same as the count column: its own attrs are read
                                            // only for the title, and its style object is the
                                            // dish-name attrs.
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJsonObject.has("proportion")) {
                                                configList.get(k).setProportion(childJsonObject.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-univalent"://单价
                                    JSONObject priceJsonObject;
                                    if (childJsonObject.has("attrs")) {
                                        priceJsonObject = childJsonObject.getJSONObject("attrs");
                                    } else {
                                        priceJsonObject = new JSONObject();
                                    }
                                    if (priceJsonObject.has("nameText")) {
                                        priceTitle = priceJsonObject.getString("nameText");
                                    }
                                    isPrice = childJsonObject.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                            configList.get(k).setPrintInfo(priceTitle);
                                            configList.get(k).setShow(isPrice);
                                            // Same as count and unit: the price column's style
                                            // object is the dish-name attrs, and its title comes
                                            // from its own nameText.
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJsonObject.has("proportion")) {
                                                configList.get(k).setProportion(childJsonObject.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-actualPrice":
                                    JSONObject actualPriceObject;
                                    if (childJsonObject.has("attrs")) {
                                        actualPriceObject = childJsonObject.getJSONObject("attrs");
                                    } else {
                                        actualPriceObject = new JSONObject();
                                    }
                                    if (actualPriceObject.has("nameText")) {
                                        actualAmtTitle = actualPriceObject.getString("nameText");
                                    }
                                    // Optional; kept from a previous run when absent, then cleared
                                    // below if the subtotal is hidden.
                                    if (childJsonObject.has("isOneLine")) {
                                        isActualPriceOneLine = childJsonObject.getBoolean("isOneLine");
                                    }
                                    isXiaojiPrice = childJsonObject.getBoolean("show");
                                    // A hidden subtotal must not be printed on its own line
                                    // either, so one-line mode is switched off with it.
                                    if (!isXiaojiPrice) {
                                        isActualPriceOneLine = false;
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_PAY_AMOUNT) {
                                            configList.get(k).setPrintInfo(actualAmtTitle);
                                            // 显示到一行中的内容，不能再显示在格子中了
                                            configList.get(k).setShow(!isActualPriceOneLine && isXiaojiPrice);
                                            // The only column that keeps its own attrs, so the
                                            // subtotal's font1 and nameText come from this object
                                            // in printGoodsColumns1.
                                            configList.get(k).setConfigObject(actualPriceObject);
                                            if (childJsonObject.has("proportion")) {
                                                configList.get(k).setProportion(childJsonObject.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Stored in the field because printSixColumns right below and every later
                        // goods row read spaceTop, lineBottom and their "1" variants from it.
                        attrsObject = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();

                        // At this point every column's printInfo holds its title, so this prints
                        // the header row; printGoodsColumns1 later overwrites those values with
                        // row data.
                        printSixColumns(printData, nameObject);
                        break;
                    case "dish-comment":
                        // This show flag does not hide the goods; it is passed down as the switch
                        // for printing taste or remark lines, and when false each row's subtotal
                        // has its spec add amount subtracted.
                        boolean show = jsonObject.getBoolean("show");
                        // Print order 0 prints the details as stored, 1 first sorts them by
                        // descending id, and any other value groups them through
                        // sortOutGoodsByCategoryTakeOut and printByCategory.
                        if (billScheme.getGoods_print_order() == 0 || billScheme.getGoods_print_order() == 1) {
                            //时空顺序
                            if (billScheme.getGoods_print_order() == 1) {
                                //逆序
                                //在这里对购物车逆序放置
                                Collections.sort(dietOrderDetails, new Comparator<DietOrderDetail>() {
                                    // Sorts in place, so package-item lookups and the total-number
                                    // count afterwards see the same reordered list; e.g. ids 3, 7,
                                    // 5 come out as 7, 5, 3.
                                    @Override
                                    public int compare(DietOrderDetail d1,
                                                       DietOrderDetail d2) {
                                        int mId1 = d1.getId();
                                        int mId2 = d2.getId();
                                        // Returns a positive result when d2's id is larger, which
                                        // puts larger ids first.
                                        return mId2 - mId1;
                                    }
                                });
                            }
                            printNotByCategory(printData, show, jsonObject, dietOrderDetails);
                        } else {
                            //分类
                            printByCategory(sortOutGoodsByCategoryTakeOut(dietOrderDetails), show, printData, jsonObject);
                        }
                        break;
                    //备注
                    case "comment":
                        // Read before the show check so the emptiness test below can skip the
                        // section when the order has no remark.
                        String remarkInfo = dietOrderInfo.getRemark();
                        // Both conditions are needed: a shown comment section with an empty remark
                        // prints nothing, not even its spacing or divider.
                        if (jsonObject.getBoolean("show") && !isNull(remarkInfo)) {
                            if (jsonObject.has("attrs")) {

                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("align")) {
                                    align = attrsObject.getString("align");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            setLocation(printData, align);
                            PrintData remark = new PrintData();
                            // The default label is built first and replaced wholesale when the
                            // layout gives a nameText.
                            String content = "整单备注: " + remarkInfo + "\n";
                            if (hasNameText) {
                                content = nameText + remarkInfo + "\n";
                            }
                            //设置备注信息
                            remark.setPrintData(content);
                            remark.setCommand(false);
                            printData.add(remark);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    case "amount":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("align")) {
                                    align = attrsObject.getString("align");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            setLocation(printData, align);
                            PrintData total = new PrintData();
                            // Prints the received amount, the same value the "payed" section
                            // prints; "receivable" is the one that uses the total amount.
                            String content = "合计: " + dietOrderInfo.getReceivedAmount();
                            if (hasNameText) {
                                content = nameText + dietOrderInfo.getReceivedAmount();
                            }
                            total.setPrintData(content + "\n");
                            total.setCommand(false);
                            printData.add(total);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //总数量
                    case "total-number":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("align")) {
                                    align = attrsObject.getString("align");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            setLocation(printData, align);

                            PrintData total = new PrintData();
                            // Counts detail entries, not quantities, and package headers and their
                            // items are each counted; e.g. one goods line of quantity 3 plus a
                            // package header with two items counts 4.
                            String content = context.getString(R.string.gong) +
                                    BaseUtil.removeUselessZeroAfterDot(dietOrderDetails.size()) + context.getString(R.string.jian);

                            total.setPrintData(content + "\n");
                            total.setCommand(false);
                            printData.add(total);
                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //费用列表
                    case "cost-list":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);
                            PrintData amount = new PrintData();
                            // Shows only the order's discount amount, with the layout's nameText
                            // or the built-in label in front.
                            String discount = hasNameText
                                    ? nameText + dietOrderInfo.getDiscountAmt()
                                    : "优惠/折扣:" + dietOrderInfo.getDiscountAmt();
                            amount.setPrintData(discount + "\n");
                            amount.setCommand(false);
                            printData.add(amount);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //应收
                    case "receivable":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("align")) {
                                    align = attrsObject.getString("align");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            setLocation(printData, align);
                            PrintData total = new PrintData();
                            // Uses the order's total amount, whereas "amount" and "payed" use the
                            // received amount.
                            String content = "应收: " + dietOrderInfo.getTotalAmount();
                            if (hasNameText) {
                                content = nameText + dietOrderInfo.getTotalAmount();
                            }
                            total.setPrintData(content + "\n");
                            total.setCommand(false);
                            printData.add(total);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //实收
                    case "payed":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("align")) {
                                    align = attrsObject.getString("align");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                                if (attrsObject.has("nameText")) {
                                    nameText = attrsObject.getString("nameText");
                                    hasNameText = true;
                                }
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            setLocation(printData, align);

                            PrintData total = new PrintData();
                            // Same source as the "amount" section; only the default label differs.
                            String content = "实收: " + dietOrderInfo.getReceivedAmount();
                            if (hasNameText) {
                                content = nameText + dietOrderInfo.getReceivedAmount();
                            }
                            total.setPrintData(content + "\n");
                            total.setCommand(false);
                            printData.add(total);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    case "vip":
                        //VIP
                        if (jsonObject.getBoolean("show")) {
                            // Without a membership on the order the whole VIP block is skipped,
                            // including its alignment command.
                            if (dietOrderInfo.getMembership() != null) {
                                // Each child of the VIP block is its own line with its own show
                                // flag and style, and unknown child ids print nothing.
                                JSONArray vipJsonArray = jsonObject.getJSONArray("childs");
                                PrintData gravityCenter = new PrintData();
                                gravityCenter.setPrintData("ESC a 0");
                                gravityCenter.setCommand(true);
                                printData.add(gravityCenter);
                                Membership membership = dietOrderInfo.getMembership();
                                for (int j = 0; j < vipJsonArray.length(); j++) {
                                    JSONObject vipJsonObject = vipJsonArray.getJSONObject(j);
                                    String vipId = vipJsonObject.getString("id");
                                    // 每个子项使用自己的样式
                                    font = "";
                                    // Together with the font reset above, this keeps one child's
                                    // top space and divider from applying to the next child.
                                    spaceTop = 0;
                                    isLineBottom = false;
                                    switch (vipId) {
                                        case "vip-card":
                                            //会员卡号
                                            String cardNo = membership.getCardNo();
                                            // A missing card number becomes an empty string before
                                            // masking, so hideVipCard always receives a non-null
                                            // value.
                                            if (BaseUtil.isNull(cardNo)) {
                                                cardNo = "";
                                            }
                                            // The card number is masked before the show check, so
                                            // it is computed even when this child is hidden.
                                            String hideVipCard = BaseUtil.hideVipCard(cardNo);
                                            if (vipJsonObject.getBoolean("show")) {
                                                if (vipJsonObject.has("attrs")) {
                                                    JSONObject attrsObject = vipJsonObject.getJSONObject("attrs");
                                                    if (attrsObject.has("font")) {
                                                        font = attrsObject.getString("font");
                                                    }
                                                    if (attrsObject.has("spaceTop")) {
                                                        //顶部空格
                                                        spaceTop = attrsObject.getInt("spaceTop");
                                                    }
                                                    if (attrsObject.has("lineBottom"))
                                                        //是否显示线
                                                        isLineBottom = attrsObject.getBoolean("lineBottom");
                                                }
                                                setSpace(printData, spaceTop);
                                                setFont(printData, font);

                                                PrintData cardNoPrint = new PrintData();
                                                cardNoPrint.setPrintData(
                                                        "会员卡号：" + hideVipCard + "\n");
                                                cardNoPrint.setCommand(false);
                                                printData.add(cardNoPrint);
                                                cancelFont(printData, font);
                                                if (isLineBottom) {
                                                    printDecorationLine(printData, LINE58_32);
                                                }
                                            }
                                            break;
                                        case "vip-name":
                                            if (vipJsonObject.getBoolean("show")) {
                                                if (vipJsonObject.has("attrs")) {
                                                    JSONObject attrsObject = vipJsonObject.getJSONObject("attrs");
                                                    if (attrsObject.has("font")) {
                                                        font = attrsObject.getString("font");
                                                    }
                                                    if (attrsObject.has("spaceTop")) {
                                                        //顶部空格
                                                        spaceTop = attrsObject.getInt("spaceTop");
                                                    }
                                                    if (attrsObject.has("lineBottom"))
                                                        //是否显示线
                                                        isLineBottom = attrsObject.getBoolean("lineBottom");
                                                }
                                                setSpace(printData, spaceTop);
                                                setFont(printData, font);

                                                PrintData nameManp = new PrintData();
                                                nameManp.setPrintData(
                                                        "会员名称：" + membership.getMem_name() + "\n");
                                                nameManp.setCommand(false);
                                                printData.add(nameManp);
                                                cancelFont(printData, font);
                                                if (isLineBottom) {
                                                    printDecorationLine(printData, LINE58_32);
                                                }
                                            }
                                            break;
                                        case "vip-phone":
                                            //会员电话
                                            if (vipJsonObject.getBoolean("show")) {
                                                // Only phone numbers of exactly 11 characters are
                                                // printed; any other length skips the line together
                                                // with its styling and divider.
                                                if (!TextUtils.isEmpty(membership.getPhone())
                                                        && membership.getPhone().length() == 11) {
                                                    if (vipJsonObject.has("attrs")) {
                                                        JSONObject attrsObject = vipJsonObject.getJSONObject("attrs");
                                                        if (attrsObject.has("font")) {
                                                            font = attrsObject.getString("font");
                                                        }
                                                        if (attrsObject.has("spaceTop")) {
                                                            //顶部空格
                                                            spaceTop = attrsObject.getInt("spaceTop");
                                                        }
                                                        if (attrsObject.has("lineBottom"))
                                                            //是否显示线
                                                            isLineBottom = attrsObject.getBoolean("lineBottom");
                                                    }
                                                    setSpace(printData, spaceTop);
                                                    setFont(printData, font);
                                                    String phone = membership.getPhone();
                                                    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                                                        // Keeps the first three and last four characters and
                                                        // puts four asterisks between them, e.g.
                                                        // "12345678901" becomes "123****8901".
                                                        String phone1 = phone.substring(0, 3);
                                                        String phone2 = phone.substring(7, phone.length());
                                                        phone1 += "****";
                                                        phone = phone1 + phone2;
                                                        PrintData phonePrint = new PrintData();
                                                        phonePrint.setPrintData(
                                                                "会员电话：" + phone + "\n");
                                                        phonePrint.setCommand(false);
                                                        printData.add(phonePrint);

                                                    }

                                                    cancelFont(printData, font);
                                                    if (isLineBottom) {
                                                        printDecorationLine(printData, LINE58_32);
                                                    }
                                                }
                                            }
                                            break;
                                        case "vip-stored":
                                            if (vipJsonObject.getBoolean("show")) {
                                                if (vipJsonObject.has("attrs")) {
                                                    JSONObject attrsObject = vipJsonObject.getJSONObject("attrs");
                                                    if (attrsObject.has("font")) {
                                                        font = attrsObject.getString("font");
                                                    }
                                                    if (attrsObject.has("spaceTop")) {
                                                        //顶部空格
                                                        spaceTop = attrsObject.getInt("spaceTop");
                                                    }
                                                    if (attrsObject.has("lineBottom"))
                                                        //是否显示线
                                                        isLineBottom = attrsObject.getBoolean("lineBottom");
                                                }
                                                setSpace(printData, spaceTop);
                                                setFont(printData, font);
                                                // The balance is read through the order again rather
                                                // than the local membership variable; both refer to
                                                // the same getMembership result.
                                                double walletBalance = dietOrderInfo.getMembership().getWallet_balance();
                                                LogUtil.D("会员余额：" + walletBalance);
                                                // A negative balance prints no text, but the font
                                                // and spacing commands around it and the divider are
                                                // still emitted.
                                                if (walletBalance >= 0) {
                                                    PrintData ownPrice = new PrintData();
                                                    ownPrice.setPrintData("会员余额：" + walletBalance + "\n");
                                                    ownPrice.setCommand(false);
                                                    printData.add(ownPrice);

                                                }
                                                cancelFont(printData, font);
                                                if (isLineBottom) {
                                                    printDecorationLine(printData, LINE58_32);
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    //打印人
                    case "printPerson":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");

                                if (attrsObject.has("font")) {
                                    //字体
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }

                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);

                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);

                            PrintData content = new PrintData();
                            // Prints operatorName, the same value the base-operator section uses,
                            // with a fixed label that cannot be renamed through nameText.
                            content.setPrintData(
                                    "打印人" + ": " + operatorName + "\n");
                            content.setCommand(false);
                            printData.add(content);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //打印时间
                    case "printTime":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");

                                if (attrsObject.has("font")) {
                                    //字体
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }

                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);

                            PrintData gravityCenter = new PrintData();
                            gravityCenter.setPrintData("ESC a 0");
                            gravityCenter.setCommand(true);
                            printData.add(gravityCenter);

                            PrintData content = new PrintData();
                            // Uses the inherited createTime, which base-time also falls back to
                            // when the order has no pay time.
                            content.setPrintData(
                                    "打印时间" + ": " + createTime + "\n");
                            content.setCommand(false);
                            printData.add(content);

                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    //发票
                    case "invoice":
                        if (jsonObject.getBoolean("show")) {
                            // The QR code of the order code is produced only when MyResManager
                            // reports a Cpos device; elsewhere a shown invoice section prints
                            // nothing.
                            if (MyResManager.getInstance().isCpos()) {
                                printQRBitmap(printConfigBean, printData, dietOrderInfo.getOrderCode());
                            }
                        }
                        break;
                    case "barCode":
                        //条形码
                        if (jsonObject.getBoolean("show")) {
                            // The order code goes out as a one-dimensional barcode entry, with no
                            // alignment or font commands of its own.
                            PrintData barcodePrint = new PrintData();
                            barcodePrint.setPrintData(dietOrderInfo.getOrderCode());
                            barcodePrint.setIs1DBarcode(true);
                            printData.add(barcodePrint);

                        }
                        break;
                    case "footer-img":
                        //底部图片
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("text")) {
                                JSONArray textArray = jsonObject.getJSONArray("text");
                                if (textArray.length() != 0) {
                                    JSONObject textObject = textArray.getJSONObject(0);
                                    if (textObject.has("text")) {
                                        String text = textObject.getString("text");
                                        // Same rule as the title image: the first "text" entry
                                        // must contain "http"; the footer image is followed by two
                                        // newlines instead of one.
                                        if (text.contains("http")) {
                                            PrintData gravityStart = new PrintData();
                                            gravityStart.setPrintData("ESC a 1");
                                            gravityStart.setCommand(true);
                                            printData.add(gravityStart);

                                            PrintData logoPath = new PrintData();
                                            logoPath.setPrintData(text);
                                            logoPath.setPhoto(true);
                                            printData.add(logoPath);

                                            PrintData enter = new PrintData();
                                            enter.setPrintData("\n");
                                            enter.setCommand(false);
                                            printData.add(enter);

                                            PrintData enter1 = new PrintData();
                                            enter1.setPrintData("\n");
                                            enter1.setCommand(false);
                                            printData.add(enter1);

                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case "footer-words":
                        //小票页尾
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("attrs")) {

                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                if (attrsObject.has("font")) {
                                    font = attrsObject.getString("font");
                                }
                                if (attrsObject.has("align")) {
                                    align = attrsObject.getString("align");
                                }
                                if (attrsObject.has("spaceTop")) {
                                    //顶部空格
                                    spaceTop = attrsObject.getInt("spaceTop");
                                }
                                if (attrsObject.has("lineBottom"))
                                    //是否显示线
                                    isLineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            setSpace(printData, spaceTop);
                            setFont(printData, font);
                            setLocation(printData, align);

                            // The style commands above are emitted even when the layout has no
                            // text, so spacing and divider still appear.
                            if (jsonObject.has("text")) {
                                JSONArray textArray = jsonObject.getJSONArray("text");
                                if (textArray.length() != 0) {
                                    JSONObject textObject = textArray.getJSONObject(0);
                                    if (textObject.has("text")) {
                                        String text = textObject.getString("text");
                                        PrintData title = new PrintData();
                                        title.setPrintData(text + "\n");
                                        title.setCommand(false);
                                        printData.add(title);

                                    }
                                }
                            }
                            cancelFont(printData, font);
                            if (isLineBottom) {
                                printDecorationLine(printData, LINE58_32);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // setPrinter must have been called before generating; with no printer this loop throws
            // and the bill comes back null. Each configured bottom blank line adds one newline
            // entry after the last section.
            for (int i = 0; i < printer.getBottom_blank_line(); i++) {
                PrintData endPrintData = new PrintData();
                endPrintData.setPrintData("\n");
                endPrintData.setCommand(false);
                printData.add(endPrintData);
            }
            return printData;
        } catch (Exception e) {
            // Any failure in any section discards everything built so far: the caller gets null,
            // not a partial receipt.
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

    /**
     * Prints goods grouped by big category and then small category, following the insertion order
     * of the LinkedHashMaps. Totals add each detail's total amount with
     * MathUtils.refinedCaculationAdd: each small category total is added to its big category
     * total, e.g. small totals 12.5 and 7.5 give a big total printed as 20.0.
     */
    private void printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> goodsMap, boolean show, List<PrintData> list, JSONObject configJson) {
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> entry : goodsMap.entrySet()) {
            GoodsKind value = entry.getKey();
            LinkedHashMap<GoodsKind, List<DietOrderDetail>> hashMap = entry.getValue();
            double bigTotal = 0.00;
            //WH，字体两倍
            setFont(list, "WH");
            // The big category title is printed before its totals are known, so it carries only
            // the category name.
            String bigTitle = context.getString(R.string.big_category) + ":" + value.getCat_name() + "\n";
            PrintData item = new PrintData();
            item.setPrintData(bigTitle);
            item.setCommand(false);
            list.add(item);
            cancelFont(list, "WH");
            for (Map.Entry<GoodsKind, List<DietOrderDetail>> goodsKindListEntry : hashMap.entrySet()) {
                GoodsKind key = goodsKindListEntry.getKey();
                List<DietOrderDetail> value1 = goodsKindListEntry.getValue();
                double smallTotal = 0.00;
                for (DietOrderDetail detail : value1) {
                    smallTotal = MathUtils.refinedCaculationAdd(smallTotal, detail.getTotalAmount());
                }
                bigTotal = MathUtils.refinedCaculationAdd(bigTotal, smallTotal);
                // A null small-category key prints its rows without a small title or subtotal but
                // still ends with a divider; its amounts are still added to the big total.
                if (key != null) {
                    //WH，字体两倍
                    setFont(list, "WH");
                    String smallTitle = context.getString(R.string.small_category) + ":" + key.getCat_name() + "\n";

                    PrintData item1 = new PrintData();
                    item1.setPrintData(smallTitle);
                    item1.setCommand(false);
                    list.add(item1);
                    cancelFont(list, "WH");

                    // A failure inside one group is logged and the rest of the bill continues,
                    // unlike failures elsewhere, which discard the whole bill.
                    try {
                        printNotByCategory(list, show, configJson, value1);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }

                    setFont(list, "WH");
                    // The subtotal is joined as a raw double, so it prints Java's default double
                    // text such as "20.0" rather than the decimal formats used for rows.
                    String smallTotalTitle = context.getString(R.string.small_category_heji) + "：" + smallTotal + "\n";

                    PrintData item2 = new PrintData();
                    item2.setPrintData(smallTotalTitle);
                    item2.setCommand(false);
                    list.add(item2);
                    cancelFont(list, "WH");
                    printDecorationLine(list, LINE58_32);
                } else {
                    try {
                        printNotByCategory(list, show, configJson, value1);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    printDecorationLine(list, LINE58_32);
                }
            }

            //大分类合计
            //WH，字体两倍
            setFont(list, "WH");
            // Printed after all small categories of this big category, followed by a divider
            // across the full width.
            String bigTitleTotal = context.getString(R.string.big__category_heji) + "：" + bigTotal + "\n";

            PrintData item2 = new PrintData();
            item2.setPrintData(bigTitleTotal);
            item2.setCommand(false);
            list.add(item2);
            cancelFont(list, "WH");
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * Prints each detail as one row in list order. Package items are never printed on their own
     * here: depending on the scheme's package rule they are either left out or printed right under
     * their package header.
     */
    private void printNotByCategory(List<PrintData> list, boolean show, JSONObject configJson, List<DietOrderDetail> details) throws JSONException {
        for (DietOrderDetail detail : details) {
            // detail.isPackage() is true for both package headers and package items; a positive
            // goodsId marks an item, which is skipped here and reached through findPackDetail from
            // its header.
            boolean isPackage = detail.isPackage();
            /******  套餐单和商品单分开打印  ******/
            if (isPackage && detail.getGoodsId() > 0) {
                // 是商品，先处理商品、套餐头
                LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                // The log entry is written once for every package item in the list.
                continue;
            }
            // Goods and headers use decimalFormat for quantities, package items use
            // decimalFormatPackageDetails.
            String quantityStr = decimalFormat.format(detail.getQuantity());
            String goodName = isRefund ? "(退)" + detail.getGoodsName() : detail.getGoodsName();
            if (isPackage) {
                // Package rule 1 prints only the package header row; any other value also lists
                // the package's items below it.
                if (billScheme.getPackage_rule() == 1) {
                    if (detail.isFreeOfCharge()) {
                        // The free marker goes in front of any refund marker, e.g. "(赠)(退)"
                        // followed by the name.
                        goodName = "(赠)" + goodName;
                    }
                    printGoodsColumns1(isPrinterIndex, list, show, detail, goodName, quantityStr, nameObject,
                            configJson.has("attrs") ? configJson.getJSONObject("attrs") : new JSONObject());
                } else {
                    // 套餐名称
                    if (detail.isFreeOfCharge()) {
                        goodName = "(赠)" + goodName;
                    }

                    printGoodsColumns1(isPrinterIndex, list, show, detail, goodName, quantityStr, nameObject,
                            configJson.has("attrs") ? configJson.getJSONObject("attrs") : new JSONObject());
                    // Items are found by both package id and package code, so two packages of the
                    // same kind in one order keep their items apart.
                    List<DietOrderDetail> packDetail = findPackDetail(detail.getPackageId(), detail.getPackageCode());
                    for (DietOrderDetail d : packDetail) {
                        String c = isRefund ? "(退)(套)" : "(套)";
                        String name = c + d.getGoodsName();
                        if (d.isFreeOfCharge()) {
                            name = "(赠)" + name;
                        }
                        String qty = decimalFormatPackageDetails.format(d.getQuantity());
                        // Package items pass false for numbering, so they never take a row number
                        // and the header's number stays consecutive with the next goods row.
                        printGoodsColumns1(false, list, show, d, name, qty, nameObject,
                                configJson.has("attrs") ? configJson.getJSONObject("attrs") : new JSONObject());
                    }
                }
            } else {
                // The section's own "attrs" become the style for taste and remark lines, with an
                // empty object when the layout has none.
                printGoodsColumns1(isPrinterIndex, list, show, detail, goodName, quantityStr, nameObject,
                        configJson.has("attrs") ? configJson.getJSONObject("attrs") : new JSONObject());
            }
        }
    }

    private String getGoodName(Goods goods) {
        String goodsName = goods.getGoods_name();
        String standardName = goods.getStandardName();
        return !isNull(standardName) ? goodsName + "(" + standardName + ")" : goodsName;
    }

    // 输出指定行数的空行
    private void setSpace(List<PrintData> list, int spaceTop) {
        // Any value of zero or less emits nothing; e.g. 2 emits two separate newline entries.
        if (spaceTop != 0) {
            for (int i = 0; i < spaceTop; i++) {
                PrintData enter = new PrintData();
                enter.setPrintData("\n");
                enter.setCommand(false);
                list.add(enter);
            }
        }
    }

    // 左右两列打印，中间用空格补齐到行宽
    private void printTwoColumns(List<PrintData> list, JSONObject leftObject, JSONObject rightObject, String left, String right)
            throws JSONException {
        if (leftObject != null) {
            setSpace(list, leftObject.has("spaceTop") ? leftObject.getInt("spaceTop") : 0);
        }
        int leftLength;
        if (leftObject != null) {
            String leftFont = leftObject.has("font") ? leftObject.getString("font") : "";
            leftLength = ContextUtil.getStringRealLength(left) * (!"W".equals(leftFont) && !"WH".equals(leftFont) ? 1 : 2);
        } else {
            leftLength = 0;
        }
        int rightLength;
        if (rightObject != null) {
            String rightFont = rightObject.has("font") ? rightObject.getString("font") : "";
            rightLength = ContextUtil.getStringRealLength(right) * (!"W".equals(rightFont) && !"WH".equals(rightFont) ? 1 : 2);
        } else {
            rightLength = 0;
        }
        int spaceLength = LINE58_32 - leftLength - rightLength;
        LogUtil.D("" + spaceLength);
        String space = ContextUtil.mergeStringNew("", "", spaceLength <= 0 ? 0 : spaceLength);
        if (leftObject != null) {
            setFont(list, leftObject.has("font") ? leftObject.getString("font") : "");
        }
        PrintData leftPrint = new PrintData();
        leftPrint.setPrintData(left);
        leftPrint.setCommand(false);
        list.add(leftPrint);
        if (leftObject != null) {
            cancelFont(list, leftObject.has("font") ? leftObject.getString("font") : "");
        }
        PrintData spacePrint = new PrintData();
        spacePrint.setPrintData(space);
        spacePrint.setCommand(false);
        list.add(spacePrint);
        if (rightObject != null) {
            setFont(list, rightObject.has("font") ? rightObject.getString("font") : "");
        }
        PrintData rightPrint = new PrintData();
        rightPrint.setPrintData(right);
        rightPrint.setCommand(false);
        list.add(rightPrint);
        if (rightObject != null) {
            cancelFont(list, rightObject.has("font") ? rightObject.getString("font") : "");
        }
        PrintData enter = new PrintData();
        enter.setPrintData("\n");
        enter.setCommand(false);
        list.add(enter);
        if (leftObject != null && leftObject.has("lineBottom") && leftObject.getBoolean("lineBottom")) {
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * Prints one goods row: fills each column's printInfo with this detail's values, lays the
     * visible columns out to the line width, and then optionally prints the name line, the
     * subtotal line and a taste/remark line. Rows use the "1" variants font1, spaceTop1 and
     * lineBottom1, while the header row uses font, spaceTop and lineBottom.
     */
    private void printGoodsColumns1(boolean isPrinterIndex, List<PrintData> list, boolean show, DietOrderDetail detail, String goodName, String quantityStr,
                                    JSONObject nameObject, JSONObject nameJsonObject)
            throws JSONException {
        // Post-increment numbering: the first numbered row prints "1." before its name and leaves
        // index at 2 for the next one.
        String itemStr = isPrinterIndex ? index++ + "." + goodName : goodName;

        // 对齐方式
        PrintData gravityStart = new PrintData();
        // Each row starts with ESC/POS "ESC a 0", left justification, whatever alignment an
        // earlier section left behind.
        gravityStart.setPrintData("ESC a 0");
        gravityStart.setCommand(true);
        list.add(gravityStart);

        // Here isPackage means a package item (positive goodsId), narrower than
        // detail.isPackage(), which is also true for package headers; a header is marked by
        // goodsId 0.
        boolean isPackage = detail.isPackage() && detail.getGoodsId() > 0; // 是商品
        boolean isHeader = detail.isPackage() && detail.getGoodsId() == 0; // 是套餐头

        // Package items print no price of their own, so their price and subtotal stay 0.
        double salePrice = isPackage ? 0.00 : detail.getSalePrice();
        double payPrice = 0;
        if (!isPackage) {
            // A negative goodsId takes the detail's total amount, any other takes its received
            // amount.
            if (detail.getGoodsId() < 0) {
                payPrice = detail.getTotalAmount();
            } else {
                payPrice = detail.getReceiveAmt();
            }
            // When taste and remark lines are off, the spec add amount is taken out of the
            // subtotal, e.g. received 18 with a spec add of 3 prints 15.
            if (!show) {
                payPrice = MathUtils.refinedCaculationSubt(payPrice, detail.getSpecAddAmount());// 不打印备注时扣除规格加价
            }
        }
        String nameForActualPrice = "";

        /****  处理单位  ****/
        String unitName;
        // A package header's unit comes from the package record looked up by packageId; other rows
        // look up the goods by goodsId and print an empty unit when none is found or its unit name
        // is empty.
        if (isHeader) {
            int packageId = detail.getPackageId();
            unitName = CashierFunc.newInstance().getAPackageByID(packageId).getGoodsUnitName();
        } else {
            // 其它三种查询方式
            Goods goodsByGoodsId = CashierFunc.newInstance().getGoodsByGoodsId(detail.getGoodsId());
            unitName = goodsByGoodsId != null && !BaseUtil.isNull(goodsByGoodsId.getGoodsUnitName())
                    ? goodsByGoodsId.getGoodsUnitName() : "";
        }

        // Overwrites the printInfo of the shared columns, so the header titles are gone after the
        // first row; the header itself has already been printed by then.
        for (PrintMessageConfig messageConfig : configList) {
            switch (messageConfig.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    messageConfig.setPrintInfo(itemStr);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    messageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(quantityStr));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    messageConfig.setPrintInfo(unitName);
                    break;
                // A package item prints the string "0" in the price column instead of a formatted
                // amount.
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    // 如果是套餐商品，我们不应该打印商品单价
                    messageConfig.setPrintInfo(isPackage ? "0" : BaseUtil.removeUselessZeroAfterDot(salePrice));
                    break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT:
                    messageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(payPrice));
                    break;
                default:
                    break;
            }
        }

        // 字体的配置,在这里,我们需要单独设置
        String textFont = nameObject.has("font1") ? nameObject.getString("font1") : "";
        // Row spacing and the row divider come from the dish-goods section attrs; the initial font
        // from nameObject is replaced below by the first visible column's font1.
        int textSpaceTop = attrsObject.has("spaceTop1") ? attrsObject.getInt("spaceTop1") : 0;
        boolean textLineBottom = attrsObject.has("lineBottom1") && attrsObject.getBoolean("lineBottom1");
        JSONObject payAmountObject = new JSONObject();

        // The first visible column decides the font for the whole row; for name, count, unit and
        // price that is the dish-name attrs, and only when the subtotal is the sole visible column
        // do its own attrs apply.
        boolean isWideFont = "W".equals(textFont) || "WH".equals(textFont);
        boolean isDoubleCharHeight3 = "WH3".equals(textFont);
        // 只在第一个显示的列上设置间隔和字体
        boolean fontSet = false;

        // Collects the text and proportion of each visible column in configList order, which
        // becomes the left-to-right order on paper.
        List<Pair<String, String>> newItems = new ArrayList<>();

        for (PrintMessageConfig config : configList) {
            if (config.isShow()) {
                // The top space and font are emitted once, before the first visible column; if no
                // column is visible, neither is emitted and the row prints no column lines.
                if (!fontSet) {
                    JSONObject configObject = config.getConfigObject();
                    textFont = configObject.has("font1") ? configObject.getString("font1") : "";
                    isWideFont = "W".equals(textFont) || "WH".equals(textFont);
                    isDoubleCharHeight3 = "WH3".equals(textFont);

                    setSpace(list, textSpaceTop);
                    setFont(list, textFont);
                    fontSet = true;
                }
                newItems.add(new Pair<>(config.getPrintInfo(), config.getProportion()));
            }

            // 放在外面记录，显示记录，跟是否显示无关
            if (config.getType() == PrintMessageConfig.TYPE_PAY_AMOUNT && config.getConfigObject() != null) {
                // Builds the text for the separate subtotal line: nameText joined directly to the
                // value, e.g. nameText "Subtotal " and value "15" give "Subtotal 15"; without
                // nameText only the value is used.
                payAmountObject = config.getConfigObject();
                nameForActualPrice = payAmountObject.has("nameText") ? payAmountObject.getString("nameText") + config.getPrintInfo() : config.getPrintInfo();
            }
        }

        // Printed after the row font is set, so the full name line uses the same font as the
        // columns below it.
        if (isOneLine) {
            PrintData name = new PrintData();
            name.setPrintData(itemStr + "\n");
            name.setCommand(false);
            list.add(name);
        }

        // 把 List<Pair> -> 拆成 String[] titles 和 double[] widthRatios

        String[] texts = new String[newItems.size()];
        // Sizes are 2 only for the "WH3" font; "W", "WH" and every other font give 1, so the width
        // factor only changes for WH3.
        double[] ratios = new double[newItems.size()];
        int[] sizes = new int[newItems.size()];
        for (int i = 0; i < newItems.size(); i++) {
            Pair<String, String> item = newItems.get(i);
            texts[i] = item.first;
            ratios[i] = Double.parseDouble(item.second);
            if (isWideFont) {
                sizes[i] = 1;
            } else {
                if (isDoubleCharHeight3) {
                    sizes[i] = 2;
                } else {
                    sizes[i] = 1;
                }
            }
        }

        // Every line returned for the row goes out as plain text entries in order.
        for (String line : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, texts, ratios, sizes)) {
            PrintData lineData = new PrintData();
            lineData.setPrintData(line);
            lineData.setCommand(false);
            list.add(lineData);
        }

        // Cancels the font chosen for the row, matching the setFont issued before the first
        // visible column.
        cancelFont(list, textFont);
        // In one-line subtotal mode the divider waits until after the subtotal line, so a row with
        // a separate subtotal gets only one divider.
        if (textLineBottom) {
            if (!isActualPriceOneLine)
                printDecorationLine(list, LINE58_32);
        }

        // 单独行打印小计
        if (isActualPriceOneLine) {
            // The subtotal line uses the font1 of the subtotal's own attrs, which can differ from
            // the row font.
            String payFont = payAmountObject.has("font1") ? payAmountObject.getString("font1") : "";

            setFont(list, payFont);

            // ESC/POS "ESC a 2" right-justifies the subtotal, and the "ESC a 0" after it returns
            // to left justification for the following rows.
            PrintData gravityRight = new PrintData();
            gravityRight.setPrintData("ESC a 2");
            gravityRight.setCommand(true);
            list.add(gravityRight);

            PrintData payAmtPrint = new PrintData();
            payAmtPrint.setPrintData(nameForActualPrice + "\n");
            payAmtPrint.setCommand(false);
            list.add(payAmtPrint);

            PrintData gravityCenter = new PrintData();
            gravityCenter.setPrintData("ESC a 0");
            gravityCenter.setCommand(true);
            list.add(gravityCenter);

            cancelFont(list, payFont);
            if (textLineBottom) {
                printDecorationLine(list, LINE58_32);
            }
        }

        // With the switch on, a row that has neither taste name nor remark ends here with nothing
        // more printed.
        if (show) {// 开关开启情况下打印规格备注
            if (TextUtils.isEmpty(detail.getTasteName()) && TextUtils.isEmpty(detail.getRemark())) {
                return;
            }
            // The section attrs give alignment, top space and font for the remark line.
            if (nameJsonObject != null) {
                String font = nameJsonObject.has("font") ? nameJsonObject.getString("font") : "";
                int spaceTop = nameJsonObject.has("spaceTop") ? nameJsonObject.getInt("spaceTop") : 0;
                String align = nameJsonObject.has("align") ? nameJsonObject.getString("align") : "";
                setLocation(list, align);

                setSpace(list, spaceTop);
                setFont(list, font);
            }
            setLocation(list, "left");
            // A taste name, when present, is printed instead of the remark, never both.
            String remarkName = BaseUtil.isNull(detail.getTasteName()) ? detail.getRemark() : detail.getTasteName();
            if (!TextUtils.isEmpty(remarkName)) {
                String text = "备注：" + remarkName;
                remarkName = text + "\n";

                PrintData remark = new PrintData();
                remark.setPrintData(remarkName);
                remark.setCommand(false);
                list.add(remark);

                // The font is cancelled only on this path, where the remark line was actually
                // printed.
                if (nameJsonObject != null) {
                    String font = nameJsonObject.has("font") ? nameJsonObject.getString("font") : "";
                    cancelFont(list, font);
                    boolean isLineBottom = nameJsonObject.has("lineBottom") && nameJsonObject.getBoolean("lineBottom");
                    if (isLineBottom) {
                        printDecorationLine(list, LINE58_32);
                    }
                }
            }
        }
    }


    /**
     * Prints the header row from the titles the dish-goods section wrote into configList, laid out
     * with the same proportions and width as the goods rows so titles line up over their columns.
     * It reads the plain font, spaceTop and lineBottom keys, not the "1" variants the rows use.
     */
    private void printSixColumns(List<PrintData> list, JSONObject nameJsonObject) throws JSONException {
        // 字体的配置,在这里,我们需要单独设置
        String textFont = nameJsonObject.has("font") ? nameJsonObject.getString("font") : "";
        // Spacing and divider come from the dish-goods section attrs stored just before this call,
        // while the font starts from the dish-name attrs passed in.
        int textSpaceTop = attrsObject.has("spaceTop") ? attrsObject.getInt("spaceTop") : 0;
        boolean textLineBottom = attrsObject.has("lineBottom") && attrsObject.getBoolean("lineBottom");

        boolean isWideFont = "W".equals(textFont) || "WH".equals(textFont);
        boolean isDoubleCharHeight3 = "WH3".equals(textFont);
        // 只在第一个显示的列上设置间隔和字体
        boolean fontSet = false;

        List<Pair<String, String>> newItems = new ArrayList<>();

        for (PrintMessageConfig config : configList) {
            // As for rows, the first visible column's "font" decides the font for the whole header
            // line.
            if (config.isShow()) {
                if (!fontSet) {
                    JSONObject configObject = config.getConfigObject();
                    textFont = configObject.has("font") ? configObject.getString("font") : "";
                    isWideFont = "W".equals(textFont) || "WH".equals(textFont);
                    isDoubleCharHeight3 = "WH3".equals(textFont);

                    setSpace(list, textSpaceTop);
                    setFont(list, textFont);
                    fontSet = true;
                }
                newItems.add(new Pair<>(config.getPrintInfo(), config.getProportion()));
            }
        }

        // 把 List<Pair> -> 拆成 String[] titles 和 double[] widthRatios
        String[] items = new String[newItems.size()];
        // A proportion that is not a number makes parseDouble throw here, and the whole bill ends
        // up null.
        double[] widthRatios = new double[newItems.size()];
        int[] sizes = new int[newItems.size()];
        for (int i = 0; i < newItems.size(); i++) {
            Pair<String, String> item = newItems.get(i);
            items[i] = item.first;
            widthRatios[i] = Double.parseDouble(item.second);
            if (isWideFont) {
                sizes[i] = 1;
            } else {
                if (isDoubleCharHeight3) {
                    sizes[i] = 2;
                } else {
                    sizes[i] = 1;
                }
            }
        }

        // The header uses the same isOneLine flag as the rows, so the column split matches the
        // rows.
        for (String item : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, items, widthRatios, sizes)) {
            PrintData itemPrint = new PrintData();
            itemPrint.setPrintData(item);
            itemPrint.setCommand(false);
            list.add(itemPrint);
        }

        cancelFont(list, textFont);
        if (textLineBottom) {
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * Describes one column of the goods table: whether it shows, its relative width as a string
     * proportion, the style object its font comes from, and printInfo, which holds the title while
     * the header prints and this row's value while a row prints.
     */
    static class PrintMessageConfig {
        private boolean show;
        private int type;
        private String printInfo;
        private String printTitleName;
        private int length;
        private int pageType;
        private JSONObject configObject;

        private String proportion;


        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public JSONObject getConfigObject() {
            return configObject;
        }

        public void setConfigObject(JSONObject configObject) {
            this.configObject = configObject;
        }

        public int getPageType() {
            return pageType;
        }

        /**
         * Sets the column length from the page type and the column's type, e.g. a name column gets
         * 5 when pageType is 0 and 9 otherwise; a type not listed keeps its previous length.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            // 按类型设置长度和标题
            switch (type) {
                case TYPE_NAME:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_9;
                    setPrintTitleName("名称");
                    break;
                case TYPE_COUNT:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_7;
                    setPrintTitleName("数量");
                    break;
                case TYPE_UNIT:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_7;
                    setPrintTitleName("单位");
                    break;
                case TYPE_GOODS_PRICE:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_7;
                    setPrintTitleName("原价");
                    break;
                case TYPE_REAL_PRICE:
                    length = pageType == 0 ? LINE58_LENGTH_7 : LINE80_LENGTH_11;
                    setPrintTitleName("折后价");
                    break;
                case TYPE_PAY_AMOUNT:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_7;
                    setPrintTitleName("小计");
                    break;
                default:
                    break;
            }
        }

        /**
         * Type values identify columns; configList order, not these numbers, decides the order on
         * paper.
         */
        public static final int TYPE_NAME = 0;
        public static final int TYPE_COUNT = 1;
        public static final int TYPE_UNIT = 2;
        public static final int TYPE_GOODS_PRICE = 3;
        public static final int TYPE_REAL_PRICE = 4;
        public static final int TYPE_PAY_AMOUNT = 5;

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
            // A value that BaseUtil.isNull treats as empty is stored as "", so layout code always
            // receives a non-null string for each cell.
            this.printInfo = BaseUtil.isNull(printInfo) ? "" : printInfo;
        }
    }
}
