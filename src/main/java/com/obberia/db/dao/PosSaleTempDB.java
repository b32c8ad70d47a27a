/*
 * Keeps temporary sale bills in the pos_sale_temp table. A bill is saved with insertAData,
 * rewritten by id with updateAData, and fetched either by bill code or as the newest undeleted
 * bill. It is then soft-deleted by setting is_deleted, or purged by age or all at once. Both
 * readers map rows through constrcEntity, and on Android P and later they first attach a 100 MB
 * CursorWindow so that large rows can be read.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.os.Build;

import com.obberia.db.entity.PosSaleTemp;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class PosSaleTempDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PosSaleTempDB(Context mContext) {
        super(mContext);
    }

    /**
     * 按照bill_code 查询临时账单表
     */
    public PosSaleTemp getPosSaleTempByBillcode(String key) {
        Cursor cursor = null;
        PosSaleTemp item = null;
        try {
            String sql = "select *  from pos_sale_temp where bill_code=?";
            // Appending "" turns a null key into the text "null", so a null argument is never
            // bound.
            cursor = mDb.rawQuery(sql, new String[]{key + ""});
            // The CursorWindow(String, long) constructor exists only from API 28, so the larger
            // window is attached only on P and later. Older versions keep the cursor's default
            // window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CursorWindow cw = new CursorWindow("test", 1024 * 1024 * 100);//最大100M
                AbstractWindowedCursor windowedCursor = (AbstractWindowedCursor) cursor;
                windowedCursor.setWindow(cw);//设置窗口
                cursor.moveToFirst();
                // Each matching row overwrites item, so when several rows share a bill_code the
                // last one read is returned, and no match gives null. Rows with is_deleted=1 are
                // not filtered out here.
                while (!cursor.isAfterLast()) {
                    item = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            } else if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    item = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        // Elements that are not PosSaleTemp are skipped without error. Each remaining one is
        // inserted on its own through insertAData.
        for (E x : datas) {
            if (x instanceof PosSaleTemp) {
                //执行插入
                this.insertAData(x);
            }
        }
    }


    @Override
    public long insertAData(Object o) {
        long result;
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails. Neither id nor is_deleted
        // is put into the values.
        PosSaleTemp posSaleTemp = (PosSaleTemp) o;
        ContentValues insertValues = new ContentValues();

        insertValues.put("version_code", posSaleTemp.getVersion_code());
        insertValues.put("version_name", posSaleTemp.getVersion_name());
        insertValues.put("bill_code", posSaleTemp.getBill_code());
        insertValues.put("is_quick", posSaleTemp.getIsQuick());
        insertValues.put("member_token", posSaleTemp.getMemberToken());
        insertValues.put("jf_token", posSaleTemp.getJfToken());
        insertValues.put("extra", posSaleTemp.getExtra());
        insertValues.put("payment", posSaleTemp.getPayment());
        insertValues.put("amt", posSaleTemp.getAmt());
        insertValues.put("need_score", posSaleTemp.getNeedScore());
        insertValues.put("vip_id", posSaleTemp.getVipId());
        insertValues.put("ms", posSaleTemp.getMs());
        insertValues.put("card_code", posSaleTemp.getCardCode());
        insertValues.put("mzk_token", posSaleTemp.getMzkToken());
        insertValues.put("cash", posSaleTemp.getCash());
        insertValues.put("create_time_str", posSaleTemp.getCreateTimeStr());
        insertValues.put("create_time_long", posSaleTemp.getCreateTimeLong());
        result = mDb.insert("pos_sale_temp", null, insertValues);
        return result;
    }

    /*
     * 查询最新一条未删除的数据
     */
    @Override
    public List<PosSaleTemp> selectAllData() {
        Cursor cursor = null;
        List<PosSaleTemp> posSaleTemps = new ArrayList<>();//实例化
        try {
            // The list holds at most one bill: the row with is_deleted=0 and the highest id. It is
            // empty when every row is soft-deleted or the table is empty.
            String sql = "select * from pos_sale_temp where is_deleted=0 order by id DESC limit 1";
            cursor = mDb.rawQuery(sql, new String[]{});
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CursorWindow cw = new CursorWindow("test", 1024 * 1024 * 100);//最大100M
                AbstractWindowedCursor windowedCursor = (AbstractWindowedCursor) cursor;
                windowedCursor.setWindow(cw);//设置窗口
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    posSaleTemps.add(constrcEntity(cursor));
                    cursor.moveToNext();
                }
            } else if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    posSaleTemps.add(constrcEntity(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return posSaleTemps;
    }

    /**
     * 抽象出来的 创建返回的 对象 实体
     **/
    private PosSaleTemp constrcEntity(Cursor cursor) {
        PosSaleTemp x = new PosSaleTemp();
        x.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        x.setVersion_code(cursor.getLong(cursor.getColumnIndexOrThrow("version_code")));
        x.setVersion_name(cursor.getString(cursor.getColumnIndexOrThrow("version_name")));
        x.setBill_code(cursor.getString(cursor.getColumnIndexOrThrow("bill_code")));
        x.setIsQuick(cursor.getInt(cursor.getColumnIndexOrThrow("is_quick")));
        x.setMemberToken(cursor.getString(cursor.getColumnIndexOrThrow("member_token")));
        x.setJfToken(cursor.getString(cursor.getColumnIndexOrThrow("jf_token")));
        x.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
        x.setPayment(cursor.getString(cursor.getColumnIndexOrThrow("payment")));
        x.setAmt(cursor.getDouble(cursor.getColumnIndexOrThrow("amt")));
        x.setNeedScore(cursor.getDouble(cursor.getColumnIndexOrThrow("need_score")));
        x.setVipId(cursor.getString(cursor.getColumnIndexOrThrow("vip_id")));
        x.setMs(cursor.getString(cursor.getColumnIndexOrThrow("ms")));
        x.setCardCode(cursor.getString(cursor.getColumnIndexOrThrow("card_code")));
        x.setMzkToken(cursor.getString(cursor.getColumnIndexOrThrow("mzk_token")));
        x.setCash(cursor.getString(cursor.getColumnIndexOrThrow("cash")));
        x.setCreateTimeStr(cursor.getString(cursor.getColumnIndexOrThrow("create_time_str")));
        x.setCreateTimeLong(cursor.getLong(cursor.getColumnIndexOrThrow("create_time_long")));
        return x;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    //按账单号逻辑删除
    public void deleteByBillCode(String billCode) {
        // A code that BaseUtil.isNull flags leaves the table untouched. Otherwise matching rows
        // stay with is_deleted=1, which hides them from selectAllData but not from
        // getPosSaleTempByBillcode.
        if(BaseUtil.isNull(billCode)){
            return;
        }
        mDb.execSQL("update pos_sale_temp set is_deleted=1 where bill_code=?",new String[]{billCode});
    }

    /*
     * 用于 清空 表数据
     * **/
    public void deleteAllData() {
        // An empty where clause makes SQLiteDatabase.delete remove every row, soft-deleted ones
        // included.
        mDb.delete("pos_sale_temp", "", new String[]{});
    }

    @Override
    public boolean updateAData(Object o) {
        boolean flag = true;
        open();
        PosSaleTemp x = (PosSaleTemp) o;
        // The order of params must match the placeholders in the statement below, with getId last
        // for the where clause. Moving one value shifts every later column.
        final Object[] params = new Object[]{x.getCreateTimeLong(), x.getCreateTimeStr(), x.getCash(), x.getMzkToken(),
                x.getCardCode(), x.getMs(), x.getVipId(), x.getNeedScore(), x.getAmt(), x.getPayment(), x.getExtra(),
                x.getBill_code(), x.getIsQuick(), x.getMemberToken(), x.getJfToken(), x.getVersion_name(),
                x.getVersion_code(), x.getId()};

        try {
            // execSQL reports no row count, so the method returns true even when no row has this
            // id. Only an exception makes it false, after its stack trace is printed, and
            // closeclose() runs in finally either way.
            mDb.execSQL("update pos_sale_temp set  create_time_long=?,create_time_str=?,cash=?,mzk_token=?,card_code=?,ms=?,vip_id=?,need_score=?,amt=?,payment=?,extra=?,  bill_code=?, is_quick=?,  member_token=?,  jf_token=?, version_name=? , version_code=? where id =?",
                    params);

        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        } finally {

            closeclose();
        }
        return flag;
    }

    /**
     * 删除早于指定时间的数据
     */
    public void deleteByTime(String amount, String unit) {
        // Builds a SQLite time modifier from the arguments, e.g. amount "7" and unit "days" give
        // "-7 days". It then deletes rows, soft-deleted or not, whose create_time_str is earlier
        // than local now minus that span. A create_time_str that SQLite cannot parse yields NULL,
        // so such rows are kept.
        int resultDelCount = mDb.delete("pos_sale_temp",
                "datetime(create_time_str)<datetime('now', ?, 'localtime')", new String[]{"-" + amount + " " + unit});
        LogUtil.I("PosSaleTemp删除的行数：" + resultDelCount);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

}
