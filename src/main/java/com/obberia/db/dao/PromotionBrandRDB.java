/*
 * Maintains the PromotionBrandR table, which links a promotion to a brand with a discount value,
 * discount type, price type and disabled and exclude flags. Rows go in one at a time through
 * insertAData, or as a batch through doInsertMuchData, which loops over insertAData. Reads come
 * back in three shapes: one row's discount settings for a brand and promotion code, all rows with
 * their ids and codes, or the brand ids of the enabled rows of one promotion split by the exclude
 * flag. None of these methods opens or closes mDb. Each query closes its own cursor in a finally
 * block, and exceptions reach the caller.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionBrandR;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionBrandRDB extends BaseDB {
    public PromotionBrandRDB(Context context) {
        super(context);
    }



    /**
     * Writes every field, including the explicit id, and returns the row id from
     * SQLiteDatabase.insert, or -1 when that call reports a failure. disabled is stored as 1 or 0
     * to match the disabled = 0 filter in selectIds. exclude is passed as a boolean, and selectIds
     * compares it with "1" or "0".
     */
    public long insertAData(PromotionBrandR brandR){
        ContentValues cv = new ContentValues();
        cv.put("id",brandR.getId());
        cv.put("promotionId",brandR.getPromotionId());
        cv.put("promotionCode",brandR.getPromotionCode());
        cv.put("brandId",brandR.getBrandId());
        cv.put("brandCode",brandR.getBrandCode());
        cv.put("brandName",brandR.getBrandName());
        cv.put("discountValue",brandR.getDiscountValue());
        cv.put("discountType",brandR.getDiscountType());
        cv.put("priceType",brandR.getPriceType());
        cv.put("disabled",brandR.isDisabled()?1:0);
        cv.put("exclude",brandR.isExclude());
        return mDb.insert("PromotionBrandR",null,cv);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Unchecked cast: a list with another element type fails with ClassCastException inside
        // the loop, after earlier elements have already been inserted. Each insert's result is
        // discarded.
        List<PromotionBrandR> promotionBrandRList= (List<PromotionBrandR>) list;
        for (PromotionBrandR promotionBrandR: promotionBrandRList){
            insertAData(promotionBrandR);
        }
    }

    //删除全部数据
    public boolean deleteAData(){
        // Removes every row regardless of promotion and always returns true; a failing statement
        // throws instead of returning false.
        mDb.execSQL("delete from PromotionBrandR");
        return true;
    }


    public void deleteById(int id) {
        mDb.execSQL("delete from PromotionBrandR where id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every brand link of one promotion, matched by promotionCode. Returns true whenever
     * execSQL does not throw.
     */
    public boolean deleteData(String code) {
        mDb.execSQL("delete from PromotionBrandR where promotionCode =?", new String[]{code});
        return true;
    }

    /**
     * brandCode is matched against the brandId column, not brandCode. Returns only the first
     * matching row, with just discountType, discountValue and priceType filled in, or null when
     * nothing matches. Disabled rows are not filtered out.
     */
    public PromotionBrandR selecDataByBrandCode(String brandCode, String promotionCode) {
        PromotionBrandR promotionBrandR = null;
        // A value that BaseUtil.isNull rejects becomes "", so neither bind argument is null.
        if (BaseUtil.isNull(brandCode)) {
            brandCode = "";
        }
        if (BaseUtil.isNull(promotionCode)) {
            promotionCode = "";
        }

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from PromotionBrandR where brandId=? and promotionCode=?", new String[]{brandCode, promotionCode});
            if (cursor != null && cursor.moveToFirst()) {
                promotionBrandR = new PromotionBrandR();
                promotionBrandR.setDiscountType(cursor.getString(cursor.getColumnIndexOrThrow("discountType")));
                promotionBrandR.setDiscountValue(cursor.getString(cursor.getColumnIndexOrThrow("discountValue")));
                promotionBrandR.setPriceType(cursor.getString(cursor.getColumnIndexOrThrow("priceType")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return promotionBrandR;
    }

    /**
     * Builds one object per row, disabled rows included, filling seven fields; id, brandName,
     * disabled and exclude keep their defaults. An empty table gives an empty list.
     */
    public List<PromotionBrandR> selectAllPromotionBrandR() {
        Cursor cursor = null;
        PromotionBrandR promotionBrandR = null;
        List<PromotionBrandR> promotionBrandRS = new ArrayList<>();

        try {
            cursor = mDb.rawQuery("select * from PromotionBrandR",new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    promotionBrandR = new PromotionBrandR();
                    promotionBrandR.setDiscountType(cursor.getString(cursor.getColumnIndexOrThrow("discountType")));
                    promotionBrandR.setDiscountValue(cursor.getString(cursor.getColumnIndexOrThrow("discountValue")));
                    promotionBrandR.setPriceType(cursor.getString(cursor.getColumnIndexOrThrow("priceType")));
                    promotionBrandR.setBrandId(cursor.getString(cursor.getColumnIndexOrThrow("brandId")));
                    promotionBrandR.setBrandCode(cursor.getString(cursor.getColumnIndexOrThrow("brandCode")));
                    promotionBrandR.setPromotionId(cursor.getString(cursor.getColumnIndexOrThrow("promotionId")));
                    promotionBrandR.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
                    promotionBrandRS.add(promotionBrandR);
                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return promotionBrandRS;
    }

    /**
     * Returns the brandId values of a promotion's enabled rows, either its excluded brands or its
     * included brands depending on exclude. For example, promotionId 5 with exclude true binds "5"
     * and "1".
     */
    public List<Integer> selectIds(int promotionId, boolean exclude) {
        Cursor cursor = null;
        List<Integer> ids = new ArrayList<>();

        try {
            String sql = "select brandId from PromotionBrandR where promotionId = ? and exclude = ? and disabled = 0";

            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(promotionId),exclude?"1":"0"});

            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()){
                    // Column 0 is brandId, the only selected column, and getInt reads it as an
                    // integer.
                    ids.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return ids;
    }
}
