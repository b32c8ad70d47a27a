/*
 * Reads and writes the promotion_much_discount table, whose rows tie a promotion
 * (diet_promotion_id) to a goods id with a quantity and a discount. insertAData, selectAData and
 * updateAData map each PromotionMuchDiscount field to a column of the same name. generateMuchDsc
 * turns a cursor row back into an entity for the plain selects. selectOdds joins this table with
 * goods, package, promotion and PromotionPlanR, then filters the joined rows in Java by branch,
 * day rule and time to build OddEvenProm results. insertAData, selectAData and updateAData call
 * open() first, while the other queries use the inherited mDb as it stands, so it must already be
 * usable when they run.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PromotionMuchDiscount;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements BaseDBInterface on top of BaseDB, which supplies mDb, open() and closeclose().
 */
public class PromotionMuchDiscountDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PromotionMuchDiscountDB(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Inserts element by element through insertAData, so each element opens and closes the
        // database on its own. An element that fails, including one that is not a
        // PromotionMuchDiscount, is printed and skipped while the rest still go in.
        for (E e : list) {
            insertAData(e);
        }
    }


    @Override
    public long insertAData(Object o) {
        // Stays 0 when the cast or the insert throws; otherwise it holds whatever mDb.insert
        // returns.
        long row = 0;
        try {
            open();
            PromotionMuchDiscount mdc = (PromotionMuchDiscount) o;
            ContentValues values = new ContentValues();
            values.put("id", mdc.getId());
            values.put("diet_promotion_id", mdc.getDiet_promotion_id());
            values.put("goods_id", mdc.getGoods_id());
            values.put("package_id", mdc.getPackage_id());
            values.put("quantity", mdc.getQuantity());
            values.put("discount", mdc.getDiscount());
            values.put("create_by", mdc.getCreate_by());
            values.put("create_at", mdc.getCreate_at());
            values.put("last_update_by", mdc.getLast_update_by());
            values.put("last_update_at", mdc.getLast_update_at());
            values.put("is_deleted", mdc.getIs_deleted());
            row = mDb.insert("promotion_much_discount", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try/catch rather than in a finally block, but every exception is caught,
        // so it is still reached on failure.
        closeclose();
        return row;
    }

    @Override
    public boolean checkCode(String logCode) {
        // Always false; no code lookup is made against this table.
        return false;
    }

    @Override
    public Object selectAData(Object o) {
        Object resultObject = null;
        String id = "";
        // A null argument returns null before the database is opened.
        if (o == null) {
            return null;
        }
        PromotionMuchDiscount param = (PromotionMuchDiscount) o;
        // Only the entity's id is used as the key, bound as a string parameter.
        id = "" + param.getId();
        try {
            open();
            Cursor cursor = mDb.rawQuery("select *  from promotion_much_discount where id = ?",
                    new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
            }
            // With several matching rows the loop keeps the last one; with none, the result stays
            // null.
            while (cursor != null && !cursor.isAfterLast()) {
                resultObject = generateMuchDsc(cursor);
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }

        return resultObject;
    }


    /**
     * Returns every non-deleted row for one goods id as a List typed as Object. An empty list
     * means either no match or an error that was only printed.
     */
    public Object selectADataByGoodsId(int id) {
        List<PromotionMuchDiscount> resultObject = new ArrayList<>();
        Cursor cursor ;
        try {
            cursor = mDb.rawQuery("select *  from promotion_much_discount where goods_id = ? AND is_deleted = 0",
                    new String[]{"" + id});
            if (cursor != null) {
                cursor.moveToFirst();
            }
            while (cursor != null && !cursor.isAfterLast()) {
                resultObject.add(generateMuchDsc(cursor));
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }

        return resultObject;
    }


    @Override
    public Object selectAllData() {
        // Same row mapping as the goods query, over every row with is_deleted = 0. Errors are
        // printed and give an empty or partial list.
        List<PromotionMuchDiscount> resultObject = new ArrayList<>();
        Cursor cursor ;
        try {
            cursor = mDb.rawQuery("select *  from promotion_much_discount where is_deleted = 0", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
            }
            while (cursor != null && !cursor.isAfterLast()) {
                resultObject.add(generateMuchDsc(cursor));
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return resultObject;
    }

    /**
     * 计算单双类促销内容
     *
     * @param weekStr   星期几
     * @param odd       单号 或者 双号
     * @param ymdDate   年月日期
     * @param branchIds 门店ID
     */
    public List<OddEvenProm> selectOdds(String weekStr, String odd, String ymdDate, String branchIds) {
        // odd is appended to the select list as a column name and read back later with
        // getColumnIndexOrThrow(odd), so it must name a column of one of the joined tables.
        // weekStr is matched against day_set entries, and branchIds as one whole entry of
        // branch_ids.
        List<OddEvenProm> resultObject = new ArrayList<>();
        OddEvenProm data;
        Cursor cs = null;
        // All three placeholders bind ymdDate. A row passes only if start_date <= ymdDate <=
        // end_date and pm.end_time is later than the time part of ymdDate, so ymdDate must be a
        // string that SQLite's datetime() and time() accept. Only the end time is compared, not
        // the start.
        String sqlDate = "datetime(pm.start_date)<= datetime(?) and datetime(?) <= datetime(pm.end_date)";
        String sqlTime = "time(pm.end_time) > time(?)";
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The WHERE tests on pm columns drop rows with no matching promotion, because NULL
            // never equals 0. A discount row with several PromotionPlanR rows appears once per
            // plan row.
            stringBuilder.append("select md.id,md.diet_promotion_id,md.goods_id,g.goods_name,pack.package_name,md.quantity,md.discount,")
                    .append(odd)
                    .append(",pm.promotion_type,pm.starting_time,pm.end_time,pm.for_customer_type,pm.promotion_status,pm.branch_ids,")
                    .append("pm.is_day_set,pm.day_type,pm.day_set,")
                    .append("ppr.startTime," + "ppr.endTime")
                    .append(" from promotion_much_discount md left join goods g on md.goods_id = g.id ")
                    .append(" left join package pack on md.goods_id = pack.id ")
                    .append(" left join promotion pm on md.diet_promotion_id = pm.id ")
                    .append(" left join PromotionPlanR ppr on md.diet_promotion_id = ppr.promotionId ")
                    .append(" where md.is_deleted = 0 and pm.promotion_status = 0 and pm.scope <> 2 and " + sqlDate + " and " + sqlTime);
            cs = mDb.rawQuery(stringBuilder.toString(),
                    new String[]{ymdDate, ymdDate, ymdDate});
            if (cs != null) {
                cs.moveToFirst();
            }
            while (cs != null && !cs.isAfterLast()) {
                // 去掉不适用本门店的促销
                int ilsd_indx = cs.getColumnIndexOrThrow("branch_ids");
                String oddInshops = cs.getString(ilsd_indx);
                if (oddInshops == null) {
                    cs.moveToNext();
                    continue;
                }
                List<String> ssList = Arrays.asList(oddInshops.split(","));
                if (!ssList.contains(branchIds)) {
                    cs.moveToNext();
                    continue;
                }
                int dayIndx = cs.getColumnIndexOrThrow("is_day_set");
                int is_day_set = cs.getInt(dayIndx);
                // is_day_set = 1 adds a day rule. With day_type 0, the column named by odd must
                // hold exactly 1. With any other day_type, weekStr must be one of the
                // comma-separated day_set entries, and a null day_set drops the row. Any other
                // is_day_set applies no day rule.
                if (is_day_set == 1) {
                    int dayTypeIndx = cs.getColumnIndexOrThrow("day_type");
                    int day_type = cs.getInt(dayTypeIndx);
                    if (day_type == 0) {
                        int oddIndx = cs.getColumnIndexOrThrow(odd);
                        int oddAllowed = cs.getInt(oddIndx);
                        if (oddAllowed != 1) {
                            cs.moveToNext();
                            continue;
                        }
                    } else {
                        int dayIndexOfWeek = cs.getColumnIndexOrThrow("day_set");
                        String daySet = cs.getString(dayIndexOfWeek);
                        if (daySet == null) {
                            cs.moveToNext();
                            continue;
                        }
                        List<String> daysList = Arrays.asList(daySet.split(","));
                        if (!daysList.contains(weekStr)) {
                            cs.moveToNext();
                            continue;
                        }
                    }
                }
                data = new OddEvenProm();
                int id = cs.getInt(cs.getColumnIndexOrThrow("id"));
                int diet_promotion_id = cs.getInt(cs.getColumnIndexOrThrow("diet_promotion_id"));
                // Joins the discount row id and the promotion id, e.g. row 7 of promotion 3 gives
                // "7_3". The same string repeats when one discount row has several plan rows.
                data.setUniqueStr(id + "_" + diet_promotion_id);
                // The result's id is the promotion id, not the discount row id.
                data.setId(diet_promotion_id);
                int goods_id = cs.getInt(cs.getColumnIndexOrThrow("goods_id"));
                double discount = cs.getDouble(cs.getColumnIndexOrThrow("discount"));
                cs.getInt(cs.getColumnIndexOrThrow("quantity"));
                String starting_time = cs.getString(cs.getColumnIndexOrThrow("starting_time"));
                String end_time = cs.getString(cs.getColumnIndexOrThrow("end_time"));
                String startTime = cs.getString(cs.getColumnIndexOrThrow("startTime"));
                String endTime = cs.getString(cs.getColumnIndexOrThrow("endTime"));
                int promotion_type = cs.getInt(cs.getColumnIndexOrThrow("promotion_type"));
                int forCustomerType = cs.getInt(cs.getColumnIndexOrThrow("for_customer_type"));
                data.setBuyGoodsId(goods_id);
                String goodsName = cs.getString(cs.getColumnIndexOrThrow("goods_name"));
                String pkgName = cs.getString(cs.getColumnIndexOrThrow("package_name"));
                // Uses package_name whenever BaseUtil.isNull flags goods_name.
                if (BaseUtil.isNull(goodsName)) {
                    data.setBuyGoodsName(pkgName);
                } else {
                    data.setBuyGoodsName(goodsName);
                }
                data.setDiscount(discount);
                data.setCustomerRange(forCustomerType);
                data.setpType(promotion_type);
                String starTime = "";
                String endTime1 = "";
                // 优先使用促销时间表中的时段
                if (startTime != null && endTime != null) {
                    starTime = startTime;
                    endTime1 = endTime;
                } else {
                    starTime = starting_time;
                    endTime1 = end_time;
                }
                data.setTimeRange(new String[]{starTime, endTime1});
                resultObject.add(data);
                cs.moveToNext();
            }
        } finally {
            if (cs != null) {
                cs.close();
                cs = null;
            }
        }
        return resultObject;
    }


    // 更新
    @Override
    public boolean updateAData(Object o) {
        // Overwrites every column except id from the entity and uses id to pick the row. bindArgs
        // must list values in the same order as the ? marks in the statement.
        open();
        PromotionMuchDiscount pqd = (PromotionMuchDiscount) o;
        Object[] bindArgs = {pqd.getDiet_promotion_id(), pqd.getGoods_id(), pqd.getPackage_id(),
                pqd.getQuantity(), pqd.getDiscount(),
                pqd.getCreate_by(), pqd.getCreate_at(), pqd.getLast_update_by(), pqd.getLast_update_at(),
                pqd.getIs_deleted(), pqd.getId()};
        boolean result = false;
        try {
            mDb.execSQL(
                    "update promotion_much_discount set diet_promotion_id=?,  goods_id=?, package_id=?, quantity=?, discount=?, "
                            + " create_by=?, create_at=?, last_update_by=?, last_update_at=?, is_deleted=? where id =?",
                    bindArgs);
            // true only means execSQL did not throw; it is also true when no row has that id.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return result;
    }

    @Override
    public boolean deleteAData(Object o) {
        // Always false; nothing is deleted here.
        return false;
    }

    /**
     * id is read as a string and parsed, so a null id column throws NumberFormatException.
     * quantity is read as a double here, while selectOdds reads it as an int.
     */
    private PromotionMuchDiscount generateMuchDsc(Cursor cursor) {
        PromotionMuchDiscount mdc = new PromotionMuchDiscount();
        mdc.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        mdc.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
        mdc.setDiet_promotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
        mdc.setPackage_id(cursor.getInt(cursor.getColumnIndexOrThrow("package_id")));
        mdc.setDiscount(cursor.getDouble(cursor.getColumnIndexOrThrow("discount")));
        mdc.setQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("quantity")));
        mdc.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
        mdc.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
        mdc.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
        mdc.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
        mdc.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        return mdc;
    }


    /**
     * Removes every row flagged is_deleted = 1, with no time condition, and logs how many were
     * removed.
     */
    public void deleteByTime() {
        int result = mDb.delete("promotion_much_discount", " is_deleted  = ?",
                new String[]{"1"});
        LogUtil.I("promotion_much_discount删除的行数：" + result);
    }


    /**
     * Deletes by id whatever is_deleted holds and logs the count, which is 0 when the id is
     * absent.
     */
    public void deleteById(int id) {
        int result = mDb.delete("promotion_much_discount", " id  = ?",
                new String[]{String.valueOf(id)});
        LogUtil.I("promotion_much_discount删除的行数：" + result);
    }

}
