/*
 * Reads and writes rows of the outsales table, each one mapped to an OutSale. Every method that
 * touches the database calls open() first and closeclose() afterwards, so callers never hold the
 * connection between calls. insertAData stores a new order, and selectAllData lists the orders
 * that are neither paid nor cancelled. The two update methods set is_pay or is_cancel by
 * sale_code, which drops that order from later selectAllData results. The remaining interface
 * methods are stubs that return false or null without touching the table.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.OutSale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutSalesDB extends BaseDB implements BaseDB.BaseDBInterface {

    public OutSalesDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object data) {
        // The argument must be an OutSale; anything else throws ClassCastException before the
        // database is opened.
        OutSale mOutSale = (OutSale) data;
        // Each getter is copied into the column of the same name. id is not put, so its value is
        // left to the table's definition.
        ContentValues cv = new ContentValues();
        cv.put("sale_code", mOutSale.getSale_code());
        cv.put("place_order_at", mOutSale.getPlace_order_at());
        cv.put("send_at", mOutSale.getSend_at());
        cv.put("customer_name", mOutSale.getCustomer_name());
        cv.put("customer_phone", mOutSale.getCustomer_phone());
        cv.put("customer_address", mOutSale.getCustomer_address());
        cv.put("payment_code", mOutSale.getPayment_code());
        cv.put("is_pay", mOutSale.getIs_pay());
        cv.put("is_cancel", mOutSale.getIs_cancel());
        cv.put("last_sync_at", mOutSale.getLast_sync_at());

        cv.put("pay_at ", mOutSale.getPay_at());
        cv.put("send_attendant", mOutSale.getSend_attendant());
        // The connection is opened for this single insert and released right after. The returned
        // value is the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
        open();
        long result = mDb.insert("outsales", null, cv);
        closeclose();

        return result;
    }

    @Override
    public boolean deleteAData(Object data) {
        // Stub: reports failure and leaves the table unchanged.
        return false;
    }

    @Override
    public Object selectAllData() {
        open();
        List<OutSale> list = new ArrayList<>();
        try {
            // Only open orders are listed: a row with is_cancel=1 or is_pay=1, as set by the two
            // update methods below, is skipped.
            String sql = "select * from outsales  where is_cancel=0 AND is_pay = 0";
            String[] args = {};
            Cursor cursor = mDb.rawQuery(sql, args);
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OutSale mOutSale = new OutSale();
                    // id is read as text and parsed. A value that does not parse throws, the catch
                    // below handles it, and the loop ends with the rows read so far.
                    mOutSale.setId(Integer.valueOf(cursor.getString(
                            cursor.getColumnIndexOrThrow("id"))));
                    mOutSale.setSale_code(cursor.getString(
                            cursor.getColumnIndexOrThrow("sale_code")));
                    mOutSale.setPlace_order_at(
                            cursor.getString(
                                    cursor.getColumnIndexOrThrow(
                                            "place_order_at")));
                    mOutSale.setSend_at(cursor.getString(
                            cursor.getColumnIndexOrThrow("send_at")));
                    mOutSale.setCustomer_name(cursor.getString(
                            cursor.getColumnIndexOrThrow("customer_name")));
                    mOutSale.setCustomer_phone(cursor.getString(
                            cursor.
                                    getColumnIndexOrThrow(
                                            "customer_phone")));
                    mOutSale.setCustomer_address(cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                    "customer_address")));
                    mOutSale.setPayment_code(cursor.getString(
                            cursor.getColumnIndexOrThrow("payment_code")));
                    // The flags are read as ints, matching the 0 and 1 values used by the query
                    // and the updates.
                    mOutSale.setIs_pay(cursor.getInt(
                            cursor.getColumnIndexOrThrow("is_pay")));
                    mOutSale.setIs_cancel(cursor.getInt(
                            cursor.getColumnIndexOrThrow("is_cancel")));
                    mOutSale.setLast_sync_at(cursor.getString(
                            cursor.getColumnIndexOrThrow("last_sync_at")));
                   mOutSale.setPay_at(cursor.getString(
                            cursor.getColumnIndexOrThrow("pay_at")));
                   mOutSale.setSend_attendant(cursor.getString(
                            cursor.getColumnIndexOrThrow("send_attendant")));

                    list.add(mOutSale);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure while reading is printed, and the partial list is still returned rather
            // than thrown.
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the connection opened above is released even
            // when reading fails.
            closeclose();
        }
        return list;
    }

    @Override
    public Object selectAData(Object data) {
        // Stub: never looks anything up and returns null.
        return null;
    }

    /**
     * update outsales set  is_pay=1,  pay_at=? where sale_code =?
     *
     * @param saleCode saleCode
     * @return result
     */
    public boolean updateAOutsaleWithOutsaleComplete(
            String saleCode) {
        open();
        boolean result = true;
        String sql =
                "update outsales set " +
                        "is_pay=1, pay_at =? " +
                        "where sale_code =?";
        // pay_at gets the current time as text in the pattern yyyy-MM-dd HH:mm:ss, formatted in
        // the device's default time zone.
        String[] args = {
                new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss")
                        .format(new Date()),
                saleCode
        };
        // The result is false only when execSQL throws. A sale_code that matches no row updates
        // nothing and still returns true.
        try {
            mDb.execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeclose();
        }
        return result;
    }

    public boolean updateAOutsaleWithOutsaleCancel(
            String saleCode) {
        open();
        boolean result = true;
        // Setting is_cancel=1 hides the order from selectAllData; is_pay and pay_at keep their
        // values.
        String sql = "update outsales set " +
                "is_cancel=1 where sale_code =?";
        String[] param = {saleCode};
        try {
            // As with completion, a sale_code that matches no row still yields true.
            mDb.execSQL(sql, param);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeclose();
        }
        return result;
    }

    @Override
    public boolean updateAData(Object data) {
        // Stub: no update is performed and false is returned.
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
