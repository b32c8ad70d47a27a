/*
 * Maps rows of the package_goods table to PackageGoods objects. Each row links a package_id to a
 * goods_id, with a quantity and a sale price inside the package. None of these methods calls
 * open() or closeclose(); they use mDb as they find it, so the caller must have the database open
 * for the whole sequence of calls. Reads build each object field by field from a cursor and close
 * the cursor in a finally block, while writes bind their values as parameters. Rows can be deleted
 * by package, by id, unconditionally, or only when FlavorUtil.isHSJ() is true.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PackageGoods;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageGoodsDB extends BaseDB implements BaseDB.BaseDBInterface {


    public PackageGoodsDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object value) {
        // Unlike OutSalesDB, the id is taken from the object, and getPackageGroupId is stored in
        // the package_id column.
        PackageGoods data = (PackageGoods) value;

        ContentValues cv = new ContentValues();

        cv.put("id", data.getId());
        cv.put("goods_id", data.getGoods_id());
        cv.put("package_id", data.getPackageGroupId());
        cv.put("quantity", data.getQuantity());
        cv.put("sale_price_in_package", data.getSale_price_in_package());
        // Returns the new row id, or -1 if the insert fails. There is no open() here, so mDb must
        // already be usable.
        long result = mDb.insert("package_goods", null, cv);
        return result;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        for (E data : list) {
            insertAData(data);
        }
    }

    @Override
    public boolean deleteAData(Object data) {
        // Stub: reports failure and deletes nothing.
        return false;
    }


    /**
     * Returns every row whose package_id equals packageGroupId. A package with no goods gives an
     * empty list, not null.
     */
    public List<PackageGoods> selectGoodsByPCode(int packageGroupId) {
        List<PackageGoods> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from package_goods  where package_id = ?";
            // The int is bound as text, so 12 is passed as "12".
            String[] args = {packageGroupId + ""};
            cursor = mDb.rawQuery(sql, args);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    PackageGoods data = new PackageGoods();
                    // id is parsed from its text form. A null or non-numeric id throws out of the
                    // method, after the finally block has closed the cursor.
                    data.setId(Integer.valueOf(cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                    "id"))));
                    data.setPackageGroupId(cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                    "package_id")));
                    data.setGoods_id(cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                    "goods_id")));
                    data.setQuantity(cursor.getDouble(
                            cursor.getColumnIndexOrThrow(
                                    "quantity")));
                    data.setSale_price_in_package(cursor.
                            getDouble(cursor.getColumnIndexOrThrow(
                                    "sale_price_in_package")));
                    list.add(data);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public Object selectAData(Object data) {

        // A null or non-PackageGoods argument yields null. Only the argument's id is used as the
        // lookup key.
        if (data == null) return null;
        if (!(data instanceof PackageGoods)) return null;

        String packageGoodsId = "" + ((PackageGoods) data).getId();

        PackageGoods packageGoods = null;
        Cursor cursor = null;
        try {
            String sql = "select * from package_goods  where id = ?";
            String[] args = {
                    packageGoodsId
            };
            cursor = mDb.rawQuery(sql, args);
            if (cursor != null) {
                cursor.moveToFirst();
                // If several rows share the id, each replaces the previous one, so the last row
                // wins. With no match, packageGoods stays null.
                while (!cursor.isAfterLast()) {
                    packageGoods = new PackageGoods();
                    packageGoods.setId(Integer.valueOf(cursor.getString(
                            cursor.getColumnIndexOrThrow("id"))));
                    packageGoods.setPackageGroupId(cursor.getInt(
                            cursor.getColumnIndexOrThrow("package_id")));
                    packageGoods.setGoods_id(cursor.getInt(
                            cursor.getColumnIndexOrThrow("goods_id")));
                    packageGoods.setQuantity(cursor.getDouble(
                            cursor.getColumnIndexOrThrow(
                                    "quantity")));
                    packageGoods.setSale_price_in_package
                            (cursor.
                                    getDouble
                                            (cursor.
                                                    getColumnIndexOrThrow
                                                            ("sale_price_in_package")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return packageGoods;
    }

    @Override
    public Object selectAllData() {
        // Uses the same row mapping as selectGoodsByPCode, without a filter, and returns an empty
        // list for an empty table.
        List<PackageGoods> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from package_goods";
            String[] args = {};
            cursor = mDb.rawQuery(sql, args);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PackageGoods data = new PackageGoods();
                    data.setId(Integer.valueOf(cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                    "id"))));
                    data.setPackageGroupId(
                            cursor.getInt(cursor.
                                    getColumnIndexOrThrow(
                                            "package_id")));
                    data.setGoods_id(cursor.getInt(
                            cursor.getColumnIndexOrThrow("goods_id")));
                    data.setQuantity(cursor.getDouble(
                            cursor.getColumnIndexOrThrow(
                                    "quantity")));
                    data.setSale_price_in_package(cursor.
                            getDouble(cursor.getColumnIndexOrThrow(
                                    "sale_price_in_package")));
                    list.add(data);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public int getMaxId() {
        // -1 is returned when the table is empty.
        int id = -1;
        Cursor cursor = null;
        try {
            // Sorting by id in descending order puts the largest id first, so only the first row
            // is read. For ids 3, 7 and 5 the result is 7.
            String sql = "select * from package_goods ORDER BY ID DESC";
            String[] args = {};
            cursor = mDb.rawQuery(sql, args);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    // getColumnIndex is used here instead of the throwing variant used elsewhere.
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * update package_goods set package_id=1 , goods_id=1 , quantity=1, sale_price_in_package = 1
     * where id =12
     *
     * @param data data
     * @return result
     */
    @Override
    public boolean updateAData(Object data) {
        // The result is always true. execSQL failures are not caught, so they surface as
        // exceptions rather than as a false return.
        boolean result = true;
        PackageGoods packageGoods = (PackageGoods) data;
        String sql = "update package_goods set " +
                "package_id=?,  " +
                "goods_id=?, " +
                "quantity=?, " +
                "sale_price_in_package=? " +
                "where id =?";
        // Values follow the placeholder order, with the id last for the where clause.
        Object[] value = {
                packageGoods.getPackageGroupId(),
                packageGoods.getGoods_id(),
                packageGoods.getQuantity(),
                packageGoods.getSale_price_in_package(),
                packageGoods.getId()
        };
        mDb.execSQL(sql, value);
        return result;
    }

    public void deleteAllData() {
        // Deletes only when FlavorUtil.isHSJ() is true; otherwise the call does nothing. With an
        // empty where clause, SQLiteDatabase.delete removes every row.
        if (FlavorUtil.isHSJ()) {
            mDb.delete("package_goods", "", new String[]{});
        }
    }

    /**
     * 根据套餐id删除打包商品
     *
     * @param package_id 套餐id
     */
    public void deleteDataByPackageID(String package_id) {
        String sql = "delete from package_goods where package_id=?";
        // Removes all goods of one package. A package_id that matches no row is not an error.
        mDb.execSQL(sql, new Object[]{package_id});
    }

    /**
     * 删除所有的打包商品
     */
    public void delAll() {
        String sql = "delete from package_goods";
        // Unlike deleteAllData, this clears the table regardless of FlavorUtil.
        mDb.execSQL(sql);
    }

    /**
     * 根据id删除
     *
     * @param id id
     */
    public void deleteDataByID(String id) {
        String sql = "delete from package_goods where id=?";
        // The id string is bound as a parameter; an id that matches no row deletes nothing.
        mDb.execSQL(sql, new Object[]{id});
    }

    @Override
    public boolean checkCode(String code) {
        // Stub: always reports false.
        return false;
    }

}
