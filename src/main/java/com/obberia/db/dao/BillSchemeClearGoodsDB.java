/*
 * Reads and writes rows of bill_scheme_clear_goods, where each row's scheme_id points at a
 * bill_scheme row. Inserts take a BillSchemeClearGoods, but the joined query and updates work on
 * BillScheme objects that hold the child row's rule fields next to the parent scheme's fields.
 * selectAllBillSchemeAdvanceStatement joins each row to its scheme and printer and keeps only rows
 * whose bill_type_id is 4. The id it reads per row is the key that updateAData later matches on.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeClearGoods;

import java.util.ArrayList;
import java.util.List;

public class BillSchemeClearGoodsDB extends BaseDB implements
        BaseDB.BaseDBInterface {

    public BillSchemeClearGoodsDB(Context mContext) {
        super(mContext);
    }

    @Override
    public long insertAData(Object object) {
        BillSchemeClearGoods table = (BillSchemeClearGoods) object;

        ContentValues values = new ContentValues();
        values.put("scheme_id", table.getScheme_id());
        values.put("goods_print_order", table.getGoods_print_order());
        values.put("package_rule", table.getPackage_rule());
        values.put("same_goods_rule", table.getSame_goods_rule());
        return mDb.insert("bill_scheme_clear_goods", null, values);
    }

    /**
     * The left joins keep a child row even without a matching scheme or printer; only the
     * bill_type_id check in getPrinterScheme drops rows. The list is empty, never null, when
     * nothing matches.
     */
    public List<BillScheme> selectAllBillSchemeAdvanceStatement(){
        String sql = ""
                + "select bt.*,b.*,p.type_id from bill_scheme_clear_goods bt"
                + " left join bill_scheme b on bt.scheme_id = b.id"
                + " left join printer p on p.id = b.printer_id";
        Cursor cursor = null;
        List<BillScheme> table = new ArrayList<BillScheme>();
        try {
            cursor = mDb.rawQuery(sql, new String[] {});
            if (cursor != null) {
                // With zero rows the count check stops the loop at once, so no row is read.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++, cursor
                        .moveToNext()) {
                    BillScheme printer = getPrinterScheme(cursor);
                    if (printer != null) {
                        table.add(printer);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return table;
    }

    /**
     * Returns null for any bill_type_id other than 4, so the caller's null check is the filter.
     */
    private BillScheme getPrinterScheme( Cursor cursor) {
        BillScheme table = new BillScheme();
        // Read by position because bt and b both have an id column, which a lookup by name could
        // confuse; index 0 is the first column of bt.*, which leads the select list.
        table.setId(cursor.getInt(0));
        table.setScheme_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("scheme_id")));
        table.setGoods_print_order(cursor.getInt(cursor
                .getColumnIndexOrThrow("goods_print_order")));
        table.setPackage_rule(cursor.getInt(cursor
                .getColumnIndexOrThrow("package_rule")));
        table.setSame_goods_rule(cursor.getInt(cursor
                .getColumnIndexOrThrow("same_goods_rule")));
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
        table.setType_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("type_id")));
        if (table.getBill_type_id() != 4)
        {
            return null;
        }
        return table;
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    /**
     * Returns true whether or not a row matched the id.
     */
    public boolean deleteOneData(int id) {
        String sql = "delete from bill_scheme_clear_goods where id = ? ";
        String[] sqlArgs = {id + ""};
        mDb.execSQL(sql, sqlArgs);

        return true;
    }

    @Override
    public boolean updateAData(Object object) {
        BillScheme table = (BillScheme) object;

        ContentValues values = new ContentValues();
        values.put("scheme_id", table.getScheme_id());
        values.put("goods_print_order", table.getGoods_print_order());
        values.put("package_rule", table.getPackage_rule());
        values.put("same_goods_rule", table.getSame_goods_rule());
        String[] wheres = {table.getId() + ""};
        mDb.update("bill_scheme_clear_goods", values, "id = ?", wheres);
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
