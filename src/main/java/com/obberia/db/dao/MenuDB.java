/*
 * Stores and loads dish menus in the menu table, turning each DishMenu into a row and back.
 * insertAData and updateAData write the same fields and turn the flags is_custom_price, is_day_set
 * and long_term_time into 1 or 0. constrcEntity reads each of those flags back as true only when
 * the stored value is 1. Every select method runs a query, passes each row through constrcEntity
 * and closes the cursor in finally. deleteAData clears the whole table and its sqlite_sequence
 * entry whatever argument it gets.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.DishMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MenuDB
 */
public class MenuDB extends BaseDB implements BaseDB.BaseDBInterface {

    public MenuDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object data) {
        // The cast requires a DishMenu. The row keeps the id the entity supplies instead of
        // receiving a generated one.
        DishMenu menu = (DishMenu) data;
        ContentValues values = new ContentValues();
        values.put("id", menu.getId());
        values.put("menuCode", menu.getMenuCode());
        values.put("menuName", menu.getMenuName());
        values.put("menuType", menu.getMenuType());
        values.put("memo", menu.getMemo());
        values.put("isActive", menu.getIsActive());
        values.put("status", menu.getStatus());
        values.put("cronStartAt", menu.getCronStartAt());
        values.put("cronEndAt", menu.getCronEndAt());
        values.put("is_deleted", menu.getIs_deleted());
        //是否启用多价格
        values.put("is_custom_price", menu.isIs_custom_price() ? 1 : 0);
        values.put("day_type", menu.isDay_type());
        values.put("day_setting", menu.getDay_setting());
        // Booleans are stored as 1 or 0 so that the == 1 test in constrcEntity restores them.
        values.put("is_day_set", menu.isIs_day_set() ? 1 : 0);
        values.put("long_term_time", menu.isLong_term_time() ? 1 : 0);
        values.put("startTime", menu.getStartTime());
        values.put("endTime", menu.getEndTime());

        return mDb.insert("menu", null, values);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        // Inserts one row per element through insertAData, in list order, so each element must be
        // a DishMenu; this method opens no transaction of its own.
        for (E d : datas) {
            insertAData(d);
        }
    }

    @Override
    public Object selectAData(Object data) {
        // Starts with an empty DishMenu, so when no menu matches the caller gets a blank object,
        // not null. The data argument is not used.
        DishMenu menu = new DishMenu();
        Cursor cursor = null;
        try {
            // Picks the active, non-deleted menu with the highest id, and LIMIT 1 makes the loop
            // run at most once. For example, active menus with ids 3 and 7 give menu 7.
            cursor = mDb.rawQuery("select * from menu where status = 1 and is_deleted = 0 ORDER BY id DESC LIMIT 1", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    menu = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return menu;

    }

    /**
     * 查找所有启用且未删除（is_deleted = 0）的菜单。
     */
    @Override
    public Object selectAllData() {
        // Returns an empty list, never null, when nothing matches; there is no ORDER BY, so the
        // row order is whatever SQLite returns.
        List<DishMenu> menuList = new ArrayList<DishMenu>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from menu where status = 1 and is_deleted = 0", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    menuList.add(constrcEntity(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return menuList;
    }

    /**
     * 根据id获取菜单
     */
    public DishMenu getMenuById(int menuId) {
        // Stays null unless a row matches, so an unknown id returns null. The query filters on
        // neither status nor is_deleted, so disabled or soft-deleted menus are returned too.
        DishMenu dishMenu = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from menu where id=?", new String[]{menuId + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dishMenu = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dishMenu;
    }

    @Override
    public boolean updateAData(Object data) {
        DishMenu menu = (DishMenu) data;
        // The array order must match the UPDATE's placeholders: sixteen column values, then the id
        // that binds the WHERE clause, which selects the row but is never changed.
        Object[] parms = {menu.getMenuCode(), menu.getMenuName(),
                menu.getMenuType(), menu.getMemo(),
                menu.getIsActive(), menu.getStatus(), menu.getCronStartAt(),
                menu.getCronEndAt(), menu.getIs_deleted(), (menu.isIs_custom_price() ? 1 : 0),
                menu.isDay_type(), menu.getDay_setting(),
                (menu.isIs_day_set() ? 1 : 0), (menu.isLong_term_time() ? 1 : 0), menu.getStartTime(), menu.getEndTime(), menu.getId()};

        mDb.execSQL("update menu set "
                + "menuCode=?, "
                + "menuName=?,"
                + "menuType=?, "
                + "memo=?, "
                + "isActive=?,"
                + "status=?, "
                + "cronStartAt=?, "
                + "cronEndAt=? ,"
                + "is_deleted=?,"
                + "is_custom_price = ? ,"
                + "day_type =?,"
                + "day_setting = ?,"
                + "is_day_set = ?,"
                + "long_term_time=?,"
                + "startTime=?,"
                + "endTime=?"
                + "where id = ?", parms);
        // Returns true in every case: an id that matches no row simply updates nothing, and errors
        // show up only as exceptions from execSQL.
        return true;
    }

    /**
     * 清空本地的所有的菜单数据，包括序列ID也清空。
     */
    @Override
    public boolean deleteAData(Object data) {
        // The data argument is ignored and every menu row is removed, not just one.
        mDb.execSQL("delete from menu");
        // Setting the menu entry of sqlite_sequence to 0 restarts SQLite's AUTOINCREMENT counter
        // for this table, so the next generated id would be 1.
        mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='menu'");
        return true;
    }

    /**
     * 根据给定的cursor，来组装成一个DishMenu实体对象。
     */
    private DishMenu constrcEntity(Cursor cursor) {
        DishMenu m = new DishMenu();
        // Reads only the current row; the caller moves the cursor. Any column missing from the
        // result makes getColumnIndexOrThrow throw IllegalArgumentException.
        m.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        m.setMenuCode(cursor.getString(cursor.getColumnIndexOrThrow("menuCode")));
        m.setMenuName(cursor.getString(cursor.getColumnIndexOrThrow("menuName")));

        m.setMenuType(cursor.getInt(cursor.getColumnIndexOrThrow("menuType")));
        m.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));

        m.setIsActive(cursor.getInt(cursor.getColumnIndexOrThrow("isActive")));
        m.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        m.setCronStartAt(cursor.getString(cursor.getColumnIndexOrThrow("cronStartAt")));
        m.setCronEndAt(cursor.getString(cursor.getColumnIndexOrThrow("cronEndAt")));
        // is_deleted stays an int, while the flag columns below read as true only for a stored 1,
        // so any other value, 0 included, gives false.
        m.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

        //是否启用多价格
        m.setIs_custom_price((cursor.getInt(cursor.getColumnIndexOrThrow("is_custom_price"))) == 1);
        //日历
        m.setDay_type(cursor.getInt(cursor.getColumnIndexOrThrow("day_type")));
        //日历设置
        m.setDay_setting(cursor.getString(cursor.getColumnIndexOrThrow("day_setting")));
        //是否日历设置
        m.setIs_day_set((cursor.getInt(cursor.getColumnIndexOrThrow("is_day_set")) == 1));
        //是否是长期时段
        m.setLong_term_time(cursor.getInt(cursor.getColumnIndexOrThrow("long_term_time")) == 1);
        m.setStartTime(cursor.getString(cursor.getColumnIndexOrThrow("startTime")));
        m.setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("endTime")));
        return m;

    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
