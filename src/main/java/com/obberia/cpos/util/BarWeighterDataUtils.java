/*
 * Removes from a goods list, in place, every item whose weighing PLU the current scale mode cannot
 * take. It returns the rejected items as text such as "[[Apple:12345], [Pear:0]]", or "[]" when
 * none are rejected.
 */
package com.obberia.cpos.util;

import com.obberia.db.entity.Goods;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 条码秤数据处理工具类
 */

public class BarWeighterDataUtils {

    /**
     * 商品数据过滤（超出4位的PLU码不允许使用）
     */
    public static String dhGoodsListFilter(List<Goods> goodsResult) {
        List<String> abnormalPlu = new ArrayList<>();
        List<Goods> normalGoods = new ArrayList<>();
        String PLU;
        for (int i = 0; i < goodsResult.size(); i++) {
            Goods goods = goodsResult.get(i);
            PLU = goods.getWeigh_plu();
            // When FlavorUtil.isHSJ() holds, only five-character PLUs starting with "0" pass, e.g.
            // "01234". Otherwise PLUs of at most four characters pass except exactly "0", so
            // "12345" is rejected.
            if (FlavorUtil.isHSJ()) {
                if (PLU.length() == 5 && PLU.startsWith("0")) {
                    normalGoods.add(goods);
                } else {
                    abnormalPlu.add("[" + goods.getGoods_name() + ":" + PLU + "]");
                }
            } else {
                if (PLU.length() > 4 || "0".equals(PLU)) {
                    abnormalPlu.add("[" + goods.getGoods_name() + ":" + PLU + "]");
                } else {
                    normalGoods.add(goods);
                }
            }
        }
        goodsResult.clear();
        goodsResult.addAll(normalGoods);

        //异常商品名称
        return Arrays.toString(abnormalPlu.toArray());
    }


}
