package com.obberia.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface{
    // 构建商品信息
    public Goods constructorGoods(Cursor bCursor) {
        Goods tGoods = new Goods();
        // The id is read as text and converted. A non-numeric or null value throws
        // NumberFormatException.
        tGoods.setId(Integer.valueOf(bCursor.getString(bCursor.getColumnIndexOrThrow("id"))));
        tGoods.setCat_id(bCursor.getString(bCursor.getColumnIndexOrThrow("cat_id")));
        tGoods.setGoods_unit_id(bCursor.getString(bCursor.getColumnIndexOrThrow("goods_unit_id")));
        tGoods.setGoods_code(bCursor.getString(bCursor.getColumnIndexOrThrow("goods_code")));
        tGoods.setGoods_name(bCursor.getString(bCursor.getColumnIndexOrThrow("goods_name")));
        tGoods.setBar_code(bCursor.getString(bCursor.getColumnIndexOrThrow("bar_code")));
        tGoods.setShort_name(bCursor.getString(bCursor.getColumnIndexOrThrow("short_name")));
        tGoods.setMnemonic(bCursor.getString(bCursor.getColumnIndexOrThrow("mnemonic")));
        tGoods.setSale_price(bCursor.getDouble(bCursor.getColumnIndexOrThrow("sale_price")));
        tGoods.setMem_price(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price")));
        tGoods.setMem_price2(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price2")));
        tGoods.setMem_price3(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price3")));
        tGoods.setMem_price4(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price4")));
        tGoods.setMem_price5(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price5")));
        tGoods.setTakeout_price(bCursor.getDouble(bCursor.getColumnIndexOrThrow("takeout_price")));
        tGoods.setTo_weigh(bCursor.getInt(bCursor.getColumnIndexOrThrow("to_weigh")));
        tGoods.setIs_for_points(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_for_points")));
        tGoods.setPoints_value(bCursor.getInt(bCursor.getColumnIndexOrThrow("points_value")));
        tGoods.setIs_open_price(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_open_price")));
        tGoods.setIs_ranked(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_ranked")));
        tGoods.setIs_recommended(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_recommended")));
        tGoods.setGoods_status(bCursor.getInt(bCursor.getColumnIndexOrThrow("goods_status")));
        tGoods.setLast_sync_at(bCursor.getInt(bCursor.getColumnIndexOrThrow("last_sync_at")));
        tGoods.setIs_dirty(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_dirty")));
        tGoods.setCreate_by(bCursor.getString(bCursor.getColumnIndexOrThrow("create_by")));
        tGoods.setCreate_at(bCursor.getString(bCursor.getColumnIndexOrThrow("create_at")));
        tGoods.setLast_update_by(bCursor.getString(bCursor.getColumnIndexOrThrow("last_update_by")));
        tGoods.setIs_deleted(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_deleted")));
        tGoods.setLast_update_at(bCursor.getString(bCursor.getColumnIndexOrThrow("last_update_at")));
        tGoods.setPhoto(bCursor.getString(bCursor.getColumnIndexOrThrow("photo")));
        tGoods.setIs_take(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_take")));
        tGoods.setIs_store(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_store")));
        // order_id is read as a long, unlike the int-sized sort fields below.
        tGoods.setOrder_id(bCursor.getLong(bCursor.getColumnIndexOrThrow("order_id")));
        tGoods.setWeigh_plu(bCursor.getString(bCursor.getColumnIndexOrThrow("weigh_plu")));
        tGoods.setIsDiscount(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_discount")));
        tGoods.setParentId(bCursor.getInt(bCursor.getColumnIndexOrThrow("parent_id")));
        tGoods.setStandardName(bCursor.getString(bCursor.getColumnIndexOrThrow("standard_name")));
        tGoods.setLast_price(bCursor.getString(bCursor.getColumnIndexOrThrow("last_price")));
        tGoods.setIsCanUse(bCursor.getInt(bCursor.getColumnIndexOrThrow("isCanUse")));
        tGoods.setLocalOrderId(bCursor.getInt(bCursor.getColumnIndexOrThrow("localOrderId")));
        tGoods.setLocalUsuallyOrderId(bCursor.getInt(bCursor.getColumnIndexOrThrow("localUsuallyOrderId")));
        tGoods.setIs_allow_change_price(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_allow_change_price")));
        tGoods.setIs_allow_vip_discount(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_allow_vip_discount")));
        tGoods.setIsNewgood(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_new_good")));
        // 外卖标记
        tGoods.setIs_takeout(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_takeout")));
        // 常用标记
        tGoods.setUsually(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_usually")));

        //以单件计算方式
        tGoods.setSaleByPiece(bCursor.getString(bCursor.getColumnIndexOrThrow("saleByPiece")));
        //以单件计算称重商品
        tGoods.setSaleByPieceWeight(bCursor.getString(bCursor.getColumnIndexOrThrow("saleByPieceWeight")));
        // posRefund
        tGoods.setIsPosRefund(bCursor.getString((bCursor.getColumnIndexOrThrow("isPosRefund"))));
        // 税金
        tGoods.setSaleTax(bCursor.getDouble((bCursor.getColumnIndexOrThrow("saleTax"))));

        // A zero member price at any of the five levels falls back to the sale price, so a stored
        // 0 can never reach callers. For example, sale_price 12.5 with mem_price3 0 yields
        // mem_price3 12.5. These checks must run after sale_price has been read.
        if (tGoods.getMem_price() == 0) {
            tGoods.setMem_price(tGoods.getSale_price());
        }
        if (tGoods.getMem_price2() == 0) {
            tGoods.setMem_price2(tGoods.getSale_price());
        }
        if (tGoods.getMem_price3() == 0) {
            tGoods.setMem_price3(tGoods.getSale_price());
        }
        if (tGoods.getMem_price4() == 0) {
            tGoods.setMem_price4(tGoods.getSale_price());
        }
        if (tGoods.getMem_price5() == 0) {
            tGoods.setMem_price5(tGoods.getSale_price());
        }

        tGoods.setScoreType(bCursor.getString((bCursor.getColumnIndexOrThrow("scoreType"))));

        tGoods.setScoreValue(bCursor.getString((bCursor.getColumnIndexOrThrow("scoreValue"))));

        tGoods.setScorePercent(bCursor.getString((bCursor.getColumnIndexOrThrow("scorePercent"))));

        //供应商
        tGoods.setSupplierId(bCursor.getString((bCursor.getColumnIndexOrThrow("supplierId"))));
        //品牌
        tGoods.setBrandID(bCursor.getString((bCursor.getColumnIndexOrThrow("brandId"))));

        tGoods.setIsPromotion(bCursor.getString((bCursor.getColumnIndexOrThrow("isPromotion"))));

        tGoods.setTaxPurchasingPrice(bCursor.getDouble((bCursor.getColumnIndexOrThrow("taxPurchasingPrice"))));
        tGoods.setWholesalePrice(bCursor.getDouble((bCursor.getColumnIndexOrThrow("wholesalePrice"))));
        tGoods.setGoodsType(bCursor.getString(bCursor.getColumnIndexOrThrow("goodsType")));
        tGoods.setPriceFlag(bCursor.getString(bCursor.getColumnIndexOrThrow("priceFlag")));
        tGoods.setIsGoodsBack(bCursor.getString(bCursor.getColumnIndexOrThrow("isGoodsBack")));
        tGoods.setSaleType(bCursor.getString(bCursor.getColumnIndexOrThrow("saleType")));
        tGoods.setComeFrom(bCursor.getString(bCursor.getColumnIndexOrThrow("comeFrom")));
        tGoods.setIsUseSalePrice(bCursor.getString(bCursor.getColumnIndexOrThrow("isUseSalePrice")));
        tGoods.setPriceType(bCursor.getInt(bCursor.getColumnIndexOrThrow("price_type")));
        // purchasing_price is stored as text. Null or empty becomes 0; non-numeric text makes
        // Double.parseDouble throw.
        String purchasing_price = bCursor.getString(bCursor.getColumnIndexOrThrow("purchasing_price"));
        if (!BaseUtil.isNull(purchasing_price)) {
            tGoods.setPurchasingPrice(Double.parseDouble(purchasing_price));
        } else {
            tGoods.setPurchasingPrice(0d);
        }
        // A missing unit_relation defaults to 1.0, not 0.
        String unit_relation = bCursor.getString(bCursor.getColumnIndexOrThrow("unit_relation"));
        if (!BaseUtil.isNull(unit_relation)) {
            tGoods.setUnitRelation(Double.parseDouble(unit_relation));
        } else {
            tGoods.setUnitRelation(1.0);
        }
        tGoods.setStandardOrLevel(bCursor.getInt(bCursor.getColumnIndexOrThrow("standard_or_level")));
        tGoods.setExpirationDate(bCursor.getInt(bCursor.getColumnIndexOrThrow("expiration_date")));
        tGoods.setTare(bCursor.getDouble(bCursor.getColumnIndexOrThrow("tare")));
        tGoods.setBranchId(bCursor.getInt(bCursor.getColumnIndexOrThrow("branchId")));

        // The amount column is optional: getColumnIndex gives -1 when the query did not select it,
        // so cursors without it still build. When the column is missing or empty, guqing keeps the
        // Goods default.
        if (bCursor.getColumnIndex("amount") != -1 && !BaseUtil.isNull(bCursor.getString(bCursor.getColumnIndexOrThrow("amount")))) {
            tGoods.setGuqing(bCursor.getInt(bCursor.getColumnIndexOrThrow("amount")));
        }
        // The unit name source depends on the flavor. Under isHSJ the cursor must carry a
        // goodsUnitName column, otherwise getColumnIndexOrThrow throws. Otherwise each row does
        // its own lookup through CashierFunc. Either way an empty or unknown unit ends up as the
        // fixed placeholder name.
        if (FlavorUtil.isHSJ()) {
            tGoods.setGoodsUnitName(bCursor.getString(bCursor.getColumnIndexOrThrow("goodsUnitName")));
            if (BaseUtil.isNull(tGoods.getGoodsUnitName())) {
                tGoods.setGoodsUnitName("无");
            }
        } else {
            GoodsUnit goodsUnit = CashierFunc.newInstance().getGoodsUnitById(tGoods.getGoods_unit_id());
            tGoods.setGoodsUnitName(goodsUnit != null ? goodsUnit.getGoods_unit_name() : "无");
        }
        tGoods.setPackUnitId(bCursor.getInt(bCursor.getColumnIndexOrThrow("pack_unit_id")));
        tGoods.setPackingUnitName(bCursor.getString(bCursor.getColumnIndexOrThrow("packing_unit_name")));
        tGoods.setSaleTaxRate(bCursor.getDouble(bCursor.getColumnIndexOrThrow("saleTaxRate")));
        tGoods.setBoxPrice(bCursor.getDouble(bCursor.getColumnIndexOrThrow("box_price")));
        tGoods.setShippingPrice1(bCursor.getDouble(bCursor.getColumnIndexOrThrow("sp1")));
        tGoods.setShippingPrice2(bCursor.getDouble(bCursor.getColumnIndexOrThrow("sp2")));
        return tGoods;
    }

    @Override
    public boolean checkCode(String pCode) {
        return false;
    }

    /*
     * 根据商品小类id是否有商品
     * @return true 有商品，false 没有商品
     */
    public boolean checkExistGoodsOfKindId(String pKindId) {
        // Only active, undeleted goods count. limit 1 stops after the first hit because only
        // existence matters.
        String sql = "select id from goods where cat_id = ? "
                + " and is_deleted = 0 and goods_status = 0 " + "limit 1";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{pKindId});
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean deleteAData(Object Param) {
        return false;
    }

    @Override
    public Object selectAData(Object Param) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object Param) {
        return false;
    }

    // is_pos_sale 非 0 或无法读取时返回 null
    private Goods constructorGoodsGoodsKind(Cursor bCursor) {
        // Only a readable is_pos_sale of exactly 0 proceeds to the full build. Any exception while
        // reading it is swallowed and reported as null.
        int isPosSale;
        try {
            isPosSale = bCursor.getInt(bCursor.getColumnIndexOrThrow("is_pos_sale"));
        } catch (Exception e) {
            return null;
        }
        if (isPosSale != 0) {
            return null;
        }
        return constructorGoods(bCursor);
    }

    /**
     * Matches the value against goods_code or bar_code, counting only active, undeleted goods. If
     * several rows match, each overwrites the previous one, so the last row read is returned.
     * Returns null when none match.
     */
    public Goods selectGoodsByBarCodeOrGoodsCode(String pBarCode) {

        Goods tGoods = null;
        Cursor bCursor = null;
        try {
            bCursor = mDb.rawQuery("select *  from goods where ( goods_code = ?"
                            + " or bar_code = ? )" + " and is_deleted = 0 and goods_status = 0 ",
                    new String[]{pBarCode, pBarCode});

            if (bCursor != null) {
                for (bCursor.moveToFirst(); !bCursor.isAfterLast(); bCursor
                        .moveToNext()) {
                    tGoods = constructorGoods(bCursor);
                }
            }
        } finally {
            if (bCursor != null) {
                bCursor.close();
            }
        }
        return tGoods;
    }

    //根据名称搜索相应的商品
    public List<Goods> getGoodsByKeyword(String pContent) {
        List<Goods> list = new ArrayList<>();
        String joinCondition;
        // The join key differs by flavor: one joins on goods_code, the other on goods id to
        // goodsId.
        if (FlavorUtil.isHSJ()) {
            joinCondition = "g.goods_code = b.goods_code";
        } else {
            joinCondition = "g.id = b.goodsId";
        }
        // 连接条件是固定的列比较，不能作为绑定参数传入
        String query = "SELECT DISTINCT g.* "
                + "FROM goods g "
                + "LEFT JOIN goods_barcode_table b ON " + joinCondition + " "
                + "WHERE g.is_deleted = 0 "
                + "AND g.goods_status = 0 "
                + "AND ( "
                + "    g.goods_name LIKE ? "
                + "    OR g.mnemonic LIKE ? "
                + "    OR g.goods_code LIKE ? "
                + "    OR b.barCode LIKE ? "
                + ") "
                + "ORDER BY g.id " +
                "LIMIT 50;";
        // The keyword is wrapped as %keyword% and bound to all four LIKE slots. For example, "tea"
        // matches "green tea" by name, mnemonic, code or any barcode. At most 50 rows come back,
        // in id order.
        String alike = "%" + pContent + "%";
        Cursor bCursor = null;
        try {
            bCursor = mDb.rawQuery(query, new String[]{
                    alike,
                    alike,
                    alike,
                    alike
            });
            if (bCursor != null) {
                for (bCursor.moveToFirst(); !bCursor.isAfterLast(); bCursor.moveToNext()) {
                    list.add(constructorGoods(bCursor));
                }
            }
        } finally {
            if (bCursor != null) {
                bCursor.close();
            }
        }
        return list;
    }

    /**
     * 只查询商品部分，如id,goodsName,categoryId
     */
    public void findValidGoodsInMenu(String menuId, Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> listFromInfos, Set<Goods> fromList,
                                     HashMap<String, Set<String>> goodsMap, Set<Goods> goodsList, GoodsQueryParams.FilterState filterState) {
        // Ids from both inputs are merged into one set so a single query checks them all. The
        // early return on an empty set matters, because "IN ()" is not valid SQLite.
        Set<String> allId = new HashSet<>();
        if (listFromInfos != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : listFromInfos) allId.add(String.valueOf(info.getGoodsId()));
        }
        if (goodsMap != null) {
            for (Set<String> set : goodsMap.values()) allId.addAll(set);
        }
        if (allId.isEmpty()) return;

        // Keyed by int id so the string ids from both inputs can be looked up after parsing.
        HashMap<Integer, Goods> validGoodsMap = new HashMap<>();
        // 只查询商品部分，如id,goodsName,categoryId
        String sql = "SELECT g.id, g.goods_name, g.cat_id " +
                "FROM menu_goods mg " +
                "JOIN goods g ON g.id = mg.goodsId " +
                "WHERE mg.menuId = ? AND mg.is_deleted = 0 " +
                "AND g.is_deleted = 0 AND g.goods_status = 0 " +
                (filterState == GoodsQueryParams.FilterState.ONLY_YES ? " and g.isCanUse = 0 " : filterState == GoodsQueryParams.FilterState.ONLY_NO ? " and g.isCanUse = 1 " : " ") +
                "AND g.id IN (" + TextUtils.join(",", allId) + ")";
        // menuId is bound as the only parameter. try-with-resources closes the cursor even when a
        // read throws.
        try (Cursor cursor = mDb.rawQuery(sql, new String[]{menuId})) {
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are resolved once before the loop rather than for every row.
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("goods_name");
                int categoryIndex = cursor.getColumnIndex("cat_id");

                do {
                    // A partial Goods is built by hand because the query selects only three
                    // columns, and constructorGoods would throw on this cursor.
                    Goods g = new Goods();
                    g.setId(cursor.getInt(idIndex));
                    g.setGoods_name(cursor.getString(nameIndex));
                    g.setCat_id(cursor.getString(categoryIndex));
                    validGoodsMap.put(g.getId(), g);
                } while (cursor.moveToNext());
            }
        }

        // When nothing matched, fromList and goodsList are left untouched. The Goods placed in
        // them carry only id, goods_name and cat_id.
        if (validGoodsMap.isEmpty()) return;
        if (listFromInfos != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : listFromInfos) {
                int id = Integer.parseInt(info.getGoodsId());
                // An id present in both inputs adds the same Goods instance to both output sets.
                if (validGoodsMap.containsKey(id)) fromList.add(validGoodsMap.get(id));
            }
        }
        if (goodsMap != null) {
            for (Map.Entry<String, Set<String>> entry : goodsMap.entrySet()) {
                for (String id : entry.getValue()) {
                    int idInt = Integer.parseInt(id);
                    if (validGoodsMap.containsKey(idInt)) goodsList.add(validGoodsMap.get(idInt));
                }
            }
        }
    }

    /**
     * Appends to fromInfos one entry per requested good that is on the menu, active and undeleted.
     * It applies no isCanUse filter, and a null or empty id list returns without querying.
     */
    public void findValidGoodsInMenuCAG(String menuId, Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> fromInfos, List<Integer> goodsIds) {
        if (goodsIds == null || goodsIds.isEmpty()) {
            return;
        }
        String sql = "SELECT g.id, g.goods_name, g.cat_id " +
                "FROM menu_goods mg " +
                "JOIN goods g ON g.id = mg.goodsId " +
                "WHERE mg.menuId = ? AND mg.is_deleted = 0 " +
                "AND g.is_deleted = 0 AND g.goods_status = 0 " +
                "AND g.id IN (" + TextUtils.join(",", goodsIds) + ")";
        // Only menuId is bound; the goods ids are already inlined as integers.
        try (Cursor cursor = mDb.rawQuery(sql, new String[]{menuId})) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("goods_name");
                int categoryIndex = cursor.getColumnIndex("cat_id");

                do {
                    GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo g = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                    g.setGoodsId(String.valueOf(cursor.getInt(idIndex)));
                    g.setGoodsName(cursor.getString(nameIndex));
                    g.setCategoryId(cursor.getString(categoryIndex));
                    fromInfos.add(g);
                } while (cursor.moveToNext());
            }
        }
    }


    /**
     * Same as findValidGoodsInMenu, but it checks the goods table alone with no menu restriction.
     */
    public void findValidGoods(Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> listFromInfos, Set<Goods> fromList,
                               HashMap<String, Set<String>> goodsMap, Set<Goods> goodsList, GoodsQueryParams.FilterState filterState) {
        Set<String> allId = new HashSet<>();
        if (listFromInfos != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : listFromInfos) allId.add(String.valueOf(info.getGoodsId()));
        }
        if (goodsMap != null) {
            for (Set<String> set : goodsMap.values()) allId.addAll(set);
        }
        if (allId.isEmpty()) return;

        HashMap<Integer, Goods> validGoodsMap = new HashMap<>();
        // 只查询商品部分，如id,goodsName,categoryId
        String sql = "SELECT id, goods_name, cat_id " +
                "FROM goods " +
                "WHERE is_deleted = 0 AND goods_status = 0 " +
                (filterState == GoodsQueryParams.FilterState.ONLY_YES ? " and isCanUse = 0 " : filterState == GoodsQueryParams.FilterState.ONLY_NO ? " and isCanUse = 1 " : " ") +
                "AND id IN (" + TextUtils.join(",", allId) + ")";
        // No bind arguments, since every value in this query is inlined.
        try (Cursor cursor = mDb.rawQuery(sql, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("goods_name");
                int categoryIndex = cursor.getColumnIndex("cat_id");

                do {
                    Goods g = new Goods();
                    g.setId(cursor.getInt(idIndex));
                    g.setGoods_name(cursor.getString(nameIndex));
                    g.setCat_id(cursor.getString(categoryIndex));
                    validGoodsMap.put(g.getId(), g);
                } while (cursor.moveToNext());
            }
        }

        if (validGoodsMap.isEmpty()) return;
        if (listFromInfos != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : listFromInfos) {
                int id = Integer.parseInt(info.getGoodsId());
                if (validGoodsMap.containsKey(id)) fromList.add(validGoodsMap.get(id));
            }
        }
        if (goodsMap != null) {
            for (Map.Entry<String, Set<String>> entry : goodsMap.entrySet()) {
                for (String id : entry.getValue()) {
                    int idInt = Integer.parseInt(id);
                    if (validGoodsMap.containsKey(idInt)) goodsList.add(validGoodsMap.get(idInt));
                }
            }
        }
    }

    /**
     * Appends every requested good that is active and undeleted, with no menu or isCanUse filter.
     * Nothing happens for a null or empty list.
     */
    public void findValidGoodsCAG(Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> fromInfos, List<Integer> goodsIds) {
        if (goodsIds == null || goodsIds.isEmpty()) {
            return;
        }

        String sql = "SELECT id, goods_name, cat_id " +
                "FROM goods " +
                "WHERE is_deleted = 0 AND goods_status = 0 " +
                "AND id IN (" + TextUtils.join(",", goodsIds) + ")";
        try (Cursor cursor = mDb.rawQuery(sql, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("goods_name");
                int categoryIndex = cursor.getColumnIndex("cat_id");

                do {
                    GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo g = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                    g.setGoodsId(String.valueOf(cursor.getInt(idIndex)));
                    g.setGoodsName(cursor.getString(nameIndex));
                    g.setCategoryId(cursor.getString(categoryIndex));
                    fromInfos.add(g);
                } while (cursor.moveToNext());
            }
        }
    }
}
