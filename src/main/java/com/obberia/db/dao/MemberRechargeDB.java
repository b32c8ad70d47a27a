/*
 * Records member recharges in the mem_recharge table and reads or prunes them by time. insertAData
 * writes one recharge, and selectDataByStartTimeAndEndTime returns those whose recharge_time lies
 * in an inclusive range. deleteByTime removes rows whose time_format is older than a relative
 * cutoff. The range query filters on the numeric recharge_time while pruning uses the text
 * time_format, so a row reaches both paths only if both fields were filled on insert. The
 * remaining interface methods return false or null without touching the database.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.MemRecharge;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberRechargeDB extends BaseDB implements BaseDB.BaseDBInterface {

	public MemberRechargeDB(Context ctxt) {
		super(ctxt);
	}

	@Override
	public long insertAData(Object obj) {
		// Casts obj to MemRecharge, and the id column is not among the written values. Returns the
		// new row ID, or -1 on failure.
		MemRecharge memRecharge = (MemRecharge) obj;
		ContentValues value = new ContentValues();
		value.put("mem_id", memRecharge.getMem_id());
		value.put("amount_received", memRecharge.getAmount_received());
		value.put("mem_name", memRecharge.getMem_name());
		value.put("op_id", memRecharge.getOpId());
		value.put("amount_give", memRecharge.getAmount_give());
		value.put("initial_balance", memRecharge.getInitial_balance());
		value.put("points_bonus", memRecharge.getPoints_bonus());

		value.put("recharge_time", memRecharge.getRecharge_time());
		value.put("recharge_type", memRecharge.getRecharge_type());
		value.put("cashier_user_id", memRecharge.getCashier_user_id());
		value.put("time_format", memRecharge.getFormatTime());
		value.put("paymentId", memRecharge.getPaymentId());
		return mDb.insert("mem_recharge", null, value);
	}

	/**
	 * Both bounds are inclusive. With stime 1000 and etime 2000, rows at 1000, 1500 and 2000 are
	 * returned and a row at 2001 is not. When stime is greater than etime, no row satisfies both
	 * conditions and the list is empty.
	 */
	public List<MemRecharge> selectDataByStartTimeAndEndTime(long stime,
			long etime) {
		List<MemRecharge> lists = new ArrayList<MemRecharge>();
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(
					"select * from mem_recharge where  ? <= recharge_time AND ? >= recharge_time",
					new String[] { "" + stime, "" + etime });

			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					MemRecharge object = new MemRecharge();
					// id is read as text and parsed, so a NULL id throws NumberFormatException.
					object.setId(Integer.valueOf(cursor.getString(cursor
							.getColumnIndexOrThrow("id"))));
					object.setMem_id(cursor.getString(cursor
							.getColumnIndexOrThrow("mem_id")));
					object.setOpId(cursor.getString(cursor
							.getColumnIndexOrThrow("op_id")));
					object.setAmount_received(cursor
							.getDouble(cursor
							.getColumnIndexOrThrow("amount_received")));
					object.setAmount_give(cursor
							.getInt(cursor
									.getColumnIndexOrThrow("amount_give")));

					object.setInitial_balance(cursor.getDouble(cursor
							.getColumnIndexOrThrow("initial_balance")));
					object.setMem_name(cursor.getString(cursor
							.getColumnIndexOrThrow("mem_name")));
					object.setPoints_bonus(cursor
							.getInt(cursor
									.getColumnIndexOrThrow("points_bonus")));

					object.setRecharge_time(cursor.getLong(cursor
							.getColumnIndexOrThrow("recharge_time")));
					object.setRecharge_type(cursor
							.getInt(cursor
									.getColumnIndexOrThrow("recharge_type")));
					object.setCashier_user_id(cursor.getString(cursor
							.getColumnIndexOrThrow("cashier_user_id")));

					object.setFormatTime(cursor.getString(cursor
							.getColumnIndexOrThrow("time_format")));
					object.setPaymentId(cursor.getInt(cursor.getColumnIndexOrThrow("paymentId")));

					lists.add(object);
					cursor.moveToNext();
				}
			}
		}  finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lists;
	}

	@Override
	public boolean updateAData(Object obj) {
		return false;
	}

	@Override
	public boolean deleteAData(Object obj) {
		return false;
	}

	@Override
	public boolean checkCode(String id) {
		return false;
	}

	@Override
	public Object selectAData(Object obj) {
		return null;
	}

	@Override
	public Object selectAllData() {
		return null;
	}
	/**
	 * With time "30" and timeUnit "days", the bound modifier is "-30 days", so rows whose
	 * time_format is earlier than the local time thirty days ago are deleted. A time_format that
	 * SQLite's datetime cannot parse yields NULL, and such rows never satisfy the comparison and
	 * are kept.
	 */
	public void deleteByTime(String time,String timeUnit){
		// the time modifier is bound as a parameter instead of being formatted into the SQL
		int flag=mDb.delete("mem_recharge", "datetime(time_format)<datetime('now', ?, 'localtime') ", new String[]{"-" + time + " " + timeUnit});//如果不写where，delete会删除整个表数据
		LogUtil.I("mem_recharge删除的行数："+flag);
	}
}
