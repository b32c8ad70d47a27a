package com.obberia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.obberia.bean.KeyMapBean;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.NetTimeUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds one hot key plus its key code and meta state checks, which default to 0.
     */
    public static class InsertKeyEventBean {
        private Pair<String, String> hotKeyNameAndValue;
        private int keyCodeCheck;
        private int metaStateCheck;

        public InsertKeyEventBean(Pair<String, String> hotKeyNameAndValue) {
            this(hotKeyNameAndValue, 0, 0);
        }

        public InsertKeyEventBean(Pair<String, String> hotKeyNameAndValue, int keyCodeCheck, int metaStateCheck) {
            this.hotKeyNameAndValue = hotKeyNameAndValue;
            this.keyCodeCheck = keyCodeCheck;
            this.metaStateCheck = metaStateCheck;
        }
    }

    /**
     * Errors are logged and swallowed, so a failed statement does not stop the caller's later
     * steps.
     */
    private void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.E("execSQL error:" + e.getMessage());
        }
    }

    private void execSQL(SQLiteDatabase db, String sql, final String[] params) {
        try {
            db.execSQL(sql, params);
        } catch (Exception e) {
            LogUtil.E("execSQL error:" + e.getMessage());
        }
    }

    private void handleBids(SQLiteDatabase db) {
        int bid = 0;
        try (final Cursor cursor = db.rawQuery("select id from branch", null)) {
            if (cursor.moveToFirst()) {
                bid = cursor.getInt(0);
            }
        }
        // Only the first branch row is read. With no branch or a non-positive id, promotions keep
        // their branch_ids.
        if (bid > 0) {
            final ContentValues values = new ContentValues();
            values.put("branch_ids", String.valueOf(bid));
            // A null where clause updates every promotion row.
            db.update("promotion", values, null, null);
        }

        try (final Cursor cursor = db.rawQuery("select diet_promotion_id from promotion_total_reduce ", null)) {
            while (cursor.moveToNext()) {
                final String id = cursor.getString(0);
                try (final Cursor cursorTime = db.rawQuery("select starting_time,end_time from promotion where id = ? ", new String[]{id})) {
                    // Rows whose promotion id has no promotion row keep their old times.
                    if (cursorTime.moveToFirst()) {
                        final String startTime = cursorTime.getString(0);
                        final String endTime = cursorTime.getString(1);
                        final ContentValues values = new ContentValues();
                        values.put("start_time", startTime);
                        values.put("end_time", endTime);
                        db.update("promotion_total_reduce", values, "diet_promotion_id = ?", new String[]{id});
                    }
                }
            }
        }
    }

    private void insertKeyEventSale(SQLiteDatabase db) {
        try (final Cursor cursor = db.rawQuery("select config from pos_config where package_name =?", new String[]{"keyEvent_sale"})) {
            String configList = null;
            if (cursor != null) {
                cursor.moveToFirst();
                // Keeps the config of the last matching row. With no row, the loop never runs and
                // configList stays null.
                while (!cursor.isAfterLast()) {
                    configList = cursor.getString(0);
                    cursor.moveToNext();
                }
            }

            List<KeyMapBean> list = JsonUtil.jsonToKeyEventSale(configList);
            KeyMapBean map3 = new KeyMapBean();
            map3.setKey_name("无码商品");
            map3.setKey_value("W");
            map3.setModify(1);
            map3.setType(1);
            // Appended unconditionally, so a second run adds the entry again.
            list.add(map3);
            configList = JsonUtil.keyEventToJson(list);
            // This call is not wrapped, so a failure propagates instead of being logged. If no row
            // has this package name, the update changes nothing.
            db.execSQL("update pos_config set config=?, last_update_by=?, last_update_at=? where package_name=?", new String[]{configList, "", String.valueOf(NetTimeUtil.getTimeStamp()), "keyEvent_sale"});
        }
    }

    /**
     * Wraps plain name/value pairs with both checks set to 0.
     */
    private void insertKeyEvent(SQLiteDatabase db, String pkgName, List<Pair<String, String>> hotKeyNameAndValue) {
        List<InsertKeyEventBean> beanList = new ArrayList<>();
        for (Pair<String, String> item : hotKeyNameAndValue) {
            beanList.add(new InsertKeyEventBean(item));
        }

        insertKeyEvent2(db, pkgName, beanList);
    }

    //添加热键
    private void insertKeyEvent2(SQLiteDatabase db, String pkgName, List<InsertKeyEventBean> hotKeyNameAndValue) {
        try (final Cursor cursor = db.rawQuery("select config from pos_config where package_name =?", new String[]{pkgName})) {
            String configList = null;
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    configList = cursor.getString(0);
                    cursor.moveToNext();
                }
            }

            int type = 0;
            List<KeyMapBean> mapList = null;
            // The type stored on each new key is 0, 1 or 2 depending on the package.
            switch (pkgName) {
                case "keyEvent_all":
                    type = 0;
                    mapList = JsonUtil.jsonToKeyEvent(configList);
                    break;
                case "keyEvent_sale":
                    type = 1;
                    mapList = JsonUtil.jsonToKeyEventSale(configList);
                    break;
                case "keyEvent_cash":
                    type = 2;
                    mapList = JsonUtil.jsonToKeyEventCash(configList);
                    break;
            }

            // An unknown package name leaves mapList null, so nothing is written.
            if (mapList == null) {
                return;
            }

            // New keys are appended with no check for existing ones, so running this twice adds
            // duplicates.
            for (int i = 0; i < hotKeyNameAndValue.size(); i++) {
                final InsertKeyEventBean item = hotKeyNameAndValue.get(i);
                KeyMapBean map = new KeyMapBean();
                map.setKey_name(item.hotKeyNameAndValue.first);
                map.setKey_value(item.hotKeyNameAndValue.second);
                map.setKeyCodeCheck(item.keyCodeCheck);
                map.setMetaStateCheck(item.metaStateCheck);
                map.setModify(1);
                map.setType(type);
                map.setIs_self(0);
                mapList.add(map);
            }

            configList = JsonUtil.keyEventToJson(mapList);
            db.execSQL("update pos_config set config=?, last_update_by=?, last_update_at=? where package_name=?", new String[]{configList, "", String.valueOf(NetTimeUtil.getTimeStamp()), pkgName});
        }
    }

    /**
     * Loads the config for pkgName, drops the named keys and writes it back.
     */
    private void removeKeyEvent(SQLiteDatabase db, String pkgName, List<String> keyValueList) {
        try (final Cursor cursor = db.rawQuery("select config from pos_config where package_name =?", new String[]{pkgName})) {
            String configList = null;
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    configList = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
            List<KeyMapBean> mapList = null;
            switch (pkgName) {
                case "keyEvent_all":
                    mapList = JsonUtil.jsonToKeyEvent(configList);
                    break;
                case "keyEvent_sale":
                    mapList = JsonUtil.jsonToKeyEventSale(configList);
                    break;
                case "keyEvent_cash":
                    mapList = JsonUtil.jsonToKeyEventCash(configList);
                    break;
            }
            if (mapList == null) {
                return;
            }
            // The outer loop runs once per requested name; an empty list still rewrites the config
            // and its timestamp.
            for (int i = 0; i < keyValueList.size(); i++) {
                for (Iterator<KeyMapBean> iterator = mapList.iterator(); iterator.hasNext(); ) {
                    KeyMapBean item = iterator.next();
                    // Matches on key_name, not key_value, and removes only the first match per
                    // entry, so duplicate names leave later copies in place. Entries with no match
                    // are ignored.
                    if (keyValueList.get(i).equals(item.getKey_name())) {
                        iterator.remove();
                        break;
                    }
                }
            }

            configList = JsonUtil.keyEventToJson(mapList);
            db.execSQL("update pos_config set config=?, last_update_by=?, last_update_at=? where package_name=?", new String[]{configList, "", String.valueOf(NetTimeUtil.getTimeStamp()), pkgName});
        }
    }

}
