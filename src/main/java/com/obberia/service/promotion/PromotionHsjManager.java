/*
 * Prices one cart line under two kinds of store promotion: a single-item rule looked up by goods
 * code, and a group rule that covers the whole store or a category, supplier or brand.
 * dealDanPinAndFenZu is the entry point. It first has dealFenZu work out the group total for the
 * line, then finds an active single-item rule and spreads that rule's quantity limit over every
 * cart line with the same goods code. For each such line it chooses between the single-item, group
 * and member prices. checkPromotion gates every rule by its day-of-month or weekday plan and its
 * time window, and all results are written back into the HaveChooseItem and Goods objects (special
 * price, discounted quantity, points setting, group flag and promotion code).
 */
package com.obberia.service.promotion;

import android.text.TextUtils;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.hsj.Promotion;
import com.obberia.db.entity.hsj.PromotionBrandR;
import com.obberia.db.entity.hsj.PromotionCategoryR;
import com.obberia.db.entity.hsj.PromotionGoodsR;
import com.obberia.db.entity.hsj.PromotionPlanR;
import com.obberia.db.entity.hsj.PromotionSupplierR;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.DateUtil;
import com.obberia.util.StringUtils;
import com.google.gson.Gson;

import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds no instance state; every method works on the cart objects passed in and on the CashierFunc
 * and PromotionHsjUtils singletons.
 */
public class PromotionHsjManager {

    /**
     * Promotion type codes; in this class PROMOTION_TYPE_FEN_ZU is passed to the group lookup and
     * PROMOTION_TYPE_DAN_PIN to the single-item lookup.
     */
    public static final String PROMOTION_TYPE_ZU_HE = "101";
    public static final String PROMOTION_TYPE_FEN_ZU = "102";
    public static final String PROMOTION_TYPE_DAN_PIN = "11";
    public static final String PROMOTION_TYPE_JI_OU = "6";
    public static final String PROMOTION_TYPE_MAN_JIAN = "7";

    /**
     * 处理单品与分组商品促销
     */
    public void dealDanPinAndFenZu(List<HaveChooseItem> shopCartList, HaveChooseItem haveChooseItem, String mCode) {
        List<PromotionGoodsR> sList;
        String promotionCode = "";
        String discountType = "";

        // The group result is computed before the exclusion checks below, so every fallback path
        // can use it. It is null when the line is not eligible for a group rule or no active group
        // rule gives a lower total.
        FenZuInfoData fenZuInfoData = dealFenZu(haveChooseItem, mCode); //分组信息

        // 金额商品、赠品、开放价格商品不参与促销
        if (haveChooseItem.isMoneyGoods() || haveChooseItem.isGive == 1 || haveChooseItem.getGoods().getIs_open_price() == 1) {
            // Excluded lines return without touching their price fields; dealFenZu has also left
            // them unchanged.
            return;
        }

        // 赠券支付, 不参与赠送
        if (haveChooseItem.isNoDscZqItem()) {
            LogUtil.I("赠券支付且不允许促销的商品不参与促销");
            return;
        }

        // 使用会员折扣不参与促销
        if (haveChooseItem.isUseHsjZkm()) return;


        // 商品级别
        //由商品编码取单品促销信息
        String code = haveChooseItem.getGoods().getGoods_code();
        double dicount = haveChooseItem.getDicount();

        // Any dicount other than -1 takes precedence over both promotion kinds; dealFenZu returns
        // null in the same case.
        if (dicount != -1) return;


        // Loads single-item rules (type 11) for this goods code in store mCode.
        sList = CashierFunc.newInstance().getHSJPromotionSpecial(code, mCode, PROMOTION_TYPE_DAN_PIN);

        // With no single-item rule, the line falls back to the group result through setFenZu,
        // which clears the promotion fields when there is no group result either.
        if (null == sList || sList.isEmpty()) {

            haveChooseItem.getGoods().setSpecialPrice(0.0);
            haveChooseItem.setIsSingleProm(false);
            haveChooseItem.setPromotionCode("");
            setFenZu(fenZuInfoData, haveChooseItem);
            return;
        }

        // Weighed lines (sale model 1 on the cart line or on its goods) and lines with a manual
        // price get no single-item price; initPromotion clears their promotion fields.
        if ("1".equals(haveChooseItem.getSaleModel())) {
            //称重商品
            initPromotion(haveChooseItem);
        } else {
            if (haveChooseItem.getManualPrice() != -1) {
                initPromotion(haveChooseItem);
            } else {
                if ("1".equals(haveChooseItem.getGoods().getSaleModel())) {
                    initPromotion(haveChooseItem);
                } else {
                    //单品商品
                    double goodsTotal = 0.00;  //计算数量
                    // First pass: goodsTotal sums the quantity of every eligible line with this
                    // goods code, because the limit rules below depend on the cart-wide quantity,
                    // not on one line. Example: lines of 3 and 4 units give goodsTotal 7.
                    for (int i = 0; i < shopCartList.size(); i++) {
                        HaveChooseItem item = shopCartList.get(i);
                        // 赠券支付, 不参与赠送
                        if (item.isNoDscZqItem()) {
                            LogUtil.I("赠券支付且不允许促销的商品不参与促销");
                            continue;
                        }
                        // 使用会员折扣不参与促销
                        if (item.isUseHsjZkm()) continue;

                        Goods goods = item.getGoods();

                        // Only lines without a manual price and without sale model 1 on their
                        // goods count toward goodsTotal. Coupon-excluded and member-discount lines
                        // are skipped before this check and neither count nor get reset.
                        if (!(item.getManualPrice() != -1 || "1".equals(item.getGoods().getSaleModel()))) {
                            if (code.equals(goods.getGoods_code())) {
                                goodsTotal = MathUtils.add(goodsTotal, item.getAmount(), 3);
                            }
                        } else {
                            // Every manual-price or weighed line in the cart is reset here,
                            // whatever its goods code.
                            initPromotion(item);
                        }
                    }

                    // openNum is carried through the second pass so that later lines see how much
                    // of the limit earlier lines used.
                    double openNum = 0;//已经享受优惠的数量
                    double free = 0;//每次满多少的相应参数
                    String limitType = "";//判断是赠送还是限量
                    double price = 0;//判断送的金额
                    String is_loop = "";
                    double percentage = 0;

                    // Takes the values of the first rule whose plan is active now. If none is
                    // active, the loop ends holding the last rule's values, and the checks below
                    // then return.
                    for (PromotionGoodsR s : sList) {
                        free = s.getLimitValue();
                        limitType = s.getLimitType();
                        price = s.getPromotionPrice();
                        percentage = s.getPromotionPercent();
                        discountType = s.getPromotionType();
                        is_loop = s.getIsScore();
                        promotionCode = s.getPromotionCode();

                        if (checkPromotion(promotionCode)) {
                            break;
                        }
                    }

                    // An empty limit type leaves every line as it is.
                    if (TextUtils.isEmpty(limitType)) {
                        return;
                    }

                    // Re-checks the chosen rule; this catches the case where the loop above ran
                    // out without finding an active plan.
                    if (!checkPromotion(promotionCode)) {
                        return;
                    }

                    // Second pass: prices every eligible line with the same goods code, in cart
                    // order.
                    for (int i = 0; i < shopCartList.size(); i++) {
                        HaveChooseItem item = shopCartList.get(i);
                        Goods goods = item.getGoods();
                        if (code.equals(item.getGoods().getGoods_code())) {//相同商品
                            if (!"1".equals(goods.getSaleModel()) && item.getManualPrice() == -1) {

                                if (item.isNoDscZqItem()) {
                                    LogUtil.I("赠券支付且不允许促销的商品不参与促销");
                                    continue;
                                }

                                if (item.isUseHsjZkm()) continue;

                                double buyCount = item.getAmount();    //当前商品的数量
                                double good_price = goods.getSale_price();  //当前商品的零售价格
                                double vipDis = goods.getVipDis();        //当前商品的会员价格
                                double discount_price;

                                // Discount type 1 treats percentage as percent off. Example: 20 on
                                // a sale price of 9.99 gives 1 - 0.2 = 0.8 and 7.992, rounded down
                                // to 7.99. Any other type uses the rule's fixed price rounded to
                                // two places.
                                if (discountType.equals("1")) {
                                    //折扣
                                    double ofDscPercent = MathUtils.divide(percentage, 100.0, 4);//折扣的值除以100（百分比）
                                    double diff_price = MathUtils.subtract(1.0, ofDscPercent, 4);    //计算折后比例
                                    discount_price = MathUtils.refinedCaculationMulti(good_price, diff_price, 2, RoundingMode.DOWN);
                                } else {
                                    String s = String.format(Locale.getDefault(), "%.2f", price);
                                    discount_price = StringUtils.string2Double(s);//优惠价格不为百分比即直接等于价格
                                }


                                // A rule price above retail leaves this line's existing promotion
                                // fields as they were.
                                if (discount_price > good_price) {//后台设置优惠价格可能大于零售价，则跳出
                                    continue;
                                }

                                //----------------------------------------------
                                if ("0".equals(limitType)) {//优惠不限量
                                    goods.setDpAmount(buyCount);
                                    goods.setIsScore(is_loop);
                                } else if ("1".equals(limitType)) {//赠送限量
                                    if (goodsTotal > free) {//商品总数大于策略中的
                                        if (openNum < free) {//已经赠送的数量还没有达到策略的参数
                                            double vaildRemaining = MathUtils.subtract(free, openNum, 2);//支持赠送的数量
                                            if (buyCount > vaildRemaining) {//购买数量大于支持赠送的数量
                                                //只修改优惠数量为支持赠送的数量
                                                goods.setDpAmount(vaildRemaining);//多余的按原价计算
                                                openNum = MathUtils.add(openNum, vaildRemaining, 2);
                                            } else {//购买数量小于支持赠送
                                                goods.setDpAmount(buyCount);
                                                openNum = MathUtils.add(openNum, buyCount, 2);
                                            }
                                            if (openNum > free) { //已参与折扣大于策略中的
                                                goods.setDpAmount(0.0);
                                                goods.setSpecialPrice(0.0);
                                                continue;
                                            }
                                        } else if (openNum >= free) {//批量优惠的数量不足之后不优惠
                                            goods.setDpAmount(0.0);
                                            goods.setSpecialPrice(0.0);
                                        }
                                    } else if (goodsTotal <= free) {//商品总数少于策略中的
                                        goods.setIsScore(is_loop);
                                        goods.setDpAmount(buyCount);
                                        openNum = MathUtils.add(openNum, buyCount, 2);
                                    }
                                } else if ("2".equals(limitType)) {//满减方式
                                    if (goodsTotal > free) {//商品总数大于策略中的
                                        // Once openNum has passed free, every unit of a later line
                                        // is discounted.
                                        if (openNum > free) {//批量优惠的数量足够后全部按原价
                                            goods.setDpAmount(buyCount);
                                        } else if (openNum <= free) {        //当前商品优惠的数量
                                            double vaildRemaining = MathUtils.subtract(free, openNum, 2);//支持赠送的数量
                                            openNum = MathUtils.add(openNum, buyCount, 2);//更新购买数量的值
                                            double dispCount = MathUtils.subtract(buyCount, vaildRemaining, 2);//当参与优惠的数量大于批量优惠剩余的数量则优惠商品数量为剩余量
                                            if (dispCount > 0) {
                                                goods.setDpAmount(dispCount);
                                            } else {
                                                if (openNum > free) {
                                                    double exceed = MathUtils.subtract(openNum, free, 2);
                                                    if (buyCount >= exceed) {
                                                        goods.setDpAmount(exceed);
                                                    } else {
                                                        goods.setDpAmount(buyCount);
                                                    }
                                                } else {
                                                    goods.setDpAmount(0.0);
                                                }
                                            }
                                        }
                                    } else if (goodsTotal <= free) {
                                        goods.setDpAmount(0.0);
                                        goods.setSpecialPrice(0.0);
                                    }

                                } else if ("3".equals(limitType)) {//降价上限

                                    if (goodsTotal > free) {//商品总数大于策略中的
                                        goods.setIsScore(is_loop);
                                        goods.setDpAmount(buyCount);
                                    } else {//商品总数少于策略中的
                                        goods.setDpAmount(0.0);
                                    }

                                }
                                //----------------------------------------------
                                double actuallymj;
                                // actuallymj starts as the total for the undiscounted units,
                                // priced at the member price when it is set and below retail,
                                // otherwise at retail. A limitType outside 0 to 3 leaves dpAmount
                                // at whatever value the goods already held.
                                if (buyCount > goods.getDpAmount()) {
                                    actuallymj = MathUtils.subtract(buyCount, goods.getDpAmount(), 2);//不优惠的数量
                                    //不优惠部分的合计
                                    if (vipDis > 0 && good_price > vipDis) {//会员价设置了

                                        actuallymj = MathUtils.multiply(actuallymj, vipDis, 2);
                                    } else {
                                        actuallymj = MathUtils.multiply(actuallymj, good_price, 2);
                                    }
                                } else {
                                    actuallymj = 0.00;
                                }

                                // When the line passed in has a weight amount and its goods have a
                                // member price, discount_price is multiplied by that line's amount
                                // before the comparison below.
                                if (haveChooseItem.getWeightAmount() != 0 && vipDis > 0) {//称重
                                    discount_price = MathUtils.multiply(discount_price, haveChooseItem.getAmount(), 2);
                                }
                                // The single-item price is used only when it beats the member
                                // price, or when no member price is set.
                                if ((vipDis > 0 && discount_price < vipDis)//比会员价格优惠，就享受单品优惠
                                        || (vipDis == 0)//未设置会员价，就享受单品优惠
                                ) {

                                    // Example: retail 10, no member price, rule price 8 and 3
                                    // units with dpAmount 2 give 1 × 10 + 2 × 8 = 26. That is
                                    // below the undiscounted 30, so 26 becomes the special price
                                    // unless the group total is lower.
                                    actuallymj = MathUtils.add(actuallymj, MathUtils.multiply(goods.getDpAmount(), discount_price, 2), 2);
                                    double noMemberDis = MathUtils.multiply(item.getAmount(), item.getGoods().getSale_price(), 2);
                                    if (actuallymj < noMemberDis) {//享受优惠，减完之后的价格比原来的要小

                                        //判断分组和单品的优惠哪个更优惠处理
                                        double goodsPrice = actuallymj;
                                        // When the group total is lower, setFenZu applies the
                                        // group result to the line passed in as haveChooseItem,
                                        // while this loop's line only loses its single-item
                                        // special price and flag.
                                        if (fenZuInfoData != null && (goodsPrice > fenZuInfoData.getNewItemTotal_goods())) {
                                            goods.setSpecialPrice(0.00);
                                            item.setIsSingleProm(false);

                                            setFenZu(fenZuInfoData, haveChooseItem);
                                        } else {
                                            // specialPrice holds the whole line total; dscPrice
                                            // holds the per-unit rule price.
                                            goods.setSpecialPrice(actuallymj);
                                            goods.setDscPrice(discount_price);
                                            item.setIsSingleProm(true);
                                            item.setPromotionCode(promotionCode);
                                        }
                                    } else {// 不享受
                                        goods.setSpecialPrice(0.00);
                                        item.setIsSingleProm(false);

                                        setFenZu(fenZuInfoData, haveChooseItem);
                                    }
                                } else {//不享受
                                    goods.setSpecialPrice(0.00);//不参与拆单，设置为不享受优惠,重新计算价格
                                    item.setIsSingleProm(false);

                                    setFenZu(fenZuInfoData, haveChooseItem);
                                }
                            }

                        }

                    }
                }
            }

        }

    }

    /**
     * Applies a group result only if it is below the line's member total (amount × vipDis) or no
     * member price is set. Example: 2 units at vipDis 4.5 give 9, so a group total of 8.5 is
     * applied. Otherwise, or with no group result, it clears the special price, points setting,
     * group flag and promotion code.
     */
    private void setFenZu(FenZuInfoData fenZuInfoData, HaveChooseItem haveChooseItem) {
        Goods goods = haveChooseItem.getGoods();
        double vipDis = goods.getVipDis();
        double memberPrice = MathUtils.multiply(haveChooseItem.getAmount(), vipDis, 2);
        if (fenZuInfoData != null) {
            if ((memberPrice > 0 && (fenZuInfoData.getNewItemTotal_goods() < memberPrice)) || memberPrice == 0) {
                goods.setSpecialPrice(fenZuInfoData.getNewItemTotal_goods());
                goods.setIsScore(fenZuInfoData.getIsScore_goods());
                goods.setFZ(true);//享受分组优惠,提示不能修改价格折扣
                haveChooseItem.setPromotionCode(fenZuInfoData.getFormNo_chooseItem());
            } else {
                goods.setSpecialPrice(0.00);//不参与拆单，设置为不享受优惠,重新计算价格，总价
                goods.setIsScore("");//取消积分
                goods.setFZ(false);
                haveChooseItem.setPromotionCode("");
            }

        } else {
            goods.setSpecialPrice(0.00);//不参与拆单，设置为不享受优惠,重新计算价格
            goods.setIsScore("");//取消积分
            goods.setFZ(false);
            haveChooseItem.setPromotionCode("");
        }
    }

    /**
     * Returns null when the line is excluded: coupon-paid without promotion, member discount,
     * money goods, gift, open price, isPromotion 0, manual discount or manual price. It also
     * returns null when no active group rule gives a lower total; rules are tried in the order
     * returned, and the first one that gives a result wins.
     */
    private FenZuInfoData dealFenZu(HaveChooseItem haveChooseItem, String shopCode) {

        if (haveChooseItem.isNoDscZqItem()) {
            LogUtil.I("赠券支付且不允许促销的商品不参与促销");
            return null;
        }

        if (haveChooseItem.isUseHsjZkm()) return null;  //使用会员折扣不参与拆单

        if (!(haveChooseItem.isMoneyGoods() || haveChooseItem.isGive == 1 || haveChooseItem.getGoods().getIs_open_price() == 1)) { //金额商品、赠品、开放价格商品不参与促销

            if ("0".equals(haveChooseItem.getGoods().getIsPromotion())) {
                return null;
            }

            // 分组促销
            double dicount = haveChooseItem.getDicount();
            if (dicount != -1) return null;
            // A manual price also clears the line's promotion fields before returning.
            if (haveChooseItem.getManualPrice() != -1) {
                initPromotion(haveChooseItem);
                return null;
            }

            // These values are declared outside the loop, so when a later rule finds no matching
            // category, supplier or brand row, it keeps the values an earlier rule set.
            double discountValue = -1;
            List<Promotion> promotions;
            String priceType = "";
            String isScore;
            String discountType = "";

            // The group flag is cleared first; setFenZu sets it again only when a group result is
            // applied.
            haveChooseItem.getGoods().setFZ(false);
            promotions = PromotionHsjUtils.getInstance().selectHsjPromotion(shopCode, PROMOTION_TYPE_FEN_ZU);

            FenZuInfoData fenZuInfoData = null;
            // With no group rules for the store, the line's promotion fields are cleared and null
            // is returned.
            if (promotions == null || promotions.isEmpty()) {
                Goods goods = haveChooseItem.getGoods();
                goods.setSpecialPrice(0.00);//不参与拆单，设置为不享受优惠,重新计算价格
                goods.setIsScore("");//取消积分
                goods.setFZ(false);
                haveChooseItem.setPromotionCode("");
            } else {
                for (int i = 0; i < promotions.size(); i++) {
                    Promotion promotion = promotions.get(i);
                    boolean checkPromotion = checkPromotion(promotion.getPromotionCode());
                    LogUtil.I(promotion.getPromotionCode() + " checkPromotion: " + checkPromotion);
                    if (!checkPromotion || haveChooseItem.getGoods().isFZ()) {
                        continue;
                    }

                    String isAll = promotion.getIsAll();
                    String promotionCode = promotion.getPromotionCode();
                    isScore = promotion.getIsScore();

                    // Goods listed as excluded for this rule are skipped.
                    if (PromotionHsjUtils.getInstance().isInExceptItems(haveChooseItem.getGoods(), promotionCode))
                        continue;  // 该商品在排除之列不参与促销

                    // A store-wide rule takes its values from the rule itself. Otherwise only the
                    // first of the category, supplier and brand flags that is 1 is consulted,
                    // matched on the goods' own id for that field.
                    if ("1".equals(isAll)) {//是否是全场的
                        discountValue = promotion.getDiscountValue();
                        discountType = promotion.getDiscountType();
                        priceType = promotion.getPriceType();
                    } else {//不是全场的
                        String isCategory = promotion.getIsCategory();//是否是品类
                        String isSupplier = promotion.getIsSupplier();//是否是供应商
                        String isBrand = promotion.getIsBrand();//是否是品牌

                        if ("1".equals(isCategory)) {

                            PromotionCategoryR promotionCategoryR = PromotionHsjUtils.getInstance().getPromotionCategoryR(haveChooseItem.getGoods().getCat_id(), promotionCode);

                            if (promotionCategoryR != null) {
                                discountValue = StringUtils.string2Double(promotionCategoryR.getDiscountValue());
                                discountType = promotionCategoryR.getDiscountType();
                                priceType = promotionCategoryR.getPriceType();
                            }
                        } else if ("1".equals(isSupplier)) {
                            PromotionSupplierR promotionSupplierR = PromotionHsjUtils.getInstance().getPromotionSupplierR(haveChooseItem.getGoods().getSupplierId(), promotionCode);

                            if (promotionSupplierR != null) {
                                discountValue = StringUtils.string2Double(promotionSupplierR.getDiscountValue());
                                priceType = promotionSupplierR.getPriceType();
                                discountType = promotionSupplierR.getDiscountType();
                            }
                        } else if ("1".equals(isBrand)) {
                            PromotionBrandR promotionBrandR = PromotionHsjUtils.getInstance().getPromotionBrandR(haveChooseItem.getGoods().getBrandID(), promotionCode);

                            if (promotionBrandR != null) {
                                discountValue = StringUtils.string2Double(promotionBrandR.getDiscountValue());
                                priceType = promotionBrandR.getPriceType();
                                discountType = promotionBrandR.getDiscountType();
                            }
                        }

                    }

                    // A rule with no matching value or with a missing type is skipped; -1 is the
                    // not-found marker set above.
                    if (discountValue == -1 || TextUtils.isEmpty(discountType) || TextUtils.isEmpty(priceType)) {
                        continue;
                    }

                    //价格类型: 0 成本价 1 零售价 2 会员价1 3 会员价2 4 会员价3 5 批发价

                    double price = 0;
                    Goods goods = haveChooseItem.getGoods();
                    double costPrice = goods.getTaxPurchasingPrice();//最新进价
                    double goodRetailPrice = goods.getSale_price();//零售价
                    double goodPrice1 = goods.getMem_price();
                    double goodPrice2 = goods.getMem_price2();
                    double goodPrice3 = goods.getMem_price3();
                    double goodPriceW = goods.getWholesalePrice();

                    // Price type picks the base price: 0 uses getTaxPurchasingPrice, 1 retail, 2
                    // to 4 the three member prices, 5 wholesale, and anything else 0. A base of 0
                    // falls back to retail.
                    if (!"0".equals(priceType)) {
                        if ("1".equals(priceType)) {
                            costPrice = goodRetailPrice;
                        } else if ("2".equals(priceType)) {
                            costPrice = goodPrice1;
                        } else if ("3".equals(priceType)) {
                            costPrice = goodPrice2;
                        } else if ("4".equals(priceType)) {
                            costPrice = goodPrice3;
                        } else if ("5".equals(priceType)) {
                            costPrice = goodPriceW;
                        } else {
                            costPrice = 0;
                        }
                    }

                    if (costPrice == 0) {//未设置
                        price = goodRetailPrice;
                    } else {
                        price = costPrice;
                    }


                    // 会员打折，用会员价
                    if ("1".equals(promotion.getIsVipDiscount()) && goods.getVipDis() > 0) {
                        // A rule marked for member discount uses vipDis as the base whenever it is
                        // positive, overriding the price type.
                        price = goods.getVipDis();
                    }
                    // The rule's discountType is passed as setProdDscTotal's last parameter, which
                    // that method calls priceType.
                    fenZuInfoData = setProdDscTotal(isScore, promotionCode, haveChooseItem, discountValue, price, discountType);

                    if (fenZuInfoData != null) {//有一个条件符合即可优惠
                        break;
                    }
                }
            }


            // Only logs the outcome; the return value is not affected.
            if (fenZuInfoData == null) {
                LogUtil.E("fenZuInfoData is null！");
            } else {
                LogUtil.I(new Gson().toJson(fenZuInfoData));
            }
            return fenZuInfoData;

        }
        // Money goods, gifts and open-price goods reach here with no field changed.
        return null;
    }


    /**
     * Clears the line's promotion state: the Gs, Eo and Mj settings, the Eo and Gs amounts, the
     * special price and the promotion code.
     */
    private void initPromotion(HaveChooseItem item) {
        item.setGs(false);
        item.setEo(false);
        item.getGoods().setMj(false);
        item.getGoods().setEo(false);
        item.setEOAmount(0.00);
        item.getGoods().setGsAmount(0.00);

        item.getGoods().setSpecialPrice(0.00);//不参与拆单，设置为不享受优惠,重新计算价格
        item.setPromotionCode("");
    }

    /**
     * 判断活动方案是否满足
     *
     * @return boolean
     */
    private boolean checkPromotion(String promotionCode) {
        // Returns true if any plan row of the rule is active now: the current time must fall in
        // the row's HH:mm:ss window, and today must be flagged either as a day of the month or as
        // a weekday.
        boolean result = false;

        List<PromotionPlanR> promotionPlanRs = PromotionHsjUtils.getInstance().getPromotionPlanRByPromotionCode(promotionCode);

        // A rule with no plan rows is never active.
        if (promotionPlanRs.isEmpty()) {
            LogUtil.E("PromotionPlanR isEmpty PromotionCode：" + promotionCode);
            return false;
        }


        for (PromotionPlanR promotionPlanR : promotionPlanRs) {
            String timeType = promotionPlanR.getDiscountDayType();//1代表日期 其他代表星期
            boolean flag = false;
            if ("1".equals(timeType)) {//每月的哪些天
                String applyToMonth = promotionPlanR.getApplyToMonth();//哪月的哪天
                int nowDay = DateUtil.getDay();//获取当前日期几号

                // Only the time of day is parsed, so the window is compared within a single day.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                Date beginTime = null;
                Date endTime = null;
                Date nowTime = null;
                try {
                    beginTime = formatter.parse(promotionPlanR.getStartTime());
                    endTime = formatter.parse(promotionPlanR.getEndTime());
                    String hms = DateUtil.getHms();
                    nowTime = formatter.parse(hms);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                flag = isEffectiveDate(nowTime, beginTime, endTime);

                if (flag) {
                    // applyToMonth is a string of flags in which the character at index n - 1
                    // stands for day n. Example: on the 3rd, substring(2, 3) must be "1". A day
                    // beyond the string's length never matches.
                    for (int z = 0; z <= applyToMonth.length(); z++) {
                        if (nowDay == z) {//促销日期包含当前日期
                            String dayOfMonth = applyToMonth.substring((z - 1), z);
                            if ("1".equals(dayOfMonth)) {
                                // A month-day match returns at once, while the weekday branch
                                // records the result and breaks.
                                return true;
                            }
                        }
                    }
                }

            } else { //星期下的活动

                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                Date beginTime = null;
                Date endTime = null;
                Date nowTime = null;
                try {
                    beginTime = formatter.parse(promotionPlanR.getStartTime());
                    endTime = formatter.parse(promotionPlanR.getEndTime());
                    String hms = DateUtil.getHms();
                    nowTime = formatter.parse(hms);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                flag = isEffectiveDate(nowTime, beginTime, endTime);

                if (flag) {
                    // The code reads getWeek as 1 to 6 for Monday to Saturday and 0 for Sunday,
                    // and checks each against that day's flag.
                    int week = DateUtil.getWeek();
                    if (1 == week) {
                        String monday = promotionPlanR.getApplyToMonday();
                        if ("1".equals(monday)) {
                            result = true;
                            break;
                        }
                    } else if (2 == week) {
                        String tuesday = promotionPlanR.getApplyToTuesday();
                        if ("1".equals(tuesday)) {
                            result = true;
                            break;
                        }
                    } else if (3 == week) {
                        String wednesday = promotionPlanR.getApplyToWednesday();
                        if ("1".equals(wednesday)) {
                            result = true;
                            break;
                        }
                    } else if (4 == week) {
                        String thursday = promotionPlanR.getApplyToThursday();
                        if ("1".equals(thursday)) {
                            result = true;
                            break;
                        }
                    } else if (5 == week) {
                        String friday = promotionPlanR.getApplyToFriday();
                        if ("1".equals(friday)) {
                            result = true;
                            break;
                        }
                    } else if (6 == week) {
                        String saturday = promotionPlanR.getApplyToSaturday();
                        if ("1".equals(saturday)) {
                            result = true;
                            break;
                        }

                    } else if (0 == week) {
                        String sunday = promotionPlanR.getApplyToSunday();
                        if ("1".equals(sunday)) {
                            result = true;
                            break;
                        }
                    }
                }

            }
        }


        // Reached when no month-day row matched; result is true only through a weekday match.
        return result;
    }

    /**
     * 检查当前时间是否在时间范围内
     */
    private static boolean isEffectiveDate(Date date, Date beginTime, Date endTime) {
        // A time exactly equal to either end counts as inside, so the window includes both ends.
        if (date.getTime() == beginTime.getTime()
                || date.getTime() == endTime.getTime()) {
            return true;
        }
        // Despite the names, begin holds the checked time, end the window start and now the window
        // end, so the test is start < time < end. A window whose start is later than its end, such
        // as 22:00:00 to 02:00:00, matches only at its two endpoints.
        Calendar begin = Calendar.getInstance();
        begin.setTime(date);
        Calendar end = Calendar.getInstance();
        end.setTime(beginTime);
        Calendar now = Calendar.getInstance();
        now.setTime(endTime);
        return begin.after(end) && begin.before(now);
    }

    /**
     * Carries a group result from setProdDscTotal to setFenZu: the new line total, the points
     * setting, and the rule code that is written to the line.
     */
    public static class FenZuInfoData {

        private double newItemTotal_goods;

        private String isScore_goods;

        private String formNo_chooseItem;

        public double getNewItemTotal_goods() {
            return newItemTotal_goods;
        }

        public void setNewItemTotal_goods(double newItemTotal_goods) {
            this.newItemTotal_goods = newItemTotal_goods;
        }

        public String getIsScore_goods() {
            return isScore_goods;
        }

        public void setIsScore_goods(String isScore_goods) {
            this.isScore_goods = isScore_goods;
        }

        public String getFormNo_chooseItem() {
            return formNo_chooseItem;
        }

        public void setFormNo_chooseItem(String formNo_chooseItem) {
            this.formNo_chooseItem = formNo_chooseItem;
        }
    }

    /**
     * Computes the line total under one group rule and returns it only when it is below both the
     * undiscounted total and the member total (vipDis × amount); a member total of 0 or 2147483647
     * counts as none. Type 0 takes a percentage off the base price and type 1 adds a percentage to
     * it.
     */
    private FenZuInfoData setProdDscTotal(String isScore, String formNo, HaveChooseItem item, double ofDscPercent, double price, String priceType) {

        final double NG_FZ_DEFAULTREDUCE = 2147483647;
        double totalOrigin = 0.00;

        double buyCount = item.getAmount();

        Goods goods = item.getGoods();
        double vipDis = goods.getVipDis();
        double member_total = MathUtils.multiply(vipDis, item.getAmount(), 14);
        // Weighed PLU lines use their stored weight total as the undiscounted total instead of
        // amount × retail.
        if (item.isPluGoods()) {
            totalOrigin = item.getWeightTotal();
        } else {
            totalOrigin = MathUtils.multiply(item.getAmount(), goods.getSale_price(), 14);
        }

        double totalFZ = 0.00;

        // Example for type 0: base 12.5, 2 units and value 20 give 25 - 5 = 20.00. The
        // intermediate products keep 14 places, and only the difference is rounded down to 2.
        if ("0".equals(priceType)) {//打折
            ofDscPercent = MathUtils.divide(ofDscPercent, 100.0, 4);
            double refinedCaculationMulti = MathUtils.refinedCaculationMulti(price, buyCount, 14, RoundingMode.HALF_UP);
            double refinedCaculationMulti1 = MathUtils.refinedCaculationMulti(refinedCaculationMulti, ofDscPercent, 14, RoundingMode.HALF_UP);
            totalFZ = MathUtils.refinedCaculationSubt(refinedCaculationMulti, refinedCaculationMulti1, 2, RoundingMode.DOWN);

            if (totalFZ < totalOrigin) {
                if ((totalFZ < member_total) || (member_total == NG_FZ_DEFAULTREDUCE) || (member_total == 0)) {
                    FenZuInfoData fenZuInfoData = new FenZuInfoData();
                    fenZuInfoData.setNewItemTotal_goods(totalFZ);
                    fenZuInfoData.setIsScore_goods(isScore);
                    fenZuInfoData.setFormNo_chooseItem(formNo);
                    return fenZuInfoData;
                }
            }
        } else if ("1".equals(priceType)) {
            // Example for type 1: base 8 and value 25 give 8 + 8 × 0.25 = 10 per unit, and 30 for
            // 3 units; each step is rounded to 2 places.
            double mutil = MathUtils.divide(ofDscPercent, 100.0, 2);
            price = MathUtils.add(price, (MathUtils.multiply(price, mutil, 2)), 2);
            totalFZ = MathUtils.multiply(buyCount, price, 2);

            if (totalFZ < totalOrigin) {
                if ((totalFZ < member_total) || member_total == NG_FZ_DEFAULTREDUCE || member_total == 0) {
                    FenZuInfoData fenZuInfoData = new FenZuInfoData();
                    fenZuInfoData.setNewItemTotal_goods(totalFZ);
                    fenZuInfoData.setIsScore_goods(isScore);
                    fenZuInfoData.setFormNo_chooseItem(formNo);
                    return fenZuInfoData;
                }
            }
        }

        // Any other type, or a total that is not lower, yields null.
        return null;
    }


}
