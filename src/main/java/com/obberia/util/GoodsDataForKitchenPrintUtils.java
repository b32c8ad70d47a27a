/*
 * Lazily creates one process-wide holder of a mutable Goods list for kitchen printing; getGoods
 * returns that same list every time, so a change made by one caller is seen by all the others.
 */
package com.obberia.util;

import com.obberia.db.entity.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨房打印使用的商品数据缓存
 */

public class GoodsDataForKitchenPrintUtils {

    private static GoodsDataForKitchenPrintUtils instance;

    private final List<Goods> goods = new ArrayList<>();

    public static GoodsDataForKitchenPrintUtils getInstance() {
        if(instance == null) {
            synchronized (GoodsDataForKitchenPrintUtils.class) {
                if(instance == null) {
                    instance = new GoodsDataForKitchenPrintUtils();
                }
            }
        }
        return instance;
    }

    public List<Goods> getGoods() {
        return goods;
    }
}
