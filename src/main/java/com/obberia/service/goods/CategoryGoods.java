/*
 * Holds goods grouped two levels deep, from a top GoodsKind to a sub GoodsKind to its goods list,
 * in LinkedHashMaps that keep insertion order, plus a flat list of all goods. The setters store
 * the given references directly.
 */
package com.obberia.service.goods;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;

import java.util.LinkedHashMap;
import java.util.List;

public class CategoryGoods {
    private LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> categoryGoods; // 返回类别列表以及商品
    private List<Goods> allGoodsList;

    public List<Goods> getAllGoodsList() {
        return allGoodsList;
    }

    public void setAllGoodsList(List<Goods> allGoodsList) {
        this.allGoodsList = allGoodsList;
    }

    public LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> getCategoryGoods() {
        return categoryGoods;
    }

    public void setCategoryGoods(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> categoryGoods) {
        this.categoryGoods = categoryGoods;
    }
}
