/*
 * Reads and writes rows of bill_scheme_exchang_check, where each row links a bill_scheme through
 * scheme_id to one goods_rule value. Inserts take a BillSchemeExchangCheck, while the joined query
 * and updates use BillScheme objects carrying both the child row's and the parent scheme's fields.
 * selectAllBillSchemeAdvanceStatement joins each row to its scheme and printer and keeps only rows
 * with bill_type_id 7. The id read from column 0 is the key updateAData matches on.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeExchangCheck;

import java.util.ArrayList;
import java.util.List;

public class BillSchemeExchangCheckDB extends BaseDB implements
        BaseDB.BaseDBInterface {

    public BillSchemeExchangCheckDB(Context mContext) {
        super(mContext);
    }

    @Override
    public long insertAData(Object object) {
        BillSchemeExchangCheck table = (BillSchemeExchangCheck) object;

        ContentValues values = new ContentValues();
        values.put("scheme_id", table.getScheme_id());
        values.put("goods_rule", table.getGoods_rule());
        return mDb.insert("bill_scheme_exchang_check", null, values);
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    /**
     * Returns true whether or not a row matched the id.
     */
    public boolean deleteOneData(int id) {
        String sql = "delete from bill_scheme_exchang_check where id = ? ";
        String[] sqlArgs = {id + ""};
        mDb.execSQL(sql, sqlArgs);

        return true;
    }

    /**
     * The left joins keep child rows even without a matching scheme or printer; only the
     * bill_type_id check in getPrinterScheme drops rows. The list is empty, never null, when
     * nothing passes.
     */
    public List<BillScheme> selectAllBillSchemeAdvanceStatement(){
        String sql = ""
                + "select bt.*,b.*,p.type_id from bill_scheme_exchang_check bt"
                + " left join bill_scheme b on bt.scheme_id = b.id"
                + " left join printer p on p.id = b.printer_id";
        Cursor cursor = null;
        List<BillScheme> table = new ArrayList<BillScheme>();
        try {
            cursor = mDb.rawQuery(sql, new String[] {});
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++, cursor
                        .moveToNext()) {
                    BillScheme printer = getPrinterScheme(cursor);
                    if (printer!=null) {
                        table.add(printer);
                    }
                }
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return table;
    }

    /**
     * Returns null for any bill_type_id other than 7, so the caller's null check is the filter.
     */
    private BillScheme getPrinterScheme( Cursor cursor) {
        BillScheme table = new BillScheme();
        // Read by position since bt and b both have an id column; index 0 is the first column of
        // bt.*, first in the select list.
        table.setId(cursor.getInt(0));
        table.setScheme_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("scheme_id")));
        table.setBill_type_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("bill_type_id")));
        table.setCode(cursor.getString(cursor
                .getColumnIndexOrThrow("code")));
        table.setName(cursor.getString(cursor
                .getColumnIndexOrThrow("name")));
        table.setPrinter_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("printer_id")));
        table.setPrint_num(cursor.getInt(cursor
                .getColumnIndexOrThrow("print_num")));
        table.setTemplate_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("template_id")));
        table.setGoods_rule(cursor.getInt(cursor
                .getColumnIndexOrThrow("goods_rule")));
        table.setType_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("type_id")));
        if (table.getBill_type_id() != 7)
        {
            return null;
        }
        return table;
    }

    @Override
    public boolean updateAData(Object object) {
        BillScheme table = (BillScheme) object;

        ContentValues values = new ContentValues();
        values.put("scheme_id", table.getScheme_id());
        values.put("goods_rule", table.getGoods_rule());
        String[] wheres = {table.getId() + ""};
        mDb.update("bill_scheme_exchang_check", values, "id = ?", wheres);
        return true;
    }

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
