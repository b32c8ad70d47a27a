/*
 * Keeps an amount per goods id in the guqing table, and its reads skip soft-deleted rows. The
 * guqing method is the upsert entry point: it counts the rows for the id inside a transaction and
 * then either rewrites their amount or inserts a new row through insertAData.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Guqing;

public class GuqingDB extends BaseDB implements BaseDB.BaseDBInterface{
	public GuqingDB(Context context) {
		super(context);
	}

	@Override
	public boolean checkCode(String code) {

		return false;
	}

	@Override
	public long insertAData(Object object) {
		Guqing bean = (Guqing) object;
		ContentValues values = new ContentValues();
		values.put("goods_id", bean.getGood_id());
		values.put("amount", bean.getAmount());
		// New rows always start with is_deleted set to 0, whatever the bean holds.
		values.put("is_deleted", 0);
		return mDb.insert("guqing", null, values);
	}

	@Override
	public boolean deleteAData(Object object) {

		return false;
	}

	@Override
	public boolean updateAData(Object object) {

		return false;
	}

	@Override
	public Object selectAData(Object object) {

		return null;
	}

	@Override
	public Object selectAllData() {

		return null;
	}

	public Guqing selectGuqingWithGoodsId(String goodsId) {
		Guqing guqing = null;
		Cursor cursor = null;
		try {
			String sql = "select * from guqing where goods_id = ? AND is_deleted = 0";
			cursor = mDb.rawQuery(sql, new String[]{goodsId});
			if (null != cursor) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// 初始化对象，并设置初始值
					guqing = new Guqing();
					guqing.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
					guqing.setGood_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
					guqing.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("amount")));
					guqing.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
					cursor.moveToNext();
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return guqing;
	}

	public Boolean guqing(String goodsId, double number) {
		Cursor cursor = null;
		try {
			mDb.beginTransaction();
			// The count ignores is_deleted, so a soft-deleted row is updated here instead of a new
			// one being inserted, and selectGuqingWithGoodsId still won't see it.
			String sql = "select count(*) from guqing where goods_id = ?";
			cursor = mDb.rawQuery(sql, new String[]{goodsId});
			cursor.moveToFirst();
			int nums = cursor.getInt(0);
			// 更新
			if (nums > 0) {
				// The double is bound as text: 3.5 becomes "3.5" and 2 becomes "2.0".
				mDb.execSQL("update guqing SET amount = ?  where goods_id = ? ", new String[]{number + "", goodsId});
			} else {
				// 不存在新增
				Guqing guqing = new Guqing();
				guqing.setAmount(number);
				// A non-numeric goodsId throws NumberFormatException here;
				// setTransactionSuccessful is then skipped, so endTransaction rolls the work back.
				guqing.setGood_id(Integer.parseInt(goodsId));
				insertAData(guqing);
			}
			mDb.setTransactionSuccessful();
			return true;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			mDb.endTransaction();
		}
	}

	public void updateGuqing(String goodsId, String number) {
		mDb.execSQL("update guqing SET amount = ?  where goods_id = ? ", new String[]{number, goodsId});
	}

	public void delById(String goodsId) {
		// Removes the rows outright instead of setting is_deleted.
		mDb.delete("guqing", " goods_id = ?", new String[]{goodsId});

	}
}
