package com.obberia.db.dao;

import android.database.Cursor;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.goods.query.GoodsQueryParams.FilterState;

import java.util.ArrayList;
import java.util.List;

import static com.obberia.service.goods.query.GoodsQueryParams.GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
import static com.obberia.service.goods.query.GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;

/**
 * Goods table queries: counts, max ids and PLU/id lookups built from GoodsQueryParams. Every count
 * and max query applies the same filter blocks in the same order; a change to one filter's mapping
 * has to be repeated in each method or the counts and max ids will no longer agree.
 */
public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface {

    public int getMaxGoodsId(GoodsQueryParams queryParams) {
        Cursor c1 = null;
        try {
            boolean bIsFilterGuige = queryParams.isFilterGuige();
            boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
            boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
            FilterState isUsed = queryParams.getIsCanUse();
            FilterState goodsStatus = queryParams.getGoodsStatus();
            FilterState isStore = queryParams.getStore();
            boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();

            StringBuilder sLimit = new StringBuilder("SELECT MAX(g.id) FROM goods g WHERE  g.is_deleted = 0 ");

            if (goodsStatus == FilterState.ONLY_YES) {
                // ONLY_YES maps to goods_status = 0, so 0 is the normal state here. The PLU
                // lookups below likewise keep only goods_status = 0.
                sLimit.append(" AND g.goods_status = 0 ");
            } else if (goodsStatus == FilterState.ONLY_NO) {
                sLimit.append(" AND g.goods_status = 1 ");
            }

            if (isStore == FilterState.ONLY_YES) {
                sLimit.append(" AND g.is_store = 1 ");
            } else if (isStore == FilterState.ONLY_NO) {
                sLimit.append(" AND g.is_store = 0 ");
            }

            // 排除分级商品的子级数据
            if (filterLevelGoodsChildren) {
                // A level child is a row with standard_or_level = 2 and a non-zero parent_id.
                // Level parents and all other rows stay in.
                sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
            }

            if (isUsed == FilterState.ONLY_YES) {
                // As with goods_status, ONLY_YES means isCanUse = 0 and ONLY_NO means 1. is_store
                // is the opposite: ONLY_YES means 1.
                sLimit.append(" AND g.isCanUse = 0 ");
            } else if (isUsed == FilterState.ONLY_NO) {
                sLimit.append(" AND g.isCanUse = 1 ");
            }

            // parent_id = 0 keeps only top-level rows, so it also drops level children whatever
            // filterLevelGoodsChildren says.
            if (bIsFilterGuige) {
                // 过滤规格使用 "parent_id = 0"
                sLimit.append(" AND g.parent_id = 0 ");
            }

            if (bIsNoPluGoods) {
                // A PLU counts as missing when it is NULL, empty or the literal text 'null'.
                sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
            }
            if (bIsOnlyPluGoods) {
                // Only rows with to_weigh = 1 and a weigh_plu that is neither NULL nor the text
                // 'null' pass. An empty string is not tested here.
                sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
            }

            // No bind arguments are needed because every appended fragment is fixed text.
            c1 = mDb.rawQuery(sLimit.toString(), null);
            int getMaxGoodsId = -1;
            // MAX over zero rows still returns one row holding NULL, and Android's getInt reads
            // that NULL as 0. So an empty match yields 0, and the -1 default is kept only if the
            // cursor has no row at all.
            if (c1 != null && c1.moveToFirst()) {
                getMaxGoodsId = c1.getInt(0);
            }
            return getMaxGoodsId;
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
    }

    /**
     * 上下文调用分类查询
     *
     * @param categories
     */
    public long countGoodsByCategoriesByGoodsKind(List<GoodsKind> categories, GoodsQueryParams queryParams) {
        // A null category list becomes an empty id list, which the callee turns into a count of 0.
        ArrayList<Integer> _catIds = new ArrayList<>();
        if (categories != null) {
            for (GoodsKind category : categories) {
                _catIds.add(category.getId());
            }
        }
        // Passing -1 means no lower id bound, because only goodsId > 0 adds "g.id > ...".
        return countGoodsByCategoriesByCatId(_catIds, -1, queryParams);
    }

    /**
     * 上下文调用分类查询
     *
     * @param categories
     * @param goodsId 商品Id，只读取大于该商品Id的
     */
    public long countGoodsByCategoriesByGoodsKind(
            List<GoodsKind> categories, int goodsId, GoodsQueryParams queryParams) {
        ArrayList<Integer> _catIds = new ArrayList<>();
        if (categories != null) {
            for (GoodsKind category : categories) {
                _catIds.add(category.getId());
            }
        }
        return countGoodsByCategoriesByCatId(_catIds, goodsId, queryParams);
    }

    /**
     * 上下文调用分类查询，不读取菜牌商品
     *
     * @param catId
     */
    public long countGoodsByCategoriesByCatId(List<Integer> catId, GoodsQueryParams queryParams) {
        return countGoodsByCategoriesByCatId(catId, -1, queryParams);
    }

    /**
     * 上下文调用分类查询，不读取菜牌商品
     *
     * @param catId
     * @param goodsId
     */
    public long countGoodsByCategoriesByCatId(List<Integer> catId, int goodsId, GoodsQueryParams queryParams) {
        // Returning here prevents building "IN ()", which SQLite rejects as a syntax error.
        if (catId == null || catId.isEmpty())
            return 0;

        boolean bIsFilterGuige = queryParams.isFilterGuige();
        boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
        FilterState isUsed = queryParams.getIsCanUse();
        FilterState goodsStatus = queryParams.getGoodsStatus();
        FilterState isStore = queryParams.getStore();
        boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();

        StringBuilder sCatIds = new StringBuilder();
        sCatIds.append("(");
        // The ids are Integers, so they are joined without quotes. For example, [3, 7, 12] becomes
        // "(3,7,12)".
        for (int i=0; i<catId.size(); i++){
            sCatIds.append(catId.get(i));
            if (i < catId.size()-1)
                sCatIds.append(",");
        }
        sCatIds.append(")");
        StringBuilder sLimit = new StringBuilder();
        sLimit.append("SELECT COUNT(*) FROM goods g WHERE g.cat_id IN ").append(sCatIds)
                .append(" AND g.is_deleted = 0 ");

        if (goodsStatus == FilterState.ONLY_YES) {
            sLimit.append(" AND g.goods_status = 0 ");
        } else if (goodsStatus == FilterState.ONLY_NO) {
            sLimit.append(" AND g.goods_status = 1 ");
        }

        if (isStore == FilterState.ONLY_YES) {
            sLimit.append(" AND g.is_store = 1 ");
        } else if (isStore == FilterState.ONLY_NO) {
            sLimit.append(" AND g.is_store = 0 ");
        }

        // 排除分级商品的子级数据
        if (filterLevelGoodsChildren) {
            sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
        }

        if (isUsed == FilterState.ONLY_YES) {
            sLimit.append(" AND g.isCanUse = 0 ");
        } else if (isUsed == FilterState.ONLY_NO) {
            sLimit.append(" AND g.isCanUse = 1 ");
        }

        if (bIsFilterGuige) {
            // 过滤规格使用 "parent_id = 0"
            sLimit.append(" AND g.parent_id = 0 ");
        }

        if (bIsNoPluGoods) {
            sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
        }
        if (bIsOnlyPluGoods) {
            sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
        }
        // Paging by id: only rows after the last id already read are counted. Values of 0 or below
        // disable the bound.
        if (goodsId > 0)
            sLimit.append(" AND g.id > ").append(goodsId);

        Cursor c1 = null;
        try {
            long countTotal = 0;
            c1 = mDb.rawQuery(sLimit.toString(), null);
            if (c1 != null && c1.moveToFirst()) {
                countTotal = c1.getLong(0);
            }
            return countTotal;
        } finally {
            if (c1 != null)
                c1.close();
        }
    }

    /**
     * 统计菜牌商品与孤清商品个数
     * @param menuId
     * @param kindId 类别id，为Integer.MAX_VALUE时读取经常消费
     */
    public long countGoodsAndGuQingInMenu(String menuId, String kindId, GoodsQueryParams queryParams) {
        return countGoodsAndGuQingInMenu(menuId, kindId, -1, queryParams);
    }

    /**
     * 统计菜牌商品与孤清商品个数
     * @param menuId
     * @param kindId 类别id，为Integer.MAX_VALUE时读取经常消费
     * @param goodsId 商品Id，只读取大于该商品Id的
     */
    public long countGoodsAndGuQingInMenu(String menuId, String kindId, int goodsId, GoodsQueryParams queryParams) {
        Cursor c1 = null;
        try {
            boolean bIsFilterGuige = queryParams.isFilterGuige();
            boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
            boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
            FilterState isUsed = queryParams.getIsCanUse();
            FilterState goodsStatus = queryParams.getGoodsStatus();
            FilterState isStore = queryParams.getStore();
            boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();

            long countTotal = 0;
            List<String> arrArgs = new ArrayList<>();
            StringBuilder sLimit = new StringBuilder();
            // All filters on g sit in WHERE, so menu rows with no matching goods row are dropped
            // even though this is a LEFT JOIN.
            sLimit.append("SELECT COUNT(*) FROM menu_goods mg ")
                    .append("LEFT JOIN goods g ON mg.goodsId = g.id WHERE mg.menuId = ?")
                    .append(" AND mg.is_deleted = 0 AND ");
            arrArgs.add(menuId);

            // The Integer.MAX_VALUE kind id, given as text (for example "2147483647"), selects
            // goods with is_usually = 1 instead of a category. kindId must not be null.
            boolean isUsuallyCategory = kindId.equals(String.valueOf(Integer.MAX_VALUE));
            sLimit.append(isUsuallyCategory ? "g.is_usually = ? " : "g.cat_id = ? ");
            arrArgs.add(isUsuallyCategory ? "1" : kindId);

            sLimit.append(" AND g.is_deleted = 0 ");

            if (goodsStatus == FilterState.ONLY_YES) {
                sLimit.append(" AND g.goods_status = 0 ");
            } else if (goodsStatus == FilterState.ONLY_NO) {
                sLimit.append(" AND g.goods_status = 1 ");
            }

            if (isStore == FilterState.ONLY_YES) {
                sLimit.append(" AND g.is_store = 1 ");
            } else if (isStore == FilterState.ONLY_NO) {
                sLimit.append(" AND g.is_store = 0 ");
            }

            // 排除分级商品的子级数据
            if (filterLevelGoodsChildren) {
                sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
            }

            if (isUsed == FilterState.ONLY_YES) {
                sLimit.append(" AND g.isCanUse = 0 ");
            } else if (isUsed == FilterState.ONLY_NO) {
                sLimit.append(" AND g.isCanUse = 1 ");
            }

            if (bIsFilterGuige) {
                // 过滤规格使用 "parent_id = 0"
                sLimit.append(" AND g.parent_id = 0 ");
            }

            if (bIsNoPluGoods) {
                sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
            }
            if (bIsOnlyPluGoods) {
                sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
            }
            if (goodsId > 0) {
                // The bound goes through a bind argument here, so arrArgs must stay in the same
                // order as the '?' placeholders: menuId, kind, goodsId.
                sLimit.append(" AND g.id > ? ");
                arrArgs.add(String.valueOf(goodsId));
            }

            c1 = mDb.rawQuery(sLimit.toString(), arrArgs.toArray(new String[]{}));
            if (c1 != null && c1.moveToFirst()) {
                countTotal = c1.getLong(0);
            }
            return countTotal;
        } finally {
            if (c1 != null)
                c1.close();
        }
    }

    /**
     * 获取商品最大Id
     * @param menuId
     */
    public int getMaxGoodsIdInMenu(String menuId, GoodsQueryParams queryParams) {
        Cursor c1 = null;
        try {
            boolean bIsFilterGuige = queryParams.isFilterGuige();
            boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
            boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
            FilterState isUsed = queryParams.getIsCanUse();
            FilterState goodsStatus = queryParams.getGoodsStatus();
            FilterState isStore = queryParams.getStore();
            boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();

            StringBuilder sLimit = new StringBuilder();
            // This returns the largest goodsId among the menu's rows that pass the filters. On an
            // empty result it returns 0, for the same NULL reason as getMaxGoodsId.
            sLimit.append("SELECT MAX(mg.goodsId) FROM menu_goods mg ")
                    .append("LEFT JOIN goods g ON mg.goodsId = g.id WHERE mg.menuId = ?")
                    .append(" AND mg.is_deleted = 0 AND  g.is_deleted = 0 ");

            if (goodsStatus == FilterState.ONLY_YES) {
                sLimit.append(" AND g.goods_status = 0 ");
            } else if (goodsStatus == FilterState.ONLY_NO) {
                sLimit.append(" AND g.goods_status = 1 ");
            }

            if (isStore == FilterState.ONLY_YES) {
                sLimit.append(" AND g.is_store = 1 ");
            } else if (isStore == FilterState.ONLY_NO) {
                sLimit.append(" AND g.is_store = 0 ");
            }

            // 排除分级商品的子级数据
            if (filterLevelGoodsChildren) {
                sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
            }

            if (isUsed == FilterState.ONLY_YES) {
                sLimit.append(" AND g.isCanUse = 0 ");
            } else if (isUsed == FilterState.ONLY_NO) {
                sLimit.append(" AND g.isCanUse = 1 ");
            }

            if (bIsFilterGuige) {
                // 过滤规格使用 "parent_id = 0"
                sLimit.append(" AND g.parent_id = 0 ");
            }

            if (bIsNoPluGoods) {
                sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
            }
            if (bIsOnlyPluGoods) {
                sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
            }

            int getMaxGoodsId = -1;
            c1 = mDb.rawQuery(sLimit.toString(), new String[]{menuId});
            if (c1 != null && c1.moveToFirst()) {
                getMaxGoodsId = c1.getInt(0);
            }
            return getMaxGoodsId;
        } finally {
            if (c1 != null)
                c1.close();
        }
    }

    /**
     * 上下文调用分类查询，按菜牌统计
     *
     * @param categories
     */
    public long countGoodsAndGuQingInMenuByGoodsKind(
            String menuId, List<GoodsKind> categories, GoodsQueryParams queryParams) {
        // A null categories list becomes an empty id list, and the result is 0.
        ArrayList<Integer> _catIds = new ArrayList<>();
        if (categories != null) {
            for (GoodsKind category : categories) {
                _catIds.add(category.getId());
            }
        }
        return countGoodsAndGuQingInMenuByCatId(menuId, _catIds, -1, queryParams);
    }
    /**
     * 上下文调用分类查询，按菜牌统计
     *
     * @param categories
     * @param goodsId 商品Id，只读取大于该商品Id的
     */
    public long countGoodsAndGuQingInMenuByGoodsKind(
            String menuId, List<GoodsKind> categories, int goodsId, GoodsQueryParams queryParams) {
        ArrayList<Integer> _catIds = new ArrayList<>();
        if (categories != null) {
            for (GoodsKind category : categories) {
                _catIds.add(category.getId());
            }
        }
        return countGoodsAndGuQingInMenuByCatId(menuId, _catIds, goodsId, queryParams);
    }

    /**
     * 上下文调用分类查询，按菜牌统计
     *
     * @param catId
     */
    public long countGoodsAndGuQingInMenuByCatId(String menuId, List<Integer> catId, GoodsQueryParams queryParams) {
        return countGoodsAndGuQingInMenuByCatId(menuId, catId, -1, queryParams);
    }

    /**
     * 上下文调用分类查询，按菜牌统计
     *
     * @param catId
     * @param goodsId
     */
    public long countGoodsAndGuQingInMenuByCatId(String menuId, List<Integer> catId, int goodsId, GoodsQueryParams queryParams) {
        if (catId == null || catId.isEmpty())
            return 0;

        boolean bIsFilterGuige = queryParams.isFilterGuige();
        boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
        FilterState isUsed = queryParams.getIsCanUse();
        FilterState goodsStatus = queryParams.getGoodsStatus();
        FilterState isStore = queryParams.getStore();
        boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();


        StringBuilder sCatIds = new StringBuilder();
        sCatIds.append("(");
        for (int i=0; i<catId.size(); i++){
            sCatIds.append(catId.get(i));
            if (i < catId.size()-1)
                sCatIds.append(",");
        }
        sCatIds.append(")");
        StringBuilder sLimit = new StringBuilder();
        sLimit.append("SELECT COUNT(*) FROM menu_goods mg ")
                .append("LEFT JOIN goods g ON mg.goodsId = g.id WHERE mg.menuId = ?")
                .append(" AND mg.is_deleted = 0 AND g.cat_id IN ")
                .append(sCatIds)
                .append(" AND g.is_deleted = 0 ");

        if (goodsStatus == FilterState.ONLY_YES) {
            sLimit.append(" AND g.goods_status = 0 ");
        } else if (goodsStatus == FilterState.ONLY_NO) {
            sLimit.append(" AND g.goods_status = 1 ");
        }

        if (isStore == FilterState.ONLY_YES) {
            sLimit.append(" AND g.is_store = 1 ");
        } else if (isStore == FilterState.ONLY_NO) {
            sLimit.append(" AND g.is_store = 0 ");
        }

        // 排除分级商品的子级数据
        if (filterLevelGoodsChildren) {
            sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
        }

        if (isUsed == FilterState.ONLY_YES) {
            sLimit.append(" AND g.isCanUse = 0 ");
        } else if (isUsed == FilterState.ONLY_NO) {
            sLimit.append(" AND g.isCanUse = 1 ");
        }

        if (bIsFilterGuige) {
            // 过滤规格使用 "parent_id = 0"
            sLimit.append(" AND g.parent_id = 0 ");
        }

        if (bIsNoPluGoods) {
            sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
        }
        if (bIsOnlyPluGoods) {
            sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
        }
        if (goodsId > 0)
            sLimit.append(" AND g.id > ").append(goodsId);

        Cursor c1 = null;
        try {
            long countTotal = 0;
            // Only menuId is bound. The category ids and the goodsId bound are built into the SQL
            // text as integers.
            c1 = mDb.rawQuery(sLimit.toString(), new String[]{menuId});
            if (c1 != null && c1.moveToFirst()) {
                countTotal = c1.getLong(0);
            }
            return countTotal;
        } finally {
            if (c1 != null)
                c1.close();
        }
    }

    /**
     * 菜牌
     *
     * @param plu
     */
    public Goods findMenuGoodsAndGuQingByPlu(DishMenu menu, int menuId, String plu) {
        Cursor c1 = null;
        Goods goods = null;
        try {
            // gq.amount is NULL for goods that have no guqing row. The same PLU can match several
            // rows, and each one is read in turn.
            String sLimit = "select  g.*, gq.amount " +
                    " from  goods g " +
                    " left join guqing gq on g.id = gq.goods_id " +
                    " where  g.to_weigh = 1 AND g.weigh_plu=? AND g.is_deleted = 0 and g.goods_status = 0 ";
            c1 = mDb.rawQuery(sLimit, new String[]{plu});

            if (c1 != null) {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop does not
                // run and the method returns null.
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                    // Each matching row overwrites goods, so the last row returned is the one
                    // kept. Without an ORDER BY, SQLite fixes no particular order for that row.
                    goods = constructorGoods(c1);
                    // The menu-specific price is applied only when a menu is given and it uses
                    // custom prices. The price lookup uses the menuId argument, not a field read
                    // from menu.
                    if (menu != null && menu.isIs_custom_price()) {
                        // The price is reset on every matching row, but only the last row's result
                        // is returned.
                        reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, goods.getId()), goods);
                    }
                    c1.moveToNext();
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return goods;
    }

    public Goods findGoodsAndGuQingByPlu(String plu) {
        Cursor c1 = null;
        Goods goods = null;
        try {
            String sLimit = "select  g.*, gq.amount " +
                    " from goods g " +
                    " left join guqing gq on g.id = gq.goods_id " +
                    " where g.to_weigh = 1 AND g.weigh_plu=? AND g.is_deleted = 0 and g.goods_status = 0 ";
            // This is the same PLU query as the menu variant without price adjustment. When
            // several rows match, the last one wins.
            c1 = mDb.rawQuery(sLimit, new String[]{plu});

            if (c1 != null) {
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                    goods = constructorGoods(c1);
                    c1.moveToNext();
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return goods;
    }

    /**
     * 按PLU查询商品
     *
     * @param plu
     */
    public Goods selectGoodsByPlu(String plu) {
        Cursor c1 = null;
        Goods goods = null;
        try {
            // Unlike the two lookups above, this does not require to_weigh = 1 and does not join
            // guqing. Any non-deleted, normal-status row with this PLU matches.
            String sLimit = "select *"
                    + " from goods " + " where  weigh_plu=? AND is_deleted = 0 and goods_status = 0";
            c1 = mDb.rawQuery(sLimit, new String[]{plu});
            if (c1 != null) {
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                    goods = constructorGoods(c1);
                    c1.moveToNext();
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return goods;
    }

    /**
     * 查询商品信息，不判断是否软删除
     */
    public Goods selectGoodsByIdAll(String goodsId) {
        Cursor c1 = null;
        Goods goods = null;
        try {
            // Soft-deleted and disabled rows are returned too. Use this only where historical
            // goods must still resolve.
            String sLimit = "select *"
                    + " from goods " + " where id = ? ";
            c1 = mDb.rawQuery(sLimit, new String[]{goodsId});
            if (c1 != null) {
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                    goods = constructorGoods(c1);
                    c1.moveToNext();
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return goods;
    }

    //查询分类下是否存在商品(删除标志是0且状态正常的)
    public boolean isExistGoodsInCategory(String catId) {
        boolean flag = false;
        Cursor c1 = null;
        try {
            String sLimit = "select id from goods where cat_id = ? " + " and is_deleted = 0 and goods_status = 0";
            c1 = mDb.rawQuery(sLimit, new String[]{catId});
            // getCount runs the query and counts every matching id. Any count above zero means
            // true.
            if (c1 != null && c1.getCount() > 0) {
                flag = true;
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return flag;
    }

    public void delAll() {
        // This is a hard delete of every row, not the is_deleted = 1 soft delete the queries
        // filter on.
        String sLimit = "delete from goods";
        mDb.execSQL(sLimit);
    }
}
