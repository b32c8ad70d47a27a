package com.obberia.db.dao;

import android.database.Cursor;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：商品信息操作
 */
public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface {
    /**
     * 查询某一菜谱下的某一分类的商品信息
     *
     * @param setToMenuPrice 是否用菜谱价格替换商品信息中的价格,true：替换，false：不替换
     * @param catId          传入一个商品分类ID
     * @param pageSize       页面的尺寸　（显示多少个数据）
     * @param pageNumber     页码(当商品数比较多时采用分页取数据加载)
     * @param params 查询参数
     * @return 商品信息列表
     */
    public List<Goods> findGoodsAndGuQingInMenu(boolean setToMenuPrice, String menuId, String catId, String pageSize, String pageNumber,
                                                int goodsIdAfter, GoodsQueryParams params) {
        boolean filterGuige = params.isFilterGuige();
        boolean onlyPlu = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;

        GoodsQueryParams.FilterState isCanUse = params.getIsCanUse();
        GoodsQueryParams.FilterState goodsStatus = params.getGoodsStatus();
        GoodsQueryParams.FilterState store = params.getStore();
        boolean excludeLevelGoodsChildren = params.isExcludeLevelGoodsChildren();

        boolean sortByPlu = params.isSortByPlu();
        boolean pluSortAsc = params.isPluSortAsc();
        long start = System.currentTimeMillis();

        List<Goods> goodsList = new ArrayList<>();
        String flag = "1";
        Cursor cursor = null;
        String sql;
        String sqlArgs;
        String sqlByOrderId;
        boolean usually = false;
        try {
            //获取查询条件SQL语句条件
            usually = catId.equals(String.valueOf(Integer.MAX_VALUE));
            sqlArgs = usually ? "g.is_usually = ?" : "g.cat_id = ?";
            if (goodsIdAfter > 0) {
                // A positive id continues the list after that id. Zero or negative, such as the -1
                // passed by the overloads, adds no id filter.
                sqlArgs += " AND g.id > " + goodsIdAfter + " ";
            }
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                // For isCanUse, ONLY_YES matches stored value 0 and ONLY_NO matches 1. This is the
                // opposite of is_store below, where ONLY_YES matches 1.
                sqlArgs += " and g.isCanUse = 0 ";
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlArgs += " and g.isCanUse = 1 ";
            }
            if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlArgs += " and g.goods_status = 0 ";
            } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlArgs += " and g.goods_status = 1 ";
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlArgs += " and g.is_store = 1 ";
            } else if (store == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlArgs += " and g.is_store = 0 ";
            }
            if (excludeLevelGoodsChildren) {
                // Drops child rows of level goods (standard_or_level 2 with a parent) and keeps
                // their parents.
                sqlArgs += " AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ";
            }
            LogUtil.D("sqlArgs :" + sqlArgs);

            //获取排序语句;使用自定义排序顺序
            if (onlyPlu && sortByPlu) {
                if (pluSortAsc) {
                    // The PLU is cast to a number so that "10" sorts after "9" rather than before
                    // it.
                    sqlByOrderId = " ORDER BY CAST(g.weigh_plu AS INTEGER) ASC ";
                } else {
                    sqlByOrderId = " ORDER BY CAST(g.weigh_plu AS INTEGER) DESC ";
                }
            } else if (usually) {
                //特殊处理常用商品情况
                if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                    // With default order 0, goods that have a local usual-order come first, then
                    // goods with only a server order_id, then goods with neither. Ties are broken
                    // by id ascending.
                    sqlByOrderId = "ORDER BY CASE " +
                            "WHEN g.localUsuallyOrderId = 0 AND g.order_id = 0 THEN 2 " +
                            "WHEN g.localUsuallyOrderId > 0 THEN 0 " +
                            "ELSE 1 " +
                            "END, g.localUsuallyOrderId ASC, g.order_id ASC, g.id ASC";
                } else {
                    // With any other default order the groups are reversed: goods with no order at
                    // all come first, and ties fall to id descending.
                    sqlByOrderId = "ORDER BY CASE " +
                            "WHEN g.localUsuallyOrderId = 0 AND g.order_id = 0 THEN 0 " +
                            "WHEN g.localUsuallyOrderId > 0 THEN 1 " +
                            "ELSE 2 " +
                            "END, g.localUsuallyOrderId ASC, g.order_id ASC, g.id DESC";
                }
            } else {
                if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                    // Same three groups as the usual list, keyed on localOrderId instead of
                    // localUsuallyOrderId.
                    sqlByOrderId = "ORDER BY CASE " +
                            "WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 2 " +
                            "WHEN g.localOrderId > 0 THEN 0 " +
                            "ELSE 1 " +
                            "END, g.localOrderId ASC, g.order_id ASC, g.id ASC";
                } else {
                    sqlByOrderId = "ORDER BY CASE " +
                            "WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 0 " +
                            "WHEN g.localOrderId > 0 THEN 1 " +
                            "ELSE 2 " +
                            "END, g.localOrderId ASC, g.order_id ASC, g.id DESC";
                }
            }


            if (filterGuige && onlyPlu) {
                sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount "
                        + "from  menu_goods mg " +
                        "left join goods g on  mg.goodsId = g.id " +
                        "left join guqing gq on mg.goodsId = gq.goods_id " +
                        "where mg.menuId = ? and mg.is_deleted = 0 and " + sqlArgs + " AND g.is_deleted = 0 and mg.is_shop_show =1  and g.parent_id = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' "
                        + sqlByOrderId + " limit ? offset (?-1) * ?";
                // Arguments follow the placeholder order: menu, category or is_usually flag, page
                // size, page number, page size again. The offset is (page - 1) * size, so pages
                // start at 1: page 3 of size 20 skips 40 rows.
                cursor = mDb.rawQuery(sql, new String[]{menuId, usually ? flag : catId, pageSize, pageNumber, pageSize});
            } else if (filterGuige) {
                //过滤规格商品
                sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount "
                        + "from  menu_goods mg " +
                        "left join goods g on  mg.goodsId = g.id " +
                        "left join guqing gq on mg.goodsId = gq.goods_id " +
                        "where mg.menuId = ? and mg.is_deleted = 0 and " + sqlArgs + " AND g.is_deleted = 0 and mg.is_shop_show =1  and g.parent_id = 0 "
                        + sqlByOrderId + " limit ? offset (?-1) * ?";
                cursor = mDb.rawQuery(sql, new String[]{menuId, usually ? flag : catId, pageSize, pageNumber, pageSize});
            } else if (onlyPlu) {
                sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount "
                        + "from  menu_goods mg " +
                        "left join goods g on  mg.goodsId = g.id " +
                        "left join guqing gq on mg.goodsId = gq.goods_id " +
                        "where mg.menuId = ? and mg.is_deleted = 0 and " + sqlArgs + " AND g.is_deleted = 0 and mg.is_shop_show =1  and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' "
                        + sqlByOrderId + " limit ? offset (?-1) * ?";
                cursor = mDb.rawQuery(sql, new String[]{menuId, usually ? flag : catId, pageSize, pageNumber, pageSize});
            } else {
                sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount "
                        + "from  menu_goods mg " +
                        "left join goods g on  mg.goodsId = g.id " +
                        "left join guqing gq on mg.goodsId = gq.goods_id " +
                        "where mg.menuId = ? and mg.is_deleted = 0 and " + sqlArgs + " AND g.is_deleted = 0 and mg.is_shop_show =1 "
                        + sqlByOrderId + " limit ? offset (?-1) * ?";
                cursor = mDb.rawQuery(sql, new String[]{menuId, usually ? flag : catId, pageSize, pageNumber, pageSize});
            }

            if (null != cursor) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // does not run and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    if (setToMenuPrice) {
                        // Copies the mg price columns selected above (salePrice, vipPrice…) onto
                        // the goods when requested.
                        reSetGoodsPriceByMenu(cursor, goods);
                    }
                    //货架商品显示采购价
                    if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                        goods.setSale_price(goods.getPurchasingPrice());
                        if (!BaseUtil.isNull(goods.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }
                    }
                    goodsList.add(goods);
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closes the cursor even when the query or row mapping throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        //性能测试
        LogUtil.D("#" + (System.currentTimeMillis() - start));
        return goodsList;
    }

    /**
     * Returns goods on the menu that are enabled and on sale, grouped by cat_id. Goods already
     * listed for their category in catIdList are skipped. catIdList is a JSON object mapping a
     * category id to its goods ids as strings.
     */
    public HashMap<String, List<Goods>> findAddedGoods(String menuId, String catIdList) {
        long startTime = System.currentTimeMillis();
        HashMap<String, List<Goods>> goodsMap = new HashMap<>();
        // 解析catIdList为catId与goodsId关联的HashMap
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, List<String>>>() {
        }.getType();
        HashMap<String, List<String>> catIdMap = gson.fromJson(catIdList, type);
        Cursor cursor = null;
        try {
            // 单次SQL查询获取所有符合条件的商品
            String sql = "SELECT g.id, g.goods_name, g.cat_id " +
                    "FROM menu_goods mg " +
                    "JOIN goods g ON mg.goodsId = g.id " +
                    "WHERE mg.menuId = ? " +
                    "AND mg.is_deleted = 0 " +
                    "AND g.is_deleted = 0 " +
                    "AND g.goods_status = 0 " +
                    "AND g.isCanUse = 0";

            cursor = mDb.rawQuery(sql, new String[]{menuId});
            // No matching rows returns an empty map.
            if (cursor == null || !cursor.moveToFirst()) {
                return goodsMap;
            }
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("goods_name");
            int catIdIndex = cursor.getColumnIndexOrThrow("cat_id");
            do {
                String catId = cursor.getString(catIdIndex);
                // The id is turned back into decimal text so it can be compared with the JSON
                // strings: row id 12 matches "12".
                String goodsId = String.valueOf(cursor.getInt(idIndex));
                // 只收集不在该分类已有列表中的商品
                List<String> goodsIds = catIdMap.get(catId);
                // A category with no entry in the map gets all its goods returned.
                if (goodsIds == null || !goodsIds.contains(goodsId)) {
                    Goods goods = new Goods();
                    goods.setId(Integer.parseInt(goodsId));
                    goods.setGoods_name(cursor.getString(nameIndex));
                    goods.setCat_id(catId);
                    // Creates each category's list on first use, so only categories with at least
                    // one new goods appear as keys.
                    List<Goods> cachedCategoryGoods = goodsMap.get(catId);
                    if (cachedCategoryGoods == null) {
                        cachedCategoryGoods = new ArrayList<>();
                        goodsMap.put(catId, cachedCategoryGoods);
                    }
                    cachedCategoryGoods.add(goods);
                }
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.D("findAddedGoods took: " + (System.currentTimeMillis() - startTime) + "ms");
        return goodsMap;
    }

    public List<Goods> findGoodsAndGuQingInMenuByGoodsKind(boolean setToMenuPrice, String menuId, List<GoodsKind> goodsKindList,
                                                           String pageSize, String pageNumber, GoodsQueryParams params) {
        List<Integer> catIdList = new ArrayList<>();
        if (goodsKindList != null) {
            for (GoodsKind goodsKind : goodsKindList) {
                catIdList.add(goodsKind.getId());
            }
        }
        // -1 disables the id-after filter.
        return findGoodsAndGuQingInMenuByCatId(setToMenuPrice, menuId, catIdList, pageSize, pageNumber, -1, params);
    }

    public List<Goods> findGoodsAndGuQingInMenuByGoodsKind(boolean setToMenuPrice, String menuId, List<GoodsKind> goodsKindList,
                                                           String pageSize, String pageNumber, int goodsIdAfter, GoodsQueryParams params) {
        List<Integer> catIdList = new ArrayList<>();
        if (goodsKindList != null) {
            for (GoodsKind goodsKind : goodsKindList) {
                catIdList.add(goodsKind.getId());
            }
        }
        return findGoodsAndGuQingInMenuByCatId(setToMenuPrice, menuId, catIdList, pageSize, pageNumber, goodsIdAfter, params);
    }

    public List<Goods> findGoodsAndGuQingInMenuByCatId(boolean setToMenuPrice, String menuId, List<Integer> catIdList,
                                                       String pageSize, String pageNumber, GoodsQueryParams params) {
        return findGoodsAndGuQingInMenuByCatId(setToMenuPrice, menuId, catIdList, pageSize, pageNumber, -1, params);

    }

    public List<Goods> findGoodsAndGuQingInMenuByCatId(boolean setToMenuPrice, String menuId, List<Integer> catIdList,
                                                       String pageSize, String pageNumber, int maxGoodsId, GoodsQueryParams params) {
        // An empty or null category list returns an empty list without querying. This also keeps
        // the IN list below from being built with no ids.
        if (catIdList == null || catIdList.isEmpty()) {
            return new ArrayList<>();
        }

        // Unlike the single-category query, this one also honours the exclude-PLU goods type.
        boolean filterGuige = params.isFilterGuige();
        boolean excludePlu = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean onlyPlu = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;
        boolean sortByPlu = params.isSortByPlu();//是否使用特定规则对Plu排序
        boolean pluSortAsc = params.isPluSortAsc();//特定规则是否正序

        GoodsQueryParams.FilterState isCanUse = params.getIsCanUse();
        GoodsQueryParams.FilterState goodsStatus = params.getGoodsStatus();
        GoodsQueryParams.FilterState store = params.getStore();
        boolean excludeLevelGoodsChildren = params.isExcludeLevelGoodsChildren();

        long start = System.currentTimeMillis();
        String sql;
        String baseSqlArgs;//SQL条件
        String sqlByOrderId;//SQL排序,plu排序分升降序两种

        //1.拼接条件语句
        StringBuilder catIdListString = new StringBuilder();
        catIdListString.append("(");
        for (Integer catId : catIdList) {
            catIdListString.append(catId).append(",");
        }
        // Swaps the trailing comma for the closing bracket, so ids [3, 7] become "(3,7)". This
        // relies on the empty-list return above; with no ids it would cut off the opening bracket
        // instead.
        catIdListString.replace(catIdListString.length() - 1, catIdListString.length(), ")");
        StringBuilder sqlArgs = new StringBuilder(" where mg.menuId = ? and mg.is_deleted = 0 and g.cat_id in ");
        sqlArgs.append(catIdListString);
        sqlArgs.append(" and mg.is_shop_show = 1 and g.is_deleted = 0 ");
        if (maxGoodsId > 0) {
            sqlArgs.append(" AND g.id > ").append(maxGoodsId).append(" ");
        }
        if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlArgs.append(" and g.isCanUse = 0 ");
        } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlArgs.append(" and g.isCanUse = 1 ");
        }
        if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlArgs.append(" and g.goods_status = 0 ");
        } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlArgs.append(" and g.goods_status = 1 ");
        }
        if (store == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlArgs.append(" and g.is_store = 1 ");
        } else if (store == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlArgs.append(" and g.is_store = 0 ");
        }
        if (excludeLevelGoodsChildren) {
            sqlArgs.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
        }
        if (excludePlu) {
            // No PLU means NULL, an empty string or the text 'null'. This is the complement of the
            // PLU-only condition used further down.
            sqlArgs.append("AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' )");
        }
        baseSqlArgs = sqlArgs.toString();
        LogUtil.D("baseWhereSql :" + baseSqlArgs);

        //2.获取排序语句;使用自定义排序顺序
        //默认使用本地排序
        if (sortByPlu && !onlyPlu) {
            //plu排序只对仅称重商品查询生效
            LogUtil.E("按照plu排序只有在GoodsType为GOODS_TYPE_ONLY_PLU_GOODS时才生效");
            sortByPlu = false;
        }
        if (sortByPlu) {
            if (pluSortAsc) {
                sqlByOrderId = " ORDER BY CAST(g.weigh_plu AS INTEGER) ASC ";
            } else {
                sqlByOrderId = " ORDER BY CAST(g.weigh_plu AS INTEGER) DESC ";
            }
        } else {
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                sqlByOrderId = " ORDER BY CASE "
                        + "WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 2 "
                        + "WHEN g.localOrderId > 0 THEN 0 "
                        + "ELSE 1 "
                        + "END, g.localOrderId ASC, g.order_id ASC, g.id ASC ";
            } else {
                sqlByOrderId = " ORDER BY CASE "
                        + "WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 0 "
                        + "WHEN g.localOrderId > 0 THEN 1 "
                        + "ELSE 2 "
                        + "END, g.localOrderId ASC, g.order_id ASC, g.id DESC ";
            }
        }

        //3.根据条件开始编写原始SQL语句
        if (filterGuige && onlyPlu) {
            sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount  "
                    + "from menu_goods mg "
                    + "left join goods g on mg.goodsId = g.id "
                    + "left join guqing gq on mg.goodsId = gq.goods_id "
                    + baseSqlArgs
                    + " and g.parent_id = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' "
                    + sqlByOrderId
                    + " limit ? offset (?-1) * ? ";
        } else if (filterGuige) {
            sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount  "
                    + "from menu_goods mg "
                    + "left join goods g on mg.goodsId = g.id "
                    + "left join guqing gq on mg.goodsId = gq.goods_id "
                    + baseSqlArgs
                    + " and g.parent_id = 0 "
                    + sqlByOrderId
                    + " limit ? offset (?-1) * ? ";

        } else if (onlyPlu) {
            sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount  "
                    + "from menu_goods mg "
                    + "left join goods g on mg.goodsId = g.id "
                    + "left join guqing gq on mg.goodsId = gq.goods_id "
                    + baseSqlArgs
                    + " and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' "
                    + sqlByOrderId
                    + " limit ? offset (?-1) * ? ";
        } else {
            sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount  "
                    + "from menu_goods mg "
                    + "left join goods g on mg.goodsId = g.id "
                    + "left join guqing gq on mg.goodsId = gq.goods_id "
                    + baseSqlArgs
                    + sqlByOrderId
                    + " limit ? offset (?-1) * ? ";

        }

        //4.查询并返回查询结果
        List<Goods> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only four arguments here, because the category ids are written into the SQL text
            // rather than bound.
            cursor = mDb.rawQuery(sql, new String[]{menuId, pageSize, pageNumber, pageSize});
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    if (setToMenuPrice) {
                        reSetGoodsPriceByMenu(cursor, goods);
                    }
                    //货架商品显示采购价
                    if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                        goods.setSale_price(goods.getPurchasingPrice());
                        if (!BaseUtil.isNull(goods.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }
                    }
                    result.add(goods);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //性能测试
        LogUtil.D("#" + (System.currentTimeMillis() - start));
        return result;
    }

    /**
     * Counts without an id lower bound.
     */
    public long countGoods(String catId, GoodsQueryParams params) {
        return countGoods(catId, -1, params);
    }

    /**
    *@Title: countGoods
    *@Description: 获取商品的数量
    */
    public long countGoods(String catId, int after, GoodsQueryParams params) {
        Cursor cursor = null;
        try {
            List<String> sqlArgs = new ArrayList<>();
            boolean filterGuige = params.isFilterGuige();
            boolean excludePlu = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
            GoodsQueryParams.FilterState isCanUse = params.getIsCanUse();
            GoodsQueryParams.FilterState goodsStatus = params.getGoodsStatus();
            GoodsQueryParams.FilterState store = params.getStore();
            boolean excludeLevelGoodsChildren = params.isExcludeLevelGoodsChildren();


            StringBuilder countSql = new StringBuilder();
            countSql.append("SELECT COUNT(*) FROM goods g WHERE ");
            boolean usually = catId.equals(String.valueOf(Integer.MAX_VALUE));
            countSql.append(usually ? "g.is_usually = ?" : "g.cat_id = ?");
            // The usual-goods case binds "1", matching the is_usually flag used by the list query.
            sqlArgs.add(usually ? "1" : catId);
            countSql.append(" AND g.is_deleted = 0 ");
            if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
                countSql.append(" AND g.goods_status = 0 ");
            } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
                countSql.append(" AND g.goods_status = 1 ");
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                countSql.append(" AND g.is_store = 1 ");
            } else if (store == GoodsQueryParams.FilterState.ONLY_NO) {
                countSql.append(" AND g.is_store = 0 ");
            }
            if (excludeLevelGoodsChildren) {
                countSql.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
            }
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                countSql.append(" AND g.isCanUse = 0 ");
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                countSql.append(" AND g.isCanUse = 1 ");
            }
            if (filterGuige) {
                countSql.append(" AND g.parent_id = 0 ");
            }
            if (excludePlu) {
                countSql.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
            }
            // Only a positive id adds the lower bound. It is bound as a second argument after the
            // category.
            if (after > 0) {
                countSql.append(" AND g.id > ?");
                sqlArgs.add(String.valueOf(after));
            }
            String[] sqlArgsArray = sqlArgs.toArray(new String[0]);
            cursor = mDb.rawQuery(countSql.toString(), sqlArgsArray);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            // Returns 0 when no cursor or no row comes back.
            return 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
