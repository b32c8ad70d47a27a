/*
 * Stores area links for a produce scheme in bill_scheme_produce_area, where each row ties
 * produce_scheme_id to an area_id with an exclude value. Rows are added one at a time and removed
 * in bulk by produce scheme. They are read back for one produce scheme, joined to
 * bill_scheme_produce and branch_area, so each result also carries an area name. updateAData and
 * the lookup methods of the interface read and write nothing.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillSchemeProduceArea;

import java.util.ArrayList;
import java.util.List;

public class BillSchemeProduceAreaDB extends BaseDB implements
        BaseDB.BaseDBInterface {

    public BillSchemeProduceAreaDB(Context mContext) {
        super(mContext);
    }

    @Override
    public long insertAData(Object object) {
        BillSchemeProduceArea table = (BillSchemeProduceArea) object;

        ContentValues values = new ContentValues();
        values.put("produce_scheme_id", table.getProduce_scheme_id());
        values.put("area_id", table.getArea_id());
        values.put("exclude", table.getExclude());
        return mDb.insert("bill_scheme_produce_area", null, values);
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    /**
     * Removes every area row of the given produce scheme, not a single row, and returns true
     * whether or not any matched.
     */
    public boolean deleteOneData(String produce_scheme_id) {
        String sql = "delete from bill_scheme_produce_area where produce_scheme_id = ? ";
        String[] sqlArgs = {produce_scheme_id};
        mDb.execSQL(sql, sqlArgs);
        return true;
    }

    /**
     * No row is filtered out here, so the list has one entry per area row of the scheme and is
     * empty when there are none.
     */
    public List<BillSchemeProduceArea> selectAllBillSchemeProduceArea(String produce_scheme_id){
        String sql = "select * from bill_scheme_produce_area  bt "
                + " left join bill_scheme_produce b on b.id = bt.produce_scheme_id"
                + " left join branch_area ba on ba.id = bt.area_id" +
                " where bt.produce_scheme_id = ?";
        Cursor cursor = null;
        List<BillSchemeProduceArea> table = new ArrayList<BillSchemeProduceArea>();
        try {
            cursor = mDb.rawQuery(sql, new String[] { produce_scheme_id});
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++, cursor
                        .moveToNext()) {
                    BillSchemeProduceArea printer = getPrinterScheme(cursor);
                    table.add(printer);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return table;
    }

    private BillSchemeProduceArea getPrinterScheme( Cursor cursor) {
        BillSchemeProduceArea table = new BillSchemeProduceArea();
        // Read by position because select * also returns b.id and ba.id, which a lookup by name
        // could pick; index 0 is bt's first column.
        table.setId(cursor.getInt(0));
        table.setProduce_scheme_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("produce_scheme_id")));
        table.setArea_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("area_id")));
        table.setExclude(cursor.getInt(cursor
                .getColumnIndexOrThrow("exclude")));
        // The area name comes from a name column supplied by the joins, not from bt's mapped
        // columns.
        table.setAreaName(cursor.getString(cursor
                .getColumnIndexOrThrow("name")));
        return table;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }
}
