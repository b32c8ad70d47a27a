/*
 * Maps membership grade rows in the mem_grade table to MemGrade objects and back. Every read query
 * passes its rows through consEntity. The single-row lookups keep the last matching row and return
 * null when none match. The lookups differ in their filter: selectADataByTypeId (also reached
 * through selectAData) requires is_deleted = 0, while getMGById and getMGByTypeCode return deleted
 * rows too. updateAData rewrites a grade by id with positional parameters, and deleteAData clears
 * the table between open() and closeclose().
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.MemGrade;

import java.util.ArrayList;
import java.util.List;

public class MemberGradeDB extends BaseDB implements BaseDB.BaseDBInterface{

	public MemberGradeDB(Context ctxt) {
		super(ctxt);
	}


	@Override
	public long insertAData(Object obj) {
		// Casts obj to MemGrade, and the id is written explicitly from the object. Returns the new
		// row ID, or -1 when SQLiteDatabase.insert fails.
		MemGrade memberG = (MemGrade) obj;
		ContentValues value = new ContentValues();
		value.put("id", memberG.getId());
		value.put("mem_grade_code", memberG.getMem_grade_code());
		value.put("mem_grade_name", memberG.getMem_grade_name());
		value.put("preferential_policy", memberG.getPreferential_policy());
		value.put("points_factor", memberG.getPoints_factor());
		value.put("mem_price_used", memberG.getMem_price_used());
		value.put("discount_rate", memberG.getDiscount_rate());
		value.put("to_save_points", memberG.getTo_save_points());
		value.put("is_package_disc", memberG.getIs_package_disc());
		value.put("is_promotion_disc", memberG.getIs_promotion_disc());
		value.put("create_by", memberG.getCreate_by());
		value.put("create_at ", memberG.getCreate_at());
		value.put("last_update_by", memberG.getLast_update_by());

		value.put("last_update_at", memberG.getLast_update_at());
		value.put("is_deleted", memberG.getIs_deleted());
		return mDb.insert("mem_grade", null, value);
	}
	//添加多条数据
	@Override
	protected <E> void doInsertMuchData(List<E> list) {
		// Each element goes through insertAData, so every element must be a MemGrade or the cast
		// there throws ClassCastException. Each insert's return value is discarded, so a failed
		// row does not stop the remaining ones.
		for(E t : list)
		{
			insertAData(t);
		}
	}

	/**
	 * Returns the non-deleted grade with the given id, or null when none matches. If several rows
	 * match, the last one read wins.
	 */
	public MemGrade selectADataByTypeId(int id) {
		MemGrade object = null;
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(
					"select * from mem_grade where id=? AND is_deleted = 0",
					new String[] { String.valueOf(id)});

			if (cursor != null) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					object = consEntity(cursor);
					cursor.moveToNext();
				}
			}
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return object;
	}


	@Override
	public Object selectAData(Object obj) {
		// obj must be a MemGrade, and only its id is used for the lookup.
		return selectADataByTypeId(((MemGrade) obj).getId());
	}

	@Override
	public Object selectAllData() {
		// An empty table, or one where every row is deleted, gives an empty list rather than null.
		List<MemGrade> lists = new ArrayList<MemGrade>();
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(
					"select * from mem_grade where is_deleted = 0" ,
					new String[] {});

			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					MemGrade object = consEntity(cursor);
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
	public boolean checkCode(String id) {
		return false;
	}

	@Override
	public boolean updateAData (Object obj) {
		// The order of results must match the placeholders in the SQL: fourteen SET values
		// followed by id for the WHERE clause. Returns true whenever execSQL does not throw, even
		// when no row has that id.
		boolean tag = false;
		MemGrade memberG = (MemGrade) obj;
		Object[] results = { memberG.getMem_grade_code(),
				memberG.getMem_grade_name(),
				memberG.getPreferential_policy(),
				memberG.getPoints_factor(),
				memberG.getMem_price_used(),
				memberG.getDiscount_rate(),
				memberG.getTo_save_points(),
				memberG.getIs_package_disc(),
				memberG.getIs_promotion_disc(),
				memberG.getCreate_by(),
				memberG.getCreate_at(),
				memberG.getLast_update_by(),
				memberG.getLast_update_at(),
				memberG.getIs_deleted(),


				memberG.getId() };
		mDb.execSQL(
				"update mem_grade set mem_grade_code =?,mem_grade_name=?," +
						"   preferential_policy=?,   points_factor=?,   mem_price_used=?,    discount_rate=?," +
						"    to_save_points=?,   is_package_disc=?,    is_promotion_disc=?," +
						"     create_by=?,     create_at=?,    last_update_by=?," +
						"     last_update_at=?,      is_deleted=?  where id =?", results);
		tag = true;
		return tag;
	}

	@Override
	public boolean deleteAData(Object obj) {
		// obj is ignored, and the statement removes every row of mem_grade. Any exception is
		// printed and reported as false. closeclose() runs in the finally block on both paths.
		try {
			open();
			mDb.execSQL("delete from mem_grade");
			return true;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally {
			closeclose();
		}

	}

	/**
	 * Reads the current cursor row. id is read as a string and parsed with Integer.valueOf, so a
	 * NULL id throws NumberFormatException. points_factor and discount_rate are read as doubles,
	 * and create_at and last_update_at are read as longs.
	 */
	private MemGrade consEntity(Cursor cursor) {
		MemGrade object = new MemGrade();
		object.setId(Integer.valueOf(cursor
				.getString(cursor.getColumnIndexOrThrow("id"))));
		object.setMem_grade_code(cursor.getString(cursor
				.getColumnIndexOrThrow("mem_grade_code")));
		object.setMem_grade_name(cursor.getString(cursor
				.getColumnIndexOrThrow("mem_grade_name")));

		object.setPreferential_policy(cursor.getInt(cursor
				.getColumnIndexOrThrow("preferential_policy")));

		object.setPoints_factor(cursor.getDouble(cursor
				.getColumnIndexOrThrow("points_factor")));
		object.setMem_price_used(cursor.getInt(cursor
				.getColumnIndexOrThrow("mem_price_used")));
		object.setDiscount_rate(cursor.getDouble(cursor
				.getColumnIndexOrThrow("discount_rate")));

		object.setTo_save_points(cursor.getInt((cursor
				.getColumnIndexOrThrow("to_save_points"))));
		object.setIs_package_disc(cursor.getInt((cursor
				.getColumnIndexOrThrow("is_package_disc"))));
		object.setIs_promotion_disc(cursor.getInt((cursor
				.getColumnIndexOrThrow("is_promotion_disc"))));


		object.setCreate_by(cursor.getString(cursor
				.getColumnIndexOrThrow("create_by")));
		object.setCreate_at(cursor.getLong(cursor
				.getColumnIndexOrThrow("create_at")));

		object.setLast_update_by(cursor.getString(cursor
				.getColumnIndexOrThrow("last_update_by")));
		object.setLast_update_at(cursor.getLong(cursor
				.getColumnIndexOrThrow("last_update_at")));
		object.setIs_deleted(cursor.getInt(cursor
				.getColumnIndexOrThrow("is_deleted")));

		return object;
	}
	/**
	 * Performs the same lookup by id as selectADataByTypeId but without the is_deleted filter, so
	 * a deleted grade can still be returned.
	 */
	public MemGrade getMGById(int id){
		MemGrade memG=null;
		Cursor cursor=null;
		try{
			cursor=mDb.rawQuery("select * from mem_grade where id = ?",
					new String[]{""+id});

			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					memG=consEntity(cursor);
					cursor.moveToNext();
				}
			}
		}finally {
			if (cursor!=null)
				cursor.close();
		}
		return  memG;
	}
	/**
	 * Matches on mem_grade_code, with deleted rows included. The ""+ concatenation turns a null
	 * code into the text "null", which is then searched for literally.
	 */
	public MemGrade getMGByTypeCode(String mem_grade_code){
		MemGrade memG=null;
		Cursor cursor=null;
		try{
			cursor=mDb.rawQuery("select * from mem_grade where mem_grade_code = ?",
					new String[]{""+mem_grade_code});

			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					memG=consEntity(cursor);
					cursor.moveToNext();
				}
			}
		}finally {
			if (cursor!=null)
				cursor.close();
		}
		return  memG;
	}
}
