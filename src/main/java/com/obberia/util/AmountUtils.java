/*
 * Sums a quantity over the chosen items, where some lines count as 1 instead of their amount. The
 * self-service HSJ flavor uses one rule set and every other case uses another. Each addition goes
 * through MathUtils.refinedCaculationAdd.
 */
package com.obberia.util;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.library.util.MathUtils;

import java.util.List;

public class AmountUtils {

    public static double getAmt(List<HaveChooseItem> itemBeans) {
        double speciSubAmt = 0d;
        // Self-service rule: PLU goods and packages count as 1, and weighed goods count as 1
        // unless their sale type is "2". Example: amount 2, a weighed 0.35, and a package total 2
        // + 1 + 1 = 4.
        if (MyResManager.getInstance().isSelf() && FlavorUtil.isHSJ()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                HaveChooseItem chooseItem = itemBeans.get(i);
                Goods goods = chooseItem.getGoods();
                if (!chooseItem.isPluGoods() && chooseItem.isPackage != 1) {
                    if (goods.getTo_weigh() == 1 && !"2".equals(goods.getSaleType())) {
                        speciSubAmt = MathUtils.refinedCaculationAdd(speciSubAmt, 1);
                    } else {
                        speciSubAmt = MathUtils.refinedCaculationAdd(speciSubAmt, itemBeans.get(i).getAmount());
                    }
                } else {
                    //打包商品/套餐 重量按1计
                    speciSubAmt = MathUtils.refinedCaculationAdd(speciSubAmt, 1);
                }
            }
        } else {
            for (int i = 0; i < itemBeans.size(); i++) {
                HaveChooseItem haveChooseItem = itemBeans.get(i);
                // Package detail lines are skipped entirely, so a package's contents add nothing.
                if (!haveChooseItem.isPackDetail) {
                    Integer toWeight = haveChooseItem.Goods.getTo_weigh();
                    int priceType = haveChooseItem.Goods.getPriceType();
                    // Because && binds before ||, a line counts as 1 when it is weighed with price
                    // type 0, or when isUseSalePrice parses as true.
                    if (toWeight == 1 && priceType == 0 || Boolean.parseBoolean(haveChooseItem.getGoods().getIsUseSalePrice())) {//当重量和时价有一个满足就表头重量为1
                        speciSubAmt = MathUtils.refinedCaculationAdd(speciSubAmt, 1);
                    } else {
                        speciSubAmt = MathUtils.refinedCaculationAdd(speciSubAmt, itemBeans.get(i).getAmount());
                    }
                }
            }
        }
        return speciSubAmt;
    }
}
