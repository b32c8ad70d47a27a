/*
 * Reads and writes rows of the local SQLite table category through mDb, and turns each row into a
 * GoodsKind with generateCategory. Rows form a tree through parent_id, and the string '-1' marks a
 * top-level category. Several methods walk this tree. Some go down from a top category and collect
 * its leaf descendants. Others go up from a category and build its cat_code path to the root. Most
 * queries skip soft-deleted rows (is_deleted = 0), and many also skip rows whose is_pos_sale is
 * not 0. findAllCategory and findMenuCategory join goods, package and menu_goods so they list only
 * categories that hold matching items.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.obberia.db.entity.GoodsKind;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 对商品分类表的操作
 */
public class GoodsKindDB extends BaseDB implements BaseDB.BaseDBInterface {


    /**
     * Passes the context to BaseDB. mDb, used by every method below, is not declared here, so it
     * comes from that base class.
     */
    public GoodsKindDB(Context mCon) {
        super(mCon);
    }


    /**
     * Always returns false, whatever code is passed in.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Casts data to GoodsKind, so passing any other type throws ClassCastException. Writes 12
     * columns, including the explicit id. localOrderId is not written here; only updateOrderId
     * sets it. The result is the row id from SQLiteDatabase.insert, which is -1 when the insert
     * fails.
     */
    @Override
    public long insertAData(Object data) {
        GoodsKind goodskind = (GoodsKind) data;
        ContentValues cv = new ContentValues();
        cv.put("id", goodskind.getId());
        cv.put("cat_code", goodskind.getCat_code());
        cv.put("cat_name", goodskind.getCat_name());
        cv.put("mnemonics", goodskind.getMnemonics());
        cv.put("parent_id", goodskind.getParent_id());
        cv.put("create_by", goodskind.getCreate_by());
        cv.put("create_at", goodskind.getCreate_at());
        cv.put("last_update_by", goodskind.getLast_update_by());
        cv.put("last_update_at", goodskind.getLast_update_at());
        cv.put("is_deleted", goodskind.getIs_deleted());
        cv.put("order_id", goodskind.getOrder_id());
        cv.put("is_pos_sale", goodskind.getIsPosSale());
        return mDb.insert("category", null, cv);
    }

    /**
     * Inserts items one at a time with no transaction of its own. Each result is ignored, so a
     * failed row does not stop the rest. Every element must be a GoodsKind.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> dataList) {
        for (E data : dataList) {
            insertAData(data);
        }
    }

    /**
     * Always returns false and touches no row; deleteById and deleteAllData are the methods that
     * remove rows.
     */
    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    /**
     * Overwrites every column except localOrderId for the row whose id matches. It returns true
     * even when no row matched, because execSQL reports no affected count.
     */
    @Override
    public boolean updateAData(Object data) {
        GoodsKind goodskind = (GoodsKind) data;

        // The order of these values must match the ? placeholders in update_sql one for one:
        // order_id comes first and id last, for the where clause.
        Object[] update_sql_args = new Object[]{goodskind.getOrder_id(), goodskind.getIsPosSale(), goodskind.getCat_name(), goodskind.getCat_code(), goodskind.getMnemonics(),
                goodskind.getParent_id(), goodskind.getCreate_at(), goodskind.getCreate_by(), goodskind.getLast_update_at(),
                goodskind.getLast_update_by(), goodskind.getIs_deleted(), goodskind.getId()};

        String update_sql = "update category set order_id = ?,is_pos_sale=?,cat_name=?, cat_code = ?,mnemonics=?, parent_id=?, create_at=?, create_by=?, last_update_at=?, last_update_by=?, is_deleted=? where id =?";
        mDb.execSQL(update_sql, update_sql_args);
        return true;
    }

    /**
     * Maps the row the cursor currently points at, so the caller must position the cursor first.
     * Every query that uses it must return all 13 columns, including localOrderId;
     * getColumnIndexOrThrow throws IllegalArgumentException if one is missing. parent_id is read
     * as text, which is why other methods compare it with the string "-1".
     */
    private GoodsKind generateCategory(Cursor cursor) {
        GoodsKind gk = new GoodsKind();
        gk.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        gk.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
        gk.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
        gk.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
        gk.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
        gk.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
        gk.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
        gk.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
        gk.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
        gk.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        gk.setIsPosSale(cursor.getInt(cursor.getColumnIndexOrThrow("is_pos_sale")));
        gk.setOrder_id(cursor.getLong(cursor.getColumnIndexOrThrow("order_id")));
        gk.setLocalOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("localOrderId")));
        return gk;
    }

    /**
     * Acts only when FlavorUtil.isHSJ() is true; on any other flavor the call does nothing.
     */
    public void deleteAllData() {
        if (FlavorUtil.isHSJ()) {
            mDb.delete("category", "", new String[]{});
        }
    }

    /**
     * Returns null for anything that is not a GoodsKind. The lookup is by id alone with no
     * is_deleted filter, so soft-deleted rows are found too, unlike selectABigData.
     */
    @Override
    public Object selectAData(Object ob) {
        if (!((ob instanceof GoodsKind))) {
            return null;
        }

        GoodsKind goodskind = (GoodsKind) ob;
        // The id is turned into a string because rawQuery binds its arguments as strings.
        String id = goodskind.getId() + "";

        String select = "select * from category where id = ?";

        Cursor cursor = null;
        GoodsKind gk = null;

        try {
            cursor = mDb.rawQuery(select, new String[]{id});
            if (cursor != null) {
                // On an empty result moveToFirst leaves isAfterLast true, so the loop is skipped
                // and gk stays null. If several rows matched, the last one read would be returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    gk = generateCategory(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gk;
    }

    /**
     *id查找分类
     */
    public GoodsKind selectABigData(String id) {
        if (BaseUtil.isNull(id)) {
            id = "";
        }

        String select = "select * from category where is_deleted = 0 and id = ?";

        Cursor cursor = null;
        GoodsKind gk = null;

        try {
            cursor = mDb.rawQuery(select, new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    gk = generateCategory(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gk;
    }


    /**
     * Always returns null; selectAll and selectAllKindData are the ones that return lists.
     */
    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * 找到所有分类
     */
    public List<GoodsKind> selectAllKindData() {
        List<GoodsKind> gks = new ArrayList<>();

        String select = "select * from category where is_deleted = 0 and is_pos_sale = 0";

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gks;
    }

    /**
     * 获取所有的大类
     */
    public List<GoodsKind> selectBigKindData() {
        List<GoodsKind> gks = new ArrayList<GoodsKind>();
        String select = "select * from category where is_deleted = 0 and parent_id = '-1' and is_pos_sale = 0";

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gks;
    }

    /**
     * 获取排序后的大类
     */
    public List<GoodsKind> selectBigKindDataBySort() {
        List<GoodsKind> gks = new ArrayList<GoodsKind>();
        String select;
        if (FlavorUtil.isHSJ()) {
            select = "select * from category where is_deleted = 0 and parent_id = '-1' and is_pos_sale = 0 and id  <> -9900 ORDER BY  order_id desc";
        }else {
            // With defaultOrder 0, the CASE puts non-zero order_id rows first, sorted ascending
            // with ties by id ascending, and order_id 0 rows last. For example, ids 10, 11, 12
            // with order_id 3, 0, 1 come back as 12, 10, 11. Any other defaultOrder puts the zero
            // rows first, with ties by id descending, giving 11, 12, 10.
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                select = "select * from category where is_deleted = 0 and parent_id = '-1' and is_pos_sale = 0 and id  <> -9900  ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc";
            } else {
                select = "select * from category where is_deleted = 0 and parent_id = '-1' and is_pos_sale = 0 and id  <> -9900  ORDER BY CASE order_id WHEN 0 THEN 1 ELSE 2 END, order_id asc,id desc";
            }
        }


        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gks;

    }

    /**
     * 获取所有的小类
     */
    public List<GoodsKind> selectSmallKindData() {
        List<GoodsKind> gks = new ArrayList<GoodsKind>();

        String select = "select * from category  where parent_id <> 0 and parent_id <> '-1' and is_pos_sale = 0 and is_deleted = 0";

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gks;
    }

    /**
     * 获取大类下的小分类ID
     */
    public List<String> selectSmallCatCode(String code) {
        List<String> gks = new ArrayList<String>();
        String select = "select id from category where parent_id=(select id from category  where is_deleted = 0 and is_pos_sale = 0 and cat_code=?)";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{code});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    gks.add(id);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gks;
    }

    /**
     * 根据大类id 查询下面包含的分类，如果没有子分类，就是本身
     */
    public List<GoodsKind> selectSmallKindByBigCodeNew(String bigCode) {
        return selectSmallKindByBigCodeNew(bigCode, new ArrayList<GoodsKind>(), new ArrayList<GoodsKind>(), true);
    }

    /**
     * Walks down the tree one level per call and collects only leaf categories. Each leaf has its
     * parent_id changed in memory to bigCode, so the tree comes back flattened under bigCode.
     * Example: top 1 has children 2 and 3, and 3 has child 4. The first pass adds 2 and holds [4];
     * the next pass adds 4. The result is [2, 4], both with parent_id "1". If bigCode has no
     * active children, the result is empty.
     */
    public List<GoodsKind> selectSmallKindByBigCodeNew(String bigCode, List<GoodsKind> result,
                                                          List<GoodsKind> tempSmallKinds, boolean isInit) {
        // Copies tempSmallKinds so the list the caller passed in is never changed.
        List<GoodsKind> smallKinds = new ArrayList<>(tempSmallKinds);
        if(isInit) {
            smallKinds.addAll(selectSmallKindByBigCode(bigCode));
        }

        List<GoodsKind> temp = new ArrayList<GoodsKind>();
        for (GoodsKind smallKind : smallKinds) {
            // 如果子分类还有子分类，重新进入递归
            List<GoodsKind> smallKindSmall = selectSmallKindByBigCode(String.valueOf(smallKind.getId()));
            if(smallKindSmall.size() <= 0) {
                smallKind.setParent_id(bigCode);
                result.add(smallKind);
            }else {
                temp.addAll(smallKindSmall);
            }
        }

        // Nodes with children are not added themselves; their children become the next level, and
        // isInit false stops bigCode from being fetched again.
        if(temp.size() > 0) {
            return selectSmallKindByBigCodeNew(bigCode, result, temp, false);
        }

        return result;
    }

    /**
     * Returns the direct children of one parent, with no ordering. The parent's id is bound as
     * text.
     */
    public List<GoodsKind> selectSmallKindByBigCode(String bigCode) {
        List<GoodsKind> gks = new ArrayList<GoodsKind>();
        String select = "select * from category  where is_deleted = 0 and is_pos_sale = 0 and parent_id=?";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{bigCode});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gks;
    }

    /**
     * 根据大类分类Pid 查询下面包含的小分类id
     */
    public List<Integer> selectSKidByParentId(int bigCode) {
        List<Integer> result = new ArrayList<Integer>();
        String select = "select id from category  where is_deleted = 0 and is_pos_sale = 0 and parent_id=?";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{String.valueOf(bigCode)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据大类查询下面包含的分类，如果没有子分类，就是本身，并按照orderID和id排序
     */
    public List<GoodsKind> selectSmallKindByBigCodeOrderByCodeNew(String bigCode) {
        return selectSmallKindByBigCodeOrderByCodeNew(bigCode, new ArrayList<GoodsKind>(), new ArrayList<GoodsKind>(), true);
    }

    /**
     * Within a level, leaves keep the order the query returned them in. Leaves found at deeper
     * levels come after all leaves from shallower levels, because each level is appended in its
     * own pass.
     */
    public List<GoodsKind> selectSmallKindByBigCodeOrderByCodeNew(String bigCode,
                                                                     List<GoodsKind> result, List<GoodsKind> tempSmallKinds,
                                                                     boolean isInit) {
        List<GoodsKind> smallKinds = new ArrayList<>(tempSmallKinds);
        if(isInit) {
            smallKinds.addAll(selectSmallKindByBigCodeOrderByCode(bigCode));
        }

        List<GoodsKind> temp = new ArrayList<>();
        for (GoodsKind smallKind : smallKinds) {
            // 如果子分类还有子分类，重新进入递归
            List<GoodsKind> smallKindSmall = selectSmallKindByBigCodeOrderByCode(String.valueOf(smallKind.getId()));
            if(smallKindSmall.size() <= 0) {
                smallKind.setParent_id(bigCode);
                result.add(smallKind);
            }else {
                temp.addAll(smallKindSmall);
            }
        }

        if(temp.size() > 0) {
            return selectSmallKindByBigCodeOrderByCodeNew(bigCode, result, temp, false);
        }

        return result;
    }

    /**
     * 根据大类查询下面包含的分类
     */
    public List<GoodsKind> selectSmallKindByBigCodeOrderByCode(String bigCode) {
        List<GoodsKind> gks = new ArrayList<>();
        String select;
        if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
            select = "select * from category  where is_deleted = 0 and is_pos_sale = 0 and parent_id=? ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc";
        }else {
            select = "select * from category  where is_deleted = 0 and is_pos_sale = 0 and parent_id=? ORDER BY CASE order_id WHEN 0 THEN 1 ELSE 2 END, order_id asc,id desc";
        }

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{bigCode});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gks;
    }
    /**
     * 商品查询 分类查询
     */
    public List<GoodsKind> findAllCategory(GoodsQueryParams params) {
        List<GoodsKind> gks = new ArrayList<GoodsKind>();

        Cursor cursor = null;
        Cursor goodCursor = null;

        // 是否只查询 parent_id 为 0 的商品
        boolean filterGuige = params.isFilterGuige();
        // PLU商品
        boolean isPluGoods = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean onlyPluGoods = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;
        // 是否显示套餐
        boolean isShowPackage = params.isShowPackage();
        GoodsQueryParams.FilterState isCanUse = params.getIsCanUse();
        GoodsQueryParams.FilterState goodsStatus = params.getGoodsStatus();
        GoodsQueryParams.FilterState store = params.getStore();

        // The inner join leaves out any category with no matching goods row.
        String select = "select distinct cate.* from category cate inner join goods g on cate.id = g.cat_id where cate.is_deleted = 0 and cate.is_pos_sale = 0 and g.is_deleted = 0 ";

        if (filterGuige) {
            select = select + " and g.parent_id = 0 ";
        }

        // For isCanUse and goods_status, ONLY_YES maps to column value 0 and ONLY_NO to 1. For
        // is_store, the mapping runs the other way, 1 and 0. Any other FilterState adds no
        // condition.
        if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
            select = select + " and g.isCanUse = 0 ";
        } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
            select = select + " and g.isCanUse = 1 ";
        }

        if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
            select = select + " and g.goods_status = 0 ";
        } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
            select = select + " and g.goods_status = 1 ";
        }

        if (store == GoodsQueryParams.FilterState.ONLY_YES) {
            select = select + " and g.is_store = 1 ";
        } else if (store == GoodsQueryParams.FilterState.ONLY_NO) {
            select = select + " and g.is_store = 0 ";
        }

        // The only-PLU filter requires to_weigh = 1 and a weigh_plu that is neither NULL nor the
        // text 'null'. The exclude-PLU filter below keeps only rows where weigh_plu is NULL, '' or
        // 'null'.
        if (onlyPluGoods) {
            select = select + " and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ";
        }

        if (isPluGoods) {
            select = select + " AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ";
        }

        try {
            // 找到商品的所有分类
            cursor = mDb.rawQuery(select, new String[]{});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }

            // Packages are checked only when showing them is requested and the list is not limited
            // to PLU goods.
            if (isShowPackage && !onlyPluGoods) {
                StringBuilder packageSelectBuilder = new StringBuilder();
                packageSelectBuilder.append("select distinct cate.* from category cate ")
                        .append("inner join package pack on cate.id = pack.categoryId ")
                        .append("where cate.is_deleted = 0 and cate.is_pos_sale = 0 and pack.is_deleted = 0 ");

                if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                    packageSelectBuilder.append(" and pack.isCanUse = 0 ");
                } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                    packageSelectBuilder.append(" and pack.isCanUse = 1 ");
                }

                if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
                    packageSelectBuilder.append(" and pack.package_status = 0 ");
                } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
                    packageSelectBuilder.append(" and pack.package_status = 1 ");
                }

                LogUtil.E("sql: " + packageSelectBuilder);

                // 找到套餐的所有分类
                goodCursor = mDb.rawQuery(packageSelectBuilder.toString(), new String[]{});
                // Only the row count is used. If any package matches, the active category with id
                // -9900 is appended once, renamed with the package category name from AppBaseData.
                if (goodCursor != null && goodCursor.getCount() > 0) {
                    GoodsKind goodsKind = selectABigData("-9900");
                    if (goodsKind != null) {
                        goodsKind.setCat_name(AppBaseData.getInstance().getPackageCatName());
                        gks.add(goodsKind);
                    }
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            if (goodCursor != null) {
                goodCursor.close();
            }
        }
        return gks;
    }

    /**
     * Like findAllCategory, but limited to goods linked to menuId through menu_goods rows that are
     * not deleted and have is_shop_show = 1. menuId is the single bound argument of both queries.
     */
    public List<GoodsKind> findMenuCategory(int menuId, GoodsQueryParams params) {
        List<GoodsKind> gks = new ArrayList<>();

        Cursor cursor = null;
        Cursor goodCursor = null;

        // 是否只查询 parent_id 为 0 的商品
        boolean filterGuige = params.isFilterGuige();
        // PLU商品
        boolean isPluGoods = false;
        boolean onlyPluGoods = false;
        if (params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS) {
            isPluGoods = true;
        } else if (params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS) {
            onlyPluGoods = true;
        }
        // 是否显示套餐
        boolean isShowPackage = params.isShowPackage();
        GoodsQueryParams.FilterState isCanUse = params.getIsCanUse();
        GoodsQueryParams.FilterState goodsStatus = params.getGoodsStatus();
        GoodsQueryParams.FilterState store = params.getStore();

        StringBuilder builder = new StringBuilder();
        builder.append("select distinct cate.* from category cate ")
                .append("inner join goods g on cate.id = g.cat_id ")
                .append("inner join menu_goods mg on mg.goodsId = g.id and mg.menuId = ? ")
                .append("where cate.is_deleted = 0 ")
                .append("and cate.is_pos_sale = 0 ")
                .append("and mg.is_deleted = 0 ")
                .append("and g.is_deleted = 0 ")
                .append("and mg.is_shop_show = 1 ");

        if (filterGuige) {
            builder.append(" and g.parent_id = 0 ");
        }

        if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
            builder.append(" and g.isCanUse = 0 ");
        } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
            builder.append(" and g.isCanUse = 1 ");
        }

        if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
            builder.append(" and g.goods_status = 0 ");
        } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
            builder.append(" and g.goods_status = 1 ");
        }

        if (store == GoodsQueryParams.FilterState.ONLY_YES) {
            builder.append(" and g.is_store = 1 ");
        } else if (store == GoodsQueryParams.FilterState.ONLY_NO) {
            builder.append(" and g.is_store = 0 ");
        }

        // In this method, the only-PLU filter compares weigh_plu with '', while the exclude-PLU
        // filter compares it with '', 'null' and NULL.
        if (onlyPluGoods) {
            builder.append(" and g.to_weigh = 1 ")
                    .append("and g.weigh_plu is not null ")
                    .append("and g.weigh_plu <> '' ");
        }

        if (isPluGoods) {
            builder.append(" and (g.weigh_plu is null ")
                    .append("or g.weigh_plu = '' ")
                    .append("or g.weigh_plu = 'null' ) ");
        }

        LogUtil.I("menuid: " + menuId + " sql: " + builder);

        try {
            cursor = mDb.rawQuery(builder.toString(), new String[]{"" + menuId});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }

            // Here each category found through the package join is added with its name replaced by
            // the package category name. Any category already in gks, as judged by
            // GoodsKind.equals, is skipped.
            if (isShowPackage && !onlyPluGoods) {
                StringBuilder packageSelectBuilder = new StringBuilder();
                packageSelectBuilder.append("select distinct cate.* from category cate ")
                        .append("inner join package pack on cate.id = pack.categoryId ")
                        .append("inner join menu_goods mg on mg.goodsId = pack.id and mg.menuId = ? ")
                        .append("where cate.is_deleted = 0 and cate.is_pos_sale = 0 and mg.is_deleted = 0 and pack.is_deleted = 0 ");

                if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                    packageSelectBuilder.append(" and pack.isCanUse = 0 ");
                } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                    packageSelectBuilder.append(" and pack.isCanUse = 1 ");
                }

                if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
                    packageSelectBuilder.append(" and pack.package_status = 0 ");
                } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
                    packageSelectBuilder.append(" and pack.package_status = 1 ");
                }

                LogUtil.I("menuid: " + menuId + " packSql: " + packageSelectBuilder);

                goodCursor = mDb.rawQuery(packageSelectBuilder.toString(), new String[]{"" + menuId});
                // Returning here still runs the finally block, so the first cursor is closed.
                if (goodCursor == null) {
                    return gks;
                }
                goodCursor.moveToFirst();
                while (!goodCursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(goodCursor);
                    gk.setCat_name(AppBaseData.getInstance().getPackageCatName());
                    if (!gks.contains(gk)) {
                        gks.add(gk);
                    }
                    goodCursor.moveToNext();
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (goodCursor != null) {
                goodCursor.close();
            }
        }
        return gks;
    }

    /**
     * @param ids 分类id
     * @return 分类id向上追溯到的顶级分类
     */
    public List<GoodsKind> addParentCategoryNew(Set<String> ids, List<GoodsKind> gks) {
        return addParentCategoryNew(ids, gks, new ArrayList<GoodsKind>());
    }

    /**
     * Expects ids to be non-empty, because the replace step assumes at least one "?," was
     * appended. It also expects every gk in gks to have a non-null parent_id. Rows are read with
     * no is_deleted filter.
     */
    private List<GoodsKind> addParentCategoryNew(Set<String> ids,
                                                   List<GoodsKind> gks,
                                                   List<GoodsKind> goodsKinds) {
        String[] query = new String[ids.size()];
        StringBuilder cons = new StringBuilder();
        cons.append("(");
        int i = 0;
        for(String id : ids) {
            cons.append("?,");
            query[i++] = id;
        }

        // Turns the trailing comma into the closing bracket. For three ids, "(?,?,?," becomes
        // "(?,?,?)", one placeholder for each bound id.
        cons.replace(cons.length() - 1, cons.length(), ")");

        String con = cons.toString();

        List<GoodsKind> tempList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("select * from category where id in " + con, query);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GoodsKind gk = generateCategory(cursor);
                tempList.add(gk);
                cursor.moveToNext();
            }
            cursor.close();
        }

        Set<String> tempIds = new HashSet<>();
        for (GoodsKind goodsKind : tempList) {
            // A row whose parent is "-1" is a root and is collected once, as judged by
            // GoodsKind.equals. Any other row moves its parent id into tempIds for the next upward
            // step.
            if("-1".equals(goodsKind.getParent_id())) {
                if(!goodsKinds.contains(goodsKind)) {
                    goodsKinds.add(goodsKind);
                }
            }else {
                for(GoodsKind gk : gks) {
                    if(gk.getParent_id().equals(String.valueOf(goodsKind.getId()))) {
                        gk.setParent_id(goodsKind.getParent_id());
                    }
                }
                tempIds.add(goodsKind.getParent_id());
            }

            // This call sits inside the loop, so it runs after each row once tempIds is non-empty,
            // each time with the ids gathered so far. contains() keeps goodsKinds from collecting
            // duplicates.
            if(tempIds.size() > 0) {
                addParentCategoryNew(tempIds, gks, goodsKinds);
            }
        }

        return goodsKinds;
    }

    /**
     * @param ids 分类id
     * @return 分类id对应的分类
     */
    public List<GoodsKind> addParentCategory(Set<String> ids) {
        String[] query = new String[ids.size()];
        StringBuilder cons = new StringBuilder();
        cons.append("(");
        int i = 0;
        for(String id : ids) {
            cons.append("?,");
            query[i++] = id;
        }

        cons.replace(cons.length() - 1, cons.length(), ")");

        String con = cons.toString();

        List<GoodsKind> goodsKinds = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("select * from category where id in " + con, query);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GoodsKind gk = generateCategory(cursor);
                goodsKinds.add(gk);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return goodsKinds;
    }

    /**
     * Calls open() before querying, which no other method here does. Unlike
     * selectSmallKindByBigCode, it does not filter on is_pos_sale. The List is returned typed as
     * Object.
     */
    public Object selectSmallKindDataById(String parentId) {
        open();

        List<GoodsKind> gks = new ArrayList<GoodsKind>();
        String select = "select * from category  where is_deleted = 0 and parent_id=?";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{parentId});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gks.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gks;
    }

    /**
     * Returns every row, including soft-deleted and POS-sale ones.
     */
    public List<GoodsKind> selectAll() {
        List<GoodsKind> gkList = new ArrayList<GoodsKind>();
        String selectAllSql = "select * from category";

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(selectAllSql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gkList.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return gkList;
    }

    /**
     * Returns active top-level rows, including those with any is_pos_sale value.
     */
    public List<GoodsKind> selectAllSure() {
        List<GoodsKind> gkList = new ArrayList<GoodsKind>();
        String selectAllSql = "select * from category where is_deleted = 0 and parent_id = '-1'";

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(selectAllSql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    gkList.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return gkList;

    }

    /**
     * 通过ID找的分类名称
     */
    public String selectNameById(String parentId) {
        if (parentId == null) {
            LogUtil.E("商品分类id不允许为null");
            return "";
        }

        String select = "select cat_name from category  where is_deleted=0 and id=?";

        Cursor cursor = null;
        String cat_name = null;
        try {
            cursor = mDb.rawQuery(select, new String[]{parentId});
            if (cursor != null && cursor.moveToFirst()) {
                cat_name = cursor.getString(cursor.getColumnIndexOrThrow("cat_name"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cat_name;
    }


    /**
     * Returns the id of the first active row with the given cat_code, or "" when none exists.
     */
    public String selecByCode(String code) {
        Cursor cursor = null;
        String id;
        String select = "select id from category  where is_deleted=0 and cat_code=?";


        try {
            cursor = mDb.rawQuery(select, new String[]{code});
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            } else {
                id = "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * 获取所有叶子节点分类数据
     */
    public List<GoodsKind> getLeafCategories() {
        List<GoodsKind> leafList = new ArrayList<>();
        String sql = "SELECT * FROM category WHERE id NOT IN (SELECT DISTINCT parent_id FROM category WHERE parent_id != -1)";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsKind gk = generateCategory(cursor);
                    leafList.add(gk);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return leafList;
    }

    /**
     * 获取所有叶子节点到根的路径
     */
    public List<Pair<GoodsKind,String[]>> getAllGoodsKindPaths() {
        List<Pair<GoodsKind,String[]>> goodsKindPathList = new ArrayList<>();
        List<GoodsKind> leafList = getLeafCategories();
        for (GoodsKind goodsKind : leafList) {
            String[] path = selectParentCodesWithCode0ById(String.valueOf(goodsKind.getId()));
            Pair<GoodsKind,String[]> goodsKindPath = new Pair<>(goodsKind, path);
            goodsKindPathList.add(goodsKindPath);
        }
        return goodsKindPathList;
    }

    /**
     * 通过一个商品分类的id来从内到外找到其父类的所有cat_code存储到数组中
     * 并在数组末尾加上代表END节点的"0"值
     * @param goodsKindId 商品分类id（是商品表的cat_id）
     */
    public String[] selectParentCodesWithCode0ById(String goodsKindId) {
        List<GoodsKind> path = new ArrayList<>();
        addABigDataById(path, goodsKindId);
        String[] pathStr = new String[path.size()+1];
        for(int i=0 ; i<path.size() ; i++) {
            pathStr[i] = path.get(i).getCat_code();
        }
        pathStr[path.size()] = "0";
        return pathStr;
    }


    /**
     * Recursion ends at "-1" or at the first missing or soft-deleted ancestor; the missing case is
     * logged and the path stops there. goodsKindId must not be null, since equals is called on it.
     */
    private void addABigDataById(List<GoodsKind> path, String goodsKindId) {
        if(!goodsKindId.equals("-1")) {
            GoodsKind goodsKind = selectABigData(goodsKindId);
            if(goodsKind != null) {
                path.add(goodsKind);
                addABigDataById(path, goodsKind.getParent_id());
            }else {
                LogUtil.E("goodsKind is null by id: " + goodsKindId);
            }
        }
    }

    /**
     * 通过分类id找到父类的id
     */
    public String selecParentIdByCode(String code) {
        Cursor cursor = null;
        String id;
        String select = "select parent_id from category  where id=?";

        try {
            cursor = mDb.rawQuery(select, new String[]{code});
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndexOrThrow("parent_id"));
            } else {
                id = "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * 更新分类的orderId
     */
    public void updateOrderId(Collection<? extends GoodsKind> categories) {
        if(categories == null || categories.isEmpty()) {
            return;
        }

        mDb.beginTransaction();
        for (GoodsKind item : categories) {
            mDb.execSQL("update category set localOrderId = ? where id = ?", new Object[]{item.getLocalOrderId(), item.getId()});
        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    /**
     * Removes the row outright instead of setting is_deleted, and logs how many rows were removed,
     * which is 0 when the id is unknown.
     */
    public void deleteById(String id) {
        int affected = mDb.delete("category", "id = ?", new String[]{id});
        LogUtil.I("category删除的行数：" + affected);
    }
}
