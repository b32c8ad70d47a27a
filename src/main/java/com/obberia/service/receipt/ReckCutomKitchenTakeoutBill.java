/*
 * Turns one takeaway order into an ordered list of PrintData entries for a kitchen ticket laid out
 * by the JSON template in customBillPrint; setCommand(true) marks a printer command and false
 * marks text. Callers set the order, its lines, the scheme, its filter lists and the printer, then
 * call generatePrintData. That method rejects orders with no allowed line, then emits each
 * template element in array order. Item rows go through printNotByCategory or printByCategory to
 * two row builders that rewrite the shared configList and lay out columns with
 * PaperLayoutCalculator. Fields such as gong, totalAmt, isRefund and isFinish carry values between
 * elements, so element order matters.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义外卖厨打小票
 */
public class ReckCutomKitchenTakeoutBill extends BaseKitchenBill {
    /**
     * Template holder: getJson supplies the element array parsed on each generatePrintData run,
     * and getName is the default text of the title-type element. A null value makes the run return
     * null.
     */
    private CustomBillPrint customBillPrint;
    /**
     * Order header read by nearly every section: codes, times, mode, status and remark. When it is
     * null, generatePrintData returns null before any template parsing.
     */
    private DietOrderInfo dietOrderInfo;
    /**
     * All lines of the order, with package heads and their detail lines mixed in one list. A line
     * with isPackage() true and a goods id above zero is a package detail. findPackDetail searches
     * this list, and print order 1 sorts it in place.
     */
    private List<DietOrderDetail> dietOrderDetails;
    /**
     * Category ids the scheme includes when include_goods_scope is 2. When that scope is set and
     * this is null, every line fails the filters.
     */
    private List<BillSchemeProduceCategory> billSchemeProduceCategoryList;
    /**
     * Goods the scheme includes when include_goods_scope is 1. When that scope is set and this is
     * null, every line fails the filters.
     */
    private List<BillSchemeProduceGoods> includeGoodsList;
    /**
     * Goods the scheme excludes under any scope. Null or empty turns exclusion off.
     */
    private List<BillSchemeProduceGoods> exportGoodsList;
    /**
     * Scheme settings read throughout: include scope, takeaway mapping, no-code printing, package
     * rule, goods print order and the summary flag. It must be set before generatePrintData, whose
     * first filter dereferences it.
     */
    private BillScheme billScheme;
    private Membership ship;
    /**
     * Only its bottom blank line count is read, at the end of the run. If it is not set, the run
     * ends in the catch and returns null.
     */
    private Printer printer;
    /**
     * Set through setReReck. When true, the title-name element appends the reprint suffix to the
     * bill name.
     */
    private boolean isReReck;
    /**
     * Set true by the title-name element when order status is 10 and pay status is 2. Row builders
     * then prefix item names with the refund mark, but only for elements processed after
     * title-name.
     */
    private boolean isRefund;
    /**
     * Chooses the label in front of a line's taste or remark text: single_remarks when true,
     * the_food otherwise.
     */
    private boolean onlyReckoning;

    /**
     * Mirrors the dish-count child's show flag; the count column's real visibility is kept in its
     * configList entry.
     */
    private boolean isCount = false;
    /**
     * Mirrors the dish-actualPrice child's show flag. When it is false, the one-line price mode is
     * forced off as well.
     */
    private boolean isPrice = false;
    /**
     * Taken from the dish-name child's isOneLine key. When true, the name prints on its own line
     * before each row and the name column is hidden. When the key is absent, the last value is
     * kept.
     */
    private boolean isOneLine = false;
    /**
     * Taken from the dish-actualPrice child's isOneLine key. When true, the price column is hidden
     * and the price prints right-aligned on its own line after each row.
     */
    private boolean isActualPriceOneLine = false;
    /**
     * Running total of printed line quantities, added in printNotByCategory and printed by the
     * total-number element. Only its initialiser sets it to 0; generatePrintData does not reset
     * it.
     */
    private double gong = 0;
    /**
     * Stays true until a goods line or package passes the filters. If it is still true after
     * dish-taste, generatePrintData returns null, so a ticket without items is never produced.
     * Only its initialiser sets it true.
     */
    private boolean isFinish = true;
    private JSONObject unitObject;
    /**
     * attrs of the dish-actualPrice child. It becomes the price column's config object, whose
     * font1 and nameText drive the separate price line.
     */
    private JSONObject priceObject;
    /**
     * attrs of the dish-name child. It is the config object of the name, count, unit and univalent
     * columns and the header's starting font. In printPackageColumns1 it is also the first source
     * of font1, spaceTop1 and lineBottom1.
     */
    private JSONObject nameObject;
    /**
     * attrs of the dish-goods element, set after its children are read. It gives spaceTop and
     * lineBottom for the header, and spaceTop1 and lineBottom1 for each row in
     * printPackageGoodsColumns1.
     */
    private JSONObject attrsObject;
    private JSONObject univalentObject;
    private JSONObject countObject;
    /**
     * Sum of receiveAmt over the lines that were let through, adding 0 for free items. It is
     * printed by dish-price, so dish-price must follow dish-taste in the template to show a value.
     */
    private double totalAmt = 0;
    /**
     * Next row number. It is reset to 1 at the start of each run and raised after each row when
     * isPrintIndex is true, so three rows read 1., 2., 3.
     */
    private int index;
    /**
     * Taken from the dish-goods showNumber key; keeps its previous value when the key is absent.
     */
    private boolean isPrintIndex;
    /**
     * The order of this list is the print order of the item columns: name, count, unit, univalent,
     * actual price. Each bill has its own config objects.
     */
    private List<PrintMessageConfig> configList = new ArrayList<>();

    /**
     * Column widths stored by PrintMessageConfig.setPageType. Page type 0 takes the 58 values
     * (name 16, count and price 8); any other page type takes the 80 values (name 28, count and
     * price 10).
     */
    private final static int LINE80_LENGTH_28 = 28;
    private final static int LINE80_LENGTH_10 = 10;
    private final static int LINE58_LENGTH_16 = 16;
    private final static int LINE58_LENGTH_8 = 8;

    /**
     * Holds 32 only until the first run, because generatePrintData recomputes it at the start of
     * every run.
     */
    private int LINE58_32 = 32;

    {
        // Entries are created once per bill and keep their type for life; later runs change only
        // show, text, proportion, config object and page type. Unit and univalent stay hidden
        // until a template child shows them.
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_NAME));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_COUNT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_UNIVALENT));
        configList.add(new PrintMessageConfig(PrintMessageConfig.TYPE_GOODS_PRICE));
    }

    /**
     * billName is filled from getKitName here, so a name exists even when no title-name element
     * overwrites it.
     */
    ReckCutomKitchenTakeoutBill(CustomBillPrint customBillPrint, int currentPageType) {
        this.customBillPrint = customBillPrint;
        billName = getKitName();
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    /**
     * The list object itself is stored. Sorting for print order 1 and all package lookups later
     * work on this same object.
     */
    public void setDietOrderDetail(List<DietOrderDetail> dietOrderDetails) {
        this.dietOrderDetails = dietOrderDetails;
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

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }


    void setReReck(boolean reReck) {
        isReReck = reReck;
    }

    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    /**
     * 检查配菜单方案分单列表里是否允许存在商品
     * 分单列表的商品信息不存在原单里面
     * 则不生成新分单
     * 例如：包含分类（中餐），原单商品全部属于（西餐）
     * 则 中餐厨打单里需要过滤掉外卖商品及配置的菜品和分类是否存在配置的分单列表里
     *
     * @return true：全部商品不允许打印， false：部分商品或者外卖商品允许打印
     */
    private boolean allNotInChooseKitList() {
        // Order lines matching an excluded entry are counted once each across all lines. The whole
        // order is rejected once that count equals the number of order lines. A goods the
        // catalogue does not return counts as a match when takeaway_mapping is 1.
        if (exportGoodsList != null && !exportGoodsList.isEmpty()) {
            // Each order line adds at most 1, because the inner loop breaks on the first matching
            // exclusion entry. Example: lines A and B, with only A excluded, give a count of 1
            // against a size of 2, so the include scope decides. With an empty line list the loop
            // never runs and no early true is returned.
            int compareCount = 0;
            for (DietOrderDetail dietOrderDetail : dietOrderDetails) {
                for (BillSchemeProduceGoods goodsAndCategoryInfo : exportGoodsList) {// 菜品的排除
                    // The goods is looked up again for every exclusion entry, although the result
                    // depends only on the order line.
                    Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(dietOrderDetail.getGoodsId());
                    boolean isHaveGoods = false;
                    if (goodsInfo != null) {
                        isHaveGoods = goodsAndCategoryInfo.getGoods_id() == goodsInfo.getId();
                    } else {
                        // A line whose goods the catalogue lacks counts as excluded when
                        // takeaway_mapping is 1, whatever the exclusion entry holds.
                        if (billScheme.getTakeaway_mapping() == 1) {
                            isHaveGoods = true;
                        }
                    }
                    if (isHaveGoods) {
                        compareCount++;
                        break;
                    }
                }
                if (compareCount == dietOrderDetails.size()) {
                    return true;
                }
            }
        }
        // Scope 0 lets every remaining order through. Scopes 1 and 2 return false as soon as one
        // line matches and end in true when none does. Any other scope value also ends in true.
        if (billScheme.getInclude_goods_scope() == 0) {
            return false;
        } else if (billScheme.getInclude_goods_scope() == 2) {
            // A null category list means nothing can match, so the whole order is rejected. An
            // empty list also reaches true, after loops that do nothing.
            if (billSchemeProduceCategoryList == null) {
                return true;
            }
            for (BillSchemeProduceCategory billSchemeProduceCategory : billSchemeProduceCategoryList) {
                int bsProduceCatId = billSchemeProduceCategory.getCategory_id();

                for (DietOrderDetail dietOrderDetail : dietOrderDetails) {
                    // Detail lines are skipped here and reached through their package head below,
                    // so each detail is checked once per category.
                    boolean isPack = dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0;
                    if (isPack) {
                        LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                    } else if (dietOrderDetail.isPackage()) {
                        List<DietOrderDetail> detailList = findPackDetail(dietOrderDetail.getPackageId(), dietOrderDetail.getPackageCode());
                        for (DietOrderDetail packDetail : detailList) {
                            int goodsId = packDetail.getGoodsId();
                            Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goodsId);
                            if (goodsInfo != null) {
                                // getCat_id must parse as an int. A non-numeric value throws, and
                                // the run ends in generatePrintData's catch with null.
                                int goodskindId = Integer.parseInt(goodsInfo.getCat_id());
                                boolean isIntersection = bsProduceCatId == goodskindId; //是否有交集
                                if (isIntersection) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(dietOrderDetail.getGoodsId());
                        if (goodsInfo != null) {
                            String goodsCode = goodsInfo.getGoods_code();
                            // A goods whose code equals this fixed code lets the order through
                            // when no_code_print is 0, whatever its category.
                            if (goodsCode.equals("00000000") && billScheme.getNo_code_print() == 0) {
                                return false;
                            }
                            int goodskindId = Integer.parseInt(goodsInfo.getCat_id());
                            boolean isIntersection = bsProduceCatId == goodskindId; //是否有交集
                            if (isIntersection) {
                                return false;
                            }
                        } else {//外卖没有的也要匹配
                            // A line whose goods the catalogue lacks lets the order through when
                            // takeaway_mapping is 0.
                            if (billScheme.getTakeaway_mapping() == 0) {
                                return false;
                            }
                        }
                    }
                }

            }
        } else if (billScheme.getInclude_goods_scope() == 1) {
            // Same shape as the category branch, but it matches goods ids instead of category ids.
            if (includeGoodsList == null) {
                return true;
            }
            for (BillSchemeProduceGoods includeGoodsBS : includeGoodsList) {
                int includeGoodsId = includeGoodsBS.getGoods_id();

                for (DietOrderDetail dietOrderDetail : dietOrderDetails) {
                    boolean isPack = dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0;
                    if (isPack) {
                        LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                    } else if (dietOrderDetail.isPackage()) {
                        List<DietOrderDetail> detailList = findPackDetail(dietOrderDetail.getPackageId(), dietOrderDetail.getPackageCode());
                        // Package details are compared by their own goods id, with no catalogue
                        // lookup.
                        for (DietOrderDetail packDetail : detailList) {
                            int goodsId = packDetail.getGoodsId();
                            if (includeGoodsId == goodsId) {
                                return false;
                            }
                        }
                    } else {
                        Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(dietOrderDetail.getGoodsId());
                        if (goodsInfo != null) {
                            String goodsCode = goodsInfo.getGoods_code();
                            if (goodsCode.equals("00000000") && billScheme.getNo_code_print() == 0) {
                                return false;
                            }
                            int goodsId = goodsInfo.getId();
                            boolean isIntersection = includeGoodsId == goodsId;
                            if (isIntersection) {
                                return false;
                            }
                        } else {
                            if (billScheme.getTakeaway_mapping() == 0) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Reached when scope 1 or 2 matched no line, or when the scope has any other value.
        return true;
    }

    /**
     * 检查配菜单方案分单列表里是否存在商品
     *
     * @return true: 存在 false:不存在
     */
    private boolean isInChooseKitList(int goodsId) {
        // Looked up once. Null means the catalogue lacks this goods, and the mapping rules below
        // handle that case separately.
        Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goodsId);
        // This check runs before exclusion, so a goods with the fixed code passes when
        // no_code_print is 0, even if the exclusion list names it.
        if (goodsInfo != null && goodsInfo.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0) {
            return true;
        }

        // Apart from the fixed-code case above, exclusion wins over every include rule below.
        if (exportGoodsList != null && !exportGoodsList.isEmpty()) {
            for (BillSchemeProduceGoods goodsAndCategoryInfo : exportGoodsList) {// 菜品的排除
                if (goodsId == goodsAndCategoryInfo.getGoods_id()) {
                    return false;
                }
            }
        }

        // Scope 0: a known goods always passes, and an unknown one passes only when
        // takeaway_mapping is 0.
        if (billScheme.getInclude_goods_scope() == 0) {
            if (goodsInfo == null) {
                if (billScheme.getTakeaway_mapping() == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else if (billScheme.getInclude_goods_scope() == 2) {
            if (billSchemeProduceCategoryList == null) {
                return false;
            }
            for (BillSchemeProduceCategory billSchemeProduceCategory : billSchemeProduceCategoryList) {// 分类的包含
                int includeCategoryId = billSchemeProduceCategory.getCategory_id();
                // For an unknown goods, the loop returns true on the first entry when mapping is
                // 0. Otherwise it runs through every entry and falls to false.
                if (goodsInfo != null) {
                    int goodskindId = Integer.parseInt(goodsInfo.getCat_id());
                    boolean isIntersection = includeCategoryId == goodskindId; //是否有交集
                    if (isIntersection) {
                        return true;
                    }
                } else {//外卖没有的也要匹配
                    if (billScheme.getTakeaway_mapping() == 0) {
                        return true;
                    }
                }

            }
        } else if (billScheme.getInclude_goods_scope() == 1) {
            if (includeGoodsList == null) {
                return false;
            }
            for (BillSchemeProduceGoods includeGoodsBS : includeGoodsList) {// 菜品的包含
                int includeGoodsId = includeGoodsBS.getGoods_id();
                // Example: include list [5, 9] and known goods 9. Entry 5 does not match and entry
                // 9 returns true. An empty include list falls through to false.
                if (goodsInfo != null) {
                    if (goodsId == includeGoodsId) {
                        return true;
                    }
                } else {//外卖没有的也要匹配
                    if (billScheme.getTakeaway_mapping() == 0) {
                        return true;
                    }
                }
            }
        }
        // Reached on an empty include list, when nothing matches, or for any other scope value.
        return false;
    }

    /**
     * 检查套餐明细的商品是否在配菜单方案分单列表里
     */
    protected boolean isPackDetailInDiet(BillScheme scheme, List<DietOrderDetail> packDetailList,
                                         List<BillSchemeProduceCategory> categoryList,
                                         List<BillSchemeProduceGoods> includeList,
                                         List<BillSchemeProduceGoods> exportList) {
        // Goods ids come from every detail, but category ids only from details the catalogue
        // returns. An unknown detail can therefore match or be excluded by id, but never by
        // category.
        List<Integer> goodsIdList = new ArrayList<>();
        List<Integer> categoryIdList = new ArrayList<>();
        if (packDetailList != null) {
            for (DietOrderDetail packDetail : packDetailList) {
                goodsIdList.add(packDetail.getGoodsId());
                Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(packDetail.getGoodsId());
                if (goodsInfo != null) {
                    categoryIdList.add(Integer.parseInt(goodsInfo.getCat_id()));
                }
            }
        }
        return checkGoodsIdInList(scheme, categoryList, includeList, exportList, goodsIdList, categoryIdList);
    }

    /**
     * One excluded id rejects the whole package, even if other details would match. Otherwise the
     * include scope decides, and one match in the relevant list is enough. Example: details 3 and
     * 4, include list [4], scope 1: id 3 finds nothing, id 4 sets isInList, and the result is
     * true. An empty detail list passes only under scope 0.
     */
    private boolean checkGoodsIdInList(BillScheme scheme, List<BillSchemeProduceCategory> categoryList,
                                       List<BillSchemeProduceGoods> includeList, List<BillSchemeProduceGoods> exportList,
                                       List<Integer> goodsIdList, List<Integer> categoryIdList) {
        boolean isInList = false;
        if (exportList != null && !exportList.isEmpty()) {
            for (int goodsId : goodsIdList) {
                for (BillSchemeProduceGoods exportGoods : exportList) {// 菜品的排除
                    if (goodsId == exportGoods.getGoods_id()) {
                        return false;
                    }
                }
            }
        }
        if (scheme.getInclude_goods_scope() == 0) {
            return true;
        }
        if (scheme.getInclude_goods_scope() == 2) {
            if (categoryList == null) {
                return false;
            }
            for (int categoryId : categoryIdList) {
                for (BillSchemeProduceCategory category : categoryList) {
                    if (categoryId == category.getCategory_id()) {
                        isInList = true;
                        // break leaves only the inner loop. The outer loop keeps running, but
                        // isInList cannot go back to false.
                        break;
                    }
                }
            }
        } else if (scheme.getInclude_goods_scope() == 1) {
            if (includeList == null) {
                return false;
            }
            for (int goodsId : goodsIdList) {
                for (BillSchemeProduceGoods includeGoods : includeList) {
                    if (goodsId == includeGoods.getGoods_id()) {
                        isInList = true;
                        break;
                    }
                }
            }
        }
        return isInList;
    }

    /**
     * Rebuilds the whole ticket on each call. It returns null for a missing order, a missing
     * template, an order the scheme rejects entirely, a ticket with no item, or any exception,
     * which the final catch logs. Callers must treat null as nothing to print.
     */
    @Override
    List<PrintData> generatePrintData() {
        // Row numbers restart at 1 on each run; gong, totalAmt and isFinish are not reset here.
        index = 1;
        try {
            if (dietOrderInfo == null || dietOrderDetails == null) {
                LogUtil.E("当前外卖订单为空，请注意");
                return null;
            }
            if (customBillPrint == null) {
                LogUtil.E("厨打单设置为空");
                // Thrown inside the try, so it is caught below and the method returns null like
                // the other failures.
                throw new IllegalArgumentException();
            }

            // Runs before the template is parsed, so a rejected order causes no JSON work and no
            // partial output.
            if (allNotInChooseKitList()) {
                LogUtil.E("全部商品都不在分单列表中");
                return null;
            }
            // LINE58_32 is the usable line width in characters for every layout call below. It is
            // 41 when DeviceUtil.isESY15P1() is true, 32 when pageType is 0 and 48 otherwise. It
            // must be set here before any row is laid out.
            LINE58_32 = DeviceUtil.isESY15P1() ? 41 : (pageType == 0 ? 32 : 48);
            // The page type, visibility, labels and proportions of configList are written from
            // the current template on each run.
            for (int i = 0; i < configList.size(); i++) {
                // Gives every column the width and default title for this page type.
                configList.get(i).setPageType(pageType);
            }
            List<PrintData> saveList = new ArrayList<>();
            // Malformed template JSON throws JSONException here, and the run returns null.
            JSONArray jsonArray = new JSONArray(customBillPrint.getJson());
            // Elements are emitted in template order. An element id that no case below names adds
            // nothing.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String id = jo.getString("id");
                String nameText;
                int spaceTop;
                int lineBottom;
                switch (id) {
                    case "title-store-name":  // 标题-门店名称
                        // Header elements share one pattern: optional attrs with defaults,
                        // spaceTop blank lines, font and alignment, the text, cancelFont with the
                        // same font value, then an optional decoration line.
                        if (jo.getBoolean("show")) {
                            JSONObject attrs = jo.has("attrs") ? jo.getJSONObject("attrs") : new JSONObject();
                            String font = attrs.has("font") ? attrs.getString("font") : "";
                            String align = attrs.has("align") ? attrs.getString("align") : "";
                            spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;
                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);
                            setLocation(saveList, align);
                            PrintData printData = new PrintData();
                            // A non-empty appointment date adds a fixed reservation suffix to the
                            // store name.
                            printData.setPrintData(BaseUtil.isNull(dietOrderInfo.getAppointmentDate()) ? shopName + "\n" : shopName + "(预订单)\n");
                            printData.setCommand(false);
                            saveList.add(printData);
                            cancelFont(saveList, font);
                            // An extra blank line is added only when DeviceUtil.isRD() is true.
                            if (DeviceUtil.isRD()) {
                                PrintData blankLine = new PrintData();
                                blankLine.setPrintData("\n");
                                blankLine.setCommand(false);
                                saveList.add(blankLine);
                            }
                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }
                        break;
                    case "title-name":  // 标题-厨打单名称
                        if (jo.getBoolean("show")) {
                            JSONObject attrs = jo.has("attrs") ? jo.getJSONObject("attrs") : new JSONObject();
                            String font = attrs.has("font") ? attrs.getString("font") : "";
                            String align = attrs.has("align") ? attrs.getString("align") : "";
                            spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;
                            nameText = attrs.has("nameText") ? attrs.getString("nameText") : "";
                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);
                            setLocation(saveList, align);
                            // The name starts with nameText when the key exists, even if it is
                            // empty, otherwise with getKitName(). Then come '-', the the_single
                            // string and a fixed suffix chosen by order mode. Mode 1 adds no
                            // suffix. Modes 7 and 14 pick between two suffixes by whether
                            // getElemeSubResource() equals 5. Example: nameText 'Hot' with mode 1
                            // gives 'Hot-' followed by the the_single string.
                            if (dietOrderInfo.getOrderMode() == 4) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-外卖";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-外卖";
                                }
                            } else if (dietOrderInfo.getOrderMode() == 2) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-自提";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-自提";
                                }
                            } else if (dietOrderInfo.getOrderMode() == 11) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-秒杀";

                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-秒杀";
                                }
                            } else if (dietOrderInfo.getOrderMode() == 12) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-拼团";

                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-拼团";
                                }
                            } else if (dietOrderInfo.getOrderMode() == 1) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.the_single));
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.the_single));
                                }
                            } else if (dietOrderInfo.getOrderMode() == 6) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-美团外卖";
                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-美团外卖";
                                }
                            } else if (dietOrderInfo.getOrderMode() == 7) {
                                if (attrs.has("nameText")) {

                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-淘宝闪购";
                                    } else {
                                        billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-饿了么";
                                    }
                                } else {
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-淘宝闪购";
                                    } else {
                                        billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-饿了么";
                                    }
                                }
                            } else if (dietOrderInfo.getOrderMode() == 16) {
                                if (attrs.has("nameText")) {
                                    billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-京东外卖";

                                } else {
                                    billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-京东外卖";
                                }
                            } else if (dietOrderInfo.getOrderMode() == 14) {
                                if (attrs.has("nameText")) {
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-淘宝闪购";
                                    } else {
                                        billName = nameText + String.format("-%s", context.getString(R.string.the_single)) + "-饿百订单";
                                    }
                                } else {
                                    if (dietOrderInfo.getElemeSubResource() == 5) {
                                        billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-淘宝闪购";
                                    } else {
                                        billName = getKitName() + String.format("-%s", context.getString(R.string.the_single)) + "-饿百订单";
                                    }
                                }
                            } else {
                                // Any other mode ignores nameText and the_single. It uses
                                // getKitName() alone, or adds '-' and the takeout name when that
                                // is non-empty.
                                String outName = dietOrderInfo.getTakeoutName();
                                billName = BaseUtil.isNull(outName) ? getKitName() : getKitName() + "-" + outName;
                            }
                            // The reprint suffix is appended before the refund prefix is added, so
                            // a reprinted refund reads '(退)name-重打'.
                            if (isReReck) {
                                billName += "-" + "重打";
                            }
                            // This is the only place isRefund is set. Refund marks on item rows
                            // therefore need this element shown and placed before dish-taste.
                            if (dietOrderInfo.getOrderStatus() == 10 &&
                                    dietOrderInfo.getPayStatus() == 2) {
                                isRefund = true;
                                billName = "(退)" + billName;
                            }
                            PrintData printData = new PrintData();
                            printData.setPrintData(billName + "\n");
                            printData.setCommand(false);
                            saveList.add(printData);


                            cancelFont(saveList, font);
                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }
                        break;
                    case "title-type":
                        if (jo.getBoolean("show")) {
                            JSONObject attrs = jo.has("attrs") ? jo.getJSONObject("attrs") : new JSONObject();
                            String font = attrs.has("font") ? attrs.getString("font") : "";
                            String align = attrs.has("align") ? attrs.getString("align") : "";
                            spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;
                            nameText = attrs.has("nameText") ? attrs.getString("nameText") : "";
                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);
                            setLocation(saveList, align);
                            PrintData printData = new PrintData();
                            // Uses nameText when the key exists, otherwise the template's own
                            // name.
                            String typeText = attrs.has("nameText") ? nameText + "\n" : customBillPrint.getName() + "\n";
                            printData.setPrintData(typeText);
                            printData.setCommand(false);
                            saveList.add(printData);
                            cancelFont(saveList, font);

                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }
                        break;
                    case "base-table":
                        if (jo.getBoolean("show")) {
                            JSONObject attrs = jo.has("attrs") ? jo.getJSONObject("attrs") : new JSONObject();
                            String font = attrs.has("font") ? attrs.getString("font") : "";
                            spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;
                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);

                            PrintData printData = new PrintData();
                            // ESC/POS left-alignment command entry sent before the text. The
                            // base-bill-number, creatOrderTime and produceOrderTime elements start
                            // the same way.
                            printData.setPrintData("ESC a 0");
                            printData.setCommand(true);
                            saveList.add(printData);

                            String info;
                            String tableName = dietOrderInfo.getTableName();
                            // A non-empty table name takes priority. Otherwise a serial number is
                            // printed after the serialName prefix.
                            if (!BaseUtil.isNull(tableName)) {
                                info = "桌台" + "：" + tableName + "\n";
                            } else {
                                // Modes that BaseUtil.isHgjMode rejects take the sequence from
                                // getMtEleSeq. The other modes take the last four characters of
                                // the order code, so 'A1B2C3D4' gives 'C3D4' before
                                // subSerialNumber runs. A code shorter than four characters
                                // throws, and the run returns null.
                                if (!BaseUtil.isHgjMode(dietOrderInfo.getOrderMode())) {
                                    serialNumber = dietOrderInfo.getMtEleSeq();
                                } else {
                                    serialNumber = dietOrderInfo.getOrderCode()
                                            .substring(dietOrderInfo.getOrderCode().length() - 4);
                                    serialNumber = subSerialNumber(serialNumber);
                                }
                                info = serialName + serialNumber + "\n";
                            }

                            PrintData content = new PrintData();
                            content.setPrintData(info);
                            content.setCommand(false);
                            saveList.add(content);

                            cancelFont(saveList, font);
                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }
                        break;
                    case "base-bill-number":
                        if (jo.getBoolean("show")) {
                            JSONObject attrs = jo.has("attrs") ? jo.getJSONObject("attrs") : new JSONObject();
                            String font = attrs.has("font") ? attrs.getString("font") : "";
                            spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;
                            nameText = attrs.has("nameText") ? attrs.getString("nameText") : "";
                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);
                            PrintData printData = new PrintData();
                            printData.setPrintData("ESC a 0");
                            printData.setCommand(true);
                            saveList.add(printData);
                            PrintData content = new PrintData();
                            // When nameText is present, it replaces the default label and is
                            // joined to the order code with no separator.
                            content.setPrintData(attrs.has("nameText") ? nameText + dietOrderInfo.getOrderCode() + "\n" : "订单号：" + dietOrderInfo.getOrderCode() + "\n");
                            content.setCommand(false);
                            saveList.add(content);
                            cancelFont(saveList, font);

                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }
                        break;
                    case "creatOrderTime":
                        if (jo.getBoolean("show")) {
                            JSONObject attrs = jo.has("attrs") ? jo.getJSONObject("attrs") : new JSONObject();
                            String font = attrs.has("font") ? attrs.getString("font") : "";
                            spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;
                            nameText = attrs.has("nameText") ? attrs.getString("nameText") : "";

                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);

                            PrintData printData = new PrintData();
                            printData.setPrintData("ESC a 0");
                            printData.setCommand(true);
                            saveList.add(printData);
                            // Prints the pay time, and falls back to createTime when the order has
                            // none.
                            String orderCreateTimeStr = dietOrderInfo.getPayAt();
                            if (BaseUtil.isNull(orderCreateTimeStr)) {
                                orderCreateTimeStr = createTime;
                            }
                            PrintData content = new PrintData();
                            content.setPrintData(attrs.has("nameText") ? nameText + orderCreateTimeStr + "\n" : "时间: " + orderCreateTimeStr + "\n");
                            content.setCommand(false);
                            saveList.add(content);

                            cancelFont(saveList, font);

                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }
                        break;
                    case "produceOrderTime":
                        if (jo.getBoolean("show")) {
                            JSONObject attrs = jo.has("attrs") ? jo.getJSONObject("attrs") : new JSONObject();
                            String font = attrs.has("font") ? attrs.getString("font") : "";
                            spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;

                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);

                            PrintData printData = new PrintData();
                            printData.setPrintData("ESC a 0");
                            printData.setCommand(true);
                            saveList.add(printData);
                            // Printed only when the order has an allocation date. Otherwise only
                            // the alignment command and the font entries are added.
                            if (!BaseUtil.isNull(dietOrderInfo.getAllocationDate())) {
                                PrintData content = new PrintData();

                                // The label depends on mode. Mode 2 gives the pickup label. Modes
                                // 11 and 12 give the delivery label when flashOrderType is 4, and
                                // the pickup label otherwise. Mode 1 gives the dining label, and
                                // every other mode gives the delivery label.
                                content.setPrintData(
                                        (dietOrderInfo.getOrderMode() == 2 ? "自提时间:" + dietOrderInfo.getAllocationDate() + "\n" :
                                                ((dietOrderInfo.getOrderMode() == 11 || dietOrderInfo.getOrderMode() == 12) ?
                                                        dietOrderInfo.getFlashOrderType() == 4 ?
                                                                "配送时间:" + dietOrderInfo.getAllocationDate() + "\n" :
                                                                "自提时间:" + dietOrderInfo.getAllocationDate() + "\n" :
                                                        (dietOrderInfo.getOrderMode() == 1 ?
                                                                "就餐时间:" + dietOrderInfo.getAllocationDate() + "\n" :
                                                                "配送时间:" + dietOrderInfo.getAllocationDate() + "\n")))
                                );
                                content.setCommand(false);
                                saveList.add(content);
                            }

                            cancelFont(saveList, font);
                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }

                        break;
                    case "dish-goods":

                        // The dish-goods element has no show check, so its header row always
                        // prints.
                        PrintData printStart = new PrintData();
                        printStart.setPrintData("ESC a 0");
                        printStart.setCommand(true);
                        saveList.add(printStart);

                        // The children set up the column configs that every item row
                        // reuses. A dish-name child must be present, because the count, unit and
                        // univalent configs and the header call below all read nameObject.
                        JSONArray childArray = jo.getJSONArray("childs");
                        // Defaults come from string resources and serve as column headers unless a
                        // child supplies nameText.
                        String name = context.getString(R.string.name_name), count = context.getString(R.string.quantity_quantity), unit = context.getString(R.string.unit_unit), univalent = context.getString(R.string.unit_price), goodsActualPrice = context.getString(R.string.subtotal_subtotal);
                        if (jo.has("showNumber")) {
                            isPrintIndex = jo.getBoolean("showNumber");
                        }
                        for (int j = 0; j < childArray.length(); j++) {
                            JSONObject childJo = childArray.getJSONObject(j);
                            String childId = childJo.getString("id");
                            switch (childId) {
                                case "dish-name":
                                    nameObject = childJo.has("attrs") ? childJo.getJSONObject("attrs") : new JSONObject();
                                    String dishName = nameObject.has("nameText") ? nameObject.getString("nameText") : "";//商品名称
                                    name = nameObject.has("nameText") ? dishName : name; //商品名称
                                    if (childJo.has("isOneLine")) {
                                        isOneLine = childJo.getBoolean("isOneLine");//商品名称是否一行打满
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_NAME) {
                                            // When the name has its own line, the name column
                                            // drops out of both the header and the row layouts.
                                            configList.get(k).setShow(!isOneLine);//名称单独在一行时，不需要打印
                                            configList.get(k).setPrintInfo(name);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJo.has("proportion")) {
                                                // Proportions stay strings here and are parsed with
                                                // Double.parseDouble at layout time. A child without
                                                // a proportion gets '1', and a non-numeric value
                                                // throws during layout.
                                                configList.get(k).setProportion(childJo.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-count":
                                    // dish-count, dish-unit and dish-univalent each need an attrs
                                    // object and a show key. A missing one throws JSONException,
                                    // and the run returns null.
                                    countObject = childJo.getJSONObject("attrs");
                                    count = countObject.has("nameText") ? countObject.getString("nameText") : count;// 数量
                                    isCount = childJo.getBoolean("show");// 数量是否显示
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_COUNT) {
                                            configList.get(k).setShow(isCount);
                                            configList.get(k).setPrintInfo(count);
                                            // The count column takes nameObject as its config
                                            // object, not countObject, so its font follows the
                                            // dish-name attrs. The unit and univalent columns do
                                            // the same.
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJo.has("proportion")) {
                                                configList.get(k).setProportion(childJo.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-unit":
                                    unitObject = childJo.getJSONObject("attrs");
                                    unit = unitObject.has("nameText") ? unitObject.getString("nameText") : unit;// 单位
                                    boolean unitFlag = childJo.getBoolean("show");// 单位
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_UNIT) {
                                            configList.get(k).setShow(unitFlag);
                                            configList.get(k).setPrintInfo(unit);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJo.has("proportion")) {
                                                configList.get(k).setProportion(childJo.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-univalent":
                                    univalentObject = childJo.has("attrs") ? childJo.getJSONObject("attrs") : new JSONObject();
                                    univalent = univalentObject.has("nameText") ? univalentObject.getString("nameText") : univalent;// 原单价
                                    boolean univalentFlag = childJo.getBoolean("show");// 原单价
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_UNIVALENT) {
                                            configList.get(k).setShow(univalentFlag);
                                            configList.get(k).setPrintInfo(univalent);
                                            configList.get(k).setConfigObject(nameObject);
                                            if (childJo.has("proportion")) {
                                                configList.get(k).setProportion(childJo.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }
                                        }
                                    }
                                    break;
                                case "dish-actualPrice":
                                    priceObject = childJo.has("attrs") ? childJo.getJSONObject("attrs") : new JSONObject();
                                    goodsActualPrice = priceObject.has("nameText") ? priceObject.getString("nameText") : goodsActualPrice;// 实际单价
                                    if (childJo.has("isOneLine")) {
                                        isActualPriceOneLine = childJo.getBoolean("isOneLine");//实际单价是否一行打满
                                    }
                                    isPrice = childJo.getBoolean("show");// 实际单价
                                    // A hidden price cannot be printed on its own line either.
                                    if (!isPrice) {
                                        isActualPriceOneLine = false;
                                    }
                                    for (int k = 0; k < configList.size(); k++) {
                                        if (configList.get(k).getType() == PrintMessageConfig.TYPE_GOODS_PRICE) {
                                            // The column shows only when the price is shown and
                                            // has not been moved to its own line.
                                            configList.get(k).setShow(!isActualPriceOneLine && isPrice);
                                            configList.get(k).setPrintInfo(goodsActualPrice);
                                            configList.get(k).setConfigObject(priceObject);
                                            if (childJo.has("proportion")) {
                                                configList.get(k).setProportion(childJo.getString("proportion"));
                                            } else {
                                                configList.get(k).setProportion("1");
                                            }

                                        }
                                    }
                                    break;
                            }
                        }

                        // Read after the children, so the header call below sees this element's
                        // spaceTop and lineBottom.
                        attrsObject = jo.getJSONObject("attrs");

                        // Prints the header row from the labels just stored. Later rows overwrite
                        // the same printInfo fields.
                        printFourColumns(saveList, nameObject);

                        break;
                    case "dish-taste":
                        // This show flag does not hide items. It is passed down as jo1 and decides
                        // whether taste and remark lines print and whether specAddAmount stays in
                        // the row price.
                        boolean isTaste = jo.getBoolean("show");
                        // Print order 0 keeps the list order, 1 sorts by line id descending, and
                        // any other value groups the lines by category.
                        if (billScheme.getGoods_print_order() == 0 || billScheme.getGoods_print_order() == 1) {
                            if (billScheme.getGoods_print_order() == 1) {
                                Collections.sort(dietOrderDetails, new Comparator<DietOrderDetail>() {
                                    @Override
                                    public int compare(DietOrderDetail t0, DietOrderDetail t1) {
                                        // Sorts by id descending, so ids 3, 7, 5 become 7, 5, 3.
                                        // The sort changes dietOrderDetails itself for the rest of
                                        // the run.
                                        return t1.getId() - t0.getId();
                                    }
                                });
                            }
                            printNotByCategory(saveList, isTaste, jo, dietOrderDetails);
                        } else {
                            // The map nests small categories under big ones. printByCategory
                            // treats a null small-category key as ungrouped lines.
                            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> dietDetailMap = sortOutGoodsByCategoryTakeOut(dietOrderDetails);
                            printByCategory(dietDetailMap, isTaste, saveList, jo);
                        }
                        // printNotByCategory sets isFinish to false once any line or package
                        // passes the filters, so a ticket with only headers is dropped here.
                        if (isFinish) {
                            LogUtil.D("明细都不打印 单据不打印");
                            return null;
                        }
                        break;
                    case "dish-price":
                        if (jo.getBoolean("show")) {
                            JSONArray priceJsonArray = jo.getJSONArray("childs");
                            // Both child attrs are optional. Without the name child, the default
                            // label is used.
                            JSONObject subtotalAmtInfo = null;
                            String subtotalAmt = "合计金额:";

                            JSONObject priceInfo = null;
                            for (int k = 0; k < priceJsonArray.length(); k++) {
                                // This loop variable shadows the priceObject field, so the field
                                // keeps the dish-actualPrice attrs.
                                JSONObject priceObject = priceJsonArray.getJSONObject(k);
                                String priceInfoId = priceObject.getString("id");
                                switch (priceInfoId) {
                                    case "dish-price-name":
                                        subtotalAmtInfo = priceObject.getJSONObject("attrs");
                                        break;
                                    case "dish-price-price":
                                        priceInfo = priceObject.getJSONObject("attrs");
                                        break;
                                }
                            }
                            if (subtotalAmtInfo != null) {
                                subtotalAmt = subtotalAmtInfo.has("nameText") ? subtotalAmtInfo.getString("nameText") : subtotalAmt;// 合计金额名称
                            }
                            // totalAmt is filled only by dish-taste, so this element shows 0 when
                            // it comes first in the template.
                            String itemAmount = BaseUtil.removeUselessZeroAfterDot(totalAmt);
                            // isSpecialLocalPrinter selects the variant that measures text without
                            // font widths and emits no font entries.
                            if (isSpecialLocalPrinter) {
                                printTwoColumnsWithoutAttr(saveList, subtotalAmtInfo, priceInfo, subtotalAmt, itemAmount);
                            } else {
                                printTwoColumns(saveList, subtotalAmtInfo, priceInfo, subtotalAmt, itemAmount);
                            }
                        }
                        break;
                    case "total-number":

                        if (jo.getBoolean("show")) {
                            // Unlike the header elements, this element requires attrs and its
                            // font, align, spaceTop and lineBottom keys. A missing key makes the
                            // run return null.
                            JSONObject attrs = jo.getJSONObject("attrs");
                            String font = attrs.getString("font");
                            String align = attrs.getString("align");
                            spaceTop = attrs.getInt("spaceTop");
                            lineBottom = attrs.getBoolean("lineBottom") ? 1 : 0;
                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);
                            setLocation(saveList, align);
                            PrintData printData = new PrintData();
                            // gong is formatted with removeUselessZeroAfterDot and placed between
                            // the gong and jian strings.
                            String goodsTotal = context.getString(R.string.gong) + BaseUtil.removeUselessZeroAfterDot(gong) + context.getString(R.string.jian);
                            printData.setPrintData(goodsTotal + "\n");
                            printData.setCommand(false);
                            saveList.add(printData);
                            cancelFont(saveList, font);

                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }
                        break;
                    case "comment":

                        // An order with recorded remark changes prints the changed and the
                        // original remark instead of the normal remark, and ignores this element's
                        // show flag.
                        String orderAttributeModify = dietOrderInfo.getOrderAttributeModify();
                        if (!BaseUtil.isNull(orderAttributeModify)) {
                            String updateText = "", primordialText = "";
                            try {
                                JSONArray notesAray = new JSONArray(orderAttributeModify);
                                // When several entries have type '1', the last one wins. A key
                                // missing from that entry leaves the text from an earlier entry,
                                // or the empty start value.
                                for (int k = 0; k < notesAray.length(); k++) {
                                    JSONObject dataJo = notesAray.getJSONObject(k);
                                    if (dataJo.has("type") && dataJo.getString("type").equals("1")) {
                                        JSONObject dataObject = dataJo.getJSONObject("data");
                                        if (dataObject.has("newValue")) {
                                            updateText = dataObject.getString("newValue");
                                        }

                                        if (dataObject.has("oldValue")) {
                                            primordialText = dataObject.getString("oldValue");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Wrapped in a RuntimeException, which the outer catch still turns
                                // into a null result.
                                throw new RuntimeException(e);
                            }
                            JSONObject attrs = jo.has("attrs") ? jo.getJSONObject("attrs") : new JSONObject();
                            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;

                            setFont(saveList, "WH");
                            PrintData updateData = new PrintData();
                            updateData.setPrintData("修改备注: " + updateText + "\n");
                            updateData.setCommand(false);
                            saveList.add(updateData);

                            cancelFont(saveList, "WH");
                            PrintData printData = new PrintData();
                            printData.setPrintData("原备注: " + primordialText + "\n");
                            printData.setCommand(false);
                            saveList.add(printData);

                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                            // This break leaves the switch, so the normal remark below is skipped.
                            break;
                        }
                        String remark = dietOrderInfo.getRemark();

                        // For modes 6 and 7, the remark is cut at the first occurrence of the
                        // fixed marker text, which drops the marker and everything after it.
                        if (remark != null && (dietOrderInfo.getOrderMode() == 6 || dietOrderInfo.getOrderMode() == 7)) {
                            String substring = "收餐人隐私号";
                            int startIndex = remark.indexOf(substring);
                            if (startIndex != -1) {
                                remark = remark.substring(0, startIndex);
                            }
                        }

                        // Printing needs show true and a non-empty remark. The attrs object and
                        // its font, align, spaceTop and lineBottom keys are then required.
                        if (jo.getBoolean("show") && !isNull(remark)) {
                            JSONObject attrs = jo.getJSONObject("attrs");
                            String font = attrs.getString("font");
                            String align = attrs.getString("align");
                            spaceTop = attrs.getInt("spaceTop");
                            lineBottom = attrs.getBoolean("lineBottom") ? 1 : 0;
                            nameText = attrs.has("nameText") ? attrs.getString("nameText") : "";
                            setSpace(saveList, spaceTop);
                            setFont(saveList, font);
                            setLocation(saveList, align);

                            PrintData printData = new PrintData();
                            printData.setPrintData(attrs.has("nameText") ? nameText + remark + "\n" : "整单备注: " + remark + "\n");
                            printData.setCommand(false);
                            saveList.add(printData);

                            cancelFont(saveList, font);

                            if (lineBottom != 0) {
                                printDecorationLine(saveList, LINE58_32);
                            }
                        }
                        break;
                }
            }

            // Trailing blank lines come from the printer setting. A null printer throws here, and
            // the run returns null.
            for (int k = 0; k < printer.getBottom_blank_line(); k++) {
                PrintData printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                saveList.add(printData);
            }
            return saveList;
        } catch (Exception e) {
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

    /**
     * 按分类打印
     */
    private void printByCategory(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> dietDetailMap, boolean jo1, List<PrintData> saveList, JSONObject jo) {
        // Each big category prints a WH header, then each small category with its rows and
        // subtotal, then the big-category total and a decoration line. The maps keep insertion
        // order, so output follows the grouping's order.
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> entry : dietDetailMap.entrySet()) {
            GoodsKind bigKindInfo = entry.getKey();
            LinkedHashMap<GoodsKind, List<DietOrderDetail>> smallGoodsKind = entry.getValue();
            setFont(saveList, "WH");
            String content = context.getString(R.string.big_category) + ":" + bigKindInfo.getCat_name() + "\n";
            PrintData printData = new PrintData();
            printData.setPrintData(content);
            printData.setCommand(false);
            saveList.add(printData);
            cancelFont(saveList, "WH");

            double bigTotalMoney = 0;
            for (Map.Entry<GoodsKind, List<DietOrderDetail>> entry1 : smallGoodsKind.entrySet()) {
                GoodsKind smallKindInfo = entry1.getKey();
                List<DietOrderDetail> dietDetailList = entry1.getValue();

                //计算小分类的合计金额：
                double itemMoney = 0;
                // The subtotal sums receiveAmt over lines that pass only two tests: the
                // takeaway-mapping keep test and a non-negative goods id. The scheme filters of
                // printNotByCategory do not apply here, and package details are summed along with
                // their heads.
                for (DietOrderDetail dietOrderDetail : dietDetailList) {
                    boolean isPackHead = dietOrderDetail.isPackage();
                    int goodsId = dietOrderDetail.getGoodsId();
                    // Uses the same getGoodsByGoodsId lookup as the row builders.
                    Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsId(goodsId);
                    dietOrderDetail.getGoodsUnitName();
                    // A line is kept when it is any package line (head or detail), when its goods
                    // is known, or when takeaway_mapping is not 1. Only unknown goods under
                    // mapping 1 drop out.
                    boolean isContintOtherRow = isPackHead || goodsInfo != null || billScheme.getTakeaway_mapping() != 1;
                    if (!isContintOtherRow) {
                        continue;
                    }

                    if (dietOrderDetail.getGoodsId() < 0) {
                        continue;
                    }
                    itemMoney = MathUtils.refinedCaculationAdd(itemMoney, dietOrderDetail.getReceiveAmt());
                }
                // The big-category total is the sum of its small-category subtotals.
                bigTotalMoney = MathUtils.refinedCaculationAdd(bigTotalMoney, itemMoney);
                // A null small category prints its rows with no small header and no subtotal.
                if (smallKindInfo != null) {
                    setFont(saveList, "WH");
                    String smallCopntent = context.getString(R.string.small_category) + ":" + smallKindInfo.getCat_name() + "\n";
                    PrintData printData1 = new PrintData();
                    printData1.setPrintData(smallCopntent);
                    printData1.setCommand(false);
                    saveList.add(printData1);
                    cancelFont(saveList, "WH");

                    try {
                        // An exception in one group is logged, and the remaining groups still
                        // print.
                        printNotByCategory(saveList, jo1, jo, dietDetailList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }

                    setFont(saveList, "WH");
                    // The double is joined as Java text, so 12 prints as 12.0 and 12.5 as 12.5.
                    String smallCopntent1 = context.getString(R.string.small_category_heji) + "：" + itemMoney + "\n";
                    PrintData printData2 = new PrintData();
                    printData2.setPrintData(smallCopntent1);
                    printData2.setCommand(false);
                    saveList.add(printData2);
                    cancelFont(saveList, "WH");

                    printDecorationLine(saveList, LINE58_32);
                } else {
                    try {
                        printNotByCategory(saveList, jo1, jo, dietDetailList);
                    } catch (Exception e) {
                        LogUtil.w("printNotByCategory", e);
                    }
                    printDecorationLine(saveList, LINE58_32);
                }
            }

            setFont(saveList, "WH");
            String bigCopntent = context.getString(R.string.big__category_heji) + "：" + bigTotalMoney + "\n";
            PrintData printData1 = new PrintData();
            printData1.setPrintData(bigCopntent);
            printData1.setCommand(false);
            saveList.add(printData1);
            cancelFont(saveList, "WH");

            printDecorationLine(saveList, LINE58_32);
        }
    }

    /**
     * 不按分类打印
     */
    private void printNotByCategory(List<PrintData> saveList, boolean jo1, JSONObject jo, List<DietOrderDetail> dietOrderDetails) throws JSONException {
        // Makes one pass over the given lines. Each line is filtered, added to gong and totalAmt,
        // then printed as a goods row, a package head or package details, following the scheme's
        // package rule.
        for (int k = 0; k < dietOrderDetails.size(); k++) {
            DietOrderDetail dietOrderDetail = dietOrderDetails.get(k);
            boolean isPackHead;
            isPackHead = dietOrderDetail.isPackage();
            boolean isPack = isPackHead && dietOrderDetail.getGoodsId() > 0;
            // Detail lines print only through their package head.
            if (isPack) {
                LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                continue;
            } else {
                // Negative goods ids are skipped; the log text names these as delivery-fee lines.
                if (dietOrderDetail.getGoodsId() < 0) {
                    LogUtil.I("外卖厨打单不打印配送费");
                    continue;
                }
                int goodsId = dietOrderDetail.getGoodsId();
                Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsId(goodsId);
                dietOrderDetail.getGoodsUnitName();
                // Same keep test as in printByCategory: an unknown goods under takeaway_mapping 1
                // is dropped.
                boolean isContintOtherRow = isPackHead || goodsInfo != null || billScheme.getTakeaway_mapping() != 1;
                if (!isContintOtherRow) {
                    continue;
                }

                // Package heads skip the goods filter here, because their details are checked
                // further down.
                boolean isAllowThisOrderDetail = isPackHead || isInChooseKitList(goodsId);
                if (!isAllowThisOrderDetail) {
                    LogUtil.E("厨打方案分单商品不含此商品");
                    continue;
                }

                // gong and totalAmt are updated before the package check below, so a package whose
                // details are all filtered out still counts in both totals.
                gong = MathUtils.refinedCaculationAdd(gong, dietOrderDetail.getQuantity());
                String goodsName = dietOrderDetail.getGoodsName();//商品名称
                if (isRefund) {
                    goodsName = "(退)" + goodsName;
                }
                // Example: receiveAmt 20 and specAddAmount 3 give a row price of 20 when jo1 is
                // true and 17 when it is false. The univalent column always gets allPrice, 20.
                double zongPrice = dietOrderDetail.getReceiveAmt();
                if (jo1 == true) {
                    zongPrice = zongPrice;
                } else {
                    zongPrice = MathUtils.refinedCaculationSubt(zongPrice, dietOrderDetail.getSpecAddAmount());
                }
                double allPrice = dietOrderDetail.getReceiveAmt();
                // Free items print a price of 0 and add 0 to totalAmt. The free prefix goes
                // outside any refund prefix, so a free refunded item reads '(赠)(退)name'.
                if (dietOrderDetail.isFreeOfCharge()) {//赠菜逻辑
                    goodsName = "(赠)" + goodsName;
                    zongPrice = 0;
                    allPrice = 0;
                }
                // The quantity goes through decimalFormat here, and the row builder then passes it
                // through removeUselessZeroAfterDot.
                String zongCount = decimalFormat.format(dietOrderDetail.getQuantity());//总数量

                totalAmt = MathUtils.refinedCaculationAdd(totalAmt, allPrice);

                if (isPackHead) {
                    // Details are matched by package id and package code within the same order
                    // list.
                    List<DietOrderDetail> packDetailList = findPackDetail(dietOrderDetail.getPackageId(), dietOrderDetail.getPackageCode());
                    boolean isPackInCateOrGoods = isPackDetailInDiet(billScheme, packDetailList, billSchemeProduceCategoryList, includeGoodsList, exportGoodsList);
                    if (!isPackInCateOrGoods) {
                        LogUtil.E("厨打方案分单商品不含此套餐中的商品");
                        continue;
                    }
                    isFinish = false;
                    // Rule 2 prints only the details, rule 1 only the head, and any other value
                    // prints the head followed by its details. Each detail is filtered on its own
                    // with isInChooseKitList and prints with zero prices.
                    int packRuleNum = billScheme.getPackage_rule();
                    if (packRuleNum == 2) {
                        for (int i = 0; i < packDetailList.size(); i++) {
                            DietOrderDetail packDetail = packDetailList.get(i);
                            boolean isInKitChooseList = isInChooseKitList(packDetail.getGoodsId());
                            if (!isInKitChooseList) {
                                continue;
                            }

                            CashierFunc.newInstance().getGoodsByGoodsId(packDetail.getGoodsId());
                            String packName = packDetail.getGoodsName();//套餐商品名称
                            // The refund prefix goes before the package prefix. Detail quantities
                            // are formatted with decimalFormatPackageDetails.
                            printPackageColumns1(saveList, jo1, packDetail, isRefund ? "(退)(套)" + packName : "(套)" + packName, decimalFormatPackageDetails.format(packDetail.getQuantity()), "0.00", nameObject, jo.getJSONObject("attrs"));
                        }
                    } else if (packRuleNum == 1) {
                        printPackageGoodsColumns1(saveList, jo1, dietOrderDetail, goodsName, zongCount, BaseUtil.removeUselessZeroAfterDot(zongPrice), nameObject, jo.getJSONObject("attrs"), BaseUtil.removeUselessZeroAfterDot(allPrice));
                    } else {
                        printPackageGoodsColumns1(saveList, jo1, dietOrderDetail, goodsName, zongCount, BaseUtil.removeUselessZeroAfterDot(zongPrice), nameObject, jo.getJSONObject("attrs"), BaseUtil.removeUselessZeroAfterDot(allPrice));
                        for (int i = 0; i < packDetailList.size(); i++) {
                            DietOrderDetail packDetail = packDetailList.get(i);
                            boolean isInKitChooseList = isInChooseKitList(packDetail.getGoodsId());
                            if (!isInKitChooseList) {
                                continue;
                            }
                            CashierFunc.newInstance().getGoodsByGoodsId(packDetail.getGoodsId());
                            String packName = packDetail.getGoodsName();//套餐商品名称
                            printPackageColumns1(saveList, jo1, packDetail, isRefund ? "(退)(套)" + packName : "(套)" + packName, decimalFormatPackageDetails.format(packDetail.getQuantity()), "0.00", nameObject, jo.getJSONObject("attrs"));
                        }
                    }

                } else {
                    isFinish = false;
                    // summary_goods 0 prints one row with the full quantity. Any other value
                    // splits the line into one row per whole unit.
                    boolean isAggregate = billScheme.getSummary_goods() == 0;//商品数量是否汇总（0汇总）
                    LogUtil.I("是否数量汇总：" + isAggregate);
                    if (isAggregate) {
                        printPackageGoodsColumns1(saveList, jo1, dietOrderDetail, goodsName, zongCount, BaseUtil.removeUselessZeroAfterDot(zongPrice), nameObject, jo.getJSONObject("attrs"), BaseUtil.removeUselessZeroAfterDot(allPrice));
                    } else {
                        // Example: quantity 3 and price 30 print three rows of count 1 at 10.
                        // Quantity 2.5 gives two rows at 12, because the cast truncates but the
                        // division uses the full quantity. Negative quantities use their absolute
                        // value. A quantity below 1 prints no row, yet it still counts in gong and
                        // totalAmt and clears isFinish.
                        int count = Math.abs((int) dietOrderDetail.getQuantity());
                        double unitPrice = MathUtils.refinedCaculationDivi(zongPrice, Math.abs(dietOrderDetail.getQuantity()));
                        String oneCount = decimalFormat.format(1);
                        for (int i = 0; i < count; i++) {
                            printPackageGoodsColumns1(saveList, jo1, dietOrderDetail, goodsName, oneCount, BaseUtil.removeUselessZeroAfterDot(unitPrice), nameObject, jo.getJSONObject("attrs"), BaseUtil.removeUselessZeroAfterDot(allPrice));
                        }
                    }
                }
            }
        }
    }

    /**
     * 套餐头查找对应的明细
     */
    private List<DietOrderDetail> findPackDetail(int packageId, String packageCode) {
        // Returns the matching details in list order, or an empty list when none match.
        List<DietOrderDetail> orderPackageDetailList = new ArrayList<>();
        for (DietOrderDetail od : dietOrderDetails) {
            // Skips package heads and plain goods lines, leaving only package details.
            if (!od.isPackage() || od.getGoodsId() <= 0) continue;
            // getPackageCode() is called on every detail with the same package id, so such a line
            // must carry a non-null code.
            if (od.getPackageId() == packageId && od.getPackageCode().equals(packageCode)) {
                orderPackageDetailList.add(od);
            }
        }
        return orderPackageDetailList;
    }

    /**
     * Returns the goods name, with the standard name appended in parentheses when
     * isNull(standardName) is false. Example: 'Noodles' and 'Large' give 'Noodles(Large)'.
     */
    private String getGoodName(Goods goods) {
        String goodsName = goods.getGoods_name();
        String standardName = goods.getStandardName();
        boolean isSpace = !isNull(standardName);
        if (isSpace) {
            goodsName = goodsName + "(" + standardName + ")";
        }
        return goodsName;
    }

    /**
     * Adds one newline text entry per unit of number. Zero or a negative number adds nothing.
     */
    private void setSpace(List<PrintData> beanList, int number) {
        if (number != 0) {
            for (int i = 0; i < number; i++) {
                PrintData choiceData = new PrintData();
                choiceData.setPrintData("\n");
                choiceData.setCommand(false);
                beanList.add(choiceData);
            }
        }
    }

    /**
     * 两栏打印
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> saveList, JSONObject attrs, JSONObject attrs1, String text1, String text2) throws JSONException {
        // Computes the padding from character counts alone and emits no font entries. text1, the
        // padding and text2 go out as one entry, followed by a newline. A null attrs leaves text1
        // out of the measure and skips spaceTop and lineBottom; a null attrs1 leaves text2 out of
        // the measure.
        int lineBottom = 0;
        if (attrs != null) {
            int spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
            setSpace(saveList, spaceTop);
        }
        //计算字符串长度, 获取到对应的字体大小,默认为正常字体
        int firstLength = attrs != null ? ContextUtil.getStringRealLength(text1) : 0;
        int secondLength = attrs1 != null ? ContextUtil.getStringRealLength(text2) : 0;
        //计算剩余空格
        int spaceLength = LINE58_32 - firstLength - secondLength;
        LogUtil.D(spaceLength + "");
        // When the texts are wider than the line, spaceLength is negative and the padding is
        // clamped to 0, so the two texts print touching.
        String finalSpace = ContextUtil.mergeStringNew("", "", Math.max(spaceLength, 0));

        String content = text1 + finalSpace + text2;

        PrintData printData = new PrintData();
        printData.setPrintData(content);
        printData.setCommand(false);
        saveList.add(printData);
        PrintData printData2 = new PrintData();
        printData2.setPrintData("\n");
        printData2.setCommand(false);
        saveList.add(printData2);

        if (attrs != null) {
            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;
            if (lineBottom != 0) {
                printDecorationLine(saveList, LINE58_32);
            }
        }
    }

    /**
     * Same layout as printTwoColumnsWithoutAttr, except that a W or WH font doubles a text's
     * measured length. Each text is also wrapped in its own setFont and cancelFont, so the two
     * halves can use different fonts.
     */
    private void printTwoColumns(List<PrintData> saveList, JSONObject attrs, JSONObject attrs1, String text1, String text2) throws JSONException {
        int lineBottom = 0;
        if (attrs != null) {
            int spaceTop = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
            setSpace(saveList, spaceTop);
        }
        String font = "";
        //计算字符串长度, 获取到对应的字体大小,默认为正常字体
        int firstLength = attrs != null ? ContextUtil.getStringRealLength(text1) * (("W".equals((attrs.has("font") ? (font = attrs.getString("font")) : font)) || "WH".equals(font)) ? 2 : 1) : 0;
        int secondLength = attrs1 != null ? ContextUtil.getStringRealLength(text2) * (("W".equals(font = attrs1.has("font") ? attrs1.getString("font") : "") || "WH".equals(font)) ? 2 : 1) : 0;
        //计算剩余空格
        int spaceLength = LINE58_32 - firstLength - secondLength;
        LogUtil.D(spaceLength + "");
        String finalSpace = ContextUtil.mergeStringNew("", "", Math.max(spaceLength, 0));

        if (attrs != null) {
            setFont(saveList, attrs.has("font") ? attrs.getString("font") : "");
        }
        PrintData printData = new PrintData();
        printData.setPrintData(text1);
        printData.setCommand(false);
        saveList.add(printData);
        if (attrs != null) {
            cancelFont(saveList, attrs.has("font") ? attrs.getString("font") : "");
        }

        PrintData printData2 = new PrintData();
        // The padding is its own entry and prints after the first text's font is cancelled.
        printData2.setPrintData(finalSpace);
        printData2.setCommand(false);
        saveList.add(printData2);

        if (attrs1 != null) {
            setFont(saveList, attrs1.has("font") ? attrs1.getString("font") : "");
        }
        PrintData printData3 = new PrintData();
        printData3.setPrintData(text2);
        printData3.setCommand(false);
        saveList.add(printData3);
        if (attrs1 != null) {
            cancelFont(saveList, attrs1.has("font") ? attrs1.getString("font") : "");
        }

        PrintData printData4 = new PrintData();
        printData4.setPrintData("\n");
        printData4.setCommand(false);
        saveList.add(printData4);

        if (attrs != null) {
            lineBottom = attrs.has("lineBottom") && attrs.getBoolean("lineBottom") ? 1 : 0;
            if (lineBottom != 0) {
                printDecorationLine(saveList, LINE58_32);
            }
        }
    }

    /**
     * Prints the column header row once per dish-goods element, using each visible config's
     * printInfo as its label.
     */
    private void printFourColumns(List<PrintData> beanList, JSONObject attrs1) throws JSONException {
        // Starts from nameObject's font, which the first visible column's font replaces below.
        // Whatever value ends up here is the font cancelled at the end.
        String fontSize = attrs1.has("font") ? attrs1.getString("font") : "";
        int spaceTop = attrsObject.has("spaceTop") ? attrsObject.getInt("spaceTop") : 0;
        int lineBottom = attrsObject.has("lineBottom") && attrsObject.getBoolean("lineBottom") ? 1 : 0;

        //判断打印宽度
        boolean isDoubleWidth = false;
        boolean isTripleWidth = false;
        boolean isStartPrint = false;
        List<Pair<String, String>> printInfoList = new ArrayList<>();
        for (PrintMessageConfig printMessageConfig : configList) {
            if (!printMessageConfig.isShow()) {
                continue;
            }
            // Font and spaceTop are applied once, taken from the first visible column in
            // configList order, and cover the whole header. With no visible column, spaceTop is
            // never added.
            if (!isStartPrint) {
                JSONObject configObject = printMessageConfig.getConfigObject();
                fontSize = configObject.has("font") ? configObject.getString("font") : "";
                isDoubleWidth = "W".equals(fontSize) || "WH".equals(fontSize);
                isTripleWidth = "WH3".equals(fontSize);
                setSpace(beanList, spaceTop);
                setFont(beanList, fontSize);
                isStartPrint = true;
            }
            printInfoList.add(new Pair(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
        }

        String[] contentArray = new String[printInfoList.size()];
        double[] proportiontArray = new double[printInfoList.size()];
        int[] alignModeArray = new int[printInfoList.size()];
        for (int i = 0; i < printInfoList.size(); i++) {
            Pair pair = printInfoList.get(i);
            contentArray[i] = (String) pair.first;
            proportiontArray[i] = Double.parseDouble((String) pair.second);
            // Align mode is 2 only for the WH3 font and 1 for any other, and every column gets the
            // same mode.
            if (isDoubleWidth) {
            //字体是双宽度
                alignModeArray[i] = 1;
            } else if (isTripleWidth) {
                //字体是三倍宽度
                alignModeArray[i] = 2;
            } else {
                alignModeArray[i] = 1;
            }
        }

        // isOneLine is passed through to the calculator. Each string it returns becomes one text
        // entry.
        List<String> formatColumnStringList = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, contentArray, proportiontArray,
                alignModeArray);

        for (String columnString : formatColumnStringList) {
            PrintData info = new PrintData();
            info.setPrintData(columnString);
            info.setCommand(false);
            beanList.add(info);
        }

        cancelFont(beanList, fontSize);
        if (lineBottom != 0) {
            printDecorationLine(beanList, LINE58_32);
        }

    }

    /**
     * Builds one item row. It fills every config's printInfo from the line, lays out the visible
     * columns, then optionally adds the price on its own line and the line's taste or remark. Row
     * layout keys end in 1 (font1, spaceTop1, lineBottom1), separate from the header's keys.
     */
    private void printPackageGoodsColumns1(List<PrintData> saveList, boolean jo1, DietOrderDetail dietOrderDetail,
                                           String marketName, String count, String price,
                                           JSONObject attrs1, JSONObject attrs, String allMoeny) throws JSONException {
        boolean isHead = dietOrderDetail.isPackage();
        // A package head with goods id 0 takes its unit from getAPackageByID. Every other line
        // takes it from its goods record, or uses '' when the goods is unknown or has no unit.
        boolean isNewPack = isHead ? (dietOrderDetail.getGoodsId() == 0 ? true : false) : false;
        String goodsUnitName = "";
        if (isNewPack) {
            // A package id with no package record throws here; the exception is either caught in
            // printByCategory or ends the run with null.
            goodsUnitName = CashierFunc.newInstance().getAPackageByID(dietOrderDetail.getPackageId()).getGoodsUnitName();
        } else {
            Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsId(dietOrderDetail.getGoodsId());
            goodsUnitName = goodsInfo == null ? "" : (!BaseUtil.isNull(goodsInfo.getGoodsUnitName()) ? goodsInfo.getGoodsUnitName() : "");
        }

        // The number prefix is added to marketName before the configs are filled, so it also
        // appears on the separate name line when isOneLine is true.
        marketName = isPrintIndex ? (index + ".") + marketName : marketName;
        if (isPrintIndex) {
            index += 1;
        }
        for (PrintMessageConfig printMessageConfig : configList) {
            int type = printMessageConfig.getType();
            switch (type) {
                case PrintMessageConfig.TYPE_NAME:
                    printMessageConfig.setPrintInfo(marketName);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(count));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    printMessageConfig.setPrintInfo(goodsUnitName);
                    break;
                case PrintMessageConfig.TYPE_UNIVALENT:
                    // The univalent column receives allMoeny, the line's full received amount,
                    // while the price column receives the per-row price.
                    printMessageConfig.setPrintInfo(allMoeny);
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(price));
                    break;
            }
        }

        // The first visible column's font1 overwrites this below; nameObject's font1 survives only
        // when no column is visible.
        String fontSize = nameObject.has("font1") ? nameObject.getString("font1") : "";
        // Unlike printPackageColumns1, row spacing and the bottom line come from the dish-goods
        // attrs, not from a column's attrs.
        int spaceTop = attrsObject.has("spaceTop1") ? attrsObject.getInt("spaceTop1") : 0;
        int lineBottom = attrsObject.has("lineBottom1") && attrsObject.getBoolean("lineBottom1") ? 1 : 0;

        //判断打印宽度
        boolean isDoubleWidth = false;
        boolean isTripleWidth = false;
        boolean isStartPrint = false;
        List<Pair<String, String>> printInfoList = new ArrayList<>();
        JSONObject configObject1 = new JSONObject();
        String oldText = "";
        for (PrintMessageConfig printMessageConfig : configList) {
            if (printMessageConfig.isShow()) {
                if (!isStartPrint) {
                    JSONObject configObject = printMessageConfig.getConfigObject();
                    fontSize = configObject.has("font1") ? configObject.getString("font1") : "";
                    isDoubleWidth = "W".equals(fontSize) || "WH".equals(fontSize);
                    isTripleWidth = "WH3".equals(fontSize);
                    setSpace(saveList, spaceTop);
                    setFont(saveList, fontSize);
                    isStartPrint = true;
                }

                printInfoList.add(new Pair(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }
            // Captured whether or not the price column is visible, because isActualPriceOneLine
            // hides the column but still prints its text.
            if (printMessageConfig.getType() == PrintMessageConfig.TYPE_GOODS_PRICE && printMessageConfig.getConfigObject() != null) {
                configObject1 = printMessageConfig.getConfigObject();
                // Example: nameText 'Total:' with price '25' gives 'Total:25'.
                oldText = configObject1.has("nameText") ? configObject1.getString("nameText") + printMessageConfig.getPrintInfo() : printMessageConfig.getPrintInfo();
            }
        }

        // The name line is plain text, printed after the row font is set and before the columns.
        if (isOneLine) {
            String content = marketName + "\n";
            PrintData printData = new PrintData();
            printData.setPrintData(content);
            printData.setCommand(false);
            saveList.add(printData);
        }

        String[] contentArray = new String[printInfoList.size()];
        double[] proportiontArray = new double[printInfoList.size()];
        int[] alignModeArray = new int[printInfoList.size()];
        for (int i = 0; i < printInfoList.size(); i++) {
            Pair pair = printInfoList.get(i);
            contentArray[i] = (String) pair.first;
            proportiontArray[i] = Double.parseDouble((String) pair.second);
            if (isDoubleWidth) {
                alignModeArray[i] = 1;
            } else if (isTripleWidth) {
                alignModeArray[i] = 2;
            } else {
                alignModeArray[i] = 1;
            }
        }

        List<String> formatColumnStringList = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, contentArray, proportiontArray,
                alignModeArray);

        for (String columnString : formatColumnStringList) {
            PrintData info = new PrintData();
            info.setPrintData(columnString);
            info.setCommand(false);
            saveList.add(info);
        }

        cancelFont(saveList, fontSize);
        // When the price has its own line, the decoration line moves below that price line.
        if (lineBottom != 0 && !isActualPriceOneLine) {
            printDecorationLine(saveList, LINE58_32);
        }

        if (isActualPriceOneLine) {
            PrintData printData2 = new PrintData();
            // ESC/POS right alignment for the price line, reset to left afterwards so later
            // entries start left-aligned. The price line gets no font of its own here.
            printData2.setPrintData("ESC a 2");
            printData2.setCommand(true);
            saveList.add(printData2);
            PrintData printData3 = new PrintData();
            printData3.setPrintData(oldText + "\n");
            printData3.setCommand(false);
            saveList.add(printData3);

            PrintData printData4 = new PrintData();
            printData4.setPrintData("ESC a 0");
            printData4.setCommand(true);
            saveList.add(printData4);

            if (lineBottom != 0) {
                printDecorationLine(saveList, LINE58_32);
            }
        }
        //菜品备注
        if (jo1 == true) {
            // Runs only when jo1 is true and the line has a taste name or remark. A non-empty
            // taste name prints in place of the remark.
            String garbleSplitStr = "";
            if (!(TextUtils.isEmpty(dietOrderDetail.getTasteName()) && TextUtils.isEmpty(dietOrderDetail.getRemark()))) {
                if (attrs != null) {
                    String font = attrs.has("font") ? attrs.getString("font") : "";
                    int spaceTop1 = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                    setSpace(saveList, spaceTop1);
                    setFont(saveList, font);
                }
                setLocation(saveList, "left");
                String remark = BaseUtil.isNull(dietOrderDetail.getTasteName()) ? dietOrderDetail.getRemark() : dietOrderDetail.getTasteName();
                if (!TextUtils.isEmpty(remark)) {
                    // trim then replace removes every 'null' substring, including any inside the
                    // remark, so remark 'no null' ends as '：no ' after the label.
                    String content = ((onlyReckoning ? context.getString(R.string.single_remarks) : context.getString(R.string.the_food)) + "：" + remark).trim().replace("null", "") + "\n";
                    PrintData printData5 = new PrintData();
                    printData5.setPrintData(content);
                    printData5.setCommand(false);
                    saveList.add(printData5);
                    if (attrs != null) {
                        cancelFont(saveList, attrs.has("font") ? attrs.getString("font") : garbleSplitStr);
                        if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                            printDecorationLine(saveList, LINE58_32);
                        }
                    }
                }

            }
        }

    }

    /**
     * Builds one package-detail row the same way as printPackageGoodsColumns1, except that both
     * money columns always show zero. Layout keys come from nameObject first, then from the first
     * visible column's attrs.
     */
    private void printPackageColumns1(List<PrintData> saveList, boolean jo1, DietOrderDetail dietOrderDetail,
                                      String marketName, String count,
                                      String price, JSONObject attrs1, JSONObject attrs) throws JSONException {
        boolean isHead = dietOrderDetail.isPackage();
        boolean isNewPack = isHead ? (dietOrderDetail.getGoodsId() == 0 ? true : false) : false;
        String goodsUnitName = "";
        if (isNewPack) {
            goodsUnitName = CashierFunc.newInstance().getAPackageByID(dietOrderDetail.getPackageId()).getGoodsUnitName();
        } else {
            Goods goodsInfo = CashierFunc.newInstance().getGoodsByGoodsId(dietOrderDetail.getGoodsId());
            goodsUnitName = goodsInfo == null ? "" : (!BaseUtil.isNull(goodsInfo.getGoodsUnitName()) ? goodsInfo.getGoodsUnitName() : "");

        }

        // Shares index with goods rows, so details continue the same numbering.
        marketName = isPrintIndex ? (index + ".") + marketName : marketName;
        if (isPrintIndex) {
            index += 1;
        }
        for (PrintMessageConfig printMessageConfig : configList) {
            int type = printMessageConfig.getType();
            switch (type) {
                case PrintMessageConfig.TYPE_NAME:
                    printMessageConfig.setPrintInfo(marketName);
                    break;
                case PrintMessageConfig.TYPE_COUNT:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(count));
                    break;
                case PrintMessageConfig.TYPE_UNIT:
                    printMessageConfig.setPrintInfo(goodsUnitName);
                    break;
                case PrintMessageConfig.TYPE_UNIVALENT:
                    // Both money columns are formatted from 0.0, so detail rows never show a
                    // price.
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(0.0));
                    break;
                case PrintMessageConfig.TYPE_GOODS_PRICE:
                    printMessageConfig.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(0.0));
                    break;
            }
        }

        String fontSize = nameObject.has("font1") ? nameObject.getString("font1") : "";
        int spaceTop = nameObject.has("spaceTop1") ? nameObject.getInt("spaceTop1") : 0;
        int lineBottom = nameObject.has("lineBottom1") && nameObject.getBoolean("lineBottom1") ? 1 : 0;

        //判断打印宽度
        boolean isDoubleWidth = false;
        boolean isTripleWidth = false;
        boolean isStartPrint = false;
        List<Pair<String, String>> printInfoList = new ArrayList<>();
        JSONObject configObject1 = new JSONObject();
        String oldText = "";
        for (PrintMessageConfig printMessageConfig : configList) {
            if (printMessageConfig.isShow()) {
                if (!isStartPrint) {
                    JSONObject configObject = printMessageConfig.getConfigObject();
                    // The first visible column's attrs replace nameObject's lineBottom1, font1 and
                    // spaceTop1 for this row.
                    lineBottom = configObject.has("lineBottom1") && configObject.getBoolean("lineBottom1") ? 1 : 0;
                    fontSize = configObject.has("font1") ? configObject.getString("font1") : "";
                    spaceTop = configObject.has("spaceTop1") ? configObject.getInt("spaceTop1") : 0;
                    isDoubleWidth = "W".equals(fontSize) || "WH".equals(fontSize);
                    isTripleWidth = "WH3".equals(fontSize);
                    setSpace(saveList, spaceTop);
                    setFont(saveList, fontSize);
                    isStartPrint = true;
                }

                printInfoList.add(new Pair(printMessageConfig.getPrintInfo(), printMessageConfig.getProportion()));
            }
            if (printMessageConfig.getType() == PrintMessageConfig.TYPE_GOODS_PRICE && printMessageConfig.getConfigObject() != null) {
                configObject1 = printMessageConfig.getConfigObject();
                oldText = configObject1.has("nameText") ? configObject1.getString("nameText") + printMessageConfig.getPrintInfo() : printMessageConfig.getPrintInfo();
            }
        }

        if (isOneLine) {
            String content = marketName + "\n";
            PrintData printData = new PrintData();
            printData.setPrintData(content);
            printData.setCommand(false);
            saveList.add(printData);
        }

        String[] contentArray = new String[printInfoList.size()];
        double[] proportiontArray = new double[printInfoList.size()];
        int[] alignModeArray = new int[printInfoList.size()];
        for (int i = 0; i < printInfoList.size(); i++) {
            Pair pair = printInfoList.get(i);
            contentArray[i] = (String) pair.first;
            proportiontArray[i] = Double.parseDouble((String) pair.second);
            if (isDoubleWidth) {
                alignModeArray[i] = 1;
            } else if (isTripleWidth) {
                alignModeArray[i] = 2;
            } else {
                alignModeArray[i] = 1;
            }
        }
        List<String> formatColumnStringList = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, contentArray, proportiontArray,
                alignModeArray);

        for (String columnString : formatColumnStringList) {
            PrintData info = new PrintData();
            info.setPrintData(columnString);
            info.setCommand(false);
            saveList.add(info);
        }

        cancelFont(saveList, fontSize);
        if (lineBottom != 0 && !isActualPriceOneLine) {
            printDecorationLine(saveList, LINE58_32);
        }

        if (isActualPriceOneLine) {
            // Here the separate price line uses the price column's own font1, set before the line
            // and cancelled after it.
            String oneLineFont = configObject1.has("font1") ? configObject1.getString("font1") : "";
            setFont(saveList, oneLineFont);
            PrintData printData2 = new PrintData();
            printData2.setPrintData("ESC a 2");
            printData2.setCommand(true);
            saveList.add(printData2);
            PrintData printData3 = new PrintData();
            printData3.setPrintData(oldText + "\n");
            printData3.setCommand(false);
            saveList.add(printData3);

            PrintData printData4 = new PrintData();
            printData4.setPrintData("ESC a 0");
            printData4.setCommand(true);
            saveList.add(printData4);

            cancelFont(saveList, oneLineFont);

            if (lineBottom != 0) {
                printDecorationLine(saveList, LINE58_32);
            }
        }

        // Same taste and remark block as for goods rows, with the same label choice and 'null'
        // removal.
        if (jo1 == true) {
            String garbleSplitStr = "";
            if (!(TextUtils.isEmpty(dietOrderDetail.getTasteName()) && TextUtils.isEmpty(dietOrderDetail.getRemark()))) {
                if (attrs != null) {

                    String font = attrs.has("font") ? attrs.getString("font") : "";
                    int spaceTop1 = attrs.has("spaceTop") ? attrs.getInt("spaceTop") : 0;
                    setSpace(saveList, spaceTop1);
                    setFont(saveList, font);
                }
                setLocation(saveList, "left");
                String remark = BaseUtil.isNull(dietOrderDetail.getTasteName()) ? dietOrderDetail.getRemark() : dietOrderDetail.getTasteName();
                if (!TextUtils.isEmpty(remark)) {
                    String content = ((onlyReckoning ? context.getString(R.string.single_remarks) : context.getString(R.string.the_food)) + "：" + remark).trim().replace("null", "") + "\n";
                    PrintData printData5 = new PrintData();
                    printData5.setPrintData(content);
                    printData5.setCommand(false);
                    saveList.add(printData5);
                    if (attrs != null) {
                        cancelFont(saveList, attrs.has("font") ? attrs.getString("font") : garbleSplitStr);
                        if (attrs.has("lineBottom") && attrs.getBoolean("lineBottom")) {
                            printDecorationLine(saveList, LINE58_32);
                        }
                    }
                }
            }
        }
    }

    /**
     * One item column: its type, visibility, current text, width proportion and the attrs object
     * that supplies its font. Instances live in the bill's configList and are rewritten for every
     * row.
     */
    static class PrintMessageConfig {
        //商品名称
        public final static int TYPE_NAME = 0;
        /**
         * The *_STR values equal the child ids in the dish-goods template, while the bill itself
         * matches children by literal strings.
         */
        public final static String TYPE_NAME_STR = "dish-name";
        //商品数量
        public final static int TYPE_COUNT = 1;
        public final static String TYPE_COUNT_STR = "dish-count";
        //商品单位
        public final static int TYPE_UNIT = 2;
        public final static String TYPE_UNIT_STR = "dish-unit";
        //原单价
        public final static int TYPE_UNIVALENT = 3;
        public final static String TYPE_UNIVALENT_STR = "dish-univalent";
        //实际单价x数量 = 实付金额
        public final static int TYPE_GOODS_PRICE = 4;
        public final static String TYPE_GOODS_PRICE_STR = "dish-actualPrice";

        //是否显示
        private boolean show;

        //选项类型
        private int type;
        /**
         * The constructor sets this only for the name, count and price types; it stays null for
         * unit and univalent.
         */
        private String typeStr;
        //菜品打印名称
        private String printTitleName;
        //菜品打印信息
        private String printInfo;
        //当前列占用长度
        private int length;
        //列宽比例
        private String proportion;
        /**
         * attrs object whose font and font1 keys decide the row font when this is the first
         * visible column. For the price column, its nameText is also put in front of the separate
         * price line.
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

        //纸张类型
        private int pageType;

        public int getPageType() {
            return pageType;
        }

        /**
         * Sets length and a default title for the name, count and price types only, with page type
         * 0 taking the 58 widths and any other the 80 widths. Unit and univalent keep length 0 and
         * a null title.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
            switch (type) {
                case TYPE_NAME:
                    length = pageType == 0 ? LINE58_LENGTH_16 : LINE80_LENGTH_28;
                    setPrintTitleName("名称");
                    break;
                case TYPE_COUNT:
                    length = pageType == 0 ? LINE58_LENGTH_8 : LINE80_LENGTH_10;
                    setPrintTitleName("数量");
                    break;
                case TYPE_UNIT:

                    break;
                case TYPE_UNIVALENT:


                    break;
                case TYPE_GOODS_PRICE:
                    length = pageType == 0 ? LINE58_LENGTH_8 : LINE80_LENGTH_10;
                    setPrintTitleName("原价");
                    break;
            }
        }

        /**
         * Only the type is fixed here. show starts false, so a column stays hidden until a
         * template child enables it.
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
                    break;
                case TYPE_UNIVALENT:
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
