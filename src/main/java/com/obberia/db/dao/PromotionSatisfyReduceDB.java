/*
 * Reads and writes rows of the promotion_satisfy_reduce table through the mDb handle inherited
 * from BaseDB, and generatePSR maps each plain row to a PromotionSatisfyReduce entity. selectSRs
 * joins those rows with goods, package, promotion and PromotionPlanR, drops rows that fail the
 * date, time, branch and day rules, and turns each survivor into a SingleFullReduceProm for the
 * promotion logic. insertAData, selectAData and updateAData call open() first, and those three
 * plus both select-all methods call closeclose() at the end. selectSRs and both delete methods use
 * mDb as the caller left it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PromotionSatisfyReduce;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromotionSatisfyReduceDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PromotionSatisfyReduceDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String checkCode) {
        return false;
    }

    @Override
    public long insertAData(Object obj) {
        // count stays 0 if the cast or open() throws; otherwise it holds what
        // SQLiteDatabase.insert returns, which is the new row id, or -1 when SQLite rejects the
        // row.
        long count = 0;
        try {
            open();
            PromotionSatisfyReduce promotion = (PromotionSatisfyReduce) obj;
            ContentValues values = new ContentValues();
            // The id is stored as given on the entity rather than generated by the database.
            values.put("id",promotion.getId());
            values.put("diet_promotion_id",promotion.getDiet_promotion_id());
            values.put("goods_id",promotion.getGoods_id());
            values.put("package_id",promotion.getPackage_id());
            values.put("satisfy",promotion.getSatisfy());
            values.put("reduction", promotion.getReduction());
            values.put("create_by", promotion.getCreate_by());
            values.put("create_at", promotion.getCreate_at());
            values.put("last_update_by", promotion.getLast_update_by());
            values.put("last_update_at", promotion.getLast_update_at());
            values.put("is_deleted", promotion.getIs_deleted());
            count = mDb.insert("promotion_satisfy_reduce", null, values);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try/catch so it runs whether the insert succeeded or threw.
        closeclose();
        return count;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> objects) {
        // Each element goes through insertAData, so each one opens and closes on its own, and a
        // failure is caught there without stopping the rest of the list.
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
        if (obj == null) {
            return null;
        }
        PromotionSatisfyReduce resultP = null;
        // rawQuery binds only String arguments, so the id is turned into text first; for example,
        // id 42 becomes "42".
        String pId = "" + ((PromotionSatisfyReduce) obj).getId();
        String sql = "select *  from promotion_satisfy_reduce where id = ?";
        try {
            this.open();
            Cursor cursor = mDb.rawQuery(sql, new String[]{pId});

            if (cursor != null) {

                // If several rows match, each pass overwrites resultP, so the last row wins; if
                // none match, resultP stays null.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                    resultP = this.generatePSR(cursor);
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeclose();
        }

        return resultP;
    }

    /**
     * 查询所有某次营业有效的某次营业的满减
     */
    public List<SingleFullReduceProm> selectSRs(final String ptype, String day, String currentTime, String branchId) {

        List<SingleFullReduceProm> satisfyRedcutions = null;
        satisfyRedcutions = new ArrayList<SingleFullReduceProm>();
        // ptype is spliced in as a column name, and the loop reads it back with
        // getColumnIndexOrThrow(ptype). The WHERE clause needs pm.promotion_status = 0, so rows
        // with no matching promotion drop out despite the left join. Rows with scope 2 are
        // excluded. Because PromotionPlanR is left-joined, a promotion with several plan rows
        // yields one result per plan row.
        String sql = "select sr.id,sr.diet_promotion_id,sr.goods_id,g.goods_name,pack.package_name,sr.satisfy," +
                "sr.reduction," + ptype + ",pm.promotion_type,pm.rule,pm.starting_time,pm.end_time," +
                "pm.for_customer_type,pm.promotion_status,pm.branch_ids,pm.is_day_set,pm.day_type,pm.day_set," +
                "ppr.startTime,ppr.endTime from promotion_satisfy_reduce sr left join goods g on sr.goods_id = " +
                "g.id  left join package pack on sr.goods_id = pack.id  left join promotion pm on sr." +
                "diet_promotion_id = pm.id  left join PromotionPlanR ppr on sr.diet_promotion_id = ppr.promotionId" +
                "  where sr.is_deleted = 0 and pm.promotion_status = 0 and pm.scope <> 2 and " +
                "datetime(pm.start_date)<= datetime(?) and datetime(?) <= datetime(pm.end_date) and " +
                "time(pm.end_time) > time(?)";

        Cursor cursor = null;
        try {
            // All three placeholders bind the same currentTime. start_date must be on or before
            // it, end_date must be on or after it, and the daily end_time must still be later than
            // its time of day.
            cursor = mDb.rawQuery(sql, new String[]{currentTime, currentTime, currentTime});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // branch_ids is split on commas and matched by exact string equality. "3,12"
                    // matches branchId "12" but not "1", and a space after a comma would prevent a
                    // match. A null list skips the row.
                    String branchIdsString = cursor.getString(cursor.getColumnIndexOrThrow("branch_ids"));
                    if (branchIdsString == null) {
                        continue;
                    }
                    List<String> branchIdList = Arrays.asList(branchIdsString.split(","));
                    if (!branchIdList.contains(branchId)) {
                        continue;
                    }
                    // Only is_day_set 1 adds day rules; any other value keeps the row without day
                    // checks.
                    int isDaySet = cursor.getInt(cursor.getColumnIndexOrThrow("is_day_set"));
                    if (isDaySet == 1) {//不是正常的营业
                        int dayType = cursor.getInt(cursor.getColumnIndexOrThrow("day_type"));
                        if (dayType == 0) {//判断是否被设置在某天
                            // With day_type 0, the column named by ptype must hold exactly 1.
                            if (cursor.getInt(cursor.getColumnIndexOrThrow(ptype)) != 1) {
                                continue;
                            }
                        } else {//判断是否被设置在营业日期计划
                            // Any day_type other than 0 lands here. day_set is a comma-separated
                            // list that must contain day as an exact string; a null list skips the
                            // row.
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

                    SingleFullReduceProm mPromotion = new SingleFullReduceProm();
                    int temp_id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int temp_disCount_id = cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id"));
                    // Row id 7 of promotion 3 gives "7_3". setId takes the promotion id, so rows
                    // of one promotion share it, while uniqueStr tells them apart.
                    String uniqueStrId = temp_id + "_" + temp_disCount_id;
                    mPromotion.setUniqueStr(uniqueStrId);
                    mPromotion.setId(temp_disCount_id);

                    int temp_goods_id = cursor.getInt(cursor.getColumnIndexOrThrow("goods_id"));
                    // satisfy becomes the threshold (setFullAmt) and reduction becomes the amount
                    // taken off (setSubAmt).
                    double temp_reduction = cursor.getDouble(cursor.getColumnIndexOrThrow("reduction"));
                    double temp_satisfy = cursor.getDouble(cursor.getColumnIndexOrThrow("satisfy"));
                    String temp_startingTime = cursor.getString(cursor.getColumnIndexOrThrow("starting_time"));
                    String temp_endTime = cursor.getString(cursor.getColumnIndexOrThrow("end_time"));
                    String temp_startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
                    String temp_PlanEndTime = cursor.getString(cursor.getColumnIndexOrThrow("endTime"));
                    int promotion_type = cursor.getInt(cursor.getColumnIndexOrThrow("promotion_type"));
                    int rule = cursor.getInt(cursor.getColumnIndexOrThrow("rule"));
                    int forCustomer_type = cursor.getInt(cursor.getColumnIndexOrThrow("for_customer_type"));

                    mPromotion.setFullAmt(temp_satisfy);
                    mPromotion.setSubAmt(temp_reduction);
                    mPromotion.setBuyGoodsId(temp_goods_id);

                    String goodsName = cursor.getString(cursor.getColumnIndexOrThrow("goods_name"));
                    String packName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                    // Both joins match on sr.goods_id, so the id may name either goods or a
                    // package. When BaseUtil.isNull reports the goods name, the package name is
                    // used instead.
                    if (BaseUtil.isNull(goodsName)) {
                        mPromotion.setBuyGoodsName(packName);
                    }
                    else {
                        mPromotion.setBuyGoodsName(goodsName);
                    }

                    mPromotion.setRule(rule);
                    mPromotion.setCustomerRange(forCustomer_type);
                    mPromotion.setpType(promotion_type);
                    // Plan times from PromotionPlanR win only when both are present. A plan with
                    // startTime set but endTime null falls back to the promotion's own
                    // starting_time and end_time pair.
                    String[] times = new String[2];
                    if (temp_startTime == null || temp_PlanEndTime == null) {
                        times[0] = temp_startingTime;
                        times[1] = temp_endTime;
                    }
                    else {
                        times[0] = temp_startTime;
                        times[1] = temp_PlanEndTime;
                    }
                    mPromotion.setTimeRange(times);
                    satisfyRedcutions.add(mPromotion);
                }
            }
        }
        finally {
            // There is no catch, so a missing column (IllegalArgumentException from
            // getColumnIndexOrThrow) reaches the caller, but the cursor is still closed. With no
            // matching rows the method returns an empty list, never null.
            if (cursor != null) {
                cursor.close();
            }
        }
        return satisfyRedcutions;
    }

    @Override
    public Object selectAllData() {
        // Only rows with is_deleted = 0 are kept. An exception is printed and the rows gathered so
        // far are returned.
        List<PromotionSatisfyReduce> resultSRs = new ArrayList<>();
        String sql = "select *  from promotion_satisfy_reduce where is_deleted = 0";
        try {
            Cursor cursor = mDb.rawQuery(sql, new String[]{});

            if (cursor != null) {

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                    PromotionSatisfyReduce temp = generatePSR(cursor);
                    resultSRs.add(temp);
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeclose();
        }

        return resultSRs;
    }

    /**
     * 查出所有数据，包括is_deleted标记的数据
     */
    public Object selectAllDataWithoutDeleted() {
        // Same as selectAllData but with no is_deleted filter, so soft-deleted rows are included.
        List<PromotionSatisfyReduce> resultSRs = new ArrayList<>();
        String sql = "select * from promotion_satisfy_reduce";
        try {
            Cursor cursor = mDb.rawQuery(sql, new String[]{});

            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    PromotionSatisfyReduce temp = generatePSR(cursor);
                    resultSRs.add(temp);
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeclose();
        }

        return resultSRs;
    }

    @Override
    public boolean updateAData(Object obj) {
        open();
        PromotionSatisfyReduce promotion = (PromotionSatisfyReduce) obj;
        // Order must match the placeholders: the ten SET values first, then the id for the WHERE
        // clause last.
        Object[] values = new Object[]{promotion.getDiet_promotion_id(),
                promotion.getGoods_id(), promotion.getPackage_id(), promotion.getSatisfy(),
                promotion.getReduction(),
                promotion.getCreate_by(), promotion.getCreate_at(),
                promotion.getLast_update_by(), promotion.getLast_update_at(),
                promotion.getIs_deleted(),
                promotion.getId()};
        try {
            mDb.execSQL("update promotion_satisfy_reduce set diet_promotion_id=?,  goods_id=?, package_id=?, " +
                    "satisfy=?, reduction=?,  create_by=?, create_at=?, last_update_by=?, last_update_at=?, " +
                    "is_deleted=? where id =?", values);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            closeclose();
        }
        // Returns false only when execSQL throws. An id that matches no row still returns true,
        // since execSQL reports no affected count.
        return true;
    }

    private PromotionSatisfyReduce generatePSR(Cursor cursor) {
        PromotionSatisfyReduce temp = new PromotionSatisfyReduce();
        // id is read as text and parsed with Integer.valueOf, so a null id throws
        // NumberFormatException.
        temp.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        temp.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
        temp.setDiet_promotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
        temp.setPackage_id(cursor.getInt(cursor.getColumnIndexOrThrow("package_id")));
        temp.setReduction(cursor.getDouble(cursor.getColumnIndexOrThrow("reduction")));
        temp.setSatisfy(cursor.getDouble(cursor.getColumnIndexOrThrow("satisfy")));
        temp.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
        temp.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
        temp.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
        temp.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
        temp.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        return temp;
    }

    public void deleteByTime() {
        // Physically removes every soft-deleted row (is_deleted = 1) and logs how many went.
        int row = mDb.delete("promotion_satisfy_reduce", " is_deleted  = ?", new String[]{"1"});
        LogUtil.I("promotion_satisfy_reduce" + "删除的行数：" + row);
    }

    public void deleteById(int id) {
        // Removes the row with this id whatever its is_deleted flag, and logs the count.
        int row = mDb.delete("promotion_satisfy_reduce", " id  = ?", new String[]{String.valueOf(id)});
        LogUtil.I("promotion_satisfy_reduce" + "删除的行数：" + row);
    }
}
