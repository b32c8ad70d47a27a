package com.obberia.service.receipt;

import android.text.TextUtils;
import com.obberia.bean.PrintConfigBean;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a checkout receipt from the JSON layout in customBillPrint. Each array element has an id
 * and renders one block, in array order, into PrintData entries that are plain text, printer
 * commands, photos or 1D barcodes. Some blocks read state left by earlier ones (tghxAmount,
 * payArray, the captured dish objects), so the order of the layout matters.
 */
public class ReckCutomBill extends BaseBill {
    /**
     * This is the width passed to printDecorationLine. It is set at the start of each
     * generatePrintData call: 41 on ESY15P1 devices, otherwise 32 for pageType 0 and 48 for any
     * other page type. Because it is static, every instance sees the value set last.
     */
    private static int LINE58_32;
    private HaveChooseCashingMessage currentMenu;
    private boolean afterMode;
    private Printer printer;
    private boolean isReReck;
    private BillScheme billScheme;
    private CustomBillPrint customBillPrint;
    /**
     * Copy number printed at the top when getTopNumberPrint() is 1.
     */
    private int numberN;
    private boolean is_refund_dish = false;
    private JSONArray payArray = new JSONArray();
    private boolean isCount = false;
    private boolean isUnit = false;
    private boolean isPrice = false;
    private boolean isXiaojiPrice = false;
    /**
     * These objects are captured as the layout is walked. An entry placed after dish-comment is
     * stored only after the items have printed.
     */
    private JSONObject nameObject;
    private JSONObject barCodeObject = null;
    private JSONObject originalPriceObject;
    private JSONObject vipPriceObject;
    private JSONObject discountObject;
    private JSONObject tareObject;
    private JSONObject originalPriceSumObject;
    private JSONObject attrsObject;

    /**
     * Not assigned in this method. It is subtracted in the amount, receivable and original-price
     * figures, and the packaging-fee line prints only when it is above zero.
     */
    private double boxPriceSum;

    private boolean isPrinterIndex;

    private int index;

    /**
     * Overwritten for each payment that pay-list prints, so it ends up holding the last one's
     * extraInfo.
     */
    private String extraInfo = "";
    /**
     * Read once when the object is created, and passed to printQRBitmap by the invoice block.
     */
    private PrintConfigBean printConfigBean = BaseUtil.getPrintConfig();
    private boolean isOneLine = false;
    private boolean isActualPriceOneLine = false;
    /**
     * Running total of getLongCash() from pay-list. It is added to the received figure in the
     * payed block.
     */
    private double tghxAmount = 0.0;
    /**
     * Static, so setPageType and the column settings written in dish-goods are shared by every
     * instance and stay until overwritten.
     */
    private static final List<PrintMessageConfig> configList = new ArrayList<>();

    /**
     * Returns null when there is no current order, and also on any exception. That covers a
     * missing customBillPrint, a malformed layout and an absent required key; the cause is logged
     * and no partial list is returned.
     */
    @Override
    List<PrintData> generatePrintData() {
        try {
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            if (customBillPrint == null) {
                LogUtil.E("结账单设置为空");
                throw new IllegalArgumentException();
            }
            // Per-call resets: index restarts at 1, and barCodeObject is cleared so a layout
            // without goods-code does not reuse the previous one. The other captured objects are
            // not cleared.
            index = 1;
            barCodeObject = null;
            // retreatMode 1 marks a return. Returns skip the item table, item comments, amount and
            // times-card blocks, and print negative figures in original-price, cost-list and
            // payed.
            boolean isTuiHuo = currentMenu.getRetreatMode() == 1;
            // This sets the default title for returns and reprints. A title-name entry that has
            // nameText replaces it.
            if (isTuiHuo && isReReck) {
                billName = this.context.getString(R.string.bill_return_try);
            } else if (isTuiHuo) {
                billName = this.context.getString(R.string.bill_return);
            } else if (isReReck) {
                billName = this.context.getString(R.string.try_print_bill);
            }
            // The width has to be known before any block draws a decoration line.
            if (DeviceUtil.isESY15P1()) {
                LINE58_32 = 41;
            } else {
                LINE58_32 = pageType == 0 ? 32 : 48;
            }
            // pageType is pushed into the shared column configs before any block can print
            // columns.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }
            List<PrintData> printText = new ArrayList<>();
            // The copy number is centred at the very top, before the first layout block.
            if (billScheme.getTopNumberPrint() == 1) {
                PrintData data = new PrintData();
                // ESC/POS alignment stays in effect until changed. That is why blocks that need
                // left-aligned text send "ESC a 0" themselves.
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
            // The array is parsed again for the rendering pass. Unknown ids are ignored, and an
            // element without an id throws and ends the receipt with null.
            JSONArray array = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String id = object.getString("id");
                switch (id) {
                    case "title-img": {
                        if (object.getBoolean("show")) {
                            if (object.has("text")) {
                                JSONArray jsonArray = object.getJSONArray("text");
                                if (jsonArray.length() != 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    if (jsonObject.has("text")) {
                                        String img = jsonObject.getString("text");
                                        // Only the first element of text is used, and it is
                                        // printed as an image only when it contains "http". Any
                                        // other value prints nothing.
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
                    case "title-store-name": {
                        if (object.getBoolean("show")) {
                            // Missing attrs default to no font, no alignment, no top spacing and
                            // no bottom line. The steps run as spacing, font, alignment, text,
                            // cancelFont, then the optional decoration line, so the line comes
                            // after the font is cancelled.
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
                            // RD devices get an extra blank line after the store name.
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
                            // This branch depends on the nameText key existing, so an empty
                            // nameText still rebuilds billName. billName keeps the new value for
                            // the rest of this call.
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
                                // Without nameText, the title is billName in parentheses.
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
                            // In afterMode the table name is printed under a fixed label that
                            // overwrites tableName. Otherwise the typed table code is printed
                            // under the inherited label.
                            if (afterMode){
                                inputTableCode = currentMenu.getTableName();
                            }else {
                                inputTableCode = currentMenu.getInputTableCode();
                            }
                            if (afterMode){
                                tableName = "桌台：";
                            }
                            // An empty table code falls back to the serial number line. The HSJ
                            // flavor prints neither.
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
                    case "base-number": {
                        if (object.getBoolean("show")) {
                            // The guest count is printed only in afterMode. Otherwise the entry is
                            // ignored, spacing included.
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
                            // A reprint shows the original checkout time stored with the sale. A
                            // first print uses createTime.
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
                        // Printed only on reprints, where createTime is the time of this reprint.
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

                            // For a return whose stored sale has an original bill code, that code
                            // is printed with the same font and spacing. The optional decoration
                            // line falls between the two lines, not after the second.
                            SalesTable salesTable = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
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
                    case "shopping-guide": {
                        if (object.getBoolean("show")) {
                            // Without a guide name this block prints nothing, not even the
                            // spacing.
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
                    case "dish-goods": {
                        // Returns print no item table. The entry is skipped before any column
                        // setting or captured object changes.
                        if (isTuiHuo) {
                            break;
                        }
                        // isPrinterIndex changes only when showNumber is present. Otherwise it
                        // keeps the value from an earlier call.
                        if (object.has("showNumber")) {
                            isPrinterIndex = object.getBoolean("showNumber");
                        }
                        // childs is required here. Every child needs an id, and dish-count,
                        // dish-unit, dish-univalent and dish-actualPrice also need show. A missing
                        // key throws and the receipt comes back null.
                        JSONArray jsonArray = object.getJSONArray("childs");
                        String goodsName = this.context.getString(R.string.name_name);
                        String countName = this.context.getString(R.string.quantity_quantity);
                        String baleName = this.context.getString(R.string.unit_unit);
                        String statusName = this.context.getString(R.string.original_cost);
                        String scoreName = this.context.getString(R.string.subtotal_subtotal);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String childId = jsonObject1.getString("id");
                            switch (childId) {
                                case "dish-name":
                                    JSONObject attribute;
                                    if (jsonObject1.has("attrs")) {
                                        attribute = jsonObject1.getJSONObject("attrs");
                                    } else {
                                        attribute = new JSONObject();
                                    }
                                    // nameObject becomes this child's attrs, or an empty object.
                                    // The count, unit and price columns below reuse it, so
                                    // dish-name must come before them in childs for this layout's
                                    // attrs to apply.
                                    nameObject = attribute;
                                    if (attribute.has("nameText")) {
                                        goodsName = nameObject.getString("nameText");
                                    }
                                    // isOneLine updates only when the key exists. When true, the
                                    // name column is hidden from the column set.
                                    if (jsonObject1.has("isOneLine")) {
                                        isOneLine = jsonObject1.getBoolean("isOneLine");
                                    }
                                    // Column type 0 takes the name settings, and types 1, 2, 3 and
                                    // 5 below take count, unit, price and subtotal. Entries of any
                                    // other type are left untouched, and a missing proportion
                                    // falls back to "1".
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == 0) {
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
                                        if (configList.get(k).getType() == 1) {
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
                                        baleName = attribute2.getString("nameText");
                                    }
                                    isUnit = jsonObject1.getBoolean("show");

                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == 2) {
                                            configList.get(k).setPrintInfo(baleName);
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
                                        statusName = attribute3.getString("nameText");
                                    }
                                    isPrice = jsonObject1.getBoolean("show");
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == 3) {
                                            configList.get(k).setPrintInfo(statusName);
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
                                case "dish-actualPrice":
                                    JSONObject attribute4;
                                    if (jsonObject1.has("attrs")) {
                                        attribute4 = jsonObject1.getJSONObject("attrs");
                                    } else {
                                        attribute4 = new JSONObject();
                                    }
                                    if (attribute4.has("nameText")) {
                                        scoreName = attribute4.getString("nameText");
                                    }
                                    if (jsonObject1.has("isOneLine")) {
                                        isActualPriceOneLine = jsonObject1.getBoolean("isOneLine");

                                    }
                                    // When the subtotal is hidden, isActualPriceOneLine is forced
                                    // false, so a one-line setting does not apply to a hidden
                                    // column.
                                    isXiaojiPrice = jsonObject1.getBoolean("show");
                                    if (!isXiaojiPrice) {
                                        isActualPriceOneLine = false;
                                    }

                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == 5) {
                                            configList.get(k).setPrintInfo(scoreName);
                                            // The subtotal column is shown only when it is enabled
                                            // and not set to print on its own line. Unlike the
                                            // other columns, it is configured with its own attrs
                                            // rather than nameObject.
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
                        // attrsObject is taken from the dish-goods entry's own attrs before
                        // printSixColumns runs.
                        attrsObject = jsonObject;

                        // printSixColumns gets nameObject. If there is no dish-name child, that is
                        // the value left by an earlier call.
                        printSixColumns(printText, nameObject);
                        break;
                    }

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

                    case "dish-comment": {
                        if (isTuiHuo) {
                            break;
                        }
                        // The show flag does not skip this entry. It is passed on to the item
                        // printers as itemag.
                        boolean itemag = object.getBoolean("show");

                        List<HaveChooseItem> haveChooseItemList = currentMenu.getHaveChooseItems();
                        // goods_print_order 1 sorts by sortIndex with the largest first, so 3, 7,
                        // 5 becomes 7, 5, 3. 0 keeps the list order and 2 prints grouped by
                        // category. Any other value prints no items at all.
                        if (billScheme.getGoods_print_order() == 1 || billScheme.getGoods_print_order() == 0) {
                            if (billScheme.getGoods_print_order() == 1) {
                                //按排序序号从大到小
                                Collections.sort(haveChooseItemList, new Comparator<HaveChooseItem>() {
                                    @Override
                                    public int compare(HaveChooseItem item1, HaveChooseItem item2) {
                                        return item2.getSortIndex() - item1.getSortIndex();
                                    }
                                });
                            }
                            // A failure while printing items in list order is logged and the rest
                            // of the receipt still prints. The by-category path below has no such
                            // guard, so an exception there ends the receipt with null.
                            try {
                                printNotByCategory(isTuiHuo, printText, object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject(), itemag, haveChooseItemList);
                            } catch (Exception e) {
                                LogUtil.w("printNotByCategory", e);
                            }
                        } else if (billScheme.getGoods_print_order() == 2) {
                            printByCategory(sortOutGoodsByCategory(billScheme.getBill_type_id(), isReReck, haveChooseItemList), isTuiHuo, printText, object.has("attrs") ? object.getJSONObject("attrs") : new JSONObject(), itemag);
                        }
                        break;
                    }
                    case "comment": {
                        String mainMark=currentMenu.getMainMark();
                        // Printed only when shown and the order has a main note. The opt calls
                        // give "", 0 and false for missing attributes.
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
                            // On a first print this is realPrice − boxPriceSum −
                            // getjhDiscount(items) + trunc; a reprint leaves out getjhDiscount.
                            // Example: realPrice 52.5, boxPriceSum 2, jh discount 3 and trunc 0.5
                            // give 50.5 − 3 + 0.5 = 48, or 50.5 + 0.5 = 51 on a reprint.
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
                        if (object.getBoolean("show")) {
                            JSONObject attr1;
                            if (object.has("attrs")) {
                                attr1 = object.getJSONObject("attrs");
                            } else {
                                attr1 = new JSONObject();
                            }
                            // Unlike most blocks, font, align, spaceTop and lineBottom are
                            // required here, and a missing one throws so the whole receipt comes
                            // back null. original-price, packaging-fee, give-away, cost-list,
                            // autoOddment and receivable have the same requirement.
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
                            // The sign is flipped only for a return whose total is positive, so a
                            // total that is already negative is printed as it is. The return
                            // figure uses the whole total, while every other case subtracts
                            // boxPriceSum. Example: total 30 and boxPriceSum 2 print 28 on a sale
                            // and -30 on a return.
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
                        if (object.getBoolean("show")) {
                            // Only a positive packaging total is printed.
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
                        if (object.getBoolean("show")) {
                            // Only a positive gift amount is printed.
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
                            // The figure is discountPrice minus trunc, printed only when positive.
                            // Example: discount 5 and trunc 0.3 give 4.7, shown as -4.7 on a
                            // return.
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
                        if (object.getBoolean("show")) {
                            // Only a positive trunc is printed.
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
                            // This matches amount but does not add trunc back. A first print gives
                            // realPrice − boxPriceSum − getjhDiscount(items), a reprint realPrice
                            // − boxPriceSum. With realPrice 52.5, boxPriceSum 2 and jh discount 3
                            // this prints 47.5, or 50.5 on a reprint. The result is concatenated
                            // as returned, without removeUselessZeroAfterDot.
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

                            // This is the only reset. If the layout has no shown pay-list, the
                            // payed block uses whatever total the previous call left.
                            tghxAmount = 0;
                            List<SalesAndPayment> sapList = currentMenu.getSapList();
                            LogUtil.D("---支付方式汇总：" + sapList.toString());
                            for (int k = 0; k < sapList.size(); k++) {
                                // Payments with transStatus 9 are left out entirely. They get no
                                // line, no HZF detail and no entry in payArray.
                                if (sapList.get(k).getTransStatus() == 9) {
                                    continue;
                                }
                                SalesAndPayment sap = sapList.get(k);
                                PrintData data = new PrintData();
                                String payment_code = sapList.get(k).getPayment_code();
                                String log_amount = sapList.get(k).getAmount() + "";
                                extraInfo = sapList.get(k).getExtraInfo();
                                double money = 0;
                                // Only a positive amount takes this branch. The shown figure is
                                // the amount, plus any change for cash, plus getLongCash(), with a
                                // leading minus when getIs_refund() is 1. Any other amount is
                                // printed as its own text with a minus put in front.
                                if (Double.parseDouble(log_amount) > 0) {
                                    if (sap.getIs_refund() == 1) {
                                        money = sapList.get(k).getAmount();
                                        // For a cash payment the change (haveReceiveAmount minus
                                        // realPrice) is added to the line. Example: amount 48,
                                        // haveReceiveAmount 50 and realPrice 48 give 48 + 2 = 50,
                                        // plus any longCash.
                                        if (PosPayment.isCash(payment_code)) {
                                            money = MathUtils.refinedCaculationAdd(money,
                                                    MathUtils.refinedCaculationSubt(
                                                            currentMenu.getHaveReceiveAmount(),
                                                            currentMenu.getRealPrice()));
                                        }
                                        //加收的实收金额也显示
                                        double longCash = sapList.get(k).getLongCash();
                                        // tghxAmount collects the longCash of every printed
                                        // positive payment, refunds included. The payed block adds
                                        // it to the received amount. Its total covers this bill
                                        // only when a shown pay-list comes before payed in the
                                        // layout.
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
                                    log_amount = "-" + log_amount;
                                }

                                //保留两位小数
                                log_amount = BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(log_amount));
                                String payment_name = sapList.get(k).getPayment_name();
                                // Under the HSJ flavor, MYWX and MYZFB payments get a WeChat or
                                // Alipay label appended to the stored payment name before the
                                // amount.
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
                                    // Both HZF figures are whole numbers divided by 100 for
                                    // printing, so 350 becomes 3.5. The coupon line needs a
                                    // positive discount. The received-amount line is reached only
                                    // when the discount is non-zero, and is skipped when the value
                                    // is -1.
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
                                // payArray gets the raw getAmount() of each printed payment, not
                                // the adjusted figure shown on the line. The vip block passes
                                // payArray to printMemberIntegral, so only payments from a
                                // pay-list placed earlier in the layout are seen there.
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
                        // Change is haveReceiveAmount − realPrice, e.g. 100 − 87.5 = 12.5. Nothing
                        // is printed unless it is above zero.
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
                            // Only a positive zeroDump is printed.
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

                            // Received is haveReceiveAmount + tghxAmount from pay-list. On a
                            // return with a positive received amount it becomes −haveReceiveAmount
                            // + tghxAmount. Example: 50 received with 3 of longCash prints 53 on a
                            // sale and -47 on a return.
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
                            // Remaining card counts print only when the bill has exactly one
                            // payment, that payment is CKZF, and the bill is not a return. A null
                            // payment list also prints nothing.
                            if (list == null || list.size() != 1 || isTuiHuo || !PosPayment.isCKZF(list.get(0).getPayment_code())) {
                                break;
                            }
                            List<HaveChooseItem> itemList = currentMenu.getHaveChooseItems();
                            for (HaveChooseItem chooseItem : itemList) {
                                int cardRemainCount = chooseItem.getCardRemainCount();
                                // Items with cardRemainCount -1 are skipped. The childs array is
                                // read again for each remaining item, so every such item gets the
                                // same label and attrs.
                                if (cardRemainCount == -1) {
                                    continue;
                                }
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

                                if (isSpecialLocalPrinter) {
                                    // The value column is the goods name, "*", the remaining count
                                    // and the ci string. An item with 4 left prints its name
                                    // followed by *4 and that string.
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
                            JSONArray childs = object.getJSONArray("childs");
                            String sy = this.context.getString(R.string.face_value_card_balance) + "：";
                            JSONObject jsonObject2 = null;
                            JSONObject jsonObject4 = null;
                            double balance = currentMenu.getFaveValueDesipot();
                            String balanceStr = ContextUtil.toTwoFloat(balance);
                            // A negative balance prints nothing, while a zero balance still
                            // prints. balanceStr is built before this check but is used only after
                            // it.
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

                            // isSpecialLocalPrinter selects the variant without attrs. jsonObject2
                            // or jsonObject4 is passed as null when its child id is absent from
                            // childs.
                            if (isSpecialLocalPrinter)
                                printTwoColumnsWithoutAttr(printText, jsonObject2, jsonObject4, sy, false, balanceStr);
                            else
                                printTwoColumns(printText, jsonObject2, jsonObject4, sy, false, balanceStr);
                        }
                        break;
                    }
                    case "vip": {
                        if (object.getBoolean("show")) {
                            // With getMs() null the whole block is skipped, including the
                            // alignment command.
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

                            // These payments are loaded from storage by bill code, separately from
                            // currentMenu.getSapList() used by pay-list. Right after this,
                            // printMemberIntegral reads payArray, which only an earlier pay-list
                            // entry in this layout has filled.
                            List<SalesAndPayment> salesAndPayments = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(currentMenu.getBillCode());
                            //积分支付信息
                            JSONObject jf_map = printMemberIntegral(payArray);

                            // The six children are picked out by id. Each one that a branch below
                            // reads must be present, because calling getBoolean on a missing one
                            // throws and the whole receipt comes back null.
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

                            // A non-null getMs1() makes the first member block print. A payment
                            // matched in the next loop also sets this flag.
                            boolean isJFPaying = false;
                            if (currentMenu.getMs1() != null) {
                                isJFPaying = true;
                            }

                            for (int k = 0; k < salesAndPayments.size(); k++) {
                                String extra = salesAndPayments.get(k).getExtraInfo();
                                if (!BaseUtil.isNull(extra)) {
                                    // A malformed extraInfo is logged and the payment stays in the
                                    // list. It can then still print in the per-payment block if
                                    // its code is HYZF or JF.
                                    try {
                                        JSONObject object1 = new JSONObject(extra);
                                        Membership vipMS = currentMenu.getMs1();
                                        try {
                                            if (object1.has("vipId")) {
                                                String vipId = object1.getString("vipId");
                                                if (vipMS != null
                                                        && String.valueOf(vipMS.getId()).equals(vipId)) {
                                                    // A payment whose extraInfo carries a vipId equal to
                                                    // getMs1()'s id is dropped from the local list. This
                                                    // keeps the per-payment member block further down
                                                    // from printing the same member again. remove(k--)
                                                    // steps back so the element that moved into slot k
                                                    // is still checked.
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
                                // A first print takes the member data from getMs1(). A reprint
                                // takes the card, name, phone and balance stored with the sale, so
                                // it shows the values saved at checkout.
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
                                // Empty values are normalised to "" before the card number is
                                // masked, so the isNull checks below skip those lines.
                                m_card_no = BaseUtil.isNull(m_card_no) ? "" : m_card_no;
                                mem_name = BaseUtil.isNull(mem_name) ? "" : mem_name;
                                m_phone = BaseUtil.isNull(m_phone) ? "" : m_phone;
                                m_stored = BaseUtil.isNull(m_stored) ? "" : m_stored;
                                m_card_no = BaseUtil.hideVipCard(m_card_no);
                                // 记录最后一项是否已打印分隔线，没有则在末尾补一条
                                boolean isShowLine = false;
                                // isShowLine follows only the most recently printed item. A
                                // decoration line under an earlier item does not stop the closing
                                // line from being added.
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
                                        // The middle four digits are masked, so 12345678901 prints
                                        // as 123****8901. Any phone that is not 11 characters is
                                        // not printed at all.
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
                                // The balance line needs a numeric string above zero. A value that
                                // is not a number throws from parseDouble, and the receipt comes
                                // back null.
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

                                    double addScore = jf_map.getDouble("addScore");
                                    double costScore = jf_map.getDouble("costScore");//负数

                                    // Zero values are not printed. With both scores zero, the
                                    // block emits only the spacing, the font commands and the
                                    // optional line.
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
                                        // Dividing by -1 turns the stored negative cost into a
                                        // positive figure, so -200 becomes 200.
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

                                    double remain = jf_map.getDouble("remainScore");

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

                                // This ends the member section with a line unless the last printed
                                // item already drew one.
                                if (!isShowLine) {
                                    printDecorationLine(printText, LINE58_32);
                                }

                            }

                            // Second pass. Each remaining HYZF or JF payment prints its own member
                            // block from the memberCard, memberName, memberPhone and memberBalance
                            // keys of its extraInfo. A missing key throws and the receipt comes
                            // back null, while remainingScore defaults to "0".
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
                                        // Masking happens after the isNull check, so an empty card
                                        // number never reaches hideVipCard here.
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

                                        // isJFPaying is already true when the getMs1() block has
                                        // printed, so the points lines then appear only in that
                                        // block. Otherwise the first matching payment prints them
                                        // and sets the flag at the end of this branch.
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

                                            double addScore = jf_map.getDouble("addScore");
                                            double costScore = jf_map.getDouble("costScore");//负数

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

                                            double remain = jf_map.getDouble("remainScore");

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
                                    // A JF payment also prints its own remainingScore under
                                    // vip-points, separate from the jf_map totals above. A
                                    // remaining score of zero prints nothing.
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

                                            // remainingScore comes from extraInfo as a string, and
                                            // a value that is not a number throws here.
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
                        if (object.getBoolean("show")) {
                            if (object.has("text")) {
                                JSONArray jsonArray1 = object.getJSONArray("text");
                                if (jsonArray1.length() != 0) {
                                    JSONObject jsonObjectText = jsonArray1.getJSONObject(0);
                                    if (jsonObjectText.has("text")) {
                                        String img = jsonObjectText.getString("text");
                                        // Same rule as title-img, except the image is followed by
                                        // two line feeds instead of one.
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
                        if (object.getBoolean("show")) {
                            // The QR code is built from the bill code, using the print config read
                            // at construction.
                            printQRBitmap(printConfigBean, printText, currentMenu.getBillCode());
                        }
                        break;
                    case "barCode":
                        if (object.getBoolean("show")) {
                            // The barcode has no alignment command of its own, so it uses whatever
                            // alignment the previous block left.
                            PrintData data = new PrintData();
                            data.setPrintData(currentMenu.getBillCode());
                            data.setIs1DBarcode(true);
                            printText.add(data);
                        }
                        break;
                    case "printTime": {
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
                            // This prints createTime, the same value base-time uses on a first
                            // print.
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
                            // This prints operatorName, the same value base-operator shows.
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
                            // Only the first element of text is printed. Spacing, font and
                            // alignment are still sent when there is none.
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


            // Trailing blank lines come from the printer's getBottom_blank_line() and are added
            // after every layout block.
            for (int i = 0; i < printer.getBottom_blank_line(); i++) {
                PrintData data = new PrintData();
                data.setPrintData("\n");
                data.setCommand(false);
                printText.add(data);
            }
            // Every entry, commands included, is written to the debug log.
            for (PrintData data : printText) {
                LogUtil.D(data.getPrintData());
            }
            return printText;
        } catch (Exception e) {
            // Any exception ends up here, and the caller gets null instead of a partial receipt.
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

}
