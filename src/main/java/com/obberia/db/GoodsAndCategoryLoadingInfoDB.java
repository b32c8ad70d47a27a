/*
 * Maps GoodsAndCategoryLoadingInfo objects to rows of the goods_and_category_loading_info table
 * through the mDb handle inherited from BaseDB. Insert and update copy the same six fields into
 * ContentValues. Insert leaves the row id to the table, and update uses it as the key. Reads turn
 * each cursor row back into an object through getInfoByCursor. The generic BaseDBInterface delete,
 * update, select and checkCode methods do no work and return false or null.
 */
package com.obberia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.dao.BaseDB;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;

public class GoodsAndCategoryLoadingInfoDB extends BaseDB implements BaseDB.BaseDBInterface {


    public GoodsAndCategoryLoadingInfoDB(Context context) {
        super(context);
    }

    /**
     * A non-null object of any other type throws ClassCastException. The result is the new row id
     * from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    @Override
    public long insertAData(Object object) {
        ContentValues values = new ContentValues();
        GoodsAndCategoryLoadingInfo info = (GoodsAndCategoryLoadingInfo) object;
        values.put("isInclude", info.getIsInclude());
        values.put("maxGoodsId", info.getMaxGoodsId());
        values.put("maxPackageId", info.getMaxPackageId());
        values.put("menuId", info.getMenuId());
        values.put("catAndGoodsJson", info.getCatAndGoodsJson());
        values.put("goodsListJsonForShowing", info.getGoodsListJsonForShowing());
        return mDb.insert("goods_and_category_loading_info", null, values);
    }

    @Override
    public boolean deleteAData(Object obClass) {
        return false;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public Object selectAData(Object whereString) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Matches on info's id, not menuId, so info must carry an id read back from the table. Returns
     * true only when at least one row changed.
     */
    public boolean updateOne(GoodsAndCategoryLoadingInfo info) {
        ContentValues values = new ContentValues();
        values.put("isInclude", info.getIsInclude());
        values.put("maxGoodsId", info.getMaxGoodsId());
        values.put("maxPackageId", info.getMaxPackageId());
        values.put("menuId", info.getMenuId());
        values.put("catAndGoodsJson", info.getCatAndGoodsJson());
        values.put("goodsListJsonForShowing", info.getGoodsListJsonForShowing());
        int ret = mDb.update("goods_and_category_loading_info",
                values, "id=?", new String[]{String.valueOf(info.getId())});
        return ret > 0;
    }

    /**
     * The value passed in is compared with the id column, not menuId. If several rows matched, the
     * loop keeps the last one, and with no row it returns null. The finally block closes the
     * cursor even when the query or a column lookup throws.
     */
    public GoodsAndCategoryLoadingInfo selectInfoById(int menuId) {
        GoodsAndCategoryLoadingInfo goodsAndCategoryLoadingInfo = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select *  from goods_and_category_loading_info where id=?",
                    new String[]{String.valueOf(menuId)});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    goodsAndCategoryLoadingInfo = getInfoByCursor(cursor);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return goodsAndCategoryLoadingInfo;
    }

    /**
     * The cursor must already sit on a row. Every column name must exist in the result, since
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing one.
     */
    private GoodsAndCategoryLoadingInfo getInfoByCursor(Cursor cursor) {
        GoodsAndCategoryLoadingInfo goodsAndCategoryLoadingInfo = null;
        if (cursor != null) {
            goodsAndCategoryLoadingInfo = new GoodsAndCategoryLoadingInfo();
            goodsAndCategoryLoadingInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            goodsAndCategoryLoadingInfo.setIsInclude(cursor.getInt(cursor.getColumnIndexOrThrow("isInclude")));
            goodsAndCategoryLoadingInfo.setMaxGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("maxGoodsId")));
            goodsAndCategoryLoadingInfo.setMaxPackageId(cursor.getInt(cursor.getColumnIndexOrThrow("maxPackageId")));
            goodsAndCategoryLoadingInfo.setMenuId(cursor.getInt(cursor.getColumnIndexOrThrow("menuId")));
            goodsAndCategoryLoadingInfo.setCatAndGoodsJson(cursor.getString(cursor.getColumnIndexOrThrow("catAndGoodsJson")));
            goodsAndCategoryLoadingInfo.setGoodsListJsonForShowing(cursor.getString(cursor.getColumnIndexOrThrow("goodsListJsonForShowing")));
        }
        return goodsAndCategoryLoadingInfo;
    }

}
