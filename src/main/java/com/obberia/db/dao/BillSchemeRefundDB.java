/*
 * Reads and writes bill_scheme_refund rows, which attach goods print order, package rule and
 * same-goods rule to a bill_scheme row through scheme_id. insertAData takes a BillSchemeRefund,
 * while updateAData takes a BillScheme and matches the row by its id.
 * selectAllBillSchemeAdvanceStatement joins each row to its scheme and printer, and
 * getPrinterScheme returns null unless the scheme's bill_type_id is 3, so only those rows are
 * listed. deleteOneData removes a row by its own id.
 */
package com.obberia.db.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeRefund;

import java.util.ArrayList;
import java.util.List;

public class BillSchemeRefundDB extends BaseDB implements BaseDB.BaseDBInterface{

    public BillSchemeRefundDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object t) {
        // The cast throws ClassCastException for other types; the returned value is the new row id
        // or -1 on failure.
        BillSchemeRefund scheme = (BillSchemeRefund) t;
        ContentValues cv = new ContentValues();
        cv.put("scheme_id", scheme.getScheme_id());
        cv.put("goods_print_order", scheme.getGoods_print_order());
        cv.put("package_rule", scheme.getPackage_rule());
        cv.put("same_goods_rule", scheme.getSame_goods_rule());

        return mDb.insert("bill_scheme_refund", null, cv);
    }

    @Override
    public boolean deleteAData(Object t) {
        return false;
    }

    @SuppressLint("Range")
    public List<BillScheme> selectAllBillSchemeAdvanceStatement(){
        List<BillScheme> accountList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // bt.* comes first so column 0 is the refund row's id; left joins keep rows whose
            // scheme or printer is missing.
            String sql = "select bt.*,b.*,p.type_id from bill_scheme_refund bt " +
                    "left join bill_scheme b on bt.scheme_id = b.id " +
                    "left join printer p on p.id = b.printer_id";
            cursor = mDb.rawQuery(sql, new String[] {} );
            BillScheme account ;

            if (cursor != null ) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    account = getPrinterScheme(cursor);
                    // Rows rejected by getPrinterScheme arrive as null and are not added.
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
        // Read by position because several joined tables have an id column.
        pp.setId(cursor.getInt(0));
        pp.setScheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_id")));
        pp.setGoods_print_order(cursor.getInt(cursor.getColumnIndexOrThrow("goods_print_order")));
        pp.setPackage_rule(cursor.getInt(cursor.getColumnIndexOrThrow("package_rule")));
        pp.setSame_goods_rule(cursor.getInt(cursor.getColumnIndexOrThrow("same_goods_rule")));
        // bill_type_id and the five columns after it come from bill_scheme, type_id from printer;
        // every column is read before the type check, so a missing column throws even for a row
        // that would be rejected.
        pp.setBill_type_id(cursor.getInt(cursor.getColumnIndexOrThrow("bill_type_id")));
        pp.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
        pp.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        pp.setPrinter_id(cursor.getInt(cursor.getColumnIndexOrThrow("printer_id")));
        pp.setPrint_num(cursor.getInt(cursor.getColumnIndexOrThrow("print_num")));
        pp.setTemplate_id(cursor.getInt(cursor.getColumnIndexOrThrow("template_id")));
        pp.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
        // 查询打印版面为临时结账单
        if(pp.getBill_type_id()!=3) return null;

        return pp;
    }


    // 根据id删除条目
    public boolean deleteOneData(int id){
        // Deletes by the row's own id, not by scheme_id, and returns true even when nothing
        // matched.
        mDb.execSQL("delete from bill_scheme_refund where id = ? ", new String[]{id+""});
        return true;
    }

    @Override
    public boolean updateAData(Object t) {
        // Throws ClassCastException unless t is a BillScheme; only the four refund columns are
        // written.
        BillScheme scheme = (BillScheme) t;
        ContentValues cv = new ContentValues();
        cv.put("scheme_id", scheme.getScheme_id());
        cv.put("goods_print_order", scheme.getGoods_print_order());
        cv.put("package_rule", scheme.getPackage_rule());
        cv.put("same_goods_rule", scheme.getSame_goods_rule());

        // The number of updated rows is ignored, so true is returned even when no row has this id.
        mDb.update("bill_scheme_refund", cv, "id = ?", new String[]{"" + scheme.getId()} );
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
