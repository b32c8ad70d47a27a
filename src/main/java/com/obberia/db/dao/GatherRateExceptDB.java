/*
 * Keeps the list of products excluded from commission in the GatherRateExcept table, each row
 * pairing a ProdCode with a BaseId. Rows are added one at a time or in bulk, replaced by id in
 * updateAData, and read back by id or by product plus base id; both reads map id, BaseId and
 * ProdCode. A non-null result from queryGatherRateExcept shows the product is listed under that
 * base id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GatherRateExcept;

import java.util.List;

/**
 * 抽佣排除商品
 */

public class GatherRateExceptDB extends BaseDB implements BaseDB.BaseDBInterface {
    public GatherRateExceptDB(Context context) {
        super(context);
    }

    /**
     * Null when no row has the id; if several rows were read, the last one overwrites the others.
     */
    public GatherRateExcept getGatherRateExceptById(int id) {
        GatherRateExcept gre = null;
        try (Cursor cursor = mDb.rawQuery("select *  from GatherRateExcept where id=?", new String[]{id + ""})) {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    gre = new GatherRateExcept();
                    gre.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    gre.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
                    gre.setProdCode(cursor.getString(cursor.getColumnIndexOrThrow("ProdCode")));
                    cursor.moveToNext();
                }
            }
        }
        return gre;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        for (E data : datas) {
            // Non-GatherRateExcept elements are skipped silently and insert results are ignored.
            if (data instanceof GatherRateExcept) {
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
        // Throws ClassCastException for any other type; id is not put, so the new row's id comes
        // from the table.
        GatherRateExcept except = (GatherRateExcept) o;
        ContentValues values = new ContentValues();
        values.put("BaseId", except.getBaseId());
        values.put("ProdCode", except.getProdCode());
        return mDb.insert("GatherRateExcept", null, values);
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean updateAData(Object o) {
        open();
        GatherRateExcept gre = (GatherRateExcept) o;

        String sql = "update GatherRateExcept set BaseId=?, ProdCode=? where id =?";
        Object[] bindArgs = {gre.getBaseId(), gre.getProdCode(), gre.getId()};
        // open() precedes the statement and closeclose() runs in finally; false is returned only
        // when execSQL throws, so an unmatched id still gives true.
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
        // The empty selection with no arguments removes every row.
        mDb.delete("GatherRateExcept", "", new String[0]);
    }

    public GatherRateExcept queryGatherRateExcept(String prodCode, int baseId) {
        GatherRateExcept gre = null;
        // Both columns must match exactly; baseId 5 is bound as "5". Null means the product is not
        // excluded for that base id, and with duplicate rows the last one read is kept.
        String sql = "select * from GatherRateExcept where ProdCode = ? AND BaseId = ?";
        try (Cursor c = mDb.rawQuery(sql, new String[]{prodCode, baseId + ""})){
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    gre = constrcEntity(c);
                    c.moveToNext();
                }
            }
        }
        return gre;
    }

    private GatherRateExcept constrcEntity(Cursor cursor) {
        GatherRateExcept except = new GatherRateExcept();
        except.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        except.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
        except.setProdCode(cursor.getString(cursor.getColumnIndexOrThrow("ProdCode")));
        return except;
    }
}
