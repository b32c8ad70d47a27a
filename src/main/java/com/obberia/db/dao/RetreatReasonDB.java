/*
 * Records returned dishes in the retreat_resaon table through BaseDB's generic BaseDBInterface,
 * whose Object parameters are cast to RetreatReason. Rows carry both a millisecond timestamp in
 * time and a text time_format. Queries by millisecond range or over the whole table build entities
 * with generateRReason. Rows are deleted by age using time_format, or in bulk.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.RetreatReason;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description 本地数据库退菜原因表 数据库操作
 *
 * <p> 退菜原因表( RetreatReason )
 */

public class RetreatReasonDB extends BaseDB implements BaseDB.BaseDBInterface {
    public RetreatReasonDB(Context context) {
        super(context);
    }

    /**
     * 插入一条数据
     * @param obj 要插入的数据
     */
    @Override
    public long insertAData(Object obj) {
        // The argument must be a RetreatReason; any other type throws ClassCastException. The
        // result is the row id from SQLiteDatabase.insert, or -1 if the insert fails.
        RetreatReason data = (RetreatReason)obj;
        ContentValues cv = new ContentValues();
        cv.put("sale_code", data.getSale_code());
        cv.put("retreat_reason", data.getRetreat_reason());
        cv.put("operator", data.getOperator());
        cv.put("goods_name",data.getGoodsName());
        // A null category is stored as an empty string, so reads return "" rather than null for
        // these rows.
        cv.put("category_name",data.getCategoryName() == null ? "" : data.getCategoryName());
        cv.put("time", data.getRetreatTimeMills());
        cv.put("time_format",data.getFormatTime());
        cv.put("quantity", data.getQuantity());
        return mDb.insert("retreat_resaon", null, cv);
    }

    @Override
    public boolean checkCode(String dCode) {
        return false;
    }

    /**
     * 删除一条数据
     * @param obj 要删除的数据信息
     */
    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    /**
     * 查询是否存在一条数据，并返回
     * @param obj 查询条件
     * @return 返回的数据
     */
    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public boolean updateAData(Object obj) {
        return false;
    }

    /**
     * 查询表中所有数据
     * @return 所有数据集合
     */
    @Override
    public Object selectAllData() {
        List<RetreatReason> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Every row is returned. The list is typed as Object to fit the interface, so callers
            // must cast it back to List<RetreatReason>.
            c = mDb.rawQuery("select * from retreat_resaon ", new String[]{});
            if (c != null){
                c.moveToFirst();
            }else {
                return list;
            }
            RetreatReason temp;
            while (!c.isAfterLast()){
                temp = generateRReason(c);
                list.add(temp);
                c.moveToNext();
            }
        }finally {
            if (c != null){
                c.close();
            }
        }
        return list;
    }

    /**
     * 根据自定义的时间条件查询退菜原因信息
     */
    public List<RetreatReason> selectRetreatDataByTime(long startTime, long endTime){
        List<RetreatReason> list = new ArrayList<>();
        Cursor rCursor = null;
        try {
            // Both bounds are inclusive and compare against the millisecond time column. For
            // example, start 1000 and end 2000 include rows at exactly 1000 and 2000.
            rCursor = mDb.rawQuery("select * from retreat_resaon where " + " ? <= time AND ? >= time ", new String[]{String.valueOf(startTime), String.valueOf(endTime)});
            if (rCursor != null){
                rCursor.moveToFirst();
            }else {
                return list;
            }
            RetreatReason rReason;
            // The ids are positions 1, 2, 3 and so on in cursor order, assigned fresh on each call
            // rather than read from the table.
            int id = 1;
            while (!rCursor.isAfterLast()){
                rReason = generateRReason(rCursor);
                rReason.setId(id);
                list.add(rReason);
                id ++ ;
                rCursor.moveToNext();
            }
        }finally {
            if (rCursor != null){
                rCursor.close();
            }
        }
        return list;
    }

    /**
     * 生成 RetreatReason 对象
     */
    private RetreatReason generateRReason(Cursor c){
        RetreatReason rReason = new RetreatReason();
        rReason.setSale_code(c.getString(c.getColumnIndexOrThrow("sale_code")));
        rReason.setRetreat_reason(c.getString(c.getColumnIndexOrThrow("retreat_reason")));
        rReason.setOperator(c.getString(c.getColumnIndexOrThrow("operator")));
        rReason.setCategoryName(c.getString(c.getColumnIndexOrThrow("category_name")));
        rReason.setGoodsName(c.getString(c.getColumnIndexOrThrow("goods_name")));
        rReason.setRetreatTimeMills(c.getLong(c.getColumnIndexOrThrow("time")));
        rReason.setFormatTime(c.getString(c.getColumnIndexOrThrow("time_format")));
        rReason.setQuantity(c.getDouble(c.getColumnIndexOrThrow("quantity")));
        return rReason;
    }

    public void deleteByTime(String data,String unit){
        // data and unit are formatted into an SQLite datetime modifier relative to local now, so
        // "7" and "days" remove rows whose time_format is earlier than seven days ago. time_format
        // must be in a form that datetime() can parse.
        int delCount = mDb.delete("retreat_resaon", String.format("datetime(time_format)<datetime('now','-%s %s', 'localtime')",data,unit), new String[]{});
        LogUtil.I("retreat_resaon删除的行数：" + delCount);
    }

    public void deleteAll(){
        // Only rows satisfying sale_code > ? with "0" bound are deleted, and the count of removed
        // rows is logged.
        int delCount = mDb.delete("retreat_resaon", "sale_code > ?", new String[]{"0"});
        LogUtil.I("retreat_resaon删除行数:" + delCount);
    }
}
