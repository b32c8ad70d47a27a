/*
 * Stores and queries barcode rows in goods_barcode_table, each linking a barcode string to a goods
 * record by goodsId and by goods_code. Writes go through insertAData and updateAData, which copy
 * entity fields into columns. Every single-table read walks a cursor from first to after-last,
 * turns each row into a GoodsBarcode through constrcEntity, and closes the cursor in a finally
 * block. Most reads skip rows whose isDeleted is not 0, but the delete methods remove rows
 * outright. The selectMbarCode pair instead joins the goods table and returns Goods objects marked
 * as barcode goods.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsBarcodeDB extends BaseDB implements
        BaseDB.BaseDBInterface {

    public GoodsBarcodeDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object data) {
        GoodsBarcode foodsBarcode = (GoodsBarcode) data;
        ContentValues initialValues = new ContentValues();
        // Under the HSJ flavor the id column is left out of the inserted row, so the entity's id
        // is not stored; every other flavor writes it explicitly.
        if (!FlavorUtil.isHSJ()) {
            initialValues.put("id", foodsBarcode.getId());
        }
        initialValues.put("tenantId", foodsBarcode.getTenantId());
        initialValues.put("branchId", foodsBarcode.getBranchId());
        initialValues.put("goodsId", foodsBarcode.getGoodsId());
        initialValues.put("barCode", foodsBarcode.getBarCode());
        initialValues.put("createAt", foodsBarcode.getCreateAt());
        initialValues.put("createBy", foodsBarcode.getCreateBy());
        initialValues.put("lastUpdateAt", foodsBarcode.getLastUpdateAt());
        initialValues.put("lastUpdateBy", foodsBarcode.getLastUpdateBy());
        initialValues.put("isDeleted", foodsBarcode.getIsDeleted());
        initialValues.put("goods_code", foodsBarcode.getGoodsCode());
        initialValues.put("goodsName", foodsBarcode.getGoodsName());
        // Returns mDb.insert's result unchanged to the caller.
        return mDb.insert("goods_barcode_table", null, initialValues);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Each element goes through insertAData in turn, so every element must be a GoodsBarcode;
        // a bad element throws after the earlier rows have already been inserted.
        for (E e : list) {
            insertAData(e);
        }
    }

    @Override
    public Object selectAData(Object data) {
        // Lookup by argument is not supported here; callers get null and use getInfoByID or the
        // barcode queries instead.
        return null;
    }

    @Override
    public Object selectAllData() {
        List<GoodsBarcode> list = null;
        Cursor mCursor = null;
        try {
            list = new ArrayList<GoodsBarcode>();
            // Returns only rows with both isDeleted and state equal to 0; an empty result gives an
            // empty list, not null.
            mCursor = mDb.rawQuery("select * from goods_barcode_table where isDeleted = 0 and state = 0", new String[]{});
            if (mCursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs; every read in this class relies on the same pattern.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    list.add(constrcEntity(mCursor));
                    mCursor.moveToNext();
                }
            }
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return list;
    }

    @Override
    public boolean updateAData(Object data) {
        GoodsBarcode foodsBarcode = (GoodsBarcode) data;

        // Overwrites every column except id for the row whose id matches; if no row matches,
        // nothing changes and the method still returns true.
        mDb.execSQL(
                "update goods_barcode_table set tenantId=?,branchId = ?,goodsId = ?, barCode=?, createAt=?, createBy=?, lastUpdateAt=?, lastUpdateBy=?, isDeleted=?," + "goods_code=?,goodsName=? where id=?",
                new Object[]{
                        foodsBarcode.getTenantId(),
                        foodsBarcode.getBranchId(),
                        foodsBarcode.getGoodsId(),
                        foodsBarcode.getBarCode(),
                        foodsBarcode.getCreateAt(),
                        foodsBarcode.getCreateBy(),
                        foodsBarcode.getLastUpdateAt(),
                        foodsBarcode.getLastUpdateBy(),
                        foodsBarcode.getIsDeleted(),
                        foodsBarcode.getGoodsCode(),
                        foodsBarcode.getGoodsName(),
                        foodsBarcode.getId()});
        return true;
    }


    @Override
    public boolean deleteAData(Object data) {
        // Ignores data and removes every row in the table, deleted or not, the same as delAll.
        mDb.execSQL("delete from goods_barcode_table", new String[]{});
        return true;
    }

    /**
     * Maps the current cursor row to an entity; goods_code and goodsName are not read back, so
     * entities from these queries do not carry them. getColumnIndexOrThrow throws when a named
     * column is absent from the result.
     */
    private GoodsBarcode constrcEntity(Cursor mCursor) {
        GoodsBarcode foodsBarcode = new GoodsBarcode();
        foodsBarcode.setId(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("id")));
        foodsBarcode.setTenantId(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("tenantId")));
        foodsBarcode.setBranchId(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("branchId")));
        foodsBarcode.setGoodsId(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("goodsId")));
        foodsBarcode.setBarCode((mCursor.getString(mCursor
                .getColumnIndexOrThrow("barCode"))));
        foodsBarcode.setCreateAt(mCursor.getString(mCursor
                .getColumnIndexOrThrow("createAt")));
        foodsBarcode.setCreateBy(mCursor.getString(mCursor
                .getColumnIndexOrThrow("createBy")));
        foodsBarcode.setLastUpdateAt(mCursor.getString(mCursor
                .getColumnIndexOrThrow("lastUpdateAt")));
        foodsBarcode.setLastUpdateBy(mCursor.getString(mCursor
                .getColumnIndexOrThrow("lastUpdateBy")));
        foodsBarcode.setIsDeleted(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("isDeleted")));
        return foodsBarcode;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    public GoodsBarcode getInfoByID(int id) {
        Cursor mCursor = null;
        GoodsBarcode foodsBarcode = null;
        try {
            // The loop keeps overwriting foodsBarcode, so if several rows shared an id the last
            // one read wins; with no match or only a soft-deleted row the method returns null.
            mCursor = mDb.rawQuery("select * from goods_barcode_table where id = ? and isDeleted = 0", new String[]{id + ""});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    foodsBarcode = constrcEntity(mCursor);
                    mCursor.moveToNext();
                }
            }
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return foodsBarcode;
    }

    public List<GoodsBarcode> getBarcodeListByGoodsId(int goodsId) {
        Cursor mCursor = null;
        try {
            mCursor = mDb.rawQuery("select * from goods_barcode_table where goodsId = ? and isDeleted = 0", new String[]{goodsId + ""});
            List<GoodsBarcode> barcodeList = new ArrayList<GoodsBarcode>();
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    barcodeList.add(constrcEntity(mCursor));
                    mCursor.moveToNext();
                }
            }
            // The finally block still runs after this return value is computed, so the cursor is
            // closed before the caller gets the list.
            return barcodeList;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
    }

    public List<GoodsBarcode> getBarcodeListByGoodsIdLimitOne(int goodsId) {
        Cursor mCursor = null;
        try {
            // Ordering by id descending with limit 1 yields the highest-id live barcode for the
            // goods, in a list of size zero or one; for rows with ids 4, 9 and 6 it returns the
            // row with id 9.
            mCursor = mDb.rawQuery("select * from goods_barcode_table where goodsId = ? and isDeleted = 0 order by id desc limit 1", new String[]{goodsId + ""});
            List<GoodsBarcode> barcodeList = new ArrayList<GoodsBarcode>();
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    barcodeList.add(constrcEntity(mCursor));
                    mCursor.moveToNext();
                }
            }
            return barcodeList;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
    }

    public List<GoodsBarcode> getBarcodeListByGoodsId(int goodsId, String mbarcode) {
        Cursor mCursor = null;
        try {
            // Returns the goods' other live barcodes: for barcodes A, B and C with mbarcode B, the
            // list holds A and C. Rows whose barCode is NULL are also left out, since != never
            // matches NULL in SQL.
            mCursor = mDb.rawQuery("select * from goods_barcode_table where goodsId = ? and isDeleted = 0 and barCode != ?", new String[]{goodsId + "", mbarcode});
            List<GoodsBarcode> barcodeList = new ArrayList<GoodsBarcode>();
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    barcodeList.add(constrcEntity(mCursor));
                    mCursor.moveToNext();
                }
            }
            return barcodeList;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
    }

    public List<GoodsBarcode> getBarcodeListByBarcode(String barcode) {
        // Defaults to the substring match.
        return getBarcodeListByBarcode(barcode, false);
    }

    // true: exact barcode match; false: fuzzy (substring) match
    public List<GoodsBarcode> getBarcodeListByBarcode(String barcode, boolean is_give_up_mutible) {
        Cursor mCursor = null;
        try {
            // With is_give_up_mutible true the barcode must equal barCode exactly; otherwise it is
            // wrapped as a LIKE pattern, so "123" becomes "%123%" and matches "A1234". Any % or _
            // inside the barcode also acts as a wildcard, and SQLite's LIKE ignores ASCII letter
            // case.
            if (is_give_up_mutible)
                mCursor = mDb.rawQuery("select * from goods_barcode_table where barCode =? and isDeleted = 0", new String[]{barcode});
            else
                mCursor = mDb.rawQuery("select * from goods_barcode_table where barCode like ? and isDeleted = 0", new String[]{"%" + barcode + "%"});
            List<GoodsBarcode> barcodeList = new ArrayList<GoodsBarcode>();
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    barcodeList.add(constrcEntity(mCursor));
                    mCursor.moveToNext();
                }
            }
            return barcodeList;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
    }

    public List<GoodsBarcode> getBarcodeListByBarcodeOnly50(String barcode) {
        Cursor mCursor = null;
        try {
            // Same substring match as the fuzzy getBarcodeListByBarcode but stops after 50 rows;
            // with no ORDER BY, which 50 come back is left to SQLite.
            mCursor = mDb.rawQuery("select * from goods_barcode_table where barCode like ? and isDeleted = 0 limit 50", new String[]{"%" + barcode + "%"});
            List<GoodsBarcode> barcodeList = new ArrayList<GoodsBarcode>();
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    barcodeList.add(constrcEntity(mCursor));
                    mCursor.moveToNext();
                }
            }
            return barcodeList;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
    }

    /**
     * Returns goods whose goods_code matches a barcode row holding exactly this barcode.
     */
    public List<Goods> selectMbarCode(String barcode) {
        List<Goods> result = new ArrayList<Goods>();
        Cursor foodsCursor = null;
        try {
            // The read runs inside a transaction that is marked successful only if the loop
            // finishes; endTransaction in finally ends it after the cursor is closed.
            mDb.beginTransaction();
            // Because the WHERE clause tests b.barcode, goods without a matching barcode row drop
            // out, so the left join acts like an inner join; barcode matches the barCode column
            // since SQLite compares column names without case. Soft-deleted goods are excluded but
            // soft-deleted barcode rows are not.
            foodsCursor = mDb.rawQuery("select  a.*,b.goodsName from goods a  left join goods_barcode_table b where b.barcode=? and a.goods_code =b.goods_code and a.is_deleted=0", new String[]{barcode});
            if (foodsCursor != null) {
                foodsCursor.moveToFirst();
                while (!foodsCursor.isAfterLast()) {
                    // A fresh GoodsDB is built per row to reuse its row mapper; the mapped goods
                    // then take the scanned barcode, the barcode-goods flag and the barcode row's
                    // goodsName in place of the goods' own name.
                    Goods goods = new GoodsDB(mCtx).constructorGoods(foodsCursor);
                    goods.setBar_code(barcode);
                    goods.setBarCodeGoods(true);
                    goods.setGoods_name(foodsCursor.getString(foodsCursor.getColumnIndexOrThrow("goodsName")));
                    result.add(goods);
                    foodsCursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (foodsCursor != null)
                foodsCursor.close();
            mDb.endTransaction();
        }
        return result;
    }

    public List<Goods> selectMbarCodeOnly50(String barcode) {
        List<Goods> result = new ArrayList<Goods>();
        Cursor foodsCursor = null;
        try {
            mDb.beginTransaction();
            // Adds goods_status = 0 and a cap of 50 rows to the selectMbarCode query; the join,
            // transaction and per-row field overrides are the same.
            foodsCursor = mDb.rawQuery("select  a.*,b.goodsName from goods a  left join goods_barcode_table b where b.barcode = ? and a.goods_code =b.goods_code and a.is_deleted=0 " +
                    " and a.goods_status = 0 limit 50", new String[]{barcode});
            if (foodsCursor != null) {
                foodsCursor.moveToFirst();
                while (!foodsCursor.isAfterLast()) {
                    Goods goods = new GoodsDB(mCtx).constructorGoods(foodsCursor);
                    goods.setBar_code(barcode);
                    goods.setBarCodeGoods(true);
                    goods.setGoods_name(foodsCursor.getString(foodsCursor.getColumnIndexOrThrow("goodsName")));
                    result.add(goods);
                    foodsCursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (foodsCursor != null)
                foodsCursor.close();
            mDb.endTransaction();
        }
        return result;
    }


    public void delete(String barcode, String foodsCode) {
        // Removes rows outright rather than setting isDeleted; only rows matching both the barcode
        // and the goods code go.
        mDb.execSQL("delete from goods_barcode_table where barCode=? and goods_code=?", new String[]{barcode, foodsCode});
    }

    public void delete(String foodsCode) {
        // Removes every barcode row for the goods code, live or soft-deleted.
        mDb.execSQL("delete from goods_barcode_table where goods_code=?", new String[]{foodsCode});
    }

    /**
     * Reports whether any row has exactly this barcode, soft-deleted ones included. Errors are
     * printed and produce false, the same answer as no match.
     */
    public boolean select(String foodsBarcode) {
        Cursor cu = null;
        boolean result = false;
        try {
            cu = mDb.rawQuery("select * from goods_barcode_table where barCode=?", new String[]{foodsBarcode});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    result = true;
                    cu.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cu != null)
                cu.close();
        }
        return result;
    }

    public void delAll() {
        // Empties only this table; the goods table is untouched.
        mDb.execSQL("delete from goods_barcode_table");
    }


}
