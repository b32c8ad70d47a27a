/*
 * Stores and reads payment rows for sales in the SQLite table pos_sale_payment_temp through the
 * mDb handle from BaseDB. insertAData maps a SalesAndPayment to columns and generateSP maps a row
 * back, so a column added to one must be added to the other. Both paths add an extra column group
 * when FlavorUtil.isHSJ() is true, so writer and reader need the same result from it. Most lookups
 * and updates key on trans_status, with 9 queried as unknown and 0 alongside it as failed. The
 * time-based deletes only remove rows whose is_upload was set to 1 through updateIsUoload.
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

public class SalesAndPaymentTempDB extends BaseDB implements BaseDB.BaseDBInterface {

    public SalesAndPaymentTempDB(Context context) {
        super(context);
    }

    /**
     * Returns false for every code; no lookup against the table is made.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * 插入一条销售单支付信息
     */
    @Override
    public long insertAData(Object o) {
        // The cast throws ClassCastException for anything other than a SalesAndPayment; nothing is
        // written in that case.
        SalesAndPayment sp = (SalesAndPayment) o;
        ContentValues cv = new ContentValues();
        cv.put("sale_code", sp.getSale_code());
        cv.put("pos_payment_id", sp.getPos_payment_id());
        cv.put("payment_code", sp.getPayment_code());
        // amount is written as the text form of the value, e.g. 12.5 becomes "12.5", and
        // generateSP reads it back with getDouble.
        cv.put("amount", String.valueOf(sp.getAmount()));
        cv.put("memo", sp.getMemo());
        cv.put("is_deleted", sp.getIs_deleted());
        cv.put("sale_id", sp.getSale_id());
        cv.put("vipId", sp.getVipId());
        cv.put("is_score", sp.getIs_score());
        cv.put("sale_id", sp.getSale_id());
        cv.put("cashier", sp.getCashier());
        cv.put("create_at", sp.getCreate_at());
        cv.put("last_update_at", sp.getLast_update_at());
        cv.put("is_longcash", sp.getIs_long_amount());
        cv.put("extra", sp.getExtraInfo());
        cv.put("payment_name", sp.getPayment_name());
        cv.put("is_refund", sp.getIs_refund());
        cv.put("trans_status", sp.getTransStatus());
        cv.put("guideId", sp.getGuideId());
        // These columns are written only under the HSJ flavor check, and generateSP reads exactly
        // this set under the same check, so the two blocks must list the same columns.
        if (FlavorUtil.isHSJ()) {
            cv.put("ino", sp.getIno());
            cv.put("DscTotal", sp.getDscTotal());
            cv.put("changeAmount", sp.getChangeAmount());
            cv.put("Total", sp.getTotal());
            cv.put("TotalPay", sp.getTotalPay());
            cv.put("cardCode", sp.getCardCode());
            cv.put("CustType", sp.getCustType());
            cv.put("tenPayCode", sp.getTenPayCode());
            cv.put("oldAmount", sp.getOldAmount());
            cv.put("isHsjOnce", sp.getIs_hsj_once());
            cv.put("goodsList", sp.getGoodsList());
            cv.put("noSaleTotal", sp.getNoSaleTotal());
            cv.put("noSale", sp.getNoSale());
        }
        cv.put("payVipId", sp.getPayVipId());
        cv.put("refund_amt", sp.getxFinalRefundAmt());
        cv.put("storeType", sp.getStoreType());
        cv.put("receiptAmount",sp.getReceiptAmount());
        cv.put("discountAmount",sp.getDiscountAmount());
        // The row id returned by mDb.insert is passed straight back to the caller.
        return mDb.insert("pos_sale_payment_temp", null, cv);

    }

    /**
     * 通过销售单号查询相应的销售记录
     */
    public List<SalesAndPayment> selectADataBySaleCode(String sale_code) {
        Cursor cursor = null;
        // 通过sale_code获取支付记录
        String sql = "select * from pos_sale_payment_temp where sale_code = ?";
        List<SalesAndPayment> list = new ArrayList<>();
        try {
            cursor = mDb.rawQuery(sql, new String[]{sale_code});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // runs zero times and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesAndPayment sp = generateSP(cursor);
                    list.add(sp);
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closing in finally releases the cursor even when generateSP throws on a missing
            // column.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 通过支付编码查询时间段内相应的销售记录
     */
    public List<SalesAndPayment> selectADataByPaymentCode(String paymentCode,long beginTime ,long endTime) {
        // Both time bounds are strict, so a row created exactly at beginTime or endTime is not
        // returned; the other time-range queries in this class use inclusive bounds.
        Cursor cursor = null;
        // 通过payment_code获取支付记录
        String sql = "select * from pos_sale_payment_temp where payment_code = ? AND datetime(?) < datetime(create_at) " +
                "AND datetime(?) > datetime(create_at)";
        List<SalesAndPayment> list = new ArrayList<>();
        try {
            // Epoch milliseconds are formatted in the default time zone as "yyyy-MM-dd HH:mm:ss",
            // text that SQLite datetime() parses, so both sides are normalized by datetime()
            // before comparing with create_at.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA);
            cursor = mDb.rawQuery(sql,
                    new String[]{paymentCode, sdf.format(beginTime), sdf.format(endTime)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesAndPayment sp = generateSP(cursor);
                    list.add(sp);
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


    //按时间段查询未删除且storeType为空的支付记录
    public List<SalesAndPayment> selectADataByPaymentTime(long startTime, long endTime) {
        Cursor cursor = null;

        List<SalesAndPayment> list = new ArrayList<>();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Only rows with is_deleted = 0 whose create_at falls within the inclusive range,
            // start and end included, are read.
            cursor = mDb.rawQuery("select * from pos_sale_payment_temp where is_deleted = 0 and  datetime(?) <= datetime" +
                    "(create_at) AND datetime(?) >= datetime(create_at)", new String[]{sdf.format(startTime), sdf.format(endTime)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    SalesAndPayment spa = generateSP(cursor);//把支付记录查出来
                    // The storeType filter runs in Java after each row is mapped, so rows with a
                    // storeType are still read and converted before being dropped; only rows
                    // BaseUtil.isNull reports as empty are kept.
                    if(BaseUtil.isNull(spa.getStoreType())) {
                        list.add(spa);//添加到支付列表
                    }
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
     * Maps the cursor's current row by column name; getColumnIndexOrThrow throws
     * IllegalArgumentException for a missing column, so every column read here, including the HSJ
     * group when that check is true, must exist in the table.
     */
    private SalesAndPayment generateSP(Cursor cursor) {
        SalesAndPayment sp = new SalesAndPayment();
        sp.setId(cursor.getInt(cursor
                .getColumnIndexOrThrow("id")));
        sp.setSale_code(cursor.getString(cursor
                .getColumnIndexOrThrow("sale_code")));
        sp.setPos_payment_id(cursor.getInt(cursor
                .getColumnIndexOrThrow("pos_payment_id")));
        sp.setPayment_code(cursor.getString(cursor
                .getColumnIndexOrThrow("payment_code")));
        sp.setAmount(cursor.getDouble(cursor
                .getColumnIndexOrThrow("amount")));
        sp.setMemo(cursor.getString(cursor
                .getColumnIndexOrThrow("memo")));
        sp.setIs_deleted(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_deleted")));
        sp.setLast_update_at(cursor.getLong(cursor
                .getColumnIndexOrThrow("last_update_at")));

        sp.setSale_id(cursor.getLong(cursor
                .getColumnIndexOrThrow("sale_id")));
        sp.setVipId(cursor.getLong(cursor
                .getColumnIndexOrThrow("vipId")));
        sp.setIs_score(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_score")));
        sp.setCashier(cursor.getLong(cursor
                .getColumnIndexOrThrow("cashier")));
        // create_at is kept as text, unlike last_update_at which is read as a long.
        sp.setCreate_at(cursor.getString(cursor
                .getColumnIndexOrThrow("create_at")));
        sp.setIs_long_amount(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_longcash")));
        sp.setExtraInfo(cursor.getString(cursor
                .getColumnIndexOrThrow("extra")));
        sp.setPayment_name(cursor.getString(cursor
                .getColumnIndexOrThrow("payment_name")));
        sp.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow(
                "is_refund")));
        sp.setTransStatus(cursor.getInt(cursor
                .getColumnIndexOrThrow("trans_status")));
        sp.setGuideId(cursor.getInt(cursor
                .getColumnIndexOrThrow("guideId")));
        // Read only under the same flavor check used in insertAData; outside it these fields keep
        // the defaults of a new SalesAndPayment.
        if (FlavorUtil.isHSJ()) {
            String ino = cursor.getString(cursor.getColumnIndexOrThrow("ino"));
            double dscTotal = cursor.getDouble(cursor.getColumnIndexOrThrow("DscTotal"));
            double changeAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("changeAmount"));
            sp.setIno(ino);
            sp.setDscTotal(dscTotal);
            sp.setChangeAmount(changeAmount);
            sp.setTotal(cursor.getDouble(cursor.getColumnIndexOrThrow
                    ("Total")));
            sp.setTotalPay(cursor.getDouble(cursor.getColumnIndexOrThrow
                    ("TotalPay")));
            sp.setCardCode(cursor.getString(cursor.getColumnIndexOrThrow
                    ("cardCode")));
            sp.setCustType(cursor.getString(cursor.getColumnIndexOrThrow
                    ("CustType")));
            sp.setTenPayCode(cursor.getString(cursor.getColumnIndexOrThrow
                    ("tenPayCode")));
            sp.setOldAmount(cursor.getString(cursor.getColumnIndexOrThrow
                    ("oldAmount")));
            sp.setIs_hsj_once(cursor.getInt(cursor.getColumnIndexOrThrow
                    ("isHsjOnce")));
            sp.setGoodsList(cursor.getString(cursor.getColumnIndexOrThrow
                    ("goodsList")));
            sp.setNoSaleTotal(cursor.getDouble(cursor.getColumnIndexOrThrow
                    ("noSaleTotal")));
            sp.setNoSale(cursor.getInt(cursor.getColumnIndexOrThrow
                    ("noSale")));
        }

        sp.setPayVipId(cursor.getLong(cursor.getColumnIndexOrThrow("payVipId")));
        sp.setxFinalRefundAmt(cursor.getDouble(cursor
                .getColumnIndexOrThrow("refund_amt")));
        sp.setStoreType(cursor.getString(cursor.getColumnIndexOrThrow("storeType")));
        sp.setReceiptAmount(cursor.getInt(cursor.getColumnIndexOrThrow("receiptAmount")));
        sp.setDiscountAmount(cursor.getInt(cursor.getColumnIndexOrThrow("discountAmount")));
        return sp;
    }

    // 查询所有支付记录
    @Override
    public Object selectAllData() {
        // The list is returned as Object to fit the BaseDBInterface signature, so callers must
        // cast it to List<SalesAndPayment>.
        Cursor cursor = null;
        List<SalesAndPayment> list = new ArrayList<>();
        String sql = "select * from pos_sale_payment_temp ";
        try {
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    // 把支付记录查出来
                    SalesAndPayment sp = generateSP(cursor);
                    list.add(sp);// 添加到支付列表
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

    public boolean updateIsUoload(int is_upload, String saleCode) {
        // is_upload is bound as the text form of the int, e.g. 1 becomes "1", which is the value
        // delete() and deleteByTime match on; true is returned whether or not any row matched
        // saleCode.
        mDb.execSQL("update pos_sale_payment_temp set  is_upload=?  where sale_code=?", new String[]{is_upload + "", saleCode});
        return true;
    }

// 不用传参 直接删除
	@Override
	public boolean deleteAData(Object arg) {
		// The argument is ignored. This clears pos_sale_payment_temp.
		String sql = "delete from pos_sale_payment_temp";
		// Every row is removed, whatever its upload or trade state.
		mDb.execSQL(sql);
		// 将自增id重置
		String sql2 = "update sqlite_sequence SET seq = 0 where name ='pos_sale_payment_temp'";
		// sqlite_sequence only holds rows for AUTOINCREMENT tables; when it has no entry for this
		// table the update changes nothing.
		mDb.execSQL(sql2);
		return true;
	}

    /**
     * 删除两个月之前已上传的订单
     */
    public void delete() {
        // date('now','-2 months') is evaluated in UTC and compared by day, so only uploaded rows
        // whose create_at day is earlier than the day two months back are removed.
        int num = mDb.delete("pos_sale_payment_temp", "date(create_at)<date('now','-2 months') and is_upload=?",
                new String[]{"1"});
        LogUtil.I("salepayment删除的行数：" + num);
    }

    /**
     * 删除某个订单
     */
    public void deleteBySaleCode(String saleCode) {
        // Removes all payment rows of the sale regardless of is_upload or trans_status.
        LogUtil.I("salepayment SaleCode 交易号:" + saleCode);
        int num = mDb.delete("pos_sale_payment_temp",
                "sale_code=?", new String[]{saleCode});
        LogUtil.I(" salepayment删除的行数：" + num);
    }

    /**
     * 根据时间删除已上传的订单
     */
    public void deleteByTime(String value, String type) {
        // 时间修饰符以参数绑定，形如 "-2 months"
        int num = mDb.delete("pos_sale_payment_temp", "date(create_at)<date('now',?) and is_upload=?",
                new String[]{"-" + value + " " + type, "1"});
        // The modifier is built as "-" + value + " " + type, e.g. "3" and "days" give "-3 days";
        // an unrecognized modifier makes date() return NULL, no row matches, and num is 0.
        LogUtil.I("salepayment删除的行数：" + num);
    }


    /**
     * 查询出交易状态不为1的订单记录
     */
    public List<SalesAndPayment> selectUnknownTrade() {
        Cursor cursor = null;
        List<SalesAndPayment> list = new ArrayList<>();
        try {
            // A row whose trans_status is NULL is not returned, since comparing NULL with !=
            // yields NULL rather than true.
            cursor = mDb.rawQuery("select * from pos_sale_payment_temp where trans_status != ?",
                    new String[]{String.valueOf(1)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesAndPayment sp = generateSP(cursor);
                    list.add(sp);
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
     * 查询出一条未知状态的订单记录
     */
    public SalesAndPayment selectOneUnknownTrade() {
        Cursor cursor = null;
        SalesAndPayment sp = null;
        try {
            // With limit 1 the loop runs at most once, and sp stays null when no row has
            // trans_status 9.
            cursor = mDb.rawQuery("select * from pos_sale_payment_temp where trans_status == 9 limit 1 ",
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    sp = generateSP(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sp;
    }

    /**
     * 查询出未知状态的订单sale_code
     */
    public List<String> selectUnknownSaleInfo(long beginTime, long endTime) {
        Cursor cursor = null;
        List<String> list = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // distinct yields each sale code once even when a sale has several unknown payments;
            // the time bounds here are inclusive.
            cursor = mDb.rawQuery("select distinct sale_code from pos_sale_payment_temp" +
                            " where trans_status == 9" +
                            " and datetime(?) <= datetime(create_at) and datetime(?) >= datetime(create_at)",
                    new String[]{sdf.format(beginTime), sdf.format(endTime)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Index 0 is the only selected column, sale_code.
                    list.add(cursor.getString(0));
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
     * 判断sale_code是否有未知状态的交易
     */
    public boolean isExistUnknowTrade(String sale_code) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select id from pos_sale_payment_temp where sale_code = ? and trans_status == 9",
                    new String[]{sale_code}
            );
            if (cursor == null) {
                return false;
            }
            // getCount runs the query; true means at least one payment row of the sale still has
            // trans_status 9.
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 判断sale_code是否有失败或未知状态的交易
     */
    public boolean isExistFailTrade(String sale_code) {
        Cursor cursor = null;
        try {
            // Matches rows in either state 9 or state 0, so a sale with one failed and one
            // successful payment still returns true.
            cursor = mDb.rawQuery("select id from pos_sale_payment_temp where sale_code = ? and trans_status in (9,0)",
                    new String[]{sale_code}
            );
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
     * 判断此次商户交易是否入库
     */
    public boolean isExistCKTrade(String sale_code, String payCode){
        Cursor cursor = null;
        try {
            // A row counts only when both the sale code and the payment code match the same row.
            cursor = mDb.rawQuery("select id from pos_sale_payment_temp where sale_code = ? and payment_code = ?",
                    new String[]{sale_code,payCode}
            );
            if (cursor == null) {
                return false;
            } else {
                return cursor.getCount() > 0 ? true : false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 更新未知状态的值
     *
     * @param isTrue 新的交易状态
     */
    public void updateUnknownTransStatus(SalesAndPayment sp, int isTrue) {
        // The trans_status == 9 guard makes this a no-op once the row has left the unknown state,
        // so a repeated call with a different status does not overwrite the first result; extra is
        // replaced by sp's current value, and the row is found by the id generateSP loaded.
        mDb.execSQL("update pos_sale_payment_temp set trans_status = ? ,extra = ? where id = ? and trans_status == 9",
                new String[]{String.valueOf(isTrue), sp.getExtraInfo(), String.valueOf(sp.getId())});
    }


    public void updateFailTransStatus(SalesAndPayment sp, int isTrue) {
        // Same pattern as updateUnknownTransStatus, but only rows still in state 0 are changed.
        mDb.execSQL("update pos_sale_payment_temp set trans_status = ? ,extra = ? where id = ? and trans_status == 0",
                new String[]{String.valueOf(isTrue), sp.getExtraInfo(), String.valueOf(sp.getId())});
    }

    /**
     * 更新退单信息
     *
     * @param refundAmt 退单金额
     * @param id        支付记录id
     */
    public void updateRefundInfo(double refundAmt, String id) {
        // refund_amt is overwritten rather than added to, so callers must pass the total refunded
        // amount, e.g. two refunds of 5.0 need 10.0 on the second call.
        mDb.execSQL("update pos_sale_payment_temp set refund_amt = ? where id=?",
                new String[]{String.valueOf(refundAmt), id});
    }

    /**
     * 清空所有数据
     */
    public void deleteAll(){
        // Unlike deleteAData this leaves sqlite_sequence as it is, so ids of later inserts
        // continue from the previous highest value; i is the number of rows removed.
        int i  = mDb.delete("pos_sale_payment_temp","id > ?",new String[]{"0"});
        LogUtil.I("pos_sale_payment_temp" + "删除行数:" + i);
    }

    /**
     * No update is done and false is always returned.
     */
    @Override
    public boolean updateAData(Object o) {
        return false;
    }

    /**
     * Always returns null; single-row reads go through the named select methods instead.
     */
    @Override
    public Object selectAData(Object o) {
        return null;
    }
}
