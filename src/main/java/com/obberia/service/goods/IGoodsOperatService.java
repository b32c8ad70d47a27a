/*
 * Declares cashier operations on chosen items: adding a goods item to the cart or buffer, changing
 * quantity or price, manual discount or favour, giving, clearing, deleting, discounting, adding a
 * guider, refunding an order, and adding a remark or table number. Each returns an ErrReporter
 * describing the outcome. Most take their inputs as ContentValues, some alongside the current
 * HaveChooseCashingMessage, while refund takes a pay status and order number.
 */
package com.obberia.service.goods;

import android.content.ContentValues;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;

public interface IGoodsOperatService {

    int MANUAL_PRICE_DEFAULT = -1;

    /**
     * 添加商品到购物车或者buffer中
     */
    ErrReporter guige(boolean isClickFromSearch, int pworkingStatus, Goods commodity,
                      boolean isPackage);

    /**
     * 修改数量
     */
    ErrReporter changeNum(HaveChooseCashingMessage hasChoosedMsg,ContentValues params);

    /**
     * 修改价格
     */
    ErrReporter changePrice(HaveChooseCashingMessage hasChoosedMsg,ContentValues params);

    /**
     * 手动打折或优惠
     */
    ErrReporter manualDscOrFavor(ContentValues params, HaveChooseCashingMessage hasChoosedMsg);

    /**
     * 对商品进行赠送
     */
    ErrReporter give(ContentValues params);

    /**
     * 取消
     */
    ErrReporter clear(ContentValues params);

    /**
     * 删除
     */
    ErrReporter del(ContentValues params);

    /**
     * 折扣处理
     */
    ErrReporter dsc(HaveChooseCashingMessage currentOrderCaChooseCashingMessage, ContentValues params);

    /**
     * 添加开单导购员
     */
    ErrReporter addGuider(ContentValues params);

    /**
     * 退货
     */
    ErrReporter refund(int payStatus,String orderNum);

    /**
     * 添加备注
     */
    ErrReporter addMainMark(String tableNo);

    /**
     * 添加桌号
     */
    ErrReporter addTableNo(String table_Id);
}
