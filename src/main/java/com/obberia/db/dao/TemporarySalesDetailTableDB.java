/*
 * Stores and reads line items of held sales in the pos_temporary_sale_detail table, each row
 * mapped to a TemporarySalesDetialTable. Items are grouped by sale_id: insertAData adds one row
 * inside a transaction, selectADataBySaleId reads a group back, updateTableIdData sets
 * saleTable_id across a group, and deleteAData removes a group. updateAData changes only
 * goods_status of one row picked by id, and selectADataAll reads every row. insertAData,
 * deleteAData, both select methods and updateTableIdData call open() first and closeclose() before
 * returning normally, while updateAData calls open() and then leaves the connection as it is.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.TemporarySalesDetialTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂单详细的操作
 * */

public class TemporarySalesDetailTableDB extends BaseDB implements BaseDB.BaseDBInterface {

    public TemporarySalesDetailTableDB(Context context) {
        super(context);

    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean updateAData(Object o) {
        // Only goods_status is written, and every other column of the row is left unchanged. The
        // cast is inside the try, so an argument of the wrong type is printed and yields false.
        try {
            open();
            ContentValues cv = new ContentValues();
            TemporarySalesDetialTable object = (TemporarySalesDetialTable) o;

            cv.put("goods_status", object.getGoods_status());

            // The int id becomes a string for the where argument, e.g. 15 becomes "15"; true comes
            // back even when no row has that id, since the update count is not checked.
            mDb.update("pos_temporary_sale_detail", cv, "id = ?", new String[]{"" + object.getID()});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public long insertAData(Object object) {
        // The argument must be a TemporarySalesDetialTable, because the cast is not guarded. id is
        // not among the values put, so the value returned is the row id that insert reports.
        TemporarySalesDetialTable table = (TemporarySalesDetialTable) object;
        ContentValues cv = new ContentValues();
        cv.put("sale_id", table.getSale_id());
        cv.put("package_id", table.getPackage_id());
        cv.put("goods_id", table.getGoods_id());
        cv.put("is_package", table.is_package());
        cv.put("promotion_id", table.getPromotion_id());
        cv.put("quantity", table.getQuantity());
        cv.put("sale_price", table.getSale_price());
        cv.put("sale_price_actual", table.getSale_price_actual());
        cv.put("total_amount", table.getTotal_amount());
        cv.put("is_free_of_charge", table.getIf_free_of_change());
        cv.put("received_amount", table.getReceived_amount());
        cv.put("is_refund", table.getIs_refund());
        cv.put("is_printed", table.getIs_printed());
        cv.put("is_produced", table.getIs_produced());
        cv.put("is_served", table.getIs_served());
        // last_sync_at and last_update_at are stored here, but neither select method below reads
        // them back, so the objects they return do not carry these two values.
        cv.put("last_sync_at", table.getLast_sync_at());
        cv.put("parent_packag_id", table.getParent_package_id());
        cv.put("cashier_discount", table.getCashier_discount());
        cv.put("changed_price", table.getChanged_price());
        cv.put("remark", table.getRemark());
        cv.put("last_update_at", table.getLast_update_at());
        cv.put("amount", table.getAmount());
        // This value can later be replaced for the whole sale by updateTableIdData.
        cv.put("saleTable_id", table.getSale_TableId());
        cv.put("pay_at", table.getPay_at());

        cv.put("goods_status", table.getGoods_status());

        long saleDetailTableID = 0;
        open();
        // The transaction wraps a single insert and is committed only on the path that calls
        // dbDetTransactionSuccessful.
        dbBeginTransation();
        saleDetailTableID = mDb.insert("pos_temporary_sale_detail", null, cv);
        // A row id of 0 ends the transaction without the success call, closes the connection and
        // returns 0, so callers read 0 as no row stored.
        if (saleDetailTableID == 0) {
            dbEndTransaction();
            closeclose();
            return 0;
        }
        dbDetTransactionSuccessful();
        dbEndTransaction();
        closeclose();
        return saleDetailTableID;

    }

    @Override
    public boolean deleteAData(Object object) {
        open();
        // The argument is the sale_id as a String, and the cast runs before the try, so a wrong
        // type throws to the caller.
        String saleid = (String) object;
        try {
            // Removes every item of that held sale in one statement; false comes back only when
            // the SQL throws, not when nothing matched.
            mDb.execSQL("delete from pos_temporary_sale_detail where sale_id =?", new String[]{saleid});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }

        return true;
    }

    /**
     * Reads the whole table with no filter or order; the list is empty, never null, when the table
     * has no rows.
     */
    public List<TemporarySalesDetialTable> selectADataAll() {
        open();
        String sql = "select * from pos_temporary_sale_detail";
        Cursor cursor = mDb.rawQuery(sql, new String[]{});
        List<TemporarySalesDetialTable> tableList = new ArrayList<>();
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                TemporarySalesDetialTable table = new TemporarySalesDetialTable();
                // Column types follow insertAData: ids and flags as int, quantities and money as
                // double, text fields as String, saleTable_id as long.
                table.setID(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                table.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
                table.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
                table.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                table.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
                table.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                table.setQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("quantity")));
                table.setSale_price(cursor.getDouble(cursor.getColumnIndexOrThrow("sale_price")));
                table.setSale_price_actual(cursor.getDouble(cursor.getColumnIndexOrThrow("sale_price_actual")));
                table.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                table.setTotal_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount")));
                table.setReceived_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("received_amount")));
                table.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                table.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
                table.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
                table.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
                table.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
                table.setCashier_discount(cursor.getDouble(cursor.getColumnIndexOrThrow("cashier_discount")));
                table.setChanged_price(cursor.getDouble(cursor.getColumnIndexOrThrow("changed_price")));

                table.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));

                table.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("amount")));

                // Read as long, so a value written from an int by updateTableIdData comes back
                // unchanged.
                table.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
                table.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));

                table.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));

                tableList.add(table);
            }
            cursor.close();

        }

        closeclose();
        return tableList;
    }

    /**
     * 根据挂单号查询挂单详细
     *
     * @param saleid 挂单号
     * @return 挂单详细列表
     */
    public List<TemporarySalesDetialTable> selectADataBySaleId(String saleid) {

        open();

        // sale_id is bound as a parameter; the items of that held sale come back in cursor order,
        // or as an empty list when there are none.
        String sql = "select * from pos_temporary_sale_detail where sale_id = ?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{saleid});
        List<TemporarySalesDetialTable> tableList = new ArrayList<>();
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                TemporarySalesDetialTable table = new TemporarySalesDetialTable();
                table.setID(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                table.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
                table.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
                table.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                table.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
                table.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                table.setQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("quantity")));
                table.setSale_price(cursor.getDouble(cursor.getColumnIndexOrThrow("sale_price")));
                table.setSale_price_actual(cursor.getDouble(cursor.getColumnIndexOrThrow("sale_price_actual")));
                table.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                table.setTotal_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount")));
                table.setReceived_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("received_amount")));
                table.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                table.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
                table.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
                table.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
                table.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
                table.setCashier_discount(cursor.getDouble(cursor.getColumnIndexOrThrow("cashier_discount")));
                table.setChanged_price(cursor.getDouble(cursor.getColumnIndexOrThrow("changed_price")));

                table.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));

                table.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("amount")));

                table.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
                table.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));

                table.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
                tableList.add(table);
            }
            cursor.close();

        }

        closeclose();
        return tableList;

    }

    /**
     * 更新挂单的saleTableID
     *
     * @param tableId saleTableID
     * @param saleId  挂单号
     * @return 是否成功
     */
    public boolean updateTableIdData(int tableId, String saleId) {
        open();
        try {
            // Every item with this sale_id gets the same saleTable_id, and tableId is passed as a
            // string, e.g. 12 becomes "12". The method returns false only when the SQL throws.
            mDb.execSQL("update pos_temporary_sale_detail set saleTable_id=? where sale_id=?", new String[]{"" + tableId, saleId});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }

        return true;
    }
}
