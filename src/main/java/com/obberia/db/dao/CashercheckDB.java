/*
 * Persists cashier payment hand-in records in the cashercheck table through the inherited mDb
 * handle. insertAData opens the handle, inserts ten columns from a Cashercheck and closes it
 * again. updateAData rewrites rows matched by BeginDate. All reads build entities with
 * constrcEntity and close the cursor in finally, and getCashercheckNormal narrows them to
 * not-yet-uploaded rows for one begin/end date pair.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.Cashercheck;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款员收银交款表
 * CashercheckDB
 */
public class CashercheckDB extends BaseDB implements BaseDB.BaseDBInterface {
    public CashercheckDB(Context context) {
        super(context);
    }

    /**
     * insert returns the new row id, or -1 when it fails, which the log reports as failure. The
     * handle is closed before the id is returned. A non-Cashercheck argument throws
     * ClassCastException at the cast.
     */
    @Override
    public long insertAData(Object o) {
        /*收款员收银交款表*/
        open();
        Cashercheck cashercheck = (Cashercheck) o;
        ContentValues values = new ContentValues();
        values.put("CshId",cashercheck.getCshid()); //收银员ID
        values.put("CshCode",cashercheck.getCshcode());//收银员编号
        values.put("CshName",cashercheck.getCshname());//收银员名称
        values.put("BeginDate",cashercheck.getBegindate());//营业日期
        values.put("EndDate",cashercheck.getEnddate());//营业日期
        values.put("YWDate",cashercheck.getYwdate());//业务时间
        values.put("PayId",cashercheck.getPayid());//付款Id
        values.put("PayCode",cashercheck.getPaycode());//付款编码
        values.put("Amount",cashercheck.getAmount());//金额
        values.put("isUpload",cashercheck.getIsupload()); //是否上传

        long row = mDb.insert("cashercheck",null,values);
        LogUtil.I("收款员收银交款表"+(row > 0?"成功":"失败"));
        closeclose();
        /*新增数据*/
        return row;
    }

    /**
     * The argument is not used. The loop walks the whole table and keeps only the last row's
     * entity, returning null when there are no rows.
     */
    @Override
    public Object selectAData(Object o) {
        Cashercheck cashercheck = null;
        Cursor c = null;
        String sql = "select * from cashercheck";
        try{
            // 进行游标赋值
            c = mDb.rawQuery(sql,new String[]{});
            if (c != null)
            {
                // 执行游标的指向
                c.moveToFirst();
                // 当前指向点是否超过最后一个
                while (!c.isAfterLast())
                {
                    // 赋值
                    cashercheck = constrcEntity(c);
                    // 游标向下滑动
                    c.moveToNext();
                }
            }
        }finally
        {
            // 关闭指针
            if (c != null) {
                c.close();
            }
        }
        return cashercheck;
    }

    /**
     * Returns one entity per row in query order, or an empty list for an empty table.
     */
    @Override
    public Object selectAllData() {
        List<Cashercheck> allcashercheck = new ArrayList<>();
        Cursor c = null;
        String sql = "select * from cashercheck";
        try{
            // 进行游标赋值
            c = mDb.rawQuery(sql,new String[]{});
            if (c != null)
            {
                // 执行游标的指向
                c.moveToFirst();
                // 当前指向点是否超过最后一个
                while (!c.isAfterLast())
                {
                    // 赋值
                    Cashercheck cashercheck = constrcEntity(c);
                    allcashercheck.add(cashercheck);
                    // 游标向下滑动
                    c.moveToNext();
                }
            }
        }finally
        {
            // 关闭指针
            if (c != null) {
                c.close();
            }
        }
        return allcashercheck;
    }

    /**
     * Matches on BeginDate, so all rows sharing that date receive the same values. The last args
     * element binds the where clause, and the others must follow the column order of the set list.
     * Returns true unconditionally.
     */
    @Override
    public boolean updateAData(Object o) {
        Cashercheck cashercheck = (Cashercheck) o;
        /*已有该数据,需要进行更新操作*/
        Object[] args={cashercheck.getCshid(), cashercheck.getCshcode(),cashercheck.getCshname(),
                cashercheck.getEnddate(),cashercheck.getYwdate(),cashercheck.getPayid(),
                cashercheck.getPaycode(),cashercheck.getAmount(),cashercheck.getIsupload(),cashercheck.getBegindate()};
        String sql = "update cashercheck set  CshId=?, CshCode=?, CshName=?, EndDate=?, YWDate=?, PayId=?, PayCode=?, Amount=?, isUpload=? " +
                "where BeginDate=?";
        mDb.execSQL(sql,args);
        return true;
    }

    /**
     * Always false; no lookup is made.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * 根据开班日期查询未上传的日结数据
     * @param beginDate
     * @param endDate
     */
    public List<Cashercheck> getCashercheckNormal(String beginDate,String endDate) {
        // isUpload = 0 selects rows not yet uploaded, and both dates must equal the stored values.
        // No match returns an empty list.
        List<Cashercheck> list = new ArrayList<>();
        Cursor c = null;
        String sql = "select * from cashercheck where isUpload = 0 and BeginDate= ? and EndDate =?";
        try{
            // 进行游标赋值
            c = mDb.rawQuery(sql,new String[]{beginDate,endDate});
            if (c != null)
            {
                // 执行游标的指向
                c.moveToFirst();
                // 当前指向点是否超过最后一个
                while (!c.isAfterLast())
                {
                    // 赋值
                    Cashercheck cashercheck = constrcEntity(c);
                    list.add(cashercheck);
                    // 游标向下滑动
                    c.moveToNext();
                }
            }
        }finally
        {
            // 关闭指针
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     *  调用游标赋值
     */
    private Cashercheck constrcEntity(Cursor c)
    {
        // Each getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks that
        // column, so queries passed here need all ten columns. Amount is read as a double; CshId,
        // PayId and isUpload as ints.
        Cashercheck cashercheck = new Cashercheck();
        cashercheck.setCshid(c.getInt(c.getColumnIndexOrThrow("CshId")));//收银员ID
        cashercheck.setCshcode(c.getString(c.getColumnIndexOrThrow("CshCode")));//收银员编号
        cashercheck.setCshname(c.getString(c.getColumnIndexOrThrow("CshName")));//收银员名称
        cashercheck.setBegindate(c.getString(c.getColumnIndexOrThrow("BeginDate")));//营业日期
        cashercheck.setEnddate(c.getString(c.getColumnIndexOrThrow("EndDate")));//营业日期
        cashercheck.setYwdate(c.getString(c.getColumnIndexOrThrow("YWDate")));//业务日期(打印凭条)
        cashercheck.setPayid(c.getInt(c.getColumnIndexOrThrow("PayId")));//付款Id
        cashercheck.setPaycode(c.getString(c.getColumnIndexOrThrow("PayCode")));//付款编码
        cashercheck.setAmount(c.getDouble(c.getColumnIndexOrThrow("Amount")));//金额
        cashercheck.setIsupload(c.getInt(c.getColumnIndexOrThrow("isUpload"))); //是否上传
        return cashercheck;
    }

    /**
     * Always false; no row is deleted.
     */
    @Override
    public boolean deleteAData(Object entity){
        return false;
    }
}
