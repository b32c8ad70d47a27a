/*
 * Keeps the links between scales and suppliers in the SQLite table scale_supplier_r, through the
 * mDb handle inherited from BaseDB. insert writes one row, and doInsertMuchData writes a batch by
 * calling it for each matching element. Updates locate a row by its scale_id and supplier_id pair.
 * Rows are removed physically by del and delByScaleId. The is_deleted flag excludes rows only from
 * select, not from isExist or selectAll.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.ScaleSupplierR;

import java.util.ArrayList;
import java.util.List;

public class ScaleSupplierRDb extends BaseDB {

    public ScaleSupplierRDb(Context context) {
        super(context);
    }

    /**
     * All columns including bz1 to bz3 are written, and the boolean becomes 1 or 0.
     * SQLiteDatabase.insert gives back the row id, or -1 if the row is rejected.
     */
    public long insert(ScaleSupplierR scaleSupplierR) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", scaleSupplierR.getId());
        contentValues.put("tid", scaleSupplierR.getTid());
        contentValues.put("bid", scaleSupplierR.getBranchId());
        contentValues.put("scale_id", scaleSupplierR.getScaleId());
        contentValues.put("supplier_id", scaleSupplierR.getSupplierId());
        contentValues.put("is_deleted", scaleSupplierR.getIsDeleted() ? 1 : 0);
        contentValues.put("bz1", scaleSupplierR.getBz1());
        contentValues.put("bz2", scaleSupplierR.getBz2());
        contentValues.put("bz3", scaleSupplierR.getBz3());

        return mDb.insert("scale_supplier_r", null, contentValues);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Non-ScaleSupplierR items are skipped, so a wrong-typed list inserts nothing and reports
        // nothing.
        for (E item : list){
            if (item instanceof ScaleSupplierR) {
                insert((ScaleSupplierR) item);
            }
        }
    }


    /**
     * A supplier link flagged as deleted still makes this return true, since is_deleted is not
     * part of the query.
     */
    public boolean isExist(String sacleId, String supplierId) {
        boolean ret = false;

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select scale_id from scale_supplier_r where scale_id = ? and supplier_id = ?", new String[]{sacleId, supplierId});
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    public List<ScaleSupplierR> selectAll() {
        List<ScaleSupplierR> list;

        ScaleSupplierR item;
        Cursor cursor = null;
        try{
            list = new ArrayList<>();

            cursor = mDb.rawQuery("select * from scale_supplier_r", null);
            if (cursor != null) {
                // With no rows, moveToFirst places the cursor after the last row, so the loop is
                // skipped and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    item = new ScaleSupplierR();
                    item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    item.setSupplierId(cursor.getInt(cursor.getColumnIndexOrThrow("supplier_id")));
                    item.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("bid")));
                    item.setTid(cursor.getInt(cursor.getColumnIndexOrThrow("tid")));
                    item.setScaleId(cursor.getString(cursor.getColumnIndexOrThrow("scale_id")));
                    // getColumnIndexOrThrow fails fast on a missing column. The bz columns are not
                    // copied into the result, and only the value 1 reads as deleted.
                    item.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) == 1 ? true : false);

                    list.add(item);

                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public List<Integer> select(String scaleId) {
        List<Integer> list;
        Cursor cursor = null;

        try {
            list = new ArrayList<>();
            // Returns just the supplier ids of rows not flagged as deleted, for the given scale.
            cursor = mDb.rawQuery("select * from scale_supplier_r where scale_id = ? and is_deleted = 0", new String[]{scaleId});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    list.add(cursor.getInt(cursor.getColumnIndexOrThrow("supplier_id")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public void del(String id) {
        mDb.execSQL("delete from scale_supplier_r where id =? ",  new String[]{id});
    }
    public void delByScaleId(String scaleId) {
        mDb.execSQL("delete from scale_supplier_r where scale_id =? ",  new String[]{scaleId});
    }

    public void updateByScaleIdAndSupplierId(ScaleSupplierR scaleSupplierR) {
        // The row is found by scale_id and supplier_id, and its id, tid, bid, is_deleted and bz1
        // to bz3 are overwritten. When no row matches, nothing changes and no error is raised.
        String sql = "update scale_supplier_r set id = ?, tid =?, bid=?, is_deleted = ?, bz1 = ?, bz2 = ?, bz3 = ?  " +
                        "where " +
                        "scale_id=? and supplier_id=?";

        // Positional binding: the seven SET values in statement order, then scale_id and
        // supplier_id for the WHERE clause.
        String [] para = {String.valueOf(scaleSupplierR.getId()),
                        String.valueOf(scaleSupplierR.getTid()),
                        String.valueOf(scaleSupplierR.getBranchId()),
                        String.valueOf(scaleSupplierR.getIsDeleted() ? 1: 0),
                        scaleSupplierR.getBz1(),
                        scaleSupplierR.getBz2(),
                        scaleSupplierR.getBz3(),

                        String.valueOf(scaleSupplierR.getScaleId()),
                        String.valueOf(scaleSupplierR.getSupplierId())};
        mDb.execSQL(sql,  para);
    }


    /**
     * 将秤ID改为新的秤ID
     */
    public void updateScaleId(long sourceId, String targetId) {
        // The first argument is written as the new scale_id on rows whose scale_id equals the
        // second. For example, updateScaleId(6, "2") moves scale "2"'s suppliers to "6".
        String sql = "update scale_supplier_r set scale_id=?  where scale_id = ?";
        String [] para = {String.valueOf(sourceId),
                String.valueOf(targetId),};
        mDb.execSQL(sql,  para);

    }
}
