/*
 * Stores promotion-to-supplier rows in the PromotionSupplierR table through the inherited mDb
 * handle and reads them back. Batch writes go through insertAData, which opens the database and
 * inserts one row per list element; doInsertMuchData simply forwards to it. Reads return the
 * discount fields of one supplier and promotion pair, every row with a subset of columns, or the
 * enabled supplier ids of one promotion split by the exclude flag. Deletion clears the whole table
 * or the rows of one promotion code, while selectAData, updateAData and checkCode return null or
 * false without touching the table.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionSupplierR;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionSupplierRDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PromotionSupplierRDB(Context context) {
        super(context);
    }

    // 添加数据
    @Override
    public long insertAData(Object o) {
        // The database is opened before inserting. The argument must be a List of
        // PromotionSupplierR, or the unchecked cast fails with ClassCastException once the loop
        // reads an element.
        open();
        List<PromotionSupplierR> list = (List<PromotionSupplierR>) o;
        for (PromotionSupplierR promotionSupplierR : list) {
            ContentValues values = new ContentValues();
            values.put("promotionId", promotionSupplierR.getPromotionId());
            values.put("promotionCode", promotionSupplierR.getPromotionCode());
            values.put("supplierId", promotionSupplierR.getSupplierId());
            values.put("supplierCode", promotionSupplierR.getSupplierCode());
            values.put("supplierName", promotionSupplierR.getSupplierName());
            values.put("discountType", promotionSupplierR.getDiscountType());
            values.put("priceType", promotionSupplierR.getPriceType());
            values.put("discountValue", promotionSupplierR.getDiscountValue());
            // The flag is stored as 1 or 0, which the disabled = 0 filter in selectIds relies on.
            values.put("disabled", promotionSupplierR.isDisabled() ? 1 : 0);
            values.put("memo", promotionSupplierR.getMemo());
            // A Boolean in ContentValues is bound as 1 or 0, matching the "1"/"0" argument that
            // selectIds compares against.
            values.put("exclude", promotionSupplierR.isExclude());
            mDb.insert("PromotionSupplierR", null, values);
        }
        // Returns the number of list elements rather than a row id, so three elements give 3 even
        // if an insert returned -1.
        return list.size();
    }

    @Override
    protected <E> void doInsertMuchData(List<E> entityList) {
        insertAData(entityList);
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return selectAllPromotionSupplierR();
    }


    @Override
    public boolean deleteAData(Object o) {
        // The argument is ignored: every row is removed and true is returned.
        mDb.execSQL("delete from PromotionSupplierR");
        return true;
    }

    public boolean deleteData(String promotionId) {
        // The argument is matched against the promotionCode column.
        mDb.execSQL("delete from PromotionSupplierR where promotionCode =?", new String[]{promotionId});
        return true;
    }


    @Override
    public boolean updateAData(Object o) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    public PromotionSupplierR selecDataBySupplierCode(String supplierId, String promotionCode) {
        // Replacing a value flagged by BaseUtil.isNull with "" keeps null out of the rawQuery
        // selection arguments.
        if (BaseUtil.isNull(supplierId)) {
            supplierId = "";
        }
        if (BaseUtil.isNull(promotionCode)) {
            promotionCode = "";
        }
        PromotionSupplierR Data = null;
        Cursor cursor = null;
        try {
            // Only the first matching row is used; the lookup is by supplierId and promotionCode.
            cursor = mDb.rawQuery("select * from PromotionSupplierR where supplierId=? and promotionCode=?", new String[]{supplierId, promotionCode});
            if (cursor != null && cursor.moveToFirst()) {
                // Only the discount type, discount value and price type are filled in. Null is
                // returned when no row matches.
                Data = new PromotionSupplierR();
                Data.setDiscountType(cursor.getString(cursor.getColumnIndexOrThrow("discountType")));
                Data.setDiscountValue(cursor.getString(cursor.getColumnIndexOrThrow("discountValue")));
                Data.setPriceType(cursor.getString(cursor.getColumnIndexOrThrow("priceType")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Data;
    }

    /**
     * Returns all rows, disabled ones included. supplierName, memo, disabled and exclude are not
     * copied into the objects.
     */
    public List<PromotionSupplierR> selectAllPromotionSupplierR() {
        List<PromotionSupplierR> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from PromotionSupplierR", new String[0]);
            if (cursor != null) {
                // On an empty table moveToFirst leaves the cursor after the last row, so the loop
                // is skipped and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionSupplierR Data = new PromotionSupplierR();
                    Data.setDiscountType(cursor.getString(cursor.getColumnIndexOrThrow("discountType")));
                    Data.setDiscountValue(cursor.getString(cursor.getColumnIndexOrThrow("discountValue")));
                    Data.setPriceType(cursor.getString(cursor.getColumnIndexOrThrow("priceType")));
                    Data.setSupplierId(cursor.getInt(cursor.getColumnIndexOrThrow("supplierId")));
                    Data.setSupplierCode(cursor.getString(cursor.getColumnIndexOrThrow("supplierCode")));
                    Data.setPromotionId(cursor.getInt(cursor.getColumnIndexOrThrow("promotionId")));
                    Data.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));

                    dataList.add(Data);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     * 根据promotionId查询排除或者包含的supplierId集合
     *
     * @param isExclude   查询包含还是排除
     */
    public List<Integer> selectIds(int promotionId, boolean isExclude) {
        List<Integer> idList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only enabled rows with the requested exclude value match. For example, promotionId 5
            // with isExclude true binds "5" and "1".
            cursor = mDb.rawQuery("select supplierId from PromotionSupplierR where promotionId=? and exclude = ? and disabled = 0",
                    new String[]{String.valueOf(promotionId), isExclude ? "1" : "0"});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Index 0 is supplierId, the only selected column.
                    idList.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idList;
    }

}
