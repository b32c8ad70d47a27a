/*
 * Maps TraceOutGoodsInDetail records, which carry goods, market and stall ids together with
 * product fields such as code, name, price and barCode, to the trace_out_goods_in_detail table. No
 * method here calls open() or closeclose(), so each one uses mDb in whatever state BaseDB and the
 * caller have left it. Every read closes its cursor in a finally block and turns rows into objects
 * with constrcEntity; the single-row reads keep the last row the loop visits. Writes are not
 * wrapped in try, so SQL and cast errors reach the caller.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.TraceOutGoodsInDetail;

import java.util.ArrayList;
import java.util.List;

public class TraceOutGoodsInDetailDB extends BaseDB implements BaseDB.BaseDBInterface {


    public TraceOutGoodsInDetailDB(Context context) {
        super(context);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> lstData) {
        // insertAData casts each element with no check. A foreign element throws
        // ClassCastException and ends the loop, after the earlier elements have already been
        // inserted.
        for (E d : lstData) {
            insertAData(d);
        }
    }

    @Override
    public long insertAData(Object data) {
        TraceOutGoodsInDetail t = (TraceOutGoodsInDetail) data;
        ContentValues values = new ContentValues();
        // id is written explicitly, so the stored row keeps the caller's id.
        values.put("id", t.getId());
        values.put("goodsId", t.getGoodsId());
        values.put("marketId", t.getMarketId());
        values.put("stallId", t.getStallId());
        values.put("tenantId", t.getTenantId());
        values.put("createdAt", t.getCreatedat());
        values.put("createdBy", t.getCreatedby());
        values.put("updatedAt", t.getUpdatedat());
        values.put("updatedBy", t.getUpdatedby());
        values.put("isDeleted", t.getIsdeleted());


        values.put("productId", t.getProductId());
        values.put("code", t.getCode());
        values.put("name", t.getName());
        values.put("price", t.getPrice());
        values.put("category", t.getCategory());
        values.put("unit", t.getUnit());
        values.put("origin", t.getOrigin());
        values.put("qrCode", t.getQrcode());
        values.put("barCode", t.getBarCode());

        // Returns the new row id, or -1 when SQLite rejects the row.
        return mDb.insert("trace_out_goods_in_detail", null, values);
    }

    @Override
    public Object selectAData(Object data) {
        Cursor cursor = null;
        TraceOutGoodsInDetail tgi = null;
        try {
            // The data argument is ignored and there is no where clause. The loop overwrites tgi
            // on each row, so it returns the last row read, or null for an empty table.
            cursor = mDb.rawQuery("select * from trace_out_goods_in_detail", new String[]{});
            if (cursor != null) {
                for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
                    tgi = constrcEntity(cursor);
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tgi;
    }

    @Override
    public Object selectAllData() {
        Cursor cursor = null;
        try {
            List<TraceOutGoodsInDetail> listData = new ArrayList<TraceOutGoodsInDetail>();
            cursor = mDb.rawQuery("select * from trace_out_goods_in_detail", new String[]{});
            if (cursor != null) {
                for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
                    listData.add(constrcEntity(cursor));

            }
            // The list is returned from inside try, and the finally block then closes the cursor.
            // Every entity is built before that happens.
            return listData;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean updateAData(Object data) {
        TraceOutGoodsInDetail t = (TraceOutGoodsInDetail) data;
        // Eighteen placeholders: seventeen set columns, then id for the where clause. tenantId is
        // not in the set list, so an update keeps the stored tenantId whatever the object holds.
        mDb.execSQL("update trace_out_goods_in_detail set " +
                        "marketId=?," +
                        "goodsId=?," +
                        "stallId=?," +
                        "productId=?," +
                        "code=?," +
                        "name=?," +
                        "price=?," +
                        "category=?," +
                        "unit=?," +
                        "origin=?," +
                        "qrCode=?," +
                        "barCode=?," +
                        "createdAt=?, " +
                        "createdBy=?, " +
                        "updatedAt=?, " +
                        "updatedBy=?, " +
                        "isDeleted=?  " +
                        "where id=?",
                new Object[]{t.getMarketId(),
                        t.getGoodsId(),
                        t.getStallId(),
                        t.getProductId(),
                        t.getCode(),
                        t.getName(),
                        t.getPrice(),
                        t.getCategory(),
                        t.getUnit(),
                        t.getOrigin(),
                        t.getQrcode(),
                        t.getBarCode(),
                        t.getCreatedat(),
                        t.getCreatedby(),
                        t.getUpdatedat(),
                        t.getUpdatedby(),
                        t.getIsdeleted(),
                        t.getId()});
        // Returns true whenever execSQL returns. An SQL error propagates as an exception rather
        // than a false result, and an id with no row still returns true.
        return true;
    }

    @Override
    public boolean checkCode(String cid) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    private TraceOutGoodsInDetail constrcEntity(Cursor cursor) {
        TraceOutGoodsInDetail t = new TraceOutGoodsInDetail();
        // Column names must match insertAData's keys, e.g. qrCode and barCode, because
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown name.
        t.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        t.setStallId(cursor.getInt(cursor.getColumnIndexOrThrow("stallId")));
        t.setMarketId(cursor.getInt(cursor.getColumnIndexOrThrow("marketId")));
        t.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goodsId")));
        t.setTenantId(cursor.getInt(cursor.getColumnIndexOrThrow("tenantId")));
        t.setProductId(cursor.getInt(cursor.getColumnIndexOrThrow("productId")));
        t.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
        t.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        // price is read as a double, while codes, names, units and dates come back as strings.
        t.setPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("price")));
        t.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
        t.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("unit")));
        t.setOrigin(cursor.getString(cursor.getColumnIndexOrThrow("origin")));
        t.setQrcode(cursor.getString(cursor.getColumnIndexOrThrow("qrCode")));
        t.setBarCode(cursor.getString(cursor.getColumnIndexOrThrow("barCode")));
        t.setCreatedat(cursor.getString(cursor.getColumnIndexOrThrow("createdAt")));
        t.setCreatedby(cursor.getInt(cursor.getColumnIndexOrThrow("createdBy")));
        t.setUpdatedat(cursor.getString(cursor.getColumnIndexOrThrow("updatedAt")));
        t.setUpdatedby(cursor.getInt(cursor.getColumnIndexOrThrow("updatedBy")));
        t.setIsdeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isDeleted")));

        return t;
    }

    public TraceOutGoodsInDetail getInfoByID(int id) {
        TraceOutGoodsInDetail tid = null;
        Cursor cursor = null;
        try {
            // id+"" binds the int as text, e.g. 7 becomes "7". If several rows share the id, the
            // loop returns the last one.
            cursor = mDb.rawQuery("select * from trace_out_goods_in_detail where id = ?", new String[]{id + ""});
            if (cursor != null) {
                for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
                    tid = constrcEntity(cursor);
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tid;
    }

    //从数据库中查找逻辑删除为false的记录
    public List<TraceOutGoodsInDetail> getTraceGoodsInDetailByGoodsId(String goodsId) {
        List<TraceOutGoodsInDetail> listData = new ArrayList();
        Cursor cursor = null;
        try {
            // Keeps only rows with isDeleted = 0 and the given goodsId. No match gives an empty
            // list, and a null goodsId makes rawQuery throw to the caller.
            cursor = mDb.rawQuery("select * from trace_out_goods_in_detail where isDeleted = 0 and goodsId=?", new String[]{goodsId});
            if (cursor != null) {
                for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
                    listData.add(constrcEntity(cursor));
            }

        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }
}
