/*
 * Stores and reads payment rows of the pos_sale_payment table through the inherited mDb handle.
 * insertAData maps a SalesAndPayment onto columns, and generateSP maps a cursor row back. Both add
 * the same extra columns when FlavorUtil.isHSJ() is true, so the two must stay in step with each
 * other and with the schema. The query methods filter by sale_code, payment_code, a create_at
 * range or trans_status, and each closes its cursor in a finally block. Other methods change
 * trans_status, refund_amt or is_upload, or delete rows by sale, by age and upload flag, or all at
 * once.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements BaseDB.BaseDBInterface. Here checkCode, selectAData and updateAData return constants,
 * while every other method runs SQL against pos_sale_payment.
 */
public class SalesAndPaymentDB extends BaseDB implements BaseDB.BaseDBInterface {

    public SalesAndPaymentDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        // Always false, and no code is looked up.
        return false;
    }

    @Override
    public long insertAData(Object object) {
        // The cast throws ClassCastException if the caller passes anything other than a
        // SalesAndPayment.
        SalesAndPayment salesAndPayment = (SalesAndPayment) object;
        ContentValues values = new ContentValues();
        values.put("sale_code", salesAndPayment.getSale_code());
        values.put("pos_payment_id", salesAndPayment.getPos_payment_id());
        values.put("payment_code", salesAndPayment.getPayment_code());
        // amount is written as text, so 12.5 becomes "12.5". generateSP reads it back with
        // getDouble, which converts the text to 12.5 again.
        values.put("amount", String.valueOf(salesAndPayment.getAmount()));
        values.put("memo", salesAndPayment.getMemo());
        values.put("is_deleted", salesAndPayment.getIs_deleted());
        values.put("sale_id", salesAndPayment.getSale_id());
        values.put("vipId", salesAndPayment.getVipId());
        values.put("is_score", salesAndPayment.getIs_score());
        values.put("sale_id", salesAndPayment.getSale_id());
        values.put("cashier", salesAndPayment.getCashier());
        values.put("create_at", salesAndPayment.getCreate_at());
        values.put("last_update_at", salesAndPayment.getLast_update_at());
        values.put("is_longcash", salesAndPayment.getIs_long_amount());
        values.put("extra", salesAndPayment.getExtraInfo());
        values.put("payment_name", salesAndPayment.getPayment_name());
        values.put("is_refund", salesAndPayment.getIs_refund());
        values.put("trans_status", salesAndPayment.getTransStatus());
        values.put("guideId", salesAndPayment.getGuideId());

        // These columns are written only for the HSJ flavor. generateSP reads the same set under
        // the same check, so a column added here needs a matching read there.
        if (FlavorUtil.isHSJ()) {
            values.put("ino", salesAndPayment.getIno());
            values.put("DscTotal", salesAndPayment.getDscTotal());
            values.put("changeAmount", salesAndPayment.getChangeAmount());
            values.put("Total", salesAndPayment.getTotal());
            values.put("TotalPay", salesAndPayment.getTotalPay());
            values.put("cardCode", salesAndPayment.getCardCode());
            values.put("CustType", salesAndPayment.getCustType());
            values.put("tenPayCode", salesAndPayment.getTenPayCode());
            values.put("oldAmount", salesAndPayment.getOldAmount());
            values.put("isHsjOnce", salesAndPayment.getIs_hsj_once());

            values.put("goodsList", salesAndPayment.getGoodsList());

            values.put("noSaleTotal", salesAndPayment.getNoSaleTotal());
            values.put("noSale", salesAndPayment.getNoSale());
        }
        values.put("payVipId", salesAndPayment.getPayVipId());

        // The xFinalRefundAmt value goes to refund_amt, which is the column that updateRefundInfo
        // later overwrites.
        values.put("refund_amt", salesAndPayment.getxFinalRefundAmt());
        values.put("storeType", salesAndPayment.getStoreType());

        values.put("receiptAmount", salesAndPayment.getReceiptAmount());
        values.put("discountAmount", salesAndPayment.getDiscountAmount());
        // is_upload is not set here. New rows keep the column's default until updateIsUoload marks
        // them, and the age-based deletes only remove rows with is_upload 1.
        return mDb.insert("pos_sale_payment", null, values);
    }

    /**
     * Builds one SalesAndPayment from the cursor's current row without moving the cursor, so
     * callers own positioning and closing. getColumnIndexOrThrow throws IllegalArgumentException
     * when a column is absent from the result, so this suits only select * queries on this table.
     */
    private SalesAndPayment generateSP(Cursor cursor) {
        SalesAndPayment payment = new SalesAndPayment();
        payment.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        payment.setSale_code(cursor.getString(cursor.getColumnIndexOrThrow("sale_code")));
        payment.setPos_payment_id(cursor.getInt(cursor.getColumnIndexOrThrow("pos_payment_id")));
        payment.setPayment_code(cursor.getString(cursor.getColumnIndexOrThrow("payment_code")));
        payment.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("amount")));
        payment.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
        payment.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        payment.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
        payment.setSale_id(cursor.getLong(cursor.getColumnIndexOrThrow("sale_id")));
        payment.setVipId(cursor.getLong(cursor.getColumnIndexOrThrow("vipId")));
        payment.setIs_score(cursor.getInt(cursor.getColumnIndexOrThrow("is_score")));
        payment.setCashier(cursor.getLong(cursor.getColumnIndexOrThrow("cashier")));
        payment.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
        payment.setIs_long_amount(cursor.getInt(cursor.getColumnIndexOrThrow("is_longcash")));
        payment.setExtraInfo(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
        payment.setPayment_name(cursor.getString(cursor.getColumnIndexOrThrow("payment_name")));
        payment.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
        payment.setTransStatus(cursor.getInt(cursor.getColumnIndexOrThrow("trans_status")));
        payment.setGuideId(cursor.getInt(cursor.getColumnIndexOrThrow("guideId")));
        // These are the HSJ-only columns. If the flavor is on but the table lacks them, the throw
        // aborts the whole enclosing query.
        if (FlavorUtil.isHSJ()) {
            String ino = cursor.getString(cursor.getColumnIndexOrThrow("ino"));
            double DscTotal = cursor.getDouble(cursor.getColumnIndexOrThrow("DscTotal"));
            double changeAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("changeAmount"));
            payment.setIno(ino);
            payment.setDscTotal(DscTotal);
            payment.setChangeAmount(changeAmount);

            payment.setTotal(cursor.getDouble(cursor.getColumnIndexOrThrow("Total")));
            payment.setTotalPay(cursor.getDouble(cursor.getColumnIndexOrThrow("TotalPay")));
            payment.setCardCode(cursor.getString(cursor.getColumnIndexOrThrow("cardCode")));
            payment.setCustType(cursor.getString(cursor.getColumnIndexOrThrow("CustType")));
            payment.setTenPayCode(cursor.getString(cursor.getColumnIndexOrThrow("tenPayCode")));
            payment.setOldAmount(cursor.getString(cursor.getColumnIndexOrThrow("oldAmount")));
            payment.setIs_hsj_once(cursor.getInt(cursor.getColumnIndexOrThrow("isHsjOnce")));
            payment.setGoodsList(cursor.getString(cursor.getColumnIndexOrThrow("goodsList")));

            payment.setNoSaleTotal(cursor.getDouble(cursor.getColumnIndexOrThrow("noSaleTotal")));
            payment.setNoSale(cursor.getInt(cursor.getColumnIndexOrThrow("noSale")));
        }
        payment.setPayVipId(cursor.getLong(cursor.getColumnIndexOrThrow("payVipId")));
        payment.setxFinalRefundAmt(cursor.getDouble(cursor.getColumnIndexOrThrow("refund_amt")));
        payment.setStoreType(cursor.getString(cursor.getColumnIndexOrThrow("storeType")));

        // receiptAmount and discountAmount are read with getInt, so a stored 3.7 comes back as 3.
        payment.setReceiptAmount(cursor.getInt(cursor.getColumnIndexOrThrow("receiptAmount")));
        payment.setDiscountAmount(cursor.getInt(cursor.getColumnIndexOrThrow("discountAmount")));

        return payment;
    }

    /**
     * Returns the rows of one sale whose trans_status is neither 0 nor 9. Rows with a NULL
     * trans_status also drop out, because comparing NULL yields NULL.
     */
    public List<SalesAndPayment> selectSucDataBySaleCode(String sale_code) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from pos_sale_payment where sale_code = ? and ( trans_status <> 0 and trans_status <> 9) ",
                    new String[]{sale_code});
            List<SalesAndPayment> list = new ArrayList<>();
            if (cursor != null) {
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop is skipped and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(generateSP(cursor));
                    cursor.moveToNext();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Works like selectSucDataBySaleCode without the status filter, so rows with status 0 and 9
     * are included.
     */
    public List<SalesAndPayment> selectAllDataBySaleCode(String sale_code) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from pos_sale_payment where sale_code = ? ", new String[]{sale_code});
            List<SalesAndPayment> list = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(generateSP(cursor));
                    cursor.moveToNext();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据付款代码和时间搜索付款方式
     *
     * @param payment_code：付款方式
     * @param start：开始时间
     * @param end：结束时间
     */
    public List<SalesAndPayment> selectADataByPaymentCode(String payment_code, long start, long end) {
        // start and end are epoch milliseconds. They are formatted as yyyy-MM-dd HH:mm:ss in the
        // device's default time zone; Locale.CHINA affects only symbols, not the zone.
        Cursor cursor = null;
        try {
            // Both bounds are strict, so a row created exactly at start or end is left out.
            // datetime() returns NULL for any create_at text it cannot parse, so such rows never
            // match.
            cursor = mDb.rawQuery("select * from pos_sale_payment where payment_code = ? AND datetime(?) < datetime(create_at) AND datetime(?) > datetime(create_at)",
                    new String[]{payment_code,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(start),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(end)});
            List<SalesAndPayment> list = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(generateSP(cursor));
                    cursor.moveToNext();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据时间搜索成功且未删除的付款记录
     *
     * @param start：开始时间
     * @param end：结束时间
     */
    public List<SalesAndPayment> selectADataByPaymentTime(long start, long end) {
        Cursor cursor = null;
        try {
            // Unlike selectADataByPaymentCode, both bounds are inclusive, and only rows with
            // is_deleted 0 and trans_status 1 qualify.
            cursor = mDb.rawQuery("select * from pos_sale_payment where is_deleted = 0 and  datetime(?) <= datetime(create_at) AND datetime(?) >= datetime(create_at) and trans_status = 1",
                    new String[]{
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(start),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(end)});
            List<SalesAndPayment> list = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesAndPayment payment = generateSP(cursor);
                    // A row is kept only when BaseUtil.isNull reports its storeType as null. This
                    // part of the filter runs in Java after the SQL.
                    if (BaseUtil.isNull(payment.getStoreType()))
                        list.add(payment);
                    cursor.moveToNext();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public Object selectAData(Object object) {
        // Always null, and no lookup is made.
        return null;
    }

    @Override
    public Object selectAllData() {
        // Returns the whole table as a List typed as Object to match the interface, so callers
        // must cast it back.
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from pos_sale_payment ", new String[]{});
            List<SalesAndPayment> list = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(generateSP(cursor));
                    cursor.moveToNext();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public boolean updateAData(Object object) {
        // Always false, and no row is changed.
        return false;
    }

    /**
     * Sets is_upload on every row of the sale, binding the int as its decimal string. It returns
     * true however many rows changed, including none.
     */
    public boolean updateIsUoload(int is_upload, String sale_code) {
        mDb.execSQL("update pos_sale_payment set  is_upload=?  where sale_code=?",
                new String[]{is_upload + "", sale_code});
        return true;
    }

    @Override
    public boolean deleteAData(Object object) {
        // The argument is ignored, and every row is removed.
        mDb.execSQL("delete from pos_sale_payment");
        // Resetting the table's sqlite_sequence entry makes the next AUTOINCREMENT id start again
        // at 1. If the table has no entry there, this update changes nothing.
        mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='pos_sale_payment'");
        return true;
    }

    /**
     * 删除pos_sale_payment表中create_at在两个月之前且已上传的数据
     */
    public void delete() {
        // Removes rows with is_upload 1 whose create_at date falls before the date two months ago.
        // date('now') is UTC here, whereas deleteByTime adds 'localtime'.
        int line = mDb.delete(
                "pos_sale_payment",
                "date(create_at)<date('now','-2 months') and is_upload=?", new String[]{"1"});
        LogUtil.I("salepayment删除的行数：" + line);
    }

    public void deleteBySaleCode(String code) {
        LogUtil.I("salepayment SaleCode 交易号:" + code);
        // Deletes every payment row of the sale, whatever its upload flag or status.
        int line = mDb.delete("pos_sale_payment", "sale_code=?", new String[]{code});
        LogUtil.I(" salepayment删除的行数：" + line);
    }

    /**
     * time and type are joined into one modifier: time "3" and type "days" bind "-3 days".
     * Uploaded rows created more than three days before the local current time are then removed.
     * If SQLite does not recognise the modifier, datetime returns NULL and no row is deleted.
     */
    public void deleteByTime(String time, String type) {
        // 时间修饰符作为参数绑定，如 "-2 months"
        int line = mDb.delete(
                "pos_sale_payment",
                "datetime(create_at)<datetime('now',?, 'localtime') and is_upload=?",
                new String[]{"-" + time + " " + type, "1"});
        LogUtil.I("salepayment删除的行数：" + line);
    }


    public List<SalesAndPayment> selectUnknownTrade() {
        Cursor cursor = null;
        try {
            // Returns every row whose trans_status is not 1. Rows with a NULL status are excluded,
            // because != against NULL yields NULL.
            cursor = mDb.rawQuery("select * from pos_sale_payment where trans_status != ?", new String[]{String.valueOf(1)});
            List<SalesAndPayment> list = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(generateSP(cursor));
                    cursor.moveToNext();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public SalesAndPayment selectOneUnknownTrade() {
        Cursor cursor = null;
        try {
            // Because of limit 1, the loop runs at most once, and the result is null when no row
            // has status 9. Which status-9 row comes back is not fixed, since there is no order
            // by.
            cursor = mDb.rawQuery("select * from pos_sale_payment where trans_status == 9 limit 1 ", null);
            SalesAndPayment salesAndPayment = null;
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    salesAndPayment = generateSP(cursor);
                    cursor.moveToNext();
                }
            }
            return salesAndPayment;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns each sale_code once among status-9 rows in the inclusive range. start and end are
     * formatted as in the other range queries.
     */
    public List<String> selectUnknownSaleInfo(long start, long end) {
        Cursor cursor = null;
        try {
            String sql = "select distinct sale_code from pos_sale_payment where trans_status == 9 and datetime(?) <= datetime(create_at) and datetime(?) >= datetime(create_at)";
            cursor = mDb.rawQuery(sql, new String[]{
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(start),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(end)});
            List<String> list = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 is the only selected column, sale_code.
                    list.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True when the sale has at least one row with trans_status 9. getCount runs the query and
     * counts the matches.
     */
    public boolean isExistUnknowTrade(String code) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select id from pos_sale_payment where sale_code = ? and trans_status == 9", new String[]{code});
            if (cursor == null) {
                return false;
            }
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isExistFailTrade(String code) {
        Cursor cursor = null;
        try {
            // Same check as isExistUnknowTrade, but rows with status 0 also count.
            cursor = mDb.rawQuery("select id from pos_sale_payment where sale_code = ? and trans_status in (9,0)", new String[]{code});
            if (cursor == null) {
                return false;
            }
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True when any row of the sale has exactly the given payment_code, whatever its status.
     */
    public boolean isExistCKTrade(String code, String payCode) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select id from pos_sale_payment where sale_code = ? and payment_code = ?", new String[]{code, payCode});
            if (cursor == null) {
                return false;
            }
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The trans_status == 9 guard makes the update do nothing once the row has left status 9, so a
     * repeated call cannot overwrite a newer status. The row is matched by getId, and extra is
     * replaced with the object's current getExtraInfo value.
     */
    public void updateUnknownTransStatus(SalesAndPayment salesAndPayment, int transStatus) {
        mDb.execSQL("update pos_sale_payment set trans_status = ? ,extra = ? where id = ? and trans_status == 9",
                new String[]{String.valueOf(transStatus), salesAndPayment.getExtraInfo(), String.valueOf(salesAndPayment.getId())});
    }

    /**
     * Same guarded update, but it applies only to rows still at status 0.
     */
    public void updateFailTransStatus(SalesAndPayment salesAndPayment, int transStatus) {
        mDb.execSQL("update pos_sale_payment set trans_status = ? ,extra = ? where id = ? and trans_status == 0",
                new String[]{String.valueOf(transStatus), salesAndPayment.getExtraInfo(), String.valueOf(salesAndPayment.getId())});
    }

    /**
     * id is the row id passed as a string. The amount is bound as text, so 5.0 becomes "5.0".
     */
    public void updateRefundInfo(double xFinalRefundAmt, String id) {
        mDb.execSQL("update pos_sale_payment set refund_amt = ? where id=?",
                new String[]{String.valueOf(xFinalRefundAmt), id});
    }

    public void deleteAll() {
        // Clears every row with a positive id and logs the count. Unlike deleteAData, it keeps the
        // sqlite_sequence counter, so new ids continue from the old maximum.
        int line = mDb.delete("pos_sale_payment", "id > ?", new String[]{"0"});
        LogUtil.I("salepayment删除行数:" + line);
    }

    public boolean isExistThird(String code) {
        Cursor cursor = null;
        try {
            // Matches the sale against a fixed list of nine payment codes written into the SQL;
            // only code is bound as a parameter.
            cursor = mDb.rawQuery("select id from pos_sale_payment where sale_code = ? and (payment_code = 'HYQB' or payment_code = 'HZF' or payment_code = 'MTTG' or payment_code = 'JF' or payment_code = 'MZK' or payment_code = 'YHQ' or payment_code = 'CKZF'or payment_code = 'MYQ' or payment_code = 'DYQ')", new String[]{code});
            if (cursor == null) {
                return false;
            }
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
