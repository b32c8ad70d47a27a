/*
 * Adds vouchers to the voucher table and reads back only those whose is_deleted flag is 0, using
 * the mDb handle inherited from BaseDB. Each method that queries or writes the table calls open()
 * first and closeclose() before it returns normally. The readers map the same ten columns onto a
 * Voucher. selectAllData returns a List typed as Object, and selectVoucherById fills a single
 * Voucher from the first matching row.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Voucher;

import java.util.ArrayList;
import java.util.List;

public class VoucherDB extends BaseDB implements BaseDB.BaseDBInterface {
    public VoucherDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // A return of 0 means an exception was caught; -1 is what SQLiteDatabase.insert itself
        // returns when the row is not inserted.
        long rowId = 0;
        try {
            open();
            // A wrong argument type throws ClassCastException inside the try block, so the method
            // returns 0 instead of propagating the error.
            Voucher mVoucher = (Voucher) object;
            ContentValues values = new ContentValues();
            values.put("voucher_name", mVoucher.getVoucher_name());
            values.put("face_value", mVoucher.getFace_value());
            values.put("create_by", mVoucher.getCreate_by());
            values.put("create_at", mVoucher.getCreate_at());
            values.put("last_update_by", mVoucher.getLast_update_by());
            values.put("last_update_at", mVoucher.getLast_update_at());
            values.put("start_datetime", mVoucher.getStart_datetime());
            values.put("end_datetime", mVoucher.getEnd_datetime());
            values.put("is_deleted", mVoucher.getIs_deleted());
            rowId = mDb.insert("voucher", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            rowId = 0;
        }
        // This runs after the catch, so it is reached both on success and after a caught
        // exception.
        closeclose();
        return rowId;
    }

    @Override
    public Object selectAllData() {
        open();
        // Soft-deleted vouchers (is_deleted other than 0) are left out of the result.
        Cursor cursor = mDb.rawQuery("select * from voucher where is_deleted = 0", new String[]{});
        List<Voucher> mVouchers = new ArrayList<Voucher>();
        if (cursor != null) {
            // On an empty result moveToFirst() leaves isAfterLast() true, so no Voucher is built
            // and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voucher mVoucher = new Voucher();
                mVoucher.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                mVoucher.setFace_value(cursor.getDouble(cursor.getColumnIndexOrThrow("face_value")));
                mVoucher.setVoucher_name(cursor.getString(cursor.getColumnIndexOrThrow("voucher_name")));
                mVoucher.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                mVoucher.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                mVoucher.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                mVoucher.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                mVoucher.setStart_datetime(cursor.getString(cursor.getColumnIndexOrThrow("start_datetime")));
                mVoucher.setEnd_datetime(cursor.getString(cursor.getColumnIndexOrThrow("end_datetime")));
                mVoucher.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

                mVouchers.add(mVoucher);
                cursor.moveToNext();
            }
            // The cursor is closed only inside the non-null branch, so it is closed only after
            // every row has been read.
            if (cursor != null) {
                cursor.close();
            }

        }
        closeclose();
        // Callers must cast the Object result to List<Voucher>.
        return mVouchers;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    //根据ID查找未删除的代金券信息
    public Voucher selectVoucherById(String voucherId) {
        open();
        Voucher mVoucher = null;
        // voucherId is bound as text and compared with the id column, and deleted vouchers are
        // excluded.
        Cursor cursor = mDb.rawQuery("select * from voucher where id = ? AND is_deleted = 0", new String[]{voucherId});
        // The object is created before any row is read, so a missing or deleted id still returns a
        // non-null Voucher whose fields were never set. Callers cannot test the result for null to
        // detect a miss.
        mVoucher = new Voucher();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mVoucher.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                mVoucher.setFace_value(cursor.getDouble(cursor.getColumnIndexOrThrow("face_value")));
                mVoucher.setVoucher_name(cursor.getString(cursor.getColumnIndexOrThrow("voucher_name")));
                mVoucher.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                mVoucher.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                mVoucher.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                mVoucher.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                mVoucher.setStart_datetime(cursor.getString(cursor.getColumnIndexOrThrow("start_datetime")));
                mVoucher.setEnd_datetime(cursor.getString(cursor.getColumnIndexOrThrow("end_datetime")));
                mVoucher.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                // The break keeps only the first matching row, so the loop runs at most once.
                break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        closeclose();
        return mVoucher;
    }

    @Override
    public boolean checkCode(String paramString) {
        return false;
    }
}
