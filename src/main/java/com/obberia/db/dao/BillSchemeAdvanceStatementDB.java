/*
 * Reads and writes bill_scheme_advance_statement, whose rows hold goods print order, package and
 * same-goods rules for a bill scheme. selectAllBillSchemeAdvanceStatement joins each row with its
 * bill_scheme and that scheme's printer, then keeps only schemes of the advance-statement bill
 * type. Inserts take a BillSchemeAdvanceStatement, while updates take a BillScheme. checkCode,
 * deleteAData, selectAllData and selectAData return fixed false or null values.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeAdvanceStatement;
import com.obberia.global.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 小票方案模板拆分模式操作数据库类
 */

public class BillSchemeAdvanceStatementDB extends BaseDB implements BaseDB.BaseDBInterface {
    public BillSchemeAdvanceStatementDB(Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object data) {
        // The cast throws ClassCastException for any other type; the id is left to SQLite.
        BillSchemeAdvanceStatement billSchemeAdvanceStatement = (BillSchemeAdvanceStatement) data;
        ContentValues initialValues = new ContentValues();
        initialValues.put("scheme_id", billSchemeAdvanceStatement.getScheme_id());
        initialValues.put("goods_print_order", billSchemeAdvanceStatement.getGoods_print_order());
        initialValues.put("package_rule", billSchemeAdvanceStatement.getPackage_rule());
        initialValues.put("same_goods_rule", billSchemeAdvanceStatement.getSame_goods_rule());
        return mDb.insert("bill_scheme_advance_statement", null, initialValues);
    }

    public List<BillScheme> selectAllBillSchemeAdvanceStatement() {
        List<BillScheme> printItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Left joins keep statement rows whose scheme or printer is missing; bt.* and b.* both
            // carry an id column, so getPrinterScheme reads the id by position.
            cursor = mDb.rawQuery(
                    "select bt.*,b.*,p.type_id from bill_scheme_advance_statement bt left join bill_scheme b on bt.scheme_id = b.id left join printer p on p.id = b.printer_id",
                    new String[]{});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast();
                     cursor.moveToNext()) {
                    BillScheme billScheme = getPrinterScheme(cursor);
                    // Rows of other bill types come back as null and are skipped, so the list can
                    // be shorter than the number of joined rows.
                    if (billScheme != null) {
                        printItems.add(billScheme);
                    }
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return printItems;
    }

    public boolean deleteOneData(int id) {
        // execSQL reports no row count, so true is returned even when no row had this id.
        mDb.execSQL("delete from bill_scheme_advance_statement where id = ? ", new String[]{id + ""});
        return true;
    }

    @Override
    public boolean updateAData(Object data) {
        // Takes a BillScheme, not a BillSchemeAdvanceStatement; its id must be the statement row
        // id, as getPrinterScheme reads it.
        BillScheme billScheme = (BillScheme) data;
        ContentValues cv = new ContentValues();
        cv.put("scheme_id", billScheme.getScheme_id());
        cv.put("goods_print_order", billScheme.getGoods_print_order());
        cv.put("package_rule", billScheme.getPackage_rule());
        cv.put("same_goods_rule", billScheme.getSame_goods_rule());
        // Returns true whatever update reports, so a missing id goes unnoticed.
        mDb.update("bill_scheme_advance_statement", cv, "id = ?", new String[]{billScheme.getId() + ""});
        return true;
    }

    private BillScheme getPrinterScheme(Cursor cursor) {
        BillScheme c = new BillScheme();
        // Column 0 is the first column of bt.*; a lookup by the name id would be ambiguous between
        // bt and b.
        c.setId(cursor.getInt(0));
        c.setScheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_id")));
        c.setGoods_print_order(cursor.getInt(cursor.getColumnIndexOrThrow("goods_print_order")));
        c.setPackage_rule(cursor.getInt(cursor.getColumnIndexOrThrow("package_rule")));
        c.setSame_goods_rule(cursor.getInt(cursor.getColumnIndexOrThrow("same_goods_rule")));
        c.setBill_type_id(cursor.getInt(cursor.getColumnIndexOrThrow("bill_type_id")));
        c.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
        c.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        c.setPrinter_id(cursor.getInt(cursor.getColumnIndexOrThrow("printer_id")));
        c.setPrint_num(cursor.getInt(cursor.getColumnIndexOrThrow("print_num")));
        c.setTemplate_id(cursor.getInt(cursor.getColumnIndexOrThrow("template_id")));
        c.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
        // Returns null for any bill type other than Constants.ADVANCE_STATEMENT, after all columns
        // have been read.
        return c.getBill_type_id() == Constants.ADVANCE_STATEMENT ? c : null;
    }

    @Override
    public boolean checkCode(String data) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

}
