/*
 * Declares the goods-area operations: initialisation, nested lists for the second screen, price
 * updates for no-code and timed goods, lookups by keyword, barcode or PLU, child goods, loading
 * more per kind, and guqing add, update, operate and delete.
 */
package com.obberia.service.goods;

import com.obberia.bean.NewScreenBean;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;

import java.util.List;

public interface IGoodsAreaService {
    void goodsAreaInit();

    List<List<NewScreenBean>> allGoodsOnSecScreen();

    void updateNoCodeGoodsPrice(Goods good,double newPrice);

    List<Goods> getSonGoods(Goods fatherGoodsItem);

    List<Goods> searchGood(String keyword);

    void updateTimeGoodsPrice(Goods goods, double goodsPrice);

    List<Goods> searchByBarCode(String code);

    boolean loadMore(GoodsKind kind);

    void guqingOpt(Goods goods,int optType);

    void delGuqing(Goods goods);

    Goods searchByPlu(String plucode);

    void addOrUpdateGuqing(Goods goods, int opt_price);
}
