/*
 * Stores and reads the tiered satisfy/reduce rows of PromotionGradientR for each promotion code
 * through BaseDB's mDb. Lists are bulk-inserted via doInsertMuchData or insertAData, deletions
 * open the database and call closeclose() when done, and the two readers map every column back as
 * a string. The readers do not open the database themselves, so they rely on an earlier open().
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionGradientR;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象功能:梯度促销关系表
 */
public class PromotionGradientRDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PromotionGradientRDB(Context context) {
        super(context);
    }

    /**
     * Takes a List of PromotionGradientR, opens the database and writes one row per item; returns
     * the list size without inspecting each insert result.
     */
    @Override
    public long insertAData(Object object) {
        open();
        List<PromotionGradientR> list = (List<PromotionGradientR>) object;
        for (int i = 0; i < list.size(); i++) {
            PromotionGradientR promotionGradientR = list.get(i);
            ContentValues values = new ContentValues();
            values.put("promotionId", promotionGradientR.getPromotionId());
            values.put("promotionCode", promotionGradientR.getPromotionCode());
            values.put("satisfy", promotionGradientR.getSatisfy());
            values.put("reduce", promotionGradientR.getReduce());
            values.put("type", promotionGradientR.getType());
            values.put("promotionType", promotionGradientR.getPromotionType());
            values.put("memo", promotionGradientR.getMemo());
            mDb.insert("PromotionGradientR", null, values);
        }
        return list.size();
    }

    /**
     * Bulk-insert hook from BaseDB, forwarded to insertAData.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        insertAData(list);
    }

    /**
     * Ignores its argument and clears the whole table. Any exception is printed and reported as
     * false, and closeclose() runs in finally on both the success and failure path.
     */
    @Override
    public boolean deleteAData(Object object) {
        try {
            open();
            mDb.execSQL("delete from PromotionGradientR");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }

        return true;
    }

    /**
     * Same open, delete, closeclose pattern as deleteAData, limited to rows whose promotionCode
     * matches; returns false only when an exception was caught.
     */
    public boolean deleteData(String promotionCode) {
        try {
            open();
            mDb.execSQL("delete from PromotionGradientR where promotionCode =?",
                    new String[]{promotionCode});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    /**
     * Interface stubs: constant false or null, no database access.
     */
    @Override
    public boolean checkCode(String promotionCode) {
        return false;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    //根据促销单号和类型查询 促销的阶梯价格
    public List<PromotionGradientR> selectPromotionGradientR(String promotionCode, String type) {
        // Returns every tier row for the promotion code and type in the order SQLite yields them,
        // as there is no ORDER BY. An empty result gives an empty list, because moveToFirst on no
        // rows leaves the cursor after the last row.
        List<PromotionGradientR> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from PromotionGradientR" +
                            " where promotionCode=?" +
                            " and type=?",
                    new String[]{promotionCode, type});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionGradientR gradientR = new PromotionGradientR();
                    // promotionId is read with getString, so a stored number comes back in its
                    // text form.
                    gradientR.setPromotionId(cursor.getString(cursor.getColumnIndexOrThrow("promotionId")));
                    gradientR.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
                    gradientR.setSatisfy(cursor.getString(cursor.getColumnIndexOrThrow("satisfy")));
                    gradientR.setReduce(cursor.getString(cursor.getColumnIndexOrThrow("reduce")));
                    gradientR.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    gradientR.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    gradientR.setPromotionType(cursor.getString(cursor.getColumnIndexOrThrow("promotionType")));
                    list.add(gradientR);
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

    //查询所有的阶梯价格
    public List<PromotionGradientR> selectAllPromotionGradientR() {
        // Same mapping as selectPromotionGradientR over the whole table with no filter; never
        // returns null.
        List<PromotionGradientR> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from PromotionGradientR ", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionGradientR gradientR = new PromotionGradientR();
                    gradientR.setPromotionId(cursor.getString(cursor.getColumnIndexOrThrow("promotionId")));
                    gradientR.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
                    gradientR.setSatisfy(cursor.getString(cursor.getColumnIndexOrThrow("satisfy")));
                    gradientR.setReduce(cursor.getString(cursor.getColumnIndexOrThrow("reduce")));
                    gradientR.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    gradientR.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    gradientR.setPromotionType(cursor.getString(cursor.getColumnIndexOrThrow("promotionType")));
                    list.add(gradientR);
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
}
