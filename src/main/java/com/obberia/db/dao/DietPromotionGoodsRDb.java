/*
 * Reads and writes rows of the diet_promotion_goods_r table, each linking a promotion id to a
 * goods id with a schedule (week, dates, times) and use, exclude and soft-delete flags. Rows go in
 * one at a time through insert or in bulk through doInsertMuchData, are rewritten by id through
 * update, and are removed in bulk by promotion id. selectRelativeGoodsId is the read path,
 * returning the goods ids of one promotion while skipping soft-deleted rows. Every method works on
 * the mDb handle inherited from BaseDB.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.DietPromotionGoodsR;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DietPromotionGoodsRDb extends BaseDB {
    public DietPromotionGoodsRDb(Context context) {
        super(context);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public long insert(DietPromotionGoodsR entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("promotion_id", entity.getpId());
        values.put("goods_id", entity.getGoodsId());
        values.put("is_use", entity.isUse());
        values.put("week", entity.getWeek());
        values.put("start_date", entity.getStartDate());
        values.put("end_date", entity.getEndDate());
        values.put("start_time", entity.getStartTime());
        values.put("end_time", entity.getEndTime());
        values.put("is_deleted", entity.isDeleted());
        values.put("exclude", entity.isExclude());
        return mDb.insert("diet_promotion_goods_r", null, values);
    }

    /**
     * Elements that are not DietPromotionGoodsR are skipped without error, and each remaining
     * element is inserted on its own through insert.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        for (E data : list) {
            if (data instanceof DietPromotionGoodsR) {
                insert((DietPromotionGoodsR) data);
            }
        }
    }

    public boolean isExist(int id) {
        Cursor cursor = null;
        try {
            // count(*) always yields exactly one row, so moveToFirst and reading column 0 are
            // valid even when no row matches.
            cursor = mDb.rawQuery("select count(*) from diet_promotion_goods_r where id = ?", new String[]{String.valueOf(id)});
            if (cursor == null) return false;
            cursor.moveToFirst();
            return cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public void delByPromotionId(Set<Integer> pids) {
        if (pids == null || pids.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (Integer id : pids) {
            sb.append(id).append(",");
        }
        // Drops the trailing comma, so for the ids 3 and 7 the text becomes (3,7) or (7,3). The
        // early return above keeps an empty () from reaching delete.
        sb.setLength(sb.length() - 1);
        sb.append(")");
        LogUtil.D("where clause : " + sb.toString());
        mDb.delete("diet_promotion_goods_r", "promotion_id in " + sb.toString(), null);
    }

    public void update(DietPromotionGoodsR entity) {
        // Rewrites every column of the row whose id matches; the param array below must follow the
        // placeholder order, with exclude first and id last.
        String sql = "update diet_promotion_goods_r set exclude = ?, promotion_id=?, goods_id=?, is_use=?, start_date=?, end_date=?, " +
                " start_time=?, " +
                " end_time=?, week=?, is_deleted=? " +
                " where id =?";
        Object[] param = {entity.isExclude(), entity.getpId(), entity.getGoodsId(), entity.isUse(), entity.getStartDate(),
                entity.getEndDate(), entity.getStartTime(), entity.getEndTime(), entity.getWeek(), entity.isDeleted(), entity.getId()
        };
        mDb.execSQL(sql, param);
    }

    public List<Integer> selectRelativeGoodsId(int promotionId, boolean isExclude) {
        List<Integer> goodsIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select goods_id from diet_promotion_goods_r where promotion_id = ? and is_deleted = 0 and exclude = ?";
            // The exclude flag is bound as the text 1 or 0. Rows with is_deleted set are left out,
            // and an empty list comes back when nothing matches.
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(promotionId), isExclude ? "1" : "0"});
            if (cursor == null) return goodsIds;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                goodsIds.add(cursor.getInt(0));
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return goodsIds;
    }
}
