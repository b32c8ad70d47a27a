/*
 * Builds the list of PrintData entries, text lines plus printer commands, for a kitchen ticket of
 * one takeout or online order, laid out by the JSON array stored in a CustomBillPrint. A caller
 * supplies the order, its detail lines, the BillScheme with its category, include and export
 * lists, and the printer through the setters, then calls generatePrintData, which walks the JSON
 * sections in array order and appends each section's output. Filter methods apply the BillScheme
 * rules to decide whether the ticket prints at all and which goods lines belong on it. The goods
 * grid is laid out from a list of PrintMessageConfig columns whose proportions
 * PaperLayoutCalculator turns into lines. Sections share instance state: dish-goods stores the
 * column settings and attributes every goods row reads, the goods rows add to running totals
 * printed by dish-price and total-number, and title-name sets the refund flag used on goods names.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;
import android.util.Pair;

import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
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
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.PaperLayoutCalculator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：自定义设置厨打外卖订单小票
 */
public class ReckCutomKitchenSingleTakeoutBill extends BaseKitchenBill  {


    /**
     * Mirrors the "show" flag of the dish-count child of the dish-goods section; the same value is
     * copied into the count column's PrintMessageConfig, which is what the layout actually reads.
     */
    private  boolean isCount = false;

    /**
     * The "show" flag of the dish-actualPrice child. When it is false, isActualPriceOneLine is
     * forced back to false, so a hidden price never gets its own right-aligned line under each
     * goods row.
     */
    private  boolean isPrice = false;
    /**
     * From the dish-name child's "isOneLine". When true, the name column is hidden in the grid,
     * every goods row first prints the name on its own line, and the flag is also passed to
     * PaperLayoutCalculator.calculateLines for both the header and the rows.
     */
    private  boolean isOneLine = false;
    /**
     * When true, the price column is left out of the grid and each goods row ends with a
     * right-aligned line holding the price title plus the price; the row's bottom divider then
     * follows that line instead of the grid.
     */
    private  boolean isActualPriceOneLine = false;


    /**
     * Attributes of the dish-name child. The header grid reads its "font", each goods row reads
     * its "font1", and the count, unit and univalent columns take whatever value it holds at the
     * moment their own child is parsed as their config object.
     */
    private JSONObject nameObject;
    /**
     * The "attrs" object of the dish-goods section itself: "spaceTop" and "lineBottom" frame the
     * header row, while "spaceTop1" and "lineBottom1" frame every goods row. The goods-row method
     * has a parameter of the same name, so this field is reached there as this.attrObject.
     */
    private JSONObject attrObject;
    /**
     * Only read to take a custom count-column title from its "nameText".
     */
    private JSONObject countObject;
    /**
     * Attributes of the dish-actualPrice child; only its "nameText" is read through this field,
     * and the same object reaches the price column as that column's config object.
     */
    private JSONObject priceObject;

    /**
     * Running sum of the full line prices of goods rows printed by printNotByCategory, before any
     * split into single units; the dish-price section prints it, so that section shows this
     * ticket's rows only when placed after dish-taste in the layout.
     */
    double thisAmt = 0.0;
    /**
     * Running sum of the absolute quantities of printed lines, e.g. lines of 2 and -1 add 3;
     * printed by the total-number section.
     */
    double thisQuantity = 0.0;


    /**
     * One column of the goods grid. Each instance is created for a fixed type and holds the text
     * to print in the current pass (the header title first, then each row's value), whether it is
     * shown, its width proportion as a string, and the JSON attributes that supply fonts when it
     * is the first shown column.
     */
    static class PrintMessageConfig {
        /**
         * The *_STR constants equal the "id" values of the children of the dish-goods section,
         * which generatePrintData matches in its switch; the int constants are what getType
         * returns and what the row code switches on.
         */
        public final static int TYPE_NAME = 0;//菜名
        public final static String TYPE_NAME_STR = "dish-name";
        public final static int TYPE_COUNT = 1;//数量
        public final static String TYPE_COUNT_STR = "dish-count";
        public final static int TYPE_UNIT = 2;//单位
        public final static String TYPE_UNIT_STR = "dish-unit";
        public final static int TYPE_UNIVALENT = 3;//单价
        public final static String TYPE_UNIVALENT_STR = "dish-univalent";
        public final static int TYPE_GOODS_PRICE = 4;//菜价
        public final static String TYPE_GOODS_PRICE_STR = "dish-actualPrice";


        /**
         * Source of "font" for the header row and "font1" for goods rows, read only from the first
         * shown column; stays null until a dish-goods child assigns it.
         */
        private JSONObject configObject;
        /**
         * 打印信息标题（如菜名、数量）
         */
        private String printTitleName;
        /**
         * 实际打印的信息
         */
        private String printInfo;


        /**
         * 长度
         */
        private int length;
        /**
         * 是否显示
         */
        private boolean show;
        /**
         * 类型
         */
        private int type;

        /**
         * Set by setPageType; 0 selects the narrow lengths, any other value the wide ones.
         */
        private int pageType;


        /**
         * Set only for the name, count and goods-price types; unit and univalent keep null.
         */
        private String typeStr;


        /**
         * 占比
         */
        private String proportion;

        /**
         * Parsed with Double.parseDouble whenever a grid line is laid out, so a non-numeric
         * proportion from the layout JSON throws NumberFormatException and generatePrintData
         * returns null.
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
         * Stores the page type and, for the name, count and goods-price types only, picks a
         * character length and a fixed title: pageType 0 gives 16 for the name and 8 for count and
         * price, any other value gives 28 and 10. Unit and univalent keep length 0 and a null
         * title. The grid layout below works from proportions and printInfo, not from these
         * values.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (type) {
                case TYPE_NAME:
                    if (pageType == 0) {
                        length = LINE58_LENGTH_16;
                    } else {
                        length = LINE80_LENGTH_28;
                    }
                    setPrintTitleName("名称");
                    break;
                case TYPE_COUNT:
                    if (pageType == 0) {
                        length = LINE58_LENGTH_8;
                    } else {
                        length = LINE80_LENGTH_10;
                    }
                    setPrintTitleName("数量");
                    break;

                case TYPE_GOODS_PRICE:
                    if (pageType == 0) {
                        length = LINE58_LENGTH_8;
                    } else {
                        length = LINE80_LENGTH_10;
                    }
                    setPrintTitleName("原价");
                    break;
            }
        }

        /**
         * Only fixes the type and its JSON id string; show starts false, so a column stays out of
         * the grid until a dish-goods child turns it on.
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

    /**
     * Owned by each ticket. The column fields show, printInfo, proportion and config object are
     * written while the ticket is built. The list order is the left-to-right column order.
     */
    private List<PrintMessageConfig> configList = new ArrayList<>();

    {
        // Every lookup in this file scans configList by getType, so each type must occur exactly
        // once; a second entry of the same type would receive the same updates and print a second
        // time when shown.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIVALENT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));
    }


    /**
     * billName starts as the base class's kitchen name and is rebuilt by the title-name section on
     * each generation.
     */
    ReckCutomKitchenSingleTakeoutBill(CustomBillPrint customBillPrint, int billType) {
        this.customBillPrint = customBillPrint;
        this.billName=getKitName();
    }

    private List<DietOrderDetail> allPackageDetails;
    /**
     * Order lines in print order. A line with isPackage() and a positive goods id is a package
     * member, one with isPackage() and any other id is a package head, and a negative goods id is
     * skipped when printing. It must be set before generatePrintData, since the filter and the
     * goods rows iterate it.
     */
    private List<DietOrderDetail> dietOrderDetails;
    /**
     * Rules read by the filters and the row printer: include_goods_scope (0 accepts all goods, 1
     * matches includeGoodsList by goods id, 2 matches billSchemeProduceCategoryList by category
     * id), no_code_print, takeaway_mapping, package_rule, summary_goods and goods_print_order. It
     * must be set before generatePrintData.
     */
    private BillScheme billScheme;
    /**
     * Category ids consulted when include_goods_scope is 2; a null list makes every goods fail
     * that scope.
     */
    private List<BillSchemeProduceCategory> billSchemeProduceCategoryList;
    /**
     * Goods ids consulted when include_goods_scope is 1; a null list makes every goods fail that
     * scope.
     */
    private List<BillSchemeProduceGoods> includeGoodsList;


    public List<DietOrderDetail> getAllPackageDetails() {
        return allPackageDetails;
    }

    public void setAllPackageDetails(List<DietOrderDetail> allPackageDetails) {
        this.allPackageDetails = allPackageDetails;
    }

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    /**
     * 是否重新打印
     */
    private boolean isReReck;
    /**
     * Whether goods rows get a running "n." prefix; set from the dish-goods section's "showNumber"
     * and kept from its previous value when that key is absent.
     */
    private boolean isPrintIndex;
    /**
     * Set to true by the title-name section when the order has status 10 and pay status 2, and
     * never cleared; goods names printed after that section then carry a refund prefix.
     */
    private boolean isRefund;
    /**
     * Next row number for the "n." prefix; reset to 1 at the start of generatePrintData and
     * advanced by every goods row while numbering is on, split rows included.
     */
    private int index;
    /**
     * Picks the label of the taste or remark line under a goods row: the single_remarks string
     * when true, the the_food string otherwise.
     */
    private boolean onlyReckoning;
    private CustomBillPrint customBillPrint;
    /**
     * Supplies the number of blank lines added at the end; it must be set before
     * generatePrintData, or the final step throws and the whole result is null.
     */
    private Printer printer;


    public void setDietOrderDetail(List<DietOrderDetail> dietOrderDetails) {
        this.dietOrderDetails = dietOrderDetails;

    }



    private DietOrderInfo dietOrderInfo;
    /**
     * Goods ids that must never reach this ticket; checked before the include scope, so an id on
     * both the export and the include list is left out.
     */
    private List<BillSchemeProduceGoods> exportGoodsList;

    /**
     * @param isReReck 是否重新打印
     */
    void setReReck(boolean isReReck) {
        // When true, title-name appends the reprint suffix after the mode suffix; the refund
        // prefix, if any, still goes in front of the whole name.
        this.isReReck = isReReck;
    }

    /**
     * 只要结算单
     */
    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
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

    private Membership ship;

    public void setExportGoodsList(List<BillSchemeProduceGoods> exportGoodsList) {
        this.exportGoodsList = exportGoodsList;
    }

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    /**
     * Decides whether one goods id belongs on this ticket. The goods is looked up including
     * deleted goods; a goods with code "00000000" passes at once when no_code_print is 0, then an
     * id on exportGoodsList fails, scope 0 passes, and scope 2 or 1 compares the goods' category
     * id or its id with the configured list. Example: scope 1, includeGoodsList ids 5 and 9, goods
     * 9 found: 5 differs, 9 matches, true; goods 7 gives false.
     */
    private boolean isInChooseKitList(int goodsId) {

        Goods goods = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goodsId);

        //无码商品
        boolean b = goods != null && goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0;
        if (b) {
            return true;
        }

        // An empty or null export list skips this check.
        if (exportGoodsList != null && !exportGoodsList.isEmpty()) {
            //不予导出的商品列表
            for (BillSchemeProduceGoods exportGoods : exportGoodsList) {
                if (goodsId != exportGoods.getGoods_id()) {
                    continue;
                }

                return false;
            }
        }
        if (billScheme.getInclude_goods_scope() == 0) {
            return true;
        }


        //按分类
        if (billScheme.getInclude_goods_scope() == 2) {
            if (billSchemeProduceCategoryList == null) {
                return false;
            }
            for (BillSchemeProduceCategory cat : billSchemeProduceCategoryList) {
                int catId = cat.getCategory_id();
                if (goods != null) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric or null
                    // cat_id, which propagates to the caller's catch.
                    int goodCatId = Integer.parseInt(goods.getCat_id());
                    if (goodCatId == catId) {

                        return true;
                    }
                }else {
                    // An unfound goods passes on the first category entry when takeaway_mapping is
                    // 0; with mapping 1 the loop finishes and the method returns false.
                    if (billScheme.getTakeaway_mapping() == 0) {
                        return true;
                    }
                }
            }
        } else if (billScheme.getInclude_goods_scope() == 1) {

            if (includeGoodsList == null) {
                return false;
            }
            for (BillSchemeProduceGoods include : includeGoodsList) {
                int goodsId1 = include.getGoods_id();
                if (goods != null) {
                    if (goodsId == goodsId1) {

                        return true;
                    }
                }else {
                    if (billScheme.getTakeaway_mapping() == 0) {
                        return true;
                    }
                }
            }
        }


        // Reached for a scope other than 0, 1 and 2, and whenever no list entry matched, including
        // an empty list.
        return false;
    }


    /**
     * 套餐明细是否在规则内
     */
    protected boolean isPackDetailInDiet(
            BillScheme billScheme, List<DietOrderDetail> dietOrderDetails,
            List<BillSchemeProduceCategory> billSchemeProduceCategoryList, List<BillSchemeProduceGoods> includeGoodsList, List<BillSchemeProduceGoods> exportGoodsList
    ) {

        // Collects each detail line's goods id, and the category id of each goods the lookup
        // finds, then lets checkGoodsIdInList judge the whole set; an unfound goods adds its id
        // but no category. A null detail list gives two empty lists, so the answer is true only
        // for scope 0.
        List<Integer> allGoodsId = new ArrayList<>();
        // Holds category ids parsed from each found goods' cat_id; a non-numeric value throws
        // NumberFormatException.
        List<Integer> allPackGoodsId = new ArrayList<>();
        if (dietOrderDetails != null) {
            for (DietOrderDetail dietOrderDetail : dietOrderDetails) {
                int goodsId = dietOrderDetail.getGoodsId();
                allGoodsId.add(goodsId);

                Goods good = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(dietOrderDetail.getGoodsId());
                if (good != null) {
                    int catId = Integer.parseInt(good.getCat_id());
                    allPackGoodsId.add(catId);
                }
            }
        }


        boolean inDiet = checkGoodsIdInList(billScheme, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList, allGoodsId, allPackGoodsId);
        return inDiet;

    }


    /**
     * 品类和商品是否在规则内
     */
    private boolean checkGoodsIdInList(
            BillScheme billScheme,
            List<BillSchemeProduceCategory> billSchemeProduceCategoryList, List<BillSchemeProduceGoods> includeGoodsList, List<BillSchemeProduceGoods> exportGoodsList,
            List<Integer> goodsId, List<Integer> catIds) {
        // Judges a set of goods at once: one id on exportGoodsList rejects the whole set, scope 0
        // accepts it, and scopes 2 and 1 accept it when any category id or any goods id appears in
        // the configured list; a null list rejects. Example: scope 1, goods ids 3 and 4, include
        // list holding 4: id 3 matches nothing, id 4 matches, so the result is true.
        boolean inDiet = false;
        //检查不导出商品
        if (exportGoodsList != null && !exportGoodsList.isEmpty()) {
            for (int goodId : goodsId) {
                for (BillSchemeProduceGoods exportGoods : exportGoodsList) {
                    if (goodId != exportGoods.getGoods_id()) {
                        continue;
                    }
                    return false;
                }
            }
        }

        if (billScheme.getInclude_goods_scope() == 0) {
            return true;
        }
        //按分类
        if (billScheme.getInclude_goods_scope() == 2) {
            if (billSchemeProduceCategoryList == null) {
                return false;
            }


            for (int catId : catIds) {
                for (BillSchemeProduceCategory cat : billSchemeProduceCategoryList) {
                    int catId1 = cat.getCategory_id();
                    if (catId == catId1) {
                        inDiet = true;
                        // Only the inner loop stops; later ids are still scanned, but inDiet
                        // cannot go back to false.
                        break;
                    }
                }
            }


        } else if (billScheme.getInclude_goods_scope() == 1) {

            if (includeGoodsList == null) {
                return false;
            }
            for (int goodsId1 : goodsId) {
                for (BillSchemeProduceGoods include : includeGoodsList) {
                    int id = include.getGoods_id();
                    if (goodsId1 == id) {
                        inDiet = true;
                        break;
                    }
                }
            }

        }
        // Still false for a scope other than 0, 1 and 2.
        return inDiet;
    }


    /**
     * 所有商品是否不在可打印分单商品列表
     */
    private boolean allNotInChooseKitList() {
        // Answers whether nothing on the order would pass this kitchen's rules, so
        // generatePrintData can skip the whole ticket. Each rule that could let a line through
        // returns false at once; the method returns true only when every check fails. Package
        // members are skipped in the scope loops because each head checks its own members through
        // findPackDetail.
        if (this.exportGoodsList != null && !exportGoodsList.isEmpty()) {
            //不予导出的商品列表
            int i=0;
            // Counts lines that hit the export list: a found goods whose id equals an export
            // entry, or an unfound goods when takeaway_mapping is 1, which counts on the first
            // export entry. Example: three lines, two exported: i ends at 2, not 3, so the scope
            // checks still run. An empty detail list gives 0 equal to 0 and returns true.
            for (DietOrderDetail benDetail : dietOrderDetails) {
                for (BillSchemeProduceGoods exportGoods : exportGoodsList) {
                    // The lookup is repeated for every export entry of the same line.
                    Goods good = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(benDetail.getGoodsId());
                    boolean isInExport = false;
                    if (good  != null) {
                        isInExport = exportGoods.getGoods_id() == good.getId();
                    }else {
                        if (billScheme.getTakeaway_mapping() == 1) {
                            isInExport = true;
                        }
                    }
                    if (isInExport) {
                        i = i+1;
                        break;
                    }
                }
            }
            if (i == dietOrderDetails.size()) {
                return true;
            }
        }
        // Scope 0 accepts every goods that survived the export count, so at least one line will
        // print.
        if (billScheme.getInclude_goods_scope() == 0) {
            return false;
        }


        //按分类
        if (billScheme.getInclude_goods_scope() == 2) {
            // With no category list nothing can match scope 2. The loops below try every category
            // against every head and plain line; a non-matching pair just moves on, and only when
            // all pairs fail does the method fall through to true.
            if (billSchemeProduceCategoryList == null) {
                return true;
            }
            for (BillSchemeProduceCategory cat : billSchemeProduceCategoryList) {
                int catId = cat.getCategory_id();

                for (DietOrderDetail dietOrderDetail : dietOrderDetails) {

                    boolean isPack = dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0;
                    //套餐明细跳过，先处理商品、套餐头
                    if (isPack) {
                        LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                        continue;
                    }
                    // A package head counts as printable when any member's goods lies in the
                    // category, or when a member's goods is unfound and takeaway_mapping is 0; the
                    // head's own goods id is not checked.
                    if (dietOrderDetail.isPackage()) {
                        //检查套餐内的商品是否在分单品类中
                        List<DietOrderDetail> dets = findPackDetail(dietOrderDetail.getPackageId(),dietOrderDetail.getPackageCode());
                        for (DietOrderDetail dd : dets) {
                            int goodsId = dd.getGoodsId();
                            Goods good = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goodsId);
                            if (good != null) {
                                int goodCatId = Integer.parseInt(good.getCat_id());
                                if (catId == goodCatId) {
                                    return false;
                                }
                            }else {
                                if (billScheme.getTakeaway_mapping() == 0) {
                                    return false;
                                }
                            }
                        }
                        continue;
                    }

                    Goods good = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(dietOrderDetail.getGoodsId());

                    if (good != null) {
                        // Goods with code "00000000" count as printable when no_code_print is 0,
                        // matching isInChooseKitList.
                        if (good.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0) {
                            return false;
                        }
                        int goodCatId = Integer.parseInt(good.getCat_id());
                        if (catId == goodCatId) {
                            return false;
                        }
                    }else {
                        if (billScheme.getTakeaway_mapping() == 0) {
                            return false;
                        }
                    }
                }

            }
        } else if (billScheme.getInclude_goods_scope() == 1) {

            // Scope 1 follows the same pattern by goods id, with one difference for packages noted
            // below.
            if (includeGoodsList == null) {
                return true;
            }
            for (BillSchemeProduceGoods include : includeGoodsList) {
                int goodsId1 = include.getGoods_id();

                for (DietOrderDetail dietOrderDetail : dietOrderDetails) {

                    boolean isPack = dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0;
                    //套餐明细跳过，先处理商品、套餐头
                    if (isPack) {
                        LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                        continue;
                    }
                    if (dietOrderDetail.isPackage()) {
                        List<DietOrderDetail> dets = findPackDetail(dietOrderDetail.getPackageId(), dietOrderDetail.getPackageCode());
                        for (DietOrderDetail dd : dets) {
                            if (goodsId1 == dd.getGoodsId()) {
                                return false;
                            }
                            // This check runs for every member regardless of the id comparison
                            // above, so with mapping 0 any package that has at least one member
                            // counts as printable, whether or not the member's goods exists.
                            if (billScheme.getTakeaway_mapping() == 0) {
                                return false;
                            }
                        }
                        continue;
                    }

                    Goods good = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(dietOrderDetail.getGoodsId());
                    if (good  != null) {
                        if (good.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0) {
                            return false;
                        }
                        int id = good.getId();
                        if (goodsId1 == id) {
                            return false;
                        }
                    }else {
                        if (billScheme.getTakeaway_mapping() == 0) {
                            return false;
                        }
                    }
                }

            }
        }

        // Every category or include entry was tried against every line without a match, or the
        // relevant list was empty.
        return true;
    }

    /**
     * Character lengths picked by PrintMessageConfig.setPageType: 16 for the name and 8 for count
     * and price on page type 0, 28 and 10 otherwise.
     */
    private static final int LINE58_LENGTH_8 = 8;//数量
    private static final int LINE58_LENGTH_16 = 16;
    private static final int LINE80_LENGTH_28 = 28;
    private static final int LINE80_LENGTH_10 = 10;


    /**
     * Characters per printed line, used by every divider and column layout. It is reassigned on
     * each generatePrintData call.
     */
    private int LINE58_32 = 32;

    /**
     * Builds the ticket by reading customBillPrint's JSON array and handling each entry by its
     * "id" in array order, so the array order is the print order; unknown ids are ignored. Most
     * header sections follow one pattern: blank lines from spaceTop, a font command, an alignment,
     * the text, cancelling the font, then an optional divider from lineBottom. Returns null when
     * there is no order, when nothing passes the filter, when the flat goods printer reports a
     * rejected line, or when any exception occurs; otherwise the list ends with the printer's
     * bottom blank lines.
     */
    @Override
    List<PrintData> generatePrintData() {
        // Restarts row numbering at 1 for each generated ticket.
        index = 1;
        try {
            if (dietOrderInfo == null) {

                LogUtil.E("当前外卖订单为空，请注意");
                return null;
            }
            // The exception is thrown inside the try, so the catch below logs it and the caller
            // gets null like the other failure cases.
            if (customBillPrint == null) {
                //小票为空
                LogUtil.E("厨打单设置为空");
                throw new IllegalArgumentException();
            }
            // Checked before any output so that an order with nothing for this kitchen produces no
            // ticket at all rather than a header-only one.
            if (allNotInChooseKitList()) {
                LogUtil.E("全部商品都不在分单列表中");
                return null;
            }
            // Line width in characters: 41 when DeviceUtil.isESY15P1() is true whatever the page
            // type, else 32 for pageType 0 and 48 for any other value. Dividers, two-column
            // padding and the grid layout all use it.
            LINE58_32 = DeviceUtil.isESY15P1() ? 41 : (pageType == 0 ? 32 : 48);
            // Must run before the goods grid is laid out, so each column's length and fixed title
            // match the pageType used for the width above.
            for (int i = 0; i < configList.size(); i++) {
                configList.get(i).setPageType(pageType);
            }
            List<PrintData> list = new ArrayList<>();

            // A JSON string that is not an array throws JSONException here and the ticket is null.
            JSONArray sortedObjectList = new JSONArray(customBillPrint.getJson());
            for (int i = 0; i < sortedObjectList.length(); i++) {
                JSONObject object = sortedObjectList.getJSONObject(i);
                // Every entry needs an "id"; a missing one throws and ends the whole ticket with
                // null.
                String keyString = object.getString("id");

                //打印机通用
                switch (keyString) {
                    /*门店名称*/
                    case "title-store-name":
                        //分区域属性
                        if (object.getBoolean("show")) {

                            // In these header sections a missing "attrs" object or key falls back
                            // to an empty font, no alignment, no blank lines and no divider, but
                            // the "show" key itself is required. The comment and total-number
                            // sections instead require attrs with all of font, align, spaceTop and
                            // lineBottom.
                            String font, position = "";
                            int space, isBuy = 0;
                            JSONObject attrs;
                            if (object.has("attrs")) {
                                attrs = object.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }


                            if (attrs.has("font")) {
                                //打印字体属性
                                font = attrs.getString("font");
                            } else {
                                font = "";
                            }


                            if (attrs.has("align")) {
                                //打印方式属性
                                position = attrs.getString("align");
                            }
                            if (attrs.has("spaceTop")) {
                                //打印前空行属性
                                space = attrs.getInt("spaceTop");
                            } else {
                                space = 0;
                            }
                            if (attrs.has("lineBottom")) {
                                //底部分隔线属性
                                isBuy = attrs.getBoolean("lineBottom") ? 1 : 0;
                            } else {
                                isBuy = 0;
                            }
                            //设置打印行距
                            setSpace(list, space);

                            //设置字体
                            setFont(list, font);
                            //设置打印位置
                            setLocation(list, position);
                            //打印门店名称
                            PrintData printData = new PrintData();
                            // shopName is a base-class field, printed as one line.
                            printData.setPrintData(shopName + "\n");
                            printData.setCommand(false);
                            list.add(printData);
                            //取消字体放大
                            cancelFont(list, font);
                            // When DeviceUtil.isRD() is true, one extra blank line follows the
                            // store name.
                            if (DeviceUtil.isRD()) {
                                //RD 设备追加一个换行
                                PrintData dd = new PrintData();
                                dd.setPrintData("\n");
                                dd.setCommand(false);
                                list.add(dd);
                            }

                            //打印分隔线
                            if (isBuy != 0) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    /*小票名称*/
                    case "title-name":
                        //分区域属性
                        if (object.getBoolean("show")) {

                            String font, position = "", nameText = "";
                            int space, isBuy = 0;
                            JSONObject attrs;
                            if (object.has("attrs")) {
                                attrs = object.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }


                            if (attrs.has("font")) {
                                //打印字体属性
                                font = attrs.getString("font");
                            } else {
                                font = "";
                            }


                            if (attrs.has("align")) {
                                //打印方式属性
                                position = attrs.getString("align");
                            }
                            if (attrs.has("spaceTop")) {
                                //打印前空行属性
                                space = attrs.getInt("spaceTop");
                            } else {
                                space = 0;
                            }
                            if (attrs.has("lineBottom")) {
                                //底部分隔线属性
                                isBuy = attrs.getBoolean("lineBottom") ? 1 : 0;
                            } else {
                                isBuy = 0;
                            }
                            if (attrs.has("nameText")) {
                                //自定义名称
                                nameText = attrs.getString("nameText");
                            }
                            //设置打印行距
                            setSpace(list, space);

                            //设置字体
                            setFont(list, font);
                            //设置打印位置
                            setLocation(list, position);
                            //小票名称
                            PrintData printData = new PrintData();
                            // billName is rebuilt from nameText when present, else the base
                            // kitchen name, then "-" with the single string and a suffix chosen by
                            // order mode: modes 4, 2, 11, 12, 6 and 16 have fixed suffixes, mode 1
                            // has none, and modes 7 and 14 pick theirs by whether
                            // getElemeSubResource() is 5. Example: mode 1 with no nameText gives
                            // getKitName() followed by "-" and the single text.
                            if (dietOrderInfo.getOrderMode() == 4) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.single)) + "-外卖";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single)) + "-外卖";
                                }

                            } else if (dietOrderInfo.getOrderMode() == 2) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.single)) + "-自提";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single)) + "-自提";
                                }

                            } else if (dietOrderInfo.getOrderMode() == 11) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.single)) + "-秒杀";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single)) + "-秒杀";
                                }

                            } else if (dietOrderInfo.getOrderMode() == 12) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.single)) + "-拼团";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single)) + "-拼团";
                                }

                            } else if (dietOrderInfo.getOrderMode() == 1) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.single));
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single));
                                }
                            } else if (dietOrderInfo.getOrderMode() == 6) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.single)) + "-美团外卖";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single)) + "-美团外卖";
                                }

                            } else if (dietOrderInfo.getOrderMode() == 7) {
                                if (attrs.has("nameText")) {
                                    String prefix = "";
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        prefix = "-淘宝闪购";
                                    } else {
                                        prefix = "-饿了么";
                                    }
                                    billName = nameText + String.format("-%s", context.getString(R.string.single)) + prefix;
                                } else {
                                    String prefix = "";
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        prefix = "-淘宝闪购";
                                    } else {
                                        prefix = "-饿了么";
                                    }
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single)) + prefix;
                                }

                            } else if (dietOrderInfo.getOrderMode() == 16) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.single)) + "-京东外卖";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single)) + "-京东外卖";
                                }

                            } else if (dietOrderInfo.getOrderMode() == 14) {
                                if (attrs.has("nameText")) {
                                    String prefix = "";
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        prefix = "-淘宝闪购";
                                    } else {
                                        prefix = "-饿百订单";
                                    }
                                    billName = nameText + String.format("-%s", context.getString(R.string.single)) + prefix;
                                } else {
                                    String prefix = "";
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        prefix = "-淘宝闪购";
                                    } else {
                                        prefix = "-饿百订单";
                                    }
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.single)) + prefix;
                                }

                            } else {
                                // Any other mode ignores nameText and the single string: the
                                // kitchen name alone, or the kitchen name, "-" and the takeout
                                // name when that name is not empty.
                                String otName = dietOrderInfo.getTakeoutName();
                                billName = BaseUtil.isNull(otName) ? getKitName() : "" + getKitName() + "-" + otName;
                            }

                            if (isReReck) {
                                billName += "-重打";
                            }
                            // Status 10 with pay status 2 marks a refund. The flag stays set on
                            // this instance and prefixes goods names printed after this section,
                            // so title-name must come before dish-taste for rows to carry the
                            // mark.
                            if (dietOrderInfo.getOrderStatus() == 10 && dietOrderInfo.getPayStatus() == 2) {
                                isRefund = true;
                                billName = "(退)" + billName;
                            }
                            printData.setPrintData(billName + "\n");
                            printData.setCommand(false);
                            list.add(printData);
                            //取消字体放大
                            cancelFont(list, font);
                            //打印分隔线
                            if (isBuy != 0) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    /*小票类型*/
                    case "title-type":
                        //分区域属性
                        if (object.getBoolean("show")) {

                            String font, position = "";
                            int space, isBuy = 0;
                            JSONObject attrs;
                            if (object.has("attrs")) {
                                attrs = object.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }


                            if (attrs.has("font")) {
                                //打印字体属性
                                font = attrs.getString("font");
                            } else {
                                font = "";
                            }


                            if (attrs.has("align")) {
                                //打印方式属性
                                position = attrs.getString("align");
                            }
                            if (attrs.has("spaceTop")) {
                                //打印前空行属性
                                space = attrs.getInt("spaceTop");
                            } else {
                                space = 0;
                            }
                            if (attrs.has("lineBottom")) {
                                //底部分隔线属性
                                isBuy = attrs.getBoolean("lineBottom") ? 1 : 0;
                            } else {
                                isBuy = 0;
                            }
                            //设置打印行距
                            setSpace(list, space);

                            //设置字体
                            setFont(list, font);
                            //设置打印位置
                            setLocation(list, position);

                            //小票类型
                            PrintData printData3 = new PrintData();
                            // Prints the layout's own name from customBillPrint as the ticket type
                            // line.
                            printData3.setPrintData(customBillPrint.getName() + "\n");
                            printData3.setCommand(false);
                            list.add(printData3);
                            //取消字体放大
                            cancelFont(list, font);

                            //打印分隔线
                            if (isBuy != 0) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    /*订单流水号-餐位号*/
                    case "base-table":
                        //分区域属性
                        if (object.getBoolean("show")) {

                            // This section reads no "align"; it always sends the left-alignment
                            // command below.
                            String font = "";
                            int space, isBuy = 0;
                            JSONObject attrs;
                            if (object.has("attrs")) {
                                attrs = object.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }


                            if (attrs.has("font")) {
                                //打印字体属性
                                font = attrs.getString("font");
                            } else {
                                font = "";
                            }

                            if (attrs.has("spaceTop")) {
                                //打印前空行属性
                                space = attrs.getInt("spaceTop");
                            } else {
                                space = 0;
                            }
                            if (attrs.has("lineBottom")) {
                                //底部分隔线属性
                                isBuy = attrs.getBoolean("lineBottom") ? 1 : 0;
                            } else {
                                isBuy = 0;
                            }
                            //设置打印行距
                            setSpace(list, space);

                            //设置字体
                            setFont(list, font);

                            PrintData printData3 = new PrintData();
                            printData3.setCommand(true);
                            // "ESC a 0" is the printer command for left alignment; it goes in as a
                            // command entry, not as text.
                            printData3.setPrintData("ESC a 0");
                            list.add(printData3);

                            //有桌台时打印桌台，否则打印流水号
                            String tableName = dietOrderInfo.getTableName();
                            String printDataText;
                            // A non-empty table name is printed instead of a serial number.
                            if (!BaseUtil.isNull(tableName)) {
                                printDataText = "桌台：" + tableName + "\n";
                            } else {
                                // For modes where BaseUtil.isHgjMode is false the serial is
                                // getMtEleSeq; otherwise it is the last four characters of the
                                // order code passed through subSerialNumber. Example: order code
                                // "A00123456" gives "3456" before subSerialNumber. An order code
                                // shorter than four characters throws
                                // StringIndexOutOfBoundsException and the ticket comes out null.
                                if (!BaseUtil.isHgjMode(dietOrderInfo.getOrderMode())) {
                                    serialNumber = dietOrderInfo.getMtEleSeq();
                                } else {
                                    serialNumber = dietOrderInfo.getOrderCode().substring(dietOrderInfo.getOrderCode().length() - 4);
                                    serialNumber = subSerialNumber(serialNumber);
                                }
                                // serialName and serialNumber are base-class fields; serialNumber
                                // keeps the value written here.
                                printDataText = serialName + serialNumber + "\n";
                            }

                            printData3 = new PrintData();
                            printData3.setPrintData(printDataText);
                            printData3.setCommand(false);
                            list.add(printData3);

                            //取消字体放大
                            cancelFont(list, font);

                            //打印分隔线
                            if (isBuy != 0) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    /*订单时间*/
                    case "creatOrderTime":
                        //分区域属性
                        if (object.getBoolean("show")) {

                            String font, nameText = "";
                            int space, isBuy = 0;
                            JSONObject attrs;
                            if (object.has("attrs")) {
                                attrs = object.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }

                            if (attrs.has("font")) {
                                //打印字体属性
                                font = attrs.getString("font");
                            } else {
                                font = "";
                            }


                            if (attrs.has("spaceTop")) {
                                //打印前空行属性
                                space = attrs.getInt("spaceTop");
                            } else {
                                space = 0;
                            }
                            if (attrs.has("lineBottom")) {
                                //底部分隔线属性
                                isBuy = attrs.getBoolean("lineBottom") ? 1 : 0;
                            } else {
                                isBuy = 0;
                            }
                            if (attrs.has("nameText")) {
                                //自定义名称
                                nameText = attrs.getString("nameText");
                            }
                            //设置打印行距
                            setSpace(list, space);

                            //设置字体
                            setFont(list, font);


                            PrintData printData3 = new PrintData();

                            printData3.setCommand(true);
                            printData3.setPrintData("ESC a 0");
                            list.add(printData3);

                            // The pay time is preferred; when it is empty the base class's
                            // createTime is printed.
                            String time = dietOrderInfo.getPayAt();

                            time = BaseUtil.isNull(time) ? createTime : time;
                            //生成时间：
                            PrintData printData4 = new PrintData();
                            // A custom nameText replaces the default label entirely and is joined
                            // to the time with no separator.
                            String name = attrs.has("nameText") ? nameText + time + "\n" : "时间: " + time + "\n";
                            printData4.setPrintData(name);
                            printData4.setCommand(false);
                            list.add(printData4);


                            //取消字体放大
                            cancelFont(list, font);

                            //打印分隔线
                            if (isBuy != 0) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;


                    /*自提/配送时间*/
                    case "produceOrderTime":
                        //分区域属性
                        if (object.getBoolean("show")) {

                            String font = "";
                            int space, isBuy = 0;
                            JSONObject attrs;
                            if (object.has("attrs")) {
                                attrs = object.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }

                            if (attrs.has("font")) {
                                //打印字体属性
                                font = attrs.getString("font");
                            } else {
                                font = "";
                            }


                            if (attrs.has("spaceTop")) {
                                //打印前空行属性
                                space = attrs.getInt("spaceTop");
                            } else {
                                space = 0;
                            }
                            if (attrs.has("lineBottom")) {
                                //底部分隔线属性
                                isBuy = attrs.getBoolean("lineBottom") ? 1 : 0;
                            } else {
                                isBuy = 0;
                            }
                            //设置打印行距
                            setSpace(list, space);

                            //设置字体
                            setFont(list, font);

                            PrintData printData3 = new PrintData();
                            printData3.setCommand(true);
                            printData3.setPrintData("ESC a 0");
                            list.add(printData3);

                            // With no allocation date only the spacing, font, alignment and
                            // divider commands are emitted.
                            if (!BaseUtil.isNull(dietOrderInfo.getAllocationDate())) {
                                PrintData printData4 = new PrintData();
                                String name;
                                // Label by mode: 2 is a pickup time; 11 and 12 are a delivery time
                                // when getFlashOrderType() is 4 and a pickup time otherwise; 1 is
                                // a dining time; every other mode is a delivery time.
                                if (dietOrderInfo.getOrderMode() == 2) {
                                    name = "自提时间:" + dietOrderInfo.getAllocationDate() + "\n";
                                } else if (dietOrderInfo.getOrderMode() == 11 || dietOrderInfo.getOrderMode() == 12) {
                                    if (dietOrderInfo.getFlashOrderType() == 4) {
                                        name = "配送时间:" + dietOrderInfo.getAllocationDate() + "\n";
                                    } else {
                                        name = "自提时间:" + dietOrderInfo.getAllocationDate() + "\n";
                                    }
                                } else if (dietOrderInfo.getOrderMode() == 1) {
                                    name = "就餐时间:" + dietOrderInfo.getAllocationDate() + "\n";
                                } else {
                                    name = "配送时间:" + dietOrderInfo.getAllocationDate() + "\n";
                                }
                                printData4.setPrintData(name);
                                printData4.setCommand(false);
                                list.add(printData4);
                            }


                            //取消字体放大
                            cancelFont(list, font);

                            //打印分隔线
                            if (isBuy != 0) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }

                        break;


                    /*订单号*/
                    case "base-bill-number":

                        //分区域属性
                        if (object.getBoolean("show")) {

                            String font, nameText = "";
                            int space, isBuy = 0;
                            JSONObject attrs;
                            if (object.has("attrs")) {
                                attrs = object.getJSONObject("attrs");
                            } else {
                                attrs = new JSONObject();
                            }


                            if (attrs.has("font")) {
                                //打印字体属性
                                font = attrs.getString("font");
                            } else {
                                font = "";
                            }

                            if (attrs.has("spaceTop")) {
                                //打印前空行属性
                                space = attrs.getInt("spaceTop");
                            } else {
                                space = 0;
                            }
                            if (attrs.has("lineBottom")) {
                                //底部分隔线属性
                                isBuy = attrs.getBoolean("lineBottom") ? 1 : 0;
                            } else {
                                isBuy = 0;
                            }
                            if (attrs.has("nameText")) {
                                //自定义名称
                                nameText = attrs.getString("nameText");
                            }
                            //设置打印行距
                            setSpace(list, space);

                            //设置字体
                            setFont(list, font);

                            PrintData printData3 = new PrintData();

                            printData3.setCommand(true);
                            printData3.setPrintData("ESC a 0");
                            list.add(printData3);


                            //订单号
                            PrintData printData4 = new PrintData();
                            // Same labelling rule as the time section: nameText replaces the
                            // default label and is joined straight to the order code.
                            String name = attrs.has("nameText") ? nameText + dietOrderInfo.getOrderCode() + "\n" : "订单号：" + dietOrderInfo.getOrderCode() + "\n";
                            printData4.setPrintData(name);
                            printData4.setCommand(false);
                            list.add(printData4);


                            //取消字体放大
                            cancelFont(list, font);


                            //打印分隔线
                            if (isBuy != 0) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;


                    //自定义商品项
                    case "dish-goods":
                        //分区域属性
                        PrintData printDataA = new PrintData();
                        // Left-aligns the goods grid. The column settings below persist on the
                        // instance and are reused by every goods row printed later.
                        printDataA.setCommand(true);
                        printDataA.setPrintData("ESC a 0");
                        list.add(printDataA);
                        //是否显示商品序号
                        if (object.has("showNumber")) {
                            isPrintIndex = object.getBoolean("showNumber");
                        }
                        // "childs" is required. Each child updates its matching column. A column
                        // whose child is missing stays hidden with no text.
                        JSONArray goodsSort = object.getJSONArray("childs");

                        // Default column titles from string resources; each child's nameText
                        // replaces the matching default.
                        String printTitleName, printGoodsCount, printUnit, printGoodsPrice, printUnivalent;
                        printTitleName = context.getString(R.string.name_name);
                        printGoodsCount = context.getString(R.string.quantity_quantity);
                        printUnit = context.getString(R.string.unit_unit);
                        printUnivalent = context.getString(R.string.unit_price);
                        printGoodsPrice = context.getString(R.string.subtotal_subtotal);
                        for (int k = 0; k < goodsSort.length(); k++) {
                            // A child without "id" throws; children with other ids are ignored.
                            JSONObject goodsChild = goodsSort.getJSONObject(k);
                            String goodsKeyString = goodsChild.getString("id");

                            switch (goodsKeyString) {
                                /*商品项目名*/
                                case PrintMessageConfig.TYPE_NAME_STR:
                                    JSONObject nameAttrs;
                                    if (goodsChild.has("attrs")) {
                                        nameAttrs = goodsChild.getJSONObject("attrs");
                                    } else {
                                        nameAttrs = new JSONObject();
                                    }
                                    // Stored at once because count, unit and univalent copy
                                    // nameObject as their config object when they are parsed: they
                                    // get these attributes only if the dish-name child comes
                                    // earlier in childs, otherwise they hold the value left from a
                                    // previous generation, or null on a fresh instance.
                                    nameObject = nameAttrs;
                                    //名字
                                    if (nameAttrs.has("nameText")) {
                                        printTitleName = nameAttrs.getString("nameText");
                                    }
                                    if (goodsChild.has("isOneLine")) {
                                        isOneLine = goodsChild.getBoolean("isOneLine");
                                    }
                                    for (int j = 0; j < configList.size(); j++) {
                                        if (configList.get(j).getType() == PrintMessageConfig.TYPE_NAME) {
                                            // The name column is shown whenever isOneLine is
                                            // false; the dish-name child's own "show" key is not
                                            // read. A missing proportion defaults to "1", an equal
                                            // share with other default columns.
                                            configList.get(j).setShow(!isOneLine);
                                            configList.get(j).setPrintInfo(printTitleName);
                                            configList.get(j).setConfigObject(nameAttrs);
                                            if (goodsChild.has("proportion")) {
                                                configList.get(j).setProportion(goodsChild.getString("proportion"));
                                            } else {
                                                configList.get(j).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case PrintMessageConfig.TYPE_GOODS_PRICE_STR:
                                    JSONObject priceAttrs;
                                    if (goodsChild.has("attrs")) {
                                        priceAttrs = goodsChild.getJSONObject("attrs");
                                    } else {
                                        priceAttrs = new JSONObject();
                                    }
                                    //原价
                                    priceObject = priceAttrs;

                                    if (priceObject.has("nameText")) {
                                        printGoodsPrice = priceObject.getString("nameText");
                                    }
                                    if (goodsChild.has("isOneLine")) {
                                        isActualPriceOneLine = goodsChild.getBoolean("isOneLine");
                                    }
                                    // Unlike the name child, this child must carry "show"; a
                                    // missing key throws and the ticket is null.
                                    isPrice = goodsChild.getBoolean("show");
                                    if (!isPrice) {
                                        isActualPriceOneLine = false;
                                    }
                                    //优先单独一行的属性
                                    for (int j = 0; j < configList.size(); j++) {
                                        if (configList.get(j).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                            // The price column appears only when shown and not on
                                            // its own line. Example: show true with isOneLine true
                                            // hides the column and gives each row a separate
                                            // right-aligned price line; show false hides both.
                                            configList.get(j).setShow(!isActualPriceOneLine && isPrice);
                                            configList.get(j).setPrintInfo(printGoodsPrice);
                                            configList.get(j).setConfigObject(priceAttrs);
                                            if (goodsChild.has("proportion")) {
                                                configList.get(j).setProportion(goodsChild.getString("proportion"));
                                            } else {
                                                configList.get(j).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case PrintMessageConfig.TYPE_COUNT_STR:
                                    JSONObject countAttrs;
                                    if (goodsChild.has("attrs")) {
                                        countAttrs = goodsChild.getJSONObject("attrs");
                                    } else {
                                        countAttrs = new JSONObject();
                                    }


                                    // 数量
                                    countObject = countAttrs;
                                    if (countObject.has("nameText")) {
                                        printGoodsCount = countObject.getString("nameText");
                                    }


                                    // "show" is required here as well.
                                    isCount = goodsChild.getBoolean("show");

                                    for (int j = 0; j < configList.size(); j++) {
                                        if (configList.get(j).getType() == PrintMessageConfig.TYPE_COUNT) {
                                            configList.get(j).setShow(isCount);
                                            configList.get(j).setPrintInfo(printGoodsCount);
                                            // The count column's fonts come from the dish-name
                                            // attributes, not from countAttrs.
                                            configList.get(j).setConfigObject(nameObject);
                                            if (goodsChild.has("proportion")) {
                                                configList.get(j).setProportion(goodsChild.getString("proportion"));
                                            } else {
                                                configList.get(j).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case PrintMessageConfig.TYPE_UNIT_STR:
                                    JSONObject unitAttrs;
                                    if (goodsChild.has("attrs")) {
                                        unitAttrs = goodsChild.getJSONObject("attrs");
                                    } else {
                                        unitAttrs = new JSONObject();
                                    }
                                    // 单位
                                    if (unitAttrs.has("nameText")) {
                                        printUnit = unitAttrs.getString("nameText");
                                    }
                                    // The unit column follows this child's required "show" flag
                                    // and, like count, takes nameObject for its fonts.
                                    boolean isBuy = goodsChild.getBoolean("show");

                                    for (int j = 0; j < configList.size(); j++) {
                                        if (configList.get(j).getType() == PrintMessageConfig.TYPE_UNIT) {
                                            configList.get(j).setShow(isBuy);
                                            configList.get(j).setPrintInfo(printUnit);
                                            configList.get(j).setConfigObject(nameObject);

                                            if (goodsChild.has("proportion")) {
                                                configList.get(j).setProportion(goodsChild.getString("proportion"));
                                            } else {
                                                configList.get(j).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case PrintMessageConfig.TYPE_UNIVALENT_STR:
                                    JSONObject univalentAttrs;
                                    if (goodsChild.has("attrs")) {
                                        univalentAttrs = goodsChild.getJSONObject("attrs");
                                    } else {
                                        univalentAttrs = new JSONObject();
                                    }
                                    // 单价
                                    if (univalentAttrs.has("nameText")) {
                                        printUnivalent = univalentAttrs.getString("nameText");
                                    }
                                    // The univalent column prints each row's sale price, which
                                    // printPackageGoodsColumns1 receives as originPrice.
                                    boolean isUnivalent = goodsChild.getBoolean("show");

                                    for (int j = 0; j < configList.size(); j++) {
                                        if (configList.get(j).getType() == PrintMessageConfig.TYPE_UNIVALENT) {
                                            configList.get(j).setShow(isUnivalent);
                                            configList.get(j).setPrintInfo(printUnivalent);
                                            configList.get(j).setConfigObject(nameObject);

                                            if (goodsChild.has("proportion")) {
                                                configList.get(j).setProportion(goodsChild.getString("proportion"));
                                            } else {
                                                configList.get(j).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                            }
                        }

                        // The section's own "attrs" is required; it supplies the header's spacing
                        // and divider and the per-row spaceTop1 and lineBottom1.
                        attrObject = object.getJSONObject("attrs");

                        // Prints the header row while each column's printInfo still holds its
                        // title; goods rows later overwrite printInfo with their own values.
                        // nameObject must already be set, so on a fresh instance childs needs a
                        // dish-name entry.
                        printFourColumns(list, nameObject);


                        break;
                    //订单标准项内容
                    case "dish-taste":
                        // The section's show flag decides two things for every row: whether a
                        // taste or remark line follows it, and whether the spec add amount stays
                        // in its price.
                        boolean singleLine = object.getBoolean("show");
                        boolean wholeAndSingle;
                        // goods_print_order 0 or 1 prints lines in their own order; any other
                        // value groups them by category.
                        wholeAndSingle = billScheme.getGoods_print_order() == 0 || billScheme.getGoods_print_order() == 1;
                        if (wholeAndSingle) {

                            // In the flat layout a true result (a rejected line, a goods with no
                            // record under takeaway_mapping 1, or a package head under
                            // package_rule 2) discards the whole ticket.
                            if (printNotByCategory(list, dietOrderDetails, singleLine, object)) return null;
                        } else {
                            //按分类打印
                            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> map = sortOutGoodsByCategoryTakeOut(dietOrderDetails);
                            // In the category layout the same rejections only stop the current
                            // group's remaining rows, and the ticket still prints.
                            printByCategory(map, singleLine, list, object);

                        }
                        break;
                    //整单备注
                    case "comment":
                        String remark = dietOrderInfo.getRemark();

                        // For modes 6 and 7 the remark is cut at the first occurrence of the
                        // marker text, dropping it and everything after; with no marker it is kept
                        // whole.
                        if (remark != null && (dietOrderInfo.getOrderMode() == 6 || dietOrderInfo.getOrderMode() == 7)) {
                            // 去除收餐人隐私号
                            int second = remark.indexOf("收餐人隐私号");
                            if (second != -1) {
                                remark = remark.substring(0, second);
                            }
                        }


                        //分区域属性
                        if (object.getBoolean("show")) {
                            // An empty remark skips the section before any spacing, so no blank
                            // lines or divider are printed.
                            if (isNull(remark)) {
                                break;
                            }
                            String font, position, nameText = "";
                            int space;
                            boolean isBuy;
                            JSONObject attrs = object.getJSONObject("attrs");
                            font = attrs.getString("font");
                            position = attrs.getString("align");

                            space = attrs.getInt("spaceTop");
                            isBuy = attrs.getBoolean("lineBottom");
                            if (attrs.has("nameText")) {
                                //自定义名称
                                nameText = attrs.getString("nameText");
                            }
                            //设置打印行距
                            setSpace(list, space);
                            //设置字体
                            setFont(list, font);
                            //设置打印位置
                            setLocation(list, position);
                            PrintData printData1 = new PrintData();
                            String name = attrs.has("nameText") ? nameText + remark + "\n" : "整单备注: " + remark + "\n";
                            printData1.setPrintData(name);
                            printData1.setCommand(false);
                            list.add(printData1);
                            //取消字体放大
                            cancelFont(list, font);
                            //打印分隔线
                            if (isBuy) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                    //合计金额
                    case "dish-price":
                        //分区域属性
                        if (object.getBoolean("show")) {
                            String totalAmountText;
                            // childs is required. dish-price-name attrs give the title's nameText,
                            // font, spacing and divider, dish-price-price attrs give the amount's
                            // font; a child without attrs throws.
                            JSONArray dishPrices = object.getJSONArray("childs");


                            String titlePrice = "合计金额:";
                            JSONObject dishAttrs = null;
                            JSONObject totalDishAttrs = null;

                            for (int i1 = 0; i1 < dishPrices.length(); i1++) {
                                JSONObject dishPrice = dishPrices.getJSONObject(i1);
                                switch (dishPrice.getString("id")) {
                                    case "dish-price-name":
                                        dishAttrs = dishPrice.getJSONObject("attrs");
                                        break;
                                    case "dish-price-price":
                                        totalDishAttrs = dishPrice.getJSONObject("attrs");
                                        break;

                                }
                            }
                            titlePrice = dishAttrs != null && dishAttrs.has("nameText") ? dishAttrs.getString("nameText") : titlePrice;
                            // Prints the amount accumulated in thisAmt, which holds only what
                            // goods rows printed before this section added.
                            totalAmountText = BaseUtil.removeUselessZeroAfterDot(thisAmt);

                            // isSpecialLocalPrinter is a base-class flag; when set, the row is
                            // built as one padded text entry with no font commands.
                            if (isSpecialLocalPrinter) {
                                printTwoColumnsWithoutAttr(list, dishAttrs, totalDishAttrs, titlePrice, totalAmountText);
                            } else {
                                printTwoColumns(list, dishAttrs, totalDishAttrs, titlePrice, totalAmountText);
                            }
                        }

                        break;

                    //合计件数
                    case "total-number":
                        //分区域属性
                        if (object.getBoolean("show")) {

                            String font, position;
                            int space;
                            boolean isBuy;
                            // Like comment, this section requires attrs with font, align, spaceTop
                            // and lineBottom.
                            JSONObject attrs = object.getJSONObject("attrs");
                            font = attrs.getString("font");
                            position = attrs.getString("align");

                            space = attrs.getInt("spaceTop");
                            isBuy = attrs.getBoolean("lineBottom");
                            //设置打印行距
                            setSpace(list, space);
                            //设置字体
                            setFont(list, font);
                            //设置打印位置
                            setLocation(list, position);
                            PrintData printData1 = new PrintData();

                            // Prints the gong string, thisQuantity and the jian string; the
                            // quantity comes from goods rows printed before this section.
                            String totalAmountText = context.getString(R.string.gong) + BaseUtil.removeUselessZeroAfterDot(thisQuantity) + context.getString(R.string.jian);
                            printData1.setPrintData(totalAmountText + "\n");
                            printData1.setCommand(false);
                            list.add(printData1);
                            //取消字体放大
                            cancelFont(list, font);
                            //打印分隔线
                            if (isBuy) {
                                printDecorationLine(list, LINE58_32);
                            }
                        }
                        break;
                }
            }

            //底部预留空白行
            int space = printer.getBottom_blank_line();
            // Bottom blank lines from the printer settings; zero or a negative count adds none.
            for (int i = 0; i < space; i++) {
                PrintData printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                list.add(printData);
            }

            return list;


        } catch (Exception e) {
            // Any failure above, including JSON keys missing from the layout, ends here; the
            // partial list is dropped and the caller gets null.
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

    /**
     * Prints goods grouped by major and minor category from the base-class map. For each major
     * category it prints its name in WH font, then each minor group's rows, a minor subtotal line
     * and a divider, and finally the major total and a divider. Totals here sum getTotalAmount,
     * while thisAmt adds the receive amounts of printed rows, so the two can differ.
     */
    private void printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> map, boolean singleLine, List<PrintData> list, JSONObject object) {
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> entry : map.entrySet()) {

            GoodsKind benCat = entry.getKey();
            LinkedHashMap<GoodsKind, List<DietOrderDetail>> subMap = entry.getValue();


            setFont(list, "WH");
            String catName = context.getString(R.string.big_category) + ":" + benCat.getCat_name() + "\n";
            PrintData printData = new PrintData();
            printData.setPrintData(catName);
            printData.setCommand(false);
            list.add(printData);
            cancelFont(list, "WH");
            // Major total for this category, summed from the minor subtotals.
            double totalAmt = 0;
            for (Map.Entry<GoodsKind, List<DietOrderDetail>> sub : subMap.entrySet()) {

                GoodsKind kind = sub.getKey();

                List<DietOrderDetail> dets = sub.getValue();
                double subTotalAmt = 0;
                //先计算分类小计
                for (DietOrderDetail det : dets) {
                    // Subtotals are computed from all lines of the group before printing,
                    // including lines with negative ids and lines the filter later rejects.
                    subTotalAmt = MathUtils.refinedCaculationAdd(subTotalAmt, det.getTotalAmount());
                }

                totalAmt = MathUtils.refinedCaculationAdd(totalAmt, subTotalAmt);

                // A null minor category prints its rows and a divider with no header or subtotal
                // line.
                if (kind != null) {
                    setFont(list, "WH");
                    String minerName = context.getString(R.string.small_category) + ":" + kind.getCat_name() + "\n";
                    PrintData printData1 = new PrintData();
                    printData1.setPrintData(minerName);
                    printData1.setCommand(false);
                    list.add(printData1);
                    cancelFont(list, "WH");

                    try {
                        // Exceptions from a row are logged and the group continues to its
                        // subtotal; a true result is ignored.
                        printNotByCategory(list, dets, singleLine, object);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }

                    setFont(list, "WH");
                    String head4GoodsTotalPrice;

                    // The subtotal is appended as a plain double, so 12.5 prints as "12.5" and 30
                    // as "30.0", while thisAmt goes through removeUselessZeroAfterDot.
                    head4GoodsTotalPrice = context.getString(R.string.small_category_heji) + "：" + subTotalAmt + "\n";

                    PrintData printData2 = new PrintData();
                    printData2.setPrintData(head4GoodsTotalPrice);
                    printData2.setCommand(false);
                    list.add(printData2);
                    cancelFont(list, "WH");
                    printDecorationLine(list, LINE58_32);
                } else {
                    try {
                        printNotByCategory(list, dets, singleLine, object);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    printDecorationLine(list, LINE58_32);
                }

            }

            setFont(list, "WH");
            String head4GoodsTotalPrice;

            head4GoodsTotalPrice = context.getString(R.string.big__category_heji) + "：" + totalAmt + "\n";

            PrintData printData2 = new PrintData();
            printData2.setPrintData(head4GoodsTotalPrice);
            printData2.setCommand(false);
            list.add(printData2);
            cancelFont(list, "WH");

            printDecorationLine(list, LINE58_32);
        }
    }

    /**
     * 未经过整理的商品
     */
    private boolean printNotByCategory(List<PrintData> list, List<DietOrderDetail> dietOrderDetails, boolean singleLine, JSONObject object) throws JSONException {
        // Prints one grid row per accepted detail line and adds its price and absolute quantity to
        // thisAmt and thisQuantity. Returns true as soon as a line must abort, leaving the rows
        // printed so far in the list, and false when the whole list was handled.
        for (DietOrderDetail dietOrderDetail : dietOrderDetails) {
            // Negative goods ids are skipped without printing or counting.
            if (dietOrderDetail.getGoodsId() < 0) {
                LogUtil.I("外卖厨打单不打印配送费");
                continue;
            }
            // isPack marks a package member; a package head has isPackage() true and a goods id
            // that is not positive.
            boolean isPack = dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0;
            int goodsId = dietOrderDetail.getGoodsId();
            Goods g = CashierFunc.newInstance().getGoodsByGoodsId(goodsId);

            String unitName = dietOrderDetail.getGoodsUnitName();
            if (!dietOrderDetail.isPackage() || isPack) {
                // A plain line or member with a positive id but no goods record aborts when
                // takeaway_mapping is 1; an empty unit name falls back to the goods' unit.
                if (goodsId > 0 && g == null && billScheme.getTakeaway_mapping() == 1) {
                    //默认只打映射的商品
                    return true;
                }
                if (g != null && BaseUtil.isNull(unitName)){
                    unitName = g.getGoodsUnitName();
                }
            }

            // Package heads always pass; other lines go through isInChooseKitList, and a rejected
            // line aborts the rest.
            if (dietOrderDetail.isPackage() && !isPack || isInChooseKitList(goodsId)) {
                String goodsName = dietOrderDetail.getGoodsName();
                if (isRefund) {
                    goodsName ="退"+dietOrderDetail.getGoodsName();
                }
                // price is the line's receive amount and originPrice its sale price, which fills
                // the univalent column.
                double price = dietOrderDetail.getReceiveAmt();
                double originPrice = dietOrderDetail.getSalePrice();
                //不打印口味时，去掉加料金额
                if (!singleLine) {
                    // Example: receive 18 and spec add amount 3 with taste lines off gives 15;
                    // with them on the 18 stays.
                    price = MathUtils.refinedCaculationSubt(price, dietOrderDetail.getSpecAddAmount());

                }
                // Free lines get the "(赠)" prefix and both prices become 0, so they add nothing to
                // thisAmt.
                if (dietOrderDetail.isFreeOfCharge()) {
                    goodsName = "(赠)" + goodsName;
                    price = 0;
                    originPrice = 0;
                }

                String quantity = decimalFormat.format(dietOrderDetail.getQuantity());
                //套餐
                if (dietOrderDetail.isPackage() && !isPack) {
                    // package_rule 2 aborts as soon as a package head is reached.
                    if (billScheme.getPackage_rule() == 2){
                        //该规则不需要套餐
                        return true;
                    }

                    // A head prints one row at its full quantity and price whatever summary_goods
                    // says.
                    printPackageGoodsColumns1(list, singleLine, dietOrderDetail, goodsName, quantity, BaseUtil.removeUselessZeroAfterDot(price), nameObject, object.getJSONObject("attrs"), unitName, BaseUtil.removeUselessZeroAfterDot(originPrice));
                    thisAmt = MathUtils.refinedCaculationAdd(this.thisAmt, price);
                    thisQuantity = MathUtils.refinedCaculationAdd(thisQuantity, Math.abs(dietOrderDetail.getQuantity()));
                } else {
                    LogUtil.I("g != null: " + (g != null));
                    if (isPack) {
                        // package_rule 1 skips members without counting them; otherwise members
                        // print with price 0 and a package prefix placed before any refund prefix
                        // already on the name. Example: a refunded member "Rice" becomes
                        // "(退)(套)退Rice".
                        if (billScheme.getPackage_rule() == 1) {
                            //不打印套餐明细
                            continue;
                        } else {

                            goodsName = isRefund ? "(退)(套)"+goodsName:"(套)"+goodsName;
                            price = 0;
                        }
                    }
                    //数量汇总
                    boolean isSum4PackDet;
                    // summary_goods 0 prints the line as one row at its quantity.
                    isSum4PackDet = billScheme.getSummary_goods() == 0;
                    LogUtil.I("是否数量汇总：" + isSum4PackDet);
                    if (isSum4PackDet) {
                        printPackageGoodsColumns1(list, singleLine, dietOrderDetail, goodsName, quantity, BaseUtil.removeUselessZeroAfterDot(price), nameObject, object.getJSONObject("attrs"), unitName, BaseUtil.removeUselessZeroAfterDot(originPrice));
                    } else {
                        //拆分为n份
                        int ref = Math.abs((int) dietOrderDetail.getQuantity());
                        // Otherwise the line is split into one row per whole unit, each of
                        // quantity 1 at price divided by the absolute quantity. Example: quantity
                        // 3 and price 30 give three rows at 10; quantity 2.5 and price 30 give two
                        // rows at 12.
                        double price1 = MathUtils.refinedCaculationDivi(price, Math.abs(dietOrderDetail.getQuantity()));
                        String newQuantity = decimalFormat.format(1L);
                        for (int i = 0; i < ref; i++) {
                            printPackageGoodsColumns1(list, singleLine, dietOrderDetail, goodsName, newQuantity, BaseUtil.removeUselessZeroAfterDot(price1), nameObject, object.getJSONObject("attrs"), unitName, BaseUtil.removeUselessZeroAfterDot(originPrice));
                        }
                    }
                    // The totals add the full line price and absolute quantity once, not once per
                    // split row.
                    thisAmt = MathUtils.refinedCaculationAdd(this.thisAmt, price);
                    thisQuantity = MathUtils.refinedCaculationAdd(thisQuantity, Math.abs(dietOrderDetail.getQuantity()));
                }


            } else {
                // Logged and reported as true; the flat layout then drops the ticket, the category
                // layout only the group's remaining rows.
                LogUtil.E("厨打方案分单商品不含此商品");
                return true;

            }


        }

        return false;
    }

    /**
     * Collects the members of one package: lines with isPackage(), a positive goods id and the
     * same package id and code. A member line with a null package code throws
     * NullPointerException.
     */
    private List<DietOrderDetail> findPackDetail(int package_id, String package_code) {
        List<DietOrderDetail> datas = new ArrayList<>();
        for (DietOrderDetail dietOrderDetail : dietOrderDetails) {
            boolean b = dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0 && dietOrderDetail.getPackageId() == package_id && dietOrderDetail.getPackageCode().equals(package_code);
            if (b) {
                datas.add(dietOrderDetail);
            }
        }
        return datas;
    }

    /**
     * Appends the standard name in parentheses when it is not empty, e.g. "Tea" and "Large" give
     * "Tea(Large)".
     */
    private String getGoodName(Goods g) {
        String goods_name = g.getGoods_name();
        String standardName = g.getStandardName();
        if (!isNull(standardName)) {
            goods_name = goods_name + "(" + standardName + ")";
        }
        return goods_name;
    }


    /**
     * Adds one newline entry per blank line; zero or a negative count adds nothing.
     */
    private void setSpace(List<PrintData> list, int space) {
        if (space != 0) {
            for (int i = 0; i < space; i++) {
                PrintData printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                list.add(printData);
            }
        }
    }

    /**
     * Builds the total row as one text entry with no font commands. Column lengths come from
     * ContextUtil.getStringRealLength and count only when that column's attrs exist. Example:
     * width 32, title length 10 and amount length 4 leave 18 padding characters; a negative gap is
     * clamped to 0, so long text runs together.
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> printDataList, JSONObject maxLengthAttrs, JSONObject align2Attrs, String firstColumnInfo, String infoSecond) throws JSONException {
        if (maxLengthAttrs != null) {

            //前空行数，默认0
            int space = maxLengthAttrs.has("spaceTop") ? maxLengthAttrs.getInt("spaceTop") : 0;
            setSpace(printDataList, space);
        }

        int maxLength = maxLengthAttrs != null ? ContextUtil.getStringRealLength(firstColumnInfo) : 0;
        int secondLength = align2Attrs != null ? ContextUtil.getStringRealLength(infoSecond) : 0;
        int subtract = LINE58_32 - maxLength - secondLength;
        LogUtil.D("" + subtract);
        String mergedTitle = firstColumnInfo + ContextUtil.mergeStringNew("", "", Math.max(subtract, 0)) + infoSecond;
        //打印两列

        PrintData printDataDish = new PrintData();
        printDataDish.setPrintData(mergedTitle);
        printDataDish.setCommand(false);
        printDataList.add(printDataDish);

        PrintData printData1 = new PrintData();
        printData1.setPrintData("\n");
        printData1.setCommand(false);
        printDataList.add(printData1);
        // Only the first column's attrs control the divider.
        boolean isBuy = false;
        if(maxLengthAttrs!=null){
            //底部分隔线属性
            isBuy = maxLengthAttrs.has("lineBottom") && maxLengthAttrs.getBoolean("lineBottom");

        }
        if (isBuy) {
            printDecorationLine(printDataList, LINE58_32);
        }

    }

    /**
     * Same layout as the plain version, but each column gets its own font command and a W or WH
     * font counts double width. Example: width 32, a 10-length title in WH counts 20 and a
     * 4-length amount in the default font counts 4, leaving 8 padding characters.
     */
    private void printTwoColumns(List<PrintData> printDataList, JSONObject maxLengthAttrs, JSONObject align2Attrs, String firstColumnInfo, String infoSecond) throws JSONException {
        if (maxLengthAttrs != null) {

            //前空行数，默认0
            int space = maxLengthAttrs.has("spaceTop") ? maxLengthAttrs.getInt("spaceTop") : 0;
            setSpace(printDataList, space);
        }

        int strRealLength1 = 0;
        int strRealLength2 = 0;
        //第一列字体
        String attr1Font = "";
        if (maxLengthAttrs != null) {
            attr1Font = maxLengthAttrs.has("font") ? maxLengthAttrs.getString("font") : "";

            int multint = 1;
            if ("W".equals(attr1Font) || "WH".equals(attr1Font)) {
                multint = 2;
            }
            strRealLength1 = ContextUtil.getStringRealLength(firstColumnInfo) * multint;
        }

        //第二列字体
        String align2Font = "";
        if (align2Attrs != null) {
            align2Font = align2Attrs.has("font") ? align2Attrs.getString("font") : "";
            int multint = 1;
            if ("W".equals(align2Font) || "WH".equals(align2Font)) {
                multint = 2;
            }
            strRealLength2 = ContextUtil.getStringRealLength(infoSecond) * multint;
        }

        int subtract = LINE58_32 - ((strRealLength1) + strRealLength2);
        LogUtil.D("" + subtract);
        subtract = subtract < 0 ? 0 : subtract;
        //两列之间的空白
        String blank = ContextUtil.mergeStringNew("", "", subtract);
        //打印两列

        if (maxLengthAttrs != null) {
            setFont(printDataList, attr1Font);
        }
        PrintData printDataDish = new PrintData();
        printDataDish.setPrintData(firstColumnInfo);
        printDataDish.setCommand(false);
        printDataList.add(printDataDish);

        if (maxLengthAttrs != null) {
            cancelFont(printDataList, attr1Font);
        }

        PrintData printData2 = new PrintData();
        printData2.setPrintData(blank);
        printData2.setCommand(false);
        printDataList.add(printData2);

        if (align2Attrs != null) {
            setFont(printDataList, align2Font);
        }

        PrintData printData3 = new PrintData();
        printData3.setPrintData(infoSecond);
        printData3.setCommand(false);
        printDataList.add(printData3);

        if (align2Attrs != null) {
            cancelFont(printDataList, align2Font);
        }

        PrintData printData1 = new PrintData();
        printData1.setPrintData("\n");
        printData1.setCommand(false);
        printDataList.add(printData1);
        boolean isBuy = false;
        if(maxLengthAttrs!=null){
            //底部分隔线属性
            isBuy = maxLengthAttrs.has("lineBottom") && maxLengthAttrs.getBoolean("lineBottom");

        }
        if (isBuy) {
            printDecorationLine(printDataList, LINE58_32);
        }

    }

    /**
     * Prints the header row of the goods grid. The shown columns, in configList order, become
     * parallel arrays of text, proportion and font size that PaperLayoutCalculator.calculateLines
     * turns into output lines. The font comes from the first shown column's config object,
     * overriding the value read from attr; spacing and divider come from the section attrs held in
     * the attrObject field.
     */
    private void printFourColumns(List<PrintData> printDataList, JSONObject attr) throws JSONException {
        //获取属性
        String attrFont = "";

        if (attr.has("font")) {
            //打印字体属性
            attrFont = attr.getString("font");
        } else {
            attrFont = "";
        }

        //前空行数
        int space = attrObject.has("spaceTop") ? attrObject.getInt("spaceTop") : 0;

        //底部分隔线
        boolean isBuy = attrObject.has("lineBottom") && attrObject.getBoolean("lineBottom");

        //是否放大字体
        boolean DoubleSize = "W".equals(attrFont) || "WH".equals(attrFont);
        //是否字体加大数量
        boolean DoubleCount = "WH3".equals(attrFont);

        List<Pair<String, String>> datas = new ArrayList<>();
        // Spacing and the font command are sent once, before the first shown column; with no shown
        // column neither is sent and the calculator gets empty arrays.
        boolean isFirst = false;
        for (PrintMessageConfig config : configList) {
            if (config.isShow()) {

                if (!isFirst) {
                    JSONObject object = config.getConfigObject();
                    attrFont = object.has("font") ? object.getString("font") : "";
                    DoubleSize = "W".equals(attrFont) || "WH".equals(attrFont);
                    DoubleCount = "WH3".equals(attrFont);
                    setSpace(printDataList, space);
                    setFont(printDataList, attrFont);

                    isFirst = true;
                }

                datas.add(new Pair<>(config.getPrintInfo(), config.getProportion()));

            }
        }
        String[] datas1 = new String[datas.size()];
        double[] proportions = new double[datas.size()];
        int[] fontSize = new int[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            Pair<String, String> pair = datas.get(i);
            datas1[i] = pair.first;
            // A proportion that is not a number throws NumberFormatException.
            proportions[i] = Double.parseDouble(pair.second);

            // Only "WH3" gives size 2; W and WH leave every column at size 1 here.
            if (DoubleSize) {
                fontSize[i] = 1;
            } else if (DoubleCount) {
                fontSize[i] = 2;
            } else fontSize[i] = 1;
        }
        for (String line : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, datas1, proportions, fontSize)) {
            PrintData printDataA = new PrintData();
            printDataA.setPrintData(line);
            printDataA.setCommand(false);
            printDataList.add(printDataA);
        }

        //取消字体放大
        cancelFont(printDataList, attrFont);

        //打印分隔线
        if (isBuy) {
            printDecorationLine(printDataList, LINE58_32);
        }
    }

    /**
     * Prints one goods row. It first writes this row's values into every column's printInfo, then
     * lays out the shown columns like the header, optionally with the name on its own line above
     * and the price on its own right-aligned line below, and last, when taste lines are on, a
     * taste or remark line. Fonts use the "font1" keys and spacing the "spaceTop1" and
     * "lineBottom1" keys of the dish-goods attrs; the attrObject parameter, the dish-taste
     * section's attrs, only affects the taste line.
     */
    private void printPackageGoodsColumns1(List<PrintData> printDataList, boolean IsSinglelineGood, DietOrderDetail dietOrderDetail, String content, String count, String price, JSONObject configObject, JSONObject attrObject, String unitName, String originPrice) throws JSONException {

        //是否显示序号
        String oneLineMessage;
        // Numbering advances on every row, package members and split rows included. Example: rows
        // "Soup" and "Rice" print as "1.Soup" and "2.Rice".
        if (isPrintIndex) {
            oneLineMessage = index + "." + content;
            index = index + 1;
        } else {
            oneLineMessage = content;
        }
        // Overwrites the header titles stored in printInfo; every column gets a value even when
        // hidden.
        for (PrintMessageConfig config : configList) {
            switch (config.getType()) {
                case PrintMessageConfig.TYPE_NAME:
                    config.setPrintInfo(oneLineMessage);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    config.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(count));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    config.setPrintInfo(unitName);
                    break;

                case PrintMessageConfig.TYPE_UNIVALENT:
                    config.setPrintInfo(originPrice);
                    break;

                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    config.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(price));
                    break;
            }
        }

        //获取属性
        String attrFont = nameObject.has("font1") ? nameObject.getString("font1") : "";


        //前空行数
        int space = this.attrObject.has("spaceTop1") ? this.attrObject.getInt("spaceTop1") : 0;

        //底部分隔线
        boolean isBuy = this.attrObject.has("lineBottom1") && this.attrObject.getBoolean("lineBottom1");

        //是否放大字体
        boolean doubleSize = "W".equals(attrFont) || "WH".equals(attrFont);
        //是否字体加大数量
        boolean DoubleCount = "WH3".equals(attrFont);


        List<Pair<String, String>> datas = new ArrayList<>();
        // Starts empty so that a missing price config gives no font and an empty title on the
        // separate price line.
        JSONObject actualPriceObject = new JSONObject();
        boolean isFirst = false;
        String newPrice = "";
        for (PrintMessageConfig config : configList) {
            if (config.isShow()) {

                if (!isFirst) {
                    JSONObject object = config.getConfigObject();
                    // The first shown column's config object replaces nameObject as the font
                    // source; for count, unit and univalent that object is nameObject as captured
                    // when their child was parsed.
                    attrFont = object.has("font1") ? object.getString("font1") : "";
                    doubleSize = "W".equals(attrFont) || "WH".equals(attrFont);
                    //是否字体加大数量
                    DoubleCount = "WH3".equals(attrFont);

                    // spaceTop1 blank lines come before the font command, and only when at least
                    // one column is shown.
                    setSpace(printDataList, space);
                    setFont(printDataList, attrFont);

                    isFirst = true;
                }

                datas.add(new Pair<>(config.getPrintInfo(), config.getProportion()));

            }
            // Read from the price column even when it is hidden, since the separate price line
            // needs it. newPrice is the price nameText followed by the row price, e.g. title
            // "Price:" and price "12" give "Price:12".
            if (config.getType() == PrintMessageConfig.TYPE_GOODS_PRICE && config.getConfigObject() != null) {
                actualPriceObject = config.getConfigObject();
                String title = actualPriceObject.has("nameText") ? actualPriceObject.getString("nameText") : "";
                newPrice = title + config.getPrintInfo();
            }
        }



        // The name line comes before the grid, in the row font if one was set; the grid itself
        // skips the hidden name column.
        if (isOneLine) {
            PrintData singlePrintData = new PrintData();
            singlePrintData.setPrintData(oneLineMessage + "\n");
            singlePrintData.setCommand(false);
            printDataList.add(singlePrintData);
        }

        String[] datas1 = new String[datas.size()];
        double[] proportions = new double[datas.size()];
        int[] fontSize = new int[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            Pair<String, String> pair = datas.get(i);
            datas1[i] = pair.first;
            proportions[i] = Double.parseDouble(pair.second);

            if (doubleSize) {
                fontSize[i] = 1;
            } else if (DoubleCount) {
                fontSize[i] = 2;
            } else fontSize[i] = 1;
        }
        // Each string the calculator returns becomes one text entry.
        for (String line : PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, datas1, proportions, fontSize)) {
            PrintData printDataA = new PrintData();
            printDataA.setPrintData(line);
            printDataA.setCommand(false);
            printDataList.add(printDataA);
        }


        //取消字体放大
        cancelFont(printDataList, attrFont);

        //打印分隔线
        if (isBuy && !isActualPriceOneLine) {
            // With the price on its own line, the divider waits until after that line.
            printDecorationLine(printDataList, LINE58_32);
        }

        // The price line uses the price attributes' "font1", right alignment for that one line,
        // then left alignment again so later entries start at the left.
        if (isActualPriceOneLine) {
            //获取属性
            attrFont = actualPriceObject.has("font1") ? actualPriceObject.getString("font1") : "";


            //是否放大字体
            setFont(printDataList, attrFont);

            //右对齐
            {
                PrintData printDataA = new PrintData();
                printDataA.setCommand(true);
                printDataA.setPrintData("ESC a 2");
                printDataList.add(printDataA);
            }
            PrintData printDataA = new PrintData();
            printDataA.setPrintData(newPrice + "\n");
            printDataA.setCommand(false);
            printDataList.add(printDataA);

            {
                PrintData printDataB = new PrintData();
                printDataB.setCommand(true);
                printDataB.setPrintData("ESC a 0");
                printDataList.add(printDataB);
            }
            //取消字体放大
            cancelFont(printDataList, attrFont);
            //打印分隔线
            if (isBuy) {
                printDecorationLine(printDataList, LINE58_32);
            }

        }


        // Taste lines print only when the dish-taste section is shown and the detail has a taste
        // or a remark; the taste wins when both exist. Spacing and font come from the dish-taste
        // attrs.
        if (IsSinglelineGood) {
            if (TextUtils.isEmpty(dietOrderDetail.getTasteName()) && TextUtils.isEmpty(dietOrderDetail.getRemark())) {
                return;
            }
            if (attrObject != null) {
                //获取属性
                attrFont = attrObject.has("font") ? attrObject.getString("font") : "";

                //前空行数，默认0
                space = attrObject.has("spaceTop") ? attrObject.getInt("spaceTop") : 0;

                setSpace(printDataList, space);
                setFont(printDataList, attrFont);
            }


            // Alignment is forced left even if an earlier command changed it.
            setLocation(printDataList, "left");

            String foodMemo = BaseUtil.isNull(dietOrderDetail.getTasteName()) ? dietOrderDetail.getRemark() : dietOrderDetail.getTasteName();
            if (!TextUtils.isEmpty(foodMemo)) {
                String splitChar = onlyReckoning ? context.getString(R.string.single_remarks) + "：" : context.getString(R.string.the_food) + "：";
                // The label is joined with the memo, trimmed, and every literal "null" substring
                // removed, e.g. an empty taste with remark "no onion" prints the label followed by
                // "no onion".
                String foodName = (splitChar + foodMemo).trim().replace("null","") + "\n";
                PrintData printDataAFoodRemark = new PrintData();
                printDataAFoodRemark.setPrintData(foodName);
                printDataAFoodRemark.setCommand(false);
                printDataList.add(printDataAFoodRemark);

                // The font is cancelled and the divider drawn only when attrs exist; without them
                // no font was set either.
                if (attrObject != null) {
                    //取消字体放大
                    cancelFont(printDataList, attrObject.has("font") ? attrObject.getString("font") : "");

                    isBuy = attrObject.has("lineBottom") && attrObject.getBoolean("lineBottom");
                    //打印分隔线
                    if (isBuy) {
                        printDecorationLine(printDataList, LINE58_32);
                    }
                }
            }

        }

    }


    /**
     * Counts units over the lines. With summary_goods not 0 each line counts at most 1 (quantities
     * above 1 count 1, others count as they are); with summary_goods 0, package_rule 0 or 1 counts
     * non-package lines and rule 2 counts all lines, in both cases only where BaseUtil.isTuiOrTurn
     * is false for the goods status. Example: split mode, lines of 3 and 0.5 give 1.5. Other
     * package_rule values add nothing.
     */
    private double getAmt(List<DietOrderDetail> dietOrderDetails) {
        double totalAmt = 0;
        for (int i = 0; i < dietOrderDetails.size(); i++) {
            DietOrderDetail dietOrderDetail = dietOrderDetails.get(i);
            boolean isSum4PackDet;
            isSum4PackDet = billScheme.getSummary_goods() == 0;
            LogUtil.I("是否数量汇总：" + isSum4PackDet);
            if (!isSum4PackDet) {
                if (dietOrderDetail.getQuantity() > 1) {
                    totalAmt = MathUtils.refinedCaculationAdd(totalAmt, 1.0);
                } else {
                    totalAmt = MathUtils.refinedCaculationAdd(totalAmt, dietOrderDetail.getQuantity());
                }

            } else {
                if (billScheme.getPackage_rule() == 0 ||
                        billScheme.getPackage_rule() == 1) {
                    if (!dietOrderDetail.isPackage() && !BaseUtil.isTuiOrTurn(dietOrderDetail.getGoodsStatus())) {
                        totalAmt = MathUtils.refinedCaculationAdd(totalAmt, dietOrderDetails.get(i).getQuantity());
                    }
                } else if (billScheme.getPackage_rule() == 2) {
                    if (!BaseUtil.isTuiOrTurn(dietOrderDetail.getGoodsStatus())) {
                        totalAmt = MathUtils.refinedCaculationAdd(totalAmt, dietOrderDetails.get(i).getQuantity());
                    }
                }
            }
        }
        return totalAmt;
    }
}
