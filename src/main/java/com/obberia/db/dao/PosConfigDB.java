/*
 * Stores and reads per-package configuration rows in the pos_config table, each holding a config
 * string, a version, a dirty flag and creator/updater fields. The single-row lookup
 * selectAllData(String) serves as both the duplicate check in insertAData and the read-back in
 * insertADefaultData. The update methods overwrite a row matched by package_name, except
 * updateAData, which matches by id. selectKeyParams collects the config strings of six fixed
 * keyEvent_* package names through selectConfigByPackageName. Apart from insertADefaultData, no
 * method here calls open() itself, so the caller must have opened the connection before using mDb.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PosConfig;
import com.obberia.sntp.SntpTimeManager;

import java.util.ArrayList;
import java.util.List;

public class PosConfigDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PosConfigDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        PosConfig pc = (PosConfig) object;
        // Duplicate guard: when a row for this package exists, its package name is copied into f
        // and the method returns 0 without inserting. Callers can therefore tell a skip (0) from a
        // failed insert (-1 from SQLiteDatabase.insert) and from a new row id.
        PosConfig f = selectAllData(pc.getPackName());
        if (f != null && !f.getPackName().equals("")) {
            return 0;
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put("package_name", pc.getPackName());
        initialValues.put("version", pc.getVersion());
        initialValues.put("config", pc.getConfig());
        // The dirty flag is always stored as 1, whatever the object carries.
        initialValues.put("ls_dirty", 1);
        initialValues.put("create_by", pc.getCreate_by());
        initialValues.put("create_at", pc.getCreate_at());
        initialValues.put("last_update_by", pc.getLast_update_by());
        initialValues.put("last_update_at", pc.getLast_update_at());
        return mDb.insert("pos_config", null, initialValues);
    }

    /**
     * Opens and closes the database around its own insert, then reads the row back by package
     * name. The version is "0", the creator fields are empty, and both timestamps come from
     * SNTP-corrected time; last_update_at is stored in milliseconds.
     */
    public PosConfig insertADefaultData(String packageName, String config) {
        open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("package_name", packageName);
        initialValues.put("version", "0");
        initialValues.put("config", config);
        initialValues.put("ls_dirty", 1);
        initialValues.put("create_by", "");
        initialValues.put("create_at", SntpTimeManager.getInstance().getFormatSystemTime());
        initialValues.put("last_update_by", "");
        initialValues.put("last_update_at", SntpTimeManager.getInstance().getSystemTime());
        // Unlike insertAData there is no duplicate check here, so a second call for the same
        // package adds another row. The insert result is ignored.
        mDb.insert("pos_config", null, initialValues);
        closeclose();
        // With duplicate rows, the returned object holds the values of the last matching row the
        // cursor visits.
        return selectAllData(packageName);
    }

    /**
     * Never returns null. The config is pre-set to "" so a missing row yields an empty config
     * rather than null, and the other fields keep the PosConfig defaults. Each matching row
     * overwrites the previous one, so with two rows for one package the second row's values win.
     * The id column is not read here.
     */
    public synchronized PosConfig selectAllData(String appName) {

        PosConfig bpcf = new PosConfig();
        bpcf.setConfig("");
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from pos_config where package_name = ?", new String[]{appName});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bpcf.setPackName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
                    bpcf.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("version")));
                    bpcf.setConfig(cursor.getString(cursor.getColumnIndexOrThrow("config")));
                    bpcf.setLs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("ls_dirty")));
                    bpcf.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    bpcf.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    bpcf.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    bpcf.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bpcf;
    }

    /**
     * The value passed as methodName is what gets written into the config column. The timestamp is
     * bound as its decimal string. Every row with that package name is updated, and no match
     * changes nothing and raises no error.
     */
    public void updatePosConfigData(String oldPackName, String methodName, String lastUpdateBy,long lastUpdateAt) {
        String sql = "update pos_config set config=?, last_update_by=?, last_update_at=? where package_name=?";
        mDb.execSQL(sql, new String[]{methodName, lastUpdateBy, String.valueOf(lastUpdateAt), oldPackName});
    }


    @Override
    public boolean checkCode(String posUid) {
        return false;

    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    /**
     * Returns a List of PosConfig, one per row in the cursor's order, and an empty list when the
     * table is empty. Unlike the keyed lookup, this one also fills the id, parsed from the
     * column's string value with Integer.valueOf.
     */
    @Override
    public Object selectAllData() {
        List<Object> bpcfs = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from pos_config ", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                PosConfig bpcf = null;
                while (!cursor.isAfterLast()) {
                    bpcf = new PosConfig();
                    bpcf.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    bpcf.setPackName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
                    bpcf.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("version")));
                    bpcf.setConfig(cursor.getString(cursor.getColumnIndexOrThrow("config")));
                    bpcf.setLs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("ls_dirty")));
                    bpcf.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    bpcf.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    bpcf.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    bpcf.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                    bpcfs.add(bpcf);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bpcfs;
    }

    /**
     * Matches by package_name and leaves the package name itself unchanged. It returns true
     * whether or not any row matched, and an SQL error propagates from execSQL as an exception.
     */
    public boolean updateADataP(PosConfig pc) {
        String sql = "update pos_config set  version=?,  config=?, create_by=?, create_at=?, last_update_by=?, last_update_at=? where package_name=?";
        mDb.execSQL(sql, new Object[]{pc.getVersion(), pc.getConfig(), pc.getCreate_by(), pc.getCreate_at(), pc.getLast_update_by(), pc.getLast_update_at(), pc.getPackName()});
        return true;
    }


    /**
     * Matches by id, so unlike updateADataP it can also change the row's package name. It returns
     * true regardless of how many rows changed.
     */
    @Override
    public boolean updateAData(Object object) {
        PosConfig pc = (PosConfig) object;
        String sql = "update pos_config set package_name=?,  version=?,  config=?, create_by=?, create_at=?, last_update_by=?, last_update_at=? where id =?";
        mDb.execSQL(sql, new Object[]{pc.getPackName(), pc.getVersion(), pc.getConfig(), pc.getCreate_by(), pc.getCreate_at(), pc.getLast_update_by(), pc.getLast_update_at(), pc.getId()});
        return true;
    }

    /**
     * Runs the same statement as updateADataP: all columns except package_name and the dirty flag,
     * keyed by package name.
     */
    public boolean updateBillCode(PosConfig pc) {
        String sql = "update pos_config set  version=?,  config=?, create_by=?, create_at=?, last_update_by=?, last_update_at=? where package_name =?";
        mDb.execSQL(sql, new Object[]{pc.getVersion(), pc.getConfig(), pc.getCreate_by(), pc.getCreate_at(), pc.getLast_update_by(), pc.getLast_update_at(), pc.getPackName()});
        return true;
    }


    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    /**
     * Overwrites only the config column for every row with the given package name.
     */
    public void updateLdSupTransType(String packageName, String ldSupTransTypeStr) {
        mDb.execSQL("update pos_config set config=? where package_name= ?", new String[]{ldSupTransTypeStr, packageName});
    }

    /**
     * Returns the config of every row whose id lies in the inclusive range 11 to 14, in cursor
     * order. A row with a null config adds a null entry.
     */
    public List<String> selectBillParams(){
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select config from pos_config where id >=11 and id<=14", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String params = cursor.getString(0);
                    list.add(params);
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
     * Queries six fixed names in the order all, sale, cash, bill, order, member and skips any that
     * return null. A list position therefore does not identify its key. For example, if only
     * keyEvent_sale and keyEvent_bill exist, the result is [sale config, bill config].
     */
    public List<String> selectKeyParams(){
        List<String> list = new ArrayList<>();
        String all = selectConfigByPackageName("keyEvent_all");
        if (all != null){
            list.add(all);
        }
        String sale = selectConfigByPackageName("keyEvent_sale");
        if (sale != null){
            list.add(sale);
        }
        String cash = selectConfigByPackageName("keyEvent_cash");
        if (cash != null){
            list.add(cash);
        }
        String bill = selectConfigByPackageName("keyEvent_bill");
        if (bill != null){
            list.add(bill);
        }
        String order = selectConfigByPackageName("keyEvent_order");
        if (order != null){
            list.add(order);
        }
        String member = selectConfigByPackageName("keyEvent_member");
        if (member != null){
            list.add(member);
        }
        return list;
    }

    /**
     * Returns null when no row matches. With several matching rows, the last one read wins.
     */
    public String selectConfigByPackageName(String packageName){
        String keyStr = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select config from pos_config where package_name =?", new String[]{packageName});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String key = cursor.getString(0);
                    keyStr = key;
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return keyStr;
    }

}
