/*
 * Stores and reads PromotionPlanR rows, each holding a promotion's date and time range, weekday
 * flags, a day type and a month setting. Inserts take a whole list in one call, which
 * doInsertMuchData forwards unchanged. Deletes remove either one promotionCode's rows or the whole
 * table. Reads build PromotionPlanR lists field by field from the cursor, either for one
 * promotionCode or for all rows. selectAData, selectAllData, updateAData and checkCode return
 * fixed null or false values, so data comes only through the named methods.
 * PromotionMuchDiscountDB.selectOdds also reads this table's startTime and endTime through a join.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionPlanR;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠促销时间表
 */

public class PromotionPlanRDB extends BaseDB implements BaseDB.BaseDBInterface {


    public PromotionPlanRDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String logCode) {

        // Always false; no code lookup is made.
        return false;
    }

    @Override
    public long insertAData(Object o) {
        // The argument must be a List of PromotionPlanR, not one entity. A non-list fails at the
        // cast, and a wrong element type fails when the element is assigned.
        open();
        List<PromotionPlanR> promPlanRList = (List<PromotionPlanR>) o;
        // Each element is a separate insert, and the return value of each insert is not checked.
        for (int i = 0; i < promPlanRList.size(); i++) {
            PromotionPlanR promPlanR = promPlanRList.get(i);
            ContentValues values = new ContentValues();
            values.put("promotionId", promPlanR.getPromotionId());
            values.put("promotionCode", promPlanR.getPromotionCode());
            values.put("startDate", promPlanR.getStartDate());
            values.put("startTime", promPlanR.getStartTime());
            values.put("endDate", promPlanR.getEndDate());
            values.put("endTime", promPlanR.getEndTime());
            values.put("applyToMonday", promPlanR.getApplyToMonday());
            values.put("applyToTuesday", promPlanR.getApplyToTuesday());
            values.put("applyToWednesday", promPlanR.getApplyToWednesday());
            values.put("applyToThursday", promPlanR.getApplyToThursday());
            values.put("applyToFriday", promPlanR.getApplyToFriday());
            values.put("applyToSaturday", promPlanR.getApplyToSaturday());
            values.put("applyToSunday", promPlanR.getApplyToSunday());
            values.put("discountDayType", promPlanR.getDiscountDayType());
            values.put("applyToMonth", promPlanR.getApplyToMonth());
            // is_deleted is written from isDeleted(), but neither read method maps it back.
            values.put("is_deleted", promPlanR.isDeleted());
            mDb.insert("PromotionPlanR", null, values);
        }
        // Returns the list size, which counts inserts attempted rather than rows stored.
        return promPlanRList.size();
    }

    /**
     * {@inheritDoc}.
     *
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Passes the whole list to insertAData in one call, since that method handles lists
        // itself.
        insertAData(list);
    }

    /**
     * Deletes every plan row for one promotionCode. Failures are printed and otherwise ignored, so
     * the caller cannot tell them apart from success.
     */
    public void deleteData(String code) {
        try {
            open();
            mDb.execSQL("delete from PromotionPlanR where promotionCode =?",
                    new String[]{code});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
    }

    @Override
    public boolean deleteAData(Object o) {
        // Ignores its argument and empties the whole table; returns false only when execSQL
        // throws.
        try {
            open();
            mDb.execSQL("delete from PromotionPlanR");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
    }


    @Override
    public Object selectAData(Object o) {

        // Always null; single-row lookup is not supported here.
        return null;
    }

    //获取当前代码对应的促销对象列表
    public List<PromotionPlanR> getPromotionPlanRByPromotionCode(String promotionCode){
        // Returns an empty list when no plan matches. The query does not filter on is_deleted, so
        // flagged rows are included.
        List<PromotionPlanR> promotionPlanRList = new ArrayList<>();
        String sql = "select * from PromotionPlanR where promotionCode= ?";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{promotionCode});
            if (cursor != null) {
                cursor.moveToFirst();
            }
            while (cursor != null && !cursor.isAfterLast()) {
                PromotionPlanR promotionPlanR = new PromotionPlanR();
                // The same column-to-field mapping appears in selectAllPromotionPlan, so a schema
                // change must update both.
                promotionPlanR.setPromotionId(cursor.getInt(cursor
                        .getColumnIndexOrThrow("promotionId")));
                promotionPlanR.setPromotionCode(cursor.getString(cursor
                        .getColumnIndexOrThrow("promotionCode")));
                promotionPlanR.setStartDate(cursor.getString(cursor
                        .getColumnIndexOrThrow("startDate")));
                promotionPlanR.setStartTime(cursor.getString(cursor
                        .getColumnIndexOrThrow("startTime")));
                promotionPlanR.setEndDate(cursor.getString(cursor
                        .getColumnIndexOrThrow("endDate")));
                promotionPlanR.setEndTime(cursor.getString(cursor
                        .getColumnIndexOrThrow("endTime")));
                promotionPlanR.setApplyToMonday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToMonday")));
                promotionPlanR.setApplyToTuesday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToTuesday")));
                promotionPlanR.setApplyToWednesday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToWednesday")));
                promotionPlanR.setApplyToThursday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToThursday")));
                promotionPlanR.setApplyToFriday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToFriday")));
                promotionPlanR.setApplyToSaturday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToSaturday")));
                promotionPlanR.setApplyToSunday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToSunday")));
                promotionPlanR.setDiscountDayType(cursor.getString(cursor
                        .getColumnIndexOrThrow("discountDayType")));
                promotionPlanR.setApplyToMonth(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToMonth")));
                promotionPlanRList.add(promotionPlanR);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return promotionPlanRList;
    }

    public List<PromotionPlanR> selectAllPromotionPlan(){
        // Returns every row, flagged ones included, or an empty list when the table is empty.
        List<PromotionPlanR> promotionPlanRList = new ArrayList<>();
        String sql = "select * from PromotionPlanR";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql,  new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
            }
            while (cursor != null && !cursor.isAfterLast()) {
                PromotionPlanR promotionPlanR = new PromotionPlanR();
                promotionPlanR.setPromotionId(cursor.getInt(cursor
                        .getColumnIndexOrThrow("promotionId")));
                promotionPlanR.setPromotionCode(cursor.getString(cursor
                        .getColumnIndexOrThrow("promotionCode")));
                promotionPlanR.setStartDate(cursor.getString(cursor
                        .getColumnIndexOrThrow("startDate")));
                promotionPlanR.setStartTime(cursor.getString(cursor
                        .getColumnIndexOrThrow("startTime")));
                promotionPlanR.setEndDate(cursor.getString(cursor
                        .getColumnIndexOrThrow("endDate")));
                promotionPlanR.setEndTime(cursor.getString(cursor
                        .getColumnIndexOrThrow("endTime")));
                promotionPlanR.setApplyToMonday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToMonday")));
                promotionPlanR.setApplyToTuesday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToTuesday")));
                promotionPlanR.setApplyToWednesday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToWednesday")));
                promotionPlanR.setApplyToThursday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToThursday")));
                promotionPlanR.setApplyToFriday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToFriday")));
                promotionPlanR.setApplyToSaturday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToSaturday")));
                promotionPlanR.setApplyToSunday(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToSunday")));
                promotionPlanR.setDiscountDayType(cursor.getString(cursor
                        .getColumnIndexOrThrow("discountDayType")));
                promotionPlanR.setApplyToMonth(cursor.getString(cursor
                        .getColumnIndexOrThrow("applyToMonth")));
                promotionPlanRList.add(promotionPlanR);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return promotionPlanRList;
    }

    @Override
    public Object selectAllData() {

        // Always null; use selectAllPromotionPlan instead.
        return null;
    }

    @Override
    public boolean updateAData(Object o) {

        // Always false; no update is performed.
        return false;
    }
}
