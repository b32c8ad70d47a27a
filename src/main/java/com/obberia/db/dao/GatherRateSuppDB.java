/*
 * Reads and writes supplier commission rules in the GatherRateSupp table, each row holding a
 * SuppCode, BaseId, GatherType and GatherRate. Objects come back either from the id lookup or from
 * queryGatherRateSupp, which starts from a supplier row id and joins the Supplier table on its
 * supplierCode. Both readers map the same five columns by name, and updateAData alone wraps its
 * statement in open() and closeclose().
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GatherRateSupp;

import java.util.List;

/**
 * 供应商抽佣管理
 */

public class GatherRateSuppDB extends BaseDB implements BaseDB.BaseDBInterface {
    public GatherRateSuppDB(Context context) {
        super(context);
    }

    /**
     * The int id is bound as text; null is returned when no row matches, otherwise the last row
     * the loop reads.
     */
    public GatherRateSupp getGatherRateSuppById(int id) {
        GatherRateSupp grs = null;
        try (Cursor cursor = mDb.rawQuery("select *  from GatherRateSupp where id=?", new String[]{id + ""})) {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    grs = new GatherRateSupp();
                    grs.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    grs.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
                    grs.setSuppCode(cursor.getString(cursor.getColumnIndexOrThrow("SuppCode")));
                    grs.setGatherType(cursor.getString(cursor.getColumnIndexOrThrow("GatherType")));
                    grs.setGatherRate(cursor.getDouble(cursor.getColumnIndexOrThrow("GatherRate")));
                    cursor.moveToNext();
                }
            }
        }
        return grs;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        // Non-GatherRateSupp elements are skipped silently and the row ids from the inserts are
        // not kept.
        for (E data : datas) {
            if (data instanceof GatherRateSupp) {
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
        // Throws ClassCastException for any other type; id is not written, so the table assigns
        // the new row's id.
        GatherRateSupp supp = (GatherRateSupp) o;
        ContentValues values = new ContentValues();
        values.put("BaseId", supp.getBaseId());
        values.put("SuppCode", supp.getSuppCode());
        values.put("GatherType", supp.getGatherType());
        values.put("GatherRate", supp.getGatherRate());

        return mDb.insert("GatherRateSupp", null, values);
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean updateAData(Object o) {
        open();
        GatherRateSupp supp = (GatherRateSupp) o;

        String sql = "update GatherRateSupp set BaseId=?, SuppCode=?, GatherType=?, GatherRate=? where id =?";
        Object[] bindArgs = {supp.getBaseId(), supp.getSuppCode(), supp.getGatherType(), supp.getGatherRate(), supp.getId()};
        // Any exception from execSQL is printed and turned into false; closeclose() still runs in
        // finally. An id that matches no row gives true.
        try {
            mDb.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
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
        // The empty selection with no arguments deletes every row.
        mDb.delete("GatherRateSupp", "", new String[0]);
    }

    /**
     * 通过supplier表的数据 和 基准日期查询相应的抽佣规则信息
     * @param suppId supplier表的ID
     * @param baseId 基准日期表的ID
     */
    public GatherRateSupp queryGatherRateSupp(String suppId, int baseId) {
        GatherRateSupp grs = null;
        // gk.id is aliased to supp_id so the result keeps a single id column, the rule's, for
        // constrcEntity. The WHERE on supp_id drops rules whose SuppCode matches no supplier,
        // because their supp_id is NULL; for baseId 3 the second argument is "3".
        String sql = "SELECT " +
                "a.*, " +
                "gk.id AS supp_id " +
                "FROM " +
                "GatherRateSupp a " +
                "LEFT JOIN Supplier gk ON gk.supplierCode = a.SuppCode " +
                "where " +
                "supp_id = ? " +
                "AND BaseId = ?";
        try ( Cursor c = mDb.rawQuery(sql, new String[]{suppId, baseId + ""})){
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // No ORDER BY is given, so when several rules match, the one returned is the
                    // last the cursor yields.
                    grs = constrcEntity(c);
                    c.moveToNext();
                }
            }
        }
        return grs;
    }

    private GatherRateSupp constrcEntity(Cursor cursor) {
        GatherRateSupp supp = new GatherRateSupp();
        supp.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        supp.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
        supp.setSuppCode(cursor.getString(cursor.getColumnIndexOrThrow("SuppCode")));
        supp.setGatherType(cursor.getString(cursor.getColumnIndexOrThrow("GatherType")));
        supp.setGatherRate(cursor.getDouble(cursor.getColumnIndexOrThrow("GatherRate")));
        return supp;
    }
}
