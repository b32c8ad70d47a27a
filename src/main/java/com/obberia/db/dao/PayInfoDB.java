/*
 * Stores and looks up payment method settings in the payInfo table. insertAData and
 * doInsertMuchData both take a whole List<PayInfo> and write one row per element, while selectData
 * reads back one method by paymentCode and fills only some of its fields. deleteAData clears the
 * table whatever its argument, and it opens and closes the connection itself. The insert and
 * select methods use mDb directly, so the caller must have it open. The other interface methods
 * are stubs.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PayInfo;

import java.util.List;

public class PayInfoDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PayInfoDB(Context context) {
        super(context);
    }

    /**
     * 新建数据
     */
    @Override
    public long insertAData(Object value) {

        // Despite the single-row name, the argument must be a List<PayInfo>. The unchecked cast
        // only fails once an element is read as PayInfo.
        List<PayInfo> list = (List<PayInfo>) value;

        for (PayInfo data : list) {
            ContentValues cv = new ContentValues();
            cv.put("isScore", data.getIsScore());
            cv.put("isStore", data.getIsStore());
            cv.put("isOpenCashbox", data.getIsOpenCashbox());
            cv.put("fixValue", data.getFixValue());
            cv.put("isDiscount", data.getIsDiscount());
            cv.put("createAt", data.getCreateAt());
            cv.put("isSystem", data.getIsSystem());
            cv.put("createBy", data.getCreateBy());
            cv.put("paymentCode", data.getPaymentCode());
            cv.put("isDeleted", data.getIsDeleted());
            cv.put("isGetCode", data.getIsGetCode());
            cv.put("isChangeByRMB", data.getIsChangeByRMB());
            cv.put("isWipeZero", data.getIsWipeZero());
            cv.put("id", data.getId());
            cv.put("currencyRate", data.getCurrencyRate());
            cv.put("scoreRate", data.getScoreRate());
            cv.put("lastUpdateAt", data.getLastUpdateAt());
            cv.put("fixNum", data.getFixNum());
            cv.put("paymentName", data.getPaymentName());
            cv.put("isVoucher", data.getIsVoucher());
            cv.put("isChange", data.getIsChange());
            cv.put("paymentStatus", data.getPaymentStatus());
            cv.put("lastUpdateBy", data.getLastUpdateBy());
            // The nosale column holds the value of getIsIncome, and selectData maps it back
            // through setIsIncome.
            cv.put("nosale", data.getIsIncome());
            // The row id from each insert is discarded, so a failed insert of one element neither
            // stops the rest nor changes the count.
            mDb.insert("payInfo", null, cv);
        }

        // Returns the number of elements given, not the number of rows actually inserted; an empty
        // list returns 0.
        return list.size();
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Passes the whole list to insertAData rather than one element at a time.
        insertAData(list);
    }

    /**
     * 删除数据
     */
    @Override
    public boolean deleteAData(Object value) {
        boolean result = true;
        try {
            open();
            // Removes every row; the value argument is ignored.
            String sql = "delete from payInfo";
            mDb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            // The result is false only if open() or the delete throws; the finally block still
            // calls closeclose().
            result = false;
        } finally {
            closeclose();
        }
        return result;
    }

    @Override
    public boolean updateAData(Object value) {

        // Stub: no update is performed and false is returned.
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public Object selectAData(Object value) {
        return null;
    }

    @Override
    public Object selectAllData() {
        // Stub: returns null rather than a list; selectData is the working lookup.
        return null;
    }

    /**
     * 查询单条数据
     *
     * @param paymentCode paymentCode
     * @return payInfo
     */
    public PayInfo selectData(String paymentCode) {
        Cursor cursor = null;
        PayInfo payInfo = null;
        try {
            String selectSql =
                    "select *  from payInfo " +
                            "where   paymentCode = ?";
            // Only the id, paymentName, isWipeZero, scoreRate and nosale columns are copied. Every
            // other PayInfo field keeps its default.
            cursor = mDb.rawQuery(selectSql,
                    new String[]{paymentCode});
            if (cursor != null) {
                cursor.moveToFirst();
                // If several rows share the paymentCode, the last one read is returned. With none,
                // payInfo stays null.
                while (!cursor.isAfterLast()) {
                    payInfo = new PayInfo();
                    payInfo.setId(
                            cursor.getInt(
                                    cursor.
                                            getColumnIndexOrThrow("id")));
                    payInfo.setPaymentName(
                            cursor.getString(
                                    cursor.
                                            getColumnIndexOrThrow("paymentName")));
                    payInfo.setIsWipeZero(
                            cursor.getString(
                                    cursor.
                                            getColumnIndexOrThrow("isWipeZero")));
                    payInfo.setScoreRate(
                            cursor.getDouble(
                                    cursor.
                                            getColumnIndexOrThrow("scoreRate")));

                     payInfo.setIsIncome(
                            cursor.getString(
                                    cursor.getColumnIndexOrThrow("nosale")));
                    cursor.moveToNext();
                }
            }

        } finally {
            // There is no catch, so errors reach the caller after the cursor is closed.
            if (cursor != null) {
                cursor.close();
            }
        }

        return payInfo;
    }

}
