/*
 * Maps Branch objects to and from rows of the SQLite table branch through the BaseDB handle mDb.
 * Writes build either a ContentValues or a positional argument array from the Branch getters, and
 * every read passes a Cursor row through constrcEntity, so the column names used in writes and in
 * constrcEntity must stay in step. insertAData, and through it doInsertMuchData, wraps each insert
 * in open() and closeclose(). The select and update methods use mDb without calling either, so
 * callers must have it open. Branch codes are trimmed on write and on read, and selectHSJInfo also
 * trims in SQL when matching.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Branch;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BranchDB extends BaseDB implements BaseDB.BaseDBInterface {

    public BranchDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object o) {
        open();
        long result;
        // The argument must be a Branch; any other type throws ClassCastException, after open()
        // has already run.
        Branch c = (Branch) o;
        ContentValues cv = new ContentValues();

        cv.put("id", c.getId());
        // The code is trimmed so that lookups by code, which compare trimmed values, will match. A
        // null code throws NullPointerException here, before anything is inserted.
        cv.put("branch_code", c.getBranch_code().trim());
        cv.put("branch_name", c.getBranch_name());
        cv.put("contacts", c.getContacts());
        cv.put("phone", c.getPhone());
        cv.put("address", c.getAddress());
        cv.put("geolocation", c.getGeolocation());
        cv.put("memo", c.getMemo());
        cv.put("takeout_status", c.getTakeout_status());
        cv.put("branch_status", c.getBranch_status());
        cv.put("meituan_token", c.getMeituanToken());
        cv.put("meituan_business", c.getMeituanBusiness());
        cv.put("create_by", c.getCreate_by());
        cv.put("create_at", c.getCreate_at());
        cv.put("last_update_by", c.getLast_update_by());
        cv.put("last_update_at", c.getLast_update_at());
        // New rows always start as not deleted, whatever the Branch reports; updateBranch and
        // updateAData later write the object's own is_deleted value.
        cv.put("is_deleted", 0);
        // bank_flag holds the getEnvirtorment value; constrcEntity reads it back into
        // setEnvirtorment.
        cv.put("bank_flag", c.getEnvirtorment() );
        cv.put("base_abnormal_weight", c.getWeightInitialValue());
        cv.put("is_open_abnormal_weight", c.getIsWeightOpen());
        cv.put("uniqueCode", c.getUniqueCode());
        cv.put("control_range", c.getIsControlRange());
        cv.put("usehq_goods", c.getIsUseHqGoods());
        cv.put("branchType",c.getBranchType());
        cv.put("commercialType", c.getCommercialType());
        // ContentValues stores these boolean getters as SQLite integers 1 or 0, which
        // constrcEntity turns back into booleans by comparing with 1.
        cv.put("is_allow_negative_sale", c.isNegativeInventorySales());
        cv.put("is_cb_open", c.isCbOpen());
        cv.put("is_ai_open", c.isAiOpen());
        cv.put("business", c.getBussiness());
        cv.put("sync_hq_goods", c.getSyncHqPrice());
        cv.put("is_allow_update_hq_goods", c.getUpdateHqGoods());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so result > 0 decides
        // which message is logged and is what the caller receives.
        result = mDb.insert("branch", null, cv);
        LogUtil.I("门店信息插入" + (result > 0 ? "成功" : "失败"));
        closeclose();
        return result;
    }
    //批量插入门店信息
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Each element goes through insertAData, so each one opens and closes separately, and
        // every element must be a Branch.
        for(E e : list){
            insertAData(e);
        }
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public Object selectAData(Object o) {
        // The argument is ignored: every row is read and each overwrites c, so the result is the
        // last row the query returns, or null when the table is empty.
        Cursor cur = null;
        Branch c = null;
        try {
            cur = mDb.rawQuery("select * from branch", new String[]{});

            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    c = constrcEntity(cur);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return c;
    }
    /**
     * Finds the branch whose stored code, once trimmed, equals bankNo. String.valueOf turns a null
     * bankNo into the text "null" instead of failing. If several rows match, the last one read
     * wins; if none match, the result is null.
     */
    public Branch selectHSJInfo(String bankNo){
        Cursor cur = null;
        Branch c = null;
        try {
            cur = mDb.rawQuery("select * from branch where trim(branch_code)= ?", new String[]{String.valueOf(bankNo)});

            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    c = constrcEntity(cur);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return c;
    }

    @Override
    public Object selectAllData() {
        // Returns a List<Branch> typed as Object. An empty table yields an empty list, never null.
        Cursor cur = null;
        List<Branch> branchs = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select * from branch", new String[]{});
            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
                    branchs.add(constrcEntity(cur));
            }

        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return branchs;
    }

    @Override
    public boolean checkCode(String s) {
        return false;
    }

    public Branch getBranchById(int id) {
        // Matches on the id column; with no matching row, c stays null and is returned as is.
        Cursor cur = null;
        Branch c = null;
        try {
            cur = mDb.rawQuery("select * from branch where id=?", new String[]{String.valueOf(id)});
            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    c = constrcEntity(cur);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return c;
    }

    /* 修改门店信息 */
    public boolean updateBranch(Branch branch) {
        ContentValues cv = new ContentValues();

        // A null branch code throws NullPointerException here, before the update runs.
        cv.put("branch_code", branch.getBranch_code().trim());
        cv.put("branch_name", branch.getBranch_name());
        cv.put("contacts", branch.getContacts());
        cv.put("phone", branch.getPhone());
        cv.put("address", branch.getAddress());
        cv.put("geolocation", branch.getGeolocation());
        cv.put("memo", branch.getMemo());
        cv.put("branch_status", branch.getBranch_status());
        cv.put("takeout_status", branch.getTakeout_status());
        cv.put("meituan_token", branch.getMeituanToken());
        cv.put("create_by", branch.getCreate_by());
        cv.put("create_at", branch.getCreate_at());
        cv.put("last_update_by", branch.getLast_update_by());
        cv.put("is_deleted", branch.getIs_deleted());
        cv.put("last_update_at", branch.getLast_update_at());
        cv.put("uniqueCode", branch.getUniqueCode());
        cv.put("meituan_business", branch.getMeituanBusiness());
        cv.put("control_range", branch.getIsControlRange());
        cv.put("usehq_goods", branch.getIsUseHqGoods());
        cv.put("branchType",branch.getBranchType());
        cv.put("commercialType", branch.getCommercialType());
        cv.put("is_allow_negative_sale", branch.isNegativeInventorySales());
        cv.put("is_cb_open", branch.isCbOpen());
        cv.put("is_ai_open", branch.isAiOpen());
        cv.put("business", branch.getBussiness());
        cv.put("is_allow_update_hq_goods",branch.getUpdateHqGoods());
        cv.put("sync_hq_goods",branch.getSyncHqPrice());

        // The row is matched by id. The method returns true whether or not a row changed, because
        // the row count from update is not checked.
        mDb.update("branch", cv, "id = ?", new String[]{"" + branch.getId()});
        return true;
    }

    @Override
    public boolean updateAData(Object o) {
        Branch branch = (Branch) o;
        // The values bind to the ? marks by position, not by name. For example, index 17,
        // getWeightInitialValue, fills the 18th mark, base_abnormal_weight, and the last value,
        // getId, fills the where clause. A new column needs its value at the same index in both
        // lists.
        Object[] whereArgs = {
                                branch.getEnvirtorment(),
                                branch.getBranch_code().trim(),
                                branch.getBranch_name(),
                                branch.getContacts(),
                                branch.getPhone(),
                                branch.getAddress(),
                                branch.getGeolocation(),
                                branch.getMemo(),
                                branch.getBranch_status(),
                                branch.getCreate_by(),
                                branch.getCreate_at(),
                                branch.getLast_update_by(),
                                branch.getLast_update_at(),
                                branch.getIs_deleted(),
                                branch.getTakeout_status(),
                                branch.getMeituanToken(),
                                branch.getMeituanBusiness(),
                                branch.getWeightInitialValue(),
                                branch.getIsWeightOpen(),
                                branch.getUniqueCode(),
                                branch.getIsControlRange(),
                                branch.getIsUseHqGoods(),
                                branch.getBranchType(),
                                branch.getCommercialType(),
                                branch.isNegativeInventorySales(),
                                branch.isCbOpen(),
                                branch.isAiOpen(),
                                branch.getBussiness(),
                                branch.getUpdateHqGoods(),
                                branch.getSyncHqPrice(),
                                branch.getId()
                            };
        // execSQL reports failure by throwing SQLException instead of returning a status, so true
        // only means no exception was raised.
        mDb.execSQL("update branch set " +
                        "bank_flag=?, " +
                        "branch_code=?, " +
                        " branch_name=?, " +
                        " contacts=?, " +
                        "phone=?, " +
                        "address=?, " +
                        "geolocation=?, " +
                        "memo=?, " +
                        "branch_status=?, " +
                        "create_by=?, " +
                        "create_at=?, " +
                        "last_update_by=?, " +
                        "last_update_at=?, " +
                        "is_deleted=?, " +
                        "takeout_status = ? ," +
                        "meituan_token = ?, " +
                        "meituan_business = ?," +
                        "base_abnormal_weight=?," +
                        "is_open_abnormal_weight=?," +
                        "uniqueCode=?," +
                        "control_range=?," +
                        "usehq_goods=?," +
                        "branchType=?," +
                        "commercialType=?," +
                        "is_allow_negative_sale=? ," +
                        "is_cb_open = ? ," +
                        "is_ai_open = ? ," +
                        "business = ?, " +
                        "is_allow_update_hq_goods = ?, " +
                        "sync_hq_goods = ? " +
                        " where id =?", whereArgs);
        return true;
    }

    //门店的model
    private Branch constrcEntity(Cursor cur) {
        Branch c = new Branch();

        c.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
        // A null branch_code in the row throws NullPointerException from trim.
        c.setBranch_code(cur.getString(cur.getColumnIndexOrThrow("branch_code")).trim());
        c.setBranch_name(cur.getString(cur.getColumnIndexOrThrow("branch_name")));
        c.setContacts(cur.getString(cur.getColumnIndexOrThrow("contacts")));
        c.setPhone(cur.getString(cur.getColumnIndexOrThrow("phone")));
        c.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
        c.setGeolocation(cur.getString(cur.getColumnIndexOrThrow("geolocation")));
        c.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
        c.setBranch_status(cur.getInt(cur.getColumnIndexOrThrow("branch_status")));
        c.setTakeout_status(cur.getInt(cur.getColumnIndexOrThrow("takeout_status")));
        c.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
        c.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
        c.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
        c.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
        c.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
        c.setMeituanToken(cur.getString(cur.getColumnIndexOrThrow("meituan_token")));
        c.setMeituanBusiness(cur.getString(cur.getColumnIndexOrThrow("meituan_business")));
        c.setEnvirtorment(cur.getString(cur.getColumnIndexOrThrow("bank_flag")));
        // base_abnormal_weight is the only column read as a double.
        c.setWeightInitialValue(cur.getDouble(cur.getColumnIndexOrThrow("base_abnormal_weight")));
        c.setIsWeightOpen(cur.getInt(cur.getColumnIndexOrThrow("is_open_abnormal_weight")));
        c.setUniqueCode(cur.getString(cur.getColumnIndexOrThrow("uniqueCode")));
        c.setIsControlRange(cur.getInt(cur.getColumnIndexOrThrow("control_range")));
        c.setIsUseHqGoods(cur.getInt(cur.getColumnIndexOrThrow("usehq_goods")));
        c.setBranchType(cur.getInt(cur.getColumnIndexOrThrow("branchType")));
        c.setCommercialType(cur.getInt(cur.getColumnIndexOrThrow("commercialType")));
        // Flag columns become true only when the stored integer is exactly 1; 0 or any other value
        // gives false.
        c.setNegativeInventorySales(cur.getInt(cur.getColumnIndexOrThrow("is_allow_negative_sale")) == 1);
        c.setCbOpen(cur.getInt(cur.getColumnIndexOrThrow("is_cb_open")) == 1);
        c.setAiOpen(cur.getInt(cur.getColumnIndexOrThrow("is_ai_open")) == 1);
        c.setBussiness(cur.getString(cur.getColumnIndexOrThrow("business")));
        c.setUpdateHqGoods(cur.getInt(cur.getColumnIndexOrThrow("is_allow_update_hq_goods")) == 1);
        c.setSyncHqPrice(cur.getInt(cur.getColumnIndexOrThrow("sync_hq_goods")) == 1);
        return c;
    }
}
