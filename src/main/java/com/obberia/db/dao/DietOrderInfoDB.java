/*
 * Deprecated access to the diet_order_info table. Rows enter through insertAData, or through
 * optOrder, which for order modes 6 and 7 updates the row with the same order_code or inserts a
 * new one inside a transaction. Three report queries count orders and sum total_amount and
 * received_amount over a create_at window. One covers every mode except 6 and 7; the other two
 * cover mode 6 and mode 7 and exclude statuses 1, 9 and 10. generateOrderInfo maps a row back to
 * an entity, and the remaining interface methods return a fixed false or null.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.DietOrderInfo;
import com.obberia.library.helper.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 餐饮的订单信息
 */
@Deprecated public class DietOrderInfoDB extends BaseDB implements BaseDB.BaseDBInterface {

  public DietOrderInfoDB(Context context) {
    super(context);
  }

  /**
   * Unlike DietOrderDetailDB, this does not call open() or closeclose(), so mDb must already be
   * open. The id is taken from the entity instead of being left to the table. member_info_id is
   * always written as an empty string, and the address column is filled from getVipAddressName.
   */
  @Override public long insertAData(Object object) {
    DietOrderInfo dietOrderInfo = (DietOrderInfo) object;
    ContentValues values = new ContentValues();

    values.put("id", dietOrderInfo.getId());
    values.put("tenant_id", dietOrderInfo.getTenantId());
    values.put("branch_id", dietOrderInfo.getBranchId());
    values.put("order_mode", dietOrderInfo.getOrderMode());
    values.put("order_code", dietOrderInfo.getOrderCode());
    values.put("member_info_id", "");
    values.put("order_status", dietOrderInfo.getOrderStatus());
    values.put("eat_status", dietOrderInfo.getEatStatus());
    values.put("pay_status", dietOrderInfo.getPayStatus());
    values.put("total_amount", dietOrderInfo.getTotalAmount());
    values.put("received_amount", dietOrderInfo.getReceivedAmount());
    values.put("use_score", dietOrderInfo.getUseScore());
    values.put("amount", dietOrderInfo.getAmount());
    values.put("is_use_privilege", dietOrderInfo.isUsePrivilege());
    values.put("pay_at", dietOrderInfo.getPayAt());
    values.put("create_score", dietOrderInfo.getCreateScore());
    values.put("eat_people", dietOrderInfo.getEatPeople());
    values.put("appointment_date", dietOrderInfo.getAppointmentDate());
    values.put("allocation_date", dietOrderInfo.getAllocationDate());
    values.put("remark", dietOrderInfo.getRemark());
    values.put("is_free_of_charge", dietOrderInfo.isFreeOfCharge());
    values.put("pos_code", dietOrderInfo.getPosCode());
    values.put("cashier", dietOrderInfo.getCashier());
    values.put("table_open_at", dietOrderInfo.getTableOpenAt());
    values.put("is_refund", dietOrderInfo.isRefund());
    values.put("consignee", dietOrderInfo.getConsignee());
    values.put("mobile_phone", dietOrderInfo.getMobilePhone());
    values.put("address", dietOrderInfo.getVipAddressName());
    values.put("dispatch_type", dietOrderInfo.getDispatchType());
    values.put("create_at", dietOrderInfo.getCreateAt());
    values.put("create_by", dietOrderInfo.getCreateBy());
    values.put("last_update_at", dietOrderInfo.getLastUpdateAt());
    values.put("last_update_by", dietOrderInfo.getLastUpdateBy());
    values.put("is_deleted", dietOrderInfo.isDeleted());
    return mDb.insert("diet_order_info", null, values);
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

  /**
   * Returns { order count, sum of total_amount, sum of received_amount } for orders whose mode is
   * neither 6 nor 7. The window is the closed range s..e in epoch ms, formatted in the default
   * time zone and compared with create_at. The aggregate query returns exactly one row. With no
   * matches the count is 0 and each SUM is NULL, which getDouble reads as 0.0, so the result is
   * {0, 0, 0}.
   */
  public double[] selectWeKitSale(long s, long e) {
    double r[] = new double[3];
    Cursor cursor = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    String start = sdf.format(s);
    String endt = sdf.format(e);
    cursor = mDb.rawQuery(
        "select count(*),SUM(total_amount),SUM(received_amount) from diet_order_info where"
            + " datetime(?) <= datetime(create_at) AND datetime(?) >= datetime(create_at) AND order_mode NOT IN (6,7)",
        new String[] { start, endt });
    if (cursor != null) {
      cursor.moveToFirst();
      // Runs once, for the single aggregate row.
      while (!cursor.isAfterLast()) {
        r[0] = cursor.getDouble(0);
        r[1] = cursor.getDouble(1);
        r[2] = cursor.getDouble(2);
        cursor.moveToNext();
      }
      cursor.close();
    }
    return r;
  }

  /**
   * Same three figures as selectWeKitSale, limited to order_mode 6 and leaving out orders whose
   * status is 1, 9 or 10. The mode is bound as the string "6".
   */
  public double[] selectMTSale(long s, long e) {
    double r[] = new double[3];
    Cursor cursor = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    String start = sdf.format(s);
    String endt = sdf.format(e);
    cursor = mDb.rawQuery("select count(*),SUM(total_amount),SUM(received_amount) from "
        + "diet_order_info where datetime(?) <= datetime(create_at) "
        + "AND datetime(?) >= datetime(create_at) "
        + "AND order_mode = ?"
        + "AND order_status NOT IN (1,9,10)", new String[] { start, endt, "6" });
    if (cursor != null) {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        r[0] = cursor.getDouble(0);
        r[1] = cursor.getDouble(1);
        r[2] = cursor.getDouble(2);
        cursor.moveToNext();
      }
      cursor.close();
    }
    return r;
  }

  /**
   * Identical to selectMTSale except that the bound mode is "7".
   */
  public double[] selectELESale(long s, long e) {
    double r[] = new double[3];
    Cursor cursor = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    String start = sdf.format(s);
    String endt = sdf.format(e);
    cursor = mDb.rawQuery("select count(*),SUM(total_amount),SUM(received_amount) from "
        + "diet_order_info where datetime(?) <= datetime(create_at) "
        + "AND datetime(?) >= datetime(create_at) "
        + "AND order_mode = ?"
        + "AND order_status NOT IN (1,9,10)", new String[] { start, endt, "7" });
    if (cursor != null) {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        r[0] = cursor.getDouble(0);
        r[1] = cursor.getDouble(1);
        r[2] = cursor.getDouble(2);
        cursor.moveToNext();
      }
      cursor.close();
    }
    return r;
  }

  /**
   * Handles only orders with mode 6 or 7; any other mode returns without touching the database.
   */
  public void optOrder(DietOrderInfo order) {
    int om = order.getOrderMode();
    if (om == 7 || om == 6) {
      mDb.beginTransaction();
      try {
        // order_code is the match key. If any row has it, every such row gets the new status,
        // amounts, times and remark, while other columns such as tenant, cashier and address keep
        // their stored values. Otherwise the full order is inserted.
        Cursor cursor = mDb.rawQuery("select id from diet_order_info where order_code =?",
            new String[] { order.getOrderCode() });
        if (cursor != null && cursor.getCount() > 0) {
          LogUtil.D("update order info");
          ContentValues values = new ContentValues();
          values.put("order_status", order.getOrderStatus());
          values.put("pay_status", order.getPayStatus());
          values.put("total_amount", order.getTotalAmount());
          values.put("received_amount", order.getReceivedAmount());
          values.put("pay_at", order.getPayAt());
          values.put("remark", order.getRemark());
          values.put("create_at", order.getCreateAt());
          values.put("last_update_at", order.getLastUpdateAt());
          mDb.update("diet_order_info", values, "order_code =?",
              new String[] { order.getOrderCode() });
        } else {
          LogUtil.D("insert order info");
          insertAData(order);
        }
        if (cursor != null) cursor.close();
        // Reached only if both the lookup and the write succeed. Any exception skips it, so
        // endTransaction rolls back and the exception is rethrown unchanged to the caller.
        mDb.setTransactionSuccessful();
      } catch (Exception e) {
        throw e;
      } finally {
        mDb.endTransaction();
      }
    }
  }

  /**
   * Maps the cursor's current row to a DietOrderInfo, so the cursor must be positioned on a row.
   * The address column fills both address and vipAddressName, and amount is read as an int.
   * is_deleted is not read; the entity is always marked not deleted.
   */
  private DietOrderInfo generateOrderInfo(Cursor cursor) {
    DietOrderInfo object = new DietOrderInfo();
    object.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
    object.setTenantId(cursor.getInt(cursor.getColumnIndexOrThrow("tenant_id")));
    object.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("branch_id")));
    object.setOrderMode(cursor.getInt(cursor.getColumnIndexOrThrow("order_mode")));
    object.setOrderCode(cursor.getString(cursor.getColumnIndexOrThrow("order_code")));
    object.setOrderStatus(cursor.getInt(cursor.getColumnIndexOrThrow("order_status")));
    object.setEatStatus(cursor.getInt(cursor.getColumnIndexOrThrow("eat_status")));
    object.setPayStatus(cursor.getInt(cursor.getColumnIndexOrThrow("pay_status")));
    object.setTotalAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount")));
    object.setReceivedAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("received_amount")));
    object.setUseScore(cursor.getInt(cursor.getColumnIndexOrThrow("use_score")));
    object.setAmount(cursor.getInt(cursor.getColumnIndexOrThrow("amount")));
    object.setPayAt(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
    object.setCreateScore(cursor.getInt(cursor.getColumnIndexOrThrow("create_score")));
    object.setEatPeople(cursor.getInt(cursor.getColumnIndexOrThrow("eat_people")));
    object.setAppointmentDate(
        cursor.getString(cursor.getColumnIndexOrThrow("appointment_date")));
    object.setAllocationDate(cursor.getString(cursor.getColumnIndexOrThrow("allocation_date")));
    object.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
    object.setPosCode(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
    object.setTableOpenAt(cursor.getString(cursor.getColumnIndexOrThrow("table_open_at")));
    object.setConsignee(cursor.getString(cursor.getColumnIndexOrThrow("consignee")));
    object.setMobilePhone(cursor.getString(cursor.getColumnIndexOrThrow("mobile_phone")));
    object.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
    object.setVipAddressName(cursor.getString(cursor.getColumnIndexOrThrow("address")));
    object.setCreateAt(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
    object.setCreateBy(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
    object.setLastUpdateAt(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
    object.setLastUpdateBy(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
    // 设置默认参数
    object.setIsDeleted(false);
    return object;
  }
}
