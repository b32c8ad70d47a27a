/*
 * Keeps weighing error records in the weight_error_data table. insert and doInsertMuchData add
 * records, select reads back a batch of at most 20, and del removes records by their sale id. The
 * scale reading is stored as text and parsed back to a double on read, so insert and select must
 * agree on that format.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.WeightErrorData;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WeightErrDataDB extends BaseDB {

    public WeightErrDataDB(Context context) {
        super(context);
    }

    /**
     * 向数据库中添加一条数据
     * @param data 异常数据对象
     * @return long 返回sqlite中生成的数据id
     */
    public long insert(WeightErrorData data) {
        ContentValues values = new ContentValues();
        values.put("date_time", data.getDateTime());
        values.put("goods_id", data.getGoodsId());
        // Stored with String.valueOf, so 1.25 becomes "1.25"; select turns it back into a double
        // with Double.parseDouble.
        values.put("error_data", String.valueOf(data.getScaledata()));
        values.put("update_by", data.getUpdateBy());
        values.put("type_weight", data.getWeightType());
        // The id column receives the sale id, which del and select both use as the key.
        values.put("id", data.getSaleId());
        return mDb.insert("weight_error_data", null, values);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> data) {
        if (data == null) {
            return;
        }

        // Items of any other type are skipped without error, so a mixed list inserts only its
        // WeightErrorData entries.
        for (E item : data) {
            if (item instanceof WeightErrorData) {
                insert((WeightErrorData) item);
            }
        }
    }

    /**
     * 删除多条数据
     * @param del 异常数据
     */
    public void del(List<WeightErrorData> del){
        if (del == null) {
            return;
        }
        // The transaction makes the loop's deletes commit together. If any delete throws,
        // endTransaction runs without setTransactionSuccessful and all of them are rolled back.
        mDb.beginTransaction();
        try {
            for (WeightErrorData data : del) {
                long id = data.getSaleId();
                // Deletes every row carrying this sale id, not just one.
                mDb.delete("weight_error_data", "id=?", new String[]{String.valueOf(id)});
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * 查询至多20条记录
     * @return List 异常数据的集合
     */
    public List<WeightErrorData> select() {

        List<WeightErrorData> errDataList = new ArrayList<>();

        Cursor cursor = null;
        try {
            String sql = "select * from weight_error_data limit ?";
            // The query has no ORDER BY, so SQLite decides which 20 rows come back.
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(20)});

            if (cursor!=null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    WeightErrorData data = new WeightErrorData();
                    data.setSaleId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    data.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("date_time")));
                    data.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    // A null or non-numeric error_data value throws here and ends the whole
                    // select.
                    data.setScaledata(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("error_data"))));
                    LogUtil.D("scaledata:"+data.getScaledata());
                    data.setUpdateBy(cursor.getString(cursor.getColumnIndexOrThrow("update_by")));
                    data.setWeightType(cursor.getInt(cursor.getColumnIndexOrThrow("type_weight")));
                    errDataList.add(data);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return errDataList;
    }
}
