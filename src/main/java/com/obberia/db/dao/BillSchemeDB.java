/*
 * Keeps the bill_scheme table, where each scheme holds a bill type, code, name, printer, print
 * count, template, and goods or category include and exclude ids. Inserts and updates write the
 * same eight columns from a BillScheme. Two selectSchemeName overloads build a display string of
 * scheme names, one for a given printer id and one for schemes whose printer_id is 0.
 * updateSchemeById reads each scheme on a printer through getPrinterScheme and writes it back.
 * That write-back depends on getPrinterScheme copying id into scheme_id, because updateAData
 * matches on scheme_id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillScheme;
import com.obberia.util.BaseUtil;

public class BillSchemeDB extends BaseDB implements
        BaseDB.BaseDBInterface {

    public BillSchemeDB(Context mContext) {
        super(mContext);
    }

    @Override
    public long insertAData(Object object) {
        BillScheme table = (BillScheme) object;

        ContentValues values = new ContentValues();

        values.put("bill_type_id", table.getBill_type_id());
        values.put("code", table.getCode());
        values.put("name", table.getName());
        values.put("printer_id", table.getPrinter_id());
        values.put("print_num", table.getPrint_num());
        values.put("template_id", table.getTemplate_id());
        values.put("goods_and_category_info_id", table.getGoods_and_category_info_id());
        values.put("goods_and_category_info_id_exclude", table.getGoods_and_category_info_id_exclude());
        return mDb.insert("bill_scheme", null, values);
    }

    /**
     * Each entry is BaseUtil.getType(bill_type_id) followed by the name, with a comma after it.
     * For rows named A and B this gives getType(a)+"A,"+getType(b)+"B,", and the final comma is
     * cut. Rows whose name BaseUtil.isNull flags add nothing, and no rows give an empty string.
     */
    public String selectSchemeName(String printer_id){
        String sql = ""
                + "select bt.name,bt.bill_type_id from bill_scheme bt"
                +" left join printer p on bt.printer_id = p.id"
                +" where printer_id = ?";
        String[] sqlArgs = {printer_id};
        Cursor cursor = null;
        StringBuffer printerScheme = new StringBuffer();
        try {
            cursor = mDb.rawQuery(sql, sqlArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++, cursor
                        .moveToNext()) {
                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow("name"));
                    int bill_type_id = cursor.getInt(cursor
                            .getColumnIndexOrThrow("bill_type_id"));
                    if(!BaseUtil.isNull(name)){
                        printerScheme.append(BaseUtil.getType(bill_type_id)).append(name).append(",");
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Drops only the trailing comma; the length check keeps setLength from getting -1 when
        // nothing was appended.
        if(printerScheme.length()>0){
            printerScheme.setLength(printerScheme.length()-1);
        }
        return printerScheme.toString();
    }

    /**生效打印机id改为9999*/
    public void updateSchemeById(String printer_id){
        // Each row is mapped and written back while the cursor is still open, and every other
        // column is rewritten with the value just read.
        String sql = ""
                + "select bt.* from bill_scheme bt"
                +" left join printer p on bt.printer_id = p.id"
                +" where printer_id = ?";
        String[] sqlArgs = {printer_id};
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, sqlArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++, cursor
                        .moveToNext()) {
                    BillScheme printer = getPrinterScheme(cursor);
                    printer.setPrinter_id(9999);
                    // updateAData keys on scheme_id, which getPrinterScheme filled from the id
                    // column, so the same row is updated.
                    updateAData(printer);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps a full bill_scheme row. Unlike the child-table mappers, it has no bill type filter and
     * never returns null.
     */
    private BillScheme getPrinterScheme( Cursor cursor) {
        BillScheme table = new BillScheme();
        table.setId(cursor.getInt(cursor
                .getColumnIndexOrThrow("id")));
        // scheme_id is set to the row's own id because updateAData uses scheme_id as its
        // where-clause key.
        table.setScheme_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("id")));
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
        table.setGoods_and_category_info_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("goods_and_category_info_id")));
        table.setGoods_and_category_info_id_exclude(cursor.getInt(cursor
                .getColumnIndexOrThrow("goods_and_category_info_id_exclude")));

        return table;
    }
    /**
     * Builds the string in the same way as the overload above, but for schemes whose printer_id is
     * 0. SQLite accepts == as equality, and the query takes no arguments.
     */
    public String selectSchemeName(){
        String sql = ""
                + "select bt.name,bt.bill_type_id from bill_scheme bt"
                +" left join printer p on bt.printer_id = p.id"
                +" where bt.printer_id == 0";
        String[] sqlArgs = {};
        Cursor cursor = null;
        StringBuffer printerScheme = new StringBuffer();
        try {
            cursor = mDb.rawQuery(sql, sqlArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++, cursor
                        .moveToNext()) {
                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow("name"));
                    int bill_type_id = cursor.getInt(cursor
                            .getColumnIndexOrThrow("bill_type_id"));
                    if(!BaseUtil.isNull(name)){
                        printerScheme.append(BaseUtil.getType(bill_type_id)).append(name).append(",");
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if(printerScheme.length()>0){
            printerScheme.setLength(printerScheme.length()-1);
        }
        return printerScheme.toString();
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    /**
     * Returns true whether or not a row matched the id.
     */
    public boolean deleteOneData(int id) {
        String sql = "delete from bill_scheme where id = ? ";
        String[] sqlArgs = {id + ""};
        mDb.execSQL(sql, sqlArgs);

        return true;
    }

    @Override
    public boolean updateAData(Object object) {
        BillScheme table = (BillScheme) object;

        ContentValues values = new ContentValues();
        values.put("bill_type_id", table.getBill_type_id());
        values.put("code", table.getCode());
        values.put("name", table.getName());
        values.put("printer_id", table.getPrinter_id());
        values.put("print_num", table.getPrint_num());
        values.put("template_id", table.getTemplate_id());
        values.put("goods_and_category_info_id", table.getGoods_and_category_info_id());
        values.put("goods_and_category_info_id_exclude", table.getGoods_and_category_info_id_exclude());
        String[] wheres = {table.getScheme_id() + ""};
        mDb.update("bill_scheme", values, "id = ?", wheres);
        return true;
    }

    public boolean checkCode(String code) {
        // Always false, without reading code.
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
