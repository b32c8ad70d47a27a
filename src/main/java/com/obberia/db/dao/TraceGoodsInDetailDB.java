/*
 * Maps TraceGoodsInDetail records to the trace_goods_in_detail table and back. Each method that
 * touches mDb calls open() before its insert, update or query. Cursor rows become objects through
 * constrcEntity. The lookups by stall and goods filter on isDeleted = 0, while selectAData,
 * selectAllData and getInfoByID read rows whatever their isDeleted value. doInsertMuchData writes
 * a list by calling insertAData once per element, so each element gets its own open() and
 * closeclose().
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.TraceGoodsInDetail;

import java.util.ArrayList;
import java.util.List;

public class TraceGoodsInDetailDB extends BaseDB implements BaseDB.BaseDBInterface {


    public TraceGoodsInDetailDB(Context context) {
        super(context);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> lstData) {
        // There is no type check here. An element that is not a TraceGoodsInDetail fails the cast
        // inside insertAData's try, is printed and yields 0, and the loop goes on to the next
        // element.
        for (E d : lstData) {
            insertAData(d);
        }
    }

    @Override
    public long insertAData(Object data) {
        // Stays 0 if anything in the try throws, which callers can tell apart from the -1 that
        // mDb.insert returns for a rejected row.
        long state = 0;
        try {
            open();
            TraceGoodsInDetail p = (TraceGoodsInDetail) data;
            ContentValues values = new ContentValues();

            // The caller's id is written as-is, so the stored row keeps that id.
            values.put("id", p.getId());
            values.put("supplierId", p.getSupplierid());
            values.put("orderId", p.getOrderid());
            values.put("goodsId", p.getGoodsid());
            values.put("inTotalAmount", p.getIntotalamount());
            values.put("quantity", p.getQuantity());
            values.put("inPrice", p.getInprice());
            values.put("batchCode", p.getBatchcode());
            values.put("inDate", p.getIndate());
            values.put("weight", p.getWeight());
            values.put("goodsType", p.getGoodstype());
            values.put("traceCode", p.getTracecode());
            values.put("marketId", p.getMarketid());
            values.put("stallId", p.getStallid());
            values.put("tenantId", p.getTenantid());

            values.put("createdAt", p.getCreatedat());
            values.put("createdBy", p.getCreatedby());
            values.put("updatedAt", p.getUpdatedat());
            values.put("updatedBy", p.getUpdatedby());
            values.put("isDeleted", p.getIsdeleted());

            state = mDb.insert("trace_goods_in_detail", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // closeclose() comes after the catch, so it runs on both the success path and the
        // exception path.
        closeclose();
        return state;
    }


    @Override
    public Object selectAData(Object data) {
        open();
        // The data argument is ignored, and the query has no where clause. The method returns
        // whichever row the cursor yields first, or null for an empty table.
        Cursor cursor = mDb.rawQuery("select * from trace_goods_in_detail", new String[]{});
        TraceGoodsInDetail tgi = null;
        if (cursor != null) {
            cursor.moveToFirst();
            // The break makes this loop run at most once, so it acts as an if.
            while (cursor.isAfterLast() == false) {
                tgi = constrcEntity(cursor);
                break;
            }
            cursor.close();
        }
        closeclose();
        return tgi;
    }

    @Override
    public Object selectAllData() {
        open();
        List<TraceGoodsInDetail> listData = new ArrayList<TraceGoodsInDetail>();
        // Reads every row, including those marked deleted, since there is no isDeleted filter.
        Cursor cursor = mDb.rawQuery("select * from trace_goods_in_detail", new String[]{});
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                listData.add(constrcEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        return listData;
    }

    @Override
    public boolean updateAData(Object data) {
        open();
        // The cast sits outside the try, so a wrong type throws ClassCastException to the caller
        // rather than returning false.
        TraceGoodsInDetail p = (TraceGoodsInDetail) data;
        boolean state = false;
        try {
            // Twenty placeholders: nineteen set columns in the order written, then id for the
            // where clause. The Object array must follow exactly the same order.
            mDb.execSQL("update trace_goods_in_detail set marketId=?,supplierId = ?,orderId = ?, goodsId=?, inTotalAmount=?, quantity=?,inPrice=?,batchCode=?,inDate=?," +
                            "weight=?,goodsType=?,traceCode=?,stallId=?, tenantId=?, createdAt=?, createdBy=?, updatedAt=?, updatedBy=?, isDeleted=?  where id=?",
                    new Object[]{p.getMarketid(),p.getSupplierid(), p.getOrderid(), p.getGoodsid(),p.getIntotalamount(),p.getQuantity(),p.getInprice(),
                            p.getBatchcode(),p.getIndate(),p.getWeight(),p.getGoodstype(),p.getTracecode(),p.getStallid(),p.getTenantid(),p.getCreatedat(),
                            p.getCreatedby(),p.getUpdatedat(),p.getUpdatedby(),p.getIsdeleted(),p.getId()});
            // true only means execSQL finished without error; an id with no matching row still
            // yields true.
            state = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }

        return state;
    }

    @Override
    public boolean checkCode(String cid) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    private TraceGoodsInDetail constrcEntity(Cursor cursor) {
        TraceGoodsInDetail p = new TraceGoodsInDetail();
        // Columns are read by name, so their order in the table does not matter, but
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing name.
        p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        p.setMarketid(cursor.getInt(cursor.getColumnIndexOrThrow("marketId" )));
        p.setSupplierid(cursor.getInt(cursor.getColumnIndexOrThrow("supplierId")));
        p.setOrderid(cursor.getInt(cursor.getColumnIndexOrThrow("orderId")));
        p.setGoodsid(cursor.getInt(cursor.getColumnIndexOrThrow("goodsId")));
        // inTotalAmount, quantity, inPrice and weight are read as doubles, ids and flags as ints,
        // and dates as strings.
        p.setIntotalamount(cursor.getDouble(cursor.getColumnIndexOrThrow("inTotalAmount")));
        p.setStallid(cursor.getInt(cursor.getColumnIndexOrThrow("stallId")));
        p.setQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("quantity")));
        p.setInprice(cursor.getDouble(cursor.getColumnIndexOrThrow("inPrice")));
        p.setBatchcode(cursor.getString(cursor.getColumnIndexOrThrow("batchCode")));
        p.setIndate(cursor.getString(cursor.getColumnIndexOrThrow("inDate")));
        p.setWeight(cursor.getDouble(cursor.getColumnIndexOrThrow("weight")));
        p.setGoodstype(cursor.getInt(cursor.getColumnIndexOrThrow("goodsType")));
        p.setTracecode(cursor.getString(cursor.getColumnIndexOrThrow("traceCode")));
        p.setTenantid(cursor.getInt(cursor.getColumnIndexOrThrow("tenantId")));
        p.setCreatedat(cursor.getString(cursor.getColumnIndexOrThrow("createdAt")));
        p.setCreatedby(cursor.getInt(cursor.getColumnIndexOrThrow("createdBy")));
        p.setUpdatedat(cursor.getString(cursor.getColumnIndexOrThrow("updatedAt")));
        p.setUpdatedby(cursor.getInt(cursor.getColumnIndexOrThrow("updatedBy")));
        p.setIsdeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isDeleted")));
        return p;
    }

    public TraceGoodsInDetail getInfoByID(int id) {
        open();
        // id+"" binds the int as text, e.g. 7 becomes "7".
        Cursor cursor = mDb.rawQuery("select * from trace_goods_in_detail where id = ?", new String[]{id + ""});
        TraceGoodsInDetail tid = null;
        if (cursor != null) {
            cursor.moveToFirst();
            // Only the first matching row is mapped. With no match, tid stays null and null is
            // returned.
            if (cursor.isAfterLast() == false) {
                tid = constrcEntity(cursor);
                cursor.close();
                return tid;
            }
            cursor.close();
        }
        closeclose();
        return tid;
    }

    //从数据库中查找逻辑删除为false的记录
    public List<TraceGoodsInDetail> getTraceGoodsInDetailBystallId(String stallId, String goodsId) {
        open();
        List<TraceGoodsInDetail> listData = new ArrayList();
        try {
            // isDeleted = 0 keeps only rows not marked deleted. A null stallId or goodsId makes
            // the query throw, and the catch below turns that into an empty list.
            Cursor cursor = mDb.rawQuery("select * from trace_goods_in_detail where isDeleted = 0 and stallId = ? and goodsId=?", new String[]{stallId, goodsId});

            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    listData.add(constrcEntity(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // On any exception the method returns the rows gathered so far, so a failure part-way
            // gives a partial list rather than an error.
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return listData;
    }

    //从数据库中查找逻辑删除为false的记录
    public TraceGoodsInDetail getTraceGoodsInDetailBystallIdGoodsId(String stallId, String goodsId) {
        open();

        // Uses the same filter as getTraceGoodsInDetailBystallId but keeps only the first matching
        // row, or null when none match. Here a null argument throws to the caller, because there
        // is no try.
        Cursor cursor = mDb.rawQuery("select * from trace_goods_in_detail where isDeleted = 0 and stallId = ? and goodsId=?", new String[]{stallId, goodsId});
        TraceGoodsInDetail tgi = null;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                tgi = constrcEntity(cursor);
                break;
            }
            cursor.close();
        }
        closeclose();
        return tgi;
    }
}
