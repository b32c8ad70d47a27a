/*
 * Moves settlement scheme rows of the bill_scheme_settlement table between the database and entity
 * objects through the mDb handle inherited from BaseDB. Rows are written from a
 * BillSchemeSettlement on insert but from a BillScheme on update. selectAllBillSchemeSettlement
 * reads them back as BillScheme objects by joining bill_scheme and printer, keeping only rows
 * whose bill_type_id equals 1. The id each result carries is the settlement row's own id, which is
 * the key updateAData and deleteOneData match on.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeSettlement;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算单方案 Data Access Object
 */
public class BillSchemeSettlementDB extends BaseDB implements BaseDB.BaseDBInterface{
    public BillSchemeSettlementDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object objects) {
       // Any argument that is not a BillSchemeSettlement throws ClassCastException here; no id
       // column is written.
       BillSchemeSettlement billSchemeSettlement = (BillSchemeSettlement) objects;
        ContentValues cv = new ContentValues();
        cv.put("scheme_id", billSchemeSettlement.getScheme_id());
        cv.put("goods_print_order", billSchemeSettlement.getGoods_print_order());
        cv.put("package_rule", billSchemeSettlement.getPackage_rule());
        cv.put("same_goods_rule", billSchemeSettlement.getSame_goods_rule());
        cv.put("top_number_print", billSchemeSettlement.getTop_number_print());
        return mDb.insert("bill_scheme_settlement",null,cv);
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    public List<BillScheme> selectAllBillSchemeSettlement(){
        List<BillScheme> billSchemes = new ArrayList<>();
        Cursor cursor = null;
        try{

            // The left joins keep every settlement row even when its scheme or printer is missing,
            // and because bt.* comes first, column 0 of the result is the first column of
            // bill_scheme_settlement.
            String sql = "select bt.*,b.*,p.type_id from bill_scheme_settlement bt left join bill_scheme b on bt.scheme_id = b.id left join printer p on p.id = b.printer_id";
            cursor = mDb.rawQuery(sql,new String[]{});
            if(cursor!=null){
                // On an empty result isAfterLast is already true, so the loop is skipped and an
                // empty list, never null, is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    BillScheme billSchemeBillType = getPrinterNet(cursor);
                    // getPrinterNet returns null for rows whose bill_type_id is not 1, and those
                    // rows are dropped here.
                    if(billSchemeBillType != null){
                        billSchemes.add(billSchemeBillType);
                    }
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor !=null){
                cursor.close();
            }
        }
        return billSchemes;
    }

    @Override
    public boolean deleteAData(Object objects) {
        return false;
    }

    //删掉一条结算单信息
    public boolean deleteOneData(int id){
        // Reports true even when no row has this id.
        mDb.execSQL("delete from bill_scheme_settlement where id = ? ", new String[]{id+""});
        return true;
    }

    @Override
    public Object selectAData(Object objects) {
        return null;
    }

    @Override
    public boolean updateAData(Object objects) {
        // Expects a BillScheme, such as one returned by selectAllBillSchemeSettlement, whose id is
        // the settlement row id; other types throw ClassCastException.
        BillScheme billSchemeSettlement = (BillScheme) objects;
        ContentValues cv = new ContentValues();
        cv.put("scheme_id", billSchemeSettlement.getScheme_id());
        cv.put("goods_print_order", billSchemeSettlement.getGoods_print_order());
        cv.put("package_rule", billSchemeSettlement.getPackage_rule());
        cv.put("same_goods_rule", billSchemeSettlement.getSame_goods_rule());
        cv.put("top_number_print", billSchemeSettlement.getTopNumberPrint());
        // The affected row count is not checked, so true comes back even when no row matched the
        // id.
        mDb.update("bill_scheme_settlement",cv,"id = ?",new String[]{""+billSchemeSettlement.getId()});
        return true;
    }

    private BillScheme getPrinterNet(Cursor cursor) {
        BillScheme billScheme = new BillScheme();
        // The id is read by position because both bt.* and b.* bring an id column; position 0 is
        // the settlement table's first column.
        billScheme.setId(cursor.getInt(0));
        billScheme.setScheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_id")));
        billScheme.setGoods_print_order(cursor.getInt(cursor.getColumnIndexOrThrow("goods_print_order")));
        billScheme.setPackage_rule(cursor.getInt(cursor.getColumnIndexOrThrow("package_rule")));
        billScheme.setSame_goods_rule(cursor.getInt(cursor.getColumnIndexOrThrow("same_goods_rule")));
        billScheme.setBill_type_id(cursor.getInt(cursor.getColumnIndexOrThrow("bill_type_id")));
        billScheme.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
        billScheme.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        billScheme.setPrinter_id(cursor.getInt(cursor.getColumnIndexOrThrow("printer_id")));
        billScheme.setPrint_num(cursor.getInt(cursor.getColumnIndexOrThrow("print_num")));
        billScheme.setTemplate_id(cursor.getInt(cursor.getColumnIndexOrThrow("template_id")));
        billScheme.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
        billScheme.setTopNumberPrint(cursor.getInt(cursor.getColumnIndexOrThrow("top_number_print")));
        // The type check runs only after every field is read, so a missing column still throws
        // first; any bill type other than 1 yields null.
        if (billScheme.getBill_type_id() != 1){return null;}
        return billScheme;
    }
}
