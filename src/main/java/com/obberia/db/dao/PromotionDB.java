/*
 * Maps Promotion objects to and from rows of the promotion table through the mDb handle inherited
 * from BaseDB. insertAData and updateAData copy the object's fields into columns, and the private
 * setProm copies a cursor row back, so the column names in these three places must stay in step.
 * The readers differ only in their filter: selectAData matches one id, selectAllData returns only
 * rows with is_deleted and promotion_status both 0, and selectAll returns every row. deleteByTime
 * and handleErrData prune expired or soft-deleted promotions, and handleErrData also clears
 * matching rows in five child promotion tables inside one transaction.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Promotion;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PromotionDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object obj) {
        // The cast assumes a Promotion; any other object makes it throw ClassCastException before
        // anything is written.
        Promotion prom = (Promotion) obj;
        ContentValues cv = new ContentValues();
        // The id is written explicitly from the object, and selectAData and updateAData later find
        // the row by this same value.
        cv.put("id", prom.getId());
        cv.put("promotion_name", prom.getPromotion_name()); // 活动名字
        cv.put("promotion_type", prom.getPromotion_type()); // 活动类型
        cv.put("scope", prom.getScope()); // 适用范围
        cv.put("is_use", prom.getIs_use()); // 是否启用
        cv.put("is_superposition", prom.getIs_superposition()); // 是否叠加
        cv.put("start_date", prom.getStart_date()); // 开始日
        cv.put("end_date", prom.getEnd_date()); // 结束日期
        cv.put("end_time",prom.getEnd_time()); // 结束时间
        cv.put("starting_time", prom.getStarting_time()); // 开始时间
        cv.put("apply_to_mon", prom.getApply_to_mon()); // 周一 星期一
        cv.put("apply_to_tue", prom.getApply_to_tue()); // 周二 星期二
        cv.put("apply_to_wed", prom.getApply_to_wed()); // 周三 星期三
        cv.put("apply_to_thu", prom.getApply_to_thu()); // 周四 星期四
        cv.put("apply_to_fri", prom.getApply_to_fri()); // 周五 星期五
        cv.put("apply_to_sat", prom.getApply_to_sat()); // 周六 星期六
        cv.put("apply_to_sun", prom.getApply_to_sun()); // 周日 星期天
        cv.put("for_customer_type", prom.getFor_customer_type()); // 客户类型
        cv.put("mem_grade_id", prom.getMem_grade_id()); // 针对会员等级
        cv.put("memo", prom.getMemo()); // 备注
        cv.put("promotion_status", prom.getPromotion_status());
        cv.put("create_by", prom.getCreate_by());
        cv.put("create_at", prom.getCreate_at());
        cv.put("audite_by", prom.getAudite_by());
        cv.put("audite_at", prom.getAudite_at());
        cv.put("last_update_at", prom.getLast_update_at());
        cv.put("last_update_by", prom.getLast_update_by());
        cv.put("is_deleted", prom.getIs_deleted());
        cv.put("rule", prom.getRule());

        cv.put("goods_scope",prom.getGoodsScope());

        cv.put("time_or_reduce",prom.getTimeOrReduce());
        cv.put("tenant_id",prom.getTenantId());
        cv.put("branch_ids",prom.getBranchIds());
        cv.put("include_scope",prom.getIncludeScope());
        cv.put("exclude_scope",prom.getExcludeScope());
        // The getters from here on return booleans, which ContentValues stores as 1 or 0; setProm
        // turns them back into booleans by testing for 1.
        cv.put("is_day_set",prom.isDaySet());
        cv.put("day_type",prom.getDayType());
        cv.put("day_set",prom.getDaySetting());
        cv.put("is_score",prom.isScore());
        cv.put("is_coupon",prom.isCoupon());
        cv.put("order_limit",prom.isOrderLimit());
        cv.put("member_day_limit",prom.isMemberDayLimit());
        cv.put("member_limit",prom.isMemberLimit());
        // The result of mDb.insert is passed straight back to the caller without any check here.
        return mDb.insert("promotion", null, cv);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Inserts one row per element through insertAData, with no transaction around the loop and
        // each insert result discarded; an element that is not a Promotion stops the loop with
        // ClassCastException and leaves the earlier rows inserted.
        for (E item : list) {
            insertAData(item);
        }
    }

    @Override
    public Object selectAData(Object obj) {
        // A null argument returns null before any query runs; null is also returned when no row
        // has the given id.
        if (obj == null) {
            return null;
        }
        // Concatenating with an empty string turns the id into the String that rawQuery's
        // selection arguments require.
        String id = "" + ((Promotion) obj).getId();
        Cursor cursor = null;
        Promotion prom = null;
        try{
            cursor = mDb.rawQuery("select * from promotion where " + " id = ? ",
                    new String[]{id});
            if (cursor != null) {
                // Each matching row replaces prom, so if several rows share the id, the last one
                // read is returned.
                for (cursor.moveToFirst(); !cursor.isAfterLast();  cursor.moveToNext()) {
                    prom = new Promotion();
                    setProm(prom,cursor);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return prom;
    }

    /**
     * Fills prom from the cursor's current row by column name; getColumnIndexOrThrow throws
     * IllegalArgumentException when a named column is absent, so the query feeding it must return
     * all of these columns, which select * does.
     */
    private void setProm(Promotion prom, Cursor cursor) {
        // The id is read as a string and then parsed, so a NULL or non-numeric id makes
        // Integer.valueOf throw NumberFormatException.
        prom.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        prom.setPromotion_name(cursor.getString(cursor
                .getColumnIndexOrThrow("promotion_name")));
        prom.setPromotion_type(cursor.getInt(cursor
                .getColumnIndexOrThrow("promotion_type")));
        prom.setStart_date(cursor.getString(cursor
                .getColumnIndexOrThrow("start_date")));
        prom.setEnd_date(cursor.getString(cursor
                .getColumnIndexOrThrow("end_date")));
        prom.setStarting_time(cursor.getString(cursor
                .getColumnIndexOrThrow("starting_time")));
        prom.setEnd_time(cursor.getString(cursor
                .getColumnIndexOrThrow("end_time")));
        prom.setApply_to_mon(cursor.getInt(cursor
                .getColumnIndexOrThrow("apply_to_mon")));
        prom.setApply_to_tue(cursor.getInt(cursor
                .getColumnIndexOrThrow("apply_to_tue")));
        prom.setApply_to_wed(cursor.getInt(cursor
                .getColumnIndexOrThrow("apply_to_wed")));
        prom.setApply_to_thu(cursor.getInt(cursor
                .getColumnIndexOrThrow("apply_to_thu")));
        prom.setApply_to_fri(cursor.getInt(cursor
                .getColumnIndexOrThrow("apply_to_fri")));
        prom.setApply_to_sat(cursor.getInt(cursor
                .getColumnIndexOrThrow("apply_to_sat")));
        prom.setApply_to_sun(cursor.getInt(cursor
                .getColumnIndexOrThrow("apply_to_sun")));
        prom.setFor_customer_type(cursor.getInt(cursor
                .getColumnIndexOrThrow("for_customer_type")));
        prom.setMem_grade_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("mem_grade_id")));
        prom.setMemo(cursor.getString(cursor
                .getColumnIndexOrThrow("memo")));
        prom.setPromotion_status(cursor.getInt(cursor
                .getColumnIndexOrThrow("promotion_status")));
        prom.setCreate_by(cursor.getString(cursor
                .getColumnIndexOrThrow("create_by")));
        prom.setCreate_at(cursor.getString(cursor
                .getColumnIndexOrThrow("create_at")));
        prom.setAudite_at(cursor.getString(cursor
                .getColumnIndexOrThrow("audite_at")));
        prom.setAudite_by(cursor.getString(cursor
                .getColumnIndexOrThrow("audite_by")));
        prom.setLast_update_by(cursor.getString(cursor
                .getColumnIndexOrThrow("last_update_by")));
        prom.setLast_update_at(cursor.getString(cursor
                .getColumnIndexOrThrow("last_update_at")));
        prom.setIs_deleted(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_deleted")));

        prom.setScope(cursor.getInt(cursor
                .getColumnIndexOrThrow("scope")));
        prom.setIs_use(cursor.getInt(cursor.getColumnIndexOrThrow("is_use")));
        prom.setIs_superposition(cursor.getInt(cursor.getColumnIndexOrThrow("is_superposition")));
        prom.setRule(cursor.getInt(cursor.getColumnIndexOrThrow("rule")));
        prom.setGoodsScope(cursor.getInt(cursor.getColumnIndexOrThrow("goods_scope")));
        prom.setTimeOrReduce(cursor.getInt(cursor.getColumnIndexOrThrow("time_or_reduce")));

        prom.setTenantId(cursor.getInt(cursor.getColumnIndexOrThrow("tenant_id")));
        prom.setBranchIds(cursor.getString(cursor.getColumnIndexOrThrow("branch_ids")));
        prom.setIncludeScope(cursor.getInt(cursor.getColumnIndexOrThrow("include_scope")));
        prom.setExcludeScope(cursor.getInt(cursor.getColumnIndexOrThrow("exclude_scope")));
        // Boolean flags are true only when the stored integer is exactly 1; 0 or any other number
        // gives false.
        prom.setDaySet(cursor.getInt(cursor.getColumnIndexOrThrow("is_day_set")) == 1);
        prom.setDayType(cursor.getInt(cursor.getColumnIndexOrThrow("day_type")));
        prom.setDaySetting(cursor.getString(cursor.getColumnIndexOrThrow("day_set")));


        prom.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("is_score")) == 1);
        prom.setCoupon(cursor.getInt(cursor.getColumnIndexOrThrow("is_coupon")) == 1);
        prom.setOrderLimit(cursor.getInt(cursor.getColumnIndexOrThrow("order_limit")) == 1);
        prom.setMemberDayLimit(cursor.getInt(cursor.getColumnIndexOrThrow("member_day_limit")) == 1);
        prom.setMemberLimit(cursor.getInt(cursor.getColumnIndexOrThrow("member_limit")) == 1);
    }

    @Override
    public Object selectAllData() {
        Cursor cursor = null;
        List<Promotion> proms = new ArrayList<>();
        try {
            // Soft-deleted rows and rows with a non-zero promotion_status are left out; the result
            // is a List<Promotion> typed as Object, and it is empty, not null, when nothing
            // matches.
            cursor = mDb.rawQuery("select *  from promotion where is_deleted = 0 AND promotion_status = 0",
                    new String[]{});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast();  cursor.moveToNext()) {
                    Promotion prom = new Promotion();
                    setProm(prom,cursor);
                    proms.add(prom);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return proms;
    }

    public  List<Promotion> selectAll(){
        Cursor cursor = null;
        List<Promotion> proms = new ArrayList<>();
        try {
            // Unlike selectAllData, no filter is applied here, so soft-deleted rows and rows of
            // any status are included.
            cursor = mDb.rawQuery("select *  from promotion ",
                    new String[]{});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast();  cursor.moveToNext()) {
                    Promotion prom = new Promotion();
                    setProm(prom,cursor);
                    proms.add(prom);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return proms;
    }

    @Override
    public boolean updateAData(Object obj) {
        Promotion prom = (Promotion) obj;
        // Bind values are matched to the ? marks only by position, so the array below must list
        // its getters in exactly the column order of the SQL, with the id last for the where
        // clause; a new column has to be added at the same place in both.
        mDb.execSQL(
                "update promotion set " +
                        "promotion_name=?,  " +
                        "promotion_type=?, " +
                        "scope=?, " +
                        "is_use=?, " +
                        "is_superposition=?, " +
                        " start_date=?, " +
                        "end_date=?, " +
                        "starting_time=?, " +
                        "end_time=?, " +
                        "apply_to_mon=?, " +
                        "apply_to_tue=?, " +
                        "apply_to_wed=?, " +
                        "apply_to_thu=?, " +
                        "apply_to_fri=?, " +
                        "apply_to_sat=?, " +
                        "apply_to_sun=?, " +
                        "for_customer_type=?, " +
                        "mem_grade_id=?, " +
                        "memo=?, " +
                        "promotion_status=?, " +
                        "create_by=?, " +
                        "create_at=?, " +
                        "audite_by=?, " +
                        "audite_at=?, " +
                        "last_update_by=?, " +
                        "last_update_at=?, " +
                        "is_deleted=?, " +
                        "rule=?, " +
                        "goods_scope =?," +
                        "time_or_reduce =?, " +
                        "tenant_id = ?," +
                        "branch_ids =?, " +
                        "include_scope = ? ," +
                        "exclude_scope = ? ," +
                        "is_day_set = ? ," +
                        "day_type = ?," +
                        "day_set = ?," +
                        "is_score = ?," +
                        "is_coupon = ?, " +
                        "order_limit = ?, " +
                        "member_day_limit = ? , " +
        "member_limit = ? " +
                        "  where id =?",
                new Object[]{
                        prom.getPromotion_name(),
                        prom.getPromotion_type(),
                        prom.getScope(),
                        prom.getIs_use(),
                        prom.getIs_superposition(),
                        prom.getStart_date(),
                        prom.getEnd_date(),
                        prom.getStarting_time(),
                        prom.getEnd_time(),
                        prom.getApply_to_mon(),
                        prom.getApply_to_tue(),
                        prom.getApply_to_wed(),
                        prom.getApply_to_thu(),
                        prom.getApply_to_fri(),
                        prom.getApply_to_sat(),
                        prom.getApply_to_sun(),
                        prom.getFor_customer_type(),
                        prom.getMem_grade_id(),
                        prom.getMemo(),
                        prom.getPromotion_status(),
                        prom.getCreate_by(),
                        prom.getCreate_at(),
                        prom.getAudite_by(),
                        prom.getAudite_at(),
                        prom.getLast_update_by(),
                        prom.getLast_update_at(),
                        prom.getIs_deleted(),
                        prom.getRule(),
                        prom.getGoodsScope(),
                        prom.getTimeOrReduce(),
                        prom.getTenantId(),
                        prom.getBranchIds(),
                        prom.getIncludeScope(),
                        prom.getExcludeScope(),
                        prom.isDaySet(),
                        prom.getDayType(),
                        prom.getDaySetting(),
                        prom.isScore(),
                        prom.isCoupon(),
                        prom.isOrderLimit(),
                        prom.isMemberDayLimit(),
                        prom.isMemberLimit(),
                        prom.getId(),
                });
        // The result is true whenever execSQL returns without throwing, including when no row has
        // the given id, because execSQL reports no count of affected rows.
        return true;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }


    /**
     * 删除 promotion 表中已标记删除、且结束日期早于当前日期减去指定时长的数据
     *
     * @param interval 要删除的时长
     * @param unit     年，月，日 day year month
     */
    public void deleteByTime(String interval, String unit){
        // The modifier is built as "-<interval> <unit>". For example, interval "30" and unit "day"
        // give "-30 day", so date('now','-30 day') is thirty days before today in SQLite's UTC
        // time, and only soft-deleted rows whose end_date falls strictly earlier are removed. An
        // end_date that date() cannot parse gives NULL, so that row is kept.
        int row = mDb.delete("promotion", "date(end_date)<date('now',?) and is_deleted=?",
                new String[]{String.format("-%s %s", interval, unit), "1"});
        // delete returns the number of rows removed; the count is only logged, and the method
        // returns nothing.
        LogUtil.I("promotion删除的行数："+row);
    }

    // 删除已标记删除或结束时间早于 date 的活动及其关联的各类活动明细
    public void handleErrData(String date) {
        Cursor cursor = null;
        try {
            // All deletions below share one transaction. setTransactionSuccessful is reached only
            // if every statement succeeds, so any exception skips it and endTransaction in the
            // finally block rolls everything back.
            mDb.beginTransaction();
            // A promotion is selected if either condition holds; datetime(?) reads the caller's
            // date string, and if SQLite cannot parse it, the comparison is NULL and only
            // is_deleted = 1 selects rows.
            cursor = mDb.rawQuery("select id from promotion where is_deleted = 1" +
                    " or datetime(end_date) < datetime(?)", new String[]{date});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Column 0 is the only selected column, id.
                    int promId = cursor.getInt(0);
                    //删除 promotion
                    mDb.execSQL("delete from promotion where id = " + promId);
                    //删除 promotion_much_discount
                    mDb.execSQL("delete from promotion_much_discount where " +
                            "diet_promotion_id = ? or is_deleted = 1", new Object[]{promId});
                    //删除 promotion_buy_give
                    mDb.execSQL("delete from promotion_buy_give where " +
                            "diet_promotion_id = ? or is_deleted = 1", new Object[]{promId});
                    //删除 promotion_satisfy_reduce
                    mDb.execSQL("delete from promotion_satisfy_reduce where" +
                            " diet_promotion_id = ? or is_deleted = 1", new Object[]{promId});
                    //删除 promotion_special
                    mDb.execSQL("delete from promotion_special where" +
                            " diet_promotion_id = ? or is_deleted = 1", new Object[]{promId});
                    //删除 promotion_total_reduce
                    mDb.execSQL("delete from promotion_total_reduce where" +
                            " diet_promotion_id = ? or is_deleted = 1", new Object[]{promId});
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDb.endTransaction();
        }
    }
}
