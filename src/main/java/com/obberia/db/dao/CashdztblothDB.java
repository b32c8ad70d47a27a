/*
 * Reads and writes rows of the cashdztbloth table, the cashier receipt reconciliation table,
 * through the inherited mDb handle. Inserts copy a Cashdztbloth into ContentValues and open and
 * close the handle around the write. Updates bind entity fields by position and match rows on
 * BeginDate. Every read maps cursor rows through constrcEntity and closes its cursor in a finally
 * block. getCashdztblothNormal limits reads to rows not yet uploaded for one begin/end date pair.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.Cashdztbloth;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款员收款对账表
 * CashdztblothDB
 */
public class CashdztblothDB extends BaseDB implements BaseDB.BaseDBInterface {
    public CashdztblothDB(Context context) {
        super(context);
    }

    /**
     * Opens the handle, copies all twelve entity fields into same-named columns and inserts them.
     * mDb.insert returns the new row id, or -1 on failure, so the log reports success only for an
     * id above zero. The handle is closed before that id is returned.
     */
    @Override
    public long insertAData(Object o) {
        /*收款员收款对账表*/
        open();
        // Any argument that is not a Cashdztbloth fails here with a ClassCastException, before
        // anything is inserted.
        Cashdztbloth cashdztbloth = (Cashdztbloth) o;
        ContentValues values = new ContentValues();
        values.put("CshId",cashdztbloth.getCshid()); //收银员ID
        values.put("CshCode",cashdztbloth.getCshcode());//收银员编号
        values.put("CshName",cashdztbloth.getCshname());//收银员名称
        values.put("BeginDate",cashdztbloth.getBegindate());//营业日期
        values.put("EndDate",cashdztbloth.getEnddate());//营业日期结束
        values.put("YWDate",cashdztbloth.getYwdate());//业务日期(打印凭条)
        values.put("PayId",cashdztbloth.getPayid());//付款Id
        values.put("PayCode",cashdztbloth.getPaycode());//付款编码
        values.put("PayCn",cashdztbloth.getPaycn());//支付方式别名
        values.put("Amount",cashdztbloth.getAmount());//金额
        values.put("OldAmount",cashdztbloth.getOldamount());//金额
        values.put("isUpload",cashdztbloth.getIsupload()); //是否上传
        long  row = mDb.insert("cashdztbloth",null,values);
        LogUtil.I("收款员收银对账表"+(row > 0?"成功":"失败"));
        closeclose();
        /*新增数据*/
        return row;
    }

    /**
     * Ignores its argument and scans the whole table. Each row overwrites the same variable, so
     * the result is the entity built from the last row, or null when the table is empty. With
     * three rows, for example, the first two entities are built and discarded.
     */
    @Override
    public Object selectAData(Object o) {
        Cashdztbloth cashdztbloth = null;
        Cursor c = null;
        String sql = "select * from cashdztbloth";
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
                    cashdztbloth = constrcEntity(c);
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
        return cashdztbloth;
    }

    /**
     * Builds one entity per row in cursor order. An empty table yields an empty list, not null.
     */
    @Override
    public Object selectAllData() {
        List<Cashdztbloth> allcash = new ArrayList<>();
        Cursor c = null;
        String sql = "select * from cashdztbloth";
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
                    Cashdztbloth cashbloth = constrcEntity(c);
                    allcash.add(cashbloth);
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
        return allcash;
    }

    /**
     * Every row whose BeginDate equals the entity's BeginDate gets the new values, so BeginDate is
     * the match key and is never changed here. The args order must follow the placeholders, with
     * BeginDate last for the where clause. The result is true whatever the number of rows changed.
     */
    @Override
    public boolean updateAData(Object o) {
        Cashdztbloth cashdztbloth = (Cashdztbloth) o;
        /*已有该数据,需要进行更新操作*/
        Object[] args={cashdztbloth.getCshid(), cashdztbloth.getCshcode(),cashdztbloth.getCshname(),
                cashdztbloth.getEnddate(),cashdztbloth.getYwdate(),cashdztbloth.getPayid(),
                cashdztbloth.getPaycode(),cashdztbloth.getAmount(),cashdztbloth.getIsupload(),cashdztbloth.getOldamount(),
                cashdztbloth.getPaycn(),cashdztbloth.getBegindate()};
        String sql = "update cashdztbloth set  CshId=?, CshCode=?, CshName=?, EndDate=?, YWDate=?, PayId=?, PayCode=?, Amount=?, isUpload=? ,OldAmount=? ,PayCn=? " +
                "where BeginDate=?";
        mDb.execSQL(sql,args);
        return true;
    }

    /**
     * Always reports false; no lookup is made.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * 调用游标赋值
     */
    private Cashdztbloth constrcEntity(Cursor c)
    {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column, so
        // queries fed here must return all twelve columns, which select * does. Amount and
        // OldAmount are read as doubles and PayCn as an int.
        Cashdztbloth cashdztbloth = new Cashdztbloth();
        cashdztbloth.setCshid(c.getInt(c.getColumnIndexOrThrow("CshId")));//收银员ID
        cashdztbloth.setCshcode(c.getString(c.getColumnIndexOrThrow("CshCode")));//收银员编号
        cashdztbloth.setCshname(c.getString(c.getColumnIndexOrThrow("CshName")));//收银员名称
        cashdztbloth.setBegindate(c.getString(c.getColumnIndexOrThrow("BeginDate")));//营业日期
        cashdztbloth.setEnddate(c.getString(c.getColumnIndexOrThrow("EndDate")));//营业日期
        cashdztbloth.setYwdate(c.getString(c.getColumnIndexOrThrow("YWDate")));//业务日期(打印凭条)
        cashdztbloth.setPayid(c.getInt(c.getColumnIndexOrThrow("PayId")));//付款Id
        cashdztbloth.setPaycode(c.getString(c.getColumnIndexOrThrow("PayCode")));//付款编码
        cashdztbloth.setAmount(c.getDouble(c.getColumnIndexOrThrow("Amount")));//金额
        cashdztbloth.setIsupload(c.getInt(c.getColumnIndexOrThrow("isUpload"))); //是否上传
        cashdztbloth.setOldamount(c.getDouble(c.getColumnIndexOrThrow("OldAmount")));//金额
        cashdztbloth.setPaycn(c.getInt(c.getColumnIndexOrThrow("PayCn")));//支付方式
        return cashdztbloth;
    }

    /**
     * 根据开班日期查询未上传的日结数据
     * @param beginDate
     * @param endDate
     */
    public List<Cashdztbloth> getCashdztblothNormal(String beginDate,String endDate) {
        // Returns only rows with isUpload equal to 0 and both BeginDate and EndDate equal to the
        // given values. No match gives an empty list.
        List<Cashdztbloth> list = new ArrayList<>();
        Cursor c = null;
        String sql = "select * from cashdztbloth where isUpload = 0 and BeginDate= ? and EndDate =?";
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
                    Cashdztbloth cashdztbloth = constrcEntity(c);
                    list.add(cashdztbloth);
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
     * Always returns false without deleting anything.
     */
    @Override
    public boolean deleteAData(Object entity){
        return false;
    }
}
