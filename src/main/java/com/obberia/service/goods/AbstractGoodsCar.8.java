package com.obberia.service.goods;
import com.obberia.bean.JhtgEventBean;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.promotion.BuyGiveProm;
import com.obberia.service.promotion.MainProm;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.QuantityDscPromotion;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.service.promotion.SingleProm;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车。
 * 维护购物车条目、商品价格，以及整单优惠（整单折扣、整单满减、手工折扣/减）的分摊。
 */

public abstract class AbstractGoodsCar implements IGoodsOperatService,
        GoodsCenterImpl.PullOrderCallback {

    /**
     * Promotions the cart applies; the rule checks below read them through getRunningProms.
     */
    protected ArrayList<BasePromotion> runningProms = new ArrayList<>();

    protected GoodsCenterImpl goodsCenter;

    /**
     * When this is false, no item takes part in whole-order favor or manual apportioning.
     */
    private boolean isSaleMode;// 标记购物车当前是否是营业模式

    /**
     * When this is true, whole-order favor and manual apportioning are skipped, and pulled orders
     * are applied to the cart.
     */
    private boolean shelvesMode;

    /**
     * 计算购买数量
     */

    private Map<Integer, Double> statisticGoodsNumMustSame(List<HaveChooseItem> models, QuantityDscPromotion quantityDscPromotion) {
        // Lines of the same goods are merged by goods id. Example: two lines of goods 7 with
        // amounts 1.5 and 2 give 3.5. Package details, buy-give goods, gifts, no-code goods,
        // status 2, returned or turned goods, and preTG items are left out.
        Map<Integer, Double> goodsNums = new HashMap<>();
        for (HaveChooseItem item : models) {
            if (item.isPackDetail)
                continue;
            if (item.isBuyGiveGoods)
                continue;
            if (item.getIsGive() == 1)
                continue;
            if (BaseUtil.isNoCodeGoods(item.getGoods()))
                continue;
            if (item.getGoodsStatus() == 2)
                continue;
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus()))
                continue;
            if (item.isPreTG())
                continue;
            if (goodsCenter.isQPGoods(quantityDscPromotion, item.getGoods())) {
                int goodsId = item.getGoods().getId();
                double num = item.getAmount();
                Double existNum = goodsNums.get(goodsId);
                if (existNum == null) {
                    goodsNums.put(goodsId, num);
                }else{
                    double expectNum = MathUtils.refinedCaculationAdd(existNum, num);
                    goodsNums.put(goodsId, expectNum);
                }
            }
        }
        return goodsNums;
    }

    /**
     * 计算整单满减额
     */
    private double statisticFullAmt(HaveChooseCashingMessage client, MainProm mp) {
        // mp must not be null, because toString is called before the loop.
        LogUtil.D("mp : " + mp.toString());
        double sumFullAmt = 0.00;
        for (HaveChooseItem model : client.getHaveChooseItems()) {
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))// 退货或取消的商品不参与
                continue;
            if (model.getGoodsStatus() == 2)
                continue;
            // Outside sale mode, or in shelves mode, every item is skipped and the sum is 0.
            if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                continue;
            if (BaseUtil.isNoCodeGoods(model.getGoods()))
                continue;
            // Only goods in the promotion's range count. Group-purchase items are skipped so their
            // amount is not part of the threshold.
            if (goodsCenter.isQPGoods(mp, model.getGoods())) {
                if (model.isTG()) {
                    // 团购商品不计入满减金额
                    continue;
                }

                sumFullAmt = MathUtils.refinedCaculationAdd(sumFullAmt, model.getOrgPayAmt());
            }
        }
        return sumFullAmt;
    }

    private void statisticFullAmtMark(HaveChooseCashingMessage client, MainProm mp) {
        LogUtil.D("mp : " + mp.toString());
        for (HaveChooseItem model : client.getHaveChooseItems()) {
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))// 退货或取消的商品不参与
                continue;
            if (model.getGoodsStatus() == 2)
                continue;
            if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                continue;

            if (BaseUtil.isNoCodeGoods(model.getGoods()))
                continue;
            if (goodsCenter.isQPGoods(mp, model.getGoods())) {
                if (model.isPreTG()) {
                    continue;
                }
            }
        }
    }


    /**
     * 整单折扣保存分摊优惠
     *
     * @param modelList 参与分摊的商品
     * @param mp        整单活动
     */
    private double jsDscFavor(HaveChooseCashingMessage message, List<HaveChooseItem> modelList, MainProm mp) {
        double sum = 0;
        double jhtgTotal = 0.0;
        for (HaveChooseItem model : modelList) {
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
                continue;
            if (model.getGoodsStatus() == 2)
                continue;
            if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                continue;
            if (BaseUtil.isNoCodeGoods(model.getGoods()))
                continue;
            if (goodsCenter.isQPGoods(mp, model.getGoods())) {
                if (model.isTG()) {
                    // 团购商品不参与
                    continue;
                }
                // dscNum is the percent still paid, so the favor is the rest. Example: orgPayAmt
                // 50 and dscNum 90 give 50 × 0.10 = 5.00, and orgPayAmt drops to 45.00.
                double realItemFavAmt = MathUtils.refinedCaculationMulti(model.getOrgPayAmt(), (100.0 - mp.getDscNum()) / 100.0);
                realItemFavAmt = MathUtils.numberFormat(realItemFavAmt, 2);
                if (model.isTG()) {
                    jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, realItemFavAmt);
                    model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), realItemFavAmt));
                }
                sum = MathUtils.refinedCaculationAdd(sum, realItemFavAmt);

                // 优惠分摊
                model.setFavorAmt(MathUtils.refinedCaculationAdd(model.getFavorAmt(), realItemFavAmt));
                // orgPayAmt is lowered in place, so a second run on the same items discounts the
                // already reduced amount, and later steps see the net value.
                model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), realItemFavAmt));
                FavorDetailEntity favor = new FavorDetailEntity();
                favor.setPromIdEachItem(mp.getId());
                favor.setMemo("整单折扣优惠分摊");
                favor.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
                favor.setFavorType(1);
                favor.setFavorAmtEachItem(realItemFavAmt);
                favor.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MAIN);
                model.getFavorDetailEntities().add(favor);
            }

        }
        return sum;
    }

    /**
     * 分摊整单满减优惠
     *
     * @param models     参与分摊的商品
     * @param mp         整单活动
     * @param dscAmt     待分摊的优惠总额
     * @param sumFullAmt 参与分摊的商品总金额
     */
    private void jsDscFavor(final HaveChooseCashingMessage message, final List<HaveChooseItem> models, final MainProm mp, final double dscAmt, final double sumFullAmt) {
        double sumDsc = 0;
        double jhtgTotal = 0.0;
        for (HaveChooseItem model : models) {
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
                continue;
            if (model.getGoodsStatus() == 2)
                continue;
            if (model.isPackDetail)// 套餐明细 不参与优惠
                continue;
            if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                continue;
            if (BaseUtil.isNoCodeGoods(model.getGoods()))
                continue;
            if (!goodsCenter.isQPGoods(mp, model.getGoods())) {
                continue;
            }

            if (model.isTG()) // 团购商品不参与
                continue;

            // Each share is the item's part of sumFullAmt times dscAmt, rounded to 2 places.
            // Example: items 60 and 40, sumFullAmt 100, dscAmt 10 give 6.00 and 4.00. sumFullAmt
            // must be taken from orgPayAmt before this loop, because the loop lowers orgPayAmt.
            double realItemFavAmt = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationDivi(model.getOrgPayAmt(), sumFullAmt, 8, 4), dscAmt);
            realItemFavAmt = MathUtils.numberFormat(realItemFavAmt, 2);
            if (model.isTG()) {
                jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, realItemFavAmt);
                model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), realItemFavAmt));
            }
            sumDsc = MathUtils.refinedCaculationAdd(sumDsc, realItemFavAmt);

            // 优惠分摊
            model.setFavorAmt(MathUtils.refinedCaculationAdd(model.getFavorAmt(), realItemFavAmt));
            model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), realItemFavAmt));
            FavorDetailEntity favor = new FavorDetailEntity();
            favor.setPromIdEachItem(mp.getId());
            favor.setMemo("整单满减优惠分摊");
            favor.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
            favor.setFavorType(1);
            favor.setFavorAmtEachItem(realItemFavAmt);
            favor.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MAIN);
            model.getFavorDetailEntities().add(favor);
        }

        // Rounding each share to cents can leave the total a few cents off dscAmt; subAmt may be
        // positive or negative. Example: three items of 10 with dscAmt 10 get 3.33 each, so 9.99
        // is spread and 0.01 is left over.
        if (dscAmt != sumDsc) {
            LogUtil.E("分摊出错了！！ amt:" + dscAmt + "| full:" + sumDsc);
            double subAmt = MathUtils.refinedCaculationSubt(dscAmt, sumDsc);// 补分份额(有正负)
            // The whole remainder goes to the first item that passes the same filters and whose
            // favor stays within orgTotalAmt; the break means only one item takes it. If no item
            // fits, the remainder is not applied.
            for (HaveChooseItem model : models) {
                if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
                    continue;
                if (model.getGoodsStatus() == 2)
                    continue;
                if (model.isPackDetail)// 套餐明细 不参与优惠
                    continue;
                if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                    continue;
                if (BaseUtil.isNoCodeGoods(model.getGoods()))
                    continue;
                if (!goodsCenter.isQPGoods(mp, model.getGoods())) {
                    continue;
                }

                if (model.isTG()) // 团购商品不参与
                    continue;

                double expectFavor = MathUtils.refinedCaculationAdd(model.getFavorAmt(), subAmt);
                if (expectFavor > model.orgTotalAmt)// 优惠金额不能超过单品金额
                    continue;
                if (model.isTG()) {
                    jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, subAmt);
                    model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), subAmt));
                }
                FavorDetailEntity favor = new FavorDetailEntity();
                favor.setPromIdEachItem(mp.getId());
                favor.setMemo("整单满减优惠分摊补足");
                favor.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
                favor.setFavorType(1);
                favor.setFavorAmtEachItem(subAmt);
                favor.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MAIN);
                model.getFavorDetailEntities().add(favor);
                model.setFavorAmt(expectFavor);
                model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), subAmt));
                break;
            }
        }
    }

    void apportionFavor(final boolean onlyCarNor, final List<HaveChooseItem> sendChooselist, final double apportionAmount, final double originAmount) {
        double sumDsc = 0;


        double jhtgTotal = 0.0;
        for (HaveChooseItem model : sendChooselist) {
            if (!isAllowDscItem(onlyCarNor, model))
                continue;
            double favorSpecialPrice = model.getSpec_price();

            // 去除特殊价格部分后，按其占参与分摊总金额的比例计算分摊额
            double favorBasic = MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), favorSpecialPrice);

            double result = MathUtils.refinedCaculationDivi(favorBasic,
                    originAmount, 8, 4);
            LogUtil.D("百分比：" + result);
            double favor = MathUtils.refinedCaculationMulti(result, apportionAmount);
            favor = MathUtils.numberFormat(favor, 2);
            // A share that rounds to 0.00 gets no detail row and adds nothing to sumDsc, so the
            // shortfall is made up in the remainder pass below.
            if (favor == 0.0) {
                // if favor round down to 0, we shall not add into detail
                continue;
            }
            if (model.isTG()) {
                jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, favor);
                model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), favor));
            }
            sumDsc = MathUtils.refinedCaculationAdd(sumDsc, favor);

            // apportion the favors
            model.setFavorAmt(MathUtils.refinedCaculationAdd(model.getFavorAmt(), favor));
            model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), favor));
            FavorDetailEntity favEntity = new FavorDetailEntity();
            // Manual apportioning has no promotion id, so 0 is stored with favor type 3 and SMZ.
            // Main promotions use their own id with type 1 and MAIN.
            favEntity.setPromIdEachItem(0L);
            favEntity.setMemo("手工整单优惠分摊");
            favEntity.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
            favEntity.setFavorType(3);
            favEntity.setFavorAmtEachItem(favor);
            favEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SMZ);
            model.getFavorDetailEntities().add(favEntity);

        }

        if (apportionAmount != sumDsc) {
            LogUtil.E("分摊出错了！！ amt:" + apportionAmount + "| full:" + sumDsc);
            // The remainder goes to the first allowed item whose total favor stays within
            // orgTotalAmt, then the loop stops. Only that item gets the extra detail row.
            double subAmt = MathUtils.refinedCaculationSubt(apportionAmount, sumDsc);// 补分份额
            for (HaveChooseItem model : sendChooselist) {
                if (!isAllowDscItem(onlyCarNor, model))
                    continue;
                double expectFavor = MathUtils.refinedCaculationAdd(model.getFavorAmt(), subAmt);
                if (expectFavor > model.orgTotalAmt)// 优惠金额不能超过单品金额
                    continue;

                model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), subAmt));
                if (model.isTG()) {
                    jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, subAmt);
                    model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), subAmt));
                }

                // add to favor detail
                FavorDetailEntity favEntity = new FavorDetailEntity();
                favEntity.setPromIdEachItem(0L);
                favEntity.setMemo("手工整单优惠分摊补足");
                favEntity.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
                favEntity.setFavorType(3);
                favEntity.setFavorAmtEachItem(subAmt);
                favEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SMZ);
                model.getFavorDetailEntities().add(favEntity);
                model.setFavorAmt(expectFavor);

                break;
            }
        }

    }

    /**
     * 判断指定商品是否允许参入手工优惠分摊
     *
     * @param onlyCarNor 为false时,只允许未售出且可打折的商品进行优惠
     * @param model      目标商品
     * @return 是否允许
     */
    private boolean isAllowDscItem(final boolean onlyCarNor, final HaveChooseItem model) {
        if(model == null || model.getGoods() == null)
            return false;
        // When onlyCarNor is false, goods whose isDiscount is not 1 are also refused. A null model
        // or goods is always refused.
        if(!onlyCarNor){
            boolean onlySaledgoods = model.getGoodsStatus() == 2;
            boolean canCheckout = model.getGoods().getIsDiscount() == 1;
            if(onlySaledgoods || !canCheckout){
                return false;
            }
        }
        if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
            return false;
        if (model.getGoodsStatus() == 2)
            return false;
        if (model.isPackDetail)// 套餐明细 不参与优惠
            return false;
        // This condition is the same for every item, so outside sale mode, or in shelves mode, no
        // item is allowed.
        if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
            return false;
        if (model.isPreTG())// 团购商品不参与优惠
            return false;
        return true;
    }

    protected void setCarGoodsWhenMemChange(HaveChooseCashingMessage client, Membership mem) throws Exception {

        List<HaveChooseItem> models = client.getHaveChooseItems();
        // An empty cart returns before any logging or price work.
        if (models.isEmpty()) {// 购物车为空则不需要处理
            return;
        }
        LogUtil.I("***********重设商品价格");

        // With the HSJ flavor, prices are recomputed by caculate and the per-item reset below is
        // skipped.
        if (FlavorUtil.isHSJ()) {
            caculate(mem, client);
            LogUtil.I("***********重设商品价格结束");
            return;
        }

        // 获取当前运行的促销活动
        List<BasePromotion> liProms = getRunningProms();
        if (liProms == null) {
            LogUtil.E("runningProms is null");
        }

        LogUtil.I("会员是否登录：" + (mem != null));
        // 重设商品信息
        for (HaveChooseItem model : models) {
            if (model.isPackDetail)
                continue;
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
                continue;
            if (model.isPreTG()) {// 团购商品信息不需要重算
                continue;
            }

            Goods goods = com.obberia.db.entity.Goods;
            if (goods == null) {
                LogUtil.E("goods is null,just continue");
                continue;
            }
            if (FlavorUtil.isHSJ() && "1".equals(model.getGoods().getSaleModel())) {
                continue;
            }

            int goodsId = goods.getId();
            String goodsName = goods.getGoods_name();
            // Promotion fields are cleared only when running promotions exist. If the list is null
            // or empty, each goods keeps the promotion data it already had.
            if (liProms != null && !liProms.isEmpty()) {
                // 清空商品的活动信息后重新赋值
                goods.setSpecialPrice(0.0);
                goods.setIsSpecialGood(0);
                goods.setSingleProm(null);
                goods.setFullReduceProm(null);
                goods.setOddEvenProm(null);
                goods.setBuyGiveProm(null);
                goods.setPartiQP(false);
                goods.setQpId(0);
                // The first quantity-discount promotion that both fits the customer and covers the
                // goods is kept; later ones are ignored.
                for (BasePromotion bProm : liProms) {
                    if (bProm instanceof QuantityDscPromotion) {
                        boolean mark = PromtionManager.checkProCustomer(bProm, mem);
                        if (mark) {
                            QuantityDscPromotion qProm = (QuantityDscPromotion) bProm;
                            if (goodsCenter.isQPGoods(qProm, goods)) {
                                goods.setPartiQP(true);
                                goods.setQpId(qProm.getId());
                                break;
                            }
                        }
                    }
                }

                // The break leaves the whole loop on the first match of any kind. So a goods gets
                // at most one of single price, single full-reduce, odd-even or buy-give, and list
                // order decides which.
                for (BasePromotion bProm : liProms) {
                    boolean mark = PromtionManager.checkProCustomer(bProm, mem);
                    if (bProm instanceof SingleProm) {
                        SingleProm sprom = (SingleProm) bProm;
                        if (sprom.getBuyGoodsId() == goodsId) {
                            if (mark) {
                                LogUtil.D(goodsName + "商品享受单品促销,价格：" + sprom.getPromAmt());
                                goods.setSpecialPrice(sprom.getPromAmt());
                                goods.setIsSpecialGood(1);
                                goods.setSingleProm(sprom);
                                break;
                            }
                        }
                    } else if (bProm instanceof SingleFullReduceProm) {
                        SingleFullReduceProm sfprom = (SingleFullReduceProm) bProm;
                        if (sfprom.getBuyGoodsId() == goodsId) {
                            if (mark) {
                                LogUtil.D(goodsName + "商品享受单品满减");
                                goods.setFullReduceProm(sfprom);
                                break;
                            }
                        }
                    } else if (bProm instanceof OddEvenProm) {
                        OddEvenProm oeProm = (OddEvenProm) bProm;
                        if (oeProm.getBuyGoodsId() == goodsId) {
                            if (mark) {
                                LogUtil.D(goodsName + "商品享受奇偶促销优惠");
                                goods.setOddEvenProm(oeProm);
                                break;
                            }
                        }
                    } else if (bProm instanceof BuyGiveProm) {
                        BuyGiveProm buyGiveProm = (BuyGiveProm) bProm;
                        if (buyGiveProm.getBuyGoodsId() == goodsId) {
                            if (mark && !model.isPreTG())
                            {
                                LogUtil.D(goodsName + "商品享受买赠促销优惠");
                                goods.setBuyGiveProm(buyGiveProm);
                                break;
                            }
                        }
                    }
                }
            }

            LogUtil.I(goodsName + "促销价：" + goods.getSpecialPrice());
            LogUtil.I(goodsName + "原价：" + goods.getSale_price());
            LogUtil.I(goodsName + "改价价格：" + model.manualPrice);
            LogUtil.I(goodsName + "会员价：" + goods.getVipDis());

            double finalPrice = model.manualPrice;
            if (model.getIsPackage() == 1) {
                // The package detail add price is a total and is turned into a per-unit value.
                // Example: 6.00 over amount 3 gives 2.00.
                goods.setPackAddPrice(MathUtils.refinedCaculationDivi(model.getPackageDetailAddPrice(), model.getAmount()));// 重设包装明细附加价，用于计算商品的真实价格
            }

            double real_price = BaseUtil.getRealPriceForCpos(goods, mem, finalPrice);
            // For a money-code item the amount already charged decides the price. Example:
            // orgPayAmt 10 over amount 3 gives 3.33, and this replaces the member-based price.
            if (model.isMoneyCode) {
                // 金额码商品以原实际金额重算价格
                LogUtil.I("金额码特殊处理一下real price:" + real_price);
                real_price = MathUtils.refinedCaculationDivi(model.getOrgPayAmt(), model.getAmount(), 2);
            }

            LogUtil.I("会员重算real price:" + real_price);
            model.setRealPrice(real_price);
        }

        LogUtil.I("***********重设商品价格结束");
    }

    @Override
    public void onPullOrder(HaveChooseCashingMessage client, List<HaveChooseItem> totalGoods, boolean isShelvesMode) {
        // Pulled orders are applied to the cart only in shelves mode; otherwise this callback does
        // nothing.
        if (isShelvesMode)
            updateShelvesOrder(client, totalGoods);
    }

    /**
     * Handles the group-purchase payment directly, with the pre-occupy flag set to false.
     */
    public ErrReporter jhtgSkuPay(HaveChooseCashingMessage client, JhtgEventBean bean) {
        ErrReporter report = dealJhtgSkuPay(client, bean, false);

        return report;
    }

    /**
     * 以预占方式处理团购支付
     */
    public ErrReporter jhtgSkuPayPre(HaveChooseCashingMessage client, JhtgEventBean bean) {
        // Same handling as jhtgSkuPay, but with the pre-occupy flag set to true.
        ErrReporter report = dealJhtgSkuPay(client, bean, true);
        return report;
    }
}
