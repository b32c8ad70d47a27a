/*
 * Stores goods spec records tied to a sale detail in pos_sales_goods_spec and reads them back by
 * sale detail, by update time, or by a pending-upload flag. Each method that queries or inserts
 * calls open() first and closeclose() on the way out, so no connection is left open between calls.
 * In the upload flow, selectUploadData() gathers rows with is_upload 0, and updateIsUoload then
 * sets the flag for one sale detail's rows. The four select methods build entities with the same
 * column mapping, and is_upload is filtered on but never copied into the entity.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SalesAndGoodsSpec;

import java.util.ArrayList;
import java.util.List;

public class SalesAndGoodsSpecDB extends BaseDB implements BaseDB.BaseDBInterface{
    public SalesAndGoodsSpecDB(Context context) {
        super(context);
    }
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object object) {
        // Stays 0 if an exception occurs before insert returns, so callers can tell an aborted
        // insert from a stored row id.
        long result = 0;
        try {
            open();
            SalesAndGoodsSpec spec = (SalesAndGoodsSpec) object;
            ContentValues values = new ContentValues();

            values.put("sale_detail_id", spec.getSalesdetail_id());
            values.put("goods_spec_type", spec.getGoods_spec_type());
            values.put("goods_spec_description", spec.getGoods_spec_description());
            values.put("last_update_at", spec.getLast_update_at());

            result = mDb.insert("pos_sales_goods_spec", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try/catch, on both the success path and the failure path.
        closeclose();

        return result;
    }

    @Override
    public boolean deleteAData(Object object) {
        try {
            String sql = "delete from pos_sales_goods_spec";
            mDb.execSQL(sql);
            // For a table declared AUTOINCREMENT, resetting its sqlite_sequence entry to 0 makes
            // the next inserted id start again at 1.
            sql = "update sqlite_sequence SET seq = 0 where name ='pos_sales_goods_spec'";
            mDb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still calls closeclose() before false is returned.
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public Object selectAllData() {
        open();
        String sql = "select * from pos_sales_goods_spec ";
        Cursor cursor = mDb.rawQuery(sql,new String[]{});
        List<SalesAndGoodsSpec> list = new ArrayList<>();
        // When no rows match, moveToFirst leaves the cursor after the last row, so an empty list
        // is returned.
        if (cursor!=null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                SalesAndGoodsSpec s = new SalesAndGoodsSpec();
                s.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                s.setSalesdetail_id(cursor.getInt(cursor.getColumnIndexOrThrow("sale_detail_id")));
                s.setGoods_spec_type(cursor.getInt(cursor.getColumnIndexOrThrow("goods_spec_type")));
                s.setGoods_spec_description(cursor.getString(cursor.getColumnIndexOrThrow("goods_spec_description")));
                s.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                list.add(s);
                cursor.moveToNext();
            }
            cursor.close();
        }

        closeclose();
        return list;
    }
    @Override
    public Object selectAData(Object object) {
        return null;
    }

    /**
     * Returns every spec row for one sale detail, or an empty list if it has none.
     */
    public List<SalesAndGoodsSpec> selectAData(int saleDetailId) {
        open();
        String s = "select * from pos_sales_goods_spec where sale_detail_id = ?";
        Cursor cursor = mDb.rawQuery(s,new String[]{String.valueOf(saleDetailId)});
        List<SalesAndGoodsSpec> list = new ArrayList<>();
        if (cursor!=null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                SalesAndGoodsSpec s1 = new SalesAndGoodsSpec();
                s1.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                s1.setSalesdetail_id(cursor.getInt(cursor.getColumnIndexOrThrow("sale_detail_id")));
                s1.setGoods_spec_type(cursor.getInt(cursor.getColumnIndexOrThrow("goods_spec_type")));
                s1.setGoods_spec_description(cursor.getString(cursor.getColumnIndexOrThrow("goods_spec_description")));
                s1.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                list.add(s1);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();

        return list;
    }

    public List<SalesAndGoodsSpec> selectUploadData(long start) {
        open();
        // The lower bound is inclusive: start 5000 matches rows whose last_update_at is 5000 or
        // more.
        String s = "select * from pos_sales_goods_spec where last_update_at >=?";
        Cursor cursor = mDb.rawQuery(s,new String[]{String.valueOf(start)});
        List<SalesAndGoodsSpec> list = new ArrayList<>();
        if (cursor!=null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                SalesAndGoodsSpec s1 = new SalesAndGoodsSpec();
                s1.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                s1.setSalesdetail_id(cursor.getInt(cursor.getColumnIndexOrThrow("sale_detail_id")));
                s1.setGoods_spec_type(cursor.getInt(cursor.getColumnIndexOrThrow("goods_spec_type")));
                s1.setGoods_spec_description(cursor.getString(cursor.getColumnIndexOrThrow("goods_spec_description")));
                s1.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                list.add(s1);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();

        return list;
    }

    public List<SalesAndGoodsSpec> selectUploadData() {
        open();
        String s = "select * from pos_sales_goods_spec where is_upload =0";
        Cursor cursor = mDb.rawQuery(s,new String[]{});
        List<SalesAndGoodsSpec> list = new ArrayList<>();
        if (cursor!=null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                SalesAndGoodsSpec s1 = new SalesAndGoodsSpec();
                s1.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                s1.setSalesdetail_id(cursor.getInt(cursor.getColumnIndexOrThrow("sale_detail_id")));
                s1.setGoods_spec_type(cursor.getInt(cursor.getColumnIndexOrThrow("goods_spec_type")));
                s1.setGoods_spec_description(cursor.getString(cursor.getColumnIndexOrThrow("goods_spec_description")));
                s1.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                list.add(s1);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();

        return list;
    }


    /**
     * Marks all spec rows of one sale detail at once; the result is true when the statement ran
     * without an exception, whether or not any row matched, and false when an exception was caught
     * and printed.
     */
    public boolean updateIsUoload(int isUpload,int saleDtailId) {
        open();
        boolean result = false;
        try {
            String sql = "update pos_sales_goods_spec set  is_upload=?  where sale_detail_id=?";
            mDb.execSQL(sql,new String[]{isUpload+"",saleDtailId+""});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return result;
    }
}
