/*
 * Manages PromotionCustomerTypeR rows, which link a promotion to customer types and carry exclude
 * and is_deleted flags. It extends BaseDB without the BaseDBInterface contract and uses mDb
 * directly, never calling open() or closeclose(). Writes take a list or a single row. Deletes
 * clear the table, one promotion code or one id. Reads return type ids, full rows or a
 * comma-joined list of names for a promotion, and each read skips rows whose is_deleted is not 0.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionCustomerTypeR;

import java.util.ArrayList;
import java.util.List;

public class PromotionCustomerTypeRDB extends BaseDB {
	
	public PromotionCustomerTypeRDB(Context context) {
		super(context);
	}

	/**
	 * The list form does not write id. It returns the number of rows attempted, not the number
	 * inserted.
	 */
	public long insertAData(List<PromotionCustomerTypeR> list) {
		for (PromotionCustomerTypeR p : list) {
			ContentValues cv = new ContentValues();
			cv.put("promotionId", p.getPromotionId());
			cv.put("promotionCode", p.getPromotionCode());
			cv.put("customerTypeId", p.getCustomerTypeId());
			cv.put("customerTypeCode", p.getCustomerTypeCode());
			cv.put("customerTypeName", p.getCustomerTypeName());
			cv.put("exclude", p.isExclude());
			cv.put("is_deleted",  p.isDeleted());
			mDb.insert("PromotionCustomerTypeR", null, cv);
		}
		return list.size();
	}

	/**
	 * The single-row form also writes id and returns the new row id, or -1 if the insert fails.
	 */
	public long insertAData(PromotionCustomerTypeR p) {
		ContentValues cv = new ContentValues();
		cv.put("id", p.getId());
		cv.put("promotionId", p.getPromotionId());
		cv.put("promotionCode", p.getPromotionCode());
		cv.put("customerTypeId", p.getCustomerTypeId());
		cv.put("customerTypeCode", p.getCustomerTypeCode());
		cv.put("customerTypeName", p.getCustomerTypeName());
		cv.put("exclude", p.isExclude());
		cv.put("is_deleted",  p.isDeleted());
		return mDb.insert("PromotionCustomerTypeR", null, cv);
	}

	/**
	 * 删除整张表
	 */
	public boolean deleteAll() {
		mDb.execSQL("delete from PromotionCustomerTypeR");
		return true;
	}
	
	/**
	 * 根据促销代码删除指定的数据
	 */
	public boolean deleteByPromotionCode(String codes) {
		mDb.execSQL("delete from PromotionCustomerTypeR where promotionCode =?",new String[]{codes});
		return true;
	}


	/**
	 * 根据 id 删除
	 */
	public void deleteById(String id) {
		mDb.execSQL("delete from PromotionCustomerTypeR where id =?",new String[]{id});
	}

	/**
	 * 根据促销id获取它所对应的 customerTypeId s
	 */
	public List<Integer> selectIdsByPromotionId(int pid) {
		List<Integer> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Column 0 is customerTypeId; an empty list means no active customer types are linked
			// to the promotion.
			cursor = mDb.rawQuery("select customerTypeId from PromotionCustomerTypeR where promotionId = ? and is_deleted = 0",
					new String[]{String.valueOf(pid)});
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					list.add(cursor.getInt(0));
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return list;
	}

	/**
	 * 查询所有
	 */
	public List<PromotionCustomerTypeR> selectAll (){
		Cursor cursor = null;
		PromotionCustomerTypeR p = null;
		List<PromotionCustomerTypeR> list = new ArrayList<>();
		try {
			cursor = mDb.rawQuery("select * from PromotionCustomerTypeR where is_deleted = 0", new String[]{});
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					p = new PromotionCustomerTypeR();
					// Only these five fields are copied; id, exclude and the deleted flag are left
					// at their defaults.
					p.setPromotionId(cursor.getInt(cursor.getColumnIndexOrThrow("promotionId")));
					p.setCustomerTypeName(cursor.getString(cursor.getColumnIndexOrThrow("customerTypeName")));
					p.setCustomerTypeCode(cursor.getString(cursor.getColumnIndexOrThrow("customerTypeCode")));
					p.setCustomerTypeId(cursor.getString(cursor.getColumnIndexOrThrow("customerTypeId")));
					p.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
					list.add(p);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * 根据促销id获取它所对应的顾客类型
	 */
	public String selectTypeNameByPromotionId(int pid){
		StringBuilder typeNames = new StringBuilder();
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery("select customerTypeName from PromotionCustomerTypeR where promotionId = ? and is_deleted = 0",
					new String[]{String.valueOf(pid)});
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String str = cursor.getString(0);
					// A null name is appended as the text "null".
					typeNames.append(str).append(",");
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		// With no rows the result is the fixed label 所有会员 (all members). Otherwise the trailing
		// comma is cut, so names A and B become "A,B".
		if(typeNames.length() <= 0) {
			return "所有会员";
		}
		typeNames.setLength(typeNames.length() - 1);
		return typeNames.toString();
	}
}
