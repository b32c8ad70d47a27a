/*
 * Deprecated writer for the diet_order_detail table. insertAData is the only BaseDBInterface
 * method with a body; the update, delete, select and checkCode methods return a fixed false or
 * null without touching the database.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;

import com.obberia.db.entity.DietOrderDetail;

@Deprecated public class DietOrderDetailDB extends BaseDB implements BaseDB.BaseDBInterface {

  public DietOrderDetailDB(Context context) {
    super(context);
  }

  /**
   * Calls open() before inserting and closeclose() after, so it handles its own connection on each
   * call. The object must be a DietOrderDetail, or the cast throws ClassCastException.
   */
  @Override public long insertAData(Object object) {
    open();
    DietOrderDetail d = (DietOrderDetail) object;
    ContentValues values = new ContentValues();
    // The boolean package flag is stored as 1 or 0.
    values.put("isPackage", d.isPackage() ? 1 : 0);
    values.put("orderInfoId", d.getOrderInfoId());
    values.put("goodsId", d.getGoodsId());
    values.put("goodsName", d.getGoodsName());
    values.put("packageId", d.getPackageId());
    values.put("packageName", d.getPackageName());
    values.put("salePrice", d.getSalePrice());
    values.put("quantity", d.getQuantity());
    values.put("totalAmount", d.getTotalAmount());
    values.put("taste", d.getTaste());
    values.put("size", d.getSize());
    values.put("tasteName", d.getTasteName());
    long i = mDb.insert("diet_order_detail", null, values);
    closeclose();
    return i;
  }

  @Override public boolean updateAData(Object object) {
    return false;
  }

  @Override public boolean deleteAData(Object object) {
    return false;
  }

  @Override public Object selectAData(Object object) {
    return null;
  }

  @Override public boolean checkCode(String code) {
    return false;
  }

  @Override public Object selectAllData() {
    return null;
  }
}
