/*
 * Builds the printable content of an advance statement bill. generatePrintData walks the custom
 * layout JSON held by customBillPrint one entry at a time and, for each shown entry, appends
 * PrintData items to a list: plain text lines, ESC/POS alignment commands, images, QR codes or a
 * 1D barcode. Header, total, payment and member entries read the order in currentMenu. The
 * dish-goods entry fills the shared column configs and style fields that the goods rows printed
 * later by dish-comment rely on, so the order of entries in the layout matters. Goods rows go
 * through printNotByCategory or printByCategory, and those hand each item to column helpers that
 * lay text out with PaperLayoutCalculator against the line width held in LINE58_32.
 */
package com.obberia.service.receipt;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.obberia.bean.JFRequestBean;
import com.obberia.bean.PrintConfigBean;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.util.PaperLayoutCalculator;
import com.obberia.util.QRUtils;
import com.obberia.util.SelectPriceStrUtils;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-render state in fields rather than passing it between methods. The constructor and
 * setters fill the inputs (order, layout, printer, scheme, modes). generatePrintData resets a few
 * fields, then rewrites others such as column configs, style buttons and the line width as it
 * meets layout entries. Helpers such as printGoodsColumns1 read that state, so calling them
 * outside a render would use values left over from the last one.
 */
public class ReckAdvanceStatementBill extends BaseBill {
    /**
     * Column widths in characters, applied by PrintMessageConfig.setPageType. When pageType is 0,
     * every column gets the _5 width; otherwise the name column gets the _9 width and every other
     * column the LINE80 _7 width.
     */
    private static final int LINE58_LENGTH_7 = 7;
    private static final int LINE58_LENGTH_5 = 5;
    private static final int LINE80_LENGTH_11 = 11;
    private static final int LINE80_LENGTH_7 = 7;
    private static final int LINE80_LENGTH_9 = 9;


    /**
     * configList is owned by each bill: one set of column widths, visibility, labels and styles.
     * The settings from the last dish-goods entry stay in place until another render
     * overwrites them. Its order is the left-to-right column order on every goods line.
     */
    private final List<PrintMessageConfig> configList = new ArrayList<>();
    /**
     * Layout source. Its getJson() text is parsed twice per render, once to find the refund-dish
     * flag and once to print.
     */
    private CustomBillPrint customBillPrint;
    /**
     * Order being printed. Table, people, times, goods, payments, totals and member data all come
     * from it.
     */
    private HaveChooseCashingMessage currentMenu;
    /**
     * Despite its name this is the current line width in characters, shared by two-column rows,
     * the layout calculator and every decoration line. generatePrintData overwrites the starting
     * 32 at the start of every render.
     */
    private int LINE58_32 = 32;

    {// 排列的顺序就是打印的顺序
        // Exactly one config is added per column type, so each type-matching loop below updates a
        // single entry. TYPE_NAME is always in the list, which keeps the shown-column count in
        // printPackageColumns1WithoutAttr at least 1.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_PAY_AMOUNT));
    }

    /**
     * setReceiptStr runs before billName is built because billName appends receiptTypeStr. The
     * serial number is only set outside the HSJ flavor: a missing bill code becomes "0000", and
     * either value then passes through subSerialNumber before base-table prints it.
     */
    ReckAdvanceStatementBill(HaveChooseCashingMessage currentMenu, CustomBillPrint customBillPrint) {
        this.currentMenu = currentMenu;
        this.customBillPrint = customBillPrint;
        setReceiptStr(currentMenu);
        billName = context.getString(R.string.yu_print_bill) + receiptTypeStr;
        if (!FlavorUtil.isHSJ()) {
            if (currentMenu.getBillCode() == null) {
                this.serialNumber = "0000";
            } else {
                this.serialNumber = currentMenu.getBillCode();
            }
            this.serialNumber = subSerialNumber(serialNumber);
        }
    }

    /**
     * Reprint flag. When true, the time and member lines read the saved SalesTable for the bill
     * code instead of live order data. printMemberIntegral sets it to false on the HSJ flavor, and
     * only setReReck sets it again.
     */
    private boolean isReReck;
    private PrintConfigBean printConfigBean = BaseUtil.getPrintConfig();
    /**
     * Also switches base-table to the table name with a fixed label, lets base-number print, and
     * adds return or transfer labels to goods names in printNotByCategory.
     */
    private boolean afterMode;//判断是否是后结
    /**
     * The goods-code layout entry. It is cleared at the start of each render and set when that
     * entry is reached, so printBarcode prints nothing for goods rows rendered before it.
     */
    private JSONObject barCodeObject = null;
    /**
     * Each payment printed by pay-list is appended here as an object of strings. The vip entry
     * then passes it to printMemberIntegral, so only a pay-list entry placed before vip
     * contributes to it during a render.
     */
    private JSONArray payArray = new JSONArray();
    private Printer printer;
    /**
     * Running row number placed before goods names when isPrinterIndex is on. It restarts at 1
     * every render.
     */
    private int index;
    /**
     * Subtracted from the real price on the amount line.
     */
    private double boxPriceSum;
    /**
     * Set by pay-list to the extra info of each payment it prints, so after the loop it holds the
     * last one. On the HSJ flavor printMemberIntegral reads its JF entry.
     */
    private String extraInfo = "";

    /**
     * Marks the render as a reprint of a saved sale; see isReReck.
     */
    void setReReck(boolean reReck) {
        isReReck = reReck;
    }


    /**
     * Needed before generatePrintData: its bottom blank line count closes every render.
     */
    public void setPrinter(Printer printer) {
        this.printer = printer;
    }


    /**
     * Selects after-mode output; see afterMode.
     */
    public void setAfterMode(boolean afterMode) {
        this.afterMode = afterMode;
    }

    /**
     * Picks the label of item remarks in printGoodsColumns1: single_remarks when true, the_food
     * otherwise.
     */
    private boolean onlyReckoning;

    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    /**
     * Read only when a dish-comment entry prints goods. goods_print_order picks list, sorted or
     * category order, package_rule picks how packages print, and bill_type_id feeds category
     * grouping.
     */
    private BillScheme billScheme;

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    /**
     * Member found by printMemberIntegral on the HSJ flavor. When it is set there, vip-points
     * prints its remaining points instead of the remainScore value.
     */
    private Membership ship;

    /**
     * Renders the whole bill in layout order and returns the items. It returns null when
     * currentMenu is null and also when any exception escapes, including the
     * IllegalArgumentException thrown for a missing layout and JSONException from a required key.
     * Goods-row failures inside dish-comment are logged and skipped instead. Items added before a
     * failure are discarded with the list.
     */
    @Override
    List<PrintData> generatePrintData() {
        try {
            // A null order gives null rather than an empty list, so callers see the same result as
            // for a failed render.
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            // The IllegalArgumentException does not leave this method: the catch at its end logs
            // it and returns null.
            if (customBillPrint == null) {
                LogUtil.E("结账单设置为空");
                throw new IllegalArgumentException();
            }
            // Per-render resets. Numbering restarts at 1, and the goods-code entry is forgotten so
            // a layout without one prints no barcodes.
            index = 1;
            barCodeObject = null;
            // The line width is reset on every render. It is 41 on ESY15P1 devices, 32 when
            // pageType is 0, and 48 otherwise. Every two-column row, layout calculation and
            // decoration line on this bill measures against it.
            if (DeviceUtil.isESY15P1()) {
                LINE58_32 = 41;
            } else LINE58_32 = pageType == 0 ? 32 : 48;
            // Each column gets its width for the page type: with pageType 0 all five columns are 5
            // wide; otherwise name is 9 and the others 7. Only the width follows the page type;
            // show flags and texts come from dish-goods.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }

            List<PrintData> list = new ArrayList<>();

            // First pass, before anything prints: copies the show flag of the first refund-dish
            // entry into is_refund_dish. The flag has to be known before any goods row prints,
            // wherever the entry sits. break stops at the first match. With no such entry the
            // value from the previous render stays.
            JSONArray jb = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < jb.length(); i++) {
                String buttonId;
                JSONObject button = jb.getJSONObject(i);
                buttonId = button.getString("id");
                if (buttonId.equals("refund-dish")) {
                    boolean b = false;
                    boolean showComment = button.getBoolean("show");
                    if (showComment) {
                        b = true;
                    }
                    is_refund_dish = b;
                    break;
                }
            }

            // Second pass prints entries in array order. Every entry needs an id, and most need a
            // show key; getString and getBoolean throw on a missing key, which ends the render
            // with null. An id not listed in the switch prints nothing.
            JSONArray array = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < array.length(); i++) {
                String buttonId;
                JSONObject button = array.getJSONObject(i);
                buttonId = button.getString("id");
                switch (buttonId) {
                    // Only the first element of the text array is used, and only when its text
                    // contains "http". The image is centered with ESC a 1, sent as a photo item,
                    // and followed by a newline. Nothing here sets alignment back to left.
                    case "title-img":
                        boolean showComment = button.getBoolean("show");
                        if (showComment && button.has("text")) {
                            JSONArray titleTArray = button.getJSONArray("text");
                            if (titleTArray.length() != 0) {
                                JSONObject tObject = titleTArray.getJSONObject(0);
                                if (tObject.has("text")) {
                                    String img = tObject.getString("text");
                                    if (img.contains("http")) {
                                        PrintData data = new PrintData();
                                        data.setPrintData("ESC a 1");
                                        data.setCommand(true);
                                        list.add(data);

                                        PrintData data2 = new PrintData();
                                        data2.setPrintData(img);
                                        data2.setPhoto(true);
                                        list.add(data2);

                                        PrintData data3 = new PrintData();
                                        data3.setPrintData("\n");
                                        data3.setCommand(false);
                                        list.add(data3);
                                    }
                                }
                            }
                        }
                        break;
                    // Styled single line, the pattern most entries below repeat: spaceTop
                    // newlines, the font, alignment, the text, font cancelled, and a decoration
                    // line when lineBottom is true. A missing attrs object or key falls back to an
                    // empty font, an empty align string, no spacing and no line.
                    case "title-store-name":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            String align = "";
                            int spaceTop;
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("align")) {
                                align = attrs.getString("align");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            setLocation(list, align);
                            PrintData printData = new PrintData();
                            printData.setPrintData(shopName + "\n");
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            // Devices for which DeviceUtil.isRD() is true get an extra blank line
                            // after the store name.
                            if (DeviceUtil.isRD()) {
                                PrintData data3 = new PrintData();
                                data3.setPrintData("\n");
                                data3.setCommand(false);
                                list.add(data3);
                            }
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // With nameText the title becomes nameText + receiptTypeStr and is written
                    // into the billName field, so anything reading billName later in this object's
                    // life sees the custom title. Without nameText the current billName prints in
                    // parentheses.
                    case "title-name":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            String align = "";
                            int spaceTop;
                            boolean lineBottom;
                            String nameText = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("align")) {
                                align = attrs.getString("align");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            setLocation(list, align);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                billName = nameText + receiptTypeStr;
                                printData.setPrintData(billName + "\n");
                            } else {
                                printData.setPrintData("(" + billName + ")\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // attrs is required here, unlike the two title entries: getJSONObject throws
                    // when it is missing, and the render returns null.
                    case "base-table":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs = button.getJSONObject("attrs");
                            String font = "";
                            int spaceTop;
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            String table;
                            // After-mode bills show the table name and also set the tableName
                            // label field to a fixed text; other bills show the table code typed
                            // in, with whatever label tableName already holds.
                            if (afterMode) {
                                table = currentMenu.getTableName();//桌名
                            } else {
                                table = currentMenu.getInputTableCode();
                            }
                            if (afterMode) {
                                this.tableName = "桌台：";
                            }
                            // When there is no table value, the serial number line prints in its
                            // place. On the HSJ flavor neither line prints, though the font and
                            // alignment items are still added.
                            if (!isNull(table) && !FlavorUtil.isHSJ()) {
                                PrintData printData = new PrintData();
                                printData.setPrintData(tableName + table + "\n");
                                printData.setCommand(false);
                                list.add(printData);
                            } else if (!FlavorUtil.isHSJ()) {
                                PrintData printData = new PrintData();
                                printData.setPrintData(serialName + serialPrefix + serialNumber + "\n");
                                printData.setCommand(false);
                                list.add(printData);
                            }
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;

                    // Prints the party size only in after mode. attrs is required, as in
                    // base-table.
                    case "base-number":
                        showComment = button.getBoolean("show");
                        if (showComment && afterMode) {
                            JSONObject attrs = button.getJSONObject("attrs");
                            String font = "";
                            int spaceTop;
                            boolean lineBottom;
                            String nameText = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                printData.setPrintData((nameText + currentMenu.getTablePeople() + "\n"));
                            } else {
                                printData.setPrintData(context.getString(R.string.people_number) + "：" + currentMenu.getTablePeople() + "\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Checkout time line. The attrs handling is the same as title-store-name,
                    // except that alignment is always set to left.
                    case "base-time":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            String nameText = "";
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            String applyTime;
                            // A reprint shows the pay time stored on the saved sale. Otherwise the
                            // order's open time is shown, formatted by
                            // NetTimeUtil.getDateLocalTime2. If getSaleByCode returns null,
                            // reading getPay_at throws and the render returns null.
                            if (isReReck) {
                                SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                                applyTime = salesTable.getPay_at();
                            } else {
                                applyTime = NetTimeUtil.getDateLocalTime2(currentMenu.getOpenTime());
                            }
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                printData.setPrintData(nameText + applyTime + "\n");
                            } else {
                                printData.setPrintData(context.getString(R.string.time_of_checkout) + ": " + applyTime + "\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;

                    // Prints createTime, which the base class fills; printTime prints the same
                    // value but without nameText support.
                    case "reprint-time":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            String nameText = "";
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                printData.setPrintData(nameText + createTime + "\n");
                            } else {
                                printData.setPrintData(context.getString(R.string.print_time) + ": " + createTime + "\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Cashier line with operatorName. The printPerson entry prints the same name
                    // under a different label.
                    case "base-operator":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            String nameText = "";
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                printData.setPrintData(nameText + operatorName + "\n");
                            } else {
                                printData.setPrintData(context.getString(R.string.cashier_Cashier) + ": " + operatorName + "\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Bill number line using the bill code as it stands on the order.
                    case "base-bill-number":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            String nameText = "";
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                printData.setPrintData(nameText + currentMenu.getBillCode() + "\n");
                            } else {
                                printData.setPrintData(context.getString(R.string.bill_number) + ": " + currentMenu.getBillCode() + "\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Terminal number line using posNumber from the base class.
                    case "base-pos-number":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            String nameText = "";
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                printData.setPrintData(nameText + posNumber + "\n");
                            } else {
                                printData.setPrintData(context.getString(R.string.pos_number) + ": " + posNumber + "\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "shopping-guide":
                        showComment = button.getBoolean("show");
                        // Skipped when the order has no guide name, even when the entry is shown.
                        if (showComment && !BaseUtil.isNull(currentMenu.getGuideName())) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            String nameText = "";
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                printData.setPrintData(nameText + currentMenu.getGuideName() + "\n");
                            } else {
                                printData.setPrintData(context.getString(R.string.sales_Sales) + ": " + currentMenu.getGuideName() + "\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Sets up the goods table: column headings, visibility, proportions and row
                    // styles for every goods row printed after it. It also prints the header row
                    // itself. Unlike the other entries it has no show check of its own.
                    case "dish-goods":
                        // showNumber is read only when present; without it isPrinterIndex keeps
                        // its previous value.
                        if (button.has("showNumber")) {
                            isPrinterIndex = button.getBoolean("showNumber");
                        }
                        // Column headings and visibility come from the dish-goods children. Each
                        // child overwrites the column config of its type. A child id that
                        // is not listed leaves its column as the last render set it.
                        JSONArray childArray = button.getJSONArray("childs");
                        // Default headings from resources. A child without nameText keeps the
                        // default, and a column without a child keeps its previous heading in
                        // configList.
                        String name = context.getString(R.string.name_name);
                        String count = context.getString(R.string.quantity_quantity);
                        String unit = context.getString(R.string.unit_unit);
                        String price = context.getString(R.string.original_cost);
                        String actualPrice = context.getString(R.string.subtotal_subtotal);
                        for (int j = 0; j < childArray.length(); j++) {
                            JSONObject o = childArray.getJSONObject(j);
                            String nameId = o.getString("id");

                            switch (nameId) {
                                // The name column's show flag is the inverse of isOneLine, not the
                                // child's show key: with isOneLine the goods name gets its own
                                // line above the other columns. nameObject keeps this child's
                                // attrs, and goods rows read font1 from it later.
                                case "dish-name":
                                    nameObject = o.getJSONObject("attrs");
                                    String nameName = "";
                                    if (nameObject.has("nameText")) {
                                        nameName = nameObject.getString("nameText");
                                    }
                                    if (!nameObject.has("nameText")) {
                                        nameName = name;
                                    }
                                    // isOneLine is updated only when the key exists, so a layout
                                    // without it keeps the last render's value.
                                    if (o.has("isOneLine")) {
                                        isOneLine = o.getBoolean("isOneLine");
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_NAME) {
                                            configList.get(k).setShow(!isOneLine);
                                            configList.get(k).setPrintInfo(nameName);
                                            configList.get(k).setConfigObject(nameObject);
                                            // proportion is the column's relative share of the
                                            // line, passed to PaperLayoutCalculator as a ratio. A
                                            // missing value means 1. A value that is not a number
                                            // throws NumberFormatException when a row is laid out.
                                            if (o.has("proportion")) {
                                                configList.get(k).setProportion(o.getString("proportion"));
                                            }else {
                                                configList.get(k).setProportion("1");

                                            }
                                        }

                                    }
                                    name = nameName;

                                    continue;
                                // For this and the remaining children, attrsObject takes the
                                // child's attrs only so its nameText can be read. After the loop
                                // attrsObject is overwritten with the dish-goods button's own
                                // attrs.
                                case "dish-count":
                                    attrsObject = o.getJSONObject("attrs");
                                    String countName = count;
                                    if (attrsObject.has("nameText")) {
                                        countName = attrsObject.getString("nameText");
                                    }
                                    // The count column follows the child's show flag, and show is
                                    // a required key here.
                                    isCount = o.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_COUNT) {
                                            configList.get(k).setShow(isCount);
                                            configList.get(k).setPrintInfo(countName);
                                            configList.get(k).setConfigObject(nameObject);

                                            if (o.has("proportion")) {
                                                configList.get(k).setProportion(o.getString("proportion"));
                                            }else {
                                                configList.get(k).setProportion("1");

                                            }
                                        }
                                    }
                                    count = countName;

                                    continue;
                                // Unit column; same handling as count, including the required show
                                // key.
                                case "dish-unit":
                                    attrsObject = o.getJSONObject("attrs");
                                    String unitNmae = unit;
                                    if (attrsObject.has("nameText")) {
                                        unitNmae = attrsObject.getString("nameText");
                                    }
                                    isUnit = o.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_UNIT) {
                                            configList.get(k).setShow(isUnit);
                                            configList.get(k).setPrintInfo(unitNmae);
                                            configList.get(k).setConfigObject(nameObject);

                                            if (o.has("proportion")) {
                                                configList.get(k).setProportion(o.getString("proportion"));
                                            }else {
                                                configList.get(k).setProportion("1");

                                            }
                                        }
                                    }
                                    unit = unitNmae;

                                    continue;
                                // Unit price column; same handling as count. Goods rows fill it
                                // from SelectPriceStrUtils.getPStr.
                                case "dish-univalent":
                                    attrsObject = o.getJSONObject("attrs");
                                    String univalentName = price;
                                    if (attrsObject.has("nameText")) {
                                        univalentName = attrsObject.getString("nameText");
                                    }
                                    isPrice = o.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                            configList.get(k).setShow(isPrice);
                                            configList.get(k).setPrintInfo(univalentName);
                                            configList.get(k).setConfigObject(nameObject);

                                            if (o.has("proportion")) {
                                                configList.get(k).setProportion(o.getString("proportion"));
                                            }else {
                                                configList.get(k).setProportion("1");

                                            }
                                        }
                                    }
                                    price = univalentName;

                                    continue;
                                // Pay amount column. This is the only column whose config object
                                // is its own attrs; goods rows read its nameText and font1 for the
                                // separate right-aligned amount line.
                                case "dish-actualPrice":
                                    attrsObject = o.getJSONObject("attrs");
                                    String nameDiscount = actualPrice;
                                    if (attrsObject.has("nameText")) {
                                        nameDiscount = attrsObject.getString("nameText");
                                    }
                                    isXiaojiPrice = o.getBoolean("show");
                                    // Hiding the subtotal also turns off isActualPriceOneLine, so
                                    // no separate amount line prints for a hidden column.
                                    if (!isXiaojiPrice)
                                        isActualPriceOneLine = false;
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_PAY_AMOUNT) {
                                            configList.get(k).setShow(!isActualPriceOneLine && isXiaojiPrice);
                                            configList.get(k).setPrintInfo(nameDiscount);
                                            configList.get(k).setConfigObject(attrsObject);

                                            if (o.has("proportion")) {
                                                configList.get(k).setProportion(o.getString("proportion"));
                                            }else {
                                                configList.get(k).setProportion("1");

                                            }
                                        }
                                    }
                                    actualPrice = nameDiscount;

                                    continue;
                            }
                        }
                        // Must run after the child loop. printSixColumns takes spaceTop and
                        // lineBottom from attrsObject, and goods rows later take spaceTop1 and
                        // lineBottom1 from it. attrs is required on the dish-goods button.
                        attrsObject = button.getJSONObject("attrs");
                        // Prints the header row from the headings now held in configList.
                        printSixColumns(list, nameObject);
                        break;
                    // This entry and the dish-* entries below only store their button.
                    // printBarcode and printYJ read them for each goods row, so they affect only
                    // goods rows printed after them in the layout.
                    case "goods-code":
                        barCodeObject = button;
                        break;
                    case "dish-originalPrice":
                        originalPriceObject = button;
                        break;
                    case "dish-originalPriceSum":
                        originalPriceSumObject = button;
                        break;
                    case "dish-vipPrice":
                        vipPriceObject = button;
                        break;
                    case "dish-discount":
                        discountObject = button;
                        break;
                    case "dish-weight":
                        tareObject = button;
                        break;
                    // Prints the goods rows. This entry's show flag decides whether per-item
                    // remarks print. goods_print_order 0 keeps list order, 1 sorts by sortIndex
                    // descending, and 2 groups by category. Any other value prints no goods.
                    case "dish-comment":
                        showComment = button.getBoolean("show");
                        List<HaveChooseItem> haveChooseItems = currentMenu.getHaveChooseItems();
                        if (billScheme.getGoods_print_order() == 1 || billScheme.getGoods_print_order() == 0) {
                            if (billScheme.getGoods_print_order() == 1) {
                                // The comparator o2 - o1 puts larger sortIndex values first:
                                // indexes 1, 3, 2 print as 3, 2, 1. Collections.sort reorders the
                                // list object returned by getHaveChooseItems in place.
                                Collections.sort(haveChooseItems, new Comparator<HaveChooseItem>() {
                                    @Override
                                    public int compare(HaveChooseItem o1, HaveChooseItem o2) {
                                        return o2.getSortIndex() - o1.getSortIndex();
                                    }
                                });
                            }
                            // A failure while printing goods is logged and the rest of the layout
                            // still prints. Rows already added before the failure stay in the
                            // list.
                            try {
                                printNotByCategory(false, list, button, showComment, haveChooseItems);
                            } catch (Exception e) {
                                LogUtil.w("printNotByCategory", e);
                            }
                        } else if (billScheme.getGoods_print_order() == 2) {
                            // Category mode. printByCategory catches row failures per small
                            // category. An exception from sortOutGoodsByCategory or a category
                            // header reaches the outer catch, and the render returns null.
                            printByCategory(sortOutGoodsByCategory(billScheme.getBill_type_id(), isReReck, haveChooseItems), false, list, button, showComment);
                        }
                        break;

                    // Whole-order remark, printed only when shown and non-empty. font, align,
                    // spaceTop and lineBottom are all required keys here, unlike most entries
                    // above; a missing one throws and the render returns null. The same holds for
                    // the money entries that follow, except payed.
                    case "comment":
                        String mainMark = currentMenu.getMainMark();
                        boolean show = button.getBoolean("show");
                        if (show && !isNull(mainMark)) {
                            JSONObject actObject = button.getJSONObject("attrs");
                            String font = actObject.getString("font");//字体样式
                            String align = actObject.getString("align");//排版位置
                            int spaceTop = actObject.getInt("spaceTop");//上间距
                            boolean lineBottom = actObject.getBoolean("lineBottom");//下划线
                            String nametext1 = "";
                            if (actObject.has("nameText")) {
                                nametext1 = actObject.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            setLocation(list, align);
                            PrintData data = new PrintData();
                            if (actObject.has("nameText")) {
                                data.setPrintData((nametext1 + mainMark + "\n"));
                            } else {
                                data.setPrintData(context.getString(R.string.whole_the_note) + ": " + mainMark + "\n");//整单备注
                            }
                            data.setCommand(false);
                            list.add(data);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // amount and receivable differ: amount also removes boxPriceSum, adds back the
                    // rounding amount from getTrunc, and prints the raw double.
                    case "amount":
                        boolean show1 = button.getBoolean("show");
                        if (show1) {
                            JSONObject actObject = button.getJSONObject("attrs");
                            String font1 = actObject.getString("font");//字体样式
                            String align1 = actObject.getString("align");//排版位置
                            int spaceTop1 = actObject.getInt("spaceTop");//上间距
                            boolean lineBottom1 = actObject.getBoolean("lineBottom");//下划线
                            String nametext = "";
                            if (actObject.has("nameText")) {
                                nametext = actObject.getString("nameText");
                            }
                            setSpace(list, spaceTop1);
                            setFont(list, font1);
                            setLocation(list, align1);
                            PrintData data = new PrintData();
                            if (actObject.has("nameText")) {
                                // Payable = real price - box total - getjhDiscount + trunc. For
                                // example 95 - 0 - 5 + 0.4 = 90.4. The value goes into the text as
                                // Java's default double text, so 90.0 prints with its trailing
                                // zero.
                                double shouldPay = MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum);
                                shouldPay = MathUtils.refinedCaculationSubt(shouldPay, getjhDiscount(currentMenu.getHaveChooseItems()));
                                shouldPay = MathUtils.refinedCaculationAdd(shouldPay, currentMenu.getTrunc());
                                data.setPrintData((nametext + shouldPay + "\n"));
                            } else {
                                double shouldPay = MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum);
                                shouldPay = MathUtils.refinedCaculationSubt(shouldPay, getjhDiscount(currentMenu.getHaveChooseItems()));
                                shouldPay = MathUtils.refinedCaculationAdd(shouldPay, currentMenu.getTrunc());
                                data.setPrintData(context.getString(R.string.amount_to) + ": " + shouldPay + "\n");
                            }
                            data.setCommand(false);
                            list.add(data);
                            cancelFont(list, font1);
                            if (lineBottom1) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Item count line. align is required here but nameText is not supported.
                    case "total-number":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            JSONObject actObject = button.getJSONObject("attrs");
                            String font1 = actObject.getString("font");//字体样式
                            String align1 = actObject.getString("align");//排版位置
                            int spaceTop1 = actObject.getInt("spaceTop");//上间距
                            boolean lineBottom1 = actObject.getBoolean("lineBottom");//下划线
                            setSpace(list, spaceTop1);
                            setFont(list, font1);
                            setLocation(list, align1);
                            PrintData data = new PrintData();
                            // getAmt returns a double, so three items print as 3.0 between the
                            // gong and jian strings.
                            String s = context.getString(R.string.gong)
                                    + getAmt(currentMenu.getHaveChooseItems())
                                    + context.getString(R.string.jian);
                            data.setPrintData(s + "\n");
                            data.setCommand(false);
                            list.add(data);
                            cancelFont(list, font1);
                            if (lineBottom1) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Order total before discounts, with trailing zeros stripped (for example
                    // 30.50 prints as 30.5). align is not read; alignment is always left.
                    case "original-price":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            JSONObject actObject = button.getJSONObject("attrs");
                            String font1 = actObject.getString("font");//字体样式
                            int spaceTop1 = actObject.getInt("spaceTop");//上间距
                            boolean lineBottom1 = actObject.getBoolean("lineBottom");//下划线
                            String nametext = "";
                            if (actObject.has("nameText")) {
                                nametext = actObject.getString("nameText");
                            }
                            setSpace(list, spaceTop1);
                            setFont(list, font1);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData data1 = new PrintData();
                            if (actObject.has("nameText")) {
                                // Both branches compute the same value; only the label differs.
                                double orginalPrice = currentMenu.getTotalPrice();
                                String orgPriceSt = BaseUtil.removeUselessZeroAfterDot(orginalPrice);
                                data1.setPrintData((nametext + orgPriceSt + "\n"));
                            } else {
                                double orginalPrice = currentMenu.getTotalPrice();
                                String orgPriceSt = BaseUtil.removeUselessZeroAfterDot(orginalPrice);
                                data1.setPrintData(context.getString(R.string.yj_he) + ":" + orgPriceSt + "\n");
                            }
                            data1.setCommand(false);
                            list.add(data1);
                            cancelFont(list, font1);
                            if (lineBottom1) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Gift total line, printed only when getGivePrice is above zero.
                    case "give-away":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            if (!(currentMenu.getGivePrice() <= 0)) {
                                JSONObject actObject = button.getJSONObject("attrs");
                                String font1 = actObject.getString("font");//字体样式
                                int spaceTop1 = actObject.getInt("spaceTop");//上间距
                                boolean lineBottom1 = actObject.getBoolean("lineBottom");//下划线
                                String nametext = "";
                                if (actObject.has("nameText")) {
                                    nametext = actObject.getString("nameText");
                                }
                                setSpace(list, spaceTop1);
                                setFont(list, font1);
                                double givePrice = currentMenu.getGivePrice();
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                list.add(data);
                                PrintData data1 = new PrintData();
                                if (actObject.has("nameText")) {
                                    data1.setPrintData((nametext + BaseUtil.removeUselessZeroAfterDot(givePrice) + "\n"));
                                } else {
                                    data1.setPrintData(context.getString(R.string.give_present) + ":" + BaseUtil.removeUselessZeroAfterDot(givePrice) + "\n");
                                }
                                data1.setCommand(false);
                                list.add(data1);
                                cancelFont(list, font1);
                                if (lineBottom1) {
                                    printDecorationLine(list, LINE58_32);
                                }
                            }

                        }
                        break;
                    // Discount line. It shows the discount without the rounding part:
                    // getDiscountPrice - getTrunc, for example 10 - 0.4 = 9.6.
                    case "cost-list":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            double discountPrice = MathUtils.refinedCaculationSubt(currentMenu.getDiscountPrice(), currentMenu.getTrunc());
                            if (discountPrice <= 0) {
                                // A result of zero or less ends this case only. break leaves the
                                // switch, and the layout loop goes on with the next entry.
                                break;
                            }
                            JSONObject actObject = button.getJSONObject("attrs");
                            String font1 = actObject.getString("font");//字体样式
                            int spaceTop1 = actObject.getInt("spaceTop");//上间距
                            boolean lineBottom1 = actObject.getBoolean("lineBottom");//下划线
                            String nametext = "";
                            if (actObject.has("nameText")) {
                                nametext = actObject.getString("nameText");
                            }
                            setSpace(list, spaceTop1);
                            setFont(list, font1);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData data1 = new PrintData();
                            if (actObject.has("nameText")) {
                                data1.setPrintData((nametext + BaseUtil.removeUselessZeroAfterDot(discountPrice) + "\n"));
                            } else {
                                data1.setPrintData(context.getString(R.string.yh) + "/" + context.getString(R.string.discount_discount) + ":" + BaseUtil.removeUselessZeroAfterDot(discountPrice) + "\n");
                            }
                            data1.setCommand(false);
                            list.add(data1);
                            cancelFont(list, font1);
                            if (lineBottom1) {
                                printDecorationLine(list, LINE58_32);
                            }

                        }
                        break;
                    // Rounding line, printed only when getTrunc is above zero.
                    case "autoOddment":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            if (!(currentMenu.getTrunc() <= 0)) {
                                JSONObject actObject = button.getJSONObject("attrs");
                                String font1 = actObject.getString("font");//字体样式
                                int spaceTop1 = actObject.getInt("spaceTop");//上间距
                                boolean lineBottom1 = actObject.getBoolean("lineBottom");//下划线
                                String nametext = "";
                                if (actObject.has("nameText")) {
                                    nametext = actObject.getString("nameText");
                                }
                                setSpace(list, spaceTop1);
                                setFont(list, font1);
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                list.add(data);
                                PrintData data1 = new PrintData();
                                if (actObject.has("nameText")) {
                                    data1.setPrintData((nametext + BaseUtil.removeUselessZeroAfterDot(currentMenu.getTrunc()) + "\n"));
                                } else {
                                    data1.setPrintData(context.getString(R.string.do_change) + ":" + BaseUtil.removeUselessZeroAfterDot(currentMenu.getTrunc()) + "\n");
                                }
                                data1.setCommand(false);
                                list.add(data1);
                                cancelFont(list, font1);
                                if (lineBottom1) {
                                    printDecorationLine(list, LINE58_32);
                                }
                            }

                        }
                        break;
                    // Amount due after the aggregated discount, with trailing zeros stripped. For
                    // example 95 - 5 prints as 90.
                    case "receivable":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            JSONObject actObject = button.getJSONObject("attrs");
                            String font1 = actObject.getString("font");//字体样式
                            String align1 = actObject.getString("align");//排版位置
                            int spaceTop1 = actObject.getInt("spaceTop");//上间距
                            boolean lineBottom1 = actObject.getBoolean("lineBottom");//下划线
                            String nametext = "";
                            if (actObject.has("nameText")) {
                                nametext = actObject.getString("nameText");
                            }
                            setSpace(list, spaceTop1);
                            setFont(list, font1);
                            setLocation(list, align1);
                            PrintData data = new PrintData();
                            if (actObject.has("nameText")) {
                                double shouldPay = MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), getjhDiscount(currentMenu.getHaveChooseItems()));
                                data.setPrintData((nametext + BaseUtil.removeUselessZeroAfterDot(shouldPay) + "\n"));
                            } else {
                                double shouldPay = MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), getjhDiscount(currentMenu.getHaveChooseItems()));
                                data.setPrintData(context.getString(R.string.receivable_receivable) + ": " + BaseUtil.removeUselessZeroAfterDot(shouldPay) + "\n");
                            }
                            data.setCommand(false);
                            list.add(data);
                            cancelFont(list, font1);
                            if (lineBottom1) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // One line per payment in getSapList order.
                    case "pay-list":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            // The list is logged through toString before the loop.
                            List<SalesAndPayment> sapList = currentMenu.getSapList();
                            LogUtil.D("---支付方式汇总：" + sapList.toString());
                            for (int m = 0; m < sapList.size(); m++) {
                                // Entries with transStatus 9 are skipped entirely: no line, no
                                // payArray entry and no extraInfo update.
                                if (sapList.get(m).getTransStatus() == 9) {
                                    continue;
                                }
                                SalesAndPayment sapItem = sapList.get(m);
                                PrintData printData = new PrintData();
                                String payment_code = sapList.get(m).getPayment_code();
                                String amount = "" + sapList.get(m).getAmount();

                                extraInfo = sapList.get(m).getExtraInfo();

                                // Positive amounts print with a minus sign by default, so 12.5
                                // becomes -12.5. For payments where PosPayment.isJHTG is true, the
                                // sign depends on two flags: refunded and not long-amount, or not
                                // refunded and long-amount, get the minus sign; the other two
                                // combinations stay positive. Zero and negative amounts are never
                                // changed.
                                if (PosPayment.isJHTG(payment_code) && Double.parseDouble(amount) > 0) {
                                    if (sapItem.getIs_refund() == 1) {
                                        if (sapItem.getIs_long_amount() != 1) {
                                            amount = "-" + amount;
                                        }
                                    } else if (sapItem.getIs_long_amount() == 1) {
                                        amount = "-" + amount;
                                    }
                                } else if (Double.parseDouble(amount) > 0) {
                                    amount = "-" + amount;
                                }
                                // Formatting runs after the sign is decided, so the minus sign is
                                // part of the text passed to toTwoFloat.
                                amount = ContextUtil.toTwoFloat(amount);
                                String payName = sapList.get(m).getPayment_name();
                                // On the HSJ flavor, payments recognised by isMYWX or isMYZFB get
                                // the wallet name appended to the payment name.
                                if (FlavorUtil.isHSJ()) {
                                    boolean isWx = PosPayment.isMYWX(payment_code);
                                    if (isWx) {
                                        payName = payName + context.getString(R.string.WeChat);
                                    } else if (PosPayment.isMYZFB(payment_code)) {
                                        payName = payName + context.getString(R.string.Alipay);
                                    }
                                }
                                String format = payName + ": " + amount;
                                printData.setPrintData(format + "\n");
                                printData.setCommand(false);
                                list.add(printData);

                                // For HZF payments the discount and receipt amounts are integers.
                                // Each goes through refinedCaculationDivi with 100 and scale 2, so
                                // a discount of 150 prints 1.5. Both extra lines are skipped when
                                // the discount is zero.
                                if (sapList.get(m).getPayment_code().equals("HZF")) {
                                    int discountAmount = sapList.get(m).getDiscountAmount();
                                    // 优惠金额为0时不打印优惠和实收明细
                                    if (discountAmount != 0) {
                                        // A negative discount prints no coupon line but still
                                        // allows the received line below.
                                        if (discountAmount > 0) {
                                            PrintData printData1 = new PrintData();
                                            String format1 = context.getString(R.string.coupon_coupon) + "：" + MathUtils.refinedCaculationDivi((double) discountAmount, (double) 100, 2, 4);
                                            printData1.setPrintData(format1 + "\n");
                                            printData1.setCommand(false);
                                            list.add(printData1);
                                        }
                                        // -1 marks a missing receipt amount and suppresses the
                                        // received line.
                                        int receiptAmount = sapList.get(m).getReceiptAmount();
                                        if (receiptAmount != -1) {
                                            PrintData printData1 = new PrintData();
                                            String format1 = context.getString(R.string.have_receive_money) + "：" + MathUtils.refinedCaculationDivi((double) receiptAmount, (double) 100, 2, 4);
                                            printData1.setPrintData(format1 + "\n");
                                            printData1.setCommand(false);
                                            list.add(printData1);
                                        }
                                    }
                                }

                                // The same payment goes into payArray as strings, using the raw
                                // amount rather than the signed text that was printed.
                                JSONObject object = new JSONObject();
                                object.put("paymentId", "" + sapList.get(m).getPos_payment_id());
                                object.put("paymentCode", payment_code);
                                object.put("amount", "" + sapList.get(m).getAmount());
                                object.put("isLongAmount", "" + sapList.get(m).getIs_long_amount());
                                payArray.put(object);
                            }
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "changeOddment":
                        // Change = amount received - real price, for example 100 - 87.5 = 12.5. It
                        // prints only when it is above zero.
                        double oddment = MathUtils.refinedCaculationSubt(currentMenu.getHaveReceiveAmount(), currentMenu.getRealPrice());
                        show1 = button.getBoolean("show");
                        if (show1) {
                            if (oddment > 0) {
                                JSONObject attrs;
                                if (button.has("attrs")) {
                                    attrs = button.getJSONObject("attrs");
                                } else {
                                    attrs = new JSONObject();
                                }
                                String font = "";
                                int spaceTop;
                                boolean lineBottom;
                                if (attrs.has("font")) {
                                    font = attrs.getString("font");
                                }
                                if (attrs.has("spaceTop")) {
                                    spaceTop = attrs.getInt("spaceTop");
                                } else {
                                    spaceTop = 0;
                                }
                                if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                    lineBottom = true;
                                } else {
                                    lineBottom = false;
                                }
                                setSpace(list, spaceTop);
                                setFont(list, font);
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                list.add(data);
                                PrintData printData = new PrintData();
                                String odd = context.getString(R.string.odd_change) + ": " + BaseUtil.removeUselessZeroAfterDot(oddment);
                                printData.setPrintData(odd + "\n");
                                printData.setCommand(false);
                                list.add(printData);
                                cancelFont(list, font);
                                if (lineBottom) {
                                    printDecorationLine(list, LINE58_32);
                                }
                            }
                        }

                        break;
                    // Every attr is optional here, unlike the money entries above.
                    case "payed":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            JSONObject actObject;
                            if (button.has("attrs")) {
                                actObject = button.getJSONObject("attrs");
                            } else {
                                actObject = new JSONObject();
                            }
                            String font1 = "";
                            if (actObject.has("font")) {
                                font1 = actObject.getString("font");//字体样式
                            }
                            String align1 = "";
                            if (actObject.has("align")) {
                                align1 = actObject.getString("align");//排版位置
                            }
                            int spaceTop1 = 0;
                            if (actObject.has("spaceTop")) {
                                spaceTop1 = actObject.getInt("spaceTop");//上间距
                            }
                            boolean lineBottom1 = false;
                            if (actObject.has("lineBottom")) {
                                lineBottom1 = actObject.getBoolean("lineBottom");//下划线
                            }

                            setSpace(list, spaceTop1);
                            setFont(list, font1);
                            setLocation(list, align1);
                            PrintData data = new PrintData();

                            // The received amount prints negated when it is positive; zero and
                            // negative values print as they are.
                            double shouldPay = currentMenu.getHaveReceiveAmount();
                            String str = BaseUtil.removeUselessZeroAfterDot(shouldPay);
                            if (shouldPay > 0) {
                                str = BaseUtil.removeUselessZeroAfterDot(-shouldPay) + "\n";
                            }
                            data.setPrintData(context.getString(R.string.shishou) + ": " + str + "\n");
                            data.setCommand(false);
                            list.add(data);
                            cancelFont(list, font1);
                            if (lineBottom1) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Member block. It prints only when shown and the order has a Membership.
                    // Children print in their own array order and each has its own show flag.
                    case "vip":
                        showComment = button.getBoolean("show");
                        if (showComment && currentMenu.getMs() != null) {
                            JSONArray attrsArray = button.getJSONArray("childs");
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            Membership ms = currentMenu.getMs();
                            // For reprints, the saved sale supplies the card number, name, phone
                            // and balance. When getSaleByCode finds nothing, those children still
                            // add their font items but print no text.
                            SalesTable table = isReReck
                                    ? CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode()) : null;
                            // Called once per vip entry, before any child. On the HSJ flavor it
                            // sets isReReck to false, so the children below take the live-order
                            // path even on a reprint. A null result makes both points children
                            // print nothing.
                            JSONObject memberScore = printMemberIntegral(payArray);
                            for (int l = 0; l < attrsArray.length(); l++) {
                                JSONObject uu = attrsArray.getJSONObject(l);
                                String nameId = uu.getString("id");
                                switch (nameId) {
                                    case "vip-card": {//卡号
                                        String cardNumberStr;
                                        // The card number is resolved before the show check, so
                                        // the saved sale is read even when the card line is
                                        // hidden.
                                        if (!isReReck) {
                                            cardNumberStr = ms.getCardNo();
                                        } else if (table != null) {
                                            cardNumberStr = table.getMember_card_no();
                                        } else {
                                            cardNumberStr = null;
                                        }
                                        // An unknown number becomes an empty string before it is
                                        // passed to BaseUtil.hideVipCard.
                                        if (BaseUtil.isNull(cardNumberStr)) {
                                            cardNumberStr = "";
                                        }
                                        cardNumberStr = BaseUtil.hideVipCard(cardNumberStr);
                                        show = uu.getBoolean("show");
                                        if (show) {
                                            JSONObject object = uu.getJSONObject("attrs");
                                            String font = "";
                                            int spaceTop = 0;
                                            boolean lineBottom = false;
                                            String nametext = "";
                                            if (object.has("font")) {
                                                font = object.getString("font");
                                            }
                                            if (object.has("spaceTop")) {
                                                spaceTop = object.getInt("spaceTop");
                                            }
                                            if (object.has("lineBottom") && object.getBoolean("lineBottom")) {
                                                lineBottom = true;
                                            }
                                            if (object.has("nameText")) {
                                                nametext = object.getString("nameText");
                                            }
                                            setSpace(list, spaceTop);
                                            setFont(list, font);
                                            if (!isReReck) {
                                                PrintData printData = new PrintData();
                                                if (object.has("nameText")) {
                                                    printData.setPrintData((nametext + cardNumberStr + "\n"));
                                                } else {
                                                    printData.setPrintData(context.getString(R.string.membership_number) + "：" + cardNumberStr + "\n");
                                                }
                                                printData.setCommand(false);
                                                list.add(printData);
                                            } else if (table != null) {
                                                PrintData printData = new PrintData();
                                                if (object.has("nameText")) {
                                                    printData.setPrintData(nametext + cardNumberStr + "\n");
                                                } else {
                                                    printData.setPrintData(context.getString(R.string.membership_number) + "：" + cardNumberStr + "\n");
                                                }
                                                printData.setCommand(false);
                                                list.add(printData);
                                            }
                                            cancelFont(list, font);
                                            if (lineBottom) {
                                                printDecorationLine(list, LINE58_32);
                                            }
                                        }
                                        break;
                                    }
                                    // Member name; a reprint with a saved sale prints the saved
                                    // name.
                                    case "vip-name": {//姓名
                                        show = uu.getBoolean("show");
                                        if (show) {
                                            JSONObject object = uu.getJSONObject("attrs");
                                            String font2 = "";
                                            int spaceTop2 = 0;
                                            boolean lineBottom2 = false;
                                            String nametext2 = "";
                                            if (object.has("font")) {
                                                font2 = object.getString("font");
                                            }
                                            if (object.has("spaceTop")) {
                                                spaceTop2 = object.getInt("spaceTop");
                                            }
                                            if (object.has("lineBottom") && object.getBoolean("lineBottom")) {
                                                lineBottom2 = true;
                                            }
                                            if (object.has("nameText")) {
                                                nametext2 = object.getString("nameText");
                                            }
                                            setSpace(list, spaceTop2);
                                            setFont(list, font2);

                                            if (!isReReck) {
                                                PrintData printData = new PrintData();
                                                if (object.has("nameText")) {
                                                    printData.setPrintData((nametext2 + ms.getMem_name() + "\n"));
                                                } else {
                                                    printData.setPrintData(context.getString(R.string.member_name1) + "：" + ms.getMem_name() + "\n");
                                                }
                                                printData.setCommand(false);
                                                list.add(printData);
                                            } else if (table != null) {
                                                PrintData printData = new PrintData();
                                                if (object.has("nameText")) {
                                                    printData.setPrintData((nametext2 + table.getMember_name() + "\n"));
                                                } else {
                                                    printData.setPrintData(context.getString(R.string.member_name1) + "：" + table.getMember_name() + "\n");
                                                }
                                                printData.setCommand(false);
                                                list.add(printData);
                                            }
                                            cancelFont(list, font2);
                                            if (lineBottom2) {
                                                printDecorationLine(list, LINE58_32);
                                            }
                                        }
                                        break;
                                    }
                                    case "vip-phone": {//手机
                                        show = uu.getBoolean("show");
                                        // Only 11-character numbers print. The outer test uses the
                                        // live member's phone even on reprints, and each branch
                                        // checks its own number again.
                                        if (show && !TextUtils.isEmpty(ms.getPhone()) && ms.getPhone().length() == 11) {
                                            JSONObject object = uu.getJSONObject("attrs");
                                            String font3 = "";
                                            int spaceTop3 = 0;
                                            boolean lineBottom3 = false;
                                            String nametext3 = "";
                                            if (object.has("font")) {
                                                font3 = object.getString("font");
                                            }
                                            if (object.has("spaceTop")) {
                                                spaceTop3 = object.getInt("spaceTop");
                                            }
                                            if (object.has("lineBottom") && object.getBoolean("lineBottom")) {
                                                lineBottom3 = true;
                                            }
                                            if (object.has("nameText")) {
                                                nametext3 = object.getString("nameText");
                                            }
                                            setSpace(list, spaceTop3);
                                            setFont(list, font3);

                                            if (!isReReck) {
                                                String mobile = ms.getPhone();//隐藏手机号
                                                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                                                    // Characters 4 to 7 are replaced: 12345678901 prints
                                                    // as 123****8901.
                                                    String phone = mobile.substring(0, 3) + "****" +
                                                            mobile.substring(7, mobile.length());
                                                    PrintData printData = new PrintData();
                                                    if (object.has("nameText")) {
                                                        printData.setPrintData((nametext3 + phone + "\n"));
                                                    } else {
                                                        printData.setPrintData(context.getString(R.string.member_phone) + "：" + phone + "\n");
                                                    }
                                                    printData.setCommand(false);
                                                    list.add(printData);
                                                }

                                            } else if (table != null) {
                                                // The saved phone gets the same 11-character check
                                                // and masking.
                                                String mobile = table.getMember_phone();//隐藏手机号
                                                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                                                    String phone = mobile.substring(0, 3) + "****" +
                                                            mobile.substring(7, mobile.length());
                                                    PrintData printData = new PrintData();
                                                    if (object.has("nameText")) {
                                                        printData.setPrintData((nametext3 + phone + "\n"));
                                                    } else {
                                                        printData.setPrintData(context.getString(R.string.member_phone) + "：" + phone + "\n");
                                                    }
                                                    printData.setCommand(false);
                                                    list.add(printData);
                                                }
                                            }
                                            cancelFont(list, font3);
                                            if (lineBottom3) {
                                                printDecorationLine(list, LINE58_32);
                                            }
                                        }
                                        break;
                                    }
                                    // Wallet balance. It prints as Java double text, for example
                                    // 50.0, and nothing prints when the balance is negative.
                                    case "vip-stored": {//会员余额
                                        show = uu.getBoolean("show");
                                        if (show) {
                                            JSONObject object = uu.getJSONObject("attrs");
                                            String font4 = "";
                                            int spaceTop4 = 0;
                                            boolean lineBottom4 = false;
                                            if (object.has("font")) {
                                                font4 = object.getString("font");
                                            }
                                            if (object.has("spaceTop")) {
                                                spaceTop4 = object.getInt("spaceTop");
                                            }
                                            if (object.has("lineBottom") && object.getBoolean("lineBottom")) {
                                                lineBottom4 = true;
                                            }
                                            setSpace(list, spaceTop4);
                                            setFont(list, font4);
                                            // The live path reads the balance from currentMenu's
                                            // Membership, the same object as ms.
                                            if (!isReReck) {
                                                double walletBalance = currentMenu.getMs().getWallet_balance();
                                                LogUtil.D("会员余额：" + walletBalance);
                                                if (walletBalance >= 0) {
                                                    PrintData printData = new PrintData();
                                                    String balanceStr = "" + walletBalance;
                                                    printData.setPrintData(context.getString(R.string.member_balance) + "：" + balanceStr + "\n");
                                                    printData.setCommand(false);
                                                    list.add(printData);
                                                }
                                            } else if (table != null) {
                                                double memberBalance = table.getMember_balance();
                                                if (memberBalance >= 0) {
                                                    PrintData printData = new PrintData();
                                                    String balanceStr = "" + memberBalance;
                                                    printData.setPrintData(context.getString(R.string.member_balance) + "：" + balanceStr + "\n");
                                                    printData.setCommand(false);
                                                    list.add(printData);

                                                }
                                            }
                                            cancelFont(list, font4);
                                            if (lineBottom4) {
                                                printDecorationLine(list, LINE58_32);
                                            }
                                        }
                                        break;
                                    }
                                    case "vip-points-change": {
                                        show = uu.getBoolean("show");
                                        // Points earned and spent. Each line prints only when its
                                        // value is non-zero, so the all-zero result of the HSJ
                                        // path prints neither line.
                                        if (show && memberScore != null) {
                                            JSONObject object = uu.getJSONObject("attrs");
                                            String font5 = "";
                                            int spaceTop5 = 0;
                                            boolean lineBottom5 = false;
                                            if (object.has("font")) {
                                                font5 = object.getString("font");
                                            }
                                            if (object.has("spaceTop")) {
                                                spaceTop5 = object.getInt("spaceTop");
                                            }
                                            if (object.has("lineBottom") && object.getBoolean("lineBottom")) {
                                                lineBottom5 = true;
                                            }
                                            setSpace(list, spaceTop5);
                                            setFont(list, font5);

                                            if (memberScore.getDouble("addScore") != 0.0d) {
                                                PrintData printData = new PrintData();
                                                String addScore = MathUtils.getFormatNumber2Dec(memberScore.getDouble("addScore"));
                                                printData.setPrintData(context.getString(R.string.add_score) + ": " + addScore + "\n");
                                                printData.setCommand(false);
                                                list.add(printData);
                                            }
                                            if (memberScore.getDouble("costScore") != 0.0d) {
                                                PrintData printData = new PrintData();
                                                String costScore1 = MathUtils.getFormatNumber2Dec(memberScore.getDouble("costScore"));
                                                printData.setPrintData(context.getString(R.string.cost_score) + ": " + costScore1 + "\n");
                                                printData.setCommand(false);
                                                list.add(printData);
                                            }
                                            cancelFont(list, font5);
                                            if (lineBottom5) {
                                                printDecorationLine(list, LINE58_32);
                                            }
                                        }
                                        break;
                                    }
                                    // Remaining points. They come from ship when it was found on
                                    // the HSJ flavor; otherwise from remainScore, formatted with
                                    // two decimals.
                                    case "vip-points": {
                                        show = uu.getBoolean("show");
                                        if (show && memberScore != null) {
                                            JSONObject attrs6 = uu.getJSONObject("attrs");
                                            String font6 = "";
                                            int spaceTop6 = 0;
                                            boolean lineBottom6 = false;
                                            if (attrs6.has("font")) {
                                                font6 = attrs6.getString("font");
                                            }
                                            if (attrs6.has("spaceTop")) {
                                                spaceTop6 = attrs6.getInt("spaceTop");
                                            }
                                            if (attrs6.has("lineBottom") && attrs6.getBoolean("lineBottom")) {
                                                lineBottom6 = true;
                                            }
                                            setSpace(list, spaceTop6);
                                            setFont(list, font6);
                                            PrintData printData1 = new PrintData();
                                            if (FlavorUtil.isHSJ() && ship != null) {
                                                printData1.setPrintData(context.getString(R.string.remain_score) + ": " + ship.getRemaining_points() + "\n");
                                                printData1.setCommand(false);
                                                list.add(printData1);
                                            } else {
                                                printData1.setPrintData(context.getString(R.string.remain_score) + ": " + MathUtils.getFormatNumber2Dec(memberScore.getDouble("remainScore")) + "\n");
                                                printData1.setCommand(false);
                                                list.add(printData1);
                                            }

                                            cancelFont(list, font6);
                                            if (lineBottom6) {
                                                printDecorationLine(list, LINE58_32);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    // Times-card balance per item.
                    case "timesCard":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            List<SalesAndPayment> sapList = currentMenu.getSapList();

                            // Prints only when the order has exactly one payment and
                            // PosPayment.isCKZF accepts its code; split payments print nothing.
                            if (sapList != null && sapList.size() == 1 && PosPayment.isCKZF(sapList.get(0).getPayment_code())) {

                                for (HaveChooseItem item : currentMenu.getHaveChooseItems()) {
                                    // -1 means the item has no card count. Every other item gets a
                                    // two-column row: the title on the left, and the goods name,
                                    // *, count and the ci string on the right.
                                    int remainCount = item.getCardRemainCount();
                                    if (remainCount != -1) {
                                        JSONArray attrsArray = button.getJSONArray("childs");
                                        String title = context.getString(R.string.residue_degree) + "：";
                                        JSONObject nAttrs = null;
                                        JSONObject vAttrs = null;
                                        for (int l = 0; l < attrsArray.length(); l++) {
                                            JSONObject uu = attrsArray.getJSONObject(l);
                                            String id = uu.getString("id");
                                            switch (id) {
                                                case "times-card-name":
                                                    nAttrs = uu.getJSONObject("attrs");
                                                    // The title is taken from the button's text array,
                                                    // and only when a times-card-name child exists;
                                                    // otherwise residue_degree is kept. The children are
                                                    // scanned again for every item.
                                                    if (button.has("text")) {
                                                        JSONArray titleArray = button.getJSONArray("text");
                                                        if (titleArray.length() != 0) {
                                                            JSONObject tObject = titleArray.getJSONObject(0);
                                                            title = tObject.getString("text");
                                                        }
                                                    }
                                                    break;
                                                case "times-card-name1":
                                                    vAttrs = uu.getJSONObject("attrs");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        // isSpecialLocalPrinter comes from the base class and
                                        // picks the variant that measures text without font
                                        // scaling and sets no fonts.
                                        if (isSpecialLocalPrinter) {
                                            printTwoColumnsWithoutAttr(list, nAttrs, vAttrs, title, false, item.getGoods().getGoods_name() + "*" + remainCount + context.getString(R.string.ci));

                                        } else {
                                            printTwoColumns(list, nAttrs, vAttrs, title, false, item.getGoods().getGoods_name() + "*" + remainCount + context.getString(R.string.ci));
                                        }
                                    }
                                }


                            }
                        }
                        break;
                    // Face-value card balance as a two-column row.
                    case "denomination":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONArray attrsArray = button.getJSONArray("childs");
                            String title = context.getString(R.string.face_value_card_balance) + "：";
                            double faveValueDesipot = currentMenu.getFaveValueDesipot();//会员面额
                            String s = ContextUtil.toTwoFloat(faveValueDesipot);
                            JSONObject nAttrs = null;
                            JSONObject vAttrs = null;
                            // Prints when the value is zero or more; a negative value prints
                            // nothing. The text was already formatted by toTwoFloat above.
                            if (faveValueDesipot >= 0) {
                                for (int l = 0; l < attrsArray.length(); l++) {
                                    JSONObject uu = attrsArray.getJSONObject(l);
                                    String id = uu.getString("id");
                                    switch (id) {
                                        case "denomination-name":
                                            nAttrs = uu.getJSONObject("attrs");
                                            if (button.has("text")) {
                                                JSONArray titleArray = button.getJSONArray("text");
                                                if (titleArray.length() != 0) {
                                                    JSONObject tObject = titleArray.getJSONObject(0);
                                                    title = tObject.getString("text");
                                                }
                                            }
                                            break;
                                        case "denomination-name1":
                                            vAttrs = uu.getJSONObject("attrs");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Same choice of two-column variant as timesCard.
                                if (isSpecialLocalPrinter) {
                                    printTwoColumnsWithoutAttr(list, nAttrs, vAttrs, title, false, s);

                                } else {
                                    printTwoColumns(list, nAttrs, vAttrs, title, false, s);
                                }
                            }
                        }
                        break;
                    case "printPerson":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData printData = new PrintData();
                            // Same operatorName as base-operator, under the print_people label.
                            printData.setPrintData(context.getString(R.string.print_people) + ": " + operatorName  + "\n");
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;

                    // Prints createTime like reprint-time, but with a fixed label.
                    case "printTime":
                        show1 = button.getBoolean("show");
                        if (show1) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            boolean lineBottom;
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            PrintData printData = new PrintData();
                            printData.setPrintData(context.getString(R.string.print_time) + ": " + createTime + "\n");
                            printData.setCommand(false);
                            list.add(printData);
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    // Sends the bill code as a 1D barcode item. No alignment, font or spacing
                    // items are added.
                    case "barCode":
                        show = button.getBoolean("show");
                        if (show) {
                            PrintData printData= new PrintData();
                            printData.setPrintData(currentMenu.getBillCode());
                            printData.setIs1DBarcode(true);
                            list.add(printData);
                        }
                        break;
                    // Same as title-img, but two newlines follow the image.
                    case "footer-img":
                        showComment = button.getBoolean("show");
                        if (showComment && button.has("text")) {
                            JSONArray titleTArray = button.getJSONArray("text");
                            if (titleTArray.length() != 0) {
                                JSONObject tObject = titleTArray.getJSONObject(0);
                                if (tObject.has("text")) {
                                    String img = tObject.getString("text");
                                    if (img.contains("http")) {
                                        PrintData data = new PrintData();
                                        data.setPrintData("ESC a 1");
                                        data.setCommand(true);
                                        list.add(data);

                                        PrintData data2 = new PrintData();
                                        data2.setPrintData(img);
                                        data2.setPhoto(true);
                                        list.add(data2);

                                        PrintData data3 = new PrintData();
                                        data3.setPrintData("\n");
                                        data3.setCommand(false);
                                        list.add(data3);

                                        PrintData data9 = new PrintData();
                                        data9.setPrintData("\n");
                                        data9.setCommand(false);
                                        list.add(data9);
                                    }
                                }
                            }
                        }
                        break;
                    case "footer-words":
                        showComment = button.getBoolean("show");
                        if (showComment) {
                            JSONObject attrs;
                            if (button.has("attrs")) {
                                attrs = button.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            int spaceTop;
                            boolean lineBottom;
                            String align = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            if (attrs.has("align")) {
                                align = attrs.getString("align");
                            }
                            if (attrs.has("spaceTop")) {
                                spaceTop = attrs.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                                lineBottom = true;
                            } else {
                                lineBottom = false;
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            setLocation(list, align);

                            // Only the first element of the text array prints. Without one, the
                            // entry still adds its spacing, font and optional decoration line.
                            if (button.has("text")) {
                                JSONArray titleTArray = button.getJSONArray("text");
                                if (titleTArray.length() != 0) {
                                    JSONObject tObject = titleTArray.getJSONObject(0);
                                    if (tObject.has("text")) {
                                        String words = tObject.getString("text");
                                        PrintData data = new PrintData();
                                        data.setPrintData(words + "\n");

                                        data.setCommand(false);
                                        list.add(data);
                                    }
                                }
                            }

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                }
            }

            // setPrinter must have been called: getBottom_blank_line() empty lines end every
            // render. With no printer this throws, and the render returns null.
            for (int i = 0; i < printer.getBottom_blank_line(); i++) {
                PrintData data = new PrintData();
                data.setPrintData("\n");
                data.setCommand(false);
                list.add(data);
            }

            // Every item's data is logged before the list is returned.
            for (PrintData string : list) {
                LogUtil.D(string.getPrintData());
            }
            return list;
        } catch (Exception e) {
            LogUtil.w("自定义小票error", e);
            return null;
        }

    }

    /**
     * Set by the dish-name child. When true, goods rows print the name on a line of its own and
     * lay the other columns out on the lines below.
     */
    private boolean isOneLine = false;
    /**
     * When true, goods rows print the pay amount on a separate right-aligned line after the
     * columns. The dish-actualPrice child sets it to false when the subtotal is hidden.
     */
    private boolean isActualPriceOneLine = false;

    /**
     * Whether goods names get the running index prefix. It comes from dish-goods showNumber.
     */
    private boolean isPrinterIndex;
    /**
     * attrs object of dish-goods. After that entry it holds the button's own attrs, which supply
     * header spacing and the row keys spaceTop1 and lineBottom1.
     */
    private JSONObject attrsObject;
    /**
     * attrs object of the dish-name child. Goods rows read font1 from it, so dish-goods must come
     * before dish-comment; otherwise the null object throws and the goods are skipped.
     */
    private JSONObject nameObject;
    /**
     * Weight (tare) line button; printYJ prints it when the goods tare is above zero.
     */
    private JSONObject tareObject;//重量
    /**
     * Member price line button; printed only for items with a VIP favor entry.
     */
    private JSONObject vipPriceObject;//会员价
    /**
     * Discount line button; printed when the item's favor amount is above zero.
     */
    private JSONObject discountObject;
    /**
     * Unit original price line button; see printYJ.
     */
    private JSONObject originalPriceObject;
    /**
     * Original line total button; see printYJ.
     */
    private JSONObject originalPriceSumObject;
    /**
     * True when refund-dish is shown, letting returned items print in printNotByCategory.
     */
    private boolean is_refund_dish = false;
    /**
     * Show flags copied from the dish-* children. The column configs carry the same values.
     */
    private boolean isCount = false;
    private boolean isPrice = false;
    private boolean isDiscountPrice = false;
    private boolean isXiaojiPrice = false;
    private boolean isPriceUseDiscountPrice = false;
    private boolean isUnit = false;

    /**
     * Appends the standard name in parentheses when there is one: goods Tea with standard Large
     * gives Tea(Large).
     */
    private String getGoodName(Goods good) {
        String goodName = good.getGoods_name();
        String standardName = good.getStandardName();
        return !isNull(standardName) ? goodName + "(" + standardName + ")" : goodName;
    }

    /**
     * Adds spaceTop newline items. Zero or negative values add nothing.
     */
    private void setSpace(List<PrintData> list, int spaceTop) {
        if (spaceTop != 0) {
            for (int i = 0; i < spaceTop; i++) {
                PrintData data21 = new PrintData();
                data21.setPrintData("\n");
                data21.setCommand(false);
                list.add(data21);
            }
        }

    }

    /**
     * Two columns on one text item: name, padding and value, with lengths from getStringRealLength
     * and no font scaling. A side is measured only when its attrs object is non-null. Only nAttrs
     * supplies spaceTop and lineBottom. With width 32, a 10-character name and a 6-character value
     * get 16 spaces.
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> list, JSONObject nAttrs, JSONObject vAttrs, String name, boolean showIndex, String subtotal) throws JSONException {
        // showIndex alone is not enough; the dish-goods showNumber flag must also be on. The index
        // is shared with goods rows.
        if (showIndex && isPrinterIndex) {
            name = index + "." + name;
            index++;
        }

        boolean lineBottom = false;
        if (nAttrs != null) {
            int spaceTop = nAttrs.has("spaceTop") ? nAttrs.getInt("spaceTop") : 0;
            setSpace(list, spaceTop);
        }

        int namelength = nAttrs != null ? ContextUtil.getStringRealLength(name) : 0;
        int subtotalLength = vAttrs != null ? ContextUtil.getStringRealLength(subtotal) : 0;

        if (nAttrs != null) {

            lineBottom = nAttrs.has("lineBottom") && nAttrs.getBoolean("lineBottom");
        }

        // Text wider than the line gets no padding instead of a negative count.
        int space = LINE58_32 - namelength - subtotalLength;
        LogUtil.D("" + space);
        if (space <= 0) {
            space = 0;
        }

        String blank = ContextUtil.mergeStringNew("", "", space);
        String data4 = name + blank + subtotal;
        PrintData printData2 = new PrintData();
        printData2.setPrintData(data4);
        printData2.setCommand(false);
        list.add(printData2);
        PrintData data211 = new PrintData();
        data211.setPrintData("\n");
        data211.setCommand(false);
        list.add(data211);
        if (nAttrs != null) {

            if (lineBottom) {
                printDecorationLine(list, LINE58_32);
            }
        }
    }


    /**
     * Two-column row with separate fonts for name and value. Each side is measured at double width
     * under W or WH, as the comment inside says. Example at width 32: an 8-character name in W
     * counts 16, the value 12.50 counts 5, leaving 11 spaces. spaceTop and lineBottom come only
     * from nAttrs.
     */
    private void printTwoColumns(List<PrintData> list, JSONObject nAttrs, JSONObject vAttrs, String name, boolean showIndex, String subtotal) throws JSONException {
        if (showIndex && isPrinterIndex) {
            name = index + "." + name;
            index++;
        }
        int namelength;
        int subtotalLength;
        if (nAttrs != null) {
            int spaceTop = nAttrs.has("spaceTop") ? nAttrs.getInt("spaceTop") : 0;
            setSpace(list, spaceTop);
        }

        // 宽字体按双倍宽度计算
        if (nAttrs != null) {
            String font = nAttrs.has("font") ? nAttrs.getString("font") : "";
            int realLength = ContextUtil.getStringRealLength(name);
            namelength = realLength * ("W".equals(font) || "WH".equals(font) ? 2 : 1);
        } else {
            namelength = 0;
        }

        if (vAttrs != null) {
            String font = vAttrs.has("font") ? vAttrs.getString("font") : "";
            int realLength = ContextUtil.getStringRealLength(subtotal);
            subtotalLength = realLength * ("W".equals(font) || "WH".equals(font) ? 2 : 1);
        } else {
            subtotalLength = 0;
        }

        int space = LINE58_32 - namelength - subtotalLength;
        LogUtil.D("" + space);
        if (space <= 0) {
            space = 0;
        }

        String blank = ContextUtil.mergeStringNew("", "", space);
        // The name's font is cancelled before the padding, so the blanks print in the default
        // font.
        if (nAttrs != null) {
            String font = nAttrs.has("font") ? nAttrs.getString("font") : "";
            setFont(list, font);
        }
        PrintData printData2 = new PrintData();
        printData2.setPrintData(name);
        printData2.setCommand(false);
        list.add(printData2);
        if (nAttrs != null) {
            String font = nAttrs.has("font") ? nAttrs.getString("font") : "";
            cancelFont(list, font);
        }
        PrintData printData5 = new PrintData();
        printData5.setPrintData(blank);
        printData5.setCommand(false);
        list.add(printData5);

        // The value gets its own font, independent of the name's.
        if (vAttrs != null) {
            String font = vAttrs.has("font") ? vAttrs.getString("font") : "";
            setFont(list, font);
        }
        PrintData printData6 = new PrintData();
        printData6.setPrintData(subtotal);
        printData6.setCommand(false);
        list.add(printData6);
        if (vAttrs != null) {
            String font = vAttrs.has("font") ? vAttrs.getString("font") : "";
            cancelFont(list, font);
        }
        PrintData data211 = new PrintData();
        data211.setPrintData("\n");
        data211.setCommand(false);
        list.add(data211);
        // The decoration line depends only on nAttrs.
        boolean b=false;
        if (nAttrs != null) {
            b =nAttrs.has("lineBottom") && nAttrs.getBoolean("lineBottom");
        }
        if (b) {
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * Adds a trace QR code after a goods row, when the stall info says to print one. The platform
     * code decides the source: ZX builds a lookup URL from the latest trace-in detail, and ZZ uses
     * the QR text stored on the latest trace-out detail. Any other code, a missing stall record or
     * isprinttranscode other than 0 adds nothing.
     */
    private void printTraceStallBitmap(List<PrintData> list, Goods goods) throws WriterException {
        TraceStallInfo stallInfo = CashierFunc.newInstance().getTraceStallInfo();
        if (stallInfo != null && stallInfo.getIsprinttranscode() == 0
                && !BaseUtil.isNull(stallInfo.getPlatCode()) && "ZX".equalsIgnoreCase(stallInfo.getPlatCode())) {
            List<TraceGoodsInDetail> inDetails = CashierFunc.newInstance()
                    .getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(stallInfo.getStallid()),
                            String.valueOf(goods.getId()));
            if (inDetails.size() != 0) {
                // The last detail in the returned list is used.
                TraceGoodsInDetail lastDetail = inDetails.get(inDetails.size() - 1);
                // The query holds the tenant id, stall id, goods id, trace code and the bill code,
                // appended to the base URL from FlavorUtil.getRetrospectUrl().
                String url = FlavorUtil.getRetrospectUrl()
                        + String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s",
                        AppBaseData.getInstance().getTenantId(),
                        Integer.valueOf(lastDetail.getStallid()), Integer.valueOf(goods.getId()),
                        lastDetail.getTracecode(), currentMenu.getBillCode());
                // When no bitmap can be made, nothing is added for this goods.
                Bitmap bitmap = QRUtils.createImage(url);
                if (bitmap == null) {
                    return;
                }
                PrintData printData = new PrintData();
                byte[] bytes = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
                printData.setPrintData("");
                // The payload depends on the device. JALTEVEX gets the raw bitmap bytes, Sunmi and
                // UANTECK get the URL text with the QR flag set, and every other device gets the
                // dithered point data.
                if (DeviceUtil.isJALTEVEX()) {
                    printData.setBaty(QRUtils.Bitmap2Bytes(bitmap));
                } else if (DeviceUtil.isSunmi()) {
                    printData.setPrintData(url);
                } else if (DeviceUtil.isUANTECK()) {
                    printData.setPrintData(url);
                } else {
                    printData.setBaty(bytes);
                }
                // Both byte conversions have already run, so the bitmap can be recycled before the
                // item is added.
                bitmap.recycle();
                printData.setQrcode(true);
                printData.setCommand(false);
                list.add(printData);
                // A line with one space follows each QR code.
                PrintData blank = new PrintData();
                blank.setPrintData(" \n");
                blank.setCommand(false);
                list.add(blank);
            }
        } else if (stallInfo != null && stallInfo.getIsprinttranscode() == 0
                && !BaseUtil.isNull(stallInfo.getPlatCode()) && "ZZ".equalsIgnoreCase(stallInfo.getPlatCode())) {
            List<TraceOutGoodsInDetail> outDetails = CashierFunc.newInstance()
                    .getTraceOutGoodsInDetailByGoodsId(String.valueOf(goods.getId()));
            if (outDetails.size() != 0) {
                // Only entries with a non-empty stored QR text print.
                TraceOutGoodsInDetail detail = outDetails.get(outDetails.size() - 1);
                if (!BaseUtil.isNull(detail.getQrcode())) {
                    Bitmap bitmap = QRUtils.createImage(detail.getQrcode());
                    PrintData printData = new PrintData();
                    byte[] bytes = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
                    bitmap.recycle();
                    printData.setPrintData("");
                    printData.setBaty(bytes);
                    printData.setQrcode(true);
                    printData.setCommand(false);
                    list.add(printData);
                    PrintData blank = new PrintData();
                    blank.setPrintData(" \n");
                    blank.setCommand(false);
                    list.add(blank);
                }
            }
        }
    }


    /**
     * Returns an object with addScore, costScore and remainScore, or null. Null comes when the
     * order has no member (vipId 0), when any exception occurs, or on the HSJ flavor when
     * extraInfo is null or its JF entry cannot be read. Outside HSJ the scores come from the saved
     * sale. On HSJ, ship is looked up and zeros are returned.
     */
    private JSONObject printMemberIntegral(JSONArray payMode) {
        try {
            double addScore, costScore, remainScore;
            JSONObject object = new JSONObject();
            if (currentMenu.getVipId() != 0) {
                // A field write, not a local: on the HSJ flavor, isReReck stays false for the rest
                // of this render and later ones, until setReReck is called again.
                if (FlavorUtil.isHSJ()) {
                    isReReck = false;
                }
                // A reprint reads the three scores stored on the saved sale. If getSaleByCode
                // returns null, the outer catch turns the result into null.
                if (isReReck) {
                    SalesTable receiptDetail = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    addScore = receiptDetail.getAddScore();
                    costScore = receiptDetail.getCostScore();
                    remainScore = receiptDetail.getRemainScore();
                    object.put("addScore", addScore);
                    object.put("costScore", costScore);
                    object.put("remainScore", remainScore);
                    return object;
                }
                JSONObject requestObject = new JSONObject();
                JSONObject requestJson = new JSONObject();
                requestJson.put("tenantId", "" + AppBaseData.getInstance().getTenantId());
                requestJson.put("branchId", "" + AppBaseData.getInstance().getBranchId());
                requestJson.put("vipId", "" + currentMenu.getVipId());
                requestJson.put("saleCode", "" + currentMenu.getBillCode());
                requestJson.put("isRefund", "" + currentMenu.getRetreatMode());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(new Date());
                requestJson.put("tradeDate", time);//时间
                JSONArray detailArray = new JSONArray();
                List<SalesDetailTable> saleDetails = CashierFunc.newInstance().getSaleDetails(currentMenu.getBillCode());
                for (SalesDetailTable item : saleDetails) {
                    JSONObject object2 = new JSONObject();
                    object2.put("goodsId", "" + item.getGoods_id());
                    object2.put("quantity", item.getQuantity());
                    object2.put("receivedAmount", "" + item.getReceived_amount());
                    object2.put("isFreeOfCharge", "" + item.getIf_free_of_change());
                    detailArray.put(object2);
                }
                requestJson.put("detailModels", detailArray);
                requestJson.put("payModels", payMode);
                requestObject.put("json", requestJson);
                // Outside the HSJ flavor the scores always come from the saved sale record, read
                // the same way as for reprints.
                if (!FlavorUtil.isHSJ()){
                    SalesTable receiptDetail = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    addScore = receiptDetail.getAddScore();
                    costScore = receiptDetail.getCostScore();
                    remainScore = receiptDetail.getRemainScore();
                    object.put("addScore", addScore);
                    object.put("costScore", costScore);
                    object.put("remainScore", remainScore);
                    return object;
                }
                // The JF value is a JSON string parsed by Gson into JFRequestBean. Its card code
                // drives the member query whose result is stored in ship. The zeros returned mean
                // vip-points-change prints nothing and vip-points can show ship's remaining
                // points.
                if (extraInfo != null) {
                    try {
                        String jfStr = new JSONObject(extraInfo).getString("JF");
                        ship = MemberAction.queryMemberIntegralhsj(new Gson().fromJson(jfStr, JFRequestBean.class)
                                .getCardCode());
                        object.put("addScore", 0.0);
                        object.put("costScore", 0.0);
                        object.put("remainScore", 0.0);
                        return object;
                    } catch (JSONException e) {
                        LogUtil.w("", e);
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w("reck mem exception", e);
        }

        return null;
    }

    /**
     * Fixed-width variant of the package component row. Columns are padded to their config widths
     * instead of laid out by proportion, and the name column also absorbs the width of hidden
     * columns. It styles the row from nameAttrs font1, spaceTop1 and lineBottom1, then optionally
     * adds the component's remark.
     */
    private void printPackageColumns1WithoutAttr(boolean isPackage, List<PrintData> list,
                                                 boolean showRemark, HaveChooseItem item, String
                                                         name, String countText, String subtotal,
                                                 JSONObject nameAttrs,
                                                 JSONObject remarkAttrs, PackageGoods goods) throws JSONException {

        PrintData printData = new PrintData();
        printData.setPrintData("ESC a 0");
        printData.setCommand(true);
        list.add(printData);

        if (nameAttrs != null) {
            String font = nameAttrs.has("font1") ? nameAttrs.getString("font1") : "";
            setSpace(list, nameAttrs.has("spaceTop1") ? nameAttrs.getInt("spaceTop1") : 0);
            setFont(list, font);
        }
        // 名称列宽度加上隐藏列平均分摊的宽度
        int hiddenLength = 0;
        // The name column is counted as shown whatever its flag, so the divisor below is always at
        // least 1.
        int shownCount = 0;
        int nameLength = 0;
        for (PrintMessageConfig a : configList) {
            if (a.getType() == PrintMessageConfig.TYPE_NAME) {
                nameLength += a.getLength();
            } else if (!a.isShow()) {
                hiddenLength += a.getLength();
                continue;
            }
            shownCount++;
        }
        // Example on pageType 0 with count and unit hidden: hidden width 10, shown count 3 (name,
        // price, pay), so the name gets 5 + 10/3 + 10%3 = 5 + 3 + 1 = 9 characters.
        int totalLengthOfName = nameLength + hiddenLength / shownCount + hiddenLength % shownCount;

        // The unit comes from the component goods found by getGoodsByGoodsIdIncludeDeletedGoods.
        // When that unit is empty, the package item's unit is used. A null lookup result throws.
        Goods good_byId = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goods.getGoods_id());
        String unitName1 = BaseUtil.isNull(good_byId.getGoodsUnitName()) ? item.getGoods().getGoodsUnitName() : good_byId.getGoodsUnitName();

        // Cell texts overwrite the shared configs; the price column always shows 0 for components.
        for (PrintMessageConfig aConfigList : configList) {
            switch (aConfigList.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    aConfigList.setPrintInfo(name);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    aConfigList.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(countText));
                    break;
                case PrintMessageConfig.TYPE_UNIT:

                    aConfigList.setPrintInfo(unitName1);
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:

                    aConfigList.setPrintInfo("0");
                    break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT:

                    aConfigList.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(subtotal));
                    break;
            }
        }

        StringBuilder pdata2 = new StringBuilder("ESC a 0");
        // Column mode pads or cuts the name to its widened width and right-fills each other shown
        // column to its width. One-line mode prints the name alone, then the other columns shifted
        // right by that same width.
        if (!isOneLine) {
            for (PrintMessageConfig a : configList) {
                if (a.isShow()) {
                    if (a.getType() == PrintMessageConfig.TYPE_NAME) {
                        pdata2.append(ContextUtil.mergeOrSubString(name, "", totalLengthOfName));
                    } else {
                        pdata2.append(ContextUtil.mergeStringNew("", a.getPrintInfo(), a.getLength()));
                    }
                }
            }
            PrintData data = new PrintData();
            data.setPrintData(pdata2.toString());
            data.setCommand(false);
            list.add(data);
        } else {
            PrintData data1 = new PrintData();
            data1.setPrintData(name + "\n");
            data1.setCommand(false);
            list.add(data1);

            pdata2 = new StringBuilder(ContextUtil.mergeStringNew("", "", totalLengthOfName));
            for (PrintMessageConfig a : configList) {
                if (a.getType() == PrintMessageConfig.TYPE_NAME) continue;
                if (a.isShow())

                    pdata2.append(ContextUtil.mergeStringNew("", a.getPrintInfo(), a.getLength()));
            }
            PrintData data3 = new PrintData();
            data3.setPrintData(pdata2.toString());
            data3.setCommand(false);
            list.add(data3);


        }


        PrintData data2el = new PrintData();
        data2el.setPrintData("\n");
        data2el.setCommand(false);
        list.add(data2el);
        // The name font is cancelled only after the row's closing newline.
        if (nameAttrs != null) {
            cancelFont(list, nameAttrs.has("font1") ? nameAttrs.getString("font1") : "");
            if (nameAttrs.has("lineBottom1") && nameAttrs.getBoolean("lineBottom1")) {
                printDecorationLine(list, LINE58_32);
            }

        }

        // Component remarks come from its spec string. An empty one returns before any remark font
        // or spacing is added.
        if (showRemark) {
            String packageStr = BaseUtil.getSpecStr(goods.getSpecStr(), goods.getGoodsSpecList());
            LogUtil.E(name + " 备注: " + packageStr);

            if (TextUtils.isEmpty(packageStr)) {
                return;
            }

            if (remarkAttrs != null) {
                String font = remarkAttrs.has("font") ? remarkAttrs.getString("font") : "";
                setSpace(list, remarkAttrs.has("spaceTop") ? remarkAttrs.getInt("spaceTop") : 0);
                setFont(list, font);
            }
            if (!TextUtils.isEmpty(packageStr)) {
                name = context.getString(R.string.remarks_remarks) + "：";
                name += packageStr;
                String data = name + "\n";
                PrintData printData1 = new PrintData();
                printData1.setPrintData(data);
                printData1.setCommand(false);
                list.add(printData1);
            }
            if (remarkAttrs != null) {

                String font = remarkAttrs.has("font") ? remarkAttrs.getString("font") : "";
                cancelFont(list, font);
                boolean b = remarkAttrs.has("lineBottom") && remarkAttrs.getBoolean("lineBottom");
                if (b) {
                    printDecorationLine(list, LINE58_32);
                }
            }
        }
    }

    /**
     * Prints one package component row with the same proportional layout as goods rows. The
     * parameter named subtotal carries the component name, and countText carries the formatted
     * quantity. The price and pay columns show 0. The component's barcode follows, then its remark
     * when showRemark is set.
     */
    private void printPackageColumns1(boolean isPackage, List<PrintData> list,
                                      boolean showRemark, HaveChooseItem item, String subtotal,
                                      String countText, String subtotal1,
                                      JSONObject nameAttrs,
                                      JSONObject remarkAttrs, PackageGoods goods) throws JSONException {


        // A leading space indents the component under its package row.
        subtotal = " " + subtotal;
        PrintData printData = new PrintData();
        printData.setPrintData("ESC a 0");
        printData.setCommand(true);
        list.add(printData);

        // Unit lookup as in the fixed-width variant: component goods first, then the package
        // item's unit.
        Goods good_byId = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goods.getGoods_id());
        String unitName1 = BaseUtil.isNull(good_byId.getGoodsUnitName()) ? item.getGoods().getGoodsUnitName() : good_byId.getGoodsUnitName();

        for (PrintMessageConfig aConfigList : configList) {
            switch (aConfigList.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    aConfigList.setPrintInfo(subtotal);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    aConfigList.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(countText));
                    break;
                case PrintMessageConfig.TYPE_UNIT:

                    aConfigList.setPrintInfo(unitName1);
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:

                    aConfigList.setPrintInfo("0");
                    break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT:

                    aConfigList.setPrintInfo("0");
                    break;
            }
        }
        // Starting style from nameObject. The first shown column replaces it below, so these
        // values only count when no column is shown.
        String fontNew = nameObject.has("font1") ? nameObject.getString("font1") : "";
        boolean isW = "W".equals(fontNew) || "WH".equals(fontNew);
        boolean isWH3 = "WH3".equals(fontNew);

        if (nameObject.has("spaceTop1")) {
            nameObject.getInt("spaceTop1");
        }

        boolean objectLineBottom = nameObject.has("lineBottom1") && nameObject.getBoolean("lineBottom1");
        List<Pair<String, String>> list2 = new ArrayList<>();
        boolean ff = false;
        String payStr = "";
        JSONObject payConfig = null;
        // Each shown column adds its text and proportion in configList order. The pay column's
        // config and text are captured even when the column is hidden, for the separate amount
        // line.
        for (PrintMessageConfig a : configList) {
            if (a.isShow()) {
                // 第一列的样式作为整行样式
                if (!ff) {
                    // The first shown column's config object supplies font1, spaceTop1 and
                    // lineBottom1 for the whole row.
                    JSONObject objectTemp = a.getConfigObject();
                    fontNew = objectTemp.has("font1") ? objectTemp.getString("font1") : "";
                    isW = "W".equals(fontNew) || "WH".equals(fontNew);
                    isWH3 = "WH3".equals(fontNew);
                    int space = objectTemp.has("spaceTop1") ? objectTemp.getInt("spaceTop1") : 0;
                    objectLineBottom = objectTemp.has("lineBottom1") && objectTemp.getBoolean("lineBottom1");
                    setSpace(list, space);
                    setFont(list, fontNew);
                    ff = true;
                }
                list2.add(new Pair<>(a.getPrintInfo(), a.getProportion()));
            }
            if (a.getType() == PrintMessageConfig.TYPE_PAY_AMOUNT && a.getConfigObject() != null) {
                payConfig = a.getConfigObject();
                payStr = payConfig.has("nameText") ? payConfig.getString("nameText") + a.getPrintInfo() : a.getPrintInfo();
            }
        }
        // In one-line mode the component name prints on its own line first, since the name column
        // is hidden.
        if (isOneLine){
            PrintData data = new PrintData();
            data.setPrintData(subtotal + "\n");
            data.setCommand(false);
            list.add(data);
        }
        String[] leftArray = new String[list2.size()];//左右两栏左侧数据
        double[] leftRatio = new double[list2.size()];//比例
        int[] mmode = new int[list2.size()];//字体大小
        // Scale per column passed to calculateLines: 2 for the WH3 font and 1 otherwise, W and WH
        // included.
        for (int j = 0; j < list2.size(); j++) {
            Pair<String, String> pair = list2.get(j);
            leftArray[j] = pair.first;
            leftRatio[j] = Double.parseDouble(pair.second);
            if (isW) {
                mmode[j] = 1;
            } else if (isWH3) {
                mmode[j] = 2;

            } else {
                mmode[j] = 1;

            }
        }
        // calculateLines returns finished lines for the width; each becomes its own text item.
        for (String line : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, leftArray, leftRatio, mmode)) {
            PrintData data = new PrintData();
            data.setPrintData(line);
            data.setCommand(false);
            list.add(data);
        }
        cancelFont(list, fontNew);
        if (objectLineBottom) {
            printDecorationLine(list, LINE58_32);
        }


        // payConfig has a value here when the layout has a dish-actualPrice child, the only
        // child that changes isActualPriceOneLine.
        if (isActualPriceOneLine) {
            String payFont = payConfig.has("font1") ? payConfig.getString("font1") : "";
            setFont(list, payFont);
            PrintData data = new PrintData();
            data.setPrintData("ESC a 2");
            data.setCommand(true);
            list.add(data);
            PrintData data2 = new PrintData();
            data2.setPrintData(payStr + "\n");
            data2.setCommand(false);
            list.add(data2);
            PrintData data3 = new PrintData();
            data3.setPrintData("ESC a 0");
            data3.setCommand(true);
            list.add(data3);
            cancelFont(list, payFont);
        }
        if (objectLineBottom) {
            printDecorationLine(list, LINE58_32);
        }
        // The component's barcode is indented by one space to line up with the indented name.
        printBarcode(list, item, good_byId, true);
        //打印备注
        if (showRemark) {
            // Remark text comes from the component's spec string and spec list, not from the
            // package item.
            String spec = BaseUtil.getSpecStr(goods.getSpecStr(), goods.getGoodsSpecList());
            LogUtil.E(subtotal + " 备注: " + spec);

            if (TextUtils.isEmpty(spec)) {
                return;
            }

            if (remarkAttrs != null) {
                String font = remarkAttrs.has("font") ? remarkAttrs.getString("font") : "";
                setSpace(list, remarkAttrs.has("spaceTop") ? remarkAttrs.getInt("spaceTop") : 0);
                setFont(list, font);
            }
            // Remarks are forced to left alignment after the right-aligned amount line.
            setLocation(list, "left");
            if (!TextUtils.isEmpty(spec)) {
                subtotal = context.getString(R.string.remarks_remarks) + "：";
                subtotal += spec;
                String data = subtotal + "\n";
                PrintData printData1 = new PrintData();
                printData1.setPrintData(data);
                printData1.setCommand(false);
                list.add(printData1);
            }
            if (remarkAttrs != null) {

                String font = remarkAttrs.has("font") ? remarkAttrs.getString("font") : "";
                cancelFont(list, font);
                boolean b = remarkAttrs.has("lineBottom") && remarkAttrs.getBoolean("lineBottom");
                if (b) {
                    printDecorationLine(list, LINE58_32);
                }
            }
        }
    }

    /**
     * Prints one styled line for a stored dish-* button. A null button, meaning that entry is not
     * in the layout, prints nothing. Every attr is optional and falls back to no font, an empty
     * align string, no spacing and no decoration line.
     */
    private void printYJ(List<PrintData> list, JSONObject object, String text) throws JSONException {
        if (object == null) {
            return;
        }
        JSONObject attrs;
        if (object.has("attrs")) {
            attrs = object.getJSONObject("attrs");
        } else {
            attrs = new JSONObject();
        }
        String font = attrs.has("font") ? attrs.getString("font") : "";
        String align = attrs.has("align") ? attrs.getString("align") : "";
        int spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
        boolean lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom");
        setSpace(list, spaceTop);
        setFont(list, font);
        setLocation(list, align);
        PrintData printData = new PrintData();
        printData.setPrintData(text + "\n");
        printData.setCommand(false);
        list.add(printData);
        cancelFont(list, font);
        if (lineBottom) {
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * Barcode under a goods row, resolved from the item rather than a given goods and without
     * indentation.
     */
    private void printBarcode(List<PrintData> list, HaveChooseItem item, Goods goods) throws JSONException {
        printBarcode(list, item, goods, false);
    }

    /**
     * Prints the bar code line when the goods-code entry is present and shown. With no goods, the
     * item's original code wins, then its goods bar code, then the first stored barcode for its
     * goods id. With a goods, that goods' bar code is used, then its first stored barcode. Nothing
     * prints when no code is found.
     */
    private void printBarcode(List<PrintData> list, HaveChooseItem item, Goods goods, boolean indent) throws JSONException {
        if (barCodeObject == null) {
            return;
        }
        boolean show = barCodeObject.getBoolean("show");
        // attrs.lineBottom is read before show is checked, so a goods-code entry needs both keys
        // even when hidden; a missing one throws JSONException to the caller.
        boolean lineBottom = barCodeObject.getJSONObject("attrs").getBoolean("lineBottom");
        if (!show) {
            return;
        }
        String font;
        if (barCodeObject.getJSONObject("attrs").has("font")) {
            font = barCodeObject.getJSONObject("attrs").getString("font");
        } else {
            font = "";
        }
        // The font item is added before the code is resolved, so a row without any bar code still
        // gets the font item but no cancelFont.
        setFont(list, font);
        String barCode;
        if (goods == null) {
            if (BaseUtil.isNull(item.getOriginalCode())) {
                barCode = item.getGoods().getBar_code();
                if (BaseUtil.isNull(barCode)) {
                    List<GoodsBarcode> barcodeList = new GoodsBarcodeDB(ApplicationUtil.getApp())
                            .getBarcodeListByGoodsIdLimitOne(item.getgood_id());
                    if (barcodeList.size() > 0) {
                        barCode = barcodeList.get(0).getBarCode();
                    }
                }
            } else {
                barCode = item.getOriginalCode();
            }
        } else {
            barCode = goods.getBar_code();
            if (BaseUtil.isNull(barCode)) {
                List<GoodsBarcode> barcodeList = new GoodsBarcodeDB(ApplicationUtil.getApp())
                        .getBarcodeListByGoodsIdLimitOne(goods.getId());
                if (barcodeList.size() > 0) {
                    barCode = barcodeList.get(0).getBarCode();
                }
            }
        }
        if (BaseUtil.isNull(barCode)) {
            return;
        }
        // indent adds one leading space, used for package components.
        String text = indent ? " " + barCode : barCode;
        PrintData printData = new PrintData();
        printData.setPrintData(text);
        printData.setCommand(false);
        list.add(printData);
        cancelFont(list, font);
        PrintData newLine = new PrintData();
        newLine.setPrintData("\n");
        newLine.setCommand(false);
        list.add(newLine);
        if (lineBottom) {
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * Prints one goods row: the numbered name and the count, unit, price and pay columns laid out
     * by PaperLayoutCalculator. After the columns come a gift line when the item is a gift, the
     * optional right-aligned amount line, the barcode, the extra price lines when showYj is set,
     * and the remark when showRemark is set. The price and unitPrice arguments are not read by the
     * row text.
     */
    private void printGoodsColumns1(boolean showYj, boolean showIndexOption, List<PrintData> list, boolean showRemark,
                                    HaveChooseItem item, String name, String countText, JSONObject nameAttrs,
                                    JSONObject remarkAttrs, SalesDetailTable table, double price, double unitPrice,
                                    double payAmtXj, double favorisePrice) throws JSONException {
        // Numbering: with index at 1, three rows read 1.Tea, 2.Cake, 3.Soup. index also advances
        // for two-column rows that request numbering.
        String indexName;
        if (isPrinterIndex) {
            indexName = index + "." + name;
            index++;
        } else {
            indexName = name;
        }
        PrintData printData = new PrintData();
        printData.setPrintData("ESC a 0");
        printData.setCommand(true);
        list.add(printData);
        if (table != null) {
            table.getSale_price();
        }
        // nameAttrs applies its font1 and spaceTop1 before the columns; the loop below adds the
        // first shown column's font and spacing as well.
        if (nameAttrs != null) {
            String font = nameAttrs.has("font1") ? nameAttrs.getString("font1") : "";
            setSpace(list, nameAttrs.has("spaceTop1") ? nameAttrs.getInt("spaceTop1") : 0);
            setFont(list, font);
        }
        if (table != null) {
            payAmtXj = table.getReceived_amount();
        }
        if (table != null) {
            MathUtils.refinedCaculationDivi(payAmtXj, Double.parseDouble(countText));
        }
        // The shared column configs are refilled for every row, so after a render they hold the
        // last row's values, not the headings.
        for (PrintMessageConfig aConfigList : configList) {
            switch (aConfigList.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    aConfigList.setPrintInfo(indexName);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    aConfigList.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(countText));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    aConfigList.setPrintInfo(item.getGoods().getGoodsUnitName());
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    // The price text comes from SelectPriceStrUtils.getPStr, the same source
                    // printNotByCategory uses for PLU goods.
                    aConfigList.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(SelectPriceStrUtils.getPStr(item)));
                    break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT:
                    // Pay amount as computed by the caller, with trailing zeros stripped: 23.50
                    // prints as 23.5.
                    aConfigList.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(payAmtXj));
                    break;
            }
        }
        String fontNew = nameObject.has("font1") ? nameObject.getString("font1") : "";
        // Row spacing and the decoration line use the dish-goods attrs keys spaceTop1 and
        // lineBottom1, which are separate from the header's spaceTop and lineBottom.
        int spaceTop = attrsObject.has("spaceTop1") ? attrsObject.getInt("spaceTop1") : 0;
        boolean objectLineBottom = attrsObject.has("lineBottom1") && attrsObject.getBoolean("lineBottom1");
        boolean isW = "W".equals(fontNew) || "WH".equals(fontNew);
        boolean isWH3 = "WH3".equals(fontNew);
        List<Pair<String, String>> list2 = new ArrayList<>();
        String payStr = "";
        JSONObject payConfig = null;
        boolean ff = false;
        // Same column collection as the component row: the first shown column styles the row, and
        // the pay column text is kept for the separate amount line even when hidden.
        for (PrintMessageConfig a : configList) {
            if (a.isShow()) {
                // 第一列的样式作为整行样式
                if (!ff) {
                    JSONObject objectTemp = a.getConfigObject();
                    fontNew = objectTemp.has("font1") ? objectTemp.getString("font1") : "";
                    isW = "W".equals(fontNew) || "WH".equals(fontNew);
                    isWH3 = "WH3".equals(fontNew);
                    setSpace(list, spaceTop);
                    setFont(list, fontNew);
                    ff = true;
                }
                list2.add(new Pair<>(a.getPrintInfo(), a.getProportion()));
            }
            if (a.getType() == PrintMessageConfig.TYPE_PAY_AMOUNT && a.getConfigObject() != null) {
                payConfig = a.getConfigObject();
                payStr = payConfig.has("nameText") ? payConfig.getString("nameText") + a.getPrintInfo() : a.getPrintInfo();
            }
        }
        // In one-line mode the numbered name prints on its own line above the columns.
        if (isOneLine) {
            PrintData data = new PrintData();
            data.setPrintData(indexName + "\n");
            data.setCommand(false);
            list.add(data);
        }
        String[] leftArray = new String[list2.size()];
        double[] leftRatio = new double[list2.size()];
        int[] mmode = new int[list2.size()];
        for (int j = 0; j < list2.size(); j++) {
            Pair<String, String> pair = list2.get(j);
            leftArray[j] = pair.first;
            leftRatio[j] = Double.parseDouble(pair.second);
            if (isW) {
                mmode[j] = 1;
            } else if (isWH3) {
                mmode[j] = 2;
            } else {
                mmode[j] = 1;
            }
        }
        // Each returned line becomes its own item, still in the row font.
        for (String line : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, leftArray, leftRatio, mmode)) {
            PrintData data = new PrintData();
            data.setPrintData(line);
            data.setCommand(false);
            list.add(data);
        }
        // Gift rows add a [give] line with a reason. The item's own giveReason comes first, then
        // the MZ promotion text; the buy-give text is used only when showIndexOption is false.
        // Otherwise the line has no reason.
        if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
            String giveStr = "[" + context.getString(R.string.give) + "]";
            if (!TextUtils.isEmpty(item.giveReason)) {
                giveStr = giveStr + context.getString(R.string.reason) + ":" + item.giveReason;
            } else if (item.getGoods().isMZ()) {
                giveStr = giveStr + context.getString(R.string.reason) + ":" + context.getString(R.string.mz_promotion);
            } else if (item.isBuyGiveGoods() && !showIndexOption) {
                giveStr = giveStr + context.getString(R.string.reason) + ":" + context.getString(R.string.buy_give_promotion);
            }
            PrintData data = new PrintData();
            data.setPrintData(giveStr + "\n");
            data.setCommand(false);
            list.add(data);
        }
        // The row font is cancelled after the gift line, so that line prints in the row font too.
        cancelFont(list, fontNew);
        if (objectLineBottom && !isActualPriceOneLine) {
            printDecorationLine(list, LINE58_32);
        }
        // The pay amount is printed right-aligned with ESC a 2 using its own nameText prefix and
        // font1, and alignment is then set back to left with ESC a 0.
        if (isActualPriceOneLine) {
            String payFont = payConfig.has("font1") ? payConfig.getString("font1") : "";
            setFont(list, payFont);
            PrintData data = new PrintData();
            data.setPrintData("ESC a 2");
            data.setCommand(true);
            list.add(data);
            PrintData data2 = new PrintData();
            data2.setPrintData(payStr + "\n");
            data2.setCommand(false);
            list.add(data2);
            PrintData data3 = new PrintData();
            data3.setPrintData("ESC a 0");
            data3.setCommand(true);
            list.add(data3);
            cancelFont(list, payFont);
            if (objectLineBottom) {
                printDecorationLine(list, LINE58_32);
            }
        }
        printBarcode(list, item, null);
        // showYj is false for packages printed with their components; the caller prints the extra
        // lines once after the components instead.
        if (showYj) {
            printYJ(list, item, favorisePrice);
        }
        //打印备注
        if (showRemark) {
            String spec;
            // Taste-free items show their spec without prices; other items show it with prices.
            if (item.isTasteFree()) {
                spec = BaseUtil.getSpecStrWithoutPrice(item.getRemarksStr(), item.getGoodsSpecList());
            } else {
                spec = BaseUtil.getSpecWithPriceStr(item.getRemarksStr(), item.getGoodsSpecList());
            }
            if (TextUtils.isEmpty(spec)) {
                return;
            }
            if (remarkAttrs != null) {
                String font = remarkAttrs.has("font") ? remarkAttrs.getString("font") : "";
                setSpace(list, remarkAttrs.has("spaceTop") ? remarkAttrs.getInt("spaceTop") : 0);
                setFont(list, font);
            }
            // Remarks are forced to left alignment whatever came before.
            setLocation(list, "left");
            if (!TextUtils.isEmpty(spec)) {
                // The label depends on onlyReckoning. The text is trimmed and every occurrence of
                // "null" is removed, so a missing remark part does not print as that word.
                String remark = (onlyReckoning
                        ? (context.getString(R.string.single_remarks) + "：" + spec).trim()
                        : (context.getString(R.string.the_food) + "：" + spec).trim())
                        .replace("null", "") + "\n";
                PrintData data = new PrintData();
                data.setPrintData(remark);
                data.setCommand(false);
                list.add(data);
            }
            if (remarkAttrs != null) {
                String font = remarkAttrs.has("font") ? remarkAttrs.getString("font") : "";
                cancelFont(list, font);
                boolean b = remarkAttrs.has("lineBottom") && remarkAttrs.getBoolean("lineBottom");
                if (b) {
                    printDecorationLine(list, LINE58_32);
                }
            }
        }
    }

    /**
     * Extra price lines under a goods row, one per stored dish-* button that is shown. Each line
     * prints only when its attrs has nameText, which becomes the line's prefix; the style comes
     * from printYJ(list, object, text).
     */
    private void printYJ(List<PrintData> list, HaveChooseItem item, double favorisePrice) throws JSONException {
        if (originalPriceObject != null && originalPriceObject.has("show") && originalPriceObject.getBoolean("show")) {
            JSONObject attrs = originalPriceObject.getJSONObject("attrs");
            if (attrs.has("nameText")) {
                // Line total without box and spec prices: orgTotalAmt - box_price - spec_price,
                // for example 30 - 2 - 4 = 24.
                double orgAmt = MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(item.getOrgTotalAmt(),
                        item.getBox_price()), item.getSpec_price());
                // Money-code and weight-code items use goods sale price times amount instead. The
                // printed value is the total divided by amount, so 24 over 2 prints 12.
                double totalAmt = item.isMoneyCode() || item.isWeightCode
                        ? MathUtils.refinedCaculationMulti(item.getGoods().getSale_price(), item.getAmount())
                        : orgAmt;
                printYJ(list, originalPriceObject, attrs.getString("nameText")
                        + BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationDivi(totalAmt, item.getAmount())));
            }
        }
        // Original line total, the same orgTotalAmt - box - spec value without division.
        if (originalPriceSumObject != null && originalPriceSumObject.has("show") && originalPriceSumObject.getBoolean("show")) {
            JSONObject attrs = originalPriceSumObject.getJSONObject("attrs");
            if (attrs.has("nameText")) {
                printYJ(list, originalPriceSumObject, attrs.getString("nameText")
                        + BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(item.getOrgTotalAmt(),
                        item.getBox_price()), item.getSpec_price())));
            }
        }
        // Member price prints only when the order has a member and the item has at least one favor
        // entry marked VIP; the value printed is item.getRealPrice().
        if (vipPriceObject != null && vipPriceObject.has("show") && vipPriceObject.getBoolean("show")
                && currentMenu.getMs() != null) {
            JSONObject attrs = vipPriceObject.getJSONObject("attrs");
            boolean hasVipFavor = false;
            for (FavorDetailEntity entity : item.getFavorDetailEntities()) {
                if (entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.VIP) {
                    hasVipFavor = true;
                }
            }
            if (attrs.has("nameText") && hasVipFavor) {
                printYJ(list, vipPriceObject,
                        attrs.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(item.getRealPrice()));
            }
        }
        if (discountObject != null && discountObject.has("show") && discountObject.getBoolean("show")) {
            JSONObject attrs = discountObject.getJSONObject("attrs");
            // Discount line only for a positive favor amount.
            if (attrs.has("nameText") && favorisePrice > 0) {
                printYJ(list, discountObject,
                        attrs.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(favorisePrice));
            }
        }
        // Weight line only when the goods tare is above zero.
        if (tareObject != null && tareObject.has("show") && tareObject.getBoolean("show")) {
            JSONObject attrs = tareObject.getJSONObject("attrs");
            if (attrs.has("nameText") && item.getGoods().getTare() > 0) {
                printYJ(list, tareObject,
                        attrs.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(item.getGoods().getTare()));
            }
        }
    }

    /**
     * Prints the header row of the goods table from the headings now in configList. object
     * supplies the starting font key font, and attrsObject supplies spaceTop and lineBottom.
     * Layout uses the same proportions and scale rules as the goods rows, so headings line up with
     * the cells below.
     */
    private void printSixColumns(List<PrintData> list, JSONObject object) throws JSONException {
        String fontNew = object.has("font") ? object.getString("font") : "";
        int spaceTop = attrsObject.has("spaceTop") ? attrsObject.getInt("spaceTop") : 0;
        boolean lineBottom = attrsObject.has("lineBottom") && attrsObject.getBoolean("lineBottom");
        boolean isW = "W".equals(fontNew) || "WH".equals(fontNew);
        boolean isWH3 = "WH3".equals(fontNew);
        List<Pair<String, String>> list2 = new ArrayList<>();
        boolean ff = false;
        // The first shown column's config object sets the header font. spacing is added once, and
        // only when at least one column is shown.
        for (PrintMessageConfig a : configList) {
            if (a.isShow()) {
                // 第一列的样式作为整行样式
                if (!ff) {
                    JSONObject objectTemp = a.getConfigObject();
                    fontNew = objectTemp.has("font") ? objectTemp.getString("font") : "";
                    isW = "W".equals(fontNew) || "WH".equals(fontNew);
                    isWH3 = "WH3".equals(fontNew);
                    setSpace(list, spaceTop);
                    setFont(list, fontNew);
                    ff = true;
                }
                list2.add(new Pair<>(a.getPrintInfo(), a.getProportion()));
            }
        }
        // Proportions are parsed here, so a non-numeric proportion throws before anything is laid
        // out.
        String[] leftArray = new String[list2.size()];
        double[] leftRatio = new double[list2.size()];
        int[] mmode = new int[list2.size()];
        for (int j = 0; j < list2.size(); j++) {
            Pair<String, String> pair = list2.get(j);
            leftArray[j] = pair.first;
            leftRatio[j] = Double.parseDouble(pair.second);
            if (isW) {
                mmode[j] = 1;
            } else if (isWH3) {
                mmode[j] = 2;
            } else {
                mmode[j] = 1;
            }
        }
        // isOneLine is passed on as for goods rows.
        for (String line : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, leftArray, leftRatio, mmode)) {
            PrintData data = new PrintData();
            data.setPrintData(line);
            data.setCommand(false);
            list.add(data);
        }
        cancelFont(list, fontNew);
        if (lineBottom) {
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * One column of the goods table: its type, width by page type, shown flag, text, proportion
     * and the attrs used for styling. printInfo is reused: the header row puts headings in it, and
     * each goods or component row overwrites it with cell values.
     */
    static class PrintMessageConfig {
        public static final int TYPE_NAME = 0;
        public static final int TYPE_COUNT = 1;
        public static final int TYPE_UNIT = 2;
        public static final int TYPE_GOODS_PRICE = 3;
        public static final int TYPE_PAY_AMOUNT = 5;
        /**
         * Current text of the column, never null; see setPrintInfo.
         */
        private String printInfo;
        private int pageType;
        private String printTitleName;
        private int length;
        private boolean show;
        private int type;
        /**
         * Style source for rows when this is the first shown column; for the pay column, also the
         * source of the amount line's prefix and font.
         */
        private JSONObject configObject;

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        /**
         * Relative column share as text, parsed with Double.parseDouble during layout. It stays
         * null until dish-goods sets it.
         */
        private String proportion;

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
         * Sets the width from the type: on pageType 0 every type gets 5; otherwise name gets 9 and
         * the others 7. It also stores a title from resources. A type not in the switch keeps its
         * width.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (type) {
                case TYPE_NAME:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_9;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.no_code_name));
                    break;
                case TYPE_COUNT:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_7;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.quantity_quantity));
                    break;
                case TYPE_UNIT:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_7;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.unit_unit));
                    break;
                case TYPE_GOODS_PRICE:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_7;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.original_cost));
                    break;
                case TYPE_PAY_AMOUNT:
                    length = pageType == 0 ? LINE58_LENGTH_5 : LINE80_LENGTH_7;
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.subtotal_subtotal));
                    break;
            }
        }

        /**
         * Width, show flag, text and proportion stay unset until setPageType and dish-goods fill
         * them.
         */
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

        /**
         * Null or empty input is stored as an empty string, so layout code never gets a null cell.
         */
        public void setPrintInfo(String printInfo) {
            this.printInfo = BaseUtil.isNull(printInfo) ? "" : printInfo;
        }
    }

    /**
     * Counts items for the total-number line. Package details and items in a returned or
     * transferred status are skipped. Weighed goods with priceType 0, and goods whose
     * isUseSalePrice text parses as true, count as 1 each; others add their amount. Two bottles
     * plus 0.35 kg of weighed goods give 3.
     */
    private double getAmt(List<HaveChooseItem> array) {
        double allCount = 0;
        for (int i = 0; i < array.size(); i++) {
            HaveChooseItem item = array.get(i);
            if (item.isPackDetail) continue;
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) continue;
            if (((item.Goods.getTo_weigh() == 1) &&
                    (item.Goods.getPriceType() == 0))
                    || Boolean.parseBoolean(item.getGoods().getIsUseSalePrice())) {
                allCount = MathUtils.refinedCaculationAdd(allCount,1);
            } else {
                allCount = MathUtils.refinedCaculationAdd(allCount,array.get(i).getAmount());
            }
        }
        return allCount;
    }

    /**
     * Prints goods grouped by big and then small category, in map order. Each big category gets a
     * header, then per small category a header, its rows, a subtotal and a decoration line, and
     * finally a big category total. A null small category prints its rows and a line without
     * header or subtotal.
     */
    private void printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> unsettleds, boolean showIndexOption, List<PrintData> list, JSONObject object, boolean diyCashierIsGuideNeed) {
        Iterator<Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>>> it = unsettleds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> testGrp = it.next();
            GoodsKind bigCat = testGrp.getKey();
            LinkedHashMap<GoodsKind, List<HaveChooseItem>> smallCatMap = testGrp.getValue();
            // Big category total, summed from its small category totals.
            double allitemsinbigcat = 0;
            PrintData printData = new PrintData();
            // Category headers and totals always use the WH font, whatever the layout says.
            setFont(list, "WH");
            String cate_name = context.getString(R.string.big_category) + ":" + bigCat.getCat_name() + "\n";
            printData.setPrintData(cate_name);
            printData.setCommand(false);
            list.add(printData);
            cancelFont(list, "WH");
            Iterator<Map.Entry<GoodsKind, List<HaveChooseItem>>> it2 = smallCatMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<GoodsKind, List<HaveChooseItem>> testGrp2 = it2.next();
                GoodsKind smallCat = testGrp2.getKey();
                List<HaveChooseItem> itemsinsmallcat = testGrp2.getValue();
                double allamountinsmallcat = 0;
                // Package details and transferred items are left out of the subtotal. Returned
                // items stay in it.
                for (HaveChooseItem itemobj : itemsinsmallcat) {
                    if (itemobj.isPackDetail) continue;
                    if (BaseUtil.isTurn(itemobj.getGoodsStatus())) continue;
                    double molling = getMoling(itemobj.getFavorDetailEntities());
                    // Row amount = orgPayAmt + moling - box_price, for example 28 + 0.5 - 2 =
                    // 26.5. TG items use jhtgAmount + spec_price + packageDetailAddPrice instead.
                    double payAmt = MathUtils.refinedCaculationAdd(itemobj.getOrgPayAmt(), molling);
                    payAmt = MathUtils.refinedCaculationSubt(payAmt, itemobj.getBox_price());
                    if (itemobj.isTG()) {
                        payAmt = MathUtils.refinedCaculationAdd(itemobj.getJhtgAmount(), itemobj.spec_price, itemobj.packageDetailAddPrice);
                    }
                    allamountinsmallcat = MathUtils.refinedCaculationAdd(allamountinsmallcat, payAmt);
                }
                allitemsinbigcat = MathUtils.refinedCaculationAdd(allitemsinbigcat, allamountinsmallcat);
                // A failed row list is logged per small category, and its subtotal and separator
                // still print.
                if (smallCat != null) {
                    printData = new PrintData();
                    setFont(list, "WH");
                    cate_name = context.getString(R.string.small_category) + ":" + smallCat.getCat_name() + "\n";
                    printData.setPrintData(cate_name);
                    printData.setCommand(false);
                    list.add(printData);
                    cancelFont(list, "WH");
                    try {
                        printNotByCategory(showIndexOption, list, object, diyCashierIsGuideNeed, itemsinsmallcat);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    printData = new PrintData();
                    setFont(list, "WH");
                    // The subtotal prints as Java double text, for example 26.5 or 20.0.
                    String s1 = context.getString(R.string.small_category_heji) + "：" + allamountinsmallcat + "\n";
                    printData.setPrintData(s1);
                    printData.setCommand(false);
                    list.add(printData);
                    cancelFont(list, "WH");
                    printDecorationLine(list, LINE58_32);
                } else {
                    // Without a small category, the rows print with only a closing decoration
                    // line.
                    try {
                        printNotByCategory(showIndexOption, list, object, diyCashierIsGuideNeed, itemsinsmallcat);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    printDecorationLine(list, LINE58_32);
                }
            }
            // The big category total prints after all its small categories, followed by a
            // decoration line.
            printData = new PrintData();
            setFont(list, "WH");
            String s1 = context.getString(R.string.big__category_heji) + "：" + allitemsinbigcat + "\n";
            printData.setPrintData(s1);
            printData.setCommand(false);
            list.add(printData);
            cancelFont(list, "WH");
            printDecorationLine(list, LINE58_32);
        }
    }


    /**
     * Prints goods rows for a list in its given order. Package details are skipped, and returned
     * items are skipped unless refund-dish is shown. For each item it works out the label, count,
     * pay amount and discount, then prints either a single goods row or a package row with its
     * components, then a trace QR code when isCpos is true. showRemark is the dish-comment show
     * flag.
     */
    private void printNotByCategory(boolean showIndexOption,
                                    List<PrintData> list,
                                    JSONObject jsonObject, boolean showRemark, List<HaveChooseItem> list2) throws JSONException, WriterException {
        for (int i = 0; i < list2.size(); i++) {

            HaveChooseItem item = list2.get(i);
            // Packages are detected by getIsPackage() == 1.
            boolean isPackage = item.getIsPackage() == 1;
            if (item.isPackDetail) continue;
            // Returned items print only when the refund-dish entry is shown.
            if (!is_refund_dish) {
                if (BaseUtil.isTui(item.getGoodsStatus())) {
                    continue;
                }
            }
            // Name with its standard in parentheses, before any label prefixes.
            String name = getGoodName(item.getGoods());
            // In after mode, returned items get the return label and transferred items the
            // transfer label. Otherwise gift items get the gift label, preceded by the return
            // label when showIndexOption is true.
            if (afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                name = BaseUtil.isTui(item.getGoodsStatus()) ?
                        context.getString(R.string.print_kitchen_bill_return) + name : context.getString(R.string.print_kitchen_bill_turn) + name;
            } else if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
                if (showIndexOption) {
                    name = context.getString(R.string.print_kitchen_bill_return)
                            + context.getString(R.string.print_kitchen_bill_give) + name;
                } else {
                    name = context.getString(R.string.print_kitchen_bill_give) + name;
                }
            }
            // The moling share of the item's favor entries, added back to the pay amount and taken
            // off the discount.
            double molling = getMoling(item.getFavorDetailEntities());
            // The count is formatted by decimalFormat, and the trailing zeros are stripped later
            // in the row.
            String countText = decimalFormat.format(item.getAmount());
            double price = 0d;
            // PLU goods parse their price from SelectPriceStrUtils.getPStr; other goods use the
            // goods sale price.
            if (item.isPluGoods()) {
                price = Double.parseDouble(SelectPriceStrUtils.getPStr(item));
            } else price = item.getGoods().getSale_price();
            // Pay amount = orgPayAmt + moling - box_price, minus spec_price when remarks are
            // hidden. For example 28 + 0.5 - 2 - 3 = 23.5 without remarks, or 26.5 with them.
            double payAmtXj = MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), molling);
            payAmtXj = MathUtils.refinedCaculationSubt(payAmtXj, item.getBox_price());
            if (!showRemark) {
                payAmtXj = MathUtils.refinedCaculationSubt(payAmtXj, item.getSpec_price());
            }
            // Discount = favor amount - moling, for example 4 - 0.5 = 3.5; printYJ prints it only
            // when above zero.
            double favorisePrice = MathUtils.refinedCaculationSubt(item.getFavorAmt(), molling);
            // TG items replace both values: pay = jhtgAmount + moling + spec_price +
            // packageDetailAddPrice, and discount = jhtgDiscountAmount - moling.
            if (item.isTG()) {
                payAmtXj = MathUtils.refinedCaculationAdd(item.getJhtgAmount(), molling);
                payAmtXj = MathUtils.refinedCaculationAdd(payAmtXj, item.spec_price, item.packageDetailAddPrice);
                favorisePrice = MathUtils.refinedCaculationSubt(item.getJhtgDiscountAmount(), molling);
            }
            // The sale price is formatted to two decimals and parsed back.
            String format1 = MathUtils.getFormatNumber2Dec(item.getGoods().getSale_price());
            double unitPrice = Double.parseDouble(format1);


            if (isPackage) {
                // package_rule 1 prints the package as one row with its extra price lines. Any
                // other value prints the row without them, then every component, then the
                // package's extra price lines once.
                if (billScheme.getPackage_rule() == 1) {
                    printGoodsColumns1(true, showIndexOption, list, showRemark, item, name, countText, nameObject, jsonObject.getJSONObject("attrs"), null, price, unitPrice, payAmtXj, favorisePrice);
                } else {
                    printGoodsColumns1(false, showIndexOption, list, showRemark, item, name, countText, nameObject, jsonObject.getJSONObject("attrs"), null, price, unitPrice, payAmtXj, favorisePrice);

                    // Components get the package label, plus a return or gift label from the
                    // parent item's status.
                    for (PackageGoods packGoods : item.packDetailList) {
                        String item_name = "(套)" + packGoods.getGoodsName();
                        if (afterMode && BaseUtil.isTui(item.getGoodsStatus())) {
                            item_name = "(退)" + item_name;
                        } else if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
                            if (showIndexOption) {
                                item_name = "(退)(赠)" + item_name;
                            } else {
                                item_name = "(赠)" + item_name;
                            }
                        }

                        // Component subtotal = price in package × package amount × had_choose +
                        // spec price, for example 6 × 2 × 1 + 0 = 12. It is negated when
                        // showIndexOption is true.
                        double subtotal = MathUtils.refinedCaculationMulti(packGoods.getSale_price_in_package(), item.getAmount(), packGoods.getHad_choose());
                        subtotal = MathUtils.refinedCaculationAdd(subtotal, packGoods.getSpecPrice());
                        if (showIndexOption) {
                            subtotal = -subtotal;
                        }


                        // Quantity = component quantity × had_choose × package amount, for example
                        // 1 × 1 × 2 = 2, formatted by decimalFormatPackageDetails.
                        double packageDetailAmount = MathUtils.refinedCaculationMulti(packGoods.getHad_choose(), item.getAmount());
                        double quantity = MathUtils.refinedCaculationMulti(packGoods.getQuantity(), packageDetailAmount);
                        // The money subtotal is passed but the row shows 0 in its price and pay
                        // columns.
                        printPackageColumns1(showIndexOption, list, showRemark, item, item_name,
                                BaseUtil.removeUselessZeroAfterDot(decimalFormatPackageDetails.format(quantity)),
                                BaseUtil.removeUselessZeroAfterDot(subtotal), nameObject, jsonObject.getJSONObject("attrs"), packGoods);
                    }
                    printYJ(list, item, favorisePrice);
                }
            } else {
                // Plain goods always get their extra price lines.
                printGoodsColumns1(true, showIndexOption, list, showRemark, item, name, countText, nameObject, jsonObject.getJSONObject("attrs"), null, price, unitPrice, payAmtXj, favorisePrice);
            }
            // The trace QR code is added after each item only when MyResManager reports isCpos.
            if (MyResManager.getInstance().isCpos()) {
                printTraceStallBitmap(list, item.getGoods());

            }
            LogUtil.D("name:");
            LogUtil.D(name);
        }
    }


}
