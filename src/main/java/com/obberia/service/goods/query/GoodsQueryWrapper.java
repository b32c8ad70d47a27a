/*
 * Carries the state of one goods lookup: the dish menu being browsed, if any, the selected first-
 * and second-level goods kinds, and the goods list found for them. The mode checks look only at
 * which fields are null, and isEmpty lets callers treat a missing list and an empty one alike.
 */
package com.obberia.service.goods.query;

import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;

import java.util.List;

public class GoodsQueryWrapper implements IEmptyCallback {
    //当前的扎机菜单
    private DishMenu dishMenu;

    //当前选中的一级商品类别
    private GoodsKind firstGoodsKind;

    //当前选中的二级商品类别
    private GoodsKind secondGoodsKind;

    //查询到的所有商品集合
    private List<Goods> mGoods;


    public DishMenu getDishMenu() {
        return dishMenu;
    }

    public void setDishMenu(DishMenu dishMenu) {
        this.dishMenu = dishMenu;
    }

    public GoodsKind getFirstGoodsKind() {
        return firstGoodsKind;
    }

    public void setFirstGoodsKind(GoodsKind firstGoodsKind) {
        this.firstGoodsKind = firstGoodsKind;
    }

    public GoodsKind getSecondGoodsKind() {
        return secondGoodsKind;
    }

    public void setSecondGoodsKind(GoodsKind secondGoodsKind) {
        this.secondGoodsKind = secondGoodsKind;
    }

    public List<Goods> getGoods() {
        return mGoods;
    }

    public void setGoods(List<Goods> goods) {
        mGoods = goods;
    }

    /**
     * 判断当前是否处于浏览扎机商品模式
     */
    public boolean isDishMenuGoods() {
        // Any non-null menu puts the lookup in menu mode, whatever kinds or goods are set.
        return dishMenu != null;
    }

    /**
     * 判断当前是否只有一级商品类别
     */
    public boolean isOnlyHasFirstGoodsKind() {
        // True whenever no second kind is set, including when no first kind is set either.
        return secondGoodsKind == null;
    }

    @Override
    public boolean isEmpty() {
        // The null check runs first so that isEmpty() is never called on a null list; null and
        // zero-size lists both count as empty.
        return mGoods == null || mGoods.isEmpty();
    }
}
