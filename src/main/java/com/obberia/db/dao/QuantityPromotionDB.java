/*
 * Reads and writes the promotion_quantity table of quantity-threshold promotions through the
 * SQLite handle mDb inherited from BaseDB. insert, update, delAll and isExist act on raw rows,
 * while selectAll returns the rows not marked deleted as QuantityPromotion entities.
 * findQuantityProms joins each row to its parent promotion, filters by date, time of day, branch
 * and weekday, and builds QuantityDscPromotion objects. Every query closes its cursor in a finally
 * block, so an exception while reading still releases it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.QuantityPromotion;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.promotion.QuantityDscPromotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * @Description 满数量促销 数据库操作类
 *
 * <p> 满数量促销表(promotion_quantity)
 */
public class QuantityPromotionDB extends BaseDB {

    public QuantityPromotionDB(Context context) {
        super(context);
    }

    /**
     * 插入对象到数据库
     */
    public long insert(QuantityPromotion obj) {
        // Each entity field maps to one column, and id is written explicitly rather than
        // generated. SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, for
        // example when that id is already present as a primary key.
        ContentValues values = new ContentValues();
        values.put("id", obj.getId());
        values.put("satisfy", obj.getSatisfy());
        values.put("discount", obj.getDiscount());
        values.put("reduce_type", obj.getReduceType());
        values.put("same_goods", obj.getIsSameGoods());
        values.put("start_time", obj.getStartTime());
        values.put("end_time", obj.getEndTime());
        values.put("interval", obj.getEffectiveInterval());
        values.put("reduction", obj.getReduction());
        values.put("diet_promotion_id", obj.getDietPromotionId());
        values.put("create_at", obj.getCreateAt());
        values.put("create_by", obj.getCreateBy());
        values.put("lastupdate_at", obj.getLastUpdateAt());
        values.put("lastupdate_by", obj.getLastUpdateBy());
        values.put("is_deleted", obj.isDeleted());
        values.put("category_ids", obj.getCategoryIds());
        return mDb.insert("promotion_quantity", null, values);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> data) {
        // Elements that are not QuantityPromotion are skipped without an error, so a mixed list
        // inserts only its matching items.
        for (E obj : data) {
            if (obj instanceof QuantityPromotion)
                insert((QuantityPromotion) obj);
        }
    }

    /**
     * 删除所有数据
     */
    public void delAll() {
        // Null selection arguments remove every row, including rows already marked is_deleted.
        mDb.delete("promotion_quantity", null, null);
    }

    /**
     * 指定id是否存在
     *
     * @param id promotion_quantity 表自带的id主键
     */
    public boolean isExist(int id) {
        Cursor c = null;
        boolean ret = false;
        try {
            // count(*) always returns exactly one row, so moveToFirst and getInt(0) read 0 when
            // nothing matches rather than failing on an empty cursor.
            c = mDb.rawQuery("select count(*) from promotion_quantity where id = ?", new String[]{String.valueOf(id)});
            if (c == null)
                return false;
            c.moveToFirst();
            ret = c.getInt(0) > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * 通过条件查询满数量折扣信息
     *
     * @param day      星期天，星期一等
     * @param dayStr   当天对应的字段名字， 如：sunday
     * @param date     查询日期
     * @param branchId 门店id
     * @return 满数量折扣信息
     */
    public List<QuantityDscPromotion> findQuantityProms(String day, String dayStr, String date, String branchId) {
        Cursor c = null;
        List<QuantityDscPromotion> list;
        try {
            list = new ArrayList<>();
            // dayStr is spliced in as a column name, so it must name a weekday column of the
            // joined tables; it is read back later as an int. The same date fills all three
            // placeholders: it must fall within the promotion's start_date to end_date, and its
            // time of day must be before pq.end_time. For example, at 14:30 a rule ending 14:00 is
            // excluded. Although this is a left join, pm.is_deleted = 0 cannot hold for a row with
            // no matching promotion, so such rows are dropped.
            c = mDb.rawQuery("select pm.branch_ids,pq.id,pq.satisfy,pq.discount,pq.reduce_type,pq.same_goods,"
                + "pq.start_time,pq.end_time,pq.reduction,pq.diet_promotion_id," + dayStr + "," +
                "pm.promotion_type,pm.for_customer_type,pm.goods_scope,pm.is_day_set,pm.day_type,pm.day_set,pm.include_scope,pm.exclude_scope "
                + "from promotion_quantity pq left join promotion pm on pq.diet_promotion_id = pm.id "
                + "where pq.is_deleted = 0 and pm.is_deleted = 0 and pm.promotion_status = 0 and pm.scope <> 2 and " +
                "datetime(pm.start_date)<= datetime(?) and datetime(?) <= datetime(pm.end_date) and time(pq.end_time) > time(?)", new String[]{date, date, date});

            if (c != null) {
                c.moveToFirst();
            } else {
                return list;
            }

            // moveToFirst on an empty cursor leaves it after the last row, so the loop body never
            // runs and an empty list is returned.
            while (!c.isAfterLast()) {
                String branchIds = c.getString(c.getColumnIndexOrThrow("branch_ids"));
                if (branchIds == null) {
                    // Every skip path must call moveToNext before continue; otherwise the loop
                    // would read the same row forever.
                    c.moveToNext();
                    continue;
                }
                // Matching is on exact strings after splitting on commas. "1,2" matches branch
                // "2", but "1, 2" yields " 2" and does not match.
                List<String> branchIdList = Arrays.asList(branchIds.split(","));
                LogUtil.D("srt : " + branchIdList.toString() + " - " + branchIdList.contains(branchId));
                if (!branchIdList.contains(branchId)) {
                    c.moveToNext();
                    continue;
                }

                // When is_day_set is not 1, the promotion applies on every weekday. When it is 1,
                // day_type 0 uses the 0/1 flag in the dayStr column, and any other day_type
                // requires day to appear in the comma-separated day_set.
                int isDaySet = c.getInt(c.getColumnIndexOrThrow("is_day_set"));
                if (isDaySet == 1) {
                    int curDayCode = c.getInt(c.getColumnIndexOrThrow("day_type"));
                    if (curDayCode == 0) {
                        // 判断周期
                        int isToday = c.getInt(c.getColumnIndexOrThrow(dayStr));
                        if (isToday != 1) {
                            c.moveToNext();
                            continue;
                        }
                    } else {
                        String daySet = c.getString(c.getColumnIndexOrThrow("day_set"));
                        if (daySet == null) {
                            c.moveToNext();
                            continue;
                        }
                        if (!Arrays.asList(daySet.split(",")).contains(day)) {
                            c.moveToNext();
                            continue;
                        }
                    }
                }

                QuantityDscPromotion item = new QuantityDscPromotion();
                int id = c.getInt(c.getColumnIndexOrThrow("id"));
                int dietPromoId = c.getInt(c.getColumnIndexOrThrow("diet_promotion_id"));
                // The key combines the row id and the parent promotion id, for example row 12
                // under promotion 5 gives "12_5". This keeps entries distinct when one promotion
                // has several quantity rows.
                item.setUniqueStr(id + "_" + dietPromoId);
                // The item's id is the parent promotion id, not the promotion_quantity row id; the
                // row id survives only inside uniqueStr.
                item.setId(dietPromoId);
                item.setSatisfy(c.getDouble(c.getColumnIndexOrThrow("satisfy")));
                item.setDiscount(c.getDouble(c.getColumnIndexOrThrow("discount")));
                item.setReduceType(c.getInt(c.getColumnIndexOrThrow("reduce_type")));
                item.setIsSameGoods(c.getInt(c.getColumnIndexOrThrow("same_goods")));
                // Start and end times are passed as a two-element array in that order, as the
                // strings stored in the table.
                item.setTimeRange(new String[]{c.getString(c.getColumnIndexOrThrow("start_time")), c.getString(c.getColumnIndexOrThrow("end_time"))});
                item.setReduction(c.getDouble(c.getColumnIndexOrThrow("reduction")));
                item.setpType(c.getInt(c.getColumnIndexOrThrow("promotion_type")));
                item.setCustomerRange(c.getInt(c.getColumnIndexOrThrow("for_customer_type")));
                item.setGoodsScorp(c.getInt(c.getColumnIndexOrThrow("goods_scope")));
                item.setIncludeScope(c.getInt(c.getColumnIndexOrThrow("include_scope")));
                item.setExcludeScope(c.getInt(c.getColumnIndexOrThrow("exclude_scope")));
                list.add(item);
                c.moveToNext();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * 取出数据库所有数据
     */
    public List<QuantityPromotion> selectAll() {
        List<QuantityPromotion> list;
        Cursor c = null;
        try {
            list = new ArrayList<>();
            // Only rows with is_deleted = 0 are returned. The audit columns, interval and deleted
            // flag are not read, so those fields stay at their defaults on the returned entities.
            c = mDb.rawQuery("select * from promotion_quantity where is_deleted = 0", new String[]{});
            if (c != null) {
                c.moveToFirst();
            } else {
                return list;
            }
            while (!c.isAfterLast()) {
                QuantityPromotion item = new QuantityPromotion();
                item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                item.setDietPromotionId(c.getInt(c.getColumnIndexOrThrow("diet_promotion_id")));
                item.setSatisfy(c.getDouble(c.getColumnIndexOrThrow("satisfy")));
                item.setDiscount(c.getDouble(c.getColumnIndexOrThrow("discount")));
                item.setReduceType(c.getInt(c.getColumnIndexOrThrow("reduce_type")));
                item.setIsSameGoods(c.getInt(c.getColumnIndexOrThrow("same_goods")));
                item.setReduction(c.getDouble(c.getColumnIndexOrThrow("reduction")));
                item.setCategoryIds(c.getString(c.getColumnIndexOrThrow("category_ids")));
                item.setStartTime(c.getString(c.getColumnIndexOrThrow("start_time")));
                item.setEndTime(c.getString(c.getColumnIndexOrThrow("end_time")));
                list.add(item);
                c.moveToNext();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * 更新促销信息
     */
    public void update(QuantityPromotion obj) {
        // The order of these values must match the placeholders below one for one. id comes last
        // because it binds the where clause, so id itself is never changed.
        Object[] args = new Object[]{obj.getSatisfy(), obj.getReduceType(), obj.getReduction(),
            obj.getDietPromotionId(), obj.getCreateAt(), obj.getCreateBy(), obj.getLastUpdateAt(), obj.getLastUpdateBy(),
            obj.getDiscount(), obj.getEffectiveInterval(), obj.getStartTime(), obj.getEndTime(), obj.getIsSameGoods(),
            obj.isDeleted(), obj.getCategoryIds(), obj.getId()};
        String sql = "update promotion_quantity set satisfy=?, reduce_type=?, reduction=?, diet_promotion_id=?, " +
            "create_at=?,  create_by=?,  lastupdate_at=?, lastupdate_by=?, discount=?, interval=?, " +
            "start_time=?,end_time = ? , same_goods = ?, is_deleted=?,category_ids=? where id =?";
        mDb.execSQL(sql, args);
    }

}
