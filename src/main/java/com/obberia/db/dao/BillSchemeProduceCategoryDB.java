/*
 * Stores and reads rows of bill_scheme_produce_category, each linking a production print scheme
 * (produce_scheme_id) to a category with an exclude flag. insertAData writes one row, and
 * deleteOneData clears every row of one scheme. selectAllBillSchemeProduceArea joins a scheme's
 * rows to bill_scheme_produce and category, then maps each result through getPrinterScheme. The
 * remaining interface methods return false or null without touching mDb, the database handle that
 * comes from BaseDB.
 */
package com.obberia.db.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillSchemeProduceCategory;

import java.util.ArrayList;
import java.util.List;

public class BillSchemeProduceCategoryDB extends BaseDB implements BaseDB.BaseDBInterface{

    public BillSchemeProduceCategoryDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object t) {
        // The cast throws ClassCastException for any other type; the return value is the new row
        // id from SQLiteDatabase.insert, or -1 on failure.
        BillSchemeProduceCategory category = (BillSchemeProduceCategory) t;
        ContentValues cv = new ContentValues();
        cv.put("produce_scheme_id", category.getProduce_scheme_id());
        cv.put("category_id", category.getCategory_id());
        cv.put("category_level_code", category.getCategory_level_code());
        cv.put("exclude", category.getExclude());

        return mDb.insert("bill_scheme_produce_category", null, cv);
    }

    @Override
    public boolean deleteAData(Object t) {
        return false;
    }

    public boolean deleteOneData(String id){
        // Matches on produce_scheme_id, not the row's own id, so all category links of that scheme
        // go; it returns true whether or not any row existed.
        mDb.execSQL("delete from bill_scheme_produce_category where produce_scheme_id = ? ", new String[]{id});
        return true;
    }

    @Override
    public boolean updateAData(Object t) {
        return false;
    }

    @Override
    public Object selectAData(Object t) {
        return null;
    }

    // 查询分区类别
    @SuppressLint("Range")
    public List<BillSchemeProduceCategory> selectAllBillSchemeProduceArea(String code){
        List<BillSchemeProduceCategory> accountList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Because of select * over three tables, column names such as id can repeat; bt's
            // columns come first, which is why getPrinterScheme reads the id by position.
            String sql = "select * from bill_scheme_produce_category bt " +
                    "left join bill_scheme_produce b on b.id = bt.produce_scheme_id " +
                    "left join category cg on cg.id = bt.category_id  where bt.produce_scheme_id = ?";
            cursor = mDb.rawQuery(sql, new String[] {code} );
            BillSchemeProduceCategory account ;

            if (cursor != null ) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    account = getPrinterScheme(cursor);
                    accountList.add(account);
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

    @Override
    public Object selectAllData() {
        return null;
    }

    @SuppressLint("Range")
    private BillSchemeProduceCategory getPrinterScheme(Cursor cursor) {
        BillSchemeProduceCategory pp = new BillSchemeProduceCategory();
        // Position 0 is the first column of bill_scheme_produce_category, read as this row's id,
        // avoiding a by-name lookup among repeated id columns.
        pp.setId(cursor.getInt(0));
        pp.setProduce_scheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("produce_scheme_id")));
        pp.setCategory_id(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
        pp.setExclude(cursor.getInt(cursor.getColumnIndexOrThrow("exclude")));
        // cat_name comes from the left-joined category table, so it is empty when category_id has
        // no matching category row.
        pp.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));

        return pp;
    }
}
