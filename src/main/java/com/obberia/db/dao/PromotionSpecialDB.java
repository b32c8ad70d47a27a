/*
 * Reads and writes the promotion_special table through the mDb handle inherited from BaseDB,
 * mapping rows to PromotionSpecial entities. selectSps joins special-price rows with goods,
 * package, promotion and PromotionPlanR. It keeps only rows that pass the date, time, branch and
 * day rules and returns them as SingleProm objects, highest id first. None of these methods calls
 * open() or closeclose(), so all of them use mDb as the caller left it. None catches exceptions,
 * so SQLite and cursor errors reach the caller, after any cursor in use is closed.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PromotionSpecial;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.promotion.SingleProm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromotionSpecialDB extends BaseDB implements BaseDB.BaseDBInterface {


    public PromotionSpecialDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String checkCode) {
        return false;
    }

    @Override
    public long insertAData(Object obj) {
        // A non-PromotionSpecial argument throws ClassCastException here. insert itself returns
        // the new row id, or -1 when SQLite rejects the row.
        PromotionSpecial promotion = (PromotionSpecial) obj;
        ContentValues values = new ContentValues();
        values.put("id",promotion.getId());
        values.put("diet_promotion_id",promotion.getDiet_promotion_id());
        values.put("goods_id",promotion.getGoods_id());
        values.put("promotion_price",promotion.getPromotion_price());
        values.put("promotion_percent", promotion.getPromotion_percent());
        values.put("create_at", promotion.getCreate_at());
        values.put("last_update_at", promotion.getLast_update_at());
        values.put("is_deleted", promotion.getIs_deleted());
        // The entity's promotionType is stored in the type column, which selectSps later reads to
        // set the discount flag.
        values.put("type", promotion.getPromotionType());
        values.put("order_limit_quantity", promotion.getOrderLimitQuantity());
        values.put("member_day_limit_quantity", promotion.getMemberDayLimitQuantity());
        values.put("member_limit_quantity", promotion.getMemberLimitQuantity());
        return mDb.insert("promotion_special", null, values);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> objects) {
        // Elements are inserted one at a time with no catch, so an exception from any element ends
        // the loop and leaves the earlier rows inserted.
        for (E temp : objects) {
            insertAData(temp);
        }
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public Object selectAllData() {
        List<PromotionSpecial> resultSRs = new ArrayList<>();
        // Only rows with is_deleted = 0 are kept. Each row is mapped field by field, the same way
        // as in getPSById.
        String sql = "select *  from promotion_special where is_deleted = 0";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    PromotionSpecial temp = new PromotionSpecial();
                    temp.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    temp.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    temp.setDiet_promotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
                    temp.setPromotion_price(cursor.getDouble(cursor.getColumnIndexOrThrow("promotion_price")));
                    temp.setPromotion_percent(cursor.getDouble(cursor.getColumnIndexOrThrow("promotion_percent")));
                    temp.setCreate_at(cursor.getInt(cursor.getColumnIndexOrThrow("create_at")));
                    temp.setLast_update_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_update_at")));
                    temp.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    temp.setPromotionType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    temp.setOrderLimitQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("order_limit_quantity")));
                    temp.setMemberDayLimitQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("member_day_limit_quantity")));
                    temp.setMemberLimitQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("member_limit_quantity")));
                    resultSRs.add(temp);
                }

            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultSRs;
    }

    public List<SingleProm> selectSps(final String ptype, String day, String currentTime, String branchId) {
        List<SingleProm> resultSPs = null;
        // ptype is spliced in as a column name and read back by getColumnIndexOrThrow(ptype). The
        // package id is aliased to pid so it does not clash with s.id, which keeps the "id" lookup
        // pointing at the special row. ORDER BY s.id DESC returns the highest ids first. The three
        // placeholders take currentTime for the start_date, end_date and daily end_time checks.
        String sql =
                "select s.id,s.diet_promotion_id, s.goods_id ,s.promotion_price,s.type,s.promotion_percent," +
                        "s.order_limit_quantity,g.goods_name,p.id as pid,p.package_name,pm.promotion_type," +
                        "pm.starting_time,pm.end_time,pm.for_customer_type,pm.order_limit,pm.member_day_limit," +
                        "pm.member_limit,pm.promotion_status," + ptype + ",pm.branch_ids,pm.is_day_set," +
                        "pm.day_type,pm.day_set,ppr.startTime,ppr.endTime from promotion_special s left join " +
                        "goods g on s.goods_id = g.id left join package p on s.goods_id = p.id left join promotion " +
                        "pm on s.diet_promotion_id = pm.id left join PromotionPlanR ppr on s.diet_promotion_id = " +
                        "ppr.promotionId where s.is_deleted = 0 and pm.promotion_status = 0 " + "and pm.scope <> 2 and " +
                        "datetime(pm.start_date)<= datetime(?) and datetime(?) <= datetime(pm.end_date) and " +
                        "time(pm.end_time) > time(?) ORDER BY s.id DESC";

        Cursor cursor = null;
        try {
            // The list is created inside the try, so the method returns an empty list, not null,
            // when nothing matches.
            resultSPs = new ArrayList<>();
            cursor = mDb.rawQuery(sql, new String[]{currentTime, currentTime, currentTime});
            if (cursor != null) {

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // branch_ids is split on commas and must contain branchId as an exact string.
                    // "3,12" matches "12" but not "1", and a null list skips the row.
                    String branchIdsString = cursor.getString(cursor.getColumnIndexOrThrow("branch_ids"));
                    if (branchIdsString == null) {
                        continue;
                    }
                    List<String> branchIdList = Arrays.asList(branchIdsString.split(","));
                    if (!branchIdList.contains(branchId)) {
                        continue;
                    }
                    int isDaySet = cursor.getInt(cursor.getColumnIndexOrThrow("is_day_set"));
                    // Only is_day_set 1 adds day rules; any other value keeps the row unchecked.
                    if (isDaySet == 1) {//不是正常的营业
                        int dayType = cursor.getInt(cursor.getColumnIndexOrThrow("day_type"));
                        if (dayType == 0) {//判断是否被设置在某天
                            // day_type 0 needs the ptype column to equal 1, while any other
                            // day_type needs day to appear in the comma-separated day_set.
                            if (cursor.getInt(cursor.getColumnIndexOrThrow(ptype)) != 1) {
                                continue;
                            }
                        }
                        else {//判断是否被设置在营业日期计划
                            String daySetString = cursor.getString(cursor.getColumnIndexOrThrow("day_set"));
                            if (daySetString == null) {
                                continue;
                            }
                            List<String> dayList = Arrays.asList(daySetString.split(","));
                            if (!dayList.contains(day)) {
                                continue;
                            }
                        }
                    }

                    SingleProm mPromotion = new SingleProm();
                    int temp_id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int temp_disCount_id = cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id"));
                    // Row 5 of promotion 2 gives "5_2". setId takes the promotion id, so rows of
                    // one promotion share it, while uniqueStr keeps them apart.
                    String uniqueStrId = temp_id + "_" + temp_disCount_id;
                    mPromotion.setUniqueStr(uniqueStrId);
                    mPromotion.setId(temp_disCount_id);

                    int temp_goods_id = cursor.getInt(cursor.getColumnIndexOrThrow("goods_id"));
                    double temp_promotion_price = cursor.getDouble(cursor.getColumnIndexOrThrow("promotion_price"));
                    double temp_promotion_percent = cursor.getDouble(cursor.getColumnIndexOrThrow("promotion_percent"));
                    int packageId = cursor.getInt(cursor.getColumnIndexOrThrow("pid"));
                    String goodsName = cursor.getString(cursor.getColumnIndexOrThrow("goods_name"));
                    String packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                    String temp_startingTime = cursor.getString(cursor.getColumnIndexOrThrow("starting_time"));
                    String temp_endTime = cursor.getString(cursor.getColumnIndexOrThrow("end_time"));
                    String temp_startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
                    String temp_PlanEndTime = cursor.getString(cursor.getColumnIndexOrThrow("endTime"));
                    int promotion_type = cursor.getInt(cursor.getColumnIndexOrThrow("promotion_type"));
                    int forCustomer_type = cursor.getInt(cursor.getColumnIndexOrThrow("for_customer_type"));
                    // The flag is true only for type 2. Each limit flag is true only when its
                    // column is exactly 1. Of the three quantities, only order_limit_quantity is
                    // selected and copied.
                    mPromotion.setPmDsc(cursor.getInt(cursor.getColumnIndexOrThrow("type")) == 2);
                    mPromotion.setOrderLimit(cursor.getInt(cursor.getColumnIndexOrThrow("order_limit")) == 1);
                    mPromotion.setMemberDayLimit(cursor.getInt(cursor.getColumnIndexOrThrow("member_day_limit")) == 1);
                    mPromotion.setMemberLimit(cursor.getInt(cursor.getColumnIndexOrThrow("member_limit")) == 1);
                    mPromotion.setOrderLimiQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("order_limit_quantity")));
                    mPromotion.setBuyGoodsId(temp_goods_id);
                    // A matching package row, shown by a pid above 0, marks the item as a package
                    // and supplies its name. Otherwise the goods name is used, since both joins
                    // match on s.goods_id.
                    if (packageId > 0) {
                        mPromotion.setPack(true);
                        mPromotion.setBuyGoodsName(packageName);
                    }
                    else {
                        mPromotion.setPack(false);
                        mPromotion.setBuyGoodsName(goodsName);
                    }
                    // Both the fixed price and the percent are copied; SingleProm decides which
                    // one applies.
                    mPromotion.setPromAmt(temp_promotion_price);
                    mPromotion.setPromPercent(temp_promotion_percent);
                    mPromotion.setCustomerRange(forCustomer_type);
                    mPromotion.setpType(promotion_type);
                    String[] times = new String[2];
                    // Plan times are used only when both startTime and endTime are present;
                    // otherwise the promotion's own starting_time and end_time apply.
                    if (temp_startTime == null || temp_PlanEndTime == null) {
                        times[0] = temp_startingTime;
                        times[1] = temp_endTime;
                    }
                    else {
                        times[0] = temp_startTime;
                        times[1] = temp_PlanEndTime;
                    }
                    mPromotion.setTimeRange(times);
                    resultSPs.add(mPromotion);
                }
            }
        }
        finally {
            // Runs on success and on any exception, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultSPs;
    }

    /**
     * Returns null when no row has this id. The is_deleted flag is ignored, so soft-deleted rows
     * are returned too. If several rows matched, the last one would win.
     */
    public PromotionSpecial getPSById(int pId) {
        PromotionSpecial temp = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select *  from promotion_special where id=?", new String[]{"" + pId});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    temp = new PromotionSpecial();
                    temp.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    temp.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    temp.setDiet_promotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
                    temp.setPromotion_price(cursor.getDouble(cursor.getColumnIndexOrThrow("promotion_price")));
                    temp.setPromotion_percent(cursor.getDouble(cursor.getColumnIndexOrThrow("promotion_percent")));
                    temp.setCreate_at(cursor.getInt(cursor.getColumnIndexOrThrow("create_at")));
                    temp.setLast_update_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_update_at")));
                    temp.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    temp.setPromotionType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    temp.setOrderLimitQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("order_limit_quantity")));
                    temp.setMemberDayLimitQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("member_day_limit_quantity")));
                    temp.setMemberLimitQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("member_limit_quantity")));
                }
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return temp;
    }


    @Override
    public boolean updateAData(Object obj) {
        PromotionSpecial promotion = (PromotionSpecial) obj;
        // Order must match the placeholders: the eleven SET values first, then the id for the
        // WHERE clause last.
        Object[] values = new Object[]{promotion.getDiet_promotion_id(), promotion.getGoods_id(),
                promotion.getPromotion_price(), promotion.getPromotion_percent(), promotion.getCreate_at(),
                promotion.getLast_update_at(), promotion.getIs_deleted(), promotion.getPromotionType(),
                promotion.getOrderLimitQuantity(), promotion.getMemberDayLimitQuantity(), promotion.getMemberLimitQuantity(),
                promotion.getId()};
        mDb.execSQL(
                "update promotion_special set diet_promotion_id=?, goods_id=?," + "promotion_price=?, promotion_percent=?, create_at=?," + "last_update_at=?, is_deleted=?, type = ?, order_limit_quantity = ? ," + "member_day_limit_quantity = ?, member_limit_quantity = ?  where id =?",
                values);
        // Reached only when execSQL did not throw, and it is reached even when no row had that id.
        return true;
    }

    public void deleteByTime() {
        // Physically removes every row flagged is_deleted = 1 and logs how many went.
        int row = mDb.delete("promotion_special", " is_deleted  = ?", new String[]{"1"});
        LogUtil.I("promotion_special" + "删除的行数：" + row);
    }

    public void deleteById(int pId){
        // Removes the row with this id whatever its is_deleted flag; the deleted count is
        // discarded, not logged.
        mDb.delete("promotion_special"," id  = ?",new String[]{String.valueOf(pId)});
    }
}
