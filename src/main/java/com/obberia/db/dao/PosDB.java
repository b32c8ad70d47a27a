/*
 * Reads and writes the s_pos table, which holds the terminal's identity: ids, codes, password,
 * token, status, a download-permission flag and audit fields. Each getter scans every row and
 * keeps the value from the last one, so the table behaves as a single-row record. When the table
 * is empty the getters fall back to 0, null or false. The update methods have no WHERE clause and
 * change every row. selectAllData fills one Pos with all columns at once.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Pos;

public class PosDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PosDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        Pos pf = (Pos) object;
        ContentValues values = new ContentValues();
        values.put("pos_id", pf.getPosId());
        values.put("tenant_id", pf.getTenant_id());
        values.put("pos_code", pf.getPos_code());
        values.put("tenant_code", pf.getTenant_code());
        values.put("branch_id", pf.getBranch_id());
        values.put("description", pf.getDescription());
        values.put("unique_code", pf.getUnique_code());
        values.put("pos_password", pf.getPos_password());
        values.put("token", pf.getToken());
        values.put("pos_status", pf.getPos_status());
        values.put("baoLiPosID", pf.getBaoliPosId());
        values.put("create_by", pf.getCreate_by());
        values.put("create_at", pf.getCreate_at());
        values.put("last_update_by", pf.getLast_update_by());
        values.put("last_update_at", pf.getLast_update_at());
        values.put("is_deleted", 0);
        long rowId = mDb.insert("s_pos", null, values);
        return rowId;
    }

    @Override
    public boolean checkCode(String posUid) {
        return false;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Pos selectAllData() {
        Pos pos = new Pos();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from s_pos", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pos.setTenant_id(cursor.getInt(cursor.getColumnIndexOrThrow("tenant_id")));
                    pos.setPos_code(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
                    pos.setPosId(cursor.getString(cursor.getColumnIndexOrThrow("pos_id")));
                    pos.setTenant_code(cursor.getString(cursor.getColumnIndexOrThrow("tenant_code")));
                    pos.setBranch_id(cursor.getString(cursor.getColumnIndexOrThrow("branch_id")));
                    pos.setPos_password(cursor.getString(cursor.getColumnIndexOrThrow("pos_password")));
                    pos.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                    pos.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    pos.setUnique_code(cursor.getString(cursor.getColumnIndexOrThrow("unique_code")));
                    pos.setBaoliPosId(cursor.getString(cursor.getColumnIndexOrThrow("baoLiPosID")));
                    pos.setPos_status(cursor.getInt(cursor.getColumnIndexOrThrow("pos_status")));

                    // Only a stored 1 counts as allowed, so 0 or 2 both give false. This column is
                    // looked up with getColumnIndex, unlike the others, which use
                    // getColumnIndexOrThrow.
                    int allowDownPlu = cursor.getInt(cursor.getColumnIndex("allow_down_plu"));
                    pos.setDownPluToggle(allowDownPlu == 1);
                    pos.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    pos.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    pos.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    pos.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    pos.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pos;
    }

    public String getToken() {
        // The Pos is used only as a holder. An empty table returns whatever token a new Pos holds.
        Pos pos = new Pos();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select token from s_pos", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pos.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pos.getToken();
    }


    /**
     * Returns null when the table is empty.
     */
    public String getPosCode() {
        String code = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select pos_code from s_pos", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    code = cursor.getString(cursor.getColumnIndexOrThrow("pos_code"));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return code;
    }

    /**
     * pos_id is read as a long even though insertAData and updatePosId write it from a String. An
     * empty table gives 0.
     */
    public long getPosId() {
        long posId = 0;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select pos_id from s_pos", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    posId = cursor.getLong(cursor.getColumnIndexOrThrow("pos_id"));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return posId;
    }

    /**
     * Returns the create_at text of the last row, or null when the table is empty.
     */
    public String getPosRegisterTime() {
        String registerTime = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select create_at from s_pos", new String[]{});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                registerTime = cursor.getString(0);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return registerTime;
    }

    /**
     * Returns 0 when the table is empty.
     */
    public int getPosTentId() {
        int tentId = 0;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select tenant_id from s_pos", new String[]{});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                tentId = cursor.getInt(0);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tentId;
    }

    /**
     * Returns false when the table is empty. Otherwise it returns true only when the last row's
     * allow_down_plu reads as 1.
     */
    public boolean isAllowDownPlu() {
        boolean isAllow = false;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select allow_down_plu from s_pos", new String[]{});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int a = cursor.getInt(0);
                isAllow = (a == 1);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAllow;
    }


    /**
     * Both ints are bound as strings, and every row in s_pos receives the new tenant and branch.
     */
    public void updateTenantID(int tenantID, int branchID) {
        String sql = "update s_pos set  tenant_id=? ,branch_id=?";
        mDb.execSQL(sql, new String[]{tenantID + "", String.valueOf(branchID)});
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    /**
     * The flag is bound as text. Passing "1" makes a later isAllowDownPlu read the value 1 and
     * return true.
     */
    public void updateDownPlu(String isAllow) {
        String sql = "update s_pos set allow_down_plu=?";
        mDb.execSQL(sql, new String[]{isAllow});
    }

    public void updatePosId(String posId) {
        String sql = "update s_pos set pos_id=?";
        mDb.execSQL(sql, new String[]{posId});
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }
}
