/*
 * Stores and looks up department commission rules in the GatherRateDep table, mapping each row to
 * a GatherRateDep from the same five columns. Two lookups exist: queryAGatherRateDep starts from
 * category row ids and joins through the category table's cat_code, while
 * getADataByBaseIdAndDepCode matches DepCode values directly and keeps the highest id. Both share
 * constrcEntity for mapping, and only updateAData brackets its work with open() and closeclose().
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GatherRateDep;

import java.util.List;

/**
 * 部门抽佣管理
 */

public class GatherRateDepDB extends BaseDB implements BaseDB.BaseDBInterface {
    public GatherRateDepDB(Context context) {
        super(context);
    }

    /**
     * Returns null when no row has this id; otherwise the loop keeps the last row it reads.
     */
    public GatherRateDep getGatherRateDepById(int id) {
        GatherRateDep grd = null;
        try (Cursor cursor = mDb.rawQuery("select *  from GatherRateDep where id=?", new String[]{id + ""})) {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    grd = new GatherRateDep();
                    grd.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    grd.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
                    grd.setDepCode(cursor.getString(cursor.getColumnIndexOrThrow("DepCode")));
                    grd.setGatherType(cursor.getString(cursor.getColumnIndexOrThrow("GatherType")));
                    grd.setGatherRate(cursor.getDouble(cursor.getColumnIndexOrThrow("GatherRate")));
                    cursor.moveToNext();
                }
            }
        }
        return grd;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        // Only GatherRateDep elements are inserted; others are skipped and the insert results are
        // not collected.
        for (E data : datas) {
            if (data instanceof GatherRateDep) {
                insertAData(data);
            }
        }
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object o) {
        // A non-GatherRateDep argument throws ClassCastException; id is left out of the values, so
        // the table assigns it.
        GatherRateDep dep = (GatherRateDep) o;
        ContentValues values = new ContentValues();
        values.put("BaseId", dep.getBaseId());
        values.put("DepCode", dep.getDepCode());
        values.put("GatherType", dep.getGatherType());
        values.put("GatherRate", dep.getGatherRate());

        return mDb.insert("GatherRateDep", null, values);
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean updateAData(Object o) {
        open();
        GatherRateDep grd = (GatherRateDep) o;

        String sql = "update GatherRateDep set BaseId=?, DepCode=?, GatherType=?, GatherRate=? where id =?";
        Object[] bindArgs = {grd.getBaseId(), grd.getDepCode(), grd.getGatherType(), grd.getGatherRate(), grd.getId()};
        try {
            mDb.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        // Reached only when execSQL did not throw, whether or not a row with that id existed;
        // closeclose() has already run in finally.
        return true;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    public void deleteAllData() {
        // An empty selection with no arguments deletes every row.
        mDb.delete("GatherRateDep", "", new String[0]);
    }

    /**
     * 通过Category表的数据 和 基准日期查询相应的抽佣规则信息
     * @param catId category表的ID
     * @param parentId 另一个可匹配的category表的ID
     * @param baseId 基准日期表的ID
     */
    public GatherRateDep queryAGatherRateDep(String catId, String parentId, int baseId) {
        GatherRateDep grd = null;
        // gk.id is aliased to cat_id so it does not clash with the rule's id read by
        // constrcEntity. Both catId and parentId are compared with cat_id, so a rule tied to
        // either category matches; passing the same value twice matches one category. Rules whose
        // DepCode finds no category get a NULL cat_id and are filtered out.
        String sql = "SELECT " +
                "a.*, " +
                "gk.id AS cat_id " +
                "FROM " +
                "GatherRateDep a " +
                "LEFT JOIN category gk ON gk.cat_code = a.DepCode " +
                "where " +
                "(cat_id = ? OR cat_id = ?) " +
                "AND BaseId = ?";
        try (Cursor c = mDb.rawQuery(sql, new String[]{catId, parentId, baseId + ""})){
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // With no ORDER BY, the rule returned when several match is the last one the
                    // cursor yields.
                    grd = constrcEntity(c);
                    c.moveToNext();
                }
            }
        }
        return grd;
    }

    /**
     * 按DepCode列表和基准日期ID获取最新的一条抽佣数据
     * @param depCodes 可匹配的DepCode
     * @param baseId 基准日期表的ID
     * @return 返回GatherRateDep类，没有则为null
     */
    public GatherRateDep getADataByBaseIdAndDepCode(String[] depCodes, String baseId) {
        GatherRateDep gatherRateDep = null;
        Cursor cursor = null;
        try {
            // One slot per code plus a final slot for baseId, which must be last to line up with
            // the BaseId placeholder appended after the loop.
            String[] params = new String[depCodes.length + 1];
            StringBuilder sBuffer = new StringBuilder("SELECT * FROM GatherRateDep where ((");
            // For {"A", "B"} the clause becomes "(( DepCode = ?  OR  DepCode = ? ) AND BaseId =
            // ?)" with params {"A", "B", baseId}; depCodes must hold at least one code.
            for (int i = 0; i < depCodes.length; i++) {
                if (i == depCodes.length - 1) {
                    sBuffer.append(" DepCode = ? ");
                } else {
                    sBuffer.append(" DepCode = ? OR ");
                }
                params[i] = depCodes[i];
            }
            params[depCodes.length] = baseId;
            // Sorting by id descending with limit 1 keeps only the row with the highest id, so the
            // loop below runs at most once.
            sBuffer.append(") AND BaseId = ?) order by id DESC limit 1 ");
            cursor = mDb.rawQuery(sBuffer.toString(), params);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    gatherRateDep = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closed by hand here rather than by try-with-resources; the null check covers a
            // rawQuery that threw before assignment.
            if (cursor != null) {
                cursor.close();
            }
        }
        return gatherRateDep;
    }

    private GatherRateDep constrcEntity(Cursor cursor) {
        GatherRateDep dep = new GatherRateDep();
        dep.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        dep.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
        dep.setDepCode(cursor.getString(cursor.getColumnIndexOrThrow("DepCode")));
        dep.setGatherType(cursor.getString(cursor.getColumnIndexOrThrow("GatherType")));
        dep.setGatherRate(cursor.getDouble(cursor.getColumnIndexOrThrow("GatherRate")));
        return dep;
    }
}
