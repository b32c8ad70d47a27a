/*
 * Builds a kitchen ticket from the JSON layout held by a CustomBillPrint, as an ordered list of
 * PrintData entries that mixes text with commands such as "ESC a 0". The constructor fixes the
 * serial number and receipt wording, and the setters supply the scheme, the printer and the goods
 * filters; generatePrintData should run only after them and walks the layout sections in array
 * order. Dish rows come from printNotByCategory or printByCategory, which filter the order's items
 * against the scheme and hand each row to printPackageGoodsColumns1 or printPackageColumns1. Those
 * share configList, the row counter index and the running totals thisAmt and thisQuantity, so the
 * layout's section order matters.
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
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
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
 * Kitchen ticket whose layout is driven by data. Fields and helpers used here but not declared
 * here come from BaseKitchenBill, for example context, pageType, shopName, billName, serialNumber,
 * createTime, decimalFormat, setFont, cancelFont, setLocation, printDecorationLine, isFilter and
 * isInChooseKitList. An instance belongs to one order and one layout from construction on.
 * generatePrintData resets the counter and the totals it uses. Column flags parsed from the layout
 * are fields of the object, though, and stay in place between calls.
 */
public class ReckCutomKitchenBill extends BaseKitchenBill {
    //每行最大打印长度，随纸张类型变化
    private int LINE58_32 = 32;

    /**
     * The kitchen scheme supplies the goods scope, the goods print order, the package rule, the
     * quantity summary mode and the handling of goods without a code. It must be set before
     * generatePrintData, whose call to allNotInChooseKitList reads it at once. If it is null, the
     * exception lands in the catch and the bill comes back as null.
     */
    private BillScheme billScheme;
    /**
     * Only its bottom blank line count is read, at the very end of generatePrintData. A null
     * printer at that point throws inside the try, so the whole bill is returned as null.
     */
    private Printer printer;
    /**
     * Categories chosen in the scheme, consulted when the goods scope is 2. allNotInChooseKitList
     * treats a null list as "print nothing". A non-null empty list has the same effect, because
     * its loop never matches and the method falls through to returning true.
     */
    private List<BillSchemeProduceCategory> billSchemeProduceCategoryList;
    /**
     * Goods chosen in the scheme, consulted when the goods scope is 1. A null list or an empty
     * list behaves the same way as it does for the category list.
     */
    private List<BillSchemeProduceGoods> includeGoodsList;
    /**
     * Goods excluded by the scheme. allNotInChooseKitList drops the whole bill when the exclusion
     * matches reach the item count. The per-row checks pass this list on to isInChooseKitList and
     * isPackDetailIn.
     */
    private List<BillSchemeProduceGoods> exportGoodsList;
    /**
     * Set for a reprint. It lets items through even when isFilter would hide them. It also lifts
     * the dengjiao and qicai gating of the dish, remark and total sections, and it changes the
     * title that consBillName builds.
     */
    private boolean isReReck;
    //后付模式
    private boolean afterMode;
    /**
     * Chooses the label of the per-item remark line. When set, the label is
     * R.string.remarks_remarks for package details or R.string.single_remarks for main rows;
     * otherwise it is R.string.the_food.
     */
    private boolean onlyReckoning;
    //是否标记催打
    private boolean isUrged;
    /**
     * The order being printed. The constructor reads it straight away, so it must be non-null
     * there. Every section then reads its items, its table info and its bill code.
     */
    private HaveChooseCashingMessage currentMenu;
    /**
     * Holds the layout as a JSON array string. If it is null, generatePrintData throws
     * IllegalArgumentException, and the method's own catch turns that into a null result.
     */
    private CustomBillPrint customBillPrint;
    private Membership ship;
    //有桌台且为退单模式
    private final boolean isAfterModeAndRetreatMode;
    /**
     * Whether main rows get an "n." prefix. It is read from the "showNumber" key of dish-goods and
     * is assigned only when that key is present.
     */
    private boolean isPrintIndex;
    /**
     * The number for the next numbered row. Main rows take it only when isPrintIndex is on, while
     * detail rows under package rule 2 always take it. Each use increments it, so the two kinds of
     * row share one sequence, for example 1., 2., 3. running across both.
     */
    private int index;
    /**
     * Attrs of the dish-name child. It becomes the config object of the name, count, unit and unit
     * price columns. Its "font" key gives the starting font of the header, and its "font1" key
     * gives the starting font of each item row.
     */
    private JSONObject nameObject;
    /**
     * Attrs of the dish-goods section itself. The header uses its spaceTop and lineBottom keys,
     * and main rows use its spaceTop1 and lineBottom1 keys. While it is null,
     * printPackageGoodsColumns1 prints nothing at all.
     */
    private JSONObject attrsObject;
    private JSONObject countObject;
    private JSONObject unitObject;
    private JSONObject univalentObject;
    /**
     * Attrs of the dish-actualPrice child. Its nameText becomes the label in front of the price
     * when the price has a line of its own, and its font1 sets that line's font.
     */
    private JSONObject priceObject;
    /**
     * When true, the goods name is printed on a line of its own before the columns and the name
     * column is hidden. The flag is also passed to PaperLayoutCalculator.
     */
    private boolean isOneLine = false;
    /**
     * When true, the price leaves the column table and is printed right-aligned on a separate line
     * after each row. It is forced to false whenever the price child is hidden. As a result, the
     * price column and this separate line are never both shown.
     */
    private boolean isActualPriceOneLine = false;
    private boolean isCount = false;
    private boolean isUnit = false;
    private boolean isUnivalent = false;
    private boolean isPrice = false;
    private String extraInfo = "";// 额外输出的信息

    /**
     * Column widths in characters, picked by PrintMessageConfig.setPageType. Every column gets 8
     * when pageType is 0. Otherwise the name gets 18, and count, unit and price get 10 each.
     */
    private static final int LINE58_16 = 16;
    private static final int LINE80_18 = 18;
    private static final int LINE80_10 = 10;
    private static final int LINE80_28 = 28;
    private static final int LINE58_8 = 8;


    /**
     * One column of the dish table. The same five instances serve the header and every item row.
     * The header fills printInfo with column titles, and each row then overwrites printInfo with
     * its own values just before layout. printInfo therefore holds only the values of whichever
     * row was laid out last.
     */
    static class PrintMessageConfig {
        private int length;
        private String typeStr;
        private String printTitleName;
        private String printInfo;
        private boolean show;
        private int type;
        private int pageType;
        private String proportion;//宽度比例
        private JSONObject configObject;//保存配置
        /**
         * These string ids equal the ids of the child entries under dish-goods in the layout JSON.
         * The int constants below select the behaviour in the switch statements.
         */
        public static final String TYPE_NAME_STR = "dish-name";
        public static final String TYPE_COUNT_STR = "dish-count";
        public static final String TYPE_UNIT_STR = "dish-unit";
        public static final String TYPE_UNIVALENT_STR = "dish-univalent";
        public static final String TYPE_GOODS_PRICE_STR = "dish-actualPrice";

        public static final int TYPE_NAME = 0;
        public static final int TYPE_COUNT = 1;
        public static final int TYPE_UNIT = 2;
        public static final int TYPE_UNIVALENT = 3;
        public static final int TYPE_GOODS_PRICE = 4;

        /**
         * The proportion is stored as text and parsed with Double.parseDouble every time a row is
         * laid out. A non-numeric value throws NumberFormatException, which reaches the catch in
         * generatePrintData and voids the whole bill.
         */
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
         * Called for every column at the start of each generatePrintData call, so the widths
         * follow the current page type. Each type gets its width and a title here. The unit price
         * type falls through the switch untouched, so its width stays 0 and its title stays null.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (type) {
                case TYPE_NAME:
                    if (pageType == 0) {
                        length = LINE58_8;
                    } else {
                        length = LINE80_18;
                    }
                    setPrintTitleName("名称");
                    break;
                case TYPE_COUNT:
                    if (pageType == 0) {
                        length = LINE58_8;
                    } else {
                        length = LINE80_10;
                    }
                    setPrintTitleName("数量");
                    break;
                case TYPE_UNIT:
                    if (pageType == 0) {
                        length = LINE58_8;
                    } else {
                        length = LINE80_10;
                    }
                    setPrintTitleName("单位");
                    break;
                case TYPE_UNIVALENT:

                    break;
                case TYPE_GOODS_PRICE:
                    if (pageType == 0) {
                        length = LINE58_8;
                    } else {
                        length = LINE80_10;
                    }
                    setPrintTitleName("原价");
                    break;
            }
        }

        /**
         * Stores the type and its layout id. A type outside the five constants leaves typeStr
         * null.
         */
        public PrintMessageConfig(int type) {
            this.type = type;
            switch (type) {
                case TYPE_NAME:
                    typeStr = TYPE_NAME_STR;
                    break;
                case TYPE_COUNT:
                    typeStr = TYPE_COUNT_STR;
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

        /**
         * Private, so a title can only change through setPageType.
         */
        private void setPrintTitleName(String printTitleName) {
            this.printTitleName = printTitleName;
        }

        public String getPrintInfo() {
            return printInfo;
        }

        /**
         * Holds either a header title or the cell text of the current row. The layout methods read
         * it right after setting it, within the same call.
         */
        public void setPrintInfo(String printInfo) {
            this.printInfo = printInfo;
        }
    }

    /**
     * Its order is name, count, unit, unit price, price. That order is the left-to-right column
     * order on paper, because every layout loop walks this list in order and keeps only the
     * columns that are shown.
     */
    private final List<PrintMessageConfig> configList = new ArrayList<>();

    {
        // Runs before the constructor body of each instance, so configList always holds exactly
        // these five columns, one per type.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIVALENT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));
    }

    /**
     * Appends one plain newline entry per unit of space, so a spaceTop of 2 gives two "\n"
     * entries. Zero or a negative value adds nothing.
     */
    private void setSpace(List<PrintData> printDataList, int space) {
        if (space != 0) {
            for (int i = 0; i < space; i++) {
                PrintData printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                printDataList.add(printData);
            }
        }
    }

    /**
     * Package-private constructor. setReceiptStr fills the receipt type text that the titles use
     * later. Outside the HSJ flavor, the serial number is the order's number index when that index
     * is not -1. Otherwise it is the bill code shortened by subSerialNumber, with "0000" used when
     * the bill code is null. Under the HSJ flavor, serialNumber keeps whatever BaseKitchenBill
     * gave it.
     */
    ReckCutomKitchenBill(HaveChooseCashingMessage currentMenu, CustomBillPrint customBillPrint) {
        this.currentMenu = currentMenu;
        this.customBillPrint = customBillPrint;
        //顺带生成小票名称
        setReceiptStr(currentMenu);
        if (!FlavorUtil.isHSJ()) {
            int numIndex = currentMenu.getRelatedInfo().getNumIndex();
            if (numIndex != -1) {
                serialNumber = String.valueOf(numIndex);
            } else {
                //账单编号
                serialNumber = currentMenu.getBillCode() == null ? "0000" : currentMenu.getBillCode();
                serialNumber = subSerialNumber(serialNumber);
            }
        }
        // Fixed here once, so it reflects the order as it was when this object was built.
        isAfterModeAndRetreatMode = currentMenu.getTable_id() > 0 && currentMenu.getRetreatMode() == 1;
    }

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public void setBillSchemeProduceCategoryList(List<BillSchemeProduceCategory> billSchemeProduceCategoryList) {
        this.billSchemeProduceCategoryList = billSchemeProduceCategoryList;
    }

    public void setIncludeGoodsList(List<BillSchemeProduceGoods> includeGoodsList) {
        this.includeGoodsList = includeGoodsList;
    }

    public void setExportGoodsList(List<BillSchemeProduceGoods> exportGoodsList) {
        this.exportGoodsList = exportGoodsList;
    }

    /**
     * Package-private, unlike the other setters.
     */
    void setReReck(boolean reReck) {
        isReReck = reReck;
    }

    public void setAfterMode(boolean afterMode) {
        this.afterMode = afterMode;
    }

    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    public void setUrged(boolean urged) {
        isUrged = urged;
    }

    private JSONArray payArray = new JSONArray();

    /**
     * Returns true when the bill should not be printed at all. It first checks the exclusion list
     * and then the scheme's goods scope. Scope 0 lets any bill pass, scope 2 checks categories,
     * scope 1 checks goods, and any other value ends in true. Under scopes 1 and 2, a single
     * qualifying item that matches is enough to return false. Packages are checked through the
     * goods in their detail list.
     */
    private boolean allNotInChooseKitList() {
        List<HaveChooseItem> items = currentMenu.getHaveChooseItems();
        boolean allNotInef;

        // num is never reset between items and is compared after each one, so it trips once the
        // running count of matches reaches the item count. With two items that are both excluded,
        // num reaches 2 on the second item and the method returns true.
        if (exportGoodsList != null && !exportGoodsList.isEmpty()) {
            allNotInef = false;
            int num = 0;
            for (HaveChooseItem item : items) {
                for (BillSchemeProduceGoods exportGoods : exportGoodsList) {
                    //统计在排除列表中的商品数
                    if (exportGoods.getGoods_id() == item.getgood_id()) {
                        num++;
                    }
                }
                //全部商品都在排除列表中，不打印
                if (num == items.size()) {
                    allNotInef = true;
                    break;
                }
            }
            if (allNotInef) {
                return true;
            }
        }
        // Scope 0 prints any bill that got past the exclusion check.
        if (billScheme.getInclude_goods_scope() == 0) {
            return false;
        } else if (billScheme.getInclude_goods_scope() == 2) {
            //按品类
            //未勾选商品分类时不打印
            if (billSchemeProduceCategoryList == null) {
                return true;
            }
            for (BillSchemeProduceCategory billSchemeProduceCategory : billSchemeProduceCategoryList) {
                int categoryId = billSchemeProduceCategory.getCategory_id();
                for (HaveChooseItem item : items) {
                    // Package detail lines are skipped here because their package is checked
                    // through its own packDetailList.
                    if (item.isPackDetail) {
                        continue;
                    }
                    // An item is considered only when the bill is a reprint, is in retreat mode,
                    // is a retreat bill, or when isFilter does not hide the item, given the
                    // table's qicai state and the item's status.
                    if (isReReck || currentMenu.getRetreatMode() == 1 || !isFilter(currentMenu.getTableInfo().isQiCai(), item.getGoodsStatus()) || currentMenu.isRetreatBill()) {
                        int temp_cat_id;
                        if (item.isPackage == 1) {
                            List<PackageGoods> temp_packDetailList = item.getPackDetailList();
                            for (PackageGoods productPackageDetail : temp_packDetailList) {
                                // Detail goods are looked up with deleted goods included, and a
                                // missing record is skipped. A cat_id that is not an integer
                                // throws, and generatePrintData turns that into a null bill.
                                Goods goods = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(productPackageDetail.getGoods_id());
                                if (goods == null) {
                                    continue;
                                }
                                temp_cat_id = Integer.parseInt(goods.getCat_id());
                                if (categoryId == temp_cat_id) {
                                    return false;
                                }
                            }
                        } else {
                            Goods goods2 = item.Goods;

                            // With no_code_print set to 0, any item whose goods code is "00000000"
                            // makes the bill printable, whatever its category.
                            if (goods2.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0) {
                                return false;
                            }

                            temp_cat_id = Integer.parseInt(goods2.getCat_id());
                            if (categoryId == temp_cat_id) {
                                return false;
                            }
                        }
                    }
                }
            }
        } else if (billScheme.getInclude_goods_scope() == 1) {//按商品
            //未勾选商品时不打印
            if (includeGoodsList == null) {
                return true;
            }
            for (BillSchemeProduceGoods billSchemeProduceGoods : includeGoodsList) {
                int goodsId = billSchemeProduceGoods.getGoods_id();
                int temp_goods_id;
                for (HaveChooseItem item : items) {
                    if (item.isPackDetail) {
                        continue;
                    }
                    // Same eligibility test as the category branch above.
                    if (isReReck || currentMenu.getRetreatMode() == 1 || !isFilter(currentMenu.getTableInfo().isQiCai(), item.getGoodsStatus()) || currentMenu.isRetreatBill()) {
                        if (item.isPackage == 1) {
                            List<PackageGoods> temp_packDetailList = item.getPackDetailList();
                            for (PackageGoods productPackageDetail : temp_packDetailList) {
                                temp_goods_id = productPackageDetail.getGoods_id();
                                if (goodsId == temp_goods_id) {
                                    return false;
                                }
                            }

                        } else {    //单品商品
                            Goods goods = item.Goods;

                            if (goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0) {
                                return false;
                            }

                            // Single goods match on their own id; packages match when any detail
                            // goods id is in the list.
                            temp_goods_id = goods.getId();
                            if (goodsId == temp_goods_id) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no item matched the chosen categories or goods, empty lists included, or
        // when the scope is not 0, 1 or 2.
        return true;
    }

    /**
     * Builds billName for the title-name section. The base is the name plus receiptTypeStr. A
     * reverse bill gets the chargeback text in place of receiptTypeStr, or the refund-reprint text
     * when it is also a reprint. A reprint on its own gets R.string.thump in front. After that,
     * R.string.the_single, then dengjiao or qicai, then the urged tag are appended in parentheses;
     * dengjiao wins when both apply.
     */
    private void consBillName(boolean reverse, String name) {
        //名称
        billName = name + receiptTypeStr;

        if (reverse && isReReck) {
            billName = name + context.getString(R.string.refund_retry_print);
        } else if (reverse) {
            //退款单
            billName = name + context.getString(R.string.chargeback_chargeback);
        } else if (isReReck) {
            billName = context.getString(R.string.thump) + name + receiptTypeStr;
        }

        billName += String.format("(%s)", context.getString(R.string.the_single));
        //确定等叫标记
        if (currentMenu.getTableInfo().isDengJiao()) {
            billName += String.format("(%s)", context.getString(R.string.dengjiao));
        } else if (currentMenu.getTableInfo().isQiCai()) {
            billName += String.format("(%s)", context.getString(R.string.qicai));
        }
        //标记催打
        if (isUrged) {
            billName += String.format("(%s)", context.getString(R.string.chuda_cui));
        }
        // A retreat bill or a huacai order replaces the whole name built above, so the bracketed
        // tags are dropped in those cases. appMode 1 picks R.string.bh_bill as the prefix in place
        // of R.string.kitchen_single.
        if (currentMenu.getRelatedInfo().isRetreatBill()) {
            if (MyResManager.getInstance().appMode == 1) {
                billName = context.getString(R.string.bh_bill) + receiptTypeStr + context.getString(R.string.return_dishes) + String.format("(%s)", context.getString(R.string.the_single));
            } else {
                billName = context.getString(R.string.kitchen_single) + receiptTypeStr + context.getString(R.string.return_dishes) + String.format("(%s)", context.getString(R.string.the_single));
            }
        }else if (currentMenu.getRelatedInfo().isHuacai()) {
            billName = ApplicationUtil.getApp2().getString(R.string.the_menu);
        }

        LogUtil.D("粗菜：" + billName);
    }

    /**
     * Used when the title-name section is hidden. It leaves billName empty unless a tag applies.
     * The urged tag replaces a dengjiao or qicai tag rather than following it, so at most one tag
     * is shown; for example, an urged dengjiao table gets only the urged tag.
     */
    private void consBillNameNoLine() {
        billName = "";
        //确定等叫标记
        if (currentMenu.getTableInfo().isDengJiao()) {
            billName = String.format("(%s)", context.getString(R.string.dengjiao));
        } else if (currentMenu.getTableInfo().isQiCai()) {
            billName = String.format("(%s)", context.getString(R.string.qicai));
        }
        //标记催打
        if (isUrged) {
            billName = String.format("(%s)", context.getString(R.string.chuda_cui));
        }
    }

    /**
     * Running totals for the dish-price and total-number sections. printNotByCategory adds to them
     * as rows print. generatePrintData clears them before each bill.
     */
    double thisAmt = 0;
    double thisQuantity = 0;

    /**
     * Returns null when there is no order, or when allNotInChooseKitList rules the bill out. It
     * also returns null when the dish-taste section finds items but prints none of them, or when
     * anything throws, for example a missing "id" or "show" key or a null layout. Otherwise the
     * list ends with the printer's bottom blank lines. Because the catch covers the whole body, a
     * partly built list is never returned.
     */
    @Override
    List<PrintData> generatePrintData() {
        // Row numbering restarts at 1 for each bill. Main rows (when showNumber is on) and package
        // detail rows under package rule 2 share this counter. The totals restart at 0.
        index = 1;
        thisAmt = 0;
        thisQuantity = 0;
        try {
            final List<PrintData> printDataList;

            //检测数据正确性
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            // The exception thrown here is caught at the end of this method, so a missing layout
            // also ends in null. The problem is logged both here and in the catch.
            if (customBillPrint == null) {
                LogUtil.E("厨打单设置为空");
                throw new IllegalArgumentException();
            }
            if (allNotInChooseKitList()) {
                LogUtil.E("全部商品都不在分单列表中");
                return null;
            }


            // Retreat mode 1 marks the whole bill as a return. It changes the title, adds the
            // original sale code under the bill number and drops the remark section. It also skips
            // items that were already retreated and puts the return label on every row.
            final boolean reverse = currentMenu.getRetreatMode() == 1;//是否退货


            //根据纸张类型确定每行长度
            LINE58_32 = DeviceUtil.isESY15P1() ? 41 : pageType == 0 ? 32 : 48;

            // The width set just above is 41 on ESY15P1 devices, otherwise 32 for pageType 0 and
            // 48 for any other type, and every layout method reads it. Each call rewrites the page
            // type, length and title of the five configList objects.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }
            printDataList = new ArrayList<>();

            // Store settings that still allow the dish, remark and total sections on tables marked
            // dengjiao or qicai. A reprint ignores both markings.
            boolean isDjPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
            boolean isJqPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");
            // The layout is an array of section objects. Each has an "id", usually a "show" flag,
            // and optional "attrs" holding font, align, spaceTop, lineBottom and nameText.
            // Sections print in array order, and ids not handled below are ignored.
            JSONArray printConfig = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < printConfig.length(); i++) {
                JSONObject temp = printConfig.getJSONObject(i);
                String type = temp.getString("id");
                switch (type) {
                    // Store name section. Like the other simple sections, it emits spaceTop
                    // newlines, the font and alignment commands, the text, the font cancel, and a
                    // divider when lineBottom is set. Attrs keys that are absent default to empty
                    // text, 0 or false.
                    case "title-store-name":
                        if (temp.getBoolean("show")) {
                            JSONObject attrs;
                            if (temp.has("attrs")) {
                                attrs = temp.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            String align = "";
                            if (attrs.has("align")) {
                                align = attrs.getString("align");
                            }
                            int space = 0;
                            if (attrs.has("spaceTop")) {
                                space = attrs.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrs.has("lineBottom")) {
                                lineBottom = attrs.getBoolean("lineBottom");
                            }
                            setSpace(printDataList, space);
                            setFont(printDataList, font);
                            setLocation(printDataList, align);
                            PrintData printData = new PrintData();
                            // shopName comes from BaseKitchenBill.
                            printData.setPrintData(shopName + "\n");
                            printData.setCommand(false);
                            printDataList.add(printData);
                            cancelFont(printDataList, font);

                            //打印间距
                            if (DeviceUtil.isRD()) {
                                PrintData printData1 = new PrintData();
                                printData1.setPrintData("\n");
                                printData1.setCommand(false);
                                printDataList.add(printData1);
                            }

                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }
                        }
                        break;
                    // A "nameText" attr, when present, replaces the kit name as the base of the
                    // title. Both branches go through consBillName, so the tags and the return
                    // wording are applied either way.
                    case "title-name":
                        if (temp.getBoolean("show")) {
                            JSONObject attrs;
                            if (temp.has("attrs")) {
                                attrs = temp.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            String align = "";
                            if (attrs.has("align")) {
                                align = attrs.getString("align");
                            }
                            int space = 0;
                            if (attrs.has("spaceTop")) {
                                space = attrs.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrs.has("lineBottom")) {
                                lineBottom = attrs.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }

                            setSpace(printDataList, space);
                            setFont(printDataList, font);
                            setLocation(printDataList, align);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                //名称
                                consBillName(reverse, nameText);
                                printData.setPrintData(billName + "\n");
                            } else {
                                //名称
                                consBillName(reverse, getKitName());
                                printData.setPrintData(billName + "\n");
                            }

                            printData.setCommand(false);
                            printDataList.add(printData);
                            cancelFont(printDataList, font);

                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }
                        } else {
                            consBillNameNoLine();
                            if (!BaseUtil.isNull(billName)) {
                                setLocation(printDataList, "center");
                                PrintData printData = new PrintData();
                                printData.setPrintData(billName + "\n");
                                printData.setCommand(false);
                                printDataList.add(printData);
                            }
                        }
                        break;
                    // Prints the scheme's name unless the layout supplies its own nameText.
                    case "title-type":
                        if (temp.getBoolean("show")) {
                            JSONObject attrs;
                            if (temp.has("attrs")) {
                                attrs = temp.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            String align = "";
                            if (attrs.has("align")) {
                                align = attrs.getString("align");
                            }
                            int space = 0;
                            if (attrs.has("spaceTop")) {
                                space = attrs.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrs.has("lineBottom")) {
                                lineBottom = attrs.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }

                            setSpace(printDataList, space);
                            setFont(printDataList, font);
                            setLocation(printDataList, align);
                            PrintData printData = new PrintData();
                            if (attrs.has("nameText")) {
                                //名称
                                printData.setPrintData(nameText + "\n");
                            } else {
                                printData.setPrintData(billScheme.getName() + "\n");
                            }
                            printData.setCommand(false);
                            printDataList.add(printData);
                            cancelFont(printDataList, font);
                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }
                        }
                        break;
                    // Table line. "ESC a 0" is queued as a command entry to left-align the text.
                    // In after-pay mode the value is the table name and the label is fixed.
                    // Otherwise the value is the code the cashier typed, shown with the inherited
                    // tableName label. When there is no value, the serial line is printed instead.
                    // Under the HSJ flavor, neither line is printed.
                    case "base-table":
                        if (temp.getBoolean("show")) {
                            JSONObject attrs;
                            if (temp.has("attrs")) {
                                attrs = temp.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            int space = 0;
                            if (attrs.has("spaceTop")) {
                                space = attrs.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrs.has("lineBottom")) {
                                lineBottom = attrs.getBoolean("lineBottom");
                            }

                            setSpace(printDataList, space);
                            setFont(printDataList, font);
                            PrintData printData = new PrintData();
                            printData.setPrintData("ESC a 0");
                            printData.setCommand(true);
                            printDataList.add(printData);

                            // Declared as a local variable, this tableName shadows the inherited
                            // field; the field is the label and the local is the value printed
                            // after it.
                            String tableName = afterMode ? currentMenu.getTableName() : currentMenu.getInputTableCode();
                            //后付模式下桌台标题固定为“桌台：”
                            if (afterMode) {
                                this.tableName = "桌台：";
                            }
                            //设置输出台号，如果没有台号则输出叫号
                            if (isNull(tableName) || FlavorUtil.isHSJ()) {
                                if (!FlavorUtil.isHSJ()) {
                                    PrintData printData1 = new PrintData();
                                    // The serial line is serialName, then serialPrefix, then the
                                    // serialNumber chosen in the constructor.
                                    printData1.setPrintData(serialName + serialPrefix + serialNumber + "\n");
                                    printData1.setCommand(false);
                                    printDataList.add(printData1);
                                }
                            } else {
                                PrintData printData1 = new PrintData();
                                printData1.setPrintData(this.tableName + tableName + "\n");
                                printData1.setCommand(false);
                                printDataList.add(printData1);
                            }


                            cancelFont(printDataList, font);

                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }
                        }
                        break;
                    // createTime comes from BaseKitchenBill. A nameText replaces the whole default
                    // prefix, colon included, so the layout must supply its own separator.
                    case "creatOrderTime":
                        if (temp.getBoolean("show")) {
                            JSONObject attrs;
                            if (temp.has("attrs")) {
                                attrs = temp.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            int space = 0;
                            if (attrs.has("spaceTop")) {
                                space = attrs.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrs.has("lineBottom")) {
                                lineBottom = attrs.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }

                            setSpace(printDataList, space);
                            setFont(printDataList, font);
                            PrintData printData = new PrintData();
                            printData.setPrintData("ESC a 0");
                            printData.setCommand(true);
                            printDataList.add(printData);
                            PrintData printData1 = new PrintData();
                            if (attrs.has("nameText")) {
                                //名称
                                printData1.setPrintData(nameText + createTime + "\n");
                            } else {
                                printData1.setPrintData(context.getString(R.string.time) + ": " + createTime + "\n");
                            }
                            printData1.setCommand(false);
                            printDataList.add(printData1);

                            cancelFont(printDataList, font);
                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }
                        }
                        break;
                    // This section appends nothing; only its "show" key is read.
                    case "produceOrderTime":
                        temp.getBoolean("show");
                        break;
                    // Bill code line. For a return bill whose sale record carries an old sale
                    // code, a second line with the original code follows, using the same spacing,
                    // font and divider settings.
                    case "base-bill-number"://账单编号
                        if (temp.getBoolean("show")) {
                            JSONObject attrs;
                            if (temp.has("attrs")) {
                                attrs = temp.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            int space = 0;
                            if (attrs.has("spaceTop")) {
                                space = attrs.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrs.has("lineBottom")) {
                                lineBottom = attrs.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }

                            setSpace(printDataList, space);
                            setFont(printDataList, font);
                            PrintData printData = new PrintData();
                            printData.setPrintData("ESC a 0");
                            printData.setCommand(true);
                            printDataList.add(printData);

                            PrintData printData1 = new PrintData();
                            if (attrs.has("nameText")) {
                                //名称
                                printData1.setPrintData(nameText + currentMenu.getBillCode() + "\n");
                            } else {
                                printData1.setPrintData(context.getString(R.string.bill_number) + ": " + currentMenu.getBillCode() + "\n");
                            }
                            printData1.setCommand(false);
                            printDataList.add(printData1);

                            cancelFont(printDataList, font);

                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }

                            // The sale is looked up by bill code on every print. A missing record
                            // simply leaves out the original-number line.
                            SalesTable saleByCode = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                            //退单的话，添加一个对应的原单号
                            if (reverse && saleByCode != null && !BaseUtil.isNull(saleByCode.getOldSale_code())) {
                                setSpace(printDataList, space);
                                setFont(printDataList, font);
                                PrintData temp1 = new PrintData();
                                temp1.setPrintData("ESC a 0");
                                temp1.setCommand(true);
                                printDataList.add(temp1);
                                PrintData printData2 = new PrintData();
                                printData2.setPrintData(context.getString(R.string.the_number) + ": " + saleByCode.getOldSale_code() + "\n");
                                printData2.setCommand(false);
                                printDataList.add(printData2);

                                cancelFont(printDataList, font);

                                if (lineBottom) {
                                    printDecorationLine(printDataList, LINE58_32);
                                }

                            }
                        }
                        break;
                    case "base-number"://就餐人数
                        // The non-short-circuit & evaluates both sides, but the guest count prints
                        // only when the section is shown and the bill is in after-pay mode.
                        if (temp.getBoolean("show") & afterMode) {
                            JSONObject attrs;
                            if (temp.has("attrs")) {
                                attrs = temp.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            int space = 0;
                            if (attrs.has("spaceTop")) {
                                space = attrs.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrs.has("lineBottom")) {
                                lineBottom = attrs.getBoolean("lineBottom");
                            }
                            String nameText = "";
                            if (attrs.has("nameText")) {
                                nameText = attrs.getString("nameText");
                            }

                            setSpace(printDataList, space);
                            setFont(printDataList, font);
                            PrintData printData = new PrintData();
                            printData.setPrintData("ESC a 0");
                            printData.setCommand(true);
                            printDataList.add(printData);

                            PrintData printData1 = new PrintData();
                            if (attrs.has("nameText")) {
                                //名称
                                printData1.setPrintData(nameText + currentMenu.getTablePeople() + "\n");
                            } else {
                                printData1.setPrintData(context.getString(R.string.eat_goods_people) + ": " + currentMenu.getTablePeople() + "\n");
                            }
                            printData1.setCommand(false);
                            printDataList.add(printData1);

                            cancelFont(printDataList, font);

                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }
                        }
                        break;
                    // Dish sections print unless the table is marked dengjiao without the dj_print
                    // setting, or qicai without the jq_print setting; a reprint passes both tests.
                    // For example, a qicai table with jq_print off and no reprint gets no header
                    // here. This section only emits the alignment command, sets up configList and
                    // prints the column header; the rows come from dish-taste.
                    case "dish-goods":
                        if ((isReReck || !currentMenu.getTableInfo().isDengJiao() || isDjPrint)
                                && (isReReck || !currentMenu.getTableInfo().isQiCai() || isJqPrint)) {
                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");
                            printData1.setCommand(true);
                            printDataList.add(printData1);

                            if (temp.has("showNumber")) {
                                isPrintIndex = temp.getBoolean("showNumber");
                            }
                            // "childs" is required. Column titles start as string resources, and
                            // each child's nameText replaces its own title.
                            JSONArray childs = temp.getJSONArray("childs");
                            String name = context.getString(R.string.name_name);
                            String count = context.getString(R.string.quantity_quantity);
                            String unit = context.getString(R.string.unit_unit);
                            String univalent = context.getString(R.string.unit_price);
                            String goodsPrice = context.getString(R.string.subtotal_subtotal);
                            for (int j = 0; j < childs.length(); j++) {
                                JSONObject children = childs.getJSONObject(j);
                                String type1 = children.getString("id");
                                switch (type1) {
                                    // The name column is shown unless isOneLine is set, and this
                                    // child's attrs become nameObject.
                                    case "dish-name":
                                        JSONObject attrs;
                                        if (children.has("attrs")) {
                                            attrs = children.getJSONObject("attrs");
                                        } else {
                                            attrs = new JSONObject();
                                        }
                                        nameObject = attrs;
                                        String nameText = "";
                                        if (nameObject.has("nameText")) {
                                            nameText = nameObject.getString("nameText");
                                        }
                                        if (nameObject.has("nameText")) {
                                            name = nameText;
                                        }

                                        if (children.has("isOneLine")) {
                                            isOneLine = children.getBoolean("isOneLine");
                                        }
                                        for (int k = 0; k < configList.size(); k++) {
                                            if (configList.get(k).getType() == PrintMessageConfig.TYPE_NAME) {
                                                configList.get(k).setShow(!isOneLine);
                                                configList.get(k).setPrintInfo(name);
                                                configList.get(k).setConfigObject(nameObject);
                                                // Proportions are relative weights for
                                                // PaperLayoutCalculator. "1" for every column means
                                                // equal shares, while a name at "2" beside three
                                                // columns at "1" gets twice the weight of each of
                                                // them.
                                                if (children.has("proportion")) {
                                                    configList.get(k).setProportion(children.getString("proportion"));
                                                } else {
                                                    //默认等分
                                                    configList.get(k).setProportion("1");
                                                }
                                            }
                                        }
                                        break;
                                    // Unlike dish-name, this child must carry a "show" key, and so
                                    // must the unit, unit price and price children; a missing key
                                    // throws and voids the bill.
                                    case "dish-count":
                                        if (children.has("attrs")) {
                                            attrs = children.getJSONObject("attrs");
                                        } else {
                                            attrs = new JSONObject();
                                        }
                                        countObject = attrs;
                                        if (countObject.has("nameText")) {
                                            count = countObject.getString("nameText");
                                        }

                                        isCount = children.getBoolean("show");
                                        for (int k = 0; k < configList.size(); k++) {
                                            if (configList.get(k).getType() == PrintMessageConfig.TYPE_COUNT) {
                                                configList.get(k).setShow(isCount);
                                                configList.get(k).setPrintInfo(count);
                                                configList.get(k).setConfigObject(nameObject);
                                                if (children.has("proportion")) {
                                                    configList.get(k).setProportion(children.getString("proportion"));
                                                } else {
                                                    //默认等分
                                                    configList.get(k).setProportion("1");
                                                }
                                            }
                                        }
                                        break;
                                    case "dish-unit":
                                        if (children.has("attrs")) {
                                            attrs = children.getJSONObject("attrs");
                                        } else {
                                            attrs = new JSONObject();
                                        }
                                        unitObject = attrs;
                                        if (unitObject.has("nameText")) {
                                            unit = unitObject.getString("nameText");
                                        }

                                        isUnit = children.getBoolean("show");
                                        for (int k = 0; k < configList.size(); k++) {
                                            if (configList.get(k).getType() == PrintMessageConfig.TYPE_UNIT) {
                                                configList.get(k).setShow(isUnit);
                                                configList.get(k).setPrintInfo(unit);
                                                configList.get(k).setConfigObject(nameObject);
                                                if (children.has("proportion")) {
                                                    configList.get(k).setProportion(children.getString("proportion"));
                                                } else {
                                                    //默认等分
                                                    configList.get(k).setProportion("1");
                                                }
                                            }
                                        }
                                        break;
                                    case "dish-univalent":
                                        if (children.has("attrs")) {
                                            attrs = children.getJSONObject("attrs");
                                        } else {
                                            attrs = new JSONObject();
                                        }
                                        univalentObject = attrs;
                                        if (univalentObject.has("nameText")) {
                                            univalent = univalentObject.getString("nameText");
                                        }

                                        isUnivalent = children.getBoolean("show");
                                        for (int k = 0; k < configList.size(); k++) {
                                            if (configList.get(k).getType() == PrintMessageConfig.TYPE_UNIVALENT) {
                                                configList.get(k).setShow(isUnivalent);
                                                configList.get(k).setPrintInfo(univalent);
                                                configList.get(k).setConfigObject(nameObject);
                                                if (children.has("proportion")) {
                                                    configList.get(k).setProportion(children.getString("proportion"));
                                                } else {
                                                    //默认等分
                                                    configList.get(k).setProportion("1");
                                                }
                                            }
                                        }
                                        break;
                                    // When the price goes on its own line, the price column is
                                    // hidden and the row methods print the label plus the price
                                    // right-aligned under each row.
                                    case "dish-actualPrice":
                                        if (children.has("attrs")) {
                                            attrs = children.getJSONObject("attrs");
                                        } else {
                                            attrs = new JSONObject();
                                        }
                                        priceObject = attrs;

                                        if (priceObject.has("nameText")) {
                                            goodsPrice = priceObject.getString("nameText");
                                        }

                                        if (children.has("isOneLine")) {
                                            isActualPriceOneLine = children.getBoolean("isOneLine");
                                        }
                                        isPrice = children.getBoolean("show");
                                        if (!isPrice) {
                                            isActualPriceOneLine = false;
                                        }
                                        for (int k = 0; k < configList.size(); k++) {
                                            if (configList.get(k).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                                configList.get(k).setShow(!isActualPriceOneLine && isPrice);
                                                configList.get(k).setPrintInfo(goodsPrice);
                                                configList.get(k).setConfigObject(priceObject);
                                                if (children.has("proportion")) {
                                                    configList.get(k).setProportion(children.getString("proportion"));
                                                } else {
                                                    //默认等分
                                                    configList.get(k).setProportion("1");
                                                }
                                            }
                                        }
                                        break;
                                }
                            }

                            // Without section attrs, no header is printed and attrsObject keeps
                            // its previous value. If it was never set, main rows will not print
                            // either.
                            if (temp.has("attrs")) {
                                attrsObject = temp.getJSONObject("attrs");
                                //打印商品列标题
                                printFourColumns(printDataList, nameObject, attrsObject);
                            }

                        }
                        break;
                    // Item rows. The section's "show" flag becomes isSpec, which keeps spec prices
                    // in row prices and turns on remark lines. An empty item list skips the
                    // section but keeps the bill. Print order 0 keeps the order's sequence, 1
                    // sorts by sortIndex, and any other value groups the items by category.
                    case "dish-taste"://口味 做法
                        if ((isReReck || !currentMenu.getTableInfo().isDengJiao() || isDjPrint)
                                && (isReReck || !currentMenu.getTableInfo().isQiCai() || isJqPrint)) {
                            PrintData printData1 = new PrintData();
                            printData1.setPrintData("ESC a 0");
                            printData1.setCommand(true);
                            printDataList.add(printData1);

                            boolean isSpec = temp.getBoolean("show");
                            final List<HaveChooseItem> itemList = currentMenu.getHaveChooseItems();
                            if (itemList == null || itemList.isEmpty()) {
                                break;
                            }
                            if (billScheme.getGoods_print_order() == 0 || billScheme.getGoods_print_order() == 1) {
                                if (billScheme.getGoods_print_order() == 1) {
                                    // Collections.sort reorders the list returned by
                                    // getHaveChooseItems in place. Comparing t1 against the first
                                    // argument gives descending sortIndex, so indexes 1, 3, 2
                                    // print as 3, 2, 1.
                                    Collections.sort(itemList, new Comparator<HaveChooseItem>() {
                                        @Override
                                        public int compare(HaveChooseItem haveChooseItem, HaveChooseItem t1) {
                                            return t1.getSortIndex() - haveChooseItem.getSortIndex();
                                        }
                                    });
                                }
                                // A false result means no item produced a row. The whole bill is
                                // then dropped, even though header sections were already appended.
                                if (!printNotByCategory(reverse, printDataList, temp, isSpec, itemList)) {
                                    LogUtil.E("未打印商品 直接return");
                                    return null;
                                }

                            } else {
                                //按品类打印
                                LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> sortedListMap = sortOutGoodsByCategory(isAfterModeAndRetreatMode, isReReck, itemList);
                                //未打印商品 跳过整单
                                if (!printByCategory(sortedListMap, reverse, printDataList, temp, isSpec)) {
                                    LogUtil.E("未打印商品 直接return");
                                    return null;
                                }
                            }

                        }
                        break;
                    // Order remark section. It is never printed on a return bill, and it is
                    // skipped when the order's main remark is empty.
                    case "comment"://备注
                        if ((!reverse) && (isReReck || !currentMenu.getTableInfo().isDengJiao() || isDjPrint)
                                && (isReReck || !currentMenu.getTableInfo().isQiCai() || isJqPrint)) {
                            String mainMark = currentMenu.getMainMark();
                            if (temp.getBoolean("show")) {
                                if (isNull(mainMark)) {
                                    break;
                                }
                                JSONObject attrs;
                                if (temp.has("attrs")) {
                                    attrs = temp.getJSONObject("attrs");
                                } else {
                                    attrs = new JSONObject();
                                }
                                String font = "";
                                if (attrs.has("font")) {
                                    font = attrs.getString("font");
                                }
                                String align = "";
                                if (attrs.has("align")) {
                                    align = attrs.getString("align");
                                }
                                int space = 0;
                                if (attrs.has("spaceTop")) {
                                    space = attrs.getInt("spaceTop");
                                }
                                boolean lineBottom = false;
                                if (attrs.has("lineBottom")) {
                                    lineBottom = attrs.getBoolean("lineBottom");
                                }
                                String nameText = "";
                                if (attrs.has("nameText")) {
                                    nameText = attrs.getString("nameText");
                                }

                                setSpace(printDataList, space);
                                setFont(printDataList, font);
                                setLocation(printDataList, align);
                                PrintData printData = new PrintData();

                                if (attrs.has("nameText")) {
                                    //名称
                                    printData.setPrintData(nameText + mainMark + "\n");
                                } else {
                                    printData.setPrintData(context.getString(R.string.whole_the_note) + ": " + mainMark + "\n");
                                }

                                printData.setCommand(false);
                                printDataList.add(printData);
                                cancelFont(printDataList, font);

                                if (lineBottom) {
                                    printDecorationLine(printDataList, LINE58_32);
                                }
                            }
                        }
                        break;
                    // The total amount uses thisAmt, which only holds rows printed by sections
                    // earlier in the array, so this section must come after dish-taste.
                    case "dish-price"://合计金额
                        if ((isReReck || !currentMenu.getTableInfo().isDengJiao() || isDjPrint)
                                && (isReReck || !currentMenu.getTableInfo().isQiCai() || isJqPrint)) {
                            if (temp.getBoolean("show")) {
                                JSONArray childs = temp.getJSONArray("childs");
                                JSONObject attrs1 = null;
                                JSONObject attrs2 = null;
                                String priceTitle = "";
                                for (int j = 0; j < childs.length(); j++) {
                                    JSONObject children = childs.getJSONObject(j);
                                    String type1 = children.getString("id");
                                    switch (type1) {
                                        case "dish-price-name":
                                            if (children.has("attrs")) {
                                                attrs1 = children.getJSONObject("attrs");
                                            } else {
                                                attrs1 = new JSONObject();
                                            }
                                            if (attrs1.has("nameText")) {
                                                priceTitle = attrs1.getString("nameText");
                                            } else {
                                                priceTitle = "";
                                            }
                                            break;
                                        case "dish-price-price":
                                            if (children.has("attrs")) {
                                                attrs2 = children.getJSONObject("attrs");
                                            } else {
                                                attrs2 = new JSONObject();
                                            }
                                            break;
                                    }
                                }
                                // attrs1 is read here, so the dish-price section needs a
                                // "dish-price-name" child. Without a nameText on that child, the
                                // title falls back to R.string.hj_money followed by a colon.
                                if (!attrs1.has("nameText")) {
                                    priceTitle = context.getString(R.string.hj_money) + ":";
                                }

                                printTwoColumns(printDataList, attrs1, attrs2, priceTitle, BaseUtil.removeUselessZeroAfterDot(thisAmt));
                            }
                        }

                        break;
                    // The item count uses thisQuantity, with the same ordering rule as dish-price.
                    // Unlike dish-price, it is not gated by the dengjiao or qicai settings, so it
                    // prints 0 when the dish rows were held back.
                    case "total-number"://商品总数
                        if (temp.getBoolean("show")) {
                            JSONObject attrs;
                            if (temp.has("attrs")) {
                                attrs = temp.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }
                            String font = "";
                            if (attrs.has("font")) {
                                font = attrs.getString("font");
                            }
                            String align = "";
                            if (attrs.has("align")) {
                                align = attrs.getString("align");
                            }
                            int space = 0;
                            if (attrs.has("spaceTop")) {
                                space = attrs.getInt("spaceTop");
                            }
                            boolean lineBottom = false;
                            if (attrs.has("lineBottom")) {
                                lineBottom = attrs.getBoolean("lineBottom");
                            }
                            setSpace(printDataList, space);
                            setFont(printDataList, font);
                            setLocation(printDataList, align);
                            PrintData printData = new PrintData();
                            // The text is R.string.gong, then the quantity with trailing zeros
                            // removed, then R.string.jian.
                            String string = context.getString(R.string.gong) + BaseUtil.removeUselessZeroAfterDot(thisQuantity) + context.getString(R.string.jian);
                            printData.setPrintData(string + "\n");
                            printData.setCommand(false);
                            printDataList.add(printData);
                            cancelFont(printDataList, font);

                            if (lineBottom) {
                                printDecorationLine(printDataList, LINE58_32);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }


            //底部空行
            for (int i = 0; i < printer.getBottom_blank_line(); i++) {
                PrintData printData1 = new PrintData();
                printData1.setPrintData("\n");
                printData1.setCommand(false);
                printDataList.add(printData1);
            }


            return printDataList;
        } catch (final Exception e) {
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

    /**
     * Prints rows grouped by big category and then small category. For each small category it
     * first computes a subtotal and whether any item qualifies. It then prints the small header,
     * the rows through printNotByCategory, the subtotal and a divider. A big category in which no
     * item qualified is removed again, header included. Returns whether any row was printed.
     */
    private boolean printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> sortedListMap, boolean reverse, List<PrintData> printDataList, JSONObject temp, boolean isSpec) {
        boolean isPrintGoods = false;
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> entry : sortedListMap.entrySet()) {
            double bigCategoryTotal = 0.00;
            //本大分类中一旦有商品计入，之后的小分类都会打印
            boolean isAddGoodsCat = false;
            GoodsKind bigCategory = entry.getKey();
            // The list size before the big header, used to roll the list back when nothing in this
            // category qualifies.
            int bigCatStart = printDataList.size();
            //大分类
            setFont(printDataList, "WH");
            String bigCat = context.getString(R.string.big_category) + ":" + bigCategory.getCat_name() + "\n";
            PrintData printData5 = new PrintData();
            printData5.setPrintData(bigCat);
            printData5.setCommand(false);
            printDataList.add(printData5);
            cancelFont(printDataList, "WH");

            LinkedHashMap<GoodsKind, List<HaveChooseItem>> smallCategoryListMap = entry.getValue();
            //小分类
            for (Map.Entry<GoodsKind, List<HaveChooseItem>> entry2 : smallCategoryListMap.entrySet()) {
                double smallCategoryTotal = 0.00;
                GoodsKind smallCategory = entry2.getKey();
                List<HaveChooseItem> itemList2 = entry2.getValue();

                for (HaveChooseItem item : itemList2) {
                    if (item.isPackDetail) {
                        continue;
                    }
                    //无码商品不打印
                    if (item.Goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 1) {
                        LogUtil.I("无码商品不打印");
                        continue;
                    }

                    // Uses the same eligibility test as the row printer.
                    if (reverse || isReReck || !isFilter(currentMenu.getTableInfo().isQiCai(), item.getGoodsStatus()) || currentMenu.isRetreatBill()) {//是退单 或者 在指定列表里面的商品
                        if (item.isPackage != 1) {
                            // Packages skip this check here; their details are filtered when the
                            // rows print.
                            if (!isInChooseKitList(item.getGoods(), item.Goods.getId(), Integer.parseInt(item.Goods.getCat_id()), billScheme, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList)) {
                                LogUtil.E("该商品不在分单商品当中，不打印");
                                continue;
                            }
                        }

                        // Subtotals leave out packages under package rule 2 and turned items. A TG
                        // item counts its jhtg amount plus its spec price and package-detail add
                        // price. Any other item counts orgPayAmt plus the amount from getMoling,
                        // so orgPayAmt 18 with 0.5 from getMoling adds 18.5.
                        if ((billScheme.getPackage_rule() != 2 || item.isPackage != 1) && !BaseUtil.isTurn(item.getGoodsStatus())) {
                            double mainGoodsPrice;
                            if (item.isTG()) {
                                //团购
                                mainGoodsPrice = MathUtils.refinedCaculationAdd(item.getJhtgAmount(), item.spec_price, item.packageDetailAddPrice);
                            } else {
                                double productRate = getMoling(item.getFavorDetailEntities());
                                mainGoodsPrice = MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), productRate);
                            }
                            smallCategoryTotal = MathUtils.refinedCaculationAdd(smallCategoryTotal, mainGoodsPrice);
                        }
                        isAddGoodsCat = true;
                    }
                }

                if (!isAddGoodsCat) {
                    continue;
                }

                // Example: small subtotals of 12.5 and 8 give a big total of 20.5.
                bigCategoryTotal = MathUtils.refinedCaculationAdd(bigCategoryTotal, smallCategoryTotal);
                // A null small-category key prints its rows without a header or subtotal line,
                // followed only by the divider.
                if (smallCategory != null) {
                    //小分类
                    setFont(printDataList, "WH");
                    String smallCat = context.getString(R.string.small_category) + ":" + smallCategory.getCat_name() + "\n";
                    PrintData printData6 = new PrintData();
                    printData6.setPrintData(smallCat);
                    printData6.setCommand(false);
                    printDataList.add(printData6);
                    cancelFont(printDataList, "WH");


                    //打印商品
                    try {
                        // The call comes before || so it runs for every small category, and the OR
                        // keeps a true from an earlier one.
                        isPrintGoods = printNotByCategory(reverse, printDataList, temp, isSpec, itemList2) || isPrintGoods;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    setFont(printDataList, "WH");
                    // The subtotal is concatenated as a double, so 12 prints as "12.0".
                    String smallCatTotal = context.getString(R.string.small_category_heji) + "：" + smallCategoryTotal + "\n";
                    PrintData printData8 = new PrintData();
                    printData8.setPrintData(smallCatTotal);
                    printData8.setCommand(false);
                    printDataList.add(printData8);
                    cancelFont(printDataList, "WH");
                    printDecorationLine(printDataList, LINE58_32);

                } else {
                    try {
                        isPrintGoods = printNotByCategory(reverse, printDataList, temp, isSpec, itemList2) || isPrintGoods;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    printDecorationLine(printDataList, LINE58_32);
                }

            }
            if (!isAddGoodsCat) {
                // Clearing the subList view deletes from the real list everything added since
                // bigCatStart: the big header and its font commands.
                printDataList.subList(bigCatStart, printDataList.size()).clear();
            } else {
                setFont(printDataList, "WH");
                String bigCatTotal = context.getString(R.string.big__category_heji) + "：" + bigCategoryTotal + "\n";
                PrintData printData8 = new PrintData();
                printData8.setPrintData(bigCatTotal);
                printData8.setCommand(false);
                printDataList.add(printData8);
                cancelFont(printDataList, "WH");
                printDecorationLine(printDataList, LINE58_32);
            }
        }
        return isPrintGoods;
    }

    /**
     * Appends one or more rows per eligible item and adds to thisAmt and thisQuantity. Packages
     * follow the scheme's package rule, while other goods print as one summed row or as one row
     * per unit. Returns whether any row was printed. A JSONException from the layout is passed on
     * to the caller.
     */
    private boolean printNotByCategory(boolean reverse, List<PrintData> printDataList, JSONObject temp, boolean isSpec, List<HaveChooseItem> itemList) throws JSONException {
        boolean isPrintGoods = false;
        for (int h = 0; h < itemList.size(); h++) {
            int type;
            HaveChooseItem item = itemList.get(h);
            if (item.isPackDetail) {
                continue;
            }
            // Already retreated items are skipped on return bills and when the order mode is 2.
            if ((reverse || currentMenu.getMode() == 2) && BaseUtil.isTui(item.getGoodsStatus())) {
                continue;   //跳过已退商品
            }
            //无码商品不打印
            if (item.Goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 1) {
                LogUtil.I("无码商品不打印");
                continue;
            }

            // On a return bill or a reprint every item passes. Otherwise isFilter decides from the
            // table's qicai state and the item's status, unless the order is a retreat bill.
            if (reverse || isReReck || !isFilter(currentMenu.getTableInfo().isQiCai(), item.getGoodsStatus()) || currentMenu.isRetreatBill()) {//是退单 或者 在指定列表里面的商品
                if (item.isPackage != 1) {
                    // Packages bypass this check and are filtered detail by detail below.
                    if (!isInChooseKitList(item.getGoods(), item.getGoods().getId(), Integer.parseInt(item.getGoods().getCat_id()), billScheme, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList)) {
                        LogUtil.I("厨打方案分单商品不含此商品");
                        continue;
                    }
                }

                // Turned items print no row and add nothing to the totals.
                if (BaseUtil.isTurn(item.getGoodsStatus())) {
                    continue;
                }

                double itemAmount = item.getAmount();
                double orgPayAmt = item.getOrgPayAmt();
                double productRate = getMoling(item.getFavorDetailEntities());
                String goodsName = item.getGoods().getGoods_name();
                // decimalFormat comes from BaseKitchenBill and formats the quantity shown on
                // summed rows.
                String quantity = decimalFormat.format(itemAmount);
                String standardName = item.getGoods().getStandardName();
                // A standard name is appended in parentheses, for example "Noodles(Large)".
                if (!isNull(standardName)) {
                    goodsName += "(" + standardName + ")";
                }
                int isComboGoods = 0; //是否是套餐主品
                if (item.isPackage == 1) {
                    isComboGoods = 1;
                }
                // Row price is orgPayAmt plus the getMoling amount, minus the box price, and minus
                // the spec price unless isSpec is set. Example with isSpec false: 30 + 0.5 − 2 − 3
                // = 25.5. A TG item instead adds up its jhtg amount, the getMoling amount, the
                // spec price and the package-detail add price.
                double price = MathUtils.refinedCaculationAdd(orgPayAmt, productRate);
                price = MathUtils.refinedCaculationSubt(price, item.getBox_price());
                //商品是否打印规格价格
                if (!isSpec) {
                    price = MathUtils.refinedCaculationSubt(price, item.getSpec_price());
                }
                //团购价格替换实际金额
                if (item.isTG()) {
                    price = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationAdd(item.getJhtgAmount(), productRate), item.spec_price, item.packageDetailAddPrice);
                }


                // The unit amount shown is parsed from the text that SelectPriceStrUtils.getPStr
                // returns. Non-numeric text throws NumberFormatException, which is not a
                // JSONException, so it voids the whole bill. On a retreat bill, the goods' sale
                // price is shown instead.
                double goodsAmount = MathUtils.refinedCaculationAdd(Double.parseDouble(SelectPriceStrUtils.getPStr(item)));
                if (currentMenu.getRelatedInfo().isRetreatBill()) {
                    goodsAmount = item.getGoods().getSale_price();
                }
                String goodUnit;
                // Packages use the packing unit and fall back to R.string.fen when it is empty.
                // Their detail rows show this same unit.
                if (isComboGoods == 1) {
                    goodUnit = item.getGoods().getPackingUnitName();
                    if (BaseUtil.isNull(goodUnit)) {
                        goodUnit = context.getString(R.string.fen);
                    }
                } else {
                    goodUnit = item.getGoods().getGoodsUnitName();
                }


                //打印商品 按套餐分配规则选择打印方式
                if (isComboGoods == 1) {
                    List<PackageGoods> packDetail = item.packDetailList;
                    // A package without details prints nothing and adds nothing to the totals.
                    if (packDetail == null || packDetail.isEmpty()) {
                        continue;
                    }
                    //如果套餐内商品都不在厨单列表，则不打印套餐
                    if (isPackDetailIn(billScheme, packDetail, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList)) {
                        // Rule 2 prints only numbered detail rows, rule 1 only the main row, and
                        // rule 0 the main row followed by indented, unnumbered details. Any other
                        // value prints nothing for this package and leaves isPrintGoods unchanged.
                        type = billScheme.getPackage_rule();
                        switch (type) {
                            // Details here add to thisQuantity but not to thisAmt, and
                            // printPackageColumns1 shows 0 in the price columns, so their amount
                            // does not reach the dish-price total.
                            case 2: //逐个打印套餐明细
                                for (int i = 0; i < packDetail.size(); i++) {
                                    PackageGoods productPackageDetail = packDetail.get(i);
                                    int goods_id = productPackageDetail.getGoods_id();

                                    Goods goods1 = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goods_id);
                                    if (goods1 == null) {
                                        continue;
                                    }
                                    // Each detail is checked against the scheme on its own, so a
                                    // package can print only some of its details.
                                    if (!isInChooseKitList(goods1, goods_id, Integer.parseInt(goods1.getCat_id()), billScheme, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList)) {     //不在分单列表中
                                        continue;
                                    }
                                    // Detail names start with R.string.print_reckoning_package. On
                                    // a return bill, or for a retreated package in after-pay mode,
                                    // R.string.print_kitchen_bill_return goes in front as well.
                                    String pdg_goods_name = context.getString(R.string.print_reckoning_package) + productPackageDetail.getGoodsName();
                                    if ((afterMode && BaseUtil.isTui(item.getGoodsStatus())) || reverse) {
                                        pdg_goods_name = context.getString(R.string.print_kitchen_bill_return) + pdg_goods_name;    //退掉
                                    }

                                    double packPrice = productPackageDetail.getSale_price_in_package();
                                    // packPrice is the sale price in the package times the item
                                    // amount times had_choose, plus the spec price. For example, 5
                                    // × 2 × 1 + 1 = 11. It is passed on, but the detail row prints
                                    // 0 for price.
                                    packPrice = MathUtils.refinedCaculationMulti(packPrice, item.getAmount(), productPackageDetail.getHad_choose());
                                    packPrice = MathUtils.refinedCaculationAdd(packPrice, productPackageDetail.getSpecPrice());


                                    double had_choose = productPackageDetail.getHad_choose();
                                    double amount_selected = item.getAmount();
                                    double hadChooseTemp = MathUtils.refinedCaculationMulti(had_choose, amount_selected);

                                    double hadChoose = productPackageDetail.getQuantity();
                                    // Detail quantity is the detail's quantity times had_choose
                                    // times the item amount, so quantities 1, 2 and 3 make the row
                                    // show 6.
                                    double detailHadChoose = MathUtils.refinedCaculationMulti(hadChoose, hadChooseTemp);

                                    printPackageColumns1(true, reverse, printDataList, isSpec, item, pdg_goods_name, decimalFormatPackageDetails.format(detailHadChoose), goodUnit, BaseUtil.removeUselessZeroAfterDot(productPackageDetail.getSpecPrice()), BaseUtil.removeUselessZeroAfterDot(packPrice), nameObject, temp.has("attrs") ? temp.getJSONObject("attrs") : new JSONObject(), productPackageDetail);
                                    isPrintGoods = true;
                                    thisQuantity = MathUtils.refinedCaculationAdd(thisQuantity, detailHadChoose);


                                }
                                break;
                            case 1: //只打印套餐主品
                                //从主产品处打印金额，子品金额全为0 只打印主品金额
                                isPrintGoods = true;
                                // Rule 1 charges the whole package price and quantity to the main
                                // row.
                                printPackageGoodsColumns1(reverse, printDataList, isSpec, item, goodsName, quantity, goodUnit, BaseUtil.removeUselessZeroAfterDot(goodsAmount), BaseUtil.removeUselessZeroAfterDot(price), nameObject, temp.has("attrs") ? temp.getJSONObject("attrs") : new JSONObject());
                                thisAmt = MathUtils.refinedCaculationAdd(thisAmt, price);
                                thisQuantity = MathUtils.refinedCaculationAdd(thisQuantity, itemAmount);
                                break;
                            // Under rule 0, the details below do not add to thisQuantity, so the
                            // count covers only the package itself.
                            case 0: //打印套餐主品及明细
                                isPrintGoods = true;
                                printPackageGoodsColumns1(reverse, printDataList, isSpec, item, goodsName, quantity, goodUnit, BaseUtil.removeUselessZeroAfterDot(goodsAmount), BaseUtil.removeUselessZeroAfterDot(price), nameObject, temp.has("attrs") ? temp.getJSONObject("attrs") : new JSONObject());
                                thisQuantity = MathUtils.refinedCaculationAdd(thisQuantity, itemAmount);
                                thisAmt = MathUtils.refinedCaculationAdd(thisAmt, price);
                                for (int i = 0; i < packDetail.size(); i++) {
                                    PackageGoods productPackageDetail = packDetail.get(i);
                                    int goods_id = productPackageDetail.getGoods_id();

                                    Goods goods1 = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goods_id);
                                    if (goods1 == null) {
                                        continue;
                                    }
                                    if (!isInChooseKitList(goods1, goods_id, Integer.parseInt(goods1.getCat_id()), billScheme, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList)) {     //不在分单列表中
                                        continue;
                                    }

                                    String pdg_goods_name = context.getString(R.string.print_reckoning_package) + productPackageDetail.getGoodsName();
                                    if ((afterMode && BaseUtil.isTui(item.getGoodsStatus())) || reverse) {
                                        pdg_goods_name = context.getString(R.string.print_kitchen_bill_return) + pdg_goods_name;    //退掉
                                    }

                                    double packPrice = productPackageDetail.getSale_price_in_package();
                                    packPrice = MathUtils.refinedCaculationMulti(packPrice, item.getAmount(), productPackageDetail.getHad_choose());
                                    packPrice = MathUtils.refinedCaculationAdd(packPrice, productPackageDetail.getSpecPrice());


                                    double had_choose = productPackageDetail.getHad_choose();
                                    double amount_selected = item.getAmount();
                                    double hadChooseTemp = MathUtils.refinedCaculationMulti(had_choose, amount_selected);

                                    double hadChoose = productPackageDetail.getQuantity();
                                    double detailHadChoose = MathUtils.refinedCaculationMulti(hadChoose, hadChooseTemp);

                                    printPackageColumns1(false, reverse, printDataList, isSpec, item, pdg_goods_name, decimalFormatPackageDetails.format(detailHadChoose), goodUnit, BaseUtil.removeUselessZeroAfterDot(productPackageDetail.getSpecPrice()), BaseUtil.removeUselessZeroAfterDot(packPrice), nameObject, temp.has("attrs") ? temp.getJSONObject("attrs") : new JSONObject(), productPackageDetail);
                                }

                                break;
                        }
                    } else {
                        LogUtil.E("厨打方案分单商品不含此套餐中的商品");
                    }
                } else {
                    //子品不进入执行
                    boolean itemCount = false;
                    // itemCount true prints one summed row. It starts true when the scheme's
                    // summary mode is 0, or for a zero quantity on a return. Weighed goods
                    // override both cases: they are split only when priceType is 2 and the summary
                    // mode is not 0, and are summed otherwise.
                    if (billScheme.getSummary_goods() == 0) {//数量汇总打印
                        itemCount = true;
                    }

                    if (reverse && item.getAmount() == 0) {
                        itemCount = true;
                    }


                    if (item.Goods.getTo_weigh() == 1) {//称重商品
                        if (item.getGoods().getPriceType() == 2 && billScheme.getSummary_goods() != 0) {
                            itemCount = false;
                        } else {
                            itemCount = true;
                        }
                    }


                    LogUtil.I("是否数量汇总：" + itemCount);
                    isPrintGoods = true;
                    // Totals are added once per item, before any splitting, so split rows do not
                    // change them.
                    thisQuantity = MathUtils.refinedCaculationAdd(thisQuantity, itemAmount);
                    thisAmt = MathUtils.refinedCaculationAdd(thisAmt, price);
                    if (itemCount) { //单项
                        printPackageGoodsColumns1(reverse, printDataList, isSpec, item, goodsName, quantity, goodUnit, BaseUtil.removeUselessZeroAfterDot(goodsAmount), BaseUtil.removeUselessZeroAfterDot(price), nameObject, temp.has("attrs") ? temp.getJSONObject("attrs") : new JSONObject());
                    } else {//逐份打印 并显示单价
                        // Example: quantity 2.5 at price 25 gives a unit price of 25 / 2.5 = 10,
                        // rounded to two decimals. That yields two rows of 1 at 10 and a remainder
                        // row of 0.5 with amount 25 − 2 × 10 = 5. The cast truncates the absolute
                        // quantity toward zero.
                        int simpleQuantity = Math.abs((int) itemAmount);
                        double productUnivalent = MathUtils.numberFormat(MathUtils.refinedCaculationDivi(price, Math.abs(itemAmount)), 2);

                        StringBuilder simpleQuantityString = new StringBuilder(decimalFormat.format(1));
                        // Only in after-pay mode do negative quantities show -1 per row; elsewhere
                        // each split row shows 1.
                        if (afterMode && itemAmount < 0) {
                            simpleQuantityString = new StringBuilder(decimalFormat.format(-1));
                        }
                        for (int j = 0; j < simpleQuantity; j++) {
                            printPackageGoodsColumns1(reverse, printDataList, isSpec, item, goodsName, simpleQuantityString.toString(), goodUnit, BaseUtil.removeUselessZeroAfterDot(productUnivalent), BaseUtil.removeUselessZeroAfterDot(productUnivalent), nameObject, temp.has("attrs") ? temp.getJSONObject("attrs") : new JSONObject());
                        }
                        double thisRemainder = MathUtils.refinedCaculationSubt(Math.abs(itemAmount), simpleQuantity);

                        // A whole quantity leaves no remainder, so quantity 3 prints exactly three
                        // rows.
                        if (thisRemainder != 0) {
                            double remainderUnivalent = MathUtils.refinedCaculationSubt(price, MathUtils.refinedCaculationMulti(simpleQuantity, productUnivalent));

                            printPackageGoodsColumns1(reverse, printDataList, isSpec, item, goodsName, BaseUtil.removeUselessZeroAfterDot(thisRemainder), goodUnit, BaseUtil.removeUselessZeroAfterDot(productUnivalent), BaseUtil.removeUselessZeroAfterDot(remainderUnivalent), nameObject, temp.has("attrs") ? temp.getJSONObject("attrs") : new JSONObject());
                        }

                    }
                }
            } else {
                LogUtil.I("该商品已落单不打印");
            }
        }
        return isPrintGoods;
    }

    /**
     * Builds the goods name with the standard name in parentheses when there is one, so "Tea" with
     * "Large" gives "Tea(Large)".
     */
    private String getGoodName(Goods goods) {
        String goodsName = goods.getGoods_name();
        //有规格名称时追加规格名称
        String standardName = goods.getStandardName();
        if (!isNull(standardName)) {
            goodsName += "(" + standardName + ")";
        }
        return goodsName;
    }

    /**
     * Appends a trace QR code for the goods when the stall's trace info has isprinttranscode 0 and
     * the platform code is "ZX" or "ZZ", compared ignoring case. Under "ZX", a URL is built from
     * the tenant, the stall and trace code of the last trace record, the goods id and the bill
     * code. Under "ZZ", the last out-record's own qrcode text is encoded. Each code is followed by
     * a " \n" entry. With no records, nothing is appended.
     */
    private void printTraceStallBitmap(List<PrintData> printDataList, Goods goods) throws WriterException {
        //二维码追溯 提取追溯二维码
        TraceStallInfo traceStallInfo = CashierFunc.newInstance().getTraceStallInfo();
        if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZX".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            //ZX平台追溯处理
            List<TraceGoodsInDetail> traceGoodsInDetails = CashierFunc.newInstance().getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(goods.getId()));
            if (traceGoodsInDetails.size() != 0) {
                String retrospectUrl = FlavorUtil.getRetrospectUrl();
                String url = retrospectUrl + String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s", AppBaseData.getInstance().getTenantId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getStallid(), goods.getId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getTracecode(), currentMenu.getBillCode());

                Bitmap bitmap = QRUtils.createImage(url);
                if (bitmap == null) {
                    return;
                }
                PrintData printData = new PrintData();
                Bitmap bitmap1 = QRUtils.compressPic(bitmap);
                // Both the compressed dot data and the full bitmap are prepared here; which one is
                // sent depends on the device branch below.
                byte[] data = QRUtils.draw2PxPoint3(bitmap1);
                printData.setPrintData("");

                // JALTEVEX gets the full bitmap bytes, Sunmi and UANTECK get the URL text, and other
                // devices get the compressed dot data. The bitmap is recycled only after these are
                // taken from it.
                if (DeviceUtil.isJALTEVEX()) {
                    printData.setBaty(QRUtils.Bitmap2Bytes(bitmap));
                } else if (DeviceUtil.isSunmi()) {
                    printData.setPrintData(url);
                } else if (DeviceUtil.isUANTECK()) {
                    printData.setPrintData(url);
                } else {
                    printData.setBaty(data);
                }
                bitmap.recycle();

                printData.setQrcode(true);
                printData.setCommand(false);
                printDataList.add(printData);

                PrintData remarksData = new PrintData();
                remarksData.setPrintData(" \n");
                remarksData.setCommand(false);
                printDataList.add(remarksData);

            }

        } else if (traceStallInfo != null && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZZ".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            //ZZ平台追溯处理
            List<TraceOutGoodsInDetail> traceGoodsInDetails = CashierFunc.newInstance().getTraceOutGoodsInDetailByGoodsId(String.valueOf(goods.getId()));
            if (traceGoodsInDetails.size() != 0) {
                // Only the last record of the list is used.
                TraceOutGoodsInDetail outGoodsInDetail = traceGoodsInDetails.get(traceGoodsInDetails.size() - 1);
                if (!BaseUtil.isNull(outGoodsInDetail.getQrcode())) {
                    Bitmap bitmap = QRUtils.createImage(outGoodsInDetail.getQrcode());
                    PrintData printData = new PrintData();
                    Bitmap bitmap1 = QRUtils.compressPic(bitmap);
                    byte[] data = QRUtils.draw2PxPoint3(bitmap1);
                    bitmap.recycle();
                    printData.setPrintData("");
                    printData.setBaty(data);
                    printData.setQrcode(true);
                    printData.setCommand(false);
                    printDataList.add(printData);

                    PrintData remarksData = new PrintData();
                    remarksData.setPrintData(" \n");
                    remarksData.setCommand(false);
                    printDataList.add(remarksData);
                }

            }
        }
    }

    /**
     * Works like printTwoColumns but emits no font commands and counts each text at single width.
     * A text's length counts only when its matching attrs is non-null. Example on a 32-column
     * line: if the real lengths are 6 and 2, the padding is 24 columns. Texts longer than the line
     * get no padding.
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> printDataList, JSONObject attrsLeft, JSONObject attrsRight, String left, String right) throws JSONException {
        if (attrsLeft != null) {
            int space = 0;
            if (attrsLeft.has("spaceTop")) {
                space = attrsLeft.getInt("spaceTop");
            }
            setSpace(printDataList, space);
        }

        int leftLength = 0;
        int rightLength = 0;
        if (attrsLeft != null) {
            leftLength = ContextUtil.getStringRealLength(left) * 1;
        }

        if (attrsRight != null) {
            rightLength = ContextUtil.getStringRealLength(right) * 1;
        }
        int lowest = LINE58_32 - leftLength - rightLength;
        LogUtil.D(lowest + "");
        String blank = "";
        lowest = Math.max(lowest, 0);
        blank = ContextUtil.mergeStringNew(blank, "", lowest);

        String message = left + blank + right;
        PrintData printData = new PrintData();
        printData.setPrintData(message);
        printData.setCommand(false);
        printDataList.add(printData);
        PrintData printData1 = new PrintData();
        printData1.setPrintData("\n");
        printData1.setCommand(false);
        printDataList.add(printData1);
        boolean lineBottom = false;
        if (attrsLeft != null) {
            if (attrsLeft.has("lineBottom")) {
                lineBottom = attrsLeft.getBoolean("lineBottom");
            }
            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }
    }

    /**
     * Puts the left text, the padding and the right text on one line. Each text is wrapped in its
     * own font commands, while the padding is printed in the default font. W and WH fonts count
     * double width. Example on 32 columns: a left text of real length 6 in W counts 12 and a right
     * text of length 2 counts 2, leaving 18 columns of padding.
     */
    private void printTwoColumns(List<PrintData> printDataList, JSONObject attrsLeft, JSONObject attrsRight, String left, String right) throws JSONException {
        if (attrsLeft != null) {
            int space = 0;
            if (attrsLeft.has("spaceTop")) {
                space = attrsLeft.getInt("spaceTop");
            }
            setSpace(printDataList, space);
        }

        int leftLength = 0;
        int rightLength = 0;
        if (attrsLeft != null) {
            String tempFont = "";
            if (attrsLeft.has("font")) {
                tempFont = attrsLeft.getString("font");
            }
            leftLength = ContextUtil.getStringRealLength(left) * ("W".equals(tempFont) || "WH".equals(tempFont) ? 2 : 1);
        }

        if (attrsRight != null) {
            String tempFont = "";
            if (attrsRight.has("font")) {
                tempFont = attrsRight.getString("font");
            }
            rightLength = ContextUtil.getStringRealLength(right) * ("W".equals(tempFont) || "WH".equals(tempFont) ? 2 : 1);
        }
        int lowest = LINE58_32 - leftLength - rightLength;
        LogUtil.D(lowest + "");
        String blank = "";
        // Negative room, when the texts overflow the line, becomes 0 padding rather than an error.
        lowest = Math.max(lowest, 0);
        blank = ContextUtil.mergeStringNew(blank, "", lowest);

        String font = "";
        if (attrsLeft != null) {
            if (attrsLeft.has("font")) {
                font = attrsLeft.getString("font");
            }
            setFont(printDataList, font);
        }
        PrintData printData = new PrintData();
        printData.setPrintData(left);
        printData.setCommand(false);
        printDataList.add(printData);

        if (attrsLeft != null) {
            if (attrsLeft.has("font")) {
                font = attrsLeft.getString("font");
            }
            cancelFont(printDataList, font);
        }

        PrintData printData1 = new PrintData();
        printData1.setPrintData(blank);
        printData1.setCommand(false);
        printDataList.add(printData1);

        if (attrsRight != null) {
            font = "";
            if (attrsRight.has("font")) {
                font = attrsRight.getString("font");
            }
            setFont(printDataList, font);
        }
        PrintData printData2 = new PrintData();
        printData2.setPrintData(right);
        printData2.setCommand(false);
        printDataList.add(printData2);

        if (attrsRight != null) {
            cancelFont(printDataList, attrsRight.has("font") ? attrsRight.getString("font") : "");
        }
        PrintData printData3 = new PrintData();
        printData3.setPrintData("\n");
        printData3.setCommand(false);
        printDataList.add(printData3);
        boolean lineBottom = false;
        if (attrsLeft != null) {
            if (attrsLeft.has("lineBottom")) {
                lineBottom = attrsLeft.getBoolean("lineBottom");
            }
            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }
    }


    /**
     * Prints the header row of the dish table. Font and spacing come from the first shown column's
     * config object, which overrides nameObject's font, so the spacing and font commands are
     * emitted only when some column is shown. spaceTop and lineBottom come from the dish-goods
     * attrs. Each shown column passes its title and proportion to PaperLayoutCalculator, and the
     * lines it returns are appended.
     */
    private void printFourColumns(List<PrintData> printDataList, JSONObject nameObject, JSONObject attrs) throws JSONException {
        String font = "";
        String tempFont = "";
        if (nameObject.has("font")) {
            font = nameObject.getString("font");
        }

        int space = 0;
        if (attrs.has("spaceTop")) {
            space = attrs.getInt("spaceTop");
        }

        boolean lineBottom = false;
        if (attrs.has("lineBottom")) {
            lineBottom = attrs.getBoolean("lineBottom");
        }

        boolean isBigFont;
        boolean isBigFont3 = false;
        boolean isFirst = false;

        isBigFont = "W".equals(font) || "WH".equals(font);


        isBigFont3 = "WH3".equals(font);

        List<Pair<String, String>> listTemp = new ArrayList<>();
        for (PrintMessageConfig printMessageConfig : configList) {
            if (printMessageConfig.isShow()) {
                if (!isFirst) {
                    JSONObject configObject = printMessageConfig.getConfigObject();
                    if (configObject.has("font")) {
                        tempFont = configObject.getString("font");
                    }
                    // tempFont is "" when the first shown column has no "font" key, so the header
                    // then uses the default font.
                    font = tempFont;
                    isBigFont = "W".equals(font) || "WH".equals(font);
                    isBigFont3 = "WH3".equals(font);
                    setSpace(printDataList, space);
                    setFont(printDataList, font);
                    isFirst = true;
                }
                listTemp.add(new Pair<>(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }
        }

        // 构建参数数组
        String[] texts = new String[listTemp.size()];
        double[] proportions = new double[listTemp.size()];
        int[] alignFlags = new int[listTemp.size()];
        for (int i = 0; i < listTemp.size(); i++) {
            Pair<String, String> pair = listTemp.get(i);
            texts[i] = pair.first;
            proportions[i] = Double.parseDouble(pair.second);
            // The align flag is 2 for the WH3 font and 1 for any other font.
            if (isBigFont) {
                alignFlags[i] = 1;
            } else if (isBigFont3) {
                alignFlags[i] = 2;
            } else {
                alignFlags[i] = 1;
            }
        }
        // 调用工具类计算
        List<String> result = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, texts, proportions, alignFlags);


        for (String str : result) {
            PrintData printData = new PrintData();
            printData.setPrintData(str);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        cancelFont(printDataList, font);

        if (lineBottom) {
            printDecorationLine(printDataList, LINE58_32);
        }
    }


    /**
     * Prints one package detail row. With isSubIndex the name gets the next "n." number, and a
     * leading space indents every detail. The unit price and price columns always show 0, while
     * count shows the detail quantity. Font, spacing and divider come from font1, spaceTop1 and
     * lineBottom1 of the first shown column's config. With isSpec, a remark line follows.
     */
    private void printPackageColumns1(boolean isSubIndex, boolean isRetreat, List<PrintData> printDataList, boolean isSpec, HaveChooseItem item, String goodsName1, String goodsQuantity, String unit, String unitPrice, String price, JSONObject nameObject, JSONObject attrs, PackageGoods packageGoods) throws JSONException {
        if (isSubIndex) {
            goodsName1 = index + "." + goodsName1;
            index++;
        }
        //套餐明细前加空格缩进
        goodsName1 = " " + goodsName1;

        // setPrintInfo overwrites the shared columns, so this row's values replace those of the
        // previous row.
        for (int i = 0; i < configList.size(); i++) {
            PrintMessageConfig printMessageConfig = configList.get(i);
            switch (printMessageConfig.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    printMessageConfig.setPrintInfo(goodsName1);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goodsQuantity));
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(0.0));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    printMessageConfig.setPrintInfo(unit);
                    break;
                case PrintMessageConfig.TYPE_UNIVALENT:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(0.0));
                    break;
            }
        }


        String font = "";
        String tempFont = "";
        if (nameObject.has("font1")) {
            font = nameObject.getString("font1");
        }

        if (nameObject.has("spaceTop1")) {
            nameObject.getInt("spaceTop1");
        }

        boolean lineBottom = false;
        if (nameObject.has("lineBottom1")) {
            lineBottom = nameObject.getBoolean("lineBottom1");
        }

        boolean isBigFont;
        boolean isBigFont3 = false;
        boolean isFirst = false;

        isBigFont = "W".equals(font) || "WH".equals(font);


        isBigFont3 = "WH3".equals(font);

        List<Pair<String, String>> listTemp = new ArrayList<>();
        JSONObject actualPrice = new JSONObject();
        String actualPriceName = "";
        for (PrintMessageConfig printMessageConfig : configList) {
            if (printMessageConfig.isShow()) {
                if (!isFirst) {
                    JSONObject configObject = printMessageConfig.getConfigObject();
                    // lineBottom is replaced by the first shown column's setting.
                    lineBottom = configObject.has("lineBottom1") && configObject.getBoolean("lineBottom1");
                    if (configObject.has("font1")) {
                        tempFont = configObject.getString("font1");
                    }
                    int space1 = 0;
                    if (configObject.has("spaceTop1")) {
                        space1 = configObject.getInt("spaceTop1");
                    }

                    font = tempFont;
                    isBigFont = "W".equals(font) || "WH".equals(font);
                    isBigFont3 = "WH3".equals(font);
                    setSpace(printDataList, space1);
                    setFont(printDataList, font);
                    isFirst = true;
                }
                listTemp.add(new Pair<>(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }

            // The price label is rebuilt on every row from the price column's current printInfo,
            // which this method has just set to 0. actualPrice stays an empty object when that
            // column has no config.
            if (printMessageConfig.getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                JSONObject configObject = printMessageConfig.getConfigObject();
                if (configObject != null) {
                    if (configObject.has("nameText")) {
                        String nameText = configObject.getString("nameText");
                        actualPriceName = nameText + printMessageConfig.getPrintInfo();
                    } else {
                        actualPriceName = printMessageConfig.getPrintInfo();
                    }
                    actualPrice = configObject;
                }
            }
        }

        // With isOneLine, the name goes on a line of its own first. The name column is hidden, so
        // the column line carries only the other values.
        if (isOneLine) {
            String nameContent = goodsName1 + "\n";
            PrintData printData = new PrintData();
            printData.setPrintData(nameContent);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        // 构建参数数组
        String[] texts = new String[listTemp.size()];
        double[] proportions = new double[listTemp.size()];
        int[] alignFlags = new int[listTemp.size()];
        for (int i = 0; i < listTemp.size(); i++) {
            Pair<String, String> pair = listTemp.get(i);
            texts[i] = pair.first;
            proportions[i] = Double.parseDouble(pair.second);
            if (isBigFont) {
                alignFlags[i] = 1;
            } else if (isBigFont3) {
                alignFlags[i] = 2;
            } else {
                alignFlags[i] = 1;
            }
        }
        // 调用工具类计算
        List<String> result = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, texts, proportions, alignFlags);

        for (String str : result) {
            PrintData printData = new PrintData();
            printData.setPrintData(str);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        cancelFont(printDataList, font);

        // When a separate price line follows, the divider moves below it.
        if (lineBottom && !isActualPriceOneLine) {
            printDecorationLine(printDataList, LINE58_32);
        }

        if (isActualPriceOneLine) {
            String tempAttrsFont = "";
            if (actualPrice.has("font1")) {
                tempAttrsFont = actualPrice.getString("font1");
            }
            String priceFont = tempAttrsFont;
            setFont(printDataList, priceFont);
            PrintData temp2 = new PrintData();
            // Right-aligns the price line; the "ESC a 0" after it restores left alignment for what
            // follows.
            temp2.setPrintData("ESC a 2");
            temp2.setCommand(true);
            printDataList.add(temp2);
            PrintData temp3 = new PrintData();
            temp3.setPrintData(actualPriceName + "\n");
            temp3.setCommand(false);
            printDataList.add(temp3);
            PrintData temp4 = new PrintData();
            temp4.setPrintData("ESC a 0");
            temp4.setCommand(true);
            printDataList.add(temp4);
            cancelFont(printDataList, priceFont);

            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }

        if (isSpec) {
            // The remark text joins BaseUtil.getSpecStr of the item's remarks and the detail's
            // spec list with the detail's spec text. Nothing more is printed when the result is
            // empty.
            String remarksStr = BaseUtil.getSpecStr(item.getRemarksStr(), packageGoods.getGoodsSpecList());

            String specName = packageGoods.getSpecStr();
            if (!BaseUtil.isNull(specName)) {
                remarksStr += specName;
            }
            LogUtil.E(goodsName1 + " 备注: " + remarksStr);
            if (TextUtils.isEmpty(remarksStr)) {
                return;
            }

            if (attrs != null) {
                String specFont = "";
                if (attrs.has("font")) {
                    specFont = attrs.getString("font");
                }
                int specSpace = 0;
                if (attrs.has("spaceTop")) {
                    specSpace = attrs.getInt("spaceTop");
                }
                setSpace(printDataList, specSpace);
                setFont(printDataList, specFont);
            }
            // Remarks are forced to left alignment whatever the attrs say. Callers always pass a
            // JSONObject, so the font and spacing branches run.
            setLocation(printDataList, "left");

            if (!TextUtils.isEmpty(remarksStr)) {
                String tempRemarks = "";
                if (onlyReckoning) {
                    tempRemarks = context.getString(R.string.remarks_remarks);
                } else {
                    tempRemarks = context.getString(R.string.the_food);
                }
                tempRemarks = tempRemarks + "：" + remarksStr;
                tempRemarks += "\n";
                PrintData remarksData = new PrintData();
                remarksData.setPrintData(tempRemarks);
                remarksData.setCommand(false);
                printDataList.add(remarksData);

                if (attrs != null) {
                    String specFont = "";
                    if (attrs.has("font")) {
                        specFont = attrs.getString("font");
                    }
                    cancelFont(printDataList, specFont);

                    boolean specHasBottomLine = false;
                    if (attrs.has("lineBottom")) {
                        specHasBottomLine = attrs.getBoolean("lineBottom");
                    }
                    if (specHasBottomLine) {
                        printDecorationLine(printDataList, LINE58_32);
                    }
                }
            }
        }
    }

    /**
     * Prints one main row, and prints nothing while attrsObject is null. The name gets the return
     * label on return bills or for retreated after-pay items. Otherwise it gets the give label for
     * given, buy-give or MZ goods. The "n." number is added after that when isPrintIndex is set,
     * so "3." comes before any label. The columns are laid out like the header, and a give-reason
     * line, a price line and a remark line may follow.
     */
    private void printPackageGoodsColumns1(boolean isRetreat, List<PrintData> printDataList, boolean isSpec, HaveChooseItem item, String goodsName1, String goodsQuantity, String unit, String unitPrice, String price, JSONObject nameObject, JSONObject attrs) throws JSONException {
        if (attrsObject == null) {
            return;
        }

        if ((afterMode && BaseUtil.isTui(item.getGoodsStatus())) || isRetreat) {
            goodsName1 = context.getString(R.string.print_kitchen_bill_return) + goodsName1;    //退掉
        } else if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
            if (isRetreat) {
                goodsName1 = context.getString(R.string.print_kitchen_bill_return) + context.getString(R.string.print_kitchen_bill_give) + goodsName1;
            } else {
                goodsName1 = context.getString(R.string.print_kitchen_bill_give) + goodsName1;    //赠送
            }
        }

        if (isPrintIndex) {
            goodsName1 = index + "." + goodsName1;
            index++;
        }

        for (PrintMessageConfig printMessageConfig : configList) {
            switch (printMessageConfig.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    printMessageConfig.setPrintInfo(goodsName1);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goodsQuantity));
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(price));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    printMessageConfig.setPrintInfo(unit);
                    break;
                case PrintMessageConfig.TYPE_UNIVALENT:
                    printMessageConfig.setPrintInfo(unitPrice);
                    break;
            }
        }


        String font = "";
        String tempFont = "";
        if (nameObject.has("font1")) {
            font = nameObject.getString("font1");
        }

        int space = 0;
        // Main rows take spaceTop1 and lineBottom1 from the dish-goods attrs, while detail rows
        // take them from the first shown column's config.
        if (attrsObject.has("spaceTop1")) {
            space = attrsObject.getInt("spaceTop1");
        }

        boolean lineBottom = false;
        if (attrsObject.has("lineBottom1")) {
            lineBottom = attrsObject.getBoolean("lineBottom1");
        }

        boolean isBigFont;
        boolean isBigFont3 = false;
        boolean isFirst = false;

        isBigFont = "W".equals(font) || "WH".equals(font);


        isBigFont3 = "WH3".equals(font);

        List<Pair<String, String>> listTemp = new ArrayList<>();
        JSONObject actualPrice = null;
        String actualPriceName = "";
        for (PrintMessageConfig printMessageConfig : configList) {
            if (printMessageConfig.isShow()) {
                if (!isFirst) {
                    JSONObject configObject = printMessageConfig.getConfigObject();
                    if (configObject.has("font1")) {
                        tempFont = configObject.getString("font1");
                    }
                    font = tempFont;
                    isBigFont = "W".equals(font) || "WH".equals(font);
                    isBigFont3 = "WH3".equals(font);
                    setSpace(printDataList, space);
                    setFont(printDataList, font);
                    isFirst = true;
                }
                listTemp.add(new Pair<>(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }

            // The price column's config object is only set when dish-goods has a
            // "dish-actualPrice" child; without it the price label is left empty.
            // actualPriceName is the optional label followed by this row's price.
            if (printMessageConfig.getType() == PrintMessageConfig.TYPE_GOODS_PRICE && printMessageConfig.getConfigObject() != null) {
                actualPrice = printMessageConfig.getConfigObject();
                if (actualPrice.has("nameText")) {
                    String nameText = actualPrice.getString("nameText");
                    actualPriceName = nameText + printMessageConfig.getPrintInfo();
                } else {
                    actualPriceName = printMessageConfig.getPrintInfo();
                }
            }
        }

        // With isOneLine, the full name, labels and number included, goes on its own line before
        // the columns.
        if (isOneLine) {
            String nameContent = goodsName1 + "\n";
            PrintData printData = new PrintData();
            printData.setPrintData(nameContent);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        // 构建参数数组
        String[] texts = new String[listTemp.size()];
        double[] proportions = new double[listTemp.size()];
        int[] alignFlags = new int[listTemp.size()];
        for (int i = 0; i < listTemp.size(); i++) {
            Pair<String, String> pair = listTemp.get(i);
            texts[i] = pair.first;
            proportions[i] = Double.parseDouble(pair.second);
            if (isBigFont) {
                alignFlags[i] = 1;
            } else if (isBigFont3) {
                alignFlags[i] = 2;
            } else {
                alignFlags[i] = 1;
            }
        }
        // 调用工具类计算
        List<String> result = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, texts, proportions, alignFlags);

        for (String str : result) {
            PrintData printData = new PrintData();
            printData.setPrintData(str);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        //赠送商品打印赠送原因
        if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) {
            String giveInfo = String.format("[%s]", context.getString(R.string.give_present));
            if (!TextUtils.isEmpty(item.giveReason)) {
                giveInfo = giveInfo + context.getString(R.string.reason) + ":" + item.giveReason;
            } else if (item.getGoods().isMZ()) {
                giveInfo = giveInfo + context.getString(R.string.reason) + ":" + context.getString(R.string.mz_promotion);
            } else if (item.isBuyGiveGoods()) {
                giveInfo = giveInfo + context.getString(R.string.reason) + ":" + context.getString(R.string.buy_give_promotion);
            }
            PrintData giveData = new PrintData();
            giveData.setPrintData(giveInfo + "\n");
            giveData.setCommand(false);
            printDataList.add(giveData);
        }

        cancelFont(printDataList, font);

        if (lineBottom && !isActualPriceOneLine) {
            printDecorationLine(printDataList, LINE58_32);
        }

        // isActualPriceOneLine is only set true by a dish-actualPrice child, and that same branch
        // gives the price column its config, so actualPrice is set whenever this runs.
        if (isActualPriceOneLine) {
            String tempAttrsFont = "";
            if (actualPrice.has("font1")) {
                tempAttrsFont = actualPrice.getString("font1");
            }
            String priceFont = tempAttrsFont;
            setFont(printDataList, priceFont);
            PrintData temp2 = new PrintData();
            temp2.setPrintData("ESC a 2");
            temp2.setCommand(true);
            printDataList.add(temp2);
            PrintData temp3 = new PrintData();
            temp3.setPrintData(actualPriceName + "\n");
            temp3.setCommand(false);
            printDataList.add(temp3);
            PrintData temp4 = new PrintData();
            temp4.setPrintData("ESC a 0");
            temp4.setCommand(true);
            printDataList.add(temp4);
            cancelFont(printDataList, priceFont);

            if (lineBottom) {
                printDecorationLine(printDataList, LINE58_32);
            }
        }


        if (isSpec) {
            String remarksStr;
            // isTasteFree items get their spec text without prices; other items get it with
            // prices.
            if (item.isTasteFree()) {
                remarksStr = BaseUtil.getSpecStrWithoutPrice(item.getRemarksStr(), item.getGoodsSpecList());
            } else {
                remarksStr = BaseUtil.getSpecWithPriceStr(item.getRemarksStr(), item.getGoodsSpecList());
            }

            if (TextUtils.isEmpty(remarksStr)) {
                return;
            }

            if (attrs != null) {
                String specFont = "";
                if (attrs.has("font")) {
                    specFont = attrs.getString("font");
                }
                int specSpace = 0;
                if (attrs.has("spaceTop")) {
                    specSpace = attrs.getInt("spaceTop");
                }
                setSpace(printDataList, specSpace);
                setFont(printDataList, specFont);
            }
            setLocation(printDataList, "left");

            if (!TextUtils.isEmpty(remarksStr)) {
                String tempRemarks = "";
                // The label is R.string.single_remarks when onlyReckoning is set, otherwise
                // R.string.the_food.
                if (onlyReckoning) {
                    tempRemarks = context.getString(R.string.single_remarks);
                } else {
                    tempRemarks = context.getString(R.string.the_food);
                }
                tempRemarks = tempRemarks + "：" + remarksStr;
                // After trimming, every "null" substring is removed, so a remark that was "null"
                // leaves only the label and its colon.
                tempRemarks = tempRemarks.trim().replace("null", "");
                tempRemarks += "\n";
                PrintData remarksData = new PrintData();
                remarksData.setPrintData(tempRemarks);
                remarksData.setCommand(false);
                printDataList.add(remarksData);
                if (attrs != null) {
                    String specFont = "";
                    if (attrs.has("font")) {
                        specFont = attrs.getString("font");
                    }
                    cancelFont(printDataList, specFont);

                    boolean specHasBottomLine = false;
                    if (attrs.has("lineBottom")) {
                        specHasBottomLine = attrs.getBoolean("lineBottom");
                    }
                    if (specHasBottomLine) {
                        printDecorationLine(printDataList, LINE58_32);
                    }
                }
            }
        }
    }
}
