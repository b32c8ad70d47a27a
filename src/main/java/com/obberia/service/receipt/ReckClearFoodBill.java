/*
 * Builds the list of PrintData entries for a custom-layout kitchen menu bill from a
 * HaveChooseCashingMessage and a CustomBillPrint whose JSON array lists the elements to print, in
 * order. generatePrintData walks that array and emits plain-text entries and ESC/POS command
 * strings for the header fields, the column header, the item rows, the order note and a subtotal.
 * Item rows pass through printNotByCategory, or printByCategory when grouped, into
 * printPackageGoodsColumns1 and printPackageColumns1. The five PrintMessageConfig entries in
 * configList are shared state: the dish-goods element sets their visibility, labels, proportions
 * and style, and each row printer overwrites their printInfo before it lays out a line. The
 * printer, and for some layouts the bill scheme, must be set before generatePrintData runs, which
 * resets thisAmt and index at its start.
 */
package com.obberia.service.receipt;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PaperLayoutCalculator;
import com.obberia.util.QRUtils;
import com.obberia.util.SelectPriceStrUtils;
import com.google.zxing.WriterException;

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
 * Inherits from BaseKitchenBill the members used here but not declared here: context, pageType,
 * shopName, createTime, billName, receiptTypeStr, the serial and table labels, the decimal
 * formatters, and the font, alignment, decoration-line and filter helpers.
 */
public class ReckClearFoodBill extends BaseKitchenBill {
    /**
     * Layout whose getJson() holds the element array. When it is null, generatePrintData throws
     * and its own handler turns that into a null result.
     */
    private CustomBillPrint customBillPrint;
    /**
     * Order being printed. Its items, table info, related info, bill code, note and guest count
     * feed the elements, and a null order makes generatePrintData return null at once.
     */
    private HaveChooseCashingMessage currentMenu;
    /**
     * After-checkout mode. In this mode the table element prints the table name under a fixed
     * label, the guest-count element is allowed, and returned items and package children get the
     * return prefix.
     */
    private boolean afterMode;
    /**
     * Supplies the fallback title-type name, the item print order, the category grouping id and
     * the package rule. It is read only when those elements or items are reached, so a null scheme
     * fails only then.
     */
    private BillScheme billScheme;
    /**
     * Copied from the dish-goods element's showNumber. When true, each printed main row is
     * prefixed with index and a dot. The value is not reset, so a layout without showNumber keeps
     * the previous bill's setting.
     */
    private boolean isPrintIndex;
    /**
     * Next item number. generatePrintData resets it to 1, and only printPackageGoodsColumns1
     * increments it, so package children are never numbered.
     */
    private int index;
    /**
     * Chooses which remark label appears in front of taste and method remarks on main rows and
     * package-child rows.
     */
    private boolean onlyReckoning;
    /**
     * Set from the name child's isOneLine. When true, the name column is hidden and the full name
     * prints on its own line above the other columns. It is also passed to PaperLayoutCalculator
     * and is not reset between bills.
     */
    private boolean isOneLine = false;
    /**
     * While true, the subtotal column is left out of the row and printed right-aligned on a line
     * of its own. The price child clears it whenever the subtotal is hidden.
     */
    private boolean isActualPriceOneLine = false;
    /**
     * Visibility flags read from the show key of the count, unit, unit-price and subtotal children
     * and copied into the matching configs. Like isOneLine, they persist between bills.
     */
    private boolean isCount = false;
    private boolean isUnit = false;
    private boolean isUnivalent = false;
    private boolean isPrice = false;
    /**
     * attrs objects of the name, count, unit, unit-price and subtotal children. attrsObject comes
     * from the dish-goods element itself and supplies spaceTop and lineBottom to the header and
     * the 1-suffixed keys to item rows.
     */
    private JSONObject nameObject, countObject, unitObject, univalentObject, priceObject,attrsObject;
    /**
     * Declared but not read by any of the methods here.
     */
    private Membership ship;
    private String extraInfo = "";



    // 用于自定义小票时的数据
    private final List<PrintMessageConfig> configList = new ArrayList<>();
    /**
     * Printable characters per line. The initializer sets it to 32, and generatePrintData sets it
     * to 32, 41 or 48 before any layout call reads it for padding, column layout or decoration
     * lines.
     */
    private int LINE58_32 = 32;


    private static final int LINE80_LENGTH_28 = 28;
    private static final int LINE80_LENGTH_18 = 18;
    private static final int LINE80_LENGTH_10 = 10;
    private static final int LINE58_LENGTH_16 = 16;
    private static final int LINE58_LENGTH_8 = 8;

    {
        // Fixes the column order for every layout call: name, count, unit, unit price, subtotal.
        // The order of contentList and of the printed columns follows this list, not the order of
        // the children in the layout JSON.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIVALENT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));

        // 默认58mm
        LINE58_32 = 32;
    }

    /**
     * Reprint flag. It changes the title and lets items through whatever isFilter returns, so
     * items that were already sent print again.
     */
    private boolean isReReck;

    /**
     * 用于划菜单
     *
     * @param clearFoodBill  当前单
     * @param customBillPrint 打印格式
     */
    ReckClearFoodBill(HaveChooseCashingMessage clearFoodBill, CustomBillPrint customBillPrint) {
        // Keeps the order and the layout. The initial billName built below is what the title
        // element prints when its attrs have no nameText.
        this.currentMenu = clearFoodBill;
        this.customBillPrint = customBillPrint;
        setReceiptStr(clearFoodBill);
        billName = context.getString(R.string.the_menu) + receiptTypeStr;
        // Under the HSJ flavor no serial number is assigned here, and the table element prints
        // neither a table nor a serial line for that flavor.
        if (!FlavorUtil.isHSJ()) {
            // A numIndex of -1 means there is none. Example: numIndex 12 gives serialNumber "12".
            // With -1 the serial comes from subSerialNumber on the bill code, or on "0000" when
            // the bill code is null.
            int num_index = clearFoodBill.getRelatedInfo().getNumIndex();
            if (num_index != -1) {
                String numStr = String.valueOf(num_index);
                serialNumber = (numStr);
            } else {
                String supposed_number = clearFoodBill.getBillCode() == null ? "0000" : clearFoodBill.getBillCode();
                serialNumber = subSerialNumber(supposed_number);
            }
        }
    }

    /**
     * Needed before generatePrintData whenever the layout has a title-type element without
     * nameText or a dish-taste element, because both read the scheme.
     */
    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    private Printer printer;

    /**
     * Only getBottom_blank_line is read, at the end of generatePrintData. Without a printer the
     * bill comes back as null.
     */
    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    /**
     * Package-private. Besides the title, the flag makes printByCategory and printNotByCategory
     * print items that isFilter would otherwise hold back.
     */
    void setReReck(boolean reReck) {
        isReReck = reReck;
    }

    /**
     * 设置是否是后结账模式
     */
    public void setAfterMode(boolean afterMode) {
        // Read at print time, so it can be set any time before generatePrintData.
        this.afterMode = afterMode;
    }

    /**
     * When true, remarks use the remarks label instead of the food-method label. Main rows and
     * package children use different remarks strings.
     */
    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    /**
     * 按自定义格式生成划菜单的打印数据
     */
    @Override
    List<PrintData> generatePrintData() {
        // Item numbering restarts at 1 and the subtotal at 0 for every generated bill.
        index = 1;
        thisAmt = 0;
        // Any exception inside is caught at the end and becomes a null return. That covers JSON
        // errors, a missing printer or bill scheme, a missing show key and a non-numeric
        // proportion, so callers must handle null.
        try {
            // 如果当前单为空,则不打印
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            // 如果当前格式设置为空,则不打印,并且抛出异常
            if (customBillPrint == null) {
                LogUtil.E("划菜单设置为空");
                // The handler below catches this exception too, so the caller gets null here just
                // as for a null order. The exception only marks the cause in the log.
                throw new IllegalArgumentException();
            }
            // 打印小票的各种状态
            boolean isChargeback = currentMenu.getRetreatMode() == 1;
            // Title precedence is chargeback reprint, then chargeback, then reprint. With none of
            // these set, billName keeps the value from the constructor.
            if (isChargeback && isReReck) {
                billName = context.getString(R.string.the_menu) + context.getString(R.string.refund_retry_print);
            } else if (isChargeback) {
                billName = context.getString(R.string.the_menu) + context.getString(R.string.chargeback_chargeback);
            } else if (isReReck) {
                billName = context.getString(R.string.thump) + context.getString(R.string.the_menu) + receiptTypeStr;
            }

            // Example: with no flags, billName becomes the menu string plus receiptTypeStr, then
            // the single-order label in parentheses, then the dengjiao or qicai label in
            // parentheses when the table has one of them set. dengjiao is checked first, so it
            // wins when both are set.
            billName += String.format("(%s)", context.getString(R.string.the_single));

            // 是否是等叫 起菜
            if (currentMenu.getTableInfo().isDengJiao()) {
                billName += String.format("(%s)", context.getString(R.string.dengjiao));
            } else if (currentMenu.getTableInfo().isQiCai()) {
                billName += String.format("(%s)", context.getString(R.string.qicai));
            }
            // A retreat bill or a huacai bill replaces the whole title built above instead of
            // appending to it. Huacai ends up with the bare menu string.
            if (currentMenu.getRelatedInfo().isRetreatBill()) {
                billName = context.getString(R.string.the_menu)
                        + receiptTypeStr
                        + context.getString(R.string.return_dishes);
            } else if (currentMenu.getRelatedInfo().isHuacai()){
                billName = ApplicationUtil.getApp2().getString(R.string.the_menu);
            }

            // Character width of one printed line: 41 on ESY15P1 devices, otherwise 32 for
            // pageType 0 and 48 for other paper. Every padding, column and decoration-line call
            // below reads it, so it must be set before the layout loop.
            LINE58_32 = DeviceUtil.isESY15P1() ? 41 : pageType == 0 ? 32 : 48;
            // setPageType recomputes each column's fixed length for the
            // current paper: all columns get 8 on pageType 0; on wider paper the name gets 18 and
            // count, unit and price get 10. The unit-price type has no case there, so its length
            // is not changed.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }

            // 读取等叫、叫起打印设置
            SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
            SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");

            // 打印数据
            List<PrintData> printDataList = new ArrayList<>();

            // Elements print in the order they appear in this array, so the layout decides the
            // bill's order. Each element has an id, usually a show flag, and an optional attrs
            // object with font, align, spaceTop, lineBottom and nameText.
            JSONArray jsonArray = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.getString("id");
                // Ids not matched below keep -1 and produce nothing. produceOrderTime maps to 5,
                // which only checks show and prints nothing.
                int type = -1;
                switch (id) {
                    case "title-store-name": {
                        type = 0;
                        break;
                    }
                    case "title-name": {
                        type = 1;
                        break;
                    }
                    case "title-type": {
                        type = 2;
                        break;
                    }
                    case "creatOrderTime": {
                        type = 4;
                        break;
                    }
                    case "produceOrderTime": {
                        type = 5;
                        break;
                    }
                    case "base-bill-number": {
                        type = 6;
                        break;
                    }
                    case "base-number": {
                        type = 7;
                        break;
                    }
                    case "base-table": {
                        type = 3;
                        break;
                    }
                    case "dish-goods": {
                        type = 8;
                        break;
                    }
                    case "dish-taste": {
                        type = 9;
                        break;
                    }
                    case "comment": {
                        type = 10;
                        break;
                    }
                    case "dish-price": {
                        type = 11;
                        break;
                    }
                }
                // Custom nameText label of the current element. It is reset for each element, so
                // one element's label never leaks into the next.
                String spaceStr = "";
                switch (type) {
                    // 店铺名称
                    case 0: {
                        // Every header case follows the same steps: skip when show is false, read
                        // attrs, add spaceTop blank lines, set the font and alignment, add the
                        // text, cancel the font, then draw the optional line. The cancel follows
                        // the text so the font applies only to that text.
                        boolean show = object.getBoolean("show");
                        if (!show) {
                            continue;
                        }
                        JSONObject proT = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        String fontStr = "";
                        if (proT.has("font")) {
                            fontStr = proT.getString("font");
                        }
                        String aliCode = "";
                        if (proT.has("align")) {
                            aliCode = proT.getString("align");
                        }

                        int spaceTop = 0;
                        if (proT.has("spaceTop")) {
                            spaceTop = proT.getInt("spaceTop");
                        }
                        boolean lineBottom = false;
                        if (proT.has("lineBottom")) {
                            lineBottom = proT.getBoolean("lineBottom");
                        }
                        setSpace(printDataList, spaceTop);
                        setFont(printDataList, fontStr);
                        setLocation(printDataList, aliCode);
                        PrintData printData = new PrintData();
                        printData.setPrintData(shopName + "\n");
                        printData.setCommand(false);
                        printDataList.add(printData);
                        cancelFont(printDataList, fontStr);
                        // On devices where DeviceUtil.isRD() is true, one extra blank line follows
                        // the shop name, before the optional decoration line.
                        if (DeviceUtil.isRD()) {
                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("\n");
                            printData1.setCommand(false);
                            printDataList.add(printData1);
                        }
                        if (lineBottom) {
                            printDecorationLine(printDataList, LINE58_32);
                        }
                        break;
                    }
                    // 标题
                    case 1: {
                        boolean show = object.getBoolean("show");
                        if (!show) {
                            continue;
                        }
                        JSONObject proT = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        String fontStr = "";
                        if (proT.has("font")) {
                            fontStr = proT.getString("font");
                        }
                        String aliCode = proT.has("align") ? proT.getString("align") : "";
                        int spaceTop = proT.has("spaceTop") ? proT.getInt("spaceTop") : 0;
                        boolean lineBottom = proT.has("lineBottom") && proT.getBoolean("lineBottom");
                        if (proT.has("nameText")) {
                            spaceStr = proT.getString("nameText");
                        }
                        setSpace(printDataList, spaceTop);
                        setFont(printDataList, fontStr);
                        setLocation(printDataList, aliCode);
                        PrintData printData = new PrintData();
                        // With nameText the title is rebuilt from the custom label, with dashes in
                        // place of parentheses and the flags as prefix or suffix. Example: label X
                        // on a reprint without chargeback gives X, receiptTypeStr, "-", the
                        // single-order label, "-" and the reprint string. Without nameText the
                        // billName built above is printed.
                        if (proT.has("nameText")) {
                            billName = spaceStr + receiptTypeStr;
                            billName += String.format("-%s", (context.getString(R.string.the_single)));
                            if (currentMenu.getTableInfo().isDengJiao()) {
                                billName += String.format("-%s", (context.getString(R.string.dengjiao)));
                            } else if (currentMenu.getTableInfo().isQiCai()) {
                                billName += String.format("-%s", (context.getString(R.string.qicai)));
                            }
                            if (isChargeback && isReReck) {
                                billName = context.getString(R.string.print_kitchen_bill_return) + billName + "-" + context.getString(R.string.thump);
                            } else if (isChargeback) {
                                billName = context.getString(R.string.print_kitchen_bill_return) + billName;
                            } else if (isReReck) {
                                billName = billName + "-" + context.getString(R.string.thump);
                            }
                            // As in the default title, a retreat bill appends the return-dishes
                            // label, while a huacai bill discards the custom label and prints the
                            // bare menu string.
                            if (currentMenu.getRelatedInfo().isRetreatBill()) {
                                billName += context.getString(R.string.return_dishes);
                            } else if (currentMenu.getRelatedInfo().isHuacai()){
                                billName = ApplicationUtil.getApp2().getString(R.string.the_menu);
                            }
                            printData.setPrintData(billName + "\n");
                        } else {
                            printData.setPrintData(billName + "\n");
                        }
                        printData.setCommand(false);
                        printDataList.add(printData);
                        cancelFont(printDataList, fontStr);
                        if (lineBottom) {
                            printDecorationLine(printDataList, LINE58_32);
                        }
                        break;
                    }
                    // 标题类型, 如果有自定义标题,那以自定义标题为主
                    case 2: {
                        boolean show = object.getBoolean("show");
                        if (!show) {
                            continue;
                        }
                        JSONObject proT = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        String fontStr = "";
                        if (proT.has("font")) {
                            fontStr = proT.getString("font");
                        }
                        String aliCode = proT.has("align") ? proT.getString("align") : "";
                        int spaceTop = proT.has("spaceTop") ? proT.getInt("spaceTop") : 0;
                        boolean lineBottom = proT.has("lineBottom") && proT.getBoolean("lineBottom");
                        if (proT.has("nameText")) {
                            spaceStr = proT.getString("nameText");
                        }
                        setSpace(printDataList, spaceTop);
                        setFont(printDataList, fontStr);
                        setLocation(printDataList, aliCode);
                        PrintData printData = new PrintData();
                        // A custom nameText wins. Otherwise the bill scheme's name is printed,
                        // which fails when no scheme was set.
                        printData.setPrintData(proT.has("nameText") ? spaceStr + "\n" : billScheme.getName() + "\n");
                        printData.setCommand(false);
                        printDataList.add(printData);
                        cancelFont(printDataList, fontStr);
                        if (lineBottom) {
                            printDecorationLine(printDataList, LINE58_32);
                        }
                        break;
                    }
                    // 桌台
                    case 3: {
                        boolean show = object.getBoolean("show");
                        if (!show) {
                            continue;
                        }
                        JSONObject proT = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        String fontStr = "";
                        if (proT.has("font")) {
                            fontStr = proT.getString("font");
                        }
                        int spaceTop = proT.has("spaceTop") ? proT.getInt("spaceTop") : 0;
                        boolean lineBottom = proT.has("lineBottom") && proT.getBoolean("lineBottom");
                        setSpace(printDataList, spaceTop);
                        setFont(printDataList, fontStr);
                        PrintData printData = new PrintData();
                        // ESC a n is the ESC/POS justification command: 0 is left, 1 centre and 2
                        // right. The table line is always left-aligned, and this element ignores
                        // any align attribute.
                        printData.setPrintData("ESC a 0");
                        printData.setCommand(true);
                        printDataList.add(printData);
                        String tableCode;
                        // In after-checkout mode the table name is used and the inherited
                        // tableName label is replaced with a fixed label for the rest of the
                        // object's life. Otherwise the typed-in table code is used.
                        if (afterMode) {
                            tableCode = currentMenu.getTableName();
                        } else {
                            tableCode = currentMenu.getInputTableCode();
                        }
                        if (afterMode) {
                            tableName = "桌台：";
                        }
                        // When there is no table code, the serial name, prefix and number print
                        // instead. The HSJ flavor prints neither line.
                        if (!isNull(tableCode) && !FlavorUtil.isHSJ()) {
                            PrintData printData1 = new PrintData();
                            printData1.setPrintData(tableName + tableCode + "\n");
                            printData1.setCommand(false);
                            printDataList.add(printData1);
                        } else if (!FlavorUtil.isHSJ()) {
                            PrintData printData1 = new PrintData();
                            printData1.setPrintData(serialName + serialPrefix + serialNumber + "\n");
                            printData1.setCommand(false);
                            printDataList.add(printData1);
                        }
                        cancelFont(printDataList, fontStr);
                        if (lineBottom) {
                            printDecorationLine(printDataList, LINE58_32);
                        }
                        break;
                    }
                    // 下单时间
                    case 4: {
                        boolean show = object.getBoolean("show");
                        if (!show) {
                            continue;
                        }
                        JSONObject proT = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        String fontStr = "";
                        if (proT.has("font")) {
                            fontStr = proT.getString("font");
                        }
                        int spaceTop = proT.has("spaceTop") ? proT.getInt("spaceTop") : 0;
                        boolean lineBottom = proT.has("lineBottom") && proT.getBoolean("lineBottom");
                        if (proT.has("nameText")) {
                            spaceStr = proT.getString("nameText");
                        }
                        setSpace(printDataList, spaceTop);
                        setFont(printDataList, fontStr);
                        PrintData printData = new PrintData();
                        printData.setPrintData("ESC a 0");
                        printData.setCommand(true);
                        printDataList.add(printData);
                        PrintData printData1 = new PrintData();
                        // Without nameText, the time string, a colon and a space come before
                        // createTime. With nameText the label is joined directly to the time.
                        printData1.setPrintData((proT.has("nameText") ? spaceStr + createTime : context.getString(R.string.time)  + ": " + createTime) + "\n");
                        printData1.setCommand(false);
                        printDataList.add(printData1);
                        cancelFont(printDataList, fontStr);
                        if (lineBottom) {
                            printDecorationLine(printDataList, LINE58_32);
                        }
                        break;
                    }
                    // 起菜时间
                    case 5: {
                        boolean show = object.getBoolean("show");
                        if (!show) {
                            continue;
                        }
                        break;
                    }
                    // 单据编号
                    case 6: {
                        boolean show = object.getBoolean("show");
                        if (!show) {
                            continue;
                        }

                        JSONObject proT = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        String fontStr = "";
                        if (proT.has("font")) {
                            fontStr = proT.getString("font");
                        }
                        int spaceTop = proT.has("spaceTop") ? proT.getInt("spaceTop") : 0;
                        boolean lineBottom = proT.has("lineBottom") && proT.getBoolean("lineBottom");
                        if (proT.has("nameText")) {
                            spaceStr = proT.getString("nameText");
                        }
                        setSpace(printDataList, spaceTop);
                        setFont(printDataList, fontStr);
                        PrintData printData = new PrintData();
                        printData.setPrintData("ESC a 0");
                        printData.setCommand(true);
                        printDataList.add(printData);
                        PrintData printData1 = new PrintData();
                        printData1.setPrintData((proT.has("nameText") ? spaceStr + currentMenu.getBillCode() + "\n"
                                : context.getString(R.string.bill_number) + ": " + currentMenu.getBillCode() + "\n"));
                        printData1.setCommand(false);
                        printDataList.add(printData1);
                        cancelFont(printDataList, fontStr);
                        if (lineBottom) {
                            printDecorationLine(printDataList, LINE58_32);
                        }

                        // The sale record is looked up for every bill code, but a second line is
                        // printed only on a chargeback whose record has an original sale code.
                        // That line reuses the same spacing, font and decoration line as the bill
                        // number.
                        SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                        if (isChargeback && salesTable != null && !BaseUtil.isNull(salesTable.getOldSale_code())) {
                            setSpace(printDataList, spaceTop);
                            setFont(printDataList, fontStr);
                            PrintData printData2 = new PrintData();
                            printData2.setPrintData("ESC a 0");
                            printData2.setCommand(true);
                            printDataList.add(printData2);
                            PrintData printData3 = new PrintData();
                            printData3.setPrintData((context.getString(R.string.the_number) + ": " + salesTable.getOldSale_code() + "\n"));
                            printData3.setCommand(false);
                            printDataList.add(printData3);
                            cancelFont(printDataList, fontStr);
                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }
                        }
                        break;
                    }
                    // 顾客数
                    case 7: {
                        // 只有后结账才有顾客数的关系
                        boolean show = object.getBoolean("show");
                        // The & does not short-circuit, but both operands are plain booleans.
                        // Guest count prints only when the element is shown and the bill is in
                        // after-checkout mode.
                        if (!(show & afterMode)) {
                            continue;
                        }
                        JSONObject proT = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        String fontStr = "";
                        if (proT.has("font")) {
                            fontStr = proT.getString("font");
                        }
                        int spaceTop = proT.has("spaceTop") ? proT.getInt("spaceTop") : 0;
                        boolean lineBottom = proT.has("lineBottom") && proT.getBoolean("lineBottom");
                        if (proT.has("nameText")) {
                            spaceStr = proT.getString("nameText");
                        }
                        setSpace(printDataList, spaceTop);
                        setFont(printDataList, fontStr);
                        PrintData printData = new PrintData();
                        printData.setPrintData("ESC a 0");
                        printData.setCommand(true);
                        printDataList.add(printData);
                        PrintData printData1 = new PrintData();
                        printData1.setPrintData((proT.has("nameText") ? spaceStr + currentMenu.getTablePeople() + "\n"
                                : context.getString(R.string.eat_goods_people) + ": " + currentMenu.getTablePeople() + "\n"));
                        printData1.setCommand(false);
                        printDataList.add(printData1);
                        cancelFont(printDataList, fontStr);
                        if (lineBottom) {
                            printDecorationLine(printDataList, LINE58_32);
                        }

                        break;
                    }
                    // 商品信息
                    case 8: {
                        // This element prints only the column header, and its show flag is not
                        // checked. Item rows come from the dish-taste element, which must follow
                        // it in the array for the column settings read here to apply to them.
                        PrintData printData = new PrintData();
                        printData.setPrintData("ESC a 0");
                        printData.setCommand(true);
                        printDataList.add(printData);
                        // showNumber is optional. When it is absent, isPrintIndex keeps its
                        // previous value.
                        if (object.has("showNumber")) {
                            isPrintIndex = object.getBoolean("showNumber");
                        }
                        JSONArray dishChilds = object.getJSONArray("childs");
                        // Default column labels, used for the header when a child has no nameText.
                        String nameText = context.getString(R.string.name_name);
                        String countText = context.getString(R.string.quantity_quantity);
                        String unitText = context.getString(R.string.unit_unit);
                        String univalentText = context.getString(R.string.unit_price);
                        String priceText = context.getString(R.string.subtotal_subtotal);

                        for (int j = 0; j < dishChilds.length(); j++) {

                            JSONObject dishObject = dishChilds.getJSONObject(j);
                            String dishId = dishObject.getString("id");
                            int dishType = -1;
                            // Child ids map to the PrintMessageConfig type constants. An unknown
                            // id leaves -1 and the child is ignored, so its column keeps whatever
                            // settings it had before.
                            switch (dishId) {
                                case "dish-name":
                                    dishType = PrintMessageConfig.TYPE_NAME;
                                    break;
                                case "dish-count":
                                    dishType = PrintMessageConfig.TYPE_COUNT;
                                    break;
                                case "dish-unit":
                                    dishType = PrintMessageConfig.TYPE_UNIT;
                                    break;
                                case "dish-univalent":
                                    dishType = PrintMessageConfig.TYPE_UNIVALENT;
                                    break;
                                case "dish-actualPrice":
                                    dishType = PrintMessageConfig.TYPE_GOODS_PRICE;
                                    break;
                            }
                            // The name child hides the name column when isOneLine is set, and the
                            // row printers then put the name on a line of its own. The proportion
                            // stays text until the layout methods parse it, and a missing one
                            // becomes "1", an equal share.
                            if (dishType == 0) {
                                JSONObject nObject = dishObject.has("attrs") ? dishObject.getJSONObject("attrs") : new JSONObject();
                                nameObject = nObject;
                                String nameText1 = nameText;
                                if (nObject.has("nameText")) {
                                    nameText1 = nameObject.getString("nameText");
                                }
                                if (!nameObject.has("nameText")) {
                                    nameText1 = nameText;
                                }
                                // isOneLine changes only when the key is present, so a layout
                                // without it inherits the last value.
                                if (dishObject.has("isOneLine")) {
                                    isOneLine = dishObject.getBoolean("isOneLine");
                                }
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    PrintMessageConfig printMessageConfig = configList.get(i1);
                                    if (printMessageConfig.getType() == PrintMessageConfig.TYPE_NAME) {
                                        configList.get(i1).setShow(!isOneLine);
                                        printMessageConfig.setPrintInfo(nameText1);
                                        configList.get(i1).setConfigObject(nameObject);
                                        if (dishObject.has("proportion")) {
                                            configList.get(i1).setProportion(dishObject.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                                nameText = nameText1;
                            }
                            if (dishType == 1) {
                                JSONObject nObject = dishObject.has("attrs") ? dishObject.getJSONObject("attrs") : new JSONObject();
                                countObject = nObject;
                                String countText1 = countText;
                                if (nObject.has("nameText")) {
                                    countText1 = countObject.getString("nameText");
                                }
                                if (!countObject.has("nameText")) {
                                    countText1 = countText;
                                }
                                // For the count, unit, unit-price and subtotal children, show is
                                // required: getBoolean throws when it is missing, and the whole
                                // bill becomes null.
                                isCount = dishObject.getBoolean("show");
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_COUNT) {
                                        configList.get(i1).setShow(isCount);
                                        configList.get(i1).setPrintInfo(countText1);
                                        configList.get(i1).setConfigObject(nameObject);
                                        if (dishObject.has("proportion")) {
                                            configList.get(i1).setProportion(dishObject.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                                countText = countText1;
                            }
                            if (dishType == 2) {
                                JSONObject nObject = dishObject.has("attrs") ? dishObject.getJSONObject("attrs") : new JSONObject();
                                unitObject = nObject;
                                String countText1 = unitText;
                                if (nObject.has("nameText")) {
                                    countText1 = unitObject.getString("nameText");
                                }
                                isUnit = dishObject.getBoolean("show");
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_UNIT) {
                                        configList.get(i1).setShow(isUnit);
                                        configList.get(i1).setConfigObject(nameObject);
                                        configList.get(i1).setPrintInfo(countText1);
                                        if (dishObject.has("proportion")) {
                                            configList.get(i1).setProportion(dishObject.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                                unitText = countText1;
                            }
                            if (dishType == 3) {
                                JSONObject nObject = dishObject.has("attrs") ? dishObject.getJSONObject("attrs") : new JSONObject();
                                univalentObject = nObject;
                                String nameText1 = univalentText;
                                if (nObject.has("nameText")) {
                                    nameText1 = univalentObject.getString("nameText");
                                }
                                if (!univalentObject.has("nameText")) {
                                    nameText1 = univalentText;
                                }
                                isUnivalent = dishObject.getBoolean("show");
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_UNIVALENT) {
                                        configList.get(i1).setShow(isUnivalent);
                                        configList.get(i1).setPrintInfo(nameText1);
                                        configList.get(i1).setConfigObject(nameObject);
                                        if (dishObject.has("proportion")) {
                                            configList.get(i1).setProportion(dishObject.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                                univalentText = nameText1;
                            } else if (dishType == 4) {
                                JSONObject nObject = dishObject.has("attrs") ? dishObject.getJSONObject("attrs") : new JSONObject();
                                priceObject = nObject;
                                String nameText1 = priceText;
                                if (nObject.has("nameText")) {
                                    nameText1 = priceObject.getString("nameText");
                                }
                                if (!priceObject.has("nameText")) {
                                    nameText1 = priceText;
                                }
                                // A hidden subtotal clears isActualPriceOneLine. The column shows
                                // only when it is visible and not moved to a separate line.
                                isPrice = dishObject.getBoolean("show");
                                if (!isPrice) {
                                    isActualPriceOneLine = false;
                                }
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                        configList.get(i1).setShow(!isActualPriceOneLine && isPrice);
                                        configList.get(i1).setPrintInfo(nameText1);
                                        // Only the subtotal stores its own attrs here.
                                        // printPackageGoodsColumns1 and printPackageColumns1 read
                                        // this object's nameText and font1 for the separate price
                                        // line.
                                        configList.get(i1).setConfigObject(priceObject);
                                        if (dishObject.has("proportion")) {
                                            configList.get(i1).setProportion(dishObject.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                                priceText = nameText1;
                            }
                        }
                        // Must be assigned before printFourColumns runs, because that method reads
                        // spaceTop and lineBottom from attrsObject.
                        attrsObject = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        // The header row is rendered from the printInfo values set in the child
                        // loop above. It has to be printed here, before any item row, because each
                        // item row overwrites printInfo in the same configList.
                        printFourColumns(printDataList, nameObject);
                        break;
                    }
                    // 口味做法
                    case 9: {
                        // The left-alignment command is added before the empty-list check, so it
                        // is emitted even when the order has no items.
                        PrintData printData = new PrintData();
                        printData.setPrintData("ESC a 0");
                        printData.setCommand(true);
                        printDataList.add(printData);
                        // This element's show flag is passed on as showPStr. It decides whether
                        // taste and method remarks print and whether spec_price stays in the row
                        // price.
                        boolean show = object.getBoolean("show");
                        List<HaveChooseItem> list = currentMenu.getHaveChooseItems();
                        if (list == null || list.isEmpty()) {
                            continue;
                        }
                        // Order 0 keeps the list as it is, 1 sorts by sortIndex in descending
                        // order, and any other value groups by category. The sort changes the
                        // order's own list in place. Example: sortIndex 3, 1, 2 prints as 3, 2, 1.
                        if (billScheme.getGoods_print_order() == 0
                                || billScheme.getGoods_print_order() == 1) {
                            // 按sortIndex倒序排列
                            if (billScheme.getGoods_print_order() == 1) {
                                Collections.sort(list, new Comparator<HaveChooseItem>() {
                                    @Override
                                    public int compare(HaveChooseItem haveChooseItem, HaveChooseItem t1) {
                                        return t1.getSortIndex() - haveChooseItem.getSortIndex();
                                    }
                                });
                            }
                            printNotByCategory(isChargeback, printDataList, object, show, list);
                        } else {
                            // 按类别打印
                            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> linkedHashMap = sortOutGoodsByCategory(billScheme.getBill_type_id(), isReReck, list);
                            printByCategory(linkedHashMap, isChargeback, printDataList, object, show);
                        }
                        break;
                    }
                    // 备注
                    case 10: {
                        // A chargeback never prints the order note. A hidden element or an empty
                        // note also skips it.
                        if (isChargeback) {
                            continue;
                        }
                        String mainMark = currentMenu.getMainMark();
                        boolean show = object.getBoolean("show");
                        if (!show || isNull(mainMark)) {
                            continue;
                        }
                        JSONObject proT = object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject();
                        String fontStr = "";
                        if (proT.has("font")) {
                            fontStr = proT.getString("font");
                        }
                        String aliCode = proT.has("align") ? proT.getString("align") : "";
                        int spaceTop = proT.has("spaceTop") ? proT.getInt("spaceTop") : 0;
                        boolean lineBottom = proT.has("lineBottom") && proT.getBoolean("lineBottom");
                        if (proT.has("nameText")) {
                            spaceStr = proT.getString("nameText");
                        }
                        setSpace(printDataList, spaceTop);
                        setFont(printDataList, fontStr);
                        setLocation(printDataList, aliCode);

                        PrintData printData1 = new PrintData();
                        printData1.setPrintData((proT.has("nameText") ? spaceStr + mainMark + "\n"
                                : context.getString(R.string.whole_the_note) + ": " + mainMark + "\n"));
                        printData1.setCommand(false);
                        printDataList.add(printData1);
                        cancelFont(printDataList, fontStr);

                        if (lineBottom) {
                            printDecorationLine(printDataList, LINE58_32);
                        }
                        break;
                    }
                    // 合计金额
                    case 11: {
                        boolean show = object.getBoolean("show");
                        if (!show) {
                            continue;
                        }
                        // The dish-price element has a name child and a price child. The name
                        // child's nameText replaces the default total label, and each child's
                        // attrs supply font, spacing and line for its own side.
                        JSONArray priceArray = object.getJSONArray("childs");
                        String priceLeftText = "";
                        JSONObject priceLeftObject = null;
                        JSONObject priceRightObject = null;
                        for (int j = 0; j < priceArray.length(); j++) {
                            JSONObject priceObject = priceArray.getJSONObject(j);
                            String priceId = priceObject.getString("id");
                            int priceType = -1;
                            switch (priceId) {
                                case "dish-price-name": {
                                    priceType = 0;
                                    break;
                                }
                                case "dish-price-price": {
                                    priceType = 1;
                                    break;
                                }
                            }
                            if (priceType == 0) {
                                priceLeftObject = priceObject.has("attrs") ? priceObject.getJSONObject("attrs") : new JSONObject();
                                priceLeftText = priceLeftObject.has("nameText") ? priceLeftObject.getString("nameText") : "";
                            } else if (priceType== 1) {
                                priceRightObject = priceObject.has("attrs") ? priceObject.getJSONObject("attrs") : new JSONObject();
                            }
                        }
                        // Without nameText, the total label followed by a colon is used.
                        priceLeftText = priceLeftObject.has("nameText") ? priceLeftText : (context.getString(R.string.hj_money) + ":");
                        // thisAmt only holds rows printed by dish-taste elements earlier in the
                        // array, so a dish-price placed before them prints 0.
                        printTwoColumns(printDataList, priceLeftObject, priceRightObject, priceLeftText, BaseUtil.removeUselessZeroAfterDot(thisAmt));
                        break;

                    }
                }
            }
            // Adds the printer's configured number of blank lines after all elements. This reads
            // the printer, so setPrinter must have been called.
            for (int ii = 0; ii < printer.getBottom_blank_line(); ii++) {
                PrintData printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                printDataList.add(printData);
            }
            return printDataList;
        } catch (Exception e) {
            // Logs and returns null for any exception, so a partly built list is never returned.
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

    /**
     * Prints items grouped by big category, then by small category, with a subtotal after each
     * group. idRetreat is the chargeback flag and showPStr is the taste element's show flag; both
     * are passed on to printNotByCategory for the rows.
     */
    private void printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> linkedHashMap, boolean idRetreat, List<PrintData> printDataList, JSONObject object, boolean showPStr) {
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> map : linkedHashMap.entrySet()) {
            GoodsKind cLevelKind = map.getKey();
            LinkedHashMap<GoodsKind, List<HaveChooseItem>> bLevelMap = map.getValue();
            // Size of the list before this big category, used to remove its header and everything
            // after it when no item in the group qualifies.
            int cLevelStart = printDataList.size();
            // 打印大类
            setFont(printDataList, "WH");
            String cLevelKindName = context.getString(R.string.big_category) + ":" + cLevelKind.getCat_name() + "\n";
            PrintData cLevelData = new PrintData();
            cLevelData.setPrintData(cLevelKindName);
            cLevelData.setCommand(false);
            printDataList.add(cLevelData);
            cancelFont(printDataList, "WH");
            // 当前大类中是否已有可打印的商品
            boolean cLevelPrintFlag = false;
            // Sum of the small-category totals that pass the flag check below. It is printed after
            // the group.
            double cLevelHeJi = 0;
            for (Map.Entry<GoodsKind, List<HaveChooseItem>> map1 : bLevelMap.entrySet()) {
                GoodsKind aLevelKind = map1.getKey();
                List<HaveChooseItem> aLevelList = map1.getValue();
                double aLevelHeJi = 0;
                // This pass only adds up amounts. The rows are printed later by
                // printNotByCategory, which applies its own filters, for example dropping returned
                // items on a chargeback, so a printed total can include rows that are not shown.
                for (HaveChooseItem item : aLevelList) {
                    if (item.isPackDetail) {
                        // 不打印
                        continue;
                    }
                    // Same eligibility test as the row printer: a chargeback, a reprint, a retreat
                    // bill, or isFilter returning false for the table's qicai state and the item's
                    // status.
                    if (idRetreat || isReReck || !isFilter(currentMenu.getTableInfo().isQiCai(), item.getGoodsStatus()) || currentMenu.isRetreatBill()) {
                        // Turned items mark the group as printable but add nothing to its total.
                        if (BaseUtil.isTurn(item.getGoodsStatus())) {
                            cLevelPrintFlag = true;
                            continue;
                        }
                        // Group-buy items add the group-buy amount, spec_price and the package
                        // add-on. Other items add the original pay amount plus getMoling's result.
                        // Example: orgPayAmt 18 with 0.5 from getMoling adds 18.5.
                        if (item.isTG()) {
                            aLevelHeJi = MathUtils.refinedCaculationAdd(aLevelHeJi,
                                    MathUtils.refinedCaculationAdd(item.getJhtgAmount(), item.spec_price, item.packageDetailAddPrice));
                        } else {
                            double mZAmount = getMoling(item.getFavorDetailEntities());
                            aLevelHeJi = MathUtils.refinedCaculationAdd(aLevelHeJi, MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), mZAmount));
                        }
                        cLevelPrintFlag = true;
                    }
                }
                // cLevelPrintFlag is shared by all small categories of one big category. Once any
                // of them had a qualifying item, every later small category in that group is
                // printed too.
                if (!cLevelPrintFlag) {
                    // 还没有可打印的商品,跳过
                    continue;
                }
                cLevelHeJi = MathUtils.refinedCaculationAdd(cLevelHeJi, aLevelHeJi);
                // A null small-category key has no small-category header or subtotal. Its rows
                // print and then only a separator line follows.
                if (aLevelKind != null) {
                    // 打印小类
                    setFont(printDataList, "WH");
                    String aLevelKindName = context.getString(R.string.small_category) + ":" + aLevelKind.getCat_name() + "\n";
                    PrintData printData = new PrintData();
                    printData.setPrintData(aLevelKindName);
                    printData.setCommand(false);
                    printDataList.add(printData);
                    cancelFont(printDataList, "WH");
                    // 打印单个商品信息
                    try {
                        // A JSON error in one group is only logged, so the remaining groups still
                        // print.
                        printNotByCategory(idRetreat, printDataList, object, showPStr, aLevelList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 打印小类合计
                    setFont(printDataList, "WH");
                    // The total is joined as a raw double. Example: 18.5 prints as "18.5" and 20
                    // prints as "20.0", unlike the dish-price total, which goes through
                    // removeUselessZeroAfterDot.
                    String aLevelKindHeJi = context.getString(R.string.small_category_heji) + "：" + aLevelHeJi + "\n";
                    PrintData printData1 = new PrintData();
                    printData1.setPrintData(aLevelKindHeJi);
                    printData1.setCommand(false);
                    printDataList.add(printData1);
                    cancelFont(printDataList, "WH");
                    printDecorationLine(printDataList, LINE58_32);
                } else {
                    // 打印单个商品信息
                    try {
                        printNotByCategory(idRetreat, printDataList, object, showPStr, aLevelList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 只打印分割线
                    printDecorationLine(printDataList, LINE58_32);
                }
            }
            // The big-category header is written before it is known whether any item qualifies.
            // When none did, every entry added for that header is removed.
            if (!cLevelPrintFlag) {
                // 当前大类没有可打印的商品,删除大类标题的打印数据
                printDataList.subList(cLevelStart, printDataList.size()).clear();
                continue;
            }
            // 打印大类合计
            setFont(printDataList, "WH");
            // Printed only when at least one small category qualified. It sums the small-category
            // totals added above.
            String cLevelHeJiStr = context.getString(R.string.big__category_heji) + "：" + cLevelHeJi + "\n";
            PrintData printData1 = new PrintData();
            printData1.setPrintData(cLevelHeJiStr);
            printData1.setCommand(false);
            printDataList.add(printData1);
            cancelFont(printDataList, "WH");
            printDecorationLine(printDataList, LINE58_32);
        }
    }

    /**
     * Running subtotal of every printed item and package line, printed by the "dish-price"
     * element. generatePrintData clears it before each bill.
     */
    double thisAmt = 0;
    /**
     * Prints one row per eligible item and adds the price of each main row or package row to
     * thisAmt. Package-detail entries are skipped, because package children are printed from their
     * parent's packDetailList.
     */
    private void printNotByCategory(boolean idRetreat, List<PrintData> printDataList, JSONObject object, boolean showPStr, List<HaveChooseItem> list) throws JSONException {
        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem item = list.get(i);
            if (item.isPackDetail) {
                // 不打印
                continue;
            }
            // 退单或模式2时不打印退菜
            if (idRetreat || currentMenu.getMode() == 2) {
                // Returned items are hidden on a chargeback or when the order's mode is 2, and
                // shown otherwise.
                if (BaseUtil.isTui(item.getGoodsStatus())) {
                    continue;
                }
            }

            // Turned items are never printed here.
            if (BaseUtil.isTurn(item.getGoodsStatus())) {
                continue;
            }
            // An item prints only on a chargeback, a reprint, a retreat bill, or when isFilter
            // returns false. Otherwise it is logged as already sent.
            if (idRetreat || isReReck || !isFilter(currentMenu.getTableInfo().isQiCai(), item.getGoodsStatus()) || currentMenu.isRetreatBill()) {

                double count = item.getAmount();
                // getMoling's result from the favour details is added back to the pay amount when
                // the row price is computed below.
                double favourAmount = getMoling(item.getFavorDetailEntities());

                String goodsName = item.getGoods().getGoods_name();
                String countNum = decimalFormat.format(count);
                String standardName = item.getGoods().getStandardName();
                // Example: goods "Noodles" with spec "Large" prints as "Noodles(Large)". A blank
                // spec leaves the name unchanged.
                if (!isNull(standardName)) {
                    // 如果有规格,那规格要打印在格式之后
                    goodsName = goodsName + "(" + standardName + ")";
                }

                boolean isPackage = item.isPackage == 1;

                // Price is orgPayAmt plus getMoling's amount minus box_price, and without showPStr
                // spec_price is also subtracted. Example: 30 + 0.2 - 2 = 28.2, then minus a spec
                // price of 3 gives 25.2.
                double price = MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), favourAmount), item.getBox_price());
                if (!showPStr) {
                    // 如果单位价格中不需要备注价格
                    price = MathUtils.refinedCaculationSubt(price, item.getSpec_price());
                }

                // Group-buy items replace that price with jhtgAmount plus the moling amount,
                // spec_price and packageDetailAddPrice, whatever showPStr is.
                if (item.isTG()) {
                    price = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationAdd(item.getJhtgAmount(), favourAmount), item.spec_price, item.packageDetailAddPrice);
                }

                String countUnitStr;
                // Packages use the packing unit and fall back to the fen string when it is blank.
                // Other items use the goods unit as it is.
                if (isPackage) {
                    countUnitStr = item.getGoods().getPackingUnitName();
                    if (BaseUtil.isNull(countUnitStr)) {
                        countUnitStr = context.getString(R.string.fen);
                    }
                } else {
                    countUnitStr = item.getGoods().getGoodsUnitName();
                }

                if (isPackage) {
                    List<PackageGoods> packDetailList = item.packDetailList;
                    // A package without details is skipped entirely: no row is printed and nothing
                    // is added to thisAmt.
                    if (packDetailList == null || packDetailList.isEmpty()) {
                        continue;
                    }
                    // Package rule 1 prints only the package row, and rule 0 also prints each
                    // child. Any other value prints nothing for the package and leaves thisAmt
                    // unchanged.
                    int packageRule = billScheme.getPackage_rule();
                    if (packageRule == 1) {
                        // 只打印套餐本身
                        printPackageGoodsColumns1(idRetreat, printDataList, showPStr, item, goodsName, decimalFormat.format(count), countUnitStr, BaseUtil.removeUselessZeroAfterDot(SelectPriceStrUtils.getPStr(item)),BaseUtil.removeUselessZeroAfterDot( price), nameObject, object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject());
                        thisAmt = MathUtils.refinedCaculationAdd(thisAmt, price);
                    } else if (packageRule == 0){
                        // 展开所有子菜
                        printPackageGoodsColumns1(idRetreat, printDataList, showPStr, item, goodsName, decimalFormat.format(count), countUnitStr, BaseUtil.removeUselessZeroAfterDot(SelectPriceStrUtils.getPStr(item)), BaseUtil.removeUselessZeroAfterDot(price), nameObject, object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject());
                        thisAmt = MathUtils.refinedCaculationAdd(thisAmt, price);
                        // Each child's goods is looked up, including deleted goods. A child whose
                        // goods row is missing is skipped, and child rows add nothing to thisAmt.
                        for (int j = 0; j < packDetailList.size(); j++) {
                            PackageGoods packageGoods = packDetailList.get(j);
                            Goods goods = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(packageGoods.getGoods_id());
                            if (goods == null) {
                                continue;
                            }
                            goodsName = context.getString(R.string.print_reckoning_package) + packageGoods.getGoodsName();
                            // && binds before ||, so a child gets the return prefix when a
                            // returned package is printed in after-checkout mode, or on any
                            // chargeback.
                            if (afterMode && BaseUtil.isTui(item.getGoodsStatus()) || idRetreat) {
                                goodsName = context.getString(R.string.print_kitchen_bill_return) + goodsName;
                            }
                            MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(packageGoods.getSale_price_in_package(), item.getAmount(), packageGoods.getHad_choose()), packageGoods.getSpecPrice());

                            // Child quantity is had_choose times the parent amount times quantity.
                            // Example: had_choose 2, parent amount 3 and quantity 1 give 6,
                            // formatted with decimalFormatPackageDetails.
                            double packDetailCount = MathUtils.refinedCaculationMulti(packageGoods.getHad_choose(), item.getAmount());
                            double packageDetailTotalCount = MathUtils.refinedCaculationMulti(packageGoods.getQuantity(), packDetailCount);

                            printPackageColumns1(false, printDataList, showPStr, item, goodsName, decimalFormatPackageDetails.format(packageDetailTotalCount), object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject(), packageGoods);
                        }
                    }
                } else {
                    // A plain item adds its price before its row is printed. The order of these
                    // two steps does not change the total.
                    thisAmt = MathUtils.refinedCaculationAdd(thisAmt, price);
                    printPackageGoodsColumns1(idRetreat, printDataList, showPStr, item, goodsName, decimalFormat.format(count), countUnitStr, BaseUtil.removeUselessZeroAfterDot(SelectPriceStrUtils.getPStr(item)), BaseUtil.removeUselessZeroAfterDot(price), nameObject, object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject());
                }
            } else {
                LogUtil.I("该商品已落单不打印");
            }
        }
    }

    /**
     * Builds the same name-with-spec text as printNotByCategory, from a Goods record: the spec
     * name is added in parentheses only when it is not blank.
     */
    private String getGoodName(Goods goods) {
        // 商品名称
        String goodsName = goods.getGoods_name();
        String standardName = goods.getStandardName();
        if (!isNull(standardName)) {
            // 如果有规格,那规格要打印在格式之后
            goodsName = goodsName + "(" + standardName + ")";
        }
        return goodsName;
    }

    /**
     * Adds one newline entry per unit of spaceTop. Zero or a negative value adds none.
     */
    private void setSpace(List<PrintData> list, int spaceTop) {
        if (spaceTop == 0) {
            return;
        }
        for (int i = 0; i < spaceTop; i++) {
            PrintData printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            list.add(printData);
        }
    }

    /**
     * 添加商品溯源二维码
     */
    private void printTraceStallBitmap(List<PrintData> printDataList, Goods goods) throws WriterException {
        // Acts only when the stall info exists, its isprinttranscode is 0 and its platform code
        // matches one of two codes, compared without case. Each code has its own lookup and
        // output.
        TraceStallInfo traceStallInfo = CashierFunc.newInstance().getTraceStallInfo();
        if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZX".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            // 获取单档口关联追溯码
            List<TraceGoodsInDetail> traceGoodsInDetails = CashierFunc.newInstance().getTraceGoodsInDetailBystallIdGoodsId(
                    String.valueOf(traceStallInfo.getStallid()), String.valueOf(goods.getId()));
            // The last trace record in the list supplies the stall id and trace code for the URL.
            // The URL also carries the tenant id, goods id and bill code.
            if (traceGoodsInDetails.size() != 0) {
                // 溯源地址
                String traceCode = FlavorUtil.getRetrospectUrl() + String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s",
                        AppBaseData.getInstance().getTenantId(),
                        traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getStallid(),
                        goods.getId(),
                        traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getTracecode(),
                        currentMenu.getBillCode());
                Bitmap bitmap = QRUtils.createImage(traceCode);
                if (bitmap == null) {
                    // A failed QR image ends the method with nothing added to the list.
                    return;
                }
                PrintData printData = new PrintData();
                // The dot data is computed before the device check, even for devices that get the
                // bitmap bytes or the URL text instead.
                byte[] bytes = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
                printData.setPrintData("");
                // JALTEVEX printers take the bitmap bytes, Sunmi and UANTECK take the URL text with
                // the QR flag set, and every other printer takes the rasterised dot data.
                if (DeviceUtil.isJALTEVEX()) {
                    // Depending on the device checks, an entry carries the bitmap bytes, the URL
                    // text, or the dot data. In every case it is flagged as a QR code.
                    printData.setBaty(QRUtils.Bitmap2Bytes(bitmap));
                } else if (DeviceUtil.isSunmi()) {
                    printData.setPrintData(traceCode);
                } else if (DeviceUtil.isUANTECK()) {
                    printData.setPrintData(traceCode);
                } else {
                    printData.setBaty(bytes);
                }

                // The bitmap is recycled only after every byte array has been taken from it.
                bitmap.recycle();
                printData.setQrcode(true);
                printData.setCommand(false);
                printDataList.add(printData);
                PrintData printData1 = new PrintData();
                // 需要加个空格
                printData1.setPrintData(" \n");
                printData1.setCommand(false);
                printDataList.add(printData1);
            }


        } else if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZZ".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            final List<TraceOutGoodsInDetail> traceOutGoodsInDetailByGoodsId = CashierFunc.newInstance().getTraceOutGoodsInDetailByGoodsId(String.valueOf(goods.getId()));
            if (traceOutGoodsInDetailByGoodsId.size() != 0) {
                // Uses the QR text of the last detail record. A blank QR text adds nothing.
                final TraceOutGoodsInDetail traceOutGoodsInDetail = traceOutGoodsInDetailByGoodsId.get(traceOutGoodsInDetailByGoodsId.size() - 1);
                // 判空
                if (!BaseUtil.isNull(traceOutGoodsInDetail.getQrcode())) {
                    Bitmap bitmap = QRUtils.createImage(traceOutGoodsInDetail.getQrcode());
                    PrintData printData = new PrintData();
                    byte[] bytes = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
                    bitmap.recycle();
                    printData.setPrintData("");
                    printData.setBaty(bytes);
                    printData.setQrcode(true);
                    printData.setCommand(false);
                    printDataList.add(printData);
                    PrintData printData1 = new PrintData();
                    // 需要加个空格
                    printData1.setPrintData(" \n");
                    printData1.setCommand(false);
                    printDataList.add(printData1);
                }
            }
        }
    }

    /**
     * Writes the left text, then padding, then the right text, then a newline, with no font
     * commands. A null object makes its side count as zero width, although its text still prints.
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> printDataList, JSONObject flatObject, JSONObject lowObject,
                                            String flatText, String lowText) throws JSONException {
        if (flatObject != null) {
            int spaceTop = flatObject.has("spaceTop") ? flatObject.getInt("spaceTop") : 0;
            setSpace(printDataList, spaceTop);
        }
        int leftLength = flatObject != null ? ContextUtil.getStringRealLength(flatText) : 0;
        int rightLength = lowObject != null ? ContextUtil.getStringRealLength(lowText) : 0;
        int edge = LINE58_32;
        // Example: width 32 with "Total:" (6) and "25" (2) leaves 24 for the padding. A negative
        // result is raised to 0, so overlong text runs on without padding.
        int dian = edge - leftLength - rightLength;
        LogUtil.D(dian + "");
        String centText = ContextUtil.mergeStringNew("", "", Math.max(dian, 0));
        String printString = flatText + centText + lowText;
        PrintData printData = new PrintData();
        printData.setPrintData(printString);
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);

        if (flatObject != null) {
            boolean lineBottom = flatObject.has("lineBottom") && flatObject.getBoolean("lineBottom");
            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }
    }

    // 只有两列的打印,全自定义
    private void printTwoColumns(List<PrintData> printDataList,
                                 JSONObject flatObject,
                                 JSONObject lowObject, String flatText, String lowText) throws JSONException {
        if (flatObject != null) {
            int spaceTop = flatObject.has("spaceTop") ? flatObject.getInt("spaceTop") : 0;
            setSpace(printDataList, spaceTop);
        }
        // W and WH fonts are double width, so their text counts twice when the padding is sized.
        // Example: width 32, left "Total:" in WH counts 12 and right "25" in a plain font counts
        // 2, which leaves 18.
        int edge = LINE58_32;
        String flatFont = "";
        int leftLength = 0;
        if (flatObject != null) {
            if (flatObject.has("font")) {
                flatFont = flatObject.getString("font");
            }
            leftLength = ContextUtil.getStringRealLength(flatText) * ("W".equals(flatFont) || "WH".equals(flatFont) ? 2 : 1);
        }

        String lowFont = "";
        int rightLength = 0;
        if (lowObject != null) {
            if (lowObject.has("font")) {
                lowFont = lowObject.getString("font");
            }
            rightLength = ContextUtil.getStringRealLength(lowText) * ("W".equals(lowFont) || "WH".equals(lowFont) ? 2 : 1);
        }
        int dian = edge - leftLength - rightLength;
        LogUtil.D(dian + "");
        if (dian <= 0) {
            dian = 0;
        }
        String centText = ContextUtil.mergeStringNew("", "", dian);
        // Each side gets its own font command and cancel, so the two texts can use different fonts
        // while the padding uses none.
        if (flatObject != null) {
            String str = flatObject.has("font") ? flatObject.getString("font") : "";
            setFont(printDataList, str);
        }
        PrintData printData = new PrintData();
        printData.setPrintData(flatText);
        printData.setCommand(false);
        printDataList.add(printData);
        if (flatObject != null) {
            String str = flatObject.has("font") ? flatObject.getString("font") : "";
            cancelFont(printDataList, str);
        }

        printData = new PrintData();
        printData.setPrintData(centText);
        printData.setCommand(false);
        printDataList.add(printData);

        if (lowObject != null) {
            String str = lowObject.has("font") ? lowObject.getString("font") : "";
            setFont(printDataList, str);
        }
        printData = new PrintData();
        printData.setPrintData(lowText);
        printData.setCommand(false);
        printDataList.add(printData);
        if (lowObject != null) {
            String str = lowObject.has("font") ? lowObject.getString("font") : "";
            cancelFont(printDataList, str);
        }
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);

        // Only the left object's lineBottom decides whether the decoration line is drawn.
        if (flatObject != null) {
            boolean lineBottom = flatObject.has("lineBottom") && flatObject.getBoolean("lineBottom");
            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }
    }

    // 商品信息 固定列数信息
    private void printFourColumnsWithoutAttr(List<PrintData> printDataList, String goodsName, String countNum, String unit, String univalent, String price, JSONObject configObject) throws JSONException {
        // Lays out one item row with the fixed column widths from setPageType rather than
        // proportions. configObject supplies the spacing, the font set here, and the decoration
        // line.
        if (configObject != null) {
            String font = configObject.has("font") ? configObject.getString("font") : "";
            int spaceTop = configObject.has("spaceTop") ? configObject.getInt("spaceTop") : 0;
            setSpace(printDataList, spaceTop);
            setFont(printDataList, font);
        }
        int proportionLength = 0;
        // 先计算哪些是留出来空隙的
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            // proportionLength is the width of the name column: 8 on pageType 0, 18 on other
            // paper.
            if (printMessageConfig.getType() == PrintMessageConfig.TYPE_NAME) {
                proportionLength += printMessageConfig.getLength();
            }
        }

        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            switch (printMessageConfig.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    printMessageConfig.setPrintInfo(goodsName);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    printMessageConfig.setPrintInfo(countNum);
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    printMessageConfig.setPrintInfo(unit);
                    break;
                case PrintMessageConfig.TYPE_UNIVALENT:
                    printMessageConfig.setPrintInfo(univalent);
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    printMessageConfig.setPrintInfo(price);
                    break;
            }
        }

        // 商品内容长度是否能在一行内打印完
        if (ContextUtil.getStringRealLength(goodsName) <= proportionLength) {
            // When the name fits, it is padded to the column width and each shown column is
            // appended, fitted to its own length by mergeStringNew. Example: on pageType 0, "Tea"
            // (3) gets 5 padding characters, then the next column takes 8.
            String oneLineGoodsName = goodsName + ContextUtil.mergeStringNew("", "", proportionLength - ContextUtil.getStringRealLength(goodsName));
            for (int i = 0; i < configList.size(); i++) {
                PrintMessageConfig printMessageConfig = configList.get(i);
                if (printMessageConfig.getType() == PrintMessageConfig.TYPE_NAME) {
                    continue;
                }
                if (printMessageConfig.isShow()) {
                    oneLineGoodsName = oneLineGoodsName + ContextUtil.mergeStringNew("", printMessageConfig.getPrintInfo(), printMessageConfig.getLength());
                }
            }
            PrintData printData = new PrintData();
            printData.setPrintData(oneLineGoodsName);
            printData.setCommand(false);
            printDataList.add(printData);
        } else {
            // When the name is too long, it gets its own line, and the other columns follow on the
            // next line after blank space as wide as the name column.
            PrintData printData = new PrintData();
            goodsName += "\n";
            printData.setPrintData(goodsName);
            printData.setCommand(false);
            printDataList.add(printData);
            String oneLineGoodsName = ContextUtil.mergeStringNew("", "", proportionLength);
            for (int i = 0; i < configList.size(); i++) {
                PrintMessageConfig printMessageConfig = configList.get(i);
                if (printMessageConfig.getType() == PrintMessageConfig.TYPE_NAME) {
                    continue;
                }
                if (printMessageConfig.isShow()) {
                    oneLineGoodsName = oneLineGoodsName + ContextUtil.mergeStringNew("", printMessageConfig.getPrintInfo(), printMessageConfig.getLength());
                }
            }
            printData = new PrintData();
            printData.setPrintData(oneLineGoodsName);
            printData.setCommand(false);
            printDataList.add(printData);
        }
        PrintData printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        if (configObject != null) {
            boolean lineBottom = configObject.has("lineBottom") && configObject.getBoolean("lineBottom");
            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }
    }

    /**
     * Prints the column header from the labels that the dish-goods element stored in printInfo.
     * The nameObject argument gives only the starting font, and the first shown column's config
     * object replaces it.
     */
    private void printFourColumns(List<PrintData> printDataList, JSONObject nameObject) throws JSONException {
        // 所有针对此属性的配置都封装到这里,比如字体,上下的空格等
        String nameFont = "";
        if (nameObject.has("font")) {
            nameFont = nameObject.getString("font");
        }
        // Spacing and the bottom line come from attrsObject, which must be set before this call or
        // it fails with a null reference.
        int spaceTop = attrsObject.has("spaceTop") ? attrsObject.getInt("spaceTop") : 0;
        boolean lineBottom = attrsObject.has("lineBottom") && attrsObject.getBoolean("lineBottom");
        boolean showBigFont = "W".equals(nameFont) || "WH".equals(nameFont);// 是否打印大号字体
        boolean showBigFont3 = "WH3".equals(nameFont);// 是否打印三倍大小的字体
        boolean hasSet = false;
        List<android.util.Pair<String, String>> contentList = new ArrayList<>();
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            if (printMessageConfig.isShow()) {
                // Spacing and font are applied only once, from the first shown column. With no
                // shown column there is no font command and no spacing.
                if (!hasSet) {
                    nameObject = printMessageConfig.getConfigObject();
                    nameFont = nameObject.has("font") ? nameObject.getString("font") : "";
                    showBigFont = "W".equals(nameFont) || "WH".equals(nameFont);// 是否打印大号字体
                    showBigFont3 = "WH3".equals(nameFont);// 是否打印三倍大小的字体
                    setSpace(printDataList, spaceTop);
                    setFont(printDataList, nameFont);
                    hasSet = true;
                }
                // 存入printInfo到顺序的列表中，用于给PaperLayoutCalculator渲染
                contentList.add(new android.util.Pair<>(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }
        }
        // Parallel arrays hold the text, proportion and alignment of each shown column. Each
        // proportion is parsed with Double.parseDouble, so a non-numeric value throws and the bill
        // becomes null.
        String[] texts = new String[contentList.size()];
        double[] proportions = new double[contentList.size()];
        int[] alignments = new int[contentList.size()];
        for (int i = 0; i < contentList.size(); i++) {
            android.util.Pair<String, String> p = contentList.get(i);
            texts[i] = p.first;
            proportions[i] = Double.parseDouble(p.second);
            // Alignment is 2 only for the WH3 font and 1 for every other font.
            alignments[i] = showBigFont ? 1 : showBigFont3 ? 2 : 1;
        }
        // 将渲染与打印分开，PaperLayoutCalculator只返回排好版的行，调用方负责输出
        List<String> renderedStrings = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, texts, proportions, alignments);
        // Each string returned by PaperLayoutCalculator becomes one plain-text entry, in order.
        for (String s : renderedStrings) {
            PrintData printData = new PrintData();
            printData.setPrintData(s);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        // Cancels the first shown column's font, the same font that was set above.
        cancelFont(printDataList, nameFont);
        if (lineBottom) {
            printDecorationLine(printDataList, LINE58_32);
        }
    }


    /**
     * Prints one main or package row: adds return or gift prefixes and the item number, stores the
     * values in configList, lays out the shown columns, then adds the gift reason, the optional
     * separate subtotal line and the taste remarks.
     */
    private void printPackageGoodsColumns1(boolean idRetreat, List<PrintData> printDataList, boolean showPStr, HaveChooseItem goods, String goodsName, String countNum, String unit, String univalent, String price, JSONObject nameObject, JSONObject configObject) throws JSONException {
        // The return prefix applies in after-checkout mode to a returned item, or on any
        // chargeback. Otherwise gifts, buy-give items and goods whose isMZ is true get the give
        // prefix.
        if (afterMode && BaseUtil.isTui(goods.getGoodsStatus()) || idRetreat) {
            goodsName = context.getString(R.string.print_kitchen_bill_return) + goodsName;
        } else if (goods.getIsGive() == 1 || goods.isBuyGiveGoods() || goods.getGoods().isMZ()) {
            if (idRetreat) {
                goodsName = context.getString(R.string.print_kitchen_bill_return) + context.getString(R.string.print_kitchen_bill_give) + goodsName;
            } else {
                goodsName = context.getString(R.string.print_kitchen_bill_give) + goodsName;
            }
        }

        // The number goes in front of any prefix. Example: index 3 with the give prefix prints
        // "3." followed by the prefix and the name, and index becomes 4.
        if (isPrintIndex) {
            goodsName = index + "." + goodsName;
            index++;
        }

        // Overwrites the shared printInfo, so the header labels stored by the dish-goods element
        // are gone after the first row. The header therefore prints before any row.
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            switch (printMessageConfig.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    printMessageConfig.setPrintInfo(goodsName);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(countNum));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    printMessageConfig.setPrintInfo(unit);
                    break;
                case PrintMessageConfig.TYPE_UNIVALENT:
                    printMessageConfig.setPrintInfo(univalent);
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(price));
                    break;
            }
        }

        String nameFont = "";
        // Item rows read the 1-suffixed keys font1, spaceTop1 and lineBottom1, which keeps their
        // style apart from the header's font, spaceTop and lineBottom.
        if (nameObject.has("font1")) {
            nameFont = nameObject.getString("font1");
        }
        int spaceTop = attrsObject.has("spaceTop1") ? attrsObject.getInt("spaceTop1") : 0;
        boolean showBigFont = "W".equals(nameFont) || "WH".equals(nameFont);// 是否打印大号字体
        boolean showBigFont3 = "WH3".equals(nameFont);// 是否打印三倍大小的字
        boolean lineBottom = attrsObject.has("lineBottom1") && attrsObject.getBoolean("lineBottom1");
        boolean hasSet = false;
        List<android.util.Pair<String, String>> contentList = new ArrayList<>();
        JSONObject isActualPriceObject = null;
        String actualPriceName = "";
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            if (printMessageConfig.isShow()) {
                if (!hasSet) {
                    nameObject = printMessageConfig.getConfigObject();
                    nameFont = nameObject.has("font1") ? nameObject.getString("font1") : "";
                    showBigFont = "W".equals(nameFont) || "WH".equals(nameFont);// 是否打印大号字体
                    showBigFont3 = "WH3".equals(nameFont);// 是否打印三倍大小的字体
                    setSpace(printDataList, spaceTop);
                    setFont(printDataList, nameFont);
                    hasSet = true;
                }
                // 存入printInfo到顺序的列表中，用于给PaperLayoutCalculator渲染
                contentList.add(new android.util.Pair<>(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }
            // Stores the subtotal text with its nameText label in front, ready for the separate
            // price line. This happens whether or not the subtotal column is shown.
            if (printMessageConfig.getType() == PrintMessageConfig.TYPE_GOODS_PRICE && printMessageConfig.getConfigObject() != null) {
                isActualPriceObject = printMessageConfig.getConfigObject();
                actualPriceName = isActualPriceObject.has("nameText") ? isActualPriceObject.getString("nameText") + printMessageConfig.getPrintInfo() : printMessageConfig.getPrintInfo();
            }
        }
        // With isOneLine, the full name, including prefixes and number, prints first on its own
        // line, because the name column is hidden.
        if (isOneLine) {
            String noneConfigFlag = goodsName + "\n";
            PrintData printData = new PrintData();
            printData.setPrintData(noneConfigFlag);
            printData.setCommand(false);
            printDataList.add(printData);
        }
        int[] alignments = new int[contentList.size()];
        double[] proportions = new double[contentList.size()];
        String[] rawContents = new String[contentList.size()];
        for (int i = 0; i < contentList.size(); i++) {
            android.util.Pair<String, String> p = contentList.get(i);
            rawContents[i] = p.first;
            alignments[i] = showBigFont ? 1 : showBigFont3 ? 2 : 1;
            proportions[i] = Double.parseDouble(p.second);
        }
        // 将渲染与打印分开，PaperLayoutCalculator只返回排好版的行，调用方负责输出
        List<String> renderedStrings = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, rawContents, proportions, alignments);
        for (String s : renderedStrings) {
            PrintData printData = new PrintData();
            printData.setPrintData(s);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        // 赠品及赠送原因
        if (goods.getIsGive() == 1 || goods.isBuyGiveGoods() || goods.getGoods().isMZ()) {
            String giveInfo = String.format("[%s]", context.getString(R.string.give_present));
            if (!TextUtils.isEmpty(goods.giveReason)) {
                giveInfo = giveInfo + context.getString(R.string.reason) + ":" + goods.giveReason;
            } else if (goods.getGoods().isMZ()) {
                giveInfo = giveInfo + context.getString(R.string.reason) + ":" + context.getString(R.string.mz_promotion);
            } else if (goods.isBuyGiveGoods()) {
                giveInfo = giveInfo + context.getString(R.string.reason) + ":" + context.getString(R.string.buy_give_promotion);
            }
            PrintData giveData = new PrintData();
            giveData.setPrintData(giveInfo + "\n");
            giveData.setCommand(false);
            printDataList.add(giveData);
        }

        cancelFont(printDataList, nameFont);
        // When the subtotal has its own line, the decoration line is drawn after that line instead
        // of here.
        if (lineBottom && !isActualPriceOneLine) {
            printDecorationLine(printDataList, LINE58_32);
        }
        // Right-aligns the subtotal with ESC a 2 and then restores left alignment with ESC a 0, so
        // the following entries start on the left.
        if (isActualPriceOneLine) {
            nameFont = "";
            if (isActualPriceObject.has("font1")) {
                nameFont = isActualPriceObject.getString("font1");
            }
            setFont(printDataList, nameFont);
            PrintData printData = new PrintData();
            // 靠后
            printData.setPrintData("ESC a 2");
            printData.setCommand(true);
            printDataList.add(printData);
            printData = new PrintData();
            printData.setPrintData(actualPriceName + "\n");
            printData.setCommand(false);
            printDataList.add(printData);
            printData = new PrintData();
            printData.setPrintData("ESC a 0");
            printData.setCommand(true);
            printDataList.add(printData);
            cancelFont(printDataList, nameFont);
            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }
        // 打印做法
        if (showPStr) {
            String remarkStr;
            if (goods.isTasteFree()) {
                remarkStr = BaseUtil.getSpecStrWithoutPrice(goods.getRemarksStr(), goods.getGoodsSpecList());
            } else {
                remarkStr = BaseUtil.getSpecWithPriceStr(goods.getRemarksStr(), goods.getGoodsSpecList());
            }
            if (TextUtils.isEmpty(remarkStr)) {
                return;
            }
            if (configObject != null) {
                String font = configObject.has("font") ? configObject.getString("font") : "";
                int space = configObject.has("spaceTop") ? configObject.getInt("spaceTop") : 0;
                setSpace(printDataList, space);
                setFont(printDataList, font);
            }
            setLocation(printDataList, "left");
            if (!TextUtils.isEmpty(remarkStr)) {
                String remark = (onlyReckoning ? context.getString(R.string.single_remarks) : context.getString(R.string.the_food)) + "：" + remarkStr + " ";
                // Trims the remark, removes every "null" substring, then adds the newline. The
                // space added just before is therefore trimmed away.
                remark = remark.trim().replace("null", "");
                remark += "\n";

                PrintData printMessageConfig2 = new PrintData();
                printMessageConfig2.setPrintData(remark);
                printMessageConfig2.setCommand(false);
                printDataList.add(printMessageConfig2);
            }
            if (configObject != null) {
                nameFont = configObject.has("font") ? configObject.getString("font") : "";
                cancelFont(printDataList, nameFont);
                lineBottom = configObject.has("lineBottom") && configObject.getBoolean("lineBottom");
                if (lineBottom) {
                    printDecorationLine(printDataList, LINE58_32);
                }
            }
        }
    }

    // 打印子菜
    private void printPackageColumns1(boolean idRetreat, List<PrintData> printDataList, boolean showPStr, HaveChooseItem goods, String goodsName, String countNum, JSONObject consigObject, PackageGoods packageGoods) throws JSONException {
        // Prints one package-child row using the same configList and layout as main rows. The name
        // gets one leading space, and the unit price and subtotal show "0", so child rows carry no
        // price.
        goodsName = " " + goodsName;
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            switch (printMessageConfig.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    printMessageConfig.setPrintInfo(goodsName);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(countNum));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    // The unit case also adds a left-alignment command before the row is laid out.
                    PrintData printData = new PrintData();
                    printData.setPrintData("ESC a 0");
                    printData.setCommand(true);
                    printDataList.add(printData);
                    Goods newGoodsLocal = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(packageGoods.getGoods_id());
                    Goods goods1 = newGoodsLocal;
                    // Uses the unit of the child's own goods, or the parent item's goods unit when
                    // the child's unit is blank.
                    if (BaseUtil.isNull(newGoodsLocal.getGoodsUnitName())) {
                        goods1 = goods.getGoods();
                    }
                    String goodsUnitName = goods1.getGoodsUnitName();
                    printMessageConfig.setPrintInfo(goodsUnitName);
                    break;
                case PrintMessageConfig.TYPE_UNIVALENT:
                    printMessageConfig.setPrintInfo("0");
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    printMessageConfig.setPrintInfo("0");
                    break;
            }
        }

        // The starting font and spacing come from the nameObject field. The first shown column's
        // config object then replaces the font, spaceTop1 and lineBottom1.
        String nameFont = "";
        if (nameObject.has("font1")) {
            nameFont = nameObject.getString("font1");
        }
        boolean showBigFont = "W".equals(nameFont) || "WH".equals(nameFont);// 是否打印大号字体
        boolean showBigFont3 = "WH3".equals(nameFont);// 是否打印三倍大小的字体
        int spaceTop = 0;
        if (nameObject.has("spaceTop1")) {
            spaceTop = nameObject.getInt("spaceTop1");
        }
        boolean lineBottom = nameObject.has("lineBottom1") && nameObject.getBoolean("lineBottom1");
        boolean hasSet = false;
        List<android.util.Pair<String, String>> contentList = new ArrayList<>();
        String actualPriceName = "";
        JSONObject isActualPriceObject = null;
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            if (printMessageConfig.isShow()) {
                if (!hasSet) {
                    JSONObject firstConfigObject = printMessageConfig.getConfigObject();
                    nameFont = "";
                    if (firstConfigObject.has("font1")) {
                        nameFont = firstConfigObject.getString("font1");
                    }
                    showBigFont = "W".equals(nameFont) || "WH".equals(nameFont);// 是否打印大号字体
                    showBigFont3 = "WH3".equals(nameFont);// 是否打印三倍大小的字体
                    spaceTop = 0;
                    if (firstConfigObject.has("spaceTop1")) {
                        spaceTop = firstConfigObject.getInt("spaceTop1");
                    }
                    lineBottom = firstConfigObject.has("lineBottom1") && firstConfigObject.getBoolean("lineBottom1");
                    setSpace(printDataList, spaceTop);
                    setFont(printDataList, nameFont);
                    hasSet = true;
                }
                // 存入printInfo到顺序的列表中，用于给PaperLayoutCalculator渲染
                contentList.add(new android.util.Pair<>(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }
            if (printMessageConfig.getType() == PrintMessageConfig.TYPE_GOODS_PRICE && printMessageConfig.getConfigObject() != null) {
                isActualPriceObject = printMessageConfig.getConfigObject();
                actualPriceName = isActualPriceObject.has("nameText") ? isActualPriceObject.getString("nameText") + printMessageConfig.getPrintInfo() : printMessageConfig.getPrintInfo();
            }
        }
        if (isOneLine) {
            String noneConfigFlag = goodsName + "\n";
            PrintData printData = new PrintData();
            printData.setPrintData(noneConfigFlag);
            printData.setCommand(false);
            printDataList.add(printData);
        }
        int[] alignments = new int[contentList.size()];
        double[] proportions = new double[contentList.size()];
        String[] rawContents = new String[contentList.size()];
        for (int i = 0; i < contentList.size(); i++) {
            android.util.Pair<String, String> p = contentList.get(i);
            rawContents[i] = p.first;
            alignments[i] = showBigFont ? 1 : showBigFont3 ? 2 : 1;
            proportions[i] = Double.parseDouble(p.second);
        }
        // 将渲染与打印分开，PaperLayoutCalculator只返回排好版的行，调用方负责输出
        List<String> renderedStrings = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, rawContents, proportions, alignments);
        for (String s : renderedStrings) {
            PrintData printData = new PrintData();
            printData.setPrintData(s);
            printData.setCommand(false);
            printDataList.add(printData);
        }
        cancelFont(printDataList, nameFont);
        if (lineBottom && !isActualPriceOneLine) {
            printDecorationLine(printDataList, LINE58_32);
        }
        if (isActualPriceOneLine) {
            nameFont = "";
            if (isActualPriceObject.has("font1")) {
                nameFont = isActualPriceObject.getString("font1");
            }
            setFont(printDataList, nameFont);
            PrintData printData = new PrintData();
            // 靠后
            printData.setPrintData("ESC a 2");
            printData.setCommand(true);
            printDataList.add(printData);
            printData = new PrintData();
            printData.setPrintData(actualPriceName + "\n");
            printData.setCommand(false);
            printDataList.add(printData);
            printData = new PrintData();
            printData.setPrintData("ESC a 0");
            printData.setCommand(true);
            printDataList.add(printData);
            cancelFont(printDataList, nameFont);
            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }

        // 打印做法
        if (showPStr) {
            // The remarks come from the child's own spec string and spec list and are logged
            // together with the child's name. An empty remark returns early.
            String remarkStr = BaseUtil.getSpecStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList());
            LogUtil.E(goodsName + " 备注: " + remarkStr);
            if (TextUtils.isEmpty(remarkStr)) {
                return;
            }
            if (consigObject != null) {
                String font = consigObject.has("font") ? consigObject.getString("font") : "";
                int space = consigObject.has("spaceTop") ? consigObject.getInt("spaceTop") : 0;
                setSpace(printDataList, space);
                setFont(printDataList, font);
            }
            setLocation(printDataList, "left");
            if (!TextUtils.isEmpty(remarkStr)) {
                // Children use the remarks_remarks label rather than the single_remarks label used
                // on main rows. Unlike main rows, the text is neither trimmed nor cleaned of
                // "null".
                String remark = (onlyReckoning ? context.getString(R.string.remarks_remarks) : context.getString(R.string.the_food)) + "：" + remarkStr;
                remark += "\n";
                PrintData printMessageConfig2 = new PrintData();
                printMessageConfig2.setPrintData(remark);
                printMessageConfig2.setCommand(false);
                printDataList.add(printMessageConfig2);
            }
            if (consigObject != null) {
                nameFont = consigObject.has("font") ? consigObject.getString("font") : "";
                cancelFont(printDataList, nameFont);
                lineBottom = consigObject.has("lineBottom") && consigObject.getBoolean("lineBottom");
                if (lineBottom) {
                    printDecorationLine(printDataList, LINE58_32);
                }
            }
        }
    }

    /**
     * 自定义格式中商品信息每一列的打印配置
     */
    static class PrintMessageConfig {
        /**
         * The type codes match the dish-goods child ids below. The configList initializer adds
         * them in this order, and that order sets the column order.
         */
        public static final int TYPE_NAME = 0;
        public static final int TYPE_COUNT = 1;
        public static final int TYPE_UNIT = 2;
        public static final int TYPE_UNIVALENT = 3;
        public static final int TYPE_GOODS_PRICE = 4;

        public static final String TYPE_NAME_STR = "dish-name";
        public static final String TYPE_COUNT_STR = "dish-count";
        public static final String TYPE_UNIT_STR = "dish-unit";
        public static final String TYPE_UNIVALENT_STR = "dish-univalent";
        public static final String TYPE_GOODS_PRICE_STR = "dish-actualPrice";

        private String typeStr;
        private String printTitleName;
        private int type;
        private boolean show;
        /**
         * Fixed width used by printFourColumnsWithoutAttr. It is set by setPageType or setLength
         * and is 0 until one of them runs.
         */
        private int length;
        private int pageType;
        /**
         * Holds the header label after the dish-goods element is read, then the value of the row
         * currently being printed.
         */
        private String printInfo;
        /**
         * Relative column width as text, for example "1" or "2". The layout methods parse it with
         * Double.parseDouble.
         */
        private String proportion;
        /**
         * attrs object whose font, spacing and line settings apply when this column is the first
         * one shown.
         */
        private JSONObject configObject;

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

        public String getTypeStr() {
            return typeStr;
        }

        public int getPageType() {
            return pageType;
        }

        /**
         * Width is 8 on pageType 0; on other paper it is 18 for the name and 10 for count, unit
         * and subtotal. The unit-price type has no case, so its length stays at its previous
         * value, 0 by default.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (type) {
                case TYPE_COUNT:
                    int infoLength;
                    if (pageType == 0) {
                        infoLength = LINE58_LENGTH_8;
                    } else {
                        infoLength = LINE80_LENGTH_10;
                    }
                    length = infoLength;
                    setPrintTitleName("数量");
                    break;
                case TYPE_NAME:
                    int infoLength1;
                    if (pageType == 0) {
                        infoLength1 = LINE58_LENGTH_8;
                    } else {
                        infoLength1 = LINE80_LENGTH_18;
                    }
                    length = infoLength1;
                    setPrintTitleName("名称");
                    break;
                case TYPE_UNIT:
                    int infoLength2;
                    if (pageType == 0) {
                        infoLength2 = LINE58_LENGTH_8;
                    } else {
                        infoLength2 = LINE80_LENGTH_10;
                    }
                    length = infoLength2;
                    setPrintTitleName("单位");
                    break;
                case TYPE_GOODS_PRICE:
                    int infoLength3;
                    if (pageType == 0) {
                        infoLength3 = LINE58_LENGTH_8;
                    } else {
                        infoLength3 = LINE80_LENGTH_10;
                    }
                    length = infoLength3;
                    setPrintTitleName("原价");
                    break;

            }
        }

        /**
         * Maps the type code to its layout id string. An unknown code leaves typeStr null and
         * length 0.
         */
        public PrintMessageConfig(int type) {
            this.type = type;
            switch (type) {
                case TYPE_COUNT:
                    typeStr = TYPE_COUNT_STR;
                    break;
                case TYPE_NAME:
                    typeStr = TYPE_NAME_STR;
                    break;
                case TYPE_UNIT:
                    typeStr = TYPE_UNIT_STR;
                    break;
                case TYPE_UNIVALENT:
                    typeStr = TYPE_UNIVALENT_STR;
                    break;
                case TYPE_GOODS_PRICE:
                    typeStr = TYPE_GOODS_PRICE_STR;
                    break;

            }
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
            this.printInfo = printInfo;
        }

    }
}
