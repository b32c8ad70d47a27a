/*
 * Maps rows of the SQLite package table to Package objects and back, through the mDb handle
 * inherited from BaseDB that all methods here share. insertAData and updateAData write rows. Most
 * reads pass each cursor row to constructorPackage. Menu-scoped reads join menu_goods and, when
 * the menu has custom prices, replace the prices with the menu's through reSetPackagePriceByMenu.
 * Paged reads take a page size and a 1-based page number, and can be narrowed by the isCanUse and
 * store filter states and by a minimum id. getValidPackageIds builds the set of packages whose
 * component goods all still exist; the ...New and findValidPackages... methods restrict their
 * queries to that set, the latter after intersecting it with the caller's ids.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obberia.bean.NewScreenBean;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.Package;
import com.obberia.global.Constants;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the BaseDB interface for the package table and adds listing, menu, search, count and
 * sort-order queries on top of it, all sharing the inherited mDb.
 */
public class PackageDB extends BaseDB implements com.obberia.db.dao.BaseDB.BaseDBInterface {

    public PackageDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // Copies each stored field into ContentValues keyed by column name; constructorPackage
        // reads most of these same names back with getColumnIndexOrThrow, so a renamed column has
        // to change in both places.
        Package pk = (Package) object;
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", pk.getId());
        initialValues.put("package_code", pk.getPackage_code());
        initialValues.put("package_name", pk.getPackage_name());
        initialValues.put("mnemonic", pk.getMnemonic());
        // sale_price is stored as the text form of the double, e.g. 12.5 becomes "12.5";
        // constructorPackage turns it back with Double.parseDouble, so this column has to hold
        // parseable number text.
        initialValues.put("sale_price", String.valueOf(pk.getSalePrice()));
        initialValues.put("package_status", pk.getPackage_status());
        initialValues.put("last_sync_at", pk.getLast_sync_at());
        initialValues.put("is_dirty", pk.getIs_dirty());
        initialValues.put("create_by", pk.getCreate_by());
        initialValues.put("create_at", pk.getCreate_at());
        initialValues.put("last_update_by", pk.getLast_update_by());
        initialValues.put("last_update_at", pk.getLast_update_at());
        initialValues.put("goods_unit_id", pk.getGoods_unit_id());
        initialValues.put("is_dsc", pk.getIsDsc());
        initialValues.put("photo", pk.getPhoto());
        initialValues.put("is_deleted", pk.getIs_deleted());
        initialValues.put("bar_code", pk.getBar_code());
        initialValues.put("goodsUnitName", pk.getGoodsUnitName());
        initialValues.put("categoryId", pk.getCategoryId());
        initialValues.put("brandId", pk.getBrandId());
        initialValues.put("isPromotion", pk.getIsPromotion());
        initialValues.put("supplierId", pk.getSupplierId());
        initialValues.put("scoreType", pk.getScoreType());
        initialValues.put("scoreValue", pk.getScoreValue());
        initialValues.put("scorePercent", pk.getScorePercent());
        initialValues.put("wholesalePrice", pk.getWholesalePrice());
        initialValues.put("taxPurchasingPrice", pk.getTaxPurchasingPrice());
        initialValues.put("isWeigh", pk.getIsWeigh());
        initialValues.put("takeout_price", pk.getTakeOutPrice());
        initialValues.put("vipPrice1", pk.getVipPrice1());
        initialValues.put("vipPrice2", pk.getVipPrice2());
        initialValues.put("vipPrice3", pk.getVipPrice3());
        initialValues.put("vipPrice4", pk.getVipPrice4());
        initialValues.put("vipPrice5", pk.getVipPrice5());
        initialValues.put("priceFlag", pk.getPriceFlag());
        // purchasing_price is written as text by string concatenation, e.g. 8.0 becomes "8.0"; on
        // read, a value BaseUtil.isNull flags falls back to 0.
        initialValues.put("purchasing_price","" + pk.getPurchasingPrice());
        initialValues.put("unit_relation",pk.getUnitRelation());
        initialValues.put("related_goods_id",pk.getRelatedGoodsId());
        initialValues.put("isUseSalePrice",pk.getIsUseSalePrice());
        initialValues.put("total_price","");
        initialValues.put("saleType",pk.getSaleType());
        // The boolean goes in as is; constructorPackage maps the stored value back to true only
        // when it equals 1.
        initialValues.put("is_allow_change_price",pk.isAllowChangePrice());
        initialValues.put("is_usually",pk.getUsually());
        // order_id, localOrderId and localUsuallyOrderId are set here on insert; updateAData
        // leaves them untouched, and only updateLocalGoods and updateLocalUsuallyGoods rewrite the
        // two local ones afterwards.
        initialValues.put("order_id",pk.getOrder_id());
        initialValues.put("localOrderId",pk.getLocalOrderId());
        initialValues.put("localUsuallyOrderId",pk.getLocalUsuallyOrderId());
        initialValues.put("isCanUse",pk.getIsCanUse());
        initialValues.put("saleByPiece",pk.getSaleByPiece());
        initialValues.put("saleByPieceWeight",pk.getSaleByPieceWeight());
        initialValues.put("box_price",pk.getBoxPrice());
        initialValues.put("max_group",pk.getMax_group());
        // Returns the value mDb.insert reports for the new row.
        return mDb.insert("package", null, initialValues);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> objects) {
        for (E e:objects){
            insertAData(e);
        }

    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    @Override
    public Object selectAData(Object object) {
        // The argument has to be an Integer id. Only rows with is_deleted = 0 count. If several
        // rows share the id, the loop leaves the last one; no match returns null.
        Integer  idL = (Integer) object;
        Object resultList = null;
        Cursor cursor = null;
        try {
            String sqlStr = "select *  from package where is_deleted = 0 and id = ?";
            cursor = mDb.rawQuery(sqlStr, new String[] {"" + idL});
            if (cursor != null) {
                // On an empty cursor isAfterLast already reports true, so the loop body never runs
                // and the result stays null; the same pattern guards every loop of this shape
                // below.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    resultList = constructorPackage(cursor);
                    cursor.moveToNext();
                }
            }

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return resultList;
    }


    @Override
    public Object selectAllData() {
        // Defaults to hiding packages whose package_status is not 0.
        return selectAllData(false);
    }

    /**
     * The isShowDelete flag only drops the package_status = 0 condition; rows with is_deleted
     * other than 0 stay excluded either way, so true returns every non-deleted package regardless
     * of status.
     */
    public Object selectAllData(boolean isShowDelete) {
        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            String sqlStr = "select *  from package where is_deleted = 0" ;
            String whereStr = " and package_status=0 ";
            if (isShowDelete) {
                whereStr = " ";
            }
            cursor = mDb.rawQuery(sqlStr + whereStr, new String[] {});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(constructorPackage(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds display entries for live packages with status 0: the name, plus a unit-price text of
     * the form price + "/" + unit name, e.g. 12.5 and "box" give "12.5/box".
     */
    public List<NewScreenBean> selectPrPackage(){
        List<NewScreenBean> result = new ArrayList<NewScreenBean>();
        Cursor cursor = null;
        try {
            // Columns are read by position below: 0 is package_name, 1 is total_price and 2 is
            // goodsUnitName.
            String sqlStr = "select package_name,total_price,goodsUnitName from package where is_deleted = 0 and package_status=0";
            cursor = mDb.rawQuery(sqlStr, new String[] {});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    NewScreenBean bean = new NewScreenBean();
                    String menuName = cursor.getString(0);
                    // String concatenation of a Double uses Double.toString, so a price of 12
                    // prints as "12.0"; a null unit name prints as "null".
                    Double packageName = cursor.getDouble(1);
                    String number = cursor.getString(2);
                    bean.setName(menuName);
                    bean.setUnitprice(packageName +"/"+number);
                    result.add(bean);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same display format as selectPrPackage, but scoped to one menu. Only packages linked through
     * non-deleted menu_goods rows of menuId are returned, and the price shown is the menu row's
     * salePrice, not the package's own.
     */
    public List<NewScreenBean> findAllMenuPackage(int menuId){
        List<NewScreenBean> result = new ArrayList<NewScreenBean>();
        Cursor cursor = null;
        try {
            String sqlStr = "select p.package_name,mg.salePrice,p.goodsUnitName from menu_goods mg "
                    + "inner join package p on p.id = mg.goodsId "
                    + "where mg.menuId = ? and mg.is_deleted = 0 and p.is_deleted = 0 and p.package_status = 0 ";
            cursor = mDb.rawQuery(sqlStr, new String[] { String.valueOf(menuId) });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    NewScreenBean bean = new NewScreenBean();
                    String menuName = cursor.getString(0);
                    Double packageName = cursor.getDouble(1);
                    String number = cursor.getString(2);
                    bean.setName(menuName);
                    bean.setUnitprice(packageName +"/"+number);
                    result.add(bean);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Overload with no id floor: -1 fails the validMaxId > 0 test, so no id condition is added.
     */
    public List<Package> findPackWithPage(String offset, String limit, GoodsQueryParams queryParams){
        return findPackWithPage(offset, limit, -1, queryParams);
    }

    /**
     * Returns one page of live, status-0 packages. offset is a 1-based page number, not a row
     * offset: the SQL skips (offset-1)*limit rows, so offset "3" with limit "20" skips 40 rows and
     * returns rows 41 to 60.
     */
    public List<Package> findPackWithPage(String offset, String limit, int validMaxId, GoodsQueryParams queryParams){

        GoodsQueryParams.FilterState isCanUse = queryParams.getIsCanUse();
        GoodsQueryParams.FilterState store = queryParams.getStore();

        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            // cg.id is aliased cid so the WHERE clause can test it. Because it comes from a LEFT
            // JOIN, a package whose categoryId matches no category has a null cid, fails both the
            // >= 0 and the -9900 test, and is left out.
            StringBuilder sqlStr =  new StringBuilder("select p.*, cg.id AS cid ");
            // The goods table is joined only in store mode, because only the store conditions test
            // g.is_store.
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" from package p " +
                        "left join category cg on p.categoryId = cg.id " +
                        " left join goods g on p.related_goods_id = g.id ");
            } else {
                sqlStr.append(" from package p " +
                        "left join category cg on p.categoryId = cg.id ");
            }
            sqlStr.append(" where (cid >=0 OR cid = -9900 ) and p.is_deleted = 0  and p.package_status = 0 ");

            // The stored isCanUse flag is inverted: ONLY_YES selects isCanUse = 0 and ONLY_NO
            // selects isCanUse = 1; any other state adds no condition.
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.isCanUse = 0 ");
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlStr.append(" and p.isCanUse = 1 ");
            }

            // validMaxId is appended as an int literal rather than bound. Values of 0 or below
            // mean no floor; 120 keeps only ids from 121 up.
            if (validMaxId > 0) {
                sqlStr.append(" and p.id > ").append(validMaxId);
            }
            // Store mode keeps packages with a non-zero related_goods_id whose goods row has
            // is_store = 1 and whose unit_relation is non-empty. Because g.is_store is tested in
            // WHERE, a package with no matching goods row drops out despite the LEFT JOIN.
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.related_goods_id <> 0 " +
                        " and g.is_store = 1 " +
                        " and p.unit_relation IS NOT NULL and p.unit_relation <> '' ");
            }

            // The three placeholders take limit, offset, limit in that order, and the argument
            // array below follows that order.
            sqlStr.append(" limit ? offset (?-1) * ? ");

            cursor = mDb.rawQuery(sqlStr.toString(), new String[]{limit, offset, limit});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(constructorPackage(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns packages of one menu that are in the package category and listed in packageIds, as
     * lightweight Goods carrying id, name and the package category id; ids present in otherAdded
     * are skipped. The first bound value, catId, fills the mg.menuId placeholder, and
     * Constants.ID_PACKAGE_CATEGORY fills p.categoryId. A null or empty packageIds returns an
     * empty list without querying.
     */
    public List<Goods> findAddedPackagesInMenu(String catId, Set<String> otherAdded, Set<String> packageIds,
                                                  GoodsQueryParams.FilterState isCanUse) {
        List<Goods> list = new ArrayList<>();
        if (packageIds == null || packageIds.isEmpty()) {
            return list;
        }
        String packageCatId = String.valueOf(Constants.ID_PACKAGE_CATEGORY);
        // String.join writes the ids bare into the IN list, so each entry has to be plain numeric
        // text; the order they are joined in does not change which rows match.
        String packageIdStr = String.join(",", packageIds);

        String sqlStr = "SELECT p.id, p.package_name, p.categoryId FROM menu_goods mg" +
                " JOIN package p ON p.id = mg.goodsId" +
                " WHERE mg.menuId = ? AND p.categoryId = ? AND mg.is_deleted = 0 " +
                "AND p.is_deleted = 0 AND p.package_status = 0 ";
        if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlStr += " and p.isCanUse = 0 ";
        } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlStr += " and p.isCanUse = 1 ";
        } else {
            sqlStr += " ";
        }
        sqlStr += "AND p.id IN (" + packageIdStr + ")";

        // try-with-resources closes the cursor even when mapping a row throws.
        try (Cursor cursor = mDb.rawQuery(sqlStr, new String[]{catId, packageCatId})) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("package_name");

                // continue inside a do-while jumps to the moveToNext() test, so a skipped id still
                // advances the cursor instead of revisiting the same row.
                do {
                    int id = cursor.getInt(idIndex);
                    if (otherAdded != null && otherAdded.contains(String.valueOf(id))) {
                        continue;
                    }

                    Goods pkg = new Goods();
                    pkg.setId(id);
                    pkg.setGoods_name(cursor.getString(nameIndex));
                    // The category id is always set to the package category constant, the same
                    // value the SQL already required of p.categoryId.
                    pkg.setCat_id(packageCatId);
                    list.add(pkg);
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    /**
     * Same result shape as findAddedPackagesInMenu, but over the whole package table. Ids have to
     * exceed minId, lie in the package category and appear in packageIds; those in otherAdded are
     * skipped. Here the IN list comes from buildInClause, which quotes each id, and the category
     * id is read from the row.
     */
    public List<Goods> findAllPackagesAboveId(int minId, Set<String> otherAdded,
                                                 Set<String> packageIds,
                                                 GoodsQueryParams.FilterState isCanUse) {
        List<Goods> list = new ArrayList<>();
        if (packageIds == null || packageIds.isEmpty()) {
            return list;
        }
        String packageCatId = String.valueOf(Constants.ID_PACKAGE_CATEGORY);
        String packageIdStr = buildInClause(packageIds);

        String sqlStr = "SELECT id, package_name, categoryId FROM package WHERE id > ? AND " +
                "categoryId = ? AND is_deleted = 0 AND package_status = 0 ";
        if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlStr += " and isCanUse = 0 ";
        } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlStr += " and isCanUse = 1 ";
        } else {
            sqlStr += " ";
        }
        sqlStr += "AND id IN " + packageIdStr;

        String[] args = new String[]{String.valueOf(minId), packageCatId};

        try (Cursor cursor = mDb.rawQuery(sqlStr, args)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("package_name");
                int catIdIndex = cursor.getColumnIndex("categoryId");

                do {
                    int id = cursor.getInt(idIndex);
                    if (otherAdded != null && otherAdded.contains(String.valueOf(id))) {
                        continue;
                    }

                    Goods pkg = new Goods();
                    pkg.setId(id);
                    pkg.setGoods_name(cursor.getString(nameIndex));
                    pkg.setCat_id(cursor.getString(catIdIndex));
                    list.add(pkg);
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    /**
     * 构建IN子句（辅助方法）
     */
    private String buildInClause(Set<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return "(-1)";
        }

        StringBuilder sb = new StringBuilder("(");
        Iterator<String> iterator = ids.iterator();
        while (iterator.hasNext()) {
            sb.append("'").append(iterator.next()).append("'");
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * 获取有效的套餐ID集合
     * @return 有效套餐ID集合 Set<String>
     */
    public Set<String> getValidPackageIds() {
        // Builds the result in three passes: collect blocked ids, collect every non-deleted
        // package id, then subtract. Ids are the text form of the id column. For example, packages
        // 1, 2, 3, where package 2 lists goods 7 with is_deleted = 1, yield {"1","3"}.
        // package_status is not checked here, and a package with no package_goods rows is never
        // blocked.
        Set<String> validPackageIds = new HashSet<>();
        Set<String> blockedPackageIds = new HashSet<>();

        // 步骤1：查询package_goods中被删除商品关联的套餐ID（黑名单）
        Cursor blockCursor = null;
        try {
            // The LEFT JOIN keeps package_goods rows whose goods_id has no goods row, and g.id IS
            // NULL catches exactly those. A package is therefore blocked both when a component is
            // flagged deleted and when the component row no longer exists. DISTINCT avoids repeats
            // when several components fail.
            String blockSql = "SELECT DISTINCT pg.package_id " +
                            "FROM package_goods pg " +
                            "LEFT JOIN goods g ON pg.goods_id = g.id " +
                            "WHERE g.id IS NULL OR g.is_deleted = 1";
            // The SQL has no placeholders, so null selection arguments are passed.
            blockCursor = mDb.rawQuery(blockSql, null);
            if (blockCursor != null) {
                int idIndex = blockCursor.getColumnIndex("package_id");
                while (blockCursor.moveToNext()) {
                    blockedPackageIds.add(blockCursor.getString(idIndex));
                }
            }
        } finally {
            if (blockCursor != null) {
                blockCursor.close();
            }
        }
        // 步骤2：获取所有未删除的套餐ID
        Cursor packageCursor = null;
        try {
            String packageSql = "SELECT id FROM package WHERE is_deleted = 0";
            packageCursor = mDb.rawQuery(packageSql, null);

            if (packageCursor != null) {
                int idIndex = packageCursor.getColumnIndex("id");
                while (packageCursor.moveToNext()) {
                    String packageId = packageCursor.getString(idIndex);
                    validPackageIds.add(packageId);
                }
            }
        } finally {
            if (packageCursor != null) {
                packageCursor.close();
            }
        }
        // 步骤3：从有效套餐ID中剔除黑名单中的套餐ID
        validPackageIds.removeAll(blockedPackageIds);
        return validPackageIds;
    }

    /**
     * 按有效套餐ID分页查找套餐
     */
    public List<Package> findPackWithPageNew(String offset, String limit, GoodsQueryParams queryParams,
                                             Set<String> validPackageIds) {
        // Overload with no id floor; -1 disables the validMaxId condition.
        return findPackWithPageNew(offset, limit, -1, queryParams, validPackageIds);
    }

    /**
     * Uses the same filters and page arithmetic as findPackWithPage, further restricted to the ids
     * in validPackageIds. A null or empty set logs an error and returns an empty list, so an empty
     * IN () is never built.
     */
    public List<Package> findPackWithPageNew(String offset, String limit, int validMaxId,
                                             GoodsQueryParams queryParams, Set<String> validPackageIds) {
        List<Package> result = new ArrayList<>();
        if (validPackageIds == null || validPackageIds.isEmpty()) {
            LogUtil.E("validPackageIds 为空，无法查询套餐数据");
            return result;
        }
        GoodsQueryParams.FilterState isCanUse = queryParams.getIsCanUse();
        GoodsQueryParams.FilterState store = queryParams.getStore();
        Cursor cursor = null;
        try {
            StringBuilder sqlStr = new StringBuilder();
            sqlStr.append("select p.* , cg.id AS cid ");
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" from package p " +
                        "left join category cg on p.categoryId = cg.id ");
                sqlStr.append(" left join goods g on p.related_goods_id = g.id ");
            } else {
                sqlStr.append(" from package p " +
                        "left join category cg on p.categoryId = cg.id ");
            }

            // These conditions match findPackWithPage; the IN list below is the only added
            // restriction.
            sqlStr.append(" where (cid >=0 OR cid = -9900 ) and p.is_deleted = 0 and p.package_status = 0 ");
            sqlStr.append(" AND p.id IN (");
            // Ids are written bare and comma-separated, e.g. {"3","8"} gives IN (3,8), so entries
            // have to be plain numeric text such as the id texts getValidPackageIds reads.
            Iterator<String> iterator = validPackageIds.iterator();
            while (iterator.hasNext()) {
                sqlStr.append(iterator.next());
                if (iterator.hasNext()) {
                    sqlStr.append(",");
                }
            }
            sqlStr.append(") ");
            if (validMaxId > 0) {
                sqlStr.append(" and p.id > ").append(validMaxId);
            }
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.isCanUse = 0 ");
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlStr.append(" and p.isCanUse = 1 ");
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.related_goods_id <> 0 ");
                sqlStr.append(" and g.is_store = 1 ");
                sqlStr.append(" and p.unit_relation IS NOT NULL and p.unit_relation <> '' ");
            }
            sqlStr.append(" limit ? offset (?-1) * ? ");

            // Arguments follow the placeholder order limit, page, limit; page "2" with limit "10"
            // returns rows 11 to 20.
            cursor = mDb.rawQuery(sqlStr.toString(), new String[]{ limit, offset, limit});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(constructorPackage(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Counts with no id floor.
     */
    public long countPack(GoodsQueryParams queryParams) {
        return countPack(-1, queryParams);
    }

    /**
     * Counts rows under the same category, deletion, status, isCanUse, id-floor and store
     * conditions as findPackWithPage, so the count fixes how many pages that method can fill: 45
     * rows at page size 20 means pages 1 to 3, the last holding 5 rows.
     */
    public long countPack(int validMaxId, GoodsQueryParams queryParams) {
        GoodsQueryParams.FilterState isCanUse = queryParams.getIsCanUse();
        GoodsQueryParams.FilterState store = queryParams.getStore();
        Cursor cursor = null;
        try {
            StringBuilder sqlStr =  new StringBuilder("select count(*) from package p ");
            sqlStr.append(" left join category cg on p.categoryId = cg.id ");
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" left join goods g on p.related_goods_id = g.id ");
            }
            // Tests cg.id directly instead of the cid alias; a null category id from the LEFT JOIN
            // fails both tests here too.
            sqlStr.append(" where (cg.id >= 0 OR cg.id = -9900) ");
            sqlStr.append(" and p.is_deleted = 0 ");
            sqlStr.append(" and p.package_status = 0 ");


            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.isCanUse = 0 ");
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlStr.append(" and p.isCanUse = 1 ");
            }

            if (validMaxId > 0) {
                sqlStr.append(" and p.id > ").append(validMaxId);
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.related_goods_id <> 0 ");
                sqlStr.append(" and g.is_store = 1 ");
                sqlStr.append(" and p.unit_relation IS NOT NULL and p.unit_relation <> '' ");
            }

            cursor = mDb.rawQuery(sqlStr.toString(), null);

            // count(*) without GROUP BY always yields one row, so the 0 fallback applies only when
            // the cursor is null.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the highest id among live, status-0 packages whose category passes the same test as
     * the paged queries, filtered by isCanUse but not by the store state; -1 is returned only when
     * the cursor is null or has no first row.
     */
    public int getMaxPackageId(GoodsQueryParams.FilterState isCanUse) {
        Cursor cursor = null;
        try {
            String sql = "select max(p.id) from package p " +
                    "left join category cg on p.categoryId = cg.id " +
                    "where (cg.id >= 0 OR cg.id = -9900) and p.is_deleted = 0  ";
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sql += " and p.isCanUse = 0 ";
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sql += " and p.isCanUse = 1 ";
            } else {
                sql += " ";
            }
            sql += "and p.package_status = 0 ";
            cursor = mDb.rawQuery(sql, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    public long countPackInMenu(String menuId, GoodsQueryParams queryParams) {
        return countPackInMenu(menuId, -1, queryParams);
    }

    /**
     * Counts the menu_goods rows of menuId whose package passes the deletion, status, isCanUse,
     * id-floor and store conditions.
     */
    public long countPackInMenu(String menuId, int validMaxId, GoodsQueryParams queryParams) {
        GoodsQueryParams.FilterState isCanUse = queryParams.getIsCanUse();
        GoodsQueryParams.FilterState store = queryParams.getStore();
        Cursor cursor = null;
        try {
            StringBuilder sqlStr = new StringBuilder("select count(*) from menu_goods mg ");
            // Although package is LEFT JOINed, the p.is_deleted = 0 condition drops menu rows
            // whose goodsId has no package row, so only rows that point at live packages are
            // counted.
            sqlStr.append(" left join package p on p.id = mg.goodsId ");
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" left join goods g on p.related_goods_id = g.id ");
            }
            sqlStr.append(" where mg.menuId = ? and mg.is_deleted = 0 ");
            sqlStr.append(" and p.is_deleted = 0 ");
            sqlStr.append(" and p.package_status = 0 ");
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.isCanUse = 0 ");
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlStr.append(" and p.isCanUse = 1 ");
            }
            if (validMaxId > 0) {
                sqlStr.append(" and p.id > ").append(validMaxId);
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.related_goods_id <> 0 ");
                sqlStr.append(" and g.is_store = 1 ");
                sqlStr.append(" and p.unit_relation IS NOT NULL and p.unit_relation <> '' ");
            }

            cursor = mDb.rawQuery(sqlStr.toString(), new String[]{menuId});

            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the highest goodsId among non-deleted menu_goods rows of menuId whose package is live
     * with status 0 and passes the isCanUse filter. Because the join is p.id = mg.goodsId, this
     * equals the highest matching package id.
     */
    public int getMaxPackageIdInMenu(String menuId, GoodsQueryParams.FilterState isCanUse) {
        Cursor cursor = null;
        try {
            String sql = "select max(mg.goodsId) from menu_goods mg " +
                    "left join package p on p.id = mg.goodsId " +
                    "where mg.menuId = ? and mg.is_deleted = 0 and p.is_deleted = 0 ";
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sql += " and p.isCanUse = 0 ";
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sql += " and p.isCanUse = 1 ";
            } else {
                sql += " ";
            }
            sql += " and p.package_status = 0 ";
            cursor = mDb.rawQuery(sql, new String[]{menuId});
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 分页查询菜谱中的套餐
     */
    public List<Package> findPackInMenu(DishMenu menu, String menuId, String number,
                                        String start, GoodsQueryParams filter) {
        // Overload with no id floor; -1 disables the validMaxId condition.
        return findPackInMenu(menu, menuId, number, start, -1, filter);
    }

    /**
     * Returns one page of menuId's packages. number is the page size and start is the 1-based
     * page, bound as number, start, number, so start "2" with number "10" returns rows 11 to 20.
     * When the menu has custom prices, each package's sale and VIP prices are replaced by the menu
     * row's.
     */
    public List<Package> findPackInMenu(DishMenu menu, String menuId, String number, String start,
                                        int validMaxId, GoodsQueryParams filter) {
        GoodsQueryParams.FilterState isCanUse = filter.getIsCanUse();
        GoodsQueryParams.FilterState store = filter.getStore();
        List<Package> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sqlStr = new StringBuilder();
            // mg.vipPrice2 is aliased vp because p.* also has a vipPrice2 column. With two columns
            // of the same name, the name lookup in constructorPackage could pick the menu's value
            // instead of the package's. The other menu price columns (salePrice, vipPrice, vip3 to
            // vip5) have no namesake among the package columns constructorPackage reads.
            sqlStr.append("select mg.salePrice, mg.vipPrice, mg.vipPrice2 as vp, mg.vip3,mg.vip4,mg.vip5, p.* ");
            sqlStr.append(" from menu_goods mg left join package p on p.id = mg.goodsId ");
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" left join goods g on p.related_goods_id = g.id ");
            }
            // Among the menu queries in this class, only this one limits rows to menu entries with
            // is_shop_show = 1.
            sqlStr.append(" where mg.menuId = ?  and mg.is_deleted = 0  and mg.is_shop_show = 1");
            sqlStr.append(" and p.is_deleted = 0 ");
            sqlStr.append(" and p.package_status = 0 ");
            if (validMaxId > 0) {
                sqlStr.append(" and p.id > ").append(validMaxId);
            }
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.isCanUse = 0 ");
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlStr.append(" and p.isCanUse = 1 ");
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.related_goods_id <> 0 ");
                sqlStr.append(" and g.is_store = 1 ");
                sqlStr.append(" and p.unit_relation IS NOT NULL and p.unit_relation <> '' ");
            }
            sqlStr.append(" limit ? offset (?-1)*? ");
            // menuId fills the first placeholder; the next three follow the limit/offset clause as
            // size, page, size.
            cursor = mDb.rawQuery(sqlStr.toString(), new String[]{menuId, number, start, number});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Package pg = constructorPackage(cursor);
                    // Prices stay those of the package row unless the menu is non-null and flagged
                    // for custom prices. reSetPackagePriceByMenu reads the current row, so it has
                    // to run before the cursor moves.
                    if (menu != null && menu.isIs_custom_price()) {
                        reSetPackagePriceByMenu(cursor,pg);
                    }
                    result.add(pg);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    public List<Package> findPackInMenuNew(DishMenu menu, String menuId, String number,
                                           String start, GoodsQueryParams filter, Set<String> validPackageIds) {
        return findPackInMenuNew(menu, menuId, number, start, -1, filter, validPackageIds);
    }

    /**
     * Like findPackInMenu, but restricted to validPackageIds, without the is_shop_show test, and
     * with an ORDER BY that ends on p.id, so the row order across pages is fixed. A null or empty
     * validPackageIds returns an empty list.
     */
    public List<Package> findPackInMenuNew(DishMenu menu, String menuId, String number,
                                           String start, int validMaxId, GoodsQueryParams filter,
                                           Set<String> validPackageIds) {

        List<Package> result = new ArrayList<>();
        if (validPackageIds == null || validPackageIds.isEmpty()) {
            return result;
        }
        GoodsQueryParams.FilterState isCanUse = filter.getIsCanUse();
        GoodsQueryParams.FilterState store = filter.getStore();
        Cursor cursor = null;
        try {
            StringBuilder sqlStr = new StringBuilder();
            sqlStr.append("select mg.salePrice, mg.vipPrice, mg.vipPrice2 as vp, mg.vip3,mg.vip4,mg.vip5, p.* ");
            sqlStr.append(" from menu_goods mg left join package p on p.id = mg.goodsId ");
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" left join goods g on p.related_goods_id = g.id ");
            }
            sqlStr.append(" where mg.menuId = ? and mg.is_deleted = 0");
            sqlStr.append(" and p.is_deleted = 0 ");
            sqlStr.append(" and p.package_status = 0 ");
            // Ids are appended bare, e.g. {"3","8"} gives IN (3,8), so entries have to be plain
            // numeric text.
            sqlStr.append(" AND p.id IN (");
            Iterator<String> iterator = validPackageIds.iterator();
            while (iterator.hasNext()) {
                sqlStr.append(iterator.next());
                if (iterator.hasNext()) {
                    sqlStr.append(",");
                }
            }
            sqlStr.append(") ");
            if (validMaxId > 0) {
                sqlStr.append(" and p.id > ").append(validMaxId);
            }
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.isCanUse = 0 ");
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlStr.append(" and p.isCanUse = 1 ");
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlStr.append(" and p.related_goods_id <> 0 ");
                sqlStr.append(" and g.is_store = 1 ");
                sqlStr.append(" and p.unit_relation IS NOT NULL and p.unit_relation <> '' ");
            }
            // Sort order follows the system config's default order. With 0: packages with a
            // positive localOrderId come first, then the rest (for example localOrderId 0 with a
            // non-zero order_id), then those with both at 0. Each group is sorted by localOrderId,
            // order_id, then id ascending. For example A(local 2), B(local 0, order 5), C(0, 0)
            // and D(local 1) sort D, A, B, C.
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                sqlStr.append(" ORDER BY ")
                        .append("CASE ")
                        .append("WHEN p.localOrderId = 0 AND p.order_id = 0 THEN 2 ")
                        .append("WHEN p.localOrderId > 0 THEN 0 ")
                        .append("ELSE 1 ")
                        .append("END, ")
                        .append("p.localOrderId ASC, ")
                        .append("p.order_id ASC, ")
                        .append("p.id ASC ");
            } else {
                // Any other setting puts the both-zero packages first, then positive localOrderId,
                // then the rest, with id descending as the last key; the same four packages sort
                // C, D, A, B.
                sqlStr.append(" ORDER BY ")
                        .append("CASE ")
                        .append("WHEN p.localOrderId = 0 AND p.order_id = 0 THEN 0 ")
                        .append("WHEN p.localOrderId > 0 THEN 1 ")
                        .append("ELSE 2 ")
                        .append("END, ")
                        .append("p.localOrderId ASC, ")
                        .append("p.order_id ASC, ")
                        .append("p.id DESC ");
            }
            sqlStr.append(" limit ? offset (?-1)*? ");
            // Argument order matches placeholder order: menuId, then size, page, size.
            cursor = mDb.rawQuery(sqlStr.toString(), new String[]{menuId, number, start, number});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Package pg = constructorPackage(cursor);
                    if (menu != null && menu.isIs_custom_price()) {
                        reSetPackagePriceByMenu(cursor,pg);
                    }
                    result.add(pg);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Searches one menu's packages; isFrom picks the columns and isExact picks equality or
     * substring matching. Exact mode: 1 matches package_code or bar_code, 2 matches mnemonic
     * case-insensitively or bar_code, 3 matches bar_code only, and any other value matches code,
     * bar code, name or mnemonic. Fuzzy mode: 1 uses bar_code LIKE, 2 uses mnemonic LIKE or exact
     * bar_code, 3 uses exact bar_code, and other values match the code exactly or the bar code,
     * name or mnemonic by LIKE.
     */
    public List<Package> searchPackageInMenu(DishMenu menu, int menuId, String condition, boolean isExact, int isFrom) {
        List<Package> pyList = new ArrayList<Package>();
        Cursor cursor = null;
        // This default clause is what isFrom 3 uses in both modes, so that search type always
        // compares bar codes exactly.
        String searchTypeSql = "(bar_code = ?)";
        try {
            if (isExact) {
                String[] selectionArgs;
                if (isFrom==1) {
                    searchTypeSql = "(package_code = ? or bar_code = ? )";
                    // menuId is always the first argument because the menuId placeholder comes
                    // before the search clause in the SQL; the remaining arguments follow the
                    // clause's placeholders in order.
                    selectionArgs = new String[] { String.valueOf(menuId), condition,condition };
                } else if (isFrom==2) {
                    searchTypeSql = "((upper(mnemonic) = ?) or (bar_code = ?))";
                    // The mnemonic is compared case-insensitively by upper-casing the column in
                    // SQL and the input in Java, e.g. input "ab" matches a stored "Ab"; condition
                    // has to be non-null wherever toUpperCase is called.
                    selectionArgs = new String[] { String.valueOf(menuId), condition.toUpperCase(), condition };

                }else if(isFrom==3){
                    selectionArgs = new String[] { String.valueOf(menuId),condition };
                } else{
                    selectionArgs = new String[] { String.valueOf(menuId),condition, condition, condition,
                            condition.toUpperCase() };
                    searchTypeSql = "(package_code = ? or bar_code = ? or package_name = ? or upper(mnemonic) = ? )";
                }
                String sqlStr ="select mg.salePrice, mg.vipPrice, mg.vipPrice2 as vp, mg.vip3,mg.vip4,mg.vip5, p.* from menu_goods mg left join package p on p.id = mg.goodsId"
                        + " where menuId = ? and mg.is_deleted = 0"
                        + " and "
                        + searchTypeSql
                        + " and p.is_deleted = 0 and p.package_status=0";
                cursor = mDb.rawQuery(sqlStr, selectionArgs);

            } else {
                String[] selectionArgs;
                if (isFrom==1){
                    searchTypeSql = "(bar_code like ?)";
                    // LIKE patterns wrap the input in %, so "123" finds any bar code containing
                    // 123.
                    selectionArgs = new String[] { String.valueOf(menuId), "%" + condition + "%" };
                } else if (isFrom==2){
                    searchTypeSql = "((upper(mnemonic) like ?) "
                            + " or (bar_code = ?))";
                    selectionArgs = new String[] {String.valueOf(menuId), "%" + condition.toUpperCase() + "%", condition};
                }else if(isFrom==3){
                    selectionArgs = new String[] { String.valueOf(menuId),condition };
                }else{
                    // package_code stays an exact match even in fuzzy mode, while bar code, name
                    // and mnemonic use substring patterns.
                    searchTypeSql = "(package_code = ? "
                            + "or bar_code like ? "
                            + "or package_name like ? "
                            + "or upper(mnemonic) like ?)";
                    selectionArgs = new String[] {String.valueOf(menuId),condition, "%" + condition + "%",
                            "%" + condition + "%", "%" + condition.toUpperCase() + "%"};
                }
                String sqlStr ="select mg.salePrice, mg.vipPrice, mg.vipPrice2 as vp, mg.vip3,mg.vip4,mg.vip5, p.* from menu_goods mg left join package p on p.id = mg.goodsId"
                        + " where menuId = ? and mg.is_deleted = 0"
                        + " and "
                        + searchTypeSql
                        + " and p.is_deleted = 0 and p.package_status=0";
                cursor = mDb.rawQuery(sqlStr, selectionArgs);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Package pack = constructorPackage(cursor);
                    // The menu's prices replace the package's only for custom-price menus, using
                    // the menu columns this query selects.
                    if (menu != null && menu.isIs_custom_price()) {
                        reSetPackagePriceByMenu(cursor,pack);
                    }
                    pyList.add(pack);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Logs the hit count and, at debug level, each name; this runs after the cursor is closed
        // and does not change the result.
        LogUtil.I("pyList.size(): " + pyList.size());
        for (Package packages : pyList) {
            LogUtil.D("package: " + packages.getPackage_name());
        }
        return pyList;
    }

    /**
     * Runs a substring-only search in one menu, capped at 50 rows. isFrom 1 searches bar codes, 2
     * searches mnemonics, 3 returns an empty list without querying, and other values search code,
     * bar code and mnemonic.
     */
    public List<Package> searchPackageInMenuOnly50(DishMenu menu, int menuId, String condition, int isFrom) {
        List<Package> pyList = new ArrayList<Package>();
        Cursor cursor = null;
        String searchTypeSql;
        try {
            String[] selectionArgs;
            if (isFrom==1){
                searchTypeSql = "(bar_code like ?)";
                selectionArgs = new String[]{String.valueOf(menuId), "%" + condition + "%"};
            } else if (isFrom==2){
                searchTypeSql = "(upper(mnemonic) like ?)";
                selectionArgs = new String[]{String.valueOf(menuId), "%" + condition.toUpperCase() + "%"};
            }else if (isFrom==3){
                condition.toUpperCase();
                // As the log message states, this search type covers no packages, so the empty
                // list is returned before any query.
                LogUtil.I("搜索类型 “助记码-称重” 不包含套餐，直接返回。");
                return pyList;
            } else{
                searchTypeSql = "(package_code like ? or bar_code like ? or upper(mnemonic) like ?)";
                selectionArgs = new String[]{String.valueOf(menuId), "%" + condition + "%",
                        "%" + condition + "%", "%" + condition.toUpperCase() + "%"};
            }
            // Results are ordered by mnemonic length, so shorter mnemonics come first, and LIMIT
            // keeps at most 50 rows.
            String sqlStr = "select mg.salePrice, mg.vipPrice, mg.vipPrice2 as vp, mg.vip3,vip4,vip5, p.* from menu_goods mg left join package p on p.id = mg.goodsId"
                    + " where menuId = ? and mg.is_deleted = 0"
                    + " and "
                    + searchTypeSql
                    + " and p.is_deleted = 0 and p.package_status=0 order by Length(mnemonic) limit 50";
            cursor = mDb.rawQuery(sqlStr, selectionArgs);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Package pack = constructorPackage(cursor);
                    if (menu != null && menu.isIs_custom_price()) {
                        // The menu's prices are applied only for custom-price menus.
                        reSetPackagePriceByMenu(cursor,pack);
                    }
                    pyList.add(pack);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pyList;
    }


    /**
     * Table-wide counterpart of searchPackageInMenu, with the same isFrom and isExact cases. No
     * menu is joined, so prices always come from the package row.
     */
    public List<Package> selectPackage(String condition, boolean isExact, int isFrom) {
        List<Package> pyList = new ArrayList<Package>();
        Cursor cursor = null;
        String searchTypeSql = "(bar_code = ?)";
        try {
            if (isExact) {
                String[] selectionArgs;
                if (isFrom==1){
                    searchTypeSql = "(bar_code = ? or package_code = ?)";
                    selectionArgs = new String[] {condition, condition };
                }  else if(isFrom==2){
                    searchTypeSql = "((upper(mnemonic) = ?) or (bar_code = ?))";
                    selectionArgs = new String[] {condition.toUpperCase(), condition };
                } else if(isFrom==3){
                    selectionArgs = new String[] { condition };
                } else {
                    selectionArgs = new String[] { condition, condition, condition,
                            condition.toUpperCase() };
                    searchTypeSql = "(package_code = ? or bar_code = ? or package_name = ? or upper(mnemonic) = ? )";
                }
                String sqlStr ="select *  from package where " + searchTypeSql + " and is_deleted = 0 and package_status=0";
                // Logs the full SQL and its arguments for every exact search.
                LogUtil.I("sqlStr: "+ sqlStr);
                LogUtil.I("selectionArgs: " + Arrays.toString(selectionArgs));
                cursor = mDb.rawQuery(sqlStr, selectionArgs);

            } else {
                // Every branch below assigns selectionArgs, so the initial null never reaches
                // rawQuery.
                String[] selectionArgs= null;
                if (isFrom==1){
                    searchTypeSql = "(bar_code like ?)";
                    selectionArgs = new String[] { "%" + condition + "%" };
                }else if(isFrom==2){
                    searchTypeSql = "((upper(mnemonic) like ?) "
                            + "or (bar_code = ?))";
                    selectionArgs = new String[] { "%" + condition.toUpperCase() + "%", condition };
                }else if(isFrom==3){
                    selectionArgs = new String[] { condition };
                }else{
                    searchTypeSql = "(package_code = ? "
                            + "or bar_code like ? "
                            + "or package_name like ? "
                            + "or upper(mnemonic) like ?)";
                    selectionArgs = new String[] { condition, "%" + condition + "%", "%" + condition + "%",
                            "%" + condition.toUpperCase() + "%" };
                }
                cursor = mDb.rawQuery("select *  from package where " + searchTypeSql + " and is_deleted = 0 and package_status=0",  selectionArgs);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pyList.add(constructorPackage(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        LogUtil.I("pyList.size(): " + pyList.size());
        for (Package packages : pyList) {
            LogUtil.D("package: " + packages.getPackage_name());
        }
        return pyList;    }

    /**
     * Table-wide counterpart of searchPackageInMenuOnly50: substring search capped at 50 rows,
     * with isFrom 3 returning an empty list before any query.
     */
    public List<Package> selectPackageOnly50(String condition, int isFrom) {
        List<Package> pyList = new ArrayList<Package>();
        Cursor cursor = null;
        String searchTypeSql;
        try {
            String[] selectionArgs;
            if (isFrom==1){
                searchTypeSql = "(bar_code like ?)";
                selectionArgs = new String[]{ "%" + condition + "%" };
            }else if(isFrom==2){
                searchTypeSql = "(upper(mnemonic) like ?)";
                selectionArgs = new String[]{ "%" + condition.toUpperCase() + "%" };
            }else if(isFrom==3){
                condition.toUpperCase();
                LogUtil.I("搜索类型 “助记码-称重” 不包含套餐，直接返回。");
                return pyList;
            }else{
                searchTypeSql = "(package_code like ? or bar_code like ? or upper(mnemonic) like ?)";
                selectionArgs = new String[]{ "%" + condition + "%", "%" + condition + "%",
                        "%" + condition.toUpperCase() + "%" };
            }

            LogUtil.I("searchTypeSql: " + searchTypeSql);
            // The table is aliased pg; rows come back shortest mnemonic first, at most 50.
            cursor = mDb.rawQuery("select *  from package pg where " + searchTypeSql + " and pg.is_deleted = 0 and pg.package_status=0 order by Length(mnemonic) limit 50", selectionArgs);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pyList.add(constructorPackage(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }


        return pyList;    }

    /**
     * Matches package_code regardless of is_deleted or package_status, so a deleted package can be
     * returned. With several matches the last row read wins; no match gives null.
     */
    public Package selectPackageByPackageCode(String packageCode) {
        Package pack = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select *  from package where package_code = ?", new String[] { packageCode });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pack = constructorPackage(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pack;
    }

    /**
     * Finds packages through the barcode table: rows of goods_barcode_table with the given barcode
     * whose goods_code equals a non-deleted package's package_code. The join has no ON clause, so
     * the WHERE conditions alone link the two tables, and a package without a matching barcode row
     * is not returned. Each result takes the searched barcode, is flagged as a barcode item and is
     * renamed to the barcode table's goodsName.
     */
    public List<Package> selectPackageMBarCode(String barCode) {
        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            // The read runs inside a transaction. endTransaction in finally always closes it, and
            // setTransactionSuccessful is reached only if the query and mapping finish without
            // throwing.
            mDb.beginTransaction();
            cursor = mDb.rawQuery("select  a.*,b.goodsName from package a  left join goods_barcode_table b " +
                    "where b.barcode=? and a.package_code =b.goods_code " +
                    "and a.is_deleted=0", new String[] { barCode });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Package pack = constructorPackage(cursor);
                    pack.setBar_code(barCode);
                    pack.setBarCodeGoods(true);
                    // goodsName comes from the joined barcode row and replaces the package_name
                    // that constructorPackage set.
                    pack.setPackage_name(cursor.getString(cursor
                            .getColumnIndexOrThrow("goodsName")));
                    result.add(pack);
                    cursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return result;
    }

    /**
     * Same as selectPackageMBarCode, but LIMIT returns at most 50 rows.
     */
    public List<Package> selectPackageMBarCodeOnly50(String barCode) {
        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            cursor = mDb.rawQuery("select  a.*,b.goodsName from package a  left join goods_barcode_table b " +
                    "where b.barcode =? and a.package_code =b.goods_code " +
                    "and a.is_deleted=0 limit 50", new String[] { barCode });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Package pack = constructorPackage(cursor);
                    pack.setBar_code(barCode);
                    pack.setBarCodeGoods(true);
                    pack.setPackage_name(cursor.getString(cursor
                            .getColumnIndexOrThrow("goodsName")));
                    result.add(pack);
                    cursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return result;
    }

    /**
     * Matches the given text against package_code only, not bar_code, among non-deleted status-0
     * packages, and returns all matches.
     */
    public List<Package> selectPackageByBarCode(String packageCode) {
        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            cursor = mDb.rawQuery("select *  from package where package_code=? and is_deleted = 0 and package_status=0", new String[] { packageCode });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(constructorPackage(cursor));
                    cursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return result;
    }

    /**
     * Exact match on package_code, bar_code or case-insensitive mnemonic among non-deleted
     * status-0 packages; condition has to be non-null because it is upper-cased.
     */
    public List<Package> selectPackageExact(String condition) {
        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            cursor = mDb
                    .rawQuery(
                            "select *  from package where (package_code = ? or bar_code = ? or upper(mnemonic) = ?) AND is_deleted = 0 and package_status = 0",
                            new String[] { condition, condition,
                                    condition.toUpperCase() });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(constructorPackage(cursor));
                    cursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return result;
    }


    /**
     * Returns the same rows as selectAllData(false), as a typed list.
     */
    public List<Package> selectAllPackageData() {
        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            String sqlStr = "select *  from package where is_deleted = 0 and package_status=0 " ;
            cursor = mDb.rawQuery(sqlStr , new String[] {});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(constructorPackage(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Lists non-deleted status-0 packages whose related goods row has is_store = 1. The SQL
     * already requires related_goods_id != 0; the Java check also drops packages whose
     * unit_relation BaseUtil.isNull flags, which the SQL does not test.
     */
    public List<Package> selectAllPackageKC() {
        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            cursor = mDb.rawQuery("select p.*  from package p left join goods g on p.related_goods_id = g.id where p.is_deleted = 0 and p.package_status=0" +
                    " and p.related_goods_id != 0 " +
                    "and g.is_store = 1", new String[] {});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Package pack = constructorPackage(cursor);
                    if(!BaseUtil.isNull(pack.getUnitRelation()) && pack.getRelatedGoodsId()!=0){
                        result.add(pack);
                    }
                    cursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return result;
    }

    /**
     * Stock-linked search by exact package_code or by substring bar code or mnemonic, with the
     * same goods join and unit_relation check as selectAllPackageKC. Each returned package has its
     * sale price replaced by its purchasing price: a package selling at 20.0 with purchasing price
     * 12.0 comes back with sale price 12.0.
     */
    public List<Package> selectKucunPackage(String condition) {
        List<Package> result = new ArrayList<Package>();
        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            cursor = mDb.rawQuery("select p.* from package p left join goods g on p.related_goods_id = g.id " +
                    "where (p.package_code = ? or p.bar_code like ? "
                    + "or upper(p.mnemonic) like ?) "
                    + "and p.is_deleted = 0 and p.package_status=0 and p.related_goods_id != 0 " +
                    "and g.is_store = 1", new String[] {condition, "%" + condition + "%",
                    "%" + condition.toUpperCase() + "%"});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Package pack = constructorPackage(cursor);
                    if(!BaseUtil.isNull(pack.getUnitRelation()) && pack.getRelatedGoodsId()!=0){
                        pack.setSalePrice(pack.getPurchasingPrice());
                        result.add(pack);
                    }
                    cursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return result;
    }


    /**
     * Unlike selectAData(Object) and selectPackByIdAndDeleted, this ignores is_deleted, so it can
     * return a soft-deleted package; it returns null when no row has the id.
     */
    public Package selectAData(int id) {
        Package pack = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select *  from package where id=?", new String[] {"" + id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pack = constructorPackage(cursor);
                    cursor.moveToNext();
                }
            }

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pack;
    }

    /**
     * Returns the package only while is_deleted = 0; package_status is not checked, and null means
     * no such row.
     */
    public Package selectPackByIdAndDeleted(int id) {
        Package pack = null;
        Cursor cursor = null;
        try {
            String sqlStr = "select *  from package where is_deleted = 0 and id = ?";
            cursor = mDb.rawQuery(sqlStr, new String[] {"" + id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pack = constructorPackage(cursor);
                    cursor.moveToNext();
                }
            }

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pack;
    }


    /**
     * Loads one package as it appears in menuId. The menu_goods row has to be non-deleted and the
     * package live with status 0. Prices come from the menu row when the menu has custom prices,
     * and null means no match.
     */
    public Package selectMenuPackageById(DishMenu menu, int menuId, int packageId) {
        Package pack = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select mg.salePrice, mg.vipPrice, mg.vipPrice2 as vp, mg.vip3,mg.vip4,mg.vip5, p.* from menu_goods mg left join package p on p.id = mg.goodsId"
                            + " where mg.menuId = ? and mg.goodsId = ? and mg.is_deleted = 0 and p.is_deleted = 0 and p.package_status = 0",
                    new String[] { String.valueOf(menuId), String.valueOf(packageId) });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pack = constructorPackage(cursor);
                    if (menu != null && menu.isIs_custom_price()) {
                        reSetPackagePriceByMenu(cursor,pack);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pack;
    }
    /**
     * Copies the menu_goods prices onto the package: salePrice to the sale price, vipPrice to VIP
     * price 1, the vp alias to VIP price 2, and vip3 to vip5 to VIP prices 3 to 5. It works only
     * on cursors from the menu queries, which select these columns; on any other cursor
     * getColumnIndexOrThrow throws IllegalArgumentException.
     */
    private void reSetPackagePriceByMenu(Cursor cursor,Package pack){
        double salePrice = cursor.getDouble(cursor.getColumnIndexOrThrow("salePrice"));
        double vipPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice"));
        double vipPrice2 = cursor.getDouble(cursor.getColumnIndexOrThrow("vp"));
        double vipPrice3 = cursor.getDouble(cursor.getColumnIndexOrThrow("vip3"));
        double vipPrice4 = cursor.getDouble(cursor.getColumnIndexOrThrow("vip4"));
        double vipPrice5 = cursor.getDouble(cursor.getColumnIndexOrThrow("vip5"));
        pack.setSalePrice(salePrice);
        pack.setVipPrice1(vipPrice);
        pack.setVipPrice2(vipPrice2);
        pack.setVipPrice3(vipPrice3);
        pack.setVipPrice4(vipPrice4);
        pack.setVipPrice5(vipPrice5);
    }

    @Override
    public boolean updateAData(Object object) {
        // Calls the inherited open() before writing; the other methods here use mDb directly.
        open();
        Package pack = (Package) object;
        // The array has to match the UPDATE placeholders one for one, including the VIP prices in
        // the order 3, 4, 5, 1, 2 and id last for the WHERE clause. There are 45 values for 45
        // placeholders, so a new column goes in at the same position in both.
        Object[] args = new Object[] { pack.getPackage_code(), pack.getPackage_name(), pack.getMnemonic(),
                String.valueOf(pack.getSalePrice()), pack.getPackage_status(), pack.getLast_sync_at(), pack.getIs_dirty(), pack.getCreate_at(),
                pack.getCreate_by(), pack.getLast_update_at(), pack.getLast_update_by(), pack.getIs_deleted(),
                pack.getGoods_unit_id(),pack.getBar_code(),pack.getPhoto(),pack.getIsDsc(),
                pack.getGoodsUnitName(),pack.getVipPrice3(),pack.getVipPrice4(),pack.getVipPrice5(),pack.getVipPrice1(),
                pack.getVipPrice2(),pack.getScoreType(),pack.getScoreValue(),pack.getScorePercent(),pack.getWholesalePrice(),
                pack.getTaxPurchasingPrice(),pack.getIsWeigh(),pack.getBrandId(),pack.getPriceFlag(),pack.getSupplierId(),
                pack.getPurchasingPrice(),pack.getUnitRelation(),pack.getRelatedGoodsId(),pack.getIsUseSalePrice(),pack.getTakeOutPrice(),
                pack.getSaleType(),pack.isAllowChangePrice(),pack.getCategoryId(), pack.getSaleByPiece(), pack.getSaleByPieceWeight(),
                pack.getBoxPrice(),pack.getIsPromotion(),pack.getMax_group(),
                pack.getId() };
        // Columns absent from this statement keep their stored values: is_usually, order_id,
        // localOrderId, localUsuallyOrderId, isCanUse and total_price. An update therefore does
        // not reset the sort order or availability written by updateLocalGoods.
        mDb.execSQL(
                "update package set package_code=?,  package_name=?, mnemonic=?, sale_price=?, package_status=?, last_sync_at=?, is_dirty=?, "
                        + "create_at=?, create_by=?,last_update_at=?, last_update_by=?, is_deleted=?,"
                        + "goods_unit_id=?,bar_code=?,photo=?,is_dsc=?,goodsUnitName=?,vipPrice3=?,"
                        + "vipPrice4=?,vipPrice5=?,vipPrice1=?,vipPrice2=?,scoreType=?,scoreValue=?,"
                        + "scorePercent=?,wholesalePrice=?,taxPurchasingPrice=?,isWeigh=?,brandId=?,priceFlag=?,"
                        + "supplierId = ?,purchasing_price=?,unit_relation=?,related_goods_id=?,isUseSalePrice = ?,takeout_price=?,"
                        + "saleType=?,is_allow_change_price=?,categoryId=? " +
                        ",saleByPiece=? ,saleByPieceWeight=?,box_price=?" +
                        ",isPromotion=?,max_group = ? where id =?",
                args);
        // Always returns true; an SQL error surfaces as an exception from execSQL rather than as
        // false.
        return true;
    }

    /**
     * Removes every row with this package_code, whatever its is_deleted flag, and always returns
     * true.
     */
    public boolean deleteAData(String packageCode) {
        String sql = "delete from package where package_code=?";
        mDb.execSQL(sql, new Object[]{packageCode});
        return true;
    }

    /**
     * Removes every package row unconditionally.
     */
    public void delAll() {
        mDb.execSQL("delete from package");
    }

    /**
     * Builds a Package from the cursor's current row by column name, so it handles plain package
     * rows as well as joined rows with extra columns, as long as no extra column shares a name
     * with one read here. Every column read here has to be present, or getColumnIndexOrThrow
     * throws IllegalArgumentException.
     */
    private Package constructorPackage(Cursor cursor) {
        Package pack = new Package();
        pack.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        pack.setPackage_code(cursor.getString(cursor.getColumnIndexOrThrow("package_code")));
        pack.setPackage_name(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
        pack.setMnemonic(cursor.getString(cursor.getColumnIndexOrThrow("mnemonic")));
        // sale_price has to hold number text; Double.parseDouble throws NumberFormatException on
        // empty or non-numeric text and NullPointerException on null.
        pack.setSalePrice(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("sale_price"))));
        pack.setPackage_status(cursor.getInt(cursor.getColumnIndexOrThrow("package_status")));
        pack.setLast_sync_at(cursor.getString(cursor.getColumnIndexOrThrow("last_sync_at")));
        pack.setIs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")));
        pack.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
        pack.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
        pack.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
        pack.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
        pack.setGoods_unit_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_unit_id")));
        pack.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        pack.setBar_code(cursor.getString(cursor.getColumnIndexOrThrow("bar_code")));
        pack.setIsDsc(cursor.getInt(cursor.getColumnIndexOrThrow("is_dsc")));
        pack.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));

        pack.setGoodsUnitName(cursor.getString(cursor.getColumnIndexOrThrow("goodsUnitName")));
        pack.setCategoryId(cursor.getString(cursor.getColumnIndexOrThrow("categoryId")));
        pack.setBrandId(cursor.getString(cursor.getColumnIndexOrThrow("brandId")));
        pack.setIsPromotion(cursor.getString(cursor.getColumnIndexOrThrow("isPromotion")));
        pack.setSupplierId(cursor.getString(cursor.getColumnIndexOrThrow("supplierId")));
        pack.setScoreType(cursor.getString(cursor.getColumnIndexOrThrow("scoreType")));
        pack.setScoreValue(cursor.getString(cursor.getColumnIndexOrThrow("scoreValue")));
        pack.setScorePercent(cursor.getString(cursor.getColumnIndexOrThrow("scorePercent")));
        pack.setTaxPurchasingPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("taxPurchasingPrice")));
        pack.setWholesalePrice(cursor.getDouble(cursor.getColumnIndexOrThrow("wholesalePrice")));
        pack.setIsWeigh(cursor.getInt(cursor.getColumnIndexOrThrow("isWeigh")));
        pack.setVipPrice1(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice1")));
        pack.setVipPrice2(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice2")));
        pack.setVipPrice3(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice3")));
        pack.setVipPrice4(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice4")));
        pack.setVipPrice5(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice5")));
        pack.setPriceFlag(cursor.getString(cursor.getColumnIndexOrThrow("priceFlag")));
        pack.setIsUseSalePrice(cursor.getString(cursor.getColumnIndexOrThrow("isUseSalePrice")));
        // purchasing_price is parsed only when BaseUtil.isNull does not flag it; otherwise it
        // becomes 0, so a row stored with an empty purchasing price reads back as 0.0.
        String purchasingPrice = cursor.getString(cursor.getColumnIndexOrThrow("purchasing_price"));
        if (!BaseUtil.isNull(purchasingPrice)) {
            pack.setPurchasingPrice(Double.parseDouble(purchasingPrice));
        } else {
            pack.setPurchasingPrice(0);
        }
        pack.setUnitRelation(cursor.getString(cursor.getColumnIndexOrThrow("unit_relation")));
        pack.setRelatedGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("related_goods_id")));
        pack.setTakeOutPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("takeout_price")));
        pack.setSaleType(cursor.getString(cursor.getColumnIndexOrThrow("saleType")));
        // Only the stored value 1 maps to true; 0 or any other number gives false.
        pack.setAllowChangePrice(cursor.getInt(cursor.getColumnIndexOrThrow("is_allow_change_price"))==1);
        pack.setUsually(cursor.getInt(cursor.getColumnIndexOrThrow("is_usually")));
        pack.setOrder_id(cursor.getInt(cursor.getColumnIndexOrThrow("order_id")));
        pack.setLocalOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("localOrderId")));
        pack.setLocalUsuallyOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("localUsuallyOrderId")));
        pack.setIsCanUse(cursor.getInt(cursor.getColumnIndexOrThrow("isCanUse")));

        pack.setSaleByPiece(cursor.getString(cursor.getColumnIndexOrThrow("saleByPiece")));
        pack.setSaleByPieceWeight(cursor.getString(cursor.getColumnIndexOrThrow("saleByPieceWeight")));
        pack.setBoxPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("box_price")));
        pack.setMax_group(cursor.getString(cursor.getColumnIndexOrThrow("max_group")));
        return pack;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * 批量更新商品排序
     */
    public boolean updateLocalGoods(List<Goods> goodsList) {
        try {
            mDb.beginTransaction();
            for (int i = 0; i < goodsList.size(); i++) {
                Goods goods = goodsList.get(i);
                mDb.execSQL("update package set  localOrderId = ? ,isCanUse = ?  where id=?",
                        new String[]{(i + 1)+"",goods.getIsCanUse()+"", goods.getId() + ""});
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        return true;
    }

    /**
     * 套餐修改价格
     */
    public void updatePackSalePrice(long id,double salePrice) {
        // Stores the price as text, e.g. 9.9 becomes "9.9", the same form insertAData writes, so
        // constructorPackage can parse it back.
        mDb.execSQL("update package set  sale_price = ? where id=?",
                new String[]{salePrice+"", id + ""});
    }

    /**
     * 批量更新套餐排序
     */
    public void updateLocalUsuallyGoods(List<Goods> goodsList) {
        try {
            mDb.beginTransaction();
            for (int i = 0; i < goodsList.size(); i++) {
                Goods goods = goodsList.get(i);
                mDb.execSQL("update package set localUsuallyOrderId = ? where id = ?",
                        new String[]{String.valueOf(i + 1), goods.getId() + ""});
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Looks up a live status-0 package whose package_code or bar_code equals the input; with
     * several matches the last row read is returned, and null means none.
     */
    public Package getPackageByBarCodeOrGoodsCode(String urlBarCode) {
        String sql = "select *  from package where ( package_code = ? or bar_code = ? ) and is_deleted = 0 and package_status = 0";
        Cursor cursor = null;
        Package ph = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{urlBarCode, urlBarCode});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ph = constructorPackage(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return ph;
    }

    /**
     * Sorts the valid packages of one menu into the caller's two output sets. Candidate ids come
     * from goodsAndPackageInfo and from every group in groupAndIds; they are intersected with
     * getValidPackageIds, then queried against menuId with the isCanUse filter. Matches from
     * goodsAndPackageInfo go to packagesToAddOther and matches from groups go to
     * packagesToAddGroup. The output sets are only added to, never cleared, and one package can
     * land in both.
     */
    public void findValidPackagesInMenu(String menuId,
                                           Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsAndPackageInfo,
                                           Set<Goods> packagesToAddOther,
                                           HashMap<String, Set<String>> groupAndIds,
                                           Set<Goods> packagesToAddGroup,
                                           GoodsQueryParams.FilterState isCanUse) {
        // 1. 收集所有候选的goodsId
        Set<String> candidateGoodsIds = new HashSet<>();

        // 从goodsAndPackageInfo收集
        if (goodsAndPackageInfo != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : goodsAndPackageInfo) {
                candidateGoodsIds.add(String.valueOf(info.getGoodsId()));
            }
        }

        // 从groupAndIds收集所有分组下的goodsId
        if (groupAndIds != null) {
            // Group keys are ignored here; only the id sets contribute candidates.
            for (Set<String> ids : groupAndIds.values()) {
                candidateGoodsIds.addAll(ids);
            }
        }
        // Returning early skips getValidPackageIds, which reads the whole package and
        // package_goods tables.
        if (candidateGoodsIds.isEmpty()) {
            return;
        }
        // 2. 获取有效套餐ID集合（未删除且关联商品均存在）
        Set<String> validGoodsIds = getValidPackageIds();
        // 交集运算：仅保留候选id中存在的有效id
        validGoodsIds.retainAll(candidateGoodsIds);
        // retainAll works on the fresh set getValidPackageIds returns, so the candidates stay
        // untouched. For example, candidates {"4","8","9"} and valid ids {"1","4","8"} leave
        // {"4","8"}; an empty intersection ends the call before any menu query.
        if (validGoodsIds.isEmpty()) {
            return;
        }
        // 3. 关联menu_goods表查询完整Goods信息（仅查询validGoodsIds）
        Map<Integer, Goods> validGoodsMap = new HashMap<>();

        String sqlStr ="SELECT p.id, p.package_name, p.categoryId FROM menu_goods mg" +
                " JOIN package p ON p.id = mg.goodsId" +
                " WHERE mg.menuId = ? AND mg.is_deleted = 0 " +
                "AND p.is_deleted = 0 AND p.package_status = 0 ";
        if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlStr += " and p.isCanUse = 0 ";
        } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlStr += " and p.isCanUse = 1 ";
        } else {
            sqlStr += " ";
        }
        // TextUtils.join writes the ids bare; they are id texts read by getValidPackageIds, so the
        // list holds plain numbers, e.g. IN (4,8).
        sqlStr += "AND p.id IN (" + TextUtils.join(",", validGoodsIds) + ")";

       String[] selectionArgs = new String[]{menuId};
        try (Cursor cursor = mDb.rawQuery(sqlStr, selectionArgs)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("package_name");
                int catIdIndex = cursor.getColumnIndex("categoryId");

                do {
                    Goods goods = new Goods();
                    goods.setId(cursor.getInt(idIndex));
                    goods.setGoods_name(cursor.getString(nameIndex));
                    goods.setCat_id(cursor.getString(catIdIndex));
                    // The map is keyed by integer id, so string ids from the inputs are parsed
                    // before lookup. Continuing the example, if only package 4 is in the menu, the
                    // map holds just 4.
                    validGoodsMap.put(goods.getId(), goods);
                } while (cursor.moveToNext());
            }
        }

        if (validGoodsMap.isEmpty()) {
            return;
        }
        // 4. 匹配并分类数据
        // 4.1 处理goodsAndPackageInfo（匹配到的Goods添加到other容器）
        if (goodsAndPackageInfo != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : goodsAndPackageInfo) {
                String infoId = String.valueOf(info.getGoodsId());
                // Continuing the example, info id 4 is added to packagesToAddOther, while 8, which
                // is not in the menu, is not.
                if (validGoodsIds.contains(infoId) && validGoodsMap.containsKey(Integer.parseInt(infoId))) {
                    packagesToAddOther.add(validGoodsMap.get(Integer.parseInt(infoId)));
                }
            }
        }
        // 4.2 处理groupAndIds（匹配到的Goods添加到group容器）
        if (groupAndIds != null) {

            for (Map.Entry<String, Set<String>> entry : groupAndIds.entrySet()) {
                Set<String> goodsIds = entry.getValue();
                for (String goodsIdStr : goodsIds) {
                    // Every group entry is parsed with Integer.parseInt, so a non-numeric entry
                    // throws NumberFormatException; a group listing "8" and "4" contributes only
                    // package 4.
                    int goodsId = Integer.parseInt(goodsIdStr);
                    if (validGoodsMap.containsKey(goodsId)) {
                        packagesToAddGroup.add(validGoodsMap.get(goodsId));
                    }
                }
            }

        }
    }
    /**
     * Appends the valid, usable packages of menuId found in goodsAndPackageList to
     * goodsAndPackageInfo, as entries carrying id, name and category. There is no filter
     * parameter: isCanUse = 0 is always required. A null or empty goodsAndPackageList returns
     * without querying; goodsAndPackageInfo has to be non-null once a row matches.
     */
    public void findValidPackagesInMenuCAG(String menuId, Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsAndPackageInfo,
                                           List<Integer> goodsAndPackageList) {
        if (goodsAndPackageList == null || goodsAndPackageList.isEmpty()) {
            return;
        }
        Set<String> candidateGoodsIds = new HashSet<>();

        for(Integer goodsId : goodsAndPackageList) {
            candidateGoodsIds.add(String.valueOf(goodsId));
        }

        // 1. 获取有效套餐ID集合（未删除且关联商品均存在）
        Set<String> validGoodsIds = getValidPackageIds();
        // 交集运算：仅保留候选id中存在的有效id
        validGoodsIds.retainAll(candidateGoodsIds);
        // Example: list [4, 8, 9] with valid ids {"1","4","8"} leaves {"4","8"} to query; an empty
        // intersection returns before the menu query.
        if (validGoodsIds.isEmpty()) {
            return;
        }
        // 2. 关联menu_goods表查询套餐信息（仅查询validGoodsIds）
        String sqlStr ="SELECT p.id, p.package_name, p.categoryId FROM menu_goods mg" +
                " JOIN package p ON p.id = mg.goodsId" +
                " WHERE mg.menuId = ? AND mg.is_deleted = 0 " +
                "AND p.is_deleted = 0 AND p.package_status = 0 AND p.isCanUse = 0 " +
                "AND p.id IN (" + TextUtils.join(",", validGoodsIds) + ")";

        String[] selectionArgs = new String[]{menuId};
        try (Cursor cursor = mDb.rawQuery(sqlStr, selectionArgs)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("package_name");
                int catIdIndex = cursor.getColumnIndex("categoryId");

                do {
                    GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo goods = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                    goods.setGoodsId(String.valueOf(cursor.getInt(idIndex)));
                    goods.setGoodsName(cursor.getString(nameIndex));
                    goods.setCategoryId(cursor.getString(catIdIndex));
                    // Entries go into the caller's set, so repeated calls accumulate; whether
                    // duplicates collapse depends on how GoodsAndPackageInfo defines equality.
                    goodsAndPackageInfo.add(goods);
                } while (cursor.moveToNext());
            }
        }

    }
    /**
     * Menu-independent form of findValidPackagesInMenu, with the same candidate gathering,
     * intersection and sorting into packagesToAddOther and packagesToAddGroup. The query reads the
     * package table directly, so any live status-0 package that passes the isCanUse filter
     * qualifies.
     */
    public void findValidPackages(Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsAndPackageInfo,
                                           Set<Goods> packagesToAddOther,
                                           HashMap<String, Set<String>> groupAndIds,
                                           Set<Goods> packagesToAddGroup,
                                           GoodsQueryParams.FilterState isCanUse) {
        // 1. 收集所有候选的goodsId
        Set<String> candidateGoodsIds = new HashSet<>();

        // 从goodsAndPackageInfo收集
        if (goodsAndPackageInfo != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : goodsAndPackageInfo) {
                candidateGoodsIds.add(String.valueOf(info.getGoodsId()));
            }
        }

        // 从groupAndIds收集所有分组下的goodsId
        if (groupAndIds != null) {
            for (Set<String> ids : groupAndIds.values()) {
                candidateGoodsIds.addAll(ids);
            }
        }
        if (candidateGoodsIds.isEmpty()) {
            return;
        }
        // 2. 获取有效套餐ID集合（未删除且关联商品均存在）
        Set<String> validGoodsIds = getValidPackageIds();
        // 交集运算：仅保留候选id中存在的有效id
        validGoodsIds.retainAll(candidateGoodsIds);
        if (validGoodsIds.isEmpty()) {
            return;
        }
        // 3. 查询套餐信息（仅查询validGoodsIds）
        Map<Integer, Goods> validGoodsMap = new HashMap<>();

        String sqlStr ="SELECT id, package_name, categoryId FROM package" +
                " WHERE is_deleted = 0 AND package_status = 0 ";
        if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlStr += " and isCanUse = 0 ";
        } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlStr += " and isCanUse = 1 ";
        } else {
            sqlStr += " ";
        }
        sqlStr += "AND id IN (" + TextUtils.join(",", validGoodsIds) + ")";

        // No placeholders remain, so null selection arguments are passed.
        try (Cursor cursor = mDb.rawQuery(sqlStr, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("package_name");
                int catIdIndex = cursor.getColumnIndex("categoryId");

                do {
                    Goods goods = new Goods();
                    goods.setId(cursor.getInt(idIndex));
                    goods.setGoods_name(cursor.getString(nameIndex));
                    goods.setCat_id(cursor.getString(catIdIndex));
                    validGoodsMap.put(goods.getId(), goods);
                } while (cursor.moveToNext());
            }
        }

        if (validGoodsMap.isEmpty()) {
            return;
        }
        // 4. 匹配并分类数据
        // 4.1 处理goodsAndPackageInfo（匹配到的Goods添加到other容器）
        if (goodsAndPackageInfo != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : goodsAndPackageInfo) {
                String infoId = String.valueOf(info.getGoodsId());
                if (validGoodsIds.contains(infoId) && validGoodsMap.containsKey(Integer.parseInt(infoId))) {
                    // An info id qualifies only if it survived the intersection and the query
                    // returned it; its Goods entry then goes to packagesToAddOther.
                    packagesToAddOther.add(validGoodsMap.get(Integer.parseInt(infoId)));
                }
            }
        }
        // 4.2 处理groupAndIds（匹配到的Goods添加到group容器）
        if (groupAndIds != null) {

            for (Map.Entry<String, Set<String>> entry : groupAndIds.entrySet()) {
                Set<String> goodsIds = entry.getValue();
                for (String goodsIdStr : goodsIds) {
                    // As in the menu form, every group entry is parsed as an int, and only ids the
                    // query returned are added to packagesToAddGroup.
                    int goodsId = Integer.parseInt(goodsIdStr);
                    if (validGoodsMap.containsKey(goodsId)) {
                        packagesToAddGroup.add(validGoodsMap.get(goodsId));
                    }
                }
            }

        }
    }
    /**
     * Menu-independent form of findValidPackagesInMenuCAG: valid ids from goodsAndPackageList
     * whose package is live, has status 0 and has isCanUse = 0 are appended to
     * goodsAndPackageInfo. A null or empty list returns without querying.
     */
    public void findValidPackagesCAG(Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsAndPackageInfo,
                                              List<Integer> goodsAndPackageList) {
        if (goodsAndPackageList == null || goodsAndPackageList.isEmpty()) {
            return;
        }
        Set<String> candidateGoodsIds = new HashSet<>();

        for(Integer goodsId : goodsAndPackageList) {
            candidateGoodsIds.add(String.valueOf(goodsId));
        }

        // 1. 获取有效套餐ID集合（未删除且关联商品均存在）
        Set<String> validGoodsIds = getValidPackageIds();
        // 交集运算：仅保留候选id中存在的有效id
        validGoodsIds.retainAll(candidateGoodsIds);
        if (validGoodsIds.isEmpty()) {
            return;
        }
        // 2. 查询套餐信息（仅查询validGoodsIds）
        String sqlStr ="SELECT id, package_name, categoryId FROM package" +
                " WHERE is_deleted = 0 AND package_status = 0 AND isCanUse = 0 " +
                "AND id IN (" + TextUtils.join(",", validGoodsIds) + ")";

        // The ids are joined into the SQL text, so no selection arguments are needed.
        try (Cursor cursor = mDb.rawQuery(sqlStr, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("package_name");
                int catIdIndex = cursor.getColumnIndex("categoryId");

                do {
                    GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo goods = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                    goods.setGoodsId(String.valueOf(cursor.getInt(idIndex)));
                    goods.setGoodsName(cursor.getString(nameIndex));
                    goods.setCategoryId(cursor.getString(catIdIndex));
                    goodsAndPackageInfo.add(goods);
                } while (cursor.moveToNext());
            }
        }

    }
}
