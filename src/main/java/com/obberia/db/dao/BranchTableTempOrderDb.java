/*
 * Manages the table_temp_order table, whose rows link a table id to an order id and record the
 * party size and amount for that pair. Rows are added with insertAData and can be looked up or
 * deleted by table id, by order id or by both. update changes the people and amount of a pair, and
 * updateTableId moves a pair to another table. Queries close their cursors in finally blocks. The
 * delete and update methods return nothing, so callers cannot see how many rows were touched.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BranchTableTempOrder;

import java.util.ArrayList;
import java.util.List;

public class BranchTableTempOrderDb extends BaseDB {
    public BranchTableTempOrderDb(Context context) {
        super(context);
    }

    /**
     * Inserts one link row from the entity's table id, order id, people and amount. The id column
     * is left out, so its value comes from the table definition. Returns the row id that
     * mDb.insert reports.
     */
    public long insertAData(BranchTableTempOrder data) {
        ContentValues values = new ContentValues();
        values.put("table_id",data.getTableId());
        values.put("order_id",data.getOrderId());
        values.put("order_people",data.getPeople());
        values.put("order_amt",data.getOrderAmt());
        long row = mDb.insert("table_temp_order", null, values);
        return row;
    }

    /**
     * Removes only the rows for this exact table and order pair; other orders on the same table
     * remain.
     */
    public void deleteByOrderIdAndTableId(String orderId,String tableId){
        mDb.delete("table_temp_order","order_id = ? and table_id = ?",new String[]{orderId,tableId});
    }

    public void deleteById(String id){
        mDb.delete("table_temp_order","id = ?",new String[]{id});
    }

    /**
     * Removes every link for the table, whatever the order.
     */
    public void deleteByTableId(String tableId){
        mDb.delete("table_temp_order","table_id = ?",new String[]{tableId});
    }

    /**
     * Checks the pair from the cursor's row count and returns true for one or more matching rows.
     */
    public boolean isExist(String tableId,String orderId){
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select id from table_temp_order where table_id = ? and order_id = ?",new String[]{tableId,orderId});
            if (cursor != null && cursor.getCount() > 0){
                isExist = true;
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return isExist;
    }

    public boolean isTableExistTempData(String tableId){
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select id from table_temp_order where table_id = ?",new String[]{tableId});
            if (cursor != null && cursor.getCount() > 0){
                isExist = true;
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Returns every link for a table, or an empty list when there are none. Only order_id,
     * table_id, order_people and order_amt are read; the row's id column is not.
     */
    public List<BranchTableTempOrder> findByTableId(String tableId){
        List<BranchTableTempOrder> lists = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from table_temp_order where table_id = ?",new String[]{tableId});
            if (cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    BranchTableTempOrder order = new BranchTableTempOrder();
                    order.setOrderId(cursor.getInt(cursor.getColumnIndex("order_id")));
                    order.setTableId(cursor.getInt(cursor.getColumnIndex("table_id")));
                    order.setPeople(cursor.getString(cursor.getColumnIndex("order_people")));
                    order.setOrderAmt(cursor.getString(cursor.getColumnIndex("order_amt")));
                    lists.add(order);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return lists;
    }

    /**
     * Returns null when the pair has no row. When several rows match, the loop keeps the last one
     * it reads.
     */
    public BranchTableTempOrder findByTableIdAndOrderId(String tableId,String orderId){
        BranchTableTempOrder order = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from table_temp_order where table_id = ? and order_id = ?",new String[]{tableId,orderId});
            if (cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    order = new BranchTableTempOrder();
                    order.setOrderId(cursor.getInt(cursor.getColumnIndex("order_id")));
                    order.setTableId(cursor.getInt(cursor.getColumnIndex("table_id")));
                    order.setPeople(cursor.getString(cursor.getColumnIndex("order_people")));
                    order.setOrderAmt(cursor.getString(cursor.getColumnIndex("order_amt")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return order;
    }

    /**
     * Finds the row by the entity's table id and order id and overwrites only order_people and
     * order_amt. The two ids themselves are never changed here.
     */
    public void update(BranchTableTempOrder order){
        ContentValues values = new ContentValues();
        values.put("order_people",order.getPeople());
        values.put("order_amt",order.getOrderAmt());
        mDb.update("table_temp_order",values,"table_id = ? and order_id = ?",new String[]{String.valueOf(order.getTableId()), String.valueOf(order.getOrderId())});
    }

    /**
     * Rewrites table_id from oldTableId to newTabelId for a single order. The arguments are
     * positional, so swapping old and new would match the wrong row or none.
     */
    public void updateTableId(String oldTableId,String newTabelId,String orderId){
        ContentValues values = new ContentValues();
        values.put("table_id",newTabelId);
        mDb.update("table_temp_order",values,"table_id = ? and order_id = ?",new String[]{oldTableId, orderId});
    }
}
