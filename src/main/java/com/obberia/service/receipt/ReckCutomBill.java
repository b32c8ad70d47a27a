/*
 * Turns the current order (its items, payments, member data and totals) into an ordered list of
 * PrintData items that a receipt printer consumes. generatePrintData walks the layout once. Header
 * and total blocks print single lines directly. The dish-goods block fills the shared column list
 * configList and prints the header row. The dish-comment block prints every item through
 * printNotByCategory or printByCategory, which call printGoodsColumns1, printPackageColumns1,
 * printBarcode and printYJ, and PaperLayoutCalculator splits the column cells to the current line
 * width. Fields carry state from producer blocks to later consumer blocks within one call (box
 * fees, long cash, payments, captured options), so producers must come first in the layout;
 * outside the item printing, any exception makes the result null.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintConfigBean;
import com.obberia.business.R;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Printer;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import android.text.TextUtils;
import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import java.util.Collections;
import java.util.Comparator;
import android.graphics.Bitmap;
import android.util.Pair;
import com.obberia.bean.JFRequestBean;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.service.member.MemberAction;
import com.obberia.util.PaperLayoutCalculator;
import com.obberia.util.QRUtils;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.library.util.ApplicationUtil;
import android.content.Context;
import com.obberia.db.entity.GoodsKind;
import com.obberia.global.MyResManager;
import com.obberia.util.SelectPriceStrUtils;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds a checkout receipt from the JSON layout in customBillPrint. Each array element has an id
 * and renders one block, in array order, into PrintData entries that are plain text, printer
 * commands, photos or 1D barcodes. Some blocks read state left by earlier ones (tghxAmount,
 * payArray, the captured dish objects), so the order of the layout matters.
 *
 * Builds the print stream for a receipt as a list of PrintData items. Command items are ESC
 * strings and text items are printed as given; every width is measured against LINE58_32 columns.
 */
public class ReckCutomBill extends BaseBill {

    private static final int LINE58_LENGTH_5 = 5;
    private static final int LINE58_LENGTH_7 = 7;
    private static final int LINE80_LENGTH_9 = 9;
    private static final int LINE80_LENGTH_11 = 11;
    //58mm切刀单最大打印数
    //纸张对应的字数
    /**
     * This is the width passed to printDecorationLine. It is set at the start of each
     * generatePrintData call: 41 on ESY15P1 devices, otherwise 32 for pageType 0 and 48 for any
     * other page type.
     *
     * Characters per printed line. It is used both for column layout and for separator length.
     */
    private int LINE58_32 = 32;

    private static final int LINE80_LENGTH_7 = 7;

    //打印信息配置
    /**
     * Owned by each bill: setPageType and the column settings written in dish-goods stay until
     * overwritten.
     *
     * printPackageColumns1 overwrites printInfo per type, so
     * entries keep the values of the last row filled; a type it does not set keeps its earlier
     * value.
     *
     * Each print call overwrites the print info of these entries, and
     * the list order sets the column order. Types handled here: 0 name, 1 quantity, 2 unit, 3 unit
     * price, 5 received amount less box fee.
     */
    private final List<PrintMessageConfig> configList = new ArrayList<>();
    {
        // Each entry starts with show false and with no print text, proportion or config object.
        // Until a dish-goods block fills them, the loops that collect visible columns collect
        // nothing, and no proportion is parsed. The five entries fix the column order for both the
        // header row and every item row.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_PAY_AMOUNT));
    }

    /**
     * Assigned only by printMemberIntegral on FlavorUtil.isHSJ() builds, from the member integral
     * query made with the card code found in the JF entry of the payment extra info.
     */
    private Membership ship;
    /**
     * Must be set before generatePrintData. It decides the copy-number header, the goods print
     * order (0, 1 or 2) and the package rule. A null scheme fails on its first read, and the catch
     * at the end of generatePrintData turns that into a null result.
     */
    private BillScheme billScheme;
    //当前菜单，打印会员价时需其 getMs() 不为空
    private HaveChooseCashingMessage currentMenu;

    /**
     * Must be set before generatePrintData. Its getBottom_blank_line count of newlines is appended
     * after the whole layout, so a null printer throws only after every block has been built, and
     * the result is still discarded as null.
     */
    private Printer printer;
    private CustomBillPrint customBillPrint;
    /**
     * Gets one JSON object per payment printed by pay-list. The vip block hands it to
     * printMemberIntegral, which places it in the request body under payModels. Its content
     * therefore depends on a pay-list element appearing earlier in the layout.
     */
    private JSONArray payArray = new JSONArray();
    /**
     * isCount, isUnit, isPrice and isXiaojiPrice copy the show flags of the matching dish-goods
     * children each time that block runs. When isXiaojiPrice is false, isActualPriceOneLine is
     * also forced off.
     */
    private boolean isCount = false;
    private boolean isUnit = false;
    private boolean isPrice = false;
    private boolean isDiscountPrice = false;
    private boolean isXiaojiPrice = false;
    /**
     * Holds the whole goods-code layout element, show flag plus attrs. printBarcode prints nothing
     * while this is null or while its show flag is false.
     */
    private JSONObject barCodeObject = null;
    /**
     * Holds the attrs of the dish-name child. It doubles as the config object of the count, unit
     * and price columns, so those columns take their font from the name settings. printSixColumns
     * reads its font key, and the item printers read its font1 key. It stays null until a
     * dish-name child has been read.
     */
    private JSONObject nameObject;
    /**
     * These five hold whole top-level layout elements (show plus attrs), captured when their id
     * comes up. printYJ(item) prints one line for each one whose show is true and whose attrs
     * carry nameText. Because they are only read while item rows print, their elements take effect
     * only when they come before dish-comment.
     */
    private JSONObject discountObject;
    private JSONObject originalPriceObject;
    private JSONObject originalPriceSumObject;
    private JSONObject vipPriceObject;
    private JSONObject tareObject;
    //对应的属性
    private JSONObject attrsObject;
    /**
     * Holds the extra info of the last payment pay-list walked, payments with status 9 excluded.
     * printMemberIntegral on HSJ builds parses it as JSON and reads its JF entry. It starts as an
     * empty string.
     */
    private String extraInfo = "";
    //为真时规格前缀使用单品备注
    private boolean onlyReckoning;
    /**
     * In after mode: the table line shows the table name under a fixed label instead of the
     * typed-in table code, the people-count block prints, and returned or transferred items and
     * package components get a status prefix.
     */
    private boolean afterMode;
    /**
     * Marks a reprint. The title gains reprint wording. base-time reads the stored pay time, and
     * reprint-time prints. amount and receivable leave out the combined discount. The member
     * section reads member fields stored on the sale, and printMemberIntegral reads stored points.
     */
    private boolean isReReck;
    /**
     * Sum of the box prices of every item that printNotByCategory printed in this call, across all
     * categories. amount, original-price and receivable subtract it, and packaging-fee prints it.
     * Those blocks therefore see the real figure only when they come after dish-comment.
     */
    private double boxPriceSum;
    /**
     * The print configuration is read once when each bill object is created; later changes to it
     * are not seen by that bill.
     *
     * Read once when the object is created, and passed to printQRBitmap by the invoice block.
     */
    private PrintConfigBean printConfigBean = BaseUtil.getPrintConfig();
    /**
     * Whether the layout's refund-dish element is shown. The pre-scan in generatePrintData sets it
     * before any block runs. While it is false, printNotByCategory drops every item whose status
     * marks it as returned.
     */
    private boolean is_refund_dish = false;
    //打印序号
    private boolean isPrinterIndex;
    /**
     * Set from dish-name's optional isOneLine; when the key is absent, the previous value stays.
     * When true, the name column is hidden, each item's name prints alone on a line above its
     * other columns, and calculateLines is told so.
     */
    private boolean isOneLine = false;
    /**
     * Set from dish-actualPrice's isOneLine, and forced false whenever that child is hidden. When
     * true, the subtotal column is left out of the row and printed afterwards as its own
     * right-aligned line. The row's bottom separator then moves below that line.
     */
    private boolean isActualPriceOneLine = false;
    //序号
    private int index;
    /**
     * Sum of getLongCash over the payments pay-list walks; pay-list resets it to 0 first. payed
     * adds it to the received amount, so pay-list must come before payed for the figure to match
     * this order.
     */
    private double tghxAmount = 0;
    /**
     * Copy number put in the centered header line when the scheme's getTopNumberPrint is 1.
     */
    private int numberN;
    /**
     * Stores the order and the layout and sets the plain checkout title. Unless FlavorUtil.isHSJ()
     * holds, the serial number is the related info's numIndex when that is not -1. Otherwise it is
     * the bill code, or "0000" when the code is null, passed through subSerialNumber.
     */
    ReckCutomBill(HaveChooseCashingMessage currentMenu, CustomBillPrint customBillPrint) {
        this.currentMenu = currentMenu;
        this.customBillPrint = customBillPrint;
        setReceiptStr(currentMenu);
        billName = context.getString(R.string.reckoning_reckoning);
        if (!FlavorUtil.isHSJ()) {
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

    public void setAfterMode(boolean afterMode) {
        this.afterMode = afterMode;
    }

    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    public void setNumberN(int numberN) {
        this.numberN = numberN;
    }

    /**
     * Builds the receipt for the current order. After the per-call resets and the line width, it
     * may print the copy number, then pre-scans the layout for refund-dish. It runs each layout
     * element through the switch in array order, appending to one list, and finally adds the
     * printer's bottom blank lines. Returns null for a null order, for a null layout, or when any
     * step outside the item printing throws.
     */
    @Override
    List<PrintData> generatePrintData() {
        try {
            // A null order is logged and answered with null straight away, before any field is
            // reset.
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            // A null layout throws here. The catch at the end logs the exception and returns null,
            // so callers see null in both failure cases.
            if (customBillPrint == null) {
                LogUtil.E("结账单设置为空");
                throw new IllegalArgumentException();
            }
            // Per-call resets: index restarts at 1, boxPriceSum at 0, and barCodeObject is cleared
            // so a layout without goods-code does not reuse the previous one. The other captured
            // objects are not cleared.
            index = 1;
            boxPriceSum = 0;
            barCodeObject = null;
            // Returned orders are those with retreat mode 1. dish-goods, dish-comment and amount
            // break at once for them, timesCard is skipped, and original-price, cost-list and
            // payed show negated figures.
            boolean isTuiHuo = currentMenu.getRetreatMode() == 1;
            // Only returns and reprints change the title here; a normal first print keeps the
            // constructor's title. A title-name element with nameText may rebuild the title again
            // later in the layout.
            if (isTuiHuo && isReReck) {
                billName = this.context.getString(R.string.bill_return_try);
            } else if (isTuiHuo) {
                billName = this.context.getString(R.string.bill_return);
            } else if (isReReck) {
                billName = this.context.getString(R.string.try_print_bill);
            }
            if (DeviceUtil.isESY15P1()) {
                LINE58_32 = 41;
            } else {
                LINE58_32 = pageType == 0 ? 32 : 48;
            }
            // pageType is pushed into the column configs before any block can print
            // columns.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }
            List<PrintData> printText = new ArrayList<>();
            // When the scheme asks for it, a centered copy-number line built from numberN heads
            // the receipt, above every layout element.
            if (billScheme.getTopNumberPrint() == 1) {
                PrintData data = new PrintData();
                data.setPrintData("ESC a 1");
                data.setCommand(true);
                printText.add(data);

                PrintData data1 = new PrintData();
                data1.setPrintData("第" + numberN + "联");
                data1.setCommand(false);
                printText.add(data1);

                PrintData data2 = new PrintData();
                data2.setPrintData("\n");
                data2.setCommand(false);
                printText.add(data2);
            }
            // First pass. It finds the first refund-dish element, records its show flag and stops,
            // so a later duplicate is ignored. A layout without the element leaves the flag as it
            // was. It runs first because items are filtered by this flag wherever dish-comment
            // sits.
            JSONArray array2 = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < array2.length(); i++) {
                JSONObject object = array2.getJSONObject(i);
                String id = object.getString("id");
                if (id.equals("refund-dish")) {
                    if (object.getBoolean("show")) {
                        is_refund_dish = true;
                    } else {
                        is_refund_dish = false;
                    }
                    break;
                }
            }
            // Main pass over a fresh parse of the same layout string. Every element must carry an
            // id, and most blocks read show with getBoolean, so a missing show key throws and the
            // receipt comes back null. Ids not named in the switch are ignored.
            JSONArray array = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String id = object.getString("id");
                switch (id) {
                    // Only the first entry of the text array is used, and only when its text
                    // contains http. It goes out as a centered photo item followed by a newline;
                    // anything else prints nothing.
                    case "title-img": {
                        if (object.getBoolean("show")) {
                            if (object.has("text")) {
                                JSONArray jsonArray = object.getJSONArray("text");
                                if (jsonArray.length() != 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    if (jsonObject.has("text")) {
                                        String img = jsonObject.getString("text");
                                        if (img.contains("http")) {
                                            PrintData data = new PrintData();
                                            data.setPrintData("ESC a 1");
                                            data.setCommand(true);
                                            printText.add(data);

                                            PrintData data1 = new PrintData();
                                            data1.setPrintData(img);
                                            data1.setPhoto(true);
                                            printText.add(data1);

                                            PrintData data2 = new PrintData();
                                            data2.setPrintData("\n");
                                            data2.setCommand(false);
                                            printText.add(data2);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Shop name line. Missing attrs fall back to an empty font and alignment, no
                    // top space and no separator, the same defaults most blocks below use.
                    case "title-store-name": {
                        if (object.getBoolean("show")) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font;
                            if (attr.has("font")) {
                                font = attr.getString("font");
                            } else {
                                font = "";
                            }
                            String align;
                            if (attr.has("align")) {
                                align = attr.getString("align");
                            } else {
                                align = "";
                            }
                            int spaceTop;
                            if (attr.has("spaceTop")) {
                                spaceTop = attr.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            setLocation(printText, align);
                            PrintData data = new PrintData();
                            data.setPrintData(shopName + "\n");
                            data.setCommand(false);
                            printText.add(data);
                            cancelFont(printText, font);
                            // DeviceUtil.isRD() devices get one extra blank line after the shop
                            // name.
                            if (DeviceUtil.isRD()) {
                                PrintData data2 = new PrintData();
                                data2.setPrintData("\n");
                                data2.setCommand(false);
                                printText.add(data2);
                            }
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    // Title line. With nameText, the printed title is rebuilt from it and stored
                    // back in billName. Without it, the current billName is printed inside
                    // parentheses.
                    case "title-name": {
                        if (object.getBoolean("show")) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font;
                            if (attr.has("font")) {
                                font = attr.getString("font");
                            } else {
                                font = "";
                            }
                            String align;
                            if (attr.has("align")) {
                                align = attr.getString("align");
                            } else {
                                align = "";
                            }
                            int spaceTop;
                            if (attr.has("spaceTop")) {
                                spaceTop = attr.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                            String nameText;
                            if (attr.has("nameText")) {
                                nameText = attr.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            setLocation(printText, align);
                            PrintData data = new PrintData();
                            String name;
                            // Worked case with nameText T. A reprint of a normal sale prints the
                            // reprint word, T and receiptTypeStr. A first print prints T and
                            // receiptTypeStr. Any return prints T followed by a return word, with
                            // receiptTypeStr left out.
                            if (attr.has("nameText")) {
                                if (isTuiHuo && isReReck) {
                                    name = this.context.getString(R.string.refund_retry_print);
                                    billName = nameText + name;
                                } else if (isTuiHuo) {
                                    name = this.context.getString(R.string.chargeback_chargeback);
                                    billName = nameText + name;
                                } else if (isReReck) {
                                    name = this.context.getString(R.string.thump);
                                    billName = name + nameText + receiptTypeStr;
                                } else {
                                    billName = nameText + receiptTypeStr;
                                }
                                data.setPrintData(billName + "\n");
                            } else {
                                data.setPrintData("(" + billName + ")\n");
                            }
                            data.setCommand(false);
                            printText.add(data);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    // Table or serial line. In after mode it uses the table name after the fixed
                    // label set below; otherwise it uses the typed-in table code. When that value
                    // is empty, the serial line (serialName, serialPrefix, serialNumber) prints
                    // instead. HSJ builds print neither.
                    case "base-table": {
                        if (object.getBoolean("show")) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font;
                            if (attr.has("font")) {
                                font = attr.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (attr.has("spaceTop")) {
                                spaceTop = attr.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            printText.add(data);
                            String inputTableCode;
                            if (afterMode){
                                inputTableCode = currentMenu.getTableName();
                            }else {
                                inputTableCode = currentMenu.getInputTableCode();
                            }
                            if (afterMode){
                                tableName = "桌台：";
                            }
                            if (!isNull(inputTableCode) && !FlavorUtil.isHSJ()) {
                                PrintData data1 = new PrintData();
                                data1.setPrintData(tableName + inputTableCode + "\n");
                                data1.setCommand(false);
                                printText.add(data1);
                            } else {
                                if (!FlavorUtil.isHSJ()) {
                                    PrintData data1 = new PrintData();
                                    data1.setPrintData(serialName + serialPrefix + serialNumber + "\n");
                                    data1.setCommand(false);
                                    printText.add(data1);
                                }
                            }
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    // The people count prints only in after mode. Outside it the block adds
                    // nothing, even when shown.
                    case "base-number": {
                        if (object.getBoolean("show")) {
                            if (afterMode) {
                                JSONObject attr;
                                if (object.has("attrs")) {
                                    attr = object.getJSONObject("attrs");
                                } else {
                                    attr = new JSONObject();
                                }
                                String font;
                                if (attr.has("font")) {
                                    font = attr.getString("font");
                                } else {
                                    font = "";
                                }
                                int spaceTop;
                                if (attr.has("spaceTop")) {
                                    spaceTop = attr.getInt("spaceTop");
                                } else {
                                    spaceTop = 0;
                                }
                                boolean lineBottom;
                                lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                                String nameText;
                                if (attr.has("nameText")) {
                                    nameText = attr.getString("nameText");
                                } else {
                                    nameText = "";
                                }
                                setSpace(printText, spaceTop);
                                setFont(printText, font);
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                printText.add(data);
                                PrintData data1 = new PrintData();
                                // As in the other label blocks, nameText replaces the default
                                // label together with its colon and space, so a custom label must
                                // carry its own separator text.
                                data1.setPrintData(attr.has("nameText") ? nameText + currentMenu.getTablePeople() + "\n" : this.context.getString(R.string.people_number) + "：" + currentMenu.getTablePeople() + "\n");
                                data1.setCommand(false);
                                printText.add(data1);
                                cancelFont(printText, font);
                                if (lineBottom) {
                                    printDecorationLine(printText, LINE58_32);
                                }
                            }
                        }
                        break;
                    }
                    case "base-time": {
                        if (object.getBoolean("show")) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font;
                            if (attr.has("font")) {
                                font = attr.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (attr.has("spaceTop")) {
                                spaceTop = attr.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                            String nameText;
                            if (attr.has("nameText")) {
                                nameText = attr.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            printText.add(data);
                            String payAt;
                            // A reprint reads the stored sale's pay time by bill code; a first
                            // print uses createTime, the time of this print.
                            if (isReReck) {
                                payAt = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode()).getPay_at();
                            } else {
                                payAt = createTime;
                            }
                            PrintData data1 = new PrintData();
                            data1.setPrintData(attr.has("nameText") ? nameText + payAt + "\n" : this.context.getString(R.string.time_of_checkout) + ": " + payAt + "\n");
                            data1.setCommand(false);
                            printText.add(data1);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    case "reprint-time": {
                        // Prints only on reprints. It shows createTime, the time of this print,
                        // while base-time shows the original pay time.
                        if (object.getBoolean("show") && isReReck) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font;
                            if (attr.has("font")) {
                                font = attr.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (attr.has("spaceTop")) {
                                spaceTop = attr.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                            String nameText;
                            if (attr.has("nameText")) {
                                nameText = attr.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            printText.add(data);
                            PrintData data1 = new PrintData();
                            data1.setPrintData(attr.has("nameText") ? nameText + createTime + "\n" : this.context.getString(R.string.time_of_try) + ": " + createTime + "\n");
                            data1.setCommand(false);
                            printText.add(data1);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    case "base-operator": {
                        if (object.getBoolean("show")) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font;
                            if (attr.has("font")) {
                                font = attr.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (attr.has("spaceTop")) {
                                spaceTop = attr.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                            String nameText;
                            if (attr.has("nameText")) {
                                nameText = attr.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            printText.add(data);
                            PrintData data2 = new PrintData();
                            data2.setPrintData(attr.has("nameText") ? nameText + operatorName + "\n" : this.context.getString(R.string.cashier_Cashier) + ": " + operatorName + "\n");
                            data2.setCommand(false);
                            printText.add(data2);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    // Bill number line. For a return whose stored sale has an original sale code,
                    // a second line with that code follows. That line uses the same top space and
                    // font but no separator.
                    case "base-bill-number": {
                        if (object.getBoolean("show")) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font;
                            if (attr.has("font")) {
                                font = attr.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (attr.has("spaceTop")) {
                                spaceTop = attr.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                            String nameText;
                            if (attr.has("nameText")) {
                                nameText = attr.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            printText.add(data);
                            PrintData data2 = new PrintData();
                            data2.setPrintData(attr.has("nameText") ? nameText + currentMenu.getBillCode() + "\n" : this.context.getString(R.string.bill_number) + ": " + currentMenu.getBillCode() + "\n");
                            data2.setCommand(false);
                            printText.add(data2);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }

                            SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                            // A missing stored sale, or one with no original code, skips the extra
                            // line.
                            if (isTuiHuo && salesTable != null) {
                                if (!BaseUtil.isNull(salesTable.getOldSale_code())) {
                                    setSpace(printText, spaceTop);
                                    setFont(printText, font);
                                    PrintData data4 = new PrintData();
                                    data4.setPrintData("ESC a 0");
                                    data4.setCommand(true);
                                    printText.add(data4);
                                    PrintData data3 = new PrintData();
                                    data3.setPrintData(this.context.getString(R.string.the_number) + ": " + salesTable.getOldSale_code() + "\n");
                                    data3.setCommand(false);
                                    printText.add(data3);
                                    cancelFont(printText, font);
                                }
                            }
                        }
                        break;
                    }
                    case "base-pos-number": {
                        if (object.getBoolean("show")) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font;
                            if (attr.has("font")) {
                                font = attr.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (attr.has("spaceTop")) {
                                spaceTop = attr.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                            String nameText;
                            if (attr.has("nameText")) {
                                nameText = attr.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            printText.add(data);
                            PrintData data2 = new PrintData();
                            data2.setPrintData(attr.has("nameText") ? nameText + posNumber + "\n" : this.context.getString(R.string.pos_number) + ": " + posNumber + "\n");
                            data2.setCommand(false);
                            printText.add(data2);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    // The sales guide line is skipped when the order has no guide name, even when
                    // the element is shown.
                    case "shopping-guide": {
                        if (object.getBoolean("show")) {
                            if (!BaseUtil.isNull(currentMenu.getGuideName())) {
                                JSONObject attr;
                                if (object.has("attrs")) {
                                    attr = object.getJSONObject("attrs");
                                } else {
                                    attr = new JSONObject();
                                }
                                String font;
                                if (attr.has("font")) {
                                    font = attr.getString("font");
                                } else {
                                    font = "";
                                }
                                int spaceTop;
                                if (attr.has("spaceTop")) {
                                    spaceTop = attr.getInt("spaceTop");
                                } else {
                                    spaceTop = 0;
                                }
                                boolean lineBottom;
                                lineBottom = attr.has("lineBottom") && attr.getBoolean("lineBottom");
                                String nameText;
                                if (attr.has("nameText")) {
                                    nameText = attr.getString("nameText");
                                } else {
                                    nameText = "";
                                }
                                setSpace(printText, spaceTop);
                                setFont(printText, font);
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                printText.add(data);
                                PrintData data2 = new PrintData();
                                data2.setPrintData(attr.has("nameText") ? nameText + currentMenu.getGuideName() + "\n" : this.context.getString(R.string.sales_Sales) + ": " + currentMenu.getGuideName() + "\n");
                                data2.setCommand(false);
                                printText.add(data2);
                                cancelFont(printText, font);
                                if (lineBottom) {
                                    printDecorationLine(printText, LINE58_32);
                                }
                            }
                        }
                        break;
                    }
                    // Column setup and header row. Each child updates its entry in configList:
                    // label, show flag, config object and width proportion, with "1" as the
                    // default. The header row is then printed from those labels. The entries stay
                    // configured for the item rows printed later by dish-comment, which replace
                    // only the print text.
                    case "dish-goods": {
                        if (isTuiHuo) {
                            break;
                        }
                        // showNumber is optional. When it is absent, row numbering keeps its
                        // previous setting.
                        if (object.has("showNumber")) {
                            isPrinterIndex = object.getBoolean("showNumber");
                        }
                        JSONArray jsonArray = object.getJSONArray("childs");
                        // Default header labels. A child's nameText replaces its label, and a
                        // child that is not present leaves its column entry as it was.
                        String goodsName = this.context.getString(R.string.name_name);
                        String countName = this.context.getString(R.string.quantity_quantity);
                        String unitName = this.context.getString(R.string.unit_unit);
                        String priceName = this.context.getString(R.string.original_cost);
                        String subtotalName = this.context.getString(R.string.subtotal_subtotal);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String childId = jsonObject1.getString("id");
                            switch (childId) {
                                // The name column is shown whenever isOneLine is false; this
                                // child's own show flag is not read. The name config object is
                                // this child's attrs, which the other columns reuse.
                                case "dish-name":
                                    JSONObject attribute;
                                    if (jsonObject1.has("attrs")) {
                                        attribute = jsonObject1.getJSONObject("attrs");
                                    } else {
                                        attribute = new JSONObject();
                                    }
                                    nameObject = attribute;
                                    if (attribute.has("nameText")) {
                                        goodsName = nameObject.getString("nameText");
                                    }
                                    if (jsonObject1.has("isOneLine")) {
                                        isOneLine = jsonObject1.getBoolean("isOneLine");
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_NAME) {
                                            configList.get(k).setPrintInfo(goodsName);
                                            configList.get(k).setShow(!isOneLine);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (jsonObject1.has("proportion")) {
                                                configList.get(k).setProportion(jsonObject1.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                // Count, unit and price columns take nameObject as their config
                                // object, so their fonts come from the dish-name attrs. A
                                // dish-name child earlier in childs keeps that object current.
                                case "dish-count":
                                    JSONObject attribute1;
                                    if (jsonObject1.has("attrs")) {
                                        attribute1 = jsonObject1.getJSONObject("attrs");
                                    } else {
                                        attribute1 = new JSONObject();
                                    }
                                    if (attribute1.has("nameText")) {
                                        countName = attribute1.getString("nameText");
                                    }

                                    isCount = jsonObject1.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_COUNT) {
                                            configList.get(k).setPrintInfo(countName);
                                            configList.get(k).setShow(isCount);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (jsonObject1.has("proportion")) {
                                                configList.get(k).setProportion(jsonObject1.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-unit":
                                    JSONObject attribute2;
                                    if (jsonObject1.has("attrs")) {
                                        attribute2 = jsonObject1.getJSONObject("attrs");
                                    } else {
                                        attribute2 = new JSONObject();
                                    }
                                    if (attribute2.has("nameText")) {
                                        unitName = attribute2.getString("nameText");
                                    }
                                    isUnit = jsonObject1.getBoolean("show");

                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_UNIT) {
                                            configList.get(k).setPrintInfo(unitName);
                                            configList.get(k).setShow(isUnit);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (jsonObject1.has("proportion")) {
                                                configList.get(k).setProportion(jsonObject1.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-univalent":
                                    JSONObject attribute3;
                                    if (jsonObject1.has("attrs")) {
                                        attribute3 = jsonObject1.getJSONObject("attrs");
                                    } else {
                                        attribute3 = new JSONObject();
                                    }
                                    if (attribute3.has("nameText")) {
                                        priceName = attribute3.getString("nameText");
                                    }
                                    isPrice = jsonObject1.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                            configList.get(k).setPrintInfo(priceName);
                                            configList.get(k).setShow(isPrice);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (jsonObject1.has("proportion")) {
                                                configList.get(k).setProportion(jsonObject1.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                // The subtotal column keeps its own attrs as its config object. A
                                // row whose only visible column is the subtotal therefore takes
                                // its font from them, and the nameText here also prefixes the
                                // one-line subtotal.
                                case "dish-actualPrice":
                                    JSONObject attribute4;
                                    if (jsonObject1.has("attrs")) {
                                        attribute4 = jsonObject1.getJSONObject("attrs");
                                    } else {
                                        attribute4 = new JSONObject();
                                    }
                                    if (attribute4.has("nameText")) {
                                        subtotalName = attribute4.getString("nameText");
                                    }
                                    if (jsonObject1.has("isOneLine")) {
                                        isActualPriceOneLine = jsonObject1.getBoolean("isOneLine");

                                    }
                                    // Example: with show true and isOneLine true, the column is
                                    // left out of the row and printed on its own line. With show
                                    // false, it is left out and no separate line prints either.
                                    isXiaojiPrice = jsonObject1.getBoolean("show");
                                    if (!isXiaojiPrice) {
                                        isActualPriceOneLine = false;
                                    }

                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_PAY_AMOUNT) {
                                            configList.get(k).setPrintInfo(subtotalName);
                                            configList.get(k).setShow(!isActualPriceOneLine && isXiaojiPrice);
                                            configList.get(k).setConfigObject(attribute4);
                                            if (jsonObject1.has("proportion")) {
                                                configList.get(k).setProportion(jsonObject1.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                        JSONObject jsonObject;
                        if (object.has("attrs")) {
                            jsonObject = object.getJSONObject("attrs");
                        } else {
                            jsonObject = new JSONObject();
                        }
                        // The dish-goods attrs are kept for the item rows' spaceTop1 and
                        // lineBottom1 and for the header's spaceTop and lineBottom.
                        attrsObject = jsonObject;

                        // At this point each entry's print text is still its header label, so this
                        // prints the header row, not an item.
                        printSixColumns(printText, nameObject);
                        break;
                    }

                    // These elements print nothing themselves. They only store settings that the
                    // item rows printed later in this layout read.
                    case "goods-code":
                        barCodeObject = object;
                        break;
                    case "dish-originalPrice":
                        originalPriceObject = object;
                        break;
                    case "dish-originalPriceSum":
                        originalPriceSumObject = object;
                        break;
                    case "dish-vipPrice":
                        vipPriceObject = object;
                        break;
                    case "dish-discount":
                        discountObject = object;
                        break;
                    case "dish-weight":
                        tareObject = object;
                        break;

                    // Item rows; skipped for returns. The show flag decides whether spec text
                    // prints under each item and whether spec price stays inside the row subtotal.
                    // The attrs style the spec line.
                    case "dish-comment": {
                        if (isTuiHuo) {
                            break;
                        }
                        boolean itemag = object.getBoolean("show");

                        List<HaveChooseItem> haveChooseItemList = currentMenu.getHaveChooseItems();
                        // Goods print order: 1 sorts the order's own item list by descending
                        // sortIndex, changing it for later readers; 0 keeps the current order; 2
                        // groups by category. Any other value prints no items.
                        if (billScheme.getGoods_print_order() == 1 || billScheme.getGoods_print_order() == 0) {
                            if (billScheme.getGoods_print_order() == 1) {
                                //按排序序号从大到小
                                Collections.sort(haveChooseItemList, new Comparator<HaveChooseItem>() {
                                    @Override
                                    public int compare(HaveChooseItem item1, HaveChooseItem item2) {
                                        // Example: sortIndex 7 and 3 give 3 − 7 = −4 when
                                        // comparing the 7 item first, so the 7 item sorts ahead.
                                        // Equal indexes keep their relative order, since
                                        // Collections.sort is stable.
                                        return item2.getSortIndex() - item1.getSortIndex();
                                    }
                                });
                            }
                            // A failure while printing items is logged and swallowed, leaving the
                            // rows built so far in the list. The layout then continues with the
                            // next element.
                            try {
                                printNotByCategory(isTuiHuo, printText, object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject(), itemag, haveChooseItemList);
                            } catch (Exception e) {
                                LogUtil.w("printNotByCategory", e);
                            }
                        } else if (billScheme.getGoods_print_order() == 2) {
                            // Grouping uses the scheme's bill type id and the reprint flag.
                            // printByCategory catches failures inside each category's rows on its
                            // own.
                            printByCategory(sortOutGoodsByCategory(billScheme.getBill_type_id(), isReReck, haveChooseItemList), isTuiHuo, printText, object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject(), itemag);
                        }
                        break;
                    }
                    case "comment": {
                        // Whole-order remark, printed only when shown and non-empty. Missing attrs
                        // keys fall back through the opt* calls to an empty font and alignment, no
                        // space and no separator.
                        String mainMark=currentMenu.getMainMark();
                        if (object.getBoolean("show") && !isNull(mainMark)) {
                            JSONObject attr;
                            if (object.has("attrs")) {
                                attr = object.getJSONObject("attrs");
                            } else {
                                attr = new JSONObject();
                            }
                            String font=attr.optString("font");
                            String align=attr.optString("align");
                            String nameText="";
                            int spaceTop=attr.optInt("spaceTop");
                            boolean lineBottom=attr.optBoolean("lineBottom");
                            if (attr.has("nameText")) {
                                nameText = attr.getString("nameText");
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            setLocation(printText, align);
                            PrintData data2 = new PrintData();
                            data2.setPrintData(attr.has("nameText") ? nameText + mainMark + "\n" : this.context.getString(R.string.whole_the_note) + ": " + mainMark + "\n");
                            data2.setCommand(false);
                            printText.add(data2);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    case "amount": {
                        // Total to pay. A first print shows real price − box fees − combined
                        // discount + rounding; a reprint leaves out the combined discount.
                        // Example: real 50, box 2, discount 3, rounding 0.5 gives 45.5. The sum
                        // prints as a raw double without zero trimming.
                        if (isTuiHuo) {
                            break;
                        }
                        if (object.getBoolean("show")) {
                            JSONObject jsonObject2;
                            if (object.has("attrs")) {
                                jsonObject2 = object.getJSONObject("attrs");
                            } else {
                                jsonObject2 = new JSONObject();
                            }
                            String font = jsonObject2.optString("font");
                            String align = jsonObject2.optString("align");
                            int spaceTop = jsonObject2.optInt("spaceTop");
                            boolean lineBottom = jsonObject2.optBoolean("lineBottom");
                            String name = "";
                            if (jsonObject2.has("nameText")) {
                                name = jsonObject2.getString("nameText");
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            setLocation(printText, align);
                            PrintData data2 = new PrintData();
                            data2.setPrintData((jsonObject2.has("nameText") ?
                                    (isReReck ? name + MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum), currentMenu.getTrunc())
                                            : name + MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum), getjhDiscount(currentMenu.getHaveChooseItems())), currentMenu.getTrunc()))
                                    :
                                    (isReReck ? this.context.getString(R.string.amount_to) + ": " + MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum), currentMenu.getTrunc())
                                            : this.context.getString(R.string.amount_to) + ": " + MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum), getjhDiscount(currentMenu.getHaveChooseItems())), currentMenu.getTrunc()))) + "\n");
                            data2.setCommand(false);
                            printText.add(data2);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }

                        break;
                    }
                    case "total-number": {
                        // Item count line. Its attrs must hold font, align, spaceTop and
                        // lineBottom; a missing key throws and the whole receipt comes back null.
                        // The count comes from getAmt, with trailing zeros removed.
                        if (object.getBoolean("show")) {
                            JSONObject attr1;
                            if (object.has("attrs")) {
                                attr1 = object.getJSONObject("attrs");
                            } else {
                                attr1 = new JSONObject();
                            }
                            String font = attr1.getString("font");
                            String align = attr1.getString("align");
                            int spaceTop = attr1.getInt("spaceTop");
                            boolean lineBottom = attr1.getBoolean("lineBottom");
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            setLocation(printText, align);
                            PrintData data = new PrintData();
                            data.setPrintData(this.context.getString(R.string.gong) + BaseUtil.removeUselessZeroAfterDot(getAmt(currentMenu.getHaveChooseItems())) + this.context.getString(R.string.jian) + "\n");
                            data.setCommand(false);
                            printText.add(data);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    case "original-price": {
                        // Original total; attrs need font, spaceTop and lineBottom. A return with
                        // a positive total prints the negated total without removing box fees.
                        // Otherwise it prints total − box fees. Example: total 30, box 2 gives 28,
                        // while a return of 30 gives −30.
                        if (object.getBoolean("show")) {
                            JSONObject jsonObject2;
                            if (object.has("attrs")) {
                                jsonObject2 = object.getJSONObject("attrs");
                            } else {
                                jsonObject2 = new JSONObject();
                            }
                            String font = jsonObject2.getString("font");
                            int spaceTop = jsonObject2.getInt("spaceTop");
                            boolean lineBottom = jsonObject2.getBoolean("lineBottom");
                            String nameText;
                            if (jsonObject2.has("nameText")) {
                                nameText = jsonObject2.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            printText.add(data);
                            PrintData data2 = new PrintData();
                            boolean negative = isTuiHuo && currentMenu.getTotalPrice() > 0;
                            data2.setPrintData(jsonObject2.has("nameText") ? (nameText + (negative ? BaseUtil.removeUselessZeroAfterDot(-currentMenu.getTotalPrice()) : BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationSubt(currentMenu.getTotalPrice(), boxPriceSum))) + "\n") : this.context.getString(R.string.yj_he) + ":" + (negative ? BaseUtil.removeUselessZeroAfterDot(-currentMenu.getTotalPrice()) : BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationSubt(currentMenu.getTotalPrice(), boxPriceSum))) + "\n");
                            data2.setCommand(false);
                            printText.add(data2);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }

                        break;
                    }
                    case "packaging-fee": {
                        // Box fee line, printed only when boxPriceSum is positive. That needs
                        // dish-comment earlier in this layout, and returns skip dish-comment, so
                        // they never show it.
                        if (object.getBoolean("show")) {
                            if (boxPriceSum > 0) {
                                JSONObject jsonObject2;
                                if (object.has("attrs")) {
                                    jsonObject2 = object.getJSONObject("attrs");
                                } else {
                                    jsonObject2 = new JSONObject();
                                }
                                String font = jsonObject2.getString("font");
                                int spaceTop = jsonObject2.getInt("spaceTop");
                                boolean lineBottom = jsonObject2.getBoolean("lineBottom");
                                String nameText;
                                if (jsonObject2.has("nameText")) {
                                    nameText = jsonObject2.getString("nameText");
                                } else {
                                    nameText = "";
                                }
                                setSpace(printText, spaceTop);
                                setFont(printText, font);
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                printText.add(data);
                                PrintData data2 = new PrintData();
                                data2.setPrintData(jsonObject2.has("nameText") ? (nameText + BaseUtil.removeUselessZeroAfterDot(boxPriceSum) + "\n") : this.context.getString(R.string.box_price_show) + ":" + BaseUtil.removeUselessZeroAfterDot(boxPriceSum) + "\n");
                                data2.setCommand(false);
                                printText.add(data2);
                                cancelFont(printText, font);
                                if (lineBottom) {
                                    printDecorationLine(printText, LINE58_32);
                                }
                            }
                        }
                        break;
                    }
                    case "give-away": {
                        // Gift amount line, only for a positive gift price. Its attrs need font,
                        // spaceTop and lineBottom.
                        if (object.getBoolean("show")) {
                            if (currentMenu.getGivePrice() > 0) {
                                JSONObject jsonObject2;
                                if (object.has("attrs")) {
                                    jsonObject2 = object.getJSONObject("attrs");
                                } else {
                                    jsonObject2 = new JSONObject();
                                }
                                String font = jsonObject2.getString("font");
                                int spaceTop = jsonObject2.getInt("spaceTop");
                                boolean lineBottom = jsonObject2.getBoolean("lineBottom");
                                String nameText = "";
                                if (jsonObject2.has("nameText")) {
                                    nameText = jsonObject2.getString("nameText");
                                }
                                setSpace(printText, spaceTop);
                                setFont(printText, font);
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                printText.add(data);
                                PrintData data2 = new PrintData();
                                data2.setPrintData(jsonObject2.has("nameText") ? (nameText + BaseUtil.removeUselessZeroAfterDot(currentMenu.getGivePrice()) + "\n") : this.context.getString(R.string.give_present) + ":" + BaseUtil.removeUselessZeroAfterDot(currentMenu.getGivePrice()) + "\n");
                                data2.setCommand(false);
                                printText.add(data2);
                                cancelFont(printText, font);
                                if (lineBottom) {
                                    printDecorationLine(printText, LINE58_32);
                                }
                            }
                        }
                        break;
                    }
                    case "cost-list": {

                        if (object.getBoolean("show")) {
                            // Discount line: discount price less rounding, printed only when
                            // positive, so on a return it always appears negated. Example:
                            // discount 5 and rounding 0.5 give 4.5, or −4.5 on a return.
                            double haveReceiveAmount = MathUtils.refinedCaculationSubt(currentMenu.getDiscountPrice(), currentMenu.getTrunc());
                            if (haveReceiveAmount > 0) {
                                JSONObject jsonObject2;
                                if (object.has("attrs")) {
                                    jsonObject2 = object.getJSONObject("attrs");
                                } else {
                                    jsonObject2 = new JSONObject();
                                }
                                String font = jsonObject2.getString("font");
                                int spaceTop = jsonObject2.getInt("spaceTop");
                                boolean lineBottom = jsonObject2.getBoolean("lineBottom");
                                String nameText;
                                if (jsonObject2.has("nameText")) {
                                    nameText = jsonObject2.getString("nameText");
                                } else {
                                    nameText = "";
                                }
                                setSpace(printText, spaceTop);
                                setFont(printText, font);
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                printText.add(data);
                                PrintData data2 = new PrintData();
                                data2.setPrintData(jsonObject2.has("nameText") ? (nameText + (isTuiHuo && (haveReceiveAmount > 0) ? BaseUtil.removeUselessZeroAfterDot(-haveReceiveAmount) + "\n" : BaseUtil.removeUselessZeroAfterDot(haveReceiveAmount)) + "\n") : this.context.getString(R.string.yh) + "/" + this.context.getString(R.string.discount_discount) + ":" + (isTuiHuo && (haveReceiveAmount > 0) ? BaseUtil.removeUselessZeroAfterDot(-haveReceiveAmount) + "\n" : BaseUtil.removeUselessZeroAfterDot(haveReceiveAmount)) + "\n");
                                data2.setCommand(false);
                                printText.add(data2);
                                cancelFont(printText, font);
                                if (lineBottom) {
                                    printDecorationLine(printText, LINE58_32);
                                }
                            }
                        }

                        break;
                    }
                    case "autoOddment": {
                        // Rounding line, only for a positive rounding amount. Its attrs need font,
                        // spaceTop and lineBottom.
                        if (object.getBoolean("show")) {
                            if (currentMenu.getTrunc() > 0) {
                                JSONObject jsonObject2;
                                if (object.has("attrs")) {
                                    jsonObject2 = object.getJSONObject("attrs");
                                } else {
                                    jsonObject2 = new JSONObject();
                                }
                                String font = jsonObject2.getString("font");
                                int spaceTop = jsonObject2.getInt("spaceTop");
                                boolean lineBottom = jsonObject2.getBoolean("lineBottom");
                                String nameText;
                                if (jsonObject2.has("nameText")) {
                                    nameText = jsonObject2.getString("nameText");
                                } else {
                                    nameText = "";
                                }
                                setSpace(printText, spaceTop);
                                setFont(printText, font);
                                PrintData data = new PrintData();
                                data.setPrintData("ESC a 0");
                                data.setCommand(true);
                                printText.add(data);
                                PrintData data2 = new PrintData();
                                data2.setPrintData(jsonObject2.has("nameText") ? (nameText + BaseUtil.removeUselessZeroAfterDot(currentMenu.getTrunc()) + "\n") : this.context.getString(R.string.do_change) + ":" + BaseUtil.removeUselessZeroAfterDot(currentMenu.getTrunc()) + "\n");
                                data2.setCommand(false);
                                printText.add(data2);
                                cancelFont(printText, font);
                                if (lineBottom) {
                                    printDecorationLine(printText, LINE58_32);
                                }
                            }
                        }

                        break;
                    }
                    case "receivable": {
                        // Receivable line: the amount formula without adding rounding, and its
                        // attrs need font, align, spaceTop and lineBottom. Example: real 50, box
                        // 2, combined discount 3 gives 45 on a first print and 48 on a reprint.
                        if (object.getBoolean("show")) {
                            JSONObject jsonObject2;
                            if (object.has("attrs")) {
                                jsonObject2 = object.getJSONObject("attrs");
                            } else {
                                jsonObject2 = new JSONObject();
                            }
                            String font = jsonObject2.getString("font");
                            String align = jsonObject2.getString("align");
                            int spaceTop = jsonObject2.getInt("spaceTop");
                            boolean lineBottom = jsonObject2.getBoolean("lineBottom");
                            String nameText;
                            if (jsonObject2.has("nameText")) {
                                nameText = jsonObject2.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            setLocation(printText, align);
                            PrintData data2 = new PrintData();
                            data2.setPrintData(jsonObject2.has("nameText") ? (isReReck ? nameText + MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum) + "\n" : nameText + MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum), getjhDiscount(currentMenu.getHaveChooseItems())) + "\n")
                                    :
                                    (isReReck ? this.context.getString(R.string.receivable_receivable) + ": " + MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum) + "\n" : this.context.getString(R.string.receivable_receivable) + ": " + MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), boxPriceSum), getjhDiscount(currentMenu.getHaveChooseItems())) + "\n"));
                            data2.setCommand(false);
                            printText.add(data2);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    case "pay-list": {
                        // Payment lines: one per payment in the order's in-memory list whose
                        // status is not 9. Each line is the payment name, a colon and the display
                        // figure.
                        if (object.getBoolean("show")) {
                            JSONObject jsonObject2;
                            if (object.has("attrs")) {
                                jsonObject2 = object.getJSONObject("attrs");
                            } else {
                                jsonObject2 = new JSONObject();
                            }
                            String font;
                            if (jsonObject2.has("font")) {
                                font = jsonObject2.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (jsonObject2.has("spaceTop")) {
                                spaceTop = jsonObject2.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = jsonObject2.has("lineBottom") && jsonObject2.getBoolean("lineBottom");
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data1 = new PrintData();
                            data1.setPrintData("ESC a 0");
                            data1.setCommand(true);
                            printText.add(data1);

                            // Reset here rather than at the start of the call, then summed from
                            // each rebuilt payment's long cash below.
                            tghxAmount = 0;
                            List<SalesAndPayment> sapList = currentMenu.getSapList();
                            LogUtil.D("---支付方式汇总：" + sapList.toString());
                            for (int k = 0; k < sapList.size(); k++) {
                                if (sapList.get(k).getTransStatus() == 9) {
                                    continue;
                                }
                                SalesAndPayment sap = sapList.get(k);
                                PrintData data = new PrintData();
                                String payment_code = sapList.get(k).getPayment_code();
                                // The raw amount as text. Only positive amounts are rebuilt below;
                                // others keep this text apart from the sign.
                                String log_amount = sapList.get(k).getAmount() + "";
                                extraInfo = sapList.get(k).getExtraInfo();
                                double money = 0;
                                // Only a positive amount takes this branch. The shown figure is
                                // the amount, plus any change for cash, plus getLongCash(), with a
                                // leading minus when getIs_refund() is 1. Any other amount is
                                // printed as its own text, with a minus put in front unless it
                                // already has one.
                                if (Double.parseDouble(log_amount) > 0) {
                                    if (sap.getIs_refund() == 1) {
                                        money = sapList.get(k).getAmount();
                                        // Cash gets the change added back, so the tendered sum
                                        // shows. Example: amount 92.5, received 100, real price
                                        // 92.5 adds 7.5 and prints 100. With long cash 2 it prints
                                        // 102.
                                        if (PosPayment.isCash(payment_code)) {
                                            money = MathUtils.refinedCaculationAdd(money,
                                                    MathUtils.refinedCaculationSubt(
                                                            currentMenu.getHaveReceiveAmount(),
                                                            currentMenu.getRealPrice()));
                                        }
                                        //加收的实收金额也显示
                                        double longCash = sapList.get(k).getLongCash();
                                        tghxAmount = MathUtils.refinedCaculationAdd(tghxAmount, longCash);
                                        log_amount = "-" + String.valueOf(MathUtils.refinedCaculationAdd(money, longCash));
                                    } else {
                                        money = sapList.get(k).getAmount();
                                        if (PosPayment.isCash(payment_code)) {
                                            money = MathUtils.refinedCaculationAdd(money, MathUtils.refinedCaculationSubt(currentMenu.getHaveReceiveAmount(), currentMenu.getRealPrice()));
                                        }
                                        //加收的实收金额也显示
                                        double longCash = sapList.get(k).getLongCash();
                                        tghxAmount = MathUtils.refinedCaculationAdd(tghxAmount, longCash);
                                        log_amount = String.valueOf(MathUtils.refinedCaculationAdd(money, longCash));
                                    }
                                } else {
                                    log_amount = log_amount.startsWith("-") ? log_amount : "-" + log_amount;
                                }

                                //保留两位小数
                                log_amount = BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(log_amount));
                                String payment_name = sapList.get(k).getPayment_name();
                                // HSJ builds append a wallet label to the payment name for the two
                                // payment codes PosPayment recognises here.
                                if (FlavorUtil.isHSJ()) {
                                    if (PosPayment.isMYWX(payment_code)) {
                                        payment_name += this.context.getString(R.string.WeChat);
                                    } else if (PosPayment.isMYZFB(payment_code)) {
                                        payment_name += this.context.getString(R.string.Alipay);
                                    }
                                }
                                payment_name += ": " + log_amount;
                                data.setPrintData(payment_name + "\n");
                                data.setCommand(false);
                                printText.add(data);
                                //HZF 支付：打印优惠券减免金额与已收金额
                                if (sapList.get(k).getPayment_code().equals("HZF")) {

                                    //优惠金额
                                    int moneyInt = sapList.get(k).getDiscountAmount();
                                    // The amounts arrive in cents and are divided by 100 to two
                                    // decimals, so 250 prints as 2.5. The coupon line needs a
                                    // positive discount. The received line needs a nonzero
                                    // discount and a received amount other than −1.
                                    if (moneyInt != 0) {
                                        if (moneyInt > 0) {
                                            PrintData couponUsed = new PrintData();
                                            double discountAmount = MathUtils.refinedCaculationDivi(moneyInt, 100.0, 2, 4);
                                            String couponUsedStr = this.context.getString(R.string.coupon_coupon) + "：" + BaseUtil.removeUselessZeroAfterDot(discountAmount);
                                            couponUsed.setPrintData(couponUsedStr + "\n");
                                            couponUsed.setCommand(false);
                                            printText.add(couponUsed);
                                        }

                                        //已收金额
                                        int receiptAmount = sapList.get(k).getReceiptAmount();
                                        if (receiptAmount != -1) {
                                            PrintData couponUsed = new PrintData();
                                            double discountAmount = MathUtils.refinedCaculationDivi(receiptAmount, 100.0, 2, 4);
                                            String couponUsedStr = this.context.getString(R.string.have_receive_money) + "：" + BaseUtil.removeUselessZeroAfterDot(discountAmount);
                                            couponUsed.setPrintData(couponUsedStr + "\n");
                                            couponUsed.setCommand(false);
                                            printText.add(couponUsed);
                                        }
                                    }
                                }

                                //支付方式id、支付方式金额
                                JSONObject payObject = new JSONObject();
                                payObject.put("paymentId", "" + sapList.get(k).getPos_payment_id());
                                payObject.put("paymentCode", payment_code);
                                payObject.put("amount", "" + sapList.get(k).getAmount());
                                payObject.put("isLongAmount", "" + sapList.get(k).getIs_long_amount());

                                payArray.put(payObject);


                            }
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    case "changeOddment": {
                        // Change = received − real price, computed even when the block is hidden;
                        // only a positive change prints. Example: received 100 with real 92.5
                        // gives 7.5.
                        double change = MathUtils.refinedCaculationSubt(currentMenu.getHaveReceiveAmount(), currentMenu.getRealPrice());
                        if (object.getBoolean("show")) {
                            if (change > 0) {
                                JSONObject jsonObject2;
                                if (object.has("attrs")) {
                                    jsonObject2 = object.getJSONObject("attrs");
                                } else {
                                    jsonObject2 = new JSONObject();
                                }
                                String font;
                                if (jsonObject2.has("font")) {
                                    font = jsonObject2.getString("font");
                                } else {
                                    font = "";
                                }
                                int spaceTop;
                                if (jsonObject2.has("spaceTop")) {
                                    spaceTop = jsonObject2.getInt("spaceTop");
                                } else {
                                    spaceTop = 0;
                                }
                                boolean lineBottom;
                                lineBottom = jsonObject2.has("lineBottom") && jsonObject2.getBoolean("lineBottom");
                                String nameText;
                                if (jsonObject2.has("nameText")) {
                                    nameText = jsonObject2.getString("nameText");
                                } else {
                                    nameText = "";
                                }
                                setSpace(printText, spaceTop);
                                setFont(printText, font);
                                PrintData data1 = new PrintData();
                                data1.setPrintData("ESC a 0");
                                data1.setCommand(true);
                                printText.add(data1);
                                PrintData data2 = new PrintData();
                                data2.setPrintData((jsonObject2.has("nameText") ? nameText + BaseUtil.removeUselessZeroAfterDot(change) : this.context.getString(R.string.odd_change) + ": " + BaseUtil.removeUselessZeroAfterDot(change)) + "\n");
                                data2.setCommand(false);
                                printText.add(data2);
                                cancelFont(printText, font);
                                if (lineBottom) {
                                    printDecorationLine(printText, LINE58_32);
                                }
                            }
                        }
                        break;
                    }
                    case "oddmentToStored": {
                        if (object.getBoolean("show")) {
                            // Amount moved into stored value, printed only when positive.
                            double zeroDump = currentMenu.getZeroDump();
                            if (zeroDump > 0) {
                                JSONObject jsonObject2;
                                if (object.has("attrs")) {
                                    jsonObject2 = object.getJSONObject("attrs");
                                } else {
                                    jsonObject2 = new JSONObject();
                                }
                                String font;
                                if (jsonObject2.has("font")) {
                                    font = jsonObject2.getString("font");
                                } else {
                                    font = "";
                                }
                                String align;
                                if (jsonObject2.has("align")) {
                                    align = jsonObject2.getString("align");
                                } else {
                                    align = "";
                                }
                                int spaceTop;
                                if (jsonObject2.has("spaceTop")) {
                                    spaceTop = jsonObject2.getInt("spaceTop");
                                } else {
                                    spaceTop = 0;
                                }
                                boolean lineBottom;
                                lineBottom = jsonObject2.has("lineBottom") && jsonObject2.getBoolean("lineBottom");
                                String nameText;
                                if (jsonObject2.has("nameText")) {
                                    nameText = jsonObject2.getString("nameText");
                                } else {
                                    nameText = "";
                                }
                                setSpace(printText, spaceTop);
                                setFont(printText, font);
                                setLocation(printText, align);
                                PrintData data = new PrintData();
                                data.setPrintData(jsonObject2.has("nameText") ? (nameText + BaseUtil.removeUselessZeroAfterDot(zeroDump) + "\n") :
                                        this.context.getString(R.string.zero_dump) + ": " + BaseUtil.removeUselessZeroAfterDot(zeroDump) + "\n");
                                data.setCommand(false);
                                printText.add(data);
                                cancelFont(printText, font);
                                if (lineBottom) {
                                    printDecorationLine(printText, LINE58_32);
                                }
                            }

                        }
                        break;
                    }
                    case "payed": {
                        if (object.getBoolean("show")) {
                            JSONObject jsonObject2;
                            if (object.has("attrs")) {
                                jsonObject2 = object.getJSONObject("attrs");
                            } else {
                                jsonObject2 = new JSONObject();
                            }
                            String font;
                            if (jsonObject2.has("font")) {
                                font = jsonObject2.getString("font");
                            } else {
                                font = "";
                            }
                            String align;
                            if (jsonObject2.has("align")) {
                                align = jsonObject2.getString("align");
                            } else {
                                align = "";
                            }
                            int spaceTop;
                            if (jsonObject2.has("spaceTop")) {
                                spaceTop = jsonObject2.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = jsonObject2.has("lineBottom") && jsonObject2.getBoolean("lineBottom");
                            String nameText;
                            if (jsonObject2.has("nameText")) {
                                nameText = jsonObject2.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            setLocation(printText, align);
                            PrintData data2 = new PrintData();

                            // Paid line: the received amount plus tghxAmount from pay-list.
                            // Example: received 100 with long cash 5 gives 105. A return with
                            // received 100 and long cash 5 gives −100 + 5 = −95.
                            double haveReceiveAmount = currentMenu.getHaveReceiveAmount();
                            data2.setPrintData(jsonObject2.has("nameText") ? (nameText + (isTuiHuo && haveReceiveAmount > 0 ? BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationAdd(-haveReceiveAmount, tghxAmount)) + "\n" : BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationAdd(haveReceiveAmount, tghxAmount))) + "\n") :
                                    (this.context.getString(R.string.shishou) + ": " + (isTuiHuo && haveReceiveAmount > 0 ? BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationAdd(-haveReceiveAmount, tghxAmount)) + "\n" : BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationAdd(haveReceiveAmount, tghxAmount))) + "\n"));
                            data2.setCommand(false);
                            printText.add(data2);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }

                        break;
                    }
                    case "timesCard": {
                        if (object.getBoolean("show")) {
                            List<SalesAndPayment> list = currentMenu.getSapList();
                            // Times-card balances print only when the order has exactly one
                            // payment, that payment is a times-card payment and this is not a
                            // return. Each item with cardRemainCount other than −1 gets one row,
                            // such as a name with 3 left printed as name*3 plus the times suffix.
                            if (list == null || list.size() != 1 || isTuiHuo || !PosPayment.isCKZF(list.get(0).getPayment_code())) {
                                break;
                            }
                            List<HaveChooseItem> itemList = currentMenu.getHaveChooseItems();
                            for (HaveChooseItem chooseItem : itemList) {
                                int cardRemainCount = chooseItem.getCardRemainCount();
                                if (cardRemainCount == -1) {
                                    continue;
                                }
                                // The childs array is re-read for every item. times-card-name
                                // styles the left label and may replace it, while times-card-name1
                                // styles the right value. A missing child leaves its object null,
                                // which drops that side's width and styling.
                                JSONArray childs = object.getJSONArray("childs");
                                String sy = this.context.getString(R.string.residue_degree) + "：";
                                JSONObject jsonObject2 = null;
                                JSONObject jsonObject4 = null;
                                for (int j = 0; j < childs.length(); j++) {
                                    JSONObject jsonObject3 = childs.getJSONObject(j);
                                    String childId = jsonObject3.getString("id");
                                    switch (childId) {
                                        case "times-card-name":
                                            jsonObject2 = jsonObject3.has("attrs") ? jsonObject3.getJSONObject("attrs") : new JSONObject();
                                            if (jsonObject2.has("nameText")) {
                                                sy = jsonObject2.getString("nameText");
                                            }
                                            break;
                                        case "times-card-name1":
                                            jsonObject4 = jsonObject3.has("attrs") ? jsonObject3.getJSONObject("attrs") : new JSONObject();
                                            break;
                                    }
                                }

                                // isSpecialLocalPrinter picks the two-column variant that sends no
                                // font commands.
                                if (isSpecialLocalPrinter) {
                                    printTwoColumnsWithoutAttr(printText, jsonObject2, jsonObject4, sy, false, chooseItem.getGoods().getGoods_name() + "*" + cardRemainCount + this.context.getString(R.string.ci));
                                } else {
                                    printTwoColumns(printText, jsonObject2, jsonObject4, sy, false, chooseItem.getGoods().getGoods_name() + "*" + cardRemainCount + this.context.getString(R.string.ci));
                                }
                            }
                        }
                        break;
                    }
                    //面值
                    case "denomination": {
                        if (object.getBoolean("show")) {
                            // Card face-value balance as a two-column row. A negative balance
                            // prints nothing, and zero still prints.
                            JSONArray childs = object.getJSONArray("childs");
                            String sy = this.context.getString(R.string.face_value_card_balance) + "：";
                            JSONObject jsonObject2 = null;
                            JSONObject jsonObject4 = null;
                            double balance = currentMenu.getFaveValueDesipot();
                            String balanceStr = ContextUtil.toTwoFloat(balance);
                            if (balance < 0) {
                                break;
                            }
                            for (int j = 0; j < childs.length(); j++) {
                                JSONObject jsonObject3 = childs.getJSONObject(j);
                                String childId = jsonObject3.getString("id");
                                switch (childId) {
                                    case "denomination-name":
                                        jsonObject2 = jsonObject3.has("attrs") ? jsonObject3.getJSONObject("attrs") : new JSONObject();
                                        if (jsonObject2.has("nameText")) {
                                            sy = jsonObject2.getString("nameText");
                                        }
                                        break;
                                    case "denomination-name1":
                                        jsonObject4 = jsonObject3.has("attrs") ? jsonObject3.getJSONObject("attrs") : new JSONObject();
                                        break;
                                }
                            }

                            if (isSpecialLocalPrinter)
                                printTwoColumnsWithoutAttr(printText, jsonObject2, jsonObject4, sy, false, balanceStr);
                            else
                                printTwoColumns(printText, jsonObject2, jsonObject4, sy, false, balanceStr);
                        }
                        break;
                    }
                    case "vip": {
                        if (object.getBoolean("show")) {
                            // The member section needs a member on the order. The code below reads
                            // all six vip children, so every one of them must be present in
                            // childs.
                            if (currentMenu.getMs() == null) {
                                break;
                            }
                            JSONArray childs = object.getJSONArray("childs");
                            JSONObject vip_card = null;
                            JSONObject vip_name = null;
                            JSONObject vip_phone = null;
                            JSONObject vip_stored = null;
                            JSONObject vip_points_change = null;
                            JSONObject vip_points = null;

                            PrintData data_s = new PrintData();
                            data_s.setPrintData("ESC a 0");
                            data_s.setCommand(true);
                            printText.add(data_s);

                            // Payments are read again from storage by bill code rather than taken
                            // from the in-memory list pay-list used.
                            List<SalesAndPayment> salesAndPayments = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(currentMenu.getBillCode());
                            //积分支付信息
                            JSONObject jf_map = printMemberIntegral(payArray);

                            for (int j = 0; j < childs.length(); j++) {
                                JSONObject object_key = childs.getJSONObject(j);
                                String id_key = object_key.getString("id");
                                switch (id_key) {
                                    case "vip-card":
                                        vip_card = object_key;
                                        break;
                                    case "vip-name":
                                        vip_name = object_key;
                                        break;
                                    case "vip-phone":
                                        vip_phone = object_key;
                                        break;
                                    case "vip-stored":
                                        vip_stored = object_key;
                                        break;
                                    case "vip-points-change":
                                        vip_points_change = object_key;
                                        break;
                                    case "vip-points":
                                        vip_points = object_key;
                                        break;
                                }
                            }

                            // The first member section prints when the order has a second member
                            // (getMs1), or when a stored payment's extra info names that member's
                            // id. Matching payments are removed so the second section does not
                            // print the same member again.
                            boolean isJFPaying = false;
                            if (currentMenu.getMs1() != null) {
                                isJFPaying = true;
                            }

                            for (int k = 0; k < salesAndPayments.size(); k++) {
                                String extra = salesAndPayments.get(k).getExtraInfo();
                                if (!BaseUtil.isNull(extra)) {
                                    try {
                                        JSONObject object1 = new JSONObject(extra);
                                        Membership vipMS = currentMenu.getMs1();
                                        try {
                                            if (object1.has("vipId")) {
                                                String vipId = object1.getString("vipId");
                                                if (vipMS != null
                                                        && String.valueOf(vipMS.getId()).equals(vipId)) {
                                                    // remove(k--) keeps the loop on the element that
                                                    // slid into slot k. Removing index 1 of three moves
                                                    // the old index 2 down to 1, and k++ brings k back
                                                    // to 1.
                                                    salesAndPayments.remove(k--);
                                                    isJFPaying = true;
                                                }
                                            }

                                        } catch (Exception e) {
                                            LogUtil.w("JSONObject error", e);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.w("JSONObject error", e);
                                    }
                                }
                            }

                            if (isJFPaying) {
                                SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                                String m_card_no;
                                String mem_name;
                                String m_phone;
                                String m_stored;
                                // A first print reads the second member's live data. A reprint
                                // reads the member fields stored on the sale.
                                if (!isReReck) {
                                    m_card_no = currentMenu.getMs1().getCardNo();//卡号
                                    mem_name = currentMenu.getMs1().getMem_name();//会员名字
                                    m_phone = currentMenu.getMs1().getPhone();//会员电话
                                    m_stored = String.valueOf(currentMenu.getMs1().getWallet_balance());//余额
                                } else {
                                    m_card_no = salesTable.getMember_card_no();
                                    mem_name = salesTable.getMember_name();
                                    m_phone = salesTable.getMember_phone();
                                    m_stored = String.valueOf(salesTable.getMember_balance());
                                }
                                // Empty fields become "" so the show checks below skip them, and
                                // the card number is masked by hideVipCard before printing.
                                m_card_no = BaseUtil.isNull(m_card_no) ? "" : m_card_no;
                                mem_name = BaseUtil.isNull(mem_name) ? "" : mem_name;
                                m_phone = BaseUtil.isNull(m_phone) ? "" : m_phone;
                                m_stored = BaseUtil.isNull(m_stored) ? "" : m_stored;
                                m_card_no = BaseUtil.hideVipCard(m_card_no);
                                // 记录最后一项是否已打印分隔线，没有则在末尾补一条
                                boolean isShowLine = false;
                                if (vip_card.getBoolean("show") && !BaseUtil.isNull(m_card_no)) {
                                    JSONObject jsonObject2 = vip_card.getJSONObject("attrs");
                                    String font = "";
                                    if (jsonObject2.has("font")) {
                                        font = jsonObject2.getString("font");
                                    }
                                    int spaceTop = 0;
                                    if (jsonObject2.has("spaceTop")) {
                                        spaceTop = jsonObject2.getInt("spaceTop");
                                    }
                                    boolean lineBottom = false;
                                    if (jsonObject2.has("lineBottom")) {
                                        lineBottom = jsonObject2.getBoolean("lineBottom");
                                    }
                                    String nameText = "";
                                    if (jsonObject2.has("nameText")) {
                                        nameText = jsonObject2.getString("nameText");
                                    }
                                    setSpace(printText, spaceTop);
                                    setFont(printText, font);
                                    PrintData data4 = new PrintData();
                                    data4.setPrintData(jsonObject2.has("nameText") ? nameText + m_card_no + "\n" : this.context.getString(R.string.membership_number) + "：" + m_card_no + "\n");
                                    data4.setCommand(false);
                                    printText.add(data4);
                                    cancelFont(printText, font);
                                    if (lineBottom) {
                                        printDecorationLine(printText, LINE58_32);
                                    }
                                    isShowLine = lineBottom;
                                }
                                if (vip_name.getBoolean("show") && !BaseUtil.isNull(mem_name)) {
                                    JSONObject jsonObject2 = vip_name.getJSONObject("attrs");
                                    String font = "";
                                    if (jsonObject2.has("font")) {
                                        font = jsonObject2.getString("font");
                                    }
                                    int spaceTop = 0;
                                    if (jsonObject2.has("spaceTop")) {
                                        spaceTop = jsonObject2.getInt("spaceTop");
                                    }
                                    boolean lineBottom = false;
                                    if (jsonObject2.has("lineBottom")) {
                                        lineBottom = jsonObject2.getBoolean("lineBottom");
                                    }
                                    String nameText = "";
                                    if (jsonObject2.has("nameText")) {
                                        nameText = jsonObject2.getString("nameText");
                                    }
                                    setSpace(printText, spaceTop);
                                    setFont(printText, font);
                                    PrintData data4 = new PrintData();
                                    data4.setPrintData(jsonObject2.has("nameText") ? nameText + mem_name + "\n" : this.context.getString(R.string.member_name1) + "：" + mem_name + "\n");
                                    data4.setCommand(false);
                                    printText.add(data4);
                                    cancelFont(printText, font);
                                    if (lineBottom) {
                                        printDecorationLine(printText, LINE58_32);
                                    }
                                    isShowLine = lineBottom;
                                }
                                // The phone prints only when it is exactly 11 characters. The
                                // middle four are masked, so 12345678901 becomes 123****8901.
                                if (vip_phone.getBoolean("show") && !BaseUtil.isNull(m_phone) && m_phone.length() == 11) {
                                    JSONObject jsonObject2 = vip_phone.getJSONObject("attrs");
                                    String font = "";
                                    if (jsonObject2.has("font")) {
                                        font = jsonObject2.getString("font");
                                    }
                                    int spaceTop = 0;
                                    if (jsonObject2.has("spaceTop")) {
                                        spaceTop = jsonObject2.getInt("spaceTop");
                                    }
                                    boolean lineBottom = false;
                                    if (jsonObject2.has("lineBottom")) {
                                        lineBottom = jsonObject2.getBoolean("lineBottom");
                                    }
                                    String nameText = "";
                                    if (jsonObject2.has("nameText")) {
                                        nameText = jsonObject2.getString("nameText");
                                    }
                                    setSpace(printText, spaceTop);
                                    setFont(printText, font);
                                    if (!TextUtils.isEmpty(m_phone) && m_phone.length() == 11) {
                                        m_phone = m_phone.substring(0, 3) + "****" + m_phone.substring(7);
                                        PrintData data4 = new PrintData();
                                        data4.setPrintData(jsonObject2.has("nameText") ? nameText + m_phone + "\n" : this.context.getString(R.string.member_phone) + "：" + m_phone + "\n");
                                        data4.setCommand(false);
                                        printText.add(data4);
                                    }

                                    cancelFont(printText, font);
                                    if (lineBottom) {
                                        printDecorationLine(printText, LINE58_32);
                                    }
                                    isShowLine = lineBottom;
                                }
                                // The balance prints only when positive; m_stored must parse as a
                                // number, or the parse throws and the receipt comes back null.
                                if (vip_stored.getBoolean("show") && !BaseUtil.isNull(m_stored) && Double.parseDouble(m_stored) > 0) {
                                    JSONObject jsonObject2 = vip_stored.getJSONObject("attrs");
                                    String font = "";
                                    if (jsonObject2.has("font")) {
                                        font = jsonObject2.getString("font");
                                    }
                                    int spaceTop = 0;
                                    if (jsonObject2.has("spaceTop")) {
                                        spaceTop = jsonObject2.getInt("spaceTop");
                                    }
                                    boolean lineBottom = false;
                                    if (jsonObject2.has("lineBottom")) {
                                        lineBottom = jsonObject2.getBoolean("lineBottom");
                                    }
                                    String nameText = "";
                                    if (jsonObject2.has("nameText")) {
                                        nameText = jsonObject2.getString("nameText");
                                    }
                                    setSpace(printText, spaceTop);
                                    setFont(printText, font);
                                    PrintData data4 = new PrintData();
                                    data4.setPrintData(jsonObject2.has("nameText") ? nameText + m_stored + "\n" : this.context.getString(R.string.member_balance) + "：" + m_stored + "\n");
                                    data4.setCommand(false);
                                    printText.add(data4);
                                    cancelFont(printText, font);
                                    if (lineBottom) {
                                        printDecorationLine(printText, LINE58_32);
                                    }
                                    isShowLine = lineBottom;
                                }

                                // Points change: added points and spent points each get their own
                                // line, and a zero figure prints no line. Top space, font and
                                // separator still apply even when both lines are zero.
                                if (vip_points_change.getBoolean("show")) {
                                    JSONObject jsonObject2 = vip_points_change.getJSONObject("attrs");
                                    String font = "";
                                    if (jsonObject2.has("font")) {
                                        font = jsonObject2.getString("font");
                                    }
                                    int spaceTop = 0;
                                    if (jsonObject2.has("spaceTop")) {
                                        spaceTop = jsonObject2.getInt("spaceTop");
                                    }
                                    boolean lineBottom = false;
                                    if (jsonObject2.has("lineBottom")) {
                                        lineBottom = jsonObject2.getBoolean("lineBottom");
                                    }
                                    String nameText = "";
                                    if (jsonObject2.has("nameText")) {
                                        nameText = jsonObject2.getString("nameText");
                                    }
                                    setSpace(printText, spaceTop);
                                    setFont(printText, font);

                                    double addScore = jf_map == null ? 0 : jf_map.getDouble("addScore");
                                    double costScore = jf_map == null ? 0 : jf_map.getDouble("costScore");//负数

                                    if (addScore != 0) {
                                        PrintData data4 = new PrintData();
                                        String str_add = jsonObject2.has("nameText") ? (nameText + MathUtils.getFormatNumber2Dec(addScore) + "\n") : (this.context.getString(R.string.add_score) + ": " + MathUtils.getFormatNumber2Dec(addScore) + "\n");
                                        data4.setPrintData(str_add);
                                        data4.setCommand(false);
                                        printText.add(data4);

                                        LogUtil.D(str_add);
                                    }

                                    if (costScore != 0) {

                                        String str = "";
                                        // Dividing by −1 turns the stored negative spend into a
                                        // positive figure, so −30 prints as 30.
                                        double costs = MathUtils.refinedCaculationDivi(costScore, -1.0);
                                        PrintData data4 = new PrintData();
                                        if (jsonObject2.has("nameText")) {
                                            str = nameText + MathUtils.getFormatNumber2Dec(costs) + "\n";
                                        } else {
                                            str = this.context.getString(R.string.cost_score) + ": " + MathUtils.getFormatNumber2Dec(costs) + "\n";
                                        }
                                        data4.setPrintData(str);
                                        data4.setCommand(false);
                                        printText.add(data4);

                                        LogUtil.D(str);
                                    }

                                    cancelFont(printText, font);
                                    if (lineBottom) {
                                        printDecorationLine(printText, LINE58_32);
                                    }
                                    isShowLine = lineBottom;
                                }

                                if (vip_points.getBoolean("show")) {
                                    JSONObject jsonObject2 = vip_points.getJSONObject("attrs");
                                    String font = "";
                                    if (jsonObject2.has("font")) {
                                        font = jsonObject2.getString("font");
                                    }
                                    int spaceTop = 0;
                                    if (jsonObject2.has("spaceTop")) {
                                        spaceTop = jsonObject2.getInt("spaceTop");
                                    }
                                    boolean lineBottom = false;
                                    if (jsonObject2.has("lineBottom")) {
                                        lineBottom = jsonObject2.getBoolean("lineBottom");
                                    }
                                    String nameText = "";
                                    if (jsonObject2.has("nameText")) {
                                        nameText = jsonObject2.getString("nameText");
                                    }
                                    setSpace(printText, spaceTop);
                                    setFont(printText, font);

                                    // Remaining points come from jf_map. Zero, or no data, prints
                                    // no line, but font and separator are still sent.
                                    double remain = jf_map == null ? 0 : jf_map.getDouble("remainScore");

                                    if (remain != 0) {
                                        PrintData data4 = new PrintData();
                                        String str_add = jsonObject2.has("nameText") ?
                                                (nameText + MathUtils.getFormatNumber2Dec(remain) + "\n") :
                                                (this.context.getString(R.string.remain_score) + ": " + MathUtils.getFormatNumber2Dec(remain) + "\n");
                                        LogUtil.D(str_add);
                                        data4.setPrintData(str_add);
                                        data4.setCommand(false);
                                        printText.add(data4);
                                    }

                                    cancelFont(printText, font);
                                    if (lineBottom) {
                                        printDecorationLine(printText, LINE58_32);
                                    }
                                    isShowLine = lineBottom;
                                }

                                if (!isShowLine) {
                                    printDecorationLine(printText, LINE58_32);
                                }

                            }

                            // Second member section: one per remaining stored payment paid by
                            // member balance or by points. Member data comes from that payment's
                            // extra info JSON, which must hold memberCard, memberName, memberPhone
                            // and memberBalance. remainingScore defaults to "0".
                            for (int k = 0; k < salesAndPayments.size(); k++) {
                                SalesAndPayment salesAndPayment = salesAndPayments.get(k);
                                String extra = salesAndPayment.getExtraInfo();
                                if (PosPayment.isHYZF(salesAndPayment.getPayment_code())
                                        || PosPayment.isJF(salesAndPayment.getPayment_code())) {

                                    JSONObject object1 = new JSONObject(extra);
                                    String m_card_no = object1.getString("memberCard");
                                    String mem_name = object1.getString("memberName");
                                    String m_phone = object1.getString("memberPhone");
                                    String m_stored = object1.getString("memberBalance");
                                    String remaining = object1.has("remainingScore") ? object1.getString("remainingScore") : "0";

                                    boolean isShowLine = false;
                                    if (vip_card.getBoolean("show") && !BaseUtil.isNull(m_card_no)) {
                                        JSONObject jsonObject2 = vip_card.getJSONObject("attrs");
                                        String font = "";
                                        if (jsonObject2.has("font")) {
                                            font = jsonObject2.getString("font");
                                        }
                                        int spaceTop = 0;
                                        if (jsonObject2.has("spaceTop")) {
                                            spaceTop = jsonObject2.getInt("spaceTop");
                                        }
                                        boolean lineBottom = false;
                                        if (jsonObject2.has("lineBottom")) {
                                            lineBottom = jsonObject2.getBoolean("lineBottom");
                                        }
                                        String nameText = "";
                                        if (jsonObject2.has("nameText")) {
                                            nameText = jsonObject2.getString("nameText");
                                        }
                                        setSpace(printText, spaceTop);
                                        setFont(printText, font);
                                        m_card_no = BaseUtil.hideVipCard(m_card_no);
                                        PrintData data4 = new PrintData();
                                        data4.setPrintData(jsonObject2.has("nameText") ? nameText + m_card_no + "\n" : this.context.getString(R.string.membership_number) + "：" + m_card_no + "\n");
                                        data4.setCommand(false);
                                        printText.add(data4);
                                        cancelFont(printText, font);
                                        if (lineBottom) {
                                            printDecorationLine(printText, LINE58_32);
                                        }
                                        isShowLine = lineBottom;
                                    }
                                    if (vip_name.getBoolean("show") && !BaseUtil.isNull(mem_name)) {
                                        JSONObject jsonObject2 = vip_name.getJSONObject("attrs");
                                        String font = "";
                                        if (jsonObject2.has("font")) {
                                            font = jsonObject2.getString("font");
                                        }
                                        int spaceTop = 0;
                                        if (jsonObject2.has("spaceTop")) {
                                            spaceTop = jsonObject2.getInt("spaceTop");
                                        }
                                        boolean lineBottom = false;
                                        if (jsonObject2.has("lineBottom")) {
                                            lineBottom = jsonObject2.getBoolean("lineBottom");
                                        }
                                        String nameText = "";
                                        if (jsonObject2.has("nameText")) {
                                            nameText = jsonObject2.getString("nameText");
                                        }
                                        setSpace(printText, spaceTop);
                                        setFont(printText, font);
                                        PrintData data4 = new PrintData();
                                        data4.setPrintData(jsonObject2.has("nameText") ? nameText + mem_name + "\n" : this.context.getString(R.string.member_name1) + "：" + mem_name + "\n");
                                        data4.setCommand(false);
                                        printText.add(data4);
                                        cancelFont(printText, font);
                                        if (lineBottom) {
                                            printDecorationLine(printText, LINE58_32);
                                        }
                                        isShowLine = lineBottom;
                                    }
                                    if (vip_phone.getBoolean("show") && !BaseUtil.isNull(m_phone) && m_phone.length() == 11) {
                                        JSONObject jsonObject2 = vip_phone.getJSONObject("attrs");
                                        String font = "";
                                        if (jsonObject2.has("font")) {
                                            font = jsonObject2.getString("font");
                                        }
                                        int spaceTop = 0;
                                        if (jsonObject2.has("spaceTop")) {
                                            spaceTop = jsonObject2.getInt("spaceTop");
                                        }
                                        boolean lineBottom = false;
                                        if (jsonObject2.has("lineBottom")) {
                                            lineBottom = jsonObject2.getBoolean("lineBottom");
                                        }
                                        String nameText = "";
                                        if (jsonObject2.has("nameText")) {
                                            nameText = jsonObject2.getString("nameText");
                                        }
                                        setSpace(printText, spaceTop);
                                        setFont(printText, font);
                                        if (!TextUtils.isEmpty(m_phone) && m_phone.length() == 11) {
                                            m_phone = m_phone.substring(0, 3) + "****" + m_phone.substring(7);
                                            PrintData data4 = new PrintData();
                                            data4.setPrintData(jsonObject2.has("nameText") ? nameText + m_phone + "\n" : this.context.getString(R.string.member_phone) + "：" + m_phone + "\n");
                                            data4.setCommand(false);
                                            printText.add(data4);
                                        }

                                        cancelFont(printText, font);
                                        if (lineBottom) {
                                            printDecorationLine(printText, LINE58_32);
                                        }
                                        isShowLine = lineBottom;
                                    }
                                    if (vip_stored.getBoolean("show") && !BaseUtil.isNull(m_stored) && Double.parseDouble(m_stored) > 0) {
                                        JSONObject jsonObject2 = vip_stored.getJSONObject("attrs");
                                        String font = "";
                                        if (jsonObject2.has("font")) {
                                            font = jsonObject2.getString("font");
                                        }
                                        int spaceTop = 0;
                                        if (jsonObject2.has("spaceTop")) {
                                            spaceTop = jsonObject2.getInt("spaceTop");
                                        }
                                        boolean lineBottom = false;
                                        if (jsonObject2.has("lineBottom")) {
                                            lineBottom = jsonObject2.getBoolean("lineBottom");
                                        }
                                        String nameText = "";
                                        if (jsonObject2.has("nameText")) {
                                            nameText = jsonObject2.getString("nameText");
                                        }
                                        setSpace(printText, spaceTop);
                                        setFont(printText, font);
                                        PrintData data4 = new PrintData();
                                        data4.setPrintData(jsonObject2.has("nameText") ? nameText + m_stored + "\n" : this.context.getString(R.string.member_balance) + "：" + m_stored + "\n");
                                        data4.setCommand(false);
                                        printText.add(data4);
                                        cancelFont(printText, font);
                                        if (lineBottom) {
                                            printDecorationLine(printText, LINE58_32);
                                        }
                                        isShowLine = lineBottom;
                                    }
                                    // 积分变动和积分余额只打印一次
                                    if (!isJFPaying) {

                                        // isJFPaying is already true when the first section
                                        // printed, so points then print only there. Otherwise the
                                        // first matching payment prints them and sets the flag for
                                        // the rest.
                                        if (vip_points_change.getBoolean("show")) {
                                            JSONObject jsonObject2 = vip_points_change.getJSONObject("attrs");
                                            String font = "";
                                            if (jsonObject2.has("font")) {
                                                font = jsonObject2.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (jsonObject2.has("spaceTop")) {
                                                spaceTop = jsonObject2.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (jsonObject2.has("lineBottom")) {
                                                lineBottom = jsonObject2.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (jsonObject2.has("nameText")) {
                                                nameText = jsonObject2.getString("nameText");
                                            }
                                            setSpace(printText, spaceTop);
                                            setFont(printText, font);

                                            double addScore = jf_map == null ? 0 : jf_map.getDouble("addScore");
                                            double costScore = jf_map == null ? 0 : jf_map.getDouble("costScore");//负数

                                            if (addScore != 0) {
                                                PrintData data5 = new PrintData();
                                                String str_add = jsonObject2.has("nameText") ? (nameText + MathUtils.getFormatNumber2Dec(addScore) + "\n") : (this.context.getString(R.string.add_score) + ": " + MathUtils.getFormatNumber2Dec(addScore) + "\n");
                                                data5.setPrintData(str_add);
                                                data5.setCommand(false);
                                                printText.add(data5);

                                                LogUtil.D(str_add);
                                            }

                                            if (costScore != 0) {

                                                String str = "";
                                                double costs = MathUtils.refinedCaculationDivi(costScore, -1.0);
                                                PrintData data5 = new PrintData();
                                                if (jsonObject2.has("nameText")) {
                                                    str = nameText + MathUtils.getFormatNumber2Dec(costs) + "\n";
                                                } else {
                                                    str = this.context.getString(R.string.cost_score) + ": " + MathUtils.getFormatNumber2Dec(costs) + "\n";
                                                }
                                                data5.setPrintData(str);
                                                data5.setCommand(false);
                                                printText.add(data5);

                                                LogUtil.D(str);
                                            }

                                            cancelFont(printText, font);
                                            if (lineBottom) {
                                                printDecorationLine(printText, LINE58_32);
                                            }
                                            isShowLine = lineBottom;
                                        }

                                        if (vip_points.getBoolean("show")) {
                                            JSONObject jsonObject2 = vip_points.getJSONObject("attrs");
                                            String font = "";
                                            if (jsonObject2.has("font")) {
                                                font = jsonObject2.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (jsonObject2.has("spaceTop")) {
                                                spaceTop = jsonObject2.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (jsonObject2.has("lineBottom")) {
                                                lineBottom = jsonObject2.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (jsonObject2.has("nameText")) {
                                                nameText = jsonObject2.getString("nameText");
                                            }
                                            setSpace(printText, spaceTop);
                                            setFont(printText, font);

                                            double remain = jf_map == null ? 0 : jf_map.getDouble("remainScore");

                                            if (remain != 0) {
                                                PrintData data5 = new PrintData();
                                                String str_add = jsonObject2.has("nameText") ?
                                                        (nameText + MathUtils.getFormatNumber2Dec(remain) + "\n") :
                                                        (this.context.getString(R.string.remain_score) + ": " + MathUtils.getFormatNumber2Dec(remain) + "\n");
                                                LogUtil.D(str_add);
                                                data5.setPrintData(str_add);
                                                data5.setCommand(false);
                                                printText.add(data5);
                                            }

                                            cancelFont(printText, font);
                                            if (lineBottom) {
                                                printDecorationLine(printText, LINE58_32);
                                            }
                                            isShowLine = lineBottom;
                                        }

                                        isJFPaying = true;
                                    }
                                    // A points payment also prints its own remaining score from
                                    // its extra info, independent of isJFPaying.
                                    if (PosPayment.isJF(salesAndPayment.getPayment_code())) {
                                        if (vip_points.getBoolean("show")) {
                                            JSONObject jsonObject2 = vip_points.getJSONObject("attrs");
                                            String font = "";
                                            if (jsonObject2.has("font")) {
                                                font = jsonObject2.getString("font");
                                            }
                                            int spaceTop = 0;
                                            if (jsonObject2.has("spaceTop")) {
                                                spaceTop = jsonObject2.getInt("spaceTop");
                                            }
                                            boolean lineBottom = false;
                                            if (jsonObject2.has("lineBottom")) {
                                                lineBottom = jsonObject2.getBoolean("lineBottom");
                                            }
                                            String nameText = "";
                                            if (jsonObject2.has("nameText")) {
                                                nameText = jsonObject2.getString("nameText");
                                            }
                                            setSpace(printText, spaceTop);
                                            setFont(printText, font);

                                            double remain = Double.parseDouble(remaining);

                                            if (remain != 0) {
                                                PrintData data5 = new PrintData();
                                                String str_add = jsonObject2.has("nameText") ?
                                                        (nameText + MathUtils.getFormatNumber2Dec(remain) + "\n") :
                                                        (this.context.getString(R.string.remain_score) + ": " + MathUtils.getFormatNumber2Dec(remain) + "\n");
                                                LogUtil.D(str_add);
                                                data5.setPrintData(str_add);
                                                data5.setCommand(false);
                                                printText.add(data5);
                                            }

                                            cancelFont(printText, font);
                                            if (lineBottom) {
                                                printDecorationLine(printText, LINE58_32);
                                            }
                                            isShowLine = lineBottom;
                                        }
                                    }

                                    if (!isShowLine) {
                                        printDecorationLine(printText, LINE58_32);
                                    }
                                }
                            }
                        }

                        break;
                    }
                    case "footer-img": {
                        // Footer image, handled like title-img but followed by two newlines.
                        if (object.getBoolean("show")) {
                            if (object.has("text")) {
                                JSONArray jsonArray1 = object.getJSONArray("text");
                                if (jsonArray1.length() != 0) {
                                    JSONObject jsonObjectText = jsonArray1.getJSONObject(0);
                                    if (jsonObjectText.has("text")) {
                                        String img = jsonObjectText.getString("text");
                                        if (img.contains("http")) {
                                            PrintData data1 = new PrintData();
                                            data1.setPrintData("ESC a 1");
                                            data1.setCommand(true);
                                            printText.add(data1);

                                            PrintData data = new PrintData();
                                            data.setPrintData(img);
                                            data.setPhoto(true);
                                            printText.add(data);

                                            PrintData data2 = new PrintData();
                                            data2.setPrintData("\n");
                                            data2.setCommand(false);
                                            printText.add(data2);

                                            PrintData data3 = new PrintData();
                                            data3.setPrintData("\n");
                                            data3.setCommand(false);
                                            printText.add(data3);

                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case "invoice":
                        // Invoice QR from printQRBitmap, using the bill code and the print
                        // configuration read when this bill object was created.
                        if (object.getBoolean("show")) {
                            printQRBitmap(printConfigBean, printText, currentMenu.getBillCode());
                        }
                        break;
                    case "barCode":
                        // The bill code as a 1D barcode item. It adds no alignment command or
                        // newline of its own.
                        if (object.getBoolean("show")) {
                            PrintData data = new PrintData();
                            data.setPrintData(currentMenu.getBillCode());
                            data.setIs1DBarcode(true);
                            printText.add(data);
                        }
                        break;
                    case "printTime": {
                        // Print time line, using createTime just as reprint-time does.
                        if (object.getBoolean("show")) {
                            JSONObject jsonObject2;
                            if (object.has("attrs")) {
                                jsonObject2 = object.getJSONObject("attrs");
                            } else {
                                jsonObject2 = new JSONObject();
                            }
                            String font;
                            if (jsonObject2.has("font")) {
                                font = jsonObject2.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (jsonObject2.has("spaceTop")) {
                                spaceTop = jsonObject2.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = jsonObject2.has("lineBottom") && jsonObject2.getBoolean("lineBottom");
                            String nameText;
                            if (jsonObject2.has("nameText")) {
                                nameText = jsonObject2.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data1 = new PrintData();
                            data1.setPrintData("ESC a 0");
                            data1.setCommand(true);
                            printText.add(data1);
                            PrintData data = new PrintData();
                            data.setPrintData(jsonObject2.has("nameText") ? nameText + createTime + "\n" : this.context.getString(R.string.print_time) + ": " + createTime + "\n");
                            data.setCommand(false);
                            printText.add(data);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                    case "printPerson": {
                        // Printed-by line, using operatorName just as base-operator does.
                        if (object.getBoolean("show")) {
                            JSONObject jsonObject2;
                            if (object.has("attrs")) {
                                jsonObject2 = object.getJSONObject("attrs");
                            } else {
                                jsonObject2 = new JSONObject();
                            }
                            String font;
                            if (jsonObject2.has("font")) {
                                font = jsonObject2.getString("font");
                            } else {
                                font = "";
                            }
                            int spaceTop;
                            if (jsonObject2.has("spaceTop")) {
                                spaceTop = jsonObject2.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = jsonObject2.has("lineBottom") && jsonObject2.getBoolean("lineBottom");
                            String nameText;
                            if (jsonObject2.has("nameText")) {
                                nameText = jsonObject2.getString("nameText");
                            } else {
                                nameText = "";
                            }
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            PrintData data1 = new PrintData();
                            data1.setPrintData("ESC a 0");
                            data1.setCommand(true);
                            printText.add(data1);
                            PrintData data = new PrintData();
                            data.setPrintData(jsonObject2.has("nameText") ? nameText + operatorName + "\n" : this.context.getString(R.string.print_people) + ": " + operatorName + "\n");
                            data.setCommand(false);
                            printText.add(data);
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }

                    case "footer-words": {
                        JSONObject jsonObject2;
                        // Footer text: only the first entry's text prints. Space, font and
                        // alignment commands are sent even when there is no text.
                        if (object.getBoolean("show")) {
                            if (object.has("attrs")) {
                                jsonObject2 = object.getJSONObject("attrs");
                            } else {
                                jsonObject2 = new JSONObject();
                            }
                            String font;
                            if (jsonObject2.has("font")) {
                                font = jsonObject2.getString("font");
                            } else {
                                font = "";
                            }
                            String align;
                            if (jsonObject2.has("align")) {
                                align = jsonObject2.getString("align");
                            } else {
                                align = "";
                            }
                            int spaceTop;
                            if (jsonObject2.has("spaceTop")) {
                                spaceTop = jsonObject2.getInt("spaceTop");
                            } else {
                                spaceTop = 0;
                            }
                            boolean lineBottom;
                            lineBottom = jsonObject2.has("lineBottom") && jsonObject2.getBoolean("lineBottom");
                            setSpace(printText, spaceTop);
                            setFont(printText, font);
                            setLocation(printText, align);
                            if (object.has("text")) {
                                JSONArray textArray = object.getJSONArray("text");
                                if (textArray.length() != 0) {
                                    JSONObject jsonObject1 = textArray.getJSONObject(0);
                                    if (jsonObject1.has("text")) {
                                        String text = jsonObject1.getString("text");
                                        PrintData data1 = new PrintData();
                                        data1.setPrintData(text + "\n");
                                        data1.setCommand(false);
                                        printText.add(data1);
                                    }
                                }
                            }
                            cancelFont(printText, font);
                            if (lineBottom) {
                                printDecorationLine(printText, LINE58_32);
                            }
                        }
                        break;
                    }
                }
            }


            // Trailing blank lines from the printer setting, after every layout element has been
            // built.
            for (int i = 0; i < printer.getBottom_blank_line(); i++) {
                PrintData data = new PrintData();
                data.setPrintData("\n");
                data.setCommand(false);
                printText.add(data);
            }
            for (PrintData data : printText) {
                LogUtil.D(data.getPrintData());
            }
            return printText;
        } catch (Exception e) {
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

    /**
     * Goods name followed by its specification name in parentheses when that is present; for
     * example Tea with standard Large gives Tea(Large).
     */
    private String getGoodName(Goods goods) {
        String goodName = goods.getGoods_name();
        String standardName = goods.getStandardName();
        if (!isNull(standardName)) {
            goodName = goodName + "(" + standardName + ")";
        }
        return goodName;
    }

    /**
     * Adds one newline item per unit of space, so 0 or a negative value adds nothing.
     */
    private void setSpace(List<PrintData> list,int space){
        if (space!=0){
            for (int i=0;i<space;i++){
                PrintData printData=new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                list.add(printData);
            }
        }
    }

    /**
     * Left label and right value on one line, with no font commands. A width counts only when its
     * style object is non-null. With both present on a 32-column line, 10 and 6 columns leave 16
     * spaces between; when the texts fill the line, no space is inserted. headObject also supplies
     * the top space and the bottom separator.
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> list,JSONObject headObject,JSONObject rightObject,String column1,boolean isIndex,String column2) throws JSONException {
        if (isIndex){
            if (isPrinterIndex){
                column1 = index + "." + column1;
                index++;
            }
        }

        if (headObject!=null) {
            int space=headObject.has("spaceTop")?headObject.getInt("spaceTop"):0;
            setSpace(list,space);
        }
        int size1 = headObject != null ? ContextUtil.getStringRealLength(column1) : 0;
        int size2 = rightObject != null ? ContextUtil.getStringRealLength(column2) : 0;
        int space = LINE58_32 - (size1 + size2);
        LogUtil.D("" + space);
        String printInfo = column1 + ContextUtil.mergeStringNew("", "", space > 0 ? space : 0) + column2;
        PrintData data = new PrintData();
        data.setPrintData(printInfo);
        data.setCommand(false);
        list.add(data);
        PrintData data1 = new PrintData();
        data1.setPrintData("\n");
        data1.setCommand(false);
        list.add(data1);
        if (headObject != null) {
            boolean isLine = headObject.has("lineBottom") ? headObject.getBoolean("lineBottom") : false;
            if (isLine) {
                printDecorationLine(list, LINE58_32);
            }
        }
    }

    /**
     * Same layout as printTwoColumnsWithoutAttr, but each side is sent with its own font, and the
     * double-width fonts W and WH count each column twice. Example: on a width of 32, an 8-column
     * label in W counts 16, and a plain 6-column value leaves 10 spaces.
     */
    private void printTwoColumns(List<PrintData> list,JSONObject headObject,JSONObject rightObject,String column1,boolean isIndex,String column2) throws JSONException {
        if (isIndex){
            if (isPrinterIndex){
                column1 = index + "." + column1;
                index++;
            }
        }
        if (headObject!=null) {
            int space=headObject.has("spaceTop")?headObject.getInt("spaceTop"):0;
            setSpace(list,space);
        }
        int size1 = 0;
        if (headObject != null) {
            String font = headObject.has("font") ? headObject.getString("font") : "";
            int proportion = "W".equals(font) || "WH".equals(font) ? 2 : 1;
            size1 = ContextUtil.getStringRealLength(column1) * proportion;
        }
        int size2 = 0;
        if (rightObject != null) {
            String font = rightObject.has("font") ? rightObject.getString("font") : "";
            int proportion = "W".equals(font) || "WH".equals(font) ? 2 : 1;
            size2 = ContextUtil.getStringRealLength(column2) * proportion;
        }
        int space = LINE58_32 - (size1 + size2);
        LogUtil.D("" + space);
        String printInfo = ContextUtil.mergeStringNew("", "", space > 0 ? space : 0);
        if (headObject != null) {
            String font = headObject.has("font") ? headObject.getString("font") : "";
            setFont(list, font);
        }
        PrintData data = new PrintData();
        data.setPrintData(column1);
        data.setCommand(false);
        list.add(data);
        if (headObject != null) {
            String font = headObject.has("font") ? headObject.getString("font") : "";
            cancelFont(list, font);
        }

        PrintData data1 = new PrintData();
        data1.setPrintData(printInfo);
        data1.setCommand(false);
        list.add(data1);
        if (rightObject != null) {
            String font = rightObject.has("font") ? rightObject.getString("font") : "";
            setFont(list, font);
        }
        PrintData data2 = new PrintData();
        data2.setPrintData(column2);
        data2.setCommand(false);
        list.add(data2);
        if (rightObject != null) {
            String font = rightObject.has("font") ? rightObject.getString("font") : "";
            cancelFont(list, font);
        }
        PrintData data3 = new PrintData();
        data3.setPrintData("\n");
        data3.setCommand(false);
        list.add(data3);
        if (headObject != null) {
            boolean isLine = headObject.has("lineBottom") ? headObject.getBoolean("lineBottom") : false;
            if (isLine) {
                printDecorationLine(list, LINE58_32);
            }
        }
    }

    /**
     * Appends a trace QR for one goods item when the stall settings have isprinttranscode 0.
     * Platform ZX builds a URL from the latest trace-in record for this stall and goods; ZZ uses
     * the qrcode text stored on the latest trace-out record. An empty record list or missing code
     * prints nothing, and each QR is followed by a space and a newline.
     */
    private void printTraceStallBitmap(List<PrintData> list, Goods goods) throws WriterException {
        final TraceStallInfo traceStallInfo = CashierFunc.newInstance().getTraceStallInfo();
        if(null != traceStallInfo && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZX".equalsIgnoreCase(traceStallInfo.getPlatCode())){
            List<TraceGoodsInDetail> list1 = CashierFunc.newInstance().getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(goods.getId()));
            if(list1.size()==0){
                return;
            }
            // The URL carries the tenant, the stall and goods ids, the last record's trace code
            // and this bill's code. The last list element is taken as the latest.
            String URL = FlavorUtil.getRetrospectUrl()+
                    String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s", AppBaseData.getInstance().getTenantId(), list1.get(list1.size() - 1).getStallid(), goods.getId(), list1.get(list1.size() - 1).getTracecode(), currentMenu.getBillCode());
            Bitmap bitmap = QRUtils.createImage(URL);
            if (null == bitmap) {
                return;
            }

            PrintData data = new PrintData();
            byte[] bytes = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
            data.setPrintData("");
            // JALTEVEX gets the bytes of the whole bitmap and Sunmi and UANTECK get the URL text
            // itself; other devices get the compressed raster bytes.
            if (DeviceUtil.isJALTEVEX()) {
                data.setBaty(QRUtils.Bitmap2Bytes(bitmap));
            } else if (DeviceUtil.isSunmi()) {
                data.setPrintData(URL);
            } else if (DeviceUtil.isUANTECK()){
                data.setPrintData(URL);
            } else {
                data.setBaty(bytes);
            }
            // The bitmap is recycled only after its bytes have been built.
            bitmap.recycle();
            data.setQrcode(true);
            data.setCommand(false);
            list.add(data);
            PrintData data2 = new PrintData();
            data2.setPrintData(" \n");
            data2.setCommand(false);
            list.add(data2);
        } else if (null != traceStallInfo && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZZ".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            List<TraceOutGoodsInDetail> list1 = CashierFunc.newInstance().getTraceOutGoodsInDetailByGoodsId(String.valueOf(goods.getId()));
            if(list1.size()==0){
                return;
            }
            TraceOutGoodsInDetail tracein = list1.get(list1.size()-1);
            if(BaseUtil.isNull(tracein.getQrcode())){
                return;
            }
            Bitmap bitmap1 = QRUtils.createImage(tracein.getQrcode());
            PrintData data =  new PrintData();
            byte[] bytes = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap1));
            bitmap1.recycle();
            data.setPrintData("");
            data.setBaty(bytes);
            data.setQrcode(true);
            data.setCommand(false);
            list.add(data);
            PrintData data2 = new PrintData();
            data2.setPrintData(" \n");
            data2.setCommand(false);
            list.add(data2);
        }
    }

    /**
     * 返回小票打印的会员积分
     *
     * @param array 支付方式
     * @return addScore/costScore/remainScore, 无会员或失败时为null
     */
    private JSONObject printMemberIntegral(JSONArray array) {
        try {
            JSONObject jObj = new JSONObject();
            // No member (vipId 0) gives null. On non-HSJ builds, a reprint reads added, spent and
            // remaining points from the stored sale, and a first print also returns the stored
            // sale's points after the request body is built. HSJ builds query the member by the
            // card code in extraInfo's JF entry and return zeros for all three.
            if (currentMenu.getVipId() != 0) {
                if (FlavorUtil.isHSJ()) {
                    isReReck = false;
                }
                double addScore;
                double costScore;
                double remainScore;
                if (isReReck) {
                    //重结算时从数据库中查积分
                    SalesTable table = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    addScore = table.getAddScore();
                    costScore = table.getCostScore();
                    remainScore = table.getRemainScore();
                    jObj.put("addScore", addScore);
                    jObj.put("costScore", costScore);
                    jObj.put("remainScore", remainScore);
                    return jObj;
                }

                JSONObject json = new JSONObject();
                JSONObject dataJson = new JSONObject();
                dataJson.put("tenantId", "" + AppBaseData.getInstance().getTenantId());
                dataJson.put("branchId", "" + AppBaseData.getInstance().getBranchId());
                dataJson.put("vipId", "" + currentMenu.getVipId());
                dataJson.put("saleCode", "" + currentMenu.getBillCode());
                dataJson.put("isRefund", "" + currentMenu.getRetreatMode());
                //交易时间格式化 yyyy-MM-dd HH:mm:ss
                dataJson.put("tradeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                //详情
                List<SalesDetailTable> salesDetails = CashierFunc.newInstance().getSaleDetails(currentMenu.getBillCode());

                JSONArray detailModels = new JSONArray();
                for (SalesDetailTable sa : salesDetails) {

                    JSONObject detailModel = new JSONObject();
                    detailModel.put("goodsId", "" + sa.getGoods_id());
                    detailModel.put("quantity", sa.getQuantity());
                    detailModel.put("receivedAmount", "" + sa.getReceived_amount());
                    detailModel.put("isFreeOfCharge", "" + sa.getIf_free_of_change());
                    detailModels.put(detailModel);
                }
                dataJson.put("detailModels", detailModels);
                //支付类型
                dataJson.put("payModels", array);
                json.put("json", dataJson);
                if (!FlavorUtil.isHSJ()) {
                    //真实计算出来的积分
                    SalesTable table = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    addScore = table.getAddScore();
                    costScore = table.getCostScore();
                    remainScore = table.getRemainScore();
                    jObj.put("addScore", addScore);
                    jObj.put("costScore", costScore);
                    jObj.put("remainScore", remainScore);
                    return jObj;
                }
                // A JSON error in extraInfo gives null, and a null extraInfo falls through to the
                // final null. Any other failure is logged by the outer catch and also gives null.
                if (null != extraInfo) {
                    try {
                        JSONObject json1 = new JSONObject(extraInfo);
                        String jf = json1.getString("JF");
                        //查会员积分
                        JFRequestBean requestBean = new Gson().fromJson(jf,JFRequestBean.class);
                        ship = MemberAction.queryMemberIntegralhsj(requestBean.getCardCode());

                        jObj.put("addScore", 0.0);
                        jObj.put("costScore", 0.0);
                        jObj.put("remainScore", 0.0);
                        return jObj;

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
     * Prints one row for a component of a package. The name gets a leading space, count comes from
     * the caller, the unit falls back to the parent item's unit when the component has none, and
     * both price columns show 0. The row then prints the same way as printGoodsColumns1, followed
     * by the component's remarks when isPrintMark is set.
     */
    private void printPackageColumns1(boolean isDown,List<PrintData> listMsg,boolean isPrintMark,HaveChooseItem item,String goodName,String goodPackNumber,String goodPackPrice,JSONObject markObject1,PackageGoods package_goods) throws JSONException {
        goodName=" "+goodName;
        PrintData data1=new PrintData();
        data1.setPrintData("ESC a 0");
        data1.setCommand(true);
        listMsg.add(data1);
        Goods goods1 = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(package_goods.getGoods_id());
        String unit_of_measure = BaseUtil.isNull(goods1.getGoodsUnitName()) ? item.getGoods().getGoodsUnitName() : goods1.getGoodsUnitName();
        for (PrintMessageConfig m:configList){
            switch (m.getType()){
                case PrintMessageConfig.TYPE_NAME:{
                    m.setPrintInfo(goodName);
                }break;
                case PrintMessageConfig.TYPE_COUNT:{
                    m.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goodPackNumber));
                }break;
                case PrintMessageConfig.TYPE_UNIT:{
                    m.setPrintInfo(unit_of_measure);
                }break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:{
                    m.setPrintInfo("0");
                }break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT:{
                    m.setPrintInfo("0");
                }break;
            }
        }
        String font = "";
        boolean isBigFont=false,isBigFont3=false,isLineDown=false;
        int spaceTop=0;
        // Font, top space and separator start from the name settings' font1, spaceTop1 and
        // lineBottom1. They are then replaced by the config object of the first visible column,
        // which is also where the top space is emitted.
        if (nameObject.has("font1")){
            font = nameObject.getString("font1");
        }
        isBigFont="W".equals(font)||"WH".equals(font);
        isBigFont3="WH3".equals(font);
        if (nameObject.has("spaceTop1")){
            spaceTop = nameObject.getInt("spaceTop1");
        }
        if (nameObject.has("lineBottom1")){
            isLineDown = nameObject.getBoolean("lineBottom1");
        }
        List<Pair<String,String>> linkInfos=new ArrayList<>();
        int times=0;
        JSONObject listJson=null;
        String actualStr="";
        for (PrintMessageConfig m:configList){
            if (m.isShow()){
                if (times==0){
                    JSONObject json=m.getConfigObject();
                    font = json.has("font1") ? json.getString("font1") : "";
                    isBigFont="W".equals(font)||"WH".equals(font);
                    isBigFont3="WH3".equals(font);
                    spaceTop = json.has("spaceTop1") ? json.getInt("spaceTop1") : 0;
                    isLineDown = json.has("lineBottom1") && json.getBoolean("lineBottom1");
                    setSpace(listMsg,spaceTop);
                    setFont(listMsg,font);
                    times++;
                }
                linkInfos.add(new Pair<>(m.getPrintInfo(),m.getProportion()));
            }
            // The subtotal column's text, with its nameText prefix, is kept aside for the one-line
            // subtotal whether or not the column is visible.
            if (m.getType()==PrintMessageConfig.TYPE_PAY_AMOUNT && m.getConfigObject()!=null){
                listJson=m.getConfigObject();
                if (listJson.has("nameText")){
                    actualStr=listJson.getString("nameText")+m.getPrintInfo();
                }else {
                    actualStr=m.getPrintInfo();
                }
            }
        }
        
        if (isOneLine){
            String _56Content = goodName + "\n";
            PrintData data = new PrintData();
            data.setPrintData(_56Content);
            data.setCommand(false);
            listMsg.add(data);
        }
        // Each visible column becomes one cell with its text, its proportion parsed as a double,
        // and a type of 2 only for the WH3 font, 1 otherwise. A non-numeric proportion throws.
        String[] son=new String[linkInfos.size()];
        double[] noBrackets=new double[linkInfos.size()];
        int[] type=new int[linkInfos.size()];
        for (int i=0;i<linkInfos.size();i++){
            Pair<String,String> pair=linkInfos.get(i);
            son[i]=pair.first;
            noBrackets[i]=Double.parseDouble(pair.second);
            if (isBigFont){
                type[i]= 1;
            }else if (isBigFont3){
                type[i]= 2;
            }else {
                type[i]= 1;
            }
        }
        // calculateLines splits the cells over LINE58_32 columns, and each returned string is sent
        // as it is.
        List<String> items= PaperLayoutCalculator.calculateLines(isOneLine,LINE58_32,son,noBrackets,type);
        for (String s:items){
            PrintData data = new PrintData();
            data.setPrintData(s);
            data.setCommand(false);
            listMsg.add(data);
        }

        //恢复并结束标识①
        cancelFont(listMsg, font);
        // The row's separator waits when the subtotal gets its own line, and then prints under
        // that line instead.
        if (isLineDown&&isActualPriceOneLine==false){
            printDecorationLine(listMsg, LINE58_32);
        }
        // Right-aligned subtotal using font1 from the subtotal settings, with alignment set back
        // to left afterwards. listJson is non-null here once a dish-actualPrice child has set the
        // subtotal's config object.
        if (isActualPriceOneLine){
            String actualFont="";
            if (listJson.has("font1")){
                actualFont = listJson.getString("font1");
            }
            setFont(listMsg,actualFont);
            PrintData data2=new PrintData();
            data2.setPrintData("ESC a 2");
            data2.setCommand(true);
            listMsg.add(data2);
            PrintData data=new PrintData();
            data.setPrintData(actualStr+"\n");
            data.setCommand(false);
            listMsg.add(data);
            PrintData data3=new PrintData();
            data3.setPrintData("ESC a 0");
            data3.setCommand(true);
            listMsg.add(data3);
            cancelFont(listMsg,actualFont);
            if (isLineDown){
                printDecorationLine(listMsg, LINE58_32);
            }
        }
        // Component remarks: the item's remark string filtered by the component's spec list, plus
        // the component's own spec text. When both are empty, nothing more prints.
        if (isPrintMark) {
            String remarks = item.getRemarksStr();
            String packRemarks = BaseUtil.getSpecStr(remarks, package_goods.getGoodsSpecList());
            String goodsRemarks = package_goods.getSpecStr();
            if (!BaseUtil.isNull(goodsRemarks)) {
                packRemarks += goodsRemarks;
            }
            LogUtil.E(goodName + " 备注: " + packRemarks);
            if (TextUtils.isEmpty(packRemarks)) {
                return;
            }
            //打印套餐具体商品的备注
            if (markObject1!=null){
                String align="";
                if (markObject1.has("markObject")){
                    align = markObject1.getString("align");
                }
                String markFont="";
                if (markObject1.has("font")){
                    markFont = markObject1.getString("font");
                }
                int spaceT = 0;
                if (markObject1.has("spaceTop")) {
                    spaceT = markObject1.getInt("spaceTop");
                }
                setSpace(listMsg,spaceT);
                setFont(listMsg,markFont);
                setLocation(listMsg,align);
            }
            setLocation(listMsg, "left");
            if (!TextUtils.isEmpty(packRemarks)) {
                // The prefix is the remarks label when onlyReckoning is set, and the dish label
                // otherwise.
                String specGoodStr=(onlyReckoning ? context.getString(R.string.remarks_remarks) : context.getString(R.string.the_food)) + "：" + packRemarks + "\n";
                PrintData data = new PrintData();
                data.setPrintData( specGoodStr);
                data.setCommand(false);
                listMsg.add(data);
            }
            //恢复并结束标识②
            if (markObject1!=null){
                String markFont="";
                if (markObject1.has("font")){
                    markFont = markObject1.getString("font");
                }
                cancelFont(listMsg,markFont);
                if (markObject1.has("lineBottom")){
                    if ( markObject1.getBoolean("lineBottom")){
                        printDecorationLine(listMsg,LINE58_32);
                    }
                }
            }
        }
    }

    /**
     * Prints one styled line from a layout element's attrs. A null element prints nothing, and
     * missing keys mean no space, font, alignment or separator.
     */
    private void printYJ(List<PrintData> printDatas, JSONObject jsonObject, String msg) throws JSONException {
        if (jsonObject == null) return;
        JSONObject attObject;
        if (jsonObject.has("attrs")) {
            attObject = jsonObject.getJSONObject("attrs");
        } else {
            attObject = new JSONObject();
        }
        String font = (attObject.has("font") ? attObject.getString("font") : "");
        String align = (attObject.has("align") ? attObject.getString("align") : "");
        int spaceTop = attObject.has("spaceTop") ? attObject.getInt("spaceTop") : 0;
        boolean lineBottom = attObject.has("lineBottom") && attObject.getBoolean("lineBottom");

        setSpace(printDatas, spaceTop);
        setFont(printDatas, font);
        setLocation(printDatas, align);

        PrintData pd = new PrintData();
        pd.setPrintData(msg + "\n");
        pd.setCommand(false);
        printDatas.add(pd);

        cancelFont(printDatas, font);

        if (lineBottom) {
            printDecorationLine(printDatas, LINE58_32);
        }
    }

    /**
     * 打印条形码
     */
    private void printBarcode(List<PrintData> printDatas, HaveChooseItem item, Goods good) throws JSONException {
        // Item-level barcode without the single-menu indent.
        printBarcode(printDatas, item, good, false);
    }

    /**
     * Prints a goods barcode under a row when goods-code is captured and shown. With no goods
     * given it uses the item's original code, else the goods bar code, else the first stored
     * barcode for the item's goods id. With goods given it uses that goods' bar code, else its
     * first stored barcode. No code means no barcode line.
     */
    private void printBarcode(List<PrintData> printDatas, HaveChooseItem item, Goods good, boolean isSingleMenuPrint) throws JSONException {
        if (barCodeObject == null) return;
        boolean isShowBarCode = barCodeObject.getBoolean("show");
        JSONObject attrObject;
        if (barCodeObject.has("attrs")) {
            attrObject = barCodeObject.getJSONObject("attrs");
        } else {
            attrObject = new JSONObject();
        }
        boolean lineBottom = attrObject.optBoolean("lineBottom");
        if (!isShowBarCode) {//隐藏条码
            return;
        }
        String font = attrObject.optString("font");
        setFont(printDatas, font);
        String barcode = "";
        //条码数据
        if (good == null) {
            if (BaseUtil.isNull(item.getOriginalCode())) {
                barcode = item.getGoods().getBar_code();
                if (BaseUtil.isNull(barcode)) {
                    List<GoodsBarcode> barCodeList = new GoodsBarcodeDB(ApplicationUtil.getApp()).getBarcodeListByGoodsIdLimitOne(item.getgood_id());
                    if (barCodeList.size() > 0) {
                        barcode = barCodeList.get(0).getBarCode();
                    }
                }
            } else {
                barcode = item.getOriginalCode();
            }
        } else {
            barcode = good.getBar_code();
            if (BaseUtil.isNull(barcode)) {
                List<GoodsBarcode> barCodeList = new GoodsBarcodeDB(ApplicationUtil.getApp()).getBarcodeListByGoodsIdLimitOne(good.getId());
                if (barCodeList.size() > 0) {
                    barcode = barCodeList.get(0).getBarCode();
                }
            }
        }

        if (BaseUtil.isNull(barcode)) {
            return;
        }
        // The single-menu variant indents the code by one space.
        if (isSingleMenuPrint) {
            barcode = " " + barcode;
        }
        PrintData pd = new PrintData();
        pd.setPrintData(barcode);
        pd.setCommand(false);
        printDatas.add(pd);
        // The font is cancelled before the newline. The separator is drawn only when lineBottom is
        // set in the goods-code attrs.
        cancelFont(printDatas, font);
        pd = new PrintData();
        pd.setPrintData("\n");
        pd.setCommand(false);
        printDatas.add(pd);
        if (lineBottom) {//条码下分隔线
            printDecorationLine(printDatas, LINE58_32);
        }
    }

    /**
     * 打印菜单的6列
     */
    private void printGoodsColumns1(boolean showYjUi, final boolean isPrintSM, List<PrintData> printDatas, boolean showSpecUi, final HaveChooseItem item, String goodsName
            , String goodsCount, JSONObject specUI, SalesDetailTable currentRecord
            , double goodsPrice//商品单价
            , double goodsTotal
            , double saledAmt// 实收（小计）
            , double yjPrice
    ) throws JSONException {
        // Builds one item row in this order: numbers the name when isPrinterIndex is on, fills
        // every column's text, prints the visible columns through calculateLines, then adds the
        // gift tag, the one-line subtotal, the barcode, the extension lines and the spec text.
        final String name;
        if (isPrinterIndex) {
            name = index + "." + goodsName;
            index++;
        } else {
            name = goodsName;
        }
        PrintData pd = new PrintData();
        pd.setPrintData("ESC a 0");
        pd.setCommand(true);
        printDatas.add(pd);

        // A sales detail record, when given, replaces the unit price and the received amount with
        // its stored values; printNotByCategory passes none.
        if (currentRecord != null) {
            goodsPrice = currentRecord.getSale_price();
        }
        if (currentRecord != null) {
            saledAmt = currentRecord.getReceived_amount();
        }
        if (currentRecord != null) {
            MathUtils.refinedCaculationDivi(saledAmt, Double.parseDouble(goodsCount));
        }
        for (PrintMessageConfig ptc : configList) {
            switch (ptc.getType()) {
                case PrintMessageConfig.TYPE_NAME://名称
                    ptc.setPrintInfo(name);
                    break;
                case PrintMessageConfig.TYPE_COUNT://数量
                    ptc.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goodsCount));
                    break;
                case PrintMessageConfig.TYPE_UNIT://单位
                    ptc.setPrintInfo(item.getGoods().getGoodsUnitName());
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE://单价
                    ptc.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goodsPrice));
                    break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT:
                    // Subtotal column = received amount − box price. Example: 20 received with a
                    // box price of 2 shows 18.
                    ptc.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationSubt(saledAmt, item.getBox_price())));
                    break;
                default:

                    break;
            }
        }

        // Start values are font1 from the name settings and spaceTop1 and lineBottom1 from the
        // dish-goods attrs. The font is then replaced by that of the first visible column, which
        // also receives the top space.
        String font = (nameObject.has("font1") ? nameObject.getString("font1") : "");
        int spaceTop = attrsObject.has("spaceTop1") ? attrsObject.getInt("spaceTop1") : 0;
        boolean lineBottom = attrsObject.has("lineBottom1") && attrsObject.getBoolean("lineBottom1");
        boolean isW = false;
        boolean fWH3 = false;
        isW = "W".equals(font) || "WH".equals(font);
        fWH3 = "WH3".equals(font);
        List<Pair<String, String>> tPrintMessageConfigs = new ArrayList<>();
        JSONObject specObjec = null;
        String small_name = "";
        boolean printFontFlag = false;
        for (PrintMessageConfig ptc : configList) {
            if (ptc.isShow()) {
                if (!printFontFlag) {
                    JSONObject object = ptc.getConfigObject();
                    font = (object.has("font1") ? object.getString("font1") : "");
                    isW = "W".equals(font) || "WH".equals(font);
                    fWH3 = "WH3".equals(font);
                    setSpace(printDatas, spaceTop);
                    setFont(printDatas, font);
                    printFontFlag = true;
                }
                tPrintMessageConfigs.add(new Pair<String, String>(ptc.getPrintInfo(), ptc.getProportion()));
            }
            // As in printPackageColumns1, the subtotal text with its nameText prefix is kept for
            // the one-line subtotal, visible or not.
            if (ptc.getType() == PrintMessageConfig.TYPE_PAY_AMOUNT && ptc.getConfigObject() != null) {
                specObjec = ptc.getConfigObject();
                if (specObjec.has("nameText")) {
                    small_name = specObjec.getString("nameText") + ptc.getPrintInfo();
                } else {
                    small_name = ptc.getPrintInfo();
                }
            }
        }
        if (isOneLine) {
            String namePrintData1 = name + "\n";
            pd = new PrintData();
            pd.setPrintData(namePrintData1);
            pd.setCommand(false);
            printDatas.add(pd);
        }
        String[] txtArray = new String[tPrintMessageConfigs.size()];
        double[] proportionArray = new double[tPrintMessageConfigs.size()];
        int[] typeArray = new int[tPrintMessageConfigs.size()];
        for (int i = 0; i < tPrintMessageConfigs.size(); i++) {
            Pair<String, String> stringStringPair = tPrintMessageConfigs.get(i);
            txtArray[i] = stringStringPair.first;
            proportionArray[i] = Double.parseDouble(stringStringPair.second);
            if (isW) {
                typeArray[i] = 1;//居中
            } else if (fWH3) {
                typeArray[i] = 2;//居右
            } else {
                typeArray[i] = 1;//居中
            }
        }
        List<String> lines = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, txtArray, proportionArray, typeArray);
        for (String line : lines) {
            pd = new PrintData();
            pd.setPrintData(line);
            pd.setCommand(false);
            printDatas.add(pd);
        }

        // Gift tag for given, buy-give or MZ goods. The reason is the explicit give reason first,
        // then the MZ promotion, then the buy-give promotion unless isPrintSM (the refund flag
        // passed by the caller) is set. A tag with no reason still prints.
        if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) { //赠品
            String give = "[" + context.getString(R.string.give) + "]";
            if (!TextUtils.isEmpty(item.giveReason)) {
                give += context.getString(R.string.reason) + ":" + item.giveReason;
            } else if (item.getGoods().isMZ()) {
                give += context.getString(R.string.reason) + ":" + context.getString(R.string.mz_promotion);
            } else if (item.isBuyGiveGoods() && !isPrintSM) {
                give += context.getString(R.string.reason) + ":" + context.getString(R.string.buy_give_promotion);
            }
            give = give + "\n";
            pd = new PrintData();
            pd.setPrintData(give);
            pd.setCommand(false);
            printDatas.add(pd);
        }
        cancelFont(printDatas, font);

        if (lineBottom && !isActualPriceOneLine)
            printDecorationLine(printDatas, LINE58_32); //商品下分隔线

        // specObjec is the subtotal's config object; with isActualPriceOneLine on, it holds the
        // dish-actualPrice attrs.
        if (isActualPriceOneLine) {
            String fontSize1 = (specObjec.has("font1") ? specObjec.getString("font1") : "");
            setFont(printDatas, fontSize1);
            pd = new PrintData();
            pd.setPrintData("ESC a 2");
            pd.setCommand(true);
            printDatas.add(pd);

            pd = new PrintData();
            pd.setPrintData(small_name + "\n");
            pd.setCommand(false);
            printDatas.add(pd);
            pd = new PrintData();
            pd.setPrintData("ESC a 0");
            pd.setCommand(true);
            printDatas.add(pd);
            cancelFont(printDatas, fontSize1);
            if (lineBottom)
                printDecorationLine(printDatas, LINE58_32);

        }

        // The barcode always follows the row. The extension lines follow only when the caller
        // passes showYjUi.
        printBarcode(printDatas, item, null);

        // 原价、会员价、折扣、皮重等扩展信息
        if (showYjUi) {
            printYJ(printDatas, item, yjPrice);
        }

        /**
         * 打印 菜品规格
         */
        if (showSpecUi) {
            String spec;
            // Taste-free items list specs without prices, and the others include spec prices. An
            // empty spec text ends the method, so nothing more prints for the item.
            if (item.isTasteFree()) {
                spec = BaseUtil.getSpecStrWithoutPrice(item.getRemarksStr(), item.getGoodsSpecList());
            } else {
                spec = BaseUtil.getSpecWithPriceStr(item.getRemarksStr(), item.getGoodsSpecList());
            }
            if (TextUtils.isEmpty(spec)) return;
            if (specUI != null) {
                String font1 = (specUI.has("font") ? specUI.getString("font") : "");
                int spaceTop1 = specUI.has("spaceTop") ? specUI.getInt("spaceTop") : 0;
                String align = specUI.has("align") ? specUI.getString("align") : "";

                setLocation(printDatas, align);
                setSpace(printDatas, spaceTop1);
                setFont(printDatas, font1);
            }
            setLocation(printDatas, "left");

            if (!TextUtils.isEmpty(spec)) {
                // The label depends on onlyReckoning, and the literal text null is removed from
                // the result before printing.
                spec = (onlyReckoning ? context.getString(R.string.single_remarks) + "：" + spec : context.getString(R.string.the_food) + "：" + spec).trim();
                spec = spec.replace("null", "") + "\n";
                pd = new PrintData();
                pd.setPrintData(spec);
                pd.setCommand(false);
                printDatas.add(pd);

                if (specUI != null) {
                    String font1 = (specUI.has("font") ? specUI.getString("font") : "");
                    cancelFont(printDatas, font1);
                    boolean lineBottom1 = specUI.has("lineBottom") && specUI.getBoolean("lineBottom");
                    if (lineBottom1) {
                        printDecorationLine(printDatas, LINE58_32);//规格下分隔线
                    }
                }
            }
        }
    }

    //打印扩展信息
    private void printYJ(List<PrintData> printDatas, HaveChooseItem item, double yjPrice) throws JSONException {
        /**
         * 原价：
         */
        if (originalPriceObject != null && originalPriceObject.has("show") && originalPriceObject.getBoolean("show")) {
            JSONObject attrObject;
            if (originalPriceObject.has("attrs")) {
                attrObject = originalPriceObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            if (attrObject.has("nameText")) {
                // Unit original price: the original total less box and spec prices, divided by
                // quantity. Money-code and weight-code items use sale price × quantity instead.
                // Example: total 25, box 2, spec 3 and quantity 4 give 20 / 4 = 5.
                double origin = MathUtils.refinedCaculationSubt(
                        MathUtils.refinedCaculationSubt(item.getOrgTotalAmt(), item.getBox_price()),//减去盒费
                        item.getSpec_price());//减去规格价
                //计钱、计重商品按售价乘数量计算
                if (item.isMoneyCode() || item.isWeightCode) {
                    origin = MathUtils.refinedCaculationMulti(item.getGoods().getSale_price(), item.getAmount());
                }
                printYJ(printDatas, originalPriceObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationDivi(origin, item.getAmount())));
            }
        }
        /**
         * 原价小计
         */
        if (originalPriceSumObject != null && originalPriceSumObject.has("show") && originalPriceSumObject.getBoolean("show")) {

            JSONObject attrObject;
            if (originalPriceSumObject.has("attrs")) {
                attrObject = originalPriceSumObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            if (attrObject.has("nameText")) {
                // The original subtotal is the same difference without dividing, 20 in that
                // example. It has no special case for money-code or weight-code items.
                double origin = MathUtils.refinedCaculationSubt(
                        MathUtils.refinedCaculationSubt(item.getOrgTotalAmt(), item.getBox_price()),//减去盒费
                        item.getSpec_price());//减去规格价
                printYJ(printDatas, originalPriceSumObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(origin));
            }
        }

        /**
         * vip
         */
        if (vipPriceObject != null && vipPriceObject.has("show") && vipPriceObject.getBoolean("show")
                && currentMenu.getMs() != null
        ) {
            JSONObject attrObject;
            if (vipPriceObject.has("attrs")) {
                attrObject = vipPriceObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            //是否是vip
            boolean isVip = false;
            // The member price line needs a member on the order and at least one VIP favor entry
            // on the item. It prints the item's real price.
            for (FavorDetailEntity entity : item.getFavorDetailEntities()) {
                if (entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.VIP) {
                    isVip = true;
                }
            }
            if (attrObject.has("nameText") && isVip) {
                printYJ(printDatas, vipPriceObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(item.getRealPrice()));
            }
        }

        /**
         * 打印折扣
         */
        if (discountObject != null && discountObject.has("show") && discountObject.getBoolean("show")) {
            JSONObject attrObject;
            if (discountObject.has("attrs")) {
                attrObject = discountObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            // The discount line prints the passed favor amount only when it is positive.
            if (attrObject.has("nameText") && yjPrice > 0) {
                printYJ(printDatas, discountObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(yjPrice));
            }
        }

        /**
         * 皮重
         */
        if (tareObject != null && tareObject.has("show") && tareObject.getBoolean("show")) {
            JSONObject attrObject;
            if (tareObject.has("attrs")) {
                attrObject = tareObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            // The tare line prints the goods' tare only when it is above 0.
            if (attrObject.has("nameText") && item.getGoods().getTare() > 0.0) {
                printYJ(printDatas, tareObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(item.getGoods().getTare()));
            }
        }


    }

    /**
     * 打印6列
     */
    private void printSixColumns(List<PrintData> printDatas, JSONObject specUI) throws JSONException {
        // Prints the column header row once per dish-goods block. Unlike item rows, it reads font
        // rather than font1, from the name settings and then from the first visible column's
        // config object. It also uses spaceTop and lineBottom instead of the 1-suffixed keys.
        String font = (specUI.has("font") ? specUI.getString("font") : "");
        int spaceTop = attrsObject.has("spaceTop") ? attrsObject.getInt("spaceTop") : 0;
        boolean lineBottom = attrsObject.has("lineBottom") && attrsObject.getBoolean("lineBottom");
        boolean isW = false;
        boolean fWH3 = false;
        boolean fFont = false;
        isW = "W".equals(font) || "WH".equals(font);
        fWH3 = "WH3".equals(font);
        List<Pair<String, String>> tPrintMessageConfigs = new ArrayList<>();
        for (PrintMessageConfig ptc : configList) {
            if (ptc.isShow()) {
                if (!fFont) {
                    JSONObject object = ptc.getConfigObject();
                    font = (object.has("font") ? object.getString("font") : "");
                    isW = "W".equals(font) || "WH".equals(font);
                    fWH3 = "WH3".equals(font);

                    //前空格,字体
                    setSpace(printDatas, spaceTop);
                    setFont(printDatas, font);
                    fFont = true;
                }
                tPrintMessageConfigs.add(new Pair<String, String>(ptc.getPrintInfo(), ptc.getProportion()));
            }
        }
        String[] txtArray = new String[tPrintMessageConfigs.size()];
        double[] proportionArray = new double[tPrintMessageConfigs.size()];
        int[] typeArray = new int[tPrintMessageConfigs.size()];
        for (int i = 0; i < tPrintMessageConfigs.size(); i++) {
            Pair<String, String> stringStringPair = tPrintMessageConfigs.get(i);
            txtArray[i] = stringStringPair.first;
            proportionArray[i] = Double.parseDouble(stringStringPair.second);
            if (isW) {
                typeArray[i] = 1;//居中
            } else if (fWH3) {
                typeArray[i] = 2;//居右
            } else {
                typeArray[i] = 1;//居中
            }
        }
        List<String> lines = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, txtArray, proportionArray, typeArray);
        for (String line : lines) {
            PrintData pd = new PrintData();
            pd.setPrintData(line);
            pd.setCommand(false);
            printDatas.add(pd);
        }
        //取消字体
        cancelFont(printDatas, font);

        if (lineBottom) {
            printDecorationLine(printDatas, LINE58_32);
        }
    }

    /**
     * One column of the goods table: its type, whether it shows, the text to print next, its width
     * proportion as a string, and the layout object its font comes from. There are five type
     * constants, 0 to 3 and 5.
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
         * Besides storing the page type, sets a length of 5 on page type 0, and otherwise 9 for
         * the name and 7 for the rest. It also sets a title string per type from application
         * resources. A type outside the constants keeps both unchanged.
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
            // Text that BaseUtil.isNull rejects is stored as an empty string, so the layout code
            // always gets a string once a value has been set.
            this.printInfo = BaseUtil.isNull(printInfo) ? "" : printInfo;
        }
    }

    // Total quantity of the items, weighed goods and sale-price goods counting as one each
    private double getAmt(List<HaveChooseItem> goodsList) {
        double amt = 0.0d;

        for (int i = 0; i < goodsList.size(); i++) {
            HaveChooseItem item = goodsList.get(i);
            // Package detail lines and returned or transferred items are not counted.
            if (!item.isPackDetail) {
                if(!BaseUtil.isTuiOrTurn(item.getGoodsStatus())){
                    // Weighed goods with price type 0, and goods flagged to use the sale price,
                    // count as 1. The others add their quantity. Example: quantities 3 and 2 plus
                    // a weighed 1.25 kg item give 6.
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
     * Prints items grouped by category. Each big category gets a header. Each small category gets
     * a header, its rows and a subtotal line with a separator. Each big category ends with its
     * total and a separator. These labels all use the WH font.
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
                    // Per-item subtotal share is the payable amount + rounding − box price.
                    // Example: 20 + 0.3 − 2 gives 18.3.
                    double amt = MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), getMoling(item.getFavorDetailEntities()));
                    amt = MathUtils.refinedCaculationSubt(amt, item.getBox_price());
                    xiaolHeji = MathUtils.refinedCaculationAdd(xiaolHeji, amt);
                }

                biglHeji = MathUtils.refinedCaculationAdd(biglHeji, xiaolHeji);

                // A null small category prints its rows with no header or subtotal but still with
                // a separator, and its sum still goes into the big-category total.
                if (null != xiaoCategory) {
                    setFont(print_data, "WH");
                    String building1 = context.getString(R.string.small_category);
                    String xiaoCatロ = building1 + ":" + xiaoCategory.getCat_name() + "\n";

                    PrintData printXiaoCat = new PrintData();
                    printXiaoCat.setPrintData(xiaoCatロ);
                    printXiaoCat.setCommand(false);
                    print_data.add(printXiaoCat);

                    cancelFont(print_data, "WH");
                    try {
                        printNotByCategory(is_refund_bill, print_data, jsonObject, showSpecPriceToPrintBill, orderFormItemList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }

                    setFont(print_data, "WH");
                    String building = context.getString(R.string.small_category_heji);
                    // Totals are concatenated as raw doubles, so 18 prints as 18.0.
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

    /**
     * Prints each item of the list. It filters by status, prefixes the name, derives the row
     * figures, adds the box price to boxPriceSum and prints the row. Package components are added
     * when the scheme prints them separately, then a trace QR when MyResManager.isCpos() holds.
     */
    private void printNotByCategory(boolean isRefundBill, List<PrintData> printData, JSONObject conf,
                                    boolean showSpecPriceToPrintBill,
                                    List<HaveChooseItem> orderFormItemList) throws JSONException, WriterException {
        for (int i = 0; i < orderFormItemList.size(); i++) {


            HaveChooseItem item = orderFormItemList.get(i);
            // && binds tighter than ||. Transferred items are always skipped. Returned items are
            // skipped on a refund bill or in order mode 2, and also whenever refund-dish is
            // hidden.
            if (BaseUtil.isTurn(item.getGoodsStatus())
                    || (isRefundBill || currentMenu.getMode() == 2) && BaseUtil.isTui(item.getGoodsStatus())
                    || !is_refund_dish && BaseUtil.isTui(item.getGoodsStatus())) {
                continue;
            }
            int isTaoxiang = item.getIsPackage() == 1 ? 1 : 0;
            String name = getGoodName(item.getGoods());


            // In after mode, returned or transferred items get the matching kitchen-bill prefix.
            // Otherwise gift items get the gift prefix, led by the return prefix on a refund bill.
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
            // The unit price column shows SelectPriceStrUtils's price string, parsed as a double.
            // A non-numeric string throws, and the caller catches it.
            double realPrice = Double.parseDouble(SelectPriceStrUtils.getPStr(item));
            LogUtil.D("####自定义小票售价：" + realPrice);

            // Row payable amount: payable plus rounding, minus the spec price when spec is not
            // shown. Example: 20 + 0.2 − 3 gives 17.2.
            orgPayAmt = MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), moling);

            if (!showSpecPriceToPrintBill) {
                orgPayAmt = MathUtils.refinedCaculationSubt(orgPayAmt, item.getSpec_price());
            }

            double RealPrice = item.getGoods().getSale_price();
            LogUtil.D("####自定义小票售价RealPrice：" + RealPrice);

            // Discount shown under the row: the favor amount less rounding.
            double favorAmt = MathUtils.refinedCaculationSubt(item.getFavorAmt(), moling);

            // TG items replace both figures. Payable becomes jhtg amount + rounding + spec price +
            // package add price, and the discount becomes jhtg discount − rounding.
            if (item.isTG()) {
                orgPayAmt = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationAdd(item.getJhtgAmount(), moling), item.spec_price, item.packageDetailAddPrice);
                favorAmt = MathUtils.refinedCaculationSubt(item.getJhtgDiscountAmount(), moling);
            }


            double goodsPrice = Double.parseDouble(MathUtils.getFormatNumber2Dec(RealPrice));

            // boxPriceSum is a field that keeps adding across every category of a call.
            // Nothing here resets it; generatePrintData clears it before each bill.
            boxPriceSum = MathUtils.refinedCaculationAdd(boxPriceSum, item.getBox_price());

            // Package rule 1 prints the package as a single row with its extension lines. Any
            // other rule prints the package row without them, then one row per component, then the
            // extension lines once.
            if (isTaoxiang != 0) {
                if (billScheme.getPackage_rule() == 1) {
                    printGoodsColumns1(true, isRefundBill, printData, showSpecPriceToPrintBill, item,
                            name, amount, conf, null, realPrice, goodsPrice, orgPayAmt, favorAmt);
                } else {

                    printGoodsColumns1(false, isRefundBill, printData, showSpecPriceToPrintBill, item,
                            name, amount, conf, null, realPrice, goodsPrice, orgPayAmt, favorAmt);

                    for (PackageGoods goods : item.packDetailList) {


                        String sendStr = "(套)" + goods.getGoodsName();
                        String tuiStr = "(退)";
                        String zengStr = "(赠)";

                        // Component prefixes follow the package item's status and gift flags, and
                        // the set marker always leads the component name.
                        if (afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                            sendStr = BaseUtil.isTui(item.getGoodsStatus()) ? context.getString(R.string.print_kitchen_bill_return) + sendStr
                                    : context.getString(R.string.print_kitchen_bill_turn) + sendStr;
                        } else if(item.getIsGive()==1 || item.isBuyGiveGoods()|| item.getGoods().isMZ()) {
                            sendStr = isRefundBill ?  tuiStr + zengStr + sendStr
                                    :  zengStr + sendStr ;
                        }
                        // Component price: price in package × package quantity × chosen count,
                        // negated on a refund bill. Example: 4 × 2 × 1 gives 8.
                        double viewPrice = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(goods.getSale_price_in_package(), item.getAmount(), goods.getHad_choose()));
                        if (isRefundBill) {
                            viewPrice = -viewPrice;
                        }
                        // Component count: chosen count × package quantity × component quantity.
                        // Example: 1 × 2 × 3 gives 6.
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
            // The trace QR follows each printed item only when MyResManager.isCpos() holds.
            if (MyResManager.getInstance().isCpos()) {
                printTraceStallBitmap(printData, item.getGoods());
            }
            LogUtil.D("name:");
            LogUtil.D(name);
        }
    }
}
