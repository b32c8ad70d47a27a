/*
 * Stores member-card records (VipInfo) in the vip_info table and reads them back through the mDb
 * handle inherited from BaseDB. Single inserts and updates copy the same 25 fields into
 * ContentValues. The bulk path, doInsertMuchData, binds those fields by position into a compiled
 * insert for each element. Reads go through selectById and selectVip, which both rebuild objects
 * with constructorVip, so every one of those columns must be present in the query result. Only
 * deleteAData calls open() and closeclose() itself; the other methods use mDb as they find it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obberia.bean.VipInfo;

import java.util.ArrayList;
import java.util.List;

public class VipInfoDB extends BaseDB implements BaseDB.BaseDBInterface {
    public VipInfoDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // A non-VipInfo argument fails here with ClassCastException before anything is written.
        VipInfo vipInfo = (VipInfo) object;
        ContentValues values = new ContentValues();
        values.put("birthday", vipInfo.getBirthday());
        values.put("discountRate", vipInfo.getDiscountRate());
        values.put("allowStore", vipInfo.getAllowStore());
        values.put("regDate", vipInfo.getRegDate());
        values.put("groupScheme", vipInfo.getGroupScheme());
        values.put("toSavePoints", vipInfo.getToSavePoints());
        values.put("vipName", vipInfo.getVipName());
        values.put("cardInNum", vipInfo.getCardInNum());
        values.put("expireDate", vipInfo.getExpireDate());
        values.put("email", vipInfo.getEmail());
        values.put("cardStatus", vipInfo.getCardStatus());
        values.put("vipTypeName", vipInfo.getVipTypeName());
        values.put("address", vipInfo.getAddress());
        values.put("cardCode", vipInfo.getCardCode());
        values.put("sex", vipInfo.getSex());
        values.put("preferentialPolicy", vipInfo.getPreferentialPolicy());
        values.put("vipId", vipInfo.getVipId());
        values.put("cardFaceNum", vipInfo.getCardFaceNum());
        values.put("telephone", vipInfo.getTelephone());
        values.put("memPriceUsed", vipInfo.getMemPriceUsed());
        values.put("certNo", vipInfo.getCertNo());
        values.put("phone", vipInfo.getPhone());
        values.put("storeTimes", vipInfo.getStoreTimes());
        values.put("vipTypeCode", vipInfo.getVipTypeCode());
        values.put("status", vipInfo.getStatus());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed, and that value
        // is passed straight to the caller.
        return mDb.insert("vip_info", null, values);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Elements that are not VipInfo are skipped without notice, and an empty list writes
        // nothing.
        for (E obj : list) {
            if (obj instanceof VipInfo)
                insertVip((VipInfo) obj);
        }
    }

    /**
     * Inserts one record with placeholders instead of ContentValues. The 25 bind indices must
     * follow the column order in the SQL text: index 1 is birthday, 17 is vipId and 25 is status.
     * Adding a column means changing the list, the placeholders and the binds together.
     */
    private void insertVip(VipInfo mVipInfo) {
        String sql = "insert into vip_info(birthday,discountRate,allowStore,regDate,groupScheme,toSavePoints,vipName,cardInNum,expireDate,email,cardStatus,vipTypeName,address,cardCode,sex," +
                "preferentialPolicy,vipId,cardFaceNum,telephone,memPriceUsed,certNo,phone,storeTimes,vipTypeCode,status) values(" +
                "?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?,?,?,?,?)";
        // A new statement is compiled for every record, so a list of 100 VipInfo objects compiles
        // 100 statements.
        SQLiteStatement stat = mDb.compileStatement(sql);
        // Android's bindString throws IllegalArgumentException on a null value, so any null string
        // field among these binds stops the insert of this record.
        stat.bindString(1, mVipInfo.getBirthday());
        // discountRate is bound as a double, so it is stored as a number here, as it is in the
        // ContentValues path.
        stat.bindDouble(2, mVipInfo.getDiscountRate());
        stat.bindString(3, mVipInfo.getAllowStore());
        stat.bindString(4, mVipInfo.getRegDate());
        stat.bindString(5, mVipInfo.getGroupScheme());
        stat.bindString(6, mVipInfo.getToSavePoints());
        stat.bindString(7, mVipInfo.getVipName());
        stat.bindString(8, mVipInfo.getCardInNum());
        stat.bindString(9, mVipInfo.getExpireDate());
        stat.bindString(10, mVipInfo.getEmail());
        stat.bindString(11, mVipInfo.getCardStatus());
        stat.bindString(12, mVipInfo.getVipTypeName());
        stat.bindString(13, mVipInfo.getAddress());
        stat.bindString(14, mVipInfo.getCardCode());
        stat.bindString(15, mVipInfo.getSex());
        stat.bindString(16, mVipInfo.getPreferentialPolicy());
        // Appending "" turns vipId into text, and a null vipId becomes the string "null" instead
        // of throwing.
        stat.bindString(17, mVipInfo.getVipId() + "");
        stat.bindString(18, mVipInfo.getCardFaceNum());
        stat.bindString(19, mVipInfo.getTelephone());
        stat.bindString(20, mVipInfo.getMemPriceUsed());
        stat.bindString(21, mVipInfo.getCertNo());
        stat.bindString(22, mVipInfo.getPhone());
        // storeTimes is bound as its decimal text, so 3 is sent as "3".
        stat.bindString(23, mVipInfo.getStoreTimes() + "");
        stat.bindString(24, mVipInfo.getVipTypeCode());
        stat.bindString(25, mVipInfo.getStatus());
        stat.executeInsert();
    }

    /**
     * Not part of BaseDBInterface, whose updateAData is implemented separately. It rewrites all 25
     * columns of the matching row, including vipId itself.
     */
    public void updateData(Object object) {
        VipInfo vipInfo = (VipInfo) object;
        ContentValues values = new ContentValues();
        values.put("birthday", vipInfo.getBirthday());
        values.put("discountRate", vipInfo.getDiscountRate());
        values.put("allowStore", vipInfo.getAllowStore());
        values.put("regDate", vipInfo.getRegDate());
        values.put("groupScheme", vipInfo.getGroupScheme());
        values.put("toSavePoints", vipInfo.getToSavePoints());
        values.put("vipName", vipInfo.getVipName());
        values.put("cardInNum", vipInfo.getCardInNum());
        values.put("expireDate", vipInfo.getExpireDate());
        values.put("email", vipInfo.getEmail());
        values.put("cardStatus", vipInfo.getCardStatus());
        values.put("vipTypeName", vipInfo.getVipTypeName());
        values.put("address", vipInfo.getAddress());
        values.put("cardCode", vipInfo.getCardCode());
        values.put("sex", vipInfo.getSex());
        values.put("preferentialPolicy", vipInfo.getPreferentialPolicy());
        values.put("vipId", vipInfo.getVipId());
        values.put("cardFaceNum", vipInfo.getCardFaceNum());
        values.put("telephone", vipInfo.getTelephone());
        values.put("memPriceUsed", vipInfo.getMemPriceUsed());
        values.put("certNo", vipInfo.getCertNo());
        values.put("phone", vipInfo.getPhone());
        values.put("storeTimes", vipInfo.getStoreTimes());
        values.put("vipTypeCode", vipInfo.getVipTypeCode());
        values.put("status", vipInfo.getStatus());
        // The WHERE clause compares the vipId column with getVipId(). The update count is discarded,
        // so a call that matches no row goes unnoticed.
        mDb.update("vip_info", values, "vipId = ?", new String[]{vipInfo.getVipId()});
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    /**
     * Ignores its argument and deletes every row in vip_info. It returns true when the statement
     * runs and false when any exception is caught. The finally block calls closeclose() on both
     * paths.
     */
    @Override
    public boolean deleteAData(Object object) {
        try {
            open();
            String sql = "delete from vip_info";
            mDb.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }

    }

    @Override
    public boolean checkCode(String paramString) {
        return false;
    }

    /**
     * Walks every row whose vipId equals _id, and each row overwrites the previous result. With
     * duplicates, the last row returned by the query wins. If nothing matches, the result is null.
     */
    public VipInfo selectById(String _id) {
        VipInfo mVipInfo = null;
        Cursor cursor = null;
        try {
            String sql = "select * from vip_info where vipId=?";
            cursor = mDb.rawQuery(sql, new String[]{_id});
            if (cursor != null) {
                // On an empty cursor isAfterLast() is already true after moveToFirst(), so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mVipInfo = constructorVip(cursor);
                    cursor.moveToNext();
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mVipInfo;
    }

    /**
     * Uses the same value for both the phone and the cardFaceNum conditions. For example, "1001"
     * returns rows whose phone is 1001 and rows whose card face number is 1001. The result is an
     * empty list, never null, when nothing matches.
     */
    public List<VipInfo> selectVip(String _id) {
        List<VipInfo> mVipinfos = new ArrayList<VipInfo>();
        Cursor cursor = null;
        try {
            String sql = "select * from vip_info where phone=? or cardFaceNum=?";
            cursor = mDb.rawQuery(sql, new String[]{_id, _id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    VipInfo mVipInfo = constructorVip(cursor);
                    mVipinfos.add(mVipInfo);
                    cursor.moveToNext();
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mVipinfos;
    }


    /**
     * Reads only the row the cursor is on and does not move it, so the callers advance the cursor.
     * getColumnIndexOrThrow throws IllegalArgumentException for any missing column. storeTimes is
     * read as an int and discountRate as a double, matching how they were written.
     */
    private VipInfo constructorVip(Cursor cursor) {
        VipInfo mVipInfo = new VipInfo();
        mVipInfo.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
        mVipInfo.setDiscountRate(cursor.getDouble(cursor.getColumnIndexOrThrow("discountRate")));
        mVipInfo.setAllowStore(cursor.getString(cursor.getColumnIndexOrThrow("allowStore")));
        mVipInfo.setRegDate(cursor.getString(cursor.getColumnIndexOrThrow("regDate")));
        mVipInfo.setGroupScheme(cursor.getString(cursor.getColumnIndexOrThrow("groupScheme")));
        mVipInfo.setToSavePoints(cursor.getString(cursor.getColumnIndexOrThrow("toSavePoints")));
        mVipInfo.setVipName(cursor.getString(cursor.getColumnIndexOrThrow("vipName")));
        mVipInfo.setCardInNum(cursor.getString(cursor.getColumnIndexOrThrow("cardInNum")));
        mVipInfo.setExpireDate(cursor.getString(cursor.getColumnIndexOrThrow("expireDate")));
        mVipInfo.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        mVipInfo.setCardStatus(cursor.getString(cursor.getColumnIndexOrThrow("cardStatus")));
        mVipInfo.setVipTypeName(cursor.getString(cursor.getColumnIndexOrThrow("vipTypeName")));
        mVipInfo.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
        mVipInfo.setCardCode(cursor.getString(cursor.getColumnIndexOrThrow("cardCode")));
        mVipInfo.setSex(cursor.getString(cursor.getColumnIndexOrThrow("sex")));
        mVipInfo.setPreferentialPolicy(cursor.getString(cursor.getColumnIndexOrThrow("preferentialPolicy")));
        mVipInfo.setVipId(cursor.getString(cursor.getColumnIndexOrThrow("vipId")));
        mVipInfo.setCardFaceNum(cursor.getString(cursor.getColumnIndexOrThrow("cardFaceNum")));
        mVipInfo.setTelephone(cursor.getString(cursor.getColumnIndexOrThrow("telephone")));
        mVipInfo.setMemPriceUsed(cursor.getString(cursor.getColumnIndexOrThrow("memPriceUsed")));
        mVipInfo.setCertNo(cursor.getString(cursor.getColumnIndexOrThrow("certNo")));
        mVipInfo.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
        mVipInfo.setStoreTimes(cursor.getInt(cursor.getColumnIndexOrThrow("storeTimes")));
        mVipInfo.setVipTypeCode(cursor.getString(cursor.getColumnIndexOrThrow("vipTypeCode")));
        mVipInfo.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
        return mVipInfo;
    }

}
