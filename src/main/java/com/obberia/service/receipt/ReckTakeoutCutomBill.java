/*
 * Builds the print command list for a takeout settlement receipt whose layout comes from a JSON
 * array held by CustomBillPrint. generatePrintData walks that array in order and, for each entry
 * id, appends PrintData items (text, ESC alignment commands, photo items or 1D barcodes) filled
 * from the DietOrderInfo and its DietOrderDetail rows. The dish-goods entry fills five shared
 * PrintMessageConfig columns and several JSON fields. The later dish-comment entry reuses them to
 * lay out each item row through PaperLayoutCalculator, in order-list, reversed or category
 * grouping. The order, details, bill scheme and printer must be set through the setters before
 * generating. Any exception ends the run with a log entry and a null result instead of a partial
 * list.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;
import android.util.Pair;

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
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.PaperLayoutCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Comment: 外卖结单小票 自定义
 */

public class ReckTakeoutCutomBill extends BaseBill {
    /**
     * These hold the same numbers as the column lengths PrintMessageConfig.setPageType assigns: 12
     * and 5 characters when pageType is 0, and 16 and 8 for any other page type.
     */
    private static final int LINE58_LENGTH_12 = 12;
    private static final int LINE58_LENGTH_5 = 5;
    private static final int LINE80_LENGTH_16 = 16;
    private static final int LINE80_LENGTH_8 = 8;
    /**
     * Running row number for item lines. Each printed row shows index + 1 before the name, so the
     * first row reads "1.", and the counter then increments. generatePrintData resets it to 0, so
     * numbering restarts on every bill. Within one bill it runs on across categories and across
     * package detail rows, with no restart per group.
     */
    private int index = 0;
    /**
     * Owned by each bill and rewritten on its run. The list order is the left-to-right column
     * order on paper.
     */
    private final List<PrintMessageConfig> configList = new ArrayList<>();

    /**
     * generatePrintData reads dietOrderInfo, dietOrderDetails, billScheme and printer without null
     * checks, so these setters must run before it. A missing value raises an exception inside the
     * run, which is logged, and the method returns null.
     */
    public void setReprint(boolean reprint) {
        isReprint = reprint;
    }

    /**
     * The whole receipt reads this order: mode, status, times, amounts, consignee fields and
     * membership. Every section that prints order data dereferences it directly.
     */
    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    /**
     * Item rows print from this list. Bill scheme order 1 sorts it in place, and findPackDetail
     * searches it for package detail rows even when printing works on a sub-list.
     */
    public void setDietOrderDetails(List<DietOrderDetail> dietOrderDetails) {
        this.dietOrderDetails = dietOrderDetails;
    }

    //是否作废
    public void setCancel(boolean cancel) {
        // When true, generatePrintData replaces shopName with a cancellation title before the
        // title-store-name section prints it.
        this.cancel = cancel;
    }

    /**
     * Supplies getGoods_print_order, which picks list, reversed or category printing, and
     * getPackage_rule, which decides whether package detail rows follow a package head.
     */
    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    /**
     * Only getBottom_blank_line is read here, for the trailing feed after the last section.
     */
    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    //是否仅出结算信息
    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    private boolean isReprint; //是否重打
    private DietOrderInfo dietOrderInfo;//订单信息列表
    private List<DietOrderDetail> dietOrderDetails;//商品信息
    private boolean cancel; //当前订单是否已经取消
    private BillScheme billScheme;//小票配置
    private boolean onlyReckoning;//仅出结算汇总

    /**
     * Receipt width in characters. Every decoration line and every PaperLayoutCalculator call uses
     * it. The value of 32 is only the starting value, because generatePrintData overwrites it on
     * each run from the device check and pageType.
     */
    private int LINE58_32 = 32;
    /**
     * Set to true when the order has status 10 and pay status 2. Item rows then get the "(退)"
     * prefix, and package detail rows get "(退)(套)".
     */
    private boolean isRefund;//退单

    private Printer printer;//打印的数据必须包含打印机参数

    private CustomBillPrint customBillPrint;//自定义小票配置数据

    /**
     * customBillPrint carries the layout JSON string. A null value makes generatePrintData log,
     * throw internally and return null.
     */
    ReckTakeoutCutomBill(CustomBillPrint customBillPrint) {
        this.customBillPrint = customBillPrint;
    }

    {
        // Each column is created without a show flag, title or proportion, so isShow() is false
        // until dish-goods configures it. setPageType is applied to every column at the start of
        // each run.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_REAL_PRICE));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_PAY_AMOUNT));
    }

    /**
     * These hold per-column attrs taken from the dish-goods children and are kept between
     * sections, so dish-comment can hand them to printFiveColumns1. attrsObject holds the
     * dish-goods group's own attrs. Local variables with the same name in other switch cases
     * shadow it, so only the dish-goods case writes this field. printSixColumns and
     * printFiveColumns1 read spacing and divider flags from it.
     */
    private JSONObject nameObject, countObject, unitObject, discountPriceObject, xiaojiPriceObject, attrsObject;
    // 是否为一行显示
    private boolean isOneLine = false;
    /**
     * Becomes true when dish-actualPrice sets isOneLine and is shown. The subtotal column is then
     * left out of the row and printed right-aligned on its own line below. isOneLine, set by
     * dish-name, hides the name column and prints the full name on its own line above the row.
     * Both flags change only when the JSON provides the key, so otherwise they keep their earlier
     * value.
     */
    private boolean isActualPriceOneLine = false;

    /**
     * Walks the layout JSON once and appends items in JSON order, so the printed order follows the
     * configuration rather than this code. Most sections share one pattern. Skip when show is
     * false. Read optional font, align, spaceTop, lineBottom and nameText from attrs, with
     * defaults. Emit spaceTop blank lines, set the font and alignment, print the text, cancel the
     * font and draw a divider if asked. Any exception is logged and null is returned, so a caller
     * never gets a partial receipt.
     */
    @Override
    List<PrintData> generatePrintData() {
        // Numbering has to restart at 1 for this bill, because the field survives from earlier
        // runs.
        index = 0;
        try {
            if (customBillPrint == null) {
                LogUtil.E("结账单设置为空");
                // Thrown only to reach the catch at the end, which logs it and returns null.
                throw new IllegalArgumentException();
            }

            // This runs before the JSON loop, so the title-store-name section prints the
            // cancellation title instead of the shop name.
            if (cancel) {
                shopName = "外卖取消";
            }

            // The default title is chosen by order mode. Modes 7 and 14 split again on
            // getElemeSubResource() == 5. Any unlisted mode uses getTakeoutName() and falls back
            // to the bare "配送单" when that is empty. Example: mode 2 gives "配送单-自提". The title-name
            // section can rebuild this from its own nameText.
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
                billName = "配送单-美团外卖";
            } else if (dietOrderInfo.getOrderMode() == 7) {
                if (dietOrderInfo.getElemeSubResource() == 5) {
                    billName = "配送单-淘宝闪购";//淘宝闪购
                } else {
                    billName = "配送单-饿了么";
                }
            } else if (dietOrderInfo.getOrderMode() == 14) {
                if (dietOrderInfo.getElemeSubResource() == 5) {
                    billName = "配送单-淘宝闪购";//淘宝闪购
                } else {
                    billName = "配送单-饿百订单";
                }
            } else if (dietOrderInfo.getOrderMode() == 16) {
                billName = "配送单-京东外卖";
            } else {
                String takeoutName = dietOrderInfo.getTakeoutName();
                billName = BaseUtil.isNull(takeoutName) ? "配送单" : ("配送单-" + takeoutName);
            }

            // The suffixes are appended in this order. A reprinted refund of a mode 2 order reads
            // "配送单-自提(重打)(退单)".
            if (isReprint) {
                billName = billName + "(重打)";
            }

            // Status 10 together with pay status 2 counts as a refund. Besides the title suffix it
            // sets isRefund, which later prefixes every item name.
            if (dietOrderInfo.getOrderStatus() == 10) {
                if (dietOrderInfo.getPayStatus() == 2) {
                    isRefund = true;
                    billName = billName + "(退单)";
                }
            }

            // The line width in characters is 41 on that device. Otherwise it is 32 for pageType 0
            // and 48 for other page types.
            if (DeviceUtil.isESY15P1()) {
                LINE58_32 = 41;
            } else {
                LINE58_32 = pageType == 0 ? 32 : 48;
            }

            // Each column config receives the page type, which sets its fixed length and default
            // title. dish-goods later overrides the title text and visibility.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }

            // This list collects every item for the run in print order and is returned only when
            // all sections succeed.
            List<PrintData> list = new ArrayList<>();

            // The layout is an array of section objects keyed by id. An id that matches no case is
            // skipped silently. A malformed string throws JSONException, which ends in the catch
            // with a null result.
            JSONArray jsonArray = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws when a section has no id, and that ends the whole run.
                String id = jsonObject.getString("id");
                switch (id) {
                    case "title-store-name"://打印商家信息
                        // show is read with getBoolean, so a section without a show key throws and
                        // the whole bill returns null. The same holds for every section below that
                        // checks show.
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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

                            // The steps go in this order: spacing, font, alignment, text, font
                            // cancel, then an optional divider. The sections below repeat the same
                            // sequence, and cancelFont always receives the same font string that
                            // setFont got.
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            setLocation(list, align);

                            PrintData printData = new PrintData();
                            // A non-empty appointment date marks a booked order, so "(预订单)"
                            // follows the shop name.
                            printData.setPrintData(BaseUtil.isNull(dietOrderInfo.getAppointmentDate()) ? (shopName + "\n")
                                    : (shopName + "(预订单)" + "\n"));
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            // When DeviceUtil.isRD() is true, one extra blank line follows the
                            // shop name, after the font is cancelled and before any divider.
                            if (DeviceUtil.isRD()) {
                                PrintData printData1 = new PrintData();
                                printData1.setPrintData("\n");
                                printData1.setCommand(false);
                                list.add(printData1);
                            }
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "title-img"://打印商家图片
                    // Both image sections print only when the first entry of the text array has a
                    // text that contains "http". The alignment is set to centre with ESC a 1, the
                    // string is sent as a photo item, and a newline follows. Any other text, an
                    // empty array or a missing key prints nothing at all, not even spacing.
                    case "footer-img":
                        if (jsonObject.getBoolean("show")) {
                            if (jsonObject.has("text")) {
                                JSONArray text = jsonObject.getJSONArray("text");
                                if (text.length() != 0) {
                                    JSONObject newJsonObj = text.getJSONObject(0);
                                    if (newJsonObj.has("text")) {
                                        String textStr = newJsonObj.getString("text");
                                        if (textStr.contains("http")) {
                                            //第一步先居中
                                            PrintData printData1 = new PrintData();
                                            printData1.setPrintData("ESC a 1");
                                            printData1.setCommand(true);
                                            list.add(printData1);

                                            //第二部打印图片
                                            PrintData printData2 = new PrintData();
                                            printData2.setPrintData(textStr);
                                            printData2.setPhoto(true);
                                            list.add(printData2);

                                            //第三步换行
                                            PrintData printData3 = new PrintData();
                                            printData3.setPrintData("\n");
                                            printData3.setCommand(false);
                                            list.add(printData3);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case "title-name"://打印票据名称信息
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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

                            String billNameNew = "";
                            if (attrsObject.has("nameText")) {
                                billNameNew = attrsObject.getString("nameText");
                            }

                            setSpace(list, spaceTop);
                            setFont(list, font);
                            setLocation(list, align);

                            PrintData printData = new PrintData();
                            // With nameText, the title is rebuilt from that text using the same
                            // mode suffixes, minus the "配送单" prefix. (重打) and (退单) are then added
                            // again, because billName is replaced rather than extended. Example:
                            // nameText "结账单" with mode 1 gives "结账单-堂食". Without nameText, the
                            // billName built at the top of the method is printed unchanged.
                            if (attrsObject.has("nameText")) {
                                if (dietOrderInfo.getOrderMode() == 4) {
                                    billName = billNameNew + "-外卖";
                                } else if (dietOrderInfo.getOrderMode() == 2) {
                                    billName = billNameNew + "-自提";
                                } else if (dietOrderInfo.getOrderMode() == 11) {
                                    billName = billNameNew + "-秒杀";
                                } else if (dietOrderInfo.getOrderMode() == 12) {
                                    billName = billNameNew + "-拼团";
                                } else if (dietOrderInfo.getOrderMode() == 1) {
                                    billName = billNameNew + "-堂食";
                                } else if (dietOrderInfo.getOrderMode() == 6) {
                                    billName = billNameNew + "-美团外卖";
                                } else if (dietOrderInfo.getOrderMode() == 7) {
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        billName = billNameNew + "-淘宝闪购";//淘宝闪购
                                    } else {
                                        billName = billNameNew + "-饿了么";
                                    }
                                } else if (dietOrderInfo.getOrderMode() == 14) {
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        billName = billNameNew + "-淘宝闪购";//淘宝闪购
                                    } else {
                                        billName = billNameNew + "-饿百订单";
                                    }
                                } else if (dietOrderInfo.getOrderMode() == 16) {
                                    billName = billNameNew + "-京东外卖";
                                } else {
                                    String takeoutName = dietOrderInfo.getTakeoutName();
                                    billName = BaseUtil.isNull(takeoutName) ? (billNameNew) : (billNameNew + "-" + takeoutName);
                                }

                                if (isReprint) {
                                    billName = billName + "(重打)";
                                }

                                if (dietOrderInfo.getOrderStatus() == 10) {
                                    if (dietOrderInfo.getPayStatus() == 2) {
                                        isRefund = true;
                                        billName = billName + "(退单)";
                                    }
                                }
                            }
                            printData.setPrintData(billName + "\n");
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "base-table"://桌台
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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

                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData1 = new PrintData();
                            // This section is always left-aligned and, unlike the title sections,
                            // reads no align attribute.
                            printData1.setPrintData("ESC a 0");//居左
                            printData1.setCommand(true);
                            list.add(printData1);

                            PrintData printData = new PrintData();

                            String tableName = dietOrderInfo.getTableName();//桌台名
                            // When the order has no table name, a serial number is printed in its
                            // place.
                            if (!BaseUtil.isNull(tableName)) {
                                printData.setPrintData("桌台：" + tableName + "\n");
                            } else {
                                //无桌台时打印流水号
                                if (!BaseUtil.isHgjMode(dietOrderInfo.getOrderMode())) {
                                    serialNumber = dietOrderInfo.getMtEleSeq();
                                } else {//万能单号取后4位
                                    serialNumber = dietOrderInfo.getOrderCode().substring(dietOrderInfo.getOrderCode().length() - 4);
                                    serialNumber = subSerialNumber(serialNumber);
                                }
                                // serialName is the inherited label that goes in front of the
                                // number.
                                printData.setPrintData(serialName + serialNumber + "\n");
                            }
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "base-time"://自提时间
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            String timeStr = "";
                            if (attrsObject.has("nameText")) {
                                timeStr = attrsObject.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData = new PrintData();
                            printData.setPrintData("ESC a 0");//居左
                            printData.setCommand(true);
                            list.add(printData);

                            // Mode 7 prints only the appointment date as the delivery time, or
                            // "立即送达" when there is none. The allocation date and nameText are
                            // ignored for this mode.
                            if (dietOrderInfo.getOrderMode() == 7) {
                                PrintData printData1 = new PrintData();
                                printData1.setPrintData(!BaseUtil.isNull(dietOrderInfo.getAppointmentDate()) ?
                                        ("送达时间:" + dietOrderInfo.getAppointmentDate() + "\n")
                                        : ("送达时间:" + "立即送达" + "\n"));
                                printData1.setCommand(false);
                                list.add(printData1);
                            } else {
                                //所有订单允许自提时间打印
                                if (!BaseUtil.isNull(dietOrderInfo.getAllocationDate())) {
                                    PrintData printData1 = new PrintData();
                                    if (attrsObject.has("nameText")) {
                                        printData1.setPrintData(timeStr + dietOrderInfo.getAllocationDate() + "\n");
                                    } else {
                                        if (dietOrderInfo.getOrderMode() == 2) {
                                            printData1.setPrintData("自提时间:" + dietOrderInfo.getAllocationDate() + "\n");
                                        } else {
                                            if (dietOrderInfo.getOrderMode() == 11
                                                    || dietOrderInfo.getOrderMode() == 12) {
                                                if (dietOrderInfo.getFlashOrderType() == 4) {
                                                    printData1.setPrintData("配送时间:" + dietOrderInfo.getAllocationDate() + "\n");
                                                } else {
                                                    printData1.setPrintData("自提时间:" + dietOrderInfo.getAllocationDate() + "\n");
                                                }
                                            } else if (dietOrderInfo.getOrderMode() == 1) {//堂食
                                                printData1.setPrintData("就餐时间:" + dietOrderInfo.getAllocationDate() + "\n");
                                            } else { //默认配送
                                                printData1.setPrintData("配送时间:" + dietOrderInfo.getAllocationDate() + "\n");
                                            }
                                        }
                                    }
                                    printData1.setCommand(false);
                                    list.add(printData1);
                                }
                            }
                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "base-order-time"://下单时间
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            String timeStr = "";
                            if (attrsObject.has("nameText")) {
                                timeStr = attrsObject.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");//居左
                            printData1.setCommand(true);
                            list.add(printData1);

                            PrintData printData = new PrintData();

                            // The mere presence of nameText, even as an empty string, replaces the
                            // default "下单时间:" label. The creation time is printed exactly as
                            // stored.
                            printData.setPrintData(attrsObject.has("nameText") ? (timeStr + dietOrderInfo.getCreateAt() + "\n") : ("下单时间:" + dietOrderInfo.getCreateAt() + "\n"));
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "base-bill-number"://小票单号
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            String orderCodeStr = "";
                            if (attrsObject.has("nameText")) {
                                orderCodeStr = attrsObject.getString("nameText");
                            }

                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");//居左
                            printData1.setCommand(true);
                            list.add(printData1);

                            PrintData printData = new PrintData();

                            // The same labelling rule applies here: a nameText key replaces "单号："
                            // in front of the full order code.
                            printData.setPrintData(attrsObject.has("nameText") ? (orderCodeStr + dietOrderInfo.getOrderCode() + "\n") : ("单号：" + dietOrderInfo.getOrderCode() + "\n"));
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }

                        break;
                    case "dish-goods"://菜品
                        //它下面的子节点
                        JSONArray childs = jsonObject.getJSONArray("childs");

                        //子节点标题
                        String nameTitle = context.getString(R.string.name_name);
                        String countTitle = context.getString(R.string.quantity_quantity);
                        String unitTitle = context.getString(R.string.unit_unit);
                        String priceTitle = context.getString(R.string.unit_price);
                        String subtotalTitle = context.getString(R.string.subtotal_subtotal);

                        // Each child updates the one config of its own type and stores its attrs
                        // in a field. Children may come in any order, while the paper order stays
                        // that of configList. A column with no matching child keeps whatever it
                        // had before, which for a fresh bill means hidden.
                        for (int j = 0; j < childs.length(); j++) {
                            JSONObject childJSON = childs.getJSONObject(j);
                            String childId = childJSON.getString("id");
                            switch (childId) {
                                case "dish-name"://名称
                                    if (childJSON.has("attrs")) {//名称的设置
                                        nameObject = childJSON.getJSONObject("attrs");
                                    } else {
                                        nameObject = new JSONObject();
                                    }
                                    String nameTmp = "";
                                    if (nameObject.has("nameText")) {
                                        nameTmp = nameObject.getString("nameText");
                                    }
                                    if (nameObject.has("nameText")) {
                                        nameTitle = nameTmp;
                                    }
                                    // The name column has no show key of its own. It is shown
                                    // exactly when isOneLine is false, because with isOneLine set
                                    // the name gets its own line in printFiveColumns1.
                                    if (childJSON.has("isOneLine")) {
                                        isOneLine = childJSON.getBoolean("isOneLine");
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_NAME) {
                                            configList.get(k).setShow(!isOneLine);
                                            configList.get(k).setPrintInfo(nameTitle);
                                            configList.get(k).setConfigObject(nameObject);
                                            // proportion is kept as a string and parsed with
                                            // Double.parseDouble at print time. A missing key
                                            // gives a weight of "1". A non-numeric value throws
                                            // there and ends the run.
                                            if (childJSON.has("proportion")) {
                                                configList.get(k).setProportion(childJSON.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-count"://数量
                                    if (childJSON.has("attrs")) {
                                        countObject = childJSON.getJSONObject("attrs");
                                    } else {
                                        countObject = new JSONObject();
                                    }
                                    String countTmp = "";
                                    if (countObject.has("nameText")) {
                                        countTmp = countObject.getString("nameText");
                                    }
                                    // Unlike dish-name, this child and the unit and price children
                                    // must carry a show key, because getBoolean throws when it is
                                    // missing.
                                    boolean showTmpCount = childJSON.getBoolean("show");
                                    if (countObject.has("nameText")) {
                                        countTitle = countTmp;
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_COUNT) {
                                            configList.get(k).setShow(showTmpCount);
                                            configList.get(k).setPrintInfo(countTitle);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJSON.has("proportion")) {
                                                configList.get(k).setProportion(childJSON.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-unitname"://单位
                                    if (childJSON.has("attrs")) {
                                        unitObject = childJSON.getJSONObject("attrs");
                                    } else {
                                        unitObject = new JSONObject();
                                    }
                                    String unitTmp = "";
                                    if (unitObject.has("nameText")) {
                                        unitTmp = unitObject.getString("nameText");
                                    }
                                    boolean showTmpPrice = childJSON.getBoolean("show");
                                    if (unitObject.has("nameText")) {
                                        unitTitle = unitTmp;
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_UNIT) {
                                            configList.get(k).setShow(showTmpPrice);
                                            configList.get(k).setPrintInfo(unitTitle);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJSON.has("proportion")) {
                                                configList.get(k).setProportion(childJSON.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-univalent"://单价
                                    if (childJSON.has("attrs")) {
                                        discountPriceObject = childJSON.getJSONObject("attrs");
                                    } else {
                                        discountPriceObject = new JSONObject();
                                    }
                                    String priceTmp = "";
                                    if (discountPriceObject.has("nameText")) {
                                        priceTmp = discountPriceObject.getString("nameText");
                                    }
                                    boolean showTmpRealPrice = childJSON.getBoolean("show");
                                    if (discountPriceObject.has("nameText")) {
                                        priceTitle = priceTmp;
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_REAL_PRICE) {
                                            configList.get(k).setShow(showTmpRealPrice);
                                            configList.get(k).setPrintInfo(priceTitle);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJSON.has("proportion")) {
                                                configList.get(k).setProportion(childJSON.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-actualPrice"://小计
                                    if (childJSON.has("attrs")) {
                                        xiaojiPriceObject = childJSON.getJSONObject("attrs");
                                    } else {
                                        xiaojiPriceObject = new JSONObject();
                                    }
                                    String xiaojiPriceTmp = "";
                                    if (xiaojiPriceObject.has("nameText")) {
                                        xiaojiPriceTmp = xiaojiPriceObject.getString("nameText");
                                    }
                                    if (childJSON.has("isOneLine")) {
                                        isActualPriceOneLine = childJSON.getBoolean("isOneLine");
                                    }
                                    // A hidden subtotal cannot be printed on its own line, so the
                                    // flag is cleared. The column is shown only when show is true
                                    // and the subtotal is not on its own line. Example: show true
                                    // with isOneLine true hides the column, and the subtotal is
                                    // printed right-aligned under each row instead.
                                    boolean showTmpPayAmount = childJSON.getBoolean("show");
                                    if (!showTmpPayAmount) {
                                        //小计不显示时也不单独成行
                                        isActualPriceOneLine = false;
                                    }
                                    if (xiaojiPriceObject.has("nameText")) {
                                        subtotalTitle = xiaojiPriceTmp;
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_PAY_AMOUNT) {
                                            configList.get(k).setShow(!isActualPriceOneLine && showTmpPayAmount);
                                            configList.get(k).setPrintInfo(subtotalTitle);
                                            // Only the subtotal config keeps its own attrs as its
                                            // config object. printFiveColumns1 reads nameText and
                                            // font1 from it for the separate subtotal line.
                                            configList.get(k).setConfigObject(xiaojiPriceObject);
                                            if (childJSON.has("proportion")) {
                                                configList.get(k).setProportion(childJSON.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                        // This writes the attrsObject field, not a local variable. printSixColumns
                        // reads spaceTop and lineBottom from it. printFiveColumns1 reads spaceTop1
                        // and lineBottom1 from it for every item row printed later.
                        if (jsonObject.has("attrs")) {
                            attrsObject = jsonObject.getJSONObject("attrs");
                        } else {
                            attrsObject = new JSONObject();
                        }
                        // The header row prints the titles now held in printInfo. Item rows
                        // overwrite printInfo, so the header must be printed here, before
                        // dish-comment rows.
                        printSixColumns(list, nameObject);

                        break;
                    case "dish-comment"://菜品明细
                        // dish-comment has no show check for the section itself. Its show flag
                        // instead controls the taste lines and whether subtotals drop spec
                        // add-ons. It depends on dish-goods coming earlier in the JSON, because
                        // rows use the column configs and fields that dish-goods sets.
                        PrintData printData3 = new PrintData();
                        printData3.setPrintData("ESC a 0");
                        printData3.setCommand(true);
                        list.add(printData3);
                        //菜品排序规则：0-按下单顺序；1-按下单倒序；2-按分类
                        if (billScheme.getGoods_print_order() == 1 || billScheme.getGoods_print_order() == 0) {
                            if (billScheme.getGoods_print_order() == 1) {
                                Collections.sort(dietOrderDetails, new Comparator<DietOrderDetail>() {
                                    @Override
                                    public int compare(DietOrderDetail detailDefault, DietOrderDetail detailDefault2) {
                                        return detailDefault2.getId() - detailDefault.getId();
                                    }
                                });
                            }
                            printNotByCategory(list, jsonObject, dietOrderDetails);
                        } else if (billScheme.getGoods_print_order() == 2) {
                            // Order 2 groups the details into big category, then small category,
                            // then rows through the inherited sortOutGoodsByCategoryTakeOut. The
                            // LinkedHashMaps keep that grouping order when printed.
                            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> classifyList = sortOutGoodsByCategoryTakeOut(dietOrderDetails);
                            printByCategory(classifyList, list, jsonObject);
                        }
                        break;
                    case "original-price"://原价金额
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            String originPrice = "";
                            if (attrsObject.has("nameText")) {
                                originPrice = attrsObject.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");//居左
                            printData1.setCommand(true);
                            list.add(printData1);

                            PrintData printData = new PrintData();
                            //商品金额 = 总金额 - 配送费（元）
                            double goodsPrice = MathUtils.refinedCaculationSubt(dietOrderInfo.getTotalAmount(), dietOrderInfo.getDeliverFee());
                            // Example: a total of 58 with a delivery fee of 5 prints 53. A
                            // nameText key replaces the "商品金额:" label.
                            printData.setPrintData(attrsObject.has("nameText") ? (originPrice + BaseUtil.removeUselessZeroAfterDot(goodsPrice) + "\n") : ("商品金额:" + BaseUtil.removeUselessZeroAfterDot(goodsPrice) + "\n"));
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "packaging-fee"://包装费
                        if (jsonObject.getBoolean("show")) {
                            // This section prints only for a positive package fee. Unlike most
                            // sections it reads attrs, font, spaceTop and lineBottom without has
                            // checks, so each one must be present or the run returns null.
                            if (dietOrderInfo.getPackageFee() <= 0) {

                            } else {
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                String font = attrsObject.getString("font");
                                int spaceTop = attrsObject.getInt("spaceTop");
                                boolean lineBottom = attrsObject.getBoolean("lineBottom");
                                String packagingFeeName = "";
                                if (attrsObject.has("nameText")) {
                                    packagingFeeName = attrsObject.getString("nameText");
                                }
                                setSpace(list, spaceTop);
                                setFont(list, font);

                                PrintData printData1 = new PrintData();
                                printData1.setPrintData("ESC a 0");//居左
                                printData1.setCommand(true);
                                list.add(printData1);

                                PrintData printData = new PrintData();
                                printData.setPrintData(attrsObject.has("nameText") ? (packagingFeeName + BaseUtil.removeUselessZeroAfterDot(dietOrderInfo.getPackageFee()) + "\n") : ("包装费:" + BaseUtil.removeUselessZeroAfterDot(dietOrderInfo.getPackageFee()) + "\n"));
                                printData.setCommand(false);
                                list.add(printData);

                                cancelFont(list, font);
                                if (lineBottom) {
                                    printDecorationLine(list, LINE58_32);
                                }
                            }
                        }
                        break;
                    case "delivery-fee"://配送费
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            String deliveryFeeName = "";
                            if (attrsObject.has("nameText")) {
                                deliveryFeeName = attrsObject.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");//居左
                            printData1.setCommand(true);
                            list.add(printData1);

                            PrintData printData = new PrintData();

                            // The delivery fee prints even when it is zero, unlike the package
                            // fee, which is skipped when not positive.
                            printData.setPrintData(attrsObject.has("nameText") ? (deliveryFeeName + BaseUtil.removeUselessZeroAfterDot(dietOrderInfo.getDeliverFee()) + "\n") : ("配送费:" + BaseUtil.removeUselessZeroAfterDot(dietOrderInfo.getDeliverFee()) + "\n"));
                            printData.setCommand(false);
                            list.add(printData);


                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "cost-list"://优惠金额
                        if (jsonObject.getBoolean("show")) {
                            if (dietOrderInfo.getOrderMode() == 6 || dietOrderInfo.getOrderMode() == 7 ||
                                    dietOrderInfo.getOrderMode() == 14 || dietOrderInfo.getOrderMode() == 16) {
                                //美团 饿了么 饿百 京东外卖不打印此项
                            } else {
                                // These attrs keys are also read without has checks, so a missing
                                // font, spaceTop or lineBottom ends the run. The printed value is
                                // getDiscountAmt.
                                JSONObject attrsObject = jsonObject.getJSONObject("attrs");
                                String font = attrsObject.getString("font");
                                int spaceTop = attrsObject.getInt("spaceTop");
                                boolean lineBottom = attrsObject.getBoolean("lineBottom");
                                String costPriceText = "";
                                if (attrsObject.has("nameText")) {
                                    costPriceText = attrsObject.getString("nameText");
                                }
                                setSpace(list, spaceTop);
                                setFont(list, font);

                                PrintData printData1 = new PrintData();
                                printData1.setPrintData("ESC a 0");//居左
                                printData1.setCommand(true);
                                list.add(printData1);

                                PrintData printData = new PrintData();

                                printData.setPrintData(attrsObject.has("nameText") ? (costPriceText + BaseUtil.removeUselessZeroAfterDot(dietOrderInfo.getDiscountAmt()) + "\n") : ("优惠金额:" + BaseUtil.removeUselessZeroAfterDot(dietOrderInfo.getDiscountAmt()) + "\n"));
                                printData.setCommand(false);
                                list.add(printData);

                                cancelFont(list, font);
                                if (lineBottom) {
                                    printDecorationLine(list, LINE58_32);
                                }

                            }
                        }
                        break;
                    case "payed"://实收
                        if (jsonObject.getBoolean("show")) {
                            if (dietOrderInfo.getOrderMode() == 6 || dietOrderInfo.getOrderMode() == 7 ||
                                    dietOrderInfo.getOrderMode() == 14 || dietOrderInfo.getOrderMode() == 16) {
                                //美团 饿了么 饿百 京东外卖不打印此项
                            } else {
                                // Among the amount sections, only this one honours an align
                                // attribute. The others are fixed to the left with ESC a 0.
                                JSONObject attrsObject = new JSONObject();
                                if (jsonObject.has("attrs")) {
                                    attrsObject = jsonObject.getJSONObject("attrs");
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
                                String payedPriceText = "";
                                if (attrsObject.has("nameText")) {
                                    payedPriceText = attrsObject.getString("nameText");
                                }
                                setSpace(list, spaceTop);
                                setFont(list, font);
                                setLocation(list, align);

                                PrintData printData = new PrintData();
                                printData.setPrintData(attrsObject.has("nameText") ? (payedPriceText + BaseUtil.removeUselessZeroAfterDot(dietOrderInfo.getReceivedAmount()) + "\n") : ("实收金额:" + BaseUtil.removeUselessZeroAfterDot(dietOrderInfo.getReceivedAmount()) + "\n"));
                                printData.setCommand(false);
                                list.add(printData);

                                cancelFont(list, font);
                                if (lineBottom) {
                                    printDecorationLine(list, LINE58_32);
                                }
                            }
                        }
                        break;
                    case "bills-remark"://整单备注
                        if (jsonObject.getBoolean("show")) {
                            // The remark comes from the change log first. orderAttributeModify is
                            // parsed as a JSON array, and for each entry with type "1" its
                            // data.newValue is taken, so the last matching entry wins. When no
                            // entry matches, the label prints with an empty remark. Parse errors
                            // are rethrown unchecked, and the run then returns null.
                            String orderAttributeModify = dietOrderInfo.getOrderAttributeModify();
                            if (!BaseUtil.isNull(orderAttributeModify)) {
                                String billRemarkText = "";
                                try {
                                    JSONArray jsonArrayMerchant = new JSONArray(orderAttributeModify);
                                    for (int j = 0; j < jsonArrayMerchant.length(); j++) {
                                        JSONObject jsonObjectMerchant = jsonArrayMerchant.getJSONObject(j);
                                        if (jsonObjectMerchant.has("type")) {
                                            String merTypeTS = jsonObjectMerchant.getString("type");
                                            if (merTypeTS.equals("1")) {
                                                JSONObject dataObjectMerchantTS = jsonObjectMerchant.getJSONObject("data");
                                                if (dataObjectMerchantTS.has("newValue")) {
                                                    billRemarkText = dataObjectMerchantTS.getString("newValue");
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                JSONObject attrsObject = new JSONObject();
                                if (jsonObject.has("attrs")) {
                                    attrsObject = jsonObject.getJSONObject("attrs");
                                }
                                boolean lineBottom = false;
                                if (attrsObject.has("lineBottom")) {
                                    lineBottom = attrsObject.getBoolean("lineBottom");
                                }

                                // This branch always uses the WH font and ignores font, spaceTop
                                // and nameText from attrs. Only lineBottom is honoured, and no
                                // alignment command is sent.
                                setFont(list, "WH");

                                PrintData printData = new PrintData();
                                printData.setPrintData("整单备注:" + billRemarkText + "\n");
                                printData.setCommand(false);
                                list.add(printData);

                                cancelFont(list, "WH");
                                if (lineBottom) {
                                    printDecorationLine(list, LINE58_32);
                                }
                            } else {
                                // Without a change log the stored remark is used, with the
                                // configured font, spacing and label. An empty remark prints
                                // nothing.
                                String remark = dietOrderInfo.getRemark();
                                LogUtil.D("整单备注：" + remark);
                                if (!isNull(remark)) {
                                    JSONObject attrsObject = new JSONObject();
                                    if (jsonObject.has("attrs")) {
                                        attrsObject = jsonObject.getJSONObject("attrs");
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
                                    String billRemarkName = "";
                                    if (attrsObject.has("nameText")) {
                                        billRemarkName = attrsObject.getString("nameText");
                                    }
                                    setSpace(list, spaceTop);
                                    setFont(list, font);

                                    PrintData printData1 = new PrintData();
                                    printData1.setPrintData("ESC a 0");//居左
                                    printData1.setCommand(true);
                                    list.add(printData1);

                                    PrintData printData = new PrintData();

                                    printData.setPrintData(attrsObject.has("nameText") ? (billRemarkName + remark + "\n") : ("整单备注:" + remark + "\n"));
                                    printData.setCommand(false);
                                    list.add(printData);

                                    cancelFont(list, font);
                                    if (lineBottom) {
                                        printDecorationLine(list, LINE58_32);
                                    }
                                }
                            }
                        }
                        break;
                    case "receiver"://收货人姓名
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            String receiverName = "";
                            if (attrsObject.has("nameText")) {
                                receiverName = attrsObject.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");//居左
                            printData1.setCommand(true);
                            list.add(printData1);

                            PrintData printData = new PrintData();

                            // A nameText key replaces the "收货人:" label. The consignee value is
                            // printed as stored.
                            printData.setPrintData(attrsObject.has("nameText") ? (receiverName + dietOrderInfo.getConsignee() + "\n") : ("收货人:" + dietOrderInfo.getConsignee() + "\n"));
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "receiving-phone"://收货电话
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            String receivePhoneName = "";
                            if (attrsObject.has("nameText")) {
                                receivePhoneName = attrsObject.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");//居左
                            printData1.setCommand(true);
                            list.add(printData1);

                            PrintData printData = new PrintData();
                            // An 11-character phone keeps its first three and last four
                            // characters, so "12345678901" prints as "123****8901". Any other
                            // length prints unmasked.
                            String mobilePhone = dietOrderInfo.getMobilePhone();
                            if (!TextUtils.isEmpty(mobilePhone)) {
                                if (mobilePhone.length() == 11) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(mobilePhone.substring(0, 3)).append("****").append(mobilePhone.substring(7, mobilePhone.length()));
                                    mobilePhone = sb.toString();
                                }
                            }
                            printData.setPrintData(attrsObject.has("nameText") ? (receivePhoneName + mobilePhone + "\n") : ("收货电话:" + mobilePhone + "\n"));
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }

                        }
                        break;
                    case "shipping-address"://收货地址
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            String shippingAddressName = "";
                            if (attrsObject.has("nameText")) {
                                shippingAddressName = attrsObject.getString("nameText");
                            }
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");//居左
                            printData1.setCommand(true);
                            list.add(printData1);

                            PrintData printData = new PrintData();
                            // The address comes from getVipAddressName. A nameText key replaces
                            // the "收货地址：" label.
                            printData.setPrintData(attrsObject.has("nameText") ? (shippingAddressName + dietOrderInfo.getVipAddressName() + "\n") : ("收货地址：" + dietOrderInfo.getVipAddressName() + "\n"));
                            printData.setCommand(false);
                            list.add(printData);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    case "vip"://vip会员信息
                        //有会员信息且不是美团、饿了么、饿百、京东外卖订单时才打印
                        if (jsonObject.getBoolean("show")) {
                            // Each vip child is handled on its own with its own attrs. Spacing,
                            // font and a left-align command are emitted for every child before its
                            // show flag is checked. The font is then cancelled and a divider
                            // drawn, so a hidden child still adds its spacing and line.
                            if (dietOrderInfo.getMembership() != null) {
                                if (dietOrderInfo.getOrderMode() != 16 && dietOrderInfo.getOrderMode() != 7
                                        && dietOrderInfo.getOrderMode() != 14 && dietOrderInfo.getOrderMode() != 6) {
                                    JSONArray childsForVip = jsonObject.getJSONArray("childs");
                                    for (int j = 0; j < childsForVip.length(); j++) {
                                        JSONObject childJSON = childsForVip.getJSONObject(j);
                                        JSONObject childAttrs = new JSONObject();
                                        if (childJSON.has("attrs")) {
                                            childAttrs = childJSON.getJSONObject("attrs");
                                        }
                                        String font = "";
                                        if (childAttrs.has("font")) {
                                            font = childAttrs.getString("font");
                                        }
                                        int spaceTop = 0;
                                        if (childAttrs.has("spaceTop")) {
                                            spaceTop = childAttrs.getInt("spaceTop");
                                        }
                                        boolean lineBottom = false;
                                        if (childAttrs.has("lineBottom")) {
                                            lineBottom = childAttrs.getBoolean("lineBottom");
                                        }
                                        String showText = "";
                                        if (childAttrs.has("nameText")) {
                                            showText = childAttrs.getString("nameText");
                                        }
                                        setSpace(list, spaceTop);
                                        setFont(list, font);

                                        PrintData printData1 = new PrintData();
                                        printData1.setPrintData("ESC a 0");//居左
                                        printData1.setCommand(true);
                                        list.add(printData1);

                                        Membership membership = dietOrderInfo.getMembership();
                                        // getString("id") throws when a child has no id. An
                                        // unknown id prints no text but still gets the surrounding
                                        // spacing and divider.
                                        String childId = childJSON.getString("id");
                                        switch (childId) {
                                            case "vip-name"://会员名称
                                                if (childJSON.getBoolean("show")) {
                                                    PrintData printData = new PrintData();
                                                    // An empty vip name prints just the label, or just
                                                    // nameText when that key exists.
                                                    printData.setPrintData(childAttrs.has("nameText") ? (showText + (BaseUtil.isNull(dietOrderInfo.getVipName()) ? "" : dietOrderInfo.getVipName()) + "\n")
                                                            : (("会员名称：" + (BaseUtil.isNull(dietOrderInfo.getVipName()) ? "" : dietOrderInfo.getVipName())) + "\n"));
                                                    printData.setCommand(false);
                                                    list.add(printData);
                                                }
                                                break;
                                            case "vip-phone"://会员电话
                                                if (childJSON.getBoolean("show")) {
                                                    String vipPhone = dietOrderInfo.getVipPhone();
                                                    // The phone line is printed only when the number has
                                                    // exactly 11 characters, masked to the first three
                                                    // and last four, so "12345678901" becomes
                                                    // "123****8901". Any other length prints nothing.
                                                    if (!TextUtils.isEmpty(vipPhone)) {
                                                        if (vipPhone.length() == 11) {
                                                            StringBuilder sb = new StringBuilder();
                                                            sb.append(vipPhone.substring(0, 3)).append("****").append(vipPhone.substring(7));
                                                            vipPhone = sb.toString();
                                                            PrintData printData = new PrintData();
                                                            printData.setPrintData(childAttrs.has("nameText") ? (showText + vipPhone + "\n")
                                                                    : ("会员手机：" + vipPhone + "\n"));
                                                            printData.setCommand(false);
                                                            list.add(printData);
                                                        }
                                                    }
                                                }
                                                break;
                                            case "vip-stored"://会员余额
                                                if (childJSON.getBoolean("show")) {
                                                    // The balance is a double concatenated the way Java
                                                    // prints it, so 12.5 shows as "12.5" and 10 shows as
                                                    // "10.0".
                                                    double vipStore = dietOrderInfo.getVipStore();
                                                    PrintData printData = new PrintData();
                                                    printData.setPrintData(childAttrs.has("nameText") ? (showText + vipStore + "\n")
                                                            : ("会员余额：" + vipStore + "\n"));
                                                    printData.setCommand(false);
                                                    list.add(printData);
                                                }
                                                break;
                                            case "vip-card"://会员卡号
                                                // The card line always uses the fixed label and
                                                // ignores nameText. The number, empty when missing,
                                                // is masked by BaseUtil.hideVipCard. This case
                                                // itself emits spacing, font, cancel and a divider,
                                                // in addition to the steps every child gets around
                                                // the switch.
                                                String cardNo = membership.getCardNo();
                                                cardNo = BaseUtil.isNull(cardNo) ? ("") : cardNo;//卡号
                                                cardNo = BaseUtil.hideVipCard(cardNo);
                                                if (childJSON.getBoolean("show")) {
                                                    setSpace(list, spaceTop);
                                                    setFont(list, font);

                                                    PrintData printData = new PrintData();
                                                    printData.setPrintData("会员卡号：" + cardNo + "\n");
                                                    printData.setCommand(false);
                                                    list.add(printData);
                                                    cancelFont(list, font);
                                                    if (lineBottom) {
                                                        printDecorationLine(list, LINE58_32);
                                                    }
                                                }
                                                break;
                                        }
                                        cancelFont(list, font);
                                        if (lineBottom) {
                                            printDecorationLine(list, LINE58_32);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case "barCode":
                        if (jsonObject.getBoolean("show")) {
                            PrintData printData = new PrintData();
                            // The order code is sent as a 1D barcode item, with no alignment or
                            // font command of its own.
                            printData.setPrintData(dietOrderInfo.getOrderCode());
                            printData.setIs1DBarcode(true);
                            list.add(printData);
                        }
                        break;
                    case "takeout-code":
                        //外卖取餐码
                        if (jsonObject.getBoolean("show")) {
                            // The pickup barcode exists only for modes 6 and 7. Other modes print
                            // nothing here even when the section is shown.
                            if (dietOrderInfo.getOrderMode() == 6
                                    || dietOrderInfo.getOrderMode() == 7) {
                                PrintData printData = new PrintData();
                                printData.setPrintData(dietOrderInfo.getTakeOutBarCode());
                                printData.setIs1DBarcode(true);
                                list.add(printData);
                            }
                        }
                        break;
                    case "footer-words":
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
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
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            setLocation(list, align);
                            // Only the first text entry is printed. An empty array or an entry
                            // without text leaves just the spacing, font commands and divider.
                            if (jsonObject.has("text")) {
                                JSONArray text = jsonObject.getJSONArray("text");
                                if (text.length() != 0) {
                                    JSONObject newJsonObj = text.getJSONObject(0);
                                    if (newJsonObj.has("text")) {
                                        String textStr = newJsonObj.getString("text");
                                        PrintData printData = new PrintData();

                                        printData.setPrintData(textStr + "\n");
                                        printData.setCommand(false);
                                        list.add(printData);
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

            // Every successful receipt ends with the printer's bottom_blank_line count of newline
            // items. Zero or a negative count adds none.
            for (int i = 0; i < printer.getBottom_blank_line(); i++) {
                PrintData printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                list.add(printData);
            }

            return list;
        } catch (
                Exception e) {
            // Every failure above ends here, from a missing JSON key or a null order to an
            // unparsable proportion. The caller gets null.
            LogUtil.w("自定义小票error", e);
        }
        return null;
    }

    /**
     * Prints one row per item in the order of the given list, with taste lines beneath. Package
     * detail rows, meaning the package flag with goodsId > 0, are skipped in this scan and printed
     * under their package head through findPackDetail. jsonObject is the dish-comment entry. Its
     * show flag gates the taste lines and decides whether spec add-ons stay in the subtotal, and
     * its attrs give the taste lines their font and spacing.
     */
    private void printNotByCategory(List<PrintData> list, JSONObject jsonObject, List<DietOrderDetail> dietOrderDetails) throws JSONException {
        for (DietOrderDetail detailDefault : dietOrderDetails) {

            boolean isPackage = detailDefault.isPackage();
            boolean isPackage2 = isPackage && detailDefault.getGoodsId() > 0;
            //套餐明细在套餐头之后单独处理
            if (isPackage2) {
                LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                continue;
            }

            // decimalFormat is inherited. The formatted quantity then passes through
            // removeUselessZeroAfterDot before it is printed.
            String quantity = decimalFormat.format(detailDefault.getQuantity());
            String unitName = detailDefault.getGoodsUnitName();
            // A missing unit name falls back to the goods record looked up by goodsId through
            // CashierFunc. If no record is found, the unit cell stays empty.
            if (BaseUtil.isNull(unitName)) {
                int goodsId = detailDefault.getGoodsId();
                Goods goodByGoodsId = CashierFunc.newInstance().getGoodsByGoodsId(goodsId);
                if (goodByGoodsId != null) {
                    unitName = goodByGoodsId.getGoodsUnitName();
                }
            }

            String itemName;
            if (isRefund) {
                itemName = "(退)" + detailDefault.getGoodsName();
            } else {
                itemName = detailDefault.getGoodsName();
            }

            if (isPackage) {
                // Package rule 1 prints the package head and its taste line only. Any other rule
                // prints the head followed by each of its detail rows.
                int packageRule = billScheme.getPackage_rule();//套餐计价方式


                // Details are matched by package id and package code across the whole
                // dietOrderDetails field, not just the list passed in, so category printing still
                // finds them.
                List<DietOrderDetail> packDetails = findPackDetail(detailDefault.getPackageId(), detailDefault.getPackageCode());
                if (packageRule == 1) {
                    //计算原单价
                    String unitPrice = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(
                            detailDefault.getTotalAmount(),
                            detailDefault.getQuantity()
                    ));
                    // The unit price is derived as line total divided by quantity, so a total of
                    // 30 with a quantity of 2 gives 15. Because it is derived, it includes any
                    // spec add-on.
                    String totalPrice = String.valueOf(detailDefault.getTotalAmount());

                    //口味关闭时小计扣除规格加价
                    if (!jsonObject.getBoolean("show")) {
                        // Example: a total of 20 with a spec add-on of 3 prints a subtotal of 17
                        // when taste lines are off.
                        totalPrice = String.valueOf(MathUtils.refinedCaculationSubt(detailDefault.getTotalAmount(),
                                detailDefault.getSpecAddAmount()));
                    }

                    // The row starts with the running number, so the third row of a bill reads
                    // like "3.Rice".
                    printFiveColumns1(list, (((index +1) + ".") + (itemName)),
                            BaseUtil.removeUselessZeroAfterDot(quantity),
                            unitName,
                            BaseUtil.removeUselessZeroAfterDot(unitPrice),
                            BaseUtil.removeUselessZeroAfterDot(totalPrice),
                            nameObject,
                            countObject,
                            unitObject,
                            discountPriceObject,
                            xiaojiPriceObject);
                    index++;


                    // A taste line prints only when the taste name is non-empty and dish-comment's
                    // show is true. It is left-aligned and uses that section's font and spacing.
                    String commentStr = detailDefault.getTasteName();
                    String font = "";
                    if (!TextUtils.isEmpty(commentStr)) {
                        if (jsonObject.getBoolean("show")) {//口味
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
                            }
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
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printDataTasteOrPracticeTip = new PrintData();
                            printDataTasteOrPracticeTip.setPrintData("ESC a 0");//居左
                            printDataTasteOrPracticeTip.setCommand(true);
                            list.add(printDataTasteOrPracticeTip);

                            PrintData printDataTaste = new PrintData();
                            printDataTaste.setPrintData("口味:" + commentStr + "\n");
                            printDataTaste.setCommand(false);
                            list.add(printDataTaste);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                    }
                } else {
                    //计算原单价
                    String unitPrice = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(
                            detailDefault.getTotalAmount(),
                            detailDefault.getQuantity()
                    ));
                    String totalPrice = String.valueOf(detailDefault.getTotalAmount());

                    //口味关闭时小计扣除规格加价
                    if (!jsonObject.getBoolean("show")) {
                        totalPrice = String.valueOf(MathUtils.refinedCaculationSubt(detailDefault.getTotalAmount(),
                                detailDefault.getSpecAddAmount()));
                    }

                    printFiveColumns1(list, (((index + 1) + ".") + (itemName)),
                            BaseUtil.removeUselessZeroAfterDot(quantity),
                            unitName,
                            BaseUtil.removeUselessZeroAfterDot(unitPrice),
                            BaseUtil.removeUselessZeroAfterDot(totalPrice),
                            nameObject,
                            countObject,
                            unitObject,
                            discountPriceObject,
                            xiaojiPriceObject);
                    index++;

                    String commentStr = detailDefault.getTasteName();
                    String font = "";
                    if (!TextUtils.isEmpty(commentStr)) {
                        //口味开关true 打开口味  false 关闭口味和做法
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
                            }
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
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printDataTasteOrPracticeTip = new PrintData();
                            printDataTasteOrPracticeTip.setPrintData("ESC a 0");//居左
                            printDataTasteOrPracticeTip.setCommand(true);
                            list.add(printDataTasteOrPracticeTip);

                            PrintData printDataTaste = new PrintData();
                            printDataTaste.setPrintData("口味:" + commentStr + "\n");
                            printDataTaste.setCommand(false);
                            list.add(printDataTaste);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                    }

                    // Each detail becomes its own numbered row prefixed "(套)", or "(退)(套)" on
                    // refunds. Its quantity goes through decimalFormatPackageDetails, and price
                    // and subtotal both print as "0.00" after removeUselessZeroAfterDot. Each
                    // detail's own taste line follows the same rule as the head.
                    for (DietOrderDetail packDetail : packDetails) {
                        String itemNameDetail = packDetail.getGoodsName();
                        if (isRefund) {
                            itemNameDetail = "(退)(套)" + itemNameDetail;
                        } else {
                            itemNameDetail = "(套)" + itemNameDetail;
                        }
                        String quantityDetail = decimalFormatPackageDetails.format(packDetail.getQuantity());
                        String unitNameDetail = packDetail.getGoodsUnitName();
                        printFiveColumns1(list, (((index +1) + ".") + itemNameDetail),
                                BaseUtil.removeUselessZeroAfterDot(quantityDetail),
                                unitNameDetail,
                                BaseUtil.removeUselessZeroAfterDot("0.00"),
                                BaseUtil.removeUselessZeroAfterDot("0.00"),
                                nameObject,
                                countObject,
                                unitObject,
                                discountPriceObject,
                                xiaojiPriceObject);
                        index++;

                        //第二部  口味和做法
                        String commentStrDetail = packDetail.getTasteName();
                        if (!TextUtils.isEmpty(commentStrDetail)) {
                            //口味开关true 打开口味  false 关闭口味和做法
                            if (jsonObject.getBoolean("show")) {
                                JSONObject attrsObject = new JSONObject();
                                if (jsonObject.has("attrs")) {
                                    attrsObject = jsonObject.getJSONObject("attrs");
                                }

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
                                setSpace(list, spaceTop);
                                setFont(list, font);

                                PrintData printDataTasteOrPracticeTip2 = new PrintData();
                                printDataTasteOrPracticeTip2.setPrintData("ESC a 0");//居左
                                printDataTasteOrPracticeTip2.setCommand(true);
                                list.add(printDataTasteOrPracticeTip2);

                                PrintData printDataTaste = new PrintData();
                                printDataTaste.setPrintData("口味:" + commentStrDetail + "\n");
                                printDataTaste.setCommand(false);
                                list.add(printDataTaste);

                                cancelFont(list, font);
                                if (lineBottom) {
                                    printDecorationLine(list, LINE58_32);
                                }
                            }
                        }
                    }
                }
            } else {
                // Ordinary items need goodsId > 0. A non-package row with a goodsId of zero or
                // less prints nothing.
                if (detailDefault.getGoodsId() > 0) {
                    //计算原单价
                    String unitPrice = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(
                            detailDefault.getTotalAmount(),
                            detailDefault.getQuantity()
                    ));
                    String totalPrice = String.valueOf(detailDefault.getTotalAmount());

                    //口味关闭时小计扣除规格加价
                    if (!jsonObject.getBoolean("show")) {
                        totalPrice = String.valueOf(MathUtils.refinedCaculationSubt(detailDefault.getTotalAmount(),
                                detailDefault.getSpecAddAmount()));
                    }

                    printFiveColumns1(list, (((index + 1) + ".") + (itemName)),
                            BaseUtil.removeUselessZeroAfterDot(quantity),
                            unitName,
                            BaseUtil.removeUselessZeroAfterDot(unitPrice),
                            BaseUtil.removeUselessZeroAfterDot(totalPrice),
                            nameObject,
                            countObject,
                            unitObject,
                            discountPriceObject,
                            xiaojiPriceObject);
                    index++;

                    String commentStr = detailDefault.getTasteName();
                    String font = "";
                    if (!TextUtils.isEmpty(commentStr)) {
                        //口味开关true 打开口味  false 关闭口味和做法
                        if (jsonObject.getBoolean("show")) {
                            JSONObject attrsObject = new JSONObject();
                            if (jsonObject.has("attrs")) {
                                attrsObject = jsonObject.getJSONObject("attrs");
                            }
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
                            setSpace(list, spaceTop);
                            setFont(list, font);

                            PrintData printDataTasteOrPracticeTip = new PrintData();
                            printDataTasteOrPracticeTip.setPrintData("ESC a 0");//居左
                            printDataTasteOrPracticeTip.setCommand(true);
                            list.add(printDataTasteOrPracticeTip);

                            PrintData printDataTaste = new PrintData();
                            printDataTaste.setPrintData("口味:" + commentStr + "\n");
                            printDataTaste.setCommand(false);
                            list.add(printDataTaste);

                            cancelFont(list, font);
                            if (lineBottom) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prints each big category with a WH-font heading. Then, for each small category, it prints a
     * heading, the rows through printNotByCategory, the small total and a divider. It finishes
     * with the big category total and a divider. Totals sum getTotalAmount with
     * MathUtils.refinedCaculationAdd and print as raw doubles. Rows of 10 and 2.5 give a small
     * total of 12.5, and two such small categories give a big total of 25.0.
     */
    private void printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> classifyList, List<PrintData> list, JSONObject jsonObject) {
        Iterator<Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>>> mapIterator = classifyList.entrySet().iterator();
        while (mapIterator.hasNext()) {
            double bmttotal = 0.00; // 计算大分类小计
            Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> entryElement = mapIterator.next();
            GoodsKind bigClassify = entryElement.getKey(); // 获取大分类（GoodsKind对象）
            LinkedHashMap<GoodsKind, List<DietOrderDetail>> smallClassifyList = entryElement.getValue();
            setFont(list, "WH");
            // A null big category key would make getCat_name throw. That exception is not caught
            // here, so it ends the whole run with null.
            String bigClassifyDes = context.getString(R.string.big_category) + ":" + bigClassify.getCat_name() + "\n";
            PrintData changeFontPrintData = new PrintData();
            changeFontPrintData.setPrintData(bigClassifyDes);
            changeFontPrintData.setCommand(false);
            list.add(changeFontPrintData);
            //恢复默认原来字体、
            cancelFont(list, "WH");
            Iterator<Map.Entry<GoodsKind, List<DietOrderDetail>>> smallListIterator = smallClassifyList.entrySet().iterator();
            while (smallListIterator.hasNext()) {
                double smtTotal = 0.00; // 计算小分类小计
                Map.Entry<GoodsKind, List<DietOrderDetail>> smallClassifyEle = smallListIterator.next();
                GoodsKind smallClassify = smallClassifyEle.getKey();
                List<DietOrderDetail> detailList = smallClassifyEle.getValue();// 所有商品集合
                // The small total is computed over the whole detail list, including package detail
                // rows, before any row is printed.
                for (DietOrderDetail goodsDetail : detailList) {
                    //累加小分类小计
                    smtTotal = MathUtils.refinedCaculationAdd(smtTotal, goodsDetail.getTotalAmount());
                }
                //累加大分类总计
                bmttotal = MathUtils.refinedCaculationAdd(bmttotal, smtTotal);
                // A null small category key prints its rows without a heading or small total, only
                // the divider. Its amount still counts in the big total.
                if (smallClassify != null) {
                    setFont(list, "WH");
                    String smallClassifyDes = context.getString(R.string.small_category) + ":" + smallClassify.getCat_name() + "\n";
                    PrintData printData = new PrintData();
                    printData.setPrintData(smallClassifyDes);
                    printData.setCommand(false);
                    list.add(printData);
                    cancelFont(list, "WH");
                    // Failures in one category's rows are logged and printing continues with the
                    // next step. This differs from generatePrintData, which gives up on any
                    // exception.
                    try {
                        printNotByCategory(list, jsonObject, detailList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    setFont(list, "WH");
                    String smallClassifyAmtDes = context.getString(R.string.small_category_heji) + "：" + smtTotal + "\n";
                    PrintData printData2 = new PrintData();
                    printData2.setPrintData(smallClassifyAmtDes);
                    printData2.setCommand(false);
                    list.add(printData2);
                    cancelFont(list, "WH");
                    printDecorationLine(list, LINE58_32);
                } else {
                    try {
                        printNotByCategory(list, jsonObject, detailList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    printDecorationLine(list, LINE58_32);
                }
            }
            setFont(list, "WH");
            String bigClassifyAmtDes = context.getString(R.string.big__category_heji) + "：" + bmttotal + "\n";
            PrintData printData2 = new PrintData();
            printData2.setPrintData(bigClassifyAmtDes);
            printData2.setCommand(false);
            list.add(printData2);
            cancelFont(list, "WH");
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * Collects package detail rows, meaning the package flag with goodsId > 0, whose package id
     * and package code match, kept in list order. An empty result means the head is printed with
     * no detail rows.
     */
    private List<DietOrderDetail> findPackDetail(int packageId, String code) {
        List<DietOrderDetail> findList = new ArrayList<>();
        for (DietOrderDetail dietOrderDetail :
                dietOrderDetails) {
            if (dietOrderDetail.isPackage()) {
                if (dietOrderDetail.getGoodsId() > 0) {//套餐明细
                    if (dietOrderDetail.getPackageId() == packageId && dietOrderDetail.getPackageCode().equals(code)) {
                        findList.add(dietOrderDetail);
                    }
                }
            }
        }
        return findList;
    }


    /**
     * Appends one newline item for each unit of spaceTop. Zero or a negative value adds nothing.
     */
    private void setSpace(List<PrintData> list, int spaceTop) {
        if (spaceTop != 0) {
            for (int j = 0; j < spaceTop; j++) {
                PrintData printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                list.add(printData);
            }
        }
    }

    /**
     * 打印菜品表头
     */
    private void printSixColumns(List<PrintData> list, JSONObject nameObject) throws JSONException {
        // The font starts from nameObject but is replaced by the first shown column's config.
        // spaceTop and lineBottom come from the dish-goods attrs field. Only columns with isShow
        // true are passed on, in configList order, each with its title text and proportion.
        String font = "";
        if (nameObject.has("font")) {
            font = nameObject.getString("font");
        }
        int spaceTop = 0;
        if (attrsObject.has("spaceTop")) {
            spaceTop = attrsObject.getInt("spaceTop");
        }

        boolean lineBottom = false;
        if (attrsObject.has("lineBottom")) {
            lineBottom = attrsObject.getBoolean("lineBottom");
        }

        boolean isW_font_size = false;
        boolean isWH3font = false;

        List<Pair<String, String>> printList = new ArrayList<>();
        boolean isFirstLoop = false;
        // If no column is shown, no spacing or font is emitted and the calculator receives empty
        // arrays.
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            if (printMessageConfig.isShow()) {
                if (!isFirstLoop) {
                    isFirstLoop = true;
                    JSONObject configObject = printMessageConfig.getConfigObject();
                    if (configObject.has("font")) {
                        font = configObject.getString("font");
                    } else {
                        font = "";
                    }
                    isW_font_size = "W".equals(font) || "WH".equals(font);
                    isWH3font = "WH3".equals(font);
                    setSpace(list, spaceTop);
                    setFont(list, font);
                }
                printList.add(new Pair<>(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }
        }

        String[] texts = new String[printList.size()];
        double[] proportions = new double[printList.size()];
        int[] alignments = new int[printList.size()];

        // The per-column value passed on is 2 only for the WH3 font, and 1 for W, WH or any other
        // font. Proportions are the parsed weights, so "2" and "1" become 2.0 and 1.0.
        for (int i = 0; i < printList.size(); i++) {
            Pair<String, String> pair = printList.get(i);
            texts[i] = pair.first;
            proportions[i] = Double.parseDouble(pair.second);
            // WH3字体占两倍宽度
            if (isW_font_size) {
                alignments[i] = 1;
            } else if (isWH3font) {
                alignments[i] = 2;
            } else {
                alignments[i] = 1;
            }
        }

        // PaperLayoutCalculator splits the titles into strings for a width of LINE58_32 using
        // those weights, and each returned string becomes one text item.
        for (String line : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, texts, proportions, alignments)) {
            PrintData printData = new PrintData();
            printData.setPrintData(line);
            printData.setCommand(false);
            list.add(printData);
        }

        cancelFont(list, font);
        if (lineBottom) {
            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * Prints one item row. It first writes the row values into each config's printInfo, replacing
     * the header titles. It then lays out the shown columns as printSixColumns does, but takes the
     * font from the font1 key and spacing from spaceTop1 and lineBottom1 in the dish-goods attrs
     * field. Because the configs are shared, every call overwrites the previous row's values.
     */
    private void printFiveColumns1(List<PrintData> list, String name, String quantity, String unit, String price, String amount, JSONObject nameObject, JSONObject countObject, JSONObject unitObject, JSONObject priceObject, JSONObject amountObject) throws JSONException {
        // setPrintInfo turns a null or empty value into "", so a missing unit prints as an empty
        // cell.
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            switch (printMessageConfig.getType()) {
                case PrintMessageConfig.TYPE_NAME: //名称
                    printMessageConfig.setPrintInfo(name);
                    break;
                case PrintMessageConfig.TYPE_COUNT: // 数量
                    printMessageConfig.setPrintInfo(quantity);
                    break;
                case PrintMessageConfig.TYPE_REAL_PRICE: // 实际单价
                    printMessageConfig.setPrintInfo(price);
                    break;
                case PrintMessageConfig.TYPE_PAY_AMOUNT: // 小计
                    printMessageConfig.setPrintInfo(amount);
                    break;
                case PrintMessageConfig.TYPE_UNIT: // 单位
                    printMessageConfig.setPrintInfo(unit);
                    break;

            }
        }

        // These defaults are used only when no column is shown, because the first shown column's
        // config replaces the font below.
        String font = nameObject.has("font1") ? nameObject.getString("font1") : "";
        int spaceTop = attrsObject.has("spaceTop1") ? attrsObject.getInt("spaceTop1") : 0;
        boolean lineBottom = attrsObject.has("lineBottom1") && attrsObject.getBoolean("lineBottom1");
        boolean isW_font_size = "W".equals(font) || "WH".equals(font);//这个地方判读设置不同的控制符
        boolean isWH3font = "WH3".equals(font);
        List<Pair<String, String>> printList = new ArrayList<>();
        boolean isFirstLoop = false;
        JSONObject configObjectTemp = new JSONObject();
        String printInfoTemp = "";
        // While shown columns are collected, the subtotal config is captured whether or not it is
        // shown, with its nameText as a prefix. nameText "小计:" with amount "25" gives "小计:25",
        // which the separate subtotal line uses.
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            if (printMessageConfig.isShow()) {
                if (!isFirstLoop) {
                    isFirstLoop = true;
                    JSONObject configObject = printMessageConfig.getConfigObject();
                    if (configObject.has("font1")) {
                        font = configObject.getString("font1");
                    } else {
                        font = "";
                    }
                    isW_font_size = "W".equals(font) || "WH".equals(font);
                    isWH3font = "WH3".equals(font);
                    setSpace(list, spaceTop);
                    setFont(list, font);
                }
                printList.add(new Pair<>(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }

            if (printMessageConfig.getType() == PrintMessageConfig.TYPE_PAY_AMOUNT) {
                configObjectTemp = printMessageConfig.getConfigObject();
                String nameTitle = printMessageConfig.getPrintInfo();
                if (configObjectTemp.has("nameText")) {
                    nameTitle = configObjectTemp.getString("nameText") + printMessageConfig.getPrintInfo();
                }
                printInfoTemp = nameTitle;
            }
        }

        // When isOneLine is set, the full name goes out first on its own line. The name column is
        // missing from the row because dish-name hid it.
        if (isOneLine) {
            //名称换行
            PrintData printData = new PrintData();
            printData.setPrintData(name + "\n");
            printData.setCommand(false);
            list.add(printData);
        }

        // 以下是转换格式为 String 和 double 数组
        String[] texts = new String[printList.size()];
        double[] proportions = new double[printList.size()];
        int[] alignments = new int[printList.size()];

        for (int i = 0; i < printList.size(); i++) {
            Pair<String, String> pair = printList.get(i);
            texts[i] = pair.first;
            // An unparsable proportion throws NumberFormatException, which propagates to the
            // caller.
            proportions[i] = Double.parseDouble(pair.second);
            // WH3字体占两倍宽度
            if (isW_font_size) {
                alignments[i] = 1;
            } else if (isWH3font) {
                alignments[i] = 2;
            } else {
                alignments[i] = 1;
            }
        }

        // 调用工具类计算结果
        for (String line : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, texts, proportions, alignments)) {
            PrintData printData = new PrintData();
            printData.setPrintData(line);
            printData.setCommand(false);
            list.add(printData);
        }
        cancelFont(list, font);
        // When the subtotal gets its own line, the divider moves below that line instead.
        if (lineBottom && !isActualPriceOneLine) //小计另起一行时不打印
        {
            printDecorationLine(list, LINE58_32);
        }

        // The subtotal line is right-aligned with ESC a 2 in the subtotal attrs' font1. Alignment
        // then returns to the left with ESC a 0, so later rows and taste lines start from the
        // left.
        if (isActualPriceOneLine) {
            String font1 = configObjectTemp.has("font1") ? configObjectTemp.getString("font1") : "";
            setFont(list, font1);
            PrintData printData = new PrintData();
            printData.setPrintData("ESC a 2");//居右
            printData.setCommand(true);
            list.add(printData);
            // 打印小计
            PrintData amtPrint = new PrintData();
            amtPrint.setPrintData(printInfoTemp + "\n");
            amtPrint.setCommand(false);
            list.add(amtPrint);
            // 复位
            PrintData printDataDefault = new PrintData();
            printDataDefault.setPrintData("ESC a 0");//居左
            printDataDefault.setCommand(true);
            list.add(printDataDefault);
            cancelFont(list, font1);
            if (lineBottom) {
                printDecorationLine(list, LINE58_32);
            }
        }
    }

    /**
     * 单个菜品配置
     */
    static class PrintMessageConfig {
        /**
         * One config exists per type in configList. These codes let dish-goods and
         * printFiveColumns1 find the right column, independent of its position in the list.
         */
        public static final int TYPE_NAME = 0; // 名称
        public static final int TYPE_COUNT = 1; // 数量
        public static final int TYPE_REAL_PRICE = 2; // 实际单价
        public static final int TYPE_PAY_AMOUNT = 3; // 小计
        public static final int TYPE_UNIT = 4; // 单位

        public String getProportion() {
            return proportion;
        }

        /**
         * The string is kept unparsed and turned into a layout weight by Double.parseDouble when
         * printing.
         */
        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        /**
         * 对应json时 的proportion
         */
        private String proportion;//比例

        public JSONObject getConfigObject() {
            return configObject;
        }

        /**
         * For count, unit and price this receives the name column's attrs. The first shown
         * column's object decides the row font through its font and font1 keys.
         */
        public void setConfigObject(JSONObject configObject) {
            this.configObject = configObject;
        }

        /**
         * 子课题集合
         */
        private JSONObject configObject;

        public int getPageType() {
            return pageType;
        }

        /**
         * Sets a fixed length and default title by type. The name column gets 12 or 16, and every
         * other column gets 5 or 8, with the smaller value when pageType is 0. An unknown type
         * leaves length and title unchanged.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (type) {
                case TYPE_NAME: // 名称
                    if (pageType == 0) {
                        length = 12;
                    } else {
                        length = 16;
                    }
                    setPrintTitleName("名称");
                    break;
                case TYPE_COUNT: // 数量
                    if (pageType == 0) {
                        length = 5;
                    } else {
                        length = 8;
                    }
                    setPrintTitleName("数量");
                    break;
                case TYPE_REAL_PRICE: // 实际单价
                    if (pageType == 0) {
                        length = 5;
                    } else {
                        length = 8;
                    }
                    setPrintTitleName("价格");
                    break;
                case TYPE_PAY_AMOUNT: // 小计
                    if (pageType == 0) {
                        length = 5;
                    } else {
                        length = 8;
                    }
                    setPrintTitleName("小计");
                    break;
                case TYPE_UNIT: // 单位
                    if (pageType == 0) {
                        length = 5;
                    } else {
                        length = 8;
                    }
                    setPrintTitleName("单位");
                    break;
            }
        }

        /**
         * A new config has show false and null printInfo, proportion and configObject until
         * dish-goods fills them.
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

        /**
         * The page type is stored only to choose the length in setPageType.
         */
        private int pageType;//纸张类型
        /**
         * 单号菜品配置的长度
         */
        private int length;

        public boolean isShow() {
            return show;
        }

        /**
         * Stays false until dish-goods sets it, so a column whose child is absent from the JSON is
         * never printed.
         */
        public void setShow(boolean show) {
            this.show = show;
        }

        private boolean show;
        private int type;//类型
        private String printTitleName;//名称 数量 单位 实际单价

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
         * Holds the header title while the header prints, then each item's value in turn. It is
         * shared state that every row overwrites.
         */
        private String printInfo;//打印的表格内容

        /**
         * Normalises a null or empty value through BaseUtil.isNull to "", so the layout never
         * receives null text.
         */
        public void setPrintInfo(String printInfo) {
            this.printInfo = BaseUtil.isNull(printInfo) ? "" : printInfo;
        }
    }
}
