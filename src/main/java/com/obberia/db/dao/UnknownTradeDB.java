/*
 * Keeps transaction records in the trade_unknown table and tracks whether each has been handled
 * through its bz2 column. insert adds a record, and selectErrTradeInfo hands back one record whose
 * bz2 is not yet set. update sets bz2 to "1" for a record id, which drops that record from later
 * selectErrTradeInfo results and makes it eligible for delExpire once it is old enough.
 * selectAllErrTradeInfo lists records in a time window. isRepeat checks for an existing record by
 * bz3 and org_order_no.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.library.helper.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  未知交易表
 */
public class UnknownTradeDB extends BaseDB{

    public UnknownTradeDB(Context context) {
        super(context);
    }

    /**
     * Every column except id is filled from the entity, so id is left to the database, and the
     * caller gets back whatever mDb.insert reports for the new row.
     */
    public long insert(UnknowTradeInfo unknowTradeInfo) {
        ContentValues cv = new ContentValues();
        cv.put("record_time", unknowTradeInfo.getRecordTime());
        cv.put("employee", unknowTradeInfo.getEmployee());
        cv.put("cent", unknowTradeInfo.getCent());
        cv.put("goods_info", unknowTradeInfo.getGoodsInfo());
        cv.put("cancel_status", unknowTradeInfo.getCancelStatus());
        cv.put("org_order_no", unknowTradeInfo.getOrgOrderNo());
        cv.put("cancel_order_no", unknowTradeInfo.getCancelNo());
        cv.put("payment_code", unknowTradeInfo.getPaymentCode());
        cv.put("type", unknowTradeInfo.getPurchaseType());
        cv.put("way", unknowTradeInfo.getPayWay());
        cv.put("bz1", unknowTradeInfo.getBz1());
        cv.put("bz2", unknowTradeInfo.getBz2());
        cv.put("bz3", unknowTradeInfo.getBz3());
        return mDb.insert("trade_unknown", null, cv);
    }

    /**
     * 查询一条异常记录
     */
    public UnknowTradeInfo selectErrTradeInfo() {
        // A record counts as not yet handled when bz2 is NULL, the empty string bound below, or 0.
        // limit 1 makes the loop run at most once, and null is returned when nothing matches.
        String sql = "select * "
                + " from trade_unknown where bz2 is NULL or bz2 = ? or bz2 = 0 limit 1";
        UnknowTradeInfo tableEntity = null;
        Cursor c = null;
        try {
            c = mDb.rawQuery(sql, new String[]{""});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    tableEntity = new UnknowTradeInfo();
                    tableEntity.setId(c.getLong(c.getColumnIndex("id")));
                    tableEntity.setRecordTime(c.getString(c.getColumnIndex("record_time")));
                    tableEntity.setEmployee(c.getString(c.getColumnIndex("employee")));
                    tableEntity.setCent(c.getString(c.getColumnIndex("cent")));
                    tableEntity.setGoodsInfo(c.getString(c.getColumnIndex("goods_info")));
                    tableEntity.setCancelStatus(c.getString(c.getColumnIndex("cancel_status")));
                    tableEntity.setOrgOrderNo(c.getString(c.getColumnIndex("org_order_no")));
                    tableEntity.setCancelNo(c.getString(c.getColumnIndex("cancel_order_no")));
                    tableEntity.setPaymentCode(c.getString(c.getColumnIndex("payment_code")));
                    tableEntity.setPurchaseType(c.getInt(c.getColumnIndex("type")));
                    tableEntity.setPayWay(c.getInt(c.getColumnIndex("way")));
                    tableEntity.setBz1(c.getString(c.getColumnIndex("bz1")));
                    tableEntity.setBz2(c.getString(c.getColumnIndex("bz2")));
                    tableEntity.setBz3(c.getString(c.getColumnIndex("bz3")));
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tableEntity;
    }

    public List<UnknowTradeInfo> selectAllErrTradeInfo(long startTime, long endTime) {
        // Both bounds are inclusive and compared through SQLite datetime(), so record_time must be
        // text that datetime() can parse. A value it cannot parse yields NULL and the row is left
        // out. Rows come back newest first.
        String sql = "select * "
                + " from trade_unknown where  datetime(?) <= datetime(record_time) AND datetime(?) >= datetime(record_time) order by record_time DESC";
        List<UnknowTradeInfo> tableEntities = new ArrayList<>();
        Cursor c = null;
        try {
            // The bounds are epoch milliseconds formatted in the device's default time zone, so a
            // startTime at local midnight becomes "yyyy-MM-dd 00:00:00" and lines up with
            // record_time values written in local time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String start = sdf.format(startTime);
            String end = sdf.format(endTime);
            c = mDb.rawQuery(sql, new String[]{start, end});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    UnknowTradeInfo tableEntity = new UnknowTradeInfo();
                    tableEntity.setId(c.getLong(c.getColumnIndex("id")));
                    tableEntity.setRecordTime(c.getString(c.getColumnIndex("record_time")));
                    tableEntity.setEmployee(c.getString(c.getColumnIndex("employee")));
                    tableEntity.setCent(c.getString(c.getColumnIndex("cent")));
                    tableEntity.setGoodsInfo(c.getString(c.getColumnIndex("goods_info")));
                    tableEntity.setCancelStatus(c.getString(c.getColumnIndex("cancel_status")));
                    tableEntity.setOrgOrderNo(c.getString(c.getColumnIndex("org_order_no")));
                    tableEntity.setCancelNo(c.getString(c.getColumnIndex("cancel_order_no")));
                    tableEntity.setPaymentCode(c.getString(c.getColumnIndex("payment_code")));
                    tableEntity.setPurchaseType(c.getInt(c.getColumnIndex("type")));
                    tableEntity.setPayWay(c.getInt(c.getColumnIndex("way")));
                    tableEntity.setBz1(c.getString(c.getColumnIndex("bz1")));
                    tableEntity.setBz2(c.getString(c.getColumnIndex("bz2")));
                    tableEntity.setBz3(c.getString(c.getColumnIndex("bz3")));
                    tableEntities.add(tableEntity);
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // An empty list, not null, comes back when no row falls in the window.
        return tableEntities;
    }


    /**
     * 清除已处理过的过期未知交易记录
     */
    public void delExpire(String expire,String type) {
        // A row is deleted only when it is already flagged with bz2 = '1' and its record_time is
        // earlier than the current local time shifted by the modifier in params.
        String whereClause = "datetime(record_time)<datetime('now',?, 'localtime') and bz2=?";
        // The modifier is built from the two arguments: expire "7" and type "days" give "-7 days",
        // so flagged rows recorded more than seven days ago are removed.
        String[] params = {"-" + expire + " " + type, "1"};
        int count = mDb.delete("trade_unknown", whereClause, params);
        LogUtil.I("trade_unknown删除的行数：" + count);
    }

    /**
     * 更新标志
     */
    public void update(String flag) {
        ContentValues cv = new ContentValues(1);
        // flag is the row id as text; no row changes when it matches none.
        cv.put("bz2", "1");
        // ContentValues cv :要更新的列和值
        // 修改条件
        // whereArgs ：用于为 whereClause 子句传递参数,占位符
        mDb.update("trade_unknown", cv,  "id = ?" , new String[] { flag});
    }

    /**
     * 是否重复
     */
    public boolean isRepeat(String orderId, String orgOrderId){
        String sql = "select * from trade_unknown where bz3 = ? and org_order_no = ?";//查询本地数据
        Cursor c = null;
        try {
            c = mDb.rawQuery(sql, new String[]{orderId,orgOrderId});
            if (c != null ){
                // Any matching row makes this a repeat. Returning inside try still runs the
                // finally block, so the cursor is closed on both paths.
                if (c.getCount() >0){
                    return true;
                }
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }
}
