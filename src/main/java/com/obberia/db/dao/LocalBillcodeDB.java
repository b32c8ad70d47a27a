/*
 * Tracks bill codes in local_billcode, where each row holds a local_code, a platform and a
 * last_update_time, so pending codes can be listed, checked and removed. insertSaleData fills the
 * table from pos_sale, and selectAData hands out at most 15 codes for a platform at a time.
 * delete, deleteAll and deleteByTime remove rows. The synchronized methods lock on the instance,
 * so they are serialized only among calls on the same LocalBillcodeDB object.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.LocalBillCode;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalBillcodeDB extends BaseDB implements BaseDB.BaseDBInterface {

    public LocalBillcodeDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode( String code) {
        return false;
    }

    @Override
    synchronized public long insertAData(Object data) {
        LogUtil.D("begin insert");

        // Writes the three columns as given and returns the new row id, or -1 if the insert fails;
        // no check for an existing code is made here.
        LocalBillCode local = (LocalBillCode) data;
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("local_code", local.getBillCode());
        values.put("platform", local.getPlatform());
        values.put("last_update_time", local.getLastUpdateTime());
        id = mDb.insert("local_billcode", null, values);
        return id;
    }

    public boolean isFailBillCodeExists(LocalBillCode localBillcode) {
        Cursor cur = null;
        try {
            // Matches on both platform and code, so the same code under another platform does not
            // count.
            cur = mDb.rawQuery("select * from local_billcode where platform= ? and local_code=?", new String[]{localBillcode.getPlatform(), localBillcode.getBillCode()});
            if (cur != null) {
                // Only the row count matters, so the cursor is never moved.
                if (cur.getCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }


    synchronized public void delete(String code, String platform) {
        mDb.delete("local_billcode", "local_code=? and platform=?", new String[]{code, platform});
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    synchronized public LocalBillCode selectByBillCode(String code) {
        Cursor cur = null;
        LocalBillCode localBillcode = null;
        try {
            // The platform is fixed to "1", so only codes on that platform are found; with several
            // matches the last row read is returned, and with none null is returned.
            cur = mDb.rawQuery("select * from local_billcode where platform= ? and local_code=?", new String[]{"1", code});
            if (cur != null) {
                cur.moveToFirst();
                for (; !cur.isAfterLast(); cur.moveToNext()) {
                    localBillcode = new LocalBillCode();
                    localBillcode.setBillCode(cur.getString(cur.getColumnIndexOrThrow("local_code")));
                    localBillcode.setPlatform(cur.getString(cur.getColumnIndexOrThrow("platform")));
                    localBillcode.setLastUpdateTime(cur.getString(cur.getColumnIndexOrThrow("last_update_time")));
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return localBillcode;
    }

    synchronized public List<LocalBillCode> selectAData(String platform) {
        Cursor cur = null;
        List<LocalBillCode> list;
        try {
            // The HSJ flavor keeps only rows whose last_update_time lies between
            // DateUtil.getOldDate(60) and getOldDate(0), compared through datetime() with both
            // ends inclusive; other flavors take any date.
            if (FlavorUtil.isHSJ()) {
                String minBillDate = DateUtil.getOldDate(60);//距离当前60天
                String maxBillDate = DateUtil.getOldDate(0);
                cur = mDb.rawQuery("select * from local_billcode where datetime(?) <= datetime(last_update_time) AND datetime(?) >= datetime" +
                        "(last_update_time) AND " +
                        "platform=? limit ?", new String[]{minBillDate, maxBillDate, platform, String.valueOf(15)});
            } else {
                // Both branches cap the result at 15 rows, with the limit bound as a string.
                cur = mDb.rawQuery("select * from local_billcode where platform=? limit ?", new String[]{platform, String.valueOf(15)});
            }
            // A null cursor still yields an empty list rather than null.
            list = new ArrayList<LocalBillCode>();
            if (cur != null) {
                cur.moveToFirst();

                for (; !cur.isAfterLast(); cur.moveToNext()) {
                    LocalBillCode local = new LocalBillCode();
                    local.setBillCode(cur.getString(cur.getColumnIndexOrThrow("local_code")));
                    local.setPlatform(cur.getString(cur.getColumnIndexOrThrow("platform")));
                    local.setLastUpdateTime(cur.getString(cur.getColumnIndexOrThrow("last_update_time")));
                    list.add(local);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    @Override
    public Object selectAllData() {
        return null;
    }


    @Override
    public boolean updateAData(Object data) {
        LocalBillCode local = (LocalBillCode) data;
        // The code is both the new value and the key, so only last_update_time changes for the
        // matching code and platform.
        Object[] args = {local.getBillCode(), local.getLastUpdateTime(), local.getBillCode(), local.getPlatform()
        };
        mDb.execSQL("update local_billcode set local_code=?,  last_update_time=? where local_code=? and platform=?", args);
        return true;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    //把销售数据插入上传单号表
    public void insertSaleData() {
        // Copies each pos_sale sale_code not yet in local_billcode, with platform 1 from
        // ifnull(null,1) and last_update_at as the time; the not exists check ignores platform.
        String sql = "insert into local_billcode (local_code,platform,last_update_time) select a.sale_code," +
                "ifnull(null,1),a.last_update_at from pos_sale a where not exists(select local_code from local_billcode where a.sale_code=local_code)";
        mDb.execSQL(sql);
        // Runs after the copy and resets is_upload on every pos_sale row, not only on the rows
        // just copied.
        sql = "update pos_sale set is_upload=0";
        mDb.execSQL(sql);
    }

    public void deleteAll() {
        // Deletes the rows whose local_code compares greater than "0", then logs how many were
        // removed.
        int i = mDb.delete("local_billcode", "local_code > ?", new String[]{"0"});
        LogUtil.I("local_billcode删除行数:" + i);
    }

    public void deleteByTime() {
        String date = DateUtil.getOldDate(60);
        // last_update_time is compared directly with the cutoff text rather than through
        // datetime(), so both must use the same sortable format.
        int i = mDb.delete("local_billcode", "last_update_time < ?", new String[]{date});
        LogUtil.I("local_billcode删除行数:" + i);
    }
}
