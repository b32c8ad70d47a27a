/*
 * Maps rows of the goods_unit table to and from GoodsUnit objects through the mDb handle inherited
 * from BaseDB. Writes copy each entity field into ContentValues under the column of the same name,
 * and reads walk a Cursor and copy the same nine columns back through the setters. None of these
 * methods opens or closes the database, so mDb is used in whatever state BaseDB left it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GoodsUnit;

import java.util.ArrayList;
import java.util.List;

public class GoodsUnitDB extends BaseDB implements BaseDB.BaseDBInterface{
	public GoodsUnitDB(Context context) {
		super(context);
	}

	@Override
	public boolean checkCode(String code) {

		return false;
	}

	@Override
	public long insertAData(Object object) {
		// The cast throws ClassCastException for anything other than a GoodsUnit; insert returns
		// the new row id, or -1 when the row cannot be written, since SQLiteDatabase.insert
		// reports failure that way rather than throwing.
		GoodsUnit bean = (GoodsUnit) object;
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		values.put("goods_unit_code", bean.getGoods_unit_code());
		values.put("goods_unit_name", bean.getGoods_unit_name());
		values.put("memo", bean.getMemo());
		values.put("create_by", bean.getCreate_by());
		values.put("create_at", bean.getCreate_at());
		values.put("last_update_by", bean.getLast_update_by());
		values.put("last_update_at", bean.getLast_update_at());
		values.put("is_deleted", bean.getIs_deleted());

		return mDb.insert("goods_unit", null, values);
	}
	@Override
	protected <E> void doInsertMuchData(List<E> lists) {
		// Each element goes through insertAData one at a time with no transaction opened here, and
		// the returned row ids are dropped, so one failed row does not stop the others.
		for (E ele: lists){
			insertAData(ele);
		}
	}
	/**
	 * Returns the last row the query yields, because each pass of the loop replaces goodsUnit, or
	 * null when nothing matches; rows whose is_deleted is not 0 are skipped.
	 */
	public GoodsUnit getDataByUnit(String goods_unit_name){
		GoodsUnit goodsUnit = null;
		Cursor cursor = null;
		try {
			String sql = "select * from goods_unit where is_deleted = 0 and id = ?";

			cursor = mDb.rawQuery(sql, new String[]{goods_unit_name});
			if (null != cursor) {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// body never runs and null is returned.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					goodsUnit = new GoodsUnit();
					goodsUnit.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
					goodsUnit.setGoods_unit_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_code")));
					goodsUnit.setGoods_unit_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_name")));
					goodsUnit.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
					goodsUnit.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
					goodsUnit.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
					goodsUnit.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
					goodsUnit.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
					goodsUnit.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
					
					cursor.moveToNext();
				}
			}
		} finally {
			// The cursor is closed even when getColumnIndexOrThrow throws IllegalArgumentException
			// for a column the table lacks.
			if (null != cursor)
				cursor.close();
		}

		return goodsUnit;
	}
	/**
	 * Unlike getDataByUnit this lookup has no is_deleted filter, so soft-deleted rows come back
	 * too; with several matching rows only the last one is kept.
	 */
	public GoodsUnit getDataById(String id) {
		Cursor cursor = null;
		GoodsUnit unit = null;
		try {
			String sql = "select * from goods_unit where  id = ?";

			cursor = mDb.rawQuery(sql, new String[]{id});
			if (null != cursor) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					unit = new GoodsUnit();
					unit.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
					unit.setGoods_unit_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_code")));
					unit.setGoods_unit_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_name")));
					unit.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
					unit.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
					unit.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
					unit.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
					unit.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
					unit.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
					cursor.moveToNext();
				}
			}
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return unit;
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

	public List<GoodsUnit> selectAll() {
		Cursor cursor = null;
		// The list starts empty and is returned empty, never null, when no non-deleted row exists.
		List<GoodsUnit> units = new ArrayList<>();
		try {
			String sql = "select * from goods_unit where is_deleted=0";
			// An empty argument array is passed because the query has no placeholders.
			cursor = mDb.rawQuery(sql, new String[0]);
			if (null != cursor) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					GoodsUnit unit = new GoodsUnit();
					unit.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
					unit.setGoods_unit_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_code")));
					unit.setGoods_unit_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_name")));
					unit.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
					unit.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
					unit.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
					unit.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
					unit.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
					unit.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
					units.add(unit);
					cursor.moveToNext();
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return units;
	}
	/**
	 * Writes every column except id, matching the row by the unit's id turned into text ("" + 7
	 * gives "7"); the affected-row count is discarded, so an id with no row changes nothing and
	 * reports nothing.
	 */
	public void updateAllData(GoodsUnit unit) {
		ContentValues values = new ContentValues();
		values.put("goods_unit_code", unit.getGoods_unit_code());
		values.put("goods_unit_name", unit.getGoods_unit_name());
		values.put("memo", unit.getMemo());
		values.put("create_by", unit.getCreate_by());
		values.put("create_at", unit.getCreate_at());
		values.put("last_update_by", unit.getLast_update_by());
		values.put("last_update_at", unit.getLast_update_at());
		values.put("is_deleted", unit.getIs_deleted());
		mDb.update("goods_unit", values, "id = ?",
				new String[] { "" + unit.getId() });
	}

}
