/*
 * Keeps the goods listed on each menu in the menu_goods table, storing every price as the text
 * form of a double. Rows are written by insertAData and updateAData and by two narrower price
 * updates. They are read through generateMenuGoods, which parses the price text back and puts the
 * sale price in place of any vip price that is 0. The lookups by menu, by goods or by row id skip
 * soft-deleted rows and close their cursor in finally.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.MenuGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MenuGoodsDB
 */
public class MenuGoodsDB extends BaseDB implements BaseDB.BaseDBInterface {
    public MenuGoodsDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object data) {
        // The row keeps the entity's own id. Each price is written as String.valueOf text, so 12.5
        // becomes "12.5" and 0 becomes "0.0", which generateMenuGoods later parses.
        MenuGoods m = (MenuGoods) data;
        ContentValues values = new ContentValues();
        values.put("id", m.getId());
        values.put("goodsCode", m.getGoodsCode());
        values.put("goodsId", m.getGoodsId());
        values.put("menuId", m.getMenuId());
        values.put("goodsName", m.getGoodsName());
        values.put("salePrice", String.valueOf(m.getSalePrice()));
        values.put("vipPrice", String.valueOf(m.getVipPrice()));
        values.put("vipPrice2", String.valueOf(m.getVipPrice2()));
        // The third to fifth vip prices use the columns vip3, vip4 and vip5, unlike vipPrice and
        // vipPrice2.
        values.put("vip3", String.valueOf(m.getVipPrice3()));
        values.put("vip4", String.valueOf(m.getVipPrice4()));
        values.put("vip5", String.valueOf(m.getVipPrice5()));

        values.put("is_deleted", m.getIs_deleted());
        values.put("is_shop_show", m.isIs_shop_show() ? 1 : 0);
        return mDb.insert("menu_goods", null, values);

    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        // Inserts each element through insertAData in list order, so every element must be a
        // MenuGoods.
        for (E d : datas) {
            insertAData(d);
        }
    }


    /**
     * Builds one MenuGoods from the cursor's current row without moving the cursor.
     */
    private MenuGoods generateMenuGoods(Cursor cursor) {
        MenuGoods m = new MenuGoods();
        m.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        m.setMenuId(cursor.getInt(cursor.getColumnIndexOrThrow("menuId")));
        m.setGoodsCode(cursor.getString(cursor.getColumnIndexOrThrow("goodsCode")));
        m.setGoodsId((cursor.getInt(cursor.getColumnIndexOrThrow("goodsId"))));
        m.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goodsName")));

        String salePrice = cursor.getString(cursor.getColumnIndexOrThrow("salePrice"));
        String vipPrice = cursor.getString(cursor.getColumnIndexOrThrow("vipPrice"));
        String vipPrice2 = cursor.getString(cursor.getColumnIndexOrThrow("vipPrice2"));
        String vipPrice3 = cursor.getString(cursor.getColumnIndexOrThrow("vip3"));
        String vipPrice4 = cursor.getString(cursor.getColumnIndexOrThrow("vip4"));
        String vipPrice5 = cursor.getString(cursor.getColumnIndexOrThrow("vip5"));

        // Each price column must hold numeric text, since Double.parseDouble throws
        // NumberFormatException on other text and NullPointerException on null.
        m.setSalePrice(Double.parseDouble(salePrice));
        m.setVipPrice(Double.parseDouble(vipPrice));
        m.setVipPrice2(Double.parseDouble(vipPrice2));
        m.setVipPrice3(Double.parseDouble(vipPrice3));
        m.setVipPrice4(Double.parseDouble(vipPrice4));
        m.setVipPrice5(Double.parseDouble(vipPrice5));

        m.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        m.setIs_shop_show(cursor.getInt(cursor.getColumnIndexOrThrow("is_shop_show")) == 1 ? true : false);

        // 会员价未设置时，使用售价
        if (m.getVipPrice() == 0) {
            m.setVipPrice(m.getSalePrice());
        }

        // Only an exact 0 falls back. For example, salePrice "30.0" and vipPrice2 "0.0" give
        // getVipPrice2() of 30.0. The stored 0 is left as it is, but passing this object to
        // updateAData writes 30.0 back.
        if (m.getVipPrice2() == 0) {
            m.setVipPrice2(m.getSalePrice());
        }

        if (m.getVipPrice3() == 0) {
            m.setVipPrice3(m.getSalePrice());
        }

        if (m.getVipPrice4() == 0) {
            m.setVipPrice4(m.getSalePrice());
        }

        if (m.getVipPrice5() == 0) {
            m.setVipPrice5(m.getSalePrice());
        }

        return m;
    }

    /**
     * 根据菜单id及商品id获取菜单商品
     */
    public MenuGoods getMenuGoodsByGoodsId(int menuId, int goodsId) {
        // Null unless a row matches. If several non-deleted rows share the pair of ids, the loop
        // keeps the last one.
        MenuGoods m = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from menu_goods where "
                    + "menuId = ? and "
                    + "goodsId = ? and "
                    + "is_deleted = 0 ", new String[]{menuId + "", goodsId + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    m = generateMenuGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return m;
    }

    /**
     * 根据菜单商品ID获取商品信息
     */
    public MenuGoods getMenuGoodsById(int id) {
        // Returns null both for an unknown id and for a row that is soft-deleted.
        MenuGoods m = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from menu_goods where "
                    + "id = ? and "
                    + "is_deleted = 0 ", new String[]{id + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    m = generateMenuGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return m;
    }


    /**
     * 查询出某个菜单下的所有菜单商品对象。
     */
    public List<MenuGoods> selectAData(int menuId) {
        // This int overload is separate from selectAData(Object). An int argument picks it, but an
        // Integer argument resolves to the Object version, because Java prefers reference widening
        // to unboxing. Returns an empty list when the menu has no non-deleted goods.
        List<MenuGoods> list = new ArrayList<MenuGoods>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from menu_goods where "
                    + "menuId = ? and "
                    + "is_deleted = 0 ", new String[]{menuId + ""});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MenuGoods m = generateMenuGoods(cursor);
                    list.add(m);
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

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object data) {
        MenuGoods m = (MenuGoods) data;
        // Thirteen values in placeholder order, with the id last for the WHERE clause; prices
        // become text as in insertAData.
        Object[] parms = {m.getGoodsCode(), m.getGoodsId(), m.getMenuId(), m.getGoodsName(), String.valueOf(m.getSalePrice()),
                String.valueOf(m.getVipPrice()), String.valueOf(m.getVipPrice2()), String.valueOf(m.getVipPrice3()),
                String.valueOf(m.getVipPrice4()), String.valueOf(m.getVipPrice5()), m.getIs_deleted(),
                (m.isIs_shop_show() ? 1 : 0), m.getId()};

        mDb.execSQL("update menu_goods set "
                + "goodsCode=?, "
                + "goodsId=?, "
                + "menuId=?, "
                + "goodsName=?,"
                + "salePrice=?,"
                + "vipPrice=?, "
                + "vipPrice2=?, "
                + "vip3 = ?, "
                + "vip4 = ?, "
                + "vip5 = ?, "
                + "is_deleted=?,"
                + "is_shop_show=? "
                + "where id =?", parms);

        // Returns true however many rows changed; failures appear only as exceptions from execSQL.
        return true;
    }

    @Override
    public boolean deleteAData(Object data) {

        // Ignores its argument and removes every menu_goods row, then resets the table's
        // sqlite_sequence entry so generated ids restart.
        mDb.execSQL("delete from menu_goods");
        mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='menu_goods'");

        return true;
    }

    /**
     * 批量菜单商品更新
     */
    public boolean updateMenuGoods(List<MenuGoods> menuGoodsList) {
        try {
            // All updates share one transaction. If any execSQL throws, setTransactionSuccessful
            // is skipped and endTransaction in finally rolls every update back.
            mDb.beginTransaction();
            for (int i = 0; i < menuGoodsList.size(); i++) {
                // Only salePrice changes, and rows are matched by id whether soft-deleted or not.
                // For example, a salePrice of 18.0 binds "18.0".
                mDb.execSQL("update menu_goods set "
                        + "salePrice = ? where "
                        + "id=?", new String[]{menuGoodsList.get(i).getSalePrice() + "", menuGoodsList.get(i).getId() + ""});
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        // An empty list commits an empty transaction and still returns true.
        return true;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * 更新某个menuGoods的价格
     */
    public void updateMenuGoodsPrice(int menuId, int goodId, double salePrice) {
        // Matches on the menu and goods id pair instead of the row id, so every row with that pair
        // changes, soft-deleted or not.
        mDb.execSQL("update menu_goods set "
                + "salePrice = ? where "
                + "menuId = ? and " + "goodsId = ?",
                new String[]{String.valueOf(salePrice), String.valueOf(menuId), String.valueOf(goodId)});
    }


}
