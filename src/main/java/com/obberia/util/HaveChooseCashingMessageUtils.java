/*
 * Decides whether a goods item may be added to the selected order under a cap on its item count;
 * the three-argument overload uses a cap of 99.
 */
package com.obberia.util;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.service.goods.CalculationGoods;

public class HaveChooseCashingMessageUtils {

    public static boolean checkCashCountBelow(HaveChooseCashingMessage selectdCashingMassage,Goods goods,boolean isAutomatic) {
        return checkCashCountBelow(selectdCashingMassage,goods,isAutomatic,99);
    }

    public static boolean checkCashCountBelow(HaveChooseCashingMessage selectdCashingMassage, Goods goods, boolean isAutomatic, int cashCount)
    {
        if(FlavorUtil.isHSJ()) {
            return true;
        }
        boolean flg=true;
        int table_id= selectdCashingMassage.getTable_id();
        if(table_id>0)// 仅桌台单需要校验
        {
            boolean isOpenPrice=goods.getIs_open_price()==1;
            boolean up= goods.getTo_weigh()==1&&goods.getPriceType()!=2;
            // An early true happens only for a table order where the goods already has a matching
            // cart entry, is not open-priced, is not weighed with a price type other than 2,
            // superposition is 0, and the add is not automatic.
            if(!(isOpenPrice || up || BaseUtil.getSaleConfig().getIsSuperposition()!=0 || isAutomatic
                    || CalculationGoods.findSameGoodsFromCarOnHgj( selectdCashingMassage.getHaveChooseItems(), goods.getId())==null))
            {
                return true;
            }
            // With cashCount 99, an order holding 97 items passes because 99 > 98, while one
            // holding 98 fails because 99 > 99 is false.
            flg = cashCount > selectdCashingMassage.getHaveChooseItems().size() + 1;
        }
        return flg;
    }
}
