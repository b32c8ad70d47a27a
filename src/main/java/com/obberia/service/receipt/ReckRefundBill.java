/*
 * Turns a configurable refund-receipt layout into an ordered list of PrintData entries. Each entry
 * is plain text, an ESC alignment command, an image URL, a QR payload or a one-dimensional
 * barcode. generatePrintData parses the JSON array held by customBillPrint and handles each block
 * by its id, in array order, so the layout decides both what is printed and in which sequence. The
 * goods table spans two blocks. "dish-goods" fills the shared configList columns, nameObject and
 * attrsObject and prints the header row. "goods-code" then prints every item through
 * printNotByCategory or printByCategory, which pass each row to printGoodsColumns1 or
 * printPackageColumns1 for column layout by PaperLayoutCalculator at the width held in LINE58_32.
 * "pay-list" leaves payArray and extraInfo behind for the member-points lookup in the "vip" block,
 * and printer, billScheme and the mode flags must be set through the setters before
 * generatePrintData runs.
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
import com.obberia.util.PaperLayoutCalculator;
import com.obberia.util.QRUtils;
import com.obberia.util.SelectPriceStrUtils;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all fields are mutable state shared between generatePrintData and the row helpers. Values
 * set by one layout block, such as nameObject, attrsObject, isOneLine or barCodeObject, are read
 * by blocks and helpers that run later in the same pass.
 */
public class ReckRefundBill extends BaseBill {

    /**
     * 58mm:一行可打印的字符长度--->商品名称
     */
    private static final int LINE58_LENGTH_5 = 5;

    private static final int LINE58_LENGTH_7 = 7;

    /**
     * 80mm:一行可打印的字符长度--->商品名称
     */
    private static final int LINE80_LENGTH_9 = 9;

    private static final int LINE80_LENGTH_11 = 11;

    /**
     * Column length that setPageType gives to the count, unit, price and subtotal columns when
     * pageType is not 0; those columns get LINE58_LENGTH_5 when pageType is 0.
     */
    private static final int LINE80_LENGTH_7 = 7;

    /**
     * Rewritten at the start of every generatePrintData call: 41 on ESY15P1, 32 for pageType 0,
     * otherwise 48. Every padding and layout helper in this class reads it as the printable width
     * in characters.
     */
    private int LINE58_32 = 32;

    /**
     * These flags hold the "show" value of the dish-count, dish-unit, dish-univalent and
     * dish-actualPrice children. Each is copied into the visibility of the matching configList
     * entry while the "dish-goods" block is parsed.
     */
    private boolean isCount = false;
    private boolean isUnit = false;
    private boolean isPrice = false;
    private boolean isDiscountPrice = false;
    private boolean isPriceUseDiscountPrice = false;
    private boolean isXiaojiPrice = false;


    /**
     * Gets one JSON object per printed payment from the "pay-list" block (paymentId, paymentCode,
     * amount, isLongAmount) and is handed to printMemberIntegral by the "vip" block.
     */
    private JSONArray payArray = new JSONArray();

    /**
     * Marks a reprint. It adds the R.string.thump prefix to the bill title and makes the checkout
     * time, member card, name, phone and balance come from the stored SalesTable instead of the
     * live menu. printMemberIntegral sets it to false on the HSJ flavor, which also affects blocks
     * printed after "vip".
     */
    private boolean isReReck;

    /**
     * When true, item remarks carry the R.string.single_remarks label (R.string.remarks_remarks
     * for package details); otherwise they carry R.string.the_food.
     */
    private boolean onlyReckoning;
    /**
     * In this mode "base-table" prints the table name under the fixed label "桌台：" instead of the
     * input table code, and "base-number" prints at all.
     */
    private boolean afterMode;
    /**
     * Optional layout blocks for extra price lines under each package detail in
     * printPackageColumns1. Each line prints only when its object is non-null, has "show" set to
     * true and its attrs carry "nameText".
     */
    private JSONObject originalPriceObject;

    private JSONObject originalPriceSumObject;
    private JSONObject discountObject;
    private JSONObject vipPriceObject;
    private JSONObject tareObject;
    /**
     * The whole "goods-code" block. It is reset to null at the start of each run, and printBarcode
     * prints nothing until that block has been reached.
     */
    private JSONObject barCodeObject = null;
    /**
     * Supplies the number of blank lines appended at the end. It must be set before
     * generatePrintData, because a null printer throws there and the run then returns null.
     */
    private Printer printer;
    /**
     * Supplies goods_print_order, package_rule and bill_type_id for the "goods-code" block; it
     * must be set before a layout containing that block is printed.
     */
    private BillScheme billScheme;
    private Membership ship;
    /**
     * Overwritten by every payment that "pay-list" prints, so it ends up holding the extra info of
     * the last printed payment; the HSJ branch of printMemberIntegral parses it for the "JF"
     * member data.
     */
    private String extraInfo = "";

    /**
     * The attrs of the "dish-goods" block, stored just before the header is printed.
     * printSixColumns reads spaceTop and lineBottom from it, and printGoodsColumns1 reads
     * spaceTop1 and lineBottom1 from it.
     */
    private JSONObject attrsObject;
    /**
     * The attrs of the "dish-name" child. They act as the style object for the name, count, unit
     * and price columns, and as the source of font1 in the row helpers, which need this set before
     * any row is printed.
     */
    private JSONObject nameObject;

    private PrintConfigBean printConfigBean = BaseUtil.getPrintConfig();
    /**
     * The bill being printed: items, payments, member, table data and bill code all come from it.
     */
    private HaveChooseCashingMessage currentMenu;
    private CustomBillPrint customBillPrint;
    /**
     * From the "dish-name" child's "isOneLine". When true, the name column is hidden and each row
     * prints the goods name on its own line before the remaining columns. It is only assigned when
     * that key exists, so otherwise it keeps its previous value.
     */
    private boolean isOneLine = false;
    /**
     * From the "dish-actualPrice" child. When true, the subtotal leaves the column row and is
     * printed right-aligned on a line of its own; it is forced to false whenever the subtotal is
     * hidden.
     */
    private boolean isActualPriceOneLine = false;

    /**
     * Set from the "dish-goods" block's "showNumber". When true, row names get a running "n."
     * prefix counted by index, which generatePrintData resets to 1.
     */
    private boolean isPrinterIndex;
    private int index;

    /**
     * Describes one column of the goods table: its type, visibility, style object, width
     * proportion and the text to print. The same instance is reused for the header and for every
     * item row, so its printInfo always holds whatever was written last.
     */
    static class PrintMessageConfig {
        public static final int TYPE_NAME = 0;
        public static final int TYPE_COUNT = 1;
        public static final int TYPE_UNIT = 2;
        public static final int TYPE_GOODS_PRICE = 3;
        public static final int TYPE_PAY_AMOUNT = 5;

        /**
         * Style attributes that the layout helpers read (font, font1, spaceTop1, lineBottom1,
         * nameText). Only the first visible column's object sets the font for a whole row.
         */
        private JSONObject configObject;
        private int pageType;
        private int type;
        private String printTitleName;
        private String printInfo;
        /**
         * Character length chosen by setPageType from type and pageType.
         */
        private int length;
        /**
         * Kept as a string and parsed with Double.parseDouble when a row is laid out. A value that
         * is not numeric throws, and the row or header using it is not printed.
         */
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
         * Picks length and the default title from type. For example, TYPE_NAME gets 5 for pageType
         * 0 and 9 otherwise, while count, unit, price and subtotal get 5 for pageType 0 and 7
         * otherwise. A type with no case keeps its earlier length and title.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (type) {
                case TYPE_NAME:
                    if (pageType == 0) {
                        this.length = LINE58_LENGTH_5;
                    } else {
                        this.length = LINE80_LENGTH_9;
                    }
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.no_code_name));
                    break;
                case TYPE_COUNT:
                    if (pageType == 0) {
                        this.length = LINE58_LENGTH_5;
                    } else {
                        this.length = LINE80_LENGTH_7;
                    }
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.quantity_quantity));
                    break;
                case TYPE_UNIT:
                    if (pageType == 0) {
                        this.length = LINE58_LENGTH_5;
                    } else {
                        this.length = LINE80_LENGTH_7;
                    }
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.unit_unit));
                    break;
                case TYPE_GOODS_PRICE:
                    if (pageType == 0) {
                        this.length = LINE58_LENGTH_5;
                    } else {
                        this.length = LINE80_LENGTH_7;
                    }
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.original_cost));
                    break;
                case TYPE_PAY_AMOUNT:
                    if (pageType == 0) {
                        this.length = LINE58_LENGTH_5;
                    } else {
                        this.length = LINE80_LENGTH_7;
                    }
                    setPrintTitleName(ApplicationUtil.getApp2().getString(R.string.subtotal_subtotal));
                    break;
            }
        }

        /**
         * type is fixed here and drives setPageType; configList creates one instance per column
         * type.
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

        /**
         * Starts false, so a column stays out of the table until a "dish-goods" child turns it on.
         * The value then persists on this bill across runs.
         */
        private boolean show;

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
         * A null or empty value (as judged by BaseUtil.isNull) is stored as "", so the layout code
         * always receives a string.
         */
        public void setPrintInfo(String printInfo) {
            this.printInfo = BaseUtil.isNull(printInfo) ? "" : printInfo;
        }

    }

    /**
     * Owned by each bill. The list order fixes the column order: name, count, unit, price,
     * subtotal. "dish-goods" sets each entry's visibility, style object, title text and
     * proportion. Each item row then overwrites printInfo with its own values, so the header has
     * to be printed before any row.
     */
    private final List<PrintMessageConfig> configList = new ArrayList<>();

    {
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_PAY_AMOUNT));
    }

    /**
     * Builds the title from R.string.refund_bill plus the receipt type string prepared by
     * setReceiptStr. Outside the HSJ flavor it also derives the serial number used by "base-table"
     * when there is no table code.
     */
    ReckRefundBill(HaveChooseCashingMessage currentMenu, CustomBillPrint customBillPrint) {
        this.currentMenu = currentMenu;
        this.customBillPrint = customBillPrint;
        setReceiptStr(currentMenu);
        billName = context.getString(R.string.refund_bill) + receiptTypeStr;
        if (!FlavorUtil.isHSJ()) {
            // A numIndex of -1 means no number was assigned. In that case the bill code, or "0000"
            // when the code is null, is shortened through subSerialNumber instead.
            int numIndex = currentMenu.getRelatedInfo().getNumIndex();
            if (numIndex != -1) {
                serialNumber = String.valueOf(numIndex);
            } else {
                serialNumber = currentMenu.getBillCode() == null ? "0000" : currentMenu.getBillCode();
                serialNumber = subSerialNumber(serialNumber);
            }
        }
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    void setReReck(boolean reReck) {
        isReReck = reReck;
    }


    public void setAfterMode(boolean aBoolean) {
        this.afterMode = aBoolean;
    }

    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    /**
     * Builds the full print list in layout order. It returns null when the menu is missing, when
     * customBillPrint is missing, or when any block throws an exception that is not caught inside
     * that block; the "goods-code" item printing has its own catch and so never aborts the run.
     */
    @Override
    List<PrintData> generatePrintData() {

        try {
            // With no bill there is nothing to print, so null is returned before any state is
            // touched.
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }

            // The exception thrown here is caught by the catch at the end of this method, so a
            // missing layout also ends with a logged warning and a null result.
            if (customBillPrint == null) {
                LogUtil.E("结账单设置为空");
                throw new IllegalArgumentException();
            }

            // Per-run state is reset here. Row numbering restarts at 1, and barcode printing stays
            // off until a "goods-code" block is reached in this pass.
            index = 1;
            barCodeObject = null;
            // Reprints prefix the default title with R.string.thump. A "title-name" block that
            // carries nameText rebuilds the title again later.
            if (isReReck) {
                billName = context.getString(R.string.thump) + context.getString(R.string.refund_bill) + receiptTypeStr;
            }


            // Selects the printable width in characters for this run: 41 on the ESY15P1 device
            // regardless of paper, otherwise 32 for pageType 0 and 48 for any other pageType.
            if (DeviceUtil.isESY15P1()) {
                LINE58_32 = 41;
            } else {
                if (pageType == 0) {
                    LINE58_32 = 32;
                } else {
                    LINE58_32 = 48;
                }
            }

            // Re-applies page-dependent lengths and default titles to every column before the
            // layout is read, so a bill printed again at a different pageType does not reuse stale
            // widths.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }
            List<PrintData> datas = new ArrayList<>();

            // Each element of the layout array must have an "id" string; getString throws
            // otherwise and the whole run returns null.
            JSONArray customBillDataList = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < customBillDataList.length(); i++) {
                JSONObject object = customBillDataList.getJSONObject(i);
                // Ids not listed below are skipped silently, and blocks are emitted strictly in
                // the order they appear in the array.
                switch (object.getString("id")) {
                    // Prints a header image only when the first entry of "text" holds a string
                    // containing "http". The entry order is: centre alignment command, image entry
                    // carrying the URL, then a newline.
                    case "title-img":
                        if (object.getBoolean("show")) {
                            if (object.has("text")) {
                                JSONArray array = object.getJSONArray("text");
                                if (array.length() != 0) {
                                    JSONObject attrsObject = array.getJSONObject(0);
                                    if (attrsObject.has("text")) {
                                        String url = attrsObject.getString("text");
                                        if (url.contains("http")) {

                                            PrintData data = new PrintData();
                                            data.setPrintData("ESC a 1");
                                            data.setCommand(true);
                                            datas.add(data);

                                            data = new PrintData();
                                            data.setPrintData(url);
                                            data.setPhoto(true);
                                            datas.add(data);

                                            data = new PrintData();
                                            data.setPrintData("\n");
                                            data.setCommand(false);
                                            datas.add(data);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // attrs and each of its keys are optional here: font and align default to "",
                    // spaceTop to 0 and lineBottom to false.
                    case "title-store-name":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            String align = "";
                            if (attrsObject.has("align")) {
                                align = attrsObject.getString("align");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }


                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            setLocation(datas, align);
                            PrintData data = new PrintData();
                            data.setPrintData(shopName + "\n");
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            // RD devices get one extra blank line after the store name.
                            if (DeviceUtil.isRD()) {
                                PrintData data1 = new PrintData();
                                data1.setPrintData("\n");
                                data1.setCommand(false);
                                datas.add(data1);
                            }
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // Besides printing, this block rewrites the billName field. With nameText the
                    // title becomes nameText plus the receipt type (with R.string.thump first on a
                    // reprint). Without nameText, the existing billName is printed inside
                    // parentheses, for example "(title)".
                    case "title-name":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            String align = "";
                            if (attrsObject.has("align")) {
                                align = attrsObject.getString("align");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }

                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            setLocation(datas, align);
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                if (isReReck) {
                                    billName = context.getString(R.string.thump) + nameText + receiptTypeStr;
                                } else {
                                    billName = nameText + receiptTypeStr;
                                }
                                text = billName + "\n";
                            } else {
                                text = "(" + billName + ")\n";
                            }
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);

                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // Unlike most blocks, attrs is required here; a missing attrs object throws
                    // and ends the run with null.
                    case "base-table":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = object.getJSONObject("attrs");
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            datas.add(data);
                            String tableCode;
                            // After mode takes the table name from the menu, and it also
                            // overwrites the tableName label field for the rest of this bill's
                            // life.
                            if (afterMode) {
                                //after 模式下使用tableName而不是tableCode
                                tableCode = currentMenu.getTableName();
                            } else {
                                tableCode = currentMenu.getInputTableCode();
                            }
                            if (afterMode) {
                                tableName = "桌台：";
                            }
                            // A non-empty table code prints as label plus code. Without one, the
                            // serial line prints instead, serialName + serialPrefix +
                            // serialNumber. On the HSJ flavor this block prints neither line, only
                            // its spacing and divider.
                            if (!isNull(tableCode) && !FlavorUtil.isHSJ()) {
                                PrintData dataa = new PrintData();
                                dataa.setPrintData(tableName + tableCode + "\n");
                                dataa.setCommand(false);
                                datas.add(dataa);
                            } else {
                                if (!FlavorUtil.isHSJ()) {
                                    PrintData dataa = new PrintData();
                                    dataa.setPrintData(serialName + serialPrefix + serialNumber + "\n");
                                    dataa.setCommand(false);
                                    datas.add(dataa);
                                }
                            }
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // Prints the diner count only in after mode. The line is nameText followed by
                    // the count, or the R.string.people_number label with "：" when nameText is
                    // absent.
                    case "base-number":
                        if (object.getBoolean("show") && afterMode) {
                            JSONObject attrsObject = object.getJSONObject("attrs");
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            datas.add(data);
                            PrintData dataq = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                text = nameText + currentMenu.getTablePeople() + "\n";
                            } else {
                                text = context.getString(R.string.people_number) + "：" + currentMenu.getTablePeople() + "\n";
                            }
                            dataq.setPrintData(text);
                            dataq.setCommand(false);
                            datas.add(dataq);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    case "base-time":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }
                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData data1 = new PrintData();
                            data1.setPrintData("ESC a 0");
                            data1.setCommand(true);
                            datas.add(data1);
                            String pay_at;
                            // A reprint shows the payment time stored with the sale found by bill
                            // code; otherwise createTime is used. A reprint whose sale is not
                            // found throws here, and the run returns null.
                            if (isReReck) {
                                SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                                pay_at = salesTable.getPay_at();
                            } else {
                                pay_at = createTime;
                            }
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                text = nameText + pay_at + "\n";
                            } else {
                                text = context.getString(R.string.time_of_checkout) + ": " + pay_at + "\n";
                            }
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }

                        }
                        break;
                    // Prints createTime under its own label, so on a reprint the receipt can show
                    // both the original checkout time and the time of this print.
                    case "reprint-time":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }
                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                text = nameText + createTime + "\n";
                            } else {
                                text = context.getString(R.string.print_time) + ": " + createTime + "\n";
                            }
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }

                        }
                        break;
                    // Prints operatorName, prefixed by nameText or by the R.string.cashier_Cashier
                    // label.
                    case "base-operator":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }

                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }

                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData data1 = new PrintData();
                            data1.setPrintData("ESC a 0");
                            data1.setCommand(true);
                            datas.add(data1);
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                text = nameText + operatorName + "\n";
                            } else {
                                text = context.getString(R.string.cashier_Cashier) + ": " + operatorName + "\n";
                            }
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // Looks up the refund's sale record by bill code and prints its old sale code,
                    // which refers to the sale being refunded. When the record or code is missing,
                    // only the spacing, font commands and divider are emitted.
                    case "base-bill-number":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());

                            if (salesTable != null && !BaseUtil.isNull(salesTable.getOldSale_code())) {
                                PrintData data = new PrintData();
                                String text;
                                if (attrsObject.has("nameText")) {
                                    text = nameText + salesTable.getOldSale_code() + "\n";
                                } else {
                                    text = context.getString(R.string.the_number) + ": " + salesTable.getOldSale_code() + "\n";
                                }
                                data.setPrintData(text);
                                data.setCommand(false);
                                datas.add(data);
                            }
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // Prints this refund bill's own code, prefixed by nameText or by the
                    // R.string.bill_number label.
                    case "base-refund-number":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                text = nameText + currentMenu.getBillCode() + "\n";
                            } else {
                                text = context.getString(R.string.bill_number) + ": " + currentMenu.getBillCode() + "\n";
                            }
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // Prints posNumber, prefixed by nameText or by the R.string.pos_number label.
                    case "base-pos-number":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }
                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                text = nameText + posNumber + "\n";
                            } else {
                                text = context.getString(R.string.pos_number) + ": " + posNumber + "\n";
                            }
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // The whole block, including its spacing, is skipped when the bill has no
                    // guide name.
                    case "shopping-guide":
                        if (object.getBoolean("show") && !BaseUtil.isNull(currentMenu.getGuideName())) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }
                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                text = nameText + currentMenu.getGuideName() + "\n";
                            } else {
                                text = context.getString(R.string.sales_Sales) + ": " + currentMenu.getGuideName() + "\n";
                            }
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // Configures the goods table and prints its header row. Each recognised child
                    // updates one configList entry: its visibility, its style object, its title
                    // text as printInfo, and its proportion (defaulting to "1").
                    case "dish-goods":

                        JSONArray goodsMenuArray = null;

                        // Only set when the key exists; otherwise the numbering choice from an
                        // earlier run is kept.
                        if (object.has("showNumber")) {
                            isPrinterIndex = object.getBoolean("showNumber");
                        }
                        // "childs" is required; a missing array throws and ends the run with null.
                        goodsMenuArray = object.getJSONArray("childs");
                        // Default header titles, used for any column whose child has no nameText.
                        String t_goods_name = context.getString(R.string.name_name);
                        String t_goods_amount = context.getString(R.string.quantity_quantity);
                        String t_goods_unit = context.getString(R.string.unit_unit);
                        String t_goods_price = context.getString(R.string.original_cost);
                        String t_goods_total = context.getString(R.string.subtotal_subtotal);

                        for (int m = 0; m < goodsMenuArray.length(); m++) {
                            JSONObject goods_menu = goodsMenuArray.getJSONObject(m);
                            switch (goods_menu.getString("id")) {
                                // "attrs" is required on this child. Its object becomes
                                // nameObject, which the later column children reuse as their
                                // style.
                                case "dish-name":
                                    nameObject = goods_menu.getJSONObject("attrs");
                                    String name = "";
                                    if (nameObject.has("nameText")) {
                                        name = nameObject.getString("nameText");
                                    }
                                    if (!nameObject.has("nameText")) {
                                        name = t_goods_name;
                                    }
                                    if (goods_menu.has("isOneLine")) {
                                        isOneLine = goods_menu.getBoolean("isOneLine");
                                    }
                                    for (int c = 0; c < configList.size(); c++) {
                                        if (configList.get(c).getType() == PrintMessageConfig.TYPE_NAME) {
                                            // In one-line mode the name prints on its own line, so
                                            // the name column is hidden from the table.
                                            configList.get(c).setShow(isOneLine ? false : true);
                                            configList.get(c).setConfigObject(nameObject);
                                            configList.get(c).setPrintInfo(name);
                                            if (goods_menu.has("proportion")) {
                                                configList.get(c).setProportion(goods_menu.getString("proportion"));
                                            } else {
                                                //如果没有，设置成1
                                                configList.get(c).setProportion("1");
                                            }

                                        }
                                    }
                                    t_goods_name = name;

                                    break;
                                // This child must carry "show" and "attrs"; getBoolean and
                                // getJSONObject throw otherwise. Its style is nameObject, so
                                // "dish-name" has to come earlier in "childs".
                                case "dish-count":
                                    JSONObject amountAttrs = goods_menu.getJSONObject("attrs");
                                    if (amountAttrs.has("nameText")) {
                                        t_goods_amount = amountAttrs.getString("nameText");
                                    }

                                    isCount = goods_menu.getBoolean("show");
                                    for (int c = 0; c < configList.size(); c++) {
                                        if (configList.get(c).getType() == PrintMessageConfig.TYPE_COUNT) {
                                            configList.get(c).setShow(isCount);
                                            configList.get(c).setConfigObject(nameObject);
                                            configList.get(c).setPrintInfo(t_goods_amount);
                                            if (goods_menu.has("proportion")) {
                                                configList.get(c).setProportion(goods_menu.getString("proportion"));
                                            } else {
                                                //如果没有，设置成1
                                                configList.get(c).setProportion("1");
                                            }
                                        }
                                    }

                                    break;
                                // Same pattern as the count column: nameText becomes the header
                                // title, and the show flag becomes the column's visibility.
                                case "dish-unit":
                                    JSONObject unitAttrs = goods_menu.getJSONObject("attrs");
                                    if (unitAttrs.has("nameText")) {
                                        t_goods_unit = unitAttrs.getString("nameText");
                                    }
                                    isUnit = goods_menu.getBoolean("show");
                                    for (int c = 0; c < configList.size(); c++) {
                                        if (configList.get(c).getType() == PrintMessageConfig.TYPE_UNIT) {
                                            configList.get(c).setShow(isUnit);
                                            configList.get(c).setConfigObject(nameObject);
                                            configList.get(c).setPrintInfo(t_goods_unit);
                                            if (goods_menu.has("proportion")) {
                                                configList.get(c).setProportion(goods_menu.getString("proportion"));
                                            } else {
                                                //如果没有，设置成1
                                                configList.get(c).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                // Configures the price column; the row helpers later fill it with
                                // a per-unit price, or with "0" for package details.
                                case "dish-univalent":
                                    JSONObject priceAttrs = goods_menu.getJSONObject("attrs");
                                    if (priceAttrs.has("nameText")) {
                                        t_goods_price = priceAttrs.getString("nameText");
                                    }
                                    isPrice = goods_menu.getBoolean("show");
                                    for (int c = 0; c < configList.size(); c++) {
                                        if (configList.get(c).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                            configList.get(c).setShow(isPrice);
                                            configList.get(c).setConfigObject(nameObject);
                                            configList.get(c).setPrintInfo(t_goods_price);
                                            if (goods_menu.has("proportion")) {
                                                configList.get(c).setProportion(goods_menu.getString("proportion"));
                                            } else {
                                                //如果没有，设置成1
                                                configList.get(c).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                // Only this column gets its own attrs as style object, which the
                                // row helpers also read to build the right-aligned subtotal line.
                                case "dish-actualPrice":
                                    JSONObject totalAttrs = goods_menu.getJSONObject("attrs");
                                    if (totalAttrs.has("nameText")) {
                                        t_goods_total = totalAttrs.getString("nameText");
                                    }
                                    if (goods_menu.has("isOneLine")) {
                                        isActualPriceOneLine = goods_menu.getBoolean("isOneLine");
                                    }
                                    isXiaojiPrice = goods_menu.getBoolean("show");
                                    // A hidden subtotal can't be printed on its own line, so
                                    // one-line mode is switched off for it.
                                    if (!isXiaojiPrice) {
                                        isActualPriceOneLine = false;
                                    }
                                    for (int c = 0; c < configList.size(); c++) {
                                        if (configList.get(c).getType() == PrintMessageConfig.TYPE_PAY_AMOUNT) {

                                            // Show true and one-line false keeps the column in the
                                            // table. Show true and one-line true removes it from
                                            // the table so it prints on its own line. Show false
                                            // hides it everywhere.
                                            configList.get(c).setShow((isActualPriceOneLine ? false : true) && isXiaojiPrice);
                                            configList.get(c).setConfigObject(totalAttrs);
                                            configList.get(c).setPrintInfo(t_goods_total);
                                            if (goods_menu.has("proportion")) {
                                                configList.get(c).setProportion(goods_menu.getString("proportion"));
                                            } else {
                                                //如果没有，设置成1
                                                configList.get(c).setProportion("1");
                                            }
                                        }
                                    }
                                    break;

                            }
                        }
                        // Stored in the field before the header is printed, because
                        // printSixColumns and printGoodsColumns1 read spaceTop and lineBottom from
                        // it.
                        attrsObject = object.getJSONObject("attrs");
                        printSixColumns(datas, nameObject);

                        break;
                    // Prints every item. The block's own "show" value gates only the per-item
                    // barcode lines, because this object is stored in barCodeObject and checked by
                    // printBarcode.
                    case "goods-code":
                        List<HaveChooseItem> payItem2 = currentMenu.getHaveChooseItems();
                        barCodeObject = object;
                        // Order 0 keeps the menu order, 1 sorts first and 2 groups by category;
                        // any other value prints no items.
                        if (billScheme.getGoods_print_order() == 0 || billScheme.getGoods_print_order() == 1) {

                            if (billScheme.getGoods_print_order() == 1) {
                                // Sorts the item list in place, descending by sortIndex: indexes
                                // 3, 1, 2 end up as 3, 2, 1.
                                Collections.sort(payItem2, new Comparator<HaveChooseItem>() {
                                    @Override
                                    public int compare(HaveChooseItem o1, HaveChooseItem o2) {
                                        return o2.getSortIndex() - o1.getSortIndex();
                                    }
                                });
                            }

                            try {
                                // The block object is passed as goodsNameAttr, whose attrs become
                                // the remark style. The false lands in the row helpers'
                                // showRemark, so this call prints no remarks.
                                printNotByCategory(true, datas, object, false, payItem2);
                            } catch (Exception e) {
                                LogUtil.w("printNotByCategory", e);
                            }
                        } else if (billScheme.getGoods_print_order() == 2) {
                            // sortOutGoodsByCategory groups items by large category and then small
                            // category, for the bill type in billScheme.
                            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> listLinkedHashMap = sortOutGoodsByCategory(billScheme.getBill_type_id(), isReReck, payItem2);
                            printByCategory(listLinkedHashMap, true, datas, object, false);
                        }
                        break;
                    // Here font, spaceTop and lineBottom are required keys of attrs, unlike the
                    // optional ones elsewhere; a missing key ends the run with null.
                    case "refund-price":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = object.getJSONObject("attrs");
                            String font = attrsObject.getString("font");
                            int spaceTop = attrsObject.getInt("spaceTop");
                            boolean lineBottom = attrsObject.getBoolean("lineBottom");
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                // The menu's real price is negated for display, so a price of 20
                                // prints with a leading minus sign.
                                text = nameText + (-currentMenu.getRealPrice());
                            } else {
                                text = context.getString(R.string.refund_amount) + ": " + (-currentMenu.getRealPrice());
                            }
                            text += "\n";
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }

                        }
                        break;
                    // getAmt gives a piece count, not money, so this line shows how many units
                    // were refunded. The label is R.string.he_amount and no separator is added.
                    case "amount":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = object.getJSONObject("attrs");
                            String font = attrsObject.getString("font");
                            int spaceTop = attrsObject.getInt("spaceTop");
                            boolean lineBottom = attrsObject.getBoolean("lineBottom");
                            String nameText = "";
                            if (attrsObject.has("nameText")) {
                                nameText = attrsObject.getString("nameText");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            PrintData data = new PrintData();
                            String text;
                            if (attrsObject.has("nameText")) {
                                text = nameText + getAmt(currentMenu.getHaveChooseItems());
                            } else {
                                text = context.getString(R.string.he_amount) + getAmt(currentMenu.getHaveChooseItems());
                            }
                            text += "\n";
                            data.setPrintData(text);
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }

                        }
                        break;
                    // Prints one line per payment record and records each printed one in payArray.
                    // Records with transaction status 9 are skipped before anything is printed or
                    // recorded.
                    case "pay-list":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            List<SalesAndPayment> salesAndPayments = currentMenu.getSapList();
                            LogUtil.D("---支付方式汇总：" + salesAndPayments.toString());
                            for (int kk = 0; kk < salesAndPayments.size(); kk++) {

                                //交易状态为9的支付记录不打印
                                if (salesAndPayments.get(kk).getTransStatus() == 9) {
                                    continue;
                                }

                                SalesAndPayment salesAndPayment = salesAndPayments.get(kk);
                                PrintData data = new PrintData();
                                String code = salesAndPayments.get(kk).getPayment_code();
                                String amt = salesAndPayments.get(kk).getAmount() + "";
                                // Each printed payment overwrites this field, so only the last
                                // one's extra info reaches printMemberIntegral.
                                extraInfo = salesAndPayments.get(kk).getExtraInfo();
                                // Decides the sign shown on a refund slip. For a JHTG code with a
                                // positive amount, a refund record gets a minus unless it is a
                                // long amount, and a non-refund record gets a minus only if it is.
                                // For example, any other code with an amount of 12.5 prints as
                                // "-12.5" before formatting, while zero or negative amounts keep
                                // their text.
                                if (PosPayment.isJHTG(code) && Double.parseDouble(amt) > 0) {
                                    if (salesAndPayment.getIs_refund() == 1) {
                                        if (salesAndPayment.getIs_long_amount() != 1) {
                                            amt = "-" + amt;
                                        }
                                    } else {
                                        if (salesAndPayment.getIs_long_amount() == 1) {
                                            amt = "-" + amt;
                                        }
                                    }
                                } else {
                                    if (Double.parseDouble(amt) > 0) {
                                        amt = "-" + amt;
                                    }
                                }


                                // ContextUtil.toTwoFloat formats the signed text for the printed
                                // line. payArray still stores the raw unsigned amount.
                                String amount = ContextUtil.toTwoFloat(amt);
                                String name = salesAndPayments.get(kk).getPayment_name();

                                // On HSJ, the MYWX and MYZFB payments get the WeChat or Alipay
                                // name appended to the payment name.
                                if (FlavorUtil.isHSJ()) {
                                    if (PosPayment.isMYWX(code)) {
                                        name += context.getString(R.string.WeChat);
                                    } else if (PosPayment.isMYZFB(code)) {
                                        name += context.getString(R.string.Alipay);
                                    }
                                }

                                name += ": " + amount;

                                name += "\n";
                                data.setPrintData(name);
                                data.setCommand(false);
                                datas.add(data);
                                // HZF payments carry discount and received amounts as integers
                                // that are divided by 100 with half-up rounding to two places, so
                                // 250 becomes 2.50. Both extra lines are skipped when the discount
                                // is 0.
                                if (salesAndPayments.get(kk).getPayment_code().equals("HZF")) {
                                    int discountAmount = salesAndPayments.get(kk).getDiscountAmount();
                                    if (discountAmount != 0) {
                                        if (discountAmount > 0) {
                                            PrintData dataQ = new PrintData();
                                            String text = context.getString(R.string.coupon_coupon) + "：" + MathUtils.refinedCaculationDivi(discountAmount, 100.0, 2, BigDecimal.ROUND_HALF_UP);
                                            text += "\n";
                                            dataQ.setPrintData(text);
                                            dataQ.setCommand(false);
                                            datas.add(dataQ);
                                        }
                                        // -1 marks an unknown received amount, so that line is
                                        // left out.
                                        int receiptAmount = salesAndPayments.get(kk).getReceiptAmount();
                                        if (receiptAmount != -1) {
                                            PrintData dataQ = new PrintData();
                                            String text = context.getString(R.string.have_receive_money) + "：" + MathUtils.refinedCaculationDivi(receiptAmount, 100.0, 2, BigDecimal.ROUND_HALF_UP);
                                            text += "\n";
                                            dataQ.setPrintData(text);
                                            dataQ.setCommand(false);
                                            datas.add(dataQ);
                                        }
                                    }
                                }

                                // Every printed payment is recorded here, and the vip block later
                                // passes this array to printMemberIntegral.
                                JSONObject object1 = new JSONObject();
                                //支付方式标识
                                object1.put("paymentId", "" + salesAndPayments.get(kk).getPos_payment_id());
                                //支付方式编码
                                object1.put("paymentCode", code);
                                //支付金额
                                object1.put("amount", "" + salesAndPayments.get(kk).getAmount());

                                object1.put("isLongAmount", "" + salesAndPayments.get(kk).getIs_long_amount());
                                //加入数组
                                payArray.put(object1);
                            }
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }

                        }
                        break;
                    // Only runs when the bill has a member. The points data is fetched once,
                    // before the children, so every points child works from the same values.
                    case "vip": {
                        if (object.getBoolean("show") && currentMenu.getMs() != null) {
                            JSONArray array = object.getJSONArray("childs");
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);

                            Membership ms = currentMenu.getMs();
                            SalesTable salesTable = null;
                            // Reprints read member fields from the stored sale; a sale that cannot
                            // be found leaves salesTable null, and the name, phone and balance
                            // lines are then skipped.
                            if (isReReck) {
                                salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                            }
                            JSONObject integralJson = printMemberIntegral(payArray);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject vipJSONObject = array.getJSONObject(j);
                                switch (vipJSONObject.getString("id")) {
                                    // The card number comes from the live member, or from the
                                    // stored sale on a reprint. It is replaced by "" when empty
                                    // and then passed through BaseUtil.hideVipCard before
                                    // printing.
                                    case "vip-card": {
                                        String vipCard = "";
                                        if (!isReReck) {
                                            vipCard = ms.getCardNo();
                                        } else {
                                            vipCard = salesTable.getMember_card_no();
                                        }
                                        if (BaseUtil.isNull(vipCard)) {
                                            vipCard = "";
                                        }
                                        vipCard = BaseUtil.hideVipCard(vipCard);
                                        if (vipJSONObject.getBoolean("show")) {
                                            JSONObject attrsObject = vipJSONObject.getJSONObject("attrs");
                                            String font = "";
                                            if (attrsObject.has("font")) {
                                                font = attrsObject.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (attrsObject.has("spaceTop")) {
                                                spaceTop = attrsObject.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (attrsObject.has("lineBottom")) {
                                                lineBottom = attrsObject.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (attrsObject.has("nameText")) {
                                                nameText = attrsObject.getString("nameText");
                                            }
                                            setSpace(datas, spaceTop);
                                            setFont(datas, font);
                                            if (!isReReck) {
                                                PrintData data = new PrintData();
                                                String text;
                                                if (attrsObject.has("nameText")) {
                                                    text = nameText + vipCard + "\n";
                                                } else {
                                                    text = context.getString(R.string.membership_number) + "：" + vipCard + "\n";
                                                }

                                                data.setPrintData(text);
                                                data.setCommand(false);
                                                datas.add(data);

                                            } else {
                                                if (salesTable != null) {
                                                    PrintData data = new PrintData();
                                                    String text;
                                                    if (attrsObject.has("nameText")) {
                                                        text = nameText + vipCard + "\n";
                                                    } else {
                                                        text = context.getString(R.string.membership_number) + "：" + vipCard + "\n";
                                                    }

                                                    data.setPrintData(text);
                                                    data.setCommand(false);
                                                    datas.add(data);
                                                }
                                            }
                                            cancelFont(datas, font);
                                            if (lineBottom) {
                                                printDecorationLine(datas, LINE58_32);
                                            }

                                        }
                                    }
                                    break;
                                    // Prints the member name from the live member, or from the
                                    // stored sale on a reprint.
                                    case "vip-name": {
                                        if (vipJSONObject.getBoolean("show")) {
                                            JSONObject attrsObject = vipJSONObject.getJSONObject("attrs");
                                            String font = "";
                                            if (attrsObject.has("font")) {
                                                font = attrsObject.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (attrsObject.has("spaceTop")) {
                                                spaceTop = attrsObject.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (attrsObject.has("lineBottom")) {
                                                lineBottom = attrsObject.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (attrsObject.has("nameText")) {
                                                nameText = attrsObject.getString("nameText");
                                            }
                                            setSpace(datas, spaceTop);
                                            setFont(datas, font);
                                            if (!isReReck) {
                                                PrintData data = new PrintData();
                                                String text;
                                                if (attrsObject.has("nameText")) {
                                                    text = nameText + ms.getMem_name() + "\n";
                                                } else {
                                                    text = context.getString(R.string.member_name1) + "：" + ms.getMem_name() + "\n";
                                                }

                                                data.setPrintData(text);
                                                data.setCommand(false);
                                                datas.add(data);
                                            } else {
                                                if (salesTable != null) {
                                                    PrintData data = new PrintData();
                                                    String text;
                                                    if (attrsObject.has("nameText")) {
                                                        text = nameText + salesTable.getMember_name() + "\n";
                                                    } else {
                                                        text = context.getString(R.string.member_name1) + "：" + salesTable.getMember_name() + "\n";
                                                    }

                                                    data.setPrintData(text);
                                                    data.setCommand(false);
                                                    datas.add(data);
                                                }
                                            }
                                            cancelFont(datas, font);
                                            if (lineBottom) {
                                                printDecorationLine(datas, LINE58_32);
                                            }

                                        }
                                    }
                                    break;
                                    case "vip-phone": {
                                        // The gate checks the live member's phone even on a
                                        // reprint, so a stored phone is printed only when the live
                                        // member also has an 11-character phone.
                                        if (vipJSONObject.getBoolean("show") && !TextUtils.isEmpty(ms.getPhone()) && ms.getPhone().length() == 11) {
                                            JSONObject attrsObject = vipJSONObject.getJSONObject("attrs");
                                            String font = "";
                                            if (attrsObject.has("font")) {
                                                font = attrsObject.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (attrsObject.has("spaceTop")) {
                                                spaceTop = attrsObject.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (attrsObject.has("lineBottom")) {
                                                lineBottom = attrsObject.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (attrsObject.has("nameText")) {
                                                nameText = attrsObject.getString("nameText");
                                            }
                                            setSpace(datas, spaceTop);
                                            setFont(datas, font);
                                            if (!isReReck) {
                                                String vipPhone = ms.getPhone();
                                                if (!TextUtils.isEmpty(vipPhone) && vipPhone.length() == 11) {
                                                    // Keeps the first three and last four characters and
                                                    // masks the middle four, so "abcdefghijk" prints as
                                                    // "abc****hijk".
                                                    vipPhone = vipPhone.substring(0, 3) + "****" + vipPhone.substring(7, vipPhone.length());
                                                    PrintData data = new PrintData();
                                                    String text;
                                                    if (attrsObject.has("nameText")) {
                                                        text = nameText + vipPhone + "\n";
                                                    } else {
                                                        text = context.getString(R.string.member_phone) + "：" + vipPhone + "\n";
                                                    }

                                                    data.setPrintData(text);
                                                    data.setCommand(false);
                                                    datas.add(data);
                                                }
                                            } else {
                                                if (salesTable != null) {
                                                    String vipPhone = salesTable.getMember_phone();
                                                    if (!TextUtils.isEmpty(vipPhone) && vipPhone.length() == 11) {
                                                        vipPhone = vipPhone.substring(0, 3) + "****" + vipPhone.substring(7, vipPhone.length());
                                                        PrintData data = new PrintData();
                                                        String text;
                                                        if (attrsObject.has("nameText")) {
                                                            text = nameText + vipPhone + "\n";
                                                        } else {
                                                            text = context.getString(R.string.member_phone) + "：" + vipPhone + "\n";
                                                        }

                                                        data.setPrintData(text);
                                                        data.setCommand(false);
                                                        datas.add(data);
                                                    }
                                                }
                                            }
                                            cancelFont(datas, font);
                                            if (lineBottom) {
                                                printDecorationLine(datas, LINE58_32);
                                            }

                                        }
                                    }
                                    break;
                                    // Prints the wallet balance from the live member, or the
                                    // stored member_balance on a reprint.
                                    case "vip-stored": {
                                        if (vipJSONObject.getBoolean("show")) {
                                            JSONObject attrsObject = vipJSONObject.getJSONObject("attrs");
                                            String font = "";
                                            if (attrsObject.has("font")) {
                                                font = attrsObject.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (attrsObject.has("spaceTop")) {
                                                spaceTop = attrsObject.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (attrsObject.has("lineBottom")) {
                                                lineBottom = attrsObject.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (attrsObject.has("nameText")) {
                                                nameText = attrsObject.getString("nameText");
                                            }
                                            setSpace(datas, spaceTop);
                                            setFont(datas, font);
                                            if (!isReReck) {
                                                double balance = currentMenu.getMs().getWallet_balance();
                                                LogUtil.D("会员余额：" + balance);
                                                // A negative balance prints no line, while 0 still
                                                // prints.
                                                if (balance >= 0) {
                                                    PrintData data = new PrintData();
                                                    String text;
                                                    if (attrsObject.has("nameText")) {
                                                        text = nameText + balance + "\n";
                                                    } else {
                                                        text = context.getString(R.string.member_balance) + "：" + balance + "\n";
                                                    }

                                                    data.setPrintData(text);
                                                    data.setCommand(false);
                                                    datas.add(data);
                                                }
                                            } else {
                                                if (salesTable != null) {
                                                    double balance = salesTable.getMember_balance();
                                                    if (balance >= 0) {
                                                        PrintData data = new PrintData();
                                                        String text;
                                                        if (attrsObject.has("nameText")) {
                                                            text = nameText + balance + "\n";
                                                        } else {
                                                            text = context.getString(R.string.member_balance) + "：" + balance + "\n";
                                                        }

                                                        data.setPrintData(text);
                                                        data.setCommand(false);
                                                        datas.add(data);
                                                    }
                                                }
                                            }
                                            cancelFont(datas, font);
                                            if (lineBottom) {
                                                printDecorationLine(datas, LINE58_32);
                                            }

                                        }
                                    }
                                    break;
                                    // Needs the points object from printMemberIntegral. Added and
                                    // used points each print only when non-zero, formatted to two
                                    // decimals; with nameText both lines share the same prefix.
                                    case "vip-points-change": {
                                        if (vipJSONObject.getBoolean("show") && integralJson != null) {
                                            JSONObject attrsObject = vipJSONObject.getJSONObject("attrs");
                                            String font = "";
                                            if (attrsObject.has("font")) {
                                                font = attrsObject.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (attrsObject.has("spaceTop")) {
                                                spaceTop = attrsObject.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (attrsObject.has("lineBottom")) {
                                                lineBottom = attrsObject.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (attrsObject.has("nameText")) {
                                                nameText = attrsObject.getString("nameText");
                                            }
                                            setSpace(datas, spaceTop);
                                            setFont(datas, font);
                                            if (integralJson.getDouble("addScore") != 0.0) {
                                                PrintData data = new PrintData();
                                                String text;
                                                if (attrsObject.has("nameText")) {
                                                    text = nameText + MathUtils.getFormatNumber2Dec(integralJson.getDouble("addScore")) + "\n";
                                                } else {
                                                    text = context.getString(R.string.add_score) + ": " + MathUtils.getFormatNumber2Dec(integralJson.getDouble("addScore")) + "\n";
                                                }

                                                data.setPrintData(text);
                                                data.setCommand(false);
                                                datas.add(data);
                                            }
                                            if (integralJson.getDouble("costScore") != 0.0) {
                                                PrintData data = new PrintData();
                                                String text;
                                                if (attrsObject.has("nameText")) {
                                                    text = nameText + MathUtils.getFormatNumber2Dec(integralJson.getDouble("costScore")) + "\n";
                                                } else {
                                                    text = context.getString(R.string.cost_score) + ": " + MathUtils.getFormatNumber2Dec(integralJson.getDouble("costScore")) + "\n";
                                                }

                                                data.setPrintData(text);
                                                data.setCommand(false);
                                                datas.add(data);

                                            }

                                            cancelFont(datas, font);
                                            if (lineBottom) {
                                                printDecorationLine(datas, LINE58_32);
                                            }

                                        }
                                    }
                                    break;
                                    // The remaining points line is left out when the value is
                                    // exactly 0.
                                    case "vip-points": {
                                        if (vipJSONObject.getBoolean("show") && integralJson != null) {
                                            JSONObject attrsObject = vipJSONObject.getJSONObject("attrs");
                                            String font = "";
                                            if (attrsObject.has("font")) {
                                                font = attrsObject.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (attrsObject.has("spaceTop")) {
                                                spaceTop = attrsObject.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (attrsObject.has("lineBottom")) {
                                                lineBottom = attrsObject.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (attrsObject.has("nameText")) {
                                                nameText = attrsObject.getString("nameText");
                                            }
                                            setSpace(datas, spaceTop);
                                            setFont(datas, font);
                                            if (integralJson.getDouble("remainScore") != 0.0) {
                                                PrintData data = new PrintData();
                                                String text;
                                                if (attrsObject.has("nameText")) {
                                                    text = nameText + MathUtils.getFormatNumber2Dec(integralJson.getDouble("remainScore")) + "\n";
                                                } else {
                                                    text = context.getString(R.string.remain_score) + ": " + MathUtils.getFormatNumber2Dec(integralJson.getDouble("remainScore")) + "\n";
                                                }
                                                data.setPrintData(text);
                                                data.setCommand(false);
                                                datas.add(data);
                                            }
                                            cancelFont(datas, font);
                                            if (lineBottom) {
                                                printDecorationLine(datas, LINE58_32);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }

                        }
                    }
                    break;
                    // Uses a fixed R.string.print_people label with operatorName; nameText is not
                    // read for this block.
                    case "printPerson":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            PrintData data = new PrintData();
                            data.setPrintData(context.getString(R.string.print_people) + ": " + operatorName + "\n");
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);

                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }

                        }
                        break;
                    // Prints createTime under the fixed R.string.print_time label and ignores
                    // nameText.
                    case "printTime":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            PrintData dataa = new PrintData();
                            dataa.setPrintData("ESC a 0");
                            dataa.setCommand(true);
                            datas.add(dataa);
                            PrintData data = new PrintData();
                            data.setPrintData(context.getString(R.string.print_time) + ": " + createTime + "\n");
                            data.setCommand(false);
                            datas.add(data);
                            cancelFont(datas, font);

                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                    // Emits the bill code as a one-dimensional barcode entry, with no spacing,
                    // font or alignment handling.
                    case "barCode":
                        if (object.getBoolean("show")) {

                            PrintData data = new PrintData();
                            data.setPrintData(currentMenu.getBillCode());
                            data.setIs1DBarcode(true);
                            datas.add(data);
                        }


                        break;
                    // Same checks as "title-img", but ends with two newlines instead of one.
                    case "footer-img":
                        if (object.getBoolean("show")) {
                            if (object.has("text")) {
                                JSONArray array = object.getJSONArray("text");
                                if (array.length() != 0) {
                                    JSONObject attrsObject = array.getJSONObject(0);
                                    if (attrsObject.has("text")) {
                                        String url = attrsObject.getString("text");
                                        if (url.contains("http")) {
                                            PrintData data = new PrintData();
                                            data.setPrintData("ESC a 1");
                                            data.setCommand(true);
                                            datas.add(data);

                                            data = new PrintData();
                                            data.setPrintData(url);
                                            data.setPhoto(true);
                                            datas.add(data);

                                            data = new PrintData();
                                            data.setPrintData("\n");
                                            data.setCommand(false);
                                            datas.add(data);

                                            data = new PrintData();
                                            data.setPrintData("\n");
                                            data.setCommand(false);
                                            datas.add(data);
                                        }
                                    }
                                }
                            }
                        }


                        break;
                    // Only the first entry of "text" is printed. Spacing, font and alignment are
                    // applied even when no text follows.
                    case "footer-words":
                        if (object.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (object.has("attrs")) {
                                attrsObject = object.getJSONObject("attrs");
                            }
                            String font = "";
                            if (attrsObject.has("font")) {
                                font = attrsObject.getString("font");
                            }
                            String align = "";
                            if (attrsObject.has("align")) {
                                align = attrsObject.getString("align");
                            }
                            int spaceTop = 0;
                            if (attrsObject.has("spaceTop")) {
                                spaceTop = attrsObject.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrsObject.has("lineBottom")) {
                                lineBottom = attrsObject.getBoolean("lineBottom");
                            }

                            setSpace(datas, spaceTop);
                            setFont(datas, font);
                            setLocation(datas, align);
                            if (object.has("text")) {
                                JSONArray array = object.getJSONArray("text");
                                if (array.length() != 0) {
                                    JSONObject attrsObjectT = array.getJSONObject(0);
                                    if (attrsObjectT.has("text")) {
                                        String words = attrsObjectT.getString("text");
                                        PrintData data = new PrintData();
                                        data.setPrintData(words + "\n");
                                        data.setCommand(false);
                                        datas.add(data);
                                    }
                                }
                            }
                            cancelFont(datas, font);
                            if (lineBottom) {
                                printDecorationLine(datas, LINE58_32);
                            }
                        }
                        break;
                }

            }

            // Appends the printer's configured number of blank lines; with 0 nothing is added.
            for (int i = 0; i < printer.getBottom_blank_line(); i++) {
                PrintData cutPageData = new PrintData();
                cutPageData.setPrintData("\n");
                cutPageData.setCommand(false);
                datas.add(cutPageData);

            }

            for (PrintData datem : datas) {
                LogUtil.D(datem.getPrintData());
            }
            return datas;
        } catch (Exception e) {
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }


    /**
     * Appends the standard name in parentheses when present, so goods "Tea" with standard "Large"
     * prints as "Tea(Large)".
     */
    private String getGoodName(Goods good) {
        String name = good.getGoods_name();
        String standardName = good.getStandardName();

        if (!isNull(standardName)) {
            name += "(" + standardName + ")";
        }
        return name;
    }

    /**
     * A zero or negative spaceTop adds no lines; otherwise one newline entry is added per unit.
     */
    private void setSpace(List<PrintData> datas, int spaceTop) {
        if (spaceTop != 0) {
            for (int i = 0; i < spaceTop; i++) {
                PrintData spaceData = new PrintData();
                spaceData.setPrintData("\n");
                spaceData.setCommand(false);
                datas.add(spaceData);
            }

        }
    }

    /**
     * 左右两列打印，中间补空格
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> datas, JSONObject leftAttrsObject, JSONObject rightAttrsObject, String leftStrInfo, boolean isAddIndex, String rightInfo) throws JSONException {


        // Numbering applies only when both the caller and the layout ask for it. With index 3,
        // "Milk" becomes "3.Milk" and index moves to 4.
        if (isAddIndex && isPrinterIndex) {
            leftStrInfo = index + "." + leftStrInfo;
            index++;
        }
        // Spacing and the bottom divider come only from the left attributes; the right attributes
        // only decide whether the right text is measured.
        if (leftAttrsObject != null) {
            //表格上方的空白行
            int spaceTop = 0;
            if (leftAttrsObject.has("spaceTop")) {
                spaceTop = leftAttrsObject.getInt("spaceTop");
            }
            setSpace(datas, spaceTop);
        }


        // A side without attributes is measured as 0 wide, so its text still prints but takes no
        // part in the gap calculation.
        int leftInfoLength = 0, rightInfoLength = 0;

        if (leftAttrsObject != null) {
            leftInfoLength = ContextUtil.getStringRealLength(leftStrInfo);
        }
        if (rightAttrsObject != null) {
            rightInfoLength = ContextUtil.getStringRealLength(rightInfo);
        }

        // The gap fills the line to LINE58_32. For example, 32 − 10 − 6 gives 16 spaces, and an
        // overlong pair gets no gap at all instead of a negative count.
        int spaceLength = LINE58_32 - leftInfoLength - rightInfoLength;
        //中间部分,填空格
        LogUtil.D(spaceLength + "");
        if (spaceLength <= 0) {

            spaceLength = 0;
        }

        String result = leftStrInfo
                + ContextUtil.mergeStringNew("", "", spaceLength)
                + rightInfo;

        PrintData data = new PrintData();
        data.setPrintData(result);
        data.setCommand(false);
        datas.add(data);

        PrintData data1 = new PrintData();
        data1.setPrintData("\n");
        data1.setCommand(false);
        datas.add(data1);

        //表格下方的分隔线
        if (leftAttrsObject != null) {
            boolean lineBottom = false;
            if (leftAttrsObject.has("lineBottom")) {
                lineBottom = leftAttrsObject.getBoolean("lineBottom");
            }
            if (lineBottom) {
                printDecorationLine(datas, LINE58_32);
            }
        }

    }

    /**
     * 左右两列打印，按字体计算宽度，中间补空格
     */
    private void printTwoColumns(List<PrintData> datas, JSONObject leftAttrsObject, JSONObject rightAttrsObject, String leftStrInfo, boolean isAddIndex, String rightInfo) throws JSONException {


        // Same numbering rule as printTwoColumnsWithoutAttr; the prefix is added before the text
        // is measured.
        if (isAddIndex && isPrinterIndex) {
            leftStrInfo = index + "." + leftStrInfo;
            index++;
        }

        if (leftAttrsObject != null) {
            //表格上方的空白行
            int spaceTop = 0;
            if (leftAttrsObject.has("spaceTop")) {
                spaceTop = leftAttrsObject.getInt("spaceTop");
            }
            setSpace(datas, spaceTop);
        }


        int leftInfoLength = 0, rightInfoLength = 0;

        if (leftAttrsObject != null) {
            String font = "";
            if (leftAttrsObject.has("font")) {
                font = leftAttrsObject.getString("font");
            }
            // Fonts "W" and "WH" count each measured character twice, so a 6-wide left text in "W"
            // takes 12 of the line width.
            int lengthStrK = "W".equals(font) || "WH".equals(font) ? 2 : 1;
            leftInfoLength = ContextUtil.getStringRealLength(leftStrInfo) * lengthStrK;
        }
        if (rightAttrsObject != null) {
            String font = "";
            if (rightAttrsObject.has("font")) {
                font = rightAttrsObject.getString("font");
            }
            int lengthStrK = "W".equals(font) || "WH".equals(font) ? 2 : 1;
            rightInfoLength = ContextUtil.getStringRealLength(rightInfo) * lengthStrK;
        }

        // With a 48-wide line, a left width of 12 and a right width of 8 give a 28-space gap;
        // anything at or below zero becomes 0.
        int spaceLength = LINE58_32 - leftInfoLength - rightInfoLength;
        //中间部分,填空格
        LogUtil.D(spaceLength + "");
        if (spaceLength <= 0) {

            spaceLength = 0;
        }
        // The gap is built once here and printed in the normal font between the two styled texts,
        // so its width is not scaled by a wide font.
        String st = ContextUtil.mergeStringNew("", "", spaceLength);
        if (leftAttrsObject != null) {
            String nameFont = "";
            if (leftAttrsObject.has("font")) {
                nameFont = leftAttrsObject.getString("font");
            }
            // The left text is wrapped in its own font on and off commands, and the right text
            // gets the same treatment with its own font.
            setFont(datas, nameFont);
        }
        PrintData data = new PrintData();
        data.setPrintData(leftStrInfo);
        data.setCommand(false);
        datas.add(data);

        if (leftAttrsObject != null) {
            String nameFont = "";
            if (leftAttrsObject.has("font")) {
                nameFont = leftAttrsObject.getString("font");
            }
            cancelFont(datas, nameFont);

        }

        PrintData data4 = new PrintData();
        data4.setPrintData(st);
        data4.setCommand(false);
        datas.add(data4);

        if (rightAttrsObject != null) {
            String nameFont = "";
            if (rightAttrsObject.has("font")) {
                nameFont = rightAttrsObject.getString("font");
            }
            setFont(datas, nameFont);
        }
        PrintData data3 = new PrintData();
        data3.setPrintData(rightInfo);
        data3.setCommand(false);
        datas.add(data3);

        if (rightAttrsObject != null) {
            String nameFont = "";
            if (rightAttrsObject.has("font")) {
                nameFont = rightAttrsObject.getString("font");
            }
            cancelFont(datas, nameFont);

        }

        PrintData data1 = new PrintData();
        data1.setPrintData("\n");
        data1.setCommand(false);
        datas.add(data1);

        //表格下方的分隔线
        if (leftAttrsObject != null) {
            boolean lineBottom = false;
            if (leftAttrsObject.has("lineBottom")) {
                lineBottom = leftAttrsObject.getBoolean("lineBottom");
            }
            if (lineBottom) {
                printDecorationLine(datas, LINE58_32);
            }
        }

    }

    /**
     * 打印溯源二维码
     *
     * @param printDetail 打印明细
     * @param traceGoods  商品
     * @throws WriterException
     */
    private void printTraceStallBitmap(List<PrintData> printDetail, Goods traceGoods) throws WriterException {
        Bitmap newBitmap = null;
        String qrURLStr;
        byte[] baty;
        // Trace settings are read from the database on every call, once per printed item.
        TraceStallInfo traceStallInfo = CashierFunc.newInstance().getTraceStallInfo();

        // QR codes print only when trace-code printing is enabled (Isprinttranscode 0). The "ZX"
        // platform builds a lookup URL, while "ZZ" prints a stored QR string.
        if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZX".equalsIgnoreCase(traceStallInfo.getPlatCode())) {

            // Trace stock entries for this stall and goods; when there are none, nothing is
            // printed for this item.
            List<TraceGoodsInDetail> traceGoodsInDetailList = CashierFunc.newInstance().getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(traceGoods.getId()));
            if (traceGoodsInDetailList.size() != 0) {
                // The URL uses the last entry in the list for stall id and trace code, together
                // with the tenant id, the goods id and this bill's code.
                qrURLStr = FlavorUtil.getRetrospectUrl() + String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s", AppBaseData.getInstance().getTenantId(), traceGoodsInDetailList.get(traceGoodsInDetailList.size() - 1).getStallid(), traceGoods.getId(), traceGoodsInDetailList.get(traceGoodsInDetailList.size() - 1).getTracecode(), currentMenu.getBillCode());
                newBitmap = QRUtils.createImage(qrURLStr);
                // Generation failure leaves the receipt without this item's QR code instead of
                // failing the bill.
                if (newBitmap == null) {
                    return;
                }
                PrintData data = new PrintData();
                // The compressed bitmap is converted by draw2PxPoint3 into the byte form that most
                // devices receive.
                Bitmap click = QRUtils.compressPic(newBitmap);
                baty = QRUtils.draw2PxPoint3(click);
                data.setPrintData("");

                // JALTEVEX gets the bitmap converted by Bitmap2Bytes. Sunmi and UANTECK receive the
                // URL text. Every other device gets the bytes from draw2PxPoint3.
                if (DeviceUtil.isJALTEVEX()) {
                    data.setBaty(QRUtils.Bitmap2Bytes(newBitmap));
                } else if (DeviceUtil.isSunmi()) {
                    data.setPrintData(qrURLStr);
                } else if (DeviceUtil.isUANTECK()){
                    data.setPrintData(qrURLStr);
                }else {
                    data.setBaty(baty);
                }
                // Must stay after the device branch, because the JALTEVEX branch still reads
                // newBitmap.
                newBitmap.recycle();

                // The entry is marked as a QR code, and the blank line after it separates the code
                // from the next item.
                data.setQrcode(true);
                data.setCommand(false);
                printDetail.add(data);

                PrintData data3 = new PrintData();
                data3.setPrintData(" \n");
                data3.setCommand(false);
                printDetail.add(data3);
            }
        } else if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZZ".equalsIgnoreCase(traceStallInfo.getPlatCode())) {


            // For the "ZZ" platform only the goods id is used, and again the last matching entry
            // decides what is printed.
            List<TraceOutGoodsInDetail> traceOutGoodsInDetailList = CashierFunc.newInstance().getTraceOutGoodsInDetailByGoodsId(String.valueOf(traceGoods.getId()));
            if (traceOutGoodsInDetailList.size() != 0) {
                TraceOutGoodsInDetail traceOutGoodsInDetail = traceOutGoodsInDetailList.get(traceOutGoodsInDetailList.size() - 1);
                // The stored QR text is encoded as given; an empty value prints nothing.
                if (!BaseUtil.isNull(traceOutGoodsInDetail.getQrcode())) {
                    newBitmap = QRUtils.createImage(traceOutGoodsInDetail.getQrcode());
                    PrintData data = new PrintData();
                    baty = QRUtils.draw2PxPoint3(QRUtils.compressPic(newBitmap));
                    newBitmap.recycle();
                    data.setPrintData("");
                    data.setBaty(baty);
                    data.setQrcode(true);
                    data.setCommand(false);
                    printDetail.add(data);
                    PrintData data3 = new PrintData();
                    data3.setPrintData(" \n");
                    data3.setCommand(false);
                    printDetail.add(data3);
                }
            }


        }
    }


    /**
     * Returns a JSON object with addScore, costScore and remainScore, or null when the bill has no
     * member id, when lookups fail, or on HSJ without usable extra info. Outside HSJ the scores
     * always come from the stored sale record, whether or not this is a reprint.
     */
    private JSONObject printMemberIntegral(JSONArray array) {
        try {
            JSONObject moneyObject = new JSONObject();
            // A vip id of 0 means no member on the bill, so there are no points to show.
            if (currentMenu.getVipId() != 0) {

                // Clears the shared reprint flag on HSJ, so later layout blocks also behave as a
                // first print.
                if (FlavorUtil.isHSJ()) {
                    isReReck = false;
                }

                // A reprint copies the three scores stored with the sale found by bill code.
                if (isReReck) {//本地查询 会员，积分信息

                    SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    double addScore = salesTable.getAddScore();
                    double costScore = salesTable.getCostScore();
                    double remainScore = salesTable.getRemainScore();
                    moneyObject.put("addScore", addScore);
                    moneyObject.put("costScore", costScore);
                    moneyObject.put("remainScore", remainScore);
                    return moneyObject;

                } else {
                    JSONObject dataJson = new JSONObject();
                    JSONObject paramsJson = new JSONObject();
                    paramsJson.put("tenantId", "" + AppBaseData.getInstance().getTenantId());
                    paramsJson.put("branchId", "" + AppBaseData.getInstance().getBranchId());
                    paramsJson.put("vipId", "" + currentMenu.getVipId());
                    paramsJson.put("saleCode", "" + currentMenu.getBillCode());
                    paramsJson.put("isRefund", "" + currentMenu.getRetreatMode());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    paramsJson.put("tradeDate", dateFormat.format(new Date()));
                    JSONArray detailArray = new JSONArray();
                    List<SalesDetailTable> detailTables = CashierFunc.newInstance().getSaleDetails(currentMenu.getBillCode());
                    for (SalesDetailTable detailTable : detailTables) {
                        JSONObject saler = new JSONObject();
                        saler.put("goodsId", "" + detailTable.getGoods_id());
                        saler.put("quantity", detailTable.getQuantity());
                        saler.put("receivedAmount", "" + detailTable.getReceived_amount());
                        saler.put("isFreeOfCharge", "" + detailTable.getIf_free_of_change());
                        detailArray.put(saler);
                    }
                    paramsJson.put("detailModels", detailArray);
                    paramsJson.put("payModels", array);
                    dataJson.put("json", paramsJson);

                    // Outside HSJ, the scores are likewise read from the sale record stored under
                    // this bill code.
                    if (!FlavorUtil.isHSJ()) {
                        SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                        double addScore = salesTable.getAddScore();
                        double costScore = salesTable.getCostScore();
                        double remainScore = salesTable.getRemainScore();
                        moneyObject.put("addScore", addScore);
                        moneyObject.put("costScore", costScore);
                        moneyObject.put("remainScore", remainScore);
                        return moneyObject;
                    } else {
                        // On HSJ, extraInfo must hold a "JF" entry parsed as a JFRequestBean. Its
                        // card code is used to query the member into ship, and the returned scores
                        // are all 0.00, so the vip-points lines stay empty. A missing "JF" key
                        // returns null, and a null extraInfo falls through to the final null.
                        if (extraInfo != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(extraInfo);
                                String jfInfo = jsonObject.getString("JF");
                                Gson gson = new Gson();
                                JFRequestBean requestBean = gson.fromJson(jfInfo, JFRequestBean.class);
                                String memCode = requestBean.getCardCode();
                                ship = MemberAction.queryMemberIntegralhsj(memCode);
                                moneyObject.put("addScore", 0.00);
                                moneyObject.put("costScore", 0.00);
                                moneyObject.put("remainScore", 0.00);
                                return moneyObject;
                            } catch (JSONException e) {
                                LogUtil.w("", e);
                                return null;
                            }
                        }
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtil.w("reck mem exception", e);
        }
        return null;
    }

    /**
     * 打印套餐明细商品
     *
     * @param remarkAttr   备注的属性
     * @param packageGoods 套餐明细商品
     * @throws JSONException
     */
    private void printPackageColumns1(boolean isRefund, List<PrintData> datas, boolean showRemark, HaveChooseItem payItem, String goods_name, String goods_amount, String total, JSONObject remarkAttr, PackageGoods packageGoods) throws JSONException {
        // The leading space indents the package detail under its package row.
        goods_name = " " + goods_name;
        PrintData data1 = new PrintData();
        data1.setPrintData("ESC a 0");
        data1.setCommand(true);
        datas.add(data1);
        // Deleted goods are included, so details of goods removed since the sale still resolve.
        Goods goods = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(packageGoods.getGoods_id());
        String goodsUnitName = goods.getGoodsUnitName();
        // A detail without its own unit shows the unit of the package item instead.
        if (BaseUtil.isNull(goodsUnitName)) {
            goodsUnitName = payItem.getGoods().getGoodsUnitName();
        }
        // Overwrites each column's printInfo with this detail's values, so the header titles are
        // gone once the first row has printed.
        for (int i = 0; i < configList.size(); i++) {
            switch (configList.get(i).getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    //商品名称
                    configList.get(i).setPrintInfo(goods_name);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    //商品数量
                    configList.get(i).setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goods_amount));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    //商品单位
                    configList.get(i).setPrintInfo(goodsUnitName);
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    //商品单价
                    configList.get(i).setPrintInfo("0");
                    break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT:
                    //实付金额
                    configList.get(i).setPrintInfo(BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationSubt(Double.parseDouble(total), payItem.getBox_price())));
                    break;
            }
        }

        // font1, spaceTop1 and lineBottom1 start from nameObject, but the first visible column's
        // style object replaces all three below.
        List<Pair<String, String>> nameInfoList = new ArrayList<>();
        String nameFont = "";
        if (nameObject.has("font1")) {
            nameFont = nameObject.getString("font1");
        }
        int nameFontKLength = "W".equals(nameFont) || "WH".equals(nameFont) ? 2 : 1;
        boolean nameFontKHeight = "WH3".equals(nameFont);
        int nameSpaceTop = 0;
        if (nameObject.has("spaceTop1")) {
            nameSpaceTop = nameObject.getInt("spaceTop1");
        }
        boolean nameLineBottom = false;
        if (nameObject.has("lineBottom1")) {
            nameLineBottom = nameObject.getBoolean("lineBottom1");
        }

        JSONObject actualPriceInfo = null;
        String actualPriceString = "";
        boolean isFirstShowData = true;
        // Visible columns contribute their text and proportion. The subtotal entry's style and
        // text are captured even when that column is hidden, for the one-line subtotal.
        for (int n = 0; n < configList.size(); n++) {
            if (configList.get(n).isShow()) {
                if (isFirstShowData) {
                    isFirstShowData = false;
                    JSONObject config = configList.get(n).getConfigObject();
                    if (config.has("font1")) {
                        nameFont = config.getString("font1");
                    } else {
                        nameFont = "";
                    }
                    nameFontKLength = "W".equals(nameFont) || "WH".equals(nameFont) ? 2 : 1;
                    nameFontKHeight = "WH3".equals(nameFont);
                    nameSpaceTop = config.has("spaceTop1") ? config.getInt("spaceTop1") : 0;
                    nameLineBottom = config.has("lineBottom1") && config.getBoolean("lineBottom1");
                    setSpace(datas, nameSpaceTop);
                    setFont(datas, nameFont);
                }

                nameInfoList.add(new Pair<>(configList.get(n).getPrintInfo(), configList.get(n).getProportion()));
            }

            // With nameText "Total:" and a subtotal of 10, the stored text is "Total:10"; without
            // nameText it is just "10".
            if (configList.get(n).getType() == PrintMessageConfig.TYPE_PAY_AMOUNT && configList.get(n).getConfigObject() != null) {
                actualPriceInfo = configList.get(n).getConfigObject();

                actualPriceString = actualPriceInfo.has("nameText") ? actualPriceInfo.getString("nameText") + configList.get(n).getPrintInfo() : configList.get(n).getPrintInfo();
            }
        }

        // In one-line mode the name is printed in full first, because its column has been hidden
        // from the table.
        if (isOneLine) {
            String nameString = goods_name + "\n";
            PrintData dataName = new PrintData();
            dataName.setPrintData(nameString);
            dataName.setCommand(false);
            datas.add(dataName);
        }

        // Converts the collected pairs into the parallel arrays PaperLayoutCalculator takes. A
        // proportion that is not numeric throws here.
        String[] textStrings = new String[nameInfoList.size()];
        double[] proportions = new double[nameInfoList.size()];
        int[] spaceMode = new int[nameInfoList.size()];
        for (int k = 0; k < nameInfoList.size(); k++) {
            Pair<String, String> nameInfo = nameInfoList.get(k);
            textStrings[k] = nameInfo.first;
            proportions[k] = Double.parseDouble(nameInfo.second);
            // Only the "WH3" font gives mode 2 to every column; "W", "WH" and all other fonts give
            // mode 1.
            if (nameFontKLength == 2) {
                spaceMode[k] = 1;
            } else if (nameFontKHeight) {
                spaceMode[k] = 2;
            } else {
                spaceMode[k] = 1;
            }
        }

        // The calculator splits the columns over one or more lines of LINE58_32 characters; each
        // returned line becomes one text entry.
        for (String str : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, textStrings, proportions, spaceMode)) {
            PrintData dataName = new PrintData();
            dataName.setPrintData(str);
            dataName.setCommand(false);
            datas.add(dataName);
        }


        cancelFont(datas, nameFont);


        if (nameLineBottom) {
            printDecorationLine(datas, LINE58_32);
        }

        /**
         * 打印商品实际支付信息，即三件4.99
         */
        if (isActualPriceOneLine) {
            // actualPriceInfo is set by the loop above, since isActualPriceOneLine is only set by
            // the dish-actualPrice child, which also gives the subtotal entry its config object.
            String actualPriceFont = "";
            if (actualPriceInfo.has("font1")) {
                actualPriceFont = actualPriceInfo.getString("font1");
            }
            setFont(datas, actualPriceFont);


            /**2:右对齐  1：居中 0:居左*/
            PrintData data4 = new PrintData();
            data4.setPrintData("ESC a 2");
            data4.setCommand(true);
            datas.add(data4);

            PrintData dataActualPrice = new PrintData();
            dataActualPrice.setPrintData(actualPriceString + "\n");
            dataActualPrice.setCommand(false);
            datas.add(dataActualPrice);

            PrintData data41 = new PrintData();
            data41.setPrintData("ESC a 0");
            data41.setCommand(true);
            datas.add(data41);

            cancelFont(datas, actualPriceFont);
        }
        if (nameLineBottom) {
            printDecorationLine(datas, LINE58_32);
        }
        // Passes the detail's own goods and asks for a leading space, so its barcode lines up
        // under the indented name.
        printBarcode(datas, payItem, goods, true);

        // For money-code or weight-code items the tag price is sale price × amount. Otherwise it
        // is the original total minus box and spec prices. The total is then divided by amount for
        // a per-unit figure, so 30 − 2 − 4 = 24 over amount 2 prints 12.
        double tagPrice = 0;//吊牌价
        if (originalPriceObject != null && originalPriceObject.has("show") && originalPriceObject.getBoolean("show")) {
            JSONObject attrsObject = originalPriceObject.getJSONObject("attrs");
            if (attrsObject.has("nameText")) {
                if (payItem.isMoneyCode() || payItem.isWeightCode) {
                    tagPrice = MathUtils.refinedCaculationMulti(payItem.getGoods().getSale_price(), payItem.getAmount());
                } else {
                    tagPrice = MathUtils.refinedCaculationSubt(
                            MathUtils.refinedCaculationSubt(payItem.getOrgTotalAmt(), payItem.getBox_price()),
                            payItem.getSpec_price());
                }
                printYJ(datas, originalPriceObject, attrsObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationDivi(tagPrice, payItem.getAmount())));
            }
        }

        // The original line total minus the box price, printed under the block's nameText.
        if (originalPriceSumObject != null && originalPriceSumObject.has("show") && originalPriceSumObject.getBoolean("show")) {
            JSONObject attrsObject = originalPriceSumObject.getJSONObject("attrs");
            if (attrsObject.has("nameText")) {
                double sumPrice = MathUtils.refinedCaculationSubt(payItem.getOrgTotalAmt(), payItem.getBox_price());
                printYJ(datas, originalPriceSumObject, attrsObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(sumPrice));
            }
        }
        // Printed only when the bill has a live member; it shows the item's real price.
        if (vipPriceObject != null && vipPriceObject.has("show") && vipPriceObject.getBoolean("show") && currentMenu.getMs() != null) {
            JSONObject attrsObject = vipPriceObject.getJSONObject("attrs");
            if (attrsObject.has("nameText")) {
                printYJ(datas, vipPriceObject, attrsObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(payItem.getRealPrice()));
            }
        }

        // Only a positive favour amount produces a discount line.
        if (discountObject != null && discountObject.has("show") && discountObject.getBoolean("show")) {
            JSONObject attrsObject = discountObject.getJSONObject("attrs");
            if (attrsObject.has("nameText") && payItem.getFavorAmt() > 0) {
                printYJ(datas, discountObject, attrsObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(payItem.getFavorAmt()));
            }
        }


        // The detail's spec text becomes the remark, and an empty spec ends the method without
        // emitting remark spacing.
        if (showRemark) {
            String specStr = BaseUtil.getSpecStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList());
            LogUtil.E(goods_name + " 备注: " + specStr);
            if (TextUtils.isEmpty(specStr)) {
                return;
            }

            String remarkFont = "";
            if (remarkAttr != null) {
                if (remarkAttr.has("font")) {
                    remarkFont = remarkAttr.getString("font");
                }
                int spaceTop = 0;
                if (remarkAttr.has("spaceTop")) {
                    spaceTop = remarkAttr.getInt("spaceTop");
                }

                setSpace(datas, spaceTop);
                setFont(datas, remarkFont);
            }

            if (!TextUtils.isEmpty(specStr)) {

                String goods_remark;
                // Package details use R.string.remarks_remarks when only reckoning, and
                // R.string.the_food otherwise.
                if (onlyReckoning) {
                    goods_remark = context.getString(R.string.remarks_remarks) + "：" + specStr;

                } else {
                    goods_remark = context.getString(R.string.the_food) + "：" + specStr;
                }

                goods_remark += "\n";
                PrintData data = new PrintData();
                data.setPrintData(goods_remark);
                data.setCommand(false);
                datas.add(data);

                if (remarkAttr != null) {
                    String font = "";
                    if (remarkAttr.has("font")) {
                        font = remarkAttr.getString("font");
                    }
                    cancelFont(datas, font);

                    boolean remarkLineBottom = false;
                    if (remarkAttr.has("lineBottom")) {
                        remarkLineBottom = remarkAttr.getBoolean("lineBottom");
                    }

                    if (remarkLineBottom) {
                        printDecorationLine(datas, LINE58_32);
                    }
                }

            }
        }
    }


    /**
     * Prints one styled line: spacing, font, alignment, the text and an optional divider, all
     * taken from the block's attrs, whose keys are optional.
     */
    private void printYJ(List<PrintData> datas, JSONObject receiptJsonObject, String tagPrictStr) throws JSONException {
        if (receiptJsonObject == null) {
            return;
        }
        JSONObject attrsObject = new JSONObject();
        if (receiptJsonObject.has("attrs")) {
            attrsObject = receiptJsonObject.getJSONObject("attrs");
        }
        String font = "";
        if (attrsObject.has("font")) {
            font = attrsObject.getString("font");
        }
        String align = "";
        if (attrsObject.has("align")) {
            align = attrsObject.getString("align");
        }
        int spaceTop = 0;
        if (attrsObject.has("spaceTop")) {
            spaceTop = attrsObject.getInt("spaceTop");
        }
        boolean lineBottom = false;
        if (attrsObject.has("lineBottom")) {
            lineBottom = attrsObject.getBoolean("lineBottom");
        }

        setSpace(datas, spaceTop);
        setFont(datas, font);
        setLocation(datas, align);
        PrintData data = new PrintData();
        data.setPrintData(tagPrictStr + "\n");
        data.setCommand(false);
        datas.add(data);
        cancelFont(datas, font);
        if (lineBottom) {
            printDecorationLine(datas, LINE58_32);
        }

    }


    /**
     * Convenience overload without the leading-space indent.
     */
    private void printBarcode(List<PrintData> datas, HaveChooseItem payItem, Goods goods1) throws JSONException {
        printBarcode(datas, payItem, goods1, false);
    }

    /**
     * 打印商品条码
     */
    private void printBarcode(List<PrintData> datas, HaveChooseItem payItem, Goods goods1, boolean isAddWhiteSpace) throws JSONException {

        // Nothing prints until a "goods-code" block has been seen in this run, or while that
        // block's "show" is false.
        if (barCodeObject == null) {
            return;
        }

        // The attrs of the "goods-code" block must contain "lineBottom"; a missing key throws
        // before the show check.
        boolean isPrinterBarcode = barCodeObject.getBoolean("show");
        boolean isLineBottom = barCodeObject.getJSONObject("attrs").getBoolean("lineBottom");
        if (!isPrinterBarcode) {
            return;
        }
        String lineFont = "";
        if (barCodeObject.getJSONObject("attrs").has("font")) {
            lineFont = barCodeObject.getJSONObject("attrs").getString("font");
        }
        setFont(datas, lineFont);

        // For a normal item the scanned original code comes first, then the goods bar code, then
        // the first bar code stored for the goods id. For a given goods only its bar code and the
        // stored fallback are used.
        String barcode = "";
        if (goods1 == null) {
            if (BaseUtil.isNull(payItem.getOriginalCode())) {
                barcode = payItem.getGoods().getBar_code();
                if (BaseUtil.isNull(barcode)) {
                    GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ApplicationUtil.getApp());
                    List<GoodsBarcode> barCodeList = goodsBarcodeDB.getBarcodeListByGoodsIdLimitOne(payItem.getgood_id());
                    if (barCodeList.size() > 0) {
                        // The loop takes the first element and stops, which matches the single-row
                        // lookup.
                        for (int i = 0; i < barCodeList.size(); i++) {
                            barcode = barCodeList.get(i).getBarCode();
                            break;
                        }
                    }
                }
            } else {
                barcode = payItem.getOriginalCode();
            }
        } else {
            barcode = goods1.getBar_code();

            if (BaseUtil.isNull(barcode)) {
                GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ApplicationUtil.getApp());
                List<GoodsBarcode> barCodeList = goodsBarcodeDB.getBarcodeListByGoodsIdLimitOne(goods1.getId());
                if (barCodeList.size() > 0) {
                    for (int i = 0; i < barCodeList.size(); i++) {
                        barcode = barCodeList.get(i).getBarCode();
                        break;
                    }
                }
            }


        }
        // Items with no code at all print no barcode line, and no font-cancel or divider is
        // emitted for them.
        if (BaseUtil.isNull(barcode)) {
            return;
        }

        // The added space indents package-detail barcodes to match the indented detail names.
        if (isAddWhiteSpace) {
            barcode = " " + barcode;
        }
        PrintData data = new PrintData();
        data.setPrintData(barcode);
        data.setCommand(false);
        datas.add(data);

        cancelFont(datas, lineFont);

        PrintData data1 = new PrintData();
        data1.setPrintData("\n");
        data1.setCommand(false);
        datas.add(data1);

        if (isLineBottom) {
            printDecorationLine(datas, LINE58_32);
        }

    }


    /**
     * Fills configList with one item's values and prints its table row. It then adds any gift
     * line, the one-line subtotal, the barcode and the remark. A non-null salesDetailTable
     * replaces the given price and received amount.
     */
    private void printGoodsColumns1(boolean isRefund, List<PrintData> datas, boolean showRemark, HaveChooseItem payItem, String goods_name
            , String goods_amount, JSONObject goodsNameAttr, JSONObject remarkAttr, SalesDetailTable salesDetailTable, double orginalPrice, double singleGoodsPrice, double fenLeiHeJi) throws JSONException {
        // Numbering here happens before layout, so the number is part of the name column; in
        // one-line mode it is part of the name line instead.
        if (isPrinterIndex) {
            goods_name = index + "." + goods_name;
            index++;
        }
        PrintData data1 = new PrintData();
        data1.setPrintData("ESC a 0");
        data1.setCommand(true);
        datas.add(data1);


        if (salesDetailTable != null) {
            orginalPrice = salesDetailTable.getSale_price();
        }

        // These spacing and font commands come from the style passed in. The first visible
        // column's style adds its own spacing and font again below.
        if (goodsNameAttr != null) {
            //表格上方的空白行
            int spaceTop = 0;
            if (goodsNameAttr.has("spaceTop1")) {
                spaceTop = goodsNameAttr.getInt("spaceTop1");
            }
            String font = "";
            if (goodsNameAttr.has("font1")) {
                font = goodsNameAttr.getString("font1");
            }
            setSpace(datas, spaceTop);
            setFont(datas, font);
        }

        //实付金额
        if (salesDetailTable != null) {
            fenLeiHeJi = salesDetailTable.getReceived_amount();
        }

        if (salesDetailTable != null) {
            MathUtils.refinedCaculationDivi(fenLeiHeJi, Double.parseDouble(goods_amount));
        }


        // Writes this row's values into the shared column entries, replacing the header titles or
        // the previous row's values.
        for (int i = 0; i < configList.size(); i++) {
            switch (configList.get(i).getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    //商品名称
                    configList.get(i).setPrintInfo(goods_name);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    //商品数量
                    configList.get(i).setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goods_amount));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    //商品单位
                    configList.get(i).setPrintInfo(payItem.getGoods().getGoodsUnitName());
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    //商品单价
                    configList.get(i).setPrintInfo(BaseUtil.removeUselessZeroAfterDot(orginalPrice));
                    break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT:
                    //实付金额
                    configList.get(i).setPrintInfo(BaseUtil.removeUselessZeroAfterDot(fenLeiHeJi));
                    break;
            }

        }

        // The initial font comes from nameObject, while spaceTop1 and lineBottom1 come from the
        // "dish-goods" attrs held in attrsObject.
        String nameFont = "";
        if (nameObject.has("font1")) {
            nameFont = nameObject.getString("font1");
        }
        int nameSpaceTop = 0;
        if (attrsObject.has("spaceTop1")) {
            nameSpaceTop = attrsObject.getInt("spaceTop1");
        }
        boolean nameLineBottom = false;
        if (attrsObject.has("lineBottom1")) {
            nameLineBottom = attrsObject.getBoolean("lineBottom1");
        }
        int nameFontKLength = "W".equals(nameFont) || "WH".equals(nameFont) ? 2 : 1;
        boolean nameFontKHeight = "WH3".equals(nameFont);


        List<Pair<String, String>> nameInfoList = new ArrayList<>();
        boolean isFirstShowData = true;
        String actualPriceString = "";
        JSONObject actualPriceInfo = null;
        // The first visible column sets the row font and triggers the spacing. The subtotal style
        // and text are captured whether that column is visible or not.
        for (int n = 0; n < configList.size(); n++) {

            if (configList.get(n).isShow()) {
                if (isFirstShowData) {
                    isFirstShowData = false;
                    JSONObject config = configList.get(n).getConfigObject();
                    if (config.has("font1")) {
                        nameFont = config.getString("font1");
                    } else {
                        nameFont = "";
                    }

                    nameFontKLength = "W".equals(nameFont) || "WH".equals(nameFont) ? 2 : 1;
                    nameFontKHeight = "WH3".equals(nameFont);
                    setSpace(datas, nameSpaceTop);
                    setFont(datas, nameFont);
                }

                nameInfoList.add(new Pair<>(configList.get(n).getPrintInfo(), configList.get(n).getProportion()));
            }

            if (configList.get(n).getType() == PrintMessageConfig.TYPE_PAY_AMOUNT && configList.get(n).getConfigObject() != null) {
                actualPriceInfo = configList.get(n).getConfigObject();
                actualPriceString = actualPriceInfo.has("nameText") ? actualPriceInfo.getString("nameText") + configList.get(n).getPrintInfo() : configList.get(n).getPrintInfo();
            }


        }
        // In one-line mode the full name prints first and the remaining columns follow on the next
        // lines.
        if (isOneLine) {
            String nameString = goods_name + "\n";
            PrintData dataName = new PrintData();
            dataName.setPrintData(nameString);
            dataName.setCommand(false);
            datas.add(dataName);
        }

        String[] textStrings = new String[nameInfoList.size()];
        double[] proportions = new double[nameInfoList.size()];
        int[] spaceMode = new int[nameInfoList.size()];
        // Each visible column yields a text, a numeric proportion and a space mode of 1, or 2 when
        // the row font is "WH3".
        for (int k = 0; k < nameInfoList.size(); k++) {
            Pair<String, String> nameInfo = nameInfoList.get(k);
            textStrings[k] = nameInfo.first;
            proportions[k] = Double.parseDouble(nameInfo.second);
            if (nameFontKLength == 2) {
                spaceMode[k] = 1;
            } else if (nameFontKHeight) {
                spaceMode[k] = 2;
            } else {
                spaceMode[k] = 1;
            }
        }

        // Each line returned by the calculator becomes one plain text entry, at most LINE58_32
        // characters wide as laid out by the calculator.
        for (String str : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, textStrings, proportions, spaceMode)) {
            PrintData dataName = new PrintData();
            dataName.setPrintData(str);
            dataName.setCommand(false);
            datas.add(dataName);
        }


        /**赠送商品另起一行打印赠送标识及原因*/
        if (payItem.getIsGive() == 1 || payItem.isBuyGiveGoods() || payItem.getGoods().isMZ()) {
            String goods_give_attri = "[" + context.getString(R.string.give) + "]";
            if (TextUtils.isEmpty(payItem.giveReason)) {
                if (payItem.getGoods().isMZ()) {
                    goods_give_attri += context.getString(R.string.reason) + ":" + context.getString(R.string.mz_promotion);
                } else if (payItem.isBuyGiveGoods() && !isRefund) {
                    goods_give_attri += context.getString(R.string.reason) + ":" + context.getString(R.string.buy_give_promotion);
                }
            } else {
                goods_give_attri += context.getString(R.string.reason) + ":" + payItem.giveReason;
            }
            goods_give_attri += "\n";
            PrintData data = new PrintData();
            data.setPrintData(goods_give_attri);
            data.setCommand(false);
            datas.add(data);
        }

        cancelFont(datas, nameFont);


        // When the subtotal prints on its own line, the divider is moved below that line instead
        // of under the columns.
        if (nameLineBottom && !isActualPriceOneLine) {
            printDecorationLine(datas, LINE58_32);
        }

        /**
         * 打印商品实际支付信息，即三件4.99
         */
        if (isActualPriceOneLine) {
            String actualPriceFont = "";
            if (actualPriceInfo.has("font1")) {
                actualPriceFont = actualPriceInfo.getString("font1");
            }
            setFont(datas, actualPriceFont);


            /**2:右对齐  1：居中 0:居左*/
            PrintData data4 = new PrintData();
            data4.setPrintData("ESC a 2");
            data4.setCommand(true);
            datas.add(data4);


            PrintData dataActualPrice = new PrintData();
            dataActualPrice.setPrintData(actualPriceString + "\n");
            dataActualPrice.setCommand(false);
            datas.add(dataActualPrice);


            PrintData data41 = new PrintData();
            data41.setPrintData("ESC a 0");
            data41.setCommand(true);
            datas.add(data41);

            cancelFont(datas, actualPriceFont);
            if (nameLineBottom) {
                printDecorationLine(datas, LINE58_32);
            }
        }

        // Items use the menu item's own codes for the barcode, without indentation.
        printBarcode(datas, payItem, null);


        // Remarks come only when the caller asks for them. Taste-free items show spec text without
        // prices, and other items show it with prices.
        if (showRemark) {
            String goods_remark;
            if (payItem.isTasteFree()) {
                goods_remark = BaseUtil.getSpecStrWithoutPrice(payItem.getRemarksStr(), payItem.getGoodsSpecList());
            } else {
                goods_remark = BaseUtil.getSpecWithPriceStr(payItem.getRemarksStr(), payItem.getGoodsSpecList());
            }


            if (TextUtils.isEmpty(goods_remark)) {
                return;
            }

            String remarkFont = "";
            if (remarkAttr != null) {
                if (remarkAttr.has("font")) {
                    remarkFont = remarkAttr.getString("font");
                }
                int spaceTop = 0;
                if (remarkAttr.has("spaceTop")) {
                    spaceTop = remarkAttr.getInt("spaceTop");
                }

                setSpace(datas, spaceTop);
                setFont(datas, remarkFont);
            }

            if (!TextUtils.isEmpty(goods_remark)) {

                if (onlyReckoning) {
                    goods_remark = (context.getString(R.string.single_remarks) + "：" + goods_remark + " ");

                } else {
                    goods_remark = (context.getString(R.string.the_food) + "：" + goods_remark + " ");
                }

                // Trimming removes the trailing space just added, and every "null" substring is
                // stripped from the text before printing.
                goods_remark = goods_remark.trim();
                goods_remark = goods_remark.replace("null", "");

                goods_remark += "\n";
                PrintData data = new PrintData();
                data.setPrintData(goods_remark);
                data.setCommand(false);
                datas.add(data);

                if (remarkAttr != null) {
                    String font = "";
                    if (remarkAttr.has("font")) {
                        font = remarkAttr.getString("font");
                    }
                    cancelFont(datas, font);

                    boolean remarkLineBottom = false;
                    if (remarkAttr.has("lineBottom")) {
                        remarkLineBottom = remarkAttr.getBoolean("lineBottom");
                    }

                    if (remarkLineBottom) {
                        printDecorationLine(datas, LINE58_32);
                    }
                }

            }
        }
    }

    /**
     * Prints the table header. It relies on the columns still holding their titles in printInfo
     * and on attrsObject already holding the "dish-goods" attrs.
     */
    private void printSixColumns(List<PrintData> datas, JSONObject goodsNameAttr) throws JSONException {
        String font = "";
        if (goodsNameAttr.has("font")) {
            font = goodsNameAttr.getString("font");
        }
        //表格上方的空白行
        int spaceTop = 0;
        // Spacing and the bottom divider come from the "dish-goods" attrs, while the font comes
        // from goodsNameAttr until the first visible column overrides it.
        if (attrsObject.has("spaceTop")) {
            spaceTop = attrsObject.getInt("spaceTop");
        }
        boolean lineBottom = false;
        if (attrsObject.has("lineBottom")) {
            lineBottom = attrsObject.getBoolean("lineBottom");
        }
        int kLength = "W".equals(font) || "WH".equals(font) ? 2 : 1;
        boolean kHeight = "WH3".equals(font);// 高字
        List<Pair<String, String>> result = new ArrayList<>();
        boolean isFirstShowData = true;
        // Only visible columns take part, so with name and subtotal visible the header has two
        // columns sized by their two proportions.
        for (int n = 0; n < configList.size(); n++) {
            if (configList.get(n).isShow()) {
                if (isFirstShowData) {
                    isFirstShowData = false;

                    JSONObject config = configList.get(n).getConfigObject();
                    if (config.has("font")) {
                        font = config.getString("font");
                    } else {
                        font = "";
                    }
                    kLength = "W".equals(font) || "WH".equals(font) ? 2 : 1;
                    kHeight = "WH3".equals(font);// 高字
                    setSpace(datas, spaceTop);
                    setFont(datas, font);
                }

                result.add(new Pair<>(configList.get(n).getPrintInfo(), configList.get(n).getProportion()));
            }
        }
        String[] textStrings = new String[result.size()];
        double[] proportions = new double[result.size()];
        int[] spaceMode = new int[result.size()];
        for (int k = 0; k < result.size(); k++) {
            textStrings[k] = result.get(k).first;
            proportions[k] = Double.parseDouble(result.get(k).second);
            if (kLength == 2) {
                spaceMode[k] = 1;
            } else if (kHeight) {
                spaceMode[k] = 2;
            } else {
                spaceMode[k] = 1;
            }
        }

        // In one-line mode the calculator receives the same flag as the item rows, so the header
        // matches their layout.
        for (String str : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, textStrings, proportions, spaceMode)) {
            PrintData dataName = new PrintData();
            dataName.setPrintData(str);
            dataName.setCommand(false);
            datas.add(dataName);
        }


        cancelFont(datas, font);

        //表格下方的分隔线
        if (lineBottom) {
            printDecorationLine(datas, LINE58_32);
        }

    }


    /**
     * Sums how many units a set of items holds, skipping package details and items whose status
     * BaseUtil.isTuiOrTurn marks.
     */
    private double getAmt(List<HaveChooseItem> payItemList) {
        double amt = 0;
        for (int i = 0; i < payItemList.size(); i++) {
            HaveChooseItem payItem = payItemList.get(i);
            // Package details are skipped so a package counts once, and items marked by
            // isTuiOrTurn are left out of the count.
            if (payItem.isPackDetail || BaseUtil.isTuiOrTurn(payItem.getGoodsStatus())) {
                continue;
            }
            // A matching item counts as 1 whatever its quantity. For example, quantities 2 and 1.5 sum to
            // 3.5, while a matching 0.75 item adds 1.
            if (payItem.Goods.getTo_weigh() == 1 && payItem.Goods.getPriceType() == 0 ||
                    Boolean.parseBoolean(payItem.getGoods().getIsUseSalePrice())) {

                amt = MathUtils.refinedCaculationAdd(amt, 1.0);
            } else {
                amt = MathUtils.refinedCaculationAdd(amt, payItemList.get(i).getAmount());
            }
        }
        return amt;
    }

    //按照分类打印
    private void printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> goodsKindLinkedHashMap, boolean isRefund, List<PrintData> datas, JSONObject goodsNameAttr, boolean showOriginalPrice) {

        // Each large category prints a "WH" heading, then each small category's items with a small
        // total and a divider, then the large total and a divider.
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> entry : goodsKindLinkedHashMap.entrySet()) {//大分类

            GoodsKind bigGoodKind = entry.getKey();
            LinkedHashMap<GoodsKind, List<HaveChooseItem>> linkedHashMap = entry.getValue();
            setFont(datas, "WH");

            PrintData data = new PrintData();
            String category = context.getString(R.string.big_category) + ":" + bigGoodKind.getCat_name() + "\n";

            data.setPrintData(category);
            data.setCommand(false);
            datas.add(data);

            cancelFont(datas, "WH");
            double bigCategoryPrice = 0;
            for (Map.Entry<GoodsKind, List<HaveChooseItem>> entry1 : linkedHashMap.entrySet()) {//小分类
                GoodsKind smallGoodKind = entry1.getKey();
                List<HaveChooseItem> payItemList = entry1.getValue();
                double smallCategoryPrice = 0;
                for (HaveChooseItem haveChooseItem : payItemList) {
                    // Package details are left out of the totals, because the package row already
                    // carries their cost.
                    if (haveChooseItem.isPackDetail) {
                        continue;
                    }
                    // Totals use the original pay amount. For example, small totals of 3 + 2.5 =
                    // 5.5 and 4 give a large total of 9.5.
                    smallCategoryPrice = MathUtils.refinedCaculationAdd(smallCategoryPrice, haveChooseItem.getOrgPayAmt());
                }
                bigCategoryPrice = MathUtils.refinedCaculationAdd(bigCategoryPrice, smallCategoryPrice);
                // Items without a small category print without a small heading or small total, but
                // still get a divider.
                if (smallGoodKind != null) {
                    setFont(datas, "WH");
                    String categoryS = context.getString(R.string.small_category) + ":" + smallGoodKind.getCat_name() + "\n";
                    PrintData data1 = new PrintData();
                    data1.setPrintData(categoryS);
                    data1.setCommand(false);
                    datas.add(data1);
                    cancelFont(datas, "WH");

                    try {
                        printNotByCategory(isRefund, datas, goodsNameAttr, showOriginalPrice, payItemList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }

                    setFont(datas, "WH");
                    PrintData dataQ = new PrintData();
                    String text = context.getString(R.string.small_category_heji) + "：" + smallCategoryPrice;
                    text += "\n";
                    dataQ.setPrintData(text);
                    dataQ.setCommand(false);
                    datas.add(dataQ);

                    cancelFont(datas, "WH");

                    printDecorationLine(datas, LINE58_32);

                } else {
                    try {
                        printNotByCategory(isRefund, datas, goodsNameAttr, showOriginalPrice, payItemList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    printDecorationLine(datas, LINE58_32);

                }
            }


            //大分类
            setFont(datas, "WH");
            PrintData dataQ = new PrintData();
            String text = context.getString(R.string.big__category_heji) + "：" + bigCategoryPrice;
            text += "\n";
            dataQ.setPrintData(text);
            dataQ.setCommand(false);
            datas.add(dataQ);

            cancelFont(datas, "WH");
            printDecorationLine(datas, LINE58_32);

        }

    }


    /**
     * Prints each item that passes the status filter: a single row, a package row with optional
     * detail rows, and on CPOS devices a trace QR code. A JSON failure in one row stops the rest
     * of the list, which the callers catch and log.
     */
    private void printNotByCategory(boolean isRefund, List<PrintData> datas, JSONObject goodsNameAttr, boolean showOriginalPrice, List<HaveChooseItem> payItemList) throws JSONException, WriterException {
        for (int k = 0; k < payItemList.size(); k++) {
            // && binds before ||, so the test is ((!isRefund && mode != 2) || !isTui) && !isTurn.
            // generatePrintData always passes isRefund true, so returned items are skipped there
            // and only items that are neither returned nor turned print.
            HaveChooseItem payItem = payItemList.get(k);
            //转菜不打印；退菜仅在非退款且非模式2时打印
            if ((!isRefund && currentMenu.getMode() != 2 || !BaseUtil.isTui(payItem.getGoodsStatus()))
                    && !BaseUtil.isTurn(payItem.getGoodsStatus())) {

                // A package is marked by isPackage 1; its detail rows are printed only when the
                // scheme's package rule is not 1.
                boolean isPrintPackageGoods = payItem.getIsPackage() == 1 ? true : false;


                //获取商品名称
                String goods_name;
                // Every name gets the R.string.print_kitchen_bill_return prefix. Gifts, buy-give
                // goods and MZ goods also get R.string.print_kitchen_bill_give before the goods
                // name.
                if (payItem.getIsGive() != 1 && !payItem.isBuyGiveGoods() && !payItem.getGoods().isMZ()) {
                    goods_name = context.getString(R.string.print_kitchen_bill_return) + getGoodName(payItem.getGoods());
                } else {
                    goods_name = context.getString(R.string.print_kitchen_bill_return) + context.getString(R.string.print_kitchen_bill_give) + getGoodName(payItem.getGoods());
                }

                // decimalFormat formats the item amount; the text is later parsed and stripped of
                // trailing zeros for the count column.
                String goods_amount = decimalFormat.format(payItem.getAmount());

                // The per-unit price chosen by SelectPriceStrUtils is parsed to a number. In the
                // calls below it lands in the orginalPrice parameter, so it is the value shown in
                // the price column.
                double singleGoodsPrice = Double.parseDouble(SelectPriceStrUtils.getPStr(payItem));

                // The original pay amount becomes the row's subtotal.
                double fenLeiHeJi = payItem.getOrgPayAmt();

                double orginalPrice = Double.parseDouble(MathUtils.getFormatNumber2Dec(payItem.getGoods().getSale_price()));


                if (isPrintPackageGoods) {
                    // Package rule 1 prints only the package row; any other rule follows it with
                    // one indented row per detail.
                    if (billScheme.getPackage_rule() == 1) {
                        printGoodsColumns1(isRefund, datas, showOriginalPrice, payItem, goods_name, goods_amount, nameObject, goodsNameAttr.getJSONObject("attrs"), null, singleGoodsPrice, orginalPrice, fenLeiHeJi);
                    } else {
                        printGoodsColumns1(isRefund, datas, showOriginalPrice, payItem, goods_name, goods_amount, nameObject, goodsNameAttr.getJSONObject("attrs"), null, singleGoodsPrice, orginalPrice, fenLeiHeJi);
                        for (PackageGoods packageGoods : payItem.packDetailList) {
                            String packageGoodsName = "(套)" + packageGoods.getGoodsName();
                            if (payItem.getIsGive() != 1 && !payItem.isBuyGiveGoods() && !payItem.getGoods().isMZ()) {
                                goods_name = context.getString(R.string.print_kitchen_bill_return) + goods_name;
                            } else if (isRefund) {
                                packageGoodsName = "(退)(赠)" + packageGoodsName;
                            } else {
                                packageGoodsName = "(赠)" + packageGoodsName;
                            }
                            // Detail price is in-package price × item amount × chosen count, plus
                            // the spec price. For example 5 × 2 × 1 + 0.5 = 10.5, which is negated
                            // to −10.5 on a refund.
                            double payAmt = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(packageGoods.getSale_price_in_package(),
                                    payItem.getAmount(), packageGoods.getHad_choose()), packageGoods.getSpecPrice());
                            if (isRefund) {
                                payAmt = -payAmt;
                            }

                            // Detail count is chosen count × item amount × quantity, so 1 × 2 × 3
                            // prints 6 after trailing zeros are removed.
                            double singlePackageGoodsCount = MathUtils.refinedCaculationMulti(packageGoods.getHad_choose(), payItem.getAmount());

                            singlePackageGoodsCount = MathUtils.refinedCaculationMulti(packageGoods.getQuantity(), singlePackageGoodsCount);
                            printPackageColumns1(isRefund, datas, showOriginalPrice, payItem, packageGoodsName, BaseUtil.removeUselessZeroAfterDot(decimalFormatPackageDetails.format(singlePackageGoodsCount)), BaseUtil.removeUselessZeroAfterDot(payAmt), nameObject, packageGoods);
                        }
                    }
                } else {
                    printGoodsColumns1(isRefund, datas, showOriginalPrice, payItem, goods_name, goods_amount, nameObject, goodsNameAttr.getJSONObject("attrs"), null, singleGoodsPrice, orginalPrice, fenLeiHeJi);
                }


                /**
                 * 溯源二维码
                 */
                if (MyResManager.getInstance().isCpos()) {
                    printTraceStallBitmap(datas, payItem.getGoods());
                }
                LogUtil.D("name:");
                LogUtil.D(goods_name);
            }
        }

    }

}
