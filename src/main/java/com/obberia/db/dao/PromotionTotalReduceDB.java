/*
 * Keeps promotion_total_reduce rows, which hold a threshold, a reduction or discount, a daily time
 * window, category ids and a soft-delete flag. It also turns the rows that apply now into MainProm
 * objects. Rows are inserted one at a time through insertAData, which doInsertMuchData loops over,
 * and rewritten by id in updateAData. generateData maps a full row for both selectAllData and
 * getPTRById. selectMPs joins the promotion table and filters in SQL by status, scope, date window
 * and end time, then filters in Java by branch list and day settings. deleteByTime purges the rows
 * flagged is_deleted = 1.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PromotionTotalReduce;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.promotion.MainProm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromotionTotalReduceDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PromotionTotalReduceDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object o) {
        // The argument must be a PromotionTotalReduce, or the cast throws ClassCastException.
        PromotionTotalReduce data = (PromotionTotalReduce) o;
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("diet_promotion_id", data.getDiet_promotion_id());
        values.put("satisfy", data.getSatisfy());
        values.put("reduce_type", data.getReduce_type());
        values.put("satisfy", data.getSatisfy());
        values.put("reduction", data.getReduction());
        values.put("discount", data.getDiscount());
        values.put("create_at", data.getCreate_at());
        values.put("last_update_at", data.getLast_update_at());
        values.put("start_time", data.getStartTime());
        values.put("end_time", data.getEndTime());
        values.put("category_ids", data.getCategoryIds());

        values.put("is_deleted", data.getIs_deleted());

        // Returns the new row id, or -1 if the insert fails.
        long pk = mDb.insert("promotion_total_reduce", null, values);
        return pk;
    }

    @Override
    public boolean deleteAData(Object o) {
        // Leaves the table untouched and reports false; removal of flagged rows happens in
        // deleteByTime.
        return false;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> entityList) {
        for (E e : entityList) {
            insertAData(e);
        }
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public Object selectAllData() {
        List<PromotionTotalReduce> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Soft-deleted rows (is_deleted other than 0) are left out.
            cursor = mDb.rawQuery("select *  from promotion_total_reduce where is_deleted = 0", new String[0]);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionTotalReduce temp = generateData(cursor);
                    list.add(temp);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * dayColumn is pasted into the SQL as a column name, so it must name an existing column of the
     * joined tables or the query fails. day is matched against the comma-separated day_set
     * entries. nowDate is bound three times and parsed by SQLite's datetime and time functions.
     */
    public List<MainProm> selectMPs(String day, String dayColumn, String nowDate, String branchId) {
        Cursor cursor = null;
        try {
            List<MainProm> list = new ArrayList<>();
            // The WHERE conditions on pm columns drop rows with no matching promotion, so the left
            // join behaves like an inner join. Only the end of the daily window is checked here.
            // For example, an end_time of 22:00:00 keeps the row at 21:30 but drops it at 22:10.
            cursor = mDb.rawQuery("select pm.branch_ids,ptr.id,ptr.start_time,ptr.end_time,ptr.diet_promotion_id," +
                            "ptr.satisfy,ptr.reduce_type,ptr.reduction,ptr.discount," + dayColumn +
                            ",pm.promotion_type,pm.rule,pm.for_customer_type,pm.promotion_status,pm.goods_scope," +
                            "pm.is_day_set,pm.day_type,pm.day_set,pm.include_scope,pm.exclude_scope" +
                            " from promotion_total_reduce ptr left join promotion pm on ptr.diet_promotion_id = pm.id " +
                            "where ptr.is_deleted = 0 and pm.promotion_status = 0 and pm.scope <> 2 and " +
                            "datetime(pm.start_date)<= datetime(?) and datetime(?) <= datetime(pm.end_date) and " +
                            "time(ptr.end_time) > time(?)",
                    new String[]{nowDate, nowDate, nowDate});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String branchIds = cursor.getString(cursor.getColumnIndexOrThrow("branch_ids"));
                    // A promotion with no branch list applies to no branch and is skipped.
                    if (branchIds == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    // Entries are compared as exact strings. For example, "3,12" matches branch
                    // "12" but not "1", and a space after a comma would prevent a match.
                    List<String> branchIdList = Arrays.asList(branchIds.split(","));
                    if (!branchIdList.contains(branchId)) {
                        cursor.moveToNext();
                        continue;
                    }    // 不包含当前门店

                    // When is_day_set is 1, the promotion is limited to certain days. With
                    // day_type 0 the weekday flag column named by dayColumn must be 1; with any
                    // other day_type, day_set must list day.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("is_day_set")) == 1) {
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("day_type")) == 0) {
                            if (cursor.getInt(cursor.getColumnIndexOrThrow(dayColumn)) != 1) {
                                cursor.moveToNext();
                                continue;
                            }
                        } else {
                            String daySet = cursor.getString(cursor.getColumnIndexOrThrow("day_set"));// 自定义
                            if (daySet == null) {
                                cursor.moveToNext();
                                continue;
                            }    // 没设置
                            List<String> daySetList = Arrays.asList(daySet.split(","));
                            if (!daySetList.contains(day)) {
                                cursor.moveToNext();
                                continue;
                            }    // 不包含当天
                        }
                    }

                    MainProm mainProm = new MainProm();
                    int ptrPromotionId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int promotionId = cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id"));
                    mainProm.setId(promotionId);
                    // For example, row 7 of promotion 3 gives "7_3", so several threshold rows of
                    // the same promotion stay distinct even though they share the id set above.
                    mainProm.setUniqueStr(ptrPromotionId + "_" + promotionId);    // 促销id和总单促销id，用作区分
                    mainProm.setType(cursor.getInt(cursor.getColumnIndexOrThrow("reduce_type")));
                    mainProm.setFavorAmt(cursor.getDouble(cursor.getColumnIndexOrThrow("reduction")));// 优惠
                    mainProm.setAmt(cursor.getDouble(cursor.getColumnIndexOrThrow("satisfy")));
                    // The discount is read as an int, so a fractional value stored in the column
                    // would be truncated.
                    mainProm.setDscNum(cursor.getInt(cursor.getColumnIndexOrThrow("discount")));
                    mainProm.setRule(cursor.getInt(cursor.getColumnIndexOrThrow("rule")));
                    mainProm.setpType(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_type")));// 促销类型
                    mainProm.setGoodsScorp(cursor.getInt(cursor.getColumnIndexOrThrow("goods_scope")));// 适用商品范围
                    mainProm.setCustomerRange(cursor.getInt(cursor.getColumnIndexOrThrow("for_customer_type")));// 适用顾客范围
                    mainProm.setIncludeScope(cursor.getInt(cursor.getColumnIndexOrThrow("include_scope")));// 包含商品
                    mainProm.setExcludeScope(cursor.getInt(cursor.getColumnIndexOrThrow("exclude_scope")));// 排除商品
                    // The start time is passed on unfiltered, so callers must check the start of
                    // the window themselves.
                    mainProm.setTimeRange(new String[]{cursor.getString(cursor.getColumnIndexOrThrow("start_time")), cursor.getString(cursor.getColumnIndexOrThrow("end_time"))});
                    list.add(mainProm);
                    cursor.moveToNext();
                }
            }
            // Returning inside try still runs the finally block, which closes the cursor after the
            // list is built.
            return list;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public PromotionTotalReduce getPTRById(int id) {
        PromotionTotalReduce temp = null;
        Cursor cursor = null;
        try {
            // If several rows share the id, the last one read wins; null is returned when there is
            // none.
            cursor = mDb.rawQuery("select * from promotion_total_reduce where id=?", new String[]{id + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    temp = generateData(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return temp;
    }

    @Override
    public boolean updateAData(Object o) {
        PromotionTotalReduce data = (PromotionTotalReduce) o;
        // The order must follow the placeholders below, with id last for the WHERE clause. Every
        // column except id is overwritten.
        Object[] param = {data.getDiet_promotion_id(), data.getReduce_type(), data.getSatisfy(), data.getReduction(), data.getDiscount(), data.getCreate_at(), data.getLast_update_at(), data.getIs_deleted(), data.getStartTime(), data.getEndTime(), data.getCategoryIds(), data.getId()};
        mDb.execSQL("update promotion_total_reduce set diet_promotion_id=?,reduce_type=?, "
                + "satisfy=?, reduction=?,  discount=?, create_at=?,  last_update_at=?, is_deleted=? ,start_time=?,end_time=?,category_ids=? "
                + "where id =?", param);
        return true;
    }

    private PromotionTotalReduce generateData(Cursor cursor) {
        PromotionTotalReduce temp = new PromotionTotalReduce();
        // id is read as text and parsed, so a null id makes Integer.valueOf throw
        // NumberFormatException.
        temp.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        temp.setDiet_promotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
        temp.setReduce_type(cursor.getInt(cursor.getColumnIndexOrThrow("reduce_type")));
        temp.setReduction(cursor.getDouble(cursor.getColumnIndexOrThrow("reduction")));
        temp.setSatisfy(cursor.getDouble(cursor.getColumnIndexOrThrow("satisfy")));
        temp.setDiscount(cursor.getInt(cursor.getColumnIndexOrThrow("discount")));
        // The two timestamps are read as int, so values beyond the int range would not survive the
        // round trip.
        temp.setCreate_at(cursor.getInt(cursor.getColumnIndexOrThrow("create_at")));
        temp.setLast_update_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_update_at")));
        temp.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        temp.setStartTime(cursor.getString(cursor.getColumnIndexOrThrow("start_time")));
        temp.setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("end_time")));
        temp.setCategoryIds(cursor.getString(cursor.getColumnIndexOrThrow("category_ids")));

        return temp;
    }

    public void deleteByTime() {
        // Removes every soft-deleted row whatever its time, and logs how many rows were deleted.
        int rows = mDb.delete("promotion_total_reduce", " is_deleted  = ?",
                new String[]{"1"});
        LogUtil.I("promotion_total_reduce删除的行数：" + rows);
    }

}
