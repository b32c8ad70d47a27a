/*
 * Maps Payment objects to and from rows of the pos_payment SQLite table through the mDb handle
 * inherited from BaseDB. Writes go through insertAData, updateAData and upDataAllUUID, and every
 * read query turns each cursor row into a Payment with constrcEntity or constrcEntityHsj. The HSJ
 * build flavor, checked through FlavorUtil.isHSJ(), changes which extra columns are written on
 * insert, which rows selectAllZDY returns and whether deleteAllDate does anything. Read methods
 * differ only in their WHERE filters and in whether they return the first matching row or a list;
 * each closes its cursor in a finally block.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Payment;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class name：PaymentDB
 * 支付方式
 */
public class PaymentDB extends BaseDB implements BaseDB.BaseDBInterface {


    public PaymentDB(Context context) {
        super(context);
    }


    @Override
    public long insertAData(Object entity) {
        // The cast throws ClassCastException when the argument is not a Payment, so callers must
        // pass only Payment instances.
        Payment payment = (Payment) entity;
        ContentValues values = new ContentValues();
        values.put("id", payment.getId());
        values.put("payment_code", payment.getPayment_code());
        values.put("payment_name", payment.getPayment_name());
        values.put("to_change", payment.getTo_change());
        values.put("is_voucher", payment.getVoucher_id());
        values.put("voucherCount", payment.getVoucherCount());
        values.put("voucherNum", payment.getVoucherNum());
        values.put("to_open_cashbox", payment.getTo_open_cashbox());
        values.put("is_editable", payment.getIs_editable());
        values.put("payment_status", payment.getPayment_status());
        values.put("currency_id", payment.getCurrency_id());
        values.put("currency_code", payment.getCurrency_code());
        values.put("currency_name", payment.getCurrency_name());
        values.put("currency_rate", payment.getCurrency_rate());
        values.put("is_deleted", payment.getIs_delete());
        values.put("voucher_id", payment.getVoucher_id());
        values.put("is_score", payment.getIs_score());
        values.put("is_store", payment.getIs_store());
        values.put("uuid", payment.getUuid());
        values.put("order_id", payment.getOrderId());
        values.put("is_allow_ml", payment.isAllowML());

        // These six columns are written only in the HSJ flavor; in other flavors they are left out
        // of the insert and take whatever default the table gives them.
        if (com.obberia.util.FlavorUtil.isHSJ()) {
            values.put("isDiscount", payment.getIsDiscount());///证明这个是打折方式
            values.put("isSystem", payment.getIsSystem());///证明这个是系统自动记录的
            values.put("shortCut", payment.getShortCut());///快捷键
            values.put("isGetCode", payment.getIsGetCode());///获取条形码
            values.put("isChangeByRMB", payment.getIsChangeByRMB()); ////是否根据人民币收银
            values.put("currencyRate", payment.getCurrencyRate()); ////根据人民币收银的换算率
        }

        values.put("voucherUsageLimit", payment.getVoucherUsageLimit());////一次最大使用券数
        values.put("voucherUsageLimitAmount", payment.getVoucherUsageLimitAmount());////一次最大使用券金额

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and the
        // caller gets that value unchanged.
        long resultCode = mDb.insert("pos_payment", null, values);
        return resultCode;
    }

    /**
     * Always reports false without looking at the table.
     */
    @Override
    public boolean checkCode(String s) {
        return false;
    }

    /**
     * Always reports false, so no row is ever removed through this method.
     */
    @Override
    public boolean deleteAData(Object entity) {
        return false;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> entityList) {
        // Inserts the entries one at a time through insertAData, and each per-row result,
        // including -1 for a failed row, is discarded.
        Iterator<E> iterator = entityList.iterator();
        Object temp;
        while (iterator.hasNext()) {
            temp = iterator.next();
            insertAData(temp);
        }
    }

    @Override
    public Object selectAllData() {
        Cursor cursor = null;
        Payment payment;
        try {
            List<Payment> paymentList = new ArrayList<>();
            // Returns only rows that are not deleted and have payment_status 0; selectAll below
            // drops the status condition.
            cursor = mDb.rawQuery("select *  from pos_payment where is_deleted = 0 AND payment_status = 0", new String[]{});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor with isAfterLast true, so the
                // loop never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    payment = constrcEntity(cursor);
                    paymentList.add(payment);
                    cursor.moveToNext();
                }
            }
            return paymentList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public List<Payment> selectAll() {
        Cursor cursor = null;
        Payment payment;
        try {
            List<Payment> paymentList = new ArrayList<>();
            // Unlike selectAllData, rows with any payment_status are included as long as
            // is_deleted is 0.
            cursor = mDb.rawQuery("select *  from pos_payment where is_deleted = 0", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    payment = constrcEntity(cursor);
                    paymentList.add(payment);
                    cursor.moveToNext();
                }
            }
            return paymentList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public Object selectAData(Object entity) {
        return null;
    }

    public Payment selectADataById(int id) {
        Cursor cursor = null;
        Payment payment = null;
        try {
            // This is the only query here that calls open() before using mDb.
            open();
            // The int id is bound as text. Only the first matching row is converted, and null is
            // returned when none matches; deleted or inactive rows are not filtered out.
            cursor = mDb.rawQuery("select *  from pos_payment where id = ?", new String[]{"" + id});
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    payment = constrcEntity(cursor);
                }
            }
            return payment;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public Payment selectADataByCode(String code) {
        Cursor cursor = null;
        Payment payment = null;
        try {
            if (PosPayment.isMYWX(code) || PosPayment.isMYZFB(code)) {// MY 微信/支付宝统一按 0Q 查询
                code = "0Q";
            }

            // Only the first row with this code is returned, or null when there is none.
            // is_deleted and payment_status are not checked here.
            cursor = mDb.rawQuery("select *  from pos_payment where payment_code = ?", new String[]{"" + code});
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    payment = constrcEntity(cursor);
                }
            }
            return payment;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 更新支付数据
     *
     * @param entity
     * @return
     */
    @Override
    public boolean updateAData(Object entity) {
        Payment payment = (Payment) entity;
        // The order of this array must match the placeholders in the UPDATE statement below, with
        // the id last for the WHERE clause. Adding a column means inserting its value at the same
        // position in both.
        Object[] args = {
                payment.getIs_store(),
                payment.getPayment_code(),
                payment.getPayment_name(),
                payment.getTo_change(),
                payment.getTo_open_cashbox(),
                payment.getIs_editable(),
                payment.getPayment_status(),
                payment.getCurrency_id(),
                payment.getCurrency_code(),
                payment.getCurrency_name(),
                payment.getCurrency_rate(),
                payment.getIs_delete(),
                payment.getVoucherCount(),
                payment.getVoucherNum(),
                payment.getVoucher_id() ? 1 : 0,
                payment.getIs_score(),
                payment.getUuid(),
                payment.getIsGetCode(),
                payment.getOrderId(),
                payment.isAllowML(),
                payment.getVoucherUsageLimit(),
                payment.getVoucherUsageLimitAmount(),
                payment.getId(),
        };
        // Always returns true. A failure surfaces as an SQLException thrown by execSQL, not as a
        // false result, and an id that matches no row changes nothing.
        mDb.execSQL("update pos_payment set is_store=?,payment_code=?,  payment_name=?,  to_change=?, to_open_cashbox=?, is_editable=?, payment_status=?, currency_id=?, currency_code=?, currency_name=?, currency_rate=?, is_deleted=?, voucherCount=?, voucherNum=?, is_voucher=?,is_score = ?,uuid = ?,isGetCode=?,order_id = ?,is_allow_ml = ?,voucherUsageLimit = ?,voucherUsageLimitAmount = ? where id =?", args);
        return true;
    }

    public boolean upDataAllUUID(Payment payment) {
        // Rewrites only the uuid column of the row whose id matches and leaves every other column
        // alone. The method always returns true.
        Object[] objects = {payment.getUuid(), payment.getId()};

        mDb.execSQL("update pos_payment set uuid = ? where id =?", objects);
        return true;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent from the
     * result, so every column read here must exist in pos_payment. The HSJ-only columns other than
     * isGetCode are not read back.
     */
    private Payment constrcEntity(Cursor cursor) {
        Payment payment = new Payment();
        // The id is read as a string and parsed, so a null or non-numeric id value throws
        // NumberFormatException.
        payment.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        payment.setPayment_code(cursor.getString(cursor.getColumnIndexOrThrow("payment_code")));
        payment.setPayment_name(cursor.getString(cursor.getColumnIndexOrThrow("payment_name")));
        payment.setTo_change(cursor.getInt(cursor.getColumnIndexOrThrow("to_change")));
        payment.setTo_open_cashbox(cursor.getInt(cursor.getColumnIndexOrThrow("to_open_cashbox")));
        payment.setIs_editable(cursor.getInt(cursor.getColumnIndexOrThrow("is_editable")));
        payment.setPayment_status(cursor.getInt(cursor.getColumnIndexOrThrow("payment_status")));
        payment.setCurrency_id(cursor.getInt(cursor.getColumnIndexOrThrow("currency_id")));
        payment.setCurrency_code(cursor.getString(cursor.getColumnIndexOrThrow("currency_code")));
        payment.setCurrency_name(cursor.getString(cursor.getColumnIndexOrThrow("currency_name")));
        payment.setCurrency_rate(cursor.getDouble(cursor.getColumnIndexOrThrow("currency_rate")));
        payment.setIs_delete(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        // Stored integers become booleans by comparing with 1, so any value other than 1,
        // including 0, reads as false.
        payment.setIsVoucher(cursor.getInt(cursor.getColumnIndexOrThrow("is_voucher")) == 1);
        payment.setVoucherCount(cursor.getDouble(cursor.getColumnIndexOrThrow("voucherCount")));
        payment.setVoucherNum(cursor.getInt(cursor.getColumnIndexOrThrow("voucherNum")));
        payment.setIs_score(cursor.getInt(cursor.getColumnIndexOrThrow("is_score")));
        payment.setIs_store(cursor.getInt(cursor.getColumnIndexOrThrow("is_store")));
        payment.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
        // isGetCode is read as a string, although insertAData writes it only in the HSJ flavor.
        payment.setIsGetCode(cursor.getString(cursor.getColumnIndexOrThrow("isGetCode")));
        payment.setOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("order_id")));
        payment.setAllowML(cursor.getInt(cursor.getColumnIndexOrThrow("is_allow_ml")) == 1);
        payment.setVoucherUsageLimit(cursor.getInt(cursor.getColumnIndexOrThrow("voucherUsageLimit")));
        payment.setVoucherUsageLimitAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("voucherUsageLimitAmount")));
        return payment;
    }

    /**
     * Builds the same Payment as constrcEntity, but first returns null for payment codes found in
     * a fixed list, so callers must check for null before using the result.
     */
    private Payment constrcEntityHsj(Cursor cursor) {
        Payment payment = new Payment();
        // The code is read before anything else so that listed rows are rejected before any other
        // column is parsed.
        String paycode = cursor.getString(cursor.getColumnIndexOrThrow("payment_code"));
        // 内置支付方式不返回，只保留自定义的
        if ("01".equals(paycode)
                || "03".equals(paycode)
                || "0P".equals(paycode)
                || "05".equals(paycode)
                || "06".equals(paycode)
                || "07".equals(paycode)
                || "08".equals(paycode)
                || "10".equals(paycode)
                || "0B".equals(paycode)
                || "0C".equals(paycode)
                || "0D".equals(paycode)
                || "0E".equals(paycode)
                || "0F".equals(paycode)
                || "0G".equals(paycode)
                || "0H".equals(paycode)
                || "0I".equals(paycode)
                || "0J".equals(paycode)
                || "0L".equals(paycode)
                || "0N".equals(paycode)
                || "0K".equals(paycode)
                || "0Q".equals(paycode)
                || "QQ".equals(paycode)
                || "QN".equals(paycode)
                || "0R".equals(paycode)
                || "0U".equals(paycode)
                || "0X".equals(paycode)
                || "X1".equals(paycode)
                || "X2".equals(paycode)
                || "X3".equals(paycode)
                || "X4".equals(paycode)
                || "FF".equals(paycode)
                || "0Y".equals(paycode)
                || "09".equals(paycode)
                || "0M".equals(paycode)) {
            // Skipping these rows happens here, not in SQL, so selectAllHsj still walks every
            // active row and drops the null results.
            return null;
        }

        // Apart from reusing paycode, the column reads from here on match constrcEntity one for
        // one.
        payment.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        payment.setPayment_code(paycode);
        payment.setPayment_name(cursor.getString(cursor.getColumnIndexOrThrow("payment_name")));
        payment.setTo_change(cursor.getInt(cursor.getColumnIndexOrThrow("to_change")));
        payment.setTo_open_cashbox(cursor.getInt(cursor.getColumnIndexOrThrow("to_open_cashbox")));
        payment.setIs_editable(cursor.getInt(cursor.getColumnIndexOrThrow("is_editable")));
        payment.setPayment_status(cursor.getInt(cursor.getColumnIndexOrThrow("payment_status")));
        payment.setCurrency_id(cursor.getInt(cursor.getColumnIndexOrThrow("currency_id")));
        payment.setCurrency_code(cursor.getString(cursor.getColumnIndexOrThrow("currency_code")));
        payment.setCurrency_name(cursor.getString(cursor.getColumnIndexOrThrow("currency_name")));
        payment.setCurrency_rate(cursor.getDouble(cursor.getColumnIndexOrThrow("currency_rate")));
        payment.setIs_delete(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        payment.setIsVoucher(cursor.getInt(cursor.getColumnIndexOrThrow("is_voucher")) == 1);
        payment.setVoucherCount(cursor.getDouble(cursor.getColumnIndexOrThrow("voucherCount")));
        payment.setVoucherNum(cursor.getInt(cursor.getColumnIndexOrThrow("voucherNum")));
        payment.setIs_score(cursor.getInt(cursor.getColumnIndexOrThrow("is_score")));
        payment.setIs_store(cursor.getInt(cursor.getColumnIndexOrThrow("is_store")));
        payment.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
        payment.setIsGetCode(cursor.getString(cursor.getColumnIndexOrThrow("isGetCode")));
        payment.setOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("order_id")));
        payment.setAllowML(cursor.getInt(cursor.getColumnIndexOrThrow("is_allow_ml")) == 1);
        payment.setVoucherUsageLimit(cursor.getInt(cursor.getColumnIndexOrThrow("voucherUsageLimit")));
        payment.setVoucherUsageLimitAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("voucherUsageLimitAmount")));

        return payment;
    }


    /**
     * Outside the HSJ flavor this method does nothing at all.
     */
    public void deleteAllDate() {
        // The delete gets an empty where clause and no arguments, so no row filter is applied to
        // pos_payment.
        if (com.obberia.util.FlavorUtil.isHSJ())
            mDb.delete("pos_payment", "", new String[]{});
    }

    public Payment selectDataByPaymentId(int id) {
        Cursor cursor = null;
        Payment payment = null;
        try {
            // Combines the active filters of selectAllData with an id match and returns the first
            // row, or null when the id is missing, deleted or has a non-zero status.
            cursor = mDb.rawQuery("select *  from pos_payment where payment_status = 0 AND is_deleted = 0 AND id = ?", new String[]{"" + id});
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    payment = constrcEntity(cursor);
                }
            }
            return payment;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public List<Payment> selectAllZDY() {
        List<Payment> paymentList = new ArrayList<>();
        Payment payment;
        Cursor cursor = null;
        try {
            // In the HSJ flavor every active payment is returned. Other flavors keep only codes
            // containing ZDY, and SQLite LIKE matches that text without regard to ASCII case.
            if (com.obberia.util.FlavorUtil.isHSJ()) {
                cursor = mDb.rawQuery("select *  from pos_payment where is_deleted = 0 AND payment_status = 0 ", new String[]{});
            } else {
                cursor = mDb.rawQuery("select *  from pos_payment where is_deleted = 0 AND payment_status = 0 AND payment_code like '%ZDY%'", new String[]{});
            }
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    payment = constrcEntity(cursor);
                    paymentList.add(payment);
                    cursor.moveToNext();
                }
            }
            return paymentList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public List<Payment> selectAllHsj() {
        List<Payment> paymentList = new ArrayList<>();
        Payment payment;
        Cursor cursor = null;
        try {
            // Uses the same filter as selectAllData, but builds each row with constrcEntityHsj so
            // that the listed built-in codes are left out.
            cursor = mDb.rawQuery("select *  from pos_payment where is_deleted = 0 AND payment_status = 0", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    payment = constrcEntityHsj(cursor);
                    // A null result marks a row rejected by constrcEntityHsj, and that row is
                    // skipped rather than added.
                    if (payment != null) {
                        paymentList.add(payment);
                    }
                    cursor.moveToNext();
                }
            }
            return paymentList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

}
