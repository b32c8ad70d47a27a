package com.obberia.db.dao;
import android.database.Cursor;

import com.obberia.bean.NewScreenBean;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.goods.query.GoodsQueryParams.FilterState;
import com.obberia.service.goods.query.GoodsQueryParams.GoodsType;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述： 菜品表
 */

public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface {
    /**
     * 查找菜单里所有的商品
     *
     * @param menuId 菜单id
     * @return info 菜单商品信息
     */
    public List<NewScreenBean> findAllMenuGoods(int menuId) {
        List<NewScreenBean> info = new ArrayList<>();
        NewScreenBean bean;
        Cursor cursor = null;
        try {
            // The WHERE test on g.goods_status needs a goods row, so menu entries whose goods row
            // is missing are dropped despite the left join.
            cursor = mDb.rawQuery("select  g.goods_name, mg.salePrice,g.goodsUnitName,g.to_weigh, g.price_type from menu_goods mg left join goods g on g.id = mg.goodsId where mg.menuId = ? AND mg.is_deleted = 0 AND g.goods_status = 0", new String[]{String.valueOf(menuId)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean = new NewScreenBean();
                    String name = cursor.getString(0);//商品名字
                    double salePrice = cursor.getDouble(1);//商品售价
                    String goods_unitname = cursor.getString(2);//商品单位名称
                    int to_weigh = cursor.getInt(3);//是否称重
                    int price_type = cursor.getInt(4);//变价方式
                    //组装bean
                    bean.setName(name);
                    // The price text is the double followed by the unit, e.g. 12.0 and "kg" give
                    // "12.0/kg". A null unit name prints as "null".
                    bean.setUnitprice(salePrice + "/" + goods_unitname);
                    info.add(bean);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 根据分类查询商品信息
     *
     * @param kindID   商品分类ID
     * @param pageNum  页号
     * @param pageSize 每页行数
     */

    public List<Goods> findGoodsByPage(String kindID, String pageNum, String pageSize, GoodsQueryParams goodsQueryParams) {
        // -1 leaves the goods id filter off.
        return findGoodsByPage(kindID, pageNum, pageSize, -1, goodsQueryParams);
    }

    /**
     * 根据分类查询商品信息
     *
     * @param kindID   商品分类ID
     * @param pageNum  页号
     * @param pageSize 每页行数
     */

    public List<Goods> findGoodsByPage(String kindID, String pageNum, String pageSize, int goods_id, GoodsQueryParams goodsQueryParams) {
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        // goodsQueryParams must not be null.
        boolean filterGuige = goodsQueryParams.isFilterGuige();
        boolean onlyPluGoods = goodsQueryParams.getGoodsType() == GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;

        FilterState isCanUse = goodsQueryParams.getIsCanUse();
        FilterState queryGoodsStatus = goodsQueryParams.getGoodsStatus();
        FilterState queryHasStore = goodsQueryParams.getStore();

        boolean excludeLevelGoodsChildren = goodsQueryParams.isExcludeLevelGoodsChildren();

        boolean sortByPlu = goodsQueryParams.isSortByPlu();
        boolean pluSortAsc = goodsQueryParams.isPluSortAsc();
        List<Goods> mGoodsSearchResult = new ArrayList<>();
        try {
            String sqlArgs;
            String count = "1";
            // A kindID equal to the text of Integer.MAX_VALUE selects frequently used goods
            // instead of a category. The first bound value then becomes "1", so the filter reads
            // g.is_usually = 1. kindID must not be null.
            boolean isUsually = kindID.equals(String.valueOf(Integer.MAX_VALUE));
            if (isUsually) {
                sqlArgs = " g.is_usually = ? ";
            } else {
                sqlArgs = "g.cat_id = ?";
            }
            if (goods_id > 0) {
                // goods_id is an int and is inlined directly. Only positive values add the
                // exact-id filter, so the -1 default leaves it off.
                sqlArgs += " and g.id = " + goods_id + " ";
            }
            if (isCanUse == FilterState.ONLY_YES) {
                // The isCanUse flag is stored inverted: ONLY_YES matches 0 and ONLY_NO matches 1.
                // goods_status works the same way, while is_store uses 1 for yes.
                sqlArgs += " and g.isCanUse = 0 ";
            } else if (isCanUse == FilterState.ONLY_NO) {
                sqlArgs += " and g.isCanUse = 1 ";
            }

            if (queryGoodsStatus == FilterState.ONLY_YES) {
                sqlArgs += " and g.goods_status = 0 ";
            } else if (queryGoodsStatus == FilterState.ONLY_NO) {
                sqlArgs += " and g.goods_status = 1 ";
            }

            if (queryHasStore == FilterState.ONLY_YES) {
                sqlArgs += " and g.is_store = 1 ";
            } else if (queryHasStore == FilterState.ONLY_NO) {
                sqlArgs += " and g.is_store = 0 ";
            }

            if (excludeLevelGoodsChildren) {
                // This drops rows that are children of level goods (standard_or_level 2 with a
                // parent). Top-level level goods stay.
                sqlArgs += " AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ";
            }

            LogUtil.D("sqlArgs :" + sqlArgs);
            // PLU sorting only applies when the goods type is only-PLU. In every other case the
            // request falls back to the configured default order without any notice.
            boolean querySortByPlu = onlyPluGoods && sortByPlu;
            String orderArgs = "";
            if (querySortByPlu) {
                if (pluSortAsc) {
                    // Casting to INTEGER sorts PLU codes numerically, so "9" comes before "10".
                    orderArgs = " ORDER BY CAST(g.weigh_plu AS INTEGER) ASC ";
                } else {
                    orderArgs = " ORDER BY CAST(g.weigh_plu AS INTEGER) DESC ";
                }
            } else if (isUsually) {
                if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                    // With default order 0, goods with a local order come first, then goods with
                    // only order_id set, then goods with neither. Ties are broken by id ascending.
                    // Any other setting puts unordered goods first and breaks ties by id
                    // descending.
                    orderArgs = "ORDER BY CASE WHEN g.localUsuallyOrderId = 0 AND g.order_id = 0 THEN 2 WHEN g.localUsuallyOrderId > 0 THEN 0 ELSE 1 END, g.localUsuallyOrderId ASC, g.order_id ASC, g.id ASC";
                } else {
                    orderArgs = "ORDER BY CASE WHEN g.localUsuallyOrderId = 0 AND g.order_id = 0 THEN 0 WHEN g.localUsuallyOrderId > 0 THEN 1 ELSE 2 END, g.localUsuallyOrderId ASC, g.order_id ASC, g.id DESC";
                }
            } else {
                if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                    orderArgs = " ORDER BY CASE WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 2 WHEN g.localOrderId > 0 THEN 0 ELSE 1 END, g.localOrderId ASC, g.order_id ASC, g.id ASC ";
                } else {
                    orderArgs = " ORDER BY CASE WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 0 WHEN g.localOrderId > 0 THEN 1 ELSE 2 END, g.localOrderId ASC, g.order_id ASC, g.id DESC ";
                }
            }

            // filterGuige keeps top-level rows only (parent_id = 0). The PLU filter requires a
            // weighed goods with a PLU that is neither SQL NULL nor the literal text 'null'.
            if (filterGuige && onlyPluGoods) {//按pul码商品
                // Paging is 1-based: the arguments bind as LIMIT pageSize, then OFFSET (pageNum -
                // 1) * pageSize, so page 3 with size 20 skips 40 rows and returns rows 41 to 60.
                // The pageSize, pageNum, pageSize order in the argument array must match the three
                // placeholders.
                cursor = mDb.rawQuery("select  g.*, gq.amount  from goods g left join guqing gq on g.id = gq.goods_id where " + sqlArgs + " AND g.parent_id = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?", new String[]{isUsually ? count : kindID, pageSize, pageNum, pageSize});
            } else if (filterGuige) {
                // Only this branch inner-joins category, so goods whose cat_id has no category row
                // are dropped here but kept by the other branches.
                cursor = mDb.rawQuery("select  g.*, gq.amount  from goods g left join guqing gq on g.id = gq.goods_id inner join category ct on g.cat_id = ct.id where " + sqlArgs + " AND g.parent_id = 0 and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?", new String[]{isUsually ? count : kindID, pageSize, pageNum, pageSize});
            } else if (onlyPluGoods) {
                cursor = mDb.rawQuery("select  g.*, gq.amount  from goods g left join guqing gq on g.id = gq.goods_id where " + sqlArgs + " and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?", new String[]{isUsually ? count : kindID, pageSize, pageNum, pageSize});
            } else {
                // The left join keeps goods without a guqing row; their amount comes back null.
                cursor = mDb.rawQuery("select  g.*, gq.amount  from goods g left join guqing gq on g.id = gq.goods_id where " + sqlArgs + " AND g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?", new String[]{isUsually ? count : kindID, pageSize, pageNum, pageSize});
            }

            if (cursor != null) {
                // On an empty result moveToFirst leaves isAfterLast true, so the loop is skipped
                // and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    // Store queries overwrite the sale price with the purchasing price on the
                    // returned objects. Unit type becomes 2 when a packing unit name is present,
                    // otherwise 1.
                    if (queryHasStore == FilterState.ONLY_YES) {
                        goods.setSale_price(goods.getPurchasingPrice());
                        if (!BaseUtil.isNull(goods.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }
                    }
                    mGoodsSearchResult.add(goods);
                    cursor.moveToNext();
                }
            }
            LogUtil.D("*" + (System.currentTimeMillis() - start));
            return mGoodsSearchResult;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null kind list yields an empty id list, which returns an empty result.
     */
    public List<Goods> findGoodsByPageByGoodsKind(List<GoodsKind> goodsKinds, String pageNum, String pageSize, GoodsQueryParams goodsQueryParams) {

        List<Integer> catId = new ArrayList<>();
        if (goodsKinds != null) {
            for (GoodsKind kind : goodsKinds) {
                catId.add(kind.getId());
            }
        }
        return findGoodsByPageByCatId(catId, pageNum, pageSize, -1, goodsQueryParams);
    }

    public List<Goods> findGoodsByPageByGoodsKind(List<GoodsKind> goodsKinds, String pageNum, String pageSize, int goods_id, GoodsQueryParams goodsQueryParams) {

        List<Integer> catId = new ArrayList<>();
        if (goodsKinds != null) {
            for (GoodsKind kind : goodsKinds) {
                catId.add(kind.getId());
            }
        }
        return findGoodsByPageByCatId(catId, pageNum, pageSize, goods_id, goodsQueryParams);
    }

    public List<Goods> findGoodsByPageByCatId(List<Integer> catIds, String pageNum, String pageSize, GoodsQueryParams goodsQueryParams) {
        return findGoodsByPageByCatId(catIds, pageNum, pageSize, -1, goodsQueryParams);
    }

    /**
     * 根据分组 ID集合 分页查询商品信息
     * catIds为空时返回空列表，不为空时根据catIds查询
     */
    public List<Goods> findGoodsByPageByCatId(List<Integer> catIds, String pageNum, String pageSize, int minId, GoodsQueryParams mQueryParams) {
        // This returns early before mQueryParams is read, so a null or empty catIds never touches
        // the params.
        if (catIds == null || catIds.isEmpty()) {
            return new ArrayList<>();
        }
        boolean filterGuige = mQueryParams.isFilterGuige();
        boolean excludePlu = mQueryParams.getGoodsType() == GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean onlyPluGoods = mQueryParams.getGoodsType() == GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;
        boolean sortByPlu = mQueryParams.isSortByPlu();
        boolean pluSortAsc = mQueryParams.isPluSortAsc();

        FilterState queryCanUse = mQueryParams.getIsCanUse();
        FilterState queryGoodsStatus = mQueryParams.getGoodsStatus();
        FilterState queryHasStore = mQueryParams.getStore();

        boolean excludeLevelGoodsChildren = mQueryParams.isExcludeLevelGoodsChildren();
        long start = System.currentTimeMillis();

        StringBuilder inSqlBuilder = new StringBuilder();
        inSqlBuilder.append("(");
        for (Integer id : catIds) {
            inSqlBuilder.append(id.intValue()).append(",");
        }
        // The trailing comma is swapped for the closing bracket: [3, 7] builds "(3,7," and then
        // "(3,7)". This relies on the list being non-empty, which the check above guarantees. A
        // null element throws on intValue.
        inSqlBuilder.replace(inSqlBuilder.length() - 1, inSqlBuilder.length(), ")");

        String inSql = inSqlBuilder.toString();

        StringBuilder sqlAppendBuilder = new StringBuilder();
        // minId works as a lower bound (id greater than minId), not an exact match. Values of 0 or
        // below add no filter.
        if (minId > 0) {
            sqlAppendBuilder.append(" and g.id > ");
            sqlAppendBuilder.append(minId);
            sqlAppendBuilder.append(" ");
        }
        if (queryCanUse == FilterState.ONLY_YES) {
            sqlAppendBuilder.append(" and g.isCanUse = 0 ");
        } else if (queryCanUse == FilterState.ONLY_NO) {
            sqlAppendBuilder.append(" and g.isCanUse = 1 ");
        }

        if (queryGoodsStatus == FilterState.ONLY_YES) {
            sqlAppendBuilder.append(" and g.goods_status = 0 ");
        } else if (queryGoodsStatus == FilterState.ONLY_NO) {
            sqlAppendBuilder.append(" and g.goods_status = 1 ");
        }

        if (queryHasStore == FilterState.ONLY_YES) {
            sqlAppendBuilder.append(" and g.is_store = 1 ");
        } else if (queryHasStore == FilterState.ONLY_NO) {
            sqlAppendBuilder.append(" and g.is_store = 0 ");
        }

        if (excludeLevelGoodsChildren) {
            sqlAppendBuilder.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
        }

        if (excludePlu) {
            // A goods counts as having no PLU when weigh_plu is NULL, empty, or the text 'null'.
            sqlAppendBuilder.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
        }

        String appendSql = sqlAppendBuilder.toString();
        LogUtil.D("inSql IDs: " + inSql + " | conditions: " + appendSql);

        boolean querySortByPlu = sortByPlu;
        if (querySortByPlu && !onlyPluGoods) {
            querySortByPlu = false;
            LogUtil.E("按照plu排序只有在GoodsType为GOODS_TYPE_ONLY_PLU_GOODS时才生效");
        }
        String orderArgs;
        if (querySortByPlu) {
            if (pluSortAsc) {
                orderArgs = " ORDER BY CAST(g.weigh_plu AS INTEGER) ASC ";
            } else {
                orderArgs = " ORDER BY CAST(g.weigh_plu AS INTEGER) DESC ";
            }
        } else {
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                orderArgs = " ORDER BY CASE WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 2 WHEN g.localOrderId > 0 THEN 0 ELSE 1 END, g.localOrderId ASC, g.order_id ASC, g.id ASC ";
            } else {
                orderArgs = " ORDER BY CASE WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 0 WHEN g.localOrderId > 0 THEN 1 ELSE 2 END, g.localOrderId ASC, g.order_id ASC, g.id DESC ";
            }
        }
        LogUtil.I("orderArgs: " + orderArgs);
        List<Goods> mGoodsSearchResult = new ArrayList<>();

        Cursor cursor = null;

        try {
            // Category ids are inlined as ints. There is no category join here, so goods are not
            // dropped for a missing category row.
            String finalSql = "select g.*, gq.amount from goods g left join guqing gq on g.id = gq.goods_id " + "where g.cat_id in " + inSql + appendSql;
            if (filterGuige && onlyPluGoods) {   //如果过滤非标商品(1)，并且只查询按重量商品
                finalSql += " and g.parent_id = 0 and g.is_deleted = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' " + orderArgs + " limit ? offset (?-1) * ?";
            } else if (filterGuige) {    //过滤非标商品(1)
                finalSql += " and g.parent_id = 0 and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?";
            } else if (onlyPluGoods) {       //只查询按重量商品
                finalSql += " and g.is_deleted = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' " + orderArgs + " limit ? offset (?-1) * ?";
            } else {
                finalSql += " and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?";
            }
            LogUtil.I("finalSql: " + finalSql);
            // Only the three paging values are bound; every other condition is already inlined in
            // finalSql.
            cursor = mDb.rawQuery(finalSql, new String[]{pageSize, pageNum, pageSize});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    if (queryHasStore == FilterState.ONLY_YES) {
                        goods.setSale_price(goods.getPurchasingPrice());
                        if (!BaseUtil.isNull(goods.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }
                    }
                    mGoodsSearchResult.add(goods);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogUtil.D("*" + (System.currentTimeMillis() - start));
        return mGoodsSearchResult;
    }

    /**
     * This returns menu goods grouped by cat_id, limited to categories that are keys of
     * alreadyAdded, and leaves out ids already in that category's set. A category mapped to null
     * contributes all of its goods.
     */
    public Map<String, List<Goods>> findAddedGoodsInMenu(String menuId, Map<String, Set<String>> alreadyAdded, FilterState queryCanUse) {
        Map<String, List<Goods>> aboveGoods = new HashMap<>();
        if (alreadyAdded == null || alreadyAdded.isEmpty()) {
            return aboveGoods;
        }
        String sql = "SELECT g.id, g.goods_name, g.cat_id " +
                "FROM menu_goods mg " +
                "JOIN goods g ON mg.goodsId = g.id " +
                "WHERE mg.menuId = ? AND mg.is_deleted = 0 " +
                "AND g.is_deleted = 0 AND g.goods_status = 0 ";

        // The default is a single space, and each filter ends with a space so the next clause
        // stays separated.
        String canUse = " ";
        if (queryCanUse == FilterState.ONLY_YES) {
            canUse = " and g.isCanUse = 0 ";
        } else if (queryCanUse == FilterState.ONLY_NO) {
            canUse = " and g.isCanUse = 1 ";
        }
        sql += canUse;
        Cursor cursor = null;
        try {
            // 执行查询
            cursor = mDb.rawQuery(sql, new String[]{menuId});
            if (cursor == null) {
                return aboveGoods;
            }
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("goods_name");
            int catIdIndex = cursor.getColumnIndex("cat_id");

            // moveToNext starts from before the first row, so no row is skipped.
            while (cursor.moveToNext()) {
                // The category and id are compared as strings, so they must match the key and set
                // entries exactly.
                String catId = cursor.getString(catIdIndex);
                String goodsId = cursor.getString(idIndex);
                if (!alreadyAdded.containsKey(catId)) {
                    // 只处理 alreadyAdded 中包含的类别
                    continue;
                }

                // 关键逻辑：判断当前商品是否在 alreadyAdded 的已加集合中
                Set<String> addedGoodsIds = alreadyAdded.get(catId);

                // 如果 addedGoodsIds 存在，并且 goodsId 在这个集合中 -> 跳过
                if (addedGoodsIds != null && addedGoodsIds.contains(goodsId)) {
                    continue; // 已经添加过了，不处理
                }

                Goods goods = new Goods();
                goods.setId(cursor.getInt(idIndex));
                goods.setGoods_name(cursor.getString(nameIndex));
                goods.setCat_id(catId);

                List<Goods> goodsList = aboveGoods.get(catId);
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                    aboveGoods.put(catId, goodsList);
                }
                goodsList.add(goods);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return aboveGoods;
    }

    /**
     * Only goods with id above minId in the categories keyed in alreadyAdded are returned, grouped
     * by cat_id, minus ids already in each category's set.
     */
    public Map<String, List<Goods>> findAllGoodsAboveId(int minId, Map<String, Set<String>> alreadyAdded, FilterState queryCanUse) {
        Map<String, List<Goods>> aboveGoods = new HashMap<>();

        if (alreadyAdded == null || alreadyAdded.isEmpty()) {
            return aboveGoods;
        }

        Set<String> catIds = alreadyAdded.keySet();
        StringBuilder inClauseBuilder = new StringBuilder("(");
        for (String catId : catIds) {
            // 转义单引号，避免拼接 SQL 时被注入
            inClauseBuilder.append("'").append(String.valueOf(catId).replace("'", "''")).append("',");
        }
        // alreadyAdded is non-empty here, so there is always a trailing comma to remove.
        if (inClauseBuilder.length() > 1) {
            inClauseBuilder.deleteCharAt(inClauseBuilder.length() - 1);
        }
        inClauseBuilder.append(")");
        String inClause = inClauseBuilder.toString();

        String sql = "SELECT id, goods_name, cat_id FROM goods " +
                "WHERE id > ? AND is_deleted = 0 AND goods_status = 0 ";

        String canUse = " ";
        if (queryCanUse == FilterState.ONLY_YES) {
            canUse = " and isCanUse = 0 ";
        } else if (queryCanUse == FilterState.ONLY_NO) {
            canUse = " and isCanUse = 1 ";
        }
        sql += canUse;
        // This appends directly after canUse and relies on its trailing space.
        sql += "AND cat_id IN " + inClause;

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(minId)});

            if (cursor == null) {
                return aboveGoods;
            }
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("goods_name");
            int catIdIndex = cursor.getColumnIndex("cat_id");

            while (cursor.moveToNext()) {
                String catId = cursor.getString(catIdIndex);
                String goodsId = cursor.getString(idIndex);

                // 1. 查找当前商品所属的类别 ID (catId) 是否存在于 alreadyAdded 中
                Set<String> addedGoodsIds = alreadyAdded.get(catId);//根据类别Id返回了  已添加的商品集合,

                // 2. 关键逻辑：判断当前商品是否在 alreadyAdded 的已加集合中
                // 如果 addedGoodsIds 存在，并且 goodsId 在这个集合中 -> 跳过
                if (addedGoodsIds != null && addedGoodsIds.contains(goodsId)) {
                    continue; // 已经添加过了，不处理
                }

                // 3. 创建 Goods 对象
                Goods goods = new Goods();
                goods.setId(cursor.getInt(idIndex));
                goods.setGoods_name(cursor.getString(nameIndex));
                goods.setCat_id(catId);

                // 4. 添加到结果 Map 中
                List<Goods> goodsList = aboveGoods.get(catId);
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                    aboveGoods.put(catId, goodsList);
                }
                goodsList.add(goods);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return aboveGoods;
    }

    /**
     * 按keyword获取菜单所有添加的菜品信息
     *
     * @param isUsually 是否常用商品
     * @param menuId    菜单id
     * @param pageNum   page
     * @param pageSize  lines
     * @param keyWord   关键字
     * @return list
     */
    public List<Goods> findGoodsAndGuQingInMenu(boolean isUsually, String menuId, String pageNum, String pageSize, String keyWord, GoodsQueryParams mQueryParams) {
        // -1 is passed as the id argument, the same default the other overloads use.
        return findGoodsAndGuQingInMenu(isUsually, menuId, pageNum, pageSize, keyWord, -1, mQueryParams);
    }
}
