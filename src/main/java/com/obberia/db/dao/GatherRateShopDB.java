/*
 * Manages the GatherRateShop table, which links a ShopCode to a BaseId, through single-row insert
 * and update, bulk insert, clear-all and two reads. getGatherRateShopById returns one object or
 * null, while selectDatas returns every row for a shop code across all base ids. Both reads close
 * their cursor in a finally block and map the id, BaseId and ShopCode columns; only updateAData
 * calls open() and closeclose().
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GatherRateShop;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽佣店铺管理
 */

public class GatherRateShopDB extends BaseDB implements BaseDB.BaseDBInterface {
    public GatherRateShopDB(Context context) {
        super(context);
    }

    /**
     * Null when no row has the id; the loop otherwise keeps the last row read.
     */
    public GatherRateShop getGatherRateShopById(int id) {
        GatherRateShop grs = null;
        Cursor cursor = null;
        try{
            cursor = mDb.rawQuery("select *  from GatherRateShop where id=?", new String[]{id + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    grs = new GatherRateShop();
                    grs.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    grs.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
                    grs.setShopCode(cursor.getString(cursor.getColumnIndexOrThrow("ShopCode")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return grs;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        for (E data : datas) {
            // Elements of any other type are skipped without error, and each insert's returned row
            // id is discarded.
            if (data instanceof GatherRateShop) {
                insertAData(data);
            }
        }
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object o) {
        ContentValues values = new ContentValues();
        // A non-GatherRateShop argument throws ClassCastException; the object's id is not
        // included, so the table supplies it.
        GatherRateShop shop = (GatherRateShop) o;
        values.put("BaseId", shop.getBaseId());
        values.put("ShopCode", shop.getShopCode());
        return mDb.insert("GatherRateShop", null, values);
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean updateAData(Object o) {
        open();
        GatherRateShop shop = (GatherRateShop) o;

        String sql = "update GatherRateShop set BaseId=?,  ShopCode=? where id =?";
        Object[] bindArgs = {shop.getBaseId(), shop.getShopCode(), shop.getId()};
        // False only when execSQL throws; an id with no matching row still returns true, and
        // closeclose() runs on both paths.
        try {
            mDb.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    public void deleteAllData() {
        // An empty selection with no arguments clears the whole table.
        mDb.delete("GatherRateShop", "", new String[0]);
    }

    public List<GatherRateShop> selectDatas(String shopCode) {
        // The list is never null: with no matching rows it comes back empty. BaseId is not
        // filtered, so one shop may yield rows for several base ids, in an order the query does
        // not fix.
        List<GatherRateShop> shopList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from GatherRateShop where ShopCode = ?", new String[]{shopCode});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    shopList.add(constrcEntity(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return shopList;
    }

    private GatherRateShop constrcEntity(Cursor cursor) {
        GatherRateShop shop = new GatherRateShop();
        shop.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        shop.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
        shop.setShopCode(cursor.getString(cursor.getColumnIndexOrThrow("ShopCode")));
        return shop;
    }
}
