/*
 * Works out the unit-price text shown for a chosen item. getPStr picks one formula from the flavor
 * check, self-operated mode, the money-code and TG flags, and the item's list of favor entries.
 * isContainMDFavor tells whether that list holds an MD entry, which selects the plain-price
 * formula. Every result goes through BaseUtil.removeUselessZeroAfterDot, including the early
 * return.
 */
package com.obberia.util;

import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.FavorDetailEntity.LocalFavorItem;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

import java.util.List;

public class SelectPriceStrUtils {
    public static String getPStr(HaveChooseItem goodsModel) {
        String pStr;
        Goods good = goodsModel.getGoods();
        if (FlavorUtil.isHSJ()) {
            if (MyResManager.getInstance().isSelf()) {//自营
                double npPrice;
                // The original pay amount covers the whole quantity, so dividing by the amount and
                // rounding to two decimals gives a unit price, e.g. 25 / 2 = 12.5.
                double oldprice = goodsModel.getOrgPayAmt();
                double spPrice = good.getSale_price();
                if (goodsModel.isPluGoods()) {
                    //打包特价商品和修改数量就用这个计算
                    if (((double) good.getDscPrice()) > 0 && goodsModel.getOrgPayAmt() == good.getSpecialPrice()) {
                        npPrice = good.getDscPrice();
                    } else {
                        npPrice = MathUtils.numberFormat(oldprice / goodsModel.getAmount(), 2);
                    }
                } else {
                    npPrice = MathUtils.numberFormat(oldprice / goodsModel.getAmount(), 2);
                }
                if (goodsModel.getFavorAmt() == 0) {
                    //差额小于0.1时按售价显示
                    if (Math.abs(MathUtils.refinedCaculationSubt(spPrice, npPrice)) < 0.1) {
                        npPrice = spPrice;
                    } else {
                        spPrice = npPrice;
                    }
                }
                // After the step above, a non-PLU item with no favor amount always takes this
                // branch and shows the real price to two decimals; if parsing fails, it shows 0.
                if (spPrice == npPrice && !goodsModel.isPluGoods()) {
                    double realPrice;
                    try {
                        realPrice = Double.parseDouble(MathUtils.getFormatNumber2Dec(goodsModel.getRealPrice()));
                    } catch (Exception ignored) {
                        realPrice = 0;
                    }
                    pStr = "" + realPrice;
                } else {
                    pStr = "" + npPrice;
                }

            } else {
                // Outside self-operated mode, a positive manual price overrides the sale price.
                pStr = "" + (goodsModel.manualPrice > 0 ? goodsModel.manualPrice : good.getSale_price());
            }
        } else if (goodsModel.isMoneyCode) {
            pStr = MathUtils.getFormatNumber2Dec(goodsModel.getRealPrice());
        } else if (goodsModel.isTG()) {
            pStr = MathUtils.getFormatNumber2Dec(goodsModel.getJhtgAmount());
        } else {
            List<FavorDetailEntity> modelFavorDetailEntityList = goodsModel.getFavorDetailEntities();

            // The list must be non-null because isContainMDFavor loops over it, and isEmpty is
            // checked before get(0), so the first entry is read only when one exists.
            if (isContainMDFavor(modelFavorDetailEntityList)
                || modelFavorDetailEntityList.isEmpty()
                || (modelFavorDetailEntityList.get(0).getLocalFavorItem() == LocalFavorItem.MAIN || modelFavorDetailEntityList.get(0).getLocalFavorItem() == LocalFavorItem.SL)) {
                List<GoodsSpec> goodsSpecList = goodsModel.getGoodsSpecList();
                double price = 0;
                //购物车显示，整单免口味，按照免口味的逻辑来
                LogUtil.D("购物车显示 isTasteFree : " + goodsModel.isTasteFree() + "，" + goodsModel.realPrice);
                // Spec surcharges are added unless the item is taste-free, and null entries are
                // skipped; a real price of 10 with specs of 1 and 2 gives "13.00" before zero
                // trimming.
                if (goodsSpecList != null && !goodsModel.isTasteFree()) {
                    for (GoodsSpec gs : goodsSpecList) {
                        if (gs != null) {
                            price += gs.getSpec_price();
                        }
                    }
                }
                pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(goodsModel.realPrice, price));
            } else {
                double totalPrice = 0;
                LogUtil.D("有优惠");
                for (FavorDetailEntity favorDetailEntity : modelFavorDetailEntityList) {
                    // ML, DML and SMZ entries do not lower the unit price; each other entry adds
                    // its per-item favor amount divided by its per-item quantity, rounded to two
                    // decimals, e.g. 3 over 2 adds 1.5.
                    if (favorDetailEntity.getLocalFavorItem() == LocalFavorItem.ML
                        || favorDetailEntity.getLocalFavorItem() == LocalFavorItem.DML
                        || favorDetailEntity.getLocalFavorItem() == LocalFavorItem.SMZ) {
                        //ignore
                    } else {
                        totalPrice = MathUtils.refinedCaculationAdd(totalPrice, MathUtils.numberFormat(MathUtils.refinedCaculationDivi(favorDetailEntity.getFavorAmtEachItem(), favorDetailEntity.getfQuantityEachItem()), 2));
                    }
                }

                // When the sale price minus these discounts disagrees with the real price and
                // getDicount() is -1, the real price is shown instead.
                if (MathUtils.refinedCaculationSubt(goodsModel.getGoods().getSale_price(), totalPrice) != goodsModel.getRealPrice() && goodsModel.getDicount() == -1) {
                    return BaseUtil.removeUselessZeroAfterDot(MathUtils.getFormatNumber2Dec(goodsModel.getRealPrice()));
                }
                // The package surcharge is spread per unit, so a sale price of 20, an added 4 over
                // 2 units and discounts of 1.5 give 20 + 2 - 1.5 = 20.5.
                double packagePrice = MathUtils.refinedCaculationDivi(goodsModel.getPackageDetailAddPrice(), goodsModel.getAmount());
                pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(goodsModel.getGoods().getSale_price(), packagePrice), totalPrice), 0));
            }
        }
        return BaseUtil.removeUselessZeroAfterDot(pStr);
    }

    /**
     * True as soon as any entry is MD; an empty list gives false.
     */
    private static boolean isContainMDFavor(List<FavorDetailEntity> modelFavorDetailEntityList) {
        boolean modifyPrice = false;
        for (FavorDetailEntity favorDetailEntity : modelFavorDetailEntityList) {
            if (favorDetailEntity.getLocalFavorItem() == LocalFavorItem.MD) {
                modifyPrice = true;
                break;
            }
        }
        return modifyPrice;
    }
}
