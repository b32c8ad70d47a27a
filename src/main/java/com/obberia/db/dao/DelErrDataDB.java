/*
 * Stores and reads DeleteErrorData records in the del_error_data table through the mDb handle
 * inherited from BaseDB. Rows go in one at a time through insert, which doInsertMuchData also
 * calls for each matching element of a batch. del removes rows by id inside one transaction. The
 * three queries return the first 20 rows, the rows for one parent_id, or the rows whose pay_at
 * falls in a time window. They share one cursor loop and one row mapper, getErrDataromDB, so a
 * column added to insert must also be read there to come back out. Each query closes its cursor in
 * a finally block.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.DeleteErrorData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DelErrDataDB extends BaseDB {

  public DelErrDataDB(Context context) {
    super(context);
  }

  /**
   * Copies the entity's fields into a ContentValues keyed by column name and inserts them as a new
   * row. The id is not written, so the row's id comes from the table; getErrDataromDB later reads
   * it back into setId. The return value is passed straight through from mDb.insert.
   */
  public long insert(DeleteErrorData object) {
    ContentValues values = new ContentValues();
    values.put("sale_code", object.getSaleCode());
    values.put("sale_table_id", object.getSale_TableId());
    values.put("package_id", object.getPackageId());
    values.put("goods_id", object.getGoodsId());
    values.put("is_package", object.getIsPackage());
    values.put("promotion_id", object.getPromotion_id());
    values.put("quantity", object.getQuantity());
    values.put("sale_price", object.getSale_price());
    values.put("sale_price_actual", object.getSale_price_actual());
    values.put("amount", object.getAmount());
    values.put("total_amount", object.getTotal_amount());
    values.put("is_free_of_charge", object.getIf_free_of_change());
    values.put("received_amount", object.getReceived_amount());
    values.put("is_refund", object.getIs_refund());
    values.put("is_printed", object.getIs_printed());
    values.put("is_produced", object.getIs_produced());
    values.put("is_served", object.getIs_served());
    values.put("last_sync_at", object.getLast_sync_at());
    values.put("last_update_at", object.getLast_update_at());
    // The column name parent_packag_id must match the spelling used in the table and in
    // getErrDataromDB.
    values.put("parent_packag_id", object.getParent_package_id());
    values.put("cashier_discount", object.getCashier_discount());
    values.put("changed_price", object.getChanged_price());
    values.put("pay_at", object.getPay_at());
    values.put("spec_price", object.getSpec_price());
    values.put("remark", object.getRemark());
    values.put("standard_name", object.getStandard_name());
    values.put("is_upload", object.getIs_upload());
    values.put("vipId", object.getVipid());
    values.put("guideId", object.getGuideId());
    values.put("spec", object.getSpecs());
    values.put("memo", object.getMemo());
    values.put("cashier", object.getCashier());
    values.put("pack_detail", object.getPackDetail());
    values.put("type_del", object.getDelType());
    values.put("type_weight", object.getWeightType());
    values.put("parent_id",object.getParent_id());
    return mDb.insert("del_error_data", null, values);
  }

  /**
   * Batch hook from BaseDB. Elements that are not DeleteErrorData are skipped without error, each
   * match becomes one insert call, and an empty list inserts nothing.
   */
  @Override protected <E> void doInsertMuchData(List<E> object) {
    for (Object o : object) {
      if (o instanceof DeleteErrorData) {
        insert((DeleteErrorData) o);
      }
    }
  }

  public void del(List<DeleteErrorData> list) {
    // A null list is a no-op; an empty list opens and commits a transaction that changes nothing.
    if (list == null) return;
    // All deletes share one transaction. If any delete throws, setTransactionSuccessful is never
    // reached and endTransaction in the finally block rolls back every delete made so far. Ids
    // that match no row delete nothing and do not fail.
    mDb.beginTransaction();
    try {
      for (DeleteErrorData d : list) {
        String w[] = { String.valueOf(d.getId()) };
        mDb.delete("del_error_data", "id=?", w);
      }
      mDb.setTransactionSuccessful();
    } finally {
      mDb.endTransaction();
    }
  }

  public List<DeleteErrorData> select() {
    List<DeleteErrorData> da = new ArrayList<>();
    Cursor cursor = null;
    try {
      // Reads at most 20 rows, with the limit bound as the string "20". With no ORDER BY, SQLite
      // does not fix which 20 rows come back.
      cursor = mDb.rawQuery("select * from del_error_data limit ?", new String[] { 20 + "" });
      if (cursor != null) {
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          da.add(getErrDataromDB(cursor));
          cursor.moveToNext();
        }
      }
    } finally {
      if (cursor != null) cursor.close();
    }
    return da;
  }
  public List<DeleteErrorData> selectByParentId(String parentId) {
    List<DeleteErrorData> da = new ArrayList<>();
    Cursor cursor = null;
    try {
      // Exact match on parent_id; returns an empty list when nothing matches.
      cursor = mDb.rawQuery("select * from del_error_data where parent_id = ?", new String[] { parentId });
      if (cursor != null) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          da.add(getErrDataromDB(cursor));
          cursor.moveToNext();
        }
      }
    } finally {
      if (cursor != null) cursor.close();
    }
    return da;
  }

  /**
   * Builds one entity from the cursor's current row, so the cursor must already be positioned on a
   * row. getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing from
   * the result.
   */
  private DeleteErrorData getErrDataromDB(Cursor cursor) {
    DeleteErrorData object = new DeleteErrorData();
    object.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
    object.setSaleCode(cursor.getString(cursor.getColumnIndexOrThrow("sale_code")));
    object.setPackageId(cursor.getInt(cursor.getColumnIndexOrThrow("package_id")));
    object.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
    object.setIsPackage(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
    object.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
    // Quantity and money columns are read as text and then parsed, so each must hold a numeric
    // string. A NULL column gives a null string and parseDouble throws NullPointerException; text
    // such as "abc" throws NumberFormatException. Either one ends the whole query.
    object.setQuantity(
        Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("quantity"))));
    object.setSale_price(
        Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("sale_price"))));
    object.setSale_price_actual(
        Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("sale_price_actual"))));
    object.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
    object.setTotal_amount(
        Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("total_amount"))));
    object.setReceived_amount(
        Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("received_amount"))));
    object.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
    object.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
    object.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
    object.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
    object.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
    object.setCashier_discount(
        Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("cashier_discount"))));
    object.setChanged_price(
        Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("changed_price"))));
    object.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
    object.setAmount(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("amount"))));
    object.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
    object.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("sale_table_id")));
    object.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
    object.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
    object.setSpec_price(
        Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("spec_price"))));
    object.setStandard_name(cursor.getString(cursor.getColumnIndexOrThrow("standard_name")));
    object.setVipid(cursor.getLong(cursor.getColumnIndexOrThrow("vipId")));
    object.setSpecs(cursor.getString(cursor.getColumnIndexOrThrow("spec")));
    object.setGuideId(cursor.getInt(cursor.getColumnIndexOrThrow("guideId")));
    object.setPackDetail(cursor.getString(cursor.getColumnIndexOrThrow("pack_detail")));
    object.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
    object.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
    object.setDelType(cursor.getInt(cursor.getColumnIndexOrThrow("type_del")));
    object.setWeightType(cursor.getInt(cursor.getColumnIndexOrThrow("type_weight")));
    object.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
    return object;
  }

  /**
   * Returns rows whose pay_at lies in the closed range from s to end, both in epoch milliseconds.
   * Each bound is formatted in the device's default time zone, so pay_at must be stored as local
   * time in a form SQLite's datetime() accepts. A pay_at that datetime() cannot parse gives NULL,
   * and that row is left out. Example: in a UTC+8 zone, s = 0 becomes "1970-01-01 08:00:00".
   */
  public List<DeleteErrorData> selectByTime(long s, long end) {
    List<DeleteErrorData> da = null;
    Cursor cursor = null;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
      // SimpleDateFormat.format accepts the boxed long as a Number of milliseconds. Locale.CHINA
      // affects only locale-dependent symbols, not this all-numeric pattern.
      String start = sdf.format(s);
      String endt = sdf.format(end);
      da = new ArrayList<>();
      cursor = mDb.rawQuery("select * from del_error_data Where datetime(?) <= datetime(pay_at) "
          + "AND datetime(?) >= datetime(pay_at)", new String[] { start, endt });
      if (cursor != null) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          da.add(getErrDataromDB(cursor));
          cursor.moveToNext();
        }
      }
    } finally {
      if (cursor != null) cursor.close();
    }
    return da;
  }
}
