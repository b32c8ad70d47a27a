/*
 * Reads and writes bill_scheme_produce, the production-print settings attached to a bill_scheme
 * row through scheme_id. insertAData (from a BillSchemeProduce) and updateAData (from a
 * BillScheme, keyed by its id) write the same eleven setting columns. selectAllBillSchemeProduce
 * joins every settings row to its bill_scheme and that scheme's printer, and getPrinterScheme
 * returns null for any row whose bill_type_id is not 5, which the caller skips. deleteOneData
 * removes a settings row by its own id.
 */
package com.obberia.db.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduce;

import java.util.ArrayList;
import java.util.List;

public class BillSchemeProduceDB extends BaseDB implements BaseDB.BaseDBInterface{

    public BillSchemeProduceDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object t) {
        // Throws ClassCastException unless t is a BillSchemeProduce; returns the new row id, or -1
        // if the insert fails.
        BillSchemeProduce scheme = (BillSchemeProduce) t;
        ContentValues cv = new ContentValues();
        cv.put("scheme_id", scheme.getScheme_id());
        cv.put("goods_print_order", scheme.getGoods_print_order());
        cv.put("package_rule", scheme.getPackage_rule());
        cv.put("print_area_scope", scheme.getPrint_area_scope());

        cv.put("separate_rule", scheme.getSeparate_rule());
        cv.put("include_goods_scope", scheme.getInclude_goods_scope());
        cv.put("exclude_goods_scope", scheme.getExclude_goods_scope());
        cv.put("summary_goods", scheme.getSummary_goods());

        cv.put("order_type", scheme.getOrder_type());
        cv.put("takeaway_mapping", scheme.getTakeaway_mapping());
        cv.put("no_code_print", scheme.getNo_code_print());

        return mDb.insert("bill_scheme_produce", null, cv);
    }

    // 根据id删除条目
    public boolean deleteOneData(int id){
        // The int is turned into a string to fill the placeholder; true is returned even when no
        // row had that id.
        mDb.execSQL("delete from bill_scheme_produce where id = ? ", new String[]{id+""});
        return true;
    }

    @Override
    public boolean deleteAData(Object t) {
        return false;
    }

    // 查询所有生产打印设置
    @SuppressLint("Range")
    public List<BillScheme> selectAllBillSchemeProduce(){
        List<BillScheme> accountList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // bt.* comes first so column 0 is the settings row's id; b.* adds the scheme's
            // bill_type_id, code, name, printer_id, print_num and template_id, and p.type_id adds
            // the printer type. Left joins keep settings rows even when the scheme or printer row
            // is gone.
            String sql = "select bt.*,b.*,p.type_id from bill_scheme_produce bt " +
                    "left join bill_scheme b on bt.scheme_id = b.id " +
                    "left join printer p on p.id = b.printer_id";
            // The query has no placeholders, hence the empty argument array.
            cursor = mDb.rawQuery(sql, new String[] {} );
            BillScheme account ;

            if (cursor != null ) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    account = getPrinterScheme(cursor);
                    // Rows rejected by getPrinterScheme come back as null and are dropped here, so
                    // the list holds only bill type 5 schemes.
                    if(account!=null) accountList.add(account);
                    cursor.moveToNext();
                }
            }
        }  finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return accountList;
    }

    @SuppressLint("Range")
    private BillScheme getPrinterScheme(Cursor cursor) {
        BillScheme pp = new BillScheme();
        // Read by position because the join brings several id columns.
        pp.setId(cursor.getInt(0));
        pp.setScheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_id")));
        pp.setGoods_print_order(cursor.getInt(cursor.getColumnIndexOrThrow("goods_print_order")));
        pp.setPackage_rule(cursor.getInt(cursor.getColumnIndexOrThrow("package_rule")));
        pp.setPrint_area_scope(cursor.getInt(cursor.getColumnIndexOrThrow("print_area_scope")));

        pp.setSeparate_rule(cursor.getInt(cursor.getColumnIndexOrThrow("separate_rule")));
        pp.setInclude_goods_scope(cursor.getInt(cursor.getColumnIndexOrThrow("include_goods_scope")));
        pp.setExclude_goods_scope(cursor.getInt(cursor.getColumnIndexOrThrow("exclude_goods_scope")));
        pp.setSummary_goods(cursor.getInt(cursor.getColumnIndexOrThrow("summary_goods")));

        pp.setOrder_type(cursor.getString(cursor.getColumnIndexOrThrow("order_type")));
        pp.setTakeaway_mapping(cursor.getInt(cursor.getColumnIndexOrThrow("takeaway_mapping")));
        pp.setNo_code_print(cursor.getInt(cursor.getColumnIndexOrThrow("no_code_print")));

        // This value decides below whether the row is kept: only 5 passes, e.g. a scheme with
        // bill_type_id 3 still has all columns read and then yields null.
        pp.setBill_type_id(cursor.getInt(cursor.getColumnIndexOrThrow("bill_type_id")));
        pp.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
        pp.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        pp.setPrinter_id(cursor.getInt(cursor.getColumnIndexOrThrow("printer_id")));
        pp.setPrint_num(cursor.getInt(cursor.getColumnIndexOrThrow("print_num")));
        pp.setTemplate_id(cursor.getInt(cursor.getColumnIndexOrThrow("template_id")));
        pp.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));

        // These two columns are not written by insertAData, so they must exist in one of the
        // joined tables, otherwise getColumnIndexOrThrow throws IllegalArgumentException.
        pp.setGoods_and_category_info_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_and_category_info_id")));
        pp.setGoods_and_category_info_id_exclude(cursor.getInt(cursor.getColumnIndexOrThrow("goods_and_category_info_id_exclude")));

        // 查询打印版面为生产打印版面
        if(pp.getBill_type_id()!=5) return null;

        return pp;
    }

    @Override
    public boolean updateAData(Object t) {
        // Takes a BillScheme, not a BillSchemeProduce, and uses its id to pick the settings row;
        // the cast throws ClassCastException for other types.
        BillScheme scheme = (BillScheme) t;
        ContentValues cv = new ContentValues();
        cv.put("scheme_id", scheme.getScheme_id());
        cv.put("goods_print_order", scheme.getGoods_print_order());
        cv.put("package_rule", scheme.getPackage_rule());
        cv.put("print_area_scope", scheme.getPrint_area_scope());

        cv.put("separate_rule", scheme.getSeparate_rule());
        cv.put("include_goods_scope", scheme.getInclude_goods_scope());
        cv.put("exclude_goods_scope", scheme.getExclude_goods_scope());
        cv.put("summary_goods", scheme.getSummary_goods());

        cv.put("order_type", scheme.getOrder_type());
        cv.put("takeaway_mapping", scheme.getTakeaway_mapping());
        cv.put("no_code_print", scheme.getNo_code_print());

        // The result of update is ignored, so true is returned even when no row has this id.
        mDb.update("bill_scheme_produce", cv, "id = ?", new String[]{"" + scheme.getId()} );
        return true;
    }

    @Override
    public Object selectAData(Object t) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }
}
