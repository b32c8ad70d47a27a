/*
 * Builds the list of print commands and text for one kitchen ticket that covers a single ordered
 * item, laid out by the JSON template held in CustomBillPrint. generatePrintData picks the item at
 * singleIndex and drops it if it fails the bill scheme's status and kitchen filters. It then walks
 * the template's sections in array order, writing spacing, font, alignment commands and text into
 * a PrintData list that ends with the printer's bottom blank lines and a cut. The dish-goods
 * section fills the shared configList column settings and prints the header. The row printers
 * later overwrite those settings per item and add each row's price into thisAmt, which the
 * dish-price section prints, so the template order decides what each section sees. The setters for
 * billScheme, printer and the goods lists must be called before generatePrintData.
 */
package com.obberia.service.receipt;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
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
 * 自定义后厨账单的单消账单-单品账单
 */
public class ReckCutomKitchenSingleBill extends BaseKitchenBill {
    // 一行58打印纸，字符个数 最长为48个英文字符，最短为32个
    private int LINE58_32 = 32;
    /**
     * Column widths in characters that PrintMessageConfig.setPageType hands out. On pageType 0
     * every column it handles gets 8. Otherwise the name column gets 18 and count, unit and price
     * get 10.
     */
    private static final int LINE58_LENGTH_8 = 8;
    private static final int LINE58_LENGTH_16 = 16;
    private static final int LINE80_LENGTH_10 = 10;
    private static final int LINE80_LENGTH_18 = 18;
    private static final int LINE80_LENGTH_28 = 28;
    // 接收参数
    private List<BillSchemeProduceCategory> billSchemeProduceCategoryList;
    /**
     * Both lists go, with billScheme and billSchemeProduceCategoryList, to the base class checks
     * isInChooseKitList and allNotInChooseKitList, which decide whether an item belongs on this
     * kitchen's ticket.
     */
    private List<BillSchemeProduceGoods> includeGoodsList;
    private List<BillSchemeProduceGoods> exportGoodsList;
    /**
     * Read throughout generatePrintData and its helpers: package_rule, goods_print_order,
     * summary_goods, no_code_print and the scheme name all come from here, so it must be set
     * before printing.
     */
    private BillScheme billScheme;
    private Printer printer;
    /**
     * The order being printed; it supplies the items, the table state (waiting, start-cooking),
     * bill code, people count, whole-order remark and the retreat flags.
     */
    private HaveChooseCashingMessage currentMenu;
    private List<PrinterSchemeAndCategoryAndGoods> cagList;
    /**
     * When true, generatePrintData first asks allNotInChooseKitList whether anything on the order
     * can print and skips the per-item status and kitchen checks. isPrintGoodsDengJiao then
     * returns false unless this is a reprint, so the goods, remark, taste and price sections are
     * left out.
     */
    private boolean oncePrint; //是否是等叫起菜单单
    /**
     * Reprint flag: it makes isPrintGoodsDengJiao return true, bypasses the goods-status filter
     * and changes the title prefix in both generatePrintData and consBillName.
     */
    private boolean isReReck;// 是否重打
    /**
     * In after-payment mode the table line prints the table name under a table label instead of
     * the input table code, the people-count section is allowed, and returned items get the "(退)"
     * prefix.
     */
    private boolean afterMode; // 是否后付款
    /**
     * Chooses the label in front of an item's taste text: the single-item remark label when true,
     * the taste label otherwise.
     */
    private boolean onlyReckoning;
    private JSONArray payArray = new JSONArray(); //付款方式信息
    /**
     * Adds the rush (chuda_cui) marker to every title form, including the one printed when the
     * title section is hidden.
     */
    private boolean isCui; //厨打催菜
    /**
     * The layout template. Its getJson() must hold a JSON array of section objects. If it is null,
     * generatePrintData throws an IllegalArgumentException, and its own catch turns that into a
     * null result.
     */
    private CustomBillPrint customBillPrint;
    /**
     * Position of the item to print in currentMenu.getHaveChooseItems(). An index outside the list
     * throws inside generatePrintData's try, so the ticket comes back as null.
     */
    private int singleIndex;

    /**
     * Attributes of the dish-name child from the last dish-goods section. They also serve as the
     * config object for the count, unit and unit-price columns, and printPackageGoodsColumns1
     * reads its font1 from them. A dish-goods section with a dish-name child must therefore come
     * before any dish-taste section; otherwise the row printer throws, and generatePrintData
     * returns null.
     */
    private JSONObject nameObject;
    private JSONObject attrObject;
    private JSONObject countObject;
    private JSONObject unitObject;
    private JSONObject univalentObject;
    private JSONObject priceObject;

    /**
     * Mirror the show flag of the count, unit, unit-price and actual-price children. They are kept
     * as fields, so a template that omits a child leaves the value from an earlier call on the
     * same instance.
     */
    private boolean isCount = false;
    private boolean isUnit = false;
    private boolean isUnivalent = false;
    private boolean isPrice = false;
    /**
     * Set from the dish-name child. When true, the name column is hidden from the header and each
     * item's name prints on its own line before the remaining columns; the flag is also passed to
     * PaperLayoutCalculator.calculateLines.
     */
    private boolean isOneLine = false;
    /**
     * When true, the price column is hidden from the row and the price prints right-aligned on its
     * own line after the row. It is forced false whenever the price child is not shown.
     */
    private boolean isActualPriceOneLine = false;
    /**
     * Running total of the discountPrice of every non-detail row printed by printNotByCategory. It
     * is only ever added to, so the dish-price section prints whatever the earlier dish-taste
     * sections added up.
     */
    double thisAmt = 0.0;

    /**
     * isPrintIndex comes from the dish-goods section's showNumber. index is the next row number;
     * generatePrintData resets it to 1 and printPackageGoodsColumns1 increments it per numbered
     * row.
     */
    private boolean isPrintIndex;
    private int index;

    /**
     * Owned by this bill instance: one config per column type, at indexes 0 to 4
     * matching the TYPE_ constants. Each dish-goods section rewrites show, label, config object
     * and proportion. Every goods row then overwrites printInfo, so the last configuration seen is
     * the one in effect.
     */
    private final List<PrintMessageConfig> configList = new ArrayList<PrintMessageConfig>();
    /**
     * True only when the order has a positive table id and retreat mode 1; it is computed once in
     * the constructor.
     */
    private final boolean isAfterModeAndRetreatMode;

    {
        // The add order fixes the column order on paper: printFourColumns and
        // printPackageGoodsColumns1 walk configList in sequence, so the columns run name, count,
        // unit, unit price, price whatever order the template lists its children in.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIVALENT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));
    }

    /**
     * setReceiptStr fills receiptTypeStr from the order before billName uses it. The serial number
     * is skipped entirely in the HSJ flavour, so serialNumber keeps whatever the base class holds
     * there.
     */
    ReckCutomKitchenSingleBill(HaveChooseCashingMessage currentMenu, CustomBillPrint customBillPrint, int singleIndex) {
        this.currentMenu = currentMenu;
        this.customBillPrint = customBillPrint;
        this.singleIndex = singleIndex;
        setReceiptStr(currentMenu);
        billName = getKitName() + receiptTypeStr;
        if (!FlavorUtil.isHSJ()) {
            // A queue number other than -1 wins. For example, queue 17 gives serialNumber "17".
            // Otherwise the bill code, or "0000" when it is null, is passed through
            // subSerialNumber.
            int queue = currentMenu.getRelatedInfo().getNumIndex();
            if (queue != -1) {
                serialNumber = String.valueOf(queue);
            } else {
                serialNumber = currentMenu.getBillCode() == null ? "0000" : currentMenu.getBillCode();
                serialNumber = this.subSerialNumber(serialNumber);
            }
        }

        // A positive table id marks a table order here. Only the combination with retreat mode 1
        // is stored.
        boolean isAfterMode = currentMenu.getTable_id() > 0;
        // 倒单模式标志
        boolean isRetreatMode = currentMenu.getRetreatMode() == 1;
        isAfterModeAndRetreatMode = isAfterMode && isRetreatMode;
    }

    public List<BillSchemeProduceCategory> getBillSchemeProduceCategoryList() {
        return billSchemeProduceCategoryList;
    }

    public void setBillSchemeProduceCategoryList(List<BillSchemeProduceCategory> billSchemeProduceCategoryList) {
        this.billSchemeProduceCategoryList = billSchemeProduceCategoryList;
    }

    public List<BillSchemeProduceGoods> getIncludeGoodsList() {
        return includeGoodsList;
    }

    public void setIncludeGoodsList(List<BillSchemeProduceGoods> includeGoodsList) {
        this.includeGoodsList = includeGoodsList;
    }

    public List<BillSchemeProduceGoods> getExportGoodsList() {
        return exportGoodsList;
    }

    public void setExportGoodsList(List<BillSchemeProduceGoods> exportGoodsList) {
        this.exportGoodsList = exportGoodsList;
    }

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    /**
     * The printer's getBottom_blank_line count sets how many newlines are written before the cut,
     * so a printer must be set before generatePrintData.
     */
    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public void setCagList(List<PrinterSchemeAndCategoryAndGoods> cagList) {
        this.cagList = cagList;
    }

    /**
     * Must be set before generatePrintData; see oncePrint for the sections it suppresses.
     */
    public void setOncePrint(boolean onceprint) {
        this.oncePrint = onceprint;
    }

    void setReReck(boolean isReReck) {
        this.isReReck = isReReck;
    }

    public void setAfterMode(boolean afterMode) {
        this.afterMode = afterMode;
    }

    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    public void setCui(boolean cui) {
        isCui = cui;
    }

    /**
     * Builds the visible title from table_name, which is either the template's nameText or
     * getKitName(). The reprint and retreat cases change the prefix, then "(single)", the waiting
     * or start-cooking marker and the rush marker are appended in that order. For example, a
     * reprint of a normal order with table_name "Hot" gives thump + "Hot" + receiptTypeStr +
     * "(single)". The last block can replace the whole string, which drops every suffix added
     * before it.
     */
    private void consBillName(boolean isRetreatBill, String table_name) {
        billName = table_name + receiptTypeStr;
        // The isRetreatBill argument comes from the order's retreat mode. It is a separate test
        // from getRelatedInfo().isRetreatBill() below, which rewrites the title outright.
        if (isRetreatBill && isReReck) {
            billName = table_name + context.getString(R.string.refund_retry_print);
        } else if (isRetreatBill) {
            billName = table_name + context.getString(R.string.chargeback_chargeback);
        } else if (isReReck) {
            billName = context.getString(R.string.thump) + table_name + receiptTypeStr;
        }
        billName = billName + String.format("(%s)", context.getString(R.string.single));
        // Waiting (dengjiao) is checked before start-cooking (qicai), so an order flagged as both
        // only shows the waiting marker.
        if (currentMenu.getTableInfo().isDengJiao()) {
            billName = billName + String.format("(%s)", context.getString(R.string.dengjiao));
        } else if (currentMenu.getTableInfo().isQiCai()) {
            billName = billName + String.format("(%s)", context.getString(R.string.qicai));
        }
        if (isCui) {
            billName = billName + String.format("(%s)", context.getString(R.string.chuda_cui));
        }
        if (currentMenu.getRelatedInfo().isRetreatBill()) {
            // appMode 1 uses the bh_bill prefix; any other mode uses kitchen_single. Both forms
            // end with the return-dishes text and "(single)", and neither keeps table_name.
            if (MyResManager.getInstance().appMode == 1) {
                billName = context.getString(R.string.bh_bill) + receiptTypeStr + context.getString(R.string.return_dishes) + String.format("(%s)", context.getString(R.string.single));
            } else {
                billName = context.getString(R.string.kitchen_single) + receiptTypeStr + context.getString(R.string.return_dishes) + String.format("(%s)", context.getString(R.string.single));
            }
        } else if (currentMenu.getRelatedInfo().isHuacai()) {
            // The huacai case ignores every earlier part and prints only the_menu from the
            // application resources.
            billName = ApplicationUtil.getApp2().getString(R.string.the_menu);
        }
        LogUtil.D("粗菜：" + billName);
    }

    /**
     * Title used when the template hides the title section: only the state marker, and the rush
     * marker replaces it rather than being appended. When neither applies, billName stays empty
     * and the caller prints nothing.
     */
    private void consBillNameNoLine() {
        billName = "";
        if (currentMenu.getTableInfo().isDengJiao()) {
            billName = String.format("(%s)", context.getString(R.string.dengjiao));
        } else if (currentMenu.getTableInfo().isQiCai()) {
            billName = String.format("(%s)", context.getString(R.string.qicai));
        }
        if (isCui) {
            billName = String.format("(%s)", context.getString(R.string.chuda_cui));
        }
    }

    @Override
    List<PrintData> generatePrintData() {
        // Row numbering restarts on every call, because the same instance can be asked to print
        // again.
        index = 1;
        try {
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            // The throw lands in the catch at the end of this method, which logs a warning and
            // returns null like every other failure here.
            if (customBillPrint == null) {
                LogUtil.E("厨打单设置为空");
                throw new IllegalArgumentException();
            }
            boolean isRetreatBill = currentMenu.getRetreatMode() == 1;
            List<HaveChooseItem> items = currentMenu.getHaveChooseItems();
            // An order with no items produces no ticket, not an empty one.
            if (items == null || items.isEmpty()) return null;

            if (oncePrint) {
                //根据方案商品校验是否有等叫起菜商品可打印
                if (allNotInChooseKitList(isReReck, billScheme, currentMenu, includeGoodsList, billSchemeProduceCategoryList, exportGoodsList)) {
                    LogUtil.E("等叫起菜校验商品分厨不通过，结束打印");
                    return null;
                }
            }

            // Under package_rule 0 a package detail prints after its parent package, so child
            // holds [parent, detail]. In every other case it holds just this item. Both the totals
            // and the rows are computed from child.
            HaveChooseItem item = items.get(singleIndex);
            List<HaveChooseItem> child = new ArrayList<>();
            if (item.isPackDetail && billScheme.getPackage_rule() == 0) {
                //拆分子项 并且 未合并处理
                child = new ArrayList<>();
                HaveChooseItem packDetailParent = item.getPackDetailParent();
                if (packDetailParent != null)
                    child.add(packDetailParent);
                child.add(item);
            } else {
                child = new ArrayList<>();
                child.add(item);
            }

            LogUtil.D("商品名称：" + item.getGoods().getGoods_name());
            boolean isPackage = item.isPackage == 1;

            //判断是否商品需要已经等叫起菜状态过滤
            if (!oncePrint && !isRetreatBill && !isReReck && isFilter(currentMenu.getTableInfo().isQiCai(), item.getGoodsStatus()) && !currentMenu.isRetreatBill()) {
                LogUtil.I("该商品已落单不打印");
                return null;
            }
            // Packages skip the kitchen membership check. For other items cat_id must parse as an
            // integer; a non-numeric id throws, and the ticket comes back as null.
            if (!oncePrint && item.isPackage != 1 && !isInChooseKitList(item.getGoods(), item.getgood_id(), Integer.parseInt(item.getGoods().getCat_id()),
                    billScheme, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList)) {
                LogUtil.I("厨打方案分单商品不含此商品");
                return null;
            }

            // This preset title only survives when the template has no title-name section, since
            // that section rebuilds billName through consBillName or consBillNameNoLine.
            if (isRetreatBill && isReReck) {
                billName = getKitName() + "退单重打";
            } else if (isRetreatBill) {
                billName = getKitName() + "退单";
            } else if (isReReck) {
                billName = "重打" + getKitName() + receiptTypeStr;
            }

            billName = billName + "(单品)";

            if (currentMenu.getTableInfo().isDengJiao()) {
                billName = billName + "(等叫)";
            } else if (currentMenu.getTableInfo().isQiCai()) {
                billName = billName + "(起菜)";
            }
            if (isCui) {
                billName = billName + String.format("(%s)", context.getString(R.string.chuda_cui));
            }
            // A retreat bill replaces everything built above with the kitchen name and the
            // returned-dish marker.
            if (currentMenu.getRelatedInfo().isRetreatBill()) {
                billName = getKitName() + "(退菜)";
            }

            //----- 58打印纸一行 排版 -------准备数据
            if (DeviceUtil.isESY15P1()) {
                // LINE58_32 is reassigned on every call. Every width calculation
                // below, and every decoration line, uses the value chosen here. A device check
                // wins over the paper type: 41 characters on that device, otherwise 32 for
                // pageType 0 and 48 for the rest.
                LINE58_32 = 41;
            } else {
                LINE58_32 = pageType == 0 ? 32 : 48;
            }
            // setPageType resets each column's base width, so widths follow the current pageType
            // even when the instance is reused.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }

            List<PrintData> list = new ArrayList<>();
            //----- 58打印纸一行 排版end ----计算每块区域字节长度


            JSONArray jsonArray = new JSONArray(customBillPrint.getJson());
            // Sections print in the order they appear in the array, and ids not matched below are
            // ignored. Each section reads show (a missing key throws and ends the ticket) and
            // optional attrs with font, align, spaceTop, lineBottom and nameText keys.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");//类型
                switch (id) {
                    case "title-store-name":
                        boolean isShow = jsonObject.getBoolean("show");
                        if (!isShow) break;
                        // A missing attrs object is replaced by an empty one, so every attribute
                        // falls back to its default: no font, no alignment, no extra lines, no
                        // bottom line.
                        JSONObject attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        String font = attr.has("font") ? attr.getString("font") : "";
                        String location = attr.has("align") ? attr.getString("align") : "";
                        int spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        boolean lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;

                        // The order matters: blank lines first, then the font and alignment
                        // commands, then the text, then cancelFont with the same font so the next
                        // section starts at normal size, then the optional rule line.
                        setSpace(list, spaceTop);
                        setFont(list, font);
                        setLocation(list, location);
                        PrintData data = new PrintData();
                        data.setPrintData(shopName + "\n");
                        data.setCommand(false);
                        list.add(data);
                        cancelFont(list, font);
                        // On RD devices the store name gets an extra blank line after it.
                        if (DeviceUtil.isRD()) {
                            PrintData rdData = new PrintData();
                            rdData.setPrintData("\n");
                            rdData.setCommand(false);
                            list.add(rdData);
                        }
                        if (lineBottom) printDecorationLine(list, LINE58_32);
                        break;
                    case "title-name":

                        isShow = jsonObject.getBoolean("show");
                        if (!isShow) {
                            // Even a hidden title prints the centred waiting, start-cooking or
                            // rush marker, so the kitchen still sees the order state.
                            consBillNameNoLine();
                            if (!BaseUtil.isNull(billName)) {
                                setLocation(list, "center");
                                PrintData printData = new PrintData();
                                printData.setPrintData(billName + "\n");
                                printData.setCommand(false);
                                list.add(printData);
                            }
                            break;
                        }
                        attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        font = attr.has("font") ? attr.getString("font") : "";
                        location = attr.has("align") ? attr.getString("align") : "";
                        spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;
                        String nameText = attr.has("nameText") ? attr.getString("nameText") : "";

                        setSpace(list, spaceTop);
                        setFont(list, font);
                        setLocation(list, location);
                        data = new PrintData();
                        // A template nameText becomes the table_name argument of consBillName,
                        // which means it leads the title. For example, nameText "Hot" gives "Hot"
                        // + receiptTypeStr + "(single)" on a plain order.
                        if (attr.has("nameText")) {
                            consBillName(isRetreatBill, nameText);
                            data.setPrintData(billName + "\n");
                        } else {
                            consBillName(isRetreatBill, getKitName());
                            data.setPrintData(billName + "\n");
                        }
                        data.setCommand(false);
                        list.add(data);
                        cancelFont(list, font);
                        if (lineBottom) printDecorationLine(list, LINE58_32);
                        break;
                    case "title-type":
                        isShow = jsonObject.getBoolean("show");
                        if (!isShow) break;
                        attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        font = attr.has("font") ? attr.getString("font") : "";
                        location = attr.has("align") ? attr.getString("align") : "";
                        spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;
                        nameText = attr.has("nameText") ? attr.getString("nameText") : "";

                        setSpace(list, spaceTop);
                        setFont(list, font);
                        setLocation(list, location);
                        data = new PrintData();
                        // Without nameText the scheme's own name is printed.
                        data.setPrintData(attr.has("nameText") ? nameText + "\n" : billScheme.getName() + "\n");
                        data.setCommand(false);
                        list.add(data);
                        cancelFont(list, font);
                        if (lineBottom) printDecorationLine(list, LINE58_32);
                        break;
                    case "base-table":
                        isShow = jsonObject.getBoolean("show");
                        if (!isShow) break;
                        attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        font = attr.has("font") ? attr.getString("font") : "";
                        spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;

                        setSpace(list, spaceTop);
                        setFont(list, font);
                        data = new PrintData();
                        // The command string ESC a 0 is the ESC/POS left-justification command; it
                        // is sent before the table line because this section has no align
                        // attribute.
                        data.setPrintData("ESC a 0");
                        data.setCommand(true);
                        list.add(data);

                        // After-payment orders show the table name, others the code typed at
                        // entry. The label is only replaced in after-payment mode; otherwise
                        // tableName keeps the base class value.
                        String tempTableId = afterMode ? currentMenu.getTableName() : currentMenu.getInputTableCode();
                        if (afterMode) {
                            tableName = "桌台：";
                        }
                        // When there is no table code, the serial name, prefix and number are
                        // printed instead. In the HSJ flavour neither line is printed.
                        if (!isNull(tempTableId) && !FlavorUtil.isHSJ()) { // 如果 台号非空，则显示台号(无台号,不打)
                            data = new PrintData();
                            data.setPrintData(tableName + tempTableId + "\n");
                            data.setCommand(false);
                            list.add(data);
                        } else if (!FlavorUtil.isHSJ()) {  // 如果 台号为空，则显示流水号
                            PrintData math_data = new PrintData();
                            math_data.setPrintData(serialName + serialPrefix + serialNumber + "\n");
                            math_data.setCommand(false);
                            list.add(math_data);
                        }
                        cancelFont(list, font);
                        if (lineBottom) printDecorationLine(list, LINE58_32);
                        break;
                    case "creatOrderTime":
                        isShow = jsonObject.getBoolean("show");
                        if (!isShow) break;
                        attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        font = attr.has("font") ? attr.getString("font") : "";
                        spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;
                        nameText = attr.has("nameText") ? attr.getString("nameText") : "";

                        setSpace(list, spaceTop);
                        setFont(list, font);
                        data = new PrintData();
                        data.setPrintData("ESC a 0");
                        data.setCommand(true);
                        list.add(data);
                        data = new PrintData();
                        // nameText replaces the whole label, including the colon and space that
                        // the default label adds.
                        data.setPrintData(attr.has("nameText") ? nameText + createTime + "\n" : (context.getString(R.string.time) + ": " + createTime + "\n"));
                        data.setCommand(false);
                        list.add(data);
                        cancelFont(list, font);
                        if (lineBottom) printDecorationLine(list, LINE58_32);
                        break;
                    case "base-bill-number":
                        //账单编号
                        isShow = jsonObject.getBoolean("show");
                        if (!isShow) break;
                        attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        font = attr.has("font") ? attr.getString("font") : "";
                        spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;
                        nameText = attr.has("nameText") ? attr.getString("nameText") : "";

                        setSpace(list, spaceTop);
                        setFont(list, font);
                        data = new PrintData();
                        data.setPrintData("ESC a 0");
                        data.setCommand(true);
                        list.add(data);
                        data = new PrintData();
                        data.setPrintData(attr.has("nameText") ? nameText + currentMenu.getBillCode() + "\n" : context.getString(R.string.bill_number) + ": " + currentMenu.getBillCode() + "\n");
                        data.setCommand(false);
                        list.add(data);
                        cancelFont(list, font);
                        if (lineBottom) printDecorationLine(list, LINE58_32);

                        // On retreat-mode orders whose sale record carries an old sale code, a
                        // second line with the original bill number follows. It repeats the same
                        // spacing, font and rule line as the bill number.
                        SalesTable sale = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                        if (isRetreatBill && sale != null && !BaseUtil.isNull(sale.getOldSale_code())) {
                            setSpace(list, spaceTop);
                            setFont(list, font);
                            data = new PrintData();
                            data.setPrintData("ESC a 0");
                            data.setCommand(true);
                            list.add(data);
                            data = new PrintData();
                            data.setPrintData("原单号: " + sale.getOldSale_code() + "\n");
                            data.setCommand(false);
                            list.add(data);
                            cancelFont(list, font);
                            if (lineBottom) printDecorationLine(list, LINE58_32);
                        }

                        break;
                    case "base-number":
                        // The non-short-circuit & gives the same result as &&: the people count
                        // only prints when the template shows it and the order is in after-payment
                        // mode.
                        isShow = jsonObject.getBoolean("show") & afterMode;
                        if (!isShow) break;
                        attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        font = attr.has("font") ? attr.getString("font") : "";
                        spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;
                        nameText = attr.has("nameText") ? attr.getString("nameText") : "";

                        setSpace(list, spaceTop);
                        setFont(list, font);
                        data = new PrintData();
                        data.setPrintData("ESC a 0");
                        data.setCommand(true);
                        list.add(data);
                        data = new PrintData();
                        data.setPrintData(attr.has("nameText") ? nameText + currentMenu.getTablePeople() + "\n" : context.getString(R.string.eat_goods_people) + ": " + currentMenu.getTablePeople() + "\n");
                        data.setCommand(false);
                        list.add(data);
                        cancelFont(list, font);
                        if (lineBottom) printDecorationLine(list, LINE58_32);
                        break;
                    case "dish-goods":
                        // Under the waiting or start-cooking rules the whole goods header can be
                        // suppressed; see isPrintGoodsDengJiao.
                        if (!isPrintGoodsDengJiao()) break;
                        if (jsonObject.has("showNumber")) {
                            isPrintIndex = jsonObject.getBoolean("showNumber");
                        }
                        JSONArray childs = jsonObject.getJSONArray("childs");


                        // Default header labels from resources. Each child's nameText replaces its
                        // label, and these strings become the header cells.
                        String name = context.getString(R.string.name_name);
                        String count = context.getString(R.string.quantity_quantity);
                        String unit = context.getString(R.string.unit_unit);
                        String univalent = context.getString(R.string.unit_price);
                        String price = context.getString(R.string.subtotal_subtotal);

                        for (int j = 0; j < childs.length(); j++) {
                            JSONObject childJSON = childs.getJSONObject(j);
                            String goodsId = childJSON.getString("id");
                            // Children with an id not listed below keep -1 and are skipped,
                            // leaving that column's config as it was.
                            int goodsType = -1;
                            switch (goodsId) {
                                case PrintMessageConfig.TYPE_NAME_STR:
                                    goodsType = PrintMessageConfig.TYPE_NAME;
                                    break;
                                case PrintMessageConfig.TYPE_COUNT_STR:
                                    goodsType = PrintMessageConfig.TYPE_COUNT;
                                    break;
                                case PrintMessageConfig.TYPE_UNIT_STR:
                                    goodsType = PrintMessageConfig.TYPE_UNIT;
                                    break;
                                case PrintMessageConfig.TYPE_UNIVALENT_STR:
                                    goodsType = PrintMessageConfig.TYPE_UNIVALENT;
                                    break;
                                case PrintMessageConfig.TYPE_GOODS_PRICE_STR:
                                    goodsType = PrintMessageConfig.TYPE_GOODS_PRICE;
                                    break;
                            }
                            if (goodsType == PrintMessageConfig.TYPE_NAME) {
                                //名称
                                nameObject = childJSON.has("attrs") ? childJSON.getJSONObject("attrs") : new JSONObject();
                                String nameLabel = nameObject.has("nameText") ? nameObject.getString("nameText") : "";
                                name = nameObject.has("nameText") ? nameLabel : name;

                                // isOneLine keeps its previous value when the key is absent, and
                                // the name column is shown only when isOneLine is false.
                                if (childJSON.has("isOneLine")) {
                                    isOneLine = childJSON.getBoolean("isOneLine");
                                }
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_NAME) {
                                        configList.get(i1).setShow(!isOneLine);
                                        configList.get(i1).setPrintInfo(name);
                                        configList.get(i1).setConfigObject(nameObject);
                                        // The proportion stays a string here and is parsed with
                                        // Double.parseDouble when the layout runs, so it must be
                                        // numeric. Absent means "1".
                                        if (childJSON.has("proportion")) {
                                            configList.get(i1).setProportion(childJSON.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }

                            } else if (goodsType == PrintMessageConfig.TYPE_COUNT) {
                                //数量
                                countObject = childJSON.has("attrs") ? childJSON.getJSONObject("attrs") : new JSONObject();
                                if (countObject.has("nameText")) {
                                    count = countObject.getString("nameText");
                                }

                                // This getBoolean throws when show is missing, which ends the
                                // whole ticket as null.
                                isCount = childJSON.getBoolean("show");
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_COUNT) {
                                        configList.get(i1).setShow(isCount);
                                        configList.get(i1).setPrintInfo(count);
                                        // The count, unit and unit-price columns all take
                                        // nameObject as their config object. When one of them is
                                        // the first shown column, its font comes from the
                                        // dish-name attributes.
                                        configList.get(i1).setConfigObject(nameObject);
                                        if (childJSON.has("proportion")) {
                                            configList.get(i1).setProportion(childJSON.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                            } else if (goodsType == PrintMessageConfig.TYPE_UNIT) {
                                //单位
                                unitObject = childJSON.has("attrs") ? childJSON.getJSONObject("attrs") : new JSONObject();
                                if (unitObject.has("nameText")) {
                                    unit = unitObject.getString("nameText");
                                }

                                isUnit = childJSON.getBoolean("show");
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_UNIT) {
                                        configList.get(i1).setShow(isUnit);
                                        configList.get(i1).setPrintInfo(unit);
                                        configList.get(i1).setConfigObject(nameObject);
                                        if (childJSON.has("proportion")) {
                                            configList.get(i1).setProportion(childJSON.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                            } else if (goodsType == PrintMessageConfig.TYPE_UNIVALENT) {
                                //单价
                                univalentObject = childJSON.has("attrs") ? childJSON.getJSONObject("attrs") : new JSONObject();
                                if (univalentObject.has("nameText")) {
                                    univalent = univalentObject.getString("nameText");
                                }

                                isUnivalent = childJSON.getBoolean("show");
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_UNIVALENT) {
                                        configList.get(i1).setShow(isUnivalent);
                                        configList.get(i1).setPrintInfo(univalent);
                                        configList.get(i1).setConfigObject(nameObject);
                                        if (childJSON.has("proportion")) {
                                            configList.get(i1).setProportion(childJSON.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                            } else if (goodsType == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                //实际价格
                                priceObject = childJSON.has("attrs") ? childJSON.getJSONObject("attrs") : new JSONObject();
                                if (priceObject.has("nameText")) {
                                    price = priceObject.getString("nameText");
                                }
                                // isOneLine on the price child means the price moves to its own
                                // right-aligned line. It is cleared just below when the price is
                                // not shown at all.
                                if (childJSON.has("isOneLine")) {
                                    isActualPriceOneLine = childJSON.getBoolean("isOneLine");
                                }
                                isPrice = childJSON.getBoolean("show");
                                if (!isPrice) isActualPriceOneLine = false;
                                for (int i1 = 0; i1 < configList.size(); i1++) {
                                    if (configList.get(i1).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                        // The price column is shown in the row only when the price
                                        // is shown and not moved to its own line.
                                        configList.get(i1).setShow(!isActualPriceOneLine && isPrice);
                                        configList.get(i1).setPrintInfo(price);
                                        configList.get(i1).setConfigObject(priceObject);
                                        if (childJSON.has("proportion")) {
                                            configList.get(i1).setProportion(childJSON.getString("proportion"));
                                        } else {
                                            configList.get(i1).setProportion("1");
                                        }
                                    }
                                }
                            }
                        }
                        // The section attrs are kept for spaceTop and lineBottom of the header and
                        // for spaceTop1 and lineBottom1 of every item row.
                        attrObject = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        // The header prints now, while each config's printInfo still holds its
                        // label. The row printers overwrite printInfo with item values afterwards.
                        printFourColumns(list, nameObject);
                        break;
                    case "comment":
                        // Retreat-mode orders never print the whole-order remark; an empty remark
                        // or a hidden section also prints nothing.
                        if (isRetreatBill) break;
                        if (!isPrintGoodsDengJiao()) break; //判断是否打印商品等叫
                        String mark = currentMenu.getMainMark();
                        isShow = jsonObject.getBoolean("show");
                        if (!isShow) break;
                        if (isNull(mark)) break;
                        attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        font = attr.has("font") ? attr.getString("font") : "";
                        location = attr.has("align") ? attr.getString("align") : "";
                        spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;
                        nameText = attr.has("nameText") ? attr.getString("nameText") : "";

                        setSpace(list, spaceTop);
                        setFont(list, font);
                        setLocation(list, location);
                        data = new PrintData();
                        data.setPrintData(attr.has("nameText") ? nameText + mark + "\n" : context.getString(R.string.whole_the_note) + ": " + mark + "\n");
                        data.setCommand(false);
                        list.add(data);
                        cancelFont(list, font);
                        if (lineBottom) printDecorationLine(list, LINE58_32);
                        break;
                    case "dish-taste":
                        if (!isPrintGoodsDengJiao()) break; //判断是否打印商品等叫
                        isShow = jsonObject.getBoolean("show");
                        // goods_print_order 0 prints in list order, 1 prints in descending
                        // sortIndex, and any other value groups the items by category through
                        // sortOutGoodsByCategory and printByCategory.
                        if (billScheme.getGoods_print_order() == 0 || billScheme.getGoods_print_order() == 1) {
                            //不按商品分厨排
                            if (billScheme.getGoods_print_order() == 1) {
                                // Subtraction order puts the larger sortIndex first. For example,
                                // indexes 3 and 5 print as 5, then 3.
                                Collections.sort(child, new Comparator<HaveChooseItem>() {
                                    @Override
                                    public int compare(HaveChooseItem o1, HaveChooseItem o2) {
                                        return o2.getSortIndex() - o1.getSortIndex();
                                    }
                                });
                            }
                            // A true result means the item is a package detail under package_rule
                            // 1 or an already-transferred item. The whole ticket is then dropped
                            // as null.
                            if (printNotByCategory(jsonObject, isRetreatBill, child, isPackage, list)) return null;
                        } else {
                            //按商品分厨排
                            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> linkedHashMap = sortOutGoodsByCategory(child);
                            printByCategory(isPackage, linkedHashMap, isRetreatBill, list, jsonObject, isShow);
                        }
                        break;
                    case "dish-price":
                        if (!isPrintGoodsDengJiao()) break; //判断是否打印商品等叫
                        isShow = jsonObject.getBoolean("show");
                        if (!isShow) break;
                        // Prints a label and thisAmt on one line. The label comes from the
                        // dish-price-name child and the amount's style from dish-price-price.
                        childs = jsonObject.getJSONArray("childs");


                        nameText = "";
                        JSONObject leftObject = null;
                        JSONObject rightObject = null;
                        for (int j = 0; j < childs.length(); j++) {
                            JSONObject childJSON = childs.getJSONObject(j);
                            String goodsId = childJSON.getString("id");
                            int goodsType = -1;
                            switch (goodsId) {
                                case "dish-price-name":
                                    goodsType = 0;
                                    break;
                                case "dish-price-price":
                                    goodsType = 1;
                                    break;

                            }
                            if (goodsType == 0) {
                                //名称
                                leftObject = childJSON.has("attrs") ? childJSON.getJSONObject("attrs") : new JSONObject();
                                nameText = leftObject.has("nameText") ? leftObject.getString("nameText") : "";
                            } else if (goodsType == 1) {
                                //右边 价格
                                rightObject = childJSON.has("attrs") ? childJSON.getJSONObject("attrs") : new JSONObject();
                            }
                        }
                        // A dish-price-name child is expected here, because its attributes are
                        // read. Without nameText the label is hj_money followed by a colon.
                        String leftText = leftObject.has("nameText") ? nameText : context.getString(R.string.hj_money) + ":";
                        // thisAmt only contains rows printed by dish-taste sections earlier in the
                        // template, so placing this section first prints 0 on a fresh instance.
                        String rightText = BaseUtil.removeUselessZeroAfterDot(thisAmt);
                        printTwoColumns(list, leftObject, rightObject, leftText, rightText);
                        break;
                    case "total-number":
                        isShow = jsonObject.getBoolean("show");
                        if (!isShow) break;
                        attr = jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject();
                        font = attr.has("font") ? attr.getString("font") : "";
                        location = attr.has("align") ? attr.getString("align") : "";
                        spaceTop = attr.has("spaceTop") ? attr.getInt("spaceTop") : 0;
                        lineBottom = attr.has("lineBottom") ? attr.getBoolean("lineBottom") : false;

                        setSpace(list, spaceTop);
                        setFont(list, font);
                        setLocation(list, location);
                        data = new PrintData();
                        // The piece count comes from getAmt over the same child list, not from
                        // thisAmt.
                        String text = context.getString(R.string.gong) + (BaseUtil.removeUselessZeroAfterDot(getAmt(child))) + context.getString(R.string.jian);
                        data.setPrintData(text + "\n");
                        data.setCommand(false);
                        list.add(data);
                        cancelFont(list, font);
                        if (lineBottom) printDecorationLine(list, LINE58_32);
                        break;
                }
            }

            // The printer's configured bottom blank lines feed the paper past the cutter before
            // the cut.
            for (int i = 0; i < printer.getBottom_blank_line(); i++) {
                PrintData data = new PrintData();
                data.setPrintData("\n");
                data.setCommand(false);
                list.add(data);
            }

            // An empty text entry flagged as a cut closes the ticket.
            PrintData data = new PrintData();
            data.setPrintData("");
            data.setCommand(false);
            data.setCut(true);
            list.add(data);
            return list;
        } catch (Exception e) {
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

    /**
     * Counts pieces for the total-number line. When summary_goods is not 0 and the item is not
     * weighed, each item counts as at most 1: amount 3 adds 1 and 0.5 adds 0.5. Otherwise, under
     * package_rule 0 or 1, package details are left out, and under rule 2 they count. In both,
     * returned or transferred items are skipped. Weighed items priced by count and items at a
     * special sale price add 1, and the rest add their amount. Any other package_rule adds
     * nothing.
     */
    private double getAmt(List<HaveChooseItem> child) {

        double amt = 0.0;
        for (int i = 0; i < child.size(); i++) {
            HaveChooseItem item = child.get(i);
            boolean isSummary = billScheme.getSummary_goods() == 0;
            // A weighed item always takes the summary path, whatever the scheme's summary_goods
            // says.
            if (item.Goods.getTo_weigh() == 1) {
                isSummary = true;
            }
            LogUtil.I("是否数量汇总：" + isSummary);
            if (!isSummary) {
                if (item.getAmount() > 1) {
                    amt = MathUtils.refinedCaculationAdd(amt, 1.0);
                } else {
                    amt = MathUtils.refinedCaculationAdd(amt, item.getAmount());
                }
            } else if (billScheme.getPackage_rule() == 0 || billScheme.getPackage_rule() == 1) {
                //这边的单品是除套餐以外的，消耗的散品和拆子项的成品不算
                if (!item.isPackDetail) {
                    // Items that isTuiOrTurn accepts add nothing to the count.
                    if (BaseUtil.isTuiOrTurn(item.getGoodsStatus()))
                        continue;
                    if ((item.Goods.getTo_weigh() == 1 && item.Goods.getPriceType() == 0) || Boolean.parseBoolean(item.getGoods().getIsUseSalePrice())) {
                        //是称重商品且按数量计价或者是特价商品
                        amt = MathUtils.refinedCaculationAdd(amt, 1.0);
                    } else {
                        amt = MathUtils.refinedCaculationAdd(amt, child.get(i).getAmount());
                    }
                }
            } else if (billScheme.getPackage_rule() == 2) {
                if (BaseUtil.isTuiOrTurn(item.getGoodsStatus()))
                    continue;

                if ((item.Goods.getTo_weigh() == 1 && item.Goods.getPriceType() == 0) || Boolean.parseBoolean(item.getGoods().getIsUseSalePrice())) {
                    //是称重商品且按数量计价 或者是特价商品
                    amt = MathUtils.refinedCaculationAdd(amt, 1.0);
                } else {
                    amt = MathUtils.refinedCaculationAdd(amt, child.get(i).getAmount());
                }
            }
        }
        return amt;
    }

    /**
     * 按商品分厨打印
     *
     * @param isPackage
     * @param linkedHashMap
     * @param isRetreatBill
     * @param list
     * @param jsonObject
     * @param showTaste
     */
    private void printByCategory(boolean isPackage, LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> linkedHashMap, boolean isRetreatBill, List<PrintData> list, JSONObject jsonObject, boolean showTaste) {

        // For each outer category it writes a double-size heading, then for each inner group it
        // filters and sums the items, prints an inner heading when there is one, the rows and a
        // subtotal, and finally the outer total. titleStart marks where the outer heading began,
        // so the heading can be removed when nothing under it printed.
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> entry : linkedHashMap.entrySet()) {
            GoodsKind bigKind = entry.getKey();
            int titleStart = list.size();

            setFont(list, "WH"); // 两倍字体
            String bigFlavour = context.getString(R.string.big_category) + ":" + bigKind.getCat_name() + "\n";
            PrintData data = new PrintData();
            data.setPrintData(bigFlavour);
            data.setCommand(false);
            list.add(data);
            cancelFont(list, "WH");
            LinkedHashMap<GoodsKind, List<HaveChooseItem>> secondlHashMap = entry.getValue();
            // hasData is set outside the inner loop, so once one inner group has passed an item,
            // every later inner group of the same outer category is printed too.
            boolean hasData = false;
            double bigCat_heji = 0.0; // 大分类小计
            for (Map.Entry<GoodsKind, List<HaveChooseItem>> entry2 : secondlHashMap.entrySet()) {
                GoodsKind smallKind = entry2.getKey();
                List<HaveChooseItem> goods = entry2.getValue();
                double cur_cat_amt = 0;
                for (int j = 0; j < goods.size(); j++) {
                    HaveChooseItem haveChooseItem = goods.get(j);
                    // Items with the all-zero goods code are skipped when the scheme's
                    // no_code_print is 1.
                    if (haveChooseItem.Goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 1) {
                        LogUtil.I("无码商品不打印");
                        continue;
                    }
                    // The same status filter generatePrintData applies, here per item within the
                    // category.
                    if (!isRetreatBill && !isReReck && isFilter(currentMenu.getTableInfo().isQiCai(), haveChooseItem.getGoodsStatus()) && !currentMenu.isRetreatBill()) {
                        continue;
                    }

                    if (haveChooseItem.isPackage != 1 && !isInChooseKitList(haveChooseItem.getGoods(), haveChooseItem.Goods.getId(), Integer.parseInt(haveChooseItem.Goods.getCat_id()), billScheme, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList)) {
                        LogUtil.E("该商品不在分单商品当中，不打印");
                        continue;
                    }


                    double orig_amt;
                    // The base amount is the paid amount plus getMoling of the favour details.
                    orig_amt = MathUtils.refinedCaculationAdd(haveChooseItem.getOrgPayAmt(), getMoling(haveChooseItem.getFavorDetailEntities()));

                    // Under package_rule 2 every item continues before hasData is set, so in this
                    // mode nothing is printed and every outer heading is removed.
                    if (billScheme.getPackage_rule() == 2) continue;// 按整个套餐的规则打印时不计入分类合计
                    // TG items use their jhtg amount plus spec price plus package detail surcharge
                    // instead.
                    if (haveChooseItem.isTG()) {
                        orig_amt = MathUtils.refinedCaculationAdd(haveChooseItem.getJhtgAmount(), haveChooseItem.spec_price, haveChooseItem.packageDetailAddPrice);
                    }

                    // Transferred items count as data, so the group still prints, but their amount
                    // stays out of the subtotal.
                    if (BaseUtil.isTurn(haveChooseItem.getGoodsStatus())) { //上过的单，有转菜，不需要打印
                        hasData = true;
                        continue;
                    }
                    cur_cat_amt = MathUtils.refinedCaculationAdd(cur_cat_amt, orig_amt);
                    hasData = true;
                }
                // bigCat_heji adds the subtotal of each inner group that gets printed.
                if (!hasData) continue;
                bigCat_heji = MathUtils.refinedCaculationAdd(bigCat_heji, cur_cat_amt);
                if (null != smallKind) {
                    setFont(list, "WH"); // 两倍字体
                    String smallFlavour = context.getString(R.string.small_category) + ":" + smallKind.getCat_name() + "\n";
                    data = new PrintData();
                    data.setPrintData(smallFlavour);
                    data.setCommand(false);
                    list.add(data);
                    cancelFont(list, "WH");
                    try {
                        // The whole inner list is passed here, including items skipped by the
                        // filters above, because printNotByCategory runs its own checks. Its abort
                        // result is ignored in this path, and JSON errors are only logged.
                        printNotByCategory(jsonObject, isRetreatBill, goods, isPackage, list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setFont(list, "WH"); // 两倍字体
                    // The subtotal is concatenated as a raw double, so 12 prints as "12.0".
                    String smallHeji = context.getString(R.string.small_category_heji) + "：" + cur_cat_amt + "\n";
                    data = new PrintData();
                    data.setPrintData(smallHeji);
                    data.setCommand(false);
                    list.add(data);
                    cancelFont(list, "WH");
                    printDecorationLine(list, LINE58_32);
                } else {
                    try {
                        printNotByCategory(jsonObject, isRetreatBill, goods, isPackage, list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    printDecorationLine(list, LINE58_32);
                }
            }
            if (!hasData) { // 如果没有打印，则将大分类标题名称去除
                // Clearing the subList view removes the heading entries from the shared list
                // itself.
                list.subList(titleStart, list.size()).clear();
            } else {
                setFont(list, "WH"); // 两倍字体
                String bigHeji = context.getString(R.string.big__category_heji) + "：" + bigCat_heji + "\n";
                data = new PrintData();
                data.setPrintData(bigHeji);
                data.setCommand(false);
                list.add(data);
                cancelFont(list, "WH");
                printDecorationLine(list, LINE58_32);
            }
        }
    }

    /**
     * 按分类整理商品
     *
     * @return
     */
    public LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> sortOutGoodsByCategory(List<HaveChooseItem> list) {
        // Groups items into an outer map keyed by the item's own category and an inner map keyed
        // by that category's parent, or by null when the category is top level. Both maps are
        // LinkedHashMaps, so groups print in the order their first item appears.
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> linkedHashMap = new LinkedHashMap<>();
        for (HaveChooseItem item : list) {
            // Items with goods status 5 are left out of every group.
            if (item.getGoodsStatus() == 5) continue;
            if (item.isPackDetail) {
                //拆子项 直接设置成套餐
                GoodsKind goodsKind = new GoodsKind();
                // Package details all go under one synthetic package category with a null inner
                // key. Finding it again with containsKey depends on how GoodsKind implements
                // equals and hashCode, because a new object is built for every item.
                goodsKind.setId(Constants.ID_PACKAGE_CATEGORY);
                goodsKind.setCat_code("-9900");
                goodsKind.setCat_name("套餐");
                if (linkedHashMap.containsKey(goodsKind)) {
                    //顶级分类
                    LinkedHashMap<GoodsKind, List<HaveChooseItem>> listLinkedHashMap = linkedHashMap.get(goodsKind);
                    if (listLinkedHashMap != null) {
                        List<HaveChooseItem> haveChooseItems = listLinkedHashMap.get(null);
                        if (haveChooseItems != null)
                            haveChooseItems.add(item);
                    }
                } else {
                    LinkedHashMap<GoodsKind, List<HaveChooseItem>> secondlHashMap = new LinkedHashMap<>();
                    List<HaveChooseItem> listItem = new ArrayList<>();
                    listItem.add(item);
                    secondlHashMap.put(null, listItem);
                    linkedHashMap.put(goodsKind, secondlHashMap);
                }
            } else {
                String cat_id = item.getGoods().getCat_id();
                GoodsKind bigkind = CashierFunc.newInstance().getBigByCode(cat_id);
                if (bigkind != null) {
                    String parent_id = bigkind.getParent_id();
                    // A parent id of "-1" marks a top-level category, which only ever gets the
                    // null inner key.
                    if ("-1".equals(parent_id)) { // 为最高级的大分类
                        LinkedHashMap<GoodsKind, List<HaveChooseItem>> listLinkedHashMap = linkedHashMap.get(bigkind);
                        if (listLinkedHashMap == null) {
                            LinkedHashMap<GoodsKind, List<HaveChooseItem>> secondlHashMap = new LinkedHashMap<>();
                            List<HaveChooseItem> listItem = new ArrayList<>();
                            listItem.add(item);
                            secondlHashMap.put(null, listItem);
                            linkedHashMap.put(bigkind, secondlHashMap);
                        } else {
                            List<HaveChooseItem> haveChooseItems = listLinkedHashMap.get(null);
                            if (haveChooseItems != null)
                                haveChooseItems.add(item);
                        }
                    } else {
                        // For a child category the inner key is the parent looked up by its id. A
                        // failed lookup leaves a null inner key, which merges the item with the
                        // top-level items of that outer entry.
                        GoodsKind smallkind = CashierFunc.newInstance().getBigByCode(parent_id);
                        LinkedHashMap<GoodsKind, List<HaveChooseItem>> listLinkedHashMap = linkedHashMap.get(bigkind);
                        if (listLinkedHashMap == null) {
                            LinkedHashMap<GoodsKind, List<HaveChooseItem>> secondlHashMap = new LinkedHashMap<>();
                            List<HaveChooseItem> listItem = new ArrayList<>();
                            listItem.add(item);
                            secondlHashMap.put(smallkind, listItem);
                            linkedHashMap.put(bigkind, secondlHashMap);
                        } else {
                            List<HaveChooseItem> haveChooseItems = listLinkedHashMap.get(smallkind);
                            if (haveChooseItems != null) {
                                haveChooseItems.add(item);
                            } else {
                                haveChooseItems = new ArrayList<>();
                                haveChooseItems.add(item);
                                listLinkedHashMap.put(smallkind, haveChooseItems);
                            }
                        }
                    }
                } else {//分类为空，表示无码商品
                    // With no category found, only items named as no-code goods go into their
                    // synthetic group. Any other such item is dropped from the ticket.
                    if ("无码商品".equals(item.getGoods().getGoods_name())) {
                        GoodsKind goodsKind = new GoodsKind();
                        goodsKind.setId(-123123);
                        goodsKind.setCat_code("-123123");
                        goodsKind.setCat_name("无码商品");
                        if (linkedHashMap.containsKey(goodsKind)) {
                            //顶级分类
                            LinkedHashMap<GoodsKind, List<HaveChooseItem>> listLinkedHashMap = linkedHashMap.get(goodsKind);
                            if (listLinkedHashMap != null) {
                                List<HaveChooseItem> haveChooseItems = listLinkedHashMap.get(null);
                                if (haveChooseItems != null)
                                    haveChooseItems.add(item);
                            }
                        } else {
                            LinkedHashMap<GoodsKind, List<HaveChooseItem>> secondlHashMap = new LinkedHashMap<>();
                            List<HaveChooseItem> listItem = new ArrayList<>();
                            listItem.add(item);
                            secondlHashMap.put(null, listItem);
                            linkedHashMap.put(goodsKind, secondlHashMap);
                        }
                    }
                }
            }
        }
        LogUtil.D("转换后：" + linkedHashMap.keySet().toString());


        return linkedHashMap;
    }

    /**
     * 非按商品分厨的打印
     *
     * @param jsonObject
     * @param isRetreatBill 是否退菜
     * @param child         子项
     * @param isPackage
     * @return
     * @throws JSONException
     */
    private boolean printNotByCategory(JSONObject jsonObject, boolean isRetreatBill, List<HaveChooseItem> child, boolean isPackage, List<PrintData> list) throws JSONException {
        // Prints one row, plus taste and gift lines, per item and adds each non-detail row's price
        // to thisAmt. A true result asks generatePrintData to drop the whole ticket. A no-code
        // item instead returns false, which also stops the loop, so items after it are not
        // printed.
        for (HaveChooseItem item : child) {

            // Taste lines show only when the dish-taste section is shown and the order is not in
            // retreat mode.
            boolean isShowTaste = jsonObject.getBoolean("show") && !isRetreatBill;

            String goodsName = item.getGoods().getGoods_name();
            LogUtil.I(goodsName + "  打印口味 mark: " + item.getGood_spec());
            LogUtil.I(goodsName + "  手写备注 markdown: " + item.getRemarksStr());
            if (item.isPackDetail && billScheme.getPackage_rule() == 1) {
                LogUtil.I("该商品为套餐明细不打印");
                //套餐的子项在这个规则里面不打印
                return true;
            }
            if (BaseUtil.isTurn(item.getGoodsStatus())) {//上过的单，有转菜，不需要打印
                return true;
            }
            if (item.Goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 1) {
                LogUtil.I("无码商品不打印");
                return false;
            }

            double amount = item.getAmount();
            // Despite its name, origPrice holds getMoling of the item's favour details and is
            // added to both prices below.
            double origPrice = getMoling(item.getFavorDetailEntities());
            String goodsName2 = item.getGoods().getGoods_name();
            String goodsCount = super.decimalFormat.format(amount);
            String standardName = item.getGoods().getStandardName();
            if (!isNull(standardName)) {
                goodsName2 = goodsName2 + "(" + standardName + ")";
            }

            // The price string is parsed as a double below. A non-numeric value throws
            // NumberFormatException, which the category path does not catch locally, so it ends
            // the whole ticket.
            String price = SelectPriceStrUtils.getPStr(item);

            //--- 以下是粗菜明细 ---打印start
            double discountPrice = MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), origPrice);
            //不打印规格价格
            if (!isShowTaste) discountPrice = MathUtils.refinedCaculationSubt(discountPrice, item.getSpec_price());
            //折扣前的单价
            double orgPriceBefore = MathUtils.refinedCaculationAdd(Double.parseDouble(price), origPrice);

            // 退菜单使用商品原价打印
            if (currentMenu.getRelatedInfo().isRetreatBill()) {
                // Retreat bills show the goods' list sale price in the unit-price column instead.
                orgPriceBefore = item.getGoods().getSale_price();
            }

            // TG items replace the discounted price with jhtg amount + moling + spec price +
            // package detail surcharge, even when taste is hidden.
            if (item.isTG()) {
                discountPrice = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationAdd(item.getJhtgAmount(), origPrice), item.spec_price, item.packageDetailAddPrice);
            }
            // Packages print their packing unit, other goods their goods unit.
            String unit = isPackage ? item.getGoods().getPackingUnitName() : item.getGoods().getGoodsUnitName();
            if (isPackage) {
                printPackageGoodsColumns1(isRetreatBill, list, isShowTaste, item, goodsName2, goodsCount, unit, BaseUtil.removeUselessZeroAfterDot(orgPriceBefore), BaseUtil.removeUselessZeroAfterDot(discountPrice), nameObject, jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject());
                thisAmt = MathUtils.refinedCaculationAdd(thisAmt, discountPrice);
            } else {
                if (item.isPackDetail) {
                    // Package details are marked "(套)", print zero unit and line prices, and are
                    // not added to thisAmt, so the package total is only counted once, on the
                    // parent.
                    printPackageGoodsColumns1(isRetreatBill, list, isShowTaste, item, "(套)" + goodsName2, goodsCount, unit, BaseUtil.removeUselessZeroAfterDot(0.0), BaseUtil.removeUselessZeroAfterDot(0.0), nameObject, jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject());
                } else {
                    printPackageGoodsColumns1(isRetreatBill, list, isShowTaste, item, goodsName2, goodsCount, unit, BaseUtil.removeUselessZeroAfterDot(orgPriceBefore), BaseUtil.removeUselessZeroAfterDot(discountPrice), nameObject, jsonObject.has("attrs") ? jsonObject.getJSONObject("attrs") : new JSONObject());
                    thisAmt = MathUtils.refinedCaculationAdd(thisAmt, discountPrice);
                }
            }
            //--- 以上是粗菜明细 ---打印end
        }
        return false;
    }

    /**
     * Precedence: a reprint always prints the goods, then a waiting-release print never does.
     * Otherwise the waiting state follows the dj_print preference (default false), the
     * start-cooking state follows jq_print, and any other state prints.
     */
    private boolean isPrintGoodsDengJiao() {
        if (isReReck) return true;//重打一定打印全部菜品
        if (oncePrint) return false;
        if (currentMenu.getTableInfo().isDengJiao()) {
            //等叫
            return SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
        } else if (currentMenu.getTableInfo().isQiCai()) {
            //起菜
            return SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");
        }
        return true;
    }


    //插入空行
    private void setSpace(List<PrintData> list, int spaceTop) {
        // Zero or a negative count adds nothing. Otherwise one newline entry is added per line.
        if (spaceTop == 0) return;
        for (int i = 0; i < spaceTop; i++) {
            PrintData data = new PrintData();
            data.setPrintData("\n");
            data.setCommand(false);
            list.add(data);
        }
    }

    /**
     * 打印农业溯源二维码
     *
     * @param list
     * @param good 商品
     */
    private void printTraceStallBitmap(List<PrintData> list, Goods good) throws WriterException {
        // Adds an agricultural traceability QR code for one goods item when the stall info allows
        // it (isprinttranscode 0). Platform "ZX" builds a lookup URL from the tenant, the stall,
        // the goods, the newest trace record's code and the bill code. Platform "ZZ" uses the QR
        // address stored on the newest outbound trace record. Each code is followed by a line
        // holding one space.
        TraceStallInfo traceStallInfo = CashierFunc.newInstance().getTraceStallInfo();
        if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZX".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            List<TraceGoodsInDetail> traceGoodsInDetails = CashierFunc.newInstance().getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(good.getId()));
            if (traceGoodsInDetails.size() == 0) return; //没有商品溯源明细，不打印
            // The last record in the list is treated as the newest, and both the stall id and the
            // trace code come from it.
            String traceCode = FlavorUtil.getRetrospectUrl() + String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s", AppBaseData.getInstance().getTenantId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getStallid(), good.getId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getTracecode(), currentMenu.getBillCode());

            Bitmap bitmap = QRUtils.createImage(traceCode);
            if (bitmap == null)
                return;
            PrintData data = new PrintData();
            Bitmap qr = QRUtils.compressPic(bitmap);
            byte[] bytes = QRUtils.draw2PxPoint3(qr);
            data.setPrintData("");
            // The payload depends on the device: JALTEVEX gets the full bitmap's bytes, Sunmi and
            // UANTECK get the URL text for the printer to encode, and the rest get the compressed
            // dot data from draw2PxPoint3.
            if (DeviceUtil.isJALTEVEX()) {
                data.setBaty(QRUtils.Bitmap2Bytes(bitmap));
            } else if (DeviceUtil.isSunmi()) {
                data.setPrintData(traceCode);
            } else if (DeviceUtil.isUANTECK()) {
                data.setPrintData(traceCode);
            } else {
                data.setBaty(bytes);
            }
            // The bitmap is recycled only after every byte form has been taken from it.
            bitmap.recycle();
            data.setQrcode(true);
            data.setCommand(false);
            list.add(data);
            PrintData math_data = new PrintData();
            String text = " " + "\n";
            math_data.setPrintData(text);
            math_data.setCommand(false);
            list.add(math_data);
        } else if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZZ".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            List<TraceOutGoodsInDetail> traceOutGoodsInDetails = CashierFunc.newInstance().getTraceOutGoodsInDetailByGoodsId(String.valueOf(good.getId()));
            if (traceOutGoodsInDetails.size() == 0) return; //没有商品溯源明细，不打印
            TraceOutGoodsInDetail traceOutGoodsInDetail = traceOutGoodsInDetails.get(traceOutGoodsInDetails.size() - 1);
            // A record without a QR address prints nothing, like a goods item with no records.
            if (BaseUtil.isNull(traceOutGoodsInDetail.getQrcode())) return; //没有二维码地址，不打印

            Bitmap bitmap = QRUtils.createImage(traceOutGoodsInDetail.getQrcode());
            PrintData data = new PrintData();
            Bitmap code = QRUtils.compressPic(bitmap);
            byte[] bytes = QRUtils.draw2PxPoint3(code);
            bitmap.recycle();
            data.setPrintData("");
            data.setBaty(bytes);
            data.setQrcode(true);
            data.setCommand(false);
            list.add(data);
            PrintData math_data = new PrintData();
            String text = " " + "\n";
            math_data.setPrintData(text);
            math_data.setCommand(false);
            list.add(math_data);
        }
    }

    /**
     * 左对齐，右对齐
     *
     * @param list
     * @param nameObject  左边属性
     * @param priceObject 右边属性
     * @param nameText    左边内容
     * @param priceText   右边内容
     * @throws JSONException
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> list, JSONObject nameObject, JSONObject priceObject, String nameText, String priceText) throws JSONException {
        // Pads between a left and a right text to fill LINE58_32 characters, without font
        // commands. A side counts as width zero when its attribute object is null. For example, on
        // a 32-wide line "Total:" (6) and "12.5" (4) leave 22 characters of padding; a negative
        // gap becomes 0.
        int spaceTop;
        if (nameObject != null) {
            spaceTop = nameObject.has("spaceTop") ? nameObject.getInt("spaceTop") : 0;
            setSpace(list, spaceTop);
        }
        int leftLength = nameObject != null ? ContextUtil.getStringRealLength(nameText) : 0;
        int leftRight = priceObject != null ? ContextUtil.getStringRealLength(priceText) : 0;
        int space = LINE58_32 - leftLength - leftRight;
        LogUtil.D("" + space);
        String text = nameText + ContextUtil.mergeStringNew("", "", Math.max(space, 0)) + priceText;
        PrintData data = new PrintData();
        data.setPrintData(text);
        data.setCommand(false);
        list.add(data);
        data = new PrintData();
        data.setPrintData("\n");
        data.setCommand(false);
        list.add(data);

        boolean lineBottom = false;
        if (nameObject != null) {
            lineBottom = nameObject.has("lineBottom") ? nameObject.getBoolean("lineBottom") : false;
        }
        if (lineBottom) printDecorationLine(list, LINE58_32);
    }

    /**
     * Same layout as the version above, but wide fonts count double. For example, "Total:" in WH
     * counts 12, so with "12.5" the gap on a 32-wide line is 16. Each text gets its own font
     * command and cancel around it, which keeps the padding at normal width.
     */
    private void printTwoColumns(List<PrintData> list, JSONObject nameObject, JSONObject priceObject, String nameText, String priceText) throws JSONException {
        int spaceTop;
        if (nameObject != null) {
            spaceTop = nameObject.has("spaceTop") ? nameObject.getInt("spaceTop") : 0;
            setSpace(list, spaceTop);
        }

        String font = "";
        int leftLength = 0;
        if (nameObject != null) {
            font = nameObject.has("font") ? nameObject.getString("font") : "";
            // The doubling applies to W and WH only; other fonts, WH3 included, count at single
            // width.
            leftLength = ContextUtil.getStringRealLength(nameText) * ("W".equals(font) || "WH".equals(font) ? 2 : 1);// 倍宽字体占两倍宽度
        }

        int leftRight = 0;
        if (priceObject != null) {
            font = priceObject.has("font") ? priceObject.getString("font") : "";
            leftRight = ContextUtil.getStringRealLength(priceText) * ("W".equals(font) || "WH".equals(font) ? 2 : 1);
        }
        int space = LINE58_32 - leftLength - leftRight;
        LogUtil.D("" + space);
        space = space <= 0 ? 0 : space;
        String spaces = ContextUtil.mergeStringNew("", "", space);

        if (nameObject != null) {
            font = nameObject.has("font") ? nameObject.getString("font") : "";
            setFont(list, font);
        }
        PrintData data = new PrintData();
        data.setPrintData(nameText);
        data.setCommand(false);
        list.add(data);
        if (nameObject != null) {
            font = nameObject.has("font") ? nameObject.getString("font") : "";
            cancelFont(list, font);
        }

        data = new PrintData();
        data.setPrintData(spaces);
        data.setCommand(false);
        list.add(data);

        if (priceObject != null) {
            font = priceObject.has("font") ? priceObject.getString("font") : "";
            setFont(list, font);
        }
        data = new PrintData();
        data.setPrintData(priceText);
        data.setCommand(false);
        list.add(data);
        if (priceObject != null) {
            font = priceObject.has("font") ? priceObject.getString("font") : "";
            cancelFont(list, font);
        }

        data = new PrintData();
        data.setPrintData("\n");
        data.setCommand(false);
        list.add(data);

        boolean lineBottom = false;
        if (nameObject != null) {
            lineBottom = nameObject.has("lineBottom") ? nameObject.getBoolean("lineBottom") : false;
        }
        if (lineBottom) printDecorationLine(list, LINE58_32);
    }

    /**
     * Lays out one row on the fixed column widths from setPageType. Widths of hidden non-name
     * columns are pooled and shared equally among the shown columns and the name. The remainder
     * goes to the name. For example, on pageType 0 with count and price shown, unit hidden (8) and
     * unit price hidden (0): pooled 8, three columns, share 2 each, name gets 8+2+2=12, count and
     * price 10 each, total 32.
     */
    private void printFourColumnsWithoutAttr(List<PrintData> list, String nameText, String countText, String unitText, String univalentText, JSONObject dishConfigAttr) throws JSONException {
        String font = "";
        if (dishConfigAttr != null) {
            font = dishConfigAttr.has("font") ? dishConfigAttr.getString("font") : "";
            int spaceTop = dishConfigAttr.has("spaceTop") ? dishConfigAttr.getInt("spaceTop") : 0;
            setSpace(list, spaceTop);
            setFont(list, font);
        }

        int temp = 0;
        int t = 0;
        int temp2 = 0;
        for (PrintMessageConfig config : configList) {
            if (config.getType() == PrintMessageConfig.TYPE_NAME) {
                //名称
                temp2 += config.getLength();
            } else {
                if (!config.isShow()) {
                    temp += config.getLength();
                    continue;
                }
            }
            t++;
        }
        // 隐藏列的宽度平分给显示的列，余数给名称列
        int free = temp / t;
        int temp1 = temp2 + free + temp % t;

        // The unit-price column is not handled here and keeps its earlier text, while the price
        // column receives univalentText.
        for (PrintMessageConfig config : configList) {
            switch (config.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    //名称
                    config.setPrintInfo(nameText);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    //数量
                    config.setPrintInfo(countText);
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    //单位
                    config.setPrintInfo(unitText);
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    //实际价格
                    config.setPrintInfo(univalentText);
                    break;
            }
        }
        int length1 = ContextUtil.getStringRealLength(nameText);
        // A name wider than its column goes on its own line, and the other columns start on the
        // next line after padding equal to the name width.
        if (length1 <= temp1) {
            //不换行
            String str = nameText + ContextUtil.mergeStringNew("", "", temp1 - ContextUtil.getStringRealLength(nameText));
            for (PrintMessageConfig config : configList) {
                if (config.getType() == PrintMessageConfig.TYPE_NAME) continue;
                if (config.isShow()) {
                    str = str + ContextUtil.mergeStringNew("", config.getPrintInfo(), config.getLength() + free);
                }
            }
            PrintData data = new PrintData();
            data.setPrintData(str);
            data.setCommand(false);
            list.add(data);
        } else {
            //换行
            String str = nameText + "\n";
            PrintData data = new PrintData();
            data.setPrintData(str);
            data.setCommand(false);
            list.add(data);
            str = ContextUtil.mergeStringNew("", "", temp1);
            for (PrintMessageConfig config : configList) {
                if (config.getType() == PrintMessageConfig.TYPE_NAME) continue;
                if (config.isShow()) {
                    str = str + ContextUtil.mergeStringNew("", config.getPrintInfo(), config.getLength() + free);
                }
            }
            data = new PrintData();
            data.setPrintData(str);
            data.setCommand(false);
            list.add(data);
        }

        PrintData data = new PrintData();
        data.setPrintData("\n");
        data.setCommand(false);
        list.add(data);

        boolean lineBottom = false;
        if (dishConfigAttr != null) {
            lineBottom = dishConfigAttr.has("lineBottom") ? dishConfigAttr.getBoolean("lineBottom") : false;
        }


        if (lineBottom) printDecorationLine(list, LINE58_32);

    }


    /**
     * 4列
     *
     * @param list
     * @param dishConfigAttr
     */
    private void printFourColumns(List<PrintData> list, JSONObject dishConfigAttr) throws JSONException {
        // Prints the column header from configList. The header's font comes from the first shown
        // column's config object, while spaceTop and lineBottom come from attrObject, the section
        // attributes. Each shown column contributes its label and proportion to
        // PaperLayoutCalculator.calculateLines, together with isOneLine and LINE58_32, and each
        // string it returns becomes a print entry.
        String font = dishConfigAttr.has("font") ? dishConfigAttr.getString("font") : "";
        int spaceTop = attrObject.has("spaceTop") ? attrObject.getInt("spaceTop") : 0;
        boolean lineBottom = attrObject.has("lineBottom") ? attrObject.getBoolean("lineBottom") : false;

        boolean isClarge = "W".equals(font) || "WH".equals(font);//是否字体两倍
        boolean isClarge3 = "WH3".equals(font);//是否字体3倍
        List<Pair<String, String>> listPair = new ArrayList<>();
        boolean first = false;
        for (PrintMessageConfig config : configList) {
            if (config.isShow()) {

                if (!first) {//按第一个显示列的字体设置
                    JSONObject nameObject = config.getConfigObject();
                    font = nameObject.has("font") ? nameObject.getString("font") : "";
                    isClarge = "W".equals(font) || "WH".equals(font);//是否字体两倍
                    isClarge3 = "WH3".equals(font);//是否字体3倍
                    setSpace(list, spaceTop);
                    setFont(list, font);
                    first = true;
                }

                Pair<String, String> pair = new Pair<>(config.getPrintInfo(), config.getProportion());
                listPair.add(pair);
            }
        }
        String[] temp = new String[listPair.size()];
        double[] width = new double[listPair.size()];
        int[] align = new int[listPair.size()];
        for (int i = 0; i < listPair.size(); i++) {
            Pair<String, String> stringStringPair = listPair.get(i);
            temp[i] = stringStringPair.first;
            width[i] = Double.parseDouble(stringStringPair.second);
            // Align code 2 is used only for the triple-size WH3 font; every other font uses 1.
            if (isClarge) {
                align[i] = 1;
            } else if (isClarge3) {
                align[i] = 2;
            } else {
                align[i] = 1;
            }
        }
        List<String> listStr = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, temp, width, align);
        for (String s : listStr) {
            PrintData data = new PrintData();
            data.setPrintData(s);
            data.setCommand(false);
            list.add(data);
        }

        cancelFont(list, font);

        if (lineBottom) printDecorationLine(list, LINE58_32);

    }

    /**
     * 套餐商品列打印
     * 套餐分厨打印
     *
     * @param isRetreatBill
     * @param list
     * @param isShowTaste
     * @param haveChooseItem
     * @param nameText
     * @param countText
     * @param unitText
     * @param univalentText
     * @param priceText
     * @param dishNameAttr
     * @param tasteAttr      口味属性
     * @throws JSONException
     */

    private void printPackageGoodsColumns1(boolean isRetreatBill, List<PrintData> list, boolean isShowTaste, HaveChooseItem haveChooseItem, String nameText, String countText, String unitText, String univalentText, String priceText, JSONObject dishNameAttr, JSONObject tasteAttr) throws JSONException {
        // The prefixes stack in front of the name: returned items in after-payment mode, or any
        // item on a retreat-mode order, get "(退)". Otherwise given, buy-gift or full-gift items
        // get "(赠)". The row number goes in front of both.
        if ((afterMode && BaseUtil.isTui(haveChooseItem.getGoodsStatus())) || isRetreatBill) {
            nameText = "(退)" + nameText;
        } else if (haveChooseItem.getIsGive() == 1 || haveChooseItem.isBuyGiveGoods() || haveChooseItem.getGoods().isMZ()) {
            if (isRetreatBill) {
                nameText = "(退)(赠)" + nameText;
            } else {
                nameText = "(赠)" + nameText;
            }
        }
        // For example, with numbering on and index 1, the name becomes "1.(赠)Tea" and index moves
        // to 2.
        if (isPrintIndex) {
            nameText = index + "." + nameText;
            index++;
        }
        String nameText2 = nameText;
        // Overwrites the header labels in the shared configs with this item's values. That is why
        // the header has to be printed by dish-goods before any row.
        for (PrintMessageConfig config : configList) {
            switch (config.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    //名称
                    config.setPrintInfo(nameText2);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    //数量
                    config.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(countText));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    //单位
                    config.setPrintInfo(unitText);
                    break;
                case PrintMessageConfig.TYPE_UNIVALENT:
                    //单价
                    config.setPrintInfo(univalentText);
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    //实际价格
                    config.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(priceText));
                    break;
            }
        }
        // Rows use the font1, spaceTop1 and lineBottom1 keys, so they can be styled apart from the
        // header, which uses font, spaceTop and lineBottom.
        String font = nameObject.has("font1") ? nameObject.getString("font1") : "";
        int spaceTop = attrObject.has("spaceTop1") ? attrObject.getInt("spaceTop1") : 0;

        boolean lineBottom = attrObject.has("lineBottom1") ? attrObject.getBoolean("lineBottom1") : false;
        JSONObject oldObject = null;
        boolean isClarge = "W".equals(font) || "WH".equals(font);//是否字体两倍
        boolean isClarge3 = "WH3".equals(font);//是否字体3倍
        List<Pair<String, String>> listPair = new ArrayList<>();
        boolean first = false;//是否已经设置字符
        String price = "";
        for (PrintMessageConfig config : configList) {
            if (config.isShow()) {
                if (!first) {//按第一个显示列的字体设置
                    JSONObject nameObject2 = config.getConfigObject();
                    font = nameObject2.has("font1") ? nameObject2.getString("font1") : "";
                    isClarge = "W".equals(font) || "WH".equals(font);//是否字体两倍
                    isClarge3 = "WH3".equals(font);//是否字体3倍
                    setSpace(list, spaceTop);
                    setFont(list, font);
                    first = true;
                }
                Pair<String, String> pair = new Pair<>(config.getPrintInfo(), config.getProportion());
                listPair.add(pair);
            }
            if (config.getType() == PrintMessageConfig.TYPE_GOODS_PRICE && config.getConfigObject() != null) {
                // The price column's config object is only set when dish-goods has a
                // dish-actualPrice child; without it the price label is left empty. Its nameText
                // becomes a label in front of the price on the separate price line.
                oldObject = config.getConfigObject();
                price = oldObject.has("nameText") ? oldObject.getString("nameText") + config.getPrintInfo() : config.getPrintInfo();
            }
        }
        // In one-line mode the name, already prefixed and numbered, prints alone first, since its
        // column is hidden from the row.
        if (isOneLine) {
            String temp = nameText2 + "\n";
            PrintData data = new PrintData();
            data.setPrintData(temp);
            data.setCommand(false);
            list.add(data);
        }

        String[] temp = new String[listPair.size()];
        int[] align = new int[listPair.size()];
        double[] width = new double[listPair.size()];
        for (int i = 0; i < listPair.size(); i++) {
            Pair<String, String> stringStringPair = listPair.get(i);
            temp[i] = stringStringPair.first;
            width[i] = Double.parseDouble(stringStringPair.second);
            if (isClarge) {
                align[i] = 1;
            } else if (isClarge3) {
                align[i] = 2;
            } else {
                align[i] = 1;
            }
        }
        List<String> listStr = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, temp, width, align);
        for (String s : listStr) {
            PrintData data = new PrintData();
            data.setPrintData(s);
            data.setCommand(false);
            list.add(data);
        }

        // The gift reason line prefers the stored give reason, then the full-gift promotion text,
        // then the buy-gift promotion text, and finally a bare gift tag.
        if (haveChooseItem.getIsGive() == 1 || haveChooseItem.isBuyGiveGoods() || haveChooseItem.getGoods().isMZ()) {
            //赠送商品
            String goodsGiveText = "";
            if (!TextUtils.isEmpty(haveChooseItem.giveReason)) {
                //不为空
                goodsGiveText = "[赠送]原因:" + haveChooseItem.giveReason;
            } else if (haveChooseItem.getGoods().isMZ()) {
                //满赠
                goodsGiveText = "[赠送]原因:满赠促销";
            } else if (haveChooseItem.isBuyGiveGoods()) {
                //买赠
                goodsGiveText = "[赠送]原因:买赠促销";
            } else {
                goodsGiveText = "[赠送]";
            }
            goodsGiveText = goodsGiveText + "\n";
            PrintData data = new PrintData();
            data.setPrintData(goodsGiveText);
            data.setCommand(false);
            list.add(data);
        }

        cancelFont(list, font);

        // When the price has its own line, the rule line moves below that line so it still closes
        // the item.
        if (lineBottom && !isActualPriceOneLine) printDecorationLine(list, LINE58_32);
        if (isActualPriceOneLine) {
            // oldObject is set whenever isActualPriceOneLine is true, because that flag is only
            // raised while reading the dish-actualPrice child, which also sets the price config
            // object.
            font = oldObject.has("font1") ? oldObject.getString("font1") : "";
            setFont(list, font);
            PrintData data = new PrintData();
            // The price is sent between right-justify (ESC a 2) and left-justify (ESC a 0)
            // commands, so the following text returns to the left.
            data.setPrintData("ESC a 2");
            data.setCommand(true);
            list.add(data);
            data = new PrintData();
            data.setPrintData(price + "\n");
            data.setCommand(false);
            list.add(data);
            data = new PrintData();
            data.setPrintData("ESC a 0");
            data.setCommand(true);
            list.add(data);
            cancelFont(list, font);
            if (lineBottom) printDecorationLine(list, LINE58_32);
        }


        LogUtil.E(nameText2 + "  打印口味 mark: " + haveChooseItem.getGood_spec());
        LogUtil.E(nameText2 + "  手写备注 markdown: " + haveChooseItem.getRemarksStr());
        if (isShowTaste) {
            // Free tastes are listed without their prices; otherwise each spec is shown with its
            // price.
            String mark = haveChooseItem.isTasteFree() ? BaseUtil.getSpecStrWithoutPrice(haveChooseItem.getRemarksStr(), haveChooseItem.getGoodsSpecList()) : BaseUtil.getSpecWithPriceStr(haveChooseItem.getRemarksStr(), haveChooseItem.getGoodsSpecList()); // 该菜品的口味
            if (TextUtils.isEmpty(mark)) return;
            if (tasteAttr != null) {
                font = tasteAttr.has("font") ? tasteAttr.getString("font") : "";
                spaceTop = tasteAttr.has("spaceTop") ? tasteAttr.getInt("spaceTop") : 0;
                setSpace(list, spaceTop);
                setFont(list, font);
            }
            setLocation(list, "left");//靠左对齐
            if (!TextUtils.isEmpty(mark)) {
                String sss = onlyReckoning ? "单品备注：" : "口味：";
                // Trim removes the trailing space, and every "null" substring is cut out. For
                // example, a mark of "null" gives "口味：null", which becomes "口味：" followed by a
                // newline.
                mark = (sss + mark + " ").trim().replace("null", "") + "\n";
                PrintData data = new PrintData();
                data.setPrintData(mark);
                data.setCommand(false);
                list.add(data);
                if (tasteAttr != null) {
                    font = tasteAttr.has("font") ? tasteAttr.getString("font") : "";
                    cancelFont(list, font);
                    lineBottom = tasteAttr.has("lineBottom") ? tasteAttr.getBoolean("lineBottom") : false;
                    if (lineBottom) printDecorationLine(list, LINE58_32);
                }
            }
        }
    }

    /**
     * Settings for one column of the goods table: its type, whether it is shown, its base width,
     * its current text (a header label or an item value), the attribute object its font comes
     * from, and its layout proportion. One instance exists per type, held in configList.
     */
    static class PrintMessageConfig {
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


        private String printTitleName;
        private boolean isShow;
        private int type;
        private String typeStr;
        private int length;
        private String printInfo;
        private JSONObject configObject;
        private int pageType;
        /**
         * Kept as a string straight from the template and parsed with Double.parseDouble at layout
         * time.
         */
        private String proportion;//比例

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
         * Sets the base width and built-in title by type. The unit-price type has no case, so its
         * width stays 0 and it gets no title. In printFourColumnsWithoutAttr it therefore adds
         * nothing to the pooled width.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (type) {
                case PrintMessageConfig.TYPE_NAME:
                    //名称
                    length = pageType == 0 ? LINE58_LENGTH_8 : LINE80_LENGTH_18;
                    setPrintTitleName("名称");
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    //数量
                    length = pageType == 0 ? LINE58_LENGTH_8 : LINE80_LENGTH_10;
                    setPrintTitleName("数量");
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    //单位
                    length = pageType == 0 ? LINE58_LENGTH_8 : LINE80_LENGTH_10;
                    setPrintTitleName("单位");
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    //实际价格
                    length = pageType == 0 ? LINE58_LENGTH_8 : LINE80_LENGTH_10;
                    setPrintTitleName("原价");
                    break;
            }
        }

        /**
         * Maps the numeric type to the template child id used in dish-goods. Any other value
         * leaves typeStr null.
         */
        public PrintMessageConfig(int type) {
            this.type = type;
            switch (type) {
                case TYPE_NAME:
                    typeStr = PrintMessageConfig.TYPE_NAME_STR;
                    break;
                case TYPE_COUNT:
                    typeStr = PrintMessageConfig.TYPE_COUNT_STR;
                    break;
                case TYPE_UNIT:
                    typeStr = PrintMessageConfig.TYPE_UNIT_STR;
                    break;
                case TYPE_UNIVALENT:
                    typeStr = PrintMessageConfig.TYPE_UNIVALENT_STR;
                    break;
                case TYPE_GOODS_PRICE:
                    typeStr = PrintMessageConfig.TYPE_GOODS_PRICE_STR;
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
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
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
