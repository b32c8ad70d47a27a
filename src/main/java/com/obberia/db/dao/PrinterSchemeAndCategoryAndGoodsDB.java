/*
 * Keeps code entries for printing schemes in printer_scheme_category_goods, each keyed by
 * scheme_id, for_type, code and scheme_type. Methods without the Custom suffix read, update and
 * delete only scheme_type 0 rows, and their Custom twins do the same for scheme_type 1. Rows enter
 * with is_active 0, through insertAData or the batch hook doInsertMuchData, which asks checkExists
 * first so an already stored key is skipped. updateAData and updateADataCustom later set is_active
 * to 1 for a whole scheme, and deleteAData empties the table and resets its id counter.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PrinterSchemeAndCategoryAndGoodsDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PrinterSchemeAndCategoryAndGoodsDB(Context context) {
        super(context);
    }

    /**
     * Inserts without a duplicate check, unlike doInsertMuchData. is_active always starts at 0
     * whatever the entity holds, and the result is the new row id or -1 on failure.
     */
    @Override
    public long insertAData(Object object) {
        PrinterSchemeAndCategoryAndGoods pscag = (PrinterSchemeAndCategoryAndGoods) object;
        ContentValues init = new ContentValues();
        init.put("scheme_id", pscag.getScheme_id());
        init.put("for_type",pscag.getFor_type());
        init.put("code", pscag.getCode());
        init.put("is_active", 0);
        init.put("scheme_type", pscag.getScheme_type());
        return mDb.insert("printer_scheme_category_goods", null, init);
    }


    /**
     * Items that are not PrinterSchemeAndCategoryAndGoods are skipped silently. Each item is
     * checked and inserted before the next, so duplicates inside the list are caught too. For two
     * items with scheme_id 3, for_type 1, code "A" and scheme_type 0, the first is inserted, and
     * the second finds it and is skipped.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list){

        for(E e : list){

            if(e instanceof PrinterSchemeAndCategoryAndGoods){
                PrinterSchemeAndCategoryAndGoods data = (PrinterSchemeAndCategoryAndGoods) e;
                if(!checkExists(data)){
                    insertAData(data);
                }
            }
        }
    }

    /**
     * Returns only the scheme's scheme_type 0 rows. If reading throws, the exception is logged and
     * the rows read so far are returned.
     */
    public List<PrinterSchemeAndCategoryAndGoods> selectAllDataForSId(int scheme_id) {

        List<PrinterSchemeAndCategoryAndGoods> list = new ArrayList<PrinterSchemeAndCategoryAndGoods>();
        Cursor cursor = null;
        try {
            String sql = "select * from printer_scheme_category_goods where scheme_id =?  AND scheme_type = 0";
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(scheme_id)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrinterSchemeAndCategoryAndGoods pscag = new PrinterSchemeAndCategoryAndGoods();

                    pscag.setId(cursor.getInt( cursor.getColumnIndexOrThrow("id")));
                    pscag.setScheme_id(cursor.getInt( cursor.getColumnIndexOrThrow("scheme_id")));
                    pscag.setFor_type(cursor.getInt( cursor.getColumnIndexOrThrow("for_type")));
                    pscag.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    pscag.setIs_active(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));
                    pscag.setScheme_type(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_type")));
                    list.add(pscag);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.w("db excption", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * True when at least one row matches all four values; the loop only sets that flag again for
     * each further row. If the query throws, the exception is logged and the result stays false,
     * so doInsertMuchData then inserts the item.
     */
    private boolean checkExists(PrinterSchemeAndCategoryAndGoods pscag){
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = "select * from printer_scheme_category_goods " +
                    "where scheme_id =? " +
                    " AND for_type = ? " +
                    " AND code = ? " +
                    " AND scheme_type = ?";
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(pscag.getScheme_id()),
                String.valueOf(pscag.getFor_type()), pscag.getCode(), String.valueOf(pscag.getScheme_type())});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    result = true;
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.w("db excption", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.E("checkExists:" + result);
        return result;
    }

    /**
     * Same as selectAllDataForSId, but for the scheme's scheme_type 1 rows.
     */
    public List<PrinterSchemeAndCategoryAndGoods> selectAllDataForSIdCustom(int scheme_id) {

        List<PrinterSchemeAndCategoryAndGoods> list = new ArrayList<PrinterSchemeAndCategoryAndGoods>();
        Cursor cursor = null;
        try {
            String sql = "select * from printer_scheme_category_goods where scheme_id =? AND scheme_type = 1";
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(scheme_id)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrinterSchemeAndCategoryAndGoods pscag = new PrinterSchemeAndCategoryAndGoods();

                    pscag.setId(cursor.getInt( cursor.getColumnIndexOrThrow("id")));
                    pscag.setScheme_id(cursor.getInt( cursor.getColumnIndexOrThrow("scheme_id")));
                    pscag.setFor_type(cursor.getInt( cursor.getColumnIndexOrThrow("for_type")));
                    pscag.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    pscag.setIs_active(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));
                    pscag.setScheme_type(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_type")));
                    list.add(pscag);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.w("db excption", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * The scheme's scheme_type 1 rows stay until deleteADataBySIDCustom is called. Returns true
     * whether or not anything was deleted.
     */
    public boolean deleteADataBySID(int scheme_id) {
        mDb.execSQL("delete from printer_scheme_category_goods where scheme_id =? AND scheme_type = 0", new String[]{String.valueOf(scheme_id)});
        return true;
    }

    /**
     * Counterpart of deleteADataBySID for scheme_type 1; its scheme_type 0 rows are kept.
     */
    public boolean deleteADataBySIDCustom(int scheme_id) {
        mDb.execSQL("delete from printer_scheme_category_goods where scheme_id =? AND scheme_type = 1", new String[]{String.valueOf(scheme_id)});
        return true;
    }

    /**
     * Returns the scheme_type 0 rows of every scheme. Unlike selectAllDataForSId, exceptions are
     * not caught here and reach the caller, though the finally block still closes the cursor.
     */
    @Override
    public Object selectAllData() {
        List<PrinterSchemeAndCategoryAndGoods> list = new ArrayList<PrinterSchemeAndCategoryAndGoods>();
        String sql = "select * from printer_scheme_category_goods where scheme_type = 0";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                // 非空判断
                cursor.moveToFirst();

                // 循环判断游标是否为空
                while (!cursor.isAfterLast()) {
                    PrinterSchemeAndCategoryAndGoods pscag = new PrinterSchemeAndCategoryAndGoods();
                    pscag.setId(cursor.getInt(   cursor.getColumnIndexOrThrow("id")));
                    pscag.setScheme_id(cursor.getInt(    cursor.getColumnIndexOrThrow("scheme_id")));
                    pscag.setFor_type(cursor.getInt( cursor.getColumnIndexOrThrow("for_type")));
                    pscag.setCode(cursor.getString( cursor.getColumnIndexOrThrow("code")));
                    pscag.setIs_active(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));
                    pscag.setScheme_type(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_type")));
                    list.add(pscag);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Counterpart of selectAllData for scheme_type 1 rows, and it likewise lets exceptions through
     * to the caller.
     */
    public Object selectAllDataCustom() {
        List<PrinterSchemeAndCategoryAndGoods> list = new ArrayList<PrinterSchemeAndCategoryAndGoods>();
        String sql = "select * from printer_scheme_category_goods  where scheme_type = 1";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrinterSchemeAndCategoryAndGoods pscag = new PrinterSchemeAndCategoryAndGoods();
                    pscag.setId(cursor.getInt(   cursor.getColumnIndexOrThrow("id")));
                    pscag.setScheme_id(cursor.getInt(    cursor.getColumnIndexOrThrow("scheme_id")));
                    pscag.setFor_type(cursor.getInt( cursor.getColumnIndexOrThrow("for_type")));
                    pscag.setCode(cursor.getString( cursor.getColumnIndexOrThrow("code")));
                    pscag.setIs_active(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));
                    pscag.setScheme_type(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_type")));
                    list.add(pscag);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * The argument must be an Integer scheme id: any other type fails the cast with
     * ClassCastException, and null fails with NullPointerException when unboxed. Sets is_active to
     * 1 on all of the scheme's scheme_type 0 rows at once, including rows just inserted with 0.
     */
    @Override
    public boolean updateAData(Object schemeId) {
        mDb.execSQL("update printer_scheme_category_goods set is_active = 1 where scheme_id =? AND scheme_type = 0", new Object[]{((Integer) schemeId).intValue()});
        return true;
    }

    /**
     * Same as updateAData, but for the scheme's scheme_type 1 rows.
     */
    public boolean updateADataCustom(Object schemeId) {
        mDb.execSQL("update printer_scheme_category_goods set is_active = 1 where scheme_id =? AND scheme_type = 1", new Object[]{((Integer) schemeId).intValue()});
        return true;
    }


    @Override
    public Object selectAData(Object descripe) {
        return null;
    }


    /**
     * Ignores its argument and deletes the rows of both scheme types. The second statement sets
     * this table's entry in sqlite_sequence back to 0, so with AUTOINCREMENT the next inserted id
     * starts again at 1. If no such entry exists, the update changes nothing.
     */
    @Override
    public boolean deleteAData(Object o) {
        mDb.execSQL("delete from printer_scheme_category_goods ");
        mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='printer_scheme_category_goods'");
        return true;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

}
