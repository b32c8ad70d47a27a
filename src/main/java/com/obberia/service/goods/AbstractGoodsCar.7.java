package com.obberia.service.goods;

import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.promotion.QuantityDscPromotion;
import com.obberia.util.BaseUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the goods cart that applies quantity promotions to the checked-out items: it picks the
 * tier each promotion group reaches, writes the discount into each item's pay amount, favor amount
 * and favor details, and adjusts the order's real and discount totals to match.
 */
public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback {

    protected GoodsCenterImpl goodsCenter;
    private boolean shelvesMode;  // true 上架(采购单) 默认售卖

    private boolean isSaleMode;  // 收银开启的标记


    /**
     * Applies every quantity promotion whose id matches a chosen goods item. An empty promotion
     * list, or a cart with no participating goods, returns with nothing changed.
     */
    private void handleQP(HaveChooseCashingMessage checkGoods, List<QuantityDscPromotion> quantityDscPromotions) {
        if (quantityDscPromotions.isEmpty()) {
            return;
        }
        List<HaveChooseItem> haveChooseItems = checkGoods.getHaveChooseItems();
        List<Integer> qPIds = new ArrayList<>();
        for (HaveChooseItem item : haveChooseItems) { //获取参于数量促销的id
            if (item.getGoods().isPartiQP()) {
                int qpId = item.getGoods().getQpId();
                qPIds.add(qpId);
            }
        }
        if (qPIds.isEmpty()) {
            LogUtil.I("不存在参与数量促销的商品");
            return;
        }

        // Groups the tiers by promotion id. Every entry in one list shares the id and differs only
        // in its threshold.
        Map<Integer, List<QuantityDscPromotion>> groupQP = new HashMap<>();
        for (QuantityDscPromotion qdp : quantityDscPromotions) { //循环处理数量促销分组
            int id = qdp.getId();
            if (qPIds.contains(id)) {
                List<QuantityDscPromotion> quantity_dcs_temp = groupQP.get(id);
                if (null == quantity_dcs_temp) {
                    quantity_dcs_temp = new ArrayList<>();
                    quantity_dcs_temp.add(qdp);
                    groupQP.put(id, quantity_dcs_temp);
                } else {
                    quantity_dcs_temp.add(qdp);
                }
            }
        }

        // Keyed by goods id. Each goods gets at most one tier, because the tier ranges checked
        // below do not overlap.
        Map<Integer, QuantityDscPromotion> quantity_dsc_goods = new HashMap<>(); //goods_id ,Quantity_dsc_promotion

        List<QuantityDscPromotion> qpsd_fee = new ArrayList<>();

        /**
         * 先从小到大排序满足的条件，循环比较.按照满足的商品件数，取对应的，单梯度优惠.
         * A,B,C为同一组参于数量的商品
         * A 满 2元 5件
         * A B 满 5元 10件
         * A B C 满10元 12件
         * A 满 20元 20件
         */
        for (List<QuantityDscPromotion> same_qdp : groupQP.values()) {
            LogUtil.I("********************************************");
            int split_qdp_size = same_qdp.size();
            if (split_qdp_size == 0) {
                continue;
            }
            // The tier loop needs thresholds in ascending order. The max_next range check and the
            // early breaks are only correct after this sort.
            Collections.sort(same_qdp); //只校验级次大小
            Map<Integer, Double> groupNums = null;
            QuantityDscPromotion quantityDscPromotion = same_qdp.get(0);
            double maxNum = 0.0;
            double sum = 0.0;
            // The first tier decides the counting mode for the whole group. Later tiers are
            // assumed to use the same mode.
            boolean isSameGoods = quantityDscPromotion.getIsSameGoods() == 1;
            if (isSameGoods) {  //true 每件商品数量；false 汇总所有商品的数量
                groupNums = statisticGoodsNumMustSame(haveChooseItems, quantityDscPromotion);
                if (groupNums.isEmpty()) {
                    maxNum = 0.0;
                } else {
                    maxNum = Collections.max(groupNums.values()).doubleValue();
                }  //每件商品最大的数量
            } else {
                sum = statisticGoodsNumNotSame(haveChooseItems, quantityDscPromotion);
            }
            LogUtil.D("total quantity: " + sum);
            LogUtil.D("quantity map: " + (groupNums == null ? null : groupNums.toString()));
            for (int i = 0; i < split_qdp_size; i++) {
                QuantityDscPromotion qdp = same_qdp.get(i);
                LogUtil.D("qdp : " + qdp.toString());
                double max = qdp.getSatisfy();
                // The last tier has no upper neighbour, so Integer.MAX_VALUE makes its range
                // open-ended.
                double max_next = i + 1 < split_qdp_size ? same_qdp.get(i + 1).getSatisfy() : Integer.MAX_VALUE;
                LogUtil.D("max : " + max + " ，next max : " + max_next);

                if (isSameGoods) { //必须每件商品数量  不需要汇总
                    // If even the largest per-goods quantity is below this threshold, no goods can
                    // reach this tier or any higher tier, so the loop stops.
                    if (i == 0 && maxNum < max) {
                        LogUtil.D("最大数量小于第一梯度");
                        break;
                    } else if (maxNum < max) {
                        LogUtil.D("最大数量小于该梯度");
                        break;
                    } else {
                        //--统计该梯度.
                        for (Map.Entry<Integer, Double> goods_amt : groupNums.entrySet()) {
                            int goods_id = goods_amt.getKey();
                            double item_amt = goods_amt.getValue();
                            // Each goods keeps only the tier whose [satisfy, next satisfy) range
                            // holds its own quantity. Goods below the first tier get no entry.
                            if (item_amt >= max && item_amt < max_next) {
                                quantity_dsc_goods.put(goods_id, qdp); //按照每件商品去优惠.
                            }
                        }
                    }
                } else { //多商品 进行累加数量的优惠
                    if (i == 0 && sum < max) {
                        LogUtil.D("数量小于第一梯度不用再往下比较");
                        break;
                    }
                    // In summed mode at most one tier per group is taken. The break keeps higher
                    // tiers from also being added.
                    if (sum >= max && sum < max_next) {
                        qpsd_fee.add(qdp); //添加金额分摊优惠.
                        break;    //直接进行分摊优惠
                    }
                }
            }
        }
        // Shared-amount promotions run before per-goods ones. Both reduce orgPayAmt, so the
        // per-goods step works on pay amounts that the shared step has already reduced.
        if (!qpsd_fee.isEmpty()) {
            caGoodScorpFavor(qpsd_fee, checkGoods, haveChooseItems); //处理多个商品公摊优惠
        }
        if (!quantity_dsc_goods.isEmpty()) {
            caculateGoodsQF(quantity_dsc_goods, haveChooseItems, checkGoods); //处理每件商品
        }

    }

    /**
     * 处理每件商品优惠，避免按单优惠出现尾差
     * 优惠金额进行分摊.
     * 优惠省略到分.
     *
     * @param quantity_dsc_goods
     * @param haveChooseItems
     * @param checkGoods
     */
    private void caculateGoodsQF(Map<Integer, QuantityDscPromotion> quantity_dsc_goods, List<HaveChooseItem> haveChooseItems, HaveChooseCashingMessage checkGoods) {

        double total_favor = 0.0;

        for (Map.Entry<Integer, QuantityDscPromotion> item : quantity_dsc_goods.entrySet()) {
            int goodsId = item.getKey();
            QuantityDscPromotion qdp = item.getValue();

            LogUtil.I(goodsId + "参与数量促销：" + qdp.toString());
            // Amount reduction: the reduction is spread over this goods' lines in proportion to
            // each line's amount.
            if (qdp.getReduceType() == 1) {  //金额优惠
                double benefitTotal = qdp.getReduction();
                //累计该商品金额。
                double benefit_goods = 0.0;
                for (int i = 0; i < haveChooseItems.size(); i++) {
                    HaveChooseItem hasChooseItem = haveChooseItems.get(i);
                    if (BaseUtil.isNoCodeGoods(hasChooseItem.getGoods()) ||
                            BaseUtil.isTuiOrTurn(hasChooseItem.getGoodsStatus()) || hasChooseItem.isBuyGiveGoods
                            || hasChooseItem.getIsGive() == 1 || hasChooseItem.isPackDetail || hasChooseItem.getGoodsStatus() == 2) {
                        continue;
                    }

                    if (hasChooseItem.isPreTG()) {
                        continue;
                    }

                    if (isSaleMode && !shelvesMode) {
                        // 只有是售卖模式才执行，上架模式不执行
                        if (com.obberia.db.entity.Goods.getId() == goodsId) {     //判断是那个商品
                            // A line's base is orgPayAmt + favorAmt - spec_price, which is the
                            // line amount with earlier favors added back. For example, pay 8.00,
                            // favor 2.00 and spec_price 0 gives a base of 10.00.
                            benefit_goods += MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(hasChooseItem.getOrgPayAmt(), hasChooseItem.getFavorAmt()), hasChooseItem.getSpec_price());//该商品金额累计.
                        }
                    }
                }

                // Caps the reduction at the goods' base amount, so the favor can never exceed what
                // the lines are worth.
                if (benefitTotal > benefit_goods) {
                    //优惠金额大于所购金额
                    benefitTotal = benefit_goods;
                }

                total_favor = MathUtils.refinedCaculationAdd(total_favor, benefitTotal); //优惠金额，计算该单总优惠.
                //数量价格组，计算优惠分摊.
                double full_amt = 0.0;
                double tg_amt = 0;

                for (int index = 0; index < haveChooseItems.size(); index++) {
                    HaveChooseItem hasChooseItem2 = haveChooseItems.get(index);
                    if (BaseUtil.isNoCodeGoods(hasChooseItem2.getGoods()) || hasChooseItem2.isBuyGiveGoods
                            || hasChooseItem2.getIsGive() == 1 || hasChooseItem2.isPackDetail ||
                            BaseUtil.isTuiOrTurn(hasChooseItem2.getGoodsStatus()) || hasChooseItem2.getGoodsStatus() == 2) {
                        continue;
                    }

                    if (hasChooseItem2.isPreTG()) {
                        continue;
                    }

                    if (isSaleMode && !shelvesMode) {
                        if (com.obberia.db.entity.Goods.getId() == goodsId) { //判断是那个商品
                            double favorAmt_item = hasChooseItem2.getFavorAmt();


                            double realTotalAmt = MathUtils.refinedCaculationAdd(hasChooseItem2.getOrgPayAmt(), favorAmt_item);
                            double spec_price = hasChooseItem2.getSpec_price();
                            realTotalAmt = MathUtils.refinedCaculationSubt(realTotalAmt, spec_price);
                            //该商品实付总金额
                            double amt_item_temp = MathUtils.numberFormat(realTotalAmt * (benefitTotal / benefit_goods), 2);
                            LogUtil.I(hasChooseItem2.getGoods().getGoods_name() + "分摊优惠：" + amt_item_temp);
                            if (hasChooseItem2.isTG()) {
                                tg_amt = MathUtils.refinedCaculationAdd(tg_amt, amt_item_temp);
                                hasChooseItem2.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(hasChooseItem2.getJhtgDiscountAmount(), amt_item_temp));
                            }
                            full_amt = MathUtils.refinedCaculationAdd(full_amt, amt_item_temp);//分摊优惠累计.
                            hasChooseItem2.setOrgPayAmt(MathUtils.refinedCaculationSubt(hasChooseItem2.getOrgPayAmt(), amt_item_temp));

                            double favorAmt_AMT = MathUtils.refinedCaculationAdd(hasChooseItem2.getFavorAmt(), amt_item_temp);

                            hasChooseItem2.setFavorAmt(favorAmt_AMT);

                            FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                            favorDetailEntity.setPromIdEachItem(qdp.getId());
                            favorDetailEntity.setMemo("数量促销优惠分摊");
                            favorDetailEntity.setfQuantityEachItem(hasChooseItem2.getAmount());//设置商品原数量
                            favorDetailEntity.setFavorType(1);//数量促销
                            favorDetailEntity.setFavorAmtEachItem(amt_item_temp); //优惠金额(保留两位小数)
                            favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                            hasChooseItem2.getFavorDetailEntities().add(favorDetailEntity);

                        }
                    }

                }

                // Because shares are cut to cents, their sum can differ from benefitTotal. The
                // difference goes to a single line.
                if (full_amt != benefitTotal) { //分摊不完整处理.
                    LogUtil.E("分摊出错了！！ amt:" + benefitTotal + "| full:" + full_amt);
                    double resetBenefit = MathUtils.refinedCaculationSubt(benefitTotal, full_amt);
                    for (int index = 0; index < haveChooseItems.size(); index++) {
                        HaveChooseItem hasChooseItem2 = haveChooseItems.get(index);
                        if (BaseUtil.isNoCodeGoods(hasChooseItem2.getGoods()) || hasChooseItem2.isBuyGiveGoods
                                || hasChooseItem2.getIsGive() == 1 || hasChooseItem2.isPackDetail ||
                                BaseUtil.isTuiOrTurn(hasChooseItem2.getGoodsStatus()) || hasChooseItem2.getGoodsStatus() == 2) {
                            continue;
                        }
                        if (hasChooseItem2.isPreTG()) {
                            continue;
                        }
                        // The remainder is booked on the first matching line that can take it,
                        // meaning the line's favor plus the remainder does not exceed its
                        // orgTotalAmt. Lines that cannot take it are skipped, and the break stops
                        // after one booking.
                        if (com.obberia.db.entity.Goods.getId() == goodsId) { //判断是那个商品
                            double v = MathUtils.refinedCaculationAdd(hasChooseItem2.getFavorAmt(), resetBenefit);
                            if (v > hasChooseItem2.orgTotalAmt) {
                                continue;
                            }
                            hasChooseItem2.setFavorAmt(v);

                            hasChooseItem2.setOrgPayAmt(MathUtils.refinedCaculationSubt(hasChooseItem2.getOrgPayAmt(), resetBenefit));
                            FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                            favorDetailEntity.setPromIdEachItem(qdp.getId());
                            favorDetailEntity.setMemo("数量促销优惠分摊补足");
                            favorDetailEntity.setfQuantityEachItem(hasChooseItem2.getAmount());//设置商品原数量
                            favorDetailEntity.setFavorType(1);//数量促销
                            favorDetailEntity.setFavorAmtEachItem(resetBenefit); //优惠金额
                            favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                            hasChooseItem2.getFavorDetailEntities().add(favorDetailEntity);
                            //成功分摊
                            break;
                        }
                    }
                }
            } else if (qdp.getReduceType() == 2) {//折扣优惠
                double totalAmt = 0.0;
                for (HaveChooseItem haveChooseItem : haveChooseItems) {
                    if (BaseUtil.isNoCodeGoods(haveChooseItem.getGoods()) || haveChooseItem.isPackDetail || haveChooseItem.isBuyGiveGoods
                            || haveChooseItem.getIsGive() == 1 || BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus()) || haveChooseItem.getGoodsStatus() == 2) {
                        continue;
                    }
                    if (haveChooseItem.isPreTG()) {
                        continue;
                    }
                    int quantityDscItemId = haveChooseItem.getGoods().getId(); //是否为数量折扣规则设置的商品Id
                    if (goodsId == quantityDscItemId) {
                        double item_amt = haveChooseItem.getOrgPayAmt();
                        double discount = qdp.getDiscount(); //几折优惠.
                        double full_ = (100 - discount) / 100;

                        double favor_amt_item = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(item_amt, full_), 2);
                        if (haveChooseItem.isTG()) {
                            totalAmt = MathUtils.refinedCaculationAdd(totalAmt, favor_amt_item);
                            haveChooseItem.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(haveChooseItem.getJhtgDiscountAmount(), favor_amt_item));
                        }
                        haveChooseItem.setOrgPayAmt(MathUtils.refinedCaculationSubt(item_amt, favor_amt_item));

                        haveChooseItem.setFavorAmt(MathUtils.refinedCaculationAdd(haveChooseItem.getFavorAmt(), favor_amt_item));

                        LogUtil.I(haveChooseItem.getGoods().getGoods_name() + " quantity favor : " + favor_amt_item);

                        total_favor = MathUtils.refinedCaculationAdd(total_favor, favor_amt_item); //处理过后累计

                        FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                        favorDetailEntity.setPromIdEachItem(qdp.getId());
                        favorDetailEntity.setMemo("数量促销折扣优惠");
                        favorDetailEntity.setfQuantityEachItem(haveChooseItem.getAmount());//设置商品原数量
                        favorDetailEntity.setFavorType(1);//数量促销
                        favorDetailEntity.setFavorAmtEachItem(favor_amt_item); //优惠金额
                        favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                        haveChooseItem.getFavorDetailEntities().add(favorDetailEntity);
                    }
                }
            }

        }

        LogUtil.D("total_favor>>" + total_favor);
        // Order totals change by the summed favor of every goods handled in this call. The real
        // price goes down and the discount price goes up by the same amount.
        checkGoods.setRealPrice(MathUtils.refinedCaculationSubt(checkGoods.getRealPrice(), total_favor)); //重新计算 实付
        checkGoods.setDiscountPrice(MathUtils.refinedCaculationAdd(total_favor, checkGoods.getDiscountPrice())); //重新计算 优惠的钱
    }


    /**
     * 梯度处理优惠
     *
     * @param qdp_split_same
     * @param checkGoods
     * @param haveChooseItems
     */
    private void caGoodScorpFavor(List<QuantityDscPromotion> qdp_split_same, HaveChooseCashingMessage checkGoods, List<HaveChooseItem> haveChooseItems) {
        for (QuantityDscPromotion qdp : qdp_split_same) {
            LogUtil.I("参与数量促销：" + qdp.toString());
            if (qdp.getReduceType() == 1) {     //处理金额优惠
                double benefitTotal = qdp.getReduction();//此次优惠.

                double p_price = qpGoodsTotalAmt(haveChooseItems, qdp);//购物车所有参与数量促销的商品金额

                // The reduction cannot exceed the summed pay amount of the participating goods.
                if (benefitTotal > p_price) {//判断优惠是否大于本次参与的商品
                    benefitTotal = p_price;
                }
                //处理实收总额
                LogUtil.I("优惠：" + benefitTotal);
                // The order totals are reduced by the full capped amount here, before the per-line
                // split in shareQuantityFavor.
                checkGoods.setRealPrice(MathUtils.refinedCaculationSubt(checkGoods.getRealPrice(), benefitTotal));//优惠金额，计算到总价
                checkGoods.setDiscountPrice(MathUtils.refinedCaculationAdd(benefitTotal, checkGoods.getDiscountPrice()));
                shareQuantityFavor(checkGoods, haveChooseItems, benefitTotal, qdp, p_price);
            } else if (qdp.getReduceType() == 2) {//折扣优惠
                caculateQuantityDsc(checkGoods, haveChooseItems, qdp);
            }
        }
    }


    /**
     * 几折优惠
     *
     * @param checkGoods
     * @param haveChooseItems
     * @param qdp
     */
    private void caculateQuantityDsc(HaveChooseCashingMessage checkGoods, List<HaveChooseItem> haveChooseItems, QuantityDscPromotion qdp) {

        double total_favor_amt = 0.0;

        double totalAmt = 0.0;

        for (HaveChooseItem haveChooseItem : haveChooseItems) {
            if (haveChooseItem.isPackDetail || haveChooseItem.isBuyGiveGoods || haveChooseItem.getIsGive() == 1 || BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())
                    || haveChooseItem.getGoodsStatus() == 2) {
                continue;
            }
            if (haveChooseItem.isPreTG()) {
                continue;
            }
            if (isSaleMode && !shelvesMode) {
                if (BaseUtil.isNoCodeGoods(haveChooseItem.getGoods()) || !goodsCenter.isQPGoods(qdp, haveChooseItem.getGoods())) {
                    LogUtil.I(haveChooseItem.getGoods().getGoods_name() + "不参于数量促销");
                } else {
                    double item_amt = haveChooseItem.getOrgPayAmt();
                    double discount = qdp.getDiscount();

                    // Worked number: a discount of 85 gives 0.15. A line paying 20.00 then gets
                    // 3.00 off and pays 17.00.
                    double full_ = (100 - discount) / 100;

                    double favor_amt_item = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(item_amt, full_), 2);

                    if (haveChooseItem.isTG()) {
                        totalAmt = MathUtils.refinedCaculationAdd(totalAmt, favor_amt_item);
                        haveChooseItem.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(haveChooseItem.getJhtgDiscountAmount(), favor_amt_item));
                    }
                    haveChooseItem.setOrgPayAmt(MathUtils.refinedCaculationSubt(item_amt, favor_amt_item));//处理过实收总额

                    LogUtil.I(haveChooseItem.getGoods().getGoods_name() + " quantity favor : " + favor_amt_item);

                    double favor_amt_item_real = MathUtils.refinedCaculationAdd(haveChooseItem.getFavorAmt(), favor_amt_item);

                    haveChooseItem.setFavorAmt(favor_amt_item_real);

                    total_favor_amt = MathUtils.refinedCaculationAdd(total_favor_amt, favor_amt_item);

                    FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                    favorDetailEntity.setPromIdEachItem(qdp.getId());
                    favorDetailEntity.setMemo("数量促销折扣优惠");
                    favorDetailEntity.setfQuantityEachItem(haveChooseItem.getAmount());//设置商品原数量
                    favorDetailEntity.setFavorType(1);//数量促销
                    favorDetailEntity.setFavorAmtEachItem(favor_amt_item); //优惠金额
                    favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);

                    haveChooseItem.getFavorDetailEntities().add(favorDetailEntity);
                }
            }

        }

        if (total_favor_amt > 0) {
            LogUtil.D("total_favor_amt >>" + total_favor_amt);
            checkGoods.setRealPrice(MathUtils.refinedCaculationSubt(checkGoods.getRealPrice(), total_favor_amt));
            checkGoods.setDiscountPrice(MathUtils.refinedCaculationAdd(total_favor_amt, checkGoods.getDiscountPrice()));
        }

    }


    /**
     * 参与数量商品的总金额.
     *
     * @param haveChooseItems
     * @param qdp
     * @return
     */
    private double qpGoodsTotalAmt(List<HaveChooseItem> haveChooseItems, QuantityDscPromotion qdp) {
        double res = 0.0;
        for (HaveChooseItem hasChooseItem3 : haveChooseItems) {
            if (hasChooseItem3.isPackDetail || hasChooseItem3.isBuyGiveGoods
                    || hasChooseItem3.getIsGive() == 1 || hasChooseItem3.isMoneyCode
                    || BaseUtil.isTuiOrTurn(hasChooseItem3.getGoodsStatus()) || hasChooseItem3.getGoodsStatus() == 2) {
                continue;
            }
            if (hasChooseItem3.isPreTG()) {
                continue;
            }
            if (BaseUtil.isNoCodeGoods(hasChooseItem3.getGoods())) {
                continue;
            }
            if (goodsCenter.isQPGoods(qdp, hasChooseItem3.getGoods())) {    //参与数量促销的商品.
                res += hasChooseItem3.orgPayAmt;
            }
        }
        return res;
    }


    /**
     * 金额分摊参与数量促销商品
     *
     * @param checkGoods
     * @param haveChooseItems
     * @param benefitTotal
     * @param qdp
     * @param p_price
     */
    private void shareQuantityFavor(HaveChooseCashingMessage checkGoods, List<HaveChooseItem> haveChooseItems,
                                    double benefitTotal, QuantityDscPromotion qdp, double p_price) {
        double full_amt = 0.0;
        double tg_amt = 0.0;
        for (int i = 0; i < haveChooseItems.size(); i++) {
            HaveChooseItem hasChooseItem2 = haveChooseItems.get(i);
            if (hasChooseItem2.isPackDetail || hasChooseItem2.isBuyGiveGoods ||
                    hasChooseItem2.getIsGive() == 1 || BaseUtil.isTuiOrTurn(hasChooseItem2.getGoodsStatus())
                    || hasChooseItem2.getGoodsStatus() == 2) {
                continue;
            }
            if (hasChooseItem2.isPreTG()) {
                continue;
            }

            if (isSaleMode && !shelvesMode) {
                if (!BaseUtil.isNoCodeGoods(hasChooseItem2.getGoods()) && goodsCenter.isQPGoods(qdp, hasChooseItem2.getGoods())) {//参与数量促销的商品.

                    // A line's share is orgPayAmt times benefitTotal / p_price, kept to two
                    // decimals. For example, 10.00 over three lines of 10.00 each out of 30.00
                    // gives 3.33 per line.
                    double item_favor = MathUtils.numberFormat(hasChooseItem2.getOrgPayAmt() * (benefitTotal / p_price), 2);//求出该商品要分摊的优惠
                    LogUtil.I(hasChooseItem2.getGoods().getGoods_name() + "分摊优惠：" + item_favor);

                    if (hasChooseItem2.isTG()) {
                        tg_amt = MathUtils.refinedCaculationAdd(tg_amt, item_favor);
                        hasChooseItem2.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(hasChooseItem2.getJhtgDiscountAmount(), item_favor));
                    }

                    full_amt = MathUtils.refinedCaculationAdd(full_amt, item_favor);//分摊优惠累计.
                    hasChooseItem2.setOrgPayAmt(MathUtils.refinedCaculationSubt(hasChooseItem2.getOrgPayAmt(), item_favor));
                    double favor_temp = MathUtils.refinedCaculationAdd(hasChooseItem2.getFavorAmt(), item_favor);
                    hasChooseItem2.setFavorAmt(favor_temp);

                    FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                    favorDetailEntity.setPromIdEachItem(qdp.getId());
                    favorDetailEntity.setMemo("数量促销优惠分摊");
                    favorDetailEntity.setfQuantityEachItem(hasChooseItem2.getAmount());//设置商品原数量
                    favorDetailEntity.setFavorType(1);//数量促销
                    favorDetailEntity.setFavorAmtEachItem(item_favor); //优惠金额(保留两位小数)
                    favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                    hasChooseItem2.getFavorDetailEntities().add(favorDetailEntity);
                }
            }


        }

        // In the example above, 3 × 3.33 = 9.99, so the remaining 0.01 is booked on one line.
        if (full_amt != benefitTotal) { //分摊不完整处理.
            LogUtil.E("分摊出错了！！ amt:" + benefitTotal + "| full:" + full_amt);

            //将多余的优惠汇总至某一个商品上.
            double resetBenefit = MathUtils.refinedCaculationSubt(benefitTotal, full_amt);
            for (int index = 0; index < haveChooseItems.size(); index++) {
                HaveChooseItem hasChooseItem2 = haveChooseItems.get(index);
                if (hasChooseItem2.isPackDetail || hasChooseItem2.isBuyGiveGoods ||
                        hasChooseItem2.getIsGive() == 1 || BaseUtil.isTuiOrTurn(hasChooseItem2.getGoodsStatus())
                        || hasChooseItem2.getGoodsStatus() == 2) {
                    continue;
                }
                if (hasChooseItem2.isPreTG()) {
                    continue;
                }
                // Takes the first participating line whose favor stays within orgTotalAmt after
                // adding the remainder. Only that one line receives the remainder.
                if (!BaseUtil.isNoCodeGoods(hasChooseItem2.getGoods()) && goodsCenter.isQPGoods(qdp, hasChooseItem2.getGoods())) { //参与数量促销的商品.

                    double v = MathUtils.refinedCaculationAdd(hasChooseItem2.getFavorAmt(), resetBenefit);
                    double totalPay = hasChooseItem2.orgTotalAmt;
                    if (v > totalPay) {
                        continue;
                    }
                    hasChooseItem2.setFavorAmt(v);
                    hasChooseItem2.setOrgPayAmt(MathUtils.refinedCaculationSubt(hasChooseItem2.getOrgPayAmt(), resetBenefit));

                    FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                    favorDetailEntity.setPromIdEachItem(qdp.getId());
                    favorDetailEntity.setMemo("数量促销优惠分摊补足");
                    favorDetailEntity.setfQuantityEachItem(hasChooseItem2.getAmount());//设置商品原数量
                    favorDetailEntity.setFavorType(1);//数量促销
                    favorDetailEntity.setFavorAmtEachItem(resetBenefit); //优惠金额
                    favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                    hasChooseItem2.getFavorDetailEntities().add(favorDetailEntity);
                    break;//成功分摊
                }
            }
        }
    }

    /**
     * 类型梯度优惠，每件商品数量不相同的汇总数量.
     *
     * @param hasChooseItems
     * @param quantity_dsc
     * @return
     */
    private double statisticGoodsNumNotSame(List<HaveChooseItem> hasChooseItems, QuantityDscPromotion quantity_dsc) {
        //参与数量促销的商品
        double item_temp_num = 0.0;
        //统计该梯度商品数量.同类型不问规格，用同一个数量区间相同折扣.
        for (HaveChooseItem hasChooseItem : hasChooseItems) {
            if (hasChooseItem.isPackDetail || hasChooseItem.isBuyGiveGoods ||
                    hasChooseItem.getIsGive() == 1 || BaseUtil.isNoCodeGoods(hasChooseItem.getGoods())
                    || hasChooseItem.getGoodsStatus() == 2 || BaseUtil.isTuiOrTurn(hasChooseItem.getGoodsStatus())) {
                continue;
            }
            if (hasChooseItem.isPreTG()) {
                continue;
            }

            if (goodsCenter.isQPGoods(quantity_dsc, hasChooseItem.getGoods())) {
                item_temp_num = MathUtils.refinedCaculationAdd(item_temp_num, hasChooseItem.getAmount());
            }
        }
        return item_temp_num;
    }


}
