/*
 * Stores and reads the links between promotions and categories, each with a discount rate, in the
 * promotion_cat_r table. The three queries leave out rows whose is_deleted is not 0. The insert
 * and read methods call open() on the inherited mDb before working and closeclose() afterwards, so
 * each call handles its own connection. deleteAData empties the whole table and restarts its id
 * sequence.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PromotionAndCategory;

import java.util.ArrayList;
import java.util.List;

public class PromotionAndCategoryDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PromotionAndCategoryDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object parameter) {
        ContentValues values = null;
        long ret = 0;
        try {
            // Any exception, including a ClassCastException from a wrong parameter type, is caught
            // and reported as 0 rather than the -1 that insert uses for failure. On success the
            // new row id is returned.
            open();
            PromotionAndCategory promotionAndCategory = (PromotionAndCategory) parameter;
            values = new ContentValues();
            values.put("cat_id", promotionAndCategory.getCat_id());
            values.put("promotion_id", promotionAndCategory.getPromotion_id());
            values.put("discount_rate", promotionAndCategory.getDiscount_rate());
            values.put("is_deleted", promotionAndCategory.getIs_deleted());
            ret = mDb.insert("promotion_cat_r", null, values);
            closeclose();
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        } finally {
            closeclose();
        }
        return ret;
    }

    @Override
    public Object selectAData(Object parameter) {
        return null;
    }

    public Object selectADataByProId(String proId) {
        open();
        // A single object is reused for every row, so its fields end up holding the last matching
        // row. When nothing matches, the object is still returned with its fields unset, never
        // null.
        String sql = "select * from promotion_cat_r where is_deleted = 0 and promotion_id = ?";
        Cursor cursor = null;
        PromotionAndCategory promotionAndCategory = new PromotionAndCategory();
        cursor = mDb.rawQuery(sql, new String[]{proId});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                promotionAndCategory.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow
                        ("cat_id")));
                promotionAndCategory.setPromotion_id(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("promotion_id")));
                promotionAndCategory.setDiscount_rate(cursor.getDouble(cursor.getColumnIndexOrThrow
                        ("discount_rate")));
                promotionAndCategory.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("is_deleted")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        return promotionAndCategory;
    }

    public Object selectADataByCatId(String catId) {
        open();
        String sql = "select * from promotion_cat_r where is_deleted = 0 and cat_id = ?";
        Cursor cursor = null;
        // The result starts as null and a fresh object is built per row. So the method returns the
        // last matching row, or null when the category has no active link.
        PromotionAndCategory promotionAndCategory = null;
        cursor = mDb.rawQuery(sql, new String[]{catId});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                promotionAndCategory = new PromotionAndCategory();
                promotionAndCategory.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow
                        ("cat_id")));
                promotionAndCategory.setPromotion_id(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("promotion_id")));
                promotionAndCategory.setDiscount_rate(cursor.getDouble(cursor.getColumnIndexOrThrow
                        ("discount_rate")));
                promotionAndCategory.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("is_deleted")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        return promotionAndCategory;

    }

    @Override
    public Object selectAllData() {
        open();
        // Each active row becomes its own PromotionAndCategory. The list is empty, not null, when
        // no rows qualify.
        String sql = "select * from promotion_cat_r where is_deleted = 0";
        Cursor cursor = mDb.rawQuery(sql, new String[]{});
        List<PromotionAndCategory> promotionAndCategoryList = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PromotionAndCategory promotionAndCategory = new PromotionAndCategory();
                promotionAndCategory.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow
                        ("cat_id")));
                promotionAndCategory.setPromotion_id(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("promotion_id")));
                promotionAndCategory.setDiscount_rate(cursor.getDouble(cursor.getColumnIndexOrThrow
                        ("discount_rate")));
                promotionAndCategory.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("is_deleted")));
                promotionAndCategoryList.add(promotionAndCategory);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        return promotionAndCategoryList;
    }

    @Override
    public boolean updateAData(Object parameter) {
        return false;
    }

    @Override
    public boolean deleteAData(Object parameter) {
        try {
            // The parameter is ignored, and every row is deleted, whether it is soft-deleted or
            // not.
            String sql = "delete from promotion_cat_r";
            mDb.execSQL(sql);
            // Resetting the promotion_cat_r entry in sqlite_sequence makes the next AUTOINCREMENT
            // id start again at 1 once the table is empty.
            String sqlSeq = "update sqlite_sequence SET seq = 0 where name ='promotion_cat_r'";
            mDb.execSQL(sqlSeq);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in either statement is reported as false. If the delete throws, the
            // sequence reset is skipped.
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
